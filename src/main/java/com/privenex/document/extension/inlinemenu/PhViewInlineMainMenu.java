/*
 * PopupWindow for the main row of inline commands, created on the fragment's activity. It keeps
 * the fragment, surface view and object proc, along with two zero-size rects and an empty command
 * list. Clicking any view reports that view's id to the listener as the command id and then
 * dismisses the popup. A touch outside the popup also dismisses it.
 */
package com.privenex.document.extension.inlinemenu;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.object.PhObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhViewInlineMainMenu extends PopupWindow implements View.OnClickListener, View.OnTouchListener
{
    /* -----------------------------------------------
     * declare popup inforamtion
     */
    private Activity        mBaseActivity;
    private DocumentFragment mBaseFragment;
    private PhSurfaceView   mBaseView;
    private PhObjectProc    mObjectProc;
    
    private int             mPopupType;          /*popup style*/
    private PhViewInlineMenu.onInlineListener    mMainMenuListener;
    
    private Rect            mSelectRect;         /*selected area*/
    private Rect            mParentRect;         /*parent view rect*/
    private List<Integer>   mInlineCmds;         /*command array*/  
    
    protected HashMap<Integer, Integer> mInlineResMap;
    
    private LinearLayout    mLlRoot;
    private LinearLayout    mLlMain;
    private HorizontalScrollView mScrollView;
    
    public PhViewInlineMainMenu(DocumentFragment a_fragment, PhObjectProc a_objectProc, PhViewInlineMenu.onInlineListener a_listener)
    {
        // The fragment's activity is the context for the popup's window.
        super(a_fragment.getActivity());
        
        mBaseFragment   = a_fragment;
        mBaseActivity   = a_fragment.getActivity();
        mBaseView       = a_fragment.getSurfaceView();
        
        mObjectProc     = a_objectProc;
        
        mMainMenuListener = a_listener;

        // init select Rect
        mSelectRect = new Rect(0, 0, 0, 0);
        mParentRect = new Rect(0, 0, 0, 0);
        
        // init CmdList
        mInlineCmds = new ArrayList<Integer>();
        
    }

    @Override
    public boolean onTouch(View a_view, MotionEvent a_event)
    {
        // Returning false even after dismissing leaves the touch unconsumed, so it still reaches
        // other handlers.
        if(a_event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View a_viewClick)
    {
        // The listener runs before dismiss, so each clickable view's id must be an InlineCmdId
        // value for PhBaseInlineMenu to dispatch it correctly.
        mMainMenuListener.onClickMainMenu(a_viewClick.getId());
        dismiss();
    }
    
    /************************************************************************************
     * 
     * Class Method
     * 
     ************************************************************************************/
    
    private int getSeperatorBgColor()
    {
        // The separator colour comes from app resources; the more menu uses a fixed value instead.
        return mBaseActivity.getResources().getColor( R.color.inline_popup_more_list_line );
    }
    
    private float getMenuWidth()
    {
        // Fixed size values that are not measured from the buttons.
        return 55.0f;
    }
    
    private float getMenuHeight()
    {
        return 38.0f;
    }
}
