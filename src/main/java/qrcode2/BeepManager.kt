package qrcode2

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * Sounds a short beep once a code has been read (QRCodeScannerActivity), unless the ringer is silent or on vibrate.
 */
class BeepManager(private val activity: Activity) {

    fun playBeep() {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null && audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            return
        }
        val tone = ToneGenerator(AudioManager.STREAM_MUSIC, BEEP_VOLUME)
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MILLIS)
        activity.window.decorView.postDelayed({ tone.release() }, BEEP_MILLIS.toLong())
    }

    private companion object {
        const val BEEP_VOLUME = 80
        const val BEEP_MILLIS = 150
    }
}
