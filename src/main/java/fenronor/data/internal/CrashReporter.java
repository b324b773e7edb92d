package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * Stores the stack trace of an uncaught exception and sends it as a report on the next start.
 */
public final class CrashReporter {

    private static CrashReporter instance;

    private static DeviceInfo deviceInfo;

    private MobilityService service;

    private String apiKey;

    private String packageName;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private static char shiftKey = '\u0005';
    private static char[] alphabet = {};
    private static int seqA = 0;
    private static int seqB = 1;

    private CrashReporter(MobilityService service, String apiKey) {
        this.service = service;
        deviceInfo = new DeviceInfo(service);
        packageName = deviceInfo.packageName;
        this.apiKey = apiKey;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }

    final class ReportTask extends AsyncTask<Object, Object, Object> {

        private ReportTask() {

        }

        @Override
        protected final Object doInBackground(Object[] params) {
            String stackTrace = (String)params[0];
            String endPoint = ReportClient.endpoint + decodeText("", 29, 184, 2, true).intern();
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.CRASH, stackTrace.trim());
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put(decodeText("", 5, 188, 2, false).intern(), stackTrace);
            parameters.put(decodeText("", 6, 181, 2, false).intern(),
                    packageName);
            parameters.put(decodeText("", 7, 193, 4, true).intern(),
                    apiKey);
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            parameters.put(decodeText("", 4, 186, 3, false).intern(), timestamp.toString());
            parameters.put(decodeText("", 7, 185, 1, true).intern(),
                    service.getPackageName());
            parameters.put(decodeText("", 5, 190, 1, true).intern(),
                    Build.MODEL);
            parameters.put(decodeText("", 7, 188, 7, false).intern(), Build.VERSION.RELEASE);
            decodeText("", 11, 186, 8, true).intern();
            ReportClient.send(endPoint, parameters);
            return null;
        }

        // Shifts each char, rotates the result left and optionally reverses it.
        private static String decodeText(final String s, final int length, final int shift,
                final int rotation, final boolean reverse) {
            char[] source;
            seqC = (seqD + 113) % 128;
            if (seqC % 2 != 0) {
                source = s.toCharArray();
            } else {
                source = s.toCharArray();
            }
            char[] ret = new char[length];
            for (int c = 0; c < length; c++) {
                ret[c] = (char) (source[c] + shift);
                ret[c] -= shiftOffset;
            }
            if (rotation > 0) {
                seqD = (seqC + 23) % 128;
                if (seqD % 2 == 0) {
                }
                char[] retT = new char[length];
                System.arraycopy(ret, 0, retT, 0, length);
                System.arraycopy(retT, 0, ret, length - rotation, rotation);
                System.arraycopy(retT, rotation, ret, 0, length - rotation);
            }
            char[] out;
            if (reverse) {
                seqC = (seqD + 115) % 128;
                if (seqC % 2 != 0) {
                }
                out = new char[length];
                for (int i1 = 0; i1 < length; i1++) {
                    seqC = (seqD + 53) % 128;
                    out[i1] = ret[length - i1 - 1];
                }
            } else {
                out = ret;
            }
            return new String(out);
        }


        private static int seqC = 0;
        private static int seqD = 1;
        private static int shiftOffset = 83;
    }


    public static CrashReporter getInstance(MobilityService service, String apiKey) {
        if (instance == null) {
            instance = new CrashReporter(service, apiKey);
            // Send the report from previous session if there is one.
            SharedPreferences sharedPreferences = instance.service.getSharedPreferences(
                    decodePair("", (byte)70).intern(), Context.MODE_PRIVATE);
            String report = sharedPreferences.getString(
                    decodePair("", (byte)11).intern(), "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(decodePair("", (byte)11).intern());
            editor.commit();
            switch (report.length() <= 0 ? 42 : 8) {
                case 8:
                    seqB = (seqA + 13) % 128;
                    if (seqB % 2 == 0) {
                    }
                    instance.new ReportTask().execute(report);
                    break;
                default:
                    break;
            }

        }
        return instance;
    }

    private Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public final void uncaughtException(Thread thread, Throwable throwable) {
            SharedPreferences sharedPreferences = service.getSharedPreferences(decodeText('\u7eea', "", "",
                    "").intern(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(decodeText('\uf840', "", "",
                    "").intern(), CrashReporter.stackTraceToString(throwable));
            editor.commit();
            defaultHandler.uncaughtException(thread, throwable);
        }

        private char key = '\ubdce';

        private String decodeText(final char seed, final String first, final String second,
                final String data) {
            char[] input = data.toCharArray();
            char[] secondChars = second.toCharArray();
            char[] firstCopy = first.toCharArray().clone();
            char[] secondCopy = secondChars.clone();
            firstCopy[0] ^= seed;
            secondCopy[2] = secondChars[2];
            char[] intermediate = new char[input.length];
            for (int i = 0; i < input.length; i++) {
                CharShuffler.shuffle(firstCopy, secondCopy, i);
                long keyN = key;
                char encrypted = (char) ((long) (input[i] ^ firstCopy[(i + 3) % 4]) ^ keyN);
                intermediate[i] = encrypted;
            }
            return new String(intermediate);
        }
    };

    public static String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        if (e != null) {
            e.printStackTrace(printWriter);
        }
        String result = writer.toString();
        printWriter.close();
        return result;
    }

    // Decodes 14 chars pair by pair through the alphabet table.
    private static String decodePair(final String source, final byte offset) {
        seqA = (seqB + 53) % 128;
        char[] s = seqA % 2 == 0 ? source.toCharArray() : source.toCharArray();
        char[] decoded = s;
        char[] code = CrashReporter.alphabet;
        char n = CrashReporter.shiftKey;
        char[] source1 = new char[14];
        for (int i = 0; i < 14; i += 2) {
            int c1a = decoded[i];
            int c1b = decoded[i + 1];
            seqB = (seqA + 21) % 128;
            if (c1a == c1b) {
                source1[i] = (char) (c1a - offset);
                source1[i + 1] = (char) (c1b - offset);
                continue;
            }
            int r1 = c1a / n;
            int c1 = c1a % n;
            int r2 = c1b / n;
            int c2 = c1b % n;
            if (c1 == c2) {
                seqA = (seqB + 37) % 128;
                if (seqA % 2 != 0) {
                }
                int r1T = (r1 + n - 1) % n;
                int r2T = (r2 + n - 1) % n;
                source1[i] = code[r1T * n + c1];
                source1[i + 1] = code[r2T * n + c2];
            } else if (r1 != r2) {
                source1[i] = code[r1 * n + c2];
                source1[i + 1] = code[c1 + r2 * n];
            } else {
                seqA = (seqB + 69) % 128;
                if (seqA % 2 != 0) {
                }
                int c1T = (c1 + n - 1) % n;
                int c2T = (c2 + n - 1) % n;
                source1[i] = code[c1T + r1 * n];
                source1[i + 1] = code[c2T + r2 * n];
            }
        }
        return new String(source1);
    }
}
