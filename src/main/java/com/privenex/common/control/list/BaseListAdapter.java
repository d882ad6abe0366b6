/*
 * Supplies rows for a list widget from a list of BaseListItem models, turning each into a
 * BaseListView in getView and copying item state such as the radio check onto it.
 */
package com.privenex.common.control.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends BaseAdapter 
{
	/**
	 * Row models indexed by position; setListItems swaps in the caller's list itself, so later
	 * addItem calls grow that list.
	 */
	private List<BaseListItem> mBaseList = new ArrayList<BaseListItem>();
	private Context mContext;
	/**
	 * Used only for newly built rows; zero has no effect because BaseListView ignores non-positive
	 * widths.
	 */
	private int mTextViewWidth = 0;

	
	public BaseListAdapter( Context baseList ) 
	{
		mContext = baseList;
	}

	public int getCount() 
	{
		return mBaseList.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return mBaseList.get(position);
	}
	
	public long getItemId(int nPos) 
	{
		return nPos;
	}
	public void addItem( BaseListItem aItem )
	{
		mBaseList.add( aItem );
	}
	
	public void setListItems( List<BaseListItem> aList )
	{
		mBaseList = aList;
	}
	public void setTextViewWidth(int nTextViewWidth) 
	{
		mTextViewWidth = nTextViewWidth;
	}
	
	/**
	 * Changes only the model; the row shows it when getView next binds this position.
	 */
	public void setRadioCheck(int nPos,boolean bCheck)
	{
		mBaseList.get(nPos).setRadoBtnChecked(bCheck);
	}
	
	public View getView(int nPos, View pConvertView, ViewGroup pParent) 
	{
		BaseListView aListView;
		if( pConvertView == null )	// not recycleable
		{
			aListView = new BaseListView( mContext, (BaseListItem) mBaseList.get( nPos ) );
			aListView.setTextViewWidth(mTextViewWidth);
		}
		else	// recycleable
		{
			aListView = (BaseListView) pConvertView;
			if( mBaseList.get( nPos ).getListIcon() != null )
				aListView.setmListIcon(mBaseList.get( nPos ).getListIcon() );
			if( mBaseList.get( nPos ).getListText() != null )
				aListView.setmListText( mBaseList.get( nPos ).getListText() );
			int nListTxtViewWidth = mBaseList.get(nPos).getTextViewWidth();
			if(nListTxtViewWidth > 0)
				aListView.setTextViewWidth(nListTxtViewWidth);
			if(mBaseList.get(nPos).isIsRadioBtn())
				aListView.setRadioButtonCheck(mBaseList.get(nPos).IsRadoBtnChecked());
		}
		
		return aListView;
	}
}
