/*
 * Click listener that closes the fragment's panel, runs the slide note UI command with an off
 * parameter, then refreshes the ribbon.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.office.evengine.EvCommandParams;

import unnamed.CommandClassNames;

public final class PPTOffClickListener implements View.OnClickListener {
    public final PPTMainFragment fragment;

    public PPTOffClickListener(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PPTMainFragment.getPanel(this.fragment).close();
        this.fragment.mUiCommandManager.execute(CommandClassNames.uiSlideNoteCommandName, EvCommandParams.makeOffParam());

        // The ribbon helper may be absent; in that case the refresh is skipped and only the panel
        // and command steps happen.
        if (this.fragment.mRibbonUpdateHelper != null) {
            this.fragment.mRibbonUpdateHelper.update("");
        }
    }
}
