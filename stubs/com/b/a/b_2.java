/* Stand-in for an obfuscated renderer library used by screen/PostProcessor: the called members only, doing nothing. */
package com.b.a;

public class b_2 {
	public b_2(int width, int height, boolean desktop) {
	}

	public void a(com.b.a.a.b pass) {
	}

	public void c() {
	}

	public void d() {
	}
}
