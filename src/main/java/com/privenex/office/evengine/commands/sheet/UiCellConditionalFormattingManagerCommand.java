/*
 * Opens the conditional formatting rule manager for the sheet and relays its selection back to the
 * document fragment. fire hands the incoming bundle to a new SheetCFRuleManagerDialogFragment as
 * its arguments and passes a callback for the "sheet_cell_rules" request key. It then shows the
 * dialog as a floating dialog on tablets, or through a fragment transaction with
 * android.R.id.content on other devices.
 */
package com.privenex.office.evengine.commands.sheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import chart.SheetCFRuleManagerDialogFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiCellConditionalFormattingManagerCommand extends FetchTask {

    private DocumentFragment fragment;

    public UiCellConditionalFormattingManagerCommand(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CommandResult fire(Bundle bundle) {

        SheetCFRuleManagerDialogFragment cellCFRuleDialog = new SheetCFRuleManagerDialogFragment();
        cellCFRuleDialog.setArguments(bundle);

        fragment.getParentFragmentManager().c("sheet_cell_rules", fragment, (requestKey, result) -> {
            // When the key matches, the "selected_position" value (0 if absent) is wrapped in an
            // Intent and passed to the fragment's onActivityResult with request code 78 and
            // RESULT_OK. The selection is therefore handled on the same path as an activity
            // result.
            if(requestKey.equals("sheet_cell_rules")) {
                int selectedItem = result.getInt("selected_position");
                Intent input = new Intent();
                input.putExtra("selected_position", selectedItem);
                fragment.onActivityResult(78, Activity.RESULT_OK, input);
            }
        });

        if(Utils.isTablet(fragment.getApplicationContext())) {
            cellCFRuleDialog.show(fragment.getParentFragmentManager(), "dialog");

        } else {
            // On non-tablet devices, the dialog is passed with android.R.id.content to a
            // transaction from the parent fragment manager instead of being shown with the
            // "dialog" tag.
            FragmentTransaction ft = fragment.getParentFragmentManager().w();

            // fragment open transition
            ft.O(4097);
            ft.b(android.R.id.content, cellCFRuleDialog).k(null).m();

        }
        return CommandResult.handledResult();
    }
}
