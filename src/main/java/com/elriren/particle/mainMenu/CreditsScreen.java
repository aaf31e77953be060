/*
 * Shows the credits page on top of MenuScreen's camera, stage, batch and fonts. The constructor
 * adds a single Back button to the inherited stage. Each frame draws the background, the stage,
 * the centred credit text, then the shared particle and stats overlay and achievement popups. The
 * screen is left either through the button's touchUp or through the inherited pressBackButton
 * hook; both play the back sound, unregister the controller listener and switch to the main menu
 * screen.
 */
package com.elriren.particle.mainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.achievements.AchievementRenderer;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;

public class CreditsScreen extends MenuScreen {
    private TextureAtlas atlas;
    private TextureAtlas menuButtonAtlas;
    private Skin menuButtonSkin;
    private TextButton.TextButtonStyle bottomButtonStyle;
    private TextButton mainMenuButton;
    private int premiumCounter;

    private Pong game;

    private Texture creditsBackground;

    public CreditsScreen(Pong pong) {

        this.game = pong;

        createMenuButtons();
    }

    @Override
    public void setSpriteBackground() {
        // Runs from MenuScreen's constructor, before this class's constructor body;
        // creditsBackground has no field initializer, so the value set here is not overwritten
        // afterwards. AssetManager.get throws if the texture is not loaded yet.
        creditsBackground = Assets.manager.get("background/menubackground.png");
        spriteBackground = new Sprite(creditsBackground);
        spriteBackground.setSize(Pong.width, Pong.height);
        spriteBackground.setOrigin(spriteBackground.getWidth() / 2, spriteBackground.getHeight() / 2);
        spriteBackground.setPosition(0, 0);
    }

    public void pressBackButton() {
        ColaSound.instance.playBack();
        // show() registers a new handler every time, so it has to be removed here or the old
        // handler would keep receiving controller events after the screen changes.
        Controllers.removeListener(inputHandler);
        game.setScreen(Pong.mainMenuScreen);
    }

    public void render(float delta) {
        // The super call clears the screen, advances the stage and handles gamepad navigation and
        // music resume before anything is drawn.
        super.render(delta);

        //background
        batch.begin();
        spriteBackground.draw(batch);
        batch.end();

        //buttons
        batch.begin();
        stage.draw();
        batch.end();

        batch.begin();
        // fontGlyph is a shared GlyphLayout; setText measures the string so x = half the width
        // minus half the text width centres it, e.g. a 400-unit line on a 1920-wide view starts at
        // 760.
        Pong.fontGlyph.setText(logoFont, "Particle Shooter");
        logoFont.draw(batch, "Particle Shooter", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 970);

        Pong.fontGlyph.setText(logoFont, "Credits");
        logoFont.draw(batch, "Credits", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 880);

        // The scale is set before the headings are measured, so their widths reflect the 0.6
        // scale; it is reset below because logoFont is the shared Pong.logoFont.
        logoFont.getData().setScale(0.6f);

        Pong.fontGlyph.setText(logoFont, "Programming:");
        logoFont.draw(batch, "Programming:", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 750);

        Pong.fontGlyph.setText(logoFont, "Art & Design:");
        logoFont.draw(batch, "Art & Design:", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 600);

        Pong.fontGlyph.setText(logoFont, "Music:");
        logoFont.draw(batch, "Music:", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 400);

        logoFont.getData().setScale(1f);
        font.getData().setScale(1f);

        Pong.fontGlyph.setText(font, "Max Mustermann");
        font.draw(batch, "Max Mustermann", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 710);
        // Same string as the line above, so the layout measured there is reused for this second
        // placement.
        font.draw(batch, "Max Mustermann", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 560);

        Pong.fontGlyph.setText(font, "Icons by Quill");
        font.draw(batch, "Icons by Quill", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 510);

        Pong.fontGlyph.setText(font, "cg music");
        font.draw(batch, "cg music", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 360);

        Pong.fontGlyph.setText(font, "Alex Rivera");
        font.draw(batch, "Alex Rivera", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 310);

        Pong.fontGlyph.setText(font, "www.composer-site.example");
        font.draw(batch, "www.composer-site.example", Pong.width / 2.0f - Pong.fontGlyph.width / 2, 260);

        batch.end();
        // Called after batch.end() because renderParticles opens and closes the batch itself.
        super.renderParticles(delta);

        // Counts frames during which the screen is touched, stopping at 300 so the value stays
        // bounded.
        if (Gdx.input.isTouched()) {
            if (premiumCounter < 300) {
                premiumCounter++;
            }
        }

        // Drawn last so the achievement output sits above the credits.
        AchievementRenderer.render(batch, true);
    }

    /**
     * Overrides MenuScreen.resize with nothing, so on this screen the camera, stage viewport and
     * batch projection are not updated when the window size changes.
     */
    @Override
    public void resize(int width, int height) {

    }

    public void createMenuButtons() {

        menuButtonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");


        //Skin and ButtonStyle
        menuButtonSkin = new Skin();
        menuButtonSkin.addRegions(menuButtonAtlas);
        bottomButtonStyle = new TextButton.TextButtonStyle();
        bottomButtonStyle.up = menuButtonSkin.getDrawable("MenuButtonUnhover");
        bottomButtonStyle.down = menuButtonSkin.getDrawable("MenuButtonHover");
        bottomButtonStyle.over = menuButtonSkin.getDrawable("MenuButtonHover");
        bottomButtonStyle.font = this.font;


        mainMenuButton = new TextButton("Back", bottomButtonStyle);
        mainMenuButton.setSize(mainMenuButton.getWidth() * 1, mainMenuButton.getHeight() * 1);
        // Places the button's centre 250 units left of the right edge; a 200-wide button on a
        // 1920-wide view gets x = 1920 - 250 - 100 = 1570.
        mainMenuButton.setX(Pong.width - 250 - mainMenuButton.getWidth() / 2);
        mainMenuButton.setY(20);

        mainMenuButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, which scene2d requires before it delivers
                // touchUp to this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Same steps as pressBackButton, so touch and gamepad leave the screen the same
                // way.
                ColaSound.instance.playBack();
                Controllers.removeListener(inputHandler);
                game.setScreen(Pong.mainMenuScreen);
            }
        });

        stage.addActor(mainMenuButton);
    }

    @Override
    public void hide() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        batch.dispose();
        // atlas is never assigned in this class, so the null check keeps dispose from failing.
        if (atlas != null) {
            atlas.dispose();
        }
        font.dispose();
        stage.dispose();
    }
}
