package com.valmelia.booking.ui.cached;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.arellomobile.mvp.MvpDelegate;
import com.valmelia.booking.ui.card.CardSecureHost;

import roboguice.RoboGuice;

/**
 * Base of the app's fragments, with the Moxy delegate of MvpAppCompatFragment: injects the @Inject
 * fields, binds the presenters and passes the updates named in the class's @ExtraKeys to
 * onReceiveUpdate.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Request code of the card registration, the one SecureAddCardFragment reads.
     */
    private static final int CARD_REGISTRATION_REQUEST = 19234;

    protected MvpDelegate<? extends BaseFragment> mvpDelegate;

    private boolean stateSaved;

    private BroadcastReceiver updateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoboGuice.getInjector(requireContext().getApplicationContext()).injectMembersWithoutViews(this);
        getMvpDelegate().onCreate(savedInstanceState);
        updateReceiver = BaseActivity.registerUpdateReceiver(requireContext(), getClass(), this::onReceiveUpdate);
    }

    @Override
    public void onStart() {
        super.onStart();
        stateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
        getMvpDelegate().onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDetach();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (updateReceiver != null) {
            requireContext().unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
        // Presenters go when the screen finishes or this fragment (or a parent) is removed, but
        // not when the state is only saved for recreation.
        if (requireActivity().isFinishing()) {
            getMvpDelegate().onDestroy();
            return;
        }
        if (stateSaved) {
            stateSaved = false;
            return;
        }
        boolean removing = isRemoving();
        for (Fragment parent = getParentFragment(); !removing && parent != null; parent = parent.getParentFragment()) {
            removing = parent.isRemoving();
        }
        if (removing) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showDialog(DialogFragment dialog) {
        getBaseActivity().showDialog(dialog);
    }

    public void dismissDialog(Class<? extends DialogFragment> dialogClass) {
        getBaseActivity().dismissDialog(dialogClass);
    }

    /**
     * Called for each update action of this screen that a data_updated broadcast carries.
     */
    public void onReceiveUpdate(String action) {
    }

    /**
     * Returns true when this fragment handled Back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Opens the card registration screen of the fragment's card provider.
     */
    public void startCardFlow() {
        if (this instanceof CardSecureHost) {
            startActivityForResult(((CardSecureHost) this).getCardSecureProvider().getCardRegistrationIntent(), CARD_REGISTRATION_REQUEST);
        }
    }

    public void retryAddCard() {
        startCardFlow();
    }
}
