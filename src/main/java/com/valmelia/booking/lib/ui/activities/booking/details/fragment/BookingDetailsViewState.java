package com.valmelia.booking.lib.ui.activities.booking.details.fragment;

import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.MapPoint;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.model.Voucher;
import com.valmelia.booking.lib.ui.activities.booking.details.MapPresenterView;
import com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeArguments;
import java.util.List;

import java.util.Iterator;
import java.util.Set;

public class BookingDetailsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<BookingDetailsView> implements BookingDetailsView {

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showEmptyState();
        }
        this.mViewCommands.afterApply(command);
    }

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

    @Override
    public void showSecondaryInfo(String info) {
        ShowSecondaryInfoCommand command = new ShowSecondaryInfoCommand(info);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showSecondaryInfo(info);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPrimaryButtonVisible(boolean visible) {
        SetPrimaryButtonVisibleCommand command = new SetPrimaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPrimaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setDescription(CharSequence details) {
        SetDescriptionCommand command = new SetDescriptionCommand(details);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setDescription(details);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setTripType(String tripType) {
        SetTripTypeCommand command = new SetTripTypeCommand(tripType);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTripType(tripType);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void disablePhotoButton() {
        DisablePhotoButtonCommand command = new DisablePhotoButtonCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.disablePhotoButton();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPickupNote(String note) {
        SetPickupNoteCommand command = new SetPickupNoteCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupNote(note);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setActionsVisible(boolean value) {
        SetActionsVisibleCommand command = new SetActionsVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setActionsVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setExtraDetail(String detail) {
        SetExtraDetailCommand command = new SetExtraDetailCommand(detail);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setExtraDetail(detail);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setProgressContainerVisible(boolean visible) {
        SetProgressContainerVisibleCommand command = new SetProgressContainerVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setProgressContainerVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setBookingNotes(String notes) {
        SetBookingNotesCommand command = new SetBookingNotesCommand(notes);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setBookingNotes(notes);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setReferenceText(String value) {
        SetReferenceTextCommand command = new SetReferenceTextCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setReferenceText(value);
        }
        this.mViewCommands.afterApply(command);
    }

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

    @Override
    public void showCreatedBooking(Booking booking) {
        ShowCreatedBookingCommand command = new ShowCreatedBookingCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showCreatedBooking(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setRouteVisible(boolean visible) {
        SetRouteVisibleCommand command = new SetRouteVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRouteVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setTertiaryButtonVisible(boolean visible) {
        SetTertiaryButtonVisibleCommand command = new SetTertiaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTertiaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openDateTimeScreen(PickupTimeArguments arguments) {
        OpenDateTimeScreenCommand command = new OpenDateTimeScreenCommand(arguments);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.openDateTimeScreen(arguments);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNameText(String passengerName) {
        SetNameTextCommand command = new SetNameTextCommand(passengerName);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setNameText(passengerName);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setFareContainerVisible(boolean value) {
        SetFareContainerVisibleCommand command = new SetFareContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setFareContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setIconResource(int imageResource) {
        SetIconResourceCommand command = new SetIconResourceCommand(imageResource);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setIconResource(imageResource);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showRefreshing(boolean visible) {
        ShowRefreshingCommand command = new ShowRefreshingCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showRefreshing(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showStops(List<BookingStop> stops, boolean editable) {
        ShowStopsCommand command = new ShowStopsCommand(stops, editable);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showStops(stops, editable);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCancellationText(String text) {
        SetCancellationTextCommand command = new SetCancellationTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCancellationText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showRideNote(String note) {
        ShowRideNoteCommand command = new ShowRideNoteCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showRideNote(note);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showOriginDestination(String origin, String destination) {
        ShowOriginDestinationCommand command = new ShowOriginDestinationCommand(origin, destination);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showOriginDestination(origin, destination);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSubscriptionVisible(boolean value) {
        SetSubscriptionVisibleCommand command = new SetSubscriptionVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSubscriptionVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setDispatchStatus(String status) {
        SetDispatchStatusCommand command = new SetDispatchStatusCommand(status);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setDispatchStatus(status);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNameIcon(int imageResource) {
        SetNameIconCommand command = new SetNameIconCommand(imageResource);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setNameIcon(imageResource);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setDispatchContainerVisible(boolean value) {
        SetDispatchContainerVisibleCommand command = new SetDispatchContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setDispatchContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setRideStatusVisible(boolean visible) {
        SetRideStatusVisibleCommand command = new SetRideStatusVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRideStatusVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setMapOverlayVisible(boolean visible) {
        SetMapOverlayVisibleCommand command = new SetMapOverlayVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setMapOverlayVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openStartScreen() {
        OpenStartScreenCommand command = new OpenStartScreenCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.openStartScreen();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showDriverPhoto(byte[] driverPhoto) {
        ShowDriverPhotoCommand command = new ShowDriverPhotoCommand(driverPhoto);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDriverPhoto(driverPhoto);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setHeaderInfoVisible(boolean visible) {
        SetHeaderInfoVisibleCommand command = new SetHeaderInfoVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setHeaderInfoVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCancelReason(String cancelReason) {
        SetCancelReasonCommand command = new SetCancelReasonCommand(cancelReason);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCancelReason(cancelReason);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCapacityVisible(boolean visible) {
        SetCapacityVisibleCommand command = new SetCapacityVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCapacityVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setRideNoteVisible(boolean visible) {
        SetRideNoteVisibleCommand command = new SetRideNoteVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRideNoteVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCapacityText(String text) {
        SetCapacityTextCommand command = new SetCapacityTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCapacityText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setActionsSectionVisible(boolean visible) {
        SetActionsSectionVisibleCommand command = new SetActionsSectionVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setActionsSectionVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showCommentPlaceholder() {
        ShowCommentPlaceholderCommand command = new ShowCommentPlaceholderCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showCommentPlaceholder();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setFooterText(String text) {
        SetFooterTextCommand command = new SetFooterTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setFooterText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setRatingScore(float score, String score2) {
        SetRatingScoreCommand command = new SetRatingScoreCommand(score, score2);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRatingScore(score, score2);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setVehicleModel(String model) {
        SetVehicleModelCommand command = new SetVehicleModelCommand(model);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setVehicleModel(model);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPriceContainerVisible(boolean value) {
        SetPriceContainerVisibleCommand command = new SetPriceContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPriceContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCancelReasonVisible(boolean visible) {
        SetCancelReasonVisibleCommand command = new SetCancelReasonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCancelReasonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openFullScreenText(String text) {
        OpenFullScreenTextCommand command = new OpenFullScreenTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.openFullScreenText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setQuaternaryButtonVisible(boolean visible) {
        SetQuaternaryButtonVisibleCommand command = new SetQuaternaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setQuaternaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showNameError() {
        ShowNameErrorCommand command = new ShowNameErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showNameError();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setIconsVisibleStub(boolean visible) {
        SetIconsVisibleStubCommand command = new SetIconsVisibleStubCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setIconsVisibleStub(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setTrackingVisible(boolean visible) {
        SetTrackingVisibleCommand command = new SetTrackingVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setTrackingVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPickupDetails(String pickupAddress, String pickupDate, String pickupDetails) {
        SetPickupDetailsCommand command = new SetPickupDetailsCommand(pickupAddress, pickupDate, pickupDetails);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupDetails(pickupAddress, pickupDate, pickupDetails);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setRouteHintVisible(boolean visible) {
        SetRouteHintVisibleCommand command = new SetRouteHintVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRouteHintVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setLoyaltyText(String text) {
        SetLoyaltyTextCommand command = new SetLoyaltyTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setLoyaltyText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setIconVisible(boolean visible) {
        SetIconVisibleCommand command = new SetIconVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setIconVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showDropoffNote(String note) {
        ShowDropoffNoteCommand command = new ShowDropoffNoteCommand(note);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDropoffNote(note);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showPath(List<LatLng> route, boolean zoomToRoute) {
        ShowPathCommand command = new ShowPathCommand(route, zoomToRoute);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPath(route, zoomToRoute);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showTertiaryButton(boolean visible) {
        ShowTertiaryButtonCommand command = new ShowTertiaryButtonCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showTertiaryButton(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNotesVisible(boolean visible) {
        SetNotesVisibleCommand command = new SetNotesVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setNotesVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setContentEnabled(boolean enabled) {
        SetContentEnabledCommand command = new SetContentEnabledCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setContentEnabled(enabled);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setNoteText(String text) {
        SetNoteTextCommand command = new SetNoteTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setNoteText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void clearNameError() {
        ClearNameErrorCommand command = new ClearNameErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.clearNameError();
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showPassengerCount(int passengerCount) {
        ShowPassengerCountCommand command = new ShowPassengerCountCommand(passengerCount);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showPassengerCount(passengerCount);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setCancellationVisible(boolean visible) {
        SetCancellationVisibleCommand command = new SetCancellationVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setCancellationVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setAlertVisible(boolean visible) {
        SetAlertVisibleCommand command = new SetAlertVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setAlertVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSecondaryContainerVisible(boolean value) {
        SetSecondaryContainerVisibleCommand command = new SetSecondaryContainerVisibleCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSecondaryContainerVisible(value);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setDescriptionVisible(boolean success) {
        SetDescriptionVisibleCommand command = new SetDescriptionVisibleCommand(success);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setDescriptionVisible(success);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSecondaryButtonVisible(boolean visible) {
        SetSecondaryButtonVisibleCommand command = new SetSecondaryButtonVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSecondaryButtonVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPromoContainerVisible(boolean visible) {
        SetPromoContainerVisibleCommand command = new SetPromoContainerVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPromoContainerVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void openBookingEditor(Booking booking) {
        OpenBookingEditorCommand command = new OpenBookingEditorCommand(booking);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.openBookingEditor(booking);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setRouteSectionVisible(boolean visible) {
        SetRouteSectionVisibleCommand command = new SetRouteSectionVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setRouteSectionVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showCancelDialog(String title, String message) {
        ShowCancelDialogCommand command = new ShowCancelDialogCommand(title, message);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showCancelDialog(title, message);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPickupTimeVisible(boolean progressVisible) {
        SetPickupTimeVisibleCommand command = new SetPickupTimeVisibleCommand(progressVisible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupTimeVisible(progressVisible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setPickupTimeTextVisible(boolean visible) {
        SetPickupTimeTextVisibleCommand command = new SetPickupTimeTextVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setPickupTimeTextVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setExtrasVisible(boolean visible) {
        SetExtrasVisibleCommand command = new SetExtrasVisibleCommand(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setExtrasVisible(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setSummaryText(String text) {
        SetSummaryTextCommand command = new SetSummaryTextCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setSummaryText(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setMapPadding(int top, int bottom) {
        SetMapPaddingCommand command = new SetMapPaddingCommand(top, bottom);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setMapPadding(top, bottom);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void setLoadingVisible2(boolean visible) {
        SetLoadingVisible2Command command = new SetLoadingVisible2Command(visible);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.setLoadingVisible2(visible);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showCompleted(String s) {
        ShowCompletedCommand command = new ShowCompletedCommand(s);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showCompleted(s);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void shareTracking(String text) {
        ShareTrackingCommand command = new ShareTrackingCommand(text);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.shareTracking(text);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showDriverName(String driverName, boolean selected) {
        ShowDriverName2Command command = new ShowDriverName2Command(driverName, selected);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showDriverName(driverName, selected);
        }
        this.mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress(boolean requesting) {
        ShowProgress2Command command = new ShowProgress2Command(requesting);
        this.mViewCommands.beforeApply(command);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            BookingDetailsView view = (BookingDetailsView) iterator.next();
            view.showProgress(requesting);
        }
        this.mViewCommands.afterApply(command);
    }

    public class ShowEmptyStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowEmptyStateCommand() {
            super("showEmptyState", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showEmptyState();
        }
    }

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

    public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowProgressCommand() {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showProgress();
        }
    }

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

    public class ShowBookingCancelledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowBookingCancelledCommand() {
            super("showBookingCancelled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showBookingCancelled();
        }
    }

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

    public class HideContentCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        HideContentCommand() {
            super("hideContent", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.hideContent();
        }
    }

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

    public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        HideProgressCommand() {
            super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowSecondaryInfoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String info;

        ShowSecondaryInfoCommand(String info) {
            super("showSecondaryInfo", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showSecondaryInfo(this.info);
        }
    }

    public class SetPrimaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPrimaryButtonVisibleCommand(boolean visible) {
            super("setPrimaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPrimaryButtonVisible(this.visible);
        }
    }

    public class SetDescriptionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final CharSequence details;

        SetDescriptionCommand(CharSequence details) {
            super("setDescription", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.details = details;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setDescription(this.details);
        }
    }

    public class SetTripTypeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String tripType;

        SetTripTypeCommand(String tripType) {
            super("setTripType", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.tripType = tripType;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTripType(this.tripType);
        }
    }

    public class DisablePhotoButtonCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        DisablePhotoButtonCommand() {
            super("disablePhotoButton", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.disablePhotoButton();
        }
    }

    public class SetPickupNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String note;

        SetPickupNoteCommand(String note) {
            super("setPickupNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupNote(this.note);
        }
    }

    public class SetActionsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean value;

        SetActionsVisibleCommand(boolean value) {
            super("setActionsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setActionsVisible(this.value);
        }
    }

    public class SetExtraDetailCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String detail;

        SetExtraDetailCommand(String detail) {
            super("setExtraDetail", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.detail = detail;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setExtraDetail(this.detail);
        }
    }

    public class SetProgressContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetProgressContainerVisibleCommand(boolean visible) {
            super("setProgressContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setProgressContainerVisible(this.visible);
        }
    }

    public class SetBookingNotesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String notes;

        SetBookingNotesCommand(String notes) {
            super("setBookingNotes", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.notes = notes;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setBookingNotes(this.notes);
        }
    }

    public class SetReferenceTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String value;

        SetReferenceTextCommand(String value) {
            super("setReferenceText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setReferenceText(this.value);
        }
    }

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

    public class ShowCreatedBookingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Booking booking;

        ShowCreatedBookingCommand(Booking booking) {
            super("showCreatedBooking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showCreatedBooking(this.booking);
        }
    }

    public class SetRouteVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetRouteVisibleCommand(boolean visible) {
            super("setRouteVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRouteVisible(this.visible);
        }
    }

    public class SetTertiaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetTertiaryButtonVisibleCommand(boolean visible) {
            super("setTertiaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTertiaryButtonVisible(this.visible);
        }
    }

    public class OpenDateTimeScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final PickupTimeArguments arguments;

        OpenDateTimeScreenCommand(PickupTimeArguments arguments) {
            super("openDateTimeScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.arguments = arguments;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.openDateTimeScreen(this.arguments);
        }
    }

    public class SetNameTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String passengerName;

        SetNameTextCommand(String passengerName) {
            super("setNameText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.passengerName = passengerName;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setNameText(this.passengerName);
        }
    }

    public class SetFareContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean value;

        SetFareContainerVisibleCommand(boolean value) {
            super("setFareContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setFareContainerVisible(this.value);
        }
    }

    public class SetIconResourceCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int imageResource;

        SetIconResourceCommand(int imageResource) {
            super("setIconResource", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.imageResource = imageResource;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setIconResource(this.imageResource);
        }
    }

    public class ShowRefreshingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        ShowRefreshingCommand(boolean visible) {
            super("showRefreshing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showRefreshing(this.visible);
        }
    }

    public class ShowStopsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final List<BookingStop> stops;
        public final boolean editable;

        ShowStopsCommand(List<BookingStop> stops, boolean editable) {
            super("showStops", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.stops = stops;
            this.editable = editable;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showStops(this.stops, this.editable);
        }
    }

    public class SetCancellationTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetCancellationTextCommand(String text) {
            super("setCancellationText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCancellationText(this.text);
        }
    }

    public class ShowRideNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String note;

        ShowRideNoteCommand(String note) {
            super("showRideNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showRideNote(this.note);
        }
    }

    public class ShowOriginDestinationCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String origin;
        public final String destination;

        ShowOriginDestinationCommand(String origin, String destination) {
            super("showOriginDestination", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.origin = origin;
            this.destination = destination;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showOriginDestination(this.origin, this.destination);
        }
    }

    public class SetSubscriptionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean value;

        SetSubscriptionVisibleCommand(boolean value) {
            super("setSubscriptionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSubscriptionVisible(this.value);
        }
    }

    public class SetDispatchStatusCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String status;

        SetDispatchStatusCommand(String status) {
            super("setDispatchStatus", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setDispatchStatus(this.status);
        }
    }

    public class SetNameIconCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int imageResource;

        SetNameIconCommand(int imageResource) {
            super("setNameIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.imageResource = imageResource;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setNameIcon(this.imageResource);
        }
    }

    public class SetDispatchContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean value;

        SetDispatchContainerVisibleCommand(boolean value) {
            super("setDispatchContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setDispatchContainerVisible(this.value);
        }
    }

    public class SetRideStatusVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetRideStatusVisibleCommand(boolean visible) {
            super("setRideStatusVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRideStatusVisible(this.visible);
        }
    }

    public class SetMapOverlayVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetMapOverlayVisibleCommand(boolean visible) {
            super("setMapOverlayVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setMapOverlayVisible(this.visible);
        }
    }

    public class OpenStartScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        OpenStartScreenCommand() {
            super("openStartScreen", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.openStartScreen();
        }
    }

    public class ShowDriverPhotoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final byte[] driverPhoto;

        ShowDriverPhotoCommand(byte[] driverPhoto) {
            super("showDriverPhoto", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.driverPhoto = driverPhoto;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDriverPhoto(this.driverPhoto);
        }
    }

    public class SetHeaderInfoVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetHeaderInfoVisibleCommand(boolean visible) {
            super("setHeaderInfoVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setHeaderInfoVisible(this.visible);
        }
    }

    public class SetCancelReasonCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String cancelReason;

        SetCancelReasonCommand(String cancelReason) {
            super("setCancelReason", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.cancelReason = cancelReason;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCancelReason(this.cancelReason);
        }
    }

    public class SetCapacityVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetCapacityVisibleCommand(boolean visible) {
            super("setCapacityVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCapacityVisible(this.visible);
        }
    }

    public class SetRideNoteVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetRideNoteVisibleCommand(boolean visible) {
            super("setRideNoteVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRideNoteVisible(this.visible);
        }
    }

    public class SetCapacityTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetCapacityTextCommand(String text) {
            super("setCapacityText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCapacityText(this.text);
        }
    }

    public class SetActionsSectionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetActionsSectionVisibleCommand(boolean visible) {
            super("setActionsSectionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setActionsSectionVisible(this.visible);
        }
    }

    public class ShowCommentPlaceholderCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowCommentPlaceholderCommand() {
            super("showCommentPlaceholder", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showCommentPlaceholder();
        }
    }

    public class SetFooterTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetFooterTextCommand(String text) {
            super("setFooterText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setFooterText(this.text);
        }
    }

    public class SetRatingScoreCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final float score;
        public final String score2;

        SetRatingScoreCommand(float score, String score2) {
            super("setRatingScore", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.score = score;
            this.score2 = score2;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRatingScore(this.score, this.score2);
        }
    }

    public class SetVehicleModelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String model;

        SetVehicleModelCommand(String model) {
            super("setVehicleModel", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setVehicleModel(this.model);
        }
    }

    public class SetPriceContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean value;

        SetPriceContainerVisibleCommand(boolean value) {
            super("setPriceContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPriceContainerVisible(this.value);
        }
    }

    public class SetCancelReasonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetCancelReasonVisibleCommand(boolean visible) {
            super("setCancelReasonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCancelReasonVisible(this.visible);
        }
    }

    public class OpenFullScreenTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        OpenFullScreenTextCommand(String text) {
            super("openFullScreenText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.openFullScreenText(this.text);
        }
    }

    public class SetQuaternaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetQuaternaryButtonVisibleCommand(boolean visible) {
            super("setQuaternaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setQuaternaryButtonVisible(this.visible);
        }
    }

    public class ShowNameErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ShowNameErrorCommand() {
            super("showNameError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showNameError();
        }
    }

    public class SetIconsVisibleStubCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetIconsVisibleStubCommand(boolean visible) {
            super("setIconsVisibleStub", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setIconsVisibleStub(this.visible);
        }
    }

    public class SetTrackingVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetTrackingVisibleCommand(boolean visible) {
            super("setTrackingVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setTrackingVisible(this.visible);
        }
    }

    public class SetPickupDetailsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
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
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupDetails(this.pickupAddress, this.pickupDate, this.pickupDetails);
        }
    }

    public class SetRouteHintVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetRouteHintVisibleCommand(boolean visible) {
            super("setRouteHintVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRouteHintVisible(this.visible);
        }
    }

    public class SetLoyaltyTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetLoyaltyTextCommand(String text) {
            super("setLoyaltyText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setLoyaltyText(this.text);
        }
    }

    public class SetIconVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetIconVisibleCommand(boolean visible) {
            super("setIconVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setIconVisible(this.visible);
        }
    }

    public class ShowDropoffNoteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String note;

        ShowDropoffNoteCommand(String note) {
            super("showDropoffNote", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.note = note;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDropoffNote(this.note);
        }
    }

    public class ShowPathCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final List<LatLng> route;
        public final boolean zoomToRoute;

        ShowPathCommand(List<LatLng> route, boolean zoomToRoute) {
            super("showPath", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.route = route;
            this.zoomToRoute = zoomToRoute;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPath(this.route, this.zoomToRoute);
        }
    }

    public class ShowTertiaryButtonCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        ShowTertiaryButtonCommand(boolean visible) {
            super("showTertiaryButton", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showTertiaryButton(this.visible);
        }
    }

    public class SetNotesVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetNotesVisibleCommand(boolean visible) {
            super("setNotesVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setNotesVisible(this.visible);
        }
    }

    public class SetContentEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean enabled;

        SetContentEnabledCommand(boolean enabled) {
            super("setContentEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setContentEnabled(this.enabled);
        }
    }

    public class SetNoteTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetNoteTextCommand(String text) {
            super("setNoteText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setNoteText(this.text);
        }
    }

    public class ClearNameErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {

        ClearNameErrorCommand() {
            super("clearNameError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.clearNameError();
        }
    }

    public class ShowPassengerCountCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int passengerCount;

        ShowPassengerCountCommand(int passengerCount) {
            super("showPassengerCount", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.passengerCount = passengerCount;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showPassengerCount(this.passengerCount);
        }
    }

    public class SetCancellationVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetCancellationVisibleCommand(boolean visible) {
            super("setCancellationVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setCancellationVisible(this.visible);
        }
    }

    public class SetAlertVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetAlertVisibleCommand(boolean visible) {
            super("setAlertVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setAlertVisible(this.visible);
        }
    }

    public class SetSecondaryContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean value;

        SetSecondaryContainerVisibleCommand(boolean value) {
            super("setSecondaryContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSecondaryContainerVisible(this.value);
        }
    }

    public class SetDescriptionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean success;

        SetDescriptionVisibleCommand(boolean success) {
            super("setDescriptionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.success = success;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setDescriptionVisible(this.success);
        }
    }

    public class SetSecondaryButtonVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetSecondaryButtonVisibleCommand(boolean visible) {
            super("setSecondaryButtonVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSecondaryButtonVisible(this.visible);
        }
    }

    public class SetPromoContainerVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPromoContainerVisibleCommand(boolean visible) {
            super("setPromoContainerVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPromoContainerVisible(this.visible);
        }
    }

    public class OpenBookingEditorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final Booking booking;

        OpenBookingEditorCommand(Booking booking) {
            super("openBookingEditor", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.openBookingEditor(this.booking);
        }
    }

    public class SetRouteSectionVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetRouteSectionVisibleCommand(boolean visible) {
            super("setRouteSectionVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setRouteSectionVisible(this.visible);
        }
    }

    public class ShowCancelDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String title;
        public final String message;

        ShowCancelDialogCommand(String title, String message) {
            super("showCancelDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showCancelDialog(this.title, this.message);
        }
    }

    public class SetPickupTimeVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean progressVisible;

        SetPickupTimeVisibleCommand(boolean progressVisible) {
            super("setPickupTimeVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.progressVisible = progressVisible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupTimeVisible(this.progressVisible);
        }
    }

    public class SetPickupTimeTextVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetPickupTimeTextVisibleCommand(boolean visible) {
            super("setPickupTimeTextVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setPickupTimeTextVisible(this.visible);
        }
    }

    public class SetExtrasVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetExtrasVisibleCommand(boolean visible) {
            super("setExtrasVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setExtrasVisible(this.visible);
        }
    }

    public class SetSummaryTextCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        SetSummaryTextCommand(String text) {
            super("setSummaryText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setSummaryText(this.text);
        }
    }

    public class SetMapPaddingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final int top;
        public final int bottom;

        SetMapPaddingCommand(int top, int bottom) {
            super("setMapPadding", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setMapPadding(this.top, this.bottom);
        }
    }

    public class SetLoadingVisible2Command extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean visible;

        SetLoadingVisible2Command(boolean visible) {
            super("setLoadingVisible2", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.setLoadingVisible2(this.visible);
        }
    }

    public class ShowCompletedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String s;

        ShowCompletedCommand(String s) {
            super("showCompleted", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.s = s;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showCompleted(this.s);
        }
    }

    public class ShareTrackingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String text;

        ShareTrackingCommand(String text) {
            super("shareTracking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.shareTracking(this.text);
        }
    }

    public class ShowDriverName2Command extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final String driverName;
        public final boolean selected;

        ShowDriverName2Command(String driverName, boolean selected) {
            super("showDriverName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.driverName = driverName;
            this.selected = selected;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showDriverName(this.driverName, this.selected);
        }
    }

    public class ShowProgress2Command extends com.arellomobile.mvp.viewstate.ViewCommand<BookingDetailsView> {
        public final boolean requesting;

        ShowProgress2Command(boolean requesting) {
            super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.requesting = requesting;
        }

        @Override
        public void apply(BookingDetailsView mvpView) {
            mvpView.showProgress(this.requesting);
        }
    }
}
