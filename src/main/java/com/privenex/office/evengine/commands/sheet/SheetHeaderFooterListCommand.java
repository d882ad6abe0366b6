/*
 * Supplies page position and sheet name for the header/footer feature. fetch puts the current page
 * number, the total page count and the current sheet's name into the caller's bundle as strings.
 * canUse always returns status 2, and fire only reports handled.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetHeaderFooterListCommand extends EvCommand
{

    private final EvInterface evInterface;

    public SheetHeaderFooterListCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }


    @Override
    public CommandResult canUse(int actionId, ObjectControlType ctrl)
    {
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        EV.CONFIG_INFO sConfigInfo = evInterface.IGetConfig();

        // Each number is joined to an empty string, so the bundle holds text such as "3" and "12"
        // rather than ints; readers must use getString.
        data.putString("header_footer_page", "" + sConfigInfo.nCurPage);
        data.putString("header_footer_pages", "" + sConfigInfo.nTotalPages);

        EV.SHEET_INFO sSheetInfo = com.privenex.office.evengine.EV().getSheetInfo();
        // Values already held in the SHEET_INFO object are reset before IGetSheetInfo fills it for
        // the current sheet index, so szSheetName reflects only this call.
        sSheetInfo.clear();
        evInterface.IGetSheetInfo(sSheetInfo, evInterface.IGetCurrentSheetIndex());

        data.putString("header_footer_sheet_name", sSheetInfo.szSheetName);

        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle data)
    {
        return CommandResult.handledResult();
    }

}
