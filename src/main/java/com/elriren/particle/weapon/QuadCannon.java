package com.elriren.particle.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.enemy.Enemy;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.projectile.PooledProjectile;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;

/**
 * Weapon whose volley depends on a level from 0 to 4: the constructor picks the shot texture,
 * projectile type, recoil, damage, lifetime and reload for that level, and fire draws that many
 * pooled projectiles (one, two, three, three or two), fans them around the aim angle, adds them to
 * GameWorld's projectile list and plays a shot sound. Textures are loaded in a static block, so
 * the assets must already be loaded in Assets.manager before the class is first used.
 */
public final class QuadCannon extends ProjectileWeapon {

	private static Texture projectile1Texture, projectile2Texture, projectile4Texture, projectile3Texture,
	 projectile5Texture, cannonTexture;

	private static int typeZero = 0, typeOne = 1, typeThree = 3, typeFour = 4, typeTwo = 2;
	static {
		// Load textures
		projectile1Texture = Assets.manager.get("projectiles/projectile1.png");
		projectile2Texture = Assets.manager.get("projectiles/projectile2.png");
		projectile4Texture = Assets.manager.get("projectiles/projectile4.png");
		projectile3Texture = Assets.manager.get("projectiles/projectile3.png");
		projectile5Texture = Assets.manager.get("projectiles/projectile5.png");
		cannonTexture = Assets.manager.get("weapons/quadcannon.png");
	}
	
	private static boolean piercing = false;

	private int level, projectileType;
	/**
	 * Each tint copies the red, green and blue channels of a WebColors entry and fixes alpha at
	 * 0.6.
	 */
	private static Color royalBlueTint = new Color(WebColors.ROYAL_BLUE.a().r, WebColors.ROYAL_BLUE.a().g, WebColors.ROYAL_BLUE.a().b, 0.6f);
	private static Color greenTint = new Color(WebColors.GREEN.a().r, WebColors.GREEN.a().g, WebColors.GREEN.a().b, 0.6f);
	private static Color yellowTint = new Color(WebColors.YELLOW.a().r, WebColors.YELLOW.a().g, WebColors.YELLOW.a().b, 0.6f);
	private static Color redTint = new Color(WebColors.RED.a().r, WebColors.RED.a().g, WebColors.RED.a().b, 0.6f);
	private static Color purpleTint = new Color(WebColors.PURPLE.a().r, WebColors.PURPLE.a().g, WebColors.PURPLE.a().b, 0.6f);
	/**
	 * Creates a QuadCannon whose projectiles, damage and fire rate depend on the level (0 to 4).
	 */
	public QuadCannon(Enemy character, int type, int level) {
		super(cannonTexture, character, type);

		this.type = type;
		orbitRadius = 80.0f;
		range = 250.0f;
		this.level = level;
		
		shotTexture = level != 0 ? level == 1 ? projectile2Texture : level == 2 ? projectile4Texture : level == 3 ?
		projectile3Texture : level == 4 ? projectile5Texture : projectile1Texture : projectile1Texture;
		
		// Maps level to projectile type as 0 to 0, 1 to 1, 2 to 3, 3 to 4 and 4 to 2.
		this.projectileType = level == 0 ? typeZero : level == 1 ? typeOne : level == 2 ? typeThree : 
			level == 3 ? typeFour : level == 4 ? typeTwo : projectileType;
		
		// Distance in pixels the spawn point is pushed along the aim direction in fire; level 1
		// spawns at the centre.
		recoilDistance = level == 0 ? 20.0f : level == 1 ? 0.0f : level == 2 ? 10.0f : level == 
			  	3 ? 20.0f : level == 4 ? 1.0f : recoilDistance;
		
		// All levels deal 9 times defaultScale except level 4, which deals 14 times defaultScale.
		damage = level == 0 ? (9 * defaultScale) : level == 1 ? (9 * defaultScale) : level == 2 ? (9 * defaultScale)
				: level == 3 ? (9 * defaultScale) : level == 4 ? (14 * defaultScale) : damage;
		
		if (level == 0 || level == 1 || level == 2 || level == 3) {
			super.lifetime = 3000l;
		} else if (level == 4) {
			super.lifetime = 2000l;
		}
		
		// Reload in milliseconds per level: 120, 240, 360, 240, 144; cooldown below copies it and
		// is what fire compares against.
		if (level == 0) {
			this.reloadTime = 120l;
		} else if (level == 1) {
			this.reloadTime = 240l;
		} else if (level == 2) {
			this.reloadTime = 360l;
		} else if (level == 3) {
			this.reloadTime = 240l;
		} else if (level == 4) {
			this.reloadTime = 144l;
		}
		
		super.cooldown = this.reloadTime;
	}

	/** Fires the projectiles for the current level once the cooldown has passed. */
	@Override
	public final void fire() {
		// No shots in game modes 2 and 5.
		if((GameWorld.instance.gameMode == 2) || (GameWorld.instance.gameMode == 5)) return;
		
		now = System.currentTimeMillis();
		// Fires only when strictly more than cooldown has passed: with cooldown 240 and a last
		// shot at 1000, a call at 1240 returns and one at 1241 fires.
		if ( !((now - lastShotTime) > cooldown)) { return; } // Still reloading.
		
		// Subtracting π reverses the aim, so offsetX = -recoilDistance * cos(angle); subtracting
		// it again below moves the spawn forward. Example: angle 0, recoil 20, center.x 100, shot
		// width 16 gives spawnX = 100 - 8 + 20 = 112.
		offsetX = recoilDistance*Math.cos(angleRad - Math.PI);
		offsetY = recoilDistance*Math.sin(angleRad - Math.PI);
		
		spawnX = (float)(center.x - (shotTexture.getWidth() / 2) - offsetX);
		spawnY = (float)(center.y - (shotTexture.getHeight() / 2) - offsetY);

		// Take projectiles from the pool and add them to the active particles
		if(level == 0) {
			PooledProjectile shot = null;
			shot = GameWorld.projectilePool.obtain();
			shot.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, angleRad, this, super.world, type, projectileType, piercing, royalBlueTint);
			
			// lastHit on the owner is set to one shot of each volley: the single shot here, the
			// left shot at level 1, the centre shot at levels 2 and 3, and the first shot at level
			// 4.
			super.world.lastHit = shot;
			GameWorld.instance.projectiles.add(shot);
			
		} else if(level == 1) {
			PooledProjectile shot = null;
			PooledProjectile shot2 = null;
			
			// Split the angle into 2
			shot = GameWorld.projectilePool.obtain();
			shot2 = GameWorld.projectilePool.obtain();
			
			// The two shots are fanned 0.3927 rad (22.5 degrees) either side of the aim angle;
			// levels 2 and 3 use the same spread and add a third shot on the aim angle.
			shot.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad - 0.39269908169872414d), this, world, type, projectileType, piercing, greenTint);
			
			shot2.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad + 0.39269908169872414d), this, world, type, projectileType, piercing, greenTint);
			
			super.world.lastHit = shot;
			GameWorld.instance.projectiles.add(shot);
			GameWorld.instance.projectiles.add(shot2);
		} else if(level == 2) {
			PooledProjectile shot = null;
			PooledProjectile shot2 = null;
			PooledProjectile shot3 = null;
			
			shot = GameWorld.projectilePool.obtain();
			shot2 = GameWorld.projectilePool.obtain();
			shot3 = GameWorld.projectilePool.obtain();
			
			shot.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad - 0.39269908169872414d), this, world, type, projectileType, piercing, yellowTint);
			
			shot2.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad + 0.39269908169872414d), this, world, type, projectileType, piercing, yellowTint);
			
			shot3.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, angleRad, this, super.world, type, projectileType, piercing, yellowTint);
			super.world.lastHit = shot3;
			
			GameWorld.instance.projectiles.add(shot);
			GameWorld.instance.projectiles.add(shot2);
			GameWorld.instance.projectiles.add(shot3);
		} else if(level == 3) {
			PooledProjectile shot = null;
			PooledProjectile shot2 = null;
			PooledProjectile shot3 = null;
			
			shot = GameWorld.projectilePool.obtain();
			shot2 = GameWorld.projectilePool.obtain();
			shot3 = GameWorld.projectilePool.obtain();
			
			// At level 3 the side shots use projectile type 2 and the purple tint, while the
			// centre shot keeps the level's own type (4) and the red tint.
			shot.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad - 0.39269908169872414d), this, world, type, 2, piercing, purpleTint);
			
			shot2.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad + 0.39269908169872414d), this, world, type, 2, piercing, purpleTint);
			
			shot3.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, angleRad, this, super.world, type, projectileType, piercing, redTint);
			super.world.lastHit = shot3;
			
			GameWorld.instance.projectiles.add(shot);
			GameWorld.instance.projectiles.add(shot2);
			GameWorld.instance.projectiles.add(shot3);
		} else if (level == 4) {
			PooledProjectile shot = null;
			PooledProjectile shot2 = null;

			shot = GameWorld.projectilePool.obtain();
			shot2 = GameWorld.projectilePool.obtain();

			// Level 4 fires a tight pair only 0.0491 rad (about 2.8 degrees) either side of the
			// aim, both type 2 and purple.
			shot.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad - 0.04908738521234052d), this, world, type, 2, piercing, purpleTint);
			
			shot2.init(spawnX, spawnY, direction.x, direction.y, damage, lifetime, shotTexture, (float)(angleRad + 0.04908738521234052d), this, world, type, 2, piercing, purpleTint);

			GameWorld.instance.projectiles.add(shot);
			GameWorld.instance.projectiles.add(shot2);
			super.world.lastHit = shot;

		}
		// Play the SoundEffects.
		if (Settings.sound) {
			SoundEffects sfx = SoundEffects.instance;
			// Stopping the sound before playing restarts it on each volley instead of layering
			// copies during rapid fire.
			sfx.shots.get(3).stop();
			sfx.shots.get(3).play(0.3f);
		}

		// Records a fresh timestamp taken after the volley, not the value in now, as the start of
		// the next cooldown.
		lastShotTime = System.currentTimeMillis();
	}
}
