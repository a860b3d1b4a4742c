/*
 * Supplies a new ProfileEditorViewState each time the MVP library asks for the editor's view
 * state.
 */
package com.valmelia.booking.lib.ui.activities.profile.editor;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileEditorViewStateProvider extends com.arellomobile.mvp.ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileEditorViewState();
    }
}
