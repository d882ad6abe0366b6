package app.di4;

/**
 * The graph's logAggregator(): whether the console's log aggregation takes the app's logs
 * (LogSender.canAutoUpload, beside the policy's aggregator host and log level). No console key,
 * setting or feature of the tree turns it on, so it is off and no log is uploaded on its own.
 */
public final class LogAggregatorState {

    public boolean isEnabled() {
        return false;
    }
}
