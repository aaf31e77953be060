package com.elriren.particle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Sends the player back to the menu when the button is released.
 */
final class MenuListener extends InputListener {

    /**
     * Creates a new MenuListener. Needs a reference to the GameRenderer.
     */
    MenuListener(GameRenderer o) {
        // The renderer is stored even though exitToMenu is static.
        super();
        // Stored for symmetry with the other listeners; touchUp does not use it.
        outer = o;
    }

    /** Reference to the GameRenderer that uses this listener. */
    final GameRenderer outer;

    /**
     * Called if the finger is pressed.
     * @param event Information about the event.
     * @param x X position of the touchpoint.
     * @param y Y position of the touchpoint.
     * @param pointer Finger button pressed.
     * @param button int button pressed.
     * @return true after executing the code.
     */
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Returning true is what makes scene2d deliver touchUp to this listener.
        return true;
    }

    /**
     * Called if the finger is released.
     * @param event Information about the event.
     * @param x X position of the touchpoint.
     * @param y Y position of the touchpoint.
     * @param pointer Finger button pressed.
     * @param button int button pressed.
     */
    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Leaves at once, with no check that the game is finished.
        GameRenderer.exitToMenu();
    }
}
