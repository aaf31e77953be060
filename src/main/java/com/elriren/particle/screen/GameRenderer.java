package com.elriren.particle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.achievements.AchievementManager;
import com.elriren.particle.achievements.AchievementOverlay;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.physics.ClothGrid;
import com.elriren.particle.physics.RibbonTrail;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.game.CameraShaker;
import com.elriren.particle.game.Playfield;
import com.elriren.particle.enemy.Actor2;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.enemy.ShipAtlas;
import com.elriren.particle.highscore.HighscorePanel;
import com.elriren.particle.menu.ButtonIcons;
import com.elriren.particle.menu.IconTextButton;
import com.elriren.particle.menu.MainMenuScreen;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.settings.DebugOverlay;
import com.elriren.particle.settings.Settings;

import java.text.DecimalFormat;

/**
 * Draws one frame of the game screen in a fixed order: background, cloth grid, trails, players and
 * particles, effects, then the game-over screen or the HUD, and last the energy bar and overlays.
 * The constructor stores itself in the static instance, which drawLine calls go through.
 */
public final class GameRenderer {
	/** SpriteBatch for drawing all the elements on the game screen. */
	private SpriteBatch batch;
	
	/** Stage for the UI elements. */
	public Stage uiStage;
	/** Stage for game elements. */
	public Stage gameStage;
	/** Camera for the UI elements. */
	public OrthographicCamera uiCamera;
	/** Camera for game elements. */
	public OrthographicCamera gameCamera;
	/** Trail manager to hide and manage all the trail elements. */
	public Playfield playfield;
	/** Pause menu to display pause screen. */
	public PauseMenu pauseMenu;
	/** DecimalFormat to format numbers to use with Strings like ',' */
	public DecimalFormat scoreFormat;
	/** Sprite of the top border that appears around the playing area. */
	public Sprite topSprite;
	/** Flag to indicate the time is expired to display ads. */
	public boolean timeExpired;
	/** Counter to measure the elapsed time before the ads must be displayed. */
	private long countdown;
	/** StringBuilder to build strings for dispaying text. */
	public StringBuilder textBuffer;
	/** Texture of the background. */
	public Texture backgroundTexture;
	/** Panel to display the highscores. */
	public HighscorePanel scorePanel;
	/** ShapeRenderer to render basic shapes like a border or lines. */
	public ShapeRenderer shapeRenderer;
	/** CameraShaker to add a shake to the camera. */
	public CameraShaker smallShaker;
	/**
	 * Second shaker on the same hudCamera, built with 20 where smallShaker uses 10; both update
	 * only when screen shake is on.
	 */
	public CameraShaker largeShaker;
	/** Camera with a fixed 1920x1080 view for the background and overlays. */
	public OrthographicCamera hudCamera;
	/** Instance of the current renderer. */
	public static GameRenderer instance;
	/** World to hold the game logic. */
	public GameWorld world;
	/** Last created border particle effect. */
	public ParticleEffectPool.PooledEffect borderEffect;
	/** Flag to indicate if the game over screen has been set up. */
	public boolean gameOverShown;
	/** Button to end the current game. */
	public TextButton menuButton;
	/** Button to restart this game. */
	public TextButton continueButton;
    /** Flag to indicate if the login button is shown on the game over screen. */
    public boolean canContinue = true;
	/** Button to request the login to Google Play Games. */
	public TextButton loginButton;
	/** Local backing variable to the device width for calculation. */
	private float screenWidth = ParticleGame.designWidth;
	/** Local backing variable to the device height for calculation. */
	private float screenHeight = ParticleGame.designHeight;
	/** X coordinate of the game over column. */
	private float columnX = 1350;
	/** Center of the game screen. */
	public Vector3 center = new Vector3(ParticleGame.designWidth / 2f, ParticleGame.designHeight / 2f, 0);
    /** Region of the background image. */
    public TextureRegion overlayRegion = ShipAtlas.instance.backgroundGray;
    /** Texture of the dark layer drawn on the game over screen. */
    public Texture darkLayerTexture = Assets.manager.get("background/darkLayer.png");
	/** Texture of the top texture. */
	public Texture topTexture = Assets.manager.get("background/top.png");
	/** Texture of the inner part of the energy bar. */
	public Texture progressInnerTexture = Assets.manager.get("achievements/progressInnenSmall.png");
	/** Texture of the energy bar. */
	public Texture progressTexture = Assets.manager.get("achievements/progressSmall.png");
	/** Particle effect that shows the energy level. */
	public ParticleEffectPool.PooledEffect progressEffect;
	/** Sprite for the energy particle effect in the ui. */
	public Sprite borderSprite;
	/** Fade value for the left touch stick. */
	public float leftStickAlpha = 1f;
	/** Fade value for the right touch stick. */
	public float rightStickAlpha = 1f;
	/** Step by which the fade values decrease. */
	public float fadeStep = 0.01f;
	/** Login flag, reset when the game over screen is set up. */
	public boolean loginAttempted;
	/** Local reference to the rendered line. */
	public TextureRegion lineRegion = ShipAtlas.instance.pixel;
	/**
	 * Used to calculate the angle and distances between two given points when rendering a line.
	 */
	public Vector2 lineDelta = new Vector2();
	/** Used to calculate the angle and distances between two given points when rendering a line. */
	public Vector2 lineEnd = new Vector2();
    /**
     * The ribbon path draws the cloth with this 60% alpha white, the same alpha the sprite path
     * sets on the batch.
     */
    public Color tint = new Color(1f,1f,1f,0.6f);

 
	/**
	 * Creates a new GameRenderer.
	 * @param world GameWorld this GameRenderer will operate on.
	 * @param myGame ParticleGame reference for the pause menu.
	 */
	public GameRenderer(final GameWorld world, final ParticleGame myGame) {
		//Register the current instance globally.
		instance = this;
		this.world = world;
		
		//Init the camera and its shaker.
		hudCamera = new OrthographicCamera(1920,1080);
		// setToOrtho(false, ...) puts the origin at the bottom-left, so (0,0) is the lower-left
		// corner and (960,540) is the centre.
		hudCamera.setToOrtho(false, 1920,1080);
		smallShaker = new CameraShaker(hudCamera, 10);
		largeShaker = new CameraShaker(hudCamera, 20);

		//Initalize the shapeRenderer to render shapes onto the screen like a square border.
		shapeRenderer = new ShapeRenderer();
		
		//Create the pause menu.
		pauseMenu = new PauseMenu(myGame);

		backgroundTexture = Assets.manager.get("background/background.png");

		textBuffer = new StringBuilder();

		// Reads GameScreen.instance.mode, so GameScreen.instance must be set before this renderer
		// is built.
		scorePanel = new HighscorePanel(GameScreen.instance.mode, true);
		
		// topTexture is a field initializer and is already loaded here. topSprite must exist
		// before createBorderEffects runs.
		topSprite = new Sprite(topTexture);
		//Initalize the DecimalFormat.
		scoreFormat = new DecimalFormat();

		//Init the trail manager for the particle system.
		playfield = new Playfield();

		//Init the camera and set to orthographic view for the game elements.
		gameCamera = new OrthographicCamera();
		// Both cameras use the design size, not the device size. The viewports below scale that to
		// the real screen.
		gameCamera.setToOrtho(false, screenWidth, screenHeight);

		// Init the camera and set it to orthographic view for the user interface elements.
		uiCamera = new OrthographicCamera();
		uiCamera.setToOrtho(false, screenWidth, screenHeight);

		uiStage = new Stage(new ExtendViewport(ParticleGame.designWidth, ParticleGame.designHeight, uiCamera));
		gameStage = new Stage(new ExtendViewport(ParticleGame.designWidth, ParticleGame.designHeight, gameCamera));
		// The number is how many sprites the batch holds before it must flush; the high-res
		// setting gets the larger buffer.
		if (Settings.extremeMode) {
			batch = new SpriteBatch(1800);
		}
		else {
			batch = new SpriteBatch(1000);
		}
		batch.setProjectionMatrix(gameCamera.combined);
		// Must run after topSprite is built and before applyTintTheme(0), which tints every border
		// effect already in the list.
		createBorderEffects();

		TextureAtlas atlas = Assets.manager.get("mainMenu/mainMenuButtons/button.pack");
		Skin skin = new Skin();
		skin.addRegions(atlas);
		TextButtonStyle style = new TextButtonStyle();
		style.up= skin.getDrawable("MenuButtonUnhover");
		style.down = skin.getDrawable("MenuButtonHover");
		style.over = skin.getDrawable("MenuButtonHover");
		style.font = ParticleGame.redFont;

		continueButton = new TextButton("continue", style);
		// Preferred size scaled 1.5x wide and 2x high. Continue starts at columnX and Menu ends
		// there, so the two buttons meet at that x.
		continueButton.setSize( continueButton.getWidth() * 1.5f, continueButton.getHeight() * 2f);
		continueButton.setX(columnX);
		continueButton.setY(ParticleGame.designHeight / 2f - 280f);
		continueButton.setVisible(false);
		continueButton.addListener(new ContinueListener(this));
		uiStage.addActor(continueButton);
		
		menuButton = new TextButton("Menu", style);
		menuButton.setSize( menuButton.getWidth() * 1.5f, menuButton.getHeight() * 2f);
		menuButton.setX(columnX - menuButton.getWidth());
		menuButton.setY(ParticleGame.designHeight / 2f - 280f);
		menuButton.setVisible(false);
		menuButton.addListener(new MenuListener(this));
		uiStage.addActor(menuButton);

		// Borrows its style and icon from MainMenuScreen.instance, which must already exist.
		loginButton = new IconTextButton(" ", MainMenuScreen.instance.cartButtonStyle,MainMenuScreen.instance.crownTexture);
		loginButton.setSize( loginButton.getWidth() * 1f, loginButton.getHeight() * 0.7f);
		// Left edge is 760 left of where the button would end at columnX.
		loginButton.setX(columnX - loginButton.getWidth() - 760f);
		loginButton.setY(ParticleGame.designHeight / 2f + 350f);
		loginButton.setVisible(false);
		loginButton.addListener(new LoginListener(this));
		uiStage.addActor(loginButton);
		if (Settings.uiParticles) {
			float x = ParticleGame.designWidth / 2f;
			float y = ParticleGame.designHeight - 70f;
			borderSprite = new Sprite(progressInnerTexture);

			progressEffect = ParticlePools.energyOverlaySmallPool.obtain();
			// getWidth() / 2 is integer division, so an odd width rounds down.
			progressEffect.setPosition(x - progressInnerTexture.getWidth() / 2, y);
			progressEffect.getEmitters().get(0).setSprites(Array.with(borderSprite));
			progressEffect.getEmitters().get(0).getXScale().setHigh(borderSprite.getWidth());
			// False keeps the emitters from resetting the batch blend function after each draw.
			progressEffect.setEmittersCleanUpBlendFunction(false);
			ParticlePools.setEmitterRotation(0, progressEffect);
			ParticlePools.cleanupEffects.add(progressEffect);
		}
		// Applies theme 0 to the four border effects just created.
		applyTintTheme(0);
	}

	/**
	 * Sets the tint of the first emitter of every effect already in borderEffects. Each array
	 * holds six values, read as two RGB colours. Ids other than 0, 1 and 2 change nothing.
	 */
	public final static void applyTintTheme(int id) {
		if (id == 0) {
			float[] grey = {0.796f, 0.380392156862745f, 1, 0.482352941176471f, 0.003921568627451f, 0.725490196078431f };
			for (int i = 0; i < ParticlePools.overlayEffects.size; i ++) {
				ParticlePools.overlayEffects.get(i).getEmitters().get(0).getTint().setColors(grey);
			}
		}
		else if (id == 1) {

			float[] green = { 1, 0.35f, 0.25f ,1, 0, 0};
			for (int i = 0; i < ParticlePools.overlayEffects.size; i ++) {
				ParticlePools.overlayEffects.get(i).getEmitters().get(0).getTint().setColors(green);
			}


		}
		else if (id == 2) {
			float[] blue = { 1, 0.25f, 0.25f,1, 0, 0 };
			for (int i = 0; i < ParticlePools.overlayEffects.size; i ++) {
				ParticlePools.overlayEffects.get(i).getEmitters().get(0).getTint().setColors(blue);
			}
		}
	}
	/**
	 * Stretches lineRegion from a to b. The quad is rotated by the angle of b - a around its
	 * left-edge midpoint. Length is region width times the distance, thickness is region height
	 * times 2 * width. Example: a=(0,0), b=(3,4) gives distance 5 at about 53.13 degrees.
	 */
	private final void drawLine(Vector2 a, Vector2 b, float width) {
		// sub() changes the vector it is called on, so b is copied first and stays unchanged.
		lineEnd.set(b);
		lineDelta.set(lineEnd.sub(a));
		batch.draw(lineRegion, a.x, a.y, 0, 0.5f,lineRegion.getRegionWidth(), lineRegion.getRegionHeight(), lineDelta.len(), 2 * width, lineDelta.angle(), false);
	}
	/**
	 * Clears effects, turns ads back on if timed ads are set, and detaches the touch input. It
	 * then shows the menu and marks the world finished. Needs GameScreen.instance and
	 * GameWorld.instance.
	 */
	public static void exitToMenu() {
		ParticlePools.clearEffects(true);
		if (Settings.timedAds && Settings.adsEnabled) {
			ParticleGame.platform.setAdsEnabled(true);
		}

		// Remove the touch input listener from the controllers.
		Controllers.removeListener(GameScreen.instance.touchInput);
		//Set to menu screen.
		ParticleGame.instance.setScreen(ParticleGame.menuScreen);
		GameScreen.instance.paused = false;
		GameWorld.instance.finished = true;

	}
	/**
	 * Layers are drawn in list order, so later layers cover earlier ones. World effects are drawn
	 * after all layers at full alpha.
	 */
	private final void drawParticles() {
		for (int i = 0; i < GameWorld.instance.layers.size; i++) {
			DrawQueue q = GameWorld.instance.layers.get(i);
			SpriteBatch b = batch;
			for (int j = 0; j < q.primary.size ; j++) {
				q.primary.get(j).draw(b);
			}
		}
		for (int i = 0; i < GameWorld.instance.weapons.size; i++) {
			GameWorld.instance.weapons.get(i).drawTexture(batch, 1f);
		}
	}
	/**
	 * Called before drawParticles in render, so these objects end up beneath the layer entries.
	 */
	private final void drawForeground() {
		for (int i = 0; i < GameWorld.instance.energyOrbs.size; i++) {
			GameWorld.instance.energyOrbs.get(i).draw(batch);
		}

	}
	/**
	 * One frame. Each draw group needs its own begin/end, and the blend function and projection
	 * set by one group are restored before the next.
	 */
	public final void render() {
		// Reset the screen.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Resize to capture the whole area on this device.
		Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		//Let the stages act.
		uiStage.act(1f);
		// Both stages advance by a fixed 1 per frame, whatever the real frame time.
		gameStage.act(1f);
		if (!world.finished) {
			// Follows the first primary entry of layer 0 at half its speed, offset by 480/270.
			// Example: entity at (1000,600) puts the camera at (980,570). Layer 0 must hold at
			// least one entry while the game runs.
			gameCamera.position.x = world.layers.get(0).primary.get(0).position.x * 0.5f + 960 / 2f;
			gameCamera.position.y = world.layers.get(0).primary.get(0).position.y * 0.5f + 540 / 2f;
		}
		gameCamera.update();
		uiCamera.update();
		hudCamera.update();

		if (Settings.screenShaker) {
			smallShaker.update();
			largeShaker.update();
		}
		// The background is opaque, so it is drawn with blending off. If the overlay is on, the
		// batch stays open and the overlay is drawn with blending still off.
		batch.setProjectionMatrix(hudCamera.combined);
		batch.begin();
		batch.disableBlending();
		batch.draw(backgroundTexture, 0,0);
		if (!Settings.grid) {
			batch.end();
			batch.enableBlending();
		}

		// Changing the projection while the batch is drawing flushes the background with hudCamera
		// first.
		batch.setProjectionMatrix(gameCamera.combined);
		if (Settings.grid) {
			// Stretched to 1920x1080 in game-camera space, with the origin at the region centre.
			batch.draw(overlayRegion, 0f,0f, overlayRegion.getRegionWidth() / 2, overlayRegion.getRegionHeight() / 2,
			overlayRegion.getRegionWidth(), overlayRegion.getRegionHeight(),
			1920,1080,0,false);
			batch.end();
			batch.enableBlending();
			if (Settings.ribbonsEnabled) {
				// Additive blending for the ribbons. It is set back to standard alpha blending
				// after both ribbon passes.
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				RibbonTrail.falloffTexture.bind();

				ClothGrid cloth = GameWorld.instance.collisionGrid;
				OrthographicCamera camera = gameCamera;
				Color color = tint;
				Vector2 tmpA = cloth.tmpA;
				Vector2 tmpC = cloth.tmpC;
				// Width is the first index (x), height the second (y). There must be at least one
				// column.
				int width = cloth.particles.length;
				int height = cloth.particles[0].length;
				//Render horizontal ribbons.
				for (int y = 0; y < height; y++) {
					cloth.trails[0][y].clear();
					for (int x = 1; x < width; x++) {
						tmpC.set(cloth.toScreen(cloth.particles[x][y].position));

						tmpA.set(cloth.toScreen(cloth.particles[x - 1][y].position));

						cloth.trails[0][y].addSegment(tmpA, tmpC);

					}
					cloth.trails[0][y].render(camera, color);

				}
				//Render vertical ribbons.
				for (int x = 0; x < width; x++) {
					cloth.trails[x][0].clear();
					for (int y = 1; y < height; y++) {
						tmpC.set(cloth.toScreen(cloth.particles[x][y].position));

						tmpA.set(cloth.toScreen(cloth.particles[x][y - 1].position));

						cloth.trails[x][0].addSegment(tmpA, tmpC);

					}
					cloth.trails[x][0].render(camera, color);
				}
					
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			}
			else {
				batch.begin();
				// 60% alpha for the grid lines, set back to full alpha after the loops.
				batch.setColor(Color.WHITE.r, Color.WHITE.g,Color.WHITE.b,0.6f);

				ClothGrid cloth = GameWorld.instance.collisionGrid;
			
				SpriteBatch b = batch;
				Vector2 tmpC = cloth.tmpC;
				Vector2 tmpA = cloth.tmpA;
				int width = cloth.particles.length;
				int height = cloth.particles[0].length;
				float size = 1;
				// Both loops start at 1, and links need x > 1 or y > 1. So row 0 and column 0 are
				// never drawn. Example: width 5 gives horizontal links 1-2, 2-3 and 3-4.
				for (int y = 1; y < height; y++) {
					for (int x = 1; x < width; x++) {
						tmpC.set(cloth.toScreen(cloth.particles[x][y].position));
						// Draw connection to the
						// previous node (x-1).
						if (x > 1) {
							tmpA.set(cloth.toScreen(cloth.particles[x-1][y].position));
							// Every third row (y = 1, 4, 7, ...) is drawn thicker, 4 instead of 2.
							// drawLine doubles this value.
							int tile = y % 3;
							if (tile == 1) {
								size = 4;
							}
							else {
								size = 2;
							}
							if (Settings.smoothSpline) {
								// Clamps the following node to the last column, so the spline's
								// end point repeats at the edge. x - 2 is never below 0 here
								// because x > 1.
								int n = Math.min(x + 1, width - 1);
								cloth.tmpF.set(cloth.toScreen(cloth.particles[x-2][y].position));
								cloth.tmpG.set(cloth.toScreen(cloth.particles[n][y].position));
								cloth.tmpK.set(cloth.tmpC);
								cloth.tmpI.set(cloth.tmpA);
								cloth.corners[0] = cloth.tmpF;
								cloth.corners[1] = cloth.tmpI;
								cloth.corners[2] = cloth.tmpK;
								cloth.corners[3] = cloth.tmpG;
								cloth.spline.set(cloth.corners, false);
								// Samples the spline into tmpH. If that point lies more than 1
								// unit off the straight midpoint (squared distance > 1), the link
								// is drawn as two lines through tmpH.
								cloth.spline.valueAt(cloth.tmpH, 0.5f);
								// add() and scl() change their vector, so the midpoint is built in
								// tmpJ and tmpA stays usable.
								cloth.tmpJ.set(cloth.tmpA);
								if (cloth.tmpH.dst2(cloth.tmpJ.add(cloth.tmpC).scl(0.5f)) > 1) {
									instance.drawLine(cloth.tmpA, cloth.tmpH, size);
									instance.drawLine(cloth.tmpH, cloth.tmpC, size);
								} else {
									instance.drawLine(cloth.tmpA, cloth.tmpC, size);

								}
							}
							else {
								instance.drawLine(cloth.tmpA, cloth.tmpC, size);

							}
						}

						// Draw connection to the
						// previous node (y-1).
						if (y > 1) {
							cloth.tmpB.set(cloth.toScreen(cloth.particles[x][y-1].position));
							int tile = x % 3;
							if (tile == 1) {
								size = 4;
							}
							else {
								size = 2;
							}
							if (Settings.smoothSpline) {
								int n = Math.min(y + 1, height - 1);
								cloth.tmpF.set(cloth.toScreen(cloth.particles[x][y-2].position));
								cloth.tmpG.set(cloth.toScreen(cloth.particles[x][n].position));
								cloth.tmpK.set(cloth.tmpC);
								cloth.tmpL.set(cloth.tmpB);
								cloth.corners[0] = cloth.tmpF;
								cloth.corners[1] = cloth.tmpL;
								cloth.corners[2] = cloth.tmpK;
								cloth.corners[3] = cloth.tmpG;
								cloth.spline.set(cloth.corners, false);
								cloth.spline.valueAt(cloth.tmpH, 0.5f);
								// The midpoint is built in tmpM so that tmpB keeps the upper node
								// for the lines drawn below.
								cloth.tmpM.set(cloth.tmpB);
								if (cloth.tmpH.dst2(cloth.tmpM.add(cloth.tmpC).scl(0.5f)) > 1) {
									instance.drawLine(cloth.tmpB, cloth.tmpH, size);
									instance.drawLine(cloth.tmpH, cloth.tmpC, size);

								} else {
									instance.drawLine(cloth.tmpB, cloth.tmpC, size);

								}
							}
							else {
								instance.drawLine(cloth.tmpB, cloth.tmpC, size);

							}
						}

						// Draw connection to the previous node (x-1, y-1),
						// if enabled.
						if (Settings.connectDiagonals && x > 1 && y > 1) {
							cloth.tmpE.set(cloth.toScreen(cloth.particles[x-1][y-1].position));
							instance.drawLine(cloth.tmpE.cpy().add(cloth.tmpB).scl(0.5f), cloth.tmpA.cpy().add(cloth.tmpC).scl(0.5f),1);
							instance.drawLine(cloth.tmpE.cpy().add(cloth.tmpA).scl(0.5f), cloth.tmpB.cpy().add(cloth.tmpC).scl(0.5f),1);
						}					}
				}
				b.setColor(Color.WHITE.r, Color.WHITE.g,Color.WHITE.b, 1);

				batch.end();
			
			}
		}

		if (Settings.grid) {
			//Render the trails and fade them out.
			playfield.rayHandler.setCombinedMatrix(gameCamera.combined);
			playfield.rayHandler.updateAndRender();
			Playfield field = playfield;
			for (int i = 0; i < field.balls.size(); i++) {
				Color color = field.balls.get(i).getColor();
				if (color.a > 0.012) {
					field.balls.get(i).setColor(color.r, color.g, color.b, color.a -= 0.012f);
				}
				if (color.a < 0.012) {
					field.balls.get(i).remove();
					// Expired trails are collected first and removed after the loop, so the
					// indexed loop never sees the list shrink.
					field.staticBodies.add(field.balls.get(i));
				}
			}
			field.balls.removeAll(field.staticBodies);
			field.staticBodies.clear();
		}
		//Draw the players and particle sprites.
		if (!Settings.extremeMode && !Settings.performanceMode) {

			batch.begin();
			drawForeground();
			drawParticles();

			batch.end();
		}
		else {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

			batch.begin();
			drawForeground();
			drawParticles();
			batch.end();
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

		batch.begin();
		// Drawn in reverse, so lower indices end up on top.
		for (int i = GameWorld.instance.projectiles.size - 1; i >= 0; i--) {
			GameWorld.instance.projectiles.get(i).draw(batch);
		}
		batch.end();
		if (!Settings.particles && world.gameMode == 2) {
			batch.begin();
			world.pacifismRule.draw(batch);
			batch.end();
		}
		batch.begin();
		for (int i = 0; i < GameWorld.instance.powerUps.size; i++) {
			GameWorld.instance.powerUps.get(i).draw(batch);
		}
		batch.end();

		batch.begin();
		if (Settings.uncappedFps) {
			// The effect step is scaled by 0.75 and Actor2.defaultScale. At 60 fps the delta of
			// about 0.0167 becomes about 0.0125 * scale. The fixed path uses 0.016 * scale.
			ParticlePools.drawEffects(batch, Gdx.graphics.getDeltaTime() * 0.75f * Actor2.defaultScale);
		}
		else {
			ParticlePools.drawEffects(batch, 0.016f * Actor2.defaultScale);
		}
		batch.end();

		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Set the projection back to the fixed camera.
		batch.setProjectionMatrix(hudCamera.combined);

		//If the game is finished, set up and draw the game over screen.

		if (GameWorld.instance.finished) {
			// Game-over setup runs once per finished game. gameOverShown is cleared again whenever
			// a frame renders an unfinished game.
			if (!gameOverShown) {
				AchievementManager.updateAchievements();
				scorePanel.setActive(true);
				continueButton.setVisible(true);
				menuButton.setVisible(true);
				loginButton.setVisible(canContinue);
				gameOverShown = true;
				scorePanel.submitName();

				// Each gameMode saves under its own key, and only when the score strictly beats
				// the highscore. Modes outside 1 to 6 save nothing.
				if (GameWorld.instance.gameMode == 1) {
					if (GameWorld.instance.score > GameWorld.instance.highscore) {
						SaveManager.instance.putLong("highscoreChallenge", GameWorld.instance.score);
					}
				}
				else if (GameWorld.instance.gameMode == 3) {
					if (GameWorld.instance.score > GameWorld.instance.highscore) {
						SaveManager.instance.putLong("highscoreHardcore", GameWorld.instance.score);
					}
				}
				else if (GameWorld.instance.gameMode == 2) {
					if (GameWorld.instance.score > GameWorld.instance.highscore) {
						SaveManager.instance.putLong("highscorePacifism", GameWorld.instance.score);
					}
				}
				else if (GameWorld.instance.gameMode == 4) {
					if (GameWorld.instance.score > GameWorld.instance.highscore) {
						SaveManager.instance.putLong("highscoreShapes", GameWorld.instance.score);
					}
				}
				else if (GameWorld.instance.gameMode == 5) {
					if (GameWorld.instance.score > GameWorld.instance.highscore) {
						SaveManager.instance.putLong("highscorePacifismHC", GameWorld.instance.score);
					}
				}
				else if (GameWorld.instance.gameMode == 6) {
					if (GameWorld.instance.score > GameWorld.instance.highscore) {
						SaveManager.instance.putLong("highscoreShapesHC", GameWorld.instance.score);
					}
				} 

				// The countdown drops 32 per finished frame, so 700 goes below 0 on the 22nd frame
				// (700 - 22 * 32 = -4). Ads are then enabled.
				if (Settings.timedAds) {
					countdown = 700;
					// Skip the ad delay at random for games above 1000 points.
					float r = EnergyOrb.randomInt(0,1);
					// Only a run above 1000 points that draws r > 0 waits for the countdown. Any
					// other run is marked expired at once. While it is not expired, continueGame
					// does nothing.
					if ( r > 0 && GameWorld.instance.score > 1000) {
						timeExpired = false;
					}
					else {
						timeExpired = true;
					}
				}
				AchievementDefinitions.saveProgress();
				if (Settings.music) {
					MusicPlayer.playMenuMusic();
				}
				loginAttempted = false;

			}
			if (Settings.timedAds && !timeExpired) {

				countdown -= 32;
				if (countdown < 0) {
					ParticleGame.platform.setAdsEnabled(true);
					timeExpired = true;

				}
			}

			batch.begin();
			// The dark layer is drawn in fixed 1920x1080 space. The switch to uiCamera below
			// flushes it before the text.
			batch.setProjectionMatrix(hudCamera.combined);

			batch.draw(darkLayerTexture, 0, 0);
			batch.setProjectionMatrix(uiCamera.combined);

			// The font is shared, so its scale is set back to 1 right after this draw.
			ParticleGame.redFont.getData().setScale(1.75f);
			ParticleGame.glyphLayout.setText(ParticleGame.redFont, "Game Over");
			ParticleGame.redFont.draw(batch, ParticleGame.glyphLayout, columnX - ParticleGame.glyphLayout.width / 2f, ParticleGame.designHeight -170f);
			ParticleGame.redFont.getData().setScale(1f);

			ParticleGame.glyphLayout.setText(ParticleGame.blueFontLarge, "Score");
			ParticleGame.blueFontLarge.draw(batch, ParticleGame.glyphLayout, columnX - ParticleGame.glyphLayout.width / 2f, ParticleGame.designHeight -290f);

			ParticleGame.glyphLayout.setText(ParticleGame.blueFontLarge, scoreFormat.format(GameWorld.instance.score) + "");
			ParticleGame.blueFontLarge.draw(batch, ParticleGame.glyphLayout, columnX - ParticleGame.glyphLayout.width / 2f, ParticleGame.designHeight - 390f);

			ParticleGame.glyphLayout.setText(ParticleGame.blueFontLarge, "Highscore");
			ParticleGame.blueFontLarge.draw(batch, ParticleGame.glyphLayout, columnX - ParticleGame.glyphLayout.width / 2f, ParticleGame.designHeight - 520f);

			// Shows the larger of score and highscore, so a new best appears at once.
			if (GameWorld.instance.score > GameWorld.instance.highscore) {
				ParticleGame.glyphLayout.setText(ParticleGame.blueFontLarge, scoreFormat.format(GameWorld.instance.score) + "");
			}
			else {
				ParticleGame.glyphLayout.setText(ParticleGame.blueFontLarge, scoreFormat.format(GameWorld.instance.highscore) + "");
			}
			ParticleGame.blueFontLarge.draw(batch, ParticleGame.glyphLayout, columnX - ParticleGame.glyphLayout.width / 2f, ParticleGame.designHeight - 620f);

			if (Settings.acceleration) {
				ParticleGame.highscoreFont.setColor(Color.RED);
				ParticleGame.glyphLayout.setText(ParticleGame.highscoreFont, "Calibrating Accelerometer...");
				ParticleGame.highscoreFont.draw(batch, ParticleGame.glyphLayout, columnX - ParticleGame.glyphLayout.width / 2f, ParticleGame.designHeight -75f);
				// The shared font's colour is set back to white after the red line.
				ParticleGame.highscoreFont.setColor(Color.WHITE);
			}




			batch.end();

			// 960 / 2 is integer division: x = 480 minus half the panel width.
			scorePanel.render(batch, (int) (960 / 2 - scorePanel.getFrameWidth() / 2f), 725);
		} 
		else {
			// Clearing these while playing lets the next game over set up the screen and the panel
			// again.
			gameOverShown = false;
			scorePanel.submitted = false;

		}
		batch.begin();
		gameStage.draw();

		uiStage.draw();
		batch.end();

		if (GameWorld.instance.finished && (Settings.externJoystick || Settings.platformGamepadConnected)) {
			ButtonIcons.drawMenuButtons(batch);
		}

		//Draw the debug overlay.
		batch.begin();
		DebugOverlay.draw(batch);
		batch.end();
		if (!world.finished) {
			if (Settings.showScoreHud) {
				BitmapFont font = ParticleGame.blueFont;

				batch.begin();
				//Display the text for score, multiplier and highscore.
				font.draw(batch, "Score", 100, ParticleGame.designHeight - 20);
				// replace() overwrites the whole buffer, so no text from the last value remains.
				textBuffer.replace(0, textBuffer.length(), scoreFormat.format(GameWorld.instance.score));
				font.draw(batch, textBuffer, 100, ParticleGame.designHeight - 70);

				font.draw(batch, "x", 445, ParticleGame.designHeight - 20);
				textBuffer.replace(0, textBuffer.length(), Long.toString(GameWorld.instance.multiplier));
				font.draw(batch, textBuffer, 483, ParticleGame.designHeight - 20);

				font.draw(batch, "Highscore", ParticleGame.designWidth - 400, ParticleGame.designHeight - 20);
				textBuffer.replace(0, textBuffer.length(), scoreFormat.format(GameWorld.instance.highscore));
				font.draw(batch, textBuffer, ParticleGame.designWidth - 400, ParticleGame.designHeight - 70);

				if (Settings.showAccelerometer) {
					font.getData().setScale(1f);
					font.draw(batch, "Y: " + Gdx.input.getAccelerometerY() / 15f, ParticleGame.designWidth / 2f -60, ParticleGame.designHeight - 700);
					font.draw(batch, "X: " + Gdx.input.getAccelerometerX() / 15f, ParticleGame.designWidth / 2f -60, ParticleGame.designHeight - 800);
					font.draw(batch, "Z: " + Gdx.input.getAccelerometerZ() / 15f, ParticleGame.designWidth / 2f -60, ParticleGame.designHeight - 900);
				}
				batch.end();

			}
			//Code to display the touch controls if they are currently operated by the player.
			//Draw touch joystick graphics.
			if (Settings.onscreenJoystick) {
				//Check if the player has touched the touch controls to display the joystick graphic.
				//The graphic fades out through the fade variables.
				if (GameScreen.instance.touchInput.leftTouchDown || Settings.joystickVisible) {
					batch.begin();

					// The alpha drops by fadeStep per frame and stops once it is no longer above
					// fadeStep. From 1 that takes about 99 frames. With joystickVisible it
					// stays at its current value.
					GameScreen.instance.leftStick.draw(batch, leftStickAlpha);

					if (!Settings.joystickVisible && leftStickAlpha > 0f + fadeStep) {
						leftStickAlpha -= fadeStep;
					}
					batch.end();
				}
				// joystickVisible forces the right stick on, except in gameModes 2 and 5.
				if (GameScreen.instance.touchInput.rightTouchDown || (Settings.joystickVisible && world.gameMode != 2 && world.gameMode != 5)) {
					batch.begin();

					GameScreen.instance.rightStick.draw(batch, rightStickAlpha);
					if (!Settings.joystickVisible && rightStickAlpha > 0f + fadeStep) {
						rightStickAlpha -= fadeStep;
					}
					batch.end();

				}
			}
			else if (Settings.acceleration) {
				if (GameScreen.instance.touchInput.rightTouchDown) {
					batch.begin();

					GameScreen.instance.rightStick.draw(batch, rightStickAlpha);
					if (!Settings.joystickVisible && rightStickAlpha > 0f + fadeStep) {
						rightStickAlpha -= fadeStep;
					}
					batch.end();

				}
			}

		}
		batch.setProjectionMatrix(hudCamera.combined);
		// No energy bar in gameMode 2.
		if (world.gameMode != 2) {

			float energy = GameWorld.instance.energy;
			float x = ParticleGame.designWidth / 2f;
			float y = ParticleGame.designHeight - 55f;
			if (Settings.uiParticles) {
				// Width = 1.5 * energy / 100 * texture width, height = 2 * texture height.
				// Example: energy 50 and width 200 give 150. A negative result is replaced with
				// width 1.
				borderSprite.setSize(1.5f * ((energy / 100f) * progressInnerTexture.getWidth()), 2f * progressInnerTexture.getHeight());
				if (borderSprite.getWidth() < 0) {
					borderSprite.setSize(1, borderSprite.getHeight());
				}
				progressEffect.getEmitters().get(0).getXScale().setHigh(borderSprite.getWidth());
				progressEffect.setPosition(x,y + 20f);
				batch.begin();
				ParticlePools.drawCleanupEffects(batch);
				batch.end();

			}
			else {
				batch.begin();
				TextureRegion bar = ShipAtlas.instance.progressSmall;
				TextureRegion indicator = ShipAtlas.instance.progressInnerSmallHealthbar;
				batch.draw(bar, x - bar.getRegionWidth() / 2, y, bar.getRegionWidth() / 2, progressTexture.getHeight() / 2, bar.getRegionWidth(), bar.getRegionHeight(),1.5f, 2f, 0);
				// Negative energy is clamped to 0. Values above 100 are not capped.
				float health = (energy / 100f) * indicator.getRegionWidth();
				if (health < 0) {
					health = 0;
				}
				batch.draw(indicator, x - indicator.getRegionWidth() / 2, y, indicator.getRegionWidth() / 2, indicator.getRegionHeight() / 2, health, indicator.getRegionHeight(),1.5f, 2f, 0);
				batch.end();

			}
		}

		AchievementOverlay.render(batch);


		//Render the debugHitbox lines if enabled.
		if (Settings.debugHitboxes) {
			// The shared ShapeRenderer draws the hit polygons of layers 1 and 0 in game-camera space.
			ShapeRenderer r = shapeRenderer;
			r.setProjectionMatrix(gameCamera.combined);
			r.begin(ShapeType.Line);
			for (int i = 0; i < world.layers.get(1).primary.size; i++) {
				r.polygon(world.layers.get(1).primary.get(i).hitPolygon.getTransformedVertices() );
			}
			for (int i = 0; i < world.layers.get(0).primary.size; i++) {
				r.polygon(world.layers.get(0).primary.get(i).hitPolygon.getTransformedVertices() );
			}
			r.end();
		}
	}

	/**
	 * Increments the zoom value by amount.
	 * @param amount value to add to the zoom value.
	 */
	public final void adjustZoom(float amount) {
		// Zoom stays within [1, 1.3]. Example: 1.25 + 0.1 is clamped to 1.3.
		gameCamera.zoom += amount;
		if (gameCamera.zoom > 1.3f) {
			gameCamera.zoom = 1.3f;
		}
		if (gameCamera.zoom < 1f) {
			gameCamera.zoom =1f;
		}
	}

	/**
	 * Called if the next game should start.
	 */
	public final void continueGame() {
		// Restarts only after a game over, and with timed ads only once the countdown has run out.
		// The world then restarts from restartPending.
		if ((GameWorld.instance.finished && timeExpired) || (GameWorld.instance.finished && !Settings.timedAds)) {
				GameWorld.instance.restartPending = true;
				continueButton.setVisible(false);
				menuButton.setVisible(false);
				loginButton.setVisible(false);
		}

	}

	public final void signInToGooglePlay() {
		// Only passes this fixed message to the platform's showToast.
		ParticleGame.platform.showToast("GPGSLOGIN");
	}
	/**
	 * Adds four effects from the pool: top and bottom at x=960, scaled to the sprite width; left
	 * and right rotated 90 and scaled to designHeight, each 5 units inside the edge. Every call
	 * appends four more, and borderEffect ends up pointing at the right one.
	 */
	public final void createBorderEffects() {
		borderEffect = ParticlePools.energyPurpleOverlayPool.obtain();
		borderEffect.getEmitters().get(0).setSprites(Array.with(topSprite));
		borderEffect.getEmitters().get(0).getXScale().setHigh(topSprite.getWidth());
		ParticlePools.setEmitterRotation(0, borderEffect);
		borderEffect.setPosition(960, ParticleGame.designHeight - 5);
		borderEffect.setEmittersCleanUpBlendFunction(false);
		ParticlePools.overlayEffects.add(borderEffect);

		borderEffect = ParticlePools.energyPurpleOverlayPool.obtain();
		ParticlePools.setEmitterRotation(0, borderEffect);
		borderEffect.getEmitters().get(0).setSprites(Array.with(topSprite));
		borderEffect.getEmitters().get(0).getXScale().setHigh(topSprite.getWidth());

		borderEffect.setPosition(960, 5);

		borderEffect.setEmittersCleanUpBlendFunction(false);
		ParticlePools.overlayEffects.add(borderEffect);

		borderEffect = ParticlePools.energyPurpleOverlayPool.obtain();
		ParticlePools.setEmitterRotation(90, borderEffect);
		borderEffect.getEmitters().get(0).setSprites(Array.with(topSprite));
		borderEffect.getEmitters().get(0).getXScale().setHigh(ParticleGame.designHeight);
		borderEffect.setPosition(5, ParticleGame.designHeight / 2f);
		borderEffect.setEmittersCleanUpBlendFunction(false);
		ParticlePools.overlayEffects.add(borderEffect);

		borderEffect = ParticlePools.energyPurpleOverlayPool.obtain();
		ParticlePools.setEmitterRotation(90, borderEffect);
		borderEffect.getEmitters().get(0).setSprites(Array.with(topSprite));
		borderEffect.getEmitters().get(0).getXScale().setHigh(ParticleGame.designHeight);
		borderEffect.setPosition(ParticleGame.designWidth - 5, ParticleGame.designHeight / 2f);
		borderEffect.setEmittersCleanUpBlendFunction(false);
		ParticlePools.overlayEffects.add(borderEffect);
	}

}
