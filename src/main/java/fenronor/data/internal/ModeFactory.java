/*
 * Turns a WorkMode into a running Engine. It picks the Mode subclass for the mode and builds a
 * ServiceConfig from the service and the mode's name. It then creates a Scheduler from that config
 * and the mode's schedule, and wraps all of them in the Engine. A mode with no case fails with an
 * IllegalStateException whose message comes from decodeString. That method copies a slice of a
 * char table, rebuilds each char from its stored half and a bit flag, rotates the result and
 * subtracts a shift.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.poi.WorkMode;

public final class ModeFactory 
{

    private static char[] table = {};
    private static int mixState = 0;
    private static int mixSeed = 1;

    /**
     * Creates mode engine for provided mode and service.
     */
    public static Engine create(MobilityService service, WorkMode mode) 
    {
        ServiceConfig conf = new ServiceConfig(service, mode.name());
        Mode m;
        switch (mode) 
        {
        case TRACKING:	
        	m = new TrackingMode(); 
        	break;
        case DEFAULT: 
        	m = new DefaultMode(); 
        	break;
        // Any mode other than TRACKING and DEFAULT fails here, and the message ends with the mode
        // itself.
        default: throw new IllegalStateException(decodeString(new int[]{}, "").intern() + mode);
        }
        // The Scheduler and the Engine share one config. The Mode must exist first, because its
        // schedule field feeds the Scheduler.
        Scheduler scheduler = new Scheduler(conf, m.schedule);
        return new Engine(scheduler, conf, m, mode);
    }

    /**
     * Decodes a string from the table: params holds start, length, shift and rotation.
     */
    private static String decodeString(int[] params, String encodedString) {
        try {
            mixState = (mixSeed + 21) % 128;
            // params must hold four entries, and table must contain start + length chars, or
            // arraycopy throws. The bytes give one flag per output char, so they must be at least
            // length long.
            byte[] bits = encodedString.getBytes("ISO-8859-1");
            int start = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(table, start, chars, 0, length);
            char[] result;
            if (bits != null) {
                mixSeed = (mixState + 71) % 128;
                result = new char[length];
                char previous = '\0';
                // Each char is rebuilt from its half value, the low bit and the previous char.
                for (int i = 0; i < length; i++) {
                    mixState = (mixSeed + 51) % 128;
                    if (bits[i] == 1) {
                        mixSeed = (mixState + 15) % 128;
                        // Worked example: a stored char of 50 with flag 1 and a previous char of 3
                        // gives 100 + 1 - 3 = 98. The next char then subtracts 98.
                        result[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        result[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = result[i];
                }
            } else {
                result = chars;
            }
            // This rotates left by rotation. For "abcde" with rotation 2, the copy's chars from 2
            // to 4 fill the start and chars 0 and 1 go to the end, which gives "cdeab".
            if (rotation > 0) {
                mixSeed = (mixState + 53) % 128;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - rotation, rotation);
                System.arraycopy(copy, rotation, result, 0, length - rotation);
            }
            // The shift is applied after the rotation; a shift of zero or below leaves the chars
            // unchanged.
            if (shift > 0) {
                for (int i = 0; i < length; i++) {
                    result[i] -= shift;
                }
            }
            return new String(result);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
