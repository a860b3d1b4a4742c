package com.valmelia.booking.lib.utils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.valmelia.booking.ids.ColorIds;

/**
 * Shows the state of a form field: normal, in error, or as a link. An error colours the text (or,
 * for an input field, its underline), the icon and the divider; the divider and icon may be
 * null.
 */
public class FieldManager {

    public enum FieldState {
        NORMAL,
        ERROR,
        LINK
    }

    private final TextView field;

    private final boolean input;

    private final View icon;

    private final View divider;

    private final View extra;

    private final ColorStateList textColors;

    private final ColorStateList backgroundTint;

    private FieldState state = FieldState.NORMAL;

    private boolean placeholder;

    private FieldManager(TextView field, boolean input, View icon, View divider, View extra) {
        this.field = field;
        this.input = input;
        this.icon = icon;
        this.divider = divider;
        this.extra = extra;
        this.textColors = field.getTextColors();
        this.backgroundTint = ViewCompat.getBackgroundTintList(field);
    }

    /**
     * @param input true for a field the user types into
     */
    public static FieldManager create(TextView field, boolean input, View icon, View divider) {
        return new FieldManager(field, input, icon, divider, null);
    }

    /**
     * @param extra a further view coloured with the field, such as the dial code of a phone field
     */
    public static FieldManager create(TextView field, boolean input, View icon, View divider, View extra) {
        return new FieldManager(field, input, icon, divider, extra);
    }

    public void setState(FieldState state) {
        this.state = state;
        apply();
    }

    public void setState(FieldState state, boolean placeholder) {
        this.placeholder = placeholder;
        setState(state);
    }

    public void setError(boolean error) {
        setState(error ? FieldState.ERROR : FieldState.NORMAL);
    }

    public void setErrorVisible(boolean visible) {
        setError(visible);
    }

    /**
     * In placeholder style the field shows in its hint colour.
     */
    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
        apply();
    }

    private void apply() {
        int errorColor = ContextCompat.getColor(field.getContext(), ColorIds.icon_error);
        boolean error = state == FieldState.ERROR;

        if (input) {
            ViewCompat.setBackgroundTintList(field, error ? ColorStateList.valueOf(errorColor) : backgroundTint);
            field.setTextColor(placeholder ? field.getHintTextColors() : textColors);
        } else if (error) {
            field.setTextColor(errorColor);
        } else if (state == FieldState.LINK) {
            field.setTextColor(field.getLinkTextColors());
        } else {
            field.setTextColor(placeholder ? field.getHintTextColors() : textColors);
        }

        tint(icon, error, errorColor);
        tint(divider, error, errorColor);
        tint(extra, error, errorColor);
    }

    private static void tint(View view, boolean error, int errorColor) {
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            if (error) {
                ((ImageView) view).setColorFilter(errorColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                ((ImageView) view).clearColorFilter();
            }
        } else {
            view.setActivated(error);
        }
    }
}
