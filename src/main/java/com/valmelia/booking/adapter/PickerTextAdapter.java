/*
 * Wheel adapter over a string of items. Right after calling the superclass, it replaces the item
 * layout with an empty-value layout and the text view id with android.R.id.text1. Centred
 * single-line styling is applied to a text view only when the item resource reads -1.
 */
package com.valmelia.booking.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.valmelia.booking.ids.ViewIds;

public class PickerTextAdapter extends NumericWheelAdapter {

    /**
     * Defaults the empty-value layout to ViewIds.picker_empty_item.
     */
    public PickerTextAdapter(Context context, int itemResource, int itemTextResource, String items) {
        this(context, itemResource, itemTextResource, items, ViewIds.picker_empty_item);
    }


    public PickerTextAdapter(Context context, int itemResource, int itemTextResource, String items, int emptyValueRes) {
        super(context, itemResource, itemTextResource, items);
        // These calls override the itemResource and itemTextResource just passed to super, so
        // those two arguments are replaced right away.
        setItemResource(emptyValueRes);
        setItemTextResource(android.R.id.text1);

    }

    @Override
    protected void configureTextView(TextView textView) {
        // Styling applies only when getItemResource() returns -1; otherwise this override changes nothing.
        if (getItemResource() == -1) {
            textView.setTextColor(getTextColor());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(getTextSize());
            textView.setLines(1);
        }
    }
}
