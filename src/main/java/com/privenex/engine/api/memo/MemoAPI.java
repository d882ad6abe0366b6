package com.privenex.engine.api.memo;

import android.content.Context;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class MemoAPI extends BaseEngineAPI
{
    /**
     * Java-side id of the active memo, where -1 means none. MemoImpl resets it to -1 after deletes
     * and clearMemo, and setActiveSimpleMemoId sets it together with the engine.
     */
    public int m_nActiveMemoId = -1;
    
    /**
     * Each command is sent to the engine as its ordinal, so the declaration order is the command
     * code. Inserting, removing or reordering a constant changes the code sent for every constant
     * after it.
     */
    public static enum MemoCommandType
    {	
        IS_SHOW,
        SET_SHOW,
        ADD,
        SET_STRING,
        DELETE,
        GET_STRING_COUNT,
        GET_STRING,
        GET_ID,
        GET_ACTIVE_ID,
        SET_ACTIVE_ID,
        GET_PREV,
        GET_NEXT,
        GOTO_MEMO,
        GET_FIRST_ID,
        GET_LAST_ID,
        DELETE_ALL,
        POS_GET_ID,
        RPLY_ADD,        // Comment::Reply 추가
        GET_PARENT_ID,    // Comment::Parent_ID
    };
    
    /**
     * The ordinal is sent in page_num with DELETE_ALL, so DELETE_ALL_SLIDE sends 0.
     * deleteCurrentSlideMemo uses the same field for the current page number instead.
     */
    public static enum SlideMemoDeleteType
    {
        DELETE_ALL_SLIDE,
        DELETE_CURRENT_SLIDE,
    }
    
    private static MemoAPI mInstance = null;
    
    /**
     * Lazily creates the single MemoImpl. The second null check inside the lock stops two threads
     * from each constructing one.
     */
    public static MemoAPI getInstance()
    {
        if( mInstance == null )
        {
            synchronized( MemoAPI.class )
            {
                if( mInstance == null )
                    mInstance = new MemoImpl();
            }
        }
        return mInstance;
    }
    
    /**
     * Memo Command - 메모 영역 숨기기
     */
    public abstract void hideMemo();
    
    /**
     * Memo Command
     */
    public abstract boolean isShowMemo();
    
    /**
     * Memo Command
     */
    public abstract void setMemoSetting();
    
    /**
     * Memo Command
     * @param MemoId
     */
    public abstract void setActiveMemoId( int MemoId );
    
    /**
     * Memo Command
     */
    public abstract int getActiveMemoId();
    
    /**
     * Memo Command  - 현재 보여지는 문서의 메모정보를 Active해준다.
     * @param memoId
     */
    public abstract void setActiveSimpleMemoId( int memoId );
    
    /**
     * Memo Command
     * @param strMemo
     */
    public abstract void setMemo( String strMemo );
    
    /**
     * Memo Command
     * @param context
     * @param strMemo
     */
    public abstract void insertMemo( Context context, String strMemo );
    
    /**
     * Memo Command
     */
    public abstract String getMemo();

    /**
     * Activates the memo with the given id and returns its text.
     * @param nMemoId
     */
    public abstract String getActiveMemo(int nMemoId);
    
    /**
     * Memo Command
     */
    public abstract void deleteMemo();
    
    /**
     * Memo Command
     */
    public abstract void deleteAllMemo();

    /**
     * Memo Command - 현재 슬라이드의 메모 삭제
     */
    public abstract void deleteCurrentSlideMemo();

    /**
     * Memo Command
     */
    public abstract void clearMemo();
    
    /**
     * Memo Command
     */
    public abstract boolean isMemoEditable();
    
    /**
     * Memo Command
     */
    public abstract int hasMemo();
    
    /**
     * Memo Command	- 이전 메모
     */
    public abstract void prevMemo();

    /**
     * Memo Command	- 다음 메모
     */
    public abstract void nextMemo();
    
    /**
     * Memo Command
     * 첫번째 메모를 선택한다.
     */
    public abstract void sheetNextFinish();
    
    /**
     * Memo Command
     * 마지막 메모를 선택한다.
     */
    public abstract void sheetPreviousFinish();
    
  
    /**
     * Memo Command
     * 이전 메모ID 얻기
     */
    public abstract int getPrevMemoId();
    
    /**
     * Memo Command
     * 다음 메모ID 얻기
     */
    public abstract int getNextMemoId();
    
    /**
     * Memo Command - 첫번째 메모, 마지막 메모 	 
     */
    public abstract int getFirstMemoId();
    public abstract int getLastMemoId();
    
    
    /**
     * Memo Command
     * Get Memo Author, PageNumber, Date Information
     */
    public abstract String getMemoAuthor();
    /**
     * These getters read fields of the memo command data without sending a command first.
     */
    public abstract String getMemoDate();
    public abstract int getMemoPageNum();
    public abstract int getMemoId();
    
    /**
     * 메모 ID 목록 가져오기
     * @return ID list
     */
    public abstract int[] getSimpleMemoIdArray();
    
}
