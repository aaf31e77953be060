/*
 * Holds one side's fighters and updates and draws them each tick. Removals are queued in
 * shipRemovableList and applied only after every ship has updated.
 */
package com.elriren.particle.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.elriren.particle.units.Fighter;

public class Player
{
    public int playerNumber;
    public Array<Fighter> shipList = new Array<Fighter>(256);
    public Array<Fighter> shipRemovableList;
    public boolean human;

    public Player(int playerNumber, boolean human){
        this.playerNumber = playerNumber;
        this.human = human;
        // Player 2 gets a much larger starting capacity for queued removals, 16384 against 16.
        if(playerNumber == 2){
            shipRemovableList = new Array<Fighter>(1024*16);
        }
        else{
            shipRemovableList = new Array<Fighter>(16);
        }
    }

    public void update(){
        int i = shipList.size;
        while(--i >= 0){
            shipList.get(i).update();
        }
        if(shipRemovableList.size > 0){
            // Removal waits until after the loop so the list does not change while it is walked;
            // the true flag compares ships by identity.
            shipList.removeAll(shipRemovableList,true);
            shipRemovableList.clear();
        }
        if(World.instance.lose && shipRemovableList.size > 0){
            shipRemovableList.clear();
        }
    }
    public void render(SpriteBatch batch,float interpolation){
        for(int i = 0; i < shipList.size; i++){
            shipList.get(i).renderSprite(batch, interpolation);
        }
    }
}
