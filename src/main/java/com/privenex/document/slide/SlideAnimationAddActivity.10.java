/*
 * Lets the user pick one slide animation and returns the choice to the calling activity. Tapping
 * an effect icon in onClicks sets the preset fields, option buttons refine them through
 * findOptionValue, and radio buttons set the trigger; most of these then restart the preview with
 * setPreview. Any new choice made while mSlideGLImage is visible first stops the running effect
 * and leaves preview mode. Engine callbacks are passed on as empty messages to mHandler and
 * renderHandler. On the action bar event the fields are packed into an int array under
 * "animation_effect", and CMModelDefine.B.USE_ANIMATION_COMPONENT() decides which set of fields
 * and which layout is used.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

public class SlideAnimationAddActivity extends CommonActivity implements
		EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Sent as the first element of the result array in create mode, where edit mode sends
	 * mAnimationIndex instead.
	 */
	private int mSlideShowStartPage = 1;

	/**
	 * Picks the first element of the result array: mSlideShowStartPage when true, mAnimationIndex
	 * when false.
	 */
	private boolean mIsCreateMode = true;
	private int mAnimationIndex = 0;
	/**
	 * Each of these three holds the last selected button of its row, so the next click in that row
	 * can clear the old selected state before marking the new one.
	 */
	private ImageButton mPrevSelectedBtn = null;
	private ImageButton mPrevSelectedOptBtn = null;
	private ImageButton mPrevSelectedOptBtn2 = null;
	
	private SlideAnimationAddColorPalette mColorPalet = null;
	/**
	 * onCheckedChanged acts only on events from this group, and the three buttons below are
	 * checked to match the trigger chosen there.
	 */
	private RadioGroup mGroup = null;
	private RadioButton mSelect = null;
	private RadioButton mNext_effect = null;	
	private RadioButton mBefre_effect = null;
	
	/**
	 * Legacy fields, read only when USE_ANIMATION_COMPONENT() is false. Their ordinals go into the
	 * result array, so reordering the enum constants changes the numbers the receiver gets.
	 */
	private SlideAPI.ANIMATION_TYPE mAnimationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_DIRECTION_TYPE mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE mShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	/**
	 * Component fields, read only when USE_ANIMATION_COMPONENT() is true and sent as ordinals in
	 * the same way.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	
	/**
	 * Starts as WITHEFFECT, so a result sent before any trigger radio is touched carries that
	 * value.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE  nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	private int nTypeCheck = 0;
	/**
	 * Duration, delay and color are copied into the result array as plain ints, with no range
	 * check here.
	 */
	private int nDuration = 0;
	private int nDelay = 0;
	private int nColor= 0;
	
	private SlideAPI.ANIMATION_TRANSPARENT_TYPE nTransparency = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;	
	private SlideAPI.ANIMATION_SCALE_TYPE nScaleX = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE nScaleY = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_ROTATE_TYPE nAngle = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
	/**
	 * Set to true just before the activity finishes, in both onActionBarEvent and onBackPressed.
	 */
	private boolean mbFinish = false;	
	
	/**
	 * The GL surface being VISIBLE is the test every handler here uses to decide that an effect
	 * preview is running and must be stopped.
	 */
	public SlideShowSurfaceView mSlideImage;
	public SlideShowGLSurfaceView mSlideGLImage;
	/**
	 * getBitmap hands out a frame only while this flag is true.
	 */
	private boolean mbSlideShow;
	private Handler mHandler;
	private Handler renderHandler;
	
	/**
	 * Engine callback that posts empty message 9 to mHandler, so the work runs on the looper that
	 * handler was built with and not on the caller's thread.
	 */
	@Override
	public void OnPPTPreviewTimerStop()
	{
		mHandler.sendEmptyMessage(9);
	}

	@Override
	public void OnPptSlideAnimationPreview()
	{
		// The palette is re-enabled before render message 0 is posted.
		mColorPalet.setEnabled(true);
		renderHandler.sendEmptyMessage(0);
	}

	@Override
	public void OnPptSlideShowEffectEnd(int side)
	{
		// Only side 0 posts message 1, and any other side value is ignored.
		if( side == 0 )
			mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Same steps as OptionClicks, but it tracks the second option row through
	 * mPrevSelectedOptBtn2, so a choice in one row never clears the selection in the other. The
	 * cast throws ClassCastException if the view is not an ImageButton.
	 */
	public void Option2Clicks( View view)
	{
		if( mSlideGLImage.getVisibility() == View.VISIBLE )
		{
			SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );	
			setViewMode(false);
		}
		
		if( mPrevSelectedOptBtn2 != null )
			mPrevSelectedOptBtn2.setSelected(false);
		view.setSelected(true);
		
		mPrevSelectedOptBtn2 = (ImageButton)view;
		// The button id is used to look up the option value, so these buttons must carry ids that
		// findOptionValue knows.
		findOptionValue(mPrevSelectedOptBtn2.getId());
		
		// A refined option enables the action bar button, while picking a new base effect in
		// onClicks disables it.
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
		
		setPreview();
	}
	
	/**
	 * Stops any running preview, moves the selected mark from the previous option button to this
	 * one, and applies its option value by id, then restarts the preview.
	 */
	public void OptionClicks( View view)
	{
		if( mSlideGLImage.getVisibility() == View.VISIBLE )
		{
			SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );	
			setViewMode(false);
		}
		
		if( mPrevSelectedOptBtn != null )
			mPrevSelectedOptBtn.setSelected(false);
		view.setSelected(true);
		
		mPrevSelectedOptBtn = (ImageButton)view;
		
		findOptionValue(mPrevSelectedOptBtn.getId());
		
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
		
		setPreview();
	}
	
	/**
	 * Serves frames from mSlideImage only in slideshow mode and returns null otherwise. The resize
	 * argument is not used.
	 */
	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean resize)
	{
		if( mbSlideShow )
			return mSlideImage.getBitmap(width, height, config);
		
		return null;
	}

	/**
	 * idActionBtn is not checked, so every action bar event confirms and returns the current
	 * choice.
	 */
	@Override
	public void onActionBarEvent(int idActionBtn)
	{
		if( mSlideGLImage.getVisibility() == View.VISIBLE )
		{
			SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );	
			setViewMode(false);
		}
		mbFinish = true;		
		
		Intent intent = new Intent();
		
		if( mIsCreateMode ) {
			if(CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
				// Component layout has 12 ints: first, class, id, sub, trigger, duration, delay,
				// color, transparency, scaleX, scaleY, angle. The trigger sits at index 4 here and
				// at index 7 in the 15-int legacy layout, so the receiver must read by the same
				// layout.
				intent.putExtra("animation_effect", new int []{mSlideShowStartPage, mPresetClassType.ordinal(),  mPresetIDType.ordinal(), mPresetSubType.ordinal(), nTriggerType.ordinal(), nDuration, nDelay, nColor, nTransparency.ordinal(), nScaleX.ordinal(), nScaleY.ordinal(), nAngle.ordinal()});
			}else {
				// Legacy layout has 15 ints: first, animation, direction, shapes, spokes,
				// vanishing point, preset, trigger, duration, delay, color, transparency, scaleX,
				// scaleY, angle.
				intent.putExtra("animation_effect", new int []{mSlideShowStartPage, mAnimationType.ordinal(), mDirectionType.ordinal(), mShapesType.ordinal(), nSpokesType.ordinal(), nVanishingPointType.ordinal(), nPresetType.ordinal(), nTriggerType.ordinal() , nDuration, nDelay, nColor, nTransparency.ordinal(), nScaleX.ordinal(), nScaleY.ordinal(), nAngle.ordinal()});
			}
		}
		else {
			if(CMModelDefine.B.USE_ANIMATION_COMPONENT()) {
				intent.putExtra("animation_effect", new int []{mAnimationIndex, mPresetClassType.ordinal(),  mPresetIDType.ordinal(), mPresetSubType.ordinal(), nTriggerType.ordinal(), nDuration, nDelay, nColor, nTransparency.ordinal(), nScaleX.ordinal(), nScaleY.ordinal(), nAngle.ordinal()});
			}else {
				intent.putExtra("animation_effect", new int []{mAnimationIndex, mAnimationType.ordinal(), mDirectionType.ordinal(), mShapesType.ordinal(), nSpokesType.ordinal(), nVanishingPointType.ordinal(), nPresetType.ordinal(), nTriggerType.ordinal() , nDuration, nDelay, nColor, nTransparency.ordinal(), nScaleX.ordinal(), nScaleY.ordinal(), nAngle.ordinal()});
			}
		}
	    
		// The result is set before onFinish so that it is attached when the activity closes.
		setResult(RESULT_OK, intent);
        onFinish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 45 finishes the activity with RESULT_OK and no data intent. Other codes go
		// only to the superclass.
		if(requestCode == 45 )
    	{
    		setResult(RESULT_OK);
            onFinish();
    	}
	}

	@Override
	public void onBackPressed()
	{
		if( mSlideGLImage.getVisibility() == View.VISIBLE )
		{
			SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );	
			setViewMode(false);
		}
		// Both surfaces are hidden before the result is set. The empty intent means a back press
		// returns RESULT_OK without an "animation_effect" extra.
		mSlideImage.setVisibility(View.GONE);
		mSlideGLImage.setVisibility(View.GONE);
		mbFinish = true;		
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
        onFinish();
		super.onBackPressed();
	}
	
	/**
	 * Maps the three trigger radio ids to trigger types. Any other id leaves nTriggerType
	 * unchanged but still checks the view and enables the action bar button. Unlike the option
	 * clicks, it does not restart the preview.
	 */
	public void onChecked( View view )
	{
		int id = view.getId();
		
		if (R.id.slide_ani_effec1 == id )
		{
			nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;			
		}
		else if (R.id.slide_ani_effec2 == id )
		{
			nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
		}
		else if(R.id.slide_ani_effec3 == id )
		{
			nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
		}
		((RadioButton)view).setChecked(true);
		
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Events from any other RadioGroup are ignored. This path checks the matching field button
		// but does not change the action bar button.
		if(group == mGroup )
		{
			if (R.id.slide_ani_effec1 == checkedId )
			{
				nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
				mSelect.setChecked(true);
			}
			else if (R.id.slide_ani_effec2 == checkedId )
			{
				nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
				mNext_effect.setChecked(true);
			}
			else if(R.id.slide_ani_effec3 == checkedId )
			{
				nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
				mBefre_effect.setChecked(true);
			}			
			
		}
	}
		
	/**
	 * Base effect selection. The running preview is stopped, option values and selections are
	 * reset, and the clicked button is marked selected only after resetOptionValue and
	 * clearSelection have run, so those calls cannot undo the new mark.
	 */
	public void onClicks(View view)
	{
		if( mSlideGLImage.getVisibility() == View.VISIBLE )
		{
			SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );	
			setViewMode(false);
		}
		
		resetOptionValue(true);		
		clearSelection();
		nTypeCheck = 0;
		int id = view.getId();
		
		mPrevSelectedBtn = (ImageButton)view;		
		mPrevSelectedBtn.setSelected(true);		

		// Each listed icon sets both the class and the ID. The sub type stays as
		// resetOptionValue(true) left it. For example, ico_ani_exit_02 gives EXIT with FADE.
		if( CMModelDefine.B.USE_ANIMATION_COMPONENT() )
		{
			if (R.id.ico_ani_entrance_01 == id ) /** Basic Entrance **/
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR;
			}
			else if (R.id.ico_ani_entrance_02 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;			
			}
			else if (R.id.ico_ani_entrance_10 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN;			
			}
			else if (R.id.ico_ani_entrance_12 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;			
			}
			else if (R.id.ico_ani_entrance_13 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;			
			}
			/** Basic Emphasis  **/
			else if (R.id.ico_ani_emphasis_01 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE;			
			}
			else if (R.id.ico_ani_emphasis_03 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER;			
			}
			else if (R.id.ico_ani_emphasis_06 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE;			
			}
			else if (R.id.ico_ani_emphasis_07 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN;			
			}
			else if (R.id.ico_ani_emphasis_08 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN;			
			}
			else if (R.id.ico_ani_emphasis_11 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR;			
			}
						
			/** Exit **/
			else if (R.id.ico_ani_exit_01 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR;			
			}
			else if (R.id.ico_ani_exit_02 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;			
			}
			else if (R.id.ico_ani_exit_10 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN;			
			}
			else if (R.id.ico_ani_exit_12 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;			
			}
			else if (R.id.ico_ani_exit_13 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;			
			}
			/** MotionPath **/
			else if (R.id.ico_ani_route_01 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN;			
			}
			else if (R.id.ico_ani_route_02 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN;			
			}
			else if (R.id.ico_ani_route_03 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN;			
			}
			else if (R.id.ico_ani_route_04 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW;			
			}
			else if (R.id.ico_ani_route_05 == id ) 
			{
				mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU;			
			}		
			else
			{
				// Ids not in the list set no type at all and instead open the option layout for
				// that id, so the preset fields keep their reset values.
				setOptionLayout(view.getId(), true);
			}
		}
		else
		{
			// The legacy branch has no motion path icons, so the route ids fall through to
			// setOptionLayout here.
			if (R.id.ico_ani_entrance_01 == id ) /** Basic Entrance **/
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = SlideAPI.ANIMATION_TYPE.APPEAR;
			}
			else if (R.id.ico_ani_entrance_02 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = SlideAPI.ANIMATION_TYPE.FADE;			
			}
			else if (R.id.ico_ani_entrance_10 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = SlideAPI.ANIMATION_TYPE.GROW_TURN;			
			}
			else if (R.id.ico_ani_entrance_12 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = SlideAPI.ANIMATION_TYPE.ROTATE;			
			}
			else if (R.id.ico_ani_entrance_13 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				mAnimationType = SlideAPI.ANIMATION_TYPE.BOUNCE;			
			}
			/** Basic Emphasis  **/
			else if (R.id.ico_ani_emphasis_01 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = SlideAPI.ANIMATION_TYPE.PULSE;			
			}
			else if (R.id.ico_ani_emphasis_03 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = SlideAPI.ANIMATION_TYPE.TEETER;			
			}
			else if (R.id.ico_ani_emphasis_06 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = SlideAPI.ANIMATION_TYPE.DESATURATE;			
			}
			else if (R.id.ico_ani_emphasis_07 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = SlideAPI.ANIMATION_TYPE.DARKEN;			
			}
			else if (R.id.ico_ani_emphasis_08 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = SlideAPI.ANIMATION_TYPE.LIGHTEN;			
			}
			else if (R.id.ico_ani_emphasis_11 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				mAnimationType = SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR;			
			}
						
			/** Basic Exit **/
			else if (R.id.ico_ani_exit_01 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = SlideAPI.ANIMATION_TYPE.DISAPPEAR;			
			}
			else if (R.id.ico_ani_exit_02 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = SlideAPI.ANIMATION_TYPE.FADE;			
			}
			else if (R.id.ico_ani_exit_10 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = SlideAPI.ANIMATION_TYPE.SHRINK_TURN;			
			}
			else if (R.id.ico_ani_exit_12 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = SlideAPI.ANIMATION_TYPE.ROTATE;			
			}
			else if (R.id.ico_ani_exit_13 == id ) 
			{
				nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				mAnimationType = SlideAPI.ANIMATION_TYPE.BOUNCE;			
			}
			else
			{
				setOptionLayout(view.getId(), true);
			}
		}
		
		
		// The button stays disabled after a base effect tap until an option or trigger choice
		// enables it again, and the preview then plays the new choice.
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
		setPreview();
	}

}
