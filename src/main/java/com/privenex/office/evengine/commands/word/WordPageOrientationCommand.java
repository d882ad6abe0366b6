/*
 * Switches page orientation between portrait (0) and landscape (1) through the Bundle "type"
 * string. fetch reports the current direction after IGetPaperInfo, and fire writes the new
 * direction and pushes it with ISetPaperInfo under mask 4, the same bit
 * WordPageLayoutOptionCommand uses for orientation changes.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * 용지 방향
 *
 *
 */
public class WordPageOrientationCommand extends EvCommand {
    private EvInterface evInterface;

    public WordPageOrientationCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int command, ObjectControlType controlType) {
        EV.HEADER_FOOTER_EDIT headerFooterInfo = this.evInterface.IGetHeaderFooterEdit();
        if (null != headerFooterInfo) {
            if (1 == headerFooterInfo.eHeaderFooterType ||
                    2 == headerFooterInfo.eHeaderFooterType) {
                return new CommandResult(false, 1, null);
            }
        }
        return super.canUse(command, controlType);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // IGetPaperInfo fills the object before nPageDirection is read.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();
        this.evInterface.IGetPaperInfo(paperInfo);

        if (null == paperInfo) return CommandResult.unhandled();

        Bundle bundle=new Bundle();

        // Directions other than 0 and 1 leave "type" absent.
        switch(paperInfo.nPageDirection){
            case 0:
                bundle.putString("type", "portrait");
                break;
            case 1:
                bundle.putString("type", "landscape");
                break;
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A null or empty type is rejected before the paper info is fetched.
        String type = params.getString("type");
        if (TextUtils.isEmpty(type)) return CommandResult.unhandled();

        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();

        if (null == paperInfo) return CommandResult.unhandled();

        // Writes the direction even when it already holds that value; unknown names return
        // unhandled without changes.
        switch (type) {
            case "portrait":
                paperInfo.nPageDirection = 0;
                break;
            case "landscape":
                paperInfo.nPageDirection = 1;
                break;
            default: return CommandResult.unhandled();
        }

        // The mask is replaced with orientation bit 4 alone; apply mode 3 is fixed.
        paperInfo.nPaperMask = 4;
        paperInfo.eMenuType = 1;
        paperInfo.ePaperApply = 3;
        this.evInterface.ISetPaperInfo(4, paperInfo);

        return CommandResult.handledResult();
    }
}
