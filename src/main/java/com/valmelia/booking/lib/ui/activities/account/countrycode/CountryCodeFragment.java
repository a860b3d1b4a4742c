/*
 * Shows a searchable, sorted list of countries and hands the tapped one to its host activity.
 * onCreateView builds the list and adapter and wires Rx streams: adapter selections go to
 * onCountrySelected, the first tap on the search row expands and then focuses the field, touches
 * on the list hide the keyboard, and typed text becomes the adapter's filter. onViewCreated then
 * loads the countries off the main thread and binds them with the country given to newInstance.
 */
package com.valmelia.booking.lib.ui.activities.account.countrycode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.inject.Inject;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.adapter.CountryListAdapter;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.model.Country;
import com.valmelia.booking.lib.ui.view.DividerDecoration;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.SessionStore;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class CountryCodeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private CountryListAdapter adapter;
    private ViewGroup searchContainer;
    private EditText searchField;
    private TextView hintView;
    @Inject
    SessionStore countryRepository;
    private InputMethodManager inputMethodManager;

    private void hideKeyboard(MotionEvent event) {
        CollectionUtils.hideKeyboard(getActivity());
    }

    private Boolean hasAdapter(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        return recyclerView.getAdapter() != null;
    }

    private void bindCountries(List<Country> list) {
        // Runs on the main thread after the background load in onViewCreated; the second argument
        // is the country stored under "arg_country" by newInstance.
        adapter.setCountries(list, (Country) getArguments().getParcelable("arg_country"));
    }

    public static CountryCodeFragment newInstance(Country country) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg_country", country);
        CountryCodeFragment countryCodeFragment = new CountryCodeFragment();
        countryCodeFragment.setArguments(bundle);
        return countryCodeFragment;
    }

    /**
     * The cast only works when the host is CountryCodeSelectorActivity; any other host throws
     * ClassCastException here.
     */
    private void onCountrySelected(Country country) {
        ((CountryCodeSelectorActivity) getActivity()).finishWithCountry(country);
    }

    private List<Country> loadCountries() {
        List<Country> countries = countryRepository.getCountries();
        // Sorts the returned list in place by Country's natural ordering; this runs on the io
        // scheduler, not the main thread.
        Collections.sort(countries);
        return countries;
    }

    private void onSearchClicked(Void v) {
        // 8 is View.GONE, so the hint leaves the layout and the weight of 1 lets the search field
        // take the freed width.
        hintView.setVisibility(8);
        ((LinearLayout.LayoutParams) searchField.getLayoutParams()).weight = 1.0f;
        searchField.requestLayout();
    }

    private void focusSearchField(Void v) {
        searchField.requestFocus();
        inputMethodManager.showSoftInput(searchField, 0);
    }

    /**
     * Each new filter scrolls back to the top so the first match is visible.
     */
    public void onSearchTextChanged(CharSequence charSequence) {
        adapter.setFilter(charSequence.toString());
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // "input_method" is the Context.INPUT_METHOD_SERVICE name; the manager is needed later by
        // focusSearchField to show the keyboard.
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(ViewIds.fragment_country_code, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(ResourceIds.country_list);
        this.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        CountryCodeFragment fragment = this;
        this.adapter = new CountryListAdapter();
        this.adapter.selectionObservable().compose(ViewTransformers.debounceClicks()).subscribe(country -> fragment.onCountrySelected(country));
        this.searchContainer = (ViewGroup) inflate.findViewById(ResourceIds.search_container);
        this.searchField = (EditText) inflate.findViewById(ResourceIds.search_field);
        this.hintView = (TextView) inflate.findViewById(ResourceIds.search_hint);
        // first() reacts only to the first tap, and the 300 ms delay on the main thread puts
        // focusing and the keyboard after the layout change requested in onSearchClicked.
        com.jakewharton.rxbinding.view.RxView.clicks(this.searchContainer).first().doOnNext(v -> onSearchClicked(v)).delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(v -> focusSearchField(v));
        // The predicate returns false, so touches are observed but not consumed and the list still
        // scrolls.
        com.jakewharton.rxbinding.view.RxView.touches(this.recyclerView, event -> Boolean.FALSE).compose(ViewTransformers.debounceClicks()).subscribe(event -> hideKeyboard(event));
        // The hasAdapter filter drops text events that arrive before the adapter is attached just
        // below.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(this.searchField).filter(event -> hasAdapter(event)).compose(ViewTransformers.throttleLast()).map(event -> event.editable().toString()).subscribe(this::onSearchTextChanged);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(this.adapter));
        this.recyclerView.addItemDecoration(new DividerDecoration(this.recyclerView.getContext(), layoutManager.getOrientation(), DrawableIds.divider));
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        final CountryCodeFragment fragment = this;
        // The country list is read on the io scheduler and bound on the main thread; the adapter
        // already exists because onCreateView runs first.
        rx.Observable.fromCallable(() -> fragment.loadCountries()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> fragment.bindCountries(list));
    }

}
