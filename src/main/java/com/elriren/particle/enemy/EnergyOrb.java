/*
 * Runs an energy pickup that appears at a random offset of up to 35 units on each axis from the
 * given point, drifts slowly with a random spin, starts blinking after a delay and removes itself
 * when its life runs out. The constructor picks a normal or crimson sprite and sets the timers.
 * Under one settings combination it also attaches a point light. Each update() lowers lifeTimer by
 * 33 and, once it goes negative, queues the orb into the GameWorld removal lists. collect() queues
 * it the same way and also pays out energy. The initialized flag makes sure only the first of
 * these two paths removes the orb.
 */
package com.elriren.particle.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;
import box2dLight.PointLight;

import java.util.Random;

public final class EnergyOrb extends Actor2 {

	/**
	 * One generator shared by every orb, used for the spawn offset, drift velocity and spin.
	 */
	private static Random random = new Random();

	/**
	 * Starts at 7000 and loses 33 on every update() call, so it first goes negative on the 213th
	 * call (7000 - 212*33 = 4, then -29).
	 */
	public long lifeTimer;
	public static Texture energyTexture = Assets.manager.get("ships/energy.png"); 
	public static float radius2 = 12f;

	public boolean collected;
	/**
	 * Counts the draws made while blinking; draw() wraps it back to 0 after it passes 3.
	 */
	public int blinkCount;

	public boolean crimson;


	public float baseRadius = 12;
	public float pulseScale = 1.1f;
	public float drift = 3;

	public long expiryTime; // ms after spawning when the orb starts blinking

	public PointLight glow;

	public long spawnTime; // in ms

	public float spinSpeed;


	public EnergyOrb(float x, float y, int type, boolean crimson) {

		// randomInt(-35, 35) is inclusive at both ends, so each axis moves by a whole number from
		// -35 to 35.
		super(x + randomInt(-35, 35), y + randomInt(-35, 35), 20, type, energyTexture);
		
		if(GameScreen.instance.mode == 3 || GameScreen.instance.mode == 5 || GameScreen.instance.mode == 6){
			radius2 = 20f;
		} else
			radius2 = 20f;

		this.crimson = crimson;
		
		if(crimson)
			this.sprite = new Sprite(ShipAtlas.instance.energyHardcore);
		else
			this.sprite = new Sprite(ShipAtlas.instance.energy);

		sprite.setScale(1f);

		this.lifeTimer = 7 * 1000;
		this.expiryTime = (long) (3.5f * 1000);
		// lifeTimer counts update() calls, while expiryTime is compared with the wall clock in
		// update(), so blinking and removal run on different clocks.
		this.radius = 1000f;

		// Each velocity component is drawn from [-0.5, 0.5), giving a slow drift; spinSpeed uses
		// the same range in degrees per draw.
		velocity.x = random.nextFloat()*1 - 0.5f;
	    velocity.y = random.nextFloat()*1 - 0.5f;
		spinSpeed = random.nextFloat() - 0.5f;
		
		

		// glow exists only when this condition holds. update() and collect() test the same
		// condition before touching glow, because otherwise it stays null.
		if((Settings.extremeMode || Settings.performanceMode) && Settings.grid){
			
			if(crimson){
			glow = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, WebColors.CRIMSON.copy(), 60, 1, 1);
			glow.setXray(true);
			glow.setPosition(center);
			}else {
				glow = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(0.19607843f, 0.8039216f, 0.19607843f, 0.6f),  60, 1, 1);
				glow.setXray(true);
				glow.setPosition(center);
			}
		}


		this.rotatesSprite = false;
		this.spawnTime = System.currentTimeMillis();
		


	}

	/**
	 * Returns a value in [num1, num2] inclusive: for (-35, 35), nextInt(71) gives 0..70, and
	 * subtracting 35 gives -35..35. num2 must not be below num1, or nextInt receives a
	 * non-positive bound and throws.
	 */
	public static int randomInt(int num1, int num2){
		return random.nextInt(num2 - num1 + 1) + num1;


	}

	@Override
	public final void update() {
		super.update();

		// Subtracts a fixed 33 per call, whatever the real frame time is.
		lifeTimer -= 33;

		// The initialized check stops the orb being queued twice, including when collect() has
		// already removed it.
		if (lifeTimer < 0 && initialized) {

			if((Settings.extremeMode || Settings.performanceMode) && Settings.grid)
				glow.remove();
			initialized = false;
			GameWorld.removedEnergyOrbs.add(this);
			GameWorld.sharedObjectBuffer.add(this);

		}

		// Once more than expiryTime (3500 ms) has passed since spawnTime, collected is set, and it
		// is this flag that switches draw() into blinking.
		if(System.currentTimeMillis() - spawnTime > expiryTime){

			//Starts blinking
			collected = true;
		}


		if((Settings.extremeMode || Settings.performanceMode) && Settings.grid)
			glow.setPosition(center);


	}

	
	@Override
	public final void draw(SpriteBatch batch) {

		if(!collected){



				// Normal drawing keeps the scale of 1 set in the constructor.
				this.sprite.rotate(spinSpeed);
				this.sprite.draw(batch); //draw the particle

			}else {
				{

					this.sprite.rotate(spinSpeed);


					// Trace with blinkCount at 0..3: each draw happens at 0.8 and is followed by
					// setScale(0.4). At blinkCount 4 the sprite is drawn at the leftover 0.4 and
					// the count resets. The pattern is four frames at 0.8, then one at 0.4.
					if(blinkCount > 3) {
						this.sprite.draw(batch); //draw the particle
						blinkCount = 0;
					} else {
						this.sprite.setScale(0.8f);
						this.sprite.draw(batch); //draw the particle
						blinkCount++;
						this.sprite.setScale(0.4f);
					}
				}

			}
		}

		/**
		 * Has an effect only while initialized is set, so repeated calls pay out once. It adds
		 * drift (3) energy and one multiplier step, adds one redEnergy for crimson orbs, plays the
		 * first power-up sound at half volume and removes the light.
		 */
		public final void collect() {


		if(initialized){
			initialized = false;
			GameWorld.removedEnergyOrbs.add(this);
			GameWorld.sharedObjectBuffer.add(this);
			GameWorld.instance.restoreEnergy(drift);
			GameWorld.instance.multiplier += 1;
			if(crimson)
				GameWorld.instance.redEnergy += 1;
			
			if(Settings.sound)
				SoundEffects.instance.powerups.get(0).play(0.5f);
			
			if((Settings.extremeMode || Settings.performanceMode) && Settings.grid){
				glow.remove();
			}
			
			
		}
	}
	
	
}
