/*
 * Implements the track-changes API by translating between the TraceAPI enums and the integer codes
 * used by mEvInterface. Getters read engine state and map it to enums, while setters map enums to
 * codes and write them back. Tracking on/off and review mode are written together through
 * ISetTrackChangesMode. Each setter that changes one of them first reads the current mode info, so
 * the other value stays unchanged. getChangeData refills one cached ChangeData object on each
 * call.
 */
package com.privenex.engine.api.trace;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class TraceImpl extends TraceAPI implements E
{
	/**
	 * Reused across getChangeData calls, and each call overwrites its fields, so an object
	 * returned earlier changes as well.
	 */
	private ChangeData mChangeData;

	@Override
	public ChangeData getChangeData(boolean isMemo)
	{
		if (mChangeData == null)
			mChangeData = new ChangeData();

		// isMemo becomes 1 or 0 for the engine; on a null result the method returns null and
		// leaves the cached object's fields as they were.
		EV.WORD_CHANGES_DATA data = mEvInterface.IGetChangesContentInfo(isMemo ? 1 : 0);
		if (data == null)
			return null;

		mChangeData.szChangeContents = data.szChangesContent;
		mChangeData.szAuthor = data.szAuthor;

		// 엔진 변경 종류 값: 15 = 삽입, 11 = 삭제, -1 = 없음
		switch (data.nChangesType) {
		case 15:
			mChangeData.oChangeType = TRACE_CHANGE_TYPE.TEXT_INSERT;
			break;
		case 11:
			mChangeData.oChangeType = TRACE_CHANGE_TYPE.TEXT_DELETE;
			break;
		case -1:
		// Any code other than 15 or 11 becomes NONE, so this mapping yields only TEXT_INSERT,
		// TEXT_DELETE or NONE.
		default:
			mChangeData.oChangeType = TRACE_CHANGE_TYPE.NONE;
			break;
		}

		return mChangeData;
	}

	@Override
	public int getTotalReviewerNameCount()
	{
		return mEvInterface.IGetTotalReviewerNameCount();
	}

	@Override
	public boolean getReviewerInfo(int index, EV.WORD_REVIEWER_INFO pReviewerInfo)
	{
		return mEvInterface.IGetReviewerInfo(index, pReviewerInfo);
	}

	@Override
	public TRACE_MODE getTraceMode()
	{
		// Starting from NO_MARKUP means an engine value outside 0 to 3 is reported as NO_MARKUP.
		TRACE_MODE eMode = TRACE_MODE.NO_MARKUP;
		switch (mEvInterface.IGetTrackChangesModeInfo().nReviewMode)
		{
		case 0:	eMode = TRACE_MODE.SIMPLE_MARKUP;	break;
		case 1: eMode = TRACE_MODE.NO_MARKUP;		break;
		case 2: eMode = TRACE_MODE.ALL_MARKUP;		break;
		case 3: eMode = TRACE_MODE.SOURCE;			break;
		}
		return eMode;
	}

	@Override
	public boolean isInsertAndDelete()
	{
		// Index 1 holds the insert/delete show state and index 0 the memo state, the same indices
		// setViewType writes.
		return (mEvInterface.IGetTrackMarkupShowState(1) == 1) ? true : false;
	}

	@Override
	public boolean isReviewMemo()
	{
		return (mEvInterface.IGetTrackMarkupShowState(0) == 1) ? true : false;
	}

	@Override
	public boolean isTraceEnabled()
	{
		return mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled;
	}

	@Override
	public void onTrackReviewModeInfo(int nMode)
	{
		// Keeps the current tracking flag and passes nMode through as a raw code, unlike
		// setViewMode, which converts a TRACE_MODE first.
		mEvInterface.ISetTrackChangesMode(mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled, nMode);
	}

	@Override
	public void setReviewerShowState(int[] pData, int nState)
	{
		mEvInterface.ISetReviewerShowState(pData, nState);
	}

	@Override
	public void setRevisionState(ACCEPTION_TYPE nType, MOVE_TYPE eMoveType)
	{
		// For example, ACCEPT_ALL_CHANGES with NEXT sends ISetRevisionState(2, 1), and NONE for
		// either argument sends 0 in that position.
		int nRevState = 0;
		int nMoveType = 0;

		switch (nType)
		{
		case ACCEPT_THIS_CHANGES:			nRevState = 1;		break;
		case ACCEPT_ALL_CHANGES:			nRevState = 2;		break;
		case ACCEPT_SHOWN_CHANGES:			nRevState = 3;		break;
		case REJECT_THIS_CHANGES:			nRevState = 4;		break;
		case REJECT_ALL_CHANGES:			nRevState = 5;		break;
		case REJECT_SHOWN_CHANGES:			nRevState = 6;		break;
		case NONE:
		default:
			nRevState = 0;
			break;
		}

		switch (eMoveType)
		{
		case NEXT:		nMoveType = 1;		break;
		case PREV:		nMoveType = 2;		break;
		case NONE:
		default:
			nMoveType = 0;
			break;
		}

		mEvInterface.ISetRevisionState(nRevState, nMoveType);
	}

	@Override
	public void setTraceOnOff(boolean bOnOff)
	{
		// Reads the current review mode so that switching tracking on or off leaves the view mode
		// as it was.
		mEvInterface.ISetTrackChangesMode(bOnOff, mEvInterface.IGetTrackChangesModeInfo().nReviewMode);
	}

	@Override
	public void setViewMode(TRACE_MODE nMode)
	{
		// Uses the same codes that getTraceMode reads back, so SOURCE is written as 3 and read
		// back as SOURCE.
		int mode = -1;
		switch (nMode)
		{
		case SIMPLE_MARKUP:		mode = 0;		break;
		case NO_MARKUP:			mode = 1;		break;
		case ALL_MARKUP:		mode = 2;		break;
		case SOURCE:			mode = 3;		break;
		default:mode = -1;		break;
		}
		mEvInterface.ISetTrackChangesMode(mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled, mode);
	}

	@Override
	public void setViewType(boolean bMemo, boolean bInsertDelete)
	{
		// Memo visibility is written to index 0 and insert/delete visibility to index 1, matching
		// isReviewMemo and isInsertAndDelete.
		mEvInterface.ISetTrackMarkupShowState(bMemo, 0);
		mEvInterface.ISetTrackMarkupShowState(bInsertDelete, 1);
	}
}
