/*
 * Builds and runs the options menu. The constructor creates each widget from the current static
 * Settings values, lays it out in design coordinates and attaches listeners from this package,
 * which call back into the public methods here. Each toggle or cycle method flips a Settings
 * field, writes the same value to SaveManager under a matching key and relabels its button.
 * Gamepad navigation reaches the same methods through index, which onVerticalStep highlights and
 * onFirePressed dispatches in the order of the buttons array. Each of the four exit methods
 * removes the controller listener, switches screen and then saves the typed player name.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.enemy.ShipAtlas;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.menu.BaseScreen;
import com.elriren.particle.menu.ButtonIcons;

import java.text.DecimalFormat;

public final class OptionsScreen extends BaseScreen {
	/**
	 * Points at the most recently constructed screen. It is assigned early in the constructor
	 * because the on-screen and tilt checkboxes read checkBoxStyle through it.
	 */
	public static OptionsScreen instance;
	private Texture textFieldBackground = Assets.manager
			.get("data/textFieldBackground.png");
	/**
	 * Background of the name field. This screen creates it rather than loading it from
	 * Assets.manager, which is why dispose releases it.
	 */
	private Texture fieldTexture;
	public Texture energyTexture = Assets.manager
			.get("ships/energy.png");
	public Sprite energySprite = new Sprite(energyTexture);
	/**
	 * Keyboard and gamepad order: onVerticalStep highlights the button in slot i, and
	 * onFirePressed triggers it, when index is i. The slots are filled at the end of the
	 * constructor.
	 */
	public TextButton[] buttons = new TextButton[9];
	/**
	 * Checkbox column layout: the rows sit at startY minus rowSpacing times 0, 1.5, 3 and 4.5,
	 * giving y 950, 875, 800 and 725 at x 1350.
	 */
	private int startY = 950;
	private int columnX = 1350;
	private int rowSpacing = 50;
	/**
	 * Unscaled size of the controller preview and the y of its centre; the drawn size is these
	 * values times Settings.controllerSize.
	 */
	float adBaseWidth = 225;
	float adBaseHeight = 225;
	float adBaseY = 390;
	public Texture checkboxOffTexture = Assets.manager
			.get("options/checkboxOff.png");
	public Texture checkboxOnTexture = Assets.manager
			.get("options/checkboxOn.png");
	private ParticleGame game;
	/**
	 * Formats Settings.performanceTestScore for the line that render draws at the bottom left.
	 */
	public DecimalFormat numberFormat;
	public TextButton.TextButtonStyle buttonStyle;
	/**
	 * Style for the highlighted entry: up, down and over all draw b.png, the texture that plain
	 * buttons show only on hover or press.
	 */
	public TextButton.TextButtonStyle selectedButtonStyle;
	public CheckBox.CheckBoxStyle checkBoxStyle;
	/**
	 * How far left of the screen centre the button column and the name field are shifted; the
	 * constructor sets it to 150.
	 */
	private int buttonOffset;
	public Skin skin;
	CheckBox joysticksVisibleBox;
	CheckBox joysticksLockedBox;
	CheckBox onScreenJoystickBox;
	CheckBox tiltJoystickBox;
	TextButton controllerButton;
	Slider controllerSizeSlider;

	public TextButton graphicsButton;
	public TextButton musicButton;
	public TextButton soundButton;
	public TextButton screenShakeButton;
	public TextButton vibrationButton;
	public TextButton flagButton;
	public TextButton gamepadButton;
	public TextButton playerNameButton;
	TextField nameField;
	public TextButton creditsButton;

	public OptionsScreen(ParticleGame game) {
		this.game = game;
		numberFormat = new DecimalFormat();

		instance = this;

		// Menu button assets
		Texture aTexture = Assets.manager.get("options/a.png");
		Texture bTexture = Assets.manager.get("options/b.png");
		// mySkin maps a.png to the resting state and b.png to hover and press; mySkin2 holds b.png
		// alone, for the selected style.
		Skin mySkin = new Skin();
		mySkin.add("button", aTexture);
		mySkin.add("buttonHover", bTexture);

		Skin mySkin2 = new Skin();
		mySkin2.add("button", bTexture);

		buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.up = mySkin.getDrawable("button");
		buttonStyle.down = mySkin.getDrawable("buttonHover");
		buttonStyle.over = mySkin.getDrawable("buttonHover");
		buttonStyle.font = ParticleGame.highscoreFont;

		selectedButtonStyle = new TextButton.TextButtonStyle();
		selectedButtonStyle.up = mySkin2.getDrawable("button");
		selectedButtonStyle.down = mySkin2.getDrawable("button");
		selectedButtonStyle.over = mySkin2.getDrawable("button");
		selectedButtonStyle.font = ParticleGame.highscoreFont;

		// Checkbox setup
		Skin checkboxSkin = new Skin();
		checkboxSkin.add("checkboxOn", this.checkboxOnTexture);
		checkboxSkin.add("checkboxOff", this.checkboxOffTexture);
		checkBoxStyle = new CheckBox.CheckBoxStyle();
		checkBoxStyle.checkboxOff = checkboxSkin.getDrawable("checkboxOff");
		checkBoxStyle.checkboxOn = checkboxSkin.getDrawable("checkboxOn");
		checkBoxStyle.font = ParticleGame.highscoreFont;

		buttonOffset = 150;

		this.skin = new Skin(
				Gdx.files.internal("options/defaultskin/defaultskin.json"));
		this.skin.add("default-font", ParticleGame.highscoreFont);

		this.joysticksVisibleBox = new CheckBox(" Joysticks visible",
				this.checkBoxStyle);
		this.joysticksVisibleBox.setPosition(this.columnX, this.startY
				- this.rowSpacing * 0);
		// The saved value is applied before the listener is attached, so building the box cannot
		// run JoystickVisibleListener and write the value back; the other boxes and the slider
		// follow the same order.
		this.joysticksVisibleBox.setChecked(Settings.joystickVisible);
		this.joysticksVisibleBox
				.addListener(new JoystickVisibleListener(this));
		this.stage.addActor(this.joysticksVisibleBox);

		this.joysticksLockedBox = new CheckBox(" Joysticks locked",
				this.checkBoxStyle);
		this.joysticksLockedBox.setPosition(this.columnX, this.startY
				- this.rowSpacing * 1.5f);
		this.joysticksLockedBox.setChecked(Settings.joystickFixed);
		this.joysticksLockedBox.addListener(new JoystickLockedListener(this));
		this.stage.addActor(this.joysticksLockedBox);

		this.onScreenJoystickBox = new CheckBox(" On-screen Joystick",
				instance.checkBoxStyle);
		this.onScreenJoystickBox.setPosition(this.columnX, this.startY
				- this.rowSpacing * 3);
		this.onScreenJoystickBox.setChecked(Settings.onscreenJoystick);
		this.onScreenJoystickBox.addListener(new OnScreenJoystickListener(this));
		this.stage.addActor(this.onScreenJoystickBox);

		this.tiltJoystickBox = new CheckBox(" Tilt/On-screen Joystick",
				instance.checkBoxStyle);
		this.tiltJoystickBox.setPosition(this.columnX, this.startY
				- this.rowSpacing * 4.5f);
		this.tiltJoystickBox.setChecked(Settings.acceleration);
		this.tiltJoystickBox.addListener(new TiltJoystickListener(this));
		this.stage.addActor(this.tiltJoystickBox);

		// The controller preview is a button without text, drawn with the ship base sprite, and it
		// has no listener of its own; ControllerSizeListener resizes and recentres it.
		Skin baseBuiltSkin = new Skin();
		Sprite baseBuiltSprite = new Sprite(ShipAtlas.instance.base);
		baseBuiltSkin.add("button", baseBuiltSprite);

		TextButton.TextButtonStyle baseBuiltStyle = new TextButton.TextButtonStyle();
		baseBuiltStyle.up = baseBuiltSkin.getDrawable("button");
		baseBuiltStyle.down = baseBuiltSkin.getDrawable("button");
		baseBuiltStyle.over = baseBuiltSkin.getDrawable("button");
		baseBuiltStyle.font = ParticleGame.highscoreFont;

		this.controllerButton = new TextButton("", baseBuiltStyle);
		this.controllerButton.setSize(this.adBaseWidth * Settings.controllerSize,
				this.adBaseHeight * Settings.controllerSize);
		// Centred on (1625, adBaseY): at scale 1 the 225-unit square sits at (1512.5, 277.5).
		// ControllerSizeListener repeats this formula whenever the slider moves.
		this.controllerButton.setPosition(1625 - this.controllerButton.getWidth()/2,
				this.adBaseY - (this.controllerButton.getHeight()/2));

		this.stage.addActor(this.controllerButton);

		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		// Minimum sizes are set on the skin's slider drawables before they go into the style,
		// giving a track 70 units high and a knob 25 by 70.
		this.skin.getDrawable("default-slider").setMinHeight(70f);
		this.skin.getDrawable("default-slider-knob").setMinHeight(70f);
		this.skin.getDrawable("default-slider-knob").setMinWidth(25f);
		sliderStyle.background = this.skin.getDrawable("default-slider");
		sliderStyle.knob = this.skin.getDrawable("default-slider-knob");
		// The range is 0.4 to 2 in steps of 0.1. The slider snaps and clamps its value, so a
		// stored size outside that range shows at the nearest end of the track.
		this.controllerSizeSlider = new Slider(.4f, 2f, .1f, false, sliderStyle);
		this.controllerSizeSlider.setValue(Settings.controllerSize);
		this.controllerSizeSlider
				.addListener(new ControllerSizeListener(this));
		this.controllerSizeSlider.setPosition((ParticleGame.designWidth / 2f) + 550,
				625);

		this.controllerSizeSlider.setWidth(240);
		this.stage.addActor(this.controllerSizeSlider);

		//Menu button position

		this.graphicsButton = new TextButton(" ", buttonStyle);
		// Extreme is checked before performance mode, as in show and cycleGraphics, so Extreme
		// wins if both flags are set.
		if (Settings.extremeMode == true) {
			this.graphicsButton.setText("Graphics          Extreme");
		} else if (Settings.performanceMode == true) {
			this.graphicsButton.setText("Graphics              High");
		} else {
			this.graphicsButton.setText("Graphics           Normal");
		}
		// Each menu button is doubled from the size it took from its constructor label.
		// graphicsButton was built with a single space, so its size comes from that label, not
		// from the Graphics text set just above.
		this.graphicsButton.setSize(this.graphicsButton.getWidth() * 2,
				this.graphicsButton.getHeight() * 2);
		// x centres the button on the middle of the screen and then moves it 150 left; the rows
		// run from y 905 down to 105 in steps of 100.
		this.graphicsButton
				.setPosition((ParticleGame.designWidth / 2f)
						- (this.graphicsButton.getWidth() / 2) - buttonOffset,
						905);
		// Re-applies the button's own colour with alpha forced to 1, so it starts fully opaque;
		// every menu button below repeats this.
		this.graphicsButton.setColor(this.graphicsButton.getColor().r,
				this.graphicsButton.getColor().g,
				this.graphicsButton.getColor().b, 1);
		this.graphicsButton.addListener(new GraphicsButtonListener(this));
		this.stage.addActor(this.graphicsButton);

		this.musicButton = new TextButton("Music                On", buttonStyle);
		if (Settings.music == true) {
			this.musicButton.setText("Music                On");
		} else {
			this.musicButton.setText("Music               Off");
		}
		this.musicButton.setSize(this.musicButton.getWidth() * 2,
				this.musicButton.getHeight() * 2);
		this.musicButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.musicButton.getWidth() / 2) - buttonOffset, 805);
		this.musicButton.setColor(this.musicButton.getColor().r,
				this.musicButton.getColor().g, this.musicButton.getColor().b, 1);
		this.musicButton.addListener(new MusicButtonListener(this));
		this.stage.addActor(this.musicButton);

		this.soundButton = new TextButton("Sound               On", buttonStyle);
		if (Settings.sound == true) {
			this.soundButton.setText("Sound               On");
		} else {
			this.soundButton.setText("Sound              Off");
		}
		this.soundButton.setSize(this.soundButton.getWidth() * 2,
				this.soundButton.getHeight() * 2);
		this.soundButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.soundButton.getWidth() / 2) - buttonOffset, 705);
		this.soundButton.setColor(this.soundButton.getColor().r,
				this.soundButton.getColor().g, this.soundButton.getColor().b, 1);
		this.soundButton.addListener(new SoundButtonListener(this));
		this.stage.addActor(this.soundButton);

		this.screenShakeButton = new TextButton("Screen Shake        On",
				buttonStyle);
		if (Settings.screenShaker == true) {
			this.screenShakeButton.setText("Screen Shake        On");
		} else {
			this.screenShakeButton.setText("Screen Shake       Off");
		}
		this.screenShakeButton.setSize(this.screenShakeButton.getWidth() * 2,
				this.screenShakeButton.getHeight() * 2);
		this.screenShakeButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.screenShakeButton.getWidth() / 2) - buttonOffset, 605);
		this.screenShakeButton.setColor(this.screenShakeButton.getColor().r,
				this.screenShakeButton.getColor().g,
				this.screenShakeButton.getColor().b, 1);
		this.screenShakeButton.addListener(new ScreenShakeButtonListener(this));
		this.stage.addActor(this.screenShakeButton);

		this.vibrationButton = new TextButton("Vibration            On",
				buttonStyle);
		if (Settings.vibration == true) {
			this.vibrationButton.setText("Vibration            On");
		} else {
			this.vibrationButton.setText("Vibration           Off");
		}
		this.vibrationButton.setSize(this.vibrationButton.getWidth() * 2,
				this.vibrationButton.getHeight() * 2);
		this.vibrationButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.vibrationButton.getWidth() / 2) - buttonOffset, 505);
		this.vibrationButton.setColor(this.vibrationButton.getColor().r,
				this.vibrationButton.getColor().g,
				this.vibrationButton.getColor().b, 1);
		this.vibrationButton.addListener(new VibrationButtonListener(this));
		this.stage.addActor(this.vibrationButton);

		// The flag, gamepad, name and credits buttons have fixed labels and only open another
		// screen or the name field.
		this.flagButton = new TextButton("Select National flag", buttonStyle);
		this.flagButton.setSize(this.flagButton.getWidth() * 2,
				this.flagButton.getHeight() * 2);
		this.flagButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.flagButton.getWidth() / 2) - buttonOffset, 405);
		this.flagButton.setColor(this.flagButton.getColor().r,
				this.flagButton.getColor().g, this.flagButton.getColor().b, 1);
		this.flagButton.addListener(new FlagButtonListener(this));
		this.stage.addActor(this.flagButton);

		this.gamepadButton = new TextButton("Gamepad configuration", buttonStyle);
		this.gamepadButton.setSize(this.gamepadButton.getWidth() * 2,
				this.gamepadButton.getHeight() * 2);
		this.gamepadButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.gamepadButton.getWidth() / 2) - buttonOffset, 305);
		this.gamepadButton.setColor(this.gamepadButton.getColor().r,
				this.gamepadButton.getColor().g,
				this.gamepadButton.getColor().b, 1);
		this.gamepadButton.addListener(new GamepadButtonListener(this));
		this.stage.addActor(this.gamepadButton);

		this.playerNameButton = new TextButton("Player Name:", buttonStyle);
		this.playerNameButton.setSize(this.playerNameButton.getWidth() * 2,
				this.playerNameButton.getHeight() * 2);
		this.playerNameButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.playerNameButton.getWidth() / 2) - buttonOffset, 205);
		this.playerNameButton.setColor(this.playerNameButton.getColor().r,
				this.playerNameButton.getColor().g,
				this.playerNameButton.getColor().b, 1);
		this.playerNameButton.addListener(new PlayerNameButtonListener(this));
		this.stage.addActor(this.playerNameButton);

		// Creates a new blank RGBA texture with the dimensions of textFieldBackground; only the
		// size of that asset is used, not its pixels.
		Texture t = new Texture(this.textFieldBackground.getWidth(),
				this.textFieldBackground.getHeight(),
				Pixmap.Format.RGBA8888);
		this.fieldTexture = t;
		Sprite textSprite2 = new Sprite(t);
		SpriteDrawable textDrawable = new SpriteDrawable(textSprite2);
		// The cursor and selection drawables are passed as null; the new texture becomes the field
		// background.
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(
				ParticleGame.highscoreFont, Color.WHITE, null, null,
				textDrawable);

		// Starts with SaveManager.playerName and accepts at most 10 characters; show reloads the
		// saved name on every visit.
		this.nameField = new TextField(SaveManager.instance.playerName,
				textFieldStyle);
		this.nameField.setMaxLength(10);
		this.nameField.setWidth(this.nameField.getWidth() * 2);
		this.nameField.setPosition((ParticleGame.designWidth / 2f)
				+ (this.nameField.getWidth() / 2) + 245
				- buttonOffset, 238);
		// NameFieldListener handles real taps here, and activateNameField replays a tap through
		// the same listener.
		this.nameField.addListener(new NameFieldListener(this));
		this.stage.addActor(this.nameField);

		this.creditsButton = new TextButton("Credits", buttonStyle);
		this.creditsButton.setSize(this.creditsButton.getWidth() * 2,
				this.creditsButton.getHeight() * 2);
		this.creditsButton.setPosition((ParticleGame.designWidth / 2f)
				- (this.creditsButton.getWidth() / 2) - buttonOffset, 105);
		this.creditsButton.setColor(this.creditsButton.getColor().r,
				this.creditsButton.getColor().g,
				this.creditsButton.getColor().b, 1);
		this.creditsButton.addListener(new CreditsButtonListener(this));
		this.stage.addActor(this.creditsButton);

		// Back button
		TextureAtlas shortButtonAtlas = Assets.manager
				.get("mainMenu/mainMenuButtons/menuButton.atlas");
		Skin skin3 = new Skin();
		skin3.addRegions(shortButtonAtlas);
		TextButton.TextButtonStyle smallButtonStyle = new TextButton.TextButtonStyle();
		smallButtonStyle.up = skin3.getDrawable("MenuButtonUnhover");
		smallButtonStyle.down = skin3.getDrawable("MenuButtonHover");
		smallButtonStyle.over = skin3.getDrawable("MenuButtonHover");
		smallButtonStyle.font = ParticleGame.highscoreFont;
		TextButton backButton = new TextButton("Back", smallButtonStyle);
		backButton.setSize(backButton.getWidth() * .95f,
				backButton.getHeight() * 1f);
		// Centres the back button 250 units in from the right edge and 20 above the bottom. It is
		// not in buttons, so the cursor never selects it.
		backButton.setX(ParticleGame.designWidth - 250 - backButton.getWidth() / 2);
		backButton.setY(20);
		backButton.addListener(new BackButtonListener(this));
		this.stage.addActor(backButton);

		// This order sets the index each button answers to in onFirePressed and onVerticalStep;
		// changing one without the other makes the highlight and the action disagree.
		buttons[0] = this.graphicsButton;
		buttons[1] = this.musicButton;
		buttons[2] = this.soundButton;
		buttons[3] = this.screenShakeButton;
		buttons[4] = this.vibrationButton;
		buttons[5] = this.flagButton;
		buttons[6] = this.gamepadButton;
		buttons[7] = this.playerNameButton;
		buttons[8] = this.creditsButton;

		this.joysticksLockedBox.setVisible(true);
		this.controllerButton.setVisible(true);
		this.controllerSizeSlider.setVisible(true);
		this.joysticksVisibleBox.setVisible(true);

		this.horizontalLocked = true;
	}

	/**
	 * Copies the field text into SaveManager.playerName and stores it under "name". Each exit
	 * method calls it after setScreen, and show reads playerName back into the field.
	 */
	private void saveName() {
		SaveManager.instance.playerName = nameField.getText();
		SaveManager.instance.putString("name", nameField.getText());
	}

	/**
	 * Loads the menu background, stretched over designWidth by designHeight at the origin, for
	 * render to draw beneath the stage.
	 */
	@Override
	public void setup() {
		this.backgroundTexture = Assets.manager
				.get("background/menubackground.png");
		this.backgroundSprite = new Sprite(this.backgroundTexture);
		this.backgroundSprite.setSize(ParticleGame.designWidth,
				ParticleGame.designHeight);
		this.backgroundSprite.setOrigin(this.backgroundSprite.getWidth() / 2,
				this.backgroundSprite.getHeight() / 2);
		this.backgroundSprite.setPosition(0, 0);
	}

	/**
	 * Sets the on-screen joystick option in one place, so the checkbox, Settings.onscreenJoystick
	 * and the "onscreenJoystick" key stay equal; both joystick listeners call it.
	 */
	public void updateTouchEffects(boolean enabled) {
		this.onScreenJoystickBox.setChecked(enabled);
		Settings.onscreenJoystick = enabled;
		SaveManager.instance.putBoolean("onscreenJoystick", enabled);
	}

	/**
	 * Runs the action for the highlighted entry, in the same order as the buttons array. Index 7
	 * goes through activateNameField, and an index outside 0 to 8 does nothing.
	 */
	@Override
	public void onFirePressed() {
		if (index == 0) {
			cycleGraphics();
		} else if (index == 1) {
			toggleMusic();
		} else if (index == 2) {
			toggleSound();
		} else if (index == 3) {
			toggleScreenShake();
		} else if (index == 4) {
			toggleVibration();
		} else if (index == 5) {
			openFlagScreen();
		}else if (index == 6) {
			openGamepadScreen();
		}else if (index == 7) {
			activateNameField();
		} else if (index == 8) {
			openCredits();
		}
	}

	/**
	 * Counterpart of updateTouchEffects for tilt, keeping tiltJoystickBox, Settings.acceleration
	 * and the "acceleration" key equal.
	 */
	public void setTiltJoystick(boolean enabled) {
		this.tiltJoystickBox.setChecked(enabled);
		Settings.acceleration = enabled;
		SaveManager.instance.putBoolean("acceleration", enabled);
	}

	/**
	 * Plays the back sound, drops the controller listener and returns to the main menu; saveName
	 * runs afterwards and still reads this screen's nameField.
	 */
	@Override
	public void onBack() {
		SoundEffects.instance.playBack();
		Controllers.removeListener(controllerListener);
		game.setScreen(ParticleGame.menuScreen);
		saveName();
	}

	/**
	 * Wraps the cursor: a step of -1 sets index and the highlight to 8 (Credits), and a step of 9
	 * sets them to 0 (Graphics). A step from 0 to 8 is highlighted but index is left to the
	 * caller. Every button is first reset to buttonStyle, so exactly one entry ends up
	 * highlighted.
	 */
	@Override
	public void onVerticalStep(int step) {
		int adjustedStep = step;
		if (adjustedStep < 0) {
			index = 8;
			adjustedStep = 8;
		}

		if (step > 8) {
			index = 0;
			adjustedStep = 0;
		}

		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setStyle(buttonStyle);
		}
		buttons[adjustedStep].setStyle(selectedButtonStyle);

	}

	/**
	 * Same exit sequence as the flag and gamepad methods, ending on ParticleGame.creditsScreen
	 * after the confirm sound.
	 */
	public void openCredits() {
		Controllers.removeListener(controllerListener);
		SoundEffects.instance.playOk();
		ParticleGame.instance.setScreen(ParticleGame.creditsScreen);
		saveName();
	}

	/**
	 * Fires a synthetic touchDown and then a touchUp at the name field, reusing one event, so
	 * NameFieldListener acts as if the field had been tapped. This is how PlayerNameButtonListener
	 * and onFirePressed open name entry.
	 */
	public void activateNameField() {
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.touchDown);
		this.nameField.fire(event);
		event.setType(InputEvent.Type.touchUp);
		this.nameField.fire(event);
	}

	/**
	 * Cycles Normal, High, Extreme and back to Normal, where High is performanceMode and Extreme
	 * is extremeMode. Every step also turns the three particle flags on and saves all five flags
	 * under their own keys, so this method never leaves both mode flags set.
	 */
	public void cycleGraphics() {
		if (Settings.extremeMode == true) {
			this.graphicsButton.setText("Graphics           Normal");
			Settings.particles = true;
			Settings.uiParticles = true;
			Settings.explosionParticles = true;
			Settings.performanceMode = false;
			Settings.extremeMode = false;
			SaveManager.instance.putBoolean("particles", true);
			SaveManager.instance.putBoolean("uiParticles", true);
			SaveManager.instance.putBoolean("explosionParticles", true);
			SaveManager.instance.putBoolean("performanceMode", false);
			SaveManager.instance.putBoolean("extremeMode", false);
		} else if (Settings.performanceMode == true) {
			this.graphicsButton.setText("Graphics          Extreme");
			Settings.particles = true;
			Settings.uiParticles = true;
			Settings.explosionParticles = true;
			Settings.performanceMode = false;
			Settings.extremeMode = true;
			SaveManager.instance.putBoolean("particles", true);
			SaveManager.instance.putBoolean("uiParticles", true);
			SaveManager.instance.putBoolean("explosionParticles", true);
			SaveManager.instance.putBoolean("performanceMode", false);
			SaveManager.instance.putBoolean("extremeMode", true);
		} else {
			this.graphicsButton.setText("Graphics              High");
			Settings.particles = true;
			Settings.uiParticles = true;
			Settings.explosionParticles = true;
			Settings.performanceMode = true;
			Settings.extremeMode = false;
			SaveManager.instance.putBoolean("particles", true);
			SaveManager.instance.putBoolean("uiParticles", true);
			SaveManager.instance.putBoolean("explosionParticles", true);
			SaveManager.instance.putBoolean("performanceMode", true);
			SaveManager.instance.putBoolean("extremeMode", false);
		}
	}

	/**
	 * Plays the collect sound, flips Settings.music, saves it and relabels the button. Turning
	 * music on starts the menu track straight away, and turning it off stops it.
	 */
	public void toggleMusic() {
		SoundEffects.instance.playCollect();

		Settings.music = !Settings.music;
		SaveManager.instance.putBoolean("music", Settings.music);
		if (Settings.music == true) {
			this.musicButton.setText("Music                On");
			MusicPlayer.playMenuMusic();
		} else {
			this.musicButton.setText("Music               Off");
			MusicPlayer.stopMenuMusic();
		}
	}

	/**
	 * Same pattern as toggleMusic, for sound effects; the collect sound is played before
	 * Settings.sound flips.
	 */
	public void toggleSound() {
		SoundEffects.instance.playCollect();

		Settings.sound = !Settings.sound;
		SaveManager.instance.putBoolean("sound", Settings.sound);
		if (Settings.sound == true) {
			this.soundButton.setText("Sound               On");
		} else {
			this.soundButton.setText("Sound              Off");
		}
	}

	/**
	 * Same pattern for vibration: flip, save under "vibration", relabel.
	 */
	public void toggleVibration() {
		SoundEffects.instance.playCollect();

		Settings.vibration = !Settings.vibration;
		SaveManager.instance.putBoolean("vibration", Settings.vibration);
		if (Settings.vibration == true) {
			this.vibrationButton.setText("Vibration            On");
		} else {
			this.vibrationButton.setText("Vibration           Off");
		}
	}

	/**
	 * Same pattern for screen shake, saved under "screenShaker".
	 */
	public void toggleScreenShake() {
		SoundEffects.instance.playCollect();
		Settings.screenShaker = !Settings.screenShaker;
		SaveManager.instance.putBoolean("screenShaker", Settings.screenShaker);
		if (Settings.screenShaker == true) {
			this.screenShakeButton.setText("Screen Shake        On");
		} else {
			this.screenShakeButton.setText("Screen Shake       Off");
		}
	}

	/**
	 * Switches to ParticleGame.flagSelectScreen, using the same exit sequence as onBack.
	 */
	public void openFlagScreen() {
		Controllers.removeListener(controllerListener);
		// Plays the confirm sound rather than onBack's back sound, after the controller listener
		// is removed.
		SoundEffects.instance.playOk();
		ParticleGame.instance.setScreen(ParticleGame.flagSelectScreen);
		saveName();
	}

	/**
	 * Switches to ParticleGame.controlsScreen, using the same exit sequence as onBack.
	 */
	public void openGamepadScreen() {
		Controllers.removeListener(controllerListener);
		SoundEffects.instance.playOk();
		ParticleGame.instance.setScreen(ParticleGame.controlsScreen);
		saveName();
	}

	/**
	 * Draws in layers: the tinted background, the stage, BaseScreen's scene, the B-button icon
	 * when a controller is connected or an external joystick is set, and then the performance
	 * score at (15, 35).
	 */
	@Override
	public void render(float delta) {
		super.render(delta);
		this.batch.begin();
		// The background is tinted with WebColors.SKY_BLUE.a() for this draw only, then reset to
		// white.
		this.backgroundSprite.setColor(WebColors.SKY_BLUE.a());
		this.backgroundSprite.draw(this.batch);
		this.backgroundSprite.setColor(Color.WHITE);
		this.batch.end();

		this.batch.begin();
		this.stage.draw();
		this.batch.end();
		super.drawScene();

		//Gamepad overlay B button
		if (Controllers.getControllers().size > 0
				|| Settings.externJoystick) {
			ButtonIcons.drawBButtonLow(this.batch);
		}

		this.batch.begin();
		ParticleGame.highscoreFont.draw(this.batch, "Performance: "
				+ numberFormat.format(Settings.performanceTestScore), 15, 35);
		this.batch.end();

		// Re-places the name field every frame, moving it 10 units left per character. Compared
		// with its constructor position, an empty name sits 32 units left and a full 10-character
		// name 132 units left.
		this.nameField.setPosition((ParticleGame.designWidth / 2f)
				+ (this.nameField.getWidth() / 2) + 213
				- (this.nameField.getText().length() * 10) - buttonOffset, 238);
	}

	@Override
	public void show() {
		// The cursor resets to the first entry only when platformGamepadConnected or externJoystick is set.
		// Otherwise the previous index is kept.
		super.show();
		if (Settings.platformGamepadConnected || Settings.externJoystick) {
			this.onVerticalStep(0);
			this.index = 0;

		}
		// Reloads the field and the graphics label from SaveManager and Settings on every show,
		// using the same Extreme-before-High order as the constructor.
		this.nameField.setText(SaveManager.instance.playerName);
		if (Settings.extremeMode == true) {
			this.graphicsButton.setText("Graphics          Extreme");
		} else if (Settings.performanceMode == true) {
			this.graphicsButton.setText("Graphics              High");
		} else {
			this.graphicsButton.setText("Graphics           Normal");
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// The shared font belongs to ParticleGame, so it is taken out before the skin is released.
		this.skin.remove("default-font", BitmapFont.class);
		this.skin.dispose();
		// fieldTexture is the one texture this screen created; the others come from Assets.manager
		// and are not disposed here.
		this.fieldTexture.dispose();
	}
}
