package com.valmelia.booking.lib.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The nearest dates of a flight number, grouped by departure airport. The screen adds the parsed
 * calendars of each airport, in one list, and their display texts.
 */
public class FlightDatesResponse {

    public static class Airport {
        @SerializedName("name")
        private String name;

        @SerializedName("dates")
        private List<String> dates;

        public String getName() {
            return name;
        }

        public List<String> getDates() {
            return dates;
        }
    }

    @SerializedName("airports")
    private List<Airport> airports;

    private transient List<Calendar> calendars;

    /**
     * The departure airport of each calendar, at the same position.
     */
    private transient List<String> calendarAirports;

    private transient String[] formattedDates;

    public List<Airport> getAirports() {
        return airports;
    }

    public void addCalendars(List<Calendar> airportCalendars, String airportName) {
        if (calendars == null) {
            calendars = new ArrayList<>();
            calendarAirports = new ArrayList<>();
        }
        calendars.addAll(airportCalendars);
        for (int i = 0; i < airportCalendars.size(); i++) {
            calendarAirports.add(airportName);
        }
    }

    public List<Calendar> getCalendars() {
        return calendars;
    }

    public String[] getFormattedDates() {
        return formattedDates;
    }

    public void setFormattedDates(String[] formattedDates) {
        this.formattedDates = formattedDates;
    }

    /**
     * The airport of the first date, or null when there are no dates.
     */
    public String getDepartureAirportName() {
        return calendarAirports != null && !calendarAirports.isEmpty() ? calendarAirports.get(0) : null;
    }

    /**
     * The airport of the date at this position of getCalendars().
     */
    public String getDepartureAirportName(int position) {
        return calendarAirports.get(position);
    }
}
