/*
 * Loads interface and combat sound effects from the shared asset manager when constructed, groups
 * the combat variants into public lists, and plays the interface and collect sounds at fixed
 * volumes only when the sound setting is on. The constructor publishes the newest object through
 * the static instance field, so callers reach these sounds through it once one has been built.
 */
package com.elriren.particle.audio;

import com.badlogic.gdx.audio.Sound;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.settings.Settings;

import java.util.ArrayList;
import java.util.List;

public final class SoundEffects {
    public static SoundEffects instance;
    /**
     * Field initializers run before the constructor body, so every sound must already be loaded in
     * the asset manager when an object is created.
     */
    public Sound okSound = Assets.manager.get("audio/sound/ui/ok.ogg");
    public Sound backSound = Assets.manager.get("audio/sound/ui/back.ogg");
    private Sound shot1 = Assets.manager.get("audio/sound/combat/shot1.ogg");
    private Sound shot2 = Assets.manager.get("audio/sound/combat/shot2.ogg");
    private Sound shot3 = Assets.manager.get("audio/sound/combat/shot3.ogg");
    private Sound shot4 = Assets.manager.get("audio/sound/combat/shot4.ogg");
    private Sound explosion1 = Assets.manager.get("audio/sound/combat/ex1.ogg");
    private Sound explosion2 = Assets.manager.get("audio/sound/combat/ex2.ogg");
    private Sound explosion3 = Assets.manager.get("audio/sound/combat/ex3.ogg");
    private Sound powerup1 = Assets.manager.get("audio/sound/combat/powerup1.ogg");
    private Sound powerup2 = Assets.manager.get("audio/sound/combat/powerup2.ogg");
    private Sound powerup3 = Assets.manager.get("audio/sound/combat/powerup3.ogg");
    private Sound powerup4 = Assets.manager.get("audio/sound/combat/powerup4.ogg");
    private Sound collect1 = Assets.manager.get("audio/sound/combat/collect1.ogg");
    private Sound collect2 = Assets.manager.get("audio/sound/combat/collect2.ogg");
    public List<Sound> explosions = new ArrayList<Sound>();
    public List<Sound> collects = new ArrayList<Sound>();
    public List<Sound> powerups = new ArrayList<Sound>();
    public List<Sound> shots = new ArrayList<Sound>();

    public SoundEffects() {
        // Each new object replaces the previous one in instance. List order follows the numbered
        // assets, so index 0 of each list holds its first variant; shots ends with four entries
        // and collects with two.
        instance = this;
        explosions.add(explosion1);
        explosions.add(explosion2);
        explosions.add(explosion3);
        shots.add(shot1);
        shots.add(shot2);
        shots.add(shot3);
        shots.add(shot4);
        powerups.add(powerup1);
        powerups.add(powerup2);
        powerups.add(powerup3);
        powerups.add(powerup4);
        collects.add(collect1);
        collects.add(collect2);
    }

    public final void playOk() {
        if (Settings.sound) {
            okSound.play(0.4f);
        }
    }
    public final void playBack() {
        if (Settings.sound) {
            backSound.play(0.3f);
        }
    }
    public final void playCollect(){
        if (Settings.sound) {
            // Volume 0.2 is on the 0 to 1 scale, quieter than the 0.4 ok and 0.3 back sounds.
            collect1.play(0.2f);
        }
    }
}
