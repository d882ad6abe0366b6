/*
 * Hosts one long card: the constructor inflates HomeBinding and wires the embedded video, and
 * setViewModel binds the model, sets up the countdown and timestamp timers, the header clone, the
 * video banner and the HTML description. When the countdown stops, the video is released, the card
 * slides down and the model's expiry hook runs. While attached, scrolling below the top puts a
 * cloned timer header into cardView, and detaching cancels the timestamp timer.
 * VideoViewCallbackSupport swaps full-screen video into frameBottom and forwards video events to
 * listeners kept in a list that is locked while it is walked.
 */
package com.lanrilor.pelmetra.ui.components.card.longcard

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import bs.ProgressViewModel
import com.lanrilor.pelmetra.core.ResourceIds
import com.lanrilor.pelmetra.ui.components.timer.TimerProgress
import cs.FullScreenVideoModeCallback
import cs.VideoLoadCallback
import java.util.Collections
import js.applySystemDarkMode
import app.ui.util.OpenForTesting
import app.ui.util.dimenToDp
import app.ui.util.isTablet
import app.ui.util.linkifyUrls
import app.log2.VisionLogger
import app.ui.binding3.HomeBinding
import app.ui.binding3.TimerItemBinding
import card.CardTimeStampTimer
import cards.ui.LongCardViewModel

@OpenForTesting
class LongCardView : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val tag = "longCard"

    /**
     * Inflated only once, by ensureHeaderClone, and attached to cardView only while the scroll
     * view is away from the top.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    lateinit var headerClone: TimerItemBinding

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    lateinit var binding: HomeBinding

    /**
     * Rebuilt on each setViewModel call from secondsRemaining; the header clone receives it only
     * when the clone is first created.
     */
    @VisibleForTesting
    lateinit var timerModel: ProgressViewModel

    /**
     * Set when a timestamp timer starts and cleared on detach; setViewModel checks it so that it
     * does not start a second timer.
     */
    @VisibleForTesting
    var isTimeStampTimerRunning = false

    /**
     * Replaced by every run of startTimeStampTimer, including the run that the timer's own
     * callback triggers.
     */
    @VisibleForTesting
    lateinit var timeStampTimer: CountDownTimer

    private val ONE_SECOND_MILLIS = 1000L

    private val ONE_MINUTE_MILLIS = 60 * ONE_SECOND_MILLIS

    /**
     * Works out to 3,600,000 ms, while ONE_MINUTE_MILLIS is 60,000 ms.
     */
    private val ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS

    /**
     * One instance is registered both as the video view's full-screen listener and as the layout's
     * load listener.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    val videoViewCallback = VideoViewCallbackSupport()

    /**
     * Iterating a synchronized list is not atomic, so the dispatch methods hold the list's own
     * lock while they walk it.
     */
    @VisibleForTesting
    val longCardVideoViewCallbacks = Collections.synchronizedList(mutableListOf<LongCardVideoViewCallback>())

    /**
     * Covers every part of the card except the video host, so a full-screen video can take over
     * the card.
     */
    private fun setVisibilityOfVideoHostLayoutSiblingViews(visibility: Int) {
        binding.scrollView.visibility = visibility
        binding.cardView.visibility = visibility
        binding.includedTile.tileContainer.visibility = visibility
    }

    /**
     * Fails with a NullPointerException if it is read before setViewModel has set
     * binding.viewModel.
     */
    val viewModel: LongCardViewModel
        get() = binding.viewModel!!

    /**
     * Runs after the property initializers declared above it, so videoViewCallback already exists
     * when setupVideoView registers it.
     */
    init {
        initViews()
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice. Removal takes out one
     * occurrence at a time.
     */
    fun addLongCardVideoViewCallback(listener: LongCardVideoViewCallback) =
        longCardVideoViewCallbacks.add(listener)

    fun removeLongCardVideoViewCallback(listener: LongCardVideoViewCallback) = longCardVideoViewCallbacks.remove(listener)

    fun setTimerProgressCallback(callback: TimerProgress.StateCallback) {
        binding.includedDetail.timerProgress.addStateCallback(callback)
    }

    @VisibleForTesting
    fun animateSlideDown() {
        // One Animation object drives all seven views. Its end listener collapses the model by
        // calling updateExpanded(false).
        val slide: Animation = AnimationUtils.loadAnimation(context, ResourceIds.animations.slideDown)
        slide.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    VisionLogger.warn(tag, "Slide down animated ended")
                    binding.viewModel?.updateExpanded(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            },
        )
        binding.includedTile.root.startAnimation(slide)
        binding.includedHeader.root.startAnimation(slide)
        binding.includedInfo.root.startAnimation(slide)
        binding.cardContent.startAnimation(slide)
        binding.horizontalTiles.startAnimation(slide)
        binding.includedFooter.root.startAnimation(slide)
        binding.verticalTiles.startAnimation(slide)
    }

    /**
     * Later calls keep the item and timer model from the first call.
     */
    private fun ensureHeaderClone() {
        if (!this::headerClone.isInitialized) {
            // lateinit initialized variable i.e headerClone are not initialized until and unless required
            headerClone = TimerItemBinding.inflate(LayoutInflater.from(context))
            headerClone.item = binding.viewModel
            headerClone.timerProgress.setViewModel(timerModel)
        }
    }

    @VisibleForTesting
    fun startTimeStampTimer() {
        // With a null timestamp nothing starts and the running flag stays false.
        viewModel.timestamp?.let { timestamp ->
            val currentTIME = System.currentTimeMillis()
            val elapsedMillis = currentTIME - timestamp
            val elapsedHours = elapsedMillis / (ONE_HOUR_MILLIS)
            // Elapsed time of 30 min gives 1,800,000 / 3,600,000 = 0 h, so the timer ticks every
            // minute. Elapsed time of 2 h gives an hourly tick. A future timestamp gives a
            // negative value and also picks the minute interval.
            val timerInterval = if (elapsedHours < 1) ONE_MINUTE_MILLIS else ONE_HOUR_MILLIS

            // isAttachedToWindow is passed as a Boolean captured now. The lambda re-enters this
            // method, which recomputes the interval from the current elapsed time and replaces the
            // timer.
            timeStampTimer = CardTimeStampTimer(
                context, viewModel, this.isAttachedToWindow, timerInterval,
            ) {
                startTimeStampTimer()
            }
            timeStampTimer.start()
            isTimeStampTimerRunning = true
        }
    }

    private fun setupVideoView() {
        binding.webBasedVideoLayout.let { webBasedVideoLayout ->
            val videoView = webBasedVideoLayout.binding.webViewForVideo
            // The video window height comes from a dimension resource converted to dp.
            videoView.videoWindowHeight = dimenToDp(context, ResourceIds.dimens.videoWindowHeight).toInt()
            VisionLogger.error(tag, "Set video height to ${videoView.videoWindowHeight}")
            videoView.addFullScreenVideoModeCallbackListener(videoViewCallback)
            webBasedVideoLayout.addVideoCallbackListener(videoViewCallback)
        }
    }

    private fun initViews() {
        binding = HomeBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
        setupVideoView()
    }

    /**
     * Scrolling down adds the cloned header and returning exactly to the top removes it. The
     * posted block runs after the current message on this thread's looper: it resets the scroll
     * position, then restarts the timers.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        VisionLogger.warn(tag, "onAttachedToWindow")
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > 0) {
                addClonedHeader()
            } else if (scrollY == 0) {
                removeClonedHeader()
            }
        }
        Handler().post {
            binding.scrollView.scrollTo(0, 0)
            refreshTimerIfEnabled()
        }
        // Dark mode is applied only if the HTML view is visible at attach time.
        if (binding.htmlDescriptionWebview.visibility == View.VISIBLE) {
            applySystemDarkMode(binding.htmlDescriptionWebview)
        }
    }

    fun loadHtmlDescription() {
        viewModel.run {
            // When isWebViewHidden is true, the text in extraUrl is loaded as HTML data, with
            // baseUrl used to resolve relative links.
            if (isWebViewHidden) {
                extraUrl?.let {
                    VisionLogger.error(tag, "Loading html description $it")
                    binding.htmlDescriptionWebview.loadDataWithBaseURL(baseUrl, it, "text/html", "UTF-8", "")
                } ?: run {
                    VisionLogger.info(tag, "HTML description is null")
                }
                this.webViewClient?.let {
                    binding.htmlDescriptionWebview.webViewClient = it
                } ?: run {
                    VisionLogger.debug(tag, "webViewClient is null")
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VisionLogger.warn(tag, "onDetachedFromWindow")
        // The timer exists only if a timestamp timer was ever started. Clearing the flag lets a
        // later setViewModel start a new one.
        if (this::timeStampTimer.isInitialized) {
            timeStampTimer.cancel()
        }
        isTimeStampTimerRunning = false
    }

    fun setViewModel(model: LongCardViewModel) {
        // A timeoutMillis of 0 clears isExpired. A deadline that has passed on a model already
        // flagged expired forces secondsRemaining to -1. Otherwise the model is left as is. These
        // changes happen before binding so that the layout shows the adjusted values, and
        // executePendingBindings applies them at once.
        when {
            /* no duration, active */
            model.timeoutMillis == 0L -> {
                model.isExpired = false
            }
            /* expired */
            System.currentTimeMillis() >= model.timeoutMillis && model.isExpired -> {
                model.secondsRemaining = -1
            }
        }
        binding.viewModel = model
        binding.executePendingBindings()

        timerModel = ProgressViewModel(model.secondsRemaining, true)
        binding.includedDetail.timerProgress.setViewModel(timerModel)
        // Each setViewModel call registers another of these callbacks on the detail timer.
        binding.includedDetail.timerProgress.addStateCallback(
            object : TimerProgress.StateCallback {
                override fun onStarted() {
                    VisionLogger.warn(tag, "Timer Started")
                    binding.viewModel?.updateExpanded(true)
                }

                override fun onStopped() {
                    VisionLogger.warn(tag, "Timer Expired")
                    // The video is released before the slide-down starts. isExpanded is set
                    // straight to true here, and the animation's end later calls
                    // updateExpanded(false).
                    releaseVideo()
                    animateSlideDown()
                    binding.viewModel?.onCardExpired?.invoke()
                    binding.viewModel?.isExpanded = true
                }

                override fun onCanceled() {
                    VisionLogger.warn(tag, "Timer Canceled")
                    binding.viewModel?.updateExpanded(false)
                }
            },
        )

        // Must follow the timerModel assignment, because the clone reads timerModel when it is
        // created.
        ensureHeaderClone()
        if (!this.isTimeStampTimerRunning && model.timestamp != null) startTimeStampTimer()
        // A blank banner leaves any earlier video URL in place.
        if (model.videoBanner.isNotBlank()) {
            binding.webBasedVideoLayout.setVideoUrl(model.videoBanner)
        }
        // binding.viewModel is read again when the posted block runs, not when it is posted.
        binding.root.post {
            // hyperlink descriptions after the rendering is complete
            binding.viewModel?.let { viewModel -> linkifyUrls(binding.description, viewModel.onLinkClicked) }
        }
        loadHtmlDescription()
    }

    private fun removeClonedHeader() {
        // addClonedHeader has no such guard and relies on setViewModel having created the clone
        // before any scroll happens.
        if (this::headerClone.isInitialized && headerClone.root.parent != null) {
            VisionLogger.debug(tag, "Cloned header removed")
            binding.cardView.removeView(headerClone.root)
        }
    }

    private fun addClonedHeader() {
        if (headerClone.root.parent == null) {
            VisionLogger.debug(tag, "Cloned header added")
            binding.cardView.addView(headerClone.root)
        }
    }

    private fun refreshTimerIfEnabled() {
        binding.viewModel?.apply {
            // Any non-zero value passes, including the -1 set for expired cards.
            // startTimeStampTimer then assigns a new timer without checking the running flag.
            if (secondsRemaining != 0 && timestamp != null) {
                startTimeStampTimer()
                binding.includedDetail.timerProgress.startTimer()
                if (this@LongCardView::headerClone.isInitialized) {
                    headerClone.timerProgress.startTimer()
                }
            }
        }
    }

    @VisibleForTesting
    fun releaseVideo() {
        // Stops the load, hands loadVideo an empty string, then clears frameBottom, which holds
        // any full-screen video view.
        binding.webBasedVideoLayout.binding.webViewForVideo.stopLoading()
        binding.webBasedVideoLayout.binding.webViewForVideo.loadVideo("")
        binding.frameBottom.removeAllViews()
    }

    /**
     * Handles full screen video mode and forwards video callbacks to the registered callbacks.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    inner class VideoViewCallbackSupport : FullScreenVideoModeCallback, LongCardVideoViewCallback {
        /**
         * The full-screen view fills frameBottom. On tablets the other views become INVISIBLE and
         * keep their space; on phones they become GONE and collapse.
         */
        override fun onShowCustomView(view: View?, customViewCallback: WebChromeClient.CustomViewCallback?) {
            binding.frameBottom.addView(
                view,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT),
            )
            setVisibilityOfVideoHostLayoutSiblingViews(
                if (isTablet(context)) View.INVISIBLE else View.GONE,
            ) // hides only ones from from the layout that hosts the video
            dispatchCardShown()
        }

        /**
         * Removes every child of frameBottom, not only the view added in onShowCustomView.
         */
        override fun onHideCustomView() {
            binding.frameBottom.removeAllViews()
            setVisibilityOfVideoHostLayoutSiblingViews(View.VISIBLE) // shows ones from the layout that hosts the video
            dispatchCardHidden()
        }

        override fun onVideoLoadStarted(url: String?) {
            // just forward the call
            synchronized(longCardVideoViewCallbacks) {
                longCardVideoViewCallbacks.forEach { it.onVideoLoadStarted(url) }
            }
        }

        override fun onVideoLoadError(
            cmd: String?,
            code: Int?,
            message: String?,
        ) {
            // just forward the call
            synchronized(longCardVideoViewCallbacks) {
                longCardVideoViewCallbacks.forEach { it.onVideoLoadError(cmd, code, message) }
            }
        }

        override fun onVideoLoadFinished(videoUrl: String?) {
            // just forward the call
            synchronized(longCardVideoViewCallbacks) {
                longCardVideoViewCallbacks.forEach { it.onVideoLoadFinished(videoUrl) }
            }
        }
    }

    /**
     * The lock is held while listeners run. A listener that removes itself from inside this call
     * changes the list during iteration, and the ArrayList iterator throws
     * ConcurrentModificationException.
     */
    private fun dispatchCardShown() {
        synchronized(longCardVideoViewCallbacks) {
            longCardVideoViewCallbacks.forEach { it.onCardShown(this) }
        }
    }

    /**
     * Passes the outer view, so listeners can tell which card left full-screen mode.
     */
    private fun dispatchCardHidden() {
        synchronized(longCardVideoViewCallbacks) {
            longCardVideoViewCallbacks.forEach { it.onCardHidden(this) }
        }
    }

    companion object {
        const val VIEW_TYPE = 2
    }
}
