/*
 * Supplies page thumbnail rows for a PDF page list backed by an ArrayList of PdfPageListItem.
 * Callers set the row layout and view ids with initResources, add items with onAdd, and swap page
 * images with changeListItems. getView builds or reuses a row and picks the visible image view and
 * frame drawable from the paper direction, selection and layout, then sets the page number and a
 * leading margin. A static slot lets one adapter be kept and handed back once by getInstance,
 * which installs the caller's context and a new inflater on each call.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class PageThumbnailAdapter extends BaseAdapter
{
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private long mAdapterID = 0;

	private List< PdfPageListItem> mPdfPageList = new ArrayList< PdfPageListItem >();

	/**
	 * Index of the row drawn with the selected frame; it starts at the first row.
	 */
	private int mSelectedPosition = 0;
	/**
	 * Starts true; getView sets it to true whenever it draws the selected row, and only
	 * setChangedDataSet clears it.
	 */
	private boolean mbChangedDataSet = true;

	private int mLayout;
	/**
	 * getView reads entries 0 to 3 as frame layout, landscape image, page number and portrait
	 * image, so the array needs at least four ids.
	 */
	private int[] mIds;

	private boolean mPaperLand = true; // true landscape , false portrait

	/**
	 * Filled by keepInstance and emptied by the next getInstance that returns it.
	 */
	static private PageThumbnailAdapter uniqueInstance = null;

	/**
	 * Example: after keepInstance(a), getInstance(c1) returns a with c1 installed, and a later
	 * getInstance(c2) returns a new, empty adapter because the slot is already cleared.
	 */
	static public PageThumbnailAdapter getInstance(Context context)
	{
		// a kept instance is handed out once and then released
		PageThumbnailAdapter instance = uniqueInstance;
		if (instance == null)
		{
			instance = new PageThumbnailAdapter();
		}
		else
		{
			uniqueInstance = null;
		}

		instance.mContext = context;
		instance.mInflater = LayoutInflater.from(context);

		return instance;
	}

	/**
	 * Clears the context and inflater only when USE_CHECK_MEMORYLEAK is on; after that getView
	 * returns null for any new row until getInstance installs them again.
	 */
	public void finalizePageThumbnailAdapter()
	{
	    if( CMModelDefine.FeatureFlags.USE_CHECK_MEMORYLEAK() )
	    {
    		if (mContext != null)
            {
                mContext = null;
            }
    		
    		if (mInflater != null)
            {
                mInflater = null;
            }
	    }
	}
	
	static public void keepInstance(PageThumbnailAdapter adapter)
	{
		uniqueInstance = adapter;
	}

	/**
	 * Must run before getView, because mLayout and mIds are set only here.
	 */
	public void initResources(long id, int layout, int[] ids)
	{
		mAdapterID = id;
		mIds = ids;
		mLayout = layout;
	}

	@Override
	public int getCount()
	{
		return mPdfPageList.size();
	}

	@Override
	public PdfPageListItem getItem(int position)
	{
		// Negative or too-large positions give null instead of throwing.
		if (position < 0 || position >= mPdfPageList.size())
			return null;

		return mPdfPageList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the positions themselves, so an item's id changes if earlier items are removed.
		return position;
	}

	public Bitmap getItemImage(int position)
	{
		PdfPageListItem item = getItem(position);
		if (item == null)
			return null;

		return item.getImage();
	}

	public int getSelectedPosition()
	{
		return mSelectedPosition;
	}

	public boolean isChangedDataSet()
	{
		return mbChangedDataSet;
	}

	/**
	 * Positions outside the list are ignored, and no redraw is requested, so the row shows the new
	 * image at its next draw.
	 */
	public void changeListItems(int position, Boolean boolExistImage, Bitmap img)
	{
		PdfPageListItem item = getItem(position);
		if (item == null)
			return;

		item.setExistImage(boolExistImage);
		item.setImage(img);
	}

	public void onAdd(final PdfPageListItem pdfPageListItem)
	{
		// Unlike onClear, adding does not notify observers.
		mPdfPageList.add(pdfPageListItem);
	}

	public void onClear()
	{
		mPdfPageList.clear();
		notifyDataSetChanged();
	}

	public void setChangedDataSet(boolean bChanged)
	{
		mbChangedDataSet = bChanged;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A row is inflated only when there is none to reuse; with no inflater or a missing layout
		// resource the method returns null.
		if (convertView == null)
		{
			if (mInflater == null)
				return null;

			try
			{
				convertView = mInflater.inflate(mLayout, null);
			}
			catch (Resources.NotFoundException e)
			{
				return null;
			}

			holder = new ViewHolder();
			holder.mPage = (RelativeLayout) convertView.findViewById(mIds[0]);
			holder.mImage = (ImageView) convertView.findViewById(mIds[1]);
			holder.mPageNum = (TextView) convertView.findViewById(mIds[2]);

			holder.mImage_port = (ImageView) convertView.findViewById(mIds[3]);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		PdfPageListItem item = getItem(position);

		// Exactly one of the two image views is visible, chosen by mPaperLand.
		if (mPaperLand)
		{
			holder.mImage.setVisibility(View.VISIBLE);
			holder.mImage_port.setVisibility(View.GONE);
		}
		else
		{
			holder.mImage.setVisibility(View.GONE);
			holder.mImage_port.setVisibility(View.VISIBLE);
		}

		// The frame depends on three choices, selected or not, which layout and mPaperLand, giving
		// eight possible drawables.
		if (position == mSelectedPosition)
		{
			if (mLayout == R.layout.pdf_page_listitem)
			{
				if (mPaperLand)
				{
					// 포트레이트
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_portrait_s);
				}
				else
				{
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_pdf_s);
				}
			}
			else
			{
				if (mPaperLand)
				{
					// 랜드스케이프
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_landscape_s);
				}
				else
				{
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_pdf_s);
				}

			}

			// Drawing the selected row sets the flag to true again, even after
			// setChangedDataSet(false).
			mbChangedDataSet = true;
		}
		else
		{
			if (mLayout == R.layout.pdf_page_listitem)
			{

				if (mPaperLand)
				{
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_portrait_n);
				}
				else
				{
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_portrait_01_n);
				}
			}			
			else
			{
				if (mPaperLand)
				{
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_landscape_n);
				}
				else
				{
					holder.mPage.setBackgroundResource(R.drawable.slide_thumbnail_landscape_01_n);
				}
				
			}
		}

		// Page numbers are one-based: position 0 shows 1.
		holder.mPageNum.setText(Integer.toString(position + 1));

		// A null bitmap clears the image and leaves the background unchanged; a present bitmap
		// gets a white background behind it.
		if (item != null)
		{
			if (mPaperLand)
			{
				if (item.getImage() != null)
				{
					holder.mImage.setBackgroundColor(android.graphics.Color.WHITE);
				}
				holder.mImage.setImageBitmap(item.getImage());
			}
			else
			{
				if (item.getImage() != null)
				{
					holder.mImage_port.setBackgroundColor(android.graphics.Color.WHITE);
				}
				holder.mImage_port.setImageBitmap(item.getImage());
			}
		}
		int leftMargin = Utils.dipToPixel(mContext, 4.83f);
		int topMargin = Utils.dipToPixel(mContext, 5.16f);

		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.mPage.getLayoutParams();
		// Both branches assign the margin because a reused row keeps its old params. A row that
		// was first at position 0 gets its spacing back when it is reused further down. Only the
		// margin for the current orientation is touched: left in portrait, top otherwise.
		if (position == 0)
		{
			// the first item gets no leading margin
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				layout.leftMargin = 0;
			else
				layout.topMargin = 0;
		}
	
		else
		{
			if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				layout.leftMargin = leftMargin;
			else
				layout.topMargin = topMargin;
		}
		holder.mPage.setLayoutParams(layout);

		return convertView;
	}

	public void setSelectedPosition(int position, boolean isDraw)
	{
		// With isDraw and a new index the list is redrawn at once; otherwise only the field
		// changes and the highlight moves at the next draw. Example: with 2 selected, (5, true)
		// redraws, while a second (5, true) does not.
		if (isDraw && mSelectedPosition != position)
		{
			mSelectedPosition = position;
			notifyDataSetChanged();
		}

		mSelectedPosition = position;
	}

	public void setPaperDirection(boolean paper)
	{
		// true means landscape. It is read at the next draw, and nothing here asks for one.
		mPaperLand = paper;
	}

	/**
	 * Stored with setTag so that a reused row skips the findViewById lookups.
	 */
	public static class ViewHolder
	{
		public RelativeLayout mPage;
		public ImageView mImage;
		public TextView mPageNum;
		public ImageView mImage_port;
	}

}
