package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.userstate.StateModel;

import android.content.Intent;
import android.os.Parcelable;

public final class StateBroadcaster {
    private static char gridSize = '\u0006';
    private static char[] cipherTable = {};

    MobilityService service;
    ThresholdProvider thresholds;

    private UserStateManager repository;

    public StateBroadcaster(MobilityService service, ThresholdProvider thresholds, UserStateManager repository) {
        this.service = service;
        this.thresholds = thresholds;
        this.repository = repository;
    }

    public final void broadcastState(StateModel model) {
        Intent intent = new Intent();
        intent.setAction(decode("", 52, (byte) 15).intern());
        intent.putExtra(decode("", 24, (byte) 82).intern(), (Parcelable) repository.getState(model));
        service.sendBroadcast(intent);
    }

    public final void broadcastAll() {
        Intent intent = new Intent();
        intent.setAction(decode("", 43, (byte) 61).intern());
        intent.putParcelableArrayListExtra(decode("", 16, (byte) 111).intern(), repository.getAllStates());
        service.sendBroadcast(intent);
    }

    // Decodes an obfuscated string constant with a grid substitution over character pairs.
    static String decode(String s, int length, byte shift) {
        char[] source = s.toCharArray();
        char[] table = cipherTable;
        char size = gridSize;
        char[] result = new char[length];
        if (length % 2 != 0) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            for (int i = 0; i < length; i += 2) {
                char first = source[i];
                char second = source[i + 1];
                if (first == second) {
                    result[i] = (char) (first - shift);
                    result[i + 1] = (char) (second - shift);
                } else {
                    int firstRow = first / size;
                    int firstColumn = first % size;
                    int secondRow = second / size;
                    int secondColumn = second % size;
                    if (firstColumn == secondColumn) {
                        int shiftedFirstRow = (firstRow + size - 1) % size;
                        int shiftedSecondRow = (secondRow + size - 1) % size;
                        result[i] = table[shiftedFirstRow * size + firstColumn];
                        result[i + 1] = table[shiftedSecondRow * size + secondColumn];
                    } else if (firstRow == secondRow) {
                        int shiftedFirstColumn = (firstColumn + size - 1) % size;
                        int shiftedSecondColumn = (secondColumn + size - 1) % size;
                        result[i] = table[shiftedFirstColumn + firstRow * size];
                        result[i + 1] = table[shiftedSecondColumn + secondRow * size];
                    } else {
                        result[i] = table[firstRow * size + secondColumn];
                        result[i + 1] = table[firstColumn + secondRow * size];
                    }
                }
            }
        }
        return new String(result);
    }
}
