/*
 * Builds the ribbon's table drop-down. Laying out the panel adds a table button, then a
 * text-to-table control unless the document's doc-type is 3, then a quick-table control whose kind
 * also follows the doc-type. The doc-type comes from the properties mListener returns for this
 * control's command. Both nested fields stay null until doLayoutDropDown creates them, and
 * updateDropDownState skips them while null. The text-to-table apply callback checks the
 * word-style input, sends the matching command through mListener and closes the drop-down, and its
 * back-stack callback hides the keypad.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnTable;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdTable extends RibbonDropDown implements DropDownDismissListener {
	/**
	 * Quick-table control chosen by doc-type in doLayoutDropDown; it is null before layout or when
	 * properties were missing, which updateDropDownState checks.
	 */
	private RibbonDropDown mDdQuickTable;
	/**
	 * Text-to-table control; it stays null when doc-type is 3 because none is built for that type.
	 */
	private RibbonDropDown mBtnTextTable;

	public DdTable() {
		super();
	}

	public DdTable(RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	public static DdTable createInstance(RibbonControlStyle controlStyle) {
		return new DdTable(controlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.uiTableCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_table;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_category_tab_contextual_table;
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
		// The table button is built before the properties check, so it appears even when
		// properties are null and the rest of the layout is skipped. It gets this object as its
		// dismiss listener, so it can close this drop-down through onDismissRibbonDropDown.
		BtnTable ribbonControl = BtnTable.createInstance(RibbonControlStyle.PANEL);
		ribbonControl.setPanelStateChangeListener(mPanelStateChangeListener);
		ribbonControl.setDropDownDismissListener(this);
		ribbonControl.createRibbonControl(mContext, (ViewGroup) ribbonPanel.getBoxView(), mListener);
		ribbonPanel.addRibbonControl(ribbonControl);

		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null) {
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// A missing doc-type counts as 1 and takes the word branches: DdWordTextToTable here and
		// DdWordQuickTable below. Doc-type 6 picks the HWP text-to-table control instead, and 3
		// skips text-to-table and picks the slide quick table.
		int docType = properties.getInt("doc-type", 1);
		if(docType != 3) {
			if(docType == 6) {
				mBtnTextTable = DdHwpTextToTable.createInstance(RibbonControlStyle.PANEL);
			} else {
				mBtnTextTable = DdWordTextToTable.createInstance(RibbonControlStyle.PANEL);
			}
			mBtnTextTable.setApplyButtonClickListener(v -> {
                if (mBtnTextTable instanceof DdWordTextToTable) {
                    Bundle bundle = ((DdWordTextToTable) mBtnTextTable).getBundle();
                    if (bundle != null) {
                        // A missing flag counts as true. Example: with text_to_table_limit true
                        // and text_to_table_limit_value 63, the toast is formatted with 1 and 63
                        // and no command is sent. The return also skips dismissDropDown, so the
                        // drop-down stays open.
                        if (bundle.getBoolean("text_to_table_limit", true)) {
                            int iColumns = bundle.getInt("text_to_table_limit_value", 0);
                            ToastManager.INSTANCE.onMessage(mContext, String.format(mContext.getResources().getString(R.string.dm_value_field_err), 1, iColumns));
                            return;
                        } else {
                            // For delimiter type 6 the delimiter_text must be non-empty; an empty
                            // one shows a toast and returns before any command or dismissal.
                            if (bundle.getInt("delimiter_type", 0) == 6) {
                                String strdelimiternumber = bundle.getString("delimiter_text", "");
                                if (strdelimiternumber != null && strdelimiternumber.isEmpty()) {
                                    ToastManager.INSTANCE.onMessage(mContext, R.string.toast_text_to_table_empty_delimiter);
                                    return;
                                }

                            }
                        }
                    }

                    // A null bundle skips every check above and is passed to onCommand unchanged.
                    mListener.onCommand(CommandClassNames.wordTextToTableCommandName, bundle);
                } else if (mBtnTextTable instanceof DdHwpTextToTable) {
                    Bundle bundle = ((DdHwpTextToTable) mBtnTextTable).getBundle();
                    mListener.onCommand(CommandClassNames.hwpTextToTableCommandName, bundle);
                }
                // Reached after either command is sent, and also when the control matches neither
                // class, in which case nothing is sent.
                dismissDropDown(initDropDownTag());
            });
			mBtnTextTable.setContainerDialogFragment(initDropDownTag());
			mBtnTextTable.setPanelStateChangeListener(mPanelStateChangeListener);
			mBtnTextTable.createRibbonControl(mContext, (ViewGroup) ribbonPanel.getBoxView(), mListener);
			mBtnTextTable.setDropDownPopBackStackListener(() -> {
                if (mBtnTextTable instanceof DdWordTextToTable) {
                    ((DdWordTextToTable) mBtnTextTable).hideKeypad();
                } else if (mBtnTextTable instanceof DdHwpTextToTable) {
                    ((DdHwpTextToTable) mBtnTextTable).hideKeypad();
                }
            });
			ribbonPanel.addRibbonControl(mBtnTextTable);
		}

		if(docType == 3) {
			mDdQuickTable = DdSlideQuickTable.createInstance(RibbonControlStyle.PANEL);
		} else {
			mDdQuickTable = DdWordQuickTable.createInstance(RibbonControlStyle.PANEL);
		}
		mDdQuickTable.setContainerDialogFragment(initDropDownTag());
		mDdQuickTable.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdQuickTable.createRibbonControl(mContext, (ViewGroup) ribbonPanel.getBoxView(), mListener);
		ribbonPanel.addRibbonControl(mDdQuickTable);
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null) {
			return;
		}

		if(mBtnTextTable != null) {
			// Enabled only when this command's properties carry text_to_table true; a missing key
			// leaves it disabled.
			mBtnTextTable.getView().setEnabled(properties.getBoolean("text_to_table", false));
		}

		if(mDdQuickTable != null) {
			// The enabled state is asked of mListener per command, using the command that matches
			// the class chosen at layout time.
			if(mDdQuickTable instanceof DdWordQuickTable) {
				mDdQuickTable.getView().setEnabled(mListener.getEnabled(CommandClassNames.quickTableCommandName));
			}
			if(mDdQuickTable instanceof DdSlideQuickTable) {
				mDdQuickTable.getView().setEnabled(mListener.getEnabled(CommandClassNames.uiSlideQuickTableCommandName));
			}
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

	/**
	 * Called back by the nested table button, which received this object as its
	 * DropDownDismissListener.
	 */
	@Override
	public void onDismissRibbonDropDown() {
		dismissDropDown(initDropDownTag());
	}
}
