/*
 * The player's ship, whose speed, texture, sprite, engine offset and maximum life all depend on
 * HangarScreen.choosenShipNumber (0 to 5). The constructor passes static lookups to Fighter and
 * stores the new object in the static instance. Each update runs Fighter's update, then
 * collisions, mouse aiming on desktop, a grid push and moving the player light. Collision
 * responses lower the world's shared life unless invulnerability is on, with amounts set by
 * Play.instance.modus.
 */
package com.elriren.particle.units;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.game.Pong;
import com.elriren.particle.grid.SnakeSegment;
import com.elriren.particle.mainMenu.HangarScreen;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.weapons.PlayerCannon;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.CollisionDetection;

//Spieler-Unit. Erbt von Fighter

public class Corma extends Fighter {

	/**
	 * These static values are shared by all instances. cormaMaxSpeed is written as a side effect
	 * of maxSpeed().
	 */
	public static float cormaMass = 15;
	public static float cormaMaxSpeed;
	
	public static float cormaHealth = 1;
	
	public static Corma instance;

	
	public Corma(float x, float y, int playerNumber, boolean human){
		// maxSpeed() and getTexture() run before Fighter's constructor, so
		// HangarScreen.choosenShipNumber must be set before a Corma is built. A number outside 0
		// to 5 passes a null texture.
		super(x, y, maxSpeed(), playerNumber, getTexture(HangarScreen.choosenShipNumber), cormaMass,cormaHealth, human);
		this.setDrawSprite();

		
		// Each new Corma replaces the previous one as instance.
		instance = this;

	}
	
	public void addWeapon(){
		// Each call creates a new cannon and adds it to the world's weapon list, so calling twice
		// registers two cannons.
		weapon = new PlayerCannon(this, this.playerNumber, HangarScreen.choosenShipNumber);
		
		World.instance.weaponList.add(weapon);
	}

	/**
	 * Life per ship, normal then with moreHPbalanceTest: 0 gives 110/330, 1 gives 90/270, 2 gives
	 * 200/600 and 3 gives 60/180. Ship 4 gives 50/150 and ship 5 gives 150/450. Any other number
	 * gives 100.
	 */
	public static float getMaxLife(){
		int defaultLife = 150;
		
		return HangarScreen.choosenShipNumber == 0 ? (Options.moreHPbalanceTest ? 330 : 110) : HangarScreen.choosenShipNumber == 1 ? (Options.moreHPbalanceTest ? 270 : 90) : HangarScreen.choosenShipNumber == 2 ? (Options.moreHPbalanceTest ? 600 : 200) : HangarScreen.choosenShipNumber == 3 ? (Options.moreHPbalanceTest ? 180 : 60) : HangarScreen.choosenShipNumber == 4 ?  (!Options.moreHPbalanceTest ? 50 : defaultLife) : HangarScreen.choosenShipNumber == 5? (Options.moreHPbalanceTest ? 450 : defaultLife) : 100;
	}
	
	/**
	 * Returns the speed and also stores it in cormaMaxSpeed. Unknown ship numbers get 4.
	 */
	public static float maxSpeed(){
		float z;
		if(HangarScreen.choosenShipNumber == 0){
			z = cormaMaxSpeed = 4;
		}else if(HangarScreen.choosenShipNumber == 1){
			z = cormaMaxSpeed = 5;
		}else if(HangarScreen.choosenShipNumber == 2){
			z = 3;
			cormaMaxSpeed = 3;
		}else if(HangarScreen.choosenShipNumber == 3){
			cormaMaxSpeed = 4;
			z = cormaMaxSpeed;
		}else if(HangarScreen.choosenShipNumber == 4){
			z = cormaMaxSpeed = 6;
		}else if(HangarScreen.choosenShipNumber == 5){
			cormaMaxSpeed = 5;
			z = cormaMaxSpeed;
		}else{
			z = cormaMaxSpeed = 4 ;
		}
		return z;
	}
	
	public static Texture getTexture(int choosenNumber){
		return choosenNumber == 0 ? HangarScreen.corma0Texture : choosenNumber == 1 ? HangarScreen.corma1Texture : choosenNumber == 2 ? HangarScreen.corma2Texture : choosenNumber == 3 ? HangarScreen.corma3Texture : choosenNumber == 4 ? HangarScreen.corma4Texture: choosenNumber == 5 ? HangarScreen.corma5Texture: null;
	}
	
	@Override
	public void setDrawSprite() {
		// Ship numbers outside 0 to 5 leave drawSprite unchanged.
		if(HangarScreen.choosenShipNumber == 0){
			drawSprite = new Sprite(DrawAtlas.instance.playerShip);
			drawSprite.setScale(1.5f);
		}else if(HangarScreen.choosenShipNumber == 1){
			drawSprite = new Sprite(DrawAtlas.instance.ship2);
			drawSprite.setScale(1);
		}else if(HangarScreen.choosenShipNumber == 2){
			drawSprite = new Sprite(DrawAtlas.instance.ship4);
			drawSprite.setScale(1);
		}else if(HangarScreen.choosenShipNumber == 3){
			drawSprite = new Sprite(DrawAtlas.instance.ship5);
			drawSprite.setScale(1);
		}else if(HangarScreen.choosenShipNumber == 4){
			drawSprite = new Sprite(DrawAtlas.instance.ship7);
			drawSprite.setScale(1f);
		}else if(HangarScreen.choosenShipNumber == 5){
			drawSprite = new Sprite(DrawAtlas.instance.ship8);
			drawSprite.setScale(1);
		}
	}
	
	/**
	 * Empty; the player's light is the shared playerLight, which update moves to the ship.
	 */
	public void setLight(){}
	
	//bei Kollision
	public void collisionResponse(Fighter other){
		
		// Damage needs both the ship's own invul and the global Options.invul to be off.
		if(!invul){
			if(!Options.invul){
				
				// Counted on every hit that passes the invulnerability checks, even when the other
				// fighter is not collideable.
				AchievementCreator.achieve.setValueWithoutContrain("damageTaken", 1);
				
				// Damage per modus: 1 and 4 take 40; 2 and 5 take 200; 3 and 6 take 90, or 45 when
				// the other unit has deathSpawnUnitHalfDamage set. Other modes take nothing, but
				// vibration and screen shake below still happen.
				if(Play.instance.modus == 1){
					if(other.collideable == true)
						World.instance.addLife(-40);
				}else if(Play.instance.modus == 3){	
					if(other.collideable == true){
						if(other.deathSpawnUnitHalfDamage)
							World.instance.addLife(-45);
						else
							World.instance.addLife(-90);
					}
				}else if(Play.instance.modus == 2){
					if(other.collideable == true){
						World.instance.addLife(-200);
					}
				}else if(Play.instance.modus == 4){
					if(other.collideable == true){
						World.instance.addLife(-40);
					}
				}else  if(Play.instance.modus == 5){
					if(other.collideable == true){
						World.instance.addLife(-200);
					}
				}else  if(Play.instance.modus == 6){
					if(other.collideable == true){
						
						if(other.deathSpawnUnitHalfDamage)
							World.instance.addLife(-45);
						else
							World.instance.addLife(-90);
					}
				}
				
				
				// Gdx.input.vibrate takes milliseconds, so this is 200 ms.
				if(Options.vibration){
					Gdx.input.vibrate(200);
					
				}
				if(Options.screenShaker){
					WorldRenderer.instance.screenShakerBig.start(30, WorldRenderer.instance.screenMiddle);
				}
			}
		}
	}
	/**
	 * A snake segment always costs 100 life, with no achievement, vibration or shake.
	 */
	public void collisionResponse(SnakeSegment snakeSegment){
		if(!invul){
			if(!Options.invul){
				World.instance.addLife(-100);
			}
		}
	}
	
	public void update(){
		super.update();


		// Runs after Fighter's update, so collisions use the position just moved to.
		CollisionDetection.collide(this);
		
		// weapon must exist here, so addWeapon has to be called before the first update on desktop
		// without the on-screen joystick.
		if(Pong.isDesktop && !Options.onscreenJoystick){
			weapon.rotateToMouseDirectionSetTargetPosition();
		}
		
		if(Options.grid && (Options.playerShipGrid || invul)){
			positionVector.set(centerPosition.x,centerPosition.y, 0);
			// Force is 4.8 times the speed, so speed 5 gives 24, over radius 110. While invul is
			// on, the push happens even if playerShipGrid is off.
			World.instance.testGrid.applyExplosiveForce(velocity.len()*4.8f, positionVector, 110);
		}
		WorldRenderer.instance.lightClass.playerLight.setPosition(centerPosition.x, centerPosition.y);
		
		
		// On a loss, the engine effect is left to finish its particles instead of being cut off.
		if(World.instance.lose && engineParticles != null){
			engineParticles.allowCompletion();
		}
	}
	
	public void renderSprite(SpriteBatch batch, float alpha){
		if(drawSprite != null){
			// The ship is no longer drawn once the game is lost.
			if(!World.instance.lose)
				drawSprite.draw(batch);
		
		}
	}
	
	@Override
	public void setAcceleration(){
		// Both components use the same value, so speedMulti 2 gives 2.6 on x and y.
		acceleration.set(speedMulti*1.3f,speedMulti*1.3f);
	}
	
	@Override
	public void setEnergyDrop(){
		energyDrop = 4;
	}

	@Override
	public void addOverlayScale(){
		overlayScale = 56;
	}
	@Override
	public void addEngineParticles(){
		engineParticles = Particles.engineParticlePoolLow.obtain();
		engineParticles.setEmittersCleanUpBlendFunction(false);
		Particles.particleList.add(engineParticles);
	}
	
	@Override
	public void addExplosionParticles(){
		explosionParticles = Particles.whiteExPool.obtain();
	}
	public void setEngineDistance(){
		// Ship numbers outside 0 to 5 keep the previous engineDistance.
		if(HangarScreen.choosenShipNumber == 0){
			engineDistance = 40;
		}else if(HangarScreen.choosenShipNumber == 1){
			engineDistance = 60;
		}else if(HangarScreen.choosenShipNumber == 2){
			engineDistance = 70;
		}else if(HangarScreen.choosenShipNumber == 3){
			engineDistance = 80;
		}else if(HangarScreen.choosenShipNumber == 4){
			engineDistance = 55;
		}else if(HangarScreen.choosenShipNumber == 5){
			engineDistance = 90;
		}
	}
}
