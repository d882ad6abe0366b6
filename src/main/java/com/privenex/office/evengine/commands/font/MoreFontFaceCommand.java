/*
 * Lists system fonts other than a fixed set of six names. fetch walks IGetSystemFontNames, skips
 * names that checkOverLap matches and returns the remaining names and paths as two parallel string
 * arrays. fire does nothing and reports handled.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;

public class MoreFontFaceCommand extends EvCommand {

	private EvInterface e;

	public MoreFontFaceCommand(EvInterface e) {
		this.e = e;
	}

	private boolean checkOverLap(String fontName) {
		// Matching is exact and case sensitive, so "arial" is not filtered out.
		return (fontName.equals("Times New Roman") || fontName.equals("Arial") || fontName.equals("Tahoma") 
				|| fontName.equals("Courier New") || fontName.equals("Verdana") || fontName.equals("STIXGeneral"));  
	}

	@Override
	public CommandResult fetch(final Bundle inputParams) {
		Bundle bundle = new Bundle();

		EV.FONT_LIST [] nameList = app.xml.stream.IGetSystemFontNames();
		ArrayList<String> listName = new ArrayList<String>();
		ArrayList<String> listPath = new ArrayList<String>();
		for (EV.FONT_LIST thisName : nameList) {  
			if (!checkOverLap(thisName.strFontName)) {
				listName.add(thisName.strFontName);
				// Names and paths are appended in the same step, so index i in one array belongs
				// with index i in the other.
				listPath.add(thisName.pFontPath);
			}
		}
		String [] arrName = new String [listName.size()];
		String [] arrPath = new String [listPath.size()];
		
		listName.toArray(arrName);
		listPath.toArray(arrPath);
		bundle.putStringArray("more-font-face-name", arrName);
		bundle.putStringArray("more-font-face-path", arrPath);

		return new CommandResult(true, 0, bundle);
	}

	@Override
	public CommandResult fire(final Bundle inputParams) { 

		// No action; the call only returns the handled result.
		return CommandResult.handledResult();
	}
}
