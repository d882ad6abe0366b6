package com.privenex.branovex6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.PLActivity;
import com.privenex.util.Utils;

/**
 * Data sheet editor for a chart. Each cell id is nBaseID + 100*(tableRow+1) + tableCol, with
 * column 0 holding the row numbers. For example, table row 0, column 2 is 10102. Ids stay unique
 * only while there are fewer than 100 columns.
 */
public class ChartDataActivity extends PLActivity
{
	public EditText  mTextInputField	= null;
	public TextView mPrevSelected 		= null;
	public TextView  mCellInfoTitle 	= null;
	public TextView  mDataTitle		 	= null;
	public ImageButton mActivityDoneBtn = null;
	public ScrollView2 mScrollView 		= null;
	
	/**
	 * 0-based largest row and column written by inputBtnChartData(); -1 until a cell is written.
	 */
	public int     mRowCnt = -1;		// 현재입력된 최대 Row Index
	public int     mColCnt = -1;		// 현재입력된 최대 Col Index
	
	public final int nBaseID 		= 10000;
	public final String mHeader 	= "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public char[] mHeaderArray 		= mHeader.toCharArray();
	
	//TODO Chart data activity for PPT/PPTX
	public boolean mbPPTChart    	= true;
	
	public ChartAPI.ChartInfo mBwpChart = null;
	public boolean 	 mbFix    = false;		// 데이터가 수정이 되었는지 대한 마킹
	public boolean   mbFinish = false;		// finish호출이 된 이후 아닌지 마킹
	
	private final int MIN_ROW_COL_COUNT = 8;
	private final int ROW_COL_BASIC_SPACE = 2;
	
	private void ResultOk()
	{
		// The engine is updated only if some cell was changed, then the screen closes.
		if( mBwpChart != null )
		{
			// 데이터가 수정된 경우
			if( mbFix )
				ChartAPI.getInstance().setChartBWPValue();
		}
		finish();
	}
	//----------------------------------------------------------
	// Activity Life Cycle.
	//----------------------------------------------------------
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if( CMModelDefine.B.HIDE_INDICATOR_BAR() )
		Utils.fullScreenActivity(this);
		
		setContentView(R.layout.chart_data);
		
		mScrollView = (ScrollView2)findViewById( R.id.scrollChartView );
		
		// data sheetr title
		mDataTitle = (TextView)findViewById( R.id.data_sheet_title );
		
		// data input view
		mTextInputField = (EditText)findViewById( R.id.editText1 );
		
		// data cell info title
		mCellInfoTitle = (TextView)findViewById( R.id.data_sheet_cellinfo );
		
		// done button click event.
		mActivityDoneBtn = (ImageButton)findViewById( R.id.activie_done_button );
		mActivityDoneBtn.setEnabled( true );
		mActivityDoneBtn.setOnClickListener( ClickBtn );
		
		mTextInputField.setOnEditorActionListener( new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				// Done, Next or an Enter key-down commits a changed cell, then moves the selection
				// one row down.
				if(actionId == EditorInfo.IME_ACTION_DONE 
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{		
					if( mPrevSelected != null )
					{
						String strPrev = mPrevSelected.getText().toString();
						String strEdit = mTextInputField.getText().toString();
						
						// Committing only on a difference keeps mbFix false when nothing was
						// edited.
						if( strPrev.compareTo( strEdit ) != 0 )
							inputBtnChartData();
					}
					moveNextCell();
					setTitleCellInfo();
					return true;
				}
				else
				{
					return false;
				}
		} } );
		
		// data sheet type ppt chart edit set...
		mbPPTChart = getIntent().getBooleanExtra( "PPT_CHART", false );
		if( mbPPTChart )
		{
			LinearLayout pnlLayout = (LinearLayout)findViewById( R.id.data_sheet_actionbar );
			pnlLayout.setBackground( getResources().getDrawable( R.drawable.title_bg_pptx ));
		}
		
		TableLayout tableLayout = (TableLayout)findViewById( R.id.TableGrid );
		// Order matters: the grid sizes come from mBwpChart, and initData() needs the cells and
		// the initial mPrevSelected created by initRowColumn().
		getEngineData();
		initHeader( tableLayout );
		initRowColumn( tableLayout );
		initData();
		
		int iInputType = mTextInputField.getInputType();
		// Adds the text class to the field's existing flags.
		iInputType |= InputType.TYPE_CLASS_TEXT;
		mTextInputField.setInputType(iInputType);		
		mCellInfoTitle.requestFocus();
		
		mTextInputField.addTextChangedListener(new AlertTextWatcher());
		mTextInputField.setOnClickListener( ClickName );
	}	

	/**
	 * Every keystroke that makes the field differ from the selected cell writes the cell and the
	 * engine at once.
	 */
	public class AlertTextWatcher implements TextWatcher
	{
		private AlertTextWatcher()
		{
		}
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) 
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)         
        {         
       		if( mPrevSelected != null )
       		{
       			String strPrev = mPrevSelected.getText().toString();
        		String strEdit = mTextInputField.getText().toString();
        		
        		if( strPrev.compareTo( strEdit ) != 0 )
        			inputBtnChartData();
       		}
        }

		@Override
		public void afterTextChanged(Editable s) 
		{	
		}
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Title text is set again after a configuration change.
		mDataTitle.setText( R.string.dm_data_sheet );
		
		super.onConfigurationChanged(newConfig);
	}

	/**
	* dipToInt<br>
	* description : dip에서 해상도에 맞는 pixel 값을 구한다.<br>
	*               
	*  @param m : 해상도 별 dip 값 <br> 
	*  @return : 해상도 별로 이에 맞는 pixel 값을 반환한다.<br>
	**/
	private int dipToInt ( float m )
	{
		DisplayMetrics dl = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, m, dl);
	}	

	private int getBWPChartColCount()
	{	
		return mBwpChart.nColCount;
	}
	
	// 이름 개수로 col 개수를 사용한다.
	private int getBWPChartNameCount()
	{	
		return mBwpChart.nColCount;
	}
	
	private int getBWPChartRowCount()
	{
		return mBwpChart.nRowCount;
	}
	
	/**
	* initHeader<br>
	* description : 열의 헤더를 TableLayout에 붙이는 함수이다.<br>
	*               
	*  @param mainTable : 기존의 TableLayout 객체이다.<br> 
	**/
	private void initHeader( TableLayout mainTable )
	{
		TableRow tr = new TableRow( this );

		//최대 colnum과 MIN_ROW_COL_COUNT 중 큰 값으로 헤더 붙이기.
		int row_col_count;
		// Width is max(8, column count) + 2. Index 0 is the empty corner and index i is labelled
		// makeHeader(i). For example, 3 chart columns give 10 cells: blank, A..I.
		row_col_count = MIN_ROW_COL_COUNT;
		
		if( row_col_count < getBWPChartNameCount() )
			row_col_count = getBWPChartNameCount();
		
		//whitspace 제공.
		//+2 : 한줄은 여백용때문에 붙임, 빈 맨왼쪽은 row용.
		row_col_count += ROW_COL_BASIC_SPACE;
		
		for ( int i = 0; i < row_col_count; i++ )
		{
			// tr에 붙일 row 만들기.
			TextView tx = new TextView( this );
			
			tx.setWidth( dipToInt(50) );
			// 처음 빈텍스트 상자 크기 결정부분.
			if ( i == 0 )
			{
				tx.setWidth( dipToInt(30) ); // 처음 빈텍스트상자 크기.	
			}
			else
			{
				String strHeader = makeHeader( i );
				CMLog.e( "TEST", "[initHeader] header : " + strHeader );
				tx.setText( strHeader );
			}
		
			tx.setGravity( Gravity.CENTER );
			TableRow.LayoutParams l = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT );
			l.setMargins( 0, 0, 0, 0 );// 레이아웃 왼, 위, 오른쪽, 아래 간격조절.
			
			tx.setLayoutParams( l );
			tx.setBackgroundResource( R.drawable.sheet_base_column_bar_bg );
			tx.setTextSize( TypedValue.COMPLEX_UNIT_PT, 7 );
			tx.setTextColor(getResources().getColor( R.color.officeview_chart_data_row_column_first_text_color ));
			
			tr.addView( tx );
		}
		mainTable.addView( tr, new TableLayout.LayoutParams( TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT ) );	
	}

	/**
	* initRowColumn<br>
	* description : 실제 row개수를 세어서, TableLayout객체 mainTable에 붙이는 함수이다.
	*				row총개수 = getBWPChartRowCount() + row[한줄 여백용(위)], 끝 row[한줄 여백용(아래)]<br>
	*               
	*  @param mainTable : 기존의 TableLayout 객체이다.<br> 
	*  @TODO mainTable == null 예외처리하기.
	**/
	private void initRowColumn( TableLayout mainTable )
	{
		TableRow tr = null;
		int row_row_count;
		int row_col_count;
		
		//최대 row개수를 구함.
		row_row_count = MIN_ROW_COL_COUNT;
		
		// Same sizing for rows. For example, 5 chart rows give max(8,5)+2 = 10 table rows,
		// numbered 1..10.
		if( row_row_count < getBWPChartRowCount() )
			row_row_count = getBWPChartRowCount();
 				
		//최대 col개수를 구함.
		row_col_count = MIN_ROW_COL_COUNT;
			
		if ( row_col_count < getBWPChartNameCount() )
			row_col_count = getBWPChartNameCount();
				
		//row, col 여백을 더해줌.
		row_row_count = row_row_count + (1*ROW_COL_BASIC_SPACE); //ex) 위 한줄, 아래 한줄 이렇게해서 1을 곱해줌.
		row_col_count += ROW_COL_BASIC_SPACE;
							
			
		for (int i = 0; i < row_row_count; i++ )
		{
			tr = new TableRow( this );
			tr.setLayoutParams( new TableRow.LayoutParams( TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT ) );
			tr.setBackgroundColor(getResources().getColor( R.color.officeview_chart_data_row_column_background_color ));
			
			for (int j = 0; j < row_col_count; j++ )
			{
				TextView tv = new TextView( this );
				// For example, i=1, j=3 gives 10203, shown as C2.
				tv.setId( 100 * (i + 1) + nBaseID + j );
				tv.setGravity( Gravity.CENTER );
				
				TableRow.LayoutParams l = new TableRow.LayoutParams( TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT );
				l.setMargins( 0, 0, 1, 1 );// 레이아웃 왼, 위, 오른쪽, 아래 간격조절.
				
				tv.setLayoutParams( l );
				
				//일반 case =  border
				if( j != 0 )
				{
					tv.setTextColor(getResources().getColor( R.color.officeview_chart_data_text_color ));
					tv.setBackgroundResource( R.drawable.chart_textview_selector );
					tv.setOnClickListener( ClickName );
					tv.setWidth( dipToInt(73.33f) );
					tv.setFocusable( true );
					tv.setClickable( true );
				}
				//처음 case = white space
				else
				{
					tv.setTextColor(getResources().getColor( R.color.officeview_chart_data_row_column_first_text_color ));
					tv.setBackgroundColor(getResources().getColor( R.color.officeview_chart_data_row_column_first_background_color ));
					//row문자열 붙이는부분.
					
					tv.setText(Integer.toString( i + 1 ));
					tv.setWidth( dipToInt(23.33f) );
				}
				tv.setTextSize( TypedValue.COMPLEX_UNIT_PT, 7 );
				tv.setSingleLine(true);
				tv.setHeight( dipToInt(24) ); // 24 fix
				
				tr.addView(tv);
        	}
			mainTable.addView( tr, new TableLayout.LayoutParams( TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT ) );
		}
		
		TextView tv = null;

		// 10101 is cell A1, which is disabled. 10102 (B1) starts out selected.
		tv = (TextView)findViewById( 10101 );
		tv.setEnabled( false );
		
		tv = (TextView)findViewById( 10102 );
		mPrevSelected = (TextView)tv;
		tv.setSelected(true);
	}	
    
    // Click listener for handling buttons 
	public OnClickListener ClickName = new OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			// Clicks are ignored once finish() has run and the chart data has been cleared.
			if( mbFinish )
				return;
			
			if( v.getId() == mTextInputField.getId() )
			{
				mTextInputField.setTextColor(Color.BLACK);
			}
			else
			{
				v.setSelected( true );
				
				if(mPrevSelected != null)
				{
					// Leaving a cell commits its edit if the field text differs.
					if( v.getId() != mPrevSelected.getId() )
					{
						mPrevSelected.setSelected( false );
						
						String strPrev = mPrevSelected.getText().toString();
						String strEdit = mTextInputField.getText().toString();
						
						if( strPrev.compareTo( strEdit ) != 0)
							inputBtnChartData();
					}
				}
				TextView textview = (TextView)v;
				String cellid = textview.getText().toString();
				
				if( cellid.length() == 0 )
				{
					// id/100%100 is the 1-based row and id%100 the column. For example, 10305
					// gives the hint "(E3)".
					int nCol = v.getId() % 100;
					int nRow = v.getId() / 100 % 100;
					String s = makeHeader( nCol );
					
					mTextInputField.setHint( "(" + s + nRow + ")" );
				}
				
				mPrevSelected = (TextView)textview;
				mTextInputField.setText(mPrevSelected.getText());
				mTextInputField.setSelection(0, mTextInputField.getText().length());
				setTitleCellInfo();
				
				if( mScrollView != null )
					mScrollView.mSelectedView = mPrevSelected;
				
				int iInputType = mTextInputField.getInputType();
				
				// edit text edit type 처리
				if( (v.getId() >= 10102 && v.getId() <= 10119) || v.getId() % 100 == 1 )
					iInputType = InputType.TYPE_CLASS_TEXT;
				else
					iInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
				
				mTextInputField.setInputType(iInputType);
				EvUtil.showIme( mTextInputField );			
				mTextInputField.requestFocus();
			}
		}
    };
    
    /**
	* setTitleCellInfo<br>
	* description : 선택된 cell의 주소를 title bar에 보여주는 함수.<br>
	*               ex) ( A1 )
	**/
    private void setTitleCellInfo()
    {
    	String strResult = "";
		// For example, 10203 gives nID 203, row 2, column C, shown as " (C2)".
		int nID = mPrevSelected.getId() - nBaseID;
		
		int nRow = nID / 100;
		String s = makeHeader( nID % 100 );
		
		strResult += " (" + s;
		strResult += Integer.toString( nRow );
		strResult += ")";
		
    	mCellInfoTitle.setText( strResult );    			
    }
    
    // button 처리 
    public OnClickListener ClickBtn = new OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			if ( v.getId() == R.id.activie_done_button )
			{
				ResultOk();
			}
		}
	};

    /**
	* makeHeader<br>
	* description : col 번호에 맞는 열 헤더 문자열을 만드는 함수.<br>
	*               col이 27 이상이면 여러 문자로 된 헤더를 만든다. ex) 27 --> AA
	**/
	private String makeHeader(int col)
	{
		String header;
		
		if (col < 27) {
			header = new String("");
			header += mHeaderArray[col - 1];
		}
		else {
			// Shift to 0-based. For example, 28 becomes 27, so div 1 and mod 1 give "A" + "B" =
			// "AB".
			col--;
			int col_div = col / 26;         // mHeaderArray의 길이(26) 
			int col_mod = col % 26;         // mHeaderArray의 마지막 문자. index 계산
			
			String str1 = new String("");
		
			//26*26이상이면, 여태까지의 방법으로 넘어오지 않는다. col_div/26값이 0이면 자신 배열안에서 찾고, 아니라면, 풀어줌.
			if ( (col_div / 26) > 0)
				str1 += makeHeader(col_div);
			else
				str1 += mHeaderArray[col_div - 1];
			
			//나머지 문자열
			str1 += mHeaderArray[col_mod];
			header = str1;
		}
		return header;
	}
	
	/**
	* initData<br>
	* description : 엔진으로부터 받은 차트 데이터를<br>
	*               cell에 값을 붙여주는 함수<br>
	**/
	private void initData()
	{
		int bwpRow = getBWPChartRowCount();
		int bwpCol = getBWPChartColCount();
		
		for( int row = 0; row < bwpRow ; row ++)
		{
			// Engine row r, column c lands in cell id nBaseID + 100*(r+1) + (c+1). For example,
			// (0,0) is A1. Each returned array must hold at least bwpCol entries.
			String[] bwpRowText = ChartAPI.getInstance().getChartRawData( 0, row );
			
			for( int col = 0; col < bwpCol ; col++ )
			{
				TextView tv = null;
				tv = (TextView)findViewById( nBaseID + (100 * (row + 1)) + (col + 1) );
				
				if ( tv != null )
				{
					// A null entry or the "#PoEmpty!Cell" marker is shown as an empty cell.
					if( bwpRowText[col] == null || bwpRowText[col].equals( "#PoEmpty!Cell" ))
					{
						tv.setText( "");
					}
					else
					{
						tv.setText( bwpRowText[col] );
					}
				}
			}
		}
		
		// Seeds the field with the initially selected cell, B1.
		mTextInputField.setText(mPrevSelected.getText());
		mTextInputField.setSelection(0, mTextInputField.getText().length());
	}
	
	/**
	* inputBtnChartData<br>
	* description : 현재 선택된 cell에 입력된 데이터를 넣고,<br>
	* 수정된 데이터를 엔진에 저장한다.
	**/
	private void inputBtnChartData()
	{
		if(mPrevSelected != null)
		{
			mPrevSelected.setText( mTextInputField.getText().toString() );
			
			mPrevSelected.setGravity( Gravity.LEFT );
			mPrevSelected.setGravity( Gravity.CENTER );
			
			int nID = mPrevSelected.getId();
			// nRow and nCol are 1-based, and the engine takes them 0-based. For example, 10203 is
			// stored at (1, 2).
			int nRow = (nID - nBaseID) / 100;     // for문에서 row++때문에 100을 곱해줬는데.. 다시 나눠주는 경우.
			int nCol = (nID - nBaseID) % 100;     // col붙이는 부분안에 += j 가 있었기때문에 나머지연산 해줌.
	
			if( mRowCnt < nRow - 1 )
				mRowCnt = nRow - 1;
			
			if( mColCnt < nCol - 1 )
				mColCnt = nCol - 1;
			
			//편집내용 저장.
			ChartAPI.getInstance().setChartCellEditData( nRow - 1, nCol - 1, mTextInputField.getText().toString() );
			mbFix = true;
		}
	}
	
	/**
	* moveNextCell<br>
	* description : 엔터를 누를경우, 아래칸으로 넘어간다.<br>
	* ex) 10202 --> 10302로 넘어가야 한다고 ID가정.
	**/
	public void moveNextCell()
	{
		// One row down is +100. Past the last row no view has that id, so the selection stays.
		int nextid = mPrevSelected.getId() + 100;
		TextView tv = (TextView)findViewById( nextid );
		
		if( tv == null )
			return;
		
		String cellid = tv.getText().toString();
		
		if( cellid.length() == 0 )
		{
			int nCol = tv.getId() % 100;
			int nRow = tv.getId() / 100 % 100;
			String s = makeHeader( nCol );
			
			mTextInputField.setHint( "(" + s + nRow + ")" );
		}
		
		mPrevSelected.setSelected(false);
		mPrevSelected = tv;
		tv.setSelected(true);
		
		mTextInputField.setText(mPrevSelected.getText());
		mTextInputField.setSelection(0, mTextInputField.getText().length());
		
		if( mScrollView != null )
		{
			mScrollView.mSelectedView = mPrevSelected;
			mScrollView.scrollToSelectedView();
		}
	}
	
	/**
	* getEngineData<br>
	* description : ChartAPI로부터 정보 빼오는 부분.<br>
	**/
	private void getEngineData()
	{
		mBwpChart = ChartAPI.getInstance().getWordSlideChart();
	}
	
	@Override
	public void finish() 
	{
		super.finish();
		
		mBwpChart = null;
		mScrollView = null;
		// Set last so the click handlers ignore input after the activity starts closing.
		mbFinish = true;
	}
	
	@Override
	public void onDestroy()
	{
		if( mScrollView != null )
			Utils.unbindDrawables( mScrollView.getRootView() );

		super.onDestroy();
	}
	
	/**
     *  키 이벤트는 상위 클래스에서 처리한다.<br>
     * 
     *  @param keyCode 입력한 키의 키코드<br>
     *  @param event 키 이벤트의 이벤트 정보<br>
     */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		return super.onKeyDown( keyCode, event );
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The keyboard is hidden only when some view in the window has focus.
		if (getWindow().getCurrentFocus() != null)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }
	}
}
