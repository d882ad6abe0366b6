/*
 * Reads and edits a sheet hyperlink through the engine interface. fetch copies the engine's
 * hyperlink record into a new bundle. fire dispatches on the bundle's "type" string to follow,
 * remove or set a link. The url and bookmark cases fill the record returned by
 * EV().getHyperLinkEditor() and pass it to ISetSheetHyperLinkInfo. The run case reads the link
 * type from that same record to choose how the link is followed.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetHyperLinkCommand extends EvCommand
{
    private final EvInterface evInterface;

    public SheetHyperLinkCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        // The incoming bundle is ignored and a new one is returned, so anything the caller already
        // put in data is not passed back.
        Bundle bundle = new Bundle();

        EV.HYPER_LINK_EDITOR sHyperLinkInfo =  evInterface.IGetSheetHyperLinkInfo();

        // A null record from the engine returns unhandled with no bundle.
        if(sHyperLinkInfo == null)
        {
            return CommandResult.unhandled();
        }

        bundle.putBoolean("hyperlink-used", sHyperLinkInfo.bUse);
        bundle.putBoolean("hyperlink-auto", sHyperLinkInfo.bAutoHyper);
        bundle.putString("hyperlink-display-text", sHyperLinkInfo.szHyperText);
        bundle.putString("hyperlink-url", sHyperLinkInfo.szHyperLink);
        bundle.putInt("hyperlink-page", sHyperLinkInfo.nPageNum);
        bundle.putInt("hyperlink-sheet", sHyperLinkInfo.nSheet);
        bundle.putString("hyperlink-sheet-cell", sHyperLinkInfo.szHyperCell);
        bundle.putInt("hyperlink-link-type", sHyperLinkInfo.nLinkType);

        return new CommandResult(true, 0, bundle);

    }

    @Override
    public CommandResult fire(Bundle data)
    {
        // A missing or empty type returns unhandled before the switch, which also keeps a null
        // string out of the string switch, where it would throw NullPointerException.
        String cmdType = data.getString("type");

        if(TextUtils.isEmpty(cmdType))
            return CommandResult.unhandled();

        switch (cmdType)
        {
            case "run":

                // The link type comes from EV()'s editor record, not from the bundle, so it
                // reflects whatever that record holds at this moment.
                int nLinkType = com.privenex.office.evengine.EV().getHyperLinkEditor().nLinkType;

                switch (nLinkType)
                {
                    // These four link types make no engine call. Type 32 jumps to the cell
                    // reference taken from the bundle, and every other type goes through
                    // ISheetHyperLinkRun.
                    case 1:
                    case 3:
                    case 7:
                    case 64:
                        break;

                    case 32:
                        String cellString = data.getString("hyperlink-sheet-cell","");

                        evInterface.ISheetGoToCell(cellString, false);
                        break;

                    default:
                        evInterface.ISheetHyperLinkRun();
                        break;
                }

                // Every run path returns unhandled here, including those that made an engine call,
                // instead of reaching the handled result at the end.
                return CommandResult.unhandled();

            case "delete":

                EV.HYPER_LINK_EDITOR sHyperLinkInfo = com.privenex.office.evengine.EV().getHyperLinkEditor();

                // Only the editor record's URL is cleared; its text, sheet and cell fields keep
                // their current values.
                sHyperLinkInfo.szHyperLink = "";

                evInterface.ISheetRemoveHyperlink((short) 1);

                break;

            case "url":

                EV.HYPER_LINK_EDITOR sHyperLink = com.privenex.office.evengine.EV().getHyperLinkEditor();

                sHyperLink.szHyperLink = data.getString("hyperlink-url", "");
                sHyperLink.szHyperText = data.getString("hyperlink-display-text", "");
                // URL links set nLinkType to 3, while the bookmark case leaves nLinkType at
                // whatever the record already held.
                sHyperLink.nLinkType = 3;

                evInterface.ISetSheetHyperLinkInfo(sHyperLink);

                break;

            case "bookmark":

                EV.HYPER_LINK_EDITOR sBookmark = com.privenex.office.evengine.EV().getHyperLinkEditor();

                sBookmark.szHyperText = data.getString("hyperlink-display-text", "");
                // A missing sheet index defaults to 0 and a missing cell defaults to an empty
                // string. szHyperLink is set to null, so the record carries no URL.
                sBookmark.nSheet = data.getInt("hyperlink-sheet", 0);
                sBookmark.szHyperCell = data.getString("hyperlink-sheet-cell", "");
                sBookmark.szHyperLink = null;

                evInterface.ISetSheetHyperLinkInfo(sBookmark);

                break;

            default:
                return CommandResult.unhandled();
        }

        // The delete, url and bookmark cases end here and report handled.
        return CommandResult.handledResult();
    }
}
