/*
 * Builds the border drop-down: a row of none, box and shadow presets, a color palette with a More
 * Colors page, thickness and line-style sub-drop-downs, text or paragraph apply toggles, and a
 * margin option drop-down. The fields mType, mSubType, mColor and mLineStyle hold the pending
 * choice. updateDropDownState seeds them from the command's properties, and clicks and
 * sub-drop-down callbacks change them. The apply click packs them into a Bundle sent through
 * mListener.onCommand. The other methods use the controls that doLayoutDropDown assigns, so it has
 * to run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdWordBorders extends DdRecentColorDropDown implements View.OnClickListener, AdapterView.OnItemClickListener,
		DropDownPopBackStackListener {

	private RibbonToggleButton mTbWordBorderNone;
	private RibbonToggleButton mTbWordBorderBox;
	private RibbonToggleButton mTbWordBorderShadow;
	private RibbonToggleButton mTbWordBorderApplyText;
	private RibbonToggleButton mTbWordBorderApplyParagraph;
	private RibbonColorPalette mCpWordBorderColorPalette;
	private RibbonDropDown mDdWordBorderThickness;
	private RibbonDropDown mDdWordBorderOption;
	private View mBorderOptionSeparator;

	/**
	 * Pending border state. The palette, More Colors and updateDropDownState write these fields;
	 * the apply branch of onClick reads them. mType is "text" or "paragraph", and mSubType 0, 1 or
	 * 2 matches the none, box and shadow presets.
	 */
	private int mColor;
	private String mType;
	private int mSubType;
	private int mLineStyle;

	private final String BORDER_PRESET_THICKNESS_25 = "0.25";
	
	public DdWordBorders() {}

	public DdWordBorders(RibbonControlStyle enStyle) {
		super(enStyle);
	}

	public static DdWordBorders createInstance(RibbonControlStyle enStyle) {
		return new DdWordBorders(enStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox rpbParent) {
		
		// When the command has no properties, the method logs and returns before creating any
		// control, so every control field stays unset.
		BaseBundle bundle = mListener.getProperties(mCommand);
		if( null == bundle ) {
			CMLog.e(this.getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}
			
		// Border presets: none, box, shadow
		RibbonCompoundControls ccAll = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// The compound row is created before its children because each child uses ccAll.getView()
		// as its parent view.
		ccAll.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), null);

		RibbonControlStyle enChildStyle = RibbonControlStyle.PANEL_BORDER_PRESET;
		mTbWordBorderNone = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBorderNone.setOnClickListener(this);
		mTbWordBorderNone.setIconResource(R.drawable.p7_rb_ico_border_none);
		mTbWordBorderNone.setTextResource(R.string.ribbon_none);
		mTbWordBorderNone.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBorderNone);

		mTbWordBorderBox = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBorderBox.setOnClickListener(this);
		mTbWordBorderBox.setIconResource(R.drawable.p7_rb_ico_border_box);
		mTbWordBorderBox.setTextResource(R.string.ribbon_word_border_type_box);
		mTbWordBorderBox.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBorderBox);

		mTbWordBorderShadow = RibbonToggleButton.createInstance(enChildStyle);
		mTbWordBorderShadow.setOnClickListener(this);
		mTbWordBorderShadow.setIconResource(R.drawable.p7_rb_ico_border_shadow);
		mTbWordBorderShadow.setTextResource(R.string.ribbon_word_border_type_shadow);
		mTbWordBorderShadow.createRibbonControl(mContext, (ViewGroup) ccAll.getView(), null);
		ccAll.addRibbonControl(mTbWordBorderShadow);

		rpbParent.addRibbonControl(ccAll);

		int[] aryColor = mContext.getResources().getIntArray(R.array.palette_color);

		mCpWordBorderColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpWordBorderColorPalette.setColorSet(aryColor);
		mCpWordBorderColorPalette.setOnItemClickListener(this);
		mCpWordBorderColorPalette.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), null);
		rpbParent.addRibbonControl(mCpWordBorderColorPalette);

		rpbParent.addSeparator(false);

		DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		ddMoreColors.setContainerDialogFragment(initDropDownTag());
		ddMoreColors.setCommand(mCommand);
		ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		// Apply on the More Colors page stores the picked color, adds it to the recent list and
		// pops that page. The pop then reaches onPopBackStackRibbonDropDown, which refreshes the
		// palette.
		ddMoreColors.setApplyButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mColor = ddMoreColors.getSelectedColor();
				addRecentColorList(mColor);
				ddMoreColors.popBackStackDropDown(initDropDownTag());
			}
		});
		ddMoreColors.setDropDownPopBackStackListener(this);
		ddMoreColors.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), mListener);
		rpbParent.addRibbonControl(ddMoreColors);

		// The field is typed as RibbonDropDown but holds a DdWordBorderThickness, which onClick
		// and updateDropDownState cast back to read and set the thickness string.
		mDdWordBorderThickness = DdWordBorderThickness.createInstance(RibbonControlStyle.PANEL);
		mDdWordBorderThickness.setContainerDialogFragment(initDropDownTag());
		mDdWordBorderThickness.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdWordBorderThickness.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), mListener);
		rpbParent.addRibbonControl(mDdWordBorderThickness);
		
		// Document type 10 gets the ODT line style drop-down
		if(bundle.getInt( "doc-type", 1) == 10) {

			DdODTBorderLineStyle ddODTBorderLineStyle = DdODTBorderLineStyle.createInstance(RibbonControlStyle.PANEL);
			ddODTBorderLineStyle.setContainerDialogFragment(initDropDownTag());
			ddODTBorderLineStyle.setPanelStateChangeListener(mPanelStateChangeListener);
			// Both line-style branches call changeBorderOption when their page closes, so a style
			// picked while None is selected switches the preset to box.
			ddODTBorderLineStyle.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
				@Override
				public void onPopBackStackRibbonDropDown() {
					changeBorderOption();
				}
			});
			ddODTBorderLineStyle.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), mListener);
			rpbParent.addRibbonControl(ddODTBorderLineStyle);
		} else {
			DdWordBorderLineStyle ddWordBorderLineStyle = DdWordBorderLineStyle.createInstance(RibbonControlStyle.PANEL);
			ddWordBorderLineStyle.setContainerDialogFragment(initDropDownTag());
			ddWordBorderLineStyle.setPanelStateChangeListener(mPanelStateChangeListener);
			ddWordBorderLineStyle.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
				@Override
				public void onPopBackStackRibbonDropDown() {
					changeBorderOption();
				}
			});
			ddWordBorderLineStyle.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), mListener);
			rpbParent.addRibbonControl(ddWordBorderLineStyle);
		}
		
		rpbParent.addSeparator(false);

		String strBorderApplyTo = mContext.getResources().getString(R.string.ribbon_word_border_apply);
		rpbParent.addSubtitle(strBorderApplyTo);

		mTbWordBorderApplyText = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordBorderApplyText.setOnClickListener(this);
		mTbWordBorderApplyText.setTextResource(R.string.ribbon_text);
		mTbWordBorderApplyText.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), null);
		rpbParent.addRibbonControl(mTbWordBorderApplyText);

		mTbWordBorderApplyParagraph = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordBorderApplyParagraph.setOnClickListener(this);
		mTbWordBorderApplyParagraph.setTextResource(R.string.ribbon_word_border_apply_paragraph);
		mTbWordBorderApplyParagraph.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), null);
		rpbParent.addRibbonControl(mTbWordBorderApplyParagraph);

		// The separator is kept so it can be hidden or shown together with the option drop-down
		// when the apply target switches between text and paragraph.
		mBorderOptionSeparator = rpbParent.addSeparator(false);

		mDdWordBorderOption = DdWordBorderOption.createInstance(RibbonControlStyle.PANEL);
		mDdWordBorderOption.setContainerDialogFragment(initDropDownTag());
		mDdWordBorderOption.createRibbonControl(mContext, (ViewGroup) rpbParent.getBoxView(), mListener);
		rpbParent.addRibbonControl(mDdWordBorderOption);
	}

	@Override
	public View.OnClickListener initApplyButtonClickListener() {
		// Returning this sends the apply button to onClick, where it takes the final else branch.
		return this;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordBorderCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_outline;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The control's own style follows where it sits: bar style on the ribbon bar, panel style
		// otherwise.
		return this.mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_border;
	}

	/**
	 * The five toggles only update local state and selection. Any other view, in practice the
	 * apply button, falls to the last branch, which sends the command and closes the drop-down.
	 */
	@Override
	public void onClick(View v) {
		if(v == mTbWordBorderNone.getView()) {
			onCommandSubTypeControls(0);
		} else if(v == mTbWordBorderBox.getView()) {
			onCommandSubTypeControls(1);
		} else if(v == mTbWordBorderShadow.getView()) {
			onCommandSubTypeControls(2);
		} else if(v == mTbWordBorderApplyText.getView()) {
			onCommandTypeControls("text");
		} else if(v == mTbWordBorderApplyParagraph.getView()) {
			onCommandTypeControls("paragraph");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("type", mType);
			bundle.putInt("sub-type", mSubType);
			
			// The line style is read again from the line-style command's properties rather than
			// taken from mLineStyle, so the value sent is whatever that drop-down holds now.
			BaseBundle bb = mListener.getProperties(CommandClassNames.wordBorderLineStyleCommandName);
			mLineStyle = bb.getInt("word-border-line-style");
			bundle.putInt("word-border-line-style", mLineStyle);
			
			String strThickness = ((DdWordBorderThickness) mDdWordBorderThickness).getWordBorderThickness();
			bundle.putString("thickness", strThickness);
			bundle.putInt("color", mColor);

			// Margins are sent only for paragraph borders. For "text" the bundle carries type,
			// sub-type, line style, thickness and color only.
			if(mType.equalsIgnoreCase("paragraph")) {
				bundle.putInt("margin-top", ((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionTopMargin());
				bundle.putInt("margin-left", ((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionLeftMargin());
				bundle.putInt("margin-bottom",	((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionBottomMargin());
				bundle.putInt("margin-right", ((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionRightMargin());
			}
			
			mListener.onCommand(mCommand, bundle);
			dismissDropDown(initDropDownTag());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item at the tapped position is cast to Integer and kept as the pending
		// color. The palette's selection is then moved to it.
		mColor = (Integer) parent.getAdapter().getItem(position);
		mCpWordBorderColorPalette.setSelectedColor(mColor);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * Runs when the More Colors page pops back. It reloads the recent colors, which may now
	 * include the one just applied, and selects mColor again.
	 */
	@Override
	public void onPopBackStackRibbonDropDown() {
		mCpWordBorderColorPalette.notifyRecentColorPalette(getRecentColorList());
		mCpWordBorderColorPalette.setSelectedColor(mColor);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		// The recent colors are refreshed before the properties check, so the palette is updated
		// even when the method returns early.
		mCpWordBorderColorPalette.notifyRecentColorPalette(getRecentColorList());
		
		Bundle properties = mListener.getProperties(mCommand);
		if(null == properties)
			return;
			
		mType = properties.getString("type");
		// With no type, the method stops here and leaves the sub-type, color, line style,
		// thickness and margins on screen unchanged.
		if(TextUtils.isEmpty(mType))
			return;

		switch(mType) {
		case "text":
			mTbWordBorderApplyText.getView().setSelected(true);
			mBorderOptionSeparator.setVisibility(View.GONE);
			mDdWordBorderOption.getView().setVisibility(View.GONE);
			break;
		case "paragraph":
			mTbWordBorderApplyParagraph.getView().setSelected(true);
			mBorderOptionSeparator.setVisibility(View.VISIBLE);
			mDdWordBorderOption.getView().setVisibility(View.VISIBLE);
			break;
		}

		// Bundle.getInt returns 0 for a missing key, so absent properties read as sub-type 0 (the
		// None preset), color 0 and margin 0.
		mSubType = properties.getInt("sub-type");
		switch(mSubType) {
		case 0:
			mTbWordBorderNone.getView().setSelected(true);
			break;
		case 1:
			mTbWordBorderBox.getView().setSelected(true);
			break;
		case 2:
			mTbWordBorderShadow.getView().setSelected(true);
			break;
		}

		mColor = properties.getInt("color");
		mCpWordBorderColorPalette.setSelectedColor(mColor);
		
		mLineStyle = properties.getInt("word-border-line-style");
		// The whole properties bundle is forwarded to the line-style command, which passes the
		// current line style on to that drop-down.
		mListener.onCommand(CommandClassNames.wordBorderLineStyleCommandName, properties);
		
		((DdWordBorderThickness) mDdWordBorderThickness).setWordBorderThickness(properties.getString("thickness"));

		((DdWordBorderOption) mDdWordBorderOption).setWordBorderOptionTopMargin(properties.getInt("margin-top"));
		((DdWordBorderOption) mDdWordBorderOption).setWordBorderOptionLeftMargin(properties.getInt("margin-left"));
		((DdWordBorderOption) mDdWordBorderOption).setWordBorderOptionBottomMargin(properties.getInt("margin-bottom"));
		((DdWordBorderOption) mDdWordBorderOption).setSpWordBorderOptionRightMargin(properties.getInt("margin-right"));
	}

	/**
	 * Called when a line-style page closes. If None is selected and the style now differs from
	 * mLineStyle, the preset moves to box and the new style is recorded. For example, with
	 * mLineStyle 0, a new style 3 and None selected, box becomes selected and mLineStyle becomes
	 * 3. In any other case mLineStyle keeps its old value.
	 */
	private void changeBorderOption() {
		BaseBundle bb = mListener.getProperties(CommandClassNames.wordBorderLineStyleCommandName);
		int newlineStyles = bb.getInt("word-border-line-style");
		if(mTbWordBorderNone.getView().isSelected() && mLineStyle != newlineStyles){
			onCommandSubTypeControls(1);
			mLineStyle = newlineStyles;
		}
	}
	
	/**
	 * All three presets are cleared first, so exactly one stays selected for sub-types 0 to 2, and
	 * none for any other value.
	 */
	private void onCommandSubTypeControls(int subType) {
		mTbWordBorderNone.getView().setSelected(false);
		mTbWordBorderBox.getView().setSelected(false);
		mTbWordBorderShadow.getView().setSelected(false);

		mSubType = subType;
		switch (subType) {
		case 0:
			mTbWordBorderNone.getView().setSelected(true);
			break;
		case 1:
			mTbWordBorderBox.getView().setSelected(true);
			break;
		case 2:
			mTbWordBorderShadow.getView().setSelected(true);
			break;
		}
	}

	/**
	 * The two apply toggles are cleared first. The option drop-down and its separator are shown
	 * only for "paragraph", because only that type sends margins.
	 */
	private void onCommandTypeControls(String type) {
		mTbWordBorderApplyText.getView().setSelected(false);
		mTbWordBorderApplyParagraph.getView().setSelected(false);

		mType = type;
		switch(mType) {
		case "text":
			mTbWordBorderApplyText.getView().setSelected(true);
			mBorderOptionSeparator.setVisibility(View.GONE);
			mDdWordBorderOption.getView().setVisibility(View.GONE);
			break;
		case "paragraph":
			mTbWordBorderApplyParagraph.getView().setSelected(true);
			mBorderOptionSeparator.setVisibility(View.VISIBLE);
			mDdWordBorderOption.getView().setVisibility(View.VISIBLE);
			break;
		}
	}
	
}
