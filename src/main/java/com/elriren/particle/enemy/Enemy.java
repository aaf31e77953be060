/*
 * Abstract base for enemies: the constructor runs the subclass init hooks in a fixed order and
 * records baseline values for the body effect's emitters. Each frame, update places the companion
 * weapon and handles death exactly once by moving to state 4. It also places the trail emitter and
 * then takes one of two paths on isAlive. When isAlive is true the enemy draws in and collects
 * orbs and power-ups and expires its flash and slow timers. Otherwise updateState runs the
 * steering state machine. All of it reads and mutates the GameWorld, GameScreen and GameRenderer
 * singletons and the Settings flags.
 */
package com.elriren.particle.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.targeting.NearestTargetSelector;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.projectile.PooledProjectile;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.game.Steering;
import com.elriren.particle.weapon.ProjectileWeapon;
import box2dLight.PointLight;

public abstract class Enemy extends Actor2 {

    /**
     * Static, so the 250 ms throttle is shared by every enemy: when many die in one frame, only
     * one explosion sound plays.
     */
    private static long lastSoundTime = 0;
    private static long soundCooldown = 250;

    /**
     * All three are milliseconds compared against System.currentTimeMillis() differences;
     * spawnDelay is how long state 0 waits after spawnTime.
     */
    public long spawnDelay = 0, flashDuration = 6000, slowDuration = 6000;
    public int state = 0;
    /**
     * The constructor fills one slot per body-effect emitter, so the effect is expected to have at
     * most five emitters; otherwise the slots stay zero.
     */
    public float[] emissionRates = new float[5];
    public int[] particleCounts = new int[5];
    public boolean hidden = false;
    public Vector3 effectPosition = new Vector3();
    /**
     * emitterX/emitterY are recomputed in every update; tetherLength, set by initTether, shifts
     * the emitter along the heading.
     */
    protected float emitterX, emitterY, tetherLength;
    public boolean attackable = true, effectStopped = false, scored = false;
    public long fireInterval = 300;
    /**
     * PROJECTILE WEAPON, IF EXISTS
     */
    public ProjectileWeapon companion;
    public float spreadAngle;
    public int wanderAngle = 5;
    public PooledEffect bodyEffect, auraEffect;
    public PointLight glowEffect;
    /**
     * Cleared in update once the companion has not fired for more than a second.
     */
    public PooledProjectile lastHit;
    public boolean flashing, slowed;
    public long flashStart, slowStart, lastFireTime;
    public int maxTargets = 5;
    public float health, hitRange, captureRange, attractRange;
    public boolean immune;
    public int layer;
    public long spawnTime;
    public int spawnCount;

    /**
     * Java runs these init hooks before the subclass constructor body, so any field a subclass
     * assigns in its own constructor still holds its default while the hooks run.
     */
    public Enemy(float x, float y, float scale, int type, Texture texture, float radius, float health, boolean isAlive) {
        super(x, y, scale, type, texture);
        this.health = health;
        this.radius = radius;
        this.isAlive = isAlive;
        this.hitRange = 50;
        this.captureRange = 70;
        this.attractRange = 150;
        if (GameWorld.instance.gameMode == 2) hitRange = 100;
        spawnTime = System.currentTimeMillis();
        initSprite();
        // Skips initAura when GameScreen mode is 2, unless isAlive is true.
        if (GameScreen.instance.mode != 2 || this.isAlive) initAura();
        initTrail();
        initSize();
        initSpread();
        initSpawnCount();
        initTether();
        // Emitter baselines are only recorded outside game modes 2 and 5, or when isAlive is true.
        // This is the same condition update uses before moving the trail.
        if ((GameWorld.instance.gameMode != 2 && GameWorld.instance.gameMode != 5)||this.isAlive){
            if (bodyEffect != null) {
                for (int i = 0; i < bodyEffect.getEmitters().size; i++) {
                    emissionRates[i] = bodyEffect.getEmitters().get(i).getEmission().getHighMax();
                    particleCounts[i] = bodyEffect.getEmitters().get(i).getMaxParticleCount();
                }
            }
        }
        layer = 4;
        // The glow light exists only under grid plus extreme or performance mode; update and the
        // death block check the same flags before touching it.
        if ((Settings.extremeMode || Settings.performanceMode) && Settings.grid) {
            initEffect();
        }
    }

    /**
     * Only sets health to -100 for layer-1 primaries within 300 units; each one then runs its
     * death handling on its own next update, because health <= 0.
     */
    public static void killNearby(float x, float y) {
        for (int i = 0; i < GameWorld.instance.layers.get(1).primary.size; i++) {
            if (GameWorld.instance.layers.get(1).primary.get(i).position.dst(x, y) < 300)
                GameWorld.instance.layers.get(1).primary.get(i).health = -100;
        }
    }

    public static void killAll() {
        for (int i = 0; i < GameWorld.instance.layers.get(1).primary.size; i++) {
            GameWorld.instance.layers.get(1).primary.get(i).health = -100;
        }
    }

    @Override
    public void update() {
        super.update();
        // Puts the companion 20 units ahead along angleRad and centres its texture there. Example:
        // angleRad 0, center (100,50), 16x16 texture gives position (112,42).
        if (companion != null) {
            double x, y, angle;
            angle = angleRad;
            int distance = 20;
            x = distance * Math.cos(angle);
            y = distance * Math.sin(angle);
            companion.position.x = (float) (x + (center.x - companion.texture.getWidth() / 2));
            companion.position.y = (float) (y + (center.y - companion.texture.getHeight() / 2));
        }
        // The state != 4 check makes this block run once per death even though health stays at or
        // below zero.
        if (health <= 0 && state != 4) {
            spawnDeathEffect();
            spawnExplosion();
            state = 4;
            spawnParticles();
            // Plays only if 250 ms have passed since any enemy's last explosion sound.
            if (Settings.sound && System.currentTimeMillis() - lastSoundTime > soundCooldown) {
                SoundEffects.instance.explosions.get(0).play(0.6f);
                lastSoundTime = System.currentTimeMillis();
            }
            if (bodyEffect != null) bodyEffect.allowCompletion();
            if (Settings.grid && (Settings.extremeMode || Settings.performanceMode) && glowEffect != null) {
                glowEffect.remove();
                effectStopped = true;
            }
            if (Settings.explosionParticles) showAura();
            // Only enemies with isAlive false score or count toward achievements; modes 2 and 5
            // count big kills and skip updateAchievements.
            if (!isAlive) {
                if (GameWorld.instance.gameMode != 2 && GameWorld.instance.gameMode != 5) {
                    AchievementDefinitions.manager.incrementGoals(AchievementDefinitions.killCountGoals);
                } else if (GameWorld.instance.gameMode == 2 || GameWorld.instance.gameMode == 5) {
                    AchievementDefinitions.manager.incrementGoals(AchievementDefinitions.bigKillGoals);
                }
                if (GameWorld.instance.gameMode != 2 && GameWorld.instance.gameMode != 5) {
                    AchievementDefinitions.manager.updateAchievements();
                }
                GameWorld.instance.addScore(layer);
            }
        }
        if ((GameWorld.instance.gameMode != 2 && GameWorld.instance.gameMode != 5) || this.isAlive) {
            if (bodyEffect != null) {
                // first - get distance between center and position
                float a = center.x - position.x;
                float b = center.y - position.y;
                // c is the distance from position to center minus tetherLength. The emitter sits c
                // units ahead of center along the heading, or behind it when c is negative.
                // Example: distance 40 and tether 50 give c = -10, which puts the emitter 10 units
                // behind center. The emitter angle points opposite the heading.
                double c = Math.sqrt((a * a) + (b * b)) - tetherLength;
                double angle2 = angleRad + Math.PI;
                double x = Math.cos(angle2) * c;
                double y = c * Math.sin(angle2);
                emitterX = (float) (center.x - x);
                emitterY = (float) (center.y - y);
                bodyEffect.setPosition(emitterX, emitterY);
                ParticlePools.setEmitterAngle(angleDeg - 180, bodyEffect);
            }
        }
        if (isAlive) {
            // check for captures and hits
            for (int i = 0; i < GameWorld.instance.energyOrbs.size; i++) {
                EnergyOrb orb = GameWorld.instance.energyOrbs.get(i);
                if (orb.center.dst(this.center) < attractRange) Steering.seekPoint(this.center.x, this.center.y, orb);
            }
            for (int i = 0; i < GameWorld.instance.energyOrbs.size; i++) {
                EnergyOrb orb = GameWorld.instance.energyOrbs.get(i);
                if (orb.center.dst(this.center) < hitRange) orb.collect();
            }
            for (int i = 0; i < GameWorld.instance.powerUps.size; i++) {
                PowerUp power = GameWorld.instance.powerUps.get(i);
                if (power.center.dst(this.center) < captureRange) power.collect(this);
            }
            long currentTime = System.currentTimeMillis();
            if (flashing && currentTime - flashStart > flashDuration) {
                flashing = false;
                if (sprite != null) sprite.setColor(Color.WHITE);
            }
            // Ends a slow() by restoring the companion cooldown from reloadTime, which undoes the
            // halving.
            if (slowed && currentTime - slowStart > slowDuration) {
                long nextTime = companion.reloadTime;
                companion.cooldown = nextTime;
                slowed = false;
            }
            if (System.currentTimeMillis() - companion.lastShotTime > 1000) {
                lastHit = null;
            }
        } else {
            updateState();
        }
        if ((Settings.extremeMode || Settings.performanceMode) && Settings.grid && glowEffect != null) {
            glowEffect.setPosition(center);
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (sprite != null) sprite.draw(batch);
    }

    /**
     * Final and empty, so no subclass can draw a raw texture; rendering goes only through draw's
     * sprite.
     */
    @Override
    public final void drawTexture(SpriteBatch batch, float alpha) {
    }

    /**
     * With isAlive true, health never drops here; the damage drains world energy instead, and also
     * drives vibration (damage*15 ms) and screen shake (damage*2). For example, damage 2 gives 30
     * ms and 4. While flashing, none of this happens. With isAlive false, health drops by the
     * damage.
     */
    @Override
    public void onHit(PooledProjectile proj) {
        if (isAlive) {
            if (!flashing) {
                GameWorld.instance.restoreEnergy(-proj.weapon.damage);
                if (Settings.vibration) Gdx.input.vibrate((int) (proj.weapon.damage * 15));
                if (Settings.screenShaker) {
                    GameRenderer.instance.smallShaker.start(((int) proj.weapon.damage) * 2, GameRenderer.instance.center);
                }
            }
        } else {
            this.health -= proj.weapon.damage;
        }
    }

    /**
     * A ram takes 1000 health unless the enemy is immune or not yet attackable; the death itself
     * is handled on the next update.
     */
    public void onCollideWith(Enemy enemy) {
        if (!immune && attackable) {
            health -= 1000;
            AchievementDefinitions.manager.incrementGoals(AchievementDefinitions.ramGoals);
        }
    }

    public abstract void initSprite();

    /**
     * Called only from the constructor under grid plus extreme or performance mode; expected to
     * create glowEffect.
     */
    public abstract void initEffect();

    public abstract void initSize();

    public abstract void initSpawnCount();

    public abstract void initSpread();

    public abstract void initAura();

    public abstract void initTrail();

    public abstract void initTether();

    public void updateState() {
        // Heading is re-derived from velocity each call, in radians.
        float angle = (float) Math.toRadians(this.velocity.angle());
        this.angleRad = angle;
        switch (this.state) {
            case 0: // spawning
                // After spawnDelay, modes 2 and 5 go to state 5 (pure seek); every other mode goes
                // to state 1.
                if (System.currentTimeMillis() - spawnTime > spawnDelay) {
                    if (GameWorld.instance.gameMode == 2 || GameWorld.instance.gameMode == 5)
                        this.state = 5;
                    else this.state = 1;
                }
                break;
            case 1: // chasing a target
                // decide which target to follow
                NearestTargetSelector.selectTarget(this);
                if (this.owner != null) {
                    float targetX = this.owner.center.x,
                            targetY = this.owner.center.y;
                    Steering.seekPoint(targetX, targetY, this);
                } else {
                    this.state = 3;
                }
                // Any companion moves the enemy to state 2, which no case handles, so later calls
                // only refresh angleRad.
                if (this.companion != null) state = 2;
                if (companion != null && owner != null) {
                    // The companion aims at the owner's center and fires only while the owner is
                    // within companion.range.
                    companion.angleRad = MathUtils.atan2(owner.center.y - companion.center.y, owner.center.x - companion.center.x);
                    if (owner != null) {
                        if (owner.center.dst(this.center) < companion.range) {
                            companion.fire();
                        }
                    }
                }
                break;
            case 6: // wandering inside the 1920x1080 field
                // Re-picks a wander direction at most once per fireInterval (300 ms by default).
                if (System.currentTimeMillis() - lastFireTime > fireInterval) {
                    Steering.wander(this);
                    lastFireTime = System.currentTimeMillis();
                }
                // Leaving the 1920x1080 field, less the texture size, reverses both velocity
                // components.
                if (this.position.x > 1920 - texture.getWidth() || this.position.x < 0 || this.position.y > 1080 - texture.getHeight() || position.y < 0) {
                    this.velocity.x = -this.velocity.x;
                    this.velocity.y = -this.velocity.y;
                }
                break;
            case 5: // following the current target only
                if (this.owner != null) {
                    Steering.seekPoint(this.owner.center.x, this.owner.center.y, this);
                }
                break;
            case 3: // no target, slowing down
                if (this.owner != null) {
                    float targetX = this.owner.center.x,
                            targetY = this.owner.center.y;
                    Steering.seekPoint(targetX, targetY, this);
                    this.state = 1;
                } else {
                    NearestTargetSelector.selectTarget(this);
                }
                // Velocity decays by 1% on every call in this state, including the call that
                // switches back to state 1.
                this.velocity.x *= 0.99f;
                this.velocity.y *= 0.99f;
                break;
            case 4: // dead
                initialized = false;
                // State 4 runs on every update after death, so velocity decays 2% per call and the
                // secondary-list and removal adds repeat.
                velocity.x *= .98f;
                velocity.y *= .98f;
                GameWorld.instance.layers.get(type).secondary.add(this);
                if (companion != null) GameWorld.removedWeapons.add(companion);
                if (bodyEffect != null) bodyEffect.allowCompletion();
                break;
        }
    }

    /**
     * No-op in the base class; PacifismEnemy overrides it with timed separation.
     */
    public void pulse() {
    }

    public void spawnDeathEffect() {
        if (Settings.grid) GameRenderer.instance.playfield.spawnBall(this.center.x, this.center.y, 0);
    }

    public void spawnExplosion() {
        if (Settings.shockwaveEnabled && Settings.grid) {
            this.effectPosition.set(center.x, center.y, 0);
            // Pushes the collision grid away from the death point with 100; PacifismEnemy uses 70.
            GameWorld.instance.collisionGrid.repelFrom(100, effectPosition);
        }
    }

    /**
     * Hands the aura to ParticlePools.engineEffects at the death position, with blend-function
     * cleanup disabled.
     */
    public void showAura() {
        if (auraEffect != null) {
            auraEffect.setPosition(center.x, center.y);
            auraEffect.setEmittersCleanUpBlendFunction(false);
            ParticlePools.engineEffects.add(auraEffect);
        }
    }

    public void spawnParticles() {
        for (int i = 0; i < spawnCount; i++) {
            // Every orb is marked hard in modes 3, 5 and 6.
            boolean hard = GameWorld.instance.gameMode == 3 ||
                    GameWorld.instance.gameMode == 5 ||
                    GameWorld.instance.gameMode == 6;
            EnergyOrb orb = new EnergyOrb(center.x, center.y, type, hard);
            GameWorld.instance.energyOrbs.add(orb);
        }
    }

    /**
     * Yellow tint that update resets to white once flashDuration has elapsed.
     */
    public final void flash() {
        flashStart = System.currentTimeMillis();
        sprite.setColor(WebColors.YELLOW.toColor());
        flashing = true;
    }

    /**
     * Halves the companion cooldown, for example 400 to 200, until update restores it after
     * slowDuration; requires a companion.
     */
    public final void slow() {
        long currentValue = companion.cooldown;
        float nextValue = currentValue * .5f;
        companion.cooldown = (long) nextValue;
        slowed = true;
        slowStart = System.currentTimeMillis();
    }
}
