/*
 * Loads particle effect templates into static pools and keeps live pooled effects in static lists
 * that per-frame draw methods advance, render and recycle. Constructing an instance is what fills
 * every pool field and pre-creates hit effects, so it has to run once, after libGDX has started,
 * before any static obtain or draw call. Callers obtain an effect from a pool, adjust it with the
 * emitter setters, and add it to one of the lists. The matching draw method then frees it back to
 * its pool once it finishes. Click, drag and cleanup lists each have their own draw method;
 * drawEffects covers the other five.
 */
package com.elriren.particle.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public final class ParticlePools {
	
	/**
	 * Every pool is null until the constructor runs; each copies one loaded template, and obtain
	 * creates a new instance whenever its free list is empty.
	 */
	public static ParticleEffectPool menuParticlePool, engineParticleLowPool, particleOverlayPool, whiteExPool, redHitPool, blueHitPool, 
			yellowHitPool, purpleHitPool, greenHitPool, blueSmallHitPool, orangeHitPool, yellowHitSmallPool, noxClickPool, noxDragPool;
	public static ParticleEffectPool noxClickRedPool, noxDragRedPool;
	public static ParticleEffectPool goldenGlitterPool;
	public static ParticleEffectPool energyOverlaySmallPool, energyOverlayPool, energyRedOverlayPool, energyGreenOverlayPool, energyYellowOverlayPool,
		energyPurpleOverlayPool, energyOrangeOverlayPool;
	
	/**
	 * 128 is only the starting capacity and the arrays grow as effects are added; each list is
	 * drained by exactly one draw method, so an effect is advanced only while that method is
	 * called.
	 */
	public static Array<ParticleEffectPool.PooledEffect> clickEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	public static Array<ParticleEffectPool.PooledEffect> dragEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	public static Array<ParticleEffectPool.PooledEffect> hitEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	public static Array<ParticleEffectPool.PooledEffect> engineEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	public static Array<ParticleEffectPool.PooledEffect> overlayEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	public static Array<ParticleEffectPool.PooledEffect> energyEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	/**
	 * Drawn with a fixed step by drawCleanupEffects and, unlike the other lists, kept when
	 * clearEffects is passed false.
	 */
	public static Array<ParticleEffectPool.PooledEffect> cleanupEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	public static Array<ParticleEffectPool.PooledEffect> glitterEffects = new Array<ParticleEffectPool.PooledEffect>(128);
	
	public ParticlePools() {
		// The second argument is the directory in which the loader looks for the images the .p
		// file refers to.
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("particles/goldenGlitter.p"), Gdx.files.internal("particles"));
		// The second argument is the pool's initial capacity and the third the most freed
		// instances it retains; frees past that limit are discarded, so it bounds retained memory,
		// not how many effects can be live.
		goldenGlitterPool = new ParticleEffectPool(effect, 1, 250);
		
		ParticleEffect effect2 = new ParticleEffect();
		effect2.load(Gdx.files.internal("particles/noxClickRed.p"), Gdx.files.internal("particles"));
		noxClickRedPool = new ParticleEffectPool(effect2, 1, 250);
		
		ParticleEffect effect3 = new ParticleEffect();
		effect3.load(Gdx.files.internal("particles/noxDragRed.p"), Gdx.files.internal("particles"));
		noxDragRedPool = new ParticleEffectPool(effect3, 1, 300);
		
		ParticleEffect effect4 = new ParticleEffect();
		effect4.load(Gdx.files.internal("particles/noxClick.p"), Gdx.files.internal("particles"));
		noxClickPool = new ParticleEffectPool(effect4, 1, 250);
		
		ParticleEffect effect5 = new ParticleEffect();
		effect5.load(Gdx.files.internal("particles/noxDrag.p"), Gdx.files.internal("particles"));
		noxDragPool = new ParticleEffectPool(effect5, 1, 300);
		
		ParticleEffect effect6 = new ParticleEffect();
		effect6.load(Gdx.files.internal("particles/blueSmallHit.p"), Gdx.files.internal("particles"));
		blueSmallHitPool = new ParticleEffectPool(effect6, 1, 300);
		
		ParticleEffect effect7 = new ParticleEffect();
		effect7.load(Gdx.files.internal("particles/whiteEx.p"), Gdx.files.internal("particles"));
		whiteExPool = new ParticleEffectPool(effect7, 1, 300);
		
		ParticleEffect effect9 = new ParticleEffect();
		effect9.load(Gdx.files.internal("particles/menuParticles.p"), Gdx.files.internal("particles"));
		menuParticlePool = new ParticleEffectPool(effect9, 1, 300);
		
		ParticleEffect effect10 = new ParticleEffect();
		effect10.load(Gdx.files.internal("particles/purpleHit.p"), Gdx.files.internal("particles"));
		purpleHitPool = new ParticleEffectPool(effect10, 1, 300);
		
		ParticleEffect effect11 = new ParticleEffect();
		effect11.load(Gdx.files.internal("particles/yellowHit.p"), Gdx.files.internal("particles"));
		yellowHitPool = new ParticleEffectPool(effect11, 1, 300);
		
		ParticleEffect effect12 = new ParticleEffect();
		effect12.load(Gdx.files.internal("particles/yellowHitSmall.p"), Gdx.files.internal("particles"));
		yellowHitSmallPool = new ParticleEffectPool(effect12, 1, 300);
		
		ParticleEffect effect13 = new ParticleEffect();
		effect13.load(Gdx.files.internal("particles/orangeHit.p"), Gdx.files.internal("particles"));
		orangeHitPool = new ParticleEffectPool(effect13, 1, 300);
		
		ParticleEffect effect14 = new ParticleEffect();
		effect14.load(Gdx.files.internal("particles/redHit.p"), Gdx.files.internal("particles"));
		redHitPool = new ParticleEffectPool(effect14, 1, 300);
		
		ParticleEffect effect15 = new ParticleEffect();
		effect15.load(Gdx.files.internal("particles/greenHit.p"), Gdx.files.internal("particles"));
		greenHitPool = new ParticleEffectPool(effect15, 1, 300);
		
		ParticleEffect effect16 = new ParticleEffect();
		effect16.load(Gdx.files.internal("particles/blueHit.p"), Gdx.files.internal("particles"));
		blueHitPool = new ParticleEffectPool(effect16, 1, 300);
		
		ParticleEffect effect17 = new ParticleEffect();
		effect17.load(Gdx.files.internal("particles/particleOverlay.p"), Gdx.files.internal("particles"));
		particleOverlayPool = new ParticleEffectPool(effect17, 1, 300);
		
		ParticleEffect effect18 = new ParticleEffect();
		effect18.load(Gdx.files.internal("particles/engineParticleLow.p"), Gdx.files.internal("particles"));
		engineParticleLowPool = new ParticleEffectPool(effect18, 1, 300);
		
		ParticleEffect effect20a = new ParticleEffect();
		effect20a.load(Gdx.files.internal("particles/energyYellowOverlay.p"), Gdx.files.internal("particles"));
		energyYellowOverlayPool = new ParticleEffectPool(effect20a, 1, 300);
		
		ParticleEffect effect20b = new ParticleEffect();
		effect20b.load(Gdx.files.internal("particles/energyGreenOverlay.p"), Gdx.files.internal("particles"));
		energyGreenOverlayPool = new ParticleEffectPool(effect20b, 1, 300);
		
		ParticleEffect effect21 = new ParticleEffect();
		effect21.load(Gdx.files.internal("particles/energyRedOverlay.p"), Gdx.files.internal("particles"));
		energyRedOverlayPool = new ParticleEffectPool(effect21, 1, 300);
		
		ParticleEffect effect22 = new ParticleEffect();
		effect22.load(Gdx.files.internal("particles/energyPurpleOverlay.p"), Gdx.files.internal("particles"));
		energyPurpleOverlayPool = new ParticleEffectPool(effect22, 1, 300);
		
		ParticleEffect effect22a = new ParticleEffect();
		effect22a.load(Gdx.files.internal("particles/energyOrangeOverlay.p"), Gdx.files.internal("particles"));
		energyOrangeOverlayPool = new ParticleEffectPool(effect22a, 1, 300);
		
		ParticleEffect effect23 = new ParticleEffect();
		effect23.load(Gdx.files.internal("particles/energyOverlay.p"), Gdx.files.internal("particles"));
		energyOverlayPool = new ParticleEffectPool(effect23, 1, 300);
		
		// Loads the same file as energyOverlayPool into its own template, with a much smaller cap
		// of 25 retained instances.
		ParticleEffect effect24 = new ParticleEffect();
		effect24.load(Gdx.files.internal("particles/energyOverlay.p"), Gdx.files.internal("particles"));
		energyOverlaySmallPool = new ParticleEffectPool(effect24, 1, 25);
		
		//load up some initial effects
		warmUpHitEffects();
	}

	/** Obtains a batch of hit effects from their pools, collecting them in hitEffects,
	 *  then frees them all right away so the pools hold ready instances. */
	private static void warmUpHitEffects() {
		// 300 rounds over seven pools create 2100 instances; each of these pools retains up to
		// 300, so after freeing them each starts with 300 ready effects rather than allocating
		// during play.
		for (int i = 0; i < 300; i++) {
			ParticleEffectPool.PooledEffect redHit = redHitPool.obtain();
			// hitEffects serves as scratch storage here, so any entries already in it are freed
			// and dropped along with the warm-up instances.
			hitEffects.add(redHit);
			
			ParticleEffectPool.PooledEffect yellowHit = yellowHitPool.obtain();
			hitEffects.add(yellowHit);
			
			ParticleEffectPool.PooledEffect purpleHit = purpleHitPool.obtain();
			hitEffects.add(purpleHit);
			
			ParticleEffectPool.PooledEffect greenHit = greenHitPool.obtain();
			hitEffects.add(greenHit);
			
			ParticleEffectPool.PooledEffect blueHit = blueHitPool.obtain();
			hitEffects.add(blueHit);
			
			ParticleEffectPool.PooledEffect blueSmallHit = blueSmallHitPool.obtain();
			hitEffects.add(blueSmallHit);
			
			// The local shares the field's name, so the pool is reached through the class name.
			ParticleEffectPool.PooledEffect yellowHitSmallPool = ParticlePools.yellowHitSmallPool.obtain();
			hitEffects.add(yellowHitSmallPool); 
		}
		
		//remember to release them!
		for (int i = hitEffects.size - 1; i >= 0; i--) {
			hitEffects.get(i).free();
		}
		
		// The list still references instances that are now back in their pools; without clearing,
		// drawEffects would draw them and free them a second time.
		hitEffects.clear();
	}

	/**
	 * Setting low and high to the same angle gives every particle that exact rotation, and
	 * activating the value makes the emitter apply it even if the loaded file left rotation off.
	 */
	public static void setEmitterRotation(float angle, ParticleEffectPool.PooledEffect effect) {
		for(int i = 0; i < effect.getEmitters().size; i++) {
			effect.getEmitters().get(i).getRotation().setLow(angle);
			effect.getEmitters().get(i).getRotation().setHigh(angle);
			effect.getEmitters().get(i).getRotation().setActive(true);
		}
	}
	
	/**
	 * Only the high range of each emitter's life changes and the low range stays as loaded; a
	 * lifeMax below 1000 makes click and drag effects free after one draw.
	 */
	public static void setEmitterLifeRange(ParticleEffectPool.PooledEffect effect, float lifeMin, float lifeMax) {
		for(int i = 0; i < effect.getEmitters().size; i++) {
			effect.getEmitters().get(i).getLife().setHighMax(lifeMax);
			effect.getEmitters().get(i).getLife().setHighMin(lifeMin);
		}
	}
	
	public static void setEmitterMaxParticleCount(ParticleEffectPool.PooledEffect effect, int count) {
		for(int i = 0; i < effect.getEmitters().size; i++) {
			effect.getEmitters().get(i).setMaxParticleCount(count);
		}
	}

	/** Draws the cleanup effects with emitter blend function cleanup turned off, using a fixed time step */
	public static void drawCleanupEffects(SpriteBatch batch) {
		// Walks backward so that removeIndex, which shifts later entries down, never skips an
		// entry not yet visited.
		for (int i = cleanupEffects.size - 1; i >= 0; i--) {
			// With blend cleanup off, the emitters do not restore the batch's default blend
			// function after drawing additive particles, so blending stays as the last emitter
			// left it for whatever the batch draws next.
			cleanupEffects.get(i).setEmittersCleanUpBlendFunction(false);
			// .008f advances every effect by 8 ms per call whatever the frame time, so at 60
			// frames a second these effects run at about half real speed.
			cleanupEffects.get(i).draw(batch, .008f);
			
			if(cleanupEffects.get(i).isComplete()) {
				cleanupEffects.get(i).free();
				cleanupEffects.removeIndex(i);
			}
		}
	}

	/**
	 * Groups are drawn in the order hit, engine, overlay, energy, glitter, so later groups appear
	 * on top of earlier ones in the same batch.
	 */
	public static void drawEffects(SpriteBatch batch, float delta) {
		for (int i = hitEffects.size - 1; i >= 0; i--) {
			hitEffects.get(i).draw(batch, delta);			
			if(hitEffects.get(i).isComplete()) {
				// Removing the entry right after free keeps it from being drawn again once the
				// pool hands the same instance out to another caller.
				hitEffects.get(i).free();
				hitEffects.removeIndex(i);
			}
		}
		
		for (int i = engineEffects.size - 1; i >= 0; i--) {
			engineEffects.get(i).draw(batch, delta);
			
			if(engineEffects.get(i).isComplete()) {
				engineEffects.get(i).free();
				engineEffects.removeIndex(i);
			}
		} 
		
		for (int i = overlayEffects.size - 1; i >= 0; i--) {
			overlayEffects.get(i).draw(batch, delta);
			if(overlayEffects.get(i).isComplete()) {
				overlayEffects.get(i).free();
				overlayEffects.removeIndex(i);
			}
		}
		
		for (int i = energyEffects.size - 1; i >= 0; i--) {
			energyEffects.get(i).draw(batch, delta);
			if(energyEffects.get(i).isComplete()) {
				energyEffects.get(i).free();
				energyEffects.removeIndex(i);
			}
		}
		
		for (int i = glitterEffects.size - 1; i >= 0; i--) {
			glitterEffects.get(i).draw(batch, delta);
			
			if(glitterEffects.get(i).isComplete()) {
				glitterEffects.get(i).free();
				glitterEffects.removeIndex(i);
			}
		}
		
	}
	

	/** Clears the active effect lists; the cleanup effects are cleared only when cleanUp is set */
	public static void clearEffects(boolean cleanUp) {
		// Entries are dropped without free, so they do not return to their pools; later obtains
		// create new instances once the free lists run out.
		hitEffects.clear();
		clickEffects.clear();
		if(cleanUp) {
			cleanupEffects.clear();
		}
		
		engineEffects.clear();
		overlayEffects.clear();
		energyEffects.clear();
		glitterEffects.clear();
		dragEffects.clear();
	}
	

	/**
	 * Setting low and high to the same angle gives every particle one fixed emission direction.
	 */
	public static void setEmitterAngle(float angle, ParticleEffectPool.PooledEffect effect) {
		for(int i = 0; i < effect.getEmitters().size; i++) {
			effect.getEmitters().get(i).getAngle().setLow(angle);
			effect.getEmitters().get(i).getAngle().setHigh(angle);
		}
	}

	/**
	 * Emitter 0 is read every frame, so each effect added here needs at least one emitter.
	 * Example: after setEmitterLifeRange(effect, 200, 500) the first emitter's high max life is
	 * 500, below 1000, so the effect is drawn once and then freed in that same call.
	 */
	public static void drawClickEffects(SpriteBatch batch, float delta) {
		for (int i = clickEffects.size - 1; i >= 0; i--) {
			clickEffects.get(i).draw(batch, delta);
			
			//free once complete or when the first emitter's life max is below 1000
			if((clickEffects.get(i).isComplete()) || clickEffects.get(i).getEmitters().get(0).getLife().getHighMax() < 1000) {
				clickEffects.get(i).free();
				clickEffects.removeIndex(i);
			}
		}
	}
	
	/**
	 * Follows the same rule as drawClickEffects: an effect whose first emitter's high max life is
	 * below 1000 is drawn once, then freed and removed.
	 */
	public static void drawDragEffects(SpriteBatch batch, float delta) {
		for (int i = dragEffects.size - 1; i >= 0; i--) {
			dragEffects.get(i).draw(batch, delta);
			
			//free once complete or when the first emitter's life max is below 1000
			if((dragEffects.get(i).isComplete()) || dragEffects.get(i).getEmitters().get(0).getLife().getHighMax() < 1000) {
				dragEffects.get(i).free();
				dragEffects.removeIndex(i);
			}
		}
	}
}
