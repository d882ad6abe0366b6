/*
 * Implements the text formatting API by passing each call on to one of three delegates built in
 * the constructor. Font attributes go to a FontDelegate, and paragraph layout goes to a
 * ParagraphDelegate: margins, spacing, alignment, bullets, wrapping and direction. The font style
 * mode goes to a StyleDelegate. getWordShadingFillColor is the only method that skips them and
 * asks the engine interface directly. The class keeps no state of its own beyond these delegates
 * and one constant, so any caching or call-order rules live in the delegates.
 */
package com.privenex.engine.api.text;

import com.privenex.office.evengine.EvInterface;

public class TextImpl extends TextAPI
{
	/**
	 * Fixed selector that getWordShadingFillColor passes to IGetWordShadingInfo; no other method
	 * uses it.
	 */
	private final int WORD_FONT_SHADOW_TEXT = 1;
	private FontDelegate mFontDelegate;
	private ParagraphDelegate mParaDelegate;
	private StyleDelegate mStyleDelegate;

	public TextImpl()
	{
		// Each delegate receives a newly built info object, so every new TextImpl starts from its
		// own DocFontInfo and ParaInfo rather than ones shared with another instance.
		mFontDelegate = new FontDelegate(new DocFontInfo());
		mParaDelegate = new ParagraphDelegate(new ParaInfo());
		// StyleDelegate takes no info object, and only getFontStyle and setFontStyle reach it,
		// keeping the style mode apart from the font delegate's attributes.
		mStyleDelegate = new StyleDelegate();
	}

	@Override
	public DocFontInfo getFontInfo()
	{
		return mFontDelegate.getFontInfo();
	}

	@Override
	public int getFontStyle() {
		// Read from the style delegate, not the font delegate, so it is not part of what
		// getFontInfo returns through this class.
		return  mStyleDelegate.getFontStyle();
	}

	@Override
	public ParaInfo getParaInfo()
	{
		return mParaDelegate.getParaInfo();
	}

	@Override
	public int getUseFontCount()
	{
		return mFontDelegate.getUseFontCount();
	}

	@Override
	public String[] getUseFontNames()
	{
		return mFontDelegate.getUseFontNames();
	}

	@Override
	public int getWordShadingFillColor()
	{
		// Reads straight from the engine singleton on each call instead of from a delegate, so it
		// reflects the engine's current shading state; the field is cast to int to fit the return
		// type.
		return (int)EvInterface.getInterface().IGetWordShadingInfo(WORD_FONT_SHADOW_TEXT).lShadingFillColor;
	}

	@Override
	public void setBulletNumbering(int nBullet, int nNumber, boolean bMultiLevel)
	{
		// This and the other paragraph setters below hand their arguments unchanged to the
		// paragraph delegate, which does the actual work.
		mParaDelegate.setBulletNumbering(nBullet, nNumber, bMultiLevel);
	}

	@Override
	public void setBulletStartNumber(int nBullet, int nNumber, boolean bMultiLevel, int start)
	{
		mParaDelegate.setBulletStartNumber(nBullet, nNumber, bMultiLevel, start);
	}

	@Override
	public void setCellWrap()
	{
		mParaDelegate.setCellWrap();
	}

	@Override
	public void setFirstLineMargin(int nMargin)
	{
		mParaDelegate.setFirstLineMargin(nMargin);
	}

	@Override
	public void setFontAtt(DocFontInfo tDocFontInfo)
	{
		// Passes the caller's DocFontInfo reference itself; this method makes no copy before
		// handing it on.
		mFontDelegate.setFontAtt(tDocFontInfo);
	}

	@Override
	public void setFontBGColor(int nColor)
	{
		mFontDelegate.setFontBGColor(nColor);
	}

	@Override
	public void setFontBold()
	{
		mFontDelegate.setFontBold();
	}

	@Override
	public void setFontCase(boolean bMajusculas)
	{
		mFontDelegate.setFontCase(bMajusculas);
	}

	@Override
	public void setFontColor(int nColor)
	{
		mFontDelegate.setFontColor(nColor);
	}

	@Override
	public void setFontDStrike()
	{
		mFontDelegate.setFontDStrike();
	}

	@Override
	public void setFontEffectEmboss(int nBullet, int nNumber)
	{
		mFontDelegate.setFontEffectEmboss(nBullet, nNumber);
	}

	@Override
	public void setFontFace(String szFontName)
	{
		mFontDelegate.setFontFace(szFontName);
	}

	@Override
	public void setFontItalic()
	{
		mFontDelegate.setFontItalic();
	}

	@Override
	public void setFontOutline()
	{
		mFontDelegate.setFontOutline();
	}

	@Override
	public void setFontScript(int nBullet, int nNumber)
	{
		mFontDelegate.setFontScript(nBullet, nNumber);
	}

	@Override
	public void setFontSize(float fSize)
	{
		mFontDelegate.setFontSize(fSize);
	}

	@Override
	public void setFontStrike()
	{
		mFontDelegate.setFontStrike();
	}

	@Override
	public void setFontStyle(int mode) {
		// Writes go to the same StyleDelegate that getFontStyle reads, so the two stay paired.
		mStyleDelegate.setFontStyle(mode);
	}

	@Override
	public void setFontUnderLine(FontUnderlineType nValue, boolean bValue)
	{
		mFontDelegate.setFontUnderLine(nValue, bValue);
	}

	@Override
	public void setFontUnderLineColor(int nColor)
	{
		mFontDelegate.setFontUnderLineColor(nColor);
	}

	@Override
	public void setLeftMargin(int nMargin)
	{
		mParaDelegate.setLeftMargin(nMargin);
	}

	@Override
	public void setLineSpacing(LINE_SPACING_TYPE eType, double fValue, boolean bOldMode)
	{
		mParaDelegate.setLineSpacing(eType, fValue, bOldMode);
	}

	@Override
	public void setParaAfter(int nDistance)
	{
		mParaDelegate.setParaAfter(nDistance);
	}

	@Override
	public void setParaAlign(PARA_ALIGN eValue, boolean bMaintainLeftTabs)
	{
		mParaDelegate.setParaAlign(eValue, bMaintainLeftTabs);
	}

	@Override
	public void setParaBefore(int nDistance)
	{
		mParaDelegate.setParaBefore(nDistance);
	}

	@Override
	public void setParaIndentation(int nType)
	{
		mParaDelegate.setParaIndentation(nType);
	}

	@Override
	public void setRightMargin(int nMargin)
	{
		mParaDelegate.setRightMargin(nMargin);
	}

	@Override
	public void setTextDirection(PARA_TEXTFLOW eValue)
	{
		mParaDelegate.setTextDirection(eValue);
	}

	@Override
	public void setWordFontShadow(int nType, int nValue)
	{
		// Writing a shadow setting goes through the font delegate, whereas getWordShadingFillColor
		// reads from the engine without it.
		mFontDelegate.setWordFontShadow(nType, nValue);
	}

	@Override
	public void setFontBold(boolean bool) {
		// These boolean overloads forward to the matching boolean overloads on the font delegate
		// and are separate from the no-argument setFontBold, setFontItalic and setFontStrike
		// above.
		mFontDelegate.setFontBold(bool);
	}

	@Override
	public void setFontItalic(boolean bool) {
		mFontDelegate.setFontItalic(bool);
	}

	@Override
	public void setFontStrike(boolean bool) {
		mFontDelegate.setFontStrike(bool);
	}


}
