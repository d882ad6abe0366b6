/*
 * Builds and runs a drop-down panel for choosing page orientation, paper size, margins, columns
 * and the scope a page layout change applies to, then sends every choice as one command.
 * doLayoutDropDown builds five groups of toggle buttons. updateDropDownState reads a property
 * Bundle from the listener to preselect buttons, show the allowed scopes and seed the fields. The
 * click handlers keep one selection per group and record it in those fields. A click that matches
 * no known button takes the apply path: it packs the fields and the values held by the two nested
 * drop-downs into a Bundle, passes it to the listener's onCommand and dismisses the panel. The
 * layout must be built before updateDropDownState or onClick run, because both dereference the
 * button fields it assigns.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

/**
 * Implements OnClickListener so that one handler serves every toggle button and also the apply
 * button returned by initApplyButtonClickListener. onClick tells these sources apart only by
 * comparing view identity.
 */
public class DdWordPageLayoutOption extends RibbonDropDown implements View.OnClickListener {

    /**
     * Toggle buttons for each group. The layout helpers assign them, so they stay null until
     * doLayoutDropDown has run.
     */
    private RibbonToggleButton mTbWordPageOrientationPortrait;
    private RibbonToggleButton mTbWordPageOrientationLandscape;
    private RibbonToggleButton mTbWordPageSizeLetter;
    private RibbonToggleButton mTbWordPageSizeA3;
    private RibbonToggleButton mTbWordPageSizeA4;
    private RibbonToggleButton mTbWordPageSizeA5;
    private RibbonToggleButton mTbWordPageMarginModerate;
    private RibbonToggleButton mTbWordPageMarginNarrow;
    private RibbonToggleButton mTbWordPageMarginWide;
    private RibbonToggleButton mTbWordPageColumnOne;
    private RibbonToggleButton mTbWordPageColumnTwo;
    private RibbonToggleButton mTbWordPageColumnThree;
    /**
     * Nested drop-downs for custom margins and column options. They are created as
     * DdWordPageMarginCustom and DdWordPageColumnOptions and cast back to those types whenever
     * their values are read or written.
     */
    private RibbonDropDown mDdWordPageMarginCustom;
    private RibbonDropDown mDdWordPageColumnOptions;
    /**
     * Scope buttons. updateDropDownState shows only the ones whose codes appear in the allowed
     * apply-to array.
     */
    private RibbonToggleButton mTbWordPageLayoutApplyToWholeDocument;
    private RibbonToggleButton mTbWordPageLayoutApplyToThisPointForward;
    private RibbonToggleButton mTbWordPageLayoutApplyToThisSection;
    private RibbonToggleButton mTbWordPageLayoutApplyToSelectedSections;

    /**
     * Current choice per group, held as the same string values used in the property and command
     * Bundles, such as "portrait", "a4", "basic" or "column-two". updateDropDownState seeds them
     * and the click handlers replace them.
     */
    private String mOrientation;
    private String mSize;
    private String mMargin;
    private String mColumn;
    /**
     * Column count sent with the command. The fixed buttons set 1 to 3, while the custom choice
     * copies the count held by the column options drop-down.
     */
    private int mColumnCount;
    /**
     * Scope code sent as word-page-layout-apply-to: 1 is this section, 2 this point forward, 3 the
     * whole document and 5 the selected sections, following the buttons tied to each code. It
     * stays 0 until a recognised code is read or a scope button is clicked.
     */
    private int mApplyTo;

    public DdWordPageLayoutOption() {

    }

    public DdWordPageLayoutOption(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Static factory, matching the createInstance calls used for every other ribbon control built
     * here.
     */
    public static DdWordPageLayoutOption createInstance(RibbonControlStyle style){
        return new DdWordPageLayoutOption(style);
    }

    /**
     * Panel and ribbon clicks both open the same drop-down.
     */
    @Override
    public void onPanelControlClick(View view) {
        createDropDown( view );
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown( view );
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordPageLayoutOptionCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_word_page_layout_option;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_setlayout;
    }

    /**
     * Uses the bar style when the control is hosted on a ribbon bar and the panel style otherwise.
     * The flag is the inherited mIsRibbonBar.
     */
    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if ( mIsRibbonBar ) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL;
        }
    }

    /**
     * Returning this routes apply-button clicks into onClick. That view matches none of the group
     * buttons, so it reaches the else branch that sends the command.
     */
    @Override
    public View.OnClickListener initApplyButtonClickListener() {
        return this;
    }

    /**
     * Each helper appends a subtitle and then its controls to the container, so the order of these
     * calls is the order of the sections on screen.
     */
    @Override
    public void doLayoutDropDown(RibbonPanelBox container) {
        // Page orientation
        createPageOrientationControls(container);

        // Page size
        createPageSizeControls(container);

        // Page margin
        createPageMarginControls(container);

        // Page column
        createPageColumnControls(container);

        // Apply to
        createPageApplyToControls(container);
    }

    /**
     * Syncs the buttons and fields with the document's current layout. A null Bundle leaves
     * everything unchanged. A switch on a String needs a non-null value, so the Bundle must carry
     * every string key read here.
     */
    @Override
    public void updateDropDownState() {
        Bundle properties = mListener.getProperties(mCommand);
        if (properties == null)
            return;

        // A value that matches no case selects no button, but it is still kept in mOrientation and
        // sent back on apply. The same holds for the size key below.
        String page_orientation = properties.getString("word-page-orientation");
        mOrientation = page_orientation;

        switch (page_orientation) {
            case "portrait":
                mTbWordPageOrientationPortrait.getView().setSelected(true);
                break;
            case "landscape":
                mTbWordPageOrientationLandscape.getView().setSelected(true);
                break;
        }

        String page_size = properties.getString("word-page-size");
        mSize = page_size;

        switch (page_size) {
            case "letter":
                mTbWordPageSizeLetter.getView().setSelected(true);
                break;
            case "a3":
                mTbWordPageSizeA3.getView().setSelected(true);
                break;
            case "a4":
                mTbWordPageSizeA4.getView().setSelected(true);
                break;
            case "a5":
                mTbWordPageSizeA5.getView().setSelected(true);
                break;
        }

        // The custom margin drop-down is cleared first because it is a separate control from the
        // fixed margin buttons. Only the custom case selects it again.
        mMargin = properties.getString("word-page-margin");
        mDdWordPageMarginCustom.getView().setSelected(false);
        switch (mMargin) {
            case "basic":
                mTbWordPageMarginModerate.getView().setSelected(true);
                break;
            case "narrow":
                mTbWordPageMarginNarrow.getView().setSelected(true);
                break;
            case "wide":
                mTbWordPageMarginWide.getView().setSelected(true);
                break;
            // Loads the document's four stored margins into the custom drop-down. Its getters
            // supply the margin floats when onClick sends the command.
            case "custom":
                mDdWordPageMarginCustom.getView().setSelected(true);
                ((DdWordPageMarginCustom)mDdWordPageMarginCustom).setTopMargin(properties.getFloat("margin-top"));
                ((DdWordPageMarginCustom)mDdWordPageMarginCustom).setBottomMargin(properties.getFloat("margin-bottom"));
                ((DdWordPageMarginCustom)mDdWordPageMarginCustom).setLeftMargin(properties.getFloat("margin-left"));
                ((DdWordPageMarginCustom)mDdWordPageMarginCustom).setRightMargin(properties.getFloat("margin-right"));
                break;
        }

        mColumn = properties.getString("word-page-column");
        // The count is read separately from the column key, so a custom layout keeps its count
        // even though no fixed button matches it.
        mColumnCount = properties.getInt("page-column-count");

        // As with margins, the custom column drop-down is cleared first and only the custom case
        // reselects it.
        mDdWordPageColumnOptions.getView().setSelected(false);
        switch (mColumn) {
            case "column-one":
                mTbWordPageColumnOne.getView().setSelected(true);
                break;
            case "column-two":
                mTbWordPageColumnTwo.getView().setSelected(true);
                break;
            case "column-three":
                mTbWordPageColumnThree.getView().setSelected(true);
                break;
            case "custom":
                mDdWordPageColumnOptions.getView().setSelected(true);
                break;
        }


        // All four scope buttons start hidden, and only the scopes listed in the apply-to array
        // are shown again. For example, an array of {1, 3} shows only this section and the whole
        // document.
        mTbWordPageLayoutApplyToWholeDocument.getView().setVisibility(View.GONE);
        mTbWordPageLayoutApplyToThisPointForward.getView().setVisibility(View.GONE);
        mTbWordPageLayoutApplyToThisSection.getView().setVisibility(View.GONE);
        mTbWordPageLayoutApplyToSelectedSections.getView().setVisibility(View.GONE);

        // The array must be present for the loop to run. Codes other than 1, 2, 3 and 5 are
        // skipped.
        int[] applyTo_array = properties.getIntArray("word-page-layout-apply-to-array");
        for (int applyTo : applyTo_array) {
            switch (applyTo) {
                case 1:
                    mTbWordPageLayoutApplyToThisSection.getView().setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTbWordPageLayoutApplyToThisPointForward.getView().setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTbWordPageLayoutApplyToWholeDocument.getView().setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mTbWordPageLayoutApplyToSelectedSections.getView().setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Only a recognised code updates mApplyTo and selects a button. Any other value keeps the
        // previous mApplyTo and selects nothing.
        int applyTo = properties.getInt("word-page-layout-apply-to");
        switch (applyTo) {
            case 1:
                mApplyTo = 1;
                mTbWordPageLayoutApplyToThisSection.getView().setSelected(true);
                break;
            case 2:
                mApplyTo = 2;
                mTbWordPageLayoutApplyToThisPointForward.getView().setSelected(true);
                break;
            case 3:
                mApplyTo = 3;
                mTbWordPageLayoutApplyToWholeDocument.getView().setSelected(true);
                break;
            case 5:
                mApplyTo = 5;
                mTbWordPageLayoutApplyToSelectedSections.getView().setSelected(true);
                break;
        }
    }

    /**
     * Builds a compound row holding the two orientation buttons, then pads it with two blank
     * buttons. This gives the row four slots, like the size, margin and column rows.
     */
    private void createPageOrientationControls(RibbonPanelBox container) {
        container.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_page_orientation));

        RibbonCompoundControls compoundOrientation = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        // Each control is created against its parent view before it is added. Buttons inside a row
        // use the compound's view as their parent.
        compoundOrientation.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);

        mTbWordPageOrientationPortrait = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageOrientationPortrait.setOnClickListener(this);
        mTbWordPageOrientationPortrait.setIconResource(R.drawable.p7_rb_ico_layoutportrait);
        mTbWordPageOrientationPortrait.createRibbonControl(mContext, (ViewGroup) compoundOrientation.getView(), null);
        compoundOrientation.addRibbonControl(mTbWordPageOrientationPortrait);

        mTbWordPageOrientationLandscape = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageOrientationLandscape.setOnClickListener(this);
        mTbWordPageOrientationLandscape.setIconResource(R.drawable.p7_rb_ico_layoutlandscape);
        mTbWordPageOrientationLandscape.createRibbonControl(mContext, (ViewGroup) compoundOrientation.getView(), null);
        compoundOrientation.addRibbonControl(mTbWordPageOrientationLandscape);

        // The placeholders get no listener and no icon and are disabled, so they only take up
        // space in the row.
        for (int i = 0; i < 2; ++i) {
            RibbonToggleButton dummy = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
            dummy.createRibbonControl(mContext, (ViewGroup) compoundOrientation.getView(), null);
            dummy.getView().setEnabled(false);
            compoundOrientation.addRibbonControl(dummy);
        }

        container.addRibbonControl(compoundOrientation);
    }

    /**
     * All four sizes share one paper icon and differ only in their text label.
     */
    private void createPageSizeControls(RibbonPanelBox container) {
        container.addSubtitle(mContext.getResources().getString(R.string.ribbon_size));

        RibbonCompoundControls compoundSize = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundSize.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);

        mTbWordPageSizeLetter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
        mTbWordPageSizeLetter.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
        mTbWordPageSizeLetter.setTextResource(R.string.ribbon_word_page_size_letter);
        mTbWordPageSizeLetter.setOnClickListener(this);
        mTbWordPageSizeLetter.createRibbonControl(mContext, (ViewGroup) compoundSize.getView(), null);
        compoundSize.addRibbonControl(mTbWordPageSizeLetter);

        mTbWordPageSizeA3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
        mTbWordPageSizeA3.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
        mTbWordPageSizeA3.setTextResource(R.string.ribbon_word_page_size_a3);
        mTbWordPageSizeA3.setOnClickListener(this);
        mTbWordPageSizeA3.createRibbonControl(mContext, (ViewGroup) compoundSize.getView(), null);
        compoundSize.addRibbonControl(mTbWordPageSizeA3);

        mTbWordPageSizeA4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
        mTbWordPageSizeA4.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
        mTbWordPageSizeA4.setTextResource(R.string.ribbon_word_page_size_a4);
        mTbWordPageSizeA4.setOnClickListener(this);
        mTbWordPageSizeA4.createRibbonControl(mContext, (ViewGroup) compoundSize.getView(), null);
        compoundSize.addRibbonControl(mTbWordPageSizeA4);

        mTbWordPageSizeA5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
        mTbWordPageSizeA5.setTextResource(R.string.ribbon_word_page_size_a5);
        mTbWordPageSizeA5.setIconResource(R.drawable.p7_rb_ico_layoutpaper);
        mTbWordPageSizeA5.setOnClickListener(this);
        mTbWordPageSizeA5.createRibbonControl(mContext, (ViewGroup) compoundSize.getView(), null);
        compoundSize.addRibbonControl(mTbWordPageSizeA5);

        container.addRibbonControl(compoundSize);
    }

    /**
     * Three fixed margin buttons plus a custom entry that opens a nested drop-down.
     */
    private void createPageMarginControls(RibbonPanelBox container) {
        container.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_page_margin));

        RibbonCompoundControls compoundMargin = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundMargin.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);

        mTbWordPageMarginModerate = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageMarginModerate.setIconResource(R.drawable.p7_rb_ico_layoutnormal);
        mTbWordPageMarginModerate.setOnClickListener(this);
        mTbWordPageMarginModerate.createRibbonControl(mContext, (ViewGroup) compoundMargin.getView(), null);
        compoundMargin.addRibbonControl(mTbWordPageMarginModerate);

        mTbWordPageMarginNarrow = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageMarginNarrow.setIconResource(R.drawable.p7_rb_ico_layoutnarrow);
        mTbWordPageMarginNarrow.setOnClickListener(this);
        mTbWordPageMarginNarrow.createRibbonControl(mContext, (ViewGroup) compoundMargin.getView(), null);
        compoundMargin.addRibbonControl(mTbWordPageMarginNarrow);

        mTbWordPageMarginWide = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageMarginWide.setIconResource(R.drawable.p7_rb_ico_layoutwide);
        mTbWordPageMarginWide.setOnClickListener(this);
        mTbWordPageMarginWide.createRibbonControl(mContext, (ViewGroup) compoundMargin.getView(), null);
        compoundMargin.addRibbonControl(mTbWordPageMarginWide);

        // The custom margin drop-down is tied to this panel through initDropDownTag and shares its
        // command and bar mode. It also receives mListener, which the plain buttons are not given.
        mDdWordPageMarginCustom = DdWordPageMarginCustom.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
        mDdWordPageMarginCustom.setContainerDialogFragment(initDropDownTag());
        mDdWordPageMarginCustom.setCommand(mCommand);
        mDdWordPageMarginCustom.setIsRibbonBar(mIsRibbonBar);
        mDdWordPageMarginCustom.setIconResource(R.drawable.p7_rb_ico_layoutcustom);
        // The nested apply button first records the custom margin choice, then pops back to this
        // panel. Nothing is sent to the listener until this panel's own apply button is clicked.
        mDdWordPageMarginCustom.setApplyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested apply button's view matches no fixed margin button, so
                // onClickPageMargin takes its custom branch.
                onClickPageMargin(v);
                popBackStackDropDown(initDropDownTag());
            }
        });
        mDdWordPageMarginCustom.createRibbonControl(mContext, (ViewGroup) compoundMargin.getView(), mListener);
        mDdWordPageMarginCustom.setText(mContext.getResources().getString(R.string.ribbon_word_page_layout_option_custom));
        compoundMargin.addRibbonControl(mDdWordPageMarginCustom);

        container.addRibbonControl(compoundMargin);
    }

    /**
     * Three fixed column buttons plus a custom entry that opens a column options drop-down.
     */
    private void createPageColumnControls(RibbonPanelBox container) {
        container.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_page_column));

        RibbonCompoundControls compoundColumn = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundColumn.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);

        mTbWordPageColumnOne = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageColumnOne.setOnClickListener(this);
        mTbWordPageColumnOne.setIconResource(R.drawable.p7_rb_ico_layoutcolumn01);
        mTbWordPageColumnOne.createRibbonControl(mContext, (ViewGroup) compoundColumn.getView(), null);
        compoundColumn.addRibbonControl(mTbWordPageColumnOne);

        mTbWordPageColumnTwo = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageColumnTwo.setOnClickListener(this);
        mTbWordPageColumnTwo.setIconResource(R.drawable.p7_rb_ico_layoutcolumn02);
        mTbWordPageColumnTwo.createRibbonControl(mContext, (ViewGroup) compoundColumn.getView(), null);
        compoundColumn.addRibbonControl(mTbWordPageColumnTwo);

        mTbWordPageColumnThree = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbWordPageColumnThree.setOnClickListener(this);
        mTbWordPageColumnThree.setIconResource(R.drawable.p7_rb_ico_layoutcolumn03);
        mTbWordPageColumnThree.createRibbonControl(mContext, (ViewGroup) compoundColumn.getView(), null);
        compoundColumn.addRibbonControl(mTbWordPageColumnThree);

        // Follows the same nested pattern as custom margins. The count and the line-between flag
        // are read from this drop-down later.
        mDdWordPageColumnOptions = DdWordPageColumnOptions.createInstance(RibbonControlStyle.PANEL_LARGE_ICON_TEXT);
        mDdWordPageColumnOptions.setContainerDialogFragment(initDropDownTag());
        mDdWordPageColumnOptions.setCommand(mCommand);
        mDdWordPageColumnOptions.setIsRibbonBar(mIsRibbonBar);
        mDdWordPageColumnOptions.setIconResource(R.drawable.p7_rb_ico_layoutcustom);
        mDdWordPageColumnOptions.setApplyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This pops first and then records the choice, the reverse of the margin listener.
                // The view passed on matches no fixed column button, so onClickPageColumn takes
                // its custom branch and reads the count from the nested drop-down.
                popBackStackDropDown(initDropDownTag());
                onClickPageColumn(v);
            }
        });
        mDdWordPageColumnOptions.createRibbonControl(mContext, (ViewGroup) compoundColumn.getView(), mListener);
        mDdWordPageColumnOptions.setText(mContext.getResources().getString(R.string.ribbon_word_page_layout_option_custom));
        compoundColumn.addRibbonControl(mDdWordPageColumnOptions);

        container.addRibbonControl(compoundColumn);
    }

    /**
     * Scope buttons are added straight to the container rather than grouped in a compound row.
     * updateDropDownState decides which of them are visible.
     */
    private void createPageApplyToControls(RibbonPanelBox container) {
        container.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_border_apply));
        
        mTbWordPageLayoutApplyToWholeDocument = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbWordPageLayoutApplyToWholeDocument.setOnClickListener(this);
        mTbWordPageLayoutApplyToWholeDocument.setTextResource(R.string.ribbon_word_page_layout_option_apply_to_whole_document);
        mTbWordPageLayoutApplyToWholeDocument.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);
        container.addRibbonControl(mTbWordPageLayoutApplyToWholeDocument);

        mTbWordPageLayoutApplyToThisPointForward = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbWordPageLayoutApplyToThisPointForward.setOnClickListener(this);
        mTbWordPageLayoutApplyToThisPointForward.setTextResource(R.string.ribbon_word_page_layout_option_apply_to_this_point_forward);
        mTbWordPageLayoutApplyToThisPointForward.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);
        container.addRibbonControl(mTbWordPageLayoutApplyToThisPointForward);

        mTbWordPageLayoutApplyToThisSection = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbWordPageLayoutApplyToThisSection.setOnClickListener(this);
        mTbWordPageLayoutApplyToThisSection.setTextResource(R.string.ribbon_word_page_layout_option_apply_to_this_section);
        mTbWordPageLayoutApplyToThisSection.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);
        container.addRibbonControl(mTbWordPageLayoutApplyToThisSection);

        mTbWordPageLayoutApplyToSelectedSections = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbWordPageLayoutApplyToSelectedSections.setOnClickListener(this);
        mTbWordPageLayoutApplyToSelectedSections.setTextResource(R.string.ribbon_word_page_layout_option_apply_to_selected_sections);
        mTbWordPageLayoutApplyToSelectedSections.createRibbonControl(mContext, (ViewGroup) container.getBoxView(), null);
        container.addRibbonControl(mTbWordPageLayoutApplyToSelectedSections);
    }

    /**
     * Groups are checked in order and the first match by view identity wins. Any other view,
     * including the apply button, sends the command.
     */
    @Override
    public void onClick(View v) {
        if (v == mTbWordPageOrientationPortrait.getView() ||
                v == mTbWordPageOrientationLandscape.getView()) {
            onClickPageOrientation(v);
        } else if (v == mTbWordPageSizeLetter.getView() ||
                v == mTbWordPageSizeA3.getView() ||
                v == mTbWordPageSizeA4.getView() ||
                v == mTbWordPageSizeA5.getView()) {
            onClickPageSize(v);
        } else if (v == mTbWordPageMarginModerate.getView() ||
                v == mTbWordPageMarginNarrow.getView() ||
                v == mTbWordPageMarginWide.getView()) {
            onClickPageMargin(v);
        } else if (v == mTbWordPageColumnOne.getView() ||
                v == mTbWordPageColumnTwo.getView() ||
                v == mTbWordPageColumnThree.getView()) {
            onClickPageColumn(v);
        } else if (v == mTbWordPageLayoutApplyToWholeDocument.getView() ||
                v == mTbWordPageLayoutApplyToThisPointForward.getView() ||
                v == mTbWordPageLayoutApplyToThisSection.getView() ||
                v == mTbWordPageLayoutApplyToSelectedSections.getView()) {
            onClickApplyTo(v);
        } else {
            // Every field is sent even if unchanged. The margin floats and the line-between flag
            // always come from the nested drop-downs, whichever margin or column choice is active.
            Bundle data = new Bundle();
            data.putString("word-page-orientation", mOrientation);
            data.putString("word-page-size", mSize);
            data.putString("word-page-margin", mMargin);
            data.putFloat("margin-top", ((DdWordPageMarginCustom)mDdWordPageMarginCustom).getMarginTop());
            data.putFloat("margin-bottom", ((DdWordPageMarginCustom)mDdWordPageMarginCustom).getMarginBottom());
            data.putFloat("margin-left", ((DdWordPageMarginCustom)mDdWordPageMarginCustom).getMarginLeft());
            data.putFloat("margin-right", ((DdWordPageMarginCustom)mDdWordPageMarginCustom).getMarginRight());
            data.putString("word-page-column", mColumn);
            data.putInt("page-column-count", mColumnCount);
            data.putBoolean("page-column-line-between", ((DdWordPageColumnOptions)mDdWordPageColumnOptions).isLineBetween());
            data.putInt("word-page-layout-apply-to", mApplyTo);

            // The command is sent first, and only then is the drop-down dismissed.
            mListener.onCommand(mCommand, data);
            dismissDropDown( initDropDownTag() );
        }
    }

    /**
     * Clears both buttons, then selects the clicked one, so exactly one orientation is selected.
     * onClick passes only these two views here, so one branch always runs.
     */
    private void onClickPageOrientation(View v) {
        mTbWordPageOrientationPortrait.getView().setSelected(false);
        mTbWordPageOrientationLandscape.getView().setSelected(false);

        if (v == mTbWordPageOrientationPortrait.getView()) {
            mOrientation = "portrait";
            mTbWordPageOrientationPortrait.getView().setSelected(true);
        } else if (v == mTbWordPageOrientationLandscape.getView()) {
            mOrientation = "landscape";
            mTbWordPageOrientationLandscape.getView().setSelected(true);
        }
    }

    /**
     * Same clear-then-select pattern as orientation. onClick passes only the four size views here.
     */
    private void onClickPageSize(View v) {
        mTbWordPageSizeLetter.getView().setSelected(false);
        mTbWordPageSizeA3.getView().setSelected(false);
        mTbWordPageSizeA4.getView().setSelected(false);
        mTbWordPageSizeA5.getView().setSelected(false);

        if (v == mTbWordPageSizeLetter.getView()) {
            mSize = "letter";
            mTbWordPageSizeLetter.getView().setSelected(true);
        } else if (v == mTbWordPageSizeA3.getView()) {
            mSize = "a3";
            mTbWordPageSizeA3.getView().setSelected(true);
        } else if (v == mTbWordPageSizeA4.getView()) {
            mSize = "a4";
            mTbWordPageSizeA4.getView().setSelected(true);
        } else if (v == mTbWordPageSizeA5.getView()) {
            mSize = "a5";
            mTbWordPageSizeA5.getView().setSelected(true);
        }
    }

    /**
     * Unlike orientation and size, any view outside the three fixed buttons falls back to custom.
     * That is how the nested drop-down's apply button lands here.
     */
    private void onClickPageMargin(View v) {
        mTbWordPageMarginModerate.getView().setSelected(false);
        mTbWordPageMarginNarrow.getView().setSelected(false);
        mTbWordPageMarginWide.getView().setSelected(false);
        mDdWordPageMarginCustom.getView().setSelected(false);

        if (v == mTbWordPageMarginModerate.getView()) {
            mMargin = "basic";
            mTbWordPageMarginModerate.getView().setSelected(true);
        } else if (v == mTbWordPageMarginNarrow.getView()) {
            mMargin = "narrow";
            mTbWordPageMarginNarrow.getView().setSelected(true);
        } else if (v == mTbWordPageMarginWide.getView()) {
            mMargin = "wide";
            mTbWordPageMarginWide.getView().setSelected(true);
        } else {
            mMargin = "custom";
            mDdWordPageMarginCustom.getView().setSelected(true);
        }
    }

    /**
     * The fixed buttons set counts of 1, 2 or 3. The fallback copies whatever count the column
     * options drop-down currently holds, so the custom choice can carry any count it reports.
     */
    private void onClickPageColumn(View v) {
        mTbWordPageColumnOne.getView().setSelected(false);
        mTbWordPageColumnTwo.getView().setSelected(false);
        mTbWordPageColumnThree.getView().setSelected(false);
        mDdWordPageColumnOptions.getView().setSelected(false);

        if (v == mTbWordPageColumnOne.getView()) {
            mColumn = "column-one";
            mColumnCount = 1;
            mTbWordPageColumnOne.getView().setSelected(true);
        } else if (v == mTbWordPageColumnTwo.getView()) {
            mColumn = "column-two";
            mColumnCount = 2;
            mTbWordPageColumnTwo.getView().setSelected(true);
        } else if (v == mTbWordPageColumnThree.getView()) {
            mColumn = "column-three";
            mColumnCount = 3;
            mTbWordPageColumnThree.getView().setSelected(true);
        } else {
            mColumn = "custom";
            mColumnCount = ((DdWordPageColumnOptions)mDdWordPageColumnOptions).getColumnCount();
            mDdWordPageColumnOptions.getView().setSelected(true);
        }
    }

    /**
     * The mapping from button to code matches updateDropDownState: whole document 3, this point
     * forward 2, this section 1 and selected sections 5. onClick passes only these four views
     * here.
     */
    private void onClickApplyTo(View v) {
        mTbWordPageLayoutApplyToWholeDocument.getView().setSelected(false);
        mTbWordPageLayoutApplyToThisPointForward.getView().setSelected(false);
        mTbWordPageLayoutApplyToThisSection.getView().setSelected(false);
        mTbWordPageLayoutApplyToSelectedSections.getView().setSelected(false);

        if (v == mTbWordPageLayoutApplyToWholeDocument.getView()) {
            mApplyTo = 3;
            mTbWordPageLayoutApplyToWholeDocument.getView().setSelected(true);
        } else if (v == mTbWordPageLayoutApplyToThisPointForward.getView()) {
            mApplyTo = 2;
            mTbWordPageLayoutApplyToThisPointForward.getView().setSelected(true);
        } else if (v == mTbWordPageLayoutApplyToThisSection.getView()) {
            mApplyTo = 1;
            mTbWordPageLayoutApplyToThisSection.getView().setSelected(true);
        } else if (v == mTbWordPageLayoutApplyToSelectedSections.getView()) {
            mApplyTo = 5;
            mTbWordPageLayoutApplyToSelectedSections.getView().setSelected(true);
        }
    }
}
