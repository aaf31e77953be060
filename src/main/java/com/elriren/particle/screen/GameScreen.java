/*
 * Drives one play session as a libGDX screen. Each render call polls the pause key, runs at most
 * two fixed 30 Hz world updates to catch up with wall-clock time, draws, reads an attached
 * platform gamepad, then sleeps until the next frame or logic step is due. show() builds a fresh
 * world, renderer and touch sticks unless the game is paused, then wires the input chain. Pausing
 * hands input to the pause menu stage and resuming restores the chain, both guarded by a shared
 * 400 ms debounce on lastToggleTime. The static instance points at the most recently constructed
 * screen.
 */
package com.elriren.particle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.PlatformServices;
import com.elriren.particle.enemy.Actor2;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.enemy.ShipAtlas;
import com.elriren.particle.input.AnalogController;
import com.elriren.particle.input.ControllerInputListener;
import com.elriren.particle.input.PlayerMovement;
import com.elriren.particle.settings.Settings;

public final class GameScreen implements Screen
{
	private double lastRenderTime;
	private double renderFps;
	private double renderFrameMs;
	//Time and ms per frame of logic updates
	private double logicFps;
	private double logicFrameMs;
	/**
	 * Caps the world updates per render call; render shows a worked catch-up case.
	 */
	private final int maxCatchUpFrames;
	/**
	 * Wall-clock ms up to which the world has been simulated; each update moves it on by
	 * logicFrameMs, and render snaps it forward when it falls too far behind.
	 */
	private double simTime;
	private int lastSecond;
	private int secondTicks;
	private ParticleGame game;
	public GameWorld world;

	public GameRenderer renderer;

	public Sprite leftBase;
	public Sprite leftKnob;
	public Sprite rightBase;
	public Sprite rightKnob;
	public AnalogController leftStick;
	public AnalogController rightStick;

	public InputMultiplexer inputMultiplexer;
	public ControllerInputListener touchInput=new ControllerInputListener();


	public int mode=1;
	public boolean paused;
	public static GameScreen instance;
	/**
	 * Starts at 1000 ms after the epoch, so the first pause toggle always clears the debounce.
	 */
	public long lastToggleTime;

	@SuppressWarnings("deprecation")
	private void applyFrameSettings()
	{
		// Every branch uses 30 logic steps per second, so logicFrameMs is 1000/30 ≈ 33.3 ms. Only
		// uncapped desktop raises renderFps to 6000 (renderFrameMs ≈ 0.17 ms), and that flag also
		// skips the sleep loop in render.
		if (ParticleGame.isDesktop)
		{
			logicFps=30;
			renderFps=30;
			if(Settings.uncappedFps)
			{
				renderFps=6000;
				Gdx.graphics.setVSync(false);
			}
			Actor2.defaultScale=2.0F;
		}
		else if(Settings.performanceMode)
		{
			logicFps=30;
			renderFps=30f;
			Actor2.defaultScale=2.0F;
		}
		else
		{
			logicFps=30;
			renderFps=30f;
			Actor2.defaultScale=2;
		}
		renderFrameMs=1000/renderFps;
		logicFrameMs=1000/logicFps;
	}
	public GameScreen(final ParticleGame game)
	{
		// Timing fields get 30 fps defaults that applyFrameSettings then overwrites. simTime and
		// lastRenderTime start at now, so the first render owes no catch-up updates.
		maxCatchUpFrames=2;
		logicFps=30f;
		logicFrameMs=1000/logicFps;
		simTime=System.currentTimeMillis();
		lastRenderTime=System.currentTimeMillis();
		renderFps=30;
		renderFrameMs=1000/renderFps;
		lastSecond=(int)(simTime/1000);
		secondTicks=0;
		this.game=game;
		GameScreen.instance=this;
		this.lastToggleTime=1000;
		applyFrameSettings();
	}

	public final void showPauseMenu()
	{
		// Ignored within 400 ms of the last show or hide, so a held key or button does not flip
		// the pause state every frame.
		if(System.currentTimeMillis()-lastToggleTime>400)
		{
			if(Settings.adsRequested&&Settings.adsReady)
			{
				ParticleGame.platform.setAdsEnabled(true);
			}
			AchievementDefinitions.saveProgress();
			lastToggleTime=System.currentTimeMillis();
			GameScreen.instance.paused=true;
			// From here input reaches only the pause menu stage, until hidePauseMenu restores
			// inputMultiplexer.
			Gdx.input.setInputProcessor(GameRenderer.instance.pauseMenu.stage);
		}
	}
	public final void hidePauseMenu()
	{
		if(System.currentTimeMillis()-lastToggleTime>400)
		{
			GameScreen.instance.paused=false;
			Gdx.input.setInputProcessor(inputMultiplexer);
			lastToggleTime=System.currentTimeMillis();
		}
	}
	@Override
	public final void dispose() {
	}

	@Override
	public final void hide() {
		Controllers.removeListener(this.touchInput);
	}

	@Override
	public final void pause() {
		MusicPlayer.gameMusic.pause();
		// Only an unfinished world gets the pause menu, and the 400 ms debounce can still swallow
		// the call.
		if(world!=null&&!world.finished)
		{
			showPauseMenu();
		}

	}
	@Override
	public final void render(float delta)
	{
		final float lx;
		final float ly;
		final float rx;
		final float ry;
		double currentTime=System.currentTimeMillis();
		final boolean start;
		final boolean select;
		final boolean back;
		final boolean up;
		final boolean down;
		final boolean score;
		final boolean playGames;
		// Between 300 and 400 ms after a toggle this check passes, but showPauseMenu and
		// hidePauseMenu reject the call, so toggles stay at least 400 ms apart.
		if(currentTime-lastToggleTime>300)
		{
			if(Gdx.input.isKeyPressed(Keys.ESCAPE)||Gdx.input.isKeyPressed(Keys.BACK))
			{
				if(GameScreen.instance.paused)
				{
					hidePauseMenu();
				}
				else
				{
					showPauseMenu();
				}
			}
		}
		//Execute frames to catch up, up to maxCatchUpFrames per frame
		int frameCount=0;
		double elapsed=currentTime-simTime;
		// Example: 150 ms behind with a 33.3 ms step runs two updates and leaves 83.3 ms. The
		// check below then sets simTime to currentTime − 33.3, dropping about 50 ms rather than
		// building a backlog. When paused the loop breaks at once, so simTime is snapped forward
		// the same way.
		while(elapsed>logicFrameMs&&frameCount<maxCatchUpFrames)
		{
			if(paused)
			{
				break;
			}
			PlayerMovement.movePlayer(PlayerShip.instance);
			world.update();

			simTime=simTime+logicFrameMs;
			frameCount++;
			elapsed=currentTime-simTime;
		}
		//Catch up the event timer if it is lagging too much
		if(elapsed>logicFrameMs)
		{
			simTime=currentTime-logicFrameMs;
		}
		renderer.render();
		lastRenderTime=currentTime;
		if(paused)
		{
			renderer.pauseMenu.render();
			// While paused, tickCount still grows by 33 per rendered frame, close to one 33.3 ms
			// step, although world.update is not called.
			world.tickCount+=33;
		}

		// Buttons are read on every rendered frame, so held buttons repeat. Start relies on the
		// pause debounce, and L1/R1 change zoom by 0.01 per frame, about 0.3 per second at 30 fps.
		if(Settings.platformGamepadConnected)
		{
			PlatformServices controller=ParticleGame.platform;
			if(GameWorld.instance!=null)
			{
				if(!instance.paused)
				{
					PlayerMovement.leftStickX=controller.getAxisValue(0);
					PlayerMovement.leftStickY=controller.getAxisValue(1);
					PlayerMovement.rightStickX=controller.getAxisValue(2);
					PlayerMovement.rightStickY=controller.getAxisValue(3);
				}
				else
				{
					float scrollY=controller.getAxisValue(1);
					PauseMenu pauseMenu=GameRenderer.instance.pauseMenu;
					// When paused, the left vertical axis navigates the menu only past ±0.9, and
					// positive values count as down.
					if(scrollY>0.9f)
					{
						pauseMenu.upPressed=false;
						pauseMenu.downPressed=true;
					}
					else if(scrollY<-0.9f)
					{
						pauseMenu.upPressed=true;
						pauseMenu.downPressed=false;
					}
					else
					{
						pauseMenu.downPressed=false;
						pauseMenu.upPressed=false;
					}
				}
				start=controller.isButtonPressed(Keys.BUTTON_START);
				select=controller.isButtonPressed(Keys.BUTTON_A);
				back=controller.isButtonPressed(Keys.BUTTON_B);
				up=controller.isButtonPressed(Keys.BUTTON_L1);
				down=controller.isButtonPressed(Keys.BUTTON_R1);
				score=controller.isButtonPressed(Keys.BUTTON_X);
				playGames=controller.isButtonPressed(Keys.BUTTON_Y);

				if(start)
				{

					if(GameScreen.instance.paused)
					{
						GameScreen.instance.hidePauseMenu();
					}
					else
					{
						GameScreen.instance.showPauseMenu();
					}
				}
				if(select)
				{
					if(GameScreen.instance.paused)
					{
						GameRenderer.instance.pauseMenu.activateSelected();
					}

					// One press of select both activates the pause menu item and, if the world is
					// finished, continues the game.
					if(GameWorld.instance.finished)
					{
						GameRenderer.instance.continueGame();
					}

				}
				if(back&&GameWorld.instance.finished)
				{
					GameRenderer.exitToMenu();
				}
				if(score&&GameWorld.instance.finished)
				{
					GameRenderer.instance.scorePanel.submitName();
				}
				if(playGames&&GameWorld.instance.finished)
				{
					GameRenderer.instance.signInToGooglePlay();
				}
				if(up)
				{
					GameRenderer.instance.adjustZoom(-0.01f);
				}
				else if(down)
				{
					GameRenderer.instance.adjustZoom(0.01f);
				}
			}
			if(Settings.debugMode)
			{

				lx=controller.getAxisValue(0);
				ly=controller.getAxisValue(1);
				rx=controller.getAxisValue(2);
				ry=controller.getAxisValue(3);
				// A squared value above 0.2 means |value| above about 0.447. Later axes overwrite
				// earlier ones, so axis 3's text wins when several move at once.
				if(lx*lx>0.2f)
				{
					ControllerInputListener.axisDebug="Axis: 0     value: "+lx;
				}
				if(ly*ly>0.2f)
				{
					ControllerInputListener.axisDebug="Axis: 1     value: "+ly;
				}
				if(rx*rx>0.2f)
				{
					ControllerInputListener.axisDebug="Axis: 2     value: "+rx;
				}
				if(ry*ry>0.2f)
				{
					ControllerInputListener.axisDebug="Axis: 3     value: "+ry;
				}
				ControllerInputListener.controllerDebug=""+controller.isGamepadConnected();
			}
		}

		//currentSecond rolls over?
		int currentSec=(int) (simTime/1000);
		// secondTicks is cleared whenever simTime crosses into a new whole second.
		if(currentSec>lastSecond)
		{
			secondTicks=0;
			lastSecond=currentSec;
		}
		//true no cap
		if(!Settings.uncappedFps)
		{
			//Wait until next render time and next event tick
			while((currentTime-lastRenderTime)<renderFrameMs&&(currentTime-simTime)<logicFrameMs)
			{
				try
				{
					Thread.sleep(1);
				}
				catch(final Exception e)
				{
					//Sleep interrupted
				}
				//Update currentTime
				currentTime=System.currentTimeMillis();
			}
		}
	}

	@Override
	public final void resize(final int width, final int height) {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void show()
	{
		applyFrameSettings();
		// Returning to a paused screen keeps the existing world and renderer and only reattaches
		// the pause menu input.
		if(!paused)
		{
			final int mode=this.mode;
			world=new GameWorld(mode);
			renderer=new GameRenderer(world,this.game);

			leftBase=new Sprite(ShipAtlas.instance.base);
			leftKnob=new Sprite(ShipAtlas.instance.stick);
			rightBase=new Sprite(ShipAtlas.instance.base);
			rightKnob=new Sprite(ShipAtlas.instance.stick);
			leftBase.setSize(leftBase.getWidth()*Settings.controllerSize,leftBase.getHeight()*Settings.controllerSize);
			leftKnob.setSize(leftKnob.getWidth()*Settings.controllerSize,leftKnob.getHeight()*Settings.controllerSize);
			rightBase.setSize(rightBase.getWidth()*Settings.controllerSize,rightBase.getHeight()*Settings.controllerSize);
			rightKnob.setSize(rightKnob.getWidth()*Settings.controllerSize,rightKnob.getHeight()*Settings.controllerSize);
			// Each stick base is centred 250 units in from its bottom corner, with the right one
			// mirrored from designWidth.
			leftStick=new AnalogController(leftBase,leftKnob,250-instance.leftBase.getWidth()/2,250-instance.leftBase.getHeight()/2);
			rightStick=new AnalogController(rightBase,rightKnob,ParticleGame.designWidth-250-instance.rightBase.getWidth()/2,250-instance.rightBase.getHeight()/2);
			// Modes 2 and 5 never get rightStick, and with acceleration on, other modes get only
			// the right stick. touchInput is first in every chain, so it sees each event before
			// the stages and sticks.
			if(Settings.acceleration&&mode!=2&&mode!=5)
			{
				inputMultiplexer=new InputMultiplexer(touchInput,rightStick,GameRenderer.instance.uiStage,GameRenderer.instance.scorePanel.stage);
			}
			else if(Settings.onscreenJoystick)
			{
				if(mode==2||mode==5)
				{
					inputMultiplexer=new InputMultiplexer(touchInput,GameRenderer.instance.uiStage,GameRenderer.instance.scorePanel.stage,leftStick);
					// Resets touchInput's right-touch flag when only the left stick is added.
					touchInput.rightTouchDown=false;
				}
				else
				{
					inputMultiplexer=new InputMultiplexer(touchInput,GameRenderer.instance.uiStage,GameRenderer.instance.scorePanel.stage,leftStick,rightStick);
				}
			}
			else
			{
				inputMultiplexer=new InputMultiplexer(touchInput,GameRenderer.instance.uiStage,GameRenderer.instance.scorePanel.stage);
			}
			Gdx.input.setInputProcessor(inputMultiplexer);
		}
		if(paused)
		{
			Gdx.input.setInputProcessor(GameRenderer.instance.pauseMenu.stage);
		}
		// Paired with the removal in hide, so the listener stays registered only while the screen
		// is shown.
		Controllers.addListener(this.touchInput);
	}

}
