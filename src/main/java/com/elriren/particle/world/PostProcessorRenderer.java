/*
 * Wraps a bitfire PostProcessor with three effects built once: vignette, bloom and FXAA, which the
 * set methods add to or remove from the chain. Drawing between begin and end is captured and then
 * rendered back with the active effects, so the two calls must bracket the drawing.
 */
package com.elriren.particle.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.bitfire.postprocessing.PostProcessor;
import com.bitfire.postprocessing.effects.Bloom;
import com.bitfire.postprocessing.effects.Fxaa;
import com.bitfire.postprocessing.effects.Vignette;
import com.bitfire.utils.ShaderLoader;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.Pong;

public class PostProcessorRenderer {

    private PostProcessor processor;
    private Vignette vignette;
    private Bloom bloom;
    private Fxaa fxaa;
    /**
     * Loaded from Assets when the class is first initialised, so the asset must already be loaded
     * by then.
     */
    private static Texture gradientMap = Assets.manager.get("data/gradient-mapping.png");
    /**
     * Colour scheme values for setVignette, passed to the vignette as its LUT index.
     */
    public static final int muddy = 3;
    public static final int mars = 5;
    public static final int greenLand = 6;
    public static final int vivid = 7;
    public static final int cloudy = 8;
    public static final int sunSet = 16;

    public PostProcessorRenderer(){
        ShaderLoader.BasePath = "data/shaders/";
        // Sized to the real back buffer, while the effects use the virtual Pong.width by
        // Pong.height.
        processor = new PostProcessor((int)Gdx.graphics.getWidth(),(int)Gdx.graphics.getHeight(),false,false,Pong.isDesktop);

        vignette = new Vignette((int)Pong.width,(int)Pong.height,false);
        // Nothing in this class raises the intensity from 0, not even setVignette when it adds the
        // effect.
        vignette.setIntensity(0f);
        vignette.setLutTexture(gradientMap);
        vignette.setLutIndexVal(0, 8);


        // Bloom runs at a quarter of the virtual width and height, and its ONE/ONE blending adds
        // the glow onto the scene.
        bloom = new Bloom((int) (Pong.width * 0.25f), (int) (Pong.height * 0.25f));
        bloom.enableBlending(GL20.GL_ONE, GL20.GL_ONE);
        bloom.setBaseIntesity(1.0f);
        bloom.setBloomIntesity(1.0f);
        bloom.setBaseSaturation(1.0f);
        fxaa = new Fxaa((int)Pong.width,(int)Pong.height);
    }


    public void begin(){
        processor.capture();
    }

    public void end(){
        processor.render();
    }

    public void setBloom(boolean b){
        if(b)
            processor.addEffect(bloom);
        else
            processor.removeEffect(bloom);
    }
    public void setVignette(boolean b,int colorSheme){
        if(b){
            vignette.setLutIndexVal(0, colorSheme);
            processor.addEffect(vignette);
        }
        else
            processor.removeEffect(vignette);
    }
    public void setFXAA(boolean b){
        if(b){
            processor.addEffect(fxaa);
        }
        else
            processor.removeEffect(fxaa);
    }
}
