package com.valmelia.booking.ui.cached;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.arellomobile.mvp.MvpDelegate;
import com.google.inject.Inject;
import com.valmelia.booking.app.BookingApplication;
import com.valmelia.booking.ids.Navigator;
import com.valmelia.booking.lib.services.LoginManager;
import com.valmelia.booking.lib.utils.annotations.ExtraKeys;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import roboguice.RoboGuice;

/**
 * Base of the app's activities: injects the @Inject fields, binds the Moxy presenters and passes
 * each update named in the class's @ExtraKeys, when a data_updated broadcast carries it, to
 * onReceiveUpdate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    static final String ACTION_DATA_UPDATED = "com.magenta.booking.android.action.data_updated";

    @Inject
    protected LoginManager loginManager;

    @Inject
    protected Navigator navigationManager;

    private MvpDelegate<? extends BaseActivity> mvpDelegate;

    private BroadcastReceiver updateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RoboGuice.getInjector(getApplicationContext()).injectMembersWithoutViews(this);
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
        updateReceiver = registerUpdateReceiver(this, getClass(), this::onReceiveUpdate);
        setupStatusBar();
    }

    /**
     * Screens that colour the status bar themselves override this; it runs once in onCreate.
     */
    protected void setupStatusBar() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BookingApplication.inBackground = false;
        getMvpDelegate().onAttach();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getMvpDelegate().onSaveInstanceState(outState);
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onDetach();
    }

    @Override
    protected void onDestroy() {
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
        getMvpDelegate().onDestroyView();
        if (isFinishing()) {
            getMvpDelegate().onDestroy();
        }
    }

    public MvpDelegate getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }
        return mvpDelegate;
    }

    /**
     * A DialogFragment shows as a dialog; any other fragment is laid over the content, on the
     * back stack under its class name.
     */
    public void showDialog(Fragment dialog) {
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).show(getSupportFragmentManager(), dialog.getClass().getName());
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, dialog, "dialog_")
                    .addToBackStack(dialog.getClass().getName())
                    .commit();
        }
    }

    /**
     * As showDialog(Fragment), with the given tag for a fragment laid over the content.
     */
    public void showDialog(Fragment dialog, String tag) {
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).show(getSupportFragmentManager(), tag);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, dialog, tag)
                    .addToBackStack(dialog.getClass().getName())
                    .commit();
        }
    }

    public void dismissDialog(Class<? extends DialogFragment> dialogClass) {
        getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialogClass.getName());
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Called for each update action of this screen that a data_updated broadcast carries.
     */
    public void onReceiveUpdate(String action) {
    }

    public void onAuthenticated(boolean privateProfile, String owner, String accountNumber) {
    }

    interface UpdateListener {
        void onReceiveUpdate(String action);
    }

    /**
     * Registers for data_updated when the screen's class or a superclass names update actions
     * with @ExtraKeys; returns null when none does.
     */
    static BroadcastReceiver registerUpdateReceiver(Context context, Class<?> screen, UpdateListener listener) {
        Set<String> actions = new LinkedHashSet<>();
        for (Class<?> type = screen; type != null; type = type.getSuperclass()) {
            ExtraKeys keys = type.getAnnotation(ExtraKeys.class);
            if (keys != null) {
                actions.addAll(Arrays.asList(keys.value()));
            }
        }
        if (actions.isEmpty()) {
            return null;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (String action : actions) {
                    if (intent.getBooleanExtra(action, false)) {
                        listener.onReceiveUpdate(action);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_DATA_UPDATED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }
}
