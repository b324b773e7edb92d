package fenronor.data.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

public interface Aggregator {
	/**
	 * return an aggregated value. it need not be the aggregation of all numbers, just a similar value
	 */
	Comparable aggregate(@NonNull Collection<Comparable> c, @NonNull Comparable newComparable);
	/**
	 * an aggregated value, which excludes one value
	 */
	Comparable aggregateExcluding(@NonNull Collection<Comparable> c, @NonNull Comparable excludeMe);
}
