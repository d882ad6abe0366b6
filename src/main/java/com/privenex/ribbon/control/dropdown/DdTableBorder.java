/*
 * Builds the table-border drop-down as rows of toggle buttons and turns a click into one border
 * command. The rows hold all, outside, inside and none; then top, bottom, left and right; then
 * horizontal and vertical inside plus two diagonals. A click gathers the current color, dash style
 * and thickness from other commands' properties. It sets the flag for the pressed button and an
 * "on" value opposite to that button's selected state, then sends everything under this control's
 * own command. updateDropDownState copies the current border flags onto the buttons' selected
 * states and stores the doc-type that onClick later uses to choose which dash-style command to
 * read.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdTableBorder extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Created only by doLayoutDropDown; all but the two diagonal buttons are used without null
	 * checks in onClick and updateDropDownState, so those methods expect the layout to have run.
	 */
	private RibbonToggleButton mTbTableBorderAll;
	private RibbonToggleButton mTbTableBorderInside;
	private RibbonToggleButton mTbTableBorderNone;
	private RibbonToggleButton mTbTableBorderOutside;
	private RibbonToggleButton mTbTableBorderTop;
	private RibbonToggleButton mTbTableBorderLeft;
	private RibbonToggleButton mTbTableBorderRight;
	private RibbonToggleButton mTbTableBorderBottom;
	private RibbonToggleButton mTbTableBorderHorizontalInside;
	private RibbonToggleButton mTbTableBorderVerticalInside;
	/**
	 * The two diagonal buttons stay null for doc-type 10, so every use of them checks for null
	 * first.
	 */
	private RibbonToggleButton mTbTableBorderDownDiagonal;
	private RibbonToggleButton mTbTableBorderUpDiagonal;
	/**
	 * Set only in updateDropDownState, where a missing doc-type counts as 0. onClick maps 3 to the
	 * slide dash command and 6 to the HWP one; anything else, including 0 before any update, uses
	 * the word one.
	 */
	private int mDocType;

	public DdTableBorder() {
		super();
	}

	public DdTableBorder(RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	public static DdTableBorder createInstance(RibbonControlStyle controlStyle) {
		return new DdTableBorder(controlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableBorderMaskCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_border_01;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_borders;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return (mIsRibbonBar == true) ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	/**
	 * 드롭다운 컨텐츠 영역 중첩 레이아웃 호출 함수
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanel) {
		// Without properties nothing is built and every button field stays null.
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null){
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// 전체, 외곽, 안쪽, 테두리 없음
		RibbonCompoundControls ribbonCompound1 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// Each row is created inside the panel box, its buttons are created inside the row's own
		// view, and the row is added to the panel only after its buttons.
		ribbonCompound1.createRibbonControl(mContext, (ViewGroup) ribbonPanel.getBoxView(), null);

		// 전체
		mTbTableBorderAll = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderAll.setIconResource(R.drawable.ribbon_big_ico_border_06);
		mTbTableBorderAll.setOnClickListener(this);
		mTbTableBorderAll.createRibbonControl(mContext, (ViewGroup) ribbonCompound1.getView(), null);
		ribbonCompound1.addRibbonControl(mTbTableBorderAll);

		// 외곽
		mTbTableBorderOutside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderOutside.setIconResource(R.drawable.ribbon_big_ico_border_07);
		mTbTableBorderOutside.setOnClickListener(this);
		mTbTableBorderOutside.createRibbonControl(mContext, (ViewGroup) ribbonCompound1.getView(), null);
		ribbonCompound1.addRibbonControl(mTbTableBorderOutside);

		// 안쪽
		mTbTableBorderInside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderInside.setIconResource(R.drawable.ribbon_big_ico_border_08);
		mTbTableBorderInside.setOnClickListener(this);
		mTbTableBorderInside.createRibbonControl(mContext, (ViewGroup) ribbonCompound1.getView(), null);
		ribbonCompound1.addRibbonControl(mTbTableBorderInside);

		// 테두리 없음
		mTbTableBorderNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderNone.setIconResource(R.drawable.ribbon_big_ico_border_05);
		mTbTableBorderNone.setOnClickListener(this);
		mTbTableBorderNone.createRibbonControl(mContext, (ViewGroup)ribbonCompound1.getView(), null);
		ribbonCompound1.addRibbonControl(mTbTableBorderNone);
		ribbonPanel.addRibbonControl(ribbonCompound1);

		// 상, 하, 좌, 우
		RibbonCompoundControls ribbonCompound2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompound2.createRibbonControl(mContext, (ViewGroup) ribbonPanel.getBoxView(), null);

		// 상
		mTbTableBorderTop = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderTop.setIconResource(R.drawable.ribbon_big_ico_border_02);
		mTbTableBorderTop.setOnClickListener(this);
		mTbTableBorderTop.createRibbonControl(mContext, (ViewGroup)ribbonCompound2.getView(), null);
		ribbonCompound2.addRibbonControl(mTbTableBorderTop);

		// 하
		mTbTableBorderBottom = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderBottom.setIconResource(R.drawable.ribbon_big_ico_border_01);
		mTbTableBorderBottom.setOnClickListener(this);
		mTbTableBorderBottom.createRibbonControl(mContext, (ViewGroup)ribbonCompound2.getView(), null);
		ribbonCompound2.addRibbonControl(mTbTableBorderBottom);

		// 좌
		mTbTableBorderLeft = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderLeft.setIconResource(R.drawable.ribbon_big_ico_border_03);
		mTbTableBorderLeft.setOnClickListener(this);
		mTbTableBorderLeft.createRibbonControl(mContext, (ViewGroup)ribbonCompound2.getView(), null);
		ribbonCompound2.addRibbonControl(mTbTableBorderLeft);

		// 우
		mTbTableBorderRight = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderRight.setIconResource(R.drawable.ribbon_big_ico_border_04);
		mTbTableBorderRight.setOnClickListener(this);
		mTbTableBorderRight.createRibbonControl(mContext, (ViewGroup)ribbonCompound2.getView(), null);
		ribbonCompound2.addRibbonControl(mTbTableBorderRight);
		ribbonPanel.addRibbonControl(ribbonCompound2);

		// 가로, 세로, 대각선
		RibbonCompoundControls ribbonCompound3 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompound3.createRibbonControl(mContext, (ViewGroup) ribbonPanel.getBoxView(), null);

		// 가로
		mTbTableBorderHorizontalInside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderHorizontalInside.setIconResource(R.drawable.ribbon_big_ico_border_09);
		mTbTableBorderHorizontalInside.setOnClickListener(this);
		mTbTableBorderHorizontalInside.createRibbonControl(mContext, (ViewGroup)ribbonCompound3.getView(), null);
		ribbonCompound3.addRibbonControl(mTbTableBorderHorizontalInside);

		// 세로
		mTbTableBorderVerticalInside = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderVerticalInside.setIconResource(R.drawable.ribbon_big_ico_border_10);
		mTbTableBorderVerticalInside.setOnClickListener(this);
		mTbTableBorderVerticalInside.createRibbonControl(mContext, (ViewGroup)ribbonCompound3.getView(), null);
		ribbonCompound3.addRibbonControl(mTbTableBorderVerticalInside);

		// The default here is 1, unlike the 0 used in updateDropDownState. Doc-type 10 returns
		// before the diagonal buttons are built, and so also before the third row is handed to
		// addRibbonControl.
		int docType = properties.getInt("doc-type", 1);
		if(docType == 10) {
			return;
		}
		// 하향 대각선
		mTbTableBorderDownDiagonal = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderDownDiagonal.setIconResource(R.drawable.ribbon_big_ico_border_11);
		mTbTableBorderDownDiagonal.setOnClickListener(this);
		mTbTableBorderDownDiagonal.createRibbonControl(mContext, (ViewGroup)ribbonCompound3.getView(), null);
		ribbonCompound3.addRibbonControl(mTbTableBorderDownDiagonal);

		// 상향 대각선
		mTbTableBorderUpDiagonal = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbTableBorderUpDiagonal.setIconResource(R.drawable.ribbon_big_ico_border_12);
		mTbTableBorderUpDiagonal.setOnClickListener(this);
		mTbTableBorderUpDiagonal.createRibbonControl(mContext, (ViewGroup)ribbonCompound3.getView(), null);
		ribbonCompound3.addRibbonControl(mTbTableBorderUpDiagonal);
		ribbonPanel.addRibbonControl(ribbonCompound3);

	}

	@Override
	public void onClick(View v) {
		// The drop-down closes first; the bundle built afterwards only reads properties and the
		// clicked view's selected state.
		dismissDropDown(initDropDownTag());
		// multi command
		Bundle bundle = new Bundle();
		BaseBundle properties;
		properties = mListener.getProperties(CommandClassNames.tableBorderColorCommandName);
		if(properties != null) {
			// The color is kept as a long in the properties and narrowed to int here, which keeps
			// the low 32 bits.
			bundle.putInt("color", (int)properties.getLong("color"));
		}
		properties = mListener.getProperties(CommandClassNames.wordTableBorderDashCommandName);
		if(properties != null) {
			// This style from the word dash command is replaced further down whenever the
			// doc-type-specific lookup returns properties; it survives only when that lookup
			// returns null.
			bundle.putString("table-border-style", properties.getString("type"));
		}
		properties = mListener.getProperties(CommandClassNames.tableBorderThicknessCommandName);
		if(properties != null) {
			bundle.putDouble("thickness", properties.getDouble("thickness"));
		}
		// Views are compared by identity, and the first match sets one flag. A view that matches
		// none of them adds no border flag, but "on" and the style values are still sent.
		if(v == mTbTableBorderAll.getView()) {
			bundle.putBoolean("border-all", true);
		} else if(v == mTbTableBorderOutside.getView()) {
			bundle.putBoolean("border-outside", true);
		} else if(v == mTbTableBorderInside.getView()) {
			bundle.putBoolean("border-inside", true);
		} else if(v == mTbTableBorderNone.getView()) {
			bundle.putBoolean("border-none", true);
		} else if(v == mTbTableBorderTop.getView()) {
			bundle.putBoolean("border-top", true);
		} else if(v == mTbTableBorderBottom.getView()) {
			bundle.putBoolean("border-bottom", true);
		} else if(v == mTbTableBorderLeft.getView()) {
			bundle.putBoolean("border-left", true);
		} else if(v == mTbTableBorderRight.getView()) {
			bundle.putBoolean("border-right", true);
		} else if(v == mTbTableBorderHorizontalInside.getView()) {
			bundle.putBoolean("border-horizontal-inside", true);
		} else if(v == mTbTableBorderVerticalInside.getView()) {
			bundle.putBoolean("border-vertical-inside", true);
		} else if(mTbTableBorderDownDiagonal != null && v == mTbTableBorderDownDiagonal.getView()) {
			bundle.putBoolean("border-down-diagonal", true);
		} else if(mTbTableBorderUpDiagonal != null && v == mTbTableBorderUpDiagonal.getView()) {
			bundle.putBoolean("border-up-diagonal", true);
		}
		// The request is the reverse of the current state. An unselected button asks to turn that
		// border on, and a selected one asks to turn it off, with selection coming from
		// updateDropDownState.
		bundle.putBoolean("on", (v.isSelected() == false) ? true : false);
		String command;
		// Example: with mDocType 6, the style is read from the HWP dash command; with 0 or 1 it is
		// read from the word one.
		switch(mDocType) {
		case 3: command = CommandClassNames.slideTableBorderDashCommandName;	break;
		case 6:	command = CommandClassNames.hwpTableBorderDashCommandName;		break;
		default: command = CommandClassNames.wordTableBorderDashCommandName; break;
		}
		properties = mListener.getProperties(command);
		if(properties != null) {
			bundle.putString("table-border-style", properties.getString("type"));
		}
		// Everything is sent under mCommand, the border-mask command, in a single call.
		mListener.onCommand(mCommand, bundle);

	}

	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null) {
			return;
		}
		// Stored here so that onClick can choose the dash-style command without reading the
		// properties again.
		mDocType = properties.getInt("doc-type", 0);
		// Each button's selected state mirrors its boolean in the properties, and a missing key
		// reads as false.
		mTbTableBorderNone.getView().setSelected(properties.getBoolean("border-none"));
		mTbTableBorderAll.getView().setSelected(properties.getBoolean("border-all"));
		mTbTableBorderTop.getView().setSelected(properties.getBoolean("border-top"));
		mTbTableBorderLeft.getView().setSelected(properties.getBoolean("border-left"));
		mTbTableBorderRight.getView().setSelected(properties.getBoolean("border-right"));
		mTbTableBorderBottom.getView().setSelected(properties.getBoolean("border-bottom"));
		mTbTableBorderOutside.getView().setSelected(properties.getBoolean("border-outside"));
		mTbTableBorderHorizontalInside.getView().setSelected(properties.getBoolean("border-horizontal-inside"));
		mTbTableBorderVerticalInside.getView().setSelected(properties.getBoolean("border-vertical-inside"));
		mTbTableBorderInside.getView().setSelected(properties.getBoolean("border-inside"));
		if(mTbTableBorderUpDiagonal != null) {
			mTbTableBorderUpDiagonal.getView().setSelected(properties.getBoolean("border-up-diagonal"));
		}
		if(mTbTableBorderDownDiagonal != null) {
			mTbTableBorderDownDiagonal.getView().setSelected(properties.getBoolean("border-down-diagonal"));
		}
	}

	@Override
	public void onRibbonControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public int initDropDownWidth() {
		return 248;
	}
}
