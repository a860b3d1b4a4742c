/*
 * Stands in for AddCreditCardView so a presenter can call view methods whether or not a view is
 * attached, and records each call as a command that mViewCommands can replay to views attached
 * later. Every command is built with AddToEndStrategy. Because beforeApply runs before the
 * empty-view check, a call made with no view attached still reaches mViewCommands, while
 * afterApply runs only after at least one view has received the call. Command arguments are held
 * in public final fields, set once in package-private constructors.
 */
package com.valmelia.booking.lib.ui.activities.account.addcreditcard;

import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.CreditCard;

import io.card.payment.CardType;

import java.util.Set;

/**
 * Forwards every AddCreditCardView call to the attached views through a command object. Each
 * method builds a command holding its argument, passes it to mViewCommands.beforeApply, calls the same
 * method on every view in mViews, then passes the same instance to mViewCommands.afterApply. The tag
 * strings given to super do not always name the view method that apply calls, so go by apply when
 * tracing which call a command replays.
 */
public class AddCreditCardViewDispatch extends com.arellomobile.mvp.viewstate.MvpViewState<AddCreditCardView> implements AddCreditCardView {
	/**
	 * Recorded under the tag "setOnActionListener", though its apply only replays clearFields with
	 * no argument.
	 */
	@Override
	public void clearFields() {
		AddCreditCardViewDispatch.SetOnActionListenerCommand command = new AddCreditCardViewDispatch.SetOnActionListenerCommand();
		mViewCommands.beforeApply(command);

		// With no attached view the method returns here: the command has already gone through
		// beforeApply, but afterApply is skipped. The same check recurs in every method below.
		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.clearFields();
		}
		// Reached only after the loop, so if a view's method throws, afterApply does not run for
		// this command.
		mViewCommands.afterApply(command);
	}

	/**
	 * The error message goes into the number field of a command tagged "setCCNumber"; replay
	 * passes it back to showNumberError.
	 */
	@Override
	public void showNumberError(String msg) {
		AddCreditCardViewDispatch.SetCcNumberCommand command = new AddCreditCardViewDispatch.SetCcNumberCommand(msg);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.showNumberError(msg);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Recorded under the tag "showExpiryDateError"; the boolean goes into that command's show
	 * field and replays as setSaveEnabled(show). The tag "setSaveEnabled" is used by
	 * setProgressVisible instead.
	 */
	@Override
	public void setSaveEnabled(boolean enabled) {
		AddCreditCardViewDispatch.ShowExpiryDateErrorCommand command = new AddCreditCardViewDispatch.ShowExpiryDateErrorCommand(enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setSaveEnabled(enabled);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "showCCVError" and replayed as setCvvVisible; this tag is separate from
	 * "showCVVError", which setSecurityCodeEnabled uses, and the two differ only in letter order.
	 */
	@Override
	public void setCvvVisible(boolean visible) {
		AddCreditCardViewDispatch.ShowCcvErrorCommand command = new AddCreditCardViewDispatch.ShowCcvErrorCommand(visible);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setCvvVisible(visible);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "showHolderNameError"; replay calls setExpiryEnabled with the stored flag.
	 */
	@Override
	public void setExpiryEnabled(boolean enabled) {
		AddCreditCardViewDispatch.ShowHolderNameErrorCommand command = new AddCreditCardViewDispatch.ShowHolderNameErrorCommand(enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setExpiryEnabled(enabled);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "showPostcodeError"; replay calls setNameEnabled, while setPostcodeVisible has its
	 * own command.
	 */
	@Override
	public void setNameEnabled(boolean enabled) {
		AddCreditCardViewDispatch.ShowPostcodeErrorCommand command = new AddCreditCardViewDispatch.ShowPostcodeErrorCommand(enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setNameEnabled(enabled);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * The card name is stored as holderName in a command tagged "setHolderName" and replayed
	 * through showCardName.
	 */
	@Override
	public void showCardName(String cardName) {
		AddCreditCardViewDispatch.SetHolderNameCommand command = new AddCreditCardViewDispatch.SetHolderNameCommand(cardName);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.showCardName(cardName);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * The tag and the replayed method both match setExpiryDate; the string is stored unchanged,
	 * null included.
	 */
	@Override
	public void setExpiryDate(String expiry) {
		AddCreditCardViewDispatch.SetExpiryDateCommand command = new AddCreditCardViewDispatch.SetExpiryDateCommand(expiry);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setExpiryDate(expiry);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Uses a command tagged "setSaveEnabled" whose enabled field carries this visibility flag and
	 * replays as setProgressVisible.
	 */
	@Override
	public void setProgressVisible(boolean visible) {
		AddCreditCardViewDispatch.SetSaveEnabledCommand command = new AddCreditCardViewDispatch.SetSaveEnabledCommand(visible);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setProgressVisible(visible);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Takes no argument; under AddToEndStrategy a hide is kept as its own entry after any earlier
	 * showProgress rather than replacing it.
	 */
	@Override
	public void hideProgress() {
		AddCreditCardViewDispatch.HideProgressCommand command = new AddCreditCardViewDispatch.HideProgressCommand();
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.hideProgress();
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "showWarning"; the message string is replayed through showMessage.
	 */
	@Override
	public void showMessage(String msg) {
		AddCreditCardViewDispatch.ShowWarningCommand command = new AddCreditCardViewDispatch.ShowWarningCommand(msg);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.showMessage(msg);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "setCCNumberMaxLength"; the int is not checked, so zero or negative values reach the
	 * views as given.
	 */
	@Override
	public void setMaxLength(int maxLength) {
		AddCreditCardViewDispatch.SetCcNumberMaxLengthCommand command = new AddCreditCardViewDispatch.SetCcNumberMaxLengthCommand(maxLength);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setMaxLength(maxLength);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "showCcIcon"; the io.card.payment CardType is stored as given and replayed through
	 * showCardType.
	 */
	@Override
	public void showCardType(CardType cardType) {
		AddCreditCardViewDispatch.ShowCcIconCommand command = new AddCreditCardViewDispatch.ShowCcIconCommand(cardType);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.showCardType(cardType);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "showBillingAddressError"; replay calls setScanEnabled with the flag.
	 */
	@Override
	public void setScanEnabled(boolean enabled) {
		AddCreditCardViewDispatch.ShowBillingAddressErrorCommand command = new AddCreditCardViewDispatch.ShowBillingAddressErrorCommand(enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setScanEnabled(enabled);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * The tag and the replay both match setPostcodeVisible, and the flag passes straight through.
	 */
	@Override
	public void setPostcodeVisible(boolean visible) {
		AddCreditCardViewDispatch.SetPostcodeVisibleCommand command = new AddCreditCardViewDispatch.SetPostcodeVisibleCommand(visible);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setPostcodeVisible(visible);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * The BookingException is held by reference in the command, so a later replay passes the same
	 * object to showError.
	 */
	@Override
	public void showError(BookingException error) {
		AddCreditCardViewDispatch.ShowErrorCommand command = new AddCreditCardViewDispatch.ShowErrorCommand(error);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.showError(error);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Takes no argument; it pairs with hideProgress, and both entries stay queued in call order.
	 */
	@Override
	public void showProgress() {
		AddCreditCardViewDispatch.ShowProgressCommand command = new AddCreditCardViewDispatch.ShowProgressCommand();
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.showProgress();
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "showCVVError" (compare "showCCVError" on setCvvVisible); replay calls
	 * setSecurityCodeEnabled.
	 */
	@Override
	public void setSecurityCodeEnabled(boolean enabled) {
		AddCreditCardViewDispatch.ShowCvvErrorCommand command = new AddCreditCardViewDispatch.ShowCvvErrorCommand(enabled);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setSecurityCodeEnabled(enabled);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "setBillingAddressVisible"; the command's visible field carries the checked state and
	 * replays as setSaveChecked.
	 */
	@Override
	public void setSaveChecked(boolean checked) {
		AddCreditCardViewDispatch.SetBillingAddressVisibleCommand command = new AddCreditCardViewDispatch.SetBillingAddressVisibleCommand(checked);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.setSaveChecked(checked);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Tagged "onCreditCardSaved"; the CreditCard reference is kept and replayed through
	 * showCreditCard.
	 */
	@Override
	public void showCreditCard(CreditCard card) {
		AddCreditCardViewDispatch.OnCreditCardSavedCommand command = new AddCreditCardViewDispatch.OnCreditCardSavedCommand(card);
		mViewCommands.beforeApply(command);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (AddCreditCardView view : mViews) {
			view.showCreditCard(card);
		}
		mViewCommands.afterApply(command);
	}

	/**
	 * Every command class here is a non-static inner class, so each instance also keeps a
	 * reference to the dispatch that created it.
	 */
	public class ShowErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		public final BookingException error;

		ShowErrorCommand(BookingException error) {
			super("showError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.error = error;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.showError(this.error);
		}
	}

	/**
	 * Has no payload; apply only calls hideProgress.
	 */
	public class HideProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		HideProgressCommand() {
			super("hideProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.hideProgress();
		}
	}

	public class ShowProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		ShowProgressCommand() {
			super("showProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.showProgress();
		}
	}

	/**
	 * The tag names an action-listener setter, but apply calls clearFields, and only clearFields
	 * above builds this command.
	 */
	public class SetOnActionListenerCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		SetOnActionListenerCommand() {
			super("setOnActionListener", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.clearFields();
		}
	}

	public class ShowBillingAddressErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the enabled flag given to setScanEnabled.
		 */
		public final boolean show;

		ShowBillingAddressErrorCommand(boolean show) {
			super("showBillingAddressError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setScanEnabled(this.show);
		}
	}

	public class ShowWarningCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Holds the text given to showMessage.
		 */
		public final String message;

		ShowWarningCommand(String message) {
			super("showWarning", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.message = message;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.showMessage(this.message);
		}
	}

	public class SetCcNumberMaxLengthCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Stored exactly as given to setMaxLength.
		 */
		public final int maxLength;

		SetCcNumberMaxLengthCommand(int maxLength) {
			super("setCCNumberMaxLength", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.maxLength = maxLength;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setMaxLength(this.maxLength);
		}
	}

	public class SetSaveEnabledCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Holds the visibility flag from setProgressVisible.
		 */
		public final boolean enabled;

		SetSaveEnabledCommand(boolean enabled) {
			super("setSaveEnabled", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.enabled = enabled;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setProgressVisible(this.enabled);
		}
	}

	public class ShowPostcodeErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the enabled flag given to setNameEnabled.
		 */
		public final boolean show;

		ShowPostcodeErrorCommand(boolean show) {
			super("showPostcodeError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setNameEnabled(this.show);
		}
	}

	public class ShowExpiryDateErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the enabled flag given to setSaveEnabled.
		 */
		public final boolean show;

		ShowExpiryDateErrorCommand(boolean show) {
			super("showExpiryDateError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setSaveEnabled(this.show);
		}
	}

	public class ShowCvvErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the enabled flag given to setSecurityCodeEnabled.
		 */
		public final boolean show;

		ShowCvvErrorCommand(boolean show) {
			super("showCVVError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setSecurityCodeEnabled(this.show);
		}
	}

	public class ShowHolderNameErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the enabled flag given to setExpiryEnabled.
		 */
		public final boolean show;

		ShowHolderNameErrorCommand(boolean show) {
			super("showHolderNameError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setExpiryEnabled(this.show);
		}
	}

	public class ShowCcvErrorCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the visible flag given to setCvvVisible.
		 */
		public final boolean show;

		ShowCcvErrorCommand(boolean show) {
			super("showCCVError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.show = show;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setCvvVisible(this.show);
		}
	}

	public class ShowCcIconCommand extends com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Built only by showCardType.
		 */
		public final CardType cardType;

		ShowCcIconCommand(CardType cardType) {
			super("showCcIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.cardType = cardType;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.showCardType(this.cardType);
		}
	}

	public class OnCreditCardSavedCommand extends
			com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Kept by reference and passed to showCreditCard on replay.
		 */
		public final CreditCard card;

		OnCreditCardSavedCommand(CreditCard card) {
			super("onCreditCardSaved", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.card = card;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.showCreditCard(this.card);
		}
	}

	public class SetBillingAddressVisibleCommand extends
			com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the checked state from setSaveChecked.
		 */
		public final boolean visible;

		SetBillingAddressVisibleCommand(boolean visible) {
			super("setBillingAddressVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setSaveChecked(this.visible);
		}
	}

	public class SetPostcodeVisibleCommand extends
			com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Carries the flag given to setPostcodeVisible.
		 */
		public final boolean visible;

		SetPostcodeVisibleCommand(boolean visible) {
			super("setPostcodeVisible", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.visible = visible;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setPostcodeVisible(this.visible);
		}
	}

	/**
	 * The expiryDate field holds the text for setExpiryDate.
	 */
	public class SetExpiryDateCommand extends
			com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		public final String expiryDate;

		SetExpiryDateCommand(String expiryDate) {
			super("setExpiryDate", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.expiryDate = expiryDate;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.setExpiryDate(this.expiryDate);
		}
	}

	public class SetCcNumberCommand extends
			com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Holds the error message from showNumberError, not a card number.
		 */
		public final String number;

		SetCcNumberCommand(String number) {
			super("setCCNumber", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.number = number;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.showNumberError(this.number);
		}
	}

	public class SetHolderNameCommand extends
			com.arellomobile.mvp.viewstate.ViewCommand<AddCreditCardView> {
		/**
		 * Holds the card name given to showCardName.
		 */
		public final String holderName;

		SetHolderNameCommand(String holderName) {
			super("setHolderName", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
			this.holderName = holderName;
		}

		@Override
		public void apply(AddCreditCardView mvpView) {
			mvpView.showCardName(this.holderName);
		}
	}
}
