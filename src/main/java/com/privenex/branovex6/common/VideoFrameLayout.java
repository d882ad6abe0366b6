/*
 * Shows a video embedded in an office document over the document view, at the rectangle the
 * document engine reports, and lets the user play, pause and stop it by touch. Each method picks
 * one of two playback backends from B2BConfig.isWrappedByMI(): a MediaPlayer that draws into a
 * SurfaceView, or a VideoView. The usual flow runs onPlayVideo, then setSelectedVideoInfo to fetch
 * the path and rectangle, then setVideoViewListener, then asynchronous preparation whose
 * onPrepared callback sizes and starts the video. removeVideoCtrl is the single teardown path; it
 * also restores the document-modified flag captured before playback. The class also tracks a
 * running total of inserted video bytes against a 50 MB limit.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.privenex.util.CMLog;
import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.IOException;

/**
 * Shared state across methods: mbVideoCtrlAttached says whether a playback session is live, and
 * m_nVideoStatus holds its phase; listeners and posted Runnables re-check the attached flag before
 * touching views.
 */
public class VideoFrameLayout extends FrameLayout implements APIDef.VIDEO_STATUS, CustomViewOfficeFragment, SurfaceHolder.Callback {
    private final String LOG_CAT = "VideoFrameLayout";

    private Activity mActivity = null;
    private EvBaseViewerFragment mFragment = null;
    private FrameLayout mVideoViewHolder = null;
    private VideoView mVideoView = null;
    private ImageView playbtn = null;
    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    /**
     * Video bounds from the engine, in this layout's coordinates; they place the holder and
     * hit-test taps in onTouchEvent.
     */
    public Rect mRcVideo = null;
    /**
     * Position of the last ACTION_DOWN; (-100, -100) marks no pending press, being off-screen so
     * no real touch matches it.
     */
    public Point prevPoint;

    /**
     * True from onPlayVideo until the posted part of removeVideoCtrl runs; most callbacks return
     * early when false.
     */
    private boolean mbVideoCtrlAttached;
    /**
     * Native video size from onPrepared; resizeVideo divides by these, so they must be nonzero
     * when it runs.
     */
    private int m_nVideoW;
    private int m_nVideoH;
    private String mStrVideoPath = null;
    public AlertDialog mFullScreenDialog = null;
    /**
     * Document-modified state saved before playback and written back to the engine on teardown, so
     * the player's own activity does not leave the document marked modified.
     */
    public boolean m_bBackupDocModifiedFlag = false;
    // 0 stopped, 1 loading, 2 playing, 3 paused
    private int m_nVideoStatus = 0;

    /**
     * Running byte total of inserted videos; only updateVideoInsertSize changes it and nothing
     * here resets it.
     */
    private long m_lInsertVideoTotalSize = 0;

    public ProgressDialog mVideoProgress = null;

    /**
     * When true, completion reloads the same path instead of tearing down.
     */
    private boolean mRepeat = false;

    public VideoFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // init video control layout
        prevPoint = new Point(-100, -100);

        mVideoViewHolder = new FrameLayout(context, attrs, defStyle);

        // The context must be an Activity, or this cast throws; it is used for dialogs, toasts and
        // strings.
        mActivity = (Activity)context;

        // Only one backend is created here, and every later method re-reads the same flag to pick
        // its views, so the two must agree.
        if (B2BConfig.isWrappedByMI() == true) {
            mMediaPlayer = new MediaPlayer();

            mSurfaceView = new SurfaceView(context, attrs, defStyle);
        } else {
            mVideoView = new VideoView(context, attrs, defStyle);
        }

        init();// init video control.
    }

    public VideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init video control layout
        prevPoint = new Point(-100, -100);

        mVideoViewHolder = new FrameLayout(context, attrs);

        mActivity = (Activity)context;

        if (B2BConfig.isWrappedByMI() == true) {
            mMediaPlayer = new MediaPlayer();

            mSurfaceView = new SurfaceView(context, attrs);
        } else {
            mVideoView = new VideoView(context, attrs);
        }

        init();// init video control.
    }

    public VideoFrameLayout(Context context) {
        super(context);

        // init video control layout
        prevPoint = new Point(-100, -100);

        mVideoViewHolder = new FrameLayout(context);

        mActivity = (Activity)context;

        if (B2BConfig.isWrappedByMI() == true) {
            mMediaPlayer = new MediaPlayer();

            mSurfaceView = new SurfaceView(context);
        } else {
            mVideoView = new VideoView(context);
        }

        init(); // init video control.
    }

    /**
     * Utility function for getting file size.
     *
     * Converts a size in bytes to the largest fitting unit (K, M, G), rounded.
     *
     * @param size - file size in bytes
     * @return rounded size, 0 for a negative size
     */
    public int getSize(long size) {
        if (size < 0)
            return 0;

        float act_size = size;

        if (act_size >= 1048576 * 1024)
            /* gigabytes */
            act_size /= 1048576 * 1024;
        else if (act_size >= 1024 * 1024)
            /* more than mb */
            act_size /= 1024 * 1024;
        else if (act_size >= 1024)
            /* more than kb */
            act_size /= 1024;

        return (int) (act_size + 0.5);
    }

    /**
     * The holder starts at 1x1 and black and is placed at index 0, beneath the other children;
     * onPlayVideo later resizes and moves it over the video rectangle. In the MediaPlayer mode the
     * surface callback registered here is what hands the surface to the player once it exists.
     */
    public void init() {
        if (mVideoViewHolder != null) {
            mVideoViewHolder.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
            mVideoViewHolder.setBackgroundColor(Color.BLACK);

            addView(mVideoViewHolder, 0);

            if (B2BConfig.isWrappedByMI() == true) {
                mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER));
                mSurfaceView.setZOrderMediaOverlay(true);

                mVideoViewHolder.addView(mSurfaceView, 0);

                mSurfaceView.getHolder().addCallback(this);
            } else {
                if (mVideoView != null) {
                    mVideoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER));
                    mVideoView.setZOrderMediaOverlay(true);

                    mVideoViewHolder.addView(mVideoView, 0);
                }
            }

            // Play icon shown only while paused; onPauseVideo toggles it.
            playbtn = new ImageView(mActivity);
            playbtn.setBackgroundResource(R.drawable.btn_play_n);
            playbtn.setVisibility(View.GONE);
            playbtn.setLayoutParams(new FrameLayout.LayoutParams(Utils.dipToPixel(this.getContext(), 27), Utils.dipToPixel(this.getContext(), 27), Gravity.CENTER));
            mVideoViewHolder.addView(playbtn);
        }
    }

    /**
     * Stops and releases the MediaPlayer and its surface and drops view references; afterwards
     * removeVideoCtrl and onStopVideo see the nulls and return early.
     */
    public void onDestroy() {
        if (B2BConfig.isWrappedByMI() == true) {
            mMediaPlayer.stop();
            mMediaPlayer.release();

            mSurfaceView.getHolder().removeCallback(this);
            mSurfaceView.getHolder().getSurface().release();
            mVideoViewHolder.removeView(mSurfaceView);

            mMediaPlayer = null;
            mSurfaceView = null;
        }

        mVideoViewHolder = null;
        mVideoView = null;
        mFullScreenDialog = null;
        mVideoProgress = null;
    }

    public int getVideoStatus() {
        return m_nVideoStatus;
    }

    public void setVideoStatus(int _nStatus) {
        m_nVideoStatus = _nStatus;
    }

    /**
     * Prepares a new session: it ends a running one, marks status loading and shows the progress
     * dialog before asking the engine for anything. On a false return the dialog stays up and
     * status stays 1, so the caller has to dismiss it; onPlayVideo does this.
     */
    public boolean setSelectedVideoInfo() {
        CMLog.d(LOG_CAT, "setSelectedVideoInfo");
        // A VideoView that cannot pause is torn down even when not playing, since onPauseVideo
        // could not resume it either.
        if (mbVideoCtrlAttached == true) {
            boolean isPlaying = false;
            if (B2BConfig.isWrappedByMI() == true) {
                if (mMediaPlayer != null) {
                    isPlaying = mMediaPlayer.isPlaying();
                    if (isPlaying) {
                        removeVideoCtrl();
                    }
                }
            } else {
                if (mVideoView != null) {
                    isPlaying = mVideoView.isPlaying();
                    if (isPlaying || !mVideoView.canPause()) {
                        removeVideoCtrl();
                    }
                }
            }
        }

        setVideoStatus(1);
        showVideoProgress(true);

        if (EvInterface.getInterface() == null) {
            return false;
        }

        boolean bIsMemoryOpen = false;
        // The memory-open setting tells the engine which form of path to return.
        if (B2BConfig.USE_VideoPlayInMemoryOpen()) {
            bIsMemoryOpen = true;
        }

        mStrVideoPath = EvInterface.getInterface().IGetVideoPath(bIsMemoryOpen);
        if (mStrVideoPath == null) {
            return false; // error
        }

        if (mStrVideoPath.length() == 0) {
            return false; // error
        }

        CMLog.e(LOG_CAT, "EngineGetVideoPath" + mStrVideoPath);

        mRcVideo = new Rect();
        EvInterface.getInterface().IGetVideoRect(mRcVideo);

        // Rect.isEmpty is true when left >= right or top >= bottom, so inverted bounds are
        // rejected along with zero-sized ones.
        if (mRcVideo.isEmpty()) {
            return false; // error
        }

        if (mRcVideo.height() == 0 || mRcVideo.width() == 0) {
            return false; // error
        }

        CMLog.e(LOG_CAT, "mRcVideo" +
                " L " + mRcVideo.left +
                "T " + mRcVideo.top +
                "R " + mRcVideo.right +
                "B " + mRcVideo.bottom);

        return true;
    }

    /**
     * Returns the text after index nLast, which is meant as the last separator position. Example:
     * for "/sdcard/a.mp4" and nLast 7 the result is "a.mp4". Returns null before any path has been
     * fetched.
     */
    public String getVideoFileName(int nLast) {
        if (mStrVideoPath == null) {
            return null;
        }

        return mStrVideoPath.substring(nLast + 1);
    }

    public String getVideoRealPath() {
        if (mStrVideoPath == null) {
            return null;
        }

        return mStrVideoPath;
    }

    /**
     * True only when both sides exceed 170 pixels; a 200x150 rectangle gives false. Requires
     * mRcVideo to be set.
     */
    public boolean checkDefaultVideoSize() {
        int rcWidth = Math.abs(mRcVideo.right - mRcVideo.left);
        int rcHeight = Math.abs(mRcVideo.bottom - mRcVideo.top);

        if (rcWidth > 170 && rcHeight > 170) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Installs the playback, touch, drag, completion and error callbacks for the active backend.
     * It refuses when the backend is missing or no session is attached, so onPlayVideo sets
     * mbVideoCtrlAttached first.
     */
    public boolean setVideoViewListener() {
        if (B2BConfig.isWrappedByMI() == true) {
            if (mSurfaceView == null || mMediaPlayer == null) {
                return false;
            }
        } else {
            if (mVideoView == null) {
                return false;
            }
        }

        if (mbVideoCtrlAttached == false) {
            return false;
        }

        if (B2BConfig.isWrappedByMI() == true) {
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    CMLog.e(LOG_CAT, "onPrepared");

                    // The progress dialog is dismissed before the size check in this branch, so it
                    // closes even when the video is not started.
                    showVideoProgress(false);

                    if (mbVideoCtrlAttached == false) {
                        return;
                    }

                    m_nVideoW = mp.getVideoWidth();
                    m_nVideoH = mp.getVideoHeight();

                    /*
                     * If the size of video is 0,0,
                     * this video may not be supported to play.
                     * So, do not play it.
                     */
                    if (m_nVideoW == 0 || m_nVideoH == 0) {
                        return;
                    }

                    // Size is applied before start so the first frames appear at the fitted size.
                    resizeVideo();

                    setVideoStatus(2);

                    mMediaPlayer.start();

                    if (mActivity != null) {
                        if (EvInterface.getInterface() != null) {
                            // The flag is sampled again after preparation; this later value is
                            // what teardown writes back.
                            m_bBackupDocModifiedFlag = EditAPI.getInstance().isModifiedDocument();
                        }
                    }
                }
            });

            mSurfaceView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });

            // Consumes every touch on the surface; a finger lift toggles pause and resume.
            mSurfaceView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mSurfaceView.getVisibility() != View.VISIBLE) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onPauseVideo();
                    }
                    return true;
                }
            });

            // Any drag over the video ends the session; returning false declines the drag.
            mSurfaceView.setOnDragListener(new OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    removeVideoCtrl();
                    return false;
                }
            });

            mSurfaceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // With repeat on, the player is reset and prepared again with the same path; otherwise
            // the session ends.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mRepeat) {
                        mMediaPlayer.reset();
                        startPlaying(new Runnable() {

                            @Override
                            public void run() {
                                if (mbVideoCtrlAttached == true) {
                                    try {
                                        mMediaPlayer.setDataSource(mStrVideoPath);
                                    } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    } else {
                        removeVideoCtrl();
                    }
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The session is removed before the alert is shown.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    CMLog.e(LOG_CAT, "onError");

                    if (mbVideoCtrlAttached == false) {
                        return true;
                    }

                    removeVideoCtrl();

                    AlertDialog.Builder builder = new PhAlertDialog.Builder(mActivity, PhAlertDialog.getAlertDialogTheme());
                    builder.setTitle(mActivity.getString(R.string.dialog_video_title));
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(mActivity.getString(R.string.string_video_play_error));
                    builder.setNegativeButton(mActivity.getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return true;
                }
            });
        } else {
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    CMLog.e(LOG_CAT, "onPrepared");

                    if (mbVideoCtrlAttached == false) {
                        return;
                    }

                    m_nVideoW = mp.getVideoWidth();
                    m_nVideoH = mp.getVideoHeight();

                    /*
                     * If the size of video is 0,0,
                     * this video may not be supported to play.
                     * So, do not play it.
                     */
                    if (m_nVideoW == 0 || m_nVideoH == 0) {
                        return;
                    }

                    resizeVideo();

                    // Here the progress dialog closes only after the size check passes.
                    showVideoProgress(false);
                    mVideoView.start();

                    if (mActivity != null) {
                        if (EvInterface.getInterface() != null) {
                            m_bBackupDocModifiedFlag = EditAPI.getInstance().isModifiedDocument();

                            // Status becomes playing only when the engine interface exists, even
                            // though start has already been called.
                            setVideoStatus(2);
                        }
                    }
                }
            });

            mVideoView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });

            mVideoView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mVideoView.getVisibility() != View.VISIBLE) {
                        return true;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onPauseVideo();
                    }
                    return true;
                }
            });

            mVideoView.setOnDragListener(new OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    removeVideoCtrl();
                    return false;
                }
            });

            mVideoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mRepeat) {
                        // The path is reloaded in a posted Runnable and again checks that the
                        // session is still attached when it runs.
                        mVideoView.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mbVideoCtrlAttached == true) {
                                    mVideoView.setVideoPath(mStrVideoPath);
                                }
                            }
                        });

                    } else {
                        removeVideoCtrl();
                    }
                }
            });

            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    CMLog.e(LOG_CAT, "onError");

                    if (mbVideoCtrlAttached == false) {
                        return true;
                    }

                    removeVideoCtrl();

                    AlertDialog.Builder builder = new PhAlertDialog.Builder(mActivity, PhAlertDialog.getAlertDialogTheme());
                    builder.setTitle(mActivity.getString(R.string.dialog_video_title));
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(mActivity.getString(R.string.string_video_play_error));
                    builder.setNegativeButton(mActivity.getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return true;
                }
            });
        }
        return true;
    }

    /**
     * Starts inline playback of the engine's selected video. Both failure paths show a toast and
     * return false. On success the holder is laid over mRcVideo, the listeners are installed and
     * loading begins asynchronously; starting is left to onPrepared.
     */
    public boolean onPlayVideo(int nX, int nY) {
        CMLog.e(LOG_CAT, "onPlayVideo");
        if (setSelectedVideoInfo() == false) {
            if (mVideoProgress != null && mVideoProgress.isShowing()) {
                mVideoProgress.dismiss();
            }
            if (InterfaceManager.getInstance().isMemoryOpen()) {
                ToastManager.INSTANCE.onMessage(mActivity, R.string.string_not_support_playing_video);
            } else {
                ToastManager.INSTANCE.onMessage(mActivity, R.string.string_video_cannot_find_file);
            }
            return false;
        }

        if (checkExistVideoFile() == false) {
            return false;
        }

        // Sampled before playback starts so teardown can restore the document's prior modified
        // state.
        m_bBackupDocModifiedFlag = EditAPI.getInstance().isModifiedDocument();

        int nEditLeft = mRcVideo.left;
        int nEditTop = mRcVideo.top;

        int rcWidth = mRcVideo.width();
        int rcHeight = mRcVideo.height();

        // This cast holds because init gave the holder FrameLayout.LayoutParams; margins then
        // position it at the rectangle's top-left.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoViewHolder.getLayoutParams();

        params.width = rcWidth;
        params.height = rcHeight;
        params.leftMargin = nEditLeft;
        params.topMargin = nEditTop;

        CMLog.e(LOG_CAT, "Holder W " + params.width + " Holder H " + params.height);
        CMLog.e(LOG_CAT, "Holder X " + mVideoViewHolder.getX() + " Holder Y " + mVideoViewHolder.getY());
        mVideoViewHolder.setLayoutParams(params);

        if (B2BConfig.isWrappedByMI() == true) {
            mSurfaceView.setVisibility(View.VISIBLE);
        } else {
            mVideoView.setVisibility(View.VISIBLE);
        }
        mVideoViewHolder.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
        playbtn.setVisibility(View.GONE);

        // Must be set before setVideoViewListener, which returns false without it.
        mbVideoCtrlAttached = true;

        setVideoViewListener();

        if (B2BConfig.isWrappedByMI() == true) {
            mMediaPlayer.reset();
            // startPlaying resets again, runs this Runnable to set the data source, then prepares;
            // the attached check skips setup if the session ended in between.
            startPlaying(new Runnable() {
                @Override
                public void run() {
                    if (mbVideoCtrlAttached == true) {
                        try {
                            mMediaPlayer.setDataSource(mStrVideoPath);
                        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Posting defers loading until after the layout changes above are processed.
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    if (mbVideoCtrlAttached == true) {
                        mVideoView.setVideoPath(mStrVideoPath);
                    }
                }
            });
        }

        return true;
    }

    /**
     * Fits the video into mRcVideo while keeping its aspect ratio, comparing cross products so no
     * floating point is needed. Example: rect 400x300 and video 1920x1080 give 432000 versus
     * 576000, so width is kept at 400 and height becomes 400*1080/1920 = 225. A 300x400 rect with
     * a 1080x1920 video gives 576000 > 432000, so height stays 400 and width becomes 225. Integer
     * division truncates.
     */
    public void resizeVideo() {
        int rcWidth = mRcVideo.width();
        int rcHeight = mRcVideo.height();
        int w = rcWidth, h = rcHeight;

        boolean bVertical = (rcWidth * m_nVideoH) > (rcHeight * m_nVideoW);

        // Fit the video into mRcVideo keeping its aspect ratio.
        if (bVertical) {
            w = rcHeight * m_nVideoW / m_nVideoH;
            h = rcHeight;
        } else {
            w = rcWidth;
            h = rcWidth * m_nVideoH / m_nVideoW;
        }

        final ViewGroup.LayoutParams oLayoutParams;
        if (B2BConfig.isWrappedByMI() == true) {
            oLayoutParams = mSurfaceView.getLayoutParams();
            oLayoutParams.width = w;
            oLayoutParams.height = h;
        } else {
            oLayoutParams = mVideoView.getLayoutParams();
            oLayoutParams.width = w;
            oLayoutParams.height = h;
        }

        // A new Handler binds to the calling thread's Looper; the new size is applied later and
        // only if the session is still attached then.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mbVideoCtrlAttached == true) {
                    if (B2BConfig.isWrappedByMI() == true) {
                        mSurfaceView.setLayoutParams(oLayoutParams);
                    } else {
                        mVideoView.setLayoutParams(oLayoutParams);
                    }
                }
            }
        });
    }

    /**
     * Hands the video to an external app through a chooser, started from the fragment with request
     * code 40, so setFragment must have been called. A null intent or any exception from starting
     * it shows the unsupported-app toast.
     */
    public void playFullScreen() {
        CMLog.e(LOG_CAT, "playFullScreen Path " + mStrVideoPath);

        Intent intent = Utils.getUnknownIntent(mActivity, mStrVideoPath, null);

        if (intent == null) {
            ToastManager.INSTANCE.onMessage(mActivity, mActivity.getString(R.string.po_msg_not_support_app));
            return;
        }

        try {
            intent = Intent.createChooser(intent, mActivity.getString(R.string.dm_send_file));
            mFragment.startActivityForResult(intent, 40);
        } catch (final Exception e) {
            ToastManager.INSTANCE.onMessage(mActivity, mActivity.getString(R.string.po_msg_not_support_app));
        }
    }

    /**
     * Uses the same dismissal and toast choice as onPlayVideo's failure path, so both failures
     * look alike to the user.
     */
    public boolean checkExistVideoFile() {
        PLFile file = new PLFile(mStrVideoPath);
        if (!file.exists()) {
            if (mVideoProgress != null && mVideoProgress.isShowing()) {
                mVideoProgress.dismiss();
            }
            if (InterfaceManager.getInstance().isMemoryOpen()) {
                ToastManager.INSTANCE.onMessage(mActivity, R.string.string_not_support_playing_video);
            } else {
                ToastManager.INSTANCE.onMessage(mActivity, R.string.string_video_cannot_find_file);
            }
            return false;
        }
        return true;
    }

    /**
     * Toggles between playing (status 2, icon hidden) and paused (status 3, icon shown), and does
     * nothing while the video view is not visible.
     */
    public void onPauseVideo() {
        if (B2BConfig.isWrappedByMI() == true) {
            if (mSurfaceView.getVisibility() != View.VISIBLE) {
                return;
            }

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                setVideoStatus(3);
                playbtn.setVisibility(View.VISIBLE);
            } else {
                mMediaPlayer.start();
                setVideoStatus(2);
                playbtn.setVisibility(View.GONE);
            }
        } else {
            if (mVideoView.getVisibility() != View.VISIBLE) {
                return;
            }

            if (mVideoView.isPlaying()) {
                // A playing VideoView that cannot pause is left playing.
                if (mVideoView.canPause()) {
                    mVideoView.pause();
                    setVideoStatus(3);
                    playbtn.setVisibility(View.VISIBLE);
                }
            } else {
                /*
                 * A video that cannot be paused is not restarted;
                 * the control is removed instead.
                 */
                if (!mVideoView.canPause()) {
                    removeVideoCtrl();
                    return;
                }
                mVideoView.start();
                setVideoStatus(2);
                playbtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends the session only when it is playing or paused; in status 0 or 1, or with no backend or
     * session, it does nothing.
     */
    public void onStopVideo() {
        CMLog.e(LOG_CAT, "onStopVideo");
        if (B2BConfig.isWrappedByMI() == true) {
            if (mMediaPlayer == null) {
                return;
            }
        } else {
            if (mVideoView == null) {
                return;
            }
        }

        if (mbVideoCtrlAttached == false) {
            return;
        }

        if (m_nVideoStatus == 2 || m_nVideoStatus == 3) {
            removeVideoCtrl();
        }
    }

    /**
     * Teardown, reached from completion, error, drag, stop and touches outside the video. Playback
     * stops at once, but the views are hidden and the state reset in a posted Runnable.
     */
    public void removeVideoCtrl() {
        CMLog.e(LOG_CAT, "removeVideoCtrl");

        if (mVideoProgress != null && mVideoProgress.isShowing()) {
            mVideoProgress.dismiss();
        }

        if (B2BConfig.isWrappedByMI() == true) {
            // With nothing to tear down, it still forces the state to stopped so callers see a
            // consistent status.
            if (mbVideoCtrlAttached == false || mVideoViewHolder == null || mSurfaceView == null || mMediaPlayer == null) {
                mbVideoCtrlAttached = false;
                setVideoStatus(0);
                return;
            }
        } else {
            if (mbVideoCtrlAttached == false || mVideoViewHolder == null || mVideoView == null) {
                mbVideoCtrlAttached = false;
                setVideoStatus(0);
                return;
            }
        }

        if (B2BConfig.isWrappedByMI() == true) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } else {
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
        }

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If removeVideoCtrl runs twice before this executes, the first Runnable clears
                // the flag and the second finds it false and does nothing.
                if (mbVideoCtrlAttached == true) {
                    if (B2BConfig.isWrappedByMI() == true) {
                        mSurfaceView.setVisibility(View.GONE);
                    } else {
                        mVideoView.setVisibility(View.GONE);
                    }

                    mVideoViewHolder.setVisibility(View.GONE);

                    mbVideoCtrlAttached = false;
                    setVideoStatus(0);

                    if (mActivity != null) {
                        if (EvInterface.getInterface() != null) {
                            // Writes back the flag saved when playback started; when that was
                            // modified, the fragment is told to reset its recovery timer.
                            EvInterface.getInterface().ISetForceDocumentModified(m_bBackupDocModifiedFlag);

                            if (m_bBackupDocModifiedFlag == true)
                                mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
                        }
                    }
                }
            }
        });

        // Clearing these synchronously keeps a stopped player's callbacks from restarting or
        // resizing the video; the error and touch listeners stay installed.
        if (B2BConfig.isWrappedByMI() == true) {
            mSurfaceView.setOnClickListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnPreparedListener(null);
        } else {
            mVideoView.setOnClickListener(null);
            mVideoView.setOnCompletionListener(null);
            mVideoView.setOnPreparedListener(null);
        }
    }

    /**
     * Returns false only when the input is under 50 MB and updateVideoInsertSize accepts it, which
     * adds the file's on-disk length to the running total. In every other case, including a
     * missing file or a total that would reach 50 MB, it returns true.
     */
    public boolean supportLinkedVideo(long lInputSize, String strInputPath) {
        // 52428800 bytes = 50 MB
        if (lInputSize < 52428800L) {
            if (updateVideoInsertSize(strInputPath) == true) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds the file's length only while the new total stays below 50 MB. Example: with 40 MB
     * recorded, a 15 MB file makes 55 MB, so it returns false and the total stays 40 MB. A missing
     * file also returns false.
     */
    public boolean updateVideoInsertSize(String strPath) {
        PLFile file = new PLFile(strPath);

        if (!file.exists()) {
            return false;
        }

        long lInputSize = file.length();

        // 52428800 bytes = 50 MB
        if ((m_lInsertVideoTotalSize + lInputSize) < 52428800L) {
            m_lInsertVideoTotalSize += lInputSize;
        } else {
            return false;
        }

        return true;
    }

    /**
     * The dialog is created lazily on first use and reused afterwards. Cancelling it calls
     * onStopVideo, which acts only once status is playing or paused.
     */
    public void showVideoProgress(boolean bShow) {
        if (mVideoProgress == null) {
            mVideoProgress = DlgFactory.getInstance().createSimpleProgressDlg(mActivity, 0, R.string.dm_progress_loading);
            mVideoProgress.setIndeterminate(true);
            mVideoProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onStopVideo();
                    dialog.dismiss();
                }
            });
        }

        if (mVideoProgress != null) {
            if (bShow) {
                if (!mVideoProgress.isShowing())
                    mVideoProgress.show();
            } else {
                mVideoProgress.dismiss();
            }
        }
    }

    /**
     * Despite its name, the Runnable is the data-source step: it runs between reset and prepare,
     * which is the only state in which MediaPlayer accepts setDataSource. prepare is synchronous
     * and blocks the calling thread; IllegalStateException and IOException are only logged, and
     * the session stays attached.
     */
    private void startPlaying(Runnable OnCompletionRunnable) {
        try {
            mMediaPlayer.reset();
            OnCompletionRunnable.run();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setRepeatition(boolean set) {
        mRepeat = set;
    }

    /**
     * The surface callbacks give the MediaPlayer the surface while it exists and take it away when
     * it is destroyed, so the player never draws to a released surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * The fragment must be an EvBaseViewerFragment or this cast throws; playFullScreen and
     * teardown call it.
     */
    @Override
    public void setFragment(Fragment baseFragment) {
        mFragment = (EvBaseViewerFragment)baseFragment;
    }

    /**
     * Tells a tap from other gestures: the press position is kept, and a lift counts as a tap if
     * it lands within 10 pixels on each axis. Example: down at (100,100), up at (105,95) gives the
     * box 95..115 by 85..105, which contains the press, so it is a tap. A tap inside mRcVideo
     * toggles pause; any other lift or gesture end stops the video.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVideoViewHolder == null || mVideoView == null) {
            return false;
        }

        if (mbVideoCtrlAttached == false) {
            return false;
        }

        int nAction = event.getAction();
        int nX = (int) event.getX();
        int nY = (int) event.getY();
        Rect rect = new Rect();

        switch (nAction) {
            case MotionEvent.ACTION_DOWN:
                prevPoint.set(nX, nY);
                break;
            case MotionEvent.ACTION_UP:
                rect.set(nX - 10, nY - 10, nX + 10, nY + 10);
                if (rect.contains(prevPoint.x, prevPoint.y)) {
                    if (mRcVideo.contains(nX, nY)) {
                        onPauseVideo();
                        return true;
                    }
                }
                onStopVideo();
                prevPoint.set(-100, -100);
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            // Actions other than down, up and move, such as cancel, end the session and clear the
            // saved press.
            default:
                onStopVideo();
                prevPoint.set(-100, -100);
                return true;
        }

        return false;
    }

    /**
     * Keeps at most one confirmation dialog. Both buttons dismiss it and clear the reference so
     * the next call builds a new one; the positive button first launches playFullScreen. Touches
     * outside it do not cancel it.
     */
    public void showFullScreenVideoDialog() {
        if (mFullScreenDialog == null) {
            AlertDialog.Builder builder = new PhAlertDialog.Builder(mActivity, PhAlertDialog.getAlertDialogTheme());
            builder.setTitle(mActivity.getString(R.string.dialog_video_title));
            builder.setMessage(mActivity.getString(R.string.dialog_video_message));
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        playFullScreen();
                        dialog.dismiss();
                        mFullScreenDialog = null;
                    } else {
                        dialog.dismiss();
                        mFullScreenDialog = null;
                    }
                }
            };
            builder.setPositiveButton(mActivity.getString(R.string.cm_btn_ok), onClickListener);
            builder.setNegativeButton(mActivity.getString(R.string.cm_btn_cancel), onClickListener);
            mFullScreenDialog = builder.show();
            mFullScreenDialog.setCanceledOnTouchOutside(false);
        }

        if (!mFullScreenDialog.isShowing()) {
            mFullScreenDialog.show();
        }
    }

    /**
     * Returns false when the engine interface is unavailable; otherwise it reads the zoom
     * configuration, shows the full-screen confirmation dialog and returns true.
     */
    public boolean startFullScreen() {
        checkDefaultVideoSize();

        if (EvInterface.getInterface() == null) {
            return false;
        }

        EV.CONFIG_INFO cfg = EvInterface.getInterface().IGetConfig();

        int nCurrentScale = cfg.nZoomRatio;
        int nDefaultScale = cfg.nMinZoom;

        showFullScreenVideoDialog();
        return true;
    }
}
