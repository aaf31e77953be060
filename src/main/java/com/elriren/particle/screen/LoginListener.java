package com.elriren.particle.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Forwards a release on the login button to the renderer.
 */
final class LoginListener extends InputListener {

    /**
     * Creates a new LoginListener. Needs a reference to the GameRenderer.
     */
    LoginListener(GameRenderer o) {
        // The renderer passed in handles the sign-in request.
        super();
        // The renderer is stored so touchUp can call its signInToGooglePlay.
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
        // Runs on every release after a press. Nothing here sets loginAttempted.
        outer.signInToGooglePlay();
    }
}
