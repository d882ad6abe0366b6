/*
 * Ribbon button for bookmarks that only declares its icon, label, host-dependent style and command
 * name, leaving tap handling to the RibbonButton base.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnBookmark extends RibbonButton {

	public static BtnBookmark createInstance(RibbonControlStyle style) {
		return new BtnBookmark(style);
	}

	public BtnBookmark() {
		super();
	}

	public BtnBookmark(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_bookmark;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_bookmark;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		// Supplying the command name also calls setUiCommand(true), so the flag is set each time
		// the base asks for the command.
		setUiCommand(true);
		return CommandClassNames.uiBookmarkCommandName;
	}
}
