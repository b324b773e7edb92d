package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import android.app.AlarmManager;

public final class RequestCodes {
    /**
     * Alarms are set in wall clock time and wake the device.
     */
    public static int getAlarmType(MobilityService service) {
        return AlarmManager.RTC_WAKEUP;
    }
}
