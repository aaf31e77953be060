/*
 * Runs the game's main menu. The constructor builds five mode buttons in a staggered column, three
 * leaderboard page tabs and a row of five icon buttons on the inherited stage. Touch listeners and
 * gamepad callbacks both end in the same start and navigation methods. Focus is the integer index
 * shared with the base screen: onVerticalStep moves it through the mode column (0 to 4),
 * onHorizontalStep moves it through the tabs and icons (5 to 12), and onFirePressed acts on it.
 * The hardcoreMode flag, saved under "hardcoremenu", decides the style set, the modes of the three
 * score panels and which game mode each button starts. show must run before render, because show
 * builds the score panels and the dialog stage that render draws.
 */
package com.elriren.particle.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.audio.SoundEffects;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.highscore.HighscorePanel;
import com.elriren.particle.screen.PostProcessor;
import com.elriren.particle.settings.OptionsScreen;
import com.elriren.particle.settings.Settings;

/**
 * The constructor publishes each new menu through the static instance field, so building a second
 * menu replaces the reference other screens see.
 */
public final class MainMenuScreen extends BaseScreen {
	/**
	 * Assigned in the constructor. It holds the most recently built menu and is null before any
	 * menu exists.
	 */
	public static MainMenuScreen instance;
	/**
	 * render sets this on each frame while a gamepad flag is on. It clears it once
	 * gamepadNoticeTimer drops below zero.
	 */
	public boolean gamepadNoticeVisible;
	/**
	 * A new checkbox is built on every show and added to stage2. onBack toggles it, and its
	 * ChangeListener writes the dialog preference.
	 */
	public CheckBox dontShowCheckBox;
	/**
	 * A separate stage for the gamepad dialog. While the dialog opens it is made the sole input
	 * processor, and show disposes and recreates it on each entry.
	 */
	private Stage stage2;
	/**
	 * Set when fire closes the dialog. After that, render's opening condition stays false for this
	 * instance.
	 */
	public boolean dialogDismissed;
	/**
	 * True from the first frame the dialog is drawn until onFirePressed closes it. While it is
	 * true, onFirePressed and onBack act on the dialog instead of on menu focus.
	 */
	public boolean dialogShowing;
	/**
	 * Selects the hardcore styles, the score panel modes and the hardcore start methods.
	 * togglePremium flips it both ways; show can only turn it on, from the saved preference.
	 */
	public boolean hardcoreMode;
	/**
	 * These textures are fetched from the shared asset manager when the field initialisers run, so
	 * the assets must already be loaded when the menu is constructed.
	 */
	public Texture trophyTexture = Assets.manager.get("achievements/trophyMenu.png");
	public Texture optionsWheelTexture = Assets.manager.get("options/optionsWheel.png");
	public Texture menuTemplateTexture = Assets.manager.get("mainMenu/menuTemplate.png");
	public Texture menuTemplateRedTexture = Assets.manager.get("mainMenu/menuTemplateRed.png");
	public Texture menuTemplateHoverTexture = Assets.manager.get("mainMenu/menuTemplateHover.png");
	public Texture hardcoreTexture = Assets.manager.get("mainMenu/hc.png");
	public Texture bannerTexture = Assets.manager.get("mainMenu/banner.png");
	public Texture crownTexture = Assets.manager.get("mainMenu/crown.png");
	public Texture lockTexture = Assets.manager.get("mainMenu/lock.png");
	public Texture mogaProFrameTexture = Assets.manager.get("options/MogaProFrame.png");
	public Texture mogaFrameTexture = Assets.manager.get("options/MogaFrame.png");
	/**
	 * Frame sprites for the gamepad dialog. render draws only one of them, chosen by a platform
	 * call, scaled by 1.5.
	 */
	public Sprite mogaProSprite = new Sprite(mogaProFrameTexture);
	public Sprite mogaSprite = new Sprite(mogaFrameTexture);
	/**
	 * One leaderboard panel per page, indexed the same way as pageIndex. The slots stay null until
	 * show calls updateScorePanels.
	 */
	public HighscorePanel[] scorePanels = new HighscorePanel[3];
	/**
	 * The active leaderboard page. The tab styling and render treat 0 and 1 as themselves and any
	 * other value as page 2.
	 */
	private int pageIndex = 0;
	/**
	 * Gamepad notice budget, reduced by 32 on each rendered frame. Starting at 11000, the notice
	 * stays visible for 343 frames (11000 - 343 * 32 = 24) and goes negative on frame 344. The
	 * field is private and nothing here resets it, so the notice shows once per menu instance.
	 */
	private long gamepadNoticeTimer = 11000L;
	private ParticleGame gameCore;
	/**
	 * Mode-button styles. buttonStyle is the idle look, hoverButtonStyle the focused look,
	 * hardcoreButtonStyle the idle hardcore look with the red font, and hoverFontStyle the focused
	 * hardcore look.
	 */
	public TextButton.TextButtonStyle hoverButtonStyle;
	public TextButton.TextButtonStyle buttonStyle;
	public TextButton.TextButtonStyle hoverFontStyle;
	public TextButton.TextButtonStyle hardcoreButtonStyle;
	/**
	 * Icon-button styles. cartButtonStyle is idle, cartUnhoverStyle is idle on the red template
	 * and used in hardcore, and cartHoverStyle is the focused look in both modes.
	 */
	public TextButton.TextButtonStyle cartButtonStyle;
	public TextButton.TextButtonStyle cartUnhoverStyle;
	public TextButton.TextButtonStyle cartHoverStyle;
	/**
	 * Baseline for placing the mode column in the constructor. render later overwrites it to place
	 * the title, which does not move buttons already positioned.
	 */
	private float titleY;
	private TextButton shapesButton;
	private TextButton pacifismButton;
	private TextButton challengeButton;
	private TextButton multiplayerButton;
	private TextButton exitButton;
	private IconTextButton trophyButton;
	private IconTextButton optionsButton;
	private IconTextButton hangarButton;
	private IconTextButton controllerButton;
	private IconTextButton shipButton;
	private TextButton.TextButtonStyle highscoreButtonStyle;
	private TextButton.TextButtonStyle highscoreHoverStyle;
	private TextButton shapesPageButton;
	private TextButton pacifismPageButton;
	private TextButton challengePageButton;
	/**
	 * Background effect taken from the menu pool. show adds it to the shared hit-effect list when
	 * menu particles are enabled.
	 */
	public PooledEffect menuParticleEffect;
	private PostProcessor effectRenderer;

	/**
	 * Builds all styles, buttons and listeners and adds them to the stage. The score panels, the
	 * dialog stage and the checkbox are left to show.
	 */
	public MainMenuScreen(ParticleGame gameCore) {
		MainMenuScreen.instance = this;
		this.gameCore = gameCore;
		// Resets smallFont to scale 1.0. render raises it to 1.5 while drawing the dialog prompt
		// and then restores it.
		smallFont.getData().setScale(1.0f);
		TextureAtlas menuAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
		Skin skin = new Skin();
		skin.addRegions(menuAtlas);
		// All five mode buttons share this one style object at creation. Focus moves and mode
		// switches later give each button buttonStyle, hoverButtonStyle or the hardcore styles
		// instead.
		TextButtonStyle textButtonStyle = new TextButtonStyle();
		textButtonStyle.up = skin.getDrawable("MenuButtonUnhover");
		textButtonStyle.down = skin.getDrawable("MenuButtonHover");
		textButtonStyle.over = skin.getDrawable("MenuButtonHover");
		textButtonStyle.font = smallFont;
		hoverButtonStyle = new TextButtonStyle();
		hoverButtonStyle.up = skin.getDrawable("MenuButtonHover");
		hoverButtonStyle.down = skin.getDrawable("MenuButtonHover");
		hoverButtonStyle.over = skin.getDrawable("MenuButtonHover");
		hoverButtonStyle.font = smallFont;
		buttonStyle = new TextButtonStyle();
		buttonStyle.up = skin.getDrawable("MenuButtonUnhover");
		buttonStyle.down = skin.getDrawable("MenuButtonHover");
		buttonStyle.over = skin.getDrawable("MenuButtonHover");
		buttonStyle.font = smallFont;
		hoverFontStyle = new TextButtonStyle();
		hoverFontStyle.up = skin.getDrawable("MenuButtonHover");
		hoverFontStyle.down = skin.getDrawable("MenuButtonHover");
		hoverFontStyle.over = skin.getDrawable("MenuButtonHover");
		hoverFontStyle.font = ParticleGame.highscoreRedFont;
		hardcoreButtonStyle = new TextButtonStyle();
		hardcoreButtonStyle.up = skin.getDrawable("MenuButtonUnhover");
		hardcoreButtonStyle.down = skin.getDrawable("MenuButtonHover");
		hardcoreButtonStyle.over = skin.getDrawable("MenuButtonHover");
		hardcoreButtonStyle.font = ParticleGame.highscoreRedFont;
		// Each template texture goes into its own Skin under a fixed name so getDrawable can wrap
		// it as a drawable. The red template backs the hardcore icon style, and the hover template
		// backs every focused or pressed icon.
		Sprite sprite = new Sprite(menuTemplateTexture);
		Skin skin2 = new Skin();
		sprite.setScale(1.0f);
		skin2.add("cart", sprite);
		Sprite sprite2 = new Sprite(menuTemplateRedTexture);
		Skin skin3 = new Skin();
		sprite2.setScale(1.0f);
		skin3.add("cart", sprite2);
		Sprite sprite3 = new Sprite(menuTemplateHoverTexture);
		Skin skin4 = new Skin();
		sprite3.setScale(1.0f);
		skin4.add("cartHover", sprite3);
		if (hardcoreMode) {
			textButtonStyle.font = ParticleGame.highscoreRedFont;
		}
		cartButtonStyle = new TextButtonStyle();
		cartButtonStyle.up = skin2.getDrawable("cart");
		cartButtonStyle.down = skin4.getDrawable("cartHover");
		cartButtonStyle.over = skin4.getDrawable("cartHover");
		cartButtonStyle.font = smallFont;
		cartUnhoverStyle = new TextButtonStyle();
		cartUnhoverStyle.up = skin3.getDrawable("cart");
		cartUnhoverStyle.down = skin4.getDrawable("cartHover");
		cartUnhoverStyle.over = skin4.getDrawable("cartHover");
		cartUnhoverStyle.font = smallFont;
		cartHoverStyle = new TextButtonStyle();
		cartHoverStyle.up = skin4.getDrawable("cartHover");
		cartHoverStyle.down = skin4.getDrawable("cartHover");
		cartHoverStyle.over = skin4.getDrawable("cartHover");
		cartHoverStyle.font = smallFont;
		// The mode column starts at designHeight / 2 + 185 and steps down 150 per button. Each
		// step also shifts left relative to centerX (shapes +100, pacifism 0, challenge -100,
		// multiplayer -200), so the buttons form a diagonal.
		titleY = ParticleGame.designHeight / 2.0f + 185.0f;
		// The column's reference point is 535 units right of the design centre, which keeps it on
		// the right half of the screen.
		float centerX = ParticleGame.designWidth / 2.0f + 535.0f;
		shapesButton = new TextButton("Shapes", textButtonStyle);
		// Scaling the preferred size by 1.3 enlarges both the drawn background and the touch area.
		// The exit button below is scaled by 0.7 instead.
		shapesButton.setSize(shapesButton.getWidth() * 1.3f, shapesButton.getHeight() * 1.3f);
		shapesButton.setX(centerX - shapesButton.getWidth() / 2.0f + 100.0f);
		shapesButton.setY(titleY - 0.0f);
		// touchDown returns true so scene2d keeps routing this pointer to the listener and later
		// delivers touchUp. The start method is chosen from hardcoreMode as it stands at release
		// time.
		shapesButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				MusicPlayer.playGameMusic();
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!hardcoreMode) {
					startShapesMode();
				} else {
					startShapesHardcoreMode();
				}
			}
		});
		pacifismButton = new TextButton("Pacifism", textButtonStyle);
		pacifismButton.setSize(pacifismButton.getWidth() * 1.3f, pacifismButton.getHeight() * 1.3f);
		pacifismButton.setX(centerX - pacifismButton.getWidth() / 2.0f);
		pacifismButton.setY(titleY - 150.0f);
		pacifismButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (Settings.music) {
					MusicPlayer.playGameMusic();
				}
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!hardcoreMode) {
					startPacifismMode();
				} else {
					startPacifismHardcoreMode();
				}
			}
		});
		challengeButton = new TextButton("Challenge", textButtonStyle);
		challengeButton.setSize(challengeButton.getWidth() * 1.3f, challengeButton.getHeight() * 1.3f);
		challengeButton.setX(centerX - challengeButton.getWidth() / 2.0f - 100f);
		challengeButton.setY(titleY - 300.0f);
		challengeButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (Settings.music) {
					MusicPlayer.playGameMusic();
				}
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!hardcoreMode) {
					startChallengeMode();
				} else {
					startHardcoreMode();
				}
			}
		});

		multiplayerButton = new TextButton("Multiplayer", textButtonStyle);
		multiplayerButton.setSize(multiplayerButton.getWidth() * 1.3f, multiplayerButton.getHeight() * 1.3f);
		multiplayerButton.setX(centerX - multiplayerButton.getWidth() / 2.0f - 200f);
		multiplayerButton.setY(titleY - 450.0f);
		// Multiplayer does not look at hardcoreMode. Its release always goes to startMultiplayer.
		multiplayerButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				startMultiplayer();
			}
		});
		exitButton = new TextButton("Exit", textButtonStyle);
		exitButton.setSize(exitButton.getWidth() * 0.7f, exitButton.getHeight() * 0.7f);
		exitButton.setX(centerX - exitButton.getWidth() / 2.0f - 220f);
		// The exit button sits at titleY - 527.5, which is 77.5 below the multiplayer row, and 220
		// left of centerX.
		exitButton.setY(titleY - 547.5f + 10);
		exitButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				exitGame();
			}
		});
		// The icon buttons share one row centred on y = 88, at x = 1000, 1200, 1400, 1600 and 1800
		// for ship, hangar, controller, options and trophy. That is the same left-to-right order
		// as focus indexes 8 to 12.
		trophyButton = new IconTextButton("", cartButtonStyle, trophyTexture);
		trophyButton.setX(1800.0f - trophyButton.getWidth() / 2.0f);
		trophyButton.setY(88.0f - trophyButton.getHeight() / 2.0f);
		trophyButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				goToAchievementsScreen();
			}
		});

		optionsButton = new IconTextButton("", cartButtonStyle, optionsWheelTexture);
		optionsButton.setX(1600.0f - optionsButton.getWidth() / 2.0f);
		optionsButton.setY(88.0f - optionsButton.getHeight() / 2.0f);
		optionsButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				goToOptions();
			}
		});

		// While ads are shown this icon is a lock and opens the store. After that it shows the
		// hardcore icon, on the red template when hardcoreMode is on. show swaps the icon again on
		// every entry.
		hangarButton = null;
		if (Settings.showAds) {
			hangarButton = new IconTextButton("", cartButtonStyle, lockTexture);
		} else {
			if (hardcoreMode) {
				hangarButton = new IconTextButton("", cartUnhoverStyle, hardcoreTexture);
			} else {
				hangarButton = new IconTextButton("", cartButtonStyle, hardcoreTexture);
			}
		}
		hangarButton.setX(1200.0f - hangarButton.getWidth() / 2.0f);
		hangarButton.setY(88.0f - hangarButton.getHeight() / 2.0f);
		// Releasing this icon runs togglePremium, which either opens the store or flips hardcore
		// mode.
		hangarButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				togglePremium();
			}
		});
		Texture controllerTexture = Assets.manager.get("mainMenu/controller.png");
		controllerButton = new IconTextButton("", cartButtonStyle, controllerTexture);
		controllerButton.setX(1400.0f - controllerButton.getWidth() / 2.0f);
		controllerButton.setY(88.0f - controllerButton.getHeight() / 2.0f);
		// The controller icon has no action. Fire on focus index 10 does nothing either.
		controllerButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				doNothing();
			}
		});
		Texture shipTexture = Assets.manager.get("mainMenu/ship.png");
		shipButton = new IconTextButton("", cartButtonStyle, shipTexture);
		shipButton.setX(1000.0f - shipButton.getWidth() / 2.0f);
		shipButton.setY(88.0f - shipButton.getHeight() / 2.0f);
		shipButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				goToHangar();
			}
		});
		Texture pageButtonBackgroundTexture = Assets.manager.get("highscore/highscoreSelectButton.png");
		Texture pageButtonBackground2Texture = Assets.manager.get("highscore/highscoreSelectButtonHover.png");
		// The tab backgrounds are added to a Skin as plain textures, and getDrawable wraps them as
		// drawables.
		Skin skin5 = new Skin();
		skin5.add("unhover", pageButtonBackgroundTexture);
		skin5.add("hover", pageButtonBackground2Texture);
		highscoreButtonStyle = new TextButtonStyle();
		highscoreButtonStyle.up = skin5.getDrawable("unhover");
		highscoreButtonStyle.down = skin5.getDrawable("hover");
		highscoreButtonStyle.over = skin5.getDrawable("hover");
		highscoreButtonStyle.font = ParticleGame.highscoreFont;
		highscoreHoverStyle = new TextButtonStyle();
		highscoreHoverStyle.up = skin5.getDrawable("hover");
		highscoreHoverStyle.down = skin5.getDrawable("hover");
		highscoreHoverStyle.over = skin5.getDrawable("hover");
		highscoreHoverStyle.font = ParticleGame.highscoreFont;
		// Three tabs at x = 100, 350 and 600 on y = 180 select leaderboard pages 0, 1 and 2
		// through setPageIndex.
		shapesPageButton = new TextButton("Shapes", highscoreButtonStyle);
		shapesPageButton.setSize(shapesPageButton.getWidth() * 1.0f, shapesPageButton.getHeight());
		shapesPageButton.setPosition(100.0f, 180f);
		shapesPageButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setPageIndex(0);
			}
		});
		pacifismPageButton = new TextButton("Pacifism", highscoreButtonStyle);
		pacifismPageButton.setSize(pacifismPageButton.getWidth() * 1.0f, pacifismPageButton.getHeight());
		pacifismPageButton.setPosition(350.0f, 180f);
		pacifismPageButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setPageIndex(1);
			}
		});
		challengePageButton = new TextButton("Challenge", highscoreButtonStyle);
		challengePageButton.setSize(challengePageButton.getWidth() * 1.0f, challengePageButton.getHeight());
		challengePageButton.setPosition(600.0f, 180f);
		challengePageButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setPageIndex(2);
			}
		});
		// The add order fixes each actor's position in the stage's actor list, and that position
		// matches the focus index: modes 0 to 4, tabs 5 to 7, icons 8 to 12. render draws
		// stage.getActors().get(index) and onFirePressed dispatches on the same numbers, so
		// reordering these calls changes what gamepad focus highlights and activates.
		stage.addActor(shapesButton);
		stage.addActor(pacifismButton);
		stage.addActor(challengeButton);
		stage.addActor(multiplayerButton);
		stage.addActor(exitButton);
		stage.addActor(shapesPageButton);
		stage.addActor(pacifismPageButton);
		stage.addActor(challengePageButton);
		stage.addActor(shipButton);
		stage.addActor(hangarButton);
		stage.addActor(controllerButton);
		stage.addActor(optionsButton);
		stage.addActor(trophyButton);
		// Passing false to setEmittersCleanUpBlendFunction stops the effect from resetting the
		// batch's blend function after each emitter draws.
		menuParticleEffect = ParticlePools.menuParticlePool.obtain();
		menuParticleEffect.setEmittersCleanUpBlendFunction(false);
		menuParticleEffect.setPosition(0, -10);

		// The label is added after the icons, so it sits at actor position 13, beyond the range
		// focus can reach.
		LabelStyle labelStyle2 = new Label.LabelStyle(ParticleGame.highscoreFont, Color.WHITE);
		Label versionLabel = new Label("1.4.0", labelStyle2);
		versionLabel.setPosition(5.0f, 1.0f);
		stage.addActor(versionLabel);
		// The starting leaderboard page comes from EnergyOrb.randomInt(0, 2). The tabs are then
		// styled to match it.
		pageIndex = EnergyOrb.randomInt(0, 2);
		updatePageButtonStyles();
		// render brackets its drawing with beginCapture and finishBloom calls on this post
		// processor.
		effectRenderer = new PostProcessor();
		effectRenderer.compositeBloom();
	}

	/**
	 * Reached from the exit button's release and from fire on focus index 4.
	 */
	public static void exitGame() {
		Gdx.app.exit();
	}

	/**
	 * The target of the controller icon's release.
	 */
	public static void doNothing() {

	}

	/**
	 * Gives the tab for pageIndex the hover style and resets the other two. Any value other than 0
	 * or 1 highlights the third tab.
	 */
	private void updatePageButtonStyles() {
		if (this.pageIndex == 0) {
			this.shapesPageButton.setStyle(this.highscoreHoverStyle);
			this.pacifismPageButton.setStyle(this.highscoreButtonStyle);
			this.challengePageButton.setStyle(this.highscoreButtonStyle);
		} else {
			if (this.pageIndex == 1) {
				this.shapesPageButton.setStyle(this.highscoreButtonStyle);
				this.pacifismPageButton.setStyle(this.highscoreHoverStyle);
				this.challengePageButton.setStyle(this.highscoreButtonStyle);
			} else {
				this.shapesPageButton.setStyle(this.highscoreButtonStyle);
				this.pacifismPageButton.setStyle(this.highscoreButtonStyle);
				this.challengePageButton.setStyle(this.highscoreHoverStyle);
			}
		}
	}

	/**
	 * Gives each page a panel whose mode matches the game mode that column starts: 6, 5 and 3 in
	 * hardcore (the shapes, pacifism and challenge hardcore start methods), otherwise 4, 2 and 1.
	 * An existing panel is reused by setting its mode, resetting its scores and relabelling it.
	 * Its stage, already in the input multiplexer, therefore stays the same object.
	 */
	private void updateScorePanels() {
		if (hardcoreMode) {
			if (scorePanels[0] == null) {
				scorePanels[0] = new HighscorePanel(6, false);
			} else {
				scorePanels[0].mode = 6;
				scorePanels[0].resetScores();
				scorePanels[0].updateModeLabel();
			}
			if (scorePanels[1] == null) {
				scorePanels[1] = new HighscorePanel(5, false);
			} else {
				scorePanels[1].mode = 5;
				scorePanels[1].resetScores();
				scorePanels[1].updateModeLabel();
			}
			if (scorePanels[2] == null) {
				scorePanels[2] = new HighscorePanel(3, false);
			} else {
				scorePanels[2].mode = 3;
				scorePanels[2].resetScores();
				scorePanels[2].updateModeLabel();
			}
		} else {
			if (scorePanels[0] == null) {
				scorePanels[0] = new HighscorePanel(4, false);
			} else {
				scorePanels[0].mode = 4;
				scorePanels[0].resetScores();
				scorePanels[0].updateModeLabel();
			}
			if (scorePanels[1] == null) {
				scorePanels[1] = new HighscorePanel(2, false);
			} else {
				scorePanels[1].mode = 2;
				scorePanels[1].resetScores();
				scorePanels[1].updateModeLabel();
			}
			if (scorePanels[2] == null) {
				scorePanels[2] = new HighscorePanel(1, false);
			} else {
				scorePanels[2].mode = 1;
				scorePanels[2].resetScores();
				scorePanels[2].updateModeLabel();
			}
		}
	}

	/**
	 * Removes the controller listener so the menu stops receiving gamepad callbacks once it is
	 * left. Every exit method here does this, and clears pooled effects before the screen changes.
	 */
	final void startMultiplayer() {
		Controllers.removeListener(controllerListener);
		SoundEffects.instance.playOk();
		ParticlePools.clearEffects(true);
		gameCore.setScreen(ParticleGame.multiplayerScreen);
		ParticleGame.platform.trackEvent("multiplayerScreen");
	}

	/**
	 * Loads the menu background and stretches it to the design size with its origin at the centre.
	 * render tints it by mode.
	 */
	@Override
	public final void setup() {
		backgroundTexture = Assets.manager.get("background/menubackground.png");
		backgroundSprite = new Sprite(backgroundTexture);
		backgroundSprite.setSize(ParticleGame.designWidth, ParticleGame.designHeight);
		backgroundSprite.setOrigin(backgroundSprite.getWidth() / 2.0f, backgroundSprite.getHeight() / 2.0f);
		backgroundSprite.setPosition(0.0f, 0.0f);
	}

	/**
	 * Moves focus across the tabs and icons (5 to 12) with wraparound. Stepping left from 5
	 * arrives as 4 and becomes 12; stepping right from 12 arrives as 13 and becomes 5. The shared
	 * index is written here only when wrapping.
	 */
	@Override
	public final void onHorizontalStep(int x) {
		if (x < 5) {
			x = 12;
			index = 12;
		}
		if (x > 12) {
			x = 5;
			index = 5;
		}
		// Focus has left the mode column, so all five mode buttons drop to the idle style for the
		// current mode.
		TextButtonStyle textButtonStyle = buttonStyle;
		if (hardcoreMode) {
			textButtonStyle = hardcoreButtonStyle;
		}
		challengeButton.setStyle(textButtonStyle);
		pacifismButton.setStyle(textButtonStyle);
		shapesButton.setStyle(textButtonStyle);
		multiplayerButton.setStyle(textButtonStyle);
		exitButton.setStyle(textButtonStyle);
		// Icons are restyled here only when neither gamepad flag is set. When a gamepad flag is
		// set, render instead draws the focused actor a second time.
		if ((!Settings.externJoystick) && (!Settings.platformGamepadConnected)) {
			if (hardcoreMode) {
				if (x == 5) {
					shipButton.setStyle(cartUnhoverStyle);
					hangarButton.setStyle(cartUnhoverStyle);
					controllerButton.setStyle(cartUnhoverStyle);
					optionsButton.setStyle(cartUnhoverStyle);
					trophyButton.setStyle(cartUnhoverStyle);
				} else {
					if (x == 6) {
						shipButton.setStyle(cartUnhoverStyle);
						hangarButton.setStyle(cartUnhoverStyle);
						controllerButton.setStyle(cartUnhoverStyle);
						optionsButton.setStyle(cartUnhoverStyle);
						trophyButton.setStyle(cartUnhoverStyle);
					} else {
						if (x == 7) {
							shipButton.setStyle(cartUnhoverStyle);
							hangarButton.setStyle(cartUnhoverStyle);
							controllerButton.setStyle(cartUnhoverStyle);
							optionsButton.setStyle(cartUnhoverStyle);
							trophyButton.setStyle(cartUnhoverStyle);
						} else {
							if (x == 8) {
								shipButton.setStyle(cartHoverStyle);
								hangarButton.setStyle(cartUnhoverStyle);
								controllerButton.setStyle(cartUnhoverStyle);
								optionsButton.setStyle(cartUnhoverStyle);
								trophyButton.setStyle(cartUnhoverStyle);
							} else {
								if (x == 9) {
									shipButton.setStyle(cartUnhoverStyle);
									hangarButton.setStyle(cartHoverStyle);
									controllerButton.setStyle(cartUnhoverStyle);
									optionsButton.setStyle(cartUnhoverStyle);
									trophyButton.setStyle(cartUnhoverStyle);
								} else {
									if (x == 10) {
										shipButton.setStyle(cartUnhoverStyle);
										hangarButton.setStyle(cartUnhoverStyle);
										controllerButton.setStyle(cartHoverStyle);
										optionsButton.setStyle(cartUnhoverStyle);
										trophyButton.setStyle(cartUnhoverStyle);
									} else {
										if (x == 11) {
											shipButton.setStyle(cartUnhoverStyle);
											hangarButton.setStyle(cartUnhoverStyle);
											controllerButton.setStyle(cartUnhoverStyle);
											optionsButton.setStyle(cartHoverStyle);
											trophyButton.setStyle(cartUnhoverStyle);
										} else {
											if (x == 12) {
												shipButton.setStyle(cartUnhoverStyle);
												hangarButton.setStyle(cartUnhoverStyle);
												controllerButton.setStyle(cartUnhoverStyle);
												optionsButton.setStyle(cartUnhoverStyle);
												trophyButton.setStyle(cartHoverStyle);
											}
										}
									}
								}
							}
						}
					}
				}
			} else {
				// Outside hardcore, landing on a tab (5 to 7) also switches the leaderboard page,
				// so moving focus alone flips pages. The hardcore branch above only restyles the
				// icons.
				if (x == 5) {
					setPageIndex(0);
					shipButton.setStyle(cartButtonStyle);
					hangarButton.setStyle(cartButtonStyle);
					controllerButton.setStyle(cartButtonStyle);
					optionsButton.setStyle(cartButtonStyle);
					trophyButton.setStyle(cartButtonStyle);
				} else {
					if (x == 6) {
						setPageIndex(1);
						shipButton.setStyle(cartButtonStyle);
						hangarButton.setStyle(cartButtonStyle);
						controllerButton.setStyle(cartButtonStyle);
						optionsButton.setStyle(cartButtonStyle);
						trophyButton.setStyle(cartButtonStyle);
					} else {
						if (x == 7) {
							setPageIndex(2);
							shipButton.setStyle(cartButtonStyle);
							hangarButton.setStyle(cartButtonStyle);
							controllerButton.setStyle(cartButtonStyle);
							optionsButton.setStyle(cartButtonStyle);
							trophyButton.setStyle(cartButtonStyle);
						} else {
							if (x == 8) {
								shipButton.setStyle(cartHoverStyle);
								hangarButton.setStyle(cartButtonStyle);
								controllerButton.setStyle(cartButtonStyle);
								optionsButton.setStyle(cartButtonStyle);
								trophyButton.setStyle(cartButtonStyle);
							} else {
								if (x == 9) {
									shipButton.setStyle(cartButtonStyle);
									hangarButton.setStyle(cartHoverStyle);
									controllerButton.setStyle(cartButtonStyle);
									optionsButton.setStyle(cartButtonStyle);
									trophyButton.setStyle(cartButtonStyle);
								} else {
									if (x == 10) {
										shipButton.setStyle(cartButtonStyle);
										hangarButton.setStyle(cartButtonStyle);
										controllerButton.setStyle(cartHoverStyle);
										optionsButton.setStyle(cartButtonStyle);
										trophyButton.setStyle(cartButtonStyle);
									} else {
										if (x == 11) {
											shipButton.setStyle(cartButtonStyle);
											hangarButton.setStyle(cartButtonStyle);
											controllerButton.setStyle(cartButtonStyle);
											optionsButton.setStyle(cartHoverStyle);
											trophyButton.setStyle(cartButtonStyle);
										} else {
											if (x == 12) {
												shipButton.setStyle(cartButtonStyle);
												hangarButton.setStyle(cartButtonStyle);
												controllerButton.setStyle(cartButtonStyle);
												optionsButton.setStyle(cartButtonStyle);
												trophyButton.setStyle(cartHoverStyle);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * With the dialog up, fire closes it and hands input back to the menu. Otherwise fire acts on
	 * index, using the numbering of the stage add order in the constructor.
	 */
	@Override
	public final void onFirePressed() {
		if (dialogShowing) {
			dialogDismissed = true;
			dialogShowing = false;
			dontShowCheckBox.setVisible(false);
			// Rebuilds the same processor chain show installs, replacing stage2. The score-panel
			// stages come first, then the main stage, with the controller listener last.
			InputMultiplexer inputMultiplexer = new InputMultiplexer(scorePanels[0].stage, scorePanels[1].stage, scorePanels[2].stage, stage, controllerListener);
			Gdx.input.setInputProcessor(inputMultiplexer);
		} else {
			if (index == 0) {
				if (hardcoreMode) {
					startShapesHardcoreMode();
				} else {
					startShapesMode();
				}
			} else {
				if (index == 1) {
					if (hardcoreMode) {
						startPacifismHardcoreMode();
					} else {
						startPacifismMode();
					}
				} else {
					if (index == 2) {
						if (hardcoreMode) {
							startHardcoreMode();
						} else {
							startChallengeMode();
						}
					} else {
						if (index == 3) {
							startMultiplayer();
						} else {
							if (index == 4) {
								exitGame();
							} else {
								if (index == 5) {
									setPageIndex(0);
								} else {
									if (index == 6) {
										setPageIndex(1);
									} else {
										if (index == 7) {
											setPageIndex(2);
										} else {
											if (index == 8) {
												goToHangar();
											} else {
												if (index == 9) {
													togglePremium();
												} else {
													// index 10 is the controller button, which has no action
													if (index != 10) {
														if (index == 11) {
															goToOptions();
														} else {
															if (index == 12) {
																goToAchievementsScreen();
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * No range check. Values other than 0 or 1 select the third page in both the tab styling and
	 * render.
	 */
	public final void setPageIndex(int x) {
		pageIndex = x;
		updatePageButtonStyles();
	}

	/**
	 * Only acts while the dialog is showing. Toggling the box fires its ChangeListener, which
	 * saves the new preference and plays the collect sound.
	 */
	@Override
	public final void onBack() {
		if (dialogShowing) {
			if (dontShowCheckBox.isChecked()) {
				dontShowCheckBox.setChecked(false);
			} else {
				dontShowCheckBox.setChecked(true);
			}
		}
	}

	/**
	 * Moves focus within the mode column (0 to 4) with wraparound. An x of -1 becomes 4, sets
	 * index to 4 and highlights exit. An x of 5 sets index to 0 and leaves n at 0, highlighting
	 * shapes. For 0 to 4, n = x and index is left to the caller.
	 */
	@Override
	public final void onVerticalStep(int x) {
		int n = 0;
		if (x < 0) {
			index = 4;
			x = 4;
		}
		if (x > 4) {
			index = 0;
		} else {
			n = x;
		}
		// In hardcore every icon goes to its red idle style and the focused mode button gets
		// hoverFontStyle. Otherwise the icons return to cartButtonStyle and the focused button
		// gets hoverButtonStyle.
		if (hardcoreMode) {
			optionsButton.setStyle(cartUnhoverStyle);
			trophyButton.setStyle(cartUnhoverStyle);
			hangarButton.setStyle(cartUnhoverStyle);
			controllerButton.setStyle(cartUnhoverStyle);
			shipButton.setStyle(cartUnhoverStyle);
			if (n == 0) {
				challengeButton.setStyle(hardcoreButtonStyle);
				pacifismButton.setStyle(hardcoreButtonStyle);
				shapesButton.setStyle(hoverFontStyle);
				multiplayerButton.setStyle(hardcoreButtonStyle);
				exitButton.setStyle(hardcoreButtonStyle);
			} else {
				if (n == 1) {
					challengeButton.setStyle(hardcoreButtonStyle);
					pacifismButton.setStyle(hoverFontStyle);
					shapesButton.setStyle(hardcoreButtonStyle);
					multiplayerButton.setStyle(hardcoreButtonStyle);
					exitButton.setStyle(hardcoreButtonStyle);
				} else {
					if (n == 2) {
						challengeButton.setStyle(hoverFontStyle);
						pacifismButton.setStyle(hardcoreButtonStyle);
						shapesButton.setStyle(hardcoreButtonStyle);
						multiplayerButton.setStyle(hardcoreButtonStyle);
						exitButton.setStyle(hardcoreButtonStyle);
					} else {
						if (n == 3) {
							challengeButton.setStyle(hardcoreButtonStyle);
							pacifismButton.setStyle(hardcoreButtonStyle);
							shapesButton.setStyle(hardcoreButtonStyle);
							multiplayerButton.setStyle(hoverFontStyle);
							exitButton.setStyle(hardcoreButtonStyle);
						} else {
							if (n == 4) {
								challengeButton.setStyle(hardcoreButtonStyle);
								pacifismButton.setStyle(hardcoreButtonStyle);
								shapesButton.setStyle(hardcoreButtonStyle);
								multiplayerButton.setStyle(hardcoreButtonStyle);
								exitButton.setStyle(hoverFontStyle);
							}
						}
					}
				}
			}
		} else {
			hangarButton.setStyle(cartButtonStyle);
			controllerButton.setStyle(cartButtonStyle);
			optionsButton.setStyle(cartButtonStyle);
			trophyButton.setStyle(cartButtonStyle);
			shipButton.setStyle(cartButtonStyle);
			if (n == 0) {
				challengeButton.setStyle(buttonStyle);
				pacifismButton.setStyle(buttonStyle);
				shapesButton.setStyle(hoverButtonStyle);
				multiplayerButton.setStyle(buttonStyle);
				exitButton.setStyle(buttonStyle);
				hangarButton.setStyle(cartButtonStyle);
				controllerButton.setStyle(cartButtonStyle);
				optionsButton.setStyle(cartButtonStyle);
				trophyButton.setStyle(cartButtonStyle);
			} else {
				if (n == 1) {
					challengeButton.setStyle(buttonStyle);
					pacifismButton.setStyle(hoverButtonStyle);
					shapesButton.setStyle(buttonStyle);
					multiplayerButton.setStyle(buttonStyle);
					exitButton.setStyle(buttonStyle);
					hangarButton.setStyle(cartButtonStyle);
					controllerButton.setStyle(cartButtonStyle);
					optionsButton.setStyle(cartButtonStyle);
					trophyButton.setStyle(cartButtonStyle);
				} else {
					if (n == 2) {
						challengeButton.setStyle(hoverButtonStyle);
						pacifismButton.setStyle(buttonStyle);
						shapesButton.setStyle(buttonStyle);
						multiplayerButton.setStyle(buttonStyle);
						exitButton.setStyle(buttonStyle);
						hangarButton.setStyle(cartButtonStyle);
						controllerButton.setStyle(cartButtonStyle);
						optionsButton.setStyle(cartButtonStyle);
						trophyButton.setStyle(cartButtonStyle);
					} else {
						if (n == 3) {
							challengeButton.setStyle(buttonStyle);
							pacifismButton.setStyle(buttonStyle);
							shapesButton.setStyle(buttonStyle);
							multiplayerButton.setStyle(hoverButtonStyle);
							exitButton.setStyle(buttonStyle);
						} else {
							if (n == 4) {
								challengeButton.setStyle(buttonStyle);
								pacifismButton.setStyle(buttonStyle);
								shapesButton.setStyle(buttonStyle);
								multiplayerButton.setStyle(buttonStyle);
								exitButton.setStyle(hoverButtonStyle);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void dispose() {
		batch.dispose();
		smallFont.dispose();
		stage.dispose();
	}

	/**
	 * Routes the base screen's achievements callback to the same navigation the trophy icon uses.
	 */
	@Override
	public final void goToAchievements() {
		goToAchievementsScreen();
	}

	/**
	 * Switches all three panels to all-time scores. The panels exist only after show has called
	 * updateScorePanels; before that the array slots are null.
	 */
	@Override
	public final void showAllTimeScores() {
		scorePanels[0].selectAllTime();
		scorePanels[1].selectAllTime();
		scorePanels[2].selectAllTime();
	}

	/**
	 * Switches all three leaderboard panels to weekly scores. The same precondition as
	 * showAllTimeScores applies.
	 */
	@Override
	public final void showWeeklyScores() {
		scorePanels[0].selectWeekly();
		scorePanels[1].selectWeekly();
		scorePanels[2].selectWeekly();
	}

	/**
	 * The start methods set gameScreen.mode as follows: 1 challenge, 2 pacifism, 3 hardcore
	 * challenge, 4 shapes, 5 hardcore pacifism, 6 hardcore shapes. The mode is set before
	 * setScreen because libGDX's Game.setScreen calls show on the new screen straight away, and
	 * that screen can read the mode there.
	 */
	public final void startChallengeMode() {
		Controllers.removeListener(controllerListener);
		if (Settings.rumbleEnabled) {
			ParticleGame.platform.setMenuActive(false);
		}
		SoundEffects.instance.playOk();
		ParticlePools.clearEffects(true);
		ParticleGame.gameScreen.mode = 1;
		gameCore.setScreen(ParticleGame.gameScreen);
		// The analytics event name gets a suffix by input type. The platform gamepad flag is
		// checked before the external joystick flag, and touch gets no suffix.
		if (Settings.platformGamepadConnected) {
			ParticleGame.platform.trackEvent("challengeModeStartMoga");
		} else {
			if (Settings.externJoystick) {
				ParticleGame.platform.trackEvent("challengeModeStartHID");
			} else {
				ParticleGame.platform.trackEvent("challengeModeStart");
			}
		}
	}

	/**
	 * Follows the same sequence as startChallengeMode with mode 3, except that the effect pools
	 * are cleared first.
	 */
	public final void startHardcoreMode() {
		ParticlePools.clearEffects(true);
		Controllers.removeListener(controllerListener);
		if (Settings.rumbleEnabled) {
			ParticleGame.platform.setMenuActive(false);
		}
		SoundEffects.instance.playOk();
		ParticleGame.gameScreen.mode = 3;
		gameCore.setScreen(ParticleGame.gameScreen);
		if (Settings.platformGamepadConnected) {
			ParticleGame.platform.trackEvent("hardcoreModeStartMoga");
		} else {
			if (Settings.externJoystick) {
				ParticleGame.platform.trackEvent("hardcoreModeStartHID");
			} else {
				ParticleGame.platform.trackEvent("hardcoreModeStart");
			}
		}
	}

	/**
	 * Hardcore pacifism start, setting mode 5 before switching to the game screen.
	 */
	public final void startPacifismHardcoreMode() {
		ParticlePools.clearEffects(true);
		Controllers.removeListener(controllerListener);
		if (Settings.rumbleEnabled) {
			ParticleGame.platform.setMenuActive(false);
		}
		SoundEffects.instance.playOk();
		ParticleGame.gameScreen.mode = 5;
		gameCore.setScreen(ParticleGame.gameScreen);
		if (Settings.platformGamepadConnected) {
			ParticleGame.platform.trackEvent("pacifismHardcoreModeStartMoga");
		} else {
			if (Settings.externJoystick) {
				ParticleGame.platform.trackEvent("pacifismHardcoreModeStartHID");
			} else {
				ParticleGame.platform.trackEvent("pacifismHardcoreModeStart");
			}
		}
	}

	/**
	 * Hardcore shapes start, setting mode 6 before switching to the game screen.
	 */
	public final void startShapesHardcoreMode() {
		ParticlePools.clearEffects(true);
		Controllers.removeListener(controllerListener);
		if (Settings.rumbleEnabled) {
			ParticleGame.platform.setMenuActive(false);
		}
		SoundEffects.instance.playOk();
		ParticleGame.gameScreen.mode = 6;
		gameCore.setScreen(ParticleGame.gameScreen);
		if (Settings.platformGamepadConnected) {
			ParticleGame.platform.trackEvent("shapesHardcoreModeStartMoga");
		} else {
			if (Settings.externJoystick) {
				ParticleGame.platform.trackEvent("shapesHardcoreModeStartHID");
			} else {
				ParticleGame.platform.trackEvent("shapesHardcoreModeStart");
			}
		}
	}

	public final void startPacifismMode() {
		Controllers.removeListener(controllerListener);
		if (Settings.rumbleEnabled) {
			ParticleGame.platform.setMenuActive(false);
		}
		SoundEffects.instance.playOk();
		ParticlePools.clearEffects(true);
		ParticleGame.gameScreen.mode = 2;
		gameCore.setScreen(ParticleGame.gameScreen);
		if (Settings.platformGamepadConnected) {
			ParticleGame.platform.trackEvent("pacifismModeStartMoga");
		} else {
			if (Settings.externJoystick) {
				ParticleGame.platform.trackEvent("pacifismModeStartHID");
			} else {
				ParticleGame.platform.trackEvent("pacifismModeStart");
			}
		}
	}

	public final void startShapesMode() {
		Controllers.removeListener(controllerListener);
		if (Settings.rumbleEnabled) {
			ParticleGame.platform.setMenuActive(false);
		}
		SoundEffects.instance.playOk();
		ParticlePools.clearEffects(true);
		ParticleGame.gameScreen.mode = 4;
		gameCore.setScreen(ParticleGame.gameScreen);
		if (Settings.platformGamepadConnected) {
			ParticleGame.platform.trackEvent("shapesModeStartMoga");
		} else {
			if (Settings.externJoystick) {
				ParticleGame.platform.trackEvent("shapesModeStartHID");
			} else {
				ParticleGame.platform.trackEvent("shapesModeStart");
			}
		}
	}

	/**
	 * Reached from the ship icon and from fire on index 8. It stores "MainMenu" as the
	 * achievements screen's pendingScreen before opening the ship shop.
	 */
	public final void goToHangar() {
		Controllers.removeListener(controllerListener);
		SoundEffects.instance.playOk();
		ParticlePools.clearEffects(true);
		ParticleGame.achievementsScreen.pendingScreen = "MainMenu";
		gameCore.setScreen(ParticleGame.shipShopScreen);
		ParticleGame.platform.trackEvent("hangarScreen");
	}

	/**
	 * Until premium is unlocked (ads still shown), this opens the store screen. Otherwise it
	 * flips hardcore mode, restyles every button and rebuilds the panels. The analytics event is
	 * logged on every path.
	 */
	public final void togglePremium() {
		if (Settings.showAds) {
			Controllers.removeListener(controllerListener);
			SoundEffects.instance.playOk();
			gameCore.setScreen(ParticleGame.storeScreen);
		} else {
			if (hardcoreMode) {
				// The saved flag is what show reads on the next entry. The restyle and
				// updateScorePanels bring the buttons and leaderboards in line immediately,
				// without waiting for that.
				SaveManager.instance.putBoolean("hardcoremenu", false);
				hardcoreMode = false;
				challengeButton.setStyle(buttonStyle);
				pacifismButton.setStyle(buttonStyle);
				shapesButton.setStyle(buttonStyle);
				multiplayerButton.setStyle(buttonStyle);
				exitButton.setStyle(buttonStyle);
				hangarButton.setStyle(cartButtonStyle);
				controllerButton.setStyle(cartButtonStyle);
				optionsButton.setStyle(cartButtonStyle);
				trophyButton.setStyle(cartButtonStyle);
				shipButton.setStyle(cartButtonStyle);
				updateScorePanels();
			} else {
				hardcoreMode = true;
				SaveManager.instance.putBoolean("hardcoremenu", true);
				challengeButton.setStyle(hardcoreButtonStyle);
				pacifismButton.setStyle(hardcoreButtonStyle);
				shapesButton.setStyle(hardcoreButtonStyle);
				multiplayerButton.setStyle(hardcoreButtonStyle);
				exitButton.setStyle(hardcoreButtonStyle);
				hangarButton.setStyle(cartUnhoverStyle);
				controllerButton.setStyle(cartUnhoverStyle);
				optionsButton.setStyle(cartUnhoverStyle);
				trophyButton.setStyle(cartUnhoverStyle);
				shipButton.setStyle(cartUnhoverStyle);
				updateScorePanels();
			}
		}
		SoundEffects.instance.playOk();
		ParticleGame.platform.trackEvent("premiumScreen");
	}

	/**
	 * Also reached from onBackPressed and from fire on index 11.
	 */
	public final void goToOptions() {
		gameCore.setScreen(ParticleGame.optionsScreen);
		Controllers.removeListener(controllerListener);
		SoundEffects.instance.playOk();
		ParticlePools.clearEffects(true);
		ParticleGame.platform.trackEvent("optionsScreen");
	}

	public final void goToAchievementsScreen() {
		Controllers.removeListener(controllerListener);
		SoundEffects.instance.playOk();
		ParticlePools.clearEffects(true);
		ParticleGame.achievementsScreen.pendingScreen = "MainMenu";
		gameCore.setScreen(ParticleGame.achievementsScreen);
		ParticleGame.platform.trackEvent("achievementsScreen");
	}

	@Override
	public final void render(float delta) {
		// The base render runs first, before the background and panels are drawn.
		super.render(delta);
		if (Settings.externJoystick || Settings.platformGamepadConnected) {
			// Reduced by a fixed 32 per frame rather than scaled by delta, so the notice lasts a
			// number of frames, not a fixed time.
			gamepadNoticeTimer -= 32L;
			gamepadNoticeVisible = true;
			if (gamepadNoticeTimer < 0L) {
				gamepadNoticeVisible = false;
			}
		}
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		if (hardcoreMode) {
			// Tinted red in hardcore and sky blue otherwise. The colour is reset to white
			// afterwards so any other draw of the shared sprite is untinted.
			backgroundSprite.setColor(WebColors.RED.getColor());
			backgroundSprite.draw(batch);
		} else {
			backgroundSprite.setColor(WebColors.SKY_BLUE.getColor());
			backgroundSprite.draw(batch);
		}
		backgroundSprite.setColor(Color.WHITE);
		batch.end();
		// All six weekly and all-time buttons are hidden first, then only the active page's pair
		// is shown. Every panel stage is in the input multiplexer, and scene2d does not hit
		// invisible actors, so hidden pages cannot take touches.
		scorePanels[0].weeklyButton.setVisible(false);
		scorePanels[0].allTimeButton.setVisible(false);
		scorePanels[1].weeklyButton.setVisible(false);
		scorePanels[1].allTimeButton.setVisible(false);
		scorePanels[2].weeklyButton.setVisible(false);
		scorePanels[2].allTimeButton.setVisible(false);
		if (this.pageIndex == 0) {
			scorePanels[0].weeklyButton.setVisible(true);
			scorePanels[0].allTimeButton.setVisible(true);
			// The active panel is drawn at (230, 720) while the batch is ended.
			scorePanels[0].render(batch, 230, 720);
		} else {
			if (this.pageIndex == 1) {
				scorePanels[1].weeklyButton.setVisible(true);
				scorePanels[1].allTimeButton.setVisible(true);
				scorePanels[1].render(batch, 230, 720);
			} else {
				scorePanels[2].weeklyButton.setVisible(true);
				scorePanels[2].allTimeButton.setVisible(true);
				scorePanels[2].render(batch, 230, 720);
			}
		}
		batch.begin();
		stage.draw();
		batch.end();
		if (Settings.externJoystick || Settings.platformGamepadConnected) {
			// With a gamepad, the focused actor is found by index in the stage add order. It is
			// drawn again between finishBloom and beginCapture, after the full stage pass.
			effectRenderer.finishBloom();
			batch.begin();
			(stage.getActors().get(index)).draw(batch, 1.0f);
			batch.end();
			effectRenderer.beginCapture();
		}
		effectRenderer.finishBloom();
		batch.begin();
		// The title is drawn at designHeight / 2 + 500 (the new titleY plus 250) at scale 1.2. The
		// hardcore caption goes 100 lower at scale 0.9. largeFont is left at scale 0.9, with its
		// colour reset to white after the caption.
		largeFont.getData().setScale(1.2F);
		float centerX = ParticleGame.designWidth / 2.0f;
		titleY = ParticleGame.designHeight / 2.0f + 250.0f;
		ParticleGame.glyphLayout.setText(largeFont, "PARTICLE SHOOTER");
		largeFont.draw(batch, ParticleGame.glyphLayout, centerX - ParticleGame.glyphLayout.width / 2.0f, titleY + 250.0f);
		largeFont.getData().setScale(0.9F);
		if (hardcoreMode) {
			largeFont.setColor(WebColors.ORANGE_RED.getColor());
			ParticleGame.glyphLayout.setText(largeFont, "HARDCORE");
			largeFont.draw(batch, ParticleGame.glyphLayout, centerX - ParticleGame.glyphLayout.width / 2.0f, titleY + 150.0f);
			largeFont.setColor(Color.WHITE);
		}
		batch.end();
		effectRenderer.beginCapture();
		super.drawScene();
		// Checked every frame: holding the platform back key exits the app directly.
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			Gdx.app.exit();
		}
		// The exit button is shown only while a gamepad flag is on, so touch play hides that row.
		if ((Settings.externJoystick) || Settings.platformGamepadConnected) {
			exitButton.setVisible(true);
		} else {
			exitButton.setVisible(false);
		}
		batch.begin();
		// The notice is centred horizontally at y = 945 while gamepadNoticeVisible holds.
		if (gamepadNoticeVisible) {
			ParticleGame.glyphLayout.setText(smallFont, "Gamepad detected. Gamepad configuration accessible in the options menu.");
			ParticleGame.highscoreRedFont.draw(batch, ParticleGame.glyphLayout, centerX - ParticleGame.glyphLayout.width / 2.0f, 945.0f);
		}
		batch.end();
		long currentTime = System.currentTimeMillis();
		// The dialog opens when the dialog setting is on, it has not been dismissed, the platform
		// gamepad flag is set and more than 1200 ms have passed since showTime. Once open,
		// dialogShowing alone keeps it drawn every frame.
		if ((dialogShowing) || (Settings.MOGADialog && !dialogDismissed && Settings.platformGamepadConnected && currentTime - showTime > 1200L)) {
			dontShowCheckBox.setVisible(true);
			dontShowCheckBox.setPosition(1250.0f, 210.0f);
			// Input is handed to stage2 only on the opening frame. Touches then reach only the
			// checkbox until onFirePressed restores the menu multiplexer.
			if (!dialogShowing) {
				Gdx.input.setInputProcessor(stage2);
			}
			dialogShowing = true;
			batch.begin();
			// A platform call picks which frame sprite to draw. The chosen sprite is scaled by 1.5
			// and placed around the design centre.
			if (ParticleGame.platform.isMogaPro()) {
				mogaProSprite.setScale(1.5F);
				mogaProSprite.setPosition(ParticleGame.designWidth / 2.0f - mogaSprite.getWidth() / 2.0f, ParticleGame.designHeight / 2.0f - mogaSprite.getHeight() / 2.0f);
				mogaProSprite.draw(batch);
			} else {
				mogaSprite.setScale(1.5F);
				mogaSprite.setPosition(ParticleGame.designWidth / 2.0f - mogaSprite.getWidth() / 2.0f, ParticleGame.designHeight / 2.0f - mogaSprite.getHeight() / 2.0f);
				mogaSprite.draw(batch);
			}
			// The prompt uses smallFont at scale 1.5 in orange. Scale and colour are restored to
			// 1.0 and white afterwards so other smallFont text is unaffected.
			smallFont.getData().setScale(1.5F);
			smallFont.setColor(Color.ORANGE);
			smallFont.draw(batch, "Press A", 1320.0f, 340.0f);
			smallFont.setColor(Color.WHITE);
			smallFont.getData().setScale(1.0F);
			batch.end();
			batch.begin();
			// stage2 is acted and drawn only while the dialog is open, so the checkbox updates
			// only then.
			stage2.act();
			stage2.draw();
			batch.end();
		}
	}

	/**
	 * The base screen's back callback opens the options screen.
	 */
	@Override
	public final void onBackPressed() {
		goToOptions();
	}

	/**
	 * The order of steps matters here. stage2 is rebuilt before the checkbox is added to it, and
	 * updateScorePanels runs before the multiplexer that references the panel stages.
	 */
	@Override
	public final void show() {
		super.show();
		if (stage2 != null) {
			stage2.dispose();
		}
		// stage2 shares the screen camera, so dialog coordinates use the same design space as the
		// menu.
		stage2 = new Stage(new ExtendViewport(ParticleGame.designWidth, ParticleGame.designHeight, camera));
		// The saved flag can only turn hardcore on here. A false or missing key leaves
		// hardcoreMode as it was.
		if (SaveManager.instance.prefs.getBoolean("hardcoremenu")) {
			hardcoreMode = true;
		}
		updateScorePanels();
		// Processors are tried in order: the panel stages first, then the menu stage, then the
		// controller listener.
		InputMultiplexer inputMultiplexer = new InputMultiplexer(scorePanels[0].stage, scorePanels[1].stage, scorePanels[2].stage, stage, controllerListener);
		Gdx.input.setInputProcessor(inputMultiplexer);
		if (Settings.menuParticlesEnabled) {
			// The menu effect is added to the shared hit-effect list on each show, after the exit
			// methods cleared the pools.
			ParticlePools.hitEffects.add(menuParticleEffect);
		}
		MusicPlayer.playMenuMusic();
		if (Settings.showAds) {
			if (Settings.rumbleEnabled) {
				ParticleGame.platform.setMenuActive(true);
			}
		}
		// The hangar icon is refreshed on each show, since the ad setting can change while the
		// menu is away.
		if (Settings.showAds) {
			hangarButton.setIcon(lockTexture);
		} else {
			hangarButton.setIcon(hardcoreTexture);
		}
		// With a gamepad, focus starts on the shapes button, highlighted through
		// onVerticalStep(0).
		if (Settings.externJoystick || Settings.platformGamepadConnected) {
			onVerticalStep(0);
			index = 0;
		}
		// The style is borrowed from OptionsScreen.instance, so the options screen must have been
		// constructed before the menu is first shown.
		dontShowCheckBox = new CheckBox(" Don't show \n again (B)", OptionsScreen.instance.checkBoxStyle);
		dontShowCheckBox.setPosition(500.0f, 500.0f);
		dontShowCheckBox.setChecked(false);
		dontShowCheckBox.setVisible(false);
		dontShowCheckBox.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				// Both branches save the checkbox state as the MOGADialog setting and play the
				// collect sound. Checked means the dialog stays off on later entries.
				if (dontShowCheckBox.isChecked()) {
					Settings.MOGADialog = false;
					SaveManager.instance.putBoolean("MOGADialog", false);
					SoundEffects.instance.playCollect();
				} else {
					Settings.MOGADialog = true;
					SaveManager.instance.putBoolean("MOGADialog", true);
					SoundEffects.instance.playCollect();
				}
			}
		});
		stage2.addActor(dontShowCheckBox);
		updatePageButtonStyles();
		// One-time benchmark: time how long a burst of particle effects takes to finish
		if (Settings.performanceTestScore == 0L) {
			// 150 iterations each take one orange and one green hit effect, giving 300 effects at
			// (500, 500) for the benchmark.
			for (int i = 0; i < 150; i++) {
				PooledEffect orangeEffect = ParticlePools.orangeHitPool.obtain();
				PooledEffect greenEffect = ParticlePools.greenHitPool.obtain();
				orangeEffect.setPosition(500.0f, 500.0f);
				greenEffect.setPosition(500.0f, 500.0f);
				orangeEffect.setEmittersCleanUpBlendFunction(false);
				greenEffect.setEmittersCleanUpBlendFunction(false);
				ParticlePools.hitEffects.add(orangeEffect);
				ParticlePools.hitEffects.add(greenEffect);
			}
			long startTime = System.currentTimeMillis();
			// Each pass draws every effect with a fixed 0.016 s step, so the elapsed wall time
			// measures how long the device takes to simulate and draw the burst to completion. The
			// loop runs until hitEffects is empty, which also includes the menu effect if it was
			// added above. The 100000 ms cap stops it regardless.
			while (ParticlePools.hitEffects.size > 0) {
				batch.begin();
				ParticlePools.drawEffects(batch, 0.016f);
				batch.end();
				if (System.currentTimeMillis() - startTime > 100000L) {
					break;
				}
			}
			long elapsedTime = System.currentTimeMillis() - startTime;
			SaveManager.instance.putLong("performanceTestScore", elapsedTime);
			Settings.performanceTestScore = elapsedTime;
			// For example, a 4200 ms result turns performanceMode on and saves it, while 5000 ms
			// or more leaves that setting untouched. The score is stored either way, so the zero
			// check above skips the test on later entries.
			if (elapsedTime < 5000L) {
				SaveManager.instance.putBoolean("performanceMode", true);
				Settings.performanceMode = true;
			}
		}
		// Applies the idle styles for the current mode to every mode button and icon.
		if (!hardcoreMode) {
			challengeButton.setStyle(buttonStyle);
			pacifismButton.setStyle(buttonStyle);
			shapesButton.setStyle(buttonStyle);
			multiplayerButton.setStyle(buttonStyle);
			exitButton.setStyle(buttonStyle);
			hangarButton.setStyle(cartButtonStyle);
			controllerButton.setStyle(cartButtonStyle);
			optionsButton.setStyle(cartButtonStyle);
			trophyButton.setStyle(cartButtonStyle);
			shipButton.setStyle(cartButtonStyle);
		} else {
			challengeButton.setStyle(hardcoreButtonStyle);
			pacifismButton.setStyle(hardcoreButtonStyle);
			shapesButton.setStyle(hardcoreButtonStyle);
			multiplayerButton.setStyle(hardcoreButtonStyle);
			exitButton.setStyle(hardcoreButtonStyle);
			hangarButton.setStyle(cartUnhoverStyle);
			controllerButton.setStyle(cartUnhoverStyle);
			optionsButton.setStyle(cartUnhoverStyle);
			trophyButton.setStyle(cartUnhoverStyle);
			shipButton.setStyle(cartUnhoverStyle);
		}
	}

	/**
	 * Left only switches into hardcore mode; before the premium unlock it opens the store screen
	 * instead.
	 */
	@Override
	public final void onLeftInput() {
		if (!hardcoreMode) {
			togglePremium();
		}
	}

	/**
	 * Right only leaves hardcore mode. Outside hardcore it does nothing, so right never reaches
	 * the store path.
	 */
	@Override
	public final void onRightInput() {
		if (hardcoreMode) {
			togglePremium();
		}
	}
}
