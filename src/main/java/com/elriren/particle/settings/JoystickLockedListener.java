/*
 * Keeps the locked-joystick preference in step with its checkbox. Each change event reads the
 * box's current checked state, not the event, and plays the collect sound whichever way the box
 * went.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.SaveManager;

/**
 * Copies the checkbox state into Settings.joystickFixed, saved under the same key.
 */
final class JoystickLockedListener extends ChangeListener {
	final OptionsScreen screen;

	JoystickLockedListener(OptionsScreen screen) {
		this.screen = screen;
	}

    @Override
    public final void changed(ChangeEvent event, Actor actor) {

        // The actor argument is unused; the state is read from joysticksLockedBox through the
        // screen.
        if (this.screen.joysticksLockedBox.isChecked() == true) {
            Settings.joystickFixed = true;
            SaveManager.instance.putBoolean("joystickFixed",
                    true);
            SoundEffects.instance.playCollect();
        } else {
            Settings.joystickFixed = false;
            SaveManager.instance.putBoolean("joystickFixed",
                    false);
            SoundEffects.instance.playCollect();
        }
    }
}
