/*
 * Opens the slide memo dialog with the caller's bundle as its arguments. On tablets it is shown
 * floating with the tag "dialog". Otherwise it goes through a FragmentTransaction on the parent
 * fragment manager into android.R.id.content. No result listener is set, so nothing comes back
 * through this command.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.memo.SlideMemoDialogFragment;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSlideMemoCommand extends FetchTask {

    private DocumentFragment f;

    public UiSlideMemoCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        SlideMemoDialogFragment m = new SlideMemoDialogFragment();
        m.setArguments(param);
        boolean isTablet = Utils.isTablet(f.getApplicationContext());
        if(isTablet) {
            m.show(f.getParentFragmentManager(), "dialog");
        }
        else {
            FragmentTransaction ft = f.getParentFragmentManager().w();
            ft.O(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.b(android.R.id.content, m).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
