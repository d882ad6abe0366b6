/*
 * Turns touches on the PDF presentation view into either pointer drawing or engine HID actions,
 * depending on a show mode the activity sets. A SlideShowGestureDetector becomes the view's touch
 * listener, so these callbacks run for touches on that view. A single tap also shows a popup for a
 * pending hyperlink. Fling and double tap are ignored.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.document.slide.SlideShowGestureDetector;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.Utils;

public class PdfPresentationGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, E.EV_HID_ACTION, E.EV_KEY_TYPE{

	private PdfPresentationActivity mActivity;
    
    /**
     * This is read on every touch callback. Mode 2 draws with the pointer view, and mode 7
     * switches the activity to mode 1 on touch down.
     */
    private int mPdfShowMode = 0;
    
    private PointerDrawView mPointerDraw = null;
    private PdfPresentationPopupMenuWindow mPopup = null;
    
    public interface GestureMode {
        public static final int GESTURE_NONE = 0;
        public static final int GESTURE_DOWN = 1;
        public static final int GESTURE_DRAG = 2;
        public static final int GESTURE_PINCH_ZOOM = 3;
        public static final int GESTURE_FLING = 4;
        public static final int GESTURE_LATE_DRAG = 5;
        public static final int GESTURE_DOUBLE_TAP = 6;
        public static final int GESTURE_LONG_PRESS = 7;
        public static final int GESTURE_CHANGE_SCALE_DOWN = 8;
        public static final int GESTURE_MULTI_TOUCH_MOVE = 9;
        public static final int GESTURE_PEN_PANNING = 10;
        public static final int GESTURE_PEN_SCALE = 11;
        public static final int GESTURE_CHANGE_SCALE = 12;
        public static final int GESTURE_CHANGE_SCALE_END = 13;
    };
	
    public PdfPresentationGestureProc(PdfPresentationActivity activity, View v, PointerDrawView inpesview) {
		
        SlideShowGestureDetector gesture = new SlideShowGestureDetector(activity, this, false);
        
        mPointerDraw = inpesview;
        
        // The detector replaces any touch listener already set on the view.
        v.setOnTouchListener(gesture);
        
        mActivity = activity;
        mPopup = new PdfPresentationPopupMenuWindow(activity, v);
        
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        
        // The activity sets the hyperlink flag. It is cleared once the popup is shown, so the next
        // tap does not open it again.
        if(mActivity.getIsHyperLink()){
            
            mPopup.setPosition((int)e.getX(), (int)e.getY());
            mPopup.setHyperlink(mActivity.getHyperLink());
            mPopup.show();
            mActivity.setIsHyperLink(false);
        }
        return false;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        return false;
    }
    
    // show mode 2 draws with the pointer view; other modes pass touches to the engine (0 down, 1 move, 2 up)
    @Override
    public boolean onTouchDown(MotionEvent e) {
        
        if(mPdfShowMode == 2) {
            mPointerDraw.onTouch(e);
        } else {
            EvInterface.getInterface().IHIDAction(0, (int)e.getX(), (int)e.getY(), 1, (int)e.getEventTime() , Utils.getPressure(e, -1));
            // The touch is sent to the engine first, and only then does the activity change mode.
            if(mPdfShowMode == 7) mActivity.onChangeMode(1);
        }
        
        return true;
    }
    
    @Override
    public boolean onTouchMove(MotionEvent s, MotionEvent e, float distanceX,
            float distanceY) {
        
        if(mPdfShowMode == 2)
            mPointerDraw.onTouch(e);
        
        // Unlike down and up, a move is always sent to the engine, even while mode 2 draws it.
        EvInterface.getInterface().IHIDAction(1, (int)e.getX(), (int)e.getY(), 1, (int)e.getEventTime() , Utils.getPressure(e, -1));
        
        return false;
    }
    
    @Override
    public boolean onTouchUp(MotionEvent e) {
        
        if(mPdfShowMode == 2) {
            mPointerDraw.onTouch(e);
        } else {
            EvInterface.getInterface().IHIDAction(2, (int)e.getX(), (int)e.getY(), 2, (int)e.getEventTime() , Utils.getPressure(e, -1));
        }
        // The eraser is re-enabled after every touch up, whatever the mode.
        mActivity.setEnableEraser();
        
        return true;
    }
    
    public void setPdfShowMode(int mode) {
        // A new mode takes effect from the next touch callback.
        mPdfShowMode = mode;
    }

}
