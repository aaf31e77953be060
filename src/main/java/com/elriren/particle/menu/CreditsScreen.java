/*
 * Shows the credits over the menu background and returns to the menu screen through either the
 * on-screen Back button or onBack. The constructor builds the button and adds it to the stage
 * inherited from BaseScreen, and setup prepares the background sprite. Render then draws the
 * background, the stage, the centered text, the base scene and the achievement overlay, in that
 * order. Both return paths remove controllerListener before switching screens. A touch held across
 * enough rendered frames also unlocks premium.
 */
package com.elriren.particle.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.achievements.AchievementOverlay;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.settings.Settings;

public final class CreditsScreen extends BaseScreen
{
	
	private Texture backgroundTexture2;
	
	private TextureAtlas buttonAtlas;
	
	private Skin skin;
	
	private TextButton.TextButtonStyle buttonStyle;
	
	private TextButton backButton;
	
	private TextureAtlas atlas;
	
	ParticleGame game;
	
	private int holdFrames;


	
	/**
	 * @param game : the game object
	 */
	public CreditsScreen(final ParticleGame game)
	{
		this.game = game;
		
		buttonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas"); 
		
		// build skin from the button atlas
		skin = new Skin();
		skin.addRegions(buttonAtlas);
		
		// set buttonFont and style of back button
		buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.up = skin.getDrawable("MenuButtonUnhover");
		buttonStyle.down = skin.getDrawable("MenuButtonHover");
		buttonStyle.over = skin.getDrawable("MenuButtonHover");
		buttonStyle.font = smallFont;
		
		// create back button
		backButton = new TextButton("Back", buttonStyle);
		backButton.setSize((float) (backButton.getWidth()*1.0), (float) (backButton.getHeight()*1.0));
		// Centers the button on a point 250 units left of the right design edge.
		backButton.setX(ParticleGame.designWidth-250 - backButton.getWidth()/2);
		backButton.setY(20);
		backButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer,
					final int button)
			{
				// Plays without checking Settings.sound. Returning true is what makes scene2d
				// deliver the matching touchUp.
				SoundEffects.instance.playBack();
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer,
					final int button)
			{
				// Removing the listener first stops controller events from reaching this screen
				// once it is no longer shown.
				Controllers.removeListener(controllerListener);
				game.setScreen(ParticleGame.menuScreen);
			}
		});
		stage.addActor(backButton);

	}
	
	@Override
	public void setup()
	{
		backgroundTexture2 = Assets.manager.get("background/menubackground.png");
				
		backgroundSprite = new Sprite(backgroundTexture2);
		
		backgroundSprite.setSize(ParticleGame.designWidth, ParticleGame.designHeight);
		backgroundSprite.setOrigin(backgroundSprite.getWidth()/2, backgroundSprite.getHeight()/2);
		backgroundSprite.setPosition(0, 0);
	}
	
	@Override
	public void onBack()
	{
		// This is the controller route back to the menu. It takes the same steps as the button's
		// touchUp, but here the sound honours Settings.sound.
		if(Settings.sound) SoundEffects.instance.playBack();
		Controllers.removeListener(controllerListener);
		game.setScreen(ParticleGame.menuScreen);
	}


	@Override
	public void resize(final int width, final int height) { }

	@Override
	public void render(final float delta)
	{
		super.render(delta);

		batch.begin();
		backgroundSprite.draw(batch);
		batch.end();
		
		batch.begin();
		//draw menu screen buttons
		stage.draw();
		batch.end();
		
		// draw credits text
		batch.begin();

		// Each line is centered by measuring it into the shared glyphLayout and subtracting half
		// its width from the screen center: a string 400 units wide starts at designWidth/2 - 200.
		ParticleGame.glyphLayout.setText(largeFont, "Particle Shooter");
		largeFont.draw(batch,
				"Particle Shooter",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				970

		);
		
		ParticleGame.glyphLayout.setText(largeFont, "Credits");
		largeFont.draw(batch,
				"Credits",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				880

		);

		// Headings are drawn at 60% size. The scale is reset to 1.0 afterwards because largeFont
		// is shared with other text.
		largeFont.getData().setScale(0.6f, 0.6f);
		ParticleGame.glyphLayout.setText(largeFont, "Programming:");
		largeFont.draw(batch,
				"Programming:",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				750

		);

		ParticleGame.glyphLayout.setText(largeFont, "Art & Design:");
		largeFont.draw(batch,
				"Art & Design:",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				600

		);
		
		ParticleGame.glyphLayout.setText(largeFont, "Music:");
		largeFont.draw(batch,
				"Music:",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				400

		);

		largeFont.getData().setScale(1.0f,1.0f);
		smallFont.getData().setScale(1.0f,1.0f);
		ParticleGame.glyphLayout.setText(smallFont, "Jordan Blake");
		smallFont.draw(batch,
				"Jordan Blake",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				710

		);
		// Reuses the layout measured for the previous identical string, so the centering still
		// matches.
		smallFont.draw(batch,
				"Jordan Blake",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				560

		);
		
		ParticleGame.glyphLayout.setText(smallFont, "Icons by Quill");
		smallFont.draw(batch,
				"Icons by Quill",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				510

		);

		ParticleGame.glyphLayout.setText(smallFont, "Harbor Sounds");
		smallFont.draw(batch,
				"Harbor Sounds",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				360

		);
		
		ParticleGame.glyphLayout.setText(smallFont, "Casey Morgan");
		smallFont.draw(batch,
				"Casey Morgan",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				310

		);
		
		ParticleGame.glyphLayout.setText(smallFont, "www.youtube.com/user/CaseyMorganMusic");
		smallFont.draw(batch,
				"www.youtube.com/user/CaseyMorganMusic",
				ParticleGame.designWidth / 2 - ParticleGame.glyphLayout.width / 2,
				260

		);

		batch.end();

		super.drawScene();
		
		
		// holding a touch for 300 frames unlocks premium
		if (Gdx.input.isTouched() && holdFrames < 300)
		{
			holdFrames ++;
		}
		else if	(holdFrames == 300)
		{
			ParticleGame.unlockPremium();
		}
		
		
		//// render achievements overlay -------------------------------------------------
		AchievementOverlay.render(batch);
		
	}

	@Override
	public void resume() { }

	@Override
	public void hide() { }

	@Override
	public void dispose()
	{
		batch.dispose();
		// atlas is never assigned in this class, so the null check leaves it alone.
		if (atlas != null) atlas.dispose();
		smallFont.dispose();
		stage.dispose();
	}

}
