/*
 * Drives the custom sort. fetch loads the engine's sort keys, applies an optional direction
 * override, and reports the key count, range type and direction. fire turns up to three key
 * entries from the bundle into a SORTING_INFO and starts ISheetSortExtend. mSortByRows carries the
 * direction set in fetch over to fire when fire's bundle names no known direction.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;

import annotation2.NonNull2;

public class SheetSortOptionCommand extends EvCommand {
    private final boolean SHEET_SORT_STANDARD_ADDITION_FEATURE_IS_ON = true;

    private EvInterface e = null;
    /**
     * Holds SORTING_INFO.bColumnSort as last set in fetch, where true means "left-to-right".
     * isColumnSort uses it as its fallback.
     */
    private boolean mSortByRows;

    public SheetSortOptionCommand(EvInterface iface) {
        e = iface;
    }

    private EV.SHEET_SORT_DETAIL_INFO getSortDetailInfo() {
        EV.SHEET_SORT_DETAIL_INFO sortDetailInfo = e.EV().getSortDetailInfo();
        sortDetailInfo.clear();
        return sortDetailInfo;
    }

    /**
     * Maps "left-to-right" to true and "top-to-bottom" to false. Any other text, including the
     * default that fire passes, keeps mSortByRows, which stays false until fetch has run.
     */
    private boolean isColumnSort(@NonNull2 final String direction) {

        boolean shouldSortByColumn = mSortByRows;

        switch (direction) {
            case "left-to-right":
                shouldSortByColumn = true;
                break;
            case "top-to-bottom":
                shouldSortByColumn = false;
                break;
            default:
        }

        return shouldSortByColumn;
    }

    @Override
    public CommandResult fetch(Bundle params) {

        EV.SORTING_INFO sortingInfo = e.EV().getSortingInfo();
        sortingInfo.clear();

        final int sortKeyCount = app.xml.stream.IGetSortKeyInfoCount();
        // The array is sized from IGetSortKeyInfoCount, and every slot points at the same cleared
        // detail object before the engine fills the info.
        sortingInfo.pSortDetailInfoArray = new EV.SHEET_SORT_DETAIL_INFO[sortKeyCount];

        final EV.SHEET_SORT_DETAIL_INFO blankSortDetailInfo = getSortDetailInfo();

        for (int i = 0; i < sortKeyCount; i++) {
            sortingInfo.pSortDetailInfoArray[i] = blankSortDetailInfo;
        }

        app.xml.stream.ISheetGetSortKeyInfoExtend(sortingInfo);

        final String direction = params.getString("sheet-sort-direction");
        // A known direction in the bundle overrides the value the engine returned, and an unknown
        // text keeps the engine's value.
        if (direction != null) {
            if ("left-to-right".equals(direction)) {
                sortingInfo.bColumnSort = true;
            } else if ("top-to-bottom".equals(direction)) {
                sortingInfo.bColumnSort = false;
            }
        }

        mSortByRows = sortingInfo.bColumnSort;

        EV.RANGE range = e.EV().getRange();
        app.xml.stream.IGetSortRange(range, 0);

        // The key count is the range's width when sorting top-to-bottom and its height when
        // sorting left-to-right. Columns 2 to 5 give 5 - 2 + 1 = 4 keys.
        int keyCount = (!mSortByRows ? range.nCol2 - range.nCol1 : range.nRow2 - range.nRow1) + 1;
        String sheetRangeHandle;

        // fire writes the same -1 and -2 handles, depending on whether a sheet filter is running.
        switch (sortingInfo.nHandle) {
            case -1:
                sheetRangeHandle = "auto-filter";
                break;
            case -2:
                sheetRangeHandle = "normal";
                break;
            default:
                sheetRangeHandle = "unknown";
        }

        final Bundle data = new Bundle();
        data.putInt("sheet-sort-key-count", keyCount);
        data.putString("sheet-sort-type", sheetRangeHandle);
        data.putString("sheet-sort-direction", mSortByRows ? "left-to-right" : "top-to-bottom");

        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle params) {

        final String EMPTY_STRING = "";
        final String key1String = params.getString("sheet-sort-key1");
        final String key2String = params.getString("sheet-sort-key2");
        final String key3String = params.getString("sheet-sort-key3");
        // A key is skipped when it is missing or when its text equals the "sheet-sort-string"
        // value. Key texts decide only whether a key is used.
        final String frSpecialString = params.getString("sheet-sort-string", EMPTY_STRING);

        // Each used key is stored as its slot number, negated for descending. Key1 ascending and
        // key3 descending, with key2 skipped, give [1, -3].
        ArrayList<Integer> validSortKeys = new ArrayList<>();

        if ((key1String != null) && !frSpecialString.equals(key1String)) {
            final boolean isLastSortKeyAscending = params.getBoolean("sheet-sort-key1-is-ascending");
            validSortKeys.add(isLastSortKeyAscending ? 1 : -1);
        }

        if ((key2String != null) && !frSpecialString.equals(key2String)) {
            final boolean isLastSortKeyAscending = params.getBoolean("sheet-sort-key2-is-ascending");
            validSortKeys.add(isLastSortKeyAscending ? 2 : -2);
        }

        if ((key3String != null) && !frSpecialString.equals(key3String)) {
            final boolean isLastSortKeyAscending = params.getBoolean("sheet-sort-key3-is-ascending");
            validSortKeys.add(isLastSortKeyAscending ? 3 : -3);
        }

        if (validSortKeys.isEmpty()) {
            return CommandResult.unhandled();
        }

        EV.SORTING_INFO sortingInfo = e.EV().getSortingInfo();
        sortingInfo.clear();

        EV.RANGE selectedRange = e.EV().getRange();
        // Only a zero return from IGetSortRange stops the sort here. Any other value, negative
        // ones included, lets it go on.
        final boolean isSorting = app.xml.stream.IGetSortRange(selectedRange, 0) != 0;

        if (!isSorting) {
            return CommandResult.unhandled();
        }

        final String direction = params.getString("sheet-sort-direction", EMPTY_STRING);
        sortingInfo.bColumnSort = isColumnSort(direction);

        if (app.xml.stream.ISheetFilterIsRunning()) {
            sortingInfo.nHandle = -1;
        } else {
            sortingInfo.nHandle = -2;
        }

        sortingInfo.nKeyCount = validSortKeys.size();
        sortingInfo.pSortDetailInfoArray = new EV.SHEET_SORT_DETAIL_INFO[sortingInfo.nKeyCount];

        // The [1, -3] example yields two details, nIndex 1 ascending and nIndex 3 descending, with
        // nKeyCount 2.
        for (int i = 0; i < sortingInfo.nKeyCount; i++) {
            sortingInfo.pSortDetailInfoArray[i] = getSortDetailInfo();
            // the key number gives the index, its sign the direction
            sortingInfo.pSortDetailInfoArray[i].nIndex = Math.abs(validSortKeys.get(i));
            sortingInfo.pSortDetailInfoArray[i].bAscendingSort = validSortKeys.get(i) > 0;
        }

        app.xml.stream.ISheetSortExtend(sortingInfo);
        return CommandResult.handledResult();
    }
}
