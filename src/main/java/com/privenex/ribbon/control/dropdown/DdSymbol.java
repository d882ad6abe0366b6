/*
 * Shows a sectioned six-column grid of symbols in a ribbon drop-down, sends the picked symbol's
 * numeric id as a command and keeps a short most-recent-first list. createSymbolList fills two
 * parallel lists, one of id strings from fixed tables and one of drawables from array resources,
 * and records where each of the five sections starts. doLayoutDropDown hands those lists, the
 * sections and the recent lists to the grid. A click dismisses the drop-down, sends the id and
 * moves that symbol to the front of the recent lists. When the UI mode changes, all drawables are
 * reloaded and the recent drawables are looked up again by id, so the recent order is kept.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter;

import java.util.ArrayList;

import androidx.appcompat.content.res.AppCompatResources;

import annotations.Contract;
import annotations.NonNull;
import annotations.Nullable;

import unnamed.CommandClassNames;

public class DdSymbol extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {

    /**
     * Declaration order is the section order, and ordinal() indexes mSymbolSubtitleResourceId, so
     * the enum and that array must list their entries in the same order.
     */
    public enum SYMBOL_TYPE {
        MARK, CURRENCY, SHAPE, NUMBER, ETC
    }
    /**
     * Holds one subtitle string resource per SYMBOL_TYPE, in enum declaration order.
     */
    private final int[] mSymbolSubtitleResourceId = {R.string.ribbon_word_symbol_mark, R.string.ribbon_cell_display_format_currency, R.string.ribbon_category_tab_contextual_shape, R.string.ribbon_numbering, R.string.ribbon_etc};

    private RibbonGridRecyclerView mGrvSymbolList;

    /**
     * The id string at index i is shown with the drawable at index i. addRecentList and
     * onUiModeChanged find a drawable through the index of its id in this list.
     */
    private final ArrayList<String> mSymbolPropertyList = new ArrayList<>();
    private final ArrayList<Drawable> mSymbolResourceList = new ArrayList<>();

    private final ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<>();
    /**
     * Running start index of the next section in the flat lists. It is reset to 0 before every
     * rebuild so sections do not shift.
     */
    private int mFirstPosition = 0;

    /**
     * Recent symbols, newest first, parallel in the same way as the main lists. addRecentList
     * keeps them at six entries or fewer.
     */
    private final ArrayList<String> mRecentSymbolPropertyList = new ArrayList<>();
    private final ArrayList<Drawable> mRecentSymbolResourceList = new ArrayList<>();

    public DdSymbol(){
        super();
    }

    public DdSymbol(final RibbonControlStyle style){
        super(style);
    }

    @Override
    public String initCommand(){
        return CommandClassNames.SymbolCommandName;
    }

    @Override
    public int initDropDownWidth(){
        return 360;
    }

    @Override
    public int initIconResource(){
        return R.drawable.ribbon_big_ico_symbol;
    }

    @Override
    public int initTextResource(){
        return R.string.ribbon_symbol;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle(){
        if( mIsRibbonBar)
            return RibbonControlStyle.BAR;
        return RibbonControlStyle.PANEL;
    }

    @NonNull
    @Contract("_ -> new")
    public static DdSymbol createInstance(final RibbonControlStyle style){
        return new DdSymbol(style);
    }

    @Override
    public void doLayoutDropDown(@NonNull final RibbonPanelBox ppIn){
        // The lists are filled first, because they are handed to the grid in the steps below.
        createSymbolList();

        mGrvSymbolList = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mGrvSymbolList.setItemClickListener(this);

        // Six columns per row. Section headers come from mSections, and the recent list gets its
        // own subtitle.
        mGrvSymbolList.setRibbonGridRecyclerViewSpanCount(6);
        mGrvSymbolList.setGridPropertyList(mSymbolPropertyList);
        mGrvSymbolList.setGridResourceList(mSymbolResourceList);

        mGrvSymbolList.setRecentGridPropertyList(mRecentSymbolPropertyList);
        mGrvSymbolList.setRecentGridResourceList(mRecentSymbolResourceList);
        mGrvSymbolList.setRecentListSubtitle(R.string.ribbon_symbol_recent_used);

        mGrvSymbolList.setSectionedGridRecyclerView(true);
        mGrvSymbolList.setSections(mSections);

        // The grid control is created only after all its lists and sections are set.
        mGrvSymbolList.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mGrvSymbolList);
    }

    private void createSymbolList(){
        createSection(SYMBOL_TYPE.MARK, R.array.symbol_mark);
        createSection(SYMBOL_TYPE.CURRENCY, R.array.symbol_currency);
        createSection(SYMBOL_TYPE.SHAPE, R.array.symbol_shape);
        createSection(SYMBOL_TYPE.NUMBER, R.array.symbol_number);
        createSection(SYMBOL_TYPE.ETC, R.array.symbol_etc);
    }

    private void createSection(final SYMBOL_TYPE symbolType, final int resourceId){
        // Id strings and drawables are appended to the same flat lists for every section, one
        // section after another in createSymbolList order.
        ArrayList<String> symbolPropertyList = initializeSymbolProperties(symbolType);
        mSymbolPropertyList.addAll(symbolPropertyList);

        ArrayList<Drawable> symbolResourceList = initializeSymbolResources(symbolType, resourceId);
        mSymbolResourceList.addAll(symbolResourceList);

        // A section starts at the count of ids appended before it. MARK adds 6 ids and starts at
        // 0, CURRENCY starts at 6, SHAPE (18 ids) at 12, NUMBER (22 ids) at 30 and ETC at 52. The
        // count comes from the id list, not the drawable list.
        mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(mFirstPosition,mSymbolSubtitleResourceId[symbolType.ordinal()]));
        mFirstPosition = mFirstPosition + symbolPropertyList.size();
    }

    @Nullable
    @Contract(pure = true)
    private int[] initializeSymbolId(@NonNull final SYMBOL_TYPE symbolType){
        // Returns a fixed id table for each type. Every SYMBOL_TYPE value has a case, so the
        // initial null is not returned for these five values.
        int[] symbolIdList = null;
        switch (symbolType){
            case MARK:
                symbolIdList = new int[]{
                        0x300E, 0x300F, 0x2122, 0x318D, 0x203B, 0x00A7
                };
                break;
            case CURRENCY:
                symbolIdList = new int[]{
                        0x00A3, 0x20AC, 0x00A5, 0x20A3, 0x20AF, 0x20B0
                };
                break;
            case SHAPE:
                symbolIdList = new int[]{
                        0x2606, 0x2605, 0x25CB, 0x25CF, 0x25A1, 0x25A0,
                        0x25B2, 0x25B3, 0x25C0, 0x25C1, 0x25B6, 0x25B7,
                        0x25BC, 0x25BD, 0x25C6, 0x25C7, 0x25C8, 0x260E
                };
                break;
            case NUMBER:
                symbolIdList = new int[]{
                        0x2460, 0x2461, 0x2462, 0x2463, 0x2464, 0x2465,
                        0x2466, 0x2467, 0x2468, 0x2469, 0x246A, 0x246B,
                        0x2160, 0x2161, 0x2162, 0x2163, 0x2164, 0x2165,
                        0x2166, 0x2167, 0x2168, 0x2169
                };
                break;
            case ETC:
                symbolIdList = new int[]{
                        0x2190, 0x2191, 0x2192, 0x2193, 0x261C, 0x261E,
                        0x00BA, 0x2126, 0x221E, 0x03B1, 0x03B2, 0x03B3,
                        0x2234, 0x2235, 0x2260, 0x221A, 0x2640, 0x2642
                };
                break;
        }
        return symbolIdList;
    }

    @NonNull
    private ArrayList<String> initializeSymbolProperties(final SYMBOL_TYPE symbolType){
        ArrayList<String> symbolPropertyList = new ArrayList<>();
        int[] symbolIdList = initializeSymbolId(symbolType);

        for (int symbolId : symbolIdList) {
            // Each id becomes a decimal string, for example 0x10 becomes "16". onItemClicked turns
            // the string back into an int with Integer.parseInt.
            symbolPropertyList.add(Integer.toString(symbolId));
        }

        return symbolPropertyList;
    }

    @NonNull
    private ArrayList<Drawable> initializeSymbolResources(@NonNull final SYMBOL_TYPE symbolType, final int resourceId){
        ArrayList<Drawable> symbolResourceList = new ArrayList<>();
        Resources resources = mContext.getResources();
        // Drawables are resolved against the context's current theme, which is why onUiModeChanged
        // rebuilds them. The TypedArray is recycled once read, and entries without a positive
        // resource id are skipped.
        TypedArray icons = resources.obtainTypedArray(resourceId);
        for (int i = 0; i < icons.length(); i++) {
            int id = icons.getResourceId(i, -1);
            if(id > 0)
                symbolResourceList.add(AppCompatResources.getDrawable(resources, id, mContext.getTheme()));
        }
        icons.recycle();
        return symbolResourceList;
    }

    @Override
    public void onPanelControlClick(final View v) {
        createDropDown(v);
    }

    @Override
    public void onRibbonControlClick(final View v) {
        createDropDown(v);
    }

    @Override
    public void updateDropDownState(){
        mGrvSymbolList.setRecentGridPropertyList(mRecentSymbolPropertyList);
        mGrvSymbolList.setRecentGridResourceList(mRecentSymbolResourceList);

        mGrvSymbolList.notifyGridListDataSetChanged();
    }

    private void addRecentList(final String property){
        // An existing equal id (compared ignoring case) is removed from both lists so it appears
        // only once. The loop breaks right after the removal, so iteration never continues over
        // the changed list.
        for(String recentProperty : mRecentSymbolPropertyList){
            if(recentProperty.equalsIgnoreCase(property)){
                mRecentSymbolResourceList.remove(mRecentSymbolPropertyList.indexOf(recentProperty));
                mRecentSymbolPropertyList.remove(recentProperty);
                break;
            }
        }

        // The new entry's drawable is taken from the main lists by the id's index, and the entry
        // goes in at index 0. For example, six recent entries plus a new id make seven, and the
        // oldest entry at the end is dropped.
        mRecentSymbolResourceList.add(0, mSymbolResourceList.get(mSymbolPropertyList.indexOf(property)));
        mRecentSymbolPropertyList.add(0, property);

        if(mRecentSymbolPropertyList.size() > 6 && mRecentSymbolResourceList.size() > 6){
            mRecentSymbolResourceList.remove(mRecentSymbolResourceList.size()-1);
            mRecentSymbolPropertyList.remove(mRecentSymbolPropertyList.size()-1);
        }
    }

    @Override
    public void onItemClicked(final String property) {
        // Dismisses the drop-down, sends the parsed int under "type" and only then records the
        // symbol as recent.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();

        bundle.putInt("type", Integer.parseInt(property));

        mListener.onCommand(mCommand, bundle);

        addRecentList(property);
    }

    @Override
    public void onUiModeChanged() {
        super.onUiModeChanged();
        // Before doLayoutDropDown has run there is no grid, and nothing is rebuilt.
        if( mGrvSymbolList == null )
            return;

        // The start index and all three lists are cleared before createSymbolList runs. Without
        // this, sections and symbols would be appended a second time.
        mFirstPosition = 0;
        mSymbolPropertyList.clear();
        mSymbolResourceList.clear();
        mSections.clear();

        createSymbolList();
        mGrvSymbolList.setGridPropertyList(mSymbolPropertyList);
        mGrvSymbolList.setGridResourceList(mSymbolResourceList);

        // Recent drawables are reloaded by id from the freshly built main lists so they match the
        // new theme. The recent id list and its order stay as they were.
        mRecentSymbolResourceList.clear();

        for(String symbolProperty : mRecentSymbolPropertyList){
            mRecentSymbolResourceList.add(mSymbolResourceList.get(mSymbolPropertyList.indexOf(symbolProperty)));
        }

        mGrvSymbolList.setRecentGridPropertyList(mRecentSymbolPropertyList);
        mGrvSymbolList.setRecentGridResourceList(mRecentSymbolResourceList);

        // The rebuilt sections are passed to the grid again.
        mGrvSymbolList.setSections(mSections);
    }
}
