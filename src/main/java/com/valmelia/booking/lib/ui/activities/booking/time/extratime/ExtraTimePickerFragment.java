/*
 * Hosts the extra-time picker view. newInstance stores the starting minutes under "arg_minutes",
 * and onCreateView inflates the layout and sets the picker to that value. A debounced confirm
 * click then hands the picker's current value to ExtraTimePickerActivity.finishWithMinutes.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.extratime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.ui.dialogs.ExtraTimePickerView;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class ExtraTimePickerFragment extends BaseFragment {

    private ExtraTimePickerView pickerView;

    private void injectViews(View rootView) {
        pickerView = rootView.findViewById(ResourceIds.extraTimePicker);
        pickerView.setCurrentValue(getArguments().getInt("arg_minutes"));
        RxView.clicks((Button) rootView.findViewById(ResourceIds.confirmButton))
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onConfirmClicked);

    }

    private void onConfirmClicked(Void aVoid) {
        // The host must be ExtraTimePickerActivity; with any other activity the cast below throws
        // ClassCastException.
        int minutes = pickerView.getCurrentValue();
        ((ExtraTimePickerActivity)getActivity()).finishWithMinutes(minutes);
    }

    public static ExtraTimePickerFragment newInstance(int minutes) {
        Bundle args = new Bundle();
        // This key differs from the activity's "minutes" extra and must stay in step with the read
        // in injectViews.
        args.putInt("arg_minutes", minutes);
        ExtraTimePickerFragment fragment = new ExtraTimePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ViewIds.fragmentExtraTimePicker, container, false);
        injectViews(rootView);
        return rootView;
    }
}
