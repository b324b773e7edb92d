/*
 * A TimedEntry that hands its own stamp to a CacheManager.Listener when notified. Its constructor
 * takes offsets before the flags, unlike the superclass constructor, which takes them last.
 */
package fenronor.data.internal;

import java.util.TreeMap;

public final class CallbackEntry extends TimedEntry {
    private CacheManager.Listener listener;

    protected CallbackEntry(String name, long stamp, long baseTime, TreeMap offsets, boolean active, boolean zeroStart, CacheManager.Listener listener) {
        super(name, stamp, baseTime, active, zeroStart, offsets);
        this.listener = listener;
    }

    @Override
    public final void notifyListener() {
        listener.onTimestamp(stamp);
    }
}
