// Stand-in for antistatic.spinnerwheel.adapters.WheelViewAdapter of android-spinnerwheel, which is
// not served by any Maven registry.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);
}
