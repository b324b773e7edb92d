/*
 * Computes summary statistics over stored double samples: mean, sample variance, root mean square,
 * median and median absolute deviation. median() sorts the values array in place, so the stored
 * order becomes ascending; sum-based results do not depend on order.
 */
package fenronor.data.internal;

import java.util.ArrayList;
import java.util.Arrays;

final class SampleStatistics {
    /**
     * median() sorts whenever this is true, and nothing in this class sets it to false.
     */
    boolean needsSort = true;
    double[] values = null;
    int count;

    public SampleStatistics() {
    }

    /**
     * Each element is cast to Double, so the list must hold only Double values.
     */
    public SampleStatistics(ArrayList list) {
        this.count = list.size();
        this.values = new double[this.count];
        int i = 0;
        while (i < this.count) {
            this.values[i] = ((Double) list.get(i)).doubleValue();
            i++;
        }
    }

    public SampleStatistics(double[] samples) {
        this.values = Arrays.copyOf(samples, samples.length);
        this.count = samples.length;
    }

    public final double median() {
        if (this.needsSort) {
            Arrays.sort(this.values);
        }
        // Even length averages the two middle values, e.g. {1, 3, 5, 7} gives 4; odd length takes
        // the middle one.
        if (this.values.length % 2 == 0) {
            return (this.values[(this.values.length / 2) - 1] + this.values[this.values.length / 2]) / 2.0d;
        }
        return this.values[this.values.length / 2];
    }

    public final double mean() {
        double sum = 0.0d;
        for (double d : this.values) {
            sum += d;
        }
        return sum / ((double) this.count);
    }

    public final double variance() {
        double meanValue = mean();
        double sumOfSquaredDifferences = 0.0d;
        for (double v : this.values) {
            sumOfSquaredDifferences += (meanValue - v) * (meanValue - v);
        }
        // Divides by count - 1, so a single sample gives 0/0, which is NaN.
        return sumOfSquaredDifferences / (((double) this.count) - 1.0d);
    }

    public final double rootMeanSquare() {
        double sumOfSquares = 0.0d;
        for (double v : this.values) {
            sumOfSquares += v * v;
        }
        return Math.sqrt(sumOfSquares / ((double) this.count));
    }

    public final double medianAbsoluteDeviation() {
        // Works on a copy so values keep their samples; {1, 2, 9} has median 2, deviations {1, 0,
        // 7}, and result 1.
        double[] deviations = Arrays.copyOf(this.values, this.values.length);
        double medianValue = median();
        int i = 0;
        while (i < deviations.length) {
            deviations[i] = Math.abs(deviations[i] - medianValue);
            i++;
        }
        Arrays.sort(deviations);
        if (deviations.length % 2 == 0) {
            return (deviations[(deviations.length / 2) - 1] + deviations[deviations.length / 2]) / 2.0d;
        }
        return deviations[deviations.length / 2];
    }
}
