/*
 * Wheel adapter over an array. It uses the given layout for its items and android.R.id.text1 as
 * their text view.
 */
package com.valmelia.booking.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

public class CenteredWheelAdapter<T> extends ArrayWheelAdapter<T> {

    public CenteredWheelAdapter(Context context, T[] dataItems, int selected) {
        super(context, dataItems);
        // The selected argument is used as the item layout resource.
        setItemResource(selected);
        setItemTextResource(android.R.id.text1);
    }

    @Override
    protected void configureTextView(TextView item) {
        // Text color, centring, size and single-line layout are applied only when getItemResource() returns -1.
        if (getItemResource() == -1) {
            item.setTextColor(getTextColor());

            item.setGravity(Gravity.CENTER);
            item.setTextSize(getTextSize());
            item.setLines(1);
        }
    }
}
