/*
 * An animation screen for slides keeps its direction and shape options in a popup menu held in
 * TranSitionPopupMenu. The popup stores up to 20 entries in five parallel arrays, each indexed by
 * entry position. addMenu, deleteMenu, deleteallMenu and PopSetSelect change those arrays and
 * share mCount as the number of valid entries. getResString and getResStringExt turn an enum
 * ordinal and an animation kind into a localized label. onLocaleChanged closes the popup if it is
 * open and shows it again.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Popup window whose entries live in the parallel arrays below; it listens for locale changes
	 * so it can be shown again.
	 */
	public class TranSitionPopupMenu extends PopupWindow implements LocaleChangeListener
	{
		private View mParentView;

		private int mMenuType = 0;

		private ScrollView mScrollView = null;
		/**
		 * Source of the Resources used for labels, so it must be non-null before either label
		 * lookup runs.
		 */
		private Activity mActivity = null;

		// Menu entries, at most 20
		private int mCount = 0;
		/**
		 * Slot i in all five arrays describes one entry; only slots 0 to mCount-1 are meaningful.
		 */
		private int[] mMenuIDs = new int[20];
		private int[] mType = new int[20];
		private boolean[] mChecks = new boolean[20];
		private boolean[] mEnables = new boolean[20];
		private int[] mResIDs = new int[20];

		/**
		 * Looks up a label by treating index as an ordinal of the enum picked by nAnimationType: 0
		 * is direction, 1 is shape, 2 is spokes and 3 is vanishing point. An index outside the
		 * enum's range makes values()[index] throw ArrayIndexOutOfBoundsException.
		 */
		private String getResString(int index, int nAnimationType) {
			int resId = 0;
			Resources resource = mActivity.getResources();
			if (nAnimationType == 0)
			{
				// For example, if index is the ordinal of FROM_LEFT, resId becomes
				// slide_ani_menu_from_left and that string is returned.
				switch (SlideAPI.ANIMATION_DIRECTION_TYPE.values()[index]) {
				case FROM_BOTTOM:
					resId = R.string.slide_ani_menu_from_down;
					break;
				case FROM_BOTTOMLEFT:
					resId = R.string.slide_ani_menu_from_left_down;
					break;
				case FROM_BOTTOMRIGHT:
					resId = R.string.slide_ani_menu_from_right_down;
					break;
				case FROM_LEFT:
					resId = R.string.slide_ani_menu_from_left;
					break;
				case FROM_RIGHT:
					resId = R.string.slide_ani_menu_from_right;
					break;
				case FROM_TOP:
					resId = R.string.slide_ani_menu_from_up;
					break;
				case FROM_TOPLEFT:
					resId = R.string.slide_ani_menu_from_left_up;
					break;
				case FROM_TOPRIGHT:
					resId = R.string.slide_ani_menu_from_right_up;
					break;
				case TO_BOTTOM:
					resId = R.string.slide_ani_menu_down;
					break;
				case LEFT:
					resId = R.string.cm_action_bar_hori_left;
					break;
				case RIGHT:
					resId = R.string.cm_action_bar_hori_right;
					break;
				case TO_TOP:
					resId = R.string.slide_ani_menu_up;
					break;
				case TO_BOTTOMLEFT:
					resId = R.string.slide_ani_menu_left_down;
					break;
				case TO_DOWNRIGHT:
					resId = R.string.slide_ani_menu_right_down;
					break;
				case TO_TOPLEFT:
					resId = R.string.slide_ani_menu_left_up;
					break;
				case TO_TOPRIGHT:
					resId = R.string.slide_ani_menu_right_up;
					break;
				case FLOAT_UP:
					resId = R.string.slide_ani_menu_float_up;
					break;
				case FLOAT_DOWN:
					resId = R.string.slide_ani_menu_float_down;
					break;
				case HORIZONTAL:
					resId = R.string.dm_direction_horizontal;
					break;
				case VERTICAL:
					resId = R.string.dm_direction_vertical;
					break;
				case IN:
					resId = R.string.slide_ani_menu_in;
					break;
				case OUT:
					resId = R.string.slide_ani_menu_out;
					break;
				case HORIZONTAL_IN:
					resId = R.string.slide_ani_menu_horizonal_in;
					break;
				case HORIZONTAL_OUT:
					resId = R.string.slide_ani_menu_horizonal_out;
					break;
				case VERTICAL_IN:
					resId = R.string.slide_ani_menu_vertical_in;
					break;
				case VERTICAL_OUT:
					resId = R.string.slide_ani_menu_vertical_out;
					break;
				// Any direction constant not listed falls back to the dm_none label instead of
				// returning null.
				default:
					resId =R.string.dm_none;
					break;
				}
			}
			else if (nAnimationType == 1)
			{
				switch (SlideAPI.ANIMATION_SHAPE_TYPE.values()[index]) {
				case CIRCLE:
					resId = R.string.slide_ani_menu_round;
					break;
				case BOX:
					resId = R.string.slide_show_transition_exciting_txt14;
					break;
				case DIAMOND:
					resId = R.string.slide_ani_frame_diamond;
					break;
				case PLUS:
					resId = R.string.slide_ani_menu_shape_plus;
					break;
				default:
					resId = R.string.dm_none;
					break;
				}
			}
			else if (nAnimationType == 2)
			{
				switch (SlideAPI.ANIMATION_SPOKES_TYPE.values()[index]) {
				case SPOKES_1:
					resId = R.string.slide_ani_menu_spoke_1;
					break;
				case SPOKES_2:
					resId = R.string.slide_ani_menu_spoke_2;
					break;
				case SPOKES_3:
					resId = R.string.slide_ani_menu_spoke_3;
					break;
				case SPOKES_4:
					resId = R.string.slide_ani_menu_spoke_4;
					break;
				case SPOKES_8:
					resId = R.string.slide_ani_menu_spoke_8;
					break;
				default:
					resId = R.string.dm_none;
					break;
				}
			}
			else if (nAnimationType == 3)
			{
				switch (SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[index]) {
				case OBJECT_CENTER:
					resId = R.string.slide_ani_menu_vashing_object;
					break;
				case SLIDE_CENTER:
					resId = R.string.slide_ani_menu_vashing_slide;
					break;
				default:
					resId = R.string.dm_none;
					break;
				}
			}

			// resId stays 0 only when nAnimationType is outside 0 to 3, since every branch's
			// default sets a label.
			if(resId != 0) {
				return resource.getString(resId);
			}

			return null;
		}

		/**
		 * Same label mapping as getResString, but over the extended preset enums. Kinds 0, 2 and 3
		 * all index ANIMATION_EXT_PRESET_SUB_TYPE, and kind 1 indexes
		 * ANIMATION_EXT_PRESET_ID_TYPE, so the kind decides which case list can match a given
		 * ordinal.
		 */
		private String getResStringExt(int index, int nAnimationType) {
			int resId = 0;
			Resources resource = mActivity.getResources();
			if (nAnimationType == 0)
			{
				switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[index]) {
				case FROM_BOTTOM:
					resId = R.string.slide_ani_menu_from_down;
					break;
				case FROM_BOTTOMLEFT:
					resId = R.string.slide_ani_menu_from_left_down;
					break;
				case FROM_BOTTOMRIGHT:
					resId = R.string.slide_ani_menu_from_right_down;
					break;
				case FROM_LEFT:
					resId = R.string.slide_ani_menu_from_left;
					break;
				case FROM_RIGHT:
					resId = R.string.slide_ani_menu_from_right;
					break;
				case FROM_TOP:
					resId = R.string.slide_ani_menu_from_up;
					break;
				case FROM_TOPLEFT:
					resId = R.string.slide_ani_menu_from_left_up;
					break;
				case FROM_TOPRIGHT:
					resId = R.string.slide_ani_menu_from_right_up;
					break;
				case TO_BOTTOM:
					resId = R.string.slide_ani_menu_down;
					break;
				case LEFT:
					resId = R.string.cm_action_bar_hori_left;
					break;
				case RIGHT:
					resId = R.string.cm_action_bar_hori_right;
					break;
				case TO_TOP:
					resId = R.string.slide_ani_menu_up;
					break;
				case TO_BOTTOMLEFT:
					resId = R.string.slide_ani_menu_left_down;
					break;
				case TO_DOWNRIGHT:
					resId = R.string.slide_ani_menu_right_down;
					break;
				case TO_TOPLEFT:
					resId = R.string.slide_ani_menu_left_up;
					break;
				case TO_TOPRIGHT:
					resId = R.string.slide_ani_menu_right_up;
					break;
				case FLOAT_UP:
					resId = R.string.slide_ani_menu_float_up;
					break;
				case FLOAT_DOWN:
					resId = R.string.slide_ani_menu_float_down;
					break;
				case HORIZONTAL:
					resId = R.string.dm_direction_horizontal;
					break;
				case VERTICAL:
					resId = R.string.dm_direction_vertical;
					break;
				case IN:
					resId = R.string.slide_ani_menu_in;
					break;
				case OUT:
					resId = R.string.slide_ani_menu_out;
					break;
				case HORIZONTAL_IN:
					resId = R.string.slide_ani_menu_horizonal_in;
					break;
				case HORIZONTAL_OUT:
					resId = R.string.slide_ani_menu_horizonal_out;
					break;
				case VERTICAL_IN:
					resId = R.string.slide_ani_menu_vertical_in;
					break;
				case VERTICAL_OUT:
					resId = R.string.slide_ani_menu_vertical_out;
					break;
				default:
					resId =R.string.dm_none;
					break;
				}
			}
			else if (nAnimationType == 1)
			{
				switch (SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[index]) {
				case CIRCLE:
					resId = R.string.slide_ani_menu_round;
					break;
				case BOX:
					resId = R.string.slide_show_transition_exciting_txt14;
					break;
				case DIAMOND:
					resId = R.string.slide_ani_frame_diamond;
					break;
				case PLUS:
					resId = R.string.slide_ani_menu_shape_plus;
					break;
				default:
					resId = R.string.dm_none;
					break;
				}
			}
			else if (nAnimationType == 2)
			{
				// Only the spoke constants get their own label here, so an ordinal whose constant
				// is, say, FROM_LEFT yields dm_none under kind 2.
				switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[index]) {
				case SPOKES_1:
					resId = R.string.slide_ani_menu_spoke_1;
					break;
				case SPOKES_2:
					resId = R.string.slide_ani_menu_spoke_2;
					break;
				case SPOKES_3:
					resId = R.string.slide_ani_menu_spoke_3;
					break;
				case SPOKES_4:
					resId = R.string.slide_ani_menu_spoke_4;
					break;
				case SPOKES_8:
					resId = R.string.slide_ani_menu_spoke_8;
					break;
				default:
					resId = R.string.dm_none;
					break;
				}
			}
			else if (nAnimationType == 3)
			{
				switch (SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[index]) {
				case OBJECT_CENTER:
					resId = R.string.slide_ani_menu_vashing_object;
					break;
				case SLIDE_CENTER:
					resId = R.string.slide_ani_menu_vashing_slide;
					break;
				default:
					resId = R.string.dm_none;
					break;
				}
			}

			if(resId != 0) {
				return resource.getString(resId);
			}

			return null;
		}

		/**
		 * Scans the valid entries and marks only the first one whose id matches as checked. Checks
		 * on other entries are left as they were. Returns false when no valid entry has that id.
		 */
		public boolean PopSetSelect(int id)
		{
			for(int i=0; i<mCount; i++)
			{
				if(mMenuIDs[i] == id)
				{
					mChecks[i] = true;
					return true;
				}
			}
			return false;
		}

		/**
		 * Stores the type, then moves the popover background onto the scroll view and clears the
		 * window's own background so only one background is drawn. mScrollView must already be
		 * set, or this throws NullPointerException.
		 */
		public void setMenuType(int type) {
			mMenuType = type;

			mScrollView.setBackgroundResource(R.drawable.popover_bg);
			setBackgroundDrawable(null);
		}

		/**
		 * Appends an entry at slot mCount; nName is kept as the entry's string resource id. Once
		 * 20 entries exist, further calls are dropped silently with no error.
		 */
		public void addMenu(int nID, int nName, int nType, boolean bCheck, boolean bEnable) {
			if(mCount<20)
			{
				mMenuIDs[mCount] = nID;
				mChecks[mCount] = bCheck;
				mEnables[mCount] = bEnable;
				mResIDs[mCount] = nName;
				mType[mCount] = nType;
				mCount++;
			}
		}

		/**
		 * Removes the first entry with the given id by shifting every later slot down one place.
		 * For example, ids [5, 7, 9] with id 7 become [5, 9] and mCount goes from 3 to 2. An id
		 * that is not found leaves everything unchanged.
		 */
		public void deleteMenu(int id)
		{
			int nIndex = -1;
			for(int i=0; i<mCount; i++)
			{
				if(mMenuIDs[i] == id)
				{
					nIndex = i;
					break;
				}
			}
			if ( nIndex > -1)
			{
				for(int i=nIndex; i<mCount-1; i++)
				{
					mMenuIDs[i] = mMenuIDs[i+1];
					mChecks[i] = mChecks[i+1];
					mEnables[i] = mEnables[i+1];
					mResIDs[i] = mResIDs[i+1];
					mType[i] = mType[i+1];
				}
				// The old last slot keeps stale copies, but it lies beyond mCount and is
				// overwritten by the next addMenu.
				mCount--;
			}
		}

		/**
		 * Zeroes every valid slot and resets the count, so later adds start again at slot 0.
		 */
		public void deleteallMenu()
		{
			for(int i=0; i<mCount; i++)
			{
				mMenuIDs[i] = 0;
				mChecks[i] = false;
				mEnables[i] = false;
				mResIDs[i] = 0;
				mType[i] = 0;
			}
			mCount = 0;
		}

		@Override
		public void onLocaleChanged()
		{
			// Dismissing first avoids showing a window that is already open. show is then called
			// with mParentView whether or not the popup was open before, so mParentView must be
			// set by then.
			if ( isShowing() )
				dismiss();

			show( mParentView );
		}
	}
}
