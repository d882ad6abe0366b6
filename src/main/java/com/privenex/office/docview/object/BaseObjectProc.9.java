/*
 * Turns the editing engine's description of the current selection into the view-side state used to
 * draw selection handles. setObjectInfo takes one EV.EDITOR_OBJECT_POINTARRAY and reduces its
 * object type to a primary type and base type. With base type 0 it only refreshes or clears caret
 * state and returns. Otherwise it copies the shared range, editing and clip points plus graphic
 * attributes into mObjectInfo and mGrapAttInfo, then fills one detail holder by base type:
 * mCellInfo for 1, mTextInfo for 3, mRectInfo for 2 and 6, mLineInfo (with part of mRectInfo) for
 * 4, and mMultiInfo for 5 and 7. Some text and cell marking rectangles are pulled from EvInterface
 * during the call, so the engine must hold the matching selection when it runs.
 */
package com.privenex.office.docview.object;

import android.graphics.PointF;

import com.privenex.util.CMLog;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.docview.theme.TextSelectionSet;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Object information processing
 *
 */
public class BaseObjectProc extends PhObjectProc implements OnCursorListener, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE, E.EV_CARET_DIRECTION_TYPE, E.EV_TEXTMARK_DIRECTION_TYPE, APIDef.VIDEO_STATUS
{
    /**
     * Document kind, 4 by default; setObjectInfo compares it with 5 to take text handle anchors
     * from the fetched marking rectangles instead of the range points.
     */
    public int mDocType = 4;

    /**
     * Point count the engine reports for object type 112; stored only on the unselected path of
     * setObjectInfo.
     */
    private int mObjectPointCnt;
    /**
     * Read on the unselected path to decide whether caret info is re-read from the engine; a
     * selected object always resets it to false.
     */
    private boolean mIsCaretDisplay = false;
    /**
     * Receives the cell selection area each time a base type 1 selection is loaded.
     */
    private ObjectStatusMonitor mStatusMonitor = new ObjectStatusMonitor();
    /**
     * Vertical distance of the rotation handle above the top edge of a type 2 box before rotation.
     */
    private int mRotationControlBoxHeight;

    /**
     * Loads one engine selection report into the view state; a null report clears the object info.
     * The caller must pass the report the engine has just produced, because the marking rectangles
     * and multi-selection items are fetched from EvInterface mid-call and have to match it.
     */
    @Override
    public void setObjectInfo(EV.EDITOR_OBJECT_POINTARRAY data)
    {
        // This pre-pass uses the base type left by the previous call, before this report's type is
        // decoded, and it writes into the caller's report. Text rectangles are stored as four ints
        // each, so with nTextRectCount 2 the start comes from ints 0 and 1 and the end from ints 6
        // and 7.
        if(data != null && mTextInfo != null && mDocType == 5 && mObjectInfo.mBaseType == 3 )
        {
            if(mTextInfo.nTextRectCount > 0)
            {
                data.ptObjRange.startPoint.x = mTextInfo.mTextRectInfos[0];
                data.ptObjRange.startPoint.y = mTextInfo.mTextRectInfos[1];

                data.ptObjRange.endPoint.x = mTextInfo.mTextRectInfos[mTextInfo.nTextRectCount * 4 - 2];
                data.ptObjRange.endPoint.y = mTextInfo.mTextRectInfos[mTextInfo.nTextRectCount * 4 - 1];

                // Direction 6 on the start mark is left untouched along with the end mark; any
                // other start value resets both directions to 0.
                if( data.ptObjRange.startMarkDirection != 6)
                {
                    data.ptObjRange.startMarkDirection = 0;
                    data.ptObjRange.endMarkDirection = 0;
                }
            }
        }

        // Runs after the pre-pass, whose own null check keeps it from touching a null report.
        if( data == null )
        {
            unsetObjetInfo();
            return;
        }

        // Only the low 12 bits carry the type; higher bits act as flags, so 0x1002 gives
        // primary_type 2 and leaves bit 0x1000 for the mSelectedImage check in the base type 1
        // branch.
        int primary_id = GetObjectBaseType(data.ptObjRange.nObjectType & 0xfff);
        int primary_type = data.ptObjRange.nObjectType & 0xfff;
        // Copied before the branch so both the unselected and selected paths see this report's
        // edit info.
        mObjectInfo.mObjectEditInfo = data.ptObjRange.nObjectEditInfo;

        // Several selected objects collapse into type 113, except when the primary type is 1. A
        // base type of 6 becomes 7 and any other becomes 5; both land in the shared 5/7 branch
        // below.
        if( data.nMultiObj > 1 && primary_type != 1 )
        {
            if( primary_id == 6 )
            {
                primary_type = 113;
                primary_id = 7;
            }
            else
            {
                primary_type = 113;
                primary_id = 5;
            }
        }

        // 선택상태가 아닌 경우
        if( primary_id == 0 )
        {
            // Not read later in this method.
            int prevBaseType = mObjectInfo.mBaseType;

            // With the caret shown over a selection image of kind 1, the caret info is re-read
            // from the engine; otherwise the object info is cleared and the caret is cleared too.
            if(mIsCaretDisplay == true && mObjectInfo.mSelectedImage == 1)
            {
                EV.CARET_INFO CaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                setCaretInfo(CaretInfo);
            }
            else
            {
                unsetObjetInfo();
                setCaretInfo(null);
            }

            // Set again so this report's value stands whichever branch ran above.
            mObjectInfo.mObjectEditInfo = data.ptObjRange.nObjectEditInfo;

            // Switches on the full unmasked type, so a flagged value such as 0x1070 matches
            // neither case. Types other than 112 and 194 leave mObjectType as it was.
            switch( data.ptObjRange.nObjectType )
            {
                case 112:
                {
                    mObjectPointCnt = data.nObjPointCnt;
                    mObjectInfo.mObjectType = 112;
                }
                    break;

                case 194:
                {
                    mObjectInfo.mObjectType = 194;
                }
            }
            return;
        }

        // 선택상태인 경우
        mIsCaretDisplay = false;

        // The old holder is cleared only on a change of base type, and before the new values are
        // written so they are not wiped. Re-selecting the same kind keeps fields this report does
        // not overwrite.
        if( mObjectInfo.mBaseType != primary_id )
            unsetObjetInfo();

        // Tells the engine API layer the primary type, which is 113 after a multi-selection
        // collapse.
        BaseEngineAPI.setObjectType(primary_type);
        mObjectInfo.mObjectType = primary_type;
        mObjectInfo.mBaseType = primary_id;
        mObjectInfo.startRangePoint.set( data.ptObjRange.startPoint.x, data.ptObjRange.startPoint.y );
        mObjectInfo.endRangePoint.set( data.ptObjRange.endPoint.x, data.ptObjRange.endPoint.y );
        mObjectInfo.sObjectSize.set(data.ptObjRange.sObjectSize.x, data.ptObjRange.sObjectSize.y );

        mObjectInfo.eEditing = data.ptObjRange.eEditing;
        mObjectInfo.editStartPoint.set( data.ptObjRange.ptEditingStart.x, data.ptObjRange.ptEditingStart.y );
        mObjectInfo.editEndPoint.set( data.ptObjRange.ptEditingEnd.x, data.ptObjRange.ptEditingEnd.y );
        mObjectInfo.clipStartPoint.set( data.ptObjRange.ptClipStart.x, data.ptObjRange.ptClipStart.y );
        mObjectInfo.clipEndPoint.set( data.ptObjRange.ptClipEnd.x, data.ptObjRange.ptClipEnd.y );

        // Engine flags arrive as ints; any non-zero clip value counts as enabled.
        mObjectInfo.bClipEnable = data.ptObjRange.bClipEnabled != 0;
        mObjectInfo.bGroupEnabled = data.ptObjRange.bGroupEnabled;

        // Each graphic attribute is true only when its int is exactly 1; 2 or -1 reads as false.
        mGrapAttInfo.setDML( data.ptObjRange.GrapAtt.isDML == 1 );
        mGrapAttInfo.setSupport3D( data.ptObjRange.GrapAtt.isSupport3D == 1 );
        mGrapAttInfo.set2007DocxVML(data.ptObjRange.GrapAtt.is2007DocxVML == 1);
        mGrapAttInfo.setSupport3DBevel( data.ptObjRange.GrapAtt.isSupport3DBevel == 1 );
        mGrapAttInfo.set3D(data.ptObjRange.GrapAtt.is3D == 1);
        mGrapAttInfo.set3DBevel(data.ptObjRange.GrapAtt.is3DBevel == 1);
        mGrapAttInfo.setSupportBgFillStyle(data.ptObjRange.GrapAtt.isSupportBgFillStyle == 1 );
        mGrapAttInfo.setSupportArtisticEffects(data.ptObjRange.GrapAtt.isSupportArtisticEffects == 1 );
        mGrapAttInfo.setSupportPerspectiveShadowForPPT(data.ptObjRange.GrapAtt.isSupportPerspectiveShadowForPPT == 1 );
        mGrapAttInfo.setSupportTxt3DRotate(data.ptObjRange.GrapAtt.isSupportTxt3DRotate == 1 );
        mGrapAttInfo.setODTFrame(data.ptObjRange.GrapAtt.isODTFrame == 1 );

        switch( mObjectInfo.mBaseType )
        {
            case 1:
                // All base type 1 selections first copy the range into the cell selection points
                // and pass them to the status monitor, then refine them by object type.
                mCellInfo.startSelectPoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
                mCellInfo.endSelectPoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
                mStatusMonitor.setCellSelectionArea( mCellInfo.startSelectPoint, mCellInfo.endSelectPoint );

                switch( mObjectInfo.mObjectType)
                {
                    case 2:
                    {
                        // The range end doubles as the bottom-right region point. Point 0 is the
                        // right handle and point 1 the bottom handle; both become (-100, -100)
                        // when the engine sent no points.
                        mCellInfo.RBRegionPoint.set(mCellInfo.endSelectPoint.x, mCellInfo.endSelectPoint.y);
                        if (data.nObjPointCnt != 0)
                            mCellInfo.RightPoint.set(data.ptObjPoint[0].point.x, data.ptObjPoint[0].point.y);
                        else
                            mCellInfo.RightPoint.set(-100, -100);

                        if (data.nObjPointCnt != 0)
                            mCellInfo.BottomPoint.set(data.ptObjPoint[1].point.x, data.ptObjPoint[1].point.y);
                        else
                            mCellInfo.BottomPoint.set(-100, -100);

                        // Bit 0x1000 of the raw type, dropped by the 0xfff mask above, marks this
                        // selection with image kind 3.
                        if( (data.ptObjRange.nObjectType & 0x1000) != 0 )
                            mObjectInfo.mSelectedImage = 3;

                        int nMarkingRectCount = data.ptObjRange.nMarkingRectCount;
                        if( nMarkingRectCount > 0 )
                        {
                            // Caps the request at 600 rectangles, i.e. 2400 ints, so
                            // mCellRectInfos must hold at least that many. The count kept is what
                            // IGetCellMarkRectInfo returns, not the requested one.
                            if( nMarkingRectCount > 600 )
                                nMarkingRectCount = 600;

                            int  nCellRectInfoIntCnt = nMarkingRectCount * 4;
                            mCellInfo.nCellRectCount = EvInterface.getInterface().IGetCellMarkRectInfo(mCellInfo.mCellRectInfos, nCellRectInfoIntCnt);
                        }
                        else
                            mCellInfo.nCellRectCount = 0;

                        break;
                    }
                    // Type 11 uses only a bottom handle, taken from point 0.
                    case 11:
                    {
                        mCellInfo.BottomPoint.set(data.ptObjPoint[0].point.x, data.ptObjPoint[0].point.y);
                        break;
                    }
                    // Type 12 uses only a right handle, taken from point 0.
                    case 12:
                    {
                        mCellInfo.RightPoint.set(data.ptObjPoint[0].point.x, data.ptObjPoint[0].point.y);
                        break;
                    }
                    case 32:
                    case 80:
                    {
                        // Repeats the selection area set at the top of this branch; the range
                        // points have not changed since then.
                        mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
                        mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
                        mStatusMonitor.setCellSelectionArea(mCellInfo.startSelectPoint, mCellInfo.endSelectPoint );
                        break;
                    }

                    case 48:
                    case 64:
                    {
                        // A zero-width or zero-height range is moved 2 units left or up on that
                        // axis. Start and end both move, so with x 100 at both ends each becomes
                        // 98 and the width stays 0. The shifted points are then passed on as the
                        // cell selection.
                        if( mObjectInfo.startRangePoint.x == mObjectInfo.endRangePoint.x )
                        {
                            mObjectInfo.startRangePoint.x -= 2;
                            mObjectInfo.endRangePoint.x -= 2;
                        }
                        if( mObjectInfo.startRangePoint.y == mObjectInfo.endRangePoint.y )
                        {
                            mObjectInfo.startRangePoint.y -= 2;
                            mObjectInfo.endRangePoint.y -= 2;
                        }
                        mCellInfo.startSelectPoint.set(mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y);
                        mCellInfo.endSelectPoint.set(mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y);
                        mStatusMonitor.setCellSelectionArea(mCellInfo.startSelectPoint, mCellInfo.endSelectPoint );
                        break;
                    }

                    case 1:
                    {
                        // For type 1 the region corners come straight from the report rather than
                        // from mObjectInfo, which holds the same values at this point.
                        mCellInfo.LTRegionPoint.set(data.ptObjRange.startPoint.x, data.ptObjRange.startPoint.y);
                        mCellInfo.RBRegionPoint.set(data.ptObjRange.endPoint.x, data.ptObjRange.endPoint.y);
                        // Point 0 of type 9 enables change-selection at the bottom-right; point 1
                        // of type 6 does so at the top-left.
                        mCellInfo.bRBChangeSelection = (data.ptObjPoint[0].nObjectType == 9);
                        mCellInfo.bLTChangeSelection = (data.ptObjPoint[1].nObjectType == 6);


                        // Auto-fill is all or nothing: a type 4 on either point turns it on at
                        // both corners.
                        if( data.ptObjPoint[0].nObjectType == 4 || data.ptObjPoint[1].nObjectType == 4 )
                        {
                            mCellInfo.bRBAutoFill = true;
                            mCellInfo.bLTAutoFill = true;

                        }
                        else
                        {
                            mCellInfo.bRBAutoFill = false;
                            mCellInfo.bLTAutoFill = false;
                        }

                        break;
                    }
                }
                break;

            case 3:
                // Fetches at most 300 text marking rectangles (1200 ints). nTextRectCount is the
                // engine's returned count, and 0 when the report has none.
                if( data.ptObjRange.nMarkingRectCount > 0 )
                {
                    int getCount = 0;
                    if( data.ptObjRange.nMarkingRectCount > 300 )
                        getCount = 300;
                    else
                        getCount = data.ptObjRange.nMarkingRectCount;


                    mTextInfo.nTextRectCount = EvInterface.getInterface().IGetTextMarkRectInfo(mTextInfo.mTextRectInfos, getCount * 4);
                }
                else
                    mTextInfo.nTextRectCount = 0;

                // The start handle anchors on the range start, or for mDocType 5 on the first
                // rectangle's first two ints when any were fetched.
                int x = data.ptObjRange.startPoint.x;
                int y = data.ptObjRange.startPoint.y;
                int nStartDirection = data.ptObjRange.startMarkDirection;

                if( mDocType == 5 )
                {
                    if( mTextInfo.nTextRectCount > 0 )
                    {
                        x = mTextInfo.mTextRectInfos[0];
                        y = mTextInfo.mTextRectInfos[1];
                    }
                }

                // Each start direction places the handle icon differently around the anchor; the
                // side directions 2, 3 and 4 swap iconSize.x and iconSize.y. Direction 6 hides the
                // handle and keeps the old startImageRect. Values other than 2, 3, 4 and 6,
                // including 5, use the default placement.
                if( nStartDirection == 2 )
                {
                    mTextInfo.startImageRect.set(x - mTextInfo.iconSize.y, y - mTextInfo.barWidth,
                                                 x, y - mTextInfo.barWidth + mTextInfo.iconSize.x);
                    mTextInfo.startNormalId = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_NORMAL;
                    mTextInfo.startPressedId = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_PRESSED;
                }
                else if( nStartDirection == 3 )
                {
                    mTextInfo.startImageRect.set(x, y - mTextInfo.iconSize.x + mTextInfo.barWidth,
                                                 x + mTextInfo.iconSize.y, y + mTextInfo.barWidth);
                    mTextInfo.startNormalId = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_NORMAL;
                    mTextInfo.startPressedId = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_PRESSED;
                }
                else if( nStartDirection == 4 )
                {
                    mTextInfo.startImageRect.set(x - mTextInfo.iconSize.y, y - mTextInfo.iconSize.x + mTextInfo.barWidth,
                                                 x, y + mTextInfo.barWidth);
                    mTextInfo.startNormalId = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_TOP_NORMAL;
                    mTextInfo.startPressedId = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_TOP_PRESSED;
                }
                else if( nStartDirection == 6 )
                {
                    mTextInfo.startPressedId = mTextInfo.startNormalId = TextSelectionSet.TEXT_SELECTION_THEME.NONE;
                }
                else
                {
                    // Default start placement puts the icon above and left of the anchor. With x
                    // 200, y 100, iconSize (40, 60) and barWidth 4 the rect is (164, 40, 204,
                    // 100), so its bottom edge sits on the anchor.
                    mTextInfo.startImageRect.set( x - mTextInfo.iconSize.x + mTextInfo.barWidth, y - mTextInfo.iconSize.y,
                                                  x + mTextInfo.barWidth, y);
                    mTextInfo.startNormalId = TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_NORMAL;
                    mTextInfo.startPressedId = TextSelectionSet.TEXT_SELECTION_THEME.START_TOP_PRESSED;
                }

                // The end handle anchors on the range end, or for mDocType 5 on the last
                // rectangle's last two ints; with 3 rectangles those are ints 10 and 11.
                x = data.ptObjRange.endPoint.x;
                y = data.ptObjRange.endPoint.y;
                int nEndDirection = data.ptObjRange.endMarkDirection;


                if( mDocType == 5 )
                {
                    if( mTextInfo.nTextRectCount > 0 )
                    {
                        x = mTextInfo.mTextRectInfos[mTextInfo.nTextRectCount * 4 - 2];
                        y = mTextInfo.mTextRectInfos[mTextInfo.nTextRectCount * 4 - 1];
                    }
                }

                // End directions mirror the start ones, except that 5 has its own bottom-right
                // placement and 4 falls through to the default.
                if( nEndDirection == 2 )
                {
                    mTextInfo.endImageRect.set(x - mTextInfo.iconSize.y, y - mTextInfo.barWidth,
                                               x, y - mTextInfo.barWidth + mTextInfo.iconSize.x);
                    mTextInfo.endNormalId = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_NORMAL;
                    mTextInfo.endPressedId = TextSelectionSet.TEXT_SELECTION_THEME.LEFT_BOTTOM_PRESSED;
                }
                else if( nEndDirection == 3 )
                {
                    mTextInfo.endImageRect.set(x, y - mTextInfo.iconSize.x + mTextInfo.barWidth,
                                               x + mTextInfo.iconSize.y, y + mTextInfo.barWidth);
                    mTextInfo.endNormalId = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_NORMAL;
                    mTextInfo.endPressedId = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_TOP_PRESSED;
                }
                else if( nEndDirection == 5 )
                {
                    mTextInfo.endImageRect.set(x, y - mTextInfo.barWidth, x + mTextInfo.iconSize.y, y - mTextInfo.barWidth + mTextInfo.iconSize.x);
                    mTextInfo.endNormalId = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_BOTTOM_NORMAL;
                    mTextInfo.endPressedId = TextSelectionSet.TEXT_SELECTION_THEME.RIGHT_BOTTOM_PRESSED;
                }
                else if( nEndDirection == 6 )
                {
                    mTextInfo.endPressedId = mTextInfo.endNormalId = TextSelectionSet.TEXT_SELECTION_THEME.NONE;
                }
                else
                {
                    // Default end placement puts the icon below the anchor, shifted left by
                    // barWidth. With x 200, y 100, iconSize (40, 60) and barWidth 4 the rect is
                    // (196, 100, 236, 160).
                    mTextInfo.endImageRect.set( x - mTextInfo.barWidth, y,
                                                x - mTextInfo.barWidth + mTextInfo.iconSize.x, y + mTextInfo.iconSize.y);
                    mTextInfo.endNormalId = TextSelectionSet.TEXT_SELECTION_THEME.END_BOTTOM_NORMAL;
                    mTextInfo.endPressedId = TextSelectionSet.TEXT_SELECTION_THEME.END_BOTTOM_PRESSED;
                }

                // For mDocType 5 the range's own type decides the bar, otherwise point 0's type
                // does. This method only ever clears mIsDrawBar.
                if( mDocType == 5 )
                {
                    if( data.ptObjRange.nObjectType == 0 )
                        mTextInfo.mIsDrawBar = false;
                }
                else
                {
                    if( data.ptObjPoint[0].nObjectType == 0 )
                        mTextInfo.mIsDrawBar = false;
                }
                break;

            case 2:
                // The rotation and pure-image flags are copied for every editing state.
                mRectInfo.bRotationEnabled = data.ptObjRange.bRotationEnabled;
                mRectInfo.bPureImage = data.ptObjRange.bPureImage;
                PointF startPoint, endPoint, startEditPoint, endEditPoint;

                // Editing states 0 and 3 use the range points; 1 and 2 use the editing points.
                // State 3 takes its angle from nEditingAngle and the others from nRotateAngle. Any
                // other state keeps mRectInfo's previous points and angle.
                if( mObjectInfo.eEditing == 0 )
                {
                    mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
                    mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
                    // Rotation Angle
                    mRectInfo.rotateAngle = data.ptObjRange.nRotateAngle;
                }
                else if( mObjectInfo.eEditing == 1 )
                {
                    mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
                    mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
                    // Rotation Angle
                    mRectInfo.rotateAngle = data.ptObjRange.nRotateAngle;
                }
                else if( mObjectInfo.eEditing == 2 )
                {
                    mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
                    mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
                    // Rotation Angle
                    mRectInfo.rotateAngle = data.ptObjRange.nRotateAngle;
                }
                else if( mObjectInfo.eEditing == 3 )
                {
                    mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
                    mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
                    // Rotation Angle
                    mRectInfo.rotateAngle = data.ptObjRange.nEditingAngle;
                }

                // The four corners run clockwise from the top-left. endPoint reuses the start y to
                // form the top-right corner, and startEditPoint reuses the start x to form the
                // bottom-left.
                startPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y );
                endPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y );
                endEditPoint = new PointF( mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
                startEditPoint = new PointF( mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y );

                // The rotation handle starts above the middle of the top edge. It is built before
                // rotation so it turns with the box.
                PointF rotateHandle = new PointF( ( startPoint.x + endPoint.x ) / 2, startPoint.y - mRotationControlBoxHeight );
                if( mRectInfo.rotateAngle != 0 )
                {
                    // The pivot is the box centre: its x is the middle of the top edge and its y
                    // the middle of the right edge. All four corners and the handle turn through
                    // the same angle about it.
                    PointF rotatePoint = new PointF( ( startPoint.x + endPoint.x ) / 2, ( endPoint.y + endEditPoint.y ) / 2 );
                    startPoint = getRotatePoint( startPoint, rotatePoint, mRectInfo.rotateAngle );
                    endPoint = getRotatePoint( endPoint, rotatePoint, mRectInfo.rotateAngle );
                    endEditPoint = getRotatePoint( endEditPoint, rotatePoint, mRectInfo.rotateAngle );
                    startEditPoint = getRotatePoint( startEditPoint, rotatePoint, mRectInfo.rotateAngle );
                    rotateHandle = getRotatePoint( rotateHandle, rotatePoint, mRectInfo.rotateAngle );
                }

                // Edge midpoints come from the already rotated corners, so they stay on the turned
                // edges.
                PointF startCenter = new PointF( ( startPoint.x + endPoint.x ) / 2, ( startPoint.y + endPoint.y ) / 2 );
                PointF rightCenter = new PointF( ( endPoint.x + endEditPoint.x ) / 2, ( endPoint.y + endEditPoint.y ) / 2 );
                PointF endCenter = new PointF( ( endEditPoint.x + startEditPoint.x ) / 2, ( endEditPoint.y + startEditPoint.y ) / 2 );
                PointF leftCenter = new PointF( ( startEditPoint.x + startPoint.x ) / 2, ( startEditPoint.y + startPoint.y ) / 2 );

                // LT, RT, RB, LB
                mRectInfo.ptControls[1].set( ( int )( startPoint.x + 0.5f ), ( int )( startPoint.y + 0.5f ) );
                mRectInfo.ptControls[2].set( ( int )( endPoint.x + 0.5f ), ( int )( endPoint.y + 0.5f ) );
                mRectInfo.ptControls[3].set( ( int )( endEditPoint.x + 0.5f ), ( int )( endEditPoint.y + 0.5f ) );
                mRectInfo.ptControls[4].set( ( int )( startEditPoint.x + 0.5f ), ( int )( startEditPoint.y + 0.5f ) );
                // TOP, RIGHT, BOTTOM, LEFT
                mRectInfo.ptControls[5].set( ( int )( startCenter.x + 0.5f ), ( int )( startCenter.y + 0.5f ) );
                mRectInfo.ptControls[6].set( ( int )( rightCenter.x + 0.5f ), ( int )( rightCenter.y + 0.5f ) );
                mRectInfo.ptControls[7].set( ( int )( endCenter.x + 0.5f ), ( int )( endCenter.y + 0.5f ) );
                mRectInfo.ptControls[8].set( ( int )( leftCenter.x + 0.5f ), ( int )( leftCenter.y + 0.5f ) );
                // ROTATE
                mRectInfo.ptControls[9].set( ( int )( rotateHandle.x + 0.5f ), ( int )( rotateHandle.y + 0.5f ) );

                // smartguide
                mRectInfo.nSmartGuidesCnt = data.nSmartGuidesCnt;
                // All 20 guide slots are copied whatever nSmartGuidesCnt says, so both arrays need
                // at least 20 entries.
                for( int i = 0; i < 20; ++i )
                {
                    mRectInfo.ptSmartGuidesType[i] = data.ptSmartGuidesType[i].nSmartGuideType;
                    mRectInfo.ptSmartGuidesStart[i].x = data.ptSmartGuidesType[i].startPoint.x;
                    mRectInfo.ptSmartGuidesStart[i].y = data.ptSmartGuidesType[i].startPoint.y;
                    mRectInfo.ptSmartGuidesEnd[i].x = data.ptSmartGuidesType[i].endPoint.x;
                    mRectInfo.ptSmartGuidesEnd[i].y = data.ptSmartGuidesType[i].endPoint.y;
                }

                // adjustment handler
                mRectInfo.nAdjustHandleCnt = data.ptAdjustHandleCnt;
                // All 10 adjustment handle slots are copied regardless of the reported count.
                for ( int i = 0; i < 10 ; ++i )
                {
                    mRectInfo.ptAdjustControls[i].x = data.ptAdjustHandle[i].point.x;
                    mRectInfo.ptAdjustControls[i].y = data.ptAdjustHandle[i].point.y;
                }

                // animation order
                mRectInfo.nAnimationOrderCnt = data.nAnimationOrderCnt;
                // Copies exactly 10 entries, so both arrays need at least 10; a shorter one throws
                // ArrayIndexOutOfBoundsException.
                System.arraycopy( data.ptAnimationOrder, 0, mRectInfo.ptAnimationOrder, 0 , 10 );

                // animation count
                mRectInfo.nAnimationCount = data.nAnimationCount;

                // frame id
                mRectInfo.nFrameID = data.ptObjRange.nFrameID;

                // Runs after the copies, so during any editing state the adjustment, animation
                // order and animation counts read -1 while their arrays still hold the copied
                // data.
                if( mObjectInfo.eEditing != 0 )
                {
                    mRectInfo.nAdjustHandleCnt = -1;
                    mRectInfo.nAnimationOrderCnt = -1;
                    mRectInfo.nAnimationCount = -1;
                }
                break;

            case 4:
                // A line keeps its own direction in mLineInfo, while mObjectInfo gets a bounding
                // box normalised by min and max. Start (50, 80) with end (10, 20) gives a box from
                // (10, 20) to (50, 80), and the line still runs from (50, 80) to (10, 20).
                mLineInfo.rotateAngle = data.ptObjRange.nRotateAngle;

                PointF edit_RangeStartPoint, edit_RangeEndPoint;

                float RangeStartPointX = Math.min(data.ptObjRange.startPoint.x, data.ptObjRange.endPoint.x);
                float RangeEndPointX = Math.max(data.ptObjRange.startPoint.x, data.ptObjRange.endPoint.x);
                float RangeStartPointY = Math.min(data.ptObjRange.startPoint.y, data.ptObjRange.endPoint.y);
                float RangeEndPointY = Math.max(data.ptObjRange.startPoint.y, data.ptObjRange.endPoint.y);

                startPoint = new PointF(data.ptObjRange.startPoint.x, data.ptObjRange.startPoint.y);
                endPoint = new PointF(data.ptObjRange.endPoint.x, data.ptObjRange.endPoint.y);

                PointF LineCenter = new PointF(( RangeStartPointX + RangeEndPointX ) / 2, ( RangeStartPointY + RangeEndPointY ) / 2);

                // The float values are cast to int without rounding; for the shared range they
                // hold whole numbers already.
                mLineInfo.startPoint.set( (int)(startPoint.x), (int)(startPoint.y) );
                mLineInfo.endPoint.set( (int)(endPoint.x), (int)(endPoint.y) );

                // Replaces the raw range copied earlier with the normalised box.
                mObjectInfo.startRangePoint.set( (int)RangeStartPointX, (int)RangeStartPointY );
                mObjectInfo.endRangePoint.set( (int)RangeEndPointX, (int)RangeEndPointY );

                // Edit Range
                float RangeEditStartPointX = Math.min(data.ptObjRange.ptEditingStart.x, data.ptObjRange.ptEditingEnd.x);
                float RangeEditEndPointX = Math.max(data.ptObjRange.ptEditingStart.x, data.ptObjRange.ptEditingEnd.x);
                float RangeEditStartPointY = Math.min(data.ptObjRange.ptEditingStart.y, data.ptObjRange.ptEditingEnd.y);
                float RangeEditEndPointY = Math.max(data.ptObjRange.ptEditingStart.y, data.ptObjRange.ptEditingEnd.y);

                edit_RangeStartPoint = new PointF(data.ptObjRange.ptEditingStart.x, data.ptObjRange.ptEditingStart.y);
                edit_RangeEndPoint = new PointF(data.ptObjRange.ptEditingEnd.x, data.ptObjRange.ptEditingEnd.y);
                PointF edutLineCenter = new PointF(( RangeEditStartPointX + RangeEditEndPointX ) / 2,
                                                   ( RangeEditStartPointY + RangeEditEndPointY ) / 2);

                mLineInfo.startEditingPoint.set( (int) edit_RangeStartPoint.x, (int) edit_RangeStartPoint.y);
                mLineInfo.endEditingPoint.set( (int)edit_RangeEndPoint.x,  (int)edit_RangeEndPoint.y);

                // smartguide
                mRectInfo.nSmartGuidesCnt = data.nSmartGuidesCnt;
                for( int i = 0; i < 20; ++i )
                {
                    mRectInfo.ptSmartGuidesType[i] = data.ptSmartGuidesType[i].nSmartGuideType;
                    mRectInfo.ptSmartGuidesStart[i].x = data.ptSmartGuidesType[i].startPoint.x;
                    mRectInfo.ptSmartGuidesStart[i].y = data.ptSmartGuidesType[i].startPoint.y;
                    mRectInfo.ptSmartGuidesEnd[i].x = data.ptSmartGuidesType[i].endPoint.x;
                    mRectInfo.ptSmartGuidesEnd[i].y = data.ptSmartGuidesType[i].endPoint.y;
                }

                // adjustment handler
                mLineInfo.nAdjustHandleCnt = data.ptAdjustHandleCnt;
                for ( int i = 0; i < 10 ; ++i )
                {
                    mLineInfo.ptAdjustControls[i].x = data.ptAdjustHandle[i].point.x;
                    mLineInfo.ptAdjustControls[i].y = data.ptAdjustHandle[i].point.y;
                }

                // animation order
                mRectInfo.nAnimationOrderCnt = data.nAnimationOrderCnt;
                System.arraycopy( data.ptAnimationOrder, 0, mRectInfo.ptAnimationOrder, 0 , 10 );

                // animation count
                mRectInfo.nAnimationCount = data.nAnimationCount;

                // frame id
                mRectInfo.nFrameID = data.ptObjRange.nFrameID;

                mLineInfo.nConnectionPointCnt = data.nConnectionPointCnt;
                // All 10 connection point slots are copied regardless of nConnectionPointCnt.
                for ( int i = 0; i < 10; i++ )
                {
                    mLineInfo.ptConnectionPoint[i].x = data.ptConnectionPoint[i].point.x;
                    mLineInfo.ptConnectionPoint[i].y = data.ptConnectionPoint[i].point.y;
                }

                // The end-point lock flags are copied as the engine's ints.
                mLineInfo.nIsLineEndPointLock = data.ptObjRange.nIsLineEndPointLock;
                mLineInfo.nIsLineStartPointLock = data.ptObjRange.nIsLineStartPointLock;

                break;

            case 5:
            case 7:
                // The object count is the report's raw nMultiObj. The per-item geometry comes from
                // the engine through IGetMultiSelectPointInfoEx, not from this report.
                mMultiInfo.nObjectCount = data.nMultiObj;
                mMultiInfo.eEditing = data.ptObjRange.eEditing;
                mMultiInfo.mMultiItems = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
                break;

            case 6:
            {
                // The logged coordinates are mRectInfo's values from before this report is
                // applied.
                CMLog.d("DEVTAG","eEV_OBJECT_INFRA_PEN ");
                CMLog.d("DEVTAG","X = " + mRectInfo.startRangePoint.x + "   Y = "+ mRectInfo.startRangePoint.y);

                // Rotation is always off for base type 6, and no rotation is applied below.
                mRectInfo.bRotationEnabled = 0;

                // Only editing states 0, 1 and 2 are handled; state 3 and any other state keep
                // mRectInfo's previous points and angle.
                if( mObjectInfo.eEditing == 0 )
                {
                    mRectInfo.startRangePoint.set( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y );
                    mRectInfo.endRangePoint.set( mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
                    // Rotation Angle
                    mRectInfo.rotateAngle = data.ptObjRange.nRotateAngle;
                }
                else if( mObjectInfo.eEditing == 1 )
                {
                    mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
                    mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
                    // Rotation Angle
                    mRectInfo.rotateAngle = data.ptObjRange.nRotateAngle;
                }
                else if( mObjectInfo.eEditing == 2 )
                {
                    mRectInfo.startRangePoint.set( mObjectInfo.editStartPoint.x, mObjectInfo.editStartPoint.y );
                    mRectInfo.endRangePoint.set( mObjectInfo.editEndPoint.x, mObjectInfo.editEndPoint.y );
                    // Rotation Angle
                    mRectInfo.rotateAngle = data.ptObjRange.nRotateAngle;
                }

                // Builds the same unrotated corners and edge midpoints as base type 2. The
                // rotation handle in ptControls[9] is not updated and keeps its previous position.
                startPoint = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y );
                endPoint = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y );
                endEditPoint = new PointF( mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y );
                startEditPoint = new PointF( mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y );
                startCenter = new PointF( ( startPoint.x + endPoint.x ) / 2, ( startPoint.y + endPoint.y ) / 2 );
                rightCenter = new PointF( ( endPoint.x + endEditPoint.x ) / 2, ( endPoint.y + endEditPoint.y ) / 2 );
                endCenter = new PointF( ( endEditPoint.x + startEditPoint.x ) / 2, ( endEditPoint.y + startEditPoint.y ) / 2 );
                leftCenter = new PointF( ( startEditPoint.x + startPoint.x ) / 2, ( startEditPoint.y + startPoint.y ) / 2 );

                // LT, RT, RB, LB
                mRectInfo.ptControls[1].set( ( int )( startPoint.x + 0.5f ), ( int )( startPoint.y + 0.5f ) );
                mRectInfo.ptControls[2].set( ( int )( endPoint.x + 0.5f ), ( int )( endPoint.y + 0.5f ) );
                mRectInfo.ptControls[3].set( ( int )( endEditPoint.x + 0.5f ), ( int )( endEditPoint.y + 0.5f ) );
                mRectInfo.ptControls[4].set( ( int )( startEditPoint.x + 0.5f ), ( int )( startEditPoint.y + 0.5f ) );
                // TOP, RIGHT, BOTTOM, LEFT
                mRectInfo.ptControls[5].set( ( int )( startCenter.x + 0.5f ), ( int )( startCenter.y + 0.5f ) );
                mRectInfo.ptControls[6].set( ( int )( rightCenter.x + 0.5f ), ( int )( rightCenter.y + 0.5f ) );
                mRectInfo.ptControls[7].set( ( int )( endCenter.x + 0.5f ), ( int )( endCenter.y + 0.5f ) );
                mRectInfo.ptControls[8].set( ( int )( leftCenter.x + 0.5f ), ( int )( leftCenter.y + 0.5f ) );

                // smartguide
                mRectInfo.nSmartGuidesCnt = data.nSmartGuidesCnt;
                // The guide, adjustment and animation copies match base type 2. Unlike type 2, the
                // counts are not replaced by -1 during editing.
                for( int i = 0; i < 20; ++i )
                {
                    mRectInfo.ptSmartGuidesType[i] = data.ptSmartGuidesType[i].nSmartGuideType;
                    mRectInfo.ptSmartGuidesStart[i].x = data.ptSmartGuidesType[i].startPoint.x;
                    mRectInfo.ptSmartGuidesStart[i].y = data.ptSmartGuidesType[i].startPoint.y;
                    mRectInfo.ptSmartGuidesEnd[i].x = data.ptSmartGuidesType[i].endPoint.x;
                    mRectInfo.ptSmartGuidesEnd[i].y = data.ptSmartGuidesType[i].endPoint.y;
                }

                // adjustment handler
                mRectInfo.nAdjustHandleCnt = data.ptAdjustHandleCnt;
                for ( int i = 0; i < 10 ; ++i )
                {
                    mRectInfo.ptAdjustControls[i].x = data.ptAdjustHandle[i].point.x;
                    mRectInfo.ptAdjustControls[i].y = data.ptAdjustHandle[i].point.y;
                }

                // animation order
                mRectInfo.nAnimationOrderCnt = data.nAnimationOrderCnt;
                System.arraycopy(data.ptAnimationOrder, 0, mRectInfo.ptAnimationOrder, 0 , 10);

                // animation count
                mRectInfo.nAnimationCount = data.nAnimationCount;

                // frame id
                mRectInfo.nFrameID = data.ptObjRange.nFrameID;
            }
        }
    }
}
