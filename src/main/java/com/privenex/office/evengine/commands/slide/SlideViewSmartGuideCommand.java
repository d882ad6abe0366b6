/*
 * Toggles smart guides. The flag is cached in mSmartGuide, starting as true, and fetch returns the
 * cached value rather than asking the engine. fire stores the new flag and passes it to
 * ISetGuides.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideViewSmartGuideCommand extends EvCommand {
	private EvInterface evInterface;
	private boolean mSmartGuide = true;

	public SlideViewSmartGuideCommand(EvInterface evInterface) {
		super();
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fetch(Bundle params) {
		Bundle data = new Bundle();
		data.putBoolean("on", mSmartGuide);
		return new CommandResult(true, 0, data);
	}

	@Override
	public CommandResult fire(Bundle params) {		
		// A missing "on" key reads as false, which turns the guides off.
		mSmartGuide = params.getBoolean("on");
		evInterface.ISetGuides(mSmartGuide);

		return CommandResult.handledResult();
	}
}
