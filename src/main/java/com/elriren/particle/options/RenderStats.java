/*
 * Draws debug text in a column at x=10: the frame rate when renderFPS is on, world list sizes when
 * renderStats is on and a world exists, and controller strings when renderStats and externJoystick
 * are both on. All state is static and the constructor sets the shared font, so one instance must
 * be created before render is called.
 */
package com.elriren.particle.options;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.game.Pong;
import com.elriren.particle.input.InputHandler;
import com.elriren.particle.particles.Particles;
import com.elriren.particle.world.World;
import com.elriren.particle.world.WorldRenderer;

public class RenderStats {

    private static final String FPS = "FPS: ";
    private static BitmapFont font;
    /**
     * Fixed at class load from Pong.height, 15 below the top.
     */
    private static float height = Pong.height - 15;

    public RenderStats(Pong game){
        font = Pong.highscoreFont;
    }

    public static void render(SpriteBatch batch, float x){
        if(Options.renderFPS){
            font.draw(batch, FPS + Gdx.graphics.getFramesPerSecond(), 10, height - 110);
        }

        if(Options.renderStats){
            // Each stat sits 35 below the one before it, under the FPS line, so the fifth is at
            // height - 285.
            float dist = 35;
            if(World.instance != null) {
                font.draw(batch, "Particle-List: " + Particles.explosionParticleList.size, 10, height - 110 - 1 * dist);
                font.draw(batch, "Energy-List: " + World.instance.energyList.size, 10, height - 110 - 2 * dist);
                font.draw(batch, "TempEnergy: " + World.tempEnergy.size, 10, height - 110 - 3 * dist);
                // Counts the ships of the second entry in the world's player list.
                font.draw(batch, "Enemies: " + World.instance.playerList.get(1).shipList.size, 10, height - 110 - 4 * dist);
                font.draw(batch, "Explosion-Lights: " + WorldRenderer.instance.lightClass.explosionsLights.size(), 10, height - 110 - 5 * dist);
            }
        }

        // These lines sit at fixed offsets further down and do not depend on World.instance.
        if(Options.renderStats && Options.externJoystick){
            font.draw(batch, InputHandler.axisString, 10, height - 650);
            font.draw(batch, InputHandler.buttonString, 10, height - 700);
            font.draw(batch, InputHandler.discString, 10, height - 750);
            font.draw(batch, InputHandler.nameString, 10, height - 800);
        }
    }
}
