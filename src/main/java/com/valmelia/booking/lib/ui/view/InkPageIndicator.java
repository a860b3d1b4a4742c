/*
 * Shows one dot per page of a ViewPager and fills the dot of the current page. setViewPager
 * registers this view as a page-change listener, reads the page count and current page, and asks
 * for a new layout because the width depends on the count; onPageSelected later moves the
 * highlight. onMeasure and onDraw use the same row-width formula, and onDraw centres the row in
 * whatever size the parent grants. The count is read only in setViewPager.
 */
package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is filled.
 */
public class InkPageIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Unselected dots use 40 percent opacity, an alpha of 102 out of 255.
     */
    private static final float UNSELECTED_ALPHA = 0.4f;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float gap;
    private ViewPager viewPager;
    private int pageCount;
    private int currentPage;

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 8 dp dots and 12 dp gaps in pixels; at density 3 that is 24 px and 36 px.
        dotDiameter = 8 * density;
        gap = 12 * density;
        selectedPaint.setColor(Color.WHITE);
        unselectedPaint.setColor(Color.WHITE);
        unselectedPaint.setAlpha((int) (255 * UNSELECTED_ALPHA));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so it can no longer move the highlight.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // A pager with no adapter counts as zero pages, which draws no dots and measures only the
        // padding.
        pageCount = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 pages at density 1 give 3 * 8 + 2 * 12 = 48 px plus horizontal padding; the
        // max keeps a zero count from subtracting a gap.
        int width = (int) Math.ceil(pageCount * dotDiameter + Math.max(0, pageCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotDiameter) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = pageCount * dotDiameter + Math.max(0, pageCount - 1) * gap;
        // Centres the row in the full view width; padding is not applied here, so unequal left and
        // right padding does not shift the dots.
        float left = (getWidth() - rowWidth) / 2f;
        float centerY = getHeight() / 2f;
        float radius = dotDiameter / 2f;
        for (int page = 0; page < pageCount; page++) {
            // The first centre sits one radius in from left, and each next one is a diameter plus
            // a gap further on.
            float centerX = left + radius + page * (dotDiameter + gap);
            canvas.drawCircle(centerX, centerY, radius, page == currentPage ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
