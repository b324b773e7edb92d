package fenronor.data.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

public final class LongestRunAggregator implements Aggregator {
	private static char gridSize = '\u0004';
	private static char[] decodeTable = {};

	@Override public Comparable aggregate(@NonNull Collection<Comparable> c, @NonNull Comparable newComparable) {
		int start = 0;
		int length = 0;
		for (Comparable comparable : c) {
			if (!(comparable instanceof IntPair)) {
				throw new IllegalStateException(decode("").intern());
			}
			IntPair pair = (IntPair)comparable;
			if (pair.first > start) {
				length = pair.second;
				start = pair.first;
			}
		}
		if (((IntPair)newComparable).first > start) {
			start = ((IntPair)newComparable).first;
			length = ((IntPair)newComparable).second;
		}
		return new IntPair(start, length);
	}

	@Override public Comparable aggregateExcluding(@NonNull Collection<Comparable> c, @NonNull Comparable ex) {
		int start = 0;
		int length = 0;
		for (Comparable comparable : c) {
			if (!(comparable instanceof IntPair)) {
				throw new IllegalStateException(decode("").intern());
			}
			if (comparable == ex) {
				continue;
			}
			IntPair pair = (IntPair)comparable;
			if (pair.first > start) {
				length = pair.second;
				start = pair.first;
			}
		}
		return new IntPair(start, length);
	}

	/**
	 * Decodes an obfuscated string literal by character pairs on a square grid.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		char[] table = decodeTable;
		char size = gridSize;
		char[] out = new char[31];
		out[30] = (char)(chars[30] - 72);
		for (int i = 0; i < 30; i += 2) {
			char first = chars[i];
			char second = chars[i + 1];
			if (first != second) {
				int row1 = first / size;
				int col1 = first % size;
				int row2 = second / size;
				int col2 = second % size;
				if (col1 == col2) {
					int shiftedRow1 = (row1 + size - 1) % size;
					int shiftedRow2 = (row2 + size - 1) % size;
					out[i] = table[shiftedRow1 * size + col1];
					out[i + 1] = table[shiftedRow2 * size + col2];
				} else if (row1 != row2) {
					out[i] = table[row1 * size + col2];
					out[i + 1] = table[col1 + row2 * size];
				} else {
					int shiftedCol1 = (col1 + size - 1) % size;
					int shiftedCol2 = (col2 + size - 1) % size;
					out[i] = table[shiftedCol1 + row1 * size];
					out[i + 1] = table[shiftedCol2 + row2 * size];
				}
			} else {
				out[i] = (char)(first - 72);
				out[i + 1] = (char)(second - 72);
			}
		}
		return new String(out);
	}

}
