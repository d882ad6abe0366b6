/*
 * Shows the option choices for one slide animation and lets the user pick one option and a trigger
 * for it. onCreate loads the layout and calls InitLayer, which reads the animation at the index
 * passed in the intent through SlideAPI. It then fills five parallel arrays with the options that
 * fit that animation type, and setList turns each array entry into a ListMenuItem row. The flag
 * returned by CMModelDefine.B.USE_ANIMATION_COMPONENT() picks one of two sets of enums: preset
 * class/ID/sub-type, or the animation/direction/shape/spokes/vanishing-point types. Every step
 * that reads or stores a selection branches on that flag. A row's view ID is the ordinal of its
 * enum value, which lets the click listener turn a click back into an enum constant.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

/**
 * Acts as its own action bar listener and radio group listener, so callbacks from the
 * PhEditActionBar and the trigger RadioGroup both arrive in this class.
 */
public class SlideAnimationEffectActivity extends CommonActivity
                implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, PhTitleViewActionBar.ActionItemListener

{
	/**
	 * Set to this in onCreate before InitLayer runs, because the label lookups called from setList
	 * read resources through it.
	 */
	public Context mContext;
	/** menu count */
	private int		mCount = 0;
	/** menu id array*/
	private int[]	mMenuIDs	= new int[20];
	/**
	 * Label table code for each entry (0 direction, 1 shape, 2 spokes, 3 vanishing point), read by
	 * getResString or getResStringExt. All five arrays share the same index and hold mCount valid
	 * entries, up to their length of 20.
	 */
	private int[]	mType		= new int[20];

	/**
	 * The checked and enabled flags are stored per entry and handed to each ListMenuItem
	 * constructor.
	 */
	private boolean[]	mChecks		= new boolean[20];
	private boolean[]	mEnables	= new boolean[20];
	/**
	 * Drawable for each entry's icon; ListMenuItem hides the icon when the value is 0.
	 */
	private int[]		mResIDs		= new int[20];

	/**
	 * Index of the animation being edited, read from the "INDEX_NUM" intent extra (default 1) and
	 * passed to SlideAPI.getAnimationInfo.
	 */
	private int nIndex = 0;

	/**
	 * Container for the option rows; InitLayer empties it before setList adds one row per array
	 * entry.
	 */
	private LinearLayout mLinearLayout = null;
	private RadioGroup mGroup = null;
	private RadioButton mSelect = null;
	private RadioButton mNext_effect = null;
	private RadioButton mBefre_effect = null;


	/**
	 * Values used when the component flag is false. They stay NONE until getAnimationInfo copies
	 * them from the engine, and clicks on options overwrite the direction, spokes and
	 * vanishing-point values.
	 */
	private SlideAPI.ANIMATION_TYPE nAnimationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_DIRECTION_TYPE nDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE nShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;

	/**
	 * Values used when the component flag is true. mPresetIDType decides which options are listed,
	 * and mPresetSubType marks the selected one and is replaced on a click.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

	/**
	 * Starts as CLICKEFFECT. getAnimationInfo overwrites it with the engine's value, and
	 * onCheckedChanged sets it again when the user picks another radio button.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;

	/**
	 * Category of the listed options, set by setPopoverItemInsert or its Ext variant: 1 direction,
	 * 2 shape in/out, 3 spokes, 4 vanishing point. 0 sends the click listener to its default
	 * branch, where no type field is written.
	 */
	private int nTypeCheck = 0;

	/**
	 * The order matters. The click listener is built first because setList attaches it to every
	 * row. getAnimationInfo runs before the insert step, which switches on the type it reads. The
	 * option list view is looked up before setList adds rows to it.
	 */
	private void InitLayer()
	{
		mActionBar = new PhEditActionBar( this, this, ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EFFECT, GUIStyleInfo.StyleType.eSlide );
		mActionBar.show();

		// Turns a clicked row back into an enum value by indexing values() with the row's view ID.
		// This works because setList gave each row its enum ordinal as its ID.
		mPopoverListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In component mode every category stores into mPresetSubType, since all the Ext
				// options are ordinals of ANIMATION_EXT_PRESET_SUB_TYPE.
				if(CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
					switch (nTypeCheck) {
						case 1:
							mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
						case 2:
							mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
						case 3:
							mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
						case 4:
							mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
						default:
							break;
					}
				} else {
					// Categories 1 and 2 both store a direction, because the shape in/out options
					// are also ANIMATION_DIRECTION_TYPE values. For example, a WHEEL row with ID
					// SPOKES_4.ordinal() is handled by case 3 and sets nSpokesType back to
					// SPOKES_4.
					switch (nTypeCheck) {
					case 1:
						nDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
						break;
					case 2:
						nDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
						break;
					case 3:
						nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.values()[v.getId()];
						break;
					case 4:
						nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[v.getId()];
						break;
					default:
						break;
					}
				}

				// Clears the highlight on every row and then marks only the clicked one, so one
				// row is shown as chosen at a time.
				for(int i=0;i<mLinearLayout.getChildCount();i++)
				{
					mLinearLayout.getChildAt(i).setSelected(false);
				}
				v.setSelected(true);

				nTypeCheck = 0;
			}
		};
		// With no "INDEX_NUM" extra, the animation at index 1 is edited.
		nIndex = getIntent().getIntExtra("INDEX_NUM", 1);
		mLinearLayout = (LinearLayout) findViewById(R.id.slide_ani_option_list);
		// Clears any rows left in the container so setList does not add them a second time.
		mLinearLayout.removeAllViews();

		// Fills either the preset fields or the other type fields from the engine before the
		// options are chosen from them.
		getAnimationInfo(nIndex);

		// Both insert methods reset the arrays through deleteallMenu, then add the options for the
		// current type and set nTypeCheck.
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
			setPopoverItemInsertExt(mPresetIDType);
		} else {
			setPopoverItemInsert(nAnimationType);
		}
		// Builds the rows from the arrays just filled; if the animation type matched no case,
		// mCount is 0 and nothing is added.
		setList();

		// The three trigger radio buttons, kept so onCheckedChanged can set their checked state
		// directly.
		mSelect = (RadioButton) findViewById(R.id.slide_ani_effec1);
		mNext_effect = (RadioButton) findViewById(R.id.slide_ani_effec2);
		mBefre_effect = (RadioButton) findViewById(R.id.slide_ani_effec3);

		mGroup = (RadioGroup) findViewById(R.id.slide_ani_group);
		mGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * Returns the label for the option whose ordinal is id, reading the enum chosen by type.
	 * Values not listed in a switch get the dm_none string. id must be within the chosen enum's
	 * range, or values()[id] throws ArrayIndexOutOfBoundsException.
	 */
	private String getResString(int id, int type) {
		Resources res = mContext.getResources();
		String result = null;

		int resId = 0;
		// Type 0 reads ANIMATION_DIRECTION_TYPE; for example, FROM_LEFT's ordinal maps to
		// slide_ani_menu_from_left.
		if(type == 0) {
			switch(SlideAPI.ANIMATION_DIRECTION_TYPE.values()[id]) {
				case FROM_BOTTOM:			resId = R.string.slide_ani_menu_from_down; break;
				case FROM_BOTTOMLEFT:		resId = R.string.slide_ani_menu_from_left_down; break;
				case FROM_LEFT:				resId = R.string.slide_ani_menu_from_left; break;
				case FROM_TOPLEFT:			resId = R.string.slide_ani_menu_from_left_up; break;
				case FROM_TOP:				resId = R.string.slide_ani_menu_from_up; break;
				case FROM_TOPRIGHT:			resId = R.string.slide_ani_menu_from_right_up; break;
				case FROM_RIGHT:			resId = R.string.slide_ani_menu_from_right; break;
				case FROM_BOTTOMRIGHT:		resId = R.string.slide_ani_menu_from_right_down; break;
				case TO_BOTTOM:				resId = R.string.slide_ani_menu_up; break;
				case TO_BOTTOMLEFT:			resId = R.string.slide_ani_menu_left_down; break;
				case LEFT:					resId = R.string.cm_action_bar_hori_left; break;
				case TO_TOPLEFT:			resId = R.string.slide_ani_menu_left_up; break;
				case TO_TOP:				resId = R.string.slide_ani_menu_up; break;
				case TO_TOPRIGHT:			resId = R.string.slide_ani_menu_right_up; break;
				case RIGHT:					resId = R.string.cm_action_bar_hori_right; break;
				case TO_DOWNRIGHT:			resId = R.string.slide_ani_menu_right_down; break;
				case FLOAT_UP:				resId = R.string.slide_ani_menu_float_up; break;
				case FLOAT_DOWN:			resId = R.string.slide_ani_menu_float_down; break;
				case HORIZONTAL:			resId = R.string.dm_direction_horizontal; break;
				case VERTICAL:				resId = R.string.dm_direction_vertical; break;
				case IN:					resId = R.string.slide_ani_menu_in; break;
				case OUT:					resId = R.string.slide_ani_menu_out; break;
				case HORIZONTAL_IN:			resId = R.string.slide_ani_menu_horizonal_in; break;
				case VERTICAL_IN:			resId = R.string.slide_ani_menu_vertical_in; break;
				case HORIZONTAL_OUT:		resId = R.string.slide_ani_menu_horizonal_out; break;
				case VERTICAL_OUT:			resId = R.string.slide_ani_menu_vertical_out; break;
				default:					resId = R.string.dm_none; break;
			}
		} else if(type == 1) {
			switch(SlideAPI.ANIMATION_SHAPE_TYPE.values()[id]) {
				case CIRCLE:				resId = R.string.slide_ani_menu_round; break;
				case BOX:					resId = R.string.slide_show_transition_exciting_txt14; break;
				case DIAMOND:				resId = R.string.slide_ani_frame_diamond; break;
				case PLUS:					resId = R.string.slide_ani_menu_shape_plus; break;
				default:					resId = R.string.dm_none; break;
			}
		} else if(type == 2) {
			switch(SlideAPI.ANIMATION_SPOKES_TYPE.values()[id]) {
				case SPOKES_1:				resId = R.string.slide_ani_menu_spoke_1; break;
				case SPOKES_2:				resId = R.string.slide_ani_menu_spoke_2; break;
				case SPOKES_3:				resId = R.string.slide_ani_menu_spoke_3; break;
				case SPOKES_4:				resId = R.string.slide_ani_menu_spoke_4; break;
				case SPOKES_8:				resId = R.string.slide_ani_menu_spoke_8; break;
				default:					resId = R.string.dm_none; break;
			}
		} else if(type == 3) {
			switch(SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[id]) {
				case OBJECT_CENTER:			resId = R.string.slide_ani_menu_vashing_object; break;
				case SLIDE_CENTER:			resId = R.string.slide_ani_menu_vashing_slide; break;
				default:					resId = R.string.dm_none; break;
			}
		}

		// resId stays 0 only when type is not 0 to 3; in that case the method returns null and the
		// row gets a null text.
		if(resId != 0) {
			result = res.getString(resId);
		}

		return result;

	}

	/**
	 * Same label mapping for component mode. Types 0, 2 and 3 index ANIMATION_EXT_PRESET_SUB_TYPE,
	 * and type 1 indexes ANIMATION_EXT_PRESET_ID_TYPE, so id must be an ordinal of the matching
	 * enum.
	 */
	private String getResStringExt(int id, int type) {
		Resources res = mContext.getResources();
		String result = null;

		int resId = 0;
		if(type == 0) {
			switch(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[id]) {
				case FROM_BOTTOM:			resId = R.string.slide_ani_menu_from_down; break;
				case FROM_BOTTOMLEFT:		resId = R.string.slide_ani_menu_from_left_down; break;
				case FROM_LEFT:				resId = R.string.slide_ani_menu_from_left; break;
				case FROM_TOPLEFT:			resId = R.string.slide_ani_menu_from_left_up; break;
				case FROM_TOP:				resId = R.string.slide_ani_menu_from_up; break;
				case FROM_TOPRIGHT:			resId = R.string.slide_ani_menu_from_right_up; break;
				case FROM_RIGHT:			resId = R.string.slide_ani_menu_from_right; break;
				case FROM_BOTTOMRIGHT:		resId = R.string.slide_ani_menu_from_right_down; break;
				case TO_BOTTOM:				resId = R.string.slide_ani_menu_up; break;
				case TO_BOTTOMLEFT:			resId = R.string.slide_ani_menu_left_down; break;
				case LEFT:					resId = R.string.cm_action_bar_hori_left; break;
				case TO_TOPLEFT:			resId = R.string.slide_ani_menu_left_up; break;
				case TO_TOP:				resId = R.string.slide_ani_menu_up; break;
				case TO_TOPRIGHT:			resId = R.string.slide_ani_menu_right_up; break;
				case RIGHT:					resId = R.string.cm_action_bar_hori_right; break;
				case TO_DOWNRIGHT:			resId = R.string.slide_ani_menu_right_down; break;
				case FLOAT_UP:				resId = R.string.slide_ani_menu_float_up; break;
				case FLOAT_DOWN:			resId = R.string.slide_ani_menu_float_down; break;
				case HORIZONTAL:			resId = R.string.dm_direction_horizontal; break;
				case VERTICAL:				resId = R.string.dm_direction_vertical; break;
				case IN:					resId = R.string.slide_ani_menu_in; break;
				case OUT:					resId = R.string.slide_ani_menu_out; break;
				case HORIZONTAL_IN:			resId = R.string.slide_ani_menu_horizonal_in; break;
				case VERTICAL_IN:			resId = R.string.slide_ani_menu_vertical_in; break;
				case HORIZONTAL_OUT:		resId = R.string.slide_ani_menu_horizonal_out; break;
				case VERTICAL_OUT:			resId = R.string.slide_ani_menu_vertical_out; break;
				default:					resId = R.string.dm_none; break;
			}
		} else if(type == 1) {
			switch(SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[id]) {
				case CIRCLE:				resId = R.string.slide_ani_menu_round; break;
				case BOX:					resId = R.string.slide_show_transition_exciting_txt14; break;
				case DIAMOND:				resId = R.string.slide_ani_frame_diamond; break;
				case PLUS:					resId = R.string.slide_ani_menu_shape_plus; break;
				default:					resId = R.string.dm_none; break;
			}
		} else if(type == 2) {
			switch(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[id]) {
				case SPOKES_1:				resId = R.string.slide_ani_menu_spoke_1; break;
				case SPOKES_2:				resId = R.string.slide_ani_menu_spoke_2; break;
				case SPOKES_3:				resId = R.string.slide_ani_menu_spoke_3; break;
				case SPOKES_4:				resId = R.string.slide_ani_menu_spoke_4; break;
				case SPOKES_8:				resId = R.string.slide_ani_menu_spoke_8; break;
				default:					resId = R.string.dm_none; break;
			}
		} else if(type == 3) {
			switch(SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[id]) {
				case OBJECT_CENTER:			resId = R.string.slide_ani_menu_vashing_object; break;
				case SLIDE_CENTER:			resId = R.string.slide_ani_menu_vashing_slide; break;
				default:					resId = R.string.dm_none; break;
			}
		}

		if(resId != 0) {
			result = res.getString(resId);
		}

		return result;

	}

	/**
	 * Replaces the menu arrays with the options that fit the given animation type and records
	 * their category in nTypeCheck for the click listener.
	 */
	private void setPopoverItemInsert(SlideAPI.ANIMATION_TYPE oAnimationType)
	{
		deleteallMenu();
		switch(oAnimationType)
		{
		// The menu ID is the option's enum ordinal, so the label lookup, the row's view ID and the
		// click mapping all read the same number.
		case BREAKS:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true );
			nTypeCheck = 1;
			break;
		case FLOAT_IN:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
			nTypeCheck = 1;
			break;
		case WIPE:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
			nTypeCheck = 1;
			break;
		case RANDOM_BARS:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true );
			nTypeCheck = 1;
			break;
		// Shape options are direction values (IN and OUT), so they use label table 0 while
		// nTypeCheck is set to 2.
		case SHAPES:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true );
			nTypeCheck = 2;
			break;
		// Spokes options use label table 2 and category 3, so a click is stored in nSpokesType.
		case WHEEL:
			addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true );
			addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true );
			addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true );
			addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true );
			addMenu( SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true );
			nTypeCheck = 3;
			break;
		// Vanishing-point options use label table 3 and category 4.
		case ZOOM:
			addMenu( SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true );
			addMenu( SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true );
			nTypeCheck = 4;
			break;
		case FLY_IN:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true );
			nTypeCheck = 1;
			break;
		case FLOAT_OUT:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
			nTypeCheck = 1;
			break;
		case FLY_OUT:
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
			addMenu( SlideAPI.ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true );
			nTypeCheck = 1;
			break;
		// Any other type adds no options and leaves nTypeCheck as it was, so setList shows an
		// empty list.
		default:
			break;
		}
	}

	/**
	 * Component-mode version keyed on the preset ID. It lists ANIMATION_EXT_PRESET_SUB_TYPE
	 * ordinals, so label tables 0, 2 and 3 in getResStringExt resolve them against that same enum.
	 */
	private void setPopoverItemInsertExt(SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE oAnimationType)
	{
		deleteallMenu();
		switch(oAnimationType)
		{
			case BREAKS:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_02, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN.ordinal(), R.drawable.ico_ani_option_animation_split_03, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT.ordinal(), R.drawable.ico_ani_option_animation_split_04, 0, false, true );
				nTypeCheck = 1;
				break;
			case FLOAT_IN:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
				nTypeCheck = 1;
				break;
			case WIPE:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
				nTypeCheck = 1;
				break;
			case RANDOM_BARS:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(), R.drawable.ico_ani_option_animation_randombar_02, 0, false, true );
				nTypeCheck = 1;
				break;
			// The four shape presets fall through to share the same in/out pair.
			case CIRCLE:
			case BOX:
			case DIAMOND:
			case PLUS:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(), R.drawable.ico_ani_option_animation_shape_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal(), R.drawable.ico_ani_option_animation_shape_02, 0, false, true );
				nTypeCheck = 2;
				break;
			case WHEEL:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1.ordinal(), R.drawable.ico_ani_option_animation_wheel_01, 2, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2.ordinal(), R.drawable.ico_ani_option_animation_wheel_02, 2, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3.ordinal(), R.drawable.ico_ani_option_animation_wheel_03, 2, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4.ordinal(), R.drawable.ico_ani_option_animation_wheel_04, 2, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8.ordinal(), R.drawable.ico_ani_option_animation_wheel_05, 2, false, true );
				nTypeCheck = 3;
				break;
			case ZOOM:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_01, 3, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(), R.drawable.ico_ani_option_animation_zoom_02, 3, false, true );
				nTypeCheck = 4;
				break;
			case FLY_IN:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true );
				nTypeCheck = 1;
				break;
			case FLOAT_OUT:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
				nTypeCheck = 1;
				break;
			case FLY_OUT:
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM.ordinal(), R.drawable.ico_ani_option_animation_fly_01, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_02, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.LEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_03, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT.ordinal(), R.drawable.ico_ani_option_animation_fly_04, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP.ordinal(), R.drawable.ico_ani_option_animation_fly_05, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_06, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_07, 0, false, true );
				addMenu( SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT.ordinal(), R.drawable.ico_ani_option_animation_fly_08, 0, false, true );
				nTypeCheck = 1;
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Calls the superclass first, before any views of this activity are looked up.
		super.onCreate(savedInstanceState);
		mContext = this;
		// Both orientations load the same layout, which contains the option list and the trigger
		// radio group that InitLayer looks up.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			setContentView(R.layout.slide_show_animation_effect);
		else
			setContentView(R.layout.slide_show_animation_effect);

		// Must run after setContentView, because it finds views by ID in that layout.
		InitLayer();

	}

	/**
	 * Assigned in InitLayer before setList runs; rows built while it is still null would have no
	 * click handler.
	 */
	private	View.OnClickListener	mPopoverListener = null;

	/**
	 * Closes the screen on every action bar event, whatever nEventType is.
	 */
	@Override
	public void onActionBarEvent( int nEventType )
	{
		this.finish();
	}

	@Override
	public void onBackPressed()
	{
        // Requests the finish itself and then lets the superclass handle back.
        this.finish();
		super.onBackPressed();

	}

	@Override
	public void onDestroy()
	{

		// Only releases drawables when the option list was found, passing its root view so the
		// whole hierarchy is covered.
		if(mLinearLayout != null)
		{
			Utils.unbindDrawables(mLinearLayout.getRootView());
		}

		super.onDestroy();
	}

	// menu add
	public void addMenu(int menuID, int ResID, int type, boolean check, boolean enable) {
		// Entries past the 20-slot capacity are ignored without any signal; the largest set added
		// here is 8.
		if(mCount<20) {
			mMenuIDs[mCount] = menuID;
			mChecks[mCount] = check;
			mEnables[mCount] = enable;
			mResIDs[mCount] = ResID;
			mType[mCount] = type;
			mCount++;
		}

	}

	/**
	 * Removes the first entry whose menu ID matches by shifting every later entry down one slot in
	 * all five arrays. An ID that is not present leaves the arrays unchanged.
	 */
	public void deleteMenu(int menuID) {

		int tempint = -1;
		for(int i=0;i<mCount;i++) {

			if(mMenuIDs[i] == menuID) {
				tempint = i;
				break;
			}
		}

		if(tempint > -1) {
			// Shifting stops at mCount-2, so the old last slot keeps a stale copy that mCount--
			// then places outside the valid range.
			for(int i=tempint;i<(mCount-1);i++) {
				mMenuIDs[i] = mMenuIDs[i+1];
				mChecks[i] = mChecks[i+1];
				mEnables[i] = mEnables[i+1];
				mResIDs[i] = mResIDs[i+1];
				mType[i] = mType[i+1];
			}

			mCount--;
		}

	}

	/**
	 * Clears the first mCount entries and sets the count to 0, so the next addMenu writes from
	 * slot 0 again.
	 */
	public void deleteallMenu() {

		for(int i=0;i<mCount;i++) {
			mMenuIDs[i] = 0;
			mChecks[i] = false;
			mEnables[i] = false;
			mResIDs[i] = 0;
			mType[i] = 0;
		}

		mCount = 0;
	}

	/**
	 * Creates one ListMenuItem per array entry, labels it through the lookup that matches the
	 * current mode, highlights the one matching the stored selection and adds it to mLinearLayout.
	 */
	public void setList() {
		// Nothing is added when no options were inserted, for example when the animation type
		// matched no case.
		if(mCount == 0) {
			return;
		}

		for(int i=0;i<mCount;i++) {
			ListMenuItem item;
			if(CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
				item = new ListMenuItem(this, mMenuIDs[i], mResIDs[i], getResStringExt(mMenuIDs[i], mType[i]), mChecks[i], mEnables[i]);
			} else {
				item = new ListMenuItem(this, mMenuIDs[i], mResIDs[i], getResString(mMenuIDs[i], mType[i]), mChecks[i], mEnables[i]);
			}
			// The view ID is the enum ordinal, which the click listener reads back through
			// v.getId().
			item.setId(mMenuIDs[i]);
			if(CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
				// In component mode the row is highlighted when its ordinal equals the stored
				// sub-type's ordinal.
				if (mMenuIDs[i] == mPresetSubType.ordinal()) {
					item.setSelected(true);
				}
			}
			else {
				// Otherwise a row is highlighted when its ID equals the ordinal of any one of the
				// four stored type fields. The enums are different, so one ordinal number can
				// match a field of another kind.
				if (mMenuIDs[i] == nDirectionType.ordinal() || mMenuIDs[i] == nVanishingPointType.ordinal()
						|| mMenuIDs[i] == nSpokesType.ordinal() || mMenuIDs[i] == nShapesType.ordinal()) {
					item.setSelected(true);
				}
			}
			item.setBackgroundResource(R.drawable.common_default_btn);
			// Every row shares the one listener built in InitLayer.
			item.setOnClickListener(mPopoverListener);

			mLinearLayout.addView(item);

		}

	}

	/**
	 * One row of the option list: an icon, a label and a check image inflated from a layout into
	 * this LinearLayout.
	 */
	public class	ListMenuItem	extends LinearLayout
    {
    	public	ImageView 	mBeforeImage = null;
    	public	ImageView 	mAfterCheck	 = null;
    	public	TextView	mMiddleText	 = null;

    	public	int 		mMenuID		 = 0;

    	public ListMenuItem( Activity activity, int _id, int _drawable_id, String _text, boolean _checked,  boolean _enabled)
    	{
    		super( activity );
    	    // 레이아웃파일 사용
    		final LayoutInflater inflater = activity.getLayoutInflater();
            // attachToRoot is true, so the inflated views become children of this row and
            // findViewById on the row finds them.
            inflater.inflate( R.layout.slide_show_animation_effect_list_item, this, true );
            mBeforeImage = (ImageView)findViewById( R.id.before_image );
            mAfterCheck =  (ImageView)findViewById( R.id.after_check );
            mMiddleText = (TextView)findViewById( R.id.middle_text );

            mMenuID = _id;

            // A drawable ID of 0 removes the icon from the layout instead of leaving an empty
            // space.
            if( _drawable_id == 0 )
            	mBeforeImage.setVisibility(View.GONE);
            else
            	mBeforeImage.setImageResource( _drawable_id );

            mMiddleText.setText( _text );

            // The row is made clickable so the shared listener receives taps on it.
            setClickable( true );
    	}

       	/**
       	 * Returns the menu ID given at construction, which setList also uses as the view ID.
       	 */
       	public int getMenuId()
    	{
    		return mMenuID;
    	}

    	/**
    	 * Passes the enabled state on to the icon, check image and label, so the child views match
    	 * the row.
    	 */
    	@Override
    	public void setEnabled( boolean _enable )
    	{
    		super.setEnabled( _enable );
            mBeforeImage.setEnabled( _enable );
            mAfterCheck.setEnabled( _enable );
            mMiddleText.setEnabled( _enable );
    	}
    }

	/**
	 * Copies the animation at index from the SlideAPI instance into this activity's fields. The
	 * current mode decides which set of fields is filled, and the trigger type is copied in both
	 * modes.
	 */
	public void getAnimationInfo(int index) {
		// aniInfo is used without a null check, so getAnimationInfo must return an object for this
		// index.
		SlideAPI.AnimationInfo aniInfo = SlideAPI.getInstance().getAnimationInfo(index);

		if(CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
			mPresetClassType = aniInfo.oPresetClassType;
			mPresetIDType = aniInfo.oPresetIDType;
			mPresetSubType = aniInfo.oPresetSubType;
		} else {
			nAnimationType = aniInfo.oAnimationType;
			nDirectionType = aniInfo.oDirection;
			nShapesType = aniInfo.oShapeType;
			nSpokesType = aniInfo.oSpokes;
			nVanishingPointType = aniInfo.oPointType;
		}

		nTriggerType = aniInfo.oTriggerType;

	}

	/**
	 * Sets nTriggerType from the chosen radio button: effec1 gives CLICKEFFECT, effec2 WITHEFFECT
	 * and effec3 AFTETEFFECT.
	 */
	@Override
	public void onCheckedChanged(RadioGroup mGroup, int id) {

		// The parameter has the same name as the field, so the check uses this.mGroup to react
		// only to the trigger group.
		if(mGroup == this.mGroup) {
			// Unchecks all three buttons before checking the chosen one, so only one stays checked
			// even if the layout does not group them.
			mBefre_effect.setChecked(false);
			mNext_effect.setChecked(false);
			mSelect.setChecked(false);

			if(id==R.id.slide_ani_effec1) {
				nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
				mSelect.setChecked(true);
			} else if(id==R.id.slide_ani_effec2) {
				nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
				mNext_effect.setChecked(true);
			} else if(id==R.id.slide_ani_effec3) {
				nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
				mBefre_effect.setChecked(true);
			}
		}

	}

}
