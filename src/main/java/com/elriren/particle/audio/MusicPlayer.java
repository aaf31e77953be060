/*
 * Loads two looping music tracks from the shared asset manager and switches between them, stopping
 * the other track first and playing only when the music setting is on. The constructor must run
 * before any static call, because both static fields stay null until it does.
 */
package com.elriren.particle.audio;

import com.badlogic.gdx.audio.Music;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.settings.Settings;

public final class MusicPlayer {
    public static Music menuMusic, gameMusic;
    public MusicPlayer() {
        menuMusic = Assets.manager.get("audio/music/0.ogg");
        gameMusic = Assets.manager.get("audio/music/1.ogg");
    }

    public static void playMenuMusic() {
        stopGameMusic();
        if (Settings.music) {
            menuMusic.setLooping(true);
            menuMusic.play();
            menuMusic.setVolume(0.5f);
        }

    }
    public static void playGameMusic() {
        stopMenuMusic();
        // Stopping game music before playing makes a repeated call restart the track from the
        // beginning.
        stopGameMusic();
        if (Settings.music) {
            gameMusic.setLooping(true);
            gameMusic.play();
            gameMusic.setVolume(0.4f);
        }
    }
    public static void stopMenuMusic() {
        menuMusic.stop();
    }
    private static void stopGameMusic() {
        gameMusic.stop();
    }
}
