/*
 * Stops playback on the given TtsPlayer whenever the system reports a loss of audio focus.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final TtsPlayer mediaController;

    public AudioFocusHandler(TtsPlayer ttsPlayer) {
        this.mediaController = ttsPlayer;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        // -1 is AudioManager.AUDIOFOCUS_LOSS and -2 AUDIOFOCUS_LOSS_TRANSIENT; gain and duck codes
        // leave playback running.
        if (i == -2 || i == -1) {
            this.mediaController.stopPlayback(false);
        }
    }
}
