/*
 * Declares a boolean check and a shared constant array of codes.
 */
package fenronor.data.internal;

public interface Checkable {
    abstract boolean check();

    long codes[] = new long[] {
            1, 2
    };
}
