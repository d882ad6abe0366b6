/*
 * Runs a one-second countdown bound to a progress view model and tracks it with integer states.
 * setViewModel sets the state to initialized, startTimer moves it to running, and the run ends as
 * stopped or canceled. Each tick either decrements remaining or increments elapsed, tells the
 * binding which property changed, and stops the timer when remaining reaches zero or elapsed
 * reaches total. Registered callbacks hear the start, stop and cancel transitions. Start is
 * accepted only from initialized, and stop and cancel only from running; any other request is
 * logged as a warning and ignored.
 */
package com.lanrilor.pelmetra.ui.components.timer

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import bindingids.BindingIds
import app.ui.binding3.ProgressRowBinding
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import app.log2.Logger2
import app.log2.VisionLogger
import timermodel.ProgressViewModel

/**
 * View control for the remaining time experience.
 * Timer has five states: created, initialized, running, canceled, and stopped.
 *
 * Timer is only running in the running state.
 * When stopped, [StateCallback.onStopped] is called.
 * When canceled, [StateCallback.onCanceled] is called.
 */
class TimerProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        inflateBinding()
    }

    companion object {
        @Retention(AnnotationRetention.SOURCE)
        annotation class TimerStateDef
        @TimerStateDef
        const val STATE_CREATED = 0
        /**
         * States are consecutive integers from zero, so getStatusName maps 0 through 4 and shows
         * any other value as "Unknown".
         */
        const val STATE_INITIALIZED = STATE_CREATED + 1
        const val STATE_RUNNING = STATE_INITIALIZED + 1
        const val STATE_CANCELED = STATE_RUNNING + 1
        const val STATE_STOPPED = STATE_CANCELED + 1
    }
    @VisibleForTesting
    var state = STATE_CREATED
    @VisibleForTesting
    lateinit var timer: CountDownTimer
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    lateinit var binding: ProgressRowBinding
    /**
     * Serves as both the tick interval and the factor that turns total into milliseconds: a total
     * of 30 gives a 30000 ms countdown.
     */
    private val tickInterval = 1000L
    private val tag: String = "Timer"
    @VisibleForTesting
    val stateCallbacks = arrayListOf<StateCallback>()
    internal fun isRunning() = state == STATE_RUNNING

    private fun inflateBinding() {
        binding = ProgressRowBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)
    }

    internal fun addStateCallback(callback: StateCallback) {
        stateCallbacks.add(callback)
    }

    private fun cancelTimer() {
        if (state != STATE_RUNNING) {
            Logger2.warn(VisionLogger, tag, "Cannot cancel timer. Current status: ${getStatusName()}")
            return
        }

        // The lateinit timer exists only after createTimer has run, so it is checked before it is
        // cancelled.
        if (::timer.isInitialized) {
            timer.cancel()
        }
        state = STATE_CANCELED
        for (stateCallback in stateCallbacks) {
            stateCallback.onCanceled()
        }
    }

    private fun createTimer() {
        // Requires binding.item to be set, otherwise the !! throws.
        timer = object : CountDownTimer(binding.item!!.total * tickInterval, tickInterval) {
            override fun onFinish() {
                val viewModel = binding.item
                // If the view has left the window or its model was cleared, the countdown is
                // cancelled quietly, with no state change and no callbacks.
                if (!isAttachedToWindow || viewModel == null) {
                    cancel()
                    return
                }
                stopTimer()
            }

            override fun onTick(millisUntilFinished: Long) {
                val viewModel = binding.item
                if (!isAttachedToWindow || viewModel == null) {
                    cancel()
                    return
                }
                tick(viewModel)
            }
        }
    }

    internal fun startTimer() {
        if (state != STATE_INITIALIZED) {
            Logger2.warn(VisionLogger, tag, "Cannot start timer. Current status: ${getStatusName()}")
            return
        }
        createTimer()
        timer.start()
        // The state is set to running before the zero check so that stopTimer's guard passes. With
        // a total of 0, totalTime is 0, the timer stops at once, and onStarted is never called.
        state = STATE_RUNNING
        val totalTime = binding.item!!.total * tickInterval
        if (totalTime <= 0) {
            stopTimer()
        } else {
            for (stateCallback in stateCallbacks) {
                stateCallback.onStarted()
            }
        }
    }

    @VisibleForTesting
    fun getStatusName(): String {
        val status = when (state) {
            STATE_CREATED -> "Created"
            STATE_INITIALIZED -> "Initialized"
            STATE_RUNNING -> "Running"
            STATE_CANCELED -> "Canceled"
            STATE_STOPPED -> "Stopped"
            else -> "Unknown"
        }
        return status
    }

    @VisibleForTesting
    fun stopTimer() {
        if (state != STATE_RUNNING) {
            Logger2.warn(VisionLogger, tag, "Cannot stop timer. Current status: ${getStatusName()}")
            return
        }

        if (::timer.isInitialized) {
            timer.cancel()
        }
        state = STATE_STOPPED
        for (stateCallback in stateCallbacks) {
            stateCallback.onStopped()
        }
    }

    private fun tick(viewModel: ProgressViewModel) {
        if (viewModel.isCountDown) {
            viewModel.remaining--
            viewModel.notifyPropertyChanged(BindingIds.remaining)
            // This is an exact comparison. The countdown's onFinish also calls stopTimer, so a run
            // ends at its full duration even when this check is never met.
            if (viewModel.remaining == 0) {
                stopTimer()
            }
        } else {
            viewModel.elapsed++
            viewModel.notifyPropertyChanged(BindingIds.elapsed)
            // In count-up mode, a total of 5 stops the timer on the fifth tick, when elapsed goes
            // from 4 to 5.
            if (viewModel.elapsed == viewModel.total) {
                stopTimer()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching cancels the timer only while it is running. In every other state the call only
        // logs a warning.
        cancelTimer()
    }

    fun setViewModel(viewModel: ProgressViewModel) {
        binding.item = viewModel
        binding.executePendingBindings()
        // Whatever the earlier state was, it is replaced by initialized, which is the only state
        // startTimer accepts.
        state = STATE_INITIALIZED
    }

    /**
     * Callbacks registered through addStateCallback are called in the order they were added, on
     * the thread that causes each transition.
     */
    interface StateCallback {
        fun onStopped()
        fun onCanceled()
        fun onStarted()
    }
}
