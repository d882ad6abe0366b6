package app.lanrilor.chain;

import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

/**
 * Handlers cast their Context to this type, so the Context passed in must implement it.
 */
public interface ManagedChainHost extends ManagedAppHandlerChain.ChainCollector, AwSdkContextManager.SdkUiConfig {

}
