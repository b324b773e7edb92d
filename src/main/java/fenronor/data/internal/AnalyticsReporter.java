/*
 * Reports an analytics parameter by logging its name at info level under the tag "Analytics".
 */
package fenronor.data.internal;

import fenronor.pd.service.analytics.FenronorServiceAnalyticsParams;
import android.util.Log;

public final class AnalyticsReporter {
    public static void report(FenronorServiceAnalyticsParams param) {
        Log.i("Analytics", param.name());
    }
}
