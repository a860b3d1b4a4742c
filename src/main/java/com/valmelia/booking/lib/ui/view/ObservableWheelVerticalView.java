package com.valmelia.booking.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import antistatic.spinnerwheel.WheelVerticalView;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A vertical wheel whose selected position can be followed as an Observable: it emits each item
 * the wheel moves to, and the last of them again on subscription.
 */
public class ObservableWheelVerticalView extends WheelVerticalView {
    private final BehaviorSubject<Integer> currentItemSubject = BehaviorSubject.create();

    public ObservableWheelVerticalView(Context context) {
        this(context, null);
    }

    public ObservableWheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableWheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addChangingListener((wheel, oldValue, newValue) -> currentItemSubject.onNext(newValue));
    }

    public Observable<Integer> getCurrentItemObservable() {
        return currentItemSubject.asObservable();
    }
}
