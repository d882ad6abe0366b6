/*
 * Grid adapter that asks the engine to render style preview thumbnails and shows them as they
 * arrive. Each constructor registers the adapter as the engine's shape-style thumbnail listener.
 * It then fills the shared EV.THUMBNAIL_DATA with type, theme format and screen density, and makes
 * one ILoadThumbnailPreview request per index. The engine answers through
 * OnGetThumbnailPreviewBitmap or OnDrawPreviewThumbnail, each of which appends a bitmap to a
 * synchronized list. getCount is that list's size, so the grid shows only thumbnails received so
 * far, in arrival order.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.util.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelFrameStyleAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener
{
	/**
	 * Synchronized because the engine callbacks add to it while the grid reads it.
	 */
	private List<Bitmap> mBitmapList = Collections.synchronizedList( new ArrayList<Bitmap>() );
	private Context mContext = null;

	private GUIStyleInfo.StyleType mStyleType;
	
	private int mThumnailType;

	/**
	 * Number of previews requested for each style family.
	 */
	public enum STYLE
	{
		SHAPE(42),
		LINE(21),
		TABLE_WORD(105),
		TABLE_SLIDE(74),
		TABLE_COMMON(24);

		private final int cnt;

		private STYLE(int item_cnt)
		{
			cnt = item_cnt;
		}

		public int COUNT()
		{
			return cnt;
		}
	}

	public EditPanelFrameStyleAdapter(Context context, int thumbnailType, GUIStyleInfo.StyleType styletype)
	{
		EvInterface.getInterface().ISetShapeStyleThumbnailListener( this );
		EV.THUMBNAIL_DATA thumbnail_info = EvInterface.getInterface().EV().getThumbnailData();
		mContext = context;
		mStyleType = styletype;

		mThumnailType = thumbnailType;
		thumbnail_info.eThumbnailType = thumbnailType;
		thumbnail_info.nThemeFormatSchemeType = EvInterface.getInterface().IGetThemeFormat();

		// Type 1 requests 42 previews; any other type requests 21.
		if( thumbnailType == 1 ) thumbnail_info.nThumbnailCnt = STYLE.SHAPE.COUNT();
		else thumbnail_info.nThumbnailCnt = STYLE.LINE.COUNT();

		final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		thumbnail_info.nThumbnailDpi = metrics.densityDpi;

		for( int i = 0; i < thumbnail_info.nThumbnailCnt; i++)
		{
			thumbnail_info.nThumbnailIdx = i;
			EvInterface.getInterface().ILoadThumbnailPreview( thumbnail_info );
		}
	}
	
	/**
	 * Table-style variant: it always requests 24 previews at 120 by 120, using indexCount[i] as
	 * both preview index and starting table style, so indexCount needs at least 24 entries.
	 * mThumnailType is left at 0 here, so getView's line-height adjustment does not apply.
	 */
	public EditPanelFrameStyleAdapter(Context context, int thumbnailType, GUIStyleInfo.StyleType styletype, int[] indexCount)
	{
		EvInterface.getInterface().ISetShapeStyleThumbnailListener( this );
		EV.THUMBNAIL_DATA thumbnail_info = EvInterface.getInterface().EV().getThumbnailData();
		mContext = context;
		mStyleType = styletype;

		thumbnail_info.eThumbnailType = thumbnailType;
		// Set current theme format scheme index
		thumbnail_info.nThemeFormatSchemeType = EvInterface.getInterface().IGetThemeFormat();
		// Set total thumbnail count for show
		thumbnail_info.nThumbnailCnt = STYLE.TABLE_COMMON.COUNT();
		// Set display DPI
		final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		thumbnail_info.nThumbnailDpi = metrics.densityDpi;

		EV.TABLE_STYLE_INFO style_info = EvInterface.getInterface().IGetTableStyleInfo();
		for( int i = 0; i < thumbnail_info.nThumbnailCnt; i++)
		{
			// Set thumbnail index
			thumbnail_info.nThumbnailIdx = indexCount[i];
			thumbnail_info.nTableOption = style_info.nOption;
			thumbnail_info.eStartTableStyle = indexCount[i];
			thumbnail_info.nWidth = 120;
			thumbnail_info.nHeight = 120;

			// Request thumbnail preview from engine
			EvInterface.getInterface().ILoadThumbnailPreview( thumbnail_info );
		}
	}

	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight)
	{
		// The bitmap is stored before it is handed back, so it takes a grid slot even before the
		// engine fills it.
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		mBitmapList.add( bitmap );
		return bitmap;
	}

	@Override
	public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config config, int nTotalCnt, byte[] data)
	{
		Bitmap previewMap = null;

		try
		{
			// A zero width or height, failed allocation or missing data drops this thumbnail
			// without adding a cell.
			if( nWidth != 0 && nHeight != 0 )
				previewMap = Bitmap.createBitmap( nWidth, nHeight, config );
		}
		catch( OutOfMemoryError e)
		{
			return;
		}

		if( data == null || previewMap == null )
			return;

		// data must hold at least width * height * bytes-per-pixel of config, or
		// copyPixelsFromBuffer throws.
		previewMap.copyPixelsFromBuffer( ByteBuffer.wrap( data ) );
		CMLog.e("StyleThumbnailManager",  "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);

		mBitmapList.add( previewMap );
	}

	@Override
	public int getCount()
	{
		return mBitmapList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}


	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		View view = convertView;
		if(convertView == null)
		{
			view = LayoutInflater.from( mContext ).inflate( R.layout.panel_edit_style_item, null);
			view.setBackgroundResource(GUIStyleInfo.getPanelItemBGRes(mStyleType));
		}

		final ImageView oStyleView = (ImageView)view.findViewById( R.id.style );
		
		// A fresh one-shot layout listener is added on every call, including for recycled views,
		// and each removes itself after its first layout pass.
		ViewTreeObserver vto = oStyleView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

            	// 선 스타일일 경우만 높이를 조정.
            	if(parent instanceof ExpandableGridView
        				&& EditPanelFrameStyleAdapter.this.mThumnailType == 2) {
            		
            		ViewGroup.LayoutParams vl = oStyleView.getLayoutParams();
                    // Line styles get a taller cell, equal to the column width plus twice the
                    // vertical spacing; for example, a 100 px column with 8 px spacing gives 116
                    // px.
                    vl.height = ((ExpandableGridView) parent).getColumnWidth() + (((ExpandableGridView) parent).getVerticalSpacing() * 2);
                    
                    oStyleView.setLayoutParams(vl);
            	}
            	
            	oStyleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        oStyleView.setImageBitmap( mBitmapList.get( position ) );

		return view;
	}
}
