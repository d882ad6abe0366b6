/*
 * PopupWindow that lists extra commands as a vertical column of buttons. createMenu walks
 * mPopupMoreCmds and, for each id, adds a thin separator and then a full-width single-line button.
 * Each button uses the command id as its view id and takes its label from the string resource
 * mapped in mPopupMoreResMap. Clicking a button reports its id to the listener and then dismisses
 * the popup, and a touch outside also dismisses it. finalize clears the command list and both
 * layouts.
 */
package com.privenex.document.extension.inlinemenu;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhViewInlineMoreMenu extends PopupWindow implements View.OnClickListener, View.OnTouchListener
{
    /* -----------------------------------------------
     * declare information
     */
    private PhSurfaceView   mBaseView;
    private Activity        mBaseActivity;
    private DocumentFragment mBaseFragment;
    
    private PhViewInlineMenu.onInlineListener mMoreMenuListener;
    
    private LinearLayout    mRootLinear;
    private LinearLayout    mLinearLayout;
    private ScrollView      mScrollView; 
    
    /*popup more command ids*/
    private List<Integer> mPopupMoreCmds;
    
    /*popup more resource id*/
    protected HashMap<Integer, Integer> mPopupMoreResMap;
    
    public PhViewInlineMoreMenu(DocumentFragment a_fragment, PhViewInlineMenu.onInlineListener a_listener)
    {
        // The fragment's activity is the context for the popup's window.
        super(a_fragment.getActivity());
        
        mBaseFragment = a_fragment;
        mBaseActivity = a_fragment.getActivity();
        mBaseView   = a_fragment.getSurfaceView();
        
        // Starts empty, so createMenu adds nothing until ids are placed in it.
        mPopupMoreCmds = new ArrayList<Integer>();
        
        mMoreMenuListener = a_listener;
    }
    
    @Override
    protected void finalize()
    {
        mPopupMoreCmds.clear();
        mLinearLayout.removeAllViews();
        mRootLinear.removeAllViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false after dismissing leaves the outside touch unconsumed for other handlers.
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            dismiss();
        }
        return false;
    }
    
    @Override
    public void onClick(View a_viewSelect)
    {
        // The listener runs before dismiss; the reported id is the command id set on the button in
        // createMenu.
        mMoreMenuListener.onClickMoreMenu(a_viewSelect.getId());
        
        dismiss();
    }
    
    /*************************************************************************************
     * 
     * PoupWindow method
     * 
     *************************************************************************************/
    
    private void createMenu()
    {
        // Sizes are given in dp and converted once per build through Utils.dipToPixel, then reused
        // for every row.
        final int nSeperator = Utils.dipToPixel(mBaseActivity, 0.5f);
        final int nStandardPadding = Utils.dipToPixel(mBaseActivity, 10.0f);
        final int nMinWidth = Utils.dipToPixel(mBaseActivity, 110.5f);
        final int nBtnHeight = Utils.dipToPixel(mBaseActivity, 42.5f);
       
        // Each command adds two children, a separator followed by a button. Three commands
        // therefore add six views, and the column starts with a separator.
        for( int nResId : mPopupMoreCmds )
        {
            View sepView = new View(mBaseActivity);
            sepView.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, nSeperator) );
            sepView.setBackgroundColor(getSeperatorBgColor());
            mLinearLayout.addView(sepView);
            
            // Unboxing the map's Integer into an int throws a NullPointerException for an id with
            // no entry, so every id in mPopupMoreCmds needs a label resource in mPopupMoreResMap.
            int nContent = mPopupMoreResMap.get(nResId);
            Button btn = new Button(mBaseActivity);
            // Using the command id as the view id is what lets onClick report the command without
            // a lookup table.
            btn.setId( nResId );
            btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBtnHeight));
            btn.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            btn.setOnClickListener( this );
            btn.setBackgroundResource(R.drawable.bg_pressed_selector);
            // The int overload of setText treats nContent as a string resource id.
            btn.setText(nContent);
            // The value from getBtnWidth is applied as a text size in scaled pixels.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getBtnWidth() );
            btn.setTextColor(Color.WHITE);
            btn.setEnabled(true);
            btn.setSingleLine();
            
            btn.setPadding( nStandardPadding, 0, nStandardPadding, 0);
            // The minimum width stops short labels from shrinking the column below nMinWidth.
            btn.setMinimumWidth(nMinWidth);
            mLinearLayout.addView(btn);
        }
    }
    
    private int getSeperatorBgColor()
    {
        // A fixed ARGB colour for separators, whereas the main menu reads its separator colour
        // from resources.
        return 0xFF3F444C;
    }
    
    private float getBtnWidth()
    {
    	return 14.0f;
    }
}
