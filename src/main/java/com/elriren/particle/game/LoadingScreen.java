package com.elriren.particle.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.options.Options;

/**
 * Shows a progress bar while the initial assets load, then initialises the game and switches to
 * the main menu.
 */
public class LoadingScreen implements Screen {

	// We need to reference the game object for switching / overriding screens
	private Pong game;

	private SpriteBatch batch;
	private BitmapFont logoFont;

	// Progressbar position
	private Actor loadingBar;
	private float percent;

	// The loadingframe, loading bar, screen background and loadingBarHidden
	private Image loadingFrame;
	private Image loadingBarHidden;
	private Image screenBg;

	// The loadingBg sprite is used to blend the progressbar.
	private Image loadingBg;

	// LoadingBarHidden is responsible for creating the progress bar effect
	private float startX;
	private float endX;

	private Stage stage;

	// Constructor for the Loading Screen
	public LoadingScreen(Pong g) {
		game = g;
	}

	@Override
	public void show() {

		// Loaded synchronously because this screen's own images come from this atlas. The other
		// assets are queued at the end of show and streamed in render.
		Assets.manager.load("data/loading.pack", TextureAtlas.class);
		Assets.manager.finishLoading();

		logoFont = Pong.logoFont;

		cam = new OrthographicCamera();
		cam.setToOrtho(false, Pong.width, Pong.height);
		cam.update();

		// Creating a stage to encapsulate the sprites
		stage = new Stage();

		// Create the batch which will draw to the camera
		batch = new SpriteBatch();
		batch.setProjectionMatrix(cam.combined);

		// Texture regions for loading bar and frames
		TextureAtlas atlas = Assets.manager.get("data/loading.pack", TextureAtlas.class);

		//Creating the texture regions/actors - This is the Frame
		loadingFrame = new Image(atlas.findRegion("loading-frame"));

		// The loading bars
		loadingBarHidden = new Image(atlas.findRegion("loading-bar-hidden"));

		// The screen background
		screenBg = new Image(atlas.findRegion("screen-bg"));

		// Loading Background
		loadingBg = new Image(atlas.findRegion("loading-frame-bg"));

		// The actual bar itself
		loadingBar = new Image(atlas.findRegion("loading-bar1"));

		// Add the sprites to the stage
		stage.addActor(screenBg);
		// Adding order is drawing order: the bar first, then loadingBg over its unfilled part,
		// then the hidden bar, then the frame on top.
		stage.addActor(loadingBar);
		stage.addActor(loadingBg);
		stage.addActor(loadingBarHidden);
		stage.addActor(loadingFrame);

		// Queue the initial assets
		Assets.loadInitialAssets();

	}

	/**
	 * Assigned in show. resize also reads images created in show, so show must run first.
	 */
	private OrthographicCamera cam;

	@Override
	public void resize(int width, int height) {

		int displayW = (int) Pong.width;
		int displayH = (int) Pong.height;

		screenBg.setSize(displayW, displayH);

		loadingFrame.setX((stage.getWidth() - loadingFrame.getWidth()) / 2);
		loadingFrame.setY((stage.getHeight() - loadingFrame.getHeight()) / 2);

		loadingBar.setX(loadingFrame.getX() + 15);
		loadingBar.setY(loadingFrame.getY() + 5);

		loadingBarHidden.setX(loadingBar.getX() + 35);
		loadingBarHidden.setY(loadingBar.getY() - 3);
		startX = loadingBarHidden.getX();
		// This is the distance the hidden bar travels at 100%, not an end coordinate. At percent
		// 0.5 it sits at startX + 220.
		endX = 440;

		// 450 must match the width used in render, or the cover will jump on the first frame.
		loadingBg.setSize(450, 50);
		loadingBg.setX(loadingBarHidden.getX() + 30);
		loadingBg.setY(loadingBarHidden.getY() + 3);

	}

	@Override
	public void render(float delta) {

		// Clear the screen before rendering
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// update() loads a step of the queue and returns true once everything is loaded. setScreen
		// then calls hide, which unloads loading.pack.
		if (Assets.manager.update()) {
			Gdx.graphics.setVSync(true);

			game.initialise();
			game.setScreen(Pong.mainMenuScreen);
			return;
		}

		// Eases toward the real progress by closing 10% of the gap each frame. With real progress
		// 1 starting from 0, the bar shows 0.1, then 0.19, then 0.271.
		percent = Interpolation.linear.apply(percent, Assets.manager.getProgress(), 0.1f);
		// Update positions (and size) to match the percentage
		loadingBarHidden.setX(startX + endX * percent);
		loadingBg.setX(loadingBarHidden.getX() + 30);
		// The cover shrinks as the bar fills. At percent 0.25 it is 337.5 wide.
		loadingBg.setWidth(450 - 450 * percent);
		loadingBg.invalidate();

		// Show the loading screen
		stage.act();
		stage.draw();

		// Show logo
		batch.begin();
		Pong.fontGlyph.setText(logoFont, "Particle Shooter");
		logoFont.draw(batch, Pong.fontGlyph, Pong.width / 2 - Pong.fontGlyph.width / 2, 665);

		// The hint appears only while performanceTestScore15 is still 0.
		if (Options.performanceTestScore15 == 0) {
			Pong.fontGlyph.setText(Pong.highscoreFont, "Detecting device performance. Loading may take a few seconds.");
			Pong.highscoreFont.draw(batch, Pong.fontGlyph, Pong.width / 2 - Pong.fontGlyph.width / 2, 265);
		}

		batch.end();
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		// Unload the loading screen
		Assets.manager.unload("data/loading.pack");
		stage.dispose();
		batch.dispose();

	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
	}

}
