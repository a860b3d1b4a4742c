// Stand-in for antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter of android-spinnerwheel,
// which is not served by any Maven registry. Items are TextViews (TEXT_VIEW_ITEM_RESOURCE) or
// inflated from an item layout, with the text put in the view given by the item text resource.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;
    /**
     * Colour and size keep these defaults because this stub has no setters; the library's adapter
     * lets callers change them.
     */
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getItemResource() {
        return itemResourceId;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text != null ? text : "");
            // configureTextView runs for every item here, so inflated item layouts also get the
            // bold sans-serif face; the library configures only items it creates as plain
            // TextViews.
            configureTextView(textView);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // emptyItemResourceId is never set here, so this gives null and AbstractWheel puts a blank
        // View in its place.
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(textSize);
            view.setLines(1);
        }
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    private TextView getTextView(View view, int textResource) {
        if (view == null) {
            return null;
        }
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != NO_RESOURCE) {
            View found = view.findViewById(textResource);
            if (found instanceof TextView) {
                return (TextView) found;
            }
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }
}
