/*
 * Keeps the on-screen joystick and tilt options from both being on. Ticking the on-screen box
 * stores it as enabled and switches tilt off; unticking only stores it as disabled.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.elriren.particle.audio.SoundEffects;

final class OnScreenJoystickListener extends ChangeListener {
	final OptionsScreen screen;

	OnScreenJoystickListener(OptionsScreen screen) {
		this.screen = screen;
	}

    @Override
    public final void changed(ChangeEvent event, Actor actor) {


        if (this.screen.onScreenJoystickBox.isChecked() == true) {
            this.screen.updateTouchEffects(true);
            this.screen.setTiltJoystick(false);
            // Only enabling plays the collect sound; unticking is silent.
            SoundEffects.instance.playCollect();
        } else {
            this.screen.updateTouchEffects(false);
        }
    }
}
