/*
 * Calls ISlideManage with code 1 for the current page, passing the requested master and layout
 * indexes and a PPTSLIDE_PAGE_LIST object.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideNewCommand extends EvCommand {
    private EvInterface evInterface;

    public SlideNewCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Missing keys default to layout 2 and master 0.
        int nLayoutIndex				= params.getInt("slide-layout-index-list", 2);
        int nMasterLayoutIndex			= params.getInt("slide-master-layout-index-list", 0);

        EV.CONFIG_INFO stInfo	= evInterface.IGetConfig();
        // Without a config there is no current page to pass, so the command returns unhandled and
        // ISlideManage is not called.
        if (stInfo == null) {
            return CommandResult.unhandled();
        }

        EV.PPTSLIDE_PAGE_LIST stListData	= com.privenex.office.evengine.EV().getPptslidePageList();
        evInterface.ISlideManage(1, stInfo.nCurPage,
                0, nMasterLayoutIndex, nLayoutIndex, stListData);

        return CommandResult.handledResult();
    }
}
