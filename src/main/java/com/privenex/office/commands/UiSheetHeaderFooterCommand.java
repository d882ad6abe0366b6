/*
 * Shows the sheet header/footer dialog and routes its result back to the DocumentFragment given to
 * the constructor. fire first registers a listener for the "sheet_header_footer" key and then
 * shows the dialog: floating on tablets, otherwise through a FragmentTransaction on
 * android.R.id.content.
 */
package com.privenex.office.commands;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import dialogs.SheetHeaderFooterDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiSheetHeaderFooterCommand extends FetchTask {

    private final DocumentFragment f;

    public UiSheetHeaderFooterCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fire(Bundle param) {
        SheetHeaderFooterDialog d = new SheetHeaderFooterDialog();
        d.setArguments(param);
        FragmentResultListener l = (requestKey, bundle) -> {
            if(requestKey.equals("sheet_header_footer")) {
                Intent i = new Intent();
                // Every entry of the dialog's result bundle is copied into the Intent, which is
                // then delivered with request code 80.
                i.putExtras(bundle);
                f.onActivityResult(80, -1, i);
            }
        };
        // A later fire replaces this listener for the same key instead of adding a second one.
        f.getParentFragmentManager().setFragmentResultListener("sheet_header_footer", f, l);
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
