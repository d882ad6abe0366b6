/*
 * Holds a document fragment, its activity and an object-touch processor, and answers every object
 * query by delegating to that processor. Point updates reach the processor through onObjectPoints;
 * subclasses may replace mObjectProc, and the getters then follow the replacement.
 */
package com.privenex.document.baseframe.gesture;

import android.app.Activity;
import android.graphics.Point;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.object.PhObjectProc;
import com.privenex.office.evengine.EV;

public class PhGestureViewCtrl implements PhObjectDefine.PhObjectInfo
{

	public DocumentFragment mBaseFragment;
	/**
	 * Null after onFinalize, so the getters and onObjectPoints must not be called then.
	 */
	public PhObjectProc 		mObjectProc;		// Document Object Touch Proc
	
	public Activity mBaseActivity;
	
	public PhGestureViewCtrl(DocumentFragment docFragment)
	{
		mBaseFragment = docFragment;
		mBaseActivity = mBaseFragment.getActivity();
		// Uses the activity read on the line above, so that assignment must come first.
		mObjectProc = new PhObjectProc( mBaseActivity, mBaseFragment, mBaseFragment.getSurfaceView() );
	}
	
	public void onFinalize()
	{
		mObjectProc.onFinalize();
		mObjectProc = null;
	}
	
	/*************************************************************************
	 * onObjectPoints
	 * --------------
	 * @param pointInfo object point info
	 *************************************************************************/
	@Override
	public void onObjectPoints( EV.EDITOR_OBJECT_POINTARRAY pointInfo )
	{
		mObjectProc.setObjectInfo( pointInfo );
	}
	
	// PhObjectInfo 
	@Override
	public PhObjectDefine.OBJECT_MULTI_INFO getMultiInfo(){
		return mObjectProc.getMultiInfo();
	}
	
	@Override
	public PhObjectDefine.OBJECT_INFO 	getObjectInfo(){
		return mObjectProc.getObjectInfo();
	}
	
	@Override
	public Point		getObjectSize(){
		return mObjectProc.getObjectSize();
	}
	
	@Override
	public int			getObjectType(){
		return mObjectProc.getObjectType();
	}

	@Override
	public int			getRotateAngle(){
		return mObjectProc.getRotateAngle();
	}
}
