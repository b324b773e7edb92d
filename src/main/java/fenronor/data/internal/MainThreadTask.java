/*
 * A Runnable subtype that adds no methods.
 */
package fenronor.data.internal;

public interface MainThreadTask extends Runnable {
}
