/*
 * Tracks whether finger drawing is on and reports that flag through fetch. fire toggles the flag,
 * picks an engine pen mode from the requested tool type, turns cropping off first if it is active,
 * and forwards the bundle to the document fragment. canUse derives a state from the engine's
 * document type combined with web mode, sheet protection or PDF note capability.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;
import unnamed.FetchTask;

public class UiFingerDrawingCommand extends FetchTask {
    private DocumentFragment f;
    /**
     * Mirrors the last state accepted by fire. It starts off and is only changed there.
     */
    private boolean mIsFingerDrawing = false;

    public UiFingerDrawingCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fetch(Bundle parameter) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("on", this.mIsFingerDrawing);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        int penMode = 1;
        boolean isFingerDrawing = parameter.getBoolean("on");
        String type = parameter.getString("type");
        int docType = parameter.getInt("doc-type");
        // A request for the state already in effect is unhandled, so the fragment is not notified
        // twice.
        if (isFingerDrawing == this.mIsFingerDrawing) {
            return CommandResult.unhandled();
        }
        this.mIsFingerDrawing = isFingerDrawing;
        // The pen mode is set only when turning on and doc-type is not 5. Turning off only updates
        // the flag and notifies the fragment.
        if (this.mIsFingerDrawing && docType != 5) {
            // When turning on, "type" must be present, since a switch on a null String throws. An
            // unrecognised value keeps pen mode 1.
            switch (type) {
                case "ink":
                    penMode = 1;
                    break;
                case "ruler":
                    penMode = 8;
                    break;
                case "highlighter":
                    penMode = 5;
                    break;
            }
            if (EvInterface.getInterface().IGetCroppingMode()) {
                EvInterface.getInterface().ISetCroppingMode(0, 1);
            }
            EvInterface.getInterface().ISetPenMode(penMode, true);
        }
        f.onUiCommandResult(getClass().getName(), parameter);
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult canUse(int officeType, ObjectControlType objectType) {
        int mode = 0;
        // Types 3 and 15 give state 1 in web mode. Types 10 and 19 give 1 when the current sheet
        // is protected, and 12 gives 1 when PDF notes cannot be added. Every other case gives 0.
        switch (EvInterface.getInterface().IGetDocType()) {
            case 3:
            case 15:
                if (EvInterface.getInterface().IsWebMode() == 1) {
                    mode = 1;
                }
                return new CommandResult(false, mode, null);
            case 10:
            case 19:
                EV.SHEET_INFO sheetInfo = EvInterface.getInterface().EV().getSheetInfo();
                // The sheet info object is filled in place for the current sheet index before its
                // protection flag is read.
                EvInterface.getInterface().IGetSheetInfo(sheetInfo, EvInterface.getInterface().IGetCurrentSheetIndex());
                if (sheetInfo.bProtectSheet == 1) {
                    mode = 1;
                }
                return new CommandResult(false, mode, null);
            case 12:
                if (!EvInterface.getInterface().IIsPDFAddnoteAble()) {
                    mode = 1;
                }
                return new CommandResult(false, mode, null);
        }
        return new CommandResult(false, 0, null);
    }
}
