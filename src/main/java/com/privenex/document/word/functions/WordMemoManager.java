/*
 * Coordinates Word document memos between the MemoAPI engine singleton and two views: an inherited
 * content panel used on phones and a UiMemoDialog popup used on tablets. Showing a memo loads its
 * text and author/date line from the engine, then records it as the engine's active memo. Moving
 * to the next or previous memo first writes any edited text back to the engine. Hiding saves
 * pending edits, resets the active id to -1 and restores the action bar. The first and last ids
 * set by updateSimpleMemo decide whether the prev and next controls are enabled.
 */
package com.privenex.document.word.functions;

import android.content.res.Configuration;
import android.os.Handler;

import com.privenex.util.CMLog;
import com.privenex.common.memo.MemoManager;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.Arrays;

public class WordMemoManager extends MemoManager implements MemoManager.MemoFunctions {

    /**
     * Owning viewer fragment, used for screen geometry, the action bar, view mode and activity
     * events.
     */
    private EvBaseViewerFragment mFragment = null;
    private UiMemoDialog mUiMemoDialog = null;
    /**
     * Created only when the popup is dismissed while in delete mode.
     */
    private UiMemoListDialog mMemoListDialog = null;

    public WordMemoManager(EvBaseViewerFragment frag) {
        super(frag.getActivity());
        mFragment = frag;
        setInterface(this);
        // The popup's dismiss callback either switches to the delete list or hides the memo view,
        // and its prev/next callbacks route through the MemoFunctions interface set just above.
        mUiMemoDialog = new UiMemoDialog(mFragment, new UiMemoDialog.onPanelHideListener() {
            @Override
            public void onDismiss() {
                // Delete mode is cleared before the list opens, so a later dismiss hides normally.
                if (mUiMemoDialog.getDeleteMode()) {
                    mUiMemoDialog.setDeleteMode(false);
                    String nItems[] = mActivity.getResources().getStringArray(R.array.word_memo_delete_list);
                    mMemoListDialog = new UiMemoListDialog(mFragment, R.string.dm_comment_edit, nItems);
                    mMemoListDialog.show();
                } else {
                    hide();
                }
            }

            @Override
            public void onMoveNext() {
                mInterface.MemoNext();
            }

            @Override
            public void onMovePrev() {
                mInterface.MemoPrev();
            }
        });
    }

    /**
     * Tablets pass the bounds to the popup; phones toggle the inherited buttons. For example, with
     * first id 3, last id 7 and memo 3, prev is disabled and next stays enabled.
     */
    private void setWordButtonEnabled(int acMemo) {
        if (Utils.isTablet(mActivity)) {
            if (mUiMemoDialog != null) {
                mUiMemoDialog.setWordButtonEnabled(acMemo, mFirstMemoId, mLastMemoId);
            }
        } else {
            if (mPrevBtn != null) mPrevBtn.setEnabled(mFirstMemoId != acMemo);
            if (mNextBtn != null) mNextBtn.setEnabled(mLastMemoId != acMemo);
        }
    }

    @Override
    public void MemoAllDelete() {
        MemoAPI.getInstance().deleteAllMemo();
        mContentPanel.clearContentModified();

        hide();
    }

    @Override
    public void MemoCurrentDelete() {
        // An active id of -1 means no memo is selected, so there is nothing to delete.
        if (MemoAPI.getInstance().getActiveMemoId() == -1) return;

        MemoAPI.getInstance().deleteMemo();
        mContentPanel.clearContentModified();

        hide();
    }

    @Override
    public void MemoNext() {
        // -1 from either call stops navigation before any text is saved or the view changes.
        if (MemoAPI.getInstance().getActiveMemoId() == -1) return;

        int nextMemoId = MemoAPI.getInstance().getNextMemoId();
        if (nextMemoId == -1) return;

        // Both views are checked, so an edit in either one is written to the still-active memo
        // before the switch.
        if(mContentPanel.isContentModified()) {
            MemoAPI.getInstance().setMemo(mContentPanel.getText());
        }

        if(mUiMemoDialog.isContentModified()) {
            MemoAPI.getInstance().setMemo(mUiMemoDialog.getText());
        }
        mContentPanel.clearContentModified();
        mUiMemoDialog.clearContentModified();

        // Loads the target memo into the views before the engine's own cursor is advanced.
        setActiveMemoId(nextMemoId, 0);

        if (MemoAPI.getInstance().getActiveMemoId() != -1) MemoAPI.getInstance().nextMemo();
    }
    
    @Override
    public void MemoPrev() {
        if (MemoAPI.getInstance().getActiveMemoId() == -1) return;

        int prevMemoId = MemoAPI.getInstance().getPrevMemoId();
        if( prevMemoId == -1 ) return;

        if(mContentPanel.isContentModified()) {
            MemoAPI.getInstance().setMemo(mContentPanel.getText());
        }
        
        if(mUiMemoDialog.isContentModified()) {
            MemoAPI.getInstance().setMemo(mUiMemoDialog.getText());
        }
        mContentPanel.clearContentModified();
        mUiMemoDialog.clearContentModified();
        
        setActiveMemoId(prevMemoId, 0);    
        
        if (MemoAPI.getInstance().getActiveMemoId() != -1) MemoAPI.getInstance().prevMemo();
    }

    @Override
    public void hide() {
        // Each form factor saves only from the view it actually shows, and only while a memo is
        // still active.
        if( Utils.isPhone(mActivity) == true ) { 
            if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                if(mContentPanel.isContentModified()) {
                    MemoAPI.getInstance().setMemo(mContentPanel.getText());
                }
            }
            mContentPanel.clearContentModified();
            mContentPanel.hide();
        }
        else {
            if (MemoAPI.getInstance().getActiveMemoId() != -1) {
                if(mUiMemoDialog.isContentModified()) {
                    MemoAPI.getInstance().setMemo(mUiMemoDialog.getText());
                }
            }
            mUiMemoDialog.clearContentModified();
            mUiMemoDialog.hide();
        }
        // The reset must follow the saves above, because each save is guarded by the active id not
        // being -1.
        MemoAPI.getInstance().setActiveMemoId(-1);
        MemoAPI.getInstance().hideMemo();

        final int orientation = mActivity.getResources().getConfiguration().orientation;
        final boolean isOriPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT) ? true : false;
        // Reverses the landscape hiding of the action bar and ruler done in show.
        if( isOriPortrait == false && mFragment.getMainActionBar() != null )
        {
            mFragment.getMainActionBar().show();
            mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHOW_RULER_RESTORE, 0, 0,0,0);
        }
        // In view mode the keyboard is dismissed using the panel's text view token.
        if(mFragment.isViewMode()){
        	EvUtil.hideIme(mActivity, mContentPanel.getContentTextView().getWindowToken());
        }
    }

    @Override
    public boolean isShown() {
        // Also counts the tablet popup, which the superclass check does not cover.
        return mUiMemoDialog.isPopupWindow() || super.isShown();
    }

    @Override
    public void onMenuButtonShow() {
        MemoAPI.getInstance().getActiveMemoId();
    }

    @Override
    public void setActiveMemoId(int memoId, int x) {
        // In setActiveMemoId, the local named date holds the author and time holds the raw date,
        // which is formatted with the ISO-style pattern into the header line.
        mContentPanel.setText(MemoAPI.getInstance().getActiveMemo(memoId));

        String date = MemoAPI.getInstance().getMemoAuthor();
        String time = MemoAPI.getInstance().getMemoDate();
        String authorDate = date + " " + getMemoTime(time, "yyyy-MM-dd'T'HH:mm:ss'Z'");

        if (Utils.isTablet(mActivity)) {
            // The popup is anchored at the start point of the object range reported by the gesture
            // processor, sized from dimension resources, with x passed through unchanged.
            PhObjectDefine.OBJECT_INFO info = mFragment.getScreenView().getGestureProc().getObjectProc().getObjectInfo();
            String memo = MemoAPI.getInstance().getActiveMemo(memoId);
            mUiMemoDialog.create( 
                    authorDate, 
                    memo, 
                    info.startRangePoint.x, 
                    info.startRangePoint.y, 
                    (int)mFragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width),
                    (int)mFragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height),
                    x );
            
            // Memo text is read-only while the fragment is in view mode.
            mUiMemoDialog.setTextEnabled(mFragment.isViewMode() ? false : true);

        } else {
            mContentPanel.setText(MemoAPI.getInstance().getActiveMemo(memoId));
            // The author and time lines are set only when an author string is present.
            if (date != null && date.length() > 0) {
                mContentPanel.setAuthorText(date);
                mContentPanel.setSubText( getMemoTime(time, "yyyy-MM-dd'T'HH:mm:ss'Z'") );
            }
        }

        // Loading text is not an edit, so the modified flag is cleared before it can trigger a
        // save.
        mContentPanel.clearContentModified();
        
        // The engine learns the active id only after both views are filled.
        MemoAPI.getInstance().setActiveMemoId(memoId);
        
        setWordButtonEnabled(memoId);   
    }

    @Override
    public void show() {        
        initLayout();
        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
        if( Utils.isPhone(mActivity) == true ) {
            // The panel is shown on a later message loop pass, and the null check covers it being
            // released before then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mContentPanel != null)
                        mContentPanel.show();
                }
            });
            mContentPanel.setContentEnable(true);
            mContentPanel.setContentRequestFocus();
            final int orientation = mActivity.getResources().getConfiguration().orientation;
            final boolean isOriPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT) ? true : false;
            // In landscape the action bar and ruler are hidden to leave room for the panel; hide
            // restores them.
            if( isOriPortrait == false && mFragment.getMainActionBar() != null)
            {
                mFragment.getMainActionBar().hide(true);
                mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0, 0,0,0);
            }
        }
    }

    public void updateSimpleMemo(int curMemoId) {
        MemoAPI.getInstance().setActiveSimpleMemoId(curMemoId);
        // The first and last entries become the navigation bounds, so a non-null array is expected
        // to hold at least one id.
        int[] memoIdArr = MemoAPI.getInstance().getSimpleMemoIdArray();
        if(memoIdArr!=null){
            mFirstMemoId = memoIdArr[0];
            mLastMemoId = memoIdArr[memoIdArr.length-1];
            CMLog.d("[WordMemoManager]", "[updateSimpleMemo] memoIdArr : " + Arrays.toString(memoIdArr));
        }else {
            CMLog.e("[WordMemoManager]", "[updateSimpleMemo] memoIdArr : null");
        }
    }
}
