/*
 * Reads and sets the hidden flag of one slide. fetch reports the current page and its
 * IGetIsSlideHide value, and fire passes a page and a flag to ISetSlideHide.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideShowHideCurrentPageCommand extends EvCommand {

    private EvInterface evInterface;
    /**
     * Each method overwrites mPage and mHide before using them, so no value carries over from one
     * call to the next.
     */
    private int mPage;
    private boolean mHide;

    public SlideShowHideCurrentPageCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle cmdData) {
        int nSlide	= evInterface.IGetConfig().nCurPage;

        mPage = nSlide;
        mHide = evInterface.IGetIsSlideHide(mPage);

        final Bundle out = new Bundle();
        out.putInt("slide-page",	mPage);
        out.putBoolean("on", mHide);

        return new CommandResult(true,0,out);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Missing keys target page 1 and hide it, since "on" defaults to true.
        mPage = params.getInt("slide-page", 1);
        mHide = params.getBoolean("on", true);

        evInterface.ISetSlideHide(mPage, mHide);

        return CommandResult.handledResult();
    }
}
