/*
 * Fetches every UI and combat sound effect from the shared asset manager, so those files must
 * already be loaded before construction, and groups the combat variants by kind into lists that
 * callers index into. The constructor also stores itself in the static instance field, which gives
 * other code access to the sounds without passing the object around. The select, back and options
 * methods play their clip at a fixed volume only when Options.sound is on.
 */
package com.elriren.particle.audio;

import com.badlogic.gdx.audio.Sound;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.options.Options;

import java.util.ArrayList;
import java.util.List;

public class ColaSound {

	// UI sounds
	public Sound select;
	public Sound back;

	// Weapon sounds
	private Sound shoot1;
	private Sound shoot2;
	private Sound shoot3;
	private Sound shoot4;

	// Explosion sounds
	private Sound explosion1;
	private Sound explosion2;
	private Sound explosion3;

	// Powerup sounds
	private Sound powerup1;
	private Sound powerup2;
	private Sound powerup3;
	private Sound powerup4;

	// Collect sounds
	private Sound collect1;
	private Sound collect2;

	// The most recently created instance
	public static ColaSound instance = null;

	/**
	 * Each list keeps its variants in file-number order, so index 0 is the first file of that
	 * kind: three explosions, two collects, four powerups and four shots.
	 */
	public List<Sound> explosionSounds = new ArrayList<Sound>();
	public List<Sound> collectSounds = new ArrayList<Sound>();
	public List<Sound> powerupSounds = new ArrayList<Sound>();
	public List<Sound> shootSounds = new ArrayList<Sound>();

	public ColaSound() {

		// UI sounds
		select = Assets.manager.get("audio/sound/ui/ok.ogg");
		back = Assets.manager.get("audio/sound/ui/back.ogg");

		shoot1 = Assets.manager.get("audio/sound/combat/shot1.ogg");
		shoot2 = Assets.manager.get("audio/sound/combat/shot2.ogg");
		shoot3 = Assets.manager.get("audio/sound/combat/shot3.ogg");
		shoot4 = Assets.manager.get("audio/sound/combat/shot4.ogg");

		explosion1 = Assets.manager.get("audio/sound/combat/ex1.ogg");
		explosion2 = Assets.manager.get("audio/sound/combat/ex2.ogg");
		explosion3 = Assets.manager.get("audio/sound/combat/ex3.ogg");
		
		powerup1 = Assets.manager.get("audio/sound/combat/powerup1.ogg");
		powerup2 = Assets.manager.get("audio/sound/combat/powerup2.ogg");
		powerup3 = Assets.manager.get("audio/sound/combat/powerup3.ogg");
		powerup4 = Assets.manager.get("audio/sound/combat/powerup4.ogg");
		
		collect1 = Assets.manager.get("audio/sound/combat/collect1.ogg");
		collect2 = Assets.manager.get("audio/sound/combat/collect2.ogg");

		// Each new construction replaces this static reference, so code reading it later sees the
		// sounds of the most recently built object.
		instance = this;

		explosionSounds.add(explosion1);
		explosionSounds.add(explosion2);
		explosionSounds.add(explosion3);

		shootSounds.add(shoot1);
		shootSounds.add(shoot2);
		shootSounds.add(shoot3);
		shootSounds.add(shoot4);

		powerupSounds.add(powerup1);
		powerupSounds.add(powerup2);
		powerupSounds.add(powerup3);
		powerupSounds.add(powerup4);

		collectSounds.add(collect1);
		collectSounds.add(collect2);

	}

	/**
	 * The shoot argument is a zero-based index into shootSounds, so 0 plays shot1.ogg and 3 plays
	 * shot4.ogg; any other value makes List.get throw IndexOutOfBoundsException, and volume goes
	 * straight to Sound.play.
	 */
	public void shootSound(int shoot, float volume) {

		
		shootSounds.get(shoot).play(volume);
	}
	
	public void playSelect() {
		if (Options.sound) {
			select.play(0.4f);
		}
	}
	
	public void playBack() {
		if (Options.sound) {
			back.play(0.3f);
		}
	}

	/**
	 * The options sound reuses the first collect clip at a quieter volume than select or back.
	 */
	public void playOptionsSound() {
		if (Options.sound) {
			collect1.play(0.2f);
		}
	}
}
