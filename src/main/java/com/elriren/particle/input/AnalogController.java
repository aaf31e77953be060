/*
 * Implements an on-screen analog stick drawn from a base sprite and a knob sprite and driven by
 * libGDX touch events. Each touch handler converts screen pixels to y-up design coordinates with
 * the static scaleX and scaleY, and a press that lands on the knob circle claims that pointer.
 * Later drags from the same pointer go through updateStick, which keeps the knob inside a circle
 * of three quarters of the base's half width and derives an angle in degrees and a strength from 0
 * to 1. Callers poll getAngle and getStrength, and the center and circles change only when
 * configure runs, which the constructor does first.
 */
package com.elriren.particle.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

public final class AnalogController implements InputProcessor{
	
	/**
	 * Ratio of design size to screen size, set by the game that starts (1920 / screen width).
	 */
	public static float scaleX = 1f, scaleY = 1f;

	private Sprite baseSprite;
    private Sprite knobSprite;

    public boolean active;
    /**
     * Id of the pointer that owns the stick, or -1 when none; drags and releases from other
     * pointers are ignored.
     */
    private int touchPointer;

    private Vector2 center;
    private Vector2 knobPosition;
    private Vector2 touchPosition;
    private float deadZone;
    private float activeRange;
    /**
     * Distance the touch lies beyond the limit circle, 0 while it is inside.
     */
    private float overflow;
    private float scale;
    
    private float knobHalfWidth;
    private float knobHalfHeight;

    private float angle;
    private float strength;

    /**
     * Circle of the knob's half width around the base center; a press must start inside it to grab
     * the stick.
     */
    private Circle touchArea;
    /**
     * Travel radius of the knob, 0.75 of the base's half width, so a base 200 wide gives 75.
     */
    private float radius;
    private Circle limitArea;
    
    private Circle lockArea;
    
    private float screenHeight = Gdx.graphics.getHeight();
    
    private Vector2 v = new Vector2(0f, 0f);
    private float[] p = new float[2];
    
    private Vector2 v2 = new Vector2(0f, 0f);
    private float[] p2 = new float[2];
    
    private float lastX = 0f;
    private float lastY = 0f;

    private float deadZonePercent = 10;
    
    /**
     * Drag behaviour: 0 follows the touch, 1 recenters and releases the stick once the touch
     * leaves lockArea, and other values leave the stick as it is.
     */
    private int mode = 0;
	
    public AnalogController(Sprite base, Sprite knob, float x, float y) {
    	configure(base, knob, x, y);
    }
    
    /**
     * Moves the knob toward (x, y) and recomputes angle and strength; when resetForLock is true
     * those results are then dropped, the knob returns to the center and the pointer is released,
     * so only the angle from this call survives.
     */
    private void updateStick(float x, float y, boolean resetForLock){
    	touchPosition.set(x, y);
    	if(limitArea.contains(touchPosition)){
    		overflow = 0;
    		knobPosition.set(x, y);
    	}
    	else{
    		overflow = touchPosition.dst(center);
            scale = radius / overflow;
            // Projects the touch onto the limit circle; sub, scl and add rewrite touchPosition
            // itself, so from here on it holds the clamped point, not the raw touch.
            knobPosition.set(touchPosition.sub(center).scl(scale).add(center));
            // Keeps only the part past the circle: a touch 100 away with radius 75 leaves 25.
            overflow -= radius;
    	}
    	// The knob sprite must be placed before the next line, because sub and nor overwrite
    	// knobPosition with a unit direction.
    	placeKnob(knobPosition);
    	angle = knobPosition.sub(center).nor().angle();
    	// Inside the circle this is the raw distance; outside, touchPosition was already clamped,
    	// so it is the radius and the first branch gives 1.
    	strength = touchPosition.dst(center);
    	if (strength >= radius) {
           strength = 1;
        }
        else if (strength <= deadZone) {
           strength = 0;
        }
        else {
        	// The dead zone is not subtracted before dividing: with radius 75 and a 10 percent
        	// dead zone, activeRange is 67.5, so a touch 40 away gives about 0.59 and one 70 away
        	// about 1.04.
        	strength /= activeRange;
        }
    	
    	// Caps distances between activeRange and the radius, such as the 1.04 above, at 1.
    	if(strength > 1)
    		strength = 1;
    	
    	if(resetForLock) {
    		placeKnob(center);
    		strength = 0;
    		overflow = 0;
    		active = false;
    		touchPointer = -1;
    	}
    	
    }
    
    private void placeKnob(Vector2 position) {
        knobSprite.setPosition(position.x - knobHalfWidth, position.y - knobHalfHeight);
    }
    
    public final float getAngle() {
        return this.angle;
    }

    public final float getStrength() {
        return this.strength;
    }
    
    public final void configure(Sprite base, Sprite knob, float x, float y) {
        this.active = false;
        this.touchPointer = -1;

        this.touchPosition = new Vector2(0, 0);
        this.knobPosition = new Vector2(0, 0);

        this.angle = 0;
        this.strength = 0;

        this.baseSprite = base;
        this.baseSprite.setPosition(x, y);
        this.center = new Vector2(this.baseSprite.getX() + this.baseSprite.getWidth() / 2f, this.baseSprite.getY() + this.baseSprite.getHeight() / 2f);

        this.knobSprite = knob;
        this.knobSprite.setOrigin(this.knobSprite.getWidth() / 2f, this.knobSprite.getHeight() / 2f);
        this.knobSprite.setPosition(this.center.x - this.knobSprite.getWidth() / 2f, this.center.y - this.knobSprite.getHeight() / 2f);

        knobHalfWidth = this.knobSprite.getWidth() / 2f;
        knobHalfHeight = this.knobSprite.getHeight() / 2f;
        
        this.touchArea = new Circle(this.center, this.knobSprite.getWidth() / 2f);

        this.radius = (this.baseSprite.getWidth() / 2f) * 0.75f;
        this.limitArea = new Circle(this.center, this.radius);

        // Keeps the dead zone between 0 and 50 percent of the travel radius.
        this.deadZonePercent = (deadZonePercent < 0f ? 0f : (deadZonePercent > 50f ? 50f : deadZonePercent));
        this.deadZone = ((this.deadZonePercent / 100) * this.radius);
        this.activeRange = (this.radius - this.deadZone);
        this.overflow = 0;
    }

    public final void draw(SpriteBatch spriteBatch, float alpha) {

        this.baseSprite.draw(spriteBatch, alpha);
        this.knobSprite.draw(spriteBatch, alpha);
    }

	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		
		// Converts to design coordinates and flips y, since libGDX touch coordinates grow downward
		// from the top edge.
		float x = screenX * scaleX;
    	float y = (Gdx.graphics.getHeight() - screenY) * scaleY;
    	
    	// A second finger cannot take over a stick that is already held.
    	if(!this.active) {
            if (this.touchArea.contains(x, y)){
                this.active = true;
                this.touchPointer = pointer;
                updateStick(x, y, false);
                result = true;
            }
        }
    	
        // true marks the touch as processed only when the stick grabbed it.
        return result;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean result = true;
		
        if(this.active) {
            if (this.touchPointer == pointer) {
                this.active = false;
                // Recenters the knob and releases the pointer; the release position only affects
                // the angle that is kept.
                updateStick(screenX * scaleX, (Gdx.graphics.getHeight() - screenY) * scaleY, true);
            }
            else {
               result = false;
            }
        }
        else{
           result = false;
        }

        return result;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean result = true;
		
		float x = screenX * scaleX;
    	float y = (Gdx.graphics.getHeight() - screenY) * scaleY;
    	
    	if (this.active) {
            if (this.touchPointer == pointer) {
            	switch(mode) {
            	// stay-centered mode
            	case 0:
            		updateStick(x, y, false);
            		break;
            	// lock-centered mode
            	case 1:
            		if(lockArea.contains(x, screenHeight - screenY))
            			updateStick(x, y, false);
            		else{
            			// Leaving lockArea ends the drag as if the finger had lifted, so further
            			// drags are ignored until a new press on the knob.
            			updateStick(x, y, true);
            		}
            		break;
            		
            	default:
            		System.out.println("AnalogController: You shou never see this...");
            			
            		result = false;
            	}
            }
            else {
            	result = false;
            }
        }
        else {
        	result = false;
        }

        return result;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
