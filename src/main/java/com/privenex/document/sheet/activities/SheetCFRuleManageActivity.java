/*
 * Lets the user review, reorder, re-scope and delete the conditional-format rules applied to the
 * current sheet. Two lists are built from the engine's rule info: items shown by the drag-and-drop
 * adapter, and the engine rule objects themselves. Every drop, delete and scope change edits both
 * lists at the same index so they stay aligned. The screen toggles between drag mode (reorder, tap
 * to change a rule's range in the scope-change activity) and manager mode (check rules to delete).
 * Only if something was modified does finish hand the whole rule array, in display order, back to
 * the engine.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleItem;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropAdapter;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListItem;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListView;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SheetCFRuleManageActivity extends CommonActivity implements PhTitleViewActionBar.ActionItemListener
{
    private SheetRuleManageDragNDropListView mListView;

    /**
     * Display items, index-aligned with mRuleItemList; each pair at one index is built from the
     * same engine rule.
     */
    private List<SheetRuleManageDragNDropListItem> mRuleDragNDropList = new ArrayList<SheetRuleManageDragNDropListItem>();
    /**
     * Engine rule objects in display order; this order is what finish passes to
     * replaceConditionalFormat.
     */
    private ArrayList<ConditionalFormatAPI.SheetEditCF> mRuleItemList = new ArrayList<ConditionalFormatAPI.SheetEditCF>();
    private TextView mDelTxt = null;

    /**
     * Set by any drop, delete, scope change or onStop(View); finish writes rules back to the
     * engine only when this is true.
     */
    private boolean bModified = false;
    private SheetRuleManageDragNDropAdapter mListAdapter;
    private LinearLayout mllMenuBar;

    /**
     * Passes msg.what from the adapter's messages to the list view as the move value; it runs on
     * the thread that created the activity.
     */
    private Handler mMoveHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mListView.setMove(msg.what);
        }
    };

    /**
     * Reads the first nCfListSize slots of pCFList and skips null ones, adding one entry to each
     * list per non-null rule. E.g. size 3 with slot 1 null gives two entries, at indices 0 and 1
     * in both lists.
     */
    private void convertListItem(ConditionalFormatAPI.ConditionalFormatInfo rules) {
        for (int i = 0; i < rules.nCfListSize; ++i) {
            if (rules.pCFList[i] != null) {
                SheetRuleItem ruleItem = new SheetRuleItem(rules.pCFList[i]);
                SheetRuleManageDragNDropListItem dndItem = new SheetRuleManageDragNDropListItem(ruleItem);
                mRuleDragNDropList.add(dndItem);

                mRuleItemList.add(rules.pCFList[i]);
            }
        }
    }

    /**
     * Needs mListView, so it must run after initView. Both lists are cleared before refilling so a
     * repeat call cannot duplicate rules.
     */
    private void initData() {
        mListAdapter = new SheetRuleManageDragNDropAdapter(this);
        mListAdapter.initResources(R.layout.sheet_conditional_format_rule_item, mMoveHandler);
        mListView.setAdapter(mListAdapter);
        mListView.setSelector(R.drawable.list_item_pressed_selector_sheet);

        mRuleDragNDropList.clear();
        mRuleItemList.clear();
        // With no applied rules the format info is not read and the adapter gets an empty list.
        if (ConditionalFormatAPI.getInstance().getAppliedRuleCount() != 0) {
            convertListItem(ConditionalFormatAPI.getInstance().getConditionalFormatInfo());
        }
        mListAdapter.setListItems(mRuleDragNDropList);
        mListView.setSheetRuleDragNDropListener(mSheetRuleDragNDropListener);
        mListView.setOnItemClickListener(m_oItemClickListener);
    }

    private void initView() {
        mListView = (SheetRuleManageDragNDropListView) findViewById(R.id.lv_rule_list);
        mllMenuBar = (LinearLayout)findViewById(R.id.ll_menubar);
        mDelTxt = (TextView)findViewById(R.id.annot_btn_delete_text);
        // The delete text sits in the menu bar, which is visible only in manager mode.
        mDelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nSeletedListNum = mListAdapter.getSelectedListCount();
                int nRemoveCount = 0;

                if (mRuleDragNDropList != null) {
                    // i advances only past unchecked items, because removing at i shifts the next
                    // item into i. E.g. items [A,B,C] with A and B checked: remove at 0 twice,
                    // leaving [C]. The loop stops once nSeletedListNum items are removed, so that
                    // count must equal the number of checked items.
                    for (int i = 0; nRemoveCount < nSeletedListNum;) {
                        if (mRuleDragNDropList.get(i).getCheck() == true) {
                            ++nRemoveCount;
                            mRuleDragNDropList.remove(i);
                            // Removing at the same index keeps the rule list aligned with the
                            // display list.
                            mRuleItemList.remove(i);
                            bModified = true;
                        } else {
                            ++i;
                        }
                    }
                }
                mListAdapter.notifyDataSetChanged();
                updateDeleteButtonState();
                // An emptied list toggles back to drag mode, since there is nothing left to check.
                if (mListAdapter.getCount() == 0) {
                    changeMode();
                }
            };
        });
        mActionBar = new PhEditActionBar( this, this, ActionBarDefine.ActionBarType.CF_MANAGE_RULE, GUIStyleInfo.StyleType.eSheet );
        setActionbarMode();
        mActionBar.show();
    }

    /**
     * Title shows the selected count. When the count equals the item count the button shows the
     * checked icon and a deselect-all tooltip, which also happens with 0 of 0 items. Delete is
     * enabled only when at least one item is checked.
     */
    private void updateDeleteButtonState() {
        int nSelectedListCount = mListAdapter.getSelectedListCount();
        String title = getResources().getString(R.string.fm_msg_item_select_plural, nSelectedListCount);
        mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE,  title);

        if (nSelectedListCount == mListAdapter.getCount()) {
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n);
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
        } else {
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_uncheck_n);
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.dm_select_all);
        }

        if (nSelectedListCount > 0) {
            mDelTxt.setEnabled(true);
        } else {
            mDelTxt.setEnabled(false);
        }
    }

    // 1: drag mode (reorder, tap edits the scope), 2: manager mode (check items to delete)
    private int m_nDragMode = 1;

    /**
     * Flips 1 to 2 and 2 to 1; any other value is left as is. The mode is then pushed to the list
     * view, the adapter and the action bar so all three agree.
     */
    public void changeMode() {
        if (m_nDragMode == 2) {
            m_nDragMode = 1;
        } else if (m_nDragMode == 1) {
            m_nDragMode = 2;
        }

        mListView.setListManagerMode(m_nDragMode);
        mListAdapter.setListManagerMode(m_nDragMode);
        setActionbarMode();
    }

    /**
     * Request code for the scope-change activity, matched in onActivityResult.
     */
    static final private int CHANGE_RANGE = 1;

    /**
     * In drag mode the tapped position is sent along and returned with the result, so the reply
     * updates that same rule. In manager mode a tap toggles the item's check.
     */
    private AdapterView.OnItemClickListener m_oItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ( m_nDragMode == 1 )   {
                Intent intent = new Intent(SheetCFRuleManageActivity.this, SheetCFScopeChangeActivity.class);
                intent.putExtra("CFRuleManageSelectedItemPos", position);
                intent.putExtra("CFRuleManageStartScope", mRuleItemList.get(position).strRangeText);
                startActivityForResult(intent, CHANGE_RANGE);
            } else {
                mListAdapter.onCheck(position);
                updateDeleteButtonState();
                mListAdapter.notifyDataSetChanged();
            }
        }
    };

    private SheetRuleManageDragNDropListView.SheetRuleDragNDropListener mSheetRuleDragNDropListener = new SheetRuleManageDragNDropListView.SheetRuleDragNDropListener() {
        @Override
        public void onStopDrag( View view ) {
            if ( view != null )
                mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPrepareDrag(int position) {
            if (mListAdapter instanceof SheetRuleManageDragNDropAdapter) {
                mListAdapter.setSelectedPosition(position);
                mListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDrop(int from, int to) {
            if (mListAdapter instanceof SheetRuleManageDragNDropAdapter) {
                {
                    SheetRuleManageDragNDropListItem item =(SheetRuleManageDragNDropListItem)mRuleDragNDropList.get(from);
                    mRuleDragNDropList.remove(from);
                    mRuleDragNDropList.add(to,item);

                    ConditionalFormatAPI.SheetEditCF editCF = mRuleItemList.get(from);
                    mRuleItemList.remove(from);
                    mRuleItemList.add(to, editCF);

                    bModified = true;
                }
                mListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSelect(View view, int item) {
            if( mListAdapter.getSelectedPosition() != item )
                mListAdapter.setSelectedPosition(item);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView creates mActionBar and mListView, which initData and setActionbarMode use, so
        // this order is required.
        super.onCreate(savedInstanceState);
        if(CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(this);
        }
        setContentView(R.layout.sheet_conditional_format_rule_manage);

        initView();
        initData();
    }

    /**
     * A separate method taking a View, not the lifecycle onStop. It copies each item's check state
     * into the matching rule's bStopIfTrue by index, marks the rules modified, clears the checks
     * and toggles the mode.
     */
    public void onStop( View view ) {
        updateDeleteButtonState();

        if ( mRuleDragNDropList != null ) {
            for(int i = 0; i < mRuleDragNDropList.size(); ++i) {
                mRuleItemList.get(i).bStopIfTrue = mRuleDragNDropList.get(i).getCheck();
            }
        }
        bModified = true;

        mListAdapter.unSelectAll();
        changeMode();
    }

    /**
     * Mode 2 shows the checked icon and the menu bar with delete; the count title comes from
     * updateDeleteButtonState. Mode 1 restores the screen title and the delete icon and hides the
     * menu bar.
     */
    public void setActionbarMode()
    {
        if (m_nDragMode == 2)
        {
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_check_n);
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.fm_msg_deselect_all);
            mllMenuBar.setVisibility(View.VISIBLE);
        }
        else
        {
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE,  getString(R.string.dm_conditional_format_rule_manage));
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, R.drawable.title_ico_delete_n);
            mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, R.string.cm_btn_delete);
            mllMenuBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionBarEvent(int nCmdID) {
        if (m_nDragMode == 1) {
            changeMode();
            updateDeleteButtonState();
        } else {
            mListAdapter.selecteOrUnselecteAll();
            updateDeleteButtonState();
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLocaleChanged(int nLocale) {
    }

    @Override
    public void finish() {
        if (bModified) {
            ConditionalFormatAPI.SheetEditCF[] temp = new ConditionalFormatAPI.SheetEditCF[mRuleItemList.size()];
            temp = mRuleItemList.toArray(temp);
            ConditionalFormatAPI.getInstance().replaceConditionalFormat(temp);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back in manager mode leaves manager mode and clears the checks instead of closing the
        // screen.
        if (m_nDragMode == 2) {
            changeMode();
            mListAdapter.unSelectAll();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored. An empty or missing scope leaves the rule untouched.
        // Otherwise the returned range goes to the item and the rule at the returned position.
        if (requestCode == CHANGE_RANGE && resultCode == Activity.RESULT_OK) {
            int nPosition = data.getExtras().getInt("CFRuleManageSelectedItemPos");
            if (mListAdapter instanceof SheetRuleManageDragNDropAdapter) {
                String strChangeScope = data.getStringExtra("CFRuleManageChangeScope");
                if (!TextUtils.isEmpty(strChangeScope)) {
                    mRuleDragNDropList.get(nPosition).strRange = strChangeScope;
                    mListAdapter.notifyDataSetChanged();

                    mRuleItemList.get(nPosition).strRangeText = strChangeScope;
                    bModified = true;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
