/*
 * Adds a texture, a bounds rectangle placed at the starting position, and a rectangular outline
 * polygon whose origin is its centre, so rotating the polygon spins it about its middle.
 * GameWorld.instance must exist before construction.
 */
package com.elriren.particle.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.screen.GameWorld;

/**
 * 
 * A particle with additional properties like textures for rendering purposes
 */
public final class TexturedParticle extends Particle {
	public Texture texture;
	public Rectangle bounds;
	public Polygon outline;
	
	public TexturedParticle(final Vector3 position, float mass, final Texture texture) {
		super(position, mass);
		this.texture = texture;
		// Game modes 2 and 4 shrink the bounds to 60% of the texture size, so 100×50 becomes
		// 60×30.
		if(GameWorld.instance.gameMode == 2 || GameWorld.instance.gameMode == 4) {
			bounds = new Rectangle(position.x, position.y, this.texture.getWidth() * 0.6f, this.texture.getHeight() * 0.6f);
		} else {
			bounds = new Rectangle(position.x, position.y, this.texture.getWidth(), this.texture.getHeight());
		}
		
		outline = new Polygon(new float[] {
			0, 0,
			bounds.width, 0,
			bounds.width, bounds.height,
			0, bounds.height
		});
		
		outline.setOrigin(bounds.width / 2, bounds.height / 2);
	}
}
