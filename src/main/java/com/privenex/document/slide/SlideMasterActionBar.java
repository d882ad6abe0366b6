/*
 * Switches the document action bar between its normal editing controls and a slide-master control
 * set, both found inside one shared edit-root layout. The constructor looks up every view, wires a
 * tooltip on long press for the four master buttons, optionally applies customized colors and
 * icons, and mirrors the button order for right-to-left locales. Owners attach click handlers
 * through the two listener setters, then call show() and hide() to swap which group and which
 * title are visible; isshow() reports the last of those calls. mIsRTL records whether the button
 * row is currently mirrored, so onLocaleChanged() reverses it only when the direction really
 * changes.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SlideMasterActionBar {

    private final String LOG_CAT = SlideMasterActionBar.class.getSimpleName();
    private ImageButton mEditSave;                    //상단 저장구분선 좌측 환경설정 버튼 (숨겼다가 나타나야함)
    private RelativeLayout mEditRoot;                    //상단 저장구분선 집합
    private LinearLayout mEditRightLayout;                    //상단 저장구분선 우측 버튼 집합
    private TextView mTvEditTitle;                    //상단 저장구분선 타이틀
    /**
     * True after show() and false after hide(); it starts false, matching the normal edit controls
     * being the visible group.
     */
    private boolean isshow = false;

    private LinearLayout mLlMasterRightLayout;
    private ImageButton mIbSlideMasterInsert;            // 슬라이드마스터 삽입
    private ImageButton mIbLayoutInsert;                // 슬라이드마스터 레이아웃 삽입
    private ImageButton mIbObjectEdit;            // 슬라이드마스터 오브젝트편집 삽입
    private TextView mTvViewMasterTitle;
    private ImageButton mIbDone;                    // 완료


    private PPTMainFragment mSlideFragment;

    private Activity mActivity;

    private int m_TouchCmdID = 0;

    /**
     * Requires the fragment to be attached and its activity's layout to hold every view looked up
     * below, since each lookup result is used without a null check.
     */
    public SlideMasterActionBar(PPTMainFragment fragment) {
        mSlideFragment = fragment;
        mActivity = fragment.getActivity();


        LinearLayout mainLayout = (LinearLayout) mActivity.findViewById(R.id.main_actionbar_layout);
        mEditRoot = (RelativeLayout) mainLayout.findViewById(R.id.actionbar_edit_root);    //상단 저장구분선 집합
        mEditSave = (ImageButton) mEditRoot.findViewById(R.id.actionbar_save);                //상단 저장구분선 좌측 환경설정 버튼 (숨겼다가 나타나야함)
        mTvEditTitle = (TextView) mEditRoot.findViewById(R.id.actionbar_title);                //상단 저장구분선 타이틀
        mTvViewMasterTitle = (TextView) mEditRoot.findViewById(R.id.actionbar_master_title);

        mEditRightLayout = (LinearLayout) mEditRoot.findViewById(R.id.actionbar_rightlayout); //상단 저장구분선 우측 버튼 집합

        mTvViewMasterTitle.setText(R.string.dm_slide_master);
        mLlMasterRightLayout = (LinearLayout) mEditRoot.findViewById(R.id.actionbar_master_rightlayout);
        mIbSlideMasterInsert = (ImageButton) mEditRoot.findViewById(R.id.actionbar_marster_insert);        // 슬라이드마스터 삽입
        mIbLayoutInsert = (ImageButton) mEditRoot.findViewById(R.id.actionbar_layout_insert);
        mIbObjectEdit = (ImageButton) mEditRoot.findViewById(R.id.actionbar_object_edit);
        mIbDone = (ImageButton) mEditRoot.findViewById(R.id.actionbar_master_done);        // 완료

        // Only long clicks are wired here; click handlers arrive later through
        // setSlideMasterMenuListener and setPropertiesListener.
        mIbSlideMasterInsert.setLongClickable(true);
        mIbSlideMasterInsert.setOnLongClickListener(mActionBarLongClickListener);

        mIbLayoutInsert.setLongClickable(true);
        mIbLayoutInsert.setOnLongClickListener(mActionBarLongClickListener);

        mIbObjectEdit.setLongClickable(true);
        mIbObjectEdit.setOnLongClickListener(mActionBarLongClickListener);

        mIbDone.setLongClickable(true);
        mIbDone.setOnLongClickListener(mActionBarLongClickListener);

        if(B2BConfig.USE_CustomizingUI()) {
            setSlideMasterCustomUI();
        }

        // In an RTL locale the master button row is reversed right away; otherwise nothing is
        // reordered and mIsRTL is just recorded as false, the baseline that onLocaleChanged
        // compares against.
        boolean rtolLocaleType = Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale);
        if(rtolLocaleType == true)
            supportRTL(rtolLocaleType);
        else
            mIsRTL = rtolLocaleType;
    }

    /**
     * Shows a tooltip for the pressed master button, with the main action bar as container.
     * Returning true consumes the long press so no click fires on release; any other view returns
     * false and keeps default handling.
     */
    public View.OnLongClickListener mActionBarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            CMLog.v(LOG_CAT, "onLongClick : " + v.getId());

            // Looked up again on every long press rather than kept in a field.
            LinearLayout mainLayout = (LinearLayout) mActivity.findViewById(R.id.main_actionbar_layout);
            switch (v.getId()) {
                case R.id.actionbar_marster_insert:
                    TooltipUtil.showActionBarToolTip(mActivity, mainLayout, mIbSlideMasterInsert, R.string.dm_insert_slidemaster);    //	마스터 삽입
                    return true;
                case R.id.actionbar_layout_insert:
                    TooltipUtil.showActionBarToolTip(mActivity, mainLayout, mIbLayoutInsert, R.string.dm_slide_master_insert_layout);    //	레이아웃 삽입
                    return true;
                case R.id.actionbar_object_edit:
                    TooltipUtil.showActionBarToolTip(mActivity, mainLayout, mIbObjectEdit, R.string.dm_slide_master_object_edit);    //	배경/개체틀 편집
                    return true;
                case R.id.actionbar_master_done:
                    TooltipUtil.showActionBarToolTip(mActivity, mainLayout, mIbDone, R.string.cm_btn_done);    //	완료
                    return true;

                default:
                    break;
            }
            return false;
        }
    };


    /**
     * One listener serves master insert, layout insert and done, so the caller must tell them
     * apart by view id; the object-edit button is wired separately by setPropertiesListener.
     */
    public void setSlideMasterMenuListener(View.OnClickListener listener) {
        mIbSlideMasterInsert.setOnClickListener(listener);
        mIbLayoutInsert.setOnClickListener(listener);
        mIbDone.setOnClickListener(listener);
    }


    public void setPropertiesListener(View.OnClickListener listener) {
        mIbObjectEdit.setOnClickListener(listener);
    }


    /**
     * Restores the normal edit bar: save button, right button group and edit title become visible,
     * while the master group and master title are set GONE so they take no space.
     */
    public void hide() {
        isshow = false;
        mEditSave.setVisibility(View.VISIBLE);
        mEditRightLayout.setVisibility(View.VISIBLE);
        mLlMasterRightLayout.setVisibility(View.GONE);

        mTvEditTitle.setVisibility(View.VISIBLE);
        mTvViewMasterTitle.setVisibility(View.GONE);
    }


    /**
     * Mirror of hide(): every view hide() shows is set GONE here and vice versa, so either call
     * leaves exactly one button group and one title in the layout.
     */
    public void show() {
        isshow = true;
        mEditSave.setVisibility(View.GONE);
        mEditRightLayout.setVisibility(View.GONE);
        mLlMasterRightLayout.setVisibility(View.VISIBLE);

        mTvEditTitle.setVisibility(View.GONE);
        mTvViewMasterTitle.setVisibility(View.VISIBLE);
    }

    public boolean isshow() {
        return isshow;
    }


    /**
     * Whether the master button row is currently in reversed order. Changing it from outside would
     * desynchronize it from the real child order, because supportRTL reverses relative to whatever
     * order is current.
     */
    public boolean mIsRTL = false;
    /**
     * Compares the activity's current locale direction with mIsRTL and calls supportRTL only on a
     * change, since each call reverses the row again; going from LTR to RTL reverses once, and a
     * second RTL notification does nothing.
     */
    public void onLocaleChanged()
    {
        if(mActivity != null)
        {
            boolean rtolLocaleType = Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale);
            if(mIsRTL != rtolLocaleType)
                supportRTL(rtolLocaleType);
        }
    }

    //불필요할수도 있음
    private void supportRTL(boolean isRtolLocaleType)
    {
        // Reversing is a toggle rather than a set-to-direction step: applying it twice restores
        // the original order.
        if(mLlMasterRightLayout != null)
        {
            // Reverse the order of the master buttons
            removeAddView(mLlMasterRightLayout);
        }

        // Gravity uses absolute LEFT and RIGHT rather than START and END, so the side is chosen
        // here from the flag.
        if(isRtolLocaleType)
        {
            mTvViewMasterTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        else
        {
            mTvViewMasterTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        mIsRTL = isRtolLocaleType;
    }

    /**
     * Each button gets its selector from a separate call. Colors arrive as strings for
     * Color.parseColor, which throws IllegalArgumentException on an unrecognized format. The font
     * color goes to both titles and the background color to the root and both right groups, so the
     * two modes look alike.
     */
    public void setSlideMasterCustomUI() {
        CustomizingAPI customizingAPI = CustomizingAPI.getInstance();
        mEditSave.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mIbSlideMasterInsert.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mIbLayoutInsert.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mIbObjectEdit.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mIbDone.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));

        mTvEditTitle.setTextColor(Color.parseColor(customizingAPI.getActionbarFontColor()));

        mTvViewMasterTitle.setTextColor(Color.parseColor(customizingAPI.getActionbarFontColor()));

        mEditRoot.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));
        mLlMasterRightLayout.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));
        mEditRightLayout.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));

        // With the white icon theme only the four master buttons get alternate drawables; the save
        // button keeps its icon and only had its background changed above.
        if(customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            // Tablet / Phone 화이트 테마는 이미지 리소스 교체
            mIbSlideMasterInsert.setImageResource(R.drawable.title_ico_insertmaster_selector_whitetheme);
            mIbLayoutInsert.setImageResource(R.drawable.title_ico_insertlayout_selector_whitetheme);
            mIbObjectEdit.setImageResource(R.drawable.title_ico_insertlayout_selector_whitetheme);
            mIbDone.setImageResource(R.drawable.cm_title_ico_done_selector_whitetheme);
        }
    }


    /**
     * Overwrites only the width in the title's existing layout params, so the title must already
     * have params from its parent; the value is in pixels or a LayoutParams constant such as
     * MATCH_PARENT.
     */
    public void setmastertitlewidth(int productwidth) {
        ViewGroup.LayoutParams params = mTvViewMasterTitle.getLayoutParams();
        params.width = productwidth;
        mTvViewMasterTitle.setLayoutParams(params);
    }

    /**
     * Reverses the order of parent's children in place. Children are collected first because
     * removeAllViews detaches them, then re-added from last to first, so A, B, C becomes C, B, A
     * at indices 0, 1, 2. Null children are dropped rather than re-added.
     */
    public void removeAddView(ViewGroup parent)
    {
        int childCount = parent.getChildCount();
        View child;
        List<View> list = new ArrayList<View>();
        for(int i = 0; i < childCount; i++)
        {
            child = parent.getChildAt(i);
            if(child != null)
                list.add(child);
        }
        parent.removeAllViews();

        int count = list.size();
        for(int i = 0; i < count; i++)
        {
            child = list.get(count - 1 - i);
            if(child != null)
                parent.addView(child, i);
        }
    }

}
