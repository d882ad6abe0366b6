package analytics;

/**
 * The types the SDK shares with its analytics engine (the Intel analytics SDK, which is not in the
 * tree).
 */
public final class IntelAnalytics {

    private IntelAnalytics() {
    }

    /**
     * Hands the SDK's fresh token to the analytics engine (SdkPreferenceDataModel resolves it from
     * the SDK's object graph once the HMAC token is refreshed).
     */
    public interface TokenSender {
        void send();
    }
}
