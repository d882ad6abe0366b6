/*
 * Shows a drop-down popup under an anchor view in the sheet editor. It offers five quick-function
 * image buttons and a list of function names loaded from a string array resource. The constructor
 * applies the window settings and then builds the content, so both are ready before show() is
 * called. show() sets a height for the current orientation and posts the drop-down 50 ms later.
 * Both the buttons and the list rows dismiss the popup and report the choice to the registered
 * listener, with a flag telling which of the two it came from.
 */
package com.privenex.document.sheet.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class SheetFunctionPopupWindow extends PopupWindow
{
	public SheetEditorFragment mFragment = null;
	public Activity mActivity = null;
	public View mAnchor = null;
	private OnSheetFunctionPopupWindowListener mListener = null;
	private ImageButton mBtnSum = null;
	private ImageButton mBtnAvg = null;
	private ImageButton mBtnCount = null;
	private ImageButton mBtnMax = null;
	private ImageButton mBtnMin = null;

	public SheetFunctionPopupWindow(SheetEditorFragment fragment, View anchor)
	{	
		mFragment = fragment;
		mActivity = fragment.getActivity();
		mAnchor = anchor;
		
		// The activity supplies the resources and the inflater used in onCreate and onCreateView,
		// so a fragment with no activity fails here with a message instead of later.
		if(mActivity == null)
			throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
		
		// Window properties are set before the content view is inflated and attached; both steps
		// run once, from the constructor.
		onCreate();
		onCreateView();
	}
	
	private void onCreate()
	{
		// 팝업윈도우 크기 결정
		setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, 
								WindowManager.LayoutParams.WRAP_CONTENT);

		setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.popover_bg_03));
		// With a background drawable set, focusable plus outside-touchable lets a touch outside
		// the window dismiss it.
		setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
	}
	
	private void onCreateView()
	{
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sheet_function_popup, null);
		// Each entry of this array becomes one list row, and its row position is the index later
		// passed to the listener.
		String[] functions = mActivity.getResources().getStringArray(R.array.function);
		
		mBtnSum = (ImageButton) view.findViewById(R.id.sheet_function_button_sum);
		mBtnAvg = (ImageButton) view.findViewById(R.id.sheet_function_button_avg);
		mBtnCount = (ImageButton) view.findViewById(R.id.sheet_function_button_count);
		mBtnMax = (ImageButton) view.findViewById(R.id.sheet_function_button_max);
		mBtnMin = (ImageButton) view.findViewById(R.id.sheet_function_button_min);
		
		mBtnSum.setOnClickListener(mBtnListener);
		mBtnAvg.setOnClickListener(mBtnListener);
		mBtnCount.setOnClickListener(mBtnListener);
		mBtnMax.setOnClickListener(mBtnListener);
		mBtnMin.setOnClickListener(mBtnListener);
		
		int size = functions.length;
		ArrayList<String> functionList = new ArrayList<String>();
		// The array is copied in order, so list position i shows functions[i].
		for(int i = 0; i < size; i++)
			functionList.add(i, functions[i]);
		
		FunctionListAdapter listAdapter = new FunctionListAdapter(view.getContext(), functionList);		
		ListView listView = (ListView) view.findViewById(R.id.sheet_function_popup_list);
		listView.setAdapter(listAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// The popup is dismissed and the fragment's function button marked selected before
				// the listener runs; rows are reported zero-based with fromList true.
				dismiss();
				mFragment.getFunctionBtn().setSelected(true);
				
				if(mListener != null)
					mListener.onClickFunctionItem(position, true);
			}
		});
		
		setContentView(view);
	}

	public void onPreShow()
	{
		// The height is fixed per orientation rather than wrapping content: 291.33 dp in
		// landscape, 424 dp otherwise, converted to pixels.
		int height = 0;
		int orientation = mFragment.getOrientation();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			height = Utils.dipToPixel(mActivity, 291.33f);
		}
		else
		{		
			height = Utils.dipToPixel(mActivity, 424.0f);
		}
		setHeight(height);
		
	}
	
	public void setOnFunctionPopupWindowListener(OnSheetFunctionPopupWindowListener listener)
	{
		mListener = listener;
	}
	
	public void show()
	{
		// The height is set synchronously here, before the posted showAsDropDown runs.
		onPreShow();
		// 앵커 뷰 아래에 약간 늦게 표시
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The drop-down runs 50 ms later on a Handler bound to the calling thread's
				// looper, so show() needs a thread with a looper, such as the UI thread.
				showAsDropDown(mAnchor, 0, 0);
			}
		}, 50L);
		update();
	}
	
	public View.OnClickListener mBtnListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Maps each button to a one-based code from 1 to 5 in the order sum, avg, count, max,
			// min; for example the avg button reports (2, false). A view with any other id keeps
			// -1, still dismisses the popup, and reaches no listener.
			int id = -1;
			if(v.getId() == R.id.sheet_function_button_sum)
				id = 1;
			else if(v.getId() == R.id.sheet_function_button_avg)
				id = 2;
			else if(v.getId() == R.id.sheet_function_button_count)
				id = 3;
			else if(v.getId() == R.id.sheet_function_button_max)
				id = 4;
			else if(v.getId() == R.id.sheet_function_button_min)
				id = 5;

			dismiss();
			
			if(mListener != null && id > 0)
				mListener.onClickFunctionItem(id, false);
		}
	};	

	/**
	 * index is a zero-based list row when fromList is true, and a 1 to 5 button code when it is
	 * false.
	 */
	public interface OnSheetFunctionPopupWindowListener
	{
		public void onClickFunctionItem(int index, boolean fromList);
	}
	
	/**
	 * Supplies one row per function name, reusing recycled row views and only resetting their
	 * text.
	 */
	public class FunctionListAdapter extends BaseAdapter
	{
		private ArrayList<String> m_oListItem = new ArrayList<String>();
		private LayoutInflater m_oInflater;
		public RelativeLayout m_ItemView;
		public TextView m_tvItem = null;
		
		/**
		 * 생성자
		 * @param context
		 * @param aItemList	아이템들의 정보를 담고있는 오브젝트 리스트
		 */
		public FunctionListAdapter(Context context, ArrayList<String> aItemList)
		{		
			m_oInflater = LayoutInflater.from(context);
			m_oListItem = aItemList;
		}
		
		/* getCount()
		 * 전체 개수를 카운트하는 메소드. 
		 * 전체 리스트를 그리기 전에 제일 먼저 호출을 한다. 
		 * @see android.widget.Adapter#getCount() */
		@Override
		public int getCount() 
		{			
			return m_oListItem.size();
		}
		
		/* getItem(int aPosition)
		 * position에 위치한 데이터를 반환하는 메소드. */
		@Override
		public Object getItem(int aPosition) 
		{
			// An empty list yields null; any other out-of-range position makes ArrayList.get
			// throw.
			if(m_oListItem.size() == 0)
				return null;
			
			return m_oListItem.get(aPosition);
		}
		
		/* getItemId(int aPosition)
		 * position에 아이템의 rowId를 리턴. */
		@Override
		public long getItemId(int aPosition) 
		{
			// Row ids are the positions themselves.
			return aPosition;
		}
		
		/* getView(int position, View convertView, ViewGroup parent)
		 * 실질적으로 각각의 아이템에 대한 뷰 생성 및 데이터 바인딩을 하는 메소드.
		 * 각 아이템이 보일때마다 호출된다. */
		@Override
		public View getView(int aPosition, View aConvertView, ViewGroup aParent) 
		{
			// convertView란 현재 리스트뷰에 보이는 아이템 뷰의 숫자가 정해져 있음
			// 각 아이템 뷰를 계속 생성하는 것은 무리이기 때문에 기존의 생성된 아이템을 재활용 하기위함
			// <주의> 재활용 하는 것이기 때문에 각 아이템 레이아웃에 영향을 주는 코드는 없어야 함
			//		      예로 재활용 되는 convertView에 이미지 뷰가 있고 추가할 때 불러오는
			//			         이미지가 다를 경우 아예 보여주지 않도록 해줘야함...
			if ( aConvertView == null ) 
			{
				aConvertView = m_oInflater.inflate(R.layout.sheet_list_popup, null);
			}
					
			// These fields are overwritten on each getView call, so they hold the views of
			// whichever row was bound last.
			m_ItemView = (RelativeLayout) aConvertView.findViewById(R.id.layout_sheet_list_popup);
			m_tvItem = (TextView) aConvertView.findViewById(R.id.tv_sheet_list_popup);
			// The text is reset on every call, so a recycled row never keeps an earlier row's
			// label.
			m_tvItem.setText((String)getItem(aPosition));
			
			return aConvertView;
		}
	}	
}
