/*
 * A TextButton that draws a texture icon centered over itself after the button's own drawing.
 */
package com.elriren.particle.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class IconTextButton extends TextButton
{
	private Sprite icon;
		
	public IconTextButton(String text, TextButtonStyle style, Texture icon)
	{
		super(text, style);
		this.icon = new Sprite(icon);
	}
	
	public void setIcon(Texture icon)
	{
		this.icon = new Sprite(icon);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) 
	{
		// Draws at full alpha regardless of parentAlpha. The icon is scaled to 0.8 about its
		// origin, which for a Sprite built from a texture is its center, so it stays centered.
		super.draw(batch, 1.0f);
		if (icon != null)
		{
			icon.setScale(0.8f);
			icon.setPosition(getX() + getWidth() / 2 - icon.getWidth() / 2, getY() + getHeight() / 2 - icon.getHeight() / 2);
			icon.draw(batch);
		}
	}
}
