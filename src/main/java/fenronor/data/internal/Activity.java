/*
 * An enum of six single-letter constants, with no fields or methods.
 */
package fenronor.data.internal;

public enum Activity {
    a, b, c, d, e, g
}
