/*
 * Draws the reference picker and forwards user actions to ReferencesPresenter, which calls back
 * through the ReferencesView methods. onCreateView inflates the layout and wires the adapter's
 * selection, count and empty signals to the presenter. It also turns text changes in the search
 * and input fields into adapter filtering plus updates to the presenter's search text.
 * onViewCreated then hands the injected WsClient and the reference from the arguments to the
 * presenter, which starts loading. The progress, content and error methods switch the same
 * progress, list and error areas and set the next button's state.
 */
package com.valmelia.booking.lib.ui.activities.booking.references;

import android.content.Context;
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
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.DrawableIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.exception.ErrorMessageResolver;
import com.valmelia.booking.lib.model.Reference;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.ui.view.DividerDecoration;
import com.valmelia.booking.lib.ui.view.StateButton;
import com.valmelia.booking.lib.utils.AnalyticsParams;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;
import com.valmelia.booking.ui.cached.BaseFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ReferencesFragment extends BaseFragment implements ReferencesView {
    /**
     * The injected client is handed to the presenter in onViewCreated, which uses it to fetch
     * references.
     */
    @Inject
    WsClient wsClient;

    /**
     * Package-private so that ReferencesPresenterBinder can assign it; nothing in this class sets
     * it.
     */
    ReferencesPresenter presenter;
    private RecyclerView recyclerView;
    private ReferencesAdapter adapter;
    private EditText searchField;
    private TextView hintView;
    private ViewGroup searchContainer;
    private EditText inputField;
    private InputMethodManager inputMethodManager;
    private TextView errorView;
    private View progressView;
    private View errorContainer;
    private View formContainer;
    private StateButton stateButton;
    private View emptyView;
    private ViewGroup messageContainer;
    private TextView messageText;
    /**
     * Holds the touch subscription on inputField so that onInputTouched can end it after the first
     * handled touch.
     */
    private Subscription subscription;

    public static ReferencesFragment newInstance(Reference reference) {
        ReferencesFragment fragment = new ReferencesFragment();
        AnalyticsParams params = new AnalyticsParams();
        // Stored under "reference", the key that onViewCreated reads back.
        params.putParcelable("reference", reference);

        fragment.setArguments(params.build().getBundle());
        return fragment;
    }

    @Override
    public void setListVisible(boolean visible) {
        // INVISIBLE keeps the list's space in the layout, so the surrounding views do not shift
        // when it is toggled.
        recyclerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSelectedReference(Reference reference) {
        adapter.setSelected(reference);
        // A new selection hides any validation message left over from an earlier proceed attempt.
        ViewUtils.hide(messageContainer);
    }

    @Override
    public void setSearchText(String text) {
        inputField.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the soft keyboard calls in onInputTouched and onFocusSearch.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ViewIds.fragmentReferences, container, false);

        recyclerView = (RecyclerView) root.findViewById(ResourceIds.referenceList);
        // Tells RecyclerView that changes to its content do not change its own size, so it need
        // not re-measure itself on every update.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ReferencesAdapter();
        // Selections pass through ViewTransformers.debounceClicks before reaching the presenter,
        // where picking the already selected value clears it.
        adapter.getSelectionSignal().compose(ViewTransformers.debounceClicks()).subscribe(this::onReferenceSelected);
        // Each non-empty filter pass makes the presenter show content, and each empty pass makes
        // it run validate. validate shows the not-in-list error only when the type requires a
        // listed value and loading has finished.
        adapter.getCountSignal().subscribe(this::onCountChanged);
        adapter.getEmptySignal().subscribe(this::onValidateClicked);

        searchContainer = (ViewGroup) root.findViewById(ResourceIds.searchContainer);
        searchField = (EditText) root.findViewById(ResourceIds.searchField);
        hintView = (TextView) root.findViewById(ResourceIds.searchHint);
        inputField = (EditText) root.findViewById(ResourceIds.referenceInput);
        errorView = (TextView) root.findViewById(ResourceIds.errorText);
        errorContainer = root.findViewById(ResourceIds.errorContainer);
        formContainer = root.findViewById(ResourceIds.inputContainer);
        emptyView = root.findViewById(ResourceIds.listOnlyContainer);
        progressView = root.findViewById(ResourceIds.progress);
        stateButton = (StateButton) root.findViewById(ResourceIds.nextButton);
        messageContainer = (ViewGroup) root.findViewById(ResourceIds.messageContainer);
        messageText = (TextView) messageContainer.findViewById(ResourceIds.messageText);

        // Only the first tap on the search container is used. It hides the hint and widens the
        // field at once, then focuses the field and opens the keyboard 300 ms later on the main
        // thread.
        RxView.clicks(searchContainer)
                .first()
                .doOnNext(this::onSearchExpanded)
                .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onFocusSearch);

        // The predicate returns false, so touches on the list are observed without being consumed
        // and scrolling still works; each passing touch hides the keyboard.
        RxView.touches(recyclerView, event -> Boolean.FALSE)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::hideKeyboard);

        // RxTextView emits the current text when subscribed. That first event arrives before
        // setAdapter below, so the adapter check drops it.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(searchField)
                .filter(this::isAdapterAttached)
                .map(event -> event.editable().toString())
                .compose(ViewTransformers.throttleLast())
                .subscribe(this::onSearchTextChanged);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(recyclerView.getContext(), layoutManager.getOrientation(), DrawableIds.divider));

        // The next button asks the presenter to proceed, which checks the value against the type's
        // rules and may return the result.
        RxView.clicks(stateButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onNextClicked);

        // The first two events are the initial text, not user input.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(inputField)
                .skip(2)
                .filter(this::isAdapterSet)
                .map(event -> event.editable().toString())
                .compose(ViewTransformers.throttleLast())
                .subscribe(this::onSearchTextChanged);

        // Touches on the input field reveal the list. The subscription is stored so that the
        // handler can cancel it after its first run.
        subscription = RxView.touches(inputField)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onInputTouched);
        return root;
    }

    private Boolean isAdapterSet(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        return recyclerView.getAdapter() != null;
    }

    private void onInputTouched(MotionEvent event) {
        inputField.requestFocus();
        inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
        presenter.onSearchFocused();
        // Unsubscribing makes this handler run once, so later touches no longer reach the
        // presenter.
        subscription.unsubscribe();
    }

    private void onReferenceSelected(Reference reference) {
        presenter.onReferenceSelected(reference);
    }

    private void onValidateClicked(Void aVoid) {
        presenter.validate();
    }

    private void onCountChanged(Integer integer) {
        // Each non-empty filter result runs the presenter's onResume again, which shows the
        // content and may hide the list.
        presenter.onResume();
    }

    private void onNextClicked(Void v) {
        presenter.proceed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Reference reference = getArguments().getParcelable("reference");
        // The arguments are the bundle built in newInstance; initialize stores the client and the
        // reference and starts the load.
        presenter.initialize(wsClient, reference);
    }

    private Boolean isAdapterAttached(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        return recyclerView.getAdapter() != null;
    }

    public void onSearchTextChanged(CharSequence text) {
        // Filters the list, scrolls back to the top so the first match is visible, and records the
        // raw text as the presenter's search query, which proceed may store as the value.
        adapter.setFilter(text.toString());
        recyclerView.scrollToPosition(0);
        presenter.setSearchText(text.toString());
    }

    private void onSearchExpanded(Void aVoid) {
        // Hides the hint and gives the field weight 1 in its LinearLayout so that it fills the
        // freed space; requestLayout applies the changed params.
        hintView.setVisibility(View.GONE);

        ((LinearLayout.LayoutParams) searchField.getLayoutParams()).weight = 1;
        searchField.requestLayout();
    }

    private void onFocusSearch(Void aVoid) {
        searchField.requestFocus();
        // Flag 0 asks for the keyboard explicitly, unlike the SHOW_IMPLICIT used for the input
        // field.
        inputMethodManager.showSoftInput(searchField, 0);
    }

    private void hideKeyboard(MotionEvent motionEvent) {
        CollectionUtils.hideKeyboard(getActivity());
    }

    @Override
    public void setReferences(List<Reference> references, Reference selected) {
        adapter.setReferences(references, selected);
        // Button state 0 is set here and in showContent, 1 in showProgress and 2 in showError.
        stateButton.setState(0);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // The form and the list-only view are never shown together; the presenter passes
        // mustBeInList, so a type that must be picked from the list hides free input.
        formContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Assumes the host is ReferencesActivity, because the cast fails under any other activity; the
     * error appears in the activity's full-window dialog.
     */
    @Override
    public void showErrorDialog(BookingException e) {
        ((ReferencesActivity) getActivity()).showException(e);
    }

    @Override
    public void showError(BookingException e) {
        // The error replaces the list inline, unlike showErrorDialog, which goes through the
        // activity's dialog.
        errorView.setText(new ErrorMessageResolver().getErrorMessage(e));

        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
        stateButton.setState(2);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.GONE);
        stateButton.setState(1);
    }

    @Override
    public void showContent() {
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        stateButton.setState(0);
    }

    @Override
    public void hideProgress() {
        // Unlike showContent, this leaves the next button's state unchanged.
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void showValidationError(String message) {
        messageText.setText(message);

        ViewUtils.show(messageContainer);
    }

    /**
     * Delegates to the host activity, which finishes with the reference as its result.
     */
    @Override
    public void returnResult(Reference reference) {
        ((ReferencesActivity) getActivity()).returnResult(reference);
    }
}
