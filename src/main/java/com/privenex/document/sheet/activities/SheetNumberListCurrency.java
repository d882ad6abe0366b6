/*
 * Lets the user set decimal places and currency symbol for the currency and accounting formats,
 * plus the negative-number style for currency, and writes the choice back through SheetCellAPI.
 * layout picks the title and which lists to build from the "number_type" extra; accounting hides
 * the negative layer and builds only the symbol list. Three static Handler subclasses hold the
 * activity weakly and forward list and wheel messages to public methods that move the row
 * highlight or refresh the wheel. onActionBarEvent turns the symbol row back into the stored
 * symbol number, calls the matching engine setter and returns the format, while
 * onSaveInstanceState runs it without finishing.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelList;
import com.privenex.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SheetNumberListCurrency extends CommonActivity
        implements EvBaseE.PopupDialogEventType,
        EvBaseE.EV_ACTIONBAR_EVENT,
        EvBaseE.EV_WHEEL_BUTTON_TYPE,
        PhTitleViewActionBar.ActionItemListener {

    /**
     * Snapshot of the selected cells' format taken in onCreate; seeds the wheel and both lists and
     * supplies the "type" put in the result.
     */
    private SheetCellAPI.SheetFormatInfo mSheetFormatInfo;
    /**
     * Tags passed to addHandler, one for each list.
     */
    public static final int NEGATIVE_LIST = 0;
    public static final int SYMBOL_LIST = 1;

    /**
     * Stays null for accounting, where addNumberList is never called.
     */
    private PanelList mNumberPanelList = null;

    private WheelButton mDecimalSpin = null;

    private PanelList mSymbolPanelList = null;
    public int m_nDialogType = 0;
    private int nFormatType = 0;
    /**
     * Set only by onSaveInstanceState so the apply call there does not finish the activity;
     * cleared at the end of onActionBarEvent.
     */
    private boolean bIsSaveInstance = false;

    /**
     * Must run after setContentView and after mSheetFormatInfo is loaded; types other than
     * currency and accounting get no title and no lists.
     */
    private void layout()
    {
        Bundle args = getIntent().getExtras();
        nFormatType = args.getInt("number_type");

        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST_CURRENCY, GUIStyleInfo.StyleType.eSheet);
        SheetCellAPI.SheetCellFormatType nSubFormatType = SheetCellAPI.getInstance().getSheetCellFormatType(nFormatType);
        if( nSubFormatType == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY )
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_symbol_currency);
        else if( nSubFormatType == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING )
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_accounting);
        mActionBar.show();

        mDecimalSpin = (WheelButton)findViewById(R.id.spin_decimalplaces_currency);
        mDecimalSpin.setStyleType(GUIStyleInfo.StyleType.eSheet);
        mDecimalSpin.initLayout(this, 4, 6);
        // The wheel starts at the decimal places already stored for the cells.
        mDecimalSpin.addIntData(0, 30, 31, 1, mSheetFormatInfo.nDecimalPlaces, -1);
        mDecimalSpin.addHandler(mWheelHandler, 0);
        mDecimalSpin.postInflate();
        mDecimalSpin.setTitle(R.string.dm_decimal_places, 8);

        LinearLayout negative_layer = (LinearLayout)findViewById(R.id.linear_negative);
        // Currency shows the negative layer and builds both lists; accounting hides it and builds
        // only the symbol list.
        if( nSubFormatType == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY ) {

            negative_layer.setVisibility(View.VISIBLE);
            addSymbolList();
            addNumberList();

        } else if (nSubFormatType == SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING) {

            negative_layer.setVisibility(View.GONE);
            addSymbolList();
        }
    }

    /**
     * The stored negative style is used directly as the row index, which is selected and
     * highlighted, e.g. nNegative 3 marks the fourth row.
     */
    private void addNumberList() {

        mNumberPanelList = (PanelList) findViewById(R.id.sheetNumberList_currency);
        mNumberPanelList.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_negative, 5, R.array.negative);
        mNumberPanelList.addHandler(mNegHandler, NEGATIVE_LIST);

        int nNegativetype = mSheetFormatInfo.nNegative;        
        mNumberPanelList.setSelection(nNegativetype);
        LinearLayout btnList = mNumberPanelList.getLinearBtnList().get(nNegativetype);
        btnList.setSelected(true);

    }

    /**
     * Selects the stored currency or accounting symbol, shifting stored numbers of 2 and above
     * down one row, e.g. stored 0 gives row 0 and stored 5 gives row 4.
     */
    private void addSymbolList() {

        mSymbolPanelList = (PanelList) findViewById(R.id.sheetNumberSymbolList);
        mSymbolPanelList.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_symbol, 8, R.array.symbol_str);
        mSymbolPanelList.addHandler(mSymHandler, SYMBOL_LIST);

        SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance(); 
        if( nFormatType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY)) {

            // stored symbol formats from 2 on sit one place earlier in the list
            int nCurrencyFormatNo = mSheetFormatInfo.nCurrency;
            if( nCurrencyFormatNo >= 2)
                nCurrencyFormatNo--;

            mSymbolPanelList.setSelection(nCurrencyFormatNo);
            LinearLayout btnList = mSymbolPanelList.getLinearBtnList().get(nCurrencyFormatNo);
            btnList.setSelected(true);

        } else if( nFormatType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING)) {

            // Accounting reads nAccounting instead of nCurrency but applies the same shift.
            int nAccountingFormatNo = mSheetFormatInfo.nAccounting;
            if( nAccountingFormatNo >= 2)
                nAccountingFormatNo--;

            mSymbolPanelList.setSelection(nAccountingFormatNo);
            LinearLayout btnList = mSymbolPanelList.getLinearBtnList().get(nAccountingFormatNo);
            btnList.setSelected(true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( resultCode != Activity.RESULT_OK)
            return;

        // Only wheel type 6 updates the decimal wheel; non-OK results are ignored and missing
        // extras default to 0.
        int wheel_type = data.getIntExtra("key_wheel_type", 0);
        int wheel_value = data.getIntExtra("key_value", 0);
        
        CMLog.d("#####", "SHEET NUM>onActivityResult: " + "wheel_type: " + wheel_type + "wheel_value: " + wheel_value);
        if( wheel_type == 6 )
            mDecimalSpin.setData(wheel_value, false);

    }

    @Override
    public void onBackPressed() {
        // Back takes the default path, which does not call onActionBarEvent, so the edited values
        // are not applied from here.
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonNumberInputPopupWindow.configurationChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_numbers_list_currency);

        SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance(); 
        mSheetFormatInfo = sheetCellAPI.getSheetFormatInfo();

        layout();
    }

    @Override
    public void onDestroy() {

        // Frees drawables across the whole view tree reached from the action title bar; skipped if
        // that view is absent.
        View root = (View) findViewById(R.id.actiontitlebar_layout);
        if( root != null )
            Utils.unbindDrawables(root.getRootView());
        super.onDestroy();
    }

    @Override
    public void onLocaleChanged(int nLocaleType) {

        TextView txtDecimal = (TextView)findViewById(R.id.text_decimalplaces_currency);
        if (txtDecimal != null ) {
            txtDecimal.setText(R.string.dm_decimal_places);
        }

        TextView txtSymbol = (TextView)findViewById(R.id.txt_symbol);
        if (txtSymbol != null ) {
            txtSymbol.setText(R.string.dm_symbol);
        }

        TextView txt_nagative = (TextView)findViewById(R.id.txt_nagative_currency);
        if (txt_nagative != null ) {
            txt_nagative.setText(R.string.dm_number_negative_numbers);
        }

        // Lists are told about the new locale only if layout created them.
        if( mNumberPanelList != null ) {
            mNumberPanelList.onLocaleChanged();
        }

        if( mSymbolPanelList != null ) {
            mSymbolPanelList.onLocaleChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag must be set before the call so the format is applied and the result set without
        // finishing.
        bIsSaveInstance = true;
        onActionBarEvent( 0 );

    }

    /**
     * Holds the activity through a weak reference so pending messages do not keep a destroyed
     * activity reachable; messages that arrive after it is collected are dropped.
     */
    public static class WeakRefSheetNumberNegHandler extends Handler {

        private final WeakReference<SheetNumberListCurrency> ref;

        public WeakRefSheetNumberNegHandler(SheetNumberListCurrency ref) {
            this.ref = new WeakReference<SheetNumberListCurrency>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            SheetNumberListCurrency numberListCurrency = ref.get();
            if (numberListCurrency == null)
                return;

            numberListCurrency.sheetNumberNegHandleMessage(msg);
        }

    }

    public WeakRefSheetNumberNegHandler mNegHandler = new WeakRefSheetNumberNegHandler(this);

    /**
     * Treats arg1 as a 1-based row number: clears every negative row, then highlights row arg1-1,
     * e.g. arg1 2 highlights the second row.
     */
    public void sheetNumberNegHandleMessage(Message msg) {
        List<LinearLayout> tempList = mNumberPanelList.getLinearBtnList(); 
        for(int i = 0; i < tempList.size(); i++ ) {
            LinearLayout btn = tempList.get(i);
                if(btn != null)
                    btn.setSelected(false);
        }
        
        LinearLayout btn = tempList.get(msg.arg1-1);
        if( btn != null )
            btn.setSelected(true);
    }



    public static class WeakRefSheetNumberSymHandler extends Handler {

        private final WeakReference<SheetNumberListCurrency> ref;

        public WeakRefSheetNumberSymHandler(SheetNumberListCurrency ref) {
            this.ref = new WeakReference<SheetNumberListCurrency>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            SheetNumberListCurrency numberListCurrency = ref.get();
            if (numberListCurrency == null)
                return;

            numberListCurrency.sheetNumberSymHandleMessage(msg);
        }
    }

    public WeakRefSheetNumberSymHandler mSymHandler = new WeakRefSheetNumberSymHandler(this);

    /**
     * Same highlight logic as the negative list, applied to the symbol rows.
     */
    public void sheetNumberSymHandleMessage(Message msg) {
        List<LinearLayout> tempList = mSymbolPanelList.getLinearBtnList();
        for(int i = 0; i < tempList.size(); i++) {
            LinearLayout btn = tempList.get(i);
            if(btn != null)
                btn.setSelected(false);
        }

        LinearLayout btn = tempList.get(msg.arg1-1);
        if( btn != null )
            btn.setSelected(true);
    }



    public static class WeakRefSheetNumberWheelHandler extends Handler {

        private final WeakReference<SheetNumberListCurrency> ref;

        public WeakRefSheetNumberWheelHandler (SheetNumberListCurrency ref) {
            this.ref = new WeakReference<SheetNumberListCurrency>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            SheetNumberListCurrency numberListCurrency = ref.get();
            if (numberListCurrency == null)
                return;

            numberListCurrency.sheetNumberWheelHandleMessage(msg);
        }
    }

    public WeakRefSheetNumberWheelHandler mWheelHandler = new WeakRefSheetNumberWheelHandler(this);

    /**
     * Reads the wheel's current value and writes it back with the flag set to false.
     */
    public void sheetNumberWheelHandleMessage(Message msg) {
        int nData = mDecimalSpin.getIntData();
        mDecimalSpin.setData(nData,false);
    }


    /**
     * Applies the edited format to the engine, sets the result and, unless called from
     * onSaveInstanceState, finishes.
     */
    @Override
    public void onActionBarEvent(int eventID) {

        SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance(); 
        int nDecimalPlaces = mDecimalSpin.getIntData();

        if( nFormatType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY)) {

            // Maps the row back to a stored symbol number: row 0 stays 0 and rows 1 and above add
            // one, e.g. row 4 becomes 5.
            int nSymModeNo = mSymbolPanelList.getSelection();
            if( nSymModeNo >= 1)
                nSymModeNo++;

            // The negative row index goes to the engine unchanged; this branch runs only for
            // currency, where mNumberPanelList is built.
            sheetCellAPI.setCellCurrencyFormat(nDecimalPlaces, nSymModeNo, mNumberPanelList.getSelection());

        } else  if( nFormatType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING)) {

            int nSymModeNo = mSymbolPanelList.getSelection();
            if( nSymModeNo >= 1)
                nSymModeNo++;

            // Accounting takes no negative style, matching the hidden negative layer.
            sheetCellAPI.setCellAccountFormat(nDecimalPlaces, nSymModeNo);
        }

        // Returns the launching intent with "type" from the onCreate snapshot rather than a value
        // re-read after the setter.
        Intent result = getIntent();
        result.putExtra("type", mSheetFormatInfo.nFormat);
        setResult(Activity.RESULT_OK, result);
        if(bIsSaveInstance == false)
            finish();

        bIsSaveInstance = false;
    }
}
