/*
 * Contract for objects saved as string maps: keys names the stored entries, read loads from a map,
 * and write fills one.
 */
package com.valmelia.booking.ids.storage.preferences;

import java.util.Collection;
import java.util.Map;

public interface Persistable {

    Collection<String> keys();
    void read(Map<String,String> data);
    void write(Map<String,String> data);
}
