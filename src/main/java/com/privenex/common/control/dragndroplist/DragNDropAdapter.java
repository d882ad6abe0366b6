/*
 * List adapter behind a drag-and-drop list. It holds row items in an ordered list and binds each
 * one to a row layout through a view holder. It answers the list view's drop and remove callbacks
 * by moving or deleting items. Layout and view ids must be supplied through initResources before
 * the first row is drawn.
 */
package com.privenex.common.control.dragndroplist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.branovex6.common.RemoveListener;

import java.util.ArrayList;
import java.util.List;

public final class DragNDropAdapter extends BaseAdapter implements DropListener, RemoveListener {
	
	private LayoutInflater mInflater = null;
	/**
	 * View ids in fixed order: row image, row text, page number text, move icon.
	 */
	private int[] mIds;	
	/**
	 * Only the first entry is inflated for rows.
	 */
	private int[] mLayouts;	
	private List<DragNDropListItem> mContent = new ArrayList<DragNDropListItem>();	
	
	public DragNDropAdapter( Context context )
	{
		initContext( context ); 
	}
	
	private void initContext( Context context)
	{
		mInflater = LayoutInflater.from( context );	
	}	
	
	public void initResources( int[] layout, int[] ids)
	{
		mIds = ids;
		mLayouts = layout;
	}
	
	public void addItem ( final DragNDropListItem item)
	{
		mContent.add( item );
	}
	
	public void InsertItem( int location, DragNDropListItem item)
	{
		mContent.add( location, item );
	}
	
	public void removeItem ( final int position )
	{
		mContent.remove( position );
	}
	
	/**
	 * Keeps the caller's list object itself, so later additions, removals and drops change that
	 * list.
	 */
	public void setListItems( List<DragNDropListItem> list )
	{
		mContent = list;
	}
	
	public int getCount() 
	{
		return mContent.size();
	}
	
	public DragNDropListItem getItem(int position) 
	{
		return mContent.get(position);
	}

	/**
	 * The id is just the row position, so it changes when rows are moved.
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	public void ChangeListItems( final int position , DragNDropListItem item)
	{
		mContent.set(position, item);
	}
	
	/**
	 * Edits the item already at the position in place rather than replacing it.
	 */
	public void ChangeListItems( final int position , Boolean ExistBitmapImg, Bitmap bitmap, String text) 
	{
		DragNDropListItem item = getItem( position );
		item.setExistBitmapImg( ExistBitmapImg );
		item.setImageBitmap( bitmap );
		item.setListText( text );
	}
	
	public void ChangeMoveIcon( final int position , Drawable drawable)
	{
		DragNDropListItem item = getItem( position );
		item.setMoveIcon( drawable );
	}

	public View getView(final int position, View convertView, ViewGroup parent) 
	{	
		final ViewHolder viewHolder;
		
		// Only a new row view is inflated and searched for its children; a recycled one reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(mLayouts[0], null);
			viewHolder = new ViewHolder();
			viewHolder.bitmapImageView = (ImageView) convertView.findViewById( mIds[0] );
			viewHolder.listText = (TextView) convertView.findViewById( mIds[1] );
			viewHolder.numText = (TextView) convertView.findViewById( mIds[2] );
			viewHolder.moveIcon = (ImageView) convertView.findViewById( mIds[3] );
			convertView.setTag(viewHolder);
		}
		else{ 
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.listText.setText( getItem( position ).getListText() );
		viewHolder.bitmapImageView.setImageBitmap( getItem( position ).getImageBitmap() );
		viewHolder.numText.setText( getItem( position ).getPageNum() );
		viewHolder.moveIcon.setBackgroundDrawable( getItem( position ).getMoveIcon() );
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView bitmapImageView;
		TextView listText;		
		TextView numText;
		ImageView moveIcon;
	}
	
	// RemoveListener
	public void onRemove( int which ) {
		// Out-of-range indexes are ignored instead of failing.
		if( which < 0 || which >= mContent.size() ) return;
		removeItem( which );		
	}
	
	// DropListener
	public void onDrop( int from, int to ) {
		// Removal happens before insertion, so the target index refers to the shortened list: for
		// items A, B, C, onDrop(0, 2) gives B, C, A and onDrop(2, 0) gives C, A, B.
		DragNDropListItem item = getItem( from );
		removeItem( from );
		InsertItem( to, item );
	}
}
