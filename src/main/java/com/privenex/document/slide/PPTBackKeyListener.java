/*
 * Key handler that, on the back key, closes the fragment's panel if it is showing, clears focus
 * from the search field and brings the title bar back.
 */
package com.privenex.document.slide;

import android.view.KeyEvent;
import android.view.View;

import com.privenex.branovex.common.KeyEventHandler;

public final class PPTBackKeyListener implements KeyEventHandler {
    public final PPTMainFragment fragment;

    public PPTBackKeyListener(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleKey(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; any other key passes through untouched.
        if (keyCode == 4) {
            if (PPTMainFragment.getPanelView(this.fragment).getVisibility() == 0) {
                PPTMainFragment.getPanel(this.fragment).close();
            }

            View searchbar_edittext = PPTMainFragment.getSearchEditText(this.fragment);

            if (searchbar_edittext != null) {
                searchbar_edittext.clearFocus();
            }

            this.fragment.showTitleBar();
            PPTMainFragment.setTitleBarShown(this.fragment, true);
        }

        // Returning false on every path leaves the key unconsumed, so back handling continues past
        // this listener.
        return false;
    }
}
