/*
 * Holds fixed tuning numbers for play: the enemy cap, player damage values, a power-up cooldown
 * and damage for each of six modes, and the score given for each enemy type.
 */
package com.elriren.particle.world;

public class GameRules {

    public static final int MAXIMAL_ENEMIES = 110;

    public static final float PLAYER_DAMAGE = 80.0F;
    public static final int DAMAGE_DEATH_SPAWN = 45;

    /**
     * The modes pair up: 1 and 3 share 10000, 4 and 6 share 30000, while 2 and 5 differ, at 3000
     * and 2500.
     */
    public static final long POWERUP_CD_MODE_2 = 3000;
    public static final long POWERUP_CD_MODE_5 = 2500;

    public static final long POWERUP_CD_MODE_4 = 30000;
    public static final long POWERUP_CD_MODE_6 = 30000;

    public static final long POWERUP_CD_MODE_1 = 10000;
    public static final long POWERUP_CD_MODE_3 = 10000;


    public static final int DAMAGE_MODE_1 = 40;
    public static final int DAMAGE_MODE_2 = 200;
    public static final int DAMAGE_MODE_3 = 90;

    public static final int DAMAGE_MODE_4 = 40;//equals mode 1
    public static final int DAMAGE_MODE_5 = 200;//equals mode 2
    public static final int DAMAGE_MODE_6 = 90;//equals mode 3



    public static final int FIGHTER_KILLSCORE = 4;
    public static final int TRIANGLE_KILLSCORE = 3;
    public static final int SQUARE_KILLSCORE = 4;
    public static final int CIRCLE_KILLSCORE = 1;
    public static final int DIAMOND_KILLSCORE = 3;
    public static final int PINWHEEL_KILLSCORE = 2;
    public static final int SNAKE_KILLSCORE = 10;
}
