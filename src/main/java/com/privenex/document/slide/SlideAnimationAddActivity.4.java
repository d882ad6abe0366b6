/*
 * Holds the settings of one slide-object animation being edited (preset class, id and subtype,
 * direction, shape, spokes, vanishing point, trigger, color, transparency, scale, angle, duration
 * and delay) and drives a GL preview of it. getTranstionInfo loads these fields from the SlideAPI
 * record at mAnimationIndex. hasOptionView and hasSubOptionView classify the selected effect
 * button, and setDefaultOptionValue fills defaults for whichever option layout sits in
 * mPrevOption[0]. requestRendering replays the preview, and onFinish leaves slideshow mode,
 * releases GL and closes the activity.
 */
package com.privenex.document.slide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.AnimationInfo;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.BaseActivityEventType , EvBaseE.EV_ACTIONBAR_EVENT, EvListener.PptEditorListener, RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener , E.EV_SLIDESHOW_PLAY_TYPE , PhTitleViewActionBar.ActionItemListener {

	//slideGL
	public SlideShowSurfaceView mSlideImage;
	/**
	 * GL surface view whose renderer plays the preview; requestRendering drives it through
	 * myRenderer and then asks for a frame.
	 */
	public  SlideShowGLSurfaceView mSlideGLImage;
	
	// for animation
	private int mSlideShowStartPage				= 1;
	/**
	 * Index handed to SlideAPI.getAnimationInfo, so it picks which stored animation
	 * getTranstionInfo copies.
	 */
	private int mAnimationIndex = 0;
	/**
	 * Effect button last chosen; hasOptionView and hasSubOptionView read its id without a null
	 * check, so it must be set before either is called.
	 */
	private ImageButton mPrevSelectedBtn = null;
	/**
	 * Up to two highlighted option buttons; optionButtonReset deselects whichever of them is
	 * non-null.
	 */
	private ImageButton mPrevSelectedOptBtn = null;	
	private ImageButton mPrevSelectedOptBtn2 = null;	
	// entrance animation menu bar	
	private LinearLayout mEntrance_layout = null;
	 
	private Button mTabEntrance = null;
	// option layout
	private LinearLayout [] mPrevOption = new LinearLayout[2];
	
	/**
	 * These layouts are compared by reference against mPrevOption[0] in setDefaultOptionValue to
	 * decide which defaults apply.
	 */
	private LinearLayout mOption_8_fly_layout 		= null; 
	private LinearLayout mOption_2_fly_layout 		= null; 
	private LinearLayout mOption_4_fly_layout 		= null; 
	private LinearLayout mOption_split_layout 		= null; 
	private LinearLayout mOption_shape_layout 		= null; 
	private LinearLayout mOption_wheel_layout 		= null; 
	private LinearLayout mOption_randombar_layout = null;
	private LinearLayout mOption_zoom_layout 			= null; 
	private LinearLayout mOption_rotate_layout 		= null; 
	private LinearLayout mOption_scale_layout 		= null; 
	private LinearLayout mOption_opacity_layout 	= null;
	//color pallete
	private SlideAnimationAddColorPalette mColorPalet = null;
	/**
	 * Radio button that setDefaultTriggerTypeView checks together with switching the trigger to
	 * click.
	 */
	private RadioButton mSelect = null;
	
	private SlideAPI.ANIMATION_TYPE mAnimationType = ANIMATION_TYPE.NONE; 
	private SlideAPI.ANIMATION_DIRECTION_TYPE mDirectionType = ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE mShapesType 	= ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE nSpokesType 	= ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE nVanishingPointType 	= ANIMATION_VANISHING_POINT_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE nPresetType 	= ANIMATION_PRESET_TYPE.NONE;

	/**
	 * Extended preset fields; setDefaultOptionValue writes these instead of the direction, shape,
	 * spokes and vanishing point fields when USE_ANIMATION_COMPONENT is on.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	
	/**
	 * Starts as WITHEFFECT; getTranstionInfo or setDefaultTriggerTypeView replaces it.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE  nTriggerType = ANIMATION_TRIGGER_TYPE.WITHEFFECT; // 에니메이션 실행조건 
	private int nDuration = 0;
	private int nDelay = 0;
	/**
	 * Color shown by the palette in setColorPickerView; getTranstionInfo casts the engine value to
	 * int.
	 */
	private int nColor = 0;
	private SlideAPI.ANIMATION_TRANSPARENT_TYPE nTransparency = ANIMATION_TRANSPARENT_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE nScaleX = ANIMATION_SCALE_TYPE.NONE, nScaleY = ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_ROTATE_TYPE nAngle = ANIMATION_ROTATE_TYPE.NONE;
	
	/**
	 * Overwrites every editable field with the stored values, so any unsaved edits to these fields
	 * are lost when it runs.
	 */
	private void getTranstionInfo() {		
		AnimationInfo aniInfo = SlideAPI.getInstance().getAnimationInfo(mAnimationIndex);
	
		mPresetClassType = aniInfo.oPresetClassType;
		mPresetIDType = aniInfo.oPresetIDType;
		mPresetSubType = aniInfo.oPresetSubType;
		
		mAnimationType = aniInfo.oAnimationType;
		mDirectionType = aniInfo.oDirection;
		mShapesType = aniInfo.oShapeType;
		nSpokesType = aniInfo.oSpokes;
		nVanishingPointType = aniInfo.oPointType;
		nPresetType = aniInfo.oPreset;
		nTriggerType = aniInfo.oTriggerType;
		nColor = (int)aniInfo.nColor;
		nTransparency = aniInfo.oTranparent;
		nScaleX = aniInfo.oScaleX;
		nScaleY = aniInfo.oScaleY;
		nDuration = aniInfo.nDuration;
		nDelay = aniInfo.nDelay;
		nAngle = aniInfo.oAngle;
	}
	
	/**
	 * Returns false for the sixteen listed effect ids and true for every other id, including ids
	 * not named anywhere here.
	 */
	private boolean hasOptionView() {
		
		int id = mPrevSelectedBtn.getId();
		
		if( id == R.id.ico_ani_entrance_01 || id == R.id.ico_ani_entrance_02 ||
				id == R.id.ico_ani_entrance_10 || id == R.id.ico_ani_entrance_12 ||
				id == R.id.ico_ani_entrance_13 || id == R.id.ico_ani_emphasis_01 ||
				id == R.id.ico_ani_emphasis_03 || id == R.id.ico_ani_emphasis_06 ||
				id == R.id.ico_ani_emphasis_07 || 
				
				id == R.id.ico_ani_emphasis_08 || 
				
				id == R.id.ico_ani_emphasis_11 || id == R.id.ico_ani_exit_01 ||
				id == R.id.ico_ani_exit_02 || id == R.id.ico_ani_exit_10 ||
				id == R.id.ico_ani_exit_12 || id == R.id.ico_ani_exit_13 ) {
			return false;
		} else {
			return true;
		}				
	}
	
	/**
	 * True only for the four listed ids; every other effect has no sub-option view.
	 */
	private boolean hasSubOptionView() {		
		int id = mPrevSelectedBtn.getId();
		
		if( id == R.id.ico_ani_entrance_07 || id == R.id.ico_ani_emphasis_04 ||
				id == R.id.ico_ani_emphasis_05 ||	id == R.id.ico_ani_exit_07 ) {
			return true;
		} else {
			return false;
		}
	} 			
	
	/**
	 * Ends slideshow mode on the surface view before GL is released, then closes the activity.
	 */
	private void onFinish() {
		mSlideImage.EnableEndMode();
		
		releaseSlideGL();
		finish();		
	}	
	
	private void optionButtonReset() {		
		if(mPrevSelectedOptBtn != null)
			mPrevSelectedOptBtn.setSelected(false);
		
		if(mPrevSelectedOptBtn2 != null)
			mPrevSelectedOptBtn2.setSelected(false);
	}
	
	/**
	 * Restarts playback from mSlideShowStartPage, queues one frame and switches the screen into
	 * view mode.
	 */
	private void requestRendering() {
		mSlideGLImage.myRenderer.onPlaySlideShow(2, mSlideShowStartPage);
		mSlideGLImage.requestRender();
		setViewMode(true);
	}
	
	/**
	 * With bResetPreset false the preset subtype and direction survive and only the shape, spokes,
	 * vanishing point, transparency, angle and scale fields return to NONE; preset class and id
	 * are never touched here.
	 */
	private void resetOptionValue(boolean bResetPreset) {
		if(bResetPreset) {
			mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
			mDirectionType = ANIMATION_DIRECTION_TYPE.NONE;			
		}
		
		mShapesType = ANIMATION_SHAPE_TYPE.NONE;
		nSpokesType = ANIMATION_SPOKES_TYPE.NONE;
		nVanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
		nTransparency = ANIMATION_TRANSPARENT_TYPE.NONE ;
		nAngle = ANIMATION_ROTATE_TYPE.NONE;
		nScaleX = nScaleY = ANIMATION_SCALE_TYPE.NONE;
	}
	

	/**
	 * Only drops the references; the layouts themselves keep their current visibility.
	 */
	private void resetPrevOption() {		
		for( int i = 0; i < mPrevOption.length; i++ ) {
			mPrevOption[i] = null;
		}
	}
	
	private void setColorPickerView() {
		mColorPalet.setColor(nColor);
	}
	
	/**
	 * Only mPrevOption[0] is examined, by reference, and the first matching branch wins; a slot
	 * matching no layout changes nothing. Because the comparison is by reference, a null slot
	 * matches the first layout field that is also null.
	 */
	private void setDefaultOptionValue() {
		
		if( CMModelDefine.B.USE_ANIMATION_COMPONENT() ) {
			// The 8-way fly default depends on the animation type: FLY_IN gets FROM_BOTTOM,
			// FLY_OUT gets TO_TOP, and any other type keeps its direction.
			if( mPrevOption[0] == mOption_8_fly_layout ) {
				if( mAnimationType == ANIMATION_TYPE.FLY_IN )
					mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				else if( mAnimationType == ANIMATION_TYPE.FLY_OUT )
					mDirectionType = ANIMATION_DIRECTION_TYPE.TO_TOP;
			} else if( mPrevOption[0] == mOption_2_fly_layout ) {
				mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			} else if( mPrevOption[0] == mOption_4_fly_layout )  {
				mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
			} else if( mPrevOption[0] == mOption_split_layout ) {
				mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
			} else if( mPrevOption[0] == mOption_shape_layout ) {
				// Shape needs two values: subtype IN plus the CIRCLE preset id.
				mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
				mPresetIDType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
			} else if( mPrevOption[0] == mOption_wheel_layout ) {
				mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
			} else if( mPrevOption[0] == mOption_randombar_layout ) {
				mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
			} else if( mPrevOption[0] == mOption_zoom_layout ) {
				mPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
			} else if( mPrevOption[0] == mOption_rotate_layout ) {
				// Rotate, scale and opacity defaults are the same in both branches, because they
				// use dedicated fields rather than preset subtypes.
				nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			} else if( mPrevOption[0] == mOption_scale_layout ) {
				nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
				nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
			} else if( mPrevOption[0] == mOption_opacity_layout ) {
				nTransparency = ANIMATION_TRANSPARENT_TYPE.QUARTER;
			} 			
		} else {
			// Without the animation component the same layouts map to direction, shape, spokes and
			// vanishing point fields; for example, the split layout yields direction
			// HORIZONTAL_IN.
			if( mPrevOption[0] == mOption_8_fly_layout ) {
				if( mAnimationType == ANIMATION_TYPE.FLY_IN )
					mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				else if( mAnimationType == ANIMATION_TYPE.FLY_OUT )
					mDirectionType = ANIMATION_DIRECTION_TYPE.TO_TOP;
			} else if( mPrevOption[0] == mOption_2_fly_layout ) {
				mDirectionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			} else if( mPrevOption[0] == mOption_4_fly_layout )  {
				mDirectionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
			} else if( mPrevOption[0] == mOption_split_layout ) {
				mDirectionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
			} else if( mPrevOption[0] == mOption_shape_layout ) {
				mDirectionType = ANIMATION_DIRECTION_TYPE.IN;
				mShapesType = ANIMATION_SHAPE_TYPE.CIRCLE;
			} else if( mPrevOption[0] == mOption_wheel_layout ) {
				nSpokesType = ANIMATION_SPOKES_TYPE.SPOKES_1;
			} else if( mPrevOption[0] == mOption_randombar_layout ) {
				mDirectionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;
			} else if( mPrevOption[0] == mOption_zoom_layout ) {
				nVanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
			} else if( mPrevOption[0] == mOption_rotate_layout ) {
				nAngle = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			} else if( mPrevOption[0] == mOption_scale_layout ) {
				nScaleX = ANIMATION_SCALE_TYPE.SNIPPETY;
				nScaleY = ANIMATION_SCALE_TYPE.NORMAL;
			} else if( mPrevOption[0] == mOption_opacity_layout ) {
				nTransparency = ANIMATION_TRANSPARENT_TYPE.QUARTER;
			} 
		}
	}
	
	/**
	 * Marks the entrance tab selected and shows its panel; other tabs and panels are not changed
	 * here.
	 */
	private void setDefaultTabView() {
		mTabEntrance.setSelected(true);
		mEntrance_layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Keeps the model and the radio button in step by switching the trigger to click and checking
	 * mSelect together.
	 */
	private void setDefaultTriggerTypeView() {
		nTriggerType = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
		mSelect.setChecked(true);
	}
}
