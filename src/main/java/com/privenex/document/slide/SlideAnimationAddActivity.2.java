/*
 * Runs an animated slide-show preview inside an activity, on either a GL surface or a plain
 * surface view. On the GL path, creating the surface passes its size to the engine and starts the
 * renderer. The renderer's listener then builds the engine's start data, plays pages and continues
 * the show. UI changes are posted to mHandler as MSG_* codes, so the view mode, surface
 * visibility, preview and action bar are updated from its message loop. The shared state is
 * mSlideShowStartPage, mbFinish, mbSlideShow and the cached slide area a_info.
 */
package com.privenex.document.slide;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class SlideAnimationAddActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, RadioGroup.OnCheckedChangeListener, EvBaseE.BaseActivityEventType, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, PhTitleViewActionBar.ActionItemListener {
	
	private final String TAG = "SlideAnimationActivity";
	
	private EvInterface mEvInterface = null;
	
	public static final int[] OPTION_BUTTONS;
	public static final int[] OPTION2_BUTTONS;
	
	/**
	 * Start page used both by the renderer play call and by the engine's SlideShowData; it starts
	 * at 1.
	 */
	private int mSlideShowStartPage = 1;

	private ImageButton mPrevSelectedBtn = null;

	private LinearLayout mOptionParentView = null;
	private LinearLayout mColorPaletLayout = null;


	public SlideShowSurfaceView mSlideImage = null;
	public SlideShowGLSurfaceView mSlideGLImage = null;
	private boolean m_bIsUseGLES = true;
	/**
	 * Once set, onPlay drops play requests instead of passing them to the engine.
	 */
	private boolean mbFinish = false;
	
	private boolean mbSlideShow = false;
	
	/**
	 * Dispatches the MSG_* codes declared below on this handler's looper; codes without a case are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch ( msg.what )
			{
			case MSG_FINISH_VIEW_MODE:				
				setViewMode(false);
				break;
			case MSG_START_VIEW_MODE:
				setViewMode(true);
				break;	
				
			case MSG_START_SLIDESHOW:
				mSlideImage.setVisibility(View.VISIBLE);
				break;
				
			case MSG_START_SLIDESHOW_GLES:
				{
					// The renderer starts playing before view mode is entered, and requestRender
					// then draws the first frame.
					mSlideGLImage.myRenderer.onPlaySlideShow(2, mSlideShowStartPage);
					setViewMode(true);
					mSlideGLImage.requestRender();
				}
				break;
				
			case MSG_UPDATE_THUMBNAIL:
				setPreview();
				break;
				
			case MSG_ENABLE_ACTION_BTN:
				{
					mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
				}
				break;
			}
		}
	};
	
	
	private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener(){

		@Override
		public void onSurfaceCreated(int width, int height) {
			// The engine learns the surface size before the renderer is started on that surface.
			mEvInterface.IChangeScreen(1, width, height, 0 );
			
			mSlideGLImage.myRenderer.onStartSlideShow(width, height);
			mSlideGLImage.requestRender();

		}

		@Override
		public void onSurfaceChanged(int width, int height) {
			
		}

		@Override
		public void onSurfaceDestroyed() {
			
		}
		
	};
	
	
	private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener(){

		@Override
		public void onSurfaceCreated(int width, int height) {
			
		}

		@Override
		public void onSurfaceChanged(int width, int height) {
			// The plain surface reports its size only when it changes, not when it is created.
			mEvInterface.IChangeScreen(1, width, height, 0 );
		}

		@Override
		public void onWindowFocusChanged() {
			
		}
		
	};
	
	
	/**
	 * Slide area filled by the engine on the first onStart; later starts reuse it.
	 */
	private Rect a_info = null;
	
	private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener(){

		@Override
		public void onPlay(int type, int page) {
			
			// Only play type 2 is acted on; other types do nothing.
			if ( type == 2 )
			{
				if ( mbFinish ) return;
					
				SlideAPI.getInstance().playSlideShow ( 2, page, -1, false );
				mHandler.sendEmptyMessage( MSG_FINISH_SLIDESHOW );
			}
		}	
		
		@Override
		public void onUpdateSeekBar()
		{
		}
		
		@Override
		public void onStart( int nWidth, int nHeight )
		{
			// Flags the show as running before the engine start call.
			mbSlideShow = true;
			
			SlideAPI.SlideShowData xData = SlideAPI.getInstance().getEmptySlideShowData();
			
			
			xData.nWidth = nWidth;
			xData.nHeight = nHeight;
			xData.nStartPage = mSlideShowStartPage;
			// The dual-view size is zeroed, while the width and height come straight from the
			// renderer.
			xData.nDualViewWidth = 0;
			xData.nDualViewHeight = 0;
			xData.nPreview = 2;
			xData.bExternalGL = true;
			
			SlideAPI.getInstance().slideShowStart(xData);
			
			
			// slide area is queried only once
			if ( a_info == null ) {
				a_info = new Rect();
				mEvInterface.IGetSlideAreaForSlideShow(a_info);
			}
		}
		
		@Override
		public void onContinue()
		{
			SlideAPI.getInstance().continueSlideShow();
		}
		
	};
	
	private View.OnClickListener mPopoverListener = null;

	/**
	 * Any message, whatever its code, just triggers requestRendering.
	 */
	private Handler renderHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				requestRendering();
			}
		};
	
	
	private static final int MSG_FINISH_VIEW_MODE			= 1;
	private static final int MSG_START_VIEW_MODE				= 2;
	private static final int MSG_START_SLIDESHOW				= 3;
	private static final int MSG_START_SLIDESHOW_GLES		= 4;
	private static final int MSG_FINISH_SLIDESHOW			= 5;
	private static final int MSG_UPDATE_THUMBNAIL			= 8;
	private static final int MSG_ENABLE_ACTION_BTN			= 9;
	
	/**
	 * mPrevSelectedBtn is deselected but keeps its reference, so a later call deselects the same
	 * button again.
	 */
	private void clearSelection() {
		mOptionParentView.setVisibility(View.GONE);
		mColorPaletLayout.setVisibility(View.GONE);
		
		if ( mPrevSelectedBtn != null ) {
			mPrevSelectedBtn.setSelected(false);
		}
	}

	/**
	 * A linear search over OPTION_BUTTONS; an id that is not found returns 0, the same as the
	 * first button, so callers can't tell a miss from index 0.
	 */
	private int findOptionButtonIndex(int id) {
		
		for ( int i = 0; i < OPTION_BUTTONS.length; i++ ) {
			if ( OPTION_BUTTONS[i] == id ) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * This is the same lookup over OPTION2_BUTTONS, with the same fallback to 0.
	 */
	private int findOption2ButtonIndex(int id) {
		
		for ( int i = 0; i < OPTION2_BUTTONS.length; i++ ) {
			if ( OPTION2_BUTTONS[i] == id ) {
				return i;
			}
		}
		return 0;
	}
	
	
}
