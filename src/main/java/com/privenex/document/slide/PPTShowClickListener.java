/*
 * Click listener that runs the slide note UI command with an on parameter, the counterpart of
 * PPTOffClickListener, which also closes the panel and refreshes the ribbon.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.office.evengine.EvCommandParams;

import unnamed.CommandClassNames;

public final class PPTShowClickListener implements View.OnClickListener {
    public final PPTMainFragment fragment;

    public PPTShowClickListener(PPTMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.mUiCommandManager.execute(CommandClassNames.uiSlideNoteCommandName, EvCommandParams.makeOnParam());
    }
}
