/*
 * Turns a paste request into an engine call chosen by the bundle's "type" string. Every clipboard
 * variant passes the same two clipboard values from the bundle to IEditDocument, differing only in
 * its first two integer arguments. Paste-format instead calls ISetFormCopyPaste and ignores the
 * clipboard values. A missing, empty or unknown type returns an unhandled result without touching
 * the engine.
 */
package com.privenex.office.evengine.commands.edit;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class PasteCommand extends EvCommand {
    
    private EvInterface evInterface;

    public PasteCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }
    
    @Override
    public CommandResult fire(Bundle arg) {
        // TextUtils.isEmpty covers both a missing key, for which Bundle returns null, and an empty
        // string, so the switch never sees null.
        String action = arg.getString("type");
        if (TextUtils.isEmpty(action))
            return CommandResult.unhandled();
        // Read before the switch even for paste-format, which does not use them; an absent key
        // gives null data and a native value of 0.
        String clipboardData = arg.getString("clipboard_data");
        int clipboardNative = arg.getInt("clipboard_native");

        switch (action) {
        // Text, html and image share first argument 2 and differ only in the second (0, 1, 2); the
        // other edits use first arguments 3, 4 and 6 with second argument 0.
        case "paste-text":
            evInterface.IEditDocument(2, 0, clipboardData, clipboardNative);
            break;
        case "paste-html":
            evInterface.IEditDocument(2, 1, clipboardData, clipboardNative);
            break;
        case "paste-image":
            evInterface.IEditDocument(2, 2, clipboardData, clipboardNative);
            break;
        case "paste-formula":
            evInterface.IEditDocument(6, 0, clipboardData, clipboardNative);
            break;
        case "paste-format":
            evInterface.ISetFormCopyPaste(1, 0);
            break;
        case "paste-value":
            evInterface.IEditDocument(3, 0, clipboardData, clipboardNative);
            break;
        case "paste-sheet-format":
            evInterface.IEditDocument(4, 0, clipboardData, clipboardNative);
            break;
        default:
            return CommandResult.unhandled();
        }        

        return CommandResult.handledResult();
    }    

}
