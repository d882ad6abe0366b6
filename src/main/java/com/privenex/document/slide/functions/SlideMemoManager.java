/*
 * Runs memo navigation, editing and deletion for a slide document on top of MemoManager, with the
 * MemoAPI singleton holding the memos and the active memo id. Buttons and the memo dialog route
 * their actions through mInterface, which the constructor points at this object. MemoNext and
 * MemoPrev save edited text from the content panel and dialog, then setActiveMemoId loads the
 * target memo and moves the slide to its page. Past the last or first memo, a confirmation dialog
 * jumps to another slide and activates a memo there. Delete actions clear the edit flag and then
 * hide, while hide writes back unsaved text.
 */
package com.privenex.document.slide.functions;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.memo.MemoManager;
import com.privenex.common.memo.UiMemoDialog;
import com.privenex.document.word.functions.UiMemoListDialog;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SlideMemoManager extends MemoManager implements MemoManager.SlideMemoFunctions {
    
    /**
     * Created in initMemoDeleteMoreMenuPopupWindow, so onLocaleChanged needs initListener to have
     * run first.
     */
    private SlideMemoDeleteMoreMenuPopupWindow  mDeletePopupWindow;
    
    private EvBaseViewerFragment    mFragment;
    /**
     * Target of every navigation and delete action. The constructor sets it to this instance, and
     * setInterface can replace it.
     */
    private MemoManager.SlideMemoFunctions  mInterface;
    
    private UiMemoListDialog    mMemoListDialog;
    /**
     * setActiveMemoId fills and positions this dialog on tablets only. hide, MemoNext and MemoPrev
     * also read its edited text.
     */
    private UiMemoDialog  mUiMemoDialog   = null;
    
    
    public SlideMemoManager(EvBaseViewerFragment frag) {
        super(frag.getActivity());
        
        mFragment = frag;        
        setInterface(this);
        
        // Prev and next in the dialog go through mInterface, the same as the panel buttons.
        mUiMemoDialog = new UiMemoDialog(mFragment, new UiMemoDialog.onPanelHideListener() {
            
            @Override
            public void onMovePrev() {
                mInterface.MemoPrev();
            }
            
            @Override
            public void onMoveNext() {
                mInterface.MemoNext();
            }
            
            @Override
            public void onDismiss() {
                // Delete mode is cleared before the list opens, so a later dismiss hides the
                // manager instead of reopening the list.
                if(mUiMemoDialog.getDeleteMode()) {
                    mUiMemoDialog.setDeleteMode(false);
                    String[] items = mActivity.getResources().getStringArray(R.array.slide_memo_delete_list);
                    mMemoListDialog = new UiMemoListDialog(mFragment, R.string.dm_comment_edit, items);
                    mMemoListDialog.show();
                }
                else 
                    hide();
            }
        });
    }  
    
    /**
     * Handles the MEMO_NEXT prompt. slideMove takes a page number (setActiveMemoId passes
     * getMemoPageNum to it), so a positive answer jumps to page 1 rather than one slide ahead.
     * clearMemo runs before moveToFirstMemo looks up a memo from there.
     */
    private DialogInterface.OnClickListener mMoveMemoNextListener = new DialogInterface.OnClickListener() {
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                // The flag is set before each slide move here and in setActiveMemoId.
                mFragment.getSurfaceView().setPageInfoMemoMove(true);
                SlideManagerAPI.getInstance().slideMove(1);
                MemoAPI.getInstance().clearMemo();
                moveToFirstMemo();
            }
        }
    };
    
    /**
     * Mirror of the next listener: a positive answer goes to the last slide and activates the memo
     * found backwards from there.
     */
    private DialogInterface.OnClickListener mMoveMemoPrevListener = new DialogInterface.OnClickListener() {
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                mFragment.getSurfaceView().setPageInfoMemoMove(true);
                SlideManagerAPI.getInstance().slideLastPageMove();
                MemoAPI.getInstance().clearMemo();
                moveToLastMemo();
            }
        }
    };
    
    /**
     * getNextMemoId returns -1 when there is no memo, and then nothing changes. Otherwise edited
     * panel text is stored first, then the memo is loaded and MemoAPI's cursor is advanced.
     */
    private void moveToFirstMemo(){
        int nMemoId = MemoAPI.getInstance().getNextMemoId();
        if(nMemoId != -1) {
            if(mContentPanel.isContentModified())
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
            
            setActiveMemoId(nMemoId, 0);
            if(MemoAPI.getInstance().getActiveMemoId() != -1)
                MemoAPI.getInstance().nextMemo();
        }
    }
    
    private void moveToLastMemo(){
        int nMemoId = MemoAPI.getInstance().getPrevMemoId();
        if(nMemoId != -1) {
            if(mContentPanel.isContentModified())
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
            
            setActiveMemoId(nMemoId, 0);
            if(MemoAPI.getInstance().getActiveMemoId() != -1)
                MemoAPI.getInstance().prevMemo();
        }
    }
    
    /**
     * Saves panel text only when a memo is active and its text was edited. It is called before the
     * slide-change prompts so an edit survives the jump.
     */
    private void saveMemo() {
        if(MemoAPI.getInstance().getActiveMemoId() != -1){
            if(mContentPanel.isContentModified())
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
        }
    }
    
    /**
     * mButtonView and mContentPanel must already exist. The popup setup at the end anchors to the
     * panel's text view and listens to its layout.
     */
    @Override
    public void initListener() {
        mNextBtn = (ImageButton)mButtonView.findViewById(R.id.next_btn);
        mPrevBtn = (ImageButton)mButtonView.findViewById(R.id.prev_btn);
        mDeleteBtn = (ImageButton)mButtonView.findViewById(R.id.delete_btn);
        
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mInterface.MemoNext();
            }
        });
        
        mPrevBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mInterface.MemoPrev();
            }
        });
        
        initMemoDeleteMoreMenuPopupWindow();
    }
    
    @Override
    public void initMemoDeleteMoreMenuPopupWindow() {
        // The popup offers three actions: current memo, memos of the current slide, and all memos.
        mDeletePopupWindow = new SlideMemoDeleteMoreMenuPopupWindow(mActivity, R.string.memo_delete_current, R.string.memo_delete_current_slide, R.string.memo_delete_all, null);
        mDeletePopupWindow.initButtonProcess(mDeleteBtn, new SlideMemoDeleteMoreMenuPopupWindow.onSlideDeleteBtnClickListener() {
            
            @Override
            public boolean onCurrentItemClick() {
                mInterface.MemoCurrentDelete();
                return true;
            }

            @Override
            public boolean onAllItemClick() {
                mInterface.MemoAllDelete();
                return true;
            }
            
            @Override
            public void onPopupShow() {
                
            }

            @Override
            public boolean onCurrentPageDeleteClick() {
                mInterface.MemoCurrentSlideDelete();
                return true;
            }
        }, mContentPanel.getContentTextView());
        
        // Keeps the popup anchored to the panel after every layout change.
        mContentPanel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mDeletePopupWindow.updateAnchorView();
			}
		});
    }
    
    @Override
    public void show() {
        // initLayout must come first, because mContentPanel is used below and in the posted
        // runnable.
        initLayout();
        
        mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
        
        // The panel is shown on a later pass of the message loop, and only on phones. It is
        // guarded against null because the panel may be gone by then. The focus request below runs
        // before this show.
        new Handler().post(new Runnable() {
            
            @Override
            public void run() {
                
                if( mContentPanel == null )
                    return;
                
                if(Utils.isPhone(mActivity))
                    mContentPanel.show();
                
            }
        });
        
        mContentPanel.setContentRequestFocus();
        
    }
    
    @Override
    public void hide() {
        mContentPanel.hide();
        
        // Panel edits are written to the active memo before the active id is reset below.
        if(MemoAPI.getInstance().getActiveMemoId() != -1){
            
            if(mContentPanel.isContentModified())
                MemoAPI.getInstance().setMemo(mContentPanel.getText());
        }
        
        // The active id is set to getMemoId() before the dialog's edited text is written, so that
        // setMemo call follows this reset.
        MemoAPI.getInstance().setActiveMemoId(MemoAPI.getInstance().getMemoId());
        
        if(mUiMemoDialog.isContentModified()) 
            MemoAPI.getInstance().setMemo(mUiMemoDialog.getText());
        
        mUiMemoDialog.hide();
        // Clearing the flag keeps later saves from writing the same text again.
        mContentPanel.clearContentModified();
        
        if(Utils.isPhone(mActivity)) {
            MemoAPI.getInstance().hideMemo();
        }
    }
    
    /**
     * Loads memo nId into the panel and, on tablets, into the dialog placed at the selected
     * object's start range point with the memo dimensions and nLength. It then records nId as
     * active, moves to the memo's page and refreshes the buttons. The dialog is read-only in view
     * mode.
     */
    @Override
    public void setActiveMemoId(int nId, int nLength) {
        
        mContentPanel.setText(MemoAPI.getInstance().getActiveMemo(nId));
        
        String strAuthor = MemoAPI.getInstance().getMemoAuthor();    
        String strDate = MemoAPI.getInstance().getMemoDate();
        int pageNum = MemoAPI.getInstance().getMemoPageNum();

        // The date is formatted from the stored pattern: year-month-day, a literal T, then hours,
        // minutes, seconds and milliseconds.
        String tempString = strAuthor + " " + getMemoTime(strDate, "yyyy-MM-dd'T'HH:mm:ss.SSS");
        
        if(Utils.isTablet(mActivity)) {
            PhObjectDefine.OBJECT_INFO objInfo = mFragment.getScreenView().getGestureProc().getObjectProc().getObjectInfo();
            Point startRangePoint = objInfo.startRangePoint;
            mUiMemoDialog.create(tempString, MemoAPI.getInstance().getActiveMemo(nId), startRangePoint.x, startRangePoint.y, (int)mFragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_width), (int)mFragment.getActivity().getResources().getDimension(R.dimen.dialog_memo_height), nLength);
            mUiMemoDialog.setTextEnabled(!mFragment.isViewMode());
        }
        
        // Author and date reach the panel only when the author is non-empty. Otherwise the panel
        // keeps whatever author and sub text it already had.
        if (strAuthor != null && strAuthor.length() > 0) {
            mContentPanel.setAuthorText(strAuthor);
            mContentPanel.setSubText( getMemoTime(strDate, "yyyy-MM-dd'T'HH:mm:ss.SSS"));
        }
        
        // Must follow setText, otherwise the freshly loaded text would count as an edit and be
        // written back.
        mContentPanel.clearContentModified();
        MemoAPI.getInstance().setActiveMemoId(nId);
        
        mFragment.getSurfaceView().setPageInfoMemoMove(true);
        SlideManagerAPI.getInstance().slideMove(pageNum);
        
        setButtonEnabled();
        if (mUiMemoDialog != null) {
            mUiMemoDialog.setButtonEnabled();
        }
        
    }
    
    /**
     * Moves only when a next memo exists and a memo is active. It saves panel then dialog text
     * before loading the next memo. When getNextMemoId gives -1 and getMemoId equals
     * getLastMemoId, the edit is saved and the MEMO_NEXT prompt decides whether to jump slides.
     * Otherwise nothing happens.
     */
    @Override
    public void MemoNext() {
        int nMemoId = MemoAPI.getInstance().getNextMemoId();
        if(nMemoId != -1){
            if(MemoAPI.getInstance().getActiveMemoId() != -1){
                if(mContentPanel.isContentModified())
                    MemoAPI.getInstance().setMemo(mContentPanel.getText());
                
                if(mUiMemoDialog.isContentModified())
                    MemoAPI.getInstance().setMemo(mUiMemoDialog.getText());
                
                setActiveMemoId(nMemoId, 0);
                if(MemoAPI.getInstance().getActiveMemoId() != -1)
                    MemoAPI.getInstance().nextMemo();
            }
        } else {
            if(MemoAPI.getInstance().getMemoId() == MemoAPI.getInstance().getLastMemoId()) {
                saveMemo();
                mFragment.onDialog(DialogViewType.MEMO_NEXT, mMoveMemoNextListener);
            }
        }
    }
    
    /**
     * Mirror of MemoNext using the previous memo, getFirstMemoId and the MEMO_PREV prompt.
     */
    @Override
    public void MemoPrev() {
        int nMemoId = MemoAPI.getInstance().getPrevMemoId();
        if(nMemoId != -1){
            if(MemoAPI.getInstance().getActiveMemoId() != -1){
                if(mContentPanel.isContentModified())
                    MemoAPI.getInstance().setMemo(mContentPanel.getText());
                
                if(mUiMemoDialog.isContentModified())
                    MemoAPI.getInstance().setMemo(mUiMemoDialog.getText());
                
                setActiveMemoId(nMemoId, 0);                
                if(MemoAPI.getInstance().getActiveMemoId() != -1)
                    MemoAPI.getInstance().prevMemo();
            }
        } else {
            if(MemoAPI.getInstance().getMemoId() == MemoAPI.getInstance().getFirstMemoId()) {
                saveMemo();
                mFragment.onDialog(DialogViewType.MEMO_PREV, mMoveMemoPrevListener);
            }
        }
    }
    
    @Override
    public void MemoCurrentDelete() {
        // Deletes only when a memo is active. The flag is cleared before hide so hide does not
        // write the deleted memo's text back.
        if(MemoAPI.getInstance().getActiveMemoId() != -1){
            MemoAPI.getInstance().deleteMemo();
            mContentPanel.clearContentModified();
            hide();
        }
    }

	@Override
	public void MemoCurrentSlideDelete() {
		MemoAPI.getInstance().deleteCurrentSlideMemo();
		mContentPanel.clearContentModified();
        hide();
	}
    
    @Override
    public void MemoAllDelete() {
        MemoAPI.getInstance().deleteAllMemo();
        mContentPanel.clearContentModified();
        hide();
    }

    /**
     * Needs initListener to have created the popup first.
     */
    @Override
    public void onLocaleChanged() {
        mContentPanel.onLocaleChanged();
        mDeletePopupWindow.onLocaleChanged();
    }

    public void setInterface(MemoManager.SlideMemoFunctions intf){
        mInterface = intf;
    }
}
