/*
 * Copies one slide's transition to the page value ALL_PAGE. fire reads the whole transition record
 * of "slide-page" (default 1) and passes each field unchanged to ISetSlideShowEffect with page 0.
 * The m-prefixed fields only hold the values between those two calls.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideTransitionApplyAllCommand extends EvCommand {
	private EvInterface evInterface;
	private final int ALL_PAGE = 0;

	private int mPage;
	private int mEffectType;
	private int mOptionType;
	private int mDuration;
	private int bAdvClick;
	private int bAdvTime;
	private int nAdvTime;
	
	public SlideTransitionApplyAllCommand(EvInterface evInterface) {
		super();
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fire(Bundle params) {
		mPage = params.getInt("slide-page", 1);
		EV.SLIDE_TRANSITION_INFO curInfo = evInterface.IGetSlideShowEffect(mPage);
		mEffectType = curInfo.nEffectType;
		
		mOptionType = curInfo.nOptionType;
		mDuration = curInfo.nDuration;
		bAdvClick = curInfo.bAdvClick;
		bAdvTime = curInfo.bAdvTime;
		nAdvTime = curInfo.nAdvTime;
		
		
		// All six settings, duration and advance timing included, come from the source slide, so
		// nothing in params but the page affects the result.
		evInterface.ISetSlideShowEffect(ALL_PAGE, mEffectType, mOptionType, mDuration, bAdvClick, bAdvTime, nAdvTime);		
		return CommandResult.handledResult();
	}
}
