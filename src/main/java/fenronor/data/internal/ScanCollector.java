/*
 * An empty class with no fields or methods.
 */
package fenronor.data.internal;

public final class ScanCollector {
}
