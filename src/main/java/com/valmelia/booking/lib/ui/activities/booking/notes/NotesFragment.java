/*
 * Edit screen for a single notes text, acting as a passive view driven by NotesPresenter. Every
 * text change in the input goes to the presenter, which answers with the remaining character count
 * and whether saving is allowed. A debounced click on the save button asks the presenter to
 * complete, and its complete call returns the text through InputActivity. The initial text comes
 * from the "arg_notes" argument set by newInstance and reaches the presenter in onCreate.
 */
package com.valmelia.booking.lib.ui.activities.booking.notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.valmelia.booking.ids.MenuIds;
import com.valmelia.booking.ids.ResourceIds;
import com.valmelia.booking.ids.ViewIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

public class NotesFragment extends BaseFragment implements NotesView {

    /**
     * Package-private so that NotesPresenterFields, in the same package, can assign it.
     */
    NotesPresenter presenter;

    private EditText notesInput;
    private Button saveButton;
    /**
     * Set only in onPrepareOptionsMenu, so it stays null until the menu is prepared.
     */
    private TextView charCounter;

    private void injectViews(View rootView) {
        notesInput = rootView.findViewById(ResourceIds.notesInput);

        saveButton = rootView.findViewById(ResourceIds.saveNotesButton);
        // Clicks are debounced before they reach the presenter, so a quick double tap does not
        // complete twice.
        RxView.clicks(saveButton)
                .compose(ViewTransformers.debounceClicks())
                .subscribe(this::onSaveClicked);

        // Every text change, including programmatic ones from setText, is turned into a string and
        // passed to onTextChanged.
        com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(notesInput)
                .map(event -> event.editable().toString())
                .subscribe(this::onTextChanged);
    }

    private void onSaveClicked(Void event) {
        presenter.completeEditing();
    }

    private void onTextChanged(String text) {
        presenter.updateNotes(text);
    }

    @Override
    public void setText(String text) {
        // Setting the text also fires the text-change binding, so the presenter receives the
        // initial notes through updateNotes.
        notesInput.setText(text);
        notesInput.requestFocus();
    }

    @Override
    public void showAvailableSignCount(int count) {
        // The counter may not exist yet when the presenter first reports a count, so null is
        // skipped.
        if(charCounter != null) {
            // Text is shown only when count is negative, meaning the trimmed notes exceed 512
            // characters: 600 characters shows -88, while 500 clears the counter.
            charCounter.setText(count < 0 ? String.valueOf(count) : null);
        }
    }

    /**
     * The cast requires the fragment to be hosted by InputActivity.
     */
    @Override
    public void complete(String notes) {
        ((InputActivity) getActivity()).returnNotes(notes);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to run, and they supply
        // charCounter.
        setHasOptionsMenu(true);

        // The presenter must already be assigned when super.onCreate returns; the stored notes are
        // shown later, on the first view attach.
        presenter.setInitialNotes(getArguments().getString("arg_notes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.notes, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(ViewIds.notesFragment, container, false);
        injectViews(rootView);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem signCounter = menu.findItem(ResourceIds.signCounter);
        if(signCounter != null) {
            // The action view of the signCounter menu item becomes the target for the
            // remaining-count text.
            charCounter = (TextView) signCounter.getActionView();
        }

    }

    /**
     * Notes go into the arguments so they survive recreation; onCreate reads them back.
     */
    public static NotesFragment newInstance(String notes) {
        Bundle args = new Bundle();

        args.putString("arg_notes", notes);

        NotesFragment fragment = new NotesFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
