/*
 * Holds a MobilityServiceCallbacks reference and offers a static decode. decode reads its input as
 * ISO-8859-1 bytes, reverses their order and maps each one through a lookup table, minus a fixed
 * shift. useBytes starts true and nothing in the class changes it, so the byte branch is the one
 * taken.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityServiceCallbacks;

public final class StringDecoder {
    private static char[] table = {};
    private static int shift = 20;
    public static int nextSlot = 0;
    public static int lastSlot = 1;
    private static boolean useBytes = true;
    private static boolean useChars = true;
    public ServiceCondition condition;
    public Config holder;
    public MobilityServiceCallbacks service;

    public StringDecoder(MobilityServiceCallbacks service) {
        this.service = service;
    }

    public static String decode(String encoded) {
        try {
            int i = 0;
            // ISO-8859-1 turns each char up to U+00FF into one byte and any other char into the
            // byte for '?'.
            byte[] bytes = encoded.getBytes("ISO-8859-1");
            char[] lookup = table;
            int offset = shift;
            char[] result;
            if (useBytes) {
                int slot = nextSlot + 79;
                lastSlot = slot % 128;
                int len = bytes.length;
                result = new char[len];
                int idx = 0;
                while (true) {
                    if (idx >= len) {
                        return new String(result);
                    }
                    // Output position idx takes byte len-1-idx, so the result comes out reversed.
                    // Java bytes are signed, so adding 127 maps -127..127 to table indices 0..254;
                    // for example 'A' (65) reads index 192.
                    result[idx] = (char) (lookup[bytes[(len - 1) - idx] + 127] - offset);
                    idx++;
                }
            } else if (useChars) {
                char[] chars = null;
                int len = chars.length;
                result = new char[len];
                while (true) {
                    if (i >= len) break;
                    result[i] = (char) (lookup[chars[(len - 1) - i] - 127] - offset);
                    i++;
                }
                return new String(result);
            } else {
                int[] codes = null;
                int n1 = codes.length;
                result = new char[n1];
                int idx1 = 0;
                while (true) {
                    if (idx1 < n1) {
                        int a = lastSlot + 47;
                        nextSlot = a % 128;
                        if (!(a % 2 == 0)) ;
                        result[idx1] = (char) (lookup[codes[(n1 - 1) - idx1] - 127] - offset);
                        idx1++;
                    } else {
                        return new String(result);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including the checked UnsupportedEncodingException from getBytes,
            // passes through unchanged, without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
