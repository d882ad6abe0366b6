/*
 * Maps slide table border dash names to pen-type numbers and back. fire turns the "type" string
 * into a number, keeps it in mSelectedBorderStyle and sends it with ISetTablePenType. fetch turns
 * the kept number back into a name without asking the engine, so it shows only the last successful
 * fire on this instance.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SlideTableBorderDashCommand extends EvCommand {
	private EvInterface evInterface;
	/**
	 * Starts at 1, which matches no case in fetch, so before any fire the default branch reports
	 * "solid".
	 */
	private int mSelectedBorderStyle = 1;

	public SlideTableBorderDashCommand(EvInterface evInterface) {
		super();
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int id, ObjectControlType objects) {
		// The objects argument is ignored and only id decides the result: ids 1, 2, 4 and 27 give
		// code 2, and every other id gives code 1.
		switch (id) {
		case 1:
		case 2:
		case 4:
		case 27:
			return new CommandResult(false, 2, null);
		default:
			return new CommandResult(false, 1, null);
		}
	}

	@Override
	public CommandResult fetch(Bundle params) {
		Bundle data = new Bundle();
		// Each case reverses a case in fire. For example, 32 comes back as "long-square-dot"
		// because fire stores 32 for that name.
		switch (mSelectedBorderStyle) {
		case 31:
			data.putString("type", "solid");
			break;
		case 33:
			data.putString("type", "square-dot");
			break;
		case 32:
			data.putString("type", "long-square-dot");
			break;
		case 36:
			data.putString("type", "large-gap-dot");
			break;
		case 37:
			data.putString("type", "dash");
			break;
		case 38:
			data.putString("type", "long-dash");
			break;
		case 39:
			data.putString("type", "dash-dot");
			break;
		case 40:
			data.putString("type", "long-dash-dot");
			break;
		case 34:
			data.putString("type", "small-dash-dot");
			break;
		case 35:
			data.putString("type", "small-dash-dot-dot");
			break;
		case 0:
			data.putString("type", "none");
			break;
		default:
			data.putString("type", "solid");
			break;
		}
		return new CommandResult(true, 0, data);
	}

	@Override
	public CommandResult fire(Bundle params) {
		String type = params.getString("type");
		// TextUtils.isEmpty catches both a missing key (null) and an empty string, so neither one
		// changes the kept style.
		if (TextUtils.isEmpty(type))
			return CommandResult.unhandled();

		// "none" keeps pen type 0
		int penType = 0;
		// The chained assignment keeps the kept style and the value sent to the engine equal. An
		// unknown name returns before either one is changed.
		switch (type) {
		case "solid":
			mSelectedBorderStyle = penType = 31;
			break;
		case "square-dot":
			mSelectedBorderStyle = penType = 33;
			break;
		case "long-square-dot":
			mSelectedBorderStyle = penType = 32;
			break;
		case "large-gap-dot":
			mSelectedBorderStyle = penType = 36;
			break;
		case "dash":
			mSelectedBorderStyle = penType = 37;
			break;
		case "long-dash":
			mSelectedBorderStyle = penType = 38;
			break;
		case "dash-dot":
			mSelectedBorderStyle = penType = 39;
			break;
		case "long-dash-dot":
			mSelectedBorderStyle = penType = 40;
			break;
		case "small-dash-dot":
			mSelectedBorderStyle = penType = 34;
			break;
		case "small-dash-dot-dot":
			mSelectedBorderStyle = penType = 35;
			break;
		case "none":
			mSelectedBorderStyle = 0;
			break;
		default:
			return CommandResult.unhandled();
		}

		evInterface.ISetTablePenType(penType);
		return CommandResult.handledResult();
	}
}
