/*
 * Drives the chart editing panel: a grid of chart type buttons, a button that swaps chart rows and
 * columns, and, for sheets, a checkbox for showing hidden cell data. Each button exists twice,
 * once in a portrait grid and once in a landscape grid, and only one grid is visible at a time.
 * onDoInflate builds the views and wires the listeners, and cmdUI later reads the current chart
 * from ChartAPI to mark the matching button and enable or disable the controls. A click maps a
 * button id to a UI index, looks up its type through ChartTypeInformation, and applies it with
 * setChartType, which can refuse the change and keep the old selection.
 */
package com.privenex.branovex6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.ChartTypeInformation;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class EditPanelChartChart extends EditPanelContentBase implements LocaleChangeListener, IEditPanelTap,
		E.EV_CHART_TYPE, E.EV_CHART_BAR_TYPE, E.EV_CHART_SERIES, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_CHART_LEGEND, E.EV_SHEET_CHART_AXIS,
		E.EV_COLUMN_SUB_CHART_TYPE, E.EV_BAR_SUB_CHART_TYPE, E.EV_PIE_SUB_CHART_TYPE, E.EV_AREA_SUB_CHART_TYPE, E.EV_LINE_SUB_CHART_TYPE,
		E.EV_SCATTER_SUB_CHART_TYPE, E.EV_RADAR_SUB_CHART_TYPE, E.EV_DOUGHNUT_SUB_CHART_TYPE, E.EV_SURFACE_SUB_CHART_TYPE, E.EV_STOCK_SUB_CHART_TYPE {
					
		/**
		 * The first 35 ids are the portrait buttons and the last 35 the landscape buttons, in the
		 * same order, so index i and i + 35 are the same chart; BUTTON_ID.length / 2 (35) is the
		 * offset between the two grids used throughout.
		 */
		public final int[] BUTTON_ID = {
			R.id.ico_insert_chart_01, 	R.id.ico_insert_chart_02, 	R.id.ico_insert_chart_03, 	R.id.ico_insert_chart_04, 			R.id.ico_insert_chart_05,
			R.id.ico_insert_chart_06, 	R.id.ico_insert_chart_07,	R.id.ico_insert_chart_08,	R.id.ico_insert_chart_09, 			R.id.ico_insert_chart_10,
			R.id.ico_insert_chart_11,	R.id.ico_insert_chart_12, 	R.id.ico_insert_chart_13,	R.id.ico_insert_chart_14,			R.id.ico_insert_chart_15,
			R.id.ico_insert_chart_16, 	R.id.ico_insert_chart_17, 	R.id.ico_insert_chart_18, 	R.id.ico_insert_chart_19, 			R.id.ico_insert_chart_20,
			R.id.ico_insert_chart_21, 	R.id.ico_insert_chart_22, 	R.id.ico_insert_chart_23,	R.id.ico_insert_chart_24,			R.id.ico_insert_chart_25,
			R.id.ico_insert_chart_26, 	R.id.ico_insert_chart_27, 	R.id.ico_insert_chart_28,	R.id.ico_insert_chart_29, 			R.id.ico_insert_chart_30,
			R.id.ico_insert_chart_31, 	R.id.ico_insert_chart_32, 	R.id.ico_insert_chart_33,	R.id.ico_insert_chart_34, 			R.id.ico_insert_chart_35,
			
			R.id.ico_insert_chart_01_land, 	R.id.ico_insert_chart_02_land, 	R.id.ico_insert_chart_03_land, 	R.id.ico_insert_chart_04_land, 			R.id.ico_insert_chart_05_land,
			R.id.ico_insert_chart_06_land,	R.id.ico_insert_chart_07_land, 	R.id.ico_insert_chart_08_land,	R.id.ico_insert_chart_09_land, 			R.id.ico_insert_chart_10_land,
			R.id.ico_insert_chart_11_land, 	R.id.ico_insert_chart_12_land, 	R.id.ico_insert_chart_13_land,	R.id.ico_insert_chart_14_land,			R.id.ico_insert_chart_15_land,
			R.id.ico_insert_chart_16_land, 	R.id.ico_insert_chart_17_land, 	R.id.ico_insert_chart_18_land, 	R.id.ico_insert_chart_19_land, 			R.id.ico_insert_chart_20_land,
			R.id.ico_insert_chart_21_land, 	R.id.ico_insert_chart_22_land, 	R.id.ico_insert_chart_23_land,	R.id.ico_insert_chart_24_land,			R.id.ico_insert_chart_25_land,
			R.id.ico_insert_chart_26_land,	R.id.ico_insert_chart_27_land, 	R.id.ico_insert_chart_28_land,	R.id.ico_insert_chart_29_land, 			R.id.ico_insert_chart_30_land,
			R.id.ico_insert_chart_31_land, 	R.id.ico_insert_chart_32_land, 	R.id.ico_insert_chart_33_land,	R.id.ico_insert_chart_34_land, 			R.id.ico_insert_chart_35_land
		};

		/**
		 * UI index of the last chosen chart button; after a landscape click it holds the offset
		 * value (for example 39 rather than 4).
		 */
		private int selectedBtnNum = 0;

		
		private TextView mTitleType = null;
		private TextView mTitleData = null;
		private Button mChangeColrow = null;
		private TextView mShowData = null;
		private CheckBox mCheckShowData = null;
				
		private LinearLayout mLChartTypePortrait = null;
		private LinearLayout mLChartTypeLandscape = null;
		
		/**
		 * Set once in the constructor; it picks between the sheet path and the word/slide path in
		 * every method below.
		 */
		private boolean mbSheet = false;
		
		public EditPanelChartChart(DocumentFragment fragment, int type) {
			super(fragment, type);
			
			// Only document type 2 turns on sheet mode; every other type uses the word/slide path.
			if (2 == fragment.getDocInfo().getDocType())
				mbSheet = true;
		}
			
		@Override
		public void setData() {
			
		}
		
		private void createSeparateView()
		{
			// Decodes the divider bitmap and tiles it on both axes, so the separator repeats the
			// image along its length instead of stretching one copy.
			Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
			BitmapDrawable drawable = new BitmapDrawable(getResources(), originalBitmap);
			drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			inflatedLayout.findViewById(R.id.separate_line_01).setBackground(drawable);
		}
			
		/**
		 * Shows exactly one of the two grids; tablets always get the portrait grid whatever the
		 * orientation, and each visibility is set only when it differs from the wanted one.
		 */
		private void initLayout(boolean isPortait) {
			if(isPortait || Utils.isTablet(mActivity)) {
				if(mLChartTypePortrait.getVisibility() != View.VISIBLE)				
					mLChartTypePortrait.setVisibility(View.VISIBLE);
				
				if(mLChartTypeLandscape.getVisibility() != View.GONE)
					mLChartTypeLandscape.setVisibility(View.GONE);
			} else {
				if(mLChartTypePortrait.getVisibility() != View.GONE)
					mLChartTypePortrait.setVisibility(View.GONE);
			
				if(mLChartTypeLandscape.getVisibility() != View.VISIBLE)				
					mLChartTypeLandscape.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * @brief onConfigurationChanged() 콜시 GUI redraw
		 * @param Configuration:newConfig
		 * @return none
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
			// A null configuration counts as portrait, see isPortrait.
			boolean isPortrait = isPortrait(newConfig);
			
			CMLog.d("HYOHYUN", "Panel Chart Chart onConfigurationChanged");
			initLayout(isPortrait);
			
			// Returns early so the selection is never touched when no chart is currently selected
			// (index -1).
			if(BUTTON_ID == null)
				return;
						
			int nNowSelect = -1;
			if(mbSheet)
				nNowSelect = getSheetChartType();
			else
				nNowSelect = getWordSlideChartType();
			
			// 선택된 차트가 없으면 선택 상태를 바꾸지 않음
			if(nNowSelect == -1)
				return;
			
			// With 70 ids this is 35. Example: nNowSelect 4 in portrait clears BUTTON_ID[39] (the
			// landscape twin) and selects BUTTON_ID[4]; in landscape it is the reverse.
			int nIndex = BUTTON_ID.length/2;
			// Each lookup is checked for null before the selected state is changed, so a missing
			// button is skipped rather than failing.
			if((ImageButton)inflatedLayout.findViewById(BUTTON_ID[isPortrait ? (nNowSelect + nIndex) : nNowSelect]) != null)
				((ImageButton)inflatedLayout.findViewById(BUTTON_ID[isPortrait ? (nNowSelect + nIndex) : nNowSelect])).setSelected(false);
			
			if((ImageButton)inflatedLayout.findViewById(BUTTON_ID[!isPortrait ? (nNowSelect + nIndex) : nNowSelect]) != null)
				((ImageButton)inflatedLayout.findViewById(BUTTON_ID[!isPortrait ? (nNowSelect + nIndex) : nNowSelect])).setSelected(true);
		}
		
		/*
		 * 버튼 style변경
		 */
		public void applyStyleType() {
			// Every chart button, in both grids, gets the same panel item background for the
			// current style; the checkbox style is applied only in sheet mode, where the checkbox
			// stays visible.
			int pannelItemResId = GUIStyleInfo.getPanelItemBGRes(mStyleType);
			
			for (int buttonId : BUTTON_ID) {
				inflatedLayout.findViewById(buttonId).setBackgroundResource(pannelItemResId);
			}
			
			int buttonResId = GUIStyleInfo.getButtonBGRes(mStyleType);
			mChangeColrow.setBackgroundResource(buttonResId);
			
			if(mbSheet){
				int checkRes = GUIStyleInfo.getCheckBoxRes(mStyleType);
				mCheckShowData.setBackgroundResource(checkRes);
			}
		}
		
		/**
		 * @brief 100% 정삭적으로 UI변경 처리 후 setSelect(true) 되도록
		 * @param none
		 * @return none
		 */
		@Override
		public void cmdUI() {		
			
			// Returns before inflation because every view field is still null until initUI has
			// run.
			if(!alreadyPostInflated)
				return;
			
			boolean isPortait = isPortrait(getResources().getConfiguration());
									
			initLayout(isPortait);
			
			int nNowSelect = -1;
			if(mbSheet)
				nNowSelect = getSheetChartType();
			else
				nNowSelect = getWordSlideChartType();
						
			// Resets all 70 buttons to enabled and unselected first, so only the button chosen
			// below ends up selected.
			for(int buttonId : BUTTON_ID) {
				((ImageButton)inflatedLayout.findViewById(buttonId)).setEnabled(true);
				((ImageButton)inflatedLayout.findViewById(buttonId)).setSelected(false);
			}
			
			int nIndex = BUTTON_ID.length/2;
			
			// Portrait selects the first half and landscape adds 35, for example index 4 in
			// landscape selects BUTTON_ID[39].
			if(nNowSelect != -1) {
				((ImageButton)inflatedLayout.findViewById(BUTTON_ID[isPortait ? (nNowSelect + 0) : (nNowSelect + nIndex)])).setSelected(true);				
			}
			
			if(!mbSheet){
				ChartAPI.ChartInfo info = ChartAPI.getInstance().getWordSlideChart();
				
				CMLog.d("HYOHYUN", "aChart.bExistHideCell = "  + info.bExistHideCell);
				// The hidden cell controls are enabled only when the chart has hidden cells; the
				// checkbox shows the inverse of bPlotVisOnly, and setChecked here also fires
				// mCheckListner whenever the checked state changes.
				if (info.bExistHideCell) {
					mShowData.setEnabled(true);
					mCheckShowData.setEnabled(true);
					mCheckShowData.setChecked(!info.bPlotVisOnly);
				}
				else {
					mShowData.setEnabled(false);
					mCheckShowData.setEnabled(false);
					mCheckShowData.setChecked(false);
				}
				mChangeColrow.setEnabled(true);
				// The row/column swap starts enabled and is then turned off when hidden cells
				// exist and the chart type is 8, or when IChartGetDataRegion returns null.
				if (info.bExistHideCell)
				{
					if (info.nChartType == 8)
						mChangeColrow.setEnabled(false);
				}
				
				if(EvInterface.getInterface().IChartGetDataRegion() == null) {
					mChangeColrow.setEnabled(false);
				}
				
				// For chart type 10 every chart type button is disabled, so no type can be picked
				// from this panel.
				if(info.nChartType == 10) {
					for(int buttonId : BUTTON_ID) {
						((ImageButton)inflatedLayout.findViewById(buttonId)).setEnabled(false);
					}
				}
			} else {				
				// The argument is the inverse of mbSheet, which is always false on this branch.
				ChartAPI.SheetChartInfo info = ChartAPI.getInstance().getSheetChartInfo(!mbSheet);				
				mCheckShowData.setChecked(!info.bPlotVisOnly);
			}
			
		}
		
		/**
		 * @brief 차트 Type 설정
		 * @param int: 차트 Type
		 * @return 차트 Type 변경 성공 여부
		 */
		public boolean setChartType(int nType, int nSubType, int nBarType, int n3D)
		{
			// Only the word/slide path updates the row/column button and pre-checks subtypes; the
			// sheet path calls the engine directly. nBarType and n3D are accepted but not read in
			// this method.
			if(!mbSheet)
			{
				CMLog.d("EvBaseEditorActivity", "OnEP_Chart_Type = " + nType);
				// 값을 선택할 때마다 행,열바꾸기 사용 가능하게 수정
				mChangeColrow.setEnabled(true);
				// Enabled again on every choice so a previous disable does not stick, then
				// disabled for type 8 when hidden cells exist.
				if (ChartAPI.getInstance().isExistHideCell())
				{
					if (nType == 8)
						mChangeColrow.setEnabled(false);
				}
				
				// 차트 데이터 영역이 없는경우 행,열 바꾸기 활성화 안되도록 수정
				if(EvInterface.getInterface().IChartGetDataRegion() == null) {
					mChangeColrow.setEnabled(false);
				}
				
				// Type 12 with subtype 2, 3 or 4 shows the matching toast and returns false before
				// the engine is called, so the document is not changed.
				if (nType == 12)
				{
					if (nSubType == 2)
					{
						ToastManager.INSTANCE.onMessage(mActivity, R.string.string_toast_error_mhle_stock_chart);
						return false;
					}
					else if (nSubType == 3)
					{
						ToastManager.INSTANCE.onMessage(mActivity, R.string.string_toast_error_vhle_stock_chart);
						return false;
					}
					else if (nSubType == 4)
					{
						ToastManager.INSTANCE.onMessage(mActivity, R.string.string_toast_error_vmhle_stock_chart);
						return false;
					}
				}
				
				ChartAPI.getInstance().setChartType(nType, nSubType);
			}
			else
				ChartAPI.getInstance().setChartType(nType, nSubType);
			
			// After the engine call, the result is checked by reading back nMainType: if the
			// engine kept a different main type, a toast is shown and false makes the click
			// handler restore the previous selection.
			if(nType == 12)
			{
				if(ChartAPI.getInstance().getChartInfo(!mbSheet).nMainType != nType)
				{
					if (nSubType == 2)
						ToastManager.INSTANCE.onMessage(mActivity, R.string.string_toast_error_mhle_stock_chart);
					else if (nSubType == 3)
						ToastManager.INSTANCE.onMessage(mActivity, R.string.string_toast_error_vhle_stock_chart);
					else if (nSubType == 4)
						ToastManager.INSTANCE.onMessage(mActivity, R.string.string_toast_error_vmhle_stock_chart);
					return false;
				}
			}
			else if(nType == 8)
			{
				// Same read-back check for type 8, with its own toast.
				if (nType != ChartAPI.getInstance().getChartInfo(!mbSheet).nMainType){
					ToastManager.INSTANCE.onMessage(mActivity, R.string.toastpopup_chart_surface);
					return false;
				}
			}
			return true;
		}
		
		/*
		 * 선택한 Sheet Chart Index 반환
		 */
		public int getSheetChartType(){			
			// Result is used directly as a UI index into BUTTON_ID, with -1 meaning no selection.
			return ChartAPI.getInstance().getSheetChartType(!mbSheet);
		}
		
		/*
		 * 선택한 Word/Slide Chart Index 반환
		 */
		public int getWordSlideChartType(){			
			// Returns -1 when the chart type or bar type is -1 or when no type entry matches the
			// pair; otherwise the engine pair is converted to a UI index through
			// ChartTypeInformation.
			ChartAPI.ChartInfo info = ChartAPI.getInstance().getWordSlideChart();
			
			if((info.nChartType == -1) || (info.nBarType == -1)){
				return -1;
			}
			
			int nUiIndex = -1;
			ChartTypeInformation.CHART_TYPE_INFO typeInfo = ChartTypeInformation.getInstance().findChartTypeInfo(info.nChartType, info.nBarType);
			
			if(typeInfo != null) {
				nUiIndex = ChartTypeInformation.getInstance().getUiChartIndex(typeInfo.mType);
			} 
			
			return nUiIndex;
		}
		
		/**
		 * @brief UI 초기화 및 Listener 등록
		 * @param none
		 * @return none
		 */
		@Override
		public void initUI() {
			// scroll에 fling기능 끄기
			((EditPanelBodyScrollView)inflatedLayout.findViewById(R.id.panel_edit_scroll_view)).setFlingMoveDisable();
			
			// Both grids are first forced to portrait-visible and then set from the orientation,
			// the same rule as initLayout, so the state is defined even before the first cmdUI.
			mLChartTypePortrait = (LinearLayout)inflatedLayout.findViewById(R.id.chart_type_portait);
			mLChartTypeLandscape = (LinearLayout)inflatedLayout.findViewById(R.id.chart_type_landscape);	
			mLChartTypeLandscape.setVisibility(View.GONE);
			mLChartTypePortrait.setVisibility(View.VISIBLE);
			
			if(isPortrait(getResources().getConfiguration()) || Utils.isTablet(mActivity)) {
				mLChartTypeLandscape.setVisibility(View.GONE);
				mLChartTypePortrait.setVisibility(View.VISIBLE);
			} else {
				mLChartTypeLandscape.setVisibility(View.VISIBLE);
				mLChartTypePortrait.setVisibility(View.GONE);
			}
			
			// One listener serves all 70 buttons; the clicked view id tells it which chart was
			// picked.
			for(int buttonId : BUTTON_ID) {
				((ImageButton)inflatedLayout.findViewById(buttonId)).setOnClickListener(btnClickListenr);
			}			
			
			mTitleType = (TextView)inflatedLayout.findViewById(R.id.anchor_chart_type);
			mTitleData = (TextView)inflatedLayout.findViewById(R.id.anchor_chart_data);

			mShowData = (TextView)inflatedLayout.findViewById(R.id.chartShowDataHideCell);
			mChangeColrow = (Button)inflatedLayout.findViewById(R.id.chartChangeRowCol);
			// mClickListener only acts on the row/column button id; the checkbox click also
			// reaches it but falls to the default case.
			mChangeColrow.setOnClickListener(mClickListener);
			
			mCheckShowData = (CheckBox)inflatedLayout.findViewById(R.id.checkShowDataHideCell);
			mCheckShowData.setOnCheckedChangeListener(mCheckListner);
			mCheckShowData.setOnClickListener(mClickListener);
			
			
			// Must run after inflation, since it looks up separate_line_01 in inflatedLayout.
			createSeparateView();
			
			/** 문서 Type에 따라 UI 변경 */
			if(!mbSheet)
			{
				// Word and slide documents hide the hidden cell controls and their separator and
				// show an extra margin instead.
				mShowData.setVisibility(View.GONE);
				mCheckShowData.setVisibility(View.GONE);
				inflatedLayout.findViewById(R.id.checkShowDataHideCellForm).setVisibility(View.GONE);
				inflatedLayout.findViewById(R.id.separate_line_01).setVisibility(View.GONE);
				
				inflatedLayout.findViewById(R.id.linearDocPptMargin).setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * @brief Panel에서 사용될 event 정의
		 */
		private View.OnClickListener btnClickListenr = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Kept so a rejected chart type can roll back the selection.
				int nRetSelectNum = selectedBtnNum;

				// Portrait and landscape twins map to the same zero-based index; an id not listed
				// leaves selectedBtnNum unchanged.
				switch(v.getId())
				{
					case R.id.ico_insert_chart_01:
					case R.id.ico_insert_chart_01_land:	
						selectedBtnNum = 0;
						break;
					case R.id.ico_insert_chart_02:
					case R.id.ico_insert_chart_02_land:						
						selectedBtnNum = 1;
						break;
					case R.id.ico_insert_chart_03:
					case R.id.ico_insert_chart_03_land:						
						selectedBtnNum = 2;
						break;	
					case R.id.ico_insert_chart_04:
					case R.id.ico_insert_chart_04_land:						
						selectedBtnNum = 3;
						break;	
					case R.id.ico_insert_chart_05:
					case R.id.ico_insert_chart_05_land:						
						selectedBtnNum = 4;
						break;
					case R.id.ico_insert_chart_06:	
					case R.id.ico_insert_chart_06_land:						
						selectedBtnNum = 5;
						break;
					case R.id.ico_insert_chart_07:	
					case R.id.ico_insert_chart_07_land:						
						selectedBtnNum = 6;
						break;
					case R.id.ico_insert_chart_08:
					case R.id.ico_insert_chart_08_land:						
						selectedBtnNum = 7;
						break;
					case R.id.ico_insert_chart_09:
					case R.id.ico_insert_chart_09_land:						
						selectedBtnNum = 8;
						break;
					case R.id.ico_insert_chart_10:
					case R.id.ico_insert_chart_10_land:						
						selectedBtnNum = 9;
						break;
					case R.id.ico_insert_chart_11:
					case R.id.ico_insert_chart_11_land:						
						selectedBtnNum = 10;
						break;
					case R.id.ico_insert_chart_12:
					case R.id.ico_insert_chart_12_land:						
						selectedBtnNum = 11;
						break;
					case R.id.ico_insert_chart_13:
					case R.id.ico_insert_chart_13_land:						
						selectedBtnNum = 12;
						break;
					case R.id.ico_insert_chart_14:
					case R.id.ico_insert_chart_14_land:						
						selectedBtnNum = 13;
						break;
					case R.id.ico_insert_chart_15:
					case R.id.ico_insert_chart_15_land:						
						selectedBtnNum = 14;
						break;
					case R.id.ico_insert_chart_16:
					case R.id.ico_insert_chart_16_land:						
						selectedBtnNum = 15;
						break;
					case R.id.ico_insert_chart_17:
					case R.id.ico_insert_chart_17_land:						
						selectedBtnNum = 16;
						break;
					case R.id.ico_insert_chart_18:
					case R.id.ico_insert_chart_18_land:						
						selectedBtnNum = 17;
						break;
					case R.id.ico_insert_chart_19: 
					case R.id.ico_insert_chart_19_land:						
						selectedBtnNum = 18;
						break;
					case R.id.ico_insert_chart_20:
					case R.id.ico_insert_chart_20_land:						
						selectedBtnNum = 19;
						break;
					case R.id.ico_insert_chart_21:
					case R.id.ico_insert_chart_21_land:						
						selectedBtnNum = 20;
						break;
					case R.id.ico_insert_chart_22:
					case R.id.ico_insert_chart_22_land:						
						selectedBtnNum = 21;
						break;
					case R.id.ico_insert_chart_23:
					case R.id.ico_insert_chart_23_land:						
						selectedBtnNum = 22;
						break;
					case R.id.ico_insert_chart_24:
					case R.id.ico_insert_chart_24_land:						
						selectedBtnNum = 23;
						break;
					case R.id.ico_insert_chart_25:
					case R.id.ico_insert_chart_25_land:						
						selectedBtnNum = 24;
						break;
					case R.id.ico_insert_chart_26:
					case R.id.ico_insert_chart_26_land:						
						selectedBtnNum = 25;
						break;
					case R.id.ico_insert_chart_27:
					case R.id.ico_insert_chart_27_land:						
						selectedBtnNum = 26;
						break;
					case R.id.ico_insert_chart_28:
					case R.id.ico_insert_chart_28_land:						
						selectedBtnNum = 27;
						break;
					case R.id.ico_insert_chart_29:
					case R.id.ico_insert_chart_29_land:						
						selectedBtnNum = 28;
						break;	
					case R.id.ico_insert_chart_30:
					case R.id.ico_insert_chart_30_land:						
						selectedBtnNum = 29;
						break;
					case R.id.ico_insert_chart_31:
					case R.id.ico_insert_chart_31_land:						
						selectedBtnNum = 30;
						break;	
					case R.id.ico_insert_chart_32:
					case R.id.ico_insert_chart_32_land:						
						selectedBtnNum = 31;
						break;	
					case R.id.ico_insert_chart_33:
					case R.id.ico_insert_chart_33_land:						
						selectedBtnNum = 32;
						break;
					case R.id.ico_insert_chart_34:
					case R.id.ico_insert_chart_34_land:						
						selectedBtnNum = 33;
						break;	
					case R.id.ico_insert_chart_35:
					case R.id.ico_insert_chart_35_land:						
						selectedBtnNum = 34;
						break;													
				}	
				
				// The UI index is turned into main type, subtype, bar type and 3D flag before
				// being applied.
				ChartTypeInformation.CHART_TYPE_INFO info = ChartTypeInformation.getInstance().getWordSlideUiIndex(selectedBtnNum);
				if (setChartType(info.nMainType, info.nSubType, info.nBarType, info.b3D) == false)
				{
					// A refused change restores the old index, which may already include the 35
					// offset from an earlier landscape click.
					selectedBtnNum = nRetSelectNum;		// 선택되지 않게 돌려놓음
				}

				//set false all Button
				for(int buttonId : BUTTON_ID) {
					((ImageButton)inflatedLayout.findViewById(buttonId)).setSelected(false);
				}
				
				int nIndex = BUTTON_ID.length/2;
				
				// In landscape an index below 35 is shifted into the landscape half, for example 4
				// becomes 39; an index that is already 35 or more is used as it stands in either
				// orientation.
				if(isPortrait(getResources().getConfiguration()) == false && (selectedBtnNum < nIndex)) {
					selectedBtnNum = selectedBtnNum + nIndex;
				}
							
				// array nIndex 넘어가면 setSelecte처리되지 않아 return
				if(selectedBtnNum >= BUTTON_ID.length)
					return;
							
				// A missing button is skipped; otherwise only the chosen one is marked selected.
				if((ImageButton)inflatedLayout.findViewById(BUTTON_ID[selectedBtnNum]) == null) {
					
				} else {
					((ImageButton)inflatedLayout.findViewById(BUTTON_ID[selectedBtnNum])).setSelected(true);						
				}
			}
		};	
		
		/**
		 * @brief Panel에서 사용될 change row, col event 정의
		 */
		private View.OnClickListener mClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int id = v.getId();
				switch(id)
				{
					case R.id.chartChangeRowCol:
						// The swap is sent straight to ChartAPI; the panel is refreshed only when
						// updateUI is called.
						ChartAPI.getInstance().setChangeChartRowCol();
						break;
					default:
							break;
				}
			}
		};
		
		/**
		 * @brief Check Listener 정의
		 */
		private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener()
		{				
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked)
			{
				// The engine receives the inverse of the checkbox state, matching cmdUI, which
				// checks the box from the inverse of bPlotVisOnly.
				ChartAPI.getInstance().setChartTitleInfo(!isChecked);
			}
		};
		
		/**
		 * @brief 언어가 변경될때 동작
		 * @param none
		 * @return none
		 */
		@Override
		public void onLocaleChanged()
		{
			// Nothing is relabeled before inflation, since the text views do not exist yet.
			if(!alreadyPostInflated)
				return;

			super.onLocaleChanged();
			
			mTitleType.setText(R.string.fm_property_item_type);
			mTitleData.setText(R.string.dm_chart_data);
			
			mChangeColrow.setText(R.string.dm_chart_change_rowcol);
			mShowData.setText(R.string.dm_chart_show_hiddencell_data);
		}
		
		@Override
		public void updateUI(int nUpdateType) {
			// Every update type triggers the same full refresh.
			cmdUI();
		}
		
		@Override
		public void onDoInflate()
		{
			// Order matters: initUI fills the view fields, the subtitles need mTitleType and
			// mTitleData, and applyStyleType needs the buttons and mChangeColrow.
			super.onDoInflate();
			
			initUI();
			
			mEditScrollView.addSubTitle(mTitleType);
			mEditScrollView.addSubTitle(mTitleData);
			
			applyStyleType(); /* for 테마 */
		}
		
		@Override
		public void onPostInflate()
		{
			super.onPostInflate();
		}
		

	
		private boolean isPortrait(Configuration newConfig) {
			// Treats a missing configuration as portrait; any orientation other than portrait,
			// including an undefined one, counts as landscape.
			if(newConfig == null)
				return true;
			
			boolean isPortrait = false;
			isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
						
			return isPortrait;
		}	
	}
