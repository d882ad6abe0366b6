/*
 * Ribbon button that sends the memo move command with the type memo-next when tapped. The init
 * overrides give RibbonButton the command name, icon, label, click listener and style. onClick
 * then forwards mCommand and a one-entry bundle to mListener. BtnMemoPrev uses the same command
 * name and differs only in the type value, icon and label.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnMemoNext extends RibbonButton implements View.OnClickListener {

    public BtnMemoNext() {
        super();
    }

    public BtnMemoNext(RibbonControlStyle style) {
        super(style);
	}

    public static BtnMemoNext createInstance(RibbonControlStyle style) {
        return new BtnMemoNext(style);
    }

	@Override
	public String initCommand() {
		return CommandClassNames.memoMoveCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_memo_next;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_sheet_memo_next;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
        // Bar layouts get the BAR style, and every other layout gets the small-icon panel style.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL_SMALL_ICON;
        }
	}

	@Override
	public void onClick(View v) {
		// The type value is the only thing that tells this tap apart from the previous-memo one,
		// since both share the command.
		Bundle bundle = BundleUtils2.createBundle("type", "memo-next");
        mListener.onCommand(mCommand, bundle);
	}
}
