/*
 * Builds a sectioned six-column icon grid of ten categories, plus a list of recently used icons.
 * createIconList fills three parallel collections in ICON_TYPE order through createSection: icon
 * ID strings, their drawables, and section headers with start positions. The recent IDs come from
 * the command's properties and are turned into drawables by finding each ID's index in the ID
 * list. Clicking an icon dismisses the dropdown and sends its ID as the command's "type" and
 * "recent-shape-property-string". onUiModeChanged clears and rebuilds all three collections.
 */
package com.privenex.ribbon.control.dropdown;

import android.annotation.SuppressLint;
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
import java.util.Arrays;

import u8.i_2;

import ucc.e_2;
import ucc.k_2;

import unnamed.CommandClassNames;

public class DdIcon extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {
    /**
     * createSection indexes mIconSubtitleResourceId by ordinal, so the order of these constants
     * must match that array's order.
     */
    public enum ICON_TYPE {
        ANALYSIS, BUSINESS, PERSON, BUILDING, EDUCATION, TECHNOLOGY, COMMERCE, TOOLS, COMMUNICATION, PROCESS
    }

    private RibbonGridRecyclerView mGrvIconList;
    final private int[] mIconSubtitleResourceId = {
        R.string.ribbon_icon_analyze,
        R.string.ribbon_icon_business,
        R.string.ribbon_icon_person,
        R.string.ribbon_icon_building,
        R.string.ribbon_icon_education,
        R.string.ribbon_icon_technology,
        R.string.ribbon_icon_commerce,
        R.string.ribbon_icon_tools,
        R.string.ribbon_icon_communication,
        R.string.ribbon_icon_process
    };
    /**
     * Parallel to mIconResourceList: the ID at index i names the drawable at index i, and the
     * recent-icon lookup depends on this.
     */
    final private ArrayList<String> mIconPropertyList = new ArrayList<>();
    final private ArrayList<Drawable> mIconResourceList = new ArrayList<>();
    /**
     * Each section stores the grid position where its category starts and its subtitle string
     * resource.
     */
    final private ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<>();
    /**
     * Running count of IDs added so far, which becomes the start position of the next section.
     */
    private int mFirstPosition = 0;
    /**
     * Replaced, not refilled, by each call to getRecentIconPropertyList.
     */
    private ArrayList<String> mRecentIconPropertyList = new ArrayList<>();
    private final ArrayList<Drawable> mRecentIconResourceList = new ArrayList<>();

    public DdIcon() {

    }

    public DdIcon(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    @e_2("_ -> new")
    public static @k_2 DdIcon createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdIcon(ribbonControlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.shapeIconCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) return RibbonControlStyle.BAR;
        else return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_infographic;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_category_tab_contextual_icon;
    }

    @Override
    public void onRibbonControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onQATControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void updateDropDownState() {
        // Each refresh reloads the recent list from the properties and tells the grid its data
        // changed.
        getRecentIconPropertyList();
        mGrvIconList.setRecentGridPropertyList(mRecentIconPropertyList);
        mGrvIconList.setRecentGridResourceList(mRecentIconResourceList);
        mGrvIconList.notifyGridListDataSetChanged();
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        // With no properties the grid is never created and mGrvIconList stays null, which
        // onUiModeChanged checks for.
        if(mListener.getProperties(mCommand) == null)
            return;

        //아이콘 만들기
        createIconList();

        //그리드뷰 만들기
        mGrvIconList = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mGrvIconList.setItemClickListener(this);
        mGrvIconList.setRibbonGridRecyclerViewSpanCount(6);
        mGrvIconList.setGridPropertyList(mIconPropertyList);
        mGrvIconList.setGridResourceList(mIconResourceList);

        // 최근 사용한 아이콘 리스트
        getRecentIconPropertyList();
        mGrvIconList.setRecentGridPropertyList(mRecentIconPropertyList);
        mGrvIconList.setRecentGridResourceList(mRecentIconResourceList);
        mGrvIconList.setRecentListSubtitle(R.string.dm_icon_used);
        mGrvIconList.setSectionedGridRecyclerView(true);
        mGrvIconList.setSections(mSections);

        mGrvIconList.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mGrvIconList);
    }

    private void createIconList() {
        createSection(ICON_TYPE.ANALYSIS, R.array.icon_analyze);
        createSection(ICON_TYPE.BUSINESS, R.array.icon_business);
        createSection(ICON_TYPE.PERSON, R.array.icon_person);
        createSection(ICON_TYPE.BUILDING, R.array.icon_building);
        createSection(ICON_TYPE.EDUCATION, R.array.icon_education);
        createSection(ICON_TYPE.TECHNOLOGY, R.array.icon_technology);
        createSection(ICON_TYPE.COMMERCE, R.array.icon_commerce);
        createSection(ICON_TYPE.TOOLS, R.array.icon_tools);
        createSection(ICON_TYPE.COMMUNICATION, R.array.icon_communication);
        createSection(ICON_TYPE.PROCESS, R.array.icon_process);
    }

    private void createSection(ICON_TYPE iconType, int iconResourceArray) {
        ArrayList<String> pList = initializeIconId(iconType);
        mIconPropertyList.addAll(pList);

        ArrayList<Drawable> rList = initializeIconResources(iconType, iconResourceArray);
        mIconResourceList.addAll(rList);

        // Example: ANALYSIS adds 72 IDs with a section starting at 0, BUSINESS adds 36 starting at
        // 72, and PERSON starts at 108.
        mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(mFirstPosition, mIconSubtitleResourceId[iconType.ordinal()]));
        mFirstPosition += pList.size();
    }

    private void getRecentIconPropertyList() {
        Bundle properties;
        properties = mListener.getProperties(mCommand);
        // Each recent ID must appear in mIconPropertyList, because its index there selects the
        // drawable from mIconResourceList.
        mRecentIconPropertyList = properties.getStringArrayList("recent-shape-property-list");
        mRecentIconResourceList.clear();
        for (String iconType : mRecentIconPropertyList) {
            Drawable resource = mIconResourceList.get(mIconPropertyList.indexOf(iconType));
            mRecentIconResourceList.add(resource);
        }
    }

    /**
     * Builds IDs as prefix, type letter, category and a two-digit number, with the number in the
     * outer loop. BUSINESS has a maximum of 9, which gives 36 IDs from
     * "p7_rb_ico_atype_business_01" through "p7_rb_ico_dtype_business_09". EDUCATION and PROCESS
     * keep the starting value of 10, which gives 40 IDs each.
     */
    @SuppressLint("DefaultLocale")
    @e_2(pure = true)
    private ArrayList<String> initializeIconId(@k_2 ICON_TYPE iconType) {
        // 1. 초기화
        String mPrefix = "p7_rb_ico_";
        ArrayList<String> mSurfix = new ArrayList<>(Arrays.asList("atype_", "btype_", "ctype_", "dtype_"));
        String mCategory = null;
        String mNumber = null;
        ArrayList<String> mIconList = new ArrayList<>();
        int mMaxNumber = 10;

        // 2. 카테고리별 최대 아이콘 개수 세팅
        switch (iconType) {
            case ANALYSIS: mCategory = "analysis_"; mMaxNumber=18; break;
            case BUSINESS: mCategory = "business_"; mMaxNumber=9; break;
            case PERSON: mCategory = "person_"; mMaxNumber=5; break;
            case BUILDING: mCategory = "building_"; mMaxNumber=5;break;
            case EDUCATION: mCategory = "education_"; break;
            case TECHNOLOGY: mCategory = "technology_"; mMaxNumber=7; break;
            case COMMERCE: mCategory = "commerce_"; mMaxNumber=5; break;
            case TOOLS: mCategory = "tools_"; mMaxNumber=5; break;
            case COMMUNICATION: mCategory = "communication_"; mMaxNumber=5;break;
            case PROCESS: mCategory = "process_"; break;
            default: mCategory = null; mMaxNumber=0; break;
        }

        // 3. 아이콘 ID 생성
        for(int i=0; i<mMaxNumber; i++) {
            // "%02d" pads to two digits: i = 0 gives "01" and i = 17 gives "18".
            mNumber = String.format("%02d",i+1);
            for(String sur : mSurfix)
                mIconList.add(mPrefix + sur + mCategory + mNumber);
        }
        return mIconList;
    }

    @k_2
    private ArrayList<Drawable> initializeIconResources(ICON_TYPE iconType, int iconResourceArray) {
        // 1) 아이콘이 담긴 배열 을 가져온다.
        TypedArray pngIcons;
        Drawable resource;
        Resources res = mContext.getResources();
        pngIcons  = res.obtainTypedArray(iconResourceArray);

        // 2) 배열 정보를 이용해서 List 로 만들기
        ArrayList<Drawable> iconResourceList = new ArrayList<>();
        for(int idx=0; idx < pngIcons.length(); idx ++){
            int resourceId = pngIcons.getResourceId(idx, -1);
            if(resourceId > 0) {
                resource = i_2.g(res, resourceId, mContext.getTheme());
                iconResourceList.add(resource);
            }
        }
        // The TypedArray is released here once all drawables have been read, and it is not used
        // after this.
        pngIcons.recycle();
        return iconResourceList;
    }

    @Override
    public void onItemClicked(String iconType) {
        // Closes the dropdown first, then sends the clicked ID as both the shape type and the
        // recent entry.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();
        bundle.putString("type", iconType);
        bundle.putString("recent-shape-property-string", iconType);
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void onUiModeChanged() {
        super.onUiModeChanged();

        if (mGrvIconList == null) return;
        if(mListener.getProperties(mCommand) == null)
            return;

        // createSection appends to all three collections and adds to mFirstPosition, so they must
        // be reset first or every icon and section would appear twice with shifted starts.
        mFirstPosition = 0;
        mIconPropertyList.clear();
        mIconResourceList.clear();
        mSections.clear();

        createIconList();
        mGrvIconList.setGridPropertyList(mIconPropertyList);
        mGrvIconList.setGridResourceList(mIconResourceList);

        getRecentIconPropertyList();
        mGrvIconList.setRecentGridPropertyList(mRecentIconPropertyList);
        mGrvIconList.setRecentGridResourceList(mRecentIconResourceList);

        mGrvIconList.setSections(mSections);
    }
}
