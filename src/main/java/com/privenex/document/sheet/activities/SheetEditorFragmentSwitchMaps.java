/*
 * Builds six lookup tables, each mapping the ordinal of a constant from one enum type to a case
 * number that counts up from 1 in the order the constants are listed. The tables are filled once,
 * when the class is initialised, and are then read by index, so an enum constant's ordinal selects
 * its case number in constant time. Each assignment is guarded on its own, so a constant absent
 * from the enum at run time leaves its slot at 0 and the rest of the table is still filled. No
 * code here changes the tables after initialisation, although the arrays' contents stay writable
 * through the public fields.
 */
package com.privenex.document.sheet.activities;

import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;

// Ordinal-to-case tables used by the switch statements of SheetEditorFragment
public class SheetEditorFragmentSwitchMaps
{
	/**
	 * Sized from values().length, so every ordinal of the enum is a valid index. Java runs static
	 * initializers in textual order, so this field's initializer runs before the static block
	 * below, and the block can write into the array at once.
	 */
	public static final int[] $SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$mFxToolbar = new int[SheetEditorFragment.mFxToolbar.values().length];
	/**
	 * Declared final without an initializer, so the static block must assign it exactly once
	 * before writing its slots. The four tables declared after it follow the same rule.
	 */
	public static final int[] $SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType;
	public static final int[] $SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$InsertDeleteCellMode;
	public static final int[] $SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd;
	public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$PhActionMode;
	public static final int[] $SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg;

	/**
	 * Each table is built in turn: an array sized to its enum is allocated, then one case number
	 * is stored per listed constant. Any slot not written keeps Java's default 0, which no listed
	 * constant receives, so 0 marks an unmapped constant.
	 */
	static
	{
		// Referencing a constant that the enum does not declare at run time throws
		// NoSuchFieldError when this line links. Catching it per entry skips only that constant,
		// and the later entries, such as FX_OPERATOR and FX_SIMBOL, are still written.
		try {
			// The index is the ordinal, not the case number. If FX_NUMBER sat at ordinal 2 of its
			// enum, slot 2 would hold 1, and the values 2 and 3 would go to the slots of
			// FX_OPERATOR and FX_SIMBOL wherever their ordinals fall.
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$mFxToolbar[SheetEditorFragment.mFxToolbar.FX_NUMBER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$mFxToolbar[SheetEditorFragment.mFxToolbar.FX_OPERATOR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$mFxToolbar[SheetEditorFragment.mFxToolbar.FX_SIMBOL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}

		// The ten listed format constants receive 1 through 10. A format constant declared in the
		// enum but not listed here keeps 0 in its slot.
		$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType = new int[SheetCellAPI.SheetCellFormatType.values().length];
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_GENERAL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_TEXT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_NUMBER.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_DATE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_TIME.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_PERCENTAGE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_FRACTION.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$engine$api$property$SheetCellAPI$SheetCellFormatType[SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}

		// Five insert and delete modes map to 1 through 5. DELETE takes 1 because it is listed
		// first, whatever its ordinal is.
		$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$InsertDeleteCellMode = new int[SheetEditorFragment.InsertDeleteCellMode.values().length];
		try {
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$InsertDeleteCellMode[SheetEditorFragment.InsertDeleteCellMode.DELETE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$InsertDeleteCellMode[SheetEditorFragment.InsertDeleteCellMode.INSERT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$InsertDeleteCellMode[SheetEditorFragment.InsertDeleteCellMode.TABLE_INSERT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$InsertDeleteCellMode[SheetEditorFragment.InsertDeleteCellMode.DELETE_ROW.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$document$sheet$activities$SheetEditorFragment$InsertDeleteCellMode[SheetEditorFragment.InsertDeleteCellMode.DELETE_COL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}

		// Eleven tab bar commands map to 1 through 11 in listing order. The array length still
		// follows the enum, so any extra commands in the enum only add slots that stay 0.
		$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd = new int[SheetTabBarDefine.SheetTabBarCmd.values().length];
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.CLICK_ADD_BUTTON.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.CLICK_TAB_BUTTON.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.REQUEST_FOCUS_SURFACE_VIEW.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.REQUEST_FOCUS_CURRENT_SHEET_TAB.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.INPUT_CONFIRM_NONE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.SHOW.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.HIDE.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.REFRESH.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$sheet$functions$sheettabbar$SheetTabBarDefine$SheetTabBarCmd[SheetTabBarDefine.SheetTabBarCmd.CLEAR_FOCUS_CURRENT_SHEET_TAB.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}

		// Three action modes get case numbers here. values() returns a new array on each call, and
		// only its length is used.
		$SwitchMap$com$privenex$office$PhBaseDefine$PhActionMode = new int[PhBaseDefine.PhActionMode.values().length];
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$PhActionMode[PhBaseDefine.PhActionMode.FIND.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$PhActionMode[PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$PhActionMode[PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}

		// This is the largest table, with eighteen activity messages numbered 1 through 18.
		$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg = new int[PhBaseDefine.ActivityMsg.values().length];
		try {
			// Numbering restarts at 1 for each table, so the same number, such as 1 here and 1 for
			// FIND, stands for different cases in different tables.
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_INITIALIZED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_NEW_DOCUMENT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_LOAD_COMPLETE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.SHEET_CLEAR_MAIN_FUNCTION_EDIT.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.SHEET_CLEAR_CELL_INLINE_EDIT.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.ON_ACTIONBAR_HIDE_CHILD.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.REQUEST_FOCUS_MAIN_FUNCTION_EDIT.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnTemplateDocument.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			// eOnNewDocument is a separate constant from ON_NEW_DOCUMENT, so it gets its own
			// number, 10, rather than sharing 2.
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnNewDocument.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnHideEditPanel.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnHideComponentEditPanel.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnShowEditPanel.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnLocaleChangedEditPanel.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnSetFontStyleEditPanel.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}
		try {
			// This is the last entry of the block. Once it finishes, class initialisation is
			// complete, and Java's rules for static initialisation make all six filled tables
			// visible to any thread that then uses the class.
			$SwitchMap$com$privenex$office$PhBaseDefine$ActivityMsg[PhBaseDefine.ActivityMsg.eOnHidePPTCheckEditPanel.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}
	}
}
