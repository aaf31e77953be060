package com.elriren.particle.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.elriren.particle.game.Pong;

/**
 * Desktop start of Program B.
 */
public final class PongDesktop {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Particle Shooter");
		config.setWindowedMode(1280, 720);
		// Pong.create fixes the touch and mouse scale to this size, and Pong.resize is left empty.
		config.setResizable(false);
		config.setForegroundFPS(60);
		config.setPreferencesConfig(".prefs/Pong/", Files.FileType.External);
		new Lwjgl3Application(new Pong(), config);
	}
}
