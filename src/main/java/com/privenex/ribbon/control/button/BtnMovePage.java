/*
 * Ribbon button for the page move UI command that supplies only init values. These are the command
 * name, flagged as a UI command, an icon, a label, and a bar or full-panel style chosen from
 * mIsRibbonBar. It overrides no click or command handler.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnMovePage extends RibbonButton {

    public BtnMovePage() {
        super();
    }

    public BtnMovePage(RibbonControlStyle style) {
        super(style);
	}

    public static BtnMovePage createInstance(RibbonControlStyle style) {
        return new BtnMovePage(style);
    }

    @Override
	public String initCommand() {
        // The flag is set before the name is returned, so it is in place whenever the command is
        // initialised.
        setUiCommand(true);
		return CommandClassNames.uiPageMoveCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_movepage;
	}

	@Override
	public int initTextResource() {
		return R.string.dm_page_move;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            // Non-bar layouts use the full panel style.
            return RibbonControlStyle.PANEL;
        }
	}
}
