/*
 * Ignores the collection: aggregate returns the new value and aggregateExcluding returns the
 * excluded value itself, both unchanged.
 */
package fenronor.data.internal;

import android.support.annotation.NonNull;

import java.util.Collection;

public final class IdentityAggregator implements Aggregator{
	@Override
	public Comparable aggregate(@NonNull Collection<Comparable> c, @NonNull Comparable newComparable) {
		return newComparable;
	}

	@Override
	public Comparable aggregateExcluding(@NonNull Collection<Comparable> c, @NonNull Comparable ex) {
		return ex;
	}

}
