/*
 * Converts between the UI's style list positions and the engine's style ids, in both directions,
 * through the TEXT_STYLE_INDEX table. The position of an entry in that table, not its id, is what
 * the UI sees.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EvInterface;

/*
 * Style API impl 클래스
 * 엔진의 스타일 인덱스와 UI쪽에서 사용되는 SPINNER FONT STYLE INDEX 가 다르기 때문에 변환을 위한
 * 상수정의 클래스
 */
public class StyleDelegate extends BaseEngineAPI
{	
	private final int	TEXT_STYLE_COUNT			= 16;
	private final int	TEXT_STYLE_NORMAL			= 1;
	private final int	TEXT_STYLE_NO_SPACING		= 5;
	private final int	TEXT_STYLE_HEADING			= 6;
	private final int	TEXT_STYLE_HEADING_1		= 7;
	private final int	TEXT_STYLE_HEADING_2		= 8;

	private final int	TEXT_STYLE_SUB_TITLE		 = 16;
	private final int	TEXT_STYLE_SUBTLE_EMPHASIS   = 17;
	private final int	TEXT_STYLE_EMPHASIS			 = 18;
	private final int	TEXT_STYLE_INTENSE_EMPHASIS  = 19;
	private final int	TEXT_STYLE_STRONG 			 = 20;
	private final int	TEXT_STYLE_QUOTE   			 = 21;
	private final int	TEXT_STYLE_INTENSE_QUOTE	 = 22;
	private final int	TEXT_STYLE_SUBTLE_REFERECNE	 = 23;
	private final int	TEXT_STYLE_INTENSE_REFERECNE = 24;
	private final int	TEXT_STYLE_BOOK_TITLE		 = 25;
	private final int	TEXT_STYLE_LIST_PARAGRAPH	 = 26;
	
	/**
	 * Table order defines the UI order, so Heading 1 (id 7) sits before Heading (id 6); reordering
	 * entries changes which style each UI position selects.
	 */
	private final int[] TEXT_STYLE_INDEX =
	{
		TEXT_STYLE_NORMAL,			//Normal
		TEXT_STYLE_NO_SPACING,		//No Spacing
		TEXT_STYLE_HEADING_1,		//Heading 1
		TEXT_STYLE_HEADING_2,		//Heading 2
		TEXT_STYLE_HEADING,			//Heading
		TEXT_STYLE_SUB_TITLE,		//Subtitle
		TEXT_STYLE_SUBTLE_EMPHASIS,
		TEXT_STYLE_EMPHASIS,
		TEXT_STYLE_INTENSE_EMPHASIS,
		TEXT_STYLE_STRONG,
		TEXT_STYLE_QUOTE,
		TEXT_STYLE_INTENSE_QUOTE,
		TEXT_STYLE_SUBTLE_REFERECNE,
		TEXT_STYLE_INTENSE_REFERECNE,
		TEXT_STYLE_BOOK_TITLE,
		TEXT_STYLE_LIST_PARAGRAPH,
	};

	/**
	 * Accepts 0 to TEXT_STYLE_COUNT inclusive; a failed lookup (-1) is rejected.
	 */
	private boolean isInStyleIndex(int index) {
		if( index >= 0 && index <= TEXT_STYLE_COUNT)
			return true;
		return false;
	}
	
	/**
	 * Linear search for the engine id; an id absent from the table returns 0, the same value as
	 * Normal. The result is a zero-based position.
	 */
	public int getFontStyle() {
		
		int styleId = -1;
				
		int engineStyleId = EvInterface.getInterface().IGetStyleTypeIndex();
				
		for(int index=0; index < TEXT_STYLE_INDEX.length; index++) {
			if( TEXT_STYLE_INDEX[index] == engineStyleId ) {
				styleId = index;
				break;
			}			
		}
		
		if( isInStyleIndex(styleId) == true)
			return styleId;
		else
			return 0;
	}
	
	/**
	 * Takes a one-based position, e.g. 3 maps to TEXT_STYLE_INDEX[2], id 7; values below 1 or
	 * above 16 throw ArrayIndexOutOfBoundsException.
	 */
	public void setFontStyle(int uiFontStyle) {
		int index = TEXT_STYLE_INDEX[uiFontStyle - 1];
		EvInterface.getInterface().ISetFontStyle(index);
	}
}
