/*
 * Applies and reads the Word page border through the engine's WORDBORDER record, obtained with
 * IGetWordBorder(2). fire writes one line style, width and color to all four sides, with a
 * separate spacing per side, and hands the record to ISetWordBorder. fetch reports the top side's
 * style, width and color plus the four spacings. Widths travel as decimal strings in the bundle
 * and as integer prefixes in the engine, converted by two helpers whose rule depends on
 * IGetDocType. canUse blocks the command for control ordinals 33 to 35 and while header/footer
 * edit type 1 or 2 is active.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordPageBorderCommand extends EvCommand {
	
	/**
	 * Preset thickness labels; in the lookup tables below each pairs with a width prefix eight
	 * times its value, e.g. "2.25" with 18.
	 */
	private final String BORDER_PRESET_THICKNESS_25 = "0.25";
	private final String BORDER_PRESET_THICKNESS_50 = "0.5";
	private final String BORDER_PRESET_THICKNESS_75 = "0.75";
	private final String BORDER_PRESET_THICKNESS_100 = "1";
	private final String BORDER_PRESET_THICKNESS_150 = "1.5";
	private final String BORDER_PRESET_THICKNESS_225 = "2.25";
	private final String BORDER_PRESET_THICKNESS_300 = "3";
	private final String BORDER_PRESET_THICKNESS_450 = "4.5";
	private final String BORDER_PRESET_THICKNESS_600 = "6";
	
	private final EvInterface evInterface;
	
	public WordPageBorderCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	/**
	 * For document type 27 the prefix is divided by 100, so 150 becomes "1.5". Other types map
	 * only the nine preset prefixes, e.g. 12 to "1.5", and any other value returns null.
	 */
	private String convertWidthPrefixToWidthValue(int border) {
		if (evInterface.IGetDocType() == 27) {
			try {
				return Float.toString((float) border / ((float) 100));
			} catch (NumberFormatException e) {
				CMLog.trace(e.getStackTrace());
			}
		} else {
			switch (border) {
			case 2:
				return BORDER_PRESET_THICKNESS_25;
			case 4:
				return BORDER_PRESET_THICKNESS_50;
			case 6:
				return BORDER_PRESET_THICKNESS_75;
			case 8:
				return BORDER_PRESET_THICKNESS_100;
			case 12:
				return BORDER_PRESET_THICKNESS_150;
			case 18:
				return BORDER_PRESET_THICKNESS_225;
			case 24:
				return BORDER_PRESET_THICKNESS_300;
			case 36:
				return BORDER_PRESET_THICKNESS_450;
			case 48:
				return BORDER_PRESET_THICKNESS_600;
			}
		}
		return null;
	}

	/**
	 * Inverse of the method above. Type 27 multiplies the parsed float by 100 and truncates to
	 * int, so "0.75" gives 75, and unparsable text is logged and gives 0. Other types need the
	 * exact preset string, so "0.50" or any unlisted text gives 0. A null string throws
	 * NullPointerException in either branch.
	 */
	private int convertWidthValueToWidthPrefix(String border) {
		if (evInterface.IGetDocType() == 27) {
			try {
				return (int) (Float.parseFloat(border) * ((float) 100));
			} catch (NumberFormatException e) {
				CMLog.trace(e.getStackTrace());
			}
		} else {
			switch (border) {
			case BORDER_PRESET_THICKNESS_25:
				return 2;
			case BORDER_PRESET_THICKNESS_50:
				return 4;
			case BORDER_PRESET_THICKNESS_75:
				return 6;
			case BORDER_PRESET_THICKNESS_100:
				return 8;
			case BORDER_PRESET_THICKNESS_150:
				return 12;
			case BORDER_PRESET_THICKNESS_225:
				return 18;
			case BORDER_PRESET_THICKNESS_300:
				return 24;
			case BORDER_PRESET_THICKNESS_450:
				return 36;
			case BORDER_PRESET_THICKNESS_600:
				return 48;
			}
		}
		return 0;
	}

	/**
	 * Accepts line styles 1, 3 and 6 through 23; fetch falls back to style 1 for any other
	 * top-border style.
	 */
	private boolean isLineStyleValue(int lineStyle) {
		boolean ret;

		switch (lineStyle) {
		case 1:
		case 3:
			ret = true;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
			ret = true;
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}
	
	/**
	 * The control ordinal check runs first, then the header/footer check; only when both pass does
	 * the base class decide.
	 */
	@Override public CommandResult canUse(int controlType, ObjectControlType control) {
		switch(control.ordinal()) {
			case 33:
			case 34:
			case 35:
				return new CommandResult(false, 1, null);
		}
		
		EV.HEADER_FOOTER_EDIT dataHF = evInterface.IGetHeaderFooterEdit();
		if (dataHF != null) {
			if(dataHF.eHeaderFooterType == 1 || dataHF.eHeaderFooterType == 2)
				return new CommandResult(false, 1, null);
		}
		
		return super.canUse(controlType, control);
	}
	
	@Override public CommandResult fire(Bundle parameters) {
		// Editing the record read from the engine keeps fields this method does not set, such as
		// nOffsetFrom when the border type is 0.
		EV.WORDBORDER data = evInterface.IGetWordBorder(2);
		data.nSelector = 2;
		data.nBorderType = parameters.getInt("sub-type");
		
		int nLineStyle 	= parameters.getInt("word-border-line-style");
		// A thickness that matches no preset for the current document type yields width prefix 0.
		int nBorder		= convertWidthValueToWidthPrefix(parameters.getString("thickness"));
		int nColor 		= parameters.getInt("color");
		
		data.stTopBorder.bExist = true;
		data.stTopBorder.nLineStyle = nLineStyle;
		data.stTopBorder.nWidthPrefix = nBorder;
		data.stTopBorder.nColor = nColor;
		// Missing spacing keys give 0 for that side.
		data.stTopBorder.nSpace = parameters.getInt("margin-top", 0);
		
		data.stLeftBorder.bExist = true;
		data.stLeftBorder.nLineStyle = nLineStyle;
		data.stLeftBorder.nWidthPrefix = nBorder;
		data.stLeftBorder.nColor = nColor;
		data.stLeftBorder.nSpace = parameters.getInt("margin-left", 0);
		
		data.stBottomBorder.bExist = true;
		data.stBottomBorder.nLineStyle = nLineStyle;
		data.stBottomBorder.nWidthPrefix = nBorder;
		data.stBottomBorder.nColor = nColor;
		data.stBottomBorder.nSpace = parameters.getInt("margin-bottom", 0);
		
		data.stRightBorder.bExist = true;
		data.stRightBorder.nLineStyle = nLineStyle;
		data.stRightBorder.nWidthPrefix = nBorder;
		data.stRightBorder.nColor = nColor;
		data.stRightBorder.nSpace = parameters.getInt("margin-right", 0);
		
		// nOffsetFrom is set to 1 only for a non-zero border type; for type 0 the value read from
		// the engine is kept.
		if (data.nBorderType != 0)
			data.nOffsetFrom = 1;
		
		evInterface.ISetWordBorder(data);
		
		return CommandResult.handledResult();		
	}
	
	@Override public CommandResult fetch(Bundle parameters) {
		EV.WORDBORDER data = evInterface.IGetWordBorder(2);
		
		if(data == null) {
			return CommandResult.unhandled();
		}
		
		parameters.putInt("sub-type", data.nBorderType);
		
		// Only the top side is read, since fire always writes the same style, width and color to
		// all four sides.
		if (isLineStyleValue(data.stTopBorder.nLineStyle)) {
			parameters.putInt("word-border-line-style", data.stTopBorder.nLineStyle);
			
		} else { 
			parameters.putInt("word-border-line-style", 1);
		}
		
		String border = convertWidthPrefixToWidthValue(data.stTopBorder.nWidthPrefix);
		// A width prefix with no mapping stores a null "thickness".
		parameters.putString("thickness", border);
		parameters.putInt("color", data.stTopBorder.nColor);
		
		parameters.putInt("margin-top", data.stTopBorder.nSpace);
		parameters.putInt("margin-left", data.stLeftBorder.nSpace);
		parameters.putInt("margin-bottom", data.stBottomBorder.nSpace);
		parameters.putInt("margin-right", data.stRightBorder.nSpace);
		
		return new CommandResult(true, 0, parameters);
	}
	
}
