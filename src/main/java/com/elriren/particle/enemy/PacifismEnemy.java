/*
 * Diamond enemy in two variants, built on Enemy with fixed scale, radius and health and with
 * isAlive false. It seeks the first actor of layer 0. On a 250 ms timer it applies separation
 * through its Separation helper. A lifetime counter starts at 3 or 6 by variant and grows once a
 * countdown runs out, or at once in some modes. That counter decides whether its death orbs are
 * hard.
 */
package com.elriren.particle.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.game.Separation;
import box2dLight.PointLight;

public final class PacifismEnemy extends Enemy {

    /**
     * Incremented by each construction and never decremented here; only toString reads it.
     */
    public static int instanceCount;
    public static float scale2 = 5f, maxRange = 75, maxHealth = 150;
    public static Texture diamondTexture;
    public static Texture purpleDiamondTexture;

    static {
        diamondTexture = Assets.manager.get("shapes/diamond.png");
        purpleDiamondTexture = Assets.manager.get("shapes/diamond_PURPLE.png");
    }

    public long lastPulse;
    public Separation pulser;
    public long pulseInterval, lifetime3 = 35000;
    public int variant;

    /**
     * variant is assigned after super returns, so it is still 0 while Enemy runs the init hooks
     * below; variants 1 and 2 then swap in their atlas sprite.
     */
    public PacifismEnemy(float x, float y, int variant) {
        super(x, y, scale2, 1, diamondTexture, maxRange, maxHealth, false);
        this.variant = variant;
        if (this.variant == 1) {
            sprite = new Sprite(ShipAtlas.instance.diamond);
            sprite.setScale(1.25f);
        } else if (this.variant == 2) {
            sprite = new Sprite(ShipAtlas.instance.diamondPurple);
        }
        sprite.setPosition(position.x, position.y);
        pulser = new Separation(this);
        this.pulseInterval = ParticleGame.isDesktop ? 250 : 250;
        // Targets the first primary of layer 0 if one exists; otherwise owner is left unset.
        if (GameWorld.instance.layers.get(0).primary.size > 0)
            owner = GameWorld.instance.layers.get(0).primary.get(0);
        // Variant 2 starts at 6, so any growth makes its orbs hard (lifetime > 6); variant 1 needs
        // 200 increments of 0.015.
        if (variant == 1) this.lifetime = 3;
        else if (variant == 2) this.lifetime = 6;
        // Not attackable for its first 1500 ms, so rams are ignored at first.
        attackable = false;
        instanceCount++;
    }

    @Override
    public final void update() {
        super.update();
        pulse();
        // Counts down 32 per update from 35000, so lifetime starts growing after about 1094
        // updates.
        lifetime3 -= 32;
        if (lifetime3 <= 0) {
            lifetime3 = 0;
            lifetime += .015f;
        }
        if (!attackable && System.currentTimeMillis() - spawnTime > 1500) attackable = true;
        // In mode 5, and for variant 2 in mode 2, lifetime also grows from the first update,
        // adding to any countdown growth.
        if (GameWorld.instance.gameMode == 5) lifetime += .015f;
        if (GameWorld.instance.gameMode == 2 && this.variant == 2) lifetime += .015f;
    }

    @Override
    public final void draw(SpriteBatch batch) {
        if (sprite != null) sprite.draw(batch);
    }

    @Override
    public final void initSprite() {
    }

    @Override
    public final void initEffect() {
        glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6,
                new Color(WebColors.BLUE.toColor().r, WebColors.BLUE.toColor().g, WebColors.BLUE.toColor().b, .6f), 70, 1, 1);
        glowEffect.setXray(true);
        glowEffect.setPosition(center);
    }

    @Override
    public final void initSize() {
        scale.set(defaultScale * 1.0f, defaultScale * 1.0f);
    }

    @Override
    public final void initSpawnCount() {
        if (GameWorld.instance.gameMode == 5 && EnergyOrb.randomInt(0, 1) > 0) {
            this.spawnCount = 2;
        } else {
            this.spawnCount = 1;
        }
    }

    @Override
    public final void initSpread() {
        spreadAngle = 45;
    }

    @Override
    public final void initAura() {
    }

    @Override
    public final void initTrail() {
        auraEffect = ParticlePools.blueSmallHitPool.obtain();
    }

    @Override
    public final void initTether() {
        this.tetherLength = 50;
    }

    @Override
    public final void pulse() {
        // Runs separation at most once per pulseInterval.
        if (System.currentTimeMillis() - lastPulse > pulseInterval) {
            pulser.applySeparation();
            lastPulse = System.currentTimeMillis();
        }
    }

    @Override
    public final void spawnDeathEffect() {
        // Ball size is 6 for variant 1, 4 for variant 2 and 2 otherwise; nothing spawns without
        // the grid.
        int newSize = 2;
        if (Settings.grid) {
            if (this.variant == 1) newSize = 6;
            else if (this.variant == 2) newSize = 4;
            GameRenderer.instance.playfield.spawnBall(this.center.x, this.center.y, newSize);
        }
    }

    @Override
    public final void spawnExplosion() {
        if (Settings.shockwaveEnabled && Settings.grid) {
            this.effectPosition.set(center.x, center.y, 0);
            GameWorld.instance.collisionGrid.repelFrom(70, effectPosition);
        }
    }

    @Override
    public final void spawnParticles() {
        for (int i = 0; i < spawnCount; i++) {
            // Hard when lifetime has passed 6 or in mode 5, unlike the base rule of modes 3, 5 and
            // 6.
            boolean hard = (this.lifetime > 6) || GameWorld.instance.gameMode == 5;
            EnergyOrb orb = new EnergyOrb(center.x, center.y, type, hard);
            GameWorld.instance.energyOrbs.add(orb);
        }
    }

    @Override
    public final String toString() {
        return "PacifismEnemy " + instanceCount;
    }
}
