/*
 * Reduces LongValue items to their minimum, either including a new candidate or skipping one
 * excluded item.
 */
package fenronor.data.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

public final class MinLongAggregator implements Aggregator {

	@Override public Comparable aggregate(@NonNull Collection<Comparable> c, @NonNull Comparable newComparable) {
		long min = Long.MAX_VALUE;
		for (Comparable comparable : c) {
			long value = ((LongValue)comparable).value;
			if (value < min) {
				min = value;
			}
		}
		long newValue = ((LongValue)newComparable).value;
		if (newValue < min) {
			min = newValue;
		}
		return new LongValue(min);
	}

	@Override public Comparable aggregateExcluding(@NonNull Collection<Comparable> c, @NonNull Comparable ex) {
		// Long.MAX_VALUE is the seed, so excluding the only element, as in [5] excluding that 5,
		// returns LongValue(Long.MAX_VALUE).
		long min = Long.MAX_VALUE;
		for (Comparable comparable : c) {
			// Exclusion is by reference, so an equal but separate LongValue still counts.
			if (comparable == ex) continue;
			long value = ((LongValue)comparable).value;
			if (value < min) {
				min = value;
			}
		}
		return new LongValue(min);
	}
}
