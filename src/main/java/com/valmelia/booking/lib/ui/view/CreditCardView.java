package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valmelia.booking.R;
import com.valmelia.booking.lib.model.CreditCard;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * A card row of the profile: swiping it open shows its delete button.
 */
public class CreditCardView extends CreditCardItemView {

    /**
     * Told when the user starts swiping this row.
     */
    public interface OnSwipeListener {
        void onSwipe();
    }

    private final ImageButton deleteButton;

    public CreditCardView(Context context) {
        super(context);
        // Inflated: the swipe layout takes a child's side (right: shown by a swipe) only from layout attributes.
        deleteButton = (ImageButton) LayoutInflater.from(context).inflate(R.layout.view_card_delete, swipeLayout, false);
        swipeLayout.addView(deleteButton);
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public void setOnSwipeListener(final OnSwipeListener listener) {
        swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {
                listener.onSwipe();
            }

            @Override
            public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
            }

            @Override
            public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
            }

            @Override
            public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
            }
        });
    }

    /**
     * Removes the row showing the given card from the container.
     */
    public static void removeCard(ViewGroup container, CreditCard creditCard) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child instanceof CreditCardView && CreditCard.isSameCreditCards(((CreditCardView) child).getCreditCard(), creditCard)) {
                container.removeView(child);
            }
        }
    }
}
