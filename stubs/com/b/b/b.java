/* Stand-in for an obfuscated renderer library used by screen/PostProcessor: the called members only, doing nothing. */
package com.b.b;

public class b {
	public static String a;
}
