/*
 * Shows a small popup of five image buttons over a table in the document view and turns button
 * taps into table row and column edits sent through TableAPI. The center button switches between
 * an insert mode and a delete mode. updateUI then swaps the icons, hides the right and bottom
 * buttons in delete mode and changes the view's table guides. Each tap on an edge button runs
 * Excute, which issues one editCell call, clears the guides and dismisses the popup. Showing the
 * popup or refreshing its UI restarts a three-second dismiss timer on the shared handler, and
 * dismiss cancels that timer.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;

public class TouchTableMenuWindow extends PopupWindow implements E.EV_CELL_INSERT_DELETE, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE  {
    
    /**
     * Command codes passed to Excute: delete codes are 1 to 4 and add codes 21 to 24, and mClick
     * picks one code of each pair by mIsPlusMode.
     */
    public final static int TOUCH_TABLE_DELETE_TOP     = 1;
    public final static int TOUCH_TABLE_DELETE_BUTTOM  = 2;
    public final static int TOUCH_TABLE_DELETE_LEFT    = 3;
    public final static int TOUCH_TABLE_DELETE_RIGHT   = 4;
    public final static int TOUCH_TABLE_ADD_TOP        = 21;
    public final static int TOUCH_TABLE_ADD_BUTTOM     = 22;
    public final static int TOUCH_TABLE_ADD_LEFT       = 23;
    public final static int TOUCH_TABLE_ADD_RIGHT      = 24;
    
    public Activity mActivity = null;
    public EvBaseView mScreenView;
    
    public LinearLayout mRootLinear = null;
    public LinearLayout mLinearLayout = null; 
    public ScrollView mScrollView = null;
    public EvGestureCallback mCallbackListener = null;
    
    /**
     * True for insert mode and false for delete mode; it starts true and flips only when the
     * center button is tapped.
     */
    public boolean mIsPlusMode = true;
    public int mItemSize = 0;
    public Context context = null;
    
    public ImageButton mCenter;
    public ImageButton mRight;
    public ImageButton mLeft;
    public ImageButton mTop;
    public ImageButton mBottom;
    
    /**
     * Created on the first show and then reused, so removeCallbacks can cancel the exact dismissal
     * that is pending.
     */
    public Runnable mHideRunnable = null;
    
    public TouchTableMenuWindow(EvBaseViewerFragment mViewerFragment) {
        super(mViewerFragment.getActivity());
        mActivity = mViewerFragment.getActivity();
        mScreenView = mViewerFragment.getScreenView();
        
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.touch_table_menu, null);
        setContentView(v);
        
        mIsPlusMode = true;
        
        // The guides are cleared here to match the starting insert mode, which uses guide value 0.
        mScreenView.setTableGuides(0);
             
        mCenter = (ImageButton)v.findViewById(R.id.center);
        mCenter.setOnClickListener(mClick);
        
        mRight = (ImageButton) v.findViewById(R.id.right);
        mRight.setOnClickListener(mClick);
        
        mLeft = (ImageButton) v.findViewById(R.id.left);
        mLeft.setOnClickListener(mClick);
        
        mTop = (ImageButton) v.findViewById(R.id.top);
        mTop.setOnClickListener(mClick);
        
        mBottom = (ImageButton) v.findViewById(R.id.buttom);
        mBottom.setOnClickListener(mClick);
        
        mCallbackListener = mViewerFragment;
        setTouchable(true);
        // Not focusable, so focus and key input stay with the document view; outside touchability
        // plus the listener below lets a touch outside the popup close it.
        setFocusable(false);
        
        setOutsideTouchable(true);
        v.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent e) {
             // Only ACTION_OUTSIDE dismisses; returning false leaves every other touch to reach
             // the buttons.
             switch(e.getAction())
                    {
                    case MotionEvent.ACTION_OUTSIDE : 
                        dismiss();
                    }   
                return false;
            }
        });
        
        context = mViewerFragment.getActivity();
        setBackgroundDrawable(null);
    }
    
    public View.OnClickListener mClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Buttons are told apart by view id: edge buttons run a command, while the center
            // button flips the mode and calls updateUI, which also restarts the timer.
            int nID = view.getId();
            if( nID == R.id.top){
                Excute(mIsPlusMode ? TOUCH_TABLE_ADD_TOP : TOUCH_TABLE_DELETE_TOP);
            }else if(nID == R.id.buttom){
                Excute(mIsPlusMode ? TOUCH_TABLE_ADD_BUTTOM : TOUCH_TABLE_DELETE_BUTTOM);
            }else if(nID == R.id.left){
                Excute(mIsPlusMode ? TOUCH_TABLE_ADD_LEFT : TOUCH_TABLE_DELETE_LEFT);
            }else if(nID == R.id.right){
                Excute(mIsPlusMode ? TOUCH_TABLE_ADD_RIGHT : TOUCH_TABLE_DELETE_RIGHT);
            }else if(nID == R.id.center){
                mIsPlusMode = !mIsPlusMode;
                updateUI();
            }
        }
    };
    
    /**
     * Maps a command code to one editCell call. An unknown code skips the edit but still clears
     * the guides and dismisses. For example, tapping top in insert mode gives code 21 and then
     * editCell(2, 2).
     */
    public void Excute(int nID){
        switch(nID){
        // The top and bottom delete codes send identical arguments, and so do left and right, so
        // in delete mode the request does not depend on which button of a pair is tapped.
        case TOUCH_TABLE_DELETE_TOP :
            TableAPI.getInstance().editCell(1, 1);
            break;
        case TOUCH_TABLE_DELETE_BUTTOM :
            TableAPI.getInstance().editCell(1, 1);
            break;
        case TOUCH_TABLE_DELETE_LEFT :
            TableAPI.getInstance().editCell(1, 0);
            break;
        case TOUCH_TABLE_DELETE_RIGHT :
            TableAPI.getInstance().editCell(1, 0);
            break;
        case TOUCH_TABLE_ADD_TOP : // add top row
            TableAPI.getInstance().editCell(2, 2);
            break;
        case TOUCH_TABLE_ADD_BUTTOM : // add bottom row
            TableAPI.getInstance().editCell(2, 3);
            break;
        case TOUCH_TABLE_ADD_LEFT: // add column left
            TableAPI.getInstance().editCell(2, 0);
            break;
        case TOUCH_TABLE_ADD_RIGHT: // add column right
            TableAPI.getInstance().editCell(2, 1);
            break;
        default: break;
        }
        // Setting the guides back to 0 undoes the value 1 that delete mode set in updateUI.
        mScreenView.setTableGuides(0);
        dismiss();
    }
    
    public Point calcSize() {
        View  view  = getContentView();
        // A measure spec of 0 is UNSPECIFIED with size 0, so the content reports its natural size
        // without a parent, which lets callers place the popup before showing it.
        view.measure(0, 0);
        return new Point(view.getMeasuredWidth(),view.getMeasuredHeight());
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every way the popup closes (outside touch, timeout or command), so the guides
        // are cleared and the timer cancelled each time.
        mScreenView.setTableGuides(0);
        if( mHideRunnable != null )
            mHandler.removeCallbacks(mHideRunnable);
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Each show restarts the three-second auto-hide countdown.
        updateHideRunnable();
    }    
    /**
     * Meant as the last call on this popup: it nulls mHandler, which updateHideRunnable
     * dereferences, so showAtLocation and updateUI must not run afterwards.
     */
    public void touchMenuFinalize() {
        mCenter.setOnClickListener(null);
        mRight.setOnClickListener(null);
        mRight.setOnHoverListener(null);
        mLeft.setOnClickListener(null);
        mLeft.setOnHoverListener(null);
        mTop.setOnClickListener(null);
        mTop.setOnHoverListener(null);
        mBottom.setOnClickListener(null);
        mBottom.setOnHoverListener(null);
        if( mHideRunnable != null )
            mHandler.removeCallbacks(mHideRunnable);
        mHideRunnable = null;
        mHandler = null;
    }
    /**
     * Removing before posting keeps at most one pending dismissal, so each call moves the deadline
     * to 3000 ms from now.
     */
    public void updateHideRunnable() {
        if( null == mHideRunnable ) {
            mHideRunnable = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            };
            
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 3000);
        } else {
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 3000);
        }
    }    
    /**
     * Insert mode shows all four edge buttons with a minus icon in the center, while delete mode
     * shows only left and top, sets guides to 1 and puts a plus in the center. The center icon
     * therefore names the mode a tap switches to. update() re-applies the state of the popup while
     * it is showing.
     */
    public void updateUI() {
        
        if( mIsPlusMode ) {
            mScreenView.setTableGuides(0);
            mLeft.setImageResource(R.drawable.touch_table_insertcolumn_left);
            mTop.setImageResource(R.drawable.touch_table_insertcolumn_top);
            mRight.setVisibility(View.VISIBLE);
            mRight.setImageResource(R.drawable.touch_table_insertcolumn_right);
            mBottom.setVisibility(View.VISIBLE);
            mBottom.setImageResource(R.drawable.touch_table_insertcolumn_bottom);
            mCenter.setImageResource(R.drawable.touch_table_center_minus);
        } else {
            mScreenView.setTableGuides(1);
            mLeft.setImageResource(R.drawable.touch_table_deletecell_row);
            mTop.setImageResource(R.drawable.touch_table_deletecell_column);
            mRight.setVisibility(View.INVISIBLE);
            mRight.setImageResource(R.drawable.touch_table_deletecell_row);
            mBottom.setVisibility(View.INVISIBLE);
            mBottom.setImageResource(R.drawable.touch_table_deletecell_column);
            mCenter.setImageResource(R.drawable.touch_table_center_plus);
        }
        update();
        updateHideRunnable();
    }
    /**
     * Bound to the Looper of the thread that builds the popup. Field initializers run before the
     * constructor body, so it exists before any method uses it even though it is declared last.
     */
    private Handler mHandler = new Handler();

}
