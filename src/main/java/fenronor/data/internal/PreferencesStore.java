/*
 * Wraps a private SharedPreferences file and a pending set of entries, and stores each long under
 * the entry's toString as key. restore loads an entry's lastSeen, while saveAll and putEntry write
 * lastSeen values back. saveAll commits by itself, but putEntry leaves the commit to the caller's
 * editor.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;

public final class PreferencesStore {
    private Clock clock;
    public SharedPreferences prefs;
    public HashSet pending = new HashSet();

    public PreferencesStore(MobilityService context, Clock clock) {
        String path = decode("", "", "");
        prefs = context.getSharedPreferences(path.intern(), Context.MODE_PRIVATE);
        this.clock = clock;
    }

    final void saveAll(ArrayList result) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Object entry : result) {
            // Every element is cast to TimedEntry, so any other element type throws
            // ClassCastException.
            editor.putLong(((TimedEntry) entry).toString(), ((TimedEntry) entry).lastSeen);
        }
        editor.commit();
    }

    public static void putEntry(SharedPreferences.Editor editor, CallbackEntry entry) {
        editor.putLong(entry.toString(), entry.lastSeen);
    }

    public final void restore(CallbackEntry target) {
        long saved = prefs.getLong(target.toString(), -1);
        // -1 marks a missing key. A new entry then starts at 0 when zeroStart is set, or else at
        // the current clock time. A stored value of exactly -1 is handled the same way.
        if (saved == -1) {
            saved = !target.zeroStart ? clock.now() : 0;
        }
        target.lastSeen = saved;
    }

    private static char mask = '\u6bc2';
    private static int step = 1;

    /**
     * Each output char comes from the key chars after CharShuffler reorders them for that index.
     * It takes position (idx + 3) % 4, so index 0 uses slot 3 and index 1 uses slot 0, and XORs it
     * with the data char and mask.
     */
    private static String decode(String key, String prefix, String data) {
        char[] raw = data.toCharArray();
        int a = step + 77;
        if (!(a % 2 != 0)) ;

        char[] p = prefix.toCharArray();
        char[] a1 = key.toCharArray().clone();
        char[] b = p.clone();
        a1[0] = (char) a1[0];
        int i = 2;
        b[i] = (char) b[i];
        int n = raw.length;
        char[] out = new char[n];
        int idx = 0;
        while (true) {
            if (idx >= n) break;
            CharShuffler.shuffle(a1, b, idx);
            int p1 = (idx + 3) % 4;
            out[idx] = (char) (a1[p1] ^ raw[idx] ^ mask);
            idx++;
        }
        return new String(out);
    }
}
