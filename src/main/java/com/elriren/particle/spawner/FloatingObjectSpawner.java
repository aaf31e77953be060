/*
 * Drops one PowerUp at a random point inside the design area every interval, with type choosing
 * both the interval and which PowerUp constructor is used. Each update takes 33 off timer; once it
 * goes negative the timer is reset, a point at least margin units from every edge is drawn, and
 * the new PowerUp is appended to GameWorld.instance.powerUps.
 */
package com.elriren.particle.spawner;

import com.elriren.particle.bluetoothapi.ParticleGame;
import com.elriren.particle.enemy.EnergyOrb;
import com.elriren.particle.enemy.PowerUp;
import com.elriren.particle.screen.GameWorld;

public final class FloatingObjectSpawner
{
    public long timer;
    public long interval;
    public int type;
    public static int margin = 100;

    public FloatingObjectSpawner(int type)
    {
        this.type = type;

        if (type == 1)
        {
            interval = 10000;
        }
        else if (type == 2)
        {
            interval = 3000;
        }
        else if (type == 3)
        {
            interval = 10000;
        }
        else if (type == 4)
        {
            interval = 30000;
        }
        else if (type == 5)
        {
            interval = 2500;
        }
        else if (type == 6)
        {
            interval = 30000;
        }

        // Starting full makes the first drop wait a whole interval: 10000 needs 304 updates (10000
        // - 304*33 = -32).
        this.timer = interval;
    }

    public final void update()
    {
        timer -= 33;

        if (timer < 0)
        {
            timer = interval;
            float x = EnergyOrb.randomInt(margin, (int) ParticleGame.designWidth - margin);
            float y = EnergyOrb.randomInt(margin, (int) ParticleGame.designHeight - margin);

            PowerUp target = null;

            // Types 2 and 5 use the two-argument constructor; the others pass a third value drawn
            // with randomInt(1, 3).
            if (type == 2 || type == 5)
            {
                target = new PowerUp(x, y);
            }
            else if (type == 1 || type == 3)
            {
                int size = EnergyOrb.randomInt(1, 3);
                target = new PowerUp(x, y, size);
            }
            else if (type == 4 || type == 6)
            {
                int life = EnergyOrb.randomInt(1, 3);
                target = new PowerUp(x, y, life);
            }

            GameWorld.instance.powerUps.add(target);
        }
    }
}
