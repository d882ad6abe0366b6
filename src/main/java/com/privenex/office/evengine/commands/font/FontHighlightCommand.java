/*
 * Reports and changes the background color of text through the font info object from
 * app.xml.stream. fetch reads nBColor and turns it into "on" and "color" entries. fire edits the
 * stBColor fields of a freshly read font info and passes it back through ISetFontAttribute with
 * undo on.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class FontHighlightCommand extends EvCommand {

	private EvInterface e;

	public FontHighlightCommand(EvInterface e) {
		this.e = e;
	}

	@Override
	public CommandResult fetch(final Bundle inputParams) {
		Bundle bundle = new Bundle();

		EV.FONT_INFO fontInfo = (EV.FONT_INFO) app.xml.stream.IGetFontAttInfo_Editor();

		// Zero is read as no highlight, so a stored color of 0 comes back as "on" false with no
		// "color" key.
		if (fontInfo.fontAtt.nBColor != 0) {
			bundle.putBoolean("on", true);
			bundle.putLong("color", fontInfo.fontAtt.nBColor);
		} else {
			bundle.putBoolean("on", false);
		}	

		return new CommandResult(true, 0, bundle);
	}

	@Override
	public CommandResult fire(final Bundle inputParams) {
		boolean onOff = inputParams.getBoolean("on");
		// A missing "color" key reads as 0.
		long color = inputParams.getLong("color");

		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.nMaskFontAtt = 32768;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		fontInfo.fontAtt.stBColor.bAutoColor = 0;
		fontInfo.fontAtt.stBColor.nThemePaletteIndex = 0;

		if (onOff == true) {
			fontInfo.fontAtt.stBColor.nColor = color;
			// a color of -1 means no fill
			fontInfo.fontAtt.stBColor.bNoColor = (color==-1)?true:false;
		} else {
			// Turning off zeroes nColor only; bNoColor keeps whatever value the font info already
			// held.
			fontInfo.fontAtt.stBColor.nColor = 0;
		}
		fontInfo.bUndo = true;
		app.xml.stream.ISetFontAttribute(fontInfo);

		return CommandResult.handledResult();
	}

}
