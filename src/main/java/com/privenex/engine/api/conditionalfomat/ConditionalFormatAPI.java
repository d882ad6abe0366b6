/*
 * Declares the sheet conditional-format API as plain data holders, one per kind of rule, plus a
 * SheetEditCF that bundles one rule with its target range and a ConditionalFormatInfo that holds a
 * list of them. Callers fill these holders and pass them to the abstract methods, which apply,
 * count, read and replace rules. The lazily created ConditionalFormatImpl singleton supplies those
 * methods. Every holder has a clear method that resets ints to 0, booleans to false and strings to
 * empty.
 */
package com.privenex.engine.api.conditionalfomat;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.sheet.CellRange;

public abstract class ConditionalFormatAPI extends BaseEngineAPI implements CellRange.SheetCellRange {

	/**
	 * String fields start as empty strings, not null, and clear restores that while setting every
	 * int to 0; the other holders below follow the same pattern.
	 */
	public class CF_CONTAIN_FORMAT_OPTION
	{
		public int		nOperatorType;
		public int		nFillColor;
		public int		nTextColor;
		public int		nBorderColor;
		public String	szCFRuleFormula1 = "";
		public String	szCFRuleFormula2 = "";
		public String	szCFRuleTimePeriod = "";

		public void clear()
		{
			nOperatorType = 0;
			nFillColor = 0;
			nTextColor = 0;
			nBorderColor = 0;
			szCFRuleFormula1 = "";
			szCFRuleFormula2 = "";
			szCFRuleTimePeriod = "";
		}
	}

	/**
	 * Min, mid and max points each pair a color with a cfvo type and a value string.
	 */
	public class CF_COLORSCALE
	{
		public int		nMinColor;
		public int		nMidColor;
		public int		nMaxColor;
		public int		nCfvoMinType;
		public int		nCfvoMidType;
		public int		nCfvoMaxType;
		public String	szCFRuleValueMin = "";
		public String	szCFRuleValueMid = "";
		public String	szCFRuleValueMax = "";

		public void clear()
		{
			nMinColor = 0;
			nMidColor = 0;
			nMaxColor = 0;
			nCfvoMinType = 0;
			nCfvoMidType = 0;
			nCfvoMaxType = 0;
			szCFRuleValueMin = "";
			szCFRuleValueMid = "";
			szCFRuleValueMax = "";
		}
	}

	/**
	 * Four numbered thresholds each carry a flag, a cfvo type and a value string; clear resets
	 * every field except bShowValue.
	 */
	public class CF_ICONSET
	{
		public boolean	bIconsetReverse;
		public boolean	bIconsetGte4;
		public boolean	bIconsetGte3;
		public boolean	bIconsetGte2;
		public boolean	bIconsetGte1;
		public int		nCfvoType4;
		public int		nCfvoType3;
		public int		nCfvoType2;
		public int		nCfvoType1;
		public String	szCFRuleValue4 = "";
		public String	szCFRuleValue3 = "";
		public String	szCFRuleValue2 = "";
		public String	szCFRuleValue1 = "";
		public int		nIconType;
		public boolean	bShowValue;

		public void clear()
		{
			bIconsetReverse = false;
			bIconsetGte4 = false;
			bIconsetGte3 = false;
			bIconsetGte2 = false;
			bIconsetGte1 = false;
			nCfvoType4 = 0;
			nCfvoType3 = 0;
			nCfvoType2 = 0;
			nCfvoType1 = 0;
			nIconType = 0;
			szCFRuleValue4 = "";
			szCFRuleValue3 = "";
			szCFRuleValue2 = "";
			szCFRuleValue1 = "";
		}
	}

	/**
	 * The three inner holders are never assigned here and start null, so a caller must set each
	 * one before clear is called, or clear throws NullPointerException at the first null field.
	 */
	public class CF_CELL_VALUE_BASE
	{
		public CF_COLORSCALE colorScaleCustomAttr;
		public CF_DATABAR databarCustomAttr;
		public CF_ICONSET iconsetCustomAttr;

		public void clear()
		{
			colorScaleCustomAttr.clear();
			databarCustomAttr.clear();
			iconsetCustomAttr.clear();
		}
	}

	/**
	 * nRank with the bPercent and bBottom flags, plus three colors; clear sets all of them back to
	 * 0 or false.
	 */
	public class CF_TOP10
	{
		public int		nBorderColor;
		public int		nFillColor;
		public int		nTextColor;
		public int		nRank;
		public boolean	bPercent;
		public boolean	bBottom;

		public void clear()
		{
			nRank = 0;
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
			bBottom = false;
			bPercent = false;
		}
	}

	public class CF_ABOVE_AVERAGE
	{
		public int		nBorderColor;
		public int		nFillColor;
		public int		nTextColor;
		public boolean	bEqualAverage;
		public boolean	bAboveAverage;
		public int		nStdDev;

		public void clear()
		{
			nStdDev = 0;
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
			bEqualAverage = false;
			bAboveAverage = false;
		}
	}

	public class CF_DUP_UNIQUE_VAL_FORMAT {
		public int nBorderColor;
		public int nFillColor;
		public int nTextColor;

		public void clear()
		{
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
		}
	}

	public class CF_EXPRESSION
	{
		public String	szCFRuleExpression = "";
		public int		nBorderColor;
		public int		nFillColor;
		public int		nTextColor;

		public void clear()
		{
			szCFRuleExpression = "";
			nBorderColor = 0;
			nFillColor = 0;
			nTextColor = 0;
		}
	}

	/**
	 * Positive and negative bars keep separate border, fill and axis colors, with min and max
	 * points each given as a cfvo type plus a value string.
	 */
	public class CF_DATABAR
	{
		public int		nBorderColor;
		public int		nFillColor;
		public int		nNegativeBorderColor;
		public int		nNegativeFillColor;
		public int		nAxisType;
		public int		nAxisColor;
		public int		nNegativeAxisColor;
		public int		nCfvoMinType;
		public int		nCfvoMaxType;
		public String	szCFRuleValueMin = "";
		public String	szCFRuleValueMax = "";
		public boolean	bGradiant;
		public boolean	bDrawBorder;
		public boolean	bRTL;
		public boolean	bShowValue;
		public boolean	bSameAsPositiveFill;
		public boolean	bSameAsPositiveBorder;

		public void clear()
		{
			bSameAsPositiveBorder = false;
			bSameAsPositiveFill = false;
			bShowValue = false;
			bRTL = false;
			bDrawBorder = false;
			bGradiant = false;
			nNegativeAxisColor = 0;
			nAxisColor = 0;
			nAxisType = 0;
			nNegativeBorderColor = 0;
			nNegativeFillColor = 0;
			nBorderColor = 0;
			nFillColor = 0;
			nCfvoMaxType = 0;
			nCfvoMinType = 0;
			szCFRuleValueMax = "";
			szCFRuleValueMin = "";
		}
	}

	/** A single conditional format rule and its per-type properties */
	public class SheetEditCF
	{
		public int nRuleType;
		public boolean bStopIfTrue;
		public String strRangeText = "";

		/** Range the rule applies to */
		public CellRange tCFtargetRuleRange = new CellRange();

		/**
		 * All property holders are created with the rule, so they are non-null from the start;
		 * only the three inside cellValueBaseProperty still need assigning.
		 */
		public CF_CELL_VALUE_BASE cellValueBaseProperty = new CF_CELL_VALUE_BASE();
		public CF_CONTAIN_FORMAT_OPTION containFormatOptionProperty = new CF_CONTAIN_FORMAT_OPTION();
		public CF_TOP10 top10Property = new CF_TOP10();
		public CF_ABOVE_AVERAGE aboveAverageProperty = new CF_ABOVE_AVERAGE();
		public CF_DUP_UNIQUE_VAL_FORMAT dupUniqueProperty = new CF_DUP_UNIQUE_VAL_FORMAT();
		public CF_EXPRESSION expressionProperty = new CF_EXPRESSION();

		public void clear()
		{
			nRuleType = 0;
			bStopIfTrue = false;
			strRangeText = "";
			tCFtargetRuleRange.clear();
			// Throws if cellValueBaseProperty's inner holders are still null, and then the holders
			// after it in this list keep their old values.
			cellValueBaseProperty.clear();
			containFormatOptionProperty.clear();
			top10Property.clear();
			aboveAverageProperty.clear();
			dupUniqueProperty.clear();
			expressionProperty.clear();
		}
	}

	/**
	 * Plain int constants; NONE is -1, below the 0 to 5 range the other values use.
	 */
	public interface CONDITION_TYPE
	{
		int NONE				= -1;
		int CELL_HIGHLIGHT	= 0;
		int PARENT_CHILD_RULE = 1;
		int DATA_BAR		= 2;
		int HUE				= 3;
		int ICON			= 4;
		int CLEAR			= 5;
	};

	/** List of conditional format rules */
	public class ConditionalFormatInfo
	{
		public int nEditOption;
		public int nDeleteRuleIndex;
		/**
		 * Kept apart from pCFList; nothing here ties it to the array's length, and clear sets it
		 * to 0.
		 */
		public int nCfListSize;

		public SheetEditCF[] pCFList = null;

		public boolean bDisplayRuleInfoByWholeSheet;

		public float nAverageValue;

		public void clear()
		{
			nEditOption = 0;
			nDeleteRuleIndex = 0;
			nAverageValue = 0;
			nCfListSize = 0;

			// Entries are reset before the array is dropped, so other code still holding those
			// SheetEditCF objects sees them cleared; null entries are skipped and a null array is
			// fine.
			if(pCFList != null) {
				for(SheetEditCF cf : pCFList) {
					if(cf != null) cf.clear();
				}
			}

			pCFList = null;

			bDisplayRuleInfoByWholeSheet = false;
		}
	}

	private static ConditionalFormatAPI mInstance = null;

	/**
	 * Double-checked locking on the class creates one ConditionalFormatImpl on first use; later
	 * calls return it without taking the lock.
	 */
	public static ConditionalFormatAPI getInstance() {

		if(mInstance == null) {
			synchronized (ConditionalFormatAPI.class) {
				if(mInstance == null) {
					mInstance = new ConditionalFormatImpl();
				}
			}
		}
		return mInstance;

	}

	abstract public void setConditionalFormat(SheetCFData data, CellRange celRange);

	abstract public int getAppliedRuleCount();

	abstract public ConditionalFormatInfo getConditionalFormatInfo();

	abstract public void replaceConditionalFormat(SheetEditCF[] cfInfo);
}
