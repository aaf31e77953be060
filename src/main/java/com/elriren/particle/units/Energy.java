/*
 * Energy pickup dropped by a destroyed fighter. It spawns near the drop point with a small random
 * drift and spin, may carry a point light, and disappears when it is collected or when its tick
 * budget runs out. World holds it in energyList, fighters steer it and call collect(), and
 * update() counts its lifetime down. Both ways out mark it not alive and queue it on
 * World.removeableEnergy and World.tempEnergy instead of deleting it, and the alive flag makes
 * each pickup count only once.
 */
package com.elriren.particle.units;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.options.Options;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.WebColors;

import java.util.Random;

public class Energy extends Unit {

    /**
     * One generator shared by all pickups for spawn offsets, drift, spin and randomNumber.
     */
    private static Random rand = new Random();

    public static Sprite sprite;

    public static Texture texture = Assets.manager.get("ships/energy.png");
    public static  float maxSpeedEnergy = 12f;

    /**
     * Static, so the pickup sound is throttled across every Energy instance: a burst of pickups
     * plays at most one sound per 150 ms.
     */
    private static long lastPickupSound;
    private static long pickupSoundInterval = 150;

    public boolean blink;
    /**
     * Frame counter for the blink pattern in renderSprite; it is reset once it passes 3.
     */
    public int render;
    public float overlayScale = 12f;
    public float drawSpriteScale = 1.1f;
    public float extraLife = 3f;
    public boolean hardcoreMode;
    public long energyDuration;
    public long blinkTime;
    public float rotationsDirection;
    public PointLight light;
    public long dropTime;


    public Energy(float positionX, float positionY, int playerNumber, boolean hardcoreMode) {
        // maxSpeed() is static, so it can run before super(). Each pickup lands at a random offset
        // of -35..35 on each axis, so several drops from one kill spread out.
        super(positionX + randomNumber(-35, 35), positionY + randomNumber(-35, 35), maxSpeed(), playerNumber, texture);

        this.hardcoreMode = hardcoreMode;
        if (hardcoreMode) drawSprite = new Sprite(DrawAtlas.instance.energy_hc);
        else drawSprite = new Sprite(DrawAtlas.instance.energy);
        drawSprite.setScale(1f);
        energyDuration = 7000;
        blinkTime = 3500;
        mass = 1000;

        // Initial drift on each axis and the per-update spin step are each uniform in -0.5..0.5.
        velocity.x = rand.nextFloat() * 1f - 0.5f;
        velocity.y = rand.nextFloat() * 1f - 0.5f;
        rotationsDirection = rand.nextFloat() - 0.5f;

        // A light exists only under this option combination, and timeDeath and collect test the
        // same combination before removing it.
        if (Options.extremeMode || Options.androidPerformanceMode) {
            if (Options.grid) { // only if grid enabled
                if (hardcoreMode) {
                    light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6, WebColors.CRIMSON.get(), 60, 1, 1);
                    light.setXray(true);
                    light.setPosition(centerPosition);
                } else {
                    light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6, new Color(50 / 255f, 205 / 255f, 50 / 255f, 0.6f), 60, 1, 1);
                    light.setXray(true);
                    light.setPosition(centerPosition);
                }
            }
        }

        lockedRotation = false;

        // timer to blink and dissapear
        dropTime = System.currentTimeMillis();
    }

    public static float maxSpeed() {
        // Writes the result into the shared static maxSpeedEnergy and returns it; every modus
        // yields 20.
        if (Play.instance.modus == 3 || Play.instance.modus == 5 || Play.instance.modus == 6) maxSpeedEnergy = 20f;
        else maxSpeedEnergy = 20;
        return maxSpeedEnergy;
    }
    @Override
    public void renderSprite(SpriteBatch batch, float interpolation) {
        if (!blink) { drawSprite.draw(batch); }
        else {
            // While blinking, the sprite is drawn at 0.8 scale on four frames and left at 0.4. The
            // fifth frame draws it at that 0.4 scale and resets the counter, giving a pulsing
            // look.
            if (render > 3) { drawSprite.draw(batch); render = 0; }
            else { drawSprite.setScale(0.80f); drawSprite.draw(batch); render++; drawSprite.setScale(0.4f); }
        }
    }

    @Override
    public void update() {
        super.update();

        timeDeath();

        if (Options.extremeMode || Options.androidPerformanceMode) {
            if (Options.grid) light.setPosition(centerPosition); // fix light pos
        }

        if (!blink) drawSprite.rotate(rotationsDirection);
        else drawSprite.rotate(rotationsDirection);

    }

    public void timeDeath() {
        // The budget drops by the fixed tick length on each update, so 7000 lasts 7000 ms of
        // simulated ticks. Once it goes negative the pickup is retired, but only if it is still
        // alive.
        energyDuration -= Play.instance.TIME_BETWEEN_UPDATES;

        if (energyDuration < 0 && alive) {
            if (Options.grid && (Options.extremeMode || Options.androidPerformanceMode)) light.remove();
            alive = false;
            World.removeableEnergy.add(this);
            World.tempEnergy.add(this);
        }

        // do blink when only a few seconds left before dying
        long now = System.currentTimeMillis();
        // Blinking starts 3500 ms of wall-clock time after the drop, whatever number of updates
        // has run.
        if (now - dropTime > blinkTime) blink = true;
    }

    public static int randomNumber(int min, int max) {
        // Inclusive on both ends: randomNumber(-35, 35) calls nextInt(71) and subtracts 35, giving
        // -35..35.
        return rand.nextInt((max - min) + 1) + min;
    }

    public void collect() {
        // Fighters may call collect on the same pickup on several updates until World removes it
        // from energyList, so the alive guard keeps life, combo and red-energy counts from being
        // added twice.
        if (alive) {
            alive = false;
            World.removeableEnergy.add(this);
            World.tempEnergy.add(this);

            World.instance.addLife(extraLife);
            World.instance.comboCounter += 1;

            if (hardcoreMode) World.instance.redEnergyCollected += 1;

            if (Options.sound) {
                long now = System.currentTimeMillis();
                if (now - lastPickupSound > pickupSoundInterval) {
                    ColaSound.instance.powerupSounds.get(0).play(0.5f);
                    lastPickupSound = System.currentTimeMillis();
                }
            }

            if (Options.grid && (Options.extremeMode || Options.androidPerformanceMode)) light.remove();
        }
    }
}
