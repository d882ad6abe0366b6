/*
 * Shows a popup panel with revision text and apply, cancel, previous and next image buttons,
 * placed near a document position and kept inside the document view. create inflates the layout,
 * wires all four buttons to this object, stores the target rectangle and calls show. show takes
 * the clamped position from getDialogPosition and turns it into screen coordinates using the
 * document view's location on screen. Button taps are forwarded to the onTraceListener given to
 * the constructor, which decides what happens next, including hiding the panel. create must run
 * before show or isPopupWindow, because the popup window is built there.
 */
package com.privenex.document.word.functions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

@SuppressLint("InflateParams")
public class UiTraceDialog implements View.OnClickListener {
	
	public EvBaseViewerFragment mFragment = null;
	private Activity mActivity = null;
	public PopupWindow m_oPopupWindow;
	public LinearLayout m_oLayout;
	
	/**
	 * Target rectangle from create; getDialogPosition uses m_nLeft and m_nTop as the popup's
	 * preferred top-left corner.
	 */
	private int m_nLeft;
	private int m_nTop;
	private int m_nRight;
	private int m_nBottom;
	private int m_nPopupTop;
	private int m_nPopupLeft = 500;
	public EvInterface m_oCoreInterface;
    public TextView mTraceContentField;
	
	/**
	 * Callbacks for the four panel buttons, one per button.
	 */
	public interface onTraceListener {
		public void onApply();
		public void onCancel();
		public void onMovePrev();
		public void onMoveNext();
	}
	
	public onTraceListener mTracePanelHideListener;
		
	/**
	 * Stores the fragment and listener only; no view exists until create is called.
	 */
	public UiTraceDialog(EvBaseViewerFragment fragment, onTraceListener tracePanelLinstener){
		this.mFragment = fragment;
		this.mActivity = mFragment.getActivity();
		m_oCoreInterface = EvInterface.getInterface();
		mTracePanelHideListener = tracePanelLinstener;
	}

	public boolean create(String content, int nLeft, int nTop, int nRight, int nBottom) {

        // Each call builds a new layout and popup and replaces the previous references.
        m_oLayout = (LinearLayout)View.inflate(mActivity, R.layout.frame_dialog_trace, null);
		m_oPopupWindow = new PopupWindow(m_oLayout);
		m_oPopupWindow.setFocusable(true);
		m_oPopupWindow.setTouchable(true);
		m_oPopupWindow.setOutsideTouchable(true);
		// Gives the popup a background drawable, even an empty one, which PopupWindow relies on
		// for dismissing on outside touch.
		m_oPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap)null));
		
		// These ids must match the ones onClick compares.
		mApplyBtn = (ImageButton)m_oLayout.findViewById(R.id.trace_apply_btn);
		mCancelBtn = (ImageButton)m_oLayout.findViewById(R.id.trace_cancel_btn);
		mBtnMemoPrev = (ImageButton)m_oLayout.findViewById(R.id.trace_prev_btn);
		mBtnMemoNext = (ImageButton)m_oLayout.findViewById(R.id.trace_next_btn);
		
		mApplyBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mBtnMemoPrev.setOnClickListener(this);
		mBtnMemoNext.setOnClickListener(this);
		
		mTraceContentField = (TextView)m_oLayout.findViewById(R.id.dialog_trace_text);
		mTraceContentField.setText(content);
		
		m_nLeft = nLeft;
		m_nTop = nTop;	
		m_nRight = nRight;	
		m_nBottom = nBottom;
		
		// The result of show, which is always true.
		return show();
	}
	
	/**
	 * Example with w=300, h=200 and a document view whose right is 1000 and bottom is 800: left
	 * 850 and top 700 give x=700 and y=600, then x+w equals 1000, so x becomes 690.
	 */
	public Point getDialogPosition(){		
		Point point = new Point();
        RelativeLayout docViewLayout = (RelativeLayout)mActivity.findViewById(R.id.docViewLayout);        
        
		int w = (int)mActivity.getResources().getDimension(R.dimen.dialog_memo_width);
		int h = (int)mActivity.getResources().getDimension(R.dimen.dialog_memo_height);
		
		point.x = m_nLeft;
		point.y = m_nTop;
		
		// keep the popup inside the document view with a 10px margin
		if(point.x + w > docViewLayout.getRight())
			point.x = docViewLayout.getRight() - w;
		if(point.y + h > docViewLayout.getBottom())
			point.y = docViewLayout.getBottom() - h;
		
		// The 10px minimum is applied after the right and bottom clamps, so it wins when both
		// apply.
		if(point.x < 10)
			point.x = 10;
		if(point.y < 10)
			point.y = 10;	
		
		// Only a popup lying exactly flush with the right edge is moved 10px left.
		if(point.x + w == docViewLayout.getRight()){
			point.x -= 10;			
		}
		 return point;
	}
	
	public void onMenuButtonShow(){
	}

	/**
	 * Safe before create, since there may be no popup yet.
	 */
	public void hide(){
		if(m_oPopupWindow != null)
			m_oPopupWindow.dismiss();
	}
	
	public boolean show(){
		
		Point point = getDialogPosition();
		
		// mainLayout only supplies the window token for showAtLocation; gravity 0 measures x and y
		// from the top-left.
		LinearLayout popupBottom = (LinearLayout)mActivity.findViewById(R.id.mainLayout);
		int[] location = new int[2]; 
		RelativeLayout viewLayout = (RelativeLayout) mActivity.findViewById(R.id.docViewLayout);
		
		// Adding the document view's screen location turns the view-relative position into screen
		// coordinates.
		viewLayout.getLocationOnScreen(location);
		
		// Uses the same dimensions as getDialogPosition, so the clamping matches the size actually
		// shown.
		m_oPopupWindow.setWidth((int)mActivity.getResources().getDimension(R.dimen.dialog_memo_width));
		m_oPopupWindow.setHeight((int)mActivity.getResources().getDimension(R.dimen.dialog_memo_height));
		
		m_oPopupWindow.showAtLocation(popupBottom, 0, point.x + location[0], point.y + location[1]);
		return true;
	}
	
	/**
	 * Requires create to have run, since m_oPopupWindow is dereferenced directly.
	 */
	public boolean isPopupWindow() {
		return m_oPopupWindow.isShowing();
	}
	
	private ImageButton mApplyBtn;
	private ImageButton mCancelBtn;
	private ImageButton mBtnMemoPrev;
	private ImageButton mBtnMemoNext;
	/**
	 * Dispatches by view id to the listener; the popup itself is left showing.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.trace_apply_btn){
			mTracePanelHideListener.onApply();
		}else if(v.getId() == R.id.trace_cancel_btn){
			mTracePanelHideListener.onCancel();
		}else if(v.getId() == R.id.trace_prev_btn){
			mTracePanelHideListener.onMovePrev();
		}else if(v.getId() == R.id.trace_next_btn){
			mTracePanelHideListener.onMoveNext();
		}
	}

}
