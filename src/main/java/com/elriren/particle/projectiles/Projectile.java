/*
 * A pooled projectile that moves in a straight line or homes on an enemy ship until its lifetime
 * runs out or it hits something. init sets position, direction, speed, lifetime and owner, picks a
 * sprite from projectileNumber and, in some modes, turns on a point light. Each update counts down
 * the lifetime, moves, checks collisions, steers toward a target if aimed, and may push the
 * background grid. Every collision response only clears alive. reset makes the object ready for
 * reuse and keeps its light for the next init.
 */
package com.elriren.particle.projectiles;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.elriren.particle.grid.SnakeSegment;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.units.DrawAtlas;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.units.Unit;
import com.elriren.particle.weapons.Weapon;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.CollisionDetection;
import com.elriren.particle.zutils.Steering;
import com.elriren.particle.zutils.WebColors;

public class Projectile extends Unit implements Pool.Poolable{

	
	public Unit seekingTarget;
	
	/**
	 * projectileDuration counts down from lifeTime by one time step per update;
	 * initialProjectileDuration keeps the start value so update can tell what fraction of the
	 * lifetime has passed.
	 */
	private long projectileDuration, initialProjectileDuration;
	private int projectileNumber;
	
	public Weapon weaponOrigin;
	/**
	 * A copy, so later changes to the shooter's velocity do not reach this projectile.
	 */
	protected Vector2 originUnitVelocity;

	public ParticleEffectPool.PooledEffect overlayParticles;
	
	public boolean aimed;
	
	public Fighter originUnit;
	
	public boolean searchedInitialTarget;
	
	public PointLight light;
	
	public Sprite sprite;
	
	/**
	 * Reused Vector3 for the grid force call, so update allocates no vector for it.
	 */
	public Vector3 positionVector = new Vector3();
	
	public Projectile(){
		super();
		this.mass = 300;
	}
	
	public void init(float x, float y, float directionX, float directionY, float speed, long lifeTime, Texture texture, float angle, Weapon weaponOrigin, Fighter originUnit, int playerNumber, int projectileNumber, boolean aimed, Color lightColor){
		
		super.initHitbox(texture);
		this.aimed = aimed;
		this.searchedInitialTarget = false;
		
		this.position.x = x;
		this.position.y = y;
		
		this.projectileNumber = projectileNumber;
		
		this.playerNumber = playerNumber;
		
		this.texture = texture;
		
		this.maxSpeed = speed;
		
		projectileDuration = lifeTime;
		initialProjectileDuration = lifeTime;
		
		this.direction.x = directionX;
		this.direction.y = directionY;
		
		this.angleInRadians = angle;
		
		this.weaponOrigin = weaponOrigin;
		
		// originUnit must be non-null, because its velocity is read here.
		this.originUnitVelocity = originUnit.velocity.cpy();
		this.originUnit = originUnit;
		
		// setDrawSprite reads projectileNumber, so it must run after projectileNumber is assigned
		// above.
		this.setDrawSprite();
		
		// A light that survived an earlier use is only turned back on, because reset deactivates
		// it rather than dropping it. A new box2dLight PointLight has 6 rays and distance 100 and
		// is moved to centerPosition.
		if((Options.extremeMode || Options.androidPerformanceMode)  && Options.grid){
			if(light!=null){
				light.setActive(true);
			}else
				{
				light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6, lightColor,100, 1, 1);
				light.setXray(true);
				light.setPosition(centerPosition);
			
				}
		}
		
	}
	
	public void setDrawSprite(){
		maxGrowingScale = 1;
		// Numbers 0 to 5 choose a region; any other number leaves drawSprite as it was. Case 5
		// reuses the red region, tinted green, at scale 0.4, and caps growth at 0.6 instead of 1.
		switch(projectileNumber){
			case 0: 
				drawSprite = new Sprite(DrawAtlas.instance.playerProjectileRegion);
				drawSprite.setScale(0.6f);
				break;
			case 1:
				drawSprite = new Sprite(DrawAtlas.instance.greenProjectileRegion);
				drawSprite.setScale(0.6f);
				break;
			case 2:
				drawSprite = new Sprite(DrawAtlas.instance.purpleProjectileRegion);
				drawSprite.setScale(0.6f);
				break;
			case 3:
				drawSprite = new Sprite(DrawAtlas.instance.yellowProjectileRegion);
				drawSprite.setScale(0.6f);
				break;
			case 4:
				drawSprite = new Sprite(DrawAtlas.instance.redProjectileRegion);
				drawSprite.setScale(0.6f);
				break;
			case 5:
				drawSprite = new Sprite(DrawAtlas.instance.redProjectileRegion);
				drawSprite.setScale(0.4f);
				drawSprite.setColor(WebColors.GREEN.get());
				maxGrowingScale = 0.6f;
				break;
				
				
		}
		// Runs one full update pass at once, so while alive the lifetime already drops by one step
		// and a collision check happens during init.
		update();
		this.growingSpriteScale = true;
	}
	
	/**
	 * Chooses the player-1 ship nearest to player 0's first ship, not to the projectile. With
	 * distances 300, 120 and 200, the second ship wins. If player 1 has no ships, seekingTarget is
	 * left unchanged. The code needs at least two players and one ship for player 0.
	 */
	public void getInitialTarget(){
		Fighter playerFighter = World.instance.playerList.get(0).shipList.get(0);
		float dst = 0;
		
		if(World.instance.playerList.get(1).shipList.size > 0){
			dst = playerFighter.centerPosition.dst(World.instance.playerList.get(1).shipList.get(0).centerPosition);
			seekingTarget = World.instance.playerList.get(1).shipList.get(0);
		}
		
		// Index 0 already seeded dst and the target, so the scan starts at 1. An empty list skips
		// the loop.
		for(int i = 1; i < World.instance.playerList.get(1).shipList.size; i++){
			if(playerFighter.centerPosition.dst(World.instance.playerList.get(1).shipList.get(i).centerPosition) < dst){
				dst = playerFighter.centerPosition.dst(World.instance.playerList.get(1).shipList.get(i).centerPosition);
				seekingTarget = World.instance.playerList.get(1).shipList.get(i);
			}
		}
		
	}
	
	public void update(){
		if(alive){	
			
			// The target is searched once, after 30% of the lifetime. For lifeTime 1000 this
			// happens on the first update that leaves projectileDuration below 700.
			if(aimed && !searchedInitialTarget && projectileDuration < initialProjectileDuration * 0.7f){
				getInitialTarget();
				searchedInitialTarget = true;
			}
			
			// agedKill only clears alive, so the rest of this update still runs for the frame in
			// which the lifetime expires.
			agedKill();
			super.update();
		
			collisionCheck();
			
			if(aimed && seekingTarget != null && seekingTarget.alive){
				Steering.seekProjectile(seekingTarget.position.x, seekingTarget.position.y, this);		
				
				// The angle points from position to the target's position, so the sprite faces the
				// target while Steering adjusts the motion.
				Vector2 rotaVec = seekingTarget.position.cpy().sub(position);
				angleInRadians =(float) Math.atan2(rotaVec.y,rotaVec.x);
			}else{
				// Without a live target, velocity is reset each update to direction times
				// maxSpeed. With a unit-length direction, speed equals maxSpeed.
				velocity.x = direction.x * maxSpeed;
				velocity.y = direction.y * maxSpeed;
			}
			
			
			if(Options.grid && originUnit.human && Options.projectilesGrid){
				positionVector.set(position.x,position.y, 0);
				// Only projectiles fired by a human-owned unit push the grid. The force is 0.9 of
				// the speed, so speed 10 gives 9, over radius 60.
				World.instance.testGrid.applyExplosiveForce(velocity.len()*0.9f, positionVector, 60);
			}
			if((Options.extremeMode || Options.androidPerformanceMode) && Options.grid){
				if(light!=null){
					light.setPosition(centerPosition);
				}
			}
			
		}
	}	
		
	public void agedKill(){
		
		// With lifeTime 500 and a step of 16, the value is 4 after 31 updates and -12 after the
		// 32nd. The projectile therefore dies on the 32nd update.
		projectileDuration -= Play.instance.TIME_BETWEEN_UPDATES;
		
		if(projectileDuration < 0){
			deleteProjectile();
		}
	}
	
	public void deleteProjectile(){
		// Calling this more than once has no further effect.
		if(alive){
			alive = false;
		}
	}
	
	public void collisionCheck(){
		CollisionDetection.collide(this);
	}
	
	/**
	 * Hitting a Unit removes the projectile with no particle effect.
	 */
	public void collisionResponse(Unit unit){
		
		deleteProjectile();
	}
	public void collisionResponse(SnakeSegment snakeSegment){
		
		// Extreme mode is checked first, so when both modes are set the effect gets 25 particles.
		// Android performance mode alone gives 15, and otherwise 10.
		if(Options.explosionParticles){
			ParticleEffectPool.PooledEffect hitParticles = Particles.yellowSmallHitParticlePool.obtain();
			if(Options.extremeMode){
				Particles.setMaxParticles(hitParticles, 25);
			}else if(Options.androidPerformanceMode){
				Particles.setMaxParticles(hitParticles, 15);
			}else
				Particles.setMaxParticles(hitParticles, 10);
			hitParticles.setEmittersCleanUpBlendFunction(false);
			hitParticles.setPosition(centerPosition.x, centerPosition.y);
			Particles.explosionParticleList.add(hitParticles);
		}
		
		deleteProjectile();
	}
	
	@Override
	public void reset() {
		// Clearing the target keeps a reused projectile from chasing its old target.
		// searchedInitialTarget is cleared in init instead.
		seekingTarget = null;
		alive = true;
		
		// Same mode test as in init, so a light created there is switched off while the object
		// sits in the pool.
		if(Options.grid && (Options.extremeMode || Options.androidPerformanceMode)){
			if(light!=null){
				light.setActive(false);
			}
		}
	}
}
