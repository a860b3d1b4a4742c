/*
 * Gives fragment-based dialogs three things: a dismissal that removes the fragment at once and
 * pops its back-stack entry, Rx transformers for click streams, and fixed enter and exit
 * animations. A Void click stream composed with getCompletionTransformer is first debounced and
 * then dismisses the fragment on each click that gets through.
 */
package com.valmelia.booking.lib.ui.dialogs;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valmelia.booking.ids.AnimIds;
import com.valmelia.booking.ui.cached.BaseFragment;
import com.valmelia.booking.lib.utils.reactive.ViewTransformers;

import rx.Observable;
import rx.functions.Action1;

public class BaseDialogFragment extends BaseFragment {

    /**
     * Debouncing runs before the dismiss step, so a burst of clicks leads to one dismissal rather
     * than several.
     */
    private Observable applyStandardSchedulers(Observable observable) {
        return observable
                .compose(ViewTransformers.debounceClicks())
                .compose(getDismissTransformer());
    }

    private Observable applyDismissOnComplete(Observable observable) {
        return observable.doOnNext((Action1<Void>) this::dismissOnComplete);
    }

    private void dismissOnComplete(Void aVoid) {
        dismiss();
    }

    protected Observable.Transformer<Void, Void> getCompletionTransformer() {
        return this::applyStandardSchedulers;
    }

    protected Observable.Transformer<Void, Void> getDismissTransformer() {
        return this::applyDismissOnComplete;
    }

    /**
     * commitNow removes the fragment synchronously, so it is gone before dismiss returns.
     * dismissDialog and closeDialog only forward here.
     */
    public void dismiss() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(this);
        transaction.commitNow();
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry named after this class is popped along
        // with everything above it.
        manager.popBackStack(getClass().getName(), 1);
    }

    public void dismissDialog() {
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return AnimationUtils.loadAnimation(getActivity(), enter ? AnimIds.enterAnimation : AnimIds.exitAnimation);
    }
}
