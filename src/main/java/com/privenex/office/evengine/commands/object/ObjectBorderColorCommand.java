/*
 * Reads and writes the selected shape's line color. fetch reports the engine's SHAPE_LINE_COLOR as
 * an "on" flag and a "color". fire edits that same fetched structure, wraps it in a SHAPE_PROPERTY
 * and sends it through ISetShapeProperty with mask 4.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ObjectBorderColorCommand extends EvCommand {
	private EvInterface evInterface;

	public ObjectBorderColorCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int activationId, ObjectControlType parent) {
		// Activation id 0 gives status 1, as does active cropping mode; every other case gives
		// status 2.
		switch (activationId) {
		case 0:
			return new CommandResult(false, 1, null);
		default:
			if (evInterface.IGetCroppingMode()) {
				return new CommandResult(false, 1, null);
			}
			return new CommandResult(false, 2, null);
		}
	}

	@Override
	public CommandResult fetch(Bundle bundle) {
		EV.SHAPE_LINE_COLOR lineColorInfo = evInterface.IGetShapeLineColorInfo();
		if (lineColorInfo == null) {
			return CommandResult.unhandled();
		}

		// Selector 0 means no line color, so only the "on" flag is written and "color" is left out
		// of the bundle.
		if (lineColorInfo.nLineColorSelector == 0) {
			bundle.putBoolean("on", false);
		} else {
			bundle.putBoolean("on", true);
			bundle.putLong("color", lineColorInfo.nSolidColor.nColor);
		}

		return new CommandResult(true, 0, bundle);
	}

	@Override
	public CommandResult fire(Bundle bundle) {
		boolean on = bundle.getBoolean("on");
		long color = bundle.getLong("color");

		boolean isColorChanged = false;
		EV.SHAPE_LINE_COLOR lineColorInfo = evInterface.IGetShapeLineColorInfo();
		if (lineColorInfo == null) {
			return CommandResult.unhandled();
		}

		// The change flag is set only when the color value differs, or when a nonzero selector is
		// turned off; a missing "color" key reads as 0.
		if (on) {
			lineColorInfo.nLineColorSelector = 1;
			if (lineColorInfo.nSolidColor.nColor != color) {
				lineColorInfo.nSolidColor.nColor = color;
				isColorChanged = true;
			}
		} else {
			if (lineColorInfo.nLineColorSelector != 0) {
				lineColorInfo.nLineColorSelector = 0;
				isColorChanged = true;
			}
		}

		// The theme palette index is cleared on every fire, even when nothing else changed.
		lineColorInfo.nSolidColor.nThemePaletteIndex = 0;

		EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
		shapeProperty.setShapeLineColorInfo(lineColorInfo);
		evInterface.ISetShapeProperty(4, isColorChanged, shapeProperty);
		return CommandResult.handledResult();
	}
}
