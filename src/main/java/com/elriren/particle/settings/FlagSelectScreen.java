/*
 * Shows a grid of flag buttons, one per entry in FlagFileNames, so the player can choose a
 * country. The flags live on stage3, viewed through hudCamera, which scrolls vertically. The back
 * button and the large preview of the current flag live on the inherited stage. Picking a flag by
 * touch, keys or controller copies its style to the preview, saves the code under "country"
 * through SaveManager and sets Settings.country. Keyboard and controller navigation find the
 * current flag by comparing button colors with selectedColor, and step through the list in the
 * order that layoutFlags filled it. The flag textures are loaded here and freed in dispose.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.achievements.CameraDragHandler;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.game.FlagFileNames;
import com.elriren.particle.menu.BaseScreen;

import java.util.ArrayList;

/**
 * Screen for choosing the player's country flag.
 * 
 */
public final class FlagSelectScreen extends BaseScreen {

	/**
	 * This holds the time in milliseconds of the last navigation step. Render ignores navigation
	 * input for 250 ms after it, so a held key moves about four flags per second.
	 */
	private long lastKeyTime;
	/**
	 * This is read while the object is being built, so OptionsScreen.instance must exist before
	 * this screen is constructed.
	 */
	public Skin skin = OptionsScreen.instance.skin;

	public ParticleGame game;
	/**
	 * This stage holds only the flag buttons, so scrolling hudCamera moves the grid without moving
	 * the back button or the preview.
	 */
	private Stage stage3;

	// Back button
	private TextureAtlas buttonAtlas;
	private Skin backSkin;
	private TextButtonStyle backStyle;
	private TextButton backButton;

	/**
	 * Entry i here matches entry i of flagTextures and of FlagFileNames. The row arithmetic in
	 * nextRow and previousRow relies on that order.
	 */
	private ArrayList<FlagButton> flagButtons = new ArrayList<FlagButton>();
	private ArrayList<Texture> flagTextures = new ArrayList<Texture>();

	private float buttonScale = 2.0f;

	/**
	 * This is the preview on the main stage. It stays null unless a flag file matches
	 * Settings.country during layout.
	 */
	TextButton selectedFlag;
	/**
	 * A button counts as highlighted when its color equals this value, and findSelectedIndex
	 * depends on that.
	 */
	private Color selectedColor = WebColors.WHITE.a();
	/**
	 * In gamepad or acceleration mode, every flag that is not highlighted is drawn at this alpha.
	 */
	private float unselectedAlpha = .5f;

	CameraDragHandler scrollController;

	public FlagSelectScreen(ParticleGame game) {
		this.game = game;
		// hudCamera covers the design area and backs stage3's ExtendViewport, which is what lets
		// the grid scroll.
		this.hudCamera = new OrthographicCamera();
		this.hudCamera.setToOrtho(false, ParticleGame.designWidth,
				ParticleGame.designHeight);
		this.hudCamera.update();
		stage3 = new Stage(new ExtendViewport(ParticleGame.designWidth, ParticleGame.designHeight, hudCamera));

		// Back button
		this.buttonAtlas = Assets.manager
		.get("mainMenu/mainMenuButtons/menuButton.atlas");
		this.backSkin = new Skin();
		backSkin.addRegions(buttonAtlas);
		backStyle = new TextButtonStyle();
		backStyle.up = backSkin.getDrawable("MenuButtonUnhover");
		backStyle.down = backSkin.getDrawable("MenuButtonHover");
		backStyle.over = backSkin.getDrawable("MenuButtonHover");
		backStyle.font = ParticleGame.highscoreFont;
		backButton = new TextButton("Back/OK", backStyle);
		// X is computed from the unscaled width before setSize shrinks the button to 60%, so its
		// left edge stays at designWidth + 170 minus the full width.
		backButton.setX((ParticleGame.designWidth + 170) - backButton.getWidth());
		backButton.setY(35);
		backButton.setSize(backButton.getWidth() * .6f, backButton.getHeight() * 1);
		backButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				SoundEffects.instance.playBack();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// This repeats onBack without its sound check, switching through the game's static
				// instance.
				Controllers.removeListener(controllerListener);
				ParticleGame.instance.setScreen(ParticleGame.menuScreen);
			}
		});
		stage.addActor(backButton);

		// loadFlags must run first, because layoutFlags builds one button per loaded texture.
		// setup then prepares the background.
		loadFlags();
		layoutFlags();
		setup();
	}

	/**
	 * selectedFlag must be non-null. It is created only if Settings.country matched a flag
	 * file during layout.
	 */
	private void selectFlag(FlagButton flagButton) {
		// Select a flag
		selectedFlag.setStyle(flagButton.getStyle());
		// The code is written to storage and to Settings, so the choice both persists and takes
		// effect at once.
		SaveManager.instance.putString("country",
				flagButton.countryCode);
		Settings.country = flagButton.countryCode;
	}

	/**
	 * This is a linear scan for the first button whose color equals selectedColor. It returns 0
	 * when none matches, so navigation then starts from the first flag.
	 */
	private int findSelectedIndex() {
		for (int i = 0; i < flagButtons.size(); i++) {
			Color color = flagButtons.get(i).getColor();
			if (color.equals(selectedColor)) {
				return i;
			}
		}
		return 0;
	}

	private void selectNext() {
		int index = findSelectedIndex();
		// The old highlight is dimmed before the index moves, so exactly one button keeps
		// selectedColor.
		flagButtons.get(index).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, unselectedAlpha);

		// Try select next
		index++;

		// Passing the end wraps to the first flag and scrolls the camera back to the top. For
		// example, with 10 flags, index 9 plus 1 gives 10, which is greater than 9, so the index
		// becomes 0.
		if (index > flagButtons.size() - 1) {
			index = 0;
			hudCamera.position.y = ParticleGame.designHeight / 2;
		}
		flagButtons.get(index).setColor(selectedColor);
		selectFlag(flagButtons.get(index));
	}
	
	private void nextRow() {
		int index = findSelectedIndex();
		flagButtons.get(index).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, unselectedAlpha);

		// Try select next
		index += 16;

		if (index > flagButtons.size() - 1) {
			index = 0;
			hudCamera.position.y = ParticleGame.designHeight / 2;
		}
		flagButtons.get(index).setColor(selectedColor);
		selectFlag(flagButtons.get(index));
	}
	
	private void previousRow() {
		int index = findSelectedIndex();
		flagButtons.get(index).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, unselectedAlpha);

		// Try select previous
		index -= 16;
		// Going above the first row jumps to the last flag and moves the camera to -800, its lower
		// scroll limit.
		if (index < 0) {
			index = flagButtons.size() - 1;
			hudCamera.position.y = -800;
		}
		flagButtons.get(index).setColor(selectedColor);
		selectFlag(flagButtons.get(index));
	}

	private void selectPrevious() {
		int index = findSelectedIndex();
		flagButtons.get(index).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, unselectedAlpha);

		// Try select previous
		index--;
		if (index < 0) {
			index = flagButtons.size() - 1;
			hudCamera.position.y = -800;
		}
		flagButtons.get(index).setColor(selectedColor);
		selectFlag(flagButtons.get(index));
	}

	private void loadFlags() {
		// One texture is loaded per file name from the internal highscore/flags folder. They are
		// created directly rather than through Assets.manager, which is why dispose frees them
		// here.
		for (int i = 0; i < FlagFileNames.flagFileNames.length; i++) {
			Texture texture = new Texture(Gdx.files.internal("highscore/flags/"
					+ FlagFileNames.flagFileNames[i]));
			flagTextures.add(texture);
		}
	}

	private void layoutFlags() {
		// x starts at -60 and gains 100 per flag, giving 40, 140, up to 1540. The next step
		// reaches 1640, which is above 1600, so x drops back to 40 and y falls 100. That makes 16
		// flags per row.
		float x = -60;
		float y = ParticleGame.designHeight - 250;
		for (int i = 0; i < flagTextures.size(); i++) {
			// Grid
			x += 100;
			if (x > 1600) {
				y -= 100;
				x -= 1600;
			}
			
			// Add selected flag image
			if (Settings.country.equals(FlagFileNames.flagFileNames[i]
					.replace(".png", ""))) {

				// The preview uses the matching flag's texture, scaled by buttonScale. It is
				// placed near the top right at Y 900 on the main stage, so it does not scroll.
				Texture texture = flagTextures.get(i);
				Skin skin = new Skin();
				skin.add("button", new Sprite(texture));
				TextButtonStyle buttonStyle = new TextButtonStyle();
				buttonStyle.up = skin.getDrawable("button");
				buttonStyle.down = skin.getDrawable("button");
				buttonStyle.over = skin.getDrawable("button");
				buttonStyle.font = smallFont;

				selectedFlag = new TextButton("", buttonStyle);
				selectedFlag
						.setSize(selectedFlag.getWidth() * buttonScale, selectedFlag.getHeight() * buttonScale);
				selectedFlag.setPosition(ParticleGame.designWidth - 140
						- selectedFlag.getWidth() / 2, 900);
				stage.addActor(selectedFlag);
			}

			// File names without the extension are the country codes
			Skin skin = new Skin();
			skin.add("button", new Sprite(flagTextures.get(i)));
			TextButtonStyle buttonStyle = new TextButtonStyle();
			buttonStyle.up = skin.getDrawable("button");
			buttonStyle.down = skin.getDrawable("button");
			buttonStyle.over = skin.getDrawable("button");
			buttonStyle.font = smallFont;

			String countryCode = FlagFileNames.flagFileNames[i].replace(
					".png", "");
			// The button is final so its listener can read its style and country code.
			final FlagButton flagButton = new FlagButton(countryCode, buttonStyle);

			// Position the button.
			flagButton.setPosition(x, y);

			// Scale the button.
			flagButton.setSize(flagButton.getWidth() * buttonScale, flagButton.getHeight() * buttonScale);
			
			// In gamepad or acceleration mode all flags start dimmed so the highlight stands out;
			// touch mode shows them at full opacity.
			if(Settings.acceleration || Settings.platformGamepadConnected) {
				flagButton.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b,unselectedAlpha);
			} else {
				flagButton.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 1);
			}

			// Set up input.
			flagButton.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					return true;
				}

				// A touch has the same effect as selectFlag but leaves the highlight colors
				// unchanged.
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					
					// Select a flag
					selectedFlag.setStyle(flagButton.getStyle());
					SaveManager.instance.putString("country", flagButton.countryCode);
					Settings.country = flagButton.countryCode;
				}
			});
			// Each button goes on stage3 for drawing and scrolling, and into flagButtons for
			// navigation.
			stage3.addActor(flagButton);
			flagButtons.add(flagButton);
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
		backgroundSprite.setOrigin(backgroundSprite.getWidth() / 2,
				backgroundSprite.getHeight() / 2);
		backgroundSprite.setPosition(0, 0);
	}

	@Override
	public void onBack() {
		// The back sound plays only when Settings.sound is on.
		if (Settings.sound) {
			SoundEffects.instance.playBack();
		}
		Controllers.removeListener(controllerListener);
		game.setScreen(ParticleGame.menuScreen);
	}

	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);
		// stage3 belongs only to this screen, so it must be advanced here.
		stage3.act(deltaTime);

		// The background and the "Selected" label use camera and stay fixed. The "Flags" title
		// uses hudCamera, so it scrolls away with the grid.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		backgroundSprite.draw(batch);

		batch.end();
		stage.draw();

		batch.setProjectionMatrix(hudCamera.combined);
		batch.begin();

		// The title is drawn at 1.5 scale, centered and then shifted 135 to the left, at Y 1020.
		largeFont.getData().setScale(1.5f);
		ParticleGame.glyphLayout.setText(largeFont, "Flags");
		largeFont.draw(batch, ParticleGame.glyphLayout,
				ParticleGame.designWidth / 2
						- (ParticleGame.glyphLayout.width / 2) - 135, 1020);

		batch.end();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		largeFont.getData().setScale(.8f);
		ParticleGame.glyphLayout.setText(largeFont, "Selected");
		largeFont.draw(batch, ParticleGame.glyphLayout,
				ParticleGame.designWidth - (ParticleGame.glyphLayout.width / 2)
						- 140, 1025);

		batch.end();
		
		// stage3 is drawn last, so the flags appear over the background and the labels.
		stage3.draw();

		long time = System.currentTimeMillis();
		// Within one frame past the 250 ms gap, each pressed key or set direction flag runs its
		// step, so several moves can happen together.
		if (time - lastKeyTime > 250) {
			if (Gdx.input.isKeyPressed(Keys.D)) {
				selectNext();
				lastKeyTime = System.currentTimeMillis();
			}
			if (Gdx.input.isKeyPressed(Keys.A)) {
				selectPrevious();
				lastKeyTime = System.currentTimeMillis();
			}
			if (Gdx.input.isKeyPressed(Keys.S)) {
				nextRow();
				lastKeyTime = System.currentTimeMillis();
			}
			if (Gdx.input.isKeyPressed(Keys.W)) {
				previousRow();
				lastKeyTime = System.currentTimeMillis();
			}

			// The inherited direction flags move one row at a time. A downward step also lowers
			// the camera by 90 and an upward step raises it by 90, keeping the highlighted row in
			// view.
			if (incrementV) {
				nextRow();
				hudCamera.position.sub(0, 90, 0);
				hudCamera.update();
				
				lastKeyTime = System.currentTimeMillis();
			} 
			if (decrementV) {
				hudCamera.position.sub(0, -90, 0);
				hudCamera.update();
				previousRow();
				lastKeyTime = System.currentTimeMillis();
			} 
			if (decrementH) {
				selectPrevious();
				lastKeyTime = System.currentTimeMillis();
			}
			if (incrementH) {
				selectNext();
				lastKeyTime = System.currentTimeMillis();
			}
			
			// yPos is read once, and the camera is clamped between -800 and half the design
			// height.
			float yPos = hudCamera.position.y;
			
			if (yPos > ParticleGame.designHeight / 2) {
				hudCamera.position.y = ParticleGame.designHeight / 2;
			} if (yPos < -800) {
				hudCamera.position.y = -800;
			}
			hudCamera.update();
		}
	}

	@Override
	public void show() {
		super.show();
		// A new drag handler with lower limit -800 is made on every show. The multiplexer offers
		// input to the drag handler first, then the flags, then the main stage.
		scrollController = new CameraDragHandler(hudCamera, -800);
		InputMultiplexer multi = new InputMultiplexer(scrollController, stage3, stage);
		Gdx.input.setInputProcessor(multi);

		ParticleGame.platform.trackScreen("countryScreen");
		if (Settings.keepScreenOn) {
			ParticleGame.platform.setKeepScreenOn(false);
		}

		// Reset.
		for (int i = 0; i < flagButtons.size(); i++) {
			if(Settings.acceleration || Settings.platformGamepadConnected) {
				flagButtons.get(i).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, unselectedAlpha);
			} else {
				flagButtons.get(i).setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 1);
			}
		}
		
		hudCamera.position.y = ParticleGame.designHeight / 2;
		// This assumes at least one flag file exists.
		flagButtons.get(0).setColor(selectedColor);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Both stage3 and the textures from loadFlags are owned here. The list is cleared so the
		// disposed textures cannot be reused.
		stage3.dispose();
		for (Texture texture : flagTextures) {
			texture.dispose();
		}
		flagTextures.clear();
	}
}
