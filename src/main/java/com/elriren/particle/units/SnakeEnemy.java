/*
 * Runs a snake-shaped enemy whose head is the unit itself and whose body is a chain of
 * SnakeSegment points joined by Spring links. Each update pins the first point to the unit's
 * position, updates every spring, then updates each point while pulling it toward the point before
 * it. It then tests every body segment against the first ship of player 0 and every projectile. In
 * hardcore mode, a projectile touching the body grows the snake, adding health and raising the
 * energy dropped on death. Rendering draws all segments with one shared sprite and also places
 * each segment's hitbox, which the next collision pass uses.
 */
package com.elriren.particle.units;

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
import com.elriren.particle.grid.SnakeSegment;
import com.elriren.particle.grid.Spring;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;
import com.elriren.particle.zutils.WebColors;

/**
 * Snake Enemy implementation
 *
 */

public class SnakeEnemy extends Fighter {

        /**
         * Shared by every snake and passed to the Fighter constructor, so changing them affects
         * only snakes created afterwards.
         */
        public static float snakeMaxSpeed = 2.0f;
        public static float snakeMass = 75.0f;
        public static float snakeHealth = 70.0f;

        // snake texture
        public static Texture snakeTail = Assets.manager.get("shapes/snaketail.png");

        // hit flag for parts
        public boolean hitHead;
        public boolean hitTail;

        // texture for one segment
        public Sprite segmentSprite;

        // circles forming the snake - circle array
        public SnakeSegment[] points = new SnakeSegment[25];
        // number of active snake points (grows with addSegment)
        public int snakeSize = 10;

        // spring array - links between circles
        public Spring[] springs = new Spring[25];

        // temp vector to calc distance, dir etc.
        public Vector3 massTemp = new Vector3();
        public Vector3 positionTemp = new Vector3();
        public Vector3 positionTemp2 = new Vector3();

        /**
         * Copied into each Spring when it is built, so later changes only reach springs created
         * afterwards by addSegment.
         */
        public float damping = 2.0f;

        public float stiffness = 1.0f;

        // hitflag reset
        private long hitHeadTime;
        /**
         * Both hit flags are cleared in update once more than 200 ms have passed since the hit
         * that set them, which gives a short colour flash in renderSprite.
         */
        private long hitHeadDuration = 200;

        private long hitTailTime;
        private long hitTailDuration = 200;

        // extra tail segments grown in hardcore mode, added to the energy drop
        private int additionalTailParts = 0;

        /**
         * In hardcore mode, tail hits add segments, the head is drawn crimson, tail flashes are
         * yellow, and the energy drop grows with added segments.
         */
        public boolean hardcore;


        public SnakeEnemy(float positionX, float positionY, int playerNumber, boolean human, boolean hardcore) {
                super(positionX, positionY, snakeMaxSpeed, playerNumber, snakeTail, snakeMass, snakeHealth, human);

                setDrawSprite();
                this.hardcore = hardcore;

                // snake targets the first ship of the first player
                if (World.instance.playerList.get(0).shipList.size > 0) {
                        // If player 0 has no ships, this constructor leaves target untouched.
                        this.target = World.instance.playerList.get(0).shipList.get(0);
                }

                this.state = 6;

                // create all circles of the snake
                for (int i = 0; i < snakeSize; i++) {
                        // The second SnakeSegment argument shrinks along the body: i = 0 gives
                        // 0.012 and i = 9 gives 0.012 * (1 - 0.81) = 0.00228.
                        this.points[i] = new SnakeSegment(new Vector3(positionX, positionY, 0), 0.012f * (1 - i * 0.09f), this.snakeTail);
                }

                // create all springs from the snake

                for (int i = 0; i < snakeSize - 1; i++) {
                        // Spring i joins points i and i + 1, so the initial 10 points get 9
                        // springs at indices 0 to 8.
                        this.springs[i] = new Spring(this.points[i], this.points[i + 1], this.stiffness, this.damping);
                }

                // make snake not collideable for some time
                this.collideable = false;

                // killscore
                this.killScore = 10;

        }

        public void addSegment() {
                // Growth stops once snakeSize reaches 24, so at most 24 points and 23 springs are
                // ever used.
                if (snakeSize < 24) {
                        // The new point starts on top of the current last point, with 0.0022, just
                        // below the 0.00228 of the initial tenth point.
                        this.points[snakeSize] = new SnakeSegment(new Vector3(this.points[snakeSize - 1].position.x, this.points[snakeSize - 1].position.y, 0), 0.0022f, this.snakeTail);
                        // The new spring goes at index snakeSize - 1 and links the old last point
                        // to the new one, before snakeSize is incremented.
                        this.springs[snakeSize-1] = new Spring(this.points[snakeSize - 1], this.points[snakeSize], this.stiffness, this.damping);
                        snakeSize++;
                        // Each added segment adds 40 health, so a grown snake takes more damage to
                        // kill.
                        health += 40;
                        additionalTailParts++;

                }
        }

        @Override
        public void setLight() {
                // A six-ray yellow point light at full alpha, placed at the unit's centre; xray
                // lets the light pass through shadow-casting bodies.
                light = new PointLight(WorldRenderer.instance.lightClass.rayHandler,6, new Color(WebColors.YELLOW.get().r, WebColors.YELLOW.get().g, WebColors.YELLOW.get().b, 1.0f), 100, 1, 1);
                light.setXray(true);
                light.setPosition(this.centerPosition);
        }

        /**
         * UPDATE Spring BEHAVIOR :-)
         *
         */
        @Override
        public void update() {

                // The head point is copied from position after the inherited update, so the chain
                // follows whatever position that update leaves.
                super.update();

                // head position update with position
                points[0].position.x = position.x;
                points[0].position.y = position.y;

                // update forces in all springs
                for (int i = snakeSize - 1; --i >= 0; ) {
                        // The pre-decrement runs i from snakeSize - 2 down to 0, which updates
                        // every spring once in reverse order; with 10 points that is springs 8 to
                        // 0.
                        springs[i].update();
                }

                // update the segments and pull each one towards the segment before it

                for (int i = 0; i < snakeSize; i++) {

                        // Point 0 is also updated here, so its pinned position can still shift by
                        // its own velocity until the next update pins it again.
                        points[i].update();

                        if (i > 0) {
                                positionTemp.set(points[i - 1].position.x, points[i - 1].position.y, 0);
                                positionTemp2.set(points[i].position.x, points[i].position.y, 0);

                                // sub changes positionTemp in place, which is why both temporaries
                                // are set again on each pass. For example, a previous point at
                                // (10, 0) and this one at (2, 0) give a force of (2, 0).
                                points[i].applyForce(positionTemp.sub(positionTemp2).scl(0.25f));
                        }
                }

                // Runs against the segment hitboxes as renderSprite last placed them, so collision
                // depends on rendering having happened at least once.
                collisionTail();

                // snake becomes collideable one second after spawning
                if (!collideable) {
                        long now = System.currentTimeMillis();
                        // spawnTime is never set in this class, so the one-second window is
                        // measured from whatever the inherited code stores there.
                        if (now - spawnTime > 1000) {
                                collideable = true;
                        }
                }

                // A new hit before expiry resets the timestamp, which extends the flash.
                if (hitHead && System.currentTimeMillis() - hitHeadTime > hitHeadDuration)
                        hitHead = false;
                if (hitTail && System.currentTimeMillis() - hitTailTime > hitTailDuration)
                        hitTail = false;

        }

        @Override
        public void collisionResponse(Projectile projectile) {
                // A projectile handled here counts as a head hit and deals the full damage of the
                // weapon that fired it.
                health -= projectile.weaponOrigin.damage;
                hitHead = true;
                hitHeadTime = System.currentTimeMillis();
        }


        /**
         * collision for the tail of the Enemy snake!!!
         */

        public void collisionTail() {
                // for every snake body segment, check for collision against the player and then every projectile
                if (World.instance.playerList.get(0).shipList.size > 0) {
                        // Only the first ship of player 0 is tested, so other ships and players
                        // pass through the body.
                        Unit corma = World.instance.playerList.get(0).shipList.get(0);
                        Array<Projectile> projectileList = World.instance.projectileList;
                        for (int i = 0; i < this.snakeSize; i++) {
                                // collideable gates only contact with the ship; projectiles are
                                // tested against the body even during the first second.
                                if (this.collideable && Intersector.overlapConvexPolygons(this.points[i].hitbox, corma.hitbox)) {
                                        corma.collisionResponse(this.points[i]);
                                }
                                // Walks the projectile list from the end down to index 0.
                                for (int k = projectileList.size; --k >= 0; ) {
                                        if (Intersector.overlapConvexPolygons(this.points[i].hitbox, projectileList.get(k).hitbox)) {
                                                projectileList.get(k).collisionResponse(this.points[i]);
                                                // Growth happens once for each segment and
                                                // projectile pair that overlaps, so one projectile
                                                // touching three segments in a frame adds three
                                                // segments.
                                                if (hardcore) {
                                                        hitTail = true;
                                                        hitTailTime = System.currentTimeMillis();
                                                        this.addSegment();
                                                } else {
                                                        hitTail = true;
                                                        hitTailTime = System.currentTimeMillis();
                                                }
                                        }
                                }
                        }
                }

        }

        /**
         * RENDER SPRITE
         */

        @Override
        public void renderSprite(SpriteBatch spriteBatch, float alpha) {

                // segmentSprite is set in setDrawSprite; while it is null, nothing is drawn and no
                // segment hitbox is moved.
                if (segmentSprite != null) {
                        for (int i = 0; i < snakeSize; i++) {

                                if (i == 0) {
                                        if (hitHead) {
                                                segmentSprite.setColor(WebColors.RED.get());
                                        } else if (hardcore){
                                                segmentSprite.setColor(WebColors.CRIMSON.get());
                                        } else {
                                                segmentSprite.setColor(WebColors.GOLD.get());
                                        }
                                        // The head is drawn 20 percent larger and faces the unit's
                                        // angle, and its hitbox takes the same rotation.
                                        segmentSprite.setScale(1.2f);
                                        segmentSprite.setRotation(this.angleInDegrees);
                                        this.points[i].hitbox.setRotation(this.angleInDegrees);
                                }
                                else {
                                        if (hitHead) {
                                                segmentSprite.setColor(WebColors.RED.get());
                                        }
                                        // Checked after hitHead, so during a tail flash the tail
                                        // colour wins over red on body segments.
                                        if (hitTail) {
                                                if (hardcore) {
                                                        segmentSprite.setColor(WebColors.YELLOW.get());
                                                } else {
                                                        segmentSprite.setColor(WebColors.GRAY.get());
                                                }
                                        }
                                        Vector2 angleHelper = new Vector2(points[i].velocity.x, points[i].velocity.y);
                                        // Body segments face their own velocity; Vector2.angle
                                        // returns degrees in the 0 to 360 range, and a zero
                                        // velocity gives 0.
                                        segmentSprite.setRotation(angleHelper.angle());
                                        this.points[i].hitbox.setRotation(angleHelper.angle());
                                }

                                // Segment hitboxes are moved only here, so collisionTail always
                                // works with the positions from the last render.
                                this.points[i].hitbox.setPosition(this.points[i].position.x, this.points[i].position.y);
                                segmentSprite.setPosition(this.points[i].position.x, this.points[i].position.y);
                                segmentSprite.draw(spriteBatch);
                                // The sprite is shared by every segment, so colour and scale go
                                // back to white and 1 after each draw; otherwise the head's colour
                                // and 1.2 scale would carry over to the next segment.
                                segmentSprite.setColor(WebColors.WHITE.get());
                                segmentSprite.setScale(1.0f);


                        }
                }

        }


        /**
         * create explosion light
         */

        @Override
        public void createExplosionLight() {
                if (Options.grid) {
                        // Only creates the explosion light when Options.grid is set.
                        WorldRenderer.instance.lightClass.createExplosionLight(this.centerPosition.x, this.centerPosition.y, 5, 900);
                }
        }

        /**
         * set the sprite draw from textureatlas
         */
        @Override
        public void setDrawSprite() {
                drawSprite = new Sprite(DrawAtlas.instance.snaketail);
                drawSprite.setScale(1.0f);
                drawSprite.setPosition(this.position.x, this.position.y);

                segmentSprite = new Sprite(DrawAtlas.instance.snaketail);
                segmentSprite.setScale(1.0f);
                segmentSprite.setPosition(this.position.x, this.position.y);
        }

        /**
         * acceleration
         */

        @Override
        public void setAcceleration() {
                // With speedMulti at 2.0, acceleration is (2, 2), and Unit.update moves position
                // by twice the velocity on each axis.
                acceleration.set(speedMulti * 1.0f, speedMulti * 1.0f);
        }

        /**
         * add engine particles
         */

        @Override
        public void addEngineParticles() {
        }


        /**
         * add explosion particles
         */

        @Override
        public void addExplosionParticles() {
                this.explosionParticles = Particles.yellowSmallHitParticlePool.obtain();
                this.explosionParticles.setEmittersCleanUpBlendFunction(false);
                // Extreme mode allows 25 particles, Android performance mode 15, and otherwise 10.
                if (Options.extremeMode) Particles.setMaxParticles(this.explosionParticles, 25);
                else if (Options.androidPerformanceMode) Particles.setMaxParticles(this.explosionParticles, 15);
                else Particles.setMaxParticles(this.explosionParticles, 10);
        }


        /**
         * add overlay scale
         */

        @Override
        public void addOverlayScale() {
                this.overlayScale = 45;
        }

        /**
         * add weapon
         */

        @Override
        public void addWeapon() {

        }

        /**
         * set energy drop
         */

        @Override
        public void setEnergyDrop(){
                // dropEnergy recomputes energyDrop before using it, so this value does not affect
                // the drop count.
                this.energyDrop = 5;
        }

        /**
         * drop energy that can be collected by the player :-)
         */

        @Override
        public void dropEnergy() {

                // Energy is dropped only while the list is below Options.energyMaxSize, unless
                // extreme mode is on; in that case the cap is ignored.
                if (World.instance.energyList.size < Options.energyMaxSize || Options.extremeMode) {

                         // For example, a hardcore snake that grew 3 segments drops 5 + 3 = 8
                         // Energy objects, all created at its centre.
                         if (hardcore) energyDrop = 5 + additionalTailParts; else energyDrop = 5;

                        for (int i = 0; i < energyDrop; i++) {
                                Energy energy = new Energy(this.centerPosition.x, this.centerPosition.y, playerNumber, hardcore);
                                World.instance.energyList.add(energy);
                        }
                }
        }

        /**
         * engine distance
         */

        @Override
        public void setEngineDistance() {
                this.engineDistance = 25;
        }

        /**
         * self explosion particles (on killed event)
         */

        @Override
        public void selfExplosionParticles() {

                // Nothing is spawned if addExplosionParticles never ran, because
                // explosionParticles would still be null.
                if (this.explosionParticles != null) {
                        this.explosionParticles.setPosition(this.centerPosition.x, this.centerPosition.y);
                        this.explosionParticles.setEmittersCleanUpBlendFunction(false);
                        Particles.explosionParticleList.add(this.explosionParticles);

                        // Adds one more pooled effect at each segment, so a 10-point snake
                        // produces 11 effects in total.
                        for (int i = 0; i < this.snakeSize; i++) {
                                ParticleEffectPool.PooledEffect explosionParticles = Particles.yellowSmallHitParticlePool.obtain();
                                explosionParticles.setPosition(this.points[i].position.x, this.points[i].position.y);
                                explosionParticles.setEmittersCleanUpBlendFunction(false);
                                Particles.explosionParticleList.add(explosionParticles);
                        }
                }
        }
}
