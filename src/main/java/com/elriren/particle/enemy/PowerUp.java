/*
 * Spawns a collectible near a given point, offset randomly by up to 25 units on each axis, and
 * builds its look from powerUpType: either a pooled particle effect or a plain sprite, chosen by
 * Settings.particles, plus an optional point light. Each update moves the pickup through the
 * superclass, keeps the effect on center, applies friction and counts the lifetime down. At expiry
 * the pickup queues itself in GameWorld.removedPowerUps. collect applies the type's action, then
 * awards score and achievement progress for every type but 4, and queues removal. Both paths clear
 * initialized first, so whichever runs first is the only one that releases the light, lets the
 * effect finish and queues removal.
 */
package com.elriren.particle.enemy;

import box2dLight.PointLight;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.achievements.AchievementManager;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;

import java.util.Random;

/**
 * Collectible pickup whose effect is chosen by powerUpType (1 to 4). It drifts to rest, expires after
 * remainingLifetime and is consumed at most once, by either expiry or collect.
 */
public final class PowerUp extends Actor2 {

    /**
     * One generator shared by every instance; only randomOffset draws from it.
     */
    private static Random random = new Random();

    /**
     * Loaded when the class is first initialised, so these assets must already be in
     * Assets.manager by then; libGDX's AssetManager.get throws for an asset that is not loaded.
     */
    public static Texture crossTexture = Assets.manager.get("powerups/cross.png");
    public static Texture stabTexture = Assets.manager.get("ships/stab.png");
    public static float defaultScale2 = 1.0f;

    public float radius3 = 26f;
    public float rotation = 0f;
    public int powerUpType;
    /**
     * Counted down by a fixed 33 per update. From 60000 it first drops below zero on update 1819,
     * since 60000 - 1819*33 = -27.
     */
    public long remainingLifetime = 60000; //milliseconds
    /**
     * Obtained from a pool only when particles are enabled and the type is 1, 3 or 4; otherwise it
     * stays null.
     */
    public PooledEffect effect;
    public Sprite effectSprite;
    public PointLight glow;

    /**
     * Whatever the type, the superclass gets crossTexture; the drawn look comes from initVisual.
     */
    public PowerUp(float x, float y, int type)
    {
        super(x+randomOffset(), y+randomOffset(), defaultScale2, 0, crossTexture);

        radius = 1000;
        // Must be set before initVisual and initGlow, because both switch on it.
        this.powerUpType = type;

        initVisual();
        initGlow();
    }

    /**
     * Always builds a type 4 pickup with the stab texture.
     */
    public PowerUp(float x, float y)
    {
        super(x+randomOffset(), y+randomOffset(), defaultScale2, 0, stabTexture);

        radius = 1000;

        powerUpType = 4;
        initVisual();
        initGlow();
    }

    private void initGlow()
    {
        // With glow disabled, glow stays null. Every glow.remove() is guarded by this same flag.
        if (!Settings.grid)
            return;

        Color color = null;
        switch (powerUpType)
        {
            case 1:
                color = new Color(50f / 255f, 205f / 255f, 50f / 255f, 0.6f);
                break;
            case 2:
                // Uses the shared Color.BLUE constant at full alpha, while the other types build
                // their own colour at 0.6 alpha.
                color = Color.BLUE;
                break;
            case 3:
                color = new Color(1f, 1f, 224f / 255f, 0.6f);
                break;
            case 4:
                color = new Color(1f, 239f / 255f, 213f / 255f, 0.6f);
                break;
            default:
                break;
        }

        // box2dLight PointLight with 6 rays and a distance of 135, created at (1, 1) and then
        // moved to center. Xray makes the light pass through physics bodies rather than cast
        // shadows.
        glow = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, color, 135f, 1f, 1f);
        glow.setXray(true);
        glow.setPosition(center);
    }

    private void initVisual()
    {
        // Type 2 always uses an atlas sprite. Types 1, 3 and 4 use a sprite when particles are
        // off, or else a pooled overlay effect whose first emitter draws the pickup texture, with
        // its high X scale set to the texture width.
        switch (powerUpType)
        {
            case 1:
                if (!Settings.particles) {
                    sprite = new Sprite(ShipAtlas.instance.cross);
                    sprite.setPosition(center.x, center.y);
                    sprite.setScale(1.4f);
                } else {
                    crossTexture = Assets.manager.get("powerups/cross.png");
                    effectSprite = new Sprite(crossTexture);
                    effect = ParticlePools.energyGreenOverlayPool.obtain();
                    effect.getEmitters().get(0).setSprites(Array.with(effectSprite));
                    effect.getEmitters().get(0).getXScale().setHigh((float) crossTexture.getWidth());
                    // Keeps the emitter from resetting the batch blend function after it draws.
                    effect.setEmittersCleanUpBlendFunction(false);
                    // Places the new effect at center with the current angle straight away, so it
                    // does not first appear at its previous position.
                    updateEffect();
                    ParticlePools.glitterEffects.add(effect);
                }

                break;

            case 2:
                sprite = new Sprite(ShipAtlas.instance.toad);
                sprite.setPosition(center.x, center.y);
                sprite.setScale(1.0f);
                break;

            case 3:
                if (!Settings.particles) {
                    sprite = new Sprite(ShipAtlas.instance.light);
                    sprite.setPosition(center.x, center.y);
                } else {
                    Texture texture = Assets.manager.get("powerups/light.png");
                    effectSprite = new Sprite(texture);
                    effect = ParticlePools.energyYellowOverlayPool.obtain();
                    effect.getEmitters().get(0).setSprites(Array.with(effectSprite));
                    effect.getEmitters().get(0).getXScale().setHigh((float) texture.getWidth());
                    effect.setEmittersCleanUpBlendFunction(false);
                    updateEffect();
                    ParticlePools.glitterEffects.add(effect);
                }
                break;

            case 4:
                if (!Settings.particles) {
                    sprite = new Sprite(ShipAtlas.instance.stabSprite);
                    sprite.setPosition(center.x, center.y);
                } else {
                    Texture texture = Assets.manager.get("ships/stab.png");
                    effectSprite = new Sprite(texture);
                    effect = ParticlePools.energyYellowOverlayPool.obtain();
                    effect.getEmitters().get(0).setSprites(Array.with(effectSprite));
                    effect.getEmitters().get(0).getXScale().setHigh((float) texture.getWidth());
                    effect.setEmittersCleanUpBlendFunction(false);
                    updateEffect();
                    ParticlePools.glitterEffects.add(effect);
                }
                break;

            default:
                break;
        }
    }

    private void updateEffect()
    {
        // No-op for type 2 and for any pickup built while particles were off, because effect is
        // then null.
        if (!Settings.particles || effect == null)
            return;

        effect.setPosition(center.x, center.y);
        ParticlePools.setEmitterRotation(angleDeg, effect);
    }

    /**
     * nextInt(51) yields 0 to 50, so the result spans -25 to 25; a draw of 10 gives -15.
     */
    private static int randomOffset()
    {
        int maxMin = random.nextInt(51); //[0,50] - 25
        return maxMin - 25;
    }

    @Override
    public final void update()
    {
        super.update();

        updateEffect();

        // Friction of 0.05 per update toward zero. Speeds within 0.05 of zero settle at zero.
        if (velocity.x > 0.05f)
            velocity.x -= 0.05f;
        else if (velocity.x < -0.05f)
            velocity.x += 0.05f;
        else
            velocity.x = 0f;

        // Same friction on y, settled independently of x. Starting from 0.12, y goes to 0.07, then
        // 0.02, then is snapped to 0.
        if (velocity.y > 0.05f)
            velocity.y -= 0.05f;
        else if (velocity.y < -0.05f)
            velocity.y += 0.05f;
        else
            velocity.y = 0f;

        // Assumes a fixed 33 ms per update, whatever the real frame time.
        remainingLifetime -= 33; //milliseconds

        // The initialized check keeps expiry from running twice, or after collect has already
        // consumed the pickup.
        if ((remainingLifetime) < 0 && initialized) {
            initialized = false;
            GameWorld.removedPowerUps.add(this);

            if (Settings.particles && effect != null)
                effect.allowCompletion();

            if (Settings.grid)
                glow.remove();
        }

        // Runs whether or not the pickup has expired. With particles on, it overrides the emitter
        // rotation that updateEffect set from angleDeg earlier in the same update.
        if (powerUpType == 4) {
            rotation += Actor2.defaultScale*0.1;
            if (Settings.particles)
                ParticlePools.setEmitterRotation(rotation, effect);
            else
                sprite.setRotation(rotation);
        }
    }

    /**
     * Does anything only while initialized. Types 1 and 3 act on the given enemy, type 2 calls
     * Enemy.killAll, and type 4 calls Enemy.killNearby around the pickup's own center.
     */
    public final void collect(Enemy enemy)
    {
        if (initialized) {
            switch (powerUpType) {
                case 1:
                    enemy.flash();
                    break;
                case 2:
                    Enemy.killAll();
                    break;
                case 3:
                    enemy.slow();
                    break;
                case 4:
                    Enemy.killNearby(center.x, center.y);
                    break;

                default:
                    break;
            }

            if (Settings.grid)
                glow.remove();

            // Type 4 earns no achievement progress, and below it earns no score; the other types
            // add 5 score.
            if (powerUpType != 4) {
                AchievementManager aMan = AchievementDefinitions.manager;
                aMan.incrementGoals(AchievementDefinitions.powerupGoals);
                aMan.updateAchievements();
            }

            if (Settings.explosionParticles) {
                // The white burst is placed at the collecting enemy's center, not at the pickup's.
                PooledEffect effect2 = ParticlePools.whiteExPool.obtain();
                effect2.setPosition(enemy.center.x, enemy.center.y);
                effect2.setEmittersCleanUpBlendFunction(false);
                ParticlePools.engineEffects.add(effect2);
            }

            // Cleared before removal is queued, so a later update or collect in the same frame
            // finds nothing to do.
            initialized = false;
            if (powerUpType != 4)
                GameWorld.instance.addScore(5);
            GameWorld.removedPowerUps.add(this);

            if (Settings.particles && effect != null)
                effect.allowCompletion();

            if (Settings.sound)
                SoundEffects.instance.powerups.get(3).play(1.0f);
        }
    }
}
