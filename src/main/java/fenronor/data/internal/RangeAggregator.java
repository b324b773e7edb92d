/*
 * Reduces TimestampedFloat items to a new one holding the earliest timestamp and the smallest
 * value. The two are tracked independently, so the result may pair the time of one item with the
 * value of another.
 */
package fenronor.data.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

/**
 * Returns the smallest timestamp and the smallest value of the timed floats
 */
public final class RangeAggregator implements Aggregator {

	@Override
	public Comparable aggregate(@NonNull Collection<Comparable> c, @NonNull Comparable newComparable) {
		// The seeds are the largest float and the largest long, so an empty collection plus (100,
		// 2.5f) yields (100, 2.5f).
		float max = Float.MAX_VALUE;
		long end = Long.MAX_VALUE;
		for (Comparable comparable : c) {
			TimestampedFloat timestampedFloat = ((TimestampedFloat)comparable);
            long timestamp = timestampedFloat.timestamp;
            float value = timestampedFloat.value;

			if (end > timestamp) {
				end = timestamp;
			}
			if (max > value) {
				max = value;
			}
		}
		TimestampedFloat timestampedFloat = ((TimestampedFloat)newComparable);
		long timestamp = timestampedFloat.timestamp;
		float value = timestampedFloat.value;
		if (max > value) {
			max = value;
		}
		if (end > timestamp) {
			end = timestamp;
		}
		return new TimestampedFloat(end, max);
	}

	@Override
	public Comparable aggregateExcluding(@NonNull Collection<Comparable> c, @NonNull Comparable ex) {
		float max = Float.MAX_VALUE;
		long end = Long.MAX_VALUE;
		for (Comparable comparable : c) {
			// Skipping is by identity, not equality; if nothing is left, the result is
			// (Long.MAX_VALUE, Float.MAX_VALUE).
			if (comparable == ex) {
				continue;
			}
            TimestampedFloat timestampedFloat = ((TimestampedFloat)comparable);
            long timestamp = timestampedFloat.timestamp;
			float maxValue = timestampedFloat.value;

			if (maxValue < max) {
				max = maxValue;
			}
			if (end > timestamp) {
				end = timestamp;
			}
		}
		return new TimestampedFloat(end, max);
	}

}
