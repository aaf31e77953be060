/*
 * Player weapon whose firing pattern is chosen by a ship number from 0 to 5. The constructor fixes
 * the ship number and then runs the setup methods, which copy per-ship values into the inherited
 * Weapon fields. shoot() waits until the reload time has passed and then calls shootProjectile().
 * That method places the spawn point from the current angle, takes one to three pooled projectiles
 * from World.projectilePool, and adds them to World.instance.projectileList. Every cannon shares
 * the static textures and light colours.
 */
package com.elriren.particle.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.options.Options;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.world.World;
import com.elriren.particle.zutils.WebColors;

public class PlayerCannon extends Weapon {
	
	// Textures
	private static Texture projectileStandardTexture = Assets.manager.get("projectiles/projectile1.png");
	/**
	 * Like the standard texture above, these are fetched from Assets.manager once, when the class
	 * is initialised, and are shared by all cannons.
	 */
	private static Texture projectileGreenTexture = Assets.manager.get("projectiles/projectile2.png");
	private static Texture projectileYellowTexture = Assets.manager.get("projectiles/projectile4.png");
	private static Texture projectileRedTexture = Assets.manager.get("projectiles/projectile3.png");
	private static Texture projectilePurpleTexture = Assets.manager.get("projectiles/projectile5.png");
	private static Texture projectile6Texture = Assets.manager.get("projectiles/projectile6.png");
	private static Texture quadcannonTexture = Assets.manager.get("weapons/quadcannon.png");
	
	// GuiSetup for different projectileNumbers
	private static int standardProjectileNumber = 0;
	/**
	 * These numbers do not follow ship order: the yellow value is 3 and the purple value is 2.
	 * Each is handed to Projectile.init as the projectile number.
	 */
	private static int greenProjectileNumber = 1;
	private static int yellowProjectileNumber = 3;
	private static int redProjectileNumber = 4;
	private static int purpleProjectileNumber = 2;
	
	// Lightcolor
	private static Color blueLightColor = new Color(WebColors.ROYAL_BLUE.get().r,WebColors.ROYAL_BLUE.get().g,WebColors.ROYAL_BLUE.get().b, 0.6f);
	/**
	 * Each light colour copies a WebColors RGB value with alpha fixed at 0.6 and is passed to each
	 * spawned projectile.
	 */
	private static Color greenLightcolor = new Color(WebColors.GREEN.get().r,WebColors.GREEN.get().g,WebColors.GREEN.get().b, 0.6f);
	private static Color yellowLightColor = new Color(WebColors.YELLOW.get().r,WebColors.YELLOW.get().g,WebColors.YELLOW.get().b, 0.6f);
	private static Color redLightColor = new Color(WebColors.RED.get().r,WebColors.RED.get().g,WebColors.RED.get().b, 0.6f);
	private static Color purpleLightColor = new Color(WebColors.PURPLE.get().r,WebColors.PURPLE.get().g,WebColors.PURPLE.get().b, 0.6f);
	
	// Set in the constructor
	private int projectileNumber;
	/**
	 * Every per-ship lookup branches on this field. For a value outside 0 to 5, the setters leave
	 * their fields at the Weapon defaults, and spawnProjectiles creates nothing.
	 */
	private int shipNumber;
	
	
	// Constructor
	public PlayerCannon(Fighter originUnit, int playerNumber, int shipNumber) {
		// The cannon starts at (0, 0) with the quadcannon texture. Its real position comes later
		// through setPos.
		super(0, 0, quadcannonTexture, originUnit, playerNumber);
		this.playerNumber = playerNumber;
		damage = 80;
		weaponRange = 250;
		// This must be assigned before the lookups below, because each one reads it. If it were
		// assigned later, every lookup would see the int default 0 and pick the standard ship's
		// values.
		this.shipNumber = shipNumber;
		projectileTexture = getProjectileTexture();
		setProjectileNumber();
		setDistanceCannonProj();
		setProjectileSpeed();
		setReloadTime();
	}
	
	// GuiSetup Weapon Method
	public void setDistanceCannonProj() {
		// This value becomes the radius used by calculateProjectilePosition. For example, ship 1
		// with 0 spawns the projectile centred on the weapon, while ship 0 with 20 spawns it 20
		// units along the aim.
		if(shipNumber == 0)
			distanceCannonProj = 20;			// StandardShip
		else if(shipNumber == 1)
			distanceCannonProj = 0;			// Green Ship
		else if(shipNumber == 2) 
			distanceCannonProj = 10;			// Yellow Ship	
		else if(shipNumber == 3) 
			distanceCannonProj = 20;			// Red Ship
		else if(shipNumber == 4) 
			distanceCannonProj = 1;			// Purple Ship
		else if(shipNumber == 5) 
			distanceCannonProj = 1;
	}
	// GuiSetup Weapon Method
	public void setProjectileNumber() {
		// Ship 5 reuses the red number. An unknown ship leaves the field at 0, which is the
		// standard number.
		if(shipNumber == 0)
			projectileNumber = standardProjectileNumber;			// StandardShip
		else if(shipNumber == 1)
			projectileNumber = greenProjectileNumber;			// Green Ship
		else if(shipNumber == 2) 
			projectileNumber = yellowProjectileNumber;			// Yellow Ship	
		else if(shipNumber == 3) 
			projectileNumber = redProjectileNumber;			// Red Ship
		else if(shipNumber == 4) 
			projectileNumber = purpleProjectileNumber;			// Purple Ship
		else if(shipNumber == 5) 
			projectileNumber = redProjectileNumber;
	}
	
	// GuiSetup Weapon Method
	public Texture getProjectileTexture() {
		// Ships 0 and 5, and any other unmatched value, all fall through to the standard texture.
		return shipNumber == 0 ? projectileStandardTexture : shipNumber == 1 ?  projectileGreenTexture  : shipNumber == 2 ? projectileYellowTexture : shipNumber == 3 ? projectileRedTexture : shipNumber == 4 ? projectilePurpleTexture  : shipNumber == 5 ? projectileStandardTexture : projectileStandardTexture;
	}
	

	// ================ Weapon shoot() method ===================================		
	@Override
	/**
	 * Main shoot method. Contains the timer reload.
	 */
	public void shoot() {
		// No shot is fired while World.instance.modus is 2 or 5. The timing check is strictly
		// greater: with ship 0's 120 ms reload and firedTime 1000, a call at 1120 is refused and
		// one at 1121 fires. Because firedTime starts at 0, the first call fires at once.
		if(World.instance.modus != 2 && World.instance.modus != 5) {
			currentTime = System.currentTimeMillis();
			if (currentTime - firedTime > betweenShotsReloadTime)
				shootProjectile();
		}
	}

	// GuiSetup Weapon Method
	public void setProjectileSpeed() {
		// The base speed is scaled by the inherited speedMulti as it stands at construction. Ships
		// 4 and 5 trade speed for range: 14 instead of 9, with a 2000 ms lifetime instead of 3000.
		if(shipNumber == 0) {
			projectileSpeed = speedMulti * (9.0f);			// StandardShip
			projectileDuration = 3000l;
		}
		else if(shipNumber == 1) {
			projectileSpeed = speedMulti * (9.0f);			// Green Ship
			projectileDuration = 3000l;
		}
		else if(shipNumber == 2) {
			projectileSpeed = speedMulti * (9.0f);			// Yellow Ship	
			projectileDuration = 3000l;
		}
		else if(shipNumber == 3) {
			projectileSpeed = speedMulti * (9.0f);			// Red Ship
			projectileDuration = 3000l;
		}
		else if(shipNumber == 4) {
			projectileSpeed = speedMulti * (14.0f);			// Purple Ship
			projectileDuration = 2000l;
		}
		else if(shipNumber == 5) {
			projectileSpeed = speedMulti * (14.0f);
			projectileDuration = 2000l;
		}
	}
	
	// GuiSetup Weapon Method
	public void setReloadTime() {
		// Both fields start equal. Only betweenShotsReloadTime is read by shoot(), so a change to
		// the fire rate belongs there.
		if(shipNumber == 0) {
			originalReloadTime = (long) 120;			// StandardShip
			betweenShotsReloadTime = (long) 120;
		}
		else if(shipNumber == 1) {
			originalReloadTime = (long) 240;			// Green Ship
			betweenShotsReloadTime = (long) 240;
		}
		else if(shipNumber == 2) {
			originalReloadTime = (long) 360;			// Yellow Ship	
			betweenShotsReloadTime = (long) 360;
		}
		else if(shipNumber == 3) {
			originalReloadTime = (long) 240; 		// Red Ship
			betweenShotsReloadTime = (long) 240;
		}
		else if(shipNumber == 4) {
			originalReloadTime = (long) 144; 		// Purple Ship
			betweenShotsReloadTime = (long) 144;
		}
		else if(shipNumber == 5) {
			originalReloadTime = (long) 200;
			betweenShotsReloadTime = (long) 200;
		}
	}	

	public void shootProjectile() {
		// The spawn point must be computed from the current angleInRadians and projectileTexture
		// before spawning. firedTime is stamped only after the spawn, so the next reload interval
		// counts from this shot.
		calculateProjectilePosition();
		spawnProjectiles(shipNumber);
		if(Options.sound)
			ColaSound.instance.shootSound(3, 0.3f);
		firedTime = System.currentTimeMillis();
	}

	public void spawnProjectiles(int shipID){
		// Only ship 5 switches this to true before its projectile is initialised.
		boolean aimed =false;
		if(shipID	== 0 ) {
			// Each branch follows the same order: obtain from the pool, init, record one
			// projectile as originUnit.currentProjectileForEvadeShape, then add to
			// World.instance.projectileList.
			Projectile p = World.projectilePool.obtain();
			p.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, angleInRadians, this , originUnit, playerNumber, projectileNumber, aimed, blueLightColor);
			originUnit.currentProjectileForEvadeShape = p;
			World.instance.projectileList.add(p);
		}
		else if(shipID == 1) {
			Projectile p1 = World.projectilePool.obtain();
			Projectile p2 = World.projectilePool.obtain();
			// Two projectiles leave at equal and opposite angular offsets around angleInRadians,
			// so none travels straight along the aim.
			p1.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians-0.39269908169872414), this , originUnit, playerNumber, projectileNumber, aimed, greenLightcolor);
			p2.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians+0.39269908169872414), this , originUnit, playerNumber, projectileNumber, aimed, greenLightcolor);
			originUnit.currentProjectileForEvadeShape = p1;
			World.instance.projectileList.add(p1);
			World.instance.projectileList.add(p2);
		}
		else if(shipID == 2) {
			Projectile p1 = World.projectilePool.obtain();
			Projectile p2 = World.projectilePool.obtain();
			Projectile p3 = World.projectilePool.obtain();
			// This is the same spread pair as ship 1, plus a third projectile along
			// angleInRadians. The centre one is recorded for evasion.
			p1.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians-0.39269908169872414), this , originUnit, playerNumber, projectileNumber, aimed, yellowLightColor);
			p2.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians+0.39269908169872414), this , originUnit, playerNumber, projectileNumber, aimed, yellowLightColor);
			p3.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture,	         angleInRadians                       , this , originUnit, playerNumber, projectileNumber, aimed, yellowLightColor);
			originUnit.currentProjectileForEvadeShape = p3;
			World.instance.projectileList.add(p1);
			World.instance.projectileList.add(p2);
			World.instance.projectileList.add(p3);
		}
		else if(shipID == 3) {
			Projectile p1 = World.projectilePool.obtain();
			Projectile p2 = World.projectilePool.obtain();
			Projectile p3 = World.projectilePool.obtain();
			// The side projectiles use projectile number 2 and the purple light, and only the
			// centre one uses the red number and red light.
			p1.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians-0.39269908169872414), this , originUnit, playerNumber, 2, aimed, purpleLightColor);
			p2.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians+0.39269908169872414), this , originUnit, playerNumber, 2, aimed, purpleLightColor);
			p3.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, angleInRadians                       , this , originUnit, playerNumber, projectileNumber, aimed, redLightColor);
			originUnit.currentProjectileForEvadeShape = p3;
			World.instance.projectileList.add(p1);
			World.instance.projectileList.add(p2);
			World.instance.projectileList.add(p3);			
		}
		else if(shipID == 4) {
			Projectile p1 = World.projectilePool.obtain();
			Projectile p2 = World.projectilePool.obtain();
			// This pair uses an offset of about an eighth of the spread used by ships 1 to 3, so
			// the shots stay nearly parallel.
			p1.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians-0.04908738521234052), this , originUnit, playerNumber, 2, aimed, purpleLightColor);
			p2.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, (float) (angleInRadians+0.04908738521234052), this , originUnit, playerNumber, 2, aimed, purpleLightColor);
			World.instance.projectileList.add(p1);
			World.instance.projectileList.add(p2);			
			originUnit.currentProjectileForEvadeShape = p1;
		}
		// This is a separate if rather than an else if, but only shipID 5 reaches its body. Any id
		// outside 0 to 5 spawns nothing, while shootProjectile still plays the sound and stamps
		// firedTime.
		if(shipID == 5) {
			aimed = true;
			Projectile p = World.projectilePool.obtain();
			p.init(projectilePosX, projectilePosY, direction.x, direction.y, projectileSpeed, projectileDuration, projectileTexture, angleInRadians, this , originUnit, playerNumber, projectileNumber, aimed, redLightColor);
			originUnit.currentProjectileForEvadeShape = p;
			World.instance.projectileList.add(p);
		}
		
	}
	
}
