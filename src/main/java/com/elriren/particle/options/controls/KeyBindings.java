/*
 * Holds the current bindings as mutable static fields read across the program: key codes, movement
 * and aiming axis indices, button codes and per-axis sign flags.
 */
package com.elriren.particle.options.controls;

public class KeyBindings {

	public static int upKey,downKey, leftKey, rightKey;
	
	public static int AXIS_UP, AXIS_RIGHT, AXIS_LEFT, AXIS_DOWN;

	public static int AXIS_UP_FIRE, AXIS_RIGHT_FIRE, AXIS_DOWN_FIRE, AXIS_LEFT_FIRE;
	
	public static int aButton, bButton, xButton;
	

	public static boolean AXIS_UP_POSITIVE,AXIS_RIGHT_POSITIVE, AXIS_DOWN_POSITIVE, AXIS_LEFT_POSITIVE;
	public static boolean AXIS_UP_FIRE_POSITIVE, AXIX_RIGHT_FIRE_POSITIVE, AXIS_DOWN_FIRE_POSITIVE, AXIS_LEFT_FIRE_POSITIVE;
	
}
