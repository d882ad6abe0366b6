/*
 * Opens the sheet thread comment dialog and picks its canUse result from flag 260, read through
 * EvInterface. fire shows the dialog: floating on tablets, otherwise through a FragmentTransaction
 * on android.R.id.content. Unlike the header/footer and table commands, it registers no result
 * listener.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.memo.SheetThreadCommentDialogFragment;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

import unnamed.CommandResult;
import unnamed.FetchTask;
import unnamed.ObjectControlType;

public class UiSheetThreadCommentCommand extends FetchTask {

    private DocumentFragment f;

    public UiSheetThreadCommentCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult canUse(int activeMode, ObjectControlType type) {
        // Any positive flag value yields code 0, and zero or a negative value yields 1. For
        // example, 3 gives 0 and 0 gives 1. activeMode and type are not consulted.
        int lockState = EvInterface.getInterface().IBrGetFlag(260);
        if(0 < lockState) {
            return new CommandResult(false, 0, null);
        }
        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fire(Bundle param) {
        SheetThreadCommentDialogFragment d = new SheetThreadCommentDialogFragment();
        d.setArguments(param);
        boolean isTablet = Utils.isTablet(f.getApplicationContext());
        if(isTablet) {
            d.show(f.getParentFragmentManager(), "dialog");
        }
        else {
            FragmentTransaction ft = f.getParentFragmentManager().w();
            ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.b(android.R.id.content, d).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
