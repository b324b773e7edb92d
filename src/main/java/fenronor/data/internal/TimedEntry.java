package fenronor.data.internal;

import android.support.annotation.NonNull;
import android.util.Pair;

import java.util.ArrayList;
import java.util.TreeMap;

public abstract class TimedEntry {
    private static int seed = 1;
    long baseTime;
    boolean zeroStart;
    public final String name;
    protected final long stamp;
    long lastSeen;
    TreeMap offsets;
    private boolean active;
    private static int counter = 0;
    private static char[] alphabet = {};
    private static char radix = '\u0003';

    protected TimedEntry(String name, long stamp, long baseTime, boolean active, boolean zeroStart, TreeMap offsets) {
        this.name = name;
        this.stamp = stamp;
        this.baseTime = baseTime;
        this.active = active;
        this.zeroStart = zeroStart;
        this.offsets = offsets;
    }

    public final long getStamp() {
        return this.stamp;
    }

    @Override
    public String toString() {
        return decode("", 8, (byte) 3).intern() + name + decode("", 6, (byte) 35).intern() + stamp;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof TimedEntry) && (((TimedEntry) o).stamp == stamp) && ((TimedEntry) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() + (int) stamp;
    }

    public static final class Builder {
        private String name;
        private long stamp;
        public long baseTime;
        public boolean active, zeroStart;
        public ArrayList deltas = new ArrayList();

        private CacheManager.Listener listener;

        private Builder(String name) {
            this.name = name;
            stamp = 1;
        }

        public Builder(@NonNull String name, CacheManager.Listener listener) {
            this(name);
            this.listener = listener;
        }

        public final CallbackEntry build() {
            TreeMap offsets = new TreeMap();
            long current = baseTime;
            // Each pair holds (value, delta); deltas accumulate into absolute keys.
            for (Object dep : deltas) {
                long value = (Long) ((Pair) dep).first;
                current = (Long) ((Pair) dep).second + current;
                offsets.put(current, value);
            }
            return new CallbackEntry(name, stamp, baseTime, offsets, active, zeroStart, listener);
        }
    }

    public abstract void notifyListener();

    private static String decode(String text, int multiplier, byte key) {
        int a = seed + 89;
        counter = a % 128;
        char[] p;
        p = text.toCharArray();
        char[] input = p;
        char[] table = alphabet;
        char radix = TimedEntry.radix;
        char[] result = new char[multiplier];
        if (multiplier % 2 != 0) {
            int a1 = seed + 105;
            counter = a1 % 128;
            if (!(a1 % 2 == 0)) {
                multiplier--;
                result[multiplier] = (char) (input[multiplier] - key);
            } else {
                multiplier--;
                result[multiplier] = (char) (input[multiplier] - key);
            }
        }
        if (!(multiplier <= 1)) {
            for (int i = 0; i < multiplier; i += 2) {
                char c1 = input[i];
                char c = input[i + 1];
                if (!(c1 == c)) {
                    int i1 = c1 / radix;
                    int i2 = c1 % radix;
                    int i3 = c / radix;
                    int i4 = c % radix;
                    if (!(i2 == i4)) {
                        if (!(i1 == i3)) {
                            result[i] = table[i1 * radix + i4];
                            result[i + 1] = table[i2 + i3 * radix];
                        } else {
                            int a1 = counter + 37;
                            seed = a1 % 128;
                            if (!(a1 % 2 != 0)) ;

                            int r = (i2 + radix - 1) % radix;
                            int r1 = (i4 + radix - 1) % radix;
                            result[i] = table[r + i1 * radix];
                            result[i + 1] = table[r1 + i3 * radix];
                        }
                    } else {
                        int a1 = counter + 119;
                        seed = a1 % 128;
                        if (!(a1 % 2 != 0)) ;
                        int r = (i1 + radix - 1) % radix;
                        int r1 = (i3 + radix - 1) % radix;
                        result[i] = table[r * radix + i2];
                        result[i + 1] = table[r1 * radix + i4];
                    }
                } else {
                    result[i] = (char) (c1 - key);
                    result[i + 1] = (char) (c - key);
                }
            }
        }
        return new String(result);
    }
}
