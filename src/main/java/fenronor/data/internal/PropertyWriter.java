/*
 * Collects values under fixed keys in one Properties map and flattens them into a single string.
 * Each setter rebuilds its key with decode, which reads a slice of a static character table and
 * mixes it with a static seed and a per-call offset. The setter then stores the value as text.
 * Setters may be called in any order, and writing the same key again replaces the earlier value.
 * serialize reads whatever the map holds at the moment it is called, so calling it twice can give
 * different results if setters run in between.
 */
package fenronor.data.internal;

import java.util.Enumeration;
import java.util.Properties;

public final class PropertyWriter {
	/**
	 * Per-instance store shared by every setter and by serialize. Each setter's value sits under
	 * that setter's own key, or keys in the case of setPoint.
	 */
	private Properties properties = new Properties();
	
	static {
		// The static block comes before the keySeed and keyChars declarations. Those declarations
		// have no initializers, so the values set here stay in place. Giving either field an
		// initializer would make it run after this block and overwrite the table or seed.
		initTables();
	}

	// Rebuilds a property key from the encoded key table.
	private static String decode(int idx, char off, int len) {
		char[] v = new char[len];
		int i = 0;
		while (i < len) {
			// i * keySeed is a long product that may overflow. The cast to int and then to char
			// keeps just its low 16 bits after the XOR.
			v[i] = (char) (int) (keyChars[idx + i] ^ i * keySeed ^ off);
			i++;
		}
		return new String(v);
	}

	/**
	 * Key slice is keyChars[0..4], and the value is stored as its decimal text. The slices used
	 * across the class follow one another without overlap: each idx equals the previous idx plus
	 * its len, for example 0+5=5 and 5+11=16.
	 */
	public final void setInt1(int value) {
		// intern returns the pooled instance, so repeated calls for the same key share one String
		// object as the map key.
		properties.setProperty(decode(0, (char) 0, 5).intern(), String
				.valueOf(value));
	}

	public final void setLong1(long value) {
		// Here off is nonzero (8043), so every char of the slice keyChars[5..15] is also XORed
		// with that offset.
		properties.setProperty(decode(5, (char) 8043, 11).intern(), String
				.valueOf(value));
	}

	public final void setLong2(long value) {
		properties.setProperty(decode(16, (char) 4675, 7).intern(), String
				.valueOf(value));
	}

	public final void setLong3(long value) {
		properties.setProperty(decode(23, (char) 6870, 7).intern(), String
				.valueOf(value));
	}

	/**
	 * Properties is a Hashtable, which rejects null values, so a null value makes this and every
	 * other String setter throw NullPointerException.
	 */
	public final void setText1(String value) {
		properties.setProperty(decode(30, (char) 0, 10).intern(), value);
	}

	public final void setLong4(long value) {
		properties.setProperty(decode(40, (char) 39501, 10).intern(), String
				.valueOf(value));
	}

	public final void setText2(String value) {
		properties.setProperty(decode(50, (char) 37961, 5).intern(), value);
	}

	public final void setLong5(long value) {
		properties.setProperty(decode(55, (char) 2041, 13).intern(), String
				.valueOf(value));
	}

	public final void setText4(String value) {
		properties.setProperty(decode(68, (char) 11402, 12).intern(), value);
	}

	public final void setText5(String value) {
		properties.setProperty(decode(80, (char) 0, 12).intern(), value);
	}

	public final void setText3(String value) {
		properties.setProperty(decode(92, (char) 0, 16).intern(), value);
	}

	public final void setText6(String value) {
		properties.setProperty(decode(108, (char) 0, 6).intern(), value);
	}

	public final void setText7(String value) {
		properties.setProperty(decode(114, (char) 0, 14).intern(), value);
	}

	public final void setText8(String value) {
		properties.setProperty(decode(128, (char) 37606, 10).intern(), value);
	}

	public final void setText9(String value) {
		properties.setProperty(decode(138, (char) 28060, 7).intern(), value);
	}

	public final void setText10(String value) {
		properties.setProperty(decode(145, (char) 0, 10).intern(), value);
	}

	public final void setText11(String value) {
		properties.setProperty(decode(155, (char) 13891, 7).intern(), value);
	}

	public final void setText12(String value) {
		properties.setProperty(decode(162, (char) 2504, 11).intern(), value);
	}

	/**
	 * The three coordinates go under three separate keys, from slices at 173, 185 and 198. Each is
	 * written by its own setProperty call, so a reader running in between can see a mix of old and
	 * new coordinates.
	 */
	public final void setPoint(double x, double y, double z) {
		properties
				.setProperty(decode(173, (char) 39577, 12).intern(), String
						.valueOf(x));
		properties
				.setProperty(decode(185, (char) 12534, 13).intern(), String
						.valueOf(y));
		properties
				.setProperty(decode(198, (char) 25337, 14).intern(), String
						.valueOf(z));
	}

	public final void setInt2(int value) {
		properties.setProperty(decode(212, (char) 40439, 14).intern(), String
				.valueOf(value));
	}

	public final void setText13(String value) {
		properties.setProperty(decode(226, (char) 39091, 11).intern(), value);
	}

	public final void setText14(String value) {
		properties.setProperty(decode(237, (char) 50859, 7).intern(), value);
	}

	public final void setText15(String value) {
		properties.setProperty(decode(244, (char) 0, 9).intern(), value);
	}

	public final void setDouble1(double value) {
		// String.valueOf(double) uses Double.toString. For example, 0.5 is stored as "0.5" but 1e7
		// is stored as "1.0E7", because that format switches to exponent notation from 10^7
		// upward.
		properties.setProperty(decode(253, (char) 0, 14).intern(), String
				.valueOf(value));
	}

	public final void setDouble2(double value) {
		properties.setProperty(decode(267, (char) 0, 15).intern(), String
				.valueOf(value));
	}

	public final void setInt3(int value) {
		properties.setProperty(decode(282, (char) 54215, 15).intern(), String
				.valueOf(value));
	}

	public final void setInt4(int value) {
		properties.setProperty(decode(297, (char) 3544, 9).intern(), String
				.valueOf(value));
	}

	public final void setLong6(long value) {
		properties.setProperty(decode(306, (char) 0, 8).intern(), String
				.valueOf(value));
	}

	public final void setText16(String value) {
		properties.setProperty(decode(314, (char) 22720, 14).intern(), value);
	}

	public final void setText17(String value) {
		properties.setProperty(decode(328, (char) 0, 21).intern(), value);
	}

	public final void setText18(String value) {
		properties.setProperty(decode(349, (char) 47441, 12).intern(), value);
	}

	public final void setText19(String value) {
		properties.setProperty(decode(361, (char) 0, 16).intern(), value);
	}

	public final void setText20(String value) {
		properties.setProperty(decode(377, (char) 0, 17).intern(), value);
	}

	public final void setText21(String value) {
		properties.setProperty(decode(394, (char) 59409, 16).intern(), value);
	}

	public final void setText22(String value) {
		properties.setProperty(decode(410, (char) 38874, 16).intern(), value);
	}

	public final void setText23(String value) {
		properties.setProperty(decode(426, (char) 0, 22).intern(), value);
	}

	public final void setText24(String value) {
		properties.setProperty(decode(448, (char) 0, 17).intern(), value);
	}

	public final void setText25(String value) {
		properties.setProperty(decode(465, (char) 11238, 15).intern(), value);
	}

	public final void setText26(String value) {
		properties.setProperty(decode(480, (char) 39880, 21).intern(), value);
	}

	public final void setText27(String value) {
		properties.setProperty(decode(501, (char) 0, 19).intern(), value);
	}

	public final void setText28(String value) {
		properties.setProperty(decode(520, (char) 0, 16).intern(), value);
	}

	public final void setText29(String value) {
		properties.setProperty(decode(536, (char) 0, 17).intern(), value);
	}

	public final void setText30(String value) {
		properties.setProperty(decode(553, (char) 55825, 18).intern(), value);
	}

	public final void setText31(String value) {
		properties.setProperty(decode(571, (char) 19818, 20).intern(), value);
	}

	public final void setText32(String value) {
		properties.setProperty(decode(591, (char) 34456, 23).intern(), value);
	}

	public final void setText33(String value) {
		properties.setProperty(decode(614, (char) 48642, 23).intern(), value);
	}

	public final void setText34(String value) {
		properties.setProperty(decode(637, (char) 36716, 11).intern(), value);
	}

	public final void setText35(String value) {
		properties.setProperty(decode(648, (char) 0, 14).intern(), value);
	}

	public final void setText36(String value) {
		properties.setProperty(decode(662, (char) 41692, 11).intern(), value);
	}

	public final void setText37(String value) {
		properties.setProperty(decode(673, (char) 46838, 22).intern(), value);
	}

	public final void setText38(String value) {
		properties.setProperty(decode(695, (char) 59385, 11).intern(), value);
	}

	public final void setText39(String value) {
		properties.setProperty(decode(706, (char) 0, 11).intern(), value);
	}

	public final void setText40(String value) {
		properties.setProperty(decode(717, (char) 0, 8).intern(), value);
	}

	public final void setText41(String value) {
		properties.setProperty(decode(725, (char) 0, 15).intern(), value);
	}

	public final void setText42(String value) {
		properties.setProperty(decode(740, (char) 0, 24).intern(), value);
	}

	public final void setText43(String value) {
		properties.setProperty(decode(764, (char) 0, 20).intern(), value);
	}

	public final void setText44(String value) {
		properties.setProperty(decode(784, (char) 48801, 20).intern(), value);
	}

	public final void setText45(String value) {
		properties.setProperty(decode(804, (char) 39553, 12).intern(), value);
	}

	public final void setText46(String value) {
		properties.setProperty(decode(816, (char) 21923, 13).intern(), value);
	}

	public final void setText47(String value) {
		properties.setProperty(decode(829, (char) 0, 15).intern(), value);
	}

	public final void setText48(String value) {
		properties.setProperty(decode(844, (char) 0, 23).intern(), value);
	}

	public final void setText49(String value) {
		properties.setProperty(decode(867, (char) 47621, 12).intern(), value);
	}

	public final void setText50(String value) {
		properties.setProperty(decode(879, (char) 0, 21).intern(), value);
	}

	public final void setText51(String value) {
		properties.setProperty(decode(900, (char) 52934, 10).intern(), value);
	}

	public final void setText52(String value) {
		properties.setProperty(decode(910, (char) 7623, 22).intern(), value);
	}

	public final void setText53(String value) {
		properties.setProperty(decode(932, (char) 0, 13).intern(), value);
	}

	public final void setText54(String value) {
		properties.setProperty(decode(945, (char) 25033, 17).intern(), value);
	}

	public final void setText55(String value) {
		properties.setProperty(decode(962, (char) 13402, 14).intern(), value);
	}

	public final void setText56(String value) {
		properties.setProperty(decode(976, (char) 0, 19).intern(), value);
	}

	public final void setText57(String value) {
		properties.setProperty(decode(995, (char) 49124, 21).intern(), value);
	}

	public final void setText58(String value) {
		properties.setProperty(decode(1016, (char) 60125, 20).intern(), value);
	}

	public final void setText59(String value) {
		properties.setProperty(decode(1036, (char) 36230, 17).intern(), value);
	}

	public final void setText60(String value) {
		properties.setProperty(decode(1053, (char) 0, 19).intern(), value);
	}

	public final void setText61(String value) {
		properties.setProperty(decode(1072, (char) 61249, 16).intern(), value);
	}

	public final void setText62(String value) {
		properties.setProperty(decode(1088, (char) 28320, 15).intern(), value);
	}

	public final void setText63(String value) {
		properties.setProperty(decode(1103, (char) 0, 20).intern(), value);
	}

	public final void setText64(String value) {
		properties.setProperty(decode(1123, (char) 41840, 23).intern(), value);
	}

	public final void setText65(String value) {
		properties.setProperty(decode(1146, (char) 0, 16).intern(), value);
	}

	public final void setText66(String value) {
		properties.setProperty(decode(1162, (char) 64858, 21).intern(), value);
	}

	public final void setText67(String value) {
		properties.setProperty(decode(1183, (char) 0, 17).intern(), value);
	}

	public final String serialize() {
		// The buffer is local to this call, so each call to serialize builds a fresh string.
		final StringBuffer buffer = new StringBuffer();
		// propertyNames follows the hash table's order, not the order the setters were called, so
		// the order of entries in the output may vary.
		Enumeration names = properties.propertyNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			buffer.append(name);
			// The one-char slice at 1200 goes between a name and its value. The slice at 1201
			// follows every entry, including the last one. With no entries set, the method returns
			// an empty string.
			buffer.append(decode(1200, (char) 0, 1).intern());
			// Reads the value back by name. Because names come from this same map, the value is
			// the latest one stored for that key.
			buffer.append(properties.getProperty(name));
			buffer.append(decode(1201, (char) 0, 1).intern());
		}
		return buffer.toString();
	}

	public final void setText68(String value) {
		// Uses the slice keyChars[1202..1222], which starts just after the two one-char slices
		// that serialize uses.
		properties.setProperty(decode(1202, (char) 0, 21).intern(), value);
	}

	public final void setText69(String value) {
		properties.setProperty(decode(1223, (char) 0, 14).intern(), value);
	}

	public final void setText70(String value) {
		properties.setProperty(decode(1237, (char) 0, 22).intern(), value);
	}

	public final void setText71(String value) {
		properties.setProperty(decode(1259, (char) 0, 20).intern(), value);
	}

	public final void setText72(String value) {
		// At 28 chars this is among the longer keys. The span is keyChars[1279..1306], and the
		// next setter starts at 1307.
		properties.setProperty(decode(1279, (char) 0, 28).intern(), value);
	}

	public final void setText73(String value) {
		// With len 30 this is the longest key. The nonzero off of 64605 is applied to every char
		// of keyChars[1307..1336].
		properties.setProperty(decode(1307, (char) 64605, 30).intern(), value);
	}

	public final void setText74(String value) {
		properties.setProperty(decode(1337, (char) 0, 24).intern(), value);
	}

	public final void setText75(String value) {
		properties.setProperty(decode(1361, (char) 0, 25).intern(), value);
	}

	public final void setText76(String value) {
		properties.setProperty(decode(1386, (char) 41818, 26).intern(), value);
	}

	public final void setText77(String value) {
		// This is the last slice, keyChars[1412..1425], so every decode call in the class reads
		// within the first 1426 entries of keyChars.
		properties.setProperty(decode(1412, (char) 0, 14).intern(), value);
	}

	/**
	 * Multiplied by each char's position in decode. It is set only in initTables.
	 */
	private static long keySeed;

	/**
	 * Shared key table read by every decode call. It is set only in initTables.
	 */
	private static char[] keyChars;

	private static void initTables() {
		// keyChars is assigned before keySeed. decode reads both, so both must be set before any
		// setter or serialize runs, which the static block ensures.
		keyChars = new char[] {  };
		keySeed = 5977626789032474280L;
	}

}
