/*
 * Shows a drop-down grid of option icons for the slide's current transition effect and sends the
 * chosen option back as a command. The effect number is read from this control's command
 * properties. getTransitionEffectOptionList turns it into a list of option codes and an icon array
 * resource, which setTransitionEffectList loads into drawables. doLayoutDropDown builds the grid
 * from both lists. updateDropDownState reloads them on later calls and marks the current option. A
 * grid tap reaches onItemClicked, which joins the effect, the chosen code and the current timing
 * values into one bundle, then asks for a preview.
 */
package com.privenex.ribbon.control.dropdown;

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
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import annotations.Contract;
import annotations.NonNull;
import annotations.Nullable;

import unnamed.CommandClassNames;
import unnamed.BundleUtils;

/**
 * Registers itself as the grid's item-click listener, so each tap on an option icon arrives in
 * onItemClicked as that icon's option code string.
 */
public class DdTransitionEffectOption extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {

    /**
     * Option codes as numeric strings, matched by index with the icons.
     * getTransitionEffectOptionList replaces the whole list rather than clearing it, so any
     * reference taken earlier keeps the old codes.
     */
    private ArrayList<String> mTransitionEffectPropertyList = new ArrayList<>();
    /**
     * Icons loaded from the typed array for the current effect. It is null when the command has no
     * properties.
     */
    private ArrayList<Drawable> mTransitionEffectResourceList = new ArrayList<>();

    /**
     * Created only in doLayoutDropDown. updateDropDownState dereferences it, so that method needs
     * the layout to have run first.
     */
    private RibbonGridRecyclerView mTransitionEffectOption;

    /**
     * Stays false until the first updateDropDownState call, which skips reloading because
     * doLayoutDropDown has just filled both lists.
     */
    private boolean mDoLayoutDropDown = false;

    @Contract("_ -> new")
    @NonNull
    public static DdTransitionEffectOption createInstance(RibbonControlStyle controlStyle) {
        return new DdTransitionEffectOption(controlStyle);
    }

    public DdTransitionEffectOption() {
        super();
    }

    public DdTransitionEffectOption(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.slideTransitionEffectOptionCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slide_transition_options;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_scenechange_attribute;
    }

    @Override
    public int initDropDownWidth() {
        return 300;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // The bar style is used when the control sits in the ribbon bar; every other placement
        // gets the panel style.
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        return RibbonControlStyle.PANEL;
    }

    // Fills the option property list for the given effect and returns the matching icon array resource.
    private int getTransitionEffectOptionList(int nEffect) {
        // Each case sets the option codes and returns an icon array whose entries are read in the
        // same order. For example, effect 3 yields codes "6","5","3","4", and the icon at index 1
        // is shown for code "5".
        switch(nEffect)
        {
            case 1:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("0", "2"));
                return R.array.transition_effect_option_cut;
            }
            case 2:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("1", "2"));
                return R.array.transition_effect_option_fade;
            }
            case 3:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("6", "5", "3", "4"));
                return R.array.transition_effect_option_push;
            }
            case 4:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "4", "5", "6", "7", "8", "9", "10"));
                return R.array.transition_effect_option_wipe;
            }
            case 5:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("31", "32", "33", "30"));
                return R.array.transition_effect_option_split;
            }
            case 6:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("16", "17", "18", "19"));
                return R.array.transition_effect_option_reveal;
            }
            case 7:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("28", "29"));
                return R.array.transition_effect_option_randombar;
            }
            case 8:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("42", "43", "44", "38", "39"));
                return R.array.transition_effect_option_shape;
            }
            case 9:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "4", "5", "6", "7", "8", "9", "10"));
                return R.array.transition_effect_option_uncover;
            }
            case 10:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "4", "5", "6", "7", "8", "9", "10"));
                return R.array.transition_effect_option_cover;
            }
            case 13:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("5", "4"));
                return R.array.transition_effect_option_checkerboard;
            }
            case 14:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("28", "29"));
                return R.array.transition_effect_option_blinds;
            }
            case 15:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("45", "46", "47"));
                return R.array.transition_effect_option_clock;
            }
            case 16:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("11", "10", "8", "7", "9"));
                return R.array.transition_effect_option_ripple;
            }
            case 18:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("23", "21", "20", "22", "27", "25", "24", "26"));
                return R.array.transition_effect_option_glitter;
            }
            case 19:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("5", "4", "3", "6"));
                return R.array.transition_effect_option_vortex;
            }
            case 20:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("34", "35", "36", "37"));
                return R.array.transition_effect_option_shred;
            }
            case 21:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("12", "13"));
                return R.array.transition_effect_option_switch;
            }
            case 22:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("12", "13"));
                return R.array.transition_effect_option_flip;
            }
            case 23:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "5"));
                return R.array.transition_effect_option_gallery;
            }
            case 24:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "6", "5", "4"));
                return R.array.transition_effect_option_cube;
            }
            case 25:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("28", "29"));
                return R.array.transition_effect_option_doors;
            }
            case 26:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "6", "5", "4"));
                return R.array.transition_effect_option_box;
            }
            case 27:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("38", "39", "52"));
                return R.array.transition_effect_option_zoom;
            }
            case 28:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("6", "5", "3", "4"));
                return R.array.transition_effect_option_pan;
            }
            case 29:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "5"));
                return R.array.transition_effect_option_ferriswheel;
            }
            case 30:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "5"));
                return R.array.transition_effect_option_conveyor;
            }
            case 31:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "6", "5", "4"));
                return R.array.transition_effect_option_rotate;
            }
            case 32:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("28", "29"));
                return R.array.transition_effect_option_window;
            }
            case 33:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("3", "6", "5", "4"));
                return R.array.transition_effect_option_orbit;
            }
            case 34:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("38", "39", "40", "41"));
                return R.array.transition_effect_option_fly;
            }
            case 35:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("12", "13"));
                return R.array.transition_effect_option_fallover;
            }
            case 36:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("12", "13"));
                return R.array.transition_effect_option_drape;
            }
            case 38:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("12", "13"));
                return R.array.transition_effect_option_wind;
            }
            case 42:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("13", "12"));
                return R.array.transition_effect_option_peel;
            }
            case 43:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("48", "49", "50", "51"));
                return R.array.transition_effect_option_pagecurl;
            }
            case 44:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("12", "13"));
                return R.array.transition_effect_option_airplane;
            }
            case 45:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("12", "13"));
                return R.array.transition_effect_option_origami;
            }
            case 46:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("29", "28"));
                return R.array.transition_effect_option_comb;
            }

            // Any effect number without its own case, such as 11, 12 or 0, gets the same codes and
            // icons as effect 1, so the grid is never empty.
            default:
            {
                mTransitionEffectPropertyList = new ArrayList<>(Arrays.asList("0", "2"));
                return R.array.transition_effect_option_cut;
            }
        }
    }

    @Nullable
    private ArrayList<Drawable> setTransitionEffectList(ArrayList<String> mTransitionEffectPropertyList) {
        // With no properties there is no effect number to look up, so nothing is loaded and the
        // caller receives null.
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null) {
            CMLog.e(getClass().getName(), "[setTransitionEffectList] properties is null");
            return null;
        }

        // If the key is missing, getInt yields 0, which falls to the default case.
        int nEffect = properties.getInt("transition-effect");

        ArrayList<Drawable> resources = new ArrayList<>();

        // Calling getTransitionEffectOptionList here also replaces mTransitionEffectPropertyList
        // as a side effect. The codes and the icons therefore always come from the same effect.
        TypedArray imagePickerTypedArray = mContext.getResources().obtainTypedArray(getTransitionEffectOptionList(nEffect));

        for (int index = 0; index < imagePickerTypedArray.length(); index++) {
            Drawable drawable = imagePickerTypedArray.getDrawable(index);
            // Loading stops at the first entry that has no drawable, so the icon list can be
            // shorter than the code list.
            if (drawable == null) {
                break;
            }

            resources.add(drawable);
        }

        // A TypedArray must be recycled after use; the drawables already taken from it stay valid.
        imagePickerTypedArray.recycle();
        return resources;
    }

    @Override
    public void onRibbonControlClick(View _view) {
        createDropDown(_view);
    }

    @Override
    public void onPanelControlClick(View _view) {
        createDropDown(_view);
    }

    @Override
    public void doLayoutDropDown(@NonNull RibbonPanelBox uiGroupBox) {
        // The icons must be loaded before the property list is passed to the grid. Loading them
        // replaces the field that setGridPropertyList reads.
        mTransitionEffectResourceList = setTransitionEffectList(mTransitionEffectPropertyList);

        mTransitionEffectOption = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTransitionEffectOption.setItemClickListener(this);
        // Lays the option icons out six per row; for example, the eight codes of effect 4 fill one
        // full row and two cells of a second.
        mTransitionEffectOption.setRibbonGridRecyclerViewSpanCount(6);
        mTransitionEffectOption.setGridPropertyList(mTransitionEffectPropertyList);
        mTransitionEffectOption.setGridResourceList(mTransitionEffectResourceList);
        // The grid builds its view inside the panel box's view. It is added to the box as a ribbon
        // control only after the dialog container is set.
        mTransitionEffectOption.createRibbonControl(mContext, (ViewGroup) uiGroupBox.getBoxView(), null);

        setContainerDialogFragment(initDropDownTag());

        uiGroupBox.addRibbonControl(mTransitionEffectOption);
    }

    @Override
    public void updateDropDownState() {
        // Later calls reload both lists because the slide's effect may have changed since layout.
        // The grid is handed the new icons and codes and told its data is invalid so it redraws.
        if (mDoLayoutDropDown) {
            mTransitionEffectResourceList = setTransitionEffectList(mTransitionEffectPropertyList);
            mTransitionEffectOption.setGridResourceList(mTransitionEffectResourceList);
            mTransitionEffectOption.setGridPropertyList(mTransitionEffectPropertyList);
            mTransitionEffectOption.notifyGridListDataSetInvalidated();
        } else {
            mDoLayoutDropDown = true;
        }

        BaseBundle properties = mListener.getProperties(mCommand);
        // Without properties, nothing is selected, but the lists have still been reloaded above.
        if (null == properties || properties.isEmpty()) {
            return;
        }

        // The option is stored as an int, and its decimal string matches the grid's codes. For
        // example, 5 selects the cell whose code is "5".
        mTransitionEffectOption.setSelectedItem(Integer.toString(properties.getInt("transition-effect-option")));
    }

    @Override
    public void onItemClicked(String _strResource) {
        // The drop-down closes before the commands run, so the preview plays without it on screen.
        dismissDropDown(initDropDownTag());

        // The effect number comes from this control's properties again, so the command re-applies
        // the same effect with only its option changed.
        int nEffect = mListener.getProperties(mCommand).getInt("transition-effect");
        Bundle bundle = BundleUtils.createBundle(nEffect, "transition-effect");
        // The clicked string is one of the numeric codes from the property list, so parseInt turns
        // "42" back into 42.
        bundle.putInt("transition-effect-option", Integer.parseInt(_strResource));

        // Timing values come from the timing command's properties and are copied into the same
        // bundle, so applying an option carries over the current advance settings. The defaults
        // are click on, timed advance off, and 0 ms.
        BaseBundle slidePresetProperties = mListener.getProperties(CommandClassNames.slideTransitionTimingCommandName);
        int nButtonClick = slidePresetProperties.getInt("transition-time-button_click", 1);
        int nButtonTime = slidePresetProperties.getInt("transition-time-button_time", 0);
        int nValueTime = slidePresetProperties.getInt("transition-time-value_time", 0);
        bundle.putInt("transition-time-button_click", nButtonClick);
        bundle.putInt("transition-time-button_time", nButtonTime);
        bundle.putInt("transition-time-value_time", nValueTime);

        // The effect command runs first, so the preview that follows shows the newly chosen
        // option.
        mListener.onCommand(CommandClassNames.slideTransitionEffectCommandName, bundle);
        mListener.onCommand(CommandClassNames.uiSlideShowTransitionPreviewCommandName, new Bundle());
    }

    @Override
    public void updateState() {
        super.updateState();
        // Only on phones: when the option command becomes disabled, the open drop-down is popped
        // from the back stack instead of staying open.
        if (Utils.isPhone(mContext)) {
            if (!mListener.getEnabled(CommandClassNames.slideTransitionEffectOptionCommandName)) {
                popBackStackDropDown(mContainerDialogTag);
            }
        }
    }
}
