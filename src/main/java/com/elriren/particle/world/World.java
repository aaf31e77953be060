/*
 * Holds and advances the state of one play session: the two players and their ship lists, weapons,
 * projectiles, energy pickups, powerups, score, life and the deformable grid. The constructor
 * builds the lists and the grid, then calls initWorld, which clears leftovers, reads the mode's
 * highscore, creates that mode's generators and spawns the first player's ship. Each call to
 * update rebuilds the quadtree, updates every entity, drains the shared static removal lists and
 * checks for a loss. A loss sets lose, which also ends the grid thread's loop; once
 * clickedAfterLose is set, the next check restarts the session through initWorld.
 */
package com.elriren.particle.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.elriren.particle.achievements.AchievementCreator;
import com.elriren.particle.audio.ColaMusic;
import com.elriren.particle.game.Pong;
import com.elriren.particle.game.PreferencesClass;
import com.elriren.particle.grid.Grid;
import com.elriren.particle.grid.Quadtree;
import com.elriren.particle.input.ShipInput;
import com.elriren.particle.options.Options;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.projectiles.Projectile;
import com.elriren.particle.units.Corma;
import com.elriren.particle.units.Energy;
import com.elriren.particle.units.Fighter;
import com.elriren.particle.units.Powerup;
import com.elriren.particle.waves.PacifismGenerator;
import com.elriren.particle.waves.PowerupSpawner;
import com.elriren.particle.waves.ShapesGenerator;
import com.elriren.particle.weapons.Weapon;

public class World {
	
	public boolean isActive = true;
	
	//------------------------PLAYER------------------------//
	public Array<Player> playerList;
	/**
	 * Set by the constructor, so it refers to the most recently built World.
	 */
	public static World instance; 
	
	//------------------------SHIP------------------------//
	public int shipType;
	//------------------------LIFE------------------------//

	public float maxLife;
	public float life;

	//------------------------SCORE...------------------------//
	public long highscore;
	public long scoreCounter;
	public long comboCounter;
	public long redEnergyCollected;
	/**
	 * Also read by the grid thread's loop, so volatile makes the game thread's writes visible
	 * there; it stays true until initWorld starts a session.
	 */
	public volatile boolean lose = true;
	public boolean clickedAfterLose;

	
	
	//------------------------LISTS------------------------//
	public Array<Weapon> weaponList;
	
	public Array<Energy> energyList;
	public Array<ShapesGenerator> shapesGeneratorList;

	public Array<Powerup> powerupList;
	
	
	
	public Array<Projectile> projectileList;
	/**
	 * Projectiles are taken from here and handed back by freeProjectile once they are no longer
	 * alive.
	 */
	public static Pool<Projectile> projectilePool = new Pool<Projectile>(512) {
		@Override
		protected Projectile newObject() {
			return new Projectile();
		}		
	};
	
	//------------------------REMOVED ELEMENTS------------------------//
	public static Array<Weapon>removeableWeapons = new Array <Weapon>(64);
	public static Array<Energy>removeableEnergy = new Array<Energy>(256);
	public static Array<Energy>tempEnergy = new Array<Energy>(32000);
	public static Array<Powerup> removeablePowerups = new Array<Powerup>(64);
	
	
	//------------------------TIMERS------------------------//
	public long worldStart;
	public long gridUpdatedTime;
	/**
	 * Both intervals are in milliseconds, so the grid and the quadtree refresh at most about 30
	 * times per second.
	 */
	public long gridInterval = 33;
	public long quadtreeCreated;
	public long quadtreeUpdateTime = 33;
	
	//------------------------GRID------------------------//
	public Grid testGrid;
	public Thread gridThread;

	
	//------------------------QUADTREES------------------------//
	public Quadtree quadtree;
	
	public int modus;
	public World(Pong game,int modus){
		instance = this;
		
		shapesGeneratorList = new Array<ShapesGenerator>(8);
		playerList = new Array<Player>(2);
		weaponList = new Array<Weapon>(256);
		
		energyList = new Array<Energy>(512);
		powerupList = new Array<Powerup>(256);
		projectileList = new Array<Projectile>(512);
		this.modus = modus;
		// These 200 projectiles start dead, so the first freeProjectile call returns them all to
		// the pool, leaving 200 instances ready for reuse.
		for (int i=0;i<200;i++){
			Projectile p = projectilePool.obtain();
			p.alive = false;
			projectileList.add(p);	
		}
		
		int maxGridPoints;
		if (Options.extremeMode){
			maxGridPoints = 580;
		}else{
			maxGridPoints = 300;
		}
		// The spacing spreads about maxGridPoints points over a 1920x1080 area: 2073600/300 = 6912
		// gives a spacing of about 83.1, while 2073600/580 = 3575 gives about 59.8. The grid
		// itself extends 100 units past that area in each direction.
		Vector2 gridSpacing = new Vector2((float) Math.sqrt(1920*1080/maxGridPoints),(float) Math.sqrt(1920*1080/maxGridPoints));
		testGrid = new Grid(new Rectangle(0,0,1920+100,1080+100),gridSpacing);
		initWorld();	
		
		//--------Quadtree--------// 
		quadtree = new Quadtree(0,new Rectangle(0,0,1920,1080));
		
		
		
	}
	public void initWorld(){
		
		WorldRenderer w = WorldRenderer.instance;
		
		AchievementCreator.achieve.checkAchievements(); 
		
		// Only the second player's ships (index 1) have their lights removed here; initPlayers
		// always fills both indices before a session runs.
		if (playerList.size>0){
			
			for (int k = 0;k<playerList.get(1).shipList.size;k++){
				if (Options.grid && playerList.get(1).shipList.get(k).light != null && (!playerList.get(1).shipList.get(k).lightAlreadyRemoved)){
					try{
						playerList.get(1).shipList.get(k).light.remove();
					}catch(Exception e){
						//removing the light source from the grid may fail, so it is guarded
						System.out.println("LIGHT REMOVE EXCEPTION");
					}
					
				}	
				
			}	
		}

			
		for (int i=0;i<playerList.size;i++){
			if (playerList.get(i).shipList.size > 0){
				playerList.get(i).shipList.clear();
			}
		}

		
		if (tempEnergy.size> 0){
			tempEnergy.clear();	
		}
		
		
		if (energyList.size > 0){
			for (int i =0;i<energyList.size;i++){
				if (Options.grid && energyList.get(i).light != null){
					energyList.get(i).light.remove();
				}				
			}	
			energyList.clear();
		}
		
		if (powerupList.size > 0){
			for (int i=0;i<powerupList.size;i++){
				if(Options.grid){
					powerupList.get(i).light.remove();
				}
					
			}	
			powerupList.clear();
		}


		
		// Projectiles are only marked dead here; the next freeProjectile call takes them out of
		// the list and returns them to the pool.
		for (int i = projectileList.size;--i >= 0;){
			projectileList.get(i).alive = false;
			
		}
		Particles.resetAllEffects(false);
		
		maxLife = Corma.getMaxLife();
		life = maxLife;
		comboCounter = 1;
		redEnergyCollected = 0;
		scoreCounter = 0;
		

		if (shapesGeneratorList.size > 0){
			shapesGeneratorList.clear();
		}
		

			
		//----------SCOREMODES----------// 
		
		boolean challengemode = true;
		// Each mode reads its own stored highscore and builds its own generators. Modes 2 and 5
		// use a PacifismGenerator, and the other four each add one ShapesGenerator.
		if (modus == 1){
			highscore = PreferencesClass.instance.prefs.getLong("highscoreChallenge");
			powerupSpawner = new PowerupSpawner(modus);
			ShapesGenerator shapesGenerator = new ShapesGenerator(false,true,challengemode);		
			shapesGeneratorList.add(shapesGenerator);
		}else if(modus == 2){
			highscore = PreferencesClass.instance.prefs.getLong("highscorePacifism");
			pacifismGenerator = new PacifismGenerator(false);
			powerupSpawner = new PowerupSpawner(modus);
		}else if(modus == 3){
			highscore = PreferencesClass.instance.prefs.getLong("highscoreHardcore");
			powerupSpawner = new PowerupSpawner(modus);
			ShapesGenerator shapesGenerator = new ShapesGenerator(true,true,challengemode);	
			shapesGeneratorList.add(shapesGenerator);
		}else if(modus == 4){
			highscore = PreferencesClass.instance.prefs.getLong("highscoreShapes");
			powerupSpawner = new PowerupSpawner(modus);
			ShapesGenerator shapesGenerator = new ShapesGenerator(false,true,!challengemode);	
			shapesGeneratorList.add(shapesGenerator);
		}
		else if(modus == 5){
			highscore = PreferencesClass.instance.prefs.getLong("highscorePacifismHC");
			pacifismGenerator = new PacifismGenerator(true);
			powerupSpawner = new PowerupSpawner(modus);
		}else if(modus == 6){
			highscore = PreferencesClass.instance.prefs.getLong("highscoreShapesHC");
			powerupSpawner = new PowerupSpawner(modus);
			ShapesGenerator shapesGenerator = new ShapesGenerator(true,true,!challengemode);	
			shapesGeneratorList.add(shapesGenerator);
		}
		
		
		// This has to come before createThread, because the grid thread's loop only runs while
		// lose is false.
		lose = false;
		clickedAfterLose = false;
		shipType = PreferencesClass.instance.prefs.getInteger("ship");

		initPlayers();
		spawnPlayerShip();

		// The accelerometer's X reading at the start becomes the steering calibration offset.
		ShipInput.caliOffsetX = Gdx.input.getAccelerometerX();
		
		// Renderer calls are skipped while no renderer instance exists.
		if (WorldRenderer.instance!=null){
			w.highscoreTable.setVisible(false);
			w.addBorderParticles();
		}
		Gdx.input.setInputProcessor(Play.instance.inputMultiplexer);
		resetTemporalProperties();
		if (Options.grid && Options.gridThread){
			createThread();
		}
		if (Options.music){
			ColaMusic.playGameplayMusic(1, true);	
		}
		
		worldStart = System.currentTimeMillis();
		
	}

	/**
	 * The thread updates the grid about every gridInterval ms until lose becomes true. An
	 * interrupt during sleep is swallowed, and the loop then exits on its next check if lose is
	 * set.
	 */
	public void createThread(){
		gridThread = new Thread(new Runnable(){
			public void run(){
				while(!lose){
					testGrid.update();
					gridUpdatedTime = System.currentTimeMillis();
					try {
						Thread.sleep(gridInterval);
					} catch (Exception e) {
					}
				}
			}
		});
		gridThread.start();
	}
	
	public void resetTemporalProperties(){
		int hardcoreActivated;
		// Modes 3, 5 and 6 set the "hardcore" property to 1; every other mode sets it to 0.
		if (modus == 3 || modus == 5 || modus == 6){
			hardcoreActivated = 1;
		}else{
			hardcoreActivated = 0;
		}
		AchievementCreator.achieve.setValueWithoutContrain("hardcore", hardcoreActivated);
		
		for (String property:AchievementCreator.propertiesTemporalToReset){
			AchievementCreator.achieve.setValueWithoutContrain(property, 0);
		}
	}
	public void spawnPlayerShip(){
		// The first player's ship spawns at the center of the screen.
		Fighter ship = new Corma(Pong.width/2.0F,Pong.height/2.0F,0,true);
		playerList.get(0).shipList.add(ship);
	}
	
	
	public void update() {
		// If the grid thread has ended while a session is running, a new one is started here.
		if (!lose && Options.grid && Options.gridThread){
			if (gridThread != null && (!gridThread.isAlive())){
				createThread();
			}
		}
		
		long now = System.currentTimeMillis();
		// The quadtree holds only the second player's ships and is rebuilt at most once per
		// quadtreeUpdateTime.
		if (now - quadtreeCreated > quadtreeUpdateTime){
			quadtreeCreated = System.currentTimeMillis();
			quadtree.clear();
			for (int k = 0;k<playerList.get(1).shipList.size;k++){
				quadtree.insert(playerList.get(1).shipList.get(k));
			}
		}
		
		for(int i = 0;i<playerList.size;i++){
			playerList.get(i).update();
		}
		
		
	
		// These loops run backwards, so the entity at index 0 is updated last.
		for (int i = weaponList.size;--i>=0;){
			weaponList.get(i).update();
		}
		
		for (int i = projectileList.size;--i>=0;){
			projectileList.get(i).update();
		}
		
		for (int i = energyList.size;--i>=0;){
			energyList.get(i).update();
		}
		
		for (int i = powerupList.size;--i>=0;){
			powerupList.get(i).update();
		}
		
		if (removeableWeapons.size > 0){
			weaponList.removeAll(removeableWeapons, true);	
			removeableWeapons.clear();
		}
		

		if (removeableEnergy.size > 0){
			energyList.removeAll(removeableEnergy, true);
			removeableEnergy.clear();
			
		}

		if (removeablePowerups.size > 0){
			powerupList.removeAll(removeablePowerups, true);
			removeablePowerups.clear();
		}
		
		if (pacifismGenerator != null){	
			pacifismGenerator.update();
		}
		
		for (int i = 0;i<shapesGeneratorList.size;i++){
			shapesGeneratorList.get(i).update();
		}
		
		powerupSpawner.update();
		
		freeProjectile();
		winConditionChecker();
		
		// Without a dedicated grid thread, the grid is updated here on the game thread at the same
		// interval.
		if (!Options.gridThread){
			if (Options.grid && (now-gridUpdatedTime)>gridInterval){
				testGrid.update();
				gridUpdatedTime = System.currentTimeMillis();
			}
		}

	}
	
	public PacifismGenerator pacifismGenerator;
	public PowerupSpawner powerupSpawner;
	
    /**
     * Modes 1, 3, 4 and 6 take the level from their first shapes generator, and modes 2 and 5 from
     * the pacifism generator. Any other mode returns the mode number itself.
     */
    public int getLevel(){
        int level;
		if (modus == 1 || modus==3){
			level = shapesGeneratorList.get(0).level;
		}else if (modus == 2 || modus==5){
			level = pacifismGenerator.level;
		}else if(modus == 4 || modus==6){
			level = shapesGeneratorList.get(0).level;
		}else{
			level = modus;
		}
        return level;
    }
	
	public void freeProjectile(){
		int k = projectileList.size;
		// Iterating backwards keeps removeIndex from shifting entries that have not been checked
		// yet.
		for (int i = k;--i>=0;){
			Projectile p = projectileList.get(i);
			if (!p.alive){
				projectileList.removeIndex(i);
				projectilePool.free(p);
			}	
		}
		
	}
	
	public void winConditionChecker(){
		
		// A session ends when life drops to 0 or below, or when lose was already set.
		if (life <= 0 || lose){
			
			if (tempEnergy.size> 0){
				tempEnergy.clear();	
			}
			if (gridThread!=null && Options.gridThread && Options.grid){
				gridThread.interrupt();				
			}


			for (int i=0;i<playerList.size;i++){
				for (int k = 0;k<playerList.get(i).shipList.size;k++){
					playerList.get(i).shipList.get(k).state = 4;
					playerList.get(i).shipList.get(k).selfExplosionParticles();
					if (Options.grid && playerList.get(i).shipList.get(k).light != null){
						playerList.get(i).shipList.get(k).light.remove();
					}
				}
			}	
		
			// Rewards are saved only on the first pass, before lose becomes true. For example,
			// comboCounter 50 and redEnergyCollected 10 add 10 red energy and 50 - 10 = 40 energy,
			// and both totals are stored.
			if (!lose){
				System.gc();	
				PreferencesClass.instance.redEnergy += redEnergyCollected;
				PreferencesClass.instance.energy += comboCounter - redEnergyCollected;
				PreferencesClass.instance.setLongKey("energy", PreferencesClass.instance.energy);
				PreferencesClass.instance.setLongKey("redEnergy", PreferencesClass.instance.redEnergy);;
			}
			
			lose = true;
			
		}	
		// initWorld sets clickedAfterLose back to false, so this triggers one restart.
		if (clickedAfterLose){
			initWorld();
		}
		
	}
	

	public void initPlayers(){
		// initWorld spawns the ship into index 0, the first player added here.
		Player p1 = new Player(1,true);
		Player p2 = new Player(2,false);
		playerList.clear();
		playerList.add(p1);
		playerList.add(p2);	
	}
	
	public void addLife(float life){
		if (!lose){
			// Life is capped at maxLife. For example, with maxLife 100 and life 90, adding 20
			// fails the check 90 < 80, so life becomes 100.
			if (this.life<maxLife-life){
				this.life+=life;
			}else{
				this.life=maxLife;
			}
		}
	}
	
	public void addScore(int score){
		if (!lose){
			// Points are multiplied by the current combo, so a score of 10 with comboCounter 3
			// adds 30.
			scoreCounter+=score*comboCounter;	
		}

	}
}
