/*
 * Holds the fields of one place report and an attached JsonRecord of details. toString joins those
 * fields with text pieces produced by reportString. That method runs the input through CharCipher
 * with a fixed key and then XORs each char after the fourth with a mask.
 */
package fenronor.data.internal;

import java.util.ArrayList;

public final class Report 
{

	public String name;
	public String address;
	public int visits;
	public int score;
	public String label;

	/**
	 * Returns the public details field, which callers can also set directly.
	 */
	public final JsonRecord getDetails() {
		return details;
	}

	public JsonRecord details;
	
	String title;

	private static long cipherKey = -2932405367099152960L;
	private static int mixState = 0;
	private static int mixSeed = 1;

	private static String reportString(String str) {
		mixState = (mixSeed + 103) % 128;
		char[] chArr = CharCipher.transform(cipherKey, str.toCharArray());
		// The first four chars take part in the XOR mask and are not returned.
		for (int i2 = 4; i2 < chArr.length; i2++) {
			mixSeed = (mixState + 117) % 128;
			int position = i2 - 4;
			// The mask combines one of the first four chars (chosen by i2 % 4) with position *
			// cipherKey cut to its low 16 bits. For example, at i2 = 5 the char is XORed with
			// chArr[1] and the low bits of cipherKey.
			chArr[i2] = (char) (int) (chArr[i2] ^ chArr[i2 % 4] ^ position * cipherKey);
		}
		// The output is four chars shorter than the input, so the input needs at least four chars.
		return new String(chArr, 4, chArr.length - 4);
	}

	@Override
	public final String toString() {
		// The fields appear in the order label, score, visits, name, address, each after its own
		// text piece; a null field prints as "null".
		return reportString("").intern()
				+ label + ""
				+ reportString("").intern()
				+ score
				+ reportString("").intern()
				+ visits
				+ reportString("").intern()
				+ name + ""
				+ reportString("").intern()
				+ address + "";
	}
	
	private ArrayList items = new ArrayList<>();
}
