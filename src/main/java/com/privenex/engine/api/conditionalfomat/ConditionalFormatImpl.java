/*
 * Translates between the spreadsheet UI's conditional-format objects and the engine structures
 * reached through the inherited mEvInterface, in both directions. Reading goes through
 * getConditionalFormatInfo, which copies each engine rule returned by IGetSheetEditCF into UI-side
 * SheetEditCF objects held in one reused ConditionalFormatInfo. Writing has two paths.
 * replaceConditionalFormat converts a whole list of UI rules with convertUiCF2EvCF and sends it
 * with edit option 2. setConditionalFormat turns one menu choice into a preset rule through
 * getCFEventType and setSelectedRange, then sends it with edit option 1, 3 or 4. Both write paths
 * fill a SHEET_EDIT_CFS_INFO obtained from the engine's EV() factory and finish with
 * ISetSheetEditCF.
 */
package com.privenex.engine.api.conditionalfomat;

import com.privenex.engine.api.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.util.Utils;

/**
 * The only state of its own is mConditionalFormatInfo. Every engine read and write goes through
 * the inherited mEvInterface, and its EV() factory methods supply the engine structs this class
 * fills, so those structs are never constructed here.
 */
public class ConditionalFormatImpl extends ConditionalFormatAPI {

    /**
     * A single ConditionalFormatInfo is reused for the life of this instance.
     * getConditionalFormatInfo overwrites its fields and returns this same reference each time, so
     * a caller that keeps the result sees it change on the next call, and its pCFList is replaced
     * by a new array on every call.
     */
    private ConditionalFormatInfo mConditionalFormatInfo;

    /**
     * Creates the reused info object once, so getConditionalFormatInfo can assign into it without
     * a null check; its contents are only meaningful after the first getConditionalFormatInfo call
     * fills them.
     */
    public ConditionalFormatImpl() {
        mConditionalFormatInfo = new ConditionalFormatInfo();
    }

    /**
     * Asks the engine for flag id 259 through IBrGetFlag on every call and returns the int
     * unchanged as the applied-rule count; nothing is cached, so two calls can differ if the
     * engine state changed in between.
     */
    @Override
    public int getAppliedRuleCount() {
        return mEvInterface.IBrGetFlag(259);
    }

    // Maps the menu type and index to an event type handled by setConditionalFormat; -1 if none applies.
    private int getCFEventType(int type, int index, String str) {
        // Starts at -1 so that any type or index no branch matches falls through to the sentinel,
        // which makes setConditionalFormat return before touching the engine.
        int on_note_view_value = -1;

        // The outer switch picks a menu group (types 0 to 5) and has no default, so type 6 or
        // more, or a negative type, returns -1. Groups 0 to 3 use running offsets: group 1 starts
        // at 7, group 2 at 13 and group 3 at 25. For example, type 1 with index 3 yields 10, and
        // type 2 with index 6 yields 19.
        switch(type){
            case 0:
                // cell value, time period and duplicate/unique rules
                switch (index) {
                    // Indices 0 to 6 map one-to-one onto event values 0 to 6; index 7 or more
                    // reaches the inner default and leaves -1.
                    case 0:
                        on_note_view_value = 0;
                        break;
                    case 1:
                        on_note_view_value = 1;
                        break;
                    case 2:
                        on_note_view_value = 2;
                        break;
                    case 3:
                        on_note_view_value = 3;
                        break;
                    case 4:
                        on_note_view_value = 4;
                        break;
                    // Only this index reads str, so for type 0 index 5 str must be non-null or
                    // length() throws a NullPointerException; a zero-length str leaves -1, and any
                    // non-empty str yields 5.
                    case 5:
                        // only valid when a time period is given
                        if( 0 < str.length() )
                            on_note_view_value = 5;
                        break;
                    case 6:
                        on_note_view_value = 6;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // top/bottom and average rules
                switch (index) {
                    case 0:
                        on_note_view_value = 7;
                        break;
                    case 1:
                        on_note_view_value = 8;
                        break;
                    case 2:
                        on_note_view_value = 9;
                        break;
                    case 3:
                        on_note_view_value = 10;
                        break;
                    case 4:
                        on_note_view_value = 11;
                        break;
                    case 5:
                        on_note_view_value = 12;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // data bars
                switch (index) {
                    // Indices 0 to 11 map onto 13 to 24. In setConditionalFormat the first six (13
                    // to 18) build data bars with bGradiant true and the last six (19 to 24) with
                    // bGradiant false, so index 4 (17) and index 10 (23) share a fill colour
                    // literal and differ only in that flag.
                    case 0:
                        on_note_view_value = 13;
                        break;
                    case 1:
                        on_note_view_value = 14;
                        break;
                    case 2:
                        on_note_view_value = 15;
                        break;
                    case 3:
                        on_note_view_value = 16;
                        break;
                    case 4:
                        on_note_view_value = 17;
                        break;
                    case 5:
                        on_note_view_value = 18;
                        break;
                    case 6:
                        on_note_view_value = 19;
                        break;
                    case 7:
                        on_note_view_value = 20;
                        break;
                    case 8:
                        on_note_view_value = 21;
                        break;
                    case 9:
                        on_note_view_value = 22;
                        break;
                    case 10:
                        on_note_view_value = 23;
                        break;
                    case 11:
                        on_note_view_value = 24;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                // color scales
                switch (index) {
                    // Indices 0 to 11 map onto 25 to 36. In setConditionalFormat, 25 to 30 build
                    // three-colour scales that set a midpoint, and 31 to 36 build two-colour
                    // scales that do not, so index 5 (30) is the last preset here with a midpoint.
                    case 0:
                        on_note_view_value = 25;
                        break;
                    case 1:
                        on_note_view_value = 26;
                        break;
                    case 2:
                        on_note_view_value = 27;
                        break;
                    case 3:
                        on_note_view_value = 28;
                        break;
                    case 4:
                        on_note_view_value = 29;
                        break;
                    case 5:
                        on_note_view_value = 30;
                        break;
                    case 6:
                        on_note_view_value = 31;
                        break;
                    case 7:
                        on_note_view_value = 32;
                        break;
                    case 8:
                        on_note_view_value = 33;
                        break;
                    case 9:
                        on_note_view_value = 34;
                        break;
                    case 10:
                        on_note_view_value = 35;
                        break;
                    case 11:
                        on_note_view_value = 36;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
                // icon sets
                switch (index) {
                    // Unlike the other groups the results are not consecutive: index 0 gives 37, 1
                    // gives 48 and 2 gives 53. setConditionalFormat has cases for exactly these
                    // three, building three-, four- and five-icon sets, and no value between them
                    // is ever returned by this method.
                    case 0:
                        on_note_view_value = 37;
                        break;
                    case 1:
                        on_note_view_value = 48;
                        break;
                    case 2:
                        on_note_view_value = 53;
                        break;
                    default:
                        break;
                }
                break;
            case 5:
                // edit options without a new rule
                switch (index) {
                    // Index 0 gives 57 and index 1 gives 58; setConditionalFormat sends each of
                    // these with only the target range filled and changes the edit option to 4 and
                    // 3 respectively.
                    case 0:
                        on_note_view_value = 57;
                        break;
                    case 1:
                        on_note_view_value = 58;
                        break;
                    default:
                        break;
                }
                break;
        }
        // Returns the mapped event value or -1; every caller must treat -1 as nothing to apply, as
        // setConditionalFormat does with its early return.
        return on_note_view_value;
    }

    /**
     * Rebuilds the UI view from the engine on every call. It copies the header fields first, then
     * makes a per-rule copy of the range, the rule type and each property group into freshly
     * allocated UI objects.
     */
    @Override
    public ConditionalFormatInfo getConditionalFormatInfo() {
        EV.SHEET_EDIT_CFS_INFO sheetEditCFs = null;
        // The result is dereferenced at once, together with its pCFList, so the engine must return
        // a non-null object with a non-null array; otherwise a NullPointerException leaves this
        // method with the shared info object partly updated.
        sheetEditCFs = mEvInterface.IGetSheetEditCF();

        // The header scalars are copied as the engine reports them; nCfListSize is not compared
        // with pCFList.length, and the loop below relies only on the array length.
        mConditionalFormatInfo.nCfListSize = sheetEditCFs.nCfListSize;
        mConditionalFormatInfo.nAverageValue = sheetEditCFs.nAverageValue;
        mConditionalFormatInfo.nDeleteRuleIndex = sheetEditCFs.nDeleteRuleIndex;
        mConditionalFormatInfo.nEditOption = sheetEditCFs.nEditOption;
        mConditionalFormatInfo.bDisplayRuleInfoByWholeSheet = sheetEditCFs.bDisplayRuleInfoByWholeSheet;

        // The UI array is sized from the engine array's length, so every engine entry is copied
        // even if nCfListSize says otherwise; a zero-length engine array yields an empty pCFList.
        // A new array is made on each call, so an array handed out earlier keeps its old elements.
        mConditionalFormatInfo.pCFList = new SheetEditCF[sheetEditCFs.pCFList.length];

        for (int i = 0; i < sheetEditCFs.pCFList.length; i++) {
            // Each UI rule and all its nested objects are created fresh on each pass, so no
            // SheetEditCF is shared between calls even though the outer info object is.
            mConditionalFormatInfo.pCFList[i] = new SheetEditCF();

            // The range gets a new CellRange and all eight fields are copied one by one: the two
            // row and column pairs, then left, right, top and bottom.
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange = new CellRange();
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nRow1 = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nRow1;
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nRow2 = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nRow2;
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nCol1 = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nCol1;
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nCol2 = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nCol2;
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nLeft = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nLeft;
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nRight = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nRight;
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nTop = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nTop;
            mConditionalFormatInfo.pCFList[i].tCFtargetRuleRange.nBottom = sheetEditCFs.pCFList[i].tCFtargetRuleRange.nBottom;

            // The engine's eRuleType lands in the UI's nRuleType, and pRangeText lands in
            // strRangeText; both are plain assignments with no conversion.
            mConditionalFormatInfo.pCFList[i].nRuleType = sheetEditCFs.pCFList[i].eRuleType;
            mConditionalFormatInfo.pCFList[i].bStopIfTrue = sheetEditCFs.pCFList[i].bStopIfTrue;
            mConditionalFormatInfo.pCFList[i].strRangeText = sheetEditCFs.pCFList[i].pRangeText;

            // Every sub-property object is allocated before any property field is copied, because
            // the statements below write straight into them; dropping one of these allocations
            // would make the matching block throw a NullPointerException.
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty = new CF_CELL_VALUE_BASE();
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr = new CF_COLORSCALE();
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr = new CF_DATABAR();
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr = new CF_ICONSET();

            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty = new CF_CONTAIN_FORMAT_OPTION();
            mConditionalFormatInfo.pCFList[i].top10Property = new CF_TOP10();
            mConditionalFormatInfo.pCFList[i].aboveAverageProperty = new CF_ABOVE_AVERAGE();
            mConditionalFormatInfo.pCFList[i].dupUniqueProperty = new CF_DUP_UNIQUE_VAL_FORMAT();
            mConditionalFormatInfo.pCFList[i].expressionProperty = new CF_EXPRESSION();

            // Colour-scale settings are copied as they are: the three colours, the three cfvo
            // types and the three rule-value strings for minimum, midpoint and maximum.
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nMaxColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax = sheetEditCFs.pCFList[i].cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;

            // Data-bar flags are copied first, then the axis, border, fill and negative colours
            // and the min/max cfvo types, with no conversion applied to any colour value.
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.bDrawBorder;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.bGradiant;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.bRTL;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder =
                    sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill =
                    sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.bShowValue;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nAxisType;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nBorderColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nCfvoMinType;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nFillColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = sheetEditCFs.pCFList[i].cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;

            // Icon-set settings are held in numbered separate fields rather than arrays, so each
            // of the four Gte flags, cfvo types and threshold strings is copied on its own line,
            // along with bIconsetReverse, bShowValue and nIconType.
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.bShowValue;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.nIconType;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
            mConditionalFormatInfo.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = sheetEditCFs.pCFList[i].cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;

            // Contain-format options cover the operator type, the border, fill and text colours,
            // two formulas and the time period.
            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.nOperatorType = sheetEditCFs.pCFList[i].containFormatOptionProperty.nOperatorType;
            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.nBorderColor = sheetEditCFs.pCFList[i].containFormatOptionProperty.nBorderColor;
            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.nFillColor = sheetEditCFs.pCFList[i].containFormatOptionProperty.nFillColor;
            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.nTextColor = sheetEditCFs.pCFList[i].containFormatOptionProperty.nTextColor;
            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1 = sheetEditCFs.pCFList[i].containFormatOptionProperty.szCFRuleFormula1;
            // One leading '=' is removed so the UI gets the bare expression. For example, "=A1>5"
            // becomes "A1>5", "A1>5" is left alone, and "==5" becomes "=5", since only one
            // character is cut. startsWith is called directly, so the engine must supply a
            // non-null formula.
            if(mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1.startsWith("=")){
                mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1 =
                        mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula1.substring(1);
            }
            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2 = sheetEditCFs.pCFList[i].containFormatOptionProperty.szCFRuleFormula2;
            // Formula 2 gets the same one-character strip and the same non-null requirement; an
            // empty string passes through unchanged because startsWith("=") is false for it.
            if(mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2.startsWith("=")){
                mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2 =
                        mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleFormula2.substring(1);
            }
            // The time period string is copied without the '=' check that the two formulas get.
            mConditionalFormatInfo.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod = sheetEditCFs.pCFList[i].containFormatOptionProperty.szCFRuleTimePeriod;

            // Top-10 rules copy their three colours plus the bottom and percent flags and nRank,
            // with no range check on the rank.
            mConditionalFormatInfo.pCFList[i].top10Property.nBorderColor = sheetEditCFs.pCFList[i].top10Property.nBorderColor;
            mConditionalFormatInfo.pCFList[i].top10Property.nFillColor = sheetEditCFs.pCFList[i].top10Property.nFillColor;
            mConditionalFormatInfo.pCFList[i].top10Property.nTextColor = sheetEditCFs.pCFList[i].top10Property.nTextColor;
            mConditionalFormatInfo.pCFList[i].top10Property.bBottom = sheetEditCFs.pCFList[i].top10Property.bBottom;
            mConditionalFormatInfo.pCFList[i].top10Property.bPercent = sheetEditCFs.pCFList[i].top10Property.bPercent;
            mConditionalFormatInfo.pCFList[i].top10Property.nRank = sheetEditCFs.pCFList[i].top10Property.nRank;

            // Average rules copy their three colours together with the above and equal flags and
            // nStdDev.
            mConditionalFormatInfo.pCFList[i].aboveAverageProperty.nBorderColor = sheetEditCFs.pCFList[i].aboveAverageProperty.nBorderColor;
            mConditionalFormatInfo.pCFList[i].aboveAverageProperty.nFillColor = sheetEditCFs.pCFList[i].aboveAverageProperty.nFillColor;
            mConditionalFormatInfo.pCFList[i].aboveAverageProperty.nTextColor = sheetEditCFs.pCFList[i].aboveAverageProperty.nTextColor;
            mConditionalFormatInfo.pCFList[i].aboveAverageProperty.bAboveAverage = sheetEditCFs.pCFList[i].aboveAverageProperty.bAboveAverage;
            mConditionalFormatInfo.pCFList[i].aboveAverageProperty.bEqualAverage = sheetEditCFs.pCFList[i].aboveAverageProperty.bEqualAverage;
            mConditionalFormatInfo.pCFList[i].aboveAverageProperty.nStdDev = sheetEditCFs.pCFList[i].aboveAverageProperty.nStdDev;

            // Duplicate/unique rules carry only the three colours, so nothing else is copied for
            // them.
            mConditionalFormatInfo.pCFList[i].dupUniqueProperty.nBorderColor = sheetEditCFs.pCFList[i].dupUniqueProperty.nBorderColor;
            mConditionalFormatInfo.pCFList[i].dupUniqueProperty.nFillColor = sheetEditCFs.pCFList[i].dupUniqueProperty.nFillColor;
            mConditionalFormatInfo.pCFList[i].dupUniqueProperty.nTextColor = sheetEditCFs.pCFList[i].dupUniqueProperty.nTextColor;

            // Expression rules copy their three colours and the szCFRuleExpression string as it
            // stands, with no '=' strip.
            mConditionalFormatInfo.pCFList[i].expressionProperty.nBorderColor = sheetEditCFs.pCFList[i].expressionProperty.nBorderColor;
            mConditionalFormatInfo.pCFList[i].expressionProperty.nFillColor = sheetEditCFs.pCFList[i].expressionProperty.nFillColor;
            mConditionalFormatInfo.pCFList[i].expressionProperty.nTextColor = sheetEditCFs.pCFList[i].expressionProperty.nTextColor;
            mConditionalFormatInfo.pCFList[i].expressionProperty.szCFRuleExpression = sheetEditCFs.pCFList[i].expressionProperty.szCFRuleExpression;
        }

        // Returns the shared instance, not a copy, so later calls change what the caller holds.
        return mConditionalFormatInfo;
    }

    /**
     * Replaces the engine's rule set with the given UI list in one call. The input order is kept
     * index for index, and examCFs and each of its elements must be non-null because each element
     * is dereferenced during conversion.
     */
    @Override
    public void replaceConditionalFormat(SheetEditCF[] examCFs) {
        // The engine array has exactly examCFs.length slots, one per converted rule; an empty
        // input produces an empty list, which is still sent.
        EV.SHEET_EDIT_C_F[] sheetEditCFList = new EV.SHEET_EDIT_C_F[examCFs.length];
        for (int i = 0; i < examCFs.length; i++) {
            sheetEditCFList[i] = convertUiCF2EvCF(examCFs[i]);
        }

        // The outer info object comes from the engine's getSheetEditCFSInfo factory; only the edit
        // option, the size and the list are set here, so every other field keeps what that call
        // returned.
        EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = mEvInterface.EV().getSheetEditCFSInfo();
        // Edit option 2 is used only on this full-list path; setConditionalFormat uses 1 for
        // adding a preset and 3 or 4 for its two range-only operations.
        sheetEditCFSInfo.nEditOption = 2;
        // The size is taken from the input length, so for what this method sends nCfListSize
        // always equals pCFList.length.
        sheetEditCFSInfo.nCfListSize = examCFs.length;
        sheetEditCFSInfo.pCFList = sheetEditCFList;

        // The whole list goes to the engine in one call, and nothing is returned or checked
        // afterwards.
        mEvInterface.ISetSheetEditCF(sheetEditCFSInfo);
    }

    /**
     * Copies one UI rule field by field into the engine struct returned by getNewSheetCF,
     * mirroring the per-rule copy in getConditionalFormatInfo. It writes into the struct's nested
     * range and property objects without creating them, so getNewSheetCF must return a struct
     * whose nested objects exist, and every nested object in cf must be non-null.
     */
    private EV.SHEET_EDIT_C_F convertUiCF2EvCF(ConditionalFormatAPI.SheetEditCF cf) {
        EV.SHEET_EDIT_C_F sheetEditC_F = mEvInterface.EV().getNewSheetCF();

        // The four row and column bounds are copied first, then the four left, top, right and
        // bottom values, giving all eight range fields in all.
        sheetEditC_F.tCFtargetRuleRange.nRow1   = cf.tCFtargetRuleRange.nRow1;
        sheetEditC_F.tCFtargetRuleRange.nCol1   = cf.tCFtargetRuleRange.nCol1;
        sheetEditC_F.tCFtargetRuleRange.nRow2   = cf.tCFtargetRuleRange.nRow2;
        sheetEditC_F.tCFtargetRuleRange.nCol2   = cf.tCFtargetRuleRange.nCol2;

        sheetEditC_F.tCFtargetRuleRange.nLeft   = cf.tCFtargetRuleRange.nLeft;
        sheetEditC_F.tCFtargetRuleRange.nTop    = cf.tCFtargetRuleRange.nTop;
        sheetEditC_F.tCFtargetRuleRange.nRight  = cf.tCFtargetRuleRange.nRight;
        sheetEditC_F.tCFtargetRuleRange.nBottom = cf.tCFtargetRuleRange.nBottom;

        // The UI's nRuleType goes back into eRuleType, and the stop-if-true flag and range text
        // are assigned directly.
        sheetEditC_F.eRuleType      = cf.nRuleType;
        sheetEditC_F.bStopIfTrue    = cf.bStopIfTrue;
        sheetEditC_F.pRangeText     = cf.strRangeText;

        // Colour-scale cfvo types, colours and min, mid and max value strings are copied in three
        // groups of three.
        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType    = cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType;
        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType    = cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType;
        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType    = cf.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType;

        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.nMinColor       = cf.cellValueBaseProperty.colorScaleCustomAttr.nMinColor;
        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.nMidColor       = cf.cellValueBaseProperty.colorScaleCustomAttr.nMidColor;
        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor       = cf.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor;

        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin= cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMin;
        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid= cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid;
        sheetEditC_F.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax= cf.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMax;

        // Data-bar min and max cfvo types come first, then the fill and border colours and the
        // gradient, border, right-to-left and show-value flags.
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nCfvoMinType       = cf.cellValueBaseProperty.databarCustomAttr.nCfvoMinType;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType       = cf.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType;

        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nFillColor         = cf.cellValueBaseProperty.databarCustomAttr.nFillColor;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nBorderColor       = cf.cellValueBaseProperty.databarCustomAttr.nBorderColor;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.bGradiant          = cf.cellValueBaseProperty.databarCustomAttr.bGradiant;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.bDrawBorder        = cf.cellValueBaseProperty.databarCustomAttr.bDrawBorder;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.bRTL               = cf.cellValueBaseProperty.databarCustomAttr.bRTL;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.bShowValue         = cf.cellValueBaseProperty.databarCustomAttr.bShowValue;

        // The negative-value colours, the axis type and colour, the two same-as-positive flags and
        // the min and max value strings complete the data-bar block.
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor     = cf.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor   = cf.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor     = cf.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nAxisType              = cf.cellValueBaseProperty.databarCustomAttr.nAxisType;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.nAxisColor             = cf.cellValueBaseProperty.databarCustomAttr.nAxisColor;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill     = cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill;

        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder  = cf.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin       = cf.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMin;
        sheetEditC_F.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax       = cf.cellValueBaseProperty.databarCustomAttr.szCFRuleValueMax;

        // Icon-set fields are copied slot by slot: the icon type, four cfvo types, four Gte flags,
        // reverse and show-value, and four threshold strings.
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.nIconType          = cf.cellValueBaseProperty.iconsetCustomAttr.nIconType;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1         = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2         = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3         = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4         = cf.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1       = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte1;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2       = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3       = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4       = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse    = cf.cellValueBaseProperty.iconsetCustomAttr.bIconsetReverse;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.bShowValue         = cf.cellValueBaseProperty.iconsetCustomAttr.bShowValue;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1     = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2     = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3     = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3;
        sheetEditC_F.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4     = cf.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4;

        // The operator, colours, both formulas and the time period are assigned without any
        // transformation of the strings.
        sheetEditC_F.containFormatOptionProperty.nOperatorType              = cf.containFormatOptionProperty.nOperatorType;
        sheetEditC_F.containFormatOptionProperty.nBorderColor               = cf.containFormatOptionProperty.nBorderColor;
        sheetEditC_F.containFormatOptionProperty.nFillColor                 = cf.containFormatOptionProperty.nFillColor;
        sheetEditC_F.containFormatOptionProperty.nTextColor                 = cf.containFormatOptionProperty.nTextColor;
        sheetEditC_F.containFormatOptionProperty.szCFRuleFormula1           = cf.containFormatOptionProperty.szCFRuleFormula1;
        sheetEditC_F.containFormatOptionProperty.szCFRuleFormula2           = cf.containFormatOptionProperty.szCFRuleFormula2;
        sheetEditC_F.containFormatOptionProperty.szCFRuleTimePeriod         = cf.containFormatOptionProperty.szCFRuleTimePeriod;

        // Top-10 fields include the percent flag, rank and bottom flag, followed by the three
        // colours.
        sheetEditC_F.top10Property.bPercent                                 = cf.top10Property.bPercent;
        sheetEditC_F.top10Property.nRank                                    = cf.top10Property.nRank;
        sheetEditC_F.top10Property.bBottom                                  = cf.top10Property.bBottom;
        sheetEditC_F.top10Property.nTextColor                               = cf.top10Property.nTextColor;
        sheetEditC_F.top10Property.nFillColor                               = cf.top10Property.nFillColor;
        sheetEditC_F.top10Property.nBorderColor                             = cf.top10Property.nBorderColor;

        // Average fields include the above and equal flags and nStdDev, followed by the three
        // colours.
        sheetEditC_F.aboveAverageProperty.bAboveAverage                     = cf.aboveAverageProperty.bAboveAverage;
        sheetEditC_F.aboveAverageProperty.bEqualAverage                     = cf.aboveAverageProperty.bEqualAverage;
        sheetEditC_F.aboveAverageProperty.nStdDev                           = cf.aboveAverageProperty.nStdDev;
        sheetEditC_F.aboveAverageProperty.nTextColor                        = cf.aboveAverageProperty.nTextColor;
        sheetEditC_F.aboveAverageProperty.nFillColor                        = cf.aboveAverageProperty.nFillColor;
        sheetEditC_F.aboveAverageProperty.nBorderColor                      = cf.aboveAverageProperty.nBorderColor;

        // Duplicate/unique and expression properties get their text, fill and border colours here.
        sheetEditC_F.dupUniqueProperty.nTextColor                           = cf.dupUniqueProperty.nTextColor;
        sheetEditC_F.dupUniqueProperty.nFillColor                           = cf.dupUniqueProperty.nFillColor;
        sheetEditC_F.dupUniqueProperty.nBorderColor                         = cf.dupUniqueProperty.nBorderColor;

        sheetEditC_F.expressionProperty.nTextColor                          = cf.expressionProperty.nTextColor;
        sheetEditC_F.expressionProperty.nFillColor                          = cf.expressionProperty.nFillColor;
        sheetEditC_F.expressionProperty.nBorderColor                        = cf.expressionProperty.nBorderColor;

        // Returns the engine struct ready to be placed in the list that replaceConditionalFormat
        // sends.
        return sheetEditC_F;
    }

    /**
     * Builds one preset rule from a menu choice and sends it for curRange. getCFEventType decides
     * which preset, or none; each case then fills an engine rule from setSelectedRange; the
     * single-element list then goes to the engine with edit option 1, or with 3 or 4 for the two
     * range-only events.
     */
    @Override
    public void setConditionalFormat(SheetCFData sheetCfData, CellRange curRange) {
        // Both numeric inputs become decimal strings up front; for example, getValue1() of 10
        // gives "10" and -3 gives "-3". p1 serves as the cell-value formula and, parsed back with
        // Integer.parseInt, as the top/bottom rank, a round trip that cannot fail because the
        // string came from Integer.toString.
        String p1 = Integer.toString(sheetCfData.getValue1());
        String p2 = Integer.toString(sheetCfData.getValue2());
        // The time period string is used in several ways. It gates index 5 in getCFEventType, it
        // is the formula for event 4 and the period for event 5, and for event 6 it chooses
        // between rule types 9 and 18. It must be non-null whenever one of these paths reads it.
        String action = sheetCfData.getTimePeriod();

        int cfEventType = getCFEventType(sheetCfData.getType(), sheetCfData.getIndex(), action);
        // A -1 result means the menu choice has no preset, so the method returns before asking the
        // engine for any object and nothing is sent.
        if (cfEventType == -1) return;

        // The single-rule defaults are list size 1 and edit option 1. Events 57 and 58 overwrite
        // the edit option inside the switch, so these assignments must stay before it.
        EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = mEvInterface.EV().getSheetEditCFSInfo();
        sheetEditCFSInfo.nCfListSize = 1;
        sheetEditCFSInfo.nEditOption = 1;

        // This stays null only when the switch has no case for cfEventType; every value
        // getCFEventType can return apart from -1 has a case below.
        EV.SHEET_EDIT_C_F updateCF = null;

        // Each case starts with setSelectedRange, which supplies the engine rule already carrying
        // curRange, then sets the rule type and that preset's fields; fields a case does not write
        // keep whatever getSheetEditCF returned.
        switch (cfEventType) {
            case 0:
                // cell value rule
                updateCF = setSelectedRange(curRange);
                // Cases 0, 1 and 3 are identical apart from the operator (262, 264 and 261), with
                // rule type 3 and p1 as the only formula.
                updateCF.eRuleType = 3;
                updateCF.containFormatOptionProperty.nOperatorType = 262;
                updateCF.containFormatOptionProperty.szCFRuleFormula1 = p1;
                // Presets 0 through 6 all use these same border, fill and text colour literals;
                // fill and text pass through Utils.BGRtoRGB, while the border is assigned as a
                // plain literal.
                updateCF.containFormatOptionProperty.nBorderColor = 0x00000000;
                updateCF.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 1:
                // cell value rule
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 3;
                // The operator differs from case 0; p1 and the colours are the same.
                updateCF.containFormatOptionProperty.nOperatorType = 264;
                updateCF.containFormatOptionProperty.szCFRuleFormula1 = p1;
                updateCF.containFormatOptionProperty.nBorderColor = 0x00000000;
                updateCF.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 2:
                // cell value rule with two operands
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 3;
                // Operator 258 is the only cell-value preset that also sets formula 2, taken from
                // p2, so value1 of 1 and value2 of 10 give formulas "1" and "10".
                updateCF.containFormatOptionProperty.nOperatorType = 258;
                updateCF.containFormatOptionProperty.szCFRuleFormula1 = p1;
                updateCF.containFormatOptionProperty.szCFRuleFormula2 = p2;
                updateCF.containFormatOptionProperty.nBorderColor = 0x00000000;
                updateCF.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 3:
                // cell value rule
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 3;
                // The operator differs from cases 0 and 1; everything else matches them.
                updateCF.containFormatOptionProperty.nOperatorType = 261;
                updateCF.containFormatOptionProperty.szCFRuleFormula1 = p1;
                updateCF.containFormatOptionProperty.nBorderColor = 0x00000000;
                updateCF.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 4:
                // the time period string is used as the formula
                updateCF = setSelectedRange(curRange);
                // Rule type 7 with operator 259; unlike cases 0 to 3 the formula is the time
                // period string, not p1.
                updateCF.eRuleType = 7;
                updateCF.containFormatOptionProperty.nOperatorType = 259;
                updateCF.containFormatOptionProperty.szCFRuleFormula1 = action;
                updateCF.containFormatOptionProperty.nBorderColor = 0x00000000;
                updateCF.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 5:
                // A date occurring
                updateCF = setSelectedRange(curRange);
                // Rule type 16 sets no operator and no formula; the period goes into
                // szCFRuleTimePeriod, and getCFEventType only returns 5 when that string is
                // non-empty.
                updateCF.eRuleType = 16;
                updateCF.containFormatOptionProperty.szCFRuleTimePeriod = action;
                updateCF.containFormatOptionProperty.nBorderColor = 0x00000000;
                updateCF.containFormatOptionProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.containFormatOptionProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 6:
                // Duplicate or unique values
                updateCF = setSelectedRange(curRange);
                // Only the exact string "0" selects rule type 9; any other value, such as "1" or
                // an empty string, selects 18. The colours are written into dupUniqueProperty
                // rather than containFormatOptionProperty.
                if (action.equals("0"))
                    updateCF.eRuleType = 9;
                else
                    updateCF.eRuleType = 18;

                updateCF.dupUniqueProperty.nBorderColor = 0x00000000;
                updateCF.dupUniqueProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.dupUniqueProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 7:
                // Top N items
                updateCF = setSelectedRange(curRange);
                // Events 7 to 10 all use rule type 17 and differ only in bBottom and bPercent: 7
                // is (false, false), 8 is (false, true), 9 is (true, false) and 10 is (true,
                // true).
                updateCF.eRuleType = 17;
                // The rank is value1 parsed back from p1, so getValue1() of 5 gives nRank 5 for
                // both the item and the percent variants.
                updateCF.top10Property.nRank = Integer.parseInt(p1);
                updateCF.top10Property.bBottom = false;
                updateCF.top10Property.bPercent = false;
                updateCF.top10Property.nBorderColor = 0x00000000;
                updateCF.top10Property.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.top10Property.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 8:
                // Top N percent
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 17;
                updateCF.top10Property.nRank = Integer.parseInt(p1);
                updateCF.top10Property.bBottom = false;
                // The percent flag is the only difference from case 7; nRank is still the raw
                // value1, so 10 stays 10 rather than being scaled.
                updateCF.top10Property.bPercent = true;
                updateCF.top10Property.nBorderColor = 0x00000000;
                updateCF.top10Property.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.top10Property.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 9:
                // Bottom N items
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 17;
                updateCF.top10Property.nRank = Integer.parseInt(p1);
                // Bottom is set and percent is cleared; the rank and colours match case 7.
                updateCF.top10Property.bBottom = true;
                updateCF.top10Property.bPercent = false;
                updateCF.top10Property.nBorderColor = 0x00000000;
                updateCF.top10Property.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.top10Property.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 10:
                // Bottom N percent
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 17;
                updateCF.top10Property.nRank = Integer.parseInt(p1);
                updateCF.top10Property.bBottom = true;
                // Both flags are true, the last of the four top/bottom combinations.
                updateCF.top10Property.bPercent = true;
                updateCF.top10Property.nBorderColor = 0x00000000;
                updateCF.top10Property.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.top10Property.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 11:
                // Above Average
                updateCF = setSelectedRange(curRange);
                // Rule type 1 for both average presets; cases 11 and 12 differ only in
                // bAboveAverage, and both clear bEqualAverage and set nStdDev to 0.
                updateCF.eRuleType = 1;
                updateCF.aboveAverageProperty.bAboveAverage = true;
                updateCF.aboveAverageProperty.bEqualAverage = false;
                updateCF.aboveAverageProperty.nStdDev = 0;
                updateCF.aboveAverageProperty.nBorderColor = 0x00000000;
                updateCF.aboveAverageProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.aboveAverageProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 12:
                // Below average
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 1;
                // Cleared here, against true in case 11; the colours are the same literals.
                updateCF.aboveAverageProperty.bAboveAverage = false;
                updateCF.aboveAverageProperty.bEqualAverage = false;
                updateCF.aboveAverageProperty.nStdDev = 0;
                updateCF.aboveAverageProperty.nBorderColor = 0x00000000;
                updateCF.aboveAverageProperty.nFillColor = Utils.BGRtoRGB(0xffffc7ce);
                updateCF.aboveAverageProperty.nTextColor = Utils.BGRtoRGB(0xff9c0006);
                break;

            case 13:
                // Gradient data bar
                updateCF = setSelectedRange(curRange);
                // Data bars 13 to 24 all use rule type 8 with cfvo types 7 and 8 for the minimum
                // and maximum; only the fill colour and bGradiant change between presets.
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xff638ec6);
                // The negative fill, border and axis colour literals are identical in all twelve
                // data-bar presets, as are bShowValue true and bRTL, bDrawBorder and both
                // same-as-positive flags false.
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                // bGradiant is true for 13 to 18 and false for 19 to 24; it is the only flag that
                // differs between the two halves.
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 14:
                // Gradient data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                // The fill literal here is the same one case 20 uses.
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xff63c384);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 15:
                // Gradient data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                // The fill literal here is the same one case 21 uses.
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xffff545a);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 16:
                // Gradient data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                // The fill literal here is the same one case 22 uses.
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xffffb629);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 17:
                // Gradient data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                // The fill literal here is the same one case 23 uses.
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xff008aef);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 18:
                // Gradient data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                // The fill literal here is the same one case 24 uses.
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xffd6007a);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 19:
                // Solid fill data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                // This fill literal differs slightly from case 13's, while the other five gradient
                // and solid pairs share theirs exactly.
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xff648fc6);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                // Solid presets clear bGradiant; apart from this flag and the fill literal they
                // match the gradient block above.
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 20:
                // Solid fill data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xff63c384);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 21:
                // Solid fill data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xffff545a);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 22:
                // Solid fill data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xffffb629);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 23:
                // Solid fill data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xff008aef);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 24:
                // Solid fill data bar
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMinType = 7;
                updateCF.cellValueBaseProperty.databarCustomAttr.nCfvoMaxType = 8;
                updateCF.cellValueBaseProperty.databarCustomAttr.nFillColor = Utils.BGRtoRGB(0xffd6007a);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeFillColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeBorderColor = Utils.BGRtoRGB(0xffff0000);
                updateCF.cellValueBaseProperty.databarCustomAttr.nNegativeAxisColor = Utils.BGRtoRGB(0xff000000);
                updateCF.cellValueBaseProperty.databarCustomAttr.bShowValue = true;
                updateCF.cellValueBaseProperty.databarCustomAttr.bGradiant = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bRTL = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bDrawBorder = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveFill = false;
                updateCF.cellValueBaseProperty.databarCustomAttr.bSameAsPositiveBorder = false;
                break;

            case 25:
                // 3 Colors Scale
                updateCF = setSelectedRange(curRange);
                // Three-colour presets 25 to 30 use rule type 4, cfvo types 3, 6 and 2 for
                // minimum, midpoint and maximum, and a midpoint value of "50"; they differ only in
                // their three colours.
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                // Case 26 uses these same three colours with minimum and maximum swapped, and
                // cases 27 and 28 and cases 29 and 30 form swapped pairs in the same way.
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xff63be7b);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xffffee9c);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xfff8696b);
                break;

            case 26:
                // 3 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xfff8696b);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xffffee9c);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xff63be7b);
                break;

            case 27:
                // 3 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xff63be7b);
                // The midpoint colour here differs from cases 25 and 26, while the end colours
                // repeat case 25's.
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xffffffff);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xfff8696b);
                break;

            case 28:
                // 3 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xfff8696b);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xffffffff);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xff63be7b);
                break;

            case 29:
                // 3 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                // The midpoint value is written before nCfvoMaxType in cases 29 and 30; each
                // statement writes a separate field, so the order has no effect.
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xff5a8bc6);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xffffffff);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xfff8696b);
                break;

            case 30:
                // 3 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMidType = 6;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.szCFRuleValueMid = "50";
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xfff8696b);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMidColor = Utils.BGRtoRGB(0xffffffff);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xff5a8bc6);
                break;

            case 31:
                // 2 Colors Scale
                updateCF = setSelectedRange(curRange);
                // Two-colour presets 31 to 36 set only the minimum and maximum cfvo types (3 and
                // 2) and their colours; the mid type, mid value and mid colour are not written, so
                // they keep what getSheetEditCF returned.
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xffffffff);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xfff8696b);
                break;

            case 32:
                // 2 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                // Case 32 swaps case 31's two colours, and cases 33 and 34 and cases 35 and 36 are
                // swapped pairs as well.
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xfff8696b);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xffffffff);
                break;

            case 33:
                // 2 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xff63be7b);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xffffffff);
                break;

            case 34:
                // 2 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xffffffff);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xff63be7b);
                break;

            case 35:
                // 2 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xff63be7b);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xffffee9c);
                break;

            case 36:
                // 2 Colors Scale
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 4;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMinType = 3;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nCfvoMaxType = 2;
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMaxColor = Utils.BGRtoRGB(0xffffee9c);
                updateCF.cellValueBaseProperty.colorScaleCustomAttr.nMinColor = Utils.BGRtoRGB(0xff63be7b);
                break;

            case 37:
                // 3 icons
                updateCF = setSelectedRange(curRange);
                // Icon presets use rule type 12, and the icon type number (513, 525 or 528) is
                // passed as given.
                updateCF.eRuleType = 12;

                updateCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 513;

                // For n icons, n−1 cfvo slots are set to type 5 with thresholds spaced evenly
                // below 100: "33" and "67" here, "25", "50" and "75" for four icons, and "20" to
                // "80" in steps of 20 for five.
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "33";
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "67";

                // Only bIconsetGte2 is set true here, as four icons set only Gte3 and five icons
                // only Gte4; the other Gte flags and bIconsetReverse keep whatever getSheetEditCF
                // returned.
                updateCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte2 = true;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                break;

            case 48:
                // 4 icons
                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 12;

                // Three cfvo slots and three thresholds are filled; slot 4 is left untouched.
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 525;

                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "25";
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "50";
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "75";
                updateCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte3 = true;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;

                break;

            case 53:
                // 5 icons

                updateCF = setSelectedRange(curRange);
                updateCF.eRuleType = 12;

                // All four cfvo slots and all four threshold strings are used.
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nIconType = 528;

                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType1 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType2 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType3 = 5;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.nCfvoType4 = 5;

                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue1 = "20";
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue2 = "40";
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue3 = "60";
                updateCF.cellValueBaseProperty.iconsetCustomAttr.szCFRuleValue4 = "80";

                updateCF.cellValueBaseProperty.iconsetCustomAttr.bIconsetGte4 = true;
                updateCF.cellValueBaseProperty.iconsetCustomAttr.bShowValue = true;
                break;

            case 57:
                // only the range and edit option are sent
                updateCF = setSelectedRange(curRange);
                // Sends only the target range with edit option 4; no rule type or property is set,
                // so the rest of the object is as getSheetEditCF returned it.
                sheetEditCFSInfo.nEditOption = 4;
                break;

            case 58:
                // only the range and edit option are sent
                updateCF = setSelectedRange(curRange);
                // Same as case 57 except the edit option is 3.
                sheetEditCFSInfo.nEditOption = 3;
                break;

        }

        // Wraps the rule in a one-element array to match nCfListSize 1; if no case had assigned
        // updateCF, the object from getSheetEditCF() would be sent without curRange applied.
        sheetEditCFSInfo.pCFList = new EV.SHEET_EDIT_C_F[]{updateCF != null ? updateCF : mEvInterface.EV().getSheetEditCF()};
        // Sends the single rule to the engine; as in replaceConditionalFormat, the outcome is not
        // checked.
        mEvInterface.ISetSheetEditCF(sheetEditCFSInfo);
    }

    /**
     * Obtains an engine rule from getSheetEditCF and copies all eight range fields of curcellrange
     * into its tCFtargetRuleRange, leaving every other field as returned; curcellrange must be
     * non-null. It changes no selection itself; it only prepares the rule's target range for
     * setConditionalFormat.
     */
    private EV.SHEET_EDIT_C_F setSelectedRange(CellRange curcellrange) {
        EV.SHEET_EDIT_C_F newSelection = mEvInterface.EV().getSheetEditCF();
        newSelection.tCFtargetRuleRange.nRow1 = curcellrange.nRow1;
        newSelection.tCFtargetRuleRange.nCol1 = curcellrange.nCol1;
        newSelection.tCFtargetRuleRange.nRow2 = curcellrange.nRow2;
        newSelection.tCFtargetRuleRange.nCol2 = curcellrange.nCol2;
        newSelection.tCFtargetRuleRange.nLeft = curcellrange.nLeft;
        newSelection.tCFtargetRuleRange.nRight = curcellrange.nRight;
        newSelection.tCFtargetRuleRange.nTop = curcellrange.nTop;
        newSelection.tCFtargetRuleRange.nBottom = curcellrange.nBottom;
        return newSelection;
    }

}
