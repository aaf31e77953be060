/*
 * Holds two helpers: one converts hue, saturation and value into a libGDX Color, and the other
 * streams an HTTP response body into an external file.
 */
package com.elriren.particle.zutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Various utility functions
 */
public class ColaUtils {
  
  /**
   * Hue is taken in sextants from 0 to 6. Chroma c = s*v and the secondary value x fill the RGB
   * pair for that sextant, then v - c is added to each channel. For h = 1.5, s = 1, v = 1: c = 1
   * and x = 0.5, giving an opaque (0.5, 1, 0).
   */
  public static Color HSVToColor(float h, float s, float v) {

		float r,g,b,alpha = 1.0f;
		if(h == 0 && s == 0){
			r = v;
			g = v;
			b = v;
		}
		else {
			
			
			float f,c,x;
			c = s*v;
			
			x = c*(1-Math.abs((h%2) - 1));
			
			if(h < 1){
				r = c;
				g = x;
				b = 0;
			}
			else if(h < 2){
				r = x;
				g = c;
				b = 0;
				
			}
			else if(h < 3){
				r = 0;
				g = c;
				b = x;
				
			}
			else if(h < 4){
				r = 0;
				g = x;
				b = c;
				
			}
			else if(h < 5){
				r = x;
				g = 0;
				b = c;
				
			}
			else {
				r = c;
				g = 0;
				b = x;
				
			}

			
			f = v-c;
			r += f;
			g += f;
			b += f;
		}
		return new Color(r, g, b, alpha);
	}
    public void writeHttpResponseToFile(Net.HttpResponse httpResponse, String filepath){ 
   	   
		InputStream is = httpResponse.getResultAsStream();
		// write(false) truncates any existing file and does not append. Data is copied in
		// 1024-byte chunks until read returns -1, and an IOException is rethrown as a
		// GdxRuntimeException.
		OutputStream os = Gdx.files.external(filepath).write(false);
	    final int buffer_size = 1024;
	    try
	    {
	          byte[] bytes = new byte[buffer_size];
	          while(true)
	          {
	              int count = is.read(bytes, 0, buffer_size);
	              if(count == -1)
	                  break; 
	              os.write(bytes, 0, count);
	              Gdx.app.postRunnable(new Runnable()
	              {
		          		@Override
		          		public void run() {
		          			
		          		}
              	});
	          }
	          os.close();
	    }
	    catch(IOException e) {
	          throw new GdxRuntimeException("Error writing response to " + filepath, e);
	    }
	    finally {
	          StreamUtils.closeQuietly(is);
	          StreamUtils.closeQuietly(os);
	    }
   } 
  }
