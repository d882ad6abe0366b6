/*
 * Sets or deletes the controller's current animation effect according to the bundle's "type". fire
 * first applies the preset named by "property-id" and then reads the controller's currentEffectId.
 * "animation-delete" removes that effect, and "animation-set" rewrites it with the preset's values
 * or, when the id is 0, adds a new animation on "slide-page". canUse uses the same counter check
 * as the add command.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.AnimationController;
import unnamed.CommandResult;
import unnamed.DisplayOptions;
import unnamed.ObjectControlType;

public class SlideAnimationAttributeCommand extends EvCommand {
	private EvInterface evInterface;
	private int mPage;

	public SlideAnimationAttributeCommand(EvInterface e) {
		evInterface = e;
	}

	@Override
	public CommandResult canUse(int commandId, ObjectControlType objectType) {
		AnimationController controller = AnimationController.getInstance();
		
		if (controller.counter != 0) {
			return new CommandResult(false, 2, null);
		}
		return new CommandResult(false, 1, null);
	}

	@Override
    public CommandResult fetch(Bundle param) {
        return new CommandResult(true, 0, param);
    }

	@Override
	public CommandResult fire(Bundle param) {
		int propertyId = param.getInt("property-id", 0);
		
		AnimationController controller = AnimationController.getInstance();
		// applyPreset runs for every type, including delete and unknown types. The id is read
		// after it, so the id reflects the controller state after that call.
		DisplayOptions options = controller.applyPreset(propertyId);
		int nAnimationID = controller.currentEffectId;
		
		String type = param.getString("type", "");
		
		switch (type) {
			case "animation-delete":
				// An id of 0 is skipped, so nothing is deleted.
				if (nAnimationID != 0) {
					evInterface.ISetSlideAnimationDelete(nAnimationID);
				}
				break;
			case "animation-set":
				int page = param.getInt( "slide-page", 1);
				int isStepMode = AnimationController.toStepLevel(options.zoomLevel);
				int nAnimationType = AnimationController.mapAnimationType(options.zoomLevel, options.gridSpacing, options.rulerSize);
				int nAttributeFlags = AnimationController.mapAttributeFlags(options.zoomLevel, options.rulerSize);
				
				int startAnimate;
				// Ordinals outside 0 to 2 fall back to 0.
				switch (options.touchEffect.ordinal()) {
					case 0: startAnimate = 0; break;
					case 1: startAnimate = 1; break;
					case 2: startAnimate = 2; break;
					default: startAnimate = 0; 
				}
				
				int nAnimationRate = options.scrollX;
				int nAnimationDelay = options.scrollY;
				int TextProp4 = AnimationController.levelToTransparency(options.marginTop);
				int TextProp6 = AnimationController.levelToPercent(options.selectionColor);
				int TextProp8 = AnimationController.levelToPercent(options.highlightColor);
				int nAnimationDirection = AnimationController.mapRotationAngle(options.cursorWidth);
				
				int startAnimationEffectApply = (int) options.lastUpdated;
				
				// Example: id 7 updates effect 7 in place, while id 0 adds a new animation on the
				// requested page, which defaults to page 1.
				if (nAnimationID != 0) {
					evInterface.ISetSlideAnimation(nAnimationID, isStepMode, nAnimationType, nAttributeFlags, startAnimate, (int)nAnimationRate, (int)nAnimationDelay, startAnimationEffectApply, TextProp4, TextProp6, TextProp8, nAnimationDirection);
				} else {
					evInterface.ISetSlideAnimationAdd(page, isStepMode, nAnimationType, nAttributeFlags, startAnimate, (int)nAnimationRate, (int)nAnimationDelay, startAnimationEffectApply, TextProp4, TextProp6, TextProp8, nAnimationDirection);
				}
				break;
		}
		
		// Any other type, including an empty or missing one, does nothing but is still reported as
		// handled.
		return CommandResult.handledResult();
	}

}
