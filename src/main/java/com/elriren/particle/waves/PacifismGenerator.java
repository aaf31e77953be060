/*
 * Drives enemy waves that come from one corner of the screen at a time. Each update makes sure a
 * corner is chosen and keeps the preview marker, either a particle effect or a tinted sprite, on
 * that corner. It also counts down a timer that is shared with levelUp. After the start delay,
 * each time the timer runs out it levels up and spawns type 2 then type 1 enemies scattered inward
 * from the corner, as long as the enemy list is below the cap. It then clears positionFound so the
 * next update picks a new corner and preview.
 */
package com.elriren.particle.waves;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.Pong;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.units.DrawAtlas;
import com.elriren.particle.units.Energy;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.zutils.WebColors;

import java.util.Random;

public class PacifismGenerator {
	
	public boolean hardcoreGenerator;
	
	/**
	 * Milliseconds until the next wave; it starts at 0 and drops by the frame step each update, so
	 * the first wave fires as soon as the start delay has passed.
	 */
	public long counter;
	public long timeBetweenLevelUp = 10 * 1000;
	public static int borderDistance = 50;
	/**
	 * Cleared after every wave; while it is false, the next setPosition call picks a new corner
	 * and, with particles enabled, replaces the overlay effect.
	 */
	public boolean positionFound;
	public float spawnX, spawnY, spawnXOffset, spawnYOffset;
	/**
	 * Corner index 1 to 4 chosen by setPosition; calculatePositionOffset reads it to point each
	 * enemy's offset toward the inside of the screen.
	 */
	public int spawnPosition;
	
	public long timeBetweenEnemySpawn = 2 * 1000;
	public long startDuration = 1 * 1000;
	public int spawnNumber = 1;
	public int type1MaximalSpawn = 25;
	/**
	 * Changed in this class only by levelUp, which raises it at levels 40, 60, 80 and so on.
	 */
	public int type2SpawnAmount = 0;
	
	public Sprite drawSprite; /** shows the Preview of the coming spawn */
	
	public int level;
	public int maximalEnemies;
	
	private static Random rand = new Random();
	public long startTime;
	public long spawnedTime;
	public long leveledUpTime;
	
	public static Sprite overlaySprite;
	/**
	 * Loaded when the class initializes, so the asset must already be loaded in Assets.manager or
	 * get throws.
	 */
	public static Texture previewTexture = Assets.manager.get("ships/preview.png");
	public ParticleEffectPool.PooledEffect overlayParticles;
	
	public PacifismGenerator(boolean hardcoreGenerator) {
		this.hardcoreGenerator = hardcoreGenerator;
		
		// Static and reassigned by every constructor, so all instances share the sprite made last;
		// addOverlayParticles puts it on the effect's first emitter.
		overlaySprite = new Sprite(previewTexture);
		
		drawSprite = new Sprite(DrawAtlas.instance.preview);

		level = 0;
		spawnedTime = 0;
		leveledUpTime = 0;
		startTime = System.currentTimeMillis();
		maximalEnemies = 110;
		
		setPosition();
	}
	
	public void update() {
		long now = System.currentTimeMillis();
		
		setPosition();
		updatePreviewParticles();

		counter -= Play.instance.TIME_BETWEEN_UPDATES;
		
		// START LEVEL
		if(now - startTime > startDuration) {
			if(counter < 0) {
				// Reset before levelUp runs, so the shorter interval computed there only takes
				// effect from the following wave.
				counter = timeBetweenEnemySpawn;
				levelUp();
				
				int type1SpawnAmount = 0;
				
				// Uses the level after levelUp, so the first wave spawns one type 1 enemy and
				// waves stop growing at level 25.
				if(level > type1MaximalSpawn) {
					type1SpawnAmount = type1MaximalSpawn;
				} else {
					type1SpawnAmount = level;
				}
				
				// SPAWN ENEMIES
				// TYPE 2
				for(int i = 0; i < type2SpawnAmount; i++) {
					// Checked before each enemy, so a wave near the cap of 110 ships in playerList
					// entry 1 is cut short rather than skipped.
					if(World.instance.playerList.get(1).shipList.size < maximalEnemies) {
						calculatePositionOffset();
						
						Spawn.addPacifismEnemy(spawnX + spawnXOffset, spawnY + spawnYOffset, 2);
					}
				}
				
				// TYPE 1
				for(int i = 0; i < type1SpawnAmount; i++) {
					if(World.instance.playerList.get(1).shipList.size < maximalEnemies) { 
						calculatePositionOffset();
						
						Spawn.addPacifismEnemy(spawnX + spawnXOffset, spawnY + spawnYOffset, 1);
					}
				}
				
				spawnedTime = System.currentTimeMillis();
				positionFound = false;
			}
		}
	}
	
	
	/**
	 * Draws 0 to 125 on each axis, signed so the offset points from the chosen corner into the
	 * playfield; corner 3 at (width - 75, height - 75) gives both offsets in -125 to 0.
	 */
	private void calculatePositionOffset() {
		int distance = 125;

		if(spawnPosition == 1) {
			spawnXOffset = randomNumber(0, distance);
			spawnYOffset = randomNumber(0, distance);
		} else if(spawnPosition == 2) {
			spawnXOffset = randomNumber(0, distance);
			spawnYOffset = randomNumber(-distance, 0);
		} else if(spawnPosition == 3) {
			spawnXOffset = randomNumber(-distance, 0);
			spawnYOffset = randomNumber(-distance, 0);
		} else {
			spawnXOffset = randomNumber(-distance, 0);
			spawnYOffset = randomNumber(0, distance);
		}
	}

	/**
	 * Inclusive on both ends: randomNumber(-125, 0) calls nextInt(126) and adds -125, giving -125
	 * through 0.
	 */
	public static int randomNumber(int min, int max) {
		return rand.nextInt((max - min) + 1) + min;
	}
	
	
	private void setPosition() {
		// Acts only once per wave, even though update calls it every frame.
		if(positionFound == false) {
			positionFound = true;
			
			spawnPosition = Energy.randomNumber(1, 4);
			
			if(spawnPosition == 1) {
				spawnX = 75;
				spawnY = 75;
			} else if(spawnPosition == 2) {
				spawnX = 75;
				spawnY = Pong.height - 75;
			} else if(spawnPosition == 3) {
				spawnX = Pong.width - 75;
				spawnY = Pong.height - 75;
			} else {
				spawnX = Pong.width - 75;
				spawnY = 75;
			}
			
			if(Options.powerupAndGeneratorParticles == true) {
				addOverlayParticles();
			}
		}
	}
	
	/**
	 * Cuts the interval by 10 ms times the current level while the level is below 50, then raises
	 * the level. After 14 calls the interval is 2000 - 910 = 1090 ms, and the 15th call brings it
	 * to 950, which is clamped to 1000.
	 */
	public void levelUp() {
		// LEVEL REDUCING TIME
		if(level < 50) {
			timeBetweenEnemySpawn -= level * 10;
		}
		if(timeBetweenEnemySpawn < 1000) {
			timeBetweenEnemySpawn = 1000;
		}

		// CALCULATE SPAWN
		level++;
		
		// Both branches first fire at level 40, since level 20 fails the hardcore test level > 20;
		// after that, hardcore adds two type 2 enemies per wave every 20 levels and normal mode
		// adds one.
		if(hardcoreGenerator) {
			if(level > 20 && level % 20 == 0) {
				type2SpawnAmount += 2;
				
			}
		} else {
			if(level > 30 && level % 20 == 0) {
				type2SpawnAmount += 1;
			}
		}
	}
	
	public void updatePreviewParticles() {
		if(Options.powerupAndGeneratorParticles == true) {
			overlayParticles.setPosition(spawnX, spawnY);
			
		} else {
			// Subtracting half the size centers the sprite on the spawn point instead of placing
			// its corner there.
			drawSprite.setPosition(spawnX - drawSprite.getWidth() / 2, spawnY - drawSprite.getHeight() / 2);
		}
	}
	
	public void renderSprite(SpriteBatch batch, float interpolation) {
    	if(drawSprite != null) {
    		// Values of spawnNumber outside 1 to 5 leave the tint unchanged.
    		switch (spawnNumber) {
	    		case 1:
	    			drawSprite.setColor(WebColors.ROYAL_BLUE.get()); // royal blue
	    			break;
	    	    case 2:
	    	    	drawSprite.setColor(Color.MAGENTA);
	    	        break;
	    	    case 3:
	    	    	drawSprite.setColor(Color.YELLOW);
	    	        break;
	    	    case 4:
	    	    	drawSprite.setColor(Color.RED);
	    	        break;
	    	    case 5:
	    	    	drawSprite.setColor(Color.WHITE);
	    	        break;
	    	}
    		
    		drawSprite.draw(batch);
    	}
	}
	
	public void addOverlayParticles() {
		if(overlayParticles != null) {
			// Lets the previous effect finish its live particles instead of cutting it off.
			overlayParticles.allowCompletion();
		}
		
		// Sets the Particle Effekt according to spawnNumber
		switch (spawnNumber) {
    		case 1:
    			overlayParticles = Particles.energyOverlayPool.obtain();
    			break;
    			
    	    case 2:
    	    	overlayParticles = Particles.energyPurpleOverlayPool.obtain();
    	        break;
    	        
    	    case 3:
    	    	overlayParticles = Particles.energyYellowOverlayPool.obtain();
    	        break;
    	    case 4:
    	    	overlayParticles = Particles.energyRedOverlayPool.obtain();
    	        break;
    	        
    	    case 5:
    	    	overlayParticles = Particles.energyOrangeOverlayPool.obtain();
    	        break;
		}
		
		overlayParticles.setPosition(spawnX, spawnY);
		
		// emitter index for different Sprites
		overlayParticles.getEmitters().get(0).setSprites(Array.with(overlaySprite));
		overlayParticles.getEmitters().get(0).getXScale().setHigh(overlaySprite.getWidth());
		
		// With cleanup off, the emitters do not reset the batch blend function after drawing.
		overlayParticles.setEmittersCleanUpBlendFunction(false);
		
		Particles.spawnParticleList.add(overlayParticles);
	}
}
