/*
 * Holds scratch arrays of doubles for feature computation and can reset them all to zero in one
 * call.
 */
package fenronor.data.internal;

import java.util.Arrays;

/**
 * Scratch arrays of the feature extractor.
 */
final class FeatureWorkspace {
    double[] alpha, beta, gamma, delta, epsilon, zeta, eta, theta, iota, kappa, lambda, mu, nu, xi, omicron, pi, rho, sigma, tau, upsilon, phi;

    /**
     * Zeroes every array in use.
     */
    void clear() {
        // Arrays never allocated stay null and are skipped. Allocated ones keep their length and
        // only lose their values.
        for (double[] values : new double[][] {alpha, beta, gamma, delta, epsilon, zeta, eta, theta, iota, kappa, lambda, mu, nu, xi, omicron, pi, rho, sigma, tau, upsilon, phi}) {
            if (values != null) {
                Arrays.fill(values, 0);
            }
        }
    }
}
