/*
 * Decides when aligning several selected objects is offered, and applies that alignment through
 * the engine. canUse returns status 1 or 2 based on slide lock, the parent control type,
 * header/footer edit state and text wrap type. fetch hands the bundle straight back. fire turns
 * the bundle's "type" string and its document and object types into the two arguments of
 * ISetMultiObjectAlign.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ObjectAlignCommand extends EvCommand {

	private final EvInterface evInterface;

	public ObjectAlignCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int activationId, ObjectControlType parent) {
		if (EvCommandManager.isSlideObjectLock()) {
			return new CommandResult(false, 1, null);
		}
		
		// Parent control types with ordinal 33, 34 or 35 give status 1 whatever the activation id
		// is.
		switch (parent.ordinal()) {
		case 33:
		case 34:
		case 35:
			return new CommandResult(false, 1, null);
		}

		switch (activationId) {
		case 3: {
			EV.HEADER_FOOTER_EDIT fHFEdit = evInterface.IGetHeaderFooterEdit();
			if (fHFEdit != null) {
				// Only header/footer types 1 and 2 give status 1; a null edit state or any other
				// type breaks out and ends at the final status 2.
				if (fHFEdit.eHeaderFooterType == 1 || fHFEdit.eHeaderFooterType == 2) {
					return new CommandResult(false, 1, null);
				}
			}
			break;
		}
		case 145:
			return new CommandResult(false, 1, null);

		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			// Wrap type 1 gives status 1; types 0, 2, 3 and 6, and any unlisted value, all end
			// with status 2.
			switch (evInterface.IGetTextWrapType()) {
			case 1:
				return new CommandResult(false, 1, null);
			case 0:
			case 2:
			case 3:
			case 6:
				return new CommandResult(false, 2, null);
			}
		}
		return new CommandResult(false, 2, null);
	}

	@Override
	public CommandResult fetch(Bundle bundle) {
		return new CommandResult(true, 0, bundle);
	}

	@Override
	public CommandResult fire(Bundle args) {
		String alignType = args.getString("type");
		int nDocType = args.getInt("doc-type");
		if (TextUtils.isEmpty(alignType)) {
			return CommandResult.unhandled();
		}

		int nArg1;
		switch (alignType) {
		case "left":
			nArg1 = 1;
			break;
		case "center":
			nArg1 = 2;
			break;
		case "right":
			nArg1 = 3;
			break;
		case "top":
			nArg1 = 4;
			break;
		case "middle":
			nArg1 = 5;
			break;
		case "bottom":
			nArg1 = 6;
			break;
		case "distribute-horizontally":
			nArg1 = 7;
			break;
		case "distribute-vertically":
			nArg1 = 8;
			break;
		default:
			return CommandResult.unhandled();
		}

		// The second argument defaults to 4 and becomes 2 for doc type 3; object type 113 is
		// checked last, so it wins: doc type 3 with object type 113 gives 1.
		int nArg2 = 4;
		if (nDocType == 3) {
			nArg2 = 2;
		}
		if (args.getInt("ui-object-type") == 113) {
			nArg2 = 1;
		}

		// When cropping mode is reported active, ISetCroppingMode(0, 1) is called before the align
		// call.
		if (evInterface.IGetCroppingMode()) {
			evInterface.ISetCroppingMode(0, 1);
		}

		evInterface.ISetMultiObjectAlign(nArg1, nArg2);
		return CommandResult.handledResult();
	}
}
