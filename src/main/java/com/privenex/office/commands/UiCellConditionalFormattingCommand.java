/*
 * Shows the conditional-formatting dialog with the command bundle as its arguments. Its
 * "cell_conditional_formatting" fragment result is wrapped whole under the "result" extra and
 * passed to the document fragment's onActivityResult with request code 76 and result code -1.
 */
package com.privenex.office.commands;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.privenex.document.baseframe.DocumentFragment;

import chart.SheetCFDialog;

import unnamed.CommandResult;
import unnamed.FetchTask;

public class UiCellConditionalFormattingCommand extends FetchTask {
    private DocumentFragment f;

    /**
     * Both fetch overrides only delegate to the superclass.
     */
    @Override
    public CommandResult fetch(Bundle parameter) {
        return super.fetch(parameter);
    }

    @Override
    public CommandResult fetch() {
        return super.fetch();
    }

    public UiCellConditionalFormattingCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        SheetCFDialog fragment = new SheetCFDialog();
        fragment.setArguments(parameter);
        FragmentResultListener resultListener = (requestKey, result) -> {
            if (requestKey.equals("cell_conditional_formatting")) {
                Intent data = new Intent();
                data.putExtra("result", result);
                f.onActivityResult(76, -1, data);
            }
        };
        this.f.getParentFragmentManager().setFragmentResultListener("cell_conditional_formatting", this.f, resultListener);
        // Unlike the commands that branch on Utils.isTablet, this one always shows a dialog, on
        // every device.
        fragment.show(this.f.getParentFragmentManager(), "dialog");
        return CommandResult.handledResult();
    }
}
