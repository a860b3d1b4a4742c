/*
 * Records each BookingDetailsView call as a Moxy ViewCommand and passes it on to every attached
 * view, so a view that attaches later can be brought to the same state. Each interface method
 * follows the same steps. It builds a command that holds its arguments and passes it to the
 * inherited mViewCommands through beforeApply. If the inherited mViews is non-null and non-empty,
 * it calls the same method on each view and then calls afterApply. Every command is an inner class
 * that keeps its arguments in final fields, is tagged with the method's name and uses
 * AddToEndStrategy, which appends it to the stored queue. A command's apply repeats the original
 * call with the stored values.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.MapPoint;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.Voucher;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenterViewState;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;
import java.util.List;

import java.util.Iterator;
import java.util.Set;

public class BookingDetailsViewState extends MapPresenterViewState<BookingDetailsView> implements BookingDetailsView {

    /**
     * Sets the pattern every method below follows. The command is recorded first, then sent to the
     * attached views, then afterApply runs. Because recording comes before the view check, a call
     * made while no view is attached still ends up in the queue and is not lost.
     */
    @Override
    public void showEmptyState() {
        // Takes no arguments, so the command carries only its tag and strategy.
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        // With AddToEndStrategy, beforeApply appends the command to the end of the stored queue.
        // It happens before the emptiness check so that it is never skipped.
        this.mViewCommands.beforeApply(command);
        // Covers both a null collection and one with no views. In either case nothing is shown
        // now, afterApply is not reached, and the command waits in the queue.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        // The iterator is raw, so next() returns Object, and the cast on the next lines is needed
        // to reach the view methods.
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            // Each attached view receives the call directly. The stored command is not applied
            // here, because apply is kept for replaying to views that attach later.
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showEmptyState();
        }
        // Gives the strategy a chance to adjust the queue after delivery. AddToEndStrategy leaves
        // the command in place, so it stays available for replay.
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the status text and passes it unchanged to every attached view. Each call adds a
     * separate queue entry, so calling showStatus("a") and then showStatus("b") leaves both, and a
     * view that attaches later receives "a" and then "b", ending on "b".
     */
    @Override
    public void showStatus(String status) {
        ShowStatusCommand command = new ShowStatusCommand(status);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showStatus(status);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Sends the subtitle string through the same record-then-deliver steps. A null subtitle is
     * stored and passed on as is, because nothing here inspects the value.
     */
    @Override
    public void showSubtitle(String subtitle) {
        ShowSubtitleCommand command = new ShowSubtitleCommand(subtitle);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showSubtitle(subtitle);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the description and delivers it to the current views. Later calls are appended after
     * earlier ones rather than replacing them, so replay order matches call order.
     */
    @Override
    public void showDescription(String description) {
        ShowDescriptionCommand command = new ShowDescriptionCommand(description);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDescription(description);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the place text. If no view is attached at call time, the only effect is the new
     * queue entry, which a later view receives when the queue is replayed.
     */
    @Override
    public void showPlace(String place) {
        ShowPlaceCommand command = new ShowPlaceCommand(place);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPlace(place);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Passes timeTo first and timeFrom second, and the command stores and replays them in that
     * same order. Swapping the arguments at a call site therefore swaps them on every view,
     * including views that attach later.
     */
    @Override
    public void showTimeRange(String timeTo, String timeFrom) {
        ShowTimeRangeCommand command = new ShowTimeRangeCommand(timeTo, timeFrom);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showTimeRange(timeTo, timeFrom);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues a visibility flag for the cancel control. Calling true and then false while detached
     * leaves two entries, and a view that attaches later gets both in order and ends hidden.
     */
    @Override
    public void setCancelVisible(boolean visible) {
        SetCancelVisibleCommand command = new SetCancelVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCancelVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the edit control's visibility. This entry is separate from setEditEnabled and
     * setButtonsState, so whichever of those calls was made last decides the final state on
     * replay.
     */
    @Override
    public void setEditVisible(boolean visible) {
        SetEditVisibleCommand command = new SetEditVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setEditVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards the navigation visibility flag to each attached view and appends it to the queue.
     * An earlier opposite value is not removed.
     */
    @Override
    public void setNavigationVisible(boolean visible) {
        SetNavigationVisibleCommand command = new SetNavigationVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setNavigationVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues whether calling is enabled. Repeated identical calls, such as true three times,
     * produce three queue entries, and all three are replayed.
     */
    @Override
    public void setCallEnabled(boolean enabled) {
        SetCallEnabledCommand command = new SetCallEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCallEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the chat-enabled flag in the same way as the other boolean setters and delivers it
     * to the views attached now.
     */
    @Override
    public void setChatEnabled(boolean enabled) {
        SetChatEnabledCommand command = new SetChatEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setChatEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Appends the photo visibility flag. When mViews is empty, this call only grows the queue, and
     * views attached later see the flag when the queue is replayed.
     */
    @Override
    public void setPhotoVisible(boolean visible) {
        SetPhotoVisibleCommand command = new SetPhotoVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPhotoVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Sends the driver section's visibility flag to the views. Replay order with showDriverInfo
     * and showDriverName follows the order in which they were called.
     */
    @Override
    public void setDriverVisible(boolean visible) {
        SetDriverVisibleCommand command = new SetDriverVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setDriverVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the voucher visibility flag. It is independent of showVoucher, which records the
     * Voucher object in its own entry.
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
     * Records whether tips are enabled. setActionsState also carries a tips flag in its own entry,
     * so the later of the two calls decides what a replayed view ends with.
     */
    @Override
    public void setTipsEnabled(boolean enabled) {
        SetTipsEnabledCommand command = new SetTipsEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTipsEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records whether rating is enabled. Like the tips flag, it can be overridden by a later
     * setActionsState entry during replay, because entries are applied in call order.
     */
    @Override
    public void setRatingEnabled(boolean enabled) {
        SetRatingEnabledCommand command = new SetRatingEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRatingEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Delivers the payment visibility flag and appends it to the queue, without affecting any
     * earlier showPaymentMethod entry.
     */
    @Override
    public void setPaymentVisible(boolean visible) {
        SetPaymentVisibleCommand command = new SetPaymentVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPaymentVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the invoice visibility flag. setActionsState has a separate invoiceTabEnabled
     * argument that is recorded in its own entry.
     */
    @Override
    public void setInvoiceVisible(boolean visible) {
        SetInvoiceVisibleCommand command = new SetInvoiceVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setInvoiceVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the details visibility flag and passes it on unchanged to every attached view.
     */
    @Override
    public void setDetailsVisible(boolean visible) {
        SetDetailsVisibleCommand command = new SetDetailsVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setDetailsVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues whether sharing is enabled and delivers it to the current views.
     */
    @Override
    public void setShareEnabled(boolean enabled) {
        SetShareEnabledCommand command = new SetShareEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setShareEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records whether saving is enabled. Every call appends a new entry, even when the value is
     * the same as the last one.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        SetSaveEnabledCommand command = new SetSaveEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSaveEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Passes the checked state of the favourite control to each view. Calling false and then true
     * yields two entries, and a replayed view ends checked.
     */
    @Override
    public void setFavoriteChecked(boolean checked) {
        SetFavoriteCheckedCommand command = new SetFavoriteCheckedCommand(checked);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setFavoriteChecked(checked);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the date text as given. Any formatting has already been done by the caller, because
     * the string is stored and forwarded untouched.
     */
    @Override
    public void showDate(String date) {
        ShowDateCommand command = new ShowDateCommand(date);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDate(date);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the title text and delivers it to each attached view.
     */
    @Override
    public void showTitle(String title) {
        ShowTitleCommand command = new ShowTitleCommand(title);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showTitle(title);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records a Booking reference for the status display. The command keeps the same object, not a
     * copy, so changes made to that booking before a replay are what the replayed view sees.
     */
    @Override
    public void showBookingStatus(Booking booking) {
        ShowBookingStatusCommand command = new ShowBookingStatusCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showBookingStatus(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Sends the price text and appends it to the queue. It is separate from setPriceVisible, which
     * only switches visibility.
     */
    @Override
    public void showPrice(String price) {
        ShowPriceCommand command = new ShowPriceCommand(price);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPrice(price);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the price visibility flag. On replay it is applied at its own position in the call
     * order relative to showPrice.
     */
    @Override
    public void setPriceVisible(boolean visible) {
        SetPriceVisibleCommand command = new SetPriceVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPriceVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the warning visibility flag and forwards it to the attached views.
     */
    @Override
    public void setWarningVisible(boolean visible) {
        SetWarningVisibleCommand command = new SetWarningVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setWarningVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards two coordinate lists, the route points first and the marker points second. The
     * command holds both lists by reference, so anything the caller adds to them later is also
     * visible when the command is replayed.
     */
    @Override
    public void showRoute(List<LatLng> routePoints, List<LatLng> markerPoints) {
        ShowRouteCommand command = new ShowRouteCommand(routePoints, markerPoints);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showRoute(routePoints, markerPoints);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records a time string. It is separate from showPickupTime and showTimeRange, and each of
     * those keeps its own entries.
     */
    @Override
    public void showTime(String text) {
        ShowTimeCommand command = new ShowTimeCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showTime(text);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the car model text for the attached views.
     */
    @Override
    public void showCarModel(String carModel) {
        ShowCarModelCommand command = new ShowCarModelCommand(carModel);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showCarModel(carModel);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the driver's name as a single field. showDriverInfo sends the name together with a
     * phone number and rating in its own entry.
     */
    @Override
    public void showDriverName(String driverName) {
        ShowDriverNameCommand command = new ShowDriverNameCommand(driverName);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDriverName(driverName);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the phone text and delivers it unchanged.
     */
    @Override
    public void showPhone(String phone) {
        ShowPhoneCommand command = new ShowPhoneCommand(phone);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPhone(phone);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the address string and forwards it to every attached view.
     */
    @Override
    public void showAddress(String address) {
        ShowAddressCommand command = new ShowAddressCommand(address);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showAddress(address);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the note text. A null or empty note is stored as given, because this method does not
     * check the value.
     */
    @Override
    public void showNote(String note) {
        ShowNoteCommand command = new ShowNoteCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showNote(note);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the Booking object by reference and passes it to each view. showBookingPreview,
     * showEditedBooking and showCompletedBooking each add their own separate entries.
     */
    @Override
    public void showBooking(Booking booking) {
        ShowBookingCommand command = new ShowBookingCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showBooking(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues a Voucher reference. The stored object is the caller's instance, so its state at
     * replay time is what a newly attached view receives.
     */
    @Override
    public void showVoucher(Voucher voucher) {
        ShowVoucherCommand command = new ShowVoucherCommand(voucher);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showVoucher(voucher);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards the seat count as an int. The value is not range-checked, so zero or negative
     * counts reach the view exactly as given.
     */
    @Override
    public void showSeatCount(int seatCount) {
        ShowSeatCountCommand command = new ShowSeatCountCommand(seatCount);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showSeatCount(seatCount);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the payment method text for the views. It is independent of the payment visibility
     * flag.
     */
    @Override
    public void showPaymentMethod(String paymentMethod) {
        ShowPaymentMethodCommand command = new ShowPaymentMethodCommand(paymentMethod);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPaymentMethod(paymentMethod);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Sends an integer rating. showRatingScore uses a float and a note instead, and each method
     * keeps its own queue entries.
     */
    @Override
    public void showRating(int rating) {
        ShowRatingCommand command = new ShowRatingCommand(rating);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showRating(rating);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards a list of Reference items. The list is stored by reference, so changes the caller
     * makes to it before a replay affect what the replayed view receives.
     */
    @Override
    public void showReferences(List<Reference> references) {
        ShowReferencesCommand command = new ShowReferencesCommand(references);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showReferences(references);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records a request to show progress. Because hideProgress is also only appended, showProgress
     * followed by hideProgress replays both in order, and a newly attached view ends with progress
     * hidden.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Passes a duration in minutes as a long. It is forwarded unscaled, for example 90 stays 90
     * rather than becoming hours.
     */
    @Override
    public void showDuration(long mins) {
        ShowDurationCommand command = new ShowDurationCommand(mins);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDuration(mins);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the exception and its message together, in that order, so both reach the view in a
     * single call. showError carries only the exception.
     */
    @Override
    public void showBookingError(BookingException bookingException, String errorMessage) {
        ShowBookingErrorCommand command = new ShowBookingErrorCommand(bookingException, errorMessage);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showBookingError(bookingException, errorMessage);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records three values together: the name, the phone number and a long rating. The command
     * replays them in the same positions, so all three always arrive together in one call.
     */
    @Override
    public void showDriverInfo(String driverName, String driverPhoneNumber, long driverRating) {
        ShowDriverInfoCommand command = new ShowDriverInfoCommand(driverName, driverPhoneNumber, driverRating);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDriverInfo(driverName, driverPhoneNumber, driverRating);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues a parameterless cancellation notice. Like the other entries it stays in the queue, so
     * a view that attaches later also receives it.
     */
    @Override
    public void showBookingCancelled() {
        ShowBookingCancelledCommand command = new ShowBookingCancelledCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showBookingCancelled();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records whether complaints are visible, using the argument name showComplaints, and forwards
     * the flag unchanged.
     */
    @Override
    public void setComplaintsVisible(boolean showComplaints) {
        SetComplaintsVisibleCommand command = new SetComplaintsVisibleCommand(showComplaints);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setComplaintsVisible(showComplaints);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards a float rating together with a note string. The float is passed through unrounded,
     * so 4.5f arrives as 4.5f.
     */
    @Override
    public void showRatingScore(float rating, String ratingNote) {
        ShowRatingScoreCommand command = new ShowRatingScoreCommand(rating, ratingNote);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showRatingScore(rating, ratingNote);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the completed-booking display with its Booking reference and passes the same object
     * to each view.
     */
    @Override
    public void showCompletedBooking(Booking bookingDetails) {
        ShowCompletedBookingCommand command = new ShowCompletedBookingCommand(bookingDetails);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showCompletedBooking(bookingDetails);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Passes three flags in a fixed order: rating, tips, invoice tab. For example,
     * setActionsState(true, false, true) reaches each view in that order, and the command replays
     * the same order.
     */
    @Override
    public void setActionsState(boolean ratingEnabled, boolean tipsEnabled, boolean invoiceTabEnabled) {
        SetActionsStateCommand command = new SetActionsStateCommand(ratingEnabled, tipsEnabled, invoiceTabEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setActionsState(ratingEnabled, tipsEnabled, invoiceTabEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the edited booking reference and delivers it. Its replay position among the other
     * booking entries follows call order.
     */
    @Override
    public void showEditedBooking(Booking booking) {
        ShowEditedBookingCommand command = new ShowEditedBookingCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showEditedBooking(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the content visibility flag. hideContent adds its own entry, so the latest of those
     * calls decides what a replayed view ends with.
     */
    @Override
    public void setContentVisible(boolean contentVisible) {
        SetContentVisibleCommand command = new SetContentVisibleCommand(contentVisible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setContentVisible(contentVisible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the progress visibility flag alongside any showProgress or hideProgress entries. All
     * of them replay in call order, and the last one applied sets the final state.
     */
    @Override
    public void setProgressVisible(boolean progressVisible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(progressVisible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setProgressVisible(progressVisible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the loading visibility flag and forwards it to each attached view.
     */
    @Override
    public void setLoadingVisible(boolean loadingVisible) {
        SetLoadingVisibleCommand command = new SetLoadingVisibleCommand(loadingVisible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setLoadingVisible(loadingVisible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues whether swiping is enabled and delivers the flag unchanged.
     */
    @Override
    public void setSwipeEnabled(boolean swipeEnabled) {
        SetSwipeEnabledCommand command = new SetSwipeEnabledCommand(swipeEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSwipeEnabled(swipeEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the refreshing flag. Turning it on and then off leaves two entries, and a view that
     * attaches later first sees refreshing and then sees it stop.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRefreshing(refreshing);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Sends the edit and cancel enabled flags together, edit first. A later setEditEnabled or
     * setCancelEnabled call appends after this entry, so on replay it overrides the matching half.
     * For example, setButtonsState(true, false) followed by setCancelEnabled(true) leaves cancel
     * enabled.
     */
    @Override
    public void setButtonsState(boolean editEnabled, boolean cancelEnabled) {
        SetButtonsStateCommand command = new SetButtonsStateCommand(editEnabled, cancelEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setButtonsState(editEnabled, cancelEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the edit-enabled flag on its own. It can override the edit half of an earlier
     * setButtonsState entry on replay.
     */
    @Override
    public void setEditEnabled(boolean editEnabled) {
        SetEditEnabledCommand command = new SetEditEnabledCommand(editEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setEditEnabled(editEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the cancel-enabled flag on its own, with the same replay ordering as setEditEnabled.
     */
    @Override
    public void setCancelEnabled(boolean cancelEnabled) {
        SetCancelEnabledCommand command = new SetCancelEnabledCommand(cancelEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCancelEnabled(cancelEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards the pickup time arguments to each attached view. Like every other entry, the
     * command stays in the queue after delivery.
     */
    @Override
    public void openTimeScreen(PickupTimeArguments arguments) {
        OpenTimeScreenCommand command = new OpenTimeScreenCommand(arguments);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.openTimeScreen(arguments);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues a parameterless request to hide the content and delivers it to the current views.
     */
    @Override
    public void hideContent() {
        HideContentCommand command = new HideContentCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.hideContent();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records a booking preview with the Booking reference and passes the same instance on.
     */
    @Override
    public void showBookingPreview(Booking booking) {
        ShowBookingPreviewCommand command = new ShowBookingPreviewCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showBookingPreview(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the map visibility flag for the attached views.
     */
    @Override
    public void setMapVisible(boolean mapVisible) {
        SetMapVisibleCommand command = new SetMapVisibleCommand(mapVisible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setMapVisible(mapVisible);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the coupon code text and forwards it unchanged.
     */
    @Override
    public void showCouponCode(String couponCode) {
        ShowCouponCodeCommand command = new ShowCouponCodeCommand(couponCode);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showCouponCode(couponCode);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Passes a list of area points and an edit flag, in that order. The list is held by reference
     * inside the command.
     */
    @Override
    public void showPolyline(List<LatLng> areaPoints, boolean edit) {
        ShowPolylineCommand command = new ShowPolylineCommand(areaPoints, edit);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPolyline(areaPoints, edit);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards the vehicle names, a boxed Long capacity and a reservation flag. The capacity is
     * never unboxed here, so a null value passes through this class unchanged.
     */
    @Override
    public void showVehicle(String vehicleNames, Long capacity, boolean reservationEnabled) {
        ShowVehicleCommand command = new ShowVehicleCommand(vehicleNames, capacity, reservationEnabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showVehicle(vehicleNames, capacity, reservationEnabled);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records the pickup MapPoint and delivers the same object to each view.
     */
    @Override
    public void showPickupPoint(MapPoint mapPoint) {
        ShowPickupPointCommand command = new ShowPickupPointCommand(mapPoint);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPickupPoint(mapPoint);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Carries an id, a MapPoint and separate boxed latitude and longitude values. All four are
     * stored and replayed in the same order, and null Doubles are passed on as they are.
     */
    @Override
    public void showDriverLocation(String driverId, MapPoint location, Double lat, Double lon) {
        ShowDriverLocationCommand command = new ShowDriverLocationCommand(driverId, location, lat, lon);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDriverLocation(driverId, location, lat, lon);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues the pickup time text and forwards it to the attached views.
     */
    @Override
    public void showPickupTime(String pickupTime) {
        ShowPickupTimeCommand command = new ShowPickupTimeCommand(pickupTime);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPickupTime(pickupTime);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Records a BookingException on its own. showBookingError adds a message string in a separate
     * entry.
     */
    @Override
    public void showError(BookingException error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showError(error);
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Queues a parameterless request to hide progress. It is the counterpart of showProgress, and
     * replay applies the two in call order.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.hideProgress();
        }
        this.mViewCommands.afterApply(command);
    }

    /**
     * Replays showEmptyState. It has no fields, so every instance repeats the same argument-free
     * call.
     */
    public class ShowEmptyStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowEmptyStateCommand() {
            // The tag matches the interface method's name, and AddToEndStrategy decides that this
            // command is appended rather than replacing an earlier one.
            super("showEmptyState", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        /**
         * Called when the queue is replayed to a view. It repeats the original call without
         * affecting the queue.
         */
        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showEmptyState();
        }
    }

    /**
     * Holds the status string given to showStatus and repeats the call on replay.
     */
    public class ShowStatusCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String status;

        ShowStatusCommand(String status) {
            super("showStatus", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showStatus(this.status);
        }
    }

    /**
     * Keeps one subtitle string, so each queued call can carry a different value.
     */
    public class ShowSubtitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String subtitle;

        ShowSubtitleCommand(String subtitle) {
            super("showSubtitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.subtitle = subtitle;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showSubtitle(this.subtitle);
        }
    }

    /**
     * Stores the description for replay. The final field prevents it from changing after the
     * command is built.
     */
    public class ShowDescriptionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String description;

        ShowDescriptionCommand(String description) {
            super("showDescription", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDescription(this.description);
        }
    }

    /**
     * Stores the place string for replay in call order.
     */
    public class ShowPlaceCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String place;

        ShowPlaceCommand(String place) {
            super("showPlace", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.place = place;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPlace(this.place);
        }
    }

    /**
     * Holds timeTo and timeFrom in separate fields. The constructor and apply keep them in the
     * same order.
     */
    public class ShowTimeRangeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String timeTo;
        public final String timeFrom;

        ShowTimeRangeCommand(String timeTo, String timeFrom) {
            super("showTimeRange", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.timeTo = timeTo;
            this.timeFrom = timeFrom;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showTimeRange(this.timeTo, this.timeFrom);
        }
    }

    /**
     * Stores the cancel visibility flag from one setCancelVisible call.
     */
    public class SetCancelVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetCancelVisibleCommand(boolean visible) {
            super("setCancelVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCancelVisible(this.visible);
        }
    }

    /**
     * Stores the edit visibility flag for replay.
     */
    public class SetEditVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetEditVisibleCommand(boolean visible) {
            super("setEditVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setEditVisible(this.visible);
        }
    }

    /**
     * Stores the navigation visibility flag for replay.
     */
    public class SetNavigationVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetNavigationVisibleCommand(boolean visible) {
            super("setNavigationVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setNavigationVisible(this.visible);
        }
    }

    /**
     * Keeps the call-enabled flag from a single call.
     */
    public class SetCallEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetCallEnabledCommand(boolean enabled) {
            super("setCallEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCallEnabled(this.enabled);
        }
    }

    /**
     * Keeps the chat-enabled flag from a single call.
     */
    public class SetChatEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetChatEnabledCommand(boolean enabled) {
            super("setChatEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setChatEnabled(this.enabled);
        }
    }

    /**
     * Stores the photo visibility flag.
     */
    public class SetPhotoVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPhotoVisibleCommand(boolean visible) {
            super("setPhotoVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPhotoVisible(this.visible);
        }
    }

    /**
     * Stores the driver visibility flag.
     */
    public class SetDriverVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetDriverVisibleCommand(boolean visible) {
            super("setDriverVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setDriverVisible(this.visible);
        }
    }

    /**
     * Stores the voucher visibility flag, separately from any Voucher object.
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
     * Keeps the tips-enabled flag for replay.
     */
    public class SetTipsEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetTipsEnabledCommand(boolean enabled) {
            super("setTipsEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTipsEnabled(this.enabled);
        }
    }

    /**
     * Keeps the rating-enabled flag for replay.
     */
    public class SetRatingEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetRatingEnabledCommand(boolean enabled) {
            super("setRatingEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRatingEnabled(this.enabled);
        }
    }

    /**
     * Stores the payment visibility flag.
     */
    public class SetPaymentVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPaymentVisibleCommand(boolean visible) {
            super("setPaymentVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPaymentVisible(this.visible);
        }
    }

    /**
     * Stores the invoice visibility flag.
     */
    public class SetInvoiceVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetInvoiceVisibleCommand(boolean visible) {
            super("setInvoiceVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setInvoiceVisible(this.visible);
        }
    }

    /**
     * Stores the details visibility flag.
     */
    public class SetDetailsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetDetailsVisibleCommand(boolean visible) {
            super("setDetailsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setDetailsVisible(this.visible);
        }
    }

    /**
     * Keeps the share-enabled flag.
     */
    public class SetShareEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetShareEnabledCommand(boolean enabled) {
            super("setShareEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setShareEnabled(this.enabled);
        }
    }

    /**
     * Keeps the save-enabled flag.
     */
    public class SetSaveEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetSaveEnabledCommand(boolean enabled) {
            super("setSaveEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSaveEnabled(this.enabled);
        }
    }

    /**
     * Holds the favourite checked state from one call.
     */
    public class SetFavoriteCheckedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean checked;

        SetFavoriteCheckedCommand(boolean checked) {
            super("setFavoriteChecked", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setFavoriteChecked(this.checked);
        }
    }

    /**
     * Keeps the date string exactly as it was passed in.
     */
    public class ShowDateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String date;

        ShowDateCommand(String date) {
            super("showDate", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDate(this.date);
        }
    }

    /**
     * Keeps the title string exactly as it was passed in.
     */
    public class ShowTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showTitle(this.title);
        }
    }

    /**
     * Holds the Booking reference given to showBookingStatus. The reference, not a copy, is
     * replayed.
     */
    public class ShowBookingStatusCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Booking booking;

        ShowBookingStatusCommand(Booking booking) {
            super("showBookingStatus", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showBookingStatus(this.booking);
        }
    }

    /**
     * Keeps the price string.
     */
    public class ShowPriceCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String price;

        ShowPriceCommand(String price) {
            super("showPrice", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPrice(this.price);
        }
    }

    /**
     * Stores the price visibility flag.
     */
    public class SetPriceVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPriceVisibleCommand(boolean visible) {
            super("setPriceVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPriceVisible(this.visible);
        }
    }

    /**
     * Stores the warning visibility flag.
     */
    public class SetWarningVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetWarningVisibleCommand(boolean visible) {
            super("setWarningVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setWarningVisible(this.visible);
        }
    }

    /**
     * Holds both coordinate lists as the same instances the caller passed, in route-then-markers
     * order.
     */
    public class ShowRouteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final List<LatLng> routePoints;
        public final List<LatLng> markerPoints;

        ShowRouteCommand(List<LatLng> routePoints, List<LatLng> markerPoints) {
            super("showRoute", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.routePoints = routePoints;
            this.markerPoints = markerPoints;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showRoute(this.routePoints, this.markerPoints);
        }
    }

    /**
     * Keeps the text given to showTime.
     */
    public class ShowTimeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        ShowTimeCommand(String text) {
            super("showTime", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showTime(this.text);
        }
    }

    /**
     * Keeps the car model string.
     */
    public class ShowCarModelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String carModel;

        ShowCarModelCommand(String carModel) {
            super("showCarModel", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.carModel = carModel;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showCarModel(this.carModel);
        }
    }

    /**
     * Keeps the driver name string passed to showDriverName.
     */
    public class ShowDriverNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String driverName;

        ShowDriverNameCommand(String driverName) {
            super("showDriverName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.driverName = driverName;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDriverName(this.driverName);
        }
    }

    /**
     * Keeps the phone string.
     */
    public class ShowPhoneCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String phone;

        ShowPhoneCommand(String phone) {
            super("showPhone", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPhone(this.phone);
        }
    }

    /**
     * Keeps the address string.
     */
    public class ShowAddressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String address;

        ShowAddressCommand(String address) {
            super("showAddress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showAddress(this.address);
        }
    }

    /**
     * Keeps the note string.
     */
    public class ShowNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String note;

        ShowNoteCommand(String note) {
            super("showNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showNote(this.note);
        }
    }

    /**
     * Holds the Booking reference given to showBooking.
     */
    public class ShowBookingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Booking booking;

        ShowBookingCommand(Booking booking) {
            super("showBooking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showBooking(this.booking);
        }
    }

    /**
     * Holds the Voucher reference for replay.
     */
    public class ShowVoucherCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Voucher voucher;

        ShowVoucherCommand(Voucher voucher) {
            super("showVoucher", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.voucher = voucher;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showVoucher(this.voucher);
        }
    }

    /**
     * Stores the seat count as a primitive int, so it can never be null.
     */
    public class ShowSeatCountCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int seatCount;

        ShowSeatCountCommand(int seatCount) {
            super("showSeatCount", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.seatCount = seatCount;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showSeatCount(this.seatCount);
        }
    }

    /**
     * Keeps the payment method string.
     */
    public class ShowPaymentMethodCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String paymentMethod;

        ShowPaymentMethodCommand(String paymentMethod) {
            super("showPaymentMethod", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.paymentMethod = paymentMethod;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPaymentMethod(this.paymentMethod);
        }
    }

    /**
     * Stores the integer rating given to showRating.
     */
    public class ShowRatingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int rating;

        ShowRatingCommand(int rating) {
            super("showRating", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showRating(this.rating);
        }
    }

    /**
     * Holds the Reference list instance passed to showReferences.
     */
    public class ShowReferencesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final List<Reference> references;

        ShowReferencesCommand(List<Reference> references) {
            super("showReferences", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.references = references;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showReferences(this.references);
        }
    }

    /**
     * Replays showProgress. It has no fields.
     */
    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Stores the duration in minutes as a primitive long.
     */
    public class ShowDurationCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final long mins;

        ShowDurationCommand(long mins) {
            super("showDuration", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.mins = mins;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDuration(this.mins);
        }
    }

    /**
     * Holds the exception and its message together, so both are replayed in one call.
     */
    public class ShowBookingErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final BookingException bookingException;
        public final String errorMessage;

        ShowBookingErrorCommand(BookingException bookingException, String errorMessage) {
            super("showBookingError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookingException = bookingException;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showBookingError(this.bookingException, this.errorMessage);
        }
    }

    /**
     * Keeps the name, phone number and long rating from one showDriverInfo call together.
     */
    public class ShowDriverInfoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String driverName;
        public final String driverPhoneNumber;
        public final long driverRating;

        ShowDriverInfoCommand(String driverName, String driverPhoneNumber, long driverRating) {
            super("showDriverInfo", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.driverName = driverName;
            this.driverPhoneNumber = driverPhoneNumber;
            this.driverRating = driverRating;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDriverInfo(this.driverName, this.driverPhoneNumber, this.driverRating);
        }
    }

    /**
     * Replays showBookingCancelled. It has no fields.
     */
    public class ShowBookingCancelledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowBookingCancelledCommand() {
            super("showBookingCancelled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showBookingCancelled();
        }
    }

    /**
     * Stores the complaints visibility flag under the name showComplaints.
     */
    public class SetComplaintsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean showComplaints;

        SetComplaintsVisibleCommand(boolean showComplaints) {
            super("setComplaintsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.showComplaints = showComplaints;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setComplaintsVisible(this.showComplaints);
        }
    }

    /**
     * Holds the float rating and its note as one unit for replay.
     */
    public class ShowRatingScoreCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final float rating;
        public final String ratingNote;

        ShowRatingScoreCommand(float rating, String ratingNote) {
            super("showRatingScore", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.rating = rating;
            this.ratingNote = ratingNote;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showRatingScore(this.rating, this.ratingNote);
        }
    }

    /**
     * Holds the Booking passed to showCompletedBooking, under the name bookingDetails.
     */
    public class ShowCompletedBookingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Booking bookingDetails;

        ShowCompletedBookingCommand(Booking bookingDetails) {
            super("showCompletedBooking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookingDetails = bookingDetails;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showCompletedBooking(this.bookingDetails);
        }
    }

    /**
     * Stores the rating, tips and invoice-tab flags in the same order as the setActionsState
     * parameters.
     */
    public class SetActionsStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean ratingEnabled;
        public final boolean tipsEnabled;
        public final boolean invoiceTabEnabled;

        SetActionsStateCommand(boolean ratingEnabled, boolean tipsEnabled, boolean invoiceTabEnabled) {
            super("setActionsState", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.ratingEnabled = ratingEnabled;
            this.tipsEnabled = tipsEnabled;
            this.invoiceTabEnabled = invoiceTabEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setActionsState(this.ratingEnabled, this.tipsEnabled, this.invoiceTabEnabled);
        }
    }

    /**
     * Holds the Booking passed to showEditedBooking.
     */
    public class ShowEditedBookingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Booking booking;

        ShowEditedBookingCommand(Booking booking) {
            super("showEditedBooking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showEditedBooking(this.booking);
        }
    }

    /**
     * Stores the content visibility flag.
     */
    public class SetContentVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean contentVisible;

        SetContentVisibleCommand(boolean contentVisible) {
            super("setContentVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.contentVisible = contentVisible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setContentVisible(this.contentVisible);
        }
    }

    /**
     * Stores the progress visibility flag.
     */
    public class SetProgressVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean progressVisible;

        SetProgressVisibleCommand(boolean progressVisible) {
            super("setProgressVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.progressVisible = progressVisible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setProgressVisible(this.progressVisible);
        }
    }

    /**
     * Stores the loading visibility flag.
     */
    public class SetLoadingVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean loadingVisible;

        SetLoadingVisibleCommand(boolean loadingVisible) {
            super("setLoadingVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.loadingVisible = loadingVisible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setLoadingVisible(this.loadingVisible);
        }
    }

    /**
     * Stores the swipe-enabled flag.
     */
    public class SetSwipeEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean swipeEnabled;

        SetSwipeEnabledCommand(boolean swipeEnabled) {
            super("setSwipeEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.swipeEnabled = swipeEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSwipeEnabled(this.swipeEnabled);
        }
    }

    /**
     * Stores the refreshing flag.
     */
    public class SetRefreshingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRefreshing(this.refreshing);
        }
    }

    /**
     * Keeps the edit and cancel enabled flags from one setButtonsState call, edit first.
     */
    public class SetButtonsStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean editEnabled;
        public final boolean cancelEnabled;

        SetButtonsStateCommand(boolean editEnabled, boolean cancelEnabled) {
            super("setButtonsState", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.editEnabled = editEnabled;
            this.cancelEnabled = cancelEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setButtonsState(this.editEnabled, this.cancelEnabled);
        }
    }

    /**
     * Stores the edit-enabled flag from setEditEnabled.
     */
    public class SetEditEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean editEnabled;

        SetEditEnabledCommand(boolean editEnabled) {
            super("setEditEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.editEnabled = editEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setEditEnabled(this.editEnabled);
        }
    }

    /**
     * Stores the cancel-enabled flag from setCancelEnabled.
     */
    public class SetCancelEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean cancelEnabled;

        SetCancelEnabledCommand(boolean cancelEnabled) {
            super("setCancelEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.cancelEnabled = cancelEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCancelEnabled(this.cancelEnabled);
        }
    }

    /**
     * Holds the PickupTimeArguments instance. Each time the queue is replayed to a view,
     * openTimeScreen is called again with it.
     */
    public class OpenTimeScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final PickupTimeArguments arguments;

        OpenTimeScreenCommand(PickupTimeArguments arguments) {
            super("openTimeScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.arguments = arguments;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.openTimeScreen(this.arguments);
        }
    }

    /**
     * Replays hideContent. It has no fields.
     */
    public class HideContentCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        HideContentCommand() {
            super("hideContent", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.hideContent();
        }
    }

    /**
     * Holds the Booking passed to showBookingPreview.
     */
    public class ShowBookingPreviewCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Booking booking;

        ShowBookingPreviewCommand(Booking booking) {
            super("showBookingPreview", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showBookingPreview(this.booking);
        }
    }

    /**
     * Stores the map visibility flag.
     */
    public class SetMapVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean mapVisible;

        SetMapVisibleCommand(boolean mapVisible) {
            super("setMapVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.mapVisible = mapVisible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setMapVisible(this.mapVisible);
        }
    }

    /**
     * Keeps the coupon code string.
     */
    public class ShowCouponCodeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String couponCode;

        ShowCouponCodeCommand(String couponCode) {
            super("showCouponCode", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.couponCode = couponCode;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showCouponCode(this.couponCode);
        }
    }

    /**
     * Holds the area point list by reference, together with the edit flag.
     */
    public class ShowPolylineCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final List<LatLng> areaPoints;
        public final boolean edit;

        ShowPolylineCommand(List<LatLng> areaPoints, boolean edit) {
            super("showPolyline", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.areaPoints = areaPoints;
            this.edit = edit;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPolyline(this.areaPoints, this.edit);
        }
    }

    /**
     * Keeps the vehicle names, the boxed capacity and the reservation flag. The capacity may be
     * null because it is stored as a Long.
     */
    public class ShowVehicleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String vehicleNames;
        public final Long capacity;
        public final boolean reservationEnabled;

        ShowVehicleCommand(String vehicleNames, Long capacity, boolean reservationEnabled) {
            super("showVehicle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.vehicleNames = vehicleNames;
            this.capacity = capacity;
            this.reservationEnabled = reservationEnabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showVehicle(this.vehicleNames, this.capacity, this.reservationEnabled);
        }
    }

    /**
     * Holds the pickup MapPoint reference.
     */
    public class ShowPickupPointCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final MapPoint mapPoint;

        ShowPickupPointCommand(MapPoint mapPoint) {
            super("showPickupPoint", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.mapPoint = mapPoint;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPickupPoint(this.mapPoint);
        }
    }

    /**
     * Keeps the id, MapPoint and boxed latitude and longitude from one showDriverLocation call
     * together.
     */
    public class ShowDriverLocationCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String driverId;
        public final MapPoint location;
        public final Double lat;
        public final Double lon;

        ShowDriverLocationCommand(String driverId, MapPoint location, Double lat, Double lon) {
            super("showDriverLocation", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.driverId = driverId;
            this.location = location;
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDriverLocation(this.driverId, this.location, this.lat, this.lon);
        }
    }

    /**
     * Keeps the pickup time string.
     */
    public class ShowPickupTimeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String pickupTime;

        ShowPickupTimeCommand(String pickupTime) {
            super("showPickupTime", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.pickupTime = pickupTime;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPickupTime(this.pickupTime);
        }
    }

    /**
     * Holds the BookingException given to showError.
     */
    public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final BookingException error;

        ShowErrorCommand(BookingException error) {
            super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showError(this.error);
        }
    }

    /**
     * Replays hideProgress. It has no fields.
     */
    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.hideProgress();
        }
    }}
