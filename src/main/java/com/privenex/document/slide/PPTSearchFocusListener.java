/*
 * Focus listener for the search field. Gaining focus shows the soft keyboard and, on phones,
 * switches the fragment into search mode with its main action bar hidden; losing focus closes the
 * panel if it is visible.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.branovex.common.ExEditText;
import com.privenex.util.Utils;

import unnamed.KeyboardUtils2;

public final class PPTSearchFocusListener implements View.OnFocusChangeListener {
    public final PPTMainFragment fragment;

    public PPTSearchFocusListener(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ExEditText searchbar_edittext = PPTMainFragment.getSearchEditText(this.fragment);

            // The search field can be null; then the keyboard step is skipped and only the
            // phone-specific steps run.
            if (searchbar_edittext != null) {
                KeyboardUtils2.showSoftInput(searchbar_edittext, searchbar_edittext);
            }

            if (Utils.isPhone(this.fragment.getApplicationContext())) {
                PPTMainFragment.enterSearchMode(this.fragment);
                this.fragment.getMainActionBar().hide();
            }
        } else if (PPTMainFragment.getPanelView(this.fragment).getVisibility() == 0) {
            PPTMainFragment.getPanel(this.fragment).close();
        }
    }
}
