/*
 * Shows the rating screen for one booking. onCreate reads the booking id from the intent, sets up
 * the two presenters, binds the views and asks RatePresenter to load the booking and its rating
 * questions. When the questions arrive, the presenter calls showRatingQuestions, which fills a
 * pager with one page per question. Ratings, reasons and comments entered on those pages come back
 * through the listener callbacks and are passed to the presenter with their page position. The
 * presenter in turn drives button visibility and enablement, the price and error dialogs through
 * the RateView methods here, and Submit or Skip ends the screen.
 */
package com.valmelia.booking.lib.ui.activities.booking.rating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.LayoutIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.log.AnalyticsEvents;
import com.valmelia.booking.lib.model.RatingQuestionType;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.InkPageIndicator;
import com.valmelia.booking.lib.ui.view.NonFocusingScrollView;
import com.valmelia.booking.lib.ui.view.SwitchViewPager;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;
import com.valmelia.booking.lib.utils.format.FormatUtilitiesFactory;

import java.util.List;

@ExtraKeys("com.magenta.booking.android.extra.bookings_updated")
public class RateActivity
    extends BaseActivity
    implements RateView, LoadingView, ReasonsRatingListener {

    private NonFocusingScrollView scrollView;
    private Button skipButton;
    private Button nextButton;
    private Button submitButton;
    /**
     * Swiping between pages is turned off in findViews when the driver rating is mandatory. In
     * that case the user moves forward only with Next, which the presenter keeps disabled until
     * the current page has a rating.
     */
    private SwitchViewPager pager;

    private InkPageIndicator pageIndicator;
    /**
     * Read from the "booking_id" extra in onCreate, where 0 means the extra was absent and the
     * screen closes at once. It is passed to every presenter call that logs analytics or submits.
     */
    private long bookingId;

    @Inject
    private WsClient wsClient;

    /**
     * Receives every page callback and the submit. onCreate must call its init before any load,
     * because loadBooking and loadQuestions read from the database given there.
     */
    @InjectPresenter
    RatePresenter presenter;

    /**
     * Added as a listener on the rating presenter in onCreate, so it is handed each booking that
     * loadBooking delivers.
     */
    @InjectPresenter
    RatingAvailability ratingAvailability;
    @Inject
    private BookingDatabaseHelper bookingStore;
    @Inject
    protected BookingPropertiesProvider propertiesProvider;
    private ViewGroup priceContainer;
    private TextView priceText;
    @Inject
    private AppConfig appSettings;

    /**
     * Moves forward one page; the resulting page change reaches the presenter through the listener
     * registered in findViews.
     */
    private void onNextClicked(View view){
        pager.next();
    }

    /**
     * Sends only the questions that received a rating, together with the current comment.
     */
    private void onSubmitClicked(View view) {
        presenter.submitRating(bookingId);
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void findViews() {
        scrollView = findViewById(ViewIds.scroll_view);
        nextButton = findViewById(ViewIds.button_next);
        submitButton = findViewById(ViewIds.button_submit);
        pager = findViewById(ViewIds.pager);
        priceText = findViewById(ViewIds.text_price);
        priceContainer = findViewById(ViewIds.price_container);
        pageIndicator = findViewById(ViewIds.page_indicator);
        EchoToolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setTitle(getString(StringIds.rate_title));
        setSupportActionBar(toolbar.getToolbar());
        pager.setPagingEnabled(!propertiesProvider.isDriverRatingMandatory());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 questions, position 2 gives last = true, so the presenter shows Submit
                // and hides Next.
                boolean last = position == pager.getAdapter().getCount() - 1;
                presenter.onPageChanged(position, last);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        nextButton.setOnClickListener(this::onNextClicked);
        // Stays disabled until the presenter enables it after a rating or a non-blank comment.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this::onSubmitClicked);
        // The Skip button comes from a separate layout inflated into the toolbar, so it can be
        // looked up only after this line.
        View.inflate(this, LayoutIds.toolbar_skip, toolbar);
        skipButton = findViewById(ViewIds.button_skip);
        skipButton.setOnClickListener(this::onSkipClicked);
        // Each time the soft keyboard opens or closes, updatePagerLayout resizes the pager.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, this::updatePagerLayout);
    }

    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    // While the soft keyboard is shown the pager gets a fixed height and the content is scrolled down
    private void updatePagerLayout(boolean show) {
        LinearLayout.LayoutParams params;
        if (show) {
            // Fixed 200 dp height while the keyboard is shown.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CollectionUtils.dpToPx(200.0F));
        } else {
            // Zero height with weight 1 lets the pager take the space left in its LinearLayout
            // parent once the keyboard hides.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        }
        pager.setLayoutParams(params);
        if (show) {
            // Posted so the scroll runs after the layout pass that applies the new height;
            // scrolling at once would use the old size.
            scrollView.post(()->{scrollToBottom();});
        }
    }


    /**
     * Leaves without sending anything, logging which page the user was on and the booking id.
     */
    private void onSkipClicked(View view) {
        AnalyticsParams params = new AnalyticsParams();
        params.put("index", pager.getCurrentItem());
        params.put("booking_id", bookingId);
        AnalyticsEvents.logEvent( "RatingSkip",params.toMap());
        finish();
    }

    /**
     * The extra key must match the one onCreate reads; without it the id reads as 0 and the screen
     * finishes at once.
     */
    public static Intent createIntent(Context context, long bookingId) {
        return new Intent(context, RateActivity.class).putExtra("booking_id", bookingId);
    }

    @Override
    public void setSubmitButtonVisibility(boolean visible) {
        submitButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentChanged(int position, String comment) {
        presenter.setComment(comment);
    }

    /**
     * Called after the rating was sent and the survey result written to the stored booking; it
     * closes the screen and hides the soft keyboard.
     */
    @Override
    public void onRatingSent() {
        finish();
        CollectionUtils.hideSoftKeyboard(this);
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public void setPriceVisible(boolean visible) {
        priceContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fresh adapter on every call, including a replayed command, so the pages follow the
     * latest question list.
     */
    @Override
    public void showRatingQuestions(List<RatingQuestionType> types, String driverName, String vehicleDescription,
            byte[] driverPhoto) {
        RatingWithReasonsAdapter adapter = new RatingWithReasonsAdapter(getSupportFragmentManager(), types, driverName, driverPhoto, vehicleDescription);
        // The activity hears ratings, reasons and comments from every page through this listener.
        adapter.addReasonsListener(this);
        pager.setAdapter(adapter);
        pageIndicator.setViewPager(pager);
    }

    @Override
    public void setNextButtonVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitButtonEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * The position is the page index, which is also the index of the matching question record in
     * the presenter.
     */
    @Override
    public void onRatingChanged(int position, int rating) {
        presenter.setRating(position, rating, bookingId);
    }

    @Override
    public void setIndicatorVisible(boolean visible) {
        pageIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReasonSelected(int position, String reason) {
        presenter.setReason(position, reason, bookingId);
    }


    /**
     * Back steps to the previous question; only on the first page does it leave the screen.
     */
    @Override public void onBackPressed() {
        if (pager.getCurrentItem() > 0){
            pager.previous();
        }else {
            super.onBackPressed();
        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Question pages the system restored have no listener, so they are removed before onStart
        // would create their views; the adapter built in showRatingQuestions adds its own pages.
        FragmentTransaction restoredPages = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingWithReasonsViewFragment) {
                restoredPages.remove(fragment);
            }
        }
        // commitNow applies the removals synchronously, before setContentView and the loads below
        // run.
        restoredPages.commitNow();
        setContentView(LayoutIds.activity_rate);
        // Hands each booking loaded by the rating presenter to the availability presenter as well.
        presenter.addListener(ratingAvailability);
        presenter.init(bookingStore, propertiesProvider, wsClient, FormatUtilitiesFactory.getInstance().getFormatUtilities(), appSettings);
        ratingAvailability.init(bookingStore, propertiesProvider, wsClient);
        findViews();
        bookingId = getIntent().getLongExtra("booking_id", 0);
        // 0 is the default for a missing extra, so the screen closes without loading anything.
        if (bookingId == 0) {
            finish();
        }else {
            // Both loads run in the background and may finish in either order; the questions are
            // shown only after the booking has also arrived, because showQuestions waits for it.
            presenter.loadBooking(bookingId);
            presenter.loadQuestions();
        }
    }

    /**
     * Reloads the booking on each update broadcast so the price reflects it; the questions are not
     * reloaded.
     */
    @Override public void onReceiveUpdate(String action) {
        super.onReceiveUpdate(action);
        presenter.loadBooking(bookingId);
    }

    @Override protected void onResume() {
        super.onResume();
        // Logs a screen view on every resume, not only the first.
        AnalyticsParams params = new AnalyticsParams();
        params.putString("screen_name", "Rating_screen");
        AnalyticsEvents.logEvent("booking_screen_view", params.toMap());
    }

    @Override
    public void hideKeyboard() {
        CollectionUtils.hideSoftKeyboard(this);
        // Also drops focus from whichever view holds it after the keyboard is hidden.
        View focusedChild = getCurrentFocus();
        if (focusedChild != null) {
            focusedChild.clearFocus();
        }
    }


    /**
     * Used for both load and submit failures, always as a dialog with the error title.
     */
    @Override
    public void showError(BookingException e) {
        showDialog(MessageDialogFragment.newInstance(
                DialogOptions.create()
                        .setException(e).setTitle(getString(StringIds.error_title)), null));
    }

    @Override
    public void showPrice(String price) {
        priceText.setText(price);
    }

    @Override
    public void onRatingViewReady() {

    }

    @Override
    public void onPhotoLoaded(byte[] photo) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }
}
