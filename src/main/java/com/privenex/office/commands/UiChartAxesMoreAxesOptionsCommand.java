/*
 * Opens the dialog for further chart axis options, with the incoming bundle as its arguments.
 * Tablets get a shown dialog; other devices get a fragment transaction targeting
 * android.R.id.content. No result listener is registered, so nothing comes back through this
 * command.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import unnamed.CommandResult;
import unnamed.FetchTask;

import app.chart.ChartOtherAxisOptionDialogFragment;

public class UiChartAxesMoreAxesOptionsCommand extends FetchTask {
    private DocumentFragment f;

    public UiChartAxesMoreAxesOptionsCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        ChartOtherAxisOptionDialogFragment fragment = new ChartOtherAxisOptionDialogFragment();
        fragment.setArguments(parameter);
        if (Utils.isTablet(this.f.getApplicationContext())) {
            fragment.show(this.f.getParentFragmentManager(), "dialog");
        } else {
            FragmentTransaction transaction = this.f.getParentFragmentManager().w();
            transaction.O(4097);
            transaction.b(android.R.id.content, fragment).k(null).m();
        }
        return CommandResult.handledResult();
    }
}
