/*
 * Chainable date picker contract: the setters return the picker, and refresh rebuilds it from the
 * stored values.
 */
package com.valmelia.booking.lib.ui.dialogs;

import java.util.Calendar;

public interface CalendarPicker {
    CalendarPicker setSelectedDate(Calendar calendar);
    CalendarPicker setMaxDate(Calendar max);
    CalendarPicker refresh();
}
