/*
 * Holds the movement, collision outline and drawing state shared by game actors. The four-argument
 * constructor stores the texture and spawn point, picks a hitbox scale from GameWorld's game mode,
 * then calls initBounds, which builds an axis-aligned box and a four-corner polygon from it. Each
 * update call derives degrees and a unit direction from angleRad, advances position by velocity
 * times scale, and moves the polygon and optional sprite to match. onHit and onRemove do nothing
 * here and are left for subclasses to override.
 */
package com.elriren.particle.enemy;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.elriren.particle.projectile.PooledProjectile;
import com.elriren.particle.screen.GameWorld;

public class Actor2 {
    public static float defaultScale = 2.0F;
    public Rectangle bounds;
    public Polygon hitPolygon;
    public Sprite sprite;
    public Texture texture;
    public Vector2 position = new Vector2(0.0F, 0.0F);
    public Vector2 velocity = new Vector2(0.0F, 0.0F);
    public Vector2 center = new Vector2(0.0F, 0.0F);
    public Vector2 direction = new Vector2(0.0F, 0.0F);
    public Vector2 scale = new Vector2(1.0F, 1.0F);
    public Actor2 owner;
    public boolean initialized;
    public boolean isAlive;
    public float lifetime;
    public float angleDeg;
    public float angleRad;
    public float friction = 0.004F;
    public float speed;
    public float radius;
    public int type;
    /**
     * Fraction of the texture size used for the hitbox in game modes 2, 4, 5 and 6; the
     * constructor raises it to 0.6 for modes 4 and 6.
     */
    public float hitScale = 0.5F;
    public boolean hitboxOffset;
    public boolean rotatesSprite = true;
    protected float halfWidth;
    protected float halfHeight;

    public Actor2() {}

    public Actor2(float posX, float posY, float lifetime, int type, Texture texture)
    {
        this.texture = texture;
        position.x = posX;
        position.y = posY;
        this.lifetime = lifetime;
        this.type = type;
        initialized = true;
        // Integer division happens before widening to float, so a 33-pixel-wide texture gives a
        // halfWidth of 16, not 16.5.
        halfWidth = texture.getWidth() / 2;
        halfHeight = texture.getHeight() / 2;
        center.x = (position.x + halfWidth);
        center.y = (position.y + halfHeight);
        if (GameWorld.instance.gameMode == 4 || GameWorld.instance.gameMode == 6) hitScale = 0.6F;
        else if (GameWorld.instance.gameMode == 2 || GameWorld.instance.gameMode == 5) hitScale = 0.5F;
        // Must run after hitScale is chosen above, since initBounds reads it when sizing the box.
        initBounds(texture);
    }

    public void update()
    {
        // angleRad is the only rotation input; degrees and the unit direction are recomputed from
        // it, so direction need not match velocity.
        angleDeg = (float)Math.toDegrees(angleRad);
        speed = (float)Math.sqrt(velocity.x * velocity.x + velocity.y * velocity.y);
        direction.x = MathUtils.cos(angleRad);
        direction.y = MathUtils.sin(angleRad);
        // Each velocity axis is multiplied by scale, so a scale of 2 doubles the distance moved
        // per call.
        position.x += (velocity.x * scale.x);
        position.y += (velocity.y * scale.y);
        center.x = (position.x + halfWidth);
        center.y = (position.y + halfHeight);
        // The shrunken hitbox from initBounds is shifted 10 units on each axis; hitPolygon must
        // already exist, so an actor made with the empty constructor needs initBounds first.
        if (hitboxOffset) hitPolygon.setPosition(position.x + 10.0F, position.y + 10.0F);
        else hitPolygon.setPosition(position.x, position.y);
        hitPolygon.setRotation(angleDeg);
        if (sprite != null)
        {
            sprite.setPosition(position.x, position.y);
            if (rotatesSprite) sprite.setRotation(angleDeg);
        }
    }
    
    public final void initBounds(Texture texture)
    {
        if (GameWorld.instance.gameMode == 2 || GameWorld.instance.gameMode == 4
        		|| GameWorld.instance.gameMode == 5 || GameWorld.instance.gameMode == 6)
        {
        	// With a 64x64 texture and hitScale 0.6 this gives a 38.4x38.4 box; with 0.5 it gives
        	// 32x32.
        	bounds = new Rectangle(position.x, position.y, texture.getWidth() * hitScale + 0.0F, texture.getHeight() * hitScale + 0.0F);
            hitboxOffset = true;
        }
        else bounds = new Rectangle(position.x, position.y, (float)texture.getWidth(), (float)texture.getHeight());
        // Corners are local to the polygon, and the origin sits at the box centre so setRotation
        // in update spins it in place.
        hitPolygon = new Polygon(new float[] { 0.0F, 0.0F, bounds.width, 0.0F, bounds.width, bounds.height, 0.0F, bounds.height });
        hitPolygon.setOrigin(bounds.width / 2.0F, bounds.height / 2.0F);
    }

    public void draw(SpriteBatch spriteBatch)
    {
         if (sprite != null) sprite.draw(spriteBatch);
    }
    
    public void drawTexture(SpriteBatch spriteBatch, float delta)
    {
        // Draws the raw texture at full size, rotated by angleDeg about its centre, without using
        // the sprite.
        spriteBatch.draw(texture, 
        		position.x, 
        		position.y, 
        		(float)(texture.getWidth() / 2), 
        		(float)(texture.getHeight() / 2), 
        		texture.getWidth(), 
        		texture.getHeight(), 
        		1.0F, 1.0F, angleDeg, 0, 0, texture.getWidth(), texture.getHeight(), false, false);
    }

    public void onHit(PooledProjectile projectile) {}
    
    public void onRemove() {}
}
