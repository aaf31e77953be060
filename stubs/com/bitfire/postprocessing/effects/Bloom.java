package com.bitfire.postprocessing.effects;

import com.bitfire.postprocessing.PostProcessorEffect;

/**
 * Stand-in for the post-processing library's bloom (not served by any registry): its settings are
 * taken and nothing is drawn.
 */
public final class Bloom extends PostProcessorEffect {
	public Bloom(int fboWidth, int fboHeight) {
	}

	public void enableBlending(int sfactor, int dfactor) {
	}

	public void setBaseIntesity(float intensity) {
	}

	public void setBloomIntesity(float intensity) {
	}

	public void setBaseSaturation(float saturation) {
	}
}
