package com.bitfire.postprocessing;

/**
 * Stand-in for the post-processing library's effect type (not served by any registry): an effect
 * that the stand-in PostProcessor keeps in its list and leaves the frame as drawn.
 */
public abstract class PostProcessorEffect {
}
