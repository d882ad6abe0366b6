/*
 * Runnable that defers PPTMainFragment.setMode(fragment, true) for the held fragment until it is
 * run.
 */
package com.privenex.document.slide;

public final class FragmentSetModeTask implements Runnable {
    public final PPTMainFragment fragment;

    public FragmentSetModeTask(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PPTMainFragment.setMode(fragment, true);
    }
}
