/*
 * Shows one short card built from a CardModel, using an inflated video-card binding with a web
 * video layout whose click overlay calls the model's click handler. setViewModel binds the model,
 * loads a non-blank video banner and, after layout, shows a secondary description text only when
 * the main description is cut off. A CountDownTimer refreshes the timestamp while the view is
 * attached. timeStampTimerRunning is shared by attach, detach and setViewModel so that only one
 * schedule is started, and detaching cancels the timer so the next attach starts it again.
 */
package com.lanrilor.pelmetra.ui.components.card.shortcard

import android.content.Context
import android.os.CountDownTimer
import android.text.Layout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import card.CardTimeStampTimer
import com.lanrilor.pelmetra.core.ResourceIds
import com.lanrilor.pelmetra.ui.components.video.WebBasedVideoLayout
import com.lanrilor.pelmetra.ui.components.video.WebBasedVideoView
import app.ui.binding3.VideoCardBinding2
import app.log2.VisionLogger
import app.shortcard.CardModel
import util.dimenToDp

class ShortCardView : FrameLayout {
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    lateinit var binding: VideoCardBinding2
    private val logTag = "shortCard"

    @VisibleForTesting
    lateinit var timeStampTimer: CountDownTimer

    /**
     * Millisecond units used to pick the refresh interval.
     */
    private val secondMillis = 1000L
    private val minuteMillis = secondMillis * 60
    private val hourMillis = minuteMillis * 60

    @VisibleForTesting
    var timeStampTimerRunning = false

    /**
     * Does nothing when there is no model or no timestamp, so the running flag then stays false.
     * The timer is given a callback that calls this method again, so each round picks its interval
     * from the card's new age.
     */
    @VisibleForTesting
    fun scheduleTimeStampUpdate() {
        binding.viewModel?.timestamp?.let {
            val elapsed = System.currentTimeMillis() - it
            // Refresh every minute within the first hour, hourly afterwards
            val interval = if (elapsed / hourMillis < 1) minuteMillis else hourMillis
            // isAttachedToWindow is read once here, so the timer gets the attachment state as it
            // was when scheduling happened.
            timeStampTimer = CardTimeStampTimer(
                context,
                viewModel,
                isAttachedToWindow,
                interval,
            ) { scheduleTimeStampUpdate() }
            timeStampTimer.start()
            timeStampTimerRunning = true
        }
    }

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout()
    }

    private fun attachVideoClickHandler(videoLayout: WebBasedVideoLayout) {
        videoLayout.showClickOverlay { binding.viewModel?.handleClick() }
    }


    /**
     * Throws a NullPointerException if read before setViewModel has given the binding a model.
     */
    val viewModel: CardModel
        get() = binding.viewModel!!

    @VisibleForTesting
    fun configureVideoWindowHeight(videoView: WebBasedVideoView) {
        videoView.videoWindowHeight = context.dimenToDp(
            ResourceIds.Dimen.short_card_video_height,
        ).toInt()
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        binding = VideoCardBinding2.inflate(inflater)
        addView(binding.root)
        attachVideoClickHandler(binding.videoLayoutInShortCard)
        configureVideoWindowHeight(
            binding.videoLayoutInShortCard.binding.webViewForVideo,
        )
    }

    /**
     * Checks only the last laid-out line, where a positive ellipsis count means the text was
     * truncated. Returns false before the TextView has a layout or when it has no lines.
     */
    fun isTextEllipsized(textView: TextView): Boolean {
        val layout: Layout = textView.layout ?: return false
        val lines = layout.lineCount
        if (lines == 0) return false
        val ellipsisCount = layout.getEllipsisCount(lines - 1)
        return ellipsisCount > 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts refreshing after a detach, because onDetachedFromWindow clears the running
        // flag.
        if (!timeStampTimerRunning) {
            scheduleTimeStampUpdate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VisionLogger.warn(logTag, "onDetachedFromWindow")
        // The lateinit timer exists only if a schedule has run, so it is checked before
        // cancelling.
        if (this::timeStampTimer.isInitialized) {
            timeStampTimer.cancel()
        }
        timeStampTimerRunning = false
    }

    companion object {
        const val STATE_NONE = -1
        const val STATE_IDLE = 0
        const val STATE_ACTIVE = 1
        const val STATE_PAUSED = 2
        const val STATE_DONE = 4

        /**
         * Source-retained marker annotation, not visible at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }

    fun setViewModel(model: CardModel) {
        binding.viewModel = model
        binding.executePendingBindings()
        // The flag keeps a second timer from starting when a model is set again on a card that is
        // already refreshing.
        if (!timeStampTimerRunning && model.timestamp != null) {
            scheduleTimeStampUpdate()
        }

        // A blank or empty banner leaves the video layout's URL unchanged.
        if (!model.videoBanner.isBlank()) {
            binding.videoLayoutInShortCard.setVideoUrl(model.videoBanner)
        }

        // The text layout is only available once the view has been laid out
        binding.description.post {
            val isDescriptionEllipsized = isTextEllipsized(binding.description)
            binding.descriptionText.visibility = if (isDescriptionEllipsized) VISIBLE else GONE
        }
    }
}
