/*
 * Builds the multiplayer menu as scene2d buttons on the inherited stage and draws it each frame.
 * Whether the host, join, bluetooth and wifi buttons exist depends on the static
 * multiplayerEnabled flag at construction time. A back button and the PostProcessor are created in
 * every case. Render reads the same flag to choose between updating the bluetooth button's style
 * and drawing a "coming soon" notice, so the flag must not become true after construction, or
 * render reaches a null bluetoothButton. Host and join switch the game to sub-screens created once
 * here, and back returns to the shared main menu.
 */
package com.elriren.particle.menu2;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.menu.BaseScreen;
import com.elriren.particle.menu.ButtonIcons;
import com.elriren.particle.menu.IconTextButton;
import com.elriren.particle.screen.PostProcessor;
import com.elriren.particle.settings.Settings;

/**
 * A screen for multiplayer games: host, join or disconnect.
 * 
 */
public final class MultiplayerScreen extends BaseScreen {

	/** Whether the multiplayer menu is enabled */
	public static boolean multiplayerEnabled = false;
	private ParticleGame game;
	/**
	 * Both sub-screens are created only when multiplayer is enabled at construction; otherwise
	 * they stay null and no button leads to them.
	 */
	private HostMenuScreen joinScreen;
	private ClientMenuScreen hostScreen;
	/**
	 * The two styles use the same two drawables in opposite roles. Render swaps the bluetooth
	 * button between them so its resting look shows the connection state.
	 */
	private TextButtonStyle cartStyle, cartHoverStyle;
	private IconTextButton bluetoothButton, wifiButton;
	/**
	 * compositeBloom is called once in the constructor. Render then calls finishBloom and
	 * beginCapture on this object, in that order, each frame that gamepad or acceleration mode is
	 * active.
	 */
	private PostProcessor clipper;

	public MultiplayerScreen(ParticleGame game) {
		this.game = game;
		if (multiplayerEnabled) {
			joinScreen = new HostMenuScreen(this.game);
			hostScreen = new ClientMenuScreen(this.game);

			// Create transparent buttons with text: Host and join game
			TextureAtlas triggerControlButtonsAtlas = Assets.manager
					.get("mainMenu/mainMenuButtons/menuButton.atlas");
			// The skin is built from the shared menu-button atlas: up uses the unhover region,
			// while down and over use the hover region.
			Skin skin2 = new Skin();
			skin2.addRegions(triggerControlButtonsAtlas);
			TextButtonStyle menuButtonStyle = new TextButtonStyle();
			menuButtonStyle.up = skin2.getDrawable("MenuButtonUnhover");
			menuButtonStyle.down = skin2.getDrawable("MenuButtonHover");
			menuButtonStyle.over = skin2.getDrawable("MenuButtonHover");
			menuButtonStyle.font = smallFont;

			// Transparent buttons with text on top of them
			float x = ParticleGame.designHeight / 2 + 220,
					midX = ParticleGame.designWidth / 2;
			// Despite its name, x holds the host button's Y position, and the join button sits 150
			// below it. Width is scaled to 1.3 before centering, so midX minus half the scaled
			// width centers the enlarged button.
			TextButton hostButton = new TextButton("Host Game", menuButtonStyle);
			hostButton.setSize(hostButton.getWidth() * 1.3f, hostButton.getHeight() * 1.3f);
			hostButton.setX(midX - hostButton.getWidth() / 2);
			hostButton.setY(x - 0);
			// touchDown returns true to claim the touch; scene2d delivers touchUp only to a
			// listener that claimed touchDown, so the action fires on release.
			hostButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					openHostGame();
				}
			});
			stage.addActor(hostButton);
			TextButton joinButton = new TextButton("Join Game", menuButtonStyle);
			joinButton.setSize(joinButton.getWidth() * 1.3f, joinButton.getHeight() * 1.3f);
			joinButton.setX(midX - joinButton.getWidth() / 2);
			joinButton.setY(x - 150);
			joinButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					openJoinGame();
				}
			});
			stage.addActor(joinButton);

			Texture menuTemplate = Assets.manager
					.get("mainMenu/menuTemplate.png");
			Texture menuTemplateHover = Assets.manager
					.get("mainMenu/menuTemplateHover.png");
			// A second skin wraps the two card textures as sprites so they can serve as button
			// drawables.
			Skin skin = new Skin();
			skin.add("cart", new Sprite(menuTemplate));
			skin.add("cartHover", new Sprite(menuTemplateHover));
			cartStyle = new TextButtonStyle();
			cartStyle.up = skin.getDrawable("cart");
			cartStyle.down = skin.getDrawable("cartHover");
			cartStyle.over = skin.getDrawable("cartHover");
			cartStyle.font = smallFont;
			cartHoverStyle = new TextButtonStyle();
			cartHoverStyle.up = skin.getDrawable("cartHover");
			cartHoverStyle.down = skin.getDrawable("cart");
			cartHoverStyle.over = skin.getDrawable("cart");
			cartHoverStyle.font = smallFont;

			Texture bluetootIcon = Assets.manager.get("mainMenu/bluetooth.png");
			Texture wifiIcon = Assets.manager.get("mainMenu/wifi.png");
			
			// The icon button has no text and is centered on X 500 at the bottom edge. Releasing
			// it stops the shared bluetooth connection.
			bluetoothButton = new IconTextButton("", cartStyle,
					bluetootIcon);
			bluetoothButton.setX(500 - bluetoothButton.getWidth() / 2);
			bluetoothButton.setY(0);
			bluetoothButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					disconnect();
				}
			});
			stage.addActor(bluetoothButton);
			wifiButton = new IconTextButton("", cartHoverStyle, wifiIcon);
			// The wifi button sits 200 units left of the bluetooth button at the same Y. It starts
			// with the swapped style, and render never changes that style.
			wifiButton.setX(500 - wifiButton.getWidth() / 2 - 200);
			wifiButton.setY(0);
			wifiButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
				}
			});
			stage.addActor(wifiButton);
		}

		// The back button is built whether or not multiplayer is enabled, with its own skin and
		// highscoreFont instead of smallFont.
		TextureAtlas triggerControlButtonsAtlas = Assets.manager
				.get("mainMenu/mainMenuButtons/menuButton.atlas");
		Skin skin2 = new Skin();
		skin2.addRegions(triggerControlButtonsAtlas);
		TextButtonStyle menuButtonStyle = new TextButtonStyle();
		menuButtonStyle.up = skin2.getDrawable("MenuButtonUnhover");
		menuButtonStyle.down = skin2.getDrawable("MenuButtonHover");
		menuButtonStyle.over = skin2.getDrawable("MenuButtonHover");
		menuButtonStyle.font = ParticleGame.highscoreFont;
		// Back button
		TextButton backButton = new TextButton("Back", menuButtonStyle);
		// Width shrinks to 95% and height is unchanged. X centers the button 250 units in from the
		// right edge of the design area.
		backButton.setSize(backButton.getWidth() * .95f, backButton.getHeight() * 1);
		backButton.setX(ParticleGame.designWidth - 250 - backButton.getWidth() / 2);
		backButton.setY(20);
		backButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The sound plays on press, and the screen switch waits for release through
				// onBack.
				SoundEffects.instance.playBack();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				onBack();
			}
		});
		stage.addActor(backButton);
		clipper = new PostProcessor();
		clipper.compositeBloom();
	}

	/**
	 * The method is static, so it can stop the shared bluetooth connection without a screen
	 * instance. It does nothing when bluetooth is null.
	 */
	public static void disconnect() {
		if (ParticleGame.bluetooth != null) {
			ParticleGame.bluetooth.stop();
		}
	}

	@Override
	public void setup() {
		// Background.
		backgroundTexture = Assets.manager
				.get("background/menubackground.png");
		backgroundSprite = new Sprite(backgroundTexture);
		backgroundSprite.setSize(ParticleGame.designWidth,
				ParticleGame.designHeight);
		// The sprite fills the whole design area, with its origin at the center.
		backgroundSprite.setOrigin(backgroundSprite.getWidth() / 2,
				backgroundSprite.getHeight() / 2);
		backgroundSprite.setPosition(0, 0);
	}

	@Override
	public void onBack() {
		SoundEffects.instance.playBack();
		// The inherited controller listener is removed before leaving, so gamepad input stops
		// reaching this screen once the main menu is shown.
		Controllers.removeListener(controllerListener);
		game.setScreen(ParticleGame.menuScreen);
	}

	public void openHostGame() {
		game.setScreen(hostScreen);
	}

	public void openJoinGame() {
		game.setScreen(joinScreen);
	}

	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);

		// Change icons, depending on connectivity
		if (multiplayerEnabled) {
			// There are three cases. Connected gives cartStyle, and existing but not connected
			// gives cartHoverStyle. A null bluetooth object leaves the current style untouched.
			if (ParticleGame.bluetooth != null && ParticleGame.bluetooth.isConnected()) {
				bluetoothButton.setStyle(cartStyle);
			} else if (ParticleGame.bluetooth != null) {
				bluetoothButton.setStyle(cartHoverStyle);
			}
		}

		batch.begin();

		// A Sprite keeps its tint, so the color is reset to white right after drawing.
		backgroundSprite.setColor(WebColors.SKY_BLUE.a());
		backgroundSprite.draw(batch);
		backgroundSprite.setColor(Color.WHITE);

		batch.end();

		batch.begin();

		this.stage.draw();

		batch.end();
		
		// In gamepad or acceleration mode, the bloom pass is finished first. Then the stage actor
		// at the inherited index is drawn again at full alpha over it, and capture restarts for
		// the next frame.
		if (multiplayerEnabled && (Settings.acceleration || Settings.platformGamepadConnected)) {
			clipper.finishBloom();
			batch.begin();
			Actor first = stage.getActors().get(index);
			first.draw(batch, 1);
			batch.end();
			clipper.beginCapture();
		}

		if (!multiplayerEnabled) {
			batch.begin();
			// Scale is set to 1 before and after drawing, so the shared font is left as other
			// screens expect.
			largeFont.getData().setScale(1f);
			largeFont.setColor(Color.YELLOW);
			ParticleGame.glyphLayout.setText(largeFont, "Multiplayer coming soon");
			// The text is centered using the measured layout width, at Y 590.
			largeFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth / 2 - (ParticleGame.glyphLayout.width / 2), 590);
			largeFont.setColor(Color.WHITE);
			largeFont.getData().setScale(1f);
			batch.end();
		}

		super.drawScene();
		
		// The B-button hint appears whenever any controller is attached or the platform reports a
		// gamepad.
		if(com.badlogic.gdx.controllers.Controllers.getControllers().size > 0 || Settings.platformGamepadConnected) {
			ButtonIcons.drawBButtonLow(batch);
		}
	}

	@Override
	public void show() {
		super.show();
		if(multiplayerEnabled && (Settings.acceleration || Settings.platformGamepadConnected)) {
			System.out.println("WTFFFFF");
			// Gamepad or acceleration mode starts the selection with a zero vertical step and
			// resets the inherited index to the first actor.
			onVerticalStep(0);
			index = 0;
		}
	}
}
