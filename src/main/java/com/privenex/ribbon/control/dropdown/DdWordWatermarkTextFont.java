/*
 * A panel-style ribbon drop-down that offers six font-face toggle buttons for watermark text and
 * keeps the chosen face name in mFontFace. doLayoutDropDown builds the six buttons and makes this
 * class their click listener. A click clears every selection, selects the clicked button, stores
 * its face name from string resources and writes that name into the panel label.
 * updateDropDownState works the other way, matching the stored name case-insensitively against the
 * same resources to mark a button selected. Both onClick and updateDropDownState use the button
 * fields, so doLayoutDropDown must have run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdWordWatermarkTextFont extends RibbonDropDown implements View.OnClickListener {
    
    public static DdWordWatermarkTextFont createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdWordWatermarkTextFont(ribbonControlStyle);
    }
    
    private RibbonToggleButton mTbFontFaceTimesNewRoman;
    private RibbonToggleButton mTbFontFaceArial;
    private RibbonToggleButton mTbFontFaceTahoma;
    private RibbonToggleButton mTbFontFaceCourierNew;
    private RibbonToggleButton mTbFontFaceVerdana;
    private RibbonToggleButton mTbFontFaceNanumGothic;

    /**
     * Current face name; it is null until a button is clicked or a face is set from outside, and
     * updateDropDownState does nothing while it is null.
     */
    private String mFontFace = null;
    
    public DdWordWatermarkTextFont() {
        super();
    }
    
    public DdWordWatermarkTextFont(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL;
    }
    
    @Override
    public int initTextResource() {
        return R.string.ribbon_font_face;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordWatermarkCommandName;
    }
    
    @Override
    public void onRibbonControlClick(View view) {
        pushDropDown(view);
    }
    
    @Override
    public void onPanelControlClick(View controlView) {
        pushDropDown(controlView);
    }
    
    @Override
    public int initDropDownWidth() {
        return 280;
    }
    
    @Override
    public void doLayoutDropDown(RibbonPanelBox dropDownLayerLayout) {
        
        // The buttons use PANEL style whatever style this drop-down itself was created with.
        RibbonControlStyle style = RibbonControlStyle.PANEL;
        
        // Each button goes through the same steps: create, set icon, set listener, build its view
        // inside the box view, then add it to the box. createRibbonControl builds the view that
        // onClick later compares by identity through getView().
        mTbFontFaceTimesNewRoman = RibbonToggleButton.createInstance(style);
        mTbFontFaceTimesNewRoman.setIconResource(R.drawable.p7_rb_ico_font01);
        mTbFontFaceTimesNewRoman.setOnClickListener(this);
        mTbFontFaceTimesNewRoman.createRibbonControl(mContext, (ViewGroup)dropDownLayerLayout.getBoxView(), null);
        dropDownLayerLayout.addRibbonControl(mTbFontFaceTimesNewRoman);
        
        mTbFontFaceArial = RibbonToggleButton.createInstance(style);
        mTbFontFaceArial.setIconResource(R.drawable.p7_rb_ico_font02);
        mTbFontFaceArial.setOnClickListener(this);
        mTbFontFaceArial.createRibbonControl(mContext, (ViewGroup)dropDownLayerLayout.getBoxView(), null);
        dropDownLayerLayout.addRibbonControl(mTbFontFaceArial);
        
        mTbFontFaceTahoma = RibbonToggleButton.createInstance(style);
        mTbFontFaceTahoma.setIconResource(R.drawable.p7_rb_ico_font03);
        mTbFontFaceTahoma.setOnClickListener(this);
        mTbFontFaceTahoma.createRibbonControl(mContext, (ViewGroup)dropDownLayerLayout.getBoxView(), null);
        dropDownLayerLayout.addRibbonControl(mTbFontFaceTahoma);
        
        mTbFontFaceCourierNew = RibbonToggleButton.createInstance(style);
        mTbFontFaceCourierNew.setIconResource(R.drawable.p7_rb_ico_font04);
        mTbFontFaceCourierNew.setOnClickListener(this);
        mTbFontFaceCourierNew.createRibbonControl(mContext, (ViewGroup)dropDownLayerLayout.getBoxView(), null);
        dropDownLayerLayout.addRibbonControl(mTbFontFaceCourierNew);
        
        mTbFontFaceVerdana = RibbonToggleButton.createInstance(style);
        mTbFontFaceVerdana.setIconResource(R.drawable.p7_rb_ico_font05);
        mTbFontFaceVerdana.setOnClickListener(this);
        mTbFontFaceVerdana.createRibbonControl(mContext, (ViewGroup)dropDownLayerLayout.getBoxView(), null);
        dropDownLayerLayout.addRibbonControl(mTbFontFaceVerdana);

        // Korean locale shows the Korean icon, others the English one
        mTbFontFaceNanumGothic = RibbonToggleButton.createInstance(style);
        LocaleList llist = mContext.getResources().getConfiguration().getLocales();
        // Only the first, highest-priority locale is checked, and an empty list falls through to
        // the English icon. For example, a list starting with ko-KR gets p7_rb_ico_font06, and one
        // starting with en-US gets p7_rb_ico_font06_en.
        if(!llist.isEmpty() && llist.get(0).getLanguage().equals("ko"))
        {
            mTbFontFaceNanumGothic.setIconResource(R.drawable.p7_rb_ico_font06);
        }
        else
        {
            mTbFontFaceNanumGothic.setIconResource(R.drawable.p7_rb_ico_font06_en);
        }
        mTbFontFaceNanumGothic.setOnClickListener(this);
        mTbFontFaceNanumGothic.createRibbonControl(mContext, (ViewGroup)dropDownLayerLayout.getBoxView(), null);
        dropDownLayerLayout.addRibbonControl(mTbFontFaceNanumGothic);        
    }
    
    @Override
    public void onClick(View view) {
        
        Resources resources = mContext.getResources();
        
        // Every button is cleared first, so at most one is selected once the branch below has run.
        mTbFontFaceTimesNewRoman.getView().setSelected(false);
        mTbFontFaceArial.getView().setSelected(false);
        mTbFontFaceTahoma.getView().setSelected(false);
        mTbFontFaceCourierNew.getView().setSelected(false);
        mTbFontFaceVerdana.getView().setSelected(false);
        mTbFontFaceNanumGothic.getView().setSelected(false);

        // Views are matched by reference. Each branch loads the face name from the same string
        // resource that updateDropDownState compares against, so a clicked face is found again
        // later.
        if (view == mTbFontFaceTimesNewRoman.getView())
        {
            mFontFace = resources.getString(R.string.ribbon_font_face_times_new_roman);
            mTbFontFaceTimesNewRoman.getView().setSelected(true);
        }
        else if (view == mTbFontFaceArial.getView())
        {
            mFontFace = resources.getString(R.string.ribbon_font_face_arial);
            mTbFontFaceArial.getView().setSelected(true);
        }
        else if (view == mTbFontFaceTahoma.getView())
        {
            mFontFace = resources.getString(R.string.ribbon_font_face_tahoma);
            mTbFontFaceTahoma.getView().setSelected(true);
        }
        else if (view == mTbFontFaceCourierNew.getView())
        {
            mFontFace = resources.getString(R.string.ribbon_font_face_courier_new);
            mTbFontFaceCourierNew.getView().setSelected(true);
        }
        else if (view == mTbFontFaceVerdana.getView())
        {
            mFontFace = resources.getString(R.string.ribbon_font_face_verdana);
            mTbFontFaceVerdana.getView().setSelected(true);
        }
        else if (view == mTbFontFaceNanumGothic.getView())
        {
            mFontFace = resources.getString(R.string.ribbon_font_face_nanum_gothic);
            mTbFontFaceNanumGothic.getView().setSelected(true);
        }
        else
        {
            // A view that is none of the six leaves all buttons cleared, with mFontFace and the
            // label unchanged.
            return;
        }

        // This is reached only after a match, so the label shows the face just picked.
        notifyControlDataChanged();
    }
    
    @Override
    public void updateDropDownState() {
        
        // With no stored name there is nothing to select.
        if(mFontFace == null)
            return;
        
        Resources resources = mContext.getResources();
        
        // The comparison ignores case, so a name set from outside that differs from a resource
        // only in case still selects its button. Unlike onClick, no button is cleared first, and a
        // name that matches none of the six selects nothing.
        if (mFontFace.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_times_new_roman)))
        {
            mTbFontFaceTimesNewRoman.getView().setSelected(true);
        }
        else if (mFontFace.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_arial)))
        {
            mTbFontFaceArial.getView().setSelected(true);
        }
        else if (mFontFace.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_tahoma)))
        {
            mTbFontFaceTahoma.getView().setSelected(true);
        }
        else if (mFontFace.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_courier_new)))
        {
            mTbFontFaceCourierNew.getView().setSelected(true);
        }
        else if (mFontFace.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_verdana)))
        {
            mTbFontFaceVerdana.getView().setSelected(true);
        }
        else if (mFontFace.equalsIgnoreCase(resources.getString(R.string.ribbon_font_face_nanum_gothic)))
        {
            mTbFontFaceNanumGothic.getView().setSelected(true);
        }
    }
    
    /**
     * The name is stored without checking it against the six faces, and the button selection is
     * not touched here.
     */
    public void setWordWatermarkTextFontFace(String fontFace) {
        mFontFace = fontFace;
        notifyControlDataChanged();
    }
    
    public String getWordWatermarkTextFontFace() {
        return mFontFace;
    }

    /**
     * Only the PANEL style has a text label to update; for other styles the name is stored but not
     * shown. A missing label view is skipped.
     */
    private void notifyControlDataChanged() {
        if (mRibbonControlStyle == RibbonControlStyle.PANEL) {
            AppCompatTextView textView = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbonPanelDropDownText);
            if (textView != null) {
                textView.setText(mFontFace);
            }
        }
    }
    
}
