/*
 * Turns each received broadcast with a non-null intent into a call on the listener given at
 * construction, passing the integer option carried in the intent.
 */
package com.jalvidor.unified.photomanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AvatarBroadcastReceiver(private val listener: AvatarOptionListener) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // A missing extra yields 1; a null intent calls nothing.
            val option =
                intent.getIntExtra(
                    "select_multiple_avatar_options",
                    1
                )
            listener.onOptionSelected(option)
        }
    }

    fun interface AvatarOptionListener {
        fun onOptionSelected(option: Int)
    }
}
