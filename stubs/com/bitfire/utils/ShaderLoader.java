package com.bitfire.utils;

/**
 * Stand-in for the post-processing library's shader loader (not served by any registry): it only
 * holds the folder its caller names, since the stand-in effects load no shaders.
 */
public final class ShaderLoader {
	public static String BasePath = "";
}
