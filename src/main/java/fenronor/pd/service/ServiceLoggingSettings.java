/*
 * Holds only the LogType enum, which names seven log categories.
 */
package fenronor.pd.service;

public final class ServiceLoggingSettings {
    public enum LogType {
        GENERAL, TIMED_ENTRIES, CRASH, ERROR, PLACES, SERVICE, USER_STATE
    }
}
