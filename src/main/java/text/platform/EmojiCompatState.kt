/*
 * Supplies a State<Boolean> telling whether emoji support is ready, built only when
 * EmojiCompat.q() returns true and then cached. If loading has already finished, the state is
 * fixed true. Otherwise a mutable false state is returned and flipped to true by the init
 * callback. In other cases the d7.z_2 state is returned.
 */
package text.platform

import androidx.compose.runtime.State
import androidx.compose.runtime.k8_2
import androidx.emoji2.text.EmojiCompat

internal class EmojiCompatState : d7.y_2 {
    private var emojiStatus: State<Boolean>? =
        if (EmojiCompat.q()) createEmojiStatus()
        else null

    override fun a(): State<Boolean> {
        // A cached state is returned first, including one swapped in by the callback.
        emojiStatus?.let { return it }
        // Creation is attempted again here because q() may have returned false when the object was
        // constructed.
        return if (EmojiCompat.q())
            createEmojiStatus().also { emojiStatus = it }
        else
            d7.z_2.a()
    }

    fun createEmojiStatus(): State<Boolean> {
        val emojiCompat = EmojiCompat.c()

        // load state 1: already initialized
        return if (emojiCompat.i() == 1) {
            d7.a0_2(true)
        } else {
            val emojiSupportState = k8_2.l(false)
            emojiCompat.B(
                object : EmojiCompat.InitCallback() {
                    override fun a(e: Throwable) {
                        // After a failure, later calls get the fallback state, while the state
                        // already handed out stays false.
                        emojiStatus = d7.z_2.a()
                    }

                    override fun b() {
                        // Setting the shared value updates every holder of the state returned
                        // earlier. The cache is then replaced by a fixed true state.
                        emojiSupportState.value = true
                        emojiStatus = d7.a0_2(true)
                    }
                }
            )
            emojiSupportState
        }
    }
}
