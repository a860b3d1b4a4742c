/*
 * Drives a multi-step account registration. Step events from the screen store the name, company,
 * email, phone and code in fields, and each page advance pushes those fields to the view and the
 * finish presenter. The final steps call the web client on an IO thread and handle the result on
 * the main thread. Business profiles register at once and then open account activation. Private
 * profiles first prepare, or register with verification, then log in, sync and move to a credit
 * card or pickup screen. The dependencies and the finish, resend and confirmation presenters must
 * be supplied through the with- or set- methods before the step calls that use them.
 */
package com.valmelia.booking.lib.ui.activities.account.registration;

import androidx.fragment.app.Fragment;

import com.arellomobile.mvp.MvpPresenter;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.CommunicationException;
import com.valmelia.booking.lib.log.ApplicationLog;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.model.Profile;
import com.valmelia.booking.lib.model.UserSession;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.ui.activities.account.ResendCodePresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationPresenter;
import com.valmelia.booking.lib.ui.activities.account.registration.gated.GatedStepFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.RegistrationFragment;
import com.valmelia.booking.lib.ui.activities.account.registration.steps.RegistrationListener;
import com.valmelia.booking.lib.utils.LogTags;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class RegistrationPresenter extends MvpPresenter<RegistrationView> {

    private WsClient wsClient;
    private LoginManager loginManager;
    private BookingPropertiesProvider propertiesProvider;
    private SyncProcessor syncProcessor;
    private AppConfig appConfig;

    /**
     * Null until setBusiness runs; any value other than BUSINESS, null included, takes the private
     * path in onNextClicked and onPhoneEntered.
     */
    private Profile profile;
    private RegistrationListener listener;
    private String firstName;
    private String lastName;
    private String companyName;
    private String email;
    private String phone;
    /**
     * Set from the captcha in onNextClicked or, when the verification-code property is off, in
     * onVerificationCodeSubmitted; clearFields leaves both this and profile in place.
     */
    private String verificationCode;
    private SyncProcessor.SyncNotificator syncNotificator;
    private RegistrationFinishPresenter finishPresenter;
    private ConfirmationPresenter confirmationPresenter;

    /**
     * Emits true while the current fragment is a GatedStepFragment; onFragmentChanged feeds it.
     */
    private BehaviorSubject<Boolean> cardStepSubject = BehaviorSubject.create();
    /**
     * Holds the latest form validity, which is null until setFormValid first runs; the ==
     * Boolean.FALSE checks treat that null as not invalid, and they match because autoboxing false
     * yields the cached Boolean.FALSE.
     */
    private BehaviorSubject<Boolean> formValidSubject = BehaviorSubject.create();
    // "Next" is enabled outside the gated step, or on it once the form is valid
    private Observable<Boolean> nextEnabled = Observable.combineLatest(cardStepSubject, formValidSubject, (isCardStep, isFormValid) -> !isCardStep || isFormValid);

    /**
     * combineLatest emits only once both subjects hold a value, so the Next button is first set
     * after both this and onFragmentChanged have run.
     */
    public void setFormValid(boolean isValid) {
        formValidSubject.onNext(isValid);
    }

    private ResendCodePresenter resendCodePresenter;
    /**
     * Holds the nextEnabled subscription that is made in onFirstViewAttach and released in
     * onDestroy.
     */
    private Subscription subscription;

    /**
     * On success of the private preparation, the server response goes to the listener, if any,
     * before the page advances.
     */
    private void onPrivateRegistrationPrepared(String response) {
        notifyListener(response);
        showNextPage();
        getViewState().hideProgress();
    }

    /**
     * Network failures from the communication layer get a modal error; every other failure,
     * including a CommunicationException that is not a network error, is shown inline.
     */
    private void onPrivateRegistrationPrepareFailed(Throwable throwable) {
        getViewState().hideProgress();
        if (throwable instanceof CommunicationException && ((CommunicationException) throwable).isNetworkError()) {
            getViewState().showModalError(new BookingException(throwable), "");
        } else {
            getViewState().showError(new BookingException(throwable));
        }
    }

    /**
     * Handles the response the same way as the preparation path, but after a registration with
     * verification.
     */
    private void onVerificationRegistered(String response) {
        notifyListener(response);
        getViewState().hideProgress();
        showNextPage();
    }

    private void onVerificationRegisterFailed(Throwable throwable) {
        getViewState().hideProgress();
        if (throwable instanceof CommunicationException && ((CommunicationException) throwable).isNetworkError()) {
            getViewState().showModalError(new BookingException(throwable), "");
        } else {
            getViewState().showError(new BookingException(throwable));
        }
    }

    public void goBack() {
        getViewState().hideError();
        getViewState().previousPage();
    }

    /**
     * The listener is optional; without one, the message is not shown.
     */
    private void notifyListener(String message) {
        if (listener != null) {
            listener.showMessage(message);
        }
    }

    /**
     * Builds the session from the current fields and registers it. The map step sits after
     * observeOn, so it runs on the main thread and saves the sanitized data before
     * onRegisterSuccess clears the fields; an exception from that save reaches onRegisterFailed.
     */
    private void registerBusiness() {
        UserSession session = UserSession.create(profile, firstName, email, phone, companyName, verificationCode, appConfig.getVersionName());
        getViewState().showProgress();
        wsClient.register(session, verificationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RegistrationDataFunction(this))
                .subscribe(
                        response -> onRegisterSuccess(session, response),
                        throwable -> onRegisterFailed(throwable)
                );
    }

    /**
     * Only the first name, phone and email of a freshly built session are sent.
     */
    private void prepareForPrivateRegistration() {
        UserSession session = UserSession.create(profile, firstName, email, phone, companyName, verificationCode, appConfig.getVersionName());
        getViewState().showProgress();
        wsClient.prepareForPrivateUserRegistration(session.getFirstName(), session.getPhone(), session.getEmail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onPrivateRegistrationPrepared(response),
                        throwable -> onPrivateRegistrationPrepareFailed(throwable)
                );
    }

    /**
     * Registers with the stored verificationCode, without the save step that the business path
     * uses, then advances as the preparation path does.
     */
    private void registerWithVerification() {
        UserSession session = UserSession.create(profile, firstName, email, phone, companyName, verificationCode, appConfig.getVersionName());
        getViewState().showProgress();
        wsClient.register(session, verificationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onVerificationRegistered(response),
                        throwable -> onVerificationRegisterFailed(throwable)
                );
    }

    /**
     * Refreshing first means the finish presenter and the view hold current values before the next
     * page appears.
     */
    private void showNextPage() {
        refreshView();
        getViewState().nextPage();
    }

    /**
     * Runs after a successful registration or login, so a later pass through the steps starts from
     * empty values.
     */
    private void clearFields() {
        firstName = null;
        lastName = null;
        companyName = null;
        email = null;
        phone = null;
    }

    /**
     * For example, if a card is required and the available payments contain CREDIT, the card
     * suggestion opens; if the payment list is null, empty or has no CREDIT, the pickup screen
     * opens.
     */
    private void proceedAfterRegistration() {
        if (propertiesProvider.isCreditCardRequired() && hasCreditCardPayment()) {
            getViewState().openSuggestCreditCardScreen();
        } else {
            getViewState().openPickupScreen();
        }
    }

    private boolean hasCreditCardPayment() {
        List<PaymentType> payments = BookingBusinessLogic.getAvailablePayments();
        return CollectionUtils.isNotEmpty(payments) && payments.contains(PaymentType.CREDIT);
    }

    /**
     * Runs on the IO thread from onVerificationCodeSubmitted. The four steps run in this order,
     * and the first exception stops the rest and reaches onLoginFailed; the null return only lets
     * the method serve as a Callable.
     */
    private Void loginAfterRegistration(UserSession session) throws Exception {
        loginManager.preloginValidation(session);
        loginManager.login(session);
        syncProcessor.launchSynchronisation();
        syncNotificator.sendBroadcastNotification();
        return null;
    }

    /**
     * Clears the fields, routes to the card or pickup screen and then hides the back arrow.
     */
    private void onLoginSucceeded(Void ignored) {
        getViewState().hideProgress();
        clearFields();
        proceedAfterRegistration();
        getViewState().hideBackArrow();
    }

    private void onLoginFailed(Throwable throwable) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(throwable));
    }

    private void setNextEnabled(Boolean aBoolean) {
        getViewState().setNextEnabled(aBoolean);
    }

    /**
     * Public so that RegistrationDataFunction can call it. Each value passes through
     * LogTags.sanitize before it is saved, and the response is returned untouched for the next Rx
     * step.
     */
    public String persistAndReturn(String response) {
        loginManager.saveBusinessRegistrationData(LogTags.sanitize(firstName),
                LogTags.sanitize(email), LogTags.sanitize(phone), LogTags.sanitize(companyName), LogTags.sanitize(verificationCode));
        return response;
    }

    /**
     * The email comes from the session built before the call, because clearFields has just nulled
     * the field.
     */
    private void onRegisterSuccess(UserSession session, String response) {
        getViewState().hideProgress();
        clearFields();
        getViewState().openAccountActivationScreen(session.getEmail());
    }

    private void onRegisterFailed(Throwable throwable) {
        getViewState().hideProgress();
        getViewState().showError(new BookingException(throwable));
    }

    /**
     * With the verification-code property on, the submitted code is ignored and the code that
     * onNextClicked stored earlier goes into the session.
     */
    public void onVerificationCodeSubmitted(String code) {
        if (!propertiesProvider.isVerificationCodeEnabled()) {
            verificationCode = code;
        }

        UserSession session = UserSession.create(profile, firstName, email, phone, companyName, verificationCode, appConfig.getVersionName());
        getViewState().showProgress();
        // Login, sync and broadcast run off the main thread, and the result comes back on it.
        Observable.fromCallable(() -> loginAfterRegistration(session))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLoginSucceeded,
                        this::onLoginFailed
                );

    }

    /**
     * Called when the confirmation page appears: shows the left button and asks the view to
     * register for SMS.
     */
    public void showBackButton() {
        getViewState().setLeftButtonVisible(true);
        getViewState().registerSmsReceiver();
    }

    /**
     * Asks the view for a default email only when none is stored and the properties ask for one
     * during registration.
     */
    public void requestEmailIfNeeded() {
        if (org.apache.commons.lang3.StringUtils.isBlank(email) && propertiesProvider.requestEmailDuringRegistration()) {
            getViewState().readDefaultEmail();
        }
    }

    /**
     * Stores the email and re-sends the displayed values without changing page.
     */
    public void setEmail(String email) {
        this.email = email;
        getViewState().updateInfo(firstName, lastName, companyName, email, phone);
    }

    /**
     * A form explicitly marked invalid stops this step, but a null validity, before any
     * setFormValid, does not; on both paths below, the value passed in becomes verificationCode.
     */
    public void onNextClicked(String captcha) {
        if (formValidSubject.getValue() == Boolean.FALSE) return;

        verificationCode = captcha;
        // Business: the data goes to the finish presenter and registration starts at once.
        if (profile == Profile.BUSINESS) {
            finishPresenter.saveData(firstName, companyName, email, phone, captcha, profile);
            registerBusiness();
        } else {
            // Private: a request is sent only when the resend timer has stopped; while it runs,
            // the page advances without calling the server.
            if (resendCodePresenter.isTimerStopped()) {
                registerWithVerification();
            } else {
                getViewState().hideProgress();
                showNextPage();
            }
        }
    }

    /**
     * Serves resend: with verification codes enabled it registers again, otherwise it repeats the
     * private preparation.
     */
    public void submitRegistration() {
        if (propertiesProvider.isVerificationCodeEnabled()) {
            registerWithVerification();
        } else {
            prepareForPrivateRegistration();
        }
    }

    /**
     * For example, a PRIVATE profile with codes disabled and a stopped timer sends the preparation
     * request and advances only on success; with the timer still running, it advances at once.
     */
    public void onPhoneEntered(String phoneNumber) {
        phone = phoneNumber;

        if (profile == Profile.BUSINESS || propertiesProvider.isVerificationCodeEnabled()) {
            showNextPage();
        } else {
            if (resendCodePresenter.isTimerStopped()) {
                prepareForPrivateRegistration();
            } else {
                showNextPage();
                getViewState().hideProgress();
            }
        }
    }

    /**
     * Does for the phone number what requestEmailIfNeeded does for the email.
     */
    public void requestPhoneIfNeeded() {
        if (org.apache.commons.lang3.StringUtils.isBlank(phone) && propertiesProvider.requestPhoneDuringRegistration()) {
            getViewState().readDefaultPhone();
        }
    }

    public void updatePhone(String phone) {
        this.phone = phone;
        getViewState().updateInfo(firstName, lastName, companyName, email, phone);
    }

    public void setBusiness(boolean business) {
        profile = business ? Profile.BUSINESS : Profile.PRIVATE;
    }

    /**
     * Each of these setters stores its value and advances, and the advance also refreshes the view
     * and the finish presenter.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
        showNextPage();
    }

    public void setNames(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
        showNextPage();
    }

    public void setEmailAndRefresh(String userEmail) {
        email = userEmail;
        showNextPage();
    }

    /**
     * finishPresenter must already be set, because every page advance passes through here.
     */
    public void refreshView() {
        getViewState().updateInfo(firstName, lastName, companyName, email, phone);
        finishPresenter.saveData(firstName, companyName, email, phone, verificationCode, profile);
        getViewState().hideError();
    }

    /**
     * The with- methods return this so calls can be chained; the set- and init methods below wrap
     * them.
     */
    public RegistrationPresenter withResendCodePresenter(ResendCodePresenter resendCodePresenter) {
        this.resendCodePresenter = resendCodePresenter;
        return this;
    }

    public RegistrationPresenter withFinishPresenter(RegistrationFinishPresenter finishPresenter) {
        this.finishPresenter = finishPresenter;
        return this;
    }

    public RegistrationPresenter withListener(RegistrationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Must run before any method that builds a session or calls the web client.
     */
    public RegistrationPresenter withDependencies(WsClient wsClient, LoginManager loginManager, BookingPropertiesProvider propertiesProvider, SyncProcessor syncProcessor,
                                                  SyncProcessor.SyncNotificator syncNotificator, AppConfig appConfig) {
        this.wsClient = wsClient;
        this.loginManager = loginManager;
        this.propertiesProvider = propertiesProvider;
        this.syncProcessor = syncProcessor;
        this.syncNotificator = syncNotificator;
        this.appConfig = appConfig;
        return this;
    }

    /**
     * The timer shows only on a RegistrationFragment or GatedStepFragment while the form is
     * explicitly invalid. For example, a GatedStepFragment with validity false shows the timer and
     * also disables Next; with validity still null the timer is hidden.
     */
    public void onFragmentChanged(Fragment currentFragment) {
        cardStepSubject.onNext(currentFragment instanceof GatedStepFragment);
        boolean isTimerVisible = (currentFragment instanceof RegistrationFragment || currentFragment instanceof GatedStepFragment) && formValidSubject.getValue() == Boolean.FALSE;
        getViewState().setTimerVisibility(isTimerVisible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Next-button subscription created in onFirstViewAttach.
        subscription.unsubscribe();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Subscribes once for the presenter's life; an error is only logged, and the terminated
        // stream then stops updating the button.
        subscription = nextEnabled
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::setNextEnabled,
                        e -> ApplicationLog.logDebugWithThrowable("Disabled button next", "error", e)
                );
    }

    // The registration screen's calls, one per step event.

    public void init(WsClient wsClient, LoginManager loginManager, BookingPropertiesProvider propertiesProvider, SyncProcessor syncProcessor,
                     SyncProcessor.SyncNotificator syncNotificator, AppConfig appConfig) {
        withDependencies(wsClient, loginManager, propertiesProvider, syncProcessor, syncNotificator, appConfig);
    }

    public void setBusinessMode(boolean business) {
        setBusiness(business);
    }

    public void setFinishPresenter(RegistrationFinishPresenter finishPresenter) {
        withFinishPresenter(finishPresenter);
    }

    public void setResendCodePresenter(ResendCodePresenter resendCodePresenter) {
        withResendCodePresenter(resendCodePresenter);
    }

    public void setConfirmationPresenter(ConfirmationPresenter confirmationPresenter) {
        this.confirmationPresenter = confirmationPresenter;
    }

    public void onAccountNumberEntered(String accountNumber) {
        // The account number travels as the session's account name (see UserSession.create).
        firstName = accountNumber;
        showNextPage();
    }

    public void onNameChecked(String name) {
        setCompanyName(name);
    }

    public void onEmailEntered(String email, String password) {
        setEmailAndRefresh(email);
    }

    /**
     * Forwards the entered value to onPhoneEntered, which stores it as phone.
     */
    public void onNameEntered(String phoneNumber) {
        onPhoneEntered(phoneNumber);
    }

    /**
     * The entered value becomes the captcha and verification value in onNextClicked.
     */
    public void onCodeEntered(String password) {
        onNextClicked(password);
    }

    public void onCodeChecked(String code) {
        onVerificationCodeSubmitted(code);
    }

    public void onResendClicked() {
        submitRegistration();
    }

    public void onEmailPageShown() {
        requestEmailIfNeeded();
    }

    public void onPhonePageShown() {
        requestPhoneIfNeeded();
    }

    /**
     * confirmationPresenter must be set before this page appears; it receives the stored email as
     * its login.
     */
    public void onConfirmationPageShown() {
        confirmationPresenter.setLogin(email);
        showBackButton();
    }

    public void onPageShown(RegistrationStepFragment page) {
        onFragmentChanged(page);
    }

    /**
     * Feeds formValidSubject, which drives the Next button and the timer check made at the next
     * fragment change.
     */
    public void setNextButtonAvailability(boolean available) {
        setFormValid(available);
    }

    public void onEmailHintReceived(String email) {
        setEmail(email);
    }

    public void onPhoneHintReceived(String phone) {
        updatePhone(phone);
    }

    /**
     * Re-sends the stored fields to the view and the finish presenter after a restore, without
     * changing page.
     */
    public void onStateRestored() {
        refreshView();
    }
}
