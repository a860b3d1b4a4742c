package com.valmelia.booking.lib.ui.activities.account.passwordreset;

/**
 * The same contract as BusinessResetView (the reset fragment names both).
 */
public interface PasswordResetView3 extends BusinessResetView {
}
