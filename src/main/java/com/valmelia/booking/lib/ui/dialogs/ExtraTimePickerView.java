/*
 * Wheel view for picking an extra time in minutes, in steps of 10 from 0 up to the configured
 * maximum hold-off time. The constructor reads that maximum from BookingPropertiesProvider, fills
 * the values array, and shows each value on the wheel as minutes text from the formatter. Labels
 * and values share one order, so a wheel index is also an index into values.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.adapter.CenteredWheelAdapter;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.lib.utils.format.FormatUtilities;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

public class ExtraTimePickerView extends LinearLayout {

    private AbstractWheel wheel;
    private int values[];
    private StringWheelAdapter adapter;
    /**
     * Field initializers run before the constructor body, so the formatter exists when setupWheel
     * formats the values.
     */
    private FormatUtilities formatter = FormatUtilitiesFactory.getInstance().getFormatter();

    public ExtraTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflate(context, ViewIds.extraTimePicker, this);
            initValues();
            setupWheel(context);
        }
    }

    private void setupWheel(final Context context) {
        wheel = (AbstractWheel) findViewById(ResourceIds.wheel);
        adapter = new StringWheelAdapter(context, formatValues(values));
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(false);
    }

    private void initValues() {
        BookingPropertiesProvider propertiesProvider = Injector.getInstance().inject(BookingPropertiesProvider.class);
        int maxValue = propertiesProvider.getMaxHoldOffTime();

        // Values in steps of 10 from 0 up to the maximum hold-off time
        values = new int[maxValue / 10 + 1];
        // Example: a maximum of 45 gives 45 / 10 + 1 = 5 values, namely 0, 10, 20, 30 and 40;
        // integer division drops the remainder.
        int counter = 0;
        for (int i = 0; i < values.length; i++) {
            values[i] = counter * 10;
            counter++;
        }
    }
    private String[] formatValues(int[] values) {
        String[] formattedValues = new String[values.length];

        for (int i = 0; i < values.length; i++) {
            formattedValues[i] = formatter.formatMinutes(values[i]);
        }

        return formattedValues;
    }

    private int valueAt(int index) {
        return values[index];
    }

    public int getCurrentValue() {
        return valueAt(wheel.getCurrentItem());
    }

    public void setCurrentValue(int currentValue) {
        // Selects the item whose value equals currentValue exactly. A value such as 25, which is
        // not a multiple of 10, or a value above the maximum leaves the selection unchanged.
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            if (valueAt(i) == currentValue) {
                wheel.setCurrentItem(i);
            }
        }
    }

    private static class StringWheelAdapter extends CenteredWheelAdapter<String> {

        StringWheelAdapter(Context context, String[] items) {
            super(context, items, ViewIds.wheelItem);
        }
    }
}
