/*
 * Specializes the table style dropdown with a fixed list of 24 style ids and a state refresh that
 * watches eight boolean table-attribute flags. The first refresh that finds attribute properties
 * caches the flags and sets mInitTableStyleOption. Later refreshes compare the current flags with
 * that cache, and if any differ they rebuild the thumbnail list and reload the 4-column grid. Each
 * refresh with attribute properties then selects the grid item whose id is the command's integer
 * "type" written as a string.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;

import java.util.Arrays;

import unnamed.CommandClassNames;

public class DdHwpTableStyle extends DdTableStyle {

    /**
     * Eight attribute flags cached on the first refresh; they are compared, not re-read, on later
     * calls.
     */
    private boolean mTableStyleOptionBorder           = false;
    private boolean mTableStyleOptionGrayScale        = false;
    private boolean mTableStyleOptionFirstCell        = false;
    private boolean mTableStyleOptionFontParagraphStyle = false;
    private boolean mTableStyleOptionTitleLine        = false;
    private boolean mTableStyleOptionLastCell         = false;
    private boolean mTableStyleOptionCellBackground   = false;
    private boolean mTableStyleOptionLastLine         = false;

    /**
     * 24 style ids shown as six rows in the 4-column grid; they double as the grid property values
     * matched by setSelectedItem.
     */
    private final String[] TABLE_STYLE = {
        "1000" ,"1001" , "1002", "1003",
        "1004", "1005", "1006", "1007",
        "1011", "1012", "1013", "1014",
        "1025", "1026", "1027", "1028",
        "1032", "1033", "1034", "1035",
        "1046", "1047", "1048", "1049"
    };

    @Override
    public String[] getTableStyle() {
        return TABLE_STYLE;
    }

    @Override
    public void updateDropDownState() {
        BaseBundle properties = mListener.getProperties(CommandClassNames.hwpTableAttributeCommandName);
        if( properties != null ) {
            // The first refresh only caches the flags and does not rebuild the grid.
            if(!mInitTableStyleOption) {
                mTableStyleOptionBorder = properties.getBoolean("table-border", false);
                mTableStyleOptionGrayScale = properties.getBoolean("table-grayscale", false);
                mTableStyleOptionFirstCell = properties.getBoolean("table-first-cell", false);
                mTableStyleOptionFontParagraphStyle = properties.getBoolean("table-font-paragraph-style", false);
                mTableStyleOptionTitleLine = properties.getBoolean("table-title-line", false);
                mTableStyleOptionLastCell = properties.getBoolean("table-last-cell", false);
                mTableStyleOptionCellBackground = properties.getBoolean("table-cell-background", false);
                mTableStyleOptionLastLine = properties.getBoolean("table-last-line", false);

                mInitTableStyleOption = true;
            } else {
                // getBoolean without a default returns false for a missing key, the same default
                // the cache used on the first read.
                if((mTableStyleOptionBorder != properties.getBoolean("table-border")) ||
                   (mTableStyleOptionGrayScale != properties.getBoolean("table-grayscale")) ||
                   (mTableStyleOptionFirstCell != properties.getBoolean("table-first-cell")) ||
                   (mTableStyleOptionFontParagraphStyle != properties.getBoolean("table-font-paragraph-style")) ||
                   (mTableStyleOptionTitleLine != properties.getBoolean("table-title-line")) ||
                   (mTableStyleOptionLastCell != properties.getBoolean("table-last-cell")) ||
                   (mTableStyleOptionCellBackground != properties.getBoolean("table-cell-background")) ||
                   (mTableStyleOptionLastLine != properties.getBoolean("table-last-line"))) {

                    // The property list is refilled from getTableStyle, and the resource list is
                    // then replaced by the newly built thumbnails.
                    mTableStyleResourceList.clear();
                    mTableStylePropertyList.clear();
                    mTableStylePropertyList.addAll(Arrays.asList(getTableStyle()));

                    mTableStyleResourceList = getStyleThumbnailList("table", mTableStylePropertyList);

                    // Four columns, matching the four-per-row layout of TABLE_STYLE.
                    mGridTableStyle.setRibbonGridRecyclerViewSpanCount(4);
                    mGridTableStyle.setGridResourceList(mTableStyleResourceList);
                    mGridTableStyle.setGridPropertyList(mTableStylePropertyList);
                    mGridTableStyle.notifyGridListDataSetChanged();
                }
            }

            properties = mListener.getProperties(mCommand);
            if( properties != null ) {
                // Converts the int type to text so it matches the string ids; for example 1005
                // becomes "1005", and a missing key yields "0".
                String listValue = Integer.toString(properties.getInt("type"));
                mGridTableStyle.setSelectedItem(listValue);
                mGridTableStyle.notifyGridListDataSetChanged();
            }
        }
    }

}
