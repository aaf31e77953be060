package com.elriren.particle.game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import java.util.Random;

/**
 * Shakes a camera for a number of frames.
 */
public final class CameraShaker {
    private float intensity;
    private boolean shaking = false;
    private boolean flipped = false;
    private int shakeCount = 0;
    private int shakeDuration = 0;
    private Camera camera;
    private Vector3 originalPosition = new Vector3();

    public CameraShaker(Camera camera, float intensity) {
        this.intensity = intensity;
        this.camera = camera;
    }

    private static Random random = new Random();

    /**
     * Update method needs to be called every frame if you want to see the camera shake
     */
    public final void update() {
        if (shaking) {
            float mustY = random.nextFloat() * intensity;
            mustY *= (random.nextInt(2) == 0) ? 1 : -1;
            float mustX = random.nextFloat() * intensity;
            mustX *= (random.nextInt(2) == 0) ? 1 : -1;

            camera.translate(mustX, mustY, 0);
            // Every second frame resets the camera to originalPosition after translating it. The
            // offset therefore never builds up beyond one frame's random step of at most intensity
            // on each axis.
            if (flipped) {
                flipped = false;
                camera.position.set(originalPosition);
            } else {
                flipped = true;
            }

            shakeCount++;
            // Because the test is >, start(10) shakes for 11 update() calls and then restores the
            // position.
            if (shakeCount > shakeDuration)
            {
                shaking = false;
                shakeCount = 0;
                shakeDuration = 0;
                camera.position.set(originalPosition);
            }
        }
    }

    /**
     * Starts the shaking effect with a duration of numberFrames
     * @param numberFrames The number of frames the camera should be shaking in the game
     * @param originalPosition The original position of the camera before it began shaking (to reset after shaking is complete)
     */
    public final void start(int numberFrames, Vector3 originalPosition) {
        float origIntensity = intensity;
        // A call made while a shake is running is ignored; it neither extends the shake nor
        // changes the stored position.
        if (!shaking) {
            shakeDuration = numberFrames;
            shaking = true;
            this.originalPosition.set(originalPosition);
            intensity = origIntensity;
        }
    }

}
