/*
 * An empty package-private class with no fields or methods.
 */
package fenronor.data.internal;

class SampleBase {
}
