/*
 * Two ints plus a time, all compared exactly: differsFrom reports a difference if any of the three
 * fields differs, and it throws IllegalStateException for an argument that is not a TimedIntPair.
 */
package fenronor.data.internal;

import java.io.UnsupportedEncodingException;

public final class TimedIntPair implements Comparable {
	private static char[] decodeTable = {};
	private static int decodeOffset = 238;
	public int first;
	public int second;
	public long time;

	public TimedIntPair(int first, int second, long time) {
		this.first = first;
		this.second = second;
		this.time = time;
	}

	@Override public boolean differsFrom(Comparable another) throws UnsupportedEncodingException {
		if (!(another instanceof TimedIntPair)) {
			throw new IllegalStateException(decode("").intern());
		}
		TimedIntPair intPair = (TimedIntPair)another;
		return intPair.first != this.first || intPair.second != this.second || intPair.time != this.time;
	}

	/**
	 * Decodes an obfuscated string literal, reading its bytes in reverse order.
	 */
	private static String decode(String s) throws UnsupportedEncodingException {
		// getBytes with a named charset declares UnsupportedEncodingException, which is why
		// differsFrom declares it too.
		byte[] bytes = s.getBytes("ISO-8859-1");
		char[] table = decodeTable;
		int offset = decodeOffset;
		int length = bytes.length;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// Bytes are read from last to first, and each signed byte indexes the table at byte +
			// 127 before the offset is subtracted; for example, a byte of 0 reads table[127].
			chars[i] = (char)(table[bytes[length - 1 - i] + 127] - offset);
		}
		return new String(chars);
	}
}
