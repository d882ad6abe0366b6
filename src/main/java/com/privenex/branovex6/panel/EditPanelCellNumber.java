/*
 * Shows a list of number-format categories for sheet cells and keeps the current cell's format
 * highlighted. The list comes from a string-array resource, and the Date and Time entries are left
 * out when the engine has no format codes for them in the current locale. Each kept NumberItem
 * remembers its index in the full array. That index is the format id: a click sends it to the
 * fragment's OnSheetNumbers, and cmdUI matches it against the engine's wFormat. updateUI turns a
 * format id into a visible row through getFormatPosition, then scrolls to that row and marks it in
 * the adapter. The adapter keeps its own copy of the items, which refreshAdapter rebuilds together
 * with the panel's list.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelCellNumber extends EditPanelContentBase implements LocaleChangeListener, E.EV_SHEET_FORMAT {

	private ListView mPNumbersList = null;
	
	private NumbersListAdapter adapter = null;
	private SheetEditorFragment m_oFragment;
	private Activity m_oActivity;
	
	/**
	 * Holds the visible rows in display order. Each item's position is its index in the full
	 * array, so a row index and its format id differ once an entry has been skipped.
	 */
	public ArrayList<NumberItem> arrlist_number = new ArrayList<NumberItem>();
	public String[] items = null;	
	
	public 	class 	NumberItem{
		public String text;
		public int position;

		private NumberItem() {}
	}
	
	public 	class 	Holder {
		public TextView txt_numbersList;
		public ImageView img_numbersList;
		public RelativeLayout list_item;

		private Holder() {}
	}
	
	public EditPanelCellNumber(DocumentFragment oFragment) {
		super(oFragment, R.layout.panel_edit_cell_number);
		
		// Because of this cast, the panel can only be built with a SheetEditorFragment; any other
		// fragment throws ClassCastException.
		m_oFragment = (SheetEditorFragment)oFragment;
		m_oActivity = m_oFragment.getActivity();
	}
	
	public void initUI() {
		mPNumbersList = (ListView)inflatedLayout.findViewById(R.id.panelNumberList);
		
		Add_list();
		adapter = new NumbersListAdapter(m_oActivity, arrlist_number);
		
		//Set Value
		mPNumbersList.setAdapter(adapter);
		
		mPNumbersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The row index is converted back to its format id before it is used.
				int nFormat = arrlist_number.get(position).position;

				// For formats 0 and 9, the row is marked as selected right away, before the
				// fragment is told.
				if(nFormat == 0 || nFormat == 9){
					updateUI(nFormat);
				}
				
				m_oFragment.OnSheetNumbers(nFormat);
			}
		});
	}
	
	public void Add_list(){
		items = null;
		arrlist_number.clear();
		
		items = m_oActivity.getResources().getStringArray(R.array.numbers);
		
		//  Set datas
		int nLength =  items.length;
		NumberItem oInfo;
		int locale = Utils.getCurrentLocaleType(getResources());
		
		for(int nIdx = 0; nIdx < nLength; ++nIdx){
			// Date and Time are recognised by their localized labels. The continue skips creating
			// the item, but the array index keeps counting. For example, if Date sits at index 5
			// and is skipped, the next entry keeps position 6 but appears at row 5.
			if(getContext().getText(R.string.po_menu_item_sort_date).equals(items[nIdx])){				// Date 
				if( SheetCellAPI.getInstance().getSheetDateFormatCodeCount(locale, 0) == 0){
					continue;
				}
			}else if(getContext().getText(R.string.dm_format_time).equals(items[nIdx])){				// Time
				if(SheetCellAPI.getInstance().getSheetTimeFormatCodeCount(locale) == 0){
					continue;
				}
			}
			
			oInfo = new NumberItem();
			oInfo.text = items[nIdx];		
			oInfo.position = nIdx;
			arrlist_number.add(oInfo);
		}
	}
	
	@Override
	public void cmdUI() {
		if( !alreadyPostInflated ) return;
		
		SheetCellAPI.SheetFormatInfo oInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
		// wFormat is a format id rather than a row, so updateUI translates it.
		updateUI(oInfo.wFormat);
	}

	public void refreshAdapter(){
		if (adapter != null){
			Add_list();			// Locale이 바뀌었다고 ListItem Refresh
			// The adapter holds a separate copy of the items, so after arrlist_number is rebuilt,
			// that copy must be cleared and refilled before the adapter is notified.
			adapter.m_oListItem.clear();
			adapter.m_oListItem.addAll(arrlist_number);
			
			adapter.notifyDataSetChanged();
		}
	}
	
	public void updateUI(int nFormat){
		// Returns without change when the format's entry was skipped or is not listed, which
		// leaves the previous highlight in place.
		int nPos = getFormatPosition(nFormat);
		
		if(nPos == -1)
			return;
		
		// Scrolls only to rows 0 through 9; a later row is not scrolled to, but it is still marked
		// below.
		switch(nPos){
		case (int)0:
			mPNumbersList.setSelection(0);
			break;
		case (int)1:
			mPNumbersList.setSelection(1);
			break;
		case (int)2:
			mPNumbersList.setSelection(2);
			break;
		case (int)3:
			mPNumbersList.setSelection(3);
			break;
		case (int)4:
			mPNumbersList.setSelection(4);
			break;
		case (int)5:
			mPNumbersList.setSelection(5);
			break;
		case (int)6:
			mPNumbersList.setSelection(6);
			break;
		case (int)7:
			mPNumbersList.setSelection(7);
			break;
		case (int)8:
			mPNumbersList.setSelection(8);
			break;
		case (int)9:
			mPNumbersList.setSelection(9);
			break;
		}
		
		// Stores the highlighted row and redraws the list so that getView applies the selected
		// state.
		adapter.setSelectPosition(nPos);
		adapter.notifyDataSetChanged();
	}

	private int getFormatPosition(int nFormat){
		
		for(int nIdx = 0; nIdx < arrlist_number.size(); ++nIdx){
			// Searches the visible rows in order, and the first row whose position matches wins.
			if(arrlist_number.get(nIdx).position == nFormat)
				return nIdx;
		}
		
		return -1;
	}
	
	//Data Setting
	public void setData()
	{
	}
	
	//////////////////////////////////////////////////////////////////
	///////////// Base process
	//////////////////////////////////////////////////////////////////
	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();
	}	

	@Override
	public void onDoInflate() {
		super.onDoInflate();

		initUI();	
	}
	
    @Override
    public void onPostInflate() {
        super.onPostInflate();

    }
    
	//////////////////////////////////////////////////////////////////////////
	//////////////// Listview adapter
	//////////////////////////////////////////////////////////////////////////
	
	public class NumbersListAdapter extends BaseAdapter {		
		private LayoutInflater m_oInflater;		
		/**
		 * This copy is filled in the constructor, so changes to arrlist_number appear only after
		 * refreshAdapter.
		 */
		private ArrayList<NumberItem> 	m_oListItem = new ArrayList<NumberItem>();
		private final int	FIRST_ITEM = 0;
		
		/**
		 * A value of -1 means no row is highlighted.
		 */
		public int mSelectedPos = -1;

		public NumbersListAdapter(Context oContext, ArrayList<NumberItem> arrList) {
			m_oInflater = LayoutInflater.from(oContext);
			this.m_oListItem.addAll(arrList);
		}
		
		@Override
		public int getCount() {
			return m_oListItem.size();		
		}		
		
		@Override
		public Object getItem(int nPos) {
			if (m_oListItem.size() == 0){		// 아직 list가 생성 되지 않았으면 null return
				return null;
			}else {
				return m_oListItem.get(nPos);
			}
		}		
		
		@Override
		public long getItemId(int nPos) {
			return nPos;
		}		
		
		private void setBackgroundResource(int nPos, View oConvertView){
			// With a single row, row 0 is both first and last; the first-item test wins, so that
			// row gets the top background and top padding.
			int nCount = getCount() -1;
			
			if(nPos == FIRST_ITEM)
				oConvertView.findViewById(R.id.list_item).setBackgroundResource(R.drawable.btn_multi_top_selector_sheet);
			else if(nPos == nCount)
				oConvertView.findViewById(R.id.list_item).setBackgroundResource(R.drawable.btn_multi_bottom_selector_sheet);
			else
				oConvertView.findViewById(R.id.list_item).setBackgroundResource(R.drawable.btn_multi_middle_selector_sheet);
		}
		
		private void setpadding(int nPos, View oConvertView){
			int nCount = getCount()-1;
			
			View oTop = oConvertView.findViewById(R.id.toppadding);
			View oBottom = oConvertView.findViewById(R.id.bottompadding);
			
			if(nPos == FIRST_ITEM){		// 첫번째 아이템인 경우 top padding 추가 
				oTop.setVisibility(View.VISIBLE);
				oBottom.setVisibility(View.GONE);
			}
			else if(nPos == nCount){	//	마지막 아이템인 경우 bottom padding 추가
				oTop.setVisibility(View.GONE);
				oBottom.setVisibility(View.VISIBLE);
			}
			else{	// top/bottom padding 모두 필요 x
				oTop.setVisibility(View.GONE);
				oBottom.setVisibility(View.GONE);
			}
		}
		@Override
		public View getView(int nPos, View convertView, ViewGroup parent) {
			Holder holder = null;
			
			// A reused view carries its Holder in the tag, so the child lookups run only once for
			// each inflated row.
			if(convertView == null ){
				holder = new Holder();
				convertView = m_oInflater.inflate(R.layout.edit_panel_sheet_cell_number_item, null);			

				holder.txt_numbersList = (TextView)convertView.findViewById(R.id.panel_txt_numbersList);
				holder.img_numbersList = (ImageView)convertView.findViewById(R.id.panel_img_numbersList);
				holder.list_item = (RelativeLayout)convertView.findViewById(R.id.list_item);
				
				convertView.setTag(holder);
			}else{
				holder = (Holder)convertView.getTag();
			}
			
			int nFormat = m_oListItem.get(nPos).position;
			holder.txt_numbersList.setText(m_oListItem.get(nPos).text);
			
			// Formats 0 and 9 show no image; these are the same ids the click handler treats
			// specially.
			if(nFormat == 0 || nFormat == 9){
				holder.img_numbersList.setVisibility(View.GONE);
			}else{
				holder.img_numbersList.setVisibility(View.VISIBLE);
			}
			
			// The selected state is set both ways because a recycled view may still carry the
			// state of another row.
			if(nPos == mSelectedPos){
				holder.txt_numbersList.setSelected(true);
				holder.img_numbersList.setSelected(true);
			}
			else{
				holder.txt_numbersList.setSelected(false);
				holder.img_numbersList.setSelected(false);
			}
			
			// Passes list_item itself. View.findViewById matches a view's own id, so the lookup
			// inside still finds it.
			setBackgroundResource(nPos, holder.list_item);
			setpadding(nPos, convertView);
			
			return convertView;
		}	
		
		public void setSelectPosition(int nPosition){
			mSelectedPos = nPosition;
		}
	}
}
