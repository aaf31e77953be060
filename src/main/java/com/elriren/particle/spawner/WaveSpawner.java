/*
 * Runs a roaming enemy spawner whose update both fires spawn patterns and counts waves. A fire
 * timer picks one of nine patterns per shot: non-advanced spawners first jump to a new random
 * point and mix single shapes, shots and swarms with rare timed specials, while advanced ones draw
 * only the specials. A separate wave timer raises waveCount, which unlocks swarms and specials,
 * makes spawns elite from wave 100, switches the renderer's tint theme and schedules escort
 * spawners. Nothing fires and no wave is counted until minStepDelay has passed since construction.
 */
package com.elriren.particle.spawner;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.elriren.particle.assets.Assets;
import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.enemy.ShapeEnemy;
import com.elriren.particle.enemy.ShipAtlas;
import com.elriren.particle.screen.GameRenderer;
import com.elriren.particle.screen.GameWorld;

public final class WaveSpawner
{
    /**
     * Shortens the plain fire interval and the special cooldown, changes the special group sizes
     * and makes every spawn elite; escorts inherit it.
     */
    public boolean elite;
    /**
     * Escorts are built with this false, so they never schedule escorts of their own.
     */
    public boolean spawnsEscorts;
    public boolean advanced;
    /**
     * Starts at 0 and counts down even before the delay gate opens, so the first fire comes on the
     * first update past the gate.
     */
    public long fireTimer;
    public long fireInterval;
    /**
     * Counts only while the gate is open; each wave takes 61 updates (2000 - 61*33 = -13).
     */
    public long waveTimer = 2000;
    public long waveInterval = 2000;
    /**
     * Measured from lastStepTime, which the constructor sets; until it passes, update only moves
     * the sprite and counts down fireTimer and specialTimer.
     */
    public long minStepDelay = 1000;

    /**
     * Cooldown shared by the non-advanced special patterns; it starts at 0 and counts down on
     * every update, so the first special is limited only by waveCount and the roll.
     */
    public long specialTimer;

    public float posX;
    public float posY;
    public float offsetX;
    public float offsetY;

    /**
     * Written by placeAtCorner and read by randomizeOffset, so each special group scatters inward
     * from the corner just chosen.
     */
    public int quadrant;

    public int pattern;

    /**
     * Lock-out for pattern 5: choosing it adds 6, each non-advanced fire removes 1, and 5 is only
     * in the draw at 0, so it stays out for the next five fires.
     */
    public int pressure;

    public Sprite sprite;
    public static Sprite previewSprite;
    public static Texture previewTexture = Assets.manager.get("ships/preview.png");

    public int waveCount;
    public long lastStepTime;
    /**
     * Checked only before patterns 1 to 4; swarms and the special groups spawn regardless.
     */
    public int maxActive;

    public static int margin = 90;

    /**
     * Plain spawners fire every 4000, elite ones every 3500, and advanced ones every 6500 whether
     * elite or not; the spawner starts at a random interior point, not a corner.
     */
    public WaveSpawner(boolean elite, boolean spawnsEscorts, boolean advanced)
    {
        this.elite = elite;
        this.spawnsEscorts = spawnsEscorts;
        this.advanced = advanced;
        previewSprite = new Sprite(previewTexture);
        sprite = new Sprite(ShipAtlas.instance.preview);
        waveCount = 0;
        lastStepTime = System.currentTimeMillis();
        maxActive = 110;

        if (elite)
        {
            if (advanced)
            {
                fireInterval = 6500;
            }
            else
            {
                fireInterval = 3500;
            }
        }
        else
        {
            if (advanced)
            {
                fireInterval = 6500;
            }
            else
            {
                fireInterval = 4000;
            }
        }

        randomizePosition();
    }

    /**
     * Moves the spawner itself, so the sprite follows it; an advanced spawner, which never
     * relocates between fires, stays at this corner until its next corner pick.
     */
    private void placeAtCorner()
    {
        quadrant = EnergyOrb.randomInt(1, 4);

        if (quadrant == 1)
        {
            posX = 75;
            posY = 75;
        }
        else if (quadrant == 2)
        {
            posX = 75;
            posY = ParticleGame.designHeight - 75;
        }
        else if (quadrant == 3)
        {
            posX = ParticleGame.designWidth - 75;
            posY = ParticleGame.designHeight - 75;
        }
        else
        {
            posX = ParticleGame.designWidth - 75;
            posY = 75;
        }
    }

    /**
     * Offsets point inward from the chosen corner: quadrant 2 sits at x 75, y height-75, so its x
     * offsets are non-negative and its y offsets non-positive.
     */
    private void randomizeOffset()
    {
        if (quadrant == 1)
        {
            offsetX = EnergyOrb.randomInt(0, 125);
            offsetY = EnergyOrb.randomInt(0, 125);
        }
        else if (quadrant == 2)
        {
            offsetX = EnergyOrb.randomInt(0, 125);
            offsetY = EnergyOrb.randomInt(-125, 0);
        }
        else if (quadrant == 3)
        {
            offsetX = EnergyOrb.randomInt(-125, 0);
            offsetY = EnergyOrb.randomInt(-125, 0);
        }
        else
        {
            offsetX = EnergyOrb.randomInt(-125, 0);
            offsetY = EnergyOrb.randomInt(0, 125);
        }
    }

    /**
     * The escort copies elite and advanced but not spawnsEscorts, and begins with its own wave
     * count and timers at their starting values.
     */
    private void spawnEscort()
    {
        WaveSpawner child = new WaveSpawner(elite, false, advanced);
        GameWorld.instance.waveSpawners.add(child);
    }

    /**
     * Keeps the spawner at least margin units from every edge of the design area.
     */
    private void randomizePosition()
    {
        posX = EnergyOrb.randomInt(margin, (int) ParticleGame.designWidth - margin);
        posY = EnergyOrb.randomInt(margin, (int) ParticleGame.designHeight - margin);
    }

    public final void update()
    {
        long now = System.currentTimeMillis();

        sprite.setPosition(posX - sprite.getWidth() / 2, posY - sprite.getHeight() / 2);

        fireTimer -= 33;
        specialTimer -= 33;

        if (now - lastStepTime > minStepDelay)
        {
            if (fireTimer < 0)
            {
                fireTimer = fireInterval;

                // Advanced spawners skip relocation, pressure and the specialTimer cooldown and
                // draw straight from the special patterns.
                if (advanced)
                {
                    pattern = EnergyOrb.randomInt(6, 9);
                }
                else
                {
                    // Relocation happens before every fire, even when a special pattern then moves
                    // the spawner to a corner.
                    randomizePosition();

                    if (pressure > 0)
                    {
                        pressure--;
                    }

                    // Below wave 20 pattern 5 is never drawn; from 20 on it joins only when
                    // pressure has run out.
                    if (waveCount < 20)
                    {
                        pattern = EnergyOrb.randomInt(1, 4);
                    }
                    else
                    {
                        if (pressure == 0)
                        {
                            pattern = EnergyOrb.randomInt(1, 5);
                        }
                        else
                        {
                            pattern = EnergyOrb.randomInt(1, 4);
                        }

                        if (pattern == 5)
                        {
                            pressure += 6;
                        }
                    }

                    // The four special checks run in order and each success makes specialTimer
                    // positive, so later checks in the same call fail and at most one special
                    // replaces the draw per fire. Each needs its wave threshold (35, 55, 65 or 85)
                    // exceeded and a roll under 10 from randomInt(1, 100); the cooldown of 35000
                    // or 55000 lasts 1061 or 1667 updates.
                    if (waveCount > 35 && specialTimer < 0)
                    {
                        if (EnergyOrb.randomInt(1, 100) < 10)
                        {
                            pattern = 6;

                            if (elite)
                            {
                                specialTimer = 35000;
                            }
                            else
                            {
                                specialTimer = 55000;
                            }
                        }
                    }

                    if (waveCount > 55 && specialTimer < 0)
                    {
                        if (EnergyOrb.randomInt(1, 100) < 10)
                        {
                            pattern = 7;

                            if (elite)
                            {
                                specialTimer = 35000;
                            }
                            else
                            {
                                specialTimer = 55000;
                            }
                        }
                    }

                    if (waveCount > 65 && specialTimer < 0)
                    {
                        if (EnergyOrb.randomInt(1, 100) < 10)
                        {
                            pattern = 8;

                            if (elite)
                            {
                                specialTimer = 35000;
                            }
                            else
                            {
                                specialTimer = 55000;
                            }
                        }
                    }

                    if (waveCount > 85 && specialTimer < 0)
                    {
                        if (EnergyOrb.randomInt(1, 100) < 10)
                        {
                            pattern = 9;

                            if (elite)
                            {
                                specialTimer = 35000;
                            }
                            else
                            {
                                specialTimer = 55000;
                            }
                        }
                    }                    
                }

                // Patterns 1 to 3 place one ShapeEnemy at the spawner with kinds 1, 2 and 4, and
                // pattern 4 adds one shot; each is skipped when layer 1 already holds maxActive
                // entities, and spawns are elite if the spawner is or from wave 100.
                switch (pattern)
                {
                    case 1:
                    {
                        if (GameWorld.instance.layers.get(1).primary.size < maxActive)
                        {
                            float spawnX = posX;
                            float spawnY = posY;
                            boolean spawnElite = elite || waveCount >= 100;

                            ShapeEnemy enemy = new ShapeEnemy(spawnX, spawnY, 1, spawnElite);
                            GameWorld.instance.layers.get(1).primary.add(enemy);
                        }
                        break;
                    }
                    case 2:
                    {
                        if (GameWorld.instance.layers.get(1).primary.size < maxActive)
                        {
                            float spawnX = posX;
                            float spawnY = posY;
                            boolean spawnElite = elite || waveCount >= 100;

                            ShapeEnemy enemy = new ShapeEnemy(spawnX, spawnY, 2, spawnElite);
                            GameWorld.instance.layers.get(1).primary.add(enemy);
                        }
                        break;
                    }
                    case 3:
                    {
                        if (GameWorld.instance.layers.get(1).primary.size < maxActive)
                        {
                            float spawnX = posX;
                            float spawnY = posY;
                            boolean spawnElite = elite || waveCount >= 100;

                            ShapeEnemy enemy = new ShapeEnemy(spawnX, spawnY, 4, spawnElite);
                            GameWorld.instance.layers.get(1).primary.add(enemy);
                        }
                        break;
                    }
                    case 4:
                    {
                        if (GameWorld.instance.layers.get(1).primary.size < maxActive)
                        {
                            SpawnHelper.spawnShot(posX, posY, elite || waveCount >= 100);
                        }
                        break;
                    }
                    case 5:
                    {
                        // Swarms are forced elite from wave 50 and ignore maxActive.
                        if (waveCount >= 50)
                        {
                            SpawnHelper.spawnSwarm(posX, posY, true);
                        }
                        else
                        {
                            SpawnHelper.spawnSwarm(posX, posY, elite);
                        }
                        break;
                    }
                    case 6:
                    {
                        // The special groups move the spawner to a corner and give each member a
                        // fresh inward offset; none checks maxActive, so they can push layer 1
                        // past the cap.
                        int count = elite ? 12 : 10;

                        placeAtCorner();

                        for (int n = 0; n < count; n++)
                        {
                            randomizeOffset();
                            float spawnX = posX + offsetX;
                            float spawnY = posY + offsetY;
                            boolean spawnElite = elite || waveCount >= 100;

                            ShapeEnemy enemy = new ShapeEnemy(spawnX, spawnY, 5, spawnElite);
                            GameWorld.instance.layers.get(1).primary.add(enemy);
                        }
                        break;
                    }
                    case 7:
                    {
                        // Elite spawners send fewer shots here and fewer swarms in pattern 8, but
                        // more shapes in pattern 6.
                        int count = elite ? 5 : 10;

                        placeAtCorner();

                        for (int n = 0; n < count; n++)
                        {
                            randomizeOffset();
                            float spawnX = posX + offsetX;
                            float spawnY = posY + offsetY;
                            boolean spawnElite = elite || waveCount >= 100;

                            SpawnHelper.spawnShot(spawnX, spawnY, spawnElite);
                        }
                        break;
                    }
                    case 8:
                    {
                        int count = elite ? 3 : 5;

                        placeAtCorner();

                        for (int n = 0; n < count; n++)
                        {
                            randomizeOffset();

                            // Forced elite only above wave 50, one wave later than in pattern 5.
                            if (waveCount > 50)
                            {
                                SpawnHelper.spawnSwarm(posX + offsetX, posY + offsetY, true);
                            }
                            else
                            {
                                SpawnHelper.spawnSwarm(posX + offsetX, posY + offsetY, elite);
                            }
                        }
                        break;
                    }
                    case 9:
                    {
                        // A fixed column of kind-4 shapes at x 50 and y 85, 185 up to 985,
                        // ignoring the spawner's position; each velocity is overwritten to (1, 0)
                        // after construction.
                        int count = 10;

                        for (int n = 0; n < count; n++)
                        {
                            ShapeEnemy enemy = new ShapeEnemy(50, 85 + n * 100, 4, elite || waveCount >= 100);
                            enemy.velocity.x = 1;
                            enemy.velocity.y = 0;
                            GameWorld.instance.layers.get(1).primary.add(enemy);
                        }
                        break;
                    }
                }
            }

            // Runs on every update past the gate, not only on fires, so waves advance at one per
            // waveInterval regardless of the fire rate.
            waveTimer -= 33;

            if (waveTimer < 0)
            {
                waveTimer = waveInterval;

                waveCount++;

                // Every spawner, escorts included, applies these themes when its own count reaches
                // 1, 50 and 100.
                if (waveCount == 1)
                {
                    GameRenderer.instance.applyTintTheme(0);
                }
                else if (waveCount == 50)
                {
                    GameRenderer.instance.applyTintTheme(1);
                }
                else if (waveCount == 100)
                {
                    GameRenderer.instance.applyTintTheme(2);
                }

                // Each condition reads as (plain and wave n) or (advanced and wave m) because &&
                // binds tighter than ||. Plain spawners add escorts at waves 1, 2, 5, 7, 10, 15,
                // 20, 25, 30, 35 and 40, eleven in all; advanced ones add five, at 5, 10, 20, 30
                // and 40.
                if (spawnsEscorts)
                {
                    if (!advanced && waveCount == 1 || advanced && waveCount == 5)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 2 || advanced && waveCount == 10)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 5 || advanced && waveCount == 20)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 7 || advanced && waveCount == 30)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 10 || advanced && waveCount == 40)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 15)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 20)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 25)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 30)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 35)
                    {
                        spawnEscort();
                    }

                    if (!advanced && waveCount == 40)
                    {
                        spawnEscort();
                    }
                }
            }
        }
    }
}
