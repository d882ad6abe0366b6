/*
 * Finds views inside an Activity's window for keyboard focus navigation, mainly around the action
 * bar. The decor view and the action bar container are looked up once and cached in fields, so
 * later calls reuse the same views. findNearFocusableViewInActionBar picks the visible action-mode
 * bar if there is one, and otherwise the action bar container. It gathers candidates in one
 * direction through AccessoryUtil and then keeps the closest one. The isContain methods walk up
 * the parent chain from a view until they reach a target or the decor view.
 */
package com.privenex.accessory;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Holds one Activity and caches lookups into its window; subclasses such as KeyboardHandler add
 * key-state tracking on top.
 */
public class AccessoryHandler {
	
	public Activity m_oActivity = null;
	/**
	 * Decor view of the Activity's window, filled lazily by whichever public method runs first.
	 */
	private View m_oRootView = null; 
	/**
	 * Cached action bar container; it stays null if the framework id resolves to no view, so the
	 * lookup is retried on later calls.
	 */
	private View m_oActionBarRootView = null;
	
	public AccessoryHandler (Activity oActivity) {
		m_oActivity = oActivity;
	}
	
	/**
	 * Resolves the framework id by name through getIdentifier and searches the whole decor view
	 * for it, not the given parent.
	 */
	private View findActionBarContainer(ViewGroup oParent) {
		View oDecor = m_oActivity.getWindow().getDecorView();	
		int nResId = m_oActivity.getResources().getIdentifier("android:id/action_bar_container", null, null);
		
		return oDecor.findViewById(nResId);
	}
	
	private View findActionBarContextViewByRoot() {
		return  findActionContextBar((ViewGroup) getRootView());
	}
	
	private View findActionBarRootView() {
		return findActionBarContainer((ViewGroup) getRootView());
	}
	
	/**
	 * Depth-first walk over child groups in child order, returning as soon as a nested call yields
	 * a non-null view.
	 */
	private View findActionContextBar(ViewGroup oParent) {
		
		if(oParent == null) {
			return null;
		}
		
		View oReturn = null;
		int nCnt = oParent.getChildCount();
		
		for(int i=0; i< nCnt; i++) {
			View oChild = oParent.getChildAt(i);
			
			// Group View case ----------------------------------------------------------------
			if(oChild instanceof ViewGroup) {	
				oReturn = findActionContextBar((ViewGroup) oChild);
				if(oReturn != null) {
					return oReturn;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Lazily caches the decor view, then returns the first visible, on-screen, focusable view in
	 * depth-first order.
	 */
	public View findFirstFocusableViewFromRoot() {
		if(m_oRootView == null) {
			m_oRootView = m_oActivity.getWindow().getDecorView();
		}
		
		return AccessoryUtil.findFirstFocusableView((ViewGroup) m_oRootView);
	}
	
	/**
	 * nDir must be one of the View.FOCUS_LEFT/RIGHT/UP/DOWN constants; any other value gives no
	 * candidates and so a null result.
	 */
	public View findNearFocusableViewInActionBar(int nDir, View oCurrentView) {
	    
		ViewGroup oActionBarContextView = (ViewGroup) findActionBarContextViewByRoot();
		ViewGroup oActionBarRootView = null;
	
		// An action-mode bar that is absent or not VISIBLE falls back to the cached action bar
		// container.
		if(oActionBarContextView == null || oActionBarContextView.getVisibility() != View.VISIBLE) {
			if(m_oActionBarRootView == null) {
				m_oActionBarRootView = findActionBarRootView();
			}
			oActionBarRootView = (ViewGroup) m_oActionBarRootView;
		}
		else {
			oActionBarRootView = oActionBarContextView;
		}
		
		if(oActionBarRootView == null) {
			return null;
		}

		Rect rcCurrent = new Rect();
		// With no current view, or one not on screen, the reference becomes a zero-width strip 30
		// px tall at the bar's left edge; e.g. bar (0,50,1080,200) gives (0,50,0,80), so
		// FOCUS_RIGHT matches items overlapping rows 50..80.
		if(oCurrentView == null || oCurrentView.getGlobalVisibleRect(rcCurrent) == false) {
			oActionBarRootView.getGlobalVisibleRect(rcCurrent);
			int nMargin = 30;
			rcCurrent.right = rcCurrent.left;
			rcCurrent.bottom = rcCurrent.top + nMargin;
		}
		
		ArrayList<View> oArray = new ArrayList<View>();		
		AccessoryUtil.findFocusableViewToDirection(oActionBarRootView, oArray, nDir, rcCurrent, 0);
		
		Rect rcTemp = new Rect();
		Rect rcNear = new Rect();
		View oNearView = null;
		// The current view is skipped and the first other candidate seeds the choice; LEFT then
		// keeps the largest right edge, RIGHT the smallest left, UP the largest bottom, DOWN the
		// smallest top, which is the edge nearest the start.
		for(View oTempView : oArray) {
			if(oTempView.equals(oCurrentView)) {
				continue;
			}
			oTempView.getGlobalVisibleRect(rcTemp);
			
			if(oNearView == null) {
				rcNear.set(rcTemp);
				oNearView = oTempView;
				continue;
			}
			
			switch (nDir) {
			case View.FOCUS_LEFT: 
				if(rcNear.right < rcTemp.right) {
					rcNear.set(rcTemp);
					oNearView = oTempView;
				}
				break;
			case View.FOCUS_RIGHT:
				if(rcNear.left > rcTemp.left) {
					rcNear.set(rcTemp);
					oNearView = oTempView;
				}
				break;
			case View.FOCUS_UP:
				if(rcNear.bottom < rcTemp.bottom) {
					rcNear.set(rcTemp);
					oNearView = oTempView;
				}
				break;
			case View.FOCUS_DOWN:
				if(rcNear.top > rcTemp.top) {
					rcNear.set(rcTemp);
					oNearView = oTempView;
				}
				break;
			}
		}
		return oNearView;
	}
	
	public View getRootView() {
		if(m_oRootView == null) {
			m_oRootView = m_oActivity.getWindow().getDecorView();
		}
		return m_oRootView;
	}
	
	/**
	 * Walks from oCheckView up its parents until it meets the view with nResId; it stops with
	 * false at a null parent or at the decor view. oCheckView must be non-null whenever nResId
	 * resolves to a view.
	 */
	public boolean isContainView(int nResId, View oCheckView) {
		if(m_oRootView == null) {
			m_oRootView = m_oActivity.getWindow().getDecorView();
		}
		
		View oDecor = m_oRootView;
		View oTargetView = oDecor.findViewById(nResId);
		View oTempView = oCheckView;
		if(oTargetView != null) {
			while(true) {
				if(oTempView.equals(oTargetView)) {
					return true;
				}
				oTempView = (View) oTempView.getParent();
				if(oTempView == null || oTempView.equals(m_oRootView)) {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Compares by identity with the cached action bar container at each step up; if no container
	 * is found, no view matches and the walk ends false at the decor view or a null parent.
	 */
	public boolean isContainsActionBar(View oView) {
		if(m_oRootView == null) {
			m_oRootView = m_oActivity.getWindow().getDecorView();
		}
				
		View oTempView = oView;
		if(oTempView != null) {
			while(true) {
				if(m_oActionBarRootView == null) {
					m_oActionBarRootView = findActionBarRootView();
				}
			
				if(oTempView == m_oActionBarRootView) {
					return true;
				}
				oTempView = (View) oTempView.getParent();
				if(oTempView == null || oTempView.equals(m_oRootView)) {
					return false;
				}
			}
		}
		return false;
	}
}
