/*
 * Opens the table cell split dialog and turns its row and column answer into an onActivityResult
 * call with request code 25. canUse picks its code from a fixed set of active modes. fire shows
 * the dialog floating on every device and then registers the "table_cell_split" listener.
 */
package com.privenex.office.commands;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.privenex.document.baseframe.DocumentFragment;

import table.TableCellSplitDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;
import unnamed.ObjectControlType;

public class UiTableCellSplitCommand extends FetchTask {

    private final DocumentFragment f;

    public UiTableCellSplitCommand(DocumentFragment f) {
        this.f = f;
    }

    @Override
    public CommandResult canUse(int activeMode, ObjectControlType type) {
        // Modes 1, 2, 4, 27, 131 and 135 give code 2, and any other mode gives 1. For example, 3
        // gives 1 and 131 gives 2.
        if(1   != activeMode &&
           2   != activeMode &&
           4   != activeMode &&
           27  != activeMode &&
           131 != activeMode &&
           135 != activeMode) {
            return new CommandResult(false, 1, null);
        }
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fire(Bundle param) {
        TableCellSplitDialog d = new TableCellSplitDialog();
        d.setArguments(param);
        d.show(f.getParentFragmentManager(), "dialog");
        // listener
        FragmentResultListener l = (requestKey, b) -> {
            if(requestKey.equals("table_cell_split")) {
                Intent i = new Intent();
                // Row and column are read and passed on as strings, and are null if the dialog
                // left them unset.
                i.putExtra("row", b.getString("row"));
                i.putExtra("column", b.getString("column"));
                f.onActivityResult(25, -1, i);
            }
        };
        f.getParentFragmentManager().setFragmentResultListener("table_cell_split", f, l);
        return CommandResult.handledResult();
    }
}
