package com.valmelia.booking.lib.utils.bus;

import com.valmelia.booking.lib.utils.statistics.Statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of statistics by key. Posting a key announces that the statistic is out of
 * date: it is dropped, so the next user builds and reads it again.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final Map<String, Statistic> statistics = new HashMap<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public synchronized Statistic get(String key) {
        return statistics.get(key);
    }

    public synchronized void put(Statistic statistic) {
        statistics.put(statistic.getKey(), statistic);
    }

    public synchronized void post(String key) {
        statistics.remove(key);
    }
}
