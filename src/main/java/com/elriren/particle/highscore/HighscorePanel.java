/*
 * Shows a leaderboard for one game mode in a framed panel, with Weekly and AllTime toggle buttons
 * and, when submission is enabled, a name field and a Submit button. The constructor builds a
 * scene2d stage and sends a first fetch through HighscoreService. render then polls at most once
 * per refreshDelay, re-requesting scores, and once HighscoreService.scores[mode] holds a response
 * it parses it into parallel per-row lists and sets loaded. resetScores empties those lists,
 * disposes the flag textures and replaces the shared scores array, so the next poll fetches and
 * parses again; the mode buttons, setActive and submitName all go through it. render begins and
 * ends the given batch itself, so it must be called with a batch that is not already drawing.
 */
package com.elriren.particle.highscore;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.zutils.WebColors;
import com.elriren.particle.menu.ShipShopScreen;
import com.elriren.particle.screen.GameScreen;
import com.elriren.particle.screen.GameWorld;
import com.elriren.particle.settings.Settings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class HighscorePanel {
    /**
     * Together with weeklyMode, picks the day range render requests: dayRange when weekly, 999
     * when all-time; selectWeekly and selectAllTime always set both.
     */
    private boolean allTimeMode;
    private boolean weeklyMode;
    /**
     * When true, the constructor creates nameField and submitButton, and every later use of them
     * is guarded by this flag.
     */
    private boolean submitEnabled;
    /**
     * Set by submitName after a score is sent and never cleared in this class, so one panel sends
     * at most one score.
     */
    public boolean submitted;
    private Texture frameTexture = Assets.manager.get("highscore/highscoreFrameBig.png");
    private Texture buttonTexture = Assets.manager.get("highscore/highscoreButton.png");
    /**
     * Owned by this panel: render creates one texture per row and resetScores disposes them.
     */
    private List<Texture> flagTextures = new ArrayList<>();

    /**
     * These five lists are parallel: index i in each describes row i of the parsed response, and
     * render fills them together while resetScores clears them together.
     */
    private List<String> ranks = new ArrayList<>(32);
    private List<String> names = new ArrayList<>(32);
    private List<String> scoreValues = new ArrayList<>(32);
    private List<String> playerIds = new ArrayList<>(32);
    private List<String> shipIcons = new ArrayList<>(32);

    /**
     * render polls only when more than refreshDelay ms have passed since lastRefresh; submitName
     * sets lastRefresh one second ahead, so the next poll comes about two seconds later.
     */
    private long lastRefresh;
    private long refreshDelay = 1000L;

    public int dayRange = 7;

    /**
     * Indexes the 10-slot HighscoreService arrays and picks the header label and colour; only 1 to
     * 6 have labels.
     */
    public int mode;

    public int panelX;
    public int panelY;

    /**
     * Scale factors applied to the frame texture around its centre in drawHeader.
     */
    private float scaleX = 1.75f;
    private float scaleY = 1.3f;

    private DecimalFormat numberFormat;

    /**
     * False until a response has been parsed; while false, render keeps polling and draws only the
     * header.
     */
    private boolean loaded;

    /**
     * Set by updateModeLabel and left null for a mode outside 1 to 6.
     */
    private String modeLabel;
    public OrthographicCamera camera;
    public Stage stage;

    public TextButton weeklyButton;
    public TextButton submitButton;
    public TextButton allTimeButton;

    TextField nameField;

    /**
     * Turns "my name" into "my%name"; render reverses this with replace("%", " ") when drawing
     * names.
     */
    private static String replaceSpaces(String string) {
        return string.replace(" ", "%");
    }

    /**
     * The stage uses an ExtendViewport at the design resolution. Weekly mode starts selected, and
     * the first request's result arrives asynchronously in HighscoreService.scores[mode].
     */
    public HighscorePanel(int mode, boolean submitEnabled) {
        this.mode = mode;
        this.submitEnabled = submitEnabled;


        camera = new OrthographicCamera();
        camera.setToOrtho(false, ParticleGame.designWidth, ParticleGame.designHeight);
        stage = new Stage(new ExtendViewport(ParticleGame.designWidth, ParticleGame.designHeight, camera));
        Skin uiSkin = new Skin();

        uiSkin.add("unhover", buttonTexture);

        TextButtonStyle textButtonStyle = new TextButtonStyle();
        textButtonStyle.up = uiSkin.getDrawable("unhover");
        textButtonStyle.down = uiSkin.getDrawable("unhover");
        textButtonStyle.over = uiSkin.getDrawable("unhover");
        textButtonStyle.font = ParticleGame.highscoreFont;
        weeklyButton = new TextButton("Weekly", textButtonStyle);

        weeklyButton.setSize(weeklyButton.getWidth(), weeklyButton.getHeight());
        // touchDown returns true so the stage delivers the matching touchUp, where the mode switch
        // happens.
        weeklyButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                selectWeekly();
            }
        });
        stage.addActor(weeklyButton);


        allTimeButton = new TextButton("AllTime", textButtonStyle);
        allTimeButton.setSize(allTimeButton.getWidth(), allTimeButton.getHeight());
        allTimeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                selectAllTime();
            }
        });
        stage.addActor(allTimeButton);

        // Weekly is the starting mode, so its button starts gold and AllTime keeps its default
        // colour.
        weeklyMode = true;
        weeklyButton.setColor(WebColors.GOLD.getColor());
        updateModeLabel();

        // The submit widgets are created hidden; render makes them visible only after scores have
        // loaded.
        if (submitEnabled) {
            TextureAtlas menuButtonAtlas = Assets.manager.get("mainMenu/mainMenuButtons/button.pack");

            Skin uiSkin2 = new Skin();
            uiSkin2.addRegions(menuButtonAtlas);

            TextButtonStyle textButtonStyle2 = new TextButtonStyle();
            textButtonStyle2.up = uiSkin2.getDrawable("MenuButtonUnhover");
            textButtonStyle2.down = uiSkin2.getDrawable("MenuButtonHover");
            textButtonStyle2.over = uiSkin2.getDrawable("MenuButtonHover");
            textButtonStyle2.font = ParticleGame.highscoreFont;


            submitButton = new TextButton("Submit", textButtonStyle2);
            submitButton.setVisible(false);
            submitButton.setSize(submitButton.getWidth() * .75f, submitButton.getHeight() * 1.5f);
            submitButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    submitName();
                }
            });
            submitButton.setVisible(false);
            stage.addActor(submitButton);

            String playerName = SaveManager.instance.playerName;
            final Texture textFieldTexture = Assets.manager.get("highscore/textFieldBackground.png");
            Sprite sprite = new Sprite(textFieldTexture);
            SpriteDrawable drawable = new SpriteDrawable(sprite);

            TextFieldStyle textFieldStyle = new TextFieldStyle(ParticleGame.highscoreFont, Color.WHITE, null, null, drawable);
            nameField = new TextField(playerName, textFieldStyle);
            // Names are capped at 11 characters before they are encoded and sent.
            nameField.setMaxLength(11);
            nameField.setVisible(false);
            nameField.setWidth(nameField.getWidth() * 1.5f);
            nameField.setHeight(nameField.getHeight() * 1.3f);

            nameField.setTextFieldListener(new TextField.TextFieldListener() {
                @Override
                public void keyTyped(TextField textField, char key) {

                }

            });

            // On desktop a touch clears the field so the player types in place; elsewhere it opens
            // the platform text-input dialog, and TextFieldInputListener writes the entered text
            // back into nameField.
            nameField.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        nameField.setText("");
                    } else {
                        TextFieldInputListener inputListener = new TextFieldInputListener(nameField);
                        Gdx.input.getTextInput(inputListener, "New Name:", "", "");
                    }
                    return true;
                }
            });

            stage.addActor(nameField);
        }
        HighscoreService.requestHighscores(mode, dayRange);
        // Default-locale grouping: in an English locale the score 1234567 is drawn as "1,234,567".
        numberFormat = new DecimalFormat();
    }

    /**
     * Draws the scaled frame at panelX, panelY, then the mode label and the "Leaderboard" title,
     * each centred on the frame's unscaled mid-x: with frame width 400, panelX 100 and text 120
     * wide, the text starts at 200 + 100 - 60 = 240.
     */
    private void drawHeader(SpriteBatch batch, int panelX, int panelY, int x, int y) {
        batch.draw(frameTexture, panelX, panelY, frameTexture.getWidth() / 2, frameTexture.getHeight() / 2, frameTexture.getWidth(), frameTexture.getHeight(), scaleX, scaleY, 0.0f, 0, 0, frameTexture.getWidth(), frameTexture.getHeight(), false, false);

        // Scale and colour live on the shared ParticleGame.highscoreFont, so both are restored to
        // 1.0 and white before the rows are drawn.
        ParticleGame.highscoreFont.getData().setScale(1.1f);

        // Modes 2/5 are blue, 1/3 coral and 4/6 green; any other mode keeps the font's current
        // colour.
        if (mode == 2 || mode == 5) {
            ParticleGame.highscoreFont.setColor(WebColors.LIGHT_BLUE.getColor());
        } else if (mode == 1 || mode == 3) {
            ParticleGame.highscoreFont.setColor(WebColors.LIGHT_CORAL.getColor());
        } else if (mode == 4 || mode == 6) {
            ParticleGame.highscoreFont.setColor(WebColors.LIGHT_GREEN.getColor());
        }
        ParticleGame.glyphLayout.setText(ParticleGame.highscoreFont, modeLabel);
        ParticleGame.highscoreFont.draw(batch, modeLabel, (frameTexture.getWidth() / 2) + panelX - ParticleGame.glyphLayout.width / 2, y + 85);

        ParticleGame.glyphLayout.setText(ParticleGame.highscoreFont, "Leaderboard");
        ParticleGame.highscoreFont.draw(batch, "Leaderboard", (frameTexture.getWidth() / 2) + panelX - ParticleGame.glyphLayout.width / 2, y + 47);

        ParticleGame.highscoreFont.getData().setScale(1.0f);
        ParticleGame.highscoreFont.setColor(Color.WHITE);
        // The "Name " label sits just left of the name field, which render places at x + 85, y -
        // 420.
        if (submitEnabled) {
            ParticleGame.highscoreFont.draw(batch, "Name ", x - 20, y - 404);
        }
    }

    public void updateModeLabel() {
        if (mode == 1) {
            modeLabel = "Challenge";
        } else if (mode == 2) {
            modeLabel = "Pacifism";
        } else if (mode == 3) {
            modeLabel = "Challenge HC";
        } else if (mode == 4) {
            modeLabel = "Shapes";
        } else if (mode == 5) {
            modeLabel = "Pacifism HC";
        } else if (mode == 6) {
            modeLabel = "Shapes HC";
        }
    }

    /**
     * x and y are the panel's anchor point; the frame, the submit widgets and the rows are all
     * placed relative to it on every call, so moving the anchor moves the whole panel.
     */
    public void render(SpriteBatch batch, int x, int y) {
        if ((System.currentTimeMillis() - lastRefresh > refreshDelay) && !loaded) {
            // Each poll sends a new request even if an earlier one is still pending; the check
            // below reads whatever reply has arrived so far.
            if (weeklyMode) {
                HighscoreService.requestHighscores(mode, dayRange);
            } else if (allTimeMode) {
                HighscoreService.requestHighscores(mode, 999);
            }

            lastRefresh = System.currentTimeMillis();
            // Rows are split on "_ROW_" and columns on "_COL_" in the order rank, name, player id,
            // score, flag code, ship type: "1_COL_ann_COL_7_COL_500_COL_xx_COL_0" gives rank "1",
            // name "ann", score "500", flag file highscore/flags/xx.png and ship 0. A piece with
            // only one column is skipped.
            if (HighscoreService.scores[mode] != " " && HighscoreService.scores[mode] != "" && HighscoreService.scores[mode] != null) {
                String response = HighscoreService.scores[mode];

                if (response != null && response != "") {
                    String[] splitscores = response.split("_ROW_");

                    for (int i = 0; i < splitscores.length; i++) {
                        String[] currentScore = splitscores[i].split("_COL_");
                        if (currentScore.length > 1) {
                            ranks.add(currentScore[0]);
                            names.add(currentScore[1]);
                            playerIds.add(currentScore[2]);
                            scoreValues.add(currentScore[3]);
                            Texture flagTexture;
                            String flagString = currentScore[4];
                            if (flagString != "" && flagString != " " && flagString != null && flagString != "null"){
                                try {
                                    // Loading a missing flag file throws, and the catch falls back
                                    // to _unknown.png.
                                    flagTexture = new Texture(Gdx.files.internal("highscore/flags/" + flagString + ".png"));
                                }
                                catch(Exception e){
                                    flagTexture = new Texture(Gdx.files.internal("highscore/flags/_unknown.png"));
                                }
                            } else {
                                flagTexture = new Texture(Gdx.files.internal("highscore/flags/_unknown.png"));
                            }
                            flagTextures.add(flagTexture);
                            shipIcons.add(currentScore[5]);
                        }
                    }
                }
                // The submit widgets appear with the first parsed response.
                if (submitEnabled) {
                    nameField.setVisible(true);
                    submitButton.setVisible(true);
                }
                loaded = true;
            }
        }
        panelX = x + 15;
        panelY = y - 420;

        if (submitEnabled) {
            nameField.setPosition(x + 85, y - 420);
            submitButton.setX(x + 325);
            submitButton.setY(y - 430);
        }

        // Additive blending for the panel text and images; normal alpha blending is restored after
        // batch.end() so later drawing with this batch is unaffected.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        batch.begin();
        if (loaded) {

            // The header is drawn 20 above the anchor, then x and y shift to the first row's
            // origin.
            drawHeader(batch, panelX, panelY, x, y + 20);
            x += 15;
            y += 20;

            for (int i = 0; i < ranks.size(); i++) {
                float offset;
                // Row i sits at y - offset * i: with submit widgets the spacing is 38, so row 3 is
                // 114 below row 0, and without them it is 43.
                if (submitEnabled) {
                    offset = 38f;
                } else {
                    offset = 43f;
                }

                // The ship column picks a texture from PlayerShip.textureForType; type 0 is drawn
                // at full size and any other type at 0.7, centred 85 left of x and 12 below the
                // row baseline.
                int shipType = Integer.valueOf(shipIcons.get(i));
                float shipSize = 0.7f;
                if (shipType == 0){
                    shipSize = 1f;
                }
                batch.draw(PlayerShip.textureForType(shipType), x - 85 - (PlayerShip.textureForType(shipType).getWidth()/2* shipSize),
                        y - offset * i - 12f - (PlayerShip.textureForType(shipType).getHeight()/2* shipSize), PlayerShip.textureForType(shipType).getWidth()* shipSize,
                        PlayerShip.textureForType(shipType).getHeight()* shipSize);

                ParticleGame.highscoreFont.draw(batch, ranks.get(i) + ".", x - 38, y - offset * i);
                batch.draw(flagTextures.get(i), x + 10, y - 32 - offset * i);
                ParticleGame.highscoreFont.draw(batch, names.get(i).replace("%", " "), x + 70, y - offset * i);
                // The score column is parsed as a long and shown with grouping separators through
                // numberFormat.
                long num = Long.parseLong(scoreValues.get(i));
                String tester = numberFormat.format(num);

                ParticleGame.highscoreFont.draw(batch, tester, x + 340, y - offset * i);
            }
        } else {
            drawHeader(batch, panelX, panelY, x, y + 20);
        }
        batch.end();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The mode buttons are repositioned every frame, centred 125 either side of the frame's
        // unscaled mid-x and 530 above panelY.
        this.stage.act();
        weeklyButton.setPosition(panelX + frameTexture.getWidth() / 2 - allTimeButton.getWidth() / 2 - 125, panelY + 530);
        allTimeButton.setPosition(panelX + frameTexture.getWidth() / 2 - allTimeButton.getWidth() / 2 + 125, panelY + 530);
        batch.begin();
        // The stage draws with its own batch, which is switched to additive blending for its
        // buttons and fields and then switched back.
        this.stage.getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        this.stage.draw();
        this.stage.getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.end();
    }


    /**
     * Restores the label that submitName changed to "refresh", routes input to
     * GameScreen.instance.inputMultiplexer, resets the scores so the next render fetches again,
     * and shows or hides the submit widgets.
     */
    public void setActive(boolean active) {
        if (submitEnabled) {
            submitButton.setText("Submit");
        }
        Gdx.input.setInputProcessor(GameScreen.instance.inputMultiplexer);
        resetScores();
        if (submitEnabled) {
            nameField.setVisible(active);
            submitButton.setVisible(active);
        }

    }

    /**
     * Copies the current response into cachedScores[mode], then drops every parsed row and
     * disposes the flag textures. Replacing the whole shared scores array clears the replies for
     * every mode, not only this one. A reply to a request sent before the reset is written into
     * the new array, because the listener reads the static field when the reply arrives.
     */
    public void resetScores() {
        if (mode < 90) {
            loaded = false;
            HighscoreService.cachedScores[mode] = HighscoreService.scores[mode];
            ranks.clear();
            names.clear();
            playerIds.clear();
            scoreValues.clear();
            for (Texture flag : flagTextures) {
                flag.dispose();
            }
            flagTextures.clear();
            shipIcons.clear();
            HighscoreService.scores = new String[10];
        }
    }

    /**
     * Resets only when switching from all-time, so pressing Weekly again keeps the list already
     * loaded.
     */
    public void selectWeekly() {
        if (!weeklyMode) {
            resetScores();
        }
        weeklyMode = true;
        allTimeMode = false;
        allTimeButton.setColor(Color.WHITE);
        weeklyButton.setColor(WebColors.GOLD.getColor());
    }

    /**
     * Always resets, even when all-time is already selected, which forces a fresh fetch with a
     * 999-day range.
     */
    public void selectAllTime() {
        weeklyMode = false;
        allTimeMode = true;
        allTimeButton.setColor(WebColors.GOLD.getColor());
        weeklyButton.setColor(Color.WHITE);
        resetScores();
    }

    /**
     * Saves the typed name under "name" on every press, but sends a score only on the first press
     * and only while GameWorld.instance exists. The send goes through prepareScoreSubmit, which
     * fetches a random value and session cookie before submitScore runs.
     */
    public void submitName() {
        String name = nameField.getText();
        String submittedName = name;

        SaveManager.instance.putString("name", name);
        if (GameWorld.instance != null && !submitted) {
            ParticleGame.platform.reportEvent("highscoreSubmit");
            submitted = true;
            // a very high score at a low level is sent under the mode id shifted by 90
            if (GameWorld.instance.getLevel() < 50 && GameWorld.instance.score > 10000000) {
                HighscoreService.prepareScoreSubmit(replaceSpaces(submittedName), GameWorld.instance.getLevel(), GameWorld.instance.score, (GameScreen.instance.mode + 90), Gdx.app.getType().toString(), SaveManager.instance.playerId, Settings.country, ShipShopScreen.equippedShip);
            } else {
                HighscoreService.prepareScoreSubmit(replaceSpaces(submittedName), GameWorld.instance.getLevel(), GameWorld.instance.score,  GameScreen.instance.mode, Gdx.app.getType().toString(), SaveManager.instance.playerId, Settings.country, ShipShopScreen.equippedShip);
            }
        }

        // Resetting after the send makes later presses of the button, now labelled "refresh",
        // reload the leaderboard.
        resetScores();
        submitButton.setText("refresh");
        lastRefresh = System.currentTimeMillis() + 1000L;
    }

    /**
     * Returns the unscaled texture width; scaleX is not applied.
     */
    public float getFrameWidth() {
        return frameTexture.getWidth();
    }
}
