/*
 * Stand-in for the MoxyReflector that moxy-compiler (com.arello-mobile:moxy-compiler) generates at build
 * time; Moxy 1.5.5 calls it from MvpProcessor, MvpPresenter and ViewCommands. The annotation processor is
 * not run here, so this one registers the app's PresenterBinders, ViewStateProviders and view states from
 * the list of class names below (names not in the build are skipped), and pairs them by their type
 * arguments: a binder with the class it binds, a view state with the presenters of its view.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MoxyReflector {

    /**
     * Only classes named here are ever registered; a name that fails to load or construct is
     * dropped, whereas Moxy's own reflector knows every binder and provider of the app.
     */
    private static final String[] CLASSES = {
            "com.arellomobile.mvp.MvpView$$State",
            "com.valmelia.booking.lib.ui.activities.AirportBookingViewState",
            "com.valmelia.booking.lib.ui.activities.AirportFlightViewState",
            "com.valmelia.booking.lib.ui.activities.AirportHomeActivityPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.TransferFlightDetailsActivityPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.AccountViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.account.ResendCodeViewState",
            "com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardPresenterProvider",
            "com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardPresenterState",
            "com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardViewDispatch",
            "com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardViewState",
            "com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.account.auth.AccountCredentialsPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.auth.AuthViewState",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.AccountStepPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.ActivityPasswordResetDelegate",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.BusinessResetViewState",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.FragmentPasswordResetDelegate",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordConfirmViewState",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordConfirmViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetActivityPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetConfirmPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetRequestViewState",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetViewState",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PasswordResetViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.PrivatePasswordConfirmPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.RemindPasswordViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.account.passwordreset.RemindPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.RegistrationActivityPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.RegistrationDetailsViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.RegistrationViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.SuggestCreditCardPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.activation.AccountActivationPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.activation.AccountActivationViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.activation.AccountActivationViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.confirmation.ConfirmationViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.email.EmailPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.email.EmailViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.name.ContactNamePresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.name.ContactNameViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.name.ContactNameViewStateHolder",
            "com.valmelia.booking.lib.ui.activities.account.registration.password.PasswordPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.password.PasswordViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.phone.PhonePresenterBinder",
            "com.valmelia.booking.lib.ui.activities.account.registration.phone.PhoneViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.steps.ContactLookupViewState",
            "com.valmelia.booking.lib.ui.activities.account.registration.steps.EmailStepPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.availability.BookingAvailabilityViewState",
            "com.valmelia.booking.lib.ui.activities.availability.BookingViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.address.AddressPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.address.AddressViewImpl",
            "com.valmelia.booking.lib.ui.activities.booking.address.AddressViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.address.correction.AddressCorrectionPresenters",
            "com.valmelia.booking.lib.ui.activities.booking.address.correction.AddressCorrectionViewState",
            "com.valmelia.booking.lib.ui.activities.booking.address.correction.AddressCorrectionViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.address.favorite.FavoritePresenters",
            "com.valmelia.booking.lib.ui.activities.booking.address.favorite.FavoriteViewState",
            "com.valmelia.booking.lib.ui.activities.booking.address.favorite.FavoriteViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.address.map.AddressMapPresenterFields",
            "com.valmelia.booking.lib.ui.activities.booking.address.map.AddressMapViewState",
            "com.valmelia.booking.lib.ui.activities.booking.address.map.AddressMapViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.address.map.CheckDropViewState",
            "com.valmelia.booking.lib.ui.activities.booking.address.map.CheckDropViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsViewState",
            "com.valmelia.booking.lib.ui.activities.booking.details.MapPresenterViewState",
            "com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmBookingPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmPriceViewState",
            "com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmPriceViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmStopsViewState",
            "com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmStopsViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.details.confirm.ConfirmViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.details.fragment.BookingDetailsPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.details.fragment.BookingDetailsViewState",
            "com.valmelia.booking.lib.ui.activities.booking.details.fragment.BookingDetailsViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.extras.BookingExtrasPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.extras.BookingExtrasViewState",
            "com.valmelia.booking.lib.ui.activities.booking.extras.BookingExtrasViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.loyaltycard.AmountEntryViewState",
            "com.valmelia.booking.lib.ui.activities.booking.loyaltycard.AmountEntryViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardViewState",
            "com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.loyaltycard.PayByLoyaltyCardPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.map.BookingPickupAnalyticsPresenter$$ViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenFragment$$PresentersBinder",
            "com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenPresenter$$ViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.map.PickupScreenView$$State",
            "com.valmelia.booking.lib.ui.activities.booking.map.VehiclesPresenter$$ViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.methodofpayment.MethodOfPaymentPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.methodofpayment.MethodOfPaymentViewState",
            "com.valmelia.booking.lib.ui.activities.booking.methodofpayment.MethodOfPaymentViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.notes.NotesPresenterFields",
            "com.valmelia.booking.lib.ui.activities.booking.notes.NotesViewState",
            "com.valmelia.booking.lib.ui.activities.booking.notes.NotesViewStateFactory",
            "com.valmelia.booking.lib.ui.activities.booking.passengers.PassengersPresenterFields",
            "com.valmelia.booking.lib.ui.activities.booking.passengers.PassengersViewState",
            "com.valmelia.booking.lib.ui.activities.booking.passengers.PassengersViewStateFactory",
            "com.valmelia.booking.lib.ui.activities.booking.promo.PromoActivityPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.promo.PromoViewState",
            "com.valmelia.booking.lib.ui.activities.booking.rating.LoadingViewState",
            "com.valmelia.booking.lib.ui.activities.booking.rating.RateActivityPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.rating.RateViewState",
            "com.valmelia.booking.lib.ui.activities.booking.rating.RateViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.receipt.ReceiptActivityPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.receipt.ReceiptViewState",
            "com.valmelia.booking.lib.ui.activities.booking.references.ReferencesPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.references.ReferencesViewState",
            "com.valmelia.booking.lib.ui.activities.booking.references.ReferencesViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.booking.time.PickupTimePresenterBinder",
            "com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeViewState",
            "com.valmelia.booking.lib.ui.activities.booking.time.PickupTimeViewStateHolder",
            "com.valmelia.booking.lib.ui.activities.booking.time.extratime.ExtraTimeViewState",
            "com.valmelia.booking.lib.ui.activities.booking.time.extratime.ExtraTimeViewStateFactory",
            "com.valmelia.booking.lib.ui.activities.booking.time.flightdetails.FlightDetailsMvpViewState",
            "com.valmelia.booking.lib.ui.activities.booking.time.flightdetails.FlightDetailsPresenterBinding",
            "com.valmelia.booking.lib.ui.activities.booking.time.flightdetails.FlightDetailsViewState",
            "com.valmelia.booking.lib.ui.activities.bookinglist.BookingListPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.bookinglist.BookingListViewState",
            "com.valmelia.booking.lib.ui.activities.bookinglist.BookingListViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.deeplinking.DeepLinkRouterPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.deeplinking.DeepLinkRouterViewState",
            "com.valmelia.booking.lib.ui.activities.deeplinking.DeepLinkRouterViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.main.MainPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.main.MainViewState",
            "com.valmelia.booking.lib.ui.activities.main.MainViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.main.ProfileInfoViewState",
            "com.valmelia.booking.lib.ui.activities.profile.browser.CreditCardsViewState",
            "com.valmelia.booking.lib.ui.activities.profile.browser.CreditCardsViewStateFactory",
            "com.valmelia.booking.lib.ui.activities.profile.browser.FavoritesViewState",
            "com.valmelia.booking.lib.ui.activities.profile.browser.FavoritesViewStateFactory",
            "com.valmelia.booking.lib.ui.activities.profile.browser.ProfileBrowserViewState",
            "com.valmelia.booking.lib.ui.activities.profile.browser.ProfileFragmentPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.profile.browser.ProfileViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.profile.editor.ProfileEditorViewState",
            "com.valmelia.booking.lib.ui.activities.profile.editor.ProfileEditorViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.profile.editor.ProfilePresenterFactory",
            "com.valmelia.booking.lib.ui.activities.profile.newpassword.NewPasswordPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.profile.newpassword.NewPasswordViewState",
            "com.valmelia.booking.lib.ui.activities.profile.newpassword.NewPasswordViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation.PasswordConfirmationPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation.PasswordConfirmationViewState",
            "com.valmelia.booking.lib.ui.activities.profile.passwordconfirmation.PasswordConfirmationViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.push.PushSwitchAccountPresenterBinder",
            "com.valmelia.booking.lib.ui.activities.push.PushSwitchAccountViewState",
            "com.valmelia.booking.lib.ui.activities.push.PushSwitchAccountViewStateProvider",
            "com.valmelia.booking.lib.ui.activities.splash.WelcomePresenterProvider",
            "com.valmelia.booking.lib.ui.activities.splash.WelcomeViewState",
            "com.valmelia.booking.lib.ui.activities.splash.WelcomeViewStateProvider",
            "com.valmelia.booking.lib.ui.dialogs.BookingServicesDialogPresenterBinder",
    };

    /** Bound class -> its own binders. */
    private static final Map<Class<?>, List<Object>> sPresenterBinders = new HashMap<>();

    /** View interface -> a ViewStateProvider, or the view state class, for presenters of that view. */
    private static final Map<Class<?>, Object> sViewStates = new HashMap<>();

    static {
        for (String name : CLASSES) {
            try {
                Class<?> type = Class.forName(name);
                // A binder is filed under the first type argument of its PresenterBinder
                // superclass; e.g. X extends PresenterBinder<MainActivity> goes under
                // MainActivity, and a second binder for MainActivity joins the same list.
                if (PresenterBinder.class.isAssignableFrom(type)) {
                    Class<?> delegated = typeArgument(type, PresenterBinder.class);
                    List<Object> binders = sPresenterBinders.get(delegated);
                    if (binders == null) {
                        binders = new ArrayList<>();
                        sPresenterBinders.put(delegated, binders);
                    }
                    binders.add(type.newInstance());
                } else if (ViewStateProvider.class.isAssignableFrom(type)) {
                    ViewStateProvider provider = (ViewStateProvider) type.newInstance();
                    // The provider is asked for a state once here only to learn its view type;
                    // getViewState asks it again on every lookup.
                    MvpViewState<?> state = provider.getViewState();
                    // Moxy casts the view state to MvpView, so only a state that is a view serves.
                    if (state instanceof MvpView) {
                        // The key is the view interface, not the presenter class as in Moxy's
                        // reflector, so every presenter of one view shares this provider, and a
                        // later provider for the same view replaces an earlier one.
                        sViewStates.put(typeArgument(state.getClass(), MvpViewState.class), provider);
                    }
                } else if (MvpViewState.class.isAssignableFrom(type) && MvpView.class.isAssignableFrom(type)) {
                    Class<?> view = typeArgument(type, MvpViewState.class);
                    // A plain state class never displaces a provider or an earlier class already
                    // filed for the same view.
                    if (!sViewStates.containsKey(view)) {
                        sViewStates.put(view, type);
                    }
                }
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                // not in this build
            }
        }
    }

    public static Object getViewState(Class<?> presenterClass) {
        // The view comes from the presenter's MvpPresenter type argument; a presenter whose view
        // has nothing filed gets null.
        Class<?> view = typeArgument(presenterClass, MvpPresenter.class);
        Object source = view == null ? null : sViewStates.get(view);
        if (source instanceof ViewStateProvider) {
            return ((ViewStateProvider) source).getViewState();
        }
        try {
            // A state filed as a class is built with its no-argument constructor on each call;
            // unlike in the static block, a failure here is thrown as IllegalStateException.
            return source == null ? null : ((Class<?>) source).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The binders of the class itself and of its superclasses, or null when the class has none of
     * its own (MvpProcessor then asks for the superclass).
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        // Example: with binders filed for B and for its superclass A, asking for B gives B's
        // binders followed by A's; a subclass C with none of its own gives null.
        if (!sPresenterBinders.containsKey(delegated)) {
            return null;
        }
        List<Object> binders = new ArrayList<>();
        for (Class<?> type = delegated; type != null; type = type.getSuperclass()) {
            List<Object> own = sPresenterBinders.get(type);
            if (own != null) {
                binders.addAll(own);
            }
        }
        return binders;
    }

    /**
     * No shared strategy instances: ViewCommands then creates one per strategy class itself.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        return null;
    }

    /**
     * The class given to generic (e.g. MvpPresenter), or to a generic subclass of it, as first type argument by
     * type or a superclass; a type variable stands for its bound.
     */
    private static Class<?> typeArgument(Class<?> type, Class<?> generic) {
        // Only superclasses are walked, never interfaces, and only the first type argument is
        // read; e.g. P extends MvpPresenter<MainView> gives MainView, and BaseP<V extends
        // MainView> extends MvpPresenter<V> gives MainView through the bound.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType && generic.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof TypeVariable) {
                    argument = ((TypeVariable<?>) argument).getBounds()[0];
                }
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                // A wildcard or generic-array argument yields null.
                return argument instanceof Class ? (Class<?>) argument : null;
            }
        }
        return null;
    }
}
