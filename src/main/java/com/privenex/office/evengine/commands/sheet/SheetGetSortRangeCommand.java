/*
 * Builds the list of sort-key labels for the current sort range. fetch takes the label words and
 * the sort direction from params. getKeyData then reads the range through IGetSortRange and names
 * each column by letters or each row by number. The list is returned with its key count, and
 * labels and direction persist in fields, so a later fetch reuses them when params omit them.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

import unnamed.CommandResult;

public class SheetGetSortRangeCommand extends EvCommand {
    private EvInterface e;

    public SheetGetSortRangeCommand(EvInterface pEvInterface) {
        super();
        this.e = pEvInterface;
    }

    /**
     * false selects column keys and true selects row keys; the field keeps its last value when a
     * fetch gives an unrecognised direction.
     */
    private boolean misSortByRows = false;
    private ArrayList<String> m_oStrList;

    private String mNone; // None
    private String mColumn;
    private String mRow;
    private int mCount;

    /**
     * Column indexes are zero-based: 0 gives "A" and 1 gives "B". 26 gives "AA": the first pass
     * gives 65+0 'A', then 1 with the 64 offset gives 'A'. 52 gives "BA".
     */
    private String getColumnString(int iColumn) {
        String strColumn = mColumn + " ";
        String strTemp = "";

        if (iColumn == 0) {
            strTemp = "A";
        } else {
            int i = 0;
            while (iColumn > 0) {
                char cAlpha;
                if (i > 0) {
                    cAlpha = (char) (64 + (iColumn % 26));
                } else {
                    cAlpha = (char) (65 + (iColumn % 26));
                }
                strTemp = cAlpha + strTemp;
                iColumn = iColumn / 26;
                i++;
            }
        }

        strColumn = strColumn + strTemp;
        return strColumn;
    }

    private ArrayList<String> getKeyData(boolean bRow) {
        ArrayList<String> oKeyList = new ArrayList<String>();

        String strData = "";
        EV.RANGE range = e.EV().getRange();
        this.e.IGetSortRange(range, 0);

        /* bRow가 TRUE이면 행모드 */
        int i, j;
        // Columns keep their indexes for lettering, while rows are shifted by one, so range rows 0
        // to 2 show as 1, 2 and 3 after mRow.
        if (bRow == false) {
            mCount = range.nCol2 - range.nCol1 + 1;
            i = range.nCol1;
            j = range.nCol2;
        } else {
            mCount = range.nRow2 - range.nRow1 + 1;
            i = range.nRow1 + 1;
            j = range.nRow2 + 1;
        }

        // The list always begins with the mNone entry, so it holds mCount + 1 labels, or only that
        // entry when mCount is zero or negative.
        if (mCount > 0) {
            oKeyList.clear();
            oKeyList.add(mNone);

            for (; i <= j; ++i) {
                if (bRow == false) {
                    strData = getColumnString(i);
                } else {
                    strData = mRow + " " + i;
                }
                oKeyList.add(strData);
            }
        } else {
            oKeyList.add(mNone);
        }
        return oKeyList;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        if (m_oStrList != null) {
            m_oStrList.clear();
        }

        ArrayList<String> strings = params.getStringArrayList("sheet-sort-string");
        // Labels change only when exactly three strings arrive. Until then they stay null, and
        // string concatenation renders them as "null".
        if (strings != null && strings.size() == 3) {
            mNone = strings.get(0); // None
            mColumn = strings.get(1);; // Column
            mRow = strings.get(2); // Row
        }

        String direction = params.getString("sheet-sort-direction", "top-to-bottom");
        if ("top-to-bottom".equals(direction) == true) {
            misSortByRows = false;// 세로 정렬
        } else if ("left-to-right".equals(direction) == true) {
            misSortByRows = true;// 가로 정렬
        }

        m_oStrList = getKeyData(misSortByRows);

        Bundle resultBundle = new Bundle();
        resultBundle.putStringArrayList("sheet-sort-range", m_oStrList);
        // mCount is the raw range size and may be zero or negative while the list still holds one
        // entry.
        resultBundle.putInt("sheet-sort-key-count", mCount);

        return new CommandResult(true, 0, resultBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        return CommandResult.handledResult();
    }
}
