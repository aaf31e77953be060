/*
 * A collectible power-up placed within 25 units of a given point, drawn either as a pooled
 * particle overlay or as an atlas sprite depending on Options.powerupAndGeneratorParticles, with a
 * point light when Options.grid is on. Each update moves it through Unit, keeps the overlay on its
 * center, counts down its lifetime, removes it once that runs out and spins number 4. collect
 * applies an effect to a Fighter chosen by powerupNumber and then queues the power-up in
 * World.removeablePowerups, as remove does. The alive flag guards both paths, so the light is
 * removed and the power-up queued at most once.
 */
package com.elriren.particle.units;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

import java.util.Random;

public class Powerup extends Unit {
    /**
     * One Random shared by every instance, used only for the spawn jitter.
     */
    private static Random rand = new Random();
    /**
     * Static textures are fetched when the class is first loaded, so Assets.manager must already
     * hold these files by then.
     */
    public static Texture texture = Assets.manager.get("powerups/cross.png");
    public static Texture stabTexture = Assets.manager.get("ships/stab.png");
    public static float maxSpeed = 1f;
    public Sprite sprite;
    public PointLight light;
    public float overlayScale = 26;
    public ParticleEffectPool.PooledEffect overlayParticles;
    public float rotation = 0f;
    /**
     * Lifetime budget of 60000 ms, counted down in update.
     */
    public long duration = 60 * 1000; // milliseconds
    /**
     * Expected to be 1 to 4; it picks the look in setShape, the light colour in initLight, the
     * spin in rotate and the effect in collect.
     */
    public int powerupNumber;

    public Powerup(float positionX, float positionY, int powerupNumber) {
        // The jitter is an integer in [-25, 25] on each axis, so a spawn at (100, 200) lands
        // somewhere in (75..125, 175..225). setShape and initLight run after super because they
        // read the centerPosition it sets.
        super(positionX + randomNumber(-25, 25), positionY + randomNumber(-25, 25), maxSpeed, 0, texture);
        mass = 1000f;
        this.powerupNumber = powerupNumber;
        setShape();
        initLight();
    }

    public Powerup(float positionX, float positionY, int powerupNumber, boolean stab) {
        // Same as the first constructor, except that Unit is given stabTexture instead of the
        // cross texture.
        super(positionX + randomNumber(-25, 25), positionY + randomNumber(-25, 25), maxSpeed, 0, stabTexture);
        mass = 1000f;
        this.powerupNumber = powerupNumber;
        setShape();
        initLight();
    }

    public void initLight() {
        // The light is created only with the grid option on; remove and collect check the same
        // option before calling light.remove().
        if (Options.grid) {
            float alpha = 0.6f;
            Color color = null;
            switch (powerupNumber) {
                case 1:
                    color = new Color(50f / 255f, 205f / 255f, 50f / 255f, alpha);
                    break;
                case 2:
                    // A library constant, so this colour keeps full alpha instead of 0.6.
                    color = Color.BLUE;
                    break;
                case 3:
                    color = new Color(255f / 255f, 255f / 255f, 224f / 255f, alpha);
                    break;
                case 4:
                    color = new Color(255f / 255f, 239f / 255f, 213f / 255f, alpha);
                    break;
            }
            // Six rays and a distance of 90 * 1.5 = 135; x-ray lets the light pass through physics
            // bodies without casting shadows.
            light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6, color, 90 * 1.5f, 1f, 1f);
            light.setXray(true);
            light.setPosition(centerPosition);
        }
    }

    public void setShape() {
        // Particle mode takes an overlay effect from a pool, puts this texture's sprite on emitter
        // 0, sets its X scale high value to the texture width and registers it in
        // Particles.powerupList. Otherwise a static atlas sprite is placed at the center; number 2
        // always uses the sprite.
        switch (powerupNumber) {
            case 1:
                if (Options.powerupAndGeneratorParticles) {
                    // This writes the static texture field, which every Powerup shares; it loads
                    // the same file the field already holds.
                    texture = Assets.manager.get("powerups/cross.png");
                    sprite = new Sprite(texture);
                    overlayParticles = Particles.energyGreenOverlayPool.obtain();
                    overlayParticles.getEmitters().get(0).setSprites(Array.with(sprite));
                    overlayParticles.getEmitters().get(0).getXScale().setHigh(texture.getWidth());
                    overlayParticles.setEmittersCleanUpBlendFunction(false);
                    updateOverlayParticles();
                    Particles.powerupList.add(overlayParticles);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.cross);
                    drawSprite.setPosition(centerPosition.x, centerPosition.y);
                    drawSprite.setScale(1.4f);
                }
                break;
            case 2:
                drawSprite = new Sprite(DrawAtlas.instance.toad);
                drawSprite.setPosition(centerPosition.x, centerPosition.y);
                drawSprite.setScale(1f);
                break;
            case 3:
                if (Options.powerupAndGeneratorParticles) {
                    // A local that shadows the static texture field, so the shared field is left
                    // alone.
                    Texture texture = Assets.manager.get("powerups/light.png");
                    sprite = new Sprite(texture);
                    overlayParticles = Particles.energyYellowOverlayPool.obtain();
                    overlayParticles.getEmitters().get(0).setSprites(Array.with(sprite));
                    overlayParticles.getEmitters().get(0).getXScale().setHigh(texture.getWidth());
                    overlayParticles.setEmittersCleanUpBlendFunction(false);
                    updateOverlayParticles();
                    Particles.powerupList.add(overlayParticles);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.light);
                    drawSprite.setPosition(centerPosition.x, centerPosition.y);
                }
                break;

            case 4:
                if (Options.powerupAndGeneratorParticles) {
                    Texture texture = Assets.manager.get("ships/stab.png");
                    sprite = new Sprite(texture);
                    overlayParticles = Particles.energyYellowOverlayPool.obtain();
                    overlayParticles.getEmitters().get(0).setSprites(Array.with(sprite));
                    overlayParticles.getEmitters().get(0).getXScale().setHigh(texture.getWidth());
                    overlayParticles.setEmittersCleanUpBlendFunction(false);
                    updateOverlayParticles();
                    Particles.powerupList.add(overlayParticles);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.stabSprite);
                    drawSprite.setPosition(centerPosition.x, centerPosition.y);
                }
                break;
        }
    }

    @Override
    public void update() {
        super.update();
        updateOverlayParticles();
        // With duration at 60000 and, for example, 16 ms per update, the power-up expires after
        // 3750 updates.
        duration -= Play.instance.TIME_BETWEEN_UPDATES;
        if (duration < 0) {
            remove();
        }
        // Runs after updateOverlayParticles, so for number 4 this rotation is the last one applied
        // to the overlay in each update.
        rotate();
    }

    public void rotate() {
        if (powerupNumber == 4) {
            if (Options.powerupAndGeneratorParticles) {
                // The angle grows by 0.10 times speedMulti every update and is never wrapped.
                rotation += 0.10 * speedMulti;
                Particles.rotate1(rotation, overlayParticles);
            } else {
                rotation += 0.10 * speedMulti;
                drawSprite.setRotation(rotation);
            }
        }
    }

    public void remove() {
        // The alive check makes repeated calls, including one after collect, do nothing.
        if (alive) {
            alive = false;
            World.removeablePowerups.add(this);
            if (Options.powerupAndGeneratorParticles && overlayParticles != null) {
                // allowCompletion lets the pooled effect finish its live particles without
                // emitting new ones, instead of cutting it off.
                overlayParticles.allowCompletion();
            }
            if (Options.grid) {
                light.remove();
            }
        }
    }

    public void updateOverlayParticles() {
        if (Options.powerupAndGeneratorParticles && overlayParticles != null) {
            overlayParticles.setPosition(centerPosition.x, centerPosition.y);
            Particles.rotate1(angleInDegrees, overlayParticles);
        }
    }

    /**
     * Inclusive on both ends: (-25, 25) becomes nextInt(51) - 25.
     */
    public static int randomNumber(int min, int max) {
        return rand.nextInt((max - min) + 1) + min;
    }

    public void collect(Fighter ship) {
        // Repeats the teardown from remove inline rather than calling it, so the alive check here
        // is what stops a second collection.
        if (alive) {
            switch (powerupNumber) {
                case 1:
                    ship.invul();
                    break;
                case 2:
                    ship.kill();
                    break;
                case 3:
                    ship.reloadTime();
                    break;

                case 4:
                    ship.pacifismBomb(centerPosition.x, centerPosition.y);
                    break;
            }
            if (Options.grid) {
                light.remove();
            }
            // Number 4 is left out of the achievement count and, below, the 5-point score.
            if (powerupNumber != 4) {
                AchievementCreator.achieve.addValueToGroup(AchievementCreator.propertiesPermanentPowerupcount, 1);
                AchievementCreator.achieve.checkAchievements();
            }
            if (Options.explosionParticles) {
                ParticleEffectPool.PooledEffect explosionParticles = Particles.whiteExPool.obtain();
                // The burst is placed at the collecting ship, not at the power-up.
                explosionParticles.setPosition(ship.centerPosition.x, ship.centerPosition.y);
                explosionParticles.setEmittersCleanUpBlendFunction(false);
                Particles.explosionParticleList.add(explosionParticles);
            }
            alive = false;
            if (powerupNumber != 4) {
                World.instance.addScore(5);
            }
            World.removeablePowerups.add(this);
            if (Options.powerupAndGeneratorParticles && overlayParticles != null) {
                overlayParticles.allowCompletion();
            }
            if (Options.sound) {
                // Every power-up plays the same entry, index 3 of powerupSounds.
                ColaSound.instance.powerupSounds.get(3).play(1.0f);
            }
        }
    }

}
