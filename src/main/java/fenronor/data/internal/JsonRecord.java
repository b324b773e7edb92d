/*
 * Builds a JSON array from the attached store and appends one object with two entries, one of
 * which holds value as text. Entry keys and one entry value come from decodeString. That method
 * maps the input's bytes, taken in reverse order, through a char table and subtracts shift.
 * mixState and mixSeed are static counters that these methods overwrite with modular sums.
 */
package fenronor.data.internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRecord {

	private static boolean useCharTable = true;
	private static boolean useByteInput = true;
	private static char[] table = {};
	private static int shift = 21;
	private static int mixState = 0;
	private static int mixSeed = 1;

	/**
	 * When store is null, getData returns a new empty array and adds no extra object.
	 */
	Store store;

	boolean enabled;
	int value;

	public final JSONArray getData() {
		JSONArray data;
		if (store != null) {
			// This counter update does not take part in the result built here.
			mixState = (mixSeed + 27) % 128;
			data = store.toJsonArray();
			try {
				JSONObject obj = new JSONObject();
				obj.put(decodeString("").intern(), decodeString("").intern());
				obj.put(decodeString("").intern(), String.valueOf(value));
				// The object is appended after the entries that the store produced, so it is the
				// array's last element.
				data.put(obj);
			}
			catch (JSONException e) {
				// The extra entry is left out if it cannot be built.
			}
		} else {
			data = new JSONArray();
		}
		return data;
	}

	/**
	 * With the flags at their defaults (useByteInput true), only the byte path at the end runs.
	 */
	private static String decodeString(String encoded) {
		try {
			byte[] bytes = encoded.getBytes("");
			char[] table = JsonRecord.table;
			int shift = JsonRecord.shift;
			if (!useByteInput) {
				// Alternative decoding paths over tables that are not present.
				if (!useCharTable) {
					int length = ((Object[]) null).length;
					char[] dest = new char[length];
					for (int i = 0; i < length; i++) {
						mixSeed = (mixState + 37) % 128;
						dest[i] = (char) (table[((int[]) null)[length - 1 - i] - 127] - shift);
					}
					return new String(dest);
				}
				mixState = (mixSeed + 29) % 128;
				int length = ((Object[]) null).length;
				char[] dest = new char[length];
				for (int i = 0; i < length; i++) {
					dest[i] = (char) (table[((char[]) null)[length - 1 - i] - 127] - shift);
				}
				return new String(dest);
			}
			// The bytes are read in reverse order and mapped through the table.
			int length = bytes.length;
			char[] dest = new char[length];
			for (int i = 0; i < length; i++) {
				// A byte b reads table[b + 127] and then subtracts shift (21). For example, byte 0
				// reads table[127].
				dest[i] = (char) (table[bytes[length - 1 - i] + 127] - shift);
			}
			return new String(dest);
		} catch (Throwable t) {
			// Rethrows any failure, checked or not, as it is, without wrapping it or declaring it.
			throw sneakyThrow(t);
		}
	}

	/**
	 * The cast to T is erased at runtime, so the original throwable propagates. The
	 * RuntimeException return type lets callers write throw at the call site.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
