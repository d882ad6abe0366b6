/*
 * Decides whether a transition effect option can be chosen, and reports the current one. canUse
 * reads the effect of the current page taken from IGetConfig. fetch returns effect and option for
 * "slide-page" (default 1), the same way SlideTransitionEffectCommand does. fire is never handled.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SlideTransitionEffectOptionCommand extends EvCommand {
	private EvInterface evInterface;

	private int mPage;
	private int mEffectType;
	private int mOptionType;

	public SlideTransitionEffectOptionCommand(EvInterface evInterface) {
		super();
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int id, ObjectControlType objects) {
		mPage = evInterface.IGetConfig().nCurPage;
		EV.SLIDE_TRANSITION_INFO info = evInterface.IGetSlideShowEffect(mPage);
		mEffectType = info.nEffectType;
		
		// The nine listed effect types give result code 1 and every other type gives 2. Neither
		// the id argument nor the objects argument plays any part in this choice.
		switch (mEffectType) {
		case 0:
		case 17:
		case 37:
		case 51:
		case 11:
		case 12:
		case 39:
		case 40:
		case 41:
			return new CommandResult(false, 1, null);
		default:
			return new CommandResult(false, 2, null);
		}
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
		// Always returns unhandled, so nothing is sent to the engine.
		return CommandResult.unhandled();
	}
}
