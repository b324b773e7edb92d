/*
 * An enum with no constants.
 */
package fenronor.data.internal;

public enum MetaState {
}
