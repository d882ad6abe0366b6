/*
 * Runs a full-screen slide show over a document already open in the shared engine, or over a file
 * it opens itself when the key_pps_file extra is set, and lets the presenter move between slides,
 * point with a colored pointer and draw or erase ink. Page moves come from buttons, keys, swipes
 * or the seek bar and go through onClickPlayNext, onClickPlayPrev or onClickPlayPage. Each either
 * asks SlideAPI to play directly on the normal surface or hands the move to the GL renderer when a
 * transition applies. Engine, surface and renderer callbacks post work to the two weak-reference
 * handlers, which update views and the seek bar. onChangeMode alone switches tool modes and
 * applies the visibility rows of SlideShowStatus, while mSlideShowMode, m_bIsLastSlide and
 * mbFinish gate most other methods. Closing runs through onCloseSlideShow, the save prompts and
 * onFinish, which returns the pen settings before finish ends the GL slide show.
 */
package com.privenex.document.slide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.PolarisApplication;
import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.PasswordDialog;
import com.privenex.database.ThumbnailManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.document.slide.dualview.SlideShowEmptyPresentation;
import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.engine.api.BaseAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.DlgFactory;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

import e.p.b.a;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Stack;
import java.util.TimerTask;

public class SlideShowActivity extends CommonActivity implements EvListener.EngineDrawListener,
        EvListener.EngineViewExtListener, EvListener.PptEditorListener, E.EV_MOVE_TYPE, E.EV_PEN_MODE,
        E.EV_SLIDESHOW_PLAY_TYPE, EvBaseE.PopupDialogEventType, EvBaseE.BaseActivityEventType, E.EV_ERROR_CODE {
    public final String LOG_CAT = "SlideShowActivity";
    /**
     * Message codes for handleMessage. MSG_FINISH is handled even after the end screen is shown,
     * while every other code is dropped once m_bIsLastSlide is set.
     */
    public static final int MSG_SHOW_NORMAL_VIEW = 1;
    public static final int MSG_SHOW_GL_VIEW = 2;
    public static final int MSG_NORMAL_VIEW_MODE = 3;
    public static final int MSG_GL_VIEW_MODE = 4;
    public static final int MSG_SET_ERASE = 5;
    public static final int MSG_NEXT_PLAY = 6;
    public static final int MSG_CHANGE_MODE = 7;
    public static final int MSG_SLIDE_END = 8;
    public static final int MSG_THUMBNAIL_PAGE = 9;
    public static final int MSG_CLOSE = 10;
    public static final int MSG_FINISH = 11;
    /**
     * Alpha values passed to ISetPenTransparency: the full value for ordinary pens and the half
     * value for pen mode 5 in onChangeMarker.
     */
    private static final int PEN_TRANSPARENCY = 255;
    private static final int HIGHLIGHTER_TRANSPARENCY = 128;
    /**
     * Static, so one re-entry flag and one lock are shared by every instance of this activity.
     * onClickPlayNext and onClickPlayPrev hold mClickLock while mIsClicking is true, and
     * changeScreenForSlideShow takes the same lock.
     */
    private static boolean mIsClicking;
    private static Object mClickLock = new Object();
    /**
     * Offset between the dragged remote-control view and the raw touch point, taken on ACTION_DOWN
     * and added back on each ACTION_MOVE by mRemoteControlTouchListener.
     */
    public float dX;
    public float dY;
    private LinearLayout mCloseLayout;
    private ExternalDisplayManager mExternalDisplayManager;
    private SlideShowEmptyPresentation mPresentation;
    // RemoteControl
    private RelativeLayout mRemoteCtrlView;
    private RelativeLayout mSlideShowMain = null;
    public EvInterface mEvInterface = null;
    private SlideShowGestureProc mGestureProc = null;
    private SlideShowGestureProc mGLGestureProc = null;
    /**
     * True while the GL surface renders the show. setViewMode flips it, and onDrawBitmap, key
     * handling, the end-screen swipe and onDestroy read it to choose between mSlideGLImage and
     * mSlideImage.
     */
    private boolean m_bIsUseGLES = true;
    public SlideShowSurfaceView mSlideImage = null;
    public SlideShowGLSurfaceView mSlideGLImage = null;
    private PointerDrawView mPointerDraw = null;
    private LinearLayout mShowModeLayout = null;
    private MarkerModeImageView mShowMode = null;
    private LinearLayout mOptionCtrl = null;
    private ImageView mSettings = null;
    private ImageView mEraserAllMode = null;
    private ImageView mEraserMode = null;
    private SeekBar mPreviewSeekBar = null;
    private SlideDragNDropAdapter mSlideDragNDropAdapter = null;
    private Stack<Integer> mSeekBarMoveHistory = null;
    private ImageView mNextPage = null;
    private ImageView mPrevPage = null;
    private ImageView mClose = null;
    private LinearLayout mModeOption = null;
    private FrameLayout mInkOnOffModeView = null;
    private ImageView mSlideMode = null;
    private ImageView mPointerMode = null;
    private ImageView mMarkerMode = null;
    private ImageView mInkOnOffMode = null;
    private ImageView mInkOnOffPoint = null;
    private LinearLayout mPointerOption = null;
    private MarkerColorImageView mPointerColor01 = null;
    private MarkerColorImageView mPointerColor02 = null;
    private MarkerColorImageView mPointerColor03 = null;
    private MarkerColorImageView mPointerColor04 = null;
    private MarkerColorImageView mPointerColor05 = null;
    private PenDrawOptionsView mMarkerOption = null;
    private AlertDialog mConformMsgPopup = null;
    /**
     * Current pointer color and the one last picked from the swatches; clicking the pointer mode
     * button copies mLastPointerColor back into mPointerColor. Both must equal one of the five
     * swatch colors for onGetPointerColor to find a view.
     */
    private int mPointerColor = 0;
    private int mLastPointerColor = 0;
    /**
     * Holds a SlideShowMode value and is 0 until onCreate calls onChangeMode(SLIDE_MODE), which is
     * applied because the same-mode guard compares against this field.
     */
    private int mSlideShowMode = 0;
    public String mFilePath = null;
    private String mTempPath = null;
    /**
     * Set from the key_pps_file extra. The activity then opens the file itself, owns that engine
     * session, and closes, finalizes and releases it in onFinish and onDestroy.
     */
    private boolean mbPPSFile = false;
    /**
     * Turned on by the renderer's onStart; until then onDrawBitmap draws nothing and getBitmap
     * returns null.
     */
    private boolean mbSlideShow = false;
    private long mInterfaceHandleAddress = 0L;
    private int mCmdType = 0;
    private int mTotalPageNum = 0;
    /**
     * Page range of the show. A start of 0 in the intent becomes 1, and an end of 0 means no range
     * was given and is filled from the engine's page count in onLoadComplete.
     * mSlideShowStartingPage is the page the renderer starts on.
     */
    private int mSlideShowStartPage = 0;
    private int mSlideShowEndPage = 0;
    private int mSlideShowStartingPage = 0;
    private LinearLayout mLayoutImageMode = null;
    private ImageView mImageSettings = null;
    private ImageView mImageEraser = null;
    private ImageView mImageEraseAll = null;
    private TextView mPageNumberView = null;
    private String mSaveFilePath = null;
    /**
     * When true, onSaveDoc posts MSG_FINISH once a save completes.
     */
    private boolean mbSaveAndFinish = false;
    /**
     * Read by onFinish to decide whether the slide-show ink is deleted from the document.
     */
    private boolean mbDeletePenData = false;
    /**
     * Set once by onFinish; blocks a second finish and makes onChangeMode and the normal-surface
     * listener ignore later calls.
     */
    public boolean mbFinish = false;
    private boolean mIsBitmapReady = false;
    private boolean mIsPasswordDoc = false;
    private boolean m_bIsSeekbarDragging = false;
    private ImageView mVideoBtn = null;
    private VideoView mVideo = null;
    private String mThumbnailPath = "";
    private final String mThumbnailFileName = "thumb_img001.png";
    private boolean m_OrientationPortrait = false;
    /**
     * Set by the surface callbacks and cleared by changeScreenForSlideShow; volatile so a write
     * made on one thread is seen by another.
     */
    public volatile boolean m_bChangeScreenForSlideShow = false;
    /**
     * Digits typed with the number keys, accumulated by onKeyDown until Space or Enter.
     */
    private int mnPageJump = 0;
    private SurfaceView mLastSlideImage = null;
    private TextView mSlideShowFinished = null;
    /**
     * True while the end screen is shown; handleMessage drops all but MSG_FINISH while it is set.
     */
    private boolean m_bIsLastSlide = false;
    /**
     * Holds the mode active when the end screen appeared, restored by setSlideVisibility.
     */
    private int m_bSlideModeState = 0;
    /**
     * Armed by onCoreNotify and consumed by MSG_SLIDE_END, so one notification shows the end
     * screen once.
     */
    private boolean m_bDoubleCheckLastSlide = false;
    /**
     * Set at the start of finish(); stops showErrorAndCloseDlg from opening a dialog afterwards
     * and keeps onDestroy from repeating cleanup finish already did.
     */
    private boolean mbFinishCalled = false;
    /**
     * Set by fisnishbyMultipleLauncher so finish keeps the files directory.
     */
    private boolean m_bByMultipleLauncher = false;
    private int mInternalCmdType = 0;
    private int mDlgId = 0;
    private int mOrientation = 0;
    private final int ACTIVITY_TYPE_SLIDE_SHOW = 2;
    private TimerTask mForeTimer = null;
    private boolean mNeedTerminate = false;
    private boolean mIsEncryptionSaved = false;
    private boolean mDoorayUploadFailed = false;
    private String mDoorayFailMessage = "";
    /**
     * True while a SlideShowTask is running. With USE_SlideShowProgress set, page buttons,
     * gestures, renderer plays and video lookups are ignored during that time.
     */
    private boolean mIsPlaySlideShow = false;
    /**
     * Whether ink is shown; toggled by the ink button through setPenShowOption.
     */
    private boolean mInkOn = true;
    /**
     * Selects the remote-control layout. When set, onCreate and the init methods rebind buttons to
     * their remote-control copies, and option panels are placed next to mRemoteCtrlView instead of
     * by fixed margins.
     */
    private boolean m_bUseRemotCtrl = false;

    /**
     * Visibility rows indexed as in the comment below. onChangeMode picks one row per mode and
     * applies index 0 to the show-mode and close buttons, 2 to both eraser buttons and 3 to both
     * page buttons and the page number.
     */
    public static class SlideShowStatus {
        /** 0-showModeBtn , 1-settingsBtn , 2-eraseMode,eraseAllMode , 3-pageMode , 4-mModeOption , 5-mPointerOption , 6-mMarkerOption */
        public static final int[] SLIDE_STATUS            = {View.VISIBLE,   View.GONE,     View.GONE,   View.GONE,     View.GONE,   View.GONE,   View.GONE};
        public static final int[] POINTER_STATUS          = {View.VISIBLE,   View.VISIBLE,  View.GONE,   View.VISIBLE,  View.GONE,   View.GONE,   View.GONE};
        public static final int[] POINTER_OPTION_STATUS   = {View.VISIBLE,   View.VISIBLE,  View.GONE,   View.VISIBLE,  View.GONE,   View.VISIBLE,  View.GONE};
        public static final int[] MARKER_STATUS           = {View.VISIBLE,   View.VISIBLE,  View.VISIBLE,View.VISIBLE,  View.GONE,   View.GONE,   View.GONE};
        public static final int[] MARKER_OPTION_STATUS    = {View.VISIBLE,   View.VISIBLE,  View.VISIBLE,View.VISIBLE,  View.GONE,   View.GONE,   View.VISIBLE};
        public static final int[] ERASER_STATUS           = {View.VISIBLE,   View.VISIBLE,  View.VISIBLE,View.VISIBLE,  View.GONE,   View.GONE,   View.GONE};
        public static final int[] SELECT_STATUS           = {View.VISIBLE,   View.GONE,     View.GONE,   View.VISIBLE,  View.VISIBLE,View.GONE,   View.GONE};
        public static final int[] SHOW_END_STATUS         = {View.INVISIBLE, View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE,View.INVISIBLE};
    }

    /**
     * Mode codes stored in mSlideShowMode and passed to both gesture processors; onSaveDocument
     * also uses NONE_MODE to leave any tool mode before saving.
     */
    public class SlideShowMode {
        public static final int NONE_MODE           = 0;
        public static final int SLIDE_MODE          = 1;
        public static final int POINTER_MODE        = 2;
        public static final int POINTER_OPTION_MODE = 3;
        public static final int MARKER_MODE         = 4;
        public static final int MARKER_OPTION_MODE  = 5;
        public static final int ERASER_MODE         = 6;
        public static final int SELECT_MODE         = 7;
        public static final int SHOW_END_MODE       = 8;
        public static final int SINGLE_MODE         = 9;
    }

    /**
     * Engine extension type of mFilePath; isZipFormat, onCloseSlideShow, onSaveAsActivity and
     * CheckSaveDocType all act on its numbers.
     */
    private int getDicExtType() {
        int nDocType = BaseAPI.getInstance().getDocExtensionType(mFilePath);
        return nDocType;
    }

    /**
     * Clears all five swatch selections before onClickMode reselects one.
     */
    private void clearPointColorSelected() {
        mPointerColor01.setSelected(false);
        mPointerColor02.setSelected(false);
        mPointerColor03.setSelected(false);
        mPointerColor04.setSelected(false);
        mPointerColor05.setSelected(false);
    }

    /**
     * Holds the activity weakly, so messages still queued after it is gone are dropped instead of
     * keeping it reachable. Built with no looper argument while the activity is constructed, so
     * handleMessage runs on that thread's looper.
     */
    public static final class WeakRefHandler extends Handler {
        private final WeakReference<SlideShowActivity> ref;

        public WeakRefHandler(SlideShowActivity ActivityForUse) {
            ref = new WeakReference<SlideShowActivity>(ActivityForUse);
        }
        @Override
        public void handleMessage(Message msg) {
            SlideShowActivity activity = ref.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    public WeakRefHandler mHandler = new WeakRefHandler(this);

    /**
     * Same weak pattern for seek-bar refreshes; every sendEmptyMessage(0) on it recomputes the bar
     * from the engine's current page.
     */
    public static final class WeakRefUpdateSeekBarHandler extends Handler {
        private final WeakReference<SlideShowActivity> ref;

        public WeakRefUpdateSeekBarHandler(SlideShowActivity ActivityForUse) {
            ref = new WeakReference<SlideShowActivity>(ActivityForUse);
        }
        @Override
        public void handleMessage(Message msg) {
            SlideShowActivity activity = ref.get();
            if (activity != null) {
                activity.updateSeekBarHandleMessage(msg);
            }
        }
    }

    private WeakRefUpdateSeekBarHandler updateSeekBarPosHandler = new WeakRefUpdateSeekBarHandler(this);

    // Returns to slide mode when the mode selection has been left untouched for 3 seconds
	private CountDownTimer timer = new CountDownTimer(3000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			timer.cancel();
			// Passes effect false, so a running transition is not stopped when the idle timeout
			// returns to slide mode.
			onChangeMode(SlideShowMode.SLIDE_MODE, false, false);
		}
	};

    /**
     * Runs on the handler's looper for work posted by engine, surface and renderer callbacks.
     */
    public void handleMessage(Message msg) {
        if (msg.what == MSG_FINISH) {
            onFinish();
            return;
        }

    	// While the end screen is shown, view switches and plays posted earlier are discarded so
    	// they cannot replace it.
    	if(m_bIsLastSlide ) {
    		return;
    	}

        switch (msg.what) {
            case MSG_SHOW_NORMAL_VIEW:
                CMLog.d(LOG_CAT, "handleMessage MSG_SHOW_NORMAL_VIEW m_bChangeScreenForSlideShow =" + m_bChangeScreenForSlideShow);
                mSlideImage.setVisibility( View.VISIBLE );
                break;
            case MSG_SHOW_GL_VIEW:
                mSlideGLImage.setVisibility( View.VISIBLE );
                break;
            case MSG_NORMAL_VIEW_MODE:
                CMLog.d(LOG_CAT, "handleMessage MSG_NORMAL_VIEW_MODE m_bChangeScreenForSlideShow =" + m_bChangeScreenForSlideShow);
                    setViewMode(false);
                break;
            case MSG_GL_VIEW_MODE:
                    setViewMode(true);
                break;
            case MSG_SET_ERASE:
                setEnableEraser();
                break;
            case MSG_NEXT_PLAY:
                onClickPlayNext();
                break;
            // mSlideShowMode is zeroed first so the same-mode guard in onChangeMode lets the
            // stored mode be applied again.
            case MSG_CHANGE_MODE: {
                int tempMode = mSlideShowMode;
                mSlideShowMode = 0;
                onChangeMode(tempMode);
                break;
            }
            // Closes and finalizes the engine session; the activity itself stays open.
            case MSG_CLOSE:
                mEvInterface.IClose();
                mEvInterface.IFinalize();

                break;
            case MSG_SLIDE_END:
                 // Acts only when onCoreNotify armed the flag; clearing it makes a repeated
                 // MSG_SLIDE_END do nothing.
                 if(m_bDoubleCheckLastSlide == true) {
                    setLastSlideVisibility();
                    m_bDoubleCheckLastSlide = false;

                 }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a 0 to 100 progress value to a page inside the show range. With start 1 and end 10,
     * progress 50 gives (int)(9*0.5)+1+1 = 6; progress 0 gives 2 and the decrement makes it 1;
     * progress 100 gives 11, clamped to 10.
     */
    public int getPageFromProgress(int progress) {
    	int startPage;
		startPage = (int)(( mSlideShowEndPage - mSlideShowStartPage )*(progress/100.f)) + mSlideShowStartPage+ 1;
        if ( progress <= 0 ) {
            startPage--;
        }

        if ( startPage < this.mSlideShowStartPage) {
        	startPage = this.mSlideShowStartPage;
        } else if ( startPage > this.mSlideShowEndPage ) {
        	startPage = this.mSlideShowEndPage;
        }

    	return startPage;
    }

    /**
     * Inverse of getPageFromProgress, where maxpage is the page's offset from the start. With
     * start 1 and end 10, page 6 gives maxpage 9-(10-6) = 5 and progress 100/9*5 = 55.5, truncated
     * to 55, which getPageFromProgress maps back to 6. When the end page is still 0 the offset is
     * page-1.
     */
    public int getProgressFromPage(int page) {
   		float maxpage;
   		float progress;
   		if ( mSlideShowEndPage == 0 ) {
   			maxpage = page-1;
   		} else {
   			maxpage = (mSlideShowEndPage-mSlideShowStartPage) - (mSlideShowEndPage - page);
   		}
   		float totalpage = mSlideShowEndPage - mSlideShowStartPage;
   		progress = (100.f/totalpage)*maxpage;
   		return (int)( progress );
    }

    /**
     * Same mapping as getPageFromProgress, applied to the seek bar's current value; the value is
     * divided by 100, so a 0 to 100 scale is assumed.
     */
    public int getPageFromCurrentProgress() {
        float progress = mPreviewSeekBar.getProgress() / 100.f;
        int startPage = (int) ((mSlideShowEndPage - mSlideShowStartPage)
                * progress) + mSlideShowStartPage + 1;

        if (progress <= 0) {
            startPage--;
        }

        if (startPage >= mSlideShowStartPage) {
            if (startPage > mSlideShowEndPage) {
                startPage = mSlideShowEndPage;
            }
        } else {
            startPage = mSlideShowStartPage;
        }

        return startPage;

    }

    /**
     * Moves the thumb to the engine's current page. In remote-control mode it writes text such as
     * 3/10 into the page number view instead and leaves the bar alone.
     */
    public void updateSeekBarHandleMessage(Message msg) {
		int currPage = mEvInterface.IGetConfig().nCurPage;
        if (m_bUseRemotCtrl) {
            if (mPageNumberView != null) {
                mPageNumberView.setText(currPage + "/" + mTotalPageNum);
            }
            return;
        }

		// Without an end page, the first and last pages are pinned to 0 and 100 so truncation
		// cannot leave the thumb short of either end; with one, only the start page is pinned to
		// 0.
		if ( mSlideShowEndPage == 0 ) {
			if (currPage == 1)
				mPreviewSeekBar.setProgress(0);
			else if (currPage == mTotalPageNum)
				mPreviewSeekBar.setProgress(100);
			else 
				mPreviewSeekBar.setProgress(getProgressFromPage(currPage));
		} else {
			if (currPage == mSlideShowStartPage || mTotalPageNum == 0)
				mPreviewSeekBar.setProgress(0);
			else
				mPreviewSeekBar.setProgress(getProgressFromPage(currPage));
		}
    }

    /**
     * Puts the engine into ink drawing with the given pen mode, size, color and transparency, then
     * redraws the page. onChangeMode passes the option thickness scaled by 72/10, so a thickness
     * of 10 arrives as 72.
     */
    private void onChangeMarker(int type, int thickness, int color, int alpha) {
        mEvInterface.ISetInfraPenDrawMode(1);

        mEvInterface.ISetPenMode(type, true);
        mEvInterface.ISetPenSize(thickness);
        mEvInterface.ISetPenColor(color);

        // pen mode 5 is the highlighter
        if ( type == 5 ) {
        	mEvInterface.ISetPenTransparency(HIGHLIGHTER_TRANSPARENCY);
        } else {
        	mEvInterface.ISetPenTransparency(PEN_TRANSPARENCY);
        }

        mEvInterface.IEditPageRedrawBitmap();
    }

    /**
     * @brief Maps the option type of the marker option view to the engine pen mode
     * @return pen mode value
     */
    private int getMarkerMode() {
        // Option types 0, 1, 2 and 3 become pen modes 2, 5, 1 and 8; any other type gives 0. Type
        // 1 is therefore the one onChangeMarker draws at the half transparency.
        int nMode = 0;
        int nOptionType = mMarkerOption.getType();

        switch (nOptionType)
        {
        case 0:
            nMode = 2;
            break;
        case 1:
            nMode = 5;
            break;
        case 2:
            nMode = 1;
            break;
        case 3:
            nMode = 8;
            break;
        }

        return nMode;
    }

    /**
     * Updates only the show-mode button icon. Pointer modes set the red icon and then let
     * showModeButtonUpdate replace it with the swatch color, and marker and eraser modes tint the
     * pen icon with the marker color.
     */
    private void onChangeShowMode(int mode) {
        switch (mode) {
        case SlideShowMode.SLIDE_MODE:
            mShowMode.setImageResource(R.drawable.show_ico_general_n);
            break;
        case SlideShowMode.POINTER_MODE:
        case SlideShowMode.POINTER_OPTION_MODE:
            mShowMode.setImageResource(R.drawable.show_ico_pointer_red_n);
            showModeButtonUpdate();
            break;
        case SlideShowMode.MARKER_MODE:
        case SlideShowMode.MARKER_OPTION_MODE:
        case SlideShowMode.ERASER_MODE:
            mShowMode.setColor(mMarkerOption.getColor());

            mShowMode.setImageResource(R.drawable.slideshow_pen_selector);
            break;
        case SlideShowMode.NONE_MODE:
        default:
            break;
        }
    }

    /**
     * Shows a PhDialogFactory dialog with an intent attached but no request code; the password
     * dialog goes through here.
     */
    private void onDialogWithIntentNoRequstCode(PhDialogFactory.DialogType type, Intent intent, Object... args) {
        mDialog = PhDialogFactory.newInstance(type, args);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
    }

    /**
     * Same, and also sets the request code that onActivityResultByDialog later switches on, such
     * as 12 for save-as.
     */
    public void onDialogWithIntent(PhDialogFactory.DialogType type, Intent intent, int requestCode, Object... args) {
        mDialog = PhDialogFactory.newInstance(type, args);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
        mDialog.setRequestCode(requestCode);
    }

    /**
     * Single exit path for the show. The first two calls run even on repeated calls; everything
     * after the mbFinish guard runs once: stop video, delete or keep slide-show ink by
     * mbDeletePenData, reset the pen mode, close the engine for a self-opened file, and return pen
     * settings to the caller.
     */
    private void onFinish() {
        CMLog.d(LOG_CAT, "onFinish");
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        mEvInterface.ISetInfraPenDrawMode(0);
        if (mbFinish) {
            return;
        }
        mbFinish = true;
        mSlideGLImage.setFinish();

        if (mVideo != null && mVideo.isPlaying()) {
            mVideo.stopPlayback();
        }
        mVideo = null;

        // mbDeletePenData is set by onCloseSlideShow and by the annotation prompt buttons right
        // before they call onFinish.
        if (mbDeletePenData) {
            EvInterface.getInterface().IDeletePenDataForSlideShow();
        }
        mEvInterface.ISetPenMode(0, false);

        // For a self-opened file this activity owns the engine session, so the temp folder is
        // removed when allowed, the path leaves the opened list and the engine is closed here.
        if (mbPPSFile) {
            if (B2BConfig.Delete_TempFolder()) {
                FileUtils.deleteDirectory(mTempPath, true);
            }
            mEvInterface.DeleteOpenedFileList(mFilePath);
            mEvInterface.IClose();
            mEvInterface.IFinalize();
        }

        if (!mbPPSFile) {
            // hand the pen settings back to the caller
            Intent result = getIntent();
            result.putExtra("POINTER_COLOR", mPointerColor);
            result.putExtra("MARKER_TYPE", mMarkerOption.getType());
            result.putExtra("MARKER_THICKNESS", mMarkerOption.getThickness());
            result.putExtra("MARKER_COLOR", mMarkerOption.getColor());
            result.putExtra("PEN_THICKNESS", mMarkerOption.getPencleThickness());
            result.putExtra("HIGHLIGHT_THICKNESS", mMarkerOption.getHighlighterThickness());
            result.putExtra("RULER_THICKNESS", mMarkerOption.getRulerThickness());
            setResult(Activity.RESULT_OK, result);
        }
        System.gc();
        finish();
    }

    /**
     * Finds the swatch whose color equals mPointerColor by checking the five in order, and returns
     * null when none matches. onInitPointerOption, onClickMode and onClickColor call setSelected
     * on the result directly, so mPointerColor must hold one of the five colors.
     */
    private MarkerColorImageView onGetPointerColor() {
        if (mPointerColor == mPointerColor01.getColor()) {
            return mPointerColor01;
        }
        if (mPointerColor == mPointerColor02.getColor()) {
            return mPointerColor02;
        }
        if (mPointerColor == mPointerColor03.getColor()) {
            return mPointerColor03;
        }
        if (mPointerColor == mPointerColor04.getColor()) {
            return mPointerColor04;
        }
        if (mPointerColor == mPointerColor05.getColor()) {
            return mPointerColor05;
        }
        return null;
    }

    /**
     * Binds the marker option panel and restores the pen type and thickness from the launch
     * extras, 0 and 10 when absent.
     */
    private void onInitMarkerOption() {
        mMarkerOption = (PenDrawOptionsView) findViewById(R.id.slide_show_marker_option);
        if (m_bUseRemotCtrl) {
            // Waits for the first layout pass in which the panel is visible, places it beside the
            // remote control, then removes itself so later layouts do not move it again.
            mMarkerOption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mMarkerOption.getVisibility() == View.VISIBLE) {
                        setRemoteCtrlOptionPosition(mMarkerOption);
                        mMarkerOption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        mMarkerOption.setStyleType(GUIStyleInfo.StyleType.eSlide);
        Bundle options = getIntent().getExtras();
        int type = options.getInt("MARKER_TYPE", 0);
        int thickness = options.getInt("MARKER_THICKNESS", 10);
        options.getInt("MARKER_COLOR", getResources().getColor(R.color.color_black));
        mMarkerOption.initOptions(type, thickness);
        setOptionPosition(mMarkerOption);
    }

    /**
     * Binds the mode picker buttons. In remote-control mode the default picker is hidden and the
     * fields are rebound to the remote-control copies, so every listener below attaches to those.
     */
    private void onInitModeOption() {
        mModeOption = (LinearLayout) findViewById(R.id.slide_show_mode_option);
        mSlideMode = (ImageView) findViewById(R.id.slide_show_mode_slide);
        mPointerMode = (ImageView) findViewById(R.id.slide_show_mode_pointer);
        mMarkerMode = (ImageView) findViewById(R.id.slide_show_mode_marker);
        mInkOnOffModeView = (FrameLayout) findViewById(R.id.broadcast_mode_ink_view);
        mInkOnOffMode = (ImageView) findViewById(R.id.slide_show_mode_ink);
        mInkOnOffPoint = (ImageView) findViewById(R.id.slide_show_mode_ink_onoff);
        mInkOnOffPoint.setVisibility(View.GONE);
        if (m_bUseRemotCtrl) {
            mModeOption.setVisibility(View.INVISIBLE);
            mModeOption = (LinearLayout) findViewById(R.id.slide_show_mode_ctrl_layout);
            mSlideMode = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_slide);
            mPointerMode = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_pointer);
            mMarkerMode = (ImageView) findViewById(R.id.slide_show_remote_ctrl_mode_marker);
            mInkOnOffModeView = (FrameLayout) findViewById(R.id.broadcast_mode_ink_view2);
            mInkOnOffMode = (ImageView) findViewById(R.id.slide_show_mode_ink2);
        }
        // Without annotation support the marker button is hidden, leaving slide, pointer and ink.
        if (!B2BConfig.USE_Annotation()) {
            mMarkerMode.setVisibility(View.GONE);
        }
        // Each long press cancels the idle timer before showing its tooltip, so the picker does
        // not fall back to slide mode while the tooltip is up.
        mSlideMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                timer.cancel();
                TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mSlideMode,
                        R.string.string_free_drawing_scroll_mode, Boolean.valueOf(m_OrientationPortrait));
                return true;
            }
        });
        mMarkerMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                timer.cancel();
                TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mMarkerMode,
                        R.string.freedraw_mode_pen, Boolean.valueOf(m_OrientationPortrait));
                return true;
            }
        });
        mPointerMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                timer.cancel();
                TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mPointerMode,
                        R.string.string_free_drawing_pointer, Boolean.valueOf(m_OrientationPortrait));
                return true;
            }
        });
        mInkOnOffMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                timer.cancel();
                TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mInkOnOffMode,
                        R.string.slide_show_tooltip_ink_onoff, Boolean.valueOf(m_OrientationPortrait));
                return true;
            }
        });
        // onModeTouchupListener restarts the idle timer on every touch-up and returns false, so
        // the click itself still reaches onClickMode.
        mSlideMode.setOnTouchListener(onModeTouchupListener);
        mMarkerMode.setOnTouchListener(onModeTouchupListener);
        mPointerMode.setOnTouchListener(onModeTouchupListener);
        mInkOnOffMode.setOnTouchListener(onModeTouchupListener);
        setOptionPosition(mModeOption);
    }

    /**
     * Binds the five pointer swatches, loads their colors from resources and selects the one
     * matching the POINTER_COLOR extra, which defaults to the first swatch color.
     */
    private void onInitPointerOption() {
        mPointerOption = (LinearLayout) findViewById(R.id.slide_show_pointer_option);
        if (m_bUseRemotCtrl) {
            // Same one-shot placement beside the remote control as the marker panel, done on the
            // first layout pass in which this panel is visible.
            mPointerOption.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mPointerOption.getVisibility() == View.VISIBLE) {
                        setRemoteCtrlOptionPosition(mPointerOption);
                        mPointerOption.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        mPointerColor01 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color01);
        mPointerColor02 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color02);
        mPointerColor03 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color03);
        mPointerColor04 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color04);
        mPointerColor05 = (MarkerColorImageView) findViewById(R.id.slide_show_pointer_color05);
        mPointerColor01.initResource(getResources().getColor(R.color.slideshow_pointer_color01));
        mPointerColor02.initResource(getResources().getColor(R.color.slideshow_pointer_color02));
        mPointerColor03.initResource(getResources().getColor(R.color.slideshow_pointer_color03));
        mPointerColor04.initResource(getResources().getColor(R.color.slideshow_pointer_color04));
        mPointerColor05.initResource(getResources().getColor(R.color.slideshow_pointer_color05));
        mPointerColor = getIntent().getExtras().getInt("POINTER_COLOR", getResources().getColor(R.color.slideshow_pointer_color01));
        mLastPointerColor = mPointerColor;
        onGetPointerColor().setSelected(true);
        setOptionPosition(mPointerOption);
    }

    /**
     * Restores the thicknesses onFinish saved per pen slot: slot 0 from PEN_THICKNESS (default 5),
     * slot 1 from HIGHLIGHT_THICKNESS (31) and slot 3 from RULER_THICKNESS (5).
     */
    private void restoreSlideShowPenOption() {
        Intent _intent = getIntent();
        Bundle options = _intent.getExtras();
        mMarkerOption.inputsavedOptions(0, options.getInt("PEN_THICKNESS", 5));
        mMarkerOption.inputsavedOptions(1, options.getInt("HIGHLIGHT_THICKNESS", 31));
        mMarkerOption.inputsavedOptions(3, options.getInt("RULER_THICKNESS", 5));
    }

    /**
     * Places the pointer or marker panel with fixed dp margins for the current orientation; in
     * landscape both sit 61 dp from the left. Any other view, including mModeOption, is left as it
     * is, and nothing happens in remote-control mode.
     */
    private void setOptionPosition(Object object) {
    	if( m_bUseRemotCtrl == true) {
    		return;
        }

        if (object instanceof LinearLayout && mPointerOption == (LinearLayout) object) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(m_OrientationPortrait == true) {
            	params.topMargin = Utils.dipToPixel(this, 44);
        		params.leftMargin = Utils.dipToPixel(this, 0); 
            }else {	
            	params.topMargin = Utils.dipToPixel(this, 35.33f);
            	params.leftMargin = Utils.dipToPixel(this, 60.0f+1.0f);
            }    
            mPointerOption.setLayoutParams(params);

        } else if (object instanceof PenDrawOptionsView && mMarkerOption == (PenDrawOptionsView) object) {
        	   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               if(m_OrientationPortrait == true) {
               	params.topMargin = Utils.dipToPixel(this, 44);
           		params.leftMargin = Utils.dipToPixel(this, 0); 

               }else {	
               	params.topMargin = Utils.dipToPixel(this, 0);
               	params.leftMargin = Utils.dipToPixel(this, 60.0f+1.0f);

               }  
               mMarkerOption.setLayoutParams(params);
        }
    }

    private float getThumbnailSize() {
    	float size = 212.0f;

    	return size;
    }

    /**
     * Asks the engine to render page 1 at 212 dp square into a folder named for the interface
     * handle. The engine answers through onDrawGetPageThumbnail, which stores the image in the
     * thumbnail database. Skipped unless the thumbnail database is enabled.
     */
    private void getPageThumbnail() {
        if (!B2BConfig.USE_ThumbnailDB()) {
            return;
        }

        mThumbnailPath = FileUtils.makeThumbnailDir(getInterfaceHandle());
        CMLog.d("SlideShowActivity","[getPageThumbnail] mThumbnailPath : " + mThumbnailPath);
        // request the thumbnail 100ms later so that the engine workspace exists
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float size = getThumbnailSize();
                int nWidth = Utils.dipToPixel(getApplicationContext(), size);
                int nHeight = Utils.dipToPixel(getApplicationContext(), size);

                mEvInterface.IGetPageThumbnail(1, 1, nWidth, nHeight, mThumbnailPath);
            }
        }, 100);

    }

    /**
     * Resets the page buttons, stops any video, recomputes the orientation flag and reflows the
     * option panels and tool buttons. The touch in progress is cancelled only when the orientation
     * value actually changed.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig) {


        if (mOrientation != getResources().getConfiguration().orientation){
            mOrientation = getResources().getConfiguration().orientation;
            mGestureProc.setTouchCancel();
        }

		mNextPage.setSelected(false);
		mPrevPage.setSelected(false);
		mPrevPage.setEnabled( true );
		mNextPage.setEnabled( true );
        mSlideShowFinished.setText( R.string.dm_slideshow_finished);

        stopVideo();
        super.onConfigurationChanged(newConfig);

        CMLog.d("SlideShowActivity", "onConfigurationChanged m_OrientationPortrait = " + m_OrientationPortrait);
        CMLog.d("SlideShowActivity", "onConfigurationChanged getResources().getConfiguration().orientation = " + getResources().getConfiguration().orientation);        
    	if( getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT) {
    		m_OrientationPortrait = true;
    	}else {
    		m_OrientationPortrait = false;
            // In landscape on API 24 and later, a multi-window layout gets an 80-pixel top padding
            // that is removed again in full screen; onResume applies the same rule.
            if (Build.VERSION.SDK_INT >= 24) {
                if (isInMultiWindowMode()) {
                    mSlideShowMain.setPadding(0, 80, 0, 0);
                }else
                {
                    mSlideShowMain.setPadding(0, 0, 0, 0);
                }
            }
    	}

        setOptionPosition(mModeOption);
        setOptionPosition(mPointerOption);
        setOptionPosition(mMarkerOption);

        setChangeScreenBtn();
	}

    /**
     * Asks the GL gesture processor to remove the video view when either the video or its play
     * button is showing; a null mVideo, as after onFinish, skips this.
     */
    private void stopVideo() {
    	if (mVideo == null)
    		return;

        if (mVideo.getVisibility() == View.VISIBLE || mVideoBtn.getVisibility() == View.VISIBLE) {
    		mGLGestureProc.removeVideoView();
        }
    }

    @Override
    public void onCoreNotify(int subType) {
        // 14: the last slide has been reached
        if (subType == 14) {
			// Arms MSG_SLIDE_END, stops any waiting effect and lets the handler show the end
			// screen on its looper.
			m_bDoubleCheckLastSlide = true;
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			mHandler.sendEmptyMessage(MSG_SLIDE_END);
        }
    }

    /**
     * Maps an engine load error to a message and an SDK fail type. Two groups of codes reopen
     * through the password dialog instead of failing, one of them with key_auth_fail set. Every
     * other code ends in showErrorAndCloseDlg, and codes not listed keep the generic open-error
     * text and the ETC type.
     */
    @Override
    public void onLoadFail(int errType) {
        timer.cancel();
        int resId = R.string.dm_file_open_err;
        ILoadFail.LOADFAIL_TYPE loadType = ILoadFail.LOADFAIL_TYPE.ETC;
        switch (errType) {
            case -40:
            case -22:
                onPassWordActivity(true);
                return;
            case -39:
            case -5:
                onPassWordActivity(false);
                return;
            case -7:
                resId = R.string.dm_document_edit_protect;
                loadType = ILoadFail.LOADFAIL_TYPE.NONE;
                break;
            case -3:
            case -2:
                resId = R.string.dm_file_open_err_unsupport_file;
                loadType = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                break;
            case 32:
            case -4:
            case -1:
            case 0:
                loadType = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                break;
            case -33:
                resId = R.string.po_already_open;
                loadType = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
                break;
            default:
                break;
        }
        // LOADFAIL_TYPE.NONE, chosen only for -7, skips the SDK callback while the message is
        // still shown.
        if (B2BConfig.USE_LoadFail() && loadType != ILoadFail.LOADFAIL_TYPE.NONE && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null) {
            InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(loadType);
        }
        showErrorAndCloseDlg(resId);
    }

    /**
     * Marks the activity so finish() returns RESULT_CANCELED with need_terminate, then shows the
     * out-of-memory exit dialog 100 ms later.
     */
    @Override
    public void onTerminate() {
        mNeedTerminate = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDialog(DialogViewType.ERROR_EXIT, R.string.cm_not_enough_memory);
            }
        }, 100);
    }

    /**
     * Shows the load error with OK, cancel and back all leading to onFinish. The search key is
     * swallowed and touches outside do not dismiss it. Nothing is shown once finish() has run.
     */
    private void showErrorAndCloseDlg(int resId) {

        if( mbFinishCalled) {
            return;
        }

    	AlertDialog.Builder loadFailDlg = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
		loadFailDlg.setMessage(getResources().getString(resId));
		loadFailDlg.setCancelable(true);
		loadFailDlg.setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onFinish();
			}
		});
		loadFailDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				onFinish();
			}
		});
		loadFailDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
					return true; // Pretend we processed it
				}
				return false; // Any other keys are still processed as normal
			}
		});

		Dialog dialog =loadFailDlg.show();
		dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Marks the document as password protected, which later hides the marker and ink buttons in
     * select mode and skips the save prompt on close.
     */
    private void onPassWordActivity(boolean bFailType) {
        mIsPasswordDoc = true;
        if (bFailType && B2BConfig.USE_LoadFail() && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null) {
            InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);
        }
    	Intent result = new Intent(this, PasswordDialog.class);
    	result.putExtra("key_auth_fail", bFailType);
    	onDialogWithIntentNoRequstCode(DialogViewType.PASSWORD, result, "password");
    }

    /**
     * The string exit returned by the password dialog closes the activity; any other value reopens
     * mFilePath with that password through IOpenEx, which leads again to onLoadComplete or
     * onLoadFail.
     */
    private void onResultPassWordActivity(Intent data) {

    	String password = data.getStringExtra("key_open_password");
    	if (TextUtils.equals(password, "exit")) {
    		finish();
    	} else {
    		mEvInterface.IOpenEx(mFilePath, password, null, 3, mTempPath, false, false);
    	}
    }

    /**
     * For a self-opened file, rebuilds the thumbnail list with one empty item per page;
     * OnPptGetSlidesBitmap later fills item page-1. The seek bar is positioned here before the end
     * page default below is applied.
     */
    @Override
    public void onLoadComplete(int result) {

        if (mbPPSFile) {
            mSlideDragNDropAdapter.onClear();
            if (mEvInterface == null) {
                mEvInterface = EvInterface.getInterface();
            }
            mTotalPageNum = mEvInterface.IGetConfig().nTotalPages;
            initSeekBarPos();
            long nHandle = mEvInterface.getJNIInterfaceHandleValue();
            mSlideDragNDropAdapter.initResources(nHandle, R.layout.slide_listitem, new int[] { R.id.slide_listitem_view, R.id.slide_listitem_image, R.id.slide_listitem_pagenum , R.id.slide_listitem_ishidepage});
            for (int i = 0; i < mTotalPageNum; i++) {
                mSlideDragNDropAdapter.onAdd(new SlideDragNDropListItem(false, null));
            }
        }
        // Fills an unset end page from the engine's page count so the progress math has a range.
        if( mSlideShowEndPage == 0 ) {
        	if( mTotalPageNum > 0 )
        		mSlideShowEndPage = mTotalPageNum;
        }
    }

    @Override
    public void onOpenComplete() {
    }

    /**
     * A self-opened file starts with the GL view GONE, and it is made visible 300 ms after loading
     * completes.
     */
    @Override
    public void onTotalLoadComplete() {

        if (!mbPPSFile) {
            return;
        }

        mHandler.sendEmptyMessageDelayed(MSG_SHOW_GL_VIEW, 300);

        // directories that cannot be saved to do not need a preview thumbnail
        if (FileUtils.isSavableDirectory(mFilePath)) {
            getPageThumbnail();
        }
    }

    /**
     * Reads the fixed-name image the engine wrote, deletes its folder in library mode, and stores
     * the bytes with the document summary in the thumbnail database. A read error stores a null
     * buffer; a missing path or file stores nothing.
     */
    @Override
    public void onDrawGetPageThumbnail(int nPageNum) {

        CMLog.d(LOG_CAT, "[onDrawGetPageThumbnail] nPageNum : " + nPageNum);
        if (TextUtils.isEmpty(mThumbnailPath)) {
            CMLog.e(LOG_CAT, "[onDrawGetPageThumbnail] mThumbnailPath is empty.");
            return;
        }

        PLFile file = new PLFile(mThumbnailPath, mThumbnailFileName);
        if (!file.exists()) {
            CMLog.e(LOG_CAT, "[onDrawGetPageThumbnail] " + file.getAbsolutePath() + " does not exist.");
            return;
        }

        byte[] thumbnailBuf = null;
        FileInputStream fis = null;
        try {
            fis = new PLFileInputStream(file);
            thumbnailBuf = new byte[fis.available()];
            fis.read(thumbnailBuf);
        } catch (IOException e) {
            CMLog.trace(e.getStackTrace());
            thumbnailBuf = null;
        } finally {
            if (fis != null) {
            try {
                    fis.close(); 
                } catch (IOException e1) {
                    CMLog.trace(e1.getStackTrace());
                }
            }       
        }    

        if (B2BConfig.isLibraryMode) {
            FileUtils.deleteDirectory(mThumbnailPath, true);
        }

        EV.SUMMARY_DATA sumData = mEvInterface.IGetSummaryData();
        String sTitle = sumData.szTitle;
        String sAuthor = sumData.szAuthor;
        String sModifiedBy = sumData.szModifiedBy;
        int nPage = sumData.nPage;
        int nWords = sumData.nWords;
        ThumbnailManager.getInstance(getApplicationContext()).InsertFileInfoToDB(mFilePath, thumbnailBuf, sTitle, sAuthor, sModifiedBy, nPage, nWords);

    }

    /**
     * Called for each engine draw. The seek bar is refreshed every time, while the slide is drawn
     * only after the renderer's onStart set mbSlideShow, on whichever surface m_bIsUseGLES
     * selects.
     */
    @Override
    public void onDrawBitmap(int firstBlock, int lastBlock, int startRow, int height, int[] bitmap1) {
        CMLog.d(LOG_CAT, "OnDrawBitmap = " + firstBlock + " mbSlideShow = " + mbSlideShow
                + " m_bIsUseGLES = " + m_bIsUseGLES);

        updateSeekBarPosHandler.sendEmptyMessage(0);

        if (mbSlideShow) {
            mSlideGLImage.setSlideShowReadyFromEngine();

            if (m_bIsUseGLES) {
                mSlideGLImage.drawAllContents();
            } else {
                mSlideImage.drawAllContents();
            }

            // Eraser enablement depends on the ink of the page just drawn, so it is rechecked
            // after each draw.
            mHandler.sendEmptyMessage(MSG_SET_ERASE);
        }
        if (B2BConfig.USE_UserInteraction_Notification()) {
            B2BConfig.notifyUserInteraction();
        }
    }

    /**
     * In marker or eraser mode, enables both eraser buttons only when the current page has ink;
     * eraser mode with nothing left to erase falls back to marker mode.
     */
    public void setEnableEraser()
    {
        if (mSlideShowMode == SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowMode.ERASER_MODE) {
            boolean enable = (mEvInterface.IIsPenDataForSlideShow(mEvInterface.IGetConfig().nCurPage) > 0) ? true : false;
            mEraserMode.setEnabled(enable);
            mEraserAllMode.setEnabled(enable);
            if (mSlideShowMode == SlideShowMode.ERASER_MODE && !enable) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            }
        }
    }

    public void setEnablePage(boolean enable) {
        mPrevPage.setEnabled(enable);
        mNextPage.setEnabled(enable);
    }

    private void setEnableGesture(boolean enable) {
        if (mGestureProc != null) {
            mGestureProc.setEnableGesture(enable);
        }
        if (mGLGestureProc != null) {
            mGLGestureProc.setEnableGesture(enable);
        }
    }

    /**
     * Switches rendering between the GL and normal surfaces, and a repeat of the current choice
     * does nothing. Going to normal shows the normal view, syncs the engine screen, redraws and
     * hides the GL view; going to GL only makes the GL view visible.
     */
    public void setViewMode(boolean useGLES) {
        if (m_bIsUseGLES == useGLES) {
            return;
        }
        m_bIsUseGLES = useGLES;
        CMLog.d(LOG_CAT, "setViewMode::m_bIsUseGLES = " + m_bIsUseGLES);
        if (m_bIsUseGLES) {
            mSlideGLImage.setVisibility( View.VISIBLE );
        } else {
            mSlideImage.setVisibility( View.VISIBLE );
            CMLog.d(LOG_CAT, "setViewMode::mSlideImage.getWidth() = " + mSlideImage.getWidth() + 
                        "mSlideImage.getHeight() =" + mSlideImage.getHeight());
            changeScreenForSlideShow(false);
            mSlideImage.drawAllContents();
            mSlideGLImage.setVisibility( View.INVISIBLE );
        }
    }

    public boolean isUseGLES() {
        return m_bIsUseGLES;
    }

    /**
     * True here makes onGetVideoInfo return null and lets onPlay pass plays to the engine.
     */
    private boolean isEnableGLSurfaceView() {
        return mSlideGLImage.isEnableGLSurfaceView();
    }

    /**
     * Handle of the engine session: the one kept in mInterfaceHandleAddress when no INTCMD extra
     * was given (mCmdType -1), otherwise the engine's native handle, matching how onCreate stored
     * it.
     */
    public long getInterfaceHandle() {
        if (mCmdType == -1) {
            return mInterfaceHandleAddress;
        }
        return mEvInterface.getNativeInterfaceHandle();
    }

    /**
     * Supplies the engine's drawing target. The ready flag is set on the first call, or, when
     * USE_SPL is set, on a call made before parsing finished. The normal surface provides the
     * bitmap only after the show has started; before that the result is null.
     */
    @Override
    public Bitmap getBitmap(int width, int height, Bitmap.Config inConfig, boolean isFinished) {
        if (CMModelDefine.B.USE_SPL()) {
            // Draw it after parsing finished in SPL.
            if (isFinished != true) {
                if (mIsBitmapReady != true) {
                    mIsBitmapReady = true;
                }
            }
        } else {
            if (mIsBitmapReady != true) {
                mIsBitmapReady = true;
            }
        }

        if (mbSlideShow == true) {
            return mSlideImage.getBitmap(width, height, inConfig);
        }
        return null;
    }

    /**
     * True for extension types 2, 4, 6 and 14; setEncryptZipPassword does nothing for those.
     */
    private boolean isZipFormat() {
        boolean result = false;
        int nDocType = getDicExtType();

        if (nDocType == 2 || nDocType == 4 || nDocType == 6 || nDocType == 14) {
            result = true;
        }

        return result;
    }

    /**
     * Picks the pointer icon for swatches 2 to 5; swatch 1 and any unmatched color get the red
     * icon.
     */
    private void showModeButtonUpdate() {
        if (mPointerColor == mPointerColor02.getColor()) {
            mShowMode.setImageResource(R.drawable.slideshow_pointer_yellow_selector);
        } else if (mPointerColor == mPointerColor03.getColor()) {
            mShowMode.setImageResource(R.drawable.slideshow_pointer_green_selector);
        } else if (mPointerColor == mPointerColor04.getColor()) {
            mShowMode.setImageResource(R.drawable.slideshow_pointer_blue_selector);
        } else if (mPointerColor == mPointerColor05.getColor()) {
            mShowMode.setImageResource(R.drawable.slideshow_pointer_violet_selector);
        } else {
            mShowMode.setImageResource(R.drawable.slideshow_pointer_red_selector);
        }
    }

    /**
     * Calls the engine only when its ink visibility differs, then updates the icon and disables
     * the marker button while ink is hidden.
     */
    private void setPenShowOption(boolean inkOn) {
        if (EvInterface.getInterface().IsPenDrawFrameShow() != inkOn) {
            mEvInterface.ISetInfraPenShow(inkOn);
        }
        mInkOn = inkOn;
        mInkOnOffMode.setImageResource(inkOn ? R.drawable.slideshow_mode_btn_inkon_selector
                : R.drawable.slideshow_mode_btn_inkoff_selector);
        mMarkerMode.setEnabled(inkOn);
    }

    /**
     * Default mode switch: not saving, and a running transition is stopped.
     */
    public void onChangeMode(int mode) {
        onChangeMode(mode, false, true);
    }

    /**
     * Positions the bar for the start page. With an end page, it is 100 only when the current page
     * equals the page count end-start+1, and 0 otherwise, since getProgressFromPage of the start
     * page is 0. Without one, start page 1 or an empty document gives 0, a start on the last page
     * gives 100, and any other start uses getProgressFromPage.
     */
    public void initSeekBarPos() {
        if( mSlideShowEndPage != 0) {
            if( (mEvInterface.IGetConfig().nCurPage != mSlideShowStartPage) && (mTotalPageNum != 0) ) {
                if(mEvInterface.IGetConfig().nCurPage != (mSlideShowEndPage-mSlideShowStartPage+1)) {
                    mPreviewSeekBar.setProgress(getProgressFromPage(mSlideShowStartPage));
                }else {
                    mPreviewSeekBar.setProgress(100);
                }
            }else {
                mPreviewSeekBar.setProgress(0);
            }
        }else {
            if(mSlideShowStartPage == 1) {
                mPreviewSeekBar.setProgress(0);
            }else {
                if( mTotalPageNum == 0) {
                    mPreviewSeekBar.setProgress(0);
                }else if (mSlideShowStartPage != mTotalPageNum) {
                    mPreviewSeekBar.setProgress(getProgressFromPage(mSlideShowStartPage));
                }else {
                    mPreviewSeekBar.setProgress(100);
                }
            }
        }
    }

    public boolean isAvailableSlideShowEffect() {
        return true;
    }

    /**
     * Back first cancels engine work and stops a running effect. In select mode it returns to the
     * mode whose button is selected, checking eraser first, and closes only if none is. Option
     * panels step back to their base mode, and any other mode closes the show.
     */
    @Override
    public void onBackPressed() {
        mEvInterface.ICancel();

        if (SlideAPI.getInstance().isSlideShow(false) == true) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }

        if (mSlideShowMode == SlideShowMode.SELECT_MODE) {
            if (mEraserMode.isSelected()) {
                onChangeMode(SlideShowMode.ERASER_MODE);
            } else if (mSlideMode.isSelected()) {
                onChangeMode(SlideShowMode.SLIDE_MODE);
            } else if (mPointerMode.isSelected()) {
                onChangeMode(SlideShowMode.POINTER_MODE);
            } else if (mMarkerMode.isSelected()) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            } else {
                onCloseSlideShow(false);
            }
        } else if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
            onChangeMode(SlideShowMode.POINTER_MODE);
        } else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {
            onChangeMode(SlideShowMode.MARKER_MODE);
        } else {
            // Outside the upload company setting, mbSaveAndFinish is set so a save started from
            // the close prompt also ends the activity.
            if (B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.DOORAY) {
                mbSaveAndFinish = true;
            }
            onCloseSlideShow(false);
        }
    }

    /**
     * Only acts in remote-control mode, where mCloseLayout is bound. The close group is hidden in
     * slide and end modes, and otherwise placed right of the mode picker in select mode or right
     * of the option buttons in other modes.
     */
    private void setCloseLayoutState(int mode) {
        if (mCloseLayout == null) {
            return;
        }

        if (mode == SlideShowMode.SLIDE_MODE || mode == SlideShowMode.SHOW_END_MODE) {
            mCloseLayout.setVisibility(View.GONE);
            return;
        }

        mCloseLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams)mCloseLayout.getLayoutParams();
        l.removeRule(RelativeLayout.RIGHT_OF);
        if (mode == SlideShowMode.SELECT_MODE) {
            l.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_mode_ctrl_layout);
        } else {
             l.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_option_ctrl_layout);
        }
        mCloseLayout.setLayoutParams(l);
    }

    /**
     * Number keys build a page number digit by digit, so 1 then 2 gives 12. Space or Enter with no
     * digits also steps forward through onClickPage; the play call below runs in both branches
     * with the current value and then clears it. Every key except Home and End still reaches
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                mnPageJump = (mnPageJump * 10) + keyCode - KeyEvent.KEYCODE_0;
                break;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
                if (mnPageJump == 0) {
                    onClickPage(mNextPage);
                } else {
                    if (mnPageJump > mTotalPageNum) {
                        mnPageJump = mTotalPageNum;
                    }
                }
                // Without a transition the page is played directly on the normal surface;
                // otherwise the GL renderer plays it and the view switches to GL.
                if (SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, mSlideShowStartPage) == true) {
                    changeScreenForSlideShow(false);
                    SlideAPI.getInstance().playSlideShow(5, mnPageJump, -1, false);
                    updateSeekBarPosHandler.sendEmptyMessage(0);
                } else {
                    mSlideGLImage.myRenderer.onPlaySlideShow(5, mnPageJump);
                    setViewMode(true);
                    mSlideGLImage.requestRender();
                }
                mnPageJump = 0;
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
                return true;
            case KeyEvent.KEYCODE_MOVE_END:
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                return true;
            case KeyEvent.KEYCODE_PAGE_UP: 
                onClickPage(mPrevPage);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                onClickPage(mNextPage);
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                onFinish();
                break;
            // On the end screen, left returns to the slides unless the GL view is waiting on an
            // effect; right also moves focus to the close button when it is visible.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mSlideShowMode == SlideShowMode.SHOW_END_MODE) 
                {
                    mClose.setFocusable( false );
                    mClose.clearFocus();
                    if (!m_bIsUseGLES || !mEvInterface.IIsWaiting()) {
                        setSlideVisibility(false);
                    }
                }else {
                    onClickPage(mPrevPage);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onClickPage(mNextPage);
                if (mSlideShowMode == SlideShowMode.SHOW_END_MODE) {
                	if (mClose != null) {
	           		    if(mClose.getVisibility() == View.VISIBLE ) {
	           			    mClose.setFocusable( true );
	           			    mClose.requestFocus();
	           		     }
	           	    }
                }	
                break;  

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases what the show holds before the activity ends. mbFinishCalled is set first so later
     * error dialogs and onDestroy skip work done here. The files directory is emptied unless
     * another launch closed this one, library mode is on, or temp deletion is off. The last
     * setResult call wins, so need_terminate turns the result into RESULT_CANCELED.
     */
    @Override
    public void finish() {
        mbFinishCalled = true;

        if(    m_bByMultipleLauncher == false
            && B2BConfig.Delete_TempFolder() && B2BConfig.isLibraryMode == false
            && B2BConfig.USE_NotDeleteTmpSlide() == false){
            FileUtils.deleteDirectory(this.getFilesDir().getAbsolutePath(),false);
        }

        if (mbPPSFile) {
            ActFragManager.getInstance().setCurrentSlideShow(null);
        }

        if (B2BConfig.isLibraryMode == false) {
            ((PolarisApplication)getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
        }

        mSlideImage.EnableEndMode();
        // Blocks the calling thread for about 500 ms; see releaseSlideGL.
        releaseSlideGL();

        if ( mbPPSFile && CMModelDefine.B.USE_FRAGMENT()) {
            setResult(RESULT_OK);
        }

        if (mNeedTerminate) {
            Intent result = getIntent();
            result.putExtra("need_terminate", mNeedTerminate);
            setResult(RESULT_CANCELED, result);
        }

        super.finish();
    }

    /**
     * Closes on request from another launch. For a shared document it broadcasts the close action
     * carrying cmdType; in every case it then finishes with mbSaveAndFinish set and without
     * deleting the files directory.
     */
    public void fisnishbyMultipleLauncher(int cmdType) {
        if (!mbPPSFile) {
            Intent closeIntent = new Intent();
            closeIntent.setAction("com.privenex.branovex7.CLOSE");
            closeIntent.putExtra("INTCMD", cmdType);
            sendBroadcast(closeIntent);
        }
        m_bByMultipleLauncher = true;
        mbSaveAndFinish = true;
        onFinish();
    }

    /**
     * On return to the foreground the engine screen is resized to the slide surface, or to the
     * display size while the surface has no size yet.
     */
    @Override
    public void onRestart() {
        CMLog.d(LOG_CAT, "onRestart");
        if (mSlideImage != null && mSlideImage.getWidth() > 0 && mSlideImage.getHeight() > 0 ) {
            mEvInterface.IChangeScreen(0, mSlideImage.getWidth(), mSlideImage.getHeight());
        }
        else {
            Point ptScreen = new Point();
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getSize(ptScreen);            
            mEvInterface.IChangeScreen(0, ptScreen.x, ptScreen.y);
        }
        super.onRestart();
    }    

	/**
	 * GL sync is turned off while started and on again in onStop, where any transition is also
	 * stopped.
	 */
	@Override
	public void onStart() {
		mSlideGLImage.myRenderer.setGlsync(false);
		super.onStart();
	}

	@Override
	public void onStop() {
		mSlideGLImage.myRenderer.setGlsync(true);
		SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
		super.onStop();
	}

    /**
     * Queues slideShowEnd on the GL thread with the current surface size and start page 0, then
     * sleeps 500 ms on the calling thread. queueEvent does not wait for the runnable, so the sleep
     * is the only delay before finishing continues.
     */
    private void releaseSlideGL() {
        if (mSlideGLImage != null) {

            mSlideGLImage.queueEvent(new Runnable() {

                @Override
                public void run() {
                    SlideAPI.SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
                    data.nWidth = mSlideGLImage.getWidth();
                    data.nHeight = mSlideGLImage.getHeight();
                    data.nStartPage = 0;
                    data.nDualViewWidth = 0;
                    data.nDualViewHeight = 0;
                    data.nPreview = 0;
                    data.bExternalGL = true;
                    SlideAPI.getInstance().slideShowEnd(data);
                }
            });
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The settings button steps from a base mode to its option panel, or from eraser back to
     * marker, and the eraser button toggles eraser mode.
     */
    public void onButtonClick(View v) {
        stopVideo();
        if (v == mLayoutImageMode) {
            onChangeMode(SlideShowMode.SELECT_MODE);
        } else if (v == mImageSettings) {
            if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
                onChangeMode(SlideShowMode.SELECT_MODE);
            } else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
                onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
            } else if (mSlideShowMode == SlideShowMode.MARKER_MODE) {
                onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
            } else if (mSlideShowMode == SlideShowMode.ERASER_MODE) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            }
        } else if (v == mImageEraser) {
            if (mImageEraser.isSelected()) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            } else {
                onChangeMode(SlideShowMode.ERASER_MODE);
            }
        } else if (v == mImageEraseAll) {
            if (mImageEraser != null) {
                mImageEraser.setSelected(false);
            }
            mEvInterface.IInfraPenAllErase(false);
            // Storing ERASER_MODE first defeats the same-mode guard, so marker mode is applied
            // again and the eraser buttons are re-evaluated for the now empty page.
            mSlideShowMode = SlideShowMode.ERASER_MODE;
            onChangeMode(SlideShowMode.MARKER_MODE);
        }
    }

    /**
     * Erases all ink on the page, then forces marker mode to be applied again by storing
     * ERASER_MODE first, so the same-mode guard in onChangeMode cannot skip the switch even when
     * marker mode was active.
     */
    public void onClickEraserAll(View v) {
        if (mEraserMode != null) {
            mEraserMode.setSelected(false);
        }
        mEvInterface.IInfraPenAllErase(false);
        mSlideShowMode = SlideShowMode.ERASER_MODE;
        onChangeMode(SlideShowMode.MARKER_MODE);
    }

    /**
     * Handles the mode picker and tool buttons; every click stops any video and cancels the idle
     * timer. The pointer button restores the last swatch color and reselects it, and the ink
     * button toggles ink and returns to slide mode.
     */
    public void onClickMode(View v) {
        stopVideo();
    	timer.cancel();

        if (v == mShowMode) {
            onChangeMode(SlideShowMode.SELECT_MODE);
        } else if (v == mSettings) {
            if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
                onChangeMode(SlideShowMode.SELECT_MODE);
            } else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
                onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
            } else if (mSlideShowMode == SlideShowMode.MARKER_MODE) {
                onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
            } else if (mSlideShowMode == SlideShowMode.ERASER_MODE) {
                onChangeMode(SlideShowMode.MARKER_MODE);
            }
            setOptionPosition(mModeOption);
            setOptionPosition(mPointerOption);
            setOptionPosition(mMarkerOption);
            if (m_bUseRemotCtrl) {
                setRemoteCtrlOptionPosition(mPointerOption);
                setRemoteCtrlOptionPosition(mMarkerOption);
            }
        } else if (v == mEraserMode) {
            if (mEraserMode.isSelected()) {
                onChangeMode(SlideShowMode.MARKER_MODE);

            } else {
                onChangeMode(SlideShowMode.ERASER_MODE);
            }
        } else if (v == mSlideMode) {
            onChangeMode(SlideShowMode.SLIDE_MODE);
        } else if (v == mPointerMode) {
            mPointerColor = mLastPointerColor;
            clearPointColorSelected();
            onGetPointerColor().setSelected(true);
            onChangeMode(SlideShowMode.POINTER_MODE);
        } else if (v == mMarkerMode) {
            onChangeMode(SlideShowMode.MARKER_MODE);
        } else if (v == mInkOnOffMode) {
            setPenShowOption(!mInkOn);
            onChangeMode(SlideShowMode.SLIDE_MODE);
        }
    }

    /**
     * Stops a running transition only when the GL view is showing, then closes through the same
     * path back uses.
     */
    public void onClickClose(View v) {
    	mEvInterface.ICancel();

    	timer.cancel();

    	if (mSlideGLImage.getVisibility() == View.VISIBLE) {
		    if (SlideAPI.getInstance().isSlideShow(false) == true) {
		        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
		    }
    	}

        onCloseSlideShow(false);
    }

    /**
     * In select mode a page move restarts the idle timer. In pointer mode the pointer strokes are
     * cleared on every page move. Both buttons are re-enabled because mOnClickListener disabled
     * the opposite one on touch down.
     */
    public void onClickPage(View v) {
    	timer.cancel();

    	if( mSlideShowMode == SlideShowMode.SELECT_MODE) {
    		timer.start();
    	}

        if (v == mPrevPage) {
            onClickPlayPrev();
        } else if (v == mNextPage) {
            onClickPlayNext();
        }
        if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
            mPointerDraw.onClear();
        }
        mPrevPage.setEnabled( true );
        mNextPage.setEnabled( true );

    }

    /**
     * prev is read before mPointerColor changes so its selection can be cleared afterwards; it
     * relies on the old color being one of the swatches.
     */
    public void onClickColor(View v) {
        MarkerColorImageView prev = onGetPointerColor();
        mPointerColor = ((MarkerColorImageView)v).getColor();
        mLastPointerColor = mPointerColor;
        showModeButtonUpdate();
        onChangeMode(SlideShowMode.POINTER_MODE);
        prev.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Jumps to a page with play type 5, and is ignored while a progress task runs. Without a
     * transition the engine plays directly and the seek bar updates; otherwise the GL renderer
     * plays and the view switches to GL.
     */
    public void onClickPlayPage(int page) {
        if (B2BConfig.USE_SlideShowProgress() && mIsPlaySlideShow) {
            return;
        }
        stopVideo();
        if (isAvailableSlideShowEffect()) {
            if (SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, page)) {
                changeScreenForSlideShow(false);
                SlideAPI.getInstance().playSlideShow(5, page, -1, false);
                updateSeekBarPosHandler.sendEmptyMessage(0);
            } else {
                CMLog.d(LOG_CAT, "onClickPlayPage 1 ");
                mSlideGLImage.myRenderer.onPlaySlideShow(5, page);
                setViewMode(true);
                mSlideGLImage.requestRender();
            }
        } else {
            CMLog.d(LOG_CAT, "onClickPlayPage no Support 1 ");
            SlideAPI.getInstance().playSlideShow(5, page, -1, false);
            updateSeekBarPosHandler.sendEmptyMessage(0);
        }
    }

    /**
     * A touch down outside an open pointer or marker panel returns to its base mode and is
     * consumed, so it does not also act on the slide.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // a touch outside an open option popup closes it
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            View optionView = null;
            if (mPointerOption != null && mPointerOption.getVisibility() == View.VISIBLE) {
                optionView = mPointerOption;
            } else if (mModeOption != null && mMarkerOption.getVisibility() == View.VISIBLE) {
                optionView = mMarkerOption;
            }
            if (optionView != null) {
                optionView.getGlobalVisibleRect(rect);
                if (!rect.contains((int) event.getX(), (int) event.getY())) {
                    if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
                        onChangeMode(SlideShowMode.POINTER_MODE);
                    } else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE) {
                        onChangeMode(SlideShowMode.MARKER_MODE);
                    }
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds a preview of the page under the thumb. On touch down the position comes from the
     * touch x over the track width, otherwise from the bar's value; index = progress*pages/max,
     * clamped to 0..pages-1. With 10 pages, progress 55 and max 100, index 5 shows page number 6.
     */
    public void addViewToPreviewIamgeLayout(MotionEvent event) {
        int nTotalPages = mEvInterface.IGetConfig().nTotalPages;
        int progress;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int trackWidth = mPreviewSeekBar.getWidth() - mPreviewSeekBar.getPaddingLeft() - mPreviewSeekBar.getPaddingRight()
                    - mPreviewSeekBar.getProgressDrawable().getIntrinsicWidth() / 2
                    + mPreviewSeekBar.getThumbOffset() * 2;
            progress = (int) (event.getX() / trackWidth * mPreviewSeekBar.getScaleX() * 100.0f);
        } else {
            progress = mPreviewSeekBar.getProgress();
        }
        int index = progress * nTotalPages / mPreviewSeekBar.getMax();
        if (index >= nTotalPages) {
            index = nTotalPages - 1;
        } else if (index < 0) {
            index = 0;
        }
        SlideDragNDropListItem item = mSlideDragNDropAdapter.getItem(index);
        View previewView = getLayoutInflater().inflate(R.layout.slideshow_preview_popover, null);
        TextView pageNumView = (TextView) previewView.findViewById(R.id.tv_preview_page_num);
        index++;
        pageNumView.setText(String.valueOf(index));
        ((ImageView) previewView.findViewById(R.id.iv_preview_thumb)).setImageBitmap(item.getImage());
    }

    /**
     * Keeps up to 10 recent seek pages, newest on top and without duplicates: history 1,2,3
     * followed by page 2 becomes 1,3,2. When it grows past 10, the oldest entry at index 0 is
     * dropped.
     */
    public void saveSeekBarHistroy() {
        int page = getPageFromCurrentProgress();
        if (mSeekBarMoveHistory.isEmpty()) {
            mSeekBarMoveHistory.push(page);
        } else if (mSeekBarMoveHistory.contains(page)) {
            mSeekBarMoveHistory.remove(Integer.valueOf(page));
            mSeekBarMoveHistory.push(page);
        } else {
            mSeekBarMoveHistory.push(page);
        }
        if (mSeekBarMoveHistory.size() > 10) {
            mSeekBarMoveHistory.remove(0);
        }
    }

   /**
    * Places an option panel near the draggable remote control, kept on screen. Its x starts at the
    * control's right edge minus the option and close widths and two 5 dp margins; it becomes 0
    * when not positive, or is pulled left when it would pass the right edge.
    */
   private void setRemoteCtrlOptionPosition(Object object) {

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth;
        int screenHeight;
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        float remotCtrlX = mRemoteCtrlView.getX();
        float remotCtrlY = mRemoteCtrlView.getY();

        float remotCtrlRight = mRemoteCtrlView.getX() + mRemoteCtrlView.getWidth();
        float remotCtrlBottom = mRemoteCtrlView.getY() + mRemoteCtrlView.getHeight();

        int remoteCtrlWidth = mOptionCtrl.getWidth() + mCloseLayout.getWidth();
        int subMergin = Utils.dipToPixel(this, 5);

        if (object instanceof LinearLayout  && mPointerOption == (LinearLayout)object) {
            mPointerOption.measure(0, 0);
            int subRight = mPointerOption.getMeasuredWidth();
            int subBottom = mPointerOption.getMeasuredHeight();

            float subX = remotCtrlRight - remoteCtrlWidth - (subMergin * 2);
            if (subX <= 0) {
                mPointerOption.setX(0);
            } else {
                if (subX + subRight >= screenWidth) {
                    mPointerOption.setX(screenWidth - subRight);
                } else {
                    mPointerOption.setX(subX);
                }
            }

            // The pointer panel goes below the control when its measured height fits under it, and
            // above it otherwise.
            if ((screenHeight - remotCtrlBottom) >= subBottom) {
                mPointerOption.setY(remotCtrlBottom - subMergin);
            } else {
                mPointerOption.setY(remotCtrlY - subBottom + subMergin);
            }
        }
        if (object instanceof PenDrawOptionsView  && mMarkerOption == (PenDrawOptionsView)object) {
            mMarkerOption.measure(0, 0);
            int subRight = mMarkerOption.getMeasuredWidth();
            int subBottom = mMarkerOption.getMeasuredHeight();

            float subX = remotCtrlRight - remoteCtrlWidth - (subMergin * 2);
            float subY1 = remotCtrlBottom + subBottom - subMergin;
            float subY2 = remotCtrlY - subBottom + subMergin;

            if (subX <= 0) {
                mMarkerOption.setX(0);
            } else {
                if (subX + subRight >= screenWidth) {
                    mMarkerOption.setX(screenWidth - subRight);
                } else {
                    mMarkerOption.setX(subX);
                }
            }

            // The marker panel tries below, then above, then right of the control, then left of
            // it, then the right screen edge; the last three align it to the bottom of the screen
            // and bring it to the front.
            if (subY1 <= screenHeight) {                // enough space below
                mMarkerOption.setY(remotCtrlBottom - subMergin);
            } else if (subY2 >= 0) {                // enough space above
                mMarkerOption.setY(subY2);
            } else if ((screenWidth - remotCtrlRight) >= subRight) {    
                mMarkerOption.setX(remotCtrlRight);
                mMarkerOption.setY(screenHeight - subBottom - subMergin);
                mMarkerOption.bringToFront();
            } else if (remotCtrlX >= subRight) {
                mMarkerOption.setX(remotCtrlX - subRight);
                mMarkerOption.setY(screenHeight - subBottom - subMergin);
                mMarkerOption.bringToFront();
            } else {
                mMarkerOption.setX(screenWidth - subRight);
                mMarkerOption.setY(screenHeight - subBottom - subMergin);
                mMarkerOption.bringToFront();
            }
        }

    }

   /**
    * Lays out the settings, eraser and erase-all buttons as a chain. In portrait each sits right
    * of the previous at 44 by 40 dp; in landscape each sits below the previous at 56 by 40 dp.
    * Skipped in remote-control mode.
    */
   private void setChangeScreenBtn() {

       if (m_bUseRemotCtrl == true) {
           return;
       }
       if( m_OrientationPortrait == true) {
           int nWidth = Utils.dipToPixel(this, 44);
           int nHeight = Utils.dipToPixel(this, 40);
           int nVerticalMargin = Utils.dipToPixel(this, 2.67f);
           int nHorizontalMargin = Utils.dipToPixel(this, 4);
           final RelativeLayout.LayoutParams settingsBtnParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
           final RelativeLayout.LayoutParams eraserBtnParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
           final RelativeLayout.LayoutParams eraserAllBtnParams = new RelativeLayout.LayoutParams(nWidth, nHeight);

           settingsBtnParams.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_mode);
           settingsBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_mode);
           settingsBtnParams.topMargin = nVerticalMargin;
           settingsBtnParams.leftMargin = nHorizontalMargin;

           eraserBtnParams.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_settings);
           eraserBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_settings);
           eraserBtnParams.topMargin = nVerticalMargin;
           eraserBtnParams.leftMargin = nHorizontalMargin;

           eraserAllBtnParams.addRule(RelativeLayout.RIGHT_OF, R.id.slide_show_eraser);
           eraserAllBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.slide_show_eraser);
           eraserAllBtnParams.topMargin = nVerticalMargin;
           eraserAllBtnParams.leftMargin = nHorizontalMargin;

           mSettings.setLayoutParams(settingsBtnParams);
           mEraserMode.setLayoutParams(eraserBtnParams);
           mEraserAllMode.setLayoutParams(eraserAllBtnParams);
       }else {
           int nWidth = Utils.dipToPixel(this, 56);
           int nHeight = Utils.dipToPixel(this, 40);
           int nVerticalMargin = Utils.dipToPixel(this, 3.33f);
           int nHorizontalMargin = Utils.dipToPixel(this, 3);
           final RelativeLayout.LayoutParams settingsBtnParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
           final RelativeLayout.LayoutParams eraserBtnParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
           final RelativeLayout.LayoutParams eraserAllBtnParams = new RelativeLayout.LayoutParams(nWidth, nHeight);

           settingsBtnParams.addRule(RelativeLayout.BELOW, R.id.slide_show_mode);
           settingsBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_mode);
           settingsBtnParams.topMargin = nVerticalMargin;
           settingsBtnParams.leftMargin = nHorizontalMargin;

           eraserBtnParams.addRule(RelativeLayout.BELOW, R.id.slide_show_settings);
           eraserBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_settings);
           eraserBtnParams.topMargin = nVerticalMargin;
           eraserBtnParams.leftMargin = nHorizontalMargin;

           eraserAllBtnParams.addRule(RelativeLayout.BELOW, R.id.slide_show_eraser);
           eraserAllBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.slide_show_eraser);
           eraserAllBtnParams.topMargin = nVerticalMargin;
           eraserAllBtnParams.leftMargin = nHorizontalMargin;

           mSettings.setLayoutParams(settingsBtnParams);
           mEraserMode.setLayoutParams(eraserBtnParams);
           mEraserAllMode.setLayoutParams(eraserAllBtnParams);
       }

       mSettings.requestLayout();
       mEraserMode.requestLayout();
       mEraserAllMode.requestLayout();

   }

    /**
     * Builds the show in a fixed order: read the launch extras, bind the engine handle, bind views
     * and listeners, restore options, open a self-opened file, then enter slide mode. Listeners
     * are registered with the engine before IOpen so load callbacks reach this activity.
     */
    @Override
    @TargetApi(29)
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show);
        CMLog.d(LOG_CAT, "onCreate");
        m_bUseRemotCtrl = false;
        mSlideShowMain = (RelativeLayout) findViewById(R.id.slide_show_main);
        // Adds a hidden external surface only when the platform class exists; on other devices the
        // lookup throws and is logged.
        try {
            Class.forName("android.view.ExternalSurfaceView");
            SurfaceView externalView = new SlideShowExternalSurfaceView(this);
            externalView.setVisibility(View.GONE);
            mSlideShowMain.addView(externalView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (ClassNotFoundException | NullPointerException e) {
            CMLog.trace(e.getStackTrace());
        }
        setPresentationDisplay(true);
        mOrientation = getResources().getConfiguration().orientation;

        mEvInterface = EvInterface.getInterface();
        // Without a shared engine there is nothing to show, so the activity ends before reading
        // any extras.
        if (mEvInterface == null) {
            finish();
            return;
        }

        Intent _intent = getIntent();
        mbPPSFile = _intent.getBooleanExtra("key_pps_file", false);
        mFilePath = _intent.getStringExtra("PPT_FILEPATH");
        mInterfaceHandleAddress = _intent.getLongExtra("InterfaceHandleAddress", 0L);
        mSlideShowStartPage = _intent.getIntExtra("START_PAGE_NUM", 0);
        mSlideShowStartingPage = _intent.getIntExtra("START_CURRENT_PAGE", 0);
        // A missing start page means the whole document from page 1.
        if (mSlideShowStartPage == 0) {
            mSlideShowStartPage = 1;
            mSlideShowStartingPage = 1;
        }
        mSlideShowEndPage = _intent.getIntExtra("LAST_PAGE_NUM", 0);
        if (mSlideShowEndPage == 0) {
            mSlideShowEndPage = mTotalPageNum;
        }
        mIsPasswordDoc = _intent.getBooleanExtra("PASSWORD_DOCUMENT", false);
        mInternalCmdType = _intent.getIntExtra("INTCMD", -1);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            m_OrientationPortrait = true;
        } else {
            m_OrientationPortrait = false;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        CMLog.d(LOG_CAT, "onCreate m_OrientationPortrait = " + m_OrientationPortrait);

        mCmdType = _intent.getIntExtra("INTCMD", -1);
        // Without a handle from the caller a new one is created. With no INTCMD it is kept in this
        // activity, otherwise it is handed to the engine, matching getInterfaceHandle.
        if (mInterfaceHandleAddress == 0L) {
            long nHandle = mEvInterface.IInitInterfaceHandleAddress();
            if (mCmdType == -1) {
                mInterfaceHandleAddress = nHandle;
            } else {
                mEvInterface.setNativeInterfaceHandle(nHandle);
            }
        }
        mEvInterface.SetInterfaceHandleAddress(getInterfaceHandle());

        // With a range the page count is the range length, so pages 3 to 7 give 5.
        if (mSlideShowEndPage != 0) {
            mTotalPageNum = mSlideShowEndPage - mSlideShowStartPage + 1;
        } else {
            mTotalPageNum = mEvInterface.IGetConfig().nTotalPages;
        }
        // A shared document with no current page cannot be shown, so finish is called; a
        // self-opened file gets its pages only after IOpen.
        if (mEvInterface.IGetConfig().nCurPage <= 0 && !mbPPSFile) {
            finish();
        }

        mSlideDragNDropAdapter = SlideDragNDropAdapter.getInstance(this);
        EvInterface.getInterface().ISetEngineListener(null, this, this);
        EvInterface.getInterface().ISetListener(null, this, null);

        mSlideGLImage = (SlideShowGLSurfaceView) findViewById(R.id.slide_show_gl_image);
        mSlideGLImage.setZOrderMediaOverlay(true);
        mSlideImage = (SlideShowSurfaceView) findViewById(R.id.slide_show_image);
        if (m_bUseRemotCtrl) {
            getLayoutInflater().inflate(R.layout.slide_show_remote_ctrl, mSlideShowMain, true);
            mRemoteCtrlView = (RelativeLayout) findViewById(R.id.slide_show_remote_ctrl_root);
            mRemoteCtrlView.setOnTouchListener(mRemoteControlTouchListener);
        }
        mPointerDraw = (PointerDrawView) findViewById(R.id.slide_show_pointer_draw);
        mShowModeLayout = (LinearLayout) findViewById(R.id.slide_show_mode_layout);
        mShowMode = (MarkerModeImageView) findViewById(R.id.slide_show_mode);
        if (m_bUseRemotCtrl) {
            mShowMode.setVisibility(View.INVISIBLE);
            mShowMode = (MarkerModeImageView) findViewById(R.id.slide_show_remote_ctrl_mode);
        }
        mPrevPage = (ImageView) findViewById(R.id.slide_show_page_prev);
        mPreviewSeekBar = (SeekBar) findViewById(R.id.slide_show_preview_seekbar);
        mPreviewSeekBar.setOnTouchListener(mPreviewSeekbarTouchListener);
        mPreviewSeekBar.setOnSeekBarChangeListener(mPreviewSeekbarChangeListener);
        mNextPage = (ImageView) findViewById(R.id.slide_show_page_next);
        mClose = (ImageView) findViewById(R.id.slide_show_close);
        if (m_bUseRemotCtrl) {
            mClose.setVisibility(View.GONE);
            mClose = (ImageView) findViewById(R.id.slide_show_remote_ctrl_close);
            mCloseLayout = (LinearLayout) findViewById(R.id.slide_show_close_layout);
            LinearLayout pageMoveLayout = (LinearLayout) findViewById(R.id.slide_show_page_move_layout);
            pageMoveLayout.removeView(mPreviewSeekBar);
            pageMoveLayout.setGravity(Gravity.CENTER);
            mPageNumberView = new TextView(this);
            mPageNumberView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPageNumberView.setTextColor(Color.BLACK);
            if (pageMoveLayout.getChildCount() > 1) {
                pageMoveLayout.addView(mPageNumberView, 1);
            }
        }
        mPrevPage.setOnTouchListener(mOnClickListener);
        mNextPage.setOnTouchListener(mOnClickListener);
        mPrevPage.setEnabled(true);
        mNextPage.setEnabled(true);

        mOptionCtrl = (LinearLayout) findViewById(R.id.slide_show_option_ctrl_layout);
        mSettings = (ImageView) findViewById(R.id.slide_show_settings);
        mEraserMode = (ImageView) findViewById(R.id.slide_show_eraser);
        mEraserAllMode = (ImageView) findViewById(R.id.slide_show_eraserall);
        if (m_bUseRemotCtrl) {
            mSettings.setVisibility(View.INVISIBLE);
            mEraserMode.setVisibility(View.INVISIBLE);
            mEraserAllMode.setVisibility(View.INVISIBLE);
            mSettings = (ImageView) findViewById(R.id.slide_show_remote_ctrl_settings);
            mEraserMode = (ImageView) findViewById(R.id.slide_show_remote_ctrl_eraser);
            mEraserAllMode = (ImageView) findViewById(R.id.slide_show_remote_ctrl_eraserall);
        }
        mVideoBtn = (ImageView) findViewById(R.id.slide_video_btn);
        mVideo = (VideoView) findViewById(R.id.videoview);
        mVideo.setZOrderOnTop(true);

        // Two gesture processors over the same views, built with true and false as the last
        // argument; onChangeMode sets the mode on both.
        mGestureProc = new SlideShowGestureProc(this, mSlideShowGestureProcListener, mSlideGLImage, mSlideImage,
                mPointerDraw, true);
        mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
        mGLGestureProc = new SlideShowGestureProc(this, mSlideShowGestureProcListener, mSlideGLImage, mSlideImage,
                mPointerDraw, false);
        mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
        mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);

        mLastSlideImage = (SurfaceView) findViewById(R.id.last_slide_show_image);
        mSlideShowFinished = (TextView) findViewById(R.id.slide_show_finished);
        mLastSlideImage.setOnTouchListener(onLastSlideTouchListener);
        mSeekBarMoveHistory = new Stack<Integer>();

        mShowMode.setOnLongClickListener(slideTootipListener);
        mSettings.setOnLongClickListener(slideTootipListener);
        mEraserMode.setOnLongClickListener(slideTootipListener);
        mEraserAllMode.setOnLongClickListener(slideTootipListener);

        // Option panels and pen options are bound before onChangeMode runs, since it reads
        // mMarkerOption, the swatches and the option views.
        setChangeScreenBtn();
        onInitPointerOption();
        onInitMarkerOption();
        restoreSlideShowPenOption();
        initSeekBarPos();

        // A self-opened file is opened here: the GL view stays GONE until onTotalLoadComplete and
        // the engine is initialized at screen size. Under the upload company setting the file goes
        // through DoorayHelper first, and a failure closes every activity.
        if (mbPPSFile) {
            mSlideGLImage.setVisibility(View.GONE);
            int localeType = Utils.getCurrentLocaleType(getResources());
            mFilePath = _intent.getStringExtra("key_pps_file_path");
            mTempPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getTempPath());
            Point ptScreen = new Point();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(ptScreen);
            mEvInterface.IInitialize(ptScreen.x, ptScreen.y, 200);
            if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                try {
                    DoorayHelper.getInstance(this).cryptoDocument(mFilePath);
                } catch (Exception e) {
                    ActFragManager.getInstance().finishAllActivity();
                }
            }
            // On Android 10 and later without legacy storage, the content URI is registered for
            // the path before opening.
            if (Utils.isAboveQWithNonStorageLegacy()) {
                Uri fileUri = (Uri) _intent.getParcelableExtra("key_fileURI");
                if (fileUri != null) {
                    mEvInterface.ISetUriPath(mFilePath, fileUri.toString());
                }
            }
            mEvInterface.IOpen(mFilePath, ptScreen.x, ptScreen.y, 32, localeType, 1, mTempPath, null);
        }

        onInitModeOption();
        setPenShowOption(mInkOn);
        // mSlideShowMode is still 0 here, so the switch to slide mode is applied.
        onChangeMode(SlideShowMode.SLIDE_MODE);

        if (!B2BConfig.isLibraryMode && mbPPSFile) {
            ((PolarisApplication) getApplication()).setOpeninfoItem(this, getInterfaceHandle(), mInternalCmdType);
        }
        // Ink visibility comes from the PEN_SHOW extra, false when absent.
        mEvInterface.ISetInfraPenShow(_intent.getBooleanExtra("PEN_SHOW", _intent.getBooleanExtra("PEN_SHOW", false)));
        if (mbPPSFile) {
            ActFragManager.getInstance().setCurrentSlideShow(this);
        }
        if (InterfaceManager.getInstance().useUserWaterMark()) {
            findViewById(R.id.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers this activity's handle and listener with the shared engine on every resume, then
     * redoes the orientation-dependent padding and button layout and stops any online video.
     */
    @Override
    public void onResume() {
        setPresentationDisplay(true);

        super.onResume();
        mEvInterface.SetInterfaceHandleAddress(getInterfaceHandle());

        mEvInterface.ISetListener(null, this, null);

        if( getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT) {
            m_OrientationPortrait = true;
        }else {
            m_OrientationPortrait = false;
            if (Build.VERSION.SDK_INT >= 24) {
                if (isInMultiWindowMode()) {
                    mSlideShowMain.setPadding(0, 80, 0, 0);
                } else {
                    mSlideShowMain.setPadding(0, 0, 0, 0);
                }
            }
        }

        setChangeScreenBtn();

        mGestureProc.stopOnlineVideo();

        CMLog.d("SlideShowActivity", "onResume m_OrientationPortrait = " + m_OrientationPortrait);
    }

    /**
     * Stops a running transition on pause unless already finishing or the GL view is hidden.
     */
    @Override
    public void onPause() {
        if( mbFinish == false &&    mSlideGLImage.getVisibility() ==  View.VISIBLE){
           if( SlideAPI.getInstance().isSlideShow(false) == true) {
               SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
           }
        }

        setPresentationDisplay(false);

        super.onPause();
    }

    /**
     * Cleans up in order: stop the idle timer, detach the touch listener of the active surface,
     * and for a self-opened file close and finalize the engine, drop the path from the opened list
     * when needed, delete the handle and clear mEvInterface. Steps finish() already did are
     * skipped by mbFinishCalled.
     */
    @Override
    public void onDestroy() {
        CMLog.d("SlideShowActivity", "onDestory");

        setPresentationDisplay(false);

        if (timer != null) {
        	timer.cancel();
        }

        if (m_bIsUseGLES) {
            if (mSlideGLImage != null) {
                mSlideGLImage.setOnTouchListener(null);
            }
        } else {
            if (mSlideImage != null) {
                mSlideImage.setOnTouchListener(null);
            }
        }

        mVideo = null;

        if (mbPPSFile && mbFinishCalled == false) {
            ActFragManager.getInstance().setCurrentSlideShow(null);
        }

        if (mbPPSFile) {
            mSlideDragNDropAdapter.onClear();
            mSlideDragNDropAdapter = null;
            mEvInterface.IClose();
            mEvInterface.IFinalize();

            if (!mEvInterface.CheckOpenedFileList(mFilePath)) {
                mEvInterface.DeleteOpenedFileList(mFilePath);
            }

            // The handle is deleted only when this activity holds one, and zeroed so it cannot be
            // deleted twice.
            if( mInterfaceHandleAddress != 0) {
                mEvInterface.deleteInterfaceHandle(mInterfaceHandleAddress);
                mInterfaceHandleAddress = 0;
            }

            mEvInterface = null;
        }

        // Drawable resource unbind
        if( mSlideGLImage != null) {
            Utils.unbindDrawables(mSlideGLImage.getRootView());
        }

        if ( B2BConfig.isLibraryMode == false && mbFinishCalled == false) {
            ((PolarisApplication)getApplication()).setOpeninfoItem(null, 0L, mInternalCmdType);
        }

        mMarkerOption.setNormalPenMode();
        if (B2BConfig.isBlackBerryApp()) {
            B2BConfig.setICCEvent();
        }

        if (B2BConfig.USE_OfficeResume()) {
            if (mForeTimer != null) {
                mForeTimer.cancel();
            }
        }

        super.onDestroy();
    }

    /**
     * Decides how the show closes. When the document has slide-show ink or view-together pen data
     * and saving is allowed, a prompt is shown: dialog 38 for a self-opened file, 37 otherwise.
     * Otherwise the ink is deleted and onFinish runs.
     */
    public void onCloseSlideShow(boolean match) {

    	// 13: POT document
    	if (mEvInterface.IGetConfig().nCurPage != 1 && getDicExtType() == 13) {
    		try {
    			Thread.sleep(500);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    	}

        // Extension type 31 and password documents never get the prompt.
        if (isDocModified() && mIsPasswordDoc == false && B2BConfig.USE_SaveMenu() && !B2BConfig.USE_ReadOnly() && (getDicExtType() != 31)) {
            if (mbPPSFile) {
                showDialog(38);
            } else {
                showDialog(37);
            }
        } else {
            mbDeletePenData = true;
            onFinish();
        }
    }

    /**
     * In view-together mode the shared pen data counts as a change; otherwise the engine's
     * slide-show pen flag must equal 1.
     */
    private boolean isDocModified() {
    	if (mEvInterface.IGetViewTogetherMode()) {
    		return mEvInterface.IExistPenDataForViewTogether();
    	} else {
    		return (mEvInterface.IIsPenDataForSlideShow() == 1) ? true : false;
    	}
    }

    /**
     * Creates the close prompts. Dialog 38 saves the file, or under the upload company setting
     * opens the upload dialog, on OK, and closes without saving on cancel. Dialog 37 keeps the ink
     * on Done and deletes it on cancel; its own cancel listener does nothing, so backing out
     * leaves the show running.
     */
    @Override
    public Dialog onCreateDialog(int id, Bundle args) {

        mDlgId = id;
        switch (id) {
            case 38:
                mConformMsgPopup = DlgFactory.getInstance().createSimpleAlertDlg(this, R.string.dm_save, R.string.dm_slide_show_draw_conform);
                mConformMsgPopup.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                            onDialog(DialogViewType.DOORAY_UPLOAD, mDoorayUploadClickListener);
                        } else {
                            onSave();
                            // Set so the save completion in onSaveDoc finishes the activity.
                            mbSaveAndFinish = true;
                        }

                    }
                });
                mConformMsgPopup.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onFinish();
                    }
                });
                mConformMsgPopup.getWindow().setGravity(Gravity.CENTER);
                mConformMsgPopup.setCanceledOnTouchOutside(false);
                mConformMsgPopup.setCancelable(true);
                return mConformMsgPopup;
            case 37:

                mConformMsgPopup = DlgFactory.getInstance().createSimpleAlertDlg(this, R.string.dm_slide_show_marker_annotation, R.string.dm_slide_show_draw_conform);
                mConformMsgPopup.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mbDeletePenData = false;
                        onFinish();
                    }
                });
                mConformMsgPopup.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mbDeletePenData = true;
                        onFinish();
                    }
                });
                mConformMsgPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                mConformMsgPopup.getWindow().setGravity(Gravity.CENTER);
                mConformMsgPopup.setCanceledOnTouchOutside(false);
                return mConformMsgPopup;
                default:
                    return super.onCreateDialog(id, args);
        }
    }

    /**
     * Reapplies strings to whichever prompt was created last, found by mDlgId; both relabel their
     * buttons yes and no.
     */
    @Override
    public void onLocaleChanged(int locale) {

        switch (mDlgId) {
            case 38:
                mConformMsgPopup.setMessage(getString(R.string.dm_slide_show_draw_conform));
                mConformMsgPopup.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_yes);
                mConformMsgPopup.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_no);
                break;
            case 37:
                mConformMsgPopup.setTitle(R.string.dm_slide_show_marker_annotation);
                mConformMsgPopup.setMessage(getString(R.string.dm_slide_show_draw_conform));
                mConformMsgPopup.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_yes);
                mConformMsgPopup.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_no);
                break;
        }
    }

    /**
     * Full screen in landscape and status bar in portrait, unless the model hides the indicator
     * bar.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Removing 37 and 38 makes each showDialog call rebuild the prompt through onCreateDialog
     * instead of reusing the old one.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == 37 || id == 38) {
            removeDialog(id);
        }
    }

    /**
     * Request 21 brings a custom marker color (default marker_color01), 12 the save-as result and
     * 30 the password; results other than OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) { // more color selection
            if( resultCode == Activity.RESULT_OK )
            {
                int color = data.getIntExtra("color_value", getResources().getColor(R.color.marker_color01));
                mMarkerOption.setOtherColor(color);
            }
        } else if(requestCode == 12) {
            if(resultCode == Activity.RESULT_OK) {
                int syncType = data.getIntExtra("key_sync_service_type", -1);
                String newFile = data.getStringExtra("key_new_file");
                onSaveResult(resultCode, syncType, newFile);
            }
        } else if( requestCode  == 30 ) {
	    	if(resultCode == Activity.RESULT_OK) {
	    		onResultPassWordActivity(data);
	    	}
	    }
    }

    /**
     * Same results when they come back through a dialog fragment; anything other than OK is
     * dropped before the switch.
     */
    @Override
    public void onActivityResultByDialog(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode){
            case 12:
                int syncType = data.getIntExtra("key_sync_service_type", -1);
                String newFile = data.getStringExtra("key_new_file");
                onSaveResult(resultCode, syncType, newFile);
                break;
            case 30:
                onResultPassWordActivity(data);
                break;
            default:
                break;
        }
    }

	/**
	 * Shows the end screen over the slides. The mode is saved before switching to SHOW_END_MODE,
	 * and m_bIsLastSlide is set only after the switch.
	 */
	private void setLastSlideVisibility() {

		mSlideImage.setVisibility(View.GONE); 
		mSlideShowFinished.setVisibility( View.VISIBLE );
		mLastSlideImage.setVisibility( View.VISIBLE );

		m_bSlideModeState = mSlideShowMode;
		onChangeMode(SlideShowMode.SHOW_END_MODE);
		m_bIsLastSlide = true;
	}

    /**
     * Leaves the end screen and restores the saved mode. When stepping back has a transition, the
     * current page is replayed directly, and with match true the previous-page wait is then
     * stopped.
     */
    private void setSlideVisibility(boolean match) {
        mSlideImage.setVisibility( View.VISIBLE );
        mSlideShowFinished.setVisibility( View.GONE );
        mLastSlideImage.setVisibility( View.GONE );
        onChangeMode( m_bSlideModeState );
        m_bIsLastSlide = false;

        if( SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, 0) == false) {
            changeScreenForSlideShow(false);
            SlideAPI.getInstance().playSlideShow(5, mEvInterface.IGetConfig().nCurPage, -1, false);
            if (match == true) {
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
            }
        }
    }

    /**
     * Temporary saves mark the document modified when view-together ink exists; other saves turn
     * view-together off first.
     */
    public void onBeforeSave(PhBaseDefine.SaveType type) {
        if (type == PhBaseDefine.SaveType.SAVE_TEMP) {
            if (mEvInterface.IGetViewTogetherMode() && mEvInterface.IExistPenDataForViewTogether()) {
                mEvInterface.ISetForceDocumentModified(true);
            }
        } else if (mEvInterface.IGetViewTogetherMode() && mEvInterface.IExistPenDataForViewTogether()) {
            mEvInterface.ISetViewTogether(false, true);
        }
    }

    /**
     * Saves over the current path when it is in a savable directory and no custom save is
     * configured; otherwise goes to save-as.
     */
    public void onSave() {
        if (!B2BConfig.USE_UserCustomSave() && FileUtils.isSavableDirectory(mFilePath)) {
            onSaveDocument(mFilePath);
        } else {
            onSaveAsActivity();
        }
    }

    /**
     * Builds the save-as request: a custom save or save-as activity from the SDK when configured,
     * else SaveAsEditActivity. It carries the current type, a suggested path under the last
     * browsed folder and the content mode from CheckSaveDocType. Tablets without custom saving use
     * a dialog; both routes return with request code 12.
     */
    public void onSaveAsActivity() {
        int nDocType = getDicExtType();
        int nContentMode = CheckSaveDocType(nDocType);
        String browserRootPath = CMDefine.OfficeDefaultPath.getBrowserRootPath();
        String currentFile = RuntimeConfig.getInstance().getStringPreference(this, 15, browserRootPath) + "/"
                + FileUtils.getFileName(mFilePath);
        Intent saveIntent;
        if (B2BConfig.USE_UserCustomSave() && !FileUtils.isSavableDirectory(mFilePath)) {
            saveIntent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
                    .getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE);
        } else if (B2BConfig.USE_UserCustomSaveAs()) {
            saveIntent = InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity
                    .getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
        } else {
            saveIntent = null;
        }
        if (saveIntent == null) {
            saveIntent = getSaveAsIntent();
        }
        saveIntent.putExtra("key_filename", nDocType);
        saveIntent.putExtra("key_current_file", currentFile);
        saveIntent.putExtra("key_content_mode", nContentMode);
        saveIntent.putExtra("key_save_menu", 0);
        saveIntent.putExtra("INTCMD", mInternalCmdType);
        if (!Utils.isPhone(getApplicationContext()) && !B2BConfig.USE_UserCustomSave()
                && !B2BConfig.USE_UserCustomSaveAs()) {
            onDialogWithIntent(DialogViewType.SAVE_AS_EDIT, saveIntent, 12, "save_as_edit");
        } else {
            startActivityForResult(saveIntent, 12);
        }
    }

    /**
     * Saves to saveFilePath: shows progress, records the target, leaves any tool mode through
     * NONE_MODE (which also stops a transition), clears the ZIP password under the upload company
     * setting and saves with flag 0. Saving to a new path drops the old one from the opened list;
     * onSaveDoc completes the save.
     */
    public void onSaveDocument(String saveFilePath) {
        onBeforeSave(PhBaseDefine.SaveType.SAVE);
        onProgress(ProgressViewType.SAVE, Boolean.FALSE);
        mSaveFilePath = saveFilePath;
        onChangeMode(SlideShowMode.NONE_MODE, true, true);
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            setEncryptZipPassword(Boolean.FALSE);
        }
        mEvInterface.ISaveDocument(mSaveFilePath, 0);
        if (!mSaveFilePath.equals(mFilePath)) {
            mEvInterface.DeleteOpenedFileList(mFilePath);
        }
    }

    /**
     * Saves the same path again with flag 8 after setting the ZIP password under the upload
     * company setting; progress is shown only with USE_SaveProgress.
     */
    public void onSaveDocumentWithEncryption() {
        if (B2BConfig.USE_SaveProgress()) {
            onBeforeSave(PhBaseDefine.SaveType.SAVE);
            onProgress(ProgressViewType.SAVE, Boolean.FALSE);
        }
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            setEncryptZipPassword(Boolean.TRUE);
        }
        mEvInterface.ISaveDocument(mFilePath, 8);
    }

    /**
     * OK saves to the chosen file; any other result stops the activity from finishing after a
     * save.
     */
    public void onSaveResult(int resultCode, int syncType, String newFile) {
        if (resultCode == Activity.RESULT_OK) {
            onSaveDocument(newFile);
        } else {
            mbSaveAndFinish = false;
        }
    }

    /**
     * Save completion callback. It adopts the new path and records it as recent, copies the file
     * to the user's chosen folder on Android 10 when needed, runs the upload sequence, and
     * finishes if mbSaveAndFinish is set. An iret of 1 is the only value treated as success here.
     */
    @Override
    public void onSaveDoc(int iret) {
    	CMLog.e(LOG_CAT, "OnSaveDoc - POPUP_DIALOG_SAVE_PROGRESS");
    	onAfterSaved( iret );
        onStopProgress(ProgressViewType.SAVE);
        if (mSaveFilePath != null &&    !mSaveFilePath.equals( mFilePath)) {
	        mFilePath = mSaveFilePath; 
	        RecentFileManager.getInstance().InsertFileInfoToDB(this, mFilePath);
        }

		// Android 10: copy the saved file to the user's storage through the document URI
		boolean hasUserRootUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri != null;
		// Runs only when the saved file lies outside the app's internal, file, external and
		// provider roots. The file of the same name in the temp folder is then written through the
		// content resolver into a document under the user's browser root.
		if (Utils.isAboveQWithNonStorageLegacy() && hasUserRootUri && iret == 1) {
			CMLog.i(LOG_CAT, "[onSaveDoc] support Android 10");

			PLFile saveFile = new PLFile(mSaveFilePath);
			String filePath = saveFile.getAbsolutePath();
			if (!filePath.startsWith(CMDefine.InternalRootPath)
					&& !filePath.startsWith(CMDefine.InternalFileRootPath)
					&& !filePath.startsWith(CMDefine.ExternalFileRootPath)
					&& !filePath.startsWith(CMDefine.ProviderRootPath)) {
				PLFile tempSaveFile = new PLFile(CMDefine.OfficeDefaultPath.getTempPath(), saveFile.getName());

				CMLog.i(LOG_CAT, "[onSaveDoc] convert path : [" + filePath + "] to " + tempSaveFile.getAbsolutePath());

				Uri dirUri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;

				OutputStream os = null;
				a tmpDirUri = a.j(getApplicationContext(), dirUri);
				a tmpDoc = tmpDirUri.g( tempSaveFile.getName());
				if (tmpDoc != null && tmpDoc.f()) {
					tmpDoc.e();
					tmpDoc = null;
				}

				if (tmpDoc == null) {
					tmpDoc = tmpDirUri.d(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(saveFile.getName())), tempSaveFile.getName());
				}

				PLFileInputStream is = null;

				try {
					is = new PLFileInputStream(tempSaveFile);
					os = getContentResolver().openOutputStream(tmpDoc.n(), "w");

					android.os.FileUtils.copy(is, os);

				} catch (Exception e) {
					CMLog.trace(e.getStackTrace());
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (os != null) {
							os.close();
						}
					} catch (IOException e) {
						CMLog.trace(e.getStackTrace());
					}
				}
			}
		}

        // Upload sequence: the first successful save uploads the file. The upload result sets
        // mIsEncryptionSaved and, for a non-password document, starts an encrypted save whose
        // completion returns here to report success or failure. A password document reports the
        // result at once, and a failed upload marks the document modified again.
        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            CMLog.d("Dooray","onSaveDoc() bOk="+iret+", mIsEncryptionSaved="+mIsEncryptionSaved);
            if (iret == 1) {
                if (mIsEncryptionSaved) {
                    if (mDoorayUploadFailed) {
                        EvInterface.getInterface().ISetForceDocumentModified(true);

                        // A user-cancelled upload shows only a toast; other failures offer a retry
                        // through mDoorayUploadClickListener.
                        if (mDoorayFailMessage.contentEquals("user cancel")) {
                            Toast.makeText(SlideShowActivity.this,
                                    R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                        } else {
                            onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, mDoorayUploadClickListener);
                        }
                    } else {
                        onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mHandler.sendEmptyMessage(MSG_FINISH);
                            }
                        });
                    }
                } else {
                    try {
                        DoorayHelper helper = DoorayHelper.getInstance(this);
                        helper.uploadToDooray(new DoorayHelper.DoorayHelperUploadResultListener() {

                            @Override
                            public void OnUploadResult(boolean result, String strReason) {
                                CMLog.d("Dooray", "OnUploadResult() result=" + result + ", reason=" + strReason);
                                mDoorayUploadFailed = !result;
                                mDoorayFailMessage = strReason;
                                mIsEncryptionSaved = true;
                                if (mIsPasswordDoc == false) {
                                    mIsEncryptionSaved = true;
                                    onSaveDocumentWithEncryption();
                                } else {

                                    if (mDoorayUploadFailed == false) {
                                        onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                                    } else {
                                        if (mDoorayFailMessage.contentEquals("user cancel")) {
                                            Toast.makeText(SlideShowActivity.this,
                                                    R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                        } else {
                                            onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, mDoorayUploadClickListener);
                                        }
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }

        if( mbSaveAndFinish ) {
        	mHandler.sendEmptyMessage(MSG_FINISH);
        }
    }

    public void onAfterSaved(int result) {
    }

    /**
     * Runs one playSlideShowAsync call in the background behind a non-cancelable loading dialog.
     * The params are play type, page, a value passed through, and 1 or 0 for the final flag.
     * mIsPlaySlideShow stays true during the call, which makes touch and renderer handlers ignore
     * input.
     */
    public class SlideShowTask extends AsyncTask<Integer, Void, Void> {
        private ProgressDialog mPd;
        private Activity mAct;

        public SlideShowTask(Activity act) {
            mAct = act;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mPd = new ProgressDialog(mAct, CMModelDefine.I.DIALOG_THEME());
            mPd.setCancelable(false);
            mPd.setCanceledOnTouchOutside(false);
            mPd.setMessage(mAct.getResources().getString(R.string.dm_progress_loading));
            mPd.show();
        }

        @Override
        public Void doInBackground(Integer... params) {
            mIsPlaySlideShow  = true;
            SlideAPI.getInstance().playSlideShowAsync(params[0].intValue(), params[1].intValue(), params[2].intValue(), (params[3].intValue() == 0 ? false : true));
            mIsPlaySlideShow  = false;

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            mPd.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Maps engine extension types to save content modes: 1 to 1, 2 to 4, 3 to 3, 4 to 6, 5 to 2, 6
     * to 5, 13 to 12 and 14 to 13; any other type gives 0.
     */
    public int CheckSaveDocType(int dType) {
        int docType;

        switch (dType) {
            case 1:
                docType = 1;
                break;
            case 2:
                docType = 4;
                break;
            case 3:
                docType = 3;
                break;
            case 4:
                docType = 6;
                break;
            case 5:
                docType = 2;
                break;
            case 6:
                docType = 5;
                break;
            case 13:
                docType = 12;
                break;
            case 14:
                docType = 13;
                break;
            default:
                docType = 0;
                break;
        }

        return docType;
    }

    public Intent getSaveAsIntent() {
        return new Intent(this, SaveAsEditActivity.class);
    }

    /**
     * GL surface callbacks. A size change resizes the engine and flags the next play to resync the
     * screen; creation sizes the engine and starts the renderer, which then calls onStart below.
     */
    private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {

        @Override
        public void onSurfaceChanged(int width, int height) {
            CMLog.d(LOG_CAT, "SlideShowGLSurfaceViewListener::onSurfaceChanged()");
            m_bChangeScreenForSlideShow = true;
            mEvInterface.IChangeScreen(1, width, height);
        }

        @Override
        public void onSurfaceCreated(int width, int height) {
            CMLog.d(LOG_CAT, "SlideShowGLSurfaceViewListener::onSurfaceCreated() width = " + width 
                      + "height = " + height);
            mEvInterface.IChangeScreen(1, width, height);
            mSlideGLImage.myRenderer.onStartSlideShow(width, height);
            mSlideGLImage.requestRender();
        }

        @Override
        public void onSurfaceDestroyed() {

        }
    };

    /**
     * Normal surface callbacks are ignored once finishing. A size change resizes the engine only
     * while the GL view is hidden and no show is playing; creation switches to normal rendering
     * through the handler.
     */
    public SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener =
            new SlideShowSurfaceView.SlideShowSurfaceViewListener() {

                @Override
                public void onSurfaceChanged(int width, int height) {
                    CMLog.d(LOG_CAT, "SlideShowSurfaceViewListener::onSurfaceChanged() width = " + 
                            width + "height = " + height);
                    if (mbFinish) {
                        return;
                    }
					m_bChangeScreenForSlideShow = true;

                    if (mSlideGLImage.getVisibility() != View.VISIBLE
                            && !SlideAPI.getInstance().isSlideShow(false)) {
                        mEvInterface.IChangeScreen(1, width, height);
                    }
                }

                @Override
                public void onSurfaceCreated(int width, int height) {
                    CMLog.d(LOG_CAT, "SlideShowSurfaceViewListener::onSurfaceCreated() width = " + 
                            width + "height = " + height);
                    if (mbFinish) {
                        return;
                    }

                    mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
                }

                @Override
                public void onWindowFocusChanged() {

                }

    };

    /**
     * Renderer callbacks. onPlay receives play types 1, 2 and 5, the codes onClickPlayPrev,
     * onClickPlayNext and page jumps use; each resyncs the screen and passes the play to the
     * engine only while the GL surface is enabled.
     */
    private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener =
            new SlideShowGLRenderer.SlideShowGLRendererListener() {

        @Override
        public void onContinue() {
            SlideAPI.getInstance().continueSlideShow();
        }

        @Override
        public void onPlay(int type, int param) {
            if (B2BConfig.USE_SlideShowProgress() && mIsPlaySlideShow) {
                return;
            }
            if (type == 1) {
                changeScreenForSlideShow(true);

                if ( isEnableGLSurfaceView() ) {
                    SlideAPI.getInstance().playSlideShow(1, param, -1, false);
                }
                updateSeekBarPosHandler.sendEmptyMessage(0);

            } else if (type == 2) {
                changeScreenForSlideShow(true);

                if ( isEnableGLSurfaceView() ) {
                    SlideAPI.getInstance().playSlideShow(2, param, -1, false);
                }
                updateSeekBarPosHandler.sendEmptyMessage(0);

            } else if (type == 5) {
                // A jump to the page already shown is dropped.
                int nCurPage = mEvInterface.IGetConfig().nCurPage;
                if (nCurPage == param) {
                    return;
                }

                changeScreenForSlideShow(true);

                if ( isEnableGLSurfaceView() ) {
                    SlideAPI.getInstance().playSlideShow(5, param, -1, false);
                }
            }
        }

        @Override
        public void onStart(int width, int height) {

            CMLog.d(LOG_CAT, "SlideShowGLRendererListener::onStart() width = " + 
                    width + "height = " + height);

            // From here on onDrawBitmap and getBitmap draw the show.
            mbSlideShow = true;

            int startPage = mSlideShowStartingPage;

            // The clamped page is used only for the hidden-slide warning; the start data takes
            // mSlideShowStartingPage as it is.
            if (startPage < 1) {
                startPage = 1;
            }

            if (mEvInterface.IGetIsSlideHide(startPage) == true) {
                // The toast is posted to the handler so it is shown on that handler's looper.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(SlideShowActivity.this, R.string.toastpopup_slide_hide_warning, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            SlideAPI.SlideShowData data = SlideAPI.getInstance().getEmptySlideShowData();
            data.nWidth = width;
            data.nHeight = height;
            data.nStartPage = mSlideShowStartingPage; 
            data.nDualViewWidth = 0;
            data.nDualViewHeight = 0;
            data.nPreview = 0;
            data.bExternalGL = true;
            SlideAPI.getInstance().slideShowStart(data);
        }

        @Override
        public void onUpdateSeekBar() {
            updateSeekBarPosHandler.sendEmptyMessage(0);
        }
    };

	/**
	 * Runs the engine's GL sync once after each surface change that set
	 * m_bChangeScreenForSlideShow, under the lock the play methods also hold.
	 */
	private void changeScreenForSlideShow(boolean forSlideShow) {

		CMLog.d(LOG_CAT, "changeScreenForSlideShow()");

		if (m_bChangeScreenForSlideShow == true) {
			synchronized (mClickLock) {
				mEvInterface.ISetPPTSlideGLSync(forSlideShow);
				m_bChangeScreenForSlideShow = false;
			}
		}
	}    

    private void setPresentationDisplay(boolean show) {
    }

    /**
     * Gesture callbacks. Video hit tests return null while a progress task runs or the GL surface
     * is enabled; taps and swipes call the play methods under the same progress-task check.
     */
    private SlideShowGestureProc.SlideShowGestureProcListener mSlideShowGestureProcListener = 
            new SlideShowGestureProc.SlideShowGestureProcListener() {

                @Override
                public String onGetVideoInfo(int x, int y, Rect videoRect) {

                    if (B2BConfig.USE_SlideShowProgress() && mIsPlaySlideShow ) {
                        return null;
                    }

                    if( isEnableGLSurfaceView() )
                    	return null;

                    return mEvInterface.IGetSlideShowVideoInfo(x, y, videoRect, B2BConfig.USE_VideoPlayInMemoryOpen()); 
                }

                @Override
                public void onDoubleTapConfirmed() {
                }

				@Override
				public void onTouchPlayNext() {
		            if (B2BConfig.USE_SlideShowProgress() && mIsPlaySlideShow) {
		                return;
		            }
					onClickPlayNext();
				}

				@Override
				public void onTouchPlayPrev() {
		            if (B2BConfig.USE_SlideShowProgress() && mIsPlaySlideShow) {
		                return;
		            }
					onClickPlayPrev();
				}
    };

    /**
     * Advances one step with play type 2. Java monitors are reentrant, so mIsClicking is what
     * stops a nested call on the same thread while a step is under way. Without a next transition,
     * a visible GL view with no engine wait stops the waiting effect; otherwise the page is played
     * directly. An engine wait with no next effect plays with the flag set, and any other case
     * lets the GL renderer play the transition.
     */
    public synchronized void onClickPlayNext() {
        synchronized (mClickLock) {
            if (mIsClicking) {
                return;
            }
            mIsClicking = true;
            stopVideo();
            // Plays relative to the engine's centre page at the time of the click.
            int playPage = mEvInterface.IGetConfig().nCurCenterPage;

            if (isAvailableSlideShowEffect()) {
                if( SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.NEXT, playPage) == true) {
                    if (mEvInterface.IIsWaitingStatus() != true && mSlideGLImage.getVisibility() == View.VISIBLE) {
                        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NEXT_WAITING);
                    } else {
                        changeScreenForSlideShow(false);
                        if (B2BConfig.USE_SlideShowProgress()) {
                            SlideShowTask task = new SlideShowTask(this);
                            task.execute(2, playPage, -1, 0);
                        } else {
                            SlideAPI.getInstance().playSlideShow(2, playPage, -1, false);
                        }
                        updateSeekBarPosHandler.sendEmptyMessage(0);
                    }
                } else   if (mEvInterface.IIsWaitingStatus() == true && mEvInterface.IIsNextEffect() == false ) {
                    changeScreenForSlideShow(false);
                    if (B2BConfig.USE_SlideShowProgress()) {
                        SlideShowTask task = new SlideShowTask(this);
                        task.execute(2, playPage, -1, 1);
                    } else {
                        SlideAPI.getInstance().playSlideShow(2, playPage, -1, true);
                    }
                    updateSeekBarPosHandler.sendEmptyMessage(0);
                } else {
                    mSlideGLImage.myRenderer.onPlaySlideShow(2, playPage);
                    setViewMode(true);
                    mSlideGLImage.requestRender();
                }
            } else {
                if (B2BConfig.USE_SlideShowProgress()) {
                    SlideShowTask task = new SlideShowTask(this);
                    task.execute(2, playPage, -1, 0);
                } else {
                    SlideAPI.getInstance().playSlideShow(2, playPage, -1, false);
                }
                updateSeekBarPosHandler.sendEmptyMessage(0);
            }
            mIsClicking = false;
        }
    }

    /**
     * Mirror of onClickPlayNext with play type 1 and the PREV checks; the same static flag and
     * lock serialize previous and next steps.
     */
    public synchronized void onClickPlayPrev() {
        synchronized (mClickLock) {
            if (mIsClicking) {
                return;
            }
            mIsClicking = true;
            stopVideo();
            int playPage = mEvInterface.IGetConfig().nCurCenterPage;

            if (isAvailableSlideShowEffect()) {
                if( SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, playPage) == true) {
                    if (mEvInterface.IIsWaitingStatus() != true && mSlideGLImage.getVisibility() == View.VISIBLE) {
                        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
                    } else {
                        changeScreenForSlideShow(false);
                    if (B2BConfig.USE_SlideShowProgress()) {
                        SlideShowTask task = new SlideShowTask(this);
                        task.execute(1, playPage, -1, 0);
                    } else {
                        SlideAPI.getInstance().playSlideShow(1, playPage, -1, false);
                    }
                        updateSeekBarPosHandler.sendEmptyMessage(0);
                    }
                } else   if (mEvInterface.IIsWaitingStatus() == true && mEvInterface.IIsNextEffect() == false ) {
                    changeScreenForSlideShow(false);
                    if (B2BConfig.USE_SlideShowProgress()) {
                        SlideShowTask task = new SlideShowTask(this);
                        task.execute(1, playPage, -1, 1);
                    } else {
                        SlideAPI.getInstance().playSlideShow(1, playPage, -1, true);
                    }
                    updateSeekBarPosHandler.sendEmptyMessage(0);
                } else {

                    mSlideGLImage.myRenderer.onPlaySlideShow(1, playPage);
                    setViewMode(true);
                    mSlideGLImage.requestRender();
                }
            } else {
                if (B2BConfig.USE_SlideShowProgress()) {
                    SlideShowTask task = new SlideShowTask(this);
                    task.execute(1, playPage, -1, 0);
                } else {
                    SlideAPI.getInstance().playSlideShow(1, playPage, -1, false);
                }
                updateSeekBarPosHandler.sendEmptyMessage(0);
            }
            mIsClicking = false;
        }

    }

    /**
     * Touch handler for both page buttons. On down the pressed one is highlighted and the other
     * disabled, which also blocks seeking; on up both are released and onClickPage moves the page
     * and re-enables them.
     */
    private View.OnTouchListener mOnClickListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (B2BConfig.USE_SlideShowProgress() && mIsPlaySlideShow) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (v.getId() == R.id.slide_show_page_next) {
                        mNextPage.setPressed(true);
                        mPrevPage.setEnabled(false);
                    } else if (v.getId() == R.id.slide_show_page_prev) {
                        mPrevPage.setPressed(true);
                        mNextPage.setEnabled(false);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    mPrevPage.setPressed(false);
                    mNextPage.setPressed(false);
                    onClickPage(v);
                    return true;
            }
            return false;
        }
    };

    /**
     * When a drag ends, the idle timer restarts unless the end screen is shown. The thumb snaps
     * back to the current page if the target is hidden, or to the exact progress of the target
     * page otherwise.
     */
    private SeekBar.OnSeekBarChangeListener mPreviewSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!m_bIsLastSlide) {
                timer.start();
            }
            int nCurPage = mEvInterface.IGetConfig().nCurPage;
            int page = getPageFromCurrentProgress();
            if (mEvInterface.IGetIsSlideHide(page)) {
                mPreviewSeekBar.setProgress(getProgressFromPage(nCurPage));
            } else if (nCurPage != page) {
                mPreviewSeekBar.setProgress(getProgressFromPage(page));
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * On release after a drag, plays the page under the thumb unless it is hidden and records it
     * in the history, returning false so the bar still handles the event. While either page button
     * is disabled the touch is consumed and the bar does not move.
     */
    private View.OnTouchListener mPreviewSeekbarTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            timer.cancel();
            int page = getPageFromCurrentProgress();
            boolean isHidden = mEvInterface.IGetIsSlideHide(page);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                CMLog.d(LOG_CAT, "mPreviewSeekbarListener MotionEvent.ACTION_UP or ACTION_CANCEL Start");
                if (m_bIsSeekbarDragging) {
                    m_bIsSeekbarDragging = false;
                    if (!isHidden) {
                        onClickPlayPage(page);
                    }
                    saveSeekBarHistroy();
                    return false;
                }
            }
            // seeking is allowed only while no page button is being pressed
            if (mPrevPage.isEnabled() && mNextPage.isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CMLog.d(LOG_CAT, "mPreviewSeekbarListener MotionEvent.ACTION_DOWN Start");
                        m_bIsSeekbarDragging = true;
                        addViewToPreviewIamgeLayout(event);
                        saveSeekBarHistroy();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        CMLog.d(LOG_CAT, "mPreviewSeekbarListener MotionEvent.ACTION_MOVE Start");
                        if (!isHidden) {
                            addViewToPreviewIamgeLayout(event);
                        }
                        saveSeekBarHistroy();
                        break;
                }
                return false;
            }
            return true;
        }
    };

    /**
     * Swipe on the end screen: more than 40 px to the right returns to the slides, more than 40 px
     * to the left closes the show. While the GL view waits on an effect, a right swipe restores
     * with match true and only when m_bIsLastSlide is set, and a left swipe is ignored.
     */
    private View.OnTouchListener onLastSlideTouchListener = new View.OnTouchListener() {
        private float direction;
        private float x;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mClose.setFocusable(false);
            mClose.clearFocus();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    direction = event.getX() - x;
                    if (direction > 40.0f) {
                        if (m_bIsUseGLES && mEvInterface.IIsWaiting()) {
                            if (m_bIsLastSlide) {
                                setSlideVisibility(true);
                            }
                        } else {
                            setSlideVisibility(false);
                        }
                    } else if (direction < -40.0f && (!m_bIsUseGLES || !mEvInterface.IIsWaiting())) {
                        onCloseSlideShow(false);
                    }
                    break;
            }
            return false;
        }
    };

    private View.OnTouchListener onModeTouchupListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                timer.start();
            }
            return false;
        }
    };

    /**
     * The settings tooltip appears only in pointer or marker mode; the other buttons always show
     * theirs. Returning true keeps the long press from also clicking.
     */
    private View.OnLongClickListener slideTootipListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (v == mSettings) {
                if (mSlideShowMode == SlideShowMode.POINTER_MODE || mSlideShowMode == SlideShowMode.MARKER_MODE) {
                    TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mSettings,
                            R.string.slide_show_tooltip_pen_setting, Boolean.valueOf(m_OrientationPortrait));
                }
            } else if (v == mShowMode) {
                TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mShowMode,
                        R.string.slide_show_tooltip_change_mode, Boolean.valueOf(m_OrientationPortrait));
            } else if (v == mEraserMode) {
                TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mEraserMode,
                        R.string.cm_action_bar_pendraw_erase, Boolean.valueOf(m_OrientationPortrait));
            } else if (v == mEraserAllMode) {
                TooltipUtil.slideshowToolTip(SlideShowActivity.this, mSlideShowMain, mEraserAllMode,
                        R.string.cm_action_bar_pendraw_eraseall, Boolean.valueOf(m_OrientationPortrait));
            }
            return true;
        }
    };

    /**
     * Drags the remote control with the finger by keeping the offset taken on touch down; actions
     * other than down, up and move are not consumed.
     */
    private View.OnTouchListener mRemoteControlTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    v.setY(event.getRawY() + dY);
                    v.setX(event.getRawX() + dX);
                    mRemoteCtrlView.requestLayout();
                    break;
                default:
                    return false;
            }
            return true;
        }
    };

	/**
	 * Central mode switch, skipped for the current mode or after onFinish. It resets selections,
	 * updates the mode icon, optionally stops a running transition, then picks a SlideShowStatus
	 * row and does the engine setup for the mode. The mode is stored before the gesture processors
	 * and the visibility row are updated, and the seek bar and pointer layer are adjusted last.
	 */
	private void onChangeMode(int mode, boolean saving, boolean effect) {

		if (mSlideShowMode == mode) {
			return;
		}

		if (mbFinish) {
			return;
		}

		mSettings.setSelected(false);
		mEraserMode.setSelected(false);

		onChangeShowMode(mode);

		if (mShowModeLayout != null) {
			mShowModeLayout.setVisibility(View.VISIBLE);
		}

		if (mOptionCtrl != null) {
			mOptionCtrl.setVisibility(View.VISIBLE);
		}

		if (effect) {
			if ((mSlideGLImage.getVisibility() == View.VISIBLE) && SlideAPI.getInstance().isSlideShow(false)) {
				SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			}
		}

		// Modes without a case, such as NONE_MODE, keep the slide row.
		int[] status = SlideShowStatus.SLIDE_STATUS;
		switch (mode) {
		case SlideShowMode.SLIDE_MODE:

			if (mOptionCtrl != null) {
				mOptionCtrl.setVisibility(View.GONE);
			}

			break;
		case SlideShowMode.POINTER_MODE:
			status = SlideShowStatus.POINTER_STATUS;

			mSettings.setContentDescription(getString(R.string.slide_show_tooltip_pen_setting));

			mPointerDraw.setColor(mPointerColor);
			break;
		case SlideShowMode.POINTER_OPTION_MODE:
			status = SlideShowStatus.POINTER_OPTION_STATUS;

			mSettings.setSelected(true);
			break;
		case SlideShowMode.MARKER_MODE: {
			// Eraser buttons follow whether the current page already has ink, as in
			// setEnableEraser.
			boolean enable = (mEvInterface.IIsPenDataForSlideShow(mEvInterface.IGetConfig().nCurPage) > 0) ? true : false;
			mEraserMode.setEnabled(enable);
			mEraserAllMode.setEnabled(enable);

			status = SlideShowStatus.MARKER_STATUS;

			mSettings.setContentDescription(getString(R.string.slide_show_tooltip_pen_setting));

			// Thickness is scaled by 72/10 before reaching the engine, so an option thickness of 5
			// becomes 36; marker mode then makes ink visible if it was hidden.
			onChangeMarker(getMarkerMode(), mMarkerOption.getThickness() * 72 / 10, mMarkerOption.getColor(), mMarkerOption.getTransparency());
			if(!mEvInterface.IsPenDrawFrameShow()){
				mEvInterface.ISetInfraPenShow(true);
			}
			break;
		}
		case SlideShowMode.MARKER_OPTION_MODE:
			status = SlideShowStatus.MARKER_OPTION_STATUS;

			mSettings.setSelected(true);
			break;
		case SlideShowMode.ERASER_MODE:
			status = SlideShowStatus.ERASER_STATUS;

			mEraserMode.setSelected(true);

			// Pen mode 10 is set for erasing, while the marker settings stay in mMarkerOption for
			// the return to marker mode.
			mEvInterface.ISetPenMode(10, true);

			break;
		case SlideShowMode.SELECT_MODE:
			// Select mode starts the idle timer, and the button of the mode being left is selected
			// so back can return to it; eraser counts as marker.
			timer.start();
			status = SlideShowStatus.SELECT_STATUS;

			mSlideMode.setSelected(false);
			mPointerMode.setSelected(false);
			mMarkerMode.setSelected(false);

			if (mSlideShowMode == SlideShowMode.SLIDE_MODE) {
				mSlideMode.setSelected(true);
			} else if (mSlideShowMode == SlideShowMode.POINTER_MODE) {
				mPointerMode.setSelected(true);
			} else if (mSlideShowMode == SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowMode.ERASER_MODE) {
				mMarkerMode.setSelected(true);
			}

			// Password documents lose the marker and ink buttons in the picker, and the pointer
			// button takes the right-end background.
			if (mIsPasswordDoc && (mMarkerMode.getVisibility() == View.VISIBLE || mInkOnOffModeView.getVisibility() == View.VISIBLE)) {
				mMarkerMode.setVisibility(View.GONE);
				mInkOnOffModeView.setVisibility(View.GONE);
				mPointerMode.setBackgroundResource(R.drawable.btn_multi_right_selector_slide);
			}

			break;
		case SlideShowMode.SHOW_END_MODE:
			timer.cancel();
			status = SlideShowStatus.SHOW_END_STATUS;

			break;
		default:
			break;
		}

		// setCloseLayoutState reads the new mode, and the gesture processors receive
		// mSlideShowMode after it is stored.
		setCloseLayoutState(mode);
		mSlideShowMode = mode;

		mGestureProc.setSlideShowMode(mSlideShowMode);
		mGLGestureProc.setSlideShowMode(mSlideShowMode);

		mShowMode.setVisibility(status[0]);
		mClose.setVisibility(status[0]);

		mSettings.setVisibility(status[1]);
		mEraserAllMode.setVisibility(status[2]);
		mEraserMode.setVisibility(status[2]);

		mPrevPage.setVisibility(status[3]);
		mNextPage.setVisibility(status[3]);
		if (mPageNumberView != null) {
			mPageNumberView.setVisibility(status[3]);
		}
		mModeOption.setVisibility(status[4]);
		mPointerOption.setVisibility(status[5]);
		mMarkerOption.setVisibility(status[6]);

		// In select mode the pointer layer keeps whatever visibility the previous mode gave it.
		if (mSlideShowMode == SlideShowMode.POINTER_MODE || mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE) {
			mPointerDraw.setVisibility(View.VISIBLE);
		} else if (mSlideShowMode != SlideShowMode.SELECT_MODE) {
			mPointerDraw.setVisibility(View.GONE);
		}

		// The end row hides everything, so the close button is shown again here.
		if (mSlideShowMode == SlideShowMode.SHOW_END_MODE) {
			mClose.setVisibility(View.VISIBLE);
			mPreviewSeekBar.setVisibility(View.INVISIBLE);
			if (mShowModeLayout != null) {
				mShowModeLayout.setVisibility(View.GONE);
			}
			if (mOptionCtrl != null) {
				mOptionCtrl.setVisibility(View.GONE);
			}
		}else if( mSlideShowMode == SlideShowMode.SLIDE_MODE) {
			mPreviewSeekBar.setVisibility(View.INVISIBLE);
			mClose.setVisibility(View.GONE);
		} else {
			mPreviewSeekBar.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Retry clears mIsEncryptionSaved so the next save starts the upload sequence from the upload
     * step; the neutral button closes all activities.
     */
    private DialogInterface.OnClickListener mDoorayUploadClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    mIsEncryptionSaved = false;
                    onSave();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    ActFragManager.getInstance().finishAllActivity();
                    break;
            }
        }
    };

    /**
     * @brief Dooray Encyption
     * @param bToggle true : Encryption    false : Decryption
     */
    private void setEncryptZipPassword(Boolean bToggle) {

        // Extension types counted by isZipFormat skip this. Otherwise the crypt key is fetched by
        // reflection from the DoorayAgent class, and ISetZipPassword gets it as the second
        // argument when encrypting and as the first when decrypting. Any failure, including a
        // missing class, closes all activities.
        if (isZipFormat()) {
            CMLog.d("Dooray", "setEncryptZipPassword() skip encrypt/decrypt");
            return;
        }
        CMLog.d("Dooray", "setEncryptZipPassword() isEncrypt=" + bToggle);

        try {
            // use reflection
            Context context = this;
            Class<?> c = Class.forName("com.privenex.dooray.DoorayAgent");
            Method m = c.getDeclaredMethod("getInstance", new Class[] { Context.class });
            Object doorayAgentInstance = m.invoke(null, new Object[] { context });

            m = c.getMethod("getCryptKey", new Class[] {});
            String strZippassword = (String)m.invoke(doorayAgentInstance, new Object[] {});

            if (bToggle) {
                EvInterface.getInterface().ISetZipPassword(null, strZippassword);
            } else {
                EvInterface.getInterface().ISetZipPassword(strZippassword, null);
            }

        } catch (Exception e) {
            ActFragManager.getInstance().finishAllActivity();
        }
    }

    public void evChangeScreen(int flagForChange, int nWidth, int nHeight) {
        mEvInterface.IChangeScreen(flagForChange, nWidth, nHeight);
    }

    /**
     * The engine signals a thumbnail change, and the adapter redraws from its stored bitmaps.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int type, int pageNum) {
        CMLog.d(LOG_CAT, "notifyDataSetChanged");
        mSlideDragNDropAdapter.notifyDataSetChanged();
    }

    /**
     * Supplies the bitmap the engine draws thumbnail page nPageNum into. The item at index page-1
     * is reused when it already has the requested size and recycled otherwise, and a new RGB_565
     * bitmap is created when none is usable. Returns null for a zero size or after onDestroy
     * cleared the adapter.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int nSelect, int nPageNum, int nWidth, int nHeight, boolean bHide, String strName) {
        Bitmap bitmap = null;
        if (nWidth != 0 && nHeight != 0 && mSlideDragNDropAdapter != null) {
            CMLog.d(LOG_CAT, "OnPptGetSlidesBitmap pageNum:" + nPageNum);
            int index = nPageNum - 1;
            Bitmap itemImage = mSlideDragNDropAdapter.getItemImage(index);
            if (itemImage != null && (itemImage.getWidth() != nWidth || itemImage.getHeight() != nHeight)) {
                itemImage.recycle();
            } else {
                bitmap = itemImage;
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
            }
            mSlideDragNDropAdapter.changeListItems(index, Boolean.valueOf(nSelect != 0), bitmap, bHide);
        }
        return bitmap;
    }

    /**
     * When an effect ends with result 0, normal rendering resumes at once if the normal view is
     * visible, or the view is shown after 150 ms; eraser state is refreshed either way.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int result) {
        CMLog.d(LOG_CAT, "OnPptSlideShowEffectEnd  = " + mSlideImage.getVisibility());
        if (result == 0) {
            if (mSlideImage.getVisibility() == View.VISIBLE) {
                mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_NORMAL_VIEW, 150);
            }
            mHandler.sendEmptyMessage(MSG_SET_ERASE);
        }
    }

    /**
     * Editor callbacks from here to the end play no part in the show: they return an empty list,
     * zero or null, or do nothing.
     */
    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    public void GiveWarning(int mode) {
    }

    @Override
    public void OnPPTMasterFuncEvent(int eventType, boolean bEnable) {
    }

    @Override
    public void OnPPTPreviewTimerStop() {
    }

    @Override
    public void OnPPTSlideHideCheck(boolean bHide) {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int type, int masterPage) {
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int type, int masterPage, int width, int height, int pageNum, boolean isThumbnail, String fontName) {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int width, int height) {
        return null;
    }

    @Override
    public void OnPptInsertchart(int type) {
    }

    @Override
    public void OnPptOnDrawSlidenote(int pageNum) {
    }

    @Override
    public void OnPptSlideAnimationPreview() {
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
    public void OnPptSlideShowDrawBitmap() {
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
        return null;
    }

    @Override
    public void OnPptSlideexInsert() {
    }

    @Override
    public void OnPptSlidenoteStart() {
    }

    @Override
    public void OnSpellCheck(String word, int startX, int startY, int endX, int endY, int pageNum, int objectId, int paraIndex, int charIndex) {
    }

    @Override
    public void OnSpuitColor(int type, long spuitValue) {
    }

    @Override
    @Deprecated
    public void onCloseDoc() {
    }

    @Override
    @Deprecated
    public void onEditCopyCut(int flag, int lb1, int hb1, String str1, String str2, int lb2) {
    }

    @Deprecated
    public void onEditCopyCut(int flag, int lb, String str1, String str2, int hb) {
    }

    @Override
    @Deprecated
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray) {
    }

    @Override
    @Deprecated
    public void onPageMove(int curPage, int totalPage, int errorCode) {
    }

    @Override
    @Deprecated
    public void onSearchMode(int mode, int search, int replace, int all) {
    }
}
