/*
 * Copies text from the platform's text input dialog into the given TextField, replacing its
 * content; cancelling the dialog leaves the field unchanged.
 */
package com.elriren.particle.highscore;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class MyTextInputListener implements Input.TextInputListener{
	
	public TextField textField;
	
	public MyTextInputListener(TextField textField){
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
