/*
 * Shows a two-entry list dialog offering a Google or Wikipedia search for the text currently
 * chosen in the open document. setDialog must run first, because it stores the document fragment
 * and sets the title id that inflate reads. inflate fills a ViewerSearchAdapter with the two
 * localized labels and builds an AlertDialog whose list clicks go to mSearchClickListener. That
 * listener reads the text from the fragment or the edit engine and passes it to ExternalAPI.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhSearchMenuDialog extends PhBaseDialog {
	
	public PhSearchMenuDialog(){
		
	}
		
	private ViewerSearchAdapter mAdapter;
	private int mDocType; // document type
	private DocumentFragment	mFragment;
	
	@Override
	public AlertDialog inflate() {
		
		String strMenu;
		// Order matters: position 0 must stay Google and position 1 Wikipedia, because the click
		// handler maps the clicked index to a search by that position.
		List<String> mSearchList = new ArrayList<String>();
		
		strMenu = getString(R.string.dm_google);
		mSearchList.add(strMenu);
		strMenu = getString(R.string.dm_wikipedia);
		mSearchList.add(strMenu);

		mAdapter = new ViewerSearchAdapter(getActivity(), R.layout.popup_search_list_item, mSearchList);
		AlertDialog.Builder builder;
		
		AlertDialog alertDlg;
		
		// In custom mode the builder uses CustomAlertDialogStyle plus an inflated custom title
		// view whose text is mMessageId; the plain mode relies on the model's dialog theme.
		if(CMModelDefine.B.USE_CUSTOM_DIALOG()){
			builder = new AlertDialog.Builder(getActivity(),R.style.CustomAlertDialogStyle);	
			
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
			mCustomTitle = (TextView)v.findViewById(R.id.myTitle);
			mCustomTitle.setText(mMessageId);
			
			builder.setCustomTitle(v);
			
		}else{
			builder = new AlertDialog.Builder(getActivity(),CMModelDefine.I.DIALOG_THEME());
		}
		
		builder.setTitle(mMessageId);
		builder.setAdapter( mAdapter, mSearchClickListener );	
		alertDlg = builder.create();

		ListView lv = alertDlg.getListView();
		// Custom mode sets a zero divider height and fills the list background with the dialog
		// content color, while the default mode draws a 0.5 dp divider line.
		if(CMModelDefine.B.USE_CUSTOM_DIALOG()){
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
			lv.setDividerHeight((int)Utils.dipToPx(getActivity() , 0.0f));
			lv.setSelector( R.drawable.cm_dialog_list_bg_selector);
			lv.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
		}else{
			lv.setDivider(new ColorDrawable(getResources().getColor(R.color.dlg_divideline_color)));
			lv.setDividerHeight((int)Utils.dipToPx(getActivity() , 0.5f));
			lv.setSelector( R.drawable.list_view_dialog_selector);
		}
		
		return alertDlg;
	}
	
	private DialogInterface.OnClickListener mSearchClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String searchString;
			
			// doc type 2 is a sheet: search the cell text
			if(mFragment.getDocInfo().getDocType() == 2){
				searchString = mFragment.getCellText();
			}else{
				// Other document types search the text currently marked in the editor, taken from
				// the EditAPI singleton.
				searchString = EditAPI.getInstance().getMarkingText();
			}
			
			// which is the clicked row position, matching the list order built in inflate; any
			// other value starts no search.
			switch (which) {
			case 0:
				ExternalAPI.getInstance().runGoogleSearch(mFragment.getActivity(), searchString);
				break;
			case 1:
				ExternalAPI.getInstance().runWikipediaSearch(mFragment.getActivity(), searchString);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onLocaleChanged(){
		super.onLocaleChanged();
		
		// Rebinds the list rows after the base class handles the locale change; mAdapter is set
		// only in inflate, so this needs inflate to have run.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... params) {
		// params[0] must be an Integer and params[1] a DocumentFragment; fewer params or other
		// types throw.
		mDocType = (Integer)params[0];
		mFragment = (DocumentFragment)params[1];
		
		mMessageId = R.string.string_filemanager_search_hint;
	}
	
	
	
	
	/**
	 * Binds each menu label to a row inflated from resId, reusing recycled rows through a
	 * ViewerSearchHolder kept in the view's tag.
	 */
	public class ViewerSearchAdapter extends ArrayAdapter<String>
	{
		private List<String> mDataList;
		private final int resId;  
		public ViewerSearchAdapter(Context context, int vrResId, List<String> objects)
		{
			super(context, vrResId, objects);
			
			this.mDataList = objects;  
			this.resId = vrResId; 
		}
		
		@Override
		public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent)
		{
			View rowView = convertView;
			ViewerSearchHolder holder = null;
			// A fresh row is inflated and its TextView looked up once, while a recycled
			// convertView already carries its holder in the tag, which skips findViewById.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(resId, null);
				
				holder = new ViewerSearchHolder();
				holder.tvMenuItem = (TextView) rowView.findViewById(R.id.popup_search_list_item_tv);
				rowView.setTag(holder);
			}
			else{
				holder = (ViewerSearchHolder)rowView.getTag();
			}
			
			String strMenu = mDataList.get(position);
			if( strMenu != null ){
				
				holder.tvMenuItem.setText(strMenu);
			}
			
			// In custom mode the text color is set on every bind, so recycled rows get it as well
			// as new ones.
			if(CMModelDefine.B.USE_CUSTOM_DIALOG()){
				holder.tvMenuItem.setTextColor(getResources().getColor(R.color.custom_dialog_text_color_default));
			}
			
			
			return rowView;
		}

	}
	
	public class ViewerSearchHolder {
		public TextView tvMenuItem;

		private ViewerSearchHolder() {}
	}
	
}
