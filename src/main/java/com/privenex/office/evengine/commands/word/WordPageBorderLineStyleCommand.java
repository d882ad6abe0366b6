package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 *	Page Border에서 LineStyle에 대한 Changed Event를 처리하기위한 클래스
 *	이 클래스는 마지막 선택된 LineStyle를 유지 해 놓기 위한 클래스로서, fetch를 통해 제공한다
 *	fire를 통해 LineStyle이 선택되면 마지막 상태를 유지하게 함
 */
public class WordPageBorderLineStyleCommand extends EvCommand {

	private EvInterface evInterface;
	/**
	 * Last line style chosen, starting at 1. It is kept per instance and never sent to the engine.
	 */
	private int mLineStyle =  1;
	
	public WordPageBorderLineStyleCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override public CommandResult fetch(Bundle parameters) {
		parameters.putInt("word-border-line-style", mLineStyle);
		return new CommandResult(true , 0, parameters);
	}
	
	/**
	 * Only records the style and still reports unhandled; a missing key stores 0.
	 */
	@Override public CommandResult fire(Bundle parameters) {
		mLineStyle = parameters.getInt("word-border-line-style");
		return CommandResult.unhandled();	
	}
}
