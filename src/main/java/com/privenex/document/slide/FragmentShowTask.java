/*
 * Runnable that calls PPTMainFragment.setMode(fragment, true) when run; its body matches
 * FragmentSetModeTask's.
 */
package com.privenex.document.slide;

public final class FragmentShowTask implements Runnable {
    public final PPTMainFragment fragment;

    public FragmentShowTask(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PPTMainFragment.setMode(fragment, true);
    }
}
