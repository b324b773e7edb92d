/*
 * Persists confidence thresholds and the current user state for a service. Threshold floats live
 * in private shared preferences under keys made of a decoded prefix plus each type's enum ordinal.
 * loadActivityConfig reads activity thresholds, then hands the same config to loadLocationConfig,
 * so one call fills both kinds. The current user state is read from a serialized object file in
 * the service's private file area, and any failure there yields a fresh empty state.
 */
package fenronor.data.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.api.userstate.ConfidenceLevelThresholds;
import fenronor.pd.service.api.userstate.UserStateConfig;
import fenronor.pd.service.api.userstate.activity.UserStateActivityType;
import fenronor.pd.service.api.userstate.location.UserStateLocationType;
import fenronor.pd.service.userstate.CurrentUserState;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

public final class UserStateStorage {

    /**
     * Package-visible; supplies both the preferences and the private file access.
     */
    MobilityService service;
    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused by both save methods.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Only the low 16 bits affect decoding, since each XOR result is cast to char.
     */
    private static long xorKey = 6586188287448274655L;

    public UserStateStorage(@NonNull MobilityService service) {
        this.service = service;
        this.prefs =
                this.service.getSharedPreferences(decodeString("").intern(), Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
    }

    /**
     * Decodes an obfuscated string whose first character is the per-string key.
     */
    static String decodeString(String str) {
        char[] charArray = str.toCharArray();
        // The first character is the per-string key and is dropped from the output; each later
        // character at index i is XORed with i times that key and with the long key. An
        // n-character input yields n-1 characters.
        char c = charArray[0];
        char[] newArray = new char[charArray.length - 1];
        int i = 1;
        while (i < charArray.length) {
            newArray[i - 1] = (char) (charArray[i] ^ (i * c) ^ xorKey);
            i++;
        }
        return new String(newArray);
    }

    public final UserStateConfig loadActivityConfig() {
        UserStateConfig config = new UserStateConfig();
        for (UserStateActivityType type : UserStateActivityType.values()) {
            // Keys depend on the ordinal, so reordering or inserting enum constants maps stored
            // values to different types.
            int ordinal = type.ordinal();
            // Only types whose key exists are set, so types never saved keep whatever the new
            // UserStateConfig holds; the 0f fallback matters only if a key is absent at read time.
            if (prefs.contains(decodeString("").intern() + String.valueOf(ordinal))) {
                float enter =
                        prefs.getFloat(decodeString("").intern() + String.valueOf(ordinal), 0f);
                config.set(type, enter, prefs.getFloat(decodeString("").intern() + String.valueOf(ordinal), 0f));
            }
        }
        // The same config object is passed on, so the caller receives both activity and location
        // thresholds.
        return loadLocationConfig(config);
    }

    private UserStateConfig loadLocationConfig(UserStateConfig config) {
        for (UserStateLocationType type : UserStateLocationType.values()) {
            int ordinal = type.ordinal();
            // Same ordinal-keyed lookup as for activity types.
            if (prefs.contains(decodeString("").intern() + String.valueOf(ordinal))) {
                float enter =
                        prefs.getFloat(decodeString("").intern() + String.valueOf(ordinal), 0f);
                config.set(type, enter, prefs.getFloat(decodeString("").intern() + String.valueOf(ordinal), 0f));
            }
        }
        return config;
    }

    final void saveActivityConfig(UserStateConfig config) {
        for (Map.Entry<UserStateActivityType, ConfidenceLevelThresholds> item :
                config.getActivityConfig().entrySet()) {
            // An empty activity map writes nothing.
            int ordinal = item.getKey().ordinal();
            prefsEditor.putFloat(decodeString("").intern() + String.valueOf(ordinal), item.getValue().getEnterConfidence());
            prefsEditor.putFloat(decodeString("").intern() + String.valueOf(ordinal), item.getValue().getExitConfidence());
            // commit writes synchronously and its success flag is ignored; committing inside the
            // loop means entries already written stay saved if a later entry throws.
            prefsEditor.commit();
        }
    }

    final void saveLocationConfig(UserStateConfig config) {
        for (Map.Entry<UserStateLocationType, ConfidenceLevelThresholds> item :
                config.getLocationConfig().entrySet()) {
            int ordinal = item.getKey().ordinal();
            // Same key scheme as saveActivityConfig, applied to location types.
            prefsEditor.putFloat(decodeString("").intern() + String.valueOf(ordinal), item.getValue().getEnterConfidence());
            prefsEditor.putFloat(decodeString("").intern() + String.valueOf(ordinal), item.getValue().getExitConfidence());
            prefsEditor.commit();
        }
    }

    @NonNull
    public final CurrentUserState loadState() {
        File file = service.getFileStreamPath(decodeString("").intern());
        // With no saved file, an empty state is returned without opening any stream.
        if (file == null || !file.exists()) {
            return new CurrentUserState();
        }
        ObjectInputStream oin = null;
        FileInputStream fin = null;
        CurrentUserState store;
        try {
            fin = service.openFileInput(decodeString("").intern());
            oin = new ObjectInputStream(fin);
            // A file holding another type fails this cast; that, like I/O or deserialization
            // errors, is caught below.
            store = (CurrentUserState) oin.readObject();
        } catch (Exception ex) {
            // Any failure is mapped to null so the method falls back to an empty state instead of
            // throwing.
            store = null;
        } finally {
            try {
                if (oin != null) {
                    oin.close();
                }
            } catch (IOException ex) {
                // ignored
            } finally {
                // This inner close covers the case where the ObjectInputStream constructor threw,
                // leaving oin null while fin is open; it runs even if oin.close fails.
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException ex) {
                        // ignored
                    }
                }
            }
        }
        // Never returns null, matching the @NonNull contract relied on by UserStateManager.
        return store != null ? store : new CurrentUserState();
    }
}
