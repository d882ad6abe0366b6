/*
 * Screen for adding a slide animation or editing an existing one. It picks a layout from the
 * window shape, registers itself with EvInterface, and reads the intent to choose between create
 * mode and editing the animation at a given index. Tab buttons show the matching effect group
 * layout. The chosen preset is kept in one of two field sets, depending on
 * CMModelDefine.B.USE_ANIMATION_COMPONENT(). onSaveInstanceState and onRestoreInstanceState must
 * agree on bundle keys, tab codes and enum order. Previews draw either on the GL surface or on the
 * bitmap surface; setViewMode switches between them and onDrawBitmap repaints the active one.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

/**
 * Of the listener callbacks shown here, only onDrawBitmap does work; the rest are empty or return
 * null, zero or an empty array.
 */
public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Page the preview plays from; read from the engine's current page in onCreate and
	 * onConfigurationChanged, and passed to onPlaySlideShow in onRestart.
	 */
	private int mSlideShowStartPage = 1;
	private EvInterface mEvInterface = null;
	/**
	 * False when the intent asks to edit an existing animation, which also shows the timing layout
	 * and reads ANIMATION_INDEX.
	 */
	private boolean mIsCreateMode = true;
	/**
	 * Read from the intent only in edit mode, and 1 when the extra is absent.
	 */
	private int mAnimationIndex = 0;

	private ImageButton ani_enterance_01 = null;
	private LinearLayout mEntrance_layout = null;
	private LinearLayout mEmphasis_layout = null;
	private LinearLayout mExit_layout = null;
	private LinearLayout mRoute_layout = null;

	private Button mTabEntrance = null;
	private Button mTabEmphasis = null;
	private Button mTabExit = null;
	private Button mTabRoute = null;

	/**
	 * Selection used when USE_ANIMATION_COMPONENT() is off: nPresetType decides which tab is the
	 * stored one and mAnimationType holds the effect; NONE means nothing chosen.
	 */
	private SlideAPI.ANIMATION_TYPE mAnimationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	/**
	 * Selection used when USE_ANIMATION_COMPONENT() is on, playing the same roles with the
	 * extended class and ID types.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	/**
	 * Saved and restored in both modes under the same key.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

	public SlideShowSurfaceView mSlideImage;
	public SlideShowGLSurfaceView mSlideGLImage;
	/**
	 * True when mSlideGLImage is the active preview, false for mSlideImage; changed only through
	 * setViewMode and read by onDrawBitmap.
	 */
	private boolean m_bIsUseGLES = false;
	/**
	 * onDrawBitmap repaints only while this is true.
	 */
	private boolean mbSlideShow;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The content view must exist before the findViewById call and InitLayer below look up
		// views in it.
		setLayoutOrientation();

		mEvInterface = EvInterface.getInterface();
		// The engine's callbacks are routed to this activity from here on.
		EvInterface.getInterface().ISetEngineListener(null, this, null);

		mSlideShowStartPage = mEvInterface.IGetConfig().nCurPage;

		Intent intent = getIntent();
		mIsCreateMode = intent.getBooleanExtra("CREATE_MODE", true);
		if( !mIsCreateMode )
		{
			mAnimationIndex = intent.getIntExtra("ANIMATION_INDEX", 1);
			findViewById(R.id.ani_timing_layout).setVisibility(View.VISIBLE);
		}

		// Must run before any tab or layout field is touched, in both branches below.
		InitLayer();

		if( !mIsCreateMode )
		{
			// Edit mode loads the stored settings and selection first, then posts message 8 after
			// 500 ms, the same message onConfigurationChanged posts when a preset is already
			// chosen.
			getTranstionInfo();
			setSelectFromEngine();
			mHandler.sendEmptyMessageDelayed(8, 500);
		}
		else
		{
			// Create mode starts from the default tab and trigger type.
			setDefaultTabView();
			setDefaultTriggerTypeView();
		}

		// A slide show the engine still reports as running is ended with zero size, page 0,
		// nPreview 2 and external GL set.
		if( SlideAPI.getInstance().isSlideShow(true) )
		{
			SlideAPI.SlideShowData slideShowData = SlideAPI.getInstance().getEmptySlideShowData();
			slideShowData.nWidth = 0;
			slideShowData.nHeight = 0;
			slideShowData.nStartPage = 0;
			slideShowData.nDualViewWidth = 0;
			slideShowData.nDualViewHeight = 0;
			slideShowData.nPreview = 2;
			slideShowData.bExternalGL = true;

			SlideAPI.getInstance().slideShowEnd( slideShowData );
		}
	}

	@Override
	public void onDestroy()
	{
		// Drawables are unbound across the whole view tree, reached through the root of this one
		// view; skipped while that view is still null.
		if( ani_enterance_01 != null )
		{
			Utils.unbindDrawables(ani_enterance_01.getRootView());
		}
		super.onDestroy();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Tab codes written by onSaveInstanceState are 1 emphasis, 3 exit, 5 route and 4
		// otherwise; a missing key gives 0.
		int currentTab = savedInstanceState.getInt("CURRENT_TAB", 0);
		// Stored ordinals index straight into values(), so enum order must match what was saved,
		// and an out-of-range value would throw.
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			mPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[savedInstanceState.getInt("CURRENT_PRESET_TYPE", 0)];
			mPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)];
			nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)];
		}
		else
		{
			nPresetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[savedInstanceState.getInt("CURRENT_PRESET_TYPE", 0)];
			mAnimationType = SlideAPI.ANIMATION_TYPE.values()[savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)];
			nTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)];
		}

		// Every tab and layout is cleared first, so that at most one is shown afterwards.
		mTabEntrance.setSelected(false);
		mTabEmphasis.setSelected(false);
		mTabExit.setSelected(false);
		mTabRoute.setSelected(false);

		mEntrance_layout.setVisibility(View.GONE);
		mEmphasis_layout.setVisibility(View.GONE);
		mExit_layout.setVisibility(View.GONE);
		mRoute_layout.setVisibility(View.GONE);

		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			// When the saved tab code equals the restored preset class ordinal,
			// setSelectFromEngine decides what is shown. Otherwise the code picks the tab, and any
			// value other than 1, 3 or 5, such as the code 4 saved for entrance, shows the
			// entrance tab.
			if(currentTab == mPresetClassType.ordinal() )
			{
				setSelectFromEngine();
			}
			else
			{
				if(currentTab == 1)
				{
					mTabEmphasis.setSelected(true);
					mEmphasis_layout.setVisibility(View.VISIBLE);
				}
				else if(currentTab == 3)
				{
					mTabExit.setSelected(true);
					mExit_layout.setVisibility(View.VISIBLE);
				}
				else if(currentTab == 5)
				{
					mTabRoute.setSelected(true);
					mRoute_layout.setVisibility(View.VISIBLE);
				}
				else
				{
					mTabEntrance.setSelected(true);
					mEntrance_layout.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			// 같은 탭 아래의 애니메이션을 클릭하였다면 저장된 결과값을 보여준다.
			if(currentTab == nPresetType.ordinal() )
			{
				setSelectFromEngine();
			}
			// 다른 탭이라면 아무것도 보여주지 않는다.
			else
			{
				// Only codes 1 and 3 pick another tab here; every other code, including 5, shows
				// the entrance tab.
				if(currentTab == 1)
				{
					mTabEmphasis.setSelected(true);
					mEmphasis_layout.setVisibility(View.VISIBLE);
				}
				else if(currentTab == 3)
				{
					mTabExit.setSelected(true);
					mExit_layout.setVisibility(View.VISIBLE);
				}
				else
				{
					mTabEntrance.setSelected(true);
					mEntrance_layout.setVisibility(View.VISIBLE);
				}
			}
		}


		// The superclass restore runs last, after fields and views are set.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Selected tab as an int: emphasis 1, exit 3, route 5, and 4 when none of those is
		// selected, which covers the entrance tab.
		int selectTab;
		if(CMModelDefine.B.USE_ANIMATION_COMPONENT())
		{
			if( mTabEmphasis.isSelected() )
			{
				selectTab = 1;
			}
			else if( mTabExit.isSelected() )
			{
				selectTab = 3;
			}
			else
			{
				if( mTabRoute.isSelected() )
					selectTab = 5;
				else
					selectTab = 4;
			}

			outState.putInt("CURRENT_TAB", selectTab);
			// Enum ordinals are stored under the same keys in both modes; only the source fields
			// differ.
			outState.putInt("CURRENT_PRESET_TYPE", mPresetClassType.ordinal());
			outState.putInt("CURRENT_ANIMATION_TYPE", mPresetIDType.ordinal());
			outState.putInt("CURRENT_TRIGGER_TYPE", nTriggerType.ordinal());
		}
		else
		{
			// Same tab encoding as above; this branch differs only in which preset fields are
			// stored.
			if( mTabEmphasis.isSelected() )
			{
				selectTab = 1;
			}
			else if( mTabExit.isSelected() )
			{
				selectTab = 3;
			}
			else
			{
				if( mTabRoute.isSelected() )
					selectTab = 5;
				else
					selectTab = 4;
			}

			outState.putInt("CURRENT_TAB", selectTab);
			outState.putInt("CURRENT_PRESET_TYPE", nPresetType.ordinal());
			outState.putInt("CURRENT_ANIMATION_TYPE", mAnimationType.ordinal());
			outState.putInt("CURRENT_TRIGGER_TYPE", nTriggerType.ordinal());
		}


		super.onSaveInstanceState(outState);
	}

	/**
	 * Click handler for the tab buttons, matched by view id. It stops any playing effect, clears
	 * every tab and layout, and then shows the clicked group.
	 */
	public void onTabclick(View v)
	{
		SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );		// 애니메이션 재생중이면 중지한다.
		mEntrance_layout.setVisibility(View.GONE);
		mEmphasis_layout.setVisibility(View.GONE);
		mExit_layout.setVisibility(View.GONE);
		mRoute_layout.setVisibility(View.GONE);
		mTabEntrance.setSelected(false);
		mTabEmphasis.setSelected(false);
		mTabExit.setSelected(false);
		mTabRoute.setSelected(false);
		// Preview options stay hidden unless the clicked tab is the group of the stored preset.
		setPrevOptionVisibility(false);

		int viewId = v.getId();
		if( CMModelDefine.B.USE_ANIMATION_COMPONENT() )
		{
			if( viewId == R.id.slide_animation_appeal )
			{
				mEntrance_layout.setVisibility(View.VISIBLE);
				mTabEntrance.setSelected(true);

				if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE)
				{
					setPrevOptionVisibility(true);
				}
			}
			else if( viewId == R.id.slide_animation_emphasis )
			{
				mEmphasis_layout.setVisibility(View.VISIBLE);
				mTabEmphasis.setSelected(true);
				if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS)
				{
					setPrevOptionVisibility(true);
				}
			}
			else if( viewId == R.id.slide_animation_exit )
			{
				mExit_layout.setVisibility(View.VISIBLE);
				mTabExit.setSelected(true);
				if(mPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT)
				{
					setPrevOptionVisibility(true);
				}
			}
			else if( viewId == R.id.slide_animation_route)
			{
				// Choosing the route tab never brings the preview options back.
				mRoute_layout.setVisibility(View.VISIBLE);
				mTabRoute.setSelected(true);
			}
		}
		else
		{
			// This branch has no route case, so a click on the route tab leaves every tab
			// unselected and every layout hidden.
			if( viewId == R.id.slide_animation_appeal )
			{
				mEntrance_layout.setVisibility(View.VISIBLE);
				mTabEntrance.setSelected(true);
				if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE)
				{
					setPrevOptionVisibility(true);
				}
			}
			else if( viewId == R.id.slide_animation_emphasis )
			{
				mEmphasis_layout.setVisibility(View.VISIBLE);
				mTabEmphasis.setSelected(true);
				if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS)
				{
					setPrevOptionVisibility(true);
				}
			}
			else if( viewId == R.id.slide_animation_exit )
			{
				mExit_layout.setVisibility(View.VISIBLE);
				mTabExit.setSelected(true);
				if(nPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT)
				{
					setPrevOptionVisibility(true);
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The activity is registered with ISetListener again each time the window gains focus;
		// mEvInterface is set in onCreate.
		if( hasFocus )
		{
			if( mEvInterface != null )
			{
				mEvInterface.ISetListener( null, this, null );
			}
		}
	}

	/**
	 * The slide show is ended on the GL thread through queueEvent, using the GL view's current
	 * size, page 0, nPreview 2 and external GL. The calling thread then blocks for 500 ms, and an
	 * interrupt only cuts that wait short. Nothing happens when there is no GL view.
	 */
	public void releaseSlideGL()
	{
		if(mSlideGLImage != null)
		{
			mSlideGLImage.queueEvent( new Runnable()
			{
				@Override
				public void run()
				{
					SlideAPI.SlideShowData slideshowdata = SlideAPI.getInstance().getEmptySlideShowData();
					slideshowdata.nWidth = mSlideGLImage.getWidth();
					slideshowdata.nHeight = mSlideGLImage.getHeight();
					slideshowdata.nStartPage = 0;
					slideshowdata.nDualViewWidth = 0;
					slideshowdata.nDualViewHeight = 0;
					slideshowdata.nPreview = 2;
					slideshowdata.bExternalGL = true;

					SlideAPI.getInstance().slideShowEnd( slideshowdata );
				}

			});
			try
			{
				Thread.sleep( 500 );
			}
			catch ( InterruptedException e )
			{
			}
		}
	}

	@Deprecated
	public void onCloseDoc()
	{
	}

	/** Chooses the portrait or landscape layout for the current screen. */
	public void setLayoutOrientation()
	{
		// From API 24 the layout follows the window shape, not the orientation. A 900 by 700 dp
		// window gives 900 < 1050, so the portrait layout is used; a width of at least 1.5 times
		// the height picks landscape.
		final boolean isPhoneDisplay = ((getResources().getConfiguration().screenWidthDp) <  (getResources().getConfiguration().screenHeightDp * 1.5));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			if (isPhoneDisplay)
			{
				setContentView(R.layout.slide_show_animation_add);
			}
			else
			{
				setContentView(R.layout.slide_show_animation_add_landscape);
			}
		}
		else
		{
			// Older versions use the reported orientation instead.
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				setContentView(R.layout.slide_show_animation_add);
			}
			else
			{
				setContentView(R.layout.slide_show_animation_add_landscape);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING );	//슬라이드 셰이드 종료 대기

		// The effect-end callback runs with 0 before anything is rebuilt.
		OnPptSlideShowEffectEnd(0);

		// 숫자 입력 키패드 레이아웃 설정 변경
		CommonNumberInputPopupWindow.configurationChanged();

		super.onConfigurationChanged( newConfig );

		// Only from API 26 is the screen rebuilt here, repeating the onCreate steps: layout,
		// listener, start page, views, selection and ending a running show. Older versions keep
		// the existing views.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setLayoutOrientation();

			mEvInterface = EvInterface.getInterface();
			EvInterface.getInterface().ISetEngineListener(null, this, null);

			mSlideShowStartPage = mEvInterface.IGetConfig().nCurPage; // 현재 pageNum

			InitLayer();
			setSelectFromEngine();

			if( SlideAPI.getInstance().isSlideShow(true) )
			{
				SlideAPI.SlideShowData slideShowData = SlideAPI.getInstance().getEmptySlideShowData();
				slideShowData.nWidth = 0;
				slideShowData.nHeight = 0;
				slideShowData.nStartPage = 0;
				slideShowData.nDualViewWidth = 0;
				slideShowData.nDualViewHeight = 0;
				slideShowData.nPreview = 2;
				slideShowData.bExternalGL = true;

				SlideAPI.getInstance().slideShowEnd( slideShowData );
			}

			// setViewMode(false) returns at once if the bitmap view is already active. Otherwise
			// message 3 is posted after 500 ms when no preset is chosen, and message 8 when one
			// is.
			if( mSlideImage.getVisibility() == View.VISIBLE )
			{
				setViewMode(false);
			}
			else
			{
				if( CMModelDefine.B.USE_ANIMATION_COMPONENT() )
				{
					if( mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE)
					{
						mHandler.sendEmptyMessageDelayed(3, 500);
					}
					else
					{
						mHandler.sendEmptyMessageDelayed(8, 500);
					}
				}
				else
				{
					if( mAnimationType == SlideAPI.ANIMATION_TYPE.NONE )
					{
						mHandler.sendEmptyMessageDelayed(3, 500);
					}
					else
					{
						mHandler.sendEmptyMessageDelayed(8, 500);
					}
				}
			}
		}


	}
	@Override
	public void onResume() {
		super.onResume();

		// The listener is registered again on every resume, as in onWindowFocusChanged.
		EvInterface.getInterface().ISetListener( null, this, null );
	}

	@Override
	public void onRestart()
	{
		SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL );		// 애니메이션 재생중이면 중지한다.

		// If the bitmap view is showing, it stays active. Otherwise, with no preset, message 3 is
		// posted after 500 ms. With a preset, the GL renderer plays from mSlideShowStartPage with
		// mode 2, the GL view becomes active and a render is requested.
		if( mSlideImage.getVisibility() == View.VISIBLE )
		{
			setViewMode( false );
		}
		else
		{
			if( CMModelDefine.B.USE_ANIMATION_COMPONENT() )
			{
				if( mPresetIDType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE )
				{
					mHandler.sendEmptyMessageDelayed(3, 500);
				}
				else
				{
					mSlideGLImage.myRenderer.onPlaySlideShow( 2, mSlideShowStartPage );
					setViewMode( true );
					mSlideGLImage.requestRender();
				}
			}
			else
			{
				if( mAnimationType == SlideAPI.ANIMATION_TYPE.NONE )
				{
					mHandler.sendEmptyMessageDelayed(3, 500);
				}
				else
				{
					mSlideGLImage.myRenderer.onPlaySlideShow( 2, mSlideShowStartPage );
					setViewMode( true );
					mSlideGLImage.requestRender();
				}
			}
		}

		// The superclass call comes after the preview state is set up.
		super.onRestart();
	}

	/**
	 * Switches between the GL view and the bitmap view.
	 */
	public void setViewMode(boolean bGl)
	{
		// A call for the mode already active returns early, so repeated calls neither hide views
		// again nor redraw.
		if( m_bIsUseGLES  == bGl )
			return;

		m_bIsUseGLES = bGl;

		if( bGl )
		{
			// On the first switch to GL, the first-draw flag is cleared and the UI thread waits
			// 200 ms before the bitmap view is hidden.
			if(mSlideGLImage.isFistDraw())
			{
				try
				{
					mSlideGLImage.setFirstDraw(false);
					Thread.sleep(200);
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}

			// INVISIBLE, not GONE, so the bitmap view keeps its layout space.
			mSlideImage.setVisibility( View.INVISIBLE );
		}
		else
		{
			mSlideImage.setVisibility( View.VISIBLE );
			// The bitmap view's contents are redrawn right after it is shown again.
			mSlideImage.drawAllContents();
		}
	}

	/**
	 * Popup whose content is a vertical LinearLayout inside a ScrollView. The parallel arrays hold
	 * 20 slots each for id, type, check, enable and resource, with mCount as the count.
	 */
	public class TranSitionPopupMenu extends PopupWindow implements LocaleChangeListener
	{
		private View mParentView;

		private int mMenuType = 0;
		private ScrollView mScrollView = null;
		private Activity mActivity = null;

		private LinearLayout mRootLinearLayout = null;
		private LinearLayout mLinearlayout;

		private int mCount = 0;
		private int[] mMenuIDs = new int[20];
		private int[] mType = new int[20];
		private boolean[] mChecks = new boolean[20];
		private boolean[] mEnables = new boolean[20];
		private int[] mResIDs = new int[20];

		public View.OnClickListener mClickListener;

		public TranSitionPopupMenu(Activity context, int nMenuType, View.OnClickListener aListener)
		{
			super(context);
			mActivity = context;
			mMenuType = nMenuType;
			mScrollView = new ScrollView(context);
			mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mLinearlayout = new LinearLayout(context);
			setMenuType(mMenuType);
			mLinearlayout.setOrientation(LinearLayout.VERTICAL);
			mLinearlayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			mClickListener = aListener;

			mScrollView.addView(mLinearlayout);

			mRootLinearLayout = new LinearLayout(context);
			mRootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mRootLinearLayout.addView(mScrollView);
			setContentView(mRootLinearLayout);

			// A touch outside the popup dismisses it; returning false lets every touch carry on to
			// other handlers.
			mRootLinearLayout.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						TranSitionPopupMenu.this.dismiss();
					}
					return false;
				}
			});

			// Outside-touchable lets ACTION_OUTSIDE reach the listener above, and non-focusable
			// keeps key focus with the activity.
			this.setOutsideTouchable(true);
			this.setFocusable(false);
		}

	}

	@Override
	public void OnPPTSlideHideCheck(boolean flag) {
	}


	@Override
	public int[] GetPageList() {
		// Reports no pages, which agrees with the count of 0 below.
		return new int[0];
	}

	@Override
	public int GetPageListCount() {
		return 0;
	}



	/**
	 * Engine draw callback, and none of its arguments are used. While mbSlideShow is set, it marks
	 * the GL view ready from the engine and repaints whichever surface m_bIsUseGLES selects;
	 * otherwise it does nothing.
	 */
	@Override
	public void onDrawBitmap(int hwnd, int width, int height, int gltid, int[] pixels) {
		if(mbSlideShow == true)
		{
			mSlideGLImage.setSlideShowReadyFromEngine();

			if( m_bIsUseGLES )
				mSlideGLImage.drawAllContents();
			else
				mSlideImage.drawAllContents();
		}
	}



	@Override
	public void OnPptDrawMasterLayoutBitmap(int width, int height) {
	}

	@Override
	public void OnPptDrawSlidesBitmap(int width, int height) {
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean masterpage, int width,
			int height, int viewtype, int nCurPos, int nLayoutIndex, boolean bPrint, String slideTitle) {
		// No master layout bitmap is supplied from this screen.
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int width, int height) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int width, int height, int viewtype,
			int nCurPos, boolean bPrint, String slideTitle) {
		return null;
	}

	@Override
	public void OnPptInsertchart(int chartType) {
	}

	@Override
	public void OnPptOnDrawSlidenote(int page) {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPptSlideMoveNext() {
	}
	@Override
	public void OnPptSlideMovePrev() {
	}
	@Override
	public void OnPptSlidenoteStart() {
	}
	@Override
	public void OnPptSlideexInsert() {
	}
	@Override
	public void OnPPTMasterFuncEvent(int objectId, boolean print) {
	}
	@Override
	public void  OnSpuitColor(int objectType, long nARGB)
	{

	}



	@Override
	public void OnSpellCheck(String strSpell, int sectionType, int sectionIndex, int wordIndex,
							 int wordlength, int startPosition_x, int startPosition_y, int endPosition_x, int endPosition_y)
	{
	}
	@Override
	public void OnPptSlideShowDrawBitmap()
	{

	}
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int pageWidth, int pageHeight) {

		// No slide show bitmap is supplied from this screen.
		return null;
	}

}
