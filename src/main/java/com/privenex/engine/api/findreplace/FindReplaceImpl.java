/*
 * Runs find and replace down one of two engine paths chosen by document type: for type 2 it builds
 * a bit mask in m_nSheetOption from the inherited range, type and match fields, passes it to
 * ISheetFindReplace and resets it to 0; other types call ISearchStart or ISetReplace with the
 * match flags as separate arguments. Engine results return through onSearchEvent and
 * onReplaceEvent, which set m_nSearchMode and then call the listeners without a null check, so
 * both listeners must be set before events arrive. isPossibleFind and isShowProgress read that
 * mode.
 */
package com.privenex.engine.api.findreplace;

import com.privenex.porting.B2BConfig;

public class FindReplaceImpl extends FindReplaceAPI {
	
	private onSearchResultListener mSearchListener = null;			/** 검색이 후 결과 이벤트 리스너 **/
	private onReplaceResultListener mReplaceListener = null;		/** 변환온 결과 이벤트 리스너 **/
	/**
	 * Set true only on the non-sheet find and replace paths and false in stopFind; the sheet path
	 * never changes it.
	 */
	private boolean mSearchMarking = false;							/** 검색 중인지 아닌진 체크하는 변수 **/
	
	/**
	 * 검색이 끝난 후 결과 타입을 알리는 이벤트 리스너를 설정
	 */
	public void setSearchResultListener(onSearchResultListener listener) {
		mSearchListener = listener;
	}
	
	/**
	 * 변환한 결과 타입을 알리는 이벤트 리스너
	 */
	public void setReplaceResultListener(onReplaceResultListener listener) {
		mReplaceListener = listener;
	}
	
	/**
	 * Needed because the setSheet*Option methods only OR bits in and never clear them; doFind and
	 * doReplace call this after each sheet request.
	 */
	public void clearSheetOption() {
		m_nSheetOption = 0;
	}
	
	public void setSheetFindRange(int nRange) {
		m_nSheetFindRange = nRange;
	}
	
	public void setSheetFindType(int nType) {
		m_nSheetFindType = nType;
	}
	
	public void setSheetFindMode(int nFind) {
		m_nSheetFIndMode = nFind;
	}
	
	/**
	 * Example: backward, WHOLE range, VALUE type and match case only gives 8 | 256 | 0 | 2 = 266.
	 */
	public void setSheetFindOption(boolean bBackward) {
		if(bBackward)
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.BACKWARD.getOrdinal();
		
		// CURRENT adds no bit; only WHOLE sets WHOLE_FIND, and any other range value adds nothing.
		if(m_nSheetFindRange == SHEET_RANGE_OPTION.CURRENT.ordinal() ) {// select range
		
		} else if(m_nSheetFindRange == SHEET_RANGE_OPTION.WHOLE.ordinal() ) {
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.WHOLE_FIND.getOrdinal();
		}
		
		// A type value outside 0 to 2 adds no type bit.
		if(m_nSheetFindType == SHEET_TYPE_OPTION.FORMULA.ordinal() ) {
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.IN_FORMULAS.getOrdinal();
			
		} else if(m_nSheetFindType == SHEET_TYPE_OPTION.VALUE.ordinal() ) {
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.IN_VALUES.getOrdinal();
			
		} else if(m_nSheetFindType == SHEET_TYPE_OPTION.MEMO.ordinal() ) {
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.MEMO.getOrdinal();
		}
		
		if(getMatchCase())
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.MATCH_CASE.getOrdinal();
		if(getMatchWhole())
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.MATCH_CELLS.getOrdinal();
		if(getHalfFullWidth())
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.FULL_WITDH.getOrdinal();
	}

	/**
	 * Adds 16 for all or 32 for one on top of the find bits; doReplace calls
	 * setSheetFindOption(false) first, so sheet replace never sets BACKWARD.
	 */
	public void setSheetReplaceOption(boolean isAll) {
		if(isAll)
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.REPLACE_ALL.getOrdinal();
		else
			m_nSheetOption |= SHEET_FIND_REPLACE_OPTION.REPLACE_ONE.getOrdinal();
	}
	
	/*
	 * 찾기
	 */
	public void doFind(String sFindText, boolean bPrevFind) {
		// The mask is built, sent and cleared within this call, so no bits carry over from a
		// previous find.
		if(getDocType() == 2) {
				setSheetFindOption(bPrevFind);
				mEvInterface.ISheetFindReplace(sFindText, null, m_nSheetOption);
				clearSheetOption();
			
		} else {
			// Highlighting all matches depends on the config flag; stopFind clears it under the
			// same flag.
			if (B2BConfig.USE_HighlightAllSearchResult()) {
				/**
				 * 검색결과 전체 하이라이트
				 */
				mEvInterface.ISetReadingHighlight(sFindText, 1, 0xFFFF,getMatchWhole(), getMatchCase(), getHalfFullWidth());
			}
			mSearchMarking = true;
			// Direction goes as the eighth argument: 1 for a previous-find, 0 otherwise.
			mEvInterface.ISearchStart(sFindText, getMatchCase(), getMatchWhole(), false, false, getHalfFullWidth() , 0 , (bPrevFind ? 1:0), 16);
		}
	}
	
	/*
	 * 변환
	 */
	public void doReplace(String sFindText, String sChangeText, boolean isAll) {	
		
		if(getDocType() == 2) {
			setSheetFindOption(false);
			setSheetReplaceOption(isAll);
			mEvInterface.ISheetFindReplace(sFindText, sChangeText, m_nSheetOption);
			clearSheetOption();
		
		} else {
			mSearchMarking = true;
			// Argument order differs from ISearchStart: match whole comes before match case here.
			// Booleans go as 1 or 0, and isAll becomes 2, otherwise 1, from REPLACE_OPTION
			// ordinals.
			mEvInterface.ISetReplace(
										sFindText, 
										getMatchWhole() ? 1 : 0, 
										getMatchCase() ? 1 : 0, 
										0, 
										sChangeText, 
										isAll ? REPLACE_OPTION.ALL.ordinal() : REPLACE_OPTION.ONE.ordinal(), 
										getHalfFullWidth() ? 1 : 0,
										0,
										0
									);
		}
	}
	
	//검색 중지
	public void stopFind() {
		
		mSearchMarking = false;
		mEvInterface.ISearchStop();
		if (B2BConfig.USE_HighlightAllSearchResult()) {
			
			// Clears the highlight by sending an empty string with zero and false arguments.
			mEvInterface.ISetReadingHighlight("", 0 , 0 , false, false, false);
		}		
	}
	
	//검색 모드 초기화
	public void cancelFindMode () {
		// Returns the mode to DOC_START, which isPossibleFind accepts.
		m_nSearchMode = SEARCH_TYPE.DOC_START.getOrdinal();
	}
	
	public void setMatchCase(boolean bMatch) {
		m_bMatchCase = bMatch;
	}
	
	public void setMatchWhole(boolean bMatch) {
		m_bMatchWhole = bMatch;
	}
	
	public void setHalfFullWidth(boolean bFWH) {
		m_bHalfFullWidth = bFWH;
	}
	
	public boolean getMatchCase() {
		return m_bMatchCase;
	}
	
	public boolean getMatchWhole() {
		return m_bMatchWhole;
	}
	
	public boolean getHalfFullWidth(){
		return m_bHalfFullWidth;
	}
	
	public boolean getSearchMarking() {
		return mSearchMarking;
	}
	
	public int getSheetFindRange() {
		return m_nSheetFindRange;
	}
	
	public int getSheetFindType() {
		return m_nSheetFindType;
	}
	
	public int getSheetFindMode() {
		return m_nSheetFIndMode;
	}
	
	/**
	 * False while the mode is PROGRESS or any code other than MOVE and DOC_START.
	 */
	public boolean isPossibleFind() {
		return m_nSearchMode == SEARCH_TYPE.MOVE.getOrdinal() ||
			m_nSearchMode == SEARCH_TYPE.DOC_START.getOrdinal();
	}
	public boolean isShowProgress() {
		return m_nSearchMode == SEARCH_TYPE.PROGRESS.getOrdinal();
	}
	public void setSearchMoveMode () {
		m_nSearchMode = SEARCH_TYPE.MOVE.getOrdinal();
	}
	
	/**
	 * Search Type별 이벤트 리스너 호출
	 */
	public void onSearchEvent(int nType) {
		// Each search event first resets the mode to MOVE and only PROGRESS overrides it, so after
		// a FAIL isPossibleFind is true again; codes not listed, such as END or CANCEL, still set
		// MOVE but call no listener.
		m_nSearchMode = SEARCH_TYPE.MOVE.getOrdinal();
		
		if(nType == SEARCH_TYPE.FAIL.getOrdinal())
			mSearchListener.onSearchFail();
		
		else if(nType == SEARCH_TYPE.MOVE.getOrdinal())
			mSearchListener.onSearchMove();
		
		else if(nType == SEARCH_TYPE.NO.getOrdinal())
			mSearchListener.onSearchNo();
		
		else if(nType == SEARCH_TYPE.PROGRESS.getOrdinal()) {
			m_nSearchMode = SEARCH_TYPE.PROGRESS.getOrdinal();
			mSearchListener.onSearchProgress();
		}
		
		else if(nType == SEARCH_TYPE.NO_PREV.getOrdinal()) 
			mSearchListener.onSearchNoPrev();
		
		else if (nType == SEARCH_TYPE.DOC_START.getOrdinal() || nType == SEARCH_TYPE.DOC_END.getOrdinal()) {
			// Only types other than 2 report the document boundary through onSearchEnd.
			if(getDocType() != 2)
				mSearchListener.onSearchEnd();		
		} 
	}
	
	/**
	 * Replace Type별 이벤트 리스너 호출
	 */
	public void onReplaceEvent(int nType, int nisAll) {
		// Resets the mode to MOVE before dispatching, just as onSearchEvent does.
		m_nSearchMode = SEARCH_TYPE.MOVE.getOrdinal();
		if (nType == SEARCH_TYPE.REPLACE_ALL_EXCEED_LIMIT.getOrdinal())
		{
			mReplaceListener.onReplaceExceedLimit();
		}
		else if (nType == SEARCH_TYPE.REPLACE_ALL.getOrdinal()) {		
			mReplaceListener.onReplaceAll();
		}
		else if (nType == SEARCH_TYPE.REPLACE.getOrdinal()) {		
			mReplaceListener.onReplace();
		}
	}
}
