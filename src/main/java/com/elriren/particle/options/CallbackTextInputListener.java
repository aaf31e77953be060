/*
 * Listener for a text input dialog that copies the confirmed text into the given TextField;
 * cancelling leaves the field as it was.
 */
package com.elriren.particle.options;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class CallbackTextInputListener implements Input.TextInputListener {

    public TextField textField;

    public CallbackTextInputListener(TextField textField){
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
