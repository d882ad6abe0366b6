/*
 * Builds and maintains a horizontal row of sheet tabs for the open spreadsheet, one inflated
 * button per sheet, from the names, protection flags and current page that the sheet engine
 * reports. constructSheetbar clears the row and rebuilds it later on the UI queue: it calls
 * addSheet for each sheet, then the subclass's addSheetButton, then setSelectedSheet for the
 * current page. Each tab keeps its zero-based position both as its view tag and in a SheetItem in
 * mArrayListSheetItem, so list order, child order in the button area and tags stay aligned.
 * Subclasses decide view mode, pivot handling, the trailing add button and what a tab click does.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public abstract class BaseSheetTabBar {

    /**
     * Entries are in tab order; entry i describes the i-th button added to mSheetTabButtonArea.
     */
    public ArrayList<SheetItem> mArrayListSheetItem;

    public LinearLayout mSheetTabLayout;
    public HorizontalScrollView mSheetTabScrollViewArea;
    public LinearLayout mSheetTabButtonArea;
    public Activity mActivity;
    public SurfaceView mSurfaceView;

    /**
     * Zero-based index of the engine's current page, derived in constructSheetbar from the
     * one-based nCurPage.
     */
    public int mCurrentSheetPosition;

    //애니메이션 모드.
    public ANIMATION_SHEET_TAB mAnimationMode = ANIMATION_SHEET_TAB.NONE;

    /**
     * In addSheet, the four insert and duplicate modes keep the tab at mCurrentSheetPosition
     * invisible; every other mode leaves each new tab visible.
     */
    public enum ANIMATION_SHEET_TAB {
        NONE,
        TOUCH_ADD_BUTTON,
        TOUCH_DELETE_BUTTON,
        TOUCH_INSERT_BUTTON,
        TOUCH_DUPLICATE_BUTTON,
        NOTIFY_ADD_BUTTON,
        NOTIFY_DELETE_BUTTON,
        NOTIFY_INSERT_BUTTON,
        NOTIFY_DUPLICATE_BUTTON
    }

    /**
     * Per-tab record: mProtectedButton holds the sheet-name TextView that carries the lock icon,
     * and mIndex equals the position the tab was added at.
     */
    public class SheetItem {
        public String mSheetName;
        public LinearLayout mSheetButton;
        public TextView mProtectedButton;
        public boolean mIsSelected;
        public int mIndex;
        public boolean mIsProtected;

        public LinearLayout mIndicatorFront;
        public LinearLayout mIndicatorBack;

        public SheetItem(String sheetName, LinearLayout sheetButton, TextView protectedButton, int index, boolean isProtected, LinearLayout indicatorFront, LinearLayout indicatorBack) {
            mSheetName = sheetName;
            mSheetButton = sheetButton;
            mProtectedButton = protectedButton;
            mIsSelected = false;
            mIndex = index;
            mIsProtected = isProtected;

            mIndicatorFront = indicatorFront;
            mIndicatorBack = indicatorBack;
        }
    }

    public BaseSheetTabBar(SheetEditorFragment sheetEditorFragment) {
        this(sheetEditorFragment.getActivity(), sheetEditorFragment.getSurfaceView());
    }

    /**
     * The views are looked up in the activity's current content, so that layout must already
     * contain these IDs or the fields end up null.
     */
    public BaseSheetTabBar(Activity fragment, SurfaceView surfaceView) {
        mActivity = fragment;
        mSurfaceView = surfaceView;
        mArrayListSheetItem = new ArrayList<SheetEditorSheetTabBar.SheetItem>();
        mSheetTabLayout = (LinearLayout) mActivity.findViewById(R.id.tabLayout);
        mSheetTabButtonArea = (LinearLayout) mActivity.findViewById(R.id.sheet_tab);
        mSheetTabScrollViewArea = (HorizontalScrollView) mActivity.findViewById(R.id.sheet_tab_scroll);
    }


    /**
     * Rebuilding is posted to the surface view's message queue, so it runs later on the UI thread,
     * and each run starts from an empty row.
     */
    public void constructSheetbar() {
        // 시트 구성
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                int length = 0;

                // The old items and buttons are dropped before the engine is queried, so any early
                // return below leaves the bar empty.
                if (mArrayListSheetItem != null) {
                    mArrayListSheetItem.clear();
                }

                if (mSheetTabButtonArea != null) {
                    mSheetTabButtonArea.removeAllViews();
                }

                //SheetAPI를 통해 현재 시트이름 및 시트번호 등의 정보를 가져온다.
                String[] sheetNameList = SheetAPI.getInstance().getSheetNameList();
                // A null list, an empty array (caught as the index exception) or a null first name
                // each stop the rebuild.
                if (sheetNameList != null) {
                    try {
                        if (sheetNameList[0] == null) {
                            return;
                        }
                    } catch (ArrayIndexOutOfBoundsException ose) {
                        CMLog.trace(ose.getStackTrace());
                        return;
                    }
                } else {
                    return;
                }

                // 현재 시트 탭의 위치를 지정한다.
                mCurrentSheetPosition = EvInterface.getInterface().IGetConfig().nCurPage - 1;
                // nCurPage is one-based: page 3 gives position 2, and page 0 gives -1, which
                // aborts before any tab is added.
                if (mCurrentSheetPosition == -1) {
                    return;
                }

                // 시트 정보 객체 생성
                SheetAPI.SheetInfo sheetInfo = SheetAPI.getInstance().getSheetInfo();

                // 현재 문서에 존재하는 시트의 정보를 이용하여 시트 생성
                boolean isProtected = false;
                // One SheetInfo object is reused, and getSheetInfo(i, sheetInfo) refills it for
                // each sheet.
                for (int i = 0; i < sheetNameList.length; i++) {
                    // 문서의 protected 상태 가져오기
                    SheetAPI.getInstance().getSheetInfo(i, sheetInfo);
                    isProtected = sheetInfo.bProtectSheet > 0 ? true : false;
                    // A pivot table in the document marks every tab as protected, whatever the
                    // sheet's own flag says.
                    if (isPivotTableInDoc()) {
                        isProtected = true;
                    }

                    // length is overwritten on each pass, so only the last tab's measured width
                    // reaches addSheetButton.
                    length = addSheet(sheetNameList[i], i, isProtected);
                }

                // 시트추가 버튼 생성
                if (!isViewMode() && !isPivotTableInDoc()) {
                    // The add button is left out in view mode and whenever the document has a
                    // pivot table.
                    addSheetButton(false, length);
                }

                // 선택된 시트를 설정
                setSelectedSheet(mCurrentSheetPosition);
            }
        });
    }

    public abstract boolean isViewMode();

    public abstract boolean isPivotTableInDoc();

    public abstract void addSheetButton(boolean isEnabled, int width);

    /**
     * Inflates one tab, inserts it at position in the button area, records it, and returns its
     * measured width in pixels.
     */
    private int addSheet(String sheetName, int position, boolean isProtected) {

        // 리소스로 부터 레이아웃 객체 가져오기
        LinearLayout sheetButton = (LinearLayout) LinearLayout.inflate(mActivity, R.layout.sheet_tab_button, null);
        LinearLayout.LayoutParams layoutParams;
        // The first tab gets no margin and the behind background; each later tab gets a -8dp left
        // margin so it overlaps its left neighbour.
        if (position == 0) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            sheetButton.setBackgroundResource(R.drawable.sheet_tab_btn_background_behind);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) Utils.dipToPx(mActivity, -8), 0, 0, 0);
        }

        // The tag carries the zero-based position that subclass click listeners read back.
        sheetButton.setTag(position);

        setSheetButtonListener(sheetButton);

        TextView textSheetName = (TextView) sheetButton.findViewById(R.id.text_sheet_name);
        textSheetName.setText(sheetName);
        // Protected tabs show the lock selector before the name, with 3dp padding and
        // start-aligned text; other tabs have no icon and centred text.
        if (isProtected) {
            textSheetName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sheet_lock_img_selector, 0, 0, 0);
            textSheetName.setCompoundDrawablePadding(Utils.dipToPixel(mActivity, 3));
            textSheetName.setGravity(Gravity.START);
        } else {
            textSheetName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textSheetName.setCompoundDrawablePadding(0);
            textSheetName.setGravity(Gravity.CENTER);
        }

        mSheetTabButtonArea.addView(sheetButton, position, layoutParams);

        // measure(0, 0) passes an unspecified spec of size 0, so the width returned below is the
        // tab's natural content width.
        sheetButton.measure(0, 0);

        LinearLayout indicatorFront = (LinearLayout) sheetButton.findViewById(R.id.sheet_tab_indicator_front);
        LinearLayout indicatorBack = (LinearLayout) sheetButton.findViewById(R.id.sheet_tab_indicator_back);
        SheetItem item = new SheetItem(sheetName, sheetButton, textSheetName, position, isProtected, indicatorFront, indicatorBack);
        mArrayListSheetItem.add(item);

        if (mAnimationMode == ANIMATION_SHEET_TAB.TOUCH_INSERT_BUTTON || mAnimationMode == ANIMATION_SHEET_TAB.TOUCH_DUPLICATE_BUTTON
                || mAnimationMode == ANIMATION_SHEET_TAB.NOTIFY_INSERT_BUTTON || mAnimationMode == ANIMATION_SHEET_TAB.NOTIFY_DUPLICATE_BUTTON) {
            if (mCurrentSheetPosition == position) {
                // get(position) finds the item just added because tabs are added in order starting
                // from 0.
                mArrayListSheetItem.get(position).mSheetButton.setVisibility(View.INVISIBLE);
            } else {
                mArrayListSheetItem.get(position).mSheetButton.setVisibility(View.VISIBLE);
            }
        } else {
            mArrayListSheetItem.get(position).mSheetButton.setVisibility(View.VISIBLE);
        }
        sheetButton.clearAnimation();

        switch (mAnimationMode) {
            case TOUCH_ADD_BUTTON:
                SheetAPI.getInstance().getSheetCount();
                break;

            default:
                break;
        }

        return sheetButton.getMeasuredWidth();
    }

    public abstract void setSheetButtonListener(final LinearLayout sheetButton);

    /**
     * Deselects every tab, then selects the one at index, which must be a valid position in the
     * rebuilt list.
     */
    public void setSelectedSheet(int index) {
        if (mArrayListSheetItem == null || mArrayListSheetItem.isEmpty())
            return;

        // 다른시트 선택해제
        for (int nCountIndex = 0; nCountIndex < mArrayListSheetItem.size(); nCountIndex++) {
            mArrayListSheetItem.get(nCountIndex).mSheetButton.setSelected(false);
            mArrayListSheetItem.get(nCountIndex).mIsSelected = false;
            // The name view's selected state runs opposite to its tab's: protected tabs that are
            // not chosen get true, and the chosen protected tab gets false, which drives the lock
            // selector's drawable state.
            if (mArrayListSheetItem.get(nCountIndex).mIsProtected) {
                mArrayListSheetItem.get(nCountIndex).mProtectedButton.setSelected(true);
            }
        }

        mArrayListSheetItem.get(index).mSheetButton.setSelected(true);
        mArrayListSheetItem.get(index).mIsSelected = true;
        if (mArrayListSheetItem.get(index).mIsProtected) {
            mArrayListSheetItem.get(index).mProtectedButton.setSelected(false);
        }

    }

    /**
     * Clears the drawing caches, then nulls the item list and the three layout references.
     */
    public void destroy() {
        if (mArrayListSheetItem != null && mArrayListSheetItem.size() > 0) {
            mArrayListSheetItem.clear();
        }
        mArrayListSheetItem = null;
        if (mSheetTabLayout != null) {
            mSheetTabLayout.destroyDrawingCache();
        }
        mSheetTabLayout = null;
        if (mSheetTabScrollViewArea != null) {
            mSheetTabScrollViewArea.destroyDrawingCache();
        }
        mSheetTabScrollViewArea = null;
        if (mSheetTabButtonArea != null) {
            mSheetTabButtonArea.destroyDrawingCache();
        }
        mSheetTabButtonArea = null;
    }

    /**
     * Visibility is set only when it differs from the requested state, and hiding uses GONE so the
     * bar takes no layout space.
     */
    public void show(boolean isShow) {
        if (isShow) {
            if (mSheetTabLayout.getVisibility() != View.VISIBLE) {
                mSheetTabLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSheetTabLayout.getVisibility() != View.GONE) {
                mSheetTabLayout.setVisibility(View.GONE);
            }
        }
    }
}
