/*
 * Opens a MibeTorObjectDialog for the selected object and relays its size_rotate result back into
 * the DocumentFragment. canUse checks the slide lock and the command id, and writes mCanRotate.
 * fire passes that flag on, normalises the object type, registers the result listener and then
 * shows the dialog.
 */
package com.privenex.office.commands;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvCommandManager;

import mibetor.MibeTorObjectDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;
import unnamed.ObjectControlType;

public class UiVideoSizeCommand extends FetchTask {

    private DocumentFragment fragment;
    /**
     * Written by canUse for command ids 16 and 129, and copied by fire into the dialog arguments
     * as can_rotate.
     */
    private boolean mCanRotate = false;

    public UiVideoSizeCommand(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CommandResult canUse(final int commandId, final ObjectControlType objectControlType) {

        if ( EvCommandManager.isSlideObjectLock() )
            return new CommandResult(false, 1, null);

        switch (commandId) {
            case 16:
            case 129:
                mCanRotate = false;
                break;
            default:

                return new CommandResult(false, 1, null);
        }

        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(final Bundle bundle) {

        final int objectType = bundle.getInt("object-type");
        int mibetorObjectType = 0;

        // Types 5 and 13 both become 5, the other listed types pass through, and anything unlisted
        // becomes 0: 13 → 5, 7 → 0.
        switch(objectType) {
            case 4:
                mibetorObjectType = 4;
                break;
            case 5:
            case 13:
                mibetorObjectType = 5;
                break;
            case 9:
                mibetorObjectType = 9;
                break;
            case 113:
                mibetorObjectType = 113;
                break;
        }

        MibeTorObjectDialog mibeTorDialog = new MibeTorObjectDialog();
        // These puts overwrite keys in the caller's own bundle.
        bundle.putBoolean("can_rotate", mCanRotate);
        bundle.putInt("object-type", mibetorObjectType);
        mibeTorDialog.setArguments(bundle);
        // Registered before show() so the result can reach it, with the fragment as lifecycle
        // owner. A later registration for size_rotate replaces this one, and keys missing from the
        // result read as false or 0.
        fragment.getParentFragmentManager().setFragmentResultListener("size_rotate", fragment, (key, data) -> {
            if (key.equals("size_rotate")) {
                final Intent intent = new Intent();

                intent.putExtra("resize_set", data.getBoolean("resize_set"));
                intent.putExtra("angle_set", data.getBoolean("angle_set"));
                intent.putExtra("height", data.getInt("height"));
                intent.putExtra("width", data.getInt("width"));
                intent.putExtra("lock-aspect-ratio", data.getBoolean("lock-aspect-ratio"));
                intent.putExtra("type", data.getInt("type"));
                intent.putExtra("angle", data.getInt("angle"));

                // Request code 27 routes the repacked values through the fragment's
                // activity-result path.
                fragment.onActivityResult(27, Activity.RESULT_OK, intent);
            }
        });
        mibeTorDialog.show(fragment.getParentFragmentManager(), "dialog");

        return CommandResult.handledResult();

    }
}
