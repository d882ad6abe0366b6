/*
 * Moves the view to another page: fire maps the "type" string to a navigation code and hands it,
 * with the integer "value", to IMovePage.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class PageMoveCommand extends EvCommand {

	private EvInterface e;

    public PageMoveCommand(EvInterface engine) {
        e = engine;
    }

	@Override
	public CommandResult fire(Bundle data) {
		// A missing "value" key reads as 0, and the number is passed on for every type, not only
		// "page".
		int value = data.getInt("value");
		String navigator = data.getString("type");

		// Example: "next" becomes 3, and "page" with value 7 calls IMovePage(6, 7); an empty,
		// missing or unknown type returns unhandled without any engine call.
		int pageNavigationType = -1;
        if (TextUtils.isEmpty(navigator)) {
            return CommandResult.unhandled();
        }
        switch (navigator) {
	        case "prev":
	        	pageNavigationType = 1;
	        	break;
	        case "next":
	        	pageNavigationType = 3;
	        	break;
	        case "first":
	        	pageNavigationType = 0;
	        	break;
	        case "last":
	        	pageNavigationType = 5;
	        	break;
	        case "page":
	        	pageNavigationType = 6;
	        	break;
	        default:
	            return CommandResult.unhandled();
        }
        app.xml.stream.IMovePage(pageNavigationType, value);
		return CommandResult.handledResult();
	}
}
