/*
 * Applies chart layout edits (axis titles, chart title, label slope, axis display bits, data label
 * placement, legend position and log scale) by reading the current chart state, changing one field
 * and writing it back through mEvInterface. Axis setters take a fresh ChartAxesInfo from ChartAPI,
 * flip bits or slots in its arrays, and pass it to setChartAxisInfo. Title and legend setters
 * branch on getDocType(). Other documents update the fetched chart data with an OR-ed modify mask.
 * Spreadsheets re-create the chart from SheetChartInfo and the selected cell range. Private
 * helpers turn enums into the engine's numeric codes.
 */
package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.engine.api.property.ChartAPI.CHART_LEGEND;
import com.privenex.engine.api.property.ChartAPI.ChartAxesInfo;
import com.privenex.engine.api.property.ChartAPI.ChartDataLabelInfo;
import com.privenex.engine.api.property.ChartAPI.ChartDataLabelType;
import com.privenex.engine.api.property.ChartAPI.ChartModifyType;
import com.privenex.engine.api.property.ChartAPI.ChartSlopeType;
import com.privenex.engine.api.property.ChartAPI.SheetChartInfo;
import com.privenex.office.evengine.EV;

public class ChartLayoutDelegate extends BaseEngineAPI {

	/**
	 * Write path for the axis setters: forwards every ChartAxesInfo field unchanged to
	 * IChartAxesModify, so edits to the arrays only take effect once they are passed through here.
	 */
	private  void setChartAxisInfo ( ChartAxesInfo i_tChartAxes )
	{
		mEvInterface.IChartAxesModify( i_tChartAxes.nChart, i_tChartAxes.bExistAxes, i_tChartAxes.bAxesInfo, i_tChartAxes.nAlignment, i_tChartAxes.bScaleInfo, i_tChartAxes.dLogBase, i_tChartAxes.nUnitIndex, i_tChartAxes.bHasMinusValue );	
	}
	
	public void setChartAxisTitle( ChartModifyType i_eAxis, String i_pnszAxisTitle )
	{
		EV.CHART_DATA ev_ChartData;
		EV.SHEET_CELL_INFO ev_ChartCellSource;
		int nModifySheet = 0;

		// 2 : spreadsheet document
		if ( getDocType() != 2 )
		{
			// The new title is written into the fetched data before the mask is built, so the new
			// value decides whether its own bit is included.
			ev_ChartData = mEvInterface.IGetChartInfo( true );

			if ( i_eAxis == ChartModifyType.MODIFY_CHART_XTITLE )
			{
				ev_ChartData.szXAxisTitle = i_pnszAxisTitle;

				// chart modify
				if ( ev_ChartData.szTitle != null && ev_ChartData.szTitle.length() > 0 )
				{
					// The mask ORs in 2, 4 and 8 for each non-empty title, X title and Y title.
					// For example, a title "Sales", a new X title "Month" and an empty Y title
					// give 2|4 = 6, and passing an empty string leaves that axis's bit out.
					nModifySheet |= getChartModifyValue ( ChartModifyType.MODIFY_CHART_TITLE );
				}

				if ( ev_ChartData.szXAxisTitle != null && ev_ChartData.szXAxisTitle.length() > 0 )
				{
					nModifySheet |= getChartModifyValue ( i_eAxis );
				}

				if ( ev_ChartData.szYAxisTitle != null && ev_ChartData.szYAxisTitle.length() > 0 )
				{
					nModifySheet |= getChartModifyValue ( ChartModifyType.MODIFY_CHART_YTITLE );
				}

			}
			else
			{
				// Any axis value other than MODIFY_CHART_XTITLE is treated as the Y title.
				ev_ChartData.szYAxisTitle = i_pnszAxisTitle;

				// chart modify
				if ( ev_ChartData.szTitle != null && ev_ChartData.szTitle.length() > 0 )
				{
					nModifySheet |= getChartModifyValue ( ChartModifyType.MODIFY_CHART_TITLE );
				}

				if ( ev_ChartData.szXAxisTitle != null && ev_ChartData.szXAxisTitle.length() > 0 )
				{
					nModifySheet |= getChartModifyValue (ChartModifyType.MODIFY_CHART_XTITLE );
				}

				if ( ev_ChartData.szYAxisTitle != null && ev_ChartData.szYAxisTitle.length() > 0 )
				{
					nModifySheet |= getChartModifyValue (  ChartModifyType.MODIFY_CHART_YTITLE );
				}
			}
			
			ev_ChartData.bPlaceHolder = 0;
			
			mEvInterface.IChartCreateModify( nModifySheet, ev_ChartData, true, false );
		}
		else	
		{
			// The spreadsheet path re-issues the whole chart definition from the stored sheet info
			// and the current selection, substituting only the edited title. The trailing 4 or 8
			// matches getChartModifyValue for the X or Y title.
			ChartAPI.SheetChartInfo pChartInfo =  ChartAPI.getInstance().getSheetChartInfo( false );
			ev_ChartCellSource = mEvInterface.IGetCellInfo();
			if ( i_eAxis == ChartModifyType.MODIFY_CHART_XTITLE )
				mEvInterface.IChartCreateModify( pChartInfo.nMainType, pChartInfo.nSubType, ev_ChartCellSource.tSelectedRange, pChartInfo.nSeriesIn, pChartInfo.szTitle,
						i_pnszAxisTitle, pChartInfo.szYAxis, pChartInfo.nLegend, pChartInfo.nChartStyle, pChartInfo.bExternData ? 1 : 0, pChartInfo.bPlotVisOnly ? (char)1 : 0, 4, false, false );
			else
				mEvInterface.IChartCreateModify( pChartInfo.nMainType, pChartInfo.nSubType, ev_ChartCellSource.tSelectedRange, pChartInfo.nSeriesIn, pChartInfo.szTitle,
						pChartInfo.szXAxis, i_pnszAxisTitle, pChartInfo.nLegend, pChartInfo.nChartStyle, pChartInfo.bExternData ? 1 : 0, pChartInfo.bPlotVisOnly ? (char)1 : 0, 8, false, false );
		}
	}
	
	public void setChartTitle( String i_pszChartTitle )
	{
		EV.CHART_TITLE ev_ChartTitle;

		ev_ChartTitle = mEvInterface.IGetChartTitleInfo();
		// Modify mask 2 is set on the fetched title info before the new text is stored and passed
		// back to IChartTitleModify.
		ev_ChartTitle.nModifyMask = 2;
		ev_ChartTitle.szTitle = i_pszChartTitle;
		
		mEvInterface.IChartTitleModify( ev_ChartTitle );
	}
	
	public void setLabelSlope( int i_nSlopeType, int i_nAlignment )
	{
		ChartAxesInfo ev_ChartAxes = ChartAPI.getInstance().getChartAxesInfo();

		// getChartSlopeValue yields 0 for X and 1 for Y, so only slope types 0 and 1 write
		// anything. They pick slot 0 or 1 of nAlignment, and any other type returns without
		// calling the engine.
		if( i_nSlopeType == getChartSlopeValue ( ChartSlopeType.DATALABEL_XAXIS_SLOPE ) 
				|| i_nSlopeType == getChartSlopeValue( ChartSlopeType.DATALABEL_YAXIS_SLOPE ) )
		{

			if ( i_nSlopeType == getChartSlopeValue ( ChartSlopeType.DATALABEL_XAXIS_SLOPE ) )
			{
				// Alignments 0 to 4 are stored as they are (3 becomes 3). Any other value leaves
				// the slot as fetched, but the info is still written back.
				switch ( i_nAlignment )
				{
				case 0:
					ev_ChartAxes.nAlignment[0] = 0;
					break;
				case 1:
					ev_ChartAxes.nAlignment[0] = 1;
					break;
				case 2:
					ev_ChartAxes.nAlignment[0] = 2;
					break;
				case 3:
					ev_ChartAxes.nAlignment[0] = 3;
					break;
				case 4:
					ev_ChartAxes.nAlignment[0] = 4;
					break;
				default:
					break;
				}
			}
			else
			{
				switch ( i_nAlignment )
				{
				case 0:
					ev_ChartAxes.nAlignment[1] = 0;
					break;
				case 1:
					ev_ChartAxes.nAlignment[1] = 1;
					break;
				case 2:
					ev_ChartAxes.nAlignment[1] = 2;
					break;
				case 3:
					ev_ChartAxes.nAlignment[1] = 3;
					break;
				case 4:
					ev_ChartAxes.nAlignment[1] = 4;
					break;
				default:
					break;
				}
			}

			setChartAxisInfo( ev_ChartAxes );
		}
	} 

	public void setLayoutAxisGuideLine( int i_nAxis, boolean i_bSwitch )
	{
		ChartAxesInfo ev_ChartAxes = ChartAPI.getInstance().getChartAxesInfo();

		if( i_bSwitch )
		{
			// Axis 0 uses bAxesInfo[0] and any other axis value uses bAxesInfo[1]. Setting ORs in
			// bit 3 (value 8); clearing ANDs with 0xF7, which also drops any bits above bit 7.
			if( i_nAxis == 0 )
				ev_ChartAxes.bAxesInfo[0] = ( ev_ChartAxes.bAxesInfo[0] ) | (0x00000001 << 3);
			else
				ev_ChartAxes.bAxesInfo[1] = ( ev_ChartAxes.bAxesInfo[1] ) | (0x00000001 << 3);
		}
		else
		{
			if( i_nAxis == 0 )
				ev_ChartAxes.bAxesInfo[0] = ( ev_ChartAxes.bAxesInfo[0] ) & 0xF7;
			else
				ev_ChartAxes.bAxesInfo[1] = ( ev_ChartAxes.bAxesInfo[1] ) & 0xF7;
		}

		setChartAxisInfo( ev_ChartAxes );
	}
	
	public void setLayoutAxisLabel( boolean i_bSwitch )
	{
		ChartAxesInfo ev_ChartAxes = ChartAPI.getInstance().getChartAxesInfo();

		if( i_bSwitch )
		{
			// Bit 1 (value 2) is set or cleared on both axes together.
			ev_ChartAxes.bAxesInfo[0] = (ev_ChartAxes.bAxesInfo[0]) | (0x00000001 << 1);
			ev_ChartAxes.bAxesInfo[1] = (ev_ChartAxes.bAxesInfo[1]) | (0x00000001 << 1);
		}
		else
		{
			ev_ChartAxes.bAxesInfo[0] = (ev_ChartAxes.bAxesInfo[0]) & ~(0x00000001 << 1);
			ev_ChartAxes.bAxesInfo[1] = (ev_ChartAxes.bAxesInfo[1]) & ~(0x00000001 << 1);
		}

		setChartAxisInfo( ev_ChartAxes );
	}

	public void setLayoutAxisLine( boolean i_bSwitch )
	{
		ChartAxesInfo ev_ChartAxes = ChartAPI.getInstance().getChartAxesInfo();

		if( i_bSwitch )
		{
			// Bit 0 on both axes. The off branch ANDs with 0x1E, keeping only bits 1 to 4.
			ev_ChartAxes.bAxesInfo[0] = (ev_ChartAxes.bAxesInfo[0]) | (0x00000001);
			ev_ChartAxes.bAxesInfo[1] = (ev_ChartAxes.bAxesInfo[1]) | (0x00000001);
		}
		else
		{
			ev_ChartAxes.bAxesInfo[0] = (ev_ChartAxes.bAxesInfo[0]) & 0x1E;
			ev_ChartAxes.bAxesInfo[1] = (ev_ChartAxes.bAxesInfo[1]) & 0x1E;
		}

		setChartAxisInfo( ev_ChartAxes );
	}
	
	public void setLayoutAxisMajorTick( boolean i_bSwitch )
	{
		ChartAxesInfo ev_ChartAxes = ChartAPI.getInstance().getChartAxesInfo();

		if( i_bSwitch )
		{
			// Bit 6 (value 64) on both axes: set with OR, cleared with the complement mask,
			// leaving the other bits intact.
			ev_ChartAxes.bAxesInfo[0] = (ev_ChartAxes.bAxesInfo[0]) | (0x00000001 << 6);
			ev_ChartAxes.bAxesInfo[1] = (ev_ChartAxes.bAxesInfo[1]) | (0x00000001 << 6);
		}
		else
		{
			ev_ChartAxes.bAxesInfo[0] = (ev_ChartAxes.bAxesInfo[0]) & ~(0x00000001 << 6);
			ev_ChartAxes.bAxesInfo[1] = (ev_ChartAxes.bAxesInfo[1]) & ~(0x00000001 << 6);
		}

		setChartAxisInfo( ev_ChartAxes );
	}
	
	public void setLayoutLabel( int i_nLabelPos, int i_nLabelType )
	{
		ChartDataLabelInfo ev_DataLabel = ChartAPI.getInstance().getChartDataLabelInfo();
		// Position codes 1 to 6 choose one of the lookup tables below. Any other code gives null,
		// and switching on a null enum throws NullPointerException.
		ChartDataLabelType eChartType = getChartDataLabelType ( i_nLabelPos );

		switch ( eChartType )
		{
		case DATALABEL_TYPE1:
			// Each table maps the type index to the engine's nLabelPos. For example, code 3 with
			// type 4 gives 9, and code 5 with type 2 gives 7. An unlisted type keeps the fetched
			// nLabelPos.
			switch ( i_nLabelType )
			{
			case 0:
				ev_DataLabel.nLabelPos = 0;
				break;
			case 1:
				ev_DataLabel.nLabelPos = 1;
				break;
			case 2:
				ev_DataLabel.nLabelPos = 4;
				break;
			case 3:
				ev_DataLabel.nLabelPos = 2;
				break;
			case 4:
				ev_DataLabel.nLabelPos = 3;
				break;
			default:
				break;
			}
			break;
		case DATALABEL_TYPE2:
			switch ( i_nLabelType )
			{
			case 0:
				ev_DataLabel.nLabelPos = 0;
				break;
			case 1:
				ev_DataLabel.nLabelPos = 4;
				break;
			case 2:
				ev_DataLabel.nLabelPos = 2;
				break;
			case 3:
				ev_DataLabel.nLabelPos = 3;
				break;
			default:
				break;
			}
			break;
		case DATALABEL_TYPE3:
			switch ( i_nLabelType )
			{
			case 0:
				ev_DataLabel.nLabelPos = 0;
				break;
			case 1:
				ev_DataLabel.nLabelPos = 3;
				break;
			case 2:
				ev_DataLabel.nLabelPos = 2;
				break;
			case 3:
				ev_DataLabel.nLabelPos = 1;
				break;
			case 4:
				ev_DataLabel.nLabelPos = 9;
				break;
			default:
				break;
			}
			break;
		case DATALABEL_TYPE4:
			// Only type 1 gives 10; every other type resets the position to 0.
			if ( i_nLabelType == 1 )
				ev_DataLabel.nLabelPos = 10;
			else
				ev_DataLabel.nLabelPos = 0;
			break;
		case DATALABEL_TYPE5:
			switch ( i_nLabelType )
			{
			case 0:
				ev_DataLabel.nLabelPos = 0;
				break;
			case 1:
				ev_DataLabel.nLabelPos = 3;
				break;
			case 2:
				ev_DataLabel.nLabelPos = 7;
				break;
			case 3:
				ev_DataLabel.nLabelPos = 8;
				break;
			case 4:
				ev_DataLabel.nLabelPos = 5;
				break;
			case 5:
				ev_DataLabel.nLabelPos = 6;
				break;
			default:
				break;
			}
			break;
		// Code 6 leaves nLabelPos as fetched.
		case DATALABEL_TYPE6:
			break;
		default:
			break;
		}

		// Bit 2 of nShowOption is forced on and the separator position reset to 0, whichever table
		// was used.
		ev_DataLabel.nShowOption |= 4;
		ev_DataLabel.nSeperatePos = 0;

		mEvInterface.IChartDataLabelModify( ev_DataLabel.nFlag, ev_DataLabel.nLabelPos, ev_DataLabel.bEnableNumFmt, ev_DataLabel.nDecPlaces, ev_DataLabel.nNegativeType,
				ev_DataLabel.nShowOption, 0 );
	}
	
	public void setLayoutLegend( int i_nLegendPos )
	{
		EV.CHART_DATA ev_ChartData;
		EV.SHEET_CELL_INFO ev_ChartCellSource;
		int nChartModify = 0;

		// Indexes 0 to 4 become CHART_LEGEND ordinals. Any other value passes through unchanged,
		// as if it were already an ordinal.
		switch ( i_nLegendPos )
		{
		case 0:
			i_nLegendPos = CHART_LEGEND.CHART_LEGEND_NONE.ordinal();
			break;
		case 1:
			i_nLegendPos = CHART_LEGEND.CHART_LEGEND_ON_LEFT.ordinal();
			break;
		case 2:
			i_nLegendPos = CHART_LEGEND.CHART_LEGEND_ON_RIGHT.ordinal();
			break;
		case 3:
			i_nLegendPos = CHART_LEGEND.CHART_LEGEND_ON_TOP.ordinal();
			break;
		case 4:
			i_nLegendPos = CHART_LEGEND.CHART_LEGEND_ON_BOTTOM.ordinal();
			break;
		default:
			break;
		}
		
		// 2 : spreadsheet document
		if( getDocType() != 2 )
		{
			// Mask 16 marks only the legend as modified.
			nChartModify = getChartModifyValue ( ChartModifyType.MODIFY_CHART_LEGEND );
			ev_ChartData = mEvInterface.IGetChartInfo( true );
			ev_ChartData.nLegend = (short)i_nLegendPos;
			mEvInterface.IChartCreateModify( nChartModify, ev_ChartData, true, false );
		}
		else
		{
			ev_ChartCellSource = mEvInterface.IGetCellInfo();
			SheetChartInfo pChartInfo = ChartAPI.getInstance().getSheetChartInfo( false );
			// The 16 here matches getChartModifyValue for MODIFY_CHART_LEGEND.
			mEvInterface.IChartCreateModify(  pChartInfo.nMainType, pChartInfo.nSubType, ev_ChartCellSource.tSelectedRange, pChartInfo.nSeriesIn, pChartInfo.szTitle, pChartInfo.szXAxis, pChartInfo.szYAxis,
					i_nLegendPos, pChartInfo.nChartStyle, pChartInfo.bExternData ? 1 : 0, pChartInfo.bPlotVisOnly ? (char)1 : 0, 16, false, false );
		}
	}
	
	public void setLayoutYAxisLog( boolean i_bSwitch )
	{
		ChartAxesInfo ev_ChartAxes = ChartAPI.getInstance().getChartAxesInfo();

		// Bit 1 (value 2) of bScaleInfo[1]. Clearing ANDs with 0xFD, which also drops any bits
		// above bit 7.
		if( i_bSwitch )
			ev_ChartAxes.bScaleInfo[1] = (ev_ChartAxes.bScaleInfo[1]) | 0x00000002;	// log
		else
			ev_ChartAxes.bScaleInfo[1] = (ev_ChartAxes.bScaleInfo[1]) & 0xFD; // linear

		setChartAxisInfo( ev_ChartAxes );
	}
	
	public void showChartAxis( int i_nAxis, boolean i_bSwitch )
	{
		ChartAxesInfo ev_ChartAxes = ChartAPI.getInstance().getChartAxesInfo();

		// i_nAxis indexes bAxesInfo directly, so it must be a valid index into that array. Bit 2
		// (value 4) is set, or cleared with 0xFFB, which keeps bits 0 to 11 except bit 2.
		if( i_bSwitch )
			ev_ChartAxes.bAxesInfo[i_nAxis] = (ev_ChartAxes.bAxesInfo[i_nAxis]) | (0x00000001 << 2);
		else
			ev_ChartAxes.bAxesInfo[i_nAxis] = (ev_ChartAxes.bAxesInfo[i_nAxis]) & 0xFFB;
		
		setChartAxisInfo( ev_ChartAxes );
	}
	
	/**
	 * Maps modify types to the single-bit codes 2, 4, 8 and 16 so callers can OR them into one
	 * mask. Any other type gives 0, which adds nothing.
	 */
	private int getChartModifyValue( ChartModifyType i_eChartModify )
	{
		switch( i_eChartModify )
		{
		case MODIFY_CHART_TITLE:
			return 2;
		case MODIFY_CHART_XTITLE:
			return 4;
		case MODIFY_CHART_YTITLE:
			return 8;
		case MODIFY_CHART_LEGEND:
			return 16;
		default:
			break;
		}

		return 0;
	}
	
	/**
	 * Returns 0 for X and 1 for Y. These values double as the nAlignment slot indexes in
	 * setLabelSlope.
	 */
	private int getChartSlopeValue( ChartSlopeType i_eChartMode )
	{
		switch( i_eChartMode )
		{
		case DATALABEL_XAXIS_SLOPE:
			return 0;
		case DATALABEL_YAXIS_SLOPE:
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * Maps codes 1 to 6 onto DATALABEL_TYPE1 to DATALABEL_TYPE6; any other code returns null.
	 */
	private ChartDataLabelType getChartDataLabelType( int i_nLabelType )
	{
		switch( i_nLabelType )
		{
		case 1:
			return ChartDataLabelType.DATALABEL_TYPE1;
		case 2:
			return ChartDataLabelType.DATALABEL_TYPE2;	
		case 3:
			return ChartDataLabelType.DATALABEL_TYPE3;
		case 4:
			return ChartDataLabelType.DATALABEL_TYPE4;
		case 5:
			return ChartDataLabelType.DATALABEL_TYPE5;
		case 6:
			return ChartDataLabelType.DATALABEL_TYPE6;
		default:
			break;
		}
		
		return null;
	}
}
