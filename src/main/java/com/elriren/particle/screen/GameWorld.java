/*
 * Runs one play session: it keeps the player and enemies in two draw layers plus lists of weapons,
 * projectiles, energy orbs and power-ups, and advances them all once per update() call. The
 * constructor builds the lists, primes the shared projectile pool, sizes the cloth grid and calls
 * reset(), which stops any grid thread, empties the world, loads the mode's highscore and spawners
 * and places a new ship in layer 0. update() rebuilds the quad tree from layer 1, updates every
 * entity and applies deferred removals. It frees unused projectiles to the pool and, once energy
 * runs out, ends the game and banks energy. The cloth grid is stepped either by a background
 * thread or inline in update(), depending on settings.
 */
package com.elriren.particle.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.elriren.particle.achievements.AchievementDefinitions;
import com.elriren.particle.audio.MusicPlayer;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.bluetoothapi.SaveManager;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.enemy.PlayerShip;
import com.elriren.particle.enemy.PowerUp;
import com.elriren.particle.input.PlayerMovement;
import com.elriren.particle.projectile.PooledProjectile;
import com.elriren.particle.physics.ClothGrid;
import com.elriren.particle.physics.QuadTree;
import com.elriren.particle.settings.Settings;
import com.elriren.particle.spawner.CornerSpawner;
import com.elriren.particle.spawner.FloatingObjectSpawner;
import com.elriren.particle.spawner.WaveSpawner;
import com.elriren.particle.weapon.ProjectileWeapon;

public final class GameWorld {

	/**
	 * Set by each constructor, so update() reading instance.finished refers to the most recently
	 * built world.
	 */
	public static GameWorld instance;

	public Array<WaveSpawner> waveSpawners;
	public Array<DrawQueue> layers;
	public Array<ProjectileWeapon> weapons;
	public Array<EnergyOrb> energyOrbs;
	public Array<PowerUp> powerUps;
	public Array<PooledProjectile> projectiles;

	/**
	 * The background grid thread polls this in its loop, so volatile lets a write from the game
	 * thread reach it; reset() sets it false and the end-of-game branch sets it true.
	 */
	public volatile boolean finished = true;
	public boolean running = true;
	public int shipType;
	public int gameMode;

	/**
	 * Shared by every world; newObject() builds a fresh projectile only when the pool has none to
	 * hand out.
	 */
	public static Pool<PooledProjectile> projectilePool = new Pool<PooledProjectile>(256) {
		@Override
		protected final PooledProjectile newObject() {
			return new PooledProjectile();
		}
	};

	public long score;
	public long multiplier;
	public long redEnergy;
	public long highscore;

	public long startTime;
	public long lastGridTime;
	/**
	 * Milliseconds that must pass before update() rebuilds the quad tree again.
	 */
	public long gridUpdateInterval = 32;
	public long lastUpdateTime;
	/**
	 * Milliseconds between cloth grid steps, used by both the grid thread's sleep and the inline
	 * step in update().
	 */
	public long updateIntervalMs = 32;
	public long tickCount;

	/**
	 * update() removes entries collected in these buffers from their live lists by identity after
	 * all entities have updated, then clears the buffers, so the backward update loops never see
	 * the lists shrink.
	 */
	public static Array<PowerUp> removedPowerUps = new Array<PowerUp>(64);
	public static Array<ProjectileWeapon> removedWeapons = new Array<ProjectileWeapon>(64);
	public static Array<EnergyOrb> removedEnergyOrbs = new Array<EnergyOrb>(64);
	public static Array<EnergyOrb> sharedObjectBuffer = new Array<EnergyOrb>(32000);

	public FloatingObjectSpawner mode;
	public ClothGrid collisionGrid;
	public QuadTree quadTree;
	public CornerSpawner pacifismRule;

	public float energy;
	public float maxEnergy;

	public Thread updateThread;
	public boolean restartPending;
	public boolean recordEnabled;

	public GameWorld(final int gameMode) {
		waveSpawners = new Array<WaveSpawner>(8);
		layers = new Array<DrawQueue>(2);
		energyOrbs = new Array<EnergyOrb>(512);
		powerUps = new Array<PowerUp>(256);
		weapons = new Array<ProjectileWeapon>(256);
		projectiles = new Array<PooledProjectile>(256);
		this.instance = this;
		this.gameMode = gameMode;
		// These 200 projectiles are marked unused, so the first update() frees them all into
		// projectilePool, which fills the pool ahead of play.
		for (int i = 0; i < 200; i++) {
			PooledProjectile particle = GameWorld.projectilePool.obtain();
			particle.initialized = false;
			projectiles.add(particle);
		}
		// Worked example: 1920*1080 is 2073600; integer division by 300 gives 6912, whose square
		// root is about 83.1, and by 580 gives 3575, about 59.8. The result is square cells for
		// roughly 300 or 580 cells over the screen, on a grid 100 units larger than 1920x1080 each
		// way.
		final int refValue = Settings.extremeMode ? 580 : 300;
		final Vector2 spacing = new Vector2((float) Math.sqrt(
				(1920 * 1080) / refValue),
				(float) Math.sqrt((1920 * 1080) / refValue));
		collisionGrid = new ClothGrid(new Rectangle(0, 0, 2020, 1180), spacing);
		// reset() runs while layers is still empty, so its glow-removal pass is skipped and it
		// creates both layers itself.
		reset();
		quadTree = new QuadTree(0, new Rectangle(0, 0, 1920, 1080));
	}

	private final void reset() {
		AchievementDefinitions.manager.updateAchievements();
		// Interrupting wakes the thread from its sleep, and join() waits for it to exit so the
		// grid is not stepped while the world is being cleared.
		if (updateThread != null && updateThread.isAlive()) {
			finished = true;
			updateThread.interrupt();
			try {
				updateThread.join();
			} catch (final InterruptedException e) {}
		}
		// Assumes that a non-empty layers list holds both layers, and only layer 1 entities with a
		// running glow effect need their effect removed.
		if (layers.size > 0) {
			for (int i = 0; i < layers.get(1).primary.size; i++) {
				if (Settings.grid) {
					if (layers.get(1).primary.get(i).glowEffect != null && !layers.get(1).primary.get(i).effectStopped) {
						try {
							layers.get(1).primary.get(i).glowEffect.remove();
						} catch (final Exception e) {
							System.out.println("LIGHT REMOVE EXCEPTION");
						}
					}
				}
			}
		}
		for (int i = 0; i < layers.size; i++) {
			if (layers.get(i).primary.size > 0) {
				layers.get(i).primary.clear();
			}
		}
		if (sharedObjectBuffer.size > 0) {
			sharedObjectBuffer.clear();
		}
		if (energyOrbs.size > 0) {
			for (int i = 0; i < energyOrbs.size; i++) {
				if (Settings.grid) {
					if (energyOrbs.get(i).glow != null) energyOrbs.get(i).glow.remove();
				}
			}
			energyOrbs.clear();
		}
		if (powerUps.size > 0) {
			for (int i = 0; i < powerUps.size; i++) {
				if (Settings.grid) powerUps.get(i).glow.remove();
			}
			powerUps.clear();
		}

		// Projectiles are only marked unused here; the next update() removes them and frees them
		// into projectilePool.
		for (int i = projectiles.size - 1; i >= 0; i--) {
			projectiles.get(i).initialized = false;
		}

		ParticlePools.clearEffects(false);
		maxEnergy = PlayerShip.getMaxEnergy();
		energy = maxEnergy;
		multiplier = 1;
		redEnergy = 0;
		score = 0;
		if (waveSpawners.size > 0) {
			waveSpawners.clear();
		}

		// Modes 2 and 5 use a CornerSpawner and no wave spawner, while modes 1, 3, 4 and 6 add one
		// WaveSpawner whose first flag is true in the hardcore variants 3 and 6. Each mode reads
		// its own highscore key.
		if (gameMode == 1) {
			highscore = SaveManager.instance.prefs.getLong("highscoreChallenge");
			mode = new FloatingObjectSpawner(gameMode);
			WaveSpawner rule = new WaveSpawner(false, true, true);
			waveSpawners.add(rule);
		} else if (gameMode == 2) {
			highscore = SaveManager.instance.prefs.getLong("highscorePacifism");
			pacifismRule = new CornerSpawner(false);
			mode = new FloatingObjectSpawner(gameMode);
		} else if (gameMode == 3) {
			highscore = SaveManager.instance.prefs.getLong("highscoreHardcore");
			mode = new FloatingObjectSpawner(gameMode);
			WaveSpawner rule = new WaveSpawner(true, true, true);
			waveSpawners.add(rule);
		} else if (gameMode == 4) {
			highscore = SaveManager.instance.prefs.getLong("highscoreShapes");
			mode = new FloatingObjectSpawner(gameMode);
			WaveSpawner rule = new WaveSpawner(false, true, false);
			waveSpawners.add(rule);
		} else if (gameMode == 5) {
			highscore = SaveManager.instance.prefs.getLong("highscorePacifismHC");
			pacifismRule = new CornerSpawner(true);
			mode = new FloatingObjectSpawner(gameMode);
		} else if (gameMode == 6) {
			highscore = SaveManager.instance.prefs.getLong("highscoreShapesHC");
			mode = new FloatingObjectSpawner(gameMode);
			WaveSpawner rule = new WaveSpawner(true, true, false);
			waveSpawners.add(rule);
		}

		finished = false;
		restartPending = false;
		recordEnabled = Settings.autoPause;
		shipType = SaveManager.instance.prefs.getInteger("ship");
		// Layers are rebuilt each reset: layer 0 holds only the ship at the design centre, and
		// layer 1 is the layer the quad tree indexes.
		final DrawQueue back = new DrawQueue(1, true);
		final DrawQueue front = new DrawQueue(2, false);
		layers.clear();
		layers.add(back);
		layers.add(front);
		final PlayerShip ship = new PlayerShip(ParticleGame.designWidth / 2.0f, ParticleGame.designHeight / 2.0f);
		layers.get(0).primary.add(ship);
		// The current accelerometer X is stored as the tilt baseline for the new session.
		PlayerMovement.calibrationX = Gdx.input.getAccelerometerX();
		if (GameRenderer.instance != null) {
			GameRenderer.instance.scorePanel.setActive(false);
			GameRenderer.instance.createBorderEffects();
		}
		Gdx.input.setInputProcessor(GameScreen.instance.inputMultiplexer);
		if (Settings.bluetoothEnabled) ParticleGame.platform.setActive(false);

		// Initialise achievements
		final boolean isHardcore = gameMode == 3 || gameMode == 5 || gameMode == 6;
		AchievementDefinitions.manager.setGoalValue("hardcore", isHardcore ? 1 : 0);
		for (final String goal : AchievementDefinitions.streakGoals) {
			AchievementDefinitions.manager.setGoalValue(goal, 0);
		}

		// The grid thread is started only when both grid and threadedUpdates are enabled;
		// otherwise update() steps the grid inline.
		if (Settings.grid && Settings.threadedUpdates) startUpdateThread();
		if (Settings.music) MusicPlayer.playGameMusic();
		tickCount = 0;
		startTime = System.currentTimeMillis();
	}

	private void startUpdateThread() {
		updateThread = new Thread(new Runnable() {
			public void run() {
				// An interrupt during sleep is swallowed, so the loop ends only when it next
				// checks finished and finds it true.
				while (!GameWorld.this.finished) {
					GameWorld.this.collisionGrid.update();
					GameWorld.this.lastUpdateTime = System.currentTimeMillis();
					try {
						Thread.sleep(GameWorld.this.updateIntervalMs);
					} catch (final Exception e) {}
				}
			}
		});
		updateThread.start();
	}

	public final void update() {
		// If the grid thread has died while the game is still running, it is started again; this
		// needs a thread to have been created at least once.
		if (!finished && Settings.grid && Settings.threadedUpdates && updateThread != null) {
			if (!updateThread.isAlive()) startUpdateThread();
		}
		final long now = System.currentTimeMillis();
		// The quad tree is rebuilt at most about every 32 ms and holds only layer 1 entities.
		if (now - lastGridTime > gridUpdateInterval) {
			lastGridTime = System.currentTimeMillis();
			quadTree.clear();
			for (int i = 0; i < layers.get(1).primary.size; i++) {
				quadTree.insert(layers.get(1).primary.get(i));
			}
		}
		for (int i = 0; i < layers.size; i++) {
			final DrawQueue layer = layers.get(i);
			// Entities are updated back to front; each layer's secondary list holds entries to
			// drop from primary after the pass.
			for (int e = layer.primary.size - 1; e >= 0; e--) {
				layer.primary.get(e).update();
			}
			if (layer.secondary.size > 0) {
				layer.primary.removeAll(layer.secondary, true);
				layer.secondary.clear();
			}
			if (instance.finished && layer.secondary.size > 0) {
				layer.secondary.clear();
			}
		}
		for (int i = weapons.size - 1; i >= 0; i--) {
			weapons.get(i).update();
		}

		for (int i = projectiles.size - 1; i >= 0; i--) {
			projectiles.get(i).update();
		}
		for (int i = energyOrbs.size - 1; i >= 0; i--) {
			energyOrbs.get(i).update();
		}
		for (int i = powerUps.size - 1; i >= 0; i--) {
			powerUps.get(i).update();
		}

		if (removedWeapons.size > 0) {
			weapons.removeAll(removedWeapons, true);
			removedWeapons.clear();
		}
		if (removedEnergyOrbs.size > 0) {
			energyOrbs.removeAll(removedEnergyOrbs, true);
			removedEnergyOrbs.clear();
		}
		if (removedPowerUps.size > 0) {
			powerUps.removeAll(removedPowerUps, true);
			removedPowerUps.clear();
		}
		// pacifismRule is non-null only after a reset in mode 2 or 5.
		if (pacifismRule != null) pacifismRule.update();
		for (int i = 0; i < waveSpawners.size; i++) {
			waveSpawners.get(i).update();
		}
		mode.update();
		// Return projectiles that are no longer in use to the pool
		for (int i = projectiles.size - 1; i >= 0; i--) {
			final PooledProjectile particle = projectiles.get(i);
			if (!particle.initialized) {
				projectiles.removeIndex(i);
				projectilePool.free(particle);
			}
		}

		// This branch runs on every frame after the game ends, re-marking entities with state 4
		// and showing their aura each time.
		if (energy <= 0 || finished) {
			if (sharedObjectBuffer.size > 0) sharedObjectBuffer.clear();
			if ((updateThread != null && Settings.threadedUpdates && Settings.grid)) updateThread.interrupt();
			for (int i = 0; i < layers.size; i++) {
				for (int e = 0; e < layers.get(i).primary.size; e++) {
					layers.get(i).primary.get(e).state = 4;
					layers.get(i).primary.get(e).showAura();
					if (Settings.grid) {
						if (layers.get(i).primary.get(e).glowEffect != null) layers.get(i).primary.get(e).glowEffect.remove();
					}
				}
			}
			// Energy is banked only on the frame that ends the game. For example, multiplier 12
			// and redEnergy 3 add 3 to saved red energy and 9 to saved energy.
			if (!finished) {
				System.gc();
				SaveManager.instance.redEnergy += redEnergy;
				SaveManager.instance.energy += multiplier - redEnergy;
				SaveManager.instance.putLong("energy", SaveManager.instance.energy);
				SaveManager.instance.putLong("redEnergy", SaveManager.instance.redEnergy);
			}
			finished = true;
		}
		// A pending restart runs at the end of the frame, after the deferred removals and pool
		// returns are done.
		if (restartPending) reset();

		if (!Settings.threadedUpdates && Settings.grid && now - lastUpdateTime > updateIntervalMs) {
			collisionGrid.update();
			lastUpdateTime = System.currentTimeMillis();
		}

		// recordEnabled holds the autoPause setting captured at reset; if that setting has since
		// been turned off, the pause menu opens while the game is unpaused.
		if (recordEnabled && !Settings.autoPause && !GameScreen.instance.paused) {
			GameScreen.instance.showPauseMenu();
		}
	}

	public final void restoreEnergy(final float amount) {
		if (!finished) {
			// Adds the amount or clamps to the maximum. For example, with maxEnergy 100, energy 95
			// and amount 10, 95 < 90 fails, so energy becomes 100.
			if (energy < maxEnergy - amount) {
				energy += amount;
			} else {
				energy = maxEnergy;
			}
		}
	}

	public final void addScore(final int increment) {
		// The int increment is widened to long before the multiplication, so 5 points at
		// multiplier 3 add 15.
		if (!finished) score += (increment * multiplier);
	}

	public final int getLevel() {
		// Wave modes report the first wave spawner's count, pacifism modes report the corner spawn
		// count, and any other mode returns the mode number itself.
		if (gameMode == 1 || gameMode == 3) {
			return waveSpawners.get(0).waveCount;
		} else if (gameMode == 2 || gameMode == 5) {
			return pacifismRule.spawnCount;
		} else if (gameMode == 4 || gameMode == 6) {
			return waveSpawners.get(0).waveCount;
		} else {
			return gameMode;
		}
	}
}
