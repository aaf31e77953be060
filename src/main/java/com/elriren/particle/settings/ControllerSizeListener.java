/*
 * Resizes the controller preview whenever the size slider moves, keeping it centred. The new scale
 * goes into Settings.controllerSize and into SaveManager under "controllerSize".
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.elriren.particle.bluetoothapi.SaveManager;

final class ControllerSizeListener extends ChangeListener {
    final OptionsScreen screen;

    ControllerSizeListener(OptionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        Settings.controllerSize = screen.controllerSizeSlider.getValue();
        this.screen.controllerButton
                .setSize(
                        this.screen.adBaseWidth * Settings.controllerSize,
                        this.screen.adBaseHeight * Settings.controllerSize);
        // The new size is centred on the fixed point (1625, adBaseY) by subtracting half of it; at
        // scale 2 the preview is 450 by 450 and lands at (1400, 165).
        this.screen.controllerButton.setPosition(
                        1625
                                - this.screen.controllerButton.getWidth() / 2,
                        this.screen.adBaseY
                                - (this.screen.controllerButton.getHeight() / 2));
        SaveManager.instance.putFloat("controllerSize",
                this.screen.controllerSizeSlider.getValue());

        Settings.controllerSize = this.screen.controllerSizeSlider.getValue();
    }
}
