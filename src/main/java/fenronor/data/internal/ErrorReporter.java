/*
 * Writes error reports to the Android log at error level, using the error's name as the tag.
 */
package fenronor.data.internal;

import android.util.Log;

public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public static void report(fenronor.pd.service.errorsreport.Error error, String message) {
        Log.e(error.name(), message);
    }
}
