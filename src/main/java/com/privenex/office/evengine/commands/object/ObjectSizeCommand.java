/*
 * Resizes the selected shape. fire writes width, height and the aspect-lock flag into the engine's
 * SHAPE_SIZE with mask 35 and changed-size type 1, then sends it through ISetShapeProperty with
 * mask 16384. canUse gives status 2 for a fixed list of activation ids and status 1 for all
 * others.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ObjectSizeCommand extends EvCommand {
	private EvInterface evInterface;

	public ObjectSizeCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int activationId, ObjectControlType parent) {
		// The grouped cases all return the same status 2; any id outside these lists falls through
		// to status 1.
		switch (activationId) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 96:
			return new CommandResult(false, 2, null);

		case 10:
		case 25:
		case 27:
			return new CommandResult(false, 2, null);

		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
			return new CommandResult(false, 2, null);

		case 113:
		case 114:
		case 115:
		case 116:
			return new CommandResult(false, 2, null);

		case 118:
		case 119:
		case 120:
			return new CommandResult(false, 2, null);
		}

		return new CommandResult(false, 1, null);
	}

	@Override
	public CommandResult fire(Bundle bundle) {
		// Missing keys read as 0 for width and height and as false for the aspect lock, and these
		// values are sent unchanged.
		int width = bundle.getInt("width");
		int height = bundle.getInt("height");
		boolean isLock = bundle.getBoolean("lock-aspect-ratio");

		EV.SHAPE_SIZE shapeSize = evInterface.IGetShapeSizeInfo();
		shapeSize.nUseMask = 35;
		shapeSize.nWidth = width;
		shapeSize.nHeight = height;
		shapeSize.bNoChangeAspect = isLock;
		shapeSize.nChangedSizeType = 1;

		EV.SHAPE_PROPERTY shapeProperty = com.privenex.office.evengine.EV().getShapeProperty();
		shapeProperty.setShapeSizeInfo(shapeSize);
		evInterface.ISetShapeProperty(16384, true, shapeProperty);
		return CommandResult.handledResult();
	}
}
