/*
 * Fetches the ships atlas from the asset manager and looks up every named region once, exposing
 * them as public fields through the static instance. Sprite code such as Projectile.setDrawSprite
 * and Corma.setDrawSprite reads DrawAtlas.instance, so this constructor must run first. The atlas
 * must already be loaded in Assets.manager, because AssetManager.get throws for an asset that is
 * not loaded. TextureAtlas.findRegion returns null for a name that is not in the atlas.
 */
package com.elriren.particle.units;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elriren.particle.assets.Assets;

public class DrawAtlas {
	public static DrawAtlas instance;
	public TextureAtlas atlas;
		
	/**
	 * Field names do not always match region names. playerShip is "ship1", green is "projectile2",
	 * purple "projectile5", yellow "projectile4" and red "projectile3".
	 */
	public TextureAtlas.AtlasRegion playerShip, ship2,ship5,ship4,ship7,ship8, interceptorEnemyRegion, playerProjectileRegion, greenProjectileRegion, purpleProjectileRegion, yellowProjectileRegion, redProjectileRegion, projectile6Region, cross, toad, light, preview, energy, energy_hc, base, stick, progressInnenSmall, progressSmall, progressInnenSmallHealthbar, stabSprite, backgroundGray, pixel;
	
	public TextureAtlas.AtlasRegion circle, diamond, diamond_PURPLE, pinwheel, snaketail, square, triangle, diamond_hc, pinwheel_hc, square_hc, triangle_hc;
	
	
	public DrawAtlas(){
		// Set before loading, and each new DrawAtlas replaces the previous one as instance.
		instance = this;
		
		atlas = Assets.manager.get("ships/ships.atlas");
	
		playerShip= atlas.findRegion("ship1");	
		ship2= atlas.findRegion("ship2");	
		ship5= atlas.findRegion("ship5");	
		ship4= atlas.findRegion("ship4");	
		ship7= atlas.findRegion("ship7");	
		ship8= atlas.findRegion("ship8");	
		interceptorEnemyRegion= atlas.findRegion("interceptor");
		playerProjectileRegion= atlas.findRegion("projectile1");
		greenProjectileRegion= atlas.findRegion("projectile2");	
		purpleProjectileRegion= atlas.findRegion("projectile5");	
		yellowProjectileRegion= atlas.findRegion("projectile4");	
		redProjectileRegion= atlas.findRegion("projectile3");	
		projectile6Region= atlas.findRegion("projectile6");	
		
		cross = atlas.findRegion("cross");
		toad = atlas.findRegion("toad");
		
		light = atlas.findRegion("light");
		preview = atlas.findRegion("preview");
		
		energy = atlas.findRegion("energy");
		energy_hc = atlas.findRegion("energy_hc");
		base = atlas.findRegion("base");
		stick = atlas.findRegion("stick");
		
		progressInnenSmall = atlas.findRegion("progressInnenSmall");
		progressSmall = atlas.findRegion("progressSmall");
		progressInnenSmallHealthbar = atlas.findRegion("progressInnenSmallHealthbar");
		
		stabSprite = atlas.findRegion("stabSprite");
		
		backgroundGray = atlas.findRegion("backgroundGray");
		
		pixel = atlas.findRegion("pixel");
		
		circle = atlas.findRegion("circle");
		diamond = atlas.findRegion("diamond");
		diamond_PURPLE = atlas.findRegion("diamond_PURPLE");
		pinwheel = atlas.findRegion("pinwheel");
		snaketail = atlas.findRegion("snaketail");
		square = atlas.findRegion("square");
		triangle = atlas.findRegion("triangle");
		
		diamond_hc = atlas.findRegion("diamond_hc");
		pinwheel_hc = atlas.findRegion("pinwheel_hc");
		square_hc = atlas.findRegion("square_hc");
		triangle_hc = atlas.findRegion("triangle_hc");
		
	}
		
}
