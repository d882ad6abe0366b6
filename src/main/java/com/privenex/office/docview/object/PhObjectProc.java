/*
 * Holds the context, surface view and per-kind descriptions of the currently edited document
 * object, and exposes read accessors over them. The getters read the public fields directly with
 * no null checks. mObjectInfo must therefore be set before any getter is used, and getRotateAngle
 * also needs the info matching the base type. onFinalize drops the held references when the object
 * is no longer needed.
 */
package com.privenex.office.docview.object;

import android.content.Context;
import android.graphics.Point;

import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;

// PhObject Class
//
public class PhObjectProc
{
	public Context									mContext;
	public PhSurfaceView							mSurfaceView;
	public BranoVexOpenInfoInterface.OpenInfoInterface     mBaseFragment;
	/**
	 * The info fields are assigned in this class only to null, in onFinalize, so the getters
	 * return whatever callers stored in them.
	 */
	public PhObjectDefine.OBJECT_INFO				mObjectInfo;
	public PhObjectDefine.OBJECT_TEXT_INFO			mTextInfo;
	public PhObjectDefine.OBJECT_RECT_INFO			mRectInfo;
	public PhObjectDefine.OBJECT_LINE_INFO			mLineInfo;
	public PhObjectDefine.OBJECT_MULTI_INFO			mMultiInfo;
	public PhObjectDefine.OBJECT_CELL_INFO			mCellInfo;
	public PhObjectDefine.OBJECT_CARET_INFO			mCaretInfo;
	public PhObjectDefine.OBJECT_GRAPATT_INFO		mGrapAttInfo;

	///////////////////////////////////////////////////////////////////////////////////////////
	//
	//	- common method
	//
	///////////////////////////////////////////////////////////////////////////////////////////

	public PhObjectProc(Context context, BranoVexOpenInfoInterface.OpenInfoInterface baseFragment, PhSurfaceView surfaceView)
	{
		mBaseFragment = baseFragment;
		mContext = context;
		mSurfaceView = surfaceView;
	}

	/**
	 * Only these references are cleared; mMultiInfo, mCaretInfo and mGrapAttInfo keep their
	 * values.
	 */
	public void onFinalize()
	{
		mContext = null;
		mSurfaceView = null;
		mObjectInfo = null;
		mTextInfo = null;
		mRectInfo = null;
		mLineInfo = null;
		mCellInfo = null;
	}

	public void setObjectInfo( EV.EDITOR_OBJECT_POINTARRAY pointArray )
	{

	}

	public PhObjectDefine.OBJECT_MULTI_INFO getMultiInfo()
	{
		return mMultiInfo;
	}

	public PhObjectDefine.OBJECT_INFO getObjectInfo()
	{
		return mObjectInfo;
	}

	public Point getObjectSize()
	{
		return mObjectInfo.sObjectSize;
	}

	public int getObjectType()
	{
		return mObjectInfo.mObjectType;
	}

    /**
     * Base type 2 reads mRectInfo, 4 reads mLineInfo and 5 reads the first multi item; any other
     * base type yields 0.
     */
    public int getRotateAngle()
    {
        switch(mObjectInfo.mBaseType)
        {
            case 2:
                return mRectInfo.rotateAngle;
            case 4:
                return mLineInfo.rotateAngle;
            case 5:
                return mMultiInfo.mMultiItems[0].nRotateAngle;
        }

        return 0;
    }
}
