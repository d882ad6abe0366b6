package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Logger2;

/**
 * Base class of the SDK handler chain; each handler processes the data model
 * and passes it on to the next handler.
 */
public abstract class SdkBaseHandler
{
    protected SdkBaseHandler mNextHandler = null;
    private long startTime;
    protected AwSdkContextManager mSdkContextHelper = new AwSdkContextManager();
    private final String TAG = "SDKBaseHandler";

    /**
     * Abstract method for subclass to implement event handling of their
     * specific responsibility
     * @param sdkDataModel
     */
    public abstract void handle(SDKDataModel sdkDataModel);

    /**
     * Defined the next handler of this handler, so the flow of handlers would be connected
     * in a linked list
     * @param handler
     * @return this handler
     */
    public SdkBaseHandler setNextHandler(SdkBaseHandler handler)
    {
        this.mNextHandler=handler;
        return this;
    }

    /**
     * Logs the time this handler took and passes the data model to the next handler
     */
    public void handleNextHandler(SDKDataModel sdkDataModel)
    {
        if(startTime != 0) {
            double diff = System.currentTimeMillis() - startTime;

            Logger2.debug(TAG, "login time take by " + this.getClass().getSimpleName() + "" +
                    diff / 1000 + " seconds");
        }
        if(mNextHandler!=null)
        {
            startTime = 0;
            mNextHandler.handle(sdkDataModel);
        }
    }

    /**
     * Passes the data model on to the next handler: the name part of the handlers use for
     * {@link #handleNextHandler(SDKDataModel)}.
     */
    public void proceed(SDKDataModel sdkDataModel)
    {
        handleNextHandler(sdkDataModel);
    }

    public void reportProgress(SDKDataModel sdkDataModel) {
        // The chains start the model with the handler count as retry count and 0 as attempt
        // count: those are the steps in all and the steps done.
        final HandlerProgressListener listener = sdkDataModel.getProgressCallback();

        if (listener != null) {
            final int newProgress = sdkDataModel.getAttemptCount() + 1;
            sdkDataModel.setAttemptCount(newProgress);
            listener.onHandlerProgress(sdkDataModel.getRetryCount(), newProgress, this.getClass().getName());
            startTime = System.currentTimeMillis();
        }
    }

    public interface HandlerProgressListener {
        void onHandlerProgress(int totalSteps, int currentStep, String description);
    }
}
