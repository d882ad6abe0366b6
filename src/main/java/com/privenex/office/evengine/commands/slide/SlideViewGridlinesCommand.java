/*
 * Shows or hides slide grid guides. fetch passes the record from e.EV().getBwpGrid() to
 * IGetGridGuides and reports its bShow as "on", together with the "value" flag kept by fire. fire
 * passes "on" to ISetGridGuides.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.commands.common.ViewGridlinesCommand;

import unnamed.CommandResult;

public class SlideViewGridlinesCommand extends ViewGridlinesCommand {
	boolean mIsShowGridline;

	public SlideViewGridlinesCommand(EvInterface evInterface) {
		super(evInterface);
	}

	@Override
	public CommandResult fetch(Bundle params) {
		Bundle data = new Bundle();
		EV.BWPGRID bwpGrid = e.EV().getBwpGrid();
		app.xml.stream.IGetGridGuides(bwpGrid);
		data.putBoolean("on", bwpGrid.bShow);
		data.putBoolean("value", mIsShowGridline);
		return new CommandResult(true, 0, data);
	}

	@Override
	public CommandResult fire(Bundle params) {
		boolean on = params.getBoolean("on");
		mIsShowGridline = params.getBoolean("value", false);
		// "value" is not sent here, so it only changes what fetch echoes back.
		app.xml.stream.ISetGridGuides(on, false, 800);
		return CommandResult.handledResult();
	}

}
