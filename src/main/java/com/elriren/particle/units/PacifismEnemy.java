/*
 * Diamond-shaped enemy with no weapon and no engine effect, moved by flocking toward the first
 * ship of player 0. Type 1 is slower and larger, type 2 is faster and purple. It ignores rams for
 * 1500 ms after spawning. Its top speed rises each update once an anti-abuse countdown runs out,
 * and from the start in modus 5 (and in modus 2 for type 2). Energy it drops turns red once its
 * speed is above 6 or in modus 5.
 */
package com.elriren.particle.units;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.Pong;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.Flocking;
import com.elriren.particle.zutils.WebColors;

public class PacifismEnemy extends Fighter {

    public static float greenEnemyMaxSpeed = 5f;
    public static float greenEnemyMass = 75f;
    public static float greenEnemyHealth = 150;

    public static Texture greenEnemyTexture = Assets.manager.get("shapes/diamond.png");
    public static Texture purpleEnemyTexture = Assets.manager.get("shapes/diamond_PURPLE.png");

    public Flocking flocking;
    /**
     * Static count of constructed enemies, shared by all instances and shown by toString.
     */
    public static int spawnNumber;

    public long flockingInterval;
    public long flockingTime;
    /**
     * Counts down by the tick length; 35000 ms of ticks before the speed creep starts.
     */
    public long antiAbuseTimer = 35000;

    public int type;

    public PacifismEnemy(float positionX, float positionY, int playerNumber, boolean human, int type) {
        // Field initializers and the type assignment below run only after Fighter's constructor
        // has already called the hooks.
        super(positionX, positionY, greenEnemyMaxSpeed, playerNumber, greenEnemyTexture, greenEnemyMass, greenEnemyHealth, human);

        this.type = type;
        // Called again here because type was still 0 during Fighter's constructor.
        setDrawSprite();
        initFlocking();
        // Targets the first ship of player 0 only if one exists at spawn time.
        if (World.instance.playerList.get(0).shipList.size > 0) target = World.instance.playerList.get(0).shipList.get(0);

        if (type == 1) { maxSpeed = 3; }
        else if (type == 2) { maxSpeed = 6; }

        // Spawns non-collideable; update switches it on after 1500 ms.
        collideable = false;
        spawnNumber++;
    }

    public String toString() {
        return "PacifismEnemy " + spawnNumber;
    }

    public void setLight() {
        light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6, new Color(WebColors.BLUE.get().r, WebColors.BLUE.get().g, WebColors.BLUE.get().b, 0.6f), 70, 1, 1);
        light.setXray(true);
        light.setPosition(centerPosition);
    }

    @Override
    public void renderSprite(SpriteBatch batch, float interpolation) {
        if (drawSprite != null) drawSprite.draw(batch);
    }

    @Override
    public void createExplosionLight() {
        if (Options.grid) {
            int color = 2;
            // Light colour code is chosen by type, with a default for other types.
            if (type == 1) color = 6;
            else if (type == 2) color = 4;
            WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y, color, 400);
        }
    }
    @Override
    public void createGridImplosion() {
        if (Options.fighterExplosionImplosion) {
            if (Options.grid) { // dont do any of that if grid disabled
                positionVector.set(centerPosition.x, centerPosition.y, 0);
                // Weaker grid pull than the base fighter (70 against 100).
                float power = 70;
                World.instance.testGrid.applyImplosiveForce(power, positionVector, 400f);
            }
        }
    }

    public void initFlocking() {
        flocking = new Flocking(this);
        if (Pong.isDesktop) flockingInterval = 250;
        else  flockingInterval = 250;
    }

    public void setDrawSprite() {
        if (type == 1) {
            drawSprite = new Sprite(DrawAtlas.instance.diamond);
            drawSprite.setScale(1.25f);
        }
        else if (type == 2)   drawSprite = new Sprite(DrawAtlas.instance.diamond_PURPLE);
        drawSprite.setPosition(position.x, position.y);
    }

    @Override
    public void update() {
        super.update();

        updateFlocking();

        antiAbuseTimer -= Play.instance.TIME_BETWEEN_UPDATES;
        // Clamped at zero so the countdown stays put. Every later update adds 0.015 to maxSpeed
        // (0.0075 in extreme mode), so 100 updates add 1.5.
        if (antiAbuseTimer <= 0) {
            antiAbuseTimer = 0;
            float damnExtremModeSpeedThisBackAndForthBetweenManyVariablesAndThenIfNessesarySameAgainProbablyMoreThanTwiceIfNessesary = Options.extremeMode ? 0.0075f : 0.015f;
            maxSpeed += damnExtremModeSpeedThisBackAndForthBetweenManyVariablesAndThenIfNessesarySameAgainProbablyMoreThanTwiceIfNessesary; // increase maxSpeed over time, so people cant abuse by sitting in a corner a long time
        }

        if (!collideable) {
            long now = System.currentTimeMillis();
            if (now - spawnTime > 1500) collideable = true;
        }

        if (World.instance.modus == 5) {
            // In modus 5 this creep applies from spawn, and it adds to the anti-abuse creep, so
            // after the timer runs out it gains 0.03 per update.
            float damnExtremModeSpeedThisBackAndForthBetweenManyVariablesAndThenIfNessesarySameAgainProbablyMoreThanTwiceIfNessesary = Options.extremeMode ? 0.0075f : 0.015f;
            maxSpeed += damnExtremModeSpeedThisBackAndForthBetweenManyVariablesAndThenIfNessesarySameAgainProbablyMoreThanTwiceIfNessesary; // increase maxSpeed over time
        }

        if (World.instance.modus == 2) {
            // In modus 2, only type 2 speeds up over time.
            if (type == 2) maxSpeed += Options.extremeMode ? 0.0075f : 0.015f;
        }

    }

    @Override
    public void updateFlocking() {
        long now = System.currentTimeMillis();
        // Separation is recomputed at most once every 250 ms, not on every update.
        if (now - flockingTime > flockingInterval) {
            flocking.calculateSeperationQuad();
            flockingTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setAcceleration() {
        // Acceleration is the same on both axes.
        acceleration.set(speedMulti * 1f, speedMulti * 1f);
    }

    @Override
    public void addEngineParticles() {

    }

    @Override
    public void addExplosionParticles() { explosionParticles = Particles.blueSmallHitParticlePool.obtain(); }

    @Override
    public void addOverlayScale() {
        overlayScale = 45f;
    }

    @Override
    public void addWeapon() {

    }

    @Override
    public void setEnergyDrop() {
        // In modus 5 there is a 50% chance of two pickups instead of one. This runs during
        // Fighter's constructor, so it depends only on modus.
        if (World.instance.modus == 5) {
            int addEnergy = Energy.randomNumber(0,1);
            if (addEnergy > 0) energyDrop = 2;
            else energyDrop = 1;
        }

        else {
            energyDrop = 1;
        }
    }

    @Override
    public void dropEnergy() {
        for (int i = 0; i < energyDrop; i++) {
            boolean z;
            // Type 2 starts at 6, so its drops turn red once its speed creep has started; in modus
            // 5 every drop is red.
            if (this.maxSpeed > 6f || World.instance.modus == 5) z = true;
            else z = false;

            Energy energy = new Energy(centerPosition.x, centerPosition.y, this.playerNumber, z);
            World.instance.energyList.add(energy);
        }
    }

    @Override
    public void setEngineDistance() {
        engineDistance = 50f;
    }

}
