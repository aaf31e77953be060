/*
 * Base for weapons attached to an Enemy that spawn projectiles: subclasses put their firing logic
 * in fire and set the timing fields it uses, such as cooldown, lifetime and lastShotTime. update
 * and drawTexture are final; drawing happens only while active is true.
 */
package com.elriren.particle.weapon;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.enemy.Actor2;
import com.elriren.particle.enemy.Enemy;

/** Base class for weapons that fire projectiles (e.g. QuadCannon). */

public abstract class ProjectileWeapon extends Actor2 {
	public Texture shotTexture;
	public double offsetX, offsetY;
	public float spawnX, spawnY;
	
	public Long now;
	public Long reloadTime;
	public Long lifetime;
	public Long cooldown;
	
	public float range;
	public float orbitRadius;
	
	/**
	 * Starts false and is not set in this class, so a weapon stays invisible until a subclass or
	 * caller sets it.
	 */
	protected boolean active = false; // Only drawn when active
	
	public float damage = 1;
	public float drag = 0.015f;
	public float recoilDistance = 25.0f;
	
	/**
	 * Starting at 0 makes the first cooldown check in a subclass pass straight away.
	 */
	public Long lastShotTime = 0l;
	public Enemy world;
	
	public ProjectileWeapon(Texture texture, Enemy character, int type) {
		super(0, 0, 0, type, texture); // Defaults (offsets are always defaulted)
		
		this.world = character;
	}
	
	@Override
	public final void update() {
		super.update();
	}
	
	public abstract void fire();
	
	@Override
	public final void drawTexture(SpriteBatch batch, float parentAlpha) {
		if(active) {
			super.drawTexture(batch, parentAlpha);
		}
	}
}
