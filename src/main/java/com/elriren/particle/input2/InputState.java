package com.elriren.particle.input2;

import com.elriren.particle.menu.BaseScreen;

public final class InputState {
	
	public BaseScreen game;
	
	public static long lastInput = 0;

    /**class constructor
     * @param game  the game screen you are in
     */
	public InputState(BaseScreen game)
	{
		this.game = game;
	}

}
