/*
 * Draws an indeterminate progress animation by handing the drawing to an EchoProgressDrawable. The
 * drawable is built from the styled stroke width and colours and kept centred in a square area of
 * the view. Its redraw requests reach this view because the view is set as its callback and
 * accepts it in verifyDrawable.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.valmelia.booking.ids.StyleableIds;

public class EchoProgressBar extends View {
    private EchoProgressDrawable indeterminateDrawable;
    private int backgroundColor;
    private float strokeWidth;
    private int foregroundColor;

    public EchoProgressBar(Context context, AttributeSet attrs){
        super(context, attrs);

        applyAttributes(attrs, 0);
    }

    public void applyAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.echoProgressBar, defStyle, 0);

        // Defaults apply when an attribute is absent: a stroke of 12 px and fixed foreground and
        // background colours.
        strokeWidth = a.getDimensionPixelSize(StyleableIds.echoProgressBarStrokeWidth, 12);
        foregroundColor = a.getColor(StyleableIds.echoProgressBarForegroundColor, 0xffffffff);
        backgroundColor = a.getColor(StyleableIds.echoProgressBarBackgroundColor, 0x19ffffff);

        a.recycle();

        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres a square whose side equals the height. For a 300×100 view, sidePadding is 100
        // and the bounds run from 100 to 200.
        int sidePadding = (getWidth() - getHeight()) / 2;
        // the drawable is created on the first pass, once the view knows its size
        if(indeterminateDrawable == null){
            indeterminateDrawable = new EchoProgressDrawable(foregroundColor, strokeWidth, backgroundColor);
            indeterminateDrawable.setBounds(sidePadding, 0, getWidth() - sidePadding, getHeight());
            indeterminateDrawable.setCallback(this);
            // The first pass only creates and starts the drawable. Drawing begins on later passes,
            // which the drawable triggers through its callback.
            indeterminateDrawable.start();
        } else {
            indeterminateDrawable.setBounds(sidePadding, 0, getWidth() - sidePadding, getHeight());
            indeterminateDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indeterminateDrawable || super.verifyDrawable(who);
    }
}
