/*
 * Scans timed entries against the clock and fires each one whose interval has passed, returning
 * those it fired.
 */
package fenronor.data.internal;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks the timed entries that are due and notifies them.
 */
public final class EntrySelector {
    private final Clock clock;
    private final StringDecoder decoder;

    public EntrySelector(Clock clock, StringDecoder decoder) {
        this.clock = clock;
        this.decoder = decoder;
    }

    public ArrayList process(HashSet entries) {
        ArrayList due = new ArrayList();
        long now = clock.now();
        for (Object o : entries) {
            // The raw set must hold only TimedEntry objects, or this cast throws
            // ClassCastException.
            TimedEntry entry = (TimedEntry) o;
            // Example: lastSeen 1000, stamp 500, now 1600 gives 600 >= 500, so the entry is due
            // and lastSeen becomes 1600.
            if (now - entry.lastSeen >= entry.getStamp()) {
                // The new time is set before the listener runs, so the listener already sees the
                // updated lastSeen.
                entry.lastSeen = now;
                entry.notifyListener();
                due.add(entry);
            }
        }
        return due;
    }
}
