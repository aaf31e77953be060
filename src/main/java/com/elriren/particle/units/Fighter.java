/*
 * Base behaviour shared by every ship, human or AI. The constructor records spawn time, then calls
 * the subclass hooks for weapon, particles, acceleration, overlay, energy drop and engine
 * distance. Each update places the weapon, runs healthCheck, moves the engine effect, then either
 * gathers energy and powerups for a human or hands control to EnemyAI. Damage only lowers health
 * or World life; the death effects, energy drop, achievements and score run once, in the next
 * healthCheck that finds health at or below zero. Timed powerups (invulnerability, faster reload)
 * are started by invul() and reloadTime() and ended by powerupCheck().
 */
package com.elriren.particle.units;

import box2dLight.PointLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.elriren.particle.AI.EnemyAI;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.weapons.Weapon;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.Steering;
import com.elriren.particle.zutils.WebColors;

public abstract class Fighter extends Unit {

    public PointLight light;

    public boolean outOfControl = false;

    /**
     * Millisecond timestamps from System.currentTimeMillis. spawnTime is set in the constructor,
     * and subclasses compare against it.
     */
    public long spawnTime, spawnDuration = 0;
    public long invulTime;
    public long invulDuration = 6000;
    public boolean invul;
    public long reloadSpeedTime;
    /**
     * Invulnerability and the reload boost each last 6000 ms after they start.
     */
    public long reloadSpeedDuration = 6000;
    public boolean reloadTimeImproved;

    /**
     * 4 means dead; healthCheck uses it so the death sequence runs only once.
     */
    public int state = 0;

    public Projectile currentProjectileForEvadeShape;

    public boolean boss;

    // gridImplosion
    public Vector3 positionVector;
    /**
     * When false, being rammed by another fighter deals no damage.
     */
    public boolean collideable;
    /**
     * Set once healthCheck removes the light.
     */
    public boolean lightAlreadyRemoved;

    // dropEnergy
    public int energyDrop;

    // energy
    public float energyCollectDistance;
    /**
     * Energy inside energyAttractDistance (150) is pulled in, and it is collected inside
     * energyCollectDistance (50, or 100 in modus 2), so pickups drift toward the ship before
     * touching it.
     */
    public float powerupCollectDistance;
    public float energyAttractDistance;

    public boolean deathSpawnUnitHalfDamage;

    public long wanderTime;
    public long wanderInterval;
    public int wanderAngle;

    protected float engineDistance;

    protected float engineOffsetPosX;
    protected float engineOffsetPosY;

    public float health;

    /**
     * Per-emitter baselines from the engine effect: the highest emission value and the maximum
     * particle count. Each array holds up to five emitters.
     */
    public float[] max;
    public int[] count;

    public int killScore;

    public float overlayScale;

    public float fleeDistance;

    public ParticleEffectPool.PooledEffect engineParticles;
    public ParticleEffectPool.PooledEffect explosionParticles;

    public Weapon weapon;

    public Fighter(float positionX, float positionY, float maxSpeed, int playerNumber, Texture texture, float mass, float health, boolean human) {
        // Java rule: the abstract hooks below run before any subclass field initializer or
        // constructor body, so the hooks see subclass fields at their default values.
        super(positionX, positionY, maxSpeed, playerNumber, texture);

        max = new float[5];
        count = new int[5];

        positionVector = new Vector3();
        collideable = true;
        lightAlreadyRemoved = false;
        deathSpawnUnitHalfDamage = false;
        wanderInterval = 300;
        wanderAngle = 5;
        this.health = health;
        this.mass = mass;
        this.human = human;
        energyCollectDistance = 50f;
        powerupCollectDistance = 70f;
        energyAttractDistance = 150f;

        // Collection radius doubles in modus 2.
        if (World.instance.modus == 2) energyCollectDistance = 100f;

        spawnTime = System.currentTimeMillis();

        addWeapon();
        // In modus 2, only human ships get engine particles.
        if ((Play.instance.modus != 2 || human)) addEngineParticles();
        addExplosionParticles();
        setAcceleration();
        addOverlayScale();
        setEnergyDrop();
        setEngineDistance();

        // The baselines are read only when an engine effect was created; the modus test matches
        // the one that gates updateMovementEngine.
        if (((World.instance.modus != 2 && World.instance.modus != 5)) || human) {
            if (engineParticles != null) {
                for (int i = 0; i < engineParticles.getEmitters().size; i++) {
                    max[i] = engineParticles.getEmitters().get(i).getEmission().getHighMax();
                    count[i] = engineParticles.getEmitters().get(i).getMaxParticleCount();
                }
            }
        }

        killScore = 4;

        if (Options.extremeMode || Options.androidPerformanceMode) {
            if (Options.grid) setLight();
        }

    }

    @Override
    public void update() {
        super.update();

        // The weapon is placed first, so it follows the position that super.update just computed.
        if (weapon != null) updateMovementCannon();

        healthCheck();

        if (World.instance.modus != 2 && World.instance.modus != 5  || human) updateMovementEngine();

        if (human) {
            collect();

            // release proj pointer after a second
            long now = System.currentTimeMillis();
            // Humans always have a weapon here. The evade-shape projectile is released 1000 ms
            // after the weapon last fired.
            if (now - weapon.firedTime > 1000) currentProjectileForEvadeShape = null;

        }

        else { updateAI(); }

        if (Options.extremeMode || Options.androidPerformanceMode) {
            if (Options.grid) {
                if (light != null) light.setPosition(centerPosition); // fix light pos
            }
        }

    }

    public void updateAI() {
        EnemyAI.stateCheck(this);
    }

    public void updateFlocking() {} // overwrite by those who use flocking

    public void collect() {
            // Attraction runs before collection, so pickups steered this update can already be
            // picked up by the distance check in the same update.
            attractEnergy();
            collectNearEnergy();
            collectNearPowerups();
            powerupCheck();
    }

    public void powerupCheck() {
        long now = System.currentTimeMillis();

        if (invul) {
            // Ends invulnerability 6000 ms after invul() and restores the normal sprite tint.
            if (now - invulTime > invulDuration) {
                invul = false;
                if (drawSprite != null) drawSprite.setColor(Color.WHITE);
            }
        }

        if (reloadTimeImproved) {
            if (now - reloadSpeedTime > reloadSpeedDuration) {
                // Restores the weapon's original reload time rather than doubling the current one,
                // so stacked halvings are fully undone.
                long originalReloadTime = weapon.originalReloadTime;
                weapon.betweenShotsReloadTime = originalReloadTime;
                reloadTimeImproved = false;
            }
        }
    }
    public void collectNearEnergy() {
        // Index-based loops stay valid because collect only queues the pickup for removal and does
        // not shrink energyList.
        for (int i = 0; i < World.instance.energyList.size; i++) {
            Energy energy = World.instance.energyList.get(i);

            if (energy.centerPosition.dst(centerPosition) < energyCollectDistance) energy.collect();

        }
    }

    public void collectNearPowerups() {
        for (int i = 0; i < World.instance.powerupList.size; i++) {
            Powerup powerup = World.instance.powerupList.get(i);

            if (powerup.centerPosition.dst(centerPosition) < powerupCollectDistance) powerup.collect(this);
        }
    }

    public void attractEnergy() {
        for (int i = 0; i < World.instance.energyList.size; i++) {
            Energy energy = World.instance.energyList.get(i);

            if (energy.centerPosition.dst(centerPosition) < energyAttractDistance) {
                // Steers the pickup toward this ship's centre; it does not move the ship.
                Steering.seek(centerPosition.x, centerPosition.y, energy);
            }
        }
    }



    @Override
    public void collisionResponse(Projectile projectile) {
        if (human) {
            if (!invul) {
                // Humans lose shared World life instead of their own health. Vibration lasts
                // damage*15 ms, so damage 2 gives 30 ms. The cast binds before the multiply, so
                // shake strength for damage 2.7 is 2*2 = 4.
                World.instance.addLife(-projectile.weaponOrigin.damage);
                if (Options.vibration)  Gdx.input.vibrate((int) (projectile.weaponOrigin.damage * 15));

                if (Options.screenShaker) WorldRenderer.instance.screenShakerSmall.start((int) projectile.weaponOrigin.damage * 2, WorldRenderer.instance.screenMiddle);
            }
        }

        else health -= projectile.weaponOrigin.damage;

    }


    public void collisionResponse(Fighter fighter) {
        if (!boss && collideable) {
            // A ram costs 1000 health, enough to make healthCheck treat most ships as dead. Bosses
            // and ships that are not yet collideable ignore it.
            health -= 1000f;
            AchievementCreator.achieve.addValueToGroup(AchievementCreator.propertiesRamcount, 1);
        }
    }


    @Override
    public void render(SpriteBatch batch, float interpolation) {}

    @Override
    public void renderSprite(SpriteBatch batch, float interpolation) {
        if (drawSprite != null) drawSprite.draw(batch);
    }

    public void createExplosionLight() {
        if (Options.grid) WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y, 0, 400);
    }

    public void createGridImplosion() {
        if (Options.fighterExplosionImplosion) {
            if (Options.grid) { // dont do any of that if grid disabled
                positionVector.set(centerPosition.x, centerPosition.y, 0);
                float power = 100f;
                World.instance.testGrid.applyImplosiveForce(power, positionVector, 400f);
            }
        }
    }

    public void healthCheck() {
        // Health stays at or below zero after death, so the state != 4 test keeps the explosion,
        // energy drop, achievements and score to one run.
        if (health <= 0 && state != 4) {

            createExplosionLight();
            createGridImplosion();

            state = 4; // 4 = dead

            dropEnergy();

            if (Options.sound) {
                long now = System.currentTimeMillis();
                // Static timestamp: at most one explosion sound per 250 ms across all fighters.
                if (now - lastExplosionSound > explosionSoundInterval) {
                    ColaSound.instance.explosionSounds.get(0).play(0.6f);
                    lastExplosionSound = System.currentTimeMillis();
                }
            }

            // Lets running engine particles finish instead of cutting them off.
            if (engineParticles != null) engineParticles.allowCompletion();

            if (Options.grid && (Options.extremeMode || Options.androidPerformanceMode)) {
                if (light != null) {
                    light.remove();
                    lightAlreadyRemoved = true;
                }
            }

            if (Options.explosionParticles) selfExplosionParticles();

            if (!human) {
                // Kills in modus 2 and 5 count toward the permanent kill counter; other modes
                // count toward the regular one and trigger an achievement check.
                if ((World.instance.modus != 2 && World.instance.modus != 5)) AchievementCreator.achieve.addValueToGroup(AchievementCreator.propertiesKillcount, 1);
                else if ((World.instance.modus == 2 || World.instance.modus == 5)) AchievementCreator.achieve.addValueToGroup(AchievementCreator.propertiesPermanentKillcount, 1);

                if ((World.instance.modus != 2 && World.instance.modus != 5)) AchievementCreator.achieve.checkAchievements();
                World.instance.addScore(killScore);
            }
        }
    }
    private static long lastExplosionSound;
    private static long explosionSoundInterval = 250;
    public void selfExplosionParticles() {
        // The pooled effect is positioned at the wreck and handed to
        // Particles.explosionParticleList for drawing.
        if (explosionParticles != null) {
            explosionParticles.setPosition(centerPosition.x, centerPosition.y);
            explosionParticles.setEmittersCleanUpBlendFunction(false);
            Particles.explosionParticleList.add(explosionParticles);
        }
    }

    public abstract void addEngineParticles(); // for the pooledParticleEffect

    public abstract void addExplosionParticles();

    public abstract void addWeapon();

    public abstract void addOverlayScale();

    public abstract void setDrawSprite();

    public abstract void setAcceleration();

    public abstract void setEnergyDrop();

    public abstract void setLight();

    public void dropEnergy() {
        // Pickups are red (hardcore) in modus 3, 5 and 6. Each new Energy picks its own random
        // offset around the wreck.
        for (int i = 0; i < energyDrop; i++) {
            boolean z;
            if (World.instance.modus == 3 || World.instance.modus == 5 || World.instance.modus == 6) z = true;
            else z = false;

            Energy energy = new Energy(centerPosition.x, centerPosition.y, this.playerNumber, z);
            World.instance.energyList.add(energy);
        }
    }

    public void updateMovementCannon() {
        double drawDistance = 20;

        // Puts the weapon 20 units ahead along the facing angle, centred by subtracting half its
        // texture size. At angle 0 it sits 20 units right of the centre.
        double turret_x_offset_from_body = drawDistance * Math.cos(angleInRadians);
        double turret_y_offset_from_body = drawDistance * Math.sin(angleInRadians);

        weapon.setPos(
                (float) ((centerPosition.x - (weapon.texture.getWidth() / 2)) + turret_x_offset_from_body),
                (float) ((centerPosition.y - (weapon.texture.getHeight() / 2)) + turret_y_offset_from_body));
    }

    public void updateMovementEngine() {
        if (engineParticles != null) {
            float dx = centerPosition.x - position.x;
            float dy = centerPosition.y - position.y;
            // drawDistance is the centre-to-position distance minus engineDistance. Subtracting
            // the vector at angle+PI equals adding drawDistance along the facing. A positive value
            // places the emitter ahead of the centre; a negative one places it behind.
            double drawDistance = Math.sqrt((dx * dx)
                    + (dy * dy))
                    - engineDistance; // change this to change the extra distance, from the middle of the sprite to the end of the engine

            double engine_x_offset = drawDistance * Math.cos(angleInRadians + Math.PI);
            double engine_y_offset = drawDistance * Math.sin(angleInRadians + Math.PI);

            engineOffsetPosX = (float) (centerPosition.x - engine_x_offset);
            engineOffsetPosY = (float) (centerPosition.y - engine_y_offset);

            engineParticles.setPosition(engineOffsetPosX, engineOffsetPosY);

            // The effect is turned to face opposite the ship's heading.
            Particles.rotate2(angleInDegrees - 180, engineParticles);
        }
    }

    public abstract void setEngineDistance();

    public void invul() {
        // drawSprite must exist here. The yellow tint lasts until powerupCheck restores white.
        invulTime = System.currentTimeMillis();
        drawSprite.setColor(WebColors.YELLOW.get());
        invul = true;
    }

    public void kill() {
        // Sets every ship of player index 1 to -100 health; each one dies on its own next
        // healthCheck.
        for (int i = 0; i < World.instance.playerList.get(1).shipList.size; i++) {
            World.instance.playerList.get(1).shipList.get(i).health = -100;
        }
    }

    public void reloadTime() {
        // Halves the current delay, so 200 becomes 100, and a second call before expiry gives 50.
        // Each call restarts the 6000 ms timer.
        float reloadTime = weapon.betweenShotsReloadTime * 0.5f;
        weapon.betweenShotsReloadTime = (long) reloadTime;
        reloadTimeImproved = true;
        reloadSpeedTime = System.currentTimeMillis();
    }

    public void pacifismBomb(float x, float y) {
        for (int i = 0; i < World.instance.playerList.get(1).shipList.size; i++) {
            // Only ships whose position (not centre) is within 300 of the bomb point are
            // destroyed.
            if (World.instance.playerList.get(1).shipList.get(i).position.dst(x,y) < 300) {
                World.instance.playerList.get(1).shipList.get(i).health = -100;
            }
        }
    }

}
