/*
 * Message dialog built from a serialized DialogOptions: a title, a message, an optional call
 * button, custom buttons in positive and negative rows, and a close button. newInstance puts the
 * options in the arguments and sets the listener. onCreateView inflates the layout and wires the
 * close button, and onViewCreated reads the options back to fill in the text, add the buttons and
 * set visibility. Buttons report an int code to ButtonListener: -1 for close, -2 for call, and
 * otherwise the ButtonItem's own code.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.BoolIds;
import com.valmelia.booking.ids.StyleIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.ui.view.ButtonItem;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.StateButton;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class MessageDialogFragment extends BaseDialogFragment {
    private EchoToolbar toolbar;
    private TextView messageView;
    private ViewGroup positiveButtons;
    private ViewGroup negativeButtons;
    private View closeButton;
    /**
     * Not saved in the arguments, so every use is null-checked; close still dismisses the dialog
     * without it.
     */
    private ButtonListener listener;
    /**
     * True when the options ask for a call button or the exception allows one; it keeps the
     * positive row visible.
     */
    private boolean hasButtons;
    /**
     * Loaded in onViewCreated before any addButton call, and addButton applies it to each new
     * button.
     */
    private Typeface typeface;

    private void addButton(String title, ViewGroup parent, int dimen, View.OnClickListener listener) {
        StateButton button;
        // The style id passed as dimen is applied as a theme through ContextThemeWrapper, which
        // gives positive and negative buttons different looks.
        button = new StateButton(new androidx.appcompat.view.ContextThemeWrapper(getActivity(), dimen), null, 0);
        CalligraphyUtils.applyFontToTextView(button, typeface);
        button.setText(title);
        parent.addView(button);
        // The click goes to the listener parameter, which hides the field of the same name, and
        // passes the new button as the view.
        RxView.clicks(button).compose(getCompletionTransformer()).subscribe(x -> listener.onClick(button));
    }

    private String resolveMessage(String message, BookingException e) {
        // A non-blank message wins. Otherwise the text comes from the exception through
        // ErrorMessageResolver, and with neither the message is empty.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(message)) {
            return message;
        }
        return e != null ? new ErrorMessageResolver().getErrorMessage(e) : "";
    }

    private boolean isCallAvailable(BookingException e) {
        if (e == null) return false;

        // Needs the config flag and then any one of three things: the exception has codes and its
        // code is callable, its original type is callable, or its custom message is callable.
        // Because && binds tighter than ||, the codes check pairs only with isCodeCallable.
        boolean callUs = AppConfig.getInstance().getBoolean("property_call_us_for_prebooked_service_not_available", false)
                && (org.apache.commons.collections4.CollectionUtils.isNotEmpty(e.getCodes()) && BookingException.isCodeCallable(e.getCode())
                || BookingException.isTypeCallable(e.getOriginalType())
                || BookingException.isMessageCallable(e.getCustomErrorMessage()));

        return callUs;
    }

    private void onCloseClicked(Void aVoid) {
        if(listener != null) {
            listener.onClick(-1);
        }
        dismissDialog();
    }

    private void onCallClicked(View view) {
        // If the device cannot make calls, a toast is shown and the listener hears nothing;
        // otherwise the listener gets -2. Either way the dialog stays open.
        if (!CollectionUtils.canMakeCalls(view.getContext())) {
            Toast.makeText(getContext(), getString(StringIds.callUnavailable), Toast.LENGTH_SHORT).show();
        } else if (listener != null) {
            listener.onClick(-2);
        }
    }

    private void onItemClicked(ButtonItem item, View view) {
        if (listener != null) {
            listener.onClick(item.getOnClickCode());
        }
    }

    public static MessageDialogFragment newInstance(DialogOptions dialogOptions, ButtonListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("arg_options", dialogOptions);
        MessageDialogFragment f = new MessageDialogFragment();
        f.setArguments(args);
        f.setListener(listener);
        return f;
    }

    private void injectViews(View view) {
        toolbar = (EchoToolbar) view.findViewById(ResourceIds.toolbar);
        messageView = (TextView) view.findViewById(ResourceIds.message);
        positiveButtons = (ViewGroup) view.findViewById(ResourceIds.positiveButtons);
        negativeButtons = (ViewGroup) view.findViewById(ResourceIds.negativeButtons);
        closeButton = view.findViewById(ResourceIds.close);
        RxView.clicks(closeButton).compose(ViewTransformers.clickTransformer()).subscribe(this::onCloseClicked);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ViewIds.messageDialog, container, false);
        injectViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments exist only on instances made by newInstance.
        DialogOptions dialogOptions = (DialogOptions)getArguments().getSerializable("arg_options");
        BookingException e = dialogOptions.getException();
        messageView.setText(resolveMessage(dialogOptions.getMessage(), e));
        typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/realist_semilight.otf");
        hasButtons = dialogOptions.isCallButtonVisible() || isCallAvailable(e);
        // The call button also needs the callButtonEnabled resource flag. When that flag is off,
        // the positive row can still show because of hasButtons.
        if(hasButtons && getResources().getBoolean(BoolIds.callButtonEnabled)) {
            addButton(getString(StringIds.call), positiveButtons, StyleIds.DialogButtonPositive, this::onCallClicked);
        }
        for (ButtonItem buttonItem : dialogOptions.getButtons()) {
            // getPositive chooses both the row and the button style.
            addButton(buttonItem.getText(), buttonItem.getPositive() ? positiveButtons : negativeButtons,
                    buttonItem.getPositive() ? StyleIds.DialogButtonPositive : StyleIds.DialogButtonNegative,
                    view1 -> onItemClicked(buttonItem, view1));
        }

        // INVISIBLE, unlike GONE, keeps the close button's space in the layout.
        closeButton.setVisibility(dialogOptions.getCloseButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        positiveButtons.setVisibility(positiveButtons.getChildCount() > 0 || hasButtons ? View.VISIBLE : View.GONE);
        negativeButtons.setVisibility(negativeButtons.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        toolbar.setTitle(dialogOptions.getTitle());
        toolbar.hideNavigationIcon();
    }

    public interface ButtonListener {
        void onClick(int code);
    }
}
