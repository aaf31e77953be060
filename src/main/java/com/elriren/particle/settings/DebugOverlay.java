/*
 * Draws on-screen diagnostics onto a caller's SpriteBatch from static game state: an FPS counter
 * when Settings.showFps is on and, in debug mode, the sizes of several game collections plus the
 * controller debug strings held by ControllerInputListener. The font is a static field set only by
 * the constructor, so an instance must have been created before draw is called.
 */
package com.elriren.particle.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.effects.ParticlePools;
import com.elriren.particle.input.ControllerInputListener;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameWorld;

public final class DebugOverlay {

    private static BitmapFont font;

    private static float topY = ParticleGame.designHeight - 15;

    public DebugOverlay(){
        font = ParticleGame.highscoreFont;
    }

    public static void draw(SpriteBatch batch) {

        if (Settings.showFps) {
            font.draw(batch, "FPS: " + Gdx.graphics.getFramesPerSecond(), 10, topY-110);
        }

        if (Settings.debugMode && GameWorld.instance != null) {

            font.draw(batch, "Particle-List: " + ParticlePools.engineEffects.size, 10, topY-110-35);
            font.draw(batch, "Energy-List: " + GameWorld.instance.energyOrbs.size, 10, topY-110-70);
            font.draw(batch, "TempEnergy: " + GameWorld.sharedObjectBuffer.size, 10, topY-110-105);
            font.draw(batch, "Enemies: " + GameWorld.instance.layers.get(1).primary.size, 10, topY-110-140);
            font.draw(batch, "Explosion-Lights: " + GameRenderer.instance.playfield.balls.size(), 10, topY-110-175);
            font.draw(batch, "level: " + GameWorld.instance.waveSpawners.get(0).waveCount, 10, topY-110-210);

        }

        // The controller strings start well below the counters, at topY-650, and each following
        // line is 50 units lower.
        if (Settings.debugMode && (Settings.platformGamepadConnected || Settings.externJoystick)) {
            font.draw(batch, ControllerInputListener.axisDebug, 10, topY-650);
            font.draw(batch, ControllerInputListener.buttonDebug, 10, topY-700);
            font.draw(batch, ControllerInputListener.connectionDebug, 10, topY-750);
            font.draw(batch, ControllerInputListener.controllerDebug, 10, topY-800);
        }

    }
}
