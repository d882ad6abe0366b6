/*
 * Declares the track-changes API. It provides enums for change kinds, view modes, move direction
 * and accept or reject actions, a ChangeData holder for one change, and abstract getters and
 * setters. getInstance lazily creates one shared TraceImpl, and callers reach the implementation
 * only through it.
 */
package com.privenex.engine.api.trace;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

public abstract class TraceAPI extends BaseEngineAPI
{
	public enum TRACE_CHANGE_TYPE {
		NONE,
		TEXT_INSERT,
		TEXT_DELETE,
		MEMO_INSERT,
		MEMO_DELETE,
	};

	public enum TRACE_MODE {
		SIMPLE_MARKUP,
		NO_MARKUP,
		ALL_MARKUP,
		SOURCE,
	};

	public enum MOVE_TYPE
	{
		NONE,
		NEXT,
		PREV,
	}

	public enum ACCEPTION_TYPE
	{
		NONE,
		ACCEPT_THIS_CHANGES,
		ACCEPT_ALL_CHANGES,
		REJECT_THIS_CHANGES,
		REJECT_ALL_CHANGES,
		ACCEPT_SHOWN_CHANGES,
		REJECT_SHOWN_CHANGES,
	}

	/**
	 * Inner, non-static class, so each ChangeData belongs to an enclosing TraceAPI instance;
	 * TraceImpl creates one and refills it.
	 */
	public class ChangeData
	{
		public String szChangeContents;	// 변경된 문자열
		public String szAuthor;			// 변경 작성자 이름
		public TRACE_CHANGE_TYPE oChangeType;		// 변경 유형(enum)
	}

	/**
	 * Set once by getInstance and then returned to every caller.
	 */
	private static TraceAPI mInstance = null;

	public static TraceAPI getInstance()
	{
		// Checked first without the lock so later calls skip synchronization, then again inside it
		// so two threads racing on the first call create only one TraceImpl.
		if (mInstance == null)
		{
			synchronized (TraceAPI.class)
			{
				if (mInstance == null)
					mInstance = new TraceImpl();
			}
		}

		return mInstance;
	}

	public abstract ChangeData getChangeData(boolean isMemo);
	public abstract int getTotalReviewerNameCount();
	public abstract boolean getReviewerInfo(int index, EV.WORD_REVIEWER_INFO pReviewerInfo);
	public abstract TRACE_MODE getTraceMode();
	public abstract boolean isInsertAndDelete();
	public abstract boolean isReviewMemo();
	public abstract boolean isTraceEnabled();
	public abstract void onTrackReviewModeInfo(int nMode);
	public abstract void setReviewerShowState(int[] pData, int nState);
	public abstract void setRevisionState(ACCEPTION_TYPE nType, MOVE_TYPE eMoveType);
	public abstract void setTraceOnOff(boolean bOnOff);
	public abstract void setViewMode(TRACE_MODE nMode);
	public abstract void setViewType(boolean bMemo, boolean bInsertDelete);

}
