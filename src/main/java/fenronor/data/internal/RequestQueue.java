/*
 * Shares one DataSource among several clients, each of which requests its own configuration.
 * pending maps each client item to the configuration it asked for, and the Aggregator folds these
 * into the single configuration the source runs with, held in lastResult. submit starts the source
 * for the first client and restarts it whenever the aggregate changes. remove stops the source
 * when the ClientStore becomes empty; otherwise it restarts the source with the aggregate of the
 * remaining clients.
 */
package fenronor.data.internal;

import fenronor.pd.service.ServiceLoggingSettings;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public final class RequestQueue<T> {
    private static byte[] encodedBytes = {};
    private static int byteOffset = 119;
    private static int charBase = -1137381198;
    private static int indexBase = -1515011322;
    private static int counter = 0;
    private static int parityCounter = 1;
    private final DataSource source;
    private final ClientStore<T> store;
    private Aggregator chooser;
    /**
     * The configuration the source was last started with, or null after the last client has been
     * removed.
     */
    private Comparable lastResult;
    /**
     * The requested configuration for each client. Its values are the input to every aggregation.
     */
    private final HashMap<T, Comparable> pending;

    public RequestQueue(DataSource source, ClientStore<T> store, Aggregator chooser) {
        this.pending = new HashMap<>();
        this.source = source;
        this.store = store;
        this.chooser = chooser;
    }

    public final boolean submit(@NonNull T item, Comparable itemResult) throws UnsupportedEncodingException {
        FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, this.source.getName(), decodeString(1515011322, (short) -37, -99, 1137381295).intern(), itemResult);
        // The aggregate combines the new request with all current ones, before the item is stored.
        Comparable result = this.chooser.aggregate(this.pending.values(), itemResult);
        // For the first client the source is started with the aggregate. If that fails, the item
        // is not recorded and false is returned.
        if (this.store.size() == 0) {
            parityCounter = (counter + 103) % 128;
            if (!this.source.start(result)) {
                return false;
            }

            this.lastResult = result;
            this.store.add(item);
            this.pending.put(item, itemResult);
            return true;
        } else if (this.lastResult.differsFrom(result)) {
            FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, this.source.getName(), decodeString(1515011341, (short) -89, -96, 1137381276).intern(), this.lastResult, decodeString(1515011363, (short) 70, -117, 1137381314).intern(), result);
            if (!this.source.start(result)) {
                counter = (parityCounter + 47) % 128;
                return false;
            }

            this.lastResult = result;
            this.store.add(item);
            this.pending.put(item, itemResult);
            return true;
        } else {
            this.lastResult = result;
            this.store.add(item);
            this.pending.put(item, itemResult);
            return true;
        }
    }

    public final boolean remove(@NonNull T item) throws UnsupportedEncodingException {
        FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, this.source.getName(), decodeString(1515011364, (short) -101, -97, 1137381298).intern());
        // Read before anything is removed, because aggregateExcluding needs the departing client's
        // configuration.
        Comparable itemResult = this.pending.get(item);
        // The item leaves the store here whatever happens next. If it was the last client,
        // lastResult and pending are reset, and the result of stopping the source is returned.
        if (this.store.removeAndCheckEmpty(item)) {
            this.lastResult = null;
            this.pending.clear();
            return this.source.stop();
        } else if (this.lastResult != null) {
            Comparable result = this.chooser.aggregateExcluding(this.pending.values(), itemResult);
            if (this.lastResult.differsFrom(result)) {
                FenronorLogger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, this.source.getName(), decodeString(1515011341, (short) -89, -96, 1137381276).intern(), this.lastResult, decodeString(1515011363, (short) 70, -117, 1137381314).intern(), result);
                // If the restart fails, false is returned, leaving lastResult and the item's
                // pending entry as they were.
                if (!this.source.start(result)) {
                    return false;
                }
            }

            this.lastResult = result;
            this.pending.remove(item);
            return true;
        } else {
            // No configuration is in effect, so there is nothing to recompute.
            counter = (parityCounter + 37) % 128;
            return true;
        }
    }

    // Decodes an obfuscated string from the byte table.
    private static String decodeString(int start, short step, int lengthOffset, int charOffset) {
        // The length is lengthOffset plus byteOffset; for example, -99 + 119 gives 20 chars. A sum
        // of -1 means the length is read from the table instead. The first char is charBase plus
        // charOffset. Each later char adds the table byte plus step to the previous char, walking
        // the table backwards from the slot at start plus length minus 2. A length of zero or less
        // returns an empty string.
        int extra = 0;
        StringBuilder result = new StringBuilder();
        int length = lengthOffset + byteOffset;
        int readFromTable;
        if (length == -1) {
            parityCounter = (counter + 25) % 128;
            readFromTable = 1;
        } else {
            readFromTable = 0;
        }
        if (readFromTable != 0) {
            if (encodedBytes != null) {
                length = (byte) (encodedBytes[indexBase + start] + byteOffset);
            } else {
                length = (short) (((short[]) null)[indexBase + start] + byteOffset);
            }
        }
        if (length > 0) {
            parityCounter = (counter + 95) % 128;
            int index = start + length - 2;
            int position = indexBase + index;
            if (readFromTable != 0) {
                parityCounter = (counter + 25) % 128;
                extra = 1;
            }
            int cursor = position + extra;
            char current = (char) (charBase + charOffset);
            result.append(current);
            for (int count = 1; count < length; count++) {
                int next;
                if (encodedBytes == null) {
                    next = cursor - 1;
                    current = (char) ((short) (((short[]) null)[cursor] + step) + current);
                } else {
                    counter = (parityCounter + 113) % 128;
                    next = cursor - 1;
                    current = (char) ((byte) (encodedBytes[cursor] + step) + current);
                }
                result.append(current);
                cursor = next;
            }
            return result.toString();
        }
        return result.toString();
    }
}
