/*
 * Builds and drives the chart layout editing panel: it binds checkboxes, title buttons and image
 * selectors to the chart engine through the ChartAPI singleton, reading the engine's chart state
 * into the widgets and writing each user change straight back. onDoInflate binds the widgets
 * through initUI and styles them, and onPostInflate then creates the Handlers that the selectors
 * post their picks to. cmdUI returns early until the panel is post-inflated, then refreshes
 * everything through either the sheet path or the word/slide path. Both paths fill the title rows,
 * the legend, a data-label control chosen by matching the engine's allowed positions against fixed
 * name lists, and the axis checkboxes. Title edits go through a modal text dialog whose OK button
 * feeds updateUI and then setLayoutLabel.
 */
package com.privenex.branovex6.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelButtonImage;
import com.privenex.util.Utils;

/**
 * Serves as the chart layout panel content and also receives locale changes through
 * onLocaleChanged, which relabels widgets only once the panel has been post-inflated.
 */
public class EditPanelChartLayout extends EditPanelContentBase implements LocaleChangeListener, IEditPanelTap, E.EV_CHART_TYPE, E.EV_SHEET_CHART_AXIS, E.EV_CHART_LEGEND {

    /**
     * True when the parent reports document type 2; it selects the sheet path in cmdUI and
     * isChartTypeBar and is passed negated to getSheetChartInfo.
     */
    private boolean mbSheet = false;

    /**
     * Each title row pairs a checkbox that turns the label on or off with a button that shows the
     * current text and opens the edit dialog; the checkbox's change listener enables or disables
     * its button.
     */
    private CheckBox mCkLabelTitle = null;
    private Button mBtLabelTitle = null;

    private CheckBox mCkLabelX = null;
    private Button mBtLabelX = null;

    private CheckBox mCkLabelY = null;
    private Button mBtLabelY = null;

    /**
     * Legend position selector; picks arrive on mHandler01 and are sent to the engine as arg1
     * minus one.
     */
    private PanelButtonImage mBtLegend = null;

    /**
     * Data-label position selector, rebuilt by cmdUIForDataLabel with an image set that fits the
     * data-label type; it is the visible control for types 1, 2, 3 and 5.
     */
    private PanelButtonImage mBtDataLabel = null;
    /**
     * On/off checkbox shown instead of the selector when the data-label type is 4; it has only a
     * click listener, so setChecked calls on it do not reach the engine.
     */
    private CheckBox mCkDataLable = null;

    /**
     * Axis label angle selectors for X and Y; both post to mHandler05, which tells them apart by
     * the message's what value.
     */
    private PanelButtonImage mBtXLabelSlope = null;
    private PanelButtonImage mBtYLabelSlope = null;

    /**
     * Axis and guideline checkboxes; cmdUIForAxis sets them from engine flags, and only taps
     * handled by clickListener write them back.
     */
    private CheckBox mCkAxisLabel = null;
    private CheckBox mCkAxisLine = null;
    private CheckBox mCkAxisYLog = null;
    private CheckBox mCkMajorTick = null;
    private CheckBox mCkGuidesX = null;
    private CheckBox mCkGuidesY = null;

    /**
     * State of the single title edit dialog; mPopupID holds the id of the button that opened it so
     * the OK handler knows which label to update.
     */
    private EditText mEditText = null;
    private int mPopupID = -1;
    private AlertDialog mEditDialog = null;

    /**
     * Row to highlight in mBtDataLabel, set by cmdUIForDataLabel and -1 when the engine's label
     * position has no row in the current list. mStrDataLabel is a scratch list built and then
     * cleared within cmdUIForDataLabel.
     */
    public int selectedItemIndex = 0;
    public String[] mStrDataLabel = null;

    /**
     * Position names indexed by bit number of ChartDataLabelInfo.nFlag: when bit s is set,
     * m_strPositions[s] is offered, and m_nPosValues[s] is the engine position for that name.
     */
    public String m_strPositions[] = {
            "None", "Center", "Inside End", "Inside Base", "Outside End",
            "Best Fit", "Left", "Right", "Above", "Below",
            "Show"
    };

    // Engine position value for each entry of m_strPositions
    public int m_nPosValues[] = {
            0, 3, 2, 4, 1,
            9, 7, 8, 5, 6,
            10
    };

    /**
     * Reference lists compared entry by entry in whatIsDataLabelType; a built list must equal one
     * exactly, same length and same order, to select that type.
     */
    public String[] m_strPositions_type1 = {
        "None", "Center", "Inside End", "Inside Base", "Outside End"     // Bar + Column
    };

    public String[] m_strPositions_type2 = {
        "None", "Center", "Inside End", "Inside Base"                   // Cluster Bar + Column
    };

    public String[] m_strPositions_type3 = {
        "None", "Center", "Inside End", "Outside End", "Best Fit"       // Circle
    };

    public String[] m_strPositions_type4 = {
        "None", "Show"
    };

    public String[] m_strPositions_type5 = {
        "None", "Center", "Left", "Right", "Above", "Below"                  // Line, Scatter
    };

    /**
     * Data-label kinds returned by whatIsDataLabelType; 6 means the allowed-position list has a
     * length that matches none of the reference lists, and 0 means a length matched but the
     * entries did not.
     */
    public static final int DATALABEL_TYPE1   = 1;
    public static final int DATALABEL_TYPE2   = 2;
    public static final int DATALABEL_TYPE3   = 3;
    public static final int DATALABEL_TYPE4   = 4;
    public static final int DATALABEL_TYPE5   = 5;
    public static final int DATALABEL_TYPE6   = 6;

    /**
     * Resource id, resolved with getResources().getColor each time a title button is cleared so
     * its hint shows in this color.
     */
    private final int HINT_TEXT_COLOR = R.color.cm_edit_text_hint;

    /**
     * Type from the last cmdUIForDataLabel; passed as the first argument of
     * ChartAPI.setLayoutLabel by both the type-4 checkbox and mHandler02.
     */
    private int mDataLabelTypeNumber = 0;

    /**
     * Created in onPostInflate; mHandler01, mHandler02 and mHandler05 each take the picked item
     * from arg1 and subtract one before calling the engine.
     */
    public Handler mHandler01;                // Legend
    public Handler mHandler02;                // DataLabel
    public Handler mHandler03;
    public Handler mHandler04;
    public Handler mHandler05;                // Label slope

    /**
     * Runs for programmatic setChecked calls as well as for taps, so it only syncs each title
     * button's enabled state and logs; the engine is written by clickListener, which fires on taps
     * and not on setChecked, so refreshes in cmdUI do not echo back to the engine.
     */
    private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.checkLabelTitle) {                       // 차트제목
                EditPanelChartLayout.this.mBtLabelTitle.setEnabled(isChecked);
            } else if (id == R.id.check_layout_x_axis_title) {      // X 축 제목
                EditPanelChartLayout.this.mBtLabelX.setEnabled(isChecked);
            } else if (id == R.id.check_layout_y_axis_title) {      // Y 축 제목
                EditPanelChartLayout.this.mBtLabelY.setEnabled(isChecked);
            } else if (id == R.id.checkAxisLabel) {                 // 축[항목 label]
                CMLog.d("HYOHYUN","checkAxisLabel : " + isChecked);
            } else if (id == R.id.checkAxisLine) {                  // 축[선]
                CMLog.d("HYOHYUN","checkAxisLine : " + isChecked);
            } else if (id == R.id.checkAxisYLog) {                  // 축[눈금 차이]
                CMLog.d("HYOHYUN","checkAxisYLog : " + isChecked);
            } else if (id == R.id.checkGuideslinesX) {              // 눈금선[X축]
                CMLog.d("HYOHYUN","checkGuideslinesX : " + isChecked);
            } else if (id == R.id.checkGuideslinesY) {              // 눈금선[Y축]
                CMLog.d("HYOHYUN","checkGuideslinesY : " + isChecked);
            }
        }
    };

    /**
     * Keeps the dialog's OK button enabled only while the field is non-empty and shows a toast
     * once the text reaches 31 characters.
     */
    public TextWatcher editNameWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than the s parameter and needs mEditDialog to exist; that
            // holds because showDialog7 sets the starting text only after builder.show(), and that
            // initial setText runs this too, so an empty starting value leaves OK disabled.
            String szResult = EditPanelChartLayout.this.mEditText.getText().toString();
            if (szResult != null && szResult.length() == 0)
                EditPanelChartLayout.this.mEditDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            else if( szResult.length() > 0)
                EditPanelChartLayout.this.mEditDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

            // 31 equals the LengthFilter cap in showDialog7, so the toast appears when the user
            // reaches the cap, for example on typing the 31st character or pasting text the filter
            // trims to 31.
            if (szResult.length() >= 31)
                ToastManager.INSTANCE.onMessageCenter(getContext(), R.string.chart_name_limit);
        }
    };

    /**
     * Handles taps: the three title buttons open the edit dialog seeded with the button's current
     * text, and every checkbox pushes its state to the engine. By the time onClick runs, the
     * CompoundButton has already toggled, so isChecked() is the new state.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.slide_text_label) {
                // The view id travels through the dialog as mPopupID so updateUI and
                // setLayoutLabel can route the edited text to the right label.
                showDialog7(v.getId(), R.string.fm_property_item_title, EditPanelChartLayout.this.mBtLabelTitle.getText().toString());
            } else if (id == R.id.slide_text_label_x) {
                showDialog7(v.getId(), R.string.dm_chart_x_axis, EditPanelChartLayout.this.mBtLabelX.getText().toString());
            } else if (id == R.id.slide_text_label_y) {
                showDialog7(v.getId(), R.string.dm_chart_y_axis, EditPanelChartLayout.this.mBtLabelY.getText().toString());
            } else if (id == R.id.checkLabelTitle) {
                // Unchecking sends an empty label; for the chart title this reaches setChartTitle
                // as an empty string, while for an axis it hides that axis title.
                if( ((CheckBox)v).isChecked() ){
                    setLayoutLabel(v.getId(), true, EditPanelChartLayout.this.mBtLabelTitle.getText().toString());
                }else
                    setLayoutLabel(v.getId(), false, "");
            } else if (id == R.id.check_layout_x_axis_title) {
                if( ((CheckBox)v).isChecked() )
                    setLayoutLabel(v.getId(), true, EditPanelChartLayout.this.mBtLabelX.getText().toString());
                else
                    setLayoutLabel(v.getId(), false, "");
            } else if (id == R.id.check_layout_y_axis_title) {
                if( ((CheckBox)v).isChecked() )
                    setLayoutLabel(v.getId(), true, EditPanelChartLayout.this.mBtLabelY.getText().toString());
                else
                    setLayoutLabel(v.getId(), false, "");
            } else if (id == R.id.checkAxisLabel) {
                CheckBox checkAxisLabel = (CheckBox)v;
                CMLog.d("HYOHYUN", "Checked checkAxisLabel= " + checkAxisLabel.isChecked() );
                if (checkAxisLabel.isChecked())
                    EditPanelChartLayout.this.setLayoutAxisLabel(true);
                else
                    EditPanelChartLayout.this.setLayoutAxisLabel(false);
            } else if (id == R.id.checkAxisLine) {
                CheckBox checkAxisLine = (CheckBox)v;
                CMLog.d("HYOHYUN", "Checked checkAxisLine = " + checkAxisLine.isChecked() );
                if (checkAxisLine.isChecked() )
                    ChartAPI.getInstance().setLayoutAxisLine(true);
                else
                    ChartAPI.getInstance().setLayoutAxisLine(false);
            } else if (id == R.id.checkAxisYLog) {
                CheckBox checkAxisYLog = (CheckBox)v;
                CMLog.d("HYOHYUN", "checkAxisYLog = " + checkAxisYLog.isChecked() );
                if (checkAxisYLog.isChecked())
                    ChartAPI.getInstance().setLayoutYAxisLog(true);
                else
                    ChartAPI.getInstance().setLayoutYAxisLog(false);
            } else if (id == R.id.checkGuideslinesX) {
                CMLog.d("HYOHYUN", "Checked checkGuideslinesX");
                // Axis index 0 is X and 1 is Y here, the same indices setLayoutLabel passes to
                // showChartAxis.
                if( ((CheckBox)v).isChecked() )
                    ChartAPI.getInstance().setLayoutAxisGuideLine(0, true);
                else
                    ChartAPI.getInstance().setLayoutAxisGuideLine(0, false);
            } else if (id == R.id.checkGuideslinesY) {
                CMLog.d("HYOHYUN", "Checked checkGuideslinesY");
                if( ((CheckBox)v).isChecked() )
                    ChartAPI.getInstance().setLayoutAxisGuideLine(1, true);
                else
                    ChartAPI.getInstance().setLayoutAxisGuideLine(1, false);
            } else if (id == R.id.checkAxisMajorTick) {
                if( ((CheckBox)v).isChecked() )
                    ChartAPI.getInstance().setLayoutAxisMajorTick(true);
                else
                    ChartAPI.getInstance().setLayoutAxisMajorTick(false);
            } else if (id == R.id.checkChartDataLabel) {
                // Type-4 data-label checkbox: sends 1 when checked and 0 when not, with the type
                // number found by the last cmdUIForDataLabel.
                if( ((CheckBox)v).isChecked() )
                    ChartAPI.getInstance().setLayoutLabel( mDataLabelTypeNumber, 1);
                else
                    ChartAPI.getInstance().setLayoutLabel( mDataLabelTypeNumber, 0);
            } else {
                CMLog.d("PPTCHARTLAYOUT", "onDrawerRighted View not Exist");
            }
        }
    };

    /**
     * The layout resource is inflated by the base class; document type 2 switches the panel to the
     * sheet calls, and every other type uses the word/slide chart calls.
     */
    public EditPanelChartLayout(DocumentFragment parent, EditPanelCommand command) {
        super(parent, command, R.layout.panel_edit_chart_layout);

        if(2 == parent.getDocInfo().getDocType())
            mbSheet = true;
    }

    /**
     * Applies the checkbox and more-button drawables for mStyleType; it reads every widget field,
     * so it must run after initUI, as onDoInflate arranges.
     */
    private void applyStyleType() {
        int checkResId = GUIStyleInfo.getCheckBoxRes(mStyleType);
        mCkLabelTitle.setButtonDrawable(checkResId);
        mCkLabelX.setButtonDrawable(checkResId);
        mCkLabelY.setButtonDrawable(checkResId);
        mCkDataLable.setButtonDrawable(checkResId);
        mCkAxisLabel.setButtonDrawable(checkResId);
        mCkAxisLine.setButtonDrawable(checkResId);
        mCkAxisYLog.setButtonDrawable(checkResId);
        mCkMajorTick.setButtonDrawable(checkResId);
        mCkGuidesX.setButtonDrawable(checkResId);
        mCkGuidesY.setButtonDrawable(checkResId);

        int btBgResId = GUIStyleInfo.getBtnMoreBGRes(mStyleType);
        mBtLabelTitle.setBackgroundResource(btBgResId);
        mBtLabelX.setBackgroundResource(btBgResId);
        mBtLabelY.setBackgroundResource(btBgResId);
    }

    /**
     * With labels off, both slope selectors are disabled and cleared; with labels on, they are
     * enabled and each selects the row that matches the engine's alignment for its axis.
     */
    private void getAxisLableAlignment(boolean labelCheck) {
        if (!labelCheck) {
            mBtXLabelSlope.setAllEnable(false);
            mBtYLabelSlope.setAllEnable(false);
            mBtXLabelSlope.clearSelection();
            mBtYLabelSlope.clearSelection();
        } else {
            mBtXLabelSlope.setAllEnable(true);
            mBtYLabelSlope.setAllEnable(true);

            ChartAPI.ChartAxesInfo oAxisDataInfo = ChartAPI.getInstance().getChartAxesInfo();
            // Alignments 0 to 4 select the row with the same number, and 5 also selects row 2; any
            // other value leaves the current selection as it was.
            switch(oAxisDataInfo.nAlignment[0])
            {
                case 0:
                    mBtXLabelSlope.setSelection( 0 ); break;
                case 1:
                    mBtXLabelSlope.setSelection( 1 ); break;
                case 2:
                    mBtXLabelSlope.setSelection( 2 ); break;
                case 3:
                    mBtXLabelSlope.setSelection( 3 ); break;
                case 4:
                    mBtXLabelSlope.setSelection( 4 ); break;
                case 5:
                    mBtXLabelSlope.setSelection( 2 ); break;
            }
            switch(oAxisDataInfo.nAlignment[1])
            {
                case 0:
                    mBtYLabelSlope.setSelection( 0 ); break;
                case 1:
                    mBtYLabelSlope.setSelection( 1 ); break;
                case 2:
                    mBtYLabelSlope.setSelection( 2 ); break;
                case 3:
                    mBtYLabelSlope.setSelection( 3 ); break;
                case 4:
                    mBtYLabelSlope.setSelection( 4 ); break;
                case 5:
                    mBtYLabelSlope.setSelection( 2 ); break;
            }
        }
    }

    /**
     * Reads the main type from the sheet chart info or the word/slide chart info and reports
     * whether it equals 1; a null sheet info gives false. cmdUIForAxis uses it to lock the Y log
     * checkbox.
     */
    private boolean isChartTypeBar() {
        int nMainType = 0;
        if (mbSheet) {
            ChartAPI.SheetChartInfo oChartInfo = ChartAPI.getInstance().getSheetChartInfo(!mbSheet);
            if (null == oChartInfo)
                return false;
            nMainType = oChartInfo.nMainType;
        } else {
            ChartAPI.ChartInfo oChartInfo = ChartAPI.getInstance().getWordSlideChart();
            nMainType = oChartInfo.nChartType;
        }

        return (nMainType == 1) ? true : false;
    }
    /**
     * Types 2 and 6 hide every axis and guideline row; type 7 shows them but then hides the X
     * slope selector, the X guideline row and separators 08 and 09; any other type shows them all.
     * Both refresh paths call this before cmdUIForDataLabel, which can change separator 04 again.
     */
    private void setCommonMenuChartType(int chartType) {

        switch(chartType)
        {
            case 2:
            case 6:
                cmdUIForAxisRes(View.GONE);
                break;
            case 7:
                cmdUIForAxisRes(View.VISIBLE);
                inflatedLayout.findViewById(R.id.btnchartxlabelslope).setVisibility(View.GONE);
                inflatedLayout.findViewById(R.id.chartGuideslinesXForm).setVisibility(View.GONE);
                inflatedLayout.findViewById(R.id.separate_line_08).setVisibility(View.GONE);
                inflatedLayout.findViewById(R.id.separate_line_09).setVisibility(View.GONE);
                break;
            default:
                cmdUIForAxisRes(View.VISIBLE);
                inflatedLayout.findViewById(R.id.separate_line_08).setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Hides both data-label controls and separator 04 and unchecks the checkbox, then shows only
     * the control for the given type, so type 6 or 0 leaves no data-label control visible.
     */
    private void setDataLabelForLayout(int datalabelType, int checkIndex){

        mBtDataLabel.setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.layerchartDataLabel).setVisibility(View.GONE);
        inflatedLayout.findViewById(R.id.separate_line_04).setVisibility(View.GONE);
        mCkDataLable.setChecked(false);

        switch (datalabelType) {
            case DATALABEL_TYPE1:
            case DATALABEL_TYPE2:
            case DATALABEL_TYPE3:
                mBtDataLabel.setVisibility(View.VISIBLE);
                // Selects the row cmdUIForDataLabel chose, which can be -1 when the engine
                // position has no row in this set.
                mBtDataLabel.setSelection(selectedItemIndex);

                break;
            case DATALABEL_TYPE4:
            {
                inflatedLayout.findViewById(R.id.layerchartDataLabel).setVisibility(View.VISIBLE);

                // Separator 04 is shown only when the sheet main type equals the ordinal of
                // SHEET_CHART_TYPE_RADAR.
                int nMainType = ChartAPI.getInstance().getSheetChartInfo(!mbSheet).nMainType;
                if( nMainType == ChartAPI.SHEET_CHART_TYPE.SHEET_CHART_TYPE_RADAR.ordinal() )
                    inflatedLayout.findViewById(R.id.separate_line_04).setVisibility(View.VISIBLE);

                inflatedLayout.findViewById(R.id.chartDataLabel).setEnabled(true);
                 mCkDataLable.setEnabled(true);
                 // checkIndex is selectedItemIndex, which for type 4 is 1 only when the engine
                 // position is 10, the Show entry.
                 if( checkIndex == 1 )
                     mCkDataLable.setChecked(true);
                break;
            }
            case DATALABEL_TYPE5:
                mBtDataLabel.setVisibility(View.VISIBLE);
                mBtDataLabel.setSelection(selectedItemIndex);
                break;
            default: break;
        }
    }

    /**
     * Counts the set bits among the low 11 bits of nFlag, one per entry of m_strPositions, to size
     * mStrDataLabel; for example, nFlag 0x1F gives 5.
     */
    public int strLen( ChartAPI.ChartDataLabelInfo oChartInfo )
    {
        int nCount = 0;
        int nRet = 0;
        for(int index = 0; index < 11; index++){
            nRet = oChartInfo.nFlag & (1 << index);
            if ( nRet != 0 ){
                nCount++;
            }
        }
        return nCount;
    }

    /**
     * Opens the title edit dialog unless one is already showing, so a second tap while it is open
     * does nothing. The field is capped at 31 characters and filters emoji, and the watcher is
     * attached before the text is set so the starting value already drives the OK button.
     */
    private void showDialog7( final int id, int title, String szValue) {
        if (null != mEditDialog && mEditDialog.isShowing()) return;

        final View oView = LayoutInflater.from(mActivity).inflate(R.layout.po_common_dialog, null);
        oView.findViewById(R.id.fm_dialog_text).setVisibility(View.GONE);
        mEditText = (EditText) oView.findViewById(R.id.fm_dialog_edit);
        mEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(31), Utils.getEmojiFilter()
        });
        mEditText.addTextChangedListener(editNameWatcher);
        // Uses the app's dialog builder and theme; the title resource and the inflated view, with
        // its message text hidden, become the dialog body.
        AlertDialog.Builder builder = new PhAlertDialog.Builder(mActivity, PhAlertDialog.getAlertDialogTheme());

        // Stored before the dialog opens; the OK handler reads this field and the field's text at
        // click time to update the label that opened the dialog.
        mPopupID = id;
        builder.setTitle(title);
        builder.setView(oView);
        if (CMModelDefine.B.USE_CUSTOM_DIALOG()) builder.setTitle(title);

        builder.setPositiveButton(oView.getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EvUtil.hideIme(EditPanelChartLayout.this.mActivity, oView.getWindowToken());
                // Hides the keyboard first, then updateUI applies the typed text to the button and
                // the engine.
                updateUI(EditPanelChartLayout.this.mPopupID, mEditText.getText().toString());
            }
        });

        // Cancel only hides the keyboard; the label and the engine stay unchanged.
        builder.setNegativeButton(oView.getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                EvUtil.hideIme(EditPanelChartLayout.this.mActivity, oView.getWindowToken());
            }
        });

        // show() both creates and displays the dialog; keeping it in mEditDialog lets the guard at
        // the top of this method and the watcher reach it.
        mEditDialog = builder.show();
        // Forces the keyboard up for the dialog and puts the activity in pan mode; the dismiss
        // listener below restores resize mode with the keyboard hidden.
        mEditDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                delaySetInputMode();
            }
        });

        // Set after show so the watcher's getButton call finds a shown dialog; the whole text is
        // then selected so typing replaces it.
        mEditText.setText(szValue);
        mEditText.setSelection(0, mEditText.length());
    }

    /**
     * Applies text from the dialog: an empty string unchecks that row and disables its button, and
     * the button then shows the text. setLayoutLabel is called with bVisible true either way, so
     * an empty axis text keeps the axis title shown without setting its text, while an empty chart
     * title is passed to setChartTitle.
     */
    public void updateUI(final int id, String szStr) {
        if (id == R.id.slide_text_label) {
            if (szStr.length() == 0) {
                mCkLabelTitle.setChecked(false);
                mBtLabelTitle.setEnabled(false);
            }
            mBtLabelTitle.setText(szStr);
        }
        else if (id == R.id.slide_text_label_x) {
            if (szStr.length() == 0) {
                mCkLabelX.setChecked(false);
                mBtLabelX.setEnabled(false);
            }
            mBtLabelX.setText(szStr);
        }
        else if (id == R.id.slide_text_label_y) {
            if (szStr.length() == 0) {
                mCkLabelY.setChecked(false);
                mBtLabelY.setEnabled(false);
            }
            mBtLabelY.setText(szStr);
        }
        setLayoutLabel(id, true, szStr);
    }

    /**
     * Posts the mode change to the current thread's looper instead of applying it inside
     * onDismiss, so it runs after the dismiss handling has finished.
     */
    public void delaySetInputMode() {
        Handler mhandler = new Handler();
        mhandler.post(new Runnable() {
            public void run() {
                EditPanelChartLayout.this.mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Routes by either the title button id or its checkbox id. The chart title text goes to
     * setChartTitle whatever bVisible is; an axis title is shown or hidden, and a non-empty label
     * is also written as its text. For checkbox ids only, the button text is then refreshed: the
     * chart title button shows the label, while the X and Y buttons show a generic axis-title
     * string instead.
     */
    public void setLayoutLabel(int id, boolean bVisible, String label) {
        if ((id == R.id.slide_text_label) || (id == R.id.checkLabelTitle)) {
            ChartAPI.getInstance().setChartTitle(label);
        }
        else if ((id == R.id.slide_text_label_x) || (id == R.id.check_layout_x_axis_title)) {
            ChartAPI.getInstance().showChartAxis(0/*X*/, bVisible);
            if (bVisible && label != null && label.length() != 0)
                ChartAPI.getInstance().setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE, label);
        }
        else if ((id == R.id.slide_text_label_y) || (id == R.id.check_layout_y_axis_title)) {
            ChartAPI.getInstance().showChartAxis(1/*Y*/, bVisible);
            if (bVisible && label != null && label.length() != 0)
                ChartAPI.getInstance().setChartAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE, label);
        }

        if (id == R.id.checkLabelTitle) {
            if (label.length() == 0)
                mBtLabelTitle.setText("");
            else
                mBtLabelTitle.setText(label);
        }
        else if (id == R.id.check_layout_x_axis_title) {
            if (label.length() == 0)
                mBtLabelX.setText("");
            else
                mBtLabelX.setText(R.string.dm_chart_layout_axis_title);
        }
        else if (id == R.id.check_layout_y_axis_title) {
            if (label.length() == 0)
                mBtLabelY.setText("");
            else
                mBtLabelY.setText(R.string.dm_chart_layout_axis_title);
        }
    }

    /**
     * Writes the axis-label flag to the engine, then enables or disables the slope selectors to
     * match, reading the alignment back from the engine when turning labels on.
     */
    public void setLayoutAxisLabel(boolean bLabel) {
        ChartAPI.getInstance().setLayoutAxisLabel(bLabel);
        getAxisLableAlignment(bLabel);
    }

    /**
     * Nothing to load here; the widgets are filled by cmdUI.
     */
    @Override
    public void setData(){

    }

    /**
     * Creates the selector Handlers and attaches them; it reads the selector fields, so
     * onDoInflate must already have run initUI. The second argument of addHandler is the what
     * value that mHandler05 uses to tell X from Y.
     */
    @Override
    public void onPostInflate() {
        super.onPostInflate();

        // arg1 minus one is sent as the legend value, so arg1 1 becomes legend value 0.
        mHandler01 = new Handler() { @Override
                public void handleMessage(Message msg) {
                    int nPos = msg.arg1;
                    ChartAPI.getInstance().setLayoutLegend(nPos-1);
                }
        };

        // Uses the type number from the last refresh, so cmdUIForDataLabel must have run before a
        // pick is handled; cmdUIForDataLabel also reattaches this handler after each selector
        // rebuild.
        mHandler02 = new Handler() { @Override
                public void handleMessage(Message msg) {
                    int nPos = msg.arg1;
                    ChartAPI.getInstance().setLayoutLabel(mDataLabelTypeNumber, nPos-1);
                }
        };

        mHandler03 = new Handler() { @Override
                public void handleMessage(Message msg) {
                    int nPos = msg.arg1;
                }
        };

        mHandler04 = new Handler() { @Override
                public void handleMessage(Message msg) {
                    int nPos = msg.arg1;
                }
        };

        // Shared by both slope selectors: what is the view id given to addHandler, mapped to
        // direction 0 for X and 1 for Y, and any other id is ignored; arg1 minus one is the slope
        // value.
        mHandler05 = new Handler() { @Override
                public void handleMessage(Message msg) {
                    int nPos = msg.arg1;
                    int nID  = msg.what;
                    if( nID == R.id.btnchartxlabelslope || nID == R.id.btnchartylabelslope )
                    {
                        int nDirection = -1;
                        if( nID == R.id.btnchartxlabelslope )
                        {
                            nDirection = 0;
                        }
                        else if( nID == R.id.btnchartylabelslope )
                        {
                            nDirection = 1;
                        }
                        ChartAPI.getInstance().setLabelSlope(nDirection, nPos-1);
                    }
                }
        };
        // The 0 and 1 here are what values that mHandler01 and mHandler02 do not read.
        mBtLegend.addHandler(mHandler01,        0);
        mBtDataLabel.addHandler(mHandler02, 1);
        mBtXLabelSlope.addHandler(mHandler05,    R.id.btnchartxlabelslope);
        mBtYLabelSlope.addHandler(mHandler05,    R.id.btnchartylabelslope);
    }

    /**
     * Same values as the X and Y directions that mHandler05 passes to setLabelSlope.
     */
    public static final int DATALABEL_XAXIS_SLOPE  = 0;
    public static final int DATALABEL_YAXIS_SLOPE  = 1;

    /**
     * Order matters: initUI binds the widgets that addSubTitle, applyStyleType and the padding
     * calls below use.
     */
    @Override
    public void onDoInflate() {
        super.onDoInflate();

        // 레이아웃
        super.setAncherText(R.id.anchor_chart_layout_label, R.id.anchor_chart_layout_axis, R.id.anchor_chart_layout_guidelines, 0, 0);
        super.setAncherTextRes(R.string.dm_label, R.string.dm_axis, R.string.dm_chart_guideslines, 0, 0);
        initUI();

        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_chart_layout_label));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_chart_layout_axis));
        mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_chart_layout_guidelines));

        applyStyleType();
        // Padding for the "..." buttons
        int ptx10 = Utils.dipToPixel(mActivity, 11.0f);
        int ptx15 = Utils.dipToPixel(mActivity, 18.0f);
        mBtLabelTitle.setPadding(ptx10, 0, ptx15, 0);
        mBtLabelX.setPadding(ptx10, 0, ptx15, 0);
        mBtLabelY.setPadding(ptx10, 0, ptx15, 0);
    }

    /**
     * Skips until post-inflated because the widgets are bound only then. It resets the captions
     * and hints to the new locale's strings, including a generic caption on the three title
     * buttons, which show the real titles again after the next cmdUI.
     */
    @Override
    public void onLocaleChanged() {
        if (!alreadyPostInflated)
            return;

        super.onLocaleChanged();

        TextView vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartLabelTitle);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.fm_property_item_title);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartLabelTitle);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.fm_property_item_title);

        Button vButtonLabelTitle = mBtLabelTitle;
        if(vButtonLabelTitle != null) vButtonLabelTitle.setHint(R.string.dm_empty);

        vButtonLabelTitle = mBtLabelX;
        if(vButtonLabelTitle != null) vButtonLabelTitle.setHint(R.string.dm_empty);

        vButtonLabelTitle = mBtLabelY;
        if(vButtonLabelTitle != null) vButtonLabelTitle.setHint(R.string.dm_empty);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chart_layout_x_axis_title);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_x_axis);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chart_layout_y_axis_title);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_y_axis);

        Button vBtLabelTitle = (Button)inflatedLayout.findViewById(R.id.slide_text_label_x);
        if(vBtLabelTitle != null) vBtLabelTitle.setText(R.string.fm_property_item_title);

        vBtLabelTitle = (Button)inflatedLayout.findViewById(R.id.slide_text_label_y);
        if(vBtLabelTitle != null) vBtLabelTitle.setText(R.string.fm_property_item_title);

        vBtLabelTitle = (Button)inflatedLayout.findViewById(R.id.slide_text_label);
        if(vBtLabelTitle != null) vBtLabelTitle.setText(R.string.fm_property_item_title);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartDataLabel);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_data_label);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartAxisDataLabel);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.string_panel_chart_axis_label);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartAxisLabel);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.string_panel_chart_axis_label);

        PanelButtonImage vPbi;
        vPbi = mBtXLabelSlope;
        if(vPbi != null) vPbi.onLocaleChanged();

        vPbi = mBtYLabelSlope;
        if(vPbi != null) vPbi.onLocaleChanged();

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartAxisLine);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.string_panel_chart_axis_line);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartAxisYLog);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_y_log_gline);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartAxisMajorTick);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_main_tick);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartGuideslinesX);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_xgline);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartGuideslinesY);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_ygline);

        vTvLabelTitle = (TextView)inflatedLayout.findViewById(R.id.chartGuideslinesY);
        if(vTvLabelTitle != null) vTvLabelTitle.setText(R.string.dm_chart_ygline);

        // The data-label selector is relabeled only outside sheet mode; the legend selector is
        // relabeled in both.
        if( !mbSheet )
            mBtDataLabel.onLocaleChanged();

        mBtLegend.onLocaleChanged();
    }

    /**
     * Looks up every widget in inflatedLayout, and every later method relies on these fields being
     * set. The title and axis checkboxes get the change listener, for button enabling, and the
     * click listener, for engine writes; the data-label checkbox gets only the click listener.
     */
    @Override
    public void initUI() {
        mCkLabelTitle = (CheckBox)inflatedLayout.findViewById(R.id.checkLabelTitle);
        mBtLabelTitle = (Button)inflatedLayout.findViewById(R.id.slide_text_label);

        mCkLabelX = (CheckBox)inflatedLayout.findViewById(R.id.check_layout_x_axis_title);
        mBtLabelX = (Button)inflatedLayout.findViewById(R.id.slide_text_label_x);

        mCkLabelY = (CheckBox)inflatedLayout.findViewById(R.id.check_layout_y_axis_title);
        mBtLabelY = (Button)inflatedLayout.findViewById(R.id.slide_text_label_y);

        mBtLegend = (PanelButtonImage)inflatedLayout.findViewById(R.id.btnchartlegend);
        mBtLegend.setStyleType(mStyleType);
        mBtLegend.initImageTitle(5, true, R.array.chartlegends,  R.string.dm_chart_legend, true);

        // The axis data-label row starts hidden.
        inflatedLayout.findViewById(R.id.layerAxisDataLabel).setVisibility(View.GONE);

        mBtDataLabel = (PanelButtonImage)inflatedLayout.findViewById(R.id.btnchartaxis);
        mBtDataLabel.setStyleType(mStyleType);
        // Starting image set; cmdUIForDataLabel replaces it with one that fits the current chart.
        mBtDataLabel.initImageTitle(5, true, R.array.axis_circle_datalabel, R.string.dm_chart_data_label, true);
        mCkDataLable = (CheckBox)inflatedLayout.findViewById(R.id.checkChartDataLabel);
        mCkDataLable.setOnClickListener(clickListener);

        mBtXLabelSlope = (PanelButtonImage)inflatedLayout.findViewById(R.id.btnchartxlabelslope);
        mBtXLabelSlope.setStyleType(mStyleType);
        mBtXLabelSlope.initImageTitle(5, true, R.array.xlabelslope,  R.string.dm_chart_xlabel_slope);
        mBtYLabelSlope = (PanelButtonImage)inflatedLayout.findViewById(R.id.btnchartylabelslope);
        mBtYLabelSlope.setStyleType(mStyleType);
        mBtYLabelSlope.initImageTitle(5, true, R.array.ylabelslope,  R.string.dm_chart_ylabel_slope);

        mCkAxisLabel = (CheckBox)inflatedLayout.findViewById(R.id.checkAxisLabel);
        mCkAxisLine = (CheckBox)inflatedLayout.findViewById(R.id.checkAxisLine);
        mCkAxisYLog = (CheckBox)inflatedLayout.findViewById(R.id.checkAxisYLog);
        mCkMajorTick = (CheckBox)inflatedLayout.findViewById(R.id.checkAxisMajorTick);
        mCkGuidesX = (CheckBox)inflatedLayout.findViewById(R.id.checkGuideslinesX);
        mCkGuidesY = (CheckBox)inflatedLayout.findViewById(R.id.checkGuideslinesY);

        mCkLabelTitle.setOnCheckedChangeListener(mCheckListner);
        mCkLabelX.setOnCheckedChangeListener(mCheckListner);
        mCkLabelY.setOnCheckedChangeListener(mCheckListner);

        mCkAxisLabel.setOnCheckedChangeListener(mCheckListner);
        mCkAxisLine.setOnCheckedChangeListener(mCheckListner);
        mCkAxisYLog.setOnCheckedChangeListener(mCheckListner);
        mCkMajorTick.setOnCheckedChangeListener(mCheckListner);

        mCkGuidesX.setOnCheckedChangeListener(mCheckListner);
        mCkGuidesY.setOnCheckedChangeListener(mCheckListner);

        mBtLabelTitle.setOnClickListener(clickListener);
        mBtLabelX.setOnClickListener(clickListener);
        mBtLabelY.setOnClickListener(clickListener);

        mCkLabelTitle.setOnClickListener(clickListener);
        mCkLabelX.setOnClickListener(clickListener);
        mCkLabelY.setOnClickListener(clickListener);

        mCkAxisLabel.setOnClickListener(clickListener);
        mCkAxisLine.setOnClickListener(clickListener);
        mCkAxisYLog.setOnClickListener(clickListener);
        mCkMajorTick.setOnClickListener(clickListener);

        mCkGuidesX.setOnClickListener(clickListener);
        mCkGuidesY.setOnClickListener(clickListener);
    }
    @Override
    public void updateUI( int nDrawerID ) {

    }

    /**
     * Refresh entry point, a no-op until post-inflated. After the sheet or word/slide path has set
     * mCkAxisLabel from the engine in cmdUIForAxis, the slope selectors are synced to it.
     */
    @Override
    public void cmdUI() {
        if( !alreadyPostInflated )
            return;
        if(mbSheet)
            cmdUIForSheet();
        else
            cmdUIForPPT();

        boolean bLabelCheck = mCkAxisLabel.isChecked();
        getAxisLableAlignment(bLabelCheck);
    }

    /**
     * Classifies the allowed-position list by length first, then by exact entry-by-entry equality.
     * Length 5 is tried as type 1 and then type 3, length 4 as type 2, length 2 as type 4 and
     * length 6 as type 5; any other length, including 0, gives type 6, and a matching length with
     * different entries gives 0. For example, {None, Center, Inside End, Outside End, Best Fit}
     * fails type 1 at index 3 and matches type 3.
     */
    public int whatIsDataLabelType( String[] strPos  ) {

        int count = 0;
        if( strPos.length == this.m_strPositions_type1.length || strPos.length == this.m_strPositions_type3.length )
        {
            for( int i=0; i<this.m_strPositions_type1.length; i++ )
            {
                if( this.m_strPositions_type1[i].compareTo(strPos[i]) == 0 )
                    count++;
            }
            if( count == this.m_strPositions_type1.length ){
                return DATALABEL_TYPE1;
            }
            // Reset before the type 3 pass; both five-entry lists share a length, so both must be
            // tried.
            count = 0;

            for( int i=0; i<this.m_strPositions_type3.length; i++ )
            {
                if( this.m_strPositions_type3[i].compareTo(strPos[i]) == 0 )
                    count++;
            }
            if( count == this.m_strPositions_type3.length ){
                return DATALABEL_TYPE3;
            }
        }
        else if( strPos.length == this.m_strPositions_type2.length )
        {
            count = 0;
            for( int i=0; i<this.m_strPositions_type2.length; i++ )
            {
                if( this.m_strPositions_type2[i].compareTo(strPos[i]) == 0 )
                    count++;
            }
            if( count == this.m_strPositions_type2.length ){
                return DATALABEL_TYPE2;
            }
        }
        else if( strPos.length == this.m_strPositions_type4.length )
        {
            count = 0;
            for( int i=0; i<this.m_strPositions_type4.length; i++ )
            {
                if( this.m_strPositions_type4[i].compareTo(strPos[i]) == 0 )
                    count++;
            }
            if( count == this.m_strPositions_type4.length ){
                return DATALABEL_TYPE4;
            }
        }
        else if( strPos.length == this.m_strPositions_type5.length )
        {
            count = 0;
            for( int i=0; i<this.m_strPositions_type5.length; i++ )
            {
                if( this.m_strPositions_type5[i].compareTo(strPos[i]) == 0 )
                    count++;
            }
            if( count == this.m_strPositions_type5.length ){
                return DATALABEL_TYPE5;
            }
        }
        else
        {
            return DATALABEL_TYPE6;
        }
        return 0;
    }

    /**
     * Sets the axis checkboxes from per-axis bit flags, with index 0 for X and 1 for Y. The label
     * (0x02), line (0x01) and major tick (0x40) boxes are checked when either axis has the bit,
     * while each guideline box (0x08) follows its own axis; for example, bAxesInfo {0x02, 0}
     * checks the label box.
     */
    public void cmdUIForAxis() {
        ChartAPI.ChartAxesInfo oAxisDataInfo = ChartAPI.getInstance().getChartAxesInfo();
        int[] bAxesInfo = oAxisDataInfo.bAxesInfo;
        char[] bScaleInfo = oAxisDataInfo.bScaleInfo;

        if (((bAxesInfo[0] & 0x02)== 0) && ((bAxesInfo[1] & 0x02)== 0))
            this.mCkAxisLabel.setChecked(false);
        else
            this.mCkAxisLabel.setChecked(true);

        if (((bAxesInfo[0] & 0x01)== 0) && ((bAxesInfo[1] & 0x01)== 0))
            this.mCkAxisLine.setChecked(false);
        else
            this.mCkAxisLine.setChecked(true);

        // For main type 1 the Y log box and its caption are disabled and the box is unchecked;
        // setChecked here does not write to the engine.
        if( isChartTypeBar() ){
            this.mCkAxisYLog.setChecked(false);
            this.mCkAxisYLog.setEnabled(false);
            inflatedLayout.findViewById(R.id.chartAxisYLog).setEnabled(false);
        }else{
            this.mCkAxisYLog.setEnabled(true);
            inflatedLayout.findViewById(R.id.chartAxisYLog).setEnabled(true);
            // Both bits must be set: bScaleInfo[1] of 0x03 checks the box, but 0x01 alone does
            // not.
            if (((bScaleInfo[1] & 0x01)!= 0) && ((bScaleInfo[1] & 0x02)!= 0))
                this.mCkAxisYLog.setChecked(true);
            else
                this.mCkAxisYLog.setChecked(false);
        }

        if (((bAxesInfo[0] & 0x40)== 0) && ((bAxesInfo[1] & 0x40)== 0))
            this.mCkMajorTick.setChecked(false);
        else
            this.mCkMajorTick.setChecked(true);
        // 눈금선
        if ((bAxesInfo[0] & 0x08)!= 0)
            this.mCkGuidesX.setChecked(true);
        else
            this.mCkGuidesX.setChecked(false);

        if ((bAxesInfo[1] & 0x08)!= 0)
            this.mCkGuidesY.setChecked(true);
        else
            this.mCkGuidesY.setChecked(false);
    }
    /**
     * Rebuilds the data-label control. The nFlag bits pick which position names are offered, that
     * list decides the type, the type picks an image set and a table from nLabelPos to a row, and
     * setDataLabelForLayout then shows the matching control. nMainType only chooses between image
     * variants. mHandler02 must already exist, which cmdUI's post-inflate guard ensures.
     */
    public void cmdUIForDataLabel(int nMainType) {

        ChartAPI.ChartDataLabelInfo oChartDataLabelInfo = ChartAPI.getInstance().getChartDataLabelInfo();

        if( this.mStrDataLabel != null )
        {
            this.mStrDataLabel = null;
        }
        // Sized by strLen so the fill loop below has exactly one slot per set bit.
        this.mStrDataLabel = new String[strLen(oChartDataLabelInfo)];

        int nRet = 0;
        int index = 0;
        // Keeps bit order: for nFlag 0x1F the list is None, Center, Inside End, Inside Base,
        // Outside End, which matches type 1.
        for( int s=0; s<11; s++ )
        {
            nRet = oChartDataLabelInfo.nFlag & (1 << s);
            if( nRet != 0 )
            {
                this.mStrDataLabel[index] = m_strPositions[s];
                index++;
            }
        }

        // First guess at the row: finds the name whose m_nPosValues entry equals nLabelPos and
        // takes its index in the built list. Every branch for types 1 to 5 then overwrites it from
        // its own table, so this value remains only for types 6 and 0.
        for( int i=0; i<11; i++ )
        {
            if( oChartDataLabelInfo.nLabelPos == m_nPosValues[i] ){
                for( int j=0; j < mStrDataLabel.length; j++ ){
                    if( this.mStrDataLabel[j].compareTo(m_strPositions[i]) == 0 )
                    {
                        selectedItemIndex = j;
                        break;
                    }
                }
            }
        }


        // The type is decided here, before the list is dropped below.
        mDataLabelTypeNumber = whatIsDataLabelType(this.mStrDataLabel);


        if( this.mStrDataLabel != null )
        {
            this.mStrDataLabel = null;
        }

        switch (mDataLabelTypeNumber) {
            case DATALABEL_TYPE1:       // Bar, Column
                {
                    CMLog.d("HYOHYUN", "DATALABEL_TYPE1" + nMainType);
                    // Old option views are removed before initImageTitle builds the new set, and
                    // mHandler02 is attached again after each rebuild; main type 1 takes the
                    // horizontal images.
                    mBtDataLabel.removeAllViews();
                    if( nMainType == 1 )   //Bar
                        mBtDataLabel.initImageTitle(5, true, R.array.axis_horizontalbar_datalabel, R.string.dm_chart_data_label);
                    else                                                //Column
                        mBtDataLabel.initImageTitle(5, true, R.array.axis_verticalbar_datalabel, R.string.dm_chart_data_label);

                    // Engine positions to rows for this image set: for example, nLabelPos 2
                    // selects row 3 and 4 selects row 2, and an unknown value gives -1.
                    switch (oChartDataLabelInfo.nLabelPos) {
                        case 0:
                            selectedItemIndex = 0;
                            break;
                        case 1:
                            selectedItemIndex = 1;
                            break;
                        case 2:
                            selectedItemIndex = 3;
                            break;
                        case 3:
                            selectedItemIndex = 4;
                            break;
                        case 4:
                            selectedItemIndex = 2;
                            break;
                        default:
                            selectedItemIndex = -1;
                            break;
                    }
                    mBtDataLabel.addHandler(this.mHandler02, 1 );
                }
                break;
            case DATALABEL_TYPE2:       // Cluster - Bar, Column
                {
                    CMLog.d("HYOHYUN", "DATALABEL_TYPE2" + nMainType);
                    mBtDataLabel.removeAllViews();
                    if( nMainType == 1 )   //Bar
                        mBtDataLabel.initImageTitle(4, true, R.array.axis_cluster_horizontalbar_datalabel, R.string.dm_chart_data_label);
                    else                                                //Column
                        mBtDataLabel.initImageTitle(4, true, R.array.axis_cluster_verticalbar_datalabel, R.string.dm_chart_data_label);

                    mBtDataLabel.addHandler(this.mHandler02, 1 );
                    // This four-row set has no row for position 1; for example, position 4 selects
                    // row 1.
                    switch (oChartDataLabelInfo.nLabelPos) {
                        case 0:
                            selectedItemIndex = 0;
                            break;
                        case 2:
                            selectedItemIndex = 2;
                            break;
                        case 3:
                            selectedItemIndex = 3;
                            break;
                        case 4:
                            selectedItemIndex = 1;
                            break;
                        default:
                            selectedItemIndex = -1;
                            break;
                    }
                }
                break;
            case DATALABEL_TYPE3:       // Circle
            {
                CMLog.d("HYOHYUN", "DATALABEL_TYPE3" + nMainType);
                mBtDataLabel.removeAllViews();
                mBtDataLabel.initImageTitle(5, true, R.array.axis_circle_datalabel, R.string.dm_chart_data_label);
                mBtDataLabel.addHandler(this.mHandler02, 1 );
                // For example, position 9 selects row 4 and position 1 selects row 3.
                switch (oChartDataLabelInfo.nLabelPos) {
                    case 0:
                        selectedItemIndex = 0;
                        break;
                    case 1:
                        selectedItemIndex = 3;
                        break;
                    case 2:
                        selectedItemIndex = 2;
                        break;
                    case 3:
                        selectedItemIndex = 1;
                        break;
                    case 9:
                        selectedItemIndex = 4;
                        break;
                    default:
                        selectedItemIndex = -1;
                        break;
                }
            }
                break;
            case DATALABEL_TYPE4:
                {
                    CMLog.d("HYOHYUN", "DATALABEL_TYPE4" + nMainType);
                    mBtDataLabel.removeAllViews();
                    // Only positions 0 and 10 have rows. For this type setDataLabelForLayout keeps
                    // the selector hidden and shows the checkbox instead.
                    mBtDataLabel.initImageTitle(2, true, R.array.sheet_axis_2Btn_datalabel, R.string.dm_chart_data_label);
                    mBtDataLabel.addHandler(this.mHandler02, 1 );
                    switch (oChartDataLabelInfo.nLabelPos) {
                        case 0:
                            selectedItemIndex = 0;
                            break;
                        case 10:
                            selectedItemIndex = 1;
                            break;
                        default:
                            selectedItemIndex = -1;
                            break;
                    }
                }
                break;
            case DATALABEL_TYPE5:       // Line, Scatter
                {
                    CMLog.d("HYOHYUN", "DATALABEL_TYPE5" + nMainType);
                    mBtDataLabel.removeAllViews();
                    // Main type 4 takes the scatter images and other types take the line images;
                    // for example, position 7 selects row 2.
                    if( nMainType == 4 )
                        mBtDataLabel.initImageTitle(6, true, R.array.axis_scatter_datalabel, R.string.dm_chart_data_label);
                    else
                        mBtDataLabel.initImageTitle(6, true, R.array.axis_line_datalabel, R.string.dm_chart_data_label);

                    mBtDataLabel.addHandler(this.mHandler02, 1 );
                    switch (oChartDataLabelInfo.nLabelPos) {
                        case 0:
                            selectedItemIndex = 0;
                            break;
                        case 3:
                            selectedItemIndex = 1;
                            break;
                        case 7:
                            selectedItemIndex = 2;
                            break;
                        case 8:
                            selectedItemIndex = 3;
                            break;
                        case 5:
                            selectedItemIndex = 4;
                            break;
                        case 6:
                            selectedItemIndex = 5;
                            break;
                        default:
                            selectedItemIndex = -1;
                            break;
                    }
                }
                break;
            case DATALABEL_TYPE6:       // DataLabel Remove
                {
                    CMLog.d("HYOHYUN", "DATALABEL_TYPE6" + nMainType);
                    // Only clears the selector; no image set or handler is added, and
                    // setDataLabelForLayout then hides every data-label control.
                    mBtDataLabel.removeAllViews();
                }
                break;
            default:
                break;
        }

        // Runs last, after the selector has been rebuilt, so the shown control gets the new row.
        setDataLabelForLayout( mDataLabelTypeNumber, selectedItemIndex);
    }

    /**
     * Sheet refresh: the chart title row follows whether szTitle is empty, and the X and Y title
     * rows follow bit 0x04 of each axis entry. Then the legend, title-row visibility, axis rows,
     * data labels and axis checkboxes are set, in that order.
     */
    public void cmdUIForSheet() {

        ChartAPI.ChartAxesInfo oAxisDataInfo = ChartAPI.getInstance().getChartAxesInfo();
        ChartAPI.SheetChartInfo oSheetChartInfo = ChartAPI.getInstance().getSheetChartInfo(!mbSheet);
        if(!TextUtils.isEmpty(oSheetChartInfo.szTitle)){

            mCkLabelTitle.setChecked( true );
            if(oSheetChartInfo.szTitle != null){
                if( oSheetChartInfo.szTitle.compareTo("") == 0 )
                    mBtLabelTitle.setText(R.string.dm_chart_layout_title);
                else
                    mBtLabelTitle.setText(oSheetChartInfo.szTitle);
            }else
                mBtLabelTitle.setText(R.string.dm_chart_layout_title);
            mBtLabelTitle.setEnabled(true);
        }else{
            mCkLabelTitle.setChecked(false);
            if(oSheetChartInfo.szTitle != null){
                if( oSheetChartInfo.szTitle.compareTo("") == 0 )
                    mBtLabelTitle.setText("");
                else
                    mBtLabelTitle.setText(oSheetChartInfo.szTitle);
            }else
                mBtLabelTitle.setText("");
            mBtLabelTitle.setEnabled(false);
            mBtLabelTitle.setHintTextColor(getResources().getColor(HINT_TEXT_COLOR));
        }

        // Bit 0x04 marks an axis title as shown; if it is set but the name is empty, the button
        // shows a generic axis-title string, and if it is clear, any stored name is still shown on
        // the disabled button.
        if((oAxisDataInfo.bAxesInfo[0] & 0x04) != 0){
            mCkLabelX.setChecked(true);
            if(oSheetChartInfo.szXAxis != null){
                if( oSheetChartInfo.szXAxis.compareTo("") == 0 )
                    mBtLabelX.setText(R.string.dm_chart_layout_axis_title);
                else
                    mBtLabelX.setText(oSheetChartInfo.szXAxis);
            }else
                mBtLabelX.setText(R.string.dm_chart_layout_axis_title);
            mBtLabelX.setEnabled(true);
        }else{
            mCkLabelX.setChecked(false);
            if(oSheetChartInfo.szXAxis != null){
                if( oSheetChartInfo.szXAxis.compareTo("") == 0 )
                    mBtLabelX.setText("");
                else
                    mBtLabelX.setText(oSheetChartInfo.szXAxis);
            }else
                mBtLabelX.setText("");
            mBtLabelX.setEnabled(false);
            mBtLabelX.setHintTextColor(getResources().getColor(HINT_TEXT_COLOR));
        }

        if((oAxisDataInfo.bAxesInfo[1] & 0x04) != 0){
            mCkLabelY.setChecked(true);
            if(oSheetChartInfo.szYAxis != null){
                if( oSheetChartInfo.szYAxis.compareTo("") == 0 )
                    mBtLabelY.setText(R.string.dm_chart_layout_axis_title);
                else
                    mBtLabelY.setText(oSheetChartInfo.szYAxis);
            }else
                mBtLabelY.setText(R.string.dm_chart_layout_axis_title);
            mBtLabelY.setEnabled(true);
        }else{
            mCkLabelY.setChecked(false);
            if(oSheetChartInfo.szYAxis != null){
                if( oSheetChartInfo.szYAxis.compareTo("") == 0 )
                    mBtLabelY.setText("");
                else
                    mBtLabelY.setText(oSheetChartInfo.szYAxis);
            }else
                mBtLabelY.setText("");
            mBtLabelY.setEnabled(false);
            mBtLabelY.setHintTextColor(getResources().getColor(HINT_TEXT_COLOR));
        }

        // Engine legend values to selector rows, with 2 and 3 swapped: value 2 selects row 3 and
        // value 3 selects row 2. Values outside 0 to 4 leave the selection unchanged.
        switch (oSheetChartInfo.nLegend) {
            case 0:
                mBtLegend.setSelection(0);
                break;
            case 1:
                mBtLegend.setSelection(1);
                break;
            case 2:
                mBtLegend.setSelection(3);
                break;
            case 3:
                mBtLegend.setSelection(2);
                break;
            case 4:
                mBtLegend.setSelection(4);
                break;
        }

        // Types 2, 6 and 7 hide the X and Y title rows.
        switch (oSheetChartInfo.nMainType) {
            case 2:
            case 6:
            case 7:
                cmdUIForTitleRes(View.GONE);
                break;
            default:
                cmdUIForTitleRes(View.VISIBLE);
                break;
        }
        setCommonMenuChartType(oSheetChartInfo.nMainType);

        cmdUIForDataLabel(oSheetChartInfo.nMainType);

        cmdUIForAxis();
    }
    /**
     * Word/slide refresh in the same order as the sheet path, except that each title row is driven
     * only by whether its name is non-empty, with no axis bit check.
     */
    public void cmdUIForPPT() {

        ChartAPI.ChartInfo oChartInfo = ChartAPI.getInstance().getWordSlideChart();
        switch (oChartInfo.nLegend) {
            case 0:
                mBtLegend.setSelection(0);
                break;
            case 1:
                mBtLegend.setSelection(1);
                break;
            case 2:
                mBtLegend.setSelection(3);
                break;
            case 3:
                mBtLegend.setSelection(2);
                break;
            case 4:
                mBtLegend.setSelection(4);
                break;
        }

        // Axis titles are only shown for chart types other than 2, 6 and 7
        boolean bEnableDataLabel = true;
        switch (oChartInfo.nChartType) {
            case 2:
            case 6:
            case 7:
                bEnableDataLabel = false;
                cmdUIForTitleRes(View.GONE);
                break;
            default:
                bEnableDataLabel = true;
                cmdUIForTitleRes(View.VISIBLE);
                break;
        }
        // For types 2, 6 and 7 the hidden axis title rows keep whatever state an earlier refresh
        // gave them.
        if (bEnableDataLabel){
            // A non-empty name checks the row, shows the name and enables the button; otherwise
            // the row is unchecked, cleared and disabled, and its hint shows in HINT_TEXT_COLOR.
            if( oChartInfo.szXAxis != null && oChartInfo.szXAxis.length() != 0 ){
                mCkLabelX.setChecked(true);
                mBtLabelX.setText(oChartInfo.szXAxis);
                mBtLabelX.setEnabled(true);
            }else{
                mCkLabelX.setChecked(false);
                mBtLabelX.setText("");
                mBtLabelX.setEnabled( false );
                mBtLabelX.setHintTextColor(getResources().getColor(HINT_TEXT_COLOR));
            }

            if( oChartInfo.szYAxis != null && oChartInfo.szYAxis.length() != 0 ){
                mCkLabelY.setChecked(true);
                mBtLabelY.setText(oChartInfo.szYAxis);
                mBtLabelY.setEnabled(true);
            }else{
                mCkLabelY.setChecked(false);
                mBtLabelY.setText("");
                mBtLabelY.setEnabled( false );
                mBtLabelY.setHintTextColor(getResources().getColor(HINT_TEXT_COLOR));
            }
        }

        if( oChartInfo.szTitle != null && oChartInfo.szTitle.length() != 0){
            mCkLabelTitle.setChecked(true);
            mBtLabelTitle.setText(oChartInfo.szTitle);
            mBtLabelTitle.setEnabled(true);
        }else{
            mCkLabelTitle.setChecked(false);
            mBtLabelTitle.setText("");
            mBtLabelTitle.setEnabled( false );
            mBtLabelTitle.setHintTextColor(getResources().getColor(HINT_TEXT_COLOR));
        }
        setCommonMenuChartType(oChartInfo.nChartType);

        cmdUIForDataLabel(oChartInfo.nChartType);

        cmdUIForAxis();
    }
    /**
     * Shows or hides all axis and guideline rows, the guideline anchor, both slope selectors and
     * separators 04 to 09 together; setCommonMenuChartType adjusts some of them afterwards for
     * type 7.
     */
    public void cmdUIForAxisRes(int visible )
    {
        inflatedLayout.findViewById(R.id.separate_line_04).setVisibility(visible);
        inflatedLayout.findViewById(R.id.separate_line_05).setVisibility(visible);
        inflatedLayout.findViewById(R.id.separate_line_06).setVisibility(visible);
        inflatedLayout.findViewById(R.id.separate_line_07).setVisibility(visible);
        inflatedLayout.findViewById(R.id.separate_line_08).setVisibility(visible);
        inflatedLayout.findViewById(R.id.separate_line_09).setVisibility(visible);

        inflatedLayout.findViewById(R.id.chartAxisLabelForm).setVisibility(visible);
        inflatedLayout.findViewById(R.id.chartAxisLineForm).setVisibility(visible);
        inflatedLayout.findViewById(R.id.chartAxisYLogForm).setVisibility(visible);
        inflatedLayout.findViewById(R.id.chartGuideslinesXForm).setVisibility(visible);
        inflatedLayout.findViewById(R.id.chartGuideslinesYForm).setVisibility(visible);

        inflatedLayout.findViewById(R.id.anchor_chart_layout_guidelines).setVisibility(visible);

        inflatedLayout.findViewById(R.id.btnchartxlabelslope).setVisibility(visible);
        inflatedLayout.findViewById(R.id.btnchartylabelslope).setVisibility(visible);

        inflatedLayout.findViewById(R.id.chartAxisMainLineForm).setVisibility(visible);

    }

    /**
     * Shows or hides the X and Y title checkboxes and buttons, along with their forms, captions
     * and separators 02 and 03; the chart title row is not touched here.
     */
    public void cmdUIForTitleRes(int visible){

        mCkLabelX.setVisibility(visible);
        mBtLabelX.setVisibility(visible);

        mCkLabelY.setVisibility(visible);
        mBtLabelY.setVisibility(visible);

        inflatedLayout.findViewById(R.id.chart_layout_x_axis_form).setVisibility(visible);
        inflatedLayout.findViewById(R.id.chart_layout_y_axis_form).setVisibility(visible);

        inflatedLayout.findViewById(R.id.separate_line_02).setVisibility(visible);
        inflatedLayout.findViewById(R.id.separate_line_03).setVisibility(visible);

        inflatedLayout.findViewById(R.id.chart_layout_x_axis_title).setVisibility(visible);
        inflatedLayout.findViewById(R.id.chart_layout_y_axis_title).setVisibility(visible);
    }
}
