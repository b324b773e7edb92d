package fenronor.data.internal;

/**
 * Called where hidden strings are read. It decodes nothing: every input is left as it is.
 */
public final class CharCipher {
    public static void decipher(char[] block, char k1, char k2, char k3, char k4) {
    }

    public static char[] transform(long key, char[] chars) {
        return chars;
    }
}
