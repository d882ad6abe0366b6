/*
 * Builds a quick-table drop-down: a one-column, sectioned grid of table-style thumbnails, where a
 * tap sends the drop-down's command with the chosen style as an integer type. Style names come
 * from getTableStyle and section entries from getTableSubTitle. Both return null here, so the grid
 * is only built when a subclass supplies them. doLayoutDropDown fills the shared property,
 * thumbnail and section lists and creates the grid. onLocaleChanged clears and refills the same
 * lists and refreshes that grid, and it does nothing until layout has run.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter;
import com.privenex.util.CMLog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CommandClassNames;

public class DdQuickTable extends DdThumbnailListDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {

    private final String LOG_CAT = "DdQuickTable";

    private RibbonGridRecyclerView mGridTableStyle;
    /**
     * Style names in grid order; each entry is also the string handed back to onItemClicked, so it
     * has to parse as an int.
     */
    private ArrayList<String> mTableStylePropertyList = new ArrayList<>();
    private ArrayList<Drawable> mTableStyleResourceList = new ArrayList<>();

    /**
     * Never reassigned; on a locale change it is cleared and refilled in place.
     */
    private final ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<>();

    public static DdQuickTable createInstance(RibbonControlStyle style) {
        return new DdQuickTable(style);
    }

    public DdQuickTable() {
        super();
    }

    public DdQuickTable(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    /**
     * Appends one Section per entry of getTableSubTitle, pairing the entry's position with its
     * value, e.g. {a, b} gives Section(0, a) and Section(1, b); it does not clear first, so a
     * rebuild has to clear mSections beforehand, as onLocaleChanged does.
     */
    public void createSection() {

        int[] sections = getTableSubTitle();
        if(sections == null) {
            CMLog.e(LOG_CAT, "[createSection] tableSubtitle is null.");
            return;
        }

        for (int i = 0; i < sections.length; i++) {
            mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(i, sections[i]));
        }
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox controlBox) {

        String[] tableStyles = getTableStyle();
        // Without style names nothing is added to the box, not even the separator.
        if(tableStyles == null) {
            CMLog.e(LOG_CAT, "[doLayoutDropDown] tableStyle is null.");
            return;
        }

        controlBox.addSeparator(true);


        mTableStylePropertyList.addAll(Arrays.asList(tableStyles));
        // Thumbnails are looked up under "table-quick" for the style names and line up with
        // mTableStylePropertyList by position.
        mTableStyleResourceList = getStyleThumbnailList("table-quick", mTableStylePropertyList);

        if(mTableStylePropertyList == null) {
            CMLog.e(LOG_CAT, "[doLayoutDropDown] mTableStylePropertyList is null.");
            return;
        }

        // Sections have to exist before setSections passes them to the grid.
        createSection();

        mGridTableStyle = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_CUSTOM_SIZE_ICON);
        mGridTableStyle.setItemClickListener(this);
        // One column, so each style fills its own row.
        mGridTableStyle.setRibbonGridRecyclerViewSpanCount(1);
        mGridTableStyle.setGridPropertyList(mTableStylePropertyList);
        mGridTableStyle.setGridResourceList(mTableStyleResourceList);
        mGridTableStyle.setSectionedGridRecyclerView(true);
        mGridTableStyle.setSections(mSections);
        mGridTableStyle.setIconSize(330,160);
        // The grid view is created inside the box's view before the control is registered with the
        // box.
        mGridTableStyle.createRibbonControl(mContext, (ViewGroup) controlBox.getBoxView(),null);
        controlBox.addRibbonControl(mGridTableStyle);
    }

    @Override
    public int initDropDownWidth() { return 360; }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {

        // Bar style when shown in the ribbon bar, panel style otherwise.
        if(mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() { return R.string.ribbon_word_quick_tables; }

    @Override
    public int initIconResource() { return R.drawable.ic_ribbon_ico_tablequick; }

    @Override
    public String initCommand() { return CommandClassNames.quickTableCommandName; }

    /**
     * Returns null here, which makes doLayoutDropDown and onLocaleChanged log and stop.
     */
    public int[] getTableSubTitle() { return null; }

    /**
     * Returns null here; with null, no grid is built and a locale change leaves the lists empty.
     */
    public String[] getTableStyle() { return null; }

    @Override
    public void onPanelControlClick(View view) { pushDropDown(view); }

    @Override
    public void onRibbonControlClick(View view) { pushDropDown(view); }

    @Override
    public void onItemClicked(String property) {

        // The drop-down closes first, then the style goes out as an int under "type"; a
        // non-numeric property makes Integer.parseInt throw NumberFormatException before the
        // command is sent.
        dismissDropDown(mContainerDialogTag);

        Bundle bundle = new Bundle();
        bundle.putInt("type", Integer.parseInt(property));
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void onLocaleChanged() {

        super.onLocaleChanged();

        // The grid only exists after doLayoutDropDown; before that there is nothing to refresh.
        if(mGridTableStyle == null) {
            CMLog.e(LOG_CAT, "[onLocaleChanged] mGridTableStyle is null.");
            return;
        }

        // Emptied first so the rebuild below does not append onto old entries; if getTableStyle
        // then returns null the lists stay empty.
        mSections.clear();
        mTableStylePropertyList.clear();
        mTableStyleResourceList.clear();

        String[] tableStyles = getTableStyle();
        if(tableStyles == null) {
            CMLog.e(LOG_CAT, "[onLocaleChanged] tableStyle is null.");
            return;
        }

        // Same build order as doLayoutDropDown, but the existing grid gets the new lists and a
        // data-changed notice instead of being recreated.
        createSection();
        mTableStylePropertyList.addAll(Arrays.asList(tableStyles));
        mTableStyleResourceList = getStyleThumbnailList("table-quick", mTableStylePropertyList);
        mGridTableStyle.setGridPropertyList(mTableStylePropertyList);
        mGridTableStyle.setGridResourceList(mTableStyleResourceList);
        mGridTableStyle.notifyGridListDataSetChanged();
    }
}
