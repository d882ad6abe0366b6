/*
 * Hit-tests touches against the handles of the selected document object, decides whether a tap
 * should open the object popup, and draws animation-order badges beside a rectangular object.
 * checkObjectPoint records the touch-down position in mTouchDown and writes the index of the hit
 * handle into mObjectInfo.mSelectedImage, where 0 means none. checkPopupShow reads both values, so
 * it belongs after checkObjectPoint in the same gesture. Handle positions come from the per-type
 * info objects of the base class: line, text, cell, rect and caret. Whenever the selection may
 * have changed, a redraw is requested through mBaseFragment.
 */
package com.privenex.office.docview.object;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.APIDef;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class BaseObjectProc extends PhObjectProc implements OnCursorListener, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS{
    /**
     * Holds (-1, -1) while no touch is down; checkObjectPoint sets it on touch-down and resets it
     * on release, and checkPopupShow uses it for the tap-distance test of base type 2.
     */
    private Point mTouchDown = new Point(-1, -1);
    /**
     * Compared against 2 and 3 in checkPopupShow to change which taps return true.
     */
    public int mDocType = 4;
    /**
     * When true, base type 0 also hit-tests the caret indicator, and checkObjectPoint can return
     * 1.
     */
    private boolean mIsCaretDisplay = false;
    /**
     * Vertex count of the polygon; the engine is asked for twice this many shorts, one x and one y
     * per vertex.
     */
    private int mObjectPointCnt;

	/**
	 * Returns 1 only when the caret is displayed and selection 1 is set, otherwise 0; the main
	 * effect is the new mSelectedImage value and the redraw request.
	 */
	public int checkObjectPoint(int x, int y, Boolean isTouchdown)
	{
	    Rect r = null;

            // Stored so checkPopupShow can tell a tap from a drag.
            if ( isTouchdown )
                mTouchDown.set(x, y);
            else
                mTouchDown.set(-1, -1);

            boolean isRedraw = false;
            // Base type 0 starts each call with no selection, so a touch-down that misses every
            // target leaves 0.
            if ( mObjectInfo.mBaseType == 0 )
                mObjectInfo.mSelectedImage = 0;
            r = new Rect(0, 0, 0, 0);

            // hit test depends on the object's base type
            switch ( mObjectInfo.mBaseType )
            {
                case 0:
                {
                    if ( isTouchdown )
                    {
                        // polygon annotation: test every vertex
                        if ( mObjectInfo.mObjectType == 0x70 )
                        {
                            // Half-width of each vertex hit box: with pointImageSize 30 this gives
                            // 15 + 5 = 20, so each box is 40 px square.
                            int iconSize = ((mLineInfo.pointImageSize / 2)+5);
                            short[] point = mTextInfo.mTextRectInfos;
                            int i;
                            // Fills point with interleaved pairs, so vertex i is at point[2i],
                            // point[2i+1].
                            EvInterface.getInterface().IGetPolygonAnnotInfo(point, mObjectPointCnt*2);

                            // Later vertices overwrite earlier matches, so where boxes overlap the
                            // highest index wins; the stored value is index + 1 so that 0 still
                            // means none.
                            for ( i=0; i<mObjectPointCnt; i++)
                            {
                                Rect rc = new Rect( point[i*2] - iconSize, point[i*2+1] - iconSize, point[i*2] + iconSize, point[i*2+1] + iconSize);

                                if( rc.contains(x, y) )
                                    mObjectInfo.mSelectedImage = i+1;
                            }
                            // A redraw is requested even when no vertex was hit, and break leaves
                            // the switch before the caret test.
                            isRedraw = true;
                            break;
                        }

                        // caret indicator
                        if ( mIsCaretDisplay )
                        {
                            // The indicator rectangle is grown by 5 px on each side to make it
                            // easier to hit.
                            Rect caretRect = new Rect(mCaretInfo.indicatorRect.left-5, mCaretInfo.indicatorRect.top-5, mCaretInfo.indicatorRect.right+5, mCaretInfo.indicatorRect.bottom+5);

                            if ( caretRect.contains(x, y) )
                                mObjectInfo.mSelectedImage = 1;
                        }

                        if ( mObjectInfo.mSelectedImage != 0 )
                            isRedraw = true;
                    }
                    else
                    {
                        // Release clears the selection and redraws only if a target was selected.
                        if (mObjectInfo.mSelectedImage >= 1){
                            isRedraw = true;
                            mObjectInfo.mSelectedImage = 0;
                        }
                    }
                }
                break;

                case 1:
                {
                    // Hit boxes are 40 px square, or 50 px for object type 2.
                    int radius = 20;

                    if ( mObjectInfo.mObjectType == 2 )
                        radius = 25;

                    if ( isTouchdown )
                    {
                        Rect rightRect = new Rect(mCellInfo.RightPoint.x-radius, mCellInfo.RightPoint.y-radius, mCellInfo.RightPoint.x + radius, mCellInfo.RightPoint.y + radius);
                        Rect bottomRect = new Rect(mCellInfo.BottomPoint.x-radius, mCellInfo.BottomPoint.y-radius, mCellInfo.BottomPoint.x + radius, mCellInfo.BottomPoint.y + radius);
                        Rect rbRect = new Rect(mCellInfo.RBRegionPoint.x-radius, mCellInfo.RBRegionPoint.y-radius, mCellInfo.RBRegionPoint.x + radius, mCellInfo.RBRegionPoint.y + radius);
                        Rect ltRect = new Rect(mCellInfo.LTRegionPoint.x-radius, mCellInfo.LTRegionPoint.y-radius, mCellInfo.LTRegionPoint.x + radius, mCellInfo.LTRegionPoint.y + radius);

                        // The else-if order sets the priority when boxes overlap: right (1),
                        // bottom (2), left-top (3), then right-bottom (4).
                        if ( rightRect.contains(x, y) )
                        {
                            mObjectInfo.mSelectedImage = 1;
                            r.set(rightRect);
                            isRedraw = true;

                        } else if ( bottomRect.contains(x, y) )
                        {
                            mObjectInfo.mSelectedImage = 2;
                            r.set(bottomRect);
                            isRedraw = true;

                        } else if ( ltRect.contains(x, y) )
                        {
                            mObjectInfo.mSelectedImage = 3;
                            r.set(ltRect);
                            isRedraw = true;

                        } else if ( rbRect.contains(x, y) )
                        {
                            mObjectInfo.mSelectedImage = 4;
                            r.set(rbRect);
                            isRedraw = true;
                        }

                    } else
                    {
                        if (mObjectInfo.mSelectedImage >= 1){
                            isRedraw = true;
                            mObjectInfo.mSelectedImage = 0;
                        }
                    }
                }
            break;

            case 2:
            case 6:
            {
                // Hit-box half-width: an icon 30 px wide gives 15 + 5 = 20.
                int radius = mRectInfo.iconSize.x / 2 + 5;

                // Release always ends move mode, clears the selection and redraws, even if nothing
                // was selected.
                if ( !isTouchdown )
                {
                    mRectInfo.mIsMove = false;
                    mObjectInfo.mSelectedImage = 0;
                    isRedraw = true;
                    break;
                }

                // Cleared first so that a miss on every handle leaves 0 for the checks below.
                mObjectInfo.mSelectedImage = 0;
                // adjust handles are tested before the resize handles
                for( int i = 0; i < 10; i++)
                {
                    Rect rc = new Rect( mRectInfo.ptAdjustControls[i].x - radius, mRectInfo.ptAdjustControls[i].y - radius
                            , mRectInfo.ptAdjustControls[i].x + radius, mRectInfo.ptAdjustControls[i].y + radius);

                    if( rc.contains(x, y) )
                        mObjectInfo.mSelectedImage = i + 10;
                }

                // resize handles
                if( mObjectInfo.mSelectedImage == 0 )
                {
                    // Resize handles map to 1 through 9, with slot 0 skipped; this scan runs only
                    // when no adjust handle matched, so adjust handles take priority.
                    for( int i = 1; i < 10; i++)
                    {
                        Rect rc = new Rect( mRectInfo.ptControls[i].x - radius, mRectInfo.ptControls[i].y - radius
                                , mRectInfo.ptControls[i].x + radius, mRectInfo.ptControls[i].y + radius);

                        if( rc.contains(x, y) )
                            mObjectInfo.mSelectedImage = i;
                    }
                }

                // the rotation handle is ignored when rotation is disabled
                if(mRectInfo.bRotationEnabled==0&&mObjectInfo.mSelectedImage==9) {
                    // A touch on handle 9 then falls through to the move check below.
                    mObjectInfo.mSelectedImage = 0;
                }

                // Object Move Check
                if( mObjectInfo.mSelectedImage == 0 )
                {
                    // Only a touch inside the object's range starts a move; outside it, break
                    // skips the redraw and leaves the selection at 0.
                    Rect rc = new Rect( mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y
                            , mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);

                    if( rc.contains(x, y) )
                        mRectInfo.mIsMove = true;
                    else
                        break;
                }

                // Reached when a handle was hit or a move started.
                isRedraw = true;
            }
            break;

            case 4:
            {
                // Same box formula as the polygon vertices: half the point image plus 5 px.
                int iconSize = ((mLineInfo.pointImageSize / 2)+5);

                if ( isTouchdown )
                {
                    {
                        // Adjust handles get 10 + i; the endpoint tests that follow overwrite this
                        // with 1 or 2 when an endpoint also contains the touch, and only an
                        // endpoint hit sets isRedraw here.
                        for (int i=0; i<mLineInfo.nAdjustHandleCnt; i++)
                        {
                            Rect rc = new Rect( mLineInfo.ptAdjustControls[i].x - iconSize, mLineInfo.ptAdjustControls[i].y - iconSize, mLineInfo.ptAdjustControls[i].x + iconSize, mLineInfo.ptAdjustControls[i].y + iconSize);

                            if( rc.contains(x, y) )
                                mObjectInfo.mSelectedImage = 10+i;
                        }

                        Rect stRect = new Rect(mLineInfo.startPoint.x-iconSize, mLineInfo.startPoint.y-iconSize, mLineInfo.startPoint.x + iconSize, mLineInfo.startPoint.y + iconSize);
                        Rect edRect = new Rect(mLineInfo.endPoint.x -iconSize, mLineInfo.endPoint.y - iconSize, mLineInfo.endPoint.x + iconSize, mLineInfo.endPoint.y + iconSize);

                        // When both endpoint boxes contain the touch, the start point wins.
                        if ( stRect.contains(x, y) )
                        {
                            mObjectInfo.mSelectedImage = 1;
                            r.set(stRect);
                            isRedraw = true;
                        }
                        else if ( edRect.contains(x, y) )
                        {
                            mObjectInfo.mSelectedImage = 2;
                            r.set(edRect);
                            isRedraw = true;
                        }
                    }
                }
                else
                {
                    if (mObjectInfo.mSelectedImage >= 1){
                        isRedraw = true;
                        mObjectInfo.mSelectedImage = 0;
                    }
                }
            }
            break;

            case 3:
            {
                if ( isTouchdown )
                {
                    // The start handle box lies left of the start image's right edge minus the bar
                    // width: 40 px wide, from 35 px left to 5 px right, and 55 px tall, ending at
                    // the image bottom. The end handle box mirrors it to the right, starting at
                    // the end image's top.
                    Rect stRect = new Rect(mTextInfo.startImageRect.right - mTextInfo.barWidth - 35, mTextInfo.startImageRect.bottom - 55, mTextInfo.startImageRect.right - mTextInfo.barWidth + 5, mTextInfo.startImageRect.bottom);
                    Rect edRect = new Rect(mTextInfo.endImageRect.left  + mTextInfo.barWidth - 5, mTextInfo.endImageRect.top, mTextInfo.endImageRect.left  + mTextInfo.barWidth + 35, mTextInfo.endImageRect.top  + 55);

                    if ( stRect.contains(x, y) )
                    {
                        mObjectInfo.mSelectedImage = 1;
                        r.set(stRect);
                        isRedraw = true;
                    }
                    else if ( edRect.contains(x, y) )
                    {
                        mObjectInfo.mSelectedImage = 2;
                        r.set(edRect);
                        isRedraw = true;
                    }
                }
                else
                {
                    if (mObjectInfo.mSelectedImage >= 1){
                        isRedraw = true;
                        mObjectInfo.mSelectedImage = 0;
                    }
                }
            }
            break;

            // For any other base type the selection is left unchanged and a redraw is always
            // requested.
            default:
                isRedraw = true;
            break;
        }

        if ( isRedraw  )
        {
            // The fragment repaints so the handle highlight matches the new mSelectedImage.
            mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0 );
        }

        // 1 when the caret indicator was hit
        if ( mIsCaretDisplay && mObjectInfo.mSelectedImage == 1 )
            return 1;

        return 0;
	}

    /**
     * Returns true when a tap at x, y on the current object should show its popup; it depends on
     * mSelectedImage and mTouchDown, which checkObjectPoint set.
     */
    public boolean checkPopupShow(int x, int y)
    {
    	    // For object type 113 the result depends only on the rectangle from
    	    // getMultiSelectRect; null gives false.
    	    if(mObjectInfo.mObjectType == 113)
    	    {
    	        Rect multiselect_Rect = getMultiSelectRect();
                if(multiselect_Rect == null) return false;

    	        if(multiselect_Rect.contains(x, y))
    	            return true;
                else
                    return false;
    	    }

            // With no handle selected, object types 11 and 12 in doc type 2 always give true.
            if( mObjectInfo.mSelectedImage == 0 )
            {
                if( mDocType == 2 )
                {
                    if ( mObjectInfo.mObjectType != 1 )
                    {
                        if ( mObjectInfo.mObjectType == 11 || mObjectInfo.mObjectType == 12)
                            return true;
                    }
                }
            }

            // a handle of the object is being touched
            if (mObjectInfo.mSelectedImage != 0 )
            {
                // Touching a handle gives true, except for base type 2, where it gives false.
                if (mObjectInfo.mBaseType != 2)
                {
                    return true;
                }

                return false;
            }

            if ( mObjectInfo.mObjectType == 17 )
            {
                // For object type 17, a tap in an 80 px square around the range centre gives
                // false, and anywhere else gives true; a range from 100 to 300 puts the centre at
                // 200 and the excluded band at 160 to 240.
                Point center = new Point((mRectInfo.startRangePoint.x + mRectInfo.endRangePoint.x) / 2
                                        , (mRectInfo.startRangePoint.y + mRectInfo.endRangePoint.y) / 2);

                Rect rc = new Rect(center.x-40, center.y-40, center.x+40, center.y+40);

                if(rc.contains(x, y))
                    return false;

                return true;
            }

            if ( mObjectInfo.mBaseType == 2 || mObjectInfo.mObjectType == 2 || mObjectInfo.mBaseType == 4 )
            {
                // The object range is padded by 20 px on every side; a tap outside the padded
                // range falls through to the checks at the end of the method.
                Rect rc = new Rect(mObjectInfo.startRangePoint.x - 20, mObjectInfo.startRangePoint.y - 20, mObjectInfo.endRangePoint.x + 20, mObjectInfo.endRangePoint.y + 20);

                if ( rc.contains(x, y) )
                {
                    // only a tap near the touch-down point counts
                    if ( mObjectInfo.mBaseType == 2 )
                    {
                        // For base type 2 the tap must land within 10 px of where the touch went
                        // down, so a drag that ends inside the object gives false.
                        rc.set( mTouchDown.x - 10, mTouchDown.y - 10, mTouchDown.x + 10, mTouchDown.y + 10 );
                        if ( !rc.contains(x, y) )
                            return false;
                    }

                    // The remaining conditions decide only whether the add-text hint may be shown;
                    // every tap that reaches this point returns true.
                    if ( mObjectInfo.mBaseType != 4
                            && mObjectInfo.mObjectType != 8
                            && mObjectInfo.mObjectType != 5
                            && mObjectInfo.mObjectType != 17
                            && mObjectInfo.mObjectType != 18
                            && mObjectInfo.mObjectType != 13
                            && mObjectInfo.mObjectType != 10
                            && mObjectInfo.mObjectType != 7
                            && mDocType != 2 )
                    {
                        if ( mObjectInfo.mBaseType == 2 )
                        {
                            int iShapeType;
                            // Shape types 112 and 0 from the engine return true before the hint
                            // toast.
                            iShapeType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType;

                            if ( iShapeType == 112 )
                                return true;
                            if ( iShapeType == 0 )
                                return true;
                        }

                        // The hint is skipped in multi-select mode, in view mode, for
                        // password-protected documents, and for object types 96, 15 and 144.
                        if ( getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT )
                        {
                            boolean showToast = !isViewMode();
                            if ( mBaseFragment.getDocInfo().isPassword() )
                                showToast = false;

                            if ( showToast && mObjectInfo.mObjectType != 96 && mObjectInfo.mObjectType != 15 && mObjectInfo.mObjectType != 144 )
                            {
                                ToastManager.INSTANCE.onMessage(mContext, R.string.po_new_ppt_add_text);
                            }
                        }
                    }

                    return true;
                }
            }
            else if ( mObjectInfo.mBaseType == 6 )
            {
                // Base type 6 uses the same 20 px padded range, but without the tap-distance test
                // and without the hint.
                Rect rc = new Rect(mObjectInfo.startRangePoint.x - 20, mObjectInfo.startRangePoint.y - 20, mObjectInfo.endRangePoint.x + 20, mObjectInfo.endRangePoint.y + 20);

                if ( rc.contains(x, y) )
                    return true;
            }
            else
            {
                // In this branch, base type 9 and object type 20 give true wherever the tap lands.
                if ( mObjectInfo.mBaseType == 9 )
                    return true;

                if ( mObjectInfo.mObjectType == 20 )
                    return true;
            }

            // Last resort: base type 0 objects in doc type 3 show the popup for any tap not
            // handled above.
            if ( mDocType == 3 && mObjectInfo.mBaseType == 0 )
                return true;

        return false;
    }

    /**
     * Draws a badge for each entry in the rect's animation order list, stacked downward from the
     * object's top edge to the left of its start x, with the order number centred on each icon.
     */
    public void drawAppliedAnimationCount(Canvas c, Resources res)
    {
        if( mRectInfo.nAnimationOrderCnt > 0 )
        {
    		Bitmap  animation_nomal_bitmap	= mRectInfo.getAnimtionOrderNomalBitmap( res );
    		Bitmap  animation_add_bitmap    = mRectInfo.getAnimtionOrderAddBitmap( res );
    		int iconSize, y_offset, icon_interval, textSize;
    		Paint paint = new Paint();

    		// how often each animation order appears
    		int[] repeatCnt_arr = new int[10];
    		// Each value in ptAnimationOrder is used directly as an index into repeatCnt_arr.
    		for( int i=0;i<mRectInfo.nAnimationOrderCnt;i++ )
    		{
    			repeatCnt_arr[ mRectInfo.ptAnimationOrder[i] ]++;
    		}

    		// The vertical gap between badges is 11 dp.
    		y_offset = (int)Utils.dipToPx(mSurfaceView.getContext(), 11);
    		// Despite its name, iconSize holds the badges' left x: 12.5 dp plus the bitmap width
    		// to the left of the object's start x.
    		iconSize = mRectInfo.startRangePoint.x - (int)Utils.dipToPx(mContext, 12.5f) - animation_nomal_bitmap.getWidth();
    		// Vertical step from one badge slot to the next: bitmap height plus the 11 dp gap.
    		icon_interval = animation_nomal_bitmap.getHeight() + y_offset;
    		textSize = (int)Utils.dipToPx(mContext, 12);

    		Rect bounds = new Rect();
    		paint.setTextSize(textSize);
    		paint.setTextAlign(Paint.Align.CENTER);
    		paint.setColor( mContext.getResources().getColor( R.color.rect_animation_text_color ) );
    		// The bounds of the first character give the digit height; half of it shifts the
    		// baseline so centred text sits in the middle of the icon.
    		paint.getTextBounds("1234567890", 0, 1, bounds);
    		int textY_offset = (bounds.bottom-bounds.top)/2;

            for( int i=0;i<mRectInfo.nAnimationOrderCnt;i++ )
    		{
                // no room for another icon inside the object: mark the previous slot with the "add" icon
                if( icon_interval*(i+1)-y_offset > mRectInfo.endRangePoint.y - mRectInfo.startRangePoint.y )
                {
                    // With a 200 px tall object and a 50 px step, i = 3 still fits, since 200 - 11
                    // = 189 is not above 200. At i = 4, 250 - 11 = 239 exceeds 200, so the add
                    // icon is drawn over slot 3 and drawing stops.
                    c.drawBitmap(animation_add_bitmap, iconSize, mRectInfo.startRangePoint.y + (icon_interval*(i-1)), null);
                    c.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i]), iconSize + animation_nomal_bitmap.getWidth()/2, mRectInfo.startRangePoint.y + (icon_interval*(i-1)) + animation_nomal_bitmap.getHeight()/2 + textY_offset, paint);
                    break;
                }

                // An order value that appears more than once gets the add bitmap and one that
                // appears once gets the normal bitmap, both in slot i.
                if ( repeatCnt_arr[ mRectInfo.ptAnimationOrder[i] ] > 1 )
    			{
                    c.drawBitmap(animation_add_bitmap, iconSize, mRectInfo.startRangePoint.y + (icon_interval*i), null);
                    c.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1]), iconSize + animation_nomal_bitmap.getWidth()/2, mRectInfo.startRangePoint.y + (icon_interval*i) + animation_nomal_bitmap.getHeight()/2 + textY_offset, paint);
    			}
    			else if ( repeatCnt_arr[ mRectInfo.ptAnimationOrder[i] ] == 1 )
    			{
                    c.drawBitmap(animation_nomal_bitmap, iconSize, mRectInfo.startRangePoint.y + (icon_interval*i), null);
                    c.drawText(Integer.toString(mRectInfo.ptAnimationOrder[i+1]), iconSize + animation_nomal_bitmap.getWidth()/2, mRectInfo.startRangePoint.y + (icon_interval*i) + animation_nomal_bitmap.getHeight()/2 + textY_offset, paint);
                }
    		}
        }
    }
}
