/*
 * Records each call the presenter makes on the booking details screen as a command object, so
 * views attached now get the call at once and views attached later get it again when the queue is
 * replayed. Each interface method builds a command holding its arguments and passes it to the
 * command queue through beforeApply. It then forwards the call to every attached view and finally
 * calls afterApply. Every command uses AddToEndStrategy, so the queue only grows and a replay
 * repeats the calls in the order they were made. The methods share only the inherited mViews set
 * and mViewCommands queue, and getCurrentAnchorView is the one method that queries a view and
 * records nothing.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingStop;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Extends MvpViewState typed to BookingDetailsView and also implements BookingDetailsView, so a
 * presenter can hold this object as its view while it fans each call out to the real views it
 * wraps.
 */
public class BookingDetailsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<BookingDetailsView> implements BookingDetailsView {

    /**
     * Forwards the chosen BookingStop set and records it. The command stores the set by reference,
     * so if the caller changes the set afterwards, a later replay delivers the changed contents.
     */
    @Override
    public void setSelectedReferences(Set<BookingStop> extraReferences) {
        // The command is built first because the queue keeps this very object and later calls its
        // apply method to repeat the call on a newly attached view.
        SetSelectedReferencesCommand command = new SetSelectedReferencesCommand(extraReferences);
        // Recording comes before the view check, so the call is kept even when no view is
        // attached. AddToEndStrategy appends the command to the end of the queue here.
        this.mViewCommands.beforeApply(command);
        // With no attached view the method returns here: the command waits in the queue for the
        // next attach, and afterApply is never reached.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // mViews is walked with a raw Iterator, so each element needs the cast below. Every
        // attached view receives the same set instance.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSelectedReferences(extraReferences);
        }
        // afterApply runs only after all attached views have received the call. For
        // AddToEndStrategy it leaves the queue as it is, so the command stays queued for every
        // later replay.
        this.mViewCommands.afterApply(command);
    }

    /**
     * Takes a CharSequence rather than a String, so styled text reaches the views and the command
     * as the same object, and a replay hands that object back unchanged.
     */
    @Override
    public void setPayNote(CharSequence formattedHint) {
        SetPayNoteCommand command = new SetPayNoteCommand(formattedHint);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPayNote(formattedHint);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Same record-then-forward flow for the discount label. Example: with no view attached,
     * setDiscountText("A") then setDiscountText("B") leaves two queued commands, and a newly
     * attached view is given A and then B, ending on B.
     */
    @Override
    public void setDiscountText(String text) {
        SetDiscountTextCommand command = new SetDiscountTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setDiscountText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records and forwards the contact string. Neither this method nor its command checks the
     * argument, so a null is queued and delivered as is.
     */
    @Override
    public void setContact(String contact) {
        SetContactCommand command = new SetContactCommand(contact);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setContact(contact);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * A boolean toggle is queued like any other call, so the queue holds every value ever sent,
     * not just the latest. The replay order decides the state the view ends in.
     */
    @Override
    public void setBottomVisible(boolean enabled) {
        SetBottomVisibleCommand command = new SetBottomVisibleCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setBottomVisible(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the checkout label and forwards it to each attached view. Repeated calls add
     * separate entries, and the last one replayed sets the final text.
     */
    @Override
    public void setCheckoutText(String text) {
        SetCheckoutTextCommand command = new SetCheckoutTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCheckoutText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the summary visibility flag and then passes it to each attached view. The flag is not
     * compared with earlier values, so sending the same value twice adds two entries.
     */
    @Override
    public void setSummaryVisible(boolean visible) {
        SetSummaryVisibleCommand command = new SetSummaryVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSummaryVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards the payment method string unchanged to every view and stores it in a
     * SetPaymentMethodCommand for replay.
     */
    @Override
    public void setPaymentMethod(String paymentMethod) {
        SetPaymentMethodCommand command = new SetPaymentMethodCommand(paymentMethod);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPaymentMethod(paymentMethod);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the notes text and delivers it to attached views. Whether the notes container is
     * shown is a separate call, setNotesContainerVisible, with its own queue entry.
     */
    @Override
    public void setNotes(String notes) {
        SetNotesCommand command = new SetNotesCommand(notes);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setNotes(notes);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Takes the parameter named rating and hands it unchanged both to setReviewText on each view
     * and to the command's rating field.
     */
    @Override
    public void setReviewText(String rating) {
        SetReviewTextCommand command = new SetReviewTextCommand(rating);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setReviewText(rating);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The LatLng list is kept by reference, so a replay draws whatever the list holds at that
     * moment. A later clearRoute call is queued after this one, so a replay draws the route first
     * and then clears it, in call order.
     */
    @Override
    public void showRoutePoints(List<LatLng> points) {
        ShowRoutePointsCommand command = new ShowRoutePointsCommand(points);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showRoutePoints(points);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the toolbar title and forwards it. A view attached later gets every title ever set,
     * in order, ending on the most recent.
     */
    @Override
    public void setToolbarTitle(String title) {
        SetToolbarTitleCommand command = new SetToolbarTitleCommand(title);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setToolbarTitle(title);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The two ints are stored and delivered in the order start, end, and no range check happens
     * here. Example: setTermsLink(10, 25) is replayed to a new view as setTermsLink(10, 25).
     */
    @Override
    public void setTermsLink(int start, int end) {
        SetTermsLinkCommand command = new SetTermsLinkCommand(start, end);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTermsLink(start, end);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues whether the time input is enabled and forwards the flag to each view.
     */
    @Override
    public void setTimeEnabled(boolean enabled) {
        SetTimeEnabledCommand command = new SetTimeEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTimeEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the pickup label and forwards it. The pickup icon, highlight and error state are set
     * by separate calls, each with its own queue entry.
     */
    @Override
    public void setPickupText(String text) {
        SetPickupTextCommand command = new SetPickupTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Both arguments go into one command, so on replay the text and the isVoucher flag always
     * arrive together and never out of step.
     */
    @Override
    public void setPromoTitle(String text, boolean isVoucher) {
        SetPromoTitleCommand command = new SetPromoTitleCommand(text, isVoucher);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPromoTitle(text, isVoucher);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the extra info visibility flag and passes it to each attached view.
     */
    @Override
    public void setExtraInfoVisible(boolean enabled) {
        SetExtraInfoVisibleCommand command = new SetExtraInfoVisibleCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setExtraInfoVisible(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The int argument is stored and replayed exactly as given. No lookup or check of it is done
     * at this level.
     */
    @Override
    public void setPromoIcon(int res) {
        SetPromoIconCommand command = new SetPromoIconCommand(res);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPromoIcon(res);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the booker section visibility and forwards it to each view.
     */
    @Override
    public void setBookerVisible(boolean enabled) {
        SetBookerVisibleCommand command = new SetBookerVisibleCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setBookerVisible(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Example of replay order: with no view attached, setConfirmEnabled(true) then
     * setConfirmEnabled(false) queues both, so a newly attached view is enabled and then disabled,
     * ending disabled.
     */
    @Override
    public void setConfirmEnabled(boolean enabled) {
        SetConfirmEnabledCommand command = new SetConfirmEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setConfirmEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the BookingException object itself, so the queue keeps it referenced, and a view
     * attached later is shown the same exception during replay.
     */
    @Override
    public void showErrorInTitle(BookingException e) {
        ShowErrorInTitleCommand command = new ShowErrorInTitleCommand(e);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showErrorInTitle(e);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * A call with no arguments; its command carries no data, and each call adds one more identical
     * queue entry.
     */
    @Override
    public void setPickupLinkState() {
        SetPickupLinkStateCommand command = new SetPickupLinkStateCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupLinkState();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the fare note text. Its visibility is controlled separately by setFareNoteVisible,
     * and the two entries replay in the order they were called.
     */
    @Override
    public void setFareNote(String text) {
        SetFareNoteCommand command = new SetFareNoteCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setFareNote(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the voucher visibility flag and forwards it to every attached view.
     */
    @Override
    public void setVoucherVisible(boolean visible) {
        SetVoucherVisibleCommand command = new SetVoucherVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setVoucherVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the flight text and forwards it. The related setFlightAltVisible call is queued
     * independently.
     */
    @Override
    public void setFlightText(String text) {
        SetFlightTextCommand command = new SetFlightTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setFlightText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the checkbox enabled flag under the parameter name checkboxEnabled and passes it to
     * each view.
     */
    @Override
    public void setCheckboxEnabled(boolean checkboxEnabled) {
        SetCheckboxEnabledCommand command = new SetCheckboxEnabledCommand(checkboxEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCheckboxEnabled(checkboxEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Stores the int as given and forwards it. Example: setPickupIcon(r) followed by
     * setPromoIcon(r) creates two different commands, one per view method.
     */
    @Override
    public void setPickupIcon(int res) {
        SetPickupIconCommand command = new SetPickupIconCommand(res);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupIcon(res);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * A query rather than a command: nothing is queued. It returns null when no view is attached,
     * and with several views it returns the answer of whichever view the set's iterator yields
     * first, so callers must handle null.
     */
    @Override
    public View getCurrentAnchorView() {
        if (this.mViews == null || this.mViews.isEmpty()) {
            return null;
        }
        return ((BookingDetailsView) this.mViews.iterator().next()).getCurrentAnchorView();
    }

    /**
     * Queues the rating visibility flag and forwards it to each attached view.
     */
    @Override
    public void setRatingVisible(boolean visible) {
        SetRatingVisibleCommand command = new SetRatingVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRatingVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * A command with no arguments. Because AddToEndStrategy keeps earlier showRoutePoints entries
     * as well, on replay the clear only takes effect by running after them in the queue.
     */
    @Override
    public void clearRoute() {
        ClearRouteCommand command = new ClearRouteCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.clearRoute();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the passenger phone text. Its visibility is a separate call,
     * setPassengerPhoneVisible.
     */
    @Override
    public void setPassengerPhone(String text) {
        SetPassengerPhoneCommand command = new SetPassengerPhoneCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPassengerPhone(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues whether the pickup field is highlighted and forwards the flag to every view.
     */
    @Override
    public void setPickupHighlighted(boolean enabled) {
        SetPickupHighlightedCommand command = new SetPickupHighlightedCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupHighlighted(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The terms text and the link range from setTermsLink are separate queue entries, so a replay
     * applies them in the order the two methods were called.
     */
    @Override
    public void setTermsText(String text) {
        SetTermsTextCommand command = new SetTermsTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTermsText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * A one-off notice recorded like a setter. Under AddToEndStrategy it stays queued, so a view
     * attached later also receives it during replay.
     */
    @Override
    public void showPaymentMethodMissing() {
        ShowPaymentMethodMissingCommand command = new ShowPaymentMethodMissingCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPaymentMethodMissing();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues a data-free command, so each call adds one entry, and a newly attached view receives
     * showStopErrors once per call made.
     */
    @Override
    public void showStopErrors() {
        ShowStopErrorsCommand command = new ShowStopErrorsCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showStopErrors();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards the parameter named label to setSecondaryText on each view and stores it in the
     * command's label field.
     */
    @Override
    public void setSecondaryText(String label) {
        SetSecondaryTextCommand command = new SetSecondaryTextCommand(label);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSecondaryText(label);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Passes its boolean, named flightNumberEnabled, to setTermsVisible on each view and stores it
     * under that same name in the command.
     */
    @Override
    public void setTermsVisible(boolean flightNumberEnabled) {
        SetTermsVisibleCommand command = new SetTermsVisibleCommand(flightNumberEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTermsVisible(flightNumberEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues a data-free time error notice. Example: three calls queue three entries, and a view
     * attached afterwards gets showTimeError three times.
     */
    @Override
    public void showTimeError() {
        ShowTimeErrorCommand command = new ShowTimeErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showTimeError();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the flag for the alternative flight field's visibility and forwards it.
     */
    @Override
    public void setFlightAltVisible(boolean visible) {
        SetFlightAltVisibleCommand command = new SetFlightAltVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setFlightAltVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the unavailable error notice, which stays in the queue and is repeated to views
     * attached later.
     */
    @Override
    public void showUnavailableError() {
        ShowUnavailableErrorCommand command = new ShowUnavailableErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showUnavailableError();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the passenger phone visibility flag and passes it to each attached view.
     */
    @Override
    public void setPassengerPhoneVisible(boolean visible) {
        SetPassengerPhoneVisibleCommand command = new SetPassengerPhoneVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPassengerPhoneVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards the parameter named note to showFullScreenText and stores it in the command, so a
     * replay shows the same text again.
     */
    @Override
    public void showFullScreenText(String note) {
        ShowFullScreenTextCommand command = new ShowFullScreenTextCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showFullScreenText(note);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Paired with clearPickupError, and both are queued. Example: showPickupError then
     * clearPickupError replays as show followed by clear, so a newly attached view ends with no
     * pickup error.
     */
    @Override
    public void showPickupError() {
        ShowPickupErrorCommand command = new ShowPickupErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPickupError();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the visibility flag for tagged views and forwards it to each attached view.
     */
    @Override
    public void setTaggedViewsVisible(boolean visible) {
        SetTaggedViewsVisibleCommand command = new SetTaggedViewsVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTaggedViewsVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the loyalty visibility flag. setLoyaltyPanelVisible is a different method and gets
     * its own queue entry.
     */
    @Override
    public void setLoyaltyVisible(boolean visible) {
        SetLoyaltyVisibleCommand command = new SetLoyaltyVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setLoyaltyVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the passenger name text and forwards it to every attached view.
     */
    @Override
    public void setPassengerName(String text) {
        SetPassengerNameCommand command = new SetPassengerNameCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPassengerName(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues whether the promo icon is visible. The icon value itself comes from setPromoIcon, a
     * separate queue entry.
     */
    @Override
    public void setPromoIconVisible(boolean visible) {
        SetPromoIconVisibleCommand command = new SetPromoIconVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPromoIconVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the notes container visibility flag and forwards it to each view.
     */
    @Override
    public void setNotesContainerVisible(boolean visible) {
        SetNotesContainerVisibleCommand command = new SetNotesContainerVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setNotesContainerVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records whether editing is enabled and passes the flag to each attached view.
     */
    @Override
    public void setEditingEnabled(boolean enabled) {
        SetEditingEnabledCommand command = new SetEditingEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setEditingEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the price detail text and forwards it unchanged to every view.
     */
    @Override
    public void setPriceDetailText(String text) {
        SetPriceDetailTextCommand command = new SetPriceDetailTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPriceDetailText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * A data-free command that undoes showPickupError on the view side; its effect on replay
     * depends on it being queued after any showPickupError entry.
     */
    @Override
    public void clearPickupError() {
        ClearPickupErrorCommand command = new ClearPickupErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.clearPickupError();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the invalid data error notice so views attached later receive it again during replay.
     */
    @Override
    public void showInvalidDataError() {
        ShowInvalidDataErrorCommand command = new ShowInvalidDataErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showInvalidDataError();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the fare note visibility flag, kept separate from the text set by setFareNote.
     */
    @Override
    public void setFareNoteVisible(boolean visible) {
        SetFareNoteVisibleCommand command = new SetFareNoteVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setFareNoteVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the passenger section visibility flag, named enabled here, and forwards it to each
     * view.
     */
    @Override
    public void setPassengerVisible(boolean enabled) {
        SetPassengerVisibleCommand command = new SetPassengerVisibleCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPassengerVisible(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the addresses visibility flag, named enabled, and forwards it to every attached view.
     */
    @Override
    public void setAddressesVisible(boolean enabled) {
        SetAddressesVisibleCommand command = new SetAddressesVisibleCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setAddressesVisible(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the pay note visibility flag. The note content is set by setPayNote and is queued on
     * its own.
     */
    @Override
    public void setPayNoteVisible(boolean enabled) {
        SetPayNoteVisibleCommand command = new SetPayNoteVisibleCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPayNoteVisible(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the loyalty panel visibility flag, which is separate from setLoyaltyVisible.
     */
    @Override
    public void setLoyaltyPanelVisible(boolean visible) {
        SetLoyaltyPanelVisibleCommand command = new SetLoyaltyPanelVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setLoyaltyPanelVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the checkout visibility flag. The checkout label comes from setCheckoutText.
     */
    @Override
    public void setCheckoutVisible(boolean visible) {
        SetCheckoutVisibleCommand command = new SetCheckoutVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCheckoutVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the trip summary visibility flag under the name enabled. It is a different method
     * from setSummaryVisible.
     */
    @Override
    public void setTripSummaryVisible(boolean enabled) {
        SetTripSummaryVisibleCommand command = new SetTripSummaryVisibleCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTripSummaryVisible(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the promo code text and forwards it. This is the last delegating method, and it
     * follows the same record, forward and afterApply order as all the others.
     */
    @Override
    public void setPromoCode(String text) {
        SetPromoCodeCommand command = new SetPromoCodeCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPromoCode(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queued form of setSelectedReferences. It holds the set passed at call time and calls the
     * same view method with it whenever the queue is applied to a view. It is an inner, non-static
     * class, so each instance also refers to the enclosing view state.
     */
    public class SetSelectedReferencesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        /**
         * Public and final: the reference cannot be reassigned after construction, but the set's
         * contents can still change.
         */
        public final Set<BookingStop> extraReferences;

        SetSelectedReferencesCommand(Set<BookingStop> extraReferences) {
            // The first argument is the command's tag, here the interface method's name; the
            // second selects AddToEndStrategy, which appends every new command to the queue.
            super("setSelectedReferences", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.extraReferences = extraReferences;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSelectedReferences(this.extraReferences);
        }
    }

    /**
     * Replays setPayNote with the same CharSequence object, so any styling on it is kept.
     */
    public class SetPayNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final CharSequence formattedHint;

        SetPayNoteCommand(CharSequence formattedHint) {
            super("setPayNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.formattedHint = formattedHint;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPayNote(this.formattedHint);
        }
    }

    /**
     * Queued discount text; each instance replays one setDiscountText call with its stored string.
     */
    public class SetDiscountTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetDiscountTextCommand(String text) {
            super("setDiscountText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setDiscountText(this.text);
        }
    }

    /**
     * Stores the contact string in the public field contact and repeats setContact with it on
     * replay.
     */
    public class SetContactCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String contact;

        SetContactCommand(String contact) {
            super("setContact", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.contact = contact;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setContact(this.contact);
        }
    }

    /**
     * Keeps one boolean, named enabled, and replays setBottomVisible with it.
     */
    public class SetBottomVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetBottomVisibleCommand(boolean enabled) {
            super("setBottomVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setBottomVisible(this.enabled);
        }
    }

    /**
     * Queued checkout label, replayed through setCheckoutText.
     */
    public class SetCheckoutTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetCheckoutTextCommand(String text) {
            super("setCheckoutText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCheckoutText(this.text);
        }
    }

    /**
     * Holds one summary visibility value, named visible, for replay.
     */
    public class SetSummaryVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetSummaryVisibleCommand(boolean visible) {
            super("setSummaryVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSummaryVisible(this.visible);
        }
    }

    /**
     * Queued payment method string; apply sends it back through setPaymentMethod unchanged.
     */
    public class SetPaymentMethodCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String paymentMethod;

        SetPaymentMethodCommand(String paymentMethod) {
            super("setPaymentMethod", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.paymentMethod = paymentMethod;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPaymentMethod(this.paymentMethod);
        }
    }

    /**
     * Stores the notes text and repeats setNotes with it during replay.
     */
    public class SetNotesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String notes;

        SetNotesCommand(String notes) {
            super("setNotes", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.notes = notes;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setNotes(this.notes);
        }
    }

    /**
     * Keeps the value under the field name rating and passes it to setReviewText on replay.
     */
    public class SetReviewTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String rating;

        SetReviewTextCommand(String rating) {
            super("setReviewText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setReviewText(this.rating);
        }
    }

    /**
     * Holds the same List of LatLng the caller passed; apply hands that list back, including any
     * later changes to its contents.
     */
    public class ShowRoutePointsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final List<LatLng> points;

        ShowRoutePointsCommand(List<LatLng> points) {
            super("showRoutePoints", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.points = points;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showRoutePoints(this.points);
        }
    }

    /**
     * Queued toolbar title; each replayed instance sets the title once, in queue order.
     */
    public class SetToolbarTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String title;

        SetToolbarTitleCommand(String title) {
            super("setToolbarTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setToolbarTitle(this.title);
        }
    }

    /**
     * Keeps both ints and passes them back in the order start, end. Swapping them here would swap
     * them on every replay.
     */
    public class SetTermsLinkCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int start;
        public final int end;

        SetTermsLinkCommand(int start, int end) {
            super("setTermsLink", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.start = start;
            this.end = end;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTermsLink(this.start, this.end);
        }
    }

    /**
     * Stores the time enabled flag and replays setTimeEnabled with it.
     */
    public class SetTimeEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetTimeEnabledCommand(boolean enabled) {
            super("setTimeEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTimeEnabled(this.enabled);
        }
    }

    /**
     * Queued pickup label, replayed through setPickupText.
     */
    public class SetPickupTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetPickupTextCommand(String text) {
            super("setPickupText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupText(this.text);
        }
    }

    /**
     * Carries the text and the isVoucher flag together, so apply always sends the pair exactly as
     * it was given.
     */
    public class SetPromoTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;
        public final boolean isVoucher;

        SetPromoTitleCommand(String text, boolean isVoucher) {
            super("setPromoTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
            this.isVoucher = isVoucher;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPromoTitle(this.text, this.isVoucher);
        }
    }

    /**
     * Keeps the extra info visibility flag, named enabled, for replay.
     */
    public class SetExtraInfoVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetExtraInfoVisibleCommand(boolean enabled) {
            super("setExtraInfoVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setExtraInfoVisible(this.enabled);
        }
    }

    /**
     * Stores the int exactly as given and repeats setPromoIcon with it.
     */
    public class SetPromoIconCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int res;

        SetPromoIconCommand(int res) {
            super("setPromoIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.res = res;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPromoIcon(this.res);
        }
    }

    /**
     * Holds the booker visibility flag and replays it through setBookerVisible.
     */
    public class SetBookerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetBookerVisibleCommand(boolean enabled) {
            super("setBookerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setBookerVisible(this.enabled);
        }
    }

    /**
     * Queued confirm enabled flag; with AddToEndStrategy every instance stays queued, so the last
     * one decides the replayed state.
     */
    public class SetConfirmEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetConfirmEnabledCommand(boolean enabled) {
            super("setConfirmEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setConfirmEnabled(this.enabled);
        }
    }

    /**
     * Holds the BookingException object; apply shows that same exception again on each view it is
     * applied to.
     */
    public class ShowErrorInTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final BookingException e;

        ShowErrorInTitleCommand(BookingException e) {
            super("showErrorInTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showErrorInTitle(this.e);
        }
    }

    /**
     * Has no fields; every instance replays the same no-argument call.
     */
    public class SetPickupLinkStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        SetPickupLinkStateCommand() {
            super("setPickupLinkState", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupLinkState();
        }
    }

    /**
     * Queued fare note text, replayed through setFareNote.
     */
    public class SetFareNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetFareNoteCommand(String text) {
            super("setFareNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setFareNote(this.text);
        }
    }

    /**
     * Stores the voucher visibility flag and repeats setVoucherVisible with it.
     */
    public class SetVoucherVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetVoucherVisibleCommand(boolean visible) {
            super("setVoucherVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setVoucherVisible(this.visible);
        }
    }

    /**
     * Queued flight text; apply passes the stored string unchanged.
     */
    public class SetFlightTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetFlightTextCommand(String text) {
            super("setFlightText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setFlightText(this.text);
        }
    }

    /**
     * Keeps the flag under the name checkboxEnabled and replays setCheckboxEnabled with it.
     */
    public class SetCheckboxEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean checkboxEnabled;

        SetCheckboxEnabledCommand(boolean checkboxEnabled) {
            super("setCheckboxEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.checkboxEnabled = checkboxEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCheckboxEnabled(this.checkboxEnabled);
        }
    }

    /**
     * Stores the int as given and repeats setPickupIcon with it on replay.
     */
    public class SetPickupIconCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int res;

        SetPickupIconCommand(int res) {
            super("setPickupIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.res = res;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupIcon(this.res);
        }
    }

    /**
     * Holds the rating visibility flag for replay.
     */
    public class SetRatingVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetRatingVisibleCommand(boolean visible) {
            super("setRatingVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRatingVisible(this.visible);
        }
    }

    /**
     * Carries no data; its place in the queue relative to any ShowRoutePointsCommand decides
     * whether a replayed route ends up cleared.
     */
    public class ClearRouteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ClearRouteCommand() {
            super("clearRoute", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.clearRoute();
        }
    }

    /**
     * Queued passenger phone text, replayed through setPassengerPhone.
     */
    public class SetPassengerPhoneCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetPassengerPhoneCommand(String text) {
            super("setPassengerPhone", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPassengerPhone(this.text);
        }
    }

    /**
     * Stores the pickup highlight flag, named enabled, and repeats setPickupHighlighted with it.
     */
    public class SetPickupHighlightedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetPickupHighlightedCommand(boolean enabled) {
            super("setPickupHighlighted", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupHighlighted(this.enabled);
        }
    }

    /**
     * Queued terms text; replayed independently of any SetTermsLinkCommand, in queue order.
     */
    public class SetTermsTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetTermsTextCommand(String text) {
            super("setTermsText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTermsText(this.text);
        }
    }

    /**
     * No fields; each queued instance repeats the payment method missing notice on replay.
     */
    public class ShowPaymentMethodMissingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowPaymentMethodMissingCommand() {
            super("showPaymentMethodMissing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPaymentMethodMissing();
        }
    }

    /**
     * No fields; n queued instances mean n showStopErrors calls on a newly attached view.
     */
    public class ShowStopErrorsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowStopErrorsCommand() {
            super("showStopErrors", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showStopErrors();
        }
    }

    /**
     * Keeps the value in the field label and passes it to setSecondaryText.
     */
    public class SetSecondaryTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String label;

        SetSecondaryTextCommand(String label) {
            super("setSecondaryText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.label = label;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSecondaryText(this.label);
        }
    }

    /**
     * Stores the flag under the name flightNumberEnabled and passes it to setTermsVisible on
     * replay.
     */
    public class SetTermsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean flightNumberEnabled;

        SetTermsVisibleCommand(boolean flightNumberEnabled) {
            super("setTermsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.flightNumberEnabled = flightNumberEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTermsVisible(this.flightNumberEnabled);
        }
    }

    /**
     * No fields; repeats showTimeError once per queued instance.
     */
    public class ShowTimeErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowTimeErrorCommand() {
            super("showTimeError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showTimeError();
        }
    }

    /**
     * Holds the flag for the alternative flight field's visibility and replays it.
     */
    public class SetFlightAltVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetFlightAltVisibleCommand(boolean visible) {
            super("setFlightAltVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setFlightAltVisible(this.visible);
        }
    }

    /**
     * No fields; each queued instance repeats showUnavailableError.
     */
    public class ShowUnavailableErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowUnavailableErrorCommand() {
            super("showUnavailableError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showUnavailableError();
        }
    }

    /**
     * Stores the passenger phone visibility flag for replay.
     */
    public class SetPassengerPhoneVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPassengerPhoneVisibleCommand(boolean visible) {
            super("setPassengerPhoneVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPassengerPhoneVisible(this.visible);
        }
    }

    /**
     * Keeps the text in the field note and shows it again through showFullScreenText on replay.
     */
    public class ShowFullScreenTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String note;

        ShowFullScreenTextCommand(String note) {
            super("showFullScreenText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showFullScreenText(this.note);
        }
    }

    /**
     * No fields; its effect on replay is undone only by a ClearPickupErrorCommand queued after it.
     */
    public class ShowPickupErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowPickupErrorCommand() {
            super("showPickupError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPickupError();
        }
    }

    /**
     * Holds the visibility flag for tagged views and replays it.
     */
    public class SetTaggedViewsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetTaggedViewsVisibleCommand(boolean visible) {
            super("setTaggedViewsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTaggedViewsVisible(this.visible);
        }
    }

    /**
     * Stores the loyalty visibility flag and repeats setLoyaltyVisible with it.
     */
    public class SetLoyaltyVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetLoyaltyVisibleCommand(boolean visible) {
            super("setLoyaltyVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setLoyaltyVisible(this.visible);
        }
    }

    /**
     * Queued passenger name text, replayed through setPassengerName.
     */
    public class SetPassengerNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetPassengerNameCommand(String text) {
            super("setPassengerName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPassengerName(this.text);
        }
    }

    /**
     * Holds the promo icon visibility flag for replay.
     */
    public class SetPromoIconVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPromoIconVisibleCommand(boolean visible) {
            super("setPromoIconVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPromoIconVisible(this.visible);
        }
    }

    /**
     * Stores the notes container visibility flag and repeats setNotesContainerVisible with it.
     */
    public class SetNotesContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetNotesContainerVisibleCommand(boolean visible) {
            super("setNotesContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setNotesContainerVisible(this.visible);
        }
    }

    /**
     * Keeps the editing enabled flag and replays it through setEditingEnabled.
     */
    public class SetEditingEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetEditingEnabledCommand(boolean enabled) {
            super("setEditingEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setEditingEnabled(this.enabled);
        }
    }

    /**
     * Queued price detail text; apply passes the stored string unchanged.
     */
    public class SetPriceDetailTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetPriceDetailTextCommand(String text) {
            super("setPriceDetailText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPriceDetailText(this.text);
        }
    }

    /**
     * No fields; replays clearPickupError, which matters only where it follows a queued
     * ShowPickupErrorCommand.
     */
    public class ClearPickupErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ClearPickupErrorCommand() {
            super("clearPickupError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.clearPickupError();
        }
    }

    /**
     * No fields; each queued instance repeats showInvalidDataError on replay.
     */
    public class ShowInvalidDataErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowInvalidDataErrorCommand() {
            super("showInvalidDataError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showInvalidDataError();
        }
    }

    /**
     * Stores the fare note visibility flag for replay.
     */
    public class SetFareNoteVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetFareNoteVisibleCommand(boolean visible) {
            super("setFareNoteVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setFareNoteVisible(this.visible);
        }
    }

    /**
     * Keeps the passenger visibility flag, named enabled, and replays setPassengerVisible with it.
     */
    public class SetPassengerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetPassengerVisibleCommand(boolean enabled) {
            super("setPassengerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPassengerVisible(this.enabled);
        }
    }

    /**
     * Holds the addresses visibility flag, named enabled, for replay.
     */
    public class SetAddressesVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetAddressesVisibleCommand(boolean enabled) {
            super("setAddressesVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setAddressesVisible(this.enabled);
        }
    }

    /**
     * Stores the pay note visibility flag and repeats setPayNoteVisible with it.
     */
    public class SetPayNoteVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetPayNoteVisibleCommand(boolean enabled) {
            super("setPayNoteVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPayNoteVisible(this.enabled);
        }
    }

    /**
     * Holds the loyalty panel visibility flag and replays it through setLoyaltyPanelVisible.
     */
    public class SetLoyaltyPanelVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetLoyaltyPanelVisibleCommand(boolean visible) {
            super("setLoyaltyPanelVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setLoyaltyPanelVisible(this.visible);
        }
    }

    /**
     * Stores the checkout visibility flag for replay.
     */
    public class SetCheckoutVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetCheckoutVisibleCommand(boolean visible) {
            super("setCheckoutVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCheckoutVisible(this.visible);
        }
    }

    /**
     * Keeps the trip summary visibility flag, named enabled, and repeats setTripSummaryVisible
     * with it.
     */
    public class SetTripSummaryVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetTripSummaryVisibleCommand(boolean enabled) {
            super("setTripSummaryVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTripSummaryVisible(this.enabled);
        }
    }

    /**
     * Queued promo code text. Like every command here, it is tagged with its method name, uses
     * AddToEndStrategy and replays its stored argument unchanged.
     */
    public class SetPromoCodeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetPromoCodeCommand(String text) {
            super("setPromoCode", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPromoCode(this.text);
        }
    }

}
