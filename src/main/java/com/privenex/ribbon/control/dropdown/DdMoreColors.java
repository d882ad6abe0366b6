/*
 * Shows a full color palette in a ribbon drop-down and applies the picked color through the ribbon
 * command listener. doLayoutDropDown builds the palette and updateDropDownState marks the current
 * color in it. onItemClick records and previews a tapped swatch. The apply button's onClick then
 * sends that color, adds it to the recent colors and closes the drop-down. The isPen,
 * isPdfFillColor and isPdfBorderColor setters choose where the current color is read from, and for
 * pens also where the new color is saved.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;

import unnamed.SharedState;

public class DdMoreColors extends DdRecentColorDropDown implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Current color from the document, the PDF annotation or the pen preference; 0 when no
     * annotation is shared.
     */
    private int mCurrentColor;
    /**
     * Color sent on apply. It is set by onItemClick or, outside the PDF branches, read back from
     * the palette.
     */
    private int mSelectedColor;

    private boolean mIsPen      = false;
    private boolean mIsPdfFillColor;
    private boolean mIsPdfBorderColor;

    private String  mPenType    = "ink";

    private RibbonColorPalette mCpMoreColors;

    public static DdMoreColors createInstance(RibbonControlStyle _ribbonControlStyle) {
        return new DdMoreColors(_ribbonControlStyle);
    }

    public DdMoreColors(RibbonControlStyle _ribbonControlStyle) {
        super(_ribbonControlStyle);
    }

    public DdMoreColors() {
        super();
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.MORE_COLOR_PALETTE;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_more_colors;
    }

    @Override
    public int initIconResource() {
        return R.drawable.p7_rb_ico_colorother;
    }

    @Override
    public View.OnClickListener initApplyButtonClickListener() {
        return this;
    }

    @Override
    public void updateDropDownState() {
        // The border flag is tested first, so if both PDF flags are set the border color wins.
        // Every branch uses mCpMoreColors, so doLayoutDropDown must have run before this.
        if ( mIsPdfBorderColor ) {
            SharedState.getInstance();
            EV.PDF_ANNOT_ITEM annotItem = SharedState.pdfAnnotItem;
            mCurrentColor = annotItem == null ? 0 : annotItem.color;
            mCpMoreColors.setSelectedMoreColor(mCurrentColor);
        } else if ( mIsPdfFillColor ) {
            SharedState.getInstance();
            EV.PDF_ANNOT_ITEM annotItem = SharedState.pdfAnnotItem;
            mCurrentColor = annotItem == null ? 0 : annotItem.fillColor;
            mCpMoreColors.setSelectedMoreColor(mCurrentColor);
        } else {

            Bundle bundle = mListener.getProperties(mCommand);
            if (bundle != null) {
                if (mIsPen) {
                    mPenType = bundle.getString("type");

                    if(TextUtils.isEmpty(mPenType)) {
                        return;
                    }

                    BaseBundle penBundle = getPenSettingPreference(mPenType);

                    if(penBundle == null) {
                        return;
                    }

                    // Pen colors come from the saved preference for the pen type, not from the
                    // command properties. An empty type or a missing preference returns before the
                    // palette is touched.
                    mCurrentColor = penBundle.getInt("color");
                } else {
                    // The color arrives as a long and is cut to its low 32 bits, so 0xFFFF0000L
                    // becomes the int -65536.
                    mCurrentColor = (int) bundle.getLong("color");
                }

                mCpMoreColors.setSelectedMoreColor(mCurrentColor);
                mSelectedColor = mCpMoreColors.getSelectedMoreColor();
            }
        }
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {

        mCpMoreColors = RibbonColorPalette.createInstance(RibbonControlStyle.MORE_COLOR_PALETTE);
        mCpMoreColors.setOnItemClickListener(this);
        mCpMoreColors.createRibbonControl(this.mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mCpMoreColors);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are boxed Integers. A tap only previews; nothing is sent until the apply
        // button.
        mSelectedColor = (Integer) parent.getAdapter().getItem(position);
        mCpMoreColors.setMoreColorPreview(true, mSelectedColor);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();

        if (mIsPen) {
            // The preference is saved first, so the next updateDropDownState reads the new pen
            // color back.
            setPenColorPreference(mPenType, mSelectedColor);
            bundle.putString("type", mPenType);
            // The int is widened with its sign, so -65536 is sent as the long -65536.
            bundle.putLong("color", mSelectedColor);
        } else {
            bundle.putBoolean("on", true);
            bundle.putLong("color", mSelectedColor);
        }

        mListener.onCommand(mCommand, bundle);
        addRecentColorList(mSelectedColor);
        // With a back-stack listener the drop-down is popped off the stack; otherwise the dialog
        // is dismissed. Either way the dismiss listener is told afterwards.
        if (mDropDownPopBackStackListener != null) {
            popBackStackDropDown(mContainerDialogTag);
        } else {
            dismissDropDown(mContainerDialogTag);
        }
        if (mDropDownDismissListener != null) {
            mDropDownDismissListener.onDismissRibbonDropDown();
        }
    }

    @Override
    public void onPanelControlClick(View container) {
        pushDropDown(container);
    }

    public void isPen(boolean isPen) {
        mIsPen = isPen;
    }

    public void isPdfFillColor(boolean isPdfFillColor) {
        mIsPdfFillColor = isPdfFillColor;
    }

    public void isPdfBorderColor(boolean isPdfBorderColor) {
        mIsPdfBorderColor = isPdfBorderColor;
    }
}
