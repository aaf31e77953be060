/*
 * Static helpers that each build one enemy at the given point and append it to layer 1's primary
 * collection in GameWorld.instance. None of them checks the layer size, so callers that cap the
 * population, such as the maxActive and maxParticles tests, must do so before calling.
 */
package com.elriren.particle.spawner;

import com.elriren.particle.enemy.PacifismEnemy;
import com.elriren.particle.enemy.ShapeEnemy;
import com.elriren.particle.enemy.SnakeTail;
import com.elriren.particle.screen.GameWorld;

public final class SpawnHelper
{
    public static void spawnFlash(float x, float y)
    {
        ShapeEnemy enemy = new ShapeEnemy(x, y, 5, false);
        enemy.scored = true;
        GameWorld.instance.layers.get(1).primary.add(enemy);
    }

    public static void spawnBurst(float x, float y, int color)
    {
        PacifismEnemy enemy = new PacifismEnemy(x, y, color);
        GameWorld.instance.layers.get(1).primary.add(enemy);
    }

    public static void spawnShot(float x, float y, boolean elite)
    {
        ShapeEnemy enemy = new ShapeEnemy(x, y, 3, elite);
        GameWorld.instance.layers.get(1).primary.add(enemy);
    }

    public static void spawnSwarm(float x, float y, boolean elite)
    {
        SnakeTail enemy = new SnakeTail(x, y, elite);
        GameWorld.instance.layers.get(1).primary.add(enemy);
    }    
}
