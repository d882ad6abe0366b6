/*
 * Abstract base for an inline popup menu attached to a document fragment. The constructor takes
 * the fragment's activity and surface view, then builds a main popup and a more popup, and both
 * report clicks back to this object. show() asks the subclass whether a more button is needed,
 * then has it build the more buttons and the main buttons. Main-menu clicks call the engine
 * directly for COPY, do nothing for MORE, and forward every other id to the fragment's
 * onInlineMenuEvent. Every more-menu click is forwarded there as well. hide and isShowing look
 * only at the main popup.
 */
package com.privenex.document.extension.inlinemenu;

import android.app.Activity;
import android.widget.PopupWindow;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.object.PhObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;

public abstract class PhBaseInlineMenu implements PhViewInlineMenu.onInlineListener
{
    /* -----------------------------------------------
     * Inline menu declear
     */
    protected Activity      mBaseActivity;
    protected DocumentFragment mBaseFragment;
    
    protected PhSurfaceView mBaseView;
    
    protected PhViewInlineMainMenu  mInlineMenu;
    protected PhViewInlineMoreMenu  mInlineMoreMenu;
    protected PhObjectProc  mObjectProc;
    protected boolean       mHasMore;
    
    /**
     * The subclass decides here whether show() builds the more buttons before the main buttons.
     */
    protected abstract boolean hasMoreBtn();
    
    public abstract void createMoreBtn();
    public abstract void createMainBtn();
    
    /**
     * setMenuInstance runs last because the main popup is built from mBaseFragment and
     * mObjectProc. An override of it in a subclass runs before that subclass's own field
     * initializers.
     */
    public PhBaseInlineMenu(DocumentFragment a_fragment, PhObjectProc a_objectProc){
        
        mBaseFragment = a_fragment;
        mBaseActivity = a_fragment.getActivity();
        mBaseView   = a_fragment.getSurfaceView();
        
        mObjectProc = a_objectProc;
        
        setMenuInstance();
    }
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setMenuInstance attaches it to both popups. Its onDismiss is empty, so closing either popup
     * has no side effect here.
     */
    protected PopupWindow.OnDismissListener mInlineDismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
        }
    };    
    
    @Override
    public void onClickMainMenu( int a_inlineId )
    {
        switch ( a_inlineId )
        {
            case PhViewInlineMenu.InlineCmdId.COPY:
                // COPY goes straight to the engine's IEditDocument call rather than to the
                // fragment.
                EvInterface.getInterface().IEditDocument( 1, 0, null, 0 );
                break;
            // MORE is deliberately consumed here and never reaches the fragment.
            case PhViewInlineMenu.InlineCmdId.MORE:
                break;
            default:
                mBaseFragment.onInlineMenuEvent( a_inlineId );
                break;
        }
    }
    
    @Override
    public void onClickMoreMenu( int a_inlineId )
    {
        // More-menu ids have no special cases; each one is passed to the fragment unchanged.
        mBaseFragment.onInlineMenuEvent( a_inlineId );
    }
    
    public void show()
    {
    	if (hasMoreBtn())
    		createMoreBtn();
        createMainBtn();
    }
    
    public boolean isShowing()
    {
        return mInlineMenu.isShowing();
    }
    
    /**
     * Returns true only if the main popup was showing and has now been dismissed. The more popup
     * is not checked or closed.
     */
    public boolean hide()
    {
        if(mInlineMenu.isShowing())
        {
            mInlineMenu.dismiss();
            return true;
        }
        return false;
    }
    
    /**
     * Does nothing by default; subclasses can override it to receive commands forwarded by
     * PhViewInlineMenu.onCommand.
     */
    public void onCommand( int a_event, Object... a_params ) {}
    
    /************************************************************************************
     * 
     * Set instance method
     * 
     ************************************************************************************/
    protected void setMenuInstance()
    {
        // Passing this as the listener routes clicks from both popups back to onClickMainMenu and
        // onClickMoreMenu.
        mInlineMenu = new PhViewInlineMainMenu(mBaseFragment, mObjectProc, this);
        mInlineMenu.setOnDismissListener(mInlineDismissListener);
        
        mInlineMoreMenu = new PhViewInlineMoreMenu( mBaseFragment, this );
        mInlineMoreMenu.setOnDismissListener(mInlineDismissListener);
        
    }
}
