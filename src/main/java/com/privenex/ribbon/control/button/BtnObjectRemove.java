/*
 * Quick-access-toolbar button for the object remove command. It gives only a command name, an icon
 * and the QAT style, with no text resource or factory method.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnObjectRemove extends RibbonButton {

    public BtnObjectRemove() {
        super();
    }

    public BtnObjectRemove(RibbonControlStyle style) {
        super(style);
	}

    @Override
	public String initCommand() {
		return CommandClassNames.objectRemoveCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_shape;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style is always QAT, with no bar or panel variant.
		return RibbonControlStyle.QAT;
	}
}
