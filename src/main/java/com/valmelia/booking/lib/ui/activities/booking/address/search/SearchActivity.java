/*
 * Builds a text field above a list and searches places as the user types. Each edit's text goes
 * into a subject, is debounced and dropped when blank, and each remaining query runs a search on
 * an IO thread whose place list replaces the rows on the main thread. The places list and the
 * adapter are filled in step, so a tapped row's position finds its Place. A tap on a GooglePlace
 * first resolves it through the searcher, while any other place is returned at once. Both
 * subscriptions are released in onDestroy.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.inject.Inject;
import com.valmelia.booking.lib.model.GooglePlace;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.geosearch.SearchPlacesManager;
import com.valmelia.booking.lib.services.geosearch.place.GooglePlacesManager;
import com.valmelia.booking.lib.services.geosearch.place.SearchPlaceRequest;
import com.valmelia.booking.lib.store.database.BookingDatabaseHelper;
import com.valmelia.booking.lib.utils.SubscriptionUtils;
import com.valmelia.booking.ui.cached.CachedViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Search as you type: each pause in typing asks the server's address search and the places
 * autocomplete for the text; a picked row is returned under "data" (a places row is first
 * resolved to its details).
 */
public class SearchActivity extends CachedViewActivity {
    /**
     * Package-private so the subclass's intent factory can put its title under the same key;
     * without the extra the activity keeps its default title.
     */
    static final String EXTRA_TITLE = "title";
    /**
     * Quiet time before a query is sent: typing "ber" with 100 ms between keys emits only "ber",
     * 300 ms after the last key.
     */
    private static final long TYPING_DELAY_MS = 300;

    @Inject
    WsClient wsClient;
    @Inject
    BookingDatabaseHelper database;
    @Inject
    GooglePlacesManager googlePlacesManager;

    /**
     * Fed by afterTextChanged with the whole field text on every edit, before any filtering.
     */
    private final PublishSubject<String> queries = PublishSubject.create();
    /**
     * Holds the Place behind each adapter row at the same index; showPlaces keeps the two lists
     * the same length.
     */
    private final List<Place> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Used here only to resolve a tapped GooglePlace to its details.
     */
    private SearchPlacesManager<List<Place>, GooglePlace> searcher;
    private Subscription subscription;
    /**
     * Kept so a newer tap can cancel a details lookup that is still running.
     */
    private Subscription detailsSubscription;

    public static Intent intent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint(com.valmelia.booking.R.string.label_search);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the list take all the height left below the input.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The position indexes places directly, which holds because showPlaces adds to both lists
        // in the same order.
        list.setOnItemClickListener((parent, view, position, id) -> onPlaceClicked(places.get(position)));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                queries.onNext(s.toString());
            }
        });

        searcher = SearchPlacesManager.createGoogleSearcher(googlePlacesManager, wsClient, database);
        // switchMap drops the previous query's search when a newer query arrives, so a slow old
        // answer cannot overwrite newer rows. A failed search becomes empty and the rows stay as
        // they were. Blank or whitespace-only text is filtered out, so clearing the field leaves
        // the last results shown. result.second is the place list of the pair that get emits.
        subscription = queries
                .debounce(TYPING_DELAY_MS, TimeUnit.MILLISECONDS)
                .filter(query -> query.trim().length() > 0)
                .switchMap(query -> SearchPlacesManager.createGoogleSearcher(googlePlacesManager, wsClient, database).get(new SearchPlaceRequest(query, null, null))
                        .subscribeOn(Schedulers.io())
                        .onErrorResumeNext(error -> rx.Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showPlaces(result.second));
    }

    @Override
    protected void onDestroy() {
        // Stops the query pipeline so no result reaches the adapter after the activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        SubscriptionUtils.unsubscribe(detailsSubscription);
        super.onDestroy();
    }

    /**
     * A null found list clears both lists and shows no rows.
     */
    private void showPlaces(List<Place> found) {
        places.clear();
        adapter.clear();
        if (found != null) {
            for (Place place : found) {
                places.add(place);
                adapter.add(place.getDescription());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onPlaceClicked(Place place) {
        if (place instanceof GooglePlace) {
            // Cancels an earlier lookup so only the latest tap returns a result.
            SubscriptionUtils.unsubscribe(detailsSubscription);
            // If the details lookup fails, the unresolved place is returned instead, so a tap on a
            // GooglePlace ends the screen either way.
            detailsSubscription = searcher.get((GooglePlace) place)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> returnPlace(pair.second), error -> returnPlace(place));
        } else {
            returnPlace(place);
        }
    }

    private void returnPlace(Place place) {
        // The cast requires the Place to be Parcelable; otherwise it throws ClassCastException
        // here.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", (Parcelable) place));
        finish();
    }
}
