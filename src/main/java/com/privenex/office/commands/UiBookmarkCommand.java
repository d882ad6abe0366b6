/*
 * Opens the bookmark dialog, shown as a dialog on tablets and otherwise through a fragment
 * transaction targeting android.R.id.content. Its "bookmark" fragment result is turned back into
 * an Intent and handed to the document fragment's onActivityResult with request code 8 and result
 * code -1. canUse reports a command state from the selected object type and, for one office type,
 * from the editor caret.
 */
package com.privenex.office.commands;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

import pub.WordBookmarkDialogFragment;

import unnamed.CommandResult;
import unnamed.ObjectControlType;
import unnamed.FetchTask;

public class UiBookmarkCommand extends FetchTask {
    private DocumentFragment f;

    public UiBookmarkCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        WordBookmarkDialogFragment fragment = new WordBookmarkDialogFragment();
        fragment.setArguments(parameter);
        // The listener copies the mode and name into Intent extras so the fragment's
        // onActivityResult handling receives the dialog's values; a missing mode reads as 0.
        FragmentResultListener resultListener = (requestKey, result) -> {
            if (requestKey.equals("bookmark")) {
                Intent data = new Intent();
                data.putExtra("bookmark_mode", result.getInt("bookmark_mode"));
                data.putExtra("bookmark_name", result.getString("bookmark_name"));
                f.onActivityResult(8, -1, data);
            }
        };
        // The listener is registered before the dialog is shown, so it is in place when the result
        // arrives, and passing the fragment as lifecycle owner ties it to that fragment.
        f.getParentFragmentManager().setFragmentResultListener("bookmark", f, resultListener);
        if (Utils.isTablet(f.getApplicationContext())) {
            fragment.show(f.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction transaction = f.getParentFragmentManager().w();
            transaction.O(4097);
            transaction.b(android.R.id.content, fragment).k(null).m();
        }
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult canUse(int officeType, ObjectControlType objectType) {
        // The switch runs on the enum ordinal. Ordinal 0 gives state 1 only for office type 0 when
        // the caret info has bCaret and nFrameType both 0 and the fragment is not in view mode;
        // otherwise it gives 0. Ordinals 33 to 35 always give 1, and any other ordinal gives 2.
        switch (objectType.ordinal()) {
            case 0:
                if (officeType == 0) {
                    EV.CARET_INFO info = EvInterface.getInterface().IGetCaretInfo_Editor();
                    // A null caret info falls through to state 0.
                    if (info != null && info.bCaret == 0 && info.nFrameType == 0 && !f.isViewMode()) {
                        return new CommandResult(false, 1, null);
                    }
                }
                return new CommandResult(false, 0, null);
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 2, null);
        }
    }
}
