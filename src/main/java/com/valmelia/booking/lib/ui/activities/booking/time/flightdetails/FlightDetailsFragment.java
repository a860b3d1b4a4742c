/*
 * Lets the user enter a flight number, pick a departure airport from a wheel and submit, acting as
 * the view for FlightDetailsPresenter. onViewCreated binds the views and starts the presenter with
 * the stop name, flight number and date from the arguments. It also listens for the keyboard, and
 * closing the keyboard asks the presenter to load flight dates. The presenter drives the screen
 * back through the FlightDetailsView methods here. Results and dialogs go out through the host
 * FlightDetailsActivity, which each such call casts to.
 */
package com.valmelia.booking.lib.ui.activities.booking.time.flightdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.adapter.CenteredWheelAdapter;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.model.Address;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.FlightStatus;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.ButtonItem;
import com.valmelia.booking.lib.ui.view.ObservableWheelVerticalView;
import com.valmelia.booking.lib.ui.view.ProgressButton;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.util.Date;

public class FlightDetailsFragment extends BaseFragment implements FlightDetailsView {
    /**
     * Used by FlightDetailsActivity both to add the fragment and to find it again after
     * recreation.
     */
    public static final String FRAGMENT_TAG = FlightDetailsFragment.class.getName();
    private TextView errorText;
    private TextView headerLabel;
    private EditText inputField;
    private View loadingView;
    /**
     * Left package-private so FlightDetailsPresenterBinding can assign it; the MVP library sets
     * it, not this class.
     */
    FlightDetailsPresenter presenter;
    private TextView resultLabel;
    private ViewGroup resultContainer;
    private ViewGroup stateContainer;
    private ProgressButton submitButton;
    private TextView subLabel;
    /**
     * Only handed to the presenter in onViewCreated; the fragment makes no calls on it.
     */
    @Inject
    WsClient wsClient;
    private ObservableWheelVerticalView wheelView;

    /**
     * Process dialog button click.
     */
    private void onDialogButtonClicked(String confirmText, String changeText, int pressedButton) {
        // The cases match the button ids 0 and 1 given in showWarning; any other id does nothing.
        switch (pressedButton) {
            case 0:
                this.presenter.onPuChangeConfirmed(confirmText);
                return;
            case 1:
                this.presenter.onPuChangeAction(changeText);
                return;
            default:
                return;
        }
    }

    /**
     * Flight Details Fragment instance
     */
    public static FlightDetailsFragment newInstance(BookingStop bookingStop, Date date) {
        Bundle args = new Bundle();
        args.putParcelable("arg_booking_stop", bookingStop);
        args.putSerializable("arg_date", date);
        FlightDetailsFragment fragment = new FlightDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initialize ui views and listeners.
     */
    private void injectViews(View rootView) {
        this.submitButton = rootView.findViewById(ResourceIds.selectFlightButton);
        this.loadingView = rootView.findViewById(ResourceIds.flightDatesProgress);
        this.resultContainer = (ViewGroup) rootView.findViewById(ResourceIds.landingTimeWheelContainer);
        this.wheelView = (ObservableWheelVerticalView) rootView.findViewById(ResourceIds.landingTimeWheel);
        this.headerLabel = (TextView) rootView.findViewById(ResourceIds.flightHeaderLabel);
        this.subLabel = (TextView) rootView.findViewById(ResourceIds.flightSubLabel);
        this.resultLabel = (TextView) rootView.findViewById(ResourceIds.departureAirportLabel);
        this.inputField = (EditText) rootView.findViewById(ResourceIds.flightNumberInput);
        // Submit starts disabled and stays so until the presenter calls setSelectEnabled(true).
        this.submitButton.setEnabled(false);
        this.stateContainer = (ViewGroup) rootView.findViewById(ResourceIds.errorContainer);
        this.errorText = (TextView) rootView.findViewById(ResourceIds.errorText);
        RxView.clicks(this.submitButton).compose(ViewTransformers.debounceClicks()).subscribe(this::onSubmitClicked);
        // Each wheel position change is sent to the presenter as the chosen departure airport
        // index.
        this.wheelView.getCurrentItemObservable().subscribe(this::onHourSelected);
    }

    private void onSubmitClicked(Void aVoid) {
        // Sends the wheel's current index and the typed text, so the presenter gets both choices
        // in one call.
        this.presenter.onFlightSelected(this.wheelView.getCurrentItem(), this.inputField.getText().toString());
    }

    private void onHourSelected(Integer integer) {
        this.presenter.onDepartureAirportSelected(integer);
    }

    private void onKeyboardVisibilityChanged(boolean opened) {
        // 4 and 0 are View.INVISIBLE and View.VISIBLE, so the button hides while typing but keeps
        // its space. Closing the keyboard is the trigger for looking up the flight number just
        // typed.
        this.submitButton.setVisibility(opened ? 4 : 0);
        if (!opened) {
            this.presenter.loadFlightDates(this.inputField.getText().toString());
        }
    }

    @Override
    public void showFlightDetails(String flightNumber, Date landingTime, FlightStatus flightStatus, Address departureAddress, String departureAirportName, int flightDelay) {
        ((FlightDetailsActivity) getBaseActivity()).returnResult(landingTime, flightNumber, flightStatus, departureAddress, departureAirportName, flightDelay);
    }

    @Override
    public void setFlightNumber(String flightNumber) {
        this.inputField.setText(flightNumber);
        CollectionUtils.moveCursorToEnd(this.inputField);
    }

    @Override
    public void setPickerCurrentItem(int pos) {
        this.wheelView.setCurrentItem(pos);
    }

    @Override
    public void showModalError(BookingException ex) {
        // Clears the inline error and focus and disables submit before the dialog is shown over
        // the screen through the activity.
        hideError();
        clearFocus();
        setSelectEnabled(false);
        ((FlightDetailsActivity) getBaseActivity()).showDialog(MessageDialogFragment.newInstance(DialogOptions.create().setMessage(new ErrorMessageResolver().getErrorMessage(ex)), null));
    }

    @Override
    public void hideError() {
        ViewUtils.hide(this.stateContainer);
    }

    @Override
    public void setSelectEnabled(boolean enabled) {
        this.submitButton.setEnabled(enabled);
    }

    @Override
    public void showDepartureAirport(String airportName) {
        this.resultLabel.setText(airportName);
    }

    @Override
    public void hideProgress() {
        this.submitButton.setState(0);
    }

    @Override
    public void showResult(String[] result) {
        // The landing-time views are made visible before the wheel is filled with the result
        // strings. The wheel is not cyclic, so scrolling stops at the first and last entries.
        setLandingTimeVisible(true);
        this.wheelView.setViewAdapter(new CenteredWheelAdapter<>(getBaseActivity(), result, ViewIds.wheelItem));
        this.wheelView.setCyclic(false);
    }

    @Override
    public void clearFocus() {
        if (this.inputField.isFocused()) {
            this.inputField.clearFocus();
        }
    }

    @Override
    public void showWarning(String confirmText, String changeText, String message) {
        ((FlightDetailsActivity) getBaseActivity()).showDialog(MessageDialogFragment.newInstance(DialogOptions.create().setMessage(message).addButton(new ButtonItem(confirmText, 0)).addButton(new ButtonItem(changeText, 1)), pressedButton -> onDialogButtonClicked(confirmText, changeText, pressedButton)));
    }

    @Override
    public void setLandingTimeVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE. The header, wheel container, sub label and airport
        // label all follow the flag; for example, visible false sets all four to GONE.
        int headerVisibility;
        int resultVisibility = 0;
        int subVisibility = 8;
        TextView header = this.headerLabel;
        if (visible) {
            headerVisibility = 0;
        } else {
            headerVisibility = 8;
        }
        header.setVisibility(headerVisibility);
        this.resultContainer.setVisibility(visible ? 0 : 8);
        TextView sub = this.subLabel;
        if (visible) {
            subVisibility = 0;
        }
        sub.setVisibility(subVisibility);
        TextView result = this.resultLabel;
        if (!visible) {
            resultVisibility = 8;
        }
        result.setVisibility(resultVisibility);
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the event as handled; FlightDetailsActivity ignores this value and still
        // runs its default back handling.
        this.presenter.onBackClicked();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ViewIds.fragmentFlightDetails, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectViews(view);
        // newInstance must have been given a non-null booking stop, since it is dereferenced
        // below.
        BookingStop bookingStop = (BookingStop) getArguments().getParcelable("arg_booking_stop");
        // The stop's alias is preferred, and its address is used only when the alias is null.
        String stopModel = bookingStop.getAlias() != null ? bookingStop.getAlias() : bookingStop.getAddress();
        String flightNumber = bookingStop.getFlightNumber();
        // Views are bound first, so the fields exist when the presenter is initialised and may
        // call back.
        this.presenter.initialize(this.wsClient, stopModel, flightNumber, (Date) getArguments().getSerializable("arg_date"));
        // The listener is registered on the host activity, whose keyboard state drives
        // onKeyboardVisibilityChanged.
        KeyboardVisibilityEvent.setEventListener(getActivity(), this::onKeyboardVisibilityChanged);
    }

    @Override
    public void showError(BookingException ex) {
        // Shows the error inline in the error container, unlike showModalError, and disables
        // submit.
        this.errorText.setText(new ErrorMessageResolver().getErrorMessage(ex));
        ViewUtils.show(this.stateContainer);
        setSelectEnabled(false);
    }

    @Override
    public void showProgress() {
        CollectionUtils.hideKeyboard(getBaseActivity());
        this.submitButton.setState(1);
    }

    @Override
    public void hideFlightDatesProgress() {
        this.loadingView.setVisibility(8);
    }

    @Override
    public void showFlightDatesProgress() {
        // Hides the keyboard, shows the loading view, and hides the landing-time views and
        // disables submit; hideFlightDatesProgress later sets the loading view to View.GONE (8).
        CollectionUtils.hideKeyboard(getBaseActivity());
        this.loadingView.setVisibility(0);
        setLandingTimeVisible(false);
        setSelectEnabled(false);
    }
}
