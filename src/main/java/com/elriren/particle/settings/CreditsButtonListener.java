/*
 * Opens the credits through OptionsScreen.openCredits when a touch on the credits button ends;
 * touchDown returns true only to claim the touch, so the release is delivered to touchUp.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class CreditsButtonListener extends InputListener {
	final OptionsScreen screen;

	CreditsButtonListener(OptionsScreen screen) {
		this.screen = screen;
	}

    @Override
    public final boolean touchDown(InputEvent event, float x, float y,
                                   int pointer, int button) {
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y,
                              int pointer, int button) {
        this.screen.openCredits();
    }
}
