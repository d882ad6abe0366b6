/*
 * Rewrites the controller's current animation effect, changing the argument that the other
 * commands take from lastUpdated. fire reads currentEffect without applying a preset and takes
 * that value from the effect itself or from the bundle's "color" entry. It recomputes the
 * remaining arguments from the same effect and sends everything to ISetSlideAnimation for
 * currentEffectId. canUse decides availability from the controller's effectCategory and the
 * current effect's zoomLevel.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.AnimationController;
import unnamed.CommandResult;
import unnamed.DisplayOptions;
import unnamed.ObjectControlType;

public class SlideAnimationAttributeOptionCommand extends EvCommand {
	private EvInterface evInterface;
	private int mPage;
	private int mPresetID;
	private int mAnimationIndex;

	public SlideAnimationAttributeOptionCommand(EvInterface e) {
		evInterface = e;
	}
	
	@Override
	public CommandResult canUse(int commandId, ObjectControlType objectType) {
		AnimationController controller = AnimationController.getInstance();

		// Category 0 gives status 1. Category 5 gives 1 when there is no current effect or its
		// zoomLevel is 3 or 4, and 2 otherwise. Every other category gives 2.
		switch (controller.effectCategory) {
		case 0:
			return new CommandResult(false, 1, null);
		case 5:
			if (controller.currentEffect == null
					|| controller.currentEffect.zoomLevel == 3
					|| controller.currentEffect.zoomLevel == 4) {
				return new CommandResult(false, 1, null);
			}
			return new CommandResult(false, 2, null);
		default:
			return new CommandResult(false, 2, null);
		}
	}

	@Override
    public CommandResult fetch() {
        // fetch() returns a new empty bundle with success status.
        Bundle param = new Bundle();
        AnimationController controller = AnimationController.getInstance();
        return new CommandResult(true, 0, param);
    }

	@Override
    public CommandResult fetch(Bundle param) {
        return new CommandResult(true, 0, param);
    }
	
	@Override
	public CommandResult fire(Bundle param) {
		AnimationController controller = AnimationController.getInstance();
		
		// fire dereferences this effect on every path, so a current effect must be set before the
		// command fires.
		DisplayOptions options = controller.currentEffect;
		
		// This stays 0 when the type matches neither case.
		long startAnimationEffectApply = 0L;

		String type = param.getString("type", "");
		switch (type) {
		case "animation-option":
			startAnimationEffectApply = options.lastUpdated;
            break;
		case "animation-option-color":
            // Example: type "animation-option-color" with color 255 sends 255 in the slot where
            // the other commands send lastUpdated. The later cast keeps only the low 32 bits.
            startAnimationEffectApply = param.getLong("color", 0);
            break;
		}

		int nAnimationID = controller.currentEffectId;
		
		int isStepMode = AnimationController.toStepLevel(options.zoomLevel);
		int nAnimationType = AnimationController.mapAnimationType(options.zoomLevel, options.gridSpacing, options.rulerSize);
		int nAttributeFlags = AnimationController.mapAttributeFlags(options.zoomLevel, options.rulerSize);
		int startAnimate = 0;
		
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
	
		evInterface.ISetSlideAnimation(nAnimationID, isStepMode, nAnimationType, nAttributeFlags, startAnimate, nAnimationRate, (int)nAnimationDelay, (int)startAnimationEffectApply, TextProp4, TextProp6, TextProp8, nAnimationDirection);
		
		return CommandResult.handledResult();
	}
}
