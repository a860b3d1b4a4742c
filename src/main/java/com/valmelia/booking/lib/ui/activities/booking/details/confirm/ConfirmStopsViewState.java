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
public class ConfirmStopsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<ConfirmBookingView> implements ConfirmBookingView {
   @Override
   public void showStopsError(Set<BookingStop> stops) {
      // The command goes to mViewCommands.beforeApply before any view is touched. Views are called only when
      // mViews is non-null and non-empty, and only then does the same command go to
      // mViewCommands.afterApply. With no views attached, only beforeApply runs.
      ConfirmStopsViewState.ShowStopsErrorCommand command = new ConfirmStopsViewState.ShowStopsErrorCommand(stops);
      this.mViewCommands.beforeApply(command);
      Set views = this.mViews;
      if(views != null && !views.isEmpty()) {
         Iterator iterator = this.mViews.iterator();

         while(iterator.hasNext()) {
            ConfirmBookingView view = (ConfirmBookingView)iterator.next();
            view.showStopsError(stops);
         }

         this.mViewCommands.afterApply(command);
      }

   }

   /**
    * The boolean is stored in the command, so apply passes the view the exact value given here.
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
    * The exception is kept by reference, and apply hands the same instance to the view.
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
    * finishScreen is recorded under the tag "onNoErrors", not under its own name.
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
    * This is recorded as ShowReferenceErrorCommand with the tag "showReferenceError", although the
    * view method it calls is showSelectedReferences.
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
      public final BookingException error;

      /**
       * Constructors are package-private, so commands are created only within this package.
       */
      ShowErrorCommand(BookingException error) {
         super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
         this.error = error;
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showError(this.error);
      }
   }

   public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      HideProgressCommand() {
         super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.hideProgress();
      }
   }

   public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      ShowProgressCommand() {
         super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showProgress();
      }
   }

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
    * The tag and the class name say "reference error", but apply calls showSelectedReferences.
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

   public class ShowServiceErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ConfirmBookingView> {
      ShowServiceErrorCommand() {
         super("showServiceError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
      }

      @Override
      public void apply(ConfirmBookingView mvpView) {
         mvpView.showServiceError();
      }
   }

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
    * The tag "onNoErrors" is what identifies finishScreen calls among recorded commands.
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
    * The set is stored by reference, so changes made to it after construction are visible when
    * apply runs.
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
    * This is the only command that carries a primitive, so it captures the value at call time.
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
}
