package com.elriren.particle.units;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.elriren.particle.grid.SnakeSegment;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.world.World;

/**
 * Base class for all units
 */

public class Unit {

    // general

    public static float speedMulti = 2.0f;

    public Texture texture;
    public Sprite drawSprite;
    public Sprite particleSprite;

    public int playerNumber;

    public boolean human;

    public boolean hitboxReduce;
    public Polygon hitbox;
    public Rectangle hitboxtemplate;

    // flags

    // alive flag
    public boolean alive;

    // movement

    public Vector2 position = new Vector2(0, 0);
    public Vector2 velocity = new Vector2(0, 0);
    public Vector2 centerPosition = new Vector2(0, 0);
    public Vector2 direction = new Vector2(0, 0);
    public float angleInDegrees, angleInRadians;
    public Vector2 acceleration = new Vector2(1, 1);
    public float bonusAccelerationReduceRate = 0.004f;

    public float speed;
    public float maxSpeed;

    public float mass;

    public float hitboxReduceFactor = 0.5f;

    // growing settings

    public boolean growingSpriteScale;
    public float maxGrowingScale = 1;

    // half of the texture size, offset from position to center
    protected float imageCenterX, imageCenterY;

    // enemy targeting
    public Unit target;

    // rotation
    public boolean lockedRotation = true;


    /**
     * Leaves texture, hitbox and image center unset.
     */
    public Unit() {
    }

    /**
     * super constructor for any units
     *
     * @param x               start x position
     * @param y               start y position
     * @param maxSpeed        max. speed (different for each fighter)
     * @param playerNumber    the player number, which generates unit
     * @param spriteTexture   the texture of the unit
     */

    public Unit(float x, float y, float maxSpeed, int playerNumber, Texture spriteTexture) {

        // spriteTexture must be non-null; it sizes both the image center and the hitbox.
        this.texture = spriteTexture;

        this.position.x = x;
        this.position.y = y;

        this.maxSpeed = maxSpeed;
        this.playerNumber = playerNumber;

        alive = true;

        // getWidth returns an int, so the halves use integer division: a width of 65 gives 32.
        imageCenterX = spriteTexture.getWidth() / 2;
        imageCenterY = spriteTexture.getHeight() / 2;

        this.centerPosition.x = position.x + imageCenterX;
        this.centerPosition.y = position.y + imageCenterY;

        // Modus 4 and 6 set the factor to 0.6, and 2 and 5 to 0.5. Other modes keep the default
        // 0.5, but initHitbox does not shrink them.
        if (World.instance.modus == 4 || World.instance.modus == 6) {
            hitboxReduceFactor = 0.6f;
        } else if (World.instance.modus == 2 || World.instance.modus == 5) {
            hitboxReduceFactor = 0.5f;
        }

        // init polygon hitbox
        this.initHitbox(spriteTexture);

    }

    public void initHitbox(Texture enemyTexture) {


        // A 64 by 64 texture in modus 4 gives a 38.4 by 38.4 box. Only the template's width and
        // height reach the polygon; its vertices are local and are placed later with setPosition.
        if (World.instance.modus == 2 || World.instance.modus == 4 || World.instance.modus == 5 || World.instance.modus == 6) {
            hitboxtemplate = new Rectangle(position.x, position.y, enemyTexture.getWidth() * hitboxReduceFactor, enemyTexture.getHeight() * hitboxReduceFactor);
            hitboxReduce = true;

        } else {
            hitboxtemplate = new Rectangle(position.x, position.y, enemyTexture.getWidth(), enemyTexture.getHeight());

        }

        hitbox = new Polygon(new float[]{

                0, 0, hitboxtemplate.width, 0, hitboxtemplate.width, hitboxtemplate.height, 0, hitboxtemplate.height
        });

        // The origin sits at the box center so that setRotation turns the box about its middle.
        hitbox.setOrigin(hitboxtemplate.width / 2, hitboxtemplate.height / 2);
    }

    // init hitbox with optional size reduction

    public void initHitbox(boolean reduceSmaller) {

        // Uses this.texture, so call this only after the texture is set.
        if (reduceSmaller) {
            hitboxtemplate = new Rectangle(position.x, position.y, texture.getWidth() * hitboxReduceFactor, texture.getHeight() * hitboxReduceFactor);
            hitboxReduce = true;

        } else {
            hitboxtemplate = new Rectangle(position.x, position.y, texture.getWidth(), texture.getHeight());
        }

        hitbox = new Polygon(new float[]{
                0, 0, hitboxtemplate.width, 0, hitboxtemplate.width, hitboxtemplate.height, 0, hitboxtemplate.height
        });

        hitbox.setOrigin(hitboxtemplate.width / 2, hitboxtemplate.height / 2);

    }


    /**
     * render the unit
     *
     * @param spriteBatch the spritebatch to draw the sprite
     */
    public void render(SpriteBatch spriteBatch, float alpha) {

        // The origin at the texture center makes rotation pivot on the middle, while position
        // stays the bottom-left corner.
        spriteBatch.draw(texture,

                this.position.x,
                this.position.y,

                texture.getWidth() / 2, // origin x
                texture.getHeight() / 2,  // origin y

                texture.getWidth(), // width
                texture.getHeight(), // height

                1, 1,                            // scale
                this.angleInDegrees,                     // rotation
                0, 0,                                // source x and y in the texture
                texture.getWidth(), // width of texture
                texture.getHeight(), // height of texture
                false, false); // flip x and y
    }


    /**
     * render sprite
     *
     * @param spriteBatch the spritebatch to draw the sprite
     */

    public void renderSprite(SpriteBatch spriteBatch, float alpha) {
        if (drawSprite != null) {
            drawSprite.draw(spriteBatch);
        }

    }

    /**
     * update the unit position and direction
     */

    public void update() {

        // Order matters: angle and direction come from angleInRadians, speed is measured before
        // the move, and position then moves by velocity scaled per axis by acceleration.
        this.angleInDegrees = (float) Math.toDegrees(this.angleInRadians);
        this.speed = (float) Math.sqrt(this.velocity.x * this.velocity.x + this.velocity.y * this.velocity.y);
        this.direction.x = MathUtils.cos(this.angleInRadians);
        this.direction.y = MathUtils.sin(this.angleInRadians);


        this.position.x = this.position.x + this.velocity.x * acceleration.x;
        this.position.y = this.position.y + this.velocity.y * acceleration.y;

        // The center is the bottom-left position plus half the texture size. Reduced hitboxes
        // below are centred on that point.
        this.centerPosition.x = this.position.x + this.imageCenterX;
        this.centerPosition.y = this.position.y + this.imageCenterY;

        // set position for hitbox and drawsprite

        if (hitboxReduce) this.hitbox.setPosition(this.centerPosition.x - hitboxtemplate.width / 2, this.centerPosition.y - hitboxtemplate.height / 2);
        else this.hitbox.setPosition(this.position.x, this.position.y);

        this.hitbox.setRotation(this.angleInDegrees);

        if (drawSprite != null) {
        	    drawSprite.setPosition(this.position.x, this.position.y);
        		if (lockedRotation) drawSprite.setRotation(this.angleInDegrees);
        		// The sprite grows by 15 percent per update up to maxGrowingScale. Starting at 0.5,
        		// it reaches a maximum of 1 on the fifth update.
        		if (growingSpriteScale && drawSprite.getScaleX() < maxGrowingScale) {
        		drawSprite.setScale(Math.min(drawSprite.getScaleX() * 1.15f, maxGrowingScale));
        	}
        }

    }


    // on collision projectile

    public void collisionResponse(Projectile projectile) {

    }

    /**
     * The default does nothing; units that react to snake segments override it.
     */
    public void collisionResponse(SnakeSegment snakeSegment) {

    }

}
