/*
 * A pair of callbacks for when a dialog becomes visible and when it is hidden.
 */
package com.valmelia.booking.lib.ui.dialogs;

public interface DialogListener {
    void onDialogShown();

    void onDialogHidden();
}
