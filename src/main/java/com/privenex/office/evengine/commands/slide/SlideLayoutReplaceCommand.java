package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Handles the command to change the layout of the current Slide
 * to the given master and layout index.
 */
public class SlideLayoutReplaceCommand extends EvCommand {

	/**
	 * Creates a new instance of {@code SlideLayoutReplaceCommand}.
	 * @param evInterface The engine interface the command calls.
	 */
	public SlideLayoutReplaceCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fire(Bundle param) {
        // Missing keys select layout 2 of master 0.
        int layoutIndex = param.getInt("slide-layout-index-list", 2);
        int masterLayoutIndex = param.getInt("slide-master-layout-index-list", 0);
        
        // Obtains the configuration of the current document.
		EV.CONFIG_INFO configInfo = evInterface.IGetConfig();
		// Without a config there is no current page to target, so the command is reported as
		// unhandled.
		if(configInfo == null)
			return CommandResult.unhandled();
		
		EV.PPTSLIDE_PAGE_LIST list = com.privenex.office.evengine.EV().getPptslidePageList();
		// The master and layout indexes go in the fourth and fifth arguments, and the operation
		// applies to the current page.
		evInterface.ISlideManage(
				6,
				configInfo.nCurPage,
				0,
				masterLayoutIndex,
				layoutIndex,
				list
		);

		return CommandResult.handledResult();
	}

    private EvInterface evInterface;
}
