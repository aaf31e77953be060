/*
 * Static helpers that each build one unit at the given position and append it to the ship list of
 * the player at index 1 of World.instance.playerList. Nothing is returned, so a caller reaches the
 * new unit only through that list. Every helper needs playerList to hold an entry at index 1.
 */
package com.elriren.particle.waves;

import com.elriren.particle.units.PacifismEnemy;
import com.elriren.particle.units.Shape;
import com.elriren.particle.units.SnakeEnemy;
import com.elriren.particle.world.World;

public class Spawn {
	
	/**
	 * The five plain shape helpers differ only in the fifth Shape argument (1 to 5 in method
	 * order); hardcoreMode is passed through unchanged.
	 */
	public static void addPinwheel(float x, float y, boolean hardcoreMode) {
		Shape pinwheel = new Shape(x, y, 1, false, 1, hardcoreMode);
		World.instance.playerList.get(1).shipList.add(pinwheel);
	}
	
	public static void addDiamond(float x, float y, boolean hardcoreMode) {
		Shape diamond = new Shape(x, y, 1, false, 2, hardcoreMode);
		World.instance.playerList.get(1).shipList.add(diamond);
	}
	
	public static void addSquare(float x, float y, boolean hardcoreMode) {
		Shape square = new Shape(x, y, 1, false, 3, hardcoreMode);
		World.instance.playerList.get(1).shipList.add(square);
	}
	
	public static void addTriangle(float x, float y, boolean hardcoreMode) {
		Shape triangle = new Shape(x, y, 1, false, 4, hardcoreMode);
		World.instance.playerList.get(1).shipList.add(triangle);
	}
	
	public static void addCircle(float x, float y, boolean hardcoreMode) {
		Shape circle = new Shape(x, y, 1, false, 5, hardcoreMode);
		World.instance.playerList.get(1).shipList.add(circle);
	}
	
	/**
	 * Builds the same Shape as addCircle but sets deathSpawnUnitHalfDamage before the add, so the
	 * unit is never in the list without the flag.
	 */
	public static void addDeathSpawnCircle(float x, float y, boolean hardcoreMode) {
		Shape circle = new Shape(x, y, 1, false, 5, hardcoreMode);
		circle.deathSpawnUnitHalfDamage = true;
		World.instance.playerList.get(1).shipList.add(circle);
	}
	
	public static void addSnake(float x, float y, boolean hardcore) {
		SnakeEnemy s = new SnakeEnemy(x, y, 1, false, hardcore);
		World.instance.playerList.get(1).shipList.add(s);
	}
	/**
	 * Unlike the other helpers, this takes a type that is forwarded to PacifismEnemy, and it
	 * passes no hardcore flag.
	 */
	public static void addPacifismEnemy(float x, float y, int type) {
		PacifismEnemy pEnemy = new PacifismEnemy(x, y, 1, false, type);
		World.instance.playerList.get(1).shipList.add(pEnemy);
	}

}
