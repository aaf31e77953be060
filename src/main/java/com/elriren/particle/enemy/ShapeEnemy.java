/*
 * Defines an enemy in one of five shape kinds (shapeType 1 to 5), each with its own texture, atlas
 * sprite, glow colour, trail pool, layer, lifetime, movement state and death drop. The special
 * flag is set for bosses and in game modes 3, 5 and 6. It swaps in alternate sprites, raises the
 * layer and, for squares and triangles, swaps the orange and green colours. The constructor
 * settles all of this from shapeType and special. update handles separation pulses, a 700 ms grace
 * before the enemy can be attacked, and lifetime drift. updateState first runs a spawn scale
 * animation, then switches to a per-kind movement state. spawnParticles drops spawnCount energy
 * orbs, which equals layer.
 */
package com.elriren.particle.enemy;

import box2dLight.PointLight;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.game.Separation;
import com.elriren.particle.game.Steering;
import com.elriren.particle.projectile.PooledProjectile;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.spawner.SpawnHelper;

/**
 * Constructor arguments and field values below are chosen from shapeType and special.
 */
public final class ShapeEnemy extends Enemy {

    public static float baseSpeed = 3.0f;
    public static float baseWidth = 200f;
    public static float maxDistance = 500f;
    public static float baseSize = 70f;
    /**
     * Read from Assets.manager when the class is first initialised, so these shape textures must
     * be loaded before any ShapeEnemy is created.
     */
    public static Texture pinwheelTexture = Assets.manager.get("shapes/pinwheel.png");
    public static Texture diamondTexture = Assets.manager.get("shapes/diamond.png");
    public static Texture squareTexture = Assets.manager.get("shapes/square.png");
    public static Texture triangleTexture = Assets.manager.get("shapes/triangle.png");
    public static Texture circleTexture = Assets.manager.get("shapes/circle.png");

    /**
     * 1 pinwheel, 2 diamond, 3 square, 4 triangle, 5 circle, matching the texture chosen in the
     * constructor.
     */
    public int shapeType;
    public boolean special;
    public boolean grown;
    /**
     * lastHit of the first primary actor in layer 0. It is set in the constructor and refreshed on
     * every state 3 update.
     */
    public PooledProjectile target;
    /**
     * Bound to this enemy; pulse calls it at most once every emitInterval.
     */
    public Separation timer;
    /**
     * Milliseconds between separation passes in pulse; the constructor sets 250.
     */
    public long emitInterval;
    /**
     * Time of the last separation pass, compared against emitInterval in pulse.
     */
    public long lastEmitTime;

    /**
     * Instance fields cannot be read before super runs, so the special condition is written out
     * again for the size argument. A special diamond gets baseSize*2 = 140; every other shape gets
     * 70. Unknown types fall back to the pinwheel texture.
     */
    public ShapeEnemy(float x, float y, int type, boolean boss)
    {
        super(x, y, baseSpeed, 1, type == 1 ? pinwheelTexture : type == 2 ? diamondTexture : type == 3 ? squareTexture : type == 4 ? triangleTexture :
                type == 5 ? circleTexture : pinwheelTexture, baseWidth, (type == 2) && ((boss == true) || (GameWorld.instance.gameMode == 3) ||
                (GameWorld.instance.gameMode == 5) || (GameWorld.instance.gameMode == 6)) ? baseSize*2 : baseSize, false);

        special = ((boss == true) || (GameWorld.instance.gameMode == 3) || (GameWorld.instance.gameMode == 5) || (GameWorld.instance.gameMode == 6) ? true : false);

        shapeType = type;
        // State 0 is the spawn animation in updateState; it leads to a movement state once
        // spawnDelay has passed.
        state = 0;

        // Same 700 ms as the grace period in update, so the spawn animation ends about when the
        // enemy becomes attackable.
        spawnDelay = 700;

        // owner and target are taken only when layer 0 has a primary actor; otherwise they keep
        // their prior values, which states 2 and 3 check for null.
        if (GameWorld.instance.layers.get(0).primary.size > 0) {
            owner = GameWorld.instance.layers.get(0).primary.get(0);
            if (GameWorld.instance.layers.get(0).primary.get(0).lastHit != null)
                target = GameWorld.instance.layers.get(0).primary.get(0).lastHit;
        }

        // Each kind uses its own alternate sprite when special; a special circle uses the
        // interceptor sprite.
        switch (shapeType) {
            case 1:
                if (special)
                    sprite = new Sprite(ShipAtlas.instance.pinwheelHardcore);
                else
                    sprite = new Sprite(ShipAtlas.instance.pinwheel);
                break;
            case 2:
                if (special)
                    sprite = new Sprite(ShipAtlas.instance.diamondHardcore);
                else
                    sprite = new Sprite(ShipAtlas.instance.diamond);
                break;
            case 3:
                if (special)
                    sprite = new Sprite(ShipAtlas.instance.squareHardcore);
                else
                    sprite = new Sprite(ShipAtlas.instance.square);
                break;
            case 4:
                if (special)
                    sprite = new Sprite(ShipAtlas.instance.triangleHardcore);
                else
                    sprite = new Sprite(ShipAtlas.instance.triangle);
                break;
            case 5:
                if (special)
                    sprite = new Sprite(ShipAtlas.instance.interceptor);
                else
                    sprite = new Sprite(ShipAtlas.instance.circle);
                break;

            default:
                break;
        }

        // Starts the state 0 animation from scale 1.
        sprite.setScale(1.0f);
        sprite.setPosition(position.x, position.y);

        // Layers, normal then special: pinwheel 2 or 3, diamond 3 or 4, square 4 or 7, triangle 3
        // or 4, circle 1 or 2. Lifetime changes with special only for pinwheels, 3 or 6.
        switch (shapeType) { //set lifetime & layer

            case 1:
                layer = 2;
                if (special == true)
                    layer += 1;
                lifetime = 3.0f;
                if (special == true)
                    lifetime = 6.0f;
                rotatesSprite = false;
                break;
            case 2:
                layer = 3;
                if (special == true)
                    layer += 1;
                lifetime = 4.0f;
                rotatesSprite = false;
                break;
            case 3:
                layer = 4;
                if (special == true)
                    layer += 3;
                lifetime = 7.0f;
                break;
            case 4:
                layer = 3;
                if (special == true)
                    layer += 1;
                lifetime = 6.0f;
                // A triangle starts with a random velocity on one axis only. In state 5, lifetime
                // also serves as its speed.
                if (EnergyOrb.randomInt(-1,1) > 0)
                    velocity.y = (EnergyOrb.randomInt(-1,1));
                else
                    velocity.x = (EnergyOrb.randomInt(-1,1));
                break;
            case 5:
                layer = 1;
                if (special == true)
                    layer += 1;
                lifetime = 7.0f;
                break;
        }

        // Becomes true in update once 700 ms have passed since spawnTime.
        attackable = false;
        timer = new Separation(this);

        emitInterval = 250;
        // In state 1, fireInterval and lastFireTime time the wander turns, not firing.
        fireInterval = 300;

        initTrail();

        // The glow light is made only in extreme or performance mode, and only with Settings.grid
        // on.
        if ((Settings.extremeMode) || (Settings.performanceMode)) {
            if (Settings.grid)
                initEffect();
        }

        // Must come after the layer switch, because spawnCount copies layer.
        initSpawnCount();
    }

    @Override
    public final void update()
    {
        super.update();

        // Only diamonds, squares and circles take part in separation.
        if ((shapeType == 2) || (shapeType == 3) || (shapeType == 5)) {
            pulse();
        }

        if (attackable == false)
            if (System.currentTimeMillis() - spawnTime > 700)
                attackable = true;

         // A special triangle gains 0.02 per update until it reaches about 20. Since state 5 uses
         // lifetime as speed, it speeds up from 6 to about 20 over 700 updates.
         if ((shapeType == 4) && (special == true)) {
                if (lifetime < 20.0f)
                    lifetime += 0.02f;
        }

        // A diamond's lifetime grows 0.002 per update with no cap.
        if (shapeType == 2)
                lifetime += 0.002f;
        // 5 degrees per update, so one full turn takes 72 updates.
        if (shapeType == 1)
                sprite.rotate(5.0f);
    }

    @Override
    public final void draw(SpriteBatch batch)
    {
        if (sprite != null)
            sprite.draw(batch);
    }

    /**
     * Left empty; the sprite is built in the constructor.
     */
    @Override
     public final void initSprite()
    {

    }

    /**
     * Glow colours follow the trail colours in initTrail. Each is a WebColors RGB with alpha
     * forced to 1, on a 6-ray light of distance 100 that is then moved to center.
     */
    @Override
    public final void initEffect()
    {
        if (shapeType != 0) {
            switch (shapeType) {
                case 1:
                    glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.PURPLE.toColor().r,
                            WebColors.PURPLE.toColor().g, WebColors.PURPLE.toColor().b, 1.0f), 100f, 1f, 1f);
                    break;
                case 2:
                    glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.LIGHT_BLUE.toColor().r,
                            WebColors.LIGHT_BLUE.toColor().g, WebColors.LIGHT_BLUE.toColor().b, 1.0f), 100f, 1f, 1f);
                    break;
                case 3:
                    if (special) {
                        glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.ORANGE.toColor().r,
                                WebColors.ORANGE.toColor().g, WebColors.ORANGE.toColor().b, 1.0f), 100f, 1f, 1f);
                    } else
                        glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.GREEN.toColor().r,
                                WebColors.GREEN.toColor().g, WebColors.GREEN.toColor().b, 1.0f), 100f, 1f, 1f);
                    break;
                case 4:
                    if (special) {
                        glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.GREEN.toColor().r,
                                WebColors.GREEN.toColor().g, WebColors.GREEN.toColor().b, 1.0f), 100f, 1f, 1f);
                    } else
                        glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.ORANGE.toColor().r,
                                WebColors.ORANGE.toColor().g, WebColors.ORANGE.toColor().b, 1.0f), 100f, 1f, 1f);
                    break;
                case 5:
                    glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.LIGHT_BLUE.toColor().r,
                            WebColors.LIGHT_BLUE.toColor().g, WebColors.LIGHT_BLUE.toColor().b, 1.0f), 100f, 1f, 1f);
                    break;

                default:
                    break;

            }

            glowEffect.setXray(true);
            glowEffect.setPosition(center);
        }
    }

    @Override
    public final void initSize()
    {
        scale.set(defaultScale*1.0f, defaultScale*1.0f);
    }

    /**
     * spawnCount equals layer either way; a special square, on layer 7, drops 7 orbs.
     */
    @Override
    public final void initSpawnCount()
    {
        if (special == true)
            spawnCount = layer;
        else
            spawnCount = layer;
    }

    @Override
    public final void initSpread()
    {
        spreadAngle = 45f;
    }

    @Override
    public final void initAura()
    {

    }

    @Override
    public final void initTrail()
    {
        // Obtains one pooled hit effect per kind. Squares take orange when special and green
        // otherwise; triangles are the reverse.
        switch (shapeType) {
            case 1:
                auraEffect = ParticlePools.purpleHitPool.obtain();
                break;
            case 2:
                auraEffect = ParticlePools.blueHitPool.obtain();
                break;
            case 3:
                if (special) {
                    auraEffect = ParticlePools.orangeHitPool.obtain();
                } else
                    auraEffect = ParticlePools.greenHitPool.obtain();
                break;
            case 4:
                if (special) {
                    auraEffect = ParticlePools.greenHitPool.obtain();
                } else
                    auraEffect = ParticlePools.orangeHitPool.obtain();
                break;
            case 5:
                auraEffect = ParticlePools.blueSmallHitPool.obtain();
                break;

            default:
                break;

        }

        if (auraEffect != null) {
            auraEffect.setEmittersCleanUpBlendFunction(false);
            // Particle caps for circles are 25, 15 or 10, and for the other shapes 65, 55 or 35.
            // Extreme mode is checked first, so it wins when both modes are set.
            if (shapeType == 5) {
                if (Settings.extremeMode)
                    ParticlePools.setEmitterMaxParticleCount(auraEffect, 25);
                else if (Settings.performanceMode)
                    ParticlePools.setEmitterMaxParticleCount(auraEffect, 15);
                else
                    ParticlePools.setEmitterMaxParticleCount(auraEffect, 10);
            } else {
                    if (Settings.extremeMode)
                        ParticlePools.setEmitterMaxParticleCount(auraEffect, 65);
                    else if (Settings.performanceMode)
                        ParticlePools.setEmitterMaxParticleCount(auraEffect, 55);
                    else
                        ParticlePools.setEmitterMaxParticleCount(auraEffect, 35);
            }
        }
    }

    @Override
    public final void initTether()
    {

    }

    @Override
    public final void updateState()
    {
        // libGDX Vector2.angle returns degrees, so the value is converted to radians.
        angleRad = (float) Math.toRadians(velocity.angle());

        switch (state) {
            case 0:
                // Grows 3% per update until the scale passes 1.5, then shrinks 3% per update back
                // toward 1. From 1.0, 1.03^14 is about 1.513, so it grows for 14 updates and then
                // shrinks for about 14 more.
                if (sprite.getScaleX() > 1.5f)
                    grown = true;
                if (grown == true) {
                     if (sprite.getScaleX() > 1.0f)
                         sprite.setScale(sprite.getScaleX() * 0.97f);
                }
                if (grown == false)
                    sprite.setScale(sprite.getScaleX()*1.03f);

                // After spawnDelay the scale snaps back to 1 and the kind picks its state:
                // pinwheel wanders (1), diamond seeks (2), square seeks and dodges (3), triangle
                // bounces (5), and circle seeks (2). A special circle instead takes state 3 when
                // randomInt(0,4) returns more than 3.
                if (System.currentTimeMillis() - spawnTime > spawnDelay) {
                    sprite.setScale(1.0f);
                    switch (shapeType) {
                        case 1:
                            state = 1;
                            break;
                        case 2:
                            state = 2;
                            break;
                        case 3:
                            state = 3;
                            break;
                        case 4:
                            state = 5;
                            break;
                        case 5:
                            state = 2;
                            if (special == true) {
                                if (EnergyOrb.randomInt(0,4) > 3) {
                                    state = 3;
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }

                break;

            case 1:
                // Changes direction at most once per fireInterval, 300 ms.
                if (System.currentTimeMillis() - lastFireTime > fireInterval) { //change direction
                    Steering.wander(this);
                    lastFireTime = System.currentTimeMillis();
                }
                // Bounds are 1920 by 1080 minus the texture size. Crossing any edge reverses both
                // velocity components, not only the one on the crossed axis.
                if ((position.x > 1920 - texture.getWidth()) || //invert direction at edge
                        (position.x < 0) || (position.y > 1080 - texture.getHeight()) || (position.y < 0)) {
                    velocity.x = -velocity.x;
                    velocity.y = -velocity.y;
                }
                break;

            case 2:
                if (owner != null)
                    Steering.seekPoint(owner.center.x, owner.center.y, this);
                break;

            case 3:
                if (owner != null) {
                    Steering.seekPoint(owner.center.x, owner.center.y, this);
                    // Reads layer 0 only while it still holds an enemy; owner being set does not
                    // ensure that.
                    target = GameWorld.instance.layers.get(0).primary.size > 0 ?
                            GameWorld.instance.layers.get(0).primary.get(0).lastHit : null;
                    if (target != null) {
                        // For unit vectors, a dot product below -0.7 means the two headings differ
                        // by more than about 134 degrees, that is, they roughly face each other.
                        if (target.direction.dot(direction) < -0.7f) { //compare angles
                            Steering.avoidCollision(target, this);
                            if ((position.x > 1920 - texture.getWidth()) || //invert direction at edge
                                    (position.x < 0) || (position.y > 1080 - texture.getHeight()) || (position.y < 0)) {
                                velocity.x = -velocity.x;
                                velocity.y = -velocity.y;
                            }
                        }
                    }
                }
                break;

            case 4:
                // Damps the velocity by 2% per update, adds this enemy to the secondary list of
                // layers.get(type), queues any companion for removal and lets bodyEffect finish.
                initialized = false;
                velocity.x *= 0.98f;
                velocity.y *= 0.98f;
                GameWorld.instance.layers.get(type).secondary.add(this);

                if (companion != null)
                    GameWorld.removedWeapons.add(companion);
                if (bodyEffect != null)
                    bodyEffect.allowCompletion();
                break;

            case 5:
                // Velocity is rebuilt every update from direction, scaled by lifetime. A normal
                // triangle with lifetime 6 moves at 6 along direction.
                velocity.x = direction.x*lifetime;
                velocity.y = direction.y*lifetime;
                 if ((position.x > 1920 - texture.getWidth()) || //invert direction at edge
                        (position.x < 0) || (position.y > 1080 - texture.getHeight()) || (position.y < 0)) {
                    velocity.x = -velocity.x;
                    velocity.y = -velocity.y;
                 }

                break;

            default:
                break;
        }
    }

    @Override
    public final void pulse()
    {
        // Limits separation passes to one every emitInterval; lastEmitTime starts at 0, so the
        // first call always runs.
        if (System.currentTimeMillis() - lastEmitTime > emitInterval) {
            timer.applySeparationInLayer();
            lastEmitTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void spawnDeathEffect()
    {
        // Balls are spawned only when the grid is enabled. Squares and triangles swap their values
        // when special, mirroring the colour swap in initTrail.
        if (Settings.grid) {
            switch (shapeType) {
                case 1:
                    GameRenderer.instance.playfield.spawnBall(center.x, center.y, 4);
                    break;
                case 2:
                    GameRenderer.instance.playfield.spawnBall(center.x, center.y, 6);
                    break;
                case 3:
                    if (special)
                        GameRenderer.instance.playfield.spawnBall(center.x, center.y, 5);
                    else
                        GameRenderer.instance.playfield.spawnBall(center.x, center.y, 2);
                    break;
                case 4:
                    if (special)
                        GameRenderer.instance.playfield.spawnBall(center.x, center.y, 2);
                    else
                        GameRenderer.instance.playfield.spawnBall(center.x, center.y, 5);
                    break;
                case 5:
                    GameRenderer.instance.playfield.spawnBall(center.x, center.y, 3);
                    break;

                default:
                    break;
            }
        }
    }

     @Override
     public final void spawnParticles()
     {
         // The cap check is made once for the whole batch, so a batch can push the count past
         // Settings.maxObjects; 95 orbs under a cap of 100 plus a special square's 7 gives 102.
         // Extreme mode skips the cap.
         if ((GameWorld.instance.energyOrbs.size < Settings.maxObjects) || (Settings.extremeMode)) {
             EnergyOrb obj;
             for (int i = 0; i < spawnCount; i++) {
                 obj = new EnergyOrb(center.x, center.y, type, special);
                 GameWorld.instance.energyOrbs.add(obj);
             }

             // Special squares also spawn two flashes at their center when randomInt(0,4) returns
             // more than 1.
             if (special) {
                 if (shapeType == 3) {
                     if (EnergyOrb.randomInt(0, 4) > 1) {
                         SpawnHelper.spawnFlash(center.x, center.y);
                         SpawnHelper.spawnFlash(center.x, center.y);
                     }
                 }
             }
         }
     }
}
