/*
 * Lets the user set decimal places and, for the plain number format, the thousands separator and
 * negative-number style of the current sheet cells, then writes the choice back through
 * SheetCellAPI. onCreate reads the current format info from the SheetCellAPI singleton before
 * layout, which chooses the title and visible controls from the "number_type" extra of the
 * launching intent. onActionBarEvent reads the wheel and, for numbers, the checkbox and negative
 * list, calls the setter that matches nFormatType, and returns the format in the result intent.
 * onSaveInstanceState runs the same apply path but sets bIsSaveInstance so the activity is not
 * finished.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.util.List;

public class SheetNumberList extends CommonActivity
        implements EvBaseE.PopupDialogEventType,
        EvBaseE.EV_ACTIONBAR_EVENT,
        EvBaseE.EV_WHEEL_BUTTON_TYPE,
        PhTitleViewActionBar.ActionItemListener {

    /**
     * Snapshot of the selected cells' format taken in onCreate before layout; it seeds every
     * control and supplies the "type" put in the result.
     */
    private SheetCellAPI.SheetFormatInfo mSheetFormatInfo;
    /**
     * Stays null unless the format type is number, because only that branch of layout looks it up.
     */
    private PanelList mNumberPanelList = null;
    private LinearLayout mSheetListLayer = null;


    private WheelButton mDecimalSpin = null;
    /**
     * Like mNumberPanelList, only assigned in the number branch of layout.
     */
    private CheckBox check_seperator = null;

    /**
     * Raw format value from the intent, compared in onActionBarEvent against the values
     * getCellFormatValue returns for each format type.
     */
    private int nFormatType = 0;
    /**
     * Set only by onSaveInstanceState so that its call to onActionBarEvent applies the format
     * without finishing; onActionBarEvent clears it again.
     */
    private boolean bIsSaveInstance = false;

    /**
     * Must run after setContentView and after mSheetFormatInfo is loaded, since it finds views and
     * seeds them from that info; the intent extras must carry "number_type".
     */
    private void layout()
    {
        Bundle args = getIntent().getExtras();
        nFormatType = args.getInt("number_type");


        mSheetListLayer = (LinearLayout) findViewById(R.id.sheet_list_layer);

        mDecimalSpin = (WheelButton)findViewById(R.id.spin_decimalplaces);
        mDecimalSpin.setStyleType(GUIStyleInfo.StyleType.eSheet);
        mDecimalSpin.initLayout(this, 4, 6);
        // The wheel starts at the decimal places already stored for the cells.
        mDecimalSpin.addIntData(0, 30, 31, 1, mSheetFormatInfo.nDecimalPlaces, -1);
        mDecimalSpin.setTitle(R.string.dm_decimal_places, 8);
        mDecimalSpin.addHandler(mWheelHandler, 0);
        mDecimalSpin.postInflate();

        mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST, GUIStyleInfo.StyleType.eSheet);
        // Percentage and scientific show only the decimal wheel by hiding the list layer; any
        // other type keeps the layout as inflated and sets no title.
        switch(SheetCellAPI.getInstance().getSheetCellFormatType(nFormatType)) {
        case SHEET_FORMAT_NUMBER:
        {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_number);

            mSheetListLayer.setVisibility(View.VISIBLE);
            
            check_seperator = (CheckBox) findViewById(R.id.check_seperator);
            // State is cleared before the listener is attached; the real stored value is set
            // further down, after the listener, so that call also updates the selected state.
            check_seperator.setChecked(false);
            check_seperator.setSelected(false);
            check_seperator.setPressed(false);
            check_seperator.setOnCheckedChangeListener(mCheckListner);

            mNumberPanelList = (PanelList) findViewById(R.id.sheetNumberList);
            mNumberPanelList.setStyleType(GUIStyleInfo.StyleType.eSheet);
            mNumberPanelList.initializeSheetCellFormatArray(R.layout.edit_panel_common_list_sheet_negative, 5, R.array.negative);
            mNumberPanelList.addHandler(mHandler, SheetCellAPI.getInstance().getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_FRACTION));

            check_seperator.setNextFocusDownId(R.id.button_01);

            // The stored negative style is used directly as the row index, e.g. nNegative 2
            // selects and highlights the third row.
            int nNegativetype = mSheetFormatInfo.nNegative;
            mNumberPanelList.setSelection(nNegativetype);
            LinearLayout btnList = mNumberPanelList.getLinearBtnList().get(nNegativetype);
            btnList.setSelected(true);

            // Any positive nSeparate counts as on; setChecked fires mCheckListner, which mirrors
            // the value into the selected state.
            boolean bSeparate = mSheetFormatInfo.nSeparate > 0 ? true : false;
            check_seperator.setChecked(bSeparate);

            break;
        }
        case SHEET_FORMAT_PERCENTAGE:
        {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_percentage);

            mSheetListLayer.setVisibility(View.GONE);
            break;
        }
        case SHEET_FORMAT_SCIENTIFIC:
        {
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_format_scientific);

            mSheetListLayer.setVisibility(View.GONE);
            break;
        }
        default:
            break;
        }
        mActionBar.show();
    }

    /**
     * Keeps the checkbox's selected state equal to its checked state, so drawables keyed on
     * selection follow the check.
     */
    public CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked)
            {
                check_seperator.setSelected(true);                
            }
            else
            {
                check_seperator.setSelected(false);
            }
            
        }
    };

    /**
     * Takes values from a number-input screen; non-OK results are ignored, missing extras default
     * to 0, and only wheel type 6 updates the decimal wheel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( resultCode != Activity.RESULT_OK)
            return;

        int wheel_type = data.getIntExtra("key_wheel_type", 0);
        int wheel_value = data.getIntExtra("key_value", 0);
        
        CMLog.d("#####", "SHEET>onActivityResult: " + "wheel_type: " + wheel_type + "wheel_value: " + wheel_value);
        if( wheel_type == 6 )
            mDecimalSpin.setData(wheel_value, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the shared number-input popup react to the new configuration.
        CommonNumberInputPopupWindow.configurationChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_numbers_list);

        SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance(); 
        mSheetFormatInfo = sheetCellAPI.getSheetFormatInfo();

        layout();
    }

    @Override
    public void onDestroy() {
        // Frees drawables across the whole view tree reached from the action title bar; skipped if
        // that view is not in the layout.
        View root = (View) findViewById(R.id.actiontitlebar_layout);
        if( root != null )
            Utils.unbindDrawables(root.getRootView());
        super.onDestroy();
    }

    /**
     * Re-sets the label strings for the new locale; any label absent from the layout is skipped.
     */
    @Override
    public void onLocaleChanged(int nLocaleType) {

        TextView text_decimalplaces = (TextView)findViewById(R.id.text_decimalplaces);
        if (text_decimalplaces != null ) {
            text_decimalplaces.setText(R.string.dm_decimal_places);
        }

        TextView text_seperator = (TextView)findViewById(R.id.text_seperator);
        if (text_seperator != null ) {
            text_seperator.setText(R.string.dm_number_1000_seperator);
        }

        TextView txt_nagative = (TextView)findViewById(R.id.txt_nagative);
        if (txt_nagative != null ) {
            txt_nagative.setText(R.string.dm_number_negative_numbers);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag must be set before the call so the format is applied and the result set, but
        // the activity keeps running.
        bIsSaveInstance = true;
        onActionBarEvent( 0 );
    }

    /**
     * Receives row taps from the negative list; arg1 is taken as a 1-based row number, so arg1 1
     * clears all rows and highlights the first.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            List<LinearLayout> tempList = mNumberPanelList.getLinearBtnList(); 
            for(int i = 0; i < tempList.size(); i++ ) {
                LinearLayout btn = tempList.get(i);
                    if(btn != null)
                    	btn.setSelected(false);
            }
            
            LinearLayout btn = tempList.get(msg.arg1-1);
            if( btn != null )
            	btn.setSelected(true);

            super.handleMessage(msg);
        }

    };

    /**
     * On each wheel change, reads the wheel's current value and writes it back with the flag set
     * to true.
     */
    public Handler mWheelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int nData = mDecimalSpin.getIntData();
            mDecimalSpin.setData(nData,true);
        }
    };

    /**
     * Applies the edited format to the engine, sets the result and, unless called from
     * onSaveInstanceState, finishes.
     */
    @Override
    public void onActionBarEvent(int eventID) {

        SheetCellAPI sheetCellAPI = SheetCellAPI.getInstance(); 
        int nDecimalPlaces = mDecimalSpin.getIntData();

        // Only this branch reads check_seperator and mNumberPanelList, matching the only layout
        // branch that assigns them.
        if( nFormatType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_NUMBER)) {

            sheetCellAPI.setCellNumberFormat(nDecimalPlaces,
                                            check_seperator.isChecked() ? 1 : 0,
                                            mNumberPanelList.getSelection());
        } else if( nFormatType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_PERCENTAGE) ) {

            sheetCellAPI.setCellPercentFormat(nDecimalPlaces);
        } else if( nFormatType == sheetCellAPI.getCellFormatValue(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC) ) {

            sheetCellAPI.setCellScientificFormat(nDecimalPlaces);
        }

        // Returns the launching intent itself, with "type" taken from the onCreate snapshot rather
        // than re-read after the setter.
        Intent result = getIntent();
        result.putExtra("type", mSheetFormatInfo.nFormat);
        setResult(Activity.RESULT_OK, result);
        if(bIsSaveInstance == false)
            finish();

        bIsSaveInstance = false;
    }
}
