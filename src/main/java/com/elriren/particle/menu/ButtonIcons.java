/*
 * Holds one shared sprite per controller button icon and draws the icons at fixed design-space
 * positions for the menus. The textures are fetched from Assets.manager during class
 * initialization, so they must already be loaded when this class is first used. Each draw method
 * opens and closes the batch itself, so the batch must not already be begun when it is called.
 */
package com.elriren.particle.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.elriren.particle.assets.Assets;

public final class ButtonIcons
{

	public static Texture yTexture = Assets.manager.get("mainMenu/y.png");
	public static Texture xTexture = Assets.manager.get("mainMenu/x.png");
	public static Texture rbTexture = Assets.manager.get("mainMenu/rb.png");
	public static Texture lbTexture = Assets.manager.get("mainMenu/lb.png");
	public static Texture aTexture = Assets.manager.get("mainMenu/a.png");
	public static Texture bTexture = Assets.manager.get("mainMenu/b.png");

	public static Sprite aSprite = new Sprite(aTexture);
	public static Sprite bSprite = new Sprite(bTexture);
	public static Sprite ySprite = new Sprite(yTexture);
	public static Sprite xSprite = new Sprite(xTexture);
	public static Sprite rbSprite = new Sprite(rbTexture);
	public static Sprite lbSprite = new Sprite(lbTexture);
	
	public static void drawMenuButtons(SpriteBatch batch)
	{
		batch.begin();
		
		//A
		aSprite.setPosition(1685,295);
		aSprite.draw(batch);
		// The scale is set after drawing, so it only applies the next time this sprite is drawn.
		// aSprite is shared with drawAButtonHigh and drawAButtonLow, which set 1.75, so each call
		// draws at whatever scale the previous call left.
		aSprite.setScale(1.55f);
		
		//B
		bSprite.setPosition(1250,295);
		bSprite.draw(batch);
		bSprite.setScale(1.55f);
		
		//X
		xSprite.setPosition(745,315);
		xSprite.draw(batch);
		xSprite.setScale(1.55f);
		
		//Y
		ySprite.setPosition(560,980);
		ySprite.draw(batch);
		ySprite.setScale(1.55f);

		batch.end();
	}
	
		public static void drawAButtonHigh(SpriteBatch batch)
		{
			batch.begin();
			
			//A
			aSprite.setPosition(740+480,295+30);
			// The offsets resolve to (1220, 325).
			aSprite.draw(batch);
			aSprite.setScale(1.75f);
			
			batch.end();
		}
		
		public static void drawYButtonHigh(SpriteBatch batch)
		{
			batch.begin();
			
			//Y
			ySprite.setPosition(560+1280,980-120);
			// Resolves to (1840, 860); in drawBButtonLow, bSprite lands at (1840, 100).
			ySprite.draw(batch);
			ySprite.setScale(1.75f);
			
			batch.end();
		}
	
		public static void drawBButtonLow(SpriteBatch batch)
		{
			batch.begin();
			
			//B
			bSprite.setPosition(560+1280,980-880);
			bSprite.draw(batch);
			bSprite.setScale(1.75f);
			
			batch.end();
		}
		
			public static void drawAButtonLow(SpriteBatch batch)
			{
				batch.begin();
				
				//A
				aSprite.setPosition(740+600,295-195);
				// Resolves to (1340, 100).
				aSprite.draw(batch);
				aSprite.setScale(1.75f);
				
				batch.end();
			}

}
