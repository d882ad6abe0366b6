/*
 * Turns touch gestures on the slide show view into engine, activity and video actions, chosen by
 * the slide show mode set through setSlideShowMode. Taps try a hyperlink, then an embedded video,
 * then advancing the slide; flings change slides; down, move and up events in modes 2, 4 and 6
 * drive the pointer view or send pen input to the engine. mGestureMode is shared by all detector
 * callbacks: onTouchDown opens a single tap that move and up act on, and a fling mark makes the
 * next confirmed tap do nothing. Embedded video moves through isPlay from NONE to START (button
 * shown) to PLAYING, and removeVideoView returns it to NONE.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public class SlideShowGestureProc implements SlideShowGestureDetector.SlideShowGestureDetectorListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE{
	/** CatLog */
	private final String LOG_CAT = "SlideShowGestureProc";
	
	/** Engine Interface */
	private EvInterface mEvInterface;
	/** Activity Instance */
	private SlideShowActivity mActivity;
	/** OpenGL ES 사용 여부 */
	private boolean m_bIsUseGLES = false;
	
	/** Gesture Detector Instance */
	private SlideShowGestureDetector mGestureDetector = null;
	/** Gesture Listener  */
	public interface SlideShowGestureProcListener {					
		public void onTouchPlayNext();
		public void onTouchPlayPrev();
		/**
		 * Fills rcRect with the bounds of the video at (x, y) and returns its path; runVideo
		 * treats a null or empty result as no video there.
		 */
		public String onGetVideoInfo( int x, int y, Rect rcRect);   		
		public void onDoubleTapConfirmed();
	}
	/** Gesture Listener Instance  */
	private SlideShowGestureProcListener mListener = null;
	/** OpenGL ES 레이아웃 */
	private View mSlideGLImage = null;
	/** 뷰 레이아웃 */
	private View mSlideImage = null;
	/** 포인터 레이아웃 */
	private PointerDrawView mPointerDraw = null;
	/** 제스쳐 Mode 정의  */
	public class GestureMode {
		/**
		 * mGestureMode holds one of these at a time; while DOUBLE_TAP is held, onTouchDown ignores
		 * touches until onTouchUp resets the mode to NONE.
		 */
		public static final int GESTURE_NONE = 0x00;	
		public static final int GESTURE_SINGLE_TAP = 0x01;
		public static final int GESTURE_FLING = 0x02;
		public static final int GESTURE_DOUBLE_TAP = 0x03;

		private GestureMode() {}
	}
	/* 슬라이드쇼 모드 */
	private int mSlideShowMode = 0;
	/**
	 * Gesture state shared by every callback. FLING is not cleared by onTouchUp, so the confirmed
	 * tap that follows skips its actions; that tap or the next onTouchDown clears it.
	 */
	private int mGestureMode = 0;
	/**
	 * Reused buffers of historical pen samples for the engine. onTouchMove fills at most 99
	 * entries from index 0, and the count passed with them tells the engine how many are valid.
	 */
	private int[] mPenDragX = new int[256];
	private int[] mPenDragY = new int[256];
	private int[] mPenDragTime = new int[256];
	private int[] mPenPressure = new int[256];
	private RelativeLayout mVideoFrame = null;
	private ImageView mVideoBtn = null;
	/**
	 * Path of the last tapped video; a tap on a different path removes the current video view
	 * first.
	 */
	private String prevVideoPath = null;	
	private VideoView mVideo = null;
	private static final int VIDEO_NONE = 0;
	private static final int VIDEO_START = 1;
	private static final int VIDEO_PLAYING = 2;
	/**
	 * Video state: NONE, then START once the button is shown, then PLAYING once a local video
	 * starts.
	 */
	private int isPlay = 0;
	private ExSlideInterface exEvInterface = new ExSlideInterface();
	
	/**
	 * Loop flag read from the engine on each video tap; the completion listener restarts playback
	 * while it is true.
	 */
	private boolean mRepeat = false;
	/**
	 * Set by setTouchCancel; the next onTouchDown in mode 4 consumes it and clears the SINGLE_TAP
	 * left by the cancelled stroke.
	 */
	private boolean isTouchCancel = false;
	/**
	 * 슬라이드쇼 Gesture Procedure 생성자
	 */
	public SlideShowGestureProc(Activity context, SlideShowGestureProcListener listener, View slideGLImage, View slideImage,  PointerDrawView pointerDraw, boolean bIsUseGLES ) {
		// 엔진 Interface 인스턴스 생성		
		mEvInterface = EvInterface.getInterface();
		// 제스쳐 디텍트 Instance 생성
		mGestureDetector = new SlideShowGestureDetector( context, this, false);		
		// Activity Instance 
		mActivity = (SlideShowActivity)context;		
		// Gesture Listener Instance
		mListener = listener;

		// The context must be a SlideShowActivity because of the cast above. The flag picks which
		// of the two views gets the detector, and setEnableGesture and Gesturefinalize use the
		// same choice.
		m_bIsUseGLES = bIsUseGLES;

		mSlideGLImage = slideGLImage;
		mSlideImage = slideImage;

		if(m_bIsUseGLES) {
			// Slide Touch 이벤트
			mSlideGLImage.setOnTouchListener(mGestureDetector);
		} else {
			// Slide Touch 이벤트
			mSlideImage.setOnTouchListener(mGestureDetector);
		}
		
		// pointer View
		mPointerDraw = pointerDraw;			
	}	
	
	/**
	 * Online content passes without a check. For a missing local file, a toast is shown and false
	 * is returned.
	 */
	private boolean checkExistVideoFile( String outPath)
	{
		// 파일 존재 확인은 로컬 파일 일때만 확인 return true
		if(exEvInterface.isOnlineVideoContent(outPath))
			return true;
		
		// Video 파일 존재 확인.
		PLFile file = new PLFile( outPath );		
		if( !file.exists() )
		{
			int msg;
			// A document opened from memory gets the "not supported" message instead of "file not
			// found".
			if( InterfaceManager.getInstance().isMemoryOpen() == true )
			{
				msg = R.string.string_not_support_playing_video;
			} else {
				msg = R.string.string_video_cannot_find_file;
			}
			ToastManager.INSTANCE.onMessage(mActivity, msg);
			return false;
		}
		return true;
	}

	// ======================================================================
	// EvInterface Slide Handler Control Method
	// ======================================================================
	/**
	 * 슬라이드쇼 HID Action
	 * @param nAction - HID Action Type
	 * @param nX - X 좌표
	 * @param nY - Y 좌표
	 * @param drag_time
	 * @param nPressure - 펜 압력
	 */
	private void onHIDAction(int nAction, int nX, int nY, int drag_time, int nPressure) {
		// The fourth engine argument is always 0, and the activity's eraser state is refreshed
		// after every action.
		mEvInterface.IHIDAction(nAction, nX, nY, 0, drag_time, nPressure);	
		mActivity.setEnableEraser();
	}

	/**
	 * Pen position
	 * @param nDragX
	 * @param nDragY
	 * @param nDragTime
	 */
	private void onSetPenPosition(int[] nDragX, int[] nDragY, int[] nDragTime, int[] nPressure, int nCount) {
		// Only the first nCount entries of each array are meaningful for this call.
		mEvInterface.ISetPenPosition(nDragX, nDragY, nDragTime, nPressure, nCount);
	}
	
	/**
	 * Hyper Link 실행
	 * @param point (x, y)
	 * @return HyperLink 사용여부
	 */
	private boolean runHyperLink(int x, int y) {
		// The link is looked up first. When hyperlinks are blocked, true is still returned, so the
		// tap is consumed and neither video handling nor slide advance runs.
		EV.HYPER_LINK_EDITOR hyperLink = mEvInterface.IGetHyperLinkInfo( true, x, y);
		if( CMModelDefine.B.BLOCK_RUN_HYPERLINK())
			return true;
		
		// A link with a string target opens through ACTION_VIEW. Otherwise nLinkType picks a page
		// move: 5 first, 8 previous, 7 next, 6 last, 9 the page in nPageNum.
		if( hyperLink != null && hyperLink.bUse && !TextUtils.isEmpty(hyperLink.szHyperLink) ) {				
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hyperLink.szHyperLink)));
			return true;
		} else if (hyperLink != null && hyperLink.bUse) {
			
			switch( hyperLink.nLinkType )
			{
				case 5 :
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
					return true;
					
				case 8 :
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
					return true;
					
				case 7 :
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
					return true;
					
				case 6 :
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
					return true;
					
				case 9 :
					EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, hyperLink.nPageNum );					
					return true;
					
				// Unknown link types return false, so the tap goes on to video handling.
				default:
					return false;
			}
		} 	
		return false;
	}
	
	/**
	 * 비디오 실행
	 * @param point (x, y)
	 * @return 비디오 사용여부
	 */
	private boolean runVideo(int x, int y) {
		// A true result means the tap was used for a video and onSingleTapConfirmed stops there.
		Rect rcRect = new Rect();
		String path = null;
		if( mListener != null )
			path = mListener.onGetVideoInfo( x, y, rcRect);

		if( TextUtils.isEmpty(path)) {
			return false;
		} else {					
			// 케이스1 파일이 있는지 검사
			if( !checkExistVideoFile(path)) {				
				// Even when the file is missing, true is returned so the tap does not also advance
				// the slide after the toast.
				return true;
			}
			
			// 케이스 2	
			// 이전과 다른 비디오이면 기존에 있던 비디오 view를 삭제
			if( !path.equals(prevVideoPath))
			{
				prevVideoPath = path;
				if( mVideo != null)
				{
					removeVideoView();
				}					
			}
			mRepeat = mEvInterface.IGetSlideShowVideoInfo().bLoop;
			// Successive taps on the same video step through the states. Tap 1: NONE leads to
			// setVideoBtn and START. Tap 2: START leads to startPlayVideo and PLAYING for a local
			// file, or NONE for online content. Tap 3: a playing video is paused, and the next tap
			// resumes it.
			if( isPlay == VIDEO_NONE )
			{
				// 케이스 3 프로젝터 버튼만 보여줌
				setVideoBtn(rcRect, this.prevVideoPath);					
				return true;
			}
			else if( isPlay == VIDEO_START)
			{
				// 케이스 4 프로젝터 버튼이 눌리면 view 위치 정해서 play
				startPlayVideo(rcRect, this.prevVideoPath);
				return true;
			}
			else if( isPlay == VIDEO_PLAYING )
			{
				// 케이스 5 비디오를 클릭함
				if(exEvInterface.isOnlineVideoContent(this.prevVideoPath)) return false; 	// online은 프로젝터 버튼 뜨지 않음
				if(mVideo.isPlaying() && mVideo.canPause() )	// play중일 때
					mVideo.pause();
				else
				{	
					// canPause() being false is taken as playback having ended, so the view is
					// removed and the next tap starts again from the button.
					if(!mVideo.canPause()) {	// 동영상 끝에 있을 때
						removeVideoView();
					}
					else
						mVideo.start();
				}
				return true;
			}	
		}	
		return false;
	}
	
	/**
	 * 비디오 프로젝터 버튼 셋팅
	 */
	private void setVideoBtn(Rect rcRect, String path) {
		
		// In this configured build, a document opened from memory only gets a toast, and isPlay
		// stays NONE.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && InterfaceManager.getInstance().isMemoryOpen() )
		{									
			ToastManager.INSTANCE.onMessage(mActivity, mActivity.getString(R.string.string_not_support_playing_video));
		} else {

			// For a local path, any existing video is stopped and hidden before the frame is
			// reused.
			if(!exEvInterface.isOnlineVideoContent(path)) {	// 비디오 클릭 후 온라인 비디오 아닐 때 비디오 삭제
				if(mVideo != null)
					removeVideoView();
			}
						
			// The frame is looked up, then sized and placed at rcRect so the button overlays the
			// video area. It stays transparent until playback sets a black background.
			mVideoFrame = (RelativeLayout) mActivity.findViewById(R.id.videoframelayout);
			mVideoBtn = (ImageView) mActivity.findViewById(R.id.slide_video_btn);		
			mVideo = (VideoView) mActivity.findViewById(R.id.videoview);					
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoFrame
					.getLayoutParams();
			params.width = rcRect.width();
			params.height = rcRect.height();
		
			mVideoFrame.setX(rcRect.left);
			mVideoFrame.setY(rcRect.top);		
			mVideoFrame.setBackgroundColor(Color.TRANSPARENT);
			mVideoFrame.requestLayout();							
			mVideoFrame.setVisibility(View.VISIBLE);

			mVideoBtn.setVisibility(View.VISIBLE);
			// START makes the next tap on this video call startPlayVideo.
			isPlay = VIDEO_START;
		}
	}	
	
	private void startPlayOnlineVideo(String path)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);			
    	intent.setDataAndType(Uri.parse(path), "video/*");
    	// Checks that some activity can handle the video intent before starting it, since
    	// startActivity throws when none can; if none can, a toast is shown instead.
    	if(mActivity.getPackageManager().queryIntentActivities(intent, 0).size()>0)
    		mActivity.startActivity(intent);
		else
			ToastManager.INSTANCE.onMessage(mActivity, R.string.toastpopup_cannot_video_import);	// 동영상을 재생할 수 없습니다
	}

	private void startPlayVideo(Rect rcRect ,String rcPath)
	{
			// The button must already be set up, which setVideoBtn does before isPlay can become
			// START.
			mVideoBtn.setVisibility(View.INVISIBLE);
			
			if(exEvInterface.isOnlineVideoContent(rcPath))
			{
				// Online video plays in an external activity, so the state returns to NONE and the
				// next tap shows the button again.
				isPlay = VIDEO_NONE;
				startPlayOnlineVideo(rcPath);
			}					
			else
			{
				mVideo = (VideoView) mActivity.findViewById(R.id.videoview);
				mVideo.setVideoPath(rcPath);
				// When looping, the restart is posted so it runs after this callback returns;
				// otherwise the video view is removed.
				mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						if( mRepeat)
						{
							mVideo.post(new Runnable() {
								@Override
								public void run() 
								{
									mVideo.setVideoPath(rcPath);
									mVideo.start();
								}
							});
						}
						else
							removeVideoView();
					}
				});

				// Only the size is set here; setVideoFrame already placed the frame at rcRect, and
				// the frame gets a black background behind the video.
				ViewGroup.LayoutParams params = mVideo.getLayoutParams();
				params.width = rcRect.width();
				params.height = rcRect.height();

				mVideoFrame.setBackgroundColor(Color.BLACK);
				mVideoFrame.requestLayout();
				mVideo.setVisibility(View.VISIBLE);
				mVideo.start();					
				isPlay = VIDEO_PLAYING;
		}
	}
	
	// ======================================================================
	// Slide Gesture Procedure Method
	// ======================================================================	
	/**
	 * 슬라이드쇼 Gesture Finalize
	 */
	@Deprecated
	public void Gesturefinalize() {
		// Nulls the engine, detector, listener and view fields, so this must be the last call on
		// the object; later callbacks would dereference them.
		if ( mGestureDetector != null ) mGestureDetector.GestureDetectorFinalize();		
		
		mEvInterface = null;
		mGestureDetector = null;
		mListener = null;
		
		if(m_bIsUseGLES ) {
			mSlideGLImage.setOnTouchListener(null);
			mSlideGLImage = null;
		} else {
			mSlideImage.setOnTouchListener(null);		
			mSlideImage = null;
		}
		
		mPointerDraw = null;
		
		mVideoFrame = null;
		mVideoBtn = null;				
		mVideo = null;
		
	}	
	
	/*-----------------------------------------------------------------------
	 * Gesture Detector Listener Callback
	 *-----------------------------------------------------------------------*/	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e){
		CMLog.d(LOG_CAT, "onSingleTapConfirmed");	
		
		// A tap that follows a fling does nothing. Mode 7 switches the activity to mode 1. Modes 1
		// and 9 try a hyperlink, then a video, then drop any video and advance the slide.
		if (mGestureMode != GestureMode.GESTURE_FLING) {
			switch(mSlideShowMode) {
			case 7 :
				mActivity.onChangeMode(1);
				mGestureMode = GestureMode.GESTURE_NONE;
				break;
			case 1:
			case 9:						
				// Hyper Link 처리
				if( runHyperLink((int)e.getX(), (int)e.getY()) ) return false;
				// Video 처리
				if( runVideo((int)e.getX(), (int)e.getY()) ) return false;

				// 여기오면 비디오 처리 안한 것 // 비디오 화면 처리
				if( mVideo != null )
					removeVideoView();

				// The slide advances on a tap only when the engine reports that the current page
				// moves on click.
				if(exEvInterface.isTrasitionMovePageByClick(mEvInterface.IGetConfig().nCurPage)) {
					mListener.onTouchPlayNext();
				}
				
				break;
			default:
				break;
				
			}
		}
		// Resetting here consumes the fling mark so later taps are handled normally.
		mGestureMode = GestureMode.GESTURE_NONE;
		
		return false;
	} // onSingleTapConfirmed

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		CMLog.d(LOG_CAT, "onDoubleTap");
		
		mGestureMode = GestureMode.GESTURE_DOUBLE_TAP;
		
		return false;
	} // onDoubleTap

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		CMLog.d(LOG_CAT, "onDoubleTapConfirmed");
		// mListener must be non-null here.
		mListener.onDoubleTapConfirmed();
		
		return false;
	}
	/**
	 * onTouchDown이 먼저 호출되기 때문에, 슬라이드쇼 클릭 모드를 설정
	 */
	@Override
	public boolean onTouchDown(MotionEvent ev) 	{
		CMLog.d(LOG_CAT, "onTouchDown");	
		
		// After a touch cancel in mode 4, a stale SINGLE_TAP is cleared so this down can start a
		// new stroke.
		if(isTouchCancel && mSlideShowMode == 4) {
			isTouchCancel = false;
			if(mGestureMode == GestureMode.GESTURE_SINGLE_TAP)
				mGestureMode = GestureMode.GESTURE_NONE;
		}
		// Touches are ignored while a single tap or double tap is still open.
		if (mGestureMode != GestureMode.GESTURE_NONE && mGestureMode != GestureMode.GESTURE_FLING) return true;

		// SINGLE_TAP is what lets onTouchMove and onTouchUp act on this touch.
		mGestureMode = GestureMode.GESTURE_SINGLE_TAP;

		// SingleTap 상태는 Move이벤트가 온다
		switch(mSlideShowMode) {
		case 2:
		{
			// Page switching is disabled while drawing and turned back on in onTouchUp.
			mActivity.setEnablePage( false );
			mPointerDraw.onTouch(ev);
			break;
		}
		case 4:
		case 6:
		{
			// 펜 타입 결정
			int pen_type = mEvInterface.IGetPenType();
			// 펜 모드 변경
			if ( ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS ) {
				// The pen mode follows the tool: a stylus turns pen type 2 into mode 1 and type 5
				// into mode 4, while a finger turns type 1 into mode 2 and type 4 into mode 5;
				// other types are left unchanged.
				if (pen_type == 2) {
					mEvInterface.ISetPenMode(1, true);
				} else if (pen_type == 5) {
					mEvInterface.ISetPenMode(4, true);
				}
			} else {
				if (pen_type == 1) {
					mEvInterface.ISetPenMode(2, true);
				} else if (pen_type == 4) {
					mEvInterface.ISetPenMode(5, true);
				}				
			}
		
			mActivity.setEnablePage( false );
			
			// stop animation
			mEvInterface.IStopSlideEffect();
			
			// Sends action 0 at the touch point, with the event time truncated to int and the
			// current pressure, after stopping any slide effect.
			onHIDAction(0, (int)ev.getX(), (int)ev.getY(), (int)ev.getEventTime(), Utils.getPressure(ev, -1));
			// Marks the stroke as open so setTouchCancel can close it if no up event arrives.
			isPenDownNoUp = true;
				
			break;
		}
		default:
			break;
			
		}

		return true ;
	}// onTouchDown
	
	private boolean isPenDownNoUp = false;

	@Override
	public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		CMLog.d(LOG_CAT, "onTouchMove");
		
		// Moves are ignored unless onTouchDown opened a single tap.
		if (mGestureMode != GestureMode.GESTURE_SINGLE_TAP) return true;  
		
		switch(mSlideShowMode) {
		case 2: 
			mPointerDraw.onTouch(e2);
			break;
		case 4:
			
			// 펜 position
			int iSize = e2.getHistorySize();
			// The historical samples are batched. For a history size of 3, entries 0 to 2 are
			// filled and the count is 3. With no history, or 100 or more samples, only the current
			// point is sent with a count of 1.
			if ( 0 < iSize && iSize < 100 ) {
				for ( int idx = 0; idx < iSize; idx++ ) {
					mPenDragX[idx] = (int)e2.getHistoricalX(idx);
					mPenDragY[idx] = (int)e2.getHistoricalY(idx);
					mPenDragTime[idx] = (int)e2.getHistoricalEventTime(idx);
					mPenPressure[idx] = Utils.getPressure(e2, idx);
				}
				onSetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, iSize);
			}  else if ( iSize == 0 ) {
				mPenDragX[0] = (int)e2.getX();
				mPenDragY[0] = (int)e2.getY();
				mPenDragTime[0] = (int)e2.getEventTime();
				mPenPressure[0] = Utils.getPressure(e2, -1);
				onSetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1);
			} else {	// 100개 이상?
				mPenDragX[0] = (int)e2.getX();
				mPenDragY[0] = (int)e2.getY();
				mPenDragTime[0] = (int)e2.getEventTime();
				mPenPressure[0] = Utils.getPressure(e2, -1);
				onSetPenPosition(mPenDragX, mPenDragY, mPenDragTime, mPenPressure, 1);
			}
			
			break;				
		case 6:
			// Mode 6 sends action 1 for the current point only, once per move event.
			onHIDAction(1, (int)e2.getX(), (int)e2.getY(), (int)e2.getEventTime(), Utils.getPressure(e2, -1));
			break;
			
		}
		
		return true;
	}// onTouchMove
		
	@Override
	public boolean onTouchUp(MotionEvent ev) {
		CMLog.d(LOG_CAT, "onTouchUp");	
		
		// Only a touch that onTouchDown opened as a single tap sends up handling to the pointer
		// view or the engine.
		if (mGestureMode == GestureMode.GESTURE_SINGLE_TAP) {
			switch(mSlideShowMode) {
			case 2:
				mActivity.setEnablePage( true );
				mPointerDraw.onTouch(ev);
				break;
			
			case 4:
			case 6:
				mActivity.setEnablePage( true );
				onHIDAction(2, (int)ev.getX(), (int)ev.getY(), (int)ev.getEventTime(), Utils.getPressure(ev, -1));
				// Action 2 closes the pen stroke, so setTouchCancel no longer needs to.
				isPenDownNoUp = false;
				break;
			default:
	 			break;
			
			}
		}
		
		// FLING is kept so the confirmed tap that follows can skip its actions.
		if (mGestureMode != GestureMode.GESTURE_FLING)
			mGestureMode = GestureMode.GESTURE_NONE;
		
		return true;
	}// onTouchUp
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		CMLog.d(LOG_CAT, "onFling");	

		switch(mSlideShowMode) {
		case 1:
		case 9:
		{
			// 현재 발생위치 x축, y축 중 픽셀 이동이 큰 축에서 발생하는 Fling으로 좌우 상하 이동 처리
			if(Math.abs(velocityX) > Math.abs(velocityY)) {
				mGestureMode = GestureMode.GESTURE_FLING;
				if( mVideo != null )
					removeVideoView();

				if(exEvInterface.isTrasitionMovePageByClick(mEvInterface.IGetConfig().nCurPage)) {
					if(velocityX > 0) {
						mListener.onTouchPlayPrev();
					}
					else {				
						mListener.onTouchPlayNext();					
					}	
				}
			} else if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER && Math.abs(velocityX) < Math.abs(velocityY)) {
				mGestureMode = GestureMode.GESTURE_FLING;
				
				if(exEvInterface.isTrasitionMovePageByClick(mEvInterface.IGetConfig().nCurPage)) {
					if(velocityY > 0) {
						mListener.onTouchPlayPrev();
					}
					else {				
						mListener.onTouchPlayNext();					
					}	
				}
			}			
			
			break;
		}				
			
		case 7 :				
			// In mode 7 any fling switches the activity to mode 1, without setting FLING.
			mActivity.onChangeMode(1);
			break;				
		}
		
		return true;
	}

	/**
	 * Attaches or detaches the detector on the view chosen at construction; it must not be called
	 * after Gesturefinalize.
	 */
	public void setEnableGesture(boolean bEnable) {
		if (bEnable) {
			if(m_bIsUseGLES) {
				// Slide Touch 이벤트
				mSlideGLImage.setOnTouchListener(mGestureDetector);
			} else {
				// Slide Touch 이벤트
				mSlideImage.setOnTouchListener(mGestureDetector);
			}
		} else {
			if(m_bIsUseGLES) {
				// Slide Touch 이벤트
				mSlideGLImage.setOnTouchListener(null);
			} else {
				// Slide Touch 이벤트
				mSlideImage.setOnTouchListener(null);
			}
		}
	}
	
	public void removeVideoView() {
		// Only a local video has an inline VideoView to stop and hide; if it is null, the method
		// returns without touching the frame. The frame and button must have been set by
		// setVideoBtn.
		if(!exEvInterface.isOnlineVideoContent(this.prevVideoPath)) {
			if(mVideo == null)
				return;
			
			if(mVideo.isPlaying())
				mVideo.stopPlayback();
			mVideo.setOnCompletionListener(null);
			mVideo.setVisibility(View.GONE);
		}
		mVideoFrame.setVisibility(View.GONE);
		mVideoBtn.setVisibility(View.GONE);		
		isPlay = VIDEO_NONE;
	}
	
	public void stopOnlineVideo()
	{
		// The frame is checked through the button because setVideoBtn assigns both together.
		if(mVideoBtn != null)
		{
			mVideoFrame.setVisibility(View.GONE);
			mVideoBtn.setVisibility(View.GONE);		
		}
		isPlay = VIDEO_NONE;		
	}
	
	public void setTouchCancel()
	{
		isTouchCancel = true;
		// If a pen stroke is still open in mode 4, paging is turned back on and an up action is
		// sent using the values in the final slot (index 255) of each pen buffer.
		if( isPenDownNoUp && mSlideShowMode == 4)
		{
			int xCount = mPenDragX.length - 1;
			int yCount = mPenDragY.length - 1;
			int timeCount = mPenDragTime.length - 1;
			int prsCount = mPenPressure.length - 1;
			mActivity.setEnablePage( true );
			onHIDAction(2, mPenDragX[xCount], mPenDragY[yCount], mPenDragTime[timeCount], mPenPressure[prsCount]);
			mGestureMode = GestureMode.GESTURE_NONE;
		}
	}
	
	public void setSlideShowMode(int nType) {
		mSlideShowMode = nType;
		
		// Only mode 4 turns on the detector's always-in-move-region setting; other modes turn it
		// off.
		mGestureDetector.SetAlwaysInMoveRegion(nType == 4 ? true : false);
		
		return;
	}
}
