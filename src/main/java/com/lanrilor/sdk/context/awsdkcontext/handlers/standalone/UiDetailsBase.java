package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import chain.BaseHandler;

import loginflow.LoginFlowHost;

/**
 * Base of the handlers of the login chain that need a details step (a screen) before they go on:
 * they ask the collector for the step by its number and are told through {@link DetailsReady}
 * when it has completed. Written from its subclasses and from SDKLoginSplashChain, which
 * implements {@link DetailsCollector}.
 */
public abstract class UiDetailsBase extends BaseHandler implements DetailsReady {

    /** The collector the subclasses ask for details steps (both names the subclasses use). */
    protected final DetailsCollector collector;
    protected final DetailsCollector detailsCollector;

    public UiDetailsBase(DetailsCollector collector) {
        super(collector);
        this.collector = collector;
        this.detailsCollector = collector;
    }

    /**
     * The details step has completed: the chain continues with the kept model.
     */
    @Override
    public void onDetailsCollected() {
        proceed();
    }

    /**
     * Shows the details step {@code token} of the login flow and tells {@code detailsReady} when it
     * has completed. The tree's collector is the login screen's {@link LoginFlowHost.Listener}
     * (SDKSplashActivity): these are its calls under the names the handlers use, with
     * {@link DetailsReady#onDetailsCollected()} as the {@link loginflow.LoginCallback}.
     */
    public interface DetailsCollector extends LoginFlowHost.Listener {

        default void collectDetails(int token, DetailsReady detailsReady) {
            getDetails(token, detailsReady::onDetailsCollected);
        }

        default void collectDetailsWithMetadata(int token, DetailsReady detailsReady, Object metaData) {
            getDetailsFromRemoteApp(token, detailsReady::onDetailsCollected, metaData);
        }

        /** The same as {@link #collectDetails(int, DetailsReady)}, under the name part of the callers use. */
        default void showDetails(int token, DetailsReady detailsReady) {
            collectDetails(token, detailsReady);
        }

        /** The same as {@link #collectDetailsWithMetadata}, under the name part of the callers use. */
        default void collectDetails(int token, DetailsReady detailsReady, Object metaData) {
            collectDetailsWithMetadata(token, detailsReady, metaData);
        }
    }
}
