/*
 * Holds an EvInterface for page-background pictures; fire returns an unhandled result for any
 * bundle without calling the engine.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordPageBackgroundPictureCommand extends EvCommand {

	private EvInterface evInterface;
	
	public WordPageBackgroundPictureCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override public CommandResult fire(Bundle parameters) {
		return CommandResult.unhandled();
	}
}
