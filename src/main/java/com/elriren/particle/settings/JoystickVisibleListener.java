/*
 * Turns each change of the joysticks-visible checkbox into an update of the shared visibility flag
 * and its saved copy, so a newly built OptionsScreen ticks or unticks the box to match.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.SaveManager;

/**
 * Copies the checkbox state into Settings.joystickVisible and the "joystickVisible" key. Both
 * branches play the same sound.
 */
final class JoystickVisibleListener extends ChangeListener {
	final OptionsScreen screen;

	JoystickVisibleListener(OptionsScreen screen) {
		this.screen = screen;
	}

    @Override
    public final void changed(ChangeEvent event, Actor actor) {


        // The state comes from OptionsScreen.joysticksVisibleBox rather than from the actor
        // argument, so this listener reads that box whichever actor fired the event.
        if (this.screen.joysticksVisibleBox.isChecked() == true) {
            Settings.joystickVisible = true;
            SaveManager.instance.putBoolean("joystickVisible",
                    true);
            SoundEffects.instance.playCollect();
        } else {
            Settings.joystickVisible = false;
            SaveManager.instance.putBoolean("joystickVisible",
                    false);
            SoundEffects.instance.playCollect();
        }
    }
}
