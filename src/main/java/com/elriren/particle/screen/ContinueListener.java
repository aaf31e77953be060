package com.elriren.particle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Sets the flag to restart the game in the renderer.
 */
final class ContinueListener extends InputListener {

    /**
     * Creates a new ContinueListener.
     */
    ContinueListener(GameRenderer o) {
        // Keeps the renderer so a release can ask it to continue.
        super();
        outer = o;
    }

    /**
     * Called if the finger is pressed.
     * @param event Information about the event.
     * @param x X position of the touchpoint.
     * @param y Y position of the touchpoint.
     * @param pointer Finger button pressed.
     * @param button int button pressed.
     * @return Returns true after executing the code.
     */
    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // Returning true is what makes scene2d send the matching touchUp to this listener.
        return true;
    }
    /** Reference to the GameRenderer that uses this listener. */
    final GameRenderer outer;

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
        // Fires on any release after a press on the button. continueGame itself ignores it until
        // the restart conditions hold.
        outer.continueGame();
    }
}
