package com.valmelia.booking.profile;

import com.valmelia.booking.account.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmelia.booking.AppRule;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.lib.model.PaymentType;
import com.valmelia.booking.lib.services.BookingBusinessLogic;
import com.valmelia.booking.lib.services.CreditCardManager;
import com.valmelia.booking.lib.services.Injector;
import com.valmelia.booking.tracking.Trips;
import com.valmelia.booking.lib.ui.activities.profile.browser.ProfileActivity;
import com.valmelia.booking.lib.ui.view.CreditCardView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * J28: anna's card held by the stand-in server is shown in the profile, made the default, then deleted;
 * on a phone the profile scrolls to its add-card entry and favourites.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CreditCardsTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void signIn() throws Exception {
        Trips.signInAnna();
    }

    @Test
    public void cardIsMadeDefaultThenDeleted() throws Exception {
        CreditCardManager cards = Injector.getInstance().inject(CreditCardManager.class);
        try (ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            ProfileActivity activity = controller.get();
            ViewGroup container = activity.findViewById(ResourceIds.cards_container);
            assertTrue(Screens.await(() -> container.getChildCount() == 1));
            CreditCardView card = (CreditCardView) container.getChildAt(0);

            Thread.sleep(600);
            card.getClickableView().performClick();
            assertTrue(Screens.await(() -> BookingBusinessLogic.getDefaultPaymentType() == PaymentType.CREDIT
                    && cards.getDefaultCreditCard() != null));
            assertEquals("401", String.valueOf(cards.getDefaultCreditCard().getRemoteId()));

            Thread.sleep(600);
            card.getDeleteButton().performClick();
            assertTrue(Screens.await(() -> container.getChildCount() == 0));
            assertTrue(cards.getCreditCards().isEmpty());
        }
    }

    /** On a 360x640dp phone the profile scrolls to the add-card entry and the favourites list; the entry opens the card form. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addCardAndFavouritesAreReachable() throws Exception {
        try (ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            ProfileActivity activity = controller.get();
            View favourites = activity.findViewById(ResourceIds.favorites_list);
            assertTrue("the favourites list has no height", Screens.await(() -> favourites.getHeight() > 0));
            assertTrue("the favourites list cannot be scrolled to", scrolledIntoView(favourites));
            View addCard = activity.findViewById(ResourceIds.promo_code);
            assertTrue("the add-card entry cannot be scrolled to", scrolledIntoView(addCard));
            assertEquals("Add card", ((TextView) addCard).getText().toString());
            Screens.click(activity, ResourceIds.promo_code);
            assertNotNull("no card form opened", Screens.nextScreen(activity));
        }
    }

    /** What a scroll to the view does (as when it takes focus); true when it is then on the screen. */
    private static boolean scrolledIntoView(View view) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() > 0;
    }
}
