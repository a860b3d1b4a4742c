/*
 * Saves and loads Persistable objects in SharedPreferences as string entries, each key being the
 * object's key name with a caller-supplied prefix.
 */
package com.valmelia.booking.ids.storage.preferences;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesStore {

    private SharedPreferences preferences;

    public PreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private String prefixedKey(String prefix, String key) {
        // The prefix is joined with no separator: "user." and "name" give "user.name".
        return prefix + key;
    }

    /**
     * Putting null removes the key in SharedPreferences. The caller must apply or commit the
     * editor.
     */
    public void clearPrefix(SharedPreferences.Editor editor, String prefix, Persistable store) {
        for (String key : store.keys()) {
            editor.putString(prefixedKey(prefix, key), null);
        }
    }

    public void load(String prefix, Persistable store) {
        Map<String, String> map = new HashMap<>();
        for (String key : store.keys()) {
            // Missing keys are passed to read as null, so read sees every key that keys lists.
            String value = preferences.getString(prefixedKey(prefix, key), null);
            map.put(key, value);
        }

        store.read(map);
    }

    public void writeEntries(SharedPreferences.Editor editor, String prefix, Persistable store) {
        Map<String, String> map = new HashMap<>();
        // Only the entries that write puts into the map are saved; other stored keys keep their
        // values.
        store.write(map);
        for (Map.Entry<String, String> it : map.entrySet()) {
            editor.putString(prefixedKey(prefix, it.getKey()), it.getValue());
        }
    }

    public void save(String prefix, Persistable store) {
        SharedPreferences.Editor editor = preferences.edit();
        writeEntries(editor, prefix, store);
        // apply saves in the background and does not report failures.
        editor.apply();
    }
}
