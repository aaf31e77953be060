/*
 * Shows and edits the eight controller axis bindings, four for movement and four for aiming, as
 * buttons labelled with the bound direction sign and axis index. Choosing a button by tap or by
 * the fire action puts "Press Key" on it and raises the matching awaiting flag on a
 * ControlsInputListener, which captures the next axis movement into KeyBindings, relabels the
 * button and saves. show() must run before any rebind, because it creates that listener, installs
 * it in the input multiplexer and registers it with Controllers; onBack removes it again and
 * returns to the menu screen. onFirePressed and the yellow highlight map an inherited index from 0
 * to 7 to the buttons in the same order.
 */
package com.elriren.particle.settings.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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
import com.elriren.particle.settings.Settings;

public final class ControlsScreen extends BaseScreen {
	
	private ParticleGame game;
	
	private BitmapFont labelFont;
	private BitmapFont titleFont;
	
	public TextButton upButton;
	public TextButton leftButton;
	public TextButton rightButton;
	public TextButton downButton;
	
	public TextButton aimUpButton;
	public TextButton aimLeftButton;
	public TextButton aimRightButton;
	public TextButton aimDownButton;
	
	private TextureAtlas buttonAtlas;
	private Skin buttonSkin;
	private TextButtonStyle buttonStyle;
	public TextButton backButton;
	
    private Texture backgroundTexture4;
    private Sprite backgroundSprite4;
    private TextureAtlas atlas;
    
    /**
     * Created anew in show(), so pending awaiting flags are dropped whenever the screen is shown
     * again; it is null until show() first runs.
     */
    private ControlsInputListener inputListener;
	
	public ControlsScreen(final ParticleGame game) {
		super();
		
		this.game = game;
		
		//label font
		labelFont = ParticleGame.highscoreFont;
		
		//title font
		titleFont = ParticleGame.logoFont;
		
		// All eight binding buttons share one style whose up, down and over states use the same
		// texture, so their look does not change when pressed or hovered.
		final Texture buttonTexture = Assets.manager.get("options/config.png");

		Skin generatableSkin = new Skin();
		generatableSkin.add("button", buttonTexture);
		
		TextButtonStyle generatableStyle = new TextButtonStyle();
		generatableStyle.up = generatableSkin.getDrawable("button"); //<-the texture for the un-pressed button
        generatableStyle.down = generatableSkin.getDrawable("button");//<-the texture for the pressed button
        generatableStyle.over = generatableSkin.getDrawable("button");//<-the texture for the hovered button
        generatableStyle.font = ParticleGame.highscoreFont;
		
		// Labels use the same "sign space index" format that ControlsInputListener writes after a
		// rebind, e.g. upPositive true with upAxis 1 gives "+ 1".
		upButton = new TextButton((KeyBindings.upPositive ? "+ " : "- ") + KeyBindings.upAxis, generatableStyle);
		// Movement buttons form a column at x 400 and aiming buttons a column at x 1250, each at y
		// 700, 575, 450 and 325, so rows are 125 apart and line up with the labels drawn in
		// render.
		upButton.setX(400);
		upButton.setY(700);
		// Widens the button by 10 percent of its text-fitted width and keeps its height.
		upButton.setSize(upButton.getWidth()*1.1f, upButton.getHeight());
		upButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				rebindUp();
				// Returning true from touchDown makes scene2d send the matching touchUp to this
				// listener; the rebind itself already starts on press.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(upButton);
		
		leftButton = new TextButton((KeyBindings.leftPositive ? "+ " : "- ") + KeyBindings.leftAxis, generatableStyle);
		leftButton.setX(400);
		leftButton.setY(575);
		leftButton.setSize(leftButton.getWidth()*1.1f, leftButton.getHeight());
		leftButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				onLeftInput();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(leftButton);
		
		rightButton = new TextButton((KeyBindings.rightPositive ? "+ " : "- ") + KeyBindings.rightAxis, generatableStyle);
		rightButton.setX(400);
		rightButton.setY(450);
		rightButton.setSize(rightButton.getWidth()*1.1f, rightButton.getHeight());
		rightButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				onRightInput();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(rightButton);
		
		System.out.println(KeyBindings.downAxis);
		downButton = new TextButton((KeyBindings.downPositive ? "+ " : "- ") + KeyBindings.downAxis, generatableStyle);
		downButton.setX(400);
		downButton.setY(325);
		downButton.setSize(downButton.getWidth()*1.1f, downButton.getHeight());
		downButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				rebindDown();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(downButton);

		
		aimUpButton = new TextButton((KeyBindings.aimUpPositive ? "+ " : "- ") + KeyBindings.aimUpAxis, generatableStyle);
		aimUpButton.setX(1250);
		aimUpButton.setY(700);
		aimUpButton.setSize(aimUpButton.getWidth()*1.1f, aimUpButton.getHeight());
		aimUpButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				rebindAimUp();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(aimUpButton);
		
		aimLeftButton = new TextButton((KeyBindings.aimLeftPositive ? "+ " : "- ") + KeyBindings.aimLeftAxis, generatableStyle);
		aimLeftButton.setX(1250);
		aimLeftButton.setY(575);
		aimLeftButton.setSize(aimLeftButton.getWidth()*1.1f, aimLeftButton.getHeight());
		aimLeftButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				rebindAimLeft();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(aimLeftButton);
		
		aimRightButton = new TextButton((KeyBindings.aimRightPositive ? "+ " : "- ") + KeyBindings.aimRightAxis, generatableStyle);
		aimRightButton.setX(1250);
		aimRightButton.setY(450);
		aimRightButton.setSize(aimRightButton.getWidth()*1.1f, aimRightButton.getHeight());
		aimRightButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				rebindAimRight();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(aimRightButton);
		
		aimDownButton = new TextButton((KeyBindings.aimDownPositive ? "+ " : "- ") + KeyBindings.aimDownAxis, generatableStyle);
		aimDownButton.setX(1250);
		aimDownButton.setY(325);
		aimDownButton.setSize(aimDownButton.getWidth()*1.1f, aimDownButton.getHeight());
		aimDownButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				rebindAimDown();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
			}
			
		});
		stage.addActor(aimDownButton);
		
		// The Back button uses the menu button atlas instead, with separate regions for the normal
		// state and for the pressed or hovered state.
		this.buttonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
		
		this.buttonSkin = new Skin();
		buttonSkin.addRegions(buttonAtlas);
		
		this.buttonStyle = new TextButtonStyle();
	    buttonStyle.up = buttonSkin.getDrawable("MenuButtonUnhover"); //<-the texture for the un-pressed button
	    buttonStyle.down = buttonSkin.getDrawable("MenuButtonHover");//<-the texture for the pressed button
	    buttonStyle.over = buttonSkin.getDrawable("MenuButtonHover");//<-the texture for the hovered button
	    buttonStyle.font = labelFont;
	    
	    
	    backButton = new TextButton("Back", buttonStyle);
	    backButton.setSize(backButton.getWidth()*1.0f, backButton.getHeight()*1.0f);
	    // Centres the button 250 units left of the right edge of the design width; the 1.0 factors
	    // above leave its size unchanged.
	    backButton.setX(ParticleGame.designWidth-250-(backButton.getWidth()/2));
	    backButton.setY(20);
	    backButton.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Accepting the press here is needed for touchUp to be delivered, and leaving the
				// screen happens on release rather than on press.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				onBack();
			}
			
		});
	    stage.addActor(backButton);
	    
	    horizontalLocked = true;
	}

	@Override
	public void setup() {
		// Loads the menu background and stretches it over the full design resolution, anchored at
		// the bottom-left corner; render draws it first each frame.
		backgroundTexture4 = Assets.manager.get("background/menubackground.png");

        backgroundSprite4 = new Sprite(backgroundTexture4);
        backgroundSprite4.setSize(ParticleGame.designWidth, ParticleGame.designHeight);
        backgroundSprite4.setOrigin(backgroundSprite4.getWidth() / 2, backgroundSprite4.getHeight() / 2);
        backgroundSprite4.setPosition(0, 0);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void onFirePressed() {
        if(Settings.sound){
            SoundEffects.instance.playOk();
        }
		// Indices 0 to 7 map to up, left, right, down, aim up, aim left, aim right and aim down,
		// the same order onVerticalStep highlights; any other index only plays the sound.
		if (this.index == 0)
			rebindUp();
		else if (this.index == 1)
			onLeftInput();
		else if (this.index == 2)
			onRightInput();
		else if (this.index == 3)
			rebindDown();
		else if (this.index == 4)
			rebindAimUp();
		else if (this.index == 5)
			rebindAimLeft();
		else if (this.index == 6)
			rebindAimRight();
		else if (this.index == 7)
			rebindAimDown();
	}

	@Override
	public void onBack() {
        if(Settings.sound){
            SoundEffects.instance.playBack();
        }
		// Both controller listeners are taken off Controllers before leaving, so the capture
		// listener stops writing bindings once another screen is active.
		Controllers.removeListener(this.controllerListener);
		Controllers.removeListener(this.inputListener);
		game.setScreen(ParticleGame.menuScreen);
	}

	@Override
	public void onVerticalStep(int c) {
		// only the wrap-around cases change the stored index; the highlight follows the step value
		int selected = 0;
		// Stepping above 7 wraps to the first button and stepping below 0 wraps to the last: c = 8
		// sets index 0 and highlights up, c = -1 sets index 7 and highlights aim down, while c = 3
		// highlights down and leaves index as the caller set it.
		if (c < 0) {
			this.index = 7;
			c = 7;
		}
		if (c > 7)
			this.index = 0;
		else
			selected = c;
		
		Color YELLOW = Color.YELLOW;
		Color WHITE = Color.WHITE;
		
		// Exactly one button is tinted yellow and the other seven white, so any previous highlight
		// is cleared.
		if (selected == 0) {
			this.upButton.setColor(YELLOW);
			this.leftButton.setColor(WHITE);
			this.rightButton.setColor(WHITE);
			this.downButton.setColor(WHITE);

			this.aimUpButton.setColor(WHITE);
			this.aimLeftButton.setColor(WHITE);
			this.aimRightButton.setColor(WHITE);
			this.aimDownButton.setColor(WHITE);
		} else if (selected == 1) {
			this.upButton.setColor(WHITE);
			this.leftButton.setColor(YELLOW);
			this.rightButton.setColor(WHITE);
			this.downButton.setColor(WHITE);

			this.aimUpButton.setColor(WHITE);
			this.aimLeftButton.setColor(WHITE);
			this.aimRightButton.setColor(WHITE);
			this.aimDownButton.setColor(WHITE);
		} else if (selected == 2) {
			this.upButton.setColor(WHITE);
			this.leftButton.setColor(WHITE);
			this.rightButton.setColor(YELLOW);
			this.downButton.setColor(WHITE);

			this.aimUpButton.setColor(WHITE);
			this.aimLeftButton.setColor(WHITE);
			this.aimRightButton.setColor(WHITE);
			this.aimDownButton.setColor(WHITE);
		} else if (selected == 3) {
			this.upButton.setColor(WHITE);
			this.leftButton.setColor(WHITE);
			this.rightButton.setColor(WHITE);
			this.downButton.setColor(YELLOW);

			this.aimUpButton.setColor(WHITE);
			this.aimLeftButton.setColor(WHITE);
			this.aimRightButton.setColor(WHITE);
			this.aimDownButton.setColor(WHITE);
		} else if (selected == 4) {
			this.upButton.setColor(WHITE);
			this.leftButton.setColor(WHITE);
			this.rightButton.setColor(WHITE);
			this.downButton.setColor(WHITE);

			this.aimUpButton.setColor(YELLOW);
			this.aimLeftButton.setColor(WHITE);
			this.aimRightButton.setColor(WHITE);
			this.aimDownButton.setColor(WHITE);
		} else if (selected == 5) {
			this.upButton.setColor(WHITE);
			this.leftButton.setColor(WHITE);
			this.rightButton.setColor(WHITE);
			this.downButton.setColor(WHITE);

			this.aimUpButton.setColor(WHITE);
			this.aimLeftButton.setColor(YELLOW);
			this.aimRightButton.setColor(WHITE);
			this.aimDownButton.setColor(WHITE);
		} else if (selected == 6) {
			this.upButton.setColor(WHITE);
			this.leftButton.setColor(WHITE);
			this.rightButton.setColor(WHITE);
			this.downButton.setColor(WHITE);

			this.aimUpButton.setColor(WHITE);
			this.aimLeftButton.setColor(WHITE);
			this.aimRightButton.setColor(YELLOW);
			this.aimDownButton.setColor(WHITE);
		} else if (selected == 7) {
			this.upButton.setColor(WHITE);
			this.leftButton.setColor(WHITE);
			this.rightButton.setColor(WHITE);
			this.downButton.setColor(WHITE);

			this.aimUpButton.setColor(WHITE);
			this.aimLeftButton.setColor(WHITE);
			this.aimRightButton.setColor(WHITE);
			this.aimDownButton.setColor(YELLOW);
		}
	}
	
	/**
	 * Each rebind method takes the same three steps: show the prompt on its button, call
	 * ControlsInputListener.reset(), then raise the listener's flag; the flag stays set and the
	 * label keeps reading "Press Key" until an axis event arrives.
	 */
	public void rebindUp() {
		upButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingUp = true;
	}
	
	@Override
	public void onLeftInput() {
		leftButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingLeft = true;
	}
	
	@Override
	public void onRightInput() {
		rightButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingRight = true;
	}
	
	public void rebindDown() {
		downButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingDown = true;
	}
	
	public void rebindAimUp() {
		aimUpButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingAimUp = true;
	}
	
	public void rebindAimLeft() {
		aimLeftButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingAimLeft = true;
	}
	
	public void rebindAimRight() {
		aimRightButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingAimRight = true;
	}
	
	public void rebindAimDown() {
		aimDownButton.setText("Press Key");
		ControlsInputListener.reset();
		this.inputListener.awaitingAimDown = true;
	}
	
	@Override
	public void show() {
		super.show();
		
		this.inputListener = new ControlsInputListener(this);
		// InputMultiplexer tries processors in this order and stops at the first that returns
		// true, so the capture listener sees events first; it lets keys and touches through to the
		// stage but swallows scroll events.
		InputMultiplexer inputMultiplexer = new InputMultiplexer(this.inputListener, controllerListener, stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Axis events come through Controllers rather than the multiplexer, so the capture
		// listener must also be registered there for axisMoved to run.
		Controllers.addListener(this.inputListener);
		
		if (Settings.platformGamepadConnected || Settings.externJoystick) {
			// With a gamepad present the first button is highlighted; onVerticalStep(0) does not
			// change index, so index is set to 0 here explicitly.
			this.onVerticalStep(0);
			this.index = 0;
		}
	}

	@Override
	public void render(float delta) {
	    super.render(delta);

        // Drawing is split into three batch passes: background first, then the stage with the
        // buttons, then the title and labels on top.
        batch.begin();
        backgroundSprite4.draw(batch);
        batch.end();

		batch.begin();
		stage.draw();
		batch.end();
		
		batch.begin();
		
		// The title font is shared through ParticleGame, so its scale is raised to 1.5 only for
		// this text and set back to 1 right after.
		titleFont.getData().setScale(1.5f);
	    ParticleGame.glyphLayout.setText(titleFont, "Controls");
	    // Centres "Controls" horizontally by subtracting half the measured text width from the
	    // middle of the design width, at height 1020.
	    titleFont.draw(batch, ParticleGame.glyphLayout, ParticleGame.designWidth/2 - ParticleGame.glyphLayout.width/2, 1020);
	    titleFont.getData().setScale(1);
		
		//labels
	    labelFont.getData().setScale(1.25f);
		labelFont.draw(batch, "Movement", 417, 875);
	    labelFont.getData().setScale(1.0f);

	    // Side labels sit 75 units above their buttons, e.g. "up" at y 775 over the button at y
	    // 700; the label font object is shared, so it is turned gold only for these labels and set
	    // back to white afterwards.
	    labelFont.setColor(WebColors.GOLD.getColor());
		labelFont.draw(batch, "down", 300, 400);
		labelFont.draw(batch, "up", 345, 775);
		labelFont.draw(batch, "left", 300, 650);
		labelFont.draw(batch, "right", 295, 525);
        labelFont.setColor(WebColors.WHITE.getColor());
		
		labelFont.getData().setScale(1.25f);
		labelFont.draw(batch, "Aiming", 1310, 875);
	    labelFont.getData().setScale(1.0f);

        labelFont.setColor(WebColors.GOLD.getColor());
		labelFont.draw(batch, "up", 1195, 775);
		labelFont.draw(batch, "left", 1150, 650);
		labelFont.draw(batch, "right", 1145, 525);
		labelFont.draw(batch, "down", 1150, 400);
        labelFont.setColor(WebColors.WHITE.getColor());


        batch.end();
		
        super.drawScene();
	}

	@Override
	public void dispose() {
		batch.dispose();
		if (atlas != null)
			atlas.dispose();
		// The label font is the shared highscore font that DebugOverlay and the button styles also
		// draw with, so it is disposed only when it is a different font.
		if (labelFont != ParticleGame.highscoreFont)
			labelFont.dispose();
		stage.dispose();
	}
}
