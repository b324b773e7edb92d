/*
 * Returns the wall-clock time in milliseconds since the epoch, read fresh on each call.
 */
package fenronor.data.internal;

public final class Clock {
    public long now() {
        return System.currentTimeMillis();
    }
}
