/*
 * Shows a ribbon drop-down for choosing a slide transition: a "none" toggle button above a
 * six-column grid of effect icons split into three headed sections. doLayoutDropDown calls
 * createSection once per TRANS_TYPE. Each call appends that type's effect ids as strings and its
 * icons to two parallel lists and records where the section starts, and the grid is then handed
 * those lists. Choosing "none" sends effect 0 and then a data-set-changed command, while choosing
 * a grid item sends its id, a default option and the current timing values, then asks for a
 * preview. updateDropDownState reads the current effect back and marks the grid item or the none
 * button.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter;

import java.util.ArrayList;

import androidx.appcompat.content.res.AppCompatResources;

import unnamed.CommandClassNames;

public class DdTransitionEffect extends RibbonDropDown implements View.OnClickListener, RibbonGridRecyclerViewAdapter.ItemClickListener {
    private RibbonToggleButton mTbSlideTransitionEffectNone;

    /**
     * createSection indexes these section headings by TRANS_TYPE ordinal, so SUBTLE, EXCITE and
     * DYNAMIC take the first, second and third entries; the enum order and this array must stay
     * aligned.
     */
    private final int[] mTransitionEffectSubtitleResourceId = {
            R.string.slide_show_transition_title,
            R.string.slide_show_transition_title2,
            R.string.slide_show_transition_title3
    };

    public enum TRANS_TYPE {
        SUBTLE,
        EXCITE,
        DYNAMIC
    }

    /**
     * Grid item i has its id string here and its icon at index i of the resource list, and that
     * pairing holds only while each array resource yields one valid drawable per id, in the same
     * order.
     */
    private ArrayList<String> mTransitionEffectPropertyList = new ArrayList<>();
    private ArrayList<Drawable> mTransitionEffectResourceList = new ArrayList<>();
    private RibbonGridRecyclerView mGridTransitionList;
    /**
     * Sections, both lists and mFirstPosition grow with every createSection call.
     */
    private ArrayList<RibbonSectionedGridRecyclerViewAdapter.Section> mSections = new ArrayList<>();
    /**
     * Running count of items added so far, which is also the start index of the next section.
     */
    private int mFirstPosition = 0;

    public DdTransitionEffect() {
        super();
    }

    public DdTransitionEffect(RibbonControlStyle style) {
        super(style);
    }

    public static DdTransitionEffect createInstance(RibbonControlStyle style) {
        return new DdTransitionEffect(style);
    }

    private void createSection(TRANS_TYPE type) {
        ArrayList<String> list = initializeTransitionEffectProperties(type);
        mTransitionEffectPropertyList.addAll(list);
        mTransitionEffectResourceList.addAll(initializeTransitionEffectResources(type));

        // Traced through doLayoutDropDown: SUBTLE has 11 ids, so its section starts at 0 and
        // mFirstPosition becomes 11; EXCITE's 29 ids start at 11 and bring it to 40; DYNAMIC's 7
        // start at 40, for 47 grid items in all.
        mSections.add(new RibbonSectionedGridRecyclerViewAdapter.Section(mFirstPosition, mTransitionEffectSubtitleResourceId[type.ordinal()]));
        mFirstPosition += list.size();
    }

    private int[] initializeTransitionEffectId(TRANS_TYPE type) {
        switch (type) {
            case SUBTLE:
                // Each number becomes an item id string and later the "transition-effect" value
                // sent by onItemClicked; its place in the array is its place within the section.
                return new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
            case EXCITE:
                return new int[] {35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 46, 27, 51};
            case DYNAMIC:
                return new int[] {28, 29, 30, 31, 32, 33, 34};
        }
        // Reached only if the switch matches no type, and the caller turns null into an empty
        // list.
        return null;
    }

    private ArrayList<String> initializeTransitionEffectProperties(TRANS_TYPE type) {
        ArrayList<String> slideTransitionProperties = new ArrayList<>();
        int[] transitionEffect = initializeTransitionEffectId(type);
        if(transitionEffect != null)
            for (int anse : transitionEffect) { slideTransitionProperties.add(Integer.toString(anse)); }
        return slideTransitionProperties;
    }

    private ArrayList<Drawable> initializeTransitionEffectResources(TRANS_TYPE type) {
        ArrayList<Drawable> resourceList = new ArrayList<>();
        Resources res = mContext.getResources();
        int resId = -1;
        switch (type) {
            case SUBTLE:
                resId = R.array.transition_effect_subtle;
                break;
            case EXCITE:
                resId = R.array.transition_effect_excite;
                break;
            case DYNAMIC:
                resId = R.array.transition_effect_dynamic;
                break;
        }
        TypedArray ta = res.obtainTypedArray(resId);
        for (int i = 0; i < ta.length(); i++) {
            // Entries that are not resource references read as -1 and are skipped, so the list can
            // be shorter than the array.
            final int rId = ta.getResourceId(i, -1);
            if (rId > 0)
                resourceList.add(AppCompatResources.getDrawable(res, rId, mContext.getTheme()));
        }
        // Recycling hands the TypedArray back once every entry has been read, and it must not be
        // used afterwards.
        ta.recycle();
        return resourceList;
    }

    // Maps a transition effect id to its default effect option
    private int setDefaultEffectOption(int id) {
        // Returns a value and stores nothing; ids without a case, such as 1, 11, 12 or 17, keep
        // option 0, while ids 9 and 10 both give 3.
        int option = 0;
        switch (id) {
            case 2:
                option = 1;
                break;
            case 3:
                option = 6;
                break;
            case 4:
                option = 3;
                break;
            case 5:
                option = 31;
                break;
            case 6:
                option = 16;
                break;
            case 7:
                option = 28;
                break;
            case 8:
                option = 42;
                break;
            case 9:
            case 10:
                option = 3;
                break;
            case 13:
                option = 5;
                break;
            case 14:
                option = 28;
                break;
            case 15:
                option = 45;
                break;
            case 16:
                option = 11;
                break;
            case 18:
                option = 23;
                break;
            case 19:
                option = 5;
                break;
            case 20:
                option = 34;
                break;
            case 21:
            case 22:
                option = 12;
                break;
            case 23:
            case 24:
                option = 3;
                break;
            case 25:
                option = 28;
                break;
            case 26:
                option = 3;
                break;
            case 27:
                option = 38;
                break;
            case 28:
                option = 6;
                break;
            case 29:
            case 30:
            case 31:
                option = 3;
                break;
            case 32:
                option = 28;
                break;
            case 33:
                option = 3;
                break;
            case 35:
            case 36:
            case 38:
                option = 12;
                break;
            case 42:
                option = 13;
                break;
            case 43:
                option = 48;
                break;
            case 44:
            case 45:
                option = 12;
                break;
            case 46:
                option = 29;
                break;
            default:
                break;
        }
        return option;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox box) {
        mTbSlideTransitionEffectNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbSlideTransitionEffectNone.setOnClickListener(this);
        mTbSlideTransitionEffectNone.setIconResource(R.drawable.p7_rb_ico_effectnone);
        mTbSlideTransitionEffectNone.setTextResource(R.string.ribbon_none);
        mTbSlideTransitionEffectNone.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        box.addRibbonControl(mTbSlideTransitionEffectNone);

        // Call order fixes the section order and start positions, and all three calls must run
        // before the lists below are handed to the grid.
        createSection(TRANS_TYPE.SUBTLE);
        createSection(TRANS_TYPE.EXCITE);
        createSection(TRANS_TYPE.DYNAMIC);

        mGridTransitionList = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mGridTransitionList.setItemClickListener(this);
        mGridTransitionList.setRibbonGridRecyclerViewSpanCount(6);
        mGridTransitionList.setGridPropertyList(mTransitionEffectPropertyList);
        mGridTransitionList.setGridResourceList(mTransitionEffectResourceList);
        // Sectioned mode works with mSections, whose start positions index into the lists set just
        // above.
        mGridTransitionList.setSectionedGridRecyclerView(true);
        mGridTransitionList.setSections(mSections);
        mGridTransitionList.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        box.addRibbonControl(mGridTransitionList);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.slideTransitionEffectCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_transition;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slide_transitions;
    }

    @Override
    public void onClick(View view) {
        // The drop-down is closed before any command is sent.
        dismissDropDown(initDropDownTag());

        Bundle args = new Bundle();

        /* 현재 슬라이드에 transition effect none 설정 */
        args.putInt("transition-effect", 0);
        // A none selection always sends 0 for both the effect and its option.
        args.putInt("transition-effect-option", 0);

        mListener.onCommand(mCommand, args);

        Bundle args2 = new Bundle();
        // Sent only after the effect command, with no arguments.
        mListener.onCommand(CommandClassNames.uiSlideNotifyDataSetChangeCommandName, args2);
    }

    @Override
    public void onItemClicked(String itemId) {
        dismissDropDown(initDropDownTag());

        Bundle args = new Bundle();
        /* 일반 슬라이드에 transition effect 설정 */
        args.putInt("transition-effect", Integer.parseInt(itemId));
        // The item ids given to the grid are the integer strings built in
        // initializeTransitionEffectProperties; for example "13" sends effect 13 with option 5
        // from setDefaultEffectOption.
        args.putInt("transition-effect-option", setDefaultEffectOption(Integer.parseInt(itemId)));

        // The current timing is read from the timing command and copied into this bundle, so the
        // effect command carries the existing timing; absent keys default to 1 for button_click
        // and 0 for both times.
        BaseBundle curTransInfo =  mListener.getProperties(CommandClassNames.slideTransitionTimingCommandName);
        int noMinEnter = curTransInfo.getInt("transition-time-button_click", 1);
        int btnValue = curTransInfo.getInt("transition-time-button_time", 0);
        int textValue = curTransInfo.getInt("transition-time-value_time", 0);

        args.putInt("transition-time-button_click", noMinEnter);
        args.putInt("transition-time-button_time", btnValue);
        args.putInt("transition-time-value_time", textValue);

        // Effect and timing are applied first, then a preview is requested with an empty bundle.
        mListener.onCommand(mCommand, args);

        Bundle args2 = new Bundle();
        mListener.onCommand(CommandClassNames.uiSlideShowTransitionPreviewCommandName, args2);
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle properties = mListener.getProperties(mCommand);
        // With no properties or an empty bundle, the selection is left as it is.
        if (properties == null || properties.isEmpty())
            return;

        // A missing key reads as 0, the same value that stands for the none effect.
        if(properties.getInt("transition-effect") != 0) {
            // The grid is matched by id string, so effect 27 selects item "27".
            mGridTransitionList.setSelectedItem(Integer.toString(properties.getInt("transition-effect")));
        } else {
            mTbSlideTransitionEffectNone.getView().setSelected(true);
            mGridTransitionList.clearSelectedItem();
        }
        // Called in either branch, so the grid is told about the selection change whichever way it
        // went.
        mGridTransitionList.notifyGridListDataSetChanged();
    }
}
