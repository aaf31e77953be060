/*
 * Spawns enemy shapes at random points on a timer, while a separate level clock raises the
 * difficulty. After a one-second start delay, each time the spawn counter runs out the generator
 * picks a position and shape type, may turn it into a group event, and spawns it. In challenge
 * mode only events are chosen. levelUp recolors the border at set levels and, for generators built
 * with spawnAdditionalGenerators, adds child generators to the world list. Children are built with
 * that flag off, so they never create more generators.
 */
package com.elriren.particle.waves;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.Pong;
import com.elriren.particle.units.DrawAtlas;
import com.elriren.particle.units.Energy;
import com.elriren.particle.units.Shape;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.WebColors;

public class ShapesGenerator {
	
	public boolean hardcoreGenerator;
	public boolean spawnAdditionalGenerators;
	public boolean challengeMode;
	
	/**
	 * Starts at 0, so the first spawn happens on the first update after the start delay.
	 */
	public long counter;
	public long timeBetweenLevelUpBaseValue = 2 * 1000;
	/**
	 * This works because the base value is declared and initialized just above; updateLevel
	 * reloads it after each level, so one level passes every 2000 ms of simulation steps.
	 */
	public long timeBetweenLevelUp = timeBetweenLevelUpBaseValue;
	/**
	 * Margin used by searchRandomPosition, which keeps random spawns at least 90 units from each
	 * edge.
	 */
	public static int borderDistance = 90;
	public float spawnX, spawnY, spawnXOffset, spawnYOffset;
	public int spawnPosition;
	/**
	 * Start delay, measured on the system clock from startTime, before any spawning or leveling
	 * begins.
	 */
	public long spawnInterval = 1 * 1000;
	public int spawnNumber; // 1 = Pinwheels, 2 = Diamonds, 3 = Triangles, 4 = square, 5 = snake, 6 = Circle Event, 7 = Square Event, 8 = Snake Event, 9 = Triangle Event
	public int snakes; // spawns left until another snake may appear
	
	public Sprite drawSprite; /** shows the Preview of the coming spawn */
	
	public int level;
	public int maximalEnemies;
	public long timeBetweenEnemySpawn;
	public long durationUntilNextEvent; /** cooldown until the next event may trigger */
	
	public long startTime;
	
	public static Sprite overlaySprite;
	public static Texture previewTexture = Assets.manager.get("ships/preview.png");
	
	// Levels
	public static final int orangeLevel = 50;
	public static final int redLevel = 100;
	
	public ShapesGenerator(boolean hardcoreGenerator, boolean spawnAdditionalGenerators, boolean challengeMode) {
		this.hardcoreGenerator = hardcoreGenerator;
		this.spawnAdditionalGenerators = spawnAdditionalGenerators;
		this.challengeMode = challengeMode;
		
		overlaySprite = new Sprite(previewTexture);
		
		drawSprite = new Sprite(DrawAtlas.instance.preview);

		level = 0;
		startTime = System.currentTimeMillis();
		maximalEnemies = 110;
		
		// Challenge mode uses the same 6500 ms interval either way; otherwise hardcore spawns
		// every 3500 ms and normal mode every 4000 ms.
		if(hardcoreGenerator) {
			if(challengeMode) {
				timeBetweenEnemySpawn = 6500;
			} else {
				timeBetweenEnemySpawn = 3500;
			}
		} else {
			if(challengeMode) {
				timeBetweenEnemySpawn = 6500;
			} else {
				timeBetweenEnemySpawn = 4000;
			}
		}
		
		// Gives the preview sprite a position before the first update.
		searchRandomPosition();
	}
	
	public void update() {
		long now = System.currentTimeMillis();
		
		updatePreviewParticles();
		
		// COUNTER
		counter -= Play.instance.TIME_BETWEEN_UPDATES;
		// Ticks from construction, including during the start delay, so it is already negative by
		// the time events first become possible.
		durationUntilNextEvent -= Play.instance.TIME_BETWEEN_UPDATES;
		
		if(now - startTime > spawnInterval) {
			if(counter < 0) {
				// The counter restarts before spawning, so the spawn interval stays fixed; the
				// level only changes which types and events can appear.
				counter = timeBetweenEnemySpawn;
				
				if(challengeMode) { // CHALLENGES
					// Challenge mode skips position and type selection. Events 6 to 8 choose their
					// own corner and event 9 uses a fixed column, so spawnX and spawnY keep the
					// values last set.
					spawnNumber = Energy.randomNumber(6, 9);
				} else { // STANDARD 1-5
					// Order matters: checkEvents may overwrite the type picked just before it.
					searchRandomPosition();
					searchRandomSpawnNumber();
					checkEvents();
				}
			
				switch (spawnNumber) {
					case 1:
						// Types 1 to 4 respect the 110-ship cap on playerList entry 1; snakes and
						// events are spawned without that check.
						if(World.instance.playerList.get(1).shipList.size < maximalEnemies) {
							// Shapes spawn hard when the generator is hardcore or the level has
							// reached redLevel (100).
							Spawn.addPinwheel(spawnX, spawnY, (hardcoreGenerator || level >= redLevel) ? true : false);
						}
			    	    break;
			    	    
			    	case 2:
			    		if(World.instance.playerList.get(1).shipList.size < maximalEnemies) {
			    			Spawn.addDiamond(spawnX, spawnY, (hardcoreGenerator || level >= redLevel) ? true : false);
			    		}
			    		break;
			    		
			    	case 3:
			    		if(World.instance.playerList.get(1).shipList.size < maximalEnemies) {
			    			Spawn.addTriangle(spawnX, spawnY, (hardcoreGenerator || level >= redLevel) ? true : false);
			    		}
			    		break;
			    		
			    	case 4:
			    		if(World.instance.playerList.get(1).shipList.size < maximalEnemies) {
			    			Spawn.addSquare(spawnX, spawnY, (hardcoreGenerator || level >= redLevel) ? true : false);
			    		}
			    		break;
			    		
			    	case 5:
			    		if(level >= orangeLevel) {
			    			Spawn.addSnake(spawnX, spawnY, true);
			    		} else {
			    			Spawn.addSnake(spawnX, spawnY, hardcoreGenerator);
			    		}
			    		break;
			    		
			    	case 6: // CIRCLE EVENT
			    		spawnEventCircles();
			    		break;
			    		
			    	case 7: // SQUARE EVENT
			    		spawnEventSquares();
			    		break;
			    		
			    	case 8: // SNAKE EVENT
			    		spawnEventSnakes();
			    		break;
			    		
			    	case 9: // TRIANGLE EVENT
			    		spawnEventTriangles();
			    		break;
				}
			}
			
			// UPDATE LEVEL
			updateLevel();
		}
	}
	
	/**
	 * Lowers the snake cooldown on every call, then picks a type. Below level 20 only types 1 to 4
	 * are possible. From level 20 on, type 5 can be picked only when the cooldown is 0, and
	 * picking it adds 6. Trace: a snake sets 6, the next five calls leave 5 down to 1 and exclude
	 * snakes, and the sixth call reaches 0 and allows one again.
	 */
	public void searchRandomSpawnNumber() {
		// SNAKE
		if(snakes > 0) {
			snakes -= 1;
		}
		
		if(level < 20) {
			spawnNumber = Energy.randomNumber(1, 4);
		} else {
			if(snakes == 0) {
				spawnNumber = Energy.randomNumber(1, 5);
			} else {
				spawnNumber = Energy.randomNumber(1, 4);
			}
			
			if(spawnNumber == 5) {
				snakes += 6;
			}
		}
	}
	
	/**
	 * Tries the four events in order of unlock level (above 35, 55, 65 and 85), each on a roll of
	 * 1 to 100 that must be below 10. A success sets the cooldown positive, so the later checks in
	 * the same call fail and at most one event starts per spawn. The cooldown is 35 s for hardcore
	 * and 55 s otherwise.
	 */
	public void checkEvents() {
		if(level > 35) {
			if(durationUntilNextEvent < 0) {
				int eventTrigger = Energy.randomNumber(1, 100);
				
				if(eventTrigger < 10) { // CIRCLE EVENT
					spawnNumber = 6;
					
					if(hardcoreGenerator) {
						durationUntilNextEvent = 35 * 1000;
					} else {
						durationUntilNextEvent = 55 * 1000;
					}
					
				}
			}
		}
		
		if(level > 55) {
			if(durationUntilNextEvent < 0) {
				int eventTrigger = Energy.randomNumber(1, 100);
				
				if(eventTrigger < 10) { // SQUARE EVENT
					spawnNumber = 7;
					
					if(hardcoreGenerator) {
						durationUntilNextEvent = 35 * 1000;
					} else {
						durationUntilNextEvent = 55 * 1000;
					}
					
				}
			}
		}
		
		if(level > 65) {
			if(durationUntilNextEvent < 0) {
				int eventTrigger = Energy.randomNumber(1, 100);
				
				if(eventTrigger < 10) { // SNAKE EVENT
					spawnNumber = 8;
					
					if(hardcoreGenerator) {
						durationUntilNextEvent = 35 * 1000;
					} else {
						durationUntilNextEvent = 55 * 1000;
					}
					
				}
			}
		}
		
		if(level > 85) {
			if(durationUntilNextEvent < 0) {
				int eventTrigger = Energy.randomNumber(1, 100);
				
				if(eventTrigger < 10) { // TRIANGLE EVENT
					spawnNumber = 9;
					
					if(hardcoreGenerator) {
						durationUntilNextEvent = 35 * 1000;
					} else {
						durationUntilNextEvent = 55 * 1000;
					}
					
				}
			}
		}
	}
	
	/**
	 * Drops 12 circles in hardcore (10 otherwise), scattered inward from one random corner.
	 */
	public void spawnEventCircles() {
		int eventAmount;
		
		if(hardcoreGenerator) {
			eventAmount = 12;
		} else {
			eventAmount = 10;
		}
		
		setCornerPosition();
		for(int i = 0; i < eventAmount; i++) {
        	calculatePositionOffset();
        	
        	Spawn.addCircle(spawnX + spawnXOffset, spawnY + spawnYOffset, (hardcoreGenerator || level >= redLevel) ? true : false);
        }
	}
	
	public void spawnEventSquares() {
		int eventAmount;
		
		if(hardcoreGenerator) {
			eventAmount = 5;
		} else {
			eventAmount = 10;
		}
		
		setCornerPosition();
		for(int i = 0; i < eventAmount; i++) {
        	calculatePositionOffset();
        	
        	Spawn.addSquare(spawnX + spawnXOffset, spawnY + spawnYOffset, (hardcoreGenerator || level >= redLevel) ? true : false);
        }
	}
	
	/**
	 * Ignores the spawn point; hardcore and normal mode both spawn 10.
	 */
	public void spawnEventTriangles() {
		int eventAmount;
		
		if(hardcoreGenerator) {
			eventAmount = 10;
		} else {
			eventAmount = 10;
		}
		
		// Places a column at x = 50 with y = 85, 185, up to 985, each shape moving right at speed
		// 1 along x.
		for(int i = 0; i < eventAmount; i++) {
			Shape ship = new Shape(50, i * 100 + 85, 1, false, 4, (hardcoreGenerator || level >= redLevel) ? true : false);
			
			ship.velocity.x = 1;
			ship.velocity.y = 0;
			
			// Added straight to the ship list, without going through Spawn or the enemy cap.
			World.instance.playerList.get(1).shipList.add(ship);
        }
	}
	
	/**
	 * Hardcore spawns 3 snakes instead of 5; they are hard from orangeLevel on, or always in
	 * hardcore.
	 */
	public void spawnEventSnakes() {
		int eventAmount;
		
		if(hardcoreGenerator) {
			eventAmount = 3;
		} else {
			eventAmount = 5;
		}
		
		setCornerPosition();
		for(int i = 0; i < eventAmount; i++) {
        	calculatePositionOffset();
        	
        	if(level >= orangeLevel) {
        		Spawn.addSnake(spawnX + spawnXOffset, spawnY + spawnYOffset, true);
        	} else {
        		Spawn.addSnake(spawnX + spawnXOffset, spawnY + spawnYOffset, hardcoreGenerator);
        	}
        }
	}
	
	/**
	 * Overwrites spawnX and spawnY with a corner 75 units in from both edges, so the preview
	 * sprite moves there on the next update.
	 */
	private void setCornerPosition() {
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
	}
	
	/**
	 * Draws 0 to 125 on each axis, with signs that point from the current corner into the
	 * playfield; after corner 1 at (75, 75) both offsets are positive.
	 */
	private void calculatePositionOffset() {
		int distance = 125;

		if(spawnPosition == 1) {
			spawnXOffset = Energy.randomNumber(0, distance);
			spawnYOffset = Energy.randomNumber(0, distance);
		} else if(spawnPosition == 2) {
			spawnXOffset = Energy.randomNumber(0, distance);
			spawnYOffset = Energy.randomNumber(-distance, 0);
		} else if(spawnPosition == 3) {
			spawnXOffset = Energy.randomNumber(-distance, 0);
			spawnYOffset = Energy.randomNumber(-distance, 0);
		} else {
			spawnXOffset = Energy.randomNumber(-distance, 0);
			spawnYOffset = Energy.randomNumber(0, distance);
		}
	}
	
	/**
	 * Counts down in simulation steps; when it runs out it restarts from the 2000 ms base and
	 * raises the level.
	 */
	public void updateLevel() {
		timeBetweenLevelUp -= Play.instance.TIME_BETWEEN_UPDATES;
		
		if(timeBetweenLevelUp < 0) {
			timeBetweenLevelUp = timeBetweenLevelUpBaseValue;
			
			levelUp();
		}
	}
	
	public void levelUp() {
		level += 1;
		
		// Uses border color index 0 at level 1, 1 at orangeLevel and 2 at redLevel.
		if(level == 1) {
			WorldRenderer.instance.manipulateBorderColors(0);
		} else if(level == orangeLevel) {
			WorldRenderer.instance.manipulateBorderColors(1);
		} else if(level == redLevel) {
			WorldRenderer.instance.manipulateBorderColors(2);
		}
		
		// Normal mode adds children at levels 1, 2, 5, 7, 10, 15, 20, 25, 30, 35 and 40, eleven in
		// all; challenge mode adds them at 5, 10, 20, 30 and 40, five in all.
		if(spawnAdditionalGenerators == true) {
			// Create new Shape Generator
			if((challengeMode == false && level == 1) || (challengeMode == true && level == 5)) {
				createAdditionalGenerator();
			}
			if((challengeMode == false && level == 2) || (challengeMode == true && level == 10)) {
				createAdditionalGenerator();
			}
			if((challengeMode == false && level == 5) || (challengeMode == true && level == 20)) {
				createAdditionalGenerator();
			}
			if((challengeMode == false && level == 7) || (challengeMode == true && level == 30)) {
				createAdditionalGenerator();
			}
			if((challengeMode == false && level == 10) || (challengeMode == true && level == 40)) {
				createAdditionalGenerator();
			}
			if(challengeMode == false && level == 15) {
				createAdditionalGenerator();
			}
			if(challengeMode == false && level == 20) {
				createAdditionalGenerator();
			}
			if(challengeMode == false && level == 25) {
				createAdditionalGenerator();
			}
			if(challengeMode == false && level == 30) {
				createAdditionalGenerator();
			}
			if(challengeMode == false && level == 35) {
				createAdditionalGenerator();
			}
			if(challengeMode == false && level == 40) {
				createAdditionalGenerator();
			}
			
		}
	}
	
	/**
	 * The child copies the hardcore and challenge settings and starts at level 0 with its own
	 * timers and start delay. It is built with spawnAdditionalGenerators false, so it cannot add
	 * generators itself.
	 */
	public void createAdditionalGenerator() {
		ShapesGenerator shapesGenerator = new ShapesGenerator(hardcoreGenerator, false, challengeMode);
		World.instance.shapesGeneratorList.add(shapesGenerator);
	}
	
	private void searchRandomPosition() {
		spawnX = Energy.randomNumber(borderDistance, (int) Pong.width - borderDistance);
		spawnY = Energy.randomNumber(borderDistance, (int) Pong.height - borderDistance);
	}
	
	public void updatePreviewParticles() {
		// Centers the preview sprite on the current spawn point by subtracting half its width and
		// height.
		drawSprite.setPosition(spawnX - drawSprite.getWidth() / 2, spawnY - drawSprite.getHeight() / 2);
	}
	
	public void renderSprite(SpriteBatch batch, float interpolation) {
    	if(drawSprite != null) {
    		// Types 7 to 9 have no case, so the sprite keeps the tint it was given last.
    		switch (spawnNumber) {
	    		case 1:
	    			drawSprite.setColor(Color.GREEN);
	    			break;
	    		case 2:
	    			drawSprite.setColor(Color.MAGENTA);
	    			break;
	    			
	    		case 3:
	    			drawSprite.setColor(Color.YELLOW);
	    			break;
	    			
	    		case 4:
	    			drawSprite.setColor(WebColors.INDIAN_RED.get());
	    			break;
	    	    
	    		case 5:
	    			drawSprite.setColor(WebColors.SKY_BLUE.get());
	    			break;
	    			
	    		case 6:
	    			drawSprite.setColor(Color.WHITE);
	    			break;
	    	}
    		
    		drawSprite.draw(batch);
    	}
	}
}
