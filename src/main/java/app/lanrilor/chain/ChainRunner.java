/*
 * Runs one EulaHandler over a new SdkPreferenceDataModel, then a completion handler, and reports
 * the outcome to a callback that the caller supplies and that is held only weakly. Failures reach
 * the caller through callback.onFailed. Success reaches it through completionHandler, which calls
 * onSuccess with code 1 and no payload. Call start only once the model holds a EULA response,
 * because start reads that response through getTimeoutMillis.
 */
package app.lanrilor.chain;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.EulaHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

import java.lang.ref.WeakReference;

/**
 * Runs a single handler on the stored data model, followed by a completion handler.
 */
public class ChainRunner {

    /**
     * This is EulaHandler's callback. It only forwards failures, because success is signalled by
     * the chain reaching completionHandler.
     */
    public AwSdkContextManager.SdkCallback callback = new AwSdkContextManager.SdkCallback() {
        @Override
        public void onFailed(LanriLorSDKException e) {

            AwSdkContextManager.SdkCallback callBack = callbackRef.get();
            if(callBack!=null){
                callBack.onFailed(e);
            }
        }

        @Override
        public void onSuccess(int what, Object jsonObject) {
            //Not using
        }
    };
    /**
     * The reference is weak, so the runner does not keep the caller alive. If the caller's
     * callback has been collected, results are dropped without notice.
     */
    public WeakReference<AwSdkContextManager.SdkCallback> callbackRef;
    public SDKDataModel dataModel;
    public SdkBaseHandler completionHandler = new SdkBaseHandler() {

        @Override
        public void handle(SDKDataModel dataModel) {
            AwSdkContextManager.SdkCallback callBack = callbackRef.get();
            if(callBack!=null){
                callBack.onSuccess(1,null);
            }
        }
    };

    public ChainRunner(AwSdkContextManager.SdkCallback callback) {
        this.callbackRef = new WeakReference<>(callback);

        dataModel = new SdkPreferenceDataModel();
    }

    public String getSessionKey(){
        return this.dataModel.getEulaResponse().getContent();
    }

    public final long getTimeoutMillis(){
        // Reads the EULA response's content id again on every call, so start sees whatever
        // response the model holds at that moment.
        return this.dataModel.getEulaResponse().getContentId();
    }

    public void start(){
        // Runs EulaHandler with the stored EULA's id, then completionHandler.
        SdkBaseHandler handler = new EulaHandler(this.callback, this.getTimeoutMillis()).setNextHandler(this.completionHandler);
        handler.handle(dataModel);
    }
}
