/*
 * Runs the game screen. render drives a fixed-step loop that updates the World at GAME_HERTZ,
 * draws it through WorldRenderer every frame and sleeps to cap the frame rate. Pausing sets the
 * public paused flag, which stops updates, draws the escape menu on top and moves input to the
 * menu's stage; the menu's resume reverses this. show builds a fresh World, renderer, on-screen
 * sticks and input multiplexer only when not paused, so coming back from another screen while
 * paused keeps the game in progress.
 */
package com.elriren.particle.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.game.Pong;
import com.elriren.particle.input.AnalogController;
import com.elriren.particle.input.InputHandler;
import com.elriren.particle.input.ShipInput;
import com.elriren.particle.options.Options;
import com.elriren.particle.units.Corma;
import com.elriren.particle.units.DrawAtlas;
import com.elriren.particle.units.Unit;

public class Play implements Screen {
    private Pong game;
    public World world;
    public WorldRenderer worldRenderer;
    /**
     * Set in the constructor; EscapeMenu reaches the running screen through it.
     */
    public static Play instance;
    public boolean paused;
    /**
     * Time of the last pause toggle; the starting 1000 is far behind System.currentTimeMillis(),
     * so the first toggle is never blocked.
     */
    public long lastPausedTime;
    public InputHandler inputHandler = new InputHandler();
    public InputMultiplexer inputMultiplexer;
    public AnalogController analogController;
    public AnalogController analogControllerWeapon;
    public Sprite controllerLeftBase;
    public Sprite controllerLeftStick;

    public Sprite controllerRightBase;
    public Sprite controllerRightStick;

    public int lastMovementUpdate;
    /**
     * Game mode passed to World; in show, modes 2 and 5 get no weapon stick.
     */
    public int modus = 1;

    /*SPEED CONTROLL FOR FIXED DISPLAY*/
    private double GAME_HERTZ;
    public double TIME_BETWEEN_UPDATES;
    /**
     * Limits catch-up to at most two world updates per rendered frame.
     */
    private final int MAX_UPDATES_BEFORE_RENDER = 2;
    private double lastUpdateTime = System.currentTimeMillis();
    private double lastRenderTime = System.currentTimeMillis();
    private double TARGET_FPS;
    private double TARGET_TIME_BETWEEN_RENDERS;
    private int lastSecondTime = (int) (lastUpdateTime / 1000);
    private int frameCount = 0;


    public Play(Pong game){
        this.game = game;
        instance = this;
        lastPausedTime = 1000;
        GAME_HERTZ = 30;
        TARGET_FPS = 30;
        TARGET_TIME_BETWEEN_RENDERS = 1000/TARGET_FPS;
        TIME_BETWEEN_UPDATES = 1000/GAME_HERTZ;
        // Replaces the 30/30 defaults just set with values from the current options; show calls it
        // again, so option changes take effect on the next entry.
        setLoopRate();
    }


    /**
     * Extreme mode runs 60 Hz updates at 60 fps with Unit.speedMulti 1. Performance mode runs 30
     * Hz updates at 60 fps, and the default is 30/30; both 30 Hz cases use speedMulti 2. Intervals
     * are 1000/rate ms, e.g. 30 Hz gives 33.3 ms.
     */
    public void setLoopRate(){
        if(Options.extremeMode){
            GAME_HERTZ = 60;
            TARGET_FPS = 60;
            Unit.speedMulti = 1;
        }
        else if(Options.androidPerformanceMode){
            GAME_HERTZ = 30;
            TARGET_FPS = 60;
            Unit.speedMulti = 2;
        }
        else{
            GAME_HERTZ = 30;
            TARGET_FPS = 30;
            Unit.speedMulti = 2;
        }

        // Unlimited FPS targets 6000 fps, about 0.17 ms per frame, and turns vsync off; render's
        // sleep loop is skipped in this case too.
        if(Options.unlimitedFPS){
            TARGET_FPS = 6000;
            Gdx.graphics.setVSync(false);
        }
        TARGET_TIME_BETWEEN_RENDERS = 1000/TARGET_FPS;
        TIME_BETWEEN_UPDATES = 1000/GAME_HERTZ;
    }

    @Override
    public void render(float delta){
        double now = System.currentTimeMillis();
        int updateCount = 0;

        checkEscKeyPause(now);

        /*fixed-step updates, at most MAX_UPDATES_BEFORE_RENDER per frame*/
        while(now - lastUpdateTime > TIME_BETWEEN_UPDATES && updateCount < MAX_UPDATES_BEFORE_RENDER && !paused){
            ShipInput.keyPressMovementShip(Corma.instance);
            world.update();
            lastUpdateTime += TIME_BETWEEN_UPDATES;
            updateCount++;
        }
        // Drops any lag left after the cap so a long stall is not replayed. After a 200 ms stall
        // at 30 Hz, two updates use up about 67 ms, the rest is discarded, and lastUpdateTime ends
        // one step behind now.
        if(now - lastUpdateTime > TIME_BETWEEN_UPDATES){
            lastUpdateTime = now - TIME_BETWEEN_UPDATES;
        }

        worldRenderer.render(1);

        // Set before the wait loop so that loop measures from the start of this frame.
        lastRenderTime = now;



        if(paused){
            // The escape menu is drawn over the frozen world.
            worldRenderer.escMenu.render();
        }

        // frameCount goes back to 0 whenever the whole-second part of lastUpdateTime advances.
        int thisSecond = (int) (lastUpdateTime / 1000);
        if(thisSecond > lastSecondTime){
            frameCount = 0;
            lastSecondTime = thisSecond;
        }

        // Sleeps in 1 ms steps until the frame interval has passed or the next update is due;
        // exceptions from sleep are ignored.
        while(!Options.unlimitedFPS && now - lastRenderTime < TARGET_TIME_BETWEEN_RENDERS && now - lastUpdateTime < TIME_BETWEEN_UPDATES){
            try{Thread.sleep(1);}catch(Exception e){}
            now = System.currentTimeMillis();
        }
    }
    public void checkEscKeyPause(double now){
        // The key is polled each frame rather than handled as an event, so the 300 ms gap here
        // plus the 400 ms gap in setPaused and stopPause limit a held ESC or BACK to one toggle
        // per 400 ms.
        if(now - lastPausedTime > 300){
            if(Gdx.input.isKeyPressed(Keys.ESCAPE) || Gdx.input.isKeyPressed(Keys.BACK)){
                if(instance.paused){
                    stopPause();
                }
                else{
                    setPaused();
                }
            }
        }
    }

    /**
     * Saves counter achievements, marks the shared instance paused and sends input only to the
     * escape menu's stage. It does nothing if the last toggle was under 400 ms ago, so a pause()
     * call right after a manual toggle is ignored.
     */
    public void setPaused(){
        long now = System.currentTimeMillis();
        if(now - lastPausedTime > 400){
            AchievementCreator.saveCounterAchievements();

            lastPausedTime = System.currentTimeMillis();
            instance.paused = true;
            Gdx.input.setInputProcessor(WorldRenderer.instance.escMenu.escStage);
        }
    }
    /**
     * Same 400 ms guard; gives input back to the gameplay multiplexer built in show.
     */
    public void stopPause(){
        long now = System.currentTimeMillis();
        if(now - lastPausedTime > 400){
            instance.paused = false;
            Gdx.input.setInputProcessor(inputMultiplexer);
            lastPausedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void resize(int width, int height){

    }

    @Override
    public void show(){
        setLoopRate();
        // paused is false only for a new game, since EscapeMenu.pressMenu clears it when leaving.
        // Returning from the achievements screen leaves it true, so the existing world is kept.
        if(!paused){
            world = new World(game,modus);
            worldRenderer = new WorldRenderer(world,game);

            controllerLeftBase = new Sprite(DrawAtlas.instance.base);
            controllerLeftStick = new Sprite(DrawAtlas.instance.stick);
            controllerRightBase = new Sprite(DrawAtlas.instance.base);
            controllerRightStick = new Sprite(DrawAtlas.instance.stick);

            controllerLeftBase.setSize(controllerLeftBase.getWidth()*Options.controllerSize,controllerLeftBase.getHeight()*Options.controllerSize);
            controllerLeftStick.setSize(controllerLeftStick.getWidth()*Options.controllerSize,controllerLeftStick.getHeight()*Options.controllerSize);
            controllerRightBase.setSize(controllerRightBase.getWidth()*Options.controllerSize,controllerRightBase.getHeight()*Options.controllerSize);
            controllerRightStick.setSize(controllerRightStick.getWidth()*Options.controllerSize,controllerRightStick.getHeight()*Options.controllerSize);

            // Both base centres sit 250 units above the bottom, the left one 250 from the left
            // edge and the right one 250 in from Pong.width. The position passed is the
            // bottom-left corner, so half the base size is subtracted.
            float xDistance = 250;
            float yDistance = 250;
            analogController = new AnalogController(controllerLeftBase,controllerLeftStick, xDistance -  instance.controllerLeftBase.getWidth()/2,yDistance -  instance.controllerLeftBase.getHeight()/2);
            analogControllerWeapon = new AnalogController(controllerRightBase,controllerRightStick, Pong.width -  xDistance -  instance.controllerRightBase.getWidth()/2, yDistance -  instance.controllerRightBase.getHeight()/2);


            // The multiplexer offers events to processors in order, and inputHandler always comes
            // first. Acceleration control outside modes 2 and 5 adds only the weapon stick. The
            // on-screen option adds the movement stick, plus the weapon stick outside modes 2 and
            // 5; otherwise no sticks are added.
            if(Options.acceleration && modus != 2 && modus != 5){
                inputMultiplexer = new InputMultiplexer(inputHandler,analogControllerWeapon,WorldRenderer.instance.loseStage,WorldRenderer.instance.highscoreTable.stage);
            }
            else if(Options.onscreenJoystick){
                if(modus == 2 || modus == 5){
                    inputHandler.showWeaponStick = false;
                    inputMultiplexer = new InputMultiplexer(inputHandler,WorldRenderer.instance.loseStage,WorldRenderer.instance.highscoreTable.stage, analogController);
                }
                else{
                    inputMultiplexer = new InputMultiplexer(inputHandler,WorldRenderer.instance.loseStage,WorldRenderer.instance.highscoreTable.stage, analogController,analogControllerWeapon);
                }
            }
            else
                inputMultiplexer = new InputMultiplexer(inputHandler,WorldRenderer.instance.loseStage,WorldRenderer.instance.highscoreTable.stage);
            Gdx.input.setInputProcessor(inputMultiplexer);

        }
        if(paused){
            // Coming back to a paused game keeps input on the escape menu.
            Gdx.input.setInputProcessor(WorldRenderer.instance.escMenu.escStage);
        }

        /*INPUTHANDLER FOR EXTERN CONTROLLER*/
        Controllers.addListener(inputHandler);
    }

    @Override
    public void hide(){

    }

    @Override
    public void pause(){
        // Runs when the application is paused: music stops, and a game still running and not lost
        // opens the escape menu, subject to setPaused's 400 ms guard.
        ColaMusic.pauseGamePlayMusic();

        if(world != null){
            if(!world.lose){
                setPaused();
            }
        }
    }

    @Override
    public void resume(){

    }

    @Override
    public void dispose(){

    }

    public void setVsync(boolean b){
        Gdx.graphics.setVSync(b);
    }
}
