/*
 * Handles the tilt side of the joystick choice. Ticking the tilt box clears the on-screen
 * joystick, enables tilt and plays the collect sound; unticking only disables tilt, silently.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.elriren.particle.audio.SoundEffects;

final class TiltJoystickListener extends ChangeListener {
	final OptionsScreen screen;

	TiltJoystickListener(OptionsScreen screen) {
		this.screen = screen;
	}

    @Override
    public final void changed(ChangeEvent event, Actor actor) {


        if (this.screen.tiltJoystickBox.isChecked() == true) {
            this.screen.updateTouchEffects(false);
            this.screen.setTiltJoystick(true);
            SoundEffects.instance.playCollect();
        } else {
            this.screen.setTiltJoystick(false);
        }
    }
}
