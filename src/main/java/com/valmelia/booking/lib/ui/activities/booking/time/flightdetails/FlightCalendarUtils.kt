/*
 * Converts between Calendar objects and date strings through one shared formatter, so a list of
 * dates can be stored as text and rebuilt later. Rebuilt calendars take the time zone from the app
 * configuration, not the device default.
 */
@file:JvmName("FlightCalendarUtils")
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails

import com.valmelia.booking.ids.AppConfig as Configuration
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory
import java.util.ArrayList
import java.util.Calendar

private val formatter = FormatUtilitiesFactory.getDefaultInstance().getFormatUtilities()

fun formatCalendars(calendars: List<Calendar>): List<String> {
    val formatted = ArrayList<String>(calendars.size)
    calendars.forEach {
        formatted.add(formatter.formatDate(it.time, false, true))
    }
    return formatted
}

/**
 * A null list gives an empty list instead of failing.
 */
fun parseCalendars(list: List<String>?): List<Calendar> {
    return if (list != null) {
        val parsed = ArrayList<Calendar>(list.size)
        list.forEach { parsed.add(parseCalendar(it)) }
        parsed
    } else {
        emptyList()
    }
}

fun parseCalendar(it: String): Calendar {
    val date = formatter.parseDate(it)
    return Calendar.getInstance(Configuration.getInstance().timeZone).apply { time = date }
}
