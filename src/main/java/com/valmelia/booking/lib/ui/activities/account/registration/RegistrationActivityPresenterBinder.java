/*
 * Tells Moxy which presenters RegistrationActivity holds and how to fill its fields.
 * getPresenterFields returns one PresenterField per presenter; for each, Moxy looks up a stored
 * presenter by tag, calls providePresenter only when none is stored, then passes the instance to
 * bind, which assigns the activity field. Every field is WEAK with a null presenter id. Its tag is
 * a literal string equal to the presenter's simple class name, so renaming a presenter class
 * leaves its tag, and any sharing by tag, unchanged.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.valmelia.booking.lib.ui.activities.account.ResendCodePresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.email.EmailPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.name.ContactNamePresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.password.PasswordPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.phone.PhonePresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.ContactLookupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the presenters of RegistrationActivity. Each is a weak presenter under a tag its step screens share.
 */
public class RegistrationActivityPresenterBinder extends PresenterBinder<RegistrationActivity> {

    @Override
    public List<PresenterField<RegistrationActivity>> getPresenterFields() {
        // A new list on each call, holding ten bindings; its order is the order in which the
        // fields are handed to Moxy.
        List<PresenterField<RegistrationActivity>> presenters = new ArrayList<>();
        presenters.add(new FragmentHelperBinding());
        presenters.add(new PresenterBinding());
        presenters.add(new RegistrationFlowBinding());
        presenters.add(new StepNavigatorBinding());
        presenters.add(new FieldControllerBinding());
        presenters.add(new InputControllerBinding());
        presenters.add(new ValidationControllerBinding());
        presenters.add(new PhoneControllerBinding());
        presenters.add(new SmsControllerBinding());
        presenters.add(new ResendCodePresenterBinding());
        return presenters;
    }

    public class FragmentHelperBinding extends PresenterField<RegistrationActivity> {
        public FragmentHelperBinding() {
            // The arguments are the tag, the presenter type, the presenter id and the class; the
            // class must match the cast in bind, or binding throws ClassCastException.
            super("RegistrationFinishPresenter", PresenterType.WEAK, null, RegistrationFinishPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // The field named fragmentHelper receives the RegistrationFinishPresenter, the
            // presenter that keeps the registration data and signs the new account in.
            target.fragmentHelper = (RegistrationFinishPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            // Called only when nothing is stored under the tag; the fresh presenter's clients stay
            // null until its init is called, so init must come before finishRegistration or
            // resendLink.
            return new RegistrationFinishPresenter();
        }
    }

    public class PresenterBinding extends PresenterField<RegistrationActivity> {
        public PresenterBinding() {
            super("RegistrationPresenter", PresenterType.WEAK, null, RegistrationPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // RegistrationPresenter, stored under its class-name tag, goes to the field named
            // presenter.
            target.presenter = (RegistrationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new RegistrationPresenter();
        }
    }

    public class RegistrationFlowBinding extends PresenterField<RegistrationActivity> {
        public RegistrationFlowBinding() {
            super("RegistrationDetailsPresenter", PresenterType.WEAK, null, RegistrationDetailsPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // registrationFlow holds the RegistrationDetailsPresenter, the one that keeps the
            // summary details passed to setDetails.
            target.registrationFlow = (RegistrationDetailsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new RegistrationDetailsPresenter();
        }
    }

    public class StepNavigatorBinding extends PresenterField<RegistrationActivity> {
        public StepNavigatorBinding() {
            super("ContactNamePresenter", PresenterType.WEAK, null, ContactNamePresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // The field stepNavigator receives a ContactNamePresenter, so calls made through it
            // reach that presenter.
            target.stepNavigator = (ContactNamePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new ContactNamePresenter();
        }
    }

    public class FieldControllerBinding extends PresenterField<RegistrationActivity> {
        public FieldControllerBinding() {
            super("ContactLookupPresenter", PresenterType.WEAK, null, ContactLookupPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // fieldController is filled with the ContactLookupPresenter from the steps package.
            target.fieldController = (ContactLookupPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new ContactLookupPresenter();
        }
    }

    public class InputControllerBinding extends PresenterField<RegistrationActivity> {
        public InputControllerBinding() {
            super("EmailPresenter", PresenterType.WEAK, null, EmailPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // inputController holds the EmailPresenter from the email package.
            target.inputController = (EmailPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new EmailPresenter();
        }
    }

    public class ValidationControllerBinding extends PresenterField<RegistrationActivity> {
        public ValidationControllerBinding() {
            super("PhonePresenter", PresenterType.WEAK, null, PhonePresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // validationController is filled with a PhonePresenter, and the next binding puts the
            // PasswordPresenter into phoneController; keep these pairs as they are when moving
            // code between the fields.
            target.validationController = (PhonePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new PhonePresenter();
        }
    }

    public class PhoneControllerBinding extends PresenterField<RegistrationActivity> {
        public PhoneControllerBinding() {
            super("PasswordPresenter", PresenterType.WEAK, null, PasswordPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            target.phoneController = (PasswordPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new PasswordPresenter();
        }
    }

    public class SmsControllerBinding extends PresenterField<RegistrationActivity> {
        public SmsControllerBinding() {
            super("ConfirmationPresenter", PresenterType.WEAK, null, ConfirmationPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // smsController holds the ConfirmationPresenter, whose onSmsReceived and submitCode
            // confirm the code sent by SMS.
            target.smsController = (ConfirmationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            return new ConfirmationPresenter();
        }
    }

    public class ResendCodePresenterBinding extends PresenterField<RegistrationActivity> {
        public ResendCodePresenterBinding() {
            // ResendCodePresenter is the only binding whose class lives in the account package
            // rather than under registration; its tag is still its simple class name.
            super("ResendCodePresenter", PresenterType.WEAK, null, ResendCodePresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            target.resendCodePresenter = (ResendCodePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            // Like every providePresenter here, it ignores the delegated activity and builds the
            // presenter with no arguments.
            return new ResendCodePresenter();
        }
    }
}
