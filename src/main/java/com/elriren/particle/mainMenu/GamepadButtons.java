/*
 * Holds gamepad button icons as shared static sprites and draws them at fixed or given positions.
 * The textures are fetched from Assets.manager during class initialization, so this class must not
 * be touched before those assets are loaded. Each render method opens and closes the batch itself,
 * so it must be called outside any begin/end pair. Because the sprites are shared, position and
 * scale set by one call stay in effect for the next.
 */
package com.elriren.particle.mainMenu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;

public class GamepadButtons {

    /**
     * Static initializers run the first time the class is used; AssetManager.get throws if an
     * asset is not loaded then.
     */
    public static Texture yTexture = Assets.manager.get("mainMenu/y.png");
    public static Texture xTexture = Assets.manager.get("mainMenu/x.png");
    public static Texture rbTexture = Assets.manager.get("mainMenu/rb.png");
    public static Texture lbTexture = Assets.manager.get("mainMenu/lb.png");
    public static Texture aTexture = Assets.manager.get("mainMenu/a.png");
    public static Texture bTexture = Assets.manager.get("mainMenu/b.png");
    /**
     * Sprite(Texture) puts the origin at the centre, so later setScale calls grow the icon around
     * its middle.
     */
    public static Sprite aSprite = new Sprite(aTexture);
    public static Sprite bSprite = new Sprite(bTexture);
    public static Sprite ySprite = new Sprite(yTexture);
    public static Sprite xSprite = new Sprite(xTexture);
    public static Sprite rbSprite = new Sprite(rbTexture);
    public static Sprite lbSprite = new Sprite(lbTexture);

    public static void renderLoseMenu(SpriteBatch batch) {
        float scale = 1.55f;
        batch.begin();
        aSprite.setPosition(1685, 295);
        aSprite.draw(batch);
        // Scale is set after drawing, so it applies from the next draw onward; the first call
        // draws the sprite unscaled.
        aSprite.setScale(scale);

        bSprite.setPosition(1250, 295);
        bSprite.draw(batch);
        bSprite.setScale(scale);

        xSprite.setPosition(745, 315);
        xSprite.draw(batch);
        xSprite.setScale(scale);

        batch.end();
    }

    /**
     * Uses a fixed position, while the overload further down takes the position from the caller.
     */
    public static void renderAButton(SpriteBatch batch) {
        float scale = 1.75f;
        batch.begin();
        aSprite.setPosition(1220, 325);
        aSprite.draw(batch);
        aSprite.setScale(scale);
        batch.end();
    }

    public static void renderYButton(SpriteBatch batch, float x, float y) {
        float scale = 1.75f;
        batch.begin();
        ySprite.setPosition(x, y);
        ySprite.draw(batch);
        ySprite.setScale(scale);
        batch.end();
    }

    public static void renderBButton(SpriteBatch batch, float x, float y) {
        float scale = 1.75f;
        batch.begin();
        bSprite.setPosition(x, y);
        bSprite.draw(batch);
        bSprite.setScale(scale);
        batch.end();
    }

    /**
     * Overload of renderAButton taking a position; it moves the same shared aSprite used by
     * renderLoseMenu.
     */
    public static void renderAButton(SpriteBatch batch, float x, float y) {
        float scale = 1.75f;
        batch.begin();
        aSprite.setPosition(x, y);
        aSprite.draw(batch);
        aSprite.setScale(scale);
        batch.end();
    }


}
