/*
 * Scrolls an orthographic camera vertically with touch drags, then clamps it on release. touchDown
 * records the start point and clears dragged. Each touchDragged moves the camera by the y change
 * since the last event, then stores the new point, so the steps chain. touchUp pulls
 * camera.position.y back within minY and half the design height. Only touchDragged consumes its
 * event; the other callbacks return false.
 */
package com.elriren.particle.achievements;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.bluetoothapi.ParticleGame;

public final class CameraDragHandler implements InputProcessor {

	public boolean dragged = false;
	public Vector3 dragDelta = new Vector3();
	public Vector3 lastTouch = new Vector3();
	public OrthographicCamera camera;
	public float minY;
	
	public CameraDragHandler(OrthographicCamera camera, float minY) {
		this.camera = camera;
		this.minY = minY;
	}

	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		lastTouch.set(screenX, screenY, 0);
		dragged = false;
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		
		float cameraY = camera.position.y;
		
		// Clamp the camera back into the scrollable range
		if (cameraY > ParticleGame.designHeight/2.0f) camera.position.y = ParticleGame.designHeight/2.0f;
		// Both checks use the y read before clamping. If minY exceeds designHeight/2, the second
		// assignment wins.
		if (cameraY < minY) camera.position.y = minY;
		
		camera.update();
		
		return false;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		dragged = true;
		
		dragDelta.set(screenX, screenY, 0);
		dragDelta.sub(lastTouch);
		// Subtracting -dy adds dy to camera y, and x is ignored. For example, a finger moving 30
		// screen pixels down raises camera.y by 30.
		camera.position.sub(0, -dragDelta.y, 0);
		camera.update();
		lastTouch.set(screenX, screenY, 0);
		
		return true;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
}
