/*
 * Turns touch gestures on a slide show screen into pen strokes, pointer drawing, slide navigation,
 * hyperlink jumps and embedded video playback. The GestureTouchListener attached in the
 * constructor calls the handlers here, which branch on mode and share gestureState. onFlingStart
 * moves that state from 0 or 2 to 1, onTouchMove acts only in 1, onLongPressUp returns it to 0
 * unless a swipe set 2, and onSingleTapConfirmed always leaves it at 0 unless it returns early.
 * Video taps step videoState through 0 (frame and button placed over the video), 1 (playback
 * started or handed off) and 2 (pause or resume).
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.slide.SlideShowCallbacks;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.NetworkUtil;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;

public final class SlideShowGestureProc implements TouchGestureListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE {
    public final SlideShowActivity activity;
    public GestureTouchListener touchListener = null;
    public DrawableMarker presenter = null;
    public View primaryView = null;
    public View secondaryView = null;
    public PointerDrawView pointerView = null;
    /**
     * Read by every gesture handler and never assigned inside this class: 2 routes touches to
     * pointerView; 4, 6 and 8 send pen input to the engine; 1 and 11 handle navigation, links and
     * video; 9 leaves its state through setPlayMode.
     */
    public int mode = 0;
    public int gestureState = 0;
    /**
     * Reused buffers for batched move samples passed to ISetPenPosition; only the first count
     * entries sent with each call are meaningful.
     */
    public final int[] historyX = new int[256];
    public final int[] historyY = new int[256];
    public final int[] historyTime = new int[256];
    public final int[] historyPressure = new int[256];
    public RelativeLayout videoFrame = null;
    public ImageView videoButton = null;
    public String videoUrl = null;
    public VideoView videoView = null;
    public int videoState = 0;
    public boolean loopVideo = false;
    /**
     * When set in mode 4, the next touch start clears it and drops a lingering state 1 to 0 so
     * that the new touch can begin.
     */
    public boolean pendingRelease = false;
    /**
     * True between a pen-mode touch start and its matching up.
     */
    public boolean penDown = false;
    public final EvInterface evInterface = EvInterface.getInterface();

    /**
     * Flag b picks the single view that receives touches: primaryView when true, secondaryView
     * otherwise.
     */
    public SlideShowGestureProc(final SlideShowActivity activity, final SlideShowCallbacks callbacks, final View primaryView, final View secondaryView, final PointerDrawView pointerDrawView, final boolean b) {
        super();
        this.touchListener = new GestureTouchListener(activity, this);
        this.activity = activity;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        // Held as DrawableMarker but cast back to SlideShowCallbacks wherever slides change or
        // video is looked up.
        this.presenter = callbacks;
        if (b) {
            primaryView.setOnTouchListener(this.touchListener);
        } else {
            secondaryView.setOnTouchListener(this.touchListener);
        }
        this.pointerView = pointerDrawView;
    }

    @Override
    public final void onDoubleTap() {
        CMLog.d("SlideShowGestureProc", "onDoubleTap");
        // State 3 is neither 0 nor 2, so touch starts are ignored until an up or a confirmed
        // single tap resets the state to 0.
        this.gestureState = 3;
    }

    @Override
    public final boolean onFlingStart(final MotionEvent motionEvent) {
        CMLog.d("SlideShowGestureProc", "onTouchDown");
        if (this.pendingRelease && this.mode == 4) {
            this.pendingRelease = false;
            if (this.gestureState == 1) {
                this.gestureState = 0;
            }
        }
        // Only from state 0 or 2 does a touch begin; the state becomes 1 in every mode, including
        // modes with no start action.
        if (this.gestureState == 0 || this.gestureState == 2) {
            this.gestureState = 1;
            switch (this.mode) {
                default:
                    return true;
                case 2:
                    this.activity.nextButton.setEnabled(false);
                    this.activity.prevButton.setEnabled(false);
                    this.pointerView.handleTouch(motionEvent);
                    return true;
                case 4: case 6: case 8:
                    final int penType = this.evInterface.IGetPenType();
                    // Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS. A stylus switches pen type 2 to
                    // 1 or 5 to 4, and any other tool switches 1 to 2 or 4 to 5; other pen types
                    // are left unchanged.
                    if (motionEvent.getToolType(0) == 2) {
                        if (penType == 2) {
                            this.evInterface.ISetPenMode(1, true);
                        } else if (penType == 5) {
                            this.evInterface.ISetPenMode(4, true);
                        }
                    } else {
                        if (penType == 1) {
                            this.evInterface.ISetPenMode(2, true);
                        } else if (penType == 4) {
                            this.evInterface.ISetPenMode(5, true);
                        }
                    }
                    // The navigation buttons stay disabled for the whole stroke and are re-enabled
                    // in onLongPressUp; the slide effect is stopped before the stroke's first
                    // point is sent as HID action 0.
                    this.activity.nextButton.setEnabled(false);
                    this.activity.prevButton.setEnabled(false);
                    this.evInterface.IStopSlideEffect();
                    final int pressure = Utils.getPressure(motionEvent, -1);
                    this.evInterface.IHIDAction(0, (int)motionEvent.getX(), (int)motionEvent.getY(), 0, (int)motionEvent.getEventTime(), pressure);
                    this.activity.updateDrawing();
                    this.penDown = true;
                    return true;
            }
        }
        return true;
    }

    @Override
    public final boolean onTouchMove(final MotionEvent motionEvent) {
        CMLog.d("SlideShowGestureProc", "onTouchMove");
        // Moves are ignored unless a touch was started, for example after a swipe set state 2.
        if (this.gestureState != 1) {
            return true;
        }
        switch (this.mode) {
            case 2:
                this.pointerView.handleTouch(motionEvent);
                break;
            case 4:
            case 6: {
                final int historySize = motionEvent.getHistorySize();
                // Only a history size of 1 to 99 is copied, which also keeps every write within
                // the 256-entry arrays. Example: 5 historical samples fill indices 0 to 4, and 5
                // is passed as the count.
                if (historySize > 0 && historySize < 100) {
                    for (int i = 0; i < historySize; i++) {
                        this.historyX[i] = (int) motionEvent.getHistoricalX(i);
                        this.historyY[i] = (int) motionEvent.getHistoricalY(i);
                        this.historyTime[i] = (int) motionEvent.getHistoricalEventTime(i);
                        this.historyPressure[i] = Utils.getPressure(motionEvent, i);
                    }
                    this.evInterface.ISetPenPosition(this.historyX, this.historyY, this.historyTime, this.historyPressure, historySize);
                    return true;
                }
                // no usable history: pass only the current point
                this.historyX[0] = (int) motionEvent.getX();
                this.historyY[0] = (int) motionEvent.getY();
                this.historyTime[0] = (int) motionEvent.getEventTime();
                this.historyPressure[0] = Utils.getPressure(motionEvent, -1);
                this.evInterface.ISetPenPosition(this.historyX, this.historyY, this.historyTime, this.historyPressure, 1);
                break;
            }
            case 8: {
                // Mode 8 sends each move as a single HID action 1 with the current point and
                // redraws, instead of the batched path used by modes 4 and 6.
                final int pressure = Utils.getPressure(motionEvent, -1);
                this.evInterface.IHIDAction(1, (int)motionEvent.getX(), (int)motionEvent.getY(), 0, (int)motionEvent.getEventTime(), pressure);
                this.activity.updateDrawing();
                break;
            }
        }
        return true;
    }

    @Override
    public final void onGestureCancel() {
        CMLog.d("SlideShowGestureProc", "onDoubleTapConfirmed");
        // Its only effect is the null check on presenter; getClass() throws NullPointerException
        // if presenter is null.
        this.presenter.getClass();
    }

    @Override
    public final boolean onScrollMove(final float velocityX, final float velocityY) {
        CMLog.d("SlideShowGestureProc", "onFling");
        switch (this.mode) {
            case 11:
            case 1:
                // A mainly horizontal swipe in modes 1 and 11 changes slides: positive velocityX
                // shows the previous slide, zero or negative the next. Example: vx = -1200 and vy
                // = 300 shows the next slide. Setting state 2 keeps the following up and tap from
                // acting on this gesture.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    this.gestureState = 2;
                    if (this.videoView != null) {
                        // Any bound video is stopped as soon as the swipe qualifies, even when the
                        // slide then does not change.
                        this.stopVideo();
                    }
                    final int nCurPage = this.evInterface.IGetConfig().nCurPage;
                    // Navigation needs bAdvClick equal to 1 for the current page's slide effect,
                    // and is skipped while a slide show progress run is active if that feature is
                    // enabled.
                    if (EvInterface.getInterface().IGetSlideShowEffect(nCurPage).bAdvClick == 1) {
                        final SlideShowCallbacks m = (SlideShowCallbacks) this.presenter;
                        if (velocityX > 0.0f) {
                            if (!B2BConfig.USE_SlideShowProgress() || !SlideShowActivity.progressRunning) {
                                m.activity.showPreviousSlide();
                            }
                        } else {
                            if (!B2BConfig.USE_SlideShowProgress() || !SlideShowActivity.progressRunning) {
                                m.activity.showNextSlide();
                            }
                        }
                        break;
                    }
                    break;
                }
                // When B2BConfig.COMPANY matches one specific entry, a mainly vertical swipe
                // navigates the same way, with positive velocityY going back; equal magnitudes
                // never navigate and leave the state unchanged.
                if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
                    if (Math.abs(velocityX) < Math.abs(velocityY)) {
                        this.gestureState = 2;
                        final int nCurPage = this.evInterface.IGetConfig().nCurPage;
                        if (EvInterface.getInterface().IGetSlideShowEffect(nCurPage).bAdvClick == 1) {
                            final SlideShowCallbacks m = (SlideShowCallbacks) this.presenter;
                            if (velocityY > 0.0f) {
                                if (!B2BConfig.USE_SlideShowProgress() || !SlideShowActivity.progressRunning) {
                                    m.activity.showPreviousSlide();
                                }
                            } else {
                                if (!B2BConfig.USE_SlideShowProgress() || !SlideShowActivity.progressRunning) {
                                    m.activity.showNextSlide();
                                }
                            }
                        }
                        break;
                    }
                    break;
                }
                break;
            case 9:
                // In mode 9 any swipe calls setPlayMode(1, true), the same as a single tap does.
                this.activity.setPlayMode(1, true);
                break;
        }
        return true;
    }

    @Override
    public final void onLongPressUp(final MotionEvent motionEvent) {
        CMLog.d("SlideShowGestureProc", "onTouchUp");
        // Only an up that ends a started touch (state 1) finishes a pen stroke with HID action 2
        // or passes the event to pointerView, and re-enables the navigation buttons.
        if (this.gestureState == 1) {
            switch (this.mode) {
                case 4: case 6: case 8:
                    this.activity.nextButton.setEnabled(true);
                    this.activity.prevButton.setEnabled(true);
                    final int pressure = Utils.getPressure(motionEvent, -1);
                    this.evInterface.IHIDAction(2, (int)motionEvent.getX(), (int)motionEvent.getY(), 0, (int)motionEvent.getEventTime(), pressure);
                    this.activity.updateDrawing();
                    this.penDown = false;
                    break;
                case 2:
                    this.activity.nextButton.setEnabled(true);
                    this.activity.prevButton.setEnabled(true);
                    this.pointerView.handleTouch(motionEvent);
                    break;
            }
        }
        // State 2 survives the up, so onSingleTapConfirmed skips its action while it is set.
        if (this.gestureState != 2) {
            this.gestureState = 0;

        }
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        CMLog.d("SlideShowGestureProc", "onSingleTapConfirmed");
        // A tap that follows a handled swipe performs nothing and only resets the state.
        if (this.gestureState != 2) {
            switch (this.mode) {
                default:
                    this.gestureState = 0;
                    return false;
                case 9:
                    this.activity.setPlayMode(1, true);
                    this.gestureState = 0;
                    return false;
                case 11:case 1: {
                    final int x = (int)motionEvent.getX();
                    final int y = (int)motionEvent.getY();
                    // With the hyperlink menu disabled the method returns right away, so video
                    // handling and tap-advance are skipped as well.
                    if (B2BConfig.USE_DisableHyperLinkMenu()) {
                        return false;
                    }
                    // The engine is asked for a link at the tap point. An empty address with
                    // nLinkType 5 to 9 jumps to the first, last, next or previous page, or to
                    // nPageNum. Other link types and failed launches fall through to video
                    // handling.
                    EV.HYPER_LINK_EDITOR hiperLink = this.evInterface.IGetHyperLinkInfo(true, x, y);
                    if (hiperLink != null && hiperLink.bUse) {
                        if (TextUtils.isEmpty(hiperLink.szHyperLink)) {
                            switch(hiperLink.nLinkType) {
                                case 5:
                                    EditAPI.getInstance().setMovePage(MovePage.FIRST, 0);
                                    return false;
                                case 6:
                                    EditAPI.getInstance().setMovePage(MovePage.LAST, 0);
                                    return false;
                                case 7:
                                    EditAPI.getInstance().setMovePage(MovePage.NEXT, 0);
                                    return false;
                                case 8:
                                    EditAPI.getInstance().setMovePage(MovePage.PREV, 0);
                                    return false;
                                case 9:
                                    EditAPI.getInstance().setMovePage(MovePage.SETPAGE, hiperLink.nPageNum);
                                    return false;
                                default:
                                    break;
                            }
                        } else if (B2BConfig.USE_ExternalBrowser()) {
                            InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink.setHyperlinkInfo(hiperLink.szHyperLink);
                            return false;
                        } else {
                            // Unless an external browser is configured, the address opens through
                            // an ACTION_VIEW intent, wrapped in a chooser except in a managed
                            // profile, where the plain intent is started.
                            final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(hiperLink.szHyperLink));
                            if (!UriUtils.isAvailableIntent(this.activity, intent)) {
                                CMLog.e("SlideShowGestureProc", "[runHyperLink] intent is not available.");
                                ToastManager.INSTANCE.onMessage(this.activity, R.string.toast_not_installed);
                            } else {
                                final Intent chooser = Intent.createChooser(intent, (CharSequence)null);
                                Intent intent2;
                                if (Utils.isManagedProfile(this.activity) == false) {
                                    intent2 = chooser;
                                } else {
                                    intent2 = intent;
                                }
                                try {
                                    this.activity.startActivity(intent2);
                                    return false;
                                } catch (ActivityNotFoundException stackTrace) {
                                    CMLog.trace(stackTrace.getStackTrace());
                                    ToastManager.INSTANCE.onMessage(this.activity, R.string.fm_err_unknown);
                                }
                            }
                        }
                    }
                    // Video lookup runs only when a presenter exists, no progress run blocks it
                    // and the activity's drawing state is inactive; otherwise info stays null and
                    // the tap advances the slide below.
                    String info = null;
                    int videoX = (int) motionEvent.getX();
                    int videoY = (int) motionEvent.getY();
                    Rect videoRect = new Rect();
                    final DrawableMarker proc = this.presenter;
                    if (proc != null) {
                        final SlideShowCallbacks slideShowCallbacks = (SlideShowCallbacks) proc;
                        SlideShowActivity slideShowActivity;
                        if ((!B2BConfig.USE_SlideShowProgress() || !SlideShowActivity.progressRunning) && !(slideShowActivity = slideShowCallbacks.activity).drawState.active) {
                            info = slideShowActivity.evInterface.IGetSlideShowVideoInfo(videoX, videoY, videoRect, B2BConfig.USE_VideoPlayInMemoryOpen());
                        }
                    }
                    // A local path that does not exist shows a toast and stops, with the message
                    // chosen by the memory-open setting; network URLs skip the file check.
                    if (!TextUtils.isEmpty(info)) {
                        if ((info == null || !URLUtil.isNetworkUrl(info)) && !new PLFile(info).exists()) {
                            final ToastManager instance = ToastManager.INSTANCE;
                            final SlideShowActivity activity = this.activity;
                            int message_id = R.string.string_video_cannot_find_file;
                            if (B2BConfig.USE_MemoryOpen()) {
                                message_id = R.string.string_not_support_playing_video;
                            }
                            instance.onMessage(activity, message_id);
                            return false;
                        }
                        // Tapping a different video replaces videoUrl; if a VideoView is bound,
                        // stopVideo also resets videoState to 0, so the new video starts from the
                        // frame step.
                        if (!info.equals(this.videoUrl)) {
                            this.videoUrl = info;
                            if (this.videoView != null) {
                                this.stopVideo();
                            }
                        }
                        this.loopVideo = this.evInterface.IGetSlideShowVideoInfo().bLoop;
                        // Example for a local file: the first tap (state 0) places the frame and
                        // play button over videoRect and moves to 1, the second hides the button,
                        // starts playback and moves to 2, and later taps pause or resume.
                        switch (this.videoState) {
                            default:
                                break;
                            case 0: {
                                final String videoUrl = this.videoUrl;
                                // With memory-open enabled and B2BConfig.COMPANY matching one
                                // specific entry, playback is refused with a toast.
                                if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && B2BConfig.USE_MemoryOpen()) {
                                    ToastManager.INSTANCE.onMessage(this.activity, this.activity.getString(R.string.string_not_support_playing_video));
                                    return false;
                                }
                                if (videoUrl == null || !URLUtil.isNetworkUrl(videoUrl)) {
                                    if (this.videoView != null) {
                                        this.stopVideo();
                                    }
                                }
                                this.videoFrame = (RelativeLayout)this.activity.findViewById(R.id.videoframelayout);
                                this.videoButton = (ImageView)this.activity.findViewById(R.id.slide_video_btn);
                                this.videoView = (VideoView)this.activity.findViewById(R.id.videoview);
                                // The cast requires the frame to sit in a ConstraintLayout; its
                                // size and position come from videoRect, which the engine filled
                                // for this tap.
                                final ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.videoFrame.getLayoutParams();
                                layoutParams.width = videoRect.width();
                                layoutParams.height = videoRect.height();
                                this.videoFrame.setX((float)videoRect.left);
                                this.videoFrame.setY((float)videoRect.top);
                                this.videoFrame.setBackgroundColor(0); // TRANSPARENT
                                this.videoFrame.requestLayout();
                                this.videoFrame.setVisibility(View.VISIBLE);
                                this.videoButton.setVisibility(View.VISIBLE);
                                this.videoState = 1;
                                return false;
                            }
                            case 1: {
                                final String videoUrl = this.videoUrl;
                                this.videoButton.setVisibility(4); // INVISIBLED
                                if (videoUrl != null && URLUtil.isNetworkUrl(videoUrl)) {
                                    this.videoState = 0;
                                    if (!NetworkUtil.isConnected(this.activity)) {
                                        ToastManager.INSTANCE.onMessage(this.activity, R.string.string_filemanager_network_not_available);
                                    } else {
                                        final Intent intent3 = new Intent("android.intent.action.VIEW");
                                        intent3.setDataAndType(Uri.parse(videoUrl), "video/*");
                                        if (!UriUtils.isAvailableIntent(this.activity, intent3)) {
                                            CMLog.e("SlideShowGestureProc", "[startPlayOnlineVideo] intent is not available.");
                                            ToastManager.INSTANCE.onMessage(this.activity, R.string.toast_not_installed);
                                        } else {
                                            final Intent chooser2 = Intent.createChooser(intent3, (CharSequence)null);
                                            Intent intent4;
                                            if (Utils.isManagedProfile(this.activity) == false) {
                                                intent4 = chooser2;
                                            } else {
                                                intent4 = intent3;
                                            }
                                            try {
                                                this.activity.startActivity(intent4);
                                            } catch (ActivityNotFoundException stackTrace2) {
                                                CMLog.trace(stackTrace2.getStackTrace());
                                                ToastManager.INSTANCE.onMessage(this.activity, R.string.fm_err_unknown);
                                            }
                                        }
                                    }
                                } else {
                                    (this.videoView = (VideoView)this.activity.findViewById(R.id.videoview)).setVideoPath(videoUrl);
                                    // A local path plays in the in-layout VideoView sized to
                                    // videoRect. The completion listener receives this object and
                                    // the path, and the frame gets a fixed background colour while
                                    // the video plays.
                                    this.videoView.setOnCompletionListener(new PlaybackCompletionListener(this, videoUrl));
                                    final ViewGroup.LayoutParams layoutParams2 = this.videoView.getLayoutParams();
                                    layoutParams2.width = videoRect.width();
                                    layoutParams2.height = videoRect.height();
                                    this.videoFrame.setBackgroundColor(-16777216);
                                    this.videoFrame.requestLayout();
                                    this.videoView.setVisibility(View.VISIBLE);
                                    this.videoView.start();
                                    this.videoState = 2;
                                }
                                return false;
                            }
                            case 2: {
                                final String videoUrl = this.videoUrl;
                                // For a local video: pause if it is playing and can pause, stop
                                // and hide everything if it cannot pause, and resume otherwise. A
                                // network URL in state 2 breaks out and advances the slide
                                // instead.
                                if (videoUrl == null || !URLUtil.isNetworkUrl(videoUrl)) {
                                    if (this.videoView.isPlaying() && this.videoView.canPause()) {
                                        this.videoView.pause();
                                    } else if (!this.videoView.canPause()) {
                                        this.stopVideo();
                                    } else {
                                        this.videoView.start();
                                    }
                                    return false;
                                }
                                break;
                            }
                        }
                    }
                    // otherwise stop any video and advance like a plain tap
                    if (this.videoView != null) {
                        this.stopVideo();
                    }
                    final int nCurPage = this.evInterface.IGetConfig().nCurPage;
                    if (EvInterface.getInterface().IGetSlideShowEffect(nCurPage).bAdvClick == 1) {
                        final SlideShowCallbacks callbacks = (SlideShowCallbacks) this.presenter;
                        if (!B2BConfig.USE_SlideShowProgress() || !SlideShowActivity.progressRunning) {
                            callbacks.activity.showNextSlide();
                        }
                    }
                    break;
                }
            }
        }
        // Each path that does not return earlier ends with the state at 0, and every path reports
        // false.
        this.gestureState = 0;
        return false;
    }

    /**
     * For a null or local URL, a bound VideoView is stopped if playing, unhooked from its
     * completion listener and hidden; with no VideoView the method returns before touching the
     * frame or state. For a network URL only the frame and button are hidden, so both must already
     * have been looked up by the state-0 tap.
     */
    public final void stopVideo() {
        final String videoUrl = this.videoUrl;
        if (videoUrl == null || !URLUtil.isNetworkUrl(videoUrl)) {
            final VideoView videoView = this.videoView;
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                this.videoView.stopPlayback();
            }
            this.videoView.setOnCompletionListener(null);
            this.videoView.setVisibility(View.GONE);
        }
        this.videoFrame.setVisibility(View.GONE);
        this.videoButton.setVisibility(View.GONE);
        this.videoState = 0;
    }
}
