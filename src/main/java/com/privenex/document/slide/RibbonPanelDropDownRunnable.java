/*
 * Runnable that opens the named drop-down menu on the fragment's ribbon panel when run, so the
 * action can be posted instead of done at once.
 */
package com.privenex.document.slide;

public final class RibbonPanelDropDownRunnable implements Runnable {
    public final PPTMainFragment fragment;
    public final String menuName;

    public RibbonPanelDropDownRunnable(PPTMainFragment fragment, String menuName) {
        this.fragment = fragment;
        this.menuName = menuName;
    }

    @Override
    public final void run() {
        this.fragment.mRibbonPanel.performDropDown(this.menuName);
    }
}
