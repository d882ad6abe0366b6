/*
 * Draws the spreadsheet selection overlays on a canvas: the column-width and row-height drag
 * handles, the scale or auto-fill handles at the selection corners, and coloured markers for
 * formula reference ranges. The drawing methods first let BaseObjectProc draw and stop if it
 * reports true, then read the inherited mObjectInfo, mCellInfo and range arrays to choose and
 * place bitmaps. The fragment-based constructor wires the activity, fragment and surface view. The
 * Context-only constructor passes nulls, so mDocumentFragment is left unset.
 */
package com.privenex.office.baseframe.gestureproc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.branovex6.R;

public class SheetObjectProc extends BaseObjectProc
{
	private DocumentFragment mDocumentFragment;
	public SheetObjectProc(DocumentFragment documentFragment)
	{
		super(documentFragment.getActivity(), documentFragment, documentFragment.getSurfaceView());
		mDocumentFragment = documentFragment;
	}
	
	public SheetObjectProc(Context context)
	{
		super(context, null, null);
	}
	
	/**
	 * Each handle bitmap is centred on its anchor point by subtracting the half icon size from
	 * both coordinates. The width and height handles are drawn only when the sheet's protect value
	 * is zero or less and the anchor lies past the row or column header size. The cast requires
	 * mBaseFragment to implement SheetEditorFunction.
	 */
	@Override
	public boolean drawBaseCell(Canvas canvas, Resources res, PhSurfaceView surfaceView)
	{
		if(super.drawBaseCell(canvas, res, surfaceView) == true)
			return true;
		
		int[] header = getSheetRowColHdrSize();
		
		switch(mObjectInfo.mObjectType)
		{
		case 12: // cell width handle
		{
			@SuppressWarnings("unused")
			EvBaseView eview = (EvBaseView)mSurfaceView;
			Bitmap mIconWidth = null;
			
			if(((SheetEditorFunction)mBaseFragment).getCurrentSheetInfo().bProtectSheet <= 0)
			{
				if(mCellInfo.RightPoint.x > header[0]){
					if(mObjectInfo.mSelectedImage == 1)
						mIconWidth = getSheetCellResoruce().getSheetWidthPressBitmap(res);
					else
						mIconWidth = getSheetCellResoruce().getSheetWidthNormalBitmap(res);
				}
				
				if(null != mIconWidth)
					canvas.drawBitmap(mIconWidth, mCellInfo.RightPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.RightPoint.y - mCellInfo.halfSheetIconSize, null);
			}
		}
			break;
		case 11: // cell height handle
		{
			@SuppressWarnings("unused")
			EvBaseView eview = (EvBaseView)mSurfaceView;
			Bitmap mIconHeight = null;
			
			if(((SheetEditorFunction)mBaseFragment).getCurrentSheetInfo().bProtectSheet <= 0)
			{
				if(mCellInfo.BottomPoint.y > header[1]){
					if(mObjectInfo.mSelectedImage == 2)
						mIconHeight = getSheetCellResoruce().getSheetHeightPressBitmap(res);
					else
						mIconHeight = getSheetCellResoruce().getSheetHeightNormalBitmap(res);
				}
				
				if(null != mIconHeight)
					canvas.drawBitmap(mIconHeight, mCellInfo.BottomPoint.x - mCellInfo.halfSheetIconSize, mCellInfo.BottomPoint.y - mCellInfo.halfSheetIconSize, null);
			}
		}
			break;
		// The pressed bitmap is used when mSelectedImage is 3 or 4. The auto-fill bitmap replaces
		// the scale bitmap when either corner has auto-fill set.
		case 1: // scale handles
		{
			Bitmap mScaleIcon = null;
			
			if(mObjectInfo.mSelectedImage == 3 || mObjectInfo.mSelectedImage == 4)
			{
				if(mCellInfo.bLTAutoFill == true || mCellInfo.bRBAutoFill == true)
				{
					mScaleIcon = getSheetCellResoruce().getTouchAutoFillPressBitmap(res);
				}
				else
				{
					mScaleIcon = getSheetCellResoruce().getTouchScalePressBitmap(res);
				}
			}
			else
			{
				if(mCellInfo.bLTAutoFill == true || mCellInfo.bRBAutoFill == true)
				{
					mScaleIcon = getSheetCellResoruce().getTouchAutoFillNormalBitmap(res);
				}
				else
					mScaleIcon = getSheetCellResoruce().getTouchScaleNormalBitmap(res);
			}
			
			if(null != mScaleIcon)
			{
				// The top-left handle also needs the cell rectangle to be painted and no formula
				// selection in progress. The bottom-right check returns false before drawing if
				// that point is at or below either threshold.
				if(mCellInfo.LTRegionPoint.x > 47 && mCellInfo.LTRegionPoint.y > 44 && ((EvBaseViewerFragment)mDocumentFragment).IsPaintedCellRect() && !mDocumentFragment.isFormulaSelection())
					canvas.drawBitmap(mScaleIcon, mCellInfo.LTRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.LTRegionPoint.y  - mCellInfo.halfIconSize, null);
				
				if(mCellInfo.RBRegionPoint.x <= 47 || mCellInfo.RBRegionPoint.y <= 44 )
					return false;
				
				canvas.drawBitmap(mScaleIcon, mCellInfo.RBRegionPoint.x - mCellInfo.halfIconSize, mCellInfo.RBRegionPoint.y - mCellInfo.halfIconSize, null);
			}
		}
			break;
		
		}
		
    	return false;
	}

	/**
	 * Range markers are drawn only for base type 1 while not in cursor mode, and only when both
	 * range arrays exist and the count is positive. Outside range mode the range rects and count
	 * are cleared, so later calls skip drawing until they are set again.
	 */
	@Override
	public boolean drawObjectProc(Canvas canvas, PhSurfaceView surfaceView)
	{
		if(super.drawObjectProc(canvas, surfaceView) == true)
			return true;
		
		Resources res = mContext.getResources();

		// draw range
		if(mObjectInfo.mBaseType == 1)
		{
			if(mIsCursor == false)
			{
				if(null != mSheetCursorRangeInfo && null != mSheetRangeInfo )
				{
					if(getSheetRangeCount() > 0)
					{
						if(this.isSheetRangeMode() == true)
							drawSheetCursorRange(canvas, res);
						else
						{
							setSheetCursorRangeRect(null);
							setSheetRangeRect(null);
							setSheetRangeCount(0);
						}
					}
				}
			}

		}

		return false;
	}
	
	/**
	 * Draws the range markers with only the array and count checks, without the base-type, cursor
	 * or range-mode checks.
	 */
	public void drawObjectProc(Canvas canvas){
		
		Resources res = mContext.getResources();

		if(null != mSheetCursorRangeInfo && null != mSheetRangeInfo ){
			if(getSheetRangeCount() > 0){				
					drawSheetCursorRange(canvas, res);
			}
		}
	}
	
	/**
	 * True in the table-resize action mode. Otherwise it is true when the fragment is in
	 * selection-function or text-edit mode. It is false when there is no fragment.
	 */
	private boolean isSheetRangeMode(){
		if(getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE)
		{
			return true;
		}
		
		if(mBaseFragment != null){
			if(!((SheetEditorFunction)mBaseFragment).IsSelectionFunctionMode() && !((SheetEditorFunction)mBaseFragment).IsEditTextMode()){
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Both arrays hold four ints per range: left, up, right, down. For each range, one marker is
	 * drawn centred on its rect in mSheetRangeInfo and a second on the matching rect in
	 * mSheetCursorRangeInfo. For example, left 10, right 30, up 0, down 40 gives centre (20, 20),
	 * and a 16x16 icon lands at (12, 12).
	 */
	private void drawSheetCursorRange(Canvas canvas, Resources res){
		
		Bitmap topleftIconN, topleftIconP;
		
		int left = 0, right = 0, up = 0, down = 0;

		int rangeCount = (mSheetCursorRangeInfo.length / 4);
		int firstCount = 0;
		int lastCount = 0;
		
		for(int i=0; i < rangeCount; i++)
		{
			// icon colour cycles through seven variants per range
			switch((firstCount/4)%7)
			{
				case 0:
					topleftIconN = BitmapFactory.decodeResource(res, R.drawable.touch_fx_01_n);
					topleftIconP = BitmapFactory.decodeResource(res, R.drawable.touch_fx_01_p);
					break;
				case 1:
					topleftIconN = BitmapFactory.decodeResource(res, R.drawable.touch_fx_02_n);
					topleftIconP = BitmapFactory.decodeResource(res, R.drawable.touch_fx_02_p);
					break;
				case 2:
					topleftIconN = BitmapFactory.decodeResource(res, R.drawable.touch_fx_03_n);
					topleftIconP = BitmapFactory.decodeResource(res, R.drawable.touch_fx_03_p);
					break;
				case 3:
					topleftIconN = BitmapFactory.decodeResource(res, R.drawable.touch_fx_04_n);
					topleftIconP = BitmapFactory.decodeResource(res, R.drawable.touch_fx_04_p);
					break;
				case 4:
					topleftIconN = BitmapFactory.decodeResource(res, R.drawable.touch_fx_05_n);
					topleftIconP = BitmapFactory.decodeResource(res, R.drawable.touch_fx_05_p);
					break;
				case 5:
					topleftIconN = BitmapFactory.decodeResource(res, R.drawable.touch_fx_06_n);
					topleftIconP = BitmapFactory.decodeResource(res, R.drawable.touch_fx_06_p);
					break;
				case 6:
					topleftIconN = BitmapFactory.decodeResource(res, R.drawable.touch_fx_07_n);
					topleftIconP = BitmapFactory.decodeResource(res, R.drawable.touch_fx_07_p);
					break;
				default:
					return;
			}
			
			left = mSheetRangeInfo[firstCount++];
			up = mSheetRangeInfo[firstCount++];
			right = mSheetRangeInfo[firstCount++];
			down = mSheetRangeInfo[firstCount++];
			
			int x = (left + right)/2;
			int y = (up + down)/2;
			
			final int w = topleftIconN.getWidth();
			final int h = topleftIconN.getHeight();
			
			int x1 = x - (w/2);
			int y1 = y - (h/2);
			
			canvas.drawBitmap( topleftIconN, x1, y1, null);

			left = mSheetCursorRangeInfo[lastCount++];
			up = mSheetCursorRangeInfo[lastCount++];
			right = mSheetCursorRangeInfo[lastCount++];
			down = mSheetCursorRangeInfo[lastCount++];
			
			x = ((left + right)/2) - (w/2);
			y = ((up + down)/2) - (h/2);
			
			canvas.drawBitmap(topleftIconN, x, y, null);

			// Both bitmaps are decoded fresh on every iteration, so they are recycled once the
			// markers are drawn.
			topleftIconN.recycle();
			topleftIconP.recycle();
		}
		
	}
}
