/*
 * Declares the abstract find/replace API: listener interfaces for search and replace outcomes,
 * enums that carry numeric event codes and sheet option bits, public option fields shared with the
 * subclass, and the abstract operations. getInstance lazily creates one FindReplaceImpl. The
 * subclass reads the option fields to build engine calls, and its event handlers update
 * m_nSearchMode from the codes in SEARCH_TYPE.
 */
package com.privenex.engine.api.findreplace;

import com.privenex.engine.api.BaseEngineAPI;

/**
 * 엔진의 FindReplace 로직을 제공하기위한 API클래스
 */
public abstract class FindReplaceAPI extends BaseEngineAPI {
	
	/**
	 * 검색 결과 이벤트 타입
	 */
	public interface onSearchResultListener {
		/**
		 * FindReplaceImpl.onSearchEvent calls one of these per matching event code; onSearchEnd
		 * serves both DOC_START and DOC_END.
		 */
		public void onSearchNo();
		public void onSearchNoPrev();
		public void onSearchMove();		
		public void onSearchProgress();		
		public void onSearchFail();
		public void onSearchEnd();
	}
	
	/**
	 * Replace 결과 이벤트 타입
	 */
	public interface onReplaceResultListener {
		/**
		 * Called from onReplaceEvent for the REPLACE, REPLACE_ALL and REPLACE_ALL_EXCEED_LIMIT
		 * codes respectively.
		 */
		public void onReplace();
		public void onReplaceAll();
		public void onReplaceExceedLimit();
	}
	
	/**
	 * Codes are explicit and not contiguous (END is 16, DOC_START 81), so comparisons must use
	 * getOrdinal(), which returns the code, never the built-in ordinal().
	 */
	public enum SEARCH_TYPE {
		FAIL(0),						/// 실패
		MOVE(1),						/// Move
		NO(2),							/// No
		PROGRESS(3),				/// Progress
		END(16),						/// end
		CANCEL(17),					/// Cancel
		NEXTPAGE(32),				/// Next Page
		LAST(48),						/// Last
		REPLACE_ALL(49),		/// Replace All
		NO_PREV(50),				/// No Prev
		REPLACE(51), 				/// Replace
		RESULT(64),                  /// result        
		RESULT_AND_GO_COMPLETE(65), /// result and go complete
		FILE_FILE_END_PART(66),   /// file end part		
		LIST_MAKE(67),
		REPLACE_ALL_EXCEED_LIMIT(80), /// limt 때문에 더 이상 replace 없음.
		DOC_START(81), // document order 로 검색시 시작(front) 부분을 알리는 event
		DOC_END(82), // document order 로 검색시 끝(end) 부분을 알리는 event
		
		;	
		
		private final int nNum;

		private SEARCH_TYPE(int nNum) {
			this.nNum = nNum;
		}
		
		public int getOrdinal()
		{
			return nNum;
		}
	}
	
	/**
	 * Only declaration order gives these values: ordinal() yields NONE 0, ONE 1, ALL 2, and
	 * doReplace sends that number to the engine, so reordering changes what is sent.
	 */
	public enum REPLACE_OPTION {
		NONE,
		ONE,
		ALL,
	}
	
	/**
	 * Bit flags OR-ed into m_nSheetOption; IN_VALUES is 0, so OR-ing it sets no bit and a value
	 * search is simply the absence of the IN_FORMULAS and MEMO bits.
	 */
	public enum SHEET_FIND_REPLACE_OPTION {
		IN_VALUES			( 0 ),
		IN_FORMULAS		( 1 ),
		MATCH_CASE		( 2 ),
		MATCH_CELLS		( 4 ),
		BACKWARD		( 8 ),
		REPLACE_ALL		( 16 ),
		REPLACE_ONE		( 32 ),
		START_FIRST		( 64 ),
		FIND_COL			(128 ),
		WHOLE_FIND		(256 ),
		MEMO				(512 ),
		FIND_ROW			(1024),
		FULL_WITDH		(2048);
		

		private final int nNum;

		private SHEET_FIND_REPLACE_OPTION(int nNum) {
			this.nNum = nNum;
		}
		
		public int getOrdinal()
		{
			return nNum;
		}
	}
	
	/**
	 * Compared by ordinal() against the int fields below, so order matters: FORMULA 0, VALUE 1,
	 * MEMO 2; CURRENT 0, WHOLE 1.
	 */
	public enum SHEET_TYPE_OPTION {
		FORMULA,
		VALUE,
		MEMO,
	}
	
	public enum SHEET_RANGE_OPTION {
		CURRENT,
		WHOLE
	}
	
	
	/** Singleton Pattern **/
	private static FindReplaceAPI mInstance = null;
	
	/** FindReplaceAPI Instance값 반환 **/
	public static FindReplaceAPI getInstance() {
		// The outer check lets calls after creation skip the lock; the inner one stops two threads
		// that both saw null from each creating an instance.
		if(mInstance == null) {
			synchronized(FindReplaceAPI.class) {
				if(mInstance == null) {
					mInstance = new FindReplaceImpl();
				}
			}
		}
		return mInstance;
	}
	
	//현재 Sheet 찾기 Option
	public int m_nSheetOption = 0;
	//현재 wp찾기 option
	public boolean m_bMatchCase = false;
	public boolean m_bMatchWhole = false;
	public boolean m_bHalfFullWidth = false;
	/**
	 * Range and type store ordinals of SHEET_RANGE_OPTION and SHEET_TYPE_OPTION;
	 * setSheetFindOption turns them into bits.
	 */
	public int m_nSheetFindRange = SHEET_RANGE_OPTION.CURRENT.ordinal();
	public int m_nSheetFindType = SHEET_TYPE_OPTION.FORMULA.ordinal();
	public int m_nSheetFIndMode = 0;
	/**
	 * Holds a SEARCH_TYPE code, starting at DOC_START (81), which isPossibleFind accepts.
	 */
	public int m_nSearchMode = SEARCH_TYPE.DOC_START.getOrdinal();
	
	public abstract void setSearchResultListener(onSearchResultListener listener);
	public abstract void setReplaceResultListener(onReplaceResultListener listener);
	/**
	 * Both take raw SEARCH_TYPE codes as ints, not enum constants.
	 */
	public abstract void onSearchEvent(int value);
	public abstract void onReplaceEvent(int value1, int value2);
	public abstract void doFind(String text, boolean backward);
	public abstract void doReplace(String findText, String replaceText, boolean isAll);
	public abstract void stopFind();
	public abstract void cancelFindMode();
	public abstract boolean getMatchCase();
	public abstract boolean getMatchWhole();
	public abstract boolean getHalfFullWidth();
	public abstract void setMatchCase(boolean bMatchCase);
	public abstract void setMatchWhole(boolean bMatchWhole);
	public abstract void setHalfFullWidth(boolean bHalfFullWidth);
	public abstract int getSheetFindRange();
	public abstract int getSheetFindType();
	public abstract int getSheetFindMode();
	public abstract boolean isPossibleFind();
	public abstract boolean isShowProgress();
	public abstract boolean getSearchMarking();
	public abstract void setSheetFindRange(int nRange);
	public abstract void setSheetFindType(int nType);
	public abstract void setSheetFindMode(int nFind);
	public abstract void setSearchMoveMode();
}
