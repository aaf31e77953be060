/*
 * A text-less TextButton that carries the country code of its flag, which is read when the player
 * picks it.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;

public final class FlagButton extends TextButton {

	public String countryCode = "";

	public FlagButton(String countryCode, TextButtonStyle style) {
		super("", style);
		this.countryCode = countryCode;

	}

}
