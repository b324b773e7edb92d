/*
 * Derives features from three per-axis sample arrays and their statistics. computeMagnitudes turns
 * equal-length x, y and z arrays into per-sample vector lengths. computeCorrelationFeature
 * compares the mean absolute product of centered axis values with the square root of the product
 * of the axis variances. It reads xs, ys, zs, sampleCount and the three per-axis SampleStatistics,
 * so all of these must be filled for the same samples before it is called.
 */
package fenronor.data.internal;

public final class FeatureExtractor {
    private static long decodeKey = 1922634927186761349L;
    private static int decodeState = 1;
    SampleStatistics magStats;
    double[] scratch;
    FeatureWorkspace workspace = new FeatureWorkspace();
    double[] xs;
    SampleStatistics xStats;
    double[] ys;
    SampleStatistics yStats;
    double[] zs;
    SampleStatistics zStats;
    double[] magnitudes;
    int sampleCount;
    public double[] features = null;
    public int featureCount;

    // Decodes an encoded string literal; the first char is the key.
    private static String decodeString(String raw) {
        // The first char is the key; each later char at index i is XORed with (i * key) ^
        // decodeKey, and the key char is dropped, so the output is one char shorter.
        char[] chars = raw.toCharArray();
        char first = chars[0];
        char[] buf = new char[(chars.length - 1)];
        int i = 1;
        while ((i < chars.length ? 72 : 59) == 72) {
            int index = (decodeState + 35) % 2;
            char ch = (char) (chars[i] ^ (index != 0 ? i * first ^ decodeKey : i * first ^ decodeKey));
            buf[i - 1] = ch;
            i++;
        }
        return new String(buf);
    }

    final double computeCorrelationFeature() {
        double sumOfProducts = 0.0d;
        double meanX = this.xStats.mean();
        double meanY = this.yStats.mean();
        double meanZ = this.zStats.mean();

        // Sums |(x - meanX)(y - meanY)(z - meanZ)| over the first sampleCount entries; deviations
        // 1, -2 and 3 add 6.
        for (int i = 0; i < this.sampleCount; i++) {
            sumOfProducts += Math.abs((this.xs[i] - meanX) * (this.ys[i] - meanY) * (this.zs[i] - meanZ));
        }
        double averageProduct = sumOfProducts / ((double) this.sampleCount);
        double stdDevProduct = Math.sqrt((this.xStats.variance() * this.yStats.variance()) * this.zStats.variance());
        // The 1e-10 term keeps the ratio finite when any axis has zero variance.
        return averageProduct / (1.0E-10d + stdDevProduct);
    }

    static double[] computeMagnitudes(double[] xVals, double[] yVals, double[] zVals) {
        // Unequal lengths, or fewer than two samples, raise IllegalArgumentException before any
        // magnitude is computed.
        switch (xVals.length != yVals.length ? 0 : 1) {
            case 0:
                throw new IllegalArgumentException(decodeString("").intern());
        }
        switch (xVals.length != zVals.length ? 0 : 1) {
            case 0:
                throw new IllegalArgumentException(decodeString("").intern());
        }
        switch (xVals.length <= 1 ? 0 : 1) {
            case 0:
                throw new IllegalArgumentException(decodeString("").intern());
        }
        int n = xVals.length;
        double[] mags = new double[n];
        // Euclidean length of each sample, e.g. (3, 4, 0) gives 5.
        for (int i = 0; i < n; i++) {
            mags[i] = Math.sqrt((xVals[i] * xVals[i]) + (yVals[i] * yVals[i]) + (zVals[i] * zVals[i]));
        }
        return mags;
    }

    protected final void reset() {
        // After clearing the workspace, each of its listed array fields is set to null so they can
        // be rebuilt.
        this.workspace.clear();
        FeatureWorkspace wsp = this.workspace;
        wsp.beta = null;
        wsp.gamma = null;
        wsp.alpha = null;
        wsp.delta = null;
        wsp.zeta = null;
        wsp.theta = null;
        wsp.kappa = null;
        wsp.mu = null;
        wsp.nu = null;
        wsp.epsilon = null;
        wsp.eta = null;
        wsp.sigma = null;
        wsp.tau = null;
        wsp.omicron = null;
        wsp.xi = null;
        wsp.upsilon = null;
        wsp.phi = null;
        wsp.lambda = null;
        wsp.iota = null;
        wsp.pi = null;
        wsp.rho = null;
    }
}
