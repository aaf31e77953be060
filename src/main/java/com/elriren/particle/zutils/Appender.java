/*
 * Formats int and long values as decimal digits, optionally with a separator every three digits,
 * and appends or inserts them into a StringBuilder without building an intermediate String. Each
 * method writes a minus sign for negatives and gets the digit count from getStringLength, which
 * looks it up in the cutoffs table. It then fills the shared workspace array from the last digit
 * backwards through the chars lookup and copies that slice into the builder.
 */
package com.elriren.particle.zutils;

public class Appender {

	/**
	 * Digits come out least significant first through repeated % 10 and / 10, so the workspace is
	 * filled from the right; for 305 the length is 3 and positions 2, 1, 0 receive '5', '0', '3'.
	 */
	public static void append(StringBuilder str, int i) {
		final int q = Math.abs(i);
		int r = q;
		if (i < 0) {
			str.append('-');
		}
		final int stringLength = getStringLength(q);
		for (int pos = stringLength - 1; pos >= 0; --pos) {
			workspace[pos] = chars[r % 10];
			r /= 10;
		}
		str.append(workspace, 0, stringLength);
	}
	/**
	 * Each full group of three digits after the first digit needs one separator, hence (length -
	 * 1) / 3. For 1234567 the length is 7, with 2 separators and a total of 9; counting places
	 * from the end, places 4 and 8 take the separator and the others take digits, giving
	 * 1,234,567. A six-digit value gets (6 - 1) / 3 = 1 separator, so no separator ever appears
	 * before the first digit.
	 */
	public static void append(StringBuilder str, int i, char thousandsSeparatorChar) {
		final int q = Math.abs(i);
		int r = q;
		if (i < 0) {
			str.append('-');
		}
		final int stringLength = getStringLength(q);
		final int thousandsSeparatorTotalCount = (stringLength - 1) / 3;
		final int totalLength = stringLength + thousandsSeparatorTotalCount;
		for (int pos = totalLength - 1; pos >= 0; --pos) {
			final int charPlaceSinceTheEnd = totalLength - pos;
			final boolean thousandsSeparatorHere = (charPlaceSinceTheEnd % 4) == 0;
			if (thousandsSeparatorHere) {
				workspace[pos] = thousandsSeparatorChar;
			} else {
				workspace[pos] = chars[r % 10];
				r /= 10;
			}
		}
		str.append(workspace, 0, totalLength);
	}
	public static void append(StringBuilder str, long i) {
		final long q = Math.abs(i);
		long r = q;
		if (i < 0) {
			str.append('-');
		}
		final int stringLength = getStringLength(q);
		for (int pos = stringLength - 1; pos >= 0; --pos) {
			workspace[pos] = chars[(int) (r % 10)];
			r /= 10;
		}
		str.append(workspace, 0, stringLength);
	}
	public static void append(StringBuilder str, long i, char thousandsSeparatorChar) {
		final long q = Math.abs(i);
		long r = q;
		if (i < 0) {
			str.append('-');
		}
		final int stringLength = getStringLength(q);
		final int thousandsSeparatorTotalCount = (stringLength - 1) / 3;
		final int totalLength = stringLength + thousandsSeparatorTotalCount;
		for (int pos = totalLength - 1; pos >= 0; --pos) {
			final int charPlaceSinceTheEnd = totalLength - pos;
			final boolean thousandsSeparatorHere = (charPlaceSinceTheEnd % 4) == 0;
			if (thousandsSeparatorHere) {
				workspace[pos] = thousandsSeparatorChar;
			} else {
				workspace[pos] = chars[(int) (r % 10)];
				r /= 10;
			}
		}
		str.append(workspace, 0, totalLength);
	}
	public static void insert(StringBuilder str, int insertPos, int i) {
		final int q = Math.abs(i);
		int r = q;
		if (i < 0) {
			// The position moves past the inserted sign so that the digits land after it and not
			// in front of it.
			str.insert(insertPos++, '-');
		}
		final int stringLength = getStringLength(q);
		for (int pos = stringLength - 1; pos >= 0; --pos) {
			workspace[pos] = chars[r % 10];
			r /= 10;
		}
		str.insert(insertPos, workspace, 0, stringLength);
	}
	public static void insert(StringBuilder str, int insertPos, int i, char thousandsSeparatorChar) {
		final int q = Math.abs(i);
		int r = q;
		if (i < 0) {
			str.insert(insertPos++, '-');
		}
		final int stringLength = getStringLength(q);
		final int thousandsSeparatorTotalCount = (stringLength - 1) / 3;
		final int totalLength = stringLength + thousandsSeparatorTotalCount;
		for (int pos = totalLength - 1; pos >= 0; --pos) {
			final int charPlaceSinceTheEnd = totalLength - pos;
			final boolean thousandsSeparatorHere = (charPlaceSinceTheEnd % 4) == 0;
			if (thousandsSeparatorHere) {
				workspace[pos] = thousandsSeparatorChar;
			} else {
				workspace[pos] = chars[r % 10];
				r /= 10;
			}
		}
		str.insert(insertPos, workspace, 0, totalLength);
	}
	public static void insert(StringBuilder str, int insertPos, long i) {
		final long q = Math.abs(i);
		long r = q;
		if (i < 0) {
			str.insert(insertPos++, '-');
		}
		final int stringLength = getStringLength(q);
		for (int pos = stringLength - 1; pos >= 0; --pos) {
			workspace[pos] = chars[(int) (r % 10)];
			r /= 10;
		}
		str.insert(insertPos, workspace, 0, stringLength);
	}
	public static void insert(StringBuilder str, int insertPos, long i, char thousandsSeparatorChar) {
		final long q = Math.abs(i);
		long r = q;
		if (i < 0) {
			str.insert(insertPos++, '-');
		}
		final int stringLength = getStringLength(q);
		final int thousandsSeparatorTotalCount = (stringLength - 1) / 3;
		final int totalLength = stringLength + thousandsSeparatorTotalCount;
		for (int pos = totalLength - 1; pos >= 0; --pos) {
			final int charPlaceSinceTheEnd = totalLength - pos;
			final boolean thousandsSeparatorHere = (charPlaceSinceTheEnd % 4) == 0;
			if (thousandsSeparatorHere) {
				workspace[pos] = thousandsSeparatorChar;
			} else {
				workspace[pos] = chars[(int) (r % 10)];
				r /= 10;
			}
		}
		str.insert(insertPos, workspace, 0, totalLength);
	}

	/**
	 * Returns the index of the first cutoff the value does not exceed, plus one. 0 matches 9 at
	 * index 0 and gives 1, so zero prints as a single digit; 12345 first fits under 99999 at index
	 * 4, giving 5.
	 */
	private static int getStringLength(int i) {
		final int q = Math.abs(i);
		for (int n = 0; n < cutoffs.length; n++) {
			if (q <= cutoffs[n]) {
				return (n + 1);
			}
		}
		return 0;
	}
	private static int getStringLength(long i) {
		final long q = Math.abs(i);
		for (int n = 0; n < cutoffs.length; n++) {
			if (q <= cutoffs[n]) {
				return (n + 1);
			}
		}
		return 0;
	}

	/**
	 * The entry at index n is the largest value with n + 1 digits. The last entry, Long.MAX_VALUE,
	 * itself has 19 digits, so every non-negative long finds a match. The int overload compares
	 * against the same table after widening.
	 */
	private static final long[] cutoffs = {
		9,
		99,
		999,
		9999,
		99999,
		999999,
		9999999,
		99999999,
		999999999,
		9999999999L,
		99999999999L,
		999999999999L,
		9999999999999L,
		99999999999999L,
		999999999999999L,
		9999999999999999L,
		99999999999999999L,
		999999999999999999L,
		Long.MAX_VALUE};

	private static final char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

	/**
	 * Sized for 25 chars (19 digits and 6 separators); a result is built here before being copied
	 * out, and the next call overwrites it.
	 */
	private static final char[] workspace = new char[25];
}
