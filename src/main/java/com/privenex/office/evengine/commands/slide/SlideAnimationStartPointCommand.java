/*
 * Changes how the current animation effect is started. fire takes the trigger type from the bundle
 * and every other argument from the controller's currentEffect, derived the same way the other
 * animation commands derive them. It then updates that effect with ISetSlideAnimation. canUse
 * reports status 2 when the frame animation count is nonzero and 1 otherwise.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.AnimationController;
import unnamed.CommandResult;
import unnamed.DisplayOptions;
import unnamed.ObjectControlType;

public class SlideAnimationStartPointCommand extends EvCommand {
	private EvInterface evInterface;

	public SlideAnimationStartPointCommand(EvInterface e) {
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

		// This value replaces the touchEffect-derived argument that the other commands compute. It
		// is passed on without a range check, and a missing key gives 0.
		int startAnimate = param.getInt("animation-trigger-type", 0);
		
		AnimationController controller = AnimationController.getInstance();
		// currentEffect is dereferenced below, so it must be set. currentEffectId selects which
		// effect is updated.
		DisplayOptions options = controller.currentEffect;
		int nAnimationID = controller.currentEffectId;
		
		int isStepMode = AnimationController.toStepLevel(options.zoomLevel);
		int nAnimationType = AnimationController.mapAnimationType(options.zoomLevel, options.gridSpacing, options.rulerSize);
		int nAttributeFlags = AnimationController.mapAttributeFlags(options.zoomLevel, options.rulerSize);
		
		int nAnimationRate = options.scrollX;
		int nAnimationDelay = options.scrollY;
		int TextProp4 = AnimationController.levelToTransparency(options.marginTop);
		int TextProp6 = AnimationController.levelToPercent(options.selectionColor);
		int TextProp8 = AnimationController.levelToPercent(options.highlightColor);
		int nAnimationDirection = AnimationController.mapRotationAngle(options.cursorWidth);
		
		int startAnimationEffectApply = (int) options.lastUpdated;

		// Example: trigger type 2 with currentEffectId 5 rewrites effect 5 with trigger 2. Its
		// other arguments are derived again from the effect's current fields.
		evInterface.ISetSlideAnimation(nAnimationID, isStepMode, nAnimationType, nAttributeFlags, startAnimate, (int)nAnimationRate, (int)nAnimationDelay, startAnimationEffectApply, TextProp4, TextProp6, TextProp8, nAnimationDirection);

		return CommandResult.handledResult();
	}
}
