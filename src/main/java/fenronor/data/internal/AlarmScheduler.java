package fenronor.data.internal;

import fenronor.pd.service.AlarmReceiver;
import fenronor.pd.service.MobilityService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

public final class AlarmScheduler {
    private MobilityService service;
    private AlarmManager alarmManager;
    private static char[] alphabet = {};
    private static char radix = '\u0003';

    public AlarmScheduler(MobilityService t) {
        this.service = t;
        String name = decode("", 5, (byte) 81);
        alarmManager = (AlarmManager) t.getSystemService(name.intern());
    }

    public final void schedule(long ms) {
        Intent sa = new Intent(service, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(service, 3000000, sa, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }

        String k = decode("", 7, (byte) 90);
        sa.putExtra(k.intern(), 3000000);
        PendingIntent b = PendingIntent.getBroadcast(service, 3000000, sa, PendingIntent.FLAG_UPDATE_CURRENT);
        if (b == null) return;
        int type = RequestCodes.getAlarmType(service);
        long trigger = System.currentTimeMillis() + ms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, trigger, b);
        } else {
            alarmManager.set(type, trigger, b);
        }
    }

    public final void cancel() {
        Intent i = new Intent(service, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(service, 3000000, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pi != null) {
            alarmManager.cancel(pi);
            pi.cancel();
        }
    }

    private static String decode(String text, int multiplier, byte key) {
        char[] input = text.toCharArray();
        char[] table = alphabet;
        char radix = AlarmScheduler.radix;
        char[] result = new char[multiplier];
        if (multiplier % 2 == 0) ;
        else {
            multiplier--;
            result[multiplier] = (char) (input[multiplier] - key);
        }

        if (!(multiplier <= 1)) {
            for (int i = 0; i < multiplier; i += 2) {
                char c1 = input[i];
                char c = input[i + 1];
                if (!(c1 == c)) {
                    int i1 = c1 / radix;
                    int i2 = c1 % radix;
                    int i3 = c / radix;
                    int i4 = c % radix;
                    if (!(i2 == i4)) {
                        if (!(i1 == i3)) {
                            result[i] = table[i1 * radix + i4];
                            result[i + 1] = table[i2 + i3 * radix];
                        } else {
                            int r = (i2 + radix - 1) % radix;
                            int r1 = (i4 + radix - 1) % radix;
                            result[i] = table[i1 * radix + r];
                            result[i + 1] = table[i3 * radix + r1];
                        }
                    } else {
                        int r = (i1 + radix - 1) % radix;
                        int r1 = (i3 + radix - 1) % radix;
                        result[i] = table[r * radix + i2];
                        result[i + 1] = table[r1 * radix + i4];
                    }
                } else {
                    result[i] = (char) (c1 - key);
                    result[i + 1] = (char) (c - key);
                }
            }
        }
        return new String(result);
    }
}
