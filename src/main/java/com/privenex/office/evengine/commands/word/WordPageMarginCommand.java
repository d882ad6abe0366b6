/*
 * Offers the three named margin presets as a Bundle "type" string. fetch reports the current
 * preset from the engine's paper info, and fire writes the requested preset code and pushes it
 * with ISetPaperInfo under mask 2.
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
 * 여백
 *
 *
 */
public class WordPageMarginCommand extends EvCommand {
    private EvInterface evInterface;

    public WordPageMarginCommand(EvInterface evInterface) {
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
        // IGetPaperInfo fills the object before ePaperMargin is read.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();
        this.evInterface.IGetPaperInfo(paperInfo);

        if (null == paperInfo) return CommandResult.unhandled();

        Bundle bundle=new Bundle();

        // Only codes 1, 2 and 4 are reported; any other preset, such as the custom code 0, leaves
        // "type" absent from the bundle.
        switch (paperInfo.ePaperMargin){
            case 1:
                bundle.putString("type", "basic");
                break;
            case 2:
                bundle.putString("type", "narrow");
                break;
            case 4:
                bundle.putString("type", "wide");
                break;
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // A missing or empty type is rejected before the engine is touched.
        String type = params.getString("type");
        if (TextUtils.isEmpty(type)) return CommandResult.unhandled();

        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();

        if (null == paperInfo) return CommandResult.unhandled();

        // An unknown name returns unhandled before any field is changed, so the engine receives
        // nothing.
        switch (type) {
            case "basic":
                paperInfo.ePaperMargin = 1;
                break;
            case "narrow":
                paperInfo.ePaperMargin = 2;
                break;
            case "wide":
                paperInfo.ePaperMargin = 4;
                break;
            default: return CommandResult.unhandled();
        }

        // The mask is assigned, not ORed, so only bit 2 is flagged; apply mode 3 is fixed here,
        // whereas WordPageLayoutOptionCommand takes it from the params.
        paperInfo.nPaperMask = 2;
        paperInfo.eMenuType = 1;
        paperInfo.ePaperApply = 3;
        this.evInterface.ISetPaperInfo(2, paperInfo);

        return CommandResult.handledResult();
    }
}
