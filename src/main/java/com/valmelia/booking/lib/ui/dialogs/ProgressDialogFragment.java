/*
 * Progress dialog fragment that cannot be cancelled; it shows a message from its arguments or a
 * default text.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.valmelia.booking.ids.StringIds;

public class ProgressDialogFragment extends DialogFragment {
    /**
     * Kept public with no arguments because the fragment framework re-creates fragments through
     * such a constructor; callers use create or createWithMessage.
     */
    @Deprecated
    public ProgressDialogFragment() {}

    public static ProgressDialogFragment create() {
        return createWithMessage(null);
    }

    public static ProgressDialogFragment createWithMessage(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("arg_message", message);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Bundle.getString with a default also falls back when the stored value is null. So
        // create(), which stores null, shows the default progress message.
        dialog.setMessage(args.getString("arg_message", getString(StringIds.progressMessage)));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
