package com.valmelia.booking.lib.ui.view;

import android.content.Context;

/**
 * A DividerDecoration under the name its list screens use.
 */
public class DividerItemDecoration extends DividerDecoration {

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        super(context, orientation, drawableRes);
    }
}
