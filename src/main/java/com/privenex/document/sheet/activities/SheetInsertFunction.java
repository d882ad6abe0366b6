/*
 * Lets the user pick a spreadsheet function from one category, or from recently used functions,
 * and returns the choice to the caller. onCreate reads the category code from the intent.
 * onMakeList then builds title and definition maps from paired resource arrays or from the
 * recent-function database. An expandable list shows each function as a group whose single child
 * is a detail row. Typing in the search box refills the shared matches list in place with prefix
 * matches and switches the list to an adapter that reads that same list, and tapping a group
 * records the function as recent, returns its title and definition, and closes the screen.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.sheet.functions.RecentFunctionDBManager;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ListImgRightButton;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.TreeMap;

/***
 * 
 * Sheet Insert Function class
 * 
 */
public class SheetInsertFunction extends CommonActivity implements E.EV_SHEET_EDITOR_STATUS
{
	
	private final String LOG_CAT = "SheetInsertFunction";
	
	/**
	 * Every function of the chosen category as a map with "title" and "definition" keys, in the
	 * same order as upList, which getMatches relies on to index both by one position.
	 */
	private ArrayList<TreeMap<String, String>> list = new ArrayList<TreeMap<String, String>>();
	/**
	 * The items the filtered view shows and the list that group clicks index into; matchAdapter
	 * holds this same object, so after onCreate builds the adapters it must be cleared and
	 * refilled rather than replaced.
	 */
	private ArrayList<TreeMap<String, String>> matches = new ArrayList<TreeMap<String, String>>();	
	/**
	 * Recently used functions read from the database, used as the source instead of list when
	 * m_nSortType is 1.
	 */
	private ArrayList<TreeMap<String, String>> recent_list = new ArrayList<TreeMap<String, String>>();
	private ExpandableListView functionListView = null;
	private FuncExpandableListAdapter allFunctionAdapter = null;
	private FuncExpandableListAdapter matchAdapter = null;
	/**
	 * Category code from the intent's key_sortType extra: 0 is all functions, 1 is recent
	 * functions, and 2 to 12 are single categories; it picks the resource arrays in onMakeList and
	 * the source list in getMatches.
	 */
	private int m_nSortType = 0;
	private EditText mEt_funtion = null;
	/**
	 * Function titles of the category; downList holds the definition at the same index.
	 */
	private String[] upList = null;
	private String[] downList = null;
	
	private RecentFunctionDBManager				mRecentFunctionManager = null;
	
	/**
	 * Expandable adapter over a list of title/definition maps, where each map is one group with
	 * exactly one child row for its detail.
	 */
	public class FuncExpandableListAdapter extends BaseExpandableListAdapter { 
		 
		public ArrayList<TreeMap<String, String>> arSrc;
		public LayoutInflater inflater = getLayoutInflater();
		public Context context;
		public Drawable openDrawable = null;
		public Drawable closeDrawable = null;

	    public FuncExpandableListAdapter(Context context, ArrayList<TreeMap<String, String>> src) { 
	        this.context = context;
	        arSrc = src;

	        openDrawable = getResources().getDrawable(R.drawable.sheet_function_detail_open);
	        closeDrawable = getResources().getDrawable(R.drawable.sheet_function_detail_close);
	    } 
	 
	    /**
	     * The child has no data of its own, so it returns the whole map of its group.
	     */
	    public Object getChild(int groupPosition, int childPosition) { 
	 
	        return arSrc.get(groupPosition);
	    } 
	 
	    public long getChildId(int groupPosition, int childPosition) { 
	        return childPosition; 
	    } 
	 
	    /**
	     * Inflates the detail row once and keeps its TextView in a ChildHolder tag so recycled
	     * rows skip the lookup.
	     */
	    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
				 View convertView, ViewGroup parent) {
			View vChild = convertView;
			// 첫 호출인지 확인하고
					if (vChild == null)
					{
							// inflater 를 이용한 xml 데이터를 레이아웃으로 뽑아 낸다.. //
							vChild = inflater.inflate(R.layout.sheet_function_itemdetail, parent, false);
							ChildHolder holder = new ChildHolder();
							holder.TextFunctionDetail = (TextView) vChild.findViewById(R.id.TextFunctionDetail);
							vChild.setTag(holder);
					}
					else
					{
							ChildHolder holder = (ChildHolder)vChild.getTag();
					}
								
			return vChild;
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
	 
	    /**
	     * Binds title and definition, shows the open or close icon by expansion state, and
	     * refreshes the holder so the right button's click handler sees the current position and
	     * state.
	     */
	    public View getGroupView(int groupPosition, boolean isExpanded, 
		                             View convertView, ViewGroup parent) {
			View vItem = convertView;
			GroupHolder holder;
			// 첫 호출인지 확인하고
			if (vItem == null)
			{
					// inflater 를 이용한 xml 데이터를 레이아웃으로 뽑아 낸다.. //
					vItem = inflater.inflate(R.layout.sheet_function_item, parent, false);
					holder = new GroupHolder();
					holder.TextFunctionTitle = (TextView) vItem.findViewById(R.id.TextFunctionTitle);
					holder.TextFunctionDef = (TextView) vItem.findViewById(R.id.TextFunctionDef);
					holder.RightBtn = (ListImgRightButton) vItem.findViewById(R.id.icon_DetailFunction);
					// The listener is attached once per inflated row; the holder it reads through
					// the button tag is updated on every bind below.
					holder.RightBtn.setOnClickListener(onclick_rightbtn);
					vItem.setTag(holder);
			}
			else
			{
					holder = (GroupHolder)vItem.getTag();
			}
							
			holder.TextFunctionTitle.setText(arSrc.get(groupPosition).get("title"));
			holder.TextFunctionDef.setText(arSrc.get(groupPosition).get("definition"));

			if (isExpanded)
			{
				holder.RightBtn.setBackground(openDrawable);
			}
			else
			{
				holder.RightBtn.setBackground(closeDrawable);
			}

			// The last group gets the bottom selector and all others the middle one; with 3
			// groups, position 2 is bottom while 0 and 1 are middle.
			vItem.setBackgroundResource( this.getGroupCount() - 1 == groupPosition ? R.drawable.cm_selection_list_bottom_selector_at_list : R.drawable.cm_selection_list_middle_selector_at_list );
		
			holder.groupPosition = groupPosition;
			holder.isExpanded = isExpanded;
			
			// The button's tag is the holder, which onclick_rightbtn reads to know which group to
			// toggle.
			holder.RightBtn.setTag(holder);
			holder.RightBtn.setClickable( true );
			// A focusable button inside a list row would keep the row from receiving its own
			// clicks, so the button stays clickable but not focusable.
			holder.RightBtn.setFocusable( false );
			
			return vItem;
	 
	    } 
	 
	    public boolean hasStableIds() { 
	    	return true; 
	    } 
	 
	    public boolean isChildSelectable(int groupPosition, int childPosition) { 
	    	return true; 
	    } 

	    /**
	     * Each function has exactly one detail row.
	     */
	    public int getChildrenCount(int groupPosition) { 
	    	return 1;
	    }
	    
	} 
	
	public class ChildHolder
	{
		public TextView TextFunctionDetail;

		private ChildHolder() {}
	}
	
	public class GroupHolder
	{
		public TextView TextFunctionTitle;
		public TextView TextFunctionDef;
		public ListImgRightButton RightBtn;
		public int groupPosition;
		public boolean isExpanded;

		private GroupHolder() {}
	}
	
	/**
	 * Toggles the group whose holder is the button's tag, using the expansion state recorded at
	 * its last bind.
	 */
	public View.OnClickListener onclick_rightbtn = new View.OnClickListener()
	{
		public void onClick(View v)
		{
				
			if 		(v.getId() ==  R.id.icon_DetailFunction)
			{
					GroupHolder holder = (GroupHolder)v.getTag();
					int groupPosition = holder.groupPosition;
					if (holder.isExpanded)
					{
						functionListView.collapseGroup(groupPosition);
					}
					else
					{
						functionListView.expandGroup(groupPosition);
					}
			}
		}
	};
	
	/**
	 * Flat list adapter over the same title/definition maps, looking up the two TextViews on every
	 * getView call rather than through a holder.
	 */
	public class InsertFunctionAdapter extends BaseAdapter
	{
		public Context maincon;
		public LayoutInflater inflater;
		public ArrayList<TreeMap<String, String>> arSrc;
		public int layout_2 = 0;	
		public ImageView icon_DetailFunction = null;

		public InsertFunctionAdapter(Context context, ArrayList<TreeMap<String, String>> mArr, int layout)
		{
			maincon = context;
			inflater = (LayoutInflater)context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = mArr;
			layout_2 = 0;
			icon_DetailFunction = null;
		}

		public int getCount()
		{
			return arSrc.size();
		}

		public TreeMap<String, String> getItem(int position)
		{
			return arSrc.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View vItem = convertView;
			// 첫 호출인지 확인하고
			if (vItem == null)
			{
					// inflater 를 이용한 xml 데이터를 레이아웃으로 뽑아 낸다.. //
					vItem = inflater.inflate(R.layout.sheet_function_item, parent, false);
			}
			((TextView) vItem.findViewById(R.id.TextFunctionTitle)).setText(arSrc.get(position).get("title"));
			((TextView) vItem.findViewById(R.id.TextFunctionDef)).setText(arSrc.get(position).get("definition"));
			
			return vItem;
		}
	}
	
	/**
	 * Returns the shared matches list refilled with the items of the current source whose title
	 * starts with query, ignoring case.
	 */
	public ArrayList<TreeMap<String, String>> getMatches( String query )
	{
		// An empty query restores every item of the current source: recent_list for type 1 and
		// list otherwise.
		if (query.equals(""))
		{
			// 매치 어댑터가 가진 리스트를 그대로 유지한다. 1: 최근 사용한 함수
			matches.clear();
	        if( m_nSortType == 1 )
	        {
	 		    matches.addAll(recent_list);				
	    	}
	        else
	        {
	    		matches.addAll(list);
		    }
	    	return matches;
		}
		
		matches.clear();
		
        if( m_nSortType == 1 )
		{
			for (int i = 0; i < recent_list.size(); i++)
			{		
				String listTxt =  recent_list.get(i).get("title");
				
				// For example, query "su" keeps a title "SUM" because "sum".indexOf("su") is 0,
				// and drops "ABS" where it is -1.
				if (listTxt.toLowerCase().indexOf(query.toLowerCase()) == 0 || listTxt.indexOf(query)==0) 		
				{
					matches.add(recent_list.get(i));
			    }	    	
	        }
		}
	    else
		{
		    // Titles are tested from upList but the item added is list.get(i), which lines up only
		    // because onMakeList adds one list entry per upList entry in the same order.
		    for (int i = 0; i < upList.length; i++)
		    {		
				String listTxt = upList[i];
				if (listTxt.toLowerCase().indexOf(query.toLowerCase()) == 0 || listTxt.indexOf(query)==0) 		
				{
					matches.add(list.get(i));
			    }	    		    	
		    }
	    }
	    return matches;
	}

	@Override
	public void onLocaleChanged(int nLocaleID)
	{
		setTitle(R.string.dm_insert_function);
		
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_function_list);
		
        // Actionbar Control
        mActionBar = new PhEditActionBar(this, null, ActionBarDefine.ActionBarType.SHEET_INSERT_FUNCTION, GUIStyleInfo.StyleType.eSheet);
    	mActionBar.show();
        
		setTitle(R.string.dm_insert_function);
		
		functionListView = (ExpandableListView)findViewById(R.id.ListFunction);
		mEt_funtion = (EditText)findViewById(R.id.EditFunction);
		
		// Only onTextChanged acts on the text; the other two callbacks just log.
		mEt_funtion.addTextChangedListener(new TextWatcher() 
		{        
			@Override 
			public void afterTextChanged(Editable s)
			{
				CMLog.d(LOG_CAT, "onTextChanged s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				CMLog.d(LOG_CAT, "beforeTextChanged s=" + s);
			} 

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				CMLog.d(LOG_CAT, "afterTextChanged s=" + s);
				// getMatches refills the matches object that matchAdapter already holds, so
				// setting that adapter shows the filtered items.
				matches = getMatches(s.toString());

				if (matches!=null)
				{	
					functionListView.setAdapter(matchAdapter);
				}
			}
		});

		// Must exist before onMakeList, which reads recent functions from it for type 1.
		mRecentFunctionManager = new RecentFunctionDBManager(this);
		
		onMakeList();
		
	    if( m_nSortType == 1 )		// 1: 최근 사용한 함수
			allFunctionAdapter = new FuncExpandableListAdapter(this, recent_list);
	    else
	        allFunctionAdapter = new FuncExpandableListAdapter(this, list);

		// Built after onMakeList so it wraps the final matches object, which for type 1 was
		// replaced there.
		matchAdapter = new FuncExpandableListAdapter(this, matches);

		// ExpandableListView Setting //

		functionListView.setGroupIndicator(null);
		functionListView.setAdapter(allFunctionAdapter);
		
		// ExpandableListView Event //
		functionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() { 
            // Looks the item up in matches, which before any typing holds the same items in the
            // same order as the full list, and after typing holds the filtered items shown by
            // matchAdapter.
            public boolean onGroupClick(ExpandableListView parent, View view, 
                                              int groupPosition, long id) { 

                    String title 			= (String) ((TreeMap)matches.get(groupPosition)).get("title");
                    String definition 		= (String) ((TreeMap)matches.get(groupPosition)).get("definition");
                    
                    // A function already in the recent table is not written again.
                    if( !mRecentFunctionManager.IsDuplication((TreeMap)matches.get(groupPosition)) )				
                    	mRecentFunctionManager.writeRecentFunctionTable(title, definition);
                    
        			Intent resultIntent = new Intent("result");
        			Bundle b = new Bundle();
        			
        			b.putString("functionTitle", title);
        			b.putString("functionDef", definition);
        			// The caller reads functionTitle and functionDef from the bundle stored under
        			// Intent.EXTRA_INTENT.
        			resultIntent.putExtra(Intent.EXTRA_INTENT, b);
        			
        			setResult(RESULT_OK, resultIntent);
        			finish();
                    
                    // Returning true consumes the click so the group does not expand; details open
                    // only through the right button.
                    return true; 
            } 
		}); 
		
	}

	@Override
	public void onDestroy()
	{
		if( mEt_funtion != null )
			Utils.unbindDrawables( (View) mEt_funtion.getRootView() );
		
		super.onDestroy();
	}

	/**
	 * Reads the category code and fills list and matches with one title/definition map per
	 * function, or reads recent functions for type 1; onCreate calls it once, and each further
	 * call would append the category again.
	 */
	public void onMakeList()
	{
	
		Bundle b = getIntent().getExtras();
		
		if (b != null)   
		{
			m_nSortType = b.getInt("key_sortType");
		}
		
		Resources res = getResources();
		
		if( m_nSortType == 0 )
		{
		    upList = res.getStringArray(R.array.all);
		    downList = res.getStringArray(R.array.sub_all);
		}
		else if( m_nSortType == 1 )		// 1: 최근 사용한 함수
		{
			recent_list = mRecentFunctionManager.readRecentFunctions();
			// matches is loaded from its own read, as getMatches clears matches and refills it
			// from recent_list.
			matches = mRecentFunctionManager.readRecentFunctions();
		}
		else if( m_nSortType == 2 )
		{
		    upList = res.getStringArray(R.array.finantial);
		    downList = res.getStringArray(R.array.sub_finantial);
		}
		else if( m_nSortType == 3 )
		{		
		    upList = res.getStringArray(R.array.math);
		    downList = res.getStringArray(R.array.sub_math);
		}
		else if( m_nSortType == 4 )
		{
		    upList = res.getStringArray(R.array.date_time);
		    downList = res.getStringArray(R.array.sub_date_time);
		}
		else if( m_nSortType == 5 )
		{		
		    upList = res.getStringArray(R.array.statistical);
		    downList = res.getStringArray(R.array.sub_statistical);
		}
		else if( m_nSortType == 6 )
		{
		    upList = res.getStringArray(R.array.lookup);
		    downList = res.getStringArray(R.array.sub_lookup);
		}
		else if( m_nSortType == 7 )
		{
		    upList = res.getStringArray(R.array.database);
		    downList = res.getStringArray(R.array.sub_database);
		}
		else if( m_nSortType == 8 )
		{
		    upList = res.getStringArray(R.array.text);
		    downList = res.getStringArray(R.array.sub_text);
		}
		else if( m_nSortType == 9 )
		{
		    upList = res.getStringArray(R.array.logical);
		    downList = res.getStringArray(R.array.sub_logical);
		}
		else if( m_nSortType == 10 )
		{
		    upList = res.getStringArray(R.array.info);
		    downList = res.getStringArray(R.array.sub_info);
		}
		else if( m_nSortType == 11 )
		{
		    upList = res.getStringArray(R.array.engineering);
		    downList = res.getStringArray(R.array.sub_engineering);
		}		
		else if( m_nSortType == 12 )
		{
		    upList = res.getStringArray(R.array.compatibility);
		    downList = res.getStringArray(R.array.sub_compatibility);
		}

        // Any type other than 1 needs upList and downList set above, which only codes 0 and 2 to
        // 12 do, and downList must be at least as long as upList.
        if( m_nSortType != 1 )				// 1: 최근 사용한 함수
        {        	
			// List에 문장 넣기
			TreeMap<String, String> _item = null;
			int nLength = upList.length;		
			for (int i = 0; i < nLength; i++)
			{
					_item = new TreeMap<String, String>();
					_item.put("title",upList[i]);
					_item.put("definition", downList[i]);

					list.add(_item);
					// The same map object goes into both lists, so matches starts as the full
					// category in list order.
					matches.add(_item);
			}
        }
	}
}
