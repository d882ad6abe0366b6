/*
 * Builds a ribbon drop-down that collects options for inserting a table of figures and sends them
 * as one command. doLayoutDropDown stores the panel box, builds the controls through
 * makeLayoutList and then applies the defaults, so the control fields are null until the drop-down
 * has been laid out once. Switch and leader clicks only change on-screen state and the fields
 * mTabLeaderValue and mCaptionLabel. Any other click that reaches onClick, such as the apply
 * button this class returns as its listener, packs the current state into a Bundle, passes it to
 * mListener.onCommand and closes the drop-down. onCheckedChanged keeps the enabled state of
 * dependent controls in step with the page-number switches.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import unnamed.CommandClassNames;

/**
 * Acts as the click listener of every switch and leader button and also of the apply button, so
 * onClick must tell them apart by view identity.
 */
public class DdInsertFiguresTable extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Panel supplied by doLayoutDropDown; onLocaleChanged also uses it as the sign that the layout
	 * has been built.
	 */
	private RibbonPanelBox mPanelBox;
	
	private RibbonSwitch mSwFiguresShowPageNumber;
	private RibbonSwitch mSwFiguresRightAlignPageNumber;
	private RibbonSwitch mSwFiguresUseHyperlink;
	
	private RibbonToggleButton mTbWordFiguresLeaderNone;
	private RibbonToggleButton mTbWordFiguresLeaderFirst;
	private RibbonToggleButton mTbWordFiguresLeaderSecond;
	private RibbonToggleButton mTbWordFiguresLeaderThird;
	private RibbonToggleButton mTbWordFiguresLeaderFourth;

	private RibbonToggleButton mTbWordFiguresCaptionLabelNone;
	private RibbonToggleButton mTbWordFiguresCaptionLabelFigure;
	private RibbonToggleButton mTbWordFiguresCaptionLabelTable;
	private RibbonToggleButton mTbWordFiguresCaptionLabelFormulas;
	
	private RibbonSwitch mSwFiguresIncludeLabelNumber;
	/**
	 * Leader code sent as word_contents_fill_code; it starts at the value
	 * onClickLeaderToggleButton assigns to the first leader button, which setDefaultFiguresValues
	 * shows as selected.
	 */
	private int mTabLeaderValue = 46;
	/**
	 * Label text sent as word_contents_user_label; it matches the entry at index 1 of
	 * mDefaultLabelList, which is the toggle the defaults select.
	 */
	private String mCaptionLabel = "Figure";
	
	/**
	 * These English labels are always placed first in mCaptionLabelList, so index 1 is always
	 * Figure.
	 */
	private final ArrayList<String> mDefaultLabelList = new ArrayList<String>(Arrays.asList("None", "Figure", "Formulas", "Table"));
	/**
	 * Kept index-aligned with mCaptionToggleButtonList: the toggle at position i shows and reports
	 * the label at position i.
	 */
	private ArrayList<String> mCaptionLabelList;
	private ArrayList<RibbonToggleButton> mCaptionToggleButtonList;
	
	public DdInsertFiguresTable() {
		super();
		mCaptionLabelList = new ArrayList<>();
		mCaptionToggleButtonList = new ArrayList<>();
	}
	
	public DdInsertFiguresTable(RibbonControlStyle style) {
		super(style);
		mCaptionLabelList = new ArrayList<>();
		mCaptionToggleButtonList = new ArrayList<>();
	}
	
	public static DdInsertFiguresTable createInstance(RibbonControlStyle style){
		return new DdInsertFiguresTable(style);
	}
	
	/**
	 * Clears the panel and both caption lists before rebuilding, so a second call from
	 * onLocaleChanged replaces the controls instead of duplicating them. The order of addition
	 * sets the on-screen order: three switches, the leader row, the caption labels, then the
	 * include-number switch. Each control is created against the box view, or against the compound
	 * row view for leader buttons, before it is added.
	 */
	private void makeLayoutList() {
		mPanelBox.clear();
		
		mCaptionLabelList.clear();
		mCaptionToggleButtonList.clear();
		
		mSwFiguresShowPageNumber = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwFiguresShowPageNumber.setTextResource(R.string.ribbon_word_contents_show_page_number);
		mSwFiguresShowPageNumber.setOnClickListener(this);
		mSwFiguresShowPageNumber.setOnCheckedChangedListener(this);
		mSwFiguresShowPageNumber.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mSwFiguresShowPageNumber);

		mSwFiguresRightAlignPageNumber = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwFiguresRightAlignPageNumber.setTextResource(R.string.ribbon_word_contents_right_align_page_number);
		mSwFiguresRightAlignPageNumber.setOnClickListener(this);
		mSwFiguresRightAlignPageNumber.setOnCheckedChangedListener(this);
		mSwFiguresRightAlignPageNumber.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mSwFiguresRightAlignPageNumber);

		mSwFiguresUseHyperlink = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwFiguresUseHyperlink.setTextResource(R.string.ribbon_word_contents_use_hyperlink);
		mSwFiguresUseHyperlink.setOnClickListener(this);
		mSwFiguresUseHyperlink.setOnCheckedChangedListener(this);
		mSwFiguresUseHyperlink.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mSwFiguresUseHyperlink);

		// Separator 처리
		mPanelBox.addSeparator(false);

		mPanelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_contents_tab_leader));

		// The leader buttons go into this compound row, each created against the row's own view,
		// and the row is added to the panel only after all five are in it.
		RibbonCompoundControls ccTableader = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ccTableader.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);

		// leader none
		mTbWordFiguresLeaderNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbWordFiguresLeaderNone.setIconResource(R.drawable.ribbon_big_ico_none);
		mTbWordFiguresLeaderNone.setOnClickListener(this);
		mTbWordFiguresLeaderNone.createRibbonControl(mContext, (ViewGroup) ccTableader.getView(), null);
		ccTableader.addRibbonControl(mTbWordFiguresLeaderNone);

		mTbWordFiguresLeaderFirst = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbWordFiguresLeaderFirst.setIconResource(R.drawable.p7_rb_ico_leader_01);
		mTbWordFiguresLeaderFirst.setOnClickListener(this);
		mTbWordFiguresLeaderFirst.createRibbonControl(mContext, (ViewGroup) ccTableader.getView(), null);
		ccTableader.addRibbonControl(mTbWordFiguresLeaderFirst);

		mTbWordFiguresLeaderSecond = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbWordFiguresLeaderSecond.setIconResource(R.drawable.p7_rb_ico_leader_02);
		mTbWordFiguresLeaderSecond.setOnClickListener(this);
		mTbWordFiguresLeaderSecond.createRibbonControl(mContext, (ViewGroup) ccTableader.getView(), null);
		ccTableader.addRibbonControl(mTbWordFiguresLeaderSecond);

		mTbWordFiguresLeaderThird = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbWordFiguresLeaderThird.setIconResource(R.drawable.p7_rb_ico_leader_03);
		mTbWordFiguresLeaderThird.setOnClickListener(this);
		mTbWordFiguresLeaderThird.createRibbonControl(mContext, (ViewGroup) ccTableader.getView(), null);
		ccTableader.addRibbonControl(mTbWordFiguresLeaderThird);

		mTbWordFiguresLeaderFourth = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbWordFiguresLeaderFourth.setIconResource(R.drawable.p7_rb_ico_leader_04);
		mTbWordFiguresLeaderFourth.setOnClickListener(this);
		mTbWordFiguresLeaderFourth.createRibbonControl(mContext, (ViewGroup) ccTableader.getView(), null);
		ccTableader.addRibbonControl(mTbWordFiguresLeaderFourth);

		mPanelBox.addRibbonControl(ccTableader);

		mPanelBox.addSeparator(false);

		mPanelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_figures_caption_label));

		mCaptionLabelList.addAll(mDefaultLabelList);
		
		// Compares only the country of the first configured locale. For any country other than the
		// US, the localized labels are appended after the four English ones, so such a device
		// shows seven caption toggles.
		if(!mContext.getResources().getConfiguration().getLocales().get(0).getCountry().equals(Locale.US.getCountry())){
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_word_caption_label_figure));
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_category_tab_formulas));
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_category_tab_contextual_table));
		}
		
		for(int i = 0; i < mCaptionLabelList.size(); i++){
			// Copy of the loop index captured by the lambda, which needs an effectively final
			// variable.
			final int index = i;
			RibbonToggleButton tmpToggle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
			tmpToggle.setText(mCaptionLabelList.get(i));
			// Works as a radio group: clears the selection on every caption toggle, selects the
			// tapped one and stores its label text as it stands, so a localized label is sent in
			// its translated form.
			tmpToggle.setOnClickListener((View v)->{
				for(RibbonToggleButton toggle : mCaptionToggleButtonList){
					toggle.getView().setSelected(false);
				}
				v.setSelected(true);
				mCaptionLabel = mCaptionLabelList.get(index);
			});
			tmpToggle.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
			mPanelBox.addRibbonControl(tmpToggle);
			mCaptionToggleButtonList.add(tmpToggle);
		}
		
		mPanelBox.addSeparator(false);
		
		mSwFiguresIncludeLabelNumber = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwFiguresIncludeLabelNumber.setTextResource(R.string.ribbon_word_figures_include_label_number);
		mSwFiguresIncludeLabelNumber.setOnClickListener(this);
		mSwFiguresIncludeLabelNumber.setOnCheckedChangedListener(this);
		mSwFiguresIncludeLabelNumber.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
		mPanelBox.addRibbonControl(mSwFiguresIncludeLabelNumber);
	}
	
	private void onClickCaptionToggleButton(View v) {
		mTbWordFiguresCaptionLabelNone.getView().setSelected(mTbWordFiguresCaptionLabelNone.getView() == v);
		mTbWordFiguresCaptionLabelFigure.getView().setSelected(mTbWordFiguresCaptionLabelFigure.getView() == v);
		mTbWordFiguresCaptionLabelTable.getView().setSelected(mTbWordFiguresCaptionLabelTable.getView() == v);
		mTbWordFiguresCaptionLabelFormulas.getView().setSelected(mTbWordFiguresCaptionLabelFormulas.getView() == v);
		
		if (mTbWordFiguresCaptionLabelNone.getView() == v) {
			mCaptionLabel = "None";
		} else if (mTbWordFiguresCaptionLabelFigure.getView() == v) {
			mCaptionLabel = "Figure";
		} else if (mTbWordFiguresCaptionLabelTable.getView() == v) {
			mCaptionLabel = "Table";
		} else if (mTbWordFiguresCaptionLabelFormulas.getView() == v) {
			mCaptionLabel = "Formulas";
		}
	}

	/**
	 * Makes the leader buttons exclusive by selecting only the one whose view is v, then maps that
	 * button to its leader code; a v that matches none leaves mTabLeaderValue unchanged.
	 */
	private void onClickLeaderToggleButton(View v) {
		mTbWordFiguresLeaderNone.getView().setSelected(mTbWordFiguresLeaderNone.getView() == v);
		mTbWordFiguresLeaderFirst.getView().setSelected(mTbWordFiguresLeaderFirst.getView() == v);
		mTbWordFiguresLeaderSecond.getView().setSelected(mTbWordFiguresLeaderSecond.getView() == v);
		mTbWordFiguresLeaderThird.getView().setSelected(mTbWordFiguresLeaderThird.getView() == v);
		mTbWordFiguresLeaderFourth.getView().setSelected(mTbWordFiguresLeaderFourth.getView() == v);
		
		if (mTbWordFiguresLeaderNone.getView() == v) {
			mTabLeaderValue = 0;
		} else if (mTbWordFiguresLeaderFirst.getView() == v) {
			mTabLeaderValue = 46;
		} else if (mTbWordFiguresLeaderSecond.getView() == v) {
			mTabLeaderValue = 45;
		} else if (mTbWordFiguresLeaderThird.getView() == v) {
			mTabLeaderValue = 95;
		} else if (mTbWordFiguresLeaderFourth.getView() == v) {
			mTabLeaderValue = 183;
		}
	}
	
	/**
	 * Requires makeLayoutList to have run first. It dereferences the switches and reads index 1 of
	 * mCaptionToggleButtonList, which is the Figure toggle because the English labels come first.
	 */
	private void setDefaultFiguresValues(){
		mSwFiguresShowPageNumber.setChecked(true);
		mSwFiguresRightAlignPageNumber.setChecked(true);
		mSwFiguresUseHyperlink.setChecked(true);
		mSwFiguresIncludeLabelNumber.setChecked(true);

		mTbWordFiguresLeaderFirst.getView().setSelected(true);
		mCaptionToggleButtonList.get(1).getView().setSelected(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// isPressed is true only for a touch on the switch itself, so only then is the checked
		// state mirrored into the row's selected state, which onClick later reads.
		if (buttonView.isPressed()){
			if (buttonView == mSwFiguresShowPageNumber.getSwitchCompat()) {
				mSwFiguresShowPageNumber.getView().setSelected(isChecked);
			} else if (buttonView == mSwFiguresRightAlignPageNumber.getSwitchCompat()) {
				mSwFiguresRightAlignPageNumber.getView().setSelected(isChecked);
			} else if (buttonView == mSwFiguresUseHyperlink.getSwitchCompat()) {
				mSwFiguresUseHyperlink.getView().setSelected(isChecked);
			} else if (buttonView == mSwFiguresIncludeLabelNumber.getSwitchCompat()) {
				mSwFiguresIncludeLabelNumber.getView().setSelected(isChecked);
			} 
		}

		// Leader buttons are usable only while page numbers are both shown and right-aligned;
		// showing numbers with right align off disables all five.
		if (mSwFiguresShowPageNumber.isChecked() && mSwFiguresRightAlignPageNumber.isChecked()) {
			
			mTbWordFiguresLeaderNone.getView().setEnabled(true);
			mTbWordFiguresLeaderFirst.getView().setEnabled(true);
			mTbWordFiguresLeaderSecond.getView().setEnabled(true);
			mTbWordFiguresLeaderThird.getView().setEnabled(true);
			mTbWordFiguresLeaderFourth.getView().setEnabled(true);
			
		} else {
			
			mTbWordFiguresLeaderNone.getView().setEnabled(false);
			mTbWordFiguresLeaderFirst.getView().setEnabled(false);
			mTbWordFiguresLeaderSecond.getView().setEnabled(false);
			mTbWordFiguresLeaderThird.getView().setEnabled(false);
			mTbWordFiguresLeaderFourth.getView().setEnabled(false);
			
		}
		
		// Right align depends on showing page numbers, so both the row and its inner switch follow
		// that switch.
		mSwFiguresRightAlignPageNumber.getView().setEnabled(mSwFiguresShowPageNumber.isChecked());
		mSwFiguresRightAlignPageNumber.getSwitchCompat().setEnabled(mSwFiguresShowPageNumber.isChecked());
	}
	
	@Override
	public void onClick(View v) {
		boolean isPressed = false;
		
		// Leader buttons are handled entirely by onClickLeaderToggleButton and never fall through
		// to the command path below.
		if (mTbWordFiguresLeaderNone.getView() == v || mTbWordFiguresLeaderFirst.getView() == v || mTbWordFiguresLeaderSecond.getView() == v
				|| mTbWordFiguresLeaderThird.getView() == v || mTbWordFiguresLeaderFourth.getView() == v) {
			onClickLeaderToggleButton(v);
			return;
		}
		
		if (mSwFiguresShowPageNumber.getView() == v) {
			// A tap on a switch row flips the switch from the row's selected state rather than
			// from isChecked.
			mSwFiguresShowPageNumber.setChecked(!mSwFiguresShowPageNumber.getView().isSelected());
			isPressed = true;
		}
		
		if (mSwFiguresRightAlignPageNumber.getView() == v) {
			mSwFiguresRightAlignPageNumber.setChecked(!mSwFiguresRightAlignPageNumber.getView().isSelected());
			isPressed = true;
		}
		
		if (mSwFiguresUseHyperlink.getView() == v) {
			mSwFiguresUseHyperlink.setChecked(!mSwFiguresUseHyperlink.getView().isSelected());
			isPressed = true;
		}
		
		if (mSwFiguresIncludeLabelNumber.getView() == v) {
			mSwFiguresIncludeLabelNumber.setChecked(!mSwFiguresIncludeLabelNumber.getView().isSelected());
			isPressed = true;
		}

		// A switch click only changes that switch. Only a view that is none of the switches or
		// leader buttons, such as the apply button, reaches the command below.
		if (isPressed == true) return;
		
		Bundle args = new Bundle();
		args.putBoolean("word_contents_page_null", mSwFiguresShowPageNumber.isChecked());
		// Reported true only while the switch is also enabled, so turning page numbers off sends
		// false here even if right align stays checked.
		args.putBoolean("word_contents_right_align", mSwFiguresRightAlignPageNumber.isChecked() && mSwFiguresRightAlignPageNumber.getSwitchCompat().isEnabled());				// 페이지 번호 오른쪽 정렬
		args.putBoolean("word_contents_hyperlink", mSwFiguresUseHyperlink.isChecked());										// HyperLink로 목차 URL표시
		// Narrowed to short; every value onClickLeaderToggleButton assigns fits without change.
		args.putShort("word_contents_fill_code", (short) mTabLeaderValue);
		args.putString("word_contents_user_label", mCaptionLabel);
		args.putBoolean("word_contents_caption_label", mSwFiguresIncludeLabelNumber.isChecked());

		mListener.onCommand(mCommand, args);
		
		dismissDropDown(initDropDownTag());
	}
	
	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();
		// mPanelBox is null until doLayoutDropDown runs, so there is nothing to rebuild before the
		// first opening; after that the layout is rebuilt to pick up strings for the new locale.
		if(mPanelBox != null){			
			makeLayoutList();
		}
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
	public void updateDropDownState() {
		// Each refresh reapplies the default checked and selected states to the built controls.
		setDefaultFiguresValues();
	}

	@Override
	public View.OnClickListener initApplyButtonClickListener() {
		// Returning this routes the apply button into onClick, where it is recognised by falling
		// through every view check.
		return this;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordInsertFiguresTableCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_ico_tocword_custom;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_insert_figures_table;
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		// Store the box first because makeLayoutList reads mPanelBox, and apply defaults only once
		// the controls exist.
		mPanelBox = box;
		makeLayoutList();
		setDefaultFiguresValues();
	}
	
}
