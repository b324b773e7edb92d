/*
 * Keeps timed callback entries in a preferences-backed store and writes their state back on a
 * schedule. The constructor builds one StringDecoder, one PreferencesStore and one EntrySelector
 * around a shared Clock. addEntry puts an entry in the store's pending set, loads its saved
 * last-seen time and saves it at once. flushIfDue runs at most once per 30 seconds of clock time:
 * it passes the pending set through the selector, saves every entry it returns and logs how many
 * there were.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.MobilityServiceCallbacks;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

public final class CacheManager {
    private static long key = 3608166355511461237L;
    private EntrySelector selector;
    private StringDecoder decoder;
    public PreferencesStore store;
    private Clock clock;
    private long lastRun;

    public interface Listener {
        abstract void onTimestamp(long stamp);
    }

    public CacheManager(MobilityService context, Clock clock, MobilityServiceCallbacks holder) {
        this.clock = clock;
        this.decoder = new StringDecoder(holder);
        this.store = new PreferencesStore(context, clock);
        this.selector = new EntrySelector(clock, decoder);
    }

    public final void flushIfDue() {
        // lastRun starts at 0, so the first call runs as soon as clock.now() is at least 30000.
        if (clock.now() - lastRun >= 30000) {
            lastRun = clock.now();
            HashSet pending = store.pending;
            ArrayList entries = selector.process(pending);
            store.saveAll(entries);
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.TIMED_ENTRIES, decode("").intern() + entries.size() + decode("").intern(), TextUtils.join(decode("").intern(), entries));
        }
    }

    /**
     * Each output char is the input char at i XORed with i times the first char and with key, then
     * cut down to a char; the first char only seeds the mask and is dropped from the result.
     */
    private static String decode(String encrypted) {
        char[] array = encrypted.toCharArray();
        char leader = array[0];
        int len = array.length;
        char[] result = new char[len - 1];
        int i = 1;
        while (true) {
            if (!(i < len)) break;
            result[i - 1] = (char) (array[i] ^ i * leader ^ key);
            i++;
        }
        return new String(result);
    }

    public final void addEntry(CallbackEntry entry) {
        store.pending.add(entry);
        // restore sets lastSeen from the saved value or a default, so the commit below writes that
        // value back under the entry's key.
        store.restore(entry);

        SharedPreferences.Editor editor = store.prefs.edit();
        PreferencesStore.putEntry(editor, entry);
        editor.commit();
    }
}
