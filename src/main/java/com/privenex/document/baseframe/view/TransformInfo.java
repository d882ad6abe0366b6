/*
 * Shows a floating readout of an object's position, size or rotation angle while it is edited in a
 * document. The constructor inflates the readout into the activity's transform_info frame and
 * picks one ObjectParam strategy by document type, and setParam forwards each editor point update
 * to it. The strategy writes the left and right strings and mTransformInfoType, then hides or
 * shows the frame through setVisibilityRoot, which first pushes the strings to mTransformView
 * through update.
 */
package com.privenex.document.baseframe.view;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EV;
import com.privenex.branovex6.R;

public class TransformInfo {

	/**
	 * Text for the first slot of the readout and, in two-value modes, the second. The strategies
	 * write these and only update reads them.
	 */
	private String mStringInfoLeft;
	private String mStringInfoRight;
	private FrameLayout mFlRoot;
	public TransformInfoTextView mTransformView;
	private Activity mDocumentActivity;
	private DocumentFragment mDocumentFragment;
	private ObjectParam mObjectParam;
	
	private int mTransformInfoType = MODE.RESIZE_WIDTH_HEIGHT;
	
	public interface MODE {
		public final int RESIZE_WIDTH		 		= 1;
		public final int RESIZE_HEIGHT 				= 2;
		public final int RESIZE_WIDTH_HEIGHT 		= 3;
		public final int ROTATE 					= 4;
	}
	
	/**
	 * Needs the fragment to be attached, because its activity supplies both the frame and the
	 * inflater. Inflating with mFlRoot as parent attaches the layout to the frame, so the text
	 * view is found inside it.
	 */
	public TransformInfo( DocumentFragment documentFragment ) {
		mDocumentFragment = documentFragment;
		mDocumentActivity = mDocumentFragment.getActivity();
		mFlRoot = (FrameLayout)mDocumentActivity.findViewById(R.id.transform_info);
		
		LayoutInflater inflater = mDocumentActivity.getLayoutInflater();
		inflater.inflate(R.layout.transform_info_layout, mFlRoot);
		mTransformView = (TransformInfoTextView) mFlRoot.findViewById(R.id.transform_info_textview);

		// document type 5 is PDF
		if (mDocumentFragment.getDocInfo().getDocType() == 5)
			mObjectParam = new PdfObjectPoint();
		else	
			mObjectParam = new CommonObjectPoint();
	}
	
	public interface ObjectParam {
		public void setParam(EV.EDITOR_OBJECT_POINTARRAY points);
	}
	
	/**
	 * After this, setVisibilityRoot no longer touches the frame, though update can still write to
	 * mTransformView.
	 */
	public void onFinalize() {
		mDocumentActivity = null;
		mFlRoot.removeAllViews();
		mFlRoot = null;
	}
	
	public class CommonObjectPoint implements ObjectParam {
		private CommonObjectPoint() {
			
		}
		@Override
		public void setParam(EV.EDITOR_OBJECT_POINTARRAY points) {
			Point endPoint = points.ptObjRange.endPoint;
			Point startPoint = points.ptObjRange.startPoint;
			int nObjectType = points.ptObjRange.nObjectType;
			
			Point sObjectSize = points.ptObjRange.sObjectSize;
			
			Point startPointFromPage = points.ptObjRange.startPointFromPage;
			Point ptEditingStart = points.ptObjRange.ptEditingStart;
			Point ptEditingEnd = points.ptObjRange.ptEditingEnd;
			
			int nEditingAngle = points.ptObjRange.nEditingAngle;
			
			int objectWidth = endPoint.x - startPoint.x;
			// Ratio of on-screen width to object size, used to turn screen distances back into
			// object units. For example, an object 200 pixels wide with sObjectSize.x of 100 gives
			// 2.0.
			float fZoom = (float)objectWidth / (float)sObjectSize.x;
			boolean shouldShowTransInfo = true;
			
			switch ( points.ptObjRange.eEditing ) {
			case 3: // rotate
				mTransformInfoType = MODE.ROTATE;
				mStringInfoLeft = Integer.toString( nEditingAngle ) + (char)0x00B0;
				break;

			case 2: // resize
				switch (nObjectType) {
					case 9:
					{
						mTransformInfoType = MODE.RESIZE_WIDTH;
						int dx = ptEditingEnd.x - ptEditingStart.x;
						int dy = ptEditingEnd.y - ptEditingStart.y;
						// The drag vector's length is scaled back by the zoom and rounded by
						// adding 0.5 before the int cast. For example, dx 30 and dy 40 at zoom 2
						// give 50 / 2 = 25, shown as 2.5.
						int newLength = (int) (Math.pow(Math.pow(dx, 2.0) + Math.pow(dy, 2.0), 0.5) / fZoom + 0.5);
						String lineLengthStr = Float.toString(newLength / 10.0f);
						mStringInfoLeft = "L : " + lineLengthStr + "cm";
						break;
					}
					case 12:
					{
						mTransformInfoType = MODE.RESIZE_WIDTH;
						int newWidth = (int) ((ptEditingEnd.x -ptEditingStart.x) / fZoom +0.5);
						// Adding 0.5 rounds only non-negative values. A negative drag is truncated
						// toward zero, then made positive so the readout shows a magnitude.
						if( newWidth < 0 ) newWidth *= -1;
						String widthStr = Float.toString(newWidth/ 10.0f);
						mStringInfoLeft = "W : " + widthStr;
						break;
					}
					case 11:
					{
						mTransformInfoType = MODE.RESIZE_WIDTH;
						int newHeight = (int) ((ptEditingEnd.y -ptEditingStart.y) / fZoom +0.5);
						if( newHeight < 0 ) newHeight *= -1;
						String heightStr = Float.toString( newHeight / 10.0f );
						mStringInfoLeft = "H : " + heightStr;
						break;
					}
					default:
					{
						// This break leaves only the inner switch. The check after the outer
						// switch then hides the frame.
						if (nObjectType == 2 && points.ptObjRange.nMarkingRectCount != 1)
						{
							shouldShowTransInfo = false;
							break;
						}
						
						mTransformInfoType = MODE.RESIZE_WIDTH_HEIGHT;
						
						// Returning here skips the visibility step at the end, so the frame stays
						// as the previous call left it.
						if (sObjectSize.x == 0)
							return;
						
						int newWidth = (int) ((ptEditingEnd.x -ptEditingStart.x) / fZoom +0.5);
						if( newWidth < 0 ) newWidth *= -1;
						String widthStr = Float.toString(newWidth/ 10.0f);
						mStringInfoLeft = "W : " + widthStr + "cm";
						
						int newHeight = (int) ((ptEditingEnd.y -ptEditingStart.y) / fZoom +0.5);
						if( newHeight < 0 ) newHeight *= -1;
						String heightStr = Float.toString(newHeight/ 10.0f);
						mStringInfoRight = "H : " + heightStr + "cm";
						break;
					}
				}
				break;

			case 1: // move
				mTransformInfoType = MODE.RESIZE_WIDTH_HEIGHT;
				// Adds the drag offset from the object's on-screen start to the page position in
				// screen units, then scales back. For example, page x 50, zoom 2, startPoint.x 300
				// and ptEditingStart.x 320 give (100 - 300 + 320) / 2 = 60, shown as 6.0cm.
				int newX =  (int) ( (startPointFromPage.x*fZoom - startPoint.x + ptEditingStart.x)/fZoom +0.5 );
				String xStr = Float.toString(newX / 10.0f);
				mStringInfoLeft = "X : " + xStr + "cm";
				int newY =  (int) ( (startPointFromPage.y*fZoom - startPoint.y + ptEditingStart.y)/fZoom +0.5 );
				String yStr = Float.toString(newY / 10.0f);
				mStringInfoRight = "Y : " + yStr + "cm";
				break;

			case 0:
			default:
				break;
			}
			
			// Editing state 0, or a suppressed readout, hides the frame. A move also flags the
			// surface view before showing it, and any other state just shows it.
			if (points.ptObjRange.eEditing == 0 || !shouldShowTransInfo)
				setVisibilityRoot(View.GONE);
			else if (points.ptObjRange.eEditing == 1)
			{
				mDocumentFragment.getSurfaceView().setPageInfoObjectMove(true);
				setVisibilityRoot(View.VISIBLE);
			}
			else
				setVisibilityRoot(View.VISIBLE);
		}
	}

	public class PdfObjectPoint implements ObjectParam {
		private PdfObjectPoint() {
			
		}
		@Override
		public void setParam(EV.EDITOR_OBJECT_POINTARRAY points) {
			// Uses the page-relative start point directly, with no zoom conversion, and divides by
			// 10 before labelling the value in cm.
			switch ( points.ptObjRange.eEditing ) {
				case 1: // move
					mTransformInfoType = MODE.RESIZE_WIDTH_HEIGHT;
					String xStr = Float.toString(points.ptObjRange.startPointFromPage.x / 10.0f);
					mStringInfoLeft = "X : " + xStr + "cm";
					
					String yStr = Float.toString(points.ptObjRange.startPointFromPage.y / 10.0f);
					mStringInfoRight = "Y : " + yStr + "cm";
					break;
				default:
					mTransformInfoType = MODE.RESIZE_WIDTH_HEIGHT;
					String widthStr = Float.toString(points.ptObjRange.startPointFromPage.x / 10.0f);
					mStringInfoLeft = "W : " + widthStr + "cm";
					
					String heightStr = Float.toString(points.ptObjRange.startPointFromPage.y / 10.0f);
					mStringInfoRight = "H : " + heightStr + "cm";
					break;
			}
			
			if (points.ptObjRange.eEditing == 0)
				setVisibilityRoot(View.GONE);
			else
				setVisibilityRoot(View.VISIBLE);
		}
	}
	
	public void setParam(EV.EDITOR_OBJECT_POINTARRAY points) {
		mObjectParam.setParam(points);
	}
	
	/**
	 * update runs before the frame becomes visible, so the new text is already in place when it
	 * appears. The visibility is set only when it differs, and not at all after onFinalize.
	 */
	private void setVisibilityRoot(int visibility) {
		if (visibility == View.VISIBLE) {
			update();
		}
		if (mFlRoot != null && mFlRoot.getVisibility() != visibility) {
			mFlRoot.setVisibility(visibility);
		}
	}
	
	/**
	 * Single-value modes pass null as the second string, which the text view draws as nothing,
	 * with no gap. An unknown mode hides the text view but leaves the frame as it is.
	 */
	private void update() {
		switch (mTransformInfoType)
		{
			case MODE.RESIZE_WIDTH :
				{
					if( mTransformView.getVisibility()!=View.VISIBLE)
						mTransformView.setVisibility( View.VISIBLE );
					
					mTransformView.setTextTransform(mStringInfoLeft, null);
				}
				break;
			case MODE.RESIZE_HEIGHT :
				{
					if( mTransformView.getVisibility()!=View.VISIBLE)
						mTransformView.setVisibility( View.VISIBLE );
					
					mTransformView.setTextTransform(mStringInfoRight, null);
				}
				break;
			case MODE.RESIZE_WIDTH_HEIGHT :
				{
					if( mTransformView.getVisibility()!=View.VISIBLE)
						mTransformView.setVisibility( View.VISIBLE );
					
					mTransformView.setTextTransform(mStringInfoLeft, mStringInfoRight);
				}
				break;
			case MODE.ROTATE:			
				{
					if( mTransformView.getVisibility()!=View.VISIBLE)
						mTransformView.setVisibility( View.VISIBLE );
					
					mTransformView.setTextTransform(mStringInfoLeft, null);
				}
				break;
			default:
				{	
					if( mTransformView.getVisibility()!=View.GONE)
						mTransformView.setVisibility( View.GONE );
				}
				break;
		}
	}
}
