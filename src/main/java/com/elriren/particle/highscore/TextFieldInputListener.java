/*
 * Writes the text entered in a platform text-input dialog into the TextField given at
 * construction; cancelling leaves the field unchanged.
 */
package com.elriren.particle.highscore;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class TextFieldInputListener implements Input.TextInputListener {

    public TextField field;


    public TextFieldInputListener(TextField field) {
        super();
        this.field = field;
    }


    @Override
    public void input(String text) {
        field.setText(text);
    }


    @Override
    public void canceled() {

    }
}
