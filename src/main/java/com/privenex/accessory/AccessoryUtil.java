/*
 * Static helpers that search a view tree for focusable views, taking into account visibility and
 * whether a view shows on screen. findFirstFocusableView returns the first match in depth-first
 * order. findFocusableViewToDirection collects every candidate lying in a given direction from a
 * reference rectangle, and isToDirectionOf decides what "in that direction" means.
 * AccessoryHandler uses these to move keyboard focus.
 */
package com.privenex.accessory;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SearchView;

import java.util.ArrayList;

public class AccessoryUtil {
	/**
	 * Children that are not VISIBLE or have no on-screen area are skipped together with their
	 * whole subtrees; a null parent returns null.
	 */
	public static View findFirstFocusableView(ViewGroup oParent) {
		
		if(oParent == null) {
			return null;
		}
		
		Rect rcTemp = new Rect();
		int nCnt = oParent.getChildCount();
		
		for(int i=0; i<nCnt; i++) {
			View oChild = oParent.getChildAt(i);
 
			// check visible ----------------------------------------------------------------
			if(oChild.getVisibility() != View.VISIBLE) {
				continue;
			}
			
			// check display ----------------------------------------------------------------
			if(oChild.getGlobalVisibleRect(rcTemp) == false) {
				continue;
			}
			
			// Group View case ----------------------------------------------------------------
			if(oChild instanceof ViewGroup) {
				View oReturn = findFirstFocusableView((ViewGroup) oChild);
				if(oReturn != null) {
					return oReturn;
				}
				// A focusable group is returned only when none of its descendants qualify, so
				// inner controls win over their container.
				if(oChild.isFocusable()) {
					return oChild;
				}
				continue;
			}
			
			if(oChild.isFocusable()) {
				return oChild;
			}
		}
		return null;
	}
	
	/**
	 * Only subtrees whose own rectangle passes the direction test are searched, so a qualifying
	 * child inside a group that fails the test is never reached; a null parent or list adds
	 * nothing.
	 */
	public static void findFocusableViewToDirection(ViewGroup oParent, ArrayList<View> oArray, int nDir, Rect rcCheck, int nDeps) {
				
		// check parameter ----------------------------------------------------------------
		if(oParent == null) {
			return;
		}
		
		if(oArray == null) {
			return;
		}
		
		Rect rcTemp = new Rect();
		int nCnt = oParent.getChildCount();
		
		for(int i=0; i<nCnt; i++) {
			View oChild = oParent.getChildAt(i);
 
			// check visible ----------------------------------------------------------------
			if(oChild.getVisibility() != View.VISIBLE) {
				continue;
			}
			
			// check display ----------------------------------------------------------------
			if(oChild.getGlobalVisibleRect(rcTemp) == false) {
				continue;
			}
			
			if(isToDirectionOf(nDir, rcCheck, rcTemp)) {
				// Focusable HorizontalScrollView and SearchView are not collected themselves; as
				// ViewGroups they fall through to recursion, so their focusable children are
				// gathered instead.
				if(oChild.isFocusable() && !(oChild instanceof HorizontalScrollView) && !(oChild instanceof SearchView)) {
					oArray.add(oChild);
					continue;
				}
				// Group View case ----------------------------------------------------------------
				if(oChild instanceof ViewGroup) {
					findFocusableViewToDirection((ViewGroup) oChild, oArray, nDir, rcCheck, nDeps + 1);
				}
			}
		}
	}
					
	public static boolean isInScreen(final View oCheckView) {
		return oCheckView.getGlobalVisibleRect(new Rect());
	}
	
	/**
	 * RIGHT and LEFT compare like edges and need vertical overlap; e.g. current (100,0,200,50)
	 * against check (150,10,300,40) passes RIGHT, since 200 <= 300 and rows 0..50 overlap 10..40.
	 * UP and DOWN need full separation but no horizontal overlap.
	 */
	private static boolean isToDirectionOf(int nDirection, Rect rcCurrentView, Rect rcCheckView) {

		switch (nDirection) {
			case View.FOCUS_RIGHT:

				// Compulsion parameter
				// 1. StartView.right <= TargetView.right
				// 2. [StartView.top - StartView.bottom]
				// -> overlaps [TargetView.top - TargetView.bottom]
				if (rcCurrentView.right > rcCheckView.right || rcCurrentView.bottom < rcCheckView.top
				|| rcCurrentView.top > rcCheckView.bottom) {
					return false;
				}
				break;

			case View.FOCUS_LEFT:

				// Compulsion parameter
				// 1. StartView.left >= TargetView.left
				// 2. [StartView.top - StartView.bottom] overlaps [TargetView.top - TargetView.bottom]
				if (rcCurrentView.left < rcCheckView.left || rcCurrentView.bottom < rcCheckView.top
				|| rcCurrentView.top > rcCheckView.bottom) {
					return false;
				}
				break;

			case View.FOCUS_DOWN:

				// Compulsion parameter
				// 1. StartView.bottom <= TargetView.top
				if (rcCurrentView.bottom > rcCheckView.top) {
					return false;
				}
				break;

			case View.FOCUS_UP:

				// Compulsion parameter
				// 1. StartView.top >= TargetView.bottom
				if (rcCurrentView.top < rcCheckView.bottom) {
					return false;
				}
				break;

			// Any value other than the four FOCUS_ constants matches nothing.
			default:
				return false;
		}
		return true;
	}
}
