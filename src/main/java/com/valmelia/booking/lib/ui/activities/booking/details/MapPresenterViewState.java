/*
 * Records every call the presenter makes on the booking details screen and forwards it to each
 * attached view, using the Moxy view state machinery. Each interface method wraps its arguments in
 * a matching command object and hands it to the inherited mViewCommands queue through beforeApply.
 * It then calls the same method on every view in the inherited mViews set and finishes with
 * afterApply. Every command uses AddToEndStrategy, so each call is appended to the queue and kept;
 * when a view attaches later, the queue is replayed in order through each command's apply. The
 * queue and the view set are the only shared state, and queue order is the order of the
 * presenter's calls.
 */
package com.valmelia.booking.lib.ui.activities.booking.details;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;
import java.util.List;

import java.util.Iterator;
import java.util.Set;

/**
 * V is the concrete view type that replay hands to each command's apply, while the dispatch loops
 * cast each element of mViews to MapPresenterView, so both paths reach the same interface methods.
 * Because this class implements MapPresenterView itself, a presenter can call it in place of a
 * real view.
 */
public class MapPresenterViewState<V extends MapPresenterView> extends com.arellomobile.mvp.viewstate.MvpViewState<V> implements MapPresenterView {

    @Override
    public void showSecondaryInfo(String info) {
        // The command captures info first, so the same value serves both the live delivery below
        // and every later replay on a newly attached view.
        ShowSecondaryInfoCommand command = new ShowSecondaryInfoCommand(info);
        // beforeApply runs before the view check: with AddToEndStrategy it appends the command to
        // the queue, so a call made while no view is attached is not lost but is delivered when a
        // view attaches.
        this.mViewCommands.beforeApply(command);
        // With no view attached the method returns here and skips afterApply; under
        // AddToEndStrategy afterApply leaves the queue unchanged, so queuing the command is the
        // only effect.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // Every attached view receives the call in the set's iteration order; an exception thrown
        // by one view stops the loop and skips afterApply, while the command stays queued.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showSecondaryInfo(info);
        }
        // afterApply lets the strategy adjust the queue after delivery; for AddToEndStrategy it
        // changes nothing, so the command remains queued for replay.
        this.mViewCommands.afterApply(command);
    }

    /**
     * Toggles are appended, not merged: calling with true and then false queues two commands, and
     * a view attached later receives true and then false, so the last value applied is false.
     */
    @Override
    public void setPrimaryButtonVisible(boolean visible) {
        SetPrimaryButtonVisibleCommand command = new SetPrimaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setPrimaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The CharSequence is stored by reference; if a mutable sequence such as a StringBuilder is
     * passed and changed afterwards, replay delivers the changed text.
     */
    @Override
    public void setDescription(CharSequence details) {
        SetDescriptionCommand command = new SetDescriptionCommand(details);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setDescription(details);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * No null or empty check is made on tripType; whatever string arrives is queued and delivered
     * unchanged to every view.
     */
    @Override
    public void setTripType(String tripType) {
        SetTripTypeCommand command = new SetTripTypeCommand(tripType);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setTripType(tripType);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The command carries no arguments but still takes a queue slot, so a view attached afterwards
     * also receives disablePhotoButton during replay.
     */
    @Override
    public void disablePhotoButton() {
        DisablePhotoButtonCommand command = new DisablePhotoButtonCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.disablePhotoButton();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Calling this twice with the same note queues two identical commands, and both are applied in
     * order when a view attaches.
     */
    @Override
    public void setPickupNote(String note) {
        SetPickupNoteCommand command = new SetPickupNoteCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setPickupNote(note);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * value reaches every attached view now and is kept in the command, so a view attached later
     * receives the same flag at the same point in the call order.
     */
    @Override
    public void setActionsVisible(boolean value) {
        SetActionsVisibleCommand command = new SetActionsVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setActionsVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * With views attached, each one receives detail synchronously inside this call; without views,
     * delivery waits until attachment triggers the replay.
     */
    @Override
    public void setExtraDetail(String detail) {
        SetExtraDetailCommand command = new SetExtraDetailCommand(detail);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setExtraDetail(detail);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Each show or hide of the progress container adds one queue entry, so a long run of requests
     * adds as many commands as there were calls.
     */
    @Override
    public void setProgressContainerVisible(boolean visible) {
        SetProgressContainerVisibleCommand command = new SetProgressContainerVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setProgressContainerVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * notes is delivered verbatim: no trimming, joining or null substitution happens in the view
     * state, so a null string reaches the view as null.
     */
    @Override
    public void setBookingNotes(String notes) {
        SetBookingNotesCommand command = new SetBookingNotesCommand(notes);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setBookingNotes(notes);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * value is forwarded as is, and the same String reference is reused on replay, which is enough
     * because Java strings cannot change.
     */
    @Override
    public void setReferenceText(String value) {
        SetReferenceTextCommand command = new SetReferenceTextCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setReferenceText(value);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The title is applied to views in call order; if it is set several times, a replay runs every
     * set in sequence and finishes on the latest title.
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
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setToolbarTitle(title);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The Booking object is queued by reference, so changes made to that object after this call
     * are visible to any view that receives it on replay.
     */
    @Override
    public void showCreatedBooking(Booking booking) {
        ShowCreatedBookingCommand command = new ShowCreatedBookingCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showCreatedBooking(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The route flag is handled separately from setRouteSectionVisible and setRouteHintVisible;
     * each has its own command, and their relative order in the queue follows call order.
     */
    @Override
    public void setRouteVisible(boolean visible) {
        SetRouteVisibleCommand command = new SetRouteVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setRouteVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * This method and showTertiaryButton queue different commands, so replay repeats both in the
     * order the presenter called them.
     */
    @Override
    public void setTertiaryButtonVisible(boolean visible) {
        SetTertiaryButtonVisibleCommand command = new SetTertiaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setTertiaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The PickupTimeArguments object is kept by reference in the queued command, and a view
     * attached after the call receives openDateTimeScreen with that same object.
     */
    @Override
    public void openDateTimeScreen(PickupTimeArguments arguments) {
        OpenDateTimeScreenCommand command = new OpenDateTimeScreenCommand(arguments);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.openDateTimeScreen(arguments);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * passengerName is forwarded without validation; an empty string and null both reach the view
     * unchanged, now and on replay.
     */
    @Override
    public void setNameText(String passengerName) {
        SetNameTextCommand command = new SetNameTextCommand(passengerName);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setNameText(passengerName);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The flag passes straight through; for example, setFareContainerVisible(false) queues one
     * command holding false and calls every attached view with false.
     */
    @Override
    public void setFareContainerVisible(boolean value) {
        SetFareContainerVisibleCommand command = new SetFareContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setFareContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * imageResource is an int handed through unchanged; the view state does not check that it
     * refers to a real resource, so a value of 0 is delivered like any other.
     */
    @Override
    public void setIconResource(int imageResource) {
        SetIconResourceCommand command = new SetIconResourceCommand(imageResource);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setIconResource(imageResource);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Each refresh start and stop is queued, so a view attached later first replays the whole
     * history of refresh toggles before newer commands.
     */
    @Override
    public void showRefreshing(boolean visible) {
        ShowRefreshingCommand command = new ShowRefreshingCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showRefreshing(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The stops list is not copied, so adding to or removing from it after the call changes what
     * replay shows, while editable stays fixed in the command.
     */
    @Override
    public void showStops(List<BookingStop> stops, boolean editable) {
        ShowStopsCommand command = new ShowStopsCommand(stops, editable);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showStops(stops, editable);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The cancellation text goes to all views in the set, and the queued copy keeps the same
     * reference for replay.
     */
    @Override
    public void setCancellationText(String text) {
        SetCancellationTextCommand command = new SetCancellationTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setCancellationText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The ride note is kept as its own command, independent of setRideNoteVisible; replay applies
     * the text and the visibility in whatever order they were called.
     */
    @Override
    public void showRideNote(String note) {
        ShowRideNoteCommand command = new ShowRideNoteCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showRideNote(note);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * origin and destination are captured together in one command, so a replay never applies one
     * without the other.
     */
    @Override
    public void showOriginDestination(String origin, String destination) {
        ShowOriginDestinationCommand command = new ShowOriginDestinationCommand(origin, destination);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showOriginDestination(origin, destination);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The subscription flag is stored in the command's value field and reaches each view both live
     * and during replay.
     */
    @Override
    public void setSubscriptionVisible(boolean value) {
        SetSubscriptionVisibleCommand command = new SetSubscriptionVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setSubscriptionVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * status is forwarded unchanged; calling this repeatedly as the dispatch state changes adds
     * one queue entry per status.
     */
    @Override
    public void setDispatchStatus(String status) {
        SetDispatchStatusCommand command = new SetDispatchStatusCommand(status);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setDispatchStatus(status);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The icon resource id passes through untouched, and like setIconResource it is stored as an
     * int in its own command type.
     */
    @Override
    public void setNameIcon(int imageResource) {
        SetNameIconCommand command = new SetNameIconCommand(imageResource);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setNameIcon(imageResource);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The dispatch container flag is independent of setDispatchStatus, so showing the container
     * and setting its text are two queue entries.
     */
    @Override
    public void setDispatchContainerVisible(boolean value) {
        SetDispatchContainerVisibleCommand command = new SetDispatchContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setDispatchContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The ride status flag is delivered now to every view and kept for views that attach later.
     */
    @Override
    public void setRideStatusVisible(boolean visible) {
        SetRideStatusVisibleCommand command = new SetRideStatusVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setRideStatusVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The map overlay flag is recorded before the view check, so hiding the overlay while no view
     * is attached still takes effect when a view attaches.
     */
    @Override
    public void setMapOverlayVisible(boolean visible) {
        SetMapOverlayVisibleCommand command = new SetMapOverlayVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setMapOverlayVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * This navigation call is queued like any other command, so under AddToEndStrategy a view
     * attached after it also receives openStartScreen during replay.
     */
    @Override
    public void openStartScreen() {
        OpenStartScreenCommand command = new OpenStartScreenCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.openStartScreen();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The photo bytes are held by reference in the command without a copy, so any later write to
     * the array shows up during replay.
     */
    @Override
    public void showDriverPhoto(byte[] driverPhoto) {
        ShowDriverPhotoCommand command = new ShowDriverPhotoCommand(driverPhoto);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showDriverPhoto(driverPhoto);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The header flag goes through the same queue-then-forward path as every other method, with no
     * extra state of its own.
     */
    @Override
    public void setHeaderInfoVisible(boolean visible) {
        SetHeaderInfoVisibleCommand command = new SetHeaderInfoVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setHeaderInfoVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * cancelReason is queued before delivery, so a view attached later receives it even if no view
     * existed when it was set.
     */
    @Override
    public void setCancelReason(String cancelReason) {
        SetCancelReasonCommand command = new SetCancelReasonCommand(cancelReason);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setCancelReason(cancelReason);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The capacity flag and setCapacityText are separate commands, and the view receives them in
     * the order the presenter called them.
     */
    @Override
    public void setCapacityVisible(boolean visible) {
        SetCapacityVisibleCommand command = new SetCapacityVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setCapacityVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The ride note flag is kept apart from the note text; toggling it twice adds two queue
     * entries, replayed in sequence.
     */
    @Override
    public void setRideNoteVisible(boolean visible) {
        SetRideNoteVisibleCommand command = new SetRideNoteVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setRideNoteVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The capacity text is passed verbatim and is not formatted or checked here.
     */
    @Override
    public void setCapacityText(String text) {
        SetCapacityTextCommand command = new SetCapacityTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setCapacityText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * This section flag has its own command distinct from setActionsVisible, so the two can be
     * toggled independently and are replayed independently.
     */
    @Override
    public void setActionsSectionVisible(boolean visible) {
        SetActionsSectionVisibleCommand command = new SetActionsSectionVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setActionsSectionVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The placeholder call has no arguments, but each call is still recorded, so two calls replay
     * as two applications.
     */
    @Override
    public void showCommentPlaceholder() {
        ShowCommentPlaceholderCommand command = new ShowCommentPlaceholderCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showCommentPlaceholder();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The footer text reaches all attached views within this call, and the stored reference is
     * reused for every replay.
     */
    @Override
    public void setFooterText(String text) {
        SetFooterTextCommand command = new SetFooterTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setFooterText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The float and the string are captured in one command; for example, setRatingScore(4.5f,
     * "4.5") queues score 4.5 and score2 "4.5" and delivers both together.
     */
    @Override
    public void setRatingScore(float score, String score2) {
        SetRatingScoreCommand command = new SetRatingScoreCommand(score, score2);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setRatingScore(score, score2);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The vehicle model string is forwarded unchanged and kept in the queue for later views.
     */
    @Override
    public void setVehicleModel(String model) {
        SetVehicleModelCommand command = new SetVehicleModelCommand(model);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setVehicleModel(model);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The price container flag follows the same path as setFareContainerVisible but uses a
     * separate command type, so each keeps its own history in the queue.
     */
    @Override
    public void setPriceContainerVisible(boolean value) {
        SetPriceContainerVisibleCommand command = new SetPriceContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setPriceContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The visibility of the cancel reason is independent of its text from setCancelReason; each
     * call is its own queue entry.
     */
    @Override
    public void setCancelReasonVisible(boolean visible) {
        SetCancelReasonVisibleCommand command = new SetCancelReasonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setCancelReasonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Opening the full screen text is recorded like a state change, so a later-attached view also
     * receives this request with the same text when the queue is replayed.
     */
    @Override
    public void openFullScreenText(String text) {
        OpenFullScreenTextCommand command = new OpenFullScreenTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.openFullScreenText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The quaternary button flag is queued first and then sent to every view in the set.
     */
    @Override
    public void setQuaternaryButtonVisible(boolean visible) {
        SetQuaternaryButtonVisibleCommand command = new SetQuaternaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setQuaternaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * showNameError and clearNameError are separate commands; replay runs them in call order, so
     * whichever came last determines the final error state.
     */
    @Override
    public void showNameError() {
        ShowNameErrorCommand command = new ShowNameErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showNameError();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The flag is forwarded unchanged to setIconsVisibleStub on each view, with its own command
     * type and tag.
     */
    @Override
    public void setIconsVisibleStub(boolean visible) {
        SetIconsVisibleStubCommand command = new SetIconsVisibleStubCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setIconsVisibleStub(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The tracking flag is independent of shareTracking; showing the control and sharing the text
     * are queued as separate entries.
     */
    @Override
    public void setTrackingVisible(boolean visible) {
        SetTrackingVisibleCommand command = new SetTrackingVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setTrackingVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * All three pickup strings are captured in one command in the order address, date, details,
     * and are applied with that order on replay.
     */
    @Override
    public void setPickupDetails(String pickupAddress, String pickupDate, String pickupDetails) {
        SetPickupDetailsCommand command = new SetPickupDetailsCommand(pickupAddress, pickupDate, pickupDetails);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setPickupDetails(pickupAddress, pickupDate, pickupDetails);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The route hint flag is stored and forwarded like the other route flags but as its own
     * command.
     */
    @Override
    public void setRouteHintVisible(boolean visible) {
        SetRouteHintVisibleCommand command = new SetRouteHintVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setRouteHintVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The loyalty text reaches each attached view now and on every later replay, with no
     * transformation in between.
     */
    @Override
    public void setLoyaltyText(String text) {
        SetLoyaltyTextCommand command = new SetLoyaltyTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setLoyaltyText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * setIconVisible is separate from setIconResource; a view attached later receives the resource
     * and the visibility in the order they were called.
     */
    @Override
    public void setIconVisible(boolean visible) {
        SetIconVisibleCommand command = new SetIconVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setIconVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The dropoff note mirrors setPickupNote in handling: queued, then forwarded verbatim to every
     * view.
     */
    @Override
    public void showDropoffNote(String note) {
        ShowDropoffNoteCommand command = new ShowDropoffNoteCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showDropoffNote(note);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Each route update adds a command holding the list and the zoom flag; replay draws every
     * queued path in order, ending with the last one sent.
     */
    @Override
    public void showPath(List<LatLng> route, boolean zoomToRoute) {
        ShowPathCommand command = new ShowPathCommand(route, zoomToRoute);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showPath(route, zoomToRoute);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * showTertiaryButton has its own command type distinct from setTertiaryButtonVisible, so the
     * queue keeps calls to the two methods apart.
     */
    @Override
    public void showTertiaryButton(boolean visible) {
        ShowTertiaryButtonCommand command = new ShowTertiaryButtonCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showTertiaryButton(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The notes flag is forwarded to every view, and the command keeps it for replay.
     */
    @Override
    public void setNotesVisible(boolean visible) {
        SetNotesVisibleCommand command = new SetNotesVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setNotesVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The enabled flag is queued before delivery; for example, setContentEnabled(false) during a
     * request followed by true afterwards gives a later view false and then true.
     */
    @Override
    public void setContentEnabled(boolean enabled) {
        SetContentEnabledCommand command = new SetContentEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setContentEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The note text passes through without change; null is not replaced.
     */
    @Override
    public void setNoteText(String text) {
        SetNoteTextCommand command = new SetNoteTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setNoteText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Clearing the name error is recorded even though it has no arguments, so a view attached
     * after a showNameError and clearNameError pair replays both.
     */
    @Override
    public void clearNameError() {
        ClearNameErrorCommand command = new ClearNameErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.clearNameError();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * passengerCount is an int forwarded as given; zero or a negative number is not rejected here
     * and reaches the view unchanged.
     */
    @Override
    public void showPassengerCount(int passengerCount) {
        ShowPassengerCountCommand command = new ShowPassengerCountCommand(passengerCount);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showPassengerCount(passengerCount);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The cancellation flag has its own queue history, separate from setCancellationText.
     */
    @Override
    public void setCancellationVisible(boolean visible) {
        SetCancellationVisibleCommand command = new SetCancellationVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setCancellationVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The alert flag goes through the usual record-then-forward path; with no views attached it is
     * only queued.
     */
    @Override
    public void setAlertVisible(boolean visible) {
        SetAlertVisibleCommand command = new SetAlertVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setAlertVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The secondary container flag is stored in a field named value and delivered unchanged.
     */
    @Override
    public void setSecondaryContainerVisible(boolean value) {
        SetSecondaryContainerVisibleCommand command = new SetSecondaryContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setSecondaryContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The parameter named success is simply the flag passed on to setDescriptionVisible on each
     * view, both now and on replay.
     */
    @Override
    public void setDescriptionVisible(boolean success) {
        SetDescriptionVisibleCommand command = new SetDescriptionVisibleCommand(success);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setDescriptionVisible(success);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The secondary button flag joins the queue after any earlier button commands, so replay
     * restores the buttons in the same order they were set.
     */
    @Override
    public void setSecondaryButtonVisible(boolean visible) {
        SetSecondaryButtonVisibleCommand command = new SetSecondaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setSecondaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The promo container flag is forwarded to every view and kept for replay.
     */
    @Override
    public void setPromoContainerVisible(boolean visible) {
        SetPromoContainerVisibleCommand command = new SetPromoContainerVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setPromoContainerVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The Booking is held by reference, and a view attached after the call also receives
     * openBookingEditor with that same object during replay.
     */
    @Override
    public void openBookingEditor(Booking booking) {
        OpenBookingEditorCommand command = new OpenBookingEditorCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.openBookingEditor(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The route section flag is one of several route-related flags, each queued independently in
     * call order.
     */
    @Override
    public void setRouteSectionVisible(boolean visible) {
        SetRouteSectionVisibleCommand command = new SetRouteSectionVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setRouteSectionVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * title and message are captured together, so a replay presents them as the same pair that was
     * passed in.
     */
    @Override
    public void showCancelDialog(String title, String message) {
        ShowCancelDialogCommand command = new ShowCancelDialogCommand(title, message);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showCancelDialog(title, message);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The flag, named progressVisible, is forwarded as is to setPickupTimeVisible, which is
     * separate from setPickupTimeTextVisible.
     */
    @Override
    public void setPickupTimeVisible(boolean progressVisible) {
        SetPickupTimeVisibleCommand command = new SetPickupTimeVisibleCommand(progressVisible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setPickupTimeVisible(progressVisible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The pickup time text flag has its own command, so its toggles replay independently of
     * setPickupTimeVisible.
     */
    @Override
    public void setPickupTimeTextVisible(boolean visible) {
        SetPickupTimeTextVisibleCommand command = new SetPickupTimeTextVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setPickupTimeTextVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The extras flag is recorded and then delivered to every attached view.
     */
    @Override
    public void setExtrasVisible(boolean visible) {
        SetExtrasVisibleCommand command = new SetExtrasVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setExtrasVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The summary text is forwarded verbatim and the same reference is replayed.
     */
    @Override
    public void setSummaryText(String text) {
        SetSummaryTextCommand command = new SetSummaryTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setSummaryText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * top and bottom are kept in one command in that order, so a replay restores the padding pairs
     * exactly as they were sent.
     */
    @Override
    public void setMapPadding(int top, int bottom) {
        SetMapPaddingCommand command = new SetMapPaddingCommand(top, bottom);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setMapPadding(top, bottom);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * setLoadingVisible2 is a loading flag distinct from showProgress and showRefreshing, with its
     * own queue entries.
     */
    @Override
    public void setLoadingVisible2(boolean visible) {
        SetLoadingVisible2Command command = new SetLoadingVisible2Command(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.setLoadingVisible2(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The single string argument is forwarded as it stands to showCompleted on every view.
     */
    @Override
    public void showCompleted(String s) {
        ShowCompletedCommand command = new ShowCompletedCommand(s);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showCompleted(s);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The share request is queued like every other call, so a view attached later is also asked to
     * share the same text during replay.
     */
    @Override
    public void shareTracking(String text) {
        ShareTrackingCommand command = new ShareTrackingCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.shareTracking(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The name and the selected flag travel in one command, so replay never separates them.
     */
    @Override
    public void showDriverName(String driverName, boolean selected) {
        ShowDriverNameCommand command = new ShowDriverNameCommand(driverName, selected);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showDriverName(driverName, selected);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * The requesting flag is queued and delivered; each start and stop of a request adds one entry
     * to the queue.
     */
    @Override
    public void showProgress(boolean requesting) {
        ShowProgressCommand command = new ShowProgressCommand(requesting);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            MapPresenterView view = (MapPresenterView) iterator.next();
            view.showProgress(requesting);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queue entry for one showSecondaryInfo call; it keeps the argument so the call can be
     * repeated on any view that attaches later.
     */
    public class ShowSecondaryInfoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        /**
         * Final and set once in the constructor, so every replay passes the same reference that
         * was captured at call time.
         */
        public final String info;

        /**
         * The constructor has package access, so code in this package, such as the dispatch method
         * above, creates these commands.
         */
        ShowSecondaryInfoCommand(String info) {
            // The first argument is the command's tag; the second is the strategy class that the
            // queue uses in beforeApply and afterApply, and AddToEndStrategy appends the command
            // and keeps it.
            super("showSecondaryInfo", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(V mvpView) {
            // Called during replay with the attaching view, it invokes the same interface method
            // with the stored value, so replayed and live calls look the same to the view.
            mvpView.showSecondaryInfo(this.info);
        }
    }

    /**
     * Stores one primary button flag; because the field is a primitive boolean, the replayed value
     * cannot change after capture.
     */
    public class SetPrimaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetPrimaryButtonVisibleCommand(boolean visible) {
            super("setPrimaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setPrimaryButtonVisible(this.visible);
        }
    }

    /**
     * Keeps the CharSequence by reference; apply hands that exact object back to setDescription on
     * replay.
     */
    public class SetDescriptionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final CharSequence details;

        SetDescriptionCommand(CharSequence details) {
            super("setDescription", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.details = details;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setDescription(this.details);
        }
    }

    /**
     * One queued setTripType call; the tag string matches the method name, as in every command in
     * this class.
     */
    public class SetTripTypeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String tripType;

        SetTripTypeCommand(String tripType) {
            super("setTripType", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.tripType = tripType;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setTripType(this.tripType);
        }
    }

    /**
     * This command has no fields because disablePhotoButton takes no arguments; apply simply
     * repeats the call.
     */
    public class DisablePhotoButtonCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {

        DisablePhotoButtonCommand() {
            super("disablePhotoButton", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.disablePhotoButton();
        }
    }

    /**
     * Holds the pickup note for replay; its apply calls setPickupNote and not showDropoffNote,
     * which has its own command.
     */
    public class SetPickupNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String note;

        SetPickupNoteCommand(String note) {
            super("setPickupNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setPickupNote(this.note);
        }
    }

    /**
     * Stores the flag in a field named value, matching the parameter of setActionsVisible.
     */
    public class SetActionsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean value;

        SetActionsVisibleCommand(boolean value) {
            super("setActionsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setActionsVisible(this.value);
        }
    }

    /**
     * Holds the extra detail string; replay calls setExtraDetail with it unchanged.
     */
    public class SetExtraDetailCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String detail;

        SetExtraDetailCommand(String detail) {
            super("setExtraDetail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.detail = detail;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setExtraDetail(this.detail);
        }
    }

    /**
     * Captures the progress container flag at call time for replay through
     * setProgressContainerVisible.
     */
    public class SetProgressContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetProgressContainerVisibleCommand(boolean visible) {
            super("setProgressContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setProgressContainerVisible(this.visible);
        }
    }

    /**
     * Carries the notes string; apply targets setBookingNotes, which is distinct from setNoteText
     * and its command.
     */
    public class SetBookingNotesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String notes;

        SetBookingNotesCommand(String notes) {
            super("setBookingNotes", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.notes = notes;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setBookingNotes(this.notes);
        }
    }

    /**
     * The reference text is stored in a field named value; apply passes it to setReferenceText.
     */
    public class SetReferenceTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String value;

        SetReferenceTextCommand(String value) {
            super("setReferenceText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setReferenceText(this.value);
        }
    }

    /**
     * Queued toolbar title; several of these in the queue replay in order, leaving the last title
     * applied.
     */
    public class SetToolbarTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String title;

        SetToolbarTitleCommand(String title) {
            super("setToolbarTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setToolbarTitle(this.title);
        }
    }

    /**
     * Keeps the Booking reference captured by showCreatedBooking; apply passes the same object,
     * not a copy.
     */
    public class ShowCreatedBookingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final Booking booking;

        ShowCreatedBookingCommand(Booking booking) {
            super("showCreatedBooking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showCreatedBooking(this.booking);
        }
    }

    /**
     * Stores the route visibility flag for replay through setRouteVisible.
     */
    public class SetRouteVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetRouteVisibleCommand(boolean visible) {
            super("setRouteVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setRouteVisible(this.visible);
        }
    }

    /**
     * Command for setTertiaryButtonVisible, a method separate from showTertiaryButton even though
     * both take a single visibility flag.
     */
    public class SetTertiaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetTertiaryButtonVisibleCommand(boolean visible) {
            super("setTertiaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setTertiaryButtonVisible(this.visible);
        }
    }

    /**
     * Holds the PickupTimeArguments by reference; replay hands that object to openDateTimeScreen
     * again.
     */
    public class OpenDateTimeScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final PickupTimeArguments arguments;

        OpenDateTimeScreenCommand(PickupTimeArguments arguments) {
            super("openDateTimeScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.arguments = arguments;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.openDateTimeScreen(this.arguments);
        }
    }

    /**
     * The passenger name field is final and holds whatever string was passed, null included.
     */
    public class SetNameTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String passengerName;

        SetNameTextCommand(String passengerName) {
            super("setNameText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.passengerName = passengerName;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setNameText(this.passengerName);
        }
    }

    /**
     * Stores the fare container flag in value for replay through setFareContainerVisible.
     */
    public class SetFareContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean value;

        SetFareContainerVisibleCommand(boolean value) {
            super("setFareContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setFareContainerVisible(this.value);
        }
    }

    /**
     * Keeps the int resource id; as a primitive it is copied into the command and cannot change
     * later.
     */
    public class SetIconResourceCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final int imageResource;

        SetIconResourceCommand(int imageResource) {
            super("setIconResource", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.imageResource = imageResource;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setIconResource(this.imageResource);
        }
    }

    /**
     * Holds the refreshing flag; its tag "showRefreshing" distinguishes it from the other loading
     * commands.
     */
    public class ShowRefreshingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        ShowRefreshingCommand(boolean visible) {
            super("showRefreshing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showRefreshing(this.visible);
        }
    }

    /**
     * Both fields are captured together, and the list field points to the caller's list rather
     * than to a copy.
     */
    public class ShowStopsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        /**
         * Assigned directly from the argument, so this is the caller's list object and any later
         * change to it is visible to apply.
         */
        public final List<BookingStop> stops;
        public final boolean editable;

        ShowStopsCommand(List<BookingStop> stops, boolean editable) {
            super("showStops", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.stops = stops;
            this.editable = editable;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showStops(this.stops, this.editable);
        }
    }

    /**
     * Stores the cancellation text for replay through setCancellationText.
     */
    public class SetCancellationTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        SetCancellationTextCommand(String text) {
            super("setCancellationText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setCancellationText(this.text);
        }
    }

    /**
     * Holds the ride note text; the visibility of that note is queued by
     * SetRideNoteVisibleCommand.
     */
    public class ShowRideNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String note;

        ShowRideNoteCommand(String note) {
            super("showRideNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showRideNote(this.note);
        }
    }

    /**
     * Captures origin and destination side by side, and apply passes them in that same order.
     */
    public class ShowOriginDestinationCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String origin;
        public final String destination;

        ShowOriginDestinationCommand(String origin, String destination) {
            super("showOriginDestination", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.origin = origin;
            this.destination = destination;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showOriginDestination(this.origin, this.destination);
        }
    }

    /**
     * Keeps the subscription flag for setSubscriptionVisible.
     */
    public class SetSubscriptionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean value;

        SetSubscriptionVisibleCommand(boolean value) {
            super("setSubscriptionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setSubscriptionVisible(this.value);
        }
    }

    /**
     * Holds one dispatch status string; each status change queues a new instance.
     */
    public class SetDispatchStatusCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String status;

        SetDispatchStatusCommand(String status) {
            super("setDispatchStatus", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setDispatchStatus(this.status);
        }
    }

    /**
     * Stores the icon resource for setNameIcon, separate from SetIconResourceCommand even though
     * both carry an int.
     */
    public class SetNameIconCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final int imageResource;

        SetNameIconCommand(int imageResource) {
            super("setNameIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.imageResource = imageResource;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setNameIcon(this.imageResource);
        }
    }

    /**
     * Keeps the dispatch container flag in value for replay.
     */
    public class SetDispatchContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean value;

        SetDispatchContainerVisibleCommand(boolean value) {
            super("setDispatchContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setDispatchContainerVisible(this.value);
        }
    }

    /**
     * Holds the ride status flag passed to setRideStatusVisible.
     */
    public class SetRideStatusVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetRideStatusVisibleCommand(boolean visible) {
            super("setRideStatusVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setRideStatusVisible(this.visible);
        }
    }

    /**
     * Stores the map overlay flag; apply calls setMapOverlayVisible with it.
     */
    public class SetMapOverlayVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetMapOverlayVisibleCommand(boolean visible) {
            super("setMapOverlayVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setMapOverlayVisible(this.visible);
        }
    }

    /**
     * Argumentless command for openStartScreen; each instance in the queue triggers the call once
     * on replay.
     */
    public class OpenStartScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {

        OpenStartScreenCommand() {
            super("openStartScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.openStartScreen();
        }
    }

    /**
     * Keeps a reference to the photo bytes; the final field fixes which array is used but not the
     * bytes inside it.
     */
    public class ShowDriverPhotoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final byte[] driverPhoto;

        ShowDriverPhotoCommand(byte[] driverPhoto) {
            super("showDriverPhoto", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.driverPhoto = driverPhoto;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showDriverPhoto(this.driverPhoto);
        }
    }

    /**
     * Stores the header info flag for setHeaderInfoVisible.
     */
    public class SetHeaderInfoVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetHeaderInfoVisibleCommand(boolean visible) {
            super("setHeaderInfoVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setHeaderInfoVisible(this.visible);
        }
    }

    /**
     * Holds the cancel reason text passed to setCancelReason.
     */
    public class SetCancelReasonCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String cancelReason;

        SetCancelReasonCommand(String cancelReason) {
            super("setCancelReason", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.cancelReason = cancelReason;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setCancelReason(this.cancelReason);
        }
    }

    /**
     * Stores the capacity flag, which is separate from SetCapacityTextCommand.
     */
    public class SetCapacityVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetCapacityVisibleCommand(boolean visible) {
            super("setCapacityVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setCapacityVisible(this.visible);
        }
    }

    /**
     * Keeps the ride note visibility flag for setRideNoteVisible.
     */
    public class SetRideNoteVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetRideNoteVisibleCommand(boolean visible) {
            super("setRideNoteVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setRideNoteVisible(this.visible);
        }
    }

    /**
     * Holds the capacity text string for replay.
     */
    public class SetCapacityTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        SetCapacityTextCommand(String text) {
            super("setCapacityText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setCapacityText(this.text);
        }
    }

    /**
     * Stores the flag for setActionsSectionVisible, a different method from setActionsVisible.
     */
    public class SetActionsSectionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetActionsSectionVisibleCommand(boolean visible) {
            super("setActionsSectionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setActionsSectionVisible(this.visible);
        }
    }

    /**
     * Argumentless command for showCommentPlaceholder; it only records that the call happened.
     */
    public class ShowCommentPlaceholderCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {

        ShowCommentPlaceholderCommand() {
            super("showCommentPlaceholder", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showCommentPlaceholder();
        }
    }

    /**
     * Keeps the footer text for setFooterText.
     */
    public class SetFooterTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        SetFooterTextCommand(String text) {
            super("setFooterText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setFooterText(this.text);
        }
    }

    /**
     * Holds both rating arguments so apply can pass them as one call.
     */
    public class SetRatingScoreCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        /**
         * A primitive float, copied into the command at call time; score2 is kept alongside it as
         * a separate string.
         */
        public final float score;
        public final String score2;

        SetRatingScoreCommand(float score, String score2) {
            super("setRatingScore", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.score = score;
            this.score2 = score2;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setRatingScore(this.score, this.score2);
        }
    }

    /**
     * Stores the vehicle model string for setVehicleModel.
     */
    public class SetVehicleModelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String model;

        SetVehicleModelCommand(String model) {
            super("setVehicleModel", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setVehicleModel(this.model);
        }
    }

    /**
     * Holds the price container flag in value.
     */
    public class SetPriceContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean value;

        SetPriceContainerVisibleCommand(boolean value) {
            super("setPriceContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setPriceContainerVisible(this.value);
        }
    }

    /**
     * Stores the cancel reason visibility flag for setCancelReasonVisible.
     */
    public class SetCancelReasonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetCancelReasonVisibleCommand(boolean visible) {
            super("setCancelReasonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setCancelReasonVisible(this.visible);
        }
    }

    /**
     * Keeps the text for openFullScreenText; each queued instance repeats that call once on
     * replay.
     */
    public class OpenFullScreenTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        OpenFullScreenTextCommand(String text) {
            super("openFullScreenText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.openFullScreenText(this.text);
        }
    }

    /**
     * Stores the quaternary button flag for setQuaternaryButtonVisible.
     */
    public class SetQuaternaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetQuaternaryButtonVisibleCommand(boolean visible) {
            super("setQuaternaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setQuaternaryButtonVisible(this.visible);
        }
    }

    /**
     * Argumentless command whose apply calls showNameError; it pairs in the queue with
     * ClearNameErrorCommand only through call order.
     */
    public class ShowNameErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {

        ShowNameErrorCommand() {
            super("showNameError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showNameError();
        }
    }

    /**
     * Keeps the flag for setIconsVisibleStub under the tag of the same name.
     */
    public class SetIconsVisibleStubCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetIconsVisibleStubCommand(boolean visible) {
            super("setIconsVisibleStub", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setIconsVisibleStub(this.visible);
        }
    }

    /**
     * Stores the tracking control flag for setTrackingVisible.
     */
    public class SetTrackingVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetTrackingVisibleCommand(boolean visible) {
            super("setTrackingVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setTrackingVisible(this.visible);
        }
    }

    /**
     * Holds three strings whose order is fixed by the constructor and reused by apply.
     */
    public class SetPickupDetailsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String pickupAddress;
        public final String pickupDate;
        public final String pickupDetails;

        SetPickupDetailsCommand(String pickupAddress, String pickupDate, String pickupDetails) {
            super("setPickupDetails", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.pickupAddress = pickupAddress;
            this.pickupDate = pickupDate;
            this.pickupDetails = pickupDetails;
        }

        @Override
        public void apply(V mvpView) {
            // Passes address, date and details back in the same positions they were given, so
            // swapping two constructor arguments would swap them on screen too.
            mvpView.setPickupDetails(this.pickupAddress, this.pickupDate, this.pickupDetails);
        }
    }

    /**
     * Stores the route hint flag for setRouteHintVisible.
     */
    public class SetRouteHintVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetRouteHintVisibleCommand(boolean visible) {
            super("setRouteHintVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setRouteHintVisible(this.visible);
        }
    }

    /**
     * Keeps the loyalty text for setLoyaltyText.
     */
    public class SetLoyaltyTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        SetLoyaltyTextCommand(String text) {
            super("setLoyaltyText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setLoyaltyText(this.text);
        }
    }

    /**
     * Stores the icon visibility flag; the icon image itself is set through
     * SetIconResourceCommand.
     */
    public class SetIconVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetIconVisibleCommand(boolean visible) {
            super("setIconVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setIconVisible(this.visible);
        }
    }

    /**
     * Holds the dropoff note passed to showDropoffNote.
     */
    public class ShowDropoffNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String note;

        ShowDropoffNoteCommand(String note) {
            super("showDropoffNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showDropoffNote(this.note);
        }
    }

    /**
     * Keeps the route list reference and the zoom flag for showPath.
     */
    public class ShowPathCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final List<LatLng> route;
        public final boolean zoomToRoute;

        ShowPathCommand(List<LatLng> route, boolean zoomToRoute) {
            super("showPath", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.route = route;
            this.zoomToRoute = zoomToRoute;
        }

        @Override
        public void apply(V mvpView) {
            // On replay every queued path command calls showPath in turn, so a view receives each
            // route that was sent, the most recent one last.
            mvpView.showPath(this.route, this.zoomToRoute);
        }
    }

    /**
     * Stores the flag for showTertiaryButton, distinct from SetTertiaryButtonVisibleCommand.
     */
    public class ShowTertiaryButtonCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        ShowTertiaryButtonCommand(boolean visible) {
            super("showTertiaryButton", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showTertiaryButton(this.visible);
        }
    }

    /**
     * Holds the notes visibility flag for setNotesVisible.
     */
    public class SetNotesVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetNotesVisibleCommand(boolean visible) {
            super("setNotesVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setNotesVisible(this.visible);
        }
    }

    /**
     * Stores the enabled flag passed to setContentEnabled.
     */
    public class SetContentEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean enabled;

        SetContentEnabledCommand(boolean enabled) {
            super("setContentEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setContentEnabled(this.enabled);
        }
    }

    /**
     * Keeps the note text for setNoteText.
     */
    public class SetNoteTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        SetNoteTextCommand(String text) {
            super("setNoteText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setNoteText(this.text);
        }
    }

    /**
     * Argumentless command for clearNameError; each queued instance runs the call once during
     * replay.
     */
    public class ClearNameErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {

        ClearNameErrorCommand() {
            super("clearNameError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.clearNameError();
        }
    }

    /**
     * Holds the passenger count as a primitive int, copied at call time.
     */
    public class ShowPassengerCountCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final int passengerCount;

        ShowPassengerCountCommand(int passengerCount) {
            super("showPassengerCount", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.passengerCount = passengerCount;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showPassengerCount(this.passengerCount);
        }
    }

    /**
     * Stores the cancellation visibility flag for setCancellationVisible.
     */
    public class SetCancellationVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetCancellationVisibleCommand(boolean visible) {
            super("setCancellationVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setCancellationVisible(this.visible);
        }
    }

    /**
     * Holds the alert visibility flag for setAlertVisible.
     */
    public class SetAlertVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetAlertVisibleCommand(boolean visible) {
            super("setAlertVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setAlertVisible(this.visible);
        }
    }

    /**
     * Stores the secondary container flag in value.
     */
    public class SetSecondaryContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean value;

        SetSecondaryContainerVisibleCommand(boolean value) {
            super("setSecondaryContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setSecondaryContainerVisible(this.value);
        }
    }

    /**
     * Keeps the flag named success and passes it to setDescriptionVisible on replay.
     */
    public class SetDescriptionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean success;

        SetDescriptionVisibleCommand(boolean success) {
            super("setDescriptionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.success = success;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setDescriptionVisible(this.success);
        }
    }

    /**
     * Stores the secondary button flag for setSecondaryButtonVisible.
     */
    public class SetSecondaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetSecondaryButtonVisibleCommand(boolean visible) {
            super("setSecondaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setSecondaryButtonVisible(this.visible);
        }
    }

    /**
     * Holds the promo container flag for setPromoContainerVisible.
     */
    public class SetPromoContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetPromoContainerVisibleCommand(boolean visible) {
            super("setPromoContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setPromoContainerVisible(this.visible);
        }
    }

    /**
     * Keeps the Booking reference for openBookingEditor; apply passes the same instance on every
     * replay.
     */
    public class OpenBookingEditorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final Booking booking;

        OpenBookingEditorCommand(Booking booking) {
            super("openBookingEditor", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.openBookingEditor(this.booking);
        }
    }

    /**
     * Stores the route section flag for setRouteSectionVisible.
     */
    public class SetRouteSectionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetRouteSectionVisibleCommand(boolean visible) {
            super("setRouteSectionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setRouteSectionVisible(this.visible);
        }
    }

    /**
     * Holds the dialog title and message as a pair for showCancelDialog.
     */
    public class ShowCancelDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String title;
        public final String message;

        ShowCancelDialogCommand(String title, String message) {
            super("showCancelDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showCancelDialog(this.title, this.message);
        }
    }

    /**
     * Stores the flag named progressVisible and passes it to setPickupTimeVisible.
     */
    public class SetPickupTimeVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean progressVisible;

        SetPickupTimeVisibleCommand(boolean progressVisible) {
            super("setPickupTimeVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.progressVisible = progressVisible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setPickupTimeVisible(this.progressVisible);
        }
    }

    /**
     * Holds the pickup time text visibility flag for setPickupTimeTextVisible.
     */
    public class SetPickupTimeTextVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetPickupTimeTextVisibleCommand(boolean visible) {
            super("setPickupTimeTextVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setPickupTimeTextVisible(this.visible);
        }
    }

    /**
     * Stores the extras visibility flag for setExtrasVisible.
     */
    public class SetExtrasVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetExtrasVisibleCommand(boolean visible) {
            super("setExtrasVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setExtrasVisible(this.visible);
        }
    }

    /**
     * Keeps the summary text for setSummaryText.
     */
    public class SetSummaryTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        SetSummaryTextCommand(String text) {
            super("setSummaryText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setSummaryText(this.text);
        }
    }

    /**
     * Both ints are copied in at call time, so the padding replayed is exactly the top and bottom
     * that were given.
     */
    public class SetMapPaddingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final int top;
        public final int bottom;

        SetMapPaddingCommand(int top, int bottom) {
            super("setMapPadding", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setMapPadding(this.top, this.bottom);
        }
    }

    /**
     * Stores the flag for setLoadingVisible2 under the tag "setLoadingVisible2".
     */
    public class SetLoadingVisible2Command extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean visible;

        SetLoadingVisible2Command(boolean visible) {
            super("setLoadingVisible2", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setLoadingVisible2(this.visible);
        }
    }

    /**
     * Holds the single string argument, stored in a field named s, for showCompleted.
     */
    public class ShowCompletedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String s;

        ShowCompletedCommand(String s) {
            super("showCompleted", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.s = s;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showCompleted(this.s);
        }
    }

    /**
     * Keeps the text for shareTracking; each queued instance repeats the share call once on
     * replay.
     */
    public class ShareTrackingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String text;

        ShareTrackingCommand(String text) {
            super("shareTracking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.shareTracking(this.text);
        }
    }

    /**
     * Holds the driver name and the selected flag together for showDriverName.
     */
    public class ShowDriverNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final String driverName;
        public final boolean selected;

        ShowDriverNameCommand(String driverName, boolean selected) {
            super("showDriverName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.driverName = driverName;
            this.selected = selected;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showDriverName(this.driverName, this.selected);
        }
    }

    /**
     * Stores the requesting flag for showProgress, the last of the command types; like every other
     * one it uses AddToEndStrategy.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<V> {
        public final boolean requesting;

        ShowProgressCommand(boolean requesting) {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.requesting = requesting;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showProgress(this.requesting);
        }
    }
}
