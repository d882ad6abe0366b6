/*
 * Sets up the HWP editor screen with Sec controllers. onCreateBase finds the EvBaseView, lets
 * onCreateBaseExt add screen views, then creates the edit function, gesture controller and print
 * helper. getInlineMenu builds one SecHwpEditorMainInlineMenu on first use and returns it
 * afterwards.
 */
package com.privenex.document.hwp;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.function.SecDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.InlineMenu.MainInlineMenu;
import com.privenex.branovex6.common.InlineMenu.SecHwpEditorMainInlineMenu;

public class SecHwpEditFragment extends HwpEditorFragment
{
    @Override
    public void onCreateBase()
    {
        // 
        // create bases
        //
        mSurfaceView = (EvBaseView)findViewById( R.id.EvBaseView );
        // mView and mSurfaceView refer to the same view object.
        mView = (EvBaseView)mSurfaceView;
        // extension#1. create screen views
        onCreateBaseExt();
        
        // 
        // create controllers
        //
        mDocFunction = new SecDocEditFunction(this);
        mGestureCtrl = new SecGestureEditCtrl(this);
        mPrintHelper = new PrintHelper(this);
    }
    
    @Override
    public MainInlineMenu getInlineMenu()
    {
        // Built once and then reused, using whatever mView holds at the first call, so
        // onCreateBase should have run before it.
        if (mEditorInlineMenu == null)
        {
            mEditorInlineMenu = new SecHwpEditorMainInlineMenu(this, mView);
        }
        // The cast assumes the field holds a MainInlineMenu; an object of another type stored
        // there would throw ClassCastException.
        return (MainInlineMenu) mEditorInlineMenu;
    }
}
