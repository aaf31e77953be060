package com.elriren.particle.zutils;

import com.badlogic.gdx.graphics.Color;

/**
 * CSS named colours. get, getColor, toColor and a return the shared constant, which callers only
 * read; copy returns a new Color that may be changed.
 */
public enum WebColors {
	BLUE(0x0000ff), CRIMSON(0xdc143c), GOLD(0xffd700), GRAY(0x808080), GREEN(0x008000),
	INDIAN_RED(0xcd5c5c), LIGHT_BLUE(0xadd8e6), LIGHT_CORAL(0xf08080), LIGHT_GREEN(0x90ee90),
	ORANGE(0xffa500), ORANGE_RED(0xff4500), PURPLE(0x800080), RED(0xff0000),
	ROYAL_BLUE(0x4169e1), SKY_BLUE(0x87ceeb), WHITE(0xffffff), YELLOW(0xffff00);

	private final Color color;

	WebColors(int rgb) {
		color = new Color((rgb << 8) | 0xff);
	}

	public Color get() {
		return color;
	}

	public Color getColor() {
		return color;
	}

	public Color toColor() {
		return color;
	}

	public Color a() {
		return color;
	}

	public Color copy() {
		return color.cpy();
	}
}
