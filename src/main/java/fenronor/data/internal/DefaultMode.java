/*
 * Builds a Mode with the value 100 and a name that decodeName assembles from static tables. Each
 * character of the name is the previous one plus a delta read backwards from data.
 */
package fenronor.data.internal;

public final class DefaultMode extends Mode 
{

    protected DefaultMode() 
    {
        // The name is interned, so equal names share one String instance.
        super(100, decodeName().intern());
    }
    
    private static String decodeName() {
    	int extra = 0;
		StringBuilder builder = new StringBuilder();
    	// With offset 112, len starts at -1, and that value selects reading the length from the
    	// data table.
    	int len = offset - 113;
    	boolean fromData = len == -1;
    	if (fromData) {
    		// The length is stored in the data table.
    		if (data != null) {
    			len = (byte) (data[indexBase + 940100016] + offset);
    		} else {
    			len = (short) (((short[]) null)[indexBase + 940100016] + offset);
    		}
    	}
    	if (len > 0) {
    		// Reading starts at the last delta and walks downward. The start moves up by one more
    		// position when the length came from the table.
    		int index = indexBase + (len + 940100016 - 2);
    		if (fromData) {
    			extra = 1;
    		}
    		index += extra;
    		// The first char comes from charBase alone, with no table read, so a length of 1
    		// returns a single char.
    		char c = (char) (-610026783 + charBase);
    		builder.append(c);
    		// Each next char is the previous one plus a delta read backwards.
    		for (int i2 = 1; i2 < len; i2++) {
    			if (data != null) {
    				c = (char) (data[index] + c);
    			} else {
    				c = (char) (((short[]) null)[index] + c);
    			}
    			index--;
    			builder.append(c);
    		}
    		return builder.toString();
    	}
		return builder.toString();
    }
    
    private static byte[] data = {};
    private static int offset = 112;
    private static int charBase = 610026887;
    private static int indexBase = -940100016;

}
