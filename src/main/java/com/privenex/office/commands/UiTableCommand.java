/*
 * Offers the insert table dialog and relays its answer to onActivityResult with request code 5.
 * fetch reports ICanTextToTable from EvInterface under "text_to_table" and queries it anew on each
 * call. fire passes the caller's bundle to the dialog as arguments. It registers the
 * "insert_table" listener before showing the dialog: floating on tablets, otherwise through a
 * FragmentTransaction on android.R.id.content.
 */
package com.privenex.office.commands;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

import table.InsertTableDialogFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiTableCommand extends FetchTask {

    private DocumentFragment f;

    public UiTableCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult fetch(Bundle param) {
        Bundle b = new Bundle();
        b.putBoolean("text_to_table", EvInterface.getInterface().ICanTextToTable());
        return new CommandResult(true, 0, b);
    }

    @Override
    public CommandResult fire(Bundle param) {
        InsertTableDialogFragment d = new InsertTableDialogFragment();
        d.setArguments(param);
        FragmentResultListener l = (requestKey, b) -> {
            if(requestKey.equals("insert_table")) {
                Intent i = new Intent();
                // Unset keys come through as 0 for row and column and as false for replace.
                i.putExtra("row", b.getInt("row"));
                i.putExtra("column", b.getInt("column"));
                i.putExtra("replace", b.getBoolean("replace"));
                f.onActivityResult(5, -1, i);
            }
        };
        // A later fire replaces this listener for the same key instead of adding a second one.
        f.getParentFragmentManager().setFragmentResultListener("insert_table", f, l);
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
