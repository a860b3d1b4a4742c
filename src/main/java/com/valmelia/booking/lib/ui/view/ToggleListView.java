/*
 * Builds its own children in code: a title text above a vertical container of CheckedTextView
 * rows. setItems rebuilds the rows and clears the selection. Each row's click goes through select,
 * which moves the check mark to that row and then notifies the listener. The selected position is
 * kept only in this view, and the listener hears only taps, not calls to setItems.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A titled list of choices of which one at a time is checked; a tap checks an item and reports
 * its position and text.
 */
public class ToggleListView extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(int position, String item);
    }

    private final TextView titleView;
    private final LinearLayout itemsContainer;
    private OnSelectListener onSelectListener;
    /**
     * -1 means nothing is checked; setItems resets to it.
     */
    private int selectedPosition = -1;

    public ToggleListView(Context context) {
        this(context, null);
    }

    public ToggleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        itemsContainer = new LinearLayout(context);
        itemsContainer.setOrientation(VERTICAL);
        addView(itemsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setItems(List<String> items) {
        itemsContainer.removeAllViews();
        selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            // These copies are captured by the click lambda, so each row reports its own index and
            // text.
            final int position = i;
            final String item = items.get(i);
            CheckedTextView itemView = new CheckedTextView(getContext());
            itemView.setText(item);
            itemView.setOnClickListener(v -> select(position, item));
            itemsContainer.addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void select(int position, String item) {
        selectedPosition = position;
        // Unchecks every other row, so at most one row is checked; a tap on the checked row keeps
        // it checked and reports again.
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            ((CheckedTextView) itemsContainer.getChildAt(i)).setChecked(i == selectedPosition);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelect(position, item);
        }
    }
}
