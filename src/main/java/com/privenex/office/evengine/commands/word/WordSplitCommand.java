/*
 * Inserts a page, column or section break chosen by the Bundle "type" string, passing the matching
 * numeric type to ISetPageBreakEvent.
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
 * 나누기
 *
 *
 */
public class WordSplitCommand extends EvCommand {
    private EvInterface evInterface;

    public WordSplitCommand(EvInterface evInterface) {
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
        // Returns the caller's bundle unchanged as the data, null included; no engine state is
        // read.
        return new CommandResult(true, 0, params);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type");
        // A null or empty type is rejected before any engine call.
        if (TextUtils.isEmpty(type)) return CommandResult.unhandled();

        // The starting 3 is never sent: each matching case assigns its own value, and the default
        // branch returns first. The codes sent are 1, 2, 3 and 5.
        int pageBreakType = 3;
        switch (type) {
            case "page-break-page":
                pageBreakType = 1;
                break;
            case "page-break-column":
                pageBreakType = 2;
                break;
            case "page-break-next-page":
                pageBreakType = 3;
                break;
            case "page-break-continuous":
                pageBreakType = 5;
                break;
            default: return CommandResult.unhandled();
        }

        // The break is requested only after the name has been mapped to a known code.
        this.evInterface.ISetPageBreakEvent(pageBreakType);

        return CommandResult.handledResult();
    }

}
