/*
 * Reports availability for the size-and-rotate command and, when fired, opens MibeTorObjectDialog
 * and relays its answer to the document fragment. canUse checks the slide object lock first, then
 * maps command ids to fixed CommandResult statuses. fire normalizes "object-type", adds
 * "can_rotate" from "contextual-object-type", passes the bundle to the dialog, and listens under
 * "size_rotate" to turn the result into an Intent sent to onActivityResult with request code 27.
 */
package com.privenex.office.commands;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import mibetor.MibeTorObjectDialog;

import unnamed.CommandResult;
import unnamed.ObjectControlType;
import unnamed.FetchTask;

/**
 * 사이즈 및 회전 실행
 */
public class UiObjectMibeTorCommand extends FetchTask {

    private DocumentFragment documentFragment;

    public UiObjectMibeTorCommand(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    @Override
    public CommandResult canUse(int commandId, ObjectControlType object) {
        // Checked before the switch, so while the lock holds every command id gets status 1,
        // including the ids listed below.
        if (EvCommandManager.isSlideObjectLock()) {
            return new CommandResult(false, 1, null);
        }

        // The object argument is never consulted; only the command id picks the status.
        switch (commandId) {
            case 5:
            case 6:
            case 7:
            case 9:
            case 14:
            case 15:
            case 17:
            case 25:
            case 96:
            case 114:
            case 115:
            case 116:
            case 118:
            case 120:
            case 512:
                return new CommandResult(false, 0, null);
            case 4:
            case 8:
            case 13:
            case 16:
            case 27:
            case 117:
            case 119:
                return new CommandResult(false, 2, null);
            case 10:
            case 113:
                // usable only while a multi-selection exists
                if (EvInterface.getInterface().IGetMultiSelectPointInfoEx() != null) {
                    return new CommandResult(false, 0, null);
                }
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fire(Bundle data) {
        // Only 4, 5, 9, 13 and 113 are kept, with 13 folded into 5; anything else, including a
        // missing key read as 0, becomes 0, so an incoming 7 is written back as 0.
        int objectType = 0;
        switch (data.getInt("object-type")) {
            case 4: objectType = 4; break;
            case 5:
            case 13: objectType = 5; break;
            case 9: objectType = 9; break;
            case 113: objectType = 113; break;
        }

        boolean canRotate = EvCommandManager.canRotateObject(data.getInt("contextual-object-type"));
        data.putBoolean("can_rotate", canRotate);
        data.putInt("object-type", objectType);

        String CDKEY = "size_rotate";
        MibeTorObjectDialog objectDialog = new MibeTorObjectDialog();
        objectDialog.setArguments(data);

        // Registered before show so no result is missed; a second fire replaces the listener under
        // the same key instead of adding another.
        documentFragment.getParentFragmentManager().setFragmentResultListener(CDKEY, documentFragment, (requestKey, result) -> {
            if (!requestKey.equals(CDKEY)) return;

            // Keys the dialog left unset read as false or 0.
            Intent intent = new Intent();
            intent.putExtra("resize_set", result.getBoolean("resize_set"));
            intent.putExtra("angle_set", result.getBoolean("angle_set"));
            intent.putExtra("height", result.getInt("height"));
            intent.putExtra("width", result.getInt("width"));
            intent.putExtra("lock-aspect-ratio", result.getBoolean("lock-aspect-ratio"));
            intent.putExtra("type", result.getInt("type"));
            intent.putExtra("angle", result.getInt("angle"));
            documentFragment.onActivityResult(27, Activity.RESULT_OK, intent);
        });
        objectDialog.show(documentFragment.getParentFragmentManager(), "dialog");
        return CommandResult.handledResult();
    }
}
