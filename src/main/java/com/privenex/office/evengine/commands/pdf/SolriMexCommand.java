/*
 * Exports the open PDF to a save path, using the list of integers stored in the bundle under
 * "pdf_split_range". canUse refuses single-page or unsaveable documents. fetch reports the page
 * count under "total-page", and fire checks the path and the list before handing both to
 * IExportPDF.
 */
package com.privenex.office.evengine.commands.pdf;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

import java.util.ArrayList;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SolriMexCommand extends EvCommand {

    private final static String TAG = "SolriMexCommand";

    private final EvInterface evInterface;

    public SolriMexCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int uiType, ObjectControlType type) {
        int totalPagesNumber = evInterface.IGetConfig().nTotalPages;
        // Only a count of exactly 1 is refused here; every other count goes on to the save check
        // and the base class.
        if (totalPagesNumber == 1) {
            return new CommandResult(false, 1, null);
        }

        if (!evInterface.IIsPDFSaveAble()) {
            return new CommandResult(false, 1, null);
        }
        return super.canUse(uiType, type);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        int totalPageNumber = evInterface.IGetConfig().nTotalPages;
        bundle.putInt("total-page", totalPageNumber);
        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Passed as the fourth argument to IExportPDF; the last argument is the literal 2.
        int saveType = 2;

        if (params == null || params.isEmpty()) {
            CMLog.e(TAG, "[SolriMexCommand] params is not valid.");
            return CommandResult.unhandled();
        }

        // The empty default makes a missing path fail the isBlank check below instead of throwing.
        String pathToSave = params.getString("pdf_split_save_path", "");
        ArrayList<Integer> splitRangeList = params.getIntegerArrayList("pdf_split_range");

        CMLog.i(TAG, "[SolriMexCommand] pathToSave : " + pathToSave);
        CMLog.i(TAG, "[SolriMexCommand] splitRange : " + splitRangeList);

        if (pathToSave.isBlank()) {
            CMLog.e(TAG, "[SolriMexCommand] pathToSave is blank.");
            return CommandResult.unhandled();
        }

        // A missing key and an empty list are both rejected before any export.
        if (splitRangeList == null || splitRangeList.isEmpty()) {
            CMLog.e(TAG, "[SolriMexCommand] splitRange is null.");
            return CommandResult.unhandled();
        }

        // Unboxes the list in order, so [1, 3, 4, 6] becomes an int array of length 4, and that
        // length is passed as the count. A null element would throw NullPointerException here.
        int[] exportPdfInfos = splitRangeList
                .stream()
                .mapToInt(value -> value)
                .toArray();

        evInterface.IExportPDF(pathToSave, exportPdfInfos.length, exportPdfInfos, saveType, 2);
        return CommandResult.handledResult();
    }
}
