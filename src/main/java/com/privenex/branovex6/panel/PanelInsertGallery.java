/*
 * Lists the insert-media choices in a panel list and starts the matching insert function when one
 * is tapped. onDoInflate builds the items with getContentList and binds them through MediaAdapter,
 * with this panel as the click listener. onItemClick creates the PhFuntionable for the chosen
 * InsertType and starts it. It then hides the panel and hands the function to the document's
 * PhDocEditFunction.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.PhFuntionable;
import com.privenex.document.function.insert.PhInsertCamera;
import com.privenex.document.function.insert.PhInsertVideo;
import com.privenex.document.function.insert.SecInsertGallery;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import e.b.i0;

import java.util.ArrayList;

public class PanelInsertGallery extends EditPanelContentBase implements AdapterView.OnItemClickListener
{
	public ListView mListView;	
	
	public View mRootView;
	
	public PhFuntionable mFuntionable = null;
	
	public PanelInsertGallery(DocumentFragment fragment, EditPanelCommand command)
	{
		super(fragment, command, R.layout.frame_insert_gallery_from_pick );
		
		mFragment = fragment;
		mActivity = fragment.getActivity();
	}
	
	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		
		MediaAdapter adapter = new MediaAdapter( getContext(), R.layout.frame_insert_gallery_item, getContentList() );
		mListView = ( ListView ) super.inflatedLayout.findViewById( R.id.listview_insert_gallery );
		
		mListView.setAdapter( adapter );
		mListView.setOnItemClickListener( this );
		
		mListView.setVerticalScrollBarEnabled( false );
	}
	
	@Override
	public void onPostInflate()
	{
		super.onPostInflate();
	}
		
	/**
	 * Gallery and image capture are always listed; video capture is appended only for doc type 3,
	 * so the list holds two or three items.
	 */
	public ArrayList< InsertItem > getContentList()
	{
		ArrayList< InsertItem > menuList = new ArrayList< InsertItem >();
		
		InsertItem galleryItem	= new InsertItem( InsertType.GALLERY, R.drawable.popover_ico_image, getResources().getString( R.string.dm_insert_gallery ) );
		InsertItem iamgeCapItem = new InsertItem( InsertType.IMAGE_CAPTURE, R.drawable.popover_ico_camera, getResources().getString( R.string.dm_camera ) );
		InsertItem videoCapItem = new InsertItem( InsertType.VIDEO_CAPTURE, R.drawable.popover_ico_video, getResources().getString( R.string.dm_recording_video ) );
		
		menuList.add( galleryItem );
		menuList.add( iamgeCapItem );
		
		if( mFragment.getDocInfo().getDocType() == 3 )
			menuList.add( videoCapItem );
		
		return menuList;
	}
	
	public enum InsertType
	{
		/**
		 * Each constant carries a string equal to its own name, which toString returns.
		 */
		GALLERY("GALLERY"),
		IMAGE_CAPTURE("IMAGE_CAPTURE"),
		VIDEO_CAPTURE("VIDEO_CAPTURE");
		
		public String mStr;
		
		private InsertType( String str )
		{
			mStr = str;
		}
		
		@Override
		public String toString()
		{
			return mStr;
		}
	}
	
	@Override
	public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
	{
		// The item comes back through the adapter's list, so its InsertType selects which
		// PhFuntionable is created. The camera starts with onStart(false), while video and gallery
		// use onStart(false, true).
		InsertItem item = (InsertItem) parent.getItemAtPosition( position );
		InsertType type = item.getType();
		
		if ( type.equals( InsertType.IMAGE_CAPTURE ) ) {
			mFuntionable = new PhInsertCamera( mFragment );
			mFuntionable.onStart( false );
		} else if ( type.equals( InsertType.VIDEO_CAPTURE ) ) {
			mFuntionable = new PhInsertVideo( mFragment );
			mFuntionable.onStart( false, true );
		} else if ( type.equals( InsertType.GALLERY ) ) {
			mFuntionable = new SecInsertGallery( mFragment );	
			mFuntionable.onStart( false, true );
		}
			
		((PhDocEditFunction)mFragment.getDocFunction()).getPanelMain().hidePanel();
		((PhDocEditFunction)mFragment.getDocFunction()).setPhFunctionable( mFuntionable );
	}
	
	public class InsertItem
	{
		private InsertType mType;
		private int mResourceId;
		private String mString;
		
		public InsertItem( InsertType type, int resId, String str )
		{
			this.mType = type;
			this.mResourceId = resId;
			this.mString = str;
		}
		
		public int getResourceId()
		{
			return mResourceId;
		}
		
		public String getString()
		{
			return mString;
		}
		
		public InsertType getType()
		{
			return mType;
		}
	}
	
	/**
	 * Binds InsertItems to the layout given in the constructor, keeping its own reference to the
	 * item list for sizing and lookup.
	 */
	public class MediaAdapter extends ArrayAdapter< InsertItem >
	{
		private ArrayList< InsertItem > mItems;
		private int mResId;
		
		public MediaAdapter( Context context, int resourceId, ArrayList< InsertItem > objects )
		{
			super( context, resourceId, objects );
			
			this.mItems = objects;
			this.mResId = resourceId;
		}
		
		@i0
		@Override
		public View getView(int position, View convertView, @i0 ViewGroup parent)
		{
			View view = convertView;
			
			if( view == null )
			{
				LayoutInflater vi = ( LayoutInflater ) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				view = vi.inflate( mResId, null );

				view.setBackgroundResource( GUIStyleInfo.getPanelItemBGRes(mStyleType) );
			}
			
			// On phones each row gets an equal share of the parent's measured height: for example,
			// 600px over 3 items gives 200px rows. While the parent is unmeasured (height 0), the
			// row keeps its inflated params. Other devices use a fixed dimension resource.
			if( Utils.isPhone( getContext() ) )
			{
				int height = 0;
				if( parent != null )
					height = parent.getMeasuredHeight();
				
				if( height != 0 )
					view.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, height / mItems.size() ) );
			}
			else
			{
				view.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize( R.dimen.dialog_common_gallery_picker_item_height ) ) );
			}			
					
			InsertItem item = mItems.get( position );
			
			// Image and text are set on every bind, so a recycled row never keeps the previous
			// item's content.
			if( item != null )
			{
				ImageView imageView = ( ImageView ) view.findViewById( R.id.insert_gallery_item_image );
				TextView textView = ( TextView ) view.findViewById( R.id.insert_gallery_item_text );
				
				imageView.setImageResource( item.getResourceId() );
				textView.setText( item.getString() );
			}
			
			return view;
		}
	}
}
