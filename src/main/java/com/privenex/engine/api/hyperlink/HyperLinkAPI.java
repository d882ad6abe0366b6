package com.privenex.engine.api.hyperlink;

import android.content.Context;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class HyperLinkAPI extends BaseEngineAPI {
	
    
    public static enum WS_LINKTYPE{
        START_DOC,
        BOOKMARK,
        URL,
        EMAIL,
        MEMO,
        FIRST_PAGE,
        LAST_PAGE,
        NEXT_PAGE,
        PREV_PAGE,
        SLIDE_GOTO_PAGE,
        CUSTOM_SHOW,
        HEADING,
        REMOVE
    }
    
    public enum SHEET_LINKTYPE
	{
		NONE,
		FILE,
		URL,
		UNC,
		MAIL,
		PHONE,
		CURBOOK,
		NEWBOOK,
		SHEETCELL,
	}
    
    public class HyperLinkInfo
	{
		public boolean	bHLinkUsed  = false;
		public boolean	bAutoHyper  = false;

		public String szHyperText = "";
		public String szHyperLink = "";


//sheet
		public SHEET_LINKTYPE oSheetLinkType  = SHEET_LINKTYPE.NONE;
		public int	nSheet = 0;
		public String szHyperCell = "";

//slide
		public WS_LINKTYPE oWSLinkType = WS_LINKTYPE.START_DOC;
        public int nPageNum = 0;

	}
    
    private static HyperLinkAPI mInstance;
	public static HyperLinkAPI getInstance()
	{
		if( mInstance == null )
		{
			synchronized( HyperLinkAPI.class )
			{
				if( mInstance == null )
					mInstance = new HyperLinkImpl();
			}
		}
		return mInstance;
	}
    
    /**
     * 하이퍼링크 정보를 가져온다
     * @return 하이퍼링크 정보, 없으면 null
     */
    public abstract HyperLinkInfo getHyperLinkInfo();

    public abstract boolean getHyperLinkInfo_Enable();
    
    /**
     * Sheet에서 Hyperlink를 실행
     */
    public abstract void runHyperLinkInSheetCell();
    
    public abstract void runHyperLinkInSlide(WS_LINKTYPE linktype, int nPageNum);
    
    public abstract void runHyperlink(Context context, String sHyperlink);
    
    /**
     * Hyperlink 정보를 제거한다.
     */
    public abstract void setLinkDelete();
    
    /**
     * book mark를 설정한다.
     * 
     * @param szHyperText 본문 text
     * @param szHyperCell Sheet에서는 Cell, 그 외에서는 link text
     * @param nSheet Sheet 번호
     */
    public abstract void setBookMark(String szHyperText, String szHyperCell, int nSheet);
    
    /**
     * Slide link를 적용한다.
     * 
     * @param szHyperText	본문 text
     * @param linktype		이동 링크타입
     * @param nPageNum		이동 Page번호
     */
    public abstract void setSlideLink(String szHyperText, WS_LINKTYPE linktype, int nPageNum);
    
    /**
     * URL Hyperlink 설정
     * @param szHyperText	본문 text
     * @param szHyperLink	link text
     */
    public abstract void setURLHyperLink(String szHyperText, String szHyperLink);
}
