/*
 * Logs at info level, tagged with the log type's name, through one shared instance.
 */
package fenronor.data.internal;

import fenronor.pd.service.ServiceLoggingSettings;
import android.util.Log;
import java.util.Arrays;

public final class FenronorLogger {
    private static final FenronorLogger instance = new FenronorLogger();

    public static FenronorLogger getInstance() {
        return instance;
    }

    public void log(ServiceLoggingSettings.LogType type, String message, Object... args) {
        // Arguments are appended after a space with deepToString, so nested arrays print fully.
        // For example, "x" with 1 and {2,3} logs "x [1, [2, 3]]".
        Log.i(type.name(), args.length == 0 ? message : message + " " + Arrays.deepToString(args));
    }
}
