/*
 * Carries out memo operations by filling an EV.MEMO_CMD_DATA object from
 * mEvInterface.getMemoCmdData() and passing it to IMemoCommand with a MemoCommandType ordinal as
 * the command code. Results are read back from fields of that same object after the call. Because
 * the codes are enum ordinals, reordering MemoCommandType changes which command the engine
 * receives. Document type 2 is routed to the sheet comment calls instead, and some methods act
 * only for certain document types. The active memo id is tracked twice: once in the engine through
 * SET_ACTIVE_ID, and once locally in m_nActiveMemoId, which setMemo, deleteMemo and the prev/next
 * lookups read.
 */
package com.privenex.engine.api.memo;

import android.content.Context;

import com.privenex.common.UserName;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class MemoImpl extends MemoAPI
{
    @Override
    public void hideMemo()
    {
        // Same Command name the SetActiveID
        // undisplay memo area
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // An id of -1 sent with SET_ACTIVE_ID deactivates the memo in the engine, but
        // m_nActiveMemoId keeps its old value here, unlike in clearMemo.
        memoCmdData.nMemoId = -1;
        mEvInterface.IMemoCommand( MemoCommandType.SET_ACTIVE_ID.ordinal(), memoCmdData );
        memoCmdData.clear();
    }

    @Override
    public boolean isShowMemo()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        mEvInterface.IMemoCommand( MemoCommandType.IS_SHOW.ordinal(), memoCmdData );
        // bShow is filled in by the IS_SHOW command just issued.
        return (boolean)memoCmdData.bShow;
        
    }

    @Override
    public void setMemoSetting()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        mEvInterface.IMemoCommand( MemoCommandType.IS_SHOW.ordinal(), memoCmdData );
        // This toggles visibility: the current flag is read with IS_SHOW, inverted, and sent back
        // with SET_SHOW. For example, a shown area yields bShow false, which hides it.
        memoCmdData.bShow = !memoCmdData.bShow;
        mEvInterface.IMemoCommand( MemoCommandType.SET_SHOW.ordinal(), memoCmdData );
    }

    @Override
    public void setActiveMemoId( int Id )
    {
        // This only updates the local field and sends no engine command.
        m_nActiveMemoId = Id;
    }

    @Override
    public int getActiveMemoId()
    {
        return m_nActiveMemoId;
    }

    @Override
    public void setActiveSimpleMemoId( int memoId )
    {
        //  메모 정보 Active
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        memoCmdData.nMemoId = memoId;
        mEvInterface.IMemoCommand( MemoAPI.MemoCommandType.SET_ACTIVE_ID.ordinal(), memoCmdData );
        
        //  Active Memo Id 도 변경해주어야 한다. 
        //  메모 컴포넌트 데이터가 꼬일수 있음 (최대한 위쪽 레이어에서의 Active 처리)
        setActiveMemoId( memoId );
    }
    
    @Override
    public void setMemo( String strMemo )
    {		
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        memoCmdData.strMemo = strMemo;
        // The text is written to the locally tracked id, so an id must be set first. With -1 the
        // command targets no memo.
        memoCmdData.nMemoId = getActiveMemoId();
        mEvInterface.IMemoCommand( MemoCommandType.SET_STRING.ordinal(), memoCmdData );
        memoCmdData.clear();
    }

    @Override
    public void insertMemo( Context context, String strMemo )
    {
        // Document type 2 uses the sheet comment API. Every other type shows the memo area and
        // then adds a memo.
        if( getDocType() == 2 )
        {
            mEvInterface.ISheetInsertCommentText(strMemo);
        }
        else
        {
            EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
            memoCmdData.bShow = true;
            mEvInterface.IMemoCommand( MemoCommandType.SET_SHOW.ordinal(), memoCmdData );
            
            // A non-null configured author takes precedence over the document author taken from
            // the context.
            String strAuthor = B2BConfig.USE_SetMemoAuthor();
            if( strAuthor == null )
                memoCmdData.szAuthor = UserName.getDocAuthor( context );
            else
                memoCmdData.szAuthor = strAuthor;
            
            // A null text is sent as an empty string.
            memoCmdData.strMemo = strMemo == null ? "" : strMemo;
            mEvInterface.IMemoCommand( MemoCommandType.ADD.ordinal(), memoCmdData );
        }
    }

    @Override
    public String getMemo()
    {
        if( getDocType() == 2 )
        {
            return mEvInterface.IGetCommentText();
        }
        else
        {
            // Only document type 2 returns text here. Every other type returns null.
            return null;
        }
    }

    @Override
    public String getActiveMemo(int nMemoId)
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        memoCmdData.nMemoId = nMemoId;
        // Activation must come before GET_STRING, which reads the text of the now active memo into
        // strMemo. The local m_nActiveMemoId is not changed.
        mEvInterface.IMemoCommand( MemoAPI.MemoCommandType.SET_ACTIVE_ID.ordinal(), memoCmdData );
        mEvInterface.IMemoCommand( MemoAPI.MemoCommandType.GET_STRING.ordinal(), memoCmdData );
        return memoCmdData.strMemo;
    }

    @Override
    public void deleteMemo()
    {
        if( getDocType() == 2 )
        {
            mEvInterface.ISheetDeleteCommentText();
        }
        else
        {
            EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
            memoCmdData.nMemoId = getActiveMemoId();
            mEvInterface.IMemoCommand( MemoCommandType.DELETE.ordinal(), memoCmdData );
            // Once the memo is deleted, the local id is reset so later calls do not target it.
            setActiveMemoId( -1 );
        }
    }

    public void deleteAllMemo()
    {        
        // Type 3 sets page_num to the DELETE_ALL_SLIDE ordinal, which is 0. Types 1 and 6 send
        // DELETE_ALL without setting page_num. Any other type does nothing.
        if(getDocType() == 3)
        {
            EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
            memoCmdData.page_num = SlideMemoDeleteType.DELETE_ALL_SLIDE.ordinal();
            mEvInterface.IMemoCommand( MemoCommandType.DELETE_ALL.ordinal(), memoCmdData );
            setActiveMemoId( -1 );
        }
        else if(getDocType() == 1 || getDocType() == 6)
        {
            EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
            mEvInterface.IMemoCommand( MemoCommandType.DELETE_ALL.ordinal(), memoCmdData );
            setActiveMemoId( -1 );
        }
    }

    @Override
    public void deleteCurrentSlideMemo()
    {
        // page_num carries the current page to delete the memos of
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        memoCmdData.page_num = EvInterface.getInterface().IGetConfig().nCurPage;
        mEvInterface.IMemoCommand( MemoCommandType.DELETE_ALL.ordinal(), memoCmdData );
        setActiveMemoId( -1 );
    }
    
    /**
     * Unlike hideMemo, this also resets the local id to -1, so setMemo and deleteMemo afterwards
     * target no memo.
     */
    @Override
    public void clearMemo()
    {
        // Same Command name the SetActiveID
        // undisplay memo area
        setActiveMemoId( -1 );
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        memoCmdData.nMemoId = -1;
        mEvInterface.IMemoCommand( MemoCommandType.SET_ACTIVE_ID.ordinal(), memoCmdData );
        memoCmdData.clear();
    }


    @Override
    public int hasMemo()
    {
        if( getDocType() == 2 )
        {
            // Only document type 2 queries the engine flag. Every other type reports 0.
            return mEvInterface.IBrGetFlag( 0x00000100 );
        }
        else
        {
            return 0;
        }
    }
    
    @Override
    public int getMemoId()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        mEvInterface.IMemoCommand( MemoCommandType.GET_ID.ordinal(), memoCmdData );
        // GET_ID writes the current memo id into nMemoId.
        return memoCmdData.nMemoId;
    }
    
    @Override
    public boolean isMemoEditable()
    {
        boolean bEditMemo = false;
        
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // GET_ID is sent only when the area is shown. A memo is editable only when the area is
        // shown and the id is not -1.
        mEvInterface.IMemoCommand( MemoCommandType.IS_SHOW.ordinal(), memoCmdData );
        if( memoCmdData.bShow )
        {
            mEvInterface.IMemoCommand( MemoCommandType.GET_ID.ordinal(), memoCmdData );
            if( memoCmdData.nMemoId != -1 )
                bEditMemo = true;
        }
        
        return bEditMemo;
    }
    
    @Override
    public void prevMemo()
    {
        if( getDocType() == 2 )
            mEvInterface.IGetPrevCommentText();
        else
        {
            EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
            // The id comes from the singleton's m_nActiveMemoId, and the engine is asked to go to
            // that memo.
            memoCmdData.nMemoId = MemoAPI.getInstance().getActiveMemoId();
            mEvInterface.IMemoCommand( MemoCommandType.GOTO_MEMO.ordinal(), memoCmdData );
        }
    }
    
    @Override
    public void nextMemo()
    {
        if( getDocType() == 2 )
            mEvInterface.IGetNextCommentText();
        else
        {
            EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
            // This is the same GOTO_MEMO request as in prevMemo, built from the singleton's active
            // id.
            memoCmdData.nMemoId = MemoAPI.getInstance().getActiveMemoId();
            mEvInterface.IMemoCommand( MemoCommandType.GOTO_MEMO.ordinal(), memoCmdData );
        }		
        
    }
    
    /*	첫번째 데이터 선택	*/
    public void sheetNextFinish()
    {
        // This selects the first sheet comment.
        mEvInterface.IGetFirstCommentText();
    }
    public void sheetPreviousFinish()
    {
        // This selects the last sheet comment.
        mEvInterface.IGetLastCommentText();
    }

    @Override
    public int getPrevMemoId()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // The request starts from the local active id with page_num 0, and the engine writes the
        // previous memo's id back into nMemoId.
        memoCmdData.nMemoId = getActiveMemoId();
        memoCmdData.page_num = 0;
        mEvInterface.IMemoCommand( MemoCommandType.GET_PREV.ordinal(), memoCmdData );
        return (int)memoCmdData.nMemoId;	
    }

    @Override
    public int getNextMemoId()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // The request starts from the local active id with page_num 0, and the engine writes the
        // next memo's id back into nMemoId.
        memoCmdData.nMemoId = getActiveMemoId();
        memoCmdData.page_num = 0;
        mEvInterface.IMemoCommand( MemoCommandType.GET_NEXT.ordinal(), memoCmdData );
        return (int)memoCmdData.nMemoId;	
    }
    
    @Override
    public int getFirstMemoId()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // GET_FIRST_ID needs no input and writes the first id into nMemoId.
        mEvInterface.IMemoCommand( MemoCommandType.GET_FIRST_ID.ordinal(), memoCmdData );
        return (int)memoCmdData.nMemoId;
    }
    
    @Override
    public int getLastMemoId()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // GET_LAST_ID writes the last id into nMemoId.
        mEvInterface.IMemoCommand( MemoCommandType.GET_LAST_ID.ordinal(), memoCmdData );
        return (int)memoCmdData.nMemoId;
    }
    
    @Override
    public String getMemoAuthor()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // No command is issued here, so this returns whatever szAuthor the data object already
        // holds.
        return (String)memoCmdData.szAuthor;
    }
    
    @Override
    public String getMemoDate()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        // This reads szDate without issuing a command first.
        return (String)memoCmdData.szDate;
    }
    
    @Override
    public int getMemoPageNum()
    {
        EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
        
        // This reads page_num without a command, so it may return a value an earlier call set,
        // such as the page used for deletion.
        return (int)memoCmdData.page_num;
    }
    
    
    @Override
    public int[] getSimpleMemoIdArray()
    {
        // The id list comes straight from the engine rather than through a memo command.
        return mEvInterface.IGetMemoIDArray();
        
    }
}
