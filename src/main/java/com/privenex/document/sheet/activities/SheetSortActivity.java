/*
 * Lets the user set up a sort of the current sheet range and hands the result to SheetAPI.setSort.
 * The choices are whether keys are columns or rows, up to three keys (primary, secondary, final),
 * and an ascending or descending direction for each. A main ScrollView screen and a ListView key
 * picker share one window and are swapped by visibility: onclick_keybtn opens the picker, and an
 * item click or back returns to the main screen. onActionBarEvent either applies the sort or
 * closes the picker, depending on which screen is showing. Key choices live in m_nKey as indexes
 * into items_sortby (0 meaning none) and directions live in m_nSortKey; the two are merged into
 * signed indexes only when the sort is applied. Orientation and direction changes arrive through
 * two Handlers, after which checkEnableSortBtn enables only as many key rows as the range has
 * columns or rows.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.sheet.CellRange;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelButtonImage;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SheetSortActivity extends CommonActivity
								implements RadioGroup.OnCheckedChangeListener,
										   PhTitleViewActionBar.ActionItemListener {
	/**
	 * One direction selector per key slot, indexed by KEY values and registered with mHandler01
	 * under that same index, which the handler reads back from msg.what.
	 */
	private PanelButtonImage[] mSortByBtn = new PanelButtonImage[3];
	private Button[] mSortKeyBtn = new Button[3];
	private ScrollView scrollV_sort_main;
	private ListView list_sortDetail;
	/**
	 * Direction names from the sort_type array, indexed by the 0/1 value in m_nSortKey; shown on a
	 * key button while its picker is open.
	 */
	private String[] typeItems;
	/**
	 * Key labels: index 0 is None and index n is the n-th column or row of mSortRange, so every
	 * m_nKey value is an index into this array.
	 */
	private String[] items_sortby;
	private int m_nSortByRows;	// 0 == col, 1 == row
	private int[] m_nSortKey = new int[] {0,0,0}; // 오름 순 : 0, 내림 순 : 1
	private sheetSortAdapter adapter_sortDetail;
	private TextView[] mTextViews = new TextView[3];
	private ArrayList<String> arraylist_orderby;
	private int m_nCurrentTypeIndex = 0;	// 오름 순 혹은 내림 순
	/**
	 * Default picks the first column or row of the range as primary and None for the others;
	 * values become signed only inside onActionBarEvent, just before the sort is sent.
	 */
	private int[] m_nKey = { 1, 0, 0 };	// primary, secondary, final
	private int m_nCurrentKeyIndex = 0;		// 현재 primary인지 secondary인지 finish인지 체크
	/**
	 * KEY slot the picker is editing; set by onclick_keybtn and read by the adapter's isEnabled
	 * and by the picker's item click.
	 */
	private int save_position = 0;
	private SheetAPI.SheetInfo mSheetInfo;
	private CellRange mSortRange;
	private ArrayList<RadioButton> nCheckButtons;
	
	public interface KEY{
		public final static int PRIMARY = 0;
		public final static int SECONDARY = 1;
		public final static int FINAL = 2;
	}
	public interface LIST_TYPE {
		public final static int ORIENTATION_LIST = 0;
		public final static int KEY_LIST = 1;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_sort_list);
		addActionBar();
		// Must be set before startInit, because MakeKeyData and checkEnableSortBtn both read the
		// range.
		mSortRange = SheetAPI.getInstance().getSortRange();			// 정렬 범위 정보 셋
		startInit();
		createSeparateView();
		
	}
	
	/**
	 * Tiles the divider bitmap in both directions so it fills the divider view at any size.
	 */
	private void createSeparateView() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider); 
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap); 
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); 
		findViewById(R.id.line_sort_divider).setBackground(drawable);
	}
	
	
	@Override
	public void onBackPressed() {
		// While the picker is showing, back returns to the main screen instead of leaving; the
		// open slot's button was showing a direction name, so all three key labels and the title
		// are written back.
		if(scrollV_sort_main.getVisibility()==View.GONE &&
		   list_sortDetail.getVisibility()==View.VISIBLE){
			scrollV_sort_main.setVisibility(View.VISIBLE);
			list_sortDetail.setVisibility(View.GONE);
			mSortKeyBtn[0].setText(items_sortby[m_nKey[KEY.PRIMARY]]);
			mSortKeyBtn[1].setText(items_sortby[m_nKey[KEY.SECONDARY]]);
			mSortKeyBtn[2].setText(items_sortby[m_nKey[KEY.FINAL]]);
			checkEnableSortBtn();
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sort);
		}else{
			// Leaving this way closes the screen without calling setSort, so the choices are
			// dropped.
			checkEnableSortBtn();
			super.onBackPressed();
		}
	}

	private String[] MakeKeyData(){
		// A sort handle above zero is treated as a filtered range; then keys are always columns,
		// whatever orientation is checked.
		boolean bFilter = SheetAPI.getInstance().getSortingInfo().nHandle > 0? true : false;

		int start,end,length;

		if(m_nSortByRows==0 || bFilter){
			start = mSortRange.nCol1;
			end = mSortRange.nCol2;
			length = end - start + 1;
		}
		else{
			// Row labels are one-based, so the row range is shifted by one; columns stay
			// zero-based and are turned into letters below.
			start = mSortRange.nRow1+1;
			end = mSortRange.nRow2+1;
			length = end - start + 1;
		}
		// One extra slot holds None at index 0, so the range's n-th column or row sits at index n.
		// For example, columns C to E give None, Column C, Column D, Column E.
		String[] tempArray = new String[length+1];
		if(length>0){
			int flyingIndex = 0;
			char[] cColumn = new char[10];
			tempArray[0] = getString(R.string.dm_none);

			for( int i = start; i <= end; i++ ){
				flyingIndex++;
				if(m_nSortByRows==0 || bFilter){
					
					if(bFilter)
					{
						// Under a filter, columns are labelled by their one-based number instead
						// of letters.
						tempArray[flyingIndex] =  getString(R.string.dm_column) + " " + Integer.toString(i +1 ).trim();
							
					}
					else
					{
						// column index를 A, B, ..., AA 형태의 문자로 변환한다.
						int j = i;
						// Letters are built from the last one backwards in base 26 with no zero
						// digit. For i = 27: (27 % 26) + 65 gives 'B'. Then j = 27/26 - 1 = 0, so
						// 'B' shifts right and 'A' goes in front. The next j is -1, which ends the
						// loop, giving AB.
						cColumn[0] = (char)( (j%26)+65);
						int k=0;
						do {
							j = j / 26 - 1;
							if( j < 0 ) {
								break;
							}
							// Shifts the letters built so far one slot right to free index 0.
							for( int m = k + 1; m > 0; m-- ) {
								cColumn[m] = cColumn[m - 1];
							}
							cColumn[0] = (char)( (j%26)+65);
							k++;
						} while( j >= 0 );
						
						// trim drops the trailing '\0' slots of cColumn that no letter has filled.
						tempArray[flyingIndex] =  getString(R.string.dm_column) + " " + new String(cColumn).trim() ;
					}
				}	
				else{
					tempArray[flyingIndex] =  getString(R.string.dm_row) + " " + Integer.toString(i);
				}
			}
		}
		else{
			// When the range yields no columns or rows, no labels are filled in and the keys go
			// back to their defaults.
			m_nKey[0] = 1; m_nKey[1] = 0; m_nKey[2] = 0;
		}
		return tempArray;
	}
	
	private void init_mnKey(){
		m_nKey[0] = 1; m_nKey[1] = 0; m_nKey[2] = 0;
	}

	/**
	 * Builds a fresh list on each call, so every adapter made in onclick_keybtn holds its own
	 * list.
	 */
	private void makelistitem(String[] items){
		int itemLength = items.length;
		arraylist_orderby = new ArrayList<String>();
		for(int i=0; i<itemLength; i++){
			arraylist_orderby.add(i,items[i]);
		}
	}
	
	/**
	 * Supplies one label per row using the layout picked by type, and highlights selectedPosition.
	 */
	public class sheetSortAdapter extends BaseAdapter{
		public int type;
		/**
		 * -1 leaves every row unhighlighted until setSelectedPosition is called.
		 */
		public int selectedPosition = -1;
		private LayoutInflater m_oInflater;
		private ArrayList<String> m_oListItem = new ArrayList<String>();
		
		public sheetSortAdapter(Context context, ArrayList<String> oListItem, int type ) {
			m_oInflater = LayoutInflater.from( context );
			m_oListItem	= oListItem;
			this.type = type;
		}
		@Override
		public int getCount() {
			return m_oListItem.size();
		}
		@Override
		public Object getItem( int position ) {
			if ( m_oListItem.size() == 0 ) return null;
			return m_oListItem.get( position );
		}
		@Override
		public long getItemId( int position ) {
			return position;
		}
		@Override
		public boolean isEnabled(int position){
			// Bars rows that another slot already holds, so two keys cannot name the same column
			// or row. ListView delivers no item click to rows reported disabled here. None (0)
			// stays open when the secondary or final slot holds it. For the secondary and final
			// slots, the primary's value is barred even when it is 0.
			if (type == LIST_TYPE.KEY_LIST) {
				// 다른 key에서 이미 선택한 항목은 선택할 수 없도록 disable
	    		switch(save_position){
	    		case KEY.PRIMARY :
	    			if(position==m_nKey[KEY.SECONDARY] && position >  0 ||
	    			   position==m_nKey[KEY.FINAL] 	   && position >  0){
	    				return false;
	    			}
	    			break;
	    		case KEY.SECONDARY :
	    			if(position==m_nKey[KEY.PRIMARY] ||
					  (position==m_nKey[KEY.FINAL] && position >  0)){
	    				return false;
	    			}
	    			break;
	    		case KEY.FINAL :
	    			if(position==m_nKey[KEY.PRIMARY] ||
					  (position==m_nKey[KEY.SECONDARY] && position >  0)){
	    				return false;
	    			}
	    			break;
	    		}
			}
			return super.isEnabled(position);
		}
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			switch(type){
			case LIST_TYPE.ORIENTATION_LIST : {
				Holder holder;
				// Reuses the recycled row and its Holder instead of inflating and looking up the
				// TextView again.
				if (convertView == null){
					holder = new Holder();
					convertView = m_oInflater.inflate( R.layout.sheet_sort_item, null );
					holder.txt_orientation	= (TextView)convertView.findViewById( R.id.text_orientationList_item );
					convertView.setTag( holder );
				}else {
					holder = (Holder) convertView.getTag();
				}
				
				holder.txt_orientation.setText( (String) getItem( position ) );
				if(selectedPosition == position){
					convertView.setBackgroundResource(R.drawable.list_item_selected_selector_sheet);
				}else{
					convertView.setBackgroundResource(R.drawable.list_item_pressed_selector_sheet);
				}
				// Greys the text of rows that isEnabled bars, so the barred keys are visible in
				// the list.
				if ( isEnabled(position) == false)
					 holder.txt_orientation.setEnabled( false );
				else holder.txt_orientation.setEnabled( true );
			}
			break;
			case LIST_TYPE.KEY_LIST :{ 
				Holder holder;
				if(convertView==null){
					holder = new Holder();
					convertView = m_oInflater.inflate( R.layout.sheet_sort_detaillist_item, null );
					holder.txt_sortkey = (TextView)convertView.findViewById(R.id.text_sort_detail);
					convertView.setTag(holder);
					
				}else{
					holder = (Holder)convertView.getTag();
				}
				holder.txt_sortkey.setText((String) getItem( position ));
				if(selectedPosition == position){
					convertView.setBackgroundResource(R.drawable.list_item_selected_selector_sheet);
				}else{
					convertView.setBackgroundResource(R.drawable.list_item_pressed_selector_sheet);
				}
				if ( isEnabled(position) == false)
					 holder.txt_sortkey.setEnabled( false );
				else holder.txt_sortkey.setEnabled( true );
			}
			break;
			}	
			return convertView;
		}
		/**
		 * notifyDataSetChanged redraws the rows so the selected background moves to the new
		 * position.
		 */
		public void setSelectedPosition(int position ){
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The private constructor still lets the enclosing activity's adapter create holders.
	 */
	public class Holder {
		public TextView txt_orientation;
		public TextView txt_sortkey;

		private Holder() {}
	}
	
	private Handler mHandler01 = new Handler(){
		public void handleMessage( Message msg) { 
			// arg1 is treated as one-based, so btnID becomes the 0 (ascending) or 1 (descending)
			// value kept in m_nSortKey for the slot named by msg.what.
			int btnID = msg.arg1-1;
            switch ( msg.what )  {   //핸들러로 보낸 메시지별 switch
                 case KEY.PRIMARY :
                	 m_nSortKey[0] = btnID;
                     break;
                 case KEY.SECONDARY :
                	 m_nSortKey[1] = btnID;
                     break;
                 case KEY.FINAL :
                	 m_nSortKey[2] = btnID;
                     break;
            }
		}
	};
	
	private Handler mHandler = new Handler(){
		public void handleMessage( Message msg) { 
			 // arg1 is 1 for the first radio option and 2 for the second, so minus one gives
			 // m_nSortByRows. Only a real change rebuilds labels and resets keys, since the old
			 // indexes would point along the other axis.
			 int orientation = msg.arg1-1;
             if(msg.what==0 && m_nSortByRows!=orientation){
            	 m_nSortByRows = orientation; 
            	 items_sortby = MakeKeyData();
            	 init_mnKey();
            	 mSortKeyBtn[0].setText(items_sortby[m_nKey[0]]);
 	  	 		 mSortKeyBtn[1].setText(items_sortby[m_nKey[1]]);
 	  	 		 mSortKeyBtn[2].setText(items_sortby[m_nKey[2]]);
             }
             //Sort 방향이 바뀌었을 경우 버튼 처리를 위해서 handler를 사용한다.
             checkEnableSortBtn();
		}
	};
	/**
	 * Counts the range's columns, or its rows when sorting by rows without a filter. Slots are
	 * enabled to match: a count of 1 leaves only the primary, 2 adds the secondary, and 3 or more
	 * enables all three. Enabled direction selectors are set back to their first option on every
	 * call, so a saved direction must be restored afterwards. A count below 1 changes nothing.
	 */
	private void checkEnableSortBtn(){
		int nCount;
		boolean bFilter = SheetAPI.getInstance().getSortingInfo().nHandle > 0? true : false;
		if(m_nSortByRows==0 || bFilter){
			nCount = mSortRange.nCol2-mSortRange.nCol1+1;
		}else{
			nCount = mSortRange.nRow2-mSortRange.nRow1+1;
		}
		if(nCount==1){
			//1개의 range에서는 모두 none이다.
			mSortKeyBtn[1].setEnabled(false);
			mSortByBtn[1].clearSelection();
			mSortByBtn[1].setAllEnable(false);
			mTextViews[1].setEnabled(false);
			
			mSortKeyBtn[2].setEnabled(false);
			mSortByBtn[2].clearSelection();
			mSortByBtn[2].setAllEnable(false);
			mTextViews[2].setEnabled(false);
		}else if(nCount == 2){
			//2개의 range에서는 secondary 만 선택가능하다.
			mSortKeyBtn[1].setEnabled(true);
			mSortByBtn[1].setAllEnable(true);
			mSortByBtn[1].setSelection(0);
			mTextViews[1].setEnabled(true);
			
			mSortKeyBtn[2].setEnabled(false);
			mSortByBtn[2].setAllEnable(false);
			mTextViews[2].setEnabled(false);
			mSortByBtn[2].clearSelection();
			
		}else if(nCount > 2){
			//Range가 3개 이상이면 모든 sort by와 sort key는 선택가능하다.
			mSortKeyBtn[0].setEnabled(true);
			mSortKeyBtn[1].setEnabled(true);
			mSortKeyBtn[2].setEnabled(true);
			mSortByBtn[0].setAllEnable(true);
			mSortByBtn[1].setAllEnable(true);
			mSortByBtn[2].setAllEnable(true);
			mSortByBtn[0].setSelection(0);
			mSortByBtn[1].setSelection(0);
			mSortByBtn[2].setSelection(0);
			mTextViews[0].setEnabled(true);
			mTextViews[1].setEnabled(true);
			mTextViews[2].setEnabled(true);
		}
		
	}
	/**
	 * Posting a message makes the orientation change run after the radio callback returns.
	 */
	private void sendOrientaionHandler( int nOrientation ){	// 1 == col, 2 == row
		Message msg;
		if( mHandler != null ){
			msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = nOrientation;
			mHandler.sendMessage( msg );
		}
	}
	
	private void startInit(){
		scrollV_sort_main = (ScrollView)findViewById(R.id.ScrollSheetSort);
		list_sortDetail = (ListView)findViewById(R.id.sheetSortList);
		mTextViews[KEY.PRIMARY] = (TextView)findViewById(R.id.sheet_sort_text_primary);
		mTextViews[KEY.SECONDARY] = (TextView)findViewById(R.id.sheet_sort_text_second);
		mTextViews[KEY.FINAL] = (TextView)findViewById(R.id.sheet_sort_text_final);
		 
		nCheckButtons = new ArrayList<RadioButton>() ;
		
		nCheckButtons.add( (RadioButton)findViewById(R.id.rbtn_orientation_01) ) ;
		nCheckButtons.add( (RadioButton)findViewById(R.id.rbtn_orientation_02) );
		
		// Right-to-left sheets take the mirrored set of orientation labels.
		boolean mArabic = checkRTLDoc();
		
		final String ORIENTATION_NAME[] = mArabic ? getResources().getStringArray( R.array.sort_direction_rtl ) : getResources().getStringArray( R.array.sort_direction );
		
		for(int i=0; i<nCheckButtons.size(); i++ ){
			nCheckButtons.get(i).setText( ORIENTATION_NAME[i] ); 
		}
		
		SheetAPI.SortingInfo sortingInfo =  SheetAPI.getInstance().getSortingInfo();
		// Saved key info with the column-sort flag checks the second radio option (m_nSortByRows
		// 1); anything else checks the first.
		m_nSortByRows = (sortingInfo.bGetSortKeyInfo && sortingInfo.bColumnSort)? 1 : 0;
		RadioGroup nRadioOrientationGroup_radios = (RadioGroup)findViewById(R.id.rg_orientation);  
		// The button is checked before the listener is attached, so this initial check posts no
		// orientation message.
		nCheckButtons.get(m_nSortByRows).setChecked(true);
		nRadioOrientationGroup_radios.setOnCheckedChangeListener(this);
		
		// With a filter both orientation buttons are locked, matching MakeKeyData and
		// checkEnableSortBtn, which then always use columns.
		if(sortingInfo.nHandle > 0){
			//Filter가 적용 상태가 아닐때만 정렬 방향 설정이 가능하다.
			nCheckButtons.get(0).setEnabled(false);
			nCheckButtons.get(1).setEnabled(false);
			nCheckButtons.get(1).setTextColor(getResources().getColor(R.color.common_default_btn_text_disabled));
		}
		
		scrollV_sort_main.setVisibility(View.VISIBLE);
		list_sortDetail.setVisibility(View.GONE);
		
		typeItems = getResources().getStringArray(R.array.sort_type);

		// Labels are built only after m_nSortByRows is known, because MakeKeyData picks the axis
		// from it.
		items_sortby = MakeKeyData();
		mSortByBtn[KEY.PRIMARY] = (PanelButtonImage)findViewById(R.id.btn_sort_by1);
		mSortByBtn[KEY.PRIMARY].setStyleType(GUIStyleInfo.StyleType.eSheet);
		mSortByBtn[KEY.PRIMARY].initImage(2, true, 0, R.array.drawable_sort_by);
		mSortByBtn[KEY.PRIMARY].addHandler(mHandler01, KEY.PRIMARY);
		mSortByBtn[KEY.SECONDARY] = (PanelButtonImage)findViewById(R.id.btn_sort_by2);
		mSortByBtn[KEY.SECONDARY].setStyleType(GUIStyleInfo.StyleType.eSheet);
		mSortByBtn[KEY.SECONDARY].initImage(2, true, 0, R.array.drawable_sort_by);
		mSortByBtn[KEY.SECONDARY].addHandler(mHandler01, KEY.SECONDARY);
		mSortByBtn[KEY.FINAL] = (PanelButtonImage)findViewById(R.id.btn_sort_by3);
		mSortByBtn[KEY.FINAL].setStyleType(GUIStyleInfo.StyleType.eSheet);
		mSortByBtn[KEY.FINAL].initImage(2, true, 0, R.array.drawable_sort_by);
		mSortByBtn[KEY.FINAL].addHandler(mHandler01, KEY.FINAL);
		
		mSortKeyBtn[KEY.PRIMARY] = (Button)findViewById(R.id.btn_sort_key1);
		mSortKeyBtn[KEY.SECONDARY] = (Button)findViewById(R.id.btn_sort_key2);
		mSortKeyBtn[KEY.FINAL] = (Button)findViewById(R.id.btn_sort_key3);
		mSortKeyBtn[KEY.PRIMARY].setOnClickListener(onclick_keybtn);
		mSortKeyBtn[KEY.SECONDARY].setOnClickListener(onclick_keybtn);
		mSortKeyBtn[KEY.FINAL].setOnClickListener(onclick_keybtn);

		mSortKeyBtn[KEY.PRIMARY].setText(items_sortby[m_nKey[KEY.PRIMARY]]);
		mSortKeyBtn[KEY.SECONDARY].setText(items_sortby[m_nKey[KEY.SECONDARY]]);
		mSortKeyBtn[KEY.FINAL].setText(items_sortby[m_nKey[KEY.FINAL]]);

		//Range가 2개 이상일때 sort by 를 enable시킨다.
		checkEnableSortBtn();
		
		// Saved keys are restored after checkEnableSortBtn, since that call puts direction
		// selectors back to their first option. Each saved value is signed: its magnitude is the
		// items_sortby index and a negative sign means descending. For example, -2 selects the
		// range's second column descending and sets m_nSortKey to 1.
		if(sortingInfo.bGetSortKeyInfo){
			for(int i=0; i<sortingInfo.nKeyArray.length; i++){
				//정열 범위에 맞는 값만 화면에 표시한다.
				if(sortingInfo.nKeyArray[i] != 0){
					m_nKey[i] = Math.abs(sortingInfo.nKeyArray[i]);
					mSortKeyBtn[i].setText(items_sortby[m_nKey[i]]);
					if(sortingInfo.nKeyArray[i] > 0){
						mSortByBtn[i].setSelection(0);		//오름차순
					}
					else if(sortingInfo.nKeyArray[i] < 0){
						mSortByBtn[i].setSelection(1);		//내림차순
						m_nSortKey[i] = 1;
					}
				}
			}
		}
	}
	

	private boolean checkRTLDoc()
	{
		mSheetInfo = SheetAPI.getInstance().getSheetInfo();
		return mSheetInfo.bArabic > 0 ? true:false;
	}
	
	private View.OnClickListener onclick_keybtn = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			int id = v.getId();
			switch (id) {
				case R.id.btn_sort_key1 : 
					// The picker opens on this slot's current choice. Meanwhile its button shows
					// the direction name, which onBackPressed replaces with the key label on
					// return.
					m_nCurrentKeyIndex = m_nKey[KEY.PRIMARY];
					save_position = KEY.PRIMARY;
					m_nCurrentTypeIndex = m_nSortKey[0];
					mSortKeyBtn[0].setText(typeItems[m_nCurrentTypeIndex]);
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sheet_select_primary_key);
					break;
				case R.id.btn_sort_key2 : 
					m_nCurrentKeyIndex = m_nKey[KEY.SECONDARY];
					save_position = KEY.SECONDARY;
					m_nCurrentTypeIndex = m_nSortKey[1];
					mSortKeyBtn[1].setText(typeItems[m_nCurrentTypeIndex]);
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sheet_select_secondary_key);			
					break;
				case R.id.btn_sort_key3 : 
					m_nCurrentKeyIndex = m_nKey[KEY.FINAL];
					save_position = KEY.FINAL;
					m_nCurrentTypeIndex = m_nSortKey[2];
					mSortKeyBtn[2].setText(typeItems[m_nCurrentTypeIndex]);
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sheet_select_final_key);
					break;
			}
			
			// key 버튼을 눌렀을 때의 화면
			if(scrollV_sort_main.getVisibility()==View.VISIBLE && list_sortDetail.getVisibility()==View.GONE){
				scrollV_sort_main.setVisibility(View.GONE);
				list_sortDetail.setVisibility(View.VISIBLE);
				items_sortby = MakeKeyData();
				makelistitem(items_sortby);
				adapter_sortDetail = new sheetSortAdapter(SheetSortActivity.this, arraylist_orderby, LIST_TYPE.KEY_LIST) ;
				list_sortDetail.setAdapter(adapter_sortDetail);
				
				// Highlights the slot's current key, e.g. row 1 for the default primary.
				adapter_sortDetail.setSelectedPosition(m_nKey[save_position]);
				list_sortDetail.setOnItemClickListener( new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick( AdapterView<?> a, View v, int position, long id ) {
						// Stores the clicked index for the slot being edited, then goes back
						// through onBackPressed, which restores labels, enabled slots and the
						// title.
						m_nCurrentKeyIndex = position;
						m_nKey[save_position] = m_nCurrentKeyIndex;
						adapter_sortDetail.setSelectedPosition(position);
						
						onBackPressed();
						
					}
				});
			}
		}
		
	};
	
	@Override
	public void onActionBarEvent(int resId) {
		if(scrollV_sort_main.getVisibility()==View.VISIBLE){
			
			// Descending keys become negative indexes, e.g. primary 3 with m_nSortKey[0] of 1
			// becomes -3. This runs before sortKeyArray, so each sign moves with its key when
			// slots are compacted.
			if(m_nSortKey[0]==1){ m_nKey[0] = -m_nKey[0]; } // Primary를 내림순으로 설정했을 경우 
			if(m_nSortKey[1]==1){ m_nKey[1] = -m_nKey[1]; } // Secondary를 내림순으로 설정했을 경우
			if(m_nSortKey[2]==1){ m_nKey[2] = -m_nKey[2]; } // Final Key를 내림순으로 설정했을 경우
			
			// true means the keys are rows.
			boolean sortright = m_nSortByRows==1 ? true : false;
			
			//설정된 key의 개수를 센다. (최소 1)
			int dwBits = 0;
			
			sortKeyArray();
			
			// Counts the non-zero keys after compaction, so they fill the leading slots, e.g. {2,
			// -3, 0} gives 2.
			for(int i=0; i< m_nKey.length; i++)
				if(m_nKey[i] != 0)		++dwBits;
			
			if(dwBits == 0)		++dwBits;
			
			// The activity finishes right after, so m_nKey's signed values are not reused on this
			// screen.
			SheetAPI.getInstance().setSort(sortright, m_nKey, dwBits);
			
			finish();										
		} else {//key list 화면에서 back key를 눌렀을 때의 화면
			// Same return path as onBackPressed uses from the picker.
			scrollV_sort_main.setVisibility(View.VISIBLE);
			list_sortDetail.setVisibility(View.GONE);
			
			mSortKeyBtn[0].setText(items_sortby[m_nKey[0]]);
			mSortKeyBtn[1].setText(items_sortby[m_nKey[1]]);
			mSortKeyBtn[2].setText(items_sortby[m_nKey[2]]);
			
			checkEnableSortBtn();
			
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sort);
		}
	}
	
	
	@Override
	public void onDestroy(){
		// Drawables are unbound from the root view before the activity's own teardown runs.
		Utils.unbindDrawables(findViewById(R.id.sheet_sort_list_root_view));
		super.onDestroy();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the two radio ids to 1 and 2, the values mHandler expects in arg1.
		if( checkedId ==  R.id.rbtn_orientation_01 ) {
			sendOrientaionHandler( 1 );
		}else if( checkedId ==  R.id.rbtn_orientation_02 ) {
			sendOrientaionHandler( 2 );
		}
	}
	@Override
	public void onLocaleChanged(int nCurLocal) {
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_NAME, R.string.dm_sort );
		
	}
	
	private void addActionBar() {
		// The activity is passed in as its own listener for the action bar.
		mActionBar = new PhEditActionBar( this, this, ActionBarDefine.ActionBarType.SHEET_SORT, GUIStyleInfo.StyleType.eSheet );
		mActionBar.show();
	}
	
	// 비어있는 key를 앞으로 당겨서 0이 아닌 key가 앞쪽에 오도록 한다.
	private void sortKeyArray() {
		int		nPrimary = m_nKey[KEY.PRIMARY];
		int		nSecondary = m_nKey[KEY.SECONDARY];
		int		nFinal = m_nKey[KEY.FINAL];
		
		// Moves non-zero keys forward while keeping their order and sign. For example, {0, 2, -3}
		// becomes {2, 0, -3} here, then {2, -3, 0} below, and {0, 0, 4} becomes {4, 0, 0}.
		if( nPrimary == 0 ) {
			if( nSecondary != 0 ) {
				nPrimary = nSecondary;
				nSecondary = 0;
			} else {
				nPrimary = nFinal;
				nFinal = 0;
			}
		}
		
		// Covers a gap left in the middle, e.g. {5, 0, 1} becomes {5, 1, 0}.
		if( nSecondary == 0 && nFinal != 0 ) {
			nSecondary = nFinal;
			nFinal = 0;
		}
		
		m_nKey[KEY.PRIMARY] = nPrimary;
		m_nKey[KEY.SECONDARY] = nSecondary;
		m_nKey[KEY.FINAL] = nFinal;
	}
}
