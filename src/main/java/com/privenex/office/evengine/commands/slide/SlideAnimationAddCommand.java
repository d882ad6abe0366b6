/*
 * Adds a new slide animation from a preset. fire looks up the preset named by "property-id"
 * through the shared AnimationController singleton, converts the returned DisplayOptions fields
 * into the engine's integer arguments, and passes them with the target page to
 * ISetSlideAnimationAdd. canUse reports status 2 while the controller's counter is nonzero and 1
 * otherwise, and fetch returns the given bundle unchanged with success status.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.AnimationController;
import unnamed.CommandResult;
import unnamed.DisplayOptions;
import unnamed.ObjectControlType;

public class SlideAnimationAddCommand extends EvCommand {
	private EvInterface evInterface;
	private int mPage;
	private int mPresetClass;
	private int mPresetID;
	private int mSubType;
	
	public SlideAnimationAddCommand(EvInterface e) {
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
		// Missing keys fall back to page 1 and preset 1.
		int page = param.getInt("slide-page", 1);
		int nAnimationID = param.getInt("property-id", 1);

		AnimationController controller = AnimationController.getInstance();
		// zoomLevel feeds three of the derived values below: the step mode, the animation type and
		// the attribute flags.
		DisplayOptions options = controller.applyPreset(nAnimationID);
		int isStepMode = AnimationController.toStepLevel(options.zoomLevel);
		int nAnimationType = AnimationController.mapAnimationType(options.zoomLevel, options.gridSpacing,
				options.rulerSize);
		int nAttributeFlags = AnimationController.mapAttributeFlags(options.zoomLevel, options.rulerSize);
	
		int touchEffect;
		// Ordinals 0 to 2 pass through unchanged, and any other ordinal, such as 3, becomes 0.
		switch (options.touchEffect.ordinal()) {
		case 0:
			touchEffect = 0;
			break;
		case 1:
			touchEffect = 1;
			break;
		case 2:
			touchEffect = 2;
			break;
		default:
			touchEffect = 0;
		}
	
		int nAnimationRate = options.scrollX;
		int nAnimationDelay = options.scrollY;
		int TextProp4 = AnimationController.levelToTransparency(options.marginTop);
		int TextProp6 = AnimationController.levelToPercent(options.selectionColor);
		int TextProp8 = AnimationController.levelToPercent(options.highlightColor);
		int nAnimationDirection = AnimationController.mapRotationAngle(options.cursorWidth);
	
		// The cast keeps only the low 32 bits of the long lastUpdated value.
		int startAnimationEffectApply = (int) options.lastUpdated;
	
		evInterface.ISetSlideAnimationAdd(page, isStepMode, nAnimationType, nAttributeFlags, touchEffect,
				(int) nAnimationRate, (int) nAnimationDelay, startAnimationEffectApply, TextProp4, TextProp6,
				TextProp8, nAnimationDirection);
		return CommandResult.handledResult();
	}
}
