/*
 * Loads the ships texture atlas from the asset manager and caches its named regions in public
 * fields, covering ships, projectiles, energy pickups, UI pieces and particle-emitter shapes. The
 * object exposes itself through the static instance. "ships/ships.atlas" must already be loaded in
 * Assets.manager when the constructor runs. The instance must exist before EnergyOrb, PlayerShip
 * or PooledProjectile build sprites from it. findRegion returns null for a name the atlas lacks,
 * so a missing region only surfaces when a Sprite is made from it.
 */
package com.elriren.particle.enemy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.elriren.particle.assets.Assets;

public final class ShipAtlas {

	/**
	 * Set by the constructor, so it refers to the most recently built atlas holder.
	 */
	public static ShipAtlas instance;
	
	public TextureAtlas atlas;

	/**
	 * PlayerShip maps equipped indexes 0 to 4 onto ship1, ship2, ship4, ship5 and ship7, in that
	 * order.
	 */
	public AtlasRegion ship1;
	public AtlasRegion ship2;
	public AtlasRegion ship5;
	public AtlasRegion ship4;
	public AtlasRegion ship7;
	
	public AtlasRegion interceptor;

	/**
	 * PooledProjectile maps spriteType 0 to 4 onto projectile1, projectile2, projectile5,
	 * projectile4 and projectile3, in that order.
	 */
	public AtlasRegion projectile1;
	public AtlasRegion projectile2;
	public AtlasRegion projectile5;
	public AtlasRegion projectile4;
	public AtlasRegion projectile3;

	public AtlasRegion cross;
	public AtlasRegion toad;
	public AtlasRegion light;


	public AtlasRegion preview;
	public AtlasRegion energy;
	/**
	 * EnergyOrb uses this region for crimson orbs and energy for normal ones.
	 */
	public AtlasRegion energyHardcore;

	public AtlasRegion base;
	public AtlasRegion stick;

	public AtlasRegion progressInnerSmall;
	public AtlasRegion progressSmall;
	public AtlasRegion progressInnerSmallHealthbar;
	
	public AtlasRegion stabSprite; 
	
	public AtlasRegion backgroundGray;
	
	public AtlasRegion pixel;
	
	//particle emitters
	
	public AtlasRegion circle;
	public AtlasRegion diamond;
	public AtlasRegion diamondPurple;
	public AtlasRegion pinwheel;
	public AtlasRegion snakeTail;
	public AtlasRegion square;
	public AtlasRegion triangle;
	
	/**
	 * These shape variants are stored under names ending in "_hc".
	 */
	public AtlasRegion diamondHardcore;
	public AtlasRegion pinwheelHardcore;
	public AtlasRegion squareHardcore;
	public AtlasRegion triangleHardcore;
	
	public ShipAtlas() {
		instance = this;

		// AssetManager.get throws if this atlas has not finished loading.
		atlas = Assets.manager.get("ships/ships.atlas");

		ship1 = atlas.findRegion("ship1");
		ship2 = atlas.findRegion("ship2");
		ship5 = atlas.findRegion("ship5");
		ship4 = atlas.findRegion("ship4");
		ship7 = atlas.findRegion("ship7");
		
		interceptor = atlas.findRegion("interceptor");

		projectile1 = atlas.findRegion("projectile1");
		projectile2 = atlas.findRegion("projectile2");
		projectile5 = atlas.findRegion("projectile5");
		projectile4 = atlas.findRegion("projectile4");
		projectile3 = atlas.findRegion("projectile3");

		cross = atlas.findRegion("cross");

		toad = atlas.findRegion("toad");
		light = atlas.findRegion("light");

		preview = atlas.findRegion("preview");

		energy = atlas.findRegion("energy");
		energyHardcore = atlas.findRegion("energy_hc");

		base = atlas.findRegion("base");
		stick = atlas.findRegion("stick");

		// The region names here are spelled "progressInnen…", which differs from the field names,
		// so searches by field name will not find them.
		progressInnerSmall = atlas.findRegion("progressInnenSmall");
		progressSmall = atlas.findRegion("progressSmall");
		progressInnerSmallHealthbar = atlas.findRegion("progressInnenSmallHealthbar");

		stabSprite = atlas.findRegion("stabSprite");

		backgroundGray = atlas.findRegion("backgroundGray");

		pixel = atlas.findRegion("pixel");
		
		
		//particle emitters
		
		circle = atlas.findRegion("circle");
		diamond = atlas.findRegion("diamond");
		// Regions whose names contain an underscore or different casing map to camel-case fields,
		// such as diamond_PURPLE to diamondPurple and snaketail to snakeTail.
		diamondPurple = atlas.findRegion("diamond_PURPLE");
		pinwheel = atlas.findRegion("pinwheel");
		snakeTail = atlas.findRegion("snaketail");
		square = atlas.findRegion("square");
		triangle = atlas.findRegion("triangle");
		diamondHardcore = atlas.findRegion("diamond_hc");
		pinwheelHardcore = atlas.findRegion("pinwheel_hc");
		squareHardcore = atlas.findRegion("square_hc");
		triangleHardcore = atlas.findRegion("triangle_hc");


	}
}
