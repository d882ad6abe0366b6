/*
 * Turns the animation effect icon the user picked into engine animation settings and shows the
 * option panel for that effect. setOptionLayout is the entry point. It hides the panel saved by
 * the previous call and shows the new one, saving it in mPrevOption[0]. It also sets the preset
 * fields and nTypeCheck. nTypeCheck then decides how the default option buttons are selected or
 * restored, and which caption text setOptionTvView shows. Because the preset fields, nTypeCheck
 * and the saved panel are fields, each call depends on what the previous call left behind.
 */
package com.privenex.document.slide;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

/**
 * Editor screen for adding a slide animation. It implements the action bar, radio group, engine
 * draw, presentation editor, slideshow play type and title bar item listener interfaces. Its
 * fields keep the option panels, the option buttons and the animation choice that setOptionLayout
 * builds up.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT,
		RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener,
		EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {
	
	/**
	 * The button in mOptionButton that setOptionLayout last marked as selected. It is set only
	 * when bFirst is true.
	 */
	private ImageButton mPrevSelectedOptBtn = null; 
	/**
	 * Same as mPrevSelectedOptBtn, but for the second button row. setOptionLayout sets it only
	 * when hasSubOptionView() returns true.
	 */
	private ImageButton mPrevSelectedOptBtn2 = null; 
	/**
	 * Its length matches OPTION_BUTTONS, so the index from findOptionButtonIndex can be used on it
	 * directly. Java starts every entry as null, so the buttons must be assigned before
	 * setOptionLayout runs with bFirst set, because that path calls setSelected on one of them.
	 */
	private ImageButton[] mOptionButton = new ImageButton[SlideAnimationAddActivity.OPTION_BUTTONS.length];
	/**
	 * Second-row buttons, sized to OPTION2_BUTTONS and indexed by findOption2ButtonIndex in the
	 * same way.
	 */
	private ImageButton[] mOptionButton2 = new ImageButton[SlideAnimationAddActivity.OPTION2_BUTTONS.length];
	/**
	 * setOptionLayout writes only slot 0, storing the panel or palette it just made visible. The
	 * next call then knows which view to hide and reset first.
	 */
	private LinearLayout[] mPrevOption = new LinearLayout[2];
	
	/**
	 * Holds the direction and option panels. setOptionLayout makes it VISIBLE on every call, then
	 * the color effects set it to GONE so that the palette takes its place.
	 */
	private LinearLayout mOptionParentView = null;
	private TextView mOption1Tv = null;
	private TextView mOption2Tv = null;
	//root
	private LinearLayout mOption_8_fly_layout = null;
	/**
	 * Each of these layouts is the option panel for one or more effects. The entrance and exit
	 * versions of an effect share the same panel, for example both 8-direction fly effects use
	 * mOption_8_fly_layout.
	 */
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
	 * Shown in place of mOptionParentView for the four color effects (nTypeCheck 5).
	 */
	private LinearLayout mColorPaletLayout = null;	
	/**
	 * The palette that setOptionLayout resets to white for color effects; its chosen value is then
	 * read back into nColor.
	 */
	private SlideAnimationAddColorPalette mColorPalet = null;

	/**
	 * Used only when CMModelDefine.B.USE_ANIMATION_COMPONENT() is false. In that case
	 * setOptionLayout writes this field and nPresetType instead of the two EXT fields below.
	 */
	private ANIMATION_TYPE 						mAnimationType 	= ANIMATION_TYPE.NONE;
	private ANIMATION_PRESET_TYPE 				nPresetType 	= ANIMATION_PRESET_TYPE.NONE;
	/**
	 * Used only when USE_ANIMATION_COMPONENT() is true. Like mPresetIDType, it keeps its value
	 * from earlier calls until a matching branch writes it again.
	 */
	private ANIMATION_EXT_PRESET_CLASS_TYPE		mPresetClassType= ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private ANIMATION_EXT_PRESET_ID_TYPE 		mPresetIDType 	= ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	/**
	 * Option category of the current effect. setOptionLayout sets 0 for rotate and grow/shrink, 1
	 * for most directional effects, 2 for shapes, 3 for wheel, 4 for zoom, 5 for the color effects
	 * and 7 for transparency. Values 6, 8 and 9 are checked below but are not set by
	 * setOptionLayout. If nResId matches no branch, the value from the previous call stays.
	 */
	private int nTypeCheck 	= 0;
	/**
	 * After a first-time color setup this equals the palette's color, which is white at that
	 * point.
	 */
	private int nColor		= 0;
	
	/**
	 * Called with the resource id of the effect icon. When bFirst is true, it selects the default
	 * buttons nOpt/nOpt2 and resets the color. When bFirst is false, it resets the buttons and
	 * restores the values through setOptionValue. nOpt and nOpt2 stay 0 when a branch does not set
	 * them: the color effects set neither, and effects with a single row set no nOpt2.
	 */
	private void setOptionLayout(int nResId, boolean bFirst) {
		int nOpt = 0;
		int nOpt2 = 0;
		
		// Hides and resets the panel saved by the previous call before a new one is shown, so that
		// only one option panel is visible at a time.
		if(this.mPrevOption != null) { // 이전 Option 설정있으면
			setPrevOptionVisibility(false);
			resetPrevOption();
		}
		// This runs before the branches so that the color branches can set the parent back to GONE
		// afterwards. If the order were swapped, the parent would stay visible alongside the
		// palette.
		mOptionParentView.setVisibility(View.VISIBLE); // 첫 Option View 활성화 
		// The flag decides which fields are written: mPresetClassType/mPresetIDType here, or
		// nPresetType/mAnimationType in the else branch. Both branches show the same panels and
		// set the same nTypeCheck for each icon.
		if (CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
			// Example: ico_ani_entrance_03 shows the 8-direction panel, makes
			// ico_ani_option_8_fly_01 the default button, sets ENTERANCE/FLY_IN and sets
			// nTypeCheck to 1. setOptionTvView then shows only the direction caption.
			if(nResId == R.id.ico_ani_entrance_03 ) { // 8연뱡
				this.mOption_8_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_8_fly_layout;
				nOpt = R.id.ico_ani_option_8_fly_01;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_04 ) { // 두서너개 
				this.mOption_2_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_2_fly_layout;
				nOpt = R.id.ico_ani_option_2_fly_01;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType =ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_05 ) { // 바른쪽
				this.mOption_split_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_split_layout;
				nOpt = R.id.ico_ani_option_split_01;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_06 ) { // 왼쪽
				this.mOption_4_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_4_fly_layout;
				nOpt = R.id.ico_ani_option_4_fly_01;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_07 ) { // 다이아몬드
				this.mOption_shape_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_shape_layout;
				nOpt = R.id.ico_ani_option_shape_01;
				// The shape panel has two button rows, so nOpt2 gives the default for the second
				// row. nTypeCheck 2 later shows both captions.
				nOpt2 = R.id.ico_ani_option_shape_03;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				nTypeCheck = 2;
			} else if(nResId == R.id.ico_ani_entrance_08 ) { // 시계방향
				this.mOption_wheel_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_wheel_layout;
				nOpt = R.id.ico_ani_option_wheel_01;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				// Wheel uses category 3. setOptionTvView has no case for 3, so it shows only the
				// direction caption.
				nTypeCheck = 3;
			} else if(nResId == R.id.ico_ani_entrance_09 ) { // 막대
				this.mOption_randombar_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_randombar_layout;
				nOpt = R.id.ico_ani_option_randombar_01;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_11 ) { // 확대
				this.mOption_zoom_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_zoom_layout;
				nOpt = R.id.ico_ani_option_zoom_01;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				nTypeCheck = 4;
			} else if(nResId == R.id.ico_ani_emphasis_02 ) { // 색 펄스
				// color 설정
				this.mOptionParentView.setVisibility(View.GONE);
				// Color effect: the palette replaces the option panel and no default button id is
				// set. nTypeCheck 5 makes a first-time call reset the palette to white.
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
				
				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_emphasis_04 ) { // 회전
				this.mOption_rotate_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_rotate_layout;
				nOpt = R.id.ico_ani_option_rotate_01;
				nOpt2 = R.id.ico_ani_option_rotate_03;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
				// Rotate has a second row (nOpt2) but uses category 0, which gets the single
				// direction caption.
				nTypeCheck = 0;
			} else if(nResId == R.id.ico_ani_emphasis_05 ) { // 크기 및 축소
				this.mOption_scale_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_scale_layout;
				nOpt = R.id.ico_ani_option_scale_01;
				nOpt2 = R.id.ico_ani_option_scale_04; 
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
				nTypeCheck = 0;
			} else if(nResId == R.id.ico_ani_emphasis_09 ) { // 투명도
				this.mOption_opacity_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_opacity_layout;
				nOpt = R.id.ico_ani_option_opacity_01;				
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
				// Transparency uses category 7, which makes setOptionTvView show the amount
				// caption instead of the direction caption.
				nTypeCheck = 7;
			} else if (nResId == R.id.ico_ani_emphasis_10) { // 객체 색
				this.mOptionParentView.setVisibility(View.GONE);
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
				
				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_emphasis_12 ) { // 선 색
				// color 설정
				this.mOptionParentView.setVisibility(View.GONE);
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
				
				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_emphasis_13 ) { // 채우기 색
				// color 설정
				this.mOptionParentView.setVisibility(View.GONE);
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;

				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_exit_03 ) { // 8연뱡
				// The exit branches reuse the entrance panels and default buttons. Only the preset
				// class (EXIT) and some ID types (FLY_OUT, FLOAT_OUT) differ.
				this.mOption_8_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_8_fly_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
				nOpt = R.id.ico_ani_option_8_fly_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_04 ) { // 두서너개 
				this.mOption_2_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_2_fly_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
				nOpt = R.id.ico_ani_option_2_fly_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_05 ) { // 바른쪽
				this.mOption_split_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_split_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				// Split uses BREAKS for both entrance and exit; only the preset class tells them
				// apart.
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
				nOpt = R.id.ico_ani_option_split_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_06 ) { // 왼쪽
				this.mOption_4_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_4_fly_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
				nOpt = R.id.ico_ani_option_4_fly_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_07 ) { // 다이아몬드
				this.mOption_shape_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_shape_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				nOpt = R.id.ico_ani_option_shape_01;
				nOpt2 = R.id.ico_ani_option_shape_03;
				nTypeCheck = 2;
			} else if(nResId == R.id.ico_ani_exit_08 ) { // 시계방향
				this.mOption_wheel_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_wheel_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
				nOpt = R.id.ico_ani_option_wheel_01;
				nTypeCheck = 3;
			} else if(nResId == R.id.ico_ani_exit_09 ) { // 막대
				this.mOption_randombar_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_randombar_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
				nOpt = R.id.ico_ani_option_randombar_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_11 ) { // 확대
				this.mOption_zoom_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_zoom_layout;

				mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
				nOpt = R.id.ico_ani_option_zoom_01;
				nTypeCheck = 4;
			}
		} else {
			// This path mirrors the component branches icon for icon but writes the
			// ANIMATION_PRESET_TYPE and ANIMATION_TYPE enums. For example, shapes gets
			// ANIMATION_TYPE.SHAPES here.
			if(nResId == R.id.ico_ani_entrance_03 ) { // 8연뱡
				this.mOption_8_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_8_fly_layout;
				nOpt = R.id.ico_ani_option_8_fly_01;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = ANIMATION_TYPE.FLY_IN;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_04 ) { // 두서너개 
				this.mOption_2_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_2_fly_layout;
				nOpt = R.id.ico_ani_option_2_fly_01;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType =ANIMATION_TYPE.FLOAT_IN;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_05 ) { // 바른쪽
				this.mOption_split_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_split_layout;
				nOpt = R.id.ico_ani_option_split_01;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = ANIMATION_TYPE.BREAKS;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_06 ) { // 왼쪽
				this.mOption_4_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_4_fly_layout;
				nOpt = R.id.ico_ani_option_4_fly_01;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = ANIMATION_TYPE.WIPE;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_07 ) { // 다이아몬드
				this.mOption_shape_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_shape_layout;
				nOpt = R.id.ico_ani_option_shape_01;
				nOpt2 = R.id.ico_ani_option_shape_03;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = ANIMATION_TYPE.SHAPES;
				nTypeCheck = 2;
			} else if(nResId == R.id.ico_ani_entrance_08 ) { // 시계방향
				this.mOption_wheel_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_wheel_layout;
				nOpt = R.id.ico_ani_option_wheel_01;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = ANIMATION_TYPE.WHEEL;
				nTypeCheck = 3;
			} else if(nResId == R.id.ico_ani_entrance_09 ) { // 막대
				this.mOption_randombar_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_randombar_layout;
				nOpt = R.id.ico_ani_option_randombar_01;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = ANIMATION_TYPE.RANDOM_BARS;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_entrance_11 ) { // 확대
				this.mOption_zoom_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_zoom_layout;
				nOpt = R.id.ico_ani_option_zoom_01;
				nPresetType = ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = ANIMATION_TYPE.ZOOM;
				nTypeCheck = 4;
			} else if(nResId == R.id.ico_ani_emphasis_02 ) { // 색 펄스
				// color 설정
				this.mOptionParentView.setVisibility(View.GONE);
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				nPresetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = ANIMATION_TYPE.COLOR_PULSE;
				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_emphasis_04 ) { // 회전
				this.mOption_rotate_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_rotate_layout;
				nOpt = R.id.ico_ani_option_rotate_01;
				nOpt2 = R.id.ico_ani_option_rotate_03;
				nPresetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = ANIMATION_TYPE.ROTATE;
				nTypeCheck = 0;
			} else if(nResId == R.id.ico_ani_emphasis_05 ) { // 크기 및 축소
				this.mOption_scale_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_scale_layout;
				nOpt = R.id.ico_ani_option_scale_01;
				nOpt2 = R.id.ico_ani_option_scale_04; 
				nPresetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = ANIMATION_TYPE.GROW_SHRINK;
				nTypeCheck = 0;
			} else if(nResId == R.id.ico_ani_emphasis_09 ) { // 투명도
				this.mOption_opacity_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_opacity_layout;
				nOpt = R.id.ico_ani_option_opacity_01;				
				nPresetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = ANIMATION_TYPE.TRANSPARENCY;
				nTypeCheck = 7;
			} else if (nResId == R.id.ico_ani_emphasis_10) { // 객체 색
				this.mOptionParentView.setVisibility(View.GONE);
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				nPresetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = ANIMATION_TYPE.OBJECT_COLOR;
				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_emphasis_12 ) { // 선 색
				// color 설정
				this.mOptionParentView.setVisibility(View.GONE);
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				nPresetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = ANIMATION_TYPE.LINE_COLOR;
				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_emphasis_13 ) { // 채우기 색
				// color 설정
				this.mOptionParentView.setVisibility(View.GONE);
				this.mColorPaletLayout.setVisibility(View.VISIBLE);		
				this.mPrevOption[0] =  mColorPaletLayout;
				nPresetType = ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = ANIMATION_TYPE.FILL_COLOR;
				nTypeCheck = 5;
			} else if(nResId == R.id.ico_ani_exit_03 ) { // 8연뱡
				this.mOption_8_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_8_fly_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.FLY_OUT;
				nOpt = R.id.ico_ani_option_8_fly_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_04 ) { // 두서너개 
				this.mOption_2_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_2_fly_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.FLOAT_OUT;
				nOpt = R.id.ico_ani_option_2_fly_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_05 ) { // 바른쪽
				this.mOption_split_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_split_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.BREAKS;
				nOpt = R.id.ico_ani_option_split_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_06 ) { // 왼쪽
				this.mOption_4_fly_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_4_fly_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.WIPE;
				nOpt = R.id.ico_ani_option_4_fly_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_07 ) { // 다이아몬드
				this.mOption_shape_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_shape_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.SHAPES;
				nOpt = R.id.ico_ani_option_shape_01;
				nOpt2 = R.id.ico_ani_option_shape_03;
				nTypeCheck = 2;
			} else if(nResId == R.id.ico_ani_exit_08 ) { // 시계방향
				this.mOption_wheel_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_wheel_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.WHEEL;
				nOpt = R.id.ico_ani_option_wheel_01;
				nTypeCheck = 3;
			} else if(nResId == R.id.ico_ani_exit_09 ) { // 막대
				this.mOption_randombar_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_randombar_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.RANDOM_BARS;
				nOpt = R.id.ico_ani_option_randombar_01;
				nTypeCheck = 1;
			} else if(nResId == R.id.ico_ani_exit_11 ) { // 확대
				this.mOption_zoom_layout.setVisibility(View.VISIBLE);
				this.mPrevOption[0] = this.mOption_zoom_layout;

				nPresetType = ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = ANIMATION_TYPE.ZOOM;
				nOpt = R.id.ico_ani_option_zoom_01;
				nTypeCheck = 4;
			}
		}

		// A first-time setup selects the defaults. A later call resets the buttons and restores
		// the stored values.
		if(bFirst) {
			// Color 초기화
			if(nTypeCheck == 5 || nTypeCheck == 6) {
				// The palette is set to white and then read back, so that nColor holds whatever
				// the palette reports rather than an assumed value.
				mColorPalet.setColor(Color.WHITE);
				nColor = mColorPalet.getColor();
			}
			// The index is looked up first. Then setDefaultOptionValue and optionButtonReset run,
			// and only after that is the default button selected and saved as the previous
			// selection. Its id is then passed to findOptionValue.
			int nOptIndx = findOptionButtonIndex(nOpt);
			setDefaultOptionValue();
			optionButtonReset();
			mOptionButton[nOptIndx].setSelected(true);
			mPrevSelectedOptBtn = mOptionButton[nOptIndx];
			findOptionValue(mOptionButton[nOptIndx].getId());
			
			// Only effects whose panel has a second row select a default there, using nOpt2 from
			// the matching branch.
			if(hasSubOptionView()) {
				int nOptIndx2 = findOption2ButtonIndex(nOpt2);
				mOptionButton2[nOptIndx2].setSelected(true);
				mPrevSelectedOptBtn2 = mOptionButton2[nOptIndx2];
			}
		} else {
			findOptionButtonIndex(nOpt);
			optionButtonReset();
			// An exception thrown by setOptionValue or setColorPickerView is caught and discarded
			// here, so the method still goes on to update the captions.
			try{
				setOptionValue();
				// The color picker view is set up again only for color categories. Other effects
				// keep only the restored option values.
				if(nTypeCheck == 5 || nTypeCheck == 6) {
					setColorPickerView();
				}
			} catch (Exception e) {
			}
		}
		
		// sub 설명 텍스트..
		setOptionTvView();
		
	}
	/**
	 * First hides both captions, then shows one or two depending on nTypeCheck. Example: 2 shows
	 * the direction and shape captions; 5 shows only the sequence caption; 0, 1, 3 and 4 fall
	 * through to the direction caption alone.
	 */
	private void setOptionTvView() {
		mOption1Tv.setVisibility(View.GONE);
		mOption2Tv.setVisibility(View.GONE);
		
		// Only these categories show both captions, one for each button row.
		if(nTypeCheck == 2 || nTypeCheck == 8 || nTypeCheck == 9 ) {
			mOption1Tv.setVisibility(View.VISIBLE);
			mOption2Tv.setVisibility(View.VISIBLE);
			if(nTypeCheck == 2 ) {
				mOption1Tv.setText(R.string.dm_sort_direction);
				mOption2Tv.setText(R.string.slide_ani_ico_entrance_07);
			} else if(nTypeCheck == 8 ) {
				// For category 8 both calls set mOption1Tv, so the amount text overwrites the
				// direction text while mOption2Tv keeps the text it had before.
				mOption1Tv.setText(R.string.dm_sort_direction);
				mOption1Tv.setText(R.string.slide_ani_option_amount);
			} else if(nTypeCheck == 9) {
				mOption1Tv.setText(R.string.dm_sort_direction);
				mOption2Tv.setText(R.string.dm_size);
			}
		} else if (nTypeCheck == 5 || nTypeCheck == 6) {
			// Color effects show only the sequence caption above the palette.
			mOption1Tv.setVisibility(View.VISIBLE);
			mOption1Tv.setText(R.string.slide_ani_option_sequence);
		} else if(nTypeCheck == 7) {
			// Transparency shows only the amount caption.
			mOption1Tv.setVisibility(View.VISIBLE);
			mOption1Tv.setText(R.string.slide_ani_option_amount);
		} else {
			// Fallback for 0, 1, 3, 4 and any other value: only the direction caption is shown.
			mOption1Tv.setVisibility(View.VISIBLE);
			mOption1Tv.setText(R.string.dm_sort_direction);
		}
	}
}
