/*
 * Shows a conditional-format picker for a sheet and returns the user's choice to the caller as a
 * SheetCFData result. Four icon grids (types 0 to 3), three radio buttons (type 4) and the delete
 * buttons (type 5) all feed a selection into mSelectedType and mSelectedIndex. Grid taps and radio
 * clicks travel as Handler messages: `what` carries the type and `arg1` the index. Some choices
 * open a follow-up input screen whose result is stamped with the selection and forwarded. All
 * other choices finish at once with the stored values. An incoming SheetCFData pre-selects the
 * matching icon or radio button.
 */
package com.privenex.document.sheet.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Selection codes used throughout: type 0 is cell highlight, 1 parent/child rule, 2 data bar, 3
 * hue, 4 radio group and 5 delete. The index is the position inside that group.
 */
public class SheetCFActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, View.OnClickListener {

    /**
     * Data bar and hue items have no captions, so these counts set how many empty caption strings
     * are built for them.
     */
    private final int NUMBER_OF_DATA_BAR = 12;
    private final int NUMBER_OF_HUE = 12;

    private ArrayList<RadioButton> mRadioBtnList;
    private GridView mGvCellHighlight = null;
    private GridView mGvParentChildRule = null;
    private GridView mGvDataBar = null;
    private GridView mGvHue = null;
    private Button mbtnDelete = null;
    private Button mbtnDeleteAll = null;

    /**
     * Together with mSelectedIndex, this is the selection returned to the caller. -1 means nothing
     * is selected.
     */
    private int mSelectedType = -1;
    private int mSelectedIndex = -1;
    /**
     * Both values come from the incoming SheetCFData and are handed back unchanged in
     * finishActivity. Value 1 also prefills the one-input screen for cell-highlight rules.
     */
    private int mStandardInputValue1 = -1;
    private int mStandardInputValue2 = -1;
    private String mStandardTimePeriod = "";
    /**
     * Read from the "INTCMD" extra in onCreate, defaulting to -1, and passed on to each follow-up
     * activity.
     */
    private int mInternalCmdType = 0;

    /**
     * One grid cell's data: a caption and the drawable resource id of its icon.
     */
    public class CFConditionItem {

        public int mImageSrcId;
        public String mStrText;

        public CFConditionItem(String strText, int imageSrcId) {
            mImageSrcId = imageSrcId;
            mStrText = strText;
        }
    }

    /**
     * Builds the items for one grid by pairing caption i with image i of a typed array. The list
     * length follows the caption array. Returns null for an unknown type or when a resource lookup
     * throws, and setLayout turns that null into a NullPointerException. The typed array is
     * recycled on both the failure and success paths.
     */
    private ArrayList<CFConditionItem> createConditionalItemList(int type) {
        ArrayList<CFConditionItem> itemList = new ArrayList<CFConditionItem>();
        Resources res = getResources();
        TypedArray imageResArr = null;
        String[] strArray = null;
        try {
            if (type == 0) { // Cell Highlight
                imageResArr = res.obtainTypedArray(R.array.conditional_cell_highlight_image_list);
                strArray = res.getStringArray(R.array.conditional_cell_highlight_text_list);
            } else if (type == 1) { // Parent Child Rule
                imageResArr = res.obtainTypedArray(R.array.conditional_parent_child_rule_image_list);
                strArray = res.getStringArray(R.array.conditional_parent_child_rule_text_list);
            } else if (type == 2) { // Data Bar
                imageResArr = res.obtainTypedArray(R.array.conditional_data_bar_image_list);
                // Data bar and hue get all-empty captions, which bindView hides, so those grids
                // show icons only.
                strArray = new String[NUMBER_OF_DATA_BAR];
                for (int i = 0; i < NUMBER_OF_DATA_BAR; i++)
                    strArray[i] = "";
            } else if (type == 3) { // Hue
                imageResArr = res.obtainTypedArray(R.array.conditional_hue_image_list);
                strArray = new String[NUMBER_OF_HUE];
                for (int i = 0; i < NUMBER_OF_HUE; i++)
                    strArray[i] = "";
            } else {
                return null;
            }
        } catch (Exception e) {
            if (imageResArr != null) {
                imageResArr.recycle();
            }
            return null;
        }

        // getResourceId(i, 0) yields 0 when entry i holds no resource.
        for (int i = 0; i < strArray.length; i++) {
            itemList.add(new CFConditionItem(strArray[i], imageResArr.getResourceId(i, 0)));
        }
        imageResArr.recycle();
        return itemList;
    }

    /**
     * View.setBackground was added in API level 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    private void createSeparateView() {

        // The five divider views share one BitmapDrawable whose bitmap repeats on both axes to
        // fill each view.
        ArrayList<View> separateList = new ArrayList<View>();

        separateList.add(findViewById(R.id.separate_line_01));
        separateList.add(findViewById(R.id.separate_line_02));
        separateList.add(findViewById(R.id.separate_line_03));
        separateList.add(findViewById(R.id.separate_line_04));
        separateList.add(findViewById(R.id.separate_line_05));

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);

        BitmapDrawable layerDrawable = new BitmapDrawable(getResources(), bitmap);
        layerDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        for (View view : separateList) {
            view.setBackground(layerDrawable);
        }
    }

    private void findViews() {

        mGvCellHighlight = (GridView) findViewById(R.id.grid_conditional_cell_highlight);
        mGvParentChildRule = (GridView) findViewById(R.id.grid_conditional_parent_child_rule);
        mGvDataBar = (GridView) findViewById(R.id.grid_conditional_format_data_bar);
        mGvHue = (GridView) findViewById(R.id.grid_conditional_hue);
        mbtnDelete = (Button) findViewById(R.id.conditional_format_rules_delete_button);
        mbtnDeleteAll = (Button) findViewById(R.id.conditional_format_rules_delete_all_button);

        mRadioBtnList = new ArrayList<RadioButton>();

        // The list order gives each radio button its index, so b1c, b2c and b3c map to indexes 0,
        // 1 and 2 in onClick and updateUI.
        mRadioBtnList.add((RadioButton) findViewById(R.id.b1c));
        mRadioBtnList.add((RadioButton) findViewById(R.id.b2c));
        mRadioBtnList.add((RadioButton) findViewById(R.id.b3c));

        for (RadioButton radioButton : mRadioBtnList) {
            radioButton.setOnClickListener(this);
        }
    }

    private void clearRadioCheck() {
        for (RadioButton radio : mRadioBtnList) {
            radio.setChecked(false);
        }
    }

    /**
     * View-holder cached in each grid cell's tag so recycled cells skip findViewById.
     */
    public class CFHolder {

        public LinearLayout mrlContainer = null;
        public ImageButton mibIcon = null;
        public TextView mtvText = null;
    }

    /**
     * Grid adapter for one conditional-format group. It remembers its group type and one
     * highlighted position, and reports icon taps to the shared handler.
     */
    public class CFGridAdapter extends ArrayAdapter<CFConditionItem> {

        private int mResLayoutId;
        private int mCFType = 0;
        private CFHolder mHolder;
        private Handler mHandler;
        /**
         * Position drawn in the selected state, or -1 for none. Changes appear only after
         * notifyDataSetChanged.
         */
        private int mSelectedIcon;

        public CFGridAdapter(Context context, int resLayoutId, List<CFConditionItem> objects, int type, Handler handler) {
            super(context, resLayoutId, objects);
            mResLayoutId = resLayoutId;
            mCFType = type;
            mHandler = handler;
            mSelectedIcon = -1;
        }

        private View buildHolder(int resLayoutId, CFHolder holder) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the GridView attaches the cell itself.
            View layout = inflater.inflate(resLayoutId, null);
            holder.mrlContainer = (LinearLayout) layout.findViewById(R.id.conditional_item_container);
            holder.mibIcon = (ImageButton) layout.findViewById(R.id.ib_conditional_icon);
            holder.mtvText = (TextView) layout.findViewById(R.id.tv_conditional_text);
            return layout;
        }

        private void bindView(CFHolder holder, CFConditionItem item, int pos) {
            holder.mibIcon.setImageResource(item.mImageSrcId);
            holder.mtvText.setText(item.mStrText);
            // An empty caption hides the text view so the icon fills the cell.
            if (item.mStrText.equals("")) {
                holder.mtvText.setVisibility(View.GONE);
            }
            holder.mibIcon.setSelected(mSelectedIcon == pos ? true : false);
            // The position is stored in the tag so the listener reads the current cell's index
            // even after the view is recycled for another position.
            holder.mibIcon.setTag(pos);
            holder.mibIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Posts the tap as (what = group type, arg1 = position). For example, tapping
                    // the third hue icon sends what 3, arg1 2, and the activity handler then
                    // finishes with that selection.
                    Message msg = mHandler.obtainMessage();
                    msg.what = mCFType;
                    msg.arg1 = (Integer) view.getTag();
                    mHandler.sendMessage(msg);
                }
            });
        }

        /**
         * Standard convertView reuse: a new view gets a new holder, and a recycled one gets its
         * holder back from the tag. mHolder is only scratch space for the current call.
         */
        @Override
        @NonNull
        public View getView(int pos, View convertView, @NonNull ViewGroup parent) {
            CFConditionItem item;
            if (convertView == null) {
                mHolder = new CFHolder();
                convertView = buildHolder(mResLayoutId, mHolder);
            } else {
                mHolder = (CFHolder) convertView.getTag();
            }

            item = (CFConditionItem) getItem(pos);
            bindView(mHolder, item, pos);

            convertView.setTag(mHolder);

            return convertView;
        }

        public void setSelectedIcon(int selectedIcon) {
            mSelectedIcon = selectedIcon;
        }

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. Selections are therefore handled in a later message, not inside the
     * click call.
     */
    public Handler mEventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int pos = msg.arg1;

            mSelectedType = msg.what;
            mSelectedIndex = pos;

            // Routing by selection: type 0 with index 0, 1 or 3, and type 1 with index 0 to 3,
            // open the one-value input screen. Type 0 with index 2, 4, 5 or 6 opens the
            // text/date/duplicate screen. Everything else, including types 2 to 4, returns
            // immediately.
            if (checkNeedInputStandardValue(mSelectedType, mSelectedIndex)) {

                Intent intent = getSheetCFOneInputIntent();
                setIntentValue(intent, mSelectedType, mSelectedIndex);
                intent.putExtra("INTCMD", mInternalCmdType);

                // Both follow-up screens use request code 0, and onActivityResult does not check
                // it.
                startActivityForResult(intent, 0);
            } else if ((mSelectedType == 0) && ((mSelectedIndex == 2) || (mSelectedIndex >= 4 && mSelectedIndex <= 6))) {
                Intent intent = getSheetCFTextDataDuplicateIntent();
                setIntentValue(intent, mSelectedType, mSelectedIndex);
                intent.putExtra("INTCMD", mInternalCmdType);

                startActivityForResult(intent, 0);
            } else {
                finishActivity();
            }
        }
    };

    /**
     * Intent factories kept public so the target activity classes can be swapped without touching
     * the handler.
     */
    public Intent getSheetCFOneInputIntent() {
        return new Intent(SheetCFActivity.this, SheetCFOneInputActivity.class);
    }

    public Intent getSheetCFTextDataDuplicateIntent() {
        return new Intent(SheetCFActivity.this, SheetCFTextDateDuplicateActivity.class);
    }

    /**
     * Builds and attaches the four grid adapters, all sharing mEventHandler, then wires the delete
     * buttons. This must run after findViews, since it uses the grid and button fields.
     */
    private void setLayout() {

        // Cell Highlight
        ArrayList<CFConditionItem> itemList = createConditionalItemList(0);
        Objects.requireNonNull(itemList, "cell highlight list is NULL");

        CFGridAdapter adapter = new CFGridAdapter(this, R.layout.conditional_item, itemList, 0, mEventHandler);
        mGvCellHighlight.setAdapter(adapter);

        // Parent Child Rule
        itemList = createConditionalItemList(1);
        Objects.requireNonNull(itemList, "parent child rule list is NULL");

        adapter = new CFGridAdapter(this, R.layout.conditional_item, itemList, 1, mEventHandler);
        mGvParentChildRule.setAdapter(adapter);

        // Data Bar
        itemList = createConditionalItemList(2);
        Objects.requireNonNull(itemList, "data bar list is NULL");

        adapter = new CFGridAdapter(this, R.layout.conditional_item, itemList, 2, mEventHandler);
        mGvDataBar.setAdapter(adapter);

        // Hue
        itemList = createConditionalItemList(3);
        Objects.requireNonNull(itemList, "hue list is NULL");

        adapter = new CFGridAdapter(this, R.layout.conditional_item, itemList, 3, mEventHandler);
        mGvHue.setAdapter(adapter);

        mbtnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteButtonClick();
            }
        });

        mbtnDeleteAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteAllButtonClick();
            }
        });
    }

    /**
     * Delete and delete-all both report type 5. The index distinguishes them: 0 for delete, 1 for
     * delete all.
     */
    private void deleteButtonClick() {

        // set value
        mSelectedType = 5; // delete
        mSelectedIndex = 0; // Delete

        finishActivity();
    }

    private void deleteAllButtonClick() {

        // set value
        mSelectedType = 5; // delete
        mSelectedIndex = 1; // Delete All

        finishActivity();
    }

    /**
     * The title-bar button is disabled while the sheet has no applied rules. onResume repeats this
     * check when the user returns from another screen.
     */
    private void createActionBar() {

        mActionBar = new PhEditActionBar( this, null, ActionBarDefine.ActionBarType.CONDITIONAL_FORMAT_ACTIONBAR, GUIStyleInfo.StyleType.eSheet );
        mActionBar.show();

        if (ConditionalFormatAPI.getInstance().getAppliedRuleCount() == 0)
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
    }

    /**
     * Opens the rule management screen as a plain activity. No result comes back from it.
     */
    public void actionTitleBarButtonClick() {
        startActivity(new Intent(SheetCFActivity.this, SheetCFRuleManageActivity.class));
    }

    /**
     * Forwards the follow-up screen's SheetCFData to this activity's caller after overwriting its
     * type and index with the selection made here. A cancelled follow-up leaves this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            return;
        }

        SheetCFData cfData = (SheetCFData) intent.getExtras().getParcelable("key_sheet_cf_data");
        cfData.setType(mSelectedType);
        cfData.setIndex(mSelectedIndex);

        Intent data = new Intent();
        data.putExtra("key_sheet_cf_data", cfData);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Fills the follow-up intent with the title and description resources for the chosen rule. It
     * throws IllegalArgumentException when no pair exists, so it is only valid for type 0 index 0
     * to 6 and type 1 index 0 to 3, which matches the two routes in the handler.
     */
    private void setIntentValue(Intent intent, int type, int index) {

        int titleId = -1;
        int contentsId = -1;

        if (type == 0) {
            if (index >= 0 && index <= 6) {
                switch (index) {
                    case 0:
                        titleId = R.string.dm_conditional_format_greater_than;
                        contentsId = R.string.dm_conditional_format_greater_than_description;
                        break;
                    case 1:
                        titleId = R.string.dm_conditional_format_less_than;
                        contentsId = R.string.dm_conditional_format_less_than_description;
                        break;
                    case 2:
                        titleId = R.string.dm_conditional_format_between;
                        contentsId = R.string.dm_conditional_format_between_description;
                        break;
                    case 3:
                        titleId = R.string.dm_conditional_format_equal;
                        contentsId = R.string.dm_conditional_format_equal_description;
                        break;
                    case 4:
                        titleId = R.string.dm_conditional_format_include_text;
                        contentsId = R.string.dm_conditional_format_include_text_description;
                        break;

                    case 5:
                        titleId = R.string.dm_conditional_format_date_of_occurrence;
                        contentsId = R.string.dm_conditional_format_date_of_occurrence_description;
                        break;
                    case 6:
                        titleId = R.string.dm_conditional_format_duplicate_value;
                        contentsId = R.string.dm_conditional_format_duplicate_value_description;
                        break;
                    default:
                        break;
                }
            }
        } else if (type == 1) {
            if (index >= 0 && index <= 3) {
                if (index == 0) {
                    titleId = R.string.dm_conditional_format_top_10;
                    contentsId = R.string.dm_conditional_format_top_10_description;
                } else if (index == 1) {
                    titleId = R.string.dm_conditional_format_top_10_percent;
                    // The percent variants reuse the same description string as their plain top or
                    // bottom counterparts.
                    contentsId = R.string.dm_conditional_format_top_10_description;
                } else if (index == 2) {
                    titleId = R.string.dm_conditional_format_bottom_10;
                    contentsId = R.string.dm_conditional_format_bottom_10_description;
                } else if (index == 3) {
                    titleId = R.string.dm_conditional_format_bottom_10_percent;
                    contentsId = R.string.dm_conditional_format_bottom_10_description;
                }
            }
        }

        if (titleId == -1 || contentsId == -1) {
            throw new IllegalArgumentException("No neeed input Activity, type : " + type + " , index : " + index);
        }

        // Both follow-up screens receive field type 35 regardless of which rule was picked.
        intent.putExtra("key_filed_type", 35);
        intent.putExtra("key_title_text", titleId);
        intent.putExtra("key_description_text", contentsId);

        if (type == 0) {
            if (index >= 0 && index <= 6) {
                // Cell-highlight rules prefill the caller's first value, while top/bottom rules
                // always start at "10". For example, an incoming value1 of -1 prefills "-1".
                intent.putExtra("key_filed_get_value", Integer.toString(mStandardInputValue1));
            }
        } else if (type == 1) {
            intent.putExtra("key_filed_get_value", Integer.toString(10));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( CMModelDefine.B.HIDE_INDICATOR_BAR() ) Utils.fullScreenActivity( this );
        setContentView(R.layout.sheet_conditional_format);

        // Views, action bar and adapters must exist before the incoming data is applied, because
        // updateUI reads the grid adapters.
        mInternalCmdType = getIntent().getIntExtra("INTCMD", -1);

        findViews();
        createActionBar();
        createSeparateView();
        setLayout();

        // The caller must supply a SheetCFData under "key_sheet_cf_data". Getting it here assumes
        // the extras bundle and the parcel are present.
        SheetCFData data = getIntent().getExtras().getParcelable("key_sheet_cf_data");
        mSelectedType = data.getType();
        mSelectedIndex = data.getIndex();
        mStandardInputValue1 = data.getValue1();
        mStandardInputValue2 = data.getValue2();
        mStandardTimePeriod = data.getTimePeriod();
        // The stored selection is highlighted only when both type and index are set.
        if (mSelectedType != -1 && mSelectedIndex > -1) {
            updateUI(mSelectedType, mSelectedIndex);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches drawables from the whole view tree before the base class tears down.
        Utils.unbindDrawables(findViewById(R.id.sheet_cf_root_view));
        super.onDestroy();
    }

    /**
     * Runs after onCreate, so a restored type and index replace the ones read from the launch
     * intent. The values and time period are not saved, so they come from the intent again.
     */
    @Override
    public void onRestoreInstanceState(Bundle saveInstanceState) {
        SheetCFData cfData = saveInstanceState.getParcelable("key_sheet_cf_data");
        mSelectedType = cfData.getType();
        mSelectedIndex = cfData.getIndex();
        super.onRestoreInstanceState(saveInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (ConditionalFormatAPI.getInstance().getAppliedRuleCount() == 0)
            mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SheetCFData cfData = new SheetCFData();
        cfData.setType(mSelectedType);
        cfData.setIndex(mSelectedIndex);
        outState.putParcelable("key_sheet_cf_data", cfData);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the current selection with both caller values and an empty time period.
     */
    private void finishActivity() {
        SheetCFData cfData = new SheetCFData();
        cfData.setType(mSelectedType);
        cfData.setIndex(mSelectedIndex);
        cfData.setValue1(mStandardInputValue1);
        cfData.setValue2(mStandardInputValue2);
        cfData.setTimePeriod("");

        Intent intent = new Intent();
        intent.putExtra("key_sheet_cf_data", cfData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * True only for the rules that go to the one-value input screen. Cell-highlight index 2
     * returns false here, so the handler sends it to the text/date/duplicate screen.
     */
    private boolean checkNeedInputStandardValue(int type, int index) {

        if (type == 0) {
            if (index == 0 || index == 1 || index == 3)
                return true;
            else if (index == 2 || index == 4 || index == 5 || index == 6)
                return false;
        } else if (type == 1 && index >= 0 && index <= 3) {
            return true;
        }

        return false;
    }

    /**
     * Uses the same message shape as the grid adapters, so radio clicks go through the same
     * routing in the handler.
     */
    private void sendHandlerMsg(Handler handler, int type, int index) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = type;
            msg.arg1 = index;
            handler.sendMessage(msg);
        }
    }

    /**
     * Only radio buttons are handled. The clicked button is checked and reported as type 4 with
     * its list position, and the handler then finishes the activity with that choice.
     */
    @Override
    public void onClick(View view) {

        if (view instanceof RadioButton) {

            clearRadioCheck();

            int i = 0;

            for (RadioButton btn : mRadioBtnList) {
                if (view.getId() == btn.getId()) {
                    btn.setChecked(true);
                    sendHandlerMsg(mEventHandler, 4, i);
                }
                i++;
            }
        }
    }

    /**
     * Resets the highlight in every grid before updateUI marks a new one.
     */
    private void clearSelections() {
        CFGridAdapter adapter = null;

        adapter = (CFGridAdapter) mGvCellHighlight.getAdapter();
        adapter.setSelectedIcon(-1);
        adapter.notifyDataSetChanged();

        adapter = (CFGridAdapter) mGvParentChildRule.getAdapter();
        adapter.setSelectedIcon(-1);

        adapter = (CFGridAdapter) mGvDataBar.getAdapter();
        adapter.setSelectedIcon(-1);
        adapter.notifyDataSetChanged();

        adapter = (CFGridAdapter) mGvHue.getAdapter();
        adapter.setSelectedIcon(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a selection: clears all grid highlights, then marks the index in the matching grid
     * (types 0 to 3) or checks the matching radio button (type 4). A radio index outside 0 to 2
     * leaves every button as it was.
     */
    private void updateUI(int type, int index) {

        clearSelections();

        if (type == 0 || type == 1 || type == 2 || type == 3) {

            CFGridAdapter adapter = null;

            if (type == 0) {
                adapter = (CFGridAdapter) mGvCellHighlight.getAdapter();
            } else if (type == 1) {
                adapter = (CFGridAdapter) mGvParentChildRule.getAdapter();
            } else if (type == 2) {
                adapter = (CFGridAdapter) mGvDataBar.getAdapter();
            } else {
                adapter = (CFGridAdapter) mGvHue.getAdapter();
            }
            adapter.setSelectedIcon(index);
            adapter.notifyDataSetChanged();
        } else if (type == 4) {
            if (index >= 0 && index < mRadioBtnList.size()) {
                clearRadioCheck();
                mRadioBtnList.get(index).setChecked(true);
            }
        }
    }
}
