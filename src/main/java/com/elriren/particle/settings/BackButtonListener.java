/*
 * Plays the back sound as soon as the back button is pressed, and leaves the options screen
 * through OptionsScreen.onBack once the touch is released.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.elriren.particle.audio.SoundEffects;

final class BackButtonListener extends InputListener {
	final OptionsScreen screen;

	BackButtonListener(OptionsScreen screen) {
		this.screen = screen;
	}

    @Override
    public final boolean touchDown(InputEvent event, float x, float y,
                                   int pointer, int button) {

        SoundEffects.instance.playBack();

        // Returning true keeps the touch with this listener, so touchUp is delivered.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y,
                              int pointer, int button) {
        this.screen.onBack();
    }
}
