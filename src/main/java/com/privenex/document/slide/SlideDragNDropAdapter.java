/*
 * Backs a slide thumbnail list with an in-memory list of SlideDragNDropListItem entries and draws
 * each entry either as a common slide row or as a slide master tree row. Callers get an adapter
 * from getInstance, call initResources with a row layout and an id array that getView reads by
 * index, and pick the mode with setSlideView before rows are built. Editing calls change the list
 * and the selected position, then call notifyDataSetChanged so the list view asks getView for rows
 * again. The selected position decides which row is highlighted and which item delete, hide,
 * insert and duplicate act on.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.List;

public final class SlideDragNDropAdapter extends BaseAdapter
{
	private final String		LOG_CAT	= "SlideDragNDropAdapter";
	private Context				mContext	= null;
	private LayoutInflater		mInflater	= null;

	private long				mAdapterID	= 0;

	/**
	 * Backing list: an item's index here is its row position and the index that getItem,
	 * changeListItems and setMasterPage take.
	 */
	private List<SlideDragNDropListItem>	mSlideDragNDropList = new ArrayList<SlideDragNDropListItem>();

	/**
	 * Inflated for each new row, and also compared with layout ids in getView to choose portrait
	 * or landscape backgrounds.
	 */
	private int		mLayout;
	/**
	 * Read by index in getView: common mode uses 0 to 3 (slide frame, image, page number, hide
	 * marker), master mode uses 0 to 4 (master layout, sub layout, master image, sub image, page
	 * number).
	 */
	private int[]	mIds;
	/**
	 * Can reach -1: deleting the only item removes index 0, leaves size 0, and sets the selection
	 * to 0 - 1.
	 */
	private int		mSelectedPosition = 0;
	/**
	 * Set to true whenever getView draws the selected row; callers read it with isChangedDataSet
	 * and reset it with setChangedDataSet.
	 */
	private boolean mbChangedDataSet = true;

	/**
	 * true selects the plain background drawables, false the "_01" variants.
	 */
	private boolean mPaperLand = true;

	/**
	 * Queried with 1-based slide numbers, that is position + 1.
	 */
	private ExSlideInterface exEvInterface = new ExSlideInterface();

	/**
	 * true draws common slide rows, false master rows; a recycled row keeps only the holder fields
	 * filled for the mode it was inflated in, so the mode must be set before rows exist.
	 */
	private boolean mIsCommonSlide = true;
	/**
	 * At most one parked adapter, stored by keepInstance and taken by the next getInstance.
	 */
	private static SlideDragNDropAdapter uniqueInstance = null;

	private SlideDragNDropAdapter ()
	{

	}

	// A kept instance is handed out once and then released; otherwise a new one is created.
	public static SlideDragNDropAdapter getInstance(Context context)
	{
		 SlideDragNDropAdapter instance;

		 if( uniqueInstance == null )
		 {
			 instance = new SlideDragNDropAdapter();
		 }
		 else
		 {
		     instance = uniqueInstance;
		     uniqueInstance = null;
		 }
		 // A reused instance keeps its list and selection but is rebound to the new caller's
		 // context and inflater.
		 instance.mContext = context;
		 instance.mInflater = LayoutInflater.from(context);
		 return instance;
	}

	/**
	 * A later call replaces an earlier parked instance; passing null clears it.
	 */
	public static void keepInstance( SlideDragNDropAdapter instance )
	{
		uniqueInstance = instance;
	}

	/**
	 * Out-of-range indexes are ignored; no refresh is triggered, so the row shows the new image on
	 * its next redraw.
	 */
	public void changeListItems(int index, Boolean existImage, Bitmap image)
	{
		SlideDragNDropListItem listItem = getItem(index);
		if (listItem == null) {
			return;
		}

		listItem.setExistImage(existImage);
		listItem.setImage(image);
	}

	/**
	 * Same as the three-argument form, and also stores the hidden flag.
	 */
	public void changeListItems(int index, Boolean existImage, Bitmap image, boolean slideHide )
	{
		SlideDragNDropListItem listItem = getItem(index);
		if (listItem == null) {
			return;
		}
		listItem.setExistImage(existImage);
		listItem.setImage(image);
		listItem.setSlideHideInfo( slideHide );
	}

	/**
	 * Flags every item as having no image; bitmaps stay set and nothing is redrawn.
	 */
	public void clearImageExist()
	{
		if (mSlideDragNDropList != null) {
			for (SlideDragNDropListItem list : mSlideDragNDropList) {
				list.setExistImage(false);
			}
		}
	}

	/**
	 * Drops the context and inflater only while the memory-leak check is on; getInstance binds
	 * them again.
	 */
	public void finalizeSlideDragNDropAdapter()
	{
		if (CMModelDefine.B.USE_CHECK_MEMORYLEAK())
		{
			if (null != mContext)
				mContext = null;

			if (null != mInflater)
				mInflater = null;
		}
	}

	@Override
	public int getCount()
	{
		return mSlideDragNDropList.size();
	}

	/**
	 * Returns null rather than throwing for any index outside 0 to size - 1, which the callers in
	 * this class check for.
	 */
	@Override
	public SlideDragNDropListItem getItem(int index)
	{
		if (index < 0 || index >= mSlideDragNDropList.size())
			return null;

		return mSlideDragNDropList.get(index);
	}

	/**
	 * Ids equal positions, so they change when items move.
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Null both for an out-of-range index and for an item without a bitmap.
	 */
	public Bitmap getItemImage(int index)
	{		
		SlideDragNDropListItem listItem = getItem(index);
		if (listItem == null) {
			return null;
		}
		
		return listItem.getImage();
	}
	
	public int getSelectedPosition()
	{
		return mSelectedPosition;
	}    

	/**
	 * Listed in the order the common branch of getView reads mIds, so {ITEMVIEW, IMAGE, PAGENUM,
	 * HIDEPAGE} fits that branch.
	 */
	public interface SlideCommonListLayoutId
	{
		int		ITEMVIEW	= R.id.slide_listitem_view;
		int		IMAGE		= R.id.slide_listitem_image;
		int 	PAGENUM		= R.id.slide_listitem_pagenum;
		int		HIDEPAGE	= R.id.slide_listitem_ishidepage;
	}
	
	public interface SlideMasterLayoutId
	{
	}

	/**
	 * Cached on each row with setTag so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder
	{
		public RelativeLayout mSlide;
		public TextView mPageNum;
		public ImageView mImage;
		public ImageView mHidePage;
		public ImageView mPageTransition;

		public RelativeLayout mSlideMasterLayout;
		public RelativeLayout mSlideMasterSubLayout;
		public LinearLayout mSlideMasterSubImgLayout;

		public ImageView mSlideMasterImage;
		public ImageView mSlideMasterSubImage;
		public ImageView mSlideMasterLine;
		public ImageView mSlideMasterTreeLine;
	}

	public static class SlideMaserViewHolder
	{
	}
	
	public class SlideCommonList
	{
		private SlideCommonList()
		{
		}

		public void initResources()
		{
		}
	}
	
	public class SlideMasterList
	{
		private SlideMasterList()
		{
		}

		public void initResources()
		{
		}
	}

	/**
	 * Needs to run before the first getView, which inflates mLayout and indexes mIds.
	 */
	public void initResources(long key, int layout, int[] ids)
	{
		mAdapterID = key;
		mIds = ids;
		mLayout = layout;
	}

	/**
	 * Builds or reuses a row, then binds it for the current mode; only the highlighted position
	 * gets the "_s" backgrounds, all other rows the "_n" ones.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (view == null)
		{
			view = mInflater.inflate(mLayout, null);
			viewHolder = new ViewHolder();
			if ( mIsCommonSlide ) {
				viewHolder.mSlide = (RelativeLayout)view.findViewById( mIds[0] );
				viewHolder.mImage = (ImageView)view.findViewById(mIds[1]);
				viewHolder.mPageNum = (TextView)view.findViewById(mIds[2]);
				viewHolder.mHidePage = (ImageView)view.findViewById(mIds[3]);
				viewHolder.mPageTransition = (ImageView)view.findViewById(R.id.slide_listitem_animation);
			} else {
				viewHolder.mSlideMasterLayout = (RelativeLayout) view.findViewById(mIds[0]);
				viewHolder.mSlideMasterSubLayout = (RelativeLayout) view.findViewById(mIds[1]);

				viewHolder.mSlideMasterImage = (ImageView) view.findViewById(mIds[2]);
				viewHolder.mSlideMasterSubImage = (ImageView) view.findViewById(mIds[3]);

				viewHolder.mPageNum = (TextView) view.findViewById(mIds[4]);

				viewHolder.mSlideMasterSubImgLayout = (LinearLayout) view.findViewById(R.id.slide_listitem_master_sub_layout);
				viewHolder.mSlideMasterTreeLine = (ImageView) view.findViewById(R.id.tree_line_hide);
			}
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)view.getTag();
		}

		// Null when position is out of range; the common branch checks for this.
		SlideDragNDropListItem item = getItem(position);

		// This branch returns early only when the frame view was found; otherwise the row falls
		// through to the final return without being bound.
		if( mIsCommonSlide ) {
			if (viewHolder.mSlide != null)
			{
				if (position == mSelectedPosition) {
					// The two portrait row layouts get portrait frames; any other layout gets
					// landscape frames.
					if( mLayout == R.layout.slide_listitem || mLayout == R.layout.slide_listitem_paper_port )
					{
						if( mPaperLand )
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
						else 
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
					}
					else
					{
						if( mPaperLand )
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
						else 
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
					}
					
					mbChangedDataSet = true;
				} else {
					if( mLayout == R.layout.slide_listitem || mLayout == R.layout.slide_listitem_paper_port )
					{
						if( mPaperLand )
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
						else 
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
					}
					else
					{
						if( mPaperLand )
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
						else 
							viewHolder.mSlide.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
					}				
				}

				// Page numbers are 1-based: position 2 shows "3".
				viewHolder.mPageNum.setText(Integer.toString(position + 1));

				if (item != null)
				{
					viewHolder.mImage.setImageBitmap(item.getImage());
					viewHolder.mHidePage.setVisibility(item.isHideSlide() ? View.VISIBLE : View.INVISIBLE);
				}

				if (item != null) {
					// Effect flags are recomputed from the image and exEvInterface every time the
					// row is bound, so an item without a bitmap never shows the effect marker.
					if (item.getImage() != null && exEvInterface.isUseSlideTransitionEffect(position + 1)){
						item.setSlideTransition(true);
					}
					else {
						item.setSlideTransition(false);
					}

					if (item.getImage() != null && exEvInterface.isUseSlideAnimationEffect(position + 1)){
						item.setSlideAnimation(true);
					}
					else {
						item.setSlideAnimation(false);
					}

					// GONE rather than INVISIBLE, so a row without effects reserves no room for
					// the marker.
					if (item.isSetSlideTransition() || item.isSetSlideAnimation()){
						viewHolder.mPageTransition.setVisibility(View.VISIBLE);
					}
					else {
						viewHolder.mPageTransition.setVisibility(View.GONE);
					}
				}

				return view;
			}
		}
		
		// Master items show the master layout, all other items the sub layout.
		if( !mIsCommonSlide && viewHolder.mSlideMasterLayout != null)
		{
			if( item.isMasterSlide() )
			{
				viewHolder.mSlideMasterLayout.setVisibility( View.VISIBLE );
				viewHolder.mSlideMasterSubLayout.setVisibility( View.GONE );
			}
			else
			{
				viewHolder.mSlideMasterLayout.setVisibility( View.GONE );
				viewHolder.mSlideMasterSubLayout.setVisibility( View.VISIBLE );
			}

			// The final row hides its tree line view.
			if(position == getCount()-1) {
				viewHolder.mSlideMasterTreeLine.setVisibility(View.INVISIBLE);
			}

			
			if (position == mSelectedPosition)
			{
				// Master rows paint the master layout; sub rows paint the sub image container.
				if( mLayout == R.layout.slidemaster_listitem || mLayout == R.layout.slidemaster_listitem_paper_port )
				{
					if( item.isMasterSlide() )
					{
						if( mPaperLand )
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
						else 
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_s);
					}
					else
					{
						if( mPaperLand )
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_s);
						else 
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_s);
					}
				}
				else
				{
					if( item.isMasterSlide() )
					{
						if( mPaperLand )
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
						else 
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_s);
					}
					else
					{
						if( mPaperLand )
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_s);
						else 
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_s);
					}
				}
				
				mbChangedDataSet = true;
			}
			else
			{
				if( mLayout == R.layout.slidemaster_listitem || mLayout == R.layout.slidemaster_listitem_paper_port )
				{
					if( item.isMasterSlide() )
					{
						if( mPaperLand )
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
						else 
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
					}
					else
					{
						if( mPaperLand )
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_n);
						else 
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_portrait_01_n);
					}
				}
				else
				{
					if( item.isMasterSlide() )
					{
						if( mPaperLand )
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
						else 
							viewHolder.mSlideMasterLayout.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
					}
					else
					{
						if( mPaperLand )
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_n);
						else 
							viewHolder.mSlideMasterSubImgLayout.setBackgroundResource(R.drawable.slide_thumbnail_mastersub_landscape_01_n);
					}
				}				
			}
			
			// A master row shows its master index as its number, not its position; sub rows show
			// only the image.
			if( item.isMasterSlide() )
			{
				viewHolder.mSlideMasterImage.setImageBitmap(item.getImage());
				viewHolder.mPageNum.setText(Integer.toString(item.getMasterIndex()));
			}
			else
			{
				viewHolder.mSlideMasterSubImage.setImageBitmap(item.getImage());
			}
		}

		return view;
	}

	/**
	 * Appends at the end and redraws.
	 */
	public void onAdd(SlideDragNDropListItem item)
	{
		mSlideDragNDropList.add(item);
		notifyDataSetChanged();
	}

	/**
	 * mContext is cast to Activity; the redraw is skipped while that activity is finishing.
	 */
	public void onClear()
	{
		mSlideDragNDropList.clear();
		Activity activity = (Activity)mContext;
		if(!activity.isFinishing())
		{
			notifyDataSetChanged();
			CMLog.d(LOG_CAT, "onClear - notifyDataSetChanged");
		}
	}

	/**
	 * Removes the selected item and returns its old index, or -1 when the selection is out of
	 * range. The selection moves back only if the last item was removed: with 3 items and 2
	 * selected, the result is 2 and the selection becomes 1.
	 */
	public int onDelete()
	{
		CMLog.d(LOG_CAT, "[onDelete]");

		if (mSelectedPosition < 0 || mSelectedPosition >= mSlideDragNDropList.size())
		{
			return -1;
		}

		int position = mSelectedPosition;
		mSlideDragNDropList.remove(position);

		if (position >= mSlideDragNDropList.size())
		{
			mSelectedPosition = position - 1;
		}

		notifyDataSetChanged();
		return position;
	}

	/**
	 * The selection is set to position - 1 whenever the last position is removed, whatever was
	 * selected before: with 3 items, 0 selected and position 2 deleted, the selection becomes 1.
	 */
	public int onDeleteAtLocation(int position)
	{
		if (position < 0 || position >= mSlideDragNDropList.size())
		{
			return -1;
		}

		mSlideDragNDropList.remove(position);

		if (position >= mSlideDragNDropList.size())
		{
			mSelectedPosition = position - 1;
		}

		notifyDataSetChanged();
		CMLog.d(LOG_CAT, "onDeleteAtLocation - notifyDataSetChanged");

		return position;
	}

	/**
	 * The target index counts in the list after removal: moving from 0 to 2 turns A,B,C,D into
	 * B,C,A,D, and the selection follows the moved item.
	 */
	public void onDrop(int from, int to)
	{
		SlideDragNDropListItem item = getItem(from);
		mSlideDragNDropList.remove(from);
		mSlideDragNDropList.add(to, item);

		mSelectedPosition = to;
		notifyDataSetChanged();
		CMLog.d(LOG_CAT, "onDrop - notifyDataSetChanged");
	}

	/**
	 * Leaves the list unchanged and returns the selected position.
	 */
	public int onDuplicate()
	{
		CMLog.d(LOG_CAT, "onDuplicate");

		return mSelectedPosition;
	}

	/**
	 * Flips the selected item's hidden flag, redraws, and returns the selected position.
	 */
	public int onHide()
	{
		SlideDragNDropListItem selectedItem = getItem(mSelectedPosition);

		if ( !selectedItem.isHideSlide() )
		{
			selectedItem.setSlideHideInfo(true);
		}
		else
		{
			selectedItem.setSlideHideInfo(false);
		}

		notifyDataSetChanged();
		CMLog.d(LOG_CAT, "onHide - notifyDataSetChanged");

		return mSelectedPosition;
	}

	/**
	 * Adds an empty item just after the selection; the selection index stays the same, so it still
	 * points at the same item.
	 */
	public void onInsert()
	{
		mSlideDragNDropList.add(mSelectedPosition + 1, new SlideDragNDropListItem( false, null ));

		notifyDataSetChanged();
		CMLog.d(LOG_CAT, "onInsert - notifyDataSetChanged");
	}

	/**
	 * position may equal the size to append; List.add throws IndexOutOfBoundsException outside 0
	 * to size. The new item becomes the selection.
	 */
	public void onInsertAtLocation(int position)
	{
		mSlideDragNDropList.add(position, new SlideDragNDropListItem(false, null));

		mSelectedPosition = position;
		notifyDataSetChanged();
		CMLog.d(LOG_CAT, "onInsertAtLocation - notifyDataSetChanged");
	}

	/**
	 * Like onClear, but redraws without checking the activity.
	 */
	public void onListClear()
	{
		mSlideDragNDropList.clear();
		notifyDataSetChanged();
	}

	/**
	 * The loop runs from the end so that each removal shifts only indexes it has already visited.
	 * The selection is moved back by one only if the old index is now past the end.
	 */
	public void onSlideMasterDelete()
	{
		CMLog.d(LOG_CAT, "[onSlideMasterDelete]");

		if (mSelectedPosition < 0 || mSelectedPosition >= mSlideDragNDropList.size())
		{
			return;
		}

		int position = mSelectedPosition;
		int masterIndex = mSlideDragNDropList.get( position ).getMasterIndex();

		// Remove every item belonging to the selected master
		for(int i = mSlideDragNDropList.size()-1; i >= 0 ; --i)
		{
			if( mSlideDragNDropList.get(i).getMasterIndex() == masterIndex )
			    mSlideDragNDropList.remove(i);
		}		

		if (position >= mSlideDragNDropList.size())
		{
			mSelectedPosition = position - 1;
		}

		notifyDataSetChanged();
	}

	/**
	 * Flips the hidden flag at position; out-of-range positions change nothing and cause no
	 * redraw.
	 */
	public void onUndoHide(int position)
	{
		SlideDragNDropListItem undoItem = getItem(position);
		if (undoItem != null) {
			if ( !undoItem.isHideSlide() ) {
				undoItem.setSlideHideInfo(true);
			} else {
				undoItem.setSlideHideInfo(false);
			}
			notifyDataSetChanged();
			CMLog.d(LOG_CAT, "onHide - notifyDataSetChanged");
		}
	}

	/**
	 * Sets the item's transition flag to the opposite of what exEvInterface reports for slide
	 * position + 1; a redraw happens even for an out-of-range position.
	 */
	public void onUndoTransition(int position) {
		SlideDragNDropListItem undoItem = getItem(position);
		if (undoItem != null) {
			if (exEvInterface.isUseSlideTransitionEffect(position + 1)) {
				undoItem.setSlideTransition(false);
			} else {
				undoItem.setSlideTransition(true);
			}
		}
		notifyDataSetChanged();
		CMLog.d(LOG_CAT, "onTransition - notifyDataSetChanged");
	}

	public void setChangedDataSet( boolean value )
	{
		mbChangedDataSet = value;
	}

	/**
	 * Marks the item as master or not and sets its master index; nothing is redrawn.
	 */
	public void setMasterPage(int index, boolean isMasterPage, int masterIndex)
	{
		SlideDragNDropListItem listItem = getItem(index);
		if (listItem != null)
		{
			listItem.setSlideMaster(isMasterPage);
			listItem.setMasterIndex(masterIndex);
		}
	}

	public void setPaperDirection( boolean b )
	{
		mPaperLand = b;
	}

	/**
	 * Redraws only when asked to and when the position actually changes; the position is always
	 * stored, without a range check.
	 */
	public void setSelectedPosition(int position, boolean bRefresh)
	{
		if (bRefresh && mSelectedPosition != position)
		{
			mSelectedPosition = position;
			notifyDataSetChanged();
			CMLog.d(LOG_CAT, "setSelectedPosition - notifyDataSetChanged");
		}

		mSelectedPosition = position;
	}

	public boolean isChangedDataSet()
	{
		return mbChangedDataSet;
	}
	/**
	 * Sets the mode that getView uses, as described for mIsCommonSlide.
	 */
	public void setSlideView( boolean b )
	{
		mIsCommonSlide = b;
	}
}
