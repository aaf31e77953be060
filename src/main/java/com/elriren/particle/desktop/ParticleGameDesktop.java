package com.elriren.particle.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.elriren.particle.bluetoothapi.ParticleGame;

/**
 * Desktop start of Program A: a 1280x720 window with the desktop platform services and the
 * desktop Bluetooth stand-in.
 */
public class ParticleGameDesktop {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Particle");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		config.setPreferencesConfig(".prefs/ParticleGame/", Files.FileType.External);
		new Lwjgl3Application(new ParticleGame(new DesktopPlatformServices(), new DesktopBluetooth()), config);
	}
}
