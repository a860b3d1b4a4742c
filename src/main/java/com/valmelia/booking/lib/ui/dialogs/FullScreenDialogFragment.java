package com.valmelia.booking.lib.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The message dialog laid over the whole screen: same options (title, message or error, buttons)
 * and button listener as MessageDialogFragment, with a root that fills its container.
 */
public class FullScreenDialogFragment extends MessageDialogFragment {

    public interface ButtonListener extends MessageDialogFragment.ButtonListener {
    }

    public static FullScreenDialogFragment newInstance(DialogOptions dialogOptions, ButtonListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("arg_options", dialogOptions);
        FullScreenDialogFragment f = new FullScreenDialogFragment();
        f.setArguments(args);
        f.setListener(listener);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setClickable(true);
        return view;
    }
}
