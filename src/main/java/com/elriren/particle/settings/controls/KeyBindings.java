/*
 * Holds the controller bindings as static fields shared across the game, each an axis index plus a
 * flag for whether the positive direction triggers it; every binding starts at axis 0 with the
 * flag false.
 */
package com.elriren.particle.settings.controls;

public final class KeyBindings {
	
	public static int upKey = 0;
	public static int leftKey = 0;
	public static int rightKey = 0;
	public static int downKey = 0;
	
	/**
	 * ControlsInputListener.axisMoved writes these pairs, and ControlsScreen reads them to label
	 * its buttons.
	 */
	public static int leftAxis = 0;
	public static boolean leftPositive = false;

	public static int rightAxis = 0;
	public static boolean rightPositive = false;
	
	public static int upAxis = 0;
	public static boolean upPositive = false;
	
	public static int downAxis = 0;
	public static boolean downPositive = false;
	
	public static int aimLeftAxis = 0;
	public static boolean aimLeftPositive = false;

	public static int aimRightAxis = 0;
	public static boolean aimRightPositive = false;
	
	public static int aimUpAxis = 0;
	public static boolean aimUpPositive = false;
	
	public static int aimDownAxis = 0;
	public static boolean aimDownPositive = false;
	
}
