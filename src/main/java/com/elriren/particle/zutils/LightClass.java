/*
 * Sets up a box2dLights scene with one player light and four fixed white lights, and manages
 * short-lived coloured explosion lights that fade out call by call. createExplosionLight adds
 * lights to explosionsLights, and updateExplosionsLights must be called repeatedly to dim and
 * remove them.
 */
package com.elriren.particle.zutils;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class LightClass {

    // LICHT.................................

    public ArrayList<PointLight> explosionsLights = new ArrayList<PointLight>();
    /**
     * Lights whose fade has finished are gathered here during the update loop and dropped from
     * explosionsLights afterwards, so indexes do not shift in the middle of the loop.
     */
    public ArrayList<PointLight> explosionsLightsRemoveAble = new ArrayList<PointLight>();

    public Color standardColor = new Color(72f / 255f, 61f / 255f, 139f / 255f, 1f);

          /**
           * Field initialisers run in declaration order, so alpha must stay above the colours that
           * read it.
           */
          float alpha = 0.64f;

    public Color GreenColor = new Color(0f, 1f, 0f, alpha);
    public Color redColor = new Color(1f, 0f, 0f, alpha);
    public Color blueColor = new Color(0f, 0f, 1f, alpha);
    public Color purpleColor = new Color(1f, 0f, 1f, alpha);
    public Color yellowColor = new Color(1f, 1f, 0f, alpha);
    public Color pacifismBlue = new Color(65f/255f, 105f/255f, 225f/255f, alpha);

    public RayHandler rayHandler;
    public PointLight playerLight;

    public LightClass() {

        // This Box2D world exists here only to construct the RayHandler and is not kept in a
        // field.
        World world = new World(new Vector2(1f, 1f), false);


        RayHandler.useDiffuseLight(true);
        rayHandler = new RayHandler(world);
        rayHandler.setBlur(false);

        rayHandler.setAmbientLight(0.01f, 0.01f, 0.01f, 0.1f);  //grundhelligkeit


        playerLight = new PointLight(rayHandler, 6, standardColor, 400, 1, 1);
        playerLight.setXray(true);


        // The four fixed lights are held only through rayHandler, which they join when
        // constructed; no field keeps them.
        PointLight pointLight = new PointLight(rayHandler, 6, Color.WHITE, 400, 1, 1);
        pointLight.setPosition(2170, 800);
        pointLight.setXray(true);

        PointLight pointLight2 = new PointLight(rayHandler, 6, Color.WHITE, 400, 1, 1);
        pointLight2.setPosition(-280, 800);
        pointLight2.setXray(true);

        PointLight pointLight4 = new PointLight(rayHandler, 6, Color.WHITE, 400, 1, 1);
        pointLight4.setPosition(-300, 70);
        pointLight4.setXray(true);

        PointLight pointLight3 = new PointLight(rayHandler, 6, Color.WHITE, 400, 1, 1);
        pointLight3.setPosition(900, -345);
        pointLight3.setXray(true);

    }

    public void createExplosionLight(float x,float y, int color,int range) {
        
        
        // New lights are added while the list holds 20 or fewer, so at most 21 explosion lights
        // exist at once. Each one reaches 700 units, and color selects one of seven colours by a
        // code from 0 to 6.
        if (explosionsLights.size() <= 20) {
            int i = 700;
            PointLight pointLight = null;
            
            if (color == 0) {
                pointLight = new PointLight(rayHandler, 6, standardColor, i, x, y);
            }
            else if (color == 1) {
                pointLight = new PointLight(rayHandler, 6, redColor, i, x, y);
            }
            else if (color == 2) {
                pointLight = new PointLight(rayHandler, 6, GreenColor, i, x, y);
            }
            else if (color == 3) {
                pointLight = new PointLight(rayHandler, 6, blueColor, i, x, y);
            }
            else if (color == 4) {
                pointLight = new PointLight(rayHandler, 6, purpleColor, i, x, y);
            }
            else if (color == 5) {
                pointLight = new PointLight(rayHandler, 6, yellowColor, i, x, y);
            }
            else if (color == 6) {
                pointLight = new PointLight(rayHandler, 6, pacifismBlue, i, x, y);
            }
            pointLight.setXray(true);
            explosionsLights.add(pointLight);
        }
    }

    /**
     * Each call lowers the alpha of every explosion light by 0.012 and removes a light from
     * rayHandler and from the list once its alpha falls below 0.012. Both checks run in the same
     * pass, so a light fading from 0.016 to 0.004 is removed in that call; a light starting at
     * 0.64 lasts about 53 calls.
     */
    public void updateExplosionsLights() {
        for (int l = 0; l < explosionsLights.size(); l++) {
            Color color1 = explosionsLights.get(l).getColor();

            if (color1.a > 0.012) {
                explosionsLights.get(l).setColor(color1.r, color1.g, color1.b, color1.a -= 0.012f);

            }
            if (color1.a < 0.012) {

                explosionsLights.get(l).remove();
                explosionsLightsRemoveAble.add(explosionsLights.get(l));
            }
        }
        explosionsLights.removeAll(explosionsLightsRemoveAble);
        explosionsLightsRemoveAble.clear();

    }

}
