/*
 * Plays a slide's embedded video inline inside a black container that is placed over the area the
 * engine reports. When B2BConfig.USE_IsWrappedByMI() is true the playback uses a MediaPlayer
 * drawing into a SurfaceView; otherwise it uses a VideoView. playVideo fetches the path and
 * rectangle from EvInterface, sizes the container, attaches listeners and starts preparation.
 * togglePlayPause, onStopVideo and removeVideoCtrl then drive playback, and each play or stop
 * change is reported to the viewer fragment through sendPlaybackCommand. videoStatus and
 * videoReady track the state, and setFragment must run before any path that sends a command.
 */
package com.privenex.branovex.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;

import resources.DrawableLoader;
import unnamed.CommandClassNames;
import unnamed.FragmentAware;
import unnamed.SingletonHolder;
import unnamed.StyledProgressDialog;

public class VideoFrameLayout extends FrameLayout
									implements FragmentAware , SurfaceHolder.Callback
{
	/**
	 * Read only by resizeVideo, which divides by both, so neither may be zero when it runs.
	 */
	public int				aspectWidth;
	public int				aspectHeight;
	/**
	 * Video area in this layout's coordinates, filled by the engine in playVideo. It is used for
	 * placing the container and for hit-testing taps.
	 */
	public Rect			videoRect		= null;
	public ImageView		playButton		= null;
	public FrameLayout		container;
	public String			videoPath		= null;
	public VideoView		videoView		= null;
	public SurfaceView		surfaceView		= null;
	public MediaPlayer 	mediaPlayer		= null;
	/**
	 * Records whether the document was already modified when playback began.
	 */
	public boolean			documentModified= false;
	public int				videoStatus		= 0;
	public long			startTime		= 0;
	public final Activity		activity;
	public StyledProgressDialog loadingDialog	= null;
	public boolean			repeat			= false;
	/**
	 * (-100, -100) is an off-view marker meaning no press is pending.
	 */
	public final Point	touchPoint 	= new Point(-100, -100);
	public boolean 		videoReady;
	public EvBaseViewerFragment viewerFragment = null;

	private static final int					NORMAL			= 0;
	private static final int					LOADING			= 1;
	private static final int					PLAY			= 2;
	private static final int					PAUSE			= 3;
	
	/**
	 * Each constructor picks the playback backend from the config flag, so only one of videoView
	 * or mediaPlayer/surfaceView is ever created. The context must be an Activity because of the
	 * cast.
	 */
	public VideoFrameLayout(Context context) {
		super(context);
		container = new FrameLayout(context);
		activity = (Activity)context;
		if (B2BConfig.USE_IsWrappedByMI()) {
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context);
		} else {
			videoView   = new VideoView(context);
		}
		setupViews();
	}

	public VideoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new FrameLayout(context, attrs);
		activity = (Activity)context;
		if (B2BConfig.USE_IsWrappedByMI()) {
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context, attrs);
		} else {
			videoView   = new VideoView(context, attrs);
		}
		setupViews();
	}

	public VideoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		container = new FrameLayout(context, attrs, defStyle);
		activity = (Activity)context;
		if (B2BConfig.USE_IsWrappedByMI()) {
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context, attrs, defStyle);
		} else {
			videoView   = new VideoView(context, attrs, defStyle);
		}
		setupViews();
	}

	public final void setupViews() {
		if ( container != null ){
			// The container starts at 1x1 px; playVideo later resizes it to videoRect.
			container.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
			container.setBackgroundColor(Color.BLACK);
			addView(container, 0);
			if (B2BConfig.USE_IsWrappedByMI()) {
				surfaceView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
				surfaceView.setZOrderMediaOverlay(true);
				container.addView(surfaceView, 0);
				// The surface callbacks below attach the player's display once the surface exists.
				surfaceView.getHolder().addCallback(this);
			} else {
				if( videoView != null ) {
					videoView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
					videoView.setZOrderMediaOverlay(true);
					container.addView(videoView, 0);
				}
			}
			playButton = new ImageView(activity);
			playButton.setImageDrawable(DrawableLoader.getDrawable(activity, R.drawable.p7_ed_btn_play));
			playButton.setVisibility(GONE);
			playButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			container.addView(playButton);
		}
	}
	
	/**
	 * The dialog is created once, on first use, and cancelling it goes to VideoCancelListener.
	 */
	public final void showLoading(boolean on) {
		if (loadingDialog == null) {
			if (SingletonHolder.instance == null)	SingletonHolder.instance = new SingletonHolder();
			loadingDialog = new StyledProgressDialog(activity, 0, R.string.dm_progress_loading, R.style.PolarisAlertDialogTheme_Slide);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setOnCancelListener(new VideoCancelListener(this));
		}
		if (loadingDialog != null) {
			if (on) {
				if (!loadingDialog.isShowing())	loadingDialog.show();
			} else {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * 미디어플레이어의 상태를 설정한다.
	 * 작업 순서가 지켜져야 하는 소스에서는 runnable 인터페이스로 동작을 이관하여 처리한다.
	 */
	public final void prepareMediaPlayer(Runnable r) {
		// reset returns the player to idle so the runnable can set a data source. prepare then
		// blocks until the player is ready. Any exception is only logged, which leaves the player
		// unprepared and videoStatus unchanged.
		try {
			mediaPlayer.reset();
			r.run();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
		} catch(Exception e) {
			CMLog.trace(e.getStackTrace());
		}
	}

	/**
	 * Dismisses loading, stops active playback (reporting "off") and detaches the listeners. The
	 * ready check takes the first branch only when videoReady is set in VideoView mode. Otherwise
	 * it tests mediaPlayer and surfaceView, which are null in VideoView mode, so there the status
	 * is reset to NORMAL.
	 */
	public final void checkRemoveVideo() {
		CMLog.e("VideoFrameLayout", "checkRemoveVideo");
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		boolean ready = true;
		if (videoReady && container != null && !B2BConfig.USE_IsWrappedByMI()) {
			if (videoView == null) ready = false;
		} else {
			if (mediaPlayer == null || surfaceView == null) ready = false;
		}
		if (!ready) {
			videoReady = false;
			setVideoStatus(NORMAL);
		}

		if (B2BConfig.USE_IsWrappedByMI()) {
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				sendPlaybackCommand(false);
			}
		} else {
			if(videoView.isPlaying()) {
				videoView.stopPlayback();
				sendPlaybackCommand(false);
			}
		}

		if (B2BConfig.USE_IsWrappedByMI()) {
			surfaceView.setOnClickListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnPreparedListener(null);
		} else {
			videoView.setOnClickListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnPreparedListener(null);
		}
	}
	
	/**
	 * Releases the player and surface in MediaPlayer mode, then drops the container, VideoView and
	 * dialog in both modes. Most other methods dereference these references, so this must be the
	 * last call.
	 */
	public final void release2() {
		if (B2BConfig.USE_IsWrappedByMI()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			surfaceView.getHolder().removeCallback(this);
			surfaceView.getHolder().getSurface().release();
			container.removeView(surfaceView);
			mediaPlayer = null;
			surfaceView = null;
		}
		container = null;
		videoView = null;
		loadingDialog = null;
	}

	/**
	 * Does nothing unless the video view is visible. In VideoView mode, a stopped video that
	 * cannot pause is torn down instead of restarted.
	 */
	public final void togglePlayPause() {
		if (B2BConfig.USE_IsWrappedByMI()) {
			if (surfaceView.getVisibility() == View.VISIBLE) {
				boolean isPlay = mediaPlayer.isPlaying();
				if (isPlay) {
					mediaPlayer.pause();
					setVideoStatus(PAUSE);
					playButton.setVisibility(VISIBLE);
					sendPlaybackCommand(false);
				} else {
					mediaPlayer.start();
					setVideoStatus(PLAY);
					playButton.setVisibility(GONE);
					sendPlaybackCommand(true);
				}
			}
		} else {
			if (videoView.getVisibility() == View.VISIBLE) {
				boolean isPlay = videoView.isPlaying();
				if (!isPlay) {
					if (videoView.canPause()) {
						videoView.start();
						setVideoStatus(PLAY);
						playButton.setVisibility(GONE);
						sendPlaybackCommand(true);
					} else {
						removeVideoCtrl();
					}
				} else {
					// Pause.................
					if (videoView.canPause()) {
						videoView.pause();
						setVideoStatus(PAUSE);
						playButton.setVisibility(VISIBLE);
						sendPlaybackCommand(false);
					}
				}
			}
		}
	}

	/**
	 * Tells the viewer fragment the video button's play state, which requires setFragment to have
	 * been called.
	 */
	public final void sendPlaybackCommand(boolean on) {
		Bundle param = new Bundle();
		param.putBoolean("slide-video-button", true);	// 비디오 버튼 Play를 말한다...
		param.putBoolean("on", on);	// Play on/off
		viewerFragment.onCommand(CommandClassNames.uiSlideVideoPlayCommandName, param);
	}

	/**
	 * Returns false, after showing a toast, when the engine is absent, the path is empty, the
	 * rectangle has no area, or the file is missing. The toast text depends on
	 * B2BConfig.USE_MemoryOpen().
	 */
	public final boolean playVideo() {
		CMLog.e("VideoFrameLayout", "onPlayVideo");

		CMLog.d("VideoFrameLayout", "setSelectedVideoInfo");
		boolean bRet = true;
		// A video that is already playing (or, in VideoView mode, cannot pause) is torn down
		// before the new one is loaded.
		if ( videoReady == true ) {
			if (B2BConfig.USE_IsWrappedByMI()) {
				if ( mediaPlayer != null && mediaPlayer.isPlaying() ) {
					removeVideoCtrl();
				}
			} else {
				if ( videoView != null && ( videoView.isPlaying() || ! videoView.canPause() ) ) {
					removeVideoCtrl();
				}
			}
		}
		setVideoStatus(LOADING);
		showLoading(true);

		if( EvInterface.getInterface() != null )
		{
			videoPath = EvInterface.getInterface().IGetVideoPath(B2BConfig.USE_VideoPlayInMemoryOpen());

			if( videoPath != null && videoPath.length() != 0 )
			{
				CMLog.e("VideoFrameLayout", "EngineGetVideoPath" + videoPath);

				videoRect = new Rect();
				EvInterface.getInterface().IGetVideoRect( videoRect );

				if( videoRect.isEmpty() || videoRect.height() == 0 || videoRect.width() == 0 )
				{
					bRet = false;
				} else {
					CMLog.e("VideoFrameLayout", "mRcVideo L " + videoRect.left + "T " + videoRect.top + "R " + videoRect.right + "B " + videoRect.bottom);
				}
			}
			else	bRet = false;
		}
		else	bRet = false;
		if(bRet)
		{
			PLFile TargetFile = new PLFile(videoPath);
			if(!TargetFile.exists())
			{
				bRet = false;
				if(loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				if( B2BConfig.USE_MemoryOpen() )
				{
					ToastManager.INSTANCE.onMessage(activity, activity.getString(R.string.string_not_support_playing_video));
				}
				else
					ToastManager.INSTANCE.onMessage(activity, activity.getString(R.string.string_video_cannot_find_file));
			}
			if(bRet)
			{
				documentModified = EditAPI.getInstance().isModifiedDocument();
				// Places the container over the video area using margins. This relies on the
				// FrameLayout.LayoutParams that setupViews installed.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)container.getLayoutParams();
				lp.width = videoRect.width();
				lp.height = videoRect.height();
				lp.leftMargin = videoRect.left;
				lp.topMargin = videoRect.top;
				CMLog.e("VideoFrameLayout", "Holder W " + lp.width + " Holder H " + lp.height);
				CMLog.e("VideoFrameLayout", "Holder X " + container.getX() +  " Holder Y " + container.getY());
				container.setLayoutParams(lp);
				if (B2BConfig.USE_IsWrappedByMI()) {
					surfaceView.setVisibility(View.VISIBLE);
				} else {
					videoView.setVisibility(View.VISIBLE);
				}
				container.setVisibility(View.VISIBLE);
				this.setVisibility(View.VISIBLE);
				playButton.setVisibility(GONE);

				// Because videoReady is set here, the videoReady test below always passes on this
				// path.
				videoReady = true;

				boolean ready = true;
				if (B2BConfig.USE_IsWrappedByMI()) {
					if (surfaceView == null || mediaPlayer == null) {
						ready = false;
					}
				} else {
					if (videoView == null) {
						ready = false;
					}
				}

				if (ready) {
					if( videoReady ) {
						if (B2BConfig.USE_IsWrappedByMI()) {
							mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
							surfaceView.setOnFocusChangeListener(new EmptyFocusListener());
							surfaceView.setOnTouchListener(new ControlTouchListener(this));
							surfaceView.setOnDragListener(new VideoDragListener(this));
							surfaceView.setOnClickListener(new EmptyClickListener());
							mediaPlayer.setOnCompletionListener(new VideoCompletionListener2(this));
							mediaPlayer.setOnErrorListener(new VideoErrorListener2(this));
						} else {
							// 비디오 준비완료 수신 리스너
							videoView.setOnPreparedListener(new VideoPlayPreparedListener(this));
							videoView.setOnFocusChangeListener(new NoOpFocusListener());
							videoView.setOnTouchListener(new ControlVisibilityTouchListener(this));
							videoView.setOnDragListener(new VideoDragHandler(this));
							videoView.setOnClickListener(new NoOpClickListener());
							videoView.setOnCompletionListener(new VideoCompletionListener(this));
							videoView.setOnErrorListener(new VideoErrorListener(this));
						}
					}
				}

				// MediaPlayer mode prepares synchronously through VideoDataSourceSetter. VideoView
				// mode posts VideoPathRunnable, so it runs on a later loop pass after the
				// visibility and layout changes above.
				if (B2BConfig.USE_IsWrappedByMI()) {
					mediaPlayer.reset();
					prepareMediaPlayer(new VideoDataSourceSetter(this));
				} else {
					videoView.post(new VideoPathRunnable(this));
				}
			}
			return bRet;
		}

		// Reached only when the engine, path or rectangle checks failed; the missing-file case has
		// already returned above.
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		if( B2BConfig.USE_MemoryOpen() )
		{
			ToastManager.INSTANCE.onMessage(activity, activity.getString(R.string.string_not_support_playing_video));
		}
		else
			ToastManager.INSTANCE.onMessage(activity, R.string.string_video_cannot_find_file);
		return bRet;
	}

	/**
	 * Tears down only a playing or paused video, so a video still loading is left alone.
	 */
	public final void onStopVideo() {
		CMLog.e("VideoFrameLayout", "onStopVideo");

		boolean ready = true;
		if (B2BConfig.USE_IsWrappedByMI()) {
			if (mediaPlayer == null)	ready = false;
		} else {
			if (videoView == null)	ready = false;
		}

		if (ready) {
			if( videoReady ) {
				if(videoStatus == PLAY || videoStatus == PAUSE) {
					removeVideoCtrl();
				}
			}
		}
	}

	/**
	 * Runs checkRemoveVideo now and posts VideoStopRunnable to this thread's looper to finish
	 * later.
	 */
	public final void removeVideoCtrl() {
		CMLog.e("VideoFrameLayout", "removeVideoCtrl");

		checkRemoveVideo();
		Handler videoHandler = new Handler();
		videoHandler.post(new VideoStopRunnable(this));
		if (B2BConfig.USE_IsWrappedByMI()) {
			surfaceView.setOnClickListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnPreparedListener(null);
		} else {
			videoView.setOnClickListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnPreparedListener(null);
		}
	}
	
	//==================================================================
	// Public
	//==================================================================

	public String getVideoRealPath()
	{
		if(videoPath != null )
			return videoPath;
		return null;
	}

	public int getVideoStatus()
	{
		return videoStatus;
	}

	public void setRepetition(boolean flag) {
		this.repeat = flag;
	}

	/**
	 * Multiplies each side of the rectangle by one aspect component and shrinks one side by
	 * integer division. With a 400x300 rectangle and a 1:1 aspect, ww = 400 and hh = 300, so the
	 * width becomes 300, giving 300x300.
	 */
	public final void resizeVideo() {
		int rectWidth = videoRect.width();
		int rectHeight = videoRect.height();

		int vvWidth = rectWidth;
		int vvHeight = rectHeight;

		int ww = vvWidth*aspectWidth;
		int hh = vvHeight*aspectHeight;
		if(ww > hh)	vvWidth = hh/aspectWidth;
		else vvHeight = ww/aspectHeight;
		
		View view = B2BConfig.USE_IsWrappedByMI()?surfaceView:videoView;
		ViewGroup.LayoutParams lpTmp = view.getLayoutParams();
		lpTmp.width = vvWidth;
		lpTmp.height = vvHeight;
		
        // The new size is applied in a posted runnable rather than immediately.
        Handler handler = new Handler();
        handler.post(new VideoLayoutParamsRunnable(this, lpTmp));
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) 
	{
		boolean bRet = false;
		// videoView is only created by the constructors when the config flag is false, so in
		// MediaPlayer mode this handler returns false.
		if (container != null && videoView != null) {
			if (videoReady) {
				int touchX = (int) event.getX();
				int touchY = (int) event.getY();
				Rect rect = new Rect();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchPoint.set(touchX, touchY);
					bRet = true;
					break;
	
				case MotionEvent.ACTION_UP:
					// A release within 10 px of the press counts as a tap: a press at (100,100)
					// and a release at (108,95) is a tap. A tap inside videoRect toggles playback,
					// and anything else stops the video and clears the pending press.
					final int GAP = 10;
					rect.set(touchX - GAP, touchY - GAP, touchX + GAP, touchY + GAP);
					if(rect.contains(touchPoint.x, touchPoint.y)) {
						if (videoRect.contains(touchX, touchY) == true) {
							togglePlayPause();
						} else {
							onStopVideo();
							touchPoint.set(-100, -100);
						}
						bRet = true;
					} else {
						onStopVideo();
						touchPoint.set(-100, -100);
						bRet = true;
					}
					break;
	
				case MotionEvent.ACTION_MOVE:
					break;
				// Covers actions such as ACTION_CANCEL.
				default:	// 예외 인식조기처리
					onStopVideo();
					touchPoint.set(-100, -100);
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

	@Override
	public void setFragment(Fragment fragment) {
		viewerFragment = (EvBaseViewerFragment) fragment;
	}

	/**
	 * 비디오 상태를 재설정한다.
	 * @param status NORMAL, LOADING, PLAY, PAUSE
	 */
	public void setVideoStatus(int status) {
		this.videoStatus = status;
	}

	@Override
	public final void surfaceCreated(SurfaceHolder hldr) {
		if (mediaPlayer != null)	mediaPlayer.setDisplay(hldr);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder hldr) {
		if (mediaPlayer != null)	mediaPlayer.setDisplay(null);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder hldr, int format, int width, int height) {
		if (mediaPlayer != null)	mediaPlayer.setDisplay(hldr);
	}

}
