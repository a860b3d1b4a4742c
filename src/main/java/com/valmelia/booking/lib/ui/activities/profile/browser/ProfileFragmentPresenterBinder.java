/*
 * Supplies Moxy with the presenter slots of ProfileFragment and the code that fills them.
 * getPresenterFields builds a fresh list of six field descriptors on each call. Each descriptor
 * creates its presenter with a no-argument constructor in providePresenter, and stores the
 * instance the library passes to bind into the matching fragment field. All six are declared LOCAL
 * with a null id, and the class each one passes to super must match the cast in its bind.
 */
package com.valmelia.booking.lib.ui.activities.profile.browser;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the LOCAL presenters of ProfileFragment; each bind writes the fragment field of the same name.
 */
public class ProfileFragmentPresenterBinder extends PresenterBinder<ProfileFragment> {

    @Override
    public List<PresenterField<ProfileFragment>> getPresenterFields() {
        // A new list is made on every call, so changing one result does not touch another; the
        // order of the adds is the order the fields are reported in.
        List<PresenterField<ProfileFragment>> res = new ArrayList<>();
        res.add(new StateHelperField());
        res.add(new CardsPresenterField());
        res.add(new ProfilePresenterField());
        res.add(new AddressesPresenterField());
        res.add(new LoyaltyCardPresenterField());
        res.add(new ReceiptsHelperField());
        return res;
    }

    /**
     * The stateHelper slot is typed as ProfileInfoPresenter from the main activity package; the
     * class literal below and the cast in bind both name that type.
     */
    public class StateHelperField extends PresenterField<ProfileFragment> {
        public StateHelperField() {
            super("stateHelper", PresenterType.LOCAL, null, com.valmelia.booking.lib.ui.activities.main.ProfileInfoPresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            // The cast throws ClassCastException if a presenter of another class arrives, so the
            // class given to super must stay in step with this cast.
            target.stateHelper = (com.valmelia.booking.lib.ui.activities.main.ProfileInfoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment target) {
            // The target is not read: each call returns a new presenter that takes no state from
            // the fragment.
            return new com.valmelia.booking.lib.ui.activities.main.ProfileInfoPresenter();
        }
    }

    public class CardsPresenterField extends PresenterField<ProfileFragment> {
        public CardsPresenterField() {
            super("cardsPresenter", PresenterType.LOCAL, null, CreditCardsPresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            target.cardsPresenter = (CreditCardsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment target) {
            return new CreditCardsPresenter();
        }
    }

    public class ProfilePresenterField extends PresenterField<ProfileFragment> {
        public ProfilePresenterField() {
            super("profilePresenter", PresenterType.LOCAL, null, ProfilePresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            target.profilePresenter = (ProfilePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment target) {
            return new ProfilePresenter();
        }
    }

    public class AddressesPresenterField extends PresenterField<ProfileFragment> {
        public AddressesPresenterField() {
            // The addressesPresenter slot holds a FavoritesPresenter; renaming either side means
            // changing the string, the class literal and the cast in bind together.
            super("addressesPresenter", PresenterType.LOCAL, null, FavoritesPresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            target.addressesPresenter = (FavoritesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment target) {
            return new FavoritesPresenter();
        }
    }

    public class LoyaltyCardPresenterField extends PresenterField<ProfileFragment> {
        public LoyaltyCardPresenterField() {
            super("loyaltyCardPresenter", PresenterType.LOCAL, null, com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardPresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            target.loyaltyCardPresenter = (com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment target) {
            return new com.valmelia.booking.lib.ui.activities.booking.loyaltycard.LoyaltyCardPresenter();
        }
    }

    public class ReceiptsHelperField extends PresenterField<ProfileFragment> {
        public ReceiptsHelperField() {
            // The receiptsHelper slot holds the add-credit-card result presenter, wired the same
            // way as the other five: a no-argument constructor, a LOCAL type and a direct cast
            // into the field.
            super("receiptsHelper", PresenterType.LOCAL, null, com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            target.receiptsHelper = (com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment target) {
            return new com.valmelia.booking.lib.ui.activities.account.addcreditcard.AddCreditCardResultPresenter();
        }
    }
}
