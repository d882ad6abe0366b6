/*
 * Front controller that delays showing an inline menu. show() drops any pending request and posts
 * a task that calls the wrapped PhBaseInlineMenu's show() after getDelayTime() milliseconds, so
 * rapid repeated calls lead to a single display. hide and cancel both drop the pending task, and
 * hide also closes a visible menu. onFinalize drops the task and releases the menu reference. The
 * class also stores a touch-up flag for callers and declares the click listener interface plus int
 * constants for menu types, command ids and view commands.
 */
package com.privenex.document.extension.inlinemenu;

import android.os.Handler;

public class PhViewInlineMenu
{
    /**
     * Not assigned in this class, yet hide, isShowing, onCommand and the delayed task all
     * dereference it, so it must be set before any of them runs.
     */
    protected PhBaseInlineMenu mInlineMenu;
    private boolean mTouchUpInline;
    
    /**
     * A Handler built with no arguments binds to the creating thread's Looper. This object must
     * therefore be created on a thread that has one, and the delayed show runs on that same
     * thread.
     */
    private Handler mDelayHandler = new Handler();
    /**
     * Posted by show(); each run calls mInlineMenu.show(), which rebuilds the buttons.
     */
    private Runnable mDelayHandleTask = new Runnable()
    {
        public void run()
        {
            mInlineMenu.show();
        }
    }; 
    
    public interface onInlineListener
    {
        public void onClickMainMenu( int a_inlineId );
        public void onClickMoreMenu( int a_inlineId );
    }
    
    public void onFinalize()
    {
    	// Pending callbacks are removed before mInlineMenu is cleared, so a queued show task can
    	// never run against the null reference.
    	mDelayHandler.removeCallbacksAndMessages( null );
        mInlineMenu = null;
    }
    
    public void show()
    {
        // Removing first restarts the wait on every call. With the 350 ms delay, calls at 0 ms and
        // 200 ms produce one display at 550 ms.
        mDelayHandler.removeCallbacksAndMessages( null );
        mDelayHandler.postDelayed( mDelayHandleTask, getDelayTime() );
    }
    
    public void setTouchUpInline( boolean a_isTouchUpInline )
    {
        // Only stored here and returned by isTouchUpInline; nothing in this class reads it.
        mTouchUpInline = a_isTouchUpInline;
    }
    
    public boolean isTouchUpInline()
    {
        return mTouchUpInline;
    }
    
    public boolean hide()
    {
        // Cancelling first stops a pending show from reopening the menu just after this hide
        // returns.
        mDelayHandler.removeCallbacksAndMessages( null );
        // Returns true only when the main popup was actually showing.
        return mInlineMenu.hide();
    }
    
    public boolean isShowing()
    {
        return mInlineMenu.isShowing();
    }
    
    public void cancel()
    {
        // Stops a pending show only; a menu that is already visible stays open.
        mDelayHandler.removeCallbacksAndMessages( null );
    }
    
    public void onCommand( int a_event, Object... a_params )
    {
        mInlineMenu.onCommand( a_event, a_params );
    }
    
    /************************************************************************************
     * 
     * Enum declare
     * 
     ************************************************************************************/
    public interface InlineType
    {
        int GENERAL = 0;
        int CARET   = 1;
        int ROTATE  = 2;
    }
    
    public interface InlineCmdId
    {
        int NONE            = 0;
        int SELECT_ALL      = 1;
        int COPY            = 2;
        int CUT             = 3;
        int PASTE           = 4;
        int DELETE          = 5;
        int ADD_STICKYNOTE  = 6;
        int DELETE_ANNOT    = 7;
        int RUN_MEMO        = 8;
        int RUN_HYPERLINK   = 9;

        //More menu command define
        int MORE                        = 100;
        
        int MORE_ADD_CONTACT            = 101;
        int MORE_ANIMATION              = 102;
        int MORE_AUTOFIT_COLUMNS_WIDTH  = 103;
        int MORE_AUTOFIT_ROW_HEIGHT     = 104;
        int MORE_CALL               = 105;
        int MORE_CHART_DATA_RANGE       = 106;
        int MORE_CLEAR                  = 107;
        int MORE_COLUMN_WIDTH           = 108;
        int MORE_CONDITIONAL_FORMAT     = 109;
        int MORE_COPY_FORMAT            = 110;
        int MORE_CREATE_HIGHLIGHT       = 111;
        int MORE_CREATE_STRIKEOUT       = 112;
        int MORE_CREATE_UNDERLINE       = 113;
        int MORE_DATASHEET              = 114;
        int MORE_DELETE                 = 115;
        int MORE_DELETE_COL             = 116;
        int MORE_DELETE_COLUMNS         = 117;
        int MORE_DELETE_ROW             = 118;
        int MORE_DELETE_ROWS            = 119;
        int MORE_DICTIONARY_SEARCH      = 120;
        int MORE_DISTRIBUTE_ROWS        = 121;
        int MORE_DISTRIBUTE_COLUMNS     = 122;
        int MORE_EDIT_ANNOT             = 123;
        int MORE_EDIT_MEMO              = 124;
        int MORE_EDIT_HYPERLINK         = 125;
        int MORE_FILTER                 = 126;
        int MORE_FORMAT_COPY            = 127;
        int MORE_FORMAT_PASTE           = 128;
        int MORE_GOOGLE_SEARCH          = 129;
        int MORE_GROUP                  = 130;
        int MORE_HIDE_COLUMNS           = 131;
        int MORE_HIDE_ROWS              = 132;
        int MORE_INSERT                 = 133;
        int MORE_INSERT_ROW             = 134;
        int MORE_INSERT_COL             = 135;
        int MORE_INSERT_MEMO            = 136;
        int MORE_LOWERCAE               = 137;
        int MORE_MASK                   = 138;
        int MORE_MERGE                  = 139;
        int MORE_MULTI_SELECTION        = 140;
        int MORE_PASTE_VALUE            = 141;
        int MORE_PASTE_FORMAT           = 142;
        int MORE_PASTE_FORMULA          = 143;
        int MORE_PROPERTIES_ANNOT       = 144;
        int MORE_REMOVE_HYPERLINK       = 145;
        int MORE_REPLACE                = 146;
        int MORE_RESIZE                 = 147;
        int MORE_ROTATE                 = 148;
        int MORE_ROW_HEIGHT             = 149;
        int MORE_RUN_HYPERLINK          = 150;
        int MORE_RUN_SHEET_HYPERLINK    = 151;
        int MORE_SEARCH_MENU            = 152;
        int MORE_SELECT_ALL_CELLS       = 153;
        int MORE_SELECT_COLUMNS         = 154;
        int MORE_SELECT_ROWS            = 155;
        int MORE_SHARE                  = 156;
        int MORE_SMS                    = 157;
        int MORE_SPELL_CHECK            = 158;
        int MORE_SPLIT                  = 159;
        int MORE_TTS                    = 160;
        int MORE_UNGROUP                = 161;
        int MORE_UNHIDE_COLUMNS         = 162;
        int MORE_UNHIDE_ROWS            = 163;
        int MORE_UPPERCASE              = 164;
        int MORE_VIEW_MEMO              = 165;
        int MORE_WIKI_SEARCH            = 166;
        int MORE_CELLMARK               = 167;
    }
    
    public interface InlineViewCmd
    {
        int NONE            = 0;
        int MEMO_HYPERLINK  = 1;
    }
    
    /************************************************************************************
     * 
     * Class Method
     * 
     ************************************************************************************/
    private int getDelayTime()
    {
        // Delay in milliseconds passed to postDelayed by show().
        return 350;
    }
}
