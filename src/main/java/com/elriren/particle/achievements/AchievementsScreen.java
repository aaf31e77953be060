/*
 * Scrollable menu screen listing every achievement in two columns under a title, with an
 * unlocked/total counter and a Back button. The background, buttons and counter use the fixed cam.
 * The grid and title use dragCam, which touch drags and held up/down flags move; checkBorder
 * clamps it every frame. show wires input, builds the button and adds a golden particle effect.
 * pressMenu removes the controller listener, clears the particles and returns to the screen named
 * in previousScreen.
 */
package com.elriren.particle.achievements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;
import com.elriren.particle.input.menu.MenuInputHandler;
import com.elriren.particle.mainMenu.GamepadButtons;
import com.elriren.particle.mainMenu.MenuScreen;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.zutils.WebColors;

public class AchievementsScreen extends MenuScreen{
	boolean GPGS = true;

	public static AchievementsScreen instance;
	private Pong game;

	private TextureAtlas menuButtonAtlas;
	private TextButton mainMenuButton;
	private Skin menuButtonSkin;
	private BitmapFont font, logoFont;
	private Texture creditsBackground;
	private Sprite spriteBackground,barSprite;
	private TextButton.TextButtonStyle bottomButtonStyle;

	/**
	 * pressMenu only switches for "Play" or "MainMenu". Any other value leaves this screen shown.
	 */
	public String previousScreen = "";
	public Texture trophy;
	protected ParticleEffectPool.PooledEffect goldenParticles;
	/**
	 * Needs the trophy texture already loaded in Assets.manager. instance always points at the
	 * most recently constructed screen.
	 */
	public AchievementsScreen(Pong game){
		this.trophy = Assets.manager.get("achievements/trophyMenu.png");
		this.game = game;
		instance = this;
	}

	@Override
	public void setSpriteBackground(){
		creditsBackground = Assets.manager.get("background/menubackground.png");
		spriteBackground = new Sprite(creditsBackground);
		spriteBackground.setSize(Pong.width, Pong.height);
		spriteBackground.setOrigin(spriteBackground.getWidth()/2, spriteBackground.getHeight()/2);
		spriteBackground.setPosition(0, 0);
		Texture bar = Assets.manager.get("achievements/bar.png");
		barSprite = new Sprite(bar);
		barSprite.setPosition(Pong.width - 200, Pong.height - 100);
	}


	@Override
	public void render(float delta) {
		super.render(delta);
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		spriteBackground.draw(batch);
		batch.end();
		
		// achievements
		batch.setProjectionMatrix(dragCam.combined);
		batch.begin();
		// The left column starts 600 units left of centre, the right column at centre. Rows fall
		// 215 units after every second entry, so eight entries sit at y 715, 500, 285 and 70, in
		// achievementsList iteration order.
		int x1 = (int) (Pong.width/2 - 600), x2 = (int) (Pong.width/2),  y = 715;
		// two columns, a new row after every second achievement
		int i = 1;
		for( Achievement a : Achieve.achievementsList.values()){
			if(i % 2 == 0){
				a.draw(batch, x2, y, false, Pong.highscoreFont, Pong.fontGlyph, Achieve.propertiesList);
				y -= 215;
			} else{
				a.draw(batch, x1, y, false, Pong.highscoreFont, Pong.fontGlyph, Achieve.propertiesList);
			}
			i++;
		}
		batch.end();
		
		// title
		batch.begin();
		// The title is measured after scaling to 1.5 so its width centres correctly. It is then
		// reset so other text using this font draws at scale 1.
		logoFont.getData().setScale(1.5f);
		Pong.fontGlyph.setText(Pong.logoFont,"Achievements");
		logoFont.draw(batch, Pong.fontGlyph, Pong.width/2 - Pong.fontGlyph.width/2, 1020);
		logoFont.getData().setScale(1f);
		batch.end();
		
		// buttons
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		stage.draw();
		batch.end();

		batch.begin();
		renderAchievementStats();
		batch.end();

		// Held controller directions scroll 4 units per frame, so scroll speed follows the frame
		// rate.
		if(downPress){
			dragCam.position.sub(0, 4, 0);
			dragCam.update();
		}
		if(upPress){
			dragCam.position.sub(0, -4, 0);
			dragCam.update();
		}
		
		// Keeps dragCam within 0 to half the screen height every frame. The drag processor clamps
		// to the same range only on touch release.
		checkBorder();
		
		// The B-button hint appears only while at least one controller is connected.
		if(Controllers.getControllers().size > 0)
			GamepadButtons.renderBButton(batch, 1840, 100);
		super.renderParticles(delta);
	}

	public void checkBorder(){
		float camY = dragCam.position.y;
		if( camY > Pong.height /2){
			dragCam.position.y = Pong.height /2;
		}
		if( camY < 0){
			dragCam.position.y = 0;
		}
		dragCam.update();
	}
	@Override
	public void pressYButton() {
		
	}

	@Override
	public void pressCurrentButton() {
		// Back is the only button, so confirm and back both leave the screen.
		pressMenu();
	}

	@Override
	public void pressBackButton() {
		pressMenu();
	}

	public void pressMenu(){
		// Empties the whole shared list, including the golden effect added in show.
		Particles.noxList.clear();
		Controllers.removeListener(inputHandler);
		if(previousScreen == "Play")
			game.setScreen(Pong.playScreen);
		else if(previousScreen == "MainMenu")
			game.setScreen(Pong.mainMenuScreen);
	}
	
	/**
	 * Draws the progress bar, the trophy and text such as "3/8". barSprite keeps the position
	 * first set in setSpriteBackground, so moving it after the draw has no visible effect.
	 */
	public void renderAchievementStats(){
		float scale = 0.75f;
		float x = Pong.width - 200, y = Pong.height - 100;
		barSprite.draw(batch);
		barSprite.setPosition(x, y);
		batch.setColor(WebColors.WHITE.get());
		// The trophy is drawn at 0.75 scale around its own centre.
		batch.draw(trophy, x - 33, y - 10, trophy.getWidth() / 2, trophy.getHeight() / 2, trophy.getWidth(), trophy.getHeight(), scale, scale, 0, 0, 0, trophy.getWidth(), trophy.getHeight(), false, false);
		batch.setColor(WebColors.WHITE.get());
		Pong.highscoreFont.getData().setScale(0.8f);
		Pong.highscoreFont.draw(batch, ""
				+Achieve.getUnlockedAchievementAmount()
				+"/"+Achieve.achievementsList.size()
				, 56 + x, 32 + y);
		Pong.highscoreFont.getData().setScale(1);
		
	}
	
	@Override
	public void show() {
		
		// A lower border of 0 matches checkBorder. The stage is first in the multiplexer so the
		// Back button gets touches before the drag handler.
		AchievementInputProcessor aInputHandler = new AchievementInputProcessor(dragCam, 0);
		InputMultiplexer inputMultiplexer = new InputMultiplexer(stage, aInputHandler);
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputHandler = new MenuInputHandler(this);
		Controllers.addListener(inputHandler);

		showTime = System.currentTimeMillis();

		font = Pong.highscoreFont;
		logoFont = Pong.logoFont;
		createMenuButtons();
		goldenParticles = Particles.goldenGlitterPool.obtain();
		// The particle values grow with unlocked achievements: 3 unlocked gives 3000 and 6000, and
		// none gives 0 and 0.
		Particles.setParticleLife(goldenParticles, Achieve.getUnlockedAchievementAmount()*1000,
				Achieve.getUnlockedAchievementAmount()*2000);
		goldenParticles.setPosition(Pong.width - 190, Pong.height -48);
		Particles.noxList.add(goldenParticles);
	}
	
	public void createMenuButtons(){
		// bottom buttons
		menuButtonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
		menuButtonSkin = new Skin();
		menuButtonSkin.addRegions(menuButtonAtlas);

		bottomButtonStyle = new TextButton.TextButtonStyle();
		bottomButtonStyle.up = menuButtonSkin.getDrawable("MenuButtonUnhover");
		bottomButtonStyle.down = menuButtonSkin.getDrawable("MenuButtonHover");
		bottomButtonStyle.over = menuButtonSkin.getDrawable("MenuButtonHover");
		bottomButtonStyle.font = font;

		mainMenuButton = new TextButton("Back", bottomButtonStyle);
		mainMenuButton.setSize(mainMenuButton.getWidth() * 0.8f, mainMenuButton.getHeight() * 1f);
		mainMenuButton.setX( Pong.width - 185 - mainMenuButton.getWidth() / 2);
		mainMenuButton.setY(20);
		// touchDown returns true so the button also receives touchUp, where the back sound plays
		// and the screen is left on release.
		mainMenuButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				ColaSound.instance.playBack();
				pressMenu();
			}
		});
		stage.addActor(mainMenuButton);
	}
	
	@Override
	public void dispose() {}


}
