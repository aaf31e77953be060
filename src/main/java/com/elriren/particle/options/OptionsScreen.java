/*
 * Builds and runs the options menu. A left column of nine text buttons toggles settings or opens
 * other screens, and the right side holds four checkboxes, a size slider and a preview of the
 * on-screen controller, plus a player-name text field. Every handler writes its change into the
 * static Options fields and persists it through PreferencesClass.instance so both stay in step.
 * Touch reaches the press methods through each button's touchUp listener. Gamepad input reaches
 * the same methods through the inherited selectedButton index, which selectButton highlights and
 * pressCurrentButton dispatches. Each path that leaves the screen removes the controller listener,
 * switches screen, then saves the name.
 */
package com.elriren.particle.options;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.mainMenu.GamepadButtons;
import com.elriren.particle.mainMenu.MenuScreen;
import com.elriren.particle.units.DrawAtlas;
import com.elriren.particle.zutils.WebColors;

import java.text.DecimalFormat;

/**
 * Extends MenuScreen and relies on its inherited stage, batch, inputHandler, selectedButton and
 * background sprite, which it fills through the overridden hooks below.
 */
public class OptionsScreen extends MenuScreen {
	
	/**
	 * Assets.manager.get runs during field initialization, so these textures must already be
	 * loaded before an OptionsScreen is constructed.
	 */
	public Texture checkboxOff = Assets.manager.get("options/checkboxOff.png");
	public Texture checkboxOn = Assets.manager.get("options/checkboxOn.png");
	
	private CheckBox visibleJoystickCheckBox;
	private TextField textField; 
	
	private TextButton rightControllerButton;
	
	private Texture textFieldFrameTexture = Assets.manager.get("data/textFieldBackground.png");
	public Texture energyTexture = Assets.manager.get("ships/energy.png");
	public Sprite energySprite = new Sprite(energyTexture);
	public TextButton graphicsButton, musicButton, soundButton, shakeButton, vibrationButton, playerNameButton, nationalButton, creditsButton, gamepadConfigButton;
	public TextButton.TextButtonStyle buttonStyle, buttonStyleHover;
	public DecimalFormat currencyFormatter;
	
	/**
	 * Slot order is the navigation order: index i here must match branch i in pressCurrentButton,
	 * and the length 9 matches the 0..8 wrap limits in selectButton.
	 */
	public TextButton buttonArray[] = new TextButton[9];
	
	private Slider slider;
	private CheckBox fixedPositionCheckBox, accelerationCheckBox, onScreenJoystickCheckBox;
	public CheckBox.CheckBoxStyle checkboxStyle;
	
	/**
	 * Set in the constructor before any create method runs, because createOnScreenJoystick and
	 * createAccelerationCheckbox read checkboxStyle through it; the most recently constructed
	 * screen wins.
	 */
	public static OptionsScreen instance;
	
	/**
	 * Top of the right-hand checkbox column; each row sits yDistance lower, so row 1.5 lands at
	 * 950 - 50*1.5 = 875.
	 */
	private int firstColumnY = 790+160;
	private int firstColumnXRight = 1350;
	private int yDistance = 50;
	
	/**
	 * Preview size at controllerSize 1; the slider scales both by Options.controllerSize.
	 */
	private float originalControllerWidth = 225, originalControllerHeight = 225;
	/**
	 * Vertical centre of the controller preview; resizing keeps the preview centred on (1625,
	 * joystickY).
	 */
	private float joystickY = 230+160;
	
	private Pong game;
	
	/**
	 * Shift applied to every left-column button so the column sits 150 units left of screen
	 * centre.
	 */
	private int xDiffx;
	
	public Skin defaultSkin;
	
	public OptionsScreen(Pong game) {
		this.game = game;
		currencyFormatter = new DecimalFormat();
		instance = this;
		
		// Two looks for the left column: buttonStyle shows the plain frame and switches to the
		// hover frame on press or mouse-over, while buttonStyleHover shows the hover frame in
		// every state and marks the gamepad selection.
		Texture descriptionFrame = Assets.manager.get("options/a.png");
		Texture descriptionFrameHover = Assets.manager.get("options/b.png");
		
		Skin skinLeftFrameButton = new Skin();
		skinLeftFrameButton.add("button", descriptionFrame);
		skinLeftFrameButton.add("buttonHover", descriptionFrameHover);
		
		Skin skinLeftFrameButtonHover = new Skin();
		skinLeftFrameButtonHover.add("button", descriptionFrameHover);
		
		buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.up = skinLeftFrameButton.getDrawable("button");
		buttonStyle.down = skinLeftFrameButton.getDrawable("buttonHover");
		buttonStyle.over = skinLeftFrameButton.getDrawable("buttonHover");
		buttonStyle.font = Pong.highscoreFont;
		
		buttonStyleHover = new TextButton.TextButtonStyle();
		buttonStyleHover.up = skinLeftFrameButtonHover.getDrawable("button");
		buttonStyleHover.down = skinLeftFrameButtonHover.getDrawable("button");
		buttonStyleHover.over = skinLeftFrameButtonHover.getDrawable("button");
		buttonStyleHover.font = Pong.highscoreFont;
		
		// A throwaway skin, used only to turn the two checkbox textures into drawables for
		// checkboxStyle.
		Skin dummySkin = new Skin();
		dummySkin.add("checkboxOn", checkboxOn);
		dummySkin.add("checkboxOff", checkboxOff);
		
		checkboxStyle = new CheckBox.CheckBoxStyle();
		checkboxStyle.checkboxOff = dummySkin.getDrawable("checkboxOff");
		checkboxStyle.checkboxOn = dummySkin.getDrawable("checkboxOn");
		checkboxStyle.font = Pong.highscoreFont;
		
		xDiffx = 150;
		
		// The skin loaded from JSON supplies the slider drawables used in createSliderButton.
		defaultSkin = new Skin(Gdx.files.internal("options/defaultskin/defaultskin.json"));
		defaultSkin.add("default-font", Pong.highscoreFont);
		
		// Rows 0, 1.5, 3 and 4.5 place the four checkboxes at y 950, 875, 800 and 725.
		createJoystickVisibility(0);
		createJoystickFixed(1.5f);
		createOnScreenJoystick(3f);
		createAccelerationCheckbox(4.5f);
		
		// The controller preview is created before the slider because the slider's listener
		// resizes rightControllerButton.
		createControllerButton();
		createSliderButton();
		
		// Buttons step down 100 units from 905 to 105 in the same top-to-bottom order used for
		// buttonArray; the name field is made after its label button so it can be placed beside
		// it.
		createGraphicsButton(905);
		createMusicButton(805);
		creatSoundButton(705);
		createScreenShakeButton(605);
		createVibrationButton(505);
		createNationalflagButton(405);
		createGamepadconfigButton(305);
		createPlayerNameButton(205);
		createNameTextField();
		createCreditsButton(105);
		createBackButton();
		
		// Filled only after every create call, since the fields are null until then.
		buttonArray[0] = graphicsButton;
		buttonArray[1] = musicButton;
		buttonArray[2] = soundButton;
		buttonArray[3] = shakeButton;
		buttonArray[4] = vibrationButton;
		buttonArray[5] = nationalButton;
		buttonArray[6] = gamepadConfigButton;
		buttonArray[7] = playerNameButton;
		buttonArray[8] = creditsButton;
		
		fixedPositionCheckBox.setVisible(true);
		rightControllerButton.setVisible(true);
		slider.setVisible(true);
		visibleJoystickCheckBox.setVisible(true);
		
		horizontalControl = false;
	}
	
	public void createOnScreenJoystick(float row) {
		// The listener below plays a sound only when the box is checked; unchecking is silent,
		// unlike the visibility and locked boxes, which play on both.
		onScreenJoystickCheckBox = new CheckBox(" On-screen Joystick", instance.checkboxStyle);
		onScreenJoystickCheckBox.setPosition(firstColumnXRight, firstColumnY - yDistance*row);
		onScreenJoystickCheckBox.setChecked(Options.onscreenJoystick);
		
		// Checking this box also clears tilt control through setAcceleration, which unchecks
		// accelerationCheckBox and saves "acceleration" as false.
		onScreenJoystickCheckBox.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (onScreenJoystickCheckBox.isChecked() == true) {
					// on-screen joystick and tilt control exclude each other
					setOnscreenJoystick(true);
					setAcceleration(false);
					
					ColaSound.instance.playOptionsSound();
				} else {
					setOnscreenJoystick(false);
				}
			}
		});
		
		stage.addActor(onScreenJoystickCheckBox);
	}
	
	public void createAccelerationCheckbox(float row) {
		accelerationCheckBox = new CheckBox(" Tilt Control", instance.checkboxStyle);
		accelerationCheckBox.setPosition(firstColumnXRight, firstColumnY - yDistance*row);
		accelerationCheckBox.setChecked(Options.acceleration);
		
		accelerationCheckBox.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Mirror of the on-screen joystick listener: turning tilt on switches the
				// on-screen joystick off in the checkbox, Options and preferences.
				if (accelerationCheckBox.isChecked() == true) {
					setOnscreenJoystick(false);
					setAcceleration(true);
					
					ColaSound.instance.playOptionsSound();
				} else {
					setAcceleration(false);
				}
			}
		});
		
		stage.addActor(accelerationCheckBox);
	}
	
	/**
	 * Keeps the checkbox, the Options flag and the stored "onscreenJoystick" key in step; both
	 * exclusive checkbox listeners route through this and setAcceleration rather than writing the
	 * fields directly.
	 */
	public void setOnscreenJoystick(boolean value) {
		onScreenJoystickCheckBox.setChecked(value);
		Options.onscreenJoystick = value;
		PreferencesClass.instance.setBooleanKey("onscreenJoystick", value);
	}
	
	/**
	 * Same three-way sync as setOnscreenJoystick, for the "acceleration" key.
	 */
	public void setAcceleration(boolean value) {
		accelerationCheckBox.setChecked(value);
		Options.acceleration = value;
		PreferencesClass.instance.setBooleanKey("acceleration", value);
	}
	
	public void createJoystickVisibility(int row) {
		// Initial state comes from Options.joystickVisible; the listener writes the new state to
		// Options and to the "joystickVisible" key.
		visibleJoystickCheckBox = new CheckBox(" Joysticks visible", checkboxStyle);
		visibleJoystickCheckBox.setPosition(firstColumnXRight, firstColumnY - yDistance*row);
		visibleJoystickCheckBox.setChecked(Options.joystickVisible);
		
		visibleJoystickCheckBox.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (visibleJoystickCheckBox.isChecked() == true) {
					Options.joystickVisible = true;
					PreferencesClass.instance.setBooleanKey("joystickVisible", true);
					
					ColaSound.instance.playOptionsSound();
				} else {
					Options.joystickVisible = false;
					PreferencesClass.instance.setBooleanKey("joystickVisible", false);
					
					ColaSound.instance.playOptionsSound();
				}
			}
		});
		
		stage.addActor(visibleJoystickCheckBox);
	}
	
	public void createSliderButton() {
		Slider.SliderStyle testStyle = new Slider.SliderStyle();
		
		// These calls change the drawables held in defaultSkin, so anything else drawing them from
		// this skin also gets the 70-unit minimum height and the 25-unit knob width.
		defaultSkin.getDrawable("default-slider").setMinHeight(1 * 70);
		defaultSkin.getDrawable("default-slider-knob").setMinHeight(1 * 70);
		defaultSkin.getDrawable("default-slider-knob").setMinWidth(1 * 25);
		
		testStyle.background = defaultSkin.getDrawable("default-slider");
		testStyle.knob = defaultSkin.getDrawable("default-slider-knob");
		
		// Range 0.4 to 2 in steps of 0.1 maps to a preview from 225*0.4 = 90 up to 225*2 = 450
		// units square.
		slider = new Slider(0.4f, 2f, 0.1f, false, testStyle);
		// The value is set before the listener is attached, so loading the stored size does not
		// run the save and resize code.
		slider.setValue(Options.controllerSize);
		
		slider.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				Options.controllerSize = slider.getValue();
				// Resizes the preview and then offsets it by half its size to keep its centre
				// fixed: at 1.2 it becomes 270 by 270, placed at x 1625-135 = 1490 and y 390-135 =
				// 255.
				rightControllerButton.setSize(originalControllerWidth*Options.controllerSize, originalControllerHeight*Options.controllerSize);
				rightControllerButton.setPosition(1625 - rightControllerButton.getWidth()/2, joystickY - rightControllerButton.getHeight()/2);
				// Persists under "controllerSize" on every change while dragging, not only on
				// release.
				PreferencesClass.instance.setFloatKey("controllerSize", slider.getValue());
				Options.controllerSize = slider.getValue();
			}
		});
		
		slider.setPosition(Pong.width/2f + 550, 625);
		slider.setWidth(240);
		
		stage.addActor(slider);
	}
	
	public void createControllerButton() {
		Skin skinLeftFrameButton = new Skin();
		
		// The preview uses one drawable for up, down and over, so it never changes look when
		// touched; it only shows the chosen size.
		Sprite descriptionSprite = new Sprite(DrawAtlas.instance.base);
		
		skinLeftFrameButton.add("button", descriptionSprite);
		
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = skinLeftFrameButton.getDrawable("button");
		style.down = skinLeftFrameButton.getDrawable("button");
		style.over = skinLeftFrameButton.getDrawable("button");
		style.font = Pong.highscoreFont;
		
		rightControllerButton = new TextButton("", style);
		
		// Same size and centring formula as the slider listener, so the preview matches the stored
		// size when the screen opens.
		rightControllerButton.setSize(originalControllerWidth*Options.controllerSize, originalControllerHeight*Options.controllerSize);
		rightControllerButton.setPosition(1625-rightControllerButton.getWidth()/2, joystickY - rightControllerButton.getHeight()/2);
		
		stage.addActor(rightControllerButton);
	}
	
	public void createJoystickFixed(float row) {
		// Same pattern as the visibility box, storing the state under "joystickFixed".
		fixedPositionCheckBox = new CheckBox(" Joysticks locked", checkboxStyle);
		fixedPositionCheckBox.setPosition(firstColumnXRight, firstColumnY - yDistance*row);
		fixedPositionCheckBox.setChecked(Options.joystickFixed);
		
		fixedPositionCheckBox.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (fixedPositionCheckBox.isChecked() == true) {
					Options.joystickFixed = true;
					PreferencesClass.instance.setBooleanKey("joystickFixed", true);
					
					ColaSound.instance.playOptionsSound();
				} else {
					Options.joystickFixed = false;
					PreferencesClass.instance.setBooleanKey("joystickFixed", false);
					
					ColaSound.instance.playOptionsSound();
				}
			}
		});
		
		stage.addActor(fixedPositionCheckBox);
	}
	
	/**
	 * Copies the text field into the in-memory name and the stored "name" key; each screen-leaving
	 * press method calls this after switching screen.
	 */
	public void savePlayerName() {
		PreferencesClass.instance.playerName = textField.getText();
		PreferencesClass.instance.setStringKey("name", textField.getText());
	}
	
	public void createCreditsButton(float y) {
		creditsButton = new TextButton("Credits", buttonStyle);
		// Doubles the button's preferred size, then centres it horizontally and shifts it left by
		// xDiffx; every left-column button repeats this layout.
		creditsButton.setSize(creditsButton.getWidth()*2, creditsButton.getHeight()*2);
		creditsButton.setPosition(Pong.width/2f - creditsButton.getWidth()/2 - xDiffx, y);
		// Forces full opacity while keeping the button's current RGB tint.
		creditsButton.setColor(creditsButton.getColor().r, creditsButton.getColor().g, creditsButton.getColor().b, 1);
		
		creditsButton.addListener(new InputListener() {
			// Returning true claims the touch so scene2d delivers the matching touchUp to this
			// listener; returning false would mean the button never fires.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
				
			}
			
			// scene2d calls touchUp on the claiming listener wherever the pointer is released, so
			// dragging off the button before letting go still presses it.
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressCreditsButton();
			}
		});
		
		stage.addActor(creditsButton);
	}
	
	public void pressCreditsButton() {
		// Stops gamepad events from driving this screen before another screen takes over.
		Controllers.removeListener(inputHandler);
		
		ColaSound.instance.playSelect();
		Pong.instance.setScreen(Pong.creditsScreen);
		savePlayerName();
	}
	
	public void createNameTextField() {
		// A blank texture with the frame texture's dimensions serves as the field's background, so
		// the frame texture lends only its size.
		Texture textureTrans = new Texture(textFieldFrameTexture.getWidth(), textFieldFrameTexture.getHeight(), Pixmap.Format.RGBA8888);
		
		Sprite sprite = new Sprite(textureTrans);
		SpriteDrawable spriteDrawable = new SpriteDrawable(sprite);
		// The arguments are font, font colour, cursor, selection and background; cursor and
		// selection are null, so neither is drawn.
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(
				Pong.highscoreFont, Color.WHITE, null, null, spriteDrawable);
		
		textField = new TextField(PreferencesClass.instance.playerName, textFieldStyle);
		
		// Caps names at 10 characters, which also bounds the per-character shift that render
		// applies to the field's position.
		textField.setMaxLength(10);
		textField.setWidth(textField.getWidth()*2);
		
		// Initial placement only; render recomputes x every frame with a different offset and a
		// per-character term.
		textField.setPosition(Pong.width/2f + textField.getWidth()/2 + 245 - xDiffx, 10+228);
		
		textField.addListener(new ClickListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				
				// On desktop a tap clears the field so typing replaces the name; on other
				// platforms a native text dialog titled "New Name:" opens with empty text and a
				// single-space hint, and CallbackTextInputListener receives the result for
				// textField.
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					textField.setText("");
				} else {
					CallbackTextInputListener listener = new CallbackTextInputListener(textField);
					Gdx.input.getTextInput(listener, "New Name:", "", " ");
				}
				
				return true;
			}
		});
		
		stage.addActor(textField);
	}
	
	public void createPlayerNameButton(float y) {
		playerNameButton = new TextButton("Player Name:", buttonStyle);
		playerNameButton.setSize(playerNameButton.getWidth()*2, playerNameButton.getHeight()*2);
		playerNameButton.setPosition(Pong.width/2f - playerNameButton.getWidth()/2 - xDiffx, y);
		playerNameButton.setColor(playerNameButton.getColor().r, playerNameButton.getColor().g, playerNameButton.getColor().b, 1);
		
		playerNameButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
				
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressPlayerNameButton();
			}
		});
		
		stage.addActor(playerNameButton);
	}
	
	/**
	 * Lets gamepad selection reuse the tap handling by firing a synthetic touchDown then touchUp
	 * at the text field; the field's touchDown override ignores coordinates, so the unset position
	 * on this event does not matter.
	 */
	public void pressPlayerNameButton() {
		InputEvent clickEvent = new InputEvent(); 
		clickEvent.setType(InputEvent.Type.touchDown);
		textField.fire(clickEvent);
		clickEvent.setType(InputEvent.Type.touchUp);
		textField.fire(clickEvent);
	}
	
	public void createGraphicsButton(float y) {
		graphicsButton = new TextButton(" ", buttonStyle);
		
		// extremeMode is tested first, so if both flags were ever set the label reads Extreme.
		if (Options.extremeMode == true) {
			graphicsButton.setText("Graphics          Extreme");
		} else if (Options.androidPerformanceMode == true) {
			graphicsButton.setText("Graphics              High");
		} else {
			graphicsButton.setText("Graphics           Normal");
		}
		
		graphicsButton.setSize(graphicsButton.getWidth()*2, graphicsButton.getHeight()*2);
		graphicsButton.setPosition(Pong.width/2f - graphicsButton.getWidth()/2 - xDiffx, y);
		graphicsButton.setColor(graphicsButton.getColor().r, graphicsButton.getColor().g, graphicsButton.getColor().b, 1);
		
		graphicsButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
				
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressGraphicsButton();
			}
		});
		
		stage.addActor(graphicsButton);
	}
	
	/**
	 * Each branch sets all three particle flags to true and writes the same five preference keys;
	 * only performanceMode and extremeMode differ, and at most one of them ends up true.
	 */
	public void pressGraphicsButton() {
		// cycles Normal -> High -> Extreme -> Normal
		if (Options.extremeMode == true) {
			graphicsButton.setText("Graphics           Normal");
			Options.powerupAndGeneratorParticles = true;
			Options.uiParticles = true;
			Options.explosionParticles = true;
			Options.androidPerformanceMode = false;
			Options.extremeMode = false;
			PreferencesClass.instance.setBooleanKey("particles", true);
			PreferencesClass.instance.setBooleanKey("uiParticles", true);
			PreferencesClass.instance.setBooleanKey("explosionParticles", true);
			PreferencesClass.instance.setBooleanKey("performanceMode", false);
			PreferencesClass.instance.setBooleanKey("extremeMode", false);
		} else if (Options.androidPerformanceMode == true) {
			graphicsButton.setText("Graphics          Extreme");
			Options.powerupAndGeneratorParticles = true;
			Options.uiParticles = true;
			Options.explosionParticles = true;
			Options.androidPerformanceMode = false;
			Options.extremeMode = true;
			PreferencesClass.instance.setBooleanKey("particles", true);
			PreferencesClass.instance.setBooleanKey("uiParticles", true);
			PreferencesClass.instance.setBooleanKey("explosionParticles", true);
			PreferencesClass.instance.setBooleanKey("performanceMode", false);
			PreferencesClass.instance.setBooleanKey("extremeMode", true);
		} else {
			graphicsButton.setText("Graphics              High");
			Options.powerupAndGeneratorParticles = true;
			Options.uiParticles = true;
			Options.explosionParticles = true;
			Options.androidPerformanceMode = true;
			Options.extremeMode = false;
			PreferencesClass.instance.setBooleanKey("particles", true);
			PreferencesClass.instance.setBooleanKey("uiParticles", true);
			PreferencesClass.instance.setBooleanKey("explosionParticles", true);
			PreferencesClass.instance.setBooleanKey("performanceMode", true);
			PreferencesClass.instance.setBooleanKey("extremeMode", false);
		}
	}
	
	@Override
	public void show() {
		super.show();
		
		// Gamepad highlighting only applies when Options.externJoystick is set; it starts on the
		// first button, Graphics.
		if (Options.externJoystick) {
			selectButton(0);
			selectedButton = 0;
		}
		
		// Reloads the name and the graphics label each time the screen is shown, so they reflect
		// the stored values on every entry, not just those at construction.
		textField.setText(PreferencesClass.instance.playerName); 
		
		if (Options.extremeMode == true) {
			graphicsButton.setText("Graphics          Extreme");
		} else if (Options.androidPerformanceMode == true) {
			graphicsButton.setText("Graphics              High");
		} else {
			graphicsButton.setText("Graphics           Normal");
		}
	}
	
	@Override
	public void pressCurrentButton() {
		// Index-to-action map that must stay in the same order as buttonArray.
		if (selectedButton == 0) {
			pressGraphicsButton();
		} else if (selectedButton == 1) {
			pressMusicButton();
		} else if (selectedButton == 2) {
			pressSoundButton();
		} else if (selectedButton == 3) {
			pressShakeButton();
		} else if (selectedButton == 4) {
			pressVibrationButton();
		} else if (selectedButton == 5) {
			pressNationalButton();
		} else if (selectedButton == 6) {
			pressGamepadConfigButton();
		} else if (selectedButton == 7) {
			pressPlayerNameButton();
		} else if (selectedButton == 8) {
			pressCreditsButton();
		}
	}
	
	@Override
	public void selectButton(int id) {
		// Navigation wraps: any negative id selects the last button (8) and any id above 8 selects
		// the first (0), updating selectedButton as well; an id in range leaves selectedButton for
		// the caller to set.
		if (id < 0) {
			id = 8;
			selectedButton = 8;
		}
		
		if (id > 8) {
			id = 0;
			selectedButton = 0;
		}
		
		// Every button is reset to the plain style first, so only one button shows the hover style
		// afterwards.
		for (int i = 0; i < buttonArray.length; i++) {
			buttonArray[i].setStyle(buttonStyle);
		}
		
		buttonArray[id].setStyle(buttonStyleHover);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		batch.begin();
		// The background is tinted sky blue for this draw only and set back to white afterwards,
		// so the tint does not carry over to other uses of the sprite.
		spriteBackground.setColor(WebColors.SKY_BLUE.get());
		spriteBackground.draw(batch);
		spriteBackground.setColor(Color.WHITE);
		batch.end();
		
		batch.begin();
		stage.draw();
		batch.end();
		
		super.renderParticles(delta);
		
		// The B-button hint is drawn only while at least one controller is connected.
		if (Controllers.getControllers().size > 0) {
			GamepadButtons.renderBButton(batch, 1840, 100);
		}
		
		batch.begin();
		// A default DecimalFormat groups digits by the default locale, so a score of 12345 shows
		// as "12,345" in an English locale.
		Pong.highscoreFont.draw(batch, "Performance: " + currencyFormatter.format(Options.performanceTestScore15), 15, 35);
		batch.end();
	    
		// Moves the field left 10 units per character so longer names grow leftward toward the
		// label: an empty name sits at centre + width/2 + 213 - 150, and a 10-character name sits
		// 100 units further left.
		textField.setPosition(Pong.width/2f + textField.getWidth()/2 + 213 - textField.getText().length()*10 - xDiffx, 10+228);
	}
	
	public void createMusicButton(float y) {
		// The constructor text is a placeholder; the branch below picks the label from
		// Options.music.
		musicButton = new TextButton("Music                On", buttonStyle);
		
		if (Options.music == true) {
			musicButton.setText("Music                On");
		} else {
			musicButton.setText("Music               Off");
		}
		
		musicButton.setSize(musicButton.getWidth()*2, musicButton.getHeight()*2);
		musicButton.setPosition(Pong.width/2f - musicButton.getWidth()/2 - xDiffx, y);
		musicButton.setColor(musicButton.getColor().r, musicButton.getColor().g, musicButton.getColor().b, 1);
		
		musicButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressMusicButton();
			}
		});
		
		stage.addActor(musicButton);
	}
	
	/**
	 * Flips the flag, stores it under "music", then starts or stops the menu music to match, so
	 * the effect is immediate as well as saved.
	 */
	public void pressMusicButton() {
		ColaSound.instance.playOptionsSound();
		
		Options.music = !Options.music;
		PreferencesClass.instance.setBooleanKey("music", Options.music);
		
		if (Options.music == true) {
			musicButton.setText("Music                On");
			ColaMusic.playMenuMusic(true);
		} else {
			musicButton.setText("Music               Off");
			ColaMusic.stopMenuMusic();
		}
	}
	
	public void creatSoundButton(float y) {
		// The label is chosen from Options.sound in the same way as the music button.
		soundButton = new TextButton("Sound               On", buttonStyle);

		if (Options.sound == true) {
			soundButton.setText("Sound               On");
		} else {
			soundButton.setText("Sound              Off");
		}
		
		soundButton.setSize(soundButton.getWidth()*2, soundButton.getHeight()*2);
		soundButton.setPosition(Pong.width/2f - soundButton.getWidth()/2 - xDiffx, y);
		soundButton.setColor(soundButton.getColor().r, soundButton.getColor().g, soundButton.getColor().b, 1);
		
		soundButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressSoundButton();
			}
		});
		
		stage.addActor(soundButton);
	}
	
	/**
	 * Flips Options.sound, stores it under "sound" and refreshes the label; unlike music there is
	 * nothing to start or stop here.
	 */
	public void pressSoundButton() {
		ColaSound.instance.playOptionsSound();
		
		Options.sound = !Options.sound;
		PreferencesClass.instance.setBooleanKey("sound", Options.sound);
		
		if (Options.sound == true) {
			soundButton.setText("Sound               On");
		} else {
			soundButton.setText("Sound              Off");
		}
	}
	
	public void createScreenShakeButton(float y) {
		// The label is chosen from Options.screenShaker, the same flag that pressShakeButton
		// toggles.
		shakeButton = new TextButton("Screen Shake        On", buttonStyle);
		
		if (Options.screenShaker == true) {
			shakeButton.setText("Screen Shake        On");
		} else {
			shakeButton.setText("Screen Shake       Off");
		}
		
		shakeButton.setSize(shakeButton.getWidth()*2, shakeButton.getHeight()*2);
		shakeButton.setPosition(Pong.width/2f - shakeButton.getWidth()/2 - xDiffx, y);
		shakeButton.setColor(shakeButton.getColor().r, shakeButton.getColor().g, shakeButton.getColor().b, 1);
		
		shakeButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressShakeButton();
			}
		});
		
		stage.addActor(shakeButton);
	}
	
	public void createVibrationButton(float y) {
		// The label is chosen from Options.vibration, the same flag that pressVibrationButton
		// toggles.
		vibrationButton = new TextButton("Vibration            On", buttonStyle);
		
		if (Options.vibration == true) {
			vibrationButton.setText("Vibration            On");
		} else {
			vibrationButton.setText("Vibration           Off");
		}
		
		vibrationButton.setSize(vibrationButton.getWidth()*2, vibrationButton.getHeight()*2);
		vibrationButton.setPosition(Pong.width/2f - vibrationButton.getWidth()/2 - xDiffx, y);
		vibrationButton.setColor(vibrationButton.getColor().r, vibrationButton.getColor().g, vibrationButton.getColor().b, 1);
		
		vibrationButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressVibrationButton();
			}
		});
		
		stage.addActor(vibrationButton);
	}
	
	/**
	 * Flips Options.vibration, stores it under "vibration" and refreshes the label to match.
	 */
	public void pressVibrationButton() {
		ColaSound.instance.playOptionsSound();
		
		Options.vibration = !Options.vibration;
		PreferencesClass.instance.setBooleanKey("vibration", Options.vibration);
		
		if (Options.vibration == true) {
			vibrationButton.setText("Vibration            On");
		} else {
			vibrationButton.setText("Vibration           Off");
		}
	}
	
	/**
	 * Flips Options.screenShaker, stores it under "screenShaker" and refreshes the label to match.
	 */
	public void pressShakeButton() {
		ColaSound.instance.playOptionsSound();
		
		Options.screenShaker = !Options.screenShaker;
		PreferencesClass.instance.setBooleanKey("screenShaker", Options.screenShaker);
		
		if (Options.screenShaker == true) {
			shakeButton.setText("Screen Shake        On");
		} else {
			shakeButton.setText("Screen Shake       Off");
		}
	}
	
	public void createNationalflagButton(float y) {
		// Pressing opens the country screen through pressNationalButton.
		nationalButton = new TextButton("Select National flag", buttonStyle);
		nationalButton.setSize(nationalButton.getWidth()*2, nationalButton.getHeight()*2);
		nationalButton.setPosition(Pong.width/2f - nationalButton.getWidth()/2 - xDiffx, y);
		nationalButton.setColor(nationalButton.getColor().r, nationalButton.getColor().g, nationalButton.getColor().b, 1);
		
		nationalButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
				
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressNationalButton();
			}
		});
		
		stage.addActor(nationalButton);
	}
	
	/**
	 * Same leave sequence as the credits button: detach the gamepad listener, play the select
	 * sound, switch screen, then save the name.
	 */
	public void pressNationalButton() {
		Controllers.removeListener(inputHandler);
		
		ColaSound.instance.playSelect();
		Pong.instance.setScreen(Pong.countryScreen);
		savePlayerName();
	}
	
	public void createGamepadconfigButton(float y) {
		// Pressing opens the gamepad setup screen through pressGamepadConfigButton.
		gamepadConfigButton = new TextButton("Gamepad configuration", buttonStyle);
		gamepadConfigButton.setSize(gamepadConfigButton.getWidth()*2, gamepadConfigButton.getHeight()*2);
		gamepadConfigButton.setPosition(Pong.width/2f - gamepadConfigButton.getWidth()/2 - xDiffx, y);
		gamepadConfigButton.setColor(gamepadConfigButton.getColor().r, gamepadConfigButton.getColor().g, gamepadConfigButton.getColor().b, 1);
		
		gamepadConfigButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
				
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressGamepadConfigButton();
			}
		});
		
		stage.addActor(gamepadConfigButton);
	}
	
	/**
	 * Same leave sequence, targeting the gamepad setup screen.
	 */
	public void pressGamepadConfigButton() {
		Controllers.removeListener(inputHandler);
		
		ColaSound.instance.playSelect();
		Pong.instance.setScreen(Pong.gamepadSetupScreen);
		savePlayerName();
	}
	
	@Override
	public void setSpriteBackground() {
		// The background is stretched to the full Pong.width by Pong.height and given a centred
		// origin, so any scaling or rotation happens about the screen centre.
		background = Assets.manager.get("background/menubackground.png");
		
		spriteBackground = new Sprite(background);
		spriteBackground.setSize(Pong.width, Pong.height);
		spriteBackground.setOrigin(spriteBackground.getWidth() / 2, spriteBackground.getHeight() / 2);
		spriteBackground.setPosition(0,  0);
	}
	
	@Override
	public void pressBackButton() {
		ColaSound.instance.playBack();
		Controllers.removeListener(inputHandler);
		game.setScreen(Pong.mainMenuScreen);
		savePlayerName();
	}
	
	public void createBackButton() {
		// The atlas must provide regions named MenuButtonUnhover and MenuButtonHover; addRegions
		// exposes them as drawables by those names.
		TextureAtlas menuButtonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
		
		Skin menuButtonSkin = new Skin();
		menuButtonSkin.addRegions(menuButtonAtlas);
		
		TextButton.TextButtonStyle bottomButtonStyle = new TextButton.TextButtonStyle();
		bottomButtonStyle.up = menuButtonSkin.getDrawable("MenuButtonUnhover");
		bottomButtonStyle.down = menuButtonSkin.getDrawable("MenuButtonHover");
		bottomButtonStyle.over = menuButtonSkin.getDrawable("MenuButtonHover");
		bottomButtonStyle.font = Pong.highscoreFont;
		
		TextButton mainMenuButton = new TextButton("Back", bottomButtonStyle);
		
		// Scaling by 1 keeps the preferred size; the button is centred 250 units from the right
		// edge and sits 20 units above the bottom.
		mainMenuButton.setSize(mainMenuButton.getWidth()*1, mainMenuButton.getHeight()*1);
		mainMenuButton.setX(Pong.width - 250 - mainMenuButton.getWidth()/2);
		mainMenuButton.setY(20);
		
		mainMenuButton.addListener(new InputListener() {
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				pressBackButton();
			}
		});
		
		// This button is not in buttonArray, so selectButton never highlights it and
		// pressCurrentButton never presses it.
		stage.addActor(mainMenuButton);
	}
}
