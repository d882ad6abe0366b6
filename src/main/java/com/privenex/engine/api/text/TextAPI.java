/*
 * Declares the text-formatting API, covering font, paragraph, numbering and style operations, plus
 * the value types exchanged with it. Callers obtain one shared instance through getInstance, which
 * builds a TextImpl on first use. ParaInfo carries paragraph alignment, spacing, flow and
 * direction as enums, each starting at NONE.
 */
package com.privenex.engine.api.text;

import com.privenex.office.evengine.EV;

public abstract class TextAPI {
	
	/**
	 * Created lazily on the first getInstance call and then shared by every caller.
	 */
	private static TextAPI mInstance = null;
	
	/**
	 * Checks twice, once without the lock and once holding the class lock, so concurrent first
	 * calls create at most one TextImpl.
	 */
	public static TextAPI getInstance() {
		
		if (mInstance == null) {
			synchronized (TextAPI.class) {
				if (mInstance == null)
					mInstance = new TextImpl();
			}
		}
		
		return mInstance;
	}
	
	/**
	 * Getters that report the formatting of the current selection or document.
	 */
	public abstract DocFontInfo		getFontInfo();
	public abstract int				getUseFontCount();
	public abstract String[]		getUseFontNames(); 
	public abstract int				getFontStyle();
	public abstract ParaInfo		getParaInfo();
	public abstract int				getWordShadingFillColor();
	
	/**
	 * Setters; the overloads taking bUndo let the caller decide whether the change is recorded for
	 * undo.
	 */
	public abstract void setFontAtt(DocFontInfo docInfo);
	public abstract void setFontBold();
	public abstract void setFontItalic();
	public abstract void setFontUnderLine(FontUnderlineType underlineInfo, boolean bUndo);
	public abstract void setFontUnderLineColor(int color);
	public abstract void setFontDStrike();
	public abstract void setFontStrike();
	public abstract void setFontEffectEmboss(int type, int value);
	public abstract void setWordFontShadow(int hlen, int vlen);
	public abstract void setFontOutline();
	public abstract void setFontCase(boolean upper);
	public abstract void setFontSize(float fontSize);
	public abstract void setFontBGColor(int color);
	public abstract void setFontColor(int color);	
	public abstract void setFontFace(String faceName);

	public abstract void setFontStyle(int fontStyle); // Set Font Style Normal, SUB Title, etc..

	public abstract void setFontItalic(boolean bUndo);
	public abstract void setFontBold(boolean bUndo);
	public abstract void setFontStrike(boolean bUndo);
	public abstract void setFontScript(int type, int value);
	
	public abstract void  setBulletNumbering(int nNumType, int nNumForm, boolean bUndo);
	public abstract void  setBulletStartNumber(int nNumType, int nNumForm, boolean bUndo, int nValue);
	public abstract void  setCellWrap();
	public abstract void  setFirstLineMargin(int nFirstLineValue);
	public abstract void  setLeftMargin(int nLeftMargin);
	public abstract void  setLineSpacing(LINE_SPACING_TYPE linespaceInfo, double lineValue, boolean bUndo);
	public abstract void  setParaAfter(int nParaAfter);
	public abstract void  setParaAlign(PARA_ALIGN alignInfo, boolean bUndo);
	public abstract void  setParaBefore(int nParaBefore);
	public abstract void  setParaIndentation(int nIndentValue);
	public abstract void  setRightMargin(int nRightMargin);
	public abstract void  setTextDirection(PARA_TEXTFLOW textflowInfo);
	
	/**
	 * Inner (non-static) class, so creating one needs an enclosing TextAPI instance.
	 */
	public class DocFontInfo {	
		public String szEngFontName;
		public String szHanFontName;
		public int nMaskFontAtt;
		public int nFontAtt;
		public int nMaskFontAttEx;
		public float fFSize;
		public float fSpacing;
		public int nFScale;
		public EV.COLOR_INFO stFColor;
		public EV.COLOR_INFO stUColor;
		public int nUNum;
		public EV.COLOR_INFO stBColor;
		public float fTextVerticalPos;
		public int nEmphasisType;
		public int nWidth;
		public int nHeight;
		public boolean bUndo;
	}
	
	/**
	 * Every field starts at NONE, so a value the engine never reports stays NONE.
	 */
	public class ParaInfo {		
		public PARA_ALIGN		oHAlignInfo = PARA_ALIGN.NONE;			//TextAPI.PARA_ALIGN.LEFT, TextAPI.PARA_ALIGN.CENTER, TextAPI.PARA_ALIGN.RIGHT, TextAPI.PARA_ALIGN.JUSTIFY, TextAPI.PARA_ALIGN.DISTRIBUTE
		public PARA_ALIGN		oVAlignInfo = PARA_ALIGN.NONE;			//TextAPI.PARA_ALIGN.TOP, TextAPI.PARA_ALIGN.MIDDLE, TextAPI.PARA_ALIGN.BOTTOM
		public LINE_SPACING_TYPE		oLineSpacingInfo = LINE_SPACING_TYPE.NONE;	//TextAPI.LINE_SPACING_TYPE.PERCENTAGE, TextAPI.LINE_SPACING_TYPE.ATLEAST, TextAPI.LINE_SPACING_TYPE.FIX, TextAPI.LINE_SPACING_TYPE.MULTIPLE;
		public PARA_TEXTFLOW	oTextflowInfo = PARA_TEXTFLOW.NONE;		//세로쓰기 (TextAPI.PARA_TEXTFLOW.GARO, TextAPI.PARA_TEXTFLOW.GARO_ROTATE, TextAPI.PARA_TEXTFLOW.SERO...)
		public PARA_TEXTFLOW	oBIDIInfo = PARA_TEXTFLOW.NONE;		//(왼쪽에서 오른쪽, 오른쪽에서 왼쪽...) (TextAPI.PARA_TEXTFLOW.BIDI_LTR, TextAPI.PARA_TEXTFLOW.BIDI_RTL)
	}
	
	/**
	 * NONE is the unset default; horizontal and vertical values share one enum, and setters tell
	 * them apart by value.
	 */
	public enum PARA_ALIGN {NONE, LEFT, CENTER, RIGHT, JUSTIFY, DISTRIBUTE, TOP, MIDDLE, BOTTOM}
	public enum LINE_SPACING_TYPE {NONE, PERCENTAGE, ATLEAST, FIX, MULTIPLE}
	/**
	 * Text-flow values and the two bidi values share one enum; ParaInfo stores them in separate
	 * fields.
	 */
	public enum PARA_TEXTFLOW {NONE, GARO, GARO_ROTATE, SERO, SERO_90, SERO_270, SERO_RTL, SERO_LTR, BIDI_LTR, BIDI_RTL}
	public enum FontUnderlineType {NONE, SINGLE, DOUBLE, THICK, DOTTED, DASH, DOTDASH, WAVY, WAVYHEAVY, WAVYDOUBLE}

}
