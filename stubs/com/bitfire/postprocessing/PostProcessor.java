package com.bitfire.postprocessing;

/**
 * Stand-in for the post-processing library's renderer (not served by any registry): it takes the
 * effects it is given, and capture/render leave the frame as drawn (no glow, vignette or FXAA).
 */
public final class PostProcessor {
	public PostProcessor(int width, int height, boolean useDepth, boolean useAlphaChannel, boolean use32Bits) {
	}

	public void addEffect(PostProcessorEffect effect) {
	}

	public void removeEffect(PostProcessorEffect effect) {
	}

	/** Draws go straight to the screen: nothing is captured. */
	public boolean capture() {
		return false;
	}

	/** The frame is already on the screen as drawn. */
	public void render() {
	}
}
