/*
 * Shows a drop-down popup that lists spreadsheet functions for one category, chosen by the sort
 * type, or the recently used ones for type 1, with a search box that filters by name prefix. The
 * constructor configures the window, then builds the view: onMakeSelectedList fills the lists from
 * paired title and definition string arrays. Adapter ap1 shows the full list and ap2 shows the
 * search results; typing swaps the list to ap2. Tapping a row records it as recent, hides the
 * keyboard, dismisses the popup and hands "=NAME()" to the listener. Callers register the listener
 * and then call show(), which drops the popup below the anchor.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.functions.RecentFunctionDBManager;
import com.privenex.document.sheet.interfaces.SheetEnum;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ListImgRightButton;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeMap;

public class SheetFunctionListPopupWindow extends PopupWindow implements SheetEnum.SHEET_FUNCTION_LIST {

	public  Activity 		mActivity		= null;
	public  View 			mAnchor			= null;
	private OnSheetFunctionListPopupWindowListener mListener = null;
	private ExpandableListView      lv		= null;
	private EditText 		mEt_funtion		= null;
	private TextView		mTxtView		= null;
	
	private FuncExpandableListAdapter ap1	= null;
	private FuncExpandableListAdapter ap2	= null;

	/**
	 * Category index fixed by the constructor: 0 is all, 1 is recent, 2 to 12 are categories; any
	 * other value leaves upList null.
	 */
	private int m_nSortType					= -1;
	/**
	 * Function titles; downList holds the definitions at the same indexes, so it must be at least
	 * as long as upList.
	 */
	private String[] upList					= null;
	private String[] downList				= null;

	/**
	 * Every entry of the category as maps keyed "title" and "definition"; getMatches relies on its
	 * index i matching upList[i].
	 */
	private ArrayList<TreeMap<String,String>> list = new ArrayList<TreeMap<String, String>>();
	/**
	 * Current search results and the list the row-click handler reads; ap2 wraps this same object,
	 * so refilling it in place is what ap2 shows.
	 */
	private ArrayList<TreeMap<String,String>> matches = new ArrayList<TreeMap<String, String>>();
	private ArrayList<TreeMap<String,String>> recent_list = new ArrayList<TreeMap<String, String>>();

	private RecentFunctionDBManager mRecentFunctionManager = null;

	// 리소스 또는 DataBase 에서 데이터를 읽어 Selection Item 을 만드는 함수
	private void onMakeSelectedList() {
		Resources res = mActivity.getResources();
		
		if(list != null)
			list.clear();
		
		if(matches != null)
			matches.clear();
		
		switch(m_nSortType) {
		case 0 :
			upList = res.getStringArray(R.array.all);
 	     	downList = res.getStringArray(R.array.sub_all);
			break;
		case 1 :
			// Recent mode reads the database twice, once for the full recent list and once for the
			// initial matches.
			recent_list = mRecentFunctionManager.readRecentFunctions();
			matches = mRecentFunctionManager.readRecentFunctions();
			break;
		case 2 :
			upList = res.getStringArray(R.array.finantial);
			downList = res.getStringArray(R.array.sub_finantial);
			break;
		case 3 :
			upList = res.getStringArray(R.array.math);
			downList = res.getStringArray(R.array.sub_math);
			break;
		case 4 :
			upList = res.getStringArray(R.array.date_time);
			downList = res.getStringArray(R.array.sub_date_time);
			break;
		case 5 :
			upList = res.getStringArray(R.array.statistical);
			downList = res.getStringArray(R.array.sub_statistical);
			break;
		case 6 :
			upList = res.getStringArray(R.array.lookup);
			downList = res.getStringArray(R.array.sub_lookup);
			break;
		case 7 :
			upList = res.getStringArray(R.array.database);
			downList = res.getStringArray(R.array.sub_database);
			break;
		case 8 :
			upList = res.getStringArray(R.array.text);
			downList = res.getStringArray(R.array.sub_text);
			break;
		case 9 :
			upList = res.getStringArray(R.array.logical);
			downList = res.getStringArray(R.array.sub_logical);
			break;
		case 10 :
			upList = res.getStringArray(R.array.info);
			downList = res.getStringArray(R.array.sub_info);
			break;
		case 11 :
			upList = res.getStringArray(R.array.engineering);
			downList = res.getStringArray(R.array.sub_engineering);
			break;
		case 12 :
			upList = res.getStringArray(R.array.compatibility);
			downList = res.getStringArray(R.array.sub_compatibility);
			break;
		default :
			break;
		}
		
		// Each map is added to both lists, so before any search matches holds the same entries in
		// the same order as list.
		if(m_nSortType != 1) {
			for(int i = 0; i < upList.length; i++){
				TreeMap<String,String> map = new TreeMap<String, String>();
				map.put("title", upList[i]);
				map.put("definition", downList[i]);
				list.add(map);
				matches.add(map);
			}
		} else {
			// In recent mode the "no item" text is shown when nothing has been recorded yet.
			if(recent_list.isEmpty() || matches.isEmpty())
				mTxtView.setVisibility(View.VISIBLE);
			else
				mTxtView.setVisibility(View.GONE);
		}
	}

	// 파라미터가 없는 Function 인지 검사
	private boolean isNoParaFunction(String function) {
		boolean  bNoPara = false;
		// Assumes the definition contains '(' followed by at least one character; "NOW()" gives
		// true and "SUM(a,b)" gives false.
		int      nIdx = function.indexOf('(');
		
		if (function.charAt(nIdx + 1) == ')') {
			bNoPara = true;	
		}
		return bNoPara;
	}

	// EditText 에 DownTouch 가 되었을 때 call 되는 listener 
	public View.OnTouchListener mEtFuncTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Shows the keyboard and moves the cursor to the character under the finger; returning
			// true consumes the touch, so the EditText's default touch handling does not run.
			EvUtil.showIme(mEt_funtion);
			v.requestFocus();
			EditText et = (EditText)v;
			int index = EvUtil.getTextIndex(et, event, mActivity);
			et.setSelection(index);
			return true;
		}
	};

	// EditText 의 포커스가 변경 되었을 때 call 되는 listener
	public View.OnFocusChangeListener mEtFuncFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Reopens the keyboard whenever the search box regains focus.
			if(hasFocus)
				EvUtil.showIme(mEt_funtion);
		}
	};

	// Item 의 Right Button 클릭 되었을 때 call 되는 listener
	public View.OnClickListener onclick_rightbtn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.icon_DetailFunction) {
				// The tag holds the GroupHolder that getGroupView last bound to this button, so
				// the index and the expanded state match the row currently shown.
				GroupHolder holder = (GroupHolder)v.getTag();
				int index = holder.groupPosition;
				if(holder.isExpanded == true) {
					lv.collapseGroup(index);
				} else {
					lv.expandGroup(index);
				}
			}
		}
	};

	// ExpandableListView Expandable Group, Child를 정의 하는 class
	public class ChildHolder {
		public TextView	TextFunctionDetail;

		private ChildHolder() {}
	}
	
	/**
	 * Per-row view cache stored as the row's tag and as its button's tag, so a recycled row is
	 * rebound without new findViewById calls.
	 */
	public class GroupHolder {
		public TextView	TextFunctionTitle;
		public TextView	TextFunctionDef;
		public ListImgRightButton RightBtn;
		/**
		 * Copied from the adapter's isExpanded argument on each bind, so the button click handler
		 * knows which way to toggle.
		 */
		public boolean	isExpanded;
		public int 		groupPosition;
		public RelativeLayout itemLayout;

		private GroupHolder() {}
	}
	
	// ExpandableListView 의 data를 입, 출력 하는 Adapter
	public class FuncExpandableListAdapter extends BaseExpandableListAdapter {
		
		public LayoutInflater inflater;
		public Drawable openDrawable;
		public Drawable closeDrawable;
		/**
		 * The list this adapter displays; it is held by reference, so later changes to that list
		 * show after the next refresh or setAdapter.
		 */
		public ArrayList<TreeMap<String,String>> arSrc; 
		
		public FuncExpandableListAdapter(Context c, ArrayList<TreeMap<String,String>> list) {
			inflater = ((Activity)c).getLayoutInflater();
			arSrc = list;
			openDrawable = c.getResources().getDrawable( R.drawable.sheet_function_detail_open );
			closeDrawable = c.getResources().getDrawable( R.drawable.sheet_function_detail_close );
		}
	
		/**
		 * Both the group and its single child resolve to the same map for the row.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			return arSrc.get(groupPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
	
		public View getChildView(final int groupPosition, 
				 				 final int childPosition, 
				 				 boolean isLastChild, 
				 				 View convertView, 
				 				 ViewGroup parent) 
		{
			ChildHolder holder_c;
			
			// Child rows are inflated once and then recycled through their ChildHolder tag.
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.sheet_function_itemdetail, parent, false);
				holder_c = new ChildHolder();
				holder_c.TextFunctionDetail = (TextView)convertView.findViewById(R.id.TextFunctionDetail);
				convertView.setTag(holder_c);
			} else
				holder_c = (ChildHolder)convertView.getTag();
			
			return convertView;
		}
		
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		public Object getGroup(int groupPosition) {
			return arSrc.get(groupPosition);
		}

		public int getGroupCount() {
			return arSrc.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		public View getGroupView(int groupPosition, 
								 boolean isExpanded, 
								 View convertView, 
								 ViewGroup parent) 
		{
			GroupHolder holder_g;
			
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.sheet_function_item, parent, false);
				holder_g = new GroupHolder();
				holder_g.TextFunctionTitle  = (TextView)convertView.findViewById(R.id.TextFunctionTitle);
				holder_g.TextFunctionDef    = (TextView)convertView.findViewById(R.id.TextFunctionDef);
				holder_g.itemLayout         = (RelativeLayout)convertView.findViewById(R.id.layout_sheet_list_popup);
				holder_g.RightBtn           = (ListImgRightButton)convertView.findViewById(R.id.icon_DetailFunction);
				holder_g.RightBtn.setOnClickListener(onclick_rightbtn);
				convertView.setTag(holder_g);
			} else
				holder_g = (GroupHolder)convertView.getTag();
			
			holder_g.TextFunctionTitle.setText(arSrc.get(groupPosition).get("title"));
			holder_g.TextFunctionDef.setText(arSrc.get(groupPosition).get("definition"));
			
			// The open icon marks the one row that is expanded; the expand listener keeps it to at
			// most one.
			if(isExpanded) 	
				holder_g.RightBtn.setBackground(openDrawable);
			else
				holder_g.RightBtn.setBackground(closeDrawable);
			
			// Refreshed on every bind because a recycled view may now show a different group.
			holder_g.groupPosition = groupPosition;
			holder_g.isExpanded = isExpanded;
			holder_g.RightBtn.setTag(holder_g);
			// A focusable button inside a list row keeps the row from getting clicks, so it is
			// made non-clickable and non-focusable here, after its listener was set, leaving taps
			// to the group-click handler.
			holder_g.RightBtn.setClickable(false);
			holder_g.RightBtn.setFocusable(false);
			
			return convertView;
		}
		
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	public interface OnSheetFunctionListPopupWindowListener{
		public void onClickFunctionListItem(String function);
	}

	/**
	 * Fields are stored before the null check, and the window is configured before the view
	 * because onCreateView reads the activity.
	 */
	public SheetFunctionListPopupWindow(Activity activity, View anchor, int sortType) {
		this.mActivity = activity;
		this.mAnchor = anchor;
		this.m_nSortType = sortType;
		
		Objects.requireNonNull( activity, "Sheet - FunctionList popup create failed, activity is NULL" );
		
		this.onCreate();
		this.onCreateView();
	}
	
	private void onCreate() {
		
		// Focusable is needed so the search EditText can take keyboard input; outside touches are
		// delivered so a tap elsewhere closes the popup.
		this.setWindowLayoutMode( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		this.setBackgroundDrawable( mActivity.getResources().getDrawable( R.drawable.popover_bg_03 ) );
		this.setFocusable( true );
		this.setTouchable( true );
		this.setOutsideTouchable( true );
	}
	
	private void onCreateView() {
		LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View contentView = inflater.inflate(R.layout.sheet_selected_function_list, null);
		
		// ---------------------------------------------------------------------------
		// UI 자원 할당
		// ---------------------------------------------------------------------------
		lv = (ExpandableListView) contentView.findViewById(R.id.ListFunction);
		mEt_funtion = (EditText)contentView.findViewById(R.id.EditFunction);
		mTxtView = (TextView)contentView.findViewById(R.id.TextNoItem);
		
		// Starts from empty lists, so a view rebuild never keeps old entries.
		list.clear();
		matches.clear();
		recent_list.clear();
		
		mEt_funtion.setOnTouchListener( mEtFuncTouchListener );
		mEt_funtion.setOnFocusChangeListener( mEtFuncFocusChangeListener );

		// ---------------------------------------------------------------------------
		// Data Adapter 초기화 해준다.
		// ---------------------------------------------------------------------------
		if(ap1 != null) ap1.notifyDataSetChanged();
		if(ap2 != null) ap2.notifyDataSetChanged();
		
		// listener: EditText에 변화가 있으면 검색함.
		EditText et = (EditText)contentView.findViewById(R.id.EditFunction);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s,int start,int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s,int start,int before,int count) {
				// getMatches refills matches in place and returns that same list, which ap2 wraps;
				// setAdapter(ap2) makes the list redraw with the results.
				matches = getMatches(s.toString());
				lv.setAdapter(ap2);
			}
		});
		
		// Must exist before onMakeSelectedList, which reads recent functions from it in type 1.
		mRecentFunctionManager = new RecentFunctionDBManager(mActivity);
		
		onMakeSelectedList();
		
		// ap1 shows the unfiltered entries and stays on screen until the first text change.
		if(m_nSortType == 1)
			ap1 = new FuncExpandableListAdapter(mActivity, recent_list);
		else
			ap1 = new FuncExpandableListAdapter(mActivity, list);
		
		ap2 = new FuncExpandableListAdapter(mActivity, matches);
		
		// Hides the default expand arrow; the row's right button shows the state instead.
		lv.setGroupIndicator(null);
		lv.setAdapter(ap1);
		
		// ---------------------------------------------------------------------------
		// ListView 의 TitleText 가 Down 되었을 경우 Listener
		// ---------------------------------------------------------------------------
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			public boolean onGroupClick(ExpandableListView parent, View v, 
										int groupPosition, long id)
			{
				// Reads from matches even while ap1 is shown; for categories other than recent its
				// positions equal those of list until a search runs.
				String strTitle = matches.get(groupPosition).get("title");
				String strDefinition = matches.get(groupPosition).get("definition");
				String strFunction = "";
				
				// Stores the function in the recent table only when it is not recorded already, so
				// repeated picks add no duplicate row.
				if(mRecentFunctionManager.IsDuplication(matches.get(groupPosition)) == false)
					mRecentFunctionManager.writeRecentFunctionTable(strTitle, strDefinition);
				
				// Closes the keyboard before dismissing, while the EditText still has a window
				// token.
				EvUtil.hideIme( mEt_funtion.getContext(), (mEt_funtion.getWindowToken()) );
				
				dismiss();

				// The result is always the name inside "=...()", for example title SUM gives
				// "=SUM()".
				strFunction = "=" + strTitle + "()";
				
				if(isNoParaFunction(strDefinition) == true) {
					strFunction = "=" + strTitle + "()";
				}
				
				// selected function
				if( mListener != null ) {
					mListener.onClickFunctionListItem(strFunction);
				}
				// Returning true consumes the click, so tapping a title selects the function
				// instead of expanding the row.
				return true;
			}
		});
		
		// ---------------------------------------------------------------------------
		// ListView 가 Expanded 되어진 listitem 의 개수를 1개로 제한하기 위해 추가함.
		// ---------------------------------------------------------------------------
		lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every other group, so at most one detail row is open at a time.
				int nCount = lv.getExpandableListAdapter().getGroupCount();
				
				for(int index = 0; index < nCount; index++) {
					if(index != groupPosition)
						lv.collapseGroup(index);
				}
			}
		});

		this.setContentView( contentView );

	}
	
	public EditText getFunctionListEditText() {
		return mEt_funtion;
	}
	
	/**
	 * Case-insensitive prefix search over titles: typing "su" matches "SUM" and "SUMIF", and an
	 * empty string matches every entry because indexOf("") is 0.
	 */
	public ArrayList<TreeMap<String,String>> getMatches(String strEditText) {
		
		boolean bSearchedItem = false;
		matches.clear();

		// Categories search upList and take the map at the same index from list; recent mode
		// searches the titles in recent_list.
		if(m_nSortType != 1) {
			for(int i = 0; i < upList.length; i++)
			{
				if(upList[i].toLowerCase().indexOf(strEditText.toLowerCase()) == 0 || upList[i].indexOf(strEditText) == 0)
				{
					matches.add(list.get(i));
					bSearchedItem = true;
				}
			}
		} else {
			for(int index = 0; index < recent_list.size(); index++) {
				String strSearch = recent_list.get(index).get("title");
				
				if(strSearch.toLowerCase().indexOf(strEditText.toLowerCase()) == 0 || 
						strSearch.indexOf(strEditText) == 0)
				{
					matches.add(recent_list.get(index));
					bSearchedItem = true;
				}
			}
		}
		
		// The "no item" text appears whenever the search finds nothing.
		if(bSearchedItem) mTxtView.setVisibility(View.GONE);
		else mTxtView.setVisibility(View.VISIBLE);
		
		// Returns the field itself, not a copy, so the caller and ap2 share it.
		return matches;
	}
	
	public void setOnFunctionListPopupWindowListener( OnSheetFunctionListPopupWindowListener listener ) {
		mListener = listener;
	}
	
	/**
	 * onPreShow runs first as a hook before the popup is placed below the anchor.
	 */
	public void show() {
		onPreShow();
		this.showAsDropDown( mAnchor );
		update();
	}
	
	public void onPreShow() {
		
	}
}
