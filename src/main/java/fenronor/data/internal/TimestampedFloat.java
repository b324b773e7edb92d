/*
 * A float value with a timestamp. Two instances differ when their timestamps are unequal or their
 * values are not within 0.0001 of each other.
 */
package fenronor.data.internal;

/**
 * a comparable that is also timestamped
 */
public final class TimestampedFloat implements Comparable {
	private static char[] encoded = {};
	private static long key = 302919827999744496L;
	public float value;
	public long timestamp;
	public TimestampedFloat(long timestamp, float value) {
		this.timestamp = timestamp;
		this.value = value;
	}

	@Override public boolean differsFrom(Comparable another) {
		if (!(another instanceof TimestampedFloat)) {
			throw new IllegalStateException(decode(0, '\ua631', 26).intern());
		}
		TimestampedFloat timestampedFloat = (TimestampedFloat)another;
		// At the same timestamp, 1.0 and 1.00005 count as equal, while 1.0 and 1.0002 differ; a
		// NaN value always differs because the comparison fails.
		return timestampedFloat.timestamp != timestamp || !(Math.abs(timestampedFloat.value - value) < 0.0001);
	}

	@Override
	public String toString() {
		return decode(26, '\0', 1).intern() + timestamp + decode(27, '\uebfd', 1).intern() + value + decode(28, '\0', 1).intern();
	}

	/**
	 * Decodes an obfuscated string literal of the given length starting at the given offset.
	 */
	private static String decode(int offset, char mask, int length) {
		// XORs each char of the shared encoded array, starting at the offset, with i times the key
		// and the mask; toString and differsFrom read separate slices of that one array.
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			chars[i] = (char)(encoded[offset + i] ^ i * key ^ mask);
		}
		return new String(chars);
	}
}
