/*
 * Lets touch drags scroll a camera vertically. touchDown records the start point. Each
 * touchDragged shifts the camera by the vertical pixel change since the previous event and moves
 * the anchor forward. touchUp then clamps the camera's y between yDownBorder and half the screen
 * height. Key, mouse-move and scroll events are passed on unhandled.
 */
package com.elriren.particle.achievements;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.game.Pong;

public class AchievementInputProcessor implements InputProcessor{

	/**
	 * Set by any drag and cleared on each new touch. It is not read in this class.
	 */
	public boolean moved = false;
	public Vector3 touch = new Vector3();
	public Vector3 last = new Vector3();
	public float yDownBorder;
	public OrthographicCamera dragCam;

	public AchievementInputProcessor(OrthographicCamera dragCam, float yDownBorder){
		this.dragCam = dragCam;
		this.yDownBorder = yDownBorder;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		last.set(screenX, screenY, 0);
		moved = false;
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Clamping happens only on release, so during a drag the camera may pass either limit.
		float camY = dragCam.position.y;
		if( camY > Pong.height /2){
			dragCam.position.y = Pong.height /2;
		}
		if( camY < yDownBorder){
			dragCam.position.y = yDownBorder;
		}
		dragCam.update();
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		moved = true;
		touch.set(screenX, screenY, 0);
		touch.sub(last);
		// Subtracting -touch.y adds the raw screen delta. Moving a finger down 10 pixels raises
		// the camera y by 10, with no unprojection.
		dragCam.position.sub(0, -touch.y, 0);
		dragCam.update();
		last.set(screenX, screenY, 0);
		// Only drags are consumed; touchDown and touchUp return false so later processors still
		// see them.
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
