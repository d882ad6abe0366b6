/*
 * Maps the current paragraph's horizontal alignment between engine codes and string values in a
 * Bundle. fetch reads the editor's paragraph attribute record and reports "horizontal-align" plus
 * an "on" flag. fire reads the same key, changes only the alignment in a freshly fetched record,
 * and writes it back with undo enabled.
 */
package com.privenex.office.evengine.commands.para;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ParaAlignCommand extends EvCommand {
	private final EvInterface evInterface;

	public ParaAlignCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override
	public CommandResult canUse(int docType, ObjectControlType objectType) {
		// Object types with ordinals 33 to 35 get code 1 and every other type gets code 2; the
		// docType argument is not consulted.
		switch (objectType.ordinal()) {
			case 33:
			case 34:
			case 35:
				return new CommandResult(false, 1, null);
		}

		return new CommandResult(false, 2, null);
	}		
	
	@Override
	public CommandResult fetch(Bundle state) {
		Bundle result = new Bundle();
		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();
		
		result.putBoolean("on", true);
		// Engine codes 0 to 4 map to left, center, right, justify and distribute. Any other code
		// leaves "horizontal-align" unset and turns "on" false, e.g. code 7 yields only on=false.
		switch (info.a_HAlign) {
		case 0:
			result.putString("horizontal-align", "left");
			break;
		case 1:
			result.putString("horizontal-align", "center");
			break;
		case 2:
			result.putString("horizontal-align", "right");
			break;
		case 3:
			result.putString("horizontal-align", "justify");
			break;
		case 4:
			result.putString("horizontal-align", "distribute");
			break;
		default:
			result.putBoolean("on", false);
			break;
		}

		return new CommandResult(true, 0, result);
	}

	@Override
	public CommandResult fire(Bundle state) {
		String align = state.getString("horizontal-align", "");
		// A missing key falls back to "", so both an absent and an empty value return here before
		// the engine is touched.
		if (TextUtils.isEmpty(align)) {
			return CommandResult.unhandled();
		}
		
		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();

		// Only four names are accepted, so "distribute", which fetch can report, falls to default.
		// The mask is replaced rather than OR-ed, so only bit 1 is flagged for ISetParaAttribute.
		switch (align) {
		case "center":
			info.a_MaskAtt = 1;
			info.a_HAlign = 1;
			break;
		case "justify":
			info.a_MaskAtt = 1;
			info.a_HAlign = 3;
			break;
		case "left":
			info.a_MaskAtt = 1;
			info.a_HAlign = 0;
			break;
		case "right":
			info.a_MaskAtt = 1;
			info.a_HAlign = 2;
			break;
		default:
			return CommandResult.unhandled();
		}

		info.a_Undo = 1;
		evInterface.ISetParaAttribute(info);
		
		return CommandResult.handledResult();
	}
}
