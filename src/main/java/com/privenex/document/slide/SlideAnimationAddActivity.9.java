/*
 * Lets the user pick an animation effect for a slide object and shows a live preview of it. Tabs
 * switch between entrance, emphasis, exit and path panels. A popup menu stores a sub-option, a
 * radio group sets when the effect starts, and a color palette sets its color. Choices live in
 * fields of engine enum types, and CMModelDefine.B.USE_ANIMATION_COMPONENT() decides which of two
 * groups of fields is used: the preset class, id and sub-type triple, or the older animation,
 * direction, shape, spokes, vanishing-point and preset fields. setPreview copies the fields into
 * an AnimationInfo for SlideAPI. InitLayer must run before setSelectFromEngine or setTabView,
 * because it finds the views they change.
 */
package com.privenex.document.slide;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

/**
 * Receives action bar commands, radio group changes and engine draw and editor callbacks, and
 * hosts the effect picker and its preview surfaces.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType,
						EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{

	/**
	 * Built in InitLayer with mPopoverListener, which clears the selection on the children of its
	 * mLinearlayout before marking the picked item.
	 */
	private TranSitionPopupMenu mMenubar;
	/**
	 * Written into AnimationInfo.nPage on each preview; starts at page 1.
	 */
	private int 				mSlideShowStartPage = 1;
	/**
	 * When true, InitLayer builds a SLIDE_ANIMATION_ADD action bar; when false, a
	 * SLIDE_ANIMATION_EDIT one.
	 */
	private boolean 			mIsCreateMode = true;
	public LinearLayout			mRootView = null;
	
	/**
	 * Fixed values that setPreview applies to every preview, whatever the user picked for timing
	 * and trigger.
	 */
	public interface SLIDEANIMATION_INTERFACE
	{
		/**
		 * Stored in AnimationInfo.nDuration for the preview; DEFALUT_DELAY of 0 means the preview
		 * starts with no added delay.
		 */
		int DEFALUT_DURATION = 1000;
		int DEFALUT_DELAY = 0;
		SlideAPI.ANIMATION_TRIGGER_TYPE DEFALUT_TRRIGERTYPE_PREVIEW = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	}
	
	/**
	 * Resource ids that InitLayer looks up one by one into mOptionButton, so that array needs at
	 * least this many slots.
	 */
	public static final int[] OPTION_BUTTONS;
	
	/**
	 * Resource ids looked up into mOptionButton2 in the same way as OPTION_BUTTONS.
	 */
	public static final int[] OPTION2_BUTTONS;
	
	/**
	 * Entrance effect icons, bound in InitLayer to ico_ani_entrance_01 through _13.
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
	 * Emphasis effect icons, bound in InitLayer to ico_ani_emphasis_01 through _13.
	 */
	private ImageButton ani_emphasis_01 = null;
	private ImageButton ani_emphasis_02 = null;
	private ImageButton ani_emphasis_03 = null;
	private ImageButton ani_emphasis_04 = null;
	private ImageButton ani_emphasis_05 = null;
	private ImageButton ani_emphasis_06 = null;
	private ImageButton ani_emphasis_07 = null;
	private ImageButton ani_emphasis_08 = null;
	private ImageButton ani_emphasis_09 = null;
	private ImageButton ani_emphasis_10 = null;
	private ImageButton ani_emphasis_11 = null;
	private ImageButton ani_emphasis_12 = null;
	private ImageButton ani_emphasis_13 = null;
	
	/**
	 * Exit effect icons, bound in InitLayer from ico_ani_exit_* ids.
	 */
	private ImageButton ani_exit_01 = null;
	private ImageButton ani_exit_02 = null;
	
	/**
	 * The four effect panels; setTabView hides all of them and then shows one.
	 */
	private LinearLayout mEntrance_layout = null;
	private LinearLayout mEmphasis_layout = null;
	private LinearLayout mExit_layout = null;
	private LinearLayout mRoute_layout = null;
	
	/**
	 * Tab buttons; setTabView marks the tab that matches the current preset class as selected.
	 */
	private Button mTabEntrance = null;
	private Button mTabEmphasis = null;
	private Button mTabExit = null;
	private Button mTabRoute = null;
	/**
	 * Up to two option panels whose visibility is switched together with mOptionParentView; null
	 * slots are skipped.
	 */
	private LinearLayout[] mPrevOption = new LinearLayout[2];
	private LinearLayout mOptionParentView = null;
	
	/**
	 * setTriggerTypeView maps trigger types to these buttons: WITHEFFECT checks mNext_effect,
	 * AFTETEFFECT checks mBefre_effect, and any other value checks mSelect.
	 */
	private RadioButton mSelect = null;
	private RadioButton mNext_effect = null;
	private RadioButton mBefre_effect = null;
	
	/**
	 * Older effect description, used when USE_ANIMATION_COMPONENT() is false; the popup listener
	 * fills direction, shape, spokes and vanishing point.
	 */
	private SlideAPI.ANIMATION_TYPE mAnimationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_DIRECTION_TYPE mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE mShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	
	/**
	 * Preset triple used instead of the older fields when USE_ANIMATION_COMPONENT() is true; the
	 * popup listener writes the id and sub-type.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	
	/**
	 * Drives the trigger radio buttons; setPreview declares a local of the same name, so previews
	 * do not read this field.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	/**
	 * Color taken from the palette's change handler and copied into the preview's nColor; it
	 * starts at 0.
	 */
	private int nColor = 0;
	/**
	 * Transparency, both scales and angle are sent to the preview in either mode, unlike the
	 * mode-specific effect fields.
	 */
	private SlideAPI.ANIMATION_TRANSPARENT_TYPE nTransparency = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE nScaleX = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE nScaleY = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_ROTATE_TYPE nAngle = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
	
	/**
	 * Each non-null slot sets both itself and mOptionParentView to the same state. The parent is
	 * set more than once, but ends up matching the request. If both slots are null, the parent is
	 * left unchanged.
	 */
	private void setPrevOptionVisibility(boolean visible)
	{
		for(LinearLayout layout : mPrevOption)
		{
			if(layout != null)
			{
				if(visible)
				{
					mOptionParentView.setVisibility(View.VISIBLE);
					layout.setVisibility(View.VISIBLE);
				}
				else
				{
					mOptionParentView.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Gets the engine's AnimationInfo for argument 0, overwrites the fields for the active mode
	 * plus the shared timing, trigger, transform and color fields, and hands it to
	 * previewAnimationInfo. Fields of the inactive mode keep whatever getAnimationInfo returned.
	 */
	private void setPreview()
	{
		// Local shadow of the field: the preview always uses WITHEFFECT, so it plays at once
		// whatever the radio group shows.
		SlideAPI.ANIMATION_TRIGGER_TYPE nTriggerType = SLIDEANIMATION_INTERFACE.DEFALUT_TRRIGERTYPE_PREVIEW;
		SlideAPI.AnimationInfo prevInfo = SlideAPI.getInstance().getAnimationInfo(0);
		
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT() == true)
		{
			prevInfo.oPresetClassType = mPresetClassType;
			prevInfo.oPresetIDType = mPresetIDType;
			prevInfo.oPresetSubType = mPresetSubType;
		}
		else
		{
			prevInfo.oAnimationType = mAnimationType;
			prevInfo.oDirection = mDirectionType;
			prevInfo.oShapeType = mShapesType;
			prevInfo.oSpokes = nSpokesType;
			prevInfo.oPointType = nVanishingPointType;
			prevInfo.oPreset = nPresetType;
		}
		
		// Selects which page the preview plays on.
		prevInfo.nPage = mSlideShowStartPage;
		prevInfo.oTriggerType = nTriggerType;
		prevInfo.nDuration = SLIDEANIMATION_INTERFACE.DEFALUT_DURATION;
		prevInfo.nDelay = SLIDEANIMATION_INTERFACE.DEFALUT_DELAY;
		
		prevInfo.oTranparent = nTransparency;
		prevInfo.oScaleX = nScaleX;
		prevInfo.oScaleY = nScaleY;
		prevInfo.oAngle = nAngle;
		
		prevInfo.nColor = nColor;
		
		// Asks the engine to play the effect described by prevInfo.
		SlideAPI.getInstance().previewAnimationInfo(prevInfo);
	}
	
	/**
	 * Rebuilds the picker from the current fields in this order: tab and panel, effect, color
	 * picker, then trigger buttons.
	 */
	private void setSelectFromEngine()
	{
		setTabView();
		setEffectView();
		setColorPickerView();
		setTriggerTypeView();
	}
	
	/**
	 * For example, with the component flag on and mPresetClassType EXIT, the exit tab is selected
	 * and only the exit panel is shown. NONE or any other unlisted class falls through to
	 * entrance. In the older mode there is no path case, so the route panel stays hidden.
	 */
	private void setTabView()
	{
		// Hiding all panels first leaves exactly one panel visible after the branch below.
		this.mEntrance_layout.setVisibility(View.GONE);
		this.mEmphasis_layout.setVisibility(View.GONE);
		this.mExit_layout.setVisibility(View.GONE);
		this.mRoute_layout.setVisibility(View.GONE);
		
		if( CMModelDefine.B.USE_ANIMATION_COMPONENT() == true )
		{
			if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS)
			{
				mTabEmphasis.setSelected(true);
				this.mEmphasis_layout.setVisibility(View.VISIBLE);
			}
			else if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT)
			{
				mTabExit.setSelected(true);
				this.mExit_layout.setVisibility(View.VISIBLE);
			}
			else if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH)
			{
				this.mRoute_layout.setVisibility(View.VISIBLE);
				mTabRoute.setSelected(true);
			}
			else
			{
				mTabEntrance.setSelected(true);
				this.mEntrance_layout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS)
			{
				mTabEmphasis.setSelected(true);
				this.mEmphasis_layout.setVisibility(View.VISIBLE);
			}
			else if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT)
			{
				mTabExit.setSelected(true);
				this.mExit_layout.setVisibility(View.VISIBLE);
			}
			else
			{
				mTabEntrance.setSelected(true);
				this.mEntrance_layout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void setTriggerTypeView()
	{
		if(this.nTriggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT)
			this.mNext_effect.setChecked(true);
		else if(this.nTriggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT)
			this.mBefre_effect.setChecked(true);
		else
			this.mSelect.setChecked(true);
	}

	/**
	 * Builds the action bar for add or edit mode and creates the popup listener. It then binds
	 * every view, wires the palette, popup menu and both preview surfaces. Callers must run this
	 * before any method that reads the bound views.
	 */
	public void InitLayer()
	{
		ActionBarDefine.ActionBarType actionBarType = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_ADD;
		if( !mIsCreateMode )
			actionBarType = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EDIT;
		
		mActionBar = new PhEditActionBar(this, this, actionBarType, GUIStyleInfo.StyleType.eSlide);
		mActionBar.show();

		// The action bar buttons start disabled right after it is shown.
		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
		
		
		// On a popup pick, the listener clears all items and stores the choice according to
		// nTypeCheck. It then marks the picked view, resets nTypeCheck and closes the menu. For
		// example, with the flag on, nTypeCheck 1 and view id 3, mPresetSubType becomes
		// ANIMATION_EXT_PRESET_SUB_TYPE.values()[3]. An id outside the enum's range throws
		// ArrayIndexOutOfBoundsException. An nTypeCheck of 0 or above 4 stores nothing.
		mPopoverListener = new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				for(int i=0; i < mMenubar.mLinearlayout.getChildCount(); i++)
				{
					mMenubar.mLinearlayout.getChildAt(i).setSelected(false);
				}

				// the id of the picked popup item is the ordinal of the chosen option
				if( CMModelDefine.B.USE_ANIMATION_COMPONENT() == true )
				{
					switch (nTypeCheck)
					{
						case 1:
						{
							mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
						}
						break;
						
						case 2:
						{
							
							// In case 2 one menu mixes two enums: ids matching the IN or OUT
							// ordinal set the sub-type, and every other id sets the preset id.
							if(v.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal() || v.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal())
							{
								mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							}
							else
								mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[v.getId()];
							
						}
						break;
						
						case 3:
						{
							mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
						}
						break;
						
						case 4:
						{
							mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
						}
						break;
						
					}
				}
				else
				{
					switch (nTypeCheck)
					{
						case 1:
						{
							mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
						}
						break;
						
						case 2:
						{
							
							// Same split in the older mode: IN or OUT ordinals set the direction,
							// and other ids set the shape.
							if(v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal() || v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal())
								mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
							else
								mShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[v.getId()];
							
						}
						break;
						
						case 3:
						{
							nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.values()[v.getId()];
						}
						break;
						
						case 4:
						{
							nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[v.getId()];
						}
						break;
						
					}
				}

				// The clicked item is marked only after all children were cleared, so it is the
				// only highlighted item.
				v.setSelected(true);
				// Resetting to 0 means a later pick is ignored unless nTypeCheck is set again
				// before the menu reopens.
				nTypeCheck = 0;
				mMenubar.dismiss();
				
			}
		};		
		
		mRootView = (LinearLayout)findViewById(R.id.root_view);
		
		ani_enterance_01 = (ImageButton)findViewById(R.id.ico_ani_entrance_01);
		ani_enterance_02 = (ImageButton)findViewById(R.id.ico_ani_entrance_02);
		ani_enterance_03 = (ImageButton)findViewById(R.id.ico_ani_entrance_03);
		ani_enterance_04 = (ImageButton)findViewById(R.id.ico_ani_entrance_04);
		ani_enterance_05 = (ImageButton)findViewById(R.id.ico_ani_entrance_05);
		ani_enterance_06 = (ImageButton)findViewById(R.id.ico_ani_entrance_06);
		ani_enterance_07 = (ImageButton)findViewById(R.id.ico_ani_entrance_07);
		ani_enterance_08 = (ImageButton)findViewById(R.id.ico_ani_entrance_08);
		ani_enterance_09 = (ImageButton)findViewById(R.id.ico_ani_entrance_09);
		ani_enterance_10 = (ImageButton)findViewById(R.id.ico_ani_entrance_10);
		ani_enterance_11 = (ImageButton)findViewById(R.id.ico_ani_entrance_11);
		ani_enterance_12 = (ImageButton)findViewById(R.id.ico_ani_entrance_12);
		ani_enterance_13 = (ImageButton)findViewById(R.id.ico_ani_entrance_13);

		ani_emphasis_01 = (ImageButton)findViewById(R.id.ico_ani_emphasis_01);
		ani_emphasis_02 = (ImageButton)findViewById(R.id.ico_ani_emphasis_02);
		ani_emphasis_03 = (ImageButton)findViewById(R.id.ico_ani_emphasis_03);
		ani_emphasis_04 = (ImageButton)findViewById(R.id.ico_ani_emphasis_04);
		ani_emphasis_05 = (ImageButton)findViewById(R.id.ico_ani_emphasis_05);
		ani_emphasis_06 = (ImageButton)findViewById(R.id.ico_ani_emphasis_06);
		ani_emphasis_07 = (ImageButton)findViewById(R.id.ico_ani_emphasis_07);
		ani_emphasis_08 = (ImageButton)findViewById(R.id.ico_ani_emphasis_08);
		ani_emphasis_09 = (ImageButton)findViewById(R.id.ico_ani_emphasis_09);
		ani_emphasis_10 = (ImageButton)findViewById(R.id.ico_ani_emphasis_10);
		ani_emphasis_11 = (ImageButton)findViewById(R.id.ico_ani_emphasis_11);
		ani_emphasis_12 = (ImageButton)findViewById(R.id.ico_ani_emphasis_12);
		ani_emphasis_13 = (ImageButton)findViewById(R.id.ico_ani_emphasis_13);
		
		ani_exit_01 = (ImageButton)findViewById(R.id.ico_ani_exit_01);
		ani_exit_02 = (ImageButton)findViewById(R.id.ico_ani_exit_02);
		ani_exit_03 = (ImageButton)findViewById(R.id.ico_ani_exit_03);
		ani_exit_04 = (ImageButton)findViewById(R.id.ico_ani_exit_04);
		ani_exit_05 = (ImageButton)findViewById(R.id.ico_ani_exit_05);
		ani_exit_06 = (ImageButton)findViewById(R.id.ico_ani_exit_06);
		ani_exit_07 = (ImageButton)findViewById(R.id.ico_ani_exit_07);
		ani_exit_08 = (ImageButton)findViewById(R.id.ico_ani_exit_08);
		ani_exit_09 = (ImageButton)findViewById(R.id.ico_ani_exit_09);
		ani_exit_10 = (ImageButton)findViewById(R.id.ico_ani_exit_10);
		ani_exit_11 = (ImageButton)findViewById(R.id.ico_ani_exit_11);
		ani_exit_12 = (ImageButton)findViewById(R.id.ico_ani_exit_12);
		ani_exit_13 = (ImageButton)findViewById(R.id.ico_ani_exit_13);
		
		ani_route_01 = (ImageButton)findViewById(R.id.ico_ani_route_01);
		ani_route_02 = (ImageButton)findViewById(R.id.ico_ani_route_02);
		ani_route_03 = (ImageButton)findViewById(R.id.ico_ani_route_03);
		ani_route_04 = (ImageButton)findViewById(R.id.ico_ani_route_04);
		ani_route_05 = (ImageButton)findViewById(R.id.ico_ani_route_05);
		
		// Panels that setTabView toggles; each must exist in the layout or setTabView throws
		// NullPointerException.
		this.mEntrance_layout = (LinearLayout)findViewById(R.id.slide_animation_appeal_layout);
		this.mEmphasis_layout = (LinearLayout)findViewById(R.id.slide_animation_emphasis_layout);
		this.mExit_layout = (LinearLayout)findViewById(R.id.slide_animation_exit_layout);
		this.mRoute_layout = (LinearLayout)findViewById(R.id.slide_animation_route_layout);
		
		this.mTabEntrance = (Button)findViewById(R.id.slide_animation_appeal);
		this.mTabEmphasis = (Button)findViewById(R.id.slide_animation_emphasis);
		this.mTabExit = (Button)findViewById(R.id.slide_animation_exit);
		this.mTabRoute = (Button)findViewById(R.id.slide_animation_route);
		
		this.mColorPaletLayout = (LinearLayout)findViewById(R.id.ico_ani_option_colorpicker_layout);
		this.mColorPalet = (SlideAnimationAddColorPalette)findViewById(R.id.slide_animation_color_palette);
		// The palette gets this activity as its common interface before any color handler is
		// attached.
		this.mColorPalet.setCommonInterface( this );
		
		// The container that setPrevOptionVisibility shows or hides together with the panels in
		// mPrevOption.
		this.mOptionParentView = (LinearLayout)findViewById(R.id.ico_ani_option_direction_layout);
		this.mOption_8_fly_layout = (LinearLayout)findViewById(R.id.ico_ani_option_8_fly_layout);
		this.mOption_2_fly_layout = (LinearLayout)findViewById(R.id.ico_ani_option_2_fly_layout);
		this.mOption_4_fly_layout = (LinearLayout)findViewById(R.id.ico_ani_option_4_fly_layout);
		this.mOption_split_layout = (LinearLayout)findViewById(R.id.ico_ani_option_split_layout);
		this.mOption_shape_layout = (LinearLayout)findViewById(R.id.ico_ani_option_shape_layout);
		this.mOption_wheel_layout = (LinearLayout)findViewById(R.id.ico_ani_option_wheel_layout);
		this.mOption_randombar_layout = (LinearLayout)findViewById(R.id.ico_ani_option_randombar_layout);
		this.mOption_zoom_layout = (LinearLayout)findViewById(R.id.ico_ani_option_zoom_layout);
		this.mOption_rotate_layout = (LinearLayout)findViewById(R.id.ico_ani_option_rotate_layout);
		this.mOption_scale_layout = (LinearLayout)findViewById(R.id.ico_ani_option_scale_layout);
		this.mOption_opacity_layout = (LinearLayout)findViewById(R.id.ico_ani_option_opacity_layout);
		
		this.mOption1Tv = (TextView)findViewById(R.id.ico_slide_animation_option_direction_txt);
		this.mOption2Tv = (TextView)findViewById(R.id.ico_slide_animation_option_diagram_txt);
		
		this.mSelect = (RadioButton)findViewById(R.id.slide_ani_effec1);
		this.mNext_effect = (RadioButton)findViewById(R.id.slide_ani_effec2);
		this.mBefre_effect =(RadioButton)findViewById(R.id.slide_ani_effec3);
		// This activity handles trigger changes through onCheckedChanged.
		this.mGroup = (RadioGroup)findViewById(R.id.slide_ani_group);
		this.mGroup.setOnCheckedChangeListener(this);
		
		for(int idx = 0; idx < OPTION_BUTTONS.length; idx++)
		{
			mOptionButton[idx] = (ImageButton)findViewById(OPTION_BUTTONS[idx]);	
		}
		
		for(int idx = 0; idx < OPTION2_BUTTONS.length; idx++)
		{
			mOptionButton2[idx] = (ImageButton)findViewById(OPTION2_BUTTONS[idx]);	
		}

		// On a color change, the handler stores the new color and stops the running slide effect
		// with END_WAITING before starting the new preview. It disables the palette in between.
		// Returning true tells the Handler the message was handled.
		mColorPalet.setOnChangeColorHandler(new Handler.Callback()
									{
										@Override
										public boolean handleMessage( Message msg )
									 	{
											nColor = mColorPalet.getColor();
	
											SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING );
											mColorPalet.setEnabled(false);
											setPreview();
									 		
									 		return true;
									 	}
									});
		// The palette starts on white.
		mColorPalet.setColor(Color.WHITE);
		
		// Created after mPopoverListener is assigned; building the menu earlier would pass it a
		// null listener.
		mMenubar = new TranSitionPopupMenu(this, 0, mPopoverListener);
		
		mSlideGLImage = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
		mSlideImage = (SlideShowSurfaceView)findViewById(R.id.slide_preview_image);
		// The software surface is placed above other surfaces in the window and starts hidden, so
		// the GL surface shows the preview at first.
		mSlideImage.setZOrderMediaOverlay(true);
		mSlideImage.setVisibility(View.INVISIBLE);
		
		mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
		mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
		
		// The GL renderer gets its own listener in addition to the one on its surface view.
		mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);
	}

}
