/*
 * Translates a page-background choice between a string-keyed Bundle and the engine's SHAPE_FILL
 * record. fire reads the current fill from the EvInterface, overwrites the fields for the chosen
 * "type" ("none", "color", "image" or "gradient") and writes the record back with
 * ISetWordBackgroundColor. fetch reads the same record and maps nFillSelector back to a "type"
 * plus its extra keys. Selector codes 0, 1, 2 and 3 are shared by both directions, so changing one
 * mapping means changing the other.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordPageBackgroundCommand extends EvCommand {
	
	private final EvInterface evInterface;
	
	public WordPageBackgroundCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override public CommandResult fire(Bundle parameters) {
		// Starting from the engine's current fill means fields this command does not set, such as
		// the stored picture data when switching to a solid color, keep their values.
		EV.SHAPE_FILL data = evInterface.IGetPageColor();
		if(data == null) {
			return CommandResult.unhandled();
		}
		
		String type = parameters.getString("type");	
		if(TextUtils.isEmpty(type)) {
			return CommandResult.unhandled();
		}
		
		// Matching is case-sensitive, so any other spelling returns unhandled before the engine is
		// called.
		switch(type) {
			case "none" :
				data.nFillSelector = 0;
				data.nSolidColor.nColor = 0;
				data.nSolidColor.nThemePaletteIndex = 0;
				break;
			case "color" :
				data.nFillSelector = 1;
				// The color is read with getInt, so a bundle without the key yields 0.
				data.nSolidColor.nColor = parameters.getInt("color");
				data.nSolidColor.nThemePaletteIndex = 0;
				break;
			case "image" :
				data.nFillSelector = 3;
				data.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 1;
				// The path is passed on as given; a missing key stores null.
				data.stPictureFill.stPictureTextureDetail.szPictureFilePath = parameters.getString("path");
				break;
			case "gradient" :
				data = getGradientData(parameters, data);
				break;
			default :
				return CommandResult.unhandled();
		}
		
		evInterface.ISetWordBackgroundColor(data);
		
		return CommandResult.handledResult();
	}
	
	/**
	 * Fills the gradient part of the record in place and returns the same object, or null when
	 * "direction" is missing or unknown. Every gradient gets blur 0xff centered at 50, type 1 and
	 * two stops at locations 0 and 100. For example, "gradient-dir-top" sets direction 2, with
	 * begin-color at stop 0 and end-color at stop 100.
	 */
	private EV.SHAPE_FILL getGradientData(Bundle parameters, EV.SHAPE_FILL data) {
		data.nFillSelector = 2;
		data.stGradientFill.nGBlur = 0xff;
		data.stGradientFill.nGBlurCenter = 50;
		
		int nDirection = 0;
		
		String direction = parameters.getString("direction");
		if(TextUtils.isEmpty(direction)) {
			return null;
		}
		
		// These direction codes must match the reverse table in fetch.
		switch(direction) {
			case "gradient-dir-horizontal-in" :
				nDirection = 14;
				break;
			case "gradient-dir-horizontal-out" :
				nDirection = 15;
				break;
			case "gradient-dir-top" :
				nDirection = 2;
				break;
			case "gradient-dir-bottom" :
				nDirection = 1;
				break;
			default :
				return null;
		}	
		
		data.stGradientFill.nGradientDirection = nDirection;
		
		data.stGradientFill.nGradientType = 1;
		
		data.stGradientFill.nGradientStopNumbers = 2;
		data.stGradientFill.stGradientStop[0].nGradientStopLocation = 0;
		data.stGradientFill.stGradientStop[1].nGradientStopLocation = 100;
		
		data.stGradientFill.stGradientStop[0].nGradientStopColor.nColor = parameters.getInt("begin-color");
		data.stGradientFill.stGradientStop[1].nGradientStopColor.nColor = parameters.getInt("end-color");
		
		return data;
	}
	
	@Override public CommandResult fetch(Bundle parameters) {
		EV.SHAPE_FILL data = evInterface.IGetPageColor();
		if(data == null) {
			return CommandResult.unhandled();
		}
		
		// Selector -1 is reported as "none" along with 0; any unlisted selector returns a handled
		// result with the bundle unchanged.
		switch(data.nFillSelector) {
			case 0 :
			case -1	:
				parameters.putString("type", "none");
				return new CommandResult(true, 0, parameters);
			case 1 :
				parameters.putString("type", "color");
				parameters.putInt("color", (int)data.nSolidColor.nColor);
				return new CommandResult(true, 0, parameters);
			case 3 :
				parameters.putString("type", "image");
				return new CommandResult(true, 0, parameters);
			case 2 :
				parameters.putString("type", "gradient");
				// An unlisted direction code leaves "direction" absent from the bundle.
				switch(data.stGradientFill.nGradientDirection) {
					case 14 :
						parameters.putString("direction", "gradient-dir-horizontal-in");
						break;
					case 15 :
						parameters.putString("direction", "gradient-dir-horizontal-out");
						break;
					case 2 :
						parameters.putString("direction", "gradient-dir-top");
						break;
					case 1 :
						parameters.putString("direction", "gradient-dir-bottom");
						break;
				}
				parameters.putInt("end-color", (int)data.stGradientFill.stGradientStop[1].nGradientStopColor.nColor);
				return new CommandResult(true, 0, parameters);
			default :				
				return new CommandResult(true, 0, parameters);
		}
		
	}
	
	/**
	 * Builds a result with false and code 1 for control ordinals 33, 34 and 35, and false with
	 * code 2 for every other control; controlType is not read.
	 */
	@Override public CommandResult canUse(int controlType, ObjectControlType control) {
		switch(control.ordinal()) {
			case 33:
			case 34:
			case 35:
				return new CommandResult(false, 1, null);
		}
		
		return new CommandResult(false, 2, null);
		
	}
}
