/*
 * Holds the state of an Android activity for picking a slide animation effect and its options. It
 * keeps image buttons for four effect groups (entrance, emphasis, exit and route), tables of view
 * ids for effect buttons, option buttons, option layouts and labels, and the effect settings as
 * engine enum values. Surface views, their listeners, two handlers and a static lock object sit
 * alongside. The id tables are static constants shared by every instance, while the views,
 * selections and settings belong to each activity instance.
 */
package com.privenex.document.slide;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

/**
 * The activity takes several listener roles at once; through RadioGroup.OnCheckedChangeListener,
 * Android reports the newly checked radio button id of a group to this class.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener , E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{

	private TranSitionPopupMenu mMenubar;

	/**
	 * Message codes are the distinct values 1 through 9, so each one can be told apart from the
	 * others by its integer value alone.
	 */
	public static final int MSG_NORMAL_VIEW_MODE = 1;
	public static final int MSG_GL_VIEW_MODE = 2;
	public static final int MSG_START_SLIDE_SHOW = 3;
	public static final int MSG_PLAY_SLIDE_SHOW = 4;
	public static final int MSG_CHANGE_SET = 5;
	public static final int MSG_PAGE_SET = 6;
	public static final int MSG_PAGE_NEXT = 7;
	public static final int MSG_SET_PREVIEW = 8;
	public static final int MSG_PREVIEW_END = 9;

	private int nOrder;
	private int nFrameType;
	private int nIndex;

	private int nMoveIndex;
	private int nFrameID;

	private int nPageNum;

	/**
	 * Starts at 1 rather than 0 for every new instance.
	 */
	private int mSlideShowStartPage = 1;

	/**
	 * Starts null, so any read before it is assigned gets null.
	 */
	private EvInterface mEvInterface = null;

	/**
	 * Defaults to true for every new instance.
	 */
	private boolean mIsCreateMode = true;

	// Animation 효과로서의 Option / 현재의 Page Number가 아님
	private int mAnimationIndex = 0;

	public LinearLayout mRootView = null;

	// ani button definition
	// entrance
	private ImageButton ani_enterance_01 = null;

	/**
	 * Thirteen entrance fields, matching the thirteen entrance ids at the head of BUTTONS.
	 */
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

	// emphasis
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
	private ImageButton ani_emphasis_14 = null;
	private ImageButton ani_emphasis_15 = null;
	private ImageButton ani_emphasis_16 = null;
	private ImageButton ani_emphasis_17 = null;
	private ImageButton ani_emphasis_18 = null;
	private ImageButton ani_emphasis_19 = null;

	// exit
	private ImageButton ani_exit_01 = null;
	/**
	 * Thirteen exit fields, matching the thirteen exit ids in BUTTONS.
	 */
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

	// route
	private ImageButton ani_route_01 = null;
	/**
	 * Five route fields, matching the five route ids that close BUTTONS.
	 */
	private ImageButton ani_route_02 = null;
	private ImageButton ani_route_03 = null;
	private ImageButton ani_route_04 = null;
	private ImageButton ani_route_05 = null;

	// select button define
	private ImageButton mPrevSelectedBtn = null;
	/**
	 * Both option selection references start null, so the first selection in a list finds no
	 * earlier option button.
	 */
	private ImageButton mPrevSelectedOptBtn = null;
	private ImageButton mPrevSelectedOptBtn2 = null;

	/**
	 * Forty-four effect button ids grouped in a fixed order: entrance at indexes 0–12, emphasis
	 * ids 01–13 at 13–25, exit at 26–38 and route at 39–43; for example, index 27 is
	 * ico_ani_exit_02.
	 */
	public static final int[] BUTTONS = { R.id.ico_ani_entrance_01, R.id.ico_ani_entrance_02,
			R.id.ico_ani_entrance_03, R.id.ico_ani_entrance_04, R.id.ico_ani_entrance_05,
			R.id.ico_ani_entrance_06, R.id.ico_ani_entrance_07, R.id.ico_ani_entrance_08,
			R.id.ico_ani_entrance_09, R.id.ico_ani_entrance_10, R.id.ico_ani_entrance_11,
			R.id.ico_ani_entrance_12, R.id.ico_ani_entrance_13, R.id.ico_ani_emphasis_01,
			R.id.ico_ani_emphasis_02, R.id.ico_ani_emphasis_03, R.id.ico_ani_emphasis_04,
			R.id.ico_ani_emphasis_05, R.id.ico_ani_emphasis_06, R.id.ico_ani_emphasis_07,
			R.id.ico_ani_emphasis_08, R.id.ico_ani_emphasis_09, R.id.ico_ani_emphasis_10,
			R.id.ico_ani_emphasis_11, R.id.ico_ani_emphasis_12, R.id.ico_ani_emphasis_13,
			R.id.ico_ani_exit_01, R.id.ico_ani_exit_02, R.id.ico_ani_exit_03, R.id.ico_ani_exit_04,
			R.id.ico_ani_exit_05, R.id.ico_ani_exit_06, R.id.ico_ani_exit_07, R.id.ico_ani_exit_08,
			R.id.ico_ani_exit_09, R.id.ico_ani_exit_10, R.id.ico_ani_exit_11, R.id.ico_ani_exit_12,
			R.id.ico_ani_exit_13, R.id.ico_ani_route_01, R.id.ico_ani_route_02,
			R.id.ico_ani_route_03, R.id.ico_ani_route_04, R.id.ico_ani_route_05 };

	/**
	 * Eight layout ids, in the same order as the eight layout fields from mOption_8_fly_layout to
	 * mOption_zoom_layout.
	 */
	public static final int[] OPTION_LAYOUT = { R.id.ico_ani_option_8_fly_layout,
			R.id.ico_ani_option_2_fly_layout, R.id.ico_ani_option_4_fly_layout,
			R.id.ico_ani_option_split_layout, R.id.ico_ani_option_shape_layout,
			R.id.ico_ani_option_wheel_layout, R.id.ico_ani_option_randombar_layout,
			R.id.ico_ani_option_zoom_layout };

	/**
	 * Forty-nine option button ids grouped by option set: 8-fly at 0–7, 2-fly 8–9, 4-fly 10–13,
	 * split 14–17, shape 18–19, wheel 20–24, randombar 25–26, zoom 27–28, rotate 29–34, scale
	 * 35–41, opacity 42–45 and sequence 46–48.
	 */
	public static final int[] OPTION_BUTTONS = { R.id.ico_ani_option_8_fly_01,
			R.id.ico_ani_option_8_fly_02, R.id.ico_ani_option_8_fly_03, R.id.ico_ani_option_8_fly_04,
			R.id.ico_ani_option_8_fly_05, R.id.ico_ani_option_8_fly_06, R.id.ico_ani_option_8_fly_07,
			R.id.ico_ani_option_8_fly_08, R.id.ico_ani_option_2_fly_01, R.id.ico_ani_option_2_fly_02,
			R.id.ico_ani_option_4_fly_01, R.id.ico_ani_option_4_fly_02, R.id.ico_ani_option_4_fly_03,
			R.id.ico_ani_option_4_fly_04, R.id.ico_ani_option_split_01, R.id.ico_ani_option_split_02,
			R.id.ico_ani_option_split_03, R.id.ico_ani_option_split_04, R.id.ico_ani_option_shape_01,
			R.id.ico_ani_option_shape_02, R.id.ico_ani_option_wheel_01, R.id.ico_ani_option_wheel_02,
			R.id.ico_ani_option_wheel_03, R.id.ico_ani_option_wheel_04, R.id.ico_ani_option_wheel_05,
			R.id.ico_ani_option_randombar_01, R.id.ico_ani_option_randombar_02,
			R.id.ico_ani_option_zoom_01, R.id.ico_ani_option_zoom_02, R.id.ico_ani_option_rotate_01,
			R.id.ico_ani_option_rotate_02, R.id.ico_ani_option_rotate_03, R.id.ico_ani_option_rotate_04,
			R.id.ico_ani_option_rotate_05, R.id.ico_ani_option_rotate_06, R.id.ico_ani_option_scale_01,
			R.id.ico_ani_option_scale_02, R.id.ico_ani_option_scale_03, R.id.ico_ani_option_scale_04,
			R.id.ico_ani_option_scale_05, R.id.ico_ani_option_scale_06, R.id.ico_ani_option_scale_07,
			R.id.ico_ani_option_opacity_01, R.id.ico_ani_option_opacity_02,
			R.id.ico_ani_option_opacity_03, R.id.ico_ani_option_opacity_04,
			R.id.ico_ani_option_sequence_01, R.id.ico_ani_option_sequence_02,
			R.id.ico_ani_option_sequence_03 };

	/**
	 * Twelve ids: shape 03–06, rotate 03–06 and scale 04–07, in groups of four. The rotate and
	 * scale ids here also appear in OPTION_BUTTONS, so those same ids occur in both tables.
	 */
	public static final int[] OPTION2_BUTTONS = { R.id.ico_ani_option_shape_03,
			R.id.ico_ani_option_shape_04, R.id.ico_ani_option_shape_05, R.id.ico_ani_option_shape_06,
			R.id.ico_ani_option_rotate_03, R.id.ico_ani_option_rotate_04, R.id.ico_ani_option_rotate_05,
			R.id.ico_ani_option_rotate_06, R.id.ico_ani_option_scale_04, R.id.ico_ani_option_scale_05,
			R.id.ico_ani_option_scale_06, R.id.ico_ani_option_scale_07 };

	/**
	 * Label view ids in the same sequence as BUTTONS, each one the button id with a _txt suffix,
	 * so position 13 here is the label id for emphasis 01.
	 */
	public static final int[] OPTION_TEXT = { R.id.ico_ani_entrance_01_txt,
			R.id.ico_ani_entrance_02_txt, R.id.ico_ani_entrance_03_txt, R.id.ico_ani_entrance_04_txt,
			R.id.ico_ani_entrance_05_txt, R.id.ico_ani_entrance_06_txt, R.id.ico_ani_entrance_07_txt,
			R.id.ico_ani_entrance_08_txt, R.id.ico_ani_entrance_09_txt, R.id.ico_ani_entrance_10_txt,
			R.id.ico_ani_entrance_11_txt, R.id.ico_ani_entrance_12_txt, R.id.ico_ani_entrance_13_txt,
			R.id.ico_ani_emphasis_01_txt, R.id.ico_ani_emphasis_02_txt, R.id.ico_ani_emphasis_03_txt,
			R.id.ico_ani_emphasis_04_txt, R.id.ico_ani_emphasis_05_txt, R.id.ico_ani_emphasis_06_txt,
			R.id.ico_ani_emphasis_07_txt, R.id.ico_ani_emphasis_08_txt, R.id.ico_ani_emphasis_09_txt,
			R.id.ico_ani_emphasis_10_txt, R.id.ico_ani_emphasis_11_txt, R.id.ico_ani_emphasis_12_txt,
			R.id.ico_ani_emphasis_13_txt, R.id.ico_ani_exit_01_txt, R.id.ico_ani_exit_02_txt,
			R.id.ico_ani_exit_03_txt, R.id.ico_ani_exit_04_txt, R.id.ico_ani_exit_05_txt,
			R.id.ico_ani_exit_06_txt, R.id.ico_ani_exit_07_txt, R.id.ico_ani_exit_08_txt,
			R.id.ico_ani_exit_09_txt, R.id.ico_ani_exit_10_txt, R.id.ico_ani_exit_11_txt,
			R.id.ico_ani_exit_12_txt, R.id.ico_ani_exit_13_txt, R.id.ico_ani_route_01_txt,
			R.id.ico_ani_route_02_txt, R.id.ico_ani_route_03_txt, R.id.ico_ani_route_04_txt,
			R.id.ico_ani_route_05_txt };

	/**
	 * Label string ids, several reused for more than one position: dm_rotate appears three times,
	 * while dm_zoom, dm_word_pagelayout_dividing and entrance strings 02 and 06–09 appear twice
	 * each, so one text can label several effects.
	 */
	public static final int[] OPTION_TEXT_STR = { R.string.slide_ani_ico_entrance_01,
			R.string.slide_ani_ico_entrance_02, R.string.slide_ani_ico_entrance_03,
			R.string.slide_ani_ico_entrance_04, R.string.dm_word_pagelayout_dividing,
			R.string.slide_ani_ico_entrance_06, R.string.slide_ani_ico_entrance_07,
			R.string.slide_ani_ico_entrance_08, R.string.slide_ani_ico_entrance_09,
			R.string.slide_ani_ico_entrance_10, R.string.dm_zoom, R.string.dm_rotate,
			R.string.slide_ani_ico_entrance_13, R.string.slide_ani_ico_emphasis_01,
			R.string.slide_ani_ico_emphasis_02, R.string.slide_ani_ico_emphasis_03,
			R.string.dm_rotate, R.string.slide_ani_ico_emphasis_05, R.string.slide_ani_ico_emphasis_06,
			R.string.slide_ani_ico_emphasis_07, R.string.slide_ani_ico_emphasis_08,
			R.string.slide_ani_ico_emphasis_09, R.string.slide_ani_ico_emphasis_10,
			R.string.slide_ani_ico_emphasis_11, R.string.slide_ani_ico_emphasis_12,
			R.string.slide_ani_ico_emphasis_13, R.string.slide_ani_ico_emphasis_14,
			R.string.dm_font_color, R.string.dm_font_underline, R.string.slide_ani_ico_emphasis_17,
			R.string.slide_ani_ico_emphasis_18, R.string.slide_ani_frame_waves,
			R.string.slide_ani_ico_exit_01, R.string.slide_ani_ico_entrance_02,
			R.string.slide_ani_ico_exit_03, R.string.slide_ani_ico_exit_04,
			R.string.dm_word_pagelayout_dividing, R.string.slide_ani_ico_entrance_06,
			R.string.slide_ani_ico_entrance_07, R.string.slide_ani_ico_entrance_08,
			R.string.slide_ani_ico_entrance_09, R.string.slide_ani_ico_exit_10, R.string.dm_zoom,
			R.string.dm_rotate, R.string.slide_ani_ico_entrance_13 };

	// option

	private ImageButton[] mOptionButton = new ImageButton[OPTION_BUTTONS.length];
	/**
	 * Both arrays take their size from the id tables, 49 and 12 slots, and every slot is null
	 * until a view is stored in it.
	 */
	private ImageButton[] mOptionButton2 = new ImageButton[OPTION2_BUTTONS.length];

	/**
	 * One content layout per effect group, matching the four tab buttons below.
	 */
	private LinearLayout mEntrance_layout = null;
	private LinearLayout mEmphasis_layout = null;
	private LinearLayout mExit_layout = null;
	private LinearLayout mRoute_layout = null;

	private Button mTabEntrance = null;
	private Button mTabEmphasis = null;
	private Button mTabExit = null;
	private Button mTabRoute = null;

	/**
	 * Two slots, the same count as the two option labels and the two previous option button
	 * references.
	 */
	private LinearLayout[] mPrevOption = new LinearLayout[2];

	private LinearLayout mOptionParentView = null;

	/**
	 * Two label views, one for each of the two option slots.
	 */
	private TextView mOption1Tv = null;
	private TextView mOption2Tv = null;
	// option button definition
	// fly in
	private LinearLayout mOption_8_fly_layout = null;
	private LinearLayout mOption_2_fly_layout = null;
	private LinearLayout mOption_4_fly_layout = null;
	private LinearLayout mOption_split_layout = null;
	private LinearLayout mOption_shape_layout = null;
	private LinearLayout mOption_wheel_layout = null;
	private LinearLayout mOption_randombar_layout = null;
	private LinearLayout mOption_zoom_layout = null;

	// option view
	private LinearLayout mOption_rotate_layout = null;
	private LinearLayout mOption_scale_layout = null;
	private LinearLayout mOption_opacity_layout = null;

	// Color palet View
	private LinearLayout mColorPaletLayout = null;
	/**
	 * Starts null until a palette object is assigned.
	 */
	private SlideAnimationAddColorPalette mColorPalet = null;

	// Dialog Button

	private RadioGroup mGroup = null;
	/**
	 * The three radio buttons start null; when buttons belong to one RadioGroup, Android keeps at
	 * most one of them checked.
	 */
	private RadioButton mSelect = null;

	private RadioButton mNext_effect = null;

	private RadioButton mBefre_effect = null;

	/**
	 * The effect settings from here down all start at NONE, except the trigger type.
	 */
	private SlideAPI.ANIMATION_TYPE mAnimationType = SlideAPI.ANIMATION_TYPE.NONE;

	private SlideAPI.ANIMATION_DIRECTION_TYPE mDirectionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;

	private SlideAPI.ANIMATION_SHAPE_TYPE mShapesType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;

	private SlideAPI.ANIMATION_SPOKES_TYPE nSpokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;

	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE nVanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;

	private SlideAPI.ANIMATION_PRESET_TYPE nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;

	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;

	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;

	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

	/**
	 * The only engine enum setting with a default other than NONE: it starts at WITHEFFECT.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

	private int nTypeCheck = 0;

	/**
	 * Starts at 0 until a duration is chosen.
	 */
	private int nDuration = 0;

	@SuppressWarnings("unused")
	private int nDelay = 0;

	private int nColor = 0;

	private SlideAPI.ANIMATION_TRANSPARENT_TYPE nTransparency = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;

	/**
	 * Scale is held as two fields of the same enum type, so the horizontal and vertical values can
	 * differ.
	 */
	private SlideAPI.ANIMATION_SCALE_TYPE nScaleX = SlideAPI.ANIMATION_SCALE_TYPE.NONE;

	private SlideAPI.ANIMATION_SCALE_TYPE nScaleY = SlideAPI.ANIMATION_SCALE_TYPE.NONE;

	private SlideAPI.ANIMATION_ROTATE_TYPE nAngle = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

	/**
	 * Starts false for every new instance.
	 */
	private boolean mbFinish = false;

	/**
	 * Both the plain surface view and the GL surface view are public and have no initializer, so
	 * each starts null.
	 */
	public SlideShowSurfaceView mSlideImage;
	public SlideShowGLSurfaceView mSlideGLImage;

	/**
	 * A blank final field, so every constructor must assign it exactly once before the constructor
	 * completes.
	 */
	private final String TAG;

	/**
	 * One listener field for each slide show view type, plus one for the GL renderer; all three
	 * start null.
	 */
	private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener;
	private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener;
	private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener;

	private Rect a_info;

	/**
	 * Without an initializer this flag starts false, and so does mbSlideShow below.
	 */
	private boolean m_bIsUseGLES;

	private boolean mbSlideShow;

	/**
	 * Two separate handlers; an Android Handler is bound to a Looper when it is created, and both
	 * fields stay null until then.
	 */
	private Handler mHandler;
	private Handler renderHandler;

	/**
	 * Click listener field, null until assigned.
	 */
	private View.OnClickListener mPopoverListener;

	/**
	 * Being static, a single lock object is shared by every instance of this activity within the
	 * process, so a new instance of the activity still uses the same monitor as the instance
	 * before it.
	 */
	private static Object mEvLock = new Object();

}
