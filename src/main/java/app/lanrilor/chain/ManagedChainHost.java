package app.lanrilor.chain;

import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

/**
 * Handlers cast their Context to this type, so the Context passed in must implement it.
 */
public interface ManagedChainHost extends ManagedAppHandlerChain.ChainCollector, AwSdkContextManager.SdkUiConfig {

    /** The least time in ms between two compliance or SDK-settings fetches (SessionManager spaces them by it). */
    default long getFetchInterval() {
        return 10000L; // taken from SessionManager.FETCH_INTERVAL_MS, the spacing of its own settings refresh
    }
}
