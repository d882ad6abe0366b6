/*
 * Shows a single-choice list for one PDF list widget annotation and writes the chosen option back
 * to the engine. The constructor stores the engine bridge, the annotation handle, the current
 * index and the option count. onStart builds a fresh adapter, which reads every option label from
 * the engine right away, then puts the list into the base dialog. Tapping a row passes that row's
 * position to ISetPDFListWidgetAnnotation and closes the dialog.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AlriRelDropdownDialog extends PhBaseDialog 
{
	/**
	 * Engine bridge used both to read option labels and to store the selection. onDestroy sets it
	 * to null, after which label reads and clicks skip the engine.
	 */
	private EvInterface mEvInterface = null;

	/**
	 * annot is handed back to the engine unchanged, and nCount fixes how many rows the list has.
	 * nCurrentIndex is compared with each row position to decide which radio button is checked.
	 */
	public AlriRelDropdownDialog(EvInterface iEvent, int nCurrentIndex, long annot, int nCount, boolean bEditable)
	{
		mEvInterface = iEvent;
		mCurrentIndex = nCurrentIndex;
		mAnnot = annot;
		mCount = nCount;
	}	
	@Override
	public void setDialog(PhDialogFactory.DialogType dialogType, Object... objects) 
	{
	}
	
	private int mCurrentIndex;
	private long mAnnot;
	private int mCount;
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		mTitleId = R.string.cm_btn_select;
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mEvInterface = null;
	}
	@Override
	public void onStart()
	{
		// A new adapter is built on every onStart, so the labels are read from the engine again
		// each time the dialog starts.
		DropdownWidgetAdapter adapter = new DropdownWidgetAdapter();
		LayoutInflater inflater = LayoutInflater.from( getActivity() );
		View content = inflater.inflate( R.layout.cm_menu_popup, null );
		
		ListView list = ( ListView )content.findViewById( R.id.cm_menu_list );
		list.setAdapter(adapter);
		list.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				if( mEvInterface != null )
				{
					// The row position is used directly as the option index, because row i was
					// filled from engine index i.
					mEvInterface.ISetPDFListWidgetAnnotation(mAnnot, position);
				}
				
				dismiss();
			}
		} );
		list.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.custom_dialog_content_bg_color)));
		list.setSelector(R.drawable.cm_dialog_list_bg_selector);
		
		if(mCustomTitle != null) {
			GUIStyleInfo.applyActionBarBackground(mCustomTitle, GUIStyleInfo.StyleType.ePDF);
			mCustomTitle.setTextColor(0xFFFFFFFF);
		}
		
		mDialog.setView(content);

		super.onStart();
	}
	
	public class DropdownWidgetAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater = null;
		private Context mContext = null;
		private List<String> mList = new ArrayList<String>();
		
		public DropdownWidgetAdapter()
		{
			mContext = getActivity();

			mInflater = LayoutInflater.from( mContext );

			init();
		}

		private void init()
		{
			// Exactly mCount labels are added, one per index from 0 to mCount - 1. With no engine
			// each label is an empty string, so the list still has mCount rows and
			// mList.get(position) in getView stays in range.
			for( int ii = 0; ii < mCount; ii++ )
			{
				String oName = "";
				if(mEvInterface != null)
					oName = mEvInterface.IGetPDFListWidgetString(mAnnot, ii);
				mList.add( oName );
			}
		}

		@Override
		public int getCount()
		{
			// This equals mList.size(), because init adds exactly mCount entries.
			return mCount;
		}

		@Override
		public Object getItem(int position)
		{
			// The item and its id are both just the position; rows carry no other data.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Rows are recycled, so every field below is set on each call. Both checked and
			// unchecked are set explicitly, so a reused row never keeps an old check mark.
			if( convertView == null )
			{
				convertView = mInflater.inflate( R.layout.cm_menu_item, null );
			}

			convertView.findViewById( R.id.cm_menu_icon ).setVisibility( View.GONE );
			convertView.findViewById( R.id.cm_menu_stat ).setVisibility( View.GONE );
		
			TextView tv = ( TextView )convertView.findViewById( R.id.cm_menu_name );
			RadioButton rb = ( RadioButton )convertView.findViewById( R.id.cm_menu_radio );
			// With this off, the radio button does not take on the row's pressed or selected
			// drawable state.
			rb.setDuplicateParentStateEnabled( false );
			
			if(position == mCurrentIndex)
				rb.setChecked(true);
			else
				rb.setChecked(false);
		
			convertView.setBackgroundColor( mContext.getResources().getColor( R.color.officeview_transparent ) );
			tv.setTextColor( Color.BLACK );
			tv.setText( mList.get( position ) );
			
			return convertView;
		}
	}
	
}
