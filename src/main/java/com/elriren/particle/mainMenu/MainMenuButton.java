/*
 * A TextButton that draws a sprite icon centred over its own background and label, scaled to 0.8
 * around the sprite's centre.
 */
package com.elriren.particle.mainMenu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class MainMenuButton extends TextButton {

    private Sprite icon;

    public MainMenuButton(String text, TextButtonStyle style, Texture icon) {
        super(text, style);

        this.icon = new Sprite(icon);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Passing 1 instead of parentAlpha makes the button ignore any fading applied by its
        // parent.
        super.draw(batch, 1);

        if (icon != null) {
            icon.setScale(0.8f);
            // Centring uses the unscaled sprite size; scaling happens around the sprite's centre,
            // so the icon stays centred. For x 100, width 300 and a 128-wide icon, x = 100 + 150 -
            // 64 = 186.
            icon.setPosition(this.getX() + this.getWidth() / 2 - icon.getWidth() / 2, this.getY() + this.getHeight() / 2 - icon.getHeight() / 2);
            icon.draw(batch);
        }
    }

    public void setIcon(Texture icon) {
        this.icon = new Sprite(icon);
    }
}
