/*
 * Sets up box2dLight lighting for the playfield and adds colored point lights on request. The
 * constructor builds a RayHandler over a physics world, then creates a main light and four white
 * lights at fixed positions; these are not stored in balls or staticBodies. spawnBall then adds a
 * tinted light per call to balls, using colors prepared in the constructor.
 */
package com.elriren.particle.game;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public final class Playfield {
	public ArrayList<PointLight> balls;
	public ArrayList<PointLight> staticBodies;
	public PointLight mainBall;
	public RayHandler rayHandler;
	public Color greenColor, redColor, blueColor, yellowColor, magentaColor, royalBlueColor;
	public Color backgroundColor;
	/**
	 * Shared alpha for the six tinted ball colors, set before the constructor runs so each Color
	 * picks it up.
	 */
	float alpha = 0.64f;

	public Playfield() {
		balls = new ArrayList <> ();
		staticBodies = new ArrayList<> ();
		// Components are 0–255 values scaled to 0–1 and fully opaque, unlike the ball colors.
		backgroundColor = new Color(72.0f/255.0f, 61.0f/255.0f, 139.0f/255.0f, 1.0f);
		greenColor = new Color(0.0f, 1.0f, 0.0f, alpha);
		redColor = new Color(1.0f, 0.0f, 0.0f, alpha);
		blueColor = new Color(0.0f, 0.0f, 1.0f, alpha);
		magentaColor = new Color(1.0f, 0.0f, 1.0f, alpha);
		yellowColor = new Color(1.0f, 1.0f, 0.0f, alpha);
		royalBlueColor = new Color(65.0f/255.0f, 105.0f/255.0f, 225.0f/255.0f, alpha);

		// The world has gravity (1, 1) and sleeping disabled, and is used only to build the
		// RayHandler.
		World w = new World(new Vector2(1.0f, 1.0f), false);
		RayHandler.useDiffuseLight(true);
		rayHandler = new RayHandler(w);
		rayHandler.setBlur(false);
		rayHandler.setAmbientLight(0.01f, 0.01f, 0.01f, 0.1f);

		final float defaultRadius =  400.0f;


		// Main light at (1, 1) in the background color, with 6 rays and a 400 radius.
		mainBall =  new PointLight(rayHandler, 6, backgroundColor, defaultRadius, 1.0f, 1.0f);
		mainBall.setXray(true);

		//White balls placed around the playfield
		PointLight newBall = new PointLight(rayHandler, 6, Color.WHITE, defaultRadius, 1.0f, 1.0f);
		newBall.setPosition(2170.0f, 800.0f);
		newBall.setXray(true);

		newBall = new PointLight(rayHandler, 6, Color.WHITE, defaultRadius, 1.0f, 1.0f);
		newBall.setPosition(-280.0f, 800.0f);
		newBall.setXray(true);

		newBall = new PointLight(rayHandler, 6, Color.WHITE, defaultRadius, 1.0f, 1.0f);
		newBall.setPosition(-300.0f, 70.0f);
		newBall.setXray(true);

		newBall = new PointLight(rayHandler, 6, Color.WHITE, defaultRadius, 1.0f, 1.0f);
		newBall.setPosition(900.0f, -345.0f);
		newBall.setXray(true);

	}

	public final void spawnBall(float x, float y, int id) {
		// The check runs before adding, so a call at size 20 still adds, capping the list at 21
		// balls.
		if (balls.size() <= 20) 
		{
			// Spawned lights reach 700, wider than the 400 of the fixed lights.
			final float defaultRadius = 700.0f;

			// id 0 gives the background color and 1 to 6 the tinted ones; any other id leaves
			// newBall null, so callers pass only 0 to 6.
			PointLight newBall = null;
			if (id==0) {
				newBall = new PointLight(rayHandler, 6, backgroundColor, defaultRadius, x, y);
			} else if (id==1) {
				newBall = new PointLight(rayHandler, 6, redColor, defaultRadius, x, y);
			} else if (id==2) {
				newBall = new PointLight(rayHandler, 6, greenColor, defaultRadius, x, y);
			} else if (id==3) {
				newBall = new PointLight(rayHandler, 6, blueColor, defaultRadius, x, y);
			} else if (id==4) {
				newBall = new PointLight(rayHandler, 6, magentaColor, defaultRadius, x, y);
			} else if (id==5) {
				newBall = new PointLight(rayHandler, 6, yellowColor, defaultRadius, x, y);
			} else if (id==6) {
				newBall = new PointLight(rayHandler, 6, royalBlueColor, defaultRadius, x, y);
			}
			newBall.setXray(true);
			balls.add(newBall);
		}
	}
}
