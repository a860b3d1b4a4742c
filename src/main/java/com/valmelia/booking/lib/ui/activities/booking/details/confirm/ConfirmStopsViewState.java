/*
 * Implements ConfirmBookingView as a Moxy view state, so presenter calls are kept and reach the
 * screen even while no view is attached. Each method wraps its arguments in a ViewCommand and
 * passes it to mViewCommands.beforeApply. It then calls the same method on every view in mViews
 * and, only when there was a view, passes the command to afterApply. Moxy replays the queue held
 * by mViewCommands to a view when it attaches, so each command's strategy class decides how long
 * it lives. AddToEndStrategy keeps every call in order, while OneExecutionStateStrategy drops a
 * command once it has been applied.
 */
package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import android.content.Intent;
import android.text.Spannable;
import com.google.android.gms.maps.model.LatLng;
import com.valmelia.booking.ids.mvp.BookingView;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.model.BookingDate;
import com.valmelia.booking.lib.model.BookingService;
import com.valmelia.booking.lib.model.LoyaltyCard;
import com.valmelia.booking.lib.model.Passenger;
import com.valmelia.booking.lib.model.PaymentMethod;
import com.valmelia.booking.lib.model.Voucher;
import java.util.Date;
import java.util.List;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Reference;

import java.util.Iterator;
import java.util.Set;

/**
 * All methods share the inherited mViews set and mViewCommands queue, and none keeps state of its
 * own beyond the command it creates. The methods come in two code shapes, an iterator loop inside
 * an if block and an early return before a for-each loop, and both behave the same.
 */
public class ConfirmStopsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ConfirmBookingView> implements ConfirmBookingView {
   /**
    * BookingSource sends this the duplicate stops of a StopsValidationException. The set goes into
    * the command by reference, so a replay shows whatever the set holds at replay time.
    */
   @Override
   public void showStopsError(Set<BookingStop> stops) {
      // The command goes to mViewCommands.beforeApply before any view is touched. Views are called only when
      // mViews is non-null and non-empty, and only then does the same command go to
      // mViewCommands.afterApply. With no views attached, only beforeApply runs.
      ConfirmStopsViewState.ShowStopsErrorCommand command = new ConfirmStopsViewState.ShowStopsErrorCommand(stops);
      this.mViewCommands.beforeApply(command);
      // The field is read into a local for the check, but the loop then iterates the field again.
      // Nothing between the two reads changes it.
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         // Every attached view gets the call, in the set's iteration order, since Moxy lets more
         // than one view attach to a view state.
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showStopsError(stops);
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * Every call adds a command. For example, showBookingAvailable(false) followed by
    * showBookingAvailable(true) leaves two entries, and a view attaching later receives false and
    * then true, ending enabled.
    */
   @Override
   public void showBookingAvailable(boolean available) {
      ConfirmStopsViewState.ShowBookingAvailableCommand command = new ConfirmStopsViewState.ShowBookingAvailableCommand(available);
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showBookingAvailable(available);
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * The error may be the ValidationException from a validation filter or the wrapper built in
    * handleError. Either object is kept for replay exactly as passed.
    */
   @Override
   public void showNonModalError(BookingException error) {
      ConfirmStopsViewState.ShowNonModalErrorCommand command = new ConfirmStopsViewState.ShowNonModalErrorCommand(error);
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showNonModalError(error);
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * Takes no arguments, yet each call still adds a fresh command. A view attaching after two
    * code-1059 payment failures is therefore asked to show the need-change prompt twice.
    */
   @Override
   public void showMethodOfPaymentNeedChange() {
      ConfirmStopsViewState.ShowMethodOfPaymentNeedChangeCommand command = new ConfirmStopsViewState.ShowMethodOfPaymentNeedChangeCommand();
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showMethodOfPaymentNeedChange();
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * handleError calls showBookingAvailable(false) and showNonModalError before this, so a
    * replaying view receives the three commands in that order.
    */
   @Override
   public void showServiceError() {
      ConfirmStopsViewState.ShowServiceErrorCommand command = new ConfirmStopsViewState.ShowServiceErrorCommand();
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showServiceError();
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * Declared through BookingView rather than ConfirmBookingView. BookingSource calls it both
    * after a price arrives and before it handles an error.
    */
   @Override
   public void hideProgress() {
      ConfirmStopsViewState.HideProgressCommand command = new ConfirmStopsViewState.HideProgressCommand();
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.hideProgress();
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * Payment validation and handleError both call this and queue the same stateless command, so a
    * replay cannot tell which path produced it.
    */
   @Override
   public void showMethodOfPaymentError() {
      ConfirmStopsViewState.ShowMethodOfPaymentErrorCommand command = new ConfirmStopsViewState.ShowMethodOfPaymentErrorCommand();
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showMethodOfPaymentError();
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * The command built here is OnNoErrorsCommand, tagged onNoErrors, but both live views and
    * replays get finishScreen. AddToEndStrategy does not read the tag.
    */
   @Override
   public void finishScreen() {
      ConfirmStopsViewState.OnNoErrorsCommand command = new ConfirmStopsViewState.OnNoErrorsCommand();
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.finishScreen();
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * Comes through BookingView, like showProgress and hideProgress. ShowErrorCommand captures the
    * error instance and replays it unchanged.
    */
   @Override
   public void showError(BookingException error) {
      ConfirmStopsViewState.ShowErrorCommand command = new ConfirmStopsViewState.ShowErrorCommand(error);
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showError(error);
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * loadBooking calls this just before the price request moves to the io scheduler. Because every
    * show and hide is queued, a replay ends in the state that was sent last.
    */
   @Override
   public void showProgress() {
      ConfirmStopsViewState.ShowProgressCommand command = new ConfirmStopsViewState.ShowProgressCommand();
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showProgress();
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * The set is wrapped in ShowReferenceErrorCommand, whose tag showReferenceError differs from
    * this method's name. Its apply still calls showSelectedReferences with the same set.
    */
   @Override
   public void showSelectedReferences(Set<Reference> references) {
      ConfirmStopsViewState.ShowReferenceErrorCommand command = new ConfirmStopsViewState.ShowReferenceErrorCommand(references);
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showSelectedReferences(references);
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * The commands are non-static inner classes, so each one holds a reference to this view state.
    * All of them pass a string tag and the same class, com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy, to the base constructor.
    */
   public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      /**
       * The error given to showError. apply passes this same instance to the view when Moxy
       * replays the queue.
       */
      public final BookingException error;

      ShowErrorCommand(BookingException error) {
         // The string is the command's tag, and the class selects the strategy that mViewCommands
         // consults in beforeApply and afterApply.
         super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
         this.error = error;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showError(this.error);
      }
   }

   /**
    * Carries no state. Under AddToEndStrategy each instance stays queued, so after three calls a
    * newly attached view runs hideProgress three times, interleaved with the show calls in their
    * original order.
    */
   public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      HideProgressCommand() {
         super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.hideProgress();
      }
   }

   /**
    * Replay example: a queue of showProgress, hideProgress, showProgress leaves a newly attached
    * view with progress showing, because commands are applied in queue order.
    */
   public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      ShowProgressCommand() {
         super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showProgress();
      }
   }

   /**
    * Attached views are called directly by the view-state method. apply runs when Moxy replays
    * this command to a view that attaches afterwards.
    */
   public class ShowMethodOfPaymentNeedChangeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      ShowMethodOfPaymentNeedChangeCommand() {
         super("showMethodOfPaymentNeedChange", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showMethodOfPaymentNeedChange();
      }
   }

   /**
    * Holds the reference set that showSelectedReferences received. The differently named tag
    * changes nothing under AddToEndStrategy, which does not use it.
    */
   public class ShowReferenceErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      public final Set<Reference> references;

      ShowReferenceErrorCommand(Set<Reference> references) {
         super("showReferenceError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
         this.references = references;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showSelectedReferences(this.references);
      }
   }

   /**
    * Stateless. Every showServiceError call leaves one of these in the queue for later replay.
    */
   public class ShowServiceErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      ShowServiceErrorCommand() {
         super("showServiceError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showServiceError();
      }
   }

   /**
    * Stateless like ShowServiceErrorCommand. It does not record which presenter path created it.
    */
   public class ShowMethodOfPaymentErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      ShowMethodOfPaymentErrorCommand() {
         super("showMethodOfPaymentError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showMethodOfPaymentError();
      }
   }

   /**
    * Created by finishScreen, and its apply calls finishScreen. A view attaching after several
    * successful validations therefore runs it once per queued instance.
    */
   public class OnNoErrorsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      OnNoErrorsCommand() {
         super("onNoErrors", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.finishScreen();
      }
   }

   /**
    * Captures the error for replay. Because AddToEndStrategy never removes it, the error object
    * stays reachable for as long as the command remains queued.
    */
   public class ShowNonModalErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      public final BookingException error;

      ShowNonModalErrorCommand(BookingException error) {
         super("showNonModalError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
         this.error = error;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showNonModalError(this.error);
      }
   }

   /**
    * Stores the duplicate stop set by reference, and apply hands that same set to showStopsError.
    */
   public class ShowStopsErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      public final Set<BookingStop> stops;

      ShowStopsErrorCommand(Set<BookingStop> stops) {
         super("showStopsError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
         this.stops = stops;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showStopsError(this.stops);
      }
   }

   /**
    * The flag is a primitive copied at construction, so, unlike the commands that carry sets or
    * objects, its replayed value cannot change later.
    */
   public class ShowBookingAvailableCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      public final boolean available;

      ShowBookingAvailableCommand(boolean available) {
         super("showBookingAvailable", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
         this.available = available;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showBookingAvailable(this.available);
      }
   }

    /**
     * From here on, methods return early when mViews is null or empty. As in the if-block form
     * above, beforeApply has already queued the command and afterApply is skipped.
     */
    @Override
    public void setLoading(boolean enabled) {
        SetLoadingCommand command = new SetLoadingCommand(enabled);
        mViewCommands.beforeApply(command);

        // A null mViews counts as no views, so the loop below never runs on null.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Calls each attached view directly. Queued commands are not replayed here, only when a
        // view attaches.
        for (ConfirmBookingView view : mViews) {
            view.setLoading(enabled);
        }

        // Runs only after every view has had the call. For AddToEndStrategy commands it leaves the
        // queue unchanged.
        mViewCommands.afterApply(command);
    }
    /**
     * Pairs with setLoading, and both are queued. setLoading(true) followed by hideLoading replays
     * in that order, so a new view ends on the hideLoading call.
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.hideLoading();
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Queued with OneExecutionStateStrategy. With views attached, afterApply removes the command
     * right after the loop, so views attaching later never see this error. With none attached, the
     * command waits and is delivered once at the next attach.
     */
    @Override
    public void showBookingError(BookingException error) {
        ShowBookingErrorCommand command = new ShowBookingErrorCommand(error);
        // beforeApply queues the error even with views attached, so the queue holds it until
        // afterApply below removes it.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showBookingError(error);
        }

        // Removes the command that was just queued, because its strategy is
        // OneExecutionStateStrategy.
        mViewCommands.afterApply(command);
    }
    /**
     * One-shot like showBookingError. For example, two toasts sent while detached both wait in the
     * queue, are shown in order when a view attaches, and are then removed.
     */
    @Override
    public void showToast(String text) {
        ShowToastCommand command = new ShowToastCommand(text);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showToast(text);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * One-shot, so a view that attaches after the screen has been closed does not get closeScreen
     * again. cancel, by contrast, is kept.
     */
    @Override
    public void closeScreen() {
        CloseScreenCommand command = new CloseScreenCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.closeScreen();
        }

        mViewCommands.afterApply(command);
    }
    /**
     * One-shot. The Intent stays in the command until it is delivered, so an Intent sent while
     * detached is opened by the next view to attach.
     */
    @Override
    public void openIntent(Intent intent) {
        OpenIntentCommand command = new OpenIntentCommand(intent);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.openIntent(intent);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Kept under AddToEndStrategy. showTitle("A") then showTitle("B") replays A and then B, so a
     * new view ends with the last title sent.
     */
    @Override
    public void showTitle(String title) {
        ShowTitleCommand command = new ShowTitleCommand(title);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showTitle(title);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Kept rather than one-shot, so a view attaching later is asked to show this dialog again,
     * once for each earlier call.
     */
    @Override
    public void showDialog(String title, String message) {
        ShowDialogCommand command = new ShowDialogCommand(title, message);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showDialog(title, message);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Every toggle is queued. setEditable(false) followed by setEditable(true) replays both and
     * leaves a new view on true.
     */
    @Override
    public void setEditable(boolean editable) {
        SetEditableCommand command = new SetEditableCommand(editable);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setEditable(editable);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The Booking is stored by reference, so a replay shows the object's state at replay time,
     * including later edits to it.
     */
    @Override
    public void showBooking(Booking editedBooking) {
        ShowBookingCommand command = new ShowBookingCommand(editedBooking);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showBooking(editedBooking);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Queues the passenger object as given. Repeated calls all replay in order, with the last one
     * applied last.
     */
    @Override
    public void showPassenger(Passenger passenger) {
        ShowPassengerCommand command = new ShowPassengerCommand(passenger);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showPassenger(passenger);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Queues the name string. showBookerChanged is a separate command with its own queue entries.
     */
    @Override
    public void showBookerName(String bookerName) {
        ShowBookerNameCommand command = new ShowBookerNameCommand(bookerName);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showBookerName(bookerName);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * All three strings are captured. Like showDialog, this is replayed to later views rather than
     * shown once.
     */
    @Override
    public void showConfirmDialog(String title, String message, String positiveButtonText) {
        ShowConfirmDialogCommand command = new ShowConfirmDialogCommand(title, message, positiveButtonText);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showConfirmDialog(title, message, positiveButtonText);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The visibility flag is captured by value, and the replay order decides the final visibility.
     */
    @Override
    public void setNotesVisible(boolean visible) {
        SetNotesVisibleCommand command = new SetNotesVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setNotesVisible(visible);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Both the text and the Date are stored. A Date is mutable, so changes made to it after this
     * call show up in a replay.
     */
    @Override
    public void showPickupTime(String pickupTime, Date scheduledTime) {
        ShowPickupTimeCommand command = new ShowPickupTimeCommand(pickupTime, scheduledTime);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showPickupTime(pickupTime, scheduledTime);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The list and the update flag are captured together, so a replay passes the same pair the
     * presenter sent.
     */
    @Override
    public void showStops(List<BookingStop> stops, boolean updateFlag) {
        ShowStopsCommand command = new ShowStopsCommand(stops, updateFlag);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showStops(stops, updateFlag);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Queued like setSubmitEnabled, but the two flags are separate commands and each replays in
     * its own call order.
     */
    @Override
    public void setRequestEnabled(boolean enabled) {
        SetRequestEnabledCommand command = new SetRequestEnabledCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setRequestEnabled(enabled);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Example: setSubmitEnabled(true) followed by setSubmitEnabled(false) leaves two entries, and
     * a newly attached view ends on false.
     */
    @Override
    public void setSubmitEnabled(boolean enabled) {
        SetSubmitEnabledCommand command = new SetSubmitEnabledCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setSubmitEnabled(enabled);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Price visibility is one command type and price enabling another. Calls to either are
     * interleaved in the queue in the order they were made.
     */
    @Override
    public void setPriceVisible(boolean visible) {
        SetPriceVisibleCommand command = new SetPriceVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setPriceVisible(visible);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Queues the same way as setPriceVisible, with the flag copied into the command.
     */
    @Override
    public void setPriceEnabled(boolean enabled) {
        SetPriceEnabledCommand command = new SetPriceEnabledCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setPriceEnabled(enabled);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Stateless. A later showBooking does not remove this from the queue, so a replay runs both in
     * call order.
     */
    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showEmptyState();
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Captured by value and replayed in call order together with the other visibility setters.
     */
    @Override
    public void setDetailsVisible(boolean visible) {
        SetDetailsVisibleCommand command = new SetDetailsVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setDetailsVisible(visible);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Kept for replay, so a view attaching after a confirmation is asked to show it again with the
     * same Booking object.
     */
    @Override
    public void showConfirmation(Booking booking) {
        ShowConfirmationCommand command = new ShowConfirmationCommand(booking);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showConfirmation(booking);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Stores the Voucher as passed. A null voucher is stored and forwarded the same way, because
     * nothing here checks it.
     */
    @Override
    public void showVoucher(Voucher voucher) {
        ShowVoucherCommand command = new ShowVoucherCommand(voucher);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showVoucher(voucher);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Holds its own Booking, separate from showBooking and showConfirmation. The three kinds
     * replay interleaved in call order.
     */
    @Override
    public void showBookingUpdated(Booking booking) {
        ShowBookingUpdatedCommand command = new ShowBookingUpdatedCommand(booking);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showBookingUpdated(booking);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The list and its editable flag travel together. showReference, for a single item, is a
     * different command.
     */
    @Override
    public void showReferences(List<Reference> references, boolean editableReferences) {
        ShowReferencesCommand command = new ShowReferencesCommand(references, editableReferences);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showReferences(references, editableReferences);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Queues one Reference. Every call is kept, so a replay repeats each single-reference update.
     */
    @Override
    public void showReference(Reference reference) {
        ShowReferenceCommand command = new ShowReferenceCommand(reference);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showReference(reference);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The route list and the traffic list are kept together. showRoute, with a single list, is a
     * separate command.
     */
    @Override
    public void showRoutes(List<LatLng> routes, List<LatLng> traffic) {
        ShowRoutesCommand command = new ShowRoutesCommand(routes, traffic);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showRoutes(routes, traffic);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The flag and the reason string are stored together, so a replay restores the reason that
     * came with each flag.
     */
    @Override
    public void setCancelAllowed(boolean cancelAllowed, String cancelReason) {
        SetCancelAllowedCommand command = new SetCancelAllowedCommand(cancelAllowed, cancelReason);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setCancelAllowed(cancelAllowed, cancelReason);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Keeps the Booking and the update flag for replay, the same pairing showStops uses for its
     * list.
     */
    @Override
    public void showBookingSummary(Booking booking, boolean updateFlag) {
        ShowBookingSummaryCommand command = new ShowBookingSummaryCommand(booking, updateFlag);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showBookingSummary(booking, updateFlag);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * All six arguments are captured. The trip type, timestamp and pickup flag are primitives
     * copied at this call, while the BookingDate, stop and timezone string are references.
     */
    @Override
    public void showDateSelection(BookingDate bookingDate, BookingStop stop, int tripType, long scheduledDateTimestamp, boolean pickup, String timezoneId) {
        ShowDateSelectionCommand command = new ShowDateSelectionCommand(bookingDate, stop, tripType, scheduledDateTimestamp, pickup, timezoneId);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showDateSelection(bookingDate, stop, tripType, scheduledDateTimestamp, pickup, timezoneId);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The name string is kept, and each call adds an entry even when the name is unchanged.
     */
    @Override
    public void showBookerChanged(String name) {
        ShowBookerChangedCommand command = new ShowBookerChangedCommand(name);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showBookerChanged(name);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Captures the edited Booking, the stop and its index. showStop takes the same three plus
     * tripChanged.
     */
    @Override
    public void showEditStop(Booking editedBooking, BookingStop stop, int index) {
        ShowEditStopCommand command = new ShowEditStopCommand(editedBooking, stop, index);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showEditStop(editedBooking, stop, index);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Four arguments go into ShowStopCommand. The int index and the boolean are copied, and the
     * objects are referenced.
     */
    @Override
    public void showStop(Booking editedBooking, BookingStop stop, int index, boolean tripChanged) {
        ShowStopCommand command = new ShowStopCommand(editedBooking, stop, index, tripChanged);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showStop(editedBooking, stop, index, tripChanged);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The PaymentMethod is kept by reference for replay, and a null card is forwarded unchanged.
     */
    @Override
    public void showCardInfo(PaymentMethod card) {
        ShowCardInfoCommand command = new ShowCardInfoCommand(card);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showCardInfo(card);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The booking and the service list are captured as a pair, so a replay hands both to the view
     * together.
     */
    @Override
    public void showServices(Booking booking, List<BookingService> serviceList) {
        ShowServicesCommand command = new ShowServicesCommand(booking, serviceList);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showServices(booking, serviceList);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Single-list counterpart of showRoutes, with its own command type and queue entries.
     */
    @Override
    public void showRoute(List<LatLng> route) {
        ShowRouteCommand command = new ShowRouteCommand(route);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showRoute(route);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Example: setPassengerCount(2) followed by setPassengerCount(3) queues both, so a view
     * attaching later gets 2 and then 3 and ends on 3.
     */
    @Override
    public void setPassengerCount(int passengerCount) {
        SetPassengerCountCommand command = new SetPassengerCountCommand(passengerCount);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setPassengerCount(passengerCount);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Kept under AddToEndStrategy, unlike closeScreen, so a view attaching after this call
     * receives cancel again on replay.
     */
    @Override
    public void cancel() {
        CancelCommand command = new CancelCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.cancel();
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The address string is stored as given. A null address is forwarded as null, because nothing
     * here checks it.
     */
    @Override
    public void showPickupAddress(String pickupAddress) {
        ShowPickupAddressCommand command = new ShowPickupAddressCommand(pickupAddress);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showPickupAddress(pickupAddress);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Both counts are ints copied into the command. For example, showCounts(2, 3) replays exactly
     * 2 extras and 3 stops, whatever happens to the booking later.
     */
    @Override
    public void showCounts(int bookingExtrasCount, int stopsCount) {
        ShowCountsCommand command = new ShowCountsCommand(bookingExtrasCount, stopsCount);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showCounts(bookingExtrasCount, stopsCount);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Takes a flag, unlike hideActionProgress, so it can also be called with false. Every call is
     * kept.
     */
    @Override
    public void showActionProgress(boolean enabled) {
        ShowActionProgressCommand command = new ShowActionProgressCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showActionProgress(enabled);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Stateless partner of showActionProgress. A replay runs both in the order they were called.
     */
    @Override
    public void hideActionProgress() {
        HideActionProgressCommand command = new HideActionProgressCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.hideActionProgress();
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The card object and both double limits are captured. The doubles are copied, so later
     * changes to the source values do not affect a replay.
     */
    @Override
    public void showLoyaltyPoints(LoyaltyCard loyaltyPoints, double pointsMinimum, double pointsMaximumWithDiscount) {
        ShowLoyaltyPointsCommand command = new ShowLoyaltyPointsCommand(loyaltyPoints, pointsMinimum, pointsMaximumWithDiscount);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showLoyaltyPoints(loyaltyPoints, pointsMinimum, pointsMaximumWithDiscount);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * A boolean progress flag, separate from showProgress and setLoading. Each of the three has
     * its own command type and queue entries.
     */
    @Override
    public void setProgress(boolean value) {
        SetProgressCommand command = new SetProgressCommand(value);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setProgress(value);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The Spannable is stored by reference. Spannable text can be changed in place, so a replay
     * shows its contents as they are at that time.
     */
    @Override
    public void showPriceBreakdown(Spannable spannable) {
        ShowPriceBreakdownCommand command = new ShowPriceBreakdownCommand(spannable);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showPriceBreakdown(spannable);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * One of the five one-shot methods here, along with showBookingError, showToast, closeScreen
     * and openIntent. The message is delivered once and then dropped from the queue.
     */
    @Override
    public void showMessage(CharSequence message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showMessage(message);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * A stateless notification. Every call stays queued and fires again on each later attach.
     */
    @Override
    public void onStopsUpdated() {
        OnStopsUpdatedCommand command = new OnStopsUpdatedCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.onStopsUpdated();
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Captured by value like the other visibility setters. setExtrasWarningVisible is a separate
     * command.
     */
    @Override
    public void setExtrasVisible(boolean visible) {
        SetExtrasVisibleCommand command = new SetExtrasVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setExtrasVisible(visible);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Kept in the queue. A replay of true followed by false ends with false applied last.
     */
    @Override
    public void setExtrasWarningVisible(boolean visible) {
        SetExtrasWarningVisibleCommand command = new SetExtrasWarningVisibleCommand(visible);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setExtrasWarningVisible(visible);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The flag is copied into the command, and every call replays in order.
     */
    @Override
    public void setPickupLaterEnabled(boolean enabled) {
        SetPickupLaterEnabledCommand command = new SetPickupLaterEnabledCommand(enabled);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.setPickupLaterEnabled(enabled);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The notes string is kept as passed, and repeated calls queue one entry each.
     */
    @Override
    public void showNotes(String notes) {
        ShowNotesCommand command = new ShowNotesCommand(notes);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showNotes(notes);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Count and limit are ints copied at the call. For example, showPassengerPicker(2, 8) replays
     * exactly those values.
     */
    @Override
    public void showPassengerPicker(int count, int limit) {
        ShowPassengerPickerCommand command = new ShowPassengerPickerCommand(count, limit);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showPassengerPicker(count, limit);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * Takes a BookingException like showBookingError but is kept under AddToEndStrategy, so this
     * error is shown again to every view that attaches later.
     */
    @Override
    public void showValidationError(BookingException error) {
        ShowValidationErrorCommand command = new ShowValidationErrorCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showValidationError(error);
        }

        mViewCommands.afterApply(command);
    }
    /**
     * The Intent is kept under AddToEndStrategy, unlike openIntent, so the voucher dialog is
     * requested again on each later attach.
     */
    @Override
    public void showVoucherDialog(Intent preAuthIntent) {
        ShowVoucherDialogCommand command = new ShowVoucherDialogCommand(preAuthIntent);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ConfirmBookingView view : mViews) {
            view.showVoucherDialog(preAuthIntent);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Copies the loading flag at construction. apply forwards it to setLoading when Moxy replays
     * the queue to a newly attached view.
     */
    public class SetLoadingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean enabled;

        SetLoadingCommand(boolean enabled) {
            super("setLoading", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setLoading(enabled);
        }
    }
    /**
     * Has no fields. Its tag matches the method name, and each instance replays one hideLoading
     * call.
     */
    public class HideLoadingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        HideLoadingCommand() {
            super("hideLoading", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.hideLoading();
        }
    }
    /**
     * The first command here with OneExecutionStateStrategy. Once it has been applied, afterApply
     * removes it, which also releases its error object from the queue.
     */
    public class ShowBookingErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final BookingException error;

        ShowBookingErrorCommand(BookingException error) {
            // With OneExecutionStateStrategy, the queue forgets this command after it has been
            // applied once, whether that happens live or on replay.
            super("showBookingError", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showBookingError(error);
        }
    }
    /**
     * One-shot. Holds the toast text until the command is applied, after which the strategy
     * removes it.
     */
    public class ShowToastCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String text;

        ShowToastCommand(String text) {
            super("showToast", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showToast(text);
        }
    }
    /**
     * One-shot and stateless. Being applied once is its whole lifetime in the queue.
     */
    public class CloseScreenCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        CloseScreenCommand() {
            super("closeScreen", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.closeScreen();
        }
    }
    /**
     * One-shot. The Intent stays reachable from the queue only until the command has been applied.
     */
    public class OpenIntentCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Intent intent;

        OpenIntentCommand(Intent intent) {
            super("openIntent", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.openIntent(intent);
        }
    }
    /**
     * A kept command holding the title string, which apply forwards unchanged.
     */
    public class ShowTitleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showTitle(title);
        }
    }
    /**
     * Holds the title and message. AddToEndStrategy keeps it, so it is applied again on every
     * later attach.
     */
    public class ShowDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String title;
        public final String message;

        ShowDialogCommand(String title, String message) {
            super("showDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showDialog(title, message);
        }
    }
    /**
     * The editable flag is copied at construction, so a replay uses the value from the time of the
     * call.
     */
    public class SetEditableCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean editable;

        SetEditableCommand(boolean editable) {
            super("setEditable", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.editable = editable;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setEditable(editable);
        }
    }
    /**
     * The field name editedBooking follows the method parameter. The object is referenced, not
     * copied.
     */
    public class ShowBookingCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Booking editedBooking;

        ShowBookingCommand(Booking editedBooking) {
            super("showBooking", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.editedBooking = editedBooking;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showBooking(editedBooking);
        }
    }
    /**
     * Keeps the Passenger reference for replay, with a null passenger forwarded as null.
     */
    public class ShowPassengerCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Passenger passenger;

        ShowPassengerCommand(Passenger passenger) {
            super("showPassenger", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.passenger = passenger;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showPassenger(passenger);
        }
    }
    /**
     * Keeps the booker name string. Strings are immutable, so a replay shows exactly the name that
     * was passed.
     */
    public class ShowBookerNameCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String bookerName;

        ShowBookerNameCommand(String bookerName) {
            super("showBookerName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookerName = bookerName;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showBookerName(bookerName);
        }
    }
    /**
     * Captures the title, message and positive button text, in the order the view method takes
     * them.
     */
    public class ShowConfirmDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String title;
        public final String message;
        public final String positiveButtonText;

        ShowConfirmDialogCommand(String title, String message, String positiveButtonText) {
            super("showConfirmDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.title = title;
            this.message = message;
            this.positiveButtonText = positiveButtonText;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showConfirmDialog(title, message, positiveButtonText);
        }
    }
    /**
     * The notes visibility flag, fixed at construction.
     */
    public class SetNotesVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean visible;

        SetNotesVisibleCommand(boolean visible) {
            super("setNotesVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setNotesVisible(visible);
        }
    }
    /**
     * Holds the pickup time text and the scheduled Date, and apply passes both in the same order.
     */
    public class ShowPickupTimeCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String pickupTime;
        public final Date scheduledTime;

        ShowPickupTimeCommand(String pickupTime, Date scheduledTime) {
            super("showPickupTime", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.pickupTime = pickupTime;
            this.scheduledTime = scheduledTime;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showPickupTime(pickupTime, scheduledTime);
        }
    }
    /**
     * Keeps the stop list by reference and copies the update flag. apply forwards both.
     */
    public class ShowStopsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final List<BookingStop> stops;
        public final boolean updateFlag;

        ShowStopsCommand(List<BookingStop> stops, boolean updateFlag) {
            super("showStops", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.stops = stops;
            this.updateFlag = updateFlag;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showStops(stops, updateFlag);
        }
    }
    /**
     * The request enable flag, copied at construction.
     */
    public class SetRequestEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean enabled;

        SetRequestEnabledCommand(boolean enabled) {
            super("setRequestEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setRequestEnabled(enabled);
        }
    }
    /**
     * The submit enable flag. One instance per call stays queued.
     */
    public class SetSubmitEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean enabled;

        SetSubmitEnabledCommand(boolean enabled) {
            super("setSubmitEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setSubmitEnabled(enabled);
        }
    }
    /**
     * The price visibility flag, kept for replay.
     */
    public class SetPriceVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean visible;

        SetPriceVisibleCommand(boolean visible) {
            super("setPriceVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setPriceVisible(visible);
        }
    }
    /**
     * The price enable flag, with a tag that matches setPriceEnabled.
     */
    public class SetPriceEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean enabled;

        SetPriceEnabledCommand(boolean enabled) {
            super("setPriceEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setPriceEnabled(enabled);
        }
    }
    /**
     * Stateless. Each instance replays one showEmptyState call.
     */
    public class ShowEmptyStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showEmptyState();
        }
    }
    /**
     * The details visibility flag, copied at construction.
     */
    public class SetDetailsVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean visible;

        SetDetailsVisibleCommand(boolean visible) {
            super("setDetailsVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setDetailsVisible(visible);
        }
    }
    /**
     * Keeps the confirmed Booking reference, which is applied again on each later attach.
     */
    public class ShowConfirmationCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Booking booking;

        ShowConfirmationCommand(Booking booking) {
            super("showConfirmation", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showConfirmation(booking);
        }
    }
    /**
     * Keeps the Voucher reference as given, null included.
     */
    public class ShowVoucherCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Voucher voucher;

        ShowVoucherCommand(Voucher voucher) {
            super("showVoucher", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.voucher = voucher;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showVoucher(voucher);
        }
    }
    /**
     * Keeps the updated Booking reference for replay.
     */
    public class ShowBookingUpdatedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Booking booking;

        ShowBookingUpdatedCommand(Booking booking) {
            super("showBookingUpdated", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showBookingUpdated(booking);
        }
    }
    /**
     * The reference list and the editable flag, which apply forwards together.
     */
    public class ShowReferencesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final List<Reference> references;
        public final boolean editableReferences;

        ShowReferencesCommand(List<Reference> references, boolean editableReferences) {
            super("showReferences", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.references = references;
            this.editableReferences = editableReferences;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showReferences(references, editableReferences);
        }
    }
    /**
     * One Reference, kept for replay.
     */
    public class ShowReferenceCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Reference reference;

        ShowReferenceCommand(Reference reference) {
            super("showReference", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.reference = reference;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showReference(reference);
        }
    }
    /**
     * The route and traffic point lists, both kept by reference.
     */
    public class ShowRoutesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final List<LatLng> routes;
        public final List<LatLng> traffic;

        ShowRoutesCommand(List<LatLng> routes, List<LatLng> traffic) {
            super("showRoutes", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.routes = routes;
            this.traffic = traffic;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showRoutes(routes, traffic);
        }
    }
    /**
     * The cancel flag is copied and the reason string is referenced. apply forwards both.
     */
    public class SetCancelAllowedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean cancelAllowed;
        public final String cancelReason;

        SetCancelAllowedCommand(boolean cancelAllowed, String cancelReason) {
            super("setCancelAllowed", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.cancelAllowed = cancelAllowed;
            this.cancelReason = cancelReason;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setCancelAllowed(cancelAllowed, cancelReason);
        }
    }
    /**
     * A Booking reference plus a copied update flag.
     */
    public class ShowBookingSummaryCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Booking booking;
        public final boolean updateFlag;

        ShowBookingSummaryCommand(Booking booking, boolean updateFlag) {
            super("showBookingSummary", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
            this.updateFlag = updateFlag;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showBookingSummary(booking, updateFlag);
        }
    }
    /**
     * Holds all six date-selection arguments and forwards them in their original order. The
     * primitives are fixed at construction.
     */
    public class ShowDateSelectionCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final BookingDate bookingDate;
        public final BookingStop stop;
        public final int tripType;
        public final long scheduledDateTimestamp;
        public final boolean pickup;
        public final String timezoneId;

        ShowDateSelectionCommand(BookingDate bookingDate, BookingStop stop, int tripType, long scheduledDateTimestamp, boolean pickup, String timezoneId) {
            super("showDateSelection", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookingDate = bookingDate;
            this.stop = stop;
            this.tripType = tripType;
            this.scheduledDateTimestamp = scheduledDateTimestamp;
            this.pickup = pickup;
            this.timezoneId = timezoneId;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showDateSelection(bookingDate, stop, tripType, scheduledDateTimestamp, pickup, timezoneId);
        }
    }
    /**
     * Keeps the new booker name for replay.
     */
    public class ShowBookerChangedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String name;

        ShowBookerChangedCommand(String name) {
            super("showBookerChanged", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showBookerChanged(name);
        }
    }
    /**
     * Holds the edited booking, the stop and the index. The index is copied at construction while
     * the booking is referenced, so a replay can pair an old index with newer booking contents.
     */
    public class ShowEditStopCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Booking editedBooking;
        public final BookingStop stop;
        public final int index;

        ShowEditStopCommand(Booking editedBooking, BookingStop stop, int index) {
            super("showEditStop", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.editedBooking = editedBooking;
            this.stop = stop;
            this.index = index;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showEditStop(editedBooking, stop, index);
        }
    }
    /**
     * Captures the same values as ShowEditStopCommand, plus the tripChanged flag.
     */
    public class ShowStopCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Booking editedBooking;
        public final BookingStop stop;
        public final int index;
        public final boolean tripChanged;

        ShowStopCommand(Booking editedBooking, BookingStop stop, int index, boolean tripChanged) {
            super("showStop", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.editedBooking = editedBooking;
            this.stop = stop;
            this.index = index;
            this.tripChanged = tripChanged;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showStop(editedBooking, stop, index, tripChanged);
        }
    }
    /**
     * Keeps the PaymentMethod reference under the name card.
     */
    public class ShowCardInfoCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final PaymentMethod card;

        ShowCardInfoCommand(PaymentMethod card) {
            super("showCardInfo", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showCardInfo(card);
        }
    }
    /**
     * The booking and the service list, both kept by reference.
     */
    public class ShowServicesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Booking booking;
        public final List<BookingService> serviceList;

        ShowServicesCommand(Booking booking, List<BookingService> serviceList) {
            super("showServices", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.booking = booking;
            this.serviceList = serviceList;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showServices(booking, serviceList);
        }
    }
    /**
     * One list of route points, kept by reference.
     */
    public class ShowRouteCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final List<LatLng> route;

        ShowRouteCommand(List<LatLng> route) {
            super("showRoute", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.route = route;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showRoute(route);
        }
    }
    /**
     * The passenger count, copied as an int.
     */
    public class SetPassengerCountCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final int passengerCount;

        SetPassengerCountCommand(int passengerCount) {
            super("setPassengerCount", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.passengerCount = passengerCount;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setPassengerCount(passengerCount);
        }
    }
    /**
     * Stateless and kept, so cancel is applied again on each later attach.
     */
    public class CancelCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        CancelCommand() {
            super("cancel", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.cancel();
        }
    }
    /**
     * The pickup address string, kept for replay.
     */
    public class ShowPickupAddressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String pickupAddress;

        ShowPickupAddressCommand(String pickupAddress) {
            super("showPickupAddress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.pickupAddress = pickupAddress;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showPickupAddress(pickupAddress);
        }
    }
    /**
     * The extras and stops counts, both copied as ints.
     */
    public class ShowCountsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final int bookingExtrasCount;
        public final int stopsCount;

        ShowCountsCommand(int bookingExtrasCount, int stopsCount) {
            super("showCounts", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.bookingExtrasCount = bookingExtrasCount;
            this.stopsCount = stopsCount;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showCounts(bookingExtrasCount, stopsCount);
        }
    }
    /**
     * The action progress flag, copied at construction.
     */
    public class ShowActionProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean enabled;

        ShowActionProgressCommand(boolean enabled) {
            super("showActionProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showActionProgress(enabled);
        }
    }
    /**
     * Stateless. Pairs with ShowActionProgressCommand in the replayed order.
     */
    public class HideActionProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        HideActionProgressCommand() {
            super("hideActionProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.hideActionProgress();
        }
    }
    /**
     * A loyalty card reference plus two copied double limits.
     */
    public class ShowLoyaltyPointsCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final LoyaltyCard loyaltyPoints;
        public final double pointsMinimum;
        public final double pointsMaximumWithDiscount;

        ShowLoyaltyPointsCommand(LoyaltyCard loyaltyPoints, double pointsMinimum, double pointsMaximumWithDiscount) {
            super("showLoyaltyPoints", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.loyaltyPoints = loyaltyPoints;
            this.pointsMinimum = pointsMinimum;
            this.pointsMaximumWithDiscount = pointsMaximumWithDiscount;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showLoyaltyPoints(loyaltyPoints, pointsMinimum, pointsMaximumWithDiscount);
        }
    }
    /**
     * The progress flag, stored in a field named value.
     */
    public class SetProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean value;

        SetProgressCommand(boolean value) {
            super("setProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setProgress(value);
        }
    }
    /**
     * The Spannable price breakdown, kept by reference.
     */
    public class ShowPriceBreakdownCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Spannable spannable;

        ShowPriceBreakdownCommand(Spannable spannable) {
            super("showPriceBreakdown", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.spannable = spannable;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showPriceBreakdown(spannable);
        }
    }
    /**
     * One-shot under OneExecutionStateStrategy, and the last command class in this view state that
     * uses that strategy.
     */
    public class ShowMessageCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final CharSequence message;

        ShowMessageCommand(CharSequence message) {
            super("showMessage", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showMessage(message);
        }
    }
    /**
     * Stateless. Each queued instance fires onStopsUpdated once on replay.
     */
    public class OnStopsUpdatedCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        OnStopsUpdatedCommand() {
            super("onStopsUpdated", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.onStopsUpdated();
        }
    }
    /**
     * The extras visibility flag, copied at construction.
     */
    public class SetExtrasVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean visible;

        SetExtrasVisibleCommand(boolean visible) {
            super("setExtrasVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setExtrasVisible(visible);
        }
    }
    /**
     * The warning visibility flag, kept separate from the extras visibility flag.
     */
    public class SetExtrasWarningVisibleCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean visible;

        SetExtrasWarningVisibleCommand(boolean visible) {
            super("setExtrasWarningVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setExtrasWarningVisible(visible);
        }
    }
    /**
     * The pickup-later enable flag, copied at construction.
     */
    public class SetPickupLaterEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final boolean enabled;

        SetPickupLaterEnabledCommand(boolean enabled) {
            super("setPickupLaterEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.setPickupLaterEnabled(enabled);
        }
    }
    /**
     * The notes string, kept for replay.
     */
    public class ShowNotesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final String notes;

        ShowNotesCommand(String notes) {
            super("showNotes", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.notes = notes;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showNotes(notes);
        }
    }
    /**
     * The count and limit, copied as ints.
     */
    public class ShowPassengerPickerCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final int count;
        public final int limit;

        ShowPassengerPickerCommand(int count, int limit) {
            super("showPassengerPicker", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.count = count;
            this.limit = limit;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showPassengerPicker(count, limit);
        }
    }
    /**
     * Keeps its error under AddToEndStrategy, so the error object stays reachable from the queue.
     */
    public class ShowValidationErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final BookingException error;

        ShowValidationErrorCommand(BookingException error) {
            super("showValidationError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showValidationError(error);
        }
    }
    /**
     * Keeps the pre-auth Intent under AddToEndStrategy, unlike OpenIntentCommand.
     */
    public class ShowVoucherDialogCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
        public final Intent preAuthIntent;

        ShowVoucherDialogCommand(Intent preAuthIntent) {
            super("showVoucherDialog", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            this.preAuthIntent = preAuthIntent;
        }

        @Override
        public void apply(ConfirmBookingView mvpView) {
            mvpView.showVoucherDialog(preAuthIntent);
        }
    }
}
