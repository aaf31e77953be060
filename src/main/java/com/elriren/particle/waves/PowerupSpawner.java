/*
 * Drops a powerup at a random point away from the screen edges each time a countdown expires; the
 * mode given to the constructor sets both the countdown length and the kind of powerup.
 */
package com.elriren.particle.waves;

import com.elriren.particle.game.Pong;
import com.elriren.particle.units.Energy;
import com.elriren.particle.units.Powerup;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;

public class PowerupSpawner {
	
	public long counter;
	public long timeBetweenPowerup;
	public static int borderDistance = 100;

	public int modus;
	
	public PowerupSpawner(int modus) {
		this.modus = modus;
		
		if(modus == 1) {
			timeBetweenPowerup = 10 * 1000;
		} else if(modus == 2) {
			timeBetweenPowerup = 3 * 1000;
		} else if(modus == 3) {
			timeBetweenPowerup = 10 * 1000;
		} else if(modus == 4) {
			timeBetweenPowerup = 30 * 1000;
		} else if(modus == 5) {
			timeBetweenPowerup = 2500;
		} else if(modus == 6) {
			timeBetweenPowerup = 30 * 1000;
		}
		// Starting the counter full means the first powerup appears one interval after creation,
		// not on the first update.
		counter = timeBetweenPowerup;
	}
	
	public void update() {
		// COUNTER
		counter -= Play.instance.TIME_BETWEEN_UPDATES;
		
		float x, y;
		
		if(counter < 0) {
			counter = timeBetweenPowerup;
			
			// Keeps the powerup at least borderDistance (100) away from every edge.
			x = Energy.randomNumber(borderDistance, (int) Pong.width - borderDistance);
			y = Energy.randomNumber(borderDistance, (int) Pong.height - borderDistance);
			
			Powerup powerup = null;
			int powerupNumber;
			
			// Modes 2 and 5 always spawn kind 4 with the extra flag set; modes 1, 3, 4 and 6 draw
			// a kind from 1 to 3.
			if(modus == 2 || modus == 5) {
				powerupNumber = 4;
				powerup = new Powerup(x, y, powerupNumber, true);
			} else if(modus == 1 || modus == 3) {
				powerupNumber = Energy.randomNumber(1, 3);
				powerup = new Powerup(x, y, powerupNumber);
			} else if(modus == 4 || modus == 6) {
				powerupNumber = Energy.randomNumber(1, 3);
				powerup = new Powerup(x, y, powerupNumber);
			}
			
			World.instance.powerupList.add(powerup);
		}
	}
}
