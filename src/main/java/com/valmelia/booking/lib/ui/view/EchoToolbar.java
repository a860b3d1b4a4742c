/*
 * Wraps an inflated layout that holds a title TextView and an inner Toolbar, and shows titles in
 * the TextView rather than the Toolbar. The title and icon colours come from styled attributes,
 * with colour resources as defaults. They are applied in the constructor, and the icon colour is
 * applied again whenever the navigation icon changes, which is why the attribute set is kept.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.DimenIds;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StyleableIds;
import com.valmelia.booking.ids.ViewIds;

import androidx.core.content.ContextCompat;

public class EchoToolbar extends FrameLayout {
    private TextView titleView;
    private Toolbar toolbar;
    private AttributeSet attrs;

    public EchoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.attrs = attrs;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.echoToolbar, 0, 0);

        View v = LayoutInflater.from(context).inflate(ViewIds.echoToolbarLayout, this, true);

        titleView = (TextView) v.findViewById(ResourceIds.toolbarTitle);
        toolbar = (Toolbar) v.findViewById(ResourceIds.toolbarInner);
        toolbar.setNavigationIcon(DrawableIds.defaultNavigationIcon);

        applyTitleColor(context, typedArray);
        applyIconColor(context, typedArray);

        typedArray.recycle();
    }

    public void applyIconColor(Context context, TypedArray typedArray) {
        // A resolved colour of 0 is treated as no tint and leaves the icon untouched. The title
        // colour follows the same rule.
        int color = typedArray.getColor(StyleableIds.echoToolbarIconColor, ContextCompat.getColor(context, ColorIds.toolbarIconColor));

        if(color != 0){
            setIconColor(color);
        }
    }

    public void applyTitleColor(Context context, TypedArray typedArray) {
        int color = typedArray.getColor(StyleableIds.echoToolbarTitleColor, ContextCompat.getColor(context, ColorIds.toolbarTitleColor));

        if(color != 0){
            titleView.setTextColor(color);
        }
    }

    public void hideNavigationIcon(){
        toolbar.setNavigationIcon(null);
    }

    public void applyStatusBarPadding() {
        // Applies only on API 23 and later. The status-bar height becomes top padding and is added
        // to the toolbar height: 168 px plus 72 px gives 240 px. requestLayout makes the new
        // height take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = getResources().getDimensionPixelSize(DimenIds.statusBarHeight);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            toolbar.getLayoutParams().height = getResources().getDimensionPixelSize(DimenIds.toolbarHeight) + statusBarHeight;
            toolbar.requestLayout();
        }
    }

    /**
     * Sets the toolbar up under a translucent status bar, as applyStatusBarPadding does.
     */
    public void setup() {
        applyStatusBarPadding();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setIconColor(int iconColor) {
        // SRC_ATOP keeps the icon's shape and alpha and paints it in the given colour.
        toolbar.getNavigationIcon().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    public void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
        // A newly set icon carries no tint, so the colour is resolved again from the saved
        // attributes and applied to it.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.echoToolbar, 0, 0);
        applyIconColor(getContext(), typedArray);
        typedArray.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // The inner Toolbar's own title is emptied so that only the custom title view shows text.
        toolbar.setTitle("");
    }

    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }
}
