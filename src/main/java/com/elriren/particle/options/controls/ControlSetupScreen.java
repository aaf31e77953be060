/*
 * Builds a control-binding screen on top of the menu screen: eleven text buttons in three columns
 * show the current bindings from KeyBindings. Pressing one relabels it "Press Key", raises the
 * matching config flag on the SetupInputHandler and stores its index in selectedButton. show()
 * creates that handler and routes keyboard, pointer and controller input through it, so the press
 * methods and pressBackButton, which dereference it, need show() to have run first. render draws
 * the background, the stage and the column captions each frame. Back leaves for the options screen
 * only when no config flag is still raised.
 */
package com.elriren.particle.options.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;
import com.elriren.particle.mainMenu.MenuScreen;
import com.elriren.particle.zutils.WebColors;

public class ControlSetupScreen extends MenuScreen {

	private Pong game;

	/**
	 * Both are the game's shared fonts rather than copies, which is why render resets every scale
	 * and color it changes.
	 */
	private BitmapFont font, logoFont;
	private TextureAtlas atlas;

	private Texture creditsBackground;
	private Sprite spriteBackground;

	/**
	 * Replaced with a new instance on every show(); its config flags mark which binding is waiting
	 * for input.
	 */
	private SetupInputHandler setupInputHandler;
	
	/**
	 * The eight axis buttons are labelled "+ " or "- " followed by the axis index, chosen by the
	 * matching KeyBindings sign flag; A, B and X show their bound code alone.
	 */
	public TextButton upButton, leftButton, rightButton, downButton, 
						upButtonFire, leftButtonFire, rightButtonFire, downButtonFire, 
						aButton, bButton, xButton;
	
	public TextButton mainMenuButton;
	
	private TextButton.TextButtonStyle bottomButtonStyle;
	
	private TextureAtlas menuButtonAtlas;
	private Skin menuButtonSkin;

	
	/**
	 * Both create methods add actors to the inherited stage, so it must already exist when this
	 * constructor runs.
	 */
	public ControlSetupScreen(Pong pongF) {
		game = pongF;
		font = game.highscoreFont;
		logoFont = game.logoFont;
		createConfigButtons();
		createMenuButtons();
		verticalControl = false;
		horizontalControl = false;
	}
	
	/**
	 * Stretches the menu background to the full game size, anchored at the bottom-left; the asset
	 * must already be loaded in Assets.manager, whose get throws otherwise.
	 */
	@Override
	public void setSpriteBackground(){
		creditsBackground = Assets.manager.get("background/menubackground.png",Texture.class);
		spriteBackground = new Sprite(creditsBackground);
		spriteBackground.setSize(game.width, game.height);
		spriteBackground.setOrigin(spriteBackground.getWidth() / 2, spriteBackground.getHeight() / 2);
		spriteBackground.setPosition(0, 0);
	}
	
	@Override
	public void render(float delta) {
	// The superclass render runs first, and particles are drawn last so they appear above the
	// text.
	super.render(delta);
	
	batch.begin();
	spriteBackground.draw(batch);
	batch.end();
	
	batch.begin();
	stage.draw();
	batch.end();
	
	batch.begin();
	// Scale is set only for this draw and then put back to 1.0, because the font is shared and
	// other screens would otherwise inherit the enlarged size.
	logoFont.getData().setScale(1.5f);
	game.fontGlyph.setText(logoFont,"Controls");
	// Centres the title horizontally: with a width of 1920 and a glyph width of 300, x = 960 - 150
	// = 810.
	logoFont.draw(batch, game.fontGlyph, game.width/2f - game.fontGlyph.width/2, 1020); 
	logoFont.getData().setScale(1.0f);
	
	font.getData().setScale(1.25f);
	font.draw(batch, "Movement", 417, 875);
	font.getData().setScale(1.0f);
	
	// Captions sit 75 above the bottom of their button row: the left button is at 700 - 125 = 575,
	// so "left" is drawn at 650.
	font.setColor(WebColors.GOLD.get());
	font.draw(batch, "down", 300, 400);
	font.draw(batch, "up", 345, 775);
	font.draw(batch, "left", 300, 650);
	font.draw(batch, "right", 295, 525);
	// White is restored because the shared font keeps its last color for later draws.
	font.setColor(WebColors.WHITE.get());
	
	font.getData().setScale(1.25f);
	font.draw(batch, "Aiming", 910, 875);
	font.getData().setScale(1.0f);
	font.setColor(WebColors.GOLD.get());
	font.draw(batch, "up", 795, 775);
	font.draw(batch, "left", 750, 650);
	font.draw(batch, "right", 745, 525);
	font.draw(batch, "down", 750, 400);
	font.setColor(WebColors.WHITE.get());
	
	font.getData().setScale(1.25f);
	font.draw(batch, "Buttons", 1325, 875);
	font.getData().setScale(1.0f);
	font.setColor(WebColors.GOLD.get());
	font.draw(batch, "A", 1225, 775);
	font.draw(batch, "B", 1225, 650);
	font.draw(batch, "X", 1225, 525);
	font.setColor(WebColors.WHITE.get());
	
	batch.end();

	super.renderParticles(delta);
	}
	
	@Override
	public void show(){
	super.show();

	setupInputHandler = new SetupInputHandler(this);
	// InputMultiplexer offers each event to its processors in this order and stops at the first
	// that returns true, so the menu handler sees input before the setup handler and the stage.
	InputMultiplexer inputMultiplexer = new InputMultiplexer(super.inputHandler, setupInputHandler, stage);

	Gdx.input.setInputProcessor(inputMultiplexer);
	// Controller events are switched from the menu handler to the setup handler, so only the setup
	// handler receives them while this screen is shown.
	Controllers.removeListener(super.inputHandler);
	Controllers.addListener(setupInputHandler);
	}
	

	
	/**
	 * Empty body, so the index passed by each press method has no effect here beyond the
	 * selectedButton value they set themselves.
	 */
	@Override
	public void selectButton(int id) {

	}

	@Override
	public void pressCurrentButton() {

	}
	
	@Override
	public void pressBackButton(){
		// leaving is blocked while a binding is still waiting for input
		if(setupInputHandler.configUpAxis || setupInputHandler.configDownAxis || setupInputHandler.configLeftAxis || 
				setupInputHandler.configRightAxis || setupInputHandler.configUpAxisFire || setupInputHandler.configDownAxisFire ||
				setupInputHandler.configLeftAxisFire || setupInputHandler.configRightAxisFire || setupInputHandler.configAButton ||
				setupInputHandler.configBButton || setupInputHandler.configXButton){
		
		}else{
			
			// The setup handler is removed as a controller listener before switching screens so it
			// stops receiving controller events after this screen is left.
			Controllers.removeListener(setupInputHandler);
			game.setScreen(game.optionsScreen);
		}
	}

	
	/**
	 * Indices run 0 to 3 for movement up, left, right and down, 4 to 7 for the aiming directions
	 * in the same order, and 8 to 10 for A, B and X.
	 */
	public void pressUpButton(){
		upButton.setText("Press Key");
		setupInputHandler.configUpAxis = true;
		selectedButton = 0;
		selectButton(0);
	}
	
	@Override
	public void pressLeftButton(){
		leftButton.setText("Press Key");
		setupInputHandler.configLeftAxis = true;
		selectedButton = 1;
		selectButton(1);
	}
	
	@Override
	public void pressRightButton(){
		rightButton.setText("Press Key");
		setupInputHandler.configRightAxis = true;
		selectedButton = 2;
		selectButton(2);
	}
	
	public void pressDownButton(){
		downButton.setText("Press Key");
		setupInputHandler.configDownAxis = true;
		selectedButton = 3;
		selectButton(3);
	}
	
	public void pressUpButtonFire(){
		upButtonFire.setText("Press Key");
		setupInputHandler.configUpAxisFire = true;
		selectedButton = 4;
		selectButton(4);
	}
	
	public void pressLeftButtonFire(){
		leftButtonFire.setText("Press Key");
		setupInputHandler.configLeftAxisFire = true;
		selectedButton = 5;
		selectButton(5);
	}
	
	public void pressRightButtonFire(){
		rightButtonFire.setText("Press Key");
		setupInputHandler.configRightAxisFire = true;
		selectedButton = 6;
		selectButton(6);
	}
	
	public void pressDownButtonFire(){
		downButtonFire.setText("Press Key");
		setupInputHandler.configDownAxisFire = true;
		selectedButton = 7;
		selectButton(7);
	}
	
	/**
	 * Same steps as the axis buttons, with an extra console line as each of the A, B and X press
	 * methods does.
	 */
	public void pressAConfigButton(){
		aButton.setText("Press Key");
		setupInputHandler.configAButton = true;
		selectedButton = 8;
		selectButton(8);
		System.out.println("press a config button");
	}
	
	public void pressBConfigButton(){
		bButton.setText("Press Key");
		setupInputHandler.configBButton = true;
		selectedButton = 9;
		selectButton(9);
		System.out.println("press b config button");
	}
	
	public void pressXConfigButton(){
		xButton.setText("Press Key");
		setupInputHandler.configXButton = true;
		selectedButton = 10;
		selectButton(10);
		System.out.println("press x config button");
	}
	
	
/**
 * One style is shared by all eleven buttons, with the same drawable for up, down and over, so a
 * button looks the same when hovered or pressed.
 */
public void createConfigButtons(){
		
		Texture descriptionFrame = Assets.manager.get("options/config.png", Texture.class);
		Skin skinLeftFrameButton = new Skin();
		skinLeftFrameButton.add("button", descriptionFrame);
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.up = skinLeftFrameButton.getDrawable("button");
		buttonStyle.down = skinLeftFrameButton.getDrawable("button");
		buttonStyle.over = skinLeftFrameButton.getDrawable("button");
		buttonStyle.font = game.highscoreFont;
		// Widens each button to 110% of its preferred width; height is unchanged.
		float widthScale = 1.1f; 
		// Rows fall 125 apart from 700, giving y values of 700, 575, 450 and 325 for the four
		// rows.
		float yDistance = 125;
		
		// Columns sit at x = 400 for movement, 850 for aiming and 1300 for the A, B and X buttons.
		float xSecondRow = 850;
		float xThirdRow = 1300;
		
			// For example, AXIS_UP = 1 with AXIS_UP_POSITIVE true gives the label "+ 1", and with
			// it false gives "- 1".
			upButton = new TextButton(KeyBindings.AXIS_UP_POSITIVE?"+ "+KeyBindings.AXIS_UP: "- "+KeyBindings.AXIS_UP, buttonStyle);
			upButton.setX(400);
			upButton.setY(700);
			upButton.setSize(upButton.getWidth()*widthScale, upButton.getHeight());

			upButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressUpButton();

					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){	
				}
			});
			
			stage.addActor(upButton);
			
			leftButton = new TextButton(KeyBindings.AXIS_LEFT_POSITIVE?"+ "+KeyBindings.AXIS_LEFT:"- "+KeyBindings.AXIS_LEFT, buttonStyle);
			leftButton.setX(400);
			leftButton.setY(700-yDistance*1);
			leftButton.setSize(leftButton.getWidth()*widthScale, leftButton.getHeight());
			leftButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressLeftButton();

					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				}
			});
			
			stage.addActor(leftButton);
			
			
			rightButton = new TextButton(KeyBindings.AXIS_RIGHT_POSITIVE?"+ "+KeyBindings.AXIS_RIGHT:"- "+KeyBindings.AXIS_RIGHT, buttonStyle);
			rightButton.setX(400);
			rightButton.setY(700-yDistance*2);
			rightButton.setSize(rightButton.getWidth()*widthScale, rightButton.getHeight());		
			
			rightButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressRightButton();

					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				}
			});
			
			stage.addActor(rightButton);
			
			
			
			downButton = new TextButton(KeyBindings.AXIS_DOWN_POSITIVE?"+ "+KeyBindings.AXIS_DOWN:"- "+KeyBindings.AXIS_DOWN, buttonStyle);
			downButton.setX(400);
			downButton.setY(700-yDistance*3);
			downButton.setSize(downButton.getWidth()*widthScale, downButton.getHeight());	
			
			downButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressDownButton();

					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(downButton);
			
			
			upButtonFire = new TextButton(KeyBindings.AXIS_UP_FIRE_POSITIVE?"+ "+KeyBindings.AXIS_UP_FIRE:"- "+KeyBindings.AXIS_UP_FIRE, buttonStyle);
			upButtonFire.setX(xSecondRow);
			upButtonFire.setY(700);
			upButtonFire.setSize(upButtonFire.getWidth()*widthScale, upButtonFire.getHeight());	

			upButtonFire.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressUpButtonFire();
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(upButtonFire);
			
			leftButtonFire = new TextButton(KeyBindings.AXIS_LEFT_FIRE_POSITIVE?"+ "+KeyBindings.AXIS_LEFT_FIRE:"- "+KeyBindings.AXIS_LEFT_FIRE, buttonStyle);
			leftButtonFire.setX(xSecondRow);
			leftButtonFire.setY(700-yDistance*1);
			leftButtonFire.setSize(leftButtonFire.getWidth()*widthScale, leftButtonFire.getHeight());	
			
			leftButtonFire.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressLeftButtonFire();
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(leftButtonFire);
			
			
			rightButtonFire = new TextButton(KeyBindings.AXIX_RIGHT_FIRE_POSITIVE?"+ "+KeyBindings.AXIS_RIGHT_FIRE:"- "+KeyBindings.AXIS_RIGHT_FIRE, buttonStyle);
			rightButtonFire.setX(xSecondRow);
			rightButtonFire.setY(700-yDistance*2);
			rightButtonFire.setSize(rightButtonFire.getWidth()*widthScale, rightButtonFire.getHeight());	
	
			rightButtonFire.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressRightButtonFire();
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(rightButtonFire);
			
			
			downButtonFire = new TextButton(KeyBindings.AXIS_DOWN_FIRE_POSITIVE?"+ "+KeyBindings.AXIS_DOWN_FIRE:"- "+KeyBindings.AXIS_DOWN_FIRE, buttonStyle);
			downButtonFire.setX(xSecondRow);
			downButtonFire.setY(700-yDistance*3);
			downButtonFire.setSize(downButtonFire.getWidth()*widthScale, downButtonFire.getHeight());		
			
			downButtonFire.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressDownButtonFire();
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(downButtonFire);
			
			
			// Concatenating with "" turns the int code into its decimal text, so a code of 96 is
			// shown as "96".
			aButton = new TextButton(KeyBindings.aButton+"", buttonStyle);
			aButton.setX(xThirdRow);
			aButton.setY(700-0*yDistance);
			aButton.setSize(aButton.getWidth()*widthScale, aButton.getHeight());		
	
			aButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressAConfigButton();
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(aButton);
			
			
			bButton = new TextButton(KeyBindings.bButton+"", buttonStyle);
			bButton.setX(xThirdRow);
			bButton.setY(700-yDistance*1);
			bButton.setSize(bButton.getWidth()*widthScale, bButton.getHeight());		

	
			bButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressBConfigButton();
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(bButton);
			
			xButton = new TextButton(KeyBindings.xButton+"", buttonStyle);
			xButton.setX(xThirdRow);
			xButton.setY(700-yDistance*2);
			xButton.setSize(xButton.getWidth()*widthScale, xButton.getHeight());		

	
			xButton.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){ 
					pressXConfigButton();
					return true;
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button){		
				}
			});
			
			stage.addActor(xButton);
	}

	public void createMenuButtons(){

		
		menuButtonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas", TextureAtlas.class);
		menuButtonSkin = new Skin();
		menuButtonSkin.addRegions(menuButtonAtlas);
		bottomButtonStyle = new TextButton.TextButtonStyle();
		bottomButtonStyle.up = menuButtonSkin.getDrawable("MenuButtonUnhover");
		bottomButtonStyle.down = menuButtonSkin.getDrawable("MenuButtonHover");
		bottomButtonStyle.over = menuButtonSkin.getDrawable("MenuButtonHover");
		bottomButtonStyle.font = font;
		mainMenuButton = new TextButton("Back", bottomButtonStyle);
		mainMenuButton.setSize(mainMenuButton.getWidth()*1f, mainMenuButton.getHeight()*1f);
		// Centres the button 250 units from the right edge: with a width of 1920 and a button
		// width of 200, x = 1920 - 250 - 100 = 1570.
		mainMenuButton.setX(game.width-250f-mainMenuButton.getWidth()/2);
		mainMenuButton.setY(20);
		
		mainMenuButton.addListener(new InputListener(){
		
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				
				// Returning true is needed for touchUp to reach this listener, which is where the
				// action runs.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				
				// The back sound plays on every release, even when pressBackButton keeps the
				// screen open because a binding is still waiting.
				ColaSound.instance.playBack();
				pressBackButton();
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
		if (atlas != null) atlas.dispose();
		// The font is disposed only if it is not the game's shared highscoreFont, so the game's
		// copy stays usable on other screens.
		if (font != game.highscoreFont) font.dispose();
		stage.dispose();
	}
	
}
