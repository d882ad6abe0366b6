package analytics;

import com.lanrilor.sdk.LanriLorSDKException;

/**
 * Stand-in for the outside analytics SDK's entry point (its library is not in this tree). Only the
 * type SdkPreferenceDataModel.sendJwtToAnalytics resolves from the SDK graph stands here; nothing binds
 * an implementation, so no token is ever sent.
 */
public final class IntelAnalytics {

    private IntelAnalytics() {
    }

    /** Sends the freshly refreshed console token to the analytics SDK. */
    public interface TokenSender {
        void send() throws LanriLorSDKException;
    }
}
