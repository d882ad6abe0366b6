/*
 * Shows a popup of secondary inline-menu commands for the document view and runs whichever one the
 * user taps. A subclass chooses the commands in setMoreInlineMenuItems by calling AddButton, which
 * drops commands that configuration flags, a password-protected document, the current edit state
 * or the 15-item capacity rule out. preProcess resets the menu, reads the current hyperlink info,
 * lets the subclass fill the command list, and then setMoreInlineMenuSize turns that list into
 * buttons and sizes the window. A click sends the button id to Excute, which dispatches to the
 * fragment callback, engine APIs or external apps, then clears the items and closes this popup and
 * the main inline menu.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseEditorFunction;
import com.privenex.office.docview.inlineMenu.MoreInlineMenuDefine;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.SpellCheckManager;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Abstract popup window holding up to 15 command ids; subclasses supply the per-object item list
 * and text buttons, while key input from the BT key listener comes back through onBTKey.
 */
public abstract class MoreInlineMenu extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE,
                                                                         BTKeyEventListener.onBTKeyListener, MoreInlineMenuDefine.MoreInlineMenuCmd
{
	
    /** 최대 메뉴 아이템 갯수  */
    private static final int INLINEPOPUP_MAX_ITEM_SIZE = 15;
    /** 팝업 아이템 리스트  */
    private int mCmdArray[] = new int[INLINEPOPUP_MAX_ITEM_SIZE];
    /**
     * Parallel to mCmdArray: index i is the disabled flag for command i, and only indexes below
     * mItemSize are meaningful since InitItem resets the count, not the arrays.
     */
    private boolean mDisableArray[] = new boolean[INLINEPOPUP_MAX_ITEM_SIZE];
    /**
     * Receives each Button built by setMoreInlineMenuSize at the same index as its command.
     */
    private View mViewArray[] = new View[INLINEPOPUP_MAX_ITEM_SIZE];
    /** Activity */
    public Activity mActivity = null;
    /** PopupWindow를 실행한 fragment */
    public EvBaseViewerFragment mFragment = null;
    /** Interface */
    public EvInterface mInterface = null;

    /** 메뉴 아이템들을 담을 layount */

    public FrameLayout mRootFrame = null;
    /**
     * Vertical container that receives one Button per command; it is also the focus target for
     * hardware key navigation.
     */
    public LinearLayout mLinearLayout = null;

    /**
     * Wraps the button list so a menu taller than the window can scroll; its padding is added to
     * the measured size in setMoreInlineMenuSize.
     */
    public ScrollView mScrollView = null;
    /** Callback Listener */
    public EvGestureCallback mCallbackListener = null;
    /** 문서 타입 */
    public int mDocType;
    /** 하이퍼링크 인식 여부 */
    public boolean isHyperlink = false;
    /** 하이퍼링크 정보 */
    public HyperLinkAPI.HyperLinkInfo mHyperLinkInfo;
    public Rect motionEventRect;
    /** number of popup item  */
    public int mItemSize = 0;
    /**
     * Object processor handed in by preProcess and cleared by finalizePopupMoreWindow.
     */
    public BaseObjectProc mObjectProc = null;
   
    /**
     * Number of characters requested after the caret when supportFocusTTS checks whether any text
     * follows it.
     */
    private static final int CHECK_TTS_AFTER_TEXT_COUNT_BUFFER	= 10;
    public SpellCheckManager mSpellCheckMgr = null;
    /**
     * Word handed to the spell-check manager by command 68; Excute clears it after use so a later
     * run cannot reuse a stale word.
     */
    public String mWrongSpell = null;
    
    
	/**
	 * Key listener obtained from the fragment's BT key support; it is attached to the list and to
	 * every button so key presses reach onBTKey.
	 */
	private View.OnKeyListener mBTkeyListener = null;

    /** 팝업 UI 스타일  */
    public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    
    /** Main Inline Menu */
    public MainInlineMenu mPopupMenu;
  
    
    /***************************************************
     *
     * Contructor
     * 
     * ************************************************/
    
    public MoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu popupMenu)
    {
        // PopupWindow needs a context, so the fragment must already be attached to an activity
        // when this constructor runs.
        super(fragment.getActivity());

        mPopupMenu = popupMenu;
        // Fragment 연결
        mFragment = fragment;

        // DocType 설정, Activity 구함
        mDocType = mFragment.getDocInfo().getDocType();
        // mActivity is used by every later step that builds views or starts external apps;
        // finalizePopupMoreWindow is the only place that clears it.
        mActivity = mFragment.getActivity();

        // Callback 리스너 구함
        mCallbackListener = mFragment;

        // Interface 구함
        mInterface = EvInterface.getInterface();


        setOutsideTouchable(true);
        // Focusable so the popup window, rather than the document view beneath it, receives key
        // events while it is open.
        setFocusable(true);

        /*************************************************/
        mScrollView = new ScrollView(mActivity);
        mScrollView.setVerticalScrollBarEnabled(false);
        // -1 is MATCH_PARENT, so the scroll view fills the root frame.
        mScrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        mLinearLayout = new LinearLayout(mActivity);

        // 1 is LinearLayout.VERTICAL, stacking the buttons top to bottom.
        mLinearLayout.setOrientation(1);
        // -2 is WRAP_CONTENT, so the list's measured size follows its buttons, which
        // setMoreInlineMenuSize relies on.
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));

        mRootFrame = new FrameLayout(mActivity);

        mRootFrame.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Handles touch-downs that land outside the popup's own width and height by closing it.
        mRootFrame.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {

                boolean result = false; 
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    int x = (int)event.getX();
                    int y = (int)event.getY();
                    // 팝업 영역 밖을 터치하면 닫는다.
                    if(x < 0 || y < 0 || x > getWidth() || y > getHeight()){
                        dismiss();               
                        result = false;
                    }           
                }
                                             
                // Always returns false, so the touch event is never consumed here and keeps
                // propagating.
                return result;

            }

        });

        mRootFrame.addView(mScrollView);
        // Build order is root frame, then scroll view, then linear list; buttons are added later
        // only to the list.
        mScrollView.addView(mLinearLayout);

        mScrollView.setBackgroundResource(R.drawable.inlinepopup_bg_more_n);

        setOutsideTouchable(true);
        // No window background; the visible background comes from the scroll view's drawable set
        // just above.
        setBackgroundDrawable(null);
        setContentView(mRootFrame);
      
        mBTkeyListener = mFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);
        // BT키 적용
        mLinearLayout.setFocusableInTouchMode(true);
        // Giving the list focus even in touch mode lets the first arrow key reach onBTKey before
        // any button has focus.
        mLinearLayout.requestFocusFromTouch();
        mLinearLayout.setOnKeyListener(mBTkeyListener);
        
        
        mRootFrame.setContentDescription(" ");
        mScrollView.setContentDescription(" ");
        mLinearLayout.setContentDescription(" ");
    }
    
    /**
     * Batch처리에 의해 Add는 하되, 해당하는 항목을 disable
     * 
     * @param cmd
     * @param disable
     */
    public void AddButton(int cmd, boolean disable)
    {
        // Commands blocked for password-protected documents are skipped even in this variant,
        // which otherwise bypasses the configuration checks of AddButton(int).
        if (!checkEncryptDocCmd(cmd))
            return;
        
        // Once 15 items are stored, further commands are silently dropped.
        if ( mItemSize == INLINEPOPUP_MAX_ITEM_SIZE )
            return;
        
        mCmdArray[mItemSize] = cmd;
        mDisableArray[mItemSize] = disable;
        mItemSize++;
    }

	/**
	 * Adds an enabled command only after a chain of gates; any failed gate returns without adding,
	 * so a subclass can request every candidate command and let this method filter them.
	 */
	public void AddButton(int cmd)
    {
		// 1. TTS Menu 사용 유무
		if (!B2BConfig.USE_TTSMenu())
		{
			// 1.1 TTS Menu의 OFF일 경우 TTS 관련 InlineMenu를 생성하지 않는다.
			if (cmd == 29)
				return;
		}
		
		// 보내기 / 공유 메뉴
		if (cmd == 30 || cmd == 94)
		{
			//ShareMenu 비활성화
			if(!B2BConfig.USE_ShareMenu())
			{
				//Context Menu에서 Share, Send 메뉴 생성 금지
				return;
			}
		}
		
		// Command 33 is skipped when neither a gallery nor a camera source is available.
		if(cmd == 33)
    	{
			// 2. 갤러리 or 카메라 유무 확인 (Gallery, Camera 둘 다 없는 경우 이미지 교체 menu를 구성하지 않는다.)
			if (!CMModelDefine.B.USE_Gallery() && !CMModelDefine.B.USE_Camera())
			{
				return;
			}
    	}
        
        // 하이퍼링크 실행 메뉴
        if (cmd == 23 || cmd == 62)
        {
            // 기능 차단 기능이 true면 해당 메뉴 항목을 추가시키지 않는다.
            if (CMModelDefine.B.BLOCK_RUN_HYPERLINK())
            {
            	return;
            }
        }
        
		if (cmd == 81)
		{
			// 4. 웹검색 메뉴 사용 유무 확인
			if (!B2BConfig.USE_WebSearchMenu())
			{
				return;
			}
		}
    	
		// Hyperlink 기능막기
		if(CMModelDefine.B.USE_HYPERLINK() == false || B2BConfig.USE_DisableHyperLinkMenu() == true)
    	{
	    	// When hyperlinks are unsupported or the hyperlink menu is disabled, commands 23, 24
	    	// and 25 are all dropped; 23 is already covered by the block-run check above.
	    	if((cmd == 24 || cmd == 23 || cmd == 25))
	    	{
	    		return;
	    	}
    	}
        
        //Memo insert Menu block
        if (cmd == 88 || cmd == 22 || cmd == 80)
        {
            //Memo의 Context Menu가 비활성화 일경우, 등록 금지
        	if(!B2BConfig.USE_MemoMenu())
        	{
        		return;
        	}
        }

        // In lasso view mode, command 60 (multi selection in Excute) is not offered.
        if (mInterface.IsLassoViewMode_Editor() && cmd == 60){
        	return;
        }

        if (! checkEncryptDocCmd(cmd))
            return;
        
        // Capacity is checked after all filters, so rejected commands never use up a slot.
        if ( mItemSize == INLINEPOPUP_MAX_ITEM_SIZE )
            return;
    	
    	if (mFragment.getMainActionBar() != null)
		{
			
			// Two specific edit states of the main action bar suppress command 81; other commands
			// pass through unchanged.
			if (mFragment.getMainActionBar().getOnEdit() == 0x4000000
				|| mFragment.getMainActionBar().getOnEdit() == 0x8000000)
			{
				if (cmd == 81)
				{
					return;
				}
			}
			
		}

        mCmdArray[mItemSize] = cmd;
        mDisableArray[mItemSize] = false;
        ++mItemSize;
    }
    
	/**
	 * Runs the command for a clicked button id; most ids become a message to the fragment
	 * callback, some call engine or external APIs, and unknown ids fall to the fragment. Whatever
	 * runs, the menu and the main inline menu are closed afterwards and false is returned.
	 */
	public boolean Excute(int commandId)
	{
		// 선택한 아이콘의 Command
		switch (commandId)
		{
			// clear formats
			case 19:
			{
				// The callback message codes differ from the menu command ids; each case passes
				// its own fixed code with zero arguments.
				mCallbackListener.onActivityMsgProc(60, 0, 0, 0, 0, 0);
				break;
			}

			// format copy
			case 20:
			{
				mCallbackListener.onActivityMsgProc(16, 0, 0, 0, 0, 0);
				break;
			}

			// format paste
			case 21:
			{
				mCallbackListener.onActivityMsgProc(17, 0, 0, 0, 0, 0);
				break;
			}

			// comment edit / memo on
			case 22:
			case 88:
			{
				// Commands 22 and 88 share one message, with 22 passed as the final argument;
				// command 80 sends the same message with 80 instead.
				mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 22);
				break;
			}

			// ******************* HyperLink ****************************
			case 23:
			{
				// mHyperLinkInfo is only read when preProcess found a hyperlink, so this guard
				// keeps it from being dereferenced when no link is present.
				if(isHyperlink && mActivity != null)
				{
					String szHyperlink = mHyperLinkInfo.szHyperLink;
					
					// scheme 부분을 소문자로 맞춘다.
					String check = szHyperlink.toLowerCase();
					if(check.startsWith("http:")){
						szHyperlink = "http"+szHyperlink.substring(4);
					}
					else if(check.startsWith("https:")){
						szHyperlink = "https"+szHyperlink.substring(5);
					}
					else if(check.startsWith("mailto://")){
						szHyperlink = "mailto:"+szHyperlink.substring(9);
					}
					else if(check.startsWith("mailto:")){
						szHyperlink = "mailto"+szHyperlink.substring(6);
					}
					else if(check.startsWith("file:")){
						szHyperlink = "file"+szHyperlink.substring(4);
					}
					HyperLinkAPI.getInstance().runHyperlink(mActivity, szHyperlink);
				}
				break;
			}
			case 24:
			{
				if(mActivity != null)
				{
					// Command 24 is handled by the fragment, only while an activity is attached.
					mFragment.onInlineMenuEvent(commandId);
				}
				break;
			}
			case 25:
				{
					if(isHyperlink && mActivity != null)
					{
						HyperLinkAPI.getInstance().setLinkDelete();
					
					}
					break;
				}
			// 통화하기
			case 26:
				// The call, SMS and add-contact commands all pass the raw link text, without the
				// scheme normalization applied in case 23.
				if (isHyperlink && mActivity != null)
				{
					ExternalAPI.getInstance().runCall(mActivity, mHyperLinkInfo.szHyperLink);
				}
				break;
			case 27:
			{
				if(isHyperlink && mActivity != null)
				{
					ExternalAPI.getInstance().runSMS(mActivity, mHyperLinkInfo.szHyperLink);
				}
				break;
			}
			case 28:
				if (isHyperlink && mActivity != null)
				{
					ExternalAPI.getInstance().addContact(mActivity, mHyperLinkInfo.szHyperLink);
				}
				break;

			// TTS
			case 29:
				{
					mCallbackListener.onActivityMsgProc(42, 0, 0, 0, 0, 0);
					break;
				}

			// 텍스트 공유
			case 30:
			{
				// For doc type 2 the current cell's text is used; otherwise the text marked in the
				// editor is sent.
				String szText = (mFragment.getDocInfo().getDocType() == 2)? mFragment.getCellText() : EditAPI.getInstance().getMarkingText(); //Marking Text 가져옴 

				ExternalAPI.getInstance().runTextShare(mActivity, szText);
				break;
			}
			
			// google 검색
			case 31:
			{	
				String szText = (mFragment.getDocInfo().getDocType() == 2)? mFragment.getCellText() : EditAPI.getInstance().getMarkingText();
				ExternalAPI.getInstance().runGoogleSearch(mActivity, szText);
				break;
			}
			// wikipedia 검색
			case 32:
			{
				String szText = (mFragment.getDocInfo().getDocType() == 2)? mFragment.getCellText() : EditAPI.getInstance().getMarkingText();
				ExternalAPI.getInstance().runWikipediaSearch(mActivity, szText);
				break;
			}

			// size
			case 34:
				mCallbackListener.onActivityMsgProc(34, 0, 0, 0, 0, 0);
				break;
			// rotate
			case 35:
				mCallbackListener.onActivityMsgProc(37, 0, 0, 0, 0, 0);
				break;
			// crop
			case 36:
				mCallbackListener.onActivityMsgProc(41, 0, 0, 0, 0, 0);
				break;
			// distribute rows
			case 37:
				mCallbackListener.onActivityMsgProc(26, 0, 0, 0, 0, 0);
				break;
			// distribute columns
			case 38:
				mCallbackListener.onActivityMsgProc(27, 0, 0, 0, 0, 0);
				break;
			// select all cells
			case 39:
				mCallbackListener.onActivityMsgProc(28, 0, 0, 0, 0, 0);
				break;
			// insert
			case 40:
				mCallbackListener.onActivityMsgProc(40, 0, 0, 0, 0, 0);
				break;
			// split
			case 41:
				mCallbackListener.onActivityMsgProc(29, 0, 0, 0, 0, 0);
				break;
			// select row
			case 42:
				mCallbackListener.onActivityMsgProc(32, 0, 0, 0, 0, 0);
				break;
			// select column
			case 43:
				mCallbackListener.onActivityMsgProc(31, 0, 0, 0, 0, 0);
				break;
			// merge
			case 44:
			{
				mCallbackListener.onActivityMsgProc(25, 0, 0, 0, 0, 0);
				break;
			}
			// group
			case 45:
			{
				mCallbackListener.onActivityMsgProc(38, 0, 0, 0, 0, 0);
				break;
			}

			case 46:
			{
				mCallbackListener.onActivityMsgProc(39, 0, 0, 0, 0, 0);
				break;
			}

			// 아무 동작도 하지 않는 메뉴
			case 49:
			case 89:
			case 90:
			case 92:
			case 93:
				// These commands perform no action here, but still reach the shared cleanup below,
				// so choosing one just closes the menus.
				break;

			// delete cells / rows / columns
			case 50:
			case 78:
			case 79:
				// Commands 50, 78 and 79 share a single delete message.
				mCallbackListener.onActivityMsgProc(18, 0, 0, 0, 0, 0);
				break;
			// clear
			case 51:
				mCallbackListener.onActivityMsgProc(30, 0, 0, 0, 0, 0);
				break;
			// hide columns
			case 52:
				mCallbackListener.onActivityMsgProc(23, 0, 0, 0, 0, 0);
				break;
			// autofit columns width
			case 53:
				mCallbackListener.onActivityMsgProc(21, 0, 0, 0, 0, 0);
				break;
			// column width
			case 54:
				mCallbackListener.onActivityMsgProc(20, 0, 0, 0, 0, 0);
				break;
			// hide rows
			case 55:
				mCallbackListener.onActivityMsgProc(24, 0, 0, 0, 0, 0);
				break;
			// autofit rows height
			case 56:
				mCallbackListener.onActivityMsgProc(22, 0, 0, 0, 0, 0);
				break;
			// row height
			case 57:
				mCallbackListener.onActivityMsgProc(19, 0, 0, 0, 0, 0);
				break;
			// unhide columns
			case 58:
				mCallbackListener.onActivityMsgProc(35, 0, 0, 0, 0, 0);
				break;
			// unhide rows
			case 59:
				mCallbackListener.onActivityMsgProc(36, 0, 0, 0, 0, 0);
				break;
			// multi selection
			case 60:
				{
					// Multi selection is turned on in the shape engine first, then the fragment
					// switches to its multi-select action mode.
					ShapeAPI.getInstance().setMultiSelection(true);
					mFragment.setActionMode(PhBaseDefine.PhActionMode.MULTI_SELECT);
				}
				break;
			// conditional format
			case 65:
			{
				mCallbackListener.onActivityMsgProc(50, 0, 0, 0, 0, 0);
				break;
			}
			// spell suggestions
            case 68:
	    	{
	    		// The spell-check manager is shared, so activity, viewer, word and touch rect are
	    		// all set again before the thread starts on each run.
	    		mSpellCheckMgr = SpellCheckManager.getInstance();
    			mSpellCheckMgr.setActivity(mActivity);
    			mSpellCheckMgr.setViewerFunction(mFragment);
    			mSpellCheckMgr.setWord(mWrongSpell,0,0,0,0,0,0,0,1);
    			mSpellCheckMgr.setRect(mFragment.getMotionEventRect());
    			mSpellCheckMgr.runSpellCheckThread(1);
    			mWrongSpell = null;
	    		break;
	    	}
            // 데이터 시트편집창 표시
            case 70:
            	{
            		// Assumes the fragment is an EvBaseEditorFunction; any other fragment type
            		// makes this cast throw ClassCastException.
            		EvBaseEditorFunction ev = (EvBaseEditorFunction)mFragment;
            		ev.OnDataChart();            		
                	break;
            	}
            // animation
            case 71:
        	{
        		mCallbackListener.onActivityMsgProc(53, 0, 0, 0, 0, 0);
        		break;
        	}
            // animation edit
            case 72:
        	{
        		mCallbackListener.onActivityMsgProc(61, 0, 0, 0, 0, 0);
        		break;
        	}
			// comment insert
			case 80:
				mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 80);
				break;
			// 검색
			case 81:
			{
				// Under one company configuration the marked or cell text is searched directly;
				// every other configuration opens the search dialog instead.
				if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU){
					String szText = (mFragment.getDocInfo().getDocType() == 2)? mFragment.getCellText() : EditAPI.getInstance().getMarkingText();
					ExternalAPI.getInstance().runGoogleSearch(mActivity, szText);
				}
				else{
					mFragment.onDialog(DialogViewType.SEARCH_MENU, mDocType, mFragment);
				}
				break;
			}
            // chart data range
            case 82:
	        	{        		
	        		mCallbackListener.onActivityMsgProc(56, 0, 0, 0, 0, 0);
	        		break;
	        	}
			// delete rows
			case 85:
				// Commands 85 and 86 call the engine directly and differ only in the second
				// argument, 0 for rows and 1 for columns.
				mInterface.ICellInsertDelete(1, 0);
				break;
			// delete columns
			case 86:
				mInterface.ICellInsertDelete(1, 1);
				break;
			// select cells
			case 87:
				mInterface.ICaretMark(2, 0);
				// The IME can only be hidden through the focused view's window token, so nothing
				// is hidden when no view has focus.
				if(mActivity.getCurrentFocus() != null)
				{
					EvUtil.hideIme(mActivity, mActivity.getCurrentFocus().getWindowToken());
				}
				break;
			// 이미지 공유
			case 94:
			{
				if(mActivity != null)
				{
					ExternalAPI.getInstance().runImageShare(mActivity);
				}
				break;
			}
            default:
            {
            	// Ids without a case here, such as 33 or 75, are handed to the fragment's
            	// inline-menu handler.
            	mFragment.onInlineMenuEvent(commandId);
            	break;
            }
		}
		
		
		// Items are cleared first, then the superclass dismiss is called directly, so the
		// overriding dismiss does not clear them a second time.
		InitItem();
		super.dismiss();
		// The main inline menu is closed too, so running a command leaves neither menu on screen.
		if(mPopupMenu.isShowing()){
			mPopupMenu.dismiss();
        }

		// Returns false whichever command ran.
		return false;
	}
	
	/***************************************************
	 *
	 * 유효성체크 영역
	 * 
	 * ************************************************/
	
	/**
	 * 암호문서에서 수행할 수 없는 메뉴들 제거
	 */
	private boolean checkEncryptDocCmd( int cmd )
	{
		// Only password-protected documents filter commands; in all other documents this always
		// returns true.
		if ( mFragment.getDocInfo().isPassword() == true)
		{
			switch (cmd)
			{
				case 19:
				case 21:
				case 22:
				case 24:
				case 25:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 40:
				case 41:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
				case 59:
				case 60:
				case 62:
				case 67:
				case 71:
				case 72:
				case 74:
				case 76:
				case 77:
				case 78:
				case 79:
				case 80:
					// Listed commands are editing operations; any command not listed, such as 20,
					// 23 or 81, stays allowed in a protected document.
					return false;
			}
			
			return true;
		}
		else
		
			return true;
	}

	/** 명령에 해당하는 메뉴 문자열을 구한다. */
	private String getResString(int cmd)
	{
		// Maps a command id to its label; several ids share a label (for example 23 and 62, or 78,
		// 85 and 89), and an unlisted id gets an empty string, which yields a blank button.
		Resources resources = mActivity.getResources();
		switch (cmd)
		{
			case 19: return resources.getString(R.string.dm_clear_formats);
			case 20: return resources.getString(R.string.dm_copy_format);
			case 21: return resources.getString(R.string.dm_format_paste);
			case 22: return resources.getString(R.string.dm_comment_edit);
			case 23: return resources.getString(R.string.dm_run_hyperlink);
			case 24: return resources.getString(R.string.dm_edit_hyperlink);
			case 25: return resources.getString(R.string.dm_remove_hyperlink);
			case 26: return resources.getString(R.string.dm_call);
			case 27: return resources.getString(R.string.dm_sms);
			case 28: return resources.getString(R.string.dm_add_contact);
			case 29: return resources.getString(R.string.te_tts_title_selected);
			case 30: return resources.getString(R.string.cm_btn_send);
			case 31: return resources.getString(R.string.dm_google_search);
			case 32: return resources.getString(R.string.dm_wikipedia_search);
			case 33: return resources.getString(R.string.dm_replace);
			case 34: return resources.getString(R.string.dm_size);
			case 35: return resources.getString(R.string.dm_rotate);
			case 36: return resources.getString(R.string.dm_crop);
			case 37: return resources.getString(R.string.dm_distribute_rows);
			case 38: return resources.getString(R.string.dm_distribute_columns);
			case 39: return resources.getString(R.string.dm_select_all_cells);
			case 40: return resources.getString(R.string.dm_insert);
			case 41: return resources.getString(R.string.dm_split);
			case 42: return resources.getString(R.string.dm_select_row);
			case 43: return resources.getString(R.string.dm_select_column);
			case 44: return resources.getString(R.string.dm_merge);
			case 45: return resources.getString(R.string.dm_group);
			case 46: return resources.getString(R.string.dm_ungroup);
			case 47: return resources.getString(R.string.dm_paste_value);
			case 48: return resources.getString(R.string.dm_format_paste);
			case 49: return resources.getString(R.string.dm_filter);
			case 50: return resources.getString(R.string.dm_delete_cells);
			case 51: return resources.getString(R.string.dm_clear);
			case 52: return resources.getString(R.string.dm_hide_columns);
			case 53: return resources.getString(R.string.dm_autofit_columns_width);
			case 54: return resources.getString(R.string.dm_column_width);
			case 55: return resources.getString(R.string.dm_hide_rows);
			case 56: return resources.getString(R.string.dm_autofit_rows_height);
			case 57: return resources.getString(R.string.dm_row_height);
			case 58: return resources.getString(R.string.dm_unhide_columns);
			case 59: return resources.getString(R.string.dm_unhide_rows);
			case 60: return resources.getString(R.string.dm_multi_selection);
			case 62: return resources.getString(R.string.dm_run_hyperlink);
			case 65: return resources.getString(R.string.dm_conditional_format);
			case 67: return resources.getString(R.string.dm_copy_format);
			case 68: return resources.getString(R.string.dm_spell_sugestions);
			case 70: return resources.getString(R.string.dm_data_sheet);
			case 71: return resources.getString(R.string.slide_ani_action_bar_02);
			case 72: return resources.getString(R.string.dm_animation_edit_title);
			case 74: return resources.getString(R.string.dm_paste_formula);
			case 75: return resources.getString(R.string.dm_insert_cells);
			case 76: return resources.getString(R.string.dm_insert_row);
			case 77: return resources.getString(R.string.dm_insert_col);
			case 78: return resources.getString(R.string.dm_delete_rows);
			case 79: return resources.getString(R.string.dm_delete_columns);
			case 80: return resources.getString(R.string.dm_comment_insert);
			case 81: return resources.getString(R.string.string_filemanager_search_hint);
			case 82: return resources.getString(R.string.dm_chart_data_range);
			case 83: return resources.getString(R.string.dm_pdf_note_title);
			case 84: return resources.getString(R.string.po_menu_item_property);
			case 85: return resources.getString(R.string.dm_delete_rows);
			case 86: return resources.getString(R.string.dm_delete_columns);
			case 87: return resources.getString(R.string.dm_select_cells);
			case 88: return resources.getString(R.string.dm_memo_on);
			case 89: return resources.getString(R.string.dm_delete_rows);
			case 90: return resources.getString(R.string.dm_delete_columns);
			case 91: return resources.getString(R.string.cm_btn_select);
			case 92: return resources.getString(R.string.sheet_more_popup_resize_table);
			case 93: return resources.getString(R.string.common_more_popup_show_selected_area);
			case 94: return resources.getString(R.string.cm_btn_send);
			case 95: return resources.getString(R.string.word_trace_inline_menu);
			case 100: return resources.getString(R.string.dm_duplicate_slide);
			default: return "";
		}
	}

	/** 명령 7만 보기 전용으로 취급한다. */
    public boolean isOnlyView ( int cmd )
    {
    	// Only command id 7 counts as view-only.
    	return cmd == 7;
    }
    
    /***************************************************
     *
     * 함수 영역
     * 
     * ************************************************/
    public abstract void setMoreInlineMenuItems(int ObjType);

    /** 메뉴를 초기화하고 항목을 구성한 뒤 크기를 맞춘다. */
    public void preProcess(BaseObjectProc objectProc, int objType)
    {
    	// Size is zeroed before anything else, so every early return below leaves a zero-size
    	// popup instead of the previous menu's size.
    	setWidth(0);
    	setHeight(0);
    	if (mActivity == null)
    		return;
    	
    	mObjectProc = objectProc;
    	// A popup that is still showing is closed before its contents are rebuilt.
    	if (isShowing())
    		dismiss();
    	
    	InitItem();
    	HyperLinkAPI.HyperLinkInfo hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
    	mHyperLinkInfo = hyperLinkInfo;
    	// Doc type 2 marks a hyperlink through its sheet link type, while other document types use
    	// the bHLinkUsed flag; a null info means no hyperlink either way.
    	if (mDocType != 2)
    		isHyperlink = hyperLinkInfo != null && hyperLinkInfo.bHLinkUsed;
    	else
    		isHyperlink = hyperLinkInfo != null && hyperLinkInfo.oSheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE;
    	
    	// The subclass fills mCmdArray through AddButton; if it adds nothing, sizing is skipped
    	// and the popup stays at zero size.
    	setMoreInlineMenuItems(objType);
    	if (mItemSize == 0)
    		return;
    	
    	setMoreInlineMenuSize();
    }

    /** LinearLayout 의 Item 항목을 지워준다. */ 
    public void InitItem () 
    {
    	// Resetting the count is enough to empty the command list, because AddButton overwrites
    	// each slot from index 0 onward.
    	mItemSize = 0;
    	mLinearLayout.removeAllViews();
    }
    
    /** PopupWindow를 닫는다 */
    @Override
    public void dismiss () 
    {
    	// Every close path through this method clears the buttons, so the next preProcess starts
    	// from an empty list.
    	InitItem();
    	super.dismiss();
    }
    
    /** InlineMenu 거의 모든 멤버변수 NULL를 넣어 GC의 메모리 관리 도움 */
    public void finalizePopupMoreWindow()
    {
    	// Call only when the menu is discarded: afterwards mLinearLayout and mActivity are null,
    	// so InitItem, dismiss and preProcess would throw NullPointerException.
    	mScrollView.removeAllViews();
    	mRootFrame.removeAllViews();
    	mLinearLayout = null;
    	mScrollView = null;
    	mRootFrame = null;
    	mActivity = null;
    	mInterface = null;
    	mCmdArray = null;
    	mObjectProc = null;
    	mBTkeyListener = null;
    }
    
	@SuppressLint("NewApi")
	public void setMoreInlineMenuSize ()
    {
        LinearLayout.LayoutParams layoutParams = null;

        float buttonHeight = 0;

        // All sizes below are design values in dp multiplied by the pixel size of one dp.
        float dp = Utils.dipToPx(mActivity, 1.0f);
        float MAX_ITEM_WIDTH = 219.33f * dp;
        float MIN_ITEM_WIDTH = 132.33f * dp;         
        float PADDING = 12.0f * dp;

        float FIRST_HEIGHT = 43.33f * dp;
        float MIDDLE_HEIGHT = 42.67f * dp;

        int item;

        int selector = GUIStyleInfo.getDefaultFocusSelector(mStyleType); 

        // Builds one Button per stored command, with the command id as the view id so the click
        // listener can pass it straight to Excute.
        for ( item =0; item <mItemSize; item++ ) 
        {
            String text = getResString(mCmdArray[item]);

            Button button = new Button(mActivity);
            mViewArray[item] = button;
            button.setText(text);
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setId(mCmdArray[item]);
            button.setEnabled(true);
            
            // The first and last items use the taller height and middle items the shorter one;
            // with 3 items the heights are 43.33, 42.67 and 43.33 dp, and a single item is 43.33
            // dp.
            if ( mItemSize == 1 ) {
                buttonHeight = FIRST_HEIGHT;
            }
            else if ( item == 0 ) {
                // first case
                buttonHeight = FIRST_HEIGHT;
            }
            else if ( item == mItemSize-1 ) { // last case
                buttonHeight = FIRST_HEIGHT;
            }
            else { // etc case
                buttonHeight = MIDDLE_HEIGHT;
            }

            // A style without a focus selector gets no background at all, rather than the
            // platform's default button background.
            if (selector != 0)
                button.setBackgroundResource(selector);
            else
            	button.setBackground(null);

            // Only items added through AddButton(cmd, true) are disabled; every other button stays
            // enabled.
            if (mDisableArray[item] == true) button.setEnabled(false);

            button.setTextColor(mActivity.getResources().getColorStateList(R.color.inlinepopup_tcolor_selector));

            // 긴 문자열은 2줄로 표시
          	button.setSingleLine(false);
          	button.setPadding((int) PADDING, (int) PADDING, (int) PADDING, (int) PADDING);
			button.setHeight((int) buttonHeight);
			// Long labels wrap to more lines instead of widening the menu past the maximum width.
			button.setMaxWidth((int) MAX_ITEM_WIDTH);
			button.setMinWidth((int) MIN_ITEM_WIDTH);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

           layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
           layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
           button.setLayoutParams(layoutParams);

            button.setClickable(true);
            
            
            int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            // Right-to-left locales align labels to the right edge instead of the left.
            if (Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale))
            {
            	gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            }
            button.setGravity(gravity);

            button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				Excute(v.getId());
				}
			});

            // The same key listener is attached to each button, so keys pressed while a button has
            // focus still reach onBTKey.
            button.setOnKeyListener(mBTkeyListener);
			mLinearLayout.addView(button);
        }

        // A measure spec of 0 means UNSPECIFIED with no size limit, so the list reports its
        // natural size from the buttons' heights and width bounds.
        mLinearLayout.measure(0, 0);

        int width = mLinearLayout.getMeasuredWidth();
        int height = mLinearLayout.getMeasuredHeight();

        // The scroll view's padding is added on top, since the window must hold the list plus the
        // scroll view's padding.
        int horizontalPadding = mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
        int verticalPadding = mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
            
        width += horizontalPadding;
        height += verticalPadding;
        
        setWidth(width);
        setHeight(height);
        
        // With no items the measured size would still include padding, so width and height are
        // forced back to zero.
        if( mItemSize == 0 ){
        	setHeight(0);
        	setWidth(0);
        }
    }
    
	public abstract void addButtonofText();

	
	/**
	 * 메모 삽입 / 편집 메뉴를 추가한다.
	 */
	public void insertWordMemoPopup(){
	
		// The memo-insert command 80 is added only outside reflow text and only when this status
		// bit is set; the memo-edit command 22 depends on memo editability alone.
		int nStatusOP = EditAPI.getInstance().getBwpOpInfo().nStatusOP;		
		if (!mFragment.isReflowText()) {		
			if((nStatusOP & 0x00040000 ) == 0x00040000){
				AddButton(80);
			}	
		}
		if( MemoAPI.getInstance().isMemoEditable() ){
			AddButton(22);
		}
	}

	// <-----------------READMODE----------------->
	/**
	 * 읽기 전용
	 * 
	 */
	public boolean isViewMode() {
		
		// View mode is decided by the main inline menu, not tracked here.
		return mPopupMenu.isViewMode();
	}

	@Override
	public boolean onBTKey(View view, int keyCode, KeyEvent event)
	{
		// Back or Escape closes the menu for any key action and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
		{
			dismiss();
			return true;
		}
		
		// 방향키가 눌리면 첫 번째 항목으로 포커스를 옮긴다.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Only when the list itself has focus does an arrow key move focus to the first
			// button; it is consumed even when the list is empty.
			if (view == mLinearLayout)
			{
				View firstChild = mLinearLayout.getChildAt(0);
				if (firstChild != null)
					firstChild.requestFocus();
				return true;
			}
		}
		// Other keys, and arrow keys arriving while a button has focus, return false so default
		// handling goes on.
		return false;
	}

    /**
     * Caret 이후 텍스트가 있으면 TTS 기능 제공
     */
    public boolean supportFocusTTS()
    {
		// The edit status is read as a long so that bits above the int range can be tested.
		long   editStatus      = EditAPI.getInstance().getEditStauts();  
		// Editing counts as protected when the 0x10000000 bit is set or when any bit from bit 31
		// upward is set, which is what masking with ~0x7fffffff tests.
		boolean isEditProtect  = (( editStatus & 0x10000000L ) != 0 ) || 
									(( editStatus & ~0x7fffffffL ) != 0 );
		// Either of the two status bits tested below marks the memo state, which rules TTS out.
		long statusOP = mInterface.IGetBWPOpInfo_Editor().nStatusOP; //add and edit Memo 상태 체크
		boolean isWordMemo = (statusOP & 0x4000000L) == 0x4000000L;
		isWordMemo         = isWordMemo || ((statusOP & 0x8000000L) == 0x8000000L);
	
		// The summary's word count is also required, so a document with zero words never offers
		// TTS.
		EV.SUMMARY_DATA  words = mInterface.IGetSummaryData();
		/**
		 *  TTS 기능 지원 조건 
		 *  - 문서 편집 상태가 read only
		 *  - 메모 상태가 아님
		 *  - caret 이후 텍스트가 있으면 활성화 한다.
		 */
		String szCaretAfterString = EvInterface.getInterface().IGetCaretAfterString(CHECK_TTS_AFTER_TEXT_COUNT_BUFFER);
		// At most 10 characters after the caret are requested; null or empty means no text follows
		// the caret.
		boolean hasTextOn = (szCaretAfterString != null && szCaretAfterString.length()!=0) ? true : false;
		
		// 해당 문서에 접근이 가능할 시 TTS 옵션을 생성한다.
		 return isEditProtect && hasTextOn && !isWordMemo 
							&&(words.nWords != 0);
	            	
	}
}
