/*
 * Builds the entry's views in code: a horizontal row, centred vertically, holding the icon at its
 * own size and a vertical column with the title above the description.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the About screen: an icon beside a title and its description.
 */
public class AboutItemView extends LinearLayout {

    /**
     * Kept as fields, though only the constructor uses them.
     */
    private final TextView titleView;
    private final TextView descriptionView;

    public AboutItemView(Context context, Drawable icon, String title, String description) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setText(title);
        descriptionView = new TextView(context);
        descriptionView.setText(description);
        texts.addView(titleView);
        texts.addView(descriptionView);
        // Width 0 with weight 1 gives the text column all the width the icon leaves, so long text
        // wraps instead of pushing the icon out.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
