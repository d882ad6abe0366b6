/*
 * Toggles whether pen ink is shown and keeps a second flag for callers. canUse applies the pen
 * setting command's sheet-protection, header/footer and web-mode checks, without the chart-sheet
 * check, and tolerates a null header/footer object. fetch reports the engine's pen-draw-frame
 * state as "on" and the stored flag as "value". fire stores the flag and passes "on" to
 * ISetInfraPenShow.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class PenShowInkCommand extends EvCommand {

    /**
     * Held only in this object: fire sets it, fetch returns it, and no engine call here reads it.
     */
    boolean mIsShowInkWhenReflowText;

	private EvInterface e;

    public PenShowInkCommand(EvInterface engine) {
        e = engine;
    }

	@Override
	public CommandResult canUse(int commandId, ObjectControlType objectType) {
        boolean disabled = false;
        int reason = 0;
        switch(app.xml.stream.IGetDocType()) {
            case 10:
            case 19:
                EV.SHEET_INFO sSheetInfo = e.EV().getSheetInfo();
                app.xml.stream.IGetSheetInfo(sSheetInfo, app.xml.stream.IGetCurrentSheetIndex());

                if (sSheetInfo.bProtectSheet == 1) {
                    disabled = true;
                    reason = 1;
                }
                break;

            case 3:
            case 15:
                EV.HEADER_FOOTER_EDIT sHeaderFooterEditInfo = app.xml.stream.IGetHeaderFooterEdit();
                if (sHeaderFooterEditInfo != null) {
                    int t = sHeaderFooterEditInfo.eHeaderFooterType;
                    if (t == 1 || t == 2) {
                        disabled = true;
                        reason = 1;
                        break;
                    }
                }
                if (app.xml.stream.IsWebMode() == 1) {
                    disabled = true;
                    reason = 1;
                    break;
                }
                break;
        }

        if (disabled) {
            return new CommandResult(false, reason, null);
        }
		return new CommandResult(false, 0, null);
	}

	@Override
	public CommandResult fetch(Bundle data) {
        Bundle result = new Bundle();
        result.putBoolean("on", app.xml.stream.IsPenDrawFrameShow());
        result.putBoolean("value", mIsShowInkWhenReflowText);
        return new CommandResult(true, 0, result);
	}

	@Override
	public CommandResult fire(Bundle data) {
		final boolean on = data.getBoolean("on");
        // A missing "value" key resets the flag to false on each fire.
        mIsShowInkWhenReflowText = data.getBoolean("value", false);
        app.xml.stream.ISetInfraPenShow(on);
		return CommandResult.handledResult();
	}
}
