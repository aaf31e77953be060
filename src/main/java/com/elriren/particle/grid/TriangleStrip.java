package com.elriren.particle.grid;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Builds a thick line as a triangle strip, adding two vertices per point, and renders it with one
 * shared immediate-mode renderer.
 */
public class TriangleStrip
{

	private static ImmediateModeRenderer20 gl20;

	/**
	 * Created when the class first initializes, so the graphics context must already exist.
	 */
	public static Texture gradientTexture = new Texture("data/falloff.png");

	private Array<Vector2> texCoords = new Array<>();

	private Array<Vector2> triStrip = new Array<>();

	private Vector2 perp = new Vector2();

	public float headFragmentScale = 8.5f;

	public TriangleStrip()
	{
		if (gl20 == null)
		{
			// Lazily created once and shared by all strips, with colours and one texture
			// coordinate per vertex.
			gl20 = new ImmediateModeRenderer20(false, true, 1);
		}
	}

	public void draw(Camera cam, Color baseColor)
	{
		if (triStrip.size > 0)
		{

			// Rendering part
			gl20.begin(cam.combined, GL20.GL_TRIANGLE_STRIP);
			Vector2 point, texcoord;
			for (int i = 0; i < triStrip.size; i++)
			{
				point		= triStrip.get(i);
				texcoord	= texCoords.get(i);
				gl20.color(baseColor.r, baseColor.g, baseColor.b, baseColor.a);
				// u runs from 0 on one side of the strip to 1 on the other, so the texture varies
				// across the width.
				gl20.texCoord(texcoord.x, 0.0f);
				gl20.vertex(point.x, point.y, 0);
			}
			gl20.end();
		}
	}

	/**
	 * Must run before generating a new frame's points, or the vertices pile up.
	 */
	public void update()
	{
		triStrip.clear();
		texCoords.clear();
	}

	public int generate(Vector2 start, Vector2 end, float thickness)
	{
		// Turns the segment direction 90 degrees and scales it to half the thickness, so thickness
		// 7 puts each vertex 3.5 from start.
		perp.set(start).sub(end).nor();
		perp.set(-perp.y, perp.x);
		perp.scl(thickness / 2);
		perp.scl(1);
		triStrip.add(new Vector2(start.x + perp.x, start.y + perp.y));
		triStrip.add(new Vector2(start.x - perp.x, start.y - perp.y));
		texCoords.add(new Vector2(0.0f, 0));
		texCoords.add(new Vector2(1.0f, 0));
		return 0;
	}
}
