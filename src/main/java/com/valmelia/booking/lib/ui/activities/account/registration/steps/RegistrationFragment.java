package com.valmelia.booking.lib.ui.activities.account.registration.steps;

import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;

/**
 * A registration step that waits for the code the server sent; the resend timer shows on it.
 */
public abstract class RegistrationFragment extends RegistrationStepFragment {
}
