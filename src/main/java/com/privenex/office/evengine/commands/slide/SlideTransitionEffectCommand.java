/*
 * Reads and sets the transition effect and its option for one slide. fetch returns the engine's
 * current effect and option for "slide-page" (default 1). fire writes the effect, the option and
 * the advance-timing keys from params back to that page.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideTransitionEffectCommand extends EvCommand {
	private EvInterface evInterface;

	private int mPage;
	private int mEffectType;
	private int mOptionType;
	
	public SlideTransitionEffectCommand(EvInterface evInterface) {
		super();
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fetch(Bundle params) {
		mPage = params.getInt("slide-page", 1);
		Bundle data = new Bundle();
		EV.SLIDE_TRANSITION_INFO info = evInterface.IGetSlideShowEffect(mPage);
		mEffectType = info.nEffectType;
		mOptionType = info.nOptionType;
		data.putInt("transition-effect", mEffectType);
		data.putInt("transition-effect-option", mOptionType);
		return new CommandResult(true, 0, data);
	}

	@Override
	public CommandResult fire(Bundle params) {
		mPage = params.getInt("slide-page", 1);
		// Missing keys fall back to 0 for effect and option. The timing keys, which
		// SlideTransitionTimingCommand also uses, fall back to click 1, time 0 and value 0.
		mEffectType = params.getInt("transition-effect", 0);
		mOptionType = params.getInt("transition-effect-option", 0);
		
		int bAdvClick = params.getInt("transition-time-button_click", 1);
		int bAdvTime = params.getInt("transition-time-button_time", 0);
		int nAdvTime = params.getInt("transition-time-value_time", 0);
		
		// Duration is always sent as 0, not as the slide's current duration.
		evInterface.ISetSlideShowEffect(mPage, mEffectType, mOptionType, 0, bAdvClick, bAdvTime, nAdvTime);
		return CommandResult.handledResult();
	}
}
