/*
 * Builds a dialog that lists image sources, a gallery entry and a camera entry, each shown only
 * when its CMModelDefine.B flag method returns true. Each row gets an icon, and clicks go to the
 * listener given to setDialog. setDialog must run before inflate: it stores the mode string, which
 * picks the replace or insert title, and the click listener. ImageInsertAdapter pairs each label
 * with a drawable name from a string array by position. On a locale change it rebuilds the labels
 * so their text follows the new resources.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhInsertImageDialog extends PhBaseDialog {

	/**
	 * Mode from setDialog. It must be non-null, since inflate calls matches on it.
	 */
	private String				mStrMode; 
	private ImageInsertAdapter	mInsertAdapter;
	
	@Override
	public AlertDialog inflate() {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(getActivity(), getAlertDialogTheme());
		
		if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
			View titleView = (LayoutInflater.from(getActivity())).inflate(R.layout.dialog_custom_title, null);

			mCustomTitle = (TextView)titleView.findViewById(R.id.myTitle);
			// matches tests the whole string as a regex, so only exactly "replace" or "blank"
			// choose the replace title. For example, "replaced" gets the insert title.
			if (mStrMode.matches("replace") || mStrMode.matches("blank")) {
				mCustomTitle.setText(R.string.dm_replace_image);
			} else {
				mCustomTitle.setText(R.string.dm_insert_image);
			}

			alertDlg.setCustomTitle(titleView);
		} else {
			if(mStrMode.matches("replace") ||  mStrMode.matches("blank"))
				alertDlg.setTitle(R.string.dm_replace_image);
			else
				alertDlg.setTitle(R.string.dm_insert_image);
		}
		// Labels are added with gallery first, then camera. Icons are matched by position, so
		// whichever label lands at position 0 gets the first icon name.
		List<String> items = new ArrayList<String>();
		if(CMModelDefine.B.USE_Gallery())
			items.add(this.getResources().getString(R.string.dm_insert_gallery));
		if(CMModelDefine.B.USE_Camera())
			items.add(this.getResources().getString(R.string.dm_camera));
		
		mInsertAdapter = new ImageInsertAdapter(getActivity(), R.layout.insert_image_list_item, items);
		// With AlertDialog.Builder.setAdapter, a click dismisses the dialog and calls the listener
		// with the clicked position as which.
		alertDlg.setAdapter(mInsertAdapter, mClickListener);
		
		AlertDialog dialog = alertDlg.create();
	    // The list view is fetched from the dialog after create, so its divider and selector can
	    // be styled.
	    ListView listView = dialog.getListView();
		if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
			// A 0 dp divider height makes the rows touch, so the divider color is not visible.
			listView.setDividerHeight((int) Utils.dipToPx(getActivity(), 0.0f));
			listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
			listView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
		} else {
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.dlg_divideline_color)));
			listView.setDividerHeight(Utils.dipToPixel(getActivity(), 0.5f));
	        listView.setSelector(R.drawable.list_view_dialog_selector);
		}
		return dialog;
	}
	
	public class ImageInsertViewHolder
	{
		public TextView tvMenuItem;
		public ImageView ivImage;

		private ImageInsertViewHolder() {}
	}
	
	public class ImageInsertAdapter extends ArrayAdapter<String>
	{
		private Context co;
		private List<String> data;
		private List<String> pics;
		private final int resId;
		
		public ImageInsertAdapter(Context co, int textViewResourceId, List<String> objects)
		{
			super(co, textViewResourceId, objects);
			this.co = co;
			this.data = objects;
			this.resId = textViewResourceId;
			// Icon names are read once, in the array's order. The array needs at least as many
			// entries as there are labels, or pics.get throws.
			String[] temp = getResources().getStringArray(R.array.insert_image_list_ico);
			this.pics = new ArrayList<String>(Arrays.asList(temp));
		}

		@Override
		public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent)
		{
			ImageInsertViewHolder holder;
			
			if(convertView == null)
			{
				LayoutInflater li = (LayoutInflater)co.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(resId, null);
				holder = new ImageInsertViewHolder();
				
				holder.ivImage = (ImageView)convertView.findViewById(R.id.insert_image_list_item_icon);
				holder.tvMenuItem = (TextView)convertView.findViewById(R.id.insert_image_list_item_tv);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ImageInsertViewHolder)convertView.getTag();
			}
			String o = data.get(position);
			if(o != null)
			{
				// The drawable is resolved by name at runtime. An unknown name gives 0.
				int resImgId = getResources().getIdentifier(pics.get(position), "drawable", co.getPackageName());
				holder.ivImage.setImageResource(resImgId);
				holder.tvMenuItem.setText(o);
				if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
					holder.tvMenuItem.setTextColor(PhInsertImageDialog.this.getResources().getColor(R.color.custom_dialog_text_color_default));
				}
			}
			
			return convertView;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			// Rebuilds the labels from the current resources, using the same flags and order as
			// inflate, so icon positions still line up.
			List<String> items = new ArrayList<String>();
			if(CMModelDefine.B.USE_Gallery())
				items.add(PhInsertImageDialog.this.getResources().getString(R.string.dm_insert_gallery));
			if(CMModelDefine.B.USE_Camera())
				items.add(PhInsertImageDialog.this.getResources().getString(R.string.dm_camera));
			data = items;
			super.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onLocaleChanged()
	{
		super.onLocaleChanged();
		// mInsertAdapter is assigned in inflate, so this relies on inflate having run before.
		mInsertAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {
		// args[0] must be a String and args[1] a DialogInterface.OnClickListener. mClickListener
		// is the listener that inflate later passes to setAdapter.
		mStrMode = (String)args[0];
		mClickListener = (DialogInterface.OnClickListener)args[1];
	}
	
}
