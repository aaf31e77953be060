package com.elriren.particle.audio;

import com.badlogic.gdx.audio.Music;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.options.Options;

/**
 * Static wrapper around the two music tracks. Construct it only after loading has finished,
 * because the constructor reads the tracks from Assets.manager.
 */
public class ColaMusic {

	// Available music
	// 0: Menu music
	// 1: Track 1
	public static Music menuMusic;
	public static Music track1;

	public ColaMusic() {

		menuMusic = Assets.manager.get("audio/music/0.ogg");
		track1 = Assets.manager.get("audio/music/1.ogg");

	}

	public static void playMenuMusic(boolean loop) {

		// First stop the game music, just in case
		stopGameplayMusic();

		if (Options.music) {
			menuMusic.setLooping(loop);
			menuMusic.play();
			menuMusic.setVolume(0.5f);
		}
	}

	public static void pauseMenuMusic() {
		menuMusic.pause();
	}

	public static void resumeMenuMusic() {
		menuMusic.play();
	}

	public static void pauseGamePlayMusic() {
		track1.pause();
	}

	public static void resumeGamePlayMusic() {
		track1.play();
	}

	/**
	 * Only track 1 exists. Any other value stops all music and plays nothing.
	 */
	public static void playGameplayMusic(int track, boolean loop) {

		// First stop the menu music, just in case
		stopMenuMusic();

		// Stop the previous song, just to be safe
		stopGameplayMusic();

		if (Options.music) {
			if (track == 1) {
				track1.setLooping(loop);
				track1.play();
				// Gameplay music plays at 0.4, a little quieter than the menu's 0.5.
				track1.setVolume(0.4f);
			}
		}
	}

	public static void stopMenuMusic() {
		menuMusic.stop();
	}

	public static void stopGameplayMusic() {
		track1.stop();
	}
	
}
