/*
 * Opens the chart data dialog, shown as a dialog on tablets and otherwise through a fragment
 * transaction targeting android.R.id.content. Its "chart_data" fragment result becomes an Intent
 * for the document fragment's onActivityResult with request code 24 and result code -1.
 */
package com.privenex.office.commands;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.util.Utils;

import unnamed.CommandResult;
import unnamed.FetchTask;

import app.chart.ChartDataDialog;

public class UiChartEditDataCommand extends FetchTask {
    private DocumentFragment f;

    public UiChartEditDataCommand(DocumentFragment fragment) {
        this.f = fragment;
    }

    @Override
    public CommandResult fire(Bundle parameter) {
        ChartDataDialog fragment = new ChartDataDialog();
        fragment.setArguments(parameter);
        FragmentResultListener resultListener = (requestKey, result) -> {
            if (requestKey.equals("chart_data")) {
                Intent data = new Intent();
                // The edit flag gets its own extra, and the whole result bundle is also attached
                // under "chart-data", so the receiver can read either one. A missing flag reads as
                // false.
                data.putExtra("chart_data_edit", result.getBoolean("chart_data_edit"));
                data.putExtra("chart-data", result);
                f.onActivityResult(24, -1, data);
            }
        };
        this.f.getParentFragmentManager().setFragmentResultListener("chart_data", this.f, resultListener);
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
