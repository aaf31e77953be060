/* Stand-in for an obfuscated renderer library used by screen/PostProcessor: the called members only, doing nothing. */
package com.b.a.a;

public class b {
	public b(int width, int height) {
	}

	public void a(float value) {
	}

	public void b() {
	}

	public void b(float value) {
	}

	public void c(float value) {
	}
}
