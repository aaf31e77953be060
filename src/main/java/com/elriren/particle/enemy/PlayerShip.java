/*
 * Drives the player's ship as an Enemy whose sprite, hit radius, speed cap, energy cap and tether
 * length all come from ShipShopScreen.equippedShip, where indexes 0 to 4 are known ships. The
 * constructor computes the radius before calling super, and that step also writes the static
 * speedLimit. It then picks the sprite and publishes itself as instance. Each update() checks
 * collisions, aims the companion cannon at the mouse on desktop, pushes the background grid and
 * moves the playfield light to the ship. Collisions subtract energy by an amount that depends on
 * the game mode. initSprite() builds the QuadCannon companion that update() later aims.
 */
package com.elriren.particle.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.menu.ShipShopScreen;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.weapon.QuadCannon;

import java.util.ArrayList;
import java.util.List;

public final class PlayerShip extends Enemy {

	/**
	 * Points at the most recently constructed ship.
	 */
	public static PlayerShip instance;

	public static float baseRange = 15f;
	public static float baseScale = 1f;
	/**
	 * Written by shipRadius() during construction, so it always equals the radius of the ship
	 * built last.
	 */
	public static float speedLimit;

	public PlayerShip(float x, float y) {

		// shipRadius() is evaluated as a super argument, so speedLimit is already set before the
		// superclass constructor runs.
		super(x, y, shipRadius(), 0, textureForType(ShipShopScreen.equippedShip), baseRange, baseScale, true);


		// Indexes 0 to 4 map to regions ship1, ship2, ship4, ship5 and ship7. Ship 0 alone is
		// scaled 1.5, and any other index leaves sprite untouched here.
		if(ShipShopScreen.equippedShip == 0){


			sprite = new Sprite(ShipAtlas.instance.ship1);
			sprite.setScale(1.5f);

		} else if(ShipShopScreen.equippedShip == 1){

			sprite = new Sprite(ShipAtlas.instance.ship2);
			sprite.setScale(1);


		} else if(ShipShopScreen.equippedShip == 2){


			sprite = new Sprite(ShipAtlas.instance.ship4);
			sprite.setScale(1);


		} else if(ShipShopScreen.equippedShip == 3){


			sprite = new Sprite(ShipAtlas.instance.ship5);
			sprite.setScale(1);


		} else if(ShipShopScreen.equippedShip == 4){


			sprite = new Sprite(ShipAtlas.instance.ship7);
			sprite.setScale(1);


		}

		instance = this;

	}

	/**
	 * Returns the hit radius and stores the same number in speedLimit. For example, ship 4 gives 6
	 * for both, and an unknown index falls back to 4.
	 */
	private static float shipRadius(){

		float i = 0;

		if(ShipShopScreen.equippedShip == 0){
			i = 4f;
			speedLimit = 4f;
		} else if(ShipShopScreen.equippedShip == 1){
			i = 5f;
			speedLimit = 5f;
		} else if(ShipShopScreen.equippedShip == 2){
			i = 3f;
			speedLimit = 3f;
		} else if(ShipShopScreen.equippedShip == 3){
			i = 4f;
			speedLimit = 4f;
		} else if(ShipShopScreen.equippedShip == 4){
			i = 6f;
			speedLimit = 6f;
		} else {
			i = 4f;
			speedLimit = 4f;
		}


		return i;

	}

	/**
	 * Uses the same index-to-ship mapping as the constructor; any type outside 0 to 4 returns
	 * null.
	 */
	public static Texture textureForType(int type) {
		Texture texture = null;
		switch (type) {
		case 0:
			texture = ShipShopScreen.ship1Texture;
			break;
		case 1:
			texture = ShipShopScreen.ship2Texture;
			break;
		case 2:
			texture = ShipShopScreen.ship4Texture;
			break;
		case 3:
			texture = ShipShopScreen.ship5Texture;
			break;
		case 4:
			texture = ShipShopScreen.ship7Texture;
			break;
		default:
			break;
		}
		return texture;
	}

	public static float getMaxEnergy(){

		// Reads Settings.hardMode on every call, so the cap follows the current setting rather
		// than the one at construction.
		float maxEnergy = 100;

		// Hard mode triples the maxEnergy, so ship 2 goes from 200 to 600. An unknown ship gets 100,
		// which is never tripled.
		if(ShipShopScreen.equippedShip == 0){

			maxEnergy = Settings.hardMode ? 110*3 : 110;

		} else if(ShipShopScreen.equippedShip == 1){

			maxEnergy = Settings.hardMode ? 90*3 : 90;

		} else if(ShipShopScreen.equippedShip == 2){

			maxEnergy = Settings.hardMode ? 200*3 : 200;

		} else  if(ShipShopScreen.equippedShip == 3){

			maxEnergy = Settings.hardMode ? 60*3 : 60;;

		}  else if(ShipShopScreen.equippedShip == 4){

			maxEnergy = Settings.hardMode ? 50*3 : 50;

		}
		return maxEnergy;



	}


	@Override
	public final void update () {
		super.update();

		// For type 0, only nearby live enemies from the quad tree are tested. The first overlap
		// notifies both sides and the loop breaks, so there is at most one collision per update.
		if(type == 0){
			List<Enemy> nearbyMe = new ArrayList<Enemy>();
			GameWorld.instance.quadTree.retrieve(nearbyMe, this);
			for (int i = nearbyMe.size() - 1; i >= 0; i--) {
				if(nearbyMe.get(i).health > 0 && Intersector.overlapConvexPolygons(hitPolygon, nearbyMe.get(i).hitPolygon)) {
					nearbyMe.get(i).onCollideWith(this);
					onCollideWith(nearbyMe.get(i));
					break;


				}


			}
		} else if(type == 1){

			// For type 1, every primary actor of layer 0 is tested, with no health check.
			Array<Enemy> players = GameWorld.instance.layers.get(0).primary;
			for (int i = players.size - 1; i >= 0; i--) {
				if (Intersector.overlapConvexPolygons(hitPolygon, players.get(i).hitPolygon)) {
					players.get(i).onCollideWith(this);
					onCollideWith(players.get(i));
					break;
				}


			}

		} 


		// handle mouse movement
		if(ParticleGame.isDesktop){

			// isDesktop is already true here, so this reduces to "no on-screen joystick". The
			// mouse y is flipped with height - getY because input is top-origin. The x and y
			// values are scaled to world units and shifted by the game-minus-UI camera offset
			// before the angle from the companion's center is taken.
			if((ParticleGame.isDesktop && Settings.onscreenJoystick) == false){

				companion.angleRad = MathUtils.atan2(
						((GameRenderer.instance.gameCamera.position.y - GameRenderer.instance.uiCamera.position.y) + ((float)Gdx.graphics.getHeight() - (float)Gdx.input.getY()) * ParticleGame.scaleY) - companion.center.y,
						((GameRenderer.instance.gameCamera.position.x - GameRenderer.instance.uiCamera.position.x) + (float)Gdx.input.getX() * ParticleGame.scaleX) - companion.center.x);
			}
		}

		// Push strength grows with speed: a speed of 4 gives 4 * 4.8 = 19.2 over a 110-unit
		// radius.
		if(Settings.grid && Settings.engineGlow){
			effectPosition.set(center.x, center.y, 0);
			GameWorld.instance.collisionGrid.applyRadialForce(velocity.len() *4.8f, effectPosition, 110f);
		}

		GameRenderer.instance.playfield.mainBall.setPosition(center.x, center.y); 
		// After the round finishes, the engine effect is allowed to play out and stop instead of
		// being cut off.
		if(GameWorld.instance.finished == true && bodyEffect != null)
			bodyEffect.allowCompletion();

	}

	@Override
	public final void initEffect () {

		//Do Nothing
	}

	@Override
	public final void initSpawnCount() {
		this.spawnCount = 4;

	}

	@Override
	public final void initSpread() {
		this.spreadAngle = 56.0f;

	}

	@Override
	public final void initSize() {
		this.scale.set(defaultScale * 1.3f, defaultScale * 1.3f);
	}

	@Override
	public final void initAura(){
		// The engine trail comes from the low-detail pool and is added to
		// ParticlePools.hitEffects.
		bodyEffect = ParticlePools.engineParticleLowPool.obtain();
		bodyEffect.setEmittersCleanUpBlendFunction(false);
		ParticlePools.hitEffects.add(bodyEffect);
	}

	@Override
	public final void initTrail(){
		auraEffect = ParticlePools.whiteExPool.obtain();

	}

	@Override
	public final void initTether(){

		// Any index outside 0 to 4 leaves tetherLength unchanged.
		if(ShipShopScreen.equippedShip == 0){

			tetherLength = 40;
		} else if(ShipShopScreen.equippedShip == 1){

			tetherLength = 60;
		} else if(ShipShopScreen.equippedShip == 2){

			tetherLength = 70;
		}else if(ShipShopScreen.equippedShip == 3){

			tetherLength = 80;
		}else if(ShipShopScreen.equippedShip == 4){

			tetherLength = 55;
		}

	}



	@Override
	public final void draw(SpriteBatch batch) {

		if(sprite != null ){
			// The ship is hidden once the round is finished.
			if(!GameWorld.instance.finished){
				sprite.draw(batch);
			} 


		}

	}

	@Override
	public final void onCollideWith (Enemy enemy) {

		// While flashing or invulnerable, nothing below happens. Otherwise, attackable enemies
		// cost 40 energy in modes 1 and 4 and 200 in modes 2 and 5. In modes 3 and 6 they cost 45
		// if already scored, else 90. Other modes cost nothing, but still record the damage and
		// give feedback.
		if (!flashing && !Settings.invulnerable) {
			// The damage goal is recorded even when the enemy is not attackable.
			AchievementDefinitions.manager.setGoalValue("damageTaken", 1);

			if(GameScreen.instance.mode == 1){
				if(enemy.attackable)
					GameWorld.instance.restoreEnergy(-40);
			} else if(GameScreen.instance.mode == 3){
				if(enemy.attackable){
					if(enemy.scored)
						GameWorld.instance.restoreEnergy(-45); 
					else
						GameWorld.instance.restoreEnergy(-90); 
				}

			}else if(GameScreen.instance.mode == 2){
				if(enemy.attackable)
					GameWorld.instance.restoreEnergy(-200); 
			}  else if(GameScreen.instance.mode == 4){
				if(enemy.attackable)
					GameWorld.instance.restoreEnergy(-40); 
			}  else if(GameScreen.instance.mode == 5){
				if(enemy.attackable)
					GameWorld.instance.restoreEnergy(-200); 
			} else if(GameScreen.instance.mode == 6){

				if(enemy.attackable){
					if(enemy.scored)
						GameWorld.instance.restoreEnergy(-45); 
					else
						GameWorld.instance.restoreEnergy(-90); 
				}
			}


			if(Settings.vibration){
				Gdx.input.vibrate(200);
			}

			if(Settings.screenShaker){
				GameRenderer.instance.largeShaker.start(30, GameRenderer.instance.center);
			}

		}
	}

	@Override
	public final void onRemove(){
		if (!flashing && !Settings.invulnerable) {
			// Being removed costs a flat 100 energy, with the same flashing and invulnerable
			// exemption.
			GameWorld.instance.restoreEnergy(-100);
		}
	}

	@Override
	public final void initSprite() {
		// The companion gets this ship's type and equipped index and is registered in GameWorld
		// weapons; update() then steers its angle.
		this.companion= new QuadCannon(this, this.type,  ShipShopScreen.equippedShip);
		GameWorld.instance.weapons.add(companion);

	}


}
