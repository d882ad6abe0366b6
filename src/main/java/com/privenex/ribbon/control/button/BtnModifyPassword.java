/*
 * Ribbon button for the password setting UI command in its modify form. initCommand marks the
 * command as a UI command before returning its name. A press is handled by runOnCommand, not a
 * click listener: it forwards mCommand with the type password_setting_modify to mListener. When no
 * listener is set, it logs an error and returns without sending anything.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.util.CMLog;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnModifyPassword extends RibbonButton {

    /**
     * Log tag for the error written when runOnCommand finds no listener.
     */
    private final String LOG_CAT = "BtnModifyPassword";

    public BtnModifyPassword() {
        super();
    }

    public BtnModifyPassword(RibbonControlStyle style) {
        super(style);
    }

    public static BtnModifyPassword createInstance(RibbonControlStyle style) {
        return new BtnModifyPassword(style);
    }

    @Override
    public String initCommand() {
        // The UI-command flag is set as a side effect each time the command name is initialised.
        setUiCommand(true);
        return CommandClassNames.uiPasswordSettingCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_protect_write;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_protect_document_modify_password;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            // Outside the bar, this button uses the full panel style, not the small-icon one.
            return RibbonControlStyle.PANEL;
        }
    }

	@Override
    public void runOnCommand() {
        // With no listener there is nowhere to send the command, so the call stops after logging.
        if(mListener == null) {
            CMLog.e(LOG_CAT, "[runOnCommand] mListener is null.");
            return;
        }
        // The type value picks the modify variant of the shared password setting command.
        Bundle bundle = BundleUtils2.createBundle("type", "password_setting_modify");
        mListener.onCommand(mCommand, bundle);
	}
}
