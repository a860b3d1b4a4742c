/*
 * A full service page that marks errors by tinting the service icon instead of colouring the icon
 * holder.
 */
package com.valmelia.booking.lib.ui.activities.booking.map.adapter.view;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.valmelia.booking.ids.ColorIds;

import androidx.core.content.ContextCompat;

public class FullServiceViewNoColor extends FullServiceView {
    public FullServiceViewNoColor(Context context, @LayoutRes int layout) {
        super(context, layout);
        // Turning this flag off makes setIconHolderActive do nothing, so the holder background is
        // never changed for this view.
        withColor = false;
    }

    @Override
    public void setError(boolean error) {
        super.setError(error);
        // Tinted after the base call, so the error colour is applied when error is true and the
        // default colour otherwise.
        iconService.setColorFilter(ContextCompat.getColor(getContext(), error ? ColorIds.icon_error : ColorIds.icon_default));
    }
}
