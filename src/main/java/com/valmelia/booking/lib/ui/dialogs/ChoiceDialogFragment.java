/*
 * Shows three tappable views and reports a tap to a ChoiceListener as index 0, 1 or 2. newInstance
 * sets the listener, onCreateView inflates the layout and subscribes to the click streams of the
 * three views, and each handler forwards its fixed index.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;

public class ChoiceDialogFragment extends BaseDialogFragment {
    public static String dialogTag = "options_dialog";
    /**
     * Set only through newInstance or setListener and not kept in the arguments, so a fragment
     * re-created from saved state starts with it null.
     */
    private ChoiceListener listener;

    private void onFirstClicked(Void aVoid) {
        listener.onChoice(0);
    }

    private void onSecondClicked(Void aVoid) {
        listener.onChoice(1);
    }

    private void onThirdClicked(Void aVoid) {
        listener.onChoice(2);
    }

    public static ChoiceDialogFragment newInstance(ChoiceListener listener) {
        ChoiceDialogFragment f = new ChoiceDialogFragment();
        f.setListener(listener);
        return f;
    }

    private void injectViews(View view) {
        View first = view.findViewById(ResourceIds.firstOption);
        View second = view.findViewById(ResourceIds.secondOption);
        // The close view serves as the third option and reports index 2 like the others; nothing
        // here dismisses the dialog.
        View third = view.findViewById(ResourceIds.close);

        RxView.clicks(first).compose(getCompletionTransformer()).subscribe(this::onFirstClicked);
        RxView.clicks(second).compose(getCompletionTransformer()).subscribe(this::onSecondClicked);
        RxView.clicks(third).compose(getCompletionTransformer()).subscribe(this::onThirdClicked);
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ViewIds.choiceDialog, container, false);
        injectViews(view);
        return view;
    }

    public interface ChoiceListener {
        void onChoice(int choice);
    }

}
