/*
 * Shows an online leaderboard for one game mode: a framed table of rank, ship icon, country flag,
 * name and score rows, with Weekly and AllTime toggle buttons and, on submit tables, a name field
 * and a submit button. requestHighscoreData clears the rows and starts an asynchronous HTTP GET
 * whose listener stores the raw reply in highscoreData. render calls handleHighscoreData each
 * frame, which parses that reply into parallel lists, and then draws the frame, title and rows
 * with the SpriteBatch and the widgets with the scene2d Stage. Submitting first fetches a random
 * value and a session cookie, then sends the score with a hash of that value, and on success
 * reloads the table on the render thread.
 */
package com.elriren.particle.highscore;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.mainMenu.HangarScreen;
import com.elriren.particle.options.Options;
import com.elriren.particle.units.Corma;
import com.elriren.particle.world.Play;
import com.elriren.particle.world.World;
import com.elriren.particle.zutils.WebColors;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HighscoreTable {

	/**
	 * Shared by every table; a default DecimalFormat groups digits by the default locale, so
	 * 1234567 prints as "1,234,567" in an English locale.
	 */
	private static DecimalFormat currencyFormatter;
	private Texture background;
	private Texture timeButtonTexture;
	/**
	 * One texture per parsed row, created in fillCountryArray and disposed in requestHighscoreData
	 * before the next fetch; index i belongs to rank index i.
	 */
	private List<Texture> countryFlag;
	
	public OrthographicCamera cam;

	private int backgroundX;
	private int backgroundY;
	/**
	 * Picks the table name and title colour for 1 to 6 and is sent as modeID; requestHighscoreData
	 * fetches nothing for values of 90 or more.
	 */
	private int mode;

	private String tableName;

	/**
	 * Set before the send chain starts so further clicks only refresh; the failed callbacks of
	 * both send requests reset it so the player can retry.
	 */
	public boolean submitted;
	/**
	 * Taken from the PHPSESSID entry of the Set-Cookie header by setCookie and sent back as a
	 * Cookie header with the score.
	 */
	public String sessID;
	public String cookieString;
	/**
	 * Raw body of the random-value request; hashme turns it into the hash query parameter.
	 */
	public String randomNumber;

	/**
	 * Set only once a non-empty reply has been parsed and never cleared afterwards, so later
	 * reloads keep drawing whatever rows the lists hold.
	 */
	private boolean hasValidHighscoreData;
	private boolean isSubmitTable;
	
	public Stage stage;
	private TextField textField;
	
	public TextButton alltimeButton;
	public TextButton weeklyButton;
	public TextButton submitButton;
	
	/**
	 * weekly and alltime choose a 7 or 999 day range; the constructor starts on weekly and the two
	 * press methods keep exactly one of them true.
	 */
	private boolean weekly;
	private boolean alltime;
	
	private float backgroundScaleX;
	private float backgroundScaleY;
	
	/**
	 * Written by the HTTP listener and read and emptied by handleHighscoreData during render.
	 */
	public String highscoreData;
	public boolean isRequesting;
	
	/**
	 * Parallel lists filled together by parseToHighscoreTable, one entry per accepted row;
	 * drawMaximized loops over rank and checks the other sizes first.
	 */
	private List<String> name;
	private List<String> rank;
	private List<String> score;
	private List<String> level;
	private List<String> ship;
	
	static{
		currencyFormatter = new DecimalFormat();
	}
	
	/**
	 * The Stage must exist before createWeeklyButtons adds actors to it, and weeklyButton must
	 * exist before it is tinted; the submit widgets are built only for submit tables and stay
	 * hidden until data arrives.
	 */
	public HighscoreTable(int mode, boolean isSubmitTable){
		this.background = Assets.manager.get("highscore/highscoreFrameBig.png", Texture.class);
		this.timeButtonTexture = Assets.manager.get("highscore/highscoreButton.png", Texture.class);
		
		this.backgroundScaleX = 1.75f;
		this.backgroundScaleY = 1.3f;
		
		this.highscoreData = new String();
		this.isRequesting = false;
		
		this.countryFlag = new ArrayList<Texture>();
		this.rank = new ArrayList<String>(32);
		this.name = new ArrayList<String>(32);
		this.score = new ArrayList<String>(32);
		this.level = new ArrayList<String>(32);
		this.ship = new ArrayList<String>(32);
		
		this.mode = mode;
		this.isSubmitTable = isSubmitTable;
		cam = new OrthographicCamera();
		cam.setToOrtho(false, Pong.width, Pong.height);
		
		// ExtendViewport on cam keeps at least Pong.width by Pong.height world units visible and
		// extends the world on the other axis when the aspect ratio differs.
		stage = new Stage( new ExtendViewport(Pong.width, Pong.height, cam));
		
		createWeeklyButtons();
		weekly = true;
		weeklyButton.setColor( WebColors.GOLD.get());
		
		setTableName();
		
		if (isSubmitTable) {
			createSubmitButton();
			createNameField( PreferencesClass.instance.playerName);
		}
	}
	
	/**
	 * Any mode outside 1 to 6 leaves tableName null.
	 */
	private void setTableName(){
		if( this.mode == 1){
			this.tableName = "Challenge";
		}else if( this.mode == 2){
			this.tableName = "Pacifism";
		}else if( this.mode == 3){
			this.tableName = "Challenge HC";
		}else if( this.mode == 4){
			this.tableName = "Shapes";
		}else if( this.mode == 5){
			this.tableName = "Pacifism HC";
		}else if( this.mode == 6){
			this.tableName = "Shapes HC";
		}
	}
	
	/**
	 * Old rows and flag textures are removed first so the new reply does not add to them; a call
	 * made while a fetch is running is only logged.
	 */
	public void requestHighscoreData(){
		if( mode < 90){
			if( !isRequesting){
				this.highscoreData = "";
				this.rank.clear();
				this.name.clear();
				this.level.clear();
				this.score.clear();
				for( Texture flag : this.countryFlag){
					flag.dispose();
				}
				this.countryFlag.clear();
				this.ship.clear();
				// weekly asks for the last 7 days and alltime for 999 days.
				if( weekly){
					this.getHighScoreFromServer(mode,7, "init");
				}else if( alltime){
					this.getHighScoreFromServer(mode,999, "init");					
				}
			}else{
				System.out.println("already requesting that data " + mode);
			}
		}
	}
	
	/**
	 * Called from render every frame; emptying highscoreData after parsing keeps the same reply
	 * from being parsed again, which would duplicate every row.
	 */
	public void handleHighscoreData(){
		if( this.highscoreData != null && this.highscoreData != " " && this.highscoreData != "" ){
			this.hasValidHighscoreData = true; // switch between loading and successfully downloaded screens
			
			this.parseToHighscoreTable( this.highscoreData);
			this.highscoreData = ""; // reset data
			
			if( isSubmitTable){
				// The name field and submit button appear only once a table has loaded.
				textField.setVisible(true);
				submitButton.setVisible(true);
			}
		}
	}
	
	/**
	 * Builds the name field with the player's saved name, at most 11 characters, 1.5 times wider
	 * and 1.3 times taller than its default size, and hidden until data arrives.
	 */
	public void createNameField( String pName){
		Texture texture = Assets.manager.get("highscore/textFieldBackground.png", Texture.class);
		Sprite sprite = new Sprite(texture);
		SpriteDrawable spriteDrawable = new SpriteDrawable(sprite);
		
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(Pong.highscoreFont,
				Color.WHITE,
				null,
				null,
				spriteDrawable);
		
		textField = new TextField(pName, textFieldStyle);
		textField.setMaxLength(11);
		textField.setVisible(false);
		textField.setWidth(textField.getWidth() * 1.5f);
		textField.setHeight( textField.getHeight() * 1.3f);
		
		textField.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped (TextField textField, char key) {
				
			}
		});

		textField.addListener(new ClickListener(){
		    @Override
		    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		    	
				  // On desktop a tap empties the field for typing in place; on other platforms a
				  // native input dialog opens and MyTextInputListener copies its result into the
				  // field.
				  if( Gdx.app.getType() == Application.ApplicationType.Desktop){
					  HighscoreTable.this.textField.setText("");
				  }else{
					  MyTextInputListener listener = new MyTextInputListener(HighscoreTable.this.textField);
					  Gdx.input.getTextInput(listener, "New Name:", "", "");
				  }

		        // Returning true claims the touch for this field.
		        return true;
		    }
		});
		
		stage.addActor( textField );
	}
	
	/**
	 * Both buttons share one style whose up, down and over states are the same texture, so the
	 * selected range shows only through the gold tint set by the press methods.
	 */
	public void createWeeklyButtons(){
		Skin skinLeftFrameButton = new Skin();
		skinLeftFrameButton.add("unhover", timeButtonTexture);
		
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.up = skinLeftFrameButton.getDrawable("unhover");
		buttonStyle.down = skinLeftFrameButton.getDrawable("unhover");
		buttonStyle.over = skinLeftFrameButton.getDrawable("unhover");
		buttonStyle.font = Pong.highscoreFont;
		
		// weekly button
		weeklyButton = new TextButton("Weekly", buttonStyle);
		weeklyButton.setSize( weeklyButton.getWidth() , weeklyButton.getHeight());
		
		weeklyButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// scene2d delivers touchUp only to a listener whose touchDown returned true, so
				// the press is handled on release.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				pressWeeklyButton();
			}
		});
		
		stage.addActor(weeklyButton);
		
		// allTime button
		alltimeButton = new TextButton("AllTime", buttonStyle);
		alltimeButton.setSize( alltimeButton.getWidth(), alltimeButton.getHeight());
		
		alltimeButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				pressAlltimeButton();
			}
		});
		
		stage.addActor(alltimeButton);
	}
	
	/**
	 * Tints Weekly gold and AllTime white, then reloads with the 7 day range.
	 */
	public void pressWeeklyButton(){
		weekly = true;
		alltime = false;
		
		alltimeButton.setColor( Color.WHITE);
		weeklyButton.setColor( WebColors.GOLD.get());
		
		requestHighscoreData();
	}
	
	/**
	 * Tints AllTime gold and Weekly white, then reloads with the 999 day range.
	 */
	public void pressAlltimeButton(){
		weekly = false;
		alltime = true;
		
		alltimeButton.setColor( WebColors.GOLD.get());
		weeklyButton.setColor( Color.WHITE);
		
		requestHighscoreData();
	}
	
	/**
	 * The submit button uses the menu button atlas, is 0.75 times as wide and 1.5 times as tall as
	 * its default size, and starts hidden.
	 */
	public void createSubmitButton(){
		TextureAtlas atlas = Assets.manager.get("mainMenu/mainMenuButtons/button.pack", TextureAtlas.class);
		
		Skin skin = new Skin();
		skin.addRegions( atlas);
		
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.up = skin.getDrawable( "MenuButtonUnhover");
		style.down = skin.getDrawable( "MenuButtonHover");
		style.over = skin.getDrawable( "MenuButtonHover");
		style.font = Pong.highscoreFont;
		
		float scaleX = 0.75f;
		float scaleY = 1.5f;
		submitButton = new TextButton("Submit", style);
		submitButton.setVisible(false);
		submitButton.setSize( submitButton.getWidth() * scaleX, submitButton.getHeight() * scaleY);
		
		submitButton.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				pressSubmitButton();
			}
		});
		
		submitButton.setVisible(false);
		
		stage.addActor(submitButton);
	}
	
	/**
	 * Saves the typed name as a preference; the first click while a World exists sends the score,
	 * any later click only reloads the table, and the label becomes "refresh" in both cases.
	 */
	public void pressSubmitButton(){
		String name = textField.getText();
		PreferencesClass.instance.setStringKey( "name", name);
		
		if( World.instance != null && !submitted){
			submitted = true;
			// Runs below level 50 with a score above 10,000,000 send modus plus 90 as modeID, so
			// modus 2 is sent as 92; all other runs send modus unchanged.
			if( World.instance.getLevel() < 50 && World.instance.scoreCounter > 10000000l){
				requestSendingHighscore( replaceNameSpace( name), World.instance.getLevel(), World.instance.scoreCounter, Play.instance.modus  + 90,Gdx.app.getType().toString(), PreferencesClass.instance.uniqueID, Options.country, HangarScreen.choosenShipNumber);
			}else{
				requestSendingHighscore( replaceNameSpace( name), World.instance.getLevel(), World.instance.scoreCounter, Play.instance.modus,Gdx.app.getType().toString(), PreferencesClass.instance.uniqueID, Options.country, HangarScreen.choosenShipNumber);
			}
		}else{
			requestHighscoreData();
		}
		
		submitButton.setText("refresh");
	}
	
	/**
	 * Spaces are sent as '%' and replacePercent turns them back when drawing, so "Ace Pilot" goes
	 * out as "Ace%Pilot" (encoded again by encodeParam) and is shown as "Ace Pilot".
	 */
	public String replaceNameSpace( String nameString){
		return nameString.replace( " ", "%");
	}
	
	public String replacePercent( String nameString){
		return nameString.replace( "%", " ");
	}
	
	/**
	 * Places everything relative to (x, y): the frame at (x + 15, y - 420) and the first row at y
	 * + 20; data is handled before drawing so a reply that has just arrived shows in the same
	 * frame.
	 */
	public void render( SpriteBatch batch, int x, int y){
		
		handleHighscoreData();
		
		this.backgroundX = x + 15;
		this.backgroundY = y - 420;
		
		if( isSubmitTable){
			textField.setPosition( (x + 85) , y - 420);
			submitButton.setX( x + 325);
			submitButton.setY( y - 430);
		}
		
		// Frame and text are drawn with additive blending, and normal alpha blending is restored
		// so later users of the batch are not affected.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			batch.begin();
				if( hasValidHighscoreData){
					drawUninitialized( batch, this.backgroundX, this.backgroundY, x, y + 20);
					drawMaximized( batch, this.backgroundX, this.backgroundY, x + 15, y + 20);
				}else{
					drawUninitialized( batch, this.backgroundX, this.backgroundY, x, y + 20);
				}
			batch.end();
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		stage.act();
		drawStage(batch);
	}
	
	/**
	 * Centres the two buttons on the frame, 125 units left and right of the middle and 530 units
	 * above the frame's bottom edge.
	 */
	public void drawStage( SpriteBatch batch){
		float xDiff = 125f;
		
		weeklyButton.setPosition( this.backgroundX + (background.getWidth() / 2)- (alltimeButton.getWidth() / 2) - xDiff, this.backgroundY +530);
		alltimeButton.setPosition( this.backgroundX + (background.getWidth() / 2)- (alltimeButton.getWidth() / 2) + xDiff, this.backgroundY +530);
		
		batch.begin();
		// The Stage draws with its own batch, which gets the same additive blending and is then
		// reset.
		stage.getBatch().setBlendFunction(  GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			stage.draw();
		stage.getBatch().setBlendFunction( GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.end();
	}
	
	/**
	 * Draws the frame at 1.75 by 1.3 scale about its centre, then the mode name and "Leaderboard"
	 * centred above it in the mode's colour.
	 */
	public void drawUninitialized( SpriteBatch batch, int backgroundX, int backgroundY, int x, int y){
		
		batch.draw( background, backgroundX, backgroundY, background.getWidth() / 2, background.getHeight() / 2,
				background.getWidth(), background.getHeight(), backgroundScaleX, backgroundScaleY, 0, 0, 0,
				background.getWidth(), background.getHeight(), false, false);
		
		// The font is shared, so its scale and colour are put back to 1.0 and white after the
		// titles.
		Pong.highscoreFont.getData().setScale( 1.1F);
		
		if( this.mode == 2 || this.mode == 5){
			Pong.highscoreFont.setColor( WebColors.LIGHT_BLUE.get());
		}else if( this.mode == 1 || this.mode == 3){
			Pong.highscoreFont.setColor( WebColors.LIGHT_CORAL.get());
		}else if( this.mode == 4 || this.mode == 6){
			Pong.highscoreFont.setColor( WebColors.LIGHT_GREEN.get());
		}
		
		Pong.fontGlyph.setText( Pong.highscoreFont, tableName);
		// Centres the text by subtracting half the measured glyph width from the frame's centre x.
		Pong.highscoreFont.draw( batch, tableName, background.getWidth() / 2 + backgroundX - Pong.fontGlyph.width / 2, y + 85);
		
		Pong.fontGlyph.setText( Pong.highscoreFont, "Leaderboard");
		Pong.highscoreFont.draw( batch, "Leaderboard", background.getWidth() / 2 + backgroundX - Pong.fontGlyph.width / 2, y + 47);
		
		Pong.highscoreFont.getData().setScale( 1.0F);
		Pong.highscoreFont.setColor( Color.WHITE);
		
		if( isSubmitTable){
			Pong.highscoreFont.draw( batch, "Name ", x - 20, y - 404);
		}
	}
	
	/**
	 * Row i is drawn at y - i * distance, so in a normal table the fourth row (i = 3) sits 129
	 * units below the first, and in a submit table 114.
	 */
	public void drawMaximized( SpriteBatch batch, int backgroundX, int backgroundY, int x, int y){
		for( int i = 0; i < rank.size(); i++){
			float distance;
			
			if (isSubmitTable) {
				distance = 38f;
			} else {
				distance = 43f;
			}
			
			int shipNumber = 0;
			// A ship or flag column shorter than rank is skipped; ship 0 is drawn at full size,
			// every other ship at 70 percent.
			if( ship.size() >= rank.size() && ship.get(i) != null){
				shipNumber = Integer.valueOf(ship.get(i));
			}
			
			float scale = 0.7f;
			if( shipNumber == 0){
				scale = 1f;
			}
			
			// The ship icon is centred 85 units left of x and 12 units below the row's text line.
			batch.draw( Corma.getTexture( shipNumber), x - 85 - Corma.getTexture( shipNumber).getWidth() /2 * scale, y - i * distance -12 - Corma.getTexture( shipNumber).getHeight() /2 * scale, Corma.getTexture( shipNumber ).getWidth() * scale, Corma.getTexture( shipNumber).getHeight() * scale);
			
			if( rank.get(i) != null){
				Pong.highscoreFont.draw( batch, rank.get( i) + ".", x - 38, y - i * distance);
			}
			
			if( countryFlag.size() >= rank.size() && countryFlag.get(i) != null){
				batch.draw( countryFlag.get(i), x + 10, y - 32 - i * distance);
			}
			
			if( name.size() >= rank.size() && name.get(i) != null){
				Pong.highscoreFont.draw( batch, replacePercent( name.get(i)), x + 70, y - i * distance);
			}
			
			if( score.size() >= rank.size() && score.get(i) != null){
				// Scores are parsed as long and grouped by currencyFormatter; a non-numeric score
				// throws NumberFormatException while drawing.
				long scoreLong = Long.parseLong( score.get( i));
				Pong.highscoreFont.draw( batch, currencyFormatter.format( scoreLong), x + 340, y - i * distance);
			}
		}
	}

/**
 * Rows are split on "_ROW_" and columns on "_COL_" as rank, name, level, score, country code and
 * ship; "1_COL_Ace_COL_12_COL_5000_COL_xx_COL_3" adds one row, and any row without exactly six
 * columns is dropped.
 */
public void parseToHighscoreTable(String tableString){
		
		if( tableString != null && tableString != ""){
			String[] rows = tableString.split( "_ROW_");
			
			for( int i = 0; i < rows.length; i++){
				String[] cols = rows[i].split( "_COL_");
				
				if( cols.length == 6){
					this.rank.add( cols[0]);
					this.name.add( cols[1]);
					this.level.add( cols[2]);
					this.score.add( cols[3]);
					this.fillCountryArray( cols[4]);
					this.ship.add( cols[5]);
				}
			}
		}
	}
	
	/**
	 * Loads highscore/flags/<code>.png and falls back to _unknown.png when the code is empty or
	 * "null" or the load throws; each call that returns adds one texture, keeping countryFlag
	 * aligned with the rows.
	 */
	public void fillCountryArray( String countryCode){
		Texture flagTexture;
		
		if( countryCode != "" && countryCode != " " && countryCode != null && countryCode != "null"){
			try{
				flagTexture = new Texture( Gdx.files.internal( "highscore/flags/" + countryCode + ".png"));
			}catch( Exception e){
				flagTexture = new Texture( Gdx.files.internal( "highscore/flags/_unknown.png"));
			}
			
		}else{
			flagTexture = new Texture( Gdx.files.internal( "highscore/flags/_unknown.png"));
		}
		
		this.countryFlag.add( flagTexture);
	}
	
	/**
	 * Resets the label to "Submit", hands input back to Play's multiplexer and shows or hides the
	 * submit widgets.
	 */
	public void setVisible( boolean b){
		if( isSubmitTable){
			submitButton.setText( "Submit");
		}
		Gdx.input.setInputProcessor( Play.instance.inputMultiplexer);
		if( isSubmitTable){
			textField.setVisible( b);
			submitButton.setVisible( b);
		}
	}
	
	public float getWidth(){
		return this.background.getWidth();
	}
	
	public float getHeight(){
		return this.background.getHeight();
	}
	
	/**
	 * The base URL can be overridden with the leaderboard.url system property; isRequesting stays
	 * true until one of the three callbacks runs.
	 */
	public void getHighScoreFromServer( int modeID, int days, String state){

		if( isRequesting){
			System.out.println( "already getting highscore for mode " + modeID);
		}
		
	    Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
	    
	    httpGet.setUrl(System.getProperty("leaderboard.url", "https://leaderboard.example/") + "highscoreformatlessWeek104.php?modeID=" + modeID + "&days=" + days);
	   
	    isRequesting = true;
	    
	    Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {
	    	@Override
	    	public void handleHttpResponse(Net.HttpResponse httpResponse) {
	    		// The raw reply waits here until the next render parses it.
	    		highscoreData = httpResponse.getResultAsString();
	    		
	    		isRequesting = false;
	    	}
	     
	    	@Override
	    	public void failed(Throwable t) {
	    	    System.out.println("failed");
	    	    isRequesting = false;
	    	}
	     
			@Override
			public void cancelled() {
				isRequesting = false;
			}
    	});
	}
	
	/**
	 * First step of a submission: fetches a random value and a session cookie, then passes the
	 * same arguments to sendHighscore.
	 */
	public void requestSendingHighscore( final String playerName, final int level, final long score, final int modeID, final String platform, final long uniqueID, final String country, final int ship){
		Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
		
		httpGet.setUrl( System.getProperty("leaderboard.url", "https://leaderboard.example/") + "sendrandom.php");
		
		Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				cookieString = httpResponse.getHeader("Set-Cookie");
				randomNumber = httpResponse.getResultAsString();
		
				// Must run before sendHighscore so sessID is set for its Cookie header.
				setCookie();
				
				sendHighscore( playerName, level, score, modeID, platform, uniqueID, country, ship);
			}
		     
	    	@Override
	    	public void failed(Throwable t) {
	    	    System.out.println("failed send: " + t);
	    	    submitted = false;
	    	}
	     
			@Override
			public void cancelled() {
			}
		});
	}
	
	/**
	 * Second step: sends the score as query parameters, with the session cookie if one came back
	 * and the hash of randomNumber.
	 */
	public void sendHighscore( String playerName, int level, long score, int modeID, String platform, long uniqueID, String country, int ship) {
		Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);

		if (sessID != null) {
			String cookie = "PHPSESSID=" + sessID;	
			httpGet.setHeader("Cookie", cookie);
		}
	    // Only the name is URL-encoded; platform is the name of the application type, such as
	    // "Desktop".
	    httpGet.setUrl(System.getProperty("leaderboard.url", "https://leaderboard.example/") + "getscore104.php?name=" + encodeParam( playerName) + "&level=" + level + "&score="+score + "&modeID="+modeID + "&uniqueID="+uniqueID + "&platform="+platform
	    		+ "&country=" + country + "&ship=" + ship + "&hash=" + hashme( this.randomNumber));
	 
	    Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {
	    	@Override
	    	public void handleHttpResponse(Net.HttpResponse httpResponse) {
	    		// the rows are cleared on the render thread, which draws them
	    		Gdx.app.postRunnable( new Runnable(){
	    			@Override
	    			public void run(){
	    				requestHighscoreData();
	    			}
	    		});
	    	}
	     
	    	@Override
	    	public void failed(Throwable t) {
	    	    System.out.println("failed send: " + t);
	    	    submitted = false;
	    	}
	     
			@Override
			public void cancelled() {
			}
    	});
	}
	
	// keeps characters like '&' or '#' in a typed name from breaking the query string
	static String encodeParam( String value){
		// A null name is returned unchanged.
		if( value == null){
			return value;
		}
		try{
			return URLEncoder.encode( value, "UTF-8");
		}catch( UnsupportedEncodingException e){
			return value;
		}
	}
	
	/**
	 * Splits the header on ';' with an optional space, splits each pair on '=', and matches the
	 * key case-insensitively, so "PHPSESSID=abc; path=/" sets sessID to "abc".
	 */
	private void setCookie(){
		
		if( cookieString != null){		
			String[] keyValPairs = cookieString.split( "; ?");
				
			for( String s: keyValPairs){
				String[] keyVal = s.split("=");
				
				if( keyVal[0].equalsIgnoreCase("PHPSESSID")){
					sessID = keyVal[1];
				}
			}
		}
	}
	
	/**
	 * Strips CR and LF, parses the rest as an int and adds 2, so "41\r\n" gives 43; a non-integer
	 * reply throws NumberFormatException.
	 */
	public static int hashme (String value){
		return Integer.valueOf( value.replaceAll( "(\\r|\\n)", "")) + 2;
	}
}
