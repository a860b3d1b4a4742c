package com.valmelia.booking.lib.ui.activities.booking.details.confirm;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.BookingStop;
import com.valmelia.booking.lib.model.Reference;

import java.util.Iterator;
import java.util.Set;

/**
 * Forwards every ConfirmBookingView call to the attached views and records each call as a command
 * object. All methods follow the pattern shown in showStopsError.
 */
public class ConfirmStopsViewState extends e.a.a.l.a<ConfirmBookingView> implements ConfirmBookingView {
   @Override
   public void showStopsError(Set<BookingStop> stops) {
      // The command goes to mViewCommands.b before any view is touched. Views are called only when
      // mViews is non-null and non-empty, and only then does the same command go to
      // mViewCommands.a. With no views attached, only b runs.
      ConfirmStopsViewState.ShowStopsErrorCommand command = new ConfirmStopsViewState.ShowStopsErrorCommand(stops);
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showStopsError(stops);
         }

         this.mViewCommands.a(command);
      }

   }

   /**
    * The boolean is stored in the command, so apply passes the view the exact value given here.
    */
   @Override
   public void showBookingAvailable(boolean available) {
      ConfirmStopsViewState.ShowBookingAvailableCommand command = new ConfirmStopsViewState.ShowBookingAvailableCommand(available);
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showBookingAvailable(available);
         }

         this.mViewCommands.a(command);
      }

   }

   /**
    * The exception is kept by reference, and apply hands the same instance to the view.
    */
   @Override
   public void showNonModalError(BookingException error) {
      ConfirmStopsViewState.ShowNonModalErrorCommand command = new ConfirmStopsViewState.ShowNonModalErrorCommand(error);
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showNonModalError(error);
         }

         this.mViewCommands.a(command);
      }

   }

   @Override
   public void showMethodOfPaymentNeedChange() {
      ConfirmStopsViewState.ShowMethodOfPaymentNeedChangeCommand command = new ConfirmStopsViewState.ShowMethodOfPaymentNeedChangeCommand();
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showMethodOfPaymentNeedChange();
         }

         this.mViewCommands.a(command);
      }

   }

   @Override
   public void showServiceError() {
      ConfirmStopsViewState.ShowServiceErrorCommand command = new ConfirmStopsViewState.ShowServiceErrorCommand();
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showServiceError();
         }

         this.mViewCommands.a(command);
      }

   }

   @Override
   public void hideProgress() {
      ConfirmStopsViewState.HideProgressCommand command = new ConfirmStopsViewState.HideProgressCommand();
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.hideProgress();
         }

         this.mViewCommands.a(command);
      }

   }

   @Override
   public void showMethodOfPaymentError() {
      ConfirmStopsViewState.ShowMethodOfPaymentErrorCommand command = new ConfirmStopsViewState.ShowMethodOfPaymentErrorCommand();
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showMethodOfPaymentError();
         }

         this.mViewCommands.a(command);
      }

   }

   /**
    * finishScreen is recorded under the tag "onNoErrors", not under its own name.
    */
   @Override
   public void finishScreen() {
      ConfirmStopsViewState.OnNoErrorsCommand command = new ConfirmStopsViewState.OnNoErrorsCommand();
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.finishScreen();
         }

         this.mViewCommands.a(command);
      }

   }

   @Override
   public void showError(BookingException error) {
      ConfirmStopsViewState.ShowErrorCommand command = new ConfirmStopsViewState.ShowErrorCommand(error);
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showError(error);
         }

         this.mViewCommands.a(command);
      }

   }

   @Override
   public void showProgress() {
      ConfirmStopsViewState.ShowProgressCommand command = new ConfirmStopsViewState.ShowProgressCommand();
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showProgress();
         }

         this.mViewCommands.a(command);
      }

   }

   /**
    * This is recorded as ShowReferenceErrorCommand with the tag "showReferenceError", although the
    * view method it calls is showSelectedReferences.
    */
   @Override
   public void showSelectedReferences(Set<Reference> references) {
      ConfirmStopsViewState.ShowReferenceErrorCommand command = new ConfirmStopsViewState.ShowReferenceErrorCommand(references);
      this.mViewCommands.b(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showSelectedReferences(references);
         }

         this.mViewCommands.a(command);
      }

   }

   /**
    * The commands are non-static inner classes, so each one holds a reference to this view state.
    * All of them pass a string tag and the same class, e.a.a.l.d.b, to the base constructor.
    */
   public class ShowErrorCommand extends e.a.a.l.b<ConfirmBookingView> {
      public final BookingException error;

      /**
       * Constructors are package-private, so commands are created only within this package.
       */
      ShowErrorCommand(BookingException error) {
         super("showError", e.a.a.l.d.b.class);
         this.error = error;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showError(this.error);
      }
   }

   public class HideProgressCommand extends e.a.a.l.b<ConfirmBookingView> {
      HideProgressCommand() {
         super("hideProgress", e.a.a.l.d.b.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.hideProgress();
      }
   }

   public class ShowProgressCommand extends e.a.a.l.b<ConfirmBookingView> {
      ShowProgressCommand() {
         super("showProgress", e.a.a.l.d.b.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showProgress();
      }
   }

   public class ShowMethodOfPaymentNeedChangeCommand extends e.a.a.l.b<ConfirmBookingView> {
      ShowMethodOfPaymentNeedChangeCommand() {
         super("showMethodOfPaymentNeedChange", e.a.a.l.d.b.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showMethodOfPaymentNeedChange();
      }
   }

   /**
    * The tag and the class name say "reference error", but apply calls showSelectedReferences.
    */
   public class ShowReferenceErrorCommand extends e.a.a.l.b<ConfirmBookingView> {
      public final Set<Reference> references;

      ShowReferenceErrorCommand(Set<Reference> references) {
         super("showReferenceError", e.a.a.l.d.b.class);
         this.references = references;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showSelectedReferences(this.references);
      }
   }

   public class ShowServiceErrorCommand extends e.a.a.l.b<ConfirmBookingView> {
      ShowServiceErrorCommand() {
         super("showServiceError", e.a.a.l.d.b.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showServiceError();
      }
   }

   public class ShowMethodOfPaymentErrorCommand extends e.a.a.l.b<ConfirmBookingView> {
      ShowMethodOfPaymentErrorCommand() {
         super("showMethodOfPaymentError", e.a.a.l.d.b.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showMethodOfPaymentError();
      }
   }

   /**
    * The tag "onNoErrors" is what identifies finishScreen calls among recorded commands.
    */
   public class OnNoErrorsCommand extends e.a.a.l.b<ConfirmBookingView> {
      OnNoErrorsCommand() {
         super("onNoErrors", e.a.a.l.d.b.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.finishScreen();
      }
   }

   public class ShowNonModalErrorCommand extends e.a.a.l.b<ConfirmBookingView> {
      public final BookingException error;

      ShowNonModalErrorCommand(BookingException error) {
         super("showNonModalError", e.a.a.l.d.b.class);
         this.error = error;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showNonModalError(this.error);
      }
   }

   /**
    * The set is stored by reference, so changes made to it after construction are visible when
    * apply runs.
    */
   public class ShowStopsErrorCommand extends e.a.a.l.b<ConfirmBookingView> {
      public final Set<BookingStop> stops;

      ShowStopsErrorCommand(Set<BookingStop> stops) {
         super("showStopsError", e.a.a.l.d.b.class);
         this.stops = stops;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showStopsError(this.stops);
      }
   }

   /**
    * This is the only command that carries a primitive, so it captures the value at call time.
    */
   public class ShowBookingAvailableCommand extends e.a.a.l.b<ConfirmBookingView> {
      public final boolean available;

      ShowBookingAvailableCommand(boolean available) {
         super("showBookingAvailable", e.a.a.l.d.b.class);
         this.available = available;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showBookingAvailable(this.available);
      }
   }
}
