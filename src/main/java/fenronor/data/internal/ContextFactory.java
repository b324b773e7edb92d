/*
 * Supplies the Context held by an AppComponent through Preconditions.checkNotNull, whose message
 * is built by XOR-decoding a character array. Before each character, CharShuffler.shuffle is
 * called with the state, the key and the index. One state slot and the low 16 bits of mask are
 * then XORed into the encoded character. The roundState and roundSeed counters change but do not
 * affect the result.
 */
package fenronor.data.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {
    /**
     * XOR constant; the char cast in get keeps only its low 16 bits.
     */
    private static long mask = 5266438253404030341L;
    private static int roundState = 0;
    private static int roundSeed = 1;

    private static boolean assertionsDisabled = !ContextFactory.class.desiredAssertionStatus();

    private final AppComponent source;

    /**
     * Reached only through create; with assertions enabled a null source fails with
     * AssertionError.
     */
    private ContextFactory(AppComponent source) {
        if (!assertionsDisabled && source == null) {
            throw new AssertionError();
        }
        this.source = source;
    }

    @Override
    public final Object get() {
        Context context = source.provideContext();
        int step = roundSeed + 35;
        roundState = step % 128;
        char[] encoded = "".toCharArray();
        step = roundState + 111;
        roundSeed = step % 128;
        char[] keySource = "".toCharArray();
        step = roundSeed + 85;
        roundState = step % 128;
        // working copies of the shuffle state and key
        char[] state = "".toCharArray().clone();
        char[] key = keySource.clone();
        // The first state slot is altered before any shuffle.
        state[0] ^= 0x5bea;
        // touches the key array; fails early if it is too short
        key[2] = key[2];
        // An empty encoded array skips the loop and yields an empty message.
        int length = encoded.length;
        char[] message = new char[length];
        for (int i = 0; i < length; i++) {
            step = roundState + 93;
            roundSeed = step % 128;
            CharShuffler.shuffle(state, key, i);
            // Slot (i + 3) % 4 is read, so index 0 uses slot 3 and index 1 uses slot 0; the state
            // needs four slots.
            message[i] = (char) (encoded[i] ^ state[(i + 3) % 4] ^ mask);
        }
        return Preconditions.checkNotNull(context, new String(message).intern());
    }

    public static ContextFactory create(AppComponent source) {
        return new ContextFactory(source);
    }
}
