/*
 * Runnable that opens the named drop-down menu on the fragment's ribbon bar when run, so the
 * action can be posted instead of done at once.
 */
package com.privenex.document.slide;

public final class RibbonBarDropDownRunnable implements Runnable {
    public final PPTMainFragment fragment;
    public final String menuName;

    public RibbonBarDropDownRunnable(PPTMainFragment fragment, String menuName) {
        this.fragment = fragment;
        this.menuName = menuName;
    }

    @Override
    public final void run() {
        this.fragment.mRibbonBar.performDropDown(this.menuName);
    }
}
