/*
 * Builds an ordered list of SDK login handlers, lets callers edit it by position or by handler
 * class, and then links it and runs it over one SdkPreferenceDataModel. The chain owns proxy
 * listeners (callback, detailsCollector, progressListener). The handlers receive these proxies,
 * which forward to the caller's listeners through weak references. The list is linked only when
 * start runs, so every insert or removal must come before start. A run ends either in
 * finalHandler, which reports onSuccess with code 1, or in callback.onFailed, and progressing
 * stays true until one of those happens.
 */
package app.lanrilor.chain;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.FetchAnalyticsCommonIDHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.FetchCopyPasteHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UnifiedPinUpgradeHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UserInfoFetchHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UserInputRotationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.MasterHmacValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterWithCachedCredHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.PasscodeExpiryHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.PasscodeUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ConfigurationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterByAnchorHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RequestTokenHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceIDPermissionUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RotateTokenHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.AnchorSSORecoverUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.CheckEulaHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ConsoleSolleNoHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceIdValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.EulaUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SslValidateHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.EmmValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.EnrolmentConfigUrlHandler;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;

import app.channel.ChannelStore;
import app.emailshare.LogCollectionSettingsFetchHandler;
import app.notify.AppContext;
import app.notify.UnifiedPinHandler;
import app.preferences.secure.SDKContextHolder;
import app.sdkchain.HostConfigHandler;
import app.sdkchain.HostSettingsHandler;
import app.sdkdetails.DetailsConfigHandler;
import app.sdkdetails.DetailsContextHandler;
import app.sdkdetails.DetailsPromptHandler;
import app.sdkdetails.HostUiHandler;
import app.util2.Logger2;
import loginflow.LoginCallback;
import login.LoginHandler;
import loginflow.LoginFlowHost;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds and runs the SDK login handler chain.
 */
public class LoginSplashChain {

    public static final String TAG = "SDKLoginSplashChain";

    /**
     * The flag is set by start and cleared by finalHandler, callback.onFailed or setProgressing.
     */
    public boolean progressing;
    /**
     * Positions in this list are the positions that insertHandlersAt and the index methods use.
     * After buildHandlerChain it holds 38 handlers.
     */
    public List<SdkBaseHandler> handlers;
    /**
     * All three caller listeners are held weakly, so callers must keep their own references. When
     * a listener has been collected its events vanish, but progressing still changes.
     */
    public final WeakReference<AwSdkContextManager.SdkCallback> callbackRef;
    public final WeakReference<LoginFlowHost.Listener> detailsRef;
    public final WeakReference<SdkBaseHandler.HandlerProgressListener> progressRef;
    public SDKDataModel dataModel;

    public ManagedChainHost appConfiguration;
    /**
     * Kept as a field so insertBeforeManaged can find this exact object in the list. In the base
     * list it is at index 36, just before SslValidateHandler.
     */
    public SdkBaseHandler managedHandler;

    public LoginSplashChain(AwSdkContextManager.SdkCallback callBack, LoginFlowHost.Listener detailsCallBack, ManagedChainHost appConfiguration, SdkBaseHandler.HandlerProgressListener progressCallBack) throws Throwable {

        callbackRef = new WeakReference<>(callBack);
        detailsRef = new WeakReference<>(detailsCallBack);
        progressRef = new WeakReference<>(progressCallBack);
        // One data model serves every run of start, so values written by the setters below carry
        // over into later runs.
        dataModel = new SdkPreferenceDataModel(appConfiguration.getContext());

        this.appConfiguration = appConfiguration;

        // managedHandler must be set before buildHandlerChain, because that method adds it to the
        // list. The field initializers (callback, detailsCollector, finalHandler) already hold
        // values here, since Java runs them before the constructor body.
        this.managedHandler = new PasscodeUiHandler(detailsCollector, appConfiguration);
        buildHandlerChain();

        SDKContextHolder.getSDKContext().setContext(appConfiguration.getContext());
    }

    /**
     * An AWContextCallBack (an SdkCallback), as the older chain's callback is, so that the handlers
     * written against it (UnifiedPinUpgradeHandler) take it too; their onError is the failure.
     */
    public SDKContextHelper.AWContextCallBack callback = new SDKContextHelper.AWContextCallBack() {
        // onError is routed to onFailed, so both failure paths clear progressing, log the
        // exception and reach the caller.
        @Override
        public void onError(LanriLorSDKException e) {
            onFailed(e);
        }

        @Override
        public void onFailed(LanriLorSDKException e) {

            // Cleared before the caller is told, so isProgressing already returns false inside the
            // caller's onFailed.
            progressing = false;

            Logger2.error(TAG, e);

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
     * The chain's details collector under both names its handlers take it by: the SDK handlers'
     * UiDetailsBase.DetailsCollector and the login handlers' LoginHandler.DetailsCollectorCallback
     * (UnifiedPinHandler), two views of one login-screen listener.
     */
    public interface ChainDetailsCollector extends UiDetailsBase.DetailsCollector, LoginHandler.DetailsCollectorCallback {
    }

    /**
     * Forwards both kinds of details request to the caller's LoginFlowHost.Listener. If that
     * listener has been collected, the request and its LoginCallback are not passed on.
     */
    public ChainDetailsCollector detailsCollector = new ChainDetailsCollector() {
        @Override
        public void getDetails(int what, LoginCallback returnClass) {

            LoginFlowHost.Listener details = detailsRef.get();
            if(details!=null){
                details.getDetails(what, returnClass);
            }
        }

        @Override
        public void getDetailsFromRemoteApp(int what, LoginCallback returnDetails, Object object) {

            LoginFlowHost.Listener details = detailsRef.get();
            if(details!=null){
                details.getDetailsFromRemoteApp(what, returnDetails, object);
            }
        }
    };

    /**
     * start installs this listener on the data model. It forwards each progress report unchanged,
     * but only while the caller's listener is still reachable.
     */
    public SdkBaseHandler.HandlerProgressListener progressListener = new SdkBaseHandler.HandlerProgressListener(){

        @Override
        public void onHandlerProgress(int totalNum, int num, String statusMsg) {
            SdkBaseHandler.HandlerProgressListener progress = progressRef.get();
            if(progress!=null){
                progress.onHandlerProgress(totalNum, num, statusMsg);
            }
        }
    };

    /**
     * start links this handler after the last list entry. It reports success before clearing
     * progressing, so the flag is still true inside the caller's onSuccess.
     */
    public SdkBaseHandler finalHandler = new SdkBaseHandler() {

        @Override
        public void handle(SDKDataModel dataModel) {
            AwSdkContextManager.SdkCallback callBack = callbackRef.get();
            if(callBack!=null){
                callBack.onSuccess(1,null);
            }

            progressing = false;
        }
    };

    public final void buildHandlerChain() throws Throwable {

        Context context = appConfiguration.getContext();

        // Starts from a new list, which discards any earlier inserts and removals. Handlers run in
        // exactly the order added below.
        handlers = new ArrayList<>();

        handlers.add(new AppContext());
        handlers.add(new com.lanrilor.sdk.context.awsdkcontext.handlers.AWDeviceIDHandler(appConfiguration));
        handlers.add(new FetchAnalyticsCommonIDHandler(context));
        handlers.add(new HostSettingsHandler(appConfiguration, callback, appConfiguration.isStandalone()));
        handlers.add(new HostUiHandler(appConfiguration, callback));
        handlers.add(new EmmValidationHandler(callback));
        handlers.add(new DeviceIDPermissionUiHandler(detailsCollector, appConfiguration.getContext()));
        handlers.add(new UnifiedPinHandler(detailsCollector, callback, appConfiguration));
        handlers.add(new UnifiedPinUpgradeHandler(callback));
        // The context must also be a ChannelStore because of this cast; any other Context fails
        // with ClassCastException while the chain is being built.
        PasscodeExpiryHandler passcodeExpiryHandler = new PasscodeExpiryHandler( (ChannelStore)context, detailsCollector);
        handlers.add(passcodeExpiryHandler);
        handlers.add(new HostConfigHandler(appConfiguration, callback));
        handlers.add(new EnrolmentConfigUrlHandler(callback));
        handlers.add(new DetailsPromptHandler(detailsCollector));
        handlers.add(new ConsoleSolleNoHandler(appConfiguration, callback));
        handlers.add(new DeviceIdValidationHandler(appConfiguration, callback));
        handlers.add(new ConfigurationHandler(callback, appConfiguration));
        handlers.add(new DetailsConfigHandler(detailsCollector, appConfiguration));
        // RegisterByAnchorHandler appears twice, as do MasterHmacValidationHandler and ConfigurationHandler. indexOfHandler returns the first copy, and
        // removeHandlers drops every copy.
        handlers.add(new RegisterByAnchorHandler(callback, true, context));
        handlers.add(new RequestTokenHandler(detailsCollector, appConfiguration));
        handlers.add(new RegisterByAnchorHandler( callback, true, context));
        handlers.add(new DetailsContextHandler(detailsCollector, context, appConfiguration, this.callback));
        handlers.add(new MasterHmacValidationHandler(context));
        handlers.add(new AnchorSSORecoverUiHandler(detailsCollector));
        handlers.add(new MasterHmacValidationHandler(context));
        handlers.add(new LogCollectionSettingsFetchHandler());

        handlers.add(new ConfigurationHandler(callback, appConfiguration));
        handlers.add(new com.lanrilor.sdk.context.awsdkcontext.handlers.ComplianceSettingsFetchHandler());
        handlers.add(new RegisterWithCachedCredHandler());
        handlers.add(new UserInfoFetchHandler(callback, context));
        handlers.add(new FetchCopyPasteHandler(context));
        handlers.add(new com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceSolleNoHandler(appConfiguration, callback));
        handlers.add(new CheckEulaHandler(callback));
        handlers.add(new EulaUiHandler(detailsCollector));
        handlers.add(new RotateTokenHandler(detailsCollector, appConfiguration, callback));

        handlers.add(new UserInputRotationHandler(appConfiguration, appConfiguration, callback));

        handlers.add(new com.lanrilor.vidm.VidmSettingsFetchHandler(context));

        // managedHandler is second to last, so anything insertBeforeManaged adds still runs before
        // SslValidateHandler.
        handlers.add(managedHandler);

        handlers.add(new SslValidateHandler(context, false));

    }

    /**
     * Inserts the given handlers, in their order, directly before managedHandler. Example: with
     * managedHandler at 36, inserting A and B puts A at 36 and B at 37 and pushes managedHandler
     * to 38. If the lookup gives 0, or -1 because managedHandler was removed, each handler is
     * appended at the end instead, still in order.
     */
    public void insertBeforeManaged(List<SdkBaseHandler> handlerList){
        int indexOfManaged = this.handlers.indexOf(managedHandler);
        int currentIndex = indexOfManaged;

        for(SdkBaseHandler handler : handlerList){
            if(currentIndex > 0){
                this.handlers.add(currentIndex, handler);
                currentIndex++;
            }else{
                this.handlers.add(handler);
            }
        }
    }

    /**
     * Inserts the handlers as one block starting at startPosition and keeps their order. A
     * position past the end is clamped to size(), so the block is appended. A negative position
     * makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void insertHandlersAt(List<SdkBaseHandler> handlerList, int startPosition){

        if(startPosition > this.handlers.size()){
            startPosition = this.handlers.size();
        }

        int currentIndex = startPosition;
        for(SdkBaseHandler handler : handlerList){
            this.handlers.add(currentIndex, handler);
            currentIndex++;
        }
    }

    /**
     * Matches exact runtime classes only, so a subclass of klass does not match. Returns -1 when
     * no entry has that class.
     */
    public <T extends SdkBaseHandler> int indexOfHandler(Class<T> klass){
        int position = -1;

        for(int index = 0; index < this.handlers.size(); index++){

            if(this.handlers.get(index).getClass() == klass){
                position = index;
                break;
            }

        }

        return position;
    }

    /**
     * Uses the same exact-class rule as indexOfHandler and gives -1 when nothing matches.
     */
    public <T extends SdkBaseHandler> int lastIndexOfHandler(Class<T> klass){
        int position = -1;

        // Searches from the end. For RegisterByAnchorHandler on the base list this returns 19, while indexOfHandler
        // returns 17.
        for(int index = this.handlers.size()-1; index >= 0; index--){

            if(this.handlers.get(index).getClass() == klass){
                position = index;
                break;
            }

        }

        return position;
    }

    /**
     * Returns the internal proxy, not the caller's callback, so failures delivered to it also
     * clear progressing.
     */
    public AwSdkContextManager.SdkCallback getCallback() {
        return callback;
    }

    public SDKDataModel.ServerSource getServerSource() {
        return dataModel.getServerSource();
    }

    public String getServerUrl() {
        String serverPath = dataModel.getEmail();

        // Falls back to getHost() when getEmail() is null or empty. That fallback may itself be empty.
        if(!TextUtils.isEmpty(serverPath)){
            return serverPath;
        }

        serverPath = dataModel.getHost();
        return serverPath;
    }

    public boolean isProgressing() {
        return progressing;
    }

    /**
     * Call this after all list edits. It relinks each entry to its successor on every call and the
     * last entry to finalHandler, so edits made after start are not linked into that run. The list
     * must not be empty, because the last index would then be -1.
     */
    public void start(){

        progressing = true;

        dataModel.setAttemptCount(0);
        // The handler count (38 for an unedited list) goes to setRetryCount, and the attempt count
        // restarts at 0 on every run.
        dataModel.setRetryCount(this.handlers.size());
        dataModel.setProgressCallback(progressListener);

        for(int index = 0; index < this.handlers.size()-1; index++){
            this.handlers.get(index).setNextHandler(this.handlers.get(index+1));
        }

        this.handlers.get(this.handlers.size()-1).setNextHandler( this.finalHandler );
        this.handlers.get(0).handle(dataModel);
    }

    /**
     * Removes every entry whose class is exactly klass, using the iterator so the list is not
     * modified under a for-each loop. Removing PasscodeUiHandler also removes managedHandler, and
     * after that insertBeforeManaged appends.
     */
    public <T extends SdkBaseHandler> void removeHandlers(Class<T> klass){
        for(Iterator<SdkBaseHandler> iterator = handlers.iterator(); iterator.hasNext(); ) {
            if(iterator.next().getClass()==klass){
                iterator.remove();
            }
        }
    }

    /**
     * This setter and the ones below write straight into the shared data model, so calls made
     * before start are seen by that run.
     */
    public void setValid(boolean valid){
        dataModel.setValidated(valid);
    }

    public void setProgressing(boolean progressing) {
        this.progressing = progressing;
    }

    public void setServerSource(SDKDataModel.ServerSource restService){
        dataModel.setServerSource(restService);
    }

    public void setSkipAllowed(boolean allowed){
        dataModel.setSessionFlag(allowed);
    }

    public void setAuthenticated(boolean authenticated){
        dataModel.setAuthenticated(authenticated, true);
    }
}
