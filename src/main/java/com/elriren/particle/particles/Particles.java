/*
 * Loads particle effect definitions into static libGDX effect pools and keeps the live effects in
 * static lists that the render methods draw each frame. The constructor must run first; until then
 * every pool field is null. Game code obtains a PooledEffect from a pool and adds it to a list.
 * Each render method draws its lists, then frees any effect that has finished back to its pool and
 * removes it. Lists are walked from the end so that removeIndex does not shift entries not yet
 * visited. The remaining static helpers rewrite emitter values on a pooled effect before or during
 * its use.
 */
package com.elriren.particle.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {

	/**
	 * Null until the constructor runs. Each pool keeps at most the number of free effects given as
	 * its third constructor argument.
	 */
	public static ParticleEffectPool
	blueHitParticlePool,
	blueSmallHitParticlePool,
	clickParticlePool,
	clickRedParticlePool,
	dragParticlePool,
	dragRedParticlePool,
	energyGreenOverlayPool,
	energyHealthbarOverlayPool,
	energyOrangeOverlayPool,
	energyOverlayPool,
	energyPurpleOverlayPool,
	energyRedOverlayPool,
	energyYellowOverlayPool,
	engineParticlePoolLow,
	goldenGlitterPool,
	greenHitParticlePool,
	menuParticlePool,
	orangeHitParticlePool,
	particleOverlayPool,
	purpleHitParticlePool,
	redHitParticlePool,
	whiteExPool,
	yellowHitParticlePool,
	yellowSmallHitParticlePool;

	/**
	 * Live effects grouped by draw pass. The capacity of 128 is only a starting size; the arrays
	 * grow as needed.
	 */
	public static Array<ParticleEffectPool.PooledEffect>
	noxList = new Array<ParticleEffectPool.PooledEffect>(128),
	noxRedList = new Array<ParticleEffectPool.PooledEffect>(128),
	particleList = new Array<ParticleEffectPool.PooledEffect>(128),
	explosionParticleList = new Array<ParticleEffectPool.PooledEffect>(128),
	borderParticleList = new Array<ParticleEffectPool.PooledEffect>(128),
	spawnParticleList = new Array<ParticleEffectPool.PooledEffect>(128),
	healthParticleList = new Array<ParticleEffectPool.PooledEffect>(128),	
	powerupList = new Array<ParticleEffectPool.PooledEffect>(128);

	public Particles()
	{
		//goldenGlitter
		ParticleEffect goldenGlitterParticle = new ParticleEffect();
		goldenGlitterParticle.load(Gdx.files.internal("particles/goldenGlitter.p"), 
				Gdx.files.internal("particles"));
		// Arguments are the template effect, an initial capacity of 1, and a limit of 250 free
		// effects kept for reuse.
		goldenGlitterPool = new ParticleEffectPool(goldenGlitterParticle, 1, 250);

		//click particle
		ParticleEffect clickParticleRed = new ParticleEffect();
		clickParticleRed.load(Gdx.files.internal("particles/noxClickRed.p"), 
				Gdx.files.internal("particles"));
		clickRedParticlePool = new ParticleEffectPool(clickParticleRed, 1, 250);

		//drag particle
		ParticleEffect dragParticleRed = new ParticleEffect();
		dragParticleRed.load(Gdx.files.internal("particles/noxDragRed.p"), 
				Gdx.files.internal("particles"));
		dragRedParticlePool = new ParticleEffectPool(dragParticleRed, 1, 300);

		//click particle
		ParticleEffect clickParticle = new ParticleEffect();
		clickParticle.load(Gdx.files.internal("particles/noxClick.p"), 
				Gdx.files.internal("particles"));
		clickParticlePool = new ParticleEffectPool(clickParticle, 1, 250);


		//drag particle
		ParticleEffect dragParticle = new ParticleEffect();
		dragParticle.load(Gdx.files.internal("particles/noxDrag.p"), 
				Gdx.files.internal("particles"));
		dragParticlePool = new ParticleEffectPool(dragParticle, 1, 300);

		ParticleEffect blueSmallParticle = new ParticleEffect();
		blueSmallParticle.load(Gdx.files.internal("particles/blueSmallHit.p"), 
				Gdx.files.internal("particles"));
		blueSmallHitParticlePool = new ParticleEffectPool(blueSmallParticle, 1, 300);

		//white ex
		ParticleEffect sliderWhiteExParticle = new ParticleEffect();
		sliderWhiteExParticle.load(Gdx.files.internal("particles/whiteEx.p"), 
				Gdx.files.internal("particles"));
		whiteExPool = new ParticleEffectPool(sliderWhiteExParticle, 1, 300);

		//menu particle
		ParticleEffect menuParticle = new ParticleEffect();
		menuParticle.load(Gdx.files.internal("particles/menuParticles.p"), 
				Gdx.files.internal("particles"));
		menuParticlePool = new ParticleEffectPool(menuParticle, 1, 300);

		ParticleEffect purpleParticle = new ParticleEffect();
		purpleParticle.load(Gdx.files.internal("particles/purpleHit.p"), 
				Gdx.files.internal("particles"));
		purpleHitParticlePool = new ParticleEffectPool(purpleParticle, 1, 300);

		ParticleEffect yellowParticle = new ParticleEffect();
		yellowParticle.load(Gdx.files.internal("particles/yellowHit.p"), 
				Gdx.files.internal("particles"));
		yellowHitParticlePool = new ParticleEffectPool(yellowParticle, 1, 300);

		ParticleEffect yellowSmallParticle = new ParticleEffect();
		yellowSmallParticle.load(Gdx.files.internal("particles/yellowHitSmall.p"), 
				Gdx.files.internal("particles"));
		yellowSmallHitParticlePool = new ParticleEffectPool(yellowSmallParticle, 1, 300);

		ParticleEffect orangeParticle = new ParticleEffect();
		orangeParticle.load(Gdx.files.internal("particles/orangeHit.p"), 
				Gdx.files.internal("particles"));
		orangeHitParticlePool = new ParticleEffectPool(orangeParticle, 1, 300);

		ParticleEffect redParticle = new ParticleEffect();
		redParticle.load(Gdx.files.internal("particles/redHit.p"), 
				Gdx.files.internal("particles"));
		redHitParticlePool = new ParticleEffectPool(redParticle, 1, 300);

		ParticleEffect greenParticle = new ParticleEffect();
		greenParticle.load(Gdx.files.internal("particles/greenHit.p"), 
				Gdx.files.internal("particles"));
		greenHitParticlePool = new ParticleEffectPool(greenParticle, 1, 300);

		//hit particle
		ParticleEffect hitParticle = new ParticleEffect();
		hitParticle.load(Gdx.files.internal("particles/blueHit.p"), 
				Gdx.files.internal("particles"));
		blueHitParticlePool = new ParticleEffectPool(hitParticle, 1, 300);

		//overlay particle
		ParticleEffect overlayParticle = new ParticleEffect();
		overlayParticle.load(Gdx.files.internal("particles/particleOverlay.p"), 
				Gdx.files.internal("particles"));
		particleOverlayPool = new ParticleEffectPool(overlayParticle, 1, 300);

		//engine particle
		ParticleEffect whiteParticle = new ParticleEffect();
		whiteParticle.load(Gdx.files.internal("particles/engineParticleLow.p"), 
				Gdx.files.internal("particles"));
		engineParticlePoolLow = new ParticleEffectPool(whiteParticle, 1, 300);

		//energy overlays
		ParticleEffect energyYellow = new ParticleEffect();
		energyYellow.load(Gdx.files.internal("particles/energyYellowOverlay.p"), 
				Gdx.files.internal("particles"));
		energyYellowOverlayPool = new ParticleEffectPool(energyYellow, 1, 300);

		ParticleEffect energyGreen = new ParticleEffect();
		energyGreen.load(Gdx.files.internal("particles/energyGreenOverlay.p"), 
				Gdx.files.internal("particles"));
		energyGreenOverlayPool = new ParticleEffectPool(energyGreen, 1, 300);

		ParticleEffect energyRed = new ParticleEffect();
		energyRed.load(Gdx.files.internal("particles/energyRedOverlay.p"), 
				Gdx.files.internal("particles"));
		energyRedOverlayPool = new ParticleEffectPool(energyRed, 1, 300);
		
		ParticleEffect energyPurple = new ParticleEffect();
		energyPurple.load(Gdx.files.internal("particles/energyPurpleOverlay.p"), 
				Gdx.files.internal("particles"));
		energyPurpleOverlayPool = new ParticleEffectPool(energyPurple, 1, 300);

		ParticleEffect energyOrange = new ParticleEffect();
		energyOrange.load(Gdx.files.internal("particles/energyOrangeOverlay.p"), 
				Gdx.files.internal("particles"));
		energyOrangeOverlayPool = new ParticleEffectPool(energyOrange, 1, 300);
		
		ParticleEffect energyOverlay = new ParticleEffect();
		energyOverlay.load(Gdx.files.internal("particles/energyOverlay.p"), 
				Gdx.files.internal("particles"));
		energyOverlayPool = new ParticleEffectPool(energyOverlay, 1, 300);

		ParticleEffect energyHealthbarOverlay = new ParticleEffect();
		// Loads the same file as energyOverlay into a separate pool, but keeps at most 25 free
		// effects.
		energyHealthbarOverlay.load(Gdx.files.internal("particles/energyOverlay.p"), 
				Gdx.files.internal("particles"));
		energyHealthbarOverlayPool = new ParticleEffectPool(energyHealthbarOverlay, 1, 25);
		
		// Warms some of the pools just created, so the first hits in play need not build new
		// effects.
		preloadParticles();
	}

	//fills the hit pools up front by obtaining and freeing effects
	public static void preloadParticles() {

		// Obtains 300 effects from each of the seven hit pools, 2100 in total. Freeing them all
		// afterwards leaves each of those pools holding 300 ready effects, which is its limit.
		for(int i = 0; i < 300; i++)
		{
			particleList.add(redHitParticlePool.obtain());
			particleList.add(yellowHitParticlePool.obtain());
			particleList.add(purpleHitParticlePool.obtain());
			particleList.add(greenHitParticlePool.obtain());
			particleList.add(blueHitParticlePool.obtain());
			particleList.add(blueSmallHitParticlePool.obtain());
			particleList.add(yellowSmallHitParticlePool.obtain());
		}
		for(int i = particleList.size-1; i >= 0; i--)
		{
			particleList.get(i).free();
		}
		// particleList is also the live list drawn by render. It must be empty again, or the freed
		// effects would be drawn and freed a second time.
		particleList.clear();
	}
	//end preload particles

	public static void render(SpriteBatch batch, float deltaTime)
	{
		//regular particle
		for(int i = particleList.size-1; i >= 0; i--)
		{
			// draw with a delta advances the effect by deltaTime and then draws it. An effect is
			// drawn on the frame it completes and is freed right after that.
			particleList.get(i).draw(batch, deltaTime);

			if(particleList.get(i).isComplete()) 
			{
				particleList.get(i).free();
				particleList.removeIndex(i);
			}
		}
		//end regular particle

		//explosion particle
		for(int i = explosionParticleList.size-1; i >= 0; i--)
		{
			// The lists are drawn in a fixed order, so explosions cover regular particles and
			// later passes cover earlier ones. The nox and health lists are drawn only by their
			// own methods.
			explosionParticleList.get(i).draw(batch, deltaTime);

			if(explosionParticleList.get(i).isComplete()) 
			{
				explosionParticleList.get(i).free();
				explosionParticleList.removeIndex(i);
			}
		}
		//end explosion particle

		//border particle
		for(int i = borderParticleList.size-1; i >= 0; i--)
		{
			borderParticleList.get(i).draw(batch, deltaTime);

			if(borderParticleList.get(i).isComplete()) 
			{
				borderParticleList.get(i).free();
				borderParticleList.removeIndex(i);
			}
		}
		//end border particle



		//spawn
		for(int i = spawnParticleList.size-1; i >= 0; i--)
		{
			spawnParticleList.get(i).draw(batch, deltaTime);

			if(spawnParticleList.get(i).isComplete()) 
			{
				spawnParticleList.get(i).free();
				spawnParticleList.removeIndex(i);
			}
		}
		//end spawn

		//powerup
		for(int i = powerupList.size-1; i >= 0; i--)
		{
			powerupList.get(i).draw(batch, deltaTime);

			if(powerupList.get(i).isComplete()) 
			{
				powerupList.get(i).free();
				powerupList.removeIndex(i);
			}
		}
		//end powerup

	}

	public static void renderNox(SpriteBatch batch, float deltaTime)
	{
		//nox particle class
		for(int i = noxList.size-1; i >= 0; i--)
		{
			noxList.get(i).draw(batch, deltaTime);

			// Besides completion, an effect is dropped when the high maximum life of its first
			// emitter is under 1000. For example, after setParticleSettings with life 500, the
			// effect is freed after a single draw. Each effect here needs at least one emitter.
			if(noxList.get(i).isComplete() ||
			noxList.get(i).getEmitters().get(0).getLife().getHighMax() < 1000)
			{
				noxList.get(i).free();
				noxList.removeIndex(i);
			}

		}
		//end nox particle
	}

	public static void renderRedNox(SpriteBatch batch, float deltaTime)
	{
		//nox particle class
		for(int i = noxRedList.size-1; i >= 0; i--)
		{
			noxRedList.get( i).draw(batch, deltaTime);

			// Same removal rule as renderNox, applied to the red list.
			if(noxRedList.get( i).isComplete() ||
			noxRedList.get(i).getEmitters().get(0).getLife().getHighMax() < 1000)
			{
				noxRedList.get( i).free();
				noxRedList.removeIndex(i);
			}

		}
		//end nox particle
	}


	public static void renderHealthbar(SpriteBatch batch, float deltaTime)
	{
		//health particle
		for(int i = healthParticleList.size-1; i >= 0; i--)
		{
			// Applied each frame before drawing, so the emitters do not reset the batch blend
			// function after they draw, and no reused effect keeps an older setting.
			healthParticleList.get(i).setEmittersCleanUpBlendFunction(false);
			healthParticleList.get(i).draw(batch, deltaTime);

			if(healthParticleList.get(i).isComplete())
			{
				healthParticleList.get(i).free();
				healthParticleList.removeIndex(i);
			}

		}
	}




	/**
	 * Advances each effect without drawing it and without freeing finished ones. The parameter
	 * hides the static particleList, so it works on whichever list is passed in.
	 */
	public static void updateParticleList(Array<ParticleEffectPool.PooledEffect> particleList, float deltaTime)
	{
		for(int i = particleList.size-1; i >= 0; i--)
		{
			particleList.get(i).update(deltaTime);
		}
	}

	/**
	 * Only empties the lists and does not call free. When includeHealth is false, the health bar
	 * effects keep running.
	 */
	public static void resetAllEffects(boolean includeHealth)
	{
		particleList.clear();
		noxList.clear();
		noxRedList.clear();
		if(includeHealth)
			healthParticleList.clear();
		explosionParticleList.clear();
		borderParticleList.clear();
		spawnParticleList.clear();
		powerupList.clear();

		explosionParticleList.clear();

	}

	/**
	 * Turns the particle rotation on and fixes it at the given angle on every emitter, since low
	 * and high are set to the same value.
	 */
	public static void rotate1(float angle, ParticleEffectPool.PooledEffect particle)
	{
		for (int i = 0; i < particle.getEmitters().size; i++) 
		{
			particle.getEmitters().get(i).getRotation().setLow(angle);
			particle.getEmitters().get(i).getRotation().setHigh(angle);
			particle.getEmitters().get(i).getRotation().setActive(true);
		}
	}

	/**
	 * Fixes the emission direction of every emitter at the given angle, instead of the rotation of
	 * each particle.
	 */
	public static void rotate2(float angle, ParticleEffectPool.PooledEffect particle)
	{
		for (int i = 0; i < particle.getEmitters().size; i++) 
		{
			particle.getEmitters().get(i).getAngle().setLow(angle);
			particle.getEmitters().get(i).getAngle().setHigh(angle);
		}
	}

	/**
	 * Changes the size of particles from the first emitter only; any other emitters keep their
	 * sizes.
	 */
	public static void scale(ParticleEffectPool.PooledEffect particle, float scale)
	{
		particle.getEmitters().get(0).getXScale().setHigh(scale);
		particle.getEmitters().get(0).getXScale().setLow(scale);
	}

	/**
	 * Touches only the first emitter. A life below 1000 here makes renderNox drop the effect after
	 * its next draw.
	 */
	public static void setParticleSettings(ParticleEffectPool.PooledEffect particle, float emission, float life)
	{
		particle.getEmitters().get(0).getEmission().setHighMax(emission);
		particle.getEmitters().get(0).getEmission().setHighMin(emission);
		particle.getEmitters().get(0).getLife().setHighMax(life);
		particle.getEmitters().get(0).getLife().setHighMin(life);
	}

	/**
	 * Sets the top of the velocity range for the first emitter only.
	 */
	public static void setParticleVelocity(ParticleEffectPool.PooledEffect particle, float velocity)
	{
		particle.getEmitters().get(0).getVelocity().setHighMax(velocity);
		particle.getEmitters().get(0).getVelocity().setHigh(velocity);
	}

	/**
	 * Caps the live particle count on every emitter of the effect.
	 */
	public static void setMaxParticles(ParticleEffectPool.PooledEffect particle, int max)
	{
		for (int i = 0; i < particle.getEmitters().size; i++) 
		{
			particle.getEmitters().get(i).setMaxParticleCount(max);
		}
	}

	/**
	 * Unlike setParticleSettings, this sets the life range on every emitter. The min and max are
	 * passed in separately, so the life can vary between particles.
	 */
	public static void setParticleLife(ParticleEffectPool.PooledEffect particle, float highMin, float highMax)
	{
		for (int i = 0; i < particle.getEmitters().size; i++) 
		{
			particle.getEmitters().get(i).getLife().setHighMax(highMax);
			particle.getEmitters().get(i).getLife().setHighMin(highMin);
		}
	}
}
