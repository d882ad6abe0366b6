package app.lanrilor.chain;

import com.lanrilor.sdk.context.awsdkcontext.d_2;

/**
 * Handlers cast their Context to this type, so the Context passed in must implement it.
 */
public interface ManagedChainHost extends ManagedAppHandlerChain.ChainCollector, d_2.b0_2 {

}
