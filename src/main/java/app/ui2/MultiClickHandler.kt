/*
 * Counts clicks toward a hidden action. Once minClicks is reached, each click shows a toast
 * counting down, and reaching maxClicks cancels that toast and runs action2.
 */
package app.ui2

import android.content.Context
import android.widget.Toast
import v.k1_2

class MultiClickHandler(
    private val context: Context?,
    private val minClicks: Int = 3,
    private val maxClicks: Int = 5,
    private val action2: () -> Unit,
    private val messageResId: Int,
) {
    @k1_2
    var clickCount = 0

    @k1_2
    var toast: Toast? = null

    // Core click handling method
    fun onClick() {
        // With the defaults of 3 and 5, clicks 3 and 4 format messageResId with 2 and then 1, and
        // click 5 runs action2. clickCount is never reset here.
        if (clickCount <= maxClicks) {
            clickCount++
            if (clickCount >= maxClicks) {
                toast?.cancel()
                action2()
                return
            }
            if (clickCount >= minClicks) {
                toast?.cancel()
                toast = Toast.makeText(
                    context,
                    context?.getString(messageResId, maxClicks - clickCount),
                    Toast.LENGTH_SHORT
                ).apply {
                    show()
                }
            }
        }
    }
}
