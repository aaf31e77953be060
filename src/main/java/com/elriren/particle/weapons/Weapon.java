package com.elriren.particle.weapons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.elriren.particle.game.Pong;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.units.Unit;
import com.elriren.particle.world.WorldRenderer;

/**
 * Models an abstract weapon hardpoint attached to a fighter.
 *
 */
public abstract class Weapon extends Unit {

	//================== Fields =========================================//

	// Damage
 	public float damage;

	// The weapon range
	public float weaponRange;
	
	// Reload times
	public Long originalReloadTime;
	/**
	 * These boxed Longs stay null until a subclass sets them, and arithmetic on them unboxes.
	 */
	public Long betweenShotsReloadTime;
	
	// Knowing the origin Unit
	public Fighter originUnit;
	
	// The visibility of the weapon
	protected boolean visible = false;
	
	// Timer Stuff
	public Long firedTime = (long) (0);
	/**
	 * firedTime starts at 0, so the first reload check passes at once.
	 */
	public Long currentTime;
	
	// Projectile Speed
	public float projectileSpeed = 1;
	
	// Duration
	public Long projectileDuration;
	
	// Projectile texture
	public Texture projectileTexture;
	
	// Projectile Offset from Turret
	public double projectileOffsetFromTurretX;
	public double projectileOffsetFromTurretY;
	
	// Distance Cannon - Projectile
	public float distanceCannonProj = 25;
	
	// Projectile Pos 
	public float projectilePosX;
	public float projectilePosY;
	
	// RotationSpeed
	public float rotationSpeed = 0.015f;
	
	// Projectile Scale
	public float projectileScale;
	public float projectileDeathScale;
	
	// Shot Particle Effect
	protected ParticleEffectPool.PooledEffect shotParticle;	
	
	//================= Constructor(s) =====================================//

	/**
	 * Constructor with initial position
	 * @param posx The initial x position relative to the origin
	 * @param posy The initial y position relative to the origin
	 * @param texture The weapon texture object
	 * @param originUnit The unit to which the weapon is attached (Anchor)
	 * @param playerNumber Just defining from which player the weapon is from
	 */
	public Weapon(float posx, float posy, Texture texture, Fighter originUnit, int playerNumber) {
		super(posx, posy, 0f, playerNumber, texture);
		this.originUnit = originUnit;
	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public void render(SpriteBatch batch, float interpolation) {
		// visible starts false, so nothing is drawn until it is set.
		if(visible)
			super.render(batch, interpolation);
	}
	
	public abstract void shoot();
	
	/**
	 * Rotates the weapon towards the mouse position
	 */
	public void rotateToMouseDirectionSetTargetPosition() {
		// Calculating relatively to the static Orthographic Camera for the gui stuff
		float diffX = WorldRenderer.instance.camFollow.position.x - WorldRenderer.instance.camStatic.position.x; 
		float diffY = WorldRenderer.instance.camFollow.position.y - WorldRenderer.instance.camStatic.position.y; 
		// libGDX input y runs top-down, so it is flipped against the window height. Both axes are
		// scaled by the resolution difference and shifted by the offset between the follow and
		// static cameras.
		float x = Gdx.input.getX()*Pong.resolutionDifferenceX + diffX;
		float y = ((Gdx.graphics.getHeight()-Gdx.input.getY())*Pong.resolutionDifferenceY) + diffY;
		// This is the angle, in radians, from the weapon centre to the cursor.
		float theta = MathUtils.atan2(y - centerPosition.y,  x - centerPosition.x);
		angleInRadians = theta;
	}
	
	public void calculateProjectilePosition() {
		// Subtracting pi here and then subtracting the offset places the spawn distanceCannonProj
		// ahead along the aim. Example: distance 20 at angle 0 gives an offset of -20, so posX =
		// centre.x - width/2 + 20.
		projectileOffsetFromTurretX = distanceCannonProj * Math.cos(angleInRadians -  Math.PI);
		projectileOffsetFromTurretY = distanceCannonProj * Math.sin(angleInRadians -  Math.PI);
		// getWidth()/2 is integer division, so odd widths round down when the texture is centred.
		projectilePosX = (float) (centerPosition.x - projectileTexture.getWidth()/2 - projectileOffsetFromTurretX);
		projectilePosY = (float) (centerPosition.y - projectileTexture.getHeight()/2 - projectileOffsetFromTurretY);
	}

	/**
	 * Sets the position according to the origin unit
	 * @param x		The x position
	 * @param y The y position
	 */
	public void setPos(float x, float y) {
		// Only position is written here; centerPosition, which aiming and spawning read, is not.
		position.x = x;
		position.y = y;
	}
}
