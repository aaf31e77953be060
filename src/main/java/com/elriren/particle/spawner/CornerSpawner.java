/*
 * Keeps one spawn point that hops between the four corners of the design area and, on a timer that
 * shortens with each burst, fills the ground just inside the current corner with enemies through
 * SpawnHelper.spawnBurst. placeAtCorner acts only while positioned is false, and update clears
 * that flag after each burst, so the next update moves the point to a freshly drawn corner and,
 * with particles on, swaps the overlay effect. update runs the timers and bursts, and draw tints
 * and draws the corner sprite by effectType.
 */
package com.elriren.particle.spawner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.enemy.ShipAtlas;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;

import java.util.Random;

public final class CornerSpawner
{
    /**
     * Picks the extra-burst schedule: intense adds two extra bursts per step, otherwise one.
     */
    public boolean intense;

    public long interval;
    public long initialDelay = 10000;
    /**
     * Wall-clock milliseconds after startTime before any burst, checked with
     * System.currentTimeMillis rather than the 33-step effectTimer.
     */
    public long minDelay = 1000;

    public float posX;
    public float posY;
    public float offsetX;
    public float offsetY;

    public int corner;
    public boolean positioned;

    private static Random random = new Random();
    /**
     * Inclusive at both ends: randomInt(-125, 0) calls nextInt(126), giving 0 to 125, then adds
     * -125. If max is below min, nextInt gets a bound of zero or less and throws.
     */
    private static int randomInt(int min, int max)
    {
        return random.nextInt((max - min) + 1) + min; 
    }

    /**
     * Offset signs point away from the corner's own edges, so each spawn lands in a square
     * reaching inward from posX/posY; corner 3 sits at width-75, height-75 and gets -125 to 0 on
     * both axes. Any corner other than 1 to 3 takes the last case.
     */
    private void randomizeOffset()
    {
        if (corner == 1)
        {
            offsetX = CornerSpawner.randomInt(0, 125);
            offsetY = CornerSpawner.randomInt(0, 125);
        }
        else if (corner == 2)
        {
            offsetX = CornerSpawner.randomInt(0, 125);
            offsetY = CornerSpawner.randomInt(-125, 0);
        }
        else if (corner == 3)
        {
            offsetX = CornerSpawner.randomInt(-125, 0);
            offsetY = CornerSpawner.randomInt(-125, 0);
        }
        else
        {
            offsetX = CornerSpawner.randomInt(-125, 0);
            offsetY = CornerSpawner.randomInt(0, 125);
        }
    }

    /**
     * Setting positioned at once makes repeated calls keep the same corner until update clears the
     * flag after a burst. Each corner sits 75 units in from both edges.
     */
    private void placeAtCorner()
    {
        if (!positioned)
        {
            positioned = true;
            corner = EnergyOrb.randomInt(1, 4);

            if (corner == 1)
            {
                posX = 75;
                posY = 75;
            }
            else if (corner == 2)
            {
                posX = 75;
                posY = ParticleGame.designHeight - 75;
            }
            else if (corner == 3)
            {
                posX = ParticleGame.designWidth - 75;
                posY = ParticleGame.designHeight - 75;
            }
            else
            {
                posX = ParticleGame.designWidth - 75;
                posY = 75;
            }

            if (Settings.particles)
            {
                // allowCompletion lets the old overlay finish its live particles instead of
                // cutting them off.
                if (effect != null)
                {
                    effect.allowCompletion();
                }

                switch (effectType)
                {
                    case 1:
                        effect = ParticlePools.energyOverlayPool.obtain();
                        break;
                    case 2:
                        effect = ParticlePools.energyPurpleOverlayPool.obtain();
                        break;
                    case 3:
                        effect = ParticlePools.energyYellowOverlayPool.obtain();
                        break;
                    case 4:
                        effect = ParticlePools.energyRedOverlayPool.obtain();
                        break;
                    case 5:
                        effect = ParticlePools.energyOrangeOverlayPool.obtain();
                        break;
                }

                effect.setPosition(posX, posY);
                effect.getEmitters().get(0).setSprites(Array.with(previewSprite));
                effect.getEmitters().get(0).getXScale().setHigh(previewSprite.getWidth());
                // With clean-up off, the emitters do not restore the batch blend function after
                // drawing.
                effect.setEmittersCleanUpBlendFunction(false);
                ParticlePools.energyEffects.add(effect);
            }
        }
    }

    public Sprite cornerSprite;
    /**
     * Static, so all CornerSpawners share one preview sprite and each constructor replaces it; the
     * texture is fetched at class initialisation and must already be loaded in Assets.manager.
     */
    public static Sprite previewSprite;
    public static Texture previewTexture = Assets.manager.get("ships/preview.png");

    public int spawnCount;
    public long lastBurstTime;
    public long lastTickTime;
    public int effectType;
    public long effectTimer;
    public int maxBurst;
    public int extraBursts;
    public long startTime;
    public PooledEffect effect;

    public static int limit = 50;
    public int maxParticles;

    /**
     * effectType and previewSprite are set before placeAtCorner because it picks the pool by
     * effectType and hands previewSprite to the new effect.
     */
    public CornerSpawner(boolean intense)
    {
        interval = 2000;
        effectType = 1;
        maxBurst = 25;
        extraBursts = 0;

        this.intense = intense;
        previewSprite = new Sprite(previewTexture);
        cornerSprite = new Sprite(ShipAtlas.instance.preview);
        spawnCount = 0;
        lastBurstTime = 0;
        lastTickTime = 0;
        startTime = System.currentTimeMillis();
        maxParticles = 110;

        placeAtCorner();
    }

    /**
     * Each call takes 33 off effectTimer, so an interval of 2000 fires after 61 calls (2000 -
     * 61*33 = -13).
     */
    public final void update()
    {
        long now = System.currentTimeMillis();
        placeAtCorner();

        if (Settings.particles)
        {
            if (effect != null)
            {
                effect.setPosition(posX, posY);
            }
        }
        else
        {
            cornerSprite.setPosition(posX - cornerSprite.getWidth() / 2, posY - cornerSprite.getHeight() / 2);
        }

        effectTimer -= 33;

        if (now - startTime > minDelay && effectTimer < 0)
        {
            // The timer takes the interval before it shrinks, so each cut first applies to the
            // following wait.
            effectTimer = interval;

            // The cut is ten times the bursts already fired: 2000, 1990, 1970, 1940 and so on; by
            // the 15th burst the total cut is 1050, so the clamp holds 1000 from then on.
            if (spawnCount < 50)
            {
                interval -= spawnCount * 10;
            }

            if (interval < 1000)
            {
                interval = 1000;
            }

            spawnCount++;

            // extraBursts only grows, first at burst 40 in both modes: the greater-than tests rule
            // out 20, and 30 is no multiple of 20.
            if (intense)
            {
                if (spawnCount > 20 && spawnCount % 20 == 0)
                {
                    extraBursts += 2;
                }
            }
            else
            {
                if (spawnCount > 30 && spawnCount % 20 == 0)
                {
                    extraBursts++;
                }
            }

            // Burst 7 spawns 7 regular enemies; from burst 25 on, every burst spawns 25.
            int count = spawnCount > maxBurst ? maxBurst : spawnCount;

            // The layer size is re-checked before every enemy, so once layer 1 reaches
            // maxParticles the rest of the burst is skipped; extras (color 2) take room before the
            // regular ones (color 1).
            for (int n = 0; n < extraBursts; n++)
            {
                if (GameWorld.instance.layers.get(1).primary.size < maxParticles)
                {
                    randomizeOffset();
                    SpawnHelper.spawnBurst(posX + offsetX, posY + offsetY, 2);
                }
            }

            for (int n = 0; n < count; n++)
            {
                if (GameWorld.instance.layers.get(1).primary.size < maxParticles)
                {
                    randomizeOffset();
                    SpawnHelper.spawnBurst(posX + offsetX, posY + offsetY, 1);
                }
            }

            lastBurstTime = System.currentTimeMillis();
            // Clearing positioned makes the next update's placeAtCorner call draw a new corner.
            positioned = false;
        }
    }

    /**
     * Draws whatever the particle setting; an effectType outside 1 to 5 keeps the previous tint.
     */
    public final void draw(SpriteBatch canvas)
    {
        if (cornerSprite != null)
        {
            switch (effectType)
            {
                case 1:
                    cornerSprite.setColor(WebColors.ROYAL_BLUE.getColor());
                    break;
                case 2:
                    cornerSprite.setColor(Color.MAGENTA);
                    break;
                case 3:
                    cornerSprite.setColor(Color.YELLOW);
                    break;
                case 4:
                    cornerSprite.setColor(Color.RED);
                    break;
                case 5:
                    cornerSprite.setColor(Color.WHITE);
                    break;
            }

            cornerSprite.draw(canvas);
        }
    }
}
