/*
 * Builds and runs the in-game pause overlay: a framed background plus three stacked buttons
 * (Resume, Achievements, Main Menu) on a Stage that shares this class's design-size camera. Touch
 * input reaches the actions through the button listeners. Gamepad or joystick input is handled in
 * render, which reads the public upPressed and downPressed flags, steps selectedIndex through
 * highlight with wrap-around and restyles the buttons; activateSelected then runs the action for
 * that index. resume and toMainMenu are static and act on GameScreen.instance and
 * GameWorld.instance, so those must exist whenever either is called.
 */
package com.elriren.particle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.menu2.MultiplayerScreen;
import com.elriren.particle.settings.Settings;

/**The pause menu that enables the user to resume, access achievements, and leave the game. */
public final class PauseMenu {
	private Texture backgroundTexture;
	private Sprite background;
	public Stage stage;
	private Skin skin;
	private TextureAtlas atlas;
	private TextButtonStyle normalStyle, highlightStyle;
	private TextButton resumeButton, achievementsButton, mainMenuButton;
	
	private SpriteBatch batch;
	private BitmapFont font;
	private ParticleGame game;
	private OrthographicCamera camera;
	private PostProcessor effect;
	
	// Controllers
	public boolean upPressed, downPressed;
	/**
	 * Y of the top button; the other two are placed relative to it: 850, 850 - 110 = 740 and 850 -
	 * 110 * 4.5 = 355.
	 */
	private int firstButtonY = 850;
	/**
	 * Index of the gamepad-selected button, 0 Resume, 1 Achievements, 2 Main Menu; it matches the
	 * order the buttons are added to the stage, which render relies on.
	 */
	public int selectedIndex = 0;
    /**
     * Time in milliseconds of the last gamepad move, used by render to allow at most one move per
     * 180 ms.
     */
    public long lastNavTime;
	
	public PauseMenu(ParticleGame game) {
		this.game = game;
		// Constructs a new OrthographicCamera, using the given viewport width and height
	    camera = new OrthographicCamera();
	    camera.setToOrtho(false, ParticleGame.designWidth, ParticleGame.designHeight);
	    
	    batch = new SpriteBatch();
	    batch.setProjectionMatrix(camera.combined);
	    backgroundTexture = Assets.manager.get("esc/escFrame.png");
	    
	    // Init Skin
	    atlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
	    skin = new Skin();
	    skin.addRegions(atlas);
	    font = ParticleGame.highscoreFont;
	    
	    stage = new Stage(new ExtendViewport(ParticleGame.designWidth, ParticleGame.designHeight, camera));
	    background = new Sprite(backgroundTexture);
	    background.setSize(background.getWidth(), background.getHeight());
	    // Centres the frame horizontally on x = 960 and puts its bottom edge at y = 300.
	    background.setPosition(960.0f - background.getWidth() / 2, 300);
	    
	    // Styles
        normalStyle = new TextButtonStyle();
        normalStyle.up = skin.getDrawable("MenuButtonUnhover");
        normalStyle.down = skin.getDrawable("MenuButtonHover");
        normalStyle.over = skin.getDrawable("MenuButtonHover");
        normalStyle.font = font;
        
        highlightStyle = new TextButtonStyle();
        highlightStyle.up = skin.getDrawable("MenuButtonHover");
        highlightStyle.down = skin.getDrawable("MenuButtonHover");
        highlightStyle.over = skin.getDrawable("MenuButtonHover");
        highlightStyle.font = font;
        
	    // Resume Button
	    resumeButton = new TextButton("Resume", normalStyle);
	    // Shrinks the button to 90% of its natural size before centring, so the X below is
	    // computed from the reduced width.
	    resumeButton.setSize(resumeButton.getWidth() * .9f, resumeButton.getHeight() * .9f);
	    resumeButton.setX(960.0f - resumeButton.getWidth() / 2);
	    resumeButton.setY(firstButtonY);
	    
	    resumeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Settings.sound) SoundEffects.instance.okSound.play(.2f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                resume();
            }
	    });
	    
	    stage.addActor(resumeButton);
	    
	    // Achievements Button
	    achievementsButton = new TextButton("Achievements", normalStyle);
	    achievementsButton.setSize(achievementsButton.getWidth() * .9f, achievementsButton.getHeight() * .9f);
	    achievementsButton.setX(960.0f - achievementsButton.getWidth() / 2);
	    achievementsButton.setY(firstButtonY - 110);
	    
	    achievementsButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Settings.sound) SoundEffects.instance.playBack();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                openAchievements();
            }
	    });
	    
	    
	    stage.addActor(achievementsButton);
	    
	    // Main Menu Button
	    mainMenuButton = new TextButton("Main Menu", normalStyle);
	    mainMenuButton.setSize(mainMenuButton.getWidth() * .9f, mainMenuButton.getHeight() * .9f);
	    mainMenuButton.setX(960.0f - mainMenuButton.getWidth() / 2);
	    // 4.5 gaps of 110 put this button at 355, leaving a wider space below Achievements than
	    // between the first two.
	    mainMenuButton.setY(firstButtonY - 110 * 4.5f);
	    
	    mainMenuButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Settings.sound) SoundEffects.instance.playBack();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                toMainMenu();
            }
	    });
	    stage.addActor(mainMenuButton);
	    
	    // Gives the first button the highlighted style at once when a pad is connected at
	    // construction; without a pad all buttons keep the normal style.
	    if(Settings.platformGamepadConnected || Settings.externJoystick) highlight(selectedIndex);
	    
	    // Composite bloom for menus
		effect = new PostProcessor();
		effect.compositeBloom();
	}
	
	/**
	 * Wraps an out-of-range index (-1 becomes 2, 3 becomes 0), writes the wrapped value back to
	 * selectedIndex, and gives only the chosen button highlightStyle. Example: selectedIndex 2 and
	 * down pressed gives highlight(3), so Resume is highlighted and selectedIndex becomes 0.
	 */
	private void highlight(final int index) {
		int newIndex = index;
		if(index < 0) {
			selectedIndex = 2;
			newIndex = 2;
		}
		if(index > 2) {
			newIndex = 0;
			selectedIndex = 0;
		}
		
		if(newIndex == 0) {
			resumeButton.setStyle(highlightStyle);
			achievementsButton.setStyle(normalStyle);
			mainMenuButton.setStyle(normalStyle);
		} else if(newIndex == 1) {
			resumeButton.setStyle(normalStyle);
			achievementsButton.setStyle(highlightStyle);
			mainMenuButton.setStyle(normalStyle);
		} else if(newIndex == 2) {
			resumeButton.setStyle(normalStyle);
			achievementsButton.setStyle(normalStyle);
			mainMenuButton.setStyle(highlightStyle);
		}
	}
	
	/** Resume the GameScreen gameWorld. */
	public static void resume() {
	    // Clears the pause flag, unpauses the remote side when Bluetooth is on, hands input back
	    // to the game's multiplexer so the stage stops receiving touches, and restarts the game
	    // music if enabled.
	    GameScreen.instance.paused = false;
	    if(Settings.bluetoothEnabled) ParticleGame.platform.setPaused(false);
	    Gdx.input.setInputProcessor(GameScreen.instance.inputMultiplexer);
	    if(Settings.music) MusicPlayer.gameMusic.play();
	}
	
	/** Return to the main menu. */
	public static void toMainMenu() {
		// Clears active particle effects, detaches the game's controller listener so it stops
		// acting on the menu, switches screens, and marks the world finished.
		ParticlePools.clearEffects(true);
		if(MultiplayerScreen.multiplayerEnabled && Settings.bluetoothEnabled)
			ParticleGame.platform.setPaused(true);
		
		// Handle controller for MainMenu.
		Controllers.removeListener(GameScreen.instance.touchInput);
		
		ParticleGame.instance.setScreen(ParticleGame.menuScreen);
	    GameScreen.instance.paused = false;
	    GameWorld.instance.finished = true;
	}
	
	/**
	 * Any selectedIndex outside 0 to 2 does nothing; highlight keeps it in range after each move.
	 */
	public final void activateSelected() {
		if(selectedIndex == 0) resume();
		else if(selectedIndex == 1) openAchievements();
		else if(selectedIndex == 2) toMainMenu();
	}
	
	public final void render() {
		// Background and stage are drawn with additive blending (GL_ONE destination); the blend is
		// reset to normal alpha blending before the selected button is redrawn.
		stage.act();
		
		batch.setProjectionMatrix(camera.combined);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		batch.begin();
		background.draw(batch);
		batch.end();
			
		batch.begin();
		stage.draw(); 
		batch.end();
			
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		if(Settings.platformGamepadConnected || Settings.externJoystick) {
			// Redraws the selected button between finishBloom and beginCapture, so it is drawn on
			// top of the bloomed scene; get(selectedIndex) assumes the three buttons are the
			// stage's first actors, in the order added.
			effect.finishBloom();
			batch.begin();
			
			// Recolor the currently-selected button
			stage.getActors().get(selectedIndex).draw(batch, 1.0f);
			
			batch.end(); 
			effect.beginCapture();
		}
		if(Settings.externJoystick || Settings.platformGamepadConnected) {
			// Scroll buttons
			if (System.currentTimeMillis() - lastNavTime > 180) {
				if (downPressed) {
					highlight(++selectedIndex);
					lastNavTime = System.currentTimeMillis();
				}
				if (upPressed) {
					highlight(--selectedIndex);
					lastNavTime = System.currentTimeMillis();
				}
			}
		}
	}
	
	public final void openAchievements() {
		if(MultiplayerScreen.multiplayerEnabled && Settings.bluetoothEnabled)
			ParticleGame.platform.setPaused(true);
		
		Controllers.removeListener(GameScreen.instance.touchInput);
		
		// Sets the achievements screen's pendingScreen to "Play" before switching to it; unlike
		// resume and toMainMenu, this method needs the instance because it uses this.game.
		ParticleGame.achievementsScreen.pendingScreen = "Play";
		this.game.setScreen(ParticleGame.achievementsScreen);
	}
}
