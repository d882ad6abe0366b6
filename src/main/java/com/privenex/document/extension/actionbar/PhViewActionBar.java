/*
 * Wraps one title action bar for a document view and routes events between it and the optional
 * child bars: the find bar, the free-write toolbar and the page-move bar. The constructors that
 * take a listener and a type build a PhTitleViewActionBar through setCommonInstance and attach the
 * listener. The constructors that take a String only record the fragment or activity, so
 * mBaseActionBar stays null. Outside code assigns the public child fields. Configuration,
 * orientation, locale and command events are then passed to the base bar and to whichever children
 * are set. hide, getHeight, isBtnEnabled, isBtnSelected, onLocaleChanged and most commands need
 * mBaseActionBar to be set.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import com.privenex.base.BaseListActivity;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.view.DefaultViewFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.branovex6.R;

public class PhViewActionBar implements ActionBarDefine.onActionBarListener
{
	public DocumentFragment mBaseFragment;
	public Activity mBaseActivity;

	public ActionBarDefine.PhActionBarable mBaseActionBar;

	public PhFindActionBar mFindActionBar;
	public PhFreeWriteToolBar mFreeWriteToolBar;
	public BaseMoveActionBar mMoveActionBar;

	/**
	 * The String argument is not read. This constructor and the next two leave mBaseActionBar
	 * null, so show and isShowing do nothing until setCommonInstance runs.
	 */
	public PhViewActionBar( DefaultViewFragment fragment, String a )
	{
		mBaseFragment = fragment;
		mBaseActivity = mBaseFragment.getActivity();
	}
	
	public PhViewActionBar( DocumentFragment fragment, String a )
	{
		mBaseFragment = fragment;
		mBaseActivity = mBaseFragment.getActivity();
	}
	
	/**
	 * mBaseFragment stays null here, and onChangeActionBar and onToolbar dereference it.
	 */
	public PhViewActionBar( CommonActivity activity, String a )
	{
		mBaseActivity = activity;
	}

	public PhViewActionBar( CommonActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type )
	{
		setCommonInstance( activity, listener, type );
	}

	public PhViewActionBar( CommonActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType param )
	{
		setCommonInstance( activity, listener, type, param );
	}

	public PhViewActionBar( Activity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type )
	{
		setCommonInstance( activity, listener, type );
	}

	public PhViewActionBar( Activity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType param )
	{
		setCommonInstance( activity, listener, type, param );
	}

	public PhViewActionBar( BaseListActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type )
	{
		setCommonInstance( activity, listener, type );
	}

	/**
	 * Each overload replaces any existing base bar with a new PhTitleViewActionBar. The cast is
	 * needed because the field has the PhActionBarable interface type.
	 */
	public void setCommonInstance( CommonActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type )
	{
		mBaseActionBar = new PhTitleViewActionBar( activity, type );
		((PhTitleViewActionBar)mBaseActionBar ).setActionItemListener( listener );
	}

	public void setCommonInstance( Activity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type )
	{
		mBaseActionBar = new PhTitleViewActionBar( activity, type );
		((PhTitleViewActionBar)mBaseActionBar ).setActionItemListener( listener );
	}

	public void setCommonInstance( CommonActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType param )
	{
		mBaseActionBar = new PhTitleViewActionBar( activity, type, param );
		((PhTitleViewActionBar)mBaseActionBar ).setActionItemListener( listener );
	}

	public void setCommonInstance( Activity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType param )
	{
		mBaseActionBar = new PhTitleViewActionBar( activity, type, param );
		((PhTitleViewActionBar)mBaseActionBar ).setActionItemListener( listener );
	}

	public void show()
	{
		if( mBaseActionBar != null )
			mBaseActionBar.show();
	}
	
	/**
	 * Defaults to a smooth hide.
	 */
	public void hide()
	{
		hide( true );
	}
	
	public void hide( boolean isSmooth )
	{
		mBaseActionBar.hide( isSmooth );
	}
	
	/**
	 * Hides only the free-write toolbar and leaves the find bar as it is.
	 */
	public void hideChild()
	{
		if( mFreeWriteToolBar != null )
			mFreeWriteToolBar.hide();
	}
	/**
	 * Returns true when either child bar is set and showing, checking the find bar first.
	 */
	public boolean isChildShowing()
	{
		if( mFindActionBar != null && mFindActionBar.isShowing() )
			return true;
		else if( mFreeWriteToolBar != null && mFreeWriteToolBar.isShowing() )
			return true;
		
		return false;
	}
	
	public boolean isShowing()
	{
		if( mBaseActionBar != null )
			return mBaseActionBar.isShowing();
		return false;
	}
	
	public int getHeight()
	{
		return mBaseActionBar.getHeight();		
	}
	
	@SuppressLint("NewApi")
	public void onConfigurationChanged( Configuration newConfig )
	{
		if( mFindActionBar != null ) mFindActionBar.onConfigurationChanged( newConfig );

		// isInMultiWindowMode exists only from API 24, hence the version check under the NewApi
		// suppression. In multi-window mode, an open file menu popup is closed, but only if the
		// base bar is a PhBaseActionBar.
		if( Build.VERSION.SDK_INT >= 24 && mBaseActivity != null && mBaseActivity.isInMultiWindowMode() ){
			if( mBaseActionBar instanceof PhBaseActionBar ){
				((PhBaseActionBar)mBaseActionBar).closeFileMenuPopup();
			}
		}
	}
	
	/**
	 * Only the find bar gets its own onFinalize call. The other references are simply cleared, and
	 * the move bar is not hidden first.
	 */
	public void onFinalize()
	{
		mBaseActivity = null;
		mBaseActionBar = null;
		mFreeWriteToolBar = null;
	
		if( mFindActionBar != null )
		{
			mFindActionBar.onFinalize();
			mFindActionBar = null;
		}
		mMoveActionBar = null;
	}
	
	public boolean isBtnEnabled()
	{
		return mBaseActionBar.isBtnEnabled();
	}

	public boolean isBtnSelected()
	{
		return mBaseActionBar.isBtnSelected();
	}
	
	/**
	 * The three find-related commands go only to the find bar and are dropped when it is null.
	 * Every other command reaches the base bar.
	 */
	public void onCommand( ActionBarDefine.ActionBarCmd cmd, Object... param )
	{
		switch( cmd )
		{
		case UPDATE_IME:
			if( mFindActionBar != null )
				mFindActionBar.updateIme();
			break;
			
		case REQUEST_FOCUS_FIND:
			if( mFindActionBar != null )
				mFindActionBar.requestFocusEtFind();
			break;
			
		case START_CONTENT_SEARCH:
			if( mFindActionBar != null )
				mFindActionBar.showContentSearch();
			break;
			
		case SET_SHEET_PROTECT_STATUS:
			// param[0] must be a Boolean here. When it is true, the free-write toolbar is hidden
			// before the base bar receives the command.
			if( mFreeWriteToolBar != null && (Boolean)param[0] )
				mFreeWriteToolBar.hide();
			mBaseActionBar.onCommand( cmd, param );
			break;
			
		default:
			mBaseActionBar.onCommand( cmd, param );
		}
	}

	@Override
	public void onChangeActionBar(int subMenuID)
	{
		// The find bar opens only when it is set. With no find bar, a find ID falls through to the
		// page-move check, which it does not match, so nothing happens.
		if( mFindActionBar != null && subMenuID == R.id.actionbar_find )
		{
			if( mFreeWriteToolBar != null && mFreeWriteToolBar.isShowing() )
			{
				// The delay is set to 20 so the toolbar clears quickly before the find bar
				// appears, then set to 200 afterwards.
				mFreeWriteToolBar.setDelayTime( 20 );
				mFreeWriteToolBar.hide();
				mFreeWriteToolBar.setDelayTime( 200 );
			}

			// The fragment's search listener is pointed at the find bar before the bar is shown.
			mBaseFragment.setSearchListener( mFindActionBar );
			mFindActionBar.show( true, false );
		}
		else if( subMenuID == R.id.actionbar_pagemoveto || subMenuID == R.id.actionbar_page_move_to_screen_bottom )
		{
			if( mMoveActionBar == null )
				return;
			
			// The page-move string is used as the fragment tag when the move bar is shown through
			// the fragment manager.
			String tag = mBaseFragment.getString( R.string.dm_page_move );
			mMoveActionBar.show( mBaseFragment.getFragmentManager(), tag );
		}
	}	
	
	@Override
	public void onToolbar( int actionBarID, boolean isShow )
	{
		// A background-changed event goes to the fragment on every toolbar toggle, whatever the
		// ID.
		mBaseFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );

		if( actionBarID == R.id.actionbar_draw1 )
		{
			
			if( mFreeWriteToolBar != null )
			{
				if( isShow )
					mFreeWriteToolBar.show();
				else
					mFreeWriteToolBar.hide();
			}
		}
	}

	public void onOrientationChanged( int orientation )
	{
		if( mBaseActionBar != null )
			mBaseActionBar.onScreenChanged( orientation );		
		
		// The landscape flag only matters while the free-write toolbar is visible, where it sets
		// the toolbar height before the toolbar relayouts.
		boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		if( mFreeWriteToolBar != null && mFreeWriteToolBar.isShowing() )
		{
			mFreeWriteToolBar.changeToolbarHeight( isLandscape );
			mFreeWriteToolBar.onScreenChanged();
		}
	}
	
	public void onLocaleChanged( int nLocale )
	{
		mBaseActionBar.onLocaleChanged( nLocale );
		
		// The move bar gets the new locale only while it is showing, and the find bar whenever it
		// is set.
		if( mMoveActionBar != null && mMoveActionBar.isShowing() )
			mMoveActionBar.onLocaleChanged( nLocale );
		
		if( mFindActionBar != null )
			mFindActionBar.onLocaleChanged( nLocale );
	}
	
}
