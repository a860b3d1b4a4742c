package com.valmelia.booking.lib.utils.statistics;

/**
 * A value kept on the {@link com.valmelia.booking.lib.utils.bus.EventBus} under its key.
 */
public interface Statistic {

    String getKey();
}
