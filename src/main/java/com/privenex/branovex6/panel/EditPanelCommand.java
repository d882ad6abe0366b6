/*
 * Forwards edit commands to the document engine: most setters take a request id and pass the value
 * to the text, image, shape or paragraph API that the id selects. Shape line edits read the table
 * returned by EvShapeInterfaceUtil.getShapeInfo, change it and write it back with setShapeInfo,
 * while quick line styles come from three parallel tables. Font edits run in two steps:
 * getFontInfo snapshots the current attributes into a FontInfo, and getFontAtt compares a
 * requested FontInfo with a fresh snapshot. FontInfo's builders then yield the mask of changed
 * properties and the attribute bits for an engine FONT_ATT. Which engine source and which builder
 * apply depends on the fragment's document extension type and, for types 3 and 4, on the screen
 * view's object control type.
 */
package com.privenex.branovex6.panel;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

/**
 * In the switch-based setters, a request id without a case does nothing; SetShapeLineStyle is the
 * exception, since it writes its table back for any id.
 */
public class EditPanelCommand implements E.EV_SHAPE_FILL_SELECTOR, E.EV_SHAPE_LINE_COLOR_SELECTOR,
        E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, E.EV_SHAPE_3DROTATION_PRESET,
        E.EV_SHAPE_CROPPING_SELECTOR {
    /**
     * Read by getFontInfo and getFontAtt for its document extension type; for types 3 and 4 it is
     * also cast to EvBaseViewerFragment to get the object control type from the screen view, so it
     * must be that subclass there.
     */
    private DocumentFragment mFragment = null;
    /**
     * Starts at -1 and Reset puts it back to -1; no method here assigns any other value.
     */
    public int mCmd;

    /**
     * Same ARGB values as the red, blue and green rows of LineQuickStyleColor.
     */
    public int redcolor = 0xFFFF4D5A;
    public int bluecolor = 0xFF699AFF;
    public int greencolor = 0xFF86C927;

    /**
     * Quick line styles are three parallel 24-entry tables that SetStyle request 48 indexes with
     * nValue1 - 1; the colours come in four rows of six: black, then the red, blue and green
     * above.
     */
    private int[] LineQuickStyleColor = {
            0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000, 0xFF000000,
            0xFFFF4D5A, 0xFFFF4D5A, 0xFFFF4D5A, 0xFFFF4D5A, 0xFFFF4D5A, 0xFFFF4D5A,
            0xFF699AFF, 0xFF699AFF, 0xFF699AFF, 0xFF699AFF, 0xFF699AFF, 0xFF699AFF,
            0xFF86C927, 0xFF86C927, 0xFF86C927, 0xFF86C927, 0xFF86C927, 0xFF86C927
    };
    /**
     * Widths alternate 1 and 2 and are multiplied by 20 in SetStyle, so 1 becomes 20 and 2 becomes
     * 40.
     */
    private int[] LineQuickStylewidth = {
            1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2,
            1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2
    };
    /**
     * Dash ids repeat 1,1,2,2,4,4 in every colour row, so within a colour each dash type appears
     * once at each of the two widths.
     */
    private int[] LineQuickStyleDash = {
            1, 1, 2, 2, 4, 4, 1, 1, 2, 2, 4, 4,
            1, 1, 2, 2, 4, 4, 1, 1, 2, 2, 4, 4
    };

    /**
     * Constructor
     *
     * @param fragment
     */
    public EditPanelCommand(DocumentFragment fragment) {
        mFragment = fragment;
        mCmd = -1;

    }

    /**
     * Reads the current shape's fill from selector 6, entry 2 of the returned table, and returns
     * the transparency of the active fill kind: solid for selectors 0 and 1, the first gradient
     * stop for 2, the picture for 3, and 0 for any other selector.
     */
    public int GetShapeShapeOpacity() {
        int key = 6;
        Hashtable<Integer, Object> info = EvShapeInterfaceUtil.getShapeInfo(key);
        EV.SHAPE_FILL mFill = (EV.SHAPE_FILL) info.get(2);
        // A missing fill entry is reported as a NullPointerException naming the selector key,
        // instead of failing later on a field access.
        if (mFill == null) {
            throw new NullPointerException("Fill Info is NULL, request Selector = " + key);
        }
        int mShapeOpacity = 0;
        switch (mFill.nFillSelector) {
            case 0:
            case 1:
                mShapeOpacity = mFill.nSolidTransparency;
                break;
            case 2:
                // Only stop 0 is read, so a gradient whose stops differ reports the first stop's
                // transparency; the stop array must hold at least one element.
                mShapeOpacity = mFill.stGradientFill.stGradientStop[0].nGradientStopTranparency;
                break;
            case 3:
                mShapeOpacity = mFill.stPictureFill.nPictureTransparency;
                break;
            default:
                break;
        }
        return mShapeOpacity;
    }

    public void Reset() {
        mCmd = -1;
    }

    /**
     * Loads the engine's current DocFontInfo, overwrites its fields with the arguments and sends
     * it back through setFontAtt; the mask and attribute words are copied unchanged.
     */
    public void SetFont(int nRequestId, String szEngFontName, int fSize, int nUNum, int nMaskFontAtt, int nFontAtt, int nFColor, int nBColor, int nUColor, int nWidth, int nHeight) {
        TextAPI.DocFontInfo fontInfo = TextAPI.getInstance().getFontInfo();
        fontInfo.szEngFontName = szEngFontName;
        // The English face name is also written into the Han face field, so both receive the same
        // face.
        fontInfo.szHanFontName = szEngFontName;
        fontInfo.fFSize = fSize;
        fontInfo.nUNum = nUNum;
        fontInfo.nMaskFontAtt = nMaskFontAtt;
        fontInfo.nFontAtt = nFontAtt;
        fontInfo.stFColor.nColor = nFColor;
        fontInfo.stBColor.nColor = nBColor;
        fontInfo.stUColor.nColor = nUColor;
        fontInfo.nWidth = nWidth;
        fontInfo.nHeight = nHeight;
        if (IsUndoCondition(nRequestId)) {
            fontInfo.bUndo = true;
        } else {
            fontInfo.bUndo = false;
        }
        TextAPI.getInstance().setFontAtt(fontInfo);
    }

    /**
     * Routes the opacity by request id: 33 goes to the image API, 45 to the shape's line and 47 to
     * the shape itself.
     */
    public void SetObjOpacity(int nRequestId, int nOpacity, int nPalleteIndex) {
        switch (nRequestId) {
            case 33:
                ImageAPI.getInstance().setOpacity(nOpacity);
                break;
            case 45:
                ShapeAPI.getInstance().setLineOpacity(nOpacity);
                break;
            case 47:
                ShapeAPI.getInstance().setOpacity(nOpacity);
                break;
        }
    }

    /**
     * Passes nAlign to the engine's IParagraphAlign.
     */
    public void SetParaAlign(int nRequestId, int nAlign) {
        if (IsUndoCondition(nRequestId)) {
            EvInterface.getInterface().IParagraphAlign(nAlign);
        } else {
            EvInterface.getInterface().IParagraphAlign(nAlign);
        }
    }

    /**
     * Forwards the indentation to TextAPI; the request id is not consulted.
     */
    public void SetParaIndentation(int nRequestId, int nIndentation) {
        TextAPI.getInstance().setParaIndentation(nIndentation);
    }

    /**
     * Fetches the editor's current paragraph attribute block, overwrites the thirteen fields below
     * with the arguments, sets a_Undo to 1 or 0 from IsUndoCondition and hands the block back
     * through ISetParaAttribute; any other fields of the block keep the values the engine
     * returned.
     */
    public void SetParaMask(int nRequestId, int a_MaskAtt, int a_VAlign, int a_HAlign, int a_LeftMarginValue, int a_RightMarginValue,
                     int a_FirstLineType, int a_FirstLineValue, int a_LineSpace, double a_LineSpaceValue, int a_ParaTopValue,
                     int a_ParaBottomValue, int a_Bidi, int a_Flow) {
        EV.PARAATT_INFO sParaAttinfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
        sParaAttinfo.a_MaskAtt = a_MaskAtt;
        sParaAttinfo.a_VAlign = a_VAlign;
        sParaAttinfo.a_HAlign = a_HAlign;
        sParaAttinfo.a_LeftMargineValue = a_LeftMarginValue;
        sParaAttinfo.a_RightMarginValue = a_RightMarginValue;
        sParaAttinfo.a_FirstLineType = a_FirstLineType;
        sParaAttinfo.a_FirstLineValue = a_FirstLineValue;
        sParaAttinfo.a_LineSpace = a_LineSpace;
        sParaAttinfo.a_LineSpaceValue = a_LineSpaceValue;
        sParaAttinfo.a_ParaTopValue = a_ParaTopValue;
        sParaAttinfo.a_ParaBottomValue = a_ParaBottomValue;
        sParaAttinfo.a_Bidi = a_Bidi;
        sParaAttinfo.a_Flow = a_Flow;

        if (IsUndoCondition(nRequestId)) {
            sParaAttinfo.a_Undo = 1;
        } else {
            sParaAttinfo.a_Undo = 0;
        }
        EvInterface.getInterface().ISetParaAttribute(sParaAttinfo);
    }

    /**
     * Passes nDegree to the engine's IRotateFrame.
     */
    public void SetRotateFrame(int nRequestId, int nDegree) {
        if (IsUndoCondition(nRequestId)) {
            EvInterface.getInterface().IRotateFrame(nDegree);
        } else {
            EvInterface.getInterface().IRotateFrame(nDegree);
        }
    }

    /**
     * Only requests 43 and 44 act: they reach SetShapeLineStyle with nColor as its nLineId, which
     * there becomes the begin or end arrow type.
     */
    public void SetShapeLine(int nRequestId, int nColor, int nShapeColSelector) {
        switch (nRequestId) {
            case 43:
            case 44:
                SetShapeLineStyle(nRequestId, nColor);
                break;
        }
    }

    /**
     * Fetches selector 12, takes the line style at entry 8 and the line colour at entry 4, changes
     * the one field the request id picks, and writes the whole table back with setShapeInfo(...,
     * true). Ids other than 40, 41, 43 and 44 still write the table back, carrying at most the
     * default line set up below.
     */
    public void SetShapeLineStyle(int nRequestId, int nLineId) {
        int key = 12;
        Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(key);
        EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE) shapeInfo.get(8);
        EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) shapeInfo.get(4);
        if (lineStyle == null) {
            throw new NullPointerException("LineStyle Info is NULL, request Selector = " + key);
        }
        if (lineColor == null) {
            throw new NullPointerException("LineColor Info is NULL, request Selector = " + key);
        }

        // no line yet: start from a solid black 1pt line
        if (lineColor.nLineColorSelector == 0) {
            lineColor.nLineColorSelector = 1;
            // -16777216L is 0xFF000000 as a signed value, the same opaque black as the first
            // LineQuickStyleColor entry.
            lineColor.nSolidColor.nColor = -16777216L;
            lineColor.nSolidColor.nThemePaletteIndex = 0;

            int defaultWidth = 20; // 20 == 1pt;

            lineStyle.nWidth = defaultWidth;
            lineStyle.nDashType = 1;
            lineStyle.nCompoundType = 1;

            // The colour is put back at entry 4 only in this branch, because only here has it
            // changed.
            shapeInfo.put(4, lineColor);
        }

        switch (nRequestId) {
            case 40: // 선굵기
                int defaultWidth = 20; // 20 == 1pt;
                // nLineId is a percentage of 1pt: 150 gives 150 / 100f * 20 = 30, i.e. 1.5pt; the
                // cast truncates, so 33 gives 6.6 and is stored as 6.
                lineStyle.nWidth = (int) (nLineId / 100f * defaultWidth);
                break;
            case 41: // 선종류
                // The dash id is stored as given; the quick styles in SetStyle use ids 1, 2 and 4.
                lineStyle.nDashType = nLineId;
                break;
            case 43:  // 화살표형태
                lineStyle.stArrow.nBeginType = nLineId;
                break;
            case 44:  // 화살표형태
                lineStyle.stArrow.nEndType = nLineId;
                break;
        }

        // Entry 8 is put back after lineStyle was edited in place, so the table written below
        // holds the edited object.
        shapeInfo.put(8, lineStyle);
        EvShapeInterfaceUtil.setShapeInfo(shapeInfo, true);
    }

    /**
     * Snapshot of character attributes, used both for the current state filled by getFontInfo and
     * for a requested state; the make methods run on the current snapshot with the requested one
     * as argument and turn their differences into engine mask and attribute words. The -1 values
     * and null face names are the unfilled defaults.
     */
    public class FontInfo {
        public String szFontFace = null;
        public String szEngFontFace = null;
        public String szHFontFace = null;
        public int nFontSize = -1;
        public long nFontColor = -1;
        public long nBGColor = -1;
        public long nUnderColor = -1;
        public boolean bBold = false;
        public boolean bItalic = false;
        public boolean bUnderLine = false;
        public boolean bStrikeout = false;
        public boolean bStrikeout_two = false;
        public boolean bOutline = false;
        public FontRelief eRelirf = FontRelief.None;
        public FontPosition ePosition = FontPosition.Normal;
        public FontUpperLower eUpper = FontUpperLower.None;
        public FontUnderLine nUnderLine = FontUnderLine.None;
        public int nFScale = 0;
        public float fSpacing = 0.f;
        public float fTextVerticalPos = 0.f;
        /**
         * Stays -1 unless the engine's extended mask marks an emphasis type; getFontAtt sends it
         * only when it is 0 or more.
         */
        public int nEmphasisType = -1;
        public boolean bUseSmallCapital = false;
        public boolean bThemeFGColor = false;
        public boolean bThemeBGColor = false;
        public boolean bThemeULColor = false;

        /**
         * A null face on this side matches any face; when this side's face is set, the argument's
         * face must be non-null, since String.compareTo dereferences it. szHFontFace is not
         * compared, while every other field, eUpper and the theme flags included, must match
         * exactly.
         */
        public boolean equal(FontInfo font) {
            if (szFontFace == null || szFontFace.compareTo(font.szFontFace) == 0) {
                if (szEngFontFace == null || szEngFontFace.compareTo(font.szEngFontFace) == 0) {
                    if ((nFontSize == font.nFontSize)
                            && (nFontColor == font.nFontColor)
                            && (nBGColor == font.nBGColor)
                            && (bBold == font.bBold)
                            && (bItalic == font.bItalic)
                            && (bOutline == font.bOutline)
                            && (bStrikeout == font.bStrikeout)
                            && (bStrikeout_two == font.bStrikeout_two)
                            && (bUnderLine == font.bUnderLine)
                            && (eRelirf == font.eRelirf)
                            && (ePosition == font.ePosition)
                            && (eUpper == font.eUpper)
                            && (nUnderLine == font.nUnderLine)
                            && (nUnderColor == font.nUnderColor)
                            && (nFScale == font.nFScale)
                            && (fSpacing == font.fSpacing)
                            && (fTextVerticalPos == font.fTextVerticalPos)
                            && (nEmphasisType == font.nEmphasisType)
                            && (bUseSmallCapital == font.bUseSmallCapital)
                            && (bThemeFGColor == font.bThemeFGColor)
                            && (bThemeBGColor == font.bThemeBGColor)
                            && (bThemeULColor == font.bThemeULColor)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Starts from the engine's live nFontAtt rather than from zero, so bits for attributes
         * that did not change between this snapshot and font are kept. A flag turned on is ORed
         * in; one turned off is cleared with XOR, which relies on the live word still having that
         * bit set, as this snapshot recorded; if it were already clear, XOR would set it.
         */
        public int makeFontAtt(FontInfo font) {
            TextAPI.DocFontInfo fontInfo = TextAPI.getInstance().getFontInfo();
            int nFontAtt = fontInfo.nFontAtt;

            // Bits used here: 0x400 bold, 0x200 italic, 0x20 outline, 0x80 strikeout, 0x4000
            // double strikeout, 0x100 underline, the same bits getFontInfo decodes.
            if (bBold != font.bBold) {
                if (font.bBold == true)
                    nFontAtt |= 0x400;
                else
                    nFontAtt = nFontAtt ^ 0x400;
            }

            if (bItalic != font.bItalic) {
                if (font.bItalic == true)
                    nFontAtt |= 0x200;
                else
                    nFontAtt = nFontAtt ^ 0x200;
            }

            if (bOutline != font.bOutline) {
                if (font.bOutline == true)
                    nFontAtt |= 0x20;
                else
                    nFontAtt = nFontAtt ^ 0x20;
            }

            if (bStrikeout != font.bStrikeout) {
                if (font.bStrikeout == true)
                    nFontAtt |= 0x80;
                else
                    nFontAtt = nFontAtt ^ 0x80;
            }

            if (bStrikeout_two != font.bStrikeout_two) {
                if (font.bStrikeout_two == true)
                    nFontAtt |= 0x4000;
                else
                    nFontAtt = nFontAtt ^ 0x4000;
            }

            if (bUnderLine != font.bUnderLine) {
                if (font.bUnderLine == true)
                    nFontAtt |= 0x100;
                else
                    nFontAtt = nFontAtt ^ 0x100;
            }

            // relief: 8 = emboss, 4 = engrave
            if (eRelirf != font.eRelirf) {
                // Emboss and engrave are kept exclusive: going from Engrave to Emboss with a live
                // word of 0x404 clears 4 and sets 8, giving 0x408. Any relief other than None and
                // Emboss, Complex included, takes the engrave branch.
                if (font.eRelirf == FontRelief.None) {
                    if ((nFontAtt & 8) == 8) {
                        nFontAtt = nFontAtt ^ 8;
                    }

                    if ((nFontAtt & 4) == 4) {
                        nFontAtt = nFontAtt ^ 4;
                    }
                } else if (font.eRelirf == FontRelief.Emboss) {
                    if ((nFontAtt & 4) == 4) {
                        nFontAtt = nFontAtt ^ 4;
                    }

                    nFontAtt |= 8;
                } else {
                    if ((nFontAtt & 8) == 8) {
                        nFontAtt = nFontAtt ^ 8;
                    }

                    nFontAtt |= 4;
                }
            }

            // position: 2 = subscript, 1 = superscript
            if (ePosition != font.ePosition) {
                // Same scheme for position: SuperScript to SubScript turns 0x401 into 0x402, and
                // Complex, like SuperScript, ends in the last branch and sets bit 1.
                if (font.ePosition == FontPosition.Normal) {
                    if ((nFontAtt & 2) == 2) {
                        nFontAtt = nFontAtt ^ 2;
                    }

                    if ((nFontAtt & 1) == 1) {
                        nFontAtt = nFontAtt ^ 1;
                    }
                } else if (font.ePosition == FontPosition.SubScript) {
                    if ((nFontAtt & 1) == 1) {
                        nFontAtt = nFontAtt ^ 1;
                    }

                    nFontAtt |= 2;
                } else {
                    if ((nFontAtt & 2) == 2) {
                        nFontAtt = nFontAtt ^ 2;
                    }

                    nFontAtt |= 1;
                }
            }

            return nFontAtt;
        }

        // maps the FontUnderLine ordinal to the engine's underline type
        public int makeFontUnderAtt(FontInfo font) {
            // Unlike the other make methods it ignores this snapshot and maps font.nUnderLine
            // alone. For ordinals 0 to 14 it inverts the switch in getFontInfo: UnderLindeStyle3,
            // ordinal 3, becomes 11, and 11 reads back as UnderLindeStyle3. Ordinals 15 and 16
            // become 6 and 14, which getFontInfo has no case for and reads back as None.
            int nUnderAtt = font.nUnderLine.ordinal();
            switch (nUnderAtt) {
                case 0:
                    nUnderAtt = 0;
                    break;
                case 1:
                    nUnderAtt = 1;
                    break;
                case 2:
                    nUnderAtt = 3;
                    break;
                case 3:
                    nUnderAtt = 11;
                    break;
                case 4:
                    nUnderAtt = 4;
                    break;
                case 5:
                    nUnderAtt = 12;
                    break;
                case 6:
                    nUnderAtt = 5;
                    break;
                case 7:
                    nUnderAtt = 13;
                    break;
                case 8:
                    nUnderAtt = 7;
                    break;
                case 9:
                    nUnderAtt = 15;
                    break;
                case 10:
                    nUnderAtt = 8;
                    break;
                case 11:
                    nUnderAtt = 16;
                    break;
                case 12:
                    nUnderAtt = 9;
                    break;
                case 13:
                    nUnderAtt = 17;
                    break;
                case 14:
                    nUnderAtt = 10;
                    break;
                case 15:
                    nUnderAtt = 6;
                    break;
                case 16:
                    nUnderAtt = 14;
                    break;
                default:
                    break;
            }
            return nUnderAtt;
        }

        /**
         * Builds the word from zero using only the argument, so nothing from the live engine value
         * or this snapshot survives, and outline, double strikeout and relief are never set; a
         * bold italic subscript font gives 0x400 | 0x200 | 2 = 0x602.
         */
        public int makeSheetFontAtt(FontInfo font) {
            int nFontAtt = 0;

            if (font.bBold)
                nFontAtt |= 0x400;

            if (font.bItalic)
                nFontAtt |= 0x200;

            if (font.bUnderLine) {
                nFontAtt |= 0x100;
            } else {
                nFontAtt &= ~(0x100);
            }

            if (font.bStrikeout) {
                nFontAtt |= 0x80;
            }

            // Normal leaves both position bits clear, SubScript sets 2, and any other value,
            // Complex included, sets 1.
            if (font.ePosition == FontPosition.Normal) {
                if ((nFontAtt & 2) == 2) {
                    nFontAtt = nFontAtt ^ 2;
                }

                if ((nFontAtt & 1) == 1) {
                    nFontAtt = nFontAtt ^ 1;
                }
            } else if (font.ePosition == FontPosition.SubScript) {
                if ((nFontAtt & 1) == 1) {
                    nFontAtt = nFontAtt ^ 1;
                }
                nFontAtt |= 2;
            } else {
                if ((nFontAtt & 2) == 2) {
                    nFontAtt = nFontAtt ^ 2;
                }
                nFontAtt |= 1;
            }

            return nFontAtt;
        }

        /**
         * Sets one group of mask bits for each property that differs between this snapshot and
         * font: changing only bold and size gives 0x20 | 0xc = 0x2c. A change in either face name
         * sets 3, and a null face on this side never counts as a change. fTextVerticalPos,
         * nEmphasisType, bUseSmallCapital, szHFontFace and eUpper set no bit here.
         */
        public int makeMaskAtt(FontInfo font) {
            int nMaskAtt = 0;

            if (szFontFace != null && szFontFace.compareTo(font.szFontFace) != 0) {
                nMaskAtt = 3;
            }

            if (szEngFontFace != null && szEngFontFace.compareTo(font.szEngFontFace) != 0) {
                nMaskAtt |= 3;
            }

            if (nFontSize != font.nFontSize)
                nMaskAtt |= 0xc;

            // Colour changes use 0x4000, 0x8000 and 0x400000 here, while the theme flags use
            // 0x4000000, 0x8000000 and 0x10000000, the bits getFontInfo reads back as
            // bThemeFGColor, bThemeBGColor and bThemeULColor.
            if (nFontColor != font.nFontColor)
                nMaskAtt |= 0x4000;

            if (nBGColor != font.nBGColor)
                nMaskAtt |= 0x8000;

            if (bBold != font.bBold)
                nMaskAtt |= 0x20;

            if (bItalic != font.bItalic)
                nMaskAtt |= 0x40;


            if (bOutline != font.bOutline)
                nMaskAtt |= 0x200;

            if (bStrikeout != font.bStrikeout)
                nMaskAtt |= 0x100;

            if (bStrikeout_two != font.bStrikeout_two)
                nMaskAtt |= 0x200000;


            if ((bUnderLine != font.bUnderLine) || (nUnderLine != font.nUnderLine))
                nMaskAtt |= 0x80;

            if (nUnderColor != font.nUnderColor)
                nMaskAtt |= 0x400000;


            if (eRelirf != font.eRelirf)
                nMaskAtt |= 0x30000;

            if (ePosition != font.ePosition)
                nMaskAtt |= 0x3000;

            if (nFScale != font.nFScale)
                nMaskAtt |= 0x1000000;

            if (fSpacing != font.fSpacing)
                nMaskAtt |= 0x2000000;

            if (bThemeFGColor != font.bThemeFGColor)
                nMaskAtt |= 0x4000000;

            if (bThemeBGColor != font.bThemeBGColor)
                nMaskAtt |= 0x8000000;

            if (bThemeULColor != font.bThemeULColor)
                nMaskAtt |= 0x10000000;

            return nMaskAtt;
        }

        /**
         * Same comparisons as makeMaskAtt, except that foreground, background and underline colour
         * changes set the theme bits 0x4000000, 0x8000000 and 0x10000000 instead of 0x4000, 0x8000
         * and 0x400000, and the theme flags themselves are not compared.
         */
        public int makeMaskThemeAtt(FontInfo font) {
            int nMaskAtt = 0;

            if (szFontFace != null && szFontFace.compareTo(font.szFontFace) != 0) {
                nMaskAtt = 3;
            }

            if (szEngFontFace != null && szEngFontFace.compareTo(font.szEngFontFace) != 0) {
                nMaskAtt |= 3;
            }

            if (nFontSize != font.nFontSize)
                nMaskAtt |= 0xc;

            if (nFontColor != font.nFontColor)
                nMaskAtt |= 0x4000000;

            if (nBGColor != font.nBGColor)
                nMaskAtt |= 0x8000000;

            if (bBold != font.bBold)
                nMaskAtt |= 0x20;

            if (bItalic != font.bItalic)
                nMaskAtt |= 0x40;

            if (bOutline != font.bOutline)
                nMaskAtt |= 0x200;

            if (bStrikeout != font.bStrikeout)
                nMaskAtt |= 0x100;

            if (bStrikeout_two != font.bStrikeout_two)
                nMaskAtt |= 0x200000;

            if ((bUnderLine != font.bUnderLine) || (nUnderLine != font.nUnderLine))
                nMaskAtt |= 0x80;

            if (nUnderColor != font.nUnderColor)
                nMaskAtt |= 0x10000000;

            if (eRelirf != font.eRelirf)
                nMaskAtt |= 0x30000;

            if (ePosition != font.ePosition)
                nMaskAtt |= 0x3000;

            if (nFScale != font.nFScale)
                nMaskAtt |= 0x1000000;

            if (fSpacing != font.fSpacing)
                nMaskAtt |= 0x2000000;

            return nMaskAtt;
        }

        /**
         * Chooses per colour between the plain and theme bits: a changed foreground sets 0x4000000
         * when bfg is true and 0x4000 when it is false. It is also the only mask builder here that
         * sets 0x400 when fTextVerticalPos differs.
         */
        public int makeMaskThemeAtt(FontInfo font, boolean bfg, boolean bbg, boolean bul) {
            int nMaskAtt = 0;

            if (szFontFace != null && szFontFace.compareTo(font.szFontFace) != 0) {
                nMaskAtt = 3;
            }

            if (szEngFontFace != null && szEngFontFace.compareTo(font.szEngFontFace) != 0) {
                nMaskAtt |= 3;
            }

            if (nFontSize != font.nFontSize)
                nMaskAtt |= 0xc;

            // The unbraced if governs the whole if/else that follows, so neither bit is set when
            // the colour is unchanged; the same holds for background and underline below.
            if (nFontColor != font.nFontColor)
                if (bfg) {
                    nMaskAtt |= 0x4000000;
                } else {
                    nMaskAtt |= 0x4000;
                }

            if (nBGColor != font.nBGColor)
                if (bbg) {
                    nMaskAtt |= 0x8000000;
                } else {
                    nMaskAtt |= 0x8000;
                }

            if (bBold != font.bBold)
                nMaskAtt |= 0x20;

            if (bItalic != font.bItalic)
                nMaskAtt |= 0x40;

            if (bOutline != font.bOutline)
                nMaskAtt |= 0x200;

            if (bStrikeout != font.bStrikeout)
                nMaskAtt |= 0x100;

            if (bStrikeout_two != font.bStrikeout_two)
                nMaskAtt |= 0x200000;


            if ((bUnderLine != font.bUnderLine) || (nUnderLine != font.nUnderLine))
                nMaskAtt |= 0x80;

            if (nUnderColor != font.nUnderColor)
                if (bul) {
                    nMaskAtt |= 0x10000000;
                } else {
                    nMaskAtt |= 0x400000;
                }

            if (eRelirf != font.eRelirf)
                nMaskAtt |= 0x30000;

            if (ePosition != font.ePosition)
                nMaskAtt |= 0x3000;

            if (nFScale != font.nFScale)
                nMaskAtt |= 0x1000000;

            if (fSpacing != font.fSpacing)
                nMaskAtt |= 0x2000000;

            if (fTextVerticalPos != font.fTextVerticalPos)
                nMaskAtt |= 0x400;

            return nMaskAtt;
        }


        /**
         * Tracks the face names separately: a Han face change sets 1, an English face change sets
         * 3 and a szFontFace change sets 2, so changing only the Han face gives 1 and changing
         * only szFontFace gives 2. It does not compare fTextVerticalPos.
         */
        public int makeMaskThemeHEAtt(FontInfo font, boolean bfg, boolean bbg, boolean bul) {
            int nMaskAtt = 0;

            if (szHFontFace != null && szHFontFace.compareTo(font.szHFontFace) != 0) {
                nMaskAtt |= 1;
            }

            if (szEngFontFace != null && szEngFontFace.compareTo(font.szEngFontFace) != 0) {
                nMaskAtt |= 3;
            }

            if (szFontFace != null && szFontFace.compareTo(font.szFontFace) != 0) {
                nMaskAtt |= 2;
            }

            if (nFontSize != font.nFontSize)
                nMaskAtt |= 0xc;

            if (nFontColor != font.nFontColor)
                if (bfg) {
                    nMaskAtt |= 0x4000000;
                } else {
                    nMaskAtt |= 0x4000;
                }

            if (nBGColor != font.nBGColor)
                if (bbg) {
                    nMaskAtt |= 0x8000000;
                } else {
                    nMaskAtt |= 0x8000;
                }

            if (bBold != font.bBold)
                nMaskAtt |= 0x20;

            if (bItalic != font.bItalic)
                nMaskAtt |= 0x40;

            if (bOutline != font.bOutline)
                nMaskAtt |= 0x200;

            if (bStrikeout != font.bStrikeout)
                nMaskAtt |= 0x100;

            if (bStrikeout_two != font.bStrikeout_two)
                nMaskAtt |= 0x200000;

            if ((bUnderLine != font.bUnderLine) || (nUnderLine != font.nUnderLine))
                nMaskAtt |= 0x80;

            if (nUnderColor != font.nUnderColor)
                if (bul) {
                    nMaskAtt |= 0x10000000;
                } else {
                    nMaskAtt |= 0x400000;
                }

            if (eRelirf != font.eRelirf)
                nMaskAtt |= 0x30000;

            if (ePosition != font.ePosition)
                nMaskAtt |= 0x3000;

            if (nFScale != font.nFScale)
                nMaskAtt |= 0x1000000;

            if (fSpacing != font.fSpacing)
                nMaskAtt |= 0x2000000;

            return nMaskAtt;
        }
    }

    /**
     * Reads one of three engine sources: for document extension types 3 and 4, text font info when
     * the object control type is 6, 7 or 9 and sheet format info otherwise; for any other type,
     * text font info with the extended fields. Flags start false and are only switched on, so an
     * attribute the source does not report keeps its default.
     */
    public FontInfo getFontInfo() {
        FontInfo font = new FontInfo();
        if (mFragment.getDocInfo().getDocExtType() == 3
                || mFragment.getDocInfo().getDocExtType() == 4) {
            // The cast requires the fragment to be an EvBaseViewerFragment for these document
            // types; any other fragment throws ClassCastException here.
            int objCtrl = ((EvBaseViewerFragment) mFragment).getScreenView().GetObjCtrlType();
            switch (objCtrl) {
                case 6:
                case 7:
                case 9:
                    TextAPI.DocFontInfo stDocFontInfo = TextAPI.getInstance().getFontInfo();

                    font.szFontFace = stDocFontInfo.szEngFontName;
                    font.nFontSize = (int) stDocFontInfo.fFSize;
                    font.nFontColor = stDocFontInfo.stFColor.nColor;
                    font.nBGColor = stDocFontInfo.stBColor.nColor;
                    font.nUnderColor = stDocFontInfo.stUColor.nColor;

                    int nFontAtt = stDocFontInfo.nFontAtt;
                    if ((nFontAtt & 0x400) == 0x400)
                        font.bBold = true;
                    if ((nFontAtt & 0x200) == 0x200)
                        font.bItalic = true;
                    if ((nFontAtt & 0x100) == 0x100)
                        font.bUnderLine = true;
                    if ((nFontAtt & 0x80) == 0x80)
                        font.bStrikeout = true;
                    if ((nFontAtt & 0x4000) == 0x4000)
                        font.bStrikeout_two = true;
                    if ((nFontAtt & 0x20) == 0x20)
                        font.bOutline = true;

                    // Emboss is tested first, so a word with both 8 and 4 set reads as Emboss; for
                    // position, bit 2 is tested last, so both bits set reads as SubScript.
                    if ((nFontAtt & 8) == 8) {
                        font.eRelirf = FontRelief.Emboss;
                    } else if ((nFontAtt & 4) == 4) {
                        font.eRelirf = FontRelief.Engrave;
                    }

                    if ((nFontAtt & 1) == 1)
                        font.ePosition = FontPosition.SuperScript;
                    if ((nFontAtt & 2) == 2)
                        font.ePosition = FontPosition.SubScript;

                    int nUNum = stDocFontInfo.nUNum;
                    if (nUNum > 0) {
                        // This branch indexes FontUnderLine directly from nUNum, folding 1 and 2
                        // both to index 1 and otherwise subtracting one: nUNum 3 gives index 2,
                        // UnderLindeStyle2. An nUNum of 0 or below leaves None.
                        int nUnderIndex = nUNum > 1 ? nUNum - 1 : nUNum;
                        font.nUnderLine = FontUnderLine.values()[nUnderIndex];
                    }
                    break;

                default:
                    // The face is taken only when TextAPI reports at least one used font, and the
                    // size only when bit 4 of dwFontMask is set; otherwise they stay null and -1.
                    SheetCellAPI.SheetFormatInfo sfi = SheetCellAPI.getInstance().getSheetFormatInfo();

                    if (TextAPI.getInstance().getUseFontCount() > 0) {

                        font.szFontFace = sfi.szFontName;
                    }

                    if ((sfi.dwFontMask & 4L) > 0L)
                        font.nFontSize = sfi.nFontSize;

                    // dwFontColor is narrowed to int before it is stored in the long field, so a
                    // colour with the top bit set becomes negative: 0xFF000000 is stored as
                    // -16777216.
                    font.nFontColor = (int) sfi.dwFontColor;

                    if (sfi.bBold > 0)
                        font.bBold = true;
                    if (sfi.bItalic > 0)
                        font.bItalic = true;
                    if (sfi.bUnderLine > 0) {
                        font.bUnderLine = true;
                        font.nUnderLine = FontUnderLine.UnderLindeStyle1;
                    }
                    // Double underline is tested after single underline, so when both are reported
                    // the style is UnderLindeStyle2; subscript likewise overrides superscript.
                    if (sfi.bDoubleUnderLine > 0) {
                        font.bUnderLine = true;
                        font.nUnderLine = FontUnderLine.UnderLindeStyle2;
                    }
                    if (sfi.bStrikeout > 0)
                        font.bStrikeout = true;
                    if (sfi.bSuperScript > 0)
                        font.ePosition = FontPosition.SuperScript;
                    if (sfi.bSubScript > 0)
                        font.ePosition = FontPosition.SubScript;

            }
        } else {
            // Besides what the first text branch reads, this one also reads the Han face, scale,
            // spacing, vertical position, emphasis, small capitals and the theme-colour flags.
            TextAPI.DocFontInfo stDocFontInfo = TextAPI.getInstance().getFontInfo();

            font.szFontFace = stDocFontInfo.szEngFontName;
            font.szHFontFace = stDocFontInfo.szHanFontName;
            font.nFontSize = (int) stDocFontInfo.fFSize;
            font.nFontColor = stDocFontInfo.stFColor.nColor;
            font.nBGColor = stDocFontInfo.stBColor.nColor;
            font.nUnderColor = stDocFontInfo.stUColor.nColor;

            font.nFScale = stDocFontInfo.nFScale;
            font.fSpacing = stDocFontInfo.fSpacing;
            font.fTextVerticalPos = stDocFontInfo.fTextVerticalPos;

            int nFontAtt = stDocFontInfo.nFontAtt;
            if ((nFontAtt & 0x400) == 0x400)
                font.bBold = true;
            if ((nFontAtt & 0x200) == 0x200)
                font.bItalic = true;

            // The underline style is decoded only when bit 0x100 is set, so a non-zero nUNum
            // without that bit leaves the style at None.
            if ((nFontAtt & 0x100) == 0x100) {
                // engine underline type -> FontUnderLine ordinal
                switch (stDocFontInfo.nUNum) {
                    case 0:
                        stDocFontInfo.nUNum = FontUnderLine.None.ordinal();
                        break;
                    case 1:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle1.ordinal();
                        break;
                    case 3:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle2.ordinal();
                        break;
                    case 4:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle4.ordinal();
                        break;
                    case 5:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle6.ordinal();
                        break;
                    case 7:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle8.ordinal();
                        break;
                    case 8:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle10.ordinal();
                        break;
                    case 9:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle12.ordinal();
                        break;
                    case 10:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle14.ordinal();
                        break;
                    case 11:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle3.ordinal();
                        break;
                    case 12:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle5.ordinal();
                        break;
                    case 13:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle7.ordinal();
                        break;
                    case 15:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle9.ordinal();
                        break;
                    case 16:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle11.ordinal();
                        break;
                    case 17:
                        stDocFontInfo.nUNum = FontUnderLine.UnderLindeStyle13.ordinal();
                        break;
                    default:
                        stDocFontInfo.nUNum = FontUnderLine.None.ordinal();
                        break;
                }
                font.bUnderLine = true;
                // nUNum on the returned DocFontInfo now holds an ordinal rather than the engine
                // type, and every case yields one of the enum's ordinals, so this index stays in
                // range.
                font.nUnderLine = FontUnderLine.values()[stDocFontInfo.nUNum];
            }

            // The attribute word is read again; the remaining bits decode as in the first text
            // branch, with emboss tested before engrave and subscript winning over superscript.
            nFontAtt = stDocFontInfo.nFontAtt;
            if ((nFontAtt & 0x80) == 0x80)
                font.bStrikeout = true;
            if ((nFontAtt & 0x4000) == 0x4000)
                font.bStrikeout_two = true;
            if ((nFontAtt & 0x20) == 0x20)
                font.bOutline = true;

            if ((nFontAtt & 8) == 8) {
                font.eRelirf = FontRelief.Emboss;
            } else if ((nFontAtt & 4) == 4) {
                font.eRelirf = FontRelief.Engrave;
            }

            if ((nFontAtt & 1) == 1)
                font.ePosition = FontPosition.SuperScript;
            if ((nFontAtt & 2) == 2)
                font.ePosition = FontPosition.SubScript;

            // Extended mask bits: 0x100 makes nEmphasisType valid, and without it the type goes
            // back to -1; 0x400 confirms the vertical position; bit 1 is small capitals.
            int nMaskAtt = stDocFontInfo.nMaskFontAttEx;
            if ((nMaskAtt & 0x100) == 0x100) {
                font.nEmphasisType = stDocFontInfo.nEmphasisType;
            } else {
                font.nEmphasisType = -1;
            }

            if ((nMaskAtt & 0x400) == 0x400) {
                font.fTextVerticalPos = stDocFontInfo.fTextVerticalPos;
            }

            font.bUseSmallCapital = (nMaskAtt & 1) == 1;

            // The theme flags come from the main mask word rather than nFontAtt, using the three
            // bits makeMaskThemeAtt sets for colour changes.
            nMaskAtt = stDocFontInfo.nMaskFontAtt;
            font.bThemeFGColor = (nMaskAtt & 0x4000000) == 0x4000000;
            font.bThemeBGColor = (nMaskAtt & 0x8000000) == 0x8000000;
            font.bThemeULColor = (nMaskAtt & 0x10000000) == 0x10000000;
        }

        return font;
    }

    /**
     * Diffs the requested font against a fresh getFontInfo snapshot: makeMaskAtt yields the mask
     * of changed properties, and makeFontAtt or makeSheetFontAtt yields the attribute bits. The
     * result is the object from EvInterface's EV().getFontAtt(), filled with Set before the
     * extended fields are adjusted.
     */
    public EV.FONT_ATT getFontAtt(final FontInfo font) {
        FontInfo oldFont = getFontInfo();
        int nAttMask = oldFont.makeMaskAtt(font);
        int nAttVal = 0;

        if (mFragment.getDocInfo().getDocExtType() == 3
                || mFragment.getDocInfo().getDocExtType() == 4) {
            int objCtrl = ((EvBaseViewerFragment) mFragment).getScreenView().GetObjCtrlType();
            // Control types 6 and 9 keep the live attribute word through makeFontAtt; every other
            // type, including 7, which getFontInfo reads as text, rebuilds the word from zero with
            // makeSheetFontAtt.
            switch (objCtrl) {
                case 6:
                case 9:
                    nAttVal = oldFont.makeFontAtt(font);
                    break;
                default:
                    nAttVal = oldFont.makeSheetFontAtt(font);
                    break;
            }
        } else {
            nAttVal = oldFont.makeFontAtt(font);
        }

        // Converts the requested FontUnderLine to the engine's underline id, e.g. UnderLindeStyle2
        // to 3.
        int nUnderAtt = oldFont.makeFontUnderAtt(font);

        if ((nAttMask & 0x1000000) != 0) {
            int nCharRatio = getFontInfo().nFScale;
        }
        if ((nAttMask & 0x2000000) != 0) {
            float fCharSpacing = this.getFontInfo().fSpacing;
        }

        EV.FONT_ATT nfontAtt = EvInterface.getInterface().EV().getFontAtt();
        // Set receives the requested values themselves, not a diff; the mask built above is what
        // marks which of them changed.
        nfontAtt.Set(font.szFontFace, font.nFontSize, nUnderAtt, nAttMask, nAttVal, font.nFontColor, font.nBGColor,
                font.nUnderColor, 0, 0, font.nFScale, font.fSpacing, font.fTextVerticalPos);
        // Emphasis is sent only for a real type; the default of -1 leaves the extended mask bit as
        // Set left it.
        if (font.nEmphasisType >= 0) {
            nfontAtt.nMaskFontAttEx |= 0x100;
            nfontAtt.nEmphasisType = font.nEmphasisType;
        }

        // Small capitals are always written explicitly, so a font without them clears bit 1 on the
        // returned object.
        if (font.bUseSmallCapital) {
            nfontAtt.nMaskFontAttEx |= 1;
        } else {
            nfontAtt.nMaskFontAttEx &= ~(1);
        }

        // Only a non-zero vertical position sets 0x400 and the field here; for 0 the value given
        // to Set stands alone.
        if (font.fTextVerticalPos != 0.f) {
            nfontAtt.nMaskFontAttEx |= 0x400;
            nfontAtt.fTextVerticalPos = font.fTextVerticalPos;
        }

        // getFontInfo never fills szEngFontFace, so this override happens only when the caller set
        // a face that differs from the stored one.
        if (font.szEngFontFace != null && !font.szEngFontFace.equals(nfontAtt.szEngFontName)) {
            nfontAtt.szEngFontName = font.szEngFontFace;
        }

        return nfontAtt;
    }

    /**
     * Passes the command and index to TextAPI unchanged.
     */
    public void setWordFontShadow(int cmd, int idx) {
        TextAPI.getInstance().setWordFontShadow(cmd, idx);
    }

    /**
     * Same as the four-argument form with bResume false.
     */
    public void SetStyle(int nRequestId, int nValue1, int nValue2) {
        SetStyle(nRequestId, nValue1, nValue2, false);
    }

    /**
     * Request 34 sets a shadow style from nValue1. Request 48 applies quick line style nValue1,
     * counted from 1: 8 reads index 7, giving colour 0xFFFF4D5A, width 2 * 20 = 40 and dash 1. Any
     * nValue1 outside 1 to 24 throws ArrayIndexOutOfBoundsException.
     */
    public void SetStyle(int nRequestId, int nValue1, int nValue2, boolean bResume) {
        IsUndoCondition(nRequestId);

        switch (nRequestId) {
            case 34:
                EvInterface.getInterface().ISetShadowStyle(nValue1);
                break;
            case 48:
                ShapeAPI.getInstance().setLineStyle(LineQuickStyleColor[nValue1 - 1],
                        20 * LineQuickStylewidth[nValue1 - 1], LineQuickStyleDash[nValue1 - 1]);
                break;
        }
    }

    private boolean IsUndoCondition(int nRequestId) {
        return true;
    }

    /**
     * The ordinal is the contract: makeFontUnderAtt switches on it and getFontInfo indexes
     * values() with it, so inserting or reordering constants would shift every underline mapping.
     */
    public enum FontUnderLine {
        None,
        UnderLindeStyle1,
        UnderLindeStyle2,
        UnderLindeStyle3,
        UnderLindeStyle4,
        UnderLindeStyle5,
        UnderLindeStyle6,
        UnderLindeStyle7,
        UnderLindeStyle8,
        UnderLindeStyle9,
        UnderLindeStyle10,
        UnderLindeStyle11,
        UnderLindeStyle12,
        UnderLindeStyle13,
        UnderLindeStyle14,
        UnderLindeStyle15,
        UnderLindeStyle16
    }

    /**
     * Only FontInfo.equal compares this; none of the mask or attribute builders read it.
     */
    public enum FontUpperLower {
        None,
        SentenceCase,
        Uppercase,
        Lowercase,
        Dummy,
        ToggleCase,
        CapitalizeEachCase,
        HalfWidthCase,
        FillWidthCase
    }

    /**
     * Complex is ordinal 0, so FontInfo sets Normal explicitly as its default; the attribute
     * builders treat Complex like SuperScript.
     */
    public enum FontPosition {
        Complex,
        Normal,
        SuperScript,
        SubScript
    }

    /**
     * Complex is ordinal 0 here too; FontInfo defaults to None, and makeFontAtt treats Complex
     * like Engrave.
     */
    public enum FontRelief {
        Complex,
        None,
        Emboss,
        Engrave
    }

    public void SetRepeatVideo(boolean bRepeat) {
    }
}
