/*
 * Stand-in for the view state moxy-compiler generates for presenters of plain MvpView (the
 * com.arellomobile.mvp.MvpView$$State of an annotation-processed build): MvpView has no commands, so it
 * only has to be an MvpViewState that is also an MvpView. Registered by MoxyReflector.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

public class MvpView$$State extends MvpViewState<MvpView> implements MvpView {
}
