/*
 * Wheel view for picking a whole number from minValue to maxValue. The chainable setters only
 * store values, and refresh rebuilds the wheel adapter from them. The wheel keeps a zero-based
 * index, so reads and writes shift by minValue.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;

import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.adapter.PickerTextAdapter;

public class CountPickerView extends LinearLayout {
    private AbstractWheel wheel;
    private int minValue;
    private int maxValue;
    private int currentValue;

    public CountPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inflate(context, ViewIds.countPicker, this);
            // At this point min, max and current are still 0, so the wheel is built from a 0 to 0
            // range until refresh is called after the setters.
            setupWheel(context);
        }
    }
    private void setupWheel(final Context context) {
        wheel = (AbstractWheel) findViewById(ResourceIds.wheel);
        wheel.setViewAdapter(new PickerTextAdapter(context, minValue, maxValue, null, ViewIds.wheelItem));
        // Wheel items start at minValue
        wheel.setCurrentItem(currentValue - minValue);
        wheel.setCyclic(false);
    }

    public CountPickerView refresh(){
        setupWheel(getContext());
        return this;
    }

    public CountPickerView setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        return this;
    }

    public CountPickerView setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CountPickerView setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public int getCount() {
        // Example: minValue 1 and wheel item 2 give a count of 3.
        return minValue + wheel.getCurrentItem();
    }
}
