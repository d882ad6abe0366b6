/*
 * Counts down over two intervals and rewrites the card's relative timestamp text on each tick and
 * again on finish. On finish it calls newInitCallback so the caller can start another cycle. When
 * not active, the first tick or finish cancels the timer instead.
 */
package card

import android.content.Context
import android.os.CountDownTimer
import annotation2.Keep2
import binding.BindingIds
import timeutil.formatRelativeTime

/** Refreshes the relative timestamp text of a card while [active]. */
@Keep2
class CardTimeStampTimer(
    private val ctx: Context,
    val model: BaseCardViewModel,
    private val active: Boolean,
    interval: Long,
    val newInitCallback: () -> Unit,
) : CountDownTimer( 2 * interval, interval) {

    override fun onFinish() {
        // Finishing without a timestamp cancels rather than invoking the callback, which ends the
        // refresh cycle.
        if (active && model.timestamp != null) {
            model.timestampText = formatRelativeTime(ctx, model.timestamp!!)
            model.notifyPropertyChanged(BindingIds.timestampText)
            newInitCallback.invoke()
        } else {
            cancel()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (active) {
            model.timestampText =  model.timestamp?.let { formatRelativeTime(ctx, it) }
            model.notifyPropertyChanged(BindingIds.timestampText)
        } else {
            cancel()
        }
    }
}
