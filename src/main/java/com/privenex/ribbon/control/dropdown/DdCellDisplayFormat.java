/*
 * Builds the cell display-format dropdown and keeps its ten entries highlighted to match the
 * sheet's current format type. Two toggle buttons (General and Text) apply a format directly, and
 * eight nested dropdowns hold the formats that have further options. Type codes follow layout
 * order: 0 General, 1 Number, 2 Currency, 3 Accounting, 4 Date, 5 Time, 6 Percentage, 7 Fraction,
 * 8 Scientific, 9 Text. onClick handles only the two toggle buttons and sends this dropdown's
 * command with type 0 or 9. updateDropDownState reads the current type from the listener's
 * properties and re-highlights, and every nested dropdown triggers it when popped from the back
 * stack. Both paths first reset all selections through initControlsSelection.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdCellDisplayFormat extends RibbonDropDown implements View.OnClickListener {

	/**
	 * All ten control fields stay null until doLayoutDropDown runs, and initControlsSelection,
	 * onClick and updateDropDownState dereference every one of them.
	 */
	private RibbonToggleButton mTbCellDisplayFormatGeneral;
	private RibbonDropDown mDdCellDisplayFormatNumber;
	private RibbonDropDown mDdCellDisplayFormatCurrency;
	private RibbonDropDown mDdCellDisplayFormatAccounting;
	private RibbonDropDown mDdCellDisplayFormatDate;
	private RibbonDropDown mDdCellDisplayFormatTime;
	private RibbonDropDown mDdCellDisplayFormatPercentage;
	private RibbonDropDown mDdCellDisplayFormatFraction;
	private RibbonDropDown mDdCellDisplayFormatScientific;
	private RibbonToggleButton mTbCellDisplayFormatText;

	public static DdCellDisplayFormat createInstance(RibbonControlStyle style) {
		return new DdCellDisplayFormat(style);
	}

	public DdCellDisplayFormat() {
		super();
	}

	public DdCellDisplayFormat(RibbonControlStyle style) {
		super(style);
	}

	/**
	 * Clears the selected state on all ten controls, so that setting one afterwards leaves at most
	 * one entry highlighted.
	 */
	private void initControlsSelection() {
		mTbCellDisplayFormatGeneral.getView().setSelected(false);
		mDdCellDisplayFormatNumber.getView().setSelected(false);
		mDdCellDisplayFormatCurrency.getView().setSelected(false);
		mDdCellDisplayFormatAccounting.getView().setSelected(false);
		mDdCellDisplayFormatDate.getView().setSelected(false);
		mDdCellDisplayFormatTime.getView().setSelected(false);
		mDdCellDisplayFormatPercentage.getView().setSelected(false);
		mDdCellDisplayFormatFraction.getView().setSelected(false);
		mDdCellDisplayFormatScientific.getView().setSelected(false);
		mTbCellDisplayFormatText.getView().setSelected(false);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		RibbonControlStyle style = RibbonControlStyle.PANEL;

		// The two toggle buttons register this as click listener with a null command listener, so
		// their taps reach onClick here and not a nested handler.
		mTbCellDisplayFormatGeneral = RibbonToggleButton.createInstance(style);
		mTbCellDisplayFormatGeneral.setTextResource(R.string.ribbon_cell_display_format_general);
		mTbCellDisplayFormatGeneral.setOnClickListener(this);
		mTbCellDisplayFormatGeneral.startDoneButton(true);
		mTbCellDisplayFormatGeneral.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mTbCellDisplayFormatGeneral);

		// Unlike the toggle buttons, each nested dropdown receives mListener and the panel-state
		// listener, and gets this dropdown's tag through setContainerDialogFragment. Its
		// pop-back-stack listener calls updateDropDownState, so the highlight is recomputed from
		// the current properties when the user returns from the child list.
		mDdCellDisplayFormatNumber = DdCellDisplayFormatNumber.createInstance(style);
		mDdCellDisplayFormatNumber.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatNumber.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatNumber.useDoneButton(true);
		mDdCellDisplayFormatNumber.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatNumber.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatNumber);

		// The same setup repeats for each nested format. The order in which controls are added to
		// the box sets their on-screen order, and that order matches type codes 2 to 8.
		mDdCellDisplayFormatCurrency = DdCellDisplayFormatCurrency.createInstance(style);
		mDdCellDisplayFormatCurrency.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatCurrency.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatCurrency.useDoneButton(true);
		mDdCellDisplayFormatCurrency.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatCurrency.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatCurrency);

		mDdCellDisplayFormatAccounting = DdCellDisplayFormatAccounting.createInstance(style);
		mDdCellDisplayFormatAccounting.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatAccounting.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatAccounting.useDoneButton(true);
		mDdCellDisplayFormatAccounting.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatAccounting.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatAccounting);

		mDdCellDisplayFormatDate = DdCellDisplayFormatDate.createInstance(style);
		mDdCellDisplayFormatDate.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatDate.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatDate.useDoneButton(true);
		mDdCellDisplayFormatDate.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatDate.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatDate);

		mDdCellDisplayFormatTime = DdCellDisplayFormatTime.createInstance(style);
		mDdCellDisplayFormatTime.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatTime.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatTime.useDoneButton(true);
		mDdCellDisplayFormatTime.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatTime.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatTime);

		mDdCellDisplayFormatPercentage = DdCellDisplayFormatPercentage.createInstance(style);
		mDdCellDisplayFormatPercentage.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatPercentage.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatPercentage.useDoneButton(true);
		mDdCellDisplayFormatPercentage.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatPercentage.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatPercentage);

		mDdCellDisplayFormatFraction = DdCellDisplayFormatFraction.createInstance(style);
		mDdCellDisplayFormatFraction.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatFraction.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatFraction.useDoneButton(true);
		mDdCellDisplayFormatFraction.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatFraction.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatFraction);

		mDdCellDisplayFormatScientific = DdCellDisplayFormatScientific.createInstance(style);
		mDdCellDisplayFormatScientific.setContainerDialogFragment(initDropDownTag());
		mDdCellDisplayFormatScientific.setDropDownPopBackStackListener(new DropDownPopBackStackListener() {
			@Override
			public void onPopBackStackRibbonDropDown() {
				updateDropDownState();
			}
		});
		mDdCellDisplayFormatScientific.useDoneButton(true);
		mDdCellDisplayFormatScientific.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCellDisplayFormatScientific.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(mDdCellDisplayFormatScientific);

		// The Text toggle, type 9, closes the list and is set up like General.
		mTbCellDisplayFormatText = RibbonToggleButton.createInstance(style);
		mTbCellDisplayFormatText.setTextResource(R.string.ribbon_text);
		mTbCellDisplayFormatText.setOnClickListener(this);
		mTbCellDisplayFormatText.startDoneButton(true);
		mTbCellDisplayFormatText.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mTbCellDisplayFormatText);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellDisplayFormatCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_wordcount;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// mIsRibbonBar picks BAR or PANEL for the dropdown's own control, while its children are
		// always laid out with PANEL.
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_display_format;
	}

	@Override
	public void onClick(View v) {
		Bundle param = new Bundle();

		// Selection is cleared before the view is checked. If the view is neither toggle button,
		// the method returns with all ten unselected and sends no command, until the next
		// updateDropDownState restores a highlight.
		initControlsSelection();

		if (v == mTbCellDisplayFormatGeneral.getView()) {
			mTbCellDisplayFormatGeneral.getView().setSelected(true);
			// Type 0 is the same code updateDropDownState maps back to General, so the command and
			// the later refresh agree on the highlight.
			param.putInt("type", 0);
		} else if (v == mTbCellDisplayFormatText.getView()) {
			mTbCellDisplayFormatText.getView().setSelected(true);
			param.putInt("type", 9);
		} else {
			return;
		}

		mListener.onCommand(mCommand, param);
	}

	@Override
	public void onPanelControlClick(View v) {
		// Both entry points open the list through createDropDown.
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		// With no properties the method returns before clearing, so the previous highlight stays
		// as it was.
		BaseBundle property = mListener.getProperties(mCommand);
		if (property == null)
			return;

		initControlsSelection();

		// BaseBundle.getInt returns 0 when "type" is absent, so a missing key highlights General.
		// A value outside 0 to 9 matches no case and leaves everything cleared. For example, a
		// type of 6 selects only the Percentage dropdown.
		int type = property.getInt("type");
		switch (type) {
		case 0:
			mTbCellDisplayFormatGeneral.getView().setSelected(true);
			break;
		case 1:
			mDdCellDisplayFormatNumber.getView().setSelected(true);
			break;
		case 2:
			mDdCellDisplayFormatCurrency.getView().setSelected(true);
			break;
		case 3:
			mDdCellDisplayFormatAccounting.getView().setSelected(true);
			break;
		case 4:
			mDdCellDisplayFormatDate.getView().setSelected(true);
			break;
		case 5:
			mDdCellDisplayFormatTime.getView().setSelected(true);
			break;
		case 6:
			mDdCellDisplayFormatPercentage.getView().setSelected(true);
			break;
		case 7:
			mDdCellDisplayFormatFraction.getView().setSelected(true);
			break;
		case 8:
			mDdCellDisplayFormatScientific.getView().setSelected(true);
			break;
		case 9:
			mTbCellDisplayFormatText.getView().setSelected(true);
			break;
		}
	}
}
