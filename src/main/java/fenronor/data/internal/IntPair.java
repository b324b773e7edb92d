/*
 * Mutable pair of ints that differs from another IntPair when either field is unequal. Comparing
 * with any other Comparable type throws IllegalStateException, whose message comes from decode.
 */
package fenronor.data.internal;

public final class IntPair implements Comparable {
	private static char[] encoded = {};
	private static long key = -6780218240319090583L;
	public int first;
	public int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	@Override public boolean differsFrom(Comparable another) {
		if (!(another instanceof IntPair)) {
			throw new IllegalStateException(decode().intern());
		}
		IntPair intPair = (IntPair)another;
		return intPair.first != this.first || intPair.second != this.second;
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode() {
		char[] chars = new char[31];
		for (int i = 0; i < 31; i++) {
			chars[i] = (char)(encoded[i] ^ i * key);
		}
		return new String(chars);
	}
}
