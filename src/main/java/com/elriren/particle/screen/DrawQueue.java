/*
 * Holds a layer number, a depth-sorted flag and two enemy lists; layer 2 preallocates its
 * secondary list at 16,384 slots, other layers at 16.
 */
package com.elriren.particle.screen;

import com.badlogic.gdx.utils.Array;
import com.elriren.particle.enemy.Enemy;

public final class DrawQueue
{
		public Array<Enemy> primary=new Array<Enemy>(256);
		public Array<Enemy> secondary;
		public int layer;
		public boolean depthSorted;
		public DrawQueue(int layer, boolean depthSorted)
		{
			this.layer=layer;
			this.depthSorted=depthSorted;
			if(layer==2)
			{
				secondary=new Array<Enemy>(16*1024);//16,384
			}
			else
			{
				secondary=new Array<Enemy>(16);
			}

		}
}
