/*
 * Lets the user pick a table size of up to 30 rows by 20 columns, using a column wheel, a vertical
 * row wheel and a touch grid drawn by InsertTableDrawView. m_nRow and m_nCol are the shared state.
 * Wheel messages through mHandler, grid touches, results from another activity and restored state
 * all write them and push them to the other widgets. Any action bar event returns the wheel values
 * as RESULT_OK, with the placeholder flag echoed back from the launching Intent. Back press
 * returns RESULT_CANCELED with zeros.
 */
package com.privenex.document.function.insert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.InsertTableDrawView;
import com.privenex.branovex6.common.WheelButtonVertical;
import com.privenex.util.Utils;

public class InsertTableActivity extends CommonActivity implements PhTitleViewActionBar.ActionItemListener {

	// Wheel Type
	 private static final int SPIN_TYPE_COLS = 1;
	 private static final int SPIN_TYPE_ROWS = 2;
	
	/**
	 * Upper bounds for the touch grid's clamp; the touch handler also uses a fifth and a half of
	 * them for its smaller grid levels.
	 */
	private static final int MAX_ROWS = 30;
	private static final int MAX_COLS = 20; 
	
	public interface TableDefine{
		public static String EXTRA_ROW = "id_inserttable_row";
		public static String EXTRA_COL = "id_inserttable_col";
		public static String EXTRA_PLACEHOLDER = "id_place_holder";
	}
	
	private int m_nRow 	= 2;
	private int m_nCol 	= 2;
	public InsertTableDrawView m_DrawView;
	public TouchListenerClass TocuchListener= new TouchListenerClass();
	private LinearLayout	mTableLayer; 

	// Spin
	private WheelButton				mColSpin;
	private WheelButtonVertical 	mRowSpin;
	
	/**
	 * Copied from the launching Intent's placeholder extra and handed back unchanged on confirm.
	 */
	private boolean					mbReplace = false;

	/* GUI 테마 적용 */
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	
	private void initLayer(){
		Intent intent = getIntent();

		mTableLayer = (LinearLayout)findViewById(R.id.inserttable_layer);
		
		m_DrawView = (InsertTableDrawView)findViewById(R.id.InsertTable_Word_DrawView);

		mColSpin =	(WheelButton)findViewById(R.id.InsertTable_Word_Cols);
		mColSpin.initLayout(this, 2, 0);
		mColSpin.setButtonWidth(Utils.dipToPixel(this, 41.5f));
		// doc_type 3 switches both wheels and the grid's pressed background to slide styling; a
		// missing extra defaults to 4.
		if(intent.getIntExtra("doc_type", 4) == 3){
			mColSpin.setStyleType(GUIStyleInfo.StyleType.eSlide);
		}
		mColSpin.addIntData(1, MAX_COLS, MAX_COLS+1, 1, 2, -1);
		mColSpin.setTitle(R.string.dm_enter_col, 8);
		mColSpin.addHandler(mHandler, SPIN_TYPE_COLS);
		mColSpin.postInflate();
		
		mRowSpin =	(WheelButtonVertical)findViewById(R.id.InsertTable_Word_Rows);
		mRowSpin.initLayout(this, 2, 1);
		mRowSpin.setTitle(R.string.dm_enter_row, 8);
		if(intent.getIntExtra("doc_type", 4) == 3){
			mRowSpin.setStyleType(GUIStyleInfo.StyleType.eSlide);
		}
		mRowSpin.addIntData(1, MAX_ROWS, MAX_ROWS+1, 1, 2, -1);
		mRowSpin.setTitle(R.string.dm_enter_row, 8);
		mRowSpin.addHandler(mHandler, SPIN_TYPE_ROWS);
		
		m_DrawView.setOnTouchListener(TocuchListener);
		if(intent.getIntExtra("doc_type", 4) == 3){
			m_DrawView.setBGPresedColor(R.drawable.bg01_pptx_p);
		}		
		mbReplace = intent.getBooleanExtra(TableDefine.EXTRA_PLACEHOLDER, false);
		spinUpdate();
		addActionBar();
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, 2);
		mTableLayer.setVisibility(View.VISIBLE);
		spinUpdate();
	}
	
	/**
	 * Each wheel reports with msg.what set to the id given in addHandler, so those ids must match
	 * SPIN_TYPE_COLS and SPIN_TYPE_ROWS; the other dimension keeps its stored value.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == SPIN_TYPE_COLS)
			{
				m_nCol = mColSpin.getIntData();
				m_DrawView.setRowCol(m_nRow, m_nCol, true );
			}
			else if (msg.what == SPIN_TYPE_ROWS)
			{
				m_nRow = mRowSpin.getIntData();
				m_DrawView.setRowCol(m_nRow, m_nCol, true );
			}
		}
	
	};	

	private void spinUpdate()
	{
		// Posted to the layout's message queue, so the values are applied after the current setup
		// finishes rather than during it.
		mTableLayer.post(new Runnable(){
			@Override
			public void run() {
				mColSpin.setData(m_nCol, false );
				mRowSpin.setSelectionDirect( m_nRow );
				m_DrawView.setRowCol(m_nRow, m_nCol, true );
			}
		});			
	}

	public class TouchListenerClass implements View.OnTouchListener 
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			float fX = event.getX();
			float fY = event.getY();

			int nWidth	= v.getWidth();
			int nHeight = v.getHeight();
			
			// getDrawingCol selects one of three grid densities: 0 splits the view into 4 by 6
			// cells, 1 into 10 by 15, and any other value into 20 by 30.
			int nRowCol = m_DrawView.getDrawingCol();
			int nCellSizeW = 0;
			int nCellSizeH = 0;
			if ( nRowCol == 0)
			{
				nCellSizeW = nWidth/4;
				nCellSizeH = nHeight/6;
			}
			else if ( nRowCol == 1)
			{
				nCellSizeW = nWidth/10;
				nCellSizeH = nHeight/15;
			}			
			else
			{
				nCellSizeW = nWidth/20;
				nCellSizeH = nHeight/30;
			}

			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Negative coordinates from a drag past the top or left edge are pinned to 0, so
				// the minimum is 1 row and 1 column.
				if ( fX < 0 ) fX = 0.0f;
				if ( fY < 0 ) fY = 0.0f;		

				// Index is position divided by cell size, plus one: on a 400 px wide view at level
				// 0 the cell width is 100, so x = 250 gives column 3.
				m_nCol = (int)fX / nCellSizeW +1 ;
				m_nRow = (int)fY / nCellSizeH +1 ;
				
				// The clamp matches the density (4 by 6, 10 by 15, or 20 by 30), so a drag past
				// the right or bottom edge stops at the last drawn cell.
				if ( nRowCol == 0)
				{
					if ( m_nCol > MAX_COLS/5 )
						m_nCol = MAX_COLS/5;		
					if( m_nRow > MAX_ROWS/5 )
						m_nRow = MAX_ROWS/5;
				}
				else if ( nRowCol == 1)
				{
					if ( m_nCol > MAX_COLS/2 )
						m_nCol = MAX_COLS/2;		
					if( m_nRow > MAX_ROWS/2 )
						m_nRow = MAX_ROWS/2;
				}
				else
				{
					if ( m_nCol > MAX_COLS )
						m_nCol = MAX_COLS;		
					if( m_nRow > MAX_ROWS )
						m_nRow = MAX_ROWS;				
				}

				
				mRowSpin.setSelection(  m_nRow  );
				mColSpin.setData(  m_nCol, true  );
				// The last argument is true only on ACTION_UP, the event that ends the gesture.
				m_DrawView.setRowCol(m_nRow, m_nCol, event.getAction() == MotionEvent.ACTION_UP);
				break;

			// Other actions, such as cancel, return false and leave the size unchanged.
			default:
				return false;
			}
			
			return true;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_table);
		
		Intent intent = getIntent();
		mStyleType = GUIStyleInfo.convertDocTypeToStyleType(intent.getIntExtra("doc_type", 4));
		
		
		initLayer();
	}
	
	@Override
	public void onBackPressed() {
		// Cancel still carries an Intent, with zero rows and columns and placeholder false.
		Intent intent = new Intent();
		intent.putExtra(TableDefine.EXTRA_ROW, 0);
		intent.putExtra(TableDefine.EXTRA_COL, 0);
		intent.putExtra(TableDefine.EXTRA_PLACEHOLDER, false);
		setResult(RESULT_CANCELED, intent);	
		
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK is handled; anything else returns before data is read.
		switch(resultCode) {
		case RESULT_OK:
			break;
		default:
			return;
		}
		
		int wheelType = data.getIntExtra("key_wheel_type", 0);
		int wheelValue = data.getIntExtra("key_value", 0);
		CMLog.d("#####","TABLE>onActivityResult: wheel_type: "+wheelType+"wheel_value: "+wheelValue);
		
		// wheel type 0: columns, 1: rows
		switch (wheelType) {
		case 0:
			m_nCol = wheelValue;
			mColSpin.setData(  m_nCol, false  );
			m_DrawView.setRowCol(m_nRow, m_nCol, true );
			break;
		case 1:
			m_nRow = wheelValue;
			mRowSpin.setSelectionDirect( m_nRow );
			m_DrawView.setRowCol(m_nRow, m_nCol, true );
			break;
		}
	}
	
	// action bar 추가
	private void addActionBar()
	{
		// action bar 추가 및 설정
		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.INSERT_TABLE, mStyleType);
		mActionBar.show();
	}
	
	@Override
	public void onActionBarEvent(int nActionID) {
		// nActionID is not inspected, so any action bar event confirms. The values come from the
		// wheels' getIntData rather than from m_nRow and m_nCol.
		Intent returnIntent = new Intent();
		returnIntent.putExtra(TableDefine.EXTRA_ROW, mRowSpin.getIntData());
		returnIntent.putExtra(TableDefine.EXTRA_COL, mColSpin.getIntData());
		returnIntent.putExtra(TableDefine.EXTRA_PLACEHOLDER, mbReplace);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the wheel values under the keys read back in onRestoreInstanceState.
		outState.putInt("m_nCol", mColSpin.getIntData());
		outState.putInt("m_nRow", mRowSpin.getIntData());
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After restoring, the widgets and action bar are rebuilt as in initLayer, and spinUpdate
		// reapplies the values once more after layout.
		m_nCol = savedInstanceState.getInt("m_nCol");
		m_nRow = savedInstanceState.getInt("m_nRow");

		mColSpin.setData(  m_nCol, false  );
		mRowSpin.setSelectionDirect( m_nRow );
		m_DrawView.setRowCol(m_nRow, m_nCol, true );
		m_DrawView.invalidate();
		addActionBar();
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, 2);
		mTableLayer.setVisibility(View.VISIBLE);
		spinUpdate();
	}
	
	@Override
	public void onDestroy() {
		// Widgets, listener and handler are released only when the memory-leak check flag is on;
		// drawables are unbound from the root view whenever the layout was found.
		if(CMModelDefine.B.USE_CHECK_MEMORYLEAK()) {
			if(mColSpin != null) {
				mColSpin.finalizeWheelButton();
				mColSpin = null;
			}
			if(mRowSpin != null){
				mRowSpin.finalizeWheelButtonVertical();
				mRowSpin = null;
			}
			if(m_DrawView != null) {
				m_DrawView.setOnTouchListener(null);
				m_DrawView = null;
			}
			mActionBar.onFinalize();
			mActionBar = null;
			TocuchListener = null;
			if(mHandler != null) {
				mHandler = null;
			}
			System.gc();
		}
		if( mTableLayer != null ){
			View v = mTableLayer.getRootView();
			Utils.unbindDrawables(v);
		}
		super.onDestroy();
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// Forwards the new orientation to the action bar's size update before the base class
		// handles it.
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_SIZE, orientation);
		
		super.onOrientationChanged(orientation);
	}
}
