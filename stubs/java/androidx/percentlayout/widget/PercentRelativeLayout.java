// Stand-in for androidx.percentlayout.widget.PercentRelativeLayout (androidx.percentlayout 1.0.0),
// which is not served here. A RelativeLayout whose children may give their width and height as a
// fraction of the layout's size (res-auto attributes layout_widthPercent / layout_heightPercent,
// e.g. "80%"). The app itself only casts a child's LayoutParams and sets its margins.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full spec size is used with no padding taken off, and the width and height written
        // here stay on the child after layout; the library's helper subtracts the padding and
        // restores each child's original params in onLayout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams) {
                LayoutParams percentParams = (LayoutParams) params;
                if (percentParams.widthPercent >= 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    percentParams.width = Math.round(width * percentParams.widthPercent);
                }
                if (percentParams.heightPercent >= 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    percentParams.height = Math.round(height * percentParams.heightPercent);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        float widthPercent = -1f;
        float heightPercent = -1f;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Only the width and height percents are read here; the library's percent margins and
            // aspect ratio are ignored.
            widthPercent = readPercent(attrs, "layout_widthPercent");
            heightPercent = readPercent(attrs, "layout_heightPercent");
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        private static float readPercent(AttributeSet attrs, String name) {
            String value = attrs != null ? attrs.getAttributeValue(RES_AUTO, name) : null;
            if (value == null || !value.endsWith("%")) {
                return -1f;
            }
            try {
                return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
            } catch (NumberFormatException e) {
                return -1f;
            }
        }
    }
}
