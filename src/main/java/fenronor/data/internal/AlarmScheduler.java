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

    public AlarmScheduler(MobilityService service) {
        this.service = service;
        String name = decode("", 5, (byte) 81);
        alarmManager = (AlarmManager) service.getSystemService(name.intern());
    }

    public final void schedule(long ms) {
        Intent intent = new Intent(service, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(service, 3000000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }

        String extraName = decode("", 7, (byte) 90);
        intent.putExtra(extraName.intern(), 3000000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(service, 3000000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent == null) return;
        int type = RequestCodes.getAlarmType(service);
        long trigger = System.currentTimeMillis() + ms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, trigger, pendingIntent);
        } else {
            alarmManager.set(type, trigger, pendingIntent);
        }
    }

    public final void cancel() {
        Intent intent = new Intent(service, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(service, 3000000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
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
