package com.valmelia.booking.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import antistatic.spinnerwheel.l.c_2;

public class CenteredWheelAdapter<T> extends c_2<T> {

    public CenteredWheelAdapter(Context context, T[] dataItems, int selected) {
        super(context, dataItems);
        k(selected);
        l(android.R.id.text1);
    }

    @Override
    protected void d(TextView item) {
        // Text color, centring, size and single-line layout are applied only when e() returns -1.
        if (e() == -1) {
            item.setTextColor(g());

            item.setGravity(Gravity.CENTER);
            item.setTextSize(h());
            item.setLines(1);
        }
    }
}
