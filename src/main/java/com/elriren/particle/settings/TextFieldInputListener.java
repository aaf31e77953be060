/*
 * Copies text entered in a libGDX text-input dialog into the wrapped TextField. Cancelling leaves
 * the field unchanged.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class TextFieldInputListener implements TextInputListener {

	public TextField textField;

	public TextFieldInputListener(TextField textField) {
		this.textField = textField;
	}

	@Override
	public void input(String text) {
		textField.setText(text);
	}

	@Override
	public void canceled() {
		
	}
}
