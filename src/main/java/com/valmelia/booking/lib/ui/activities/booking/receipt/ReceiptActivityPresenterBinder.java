/*
 * Tells the MVP library how to create and attach the presenter of ReceiptActivity.
 * getPresenterFields returns a single PresenterField: its providePresenter builds a new
 * ReceiptPresenter and its bind stores the presenter in the activity's presenter field.
 */
package com.valmelia.booking.lib.ui.activities.booking.receipt;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the LOCAL presenter of ReceiptActivity; each bind writes the activity field of the same name.
 */
public class ReceiptActivityPresenterBinder extends PresenterBinder<ReceiptActivity> {

    @Override
    public List<PresenterField<ReceiptActivity>> getPresenterFields() {
        List<PresenterField<ReceiptActivity>> res = new ArrayList<>();
        res.add(new PresenterField1());
        return res;
    }

    public class PresenterField1 extends PresenterField<ReceiptActivity> {
        public PresenterField1() {
            // The name must match the activity's field; LOCAL with a null tag means the presenter
            // is not shared with other views under a tag.
            super("presenter", PresenterType.LOCAL, null, ReceiptPresenter.class);
        }

        @Override
        public void bind(ReceiptActivity target, MvpPresenter presenter) {
            target.presenter = (ReceiptPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ReceiptActivity target) {
            return new ReceiptPresenter();
        }
    }
}
