/*
 * Handles message 0 for a TtsPlayer and does nothing once the player is released.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class SpeechHandler extends Handler {

    public final TtsPlayer controller;

    public SpeechHandler(TtsPlayer playbackController) {
        this.controller = playbackController;
    }

    @Override
    public final void handleMessage(Message message) {
        TtsPlayer player = this.controller;
            if (!player.released) {
                // In state 3 it drops queued 0 messages and calls IGetTextToSpeachString(0); in
                // state 4 it moves to state 3 and speaks pendingText.
                if (message.what == 0) {
                    if (player.state == 3) {
                        player.state = 3;
                        player.handler.removeMessages(0);
                        player.evInterface.IGetTextToSpeachString(0);
                    } else if (player.state == 4) {
                        player.state = 3;
                        player.speak(player.pendingText);
                    }
                }
            }
    }
}
