/*
 * Picks which animation-preset button on this screen should appear selected, working from the
 * preset state held in four enum fields. The USE_ANIMATION_COMPONENT check chooses between two
 * encodings of that state: a preset class plus preset id pair, or a preset type plus animation
 * type pair. Either way setEffectView walks a class-then-id ladder of comparisons, stores the
 * matching button in mPrevSelectedBtn, marks it selected and, when hasOptionView() is true, calls
 * setOptionLayout with that button's id. The enum fields and the button fields must be set before
 * setEffectView runs, because every branch just copies a button field, and each one starts out
 * null.
 */
package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;

/**
 * As a RadioGroup.OnCheckedChangeListener the activity receives radio-group check-change callbacks
 * wherever it is set as the listener.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, 
											RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, 
											EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener

{
	
	/**
	 * Thirteen entrance-effect buttons; button 07 stands for a whole family of shapes, so several
	 * preset ids resolve to it in setEffectView.
	 */
	private ImageButton ani_enterance_01 = null;
	private ImageButton ani_enterance_02 = null;
	private ImageButton ani_enterance_03 = null;
	private ImageButton ani_enterance_04 = null;
	private ImageButton ani_enterance_05 = null;
	private ImageButton ani_enterance_06 = null;
	private ImageButton ani_enterance_07 = null;
	private ImageButton ani_enterance_08 = null;
	private ImageButton ani_enterance_09 = null;
	private ImageButton ani_enterance_10 = null;
	private ImageButton ani_enterance_11 = null;
	private ImageButton ani_enterance_12 = null;
	private ImageButton ani_enterance_13 = null;
	
	/**
	 * Nineteen emphasis-effect buttons, one per emphasis preset handled by setEffectView, numbered
	 * in the order the ladder tests them.
	 */
	private ImageButton ani_emphasis_01  = null;
	private ImageButton ani_emphasis_02  = null;
	private ImageButton ani_emphasis_03  = null;
	private ImageButton ani_emphasis_04  = null;
	private ImageButton ani_emphasis_05  = null;
	private ImageButton ani_emphasis_06  = null;
	private ImageButton ani_emphasis_07  = null;
	private ImageButton ani_emphasis_08  = null;
	private ImageButton ani_emphasis_09  = null;
	private ImageButton ani_emphasis_10  = null;
	private ImageButton ani_emphasis_11  = null;
	private ImageButton ani_emphasis_12  = null;
	private ImageButton ani_emphasis_13  = null;
	private ImageButton ani_emphasis_14  = null;
	private ImageButton ani_emphasis_15  = null;
	private ImageButton ani_emphasis_16  = null;
	private ImageButton ani_emphasis_17  = null;
	private ImageButton ani_emphasis_18  = null;
	private ImageButton ani_emphasis_19  = null;
	
	/**
	 * Thirteen exit-effect buttons laid out like the entrance set, where the same slot number
	 * holds the mirrored effect, e.g. 03 is FLY_IN on entry and FLY_OUT on exit.
	 */
	private ImageButton ani_exit_01 = null;
	private ImageButton ani_exit_02 = null;
	private ImageButton ani_exit_03 = null;
	private ImageButton ani_exit_04 = null;
	private ImageButton ani_exit_05 = null;
	private ImageButton ani_exit_06 = null;
	private ImageButton ani_exit_07 = null;
	private ImageButton ani_exit_08 = null;
	private ImageButton ani_exit_09 = null;
	private ImageButton ani_exit_10 = null;
	private ImageButton ani_exit_11 = null;
	private ImageButton ani_exit_12 = null;
	private ImageButton ani_exit_13 = null;
	
	/**
	 * Five motion-path buttons, matched under the PATH class or the PATH preset type.
	 */
	private ImageButton ani_route_01 = null;
	private ImageButton ani_route_02  = null;
	private ImageButton ani_route_03  = null;
	private ImageButton ani_route_04 = null;
	private ImageButton ani_route_05  = null;
	
	/**
	 * The button setEffectView last marked selected; the method does not reset it first, so it
	 * keeps its earlier value when no branch matches.
	 */
	private ImageButton mPrevSelectedBtn = null;
	
	/**
	 * Effect id used when USE_ANIMATION_COMPONENT() is false, read together with nPresetType; NONE
	 * matches no branch.
	 */
	private SlideAPI.ANIMATION_TYPE									mAnimationType = SlideAPI.ANIMATION_TYPE.NONE;
	/**
	 * Category (entrance, emphasis, exit, path) for the mode where USE_ANIMATION_COMPONENT() is
	 * false; it decides which group of buttons mAnimationType is looked up in.
	 */
	private SlideAPI.ANIMATION_PRESET_TYPE							nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;

	/**
	 * Category for the mode where USE_ANIMATION_COMPONENT() is true, paired with mPresetIDType;
	 * NONE matches no branch.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	/**
	 * Effect id for the USE_ANIMATION_COMPONENT() mode; the same id can mean different buttons
	 * under different classes, so it is only compared after mPresetClassType has picked a group.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE  					mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
		
	// Marks the button matching the current animation preset as selected and shows its options.
	private void setEffectView()
	{
		
		// Only one of the two state pairs is consulted per call; the pair belonging to the other
		// mode is ignored even if it is set.
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE)
			{
				// Within the entrance class, ids map one to one onto buttons 01 to 13, except the
				// shape ids that share slot 07.
				if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR)
				{
					mPrevSelectedBtn = ani_enterance_01;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE)
				{
					mPrevSelectedBtn = ani_enterance_02;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
				{
					mPrevSelectedBtn = ani_enterance_03;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN)
				{
					mPrevSelectedBtn = ani_enterance_04;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS)
				{
					mPrevSelectedBtn = ani_enterance_05;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE)
				{
					mPrevSelectedBtn = ani_enterance_06;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
				{
					// CIRCLE, BOX, DIAMOND and PLUS all resolve to ani_enterance_07, so for
					// example a DIAMOND entrance highlights the same button as a CIRCLE entrance.
					mPrevSelectedBtn = ani_enterance_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX)
				{
					mPrevSelectedBtn = ani_enterance_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
				{
					mPrevSelectedBtn = ani_enterance_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
				{
					mPrevSelectedBtn = ani_enterance_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL)
				{
					mPrevSelectedBtn = ani_enterance_08;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS)
				{
					mPrevSelectedBtn = ani_enterance_09;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN)
				{
					mPrevSelectedBtn = ani_enterance_10;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM)
				{
					mPrevSelectedBtn = ani_enterance_11;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
				{
					mPrevSelectedBtn = ani_enterance_12;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE)
				{
					mPrevSelectedBtn = ani_enterance_13;
				}
			}
			else if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS)
			{
				// Emphasis ids run 01 to 19 with no shared buttons; ROTATE here selects
				// ani_emphasis_04, whereas the same ROTATE id under ENTERANCE selects
				// ani_enterance_12.
				if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE)
				{
					mPrevSelectedBtn = ani_emphasis_01;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE)
				{
					mPrevSelectedBtn = ani_emphasis_02;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER)
				{
					mPrevSelectedBtn = ani_emphasis_03;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
				{
					mPrevSelectedBtn = ani_emphasis_04;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK)
				{
					mPrevSelectedBtn = ani_emphasis_05;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE)
				{
					mPrevSelectedBtn = ani_emphasis_06;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN)
				{
					mPrevSelectedBtn = ani_emphasis_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN)
				{
					mPrevSelectedBtn = ani_emphasis_08;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY)
				{
					mPrevSelectedBtn = ani_emphasis_09;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_10;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_11;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_12;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_13;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BRUSH_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_14;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FONT_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_15;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.UNDERLINE)
				{
					mPrevSelectedBtn = ani_emphasis_16;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_FLASH)
				{
					mPrevSelectedBtn = ani_emphasis_17;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_REVEAL)
				{
					mPrevSelectedBtn = ani_emphasis_18;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WAVES)
				{
					mPrevSelectedBtn = ani_emphasis_19;
				}
			}
			else if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT)
			{
				// Exit ids mirror the entrance ladder, swapping APPEAR, FLY_IN, FLOAT_IN and
				// GROW_TURN for DISAPPEAR, FLY_OUT, FLOAT_OUT and SHRINK_TURN.
				if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR)
				{
					mPrevSelectedBtn = ani_exit_01;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE)
				{
					// FADE is the same id as the entrance FADE; only the EXIT class check above
					// sends it to ani_exit_02 instead of ani_enterance_02.
					mPrevSelectedBtn = ani_exit_02;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT)
				{
					mPrevSelectedBtn = ani_exit_03;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT)
				{
					mPrevSelectedBtn = ani_exit_04;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS)
				{
					mPrevSelectedBtn = ani_exit_05;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE)
				{
					mPrevSelectedBtn = ani_exit_06;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
				{
					// As with entrance, the four shape ids CIRCLE, BOX, DIAMOND and PLUS all land
					// on ani_exit_07.
					mPrevSelectedBtn = ani_exit_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX)
				{
					mPrevSelectedBtn = ani_exit_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
				{
					mPrevSelectedBtn = ani_exit_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
				{
					mPrevSelectedBtn = ani_exit_07;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL)
				{
					mPrevSelectedBtn = ani_exit_08;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS)
				{
					mPrevSelectedBtn = ani_exit_09;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN)
				{
					// SHRINK_TURN takes slot 10, the slot GROW_TURN takes in the entrance group;
					// GROW_TURN under EXIT matches nothing here.
					mPrevSelectedBtn = ani_exit_10;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM)
				{
					mPrevSelectedBtn = ani_exit_11;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
				{
					mPrevSelectedBtn = ani_exit_12;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE)
				{
					mPrevSelectedBtn = ani_exit_13;
				}
			}
			else if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH)
			{
				// Path ids select the five route buttons in order; any other id under PATH leaves
				// mPrevSelectedBtn unchanged.
				if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN)
				{
					mPrevSelectedBtn = ani_route_01;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN)
				{
					mPrevSelectedBtn = ani_route_02;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN)
				{
					mPrevSelectedBtn = ani_route_03;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW)
				{
					mPrevSelectedBtn = ani_route_04;
				}
				else if(mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU)
				{
					mPrevSelectedBtn = ani_route_05;
				}
			}
		}
		else
		{
		
			// Second encoding: nPresetType chooses the group and mAnimationType the button, with
			// the same slot numbering as the ladder above.
			if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE)
			{
				if(mAnimationType == SlideAPI.ANIMATION_TYPE.APPEAR)
				{
					mPrevSelectedBtn = ani_enterance_01;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FADE)
				{
					mPrevSelectedBtn = ani_enterance_02;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FLY_IN)
				{
					mPrevSelectedBtn = ani_enterance_03;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FLOAT_IN)
				{
					mPrevSelectedBtn = ani_enterance_04;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BREAKS)
				{
					mPrevSelectedBtn = ani_enterance_05;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.WIPE)
				{
					mPrevSelectedBtn = ani_enterance_06;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.SHAPES)
				{
					// Here a single SHAPES value stands for the whole shape family, so it maps
					// straight to ani_enterance_07 with no per-shape cases.
					mPrevSelectedBtn = ani_enterance_07;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.WHEEL)
				{
					mPrevSelectedBtn = ani_enterance_08;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.RANDOM_BARS)
				{
					mPrevSelectedBtn = ani_enterance_09;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.GROW_TURN)
				{
					mPrevSelectedBtn = ani_enterance_10;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.ZOOM)
				{
					mPrevSelectedBtn = ani_enterance_11;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.ROTATE)
				{
					mPrevSelectedBtn = ani_enterance_12;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BOUNCE)
				{
					mPrevSelectedBtn = ani_enterance_13;
				}
			}
			else if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS)
			{
				// Same nineteen-slot order as the emphasis ladder in the other mode, so a preset
				// highlights the same button whichever mode supplied it.
				if(mAnimationType == SlideAPI.ANIMATION_TYPE.PULSE)
				{
					mPrevSelectedBtn = ani_emphasis_01;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.COLOR_PULSE)
				{
					mPrevSelectedBtn = ani_emphasis_02;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.TEETER)
				{
					mPrevSelectedBtn = ani_emphasis_03;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.ROTATE)
				{
					mPrevSelectedBtn = ani_emphasis_04;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.GROW_SHRINK)
				{
					mPrevSelectedBtn = ani_emphasis_05;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.DESATURATE)
				{
					mPrevSelectedBtn = ani_emphasis_06;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.DARKEN)
				{
					mPrevSelectedBtn = ani_emphasis_07;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.LIGHTEN)
				{
					mPrevSelectedBtn = ani_emphasis_08;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.TRANSPARENCY)
				{
					mPrevSelectedBtn = ani_emphasis_09;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.OBJECT_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_10;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_11;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.LINE_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_12;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FILL_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_13;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BRUSH_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_14;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FONT_COLOR)
				{
					mPrevSelectedBtn = ani_emphasis_15;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.UNDERLINE)
				{
					mPrevSelectedBtn = ani_emphasis_16;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BOLD_FLASH)
				{
					mPrevSelectedBtn = ani_emphasis_17;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BOLD_REVEAL)
				{
					mPrevSelectedBtn = ani_emphasis_18;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.WAVES)
				{
					mPrevSelectedBtn = ani_emphasis_19;
				}
				
			}
			else if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT)
			{
				// FADE, BREAKS, WIPE, ZOOM, ROTATE and BOUNCE are values shared with the entrance
				// ladder; nPresetType being EXIT is what sends them to the ani_exit_ buttons.
				if(mAnimationType == SlideAPI.ANIMATION_TYPE.DISAPPEAR)
				{
					mPrevSelectedBtn = ani_exit_01;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FADE)
				{
					mPrevSelectedBtn = ani_exit_02;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FLY_OUT)
				{
					mPrevSelectedBtn = ani_exit_03;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.FLOAT_OUT)
				{
					mPrevSelectedBtn = ani_exit_04;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BREAKS)
				{
					mPrevSelectedBtn = ani_exit_05;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.WIPE)
				{
					mPrevSelectedBtn = ani_exit_06;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.SHAPES)
				{
					// SHAPES again covers every shape exit with one button, ani_exit_07.
					mPrevSelectedBtn = ani_exit_07;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.WHEEL)
				{
					mPrevSelectedBtn = ani_exit_08;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.RANDOM_BARS)
				{
					mPrevSelectedBtn = ani_exit_09;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.SHRINK_TURN)
				{
					mPrevSelectedBtn = ani_exit_10;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.ZOOM)
				{
					mPrevSelectedBtn = ani_exit_11;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.ROTATE)
				{
					mPrevSelectedBtn = ani_exit_12;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BOUNCE)
				{
					mPrevSelectedBtn = ani_exit_13;
				}
			}
			else if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.PATH)
			{
				// PATH uses the same five route ids as in the other mode, mapped to ani_route_01
				// through ani_route_05.
				if(mAnimationType == SlideAPI.ANIMATION_TYPE.LINEDOWN)
				{
					mPrevSelectedBtn = ani_route_01;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.OVALDOWN)
				{
					mPrevSelectedBtn = ani_route_02;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.ROTATEDOWN)
				{
					mPrevSelectedBtn = ani_route_03;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.BUZZSAW)
				{
					mPrevSelectedBtn = ani_route_04;
				}
				else if(mAnimationType == SlideAPI.ANIMATION_TYPE.REPEATHORIZONTALFIGU)
				{
					mPrevSelectedBtn = ani_route_05;
				}
			}
		}
		
		// The field is still null here when it was null before the call and no branch matched, or
		// when the matched button field was itself null; returning keeps setSelected and getId
		// from being called on null.
		if(mPrevSelectedBtn == null)
			return;
		
		// Only the matched button is set selected; no other button is cleared in this method.
		mPrevSelectedBtn.setSelected(true);
		
		// The option layout is set for the selected button's id, passing false, only when
		// hasOptionView() returns true; otherwise the selection alone is shown.
		if(hasOptionView())
			setOptionLayout(mPrevSelectedBtn.getId(), false);
	}
}
