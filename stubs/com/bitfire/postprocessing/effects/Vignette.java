package com.bitfire.postprocessing.effects;

import com.badlogic.gdx.graphics.Texture;
import com.bitfire.postprocessing.PostProcessorEffect;

/**
 * Stand-in for the post-processing library's vignette (not served by any registry): its settings
 * are taken and nothing is drawn.
 */
public final class Vignette extends PostProcessorEffect {
	public Vignette(int viewportWidth, int viewportHeight, boolean controlSaturation) {
	}

	public void setIntensity(float intensity) {
	}

	public void setLutTexture(Texture texture) {
	}

	public void setLutIndexVal(int index, int value) {
	}
}
