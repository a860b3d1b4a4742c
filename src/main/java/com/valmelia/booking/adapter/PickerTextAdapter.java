package com.valmelia.booking.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import antistatic.spinnerwheel.l.d_2;

import com.valmelia.booking.ids.ViewIds;

public class PickerTextAdapter extends d_2 {

    public PickerTextAdapter(Context context, int itemResource, int itemTextResource, String items) {
        this(context, itemResource, itemTextResource, items, ViewIds.picker_empty_item);
    }


    /**
     * The four-argument form passes ViewIds.picker_empty_item as emptyValueRes.
     */
    public PickerTextAdapter(Context context, int itemResource, int itemTextResource, String items, int emptyValueRes) {
        super(context, itemResource, itemTextResource, items);
        k(emptyValueRes);
        l(android.R.id.text1);

    }

    @Override
    protected void d(TextView textView) {
        // Styling applies only when e() returns -1; otherwise this override changes nothing.
        if (e() == -1) {
            textView.setTextColor(g());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(h());
            textView.setLines(1);
        }
    }
}
