/*
 * Holds a copied sample array and its length, with x, y and z scale factors; only the full
 * constructor sets initialized to 1.
 */
package fenronor.data.internal;

import java.util.Arrays;

final class TriaxialSamples extends SampleBase {
    double xScale;
    private double yScale;
    private double zScale;
    double[] samples = null;
    int sampleCount;
    private int initialized;

    public TriaxialSamples() {
    }

    public TriaxialSamples(double[] samples, double xScale, double yScale, double zScale) {
        this.sampleCount = samples.length;
        this.samples = Arrays.copyOf(samples, samples.length);
        this.xScale = xScale;
        this.yScale = yScale;
        this.zScale = zScale;
        this.initialized = 1;
    }
}
