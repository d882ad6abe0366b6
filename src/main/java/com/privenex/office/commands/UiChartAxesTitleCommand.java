/*
 * Shows the chart axis title dialog with the command bundle as its arguments. It is always shown
 * as a dialog under the tag "dialog", and the command reports itself handled.
 */
package com.privenex.office.commands;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;

import unnamed.CommandResult;
import unnamed.FetchTask;

import app.chart.ChartAxisTitleDialog;

public class UiChartAxesTitleCommand extends FetchTask {
    private DocumentFragment f;

    public UiChartAxesTitleCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        ChartAxisTitleDialog fragment = new ChartAxisTitleDialog();
        fragment.setArguments(parameter);
        fragment.show(this.f.getParentFragmentManager(), "dialog");
        return CommandResult.handledResult();
    }
}
