/*
 * An enemy Fighter in five variants picked by shapeType (pinwheel, diamond, square, triangle,
 * circle), each with a harder version when the caller asks for it or when World.instance.modus is
 * 3, 5 or 6. The constructor aims it at the first ship of player 0 and, from shapeType and
 * hardcoreMode, sets kill score, top speed, sprite, pooled hit particles, an optional light and
 * how much energy it drops. Each update runs separation flocking for diamonds, squares and circles
 * at a fixed interval, keeps the shape non-collideable for 700 ms after spawning, speeds up
 * hardcore triangles and all diamonds over time, and spins the pinwheel sprite. On death
 * dropEnergy spawns killScore Energy units and hardcore squares may add two circles. Steering is
 * handed to ShapeAI.stateCheck, and the weapon and engine hooks of Fighter are left empty.
 */
package com.elriren.particle.units;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.AI.ShapeAI;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.Pong;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.waves.Spawn;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.Flocking;
import com.elriren.particle.zutils.WebColors;

public class Shape extends Fighter {
    /**
     * Only the starting value given to Fighter; the constructor's type switch overwrites maxSpeed
     * straight after.
     */
    public static float shapeMaxSpeed = 3f;
    public static float shapeMass = 200f;
    public static float evasionMass = 500f;
    /**
     * 70 for every shape, doubled to 140 only for a hardcore diamond.
     */
    public static float baseShapeHealth = 70f;
    public int shapeType;
    /**
     * Time in ms of the last separation pass; starting at 0 makes the first updateFlocking call
     * run at once.
     */
    public long flockingTime;
    public long flockingInterval;
    public Flocking flocking;
    public boolean initGrowMax;
    public boolean hardcoreMode;
    /**
     * Loaded when the class is first loaded, so Assets.manager must already hold these files.
     */
    public static Texture pinwheelTexture = Assets.manager.get("shapes/pinwheel.png");
    public static Texture diamondTexture = Assets.manager.get("shapes/diamond.png");
    public static Texture squareTexture = Assets.manager.get("shapes/square.png");
    public static Texture triangleTexture = Assets.manager.get("shapes/triangle.png");
    public static Texture circleTexture = Assets.manager.get("shapes/circle.png");
    /**
     * Copied from player 0's first ship at construction, only when that ship has one set.
     */
    public Projectile evadeProjectile;

    public Shape(float positionX, float positionY, int playerNumber, boolean human, int shapeType,
                 boolean pHardcoreMode) {
        super(positionX, positionY, shapeMaxSpeed, playerNumber, getShapeTexture(shapeType), shapeMass,
                getShapeHealth(shapeType,
                        pHardcoreMode || (World.instance.modus == 3 || World.instance.modus == 5 || World.instance.modus == 6)),
                human);
        hardcoreMode = pHardcoreMode || (World.instance.modus == 3 || World.instance.modus == 5 || World.instance.modus == 6);
        this.shapeType = shapeType;
        state = 0;
        // Matches the 700 ms window during which update keeps the shape non-collideable.
        spawnDuration = 700;
        // With no ships on player 0, target and evadeProjectile keep their inherited defaults.
        if (World.instance.playerList.get(0).shipList.size > 0) {
            target = World.instance.playerList.get(0).shipList.get(0);
            if (World.instance.playerList.get(0).shipList.get(0).currentProjectileForEvadeShape != null) {
                evadeProjectile = World.instance.playerList.get(0).shipList.get(0).currentProjectileForEvadeShape;

            }
        }
        // Must follow the hardcoreMode assignment, since the sprite choice reads it.
        setDrawSprite();
        // Kill scores, normal and hardcore: pinwheel 2/3, diamond 3/4, square 4/7, triangle 3/4,
        // circle 1/2. Only the pinwheel changes top speed in hardcore, from 3 to 6.
        switch (this.shapeType) {
            case 1: // pinwheel
                killScore = 2;
                if (hardcoreMode) {
                    killScore++;
                }
                maxSpeed = 3f;
                if (hardcoreMode) {
                    maxSpeed = 6f;
                }
                lockedRotation = false;
                break;

            case 2: // diamond
                killScore = 3;
                if (hardcoreMode) {
                    killScore++;
                }
                maxSpeed = 4f;
                lockedRotation = false;
                break;
            case 3: // square
                killScore = 4;
                if (hardcoreMode) {
                    killScore += 3;
                }
                maxSpeed = 7f;
                break;
            case 4: // triangle
                killScore = 3;
                if (hardcoreMode) {
                    killScore++;
                }
                maxSpeed = 6f;
                // A random draw picks one axis and only that velocity component is set, to another
                // draw from Energy.randomNumber(-1, 1).
                if (Energy.randomNumber(-1, 1) > 0) {
                    velocity.y = Energy.randomNumber(-1, 1);
                } else {
                    velocity.x = Energy.randomNumber(-1, 1);
                }
                break;

            case 5: // circle
                killScore = 1;
                if (hardcoreMode) {
                    killScore++;
                }
                maxSpeed = 7f;
                break;
        }

        collideable = false;
        initFlocking();
        wanderInterval = 300;
        addExplosionParticles();
        // The light is built only when the grid option is on together with extreme or Android
        // performance mode.
        if ((Options.extremeMode || Options.androidPerformanceMode) && (Options.grid)) {
            setLight();
        }
        // Must come after the switch, because the drop count is copied from killScore.
        setEnergyDrop();
    }

    /**
     * Static so it can run inside the super call before the instance exists; only a hardcore
     * diamond gets double health.
     */
    public static float getShapeHealth(int shapeType, boolean hardcore) {
        float shapeHealth = baseShapeHealth;
        float doubleHealth = shapeHealth * 2;
        if (shapeType == 2 && hardcore) {

            shapeHealth = doubleHealth;
        }
        return shapeHealth;
    }

    public static Texture getShapeTexture(int shapeType) {
        Texture shapeTexture = null;
        switch (shapeType) {
            case 1:
                shapeTexture = pinwheelTexture;
                break;

            case 2:
                shapeTexture = diamondTexture;
                break;
            case 3:
                shapeTexture = squareTexture;
                break;
            case 4:
                shapeTexture = triangleTexture;
                break;
            case 5:
                shapeTexture = circleTexture;
                break;

            // Unknown types fall back to the pinwheel texture.
            default:
                shapeTexture = pinwheelTexture;
                break;
        }
        return shapeTexture;
    }

    @Override
    public void setLight() {
        // Light distance is 75 * 4 / 3f = 100 with full alpha; hardcore swaps orange and green for
        // squares and triangles, as addExplosionParticles and createExplosionLight also do.
        float alpha = 1f;
        if (shapeType != 0) {
            switch (shapeType) {
                case 1:
                    light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6,
                            new Color(WebColors.PURPLE.get().r, WebColors.PURPLE.get().g, WebColors.PURPLE.get().b,
                                    alpha),
                            75 * 4 / 3f, 1f, 1f);
                    break;
                case 2:
                    light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6,
                            new Color(WebColors.LIGHT_BLUE.get().r, WebColors.LIGHT_BLUE.get().g,
                                    WebColors.LIGHT_BLUE.get().b, alpha),
                            75 * 4 / 3f, 1f, 1f);
                    break;
                case 3:
                    if (hardcoreMode) {
                        light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6,
                                new Color(WebColors.ORANGE.get().r, WebColors.ORANGE.get().g,
                                        WebColors.ORANGE.get().b, alpha),
                                75 * 4 / 3f, 1f, 1f);
                    } else {
                        light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6,
                                new Color(WebColors.GREEN.get().r, WebColors.GREEN.get().g,
                                        WebColors.GREEN.get().b, alpha),
                                75 * 4 / 3f, 1f, 1f);
                    }
                    break;
                case 4:
                    if (hardcoreMode) {
                        light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6,
                                new Color(WebColors.GREEN.get().r, WebColors.GREEN.get().g, WebColors.GREEN.get().b,
                                        alpha),
                                75 * 4 / 3f, 1f, 1f);
                    } else {
                        light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6,
                                new Color(WebColors.ORANGE.get().r, WebColors.ORANGE.get().g,
                                        WebColors.ORANGE.get().b, alpha),
                                75 * 4 / 3f, 1f, 1f);
                    }
                    break;
                case 5:
                    light = new PointLight(WorldRenderer.instance.lightClass.rayHandler, 6,
                            new Color(WebColors.LIGHT_BLUE.get().r, WebColors.LIGHT_BLUE.get().g,
                                    WebColors.LIGHT_BLUE.get().b, alpha),
                            75 * 4 / 3f, 1f, 1f);
                    break;

            }
            light.setXray(true);
            light.setPosition(centerPosition);
        }
    }

    public void initFlocking() {
        flocking = new Flocking(this);
        // Both platforms use the same 250 ms interval.
        if (Pong.isDesktop) {
            flockingInterval = 250;
        } else {
            flockingInterval = 250;
        }
    }

    @Override
    public void renderSprite(SpriteBatch batch, float interpolation) {
        if (drawSprite != null) {
            drawSprite.draw(batch);
        }
    }

    @Override
    public void dropEnergy() {
        // Nothing drops once energyList has reached Options.energyMaxSize, unless extreme mode
        // lifts the cap; the death spawn below is skipped too.
        if (!((World.instance.energyList.size < Options.energyMaxSize) || Options.extremeMode)) {
            return;
        }

        // With energyDrop equal to killScore, a hardcore square drops 7 Energy units.
        for (int i = 0; i < energyDrop; i++) {

            Energy energy = new Energy(centerPosition.x, centerPosition.y, playerNumber, hardcoreMode);
            World.instance.energyList.add(energy);
        }
        if (hardcoreMode && shapeType == 3) {// create shapes when killed
            // When the draw is above 1, two circles are spawned at the death point.
            if (Energy.randomNumber(0, 4) > 1) {

                Spawn.addDeathSpawnCircle(centerPosition.x, centerPosition.y, false);
                Spawn.addDeathSpawnCircle(centerPosition.x, centerPosition.y, false);
            }
        }
    }

    @Override
    public void update() {
        super.update();
        if (shapeType == 2 || shapeType == 3 || shapeType == 5) {
            updateFlocking();
        }

        if (!collideable) {
            long now = System.currentTimeMillis();
            // spawnTime comes from the base class; collideable is switched on only once, on the
            // first update after 700 ms.
            if ((now - spawnTime) > 700) { // during spawning make shapes non collideable for 700ms
                collideable = true;
            }
        }
        if (shapeType == 4 && hardcoreMode) {// this sets the rate triangles speed up at
            // Starting from 6, +0.02 per update reaches the cap of 20 after (20 - 6) / 0.02 = 700
            // updates, or 1400 at +0.01 in extreme mode.
            if (maxSpeed < 20) {
                if (Options.extremeMode) {
                    maxSpeed += 0.01f;
                } else {
                    maxSpeed += 0.02f;
                }
            }
        }
        if (shapeType == 2) {
            // Diamonds have no cap: +0.002 per update adds 2 to maxSpeed every 1000 updates.
            if (Options.extremeMode) {
                maxSpeed += 0.001f;
            } else {
                maxSpeed += 0.002f;
            }

        }
        if (shapeType == 1) {// shape rotation
            // Pinwheel sprites turn 5 degrees per update, or 2.5 in extreme mode.
            if (Options.extremeMode) {
                drawSprite.rotate(2.5f);
            } else {
                drawSprite.rotate(5f);
            }

        }

    }

    @Override
    public void updateAI() {
        ShapeAI.stateCheck(this);
    }

    @Override
    public void updateFlocking() {
        long now = System.currentTimeMillis();
        // Separation is recomputed at most once per flockingInterval, and the time is stamped
        // after the pass.
        if ((now - flockingTime) > flockingInterval) {
            flocking.calculateSeperation();
            flockingTime = System.currentTimeMillis();
        }
    }

    /**
     * Shapes have no weapon; the engine hooks below are left empty as well.
     */
    @Override
    public void addWeapon() {
    }

    @Override
    public void setEngineDistance() {

    }

    @Override
    public void addEngineParticles() {
    }

    @Override
    public void setDrawSprite() {
        switch (shapeType) {
            case 1:
                if (hardcoreMode) {
                    drawSprite = new Sprite(DrawAtlas.instance.pinwheel_hc);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.pinwheel);
                }
                break;

            case 2:
                if (hardcoreMode) {
                    drawSprite = new Sprite(DrawAtlas.instance.diamond_hc);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.diamond);
                }
                break;
            case 3:
                if (hardcoreMode) {
                    drawSprite = new Sprite(DrawAtlas.instance.square_hc);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.square);
                }
                break;
            case 4:
                if (hardcoreMode) {
                    drawSprite = new Sprite(DrawAtlas.instance.triangle_hc);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.triangle);
                }
                break;
            case 5:
                if (hardcoreMode) {
                    drawSprite = new Sprite(DrawAtlas.instance.interceptorEnemyRegion);
                } else {
                    drawSprite = new Sprite(DrawAtlas.instance.circle);
                }
                break;

        }
        drawSprite.setScale(1f);
        drawSprite.setPosition(position.x, position.y);

    }


    @Override
    public void createExplosionLight() {
        // The third argument varies by type, with the same hardcore swap for squares and triangles
        // as the light colours; the fourth is always 400.
        if (Options.grid) {
            switch (shapeType) {
                case 1:
                    WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y,
                            4, 400);
                    break;

                case 2:
                    WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y,
                            6, 400);
                    break;


                case 3:
                    if (hardcoreMode) {
                        WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y,
                                5, 400);
                    } else {
                        WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y,
                                2, 400);
                    }
                    break;


                case 4:
                    if (hardcoreMode) {
                        WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y,
                                2, 400);
                    } else {
                        WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y,
                                5, 400);
                    }
                    break;


                case 5:
                    WorldRenderer.instance.lightClass.createExplosionLight(centerPosition.x, centerPosition.y,
                            3, 400);
                    break;


            }
        }
    }

    @Override
    public void setAcceleration() {
        // The same acceleration on both axes, scaled by speedMulti.
        acceleration.set((1.0f) * speedMulti, (1.0f) * speedMulti);
    }

    @Override
    public void addExplosionParticles() {
        // The effect is taken from a pool once, at construction; a type outside 1 to 5 leaves
        // explosionParticles unchanged, so the null check below guards it.
        switch (shapeType) {
            case 1:
                explosionParticles = Particles.purpleHitParticlePool.obtain();
                break;
            case 2:
                explosionParticles = Particles.blueHitParticlePool.obtain();
                break;
            case 3:
                if (hardcoreMode) {// hardcore particles
                    explosionParticles = Particles.orangeHitParticlePool.obtain();
                } else {
                    explosionParticles = Particles.greenHitParticlePool.obtain();
                }
                break;
            case 4:
                if (hardcoreMode) {
                    explosionParticles = Particles.greenHitParticlePool.obtain();
                } else {
                    explosionParticles = Particles.orangeHitParticlePool.obtain();
                }
                break;
            case 5:
                explosionParticles = Particles.blueSmallHitParticlePool.obtain();
                break;

        }
        if (explosionParticles != null) {
            explosionParticles.setEmittersCleanUpBlendFunction(false);
            // Particle caps by mode (extreme / Android performance / other): circle 25/15/10, all
            // other shapes 65/55/35.
            if (shapeType == 5) {
                if (Options.extremeMode) {
                    Particles.setMaxParticles(explosionParticles, 25);
                } else if (Options.androidPerformanceMode) {
                    Particles.setMaxParticles(explosionParticles, 15);

                } else {
                    Particles.setMaxParticles(explosionParticles, 10);
                }
            } else {
                if (Options.extremeMode) {
                    Particles.setMaxParticles(explosionParticles, 65);
                } else if (Options.androidPerformanceMode) {
                    Particles.setMaxParticles(explosionParticles, 55);

                } else {
                    Particles.setMaxParticles(explosionParticles, 35);
                }
            }
        }
    }

    @Override
    public void addOverlayScale() {
        overlayScale = 45f;
    }

    @Override
    public void setEnergyDrop() {
        // Energy dropped equals killScore, so the hardcore score bonus also raises the drop.
        if (hardcoreMode) {

            energyDrop = killScore;
        } else {
            energyDrop = killScore;
        }
    }
}
