/*
 * Three-wheel picker for a day, hour and minute between minDate and an optional maxDate, which get
 * reads back as a Date. The setters only store calendars, and refresh rebuilds every wheel through
 * setupPickers; the constructor builds once with the current time as both minimum and selection.
 * On the first day the hour wheel starts at minDate's hour, and at that hour the minute wheel
 * starts at minDate's minute, so those item indexes are offsets from the starts. Change listeners
 * on the day and hour wheels swap adapters and shift indexes when a boundary is crossed.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;

import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.adapter.CenteredWheelAdapter;
import com.valmelia.booking.adapter.PickerTextAdapter;
import com.valmelia.booking.lib.utils.LogTags;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView extends LinearLayout implements CalendarPicker {
    private static final int pickerTheme = ViewIds.minuteWheelItem;

    private AbstractWheel dayPicker;
    private AbstractWheel hourPicker;
    private AbstractWheel minutePicker;
    private Calendar minDate;
    /**
     * Null means no upper bound: 60 days, with full hour and minute ranges.
     */
    private Calendar maxDate;
    private Calendar selectedDate;
    private OnWheelChangedListener hourChangeListener;
    private OnWheelChangedListener dayChangeListener;

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            minDate = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
            selectedDate = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
            inflate(context, ViewIds.timePicker, this);
            findPickers();
            setupPickers(context);
        }
    }

    private void setupPickers(final Context context) {
        // These flags compare only the DAY_OF_YEAR or HOUR_OF_DAY fields, so isEndHour alone says
        // nothing about the day and is used only together with isEnd.
        boolean isToday = selectedDate.get(Calendar.DAY_OF_YEAR) == minDate.get(Calendar.DAY_OF_YEAR);
        boolean isEnd = maxDate != null && selectedDate.get(Calendar.DAY_OF_YEAR) == maxDate.get(Calendar.DAY_OF_YEAR);
        boolean isEndHour = maxDate != null && selectedDate.get(Calendar.HOUR_OF_DAY) == maxDate.get(Calendar.HOUR_OF_DAY);

        int maxHour = maxHour(isEnd);
        int maxMinute = maxMinute(isEnd && isEndHour);
        int days = countDays(minDate, maxDate);

        setupDays(context, days);
        setupHours(context, isToday, maxHour);
        setupMinutes(context, isToday, maxMinute);
        // Runs after setupDays because it positions the day wheel within the new adapter, where
        // the minimum date is item 0.
        updateDayPosition();

        // The lambdas capture this call's day count, so a changed maxDate needs a refresh.
        // Listeners are kept in fields because setupDays and setupHours pass the previous ones to
        // removeChangingListener before rebuilding.
        hourChangeListener = (wheel, oldValue, newValue) -> onHourChanged(days, context, wheel, oldValue, newValue);
        hourPicker.addChangingListener(hourChangeListener);

        dayChangeListener = (wheel, oldValue, newValue) -> onDayChanged(days, context, wheel, oldValue, newValue);
        dayPicker.addChangingListener(dayChangeListener);
    }

    private void setupDays(final Context context, int days) {
        // Drops the listener from the previous build, so only the one added at the end of
        // setupPickers stays attached.
        dayPicker.removeChangingListener(dayChangeListener);

        // One label per day index, which formatDay renders as minDate plus that many days.
        String daysValues[] = LogTags.buildArray(days, this::formatDay);
        CenteredWheelAdapter<String> adapter = new CenteredWheelAdapter<>(context, daysValues, ViewIds.dayWheelItem);

        dayPicker.setViewAdapter(adapter);
        dayPicker.setCyclic(false);
    }

    private void setupHours(final Context context, boolean isToday, int maxHour) {
        hourPicker.removeChangingListener(hourChangeListener);
        // On the first day the hours start at minDate's hour, so the index is an offset: a minimum
        // of 14:xx and a selection of 16:xx give item 2. Other days list 0 to maxHour, and there
        // the index equals the hour.
        if (isToday) {
            hourPicker.setViewAdapter(createHourAdapter(context, minDate.get(Calendar.HOUR_OF_DAY), maxHour));
            hourPicker.setCyclic(false);
            hourPicker.setCurrentItem(selectedDate.get(Calendar.HOUR_OF_DAY) - minDate.get(Calendar.HOUR_OF_DAY));
        } else {
            hourPicker.setViewAdapter(createHourAdapter(context, 0, maxHour));
            hourPicker.setCyclic(true);
            hourPicker.setCurrentItem(selectedDate.get(Calendar.HOUR_OF_DAY));
        }
    }

    private void setupMinutes(Context context, boolean isToday, int maxMinute) {
        boolean isHour = selectedDate.get(Calendar.HOUR_OF_DAY) == minDate.get(Calendar.HOUR_OF_DAY);
        boolean isEndHour = maxDate != null && selectedDate.get(Calendar.HOUR_OF_DAY) == maxDate.get(Calendar.HOUR_OF_DAY);
        // Minutes stop wrapping when the selected hour equals the minimum or maximum hour,
        // compared by hour only.
        minutePicker.setCyclic(!(isHour || isEndHour));

        // Example: a minimum of 14:25 and a selection of 14:40 give an adapter from 25 to
        // maxMinute, with item 15 selected.
        if (isToday && isHour) {
            minutePicker.setViewAdapter(createMinuteAdapter(context, minDate.get(Calendar.MINUTE), maxMinute));
            minutePicker.setCurrentItem(selectedDate.get(Calendar.MINUTE) - minDate.get(Calendar.MINUTE));
        } else {
            minutePicker.setViewAdapter(createMinuteAdapter(context, 0, maxMinute));
            minutePicker.setCurrentItem(selectedDate.get(Calendar.MINUTE));
        }
    }

    private static PickerTextAdapter createHourAdapter(Context context, int start, int end) {
        // %02d shows 5 as "05", and get parses the text back to a number.
        return new PickerTextAdapter(context, start, end, "%02d");
    }

    private static PickerTextAdapter createMinuteAdapter(Context context, int start, int end) {
        return new PickerTextAdapter(context, start, end, "%02d", pickerTheme);
    }

    private int countDays(Calendar minDate, Calendar maxDate) {
        if (maxDate == null) return 60;
        // Example: minimum day 100 and maximum day 102 of the same year give 3 days.
        if (minDate.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR))
            return maxDate.get(Calendar.DAY_OF_YEAR) - minDate.get(Calendar.DAY_OF_YEAR) + 1; // +1 because last day is inclusive
        else {
            // Across years, Dec 31 of the minimum year gives that year's length, and the maximum's
            // day of year is added. For a non-leap year, Dec 30 (day 364) to Jan 2 gives (365 -
            // 364 + 1) + 2 = 4 days.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, 11);
            cal.set(Calendar.DATE, 31);
            int maxDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
            int minDayOfYear = minDate.get(Calendar.DAY_OF_YEAR);
            return (maxDayOfYear - minDayOfYear + 1) + maxDate.get(Calendar.DAY_OF_YEAR);
        }
    }

    private int maxHour(boolean isEnd) {
        return isEnd ? maxDate.get(Calendar.HOUR_OF_DAY) : 23;
    }

    private int maxMinute(boolean isEnd) {
        return isEnd ? maxDate.get(Calendar.MINUTE) : 59;
    }

    private void findPickers() {
        dayPicker = (AbstractWheel) findViewById(ResourceIds.dayWheel);
        hourPicker = (AbstractWheel) findViewById(ResourceIds.hourWheel);
        minutePicker = (AbstractWheel) findViewById(ResourceIds.minuteWheel);
    }

    private void onHourChanged(int days, Context context, AbstractWheel picker, int oldValue, int newValue) {
        boolean isEnd = dayPicker.getCurrentItem() == days - 1;
        boolean isStart = dayPicker.getCurrentItem() == 0;

        // On the first day hour items are offsets from minDate's hour, so newValue + minHour is
        // the real hour: 2 + 14 = 16.
        int minHour = isStart ? minDate.get(Calendar.HOUR_OF_DAY) : 0;

        boolean isEndOnHour = (maxDate != null) && newValue + minHour == maxDate.get(Calendar.HOUR_OF_DAY);
        boolean isStartOnHour = newValue + minHour == (minDate.get(Calendar.HOUR_OF_DAY));

        int maxMinute = maxMinute(isEnd && isEndOnHour);
        int minMinutes = (isStart && isStartOnHour) ? minDate.get(Calendar.MINUTE) : 0;

        minutePicker.setViewAdapter(createMinuteAdapter(context, minMinutes, maxMinute));
        // Leaving the start hour on the first day replaces a minute adapter that starts at
        // minDate's minute with one that starts at 0. The index therefore grows by that minute to
        // keep the shown value: item 5 under a 14:25 minimum shows 30 and becomes item 30.
        if (isStart && !isStartOnHour && oldValue + minHour == minDate.get(Calendar.HOUR_OF_DAY)) {
            minutePicker.setCurrentItem(minutePicker.getCurrentItem() + minDate.get(Calendar.MINUTE));
        }
        minutePicker.setCyclic(!((isStart && isStartOnHour) || (isEnd && isEndOnHour)));

        // On the first or last day, the index is now read as a 0-based minute and clamped into the
        // range minMinutes to maxMinute.
        if ((isStart || isEnd)) {
            if (minutePicker.getCurrentItem() < minMinutes) {
                minutePicker.setCurrentItem(minMinutes);
            } else if (minutePicker.getCurrentItem() > maxMinute) {
                minutePicker.setCurrentItem(maxMinute);
            }
        }

        // Converts the 0-based minute back into an index for the adapter that starts at
        // minMinutes: minute 30 with a start of 25 gives item 5. With minMinutes 0 nothing
        // changes.
        minutePicker.setCurrentItem(minutePicker.getCurrentItem() - minMinutes);
    }

    private void onDayChanged(int days, Context context, AbstractWheel picker, int oldValue, int newValue) {
        // Only entering or leaving the first day rebuilds the hour and minute wheels; other day
        // moves, including onto the last day, leave them as they are.
        boolean isEnd = (maxDate != null) && newValue == days - 1;
        boolean isEndHour = (maxDate != null) && hourPicker.getCurrentItem() == maxDate.get(Calendar.HOUR_OF_DAY);
        int maxHour = maxHour(isEnd);
        int maxMinute = maxMinute(isEnd && isEndHour);

        if (newValue == 0 && oldValue > 0) {
            // Moved back to the first day: hours and minutes start at the minimum date
            int minHour = minDate.get(Calendar.HOUR_OF_DAY);
            hourPicker.setViewAdapter(createHourAdapter(context, minHour, maxHour));
            // Turns a 0-based hour into an offset from minHour: hour 16 with a minimum of 14 gives
            // item 2, and hours at or below 14 go to item 0.
            if (hourPicker.getCurrentItem() > minHour) {
                hourPicker.setCurrentItem(hourPicker.getCurrentItem() - minHour);
            } else {
                hourPicker.setCurrentItem(0);
            }
            hourPicker.setCyclic(false);
            if (hourPicker.getCurrentItem() == 0) {
                int minMinute = minDate.get(Calendar.MINUTE);
                minutePicker.setViewAdapter(createMinuteAdapter(context, minMinute, maxMinute));
                if (minutePicker.getCurrentItem() > minMinute) {
                    minutePicker.setCurrentItem(minutePicker.getCurrentItem() - minMinute);
                } else {
                    minutePicker.setCurrentItem(0);
                }
                minutePicker.setCyclic(false);
            }
        } else if (newValue > 0 && oldValue == 0) {
            // Left the first day: hours and minutes cover the full range again
            minutePicker.setViewAdapter(createMinuteAdapter(context, 0, maxMinute));
            // Hour item 0 was the start hour, whose minute items were offsets, so the real minute
            // is restored: item 5 with a minimum minute of 25 becomes 30.
            if (hourPicker.getCurrentItem() == 0) {
                minutePicker.setCurrentItem(minutePicker.getCurrentItem() + minDate.get(Calendar.MINUTE));
            }
            minutePicker.setCyclic(!isEnd);
            hourPicker.setViewAdapter(createHourAdapter(context, 0, maxHour));
            // Turns the hour offset back into the hour itself: item 2 with a minimum of 14 becomes
            // 16.
            hourPicker.setCurrentItem(hourPicker.getCurrentItem() + minDate.get(Calendar.HOUR_OF_DAY));
            hourPicker.setCyclic(!isEnd);
        }
    }

    private String formatDay(int index) {
        Calendar dateCal = Calendar.getInstance(AppConfig.getInstance().getTimeZone());

        dateCal.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
        // Calendar is lenient by default, so a day of year past the year's end rolls into the next
        // year. In a non-leap year, Dec 31 (day 365) plus 1 gives Jan 1.
        dateCal.set(Calendar.DAY_OF_YEAR, minDate.get(Calendar.DAY_OF_YEAR) + index);
        return FormatUtilitiesFactory.getInstance().getFormatter().formatDate(dateCal.getTime());
    }

    private void updateDayPosition() {
        int days;
        // A selection in the year after minDate adds the length of minDate's year. For a non-leap
        // year, Dec 30 (day 364) to Jan 3 gives 3 + 365 - 364 = item 4.
        if (selectedDate.get(Calendar.YEAR) - minDate.get(Calendar.YEAR) == 1) {
            // Different year
            if (((GregorianCalendar) GregorianCalendar.getInstance(AppConfig.getInstance().getTimeZone())).isLeapYear(minDate.get(Calendar.YEAR))) {
                // 366 days in min item year
                days = 366;
            } else {
                // 365 days in min item year
                days = 365;
            }
        } else {
            days = 0;
        }
        dayPicker.setCurrentItem(selectedDate.get(Calendar.DAY_OF_YEAR) + days - minDate.get(Calendar.DAY_OF_YEAR));
    }

    @Override
    public CalendarPicker setSelectedDate(Calendar selectedDate) {
        // Stores the caller's Calendar itself without copying it; the value takes effect on the
        // next refresh.
        this.selectedDate = selectedDate;
        return this;
    }

    @Override
    public CalendarPicker setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    public Date get() {
        Calendar calendar = Calendar.getInstance(AppConfig.getInstance().getTimeZone());
        calendar.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
        // The day comes from minDate plus the day index. Hour and minute are parsed from the shown
        // labels because their indexes can be offsets, and seconds and milliseconds keep the
        // current time's values.
        calendar.set(Calendar.DAY_OF_YEAR, minDate.get(Calendar.DAY_OF_YEAR) + dayPicker.getCurrentItem());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(((antistatic.spinnerwheel.adapters.NumericWheelAdapter) hourPicker.getViewAdapter()).getItemText(hourPicker.getCurrentItem()).toString()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(((antistatic.spinnerwheel.adapters.NumericWheelAdapter) minutePicker.getViewAdapter()).getItemText(minutePicker.getCurrentItem()).toString()));
        return calendar.getTime();
    }

    @Override
    public CalendarPicker refresh(){
        setupPickers(getContext());
        return this;
    }

    public CalendarPicker setMinDate(Calendar minDate) {
        this.minDate = minDate;
        return this;
    }
}
