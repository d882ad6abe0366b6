/*
 * Builds the drop-down for turning text into a table: column and row spins, three exclusive
 * column-width toggles with a fixed-width spin, and four exclusive delimiter toggles with a
 * one-character input field. updateDropDownState and updateTableSize ask mListener.getProperties
 * for the current column and row counts, store them as the mColumn/mRow baseline, and push them
 * through rearrange into the spins. Choosing a delimiter or typing a custom one asks for the size
 * again, and moving the column spin derives the row spin from that baseline. getBundle reads the
 * chosen values back into a Bundle for the command. doLayoutDropDown must run before any other
 * method, because it creates every control they use.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils;
import unnamed.KeyboardUtils2;

public class DdWordTextToTable extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener {

    /**
     * Caps the column count: it is the upper bound of both spins' initial range, and rearrange
     * clamps incoming columns to it. 63 × 63 = 3969, the limit used in getBundle.
     */
    private final int DEFAULT_COLUMN_ROW = 63;          // column 최대 갯수
    /**
     * Upper bound for the row spin's range once rearrange has had to clamp the column count.
     */
    private final int MAX_ROW = 32767;                  // row 최대 갯수
    /**
     * Baseline column count from the last getProperties result, or -1 when the key is absent.
     * onValueChanged measures changes against it, and getBundle sends it as "column".
     */
    private int mColumn;                                // 취소 기준이 되는 column
    /**
     * Baseline row count that pairs with mColumn; onValueChanged scales it when the column spin
     * moves.
     */
    private int mRow;                                   // 취소 기준이 되는 row

    private RibbonSpin mSpColumnCount;
    private RibbonSpin mSpRowCount;

    private RibbonToggleButton mTbFixedColumnWidth;     // 고정된 열 너비
    private RibbonSpin mSpFixedColumnWidth;             // 고정된 열 너비 값
    private RibbonToggleButton mTbFitContents;             // 내용에 맞추기
    private RibbonToggleButton mTbFitWindow;             // 창에 맞추기

    private RibbonToggleButton mTbParagraph;            // 문단
    private RibbonToggleButton mTbTab;                  // 탭
    private RibbonToggleButton mTbComma;                // 쉼표
    private RibbonToggleButton mTbEtcCharacter;         // 기타 문자
    private RibbonEditText mEtEtcCharacter;             // 기타 문자 입력

    public DdWordTextToTable(){}

    public DdWordTextToTable(RibbonControlStyle style) {
        super(style);
    }

    public static DdWordTextToTable createInstance(RibbonControlStyle style) {
        return new DdWordTextToTable(style);
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_text_to_table;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_table_text_to_table;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL;
        }

    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordTextToTableCommandName;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_table_size));
            panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_table_column));
                mSpColumnCount = RibbonSpin.createInstance(RibbonControlStyle.SPIN_ONE_ITEM);
                // Starts the column range at 1, so the divisions by col in onValueChanged never
                // see zero.
                mSpColumnCount.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, DEFAULT_COLUMN_ROW, 1);
                mSpColumnCount.setSpinWidth(initDropDownWidth());
                // Only the column spin reports changes here. The row spin gets no listener and is
                // disabled below, so its value is always derived, never typed.
                mSpColumnCount.setValueChangedListener(this);
                mSpColumnCount.setIsRibbonBar(mIsRibbonBar);
                mSpColumnCount.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
            panelBox.addRibbonControl(mSpColumnCount);

            panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_table_row));
                mSpRowCount = RibbonSpin.createInstance(RibbonControlStyle.SPIN_ONE_ITEM);
                mSpRowCount.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, DEFAULT_COLUMN_ROW, 1);
                mSpRowCount.setSpinWidth(initDropDownWidth());
                mSpRowCount.setIsRibbonBar(mIsRibbonBar);
                mSpRowCount.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
                mSpRowCount.setEnabled(false);
            panelBox.addRibbonControl(mSpRowCount);

        panelBox.addSeparator(false);

        panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_table_auto_fit));
        mTbFixedColumnWidth = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFixedColumnWidth.setTextResource(R.string.ribbon_word_table_fixed_column_width);
        mTbFixedColumnWidth.setOnClickListener(this);
        mTbFixedColumnWidth.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFixedColumnWidth);

            mSpFixedColumnWidth = RibbonSpin.createInstance(RibbonControlStyle.SPIN_ONE_ITEM);
            mSpFixedColumnWidth.setTextResource(R.string.ribbon_word_table_fixed_column_width);
            // Fixed column width spin; its value is read in getBundle only while the fixed-width
            // toggle is selected.
            mSpFixedColumnWidth.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 57, 1);
            mSpFixedColumnWidth.setSpinWidth(initDropDownWidth());
            // This listener is also set on the width spin, but onValueChanged ignores every view
            // except the column spin.
            mSpFixedColumnWidth.setValueChangedListener(this);
            mSpFixedColumnWidth.setIsRibbonBar(mIsRibbonBar);
            mSpFixedColumnWidth.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mSpFixedColumnWidth);

        mTbFitContents = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            mTbFitContents.setTextResource(R.string.ribbon_word_table_auto_fit_content);
            mTbFitContents.setOnClickListener(this);
        mTbFitContents.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFitContents);

        mTbFitWindow = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            mTbFitWindow.setTextResource(R.string.ribbon_word_table_auto_fit_window);
            mTbFitWindow.setOnClickListener(this);
        mTbFitWindow.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbFitWindow);

        panelBox.addSeparator(false);

        panelBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_table_text_separator));
        mTbParagraph = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            mTbParagraph.setTextResource(R.string.ribbon_table_paragraph_mark);
            mTbParagraph.setOnClickListener(this);
        mTbParagraph.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbParagraph);

        mTbTab = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            mTbTab.setTextResource(R.string.ribbon_table_tab);
            mTbTab.setOnClickListener(this);
        mTbTab.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbTab);

        mTbComma = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            mTbComma.setTextResource(R.string.ribbon_table_comma);
            mTbComma.setOnClickListener(this);
        mTbComma.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbComma);

        mTbEtcCharacter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            mTbEtcCharacter.setTextResource(R.string.ribbon_table_other);
            mTbEtcCharacter.setOnClickListener(this);
        mTbEtcCharacter.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbEtcCharacter);

        mEtEtcCharacter = RibbonEditText.createInstance(RibbonControlStyle.PANEL);
            mEtEtcCharacter.setTextResource(R.string.ribbon_table_other);
            mEtEtcCharacter.setAlertDialogTitle(R.string.ribbon_table_other);
            mEtEtcCharacter.setIsRibbonBar(mIsRibbonBar);
        mEtEtcCharacter.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mEtEtcCharacter);
            // A length filter of 1 keeps the custom delimiter to a single character, matching
            // updateTableSize, which sends only charAt(0).
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(1);
        mEtEtcCharacter.setFilters(FilterArray);
        mEtEtcCharacter.setSelectAllOnFocus(true);
        mEtEtcCharacter.setBottomMargin(24);
        mEtEtcCharacter.applyCustomMargin();
        // 텍스트 변경이 되었을 때 정확하게 table sie를 표시하기 위해 다시 가져와야 한다
        mEtEtcCharacter.setTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-queries on every edit with delimiter type 6. If the field is cleared, the
                // text is empty and updateTableSize sends no delimiter_text.
                updateTableSize(6, mEtEtcCharacter.getEditingText());
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Returns null when no width toggle or no delimiter toggle is selected. The keypad is hidden
     * first, so it closes even then.
     */
    public Bundle getBundle() {
        // 키패드를 내려준다.
        hideKeypad();
        Bundle bundle = new Bundle();

        // newly allocated row, column
        int column = Integer.parseInt(mSpColumnCount.getCurrentValue());
        int row = Integer.parseInt(mSpRowCount.getCurrentValue());
        // "column" carries the baseline from the last query and "new_column" the user's choice, so
        // the receiver gets both.
        bundle.putInt("column", mColumn);
        bundle.putInt("new_column", column);
        bundle.putInt("row", row);
        // For example, 63 columns × 64 rows = 4032 > 3969 sets the flag, while 63 × 63 = 3969 does
        // not. Because the spins cap rows at 32767, the product stays well within int range.
        boolean isFullMax = column * row > 3969;
        bundle.putBoolean("text_to_table_limit", isFullMax);
        bundle.putInt("text_to_table_limit_value", 3969);

        // 열 너비
        int auto_fit_type = 0;
        // Width is added only for the fixed-width choice, parsed from the spin's string value.
        // Auto-fit codes: 0 fixed, 1 fit contents, 2 fit window.
        if (mTbFixedColumnWidth.getView().isSelected()) {
            bundle.putInt("width", Integer.parseInt(mSpFixedColumnWidth.getCurrentValue()));
            auto_fit_type = 0;
        } else if (mTbFitContents.getView().isSelected())
            auto_fit_type = 1;
        else if (mTbFitWindow.getView().isSelected())
            auto_fit_type = 2;
        else
            return null;
        bundle.putInt("auto_fit_type", auto_fit_type);

        // 텍스트 구분
        int delimiter_type = 1;
        // Delimiter codes: 1 paragraph, 2 tab, 3 comma, 6 other. Only code 6 adds
        // "delimiter_text", here as a String.
        if (mTbParagraph.getView().isSelected())        delimiter_type = 1;
        else if (mTbTab.getView().isSelected())         delimiter_type = 2;
        else if (mTbComma.getView().isSelected())       delimiter_type = 3;
        else if (mTbEtcCharacter.getView().isSelected()) {
            bundle.putString("delimiter_text", mEtEtcCharacter.getEditingText());
            delimiter_type = 6;
        } else
            return null;
        bundle.putInt("delimiter_type", delimiter_type);
        return bundle;
    }

    /**
     * Recomputes rows so the cell count stays close to the baseline. Shrinking columns multiplies
     * mRow by ceil(mColumn / col); e.g. mColumn 10, mRow 3, col 4 gives 10/4 = 2 plus 1 for the
     * remainder, so 3 × 3 = 9 rows. Growing columns with the paragraph delimiter gives ceil(mRow /
     * col); e.g. mRow 10, col 4 gives 3. Growing with any other delimiter keeps mRow. Returning to
     * the baseline column restores mRow.
     */
    @Override
    public void onValueChanged(View v, String value) {
        if (v == mSpColumnCount.getView()) {
            int col = Integer.parseInt(mSpColumnCount.getCurrentValue());
            int row = Integer.parseInt(mSpRowCount.getCurrentValue());

            if (col != mColumn) {
                if (col < mColumn) {
                    row = mRow * (mColumn / col + (mColumn % col != 0 ? 1 : 0));
                } else if (mTbParagraph.getView().isSelected()) {
                    row = mRow / col;
                    if (mRow % col != 0) row++;
                } else {
                    row = mRow;
                }

                // The row spin is touched only when the derived value differs from the baseline
                // row.
                if (row != mRow)
                    mSpRowCount.setSelectedValue(row);

            } else if (row != mRow)
                mSpRowCount.setSelectedValue(mRow);
        }
    }

    @Override
    public void updateDropDownState() {
        // A null result returns at once, leaving every control as it was.
        BaseBundle bundle = mListener.getProperties(mCommand);
        if (bundle == null) return;

        mColumn = bundle.getInt("column", -1);
        mRow = bundle.getInt("row", -1);
        // Missing keys arrive here as -1; rearrange then leaves the column unclamped and selects
        // -1 in both spins.
        rearrange(mColumn, mRow);

        // 열 너비 자동
        mTbFixedColumnWidth.getView().setSelected(true);
        mSpFixedColumnWidth.getView().setEnabled(true);
        mSpFixedColumnWidth.setSelectedValue(0.0);

        mTbFitContents.getView().setSelected(false);
        mTbFitWindow.getView().setSelected(false);

        // 텍스트의 구분 기호
        int delimiter_type = bundle.getInt("delimiter_type", 0);
        if (delimiter_type == 1) {
            updateTextSeparateToggleButton(mTbParagraph.getView());
        } else if (delimiter_type == 2) {
            updateTextSeparateToggleButton(mTbTab.getView());
        } else if (delimiter_type == 3) {
            updateTextSeparateToggleButton(mTbComma.getView());
        } else if (delimiter_type == 6) {
            updateTextSeparateToggleButton(mTbEtcCharacter.getView());
        }
    }

    @Override
    public void onClick(View v) {
        // 열 너비 toggle 중 하나를 누르면 unselected 해준다.
        if(v == mTbFixedColumnWidth.getView()) {
            updateAutoFitToggleButton(v);
        }
        if(v == mTbFitContents.getView()) {
            updateAutoFitToggleButton(v);
        }
        if(v == mTbFitWindow.getView()) {
            updateAutoFitToggleButton(v);
        }
        // 텍스트 구분 toggle 중 하나를 누르면 unselected 해준다.
        if(v == mTbParagraph.getView()) {
            updateTextSeparateToggleButton(v);
            updateTableSize(1, null);
        } else if(v == mTbTab.getView()) {
            updateTextSeparateToggleButton(v);
            updateTableSize(2, null);
        } else if(v == mTbComma.getView()) {
            updateTextSeparateToggleButton(v);
            updateTableSize(3, null);
        } else if(v == mTbEtcCharacter.getView()) {
            updateTextSeparateToggleButton(v);
            updateTableSize(6, mEtEtcCharacter.getEditingText());
        }
    }

    /**
     * Acts only when the field exists, its view is an AppCompatEditText, and it is the current
     * input method target; otherwise it does nothing.
     */
    public void hideKeypad() {
        if(mEtEtcCharacter != null && mEtEtcCharacter.getView() instanceof AppCompatEditText) {
            if (((AppCompatEditText) mEtEtcCharacter.getView()).isInputMethodTarget()) {
                KeyboardUtils2.hideSoftInput(mContext, mEtEtcCharacter.getView().getWindowToken());
            }
        }
    }

    /**
     * column spin과 row spin value 변경 시킨다.
     * @param col : 변경 될 column 값
     * @param row : column 변경에 따른 row 값
     */
    private void rearrange(int col, int row) {
        // Clamps the column count to 63 and scales rows so the table still holds every cell. For
        // example, col 100, row 2 gives newCol 63; 100/63 = 1 plus 1 for the remainder makes 2,
        // times 2 gives 4 rows.
        int newCol = Math.min(col, DEFAULT_COLUMN_ROW);
        if (col != newCol) {
            int oldRecord = col * row;
            int newRow = col / newCol;
            if (col % newCol != 0) newRow++;
            newRow *= row;
            // With more than 63 columns, newRow is at least twice row, so this equals row only
            // when row is 0. The fallback then gives 0 / 63 = 0.
            if (newRow != row) {
                row = newRow;
            } else {
                row = oldRecord / newCol;
            }

            // The row spin's range is rebuilt only on this clamping path, up to col × row cells
            // capped at MAX_ROW; e.g. 100 × 2 gives a range of 1 to 200. Otherwise the row spin
            // keeps its earlier range.
            int maxRow = Math.min(oldRecord, MAX_ROW);
            mSpRowCount.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, maxRow, 1);
            mSpRowCount.notifyAdapterDataSetChanged();
            mSpRowCount.setValueChangedListener(null);
        }

        // Column is selected before row, so the row spin shows the scaled value whether or not
        // clamping happened.
        mSpColumnCount.setSelectedValue(newCol);
        mSpRowCount.setSelectedValue(row);
    }

    private void updateAutoFitToggleButton(View v) {
        // Selects only the toggle whose view is v and clears the others. The fixed-width spin is
        // enabled only while its own toggle is selected.
        mTbFixedColumnWidth.getView().setSelected(mTbFixedColumnWidth.getView() == v);
        mSpFixedColumnWidth.setEnabled(mTbFixedColumnWidth.getView() == v);
        mTbFitContents.getView().setSelected(mTbFitContents.getView() == v);
        mTbFitWindow.getView().setSelected(mTbFitWindow.getView() == v);
    }

    /**
     * 텍스트 구분 toggleButton
     */
    private void updateTextSeparateToggleButton(View v) {
        // Same exclusive selection for the delimiter toggles. The custom-character field is
        // enabled only while the "other" toggle is selected.
        mTbParagraph.getView().setSelected(mTbParagraph.getView() == v);
        mTbTab.getView().setSelected(mTbTab.getView() == v);
        mTbComma.getView().setSelected(mTbComma.getView() == v);
        mTbEtcCharacter.getView().setSelected(mTbEtcCharacter.getView() == v);
        mEtEtcCharacter.getView().setEnabled(mTbEtcCharacter.getView() == v);
    }

    /**
     * 텍스트 구분 기호에 따른 table 크기를 다시 가져와 column, row spin에 반영한다.
     */
    private void updateTableSize(int delimiter_type, String delimiter_text) {
        // Builds the query from the delimiter code. Only code 6 with non-empty text adds
        // "delimiter_text", as the first character's code widened to int; e.g. ';' is sent as 59.
        Bundle data = BundleUtils.createBundle(delimiter_type, "delimiter_type");
        if(delimiter_type == 6 && !TextUtils.isEmpty(delimiter_text))
            data.putInt("delimiter_text", delimiter_text.charAt(0));

        // A null reply leaves the baseline and spins unchanged. Otherwise the new counts replace
        // mColumn/mRow and go through rearrange, as in updateDropDownState.
        BaseBundle bundle = mListener.getProperties(mCommand, data);
        if (bundle == null) return;

        mColumn = bundle.getInt("column", -1);
        mRow = bundle.getInt("row", -1);
        rearrange(mColumn, mRow);
    }
}
