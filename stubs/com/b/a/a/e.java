/* Stand-in for an obfuscated renderer library used by screen/PostProcessor: the called members only, doing nothing. */
package com.b.a.a;

import com.badlogic.gdx.graphics.Texture;

public class e {
	public e(int width, int height) {
	}

	public void a(Texture texture) {
	}

	public void b() {
	}

	public void c() {
	}
}
