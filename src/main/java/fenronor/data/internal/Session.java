/*
 * Declares an empty final class with no fields or methods.
 */
package fenronor.data.internal;

public final class Session {
}
