/*
 * Builds and drives a ship hangar menu screen: six ship buttons in a two-row grid, a Back button,
 * and an Unlock and a Select button that share one spot. Touch listeners and controller navigation
 * both lead into pressShipButton, which records the highlighted ship and then refreshes the button
 * styles and which bottom button shows. setUnlockOrSelectButton always ends by checking whether
 * the unlock price can be paid. Unlocking takes energy and red energy from the shared
 * PreferencesClass balances and saves flags; selecting writes the ship index to the "ship"
 * preference and returns to the main menu. Each frame, render draws the background, the stage, a
 * bloomed copy of the highlighted button, ship sprites, additively blended energy icons and stat
 * text.
 */
package com.elriren.particle.mainMenu;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.audio.ColaSound;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.options.Options;
import com.elriren.particle.world.PostProcessorRenderer;
import com.elriren.particle.zutils.WebColors;

import java.text.DecimalFormat;

public class HangarScreen extends MenuScreen {
	 /**
	  * Loaded from the shared AssetManager when the class initialises, so these textures must
	  * finish loading before HangarScreen is first referenced, because get fails for assets that
	  * are not yet loaded. Texture n here matches ship button n.
	  */
	 public static Texture corma0Texture = Assets.manager.get("ships/ship1.png");
	 public static Texture corma1Texture = Assets.manager.get("ships/ship2.png");
	 public static Texture corma2Texture = Assets.manager.get("ships/ship4.png");
	 public static Texture corma3Texture = Assets.manager.get("ships/ship5.png");
	 public static Texture corma4Texture = Assets.manager.get("ships/ship7.png");
	 public static Texture corma5Texture = Assets.manager.get("ships/ship8.png");
 
     /**
      * Unlock prices in regular energy; ships 3 to 5 also cost red energy (the Red fields).
      * setUnlockButtonTouchable compares the balances with these, pressUnlockButton subtracts them
      * and render prints them, so changing a value here updates all three uses.
      */
     public static int ship0costs = 0;
     public static int ship1costs = 1000;
     public static int ship2costs = 2500;
     public static int ship3costs = 5000;
     public static int ship3costsRed = 250;     
     public static int ship4costs = 7500;
     public static int ship4costsRed = 1000;
     public static int ship5costs = 15000;
     public static int ship5costsRed = 5000;     
     /**
      * Ship highlighted on this screen; it changes on every ship press but is written to
      * preferences only when Select succeeds.
      */
     public static int selectedShipNumber = 0;
     /**
      * Mirrors the ship stored under the "ship" preference; it is updated only when Select
      * persists an unlocked ship.
      */
     public static int choosenShipNumber = 0;
	 private TextButton ship0Button;
	 private TextButton ship1Button;
	 private TextButton ship2Button;
	 private TextButton ship3Button;
	 private TextButton ship4Button;
	 private TextButton ship5Button;
     private Sprite ship0Sprite;	
     private Sprite ship1Sprite;
     private Sprite ship2Sprite;
     private Sprite ship3Sprite;
     private Sprite ship4Sprite;
     private Sprite ship5Sprite;
 	 /**
 	  * Energy icons drawn with additive blending in render: energySprite sits next to regular
 	  * energy amounts and energySpriteRed next to red energy amounts.
 	  */
 	 public Texture energyTexture = Assets.manager.get("ships/energy.png");
 	 public Sprite energySprite = new Sprite(energyTexture);
	 public Texture energyTextureRed = Assets.manager.get("ships/energy_hc.png");
	 public Sprite energySpriteRed = new Sprite(energyTextureRed);
     /**
      * Taken from Pong.width at construction; the bottom menu buttons are placed relative to it.
      */
     private float width = Pong.width;
     private TextButton unlockButton;   
     private TextButton selectShipButton;
     /**
      * unhoverStyle is the normal look of a ship button and hoverStyle marks the highlighted one;
      * setShipChooseRegisterButtonStyles swaps them.
      */
     private TextButton.TextButtonStyle unhoverStyle;
     private TextButton.TextButtonStyle hoverStyle; 
     public DecimalFormat currencyFormatter;
     private Pong game;
	 private PostProcessorRenderer postProcess;     

	 public HangarScreen(Pong game){
		 this.game=game;   
		 // The ship buttons are added to the stage before the menu buttons, so ship buttons 0 to 5
		 // come before Back, Unlock and Select in the actor list; render fetches the highlighted
		 // button by that index.
		 createshipSelectButtons(); 
		 createMenuButtons();
		 // Only textures are set here; render sets each sprite's position every frame by centring
		 // it on its button. Only ship 0 is scaled to 1.5, and because a new Sprite's origin is
		 // its centre, the scaled image stays centred.
		 ship0Sprite = new Sprite(corma0Texture);
		 ship0Sprite.setScale(1.5f);
		 ship1Sprite = new Sprite(corma1Texture);
		 ship1Sprite.setScale(1.0f);
		 ship2Sprite = new Sprite(corma2Texture);	
		 ship2Sprite.setScale(1.0f);
		 ship3Sprite = new Sprite(corma3Texture);
		 ship3Sprite.setScale(1.0f);
		 ship4Sprite = new Sprite(corma4Texture);		 
		 ship4Sprite.setScale(1.0f);
		 ship5Sprite = new Sprite(corma5Texture);		 
		 ship5Sprite.setScale(1.0f);		 
		 // Both fields start at the saved ship, so the screen opens with the current ship
		 // highlighted.
		 selectedShipNumber = PreferencesClass.instance.prefs.getInteger("ship");
		 choosenShipNumber = PreferencesClass.instance.prefs.getInteger("ship");
		 currencyFormatter = new DecimalFormat();
		 postProcess = new PostProcessorRenderer();
		 postProcess.setBloom(true);	
		 // Clears the inherited verticalControl flag; moving between ships goes through
		 // selectButtonHorizontal.
		 verticalControl = false;		 
	 }

	 /**
	  * Runs each time the screen is entered and reads the saved ship again, so a ship that was
	  * highlighted but not selected on an earlier visit is dropped.
	  */
	 public void show(){
		 super.show();
		 selectedShipNumber = PreferencesClass.instance.prefs.getInteger("ship");
		 choosenShipNumber = PreferencesClass.instance.prefs.getInteger("ship");
		 // selectedButton must equal the ship index, because render draws the stage actor at that
		 // index through the bloom pass.
		 selectedButton = selectedShipNumber;
		 setShipChooseRegisterButtonStyles();
		 setUnlockOrSelectButton(); 
		 // selectButton has an empty body here, so with an external joystick this branch only sets
		 // selectedButton to the same ship again.
		 if (Options.externJoystick){
			 selectButton(0);
			 selectedButton = selectedShipNumber;
		 }
	 }
	 /**
	  * Left empty, so selecting by id does nothing on this screen; ships are highlighted only
	  * through pressShipButton.
	  */
	 public void selectButton(int id){
		 
	 }	 
	 /**
	  * Wraps stepping across the six ships: any id below 0 becomes 5 and any id above 5 becomes 0.
	  * For example, moving left from ship 0 passes -1 and lands on ship 5, and moving right from
	  * ship 5 passes 6 and lands on ship 0. pressShipButton then sets selectedButton again to the
	  * same value.
	  */
	 public void selectButtonHorizontal(int id){
		 if (id<0){
			 id=5;
			 selectedButton = 5;
		 }		 
		 if (id>5){
			 id=0;
			 selectedButton = 0;
		 }
		 pressShipButton(id);
	 }
	 
	 /**
	  * Acts for the bottom button of the current ship. Unlock takes priority when it is both
	  * visible and touchable. When Unlock is visible but disabled because the balance is short,
	  * setUnlockOrSelectButton has hidden Select, so the press does nothing.
	  */
	 public void pressCurrentButton(){
		 if (unlockButton.isTouchable() && unlockButton.isVisible()){
			 pressUnlockButton();
		 }
		 else if (selectShipButton.isVisible()){
			 pressSelectShipButton();
		 }		 
	 }
	 
	 
	 /**
	  * Enables the unlock button and draws it white only when the balances cover the highlighted
	  * ship's price; otherwise it disables the button and greys it. Ships 1 and 2 need only
	  * regular energy, while ships 3 to 5 need both currencies. Example: with energy 3000 and red
	  * energy 100, ship 2 (2500) is enabled and ship 3 (5000 and 250) is disabled. Ship 0 and any
	  * other number leave the button's current state unchanged.
	  */
	 public void setUnlockButtonTouchable(){
		
		 if (selectedShipNumber == 0){

		 }
		 else if (selectedShipNumber == 1){
			 if (PreferencesClass.instance.energy  < ship1costs){
				 unlockButton.setTouchable(Touchable.disabled);
				 unlockButton.setColor(Color.GRAY);				 
			 }
			 else {
				 unlockButton.setTouchable(Touchable.enabled);
				 unlockButton.setColor(Color.WHITE);				 
			 }
		 }
		 else if (selectedShipNumber == 2){
			 if (PreferencesClass.instance.energy  < ship2costs){
				 unlockButton.setTouchable(Touchable.disabled);
				 unlockButton.setColor(Color.GRAY);				 
			 }
			 else {
				 unlockButton.setTouchable(Touchable.enabled);
				 unlockButton.setColor(Color.WHITE);				 
			 }
		 }
		 else if (selectedShipNumber == 3){
			 if (PreferencesClass.instance.energy  < ship3costs || PreferencesClass.instance.redEnergy  < ship3costsRed){
				 unlockButton.setTouchable(Touchable.disabled);
				 unlockButton.setColor(Color.GRAY);				 
			 }
			 else {
				 unlockButton.setTouchable(Touchable.enabled);
				 unlockButton.setColor(Color.WHITE);				 
			 }
		 }
		 else if (selectedShipNumber == 4){
			 if (PreferencesClass.instance.energy  < ship4costs || PreferencesClass.instance.redEnergy  < ship4costsRed){
				 unlockButton.setTouchable(Touchable.disabled);
				 unlockButton.setColor(Color.GRAY);				 
			 }
			 else {
				 unlockButton.setTouchable(Touchable.enabled);
				 unlockButton.setColor(Color.WHITE);				 
			 }
		 }	
		 else if (selectedShipNumber == 5){
			 if (PreferencesClass.instance.energy  < ship5costs || PreferencesClass.instance.redEnergy  < ship5costsRed){
				 unlockButton.setTouchable(Touchable.disabled);
				 unlockButton.setColor(Color.GRAY);				 
			 }
			 else {
				 unlockButton.setTouchable(Touchable.enabled);
				 unlockButton.setColor(Color.WHITE);				 
			 }
		 }			 
	 }

	 
	 /**
	  * Shows Unlock by default and switches to Select when the highlighted ship's unlock flag in
	  * Options is set. Both buttons sit at the same spot, so one replaces the other. A number
	  * outside 0 to 5 leaves Unlock showing.
	  */
	 public void setUnlockOrSelectButton(){
         unlockButton.setVisible(true);
         selectShipButton.setVisible(false);
		 if (selectedShipNumber == 0){
        	 if (Options.ship0unlocked==true){
        		 unlockButton.setVisible(false);
        		 selectShipButton.setVisible(true);
        	 }		
		 }
		 else if (selectedShipNumber ==1){
        	 if (Options.ship1unlocked==true){
        		 unlockButton.setVisible(false);
        		 selectShipButton.setVisible(true);
        	 }
		 }	
		 else if (selectedShipNumber ==2){
        	 if (Options.ship2unlocked==true){
        		 unlockButton.setVisible(false);
        		 selectShipButton.setVisible(true);
        	 }
		 }
		 else if (selectedShipNumber ==3){
        	 if (Options.ship3unlocked==true){
        		 unlockButton.setVisible(false);
        		 selectShipButton.setVisible(true); 
        	 }
		 }
		 else if (selectedShipNumber ==4){
        	 if (Options.ship4unlocked==true){
        		 unlockButton.setVisible(false);
        		 selectShipButton.setVisible(true);  
        	 }             	 
		 }
		 else if (selectedShipNumber ==5){
        	 if (Options.ship5unlocked==true){
        		 unlockButton.setVisible(false);
        		 selectShipButton.setVisible(true);  
        	 }             	 
		 }		 
		 // Reached whichever branch ran, so the unlock button's touchable state and colour are
		 // refreshed after every highlight change.
		 setUnlockButtonTouchable();
	 }
  
	/**
	 * Both styles share one Skin built from two textures. unhoverStyle shows the hover texture
	 * only while the button is pressed or under the pointer; hoverStyle shows it all the time.
	 */
	public void createshipSelectButtons() {
		Texture unhoverTexture = Assets.manager.get("highscore/highscoreSelectButton.png");
		Texture hoverTexture = Assets.manager.get("highscore/highscoreSelectButtonHover.png");
		Skin skinLeftFrameButton = new Skin();
		skinLeftFrameButton.add("unhover", unhoverTexture);
		skinLeftFrameButton.add("hover", hoverTexture);

		unhoverStyle = new TextButton.TextButtonStyle();
		unhoverStyle.up = skinLeftFrameButton.getDrawable("unhover");
		unhoverStyle.down = skinLeftFrameButton.getDrawable("hover");
		unhoverStyle.over = skinLeftFrameButton.getDrawable("hover");
		unhoverStyle.font = Pong.highscoreFont;

		hoverStyle = new TextButton.TextButtonStyle();
		hoverStyle.up = skinLeftFrameButton.getDrawable("hover");
		hoverStyle.down = skinLeftFrameButton.getDrawable("hover");
		hoverStyle.over = skinLeftFrameButton.getDrawable("hover");
		hoverStyle.font = Pong.highscoreFont;
		
		
		 // Grid layout: three columns centred on the middle of the screen and offset by xdiff
		 // (-450, 0, +450), with the first row at y 800 and the second at y 400. Each button is
		 // its natural texture size times 1.5.
		 float xdiff=450;		
		 float y=800;
		 float xScale=1.5f;
		  
		 ship0Button = new TextButton("", unhoverStyle);
		 ship0Button.setSize(ship0Button.getWidth() * xScale, ship0Button.getHeight() * xScale);
		 // X centres the button on Pong.width/2 and then shifts it by the column offset; for
		 // example, the left column sits at width/2 - buttonWidth/2 - 450.
		 ship0Button.setPosition(Pong.width/2-ship0Button.getWidth()/2-xdiff*1, y);
		 ship0Button.addListener(new InputListener(){

			// Returning true from touchDown makes scene2d deliver the matching touchUp, which
			// performs the press; every button on this screen uses this pattern.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				pressShipButton(0);					
			}
		 });
		 stage.addActor(ship0Button);
		 
		 ship1Button = new TextButton("", unhoverStyle);
		 ship1Button.setSize(ship1Button.getWidth() * xScale, ship1Button.getHeight() * xScale);
		 ship1Button.setPosition(Pong.width/2-ship1Button.getWidth()/2+xdiff*0, y);
		 ship1Button.addListener(new InputListener(){

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
			return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				pressShipButton(1);							}
			});
		 stage.addActor(ship1Button);		 
		 
		 ship2Button = new TextButton("", unhoverStyle);
		 ship2Button.setSize(ship2Button.getWidth() * xScale, ship2Button.getHeight() * xScale);
		 ship2Button.setPosition(Pong.width/2-ship2Button.getWidth()/2+xdiff*1, y);
		 ship2Button.addListener(new InputListener(){

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
			return true;
		 }

			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				pressShipButton(2);								
			}
		 });
		 stage.addActor(ship2Button);
		 
		 // Second row: only y changes, while xdiff and xScale are set to the same values again.
		 xdiff=450;		
	     y=400;
	     xScale=1.5f;
	      
		 ship3Button = new TextButton("", unhoverStyle);
		 ship3Button.setSize(ship3Button.getWidth() * xScale, ship3Button.getHeight() * xScale);
		 ship3Button.setPosition(Pong.width/2-ship3Button.getWidth()/2-xdiff*1, y);
		 ship3Button.addListener(new InputListener(){

		 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
		 return true;
		 }
							
		 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
			 pressShipButton(3);	 
		 }
		 });
		 stage.addActor(ship3Button);
		 
		 ship4Button = new TextButton("", unhoverStyle);
		 ship4Button.setSize(ship4Button.getWidth() * xScale, ship4Button.getHeight() * xScale);
		 ship4Button.setPosition(Pong.width/2-ship4Button.getWidth()/2+xdiff*0, y);
		 ship4Button.addListener(new InputListener(){

		 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
		 return true;
		 }
		 
		 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
			 pressShipButton(4);	 
		 }
		 });
		 stage.addActor(ship4Button);		 
		 
		 ship5Button = new TextButton("", unhoverStyle);
		 ship5Button.setSize(ship5Button.getWidth() * xScale, ship5Button.getHeight() * xScale);
		 ship5Button.setPosition(Pong.width/2-ship5Button.getWidth()/2+xdiff*1, y);
		 ship5Button.addListener(new InputListener(){

		 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
		 return true;
		 }
		 
		 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
			 pressShipButton(5);	 
		 }
		 });
		 stage.addActor(ship5Button);		 		 
	}
	 
	/**
	 * Single entry point for highlighting a ship, used by touch and by horizontal navigation. It
	 * changes only the highlight and saves nothing until Select is pressed. Styles are refreshed
	 * before the bottom buttons, and both read the new selectedShipNumber.
	 */
	public void pressShipButton(int shipNumber) {
		selectedButton = shipNumber;
		selectedShipNumber=shipNumber;
		setShipChooseRegisterButtonStyles();
		setUnlockOrSelectButton();
	}
	 
	/**
	 * Saves the highlighted ship under the "ship" preference only if its unlock flag is set;
	 * otherwise nothing is stored. Either way it plays the select sound when sound is on and
	 * returns to the main menu.
	 */
	public void pressSelectShipButton() {
		if (selectedShipNumber==5){
      	   if (Options.ship5unlocked==true){
      		   choosenShipNumber=5;
      		   PreferencesClass.instance.setIntKey("ship",5);
      	   }
		}		
		else if (selectedShipNumber==4){
      	   if (Options.ship4unlocked==true){
      		   choosenShipNumber=4;
      		   PreferencesClass.instance.setIntKey("ship",4);
      	   }
		}		
		else if (selectedShipNumber==3){
      	   if (Options.ship3unlocked==true){
      		   choosenShipNumber=3;
      		   PreferencesClass.instance.setIntKey("ship",3);
      	   }
		}
		else if (selectedShipNumber==2){
       	   if (Options.ship2unlocked==true){
       		   choosenShipNumber=2;
          	   PreferencesClass.instance.setIntKey("ship",2);
       	   }
		}
		else if (selectedShipNumber==1){
       	   if (Options.ship1unlocked==true){
       		   choosenShipNumber=1;
          	   PreferencesClass.instance.setIntKey("ship",1);
       	   }
		}
		else if (selectedShipNumber==0){		
	       	   if (Options.ship0unlocked==true){
	       		   choosenShipNumber=0;
	          	   PreferencesClass.instance.setIntKey("ship",0);
	       	   }
		}
		
		if (Options.sound == true)ColaSound.instance.playSelect();
		// Removes this screen's controller listener before switching, so gamepad input stops
		// reaching the hangar once the main menu is showing.
		Controllers.removeListener(inputHandler);
		game.setScreen(Pong.mainMenuScreen);
	}		

    /**
     * Draws after the inherited render in a fixed order, each layer in its own begin and end pair:
     * tinted background, stage, bloomed highlight, ship sprites, additive energy icons, balances,
     * ship stats and, when a controller is connected, gamepad prompts.
     */
    public void render(float delta) {
         super.render(delta);
         batch.setProjectionMatrix(cam.combined);
         batch.begin();
         // The tint applies to this draw only and is reset to white right after, so the background
         // sprite is not left coloured.
         spriteBackground.setColor(WebColors.SKY_BLUE.get());
         spriteBackground.draw(batch);		
         spriteBackground.setColor(Color.WHITE);
         batch.end();
         batch.begin();
		 stage.draw();
		 batch.end();

		 // the selected ship button is drawn again through the bloom post-processor
		 postProcess.begin();
		 batch.begin();
		 // Indexes the stage actors by selectedButton, which matches a ship because ship buttons 0
		 // to 5 were added first. For example, selectedButton 4 redraws ship4Button into the
		 // post-processor so that it glows.
		 stage.getActors().get(selectedButton).draw(batch, 1);	
		 batch.end();
		 postProcess.end();
		 

		 batch.begin();		
         // Each ship sprite is centred on its button: x = button x + half the button width - half
         // the sprite width, and likewise for y. getWidth ignores scale, so ship 0's 1.5 scale
         // grows around its centre.
         ship0Sprite.setPosition(ship0Button.getX()+ship0Button.getWidth()/2-ship0Sprite.getWidth()/2, ship0Button.getY()+ship0Button.getHeight()/2-ship0Sprite.getHeight()/2);
         ship0Sprite.draw(batch);      
		 ship1Sprite.setPosition(ship1Button.getX()+ship1Button.getWidth()/2-ship1Sprite.getWidth()/2, ship1Button.getY()+ship1Button.getHeight()/2-ship1Sprite.getHeight()/2);
		 ship1Sprite.draw(batch);
		 ship2Sprite.setPosition(ship2Button.getX()+ship2Button.getWidth()/2-ship2Sprite.getWidth()/2, ship2Button.getY()+ship2Button.getHeight()/2-ship2Sprite.getHeight()/2);
	     ship2Sprite.draw(batch);
	     ship3Sprite.setPosition(ship3Button.getX()+ship3Button.getWidth()/2-ship3Sprite.getWidth()/2, ship3Button.getY()+ship3Button.getHeight()/2-ship3Sprite.getHeight()/2);
	     ship3Sprite.draw(batch);		     
	     ship4Sprite.setPosition(ship4Button.getX()+ship4Button.getWidth()/2-ship4Sprite.getWidth()/2, ship4Button.getY()+ship4Button.getHeight()/2-ship4Sprite.getHeight()/2);
	     ship4Sprite.draw(batch);	
	     ship5Sprite.setPosition(ship5Button.getX()+ship5Button.getWidth()/2-ship5Sprite.getWidth()/2, ship5Button.getY()+ship5Button.getHeight()/2-ship5Sprite.getHeight()/2);
	     ship5Sprite.draw(batch);	
		 batch.end();	

         // energy icons use additive blending
         batch.begin();
         // Additive blending (destination factor GL_ONE) makes the icons brighten whatever lies
         // beneath them. The default alpha blend is restored before end so later batches draw
         // normally.
         batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
    	 // The scale set here stays on these sprites, so the icons drawn in the next block are
    	 // also at 1.25.
    	 energySprite.setScale(1.25f);
         energySprite.setPosition(1630,1000);
         energySprite.draw(batch);
    	 energySpriteRed.setScale(1.25f);
         energySpriteRed.setPosition(1630+2,970);
         energySpriteRed.draw(batch); 
         batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
         batch.end();
         
         batch.begin();
         batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE); 
         // Fixed coordinates place each icon near a cost line drawn further down: one regular icon
         // each for ships 1 and 2 in the top row, and a regular and red pair for each of ships 3
         // to 5 in the bottom row. The icons do not follow the buttons if the layout changes.
         energySprite.setPosition(1065,586);
         energySprite.draw(batch);
         energySprite.setPosition(1515,586);
         energySprite.draw(batch);
         energySprite.setPosition(630,186);
         energySprite.draw(batch);
         energySpriteRed.setPosition(632,156);
         energySpriteRed.draw(batch);
         energySprite.setPosition(1080,186);
         energySprite.draw(batch);
         energySpriteRed.setPosition(1082,156);
         energySpriteRed.draw(batch);
         energySprite.setPosition(1540,186);
         energySprite.draw(batch);
         energySpriteRed.setPosition(1540,156);
         energySpriteRed.draw(batch);	 
         batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); 
    	 batch.end();
         
    	 batch.begin();
    	 // highscoreFont is a shared static font, so its scale drops to 0.9 only for the balance
    	 // text and goes back to 1.0 for every other draw that uses it.
    	 Pong.highscoreFont.getData().setScale(0.9f);
         // DecimalFormat without a pattern uses the default locale's grouping, so a balance of
         // 15000 prints as 15,000 in an English locale.
         Pong.highscoreFont.draw(batch, " "+currencyFormatter.format(PreferencesClass.instance.energy), 1670, 1037);
         Pong.highscoreFont.draw(batch, " "+currencyFormatter.format(PreferencesClass.instance.redEnergy), 1670, 997);
         Pong.highscoreFont.getData().setScale(1.0f);
         batch.end();
	     
         batch.begin();
         // Stat lines hang below each button at offsets of 25, 75, 125 and 175. Ship 0 is free and
         // shows no cost. Ships 3 to 5 add a red energy price at 215, padded with spaces to leave
         // room for the red icon.
         float xdiff=50;
    	 Pong.highscoreFont.draw(batch, "Speed: 4", ship0Button.getX() + xdiff, ship0Button.getY()-25);
     	 Pong.highscoreFont.draw(batch, "Hitpoints: 110", ship0Button.getX()+ xdiff, ship0Button.getY()-75);
    	 Pong.highscoreFont.draw(batch, "Weapon: Single", ship0Button.getX() + xdiff, ship0Button.getY()-125);  
    	 Pong.highscoreFont.draw(batch, "Speed: 5", ship1Button.getX() + xdiff, ship1Button.getY()-25);
    	 Pong.highscoreFont.draw(batch, "Hitpoints: 90", ship1Button.getX()+ xdiff, ship1Button.getY()-75);
    	 Pong.highscoreFont.draw(batch, "Weapon: Double", ship1Button.getX() + xdiff, ship1Button.getY()-125); 	 
    	 Pong.highscoreFont.draw(batch, "Cost: "+currencyFormatter.format(ship1costs), ship1Button.getX() + xdiff, ship1Button.getY()-175);
    	 Pong.highscoreFont.draw(batch, "Speed: 3", ship2Button.getX() + xdiff, ship2Button.getY()-25);
    	 Pong.highscoreFont.draw(batch, "Hitpoints: 200", ship2Button.getX()+ xdiff, ship2Button.getY()-75);
    	 Pong.highscoreFont.draw(batch, "Weapon: Triple", ship2Button.getX() + xdiff, ship2Button.getY()-125);  
    	 Pong.highscoreFont.draw(batch, "Cost: "+currencyFormatter.format(ship2costs), ship2Button.getX() + xdiff, ship2Button.getY()-175);
    	 Pong.highscoreFont.draw(batch, "Speed: 4", ship3Button.getX() + xdiff, ship3Button.getY()-25);
    	 Pong.highscoreFont.draw(batch, "Hitpoints: 60", ship3Button.getX()+ xdiff, ship3Button.getY()-75);
    	 Pong.highscoreFont.draw(batch, "Weapon: Triple", ship3Button.getX() + xdiff, ship3Button.getY()-125);  
    	 Pong.highscoreFont.draw(batch, "Cost: "+currencyFormatter.format(ship3costs), ship3Button.getX() + xdiff, ship3Button.getY()-175);
    	 Pong.highscoreFont.draw(batch, "      "+currencyFormatter.format(ship3costsRed), ship3Button.getX() + xdiff, ship3Button.getY()-215);
    	 Pong.highscoreFont.draw(batch, "Speed: 6", ship4Button.getX() + xdiff, ship4Button.getY()-25);
    	 Pong.highscoreFont.draw(batch, "Hitpoints: 50", ship4Button.getX() + xdiff, ship4Button.getY()-75);
    	 Pong.highscoreFont.draw(batch, "Weapon: Double", ship4Button.getX() + xdiff, ship4Button.getY()-125);
    	 Pong.highscoreFont.draw(batch, "Cost: "+currencyFormatter.format(ship4costs), ship4Button.getX() + xdiff, ship4Button.getY()-175); 
    	 Pong.highscoreFont.draw(batch, "      "+currencyFormatter.format(ship4costsRed), ship4Button.getX() + xdiff, ship4Button.getY()-215);
    	 Pong.highscoreFont.draw(batch, "Speed: 5", ship5Button.getX() + xdiff, ship5Button.getY()-25);
    	 Pong.highscoreFont.draw(batch, "Hitpoints: 150", ship5Button.getX() + xdiff, ship5Button.getY()-75);
    	 Pong.highscoreFont.draw(batch, "Weapon: seeking", ship5Button.getX() + xdiff, ship5Button.getY()-125);
    	 Pong.highscoreFont.draw(batch, "Cost: "+currencyFormatter.format(ship5costs), ship5Button.getX() + xdiff, ship5Button.getY()-175); 
    	 Pong.highscoreFont.draw(batch, "      "+currencyFormatter.format(ship5costsRed), ship5Button.getX() + xdiff, ship5Button.getY()-215);
    	 batch.end();
    	 
    	 
        // Button prompts are drawn only while at least one controller is connected.
        if (Controllers.getControllers().size > 0){
	       	   GamepadButtons.renderAButton(batch, 1340, 100);
		       GamepadButtons.renderBButton(batch, 1840, 100);     
	      }  	     	 
    }    
	 
    /**
     * Builds the bottom row from the menu button atlas: Back near the right edge at width - 250,
     * and Unlock and Select both centred at width - 750. Select starts hidden, and
     * setUnlockOrSelectButton later decides which of the pair shows.
     */
    public void createMenuButtons(){     
		 TextureAtlas menuButtonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/menuButton.atlas");
		 Skin menuButtonSkin=new Skin();
		 menuButtonSkin.addRegions(menuButtonAtlas);		 
		 TextButton.TextButtonStyle bottomButtonStyle = new TextButton.TextButtonStyle();
		 bottomButtonStyle.up = menuButtonSkin.getDrawable("MenuButtonUnhover");
		 bottomButtonStyle.down = menuButtonSkin.getDrawable("MenuButtonHover");
		 bottomButtonStyle.over = menuButtonSkin.getDrawable("MenuButtonHover");
		 bottomButtonStyle.font = Pong.highscoreFont;		 

		 TextButton mainMenuButton = new TextButton("Back", bottomButtonStyle);
		 // Scaling by 1.0 keeps the natural size taken from the style's drawable.
		 mainMenuButton.setSize(mainMenuButton.getWidth() *1.0f, mainMenuButton.getHeight() * 1.0f);
		 mainMenuButton.setX(width-250-mainMenuButton.getWidth()/2);
		 mainMenuButton.setY(20);
		 mainMenuButton.addListener(new InputListener() {
			 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				 return true;
			 }
			 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				 pressBackButton();
			 }
		 });
		 stage.addActor(mainMenuButton);
		 
		 unlockButton = new TextButton("Unlock", bottomButtonStyle);
		 unlockButton.setSize(unlockButton.getWidth() * 1.0f, unlockButton.getHeight() * 1.0f);
		 unlockButton.setX(width - 750-unlockButton.getWidth()/2);
		 unlockButton.setY(20);
		 unlockButton.addListener(new InputListener() {
			 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				 return true;
			 }
			 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				 pressUnlockButton();
			 }
		 });
		 stage.addActor(unlockButton);		 
		 
		 selectShipButton = new TextButton("Select", bottomButtonStyle);
		 selectShipButton.setSize(selectShipButton.getWidth() * 1.0f, selectShipButton.getHeight() * 1.0f);
		 selectShipButton.setX(width - 750-selectShipButton.getWidth()/2);
		 selectShipButton.setY(20);
		 selectShipButton.setVisible(false);	
		 selectShipButton.addListener(new InputListener() {
			 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				 return true;
			 }
			 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				 pressSelectShipButton();
			 }
		 });
		 stage.addActor(selectShipButton);
		 
     }
     
     /**
      * Does not check the balance itself. The unlock button fires only while touchable,
      * setUnlockButtonTouchable allows that only when the price is covered, and pressCurrentButton
      * checks the same state. For each ship it sets the Options flag, saves it, subtracts the
      * price and stores the new balances as longs; for example, energy 3000 minus ship 2's 2500
      * leaves 500. Ship 0 has no branch and charges nothing.
      */
     public void pressUnlockButton(){
    	 if (selectedShipNumber ==0){

    	 }
    	else if (selectedShipNumber ==1){
    		Options.ship1unlocked=true;
    		PreferencesClass.instance.setBooleanKey("ship1unlocked", true);
  		    PreferencesClass.instance.energy-=ship1costs;
  		    PreferencesClass.instance.setLongKey("energy", PreferencesClass.instance.energy);
  		    // Highlights the just-unlocked ship again, which swaps the bottom button from Unlock
  		    // to Select.
  		    pressShipButton(1); 
    	}
    	 else if (selectedShipNumber ==2){
     		Options.ship2unlocked=true;
     		PreferencesClass.instance.setBooleanKey("ship2unlocked", true);
   		    PreferencesClass.instance.energy-=ship2costs;
   		    PreferencesClass.instance.setLongKey("energy", PreferencesClass.instance.energy);
   		    pressShipButton(2); 
     	}
    	 else if (selectedShipNumber ==3){
      		Options.ship3unlocked=true;
      		PreferencesClass.instance.setBooleanKey("ship3unlocked", true);
    		PreferencesClass.instance.energy-=ship3costs;
    		PreferencesClass.instance.redEnergy-=ship3costsRed;
    		PreferencesClass.instance.setLongKey("energy", PreferencesClass.instance.energy);
    		PreferencesClass.instance.setLongKey("redEnergy", PreferencesClass.instance.redEnergy);
    		pressShipButton(3); 
      	}
    	 else if (selectedShipNumber ==4){
       		Options.ship4unlocked=true;
       		PreferencesClass.instance.setBooleanKey("ship4unlocked", true);
     		PreferencesClass.instance.energy-=ship4costs;
     		PreferencesClass.instance.redEnergy-=ship4costsRed;
     		PreferencesClass.instance.setLongKey("energy", PreferencesClass.instance.energy);
     		PreferencesClass.instance.setLongKey("redEnergy", PreferencesClass.instance.redEnergy);
     		pressShipButton(4); 
       	} 
    	 else if (selectedShipNumber ==5){
       		Options.ship5unlocked=true;
       		PreferencesClass.instance.setBooleanKey("ship5unlocked", true);
     		PreferencesClass.instance.energy-=ship5costs;
     		PreferencesClass.instance.redEnergy-=ship5costsRed;
     		PreferencesClass.instance.setLongKey("energy", PreferencesClass.instance.energy);
     		PreferencesClass.instance.setLongKey("redEnergy", PreferencesClass.instance.redEnergy);
     		pressShipButton(5); 
       	}    	    	 
    	// Runs after any branch, including ship 0, so the bottom buttons match the updated unlock
    	// flags and balances.
    	setUnlockOrSelectButton();
    	ColaSound.instance.playOptionsSound();
     }
     
     /**
      * Gives hoverStyle to exactly one ship button and unhoverStyle to the other five. The final
      * else covers ship 5 and any value outside 0 to 4, so a stored index of 7, for example,
      * highlights ship 5.
      */
     public void setShipChooseRegisterButtonStyles(){
    	 if (selectedShipNumber==0){
    		 ship0Button.setStyle(hoverStyle);
    		 ship1Button.setStyle(unhoverStyle);
    		 ship2Button.setStyle(unhoverStyle);  
    		 ship3Button.setStyle(unhoverStyle);
    		 ship4Button.setStyle(unhoverStyle);
    		 ship5Button.setStyle(unhoverStyle);     		
     	 }
    	 else if (selectedShipNumber==1){
    		 ship0Button.setStyle(unhoverStyle);
    		 ship1Button.setStyle(hoverStyle);
    		 ship2Button.setStyle(unhoverStyle);  
    		 ship3Button.setStyle(unhoverStyle);
    		 ship4Button.setStyle(unhoverStyle);
    		 ship5Button.setStyle(unhoverStyle);       		
     	 }	 
    	 else if (selectedShipNumber==2){
    		 ship0Button.setStyle(unhoverStyle);
    		 ship1Button.setStyle(unhoverStyle);
    		 ship2Button.setStyle(hoverStyle);  
    		 ship3Button.setStyle(unhoverStyle);
    		 ship4Button.setStyle(unhoverStyle);
    		 ship5Button.setStyle(unhoverStyle);      		
     	 }
    	 else if (selectedShipNumber==3){
    		 ship0Button.setStyle(unhoverStyle);
    		 ship1Button.setStyle(unhoverStyle);
    		 ship2Button.setStyle(unhoverStyle);  
    		 ship3Button.setStyle(hoverStyle);
    		 ship4Button.setStyle(unhoverStyle);
    		 ship5Button.setStyle(unhoverStyle);    		
     	 }
    	 else if (selectedShipNumber==4){
    		 ship0Button.setStyle(unhoverStyle);
    		 ship1Button.setStyle(unhoverStyle);
    		 ship2Button.setStyle(unhoverStyle);  
    		 ship3Button.setStyle(unhoverStyle);
    		 ship4Button.setStyle(hoverStyle);
    		 ship5Button.setStyle(unhoverStyle);   		
     	 }
    	 else {
    		 ship0Button.setStyle(unhoverStyle);
    		 ship1Button.setStyle(unhoverStyle);
    		 ship2Button.setStyle(unhoverStyle);  
    		 ship3Button.setStyle(unhoverStyle);
    		 ship4Button.setStyle(unhoverStyle);   
    		 ship5Button.setStyle(hoverStyle);      		 
    	 }   	 
     }
     
     /**
      * Stretches the menu background over the full Pong.width by Pong.height area, starting at the
      * origin, with the sprite's origin at its centre.
      */
     public void setSpriteBackground(){
        background = Assets.manager.get("background/menubackground.png");
		spriteBackground = new Sprite(background);
        spriteBackground.setSize(Pong.width, Pong.height);
        spriteBackground.setOrigin(spriteBackground.getWidth() / 2f, spriteBackground.getHeight() / 2f);
		spriteBackground.setPosition(0,0);
     }   
     
     /**
      * Leaves without saving anything, so the highlight is dropped and show restores the saved
      * ship next time. Like Select, it removes this screen's controller listener before switching
      * screens.
      */
     public void pressBackButton(){
    	 if (Options.sound == true)ColaSound.instance.playBack();
    	 Controllers.removeListener(inputHandler);
    	 game.setScreen(Pong.mainMenuScreen);
     }
     
	
}
