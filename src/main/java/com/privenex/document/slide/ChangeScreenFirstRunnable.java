/*
 * Runnable that sends the CHANGE_SCREEN_FIRST command to the fragment's main action bar when run,
 * so the command can be posted for later.
 */
package com.privenex.document.slide;

import unnamed.ActionBarCommand;

public final class ChangeScreenFirstRunnable implements Runnable {
    public final PPTMainFragment fragment;

    public ChangeScreenFirstRunnable(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.getMainActionBar().handleCommand(ActionBarCommand.CHANGE_SCREEN_FIRST);
    }
}
