/*
 * Base fragment that tracks orientation and locale, keeps the host window's screen mode in step,
 * and colours and sizes an optional edge status bar view. onActivityCreated records the starting
 * values, and onConfigurationChanged compares new ones against them and calls onOrientationChanged
 * or onLocaleChanged. Those hooks forward to the toolbar controller given to setMainActionBar. The
 * window comes from the attached activity, so getWindow is null when detached.
 */
package com.privenex.porting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.branovex.R;
import com.privenex.util.Utils;
import com.branovex.enterprise.extensions.ContextExKt;

import t9.l1_2;
import t9.m2_2;

import unnamed.DocumentToolbarController;

import v.n0_2;
import v.p0_2;

/**
 * <pre>
 * 1. Fragment의 공통 기능을 구현하기 위한 기본 Fragment
 * 
 * &#064;references CustomFragment
 * </pre>
 */
public class PLFragment extends CustomFragment {

	private int							mLocaleType;
	private int							mOrientation;
	/**
	 * Optional toolbar controller; each use checks for null, so the menu and change hooks do
	 * nothing until it is set.
	 */
	private DocumentToolbarController mActionBar;

	/*
	 *********************************************************
	 * 
	 * Fragment
	 * 
	 *********************************************************
	 */

	public DocumentToolbarController getMainActionBar() {
		return mActionBar;
	}

	public void setMainActionBar( DocumentToolbarController actionbar ) {
		mActionBar = actionbar;
	}

	@Override
	public void onActivityCreated( @p0_2 Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );

		// Screen Mode
		Configuration config = getResources().getConfiguration();
		mLocaleType = Utils.getLocaleType( config );
		mOrientation = config.orientation;
		Utils.setScreenMode( getWindow(), mOrientation );

		// getView() must be non-null here, so the fragment needs a created view, though the edge
		// status bar view itself is optional.
		View view = getView().findViewById(R.id.status_bar_for_edge);
		if (view != null) {
			// Size the edge status bar view to the top inset
			l1_2.i2(view, (rootView, windowInsets) -> {
				int topInset = windowInsets.h(m2_2.t_2.i() | m2_2.t_2.c()).b;
				// With no top inset the view is set to GONE as well as given zero height.
				rootView.setVisibility(topInset > 0 ? View.VISIBLE : View.GONE);
				ViewGroup.LayoutParams params = rootView.getLayoutParams();
				params.height = topInset;
				rootView.setLayoutParams(params);
				return windowInsets;
			});
		}

		setStatusBarOnCreate(ContextExKt.getColorFromAttr(getContext(),R.attr.colorPrimaryDark));
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {

		// Orientation
		if ( mOrientation != newConfig.orientation ) {
			Utils.setScreenMode( getWindow(), newConfig.orientation );
			mOrientation = newConfig.orientation;
			onOrientationChanged( mOrientation );
		}

		// Locale
		int locale = Utils.getLocaleType( newConfig );
		if ( mLocaleType != locale ) {
			mLocaleType = locale;
			onLocaleChanged( mLocaleType );
		}

		super.onConfigurationChanged( newConfig );
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		if( !B2BConfig.USE_ScreenCapture() ) {
			if( getWindow() != null ) {
				// When configuration disables screen capture, the secure flag keeps window content
				// out of screenshots; with no attached activity this step is skipped.
				getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE );
			}
		}

		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.LANRILOR_OFFICE ) {
			// For one configured company, a non-null saved state means the fragment is being
			// recreated, and the whole process is ended instead.
			if (null != savedInstanceState) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}

		super.onCreate( savedInstanceState );

		// Paired with removeCurrentActivity in onDestroy, so the manager holds this fragment only
		// during its lifetime.
		ActFragManager.getInstance().setCurrentActivity( this );
	}

	@Override
	public void onCreateOptionsMenu( @n0_2 Menu menu, @n0_2 MenuInflater inflater ) {
		if ( getMainActionBar() != null )
			getMainActionBar().onCreateMenu( menu, inflater );

		super.onCreateOptionsMenu( menu, inflater );
	}

	@Override
	public void onDestroy() {
		ActFragManager.getInstance().removeCurrentActivity( this );

		super.onDestroy();
	}

	public void onLocaleChanged( int locale ) {
		if ( getMainActionBar() != null )
			getMainActionBar().refreshMenu();
	}

	public void onOrientationChanged( int orientation ) {
		if ( getMainActionBar() != null )
			getMainActionBar().setOrientation( orientation );
	}

	@Override
	public void onResume() {
		super.onResume();
	}



	public void finish() {
	}

	public Window getWindow() {
		if( getActivity() == null )
			return null;
		else
			return getActivity().getWindow();
	}

	public int getOrientation() {
		return mOrientation;
	}

	public void setStatusBarOnCreate(int colorFromAttr) {
		View view = getView().findViewById(R.id.status_bar_for_edge);
		if (view != null) {
			view.setBackgroundColor(colorFromAttr);
		}
	}

}
