/*
 * Runnable that defers a call to PPTMainFragment.refresh for the held fragment until it is run.
 */
package com.privenex.document.slide;

public final class FragmentRefreshTask implements Runnable {
    public final PPTMainFragment fragment;

    public FragmentRefreshTask(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PPTMainFragment.refresh(fragment);
    }
}
