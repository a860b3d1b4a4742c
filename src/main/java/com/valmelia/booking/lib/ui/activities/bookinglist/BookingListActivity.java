/*
 * Shows the current account's bookings in a RecyclerView, grouped under a valid header and a
 * history header, and acts as the view for BookingListPresenter. onCreate hands the injected
 * database, sync, network, properties and config objects to the presenter before asking it to
 * load. The presenter then calls back into showBookings, showProgress, hideProgress and the error
 * methods. The first showBookings adds an endless scroll listener that asks the presenter for the
 * next page from the server. Tapping a row, or an OK result for request code 1, opens the booking
 * details screen.
 */
package com.valmelia.booking.lib.ui.activities.bookinglist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.inject.Inject;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ids.ui.RecyclerClickHelper;
import com.valmelia.booking.adapter.BookingListAdapter;
import com.valmelia.booking.adapter.HeaderWrapperAdapter;
import com.valmelia.booking.ui.cached.CachedViewActivity;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Booking;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.BookingPropertiesProvider;
import com.valmelia.booking.lib.services.sync.SyncProcessor;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.ui.activities.booking.details.BookingDetailsActivity;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.view.EchoToolbar;
import com.valmelia.booking.lib.ui.view.EndlessScrollListener;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@ExtraKeys("com.magenta.booking.android.extra.bookings_updated")
public class BookingListActivity extends CachedViewActivity implements BookingListView {

    BookingListPresenter presenter;

    @Inject
    BookingDatabaseHelper bookingDatabase;
    @Inject
    SyncProcessor syncProcessor;
    @Inject
    BookingPropertiesProvider propertiesProvider;
    @Inject
    WsClient wsClient;
    @Inject
    AppConfig appSettings;

    /**
     * Wraps bookingsModel and adds header rows and a loading footer, so its positions and item
     * count differ from those of bookingsModel.
     */
    private HeaderWrapperAdapter bookingsAdapter;
    private BookingListAdapter bookingsModel;
    private RecyclerView recyclerView;
    /**
     * Set once the endless scroll listener is added, so repeated showBookings calls on every
     * reload do not stack more listeners.
     */
    private boolean scrollListenerAttached = false;
    private LinearLayoutManager layoutManager;

    /**
     * Uses the wrapper's item count, so while the footer is visible the last position is the
     * progress footer row.
     */
    private void scrollToLastItem() {
        recyclerView.scrollToPosition(bookingsAdapter.getItemCount() - 1);
    }

    public static Intent intent(Context context) {
        return new Intent(context, BookingListActivity.class);
    }

    /**
     * RecyclerView positions include header rows; toWrappedPosition maps them to booking indexes,
     * and a negative result is ignored, so only rows that map to a booking open details.
     */
    private void onBookingItemClick(RecyclerView recyclerView, int position, View v) {
        int pos = bookingsAdapter.toWrappedPosition(position);
        if (pos >= 0) {
            presenter.onBookingSelected(bookingsModel.getBooking(pos));
        }
    }

    @Override
    public void hideProgress() {
        bookingsAdapter.setFooterVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 is the one openBookingDetails uses; on RESULT_OK the returned Booking
            // under "data" supplies the remote id for a new details screen.
            case 1: {
                if (resultCode == RESULT_OK) {
                    openBookingDetails(((Booking) data.getParcelableExtra("data")).getRemoteId());
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewIds.activity_booking_list);

        // Must run before loadBookings below, because the presenter reads these fields when it
        // builds and subscribes its observables.
        presenter.injectDependencies(bookingDatabase, syncProcessor, wsClient, propertiesProvider, appSettings);

        EchoToolbar toolbar = findViewById(ResourceIds.toolbar);
        toolbar.setTitle(getString(StringIds.booking_list_title));
        setSupportActionBar(toolbar.getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(ResourceIds.booking_list);
        RecyclerClickHelper.attach(recyclerView).setOnItemClickListener((recyclerView, position, v) -> onBookingItemClick(recyclerView, position, v));
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; showBookings replaces the contents on every load.
        bookingsModel = new BookingListAdapter(new ArrayList<>());
        bookingsAdapter = new HeaderWrapperAdapter(this, ViewIds.loading_footer, ResourceIds.footer_progress, bookingsModel, true);

        recyclerView.setAdapter(bookingsAdapter);

        // The database load runs in the background, so an id passed in the intent opens details
        // straight away without waiting for the list.
        presenter.loadBookings();

        if (getIntent().hasExtra("com.magenta.booking.android.extra.booking")) {
            openBookingDetails((Long) getIntent().getSerializableExtra("com.magenta.booking.android.extra.booking"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onReceiveUpdate(String action) {
        super.onReceiveUpdate(action);
        // Any received update action rereads the bookings from the database.
        presenter.loadBookings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void openBookingDetails(Long bookingId) {
        startActivityForResult(BookingDetailsActivity.createIntent(this, bookingId), 1);
    }

    @Override
    public void showBookings(List<Booking> validBookings, List<Booking> historyBookings, boolean showCancelFlight) {
        // Header positions are indexes in the combined list, valid first and history after. For
        // example, 3 valid and 2 history bookings give headers at 0 and 3. With no valid bookings,
        // the only header is history at 0.
        List<HeaderWrapperAdapter.HeaderItem> headers = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(validBookings)) {
            headers.add(new HeaderWrapperAdapter.HeaderItem(0, getString(StringIds.valid_bookings_header)));
        }
        if (CollectionUtils.isNotEmpty(historyBookings)) {
            headers.add(new HeaderWrapperAdapter.HeaderItem(validBookings.size(), getString(StringIds.history_bookings_header)));
        }
        // Valid bookings go first so that the history header offset of validBookings.size() points
        // at the first history item.
        List<Booking> all = new ArrayList<>();
        all.addAll(validBookings);
        all.addAll(historyBookings);
        bookingsModel.setBookings(all);
        bookingsAdapter.setHeaders(headers.toArray(new HeaderWrapperAdapter.HeaderItem[headers.size()]));
        if (!scrollListenerAttached) {
            // Reaching the end of the list calls refreshBookings, which fetches the next server
            // page and reloads.
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    presenter.refreshBookings();
                }
            });
            scrollListenerAttached = true;
        }
    }

    @Override
    public void showError(Throwable t) {
        showDialog(MessageDialogFragment.newInstance(DialogOptions.create().setException(new BookingException(t)).setTitle(getString(StringIds.error_title)), null));
    }

    @Override
    public void showProgress() {
        bookingsAdapter.setFooterVisible(true);
        // post runs the scroll on a later main-thread pass, after the footer change has been
        // applied, so the spinner row is scrolled into view.
        recyclerView.post(this::scrollToLastItem);
    }

    @Override
    public void showError(BookingException exception) {}

}
