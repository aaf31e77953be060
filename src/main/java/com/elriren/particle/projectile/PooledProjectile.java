/*
 * Runs a pooled projectile. init() sets its position, direction, speed, life, sprite, owner,
 * optional homing target and optional light, then calls update() once. Each update() either steers
 * toward the target or moves in a straight line at the stored speed, and counts remainingLifetime
 * down by 33. It also checks for hits on the opposing layer. initialized is the active flag: it is
 * cleared on expiry, on a hit or in onRemove(), and reset() sets it again when the pool frees the
 * object. The glow light lives across pool cycles: reset() switches it off and the next init()
 * removes and replaces it.
 */
package com.elriren.particle.projectile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.enemy.Actor2;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.enemy.ShipAtlas;
import com.elriren.particle.game.Steering;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.weapon.ProjectileWeapon;
import box2dLight.PointLight;

//*************************************************************************************************
// recyclable projectile fired by the player or by enemies
//*************************************************************************************************
public final class PooledProjectile extends Actor2 implements Poolable {

	private int spriteType;
	
	/**
	 * Uses the same units as init()'s lifetime argument and drops by 33 on each update() call.
	 */
	private long remainingLifetime;
	public ProjectileWeapon weapon;
	/**
	 * Holds a copy of the shooter's velocity taken at init().
	 */
	protected Vector2 velocity2;
	
	/**
	 * Reused for each grid push so no vector is allocated per frame.
	 */
	public Vector3 lightPos = new Vector3();

	public Enemy shooter;
	public PointLight glow;
	public Actor2 target;
	public boolean homing;


	public PooledProjectile() {
		radius = 300;
	
	}

	/**
	 * Only clears the flag; lights and effects are left as they are.
	 */
	private void clearActive () {
		if (initialized) {
			initialized = false;

		}
	}

	@Override
	public final void update () {

		if (initialized) {

			// Without a live homing target, velocity is rebuilt on every call from direction times
			// the speed that init() stored in lifetime. For example, direction (0.6, 0.8) at speed
			// 10 gives (6, 8).
			if(homing && target != null){
				Steering.seekPoint(target.center.x, target.center.y, this);
			} else {

				velocity.x = direction.x * lifetime;
				velocity.y = direction.y * lifetime;
			}

			remainingLifetime -= 33;	
			// Expiry clears the flag, but the movement and collision steps below still run for
			// this call.
			if (remainingLifetime < 0) {
				clearActive();
			}

			super.update();

			// Collision Detection
			if (this.type == 0) {
				// Type 0 tests layer 1 and type 1 tests layer 0. The first overlap calls onHit and
				// deactivates the projectile, so each projectile hits at most once. Other types
				// never collide.
				Array<Enemy> enemies = GameWorld.instance.layers.get(1).primary;
				for (int i = enemies.size - 1; i >= 0; i--) {
					if (Intersector.overlapConvexPolygons(hitPolygon, enemies.get(i).hitPolygon)) {
						enemies.get(i).onHit(this);
						clearActive();
						break;
					}
				}
			} else if (this.type == 1) {
				Array<Enemy> enemies = GameWorld.instance.layers.get(0).primary;
				for (int i = enemies.size - 1; i >= 0; i--) {
					if (Intersector.overlapConvexPolygons(hitPolygon, enemies.get(i).hitPolygon)) {
						enemies.get(i).onHit(this);
						clearActive();
						break;
					}
				}
			} 

			// shooter is dereferenced on every active update, so init() must have been given a
			// non-null shooter.
			if(Settings.grid && shooter.isAlive){
				if(Settings.projectileGlow){
					lightPos.set(position.x, position.y, 0);
					GameWorld.instance.collisionGrid.applyRadialForce(velocity.len() *0.9f, lightPos, 60f);

				}
			}


			if((Settings.extremeMode || Settings.performanceMode) && Settings.grid){

				if(glow != null)
					glow.setPosition(center);

			}

		}
	}

	/**
	 * The speed argument is stored in the lifetime field and the lifetime argument in
	 * remainingLifetime; update() relies on this pairing.
	 */
	public final void init(float x, float y, float dirx, float diry, float speed, long lifetime, Texture texture, float angleRadians, ProjectileWeapon owner, Enemy shooter, int type, int spriteType, boolean homing, Color color) {

		initBounds(texture);

		this.homing = homing;

		// Homing locks onto the first primary actor of layer 0, so that array must be non-empty or
		// get(0) throws.
		if(homing){
			target = GameWorld.instance.layers.get(0).primary.get(0);
		}

		position.x = x;
		position.y = y;
		this.spriteType = spriteType;
		this.type = type;
		this.texture = texture;
		this.lifetime = speed;
		this.remainingLifetime = lifetime;
		this.direction.x = dirx;
		this.direction.y = diry;
		this.angleRad = angleRadians;

		weapon = owner;

		velocity2 = shooter.velocity.cpy();

		this.shooter = shooter;

		// A spriteType outside 0 to 4 keeps whatever sprite the object had from its previous use.
		switch (spriteType){
		case 0:
			sprite = new Sprite(ShipAtlas.instance.projectile1);
			break;
		case 1:
			sprite = new Sprite(ShipAtlas.instance.projectile2);
			break;
		case 2:
			sprite = new Sprite(ShipAtlas.instance.projectile5);
			break;
		case 3:
			sprite = new Sprite(ShipAtlas.instance.projectile4);
			break;
		case 4:
			sprite = new Sprite(ShipAtlas.instance.projectile3);
			break;
		}

		// Runs one update immediately so the projectile moves and checks collisions on the frame
		// it is fired. The light is created after this, so it starts at the updated center.
		update();


		if(Settings.extremeMode || Settings.performanceMode){

			if(Settings.grid){
				// The old light is removed before a new one is made, so reused projectiles do not
				// pile up lights.
				if(glow != null) glow.remove();
				glow = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, color, 100, 1, 1);
				glow.setXray(true);
				glow.setPosition(center);


			}
		}


	}


	@Override
	public final void onRemove(){

		if(Settings.explosionParticles) {

			// The hit spark is capped at 25 particles in extreme mode, 15 in performance mode and
			// 10 otherwise.
			PooledEffect effect = ParticlePools.yellowHitSmallPool.obtain();

			if(Settings.extremeMode){
				ParticlePools.setEmitterMaxParticleCount(effect, 25);
			} else if(Settings.performanceMode){
				ParticlePools.setEmitterMaxParticleCount(effect, 15);
			} else
				ParticlePools.setEmitterMaxParticleCount(effect, 10);

			effect.setEmittersCleanUpBlendFunction(false);
			effect.setPosition(center.x, center.y);
			ParticlePools.engineEffects.add(effect);

		}

		clearActive();      

	}

	// called by the pool when the projectile is freed
	@Override
	public final void reset () {

		// Drops the target and switches off any existing glow without removing it; the next init()
		// removes and replaces it.
		target = null;

		initialized = true;
		
		if(Settings.grid && (Settings.extremeMode || Settings.performanceMode)){
			if(glow != null)
			glow.setActive(false);
		}
	
	}





}
