/*
 * Runs the game's main menu: four mode buttons, a row of five icon buttons, and three tabs that
 * choose which leaderboard is drawn, all in a normal and a red "hardcore" variant that is saved in
 * preferences. Touch input reaches the buttons through scene2d listeners. Keyboard and gamepad
 * input reach them through the inherited selectButton, selectButtonHorizontal and
 * pressCurrentButton hooks, which treat selectedButton as an index into the stage's actor order.
 * show reads the saved variant, lazily builds six HighscoreTable objects, wires the input
 * multiplexer and may run a one-off particle benchmark. render draws the tinted background, the
 * chosen leaderboard, the stage and a bloom-lit title. The mode buttons set Pong.playScreen.modus
 * and switch screens.
 */
package com.elriren.particle.mainMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.highscore.HighscoreTable;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.units.Energy;
import com.elriren.particle.world.PostProcessorRenderer;
import com.elriren.particle.zutils.WebColors;

public class MainMenuScreen extends MenuScreen {
	/**
	 * Static handle assigned in the constructor, so it points to the most recently constructed
	 * main menu.
	 */
	public static MainMenuScreen instance;

	private TextButton shapesButton;
	private TextButton pacifismButton;
	private TextButton challengeButton;
	private TextButton exitButton;

	private TextButton highscoreTable0Button;
	private TextButton highscoreTable1Button;
	private TextButton highscoreTable2Button;

	public TextButtonStyle hoverStyle;
	public TextButtonStyle unhoverStyle;
	public TextButtonStyle hoverStyleHC;
	public TextButtonStyle unhoverStyleHC;
	public TextButtonStyle templateStyle;
	public TextButtonStyle templateRedStyle;
	public TextButtonStyle templateHoverStyle;
	/**
	 * Index i holds the normal-mode table that is shown when tab i (Shapes, Pacifism, Challenge)
	 * is chosen. Slots stay null until showLeaderboards first runs, and render dereferences every
	 * slot, so show must run before the first frame.
	 */
	public HighscoreTable[] highscoreTables = new HighscoreTable[3];
	/**
	 * Hardcore counterparts of highscoreTables, with the same index-to-tab meaning.
	 */
	public HighscoreTable[] highscoreTablesHC = new HighscoreTable[3];

	private TextButtonStyle highscoreTableUnhoverStyle;
	private TextButtonStyle highscoreTableHoverStyle;

	public float time;

	private Pong game;
	public ParticleEffectPool.PooledEffect menuParticles;
	/**
	 * Shared by two methods. createAndroidButtons uses it as the top of the mode button column,
	 * and render overwrites it every frame with the logo baseline; the buttons keep their
	 * positions because they are placed only once.
	 */
	private float y;

	private MainMenuButton hardcoreSwitchButton;
	private MainMenuButton GPSButton;
	private MainMenuButton optionsButton;
	private MainMenuButton achievementButton;

	private PostProcessorRenderer postProcess;
	
	/**
	 * Chooses the red hardcore styles, the hardcore leaderboards and the hardcore play modes; it
	 * is read from preferences in show and flipped by pressHardcoreSwitchButton.
	 */
	public boolean hardcoreMenu;
	public boolean gamepadConnectedShow;
	private MainMenuButton hangarButton;
	

	public MainMenuScreen(Pong game){
		instance = this;

		this.game = game;

		// The buttons must exist before the addActor calls below. createAndroidButtons also uses
		// the texture fields at the end of the class, which Java initializes before this
		// constructor body runs.
		createAndroidButtons();
		createHighscoreTableSelectButtons();
		// pressCurrentButton numbers these buttons 0 to 11 in exactly this add order, and render
		// finds the highlighted actor with stage.getActors().get(selectedButton). Reordering these
		// calls therefore changes which button each selection index means.
		stage.addActor(shapesButton);
		stage.addActor(pacifismButton);
		stage.addActor(challengeButton);
		stage.addActor(exitButton);
		stage.addActor(highscoreTable0Button);
		stage.addActor(highscoreTable1Button);
		stage.addActor(highscoreTable2Button);
		stage.addActor(hangarButton);

		stage.addActor(hardcoreSwitchButton);
		stage.addActor(GPSButton);
		stage.addActor(optionsButton);
		stage.addActor(achievementButton);

		// The pooled menu effect is obtained once here; show adds it to Particles.particleList
		// only when Options.menuParticles is set.
		menuParticles = Particles.menuParticlePool.obtain();
		menuParticles.setEmittersCleanUpBlendFunction(false);
		menuParticles.setPosition(0, -10);
		
		// The version label is added after the twelve buttons, so it sits behind them in the actor
		// list and outside the indices the selection code uses.
		LabelStyle labelStyle = new LabelStyle(Pong.highscoreFont, Color.WHITE);
		Label versionsLabel = new Label(Pong.VERSION,labelStyle);
		versionsLabel.setPosition(5, 1);
		stage.addActor(versionsLabel);
		
		// Opens on a random tab. setHighscoreTableButtonStyle and render treat any value other
		// than 0 or 1 as tab 2.
		showHighscoreTableNumber = Energy.randomNumber(0, 2);
		setHighscoreTableButtonStyle();
		
		// postprocessor with bloom
		postProcess = new PostProcessorRenderer();
		postProcess.setBloom(true);
	}
	
	/**
	 * The unhover style shows the hover image only on press or pointer-over. The hover style uses
	 * the hover image for every state, so the chosen tab stays highlighted after the pointer
	 * leaves.
	 */
	public void createHighscoreTableSelectButtons(){
		Texture unhoverTexture = Assets.manager.get("highscore/highscoreSelectButton.png");
		Texture hoverTexture = Assets.manager.get("highscore/highscoreSelectButtonHover.png");

		Skin skinLeftFrameButton = new Skin();

		skinLeftFrameButton.add("unhover", unhoverTexture);
		skinLeftFrameButton.add("hover", hoverTexture);

		highscoreTableUnhoverStyle = new TextButtonStyle();
		highscoreTableUnhoverStyle.up = skinLeftFrameButton
				.getDrawable("unhover");
		highscoreTableUnhoverStyle.down = skinLeftFrameButton
				.getDrawable("hover");
		highscoreTableUnhoverStyle.over = skinLeftFrameButton
				.getDrawable("hover");
		highscoreTableUnhoverStyle.font = Pong.highscoreFont;

		highscoreTableHoverStyle = new TextButtonStyle();
		highscoreTableHoverStyle.up = skinLeftFrameButton.getDrawable("hover");
		highscoreTableHoverStyle.down = skinLeftFrameButton.getDrawable("hover");
		highscoreTableHoverStyle.over = skinLeftFrameButton.getDrawable("hover");
		highscoreTableHoverStyle.font = Pong.highscoreFont;

		
		// Tabs are spaced 250 apart from x=100 at y=180, which puts them at x = 100, 350 and 600;
		// xScale of 1 leaves the width unchanged.
		float x = 100;
		float xdiff = 250;
		float y = 180;
		float xScale = 1;
		
		highscoreTable0Button = new TextButton("Shapes",highscoreTableUnhoverStyle);
		highscoreTable0Button.setSize(highscoreTable0Button.getWidth()*xScale, highscoreTable0Button.getHeight());
		highscoreTable0Button.setPosition(xdiff*0 + x, y);
		// touchDown returns true so that scene2d routes the matching touchUp to this listener, and
		// the tab switches on release.
		highscoreTable0Button.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressHighscoreTableButton(0);
			}
		});
		
		highscoreTable1Button = new TextButton("Pacifism",highscoreTableUnhoverStyle);
		highscoreTable1Button.setSize(highscoreTable1Button.getWidth()*xScale, highscoreTable1Button.getHeight());
		highscoreTable1Button.setPosition(xdiff*1 + x, y);
		highscoreTable1Button.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressHighscoreTableButton(1);
			}
		});
		
		highscoreTable2Button = new TextButton("Challenge",highscoreTableUnhoverStyle);
		highscoreTable2Button.setSize(highscoreTable2Button.getWidth()*xScale, highscoreTable2Button.getHeight());
		highscoreTable2Button.setPosition(xdiff*2 + x, y);
		highscoreTable2Button.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressHighscoreTableButton(2);
			}
		});		
	}
	
	/**
	 * This initializer runs before the constructor body, which then replaces the 0 with a random
	 * tab.
	 */
	private int showHighscoreTableNumber =0;
	
	/**
	 * Changes only which leaderboard render draws and how the tabs look; fetching data is left to
	 * showLeaderboards.
	 */
	public void pressHighscoreTableButton(int i){
		showHighscoreTableNumber = i;
		setHighscoreTableButtonStyle();
	}
	
	/**
	 * Exactly one tab gets the hover style, chosen by showHighscoreTableNumber.
	 */
	public void setHighscoreTableButtonStyle(){
		if(showHighscoreTableNumber==0){
			highscoreTable0Button.setStyle(highscoreTableHoverStyle);
			highscoreTable1Button.setStyle(highscoreTableUnhoverStyle);		
			highscoreTable2Button.setStyle(highscoreTableUnhoverStyle);
		}else if(showHighscoreTableNumber==1){
			highscoreTable0Button.setStyle(highscoreTableUnhoverStyle);
			highscoreTable1Button.setStyle(highscoreTableHoverStyle);		
			highscoreTable2Button.setStyle(highscoreTableUnhoverStyle);
		}else{
			highscoreTable0Button.setStyle(highscoreTableUnhoverStyle);
			highscoreTable1Button.setStyle(highscoreTableUnhoverStyle);		
			highscoreTable2Button.setStyle(highscoreTableHoverStyle);
		}
	}
	/**
	 * Horizontal navigation across the lower part of the menu, ids 4 to 11, with wrap-around
	 * written back to selectedButton: stepping left from 4 gives 3, which becomes 11, and stepping
	 * right from 11 gives 12, which becomes 4. The four mode buttons are always reset to the
	 * unhover style of the current variant, so leaving the vertical column clears its highlight.
	 */
	@Override
	public void selectButtonHorizontal(int id){
		if(id<4){
			id=11;
			selectedButton=11;
		}
		if(id>11){
			id = 4;
			selectedButton=4;
		}
		TextButtonStyle setStyle;
		if(hardcoreMenu){
			setStyle = unhoverStyleHC;
		}else{
			setStyle = unhoverStyle;
		}
		
		challengeButton.setStyle(setStyle);
		pacifismButton.setStyle(setStyle);
		shapesButton.setStyle(setStyle);
		exitButton.setStyle(setStyle);
		
		// When Options.externJoystick is set, only the mode buttons above are restyled and the
		// icon row keeps its current styles.
		if(!Options.externJoystick){
			// In hardcore every icon button gets the red template except the one matching the id.
			// For example, id 9 gives hardcoreSwitchButton the hover template, and ids 5 to 7
			// leave all five red.
			if(hardcoreMenu){
				if(id==5){
					hangarButton.setStyle(templateRedStyle);
					hardcoreSwitchButton.setStyle(templateRedStyle);
					GPSButton.setStyle(templateRedStyle);
					optionsButton.setStyle(templateRedStyle);
					achievementButton.setStyle(templateRedStyle);
				}else if(id==6){
					hangarButton.setStyle(templateRedStyle);
					hardcoreSwitchButton.setStyle(templateRedStyle);
					GPSButton.setStyle(templateRedStyle);
					optionsButton.setStyle(templateRedStyle);
					achievementButton.setStyle(templateRedStyle);
				}else if(id==7){
					hangarButton.setStyle(templateRedStyle);
					hardcoreSwitchButton.setStyle(templateRedStyle);
					GPSButton.setStyle(templateRedStyle);
					optionsButton.setStyle(templateRedStyle);
					achievementButton.setStyle(templateRedStyle);
				}else if(id==8){
					hangarButton.setStyle(templateHoverStyle);
					hardcoreSwitchButton.setStyle(templateRedStyle);
					GPSButton.setStyle(templateRedStyle);
					optionsButton.setStyle(templateRedStyle);
					achievementButton.setStyle(templateRedStyle);
				}else if(id==9){
					hangarButton.setStyle(templateRedStyle);
					hardcoreSwitchButton.setStyle(templateHoverStyle);
					GPSButton.setStyle(templateRedStyle);
					optionsButton.setStyle(templateRedStyle);
					achievementButton.setStyle(templateRedStyle);
				}else if(id==10){
					hangarButton.setStyle(templateRedStyle);
					hardcoreSwitchButton.setStyle(templateRedStyle);
					GPSButton.setStyle(templateHoverStyle);
					optionsButton.setStyle(templateRedStyle);
					achievementButton.setStyle(templateRedStyle);
				}else if(id==11){
					hangarButton.setStyle(templateRedStyle);
					hardcoreSwitchButton.setStyle(templateRedStyle);
					GPSButton.setStyle(templateRedStyle);
					optionsButton.setStyle(templateHoverStyle);
					achievementButton.setStyle(templateRedStyle);
				}else if(id==12){
					hangarButton.setStyle(templateRedStyle);
					hardcoreSwitchButton.setStyle(templateRedStyle);
					GPSButton.setStyle(templateRedStyle);
					optionsButton.setStyle(templateRedStyle);
					achievementButton.setStyle(templateHoverStyle);
				}
			}else{
				// In the normal menu, ids 5 to 7 also switch the shown leaderboard through
				// pressHighscoreTableButton(id - 5), so moving across the tabs changes the table
				// at once.
				if(id==5){
					pressHighscoreTableButton(0);
					hangarButton.setStyle(templateStyle);
					hardcoreSwitchButton.setStyle(templateStyle);
					GPSButton.setStyle(templateStyle);
					optionsButton.setStyle(templateStyle);
					achievementButton.setStyle(templateStyle);
				}else if(id==6){
					pressHighscoreTableButton(1);
					hangarButton.setStyle(templateStyle);
					hardcoreSwitchButton.setStyle(templateStyle);
					GPSButton.setStyle(templateStyle);
					optionsButton.setStyle(templateStyle);
					achievementButton.setStyle(templateStyle);
				}else if(id==7){
					pressHighscoreTableButton(2);
					hangarButton.setStyle(templateStyle);
					hardcoreSwitchButton.setStyle(templateStyle);
					GPSButton.setStyle(templateStyle);
					optionsButton.setStyle(templateStyle);
					achievementButton.setStyle(templateStyle);
				}else if(id==8){
					hangarButton.setStyle(templateHoverStyle);
					hardcoreSwitchButton.setStyle(templateStyle);
					GPSButton.setStyle(templateStyle);
					optionsButton.setStyle(templateStyle);
					achievementButton.setStyle(templateStyle);
				}else if(id==9){
					hangarButton.setStyle(templateStyle);
					hardcoreSwitchButton.setStyle(templateHoverStyle);
					GPSButton.setStyle(templateStyle);
					optionsButton.setStyle(templateStyle);
					achievementButton.setStyle(templateStyle);
				}else if(id==10){
					hangarButton.setStyle(templateStyle);
					hardcoreSwitchButton.setStyle(templateStyle);
					GPSButton.setStyle(templateHoverStyle);
					optionsButton.setStyle(templateStyle);
					achievementButton.setStyle(templateStyle);
				}else if(id==11){
					hangarButton.setStyle(templateStyle);
					hardcoreSwitchButton.setStyle(templateStyle);
					GPSButton.setStyle(templateStyle);
					optionsButton.setStyle(templateHoverStyle);
					achievementButton.setStyle(templateStyle);
				}else if(id==12){
					hangarButton.setStyle(templateStyle);
					hardcoreSwitchButton.setStyle(templateStyle);
					GPSButton.setStyle(templateStyle);
					optionsButton.setStyle(templateStyle);
					achievementButton.setStyle(templateHoverStyle);
				}
			}
		}
	}
	
	/**
	 * Vertical navigation over the mode buttons: 0 Shapes, 1 Pacifism, 2 Challenge, 3 Exit. -1
	 * wraps to 3 and 4 wraps to 0, and the wrapped value is stored back in selectedButton. All
	 * five icon buttons are reset to the plain or red template first, so coming back from the icon
	 * row clears any highlight that selectButtonHorizontal left there.
	 */
	@Override
	public void selectButton(int id){
		if(id<0){
			id=3;
			selectedButton=3;
		}
		if(id>3){
			id = 0;
			selectedButton=0;
		}
		
		if(hardcoreMenu){
			
			hardcoreSwitchButton.setStyle(templateRedStyle);
			GPSButton.setStyle(templateRedStyle);
			optionsButton.setStyle(templateRedStyle);
			achievementButton.setStyle(templateRedStyle);
			hangarButton.setStyle(templateRedStyle);

			
			if(id==0){
				challengeButton.setStyle(unhoverStyleHC);
				pacifismButton.setStyle(unhoverStyleHC);
				shapesButton.setStyle(hoverStyleHC);
				exitButton.setStyle(unhoverStyleHC);
			}else if(id==1){
				challengeButton.setStyle(unhoverStyleHC);
				pacifismButton.setStyle(hoverStyleHC);
				shapesButton.setStyle(unhoverStyleHC);
				exitButton.setStyle(unhoverStyleHC);	        		
			}else if(id==2){
				challengeButton.setStyle(hoverStyleHC);
				pacifismButton.setStyle(unhoverStyleHC);
				shapesButton.setStyle(unhoverStyleHC);
				exitButton.setStyle(unhoverStyleHC);	        		
			}else if(id==3){
				challengeButton.setStyle(unhoverStyleHC);
				pacifismButton.setStyle(unhoverStyleHC);
				shapesButton.setStyle(unhoverStyleHC);
				exitButton.setStyle(hoverStyleHC);	      	
			}
		}else{
		
		hardcoreSwitchButton.setStyle(templateStyle);
		GPSButton.setStyle(templateStyle);
		optionsButton.setStyle(templateStyle);
		achievementButton.setStyle(templateStyle);
		hangarButton.setStyle(templateStyle);

		
		if(id==0){
			challengeButton.setStyle(unhoverStyle);
			pacifismButton.setStyle(unhoverStyle);
			shapesButton.setStyle(hoverStyle);
			exitButton.setStyle(unhoverStyle);
			
			hardcoreSwitchButton.setStyle(templateStyle);
			GPSButton.setStyle(templateStyle);
			optionsButton.setStyle(templateStyle);
			achievementButton.setStyle(templateStyle);
		}else if(id==1){
			challengeButton.setStyle(unhoverStyle);
			pacifismButton.setStyle(hoverStyle);
			shapesButton.setStyle(unhoverStyle);
			exitButton.setStyle(unhoverStyle);	  
			
			hardcoreSwitchButton.setStyle(templateStyle);
			GPSButton.setStyle(templateStyle);
			optionsButton.setStyle(templateStyle);
			achievementButton.setStyle(templateStyle);
		}else if(id==2){
			challengeButton.setStyle(hoverStyle);
			pacifismButton.setStyle(unhoverStyle);
			shapesButton.setStyle(unhoverStyle);
			exitButton.setStyle(unhoverStyle);	      
			
			hardcoreSwitchButton.setStyle(templateStyle);
			GPSButton.setStyle(templateStyle);
			optionsButton.setStyle(templateStyle);
			achievementButton.setStyle(templateStyle);
		}else if(id==3){
			challengeButton.setStyle(unhoverStyle);
			pacifismButton.setStyle(unhoverStyle);
			shapesButton.setStyle(unhoverStyle);
			exitButton.setStyle(hoverStyle);	      
		}
		
		}
	}

	/**
	 * Activates the button at selectedButton using the constructor's add order. Indices 0 to 2
	 * start the normal or hardcore mode, 3 exits, 4 to 6 pick a leaderboard tab, 7 opens the
	 * hangar, 8 toggles hardcore, 10 opens options and 11 opens achievements; 9 triggers nothing.
	 */
	@Override
	public void pressCurrentButton() {
		if(selectedButton == 0){
			if(hardcoreMenu){
				pressShapesHardcore();
			}else{
				pressShapes();
			}
		}else if(selectedButton == 1){
			if(hardcoreMenu){
				pressPacifismHardcore();
			}else{
				pressPacifism();
			}
		}else if(selectedButton == 2){
			if(hardcoreMenu){
				pressChallengeHardcore();
			}else{
				pressChallenge();
			}
		}else if(selectedButton == 3){
			pressExitButton();
			// *****highscore table*****
		}else if(selectedButton == 4){
			pressHighscoreTableButton(0);
		}else if(selectedButton == 5){
			pressHighscoreTableButton(1);
		}else if(selectedButton == 6){
			pressHighscoreTableButton(2);
		}else if(selectedButton == 7){
			pressHangarButton();
		}else if(selectedButton == 8){
			pressHardcoreSwitchButton();
		}else if(selectedButton == 9){
		}else if(selectedButton == 10){
			pressOptionsButton();
		}else if(selectedButton == 11){
			pressAchievementButton();
		}
	}
	
	@Override
	public void pressBackButton(){
		
	}

	public void pressExitButton(){
		Gdx.app.exit();
	}

	/**
	 * Each of the six tables is created only while its slot is null, so repeated calls from show
	 * and pressHardcoreSwitchButton reuse the same objects and their stages. The numeric arguments
	 * go straight to the HighscoreTable constructor.
	 */
	public void showLeaderboards(){
		if(highscoreTablesHC[0] == null){
			highscoreTablesHC[0] = new HighscoreTable(6,false);
		}if(highscoreTablesHC[1] == null){
			highscoreTablesHC[1] = new HighscoreTable(5,false);
		}if(highscoreTablesHC[2] == null){
			highscoreTablesHC[2] = new HighscoreTable(3,false);
		}if(highscoreTables[0] == null){
			highscoreTables[0] = new HighscoreTable(4,false);
		}if(highscoreTables[1] == null){
			highscoreTables[1] = new HighscoreTable(2,false);
		}if(highscoreTables[2] == null){
			highscoreTables[2] = new HighscoreTable(1,false);
		}		

		// Fresh data is requested only for the three tables of the active variant; the other three
		// keep whatever they last loaded.
		if(hardcoreMenu){
			highscoreTablesHC[0].requestHighscoreData();
			highscoreTablesHC[1].requestHighscoreData();
			highscoreTablesHC[2].requestHighscoreData();
		}else{
			highscoreTables[0].requestHighscoreData();
			highscoreTables[1].requestHighscoreData();
			highscoreTables[2].requestHighscoreData();
		}
	}
	
	/**
	 * Switches only the three normal-mode tables to all-time; the hardcore tables are left as they
	 * are.
	 */
	@Override
	public void pressRTButton(){
		highscoreTables[0].pressAlltimeButton();
		highscoreTables[1].pressAlltimeButton();
		highscoreTables[2].pressAlltimeButton();
	}
	/**
	 * Switches only the three normal-mode tables to weekly; the hardcore tables are left as they
	 * are.
	 */
	@Override
	public void pressLTButton(){
		highscoreTables[0].pressWeeklyButton();
		highscoreTables[1].pressWeeklyButton();
		highscoreTables[2].pressWeeklyButton();
	}

	@Override
	public void show() {
		super.show();
		
		// This can only turn hardcore on. A stored false leaves the in-memory value as it is, and
		// pressHardcoreSwitchButton keeps that value in step with the preference.
		if(PreferencesClass.instance.prefs.getBoolean("hardcoremenu")){
			hardcoreMenu = true;
		}
		// Must run before the multiplexer is built, because the multiplexer reads the stage of all
		// six tables and a null slot would throw a NullPointerException on the first show.
		showLeaderboards();
		// InputMultiplexer offers each event to its processors in this order and stops at the
		// first that handles it. The leaderboard stages therefore see touches before the menu
		// stage, and inputHandler gets only what is left. All six stages are registered even
		// though render shows only one table.
		InputMultiplexer inputMultiplexer = new InputMultiplexer( this.highscoreTables[0].stage,this.highscoreTables[1].stage,this.highscoreTables[2].stage, this.highscoreTablesHC[0].stage,this.highscoreTablesHC[1].stage,this.highscoreTablesHC[2].stage,stage, inputHandler);
		Gdx.input.setInputProcessor(inputMultiplexer);
		if(Options.menuParticles){
			Particles.particleList.add(menuParticles);
		}
		ColaMusic.playMenuMusic(true);
		hardcoreSwitchButton.setIcon(hcIcon);

		// With a gamepad, selection starts on Shapes, so pressCurrentButton has a valid index from
		// the first frame.
		if(Options.externJoystick){
			selectButton(0);	
			selectedButton = 0;
		}
		
		// Reapplies the tab highlight for showHighscoreTableNumber, which persists across visits
		// to this screen.
		setHighscoreTableButtonStyle();
		
		// The benchmark runs while the stored score is 0. Its result is saved both to preferences
		// and to Options, so later shows skip it whenever it measured at least 1 ms.
		if(Options.performanceTestScore15 == 0L){
			performanceTest();
		}
		
		// Runs after the optional selectButton(0) above, so these unhighlighted styles of the
		// current variant are what the buttons show when the screen opens.
		if(!hardcoreMenu){
			challengeButton.setStyle(unhoverStyle);
			pacifismButton.setStyle(unhoverStyle);
			shapesButton.setStyle(unhoverStyle);
			exitButton.setStyle(unhoverStyle);
			
			hardcoreSwitchButton.setStyle(templateStyle);
			GPSButton.setStyle(templateStyle);
			optionsButton.setStyle(templateStyle);
			achievementButton.setStyle(templateStyle);
			hangarButton.setStyle(templateStyle);
		}else{
			challengeButton.setStyle(unhoverStyleHC);
			pacifismButton.setStyle(unhoverStyleHC);
			shapesButton.setStyle(unhoverStyleHC);
			exitButton.setStyle(unhoverStyleHC);
			
			hardcoreSwitchButton.setStyle(templateRedStyle);
			GPSButton.setStyle(templateRedStyle);
			optionsButton.setStyle(templateRedStyle);
			achievementButton.setStyle(templateRedStyle);
			hangarButton.setStyle(templateRedStyle);
		}
	}
	
	/**
	 * Blocking benchmark that queues 300 hit effects (150 orange, 150 green) at (500,500). It then
	 * draws Particles.particleList back to back until the list is empty or 50,000 ms have passed,
	 * and the score is the wall-clock time in milliseconds.
	 */
	public void performanceTest(){
		for(int i = 0; i < 150;i++){
			ParticleEffectPool.PooledEffect particles1 = Particles.orangeHitParticlePool.obtain();
			ParticleEffectPool.PooledEffect particles2 = Particles.greenHitParticlePool.obtain();
			particles1.setPosition(500, 500);
			particles2.setPosition(500, 500);
			particles1.setEmittersCleanUpBlendFunction(false);
			particles2.setEmittersCleanUpBlendFunction(false);
			Particles.particleList.add(particles1);
			Particles.particleList.add(particles2);
		}
		
		// Each pass advances the particles by a fixed 0.016 s, so every device simulates the same
		// amount of effect time; only how fast those passes run changes, and a lower score means
		// faster hardware.
		long now = System.currentTimeMillis();
		while(Particles.particleList.size>0){
			batch.begin();
			Particles.render(batch,0.016f);
			batch.end();
			long safetyTime = System.currentTimeMillis();
			// Ends the loop after 50 seconds even if the list never empties, which also caps the
			// score near 50,000.
			if(safetyTime-now>50000)break;
		}
		long after = System.currentTimeMillis();
		
		long score = after-now;
		PreferencesClass.instance.setLongKey("performanceTestScore15", score);
		Options.performanceTestScore15 = score;
		// Below 3000 ms, extreme mode is turned on and performance mode off. From 3000 to 4999 ms
		// it is the reverse. At 5000 ms or more neither flag is changed. For example, a score of
		// 4200 takes the second branch.
		if(Options.performanceTestScore15<3000){
			PreferencesClass.instance.setBooleanKey("extremeMode", true);
			Options.extremeMode = true;
			PreferencesClass.instance.setBooleanKey("performanceMode", false);
			Options.androidPerformanceMode = false;
		}else if(Options.performanceTestScore15<5000){
			PreferencesClass.instance.setBooleanKey("extremeMode", false);
			Options.extremeMode = false;	
			PreferencesClass.instance.setBooleanKey("performanceMode", true);
			Options.androidPerformanceMode = true;	
		}
	}

		/**
		 * The menu background is stretched to Pong.width by Pong.height at the origin, and its
		 * origin is set to its centre.
		 */
		@Override
		public void setSpriteBackground() {
			background = Assets.manager.get("background/menubackground.png");
			spriteBackground = new Sprite(background);
			spriteBackground.setSize(Pong.width, Pong.height);
				
			spriteBackground.setOrigin(spriteBackground.getWidth()/2, spriteBackground.getHeight()/2);
			spriteBackground.setPosition(0, 0);
		}

		/**
		 * Milliseconds left to show the gamepad notice once an external joystick is active.
		 * Nothing in this class refills it, so the notice appears once per screen instance.
		 */
		private long gamepadConnectedShowTime = 11000;
	
	@Override
	public void render(float delta) {
		super.render(delta);

		if(Options.externJoystick){
			// delta is in seconds, so it is scaled to milliseconds. At 60 fps each frame removes
			// about 16.7, which gives roughly 660 frames of notice.
			gamepadConnectedShowTime-=1000*delta;
			// The flag is set true on every frame and cleared once the counter goes negative, so
			// after expiry it stays false.
			gamepadConnectedShow = true;
			if(gamepadConnectedShowTime<0){
				gamepadConnectedShow = false;
			}
		}

		batch.setProjectionMatrix(cam.combined);
		
		
		batch.begin();
		// The shared background is tinted red in hardcore and sky blue otherwise.
		if(hardcoreMenu){
			this.spriteBackground.setColor(WebColors.RED.get());
		this.spriteBackground.draw(batch);
		}else{
			this.spriteBackground.setColor(WebColors.SKY_BLUE.get());
			this.spriteBackground.draw(batch);
		}
		
		// A sprite keeps its colour, so it is reset to white so that the tint does not carry over
		// to later draws of the same sprite.
		this.spriteBackground.setColor(Color.WHITE);
		batch.end();
		
		// The weekly and all-time buttons of all six tables are hidden each frame, and then only
		// the pair of the table being drawn is shown. Hidden scene2d actors are neither drawn nor
		// hit, so only that table's buttons react to touches.
		highscoreTables[0].weeklyButton.setVisible(false);
		highscoreTables[0].alltimeButton.setVisible(false);
		highscoreTables[1].weeklyButton.setVisible(false);
		highscoreTables[1].alltimeButton.setVisible(false);
		highscoreTables[2].weeklyButton.setVisible(false);
		highscoreTables[2].alltimeButton.setVisible(false);
		
		
		highscoreTablesHC[0].weeklyButton.setVisible(false);
		highscoreTablesHC[0].alltimeButton.setVisible(false);
		highscoreTablesHC[1].weeklyButton.setVisible(false);
		highscoreTablesHC[1].alltimeButton.setVisible(false);
		highscoreTablesHC[2].weeklyButton.setVisible(false);
		highscoreTablesHC[2].alltimeButton.setVisible(false);
		
		// The variant picks the array and showHighscoreTableNumber picks the index, with any value
		// other than 0 or 1 meaning 2. The chosen table is rendered at (230, 720).
		if(hardcoreMenu){
		if(showHighscoreTableNumber==0){
			highscoreTablesHC[0].weeklyButton.setVisible(true);
			highscoreTablesHC[0].alltimeButton.setVisible(true);
			highscoreTablesHC[0].render(batch,(int)(230), 720);
		}else if(showHighscoreTableNumber==1){
			highscoreTablesHC[1].weeklyButton.setVisible(true);
			highscoreTablesHC[1].alltimeButton.setVisible(true);
			highscoreTablesHC[1].render(batch,(int)(230), 720);
		}else{
			highscoreTablesHC[2].weeklyButton.setVisible(true);
			highscoreTablesHC[2].alltimeButton.setVisible(true);
			highscoreTablesHC[2].render(batch,(int)(230), 720);
		}
		}else{
		if(showHighscoreTableNumber==0){
			highscoreTables[0].weeklyButton.setVisible(true);
			highscoreTables[0].alltimeButton.setVisible(true);
			highscoreTables[0].render(batch,(int)(230), 720);
		}else if(showHighscoreTableNumber==1){
			highscoreTables[1].weeklyButton.setVisible(true);
			highscoreTables[1].alltimeButton.setVisible(true);
			highscoreTables[1].render(batch,(int)(230), 720);
		}else{
			highscoreTables[2].weeklyButton.setVisible(true);
			highscoreTables[2].alltimeButton.setVisible(true);
			highscoreTables[2].render(batch,(int)(230), 720);
		}
		}
		
		
		// Draws every menu button and the version label over the background and leaderboard.
		batch.begin();
		stage.draw();
		batch.end();

		// With a joystick, the selected actor is drawn a second time inside the bloom pass so that
		// it glows. This relies on selectedButton matching the actor's position in the stage.
		if(Options.externJoystick){
			postProcess.begin();
			batch.begin();
			stage.getActors().get(selectedButton).draw(batch, 1);
			batch.end();
			postProcess.end();
		}
		
		// y becomes height/2 + 250, so the title baseline is height/2 + 500 and HARDCORE sits at
		// height/2 + 400. Each line is centred by subtracting half of its measured glyph width
		// from width/2.
		postProcess.begin();
		batch.begin();
		// The scale is set before each setText because the measured width depends on the current
		// scale; the font is left at 0.9 after this block.
		logoFont.getData().setScale(1.2f);
		float x = Pong.width/2f;
		y = Pong.height/2f+250;
		Pong.fontGlyph.setText(logoFont, "PARTICLE SHOOTER");
		logoFont.draw(batch, Pong.fontGlyph, x-Pong.fontGlyph.width/2, y+250);

		logoFont.getData().setScale(0.9f);

		if(hardcoreMenu){
			logoFont.setColor(WebColors.ORANGE_RED.get());
			Pong.fontGlyph.setText(logoFont, "HARDCORE");
			logoFont.draw(batch, Pong.fontGlyph, x-Pong.fontGlyph.width/2, y+150);
			// Restores white so that later draws with logoFont are not orange-red.
			logoFont.setColor(Color.WHITE);
		}
		
		batch.end();
		postProcess.end();
		// The superclass particles are drawn after the title, on top of it.
		super.renderParticles(delta);

		// back key exits
		if(Gdx.input.isKeyPressed(Keys.BACK)){
			Gdx.app.exit();
		}
		
		
		batch.begin();
		if(gamepadConnectedShow){
			// The notice is centred horizontally on width/2 at a fixed baseline of 945.
			Pong.fontGlyph.setText(font, "Gamepad detected. Gamepad configuration accessible in the options menu.");
			Pong.hcFont.draw(batch, Pong.fontGlyph, x-Pong.fontGlyph.width/2, 945);
		}

		batch.end();
	}
	
	/**
	 * Leaves for the play screen in mode 1. The menu first stops receiving controller events, then
	 * the select sound plays and the active effects are cleared. modus is set before setScreen;
	 * the other values used here are 2 Pacifism, 4 Shapes, 3/5/6 for the hardcore
	 * Challenge/Pacifism/Shapes and 99 for pressDebug.
	 */
	public void pressChallenge(){
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Particles.resetAllEffects(true);
		Pong.playScreen.modus = 1;
		game.setScreen(Pong.playScreen);
	}

	/**
	 * Same hand-off as pressChallenge, but with play mode 3.
	 */
	public void pressChallengeHardcore(){
		Particles.resetAllEffects(true);
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Pong.playScreen.modus = 3;
		game.setScreen(Pong.playScreen);
	}

	public void pressPacifismHardcore(){
		Particles.resetAllEffects(true);
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Pong.playScreen.modus = 5;
		game.setScreen(Pong.playScreen);
	}
	
	public void pressShapesHardcore(){
		Particles.resetAllEffects(true);
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Pong.playScreen.modus = 6;
		game.setScreen(Pong.playScreen);
	}
	
	public void pressPacifism(){
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Particles.resetAllEffects(true);
		Pong.playScreen.modus = 2;
		game.setScreen(Pong.playScreen);
	}

	public void pressShapes(){
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Pong.playScreen.modus = 4;
		game.setScreen(Pong.playScreen);
	}	

	public void pressDebug(){
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Particles.resetAllEffects(true);
		Pong.playScreen.modus = 99;
		game.setScreen(Pong.playScreen);
	}
	


	/**
	 * Builds every button style and button. The shared style serves the three mode buttons and
	 * Exit. The hover styles use the hover image even in the up state, which is how keyboard and
	 * gamepad selection is drawn without a pointer. The HC variants differ only in using
	 * Pong.hcFont.
	 */
	public void createAndroidButtons(){
		font.getData().setScale(1f);

		TextureAtlas atlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
		Skin skin = new Skin();
		skin.addRegions(atlas);
		TextButtonStyle style = new TextButtonStyle();
		style.up = skin.getDrawable("MenuButtonUnhover");
		style.down = skin.getDrawable("MenuButtonHover");
		style.over = skin.getDrawable("MenuButtonHover");
		style.font = font;
		
		hoverStyle = new TextButtonStyle();
		hoverStyle.up = skin.getDrawable("MenuButtonHover");
		hoverStyle.down = skin.getDrawable("MenuButtonHover");
		hoverStyle.over = skin.getDrawable("MenuButtonHover");
		hoverStyle.font = font;
		
		unhoverStyle = new TextButtonStyle();
		unhoverStyle.up = skin.getDrawable("MenuButtonUnhover");
		unhoverStyle.down = skin.getDrawable("MenuButtonHover");
		unhoverStyle.over = skin.getDrawable("MenuButtonHover");
		unhoverStyle.font = font;

		hoverStyleHC = new TextButtonStyle();
		hoverStyleHC.up = skin.getDrawable("MenuButtonHover");
		hoverStyleHC.down = skin.getDrawable("MenuButtonHover");
		hoverStyleHC.over = skin.getDrawable("MenuButtonHover");
		hoverStyleHC.font = Pong.hcFont;
		
		unhoverStyleHC = new TextButtonStyle();
		unhoverStyleHC.up = skin.getDrawable("MenuButtonUnhover");
		unhoverStyleHC.down = skin.getDrawable("MenuButtonHover");
		unhoverStyleHC.over = skin.getDrawable("MenuButtonHover");
		unhoverStyleHC.font = Pong.hcFont;
		
		    // The plain textures are wrapped in sprites and stored in skins so that getDrawable
		    // can hand them out as drawables. This yields the three icon-row styles: plain, red
		    // and hover.
		    Sprite cartSprite = new Sprite(template);
	        
	        Skin cartSkin = new Skin();
	        cartSprite.setScale(1);
	        cartSkin.add("cart", cartSprite);
	        
	        Sprite cartSpriteRed = new Sprite(templateRed);
	        
	        Skin cartSkinRed = new Skin();
	        cartSpriteRed.setScale(1);
	        cartSkinRed.add("cart", cartSpriteRed);
	        
	        Sprite cartSpriteHover = new Sprite(templateHover);
	        
	        Skin cartSkinHover = new Skin();
	        cartSpriteHover.setScale(1);
	        cartSkinHover.add("cartHover", cartSpriteHover);
		
	        if(hardcoreMenu){
	        	style.font = Pong.hcFont;
	        }
	        
	        templateStyle = new TextButtonStyle();
			templateStyle.up = cartSkin.getDrawable("cart");
			templateStyle.down = cartSkinHover.getDrawable("cartHover");
			templateStyle.over = cartSkinHover.getDrawable("cartHover");
			templateStyle.font = font;
	        
			templateRedStyle = new TextButtonStyle();
			templateRedStyle.up = cartSkinRed.getDrawable("cart");
			templateRedStyle.down = cartSkinHover.getDrawable("cartHover");
			templateRedStyle.over = cartSkinHover.getDrawable("cartHover");
			templateRedStyle.font = font;
			
			templateHoverStyle = new TextButtonStyle();
			templateHoverStyle.up = cartSkinHover.getDrawable("cartHover");
			templateHoverStyle.down = cartSkinHover.getDrawable("cartHover");
			templateHoverStyle.over = cartSkinHover.getDrawable("cartHover");
			templateHoverStyle.font = font;
			
		// The mode buttons are enlarged by 1.3 through setSize. The column is centred on x =
		// width/2 + 535, starts at y = height/2 + 125 and steps 75 between rows.
		float scaleX = 1.3f;
		float scaleY = 1.3f;
		

		float buttonDistance = 75;
		
		y = Pong.height/2f+125;
		float x = Pong.width/2f+535;
		
		// Shapes is centred on the column at y. Pacifism sits 150 lower and 100 further left, and
		// Challenge 300 lower and 200 left, so the buttons form a slant.
		shapesButton = new TextButton("Shapes", style);
		shapesButton.setSize(shapesButton.getWidth()*scaleX, shapesButton.getHeight()*scaleY);
		shapesButton.setX(x-shapesButton.getWidth()/2+0);
		shapesButton.setY(y-0*buttonDistance);
		shapesButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Gameplay music starts already on press, before touchUp leaves the menu.
				ColaMusic.playGameplayMusic(1,true);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				if(!hardcoreMenu){
					pressShapes();
				}else{
					pressShapesHardcore();
				}
			}
		});

		pacifismButton = new TextButton("Pacifism", style);
		pacifismButton.setSize(pacifismButton.getWidth()*scaleX, pacifismButton.getHeight()*scaleY);
		pacifismButton.setX(x-pacifismButton.getWidth()/2-100);
		pacifismButton.setY(y-2*buttonDistance);
		pacifismButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if(Options.music){
					ColaMusic.playGameplayMusic(1,true);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				if(!hardcoreMenu){
					pressPacifism();
				}else{
					pressPacifismHardcore();
				}
			}
		});

		challengeButton = new TextButton("Challenge", style);
		challengeButton.setSize(challengeButton.getWidth()*scaleX, challengeButton.getHeight()*scaleY);
		challengeButton.setX(x-challengeButton.getWidth()/2-200);
		challengeButton.setY(y-4*buttonDistance);
		challengeButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				if(Options.music){
					ColaMusic.playGameplayMusic(1,true);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				if(!hardcoreMenu){
					pressChallenge();
				}else{
					pressChallengeHardcore();
				}
			}
		});
		
		// Exit is shrunk to 0.7 and placed 5.5×75 − 10 = 402.5 below y and 240 left of the column.
		exitButton = new TextButton("Exit", style);
		exitButton.setSize(exitButton.getWidth()*0.7f, exitButton.getHeight()*0.7f);
		exitButton.setX(x-exitButton.getWidth()/2-240);
		exitButton.setY(y-5.5f*buttonDistance+10);
		exitButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressExitButton();
			}
		});
		
		// The icon row is centred on y = 88 at x = 1000 (hangar), 1200 (hardcore), 1400
		// (controller), 1600 (options) and 1800 (achievements); each button is centred by
		// subtracting half its width.
		float height2 = 88;
		achievementButton = new MainMenuButton("", templateStyle, trophy);
		achievementButton.setX(1800-achievementButton.getWidth()/2);
		achievementButton.setY(height2-achievementButton.getHeight()/2);
		achievementButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressAchievementButton();
			}
		});
		
		optionsButton = new MainMenuButton("", templateStyle, optionsWheel);
		optionsButton.setX(1600-optionsButton.getWidth()/2);
		optionsButton.setY(height2-optionsButton.getHeight()/2);
		optionsButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressOptionsButton();
			}
		});
		
		
		// The style follows the current hardcoreMenu, but show and pressHardcoreSwitchButton
		// restyle this button later regardless.
		hardcoreSwitchButton = null;
		
		if(hardcoreMenu){
			hardcoreSwitchButton = new MainMenuButton("", templateRedStyle, hcIcon);
		}else{
			hardcoreSwitchButton = new MainMenuButton("", templateStyle, hcIcon);
		}
		hardcoreSwitchButton.setX(1200-hardcoreSwitchButton.getWidth()/2);
		hardcoreSwitchButton.setY(height2-hardcoreSwitchButton.getHeight()/2);
		hardcoreSwitchButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressHardcoreSwitchButton();
			}
		});
		
		Texture controllerIcon = Assets.manager.get("mainMenu/controller.png");
		GPSButton = new MainMenuButton("", templateStyle,controllerIcon);
		GPSButton.setX(1400-GPSButton.getWidth()/2);
		GPSButton.setY(height2-GPSButton.getHeight()/2);
		// The controller button consumes touches, but its release does nothing.
		GPSButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
			}
		});
		
		Texture shipIcon = Assets.manager.get("mainMenu/ship.png");
		hangarButton = new MainMenuButton("", templateStyle,shipIcon);
		hangarButton.setX(1000-hangarButton.getWidth()/2);
		hangarButton.setY(height2-hangarButton.getHeight()/2);
		hangarButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {   
				pressHangarButton();
			}
		});
		
	}
	
	/**
	 * Records "MainMenu" on Pong.achievementsScreen.previousScreen before switching to the hangar
	 * screen.
	 */
	public void pressHangarButton(){
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Particles.resetAllEffects(true);
		Pong.achievementsScreen.previousScreen = "MainMenu";
		game.setScreen(Pong.hangarScreen);		
	}
	
	/**
	 * Toggles the variant: it saves the preference, resets all nine buttons to the unhighlighted
	 * styles of the new variant and calls showLeaderboards so that the new variant's three tables
	 * fetch data.
	 */
	public void pressHardcoreSwitchButton(){
		if(hardcoreMenu){
			PreferencesClass.instance.setBooleanKey("hardcoremenu",false);
			hardcoreMenu = false;
			
			challengeButton.setStyle(unhoverStyle);
			pacifismButton.setStyle(unhoverStyle);
			shapesButton.setStyle(unhoverStyle);
			exitButton.setStyle(unhoverStyle);
			
			hardcoreSwitchButton.setStyle(templateStyle);
			GPSButton.setStyle(templateStyle);
			optionsButton.setStyle(templateStyle);
			achievementButton.setStyle(templateStyle);
			hangarButton.setStyle(templateStyle);
			showLeaderboards();
		}else{
			hardcoreMenu = true;
			
			PreferencesClass.instance.setBooleanKey("hardcoremenu",true);
			challengeButton.setStyle(unhoverStyleHC);
			pacifismButton.setStyle(unhoverStyleHC);
			shapesButton.setStyle(unhoverStyleHC);
			exitButton.setStyle(unhoverStyleHC);
			
			hardcoreSwitchButton.setStyle(templateRedStyle);
			GPSButton.setStyle(templateRedStyle);
			optionsButton.setStyle(templateRedStyle);
			achievementButton.setStyle(templateRedStyle);
			hangarButton.setStyle(templateRedStyle);
			showLeaderboards();
		}
		ColaSound.instance.playSelect();
	}
	
	/**
	 * Opens the options screen, then detaches the menu's controller listener, plays the select
	 * sound and clears the effects.
	 */
	public void pressOptionsButton(){
		game.setScreen(Pong.optionsScreen);		
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Particles.resetAllEffects(true);
	}
	
	public void pressAchievementButton(){
		Controllers.removeListener(inputHandler);
		ColaSound.instance.playSelect();
		Particles.resetAllEffects(true);
		Pong.achievementsScreen.previousScreen = "MainMenu";
		game.setScreen(Pong.achievementsScreen);
	}
	
	@Override
	public void pressXButton(){
		pressOptionsButton();
	}
	
	@Override
	public void pressYButton(){
		pressAchievementButton();
	}
	
	/**
	 * Left enters hardcore only from the normal menu and right leaves it only from hardcore, so
	 * repeated presses in one direction do not flip back.
	 */
	@Override
	public void pressLeftButton(){
		if(!hardcoreMenu){
			pressHardcoreSwitchButton();
		}
	}
	
	@Override
	public void pressRightButton(){
		if(hardcoreMenu){
			pressHardcoreSwitchButton();
		}
	}
	

	@Override
	public void dispose(){
		batch.dispose();
		font.dispose();
		stage.dispose();
	}

	/**
	 * These initializers run at construction, before the constructor body uses them. Every path
	 * must already be loaded in Assets.manager, or get throws.
	 */
	public Texture trophy = Assets.manager.get("achievements/trophyMenu.png");
	public Texture optionsWheel = Assets.manager.get("options/optionsWheel.png");
	public Texture template = Assets.manager.get("mainMenu/menuTemplate.png");
	public Texture templateRed = Assets.manager.get("mainMenu/menuTemplateRed.png");
	public Texture templateHover = Assets.manager.get("mainMenu/menuTemplateHover.png");
	public Texture hcIcon = Assets.manager.get("mainMenu/hc.png");
	public Texture bannerIcon = Assets.manager.get("mainMenu/banner.png");
	public Texture crownIcon = Assets.manager.get("mainMenu/crown.png");
	public Texture lockIcon = Assets.manager.get("mainMenu/lock.png");
}
