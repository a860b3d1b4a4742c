// Stand-in for antistatic.spinnerwheel.WheelVerticalView of android-spinnerwheel, which is not
// served by any Maven registry: the concrete wheel that layouts name (see AbstractWheel).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
