/*
 * Ribbon button for the online video UI command that supplies only init values. These are the
 * command name, flagged as a UI command, an icon, a label, and the BAR or full-panel style chosen
 * from mIsRibbonBar. Presses use whatever handling RibbonButton provides, since nothing here
 * overrides it.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnOnlineVideo extends RibbonButton {

    public BtnOnlineVideo() {
        super();
	}

    public BtnOnlineVideo(RibbonControlStyle style) {
        super(style);
	}

    public static BtnOnlineVideo createInstance(RibbonControlStyle style) {
        return new BtnOnlineVideo(style);
    }

	@Override
	public String initCommand() {
        // The UI-command flag is set each time the command name is initialised.
        setUiCommand(true);
		return CommandClassNames.uiOnlineVideoCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_video_online;
	}

	@Override
	public int initTextResource() {
        return R.string.dm_onlinevideo;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            // Non-bar layouts use the full panel style rather than the small-icon one.
            return RibbonControlStyle.PANEL;
        }
	}
}
