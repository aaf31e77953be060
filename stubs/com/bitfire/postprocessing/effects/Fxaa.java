package com.bitfire.postprocessing.effects;

import com.bitfire.postprocessing.PostProcessorEffect;

/**
 * Stand-in for the post-processing library's FXAA (not served by any registry): it draws nothing.
 */
public final class Fxaa extends PostProcessorEffect {
	public Fxaa(int viewportWidth, int viewportHeight) {
	}
}
