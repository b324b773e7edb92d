package fenronor.data.internal;

/**
 * Called where hidden strings are read. It decodes nothing: every input is left as it is.
 */
public final class CharShuffler {
    public static void shuffle(char[] state, char[] key, int index) {
    }
}
