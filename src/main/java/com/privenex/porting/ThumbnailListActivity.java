/*
 * Shows a grid of page thumbnails for the open document and moves to a page when one is tapped.
 * onCreate registers the activity as the thumbnail listener and requests page 1. Each thumbnail
 * that arrives is appended to mBitArr, and while pages remain the grid is refreshed and a message
 * to ThumbnailHandler requests the next page, so pages are fetched one at a time until
 * mRequestPage reaches mTotalPage. A tap, a memory failure or a two-finger spread ends the screen,
 * and onDestroy recycles the collected bitmaps.
 */
package com.privenex.porting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.util.CMLog;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.FileUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ThumbnailListActivity extends PLActivity implements EvListener.ThumbnailListener, View.OnTouchListener
{
	/**
	 * Touch modes for onTouch: DRAG after one finger goes down, ZOOM while a second finger is
	 * down, NONE after a finger lifts.
	 */
	public static final int	NONE	= 0;
	public static final int	DRAG	= 1;
	public static final int	ZOOM	= 2;
	
	public Activity	mAct;
	
	//Bitmap
	public Bitmap	mBitmap;
	
	//String
	public String					mFilename;
	public String					mThumbnailPath;
	
	//Object
	public ArrayList<Bitmap>	mBitArr;
	
	//View
	public GridView	mPageList;

	// Variables
	public boolean	isCancel;
	/**
	 * isExist is true when the thumbnail directory exists and can be listed, even if it is empty;
	 * with isFile it selects loading from disk in requestThumbnail.
	 */
	public boolean	isExist;
	public boolean	isFile;
	public boolean	isOOM;
	public boolean	isAttached;

	public int		mRequestPage;
	public int		mTotalPage;
	
	//MotionEvent
	public int		mode	= 0;
	public int		posX1	= 0, posX2 = 0, posY1 = 0, posY2 = 0;
	
	//float
	public float	oldDist	= 1f, newDist = 1f;

	
	// Adapter
	private PageThumbnailAdapter mPageListAdapter = null;
	
	// Handler
	private final int				MSG_ADD_THUMBNAIL 	= 0;
	private ThumbnailHandler		mThumbnailRequester = new ThumbnailHandler();
	
	// Event
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAct = this;
		
		EvInterface.getInterface().ISetThumbnailListener(this);
		
		isFile = false;
		isExist = false;
		isOOM = false;
		isAttached = false;
		
		setContentView(R.layout.zoom_thumbnail_pagelist);
		mPageList = (GridView) findViewById(R.id.zoom_pagelist_grid);
		mPageList.setOnItemClickListener(m_oItemClickListener);

		mBitArr = new ArrayList<Bitmap>();
		
		Intent intent = getIntent();
		if (intent != null)
		{
			mFilename = intent.getStringExtra("filename");
		}
		mThumbnailPath = FileUtils.makeThumbnailDir(getThumbnailDefaultDirectoryName()) ;
		
		PLFile l_oDir = new PLFile(mThumbnailPath);
		if (l_oDir.exists() && l_oDir.list() != null)
		{
			isExist = true;
		}
		
		mTotalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
		mRequestPage = 1;
		
		// Requesting page 1 only starts the chain; the adapter built next wraps the same list that
		// the callbacks fill.
		requestThumbnail(mRequestPage);
		mPageListAdapter = new PageThumbnailAdapter(this, mBitArr);
		
		mPageList.setAdapter(mPageListAdapter);
		mPageList.setOnTouchListener(this);
	}

	@Override
	public void onDestroy()
	{
		// Queued requests are dropped first so no further page is asked for while the bitmaps,
		// which the list owns, are recycled.
		removeAllMessage();
		
		if (mBitArr != null)
		{
			for (Bitmap bit : mBitArr)
			{
				if (!bit.isRecycled())
					bit.recycle();
			}
			mBitArr.clear();
		}
		
		System.gc();
		
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		isAttached = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

		/**
		 * Key for the thumbnail directory: the engine handle value plus the page count, so a
		 * handle of 5000 with 12 pages gives 5012.
		 */
		private long getThumbnailDefaultDirectoryName() {
			long nHandle = EvInterface.getInterface()
					.IInitInterfaceHandleAddress()
					+ EvInterface.getInterface().IGetConfig().nTotalPages;
			return nHandle;
		}
		
		/**
		 * 주어진 페이지 썸네일의  파일명을 반환한다.
		 */
		private String getThumbnailDefaultName(int page) {
			// Page 7 gives thumb_img007.png; pages of 1000 or more keep all their digits, such as
			// thumb_img1234.png.
			StringBuffer sbResultName = new StringBuffer();
			sbResultName.append("thumb_img");
			sbResultName.append(String.format(Locale.getDefault(), "%03d",page));
			sbResultName.append(".png");
			return sbResultName.toString();
		}
		
	// Handler
	public class ThumbnailHandler extends Handler
	{
		private ThumbnailHandler()
		{
		}

		@Override
		public void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
			case MSG_ADD_THUMBNAIL:
				CMLog.e("TEST", "[ThumbnailHandler] mRequestPage : " + mRequestPage);
				// With 3 pages, onCreate asks for page 1; after it draws, this asks for page 2 and
				// sets mRequestPage to 2, then page 3 and 3; at 3 the chain stops.
				if (mRequestPage < mTotalPage)
				{
					requestThumbnail(mRequestPage + 1);
					++mRequestPage;
				}
				else
				{
					removeAllMessage();
				}
				break;
			}
		}
	}

	// Request
	private void removeAllMessage()
	{
		CMLog.e("TEST", "[removeAllMessage] ");
		mThumbnailRequester.removeMessages(MSG_ADD_THUMBNAIL);
	}

	private void request()
	{
		CMLog.e("TEST", "[request] ");
		// Clearing queued messages first keeps at most one next-page request pending.
		removeAllMessage();
		Message lMsg = new Message();
		lMsg.what = MSG_ADD_THUMBNAIL;
		mThumbnailRequester.sendMessage(lMsg);
	}

	private void requestThumbnail(int page)
	{
		CMLog.e("TEST", "[requestThumbnail] page : " + page);
		// A tap or an earlier allocation failure ends the chain here; after a failure the screen
		// shows a message and closes.
		if (isCancel)
			return;
		if (isOOM)
		{
			OutOfMemory();
			return;
		}
		// Cached files are decoded only when both flags are set; otherwise the engine is asked for
		// the page at 212 dp square, given mThumbnailPath and a first argument of 1 or 0 from
		// isFile.
		if (isFile && isExist)
		{
			OnDrawGetPageThumbnail(page);
		}
		else
		{
			EvInterface.getInterface().IGetPageThumbnail(isFile ? 1 : 0, page, dipToPixel(this, 212), dipToPixel(this, 212), mThumbnailPath);
		}
	}

	// Thumbnail
	public Bitmap GetThumbnailBitmap(final int nPageNum, final int w, final int h)
	{	
		// Allocates an RGB_565 bitmap of the given size and holds it in mBitmap for
		// OnDrawThumbnailBitmap; a non-positive size recycles and clears the held one. An
		// OutOfMemoryError returns null and sets isOOM.
		CMLog.e("TEST", "[GetThumbnailBitmap] nPageNum : " + nPageNum + ", w : " + w + ", h : " + h);
		try
		{
			if (w > 0 && h > 0)
			{
				mBitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.RGB_565);
			}
			else
			{
				if (mBitmap != null) 
					mBitmap.recycle();
				
				mBitmap = null;
			}
		}
		catch (OutOfMemoryError ex)
		{
			ex.printStackTrace();
			isOOM = true;
			mBitmap = null;
		}
		return mBitmap;
	}
	
	public void OnDrawGetPageThumbnail(int nPageNum)
	{
		// A missing or unreadable file adds nothing to the list, but the chain still continues.
		Bitmap bit = BitmapFactory.decodeFile(mThumbnailPath + "/" + getThumbnailDefaultName(nPageNum)) ;
		if (bit != null)
		{
			mBitArr.add(bit);
		}
		
		if (isCancel || isOOM)
		{
			removeAllMessage();
		}
		else
		{
			// The refresh and the next request happen only while pages remain; after the final
			// page the chain ends here.
			if (mRequestPage < mTotalPage)
			{
				if (isAttached) mPageListAdapter.notifyDataSetChanged();
				removeAllMessage();
				request();
			}

		}
	}
	
	

	public void OnDrawThumbnailBitmap(int nPageNum)
	{
		// The filled bitmap passes to mBitArr, and clearing mBitmap keeps a later zero-size call
		// to GetThumbnailBitmap from recycling a bitmap the grid still shows.
		if (mBitmap != null)
			mBitArr.add(mBitmap);
		mBitmap = null;
		
		if (isCancel || isOOM)
		{
			removeAllMessage();
		}
		else
		{
			if (mRequestPage < mTotalPage)
			{
				if (isAttached) mPageListAdapter.notifyDataSetChanged();
				removeAllMessage();
				request();
			}

		}
	}

	// Adapter
	public class PageThumbnailAdapter extends BaseAdapter
	{
		private Context				mContext;
		/**
		 * The same list as mBitArr, so appended thumbnails appear after notifyDataSetChanged.
		 */
		private ArrayList<Bitmap>	bitmap;

		public LayoutInflater		inflater;

		public PageThumbnailAdapter(Context context, ArrayList<Bitmap> bit)
		{
			super();
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			mContext = context;
			bitmap = bit;
		}

		public int getCount()
		{
			return bitmap.size();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public class ViewHolder
		{
			public ImageView	imgView;
			public TextView		textView;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.zoom_thumbnail_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.imgView = (ImageView) convertView.findViewById(R.id.thumbnail_image);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.thumbnail_pagenumber);

				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.imgView.setImageBitmap(bitmap.get(position));
			viewHolder.textView.setText(Integer.toString(position + 1));

			return convertView;
		}
	}


	// Listener
	private AdapterView.OnItemClickListener m_oItemClickListener = new AdapterView.OnItemClickListener()
	{

		public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
		{
			// isCancel stops any thumbnail still arriving from requesting another; the engine
			// moves to position + 1 because grid positions start at 0.
			isCancel = true;
			removeAllMessage();
			
			EvInterface.getInterface().IMovePage(6, position + 1);

			finish();
		}
	};

	private void OutOfMemory()
	{
		// The toast and finish run after one second; removeAllMessage there drops any request
		// queued in the meantime.
		Handler handler = new Handler() ;
        handler.postDelayed(new Runnable() {
            public void run() {
                removeAllMessage();
				Toast.makeText(mAct, mAct.getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_LONG).show();
				finish();
            }
        }, 1000);	// 1000밀리초 지연
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			posX1 = (int) event.getX();
			posY1 = (int) event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) 
			{
				posX2 = (int) event.getX();
				posY2 = (int) event.getY();
				
				// In DRAG, moving more than 20 px on either axis only moves the anchor to the
				// current touch point.
				if((Math.abs(posX2 - posX1) > 20) || Math.abs((posY2-posY1)) > 20) 
				{
					posX1 = posX2;
					posY1 = posY2;
				}
			} 
			else if (mode == ZOOM) 
			{
				newDist = spacing(event);
				// Spreading the fingers more than 20 px past the last distance closes the screen;
				// pinching in by more than 20 px only resets the baseline.
				if (newDist - oldDist > 20)
				{
					oldDist = newDist;
					
					finish();
				}
				else if (oldDist - newDist > 20)
				{
					oldDist = newDist;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = ZOOM;
			newDist =spacing(event);
			oldDist =spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		return super.onTouchEvent(event);
	}
	
	private float spacing(MotionEvent event) {
		// Distance between the first two pointers; points (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	
	// Utility
	private static boolean isPhone(Context context)
	{
		int screenSize = getScreenSize(context);
		return screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}
	
	private static int dipToPixel(Context ctx, float dip) 
	{
		// A null context gives 0; otherwise dp are scaled by display density and rounded, so 212
		// dp at density 2.0 is 424 px.
		if(ctx == null)
			return 0;
		
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ctx.getResources().getDisplayMetrics()));
	}
	
	private static int getScreenSize(Context context)
	{
		Configuration cfg = context.getResources().getConfiguration();
		int screenSize = (cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		return screenSize;
	}
	
}
