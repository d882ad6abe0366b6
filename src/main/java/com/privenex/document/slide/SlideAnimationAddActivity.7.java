/*
 * Turns the stored animation settings of this screen into highlighted image buttons. The layout in
 * mPrevOption[0] decides which option panel is active. For that panel, setOptionValue maps the
 * current enum values to a button resource id and converts the id to an array slot with
 * findOptionButtonIndex or findOption2ButtonIndex. It then marks that button selected and records
 * it as the previously selected button of its row. When CMModelDefine.B.USE_ANIMATION_COMPONENT()
 * returns true, the preset fields mPresetSubType and mPresetIDType choose the buttons; otherwise
 * the direction, shape, spokes and vanishing-point fields do, while rotation, scale and
 * transparency are read the same way in both cases. The method only reads the enum fields and the
 * panel references, so they must hold their final values before it runs; with their NONE defaults
 * it selects no button at all.
 */
package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE.BaseActivityEventType;
import com.privenex.base.baseframe.EvBaseE.EV_ACTIONBAR_EVENT;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar.ActionItemListener;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.office.evengine.E.EV_SLIDESHOW_PLAY_TYPE;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import com.privenex.branovex6.R;

/**
 * Extends CommonActivity and takes on every listener role named in the implements clause. The
 * fields below are the state that setOptionValue reads: panel references, the two rows of option
 * buttons and the animation settings they stand for.
 */
public class SlideAnimationAddActivity extends CommonActivity implements
			EV_ACTIONBAR_EVENT,
			OnCheckedChangeListener,
			BaseActivityEventType,
			EngineDrawListener,
			PptEditorListener,
			EV_SLIDESHOW_PLAY_TYPE,
			ActionItemListener
	{

	/**
	 * Button last marked in the first option row. setOptionValue overwrites it on every match, and
	 * leaves it as it was when the current value matches no button, for example a NONE setting.
	 */
	private ImageButton mPrevSelectedOptBtn = null;
	/**
	 * Button last marked in the second option row. Only the shape, rotate and scale panels use a
	 * second row, so only those cases ever assign it.
	 */
	private ImageButton mPrevSelectedOptBtn2 = null;

	/**
	 * First-row buttons, one slot per entry of OPTION_BUTTONS. setOptionValue indexes this array
	 * with the result of findOptionButtonIndex, so slot order has to agree with what that lookup
	 * returns for each resource id.
	 */
	private ImageButton[] mOptionButton = new ImageButton[OPTION_BUTTONS.length];
	/**
	 * Second-row buttons, one slot per entry of OPTION2_BUTTONS, indexed with the result of
	 * findOption2ButtonIndex. It holds the shape choices, the rotation amounts and the scale
	 * sizes.
	 */
	private ImageButton[] mOptionButton2 = new ImageButton[OPTION2_BUTTONS.length];

	/**
	 * Two panel slots. setOptionValue reads only slot 0, comparing it by reference with the panel
	 * fields below to decide which chain of checks runs.
	 */
	private LinearLayout[] mPrevOption = new LinearLayout[2];

	/**
	 * Option panels that mPrevOption[0] is compared against by identity, not by content. A panel
	 * that stays null can never be told apart from another null panel, so each should refer to its
	 * own view before setOptionValue runs.
	 */
	private LinearLayout mOption_8_fly_layout = null;
	private LinearLayout mOption_2_fly_layout = null;
	private LinearLayout mOption_4_fly_layout = null;
	private LinearLayout mOption_split_layout = null;
	private LinearLayout mOption_shape_layout = null;
	private LinearLayout mOption_wheel_layout = null;
	private LinearLayout mOption_randombar_layout = null;
	private LinearLayout mOption_zoom_layout = null;
	private LinearLayout mOption_rotate_layout = null;
	private LinearLayout mOption_scale_layout = null;
	private LinearLayout mOption_opacity_layout = null;

	/**
	 * Direction setting, read only when the component flag is false. It drives the 8-way, 2-way
	 * and 4-way fly panels, the split panel, the in/out row of the shape panel and the random bar
	 * panel.
	 */
	private ANIMATION_DIRECTION_TYPE mDirectionType = ANIMATION_DIRECTION_TYPE.NONE;
	/**
	 * Shape for the second row of the shape panel, read only when the component flag is false.
	 * CIRCLE, BOX, DIAMOND and PLUS each have a button; NONE has none.
	 */
	private ANIMATION_SHAPE_TYPE mShapesType = ANIMATION_SHAPE_TYPE.NONE;
	/**
	 * Spoke count for the wheel panel, read only when the component flag is false. SPOKES_1 to
	 * SPOKES_4 and SPOKES_8 map to five buttons in that order.
	 */
	private ANIMATION_SPOKES_TYPE	nSpokesType 			= ANIMATION_SPOKES_TYPE.NONE;
	/**
	 * Zoom origin for the zoom panel, read only when the component flag is false: OBJECT_CENTER or
	 * SLIDE_CENTER.
	 */
	private ANIMATION_VANISHING_POINT_TYPE	nVanishingPointType 	= ANIMATION_VANISHING_POINT_TYPE.NONE;

	/**
	 * Read only when the component flag is true. mPresetIDType chooses the shape button in the
	 * second row of the shape panel. mPresetSubType takes the place of the direction, spokes and
	 * vanishing-point fields on every other panel, using the same value names.
	 */
	private ANIMATION_EXT_PRESET_ID_TYPE		mPresetIDType		= ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	/**
	 * Sub type compared against the same value names as the non-component fields, for example
	 * FROM_BOTTOM, SPOKES_8 or SLIDE_CENTER, depending on the active panel.
	 */
	private ANIMATION_EXT_PRESET_SUB_TYPE 		mPresetSubType 		= ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

	/**
	 * Read in both branches. nTransparency picks one of the four opacity buttons, and the two
	 * scale fields together pick an axis button and a size button on the scale panel.
	 */
	private ANIMATION_TRANSPARENT_TYPE 	nTransparency 					= ANIMATION_TRANSPARENT_TYPE.NONE;
	private ANIMATION_SCALE_TYPE 	nScaleX 					= ANIMATION_SCALE_TYPE.NONE;
	private ANIMATION_SCALE_TYPE 	nScaleY 					= ANIMATION_SCALE_TYPE.NONE;

	/**
	 * Rotation setting, read in both branches. Its direction (clockwise or counterclockwise) and
	 * its amount (90, 180, 360 or 720) are split across the two rows of the rotate panel.
	 */
	private ANIMATION_ROTATE_TYPE 		nAngle					= ANIMATION_ROTATE_TYPE.NONE;

	// Marks the option buttons matching the current animation settings as selected.
	private void setOptionValue()
	{
		// The flag decides which set of fields is read. Both branches walk the same panels in the
		// same order and select the same buttons. The rotate, scale and opacity cases are
		// identical in both, because they read nAngle, nScaleX, nScaleY and nTransparency in
		// either case.
		if (CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			// Panels are tested in a fixed order and the first reference match wins. If
			// mPrevOption[0] and the 8-way fly panel are both still null, this branch is the one
			// taken.
			if(mPrevOption[0] == mOption_8_fly_layout)
			{
				// Each of the eight buttons accepts an entry value or its opposite exit value. For
				// example, FROM_BOTTOM and TO_TOP both select the first button, and FROM_TOPRIGHT
				// and TO_BOTTOMLEFT both select the sixth.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP)
				{
					// 밑에서부터
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_01);
					// The resource id becomes a slot in mOptionButton, and that button is marked
					// and kept as the row's last selection. Nothing here turns off a button that
					// was selected earlier; this method only ever sets selection on.
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];

				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT)
				{	// 왼쪽밑에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT)
				{	// 왼쪽에서
					// In this pair FROM_LEFT shares the third button with RIGHT rather than with a
					// TO_ value. The same pattern gives the seventh button to FROM_RIGHT and LEFT.
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT)
				{	// 왼쪽위에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM)
				{	// 위에서부터
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_05);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT)
				{	// 오른쪽위에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_06);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.LEFT)
				{	// 오른쪽에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_07);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT || mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT)
				{	// 오른쪽밑에서
					// The eighth and last direction pair. A sub type outside these sixteen values,
					// NONE included, falls through with no button marked and mPrevSelectedOptBtn
					// unchanged.
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_08);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_2_fly_layout)
			{
				// The 2-way fly panel has only two buttons, for FLOAT_UP and FLOAT_DOWN. Any
				// direction value from the 8-way panel selects nothing here.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_2_fly_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_2_fly_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_4_fly_layout)
			{
				// The 4-way fly panel accepts only the four FROM_ values. A TO_ value such as
				// TO_TOP, which the 8-way panel would accept, selects no button here.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_split_layout)
			{
				// The split panel maps HORIZONTAL_IN, HORIZONTAL_OUT, VERTICAL_IN and VERTICAL_OUT
				// to its first four buttons, in that order.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_shape_layout)
			{
				// The first row of the shape panel holds only IN and OUT. This chain and the shape
				// chain below are independent, so both rows can end up with a selection.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.IN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_shape_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OUT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_shape_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}

				// This is a separate if chain, not an else branch, so it always runs for the shape
				// panel. For example, sub type OUT with preset DIAMOND marks shape_02 in the first
				// row and shape_05 in the second.
				if(mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_03);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.BOX)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(mPresetIDType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
			}
			else if(mPrevOption[0] == mOption_wheel_layout)
			{
				// The wheel buttons follow spoke count in ascending order. Counts 1 to 4 take
				// buttons 01 to 04, and SPOKES_8 takes button 05, because no buttons exist for
				// counts 5 to 7.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_05);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_randombar_layout)
			{
				// The random bar panel has one button each for HORIZONTAL and VERTICAL.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_randombar_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_randombar_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_zoom_layout)
			{
				// The zoom panel picks its button by zoom origin, OBJECT_CENTER or SLIDE_CENTER,
				// taken here from the preset sub type.
				if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_zoom_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_zoom_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_rotate_layout)
			{
				// One rotation value sets both rows. The first row shows the direction: rotate_01
				// for clockwise, rotate_02 for counterclockwise. The second row shows the amount:
				// 03 for 90, 04 for 180, 05 for 360 and 06 for 720. For example,
				// COUNTERCLOCKWISE_180 marks rotate_02 and rotate_04.
				if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_90)
				{
					// 시계방향 90도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					// The amount button sits in the second row, so it is looked up with
					// findOption2ButtonIndex and recorded in mPrevSelectedOptBtn2. The index from
					// the first row cannot be reused.
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_03);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_180)
				{
					// 시계방향 180도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_360)
				{
					// 시계방향 360도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_720)
				{
					// 시계방향 720도 회전 (2바퀴)
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90)
				{
					// 반시계 방향 90도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					// The counterclockwise cases repeat the four amounts with rotate_02 in place
					// of rotate_01.
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_03);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180)
				{
					// 반시계방향 180도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360)
				{
					// 반시계방향 360도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720)
				{
					//반시계방향 720도 회전 (2바퀴)
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];

				}
			}
			else if(mPrevOption[0] == mOption_scale_layout)
			{
				// The first row shows which axes are scaled: scale_01 when only X differs from
				// NORMAL, scale_02 when only Y does, and scale_03 when both hold the same
				// non-NORMAL size.
				if(nScaleX == ANIMATION_SCALE_TYPE.SNIPPETY && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					// The second row shows the size: SNIPPETY gives scale_04, SMALL gives
					// scale_05, LARGE gives scale_06 and HUGE gives scale_07. For example, X =
					// NORMAL and Y = LARGE marks scale_02 and scale_06.
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.SMALL && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.LARGE && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.HUGE && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_07);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.SMALL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.LARGE)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.HUGE)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_07);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.SNIPPETY && nScaleY == ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					// From here both axes carry the same size, so the first row uses scale_03
					// while the second row still maps the size as above.
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.SMALL && nScaleY == ANIMATION_SCALE_TYPE.SMALL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.LARGE && nScaleY == ANIMATION_SCALE_TYPE.LARGE)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.HUGE && nScaleY == ANIMATION_SCALE_TYPE.HUGE)
				{
					// Only the twelve listed pairs select anything. Mixed sizes such as X = SMALL
					// with Y = LARGE, or NORMAL on both axes, match no case and leave both rows
					// unmarked.
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_07);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
			}
			else if(mPrevOption[0] == mOption_opacity_layout)
			{
				// Opacity goes in ascending steps: QUARTER, HALF, THREE_QUARTER and FULL map to
				// opacity_01 through opacity_04.
				if(nTransparency == ANIMATION_TRANSPARENT_TYPE.QUARTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nTransparency == ANIMATION_TRANSPARENT_TYPE.HALF)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nTransparency == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nTransparency == ANIMATION_TRANSPARENT_TYPE.FULL)
				{
					// FULL is the last step. NONE or any other transparency value falls through
					// and marks nothing.
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
		}
		else
		{
			// Reached when the component flag is false. The panel order and the button mapping
			// match the branch above, but direction, shape, spokes and zoom origin come from their
			// own fields instead of mPresetSubType and mPresetIDType.
			if(mPrevOption[0] == mOption_8_fly_layout)
			{
				// The same entry-or-exit pairing as the component branch, read from
				// mDirectionType. For example, TO_BOTTOM selects the fifth button just as FROM_TOP
				// does.
				if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM || mDirectionType == ANIMATION_DIRECTION_TYPE.TO_TOP)
				{
					// 밑에서부터
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];

				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT || mDirectionType == ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT)
				{	// 왼쪽밑에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT || mDirectionType == ANIMATION_DIRECTION_TYPE.RIGHT)
				{	// 왼쪽에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT || mDirectionType == ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT)
				{	// 왼쪽위에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_TOP || mDirectionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOM)
				{	// 위에서부터
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_05);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT || mDirectionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT)
				{	// 오른쪽위에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_06);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT || mDirectionType == ANIMATION_DIRECTION_TYPE.LEFT)
				{	// 오른쪽에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_07);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT || mDirectionType == ANIMATION_DIRECTION_TYPE.TO_TOPLEFT)
				{	// 오른쪽밑에서
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_8_fly_08);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_2_fly_layout)
			{
				// FLOAT_UP and FLOAT_DOWN are read from mDirectionType here. No other direction
				// marks a 2-way fly button.
				if(mDirectionType == ANIMATION_DIRECTION_TYPE.FLOAT_UP)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_2_fly_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FLOAT_DOWN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_2_fly_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_4_fly_layout)
			{
				// As in the component branch, only the four FROM_ directions have a button on the
				// 4-way fly panel.
				if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.FROM_TOP)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_4_fly_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_split_layout)
			{
				// The split directions come from mDirectionType, with the same four-button order
				// as above.
				if(mDirectionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.VERTICAL_IN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.VERTICAL_OUT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_split_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_shape_layout)
			{
				// The in/out row of the shape panel reads mDirectionType. The shape row below
				// reads mShapesType separately.
				if(mDirectionType == ANIMATION_DIRECTION_TYPE.IN)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_shape_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.OUT)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_shape_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}

				// An independent chain that always runs for the shape panel. It marks the
				// second-row shape button from mShapesType, using the same order as the preset
				// branch: CIRCLE, BOX, DIAMOND, PLUS.
				if(mShapesType == ANIMATION_SHAPE_TYPE.CIRCLE)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_03);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(mShapesType == ANIMATION_SHAPE_TYPE.BOX)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(mShapesType == ANIMATION_SHAPE_TYPE.DIAMOND)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(mShapesType == ANIMATION_SHAPE_TYPE.PLUS)
				{
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_shape_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
			}
			else if(mPrevOption[0] == mOption_wheel_layout)
			{
				// Wheel buttons come from nSpokesType rather than the direction field, with
				// SPOKES_8 again on the fifth button.
				if(nSpokesType == ANIMATION_SPOKES_TYPE.SPOKES_1)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nSpokesType == ANIMATION_SPOKES_TYPE.SPOKES_2)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nSpokesType == ANIMATION_SPOKES_TYPE.SPOKES_3)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nSpokesType == ANIMATION_SPOKES_TYPE.SPOKES_4)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nSpokesType == ANIMATION_SPOKES_TYPE.SPOKES_8)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_wheel_05);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_randombar_layout)
			{
				// The random bar panel reads mDirectionType for HORIZONTAL or VERTICAL.
				if(mDirectionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_randombar_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(mDirectionType == ANIMATION_DIRECTION_TYPE.VERTICAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_randombar_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_zoom_layout)
			{
				// The zoom origin comes from nVanishingPointType, which is used only here.
				if(nVanishingPointType == ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_zoom_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nVanishingPointType == ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_zoom_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
			else if(mPrevOption[0] == mOption_rotate_layout)
			{
				// The rotation cases read nAngle, exactly as in the component branch. A change to
				// either copy needs the same change in the other, or the two branches will
				// highlight different buttons.
				if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_90)
				{
					// 시계방향 90도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_03);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_180)
				{
					// 시계방향 180도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_360)
				{
					// 시계방향 360도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.CLOCKWISE_720)
				{
					// 시계방향 720도 회전 (2바퀴)
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90)
				{
					// 반시계 방향 90도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_03);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180)
				{
					// 반시계방향 180도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360)
				{
					// 반시계방향 360도 회전
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nAngle == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720)
				{
					//반시계방향 720도 회전 (2바퀴)
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_rotate_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_rotate_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];

				}
			}
			else if(mPrevOption[0] == mOption_scale_layout)
			{
				// The scale cases read nScaleX and nScaleY just as above. The first row shows
				// which axes change, the second shows the size, and unlisted pairs select nothing.
				if(nScaleX == ANIMATION_SCALE_TYPE.SNIPPETY && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.SMALL && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.LARGE && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.HUGE && nScaleY == ANIMATION_SCALE_TYPE.NORMAL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_07);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.SMALL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.LARGE)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.NORMAL && nScaleY == ANIMATION_SCALE_TYPE.HUGE)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_07);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.SNIPPETY && nScaleY == ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_04);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.SMALL && nScaleY == ANIMATION_SCALE_TYPE.SMALL)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_05);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.LARGE && nScaleY == ANIMATION_SCALE_TYPE.LARGE)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_06);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
				else if(nScaleX == ANIMATION_SCALE_TYPE.HUGE && nScaleY == ANIMATION_SCALE_TYPE.HUGE)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_scale_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
					int nIndex2 = findOption2ButtonIndex(R.id.ico_ani_option_scale_07);
					mOptionButton2[nIndex2].setSelected(true);
					mPrevSelectedOptBtn2 = mOptionButton2[nIndex2];
				}
			}
			else if(mPrevOption[0] == mOption_opacity_layout)
			{
				// The opacity mapping is identical to the component branch, because nTransparency
				// is shared by both.
				if(nTransparency == ANIMATION_TRANSPARENT_TYPE.QUARTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_01);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nTransparency == ANIMATION_TRANSPARENT_TYPE.HALF)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_02);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nTransparency == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER)
				{
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_03);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
				else if(nTransparency == ANIMATION_TRANSPARENT_TYPE.FULL)
				{
					// The last case. Whatever matched, the method returns without clearing other
					// buttons, and a row's recorded last selection changes only if one of its
					// buttons was marked.
					int nIndex = findOptionButtonIndex(R.id.ico_ani_option_opacity_04);
					mOptionButton[nIndex].setSelected(true);
					mPrevSelectedOptBtn = mOptionButton[nIndex];
				}
			}
		}
	}

}
