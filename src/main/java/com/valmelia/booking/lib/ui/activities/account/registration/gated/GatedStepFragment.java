package com.valmelia.booking.lib.ui.activities.account.registration.gated;

import com.valmelia.booking.lib.ui.activities.account.registration.RegistrationStepFragment;

/**
 * A registration step whose Next button waits for a valid form.
 */
public abstract class GatedStepFragment extends RegistrationStepFragment {
}
