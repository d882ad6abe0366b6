/*
 * Reuses the DdChart drop-down to change a chart's type, with its own icon, label and command. It
 * also opens from the quick access toolbar, preselects the current type in the grid list and sends
 * the picked type string back through onCommand.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;

import unnamed.CommandClassNames;

public class DdChartReplace extends DdChart {

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_chart_change;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_chart_replace;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.chartReplaceCommandName;
    }


    @Override
    public void onQATControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void updateDropDownState() {
        //1. get current State
        BaseBundle data = mListener.getProperties(mCommand);
        if (data == null) {
            return;
        }
        String type = data.getString("type");
        // A missing type leaves the grid's selection as it was.
        if (type == null) {
            return;
        }
        mGridChartList.setSelectedItem(type);
        // The selection is set first and the grid is then notified, so it redraws with the new
        // highlight.
        mGridChartList.notifyGridListDataSetChanged();
    }

    @Override
    public void onItemClicked(String data) {
        // The drop-down is closed before the command is sent.
        dismissDropDown(initDropDownTag());

        Bundle extra = new Bundle();
        extra.putString("type", data);
        mListener.onCommand(mCommand, extra);
    }

}
