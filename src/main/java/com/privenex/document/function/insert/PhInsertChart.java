/*
 * Launches ChartListActivity to pick a chart, then places the picked chart into the slide. onStart
 * flags slide document types so that the picker returns its choice instead of inserting the chart
 * itself. onResult reads those extras back and inserts or replaces the chart through InsertAPI.
 * onResult uses mBaseActivity, which onFinalize clears, so onResult has to run before onFinalize.
 */
package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.ChartTypeInformation;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhFuntionable;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;

public class PhInsertChart implements PhFuntionable {

	private DocumentFragment mBaseFragment;
	private Activity mBaseActivity;
	
	public PhInsertChart(DocumentFragment a_fragment) {
		mBaseFragment = a_fragment;
		mBaseActivity = mBaseFragment.getActivity();
	}

	
	@Override
	public boolean onStart(Object... a_args) {
		
		Intent list = new Intent( mBaseActivity,  ChartListActivity.class );
		// a_args[0] must hold a Boolean; if it is missing or null, this line throws.
		boolean isReplace = (Boolean)a_args[0];
		

		int eDocType = mBaseFragment.getDocInfo().getDocExtType();
		
		// slide document types get the chart through the activity result
		if (eDocType == 6 || eDocType == 5 ||
				eDocType == 2 || eDocType == 1 || 
				eDocType == 16 ) {
			// For other document types these extras are left out, so the picker falls back to
			// false and inserts a sheet chart directly.
			list.putExtra(ChartListActivity.ChartDefine.EXTRA_PPT_CHART, true);
			list.putExtra(ChartListActivity.ChartDefine.EXTRA_PLACEHOLDER, isReplace);
		}
		
		// Started from the fragment rather than the activity, with request code 23.
		mBaseFragment.startActivityForResult( list, 23 );

		return true;
	}
	
	
	@Override
	public void onFinalize() {
		mBaseActivity = null;
		
	}

	@Override
	public void onResult(Intent a_data)
	{

		// Acts only on slide results; in a document the picker has already inserted the chart.
		if( a_data.getBooleanExtra( ChartListActivity.ChartDefine.EXTRA_PPT_CHART, false ) == true )// slide
		{
			int nChartType					= a_data.getIntExtra( ChartListActivity.ChartDefine.EXTRA_CHART_TYPE, 		0);
			int nChartDimensions			= a_data.getIntExtra( ChartListActivity.ChartDefine.EXTRA_CHART_DIMENTION,	0);
			int nBarType					= a_data.getIntExtra( ChartListActivity.ChartDefine.EXTRA_CHART_BAR_TYPE, 	0);
			int nStyleID					= a_data.getIntExtra( ChartListActivity.ChartDefine.EXTRA_CHART_STYLE_ID, 	0);
			boolean bReplace 				= a_data.getBooleanExtra( ChartListActivity.ChartDefine.EXTRA_PLACEHOLDER, false);

			ChartAPI.ChartInfo sltChart			= ChartAPI.getInstance().getWordSlideChart();
			// Looks up the type from the main type and sub type, to fetch the series data, series
			// names and item names for the new chart.
			ChartTypeInformation.CHART_TYPE_INFO stType 		= ChartTypeInformation.getInstance().findChartTypeInfo(nChartType,nBarType);
			ChartTypeInformation.ChartTypeData typeData 		= ChartTypeInformation.getInstance().getChartTypeData( mBaseActivity, stType.mType);

			sltChart.nChartType			= nChartType;
			sltChart.nDimension			= nChartDimensions;
			sltChart.nBarType			= nBarType;
			sltChart.nStyleID			= nStyleID;
			sltChart.serialData			= typeData.szSerialDataArray;
			sltChart.strSerialName		= typeData.szSerialNameArray;
			sltChart.strItemName		= typeData.szItemNameArray;

			// The placeholder flag makes a round trip: onStart puts it in, the picker echoes it
			// back, and here it decides between replace and insert.
			if(bReplace){
				InsertAPI.getInstance().replaceChart(0 , sltChart);
			}else {
				InsertAPI.getInstance().insertChart(0 , sltChart);
			}
		}
	}
}
