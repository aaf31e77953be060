/*
 * Drives a chain-bodied enemy whose head follows the actor's own position while trailing segments
 * are pulled along by springs. Each update pins segment 0 to the position moved by the base
 * update, relaxes every spring from the tail end toward the head, integrates each segment and adds
 * a pull toward its predecessor, then tests every segment outline against the first actor of the
 * primary layer and against all live projectiles. The outlines are only repositioned in draw, so
 * collisions use the pose from the last drawn frame. When enraged, projectile contacts can
 * lengthen the chain and add health, and the orbs dropped by spawnParticles grow with it.
 */
package com.elriren.particle.enemy;

import box2dLight.PointLight;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.projectile.PooledProjectile;
import com.elriren.particle.physics.Spring;
import com.elriren.particle.physics.TexturedParticle;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;

public final class SnakeTail extends Enemy {
	public static float maxSpeed = 2.0F;
	public static float hitRadius = 75.0F;
	public static float tailWidth = 70.0F;
    public static Texture snakeTailTexture = Assets.manager.get("shapes/snaketail.png");
	public boolean isEnraged;
	public boolean isHit;
	public boolean isBoosted;
    /**
     * Fixed capacity of 25; only the first segmentCount entries are set and used, and links holds
     * segmentCount - 1 springs joining neighbours.
     */
    public TexturedParticle[] segments = new TexturedParticle[25];
    public int segmentCount = 10;
    public Spring[] links = new Spring[25];
    public Vector3 tempPosA = new Vector3();
    public Vector3 prevPos = new Vector3();
    public Vector3 curPos = new Vector3();
    public float linkStiffness = 2.0F;
    public float linkDistance = 1.0F;
    /**
     * Timestamps in milliseconds; isHit and isBoosted each clear themselves in update once 200 ms
     * have passed since these were set.
     */
    private long hitStartTime;
    private long hitFlashDuration = 200L;
    private long boostStartTime;
    private long boostDuration = 200L;
    /**
     * Number of segments added by projectile contacts; spawnParticles adds it to the base orb
     * count of an enraged tail.
     */
    private int growthCount = 0;
	public Sprite tailSprite;
	
	public SnakeTail(float posX, float posY, boolean isEnraged)
	{
		super(posX, posY, maxSpeed, 1, snakeTailTexture, hitRadius, tailWidth, false);
		sprite = new Sprite(ShipAtlas.instance.snakeTail);
		sprite.setScale(1.0F);
		sprite.setPosition(position.x, position.y);
		tailSprite = new Sprite(ShipAtlas.instance.snakeTail);
		tailSprite.setScale(1.0F);
		tailSprite.setPosition(position.x, position.y);
		this.isEnraged = isEnraged;
        // owner is only assigned when layer 0 has a primary actor; otherwise it is left unchanged.
        if (GameWorld.instance.layers.get(0).primary.size >= 1) owner = GameWorld.instance.layers.get(0).primary.get(0);
		state = 6;
        for (int i = 0; i < segmentCount; i++)
        {
            // All segments start stacked at the spawn point; the second argument shrinks along the
            // chain, from 0.012 at index 0 to 0.012 × 0.19 ≈ 0.00228 at index 9.
            segments[i] = new TexturedParticle(new Vector3(posX, posY, 0.0F), 0.012F * (1.0F - 0.09F * i), snakeTailTexture);
        }
        for (int i = 0; i < segmentCount - 1; i++)
        {
            // Joins each segment to the next, so the 10 starting segments get 9 springs at indexes
            // 0 to 8.
            links[i] = new Spring(segments[i], segments[i + 1], linkDistance, linkStiffness);
        }
        attackable = false;
		layer = 10;
	}
	
    @Override
    public final void update()
    {
        super.update();
        // Pins the head segment to the position the base update just advanced, so the rest of the
        // chain follows the actor.
        segments[0].position.x = position.x;
        segments[0].position.y = position.y;
        // The pre-decrement starts at segmentCount - 2 and walks down to 0, relaxing every spring
        // once, from the tail end toward the head.
        for (int i = segmentCount - 1; --i >= 0;)
        {
            links[i].relax();
        }
        for (int i = 0; i < segmentCount; i++)
        {
            segments[i].integrate();
            if (i > 0)
            {
                prevPos.set(segments[i - 1].position.x, segments[i - 1].position.y, 0.0F);
                curPos.set(segments[i].position.x, segments[i].position.y, 0.0F);
                // Adds a quarter of the offset to the previous segment as a force; the head at
                // index 0 gets none because it is pinned above.
                segments[i].addForce(prevPos.sub(curPos).scl(0.25F));
            }
        }
        
        if (GameWorld.instance.layers.get(0).primary.size >= 1)
        {
        	// The first primary actor of layer 0 is the only actor tested against the segments; if
        	// that layer has none, the whole collision block is skipped.
        	Actor2 enemy = GameWorld.instance.layers.get(0).primary.get(0);
            Array projectiles = GameWorld.instance.projectiles;
            for (int i = 0; i < segmentCount; i++)
            {
                // Contact with that actor only counts once attackable turns true, which happens a
                // second after spawning, at the end of update.
                if (attackable && Intersector.overlapConvexPolygons(segments[i].outline, enemy.hitPolygon))
                {
                    enemy.onRemove();
                }
                for (int j = projectiles.size; --j >= 0;)
                {
                    // Each projectile overlapping a segment is removed; this loop never lowers the
                    // tail's health itself.
                    if (!Intersector.overlapConvexPolygons(segments[i].outline, ((PooledProjectile)projectiles.get(j)).hitPolygon)) continue;
                	PooledProjectile projectile = (PooledProjectile)projectiles.get(j);
                	projectile.onRemove();
                    if (isEnraged)
                    {
                        isBoosted = true;
                        boostStartTime = System.currentTimeMillis();
                        // an enraged tail grows one segment per hit, up to the array capacity
                        if (segmentCount < 24)
                        {
                            // The new segment starts at the current last segment with the fixed
                            // value 0.0022, and a spring joins it to that segment; growing from 10
                            // to 11 segments fills segments[10] and links[9].
                            segments[segmentCount] = new TexturedParticle(new Vector3(segments[segmentCount - 1].position.x, segments[segmentCount - 1].position.y, 0.0F), 0.0022F, snakeTailTexture);
                            links[segmentCount - 1] = new Spring(segments[segmentCount - 1], segments[segmentCount], linkDistance, linkStiffness);
                            segmentCount++;
                            health += 40.0F;
                            growthCount++;
                        }
                    }
                }
            }
        }
        // spawnTime comes from the base class; attackable flips once and is never reset here.
        if (!attackable && System.currentTimeMillis() - spawnTime > 1000) attackable = true;
        if (isHit && System.currentTimeMillis() - hitStartTime > hitFlashDuration) isHit = false;
        if (isBoosted && System.currentTimeMillis() - boostStartTime > boostDuration) isBoosted = false;
    }
	
    @Override
    public final void draw(SpriteBatch batch)
    {
    	if (tailSprite != null)
    	{
            for (int i = 0; i < segmentCount; i++)
            {
                if (i == 0)
                {
                    // A hit flash takes precedence over the enraged and normal head colours.
                    if (isHit) tailSprite.setColor(WebColors.RED.getColor());
                    else if (isEnraged) tailSprite.setColor(WebColors.CRIMSON.getColor());
                    else tailSprite.setColor(WebColors.GOLD.getColor());
                    tailSprite.setScale(1.2F);
                    tailSprite.setRotation(angleDeg);
                    segments[i].outline.setRotation(angleDeg);
                }
                else
                {
                    if (isHit) tailSprite.setColor(WebColors.RED.getColor());
                    // For body segments yellow is applied after red, so boost wins when both flags
                    // are set; otherwise the colour stays the white reset at the end of the
                    // previous pass.
                    if (isBoosted) tailSprite.setColor(WebColors.YELLOW.getColor());
                    Vector2 velocity = new Vector2(segments[i].velocity.x, segments[i].velocity.y);
                    tailSprite.setRotation(velocity.angle());
                    // Body segments and their outlines face along each segment's own velocity,
                    // while the head uses the actor's angle.
                    segments[i].outline.setRotation(velocity.angle());
                }
                // This is the only place the outlines move, so the overlap tests in update use
                // positions from the last draw.
                segments[i].outline.setPosition(segments[i].position.x, segments[i].position.y);
                tailSprite.setPosition(segments[i].position.x, segments[i].position.y);
                tailSprite.draw(batch);
                // One sprite is shared by all segments, so colour and scale are reset before the
                // next one is styled.
                tailSprite.setColor(WebColors.WHITE.getColor());
                tailSprite.setScale(1.0F);
            }
    	}
    }
    
    @Override
    public final void onHit(PooledProjectile projectile)
    {
        // Damage equals the speed of the projectile's weapon, not a fixed amount.
        health -= projectile.weapon.speed;
        isHit = true;
        // Starts the 200 ms red flash that update clears and draw shows.
        hitStartTime = System.currentTimeMillis();
    }
	
	@Override
	public final void initSprite()
	{
		
	}
	
    @Override
    public final void initEffect()
    {
    	// A yellow point light with 6 rays and distance 100 at the centre; xray lets its light
    	// pass through shadow-casting bodies.
    	glowEffect = new PointLight(GameRenderer.instance.playfield.rayHandler, 6, new Color(WebColors.YELLOW.getColor().r, WebColors.YELLOW.getColor().g, WebColors.YELLOW.getColor().b, 1F), 100F, 1F, 1F);
    	glowEffect.setXray(true);
    	glowEffect.setPosition(center);
    }
	
    @Override
    public final void initSize()
    {
        //set scale
    	scale.set(defaultScale * 1.0F, defaultScale * 1.0F);
    }
    
    @Override
    public final void initSpawnCount()
    {
        spawnCount = 5;
    }
    
    @Override
    public final void initSpread()
    {
        spreadAngle = 45.0F;
    }
    
    @Override
    public final void initAura()
    {
    	
    }
    
    @Override
    public final void initTrail()
    {
        auraEffect = ParticlePools.yellowHitSmallPool.obtain();
        auraEffect.setEmittersCleanUpBlendFunction(false);
        // Extreme mode is checked first, so it gets the 25-particle cap even when performance mode
        // is also on.
        if (Settings.extremeMode) ParticlePools.setEmitterMaxParticleCount(auraEffect, 25);
        else if (Settings.performanceMode) ParticlePools.setEmitterMaxParticleCount(auraEffect, 15);
        else ParticlePools.setEmitterMaxParticleCount(auraEffect, 10);
	}

	@Override
	public final void initTether()
	{
        tetherLength = 25.0F;
	}
    
	@Override
	public final void spawnDeathEffect()
	{
		// Nothing is spawned unless the grid setting is enabled.
		if (Settings.grid) GameRenderer.instance.playfield.spawnBall(center.x, center.y, 5);
	}
    
	@Override
	public final void showAura()
    {
        // If initTrail has not supplied auraEffect, neither it nor the per-segment effects are
        // added.
        if (auraEffect != null)
        {
            auraEffect.setPosition(center.x, center.y);
            auraEffect.setEmittersCleanUpBlendFunction(false);
            ParticlePools.engineEffects.add(auraEffect);
            for (int i = 0; i < segmentCount; i++)
            {
                // Each call adds one freshly obtained pooled effect per segment to the engine
                // effects.
                ParticleEffectPool.PooledEffect pooledEffect = ParticlePools.yellowHitSmallPool.obtain();
                pooledEffect.setPosition(segments[i].position.x, segments[i].position.y);
                pooledEffect.setEmittersCleanUpBlendFunction(false);
                ParticlePools.engineEffects.add(pooledEffect);
            }
        }
    }
	
	@Override
	public final void spawnParticles()
	{
        // Orbs spawn only while the orb count is below the object limit, and extreme mode bypasses
        // that limit.
        if (GameWorld.instance.energyOrbs.size < Settings.maxObjects || Settings.extremeMode)
        {
        	// An enraged tail that grew 3 segments drops 8 orbs; otherwise 5 are dropped.
        	if (isEnraged) spawnCount = growthCount + 5;
        	else spawnCount = 5;
            for (int i = 0; i < spawnCount; i++)
            {
                EnergyOrb orb = new EnergyOrb(center.x, center.y, type, isEnraged);
                GameWorld.instance.energyOrbs.add(orb);
            }
        }
	}

}
