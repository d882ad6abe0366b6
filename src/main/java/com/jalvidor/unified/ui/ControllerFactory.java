/*
 * Picks the activity controller for the mail activity: two-pane in DeX mode or on tablets, and
 * one-pane otherwise.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.app.SamsungDexModeHelper;

public class ControllerFactory {

    public static ActivityController createController(final MailActivity activity,
            final ViewMode viewMode, final boolean isTablet) {

        final ActivityController controller;

        // DeX mode is checked first, so the tablet flag does not matter there.
        if (SamsungDexModeHelper.isInDexMode(activity)) {

            controller = new TwoPaneController(activity, viewMode);

        } else {

            if (isTablet) {
                controller = new TwoPaneController(activity, viewMode);
            } else {
                controller = new OnePaneController(activity, viewMode);
            }
        }

        return controller;
    }

}
