/*
 * Reads and changes only the advance timing of a slide's transition. fetch reports the current
 * page from IGetConfig along with its click flag, time flag and time value. fire sends the new
 * timing and keeps the page's effect, option and duration as they were.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideTransitionTimingCommand extends EvCommand {
	private EvInterface evInterface;

	private int mPage;
	private int bAdvClick;
	private int bAdvTime;
	private int nAdvTime;

	public SlideTransitionTimingCommand(EvInterface evInterface) {
		super();
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fetch(Bundle params) {
		Bundle data = new Bundle();
		mPage = evInterface.IGetConfig().nCurPage;
		EV.SLIDE_TRANSITION_INFO info = evInterface.IGetSlideShowEffect(mPage);
		// The page is returned so a caller can pass it back as "slide-page", and fire then acts on
		// the same slide that fetch described.
		data.putInt("slide-page", mPage);
		data.putInt("transition-time-button_click", info.bAdvClick);
		data.putInt("transition-time-button_time", info.bAdvTime);
		data.putInt("transition-time-value_time", info.nAdvTime);
		return new CommandResult(true, 0, data);
	}

	@Override
	public CommandResult fire(Bundle params) {
		mPage = params.getInt("slide-page", 1);
		// ISetSlideShowEffect takes every field at once, so the current record is read first to
		// send effect, option and duration back unchanged.
		EV.SLIDE_TRANSITION_INFO curInfo = evInterface.IGetSlideShowEffect(mPage);
		 // Missing keys default to click 1, time 0 and value 0.
		 bAdvClick = params.getInt("transition-time-button_click", 1);
		 bAdvTime = params.getInt("transition-time-button_time",0);
		 nAdvTime = params.getInt("transition-time-value_time",0);

		evInterface.ISetSlideShowEffect(mPage, curInfo.nEffectType, curInfo.nOptionType, curInfo.nDuration, bAdvClick, bAdvTime, nAdvTime);
		return CommandResult.handledResult();
	}
}
