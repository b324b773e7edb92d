/*
 * Holds a MobilityService and offers a static decrypt. It first runs the chars through CharCipher
 * with a fixed key. It then XORs each char from index 4 onward with one of the first four chars
 * and with key times its distance from index 4, and returns only the chars after those four.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;

public final class Decrypter {
    private static int seedA = 0;
    MobilityService service;
    private static int seedB = 1;
    private static long key = 4933775261600420585L;

    public Decrypter(MobilityService service) {
        this.service = service;
    }

    static String decrypt(String encoded) {
        int a1 = seedB + 51;
        seedA = a1 % 128;
        if (!(a1 % 2 != 0)) ;
        char[] raw = encoded.toCharArray();
        char[] buffer = CharCipher.transform(key, raw);
        int start = 4;
        int len = buffer.length;
        int p = start;
        while (true) {
            if (!(p < len)) break;
            int a = seedA + 21;
            seedB = a % 128;
            char v = buffer[p];
            int r = p - start;
            int a0 = buffer[p % start];
            // p % 4 only ever picks indices 0 to 3, which this loop never changes; for p = 6 the
            // mask is buffer[2] and the key multiplier is 2.
            buffer[p] = (char) (v ^ a0 ^ (key * r));
            p++;
        }
        return new String(buffer, start, buffer.length - start);
    }
}
