/*
 * Builds the slide background drop-down. It holds a color palette, a "more colors" panel, and two
 * buttons that pick a picture from the gallery or take one with the camera. A color chosen from
 * the palette or the panel is sent at once under mCommand as type "color". A picture button
 * instead starts a separate UI command and stores its name in mUiCommand. updateState then checks
 * that command's properties on each pass until a matching image path shows up, sends it as type
 * "image" and closes the drop-down. Dismissing the drop-down or popping its back stack drops any
 * pending picture request.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.porting.B2BConfig;

import unnamed.CommandClassNames;

public class DdSlideBackground extends DdRecentColorDropDown
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        DropDownPopBackStackListener,
        DropDownDismissListener {

    /**
     * Swatches come from R.array.palette_color, and the recent-color row is refreshed from
     * getRecentColorList() in updateDropDownState.
     */
    private RibbonColorPalette mCpSlideBackgroundColor;
    private RibbonButton mBtnSlideBackgroundPicture;
    private RibbonButton mBtnSlideBackgroundTakePicture;
    /**
     * Stays non-null only from a picture button click until updateState uses its result, or until
     * the drop-down is dismissed or popped.
     */
    private String mUiCommand = null;

    public static DdSlideBackground createInstance(RibbonControlStyle controlStyle) {
        return new DdSlideBackground(controlStyle);
    }

    public DdSlideBackground() {
        super();
    }

    public DdSlideBackground(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.slideBackgroundCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL;
        }
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_pagecolor;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slide_background;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public DropDownDismissListener initDropDownDismissListener() {
        // Returning this lets the base class call onDismissRibbonDropDown, which clears a pending
        // picture request.
        return this;
    }

    @Override
    public DropDownPopBackStackListener initDropDownPopBackStackListener() {
        // Returning this routes back-stack pops to onPopBackStackRibbonDropDown, which clears
        // mUiCommand the same way.
        return this;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox parentBox) {
        DdMoreColors ddMoreColors;
        int[] defaultColors = mContext.getResources().getIntArray(R.array.palette_color);

        mCpSlideBackgroundColor = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
        mCpSlideBackgroundColor.setColorSet(defaultColors);
        mCpSlideBackgroundColor.setOnItemClickListener(this);
        // No command listener is passed here, because palette clicks reach this class through
        // setOnItemClickListener(this) and onItemClick.
        mCpSlideBackgroundColor.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), null);
        parentBox.addRibbonControl(mCpSlideBackgroundColor);

        parentBox.addSeparator(false);

        ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
        // Gives the nested panel this drop-down's tag.
        ddMoreColors.setContainerDialogFragment(initDropDownTag());
        ddMoreColors.setCommand(mCommand);
        ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
        ddMoreColors.setApplyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked color goes into the recent list, so the next updateDropDownState
                // shows it in the palette's recent row.
                dismissDropDown(initDropDownTag());
                int color = ddMoreColors.getSelectedColor();
                addRecentColorList(color);

                Bundle args = new Bundle();
                args.putString("type", "color");
                args.putInt("color", color);
                mListener.onCommand(mCommand, args);
            }
        });

        // Unlike the palette and the buttons, this panel gets mListener directly.
        ddMoreColors.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), mListener);
        parentBox.addRibbonControl(ddMoreColors);

        parentBox.addSeparator(false);

        mBtnSlideBackgroundPicture = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnSlideBackgroundPicture.setOnClickListener(this);
        mBtnSlideBackgroundPicture.setTextResource(R.string.ribbon_category_tab_contextual_image);
        mBtnSlideBackgroundPicture.setIconResource(R.drawable.ribbon_big_ico_image);
        mBtnSlideBackgroundPicture.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), null);
        parentBox.addRibbonControl(mBtnSlideBackgroundPicture);

        mBtnSlideBackgroundTakePicture = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnSlideBackgroundTakePicture.setOnClickListener(this);
        mBtnSlideBackgroundTakePicture.setTextResource(R.string.ribbon_take_picture);
        mBtnSlideBackgroundTakePicture.setIconResource(R.drawable.ribbon_big_ico_camera);
        mBtnSlideBackgroundTakePicture.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), null);
        parentBox.addRibbonControl(mBtnSlideBackgroundTakePicture);
    }

    @Override
    public void updateDropDownState() {
        // Runs on every state refresh, so colors added by the panel's apply button show up here.
        mCpSlideBackgroundColor.notifyRecentColorPalette(getRecentColorList());

        // Each button's visibility follows B2BConfig and is checked again on every update, not
        // fixed at layout time.
        mBtnSlideBackgroundPicture.getView().setVisibility(B2BConfig.USE_Gallery() ? View.VISIBLE : View.GONE);
        mBtnSlideBackgroundTakePicture.getView().setVisibility(B2BConfig.USE_Camera() ? View.VISIBLE : View.GONE);

        // Mirrors the document's current background: an empty bundle clears the selection, "color"
        // selects that swatch, and any other type, such as an image, clears it.
        BaseBundle bundle = mListener.getProperties(mCommand);
        if (bundle == null) {
            return;
        }

        // 현재 선택된 항목 리스트 업데이트
        if (bundle.isEmpty() == true) {
            mCpSlideBackgroundColor.clearSelectedItem();
            return;
        }

        String type = bundle.getString("type");
        // A missing or empty type leaves whatever swatch was already selected.
        if (TextUtils.isEmpty(type) == true) {
            return;
        }

        switch (type) {
        case "color":
            // Bundle.getInt returns 0 when the "color" key is absent, so a bundle with no color
            // value selects color 0.
            mCpSlideBackgroundColor.setSelectedColor(bundle.getInt("color"));
            break;
        default:
            mCpSlideBackgroundColor.clearSelectedItem();
            break;
        }
    }

    @Override
    public void updateState() {
        super.updateState();

        String uiResult = getUiCommandResult();
        boolean isEmptyResult = TextUtils.isEmpty(uiResult);
        // Does nothing unless a picture request is pending and its result already holds a path, so
        // repeated refreshes just wait for the result.
        if (mUiCommand == null || isEmptyResult == true) {
            return;
        }

        // Cleared before sending, so a later updateState cannot send the same path a second time.
        mUiCommand = null;
        // The background becomes an image, so no swatch should stay selected.
        mCpSlideBackgroundColor.clearSelectedItem();

        Bundle args = new Bundle();
        args.putString("type", "image");
        args.putString("path", uiResult);
        mListener.onCommand(mCommand, args);

        dismissDropDown(initDropDownTag());
    }

    /**
     * Returns the image path only when the pending UI command's properties have a "type" equal,
     * ignoring case, to mCommand, which is the value onClick stores. It returns null if any step
     * fails: nothing pending, no properties, no or wrong type, or no path.
     */
    private String getUiCommandResult() {
        if (mUiCommand == null) {
            return null;
        }

        BaseBundle result = mListener.getProperties(mUiCommand);
        if (result == null) {
            return null;
        }

        String type = result.getString("type");
        if (type == null || type.equalsIgnoreCase(mCommand) == false) {
            return null;
        }

        String imagePath = result.getString("path");
        if (imagePath == null) {
            return null;
        }

        return imagePath;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissDropDown(initDropDownTag());

        Bundle bundle = new Bundle();
        bundle.putString("type", "color");
        // The cast unboxes the adapter item as an Integer color, and any other item type would
        // throw ClassCastException. Unlike the more-colors path, this color is not added to the
        // recent list.
        bundle.putInt("color", (int) parent.getAdapter().getItem(position));
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();

        // Both buttons are matched by view identity, and a click from any other view sends nothing
        // and leaves mUiCommand unchanged.
        if (v == mBtnSlideBackgroundPicture.getView()) {
            mUiCommand = CommandClassNames.uiSlideDesignPictureCommandName;
            // Putting this command's name in "type" is what lets getUiCommandResult accept the
            // result later.
            bundle.putString("type", mCommand);
            mListener.onCommand(mUiCommand, bundle);
        } else if (v == mBtnSlideBackgroundTakePicture.getView()) {
            mUiCommand = CommandClassNames.uiSlideDesignTakePictureCommandName;
            bundle.putString("type", mCommand);
            mListener.onCommand(mUiCommand, bundle);
        }
    }

    @Override
    public void updateSelected(Bundle bundle) {
        // While the drop-down is open, its controls are refreshed in place. Otherwise the base
        // class handles the selection.
        if (mDropDownView != null && isActivatedDropDown()) {
            updateDropDownState();
            mDropDownView.updateControls();
        } else {
            super.updateSelected(bundle);
        }
    }

    @Override
    public void onPanelControlClick(View clickControlView) {
        createDropDown(clickControlView);
    }

    @Override
    public void onRibbonControlClick(View clickControlView) {
        createDropDown(clickControlView);
    }

    @Override
    public void onPopBackStackRibbonDropDown() {
        // A picture result that arrives after the user backs out is then ignored by updateState.
        mUiCommand = null;
    }

    @Override
    public void onDismissRibbonDropDown() {
        mUiCommand = null;
    }
}
