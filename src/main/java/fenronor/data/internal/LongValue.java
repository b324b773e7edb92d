/*
 * Wraps one mutable long and reports a difference only when the longs are unequal; other
 * Comparable types throw IllegalStateException. Its decode deciphers the input two chars at a time
 * with CharCipher and four static keys, and then takes the text length from the first output char.
 */
package fenronor.data.internal;

public final class LongValue implements Comparable {
	private static char key4 = '\ubd40';
	private static char key1 = '\u02f9';
	private static char key3 = '\u4263';
	private static char key2 = '\u75e5';
	public long value;
	public LongValue(long value) {
		this.value = value;
	}
	@Override public boolean differsFrom(Comparable another) {
		if (!(another instanceof LongValue)) {
			throw new IllegalStateException(decode("").intern());
		}
		return value != ((LongValue)another).value;
	}

	/**
	 * Decodes an obfuscated string literal; the first decoded char holds the length.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		char[] out = new char[chars.length];
		char[] block = new char[2];
		for (int i = 0; i < chars.length; i += 2) {
			block[0] = chars[i];
			block[1] = chars[i + 1];
			CharCipher.decipher(block, key1, key2, key3, key4);
			out[i] = block[0];
			out[i + 1] = block[1];
		}
		char length = out[0];
		return new String(out, 1, length);
	}
}
