/*
 * Shows the form for creating or editing a favorite address and forwards user actions to
 * FavoriteAddressPresenter, which updates the form through the FavoriteView methods. onCreateView
 * passes the injected services to the presenter before inflating. onViewCreated then initializes
 * the presenter from the arguments set by newInstance, so the presenter must already be bound by
 * that point. Address search, map picking and note editing run as child activities whose results
 * come back through onActivityResult. Confirm and error dialogs report button taps through onClick
 * or onDialogDismissed.
 */
package com.valmelia.booking.lib.ui.activities.booking.address.favorite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.google.inject.Inject;
import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.AppConfig;
import com.valmelia.booking.ids.ColorIds;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.StringIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseActivity;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.exception.BookingException;
import com.valmelia.booking.lib.model.Place;
import com.valmelia.booking.lib.model.SpecialAddress;
import com.valmelia.booking.lib.network.WsClient;
import com.valmelia.booking.lib.services.SpecialAddressProvider;
import com.valmelia.booking.lib.ui.activities.booking.notes.InputActivity;
import com.valmelia.booking.lib.ui.dialogs.DialogOptions;
import com.valmelia.booking.lib.ui.dialogs.MessageDialogFragment;
import com.valmelia.booking.lib.ui.dialogs.ProgressDialogFragment;
import com.valmelia.booking.lib.ui.view.BookingNotes;
import com.valmelia.booking.lib.ui.view.ButtonItem;
import com.valmelia.booking.lib.utils.CollectionUtils;
import com.valmelia.booking.lib.utils.ViewUtils;

public class FavoriteFragment extends BaseFragment implements FavoriteView, MessageDialogFragment.ButtonListener {
    /**
     * Package-private so FavoritePresenters can assign the instance the MVP framework supplies.
     */
    FavoriteAddressPresenter presenter;
    @Inject
    private WsClient wsClient;
    @Inject
    private SpecialAddressProvider addressProvider;
    @Inject
    private AppConfig helper;
    @Inject
    private Navigator intentFactory;


    private TextView nameInput;
    private TextView titleView;
    private TextView placeholderView;
    private BookingNotes notesView;
    private View saveButton;
    private ViewGroup loadingContainer;
    private TextView errorView;

    /**
     * Tapping the note text and tapping the placeholder both call restoreNotes, so the presenter
     * decides what to open.
     */
    private void onNotesClicked(Void aVoid) {
        presenter.restoreNotes();
    }

    private void onNameChanged(String text) {
        presenter.setFavoriteAlias(text);
    }

    /**
     * Undoes the prepareForDialog call that showErrorDialog makes before the error dialog appears.
     */
    private void onDialogDismissed(int button) {
        CollectionUtils.restoreAfterDialog(getActivity());
    }

    /**
     * The values are stored in the argument bundle, so onViewCreated can read them again after the
     * fragment is recreated; hasPlace is stored under "arg_from_profile".
     */
    public static FavoriteFragment newInstance(String defaultName, String title, Place place, boolean hasPlace) {
        Bundle args = new Bundle();
        args.putString("arg_default_name", defaultName);
        args.putString("arg_title", title);
        args.putParcelable("arg_place", place);
        args.putBoolean("arg_from_profile", hasPlace);

        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void injectViews(View view) {
        nameInput = (TextView) view.findViewById(ResourceIds.name_input);
        titleView = (TextView) view.findViewById(ResourceIds.address_title);
        notesView = (BookingNotes) view.findViewById(ResourceIds.notes_view);
        saveButton = view.findViewById(ResourceIds.save_button);
        placeholderView = (TextView) view.findViewById(ResourceIds.notes_placeholder);
        // The error_container group holds error_text: showError fills the text and shows the
        // group, and hideLoading hides it.
        loadingContainer = (ViewGroup) view.findViewById(ResourceIds.error_container);
        errorView = (TextView) loadingContainer.findViewById(ResourceIds.error_text);


        RxView.clicks(titleView).subscribe(this::onTitleClicked);
        RxView.clicks(saveButton).subscribe(this::onSaveClicked);
        RxView.clicks(placeholderView).subscribe(this::onPlaceholderClicked);
        RxView.clicks(notesView).subscribe(this::onNotesClicked);
    }

    /**
     * Title taps ask the presenter for a new address, which leads to openSearch or openMapPicker.
     */
    private void onTitleClicked(Void aVoid) {
        presenter.refreshMap();
    }

    private void onSaveClicked(Void aVoid) {
        // The name is read from the field at tap time rather than from the alias the text watcher
        // last sent.
        presenter.confirmSave(nameInput.getText().toString());
    }

    private void onPlaceholderClicked(Void aVoid) {
        presenter.restoreNotes();
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
        // The text color is set to address_text every time a title is shown.
        titleView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorIds.address_text));
    }

    @Override
    public void deliverAddress(SpecialAddress result) {
        // Assumes the host is FavoriteEditorActivity, which ends with RESULT_OK and the address.
        FavoriteEditorActivity activity = (FavoriteEditorActivity) getActivity();
        activity.finishWithAddress(result);
    }

    @Override
    public void setNameEnabled(boolean enabled) {
        nameInput.setEnabled(enabled);
    }

    @Override
    public void openSearch() {
        // With no context the fragment is detached, so no activity can be started.
        if (getContext() == null) {
            return;
        }
        // Search and map both use request code 1, so onActivityResult handles their results the
        // same way.
        String title = getArguments() != null ? getArguments().getString("arg_title") : "";
        startActivityForResult(intentFactory.createSearchIntent(getContext(), title), 1);
    }

    @Override
    public void openMapPicker(LatLng latLng) {
        if (getContext() == null) {
            return;
        }
        String title = getArguments() != null ? getArguments().getString("arg_title") : "";
        startActivityForResult(intentFactory.createMapIntent(getContext(), title, latLng), 1);
    }

    @Override
    public void showNotes(String notes) {
        // Notes and placeholder are shown one at a time; showPlaceholder reverses this.
        placeholderView.setVisibility(View.GONE);
        notesView.setVisibility(View.VISIBLE);
        notesView.setNote(notes);
    }

    @Override
    public void showPlaceholder() {
        placeholderView.setVisibility(View.VISIBLE);
        notesView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorDialog(BookingException ex) {
        // prepareForDialog pairs with restoreAfterDialog in onDialogDismissed and in the
        // activity's back handling.
        CollectionUtils.prepareForDialog(getActivity());
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(
                DialogOptions.create().setException(ex),
                this::onDialogDismissed
        );
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The tag "dialog_" lets FavoriteEditorActivity.onBackPressed find and dismiss this
        // dialog; the back-stack entry is named after the dialog class.
        transaction.replace(android.R.id.content, dialog, "dialog_");
        transaction.addToBackStack(dialog.getClass().getName());
        transaction.commit();
    }

    @Override
    public void setNameFocus(boolean focus) {
        if (focus) {
            // The name is watched only in focus mode, and each later edit is sent to the presenter
            // as the new alias.
            com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(nameInput).map(event -> event.editable().toString()).subscribe(this::onNameChanged);
            nameInput.requestFocus();
        } else {
            // Without focus the name field is hidden and focus moves to the title.
            nameInput.setVisibility(View.GONE);
            titleView.requestFocus();
        }
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(loadingContainer);
    }

    @Override
    public void cancel() {
        getActivity().finish();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override
    public void hideProgress() {
        dismissDialog(ProgressDialogFragment.class);
    }

    @Override
    public void openNoteInput(String notes) {
        // Request code 2 routes the edited notes to setFavoriteNotes.
        startActivityForResult(InputActivity.createIntent(
                getActivity(),
                getString(StringIds.notes_title),
                notes
        ), 2);
    }

    @Override
    public void setName(String name) {
        nameInput.setText(name);
    }

    @Override
    public void showInfoDialog() {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).showDialog(MessageDialogFragment.newInstance(DialogOptions.create()
                .setMessage(getString(StringIds.confirm_message))
                .addButton(new ButtonItem(getString(StringIds.confirm_button), 3))
                .setCloseButtonVisible(true), this), "dialog_");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child activities are ignored, so the form stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Both search and map results arrive as a Place in the "data" extra.
                Place place = (Place) data.getSerializableExtra("data");
                presenter.onAddressSelected(place);
                break;
            case 2:
                String notes = data.getStringExtra("data");
                presenter.setFavoriteNotes(notes);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(int which) {
        // BUTTON_POSITIVE cancels the edit, 3 saves under the name now in the field, and other
        // buttons do nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                presenter.cancelEdit();
                break;
            case 3:
                presenter.saveAs(nameInput.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dependencies are handed over before inflation so the presenter has them when initialize
        // runs in onViewCreated.
        presenter.setDependencies(wsClient, addressProvider, helper);
        View view = inflater.inflate(ViewIds.fragment_favorite_editor, container, false);
        injectViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Requires the arguments that newInstance sets.
        presenter.initialize(
                getArguments().getString("arg_default_name"),
                (Place) getArguments().getParcelable("arg_place"),
                getArguments().getBoolean("arg_from_profile")
        );
    }

    @Override
    public void showError(BookingException ex) {
        errorView.setText(ex.getMessage());

        ViewUtils.show(loadingContainer);
    }

    @Override
    public void showProgress() {
        // hideProgress dismisses this dialog by its class.
        showDialog(ProgressDialogFragment.create());
    }
}
