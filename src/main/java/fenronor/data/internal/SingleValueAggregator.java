package fenronor.data.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

/**
 * Allows a single value only: aggregating onto a non-empty collection, or excluding a value, is an error.
 */
public final class SingleValueAggregator implements Aggregator {
	private static char[] encoded = {};
	private static long key = -4982923942637178157L;

	@Override
	public Comparable aggregate(@NonNull Collection<Comparable> c, @NonNull Comparable newComparable) {
		if (c.size() > 0) {
			throw new IllegalStateException(decode().intern());
		}
		return newComparable;
	}

	@Override
	public Comparable aggregateExcluding(@NonNull Collection<Comparable> c, @NonNull Comparable ex) {
		throw new IllegalStateException(decode().intern());
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode() {
		char[] chars = new char[37];
		for (int i = 0; i < 37; i++) {
			chars[i] = (char)(encoded[i] ^ i * key ^ 0x9968L);
		}
		return new String(chars);
	}

}
