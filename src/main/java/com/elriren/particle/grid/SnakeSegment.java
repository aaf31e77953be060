/*
 * A point mass that carries a texture and a rectangular collision polygon sized from that texture.
 */
package com.elriren.particle.grid;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.world.World;

public class SnakeSegment extends PointMass
{

	public Texture texture;

	public Rectangle hitboxtemplate;

	public Polygon hitbox;

	public SnakeSegment(Vector3 position, float invMass, Texture hitboxBaseTexture)
	{
		super(position, invMass);
		texture = hitboxBaseTexture;
		// Reads World.instance, which must exist first; modes 2 and 4 shrink the hitbox to 60%,
		// e.g. 50x30 becomes 30x18.
		if (World.instance.modus == 2 || World.instance.modus == 4)
		{
			float hitboxReduceFactor = 0.6f;
			hitboxtemplate = new Rectangle(position.x, position.y, texture.getWidth() * hitboxReduceFactor,
							texture.getHeight() * hitboxReduceFactor);
		}
		else
		{
			hitboxtemplate = new Rectangle(position.x, position.y, texture.getWidth(), texture.getHeight());
		}

		// Local rectangle from (0,0) to width/height, with its origin at the centre so rotation
		// turns it about its middle.
		hitbox = new Polygon(new float[] { 0, 0, hitboxtemplate.width, 0, hitboxtemplate.width, hitboxtemplate.height, 0,
						hitboxtemplate.height });
		hitbox.setOrigin(hitboxtemplate.width / 2.0f, hitboxtemplate.height / 2.0f);
	}
}
