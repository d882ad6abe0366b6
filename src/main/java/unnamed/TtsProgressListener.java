/*
 * Logs speech progress and, when the utterance with the fixed id finishes, posts completion
 * message 0 to the player's handler in place of any one already queued.
 */
package unnamed;

import android.speech.tts.UtteranceProgressListener;

import com.privenex.util.CMLog;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsPlayer controller;

    public TtsProgressListener(TtsPlayer controller) {
        this.controller = controller;
    }

    @Override
    public final void onDone(String utteranceId) {
        CMLog.i(controller.TAG, "[onDone] utteranceId : " + utteranceId);
        if (utteranceId.equals("branoVexTTS")) {
            // Dropping any pending message 0 first makes the new message replace it rather than
            // queue behind it.
            controller.handler.removeMessages(0);
            // Keep at least 500 ms between two consecutive completion messages
            if (System.currentTimeMillis() - controller.lastTime < 500) {
                controller.handler.sendEmptyMessageDelayed(0, 500);
            } else {
                controller.handler.sendEmptyMessage(0);
            }
            // lastTime is set 500 ms into the future, so the next done event is delayed if it
            // comes within 1000 ms: a done at t=1000 sets 1500, and a done at t=1800 gives 300,
            // which is below 500.
            controller.lastTime = System.currentTimeMillis() + 500;
        }
    }

    @Override
    public final void onError(String utteranceId) {
        // Failures are only logged, and no completion message is posted for them.
        CMLog.e(controller.TAG, "[onError] utteranceId : " + utteranceId);
    }

    @Override
    public final void onStart(String utteranceId) {
        CMLog.d(controller.TAG, "[onStart] utteranceId : " + utteranceId);
    }
}
