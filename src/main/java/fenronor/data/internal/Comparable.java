package fenronor.data.internal;

import java.io.UnsupportedEncodingException;

public interface Comparable {
	/**
	 * Returns true if another object differs from this one. Two floats, for example, are considered different unless
	 * their absolute difference is below some small epsilon.
	 */
	boolean differsFrom(Comparable another) throws UnsupportedEncodingException;
}
