/* Stand-in for an obfuscated renderer library used by screen/PostProcessor: the called members only, doing nothing. */
package com.b.a.a;

public class d {
	public d(int width, int height) {
	}
}
