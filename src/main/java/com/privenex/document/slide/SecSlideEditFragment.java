/*
 * Slide editor fragment built on PPTMainFragment that uses Sec versions of its parts: the inline
 * menu, action bar, edit function and gesture control, plus the Sec slide show, animation,
 * transition and external display screens. Adding an animation uses request code 43, transitions
 * use 41 and the external display uses 11. The animation list opens without a result. Before an
 * animation or transition screen opens, the continuous page view state is stored in
 * mbeforeSlideShowForScreenMode. Thumbnails are requested only when both the base rule and
 * isEngineOccupied allow it.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.SecDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.slide.dualview.SecSlideShowExternalDisplayActivity;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.InlineMenu.MainInlineMenu;
import com.privenex.branovex6.common.InlineMenu.SecSlideEditorMainInlineMenu;

public class SecSlideEditFragment extends PPTMainFragment {
    
    private final String LOG_CAT = "SecPPTMainActivity";

	@Override
	public MainInlineMenu getInlineMenu() {
		// Created on first use and reused after that.
		if( mEditorInlineMenu == null ) {
			mEditorInlineMenu = new SecSlideEditorMainInlineMenu(this, mView);
		}
		return mEditorInlineMenu;
	}
	/**
	 * Changes a button's text color while a pointer hovers over it.
	 */
	private View.OnHoverListener mSecHoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent ev) 
		{
			// Disabled views keep their current colors.
			if (!v.isEnabled()) {
	            return false;
	        }
			
			if ( v instanceof Button ) 
			{
		        int eventAction = ev.getAction();
		
		        Button btn = ( Button ) v;
		        switch( eventAction )
		        {
			        case MotionEvent.ACTION_HOVER_ENTER :
			        {
			        	btn.setTextColor( v.getResources().getColor(R.color.cm_menu_item_name_hovered) );
			        	break;
			        }
			        case MotionEvent.ACTION_HOVER_EXIT :
			        {
			        	// Exit restores the color state list, so the normal state colors apply
			        	// again.
			        	btn.setTextColor(v.getResources().getColorStateList( R.color.actionbar_menu_text_color ));
			        	break;
			        }
		        }
			}
	        // Returns false in every case, so the hover event is never consumed.
	        return false;
		}
    };
	
	@Override
	public void setOnHover()
	{
		startFirstPage.setOnHoverListener( mSecHoverListener );
		startCurrentPage.setOnHoverListener( mSecHoverListener );
		startAllocatePage.setOnHoverListener( mSecHoverListener );
	}

	@Override
	public Intent getSlideShowIntent() {
		return new Intent(getActivity(), SecSlideShowActivity.class);
	}

	@Override
	public boolean canRequestThumbnail()
	{
		return super.canRequestThumbnail() && isEngineOccupied();
	}

	@Override
	public void onCreateExtension()
	{
		// Uses mDocFunction, so onCreateBase must run first, and the cast requires it to be a
		// PhDocEditFunction.
		mActionBar = new SecPhEditActionBar(this, mDocInfo.getOpenPath());
		// Panel Main
		mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
	}
	
	@Override
	public void onCreateBase()
	{
		mSurfaceView = (EvBaseView)findViewById( R.id.EvBaseView );
		// The same view is stored both as the surface view and as mView.
		mView = (EvBaseView)mSurfaceView;

		// onCreateBaseExt runs after the view is bound and before the edit function, gesture
		// control and print helper are created.
		onCreateBaseExt();
		mDocFunction = new SecDocEditFunction(this);
		mGestureCtrl = new SecGestureEditCtrl(this);
		mPrintHelper = new PrintHelper(this);
	}
	
	@Override
	public boolean onLongClick( View v )
	{
		switch( v.getId() )
		{
		// Long clicks on these slide manage buttons return true, so they are consumed; any other
		// view returns false.
		case R.id.slide_manage_slideshow_btn_landscape:
		case R.id.slide_manage_add_btn_landscape:
		case R.id.slide_manage_add_btn_portrait:
		case R.id.slide_manage_slideshow_btn_portrait:
		case R.id.slide_manage_open_close_btn:
		{
			return true;
		}
		}
		return false;
	}
	
	@Override
	public void onBeforeSurfaceChanged(int format, int w, int h, int extra)	{
	}

	@Override
	public void onSurfaceChanged(int format, int w, int h, int extra)	{
		super.onSurfaceChanged(format, w, h, extra);
	}

	@Override
    public void onSlideAnimationActivity()
    {
        // Animation Activity 들어 가기 전의 CView 데이터 기억
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        
        Intent intent = new Intent(getActivity(), SecSlideAnimationListActivity.class);
        // Started without a result, unlike the add screen.
        startActivity(intent);
    }
    
	@Override
    public void onSlideAnimationAddActivity()
    {
        // Animation Activity 들어 가기 전의 CView 데이터 기억
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();

    	Intent intent = new Intent(getActivity(), SecSlideAnimationAddActivity.class);
    	// CREATE_MODE true opens the editor for a new animation.
    	intent.putExtra( "CREATE_MODE", true );
        startActivityForResult( intent, 43 );
    }

	@Override
	public void onSlideTransitionActivity() {
		
		Intent intent = new Intent(getActivity(), SecSlideTransitionActivity.class);
        // Transition Activity 들어 가기 전의 CView 데이터 기억
        mbeforeSlideShowForScreenMode = mEvInterface.IIsContinuePageView_Editor();
        
        // Passes the document's open type as INTCMD.
        intent.putExtra( "INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType() );
        startActivityForResult(intent, 41);
	}
	
	@Override
    public void onSlideShowExternalDisplayActivity(final int startPage)
    {

		Intent intent = new Intent(getActivity(), SecSlideShowExternalDisplayActivity.class);
    	// HDMI takes precedence: when mHDMIResolution is non-zero the WiFi display value is not
    	// checked, and when both are zero neither resolution flag is set.
    	if( mHDMIResolution != 0 )
    	{
    		intent.putExtra( "HDMI_RESOLUTION", true );
    		intent.putExtra( "WIFIDISPLAY_RESOLUTION", false );
    	}
    	else if( mWIFIDisplayResolution != 0 )
    	{
    		intent.putExtra( "HDMI_RESOLUTION", false );
    		intent.putExtra( "WIFIDISPLAY_RESOLUTION", true );
    		Intent wfiDsplyIntent = new Intent( "android.intent.action.WIFI_DISPLAY_REQ" );
    		wfiDsplyIntent.putExtra( "res", mExternalDisplayManager.getExternalDisplayResolution() );
    	}
    	// Screen size, start page and pointer, marker and pen settings are passed so the external
    	// display starts with the editor's values.
    	intent.putExtra( "WIDTH", mExternalDisplayManager.getExternalDisplayWidth() );
    	intent.putExtra( "HEIGHT", mExternalDisplayManager.getExternalDisplayHeight() );
    	intent.putExtra( "START_PAGE_NUM", startPage );
        intent.putExtra( "POINTER_COLOR", mPointerColor );
		intent.putExtra( "MARKER_TYPE", mMarkerType );
        intent.putExtra( "MARKER_THICKNESS", mMarkerThickness );
        intent.putExtra( "MARKER_COLOR", mMarkerColor );
        intent.putExtra( "PEN_SHOW", mEvInterface.IsPenDrawFrameShow() );
        makeSlideShowPenOptions(intent);

		intent.putExtra( "INTCMD", ((PhDocEditInfo)mDocInfo).getOpenType() );
        // Passes the engine temp path and bookmark path of the open document.
        intent.putExtra( "TEMP_PATH", mDocInfo.getEngineTempPath());
        intent.putExtra( "BOOKMARK_PATH", mDocInfo.getBookmarkPath());
        
        startActivityForResult(intent, 11);
    }

	@Override
	public void onChangeEditorMode() {
		
	}

	@Override
	public void onChangeViewerMode() {
		
	}

	@Override
	public void onHideSlideManageOnShowIme()
	{
		super.onHideSlideManageOnShowIme();
	}
}
