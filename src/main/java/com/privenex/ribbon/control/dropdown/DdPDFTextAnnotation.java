/*
 * Ribbon drop-down that picks the color of a PDF text annotation and sends it as the
 * "border-color" of the control's command. Subclasses supply the annotation type and the default
 * color. The chosen color is kept per type in a preference named type + "-border-color". Clicks
 * from the ribbon, panel or quick-access bar use that preference. performDropDown instead sets
 * mFromInlineMenu, so the color comes from the shared PDF annotation item and the apply button
 * sends the modify command.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.evengine.EV;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.util.CMLog;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;
import unnamed.SharedState;

public class DdPDFTextAnnotation extends DdRecentColorDropDown
		implements View.OnClickListener, AdapterView.OnItemClickListener, DropDownPopBackStackListener {
	
	/**
	 * Created in doLayoutDropDown; updateDropDownState, onItemClick and
	 * onPopBackStackRibbonDropDown use it afterwards.
	 */
	private RibbonColorPalette mCpPDFTextAnnotationColorPalette;
	/**
	 * Color last sent with a command; onClick compares against it so an unchanged color is left
	 * out of the bundle.
	 */
	private int mCurrentColor = initDefaultTextAnnotationColor();
	/**
	 * Color highlighted in the palette or picked in More Colors, not yet applied.
	 */
	private int mSelectedColor= initDefaultTextAnnotationColor();
	
	/**
	 * Set by performDropDown and cleared by onControlClick. While true, the preference is neither
	 * loaded by updateRibbonButton nor written by onClick.
	 */
	private boolean mFromInlineMenu	= false;
	
	public DdPDFTextAnnotation() {
		super();
	}
	
	public DdPDFTextAnnotation(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	@Override
	public final RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	/**
	 * The base returns null and 0 and subclasses override both; with null the preference key
	 * string becomes "null-border-color".
	 */
	public String getTextAnnotationType(){
		return null;
	}
	
	public int initDefaultTextAnnotationColor(){
		return 0;
	}
	
	/**
	 * Passes the type's default color as the fallback. After the long entry is removed, the next
	 * updateRibbonButton finds no key and stores the default color.
	 */
	private int getPdfSettingPreference(String key) {
		int value = initDefaultTextAnnotationColor();
		try {
			value = RuntimeConfig.getInstance().getIntPreference(mContext, key + "-border-color", value);
		} catch (Exception e) {
			// the value may have been stored as a long; read it once and drop it
			CMLog.trace(e.getStackTrace());
			value = (int)RuntimeConfig.getInstance().getLongPreference(mContext, key + "-border-color",value);
			RuntimeConfig.getInstance().removePreference(mContext, key + "-border-color");
		}
		return value;
	}
	
	private void setColorPreference(String key, int value) {
		RuntimeConfig.getInstance().setIntPreference(mContext, key + "-border-color", value);
	}
	
	@Override
	public final int initDropDownWidth() {
		return 360;
	}
	
	@Override
	public View createRibbonControl(Context context, ViewGroup parent, CommandListener commandListener) {
		View layout = super.createRibbonControl(context, parent, commandListener);
		updateRibbonButton();
		return layout;
	}

	@Override
	public final void onRibbonControlClick(View v) {
		onControlClick(v);
	}

	@Override
	public final void onPanelControlClick(View v) {
		onControlClick(v);
	}
	
	@Override
	public final void onQATControlClick(View v) {
		onControlClick(v);
	}
	
	/**
	 * In the else branch the view is unselected, so "on" is true. The same bundle, with the type
	 * added, then goes to the pen-setting command.
	 */
	private void onControlClick(View v) {
		mFromInlineMenu = false;
		if( v.isSelected() ) {
			createDropDown(v);
		} else {
			Bundle args = new Bundle();
			args.putBoolean("on", !v.isSelected());
			args.putInt("border-color", mSelectedColor);
			mListener.onCommand(mCommand, args);
			if( !v.isSelected() ) {
				args.putString("type", getTextAnnotationType());
				mListener.onCommand(CommandClassNames.uiPenSettingCommandName, args);
			}
		}
	}
	
	/**
	 * Loads the stored color into both fields. With no key it stores the default, so an underline
	 * control writes #00B050 under "underline-border-color".
	 */
	private void updateRibbonButton() {
		
		if( mFromInlineMenu )
			return;
		
		String annoType = getTextAnnotationType();
		int color = initDefaultTextAnnotationColor();
		
		if (RuntimeConfig.getInstance().containPreference(mContext, annoType + "-border-color")) {
			mSelectedColor = mCurrentColor = getPdfSettingPreference(getTextAnnotationType());
		} else {
			mSelectedColor = color;
			setColorPreference(annoType, color);
		}
	}
	
	/**
	 * Runs as the drop-down opens: the recent list comes from "recent-border-color-list" and the
	 * highlight from the shared annotation item or the preference.
	 */
	@Override
	public final void updateDropDownState() {
		if( mFromInlineMenu ) {
			SharedState.getInstance();
			mSelectedColor = SharedState.pdfAnnotItem.color;
		} else {
			mSelectedColor = getPdfSettingPreference(getTextAnnotationType());
		}
		mCpPDFTextAnnotationColorPalette.notifyRecentColorPalette(getRecentColorList("recent-border-color-list"));
		mCpPDFTextAnnotationColorPalette.setSelectedColor(mSelectedColor);
	}
	
	/**
	 * The palette colors come from the pdf_annotation_border_color array. More Colors only records
	 * its color, so nothing is sent until this drop-down's own apply button.
	 */
	@Override
	public final void doLayoutDropDown(RibbonPanelBox panelBox) {
		final int[] colors = mContext.getResources().getIntArray(R.array.pdf_annotation_border_color);
		mCpPDFTextAnnotationColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpPDFTextAnnotationColorPalette.setColorSet(colors);
		mCpPDFTextAnnotationColorPalette.setOnItemClickListener(this);
		mCpPDFTextAnnotationColorPalette.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mCpPDFTextAnnotationColorPalette);
		
		panelBox.addSeparator(false);

		// more colors
		DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		ddMoreColors.setContainerDialogFragment(initDropDownTag());
		ddMoreColors.setCommand(mCommand);
		ddMoreColors.isPen(true);
		ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		ddMoreColors.setApplyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mSelectedColor = ddMoreColors.getSelectedColor();
				addRecentColorList(mSelectedColor, "recent-border-color-list");
				SharedState.getInstance();
				EV.PDF_ANNOT_ITEM item = SharedState.pdfAnnotItem;
				if (item != null)
					item.color = mSelectedColor;
				ddMoreColors.popBackStackDropDown(initDropDownTag());
				
			}
		});
		// Popping back calls onPopBackStackRibbonDropDown here, which shows the More Colors pick
		// in the palette.
		ddMoreColors.setDropDownPopBackStackListener(DdPDFTextAnnotation.this);
		ddMoreColors.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(ddMoreColors);
	}

	/**
	 * Only highlights the tapped color; nothing is stored or sent here.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSelectedColor = (Integer) parent.getAdapter().getItem(position);		
		mCpPDFTextAnnotationColorPalette.setSelectedColor(mSelectedColor);
	}

	@Override
	public final View.OnClickListener initApplyButtonClickListener() {
		return this;
	}

	/**
	 * Apply stores the color unless opened inline. If mCurrentColor and mSelectedColor are both
	 * #00B050, the bundle holds only "on"; a new color adds "border-color" and becomes
	 * mCurrentColor.
	 */
	@Override
	public final void onClick(View v) {
		dismissDropDown(initDropDownTag());
		
		if( !mFromInlineMenu)
			setColorPreference(getTextAnnotationType(), mSelectedColor);
		
		Bundle args = BundleUtils3.createBundle("on", true);
		if (mCurrentColor != mSelectedColor) {
			args.putInt("border-color", mSelectedColor);
			mCurrentColor = mSelectedColor;
		}

		final String command = mFromInlineMenu ? CommandClassNames.pdfModifyCommandName : mCommand;
		mListener.onCommand(command, args);
	}
	
	@Override
	public final void onDoneControlVisibilitySetting(View docsRibbonControlView) {
		docsRibbonControlView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPopBackStackRibbonDropDown() {
		mCpPDFTextAnnotationColorPalette.notifyRecentColorPalette(getRecentColorList("recent-border-color-list"));
		mCpPDFTextAnnotationColorPalette.setSelectedColor(mSelectedColor);
	}

	/**
	 * The flag stays true until the next onControlClick.
	 */
	@Override
	public final void performDropDown(View view) {
		mFromInlineMenu = true;
		createDropDown(view);
	}
}
