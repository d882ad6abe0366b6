/*
 * Picks the conversation controller for a mail activity, passing each controller the same
 * activity, view mode and coroutine scope.
 */
package com.jalvidor.unified.ui;

import app.di.DesktopModeHelper;

import kotlinx.coroutines.CoroutineScope;

import v.n0_2;

public class ConversationViewFactory {

    @n0_2
    public static BaseConversationController createConversationView(@n0_2 MailActivity activity,
            @n0_2 ViewMode mViewMode, boolean isTablet, CoroutineScope coroutineScope) {
        // Desktop or tablet mode found by DesktopModeHelper gives the two-pane controller whatever
        // isTablet says.
        if (DesktopModeHelper.isDesktopOrTablet(activity)) {
            return new TwoPaneController(activity, mViewMode,coroutineScope);
        }

        if (isTablet) {
            return new TwoPaneController(activity, mViewMode,coroutineScope);
        } else {
            return new KindTitleLayoutBinding(activity, mViewMode,coroutineScope);
        }

    }
}
