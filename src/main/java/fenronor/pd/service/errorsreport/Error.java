/*
 * Three error kinds: settings write, settings read and file close.
 */
package fenronor.pd.service.errorsreport;

public enum Error {
    SETTINGS_WRITE, SETTINGS_READ, FILE_CLOSE
}
