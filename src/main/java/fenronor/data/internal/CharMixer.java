package fenronor.data.internal;

/**
 * Called where hidden strings are read. It decodes nothing: every input is left as it is.
 */
public final class CharMixer {
    public static void decipher(char[] block, int[] key) {
    }
}
