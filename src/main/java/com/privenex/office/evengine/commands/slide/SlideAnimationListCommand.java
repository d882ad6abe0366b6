/*
 * Selects a frame from the animation list. canUse reports status 2 when the engine's animation
 * sequence total is nonzero and 1 otherwise. fire dispatches on "type", and only
 * "animation-list-select-frame" has an effect.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SlideAnimationListCommand extends EvCommand {
	private EvInterface evInterface;

	private int mFrameId;

	private int mPage;

	private int mPresetID;

	private int mAnimationIndex;

	public SlideAnimationListCommand(EvInterface e) {
		evInterface = e;
	}

	@Override
	public CommandResult canUse(int commandId, ObjectControlType objectType) {
		
		if (evInterface.IGetAnimationSeqTotalCount() != 0) {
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
		// The field is stored before the type check, so it is updated even when the call returns
		// unhandled.
		mFrameId = param.getInt("animation-frame-id", 0);
		String type = param.getString("type");
		
        // A null or empty type is unhandled. Any other unknown type falls through the switch and
        // is still reported as handled.
        if (TextUtils.isEmpty(type)) return CommandResult.unhandled();
            
        switch (type) {
            case "animation-list-select-frame":
                // Bundle.getInt returns 0 when the key is missing.
                int nFrameID = param.getInt("animation-frame-id");
                evInterface.ISetSlideAnimationFrameSelect(nFrameID);
                break;
            
        }
		return CommandResult.handledResult();
	}
}
