/*
 * Handles touches on the name field. On desktop it empties the field for direct typing; on other
 * platforms it opens the system text-input dialog and passes the result to a
 * TextFieldInputListener bound to this field.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class NameFieldListener extends ClickListener {
	final OptionsScreen screen;

	NameFieldListener(OptionsScreen screen) {
		this.screen = screen;
	}

    @Override
    public final boolean touchDown(InputEvent event, float x, float y,
                                   int pointer, int button) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.screen.nameField.setText("");

        } else {
            TextFieldInputListener textFieldInputListener = new TextFieldInputListener(
                    this.screen.nameField);
            // The dialog has the title "New Name:", empty initial text and a single-space hint.
            Gdx.input.getTextInput(textFieldInputListener, "New Name:", "",
                    " ");
        }
        return true;
    }
}
