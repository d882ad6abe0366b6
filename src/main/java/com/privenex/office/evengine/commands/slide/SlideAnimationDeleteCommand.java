/*
 * Deletes one slide animation by index. canUse reports status 2 when the engine's frame animation
 * count is nonzero and 1 otherwise, and fetch returns a new empty bundle.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SlideAnimationDeleteCommand extends EvCommand {
	private EvInterface evInterface;
	private int mPage;
	private int mPresetClass;
	private int mPresetID;
	private int mSubType;

	public SlideAnimationDeleteCommand(EvInterface e) {
		evInterface = e;
	}

	@Override
	public CommandResult canUse(int commandId, ObjectControlType objectType) {
		int nAnimationID = evInterface.IGetFrameAnimation_Count();
		
		if (nAnimationID != 0) {
			return new CommandResult(false, 2, null);
		}
		return new CommandResult(false, 1, null);
	}

	@Override
    public CommandResult fetch() {
        Bundle param = new Bundle();
        return new CommandResult(true, 0, param);
    }

	@Override
	public CommandResult fire(Bundle param) {
		int nAnimationID = param.getInt("animation-index", 0);

		// A missing "animation-index" reads as 0 and is skipped, so the command reports handled
		// without deleting anything.
		if (nAnimationID != 0) {
			evInterface.ISetSlideAnimationDelete(nAnimationID);
		}
		return CommandResult.handledResult();
	}

}
