/*
 * Holds the state of an activity classifier and formats that state as text: a sample collector,
 * the latest score arrays, the current and previous activity, and a confidence. reset() puts back
 * the starting values of the fields it touches, and stops the collector when started is set.
 * buildKey, describeResult, formatScores and formatSmoothedScores all return an empty string until
 * started is true. Text separators come from decodeString, which maps each input byte, back to
 * front, through a static char table and subtracts a key.
 */
package fenronor.data.internal;

import fenronor.pd.service.activityclassification.IActivityClassification;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityClassifier implements IActivityClassification {
    /**
     * Listener whose onResults does nothing, so the listener field starts non-null before a real
     * one is assigned.
     */
    public static final ResultListener EMPTY_LISTENER = new ResultListener() {
        @Override
        public final void onResults(ArrayList list) {
        }
    };
    public boolean started = false;
    public ResultListener listener = EMPTY_LISTENER;
    public SampleCollector buffer = new SampleCollector();
    public double[] scores = null;
    public double[] altScores = null;
    public int lastActivityIndex = -1;
    /**
     * Activity.g is the value mapped to code -1 and the value that reset() restores for both
     * activity fields.
     */
    public Activity currentActivity = Activity.g;
    public Activity previousActivity = Activity.g;
    public double confidence = 0.0;
    public double lastValue = 0.0;
    public double rawWeight = 0.0;
    public HashMap<Integer, Activity> activityByCode = new HashMap();
    private static boolean useFastPath = true;
    private static boolean useAltPath = true;
    private static char[] decodeTable = new char[]{};
    private static int decodeKey = 66;
    private static int stepA = 0;
    private static int stepB = 1;

    /**
     * Maps integer codes to activities; codes 4 and 5 both give Activity.d.
     */
    public ActivityClassifier() {
        this.activityByCode.put(-1, Activity.g);
        this.activityByCode.put(0, Activity.c);
        this.activityByCode.put(1, Activity.e);
        this.activityByCode.put(2, Activity.b);
        this.activityByCode.put(3, Activity.a);
        this.activityByCode.put(4, Activity.d);
        this.activityByCode.put(5, Activity.d);
    }

    // Decodes an encoded string literal through the substitution table.
    public static String decodeString(String s) {
        try {
            // step, stepA and stepB are static counters updated only as side effects; the
            // characters produced depend only on the input, table and key.
            int step = stepA + 37;
            stepB = step % 128;
            byte[] raw = step % 2 == 0 ? s.getBytes("ISO-8859-1") : s.getBytes("ISO-8859-1");
            char[] table = ActivityClassifier.decodeTable;
            int key = ActivityClassifier.decodeKey;
            if (!useAltPath) {
                int[] indices = null;
                if (useFastPath) {
                    step = stepA + 23;
                    stepB = step % 128;
                    int len = indices.length;
                    char[] out = new char[len];
                    for (int i = 0; i < len; i++) {
                        step = stepB + 41;
                        stepA = step % 128;
                        out[i] = (char) (table[indices[len - 1 - i] - 127] - key);
                    }
                    return new String(out);
                }
                int len = indices.length;
                char[] out = new char[len];
                for (int i = 0; i < len; i++) {
                    step = stepA + 81;
                    stepB = step % 128;
                    out[i] = (char) (table[indices[len - 1 - i] - 127] - key);
                }
                return new String(out);
            }
            // Builds the result back to front, offsetting each signed byte by 127 to index the
            // table and subtracting key; for bytes {1, 2}, out[0] is table[129] - key and out[1]
            // is table[128] - key.
            int len = raw.length;
            char[] out = new char[len];
            for (int i = 0; i < len; i++) {
                out[i] = (char) (table[raw[len - 1 - i] + 127] - key);
            }
            return new String(out);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void reset() {
        this.scores = null;
        this.altScores = null;
        // started is cleared before stopping, so a second reset in a row does not stop the
        // collector again.
        if (this.started) {
            this.started = false;
            this.buffer.stop();
        }
        this.lastActivityIndex = -1;
        this.currentActivity = Activity.g;
        this.previousActivity = Activity.g;
        this.confidence = 0.0;
    }

    public final String buildKey() {
        String result = "";
        if (!this.started) {
            return result;
        }
        result = result + decodeString("").intern() + decodeString("").intern() + decodeString("").intern() + decodeString("").intern();
        return result;
    }

    public final String describeResult() {
        String result = "";
        if (!this.started) {
            stepB = (stepA + 125) % 128;
            return result;
        }
        // Confidence becomes a whole percentage by truncation, e.g. 0.876 gives 87.
        result = result + this.currentActivity.name() + decodeString("").intern() + ((int) (100.0d * this.confidence)) + decodeString("").intern();
        return result;
    }

    public final String formatScores() {
        String result = "";
        if (!this.started) {
            stepA = (stepB + 73) % 128;
            return result;
        }
        // Each score becomes a truncated percentage followed by a separator, e.g. 0.456 gives 45;
        // null scores give an empty string even when started.
        if (this.scores != null) {
            double[] values = this.scores;
            for (double d : values) {
                stepB = (stepA + 57) % 128;
                result = result + ((int) (d * 100.0d)) + decodeString("").intern();
            }
        }
        return result;
    }

    public final String formatSmoothedScores() {
        String result = "";
        if (!this.started) {
            stepB = (stepA + 123) % 128;
            return result;
        }
        if (this.altScores != null) {
            double[] values = this.altScores;
            for (double d : values) {
                result = result + ((int) (d * 100.0d)) + decodeString("").intern();
            }
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
