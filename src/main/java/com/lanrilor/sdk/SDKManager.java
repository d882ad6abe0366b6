/*
 * Binds to the device-management anchor app's remote service and fronts it for client code. Each
 * public instance method calls connect(), which on first use picks a signature-checked anchor
 * package, binds with the shared connection and waits on a latch that
 * AnchorServiceConnection.handleBinder releases after storing the service and its version. The
 * method then makes one remote call, gated by that version, and turns the integer or JSON reply
 * into a value or a LanriLorSDKException. All state is static: init sets the context and must come
 * first, deinit unbinds and clears it, and refreshBinding does both. Static helpers launch the
 * anchor's SSO login screen.
 */
package com.lanrilor.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.sdk.mtd.ContentSecurityStatus;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;
import com.google.gson.Gson;

import app.util2.AppSignatureVerifier;
import app.util2.ContextExtUtil;
import app.util2.ErrorReporter2;
import util.Log2;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import model.AnalyticsReport;
import app.logging5.AnchorAppStatus;
import com.lanrilor.sdk.profile.ApplicationProfile;
import model.CalendarEvent2;
import com.lanrilor.sdk.profile.IntegratedAuthenticationProfile;
import app.logging5.LogConfig;
import com.lanrilor.login.SDKPasscodePolicy;
import app.logging5.ProfileApi;
import app.logging6.LogInfoRegistry;
import app.logging6.SdkLoggingProvider;
import app.logging6.SdkLogManager;
import opdata.OperationalDataUtil;
import device.CheckoutEula;
import com.lanrilor.sdk.shareddevice.SharedDeviceStatus;
import com.lanrilor.sdk.appinfo.ClientAppInfoHelper;
import errors.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotation2.Keep2;
import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable;

public final class SDKManager {
    private static final String ANCHORNOTFOUNDMSG = "Anchor app not found. Returning BROKER_APP_NOT_AVAILABLE!!!";
    /**
     * The value 12 is the dialog_type that endSSOSessionAndPromptPasscod writes as a literal into
     * its intent. The value 20 of DIALOG_SDK_AUTHENTICATION is the one that validatePackage and
     * validateSSOAuthentication write.
     */
    private static final int DIALOG_ENDSSO_LOGIN_PASSCODE = 12;
    private static final int DIALOG_SDK_AUTHENTICATION = 20;
    private static final String DIALOG_TYPE = "dialog_type";
    private static final String DISPLAY_SSO_LOGIN_ACTIVITY = "com.lanrilor.workspace.sso.ui.SSOLoginActivity.action.DISPLAY_SSO_LOGIN_ACTIVITY";
    private static final String FROM_PACKAGE = "PackageName";
    private static final String FROM_SDK = "from_SDK";
    /**
     * Request code 12 is passed to startActivityForResult by getSsoSessionReturnCode, so the
     * calling activity's result handler sees 12 for the login that validatePackage launches.
     * VALIDATE_AUTHENTICATION_REQUEST's 13 is the code startActivityResolver uses when it is given
     * an Activity.
     */
    public static final int LOGIN_PASSCODE_REQUEST = 12;
    private static final String REQUIRED_AUTHENTICATION_TYPE = "authenticationType";
    public static final int SET_PASSCODE_REQUEST = 10;
    private static final String SSOLAUNCHEXCEPTIONMSG = "Caught exception when trying to launch SSOLoginActivity. Returning BROKER_APP_NOT_AVAILABLE!!!";
    public static final int SSO_AUTHENTICATION_REQUEST = 11;
    private static final String TAG = "SDKManager";
    public static final int VALIDATE_AUTHENTICATION_REQUEST = 13;
    private static final String VALIDATE_CREDENTIALS = "validateCredentialsOnly";
    /**
     * attachLaunchEventCallback adds this observer to the process lifecycle. removeObserver clears
     * it, and the pending main-thread add compares against it, so an observer removed before its
     * registration runs is never added.
     */
    private static LifecycleObserver sLifecycleObserver;
    /**
     * Single-thread executor that runs launch reports off the main thread. It is volatile because
     * the ON_START callback reads it on the main thread while deinit, under the class lock, shuts
     * it down and sets it to null.
     */
    private static volatile ExecutorService sOpDataExecutor;
    /**
     * Encoded certificates passed, together with a package's signers, to
     * AppSignatureVerifier.matchesAnchorKey. A package must pass that check in
     * isAnchorAppPackageValid or isEnrolledPackageValid before connect will bind to it.
     */
    private static final String[] ANCHOR_APP_SIGNATURES = {"MIICUTCCAbqgAwIBAgIES2IHpTANBgkqhkiG9w0BAQUFADBtMRAwDgYDVQQGEwdVbmtub3duMRAwDgYDVQQIEwdVbmtub3duMRAwDgYDVQQHEwdVbmtub3duMREwDwYDVQQKEwhBaXJXYXRjaDEQMA4GA1UECxMHVW5rbm93bjEQMA4GA1UEAxMHVW5rbm93bjAeFw0xMDAxMjgyMTU0NDVaFw0zNzA2MTUyMTU0NDVaMG0xEDAOBgNVBAYTB1Vua25vd24xEDAOBgNVBAgTB1Vua25vd24xEDAOBgNVBAcTB1Vua25vd24xETAPBgNVBAoTCEFpcldhdGNoMRAwDgYDVQQLEwdVbmtub3duMRAwDgYDVQQDEwdVbmtub3duMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCb6dXyXFztqu+0UJrhhQ5JejJokKxntGLeJ/IiTxJzXYMqe13slO8bh5bSvOOCfHTTSakOeaI5E1jBAgs0+5v0s90VGKBkAHk+85/XpfuJarf8q66w7aIAc5FtB12SYONLLdCJXSVooOwmWY8bL16OWFH+RHm/gDf1hwXX4dEMjQIDAQABMA0GCSqGSIb3DQEBBQUAA4GBAFeiL6z869Z8JVJvdNGOLC05GnozgceBbxdL9gAIJvW5jZ/J9wRYQiJijhiXG3mhDluhXkncqaT0IA8gjFyoYRosKL3S6FN6cT+o4XdfwXjWNGzfJ88jiOd12QaUOC8WAhxOMPr5jYYg72f1+a2jcNu9CawhsDWt4HEjSccI7t/M", "MIIDVTCCAj2gAwIBAgIEWsP6ujANBgkqhkiG9w0BAQsFADBbMQswCQYDVQQGEwJ1czELMAkGA1UECBMCZ2ExDDAKBgNVBAcTA2F0bDERMA8GA1UEChMIYWlyd2F0Y2gxDDAKBgNVBAsTA2RldjEQMA4GA1UEAxMHYW5kcm9pZDAeFw0xNTA1MDEyMDIzMjJaFw00MjA5MTYyMDIzMjJaMFsxCzAJBgNVBAYTAnVzMQswCQYDVQQIEwJnYTEMMAoGA1UEBxMDYXRsMREwDwYDVQQKEwhhaXJ3YXRjaDEMMAoGA1UECxMDZGV2MRAwDgYDVQQDEwdhbmRyb2lkMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvBxFngKwo5Mjeoj3V7Z3pfplXL/TGIfy0b3en9WefnPG/WMgOPA1pHWpZWeVLezB1YNvlVtZKAEt/3GJffOnrH78T8o6TmWek4BUpRllJpWCb1igzhjlIVXCkBRea4r4EHlDsKvrLZYR+NrisZWtkb7UJVgIr3qn2RAraHVP82uPDj9twVvto1ICNao0znCGNlGbZbnlTTNzHMEUSzbJS/dwk2FLl+8bh9xDwvT6O2DguvbssZHxi1LmAdsXGiV53oSFEYj1rdYzJXPy36t5ozb9LTukcVo3LKwwqx8lZoXWT3IDk2Lm7A9sP09pt05TjutfxRIhY51mhxsnV4zYmQIDAQABoyEwHzAdBgNVHQ4EFgQUxYhKWryVx5HUALSLxmYJWNdhMk4wDQYJKoZIhvcNAQELBQADggEBAKm9NVEH2O0pTFG0ODGZAvqBcOZ5eKArJaGa/VEXjBVXMoQL5ahyftpHAbha89YA8fMOi/pivHq0vAhpqr9pJaeXnyDQtDN4NkzVLCeEqor9H/XKA2PJt9Q2I1yUbhK6Mj3xqie6oHvuz0ObaZ41ivz+3QsIoPRBNmxVolox73yc3okxnRIon6K1v8bpRqanzwcYVoPRBfAXqZuFbwandEvMrf1dM9d80BX//C7OVdCpagMX+oHCOD3XIoRQWenTMFW7A1y19YVHDmpkP7iXV3ihnHsXoqmDheudEe0XonfjVJQ1nuYYhZJbg6+dUxB7h7Hl8x88yXRtY3f7fAZPICg=", "MIICtDCCAZygAwIBAgIET1opTDANBgkqhkiG9w0BAQUFADAcMRowGAYDVQQDExFBaXJXYXRjaCBBaXJXYXRjaDAeFw0xMjAzMDkxNjAxMTZaFw0zOTA3MjYxNjAxMTZaMBwxGjAYBgNVBAMTEUFpcldhdGNoIEFpcldhdGNoMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhyHNobIB9VU45Eu/MoL/Hq6M7kyBueeaxy5qXdSRyemY38DiPDoMo2gZaw5+O7keHfWMDYcb2pxPoG0aDwho30X/qhtxYYffY30/OSJN/bXSOTMZOGXxahgsNyWcmvYX2LG+K12Bqybn8eGBLxUKR2O9aItZ79JBkXYBs69Ow3S143WA4AUfx7nwf29nOTVBW0m4vANS1gSpLJdhTxm+xUY17yrqsRAjnqFMHRAmRV+HWLfatc2gpTkFCYR33ih8zFHJcDynHNQlAzNdmS/gcjZShzSL8NO9Wayins4oMl2AE1PsubnzlQrxx8D5A5Bkp0vMFPn0NQHVPd6Ce2fDOwIDAQABMA0GCSqGSIb3DQEBBQUAA4IBAQAx7/dj+fMc7q39FrqfeeliTxT9gh0byX0U5aIVYryTuKVZAHczS6hTppax3XLAM/IRD78aQjgJPdYz+i3+/xxnvgWTU+d7Q9oHMfmsvXdObwN80oYF2mNnAbGh6S0g+DPxDG9xbthWS9RGvQwwAk/RCJq9yDo5B2hlj2hw+o8Gz4jP9gZZBdQCQlLIQ9Tr92DAa/NkeOHVkM11uTlLYKpcdLkklTe/nzHDSyDw8N94iW2kMaw0NTiiFdsdu3geC6+OkXjcsvynL+vxcm70+QjLiTI6wceW1UcLa4WA41c9OrV9pljCrS4M5cELcbWm5raCbw/nEhTrebdsGTn9Qgzn", "MIID4TCCAsmgAwIBAgIJANY0gxgn9TnyMA0GCSqGSIb3DQEBBQUAMIGGMQswCQYDVQQGEwJVUzETMBEGA1UECAwKQ2FsaWZvcm5pYTEWMBQGA1UEBwwNTW91bnRhaW4gVmlldzEUMBIGA1UECgwLR29vZ2xlIEluYy4xEDAOBgNVBAsMB0FuZHJvaWQxIjAgBgNVBAMMGWFuZHJvaWRfZm9yX3dvcmtfY2xvdWRkcGMwHhcNMTUwODAzMTgxNjI2WhcNNDIxMjE5MTgxNjI2WjCBhjELMAkGA1UEBhMCVVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50YWluIFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMSIwIAYDVQQDDBlhbmRyb2lkX2Zvcl93b3JrX2Nsb3VkZHBjMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAyXVlDtoAw0PSuSJ89BjU//CclQ96BDNCbgEvq0Qe/z2af5mfO0d+HCg5JSVLxnhlpYSnioawBe8w2wc7mJUPWYPx4jasEBnHg+DKgLooEA2B5QkF1yoOcTXuCVkO/4wv6RW2zvGkawCyZ5DqDBccEclleqNiWIuLImPVNFfVBSFGvGAjlZkoOcdmHvIgga4pAl7fZejL7WGPNYDB5JpfbJDkitKJhQomna9OLGW8WkzBdJU3kfg8pPO8mtfFq2CLJEIBBwVortMFos763SkU2RK/gohvF6vTItyJHtnMbn3LqDvz4usyvZN8ytle0IDLmPZEObHJ/kxa11AEpUtSFQIDAQABo1AwTjAdBgNVHQ4EFgQUlNe25i7fNDL9F6pVtlN5uH7axmIwHwYDVR0jBBgwFoAUlNe25i7fNDL9F6pVtlN5uH7axmIwDAYDVR0TBAUwAwEB/zANBgkqhkiG9w0BAQUFAAOCAQEABKdXOfInRTpuBTNbKnYCWBCSWvBOMMmJ1Hbfsmdz0EWmwaITQiKu7bdBnm0G5RsXSFW/qBPK/oL40NytIlUeb9DU6jiEp0V6ujU9AScZ5Bi/IPxQmnClj+OatG7xpr/WsDBDNXuyHIhRgv50o95JZhD+n8RNCYJkJh6xdrCp1IyGSiNVJZTfNlu7nGNyAeEbSQyE8AmyhIstEptdsECklx6D8RGhLumVp2lve9y5OHT6pdBOpq+EOPKYUsMx7nkxhGHU38LJjf0+iOyGsEnTnPHjMLLHmPAR4qm9Hma+BYYFMfJTPsdhPSByCGkpqUDCYNaAJQs7/JjMgtPSr25noQ=="};
    /**
     * Application context set by init. connect refuses to bind while it is null, and deinit sets
     * it back to null.
     */
    private static Context sContext = null;
    /**
     * One-shot latch that connect waits on while binding. handleBinder counts it down on both
     * success and failure, and connect sets it to null after the wait.
     */
    private static CountDownLatch sLatch = null;
    /**
     * Created lazily by getInstance or getLanriLorSDKServiceInstance once both the context and the
     * service exist. Creating it registers the launch observer through the private constructor.
     */
    private static SDKManager sInstance = null;
    /**
     * The bound remote service; while it is non-null, connect returns at once. handleBinder and
     * init(Context, LanriLorSdkService) write it, and clearService and deinit clear it. It is
     * package-visible so the nested connection class can write it.
     */
    static LanriLorSdkService sService = null;
    /**
     * The package that connect last resolved for binding. handleBinder records it as the enrolled
     * anchor package when the service reports enrolment success.
     */
    private static String sBindingPackageName = null;
    /**
     * The code the service returned from getStatusCode at connection time, used as the anchor API
     * version that gates the newer calls. clearService sets it to 0, so while unbound every
     * sVersion < n guard in this class takes its not-available branch.
     */
    private static int sVersion = 0;
    /**
     * One shared connection object. bindService in connect and unbindService must receive this
     * same instance for the unbind to match the bind.
     */
    private static ServiceConnection mConnection = new AnchorServiceConnection(null);
    /**
     * One shared death recipient. handleBinder links this instance to the binder, and binderDied
     * unlinks the same instance, which unlinkToDeath needs in order to find the registration.
     */
    private static final IBinder.DeathRecipient mDeathRecipient = new BinderDeathRecipient(null);
    /**
     * Backs the custom-attribute read, write and delete calls. This class only checks the
     * connection and requires sVersion 16 or higher before delegating to it.
     */
    private static final CustomAttributeManager sCustomAttributeManager = new CustomAttributeManager();

    /**
     * Receives the bind callbacks for mConnection and copies the result into SDKManager's static
     * fields. It keeps no state of its own, so every instance acts on the same shared fields.
     */
    public static class AnchorServiceConnection implements ServiceConnection {
        /**
         * The argument is ignored; this constructor only delegates to the no-argument one.
         */
        public AnchorServiceConnection(SdkHolder sdkHolder) {
            this();
        }

        /**
         * Called when the service hands back no binder. The binding is released and reported, and
         * sService is not changed, so with no earlier connection it stays null and the next
         * connect tries again.
         */
        @Override
        public void onNullBinding(ComponentName name) {
            ServiceConnection.super.onNullBinding(name);
            Log2.error("SDKManager", "Null Binding is returned");
            SDKManager.unbind();
            ErrorReporter2.report(SDKManager.getContext(), PreferenceErrorListener.PreferenceErrorCode.SDK_MANAGER_EVENT, "Null Binding is returned");
        }

        /**
         * A dead binding receives no further onServiceConnected calls, so this method unbinds and
         * reports it. It does not change sService or sVersion.
         */
        @Override
        public void onBindingDied(ComponentName name) {
            ServiceConnection.super.onBindingDied(name);
            Log2.error("SDKManager", "Binder component died");
            SDKManager.unbind();
            ErrorReporter2.report(SDKManager.getContext(), PreferenceErrorListener.PreferenceErrorCode.SDK_MANAGER_EVENT, "Binder component died");
        }

        public AnchorServiceConnection() {
        }

        /**
         * Android delivers this on the main thread. handleBinder does the setup and releases the
         * latch that connect is waiting on.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            handleBinder(iBinder);
        }

        // Stores the bound service, remembers the anchor package if it reports enrolment and watches the binder.
        public static void handleBinder(IBinder iBinder) {
            // asInterface wraps the raw binder in the interface proxy. Each remote call below then
            // runs synchronously on this thread.
            LanriLorSdkService service = LanriLorSdkService.Stub.asInterface(iBinder);
            try {
                // The status code doubles as the version. Above 3, the service is also given this
                // app's package name through setDeviceName, and the value is then stored by
                // setVersion. For example, 16 passes the custom-attribute guards, while 3 skips
                // setDeviceName and fails every guard from sVersion < 5 upward.
                int statusCode = service.getStatusCode();
                if (statusCode > 3) {
                    service.setDeviceName(SDKManager.getContext().getPackageName());
                }
                // sService is published before the latch is released, so the woken connect and its
                // caller find it set. The preference writes and linkToDeath below may still be
                // running while the caller already uses the service.
                SDKManager.sService = service;
                SDKManager.setVersion(statusCode);
                if (SDKManager.getLatch() != null) {
                    SDKManager.getLatch().countDown();
                }
                // Records which anchor package is enrolled so getBindingPackageName can prefer it
                // on later binds. A non-success enrolment clears both the name key and the version
                // key, and each putString is committed synchronously.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SDKManager.getContext()).edit();
                if (SDKManager.sService.getEnrollmentState() == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                    edit.putString("awSdkEnrolledAnchorAppPkgName", SDKManager.getBoundPackageName()).commit();
                } else {
                    edit.putString("awSdkEnrolledAnchorAppPkgName", "").commit();
                    edit.putString("awSdkEnrolledAnchorAppPkgNameVersion", "").commit();
                }
                Log2.info("LanriLorSDK", "Registering the DeathRecipient!!");
                // The death link is registered last, with the shared recipient that binderDied
                // later unlinks. If any earlier remote call throws, this binder gets no death
                // link.
                iBinder.linkToDeath(SDKManager.getDeathRecipient(), 0);
            } catch (Exception e) {
                // The latch is released on failure too, so connect does not wait the full 30000
                // ms. If the exception came before sService was assigned, the waiting connect
                // returns with sService still null.
                if (SDKManager.getLatch() != null) {
                    SDKManager.getLatch().countDown();
                }
                Log2.error("LanriLorSDK", "Exception on service connection", e);
            }
        }

        /**
         * sVersion is reset to 0 together with sService so that version guards cannot pass on a
         * stale value once the service is gone.
         */
        public static void clearService() {
            SDKManager.sService = null;
            SDKManager.setVersion(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log2.error("LanriLorSDK", "service disconnected");
            clearService();
        }
    }

    /**
     * Runs when the anchor process dies. It unhooks itself from the dead binder and asks connect
     * to bind again.
     */
    public static class BinderDeathRecipient implements IBinder.DeathRecipient {
        /**
         * The argument is ignored; this constructor only delegates to the no-argument one.
         */
        public BinderDeathRecipient(SdkHolder sdkHolder) {
            this();
        }

        public BinderDeathRecipient() {
        }

        @Override
        public void binderDied() {
            // connect returns at once while sService is still set, so a rebind happens only if
            // onServiceDisconnected has already cleared it. Only LanriLorSDKException and
            // NoSuchElementException are caught here; the latter is what unlinkToDeath throws when
            // the recipient was not linked.
            Log2.info("LanriLorSDK", "Binder process is killed!! De-Registering the DeathRecipient!!");
            try {
                Log2.info("SDKManager", "Is unLinked : " + SDKManager.sService.asBinder().unlinkToDeath(SDKManager.getDeathRecipient(), 0));
                Log2.info("LanriLorSDK", "binderDied - Called 'connect' to try and bind again!!");
                SDKManager.reconnect();
            } catch (LanriLorSDKException | NoSuchElementException e) {
                Log2.error("LanriLorSDK", "Exception when trying to bind again in binderDied() callback!!!", e);
            }
        }
    }

    /**
     * CertRequestResolver produces the status code. SUCCESS gives true and the plain FAIL code
     * gives false. A code below FAIL is converted back into its SDKStatusCode and thrown, and any
     * other value gives false. An exception during the request is logged and mapped to
     * SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE. Many boolean methods below follow this same mapping.
     */
    public boolean requestCertificates(String str, String str2, CertificateCallback callback) throws LanriLorSDKException {
        connect();
        // code starts at the FAIL value. When the catch does not throw, the check after the try
        // therefore sees FAIL, and the method returns false.
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = new CertRequestResolver(str, str2, callback).requestCertificate();
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        // throwAptLanriLorSDKException throws only for status codes of zero or below. The final
        // return false is therefore also reached when the converted status has a positive code.
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Passes null for both strings and leaves their handling to CertRequestResolver.
     */
    public boolean requestCertificates(CertificateCallback callback) throws LanriLorSDKException {
        return requestCertificates(null, null, callback);
    }

    /**
     * The upload goes through SdkLogManager, not the bound service. The method returns true
     * whenever connect succeeds, because the outcome of uploadLogs is not inspected.
     */
    public boolean uploadApplicationLogs() throws LanriLorSDKException {
        connect();
        Log.i("LanriLorSDK", "Fetching the application logs");
        SdkLogManager.instance.uploadLogs(sContext, 0, 0, true);
        return true;
    }

    /**
     * A null or empty list returns false without contacting the service. Below anchor version 16
     * each file goes through the legacy per-file upload; from 16 on, the whole list goes in one
     * call. For example, sVersion 15 takes uploadEachFile.
     */
    public boolean uploadApplicationLogs(List<String> list) throws LanriLorSDKException {
        connect();
        if (list != null && !list.isEmpty()) {
            if (sVersion < 16) {
                Log2.info("SDKManager", "New Method not available, calling legacy method");
                return UploadLogsKt.uploadEachFile(list);
            }
            Log2.info("SDKManager", "Attempt to call the preferred new method");
            return UploadLogsKt.uploadLogs(list, sContext);
        }
        Log2.error("SDKManager", "No files to upload.");
        return false;
    }

    /**
     * Same status mapping as requestCertificates. The four strings are passed unchanged to the
     * service's submitReport.
     */
    public boolean autoEnroll(String str, String str2, String str3, String str4) throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.submitReport(str, str2, str3, str4);
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Same status mapping as requestCertificates, applied to the code from the service's
     * getSyncState. No argument is sent.
     */
    public boolean autoUnenroll() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getSyncState();
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Requires anchor version 11. The result arrives asynchronously through resultReceiver, and
     * only a RemoteException from dispatch is mapped here.
     */
    public void checkAuthHealthStatus(@NonNull2 Bundle bundle, @NonNull2 ResultReceiver resultReceiver) throws LanriLorSDKException {
        connect();
        if (sVersion < 11) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            sService.dispatch(bundle, resultReceiver);
        } catch (RemoteException e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Requires version 2 and returns the service's getRestrictionCount value unchanged. -100 is
     * returned only when neither status mapped in the catch throws.
     */
    public int checkInDevice() throws LanriLorSDKException {
        connect();
        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }
        try {
            return sService.getRestrictionCount();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
            return -100;
        }
    }

    /**
     * Unlike the true/false/throw pattern, any code at or above FAIL that is not SUCCESS simply
     * gives false. Codes below FAIL are thrown as their status.
     */
    public boolean createSSOSession() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getMode();
            Log2.info("SDKManager", "Is SSO session created? " + code);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code == SDKStatusCode.SDK_RES_SUCCESS.getCode();
    }

    /**
     * Runs entirely under the class lock that connect also takes, so it cannot interleave with a
     * bind in progress.
     */
    public static boolean deinit() {
        synchronized (SDKManager.class) {
            // unbindService needs sContext, and removeObserver posts through it, so both run
            // before sContext is set to null at the end.
            LanriLorSdkService lanriLorSdkService = sService;
            if (lanriLorSdkService != null) {
                unbindService();
            }
            removeObserver();
            ExecutorService executorService = sOpDataExecutor;
            if (executorService != null) {
                try {
                    // shutdownNow interrupts a running launch report and drops queued ones. Later
                    // ON_START callbacks find the executor null and skip reporting.
                    executorService.shutdownNow();
                } catch (SecurityException e) {
                    Log2.warn("SDKManager", "Unable to shutdown executor: " + e.getMessage());
                }
            }
            sOpDataExecutor = null;
            sContext = null;
            sService = null;
            sInstance = null;
        }
        // Returns true in every case; failures to unbind or to shut down the executor are only
        // logged.
        return true;
    }

    /**
     * Requires version 2. Gson maps the JSON reply from the service's getConfigValue onto
     * CheckoutEula. A null reply or a null mapping ends in SDK_SERVICE_EMPTY_RESPONSE, while a
     * malformed reply throws inside the try and is mapped to SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
     */
    public CheckoutEula acceptCheckoutEULA(String str, boolean z) throws LanriLorSDKException {
        connect();
        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }
        CheckoutEula checkoutEula = null;
        String str2 = null;
        try {
            str2 = sService.getConfigValue(str, z);
            if (str2 != null) {
                checkoutEula = new Gson().fromJson(str2, CheckoutEula.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str2 == null || checkoutEula == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return checkoutEula;
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getPolicyResult for the
     * two strings.
     */
    public boolean authenticateUser(String str, String str2) throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getPolicyResult(str, str2);
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Same version check and JSON handling as acceptCheckoutEULA. The reply comes from the
     * service's encryptData with the three strings.
     */
    public CheckoutEula checkOutDevice(String str, String str2, String str3) throws LanriLorSDKException {
        connect();
        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }
        CheckoutEula checkoutEula = null;
        String str4 = null;
        try {
            str4 = sService.encryptData(str, str2, str3);
            if (str4 != null) {
                checkoutEula = new Gson().fromJson(str4, CheckoutEula.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str4 == null || checkoutEula == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return checkoutEula;
    }

    /**
     * Only connect and the version-16 check happen here. The deletion and its int result come from
     * CustomAttributeManager.
     */
    @Annotated
    public int deleteCustomAttributes(List<CustomAttributeData> list) throws LanriLorSDKException {
        connect();
        if (sVersion < 16) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        return sCustomAttributeManager.deleteCustomAttributes(list);
    }

    /**
     * The version-14 check sits inside the try, so the exception it throws passes through the
     * catch (Exception) and is rethrown as SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE. UNEXPECTED_ERROR
     * is returned only when that status does not throw.
     */
    public ContentSecurityStatus enableContentSecurity() throws LanriLorSDKException {
        connect();
        try {
            if (sVersion < 14) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
            }
            return sService.getSecurityStatus();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return ContentSecurityStatus.UNEXPECTED_ERROR;
        }
    }

    /**
     * Returns the cached sVersion without a remote call. A value at or below the FAIL code is
     * reported as SDK_VERSION_ERROR.
     */
    public int getAPIVersion() throws LanriLorSDKException {
        connect();
        if (sVersion <= SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_ERROR);
        }
        return sVersion;
    }

    /**
     * Returns the list from the service's getBlockedApps as is. The empty list is reached only
     * when the mapped exception does not throw.
     */
    public List<String> getAllProfileGroups() throws LanriLorSDKException {
        connect();
        try {
            return sService.getBlockedApps();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return Collections.emptyList();
        }
    }

    /**
     * Requires version 11. valueOf matches the exact constant name, so a reply that names no
     * constant gives UNKNOWN. A null reply raises NullPointerException, which the general catch
     * maps to SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
     */
    public AnchorAppEnrollmentState getAnchorAppEnrollmentStatus() throws LanriLorSDKException {
        connect();
        if (sVersion < 11) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return AnchorAppEnrollmentState.valueOf(sService.getDeviceToken());
        } catch (IllegalArgumentException unused) {
            return AnchorAppEnrollmentState.UNKNOWN;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return AnchorAppEnrollmentState.UNKNOWN;
        }
    }

    /**
     * Below version 6 this returns -1 without contacting the service. -1 is also the value left
     * when the mapped exception does not throw.
     */
    public int getAnchorAppState() throws LanriLorSDKException {
        int i = -1;
        connect();
        if (sVersion < 6) {
            return -1;
        }
        try {
            i = sService.getLicenseStatus();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return i;
    }

    /**
     * Same JSON handling as acceptCheckoutEULA, applied to the service's getAnchorAppStatus, with
     * no version check.
     */
    public AnchorAppStatus getAnchorAppStatus() throws LanriLorSDKException {
        connect();
        AnchorAppStatus anchorAppStatus = null;
        String str = null;
        try {
            str = sService.getAnchorAppStatus();
            if (str != null) {
                anchorAppStatus = new Gson().fromJson(str, AnchorAppStatus.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null || anchorAppStatus == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return anchorAppStatus;
    }

    /**
     * Returns the service's getLocalizedName reply for the given package id as is, including null.
     */
    public String getAppConfigJSONbyPkgId(String str) throws LanriLorSDKException {
        connect();
        try {
            return sService.getLocalizedName(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return null;
        }
    }

    /**
     * Expects a JSON object whose configuration array holds name/value pairs. A null or empty
     * reply gives an empty map, and any parse or remote failure maps to
     * SDK_FETCH_APP_CONFIG_FAILED. For {"configuration":[{"name":"a","value":"1"}]} the result is
     * {a=1}.
     */
    public Map<String, String> getApplicationConfigSetting() throws LanriLorSDKException {
        connect();
        try {
            String str = sService.getApplicationConfigSetting();
            if (!TextUtils.isEmpty(str)) {
                return getHashMapOutOfArray(new JSONObject(str).getJSONArray("configuration"));
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_FETCH_APP_CONFIG_FAILED);
        }
        return Collections.emptyMap();
    }

    /**
     * Bundle.EMPTY is the fallback only when the mapped exception does not throw. It is
     * unmodifiable, so callers cannot add entries to it.
     */
    public Bundle getApplicationConfiguration() throws LanriLorSDKException {
        Bundle bundle = Bundle.EMPTY;
        connect();
        try {
            return sService.getApplicationConfiguration();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return bundle;
        }
    }

    /**
     * Same JSON handling as acceptCheckoutEULA, applied to the service's getApplicationProfile,
     * with no version check.
     */
    public ApplicationProfile getApplicationProfile() throws LanriLorSDKException {
        connect();
        ApplicationProfile applicationProfile = null;
        String str = null;
        try {
            str = sService.getApplicationProfile();
            if (str != null) {
                applicationProfile = new Gson().fromJson(str, ApplicationProfile.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null || applicationProfile == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return applicationProfile;
    }

    /**
     * Builds a PKCS12 KeyStore from the decoded certificate bytes and the password that the
     * service returns. A null definition or null password throws inside the try and is mapped like
     * a remote failure.
     */
    @Deprecated
    public KeyStore getAuthCertificate(String str) throws LanriLorSDKException {
        connect();
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("PKCS12");
            CertificateDefinition definition = sService.getAuthCertificate(str);
            byte[] data = definition.getDecodedData();
            keyStore.load(new ByteArrayInputStream(data), definition.getPassword().toCharArray());
            return keyStore;
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return keyStore;
        }
    }

    /**
     * Returns the raw code when it is at or above FAIL, so FAIL itself comes back as a value
     * rather than an exception. Codes below FAIL are thrown as their status.
     */
    public int getAuthenticationType() throws LanriLorSDKException {
        connect();
        int code = SDKStatusCode.SDK_RES_FAIL.getCode();
        try {
            code = sService.getAuthenticationType();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        Log2.info("SDKManager", "Authentication type " + code);
        return code;
    }

    /**
     * Requires version 8. ClientAppInfoHelper turns the service's settings bundle for the given
     * package into the result.
     */
    @Nullable
    public ClientAppInfo getClientAppInfo(@NonNull2 String str) throws LanriLorSDKException {
        connect();
        if (sVersion < 8) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return ClientAppInfoHelper.fromBundle(sService.getSettingsBundle(str));
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return null;
        }
    }

    /**
     * floatToRawIntBits is 0 only for positive zero. So 0.0F, which is also the value left when
     * the remote call fails, counts as an empty response, while -0.0F and every other value are
     * returned.
     */
    public float getConsoleVersion() throws LanriLorSDKException {
        connect();
        float f = 0.0F;
        try {
            f = sService.getConsoleVersion();
            Log2.info("SDKManager", "Console version " + f);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (Float.floatToRawIntBits(f) == 0) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return f;
    }

    /**
     * As in enableContentSecurity, the version-14 check sits inside the try, and its exception is
     * rethrown as SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
     */
    public String getContentSecuritySecureDnsSessionUrl() throws LanriLorSDKException {
        connect();
        try {
            if (sVersion < 14) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
            }
            return sService.getContentSecuritySecureDnsSessionUrl();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return null;
        }
    }

    /**
     * The freshly made empty list is only the fallback. Otherwise the service's list is returned
     * as is, after the same in-try version-14 check as enableContentSecurity.
     */
    public List<String> getContentSecuritySkippedUrlsList() throws LanriLorSDKException {
        ArrayList<String> list = new ArrayList<>();
        connect();
        try {
            if (sVersion < 14) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
            }
            return sService.getContentSecuritySkippedUrls();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return list;
        }
    }

    /**
     * Returns the service's getPackageName reply; a null reply ends in SDK_SERVICE_EMPTY_RESPONSE.
     */
    public String getCustomSettings() throws LanriLorSDKException {
        connect();
        String str = null;
        try {
            str = sService.getPackageName();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return str;
    }

    /**
     * The code is a long. Only when it is below FAIL is it narrowed to int to look up its status,
     * so a negative error value goes through fromCode while any time at or above FAIL is returned
     * unchanged.
     */
    public long getDeviceLastCheckinTime() throws LanriLorSDKException {
        connect();
        long code = SDKStatusCode.SDK_RES_FAIL.getCode();
        try {
            code = sService.getLastSyncTime();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode((int) code));
        }
        return code;
    }

    /**
     * Requires version 10. The empty string is returned only when the mapped exception does not
     * throw.
     */
    public String getDeviceSerialId() throws LanriLorSDKException {
        connect();
        if (sVersion < 10) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return sService.getAuthToken();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return "";
        }
    }

    /**
     * A null id ends in SDK_SERVICE_EMPTY_RESPONSE. Any other id is logged in full and returned.
     */
    public String getDeviceUid() throws LanriLorSDKException {
        connect();
        String str = null;
        try {
            str = sService.getDeviceId();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        Log2.info("SDKManager", "Has deviceID " + str);
        return str;
    }

    /**
     * A reply that equals, ignoring case, the message text of SDK_RES_DEVICE_NOT_ENROLLED is
     * thrown as that status instead of being returned. A null reply ends in
     * SDK_SERVICE_EMPTY_RESPONSE.
     */
    public String getEnrollmentUsername() throws LanriLorSDKException {
        connect();
        String str = null;
        try {
            str = sService.getProfileValue(null);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (str.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return str;
    }

    /**
     * Same null and not-enrolled checks as getEnrollmentUsername, applied to the service's
     * getGroupId.
     */
    public String getGroupId() throws LanriLorSDKException {
        connect();
        String str = null;
        try {
            str = sService.getGroupId();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (str.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return str;
    }

    /**
     * Requires version 9 and forwards the service's getPolicyVersion value. 2 is returned only
     * when the mapped exception does not throw.
     */
    public int getHubAuthenticationMode() throws LanriLorSDKException {
        connect();
        if (sVersion < 9) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return sService.getPolicyVersion();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return 2;
        }
    }

    /**
     * Same JSON handling as acceptCheckoutEULA, applied to the service's getPolicyJson, with no
     * version check.
     */
    public IntegratedAuthenticationProfile getIntegratedAuthenticationProfile() throws LanriLorSDKException {
        connect();
        IntegratedAuthenticationProfile integratedAuthProfile = null;
        String str = null;
        try {
            str = sService.getPolicyJson();
            if (str != null) {
                integratedAuthProfile = new Gson().fromJson(str, IntegratedAuthenticationProfile.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null || integratedAuthProfile == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return integratedAuthProfile;
    }

    /**
     * Same JSON handling as acceptCheckoutEULA. The LogConfig JSON comes from the service's
     * getLogFilePath.
     */
    public LogConfig getLoggingSettings() throws LanriLorSDKException {
        connect();
        LogConfig logConfig = null;
        String str = null;
        try {
            str = sService.getLogFilePath();
            if (str != null) {
                logConfig = new Gson().fromJson(str, LogConfig.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null || logConfig == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return logConfig;
    }

    /**
     * Unlike the other JSON readers, a null reply is passed straight to Gson, which returns null
     * for it. The result is the same SDK_SERVICE_EMPTY_RESPONSE.
     */
    public SDKPasscodePolicy getPasscodePolicy() throws LanriLorSDKException {
        connect();
        SDKPasscodePolicy passcodePolicy;
        try {
            String str = sService.getUserName();
            passcodePolicy = new Gson().fromJson(str, SDKPasscodePolicy.class);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            passcodePolicy = null;
        }
        if (passcodePolicy == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return passcodePolicy;
    }

    /**
     * Returns the service's getAppList reply for the given type as is.
     */
    public List<String> getProfileJSONByType(String str) throws LanriLorSDKException {
        connect();
        try {
            return sService.getAppList(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return Collections.emptyList();
        }
    }

    /**
     * Returns the service's getHash reply for the given id as is, including null.
     */
    public String getProfileJSONbyUUID(String str) throws LanriLorSDKException {
        connect();
        try {
            return sService.getHash(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return null;
        }
    }

    /**
     * Same JSON handling as acceptCheckoutEULA. The JSON comes from the service's getAccessToken
     * and is mapped onto CalendarEvent2.
     */
    public CalendarEvent2 getRestrictionPolicy() throws LanriLorSDKException {
        connect();
        CalendarEvent2 calendarEvent2 = null;
        String str = null;
        try {
            str = sService.getAccessToken();
            if (str != null) {
                calendarEvent2 = new Gson().fromJson(str, CalendarEvent2.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null || calendarEvent2 == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return calendarEvent2;
    }

    /**
     * Hands this manager to SdkProfileManager without calling connect here.
     */
    public ProfileApi getSDKProfile() throws LanriLorSDKException {
        return SdkProfileManager.getInstance(this);
    }

    /**
     * Only RemoteException is caught, and it gives "". The reply is logged in full before it is
     * returned.
     */
    public String getSDKProfileJSONString() throws LanriLorSDKException {
        connect();
        String str = "";
        try {
            String licenseKey = sService.getLicenseKey();
            Log2.info("LanriLorSDK", "SDK Profile: " + licenseKey);
            return licenseKey;
        } catch (RemoteException e) {
            Log2.error("LanriLorSDK", "Error fetching SDK profile: ", e);
            return str;
        }
    }

    /**
     * A code at or above FAIL is returned straight from the try. A code below FAIL is thrown as
     * its status. On the catch path code is still FAIL, and that value is returned when the mapped
     * exception does not throw.
     */
    public int getSSOGracePeriod() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getTimeout();
            if (sDKStatusCode.getCode() <= code) {
                return code;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code;
    }

    /**
     * Same handling as getSSOGracePeriod, applied to the service's getCertCount.
     */
    public int getSSORemainingGracePeriod() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getCertCount();
            if (sDKStatusCode.getCode() <= code) {
                return code;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code;
    }

    /**
     * No LanriLorSDKException escapes. Service-not-available becomes BROKER_APP_NOT_AVAILABLE and
     * not-enrolled becomes BROKER_APP_NOT_ENROLLED. Any other status, such as the binding error
     * that getInstance throws, becomes FAIL.
     */
    public SsoSessionReturnCode getSSOStatus() {
        try {
            connect();
            SDKManager sDKManager = getInstance();
            if (sDKManager == null) {
                Log2.info("LanriLorSDK", "SDK service instance is NULL. Returning FAIL!");
                return SsoSessionReturnCode.FAIL;
            } else if (!sDKManager.isSSOEnabled()) {
                Log2.info("LanriLorSDK", "SSO Mode is Disabled. Returning SSO_MODE_DISABLED");
                return SsoSessionReturnCode.SSO_MODE_DISABLED;
            } else {
                Log2.info("LanriLorSDK", "SSO Mode is Enabled. Returning SUCCESS");
                return SsoSessionReturnCode.SUCCESS;
            }
        } catch (LanriLorSDKException e) {
            int code = e.getStatusCode().getCode();
            if (code == SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.getCode()) {
                Log2.info("LanriLorSDK", "Broker App is not available. Returning BROKER_APP_NOT_AVAILABLE");
                return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
            } else if (code == SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getCode()) {
                Log2.info("LanriLorSDK", "Broker App is not enrolled. Returning BROKER_APP_NOT_ENROLLED");
                return SsoSessionReturnCode.BROKER_APP_NOT_ENROLLED;
            } else {
                Log2.error("LanriLorSDK", "Caught Exception in getSSOStatus(). Error code : " + code + ". Message is " + e.getMessage(), e);
                return SsoSessionReturnCode.FAIL;
            }
        }
    }

    /**
     * Binds first, then returns the SecureAppInfo singleton.
     */
    public SecureAppInfo getSecureAppInfo() throws LanriLorSDKException {
        connect();
        return SecureAppInfo.getInstance();
    }

    /**
     * Same null and not-enrolled checks as getEnrollmentUsername, applied to the service's
     * getServerUrl.
     */
    public String getServerName() throws LanriLorSDKException {
        connect();
        String str = null;
        try {
            str = sService.getServerUrl();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (str.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return str;
    }

    /**
     * Any reply of 0 or below becomes -1. For example, 0 gives -1 and 8443 gives 8443. The -1
     * start value covers the catch path when it does not throw.
     */
    public int getServerPort() throws LanriLorSDKException {
        connect();
        int i = -1;
        try {
            i = sService.getApiLevel();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return i > 0 ? i : -1;
    }

    /**
     * The proxy type is sent as its code. A null proxyType throws inside the try and is mapped
     * like a remote failure.
     */
    public String getSessionToken(ProxyType proxyType) throws LanriLorSDKException {
        connect();
        try {
            return sService.getMessage(proxyType.getCode());
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return null;
        }
    }

    /**
     * Requires version 2. Otherwise the JSON handling is the same as acceptCheckoutEULA, applied
     * to the service's getAppVersion.
     */
    public SharedDeviceStatus getSharedDeviceStatus() throws LanriLorSDKException {
        connect();
        if (sVersion < 2) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_VERSION_NOT_SUPPORT);
        }
        SharedDeviceStatus sharedDeviceStatus = null;
        String str = null;
        try {
            str = sService.getAppVersion();
            if (str != null) {
                sharedDeviceStatus = new Gson().fromJson(str, SharedDeviceStatus.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str == null || sharedDeviceStatus == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return sharedDeviceStatus;
    }

    /**
     * Returns the service's getAllowedUrls reply for the given profile as is.
     */
    public List<String> getWhitelistedAppsForVPNProfile(String str) throws LanriLorSDKException {
        connect();
        try {
            return sService.getAllowedUrls(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return Collections.emptyList();
        }
    }

    /**
     * The result of isManaged is logged and returned. false is the value left when the mapped
     * exception does not throw.
     */
    public boolean hasAPIPermission() throws LanriLorSDKException {
        connect();
        boolean z = false;
        try {
            z = sService.isManaged();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        Log2.info("SDKManager", "Has interface permission " + z);
        return z;
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getErrorStatus.
     */
    public boolean isAllowedWiFiSSID() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getErrorStatus();
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Requires version 11 and forwards the package name to the service's isFeatureEnabled.
     */
    public boolean isApplicationSignatureOrSourceValid(String str) throws LanriLorSDKException {
        connect();
        if (sVersion < 11) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return sService.isFeatureEnabled(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return true;
        }
    }

    /**
     * The service's priority for the token decides the result. 1 is valid for any token, 0 is
     * valid only for a null token, and anything else is not valid. For example, null with 0 gives
     * true, while "t" with 0 gives false. Remote failures are logged and give false instead of
     * throwing.
     */
    public boolean isBroadcastTokenValid(String str) throws LanriLorSDKException {
        connect();
        int i;
        try {
            i = sService.getPriority(str);
        } catch (Exception e) {
            ErrorLogger.logError(e.getMessage(), e);
            return false;
        }
        if (str == null && i == 0) {
            return true;
        }
        if (i == 1) {
            return true;
        }
        return false;
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getFlags.
     */
    public boolean isCompliant() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getFlags();
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * true only for SUCCESS. Codes below FAIL are thrown as their status, and any other code gives
     * false.
     */
    public boolean isCompromised() throws LanriLorSDKException {
        connect();
        int code = SDKStatusCode.SDK_RES_FAIL.getCode();
        try {
            code = sService.getAuthState();
            Log2.info("SDKManager", "Is compromised " + code);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code == SDKStatusCode.SDK_RES_SUCCESS.getCode();
    }

    /**
     * Requires version 15 and forwards the service's isConnected value.
     */
    public boolean isContentSecurityEntitled() throws LanriLorSDKException {
        connect();
        if (sVersion < 15) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return sService.isConnected();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return false;
        }
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getDeviceType.
     */
    public boolean isDNDEnabled() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getDeviceType();
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getHeartbeatInterval.
     */
    public boolean isDNDStatusSet() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getHeartbeatInterval();
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * handleBinder uses the same getEnrollmentState call to decide whether to record the bound
     * package. Here, only SUCCESS gives true.
     */
    public boolean isEnrolled() throws LanriLorSDKException {
        connect();
        int code = SDKStatusCode.SDK_RES_FAIL.getCode();
        try {
            code = sService.getEnrollmentState();
            Log2.info("SDKManager", "Enrolment result " + code);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code == SDKStatusCode.SDK_RES_SUCCESS.getCode();
    }

    /**
     * Only SUCCESS from the service's getErrorCode gives true. Codes below FAIL are thrown as
     * their status.
     */
    public boolean isEnterprise() throws LanriLorSDKException {
        connect();
        int code = SDKStatusCode.SDK_RES_FAIL.getCode();
        try {
            code = sService.getErrorCode();
            Log2.info("SDKManager", "Enterprise " + code);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code == SDKStatusCode.SDK_RES_SUCCESS.getCode();
    }

    /**
     * Below version 13 the answer is false rather than an exception. That check has no throwing
     * path of its own.
     */
    public boolean isHubConfigurationStepRequired(@NonNull2 String str) throws LanriLorSDKException {
        connect();
        try {
            if (sVersion < 13) {
                return false;
            }
            return sService.isAllowed(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return false;
        }
    }

    /**
     * Requires version 5 and forwards the service's isRooted value.
     */
    public boolean isPasscodePromptRequired() throws LanriLorSDKException {
        connect();
        if (sVersion < 5) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            return sService.isRooted();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return false;
        }
    }

    @Deprecated
    public boolean isSSOActivated() throws LanriLorSDKException {
        return false;
    }

    /**
     * Only SUCCESS from getNetworkType counts as enabled. getSSOStatus and validateSSOSession both
     * branch on this result.
     */
    public boolean isSSOEnabled() throws LanriLorSDKException {
        connect();
        int code = SDKStatusCode.SDK_RES_FAIL.getCode();
        try {
            code = sService.getNetworkType();
            Log2.info("SDKManager", "Is SSO enabled? " + code);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code == SDKStatusCode.SDK_RES_SUCCESS.getCode();
    }

    /**
     * Only SUCCESS from getPendingCount counts as valid. When this is false, validateSSOSession
     * goes on to launch the login screen.
     */
    public boolean isSSOSessionValid() throws LanriLorSDKException {
        connect();
        int code = SDKStatusCode.SDK_RES_FAIL.getCode();
        try {
            code = sService.getPendingCount();
            Log2.info("SDKManager", "SSO session valid? " + code);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return code == SDKStatusCode.SDK_RES_SUCCESS.getCode();
    }

    /**
     * Forwards both arguments to the service's setEnabled and returns its answer.
     */
    public boolean notifyServerMigrationStatus(String str, boolean z) throws LanriLorSDKException {
        connect();
        try {
            return sService.setEnabled(str, z);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return false;
        }
    }

    /**
     * As in enableContentSecurity, the version-14 check sits inside the try. The string then goes
     * to the service's removeAccount.
     */
    public void onContentThreatDetected(String str) throws LanriLorSDKException {
        connect();
        try {
            if (sVersion < 14) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
            }
            sService.removeAccount(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Same in-try version-14 check as enableContentSecurity, followed by the service's stopService
     * call.
     */
    public void onVpnProviderRevoked() throws LanriLorSDKException {
        connect();
        try {
            if (sVersion < 14) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
            }
            sService.stopService();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Below version 7 this returns false without contacting the service. Remote failures map to
     * SDK_RES_UNEXPECTED_EXCEPTION, not to the not-available status most other methods use.
     */
    public boolean performDirectAgentEnrollment(String str, String str2, Intent intent, Intent intent2) throws LanriLorSDKException {
        connect();
        if (sVersion < 7) {
            return false;
        }
        try {
            return sService.verifyIntents(str, str2, intent, intent2);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
            return false;
        }
    }

    /**
     * Requires version 9. The request is sent through sendRequest, and its result arrives
     * asynchronously through resultReceiver.
     */
    public void performSharedDeviceOperation(@NonNull2 Bundle bundle, @NonNull2 ResultReceiver resultReceiver) throws LanriLorSDKException {
        connect();
        if (sVersion < 9) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            sService.sendRequest(bundle, resultReceiver);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Only connect and the version-16 check happen here; CustomAttributeManager reads the
     * attributes.
     */
    @Annotated
    @NonNull2
    public List<CustomAttributeData> readCustomAttributes(List<CustomAttributeData> list) throws LanriLorSDKException {
        connect();
        if (sVersion < 16) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        return sCustomAttributeManager.readCustomAttributes(list);
    }

    /**
     * Forwards to the service's unlock call; nothing comes back to check.
     */
    public void rebootDevice() throws LanriLorSDKException {
        connect();
        try {
            Log2.info("SDKManager", "Reboot device is requested");
            sService.unlock();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Forwards the listener name to the service's isSupported. initLogging uses this method with
     * "LoggingSettingsV2".
     */
    public boolean registerProfileListener(String str) throws LanriLorSDKException {
        connect();
        try {
            return sService.isSupported(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return false;
        }
    }

    /**
     * Returns the service's answer from registerProfileUpdateListener.
     */
    public boolean registerSDKProfileUpdateListener() throws LanriLorSDKException {
        connect();
        try {
            return sService.registerProfileUpdateListener();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return false;
        }
    }

    /**
     * Forwards the group name to the service's isAppBlocked and returns its answer.
     */
    public boolean removeProfileGroup(String str) throws LanriLorSDKException {
        connect();
        try {
            return sService.isAppBlocked(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return false;
        }
    }

    /**
     * Requires version 15, then calls the service's restart.
     */
    public void renewSecureDnsUrl() throws LanriLorSDKException {
        connect();
        if (sVersion < 15) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        try {
            sService.restart();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Gson serialises the report, and the JSON text goes to the service's getPolicyPriority. The
     * returned code then follows requestCertificates' mapping.
     */
    public boolean reportAnalytics(AnalyticsReport analyticsReport) throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getPolicyPriority(new Gson().toJson(analyticsReport));
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's applyRestriction with
     * both arguments.
     */
    public boolean reportApplicationProfile(String str, boolean z) throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.applyRestriction(str, z);
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Describes this app to the anchor in a six-entry Bundle of strings: the event name, package,
     * label, version name, build number and client SDK version. The launch observer calls this on
     * sOpDataExecutor.
     */
    public void reportOperationalDataEvent(String str) throws LanriLorSDKException {
        connect();
        try {
            String packageName = sContext.getPackageName();
            String charSequence = sContext.getPackageManager().getApplicationLabel(sContext.getPackageManager().getApplicationInfo(packageName, 0)).toString();
            PackageInfo packageInfo = sContext.getPackageManager().getPackageInfo(packageName, 0);
            String str2 = "";
            // From API 28 the long version code is used; older releases only have the int
            // versionCode. Either one is appended to "" to make a string, so 4021 becomes "4021".
            if (Build.VERSION.SDK_INT >= 28) {
                str2 = str2 + packageInfo.getLongVersionCode();
            } else {
                str2 = str2 + packageInfo.versionCode;
            }
            String versionName = OperationalDataUtil.INSTANCE.getVersionName();
            Log2.debug(TAG, "Reporting Client SDK operational data event: " + str);
            Bundle bundle = new Bundle(6);
            bundle.putString("eventName", str);
            bundle.putString("appPackageName", packageName);
            bundle.putString("appName", charSequence);
            bundle.putString("appVersion", packageInfo.versionName);
            bundle.putString("appBuildNum", str2);
            bundle.putString("clientSDKVersion", versionName);
            // Any lookup or remote failure in this block, including a package manager lookup, maps
            // to SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.
            sService.updateConfig(bundle);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Before version 12 the reason code is dropped and the legacy wipe is requested instead. From
     * 12 on, the reason's code goes to setLogLevel.
     */
    public void requestAnchorWipe(ClearReasonCode clearReasonCode) throws LanriLorSDKException {
        connect();
        try {
            if (sVersion < 12) {
                requestEnterpriseWipe();
            } else {
                sService.setLogLevel(clearReasonCode.getCode());
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Forwards to the service's startSync; nothing comes back to check.
     */
    public void requestEnterpriseReset() throws LanriLorSDKException {
        connect();
        try {
            Log2.info("SDKManager", "Enterprise reset request sent");
            sService.startSync();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Calls the service's wipeData. requestAnchorWipe also uses this path for anchors below
     * version 12.
     */
    @Deprecated
    public void requestEnterpriseWipe() throws LanriLorSDKException {
        connect();
        try {
            sService.wipeData();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Forwards to the service's lock call; nothing comes back to check.
     */
    public void requestFactoryReset() throws LanriLorSDKException {
        connect();
        try {
            Log2.info("SDKManager", "Factory reset is requested");
            sService.lock();
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getRetryCount.
     */
    public boolean resetPasscode() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getRetryCount();
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * The name sent is SdkBase's instance name, or "" when there is no instance. Failures map to
     * SDK_RES_UNEXPECTED_EXCEPTION.
     */
    public boolean sendAppDataForDiagnosticLog() throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        String str = "";
        try {
            Log2.info("LanriLorSDK", "Fetching the application data for diagnostic logs");
            if (SdkBase.getInstance() != null) {
                str = SdkBase.getInstance().getName();
            }
            code = sService.getTokenStatus(str);
            StringBuilder append = new StringBuilder().append("Result of sending the application data logs to anchor app : ");
            SDKStatusCode sDKStatusCode2 = SDKStatusCode.SDK_RES_SUCCESS;
            Log2.info("LanriLorSDK", append.append(code == sDKStatusCode2.getCode() ? "SUCCESS!!!" : "FAIL!!").toString());
            if (code == sDKStatusCode2.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's setLockState.
     */
    public boolean setDNDStatus(boolean z) throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.setLockState(z);
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * The proxy type goes as its code, together with the token, to the service's setPreference. -1
     * is returned only when the mapped exception does not throw.
     */
    public int setF5SessionToken(ProxyType proxyType, String str) throws LanriLorSDKException {
        connect();
        try {
            return sService.setPreference(proxyType.getCode(), str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            return -1;
        }
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getAppState for the
     * passcode.
     */
    public boolean setPasscode(String str) throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getAppState(str);
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    @Deprecated
    public boolean setSSOActivated(boolean z) throws LanriLorSDKException {
        return false;
    }

    /**
     * Forwards the string to the service's setServerUrl; nothing comes back to check.
     */
    public void updateAppForgroundStatus(String str) throws LanriLorSDKException {
        connect();
        try {
            sService.setServerUrl(str);
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
    }

    /**
     * Same status mapping as requestCertificates, applied to the service's getPolicyState for the
     * passcode.
     */
    public boolean validatePasscode(String str) throws LanriLorSDKException {
        connect();
        SDKStatusCode sDKStatusCode = SDKStatusCode.SDK_RES_FAIL;
        int code = sDKStatusCode.getCode();
        try {
            code = sService.getPolicyState(str);
            if (code == SDKStatusCode.SDK_RES_SUCCESS.getCode()) {
                return true;
            }
            if (code == sDKStatusCode.getCode()) {
                return false;
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (code < SDKStatusCode.SDK_RES_FAIL.getCode()) {
            throwAptLanriLorSDKException(SDKStatusCode.fromCode(code));
        }
        return false;
    }

    /**
     * A package with no readable signers fails before the key match. An uninstalled package also
     * fails there, because getSignatures returns an empty array for it.
     */
    @Keep2
    public static boolean isAnchorAppPackageValid(Context context, String str) {
        Signature[] signatures = getSignatures(context, str);
        if (!isSignatureValid(signatures)) {
            return false;
        }
        if (AppSignatureVerifier.matchesAnchorKey(signatures, ANCHOR_APP_SIGNATURES)) {
            Log2.info("LanriLorSDK", str + " is installed. Returning " + str + " as the Binding Package");
            return true;
        }
        return false;
    }

    /**
     * Compares, ignoring case, with the package that handleBinder stored. An empty stored value
     * matches only an empty name.
     */
    public static boolean isEnrolledAnchorAppPackage(Context context, String str) {
        if (str.equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("awSdkEnrolledAnchorAppPkgName", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Only connect and the version-16 check happen here; CustomAttributeManager performs the write
     * and supplies its int result.
     */
    @Annotated
    public int writeCustomAttributes(List<CustomAttributeData> list) throws LanriLorSDKException {
        connect();
        if (sVersion < 16) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_METHOD_NOT_AVAILABLE_WITH_ANCHOR_APP);
        }
        return sCustomAttributeManager.writeCustomAttributes(list);
    }

    /**
     * Checks that the resolved binding package is installed, then asks that package's login
     * activity to show the SDK authentication dialog. When no anchor is found, the binding name is
     * "", the installed check fails, and the result is BROKER_APP_NOT_AVAILABLE.
     */
    private static SsoSessionReturnCode validatePackage(Activity activity) {
        try {
            if (!isPackageInstalled(getBindingPackageName(sContext), activity.getPackageManager())) {
                Log.i("LanriLorSDK", ANCHORNOTFOUNDMSG);
                return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
            }
            Intent intent = new Intent(DISPLAY_SSO_LOGIN_ACTIVITY);
            intent.putExtra(DIALOG_TYPE, 20);
            intent.putExtra(FROM_SDK, true);
            intent.putExtra(FROM_PACKAGE, activity.getPackageName());
            intent.setPackage(getBindingPackageName(activity));
            return getSsoSessionReturnCode(activity, intent);
        } catch (Exception e) {
            Log.i("LanriLorSDK", SSOLAUNCHEXCEPTIONMSG, e);
            return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
        }
    }

    /**
     * Runs once per SDKManager instance, from the constructor. Framework-integrated apps skip the
     * observer entirely.
     */
    private void initOperationalDataReporting() {
        if (OperationalDataUtil.INSTANCE.isFrameworkIntegrated()) {
            Log2.debug(TAG, "Framework integrated application. Disabling operational data reporting to Anchor app.");
            return;
        }
        Log2.debug(TAG, "Client SDK only integration. Enabling operational data reporting to Anchor app.");
        attachLaunchEventCallback(this);
    }

    /**
     * Reflects only whether sService is set. A binder whose death has not yet cleared the field
     * still reads as connected.
     */
    public static boolean isServiceConnected() {
        if (sService != null) {
            return true;
        }
        return false;
    }

    /**
     * A null or empty array is invalid; any array with at least one entry is valid.
     */
    @Keep2
    public static boolean isSignatureValid(Signature[] signatureArr) {
        return (signatureArr == null || signatureArr.length <= 0) ? false : true;
    }

    /**
     * Before API 28 the legacy signatures field is returned as is, and it may be null. From 28 on,
     * a package with several signers yields its current signers, and one with a single signer
     * yields its whole signing certificate history, including rotated-out certificates.
     */
    @Keep2
    public static Signature[] getSignatures(Context context, String str) {
        Signature[] signatureArr = new Signature[0];
        try {
            PackageManager packageManager = context.getPackageManager();
            if (Build.VERSION.SDK_INT < 28) {
                return packageManager.getPackageInfo(str, 64).signatures;
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(str, 134217728);
            if (packageInfo != null && packageInfo.signingInfo != null) {
                Log2.info("LanriLorSDK", "Package " + str + "has multiple signs " + packageInfo.signingInfo.hasMultipleSigners());
                if (packageInfo.signingInfo.hasMultipleSigners()) {
                    return packageInfo.signingInfo.getApkContentsSigners();
                }
                return packageInfo.signingInfo.getSigningCertificateHistory();
            }
            Log2.info("LanriLorSDK", "Signing info is null for package: " + str);
        } catch (PackageManager.NameNotFoundException e) {
            Log2.error("LanriLorSDK", "Package not found: " + str, e);
            return signatureArr;
        }
        // Reached when signingInfo is absent. Callers treat the empty array as invalid.
        Log2.error("LanriLorSDK", "No signatures found for package: " + str);
        return new Signature[0];
    }

    @Keep2
    public static ServiceConnection getConnection() {
        return mConnection;
    }

    public static String getBoundPackageName() {
        return sBindingPackageName;
    }

    /**
     * Uses a lookup that throws as the test: only NameNotFoundException means the package is not
     * installed.
     */
    public static boolean isPackageInstalled(String str, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(str, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Each entry needs both name and value as strings; an entry missing either is logged and
     * skipped, and the rest are kept. A repeated name keeps its last value, so
     * [{"name":"a","value":"1"},{"name":"a","value":"2"}] gives {a=2}.
     */
    @Keep2
    public static Map<String, String> getHashMapOutOfArray(JSONArray jSONArray) {
        HashMap<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                hashMap.put(jSONArray.getJSONObject(i).getString("name"), jSONArray.getJSONObject(i).getString("value"));
            } catch (JSONException e) {
                Log2.error(TAG, "Exception is : ", e);
            }
        }
        return hashMap;
    }

    /**
     * Runs the disconnect handling without a real callback. sService and sVersion are cleared, but
     * the binding itself stays in place.
     */
    @Keep2
    public static void disconnectService(ComponentName componentName) {
        new AnchorServiceConnection(null).onServiceDisconnected(componentName);
    }

    /**
     * Overwrites the version that every sVersion guard reads, without any binding.
     */
    @Keep2
    public void setVersionForTesting(int i) {
        sVersion = i;
    }

    /**
     * Never binds: with no service yet, it throws SDK_BINDING_SERVICE_ERROR. The synchronized
     * modifier and the inner block take the same class monitor, which is reentrant. It creates the
     * singleton if needed, then returns the raw service.
     */
    public static synchronized LanriLorSdkService getLanriLorSDKServiceInstance() throws LanriLorSDKException {
        LanriLorSdkService lanriLorSdkService;
        synchronized (SDKManager.class) {
            if (sContext != null && sService != null) {
                if (sInstance == null) {
                    sInstance = new SDKManager();
                }
                lanriLorSdkService = sService;
            } else {
                throw new LanriLorSDKException(SDKStatusCode.SDK_BINDING_SERVICE_ERROR);
            }
        }
        return lanriLorSdkService;
    }

    /**
     * Unbinding only detaches mConnection and leaves sService set, so a fresh bind also needs
     * sService cleared, as deinit does. A rejected unbind, such as one for a connection that is
     * not bound, is logged instead of thrown.
     */
    private static synchronized void unbindService() {
        synchronized (SDKManager.class) {
            Context context = sContext;
            if (context != null) {
                try {
                    context.unbindService(mConnection);
                    Log2.info(TAG, "unbind service");
                } catch (Exception e) {
                    Log2.error(TAG, "Failed to unbind" + e.getMessage());
                }
            }
        }
    }

    /**
     * Binds lazily on first use and does nothing while sService is set. Holding the class lock
     * makes concurrent callers wait here instead of binding twice.
     */
    private static synchronized void connect() throws LanriLorSDKException {
        synchronized (SDKManager.class) {
            if (sContext == null) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT);
            }
            if (sService != null) {
                return;
            }
            // Each bind attempt gets a fresh latch; handleBinder counts down whichever latch is
            // current.
            sLatch = new CountDownLatch(1);
            sBindingPackageName = getBindingPackageName(sContext);
            String str = sBindingPackageName;
            if (str == null || str.isEmpty()) {
                Log2.error("LanriLorSDK", "Error in retrieving the AnchorApp. Binding Failed!!");
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }
            // The service class comes from querying services for the SDK action and taking the one
            // that the chosen package declares. A package that passes the signature check but
            // exports no such service stops here.
            String bindingClassnameForPackage = getBindingClassnameForPackage(sBindingPackageName);
            if (bindingClassnameForPackage == null || bindingClassnameForPackage.isEmpty()) {
                Log2.error("LanriLorSDK", "Error in retrieving the Classname for binding. Binding Failed!!");
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }
            Intent component = new Intent().setComponent(new ComponentName(sBindingPackageName, bindingClassnameForPackage));
            boolean z = false;
            try {
                // A SecurityException caused by missing bind permission is logged and treated like
                // a bind that returned false.
                z = sContext.bindService(component, mConnection, 1);
            } catch (SecurityException e) {
                Log2.error("LanriLorSDK", "This application does not have permission to bind to AnchorSDK Service.", e);
            }
            if (!z) {
                throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            } else {
                try {
                    // onServiceConnected arrives on the main thread, so the wait can end early
                    // only when connect runs on another thread. The await result is not checked:
                    // after 30000 ms without a connection, the method returns with sService still
                    // null.
                    sLatch.await(30000L, TimeUnit.MILLISECONDS);
                    sLatch = null;
                } catch (InterruptedException e2) {
                    throwAptLanriLorSDKException(e2, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
                }
            }
        }
    }

    /**
     * Needs sInstance, which init creates just before calling this, and the provider that init
     * registers. When the profile disables logging, the level is set to 4 instead of the profile's
     * code. A LanriLorSDKException from either step is only logged, so init still returns
     * normally.
     */
    private static void initLogging(Context context) {
        SdkLogManager sdkLogManager = SdkLogManager.instance;
        sdkLogManager.init(context);
        try {
            LogConfig profile = LogInfoRegistry.INSTANCE.getProvider().getLoggingProfile(context, sInstance);
            if (profile.isEnabled()) {
                sdkLogManager.setLogLevel(profile.getLogLevelCode());
            } else {
                sdkLogManager.setLogLevel(4);
            }
            sInstance.registerProfileListener("LoggingSettingsV2");
        } catch (LanriLorSDKException unused) {
            Log2.error("LanriLorSDK", "LanriLorSDKException during initialising logging PG");
        }
    }

    /**
     * Called from handleBinder and clearService. The value set here decides every sVersion guard
     * in this class.
     */
    public static void setVersion(int i) {
        sVersion = i;
    }

    /**
     * Private, so instances come only from getInstance and getLanriLorSDKServiceInstance. Each
     * construction registers a fresh launch observer.
     */
    private SDKManager() {
        initOperationalDataReporting();
    }

    /**
     * Same preconditions as getLanriLorSDKServiceInstance. Throws the binding-error status when
     * the context or the service is missing.
     */
    private static synchronized SDKManager getInstance() throws LanriLorSDKException {
        SDKManager sDKManager;
        synchronized (SDKManager.class) {
            if (sContext != null && sService != null) {
                if (sInstance == null) {
                    sInstance = new SDKManager();
                }
                sDKManager = sInstance;
            } else {
                throw new LanriLorSDKException(SDKStatusCode.SDK_BINDING_SERVICE_ERROR);
            }
        }
        return sDKManager;
    }

    /**
     * Starts the activity only when the intent resolves, so an anchor without the login activity
     * gives FAIL rather than an exception. The request code 12 is the value of
     * LOGIN_PASSCODE_REQUEST.
     */
    public static SsoSessionReturnCode getSsoSessionReturnCode(Activity activity, Intent intent) {
        try {
            if (activity.getPackageManager().resolveActivity(intent, 65536) != null) {
                activity.startActivityForResult(intent, 12);
                Log2.info("LanriLorSDK", "Starting SSOLoginActivity. Returning AUTH_IN_PROGRESS!!!");
                return SsoSessionReturnCode.AUTH_IN_PROGRESS;
            }
            Log2.info("LanriLorSDK", "SSOLoginActivity not found. Please check the Anchor App version!!!");
            return SsoSessionReturnCode.FAIL;
        } catch (Exception e) {
            Log2.warnWithCause("LanriLorSDK", "Failed to start SSOLoginActivity. Please check the Anchor App version!!!", e);
            return SsoSessionReturnCode.FAIL;
        }
    }

    /**
     * Prefers the stored enrolled package while it is still installed with matching signers;
     * otherwise scans the known packages. Returns "" when nothing qualifies, which connect reports
     * as not available.
     */
    public static String getBindingPackageName(Context context) {
        String currentEnrolledAnchorAppPackage = getCurrentEnrolledAnchorAppPackage(context);
        if (isEnrolledPackageValid(context, currentEnrolledAnchorAppPackage)) {
            return currentEnrolledAnchorAppPackage;
        }
        return findValidAnchorAppPackage(context);
    }

    /**
     * An empty stored name, an uninstalled package and unmatched signers all give false, which
     * sends getBindingPackageName to the scan.
     */
    private static boolean isEnrolledPackageValid(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            Signature[] signatures = getSignatures(context, str);
            if (isSignatureValid(signatures)) {
                Log2.info("LanriLorSDK", "Enrolled anchor app is present, using same package: " + str + " for service binding");
                return AppSignatureVerifier.matchesAnchorKey(signatures, ANCHOR_APP_SIGNATURES);
            }
            return false;
        }
        return false;
    }

    /**
     * handleBinder writes this value. It is "" when nothing has been stored or when the last bind
     * reported no enrolment.
     */
    public static String getCurrentEnrolledAnchorAppPackage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("awSdkEnrolledAnchorAppPkgName", "");
    }

    /**
     * The first valid package in SdkConstants.KNOWN_PACKAGES order wins, so that order
     * decides precedence when several are installed.
     */
    private static String findValidAnchorAppPackage(Context context) {
        int i = 0;
        while (true) {
            String[] strArr = SdkConstants.KNOWN_PACKAGES;
            if (i < strArr.length) {
                String str = strArr[i];
                if (isAnchorAppPackageValid(context, str)) {
                    return str;
                }
                i++;
            } else {
                Log2.debug("LanriLorSDK", "Agent and Workspace, neither is installed. Returning empty string as the binding Package");
                return "";
            }
        }
    }

    /**
     * The package name is matched ignoring case. If the package declares no service for the
     * action, or the query finds nothing, the result is null and connect reports not available.
     * sContext must be set.
     */
    public static String getBindingClassnameForPackage(String str) {
        List<ResolveInfo> queryIntentServices = sContext.getPackageManager().queryIntentServices(new Intent("com.lanrilor.sdk.ILanriLorSDKService"), 128);
        if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
            for (ResolveInfo resolveInfo : queryIntentServices) {
                Log2.verbose("LanriLorSDK", "Found Anchor package : " + resolveInfo.serviceInfo.packageName);
                if (str.equalsIgnoreCase(resolveInfo.serviceInfo.packageName)) {
                    Log.d("LanriLorSDK", "Anchor package matches the bindingPackageName.");
                    return resolveInfo.serviceInfo.name;
                }
            }
            return null;
        }
        Log2.error("LanriLorSDK", "resolveInfo is null or empty! No Anchor package found!!");
        return null;
    }

    /**
     * May be null before init and after deinit. The connection callbacks read the context through
     * here.
     */
    public static Context getContext() {
        return sContext;
    }

    public static IBinder.DeathRecipient getDeathRecipient() {
        return mDeathRecipient;
    }

    /**
     * Rebinds only when sService is null; otherwise connect returns without doing anything.
     */
    public static void reconnect() throws LanriLorSDKException {
        connect();
    }

    /**
     * Each ON_START callback reads the executor afresh, so after deinit sets it to null, reports
     * are skipped.
     */
    public static ExecutorService getOpDataExecutor() {
        return sOpDataExecutor;
    }

    /**
     * null outside a bind attempt, which is why handleBinder checks it before counting down.
     */
    public static CountDownLatch getLatch() {
        return sLatch;
    }

    /**
     * The order of steps matters. The context must be set before connect, connect must run before
     * getInstance because getInstance needs the service, and the provider must be registered
     * before initLogging reads it. Calling init again keeps the existing instance and binding and
     * runs the logging setup again.
     */
    @Annotated
    public static synchronized SDKManager init(Context context) throws LanriLorSDKException {
        sContext = context;
        connect();
        getInstance();
        LogInfoRegistry.INSTANCE.registerProvider(SdkLoggingProvider.INSTANCE);
        initLogging(context);
        return sInstance;
    }

    /**
     * Takes a service that was already obtained, so no binding, latch or death link is set up and
     * logging is not initialised. A caught exception is rethrown as a new one that carries only
     * its status code.
     */
    @Keep2
    public static SDKManager init(Context context, LanriLorSdkService lanriLorSdkService) throws LanriLorSDKException {
        sService = lanriLorSdkService;
        sContext = context;
        try {
            LogInfoRegistry.INSTANCE.registerProvider(SdkLoggingProvider.INSTANCE);
            return getInstance();
        } catch (LanriLorSDKException e) {
            throw new LanriLorSDKException(e.getStatusCode());
        }
    }

    /**
     * Called from the null-binding and binding-died callbacks; sService is not cleared here.
     */
    public static void unbind() {
        unbindService();
    }

    /**
     * deinit clears sService first, so the init after it really binds again instead of finding the
     * old service.
     */
    public static synchronized SDKManager refreshBinding(Context context) throws LanriLorSDKException {
        SDKManager init;
        synchronized (SDKManager.class) {
            deinit();
            init = init(context);
        }
        return init;
    }

    /**
     * The observer is captured before the field is cleared, and its removal is posted to the main
     * thread, where lifecycle observers must be changed.
     */
    private static void removeObserver() {
        final LifecycleObserver lifecycleObserver = sLifecycleObserver;
        if (lifecycleObserver != null) {
            ContextExtUtil.runOnMainExecutor(sContext, () -> ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver));
        }
        sLifecycleObserver = null;
    }

    /**
     * An Activity context starts the login for a result with request code 13, the value of
     * VALIDATE_AUTHENTICATION_REQUEST; any other context uses startActivity. Failures are logged
     * and give false.
     */
    private static boolean startActivityResolver(Context context, Intent intent) {
        try {
            if (context.getPackageManager().resolveActivity(intent, 65536) != null) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 13);
                } else {
                    context.startActivity(intent);
                }
                Log2.info("LanriLorSDK", "Starting SSOLoginActivity. Returning AUTH_IN_PROGRESS!!!");
                return true;
            }
        } catch (Exception e) {
            Log2.error(TAG, "", e);
        }
        return false;
    }

    /**
     * Asks the anchor to validate credentials only, for authentication type i, working from the
     * passed context alone. A missing anchor package throws NameNotFoundException inside the try
     * and, like a login screen that does not resolve, ends in BROKER_APP_NOT_AVAILABLE.
     */
    public static SsoSessionReturnCode validateSSOAuthentication(Context context, int i) {
        try {
            if (context.getPackageManager().getPackageInfo(getBindingPackageName(context), 1) != null) {
                Intent intent = new Intent("com.lanrilor.workspace.sso.ui.SSOLoginActivity.action.DISPLAY_SSO_LOGIN_ACTIVITY");
                intent.putExtra("dialog_type", 20);
                intent.putExtra("from_SDK", true);
                intent.putExtra("PackageName", context.getPackageName());
                intent.putExtra("validateCredentialsOnly", true);
                intent.putExtra(REQUIRED_AUTHENTICATION_TYPE, i);
                intent.setPackage(getBindingPackageName(context));
                if (startActivityResolver(context, intent)) {
                    return SsoSessionReturnCode.AUTH_IN_PROGRESS;
                }
            } else {
                Log.i("LanriLorSDK", ANCHORNOTFOUNDMSG);
            }
        } catch (Exception e) {
            Log.i("LanriLorSDK", SSOLAUNCHEXCEPTIONMSG, e);
        }
        Log.i("LanriLorSDK", "Reached the end of validateSSOAuthentication. Returning BROKER_APP_NOT_AVAILABLE!!!");
        return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
    }

    /**
     * Sends dialog type 12 with validateCredentialsOnly false and authentication type 0. The
     * installed check resolves the package from sContext; when sContext is null, that lookup
     * throws, and the catch returns BROKER_APP_NOT_AVAILABLE.
     */
    public static SsoSessionReturnCode endSSOSessionAndPromptPasscod(Context context) {
        try {
            if (isPackageInstalled(getBindingPackageName(sContext), context.getPackageManager())) {
                Intent intent = new Intent(DISPLAY_SSO_LOGIN_ACTIVITY);
                intent.putExtra(DIALOG_TYPE, 12);
                intent.putExtra(FROM_SDK, true);
                intent.putExtra(FROM_PACKAGE, context.getPackageName());
                intent.putExtra("validateCredentialsOnly", false);
                intent.putExtra(REQUIRED_AUTHENTICATION_TYPE, 0);
                intent.setPackage(getBindingPackageName(context));
                if (startActivityResolver(context, intent)) {
                    return SsoSessionReturnCode.AUTH_IN_PROGRESS;
                }
            } else {
                Log.i("LanriLorSDK", ANCHORNOTFOUNDMSG);
            }
        } catch (Exception e) {
            Log.i("LanriLorSDK", SSOLAUNCHEXCEPTIONMSG, e);
        }
        Log.i("LanriLorSDK", "Reached the end of endSSOSessionAndPromptPasscod. Returning BROKER_APP_NOT_AVAILABLE!!!");
        return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
    }

    /**
     * sInstance is read directly, not through getInstance, so it is never created here. Only
     * SUCCESS, SSO_MODE_DISABLED and the three mapped error codes return early. An invalid
     * session, or any other status such as SDK_BINDING_SERVICE_ERROR, falls through to
     * validatePackage and its login launch. For example, SSO enabled with an invalid session gives
     * AUTH_IN_PROGRESS once the activity starts.
     */
    public static SsoSessionReturnCode validateSSOSession(Activity activity) {
        try {
            connect();
            SDKManager sDKManager = sInstance;
            if (sDKManager == null) {
                Log2.info("LanriLorSDK", "Instance is NULL. Returning FAIL!");
                return SsoSessionReturnCode.FAIL;
            }
            if (!sDKManager.isSSOEnabled()) {
                Log2.info("LanriLorSDK", "SSO Mode is Disabled. Returning SSO_MODE_DISABLED!!!");
                return SsoSessionReturnCode.SSO_MODE_DISABLED;
            } else if (sInstance.isSSOSessionValid()) {
                Log2.info("LanriLorSDK", "Session is valid. Returning SUCCESS!!!");
                return SsoSessionReturnCode.SUCCESS;
            } else {
                Log2.info("LanriLorSDK", "Session is invalid. Showing the App Authentication!!!");
            }
        } catch (LanriLorSDKException e) {
            int code = e.getStatusCode().getCode();
            Log2.error("LanriLorSDK", "Caught Exception in validateSSOSession(). Error code : " + code + ". Message is " + e.getMessage(), e);
            if (code == SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE.getCode()) {
                return SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE;
            }
            if (code == SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getCode()) {
                return SsoSessionReturnCode.BROKER_APP_NOT_ENROLLED;
            }
            if (code == SDKStatusCode.SDK_RES_DEVICE_INIT_WITHOUT_CONTEXT.getCode()) {
                return SsoSessionReturnCode.FAIL;
            }
        }
        return validatePackage(activity);
    }

    /**
     * Creates the executor on first use and replaces sLifecycleObserver with a new observer. Each
     * process-wide ON_START, when the app comes to the foreground, queues one launch report.
     */
    private static void attachLaunchEventCallback(final SDKManager sDKManager) {
        Log2.debug(TAG, "Registering app lifecycle observer for operational data reporting.");
        if (sOpDataExecutor == null) {
            sOpDataExecutor = Executors.newSingleThreadExecutor();
        }
        final LifecycleObserver lifecycleObserver = sLifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                // The executor is looked up per event rather than captured, so a deinit in between
                // is noticed.
                Executor opDataExecutor = SDKManager.getOpDataExecutor();
                if (opDataExecutor == null) {
                    Log2.warn(SDKManager.TAG, "Operational data executor is not available. Skipping operational data reporting.");
                    return;
                }
                try {
                    opDataExecutor.execute(() -> {
                        try {
                            Log2.debug(SDKManager.TAG, "Reporting opdata launch event from Client SDK");
                            // Runs on the executor thread. reportOperationalDataEvent may bind
                            // through connect there, off the main thread.
                            sDKManager.reportOperationalDataEvent("launch");
                        } catch (LanriLorSDKException e) {
                            Log2.error(SDKManager.TAG, "Failed to report launch event", e);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    Log2.warn(SDKManager.TAG, "Unable to execute operation :" + e.getMessage());
                }
            }
        };
        // Registration happens on the main thread; skip it if the observer was replaced or removed meanwhile.
        ContextExtUtil.runOnMainExecutor(sContext, () -> {
            if (sLifecycleObserver == lifecycleObserver) {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
            }
        });
    }

    /**
     * Logs the cause before delegating. The cause is not attached to the exception that is thrown.
     */
    public static void throwAptLanriLorSDKException(Exception exc, SDKStatusCode sDKStatusCode) throws LanriLorSDKException {
        Log.e("SDKManager", "", exc);
        throwAptLanriLorSDKException(sDKStatusCode);
    }

    /**
     * Throws only when the status code is zero or below. A status with a positive code returns
     * normally, and the caller carries on past the call. The guards and catch blocks above all
     * route through here.
     */
    public static void throwAptLanriLorSDKException(SDKStatusCode sDKStatusCode) throws LanriLorSDKException {
        if (sDKStatusCode.getCode() <= 0) {
            Log.e("LanriLorSDK", sDKStatusCode.getMessage());
            throw new LanriLorSDKException(sDKStatusCode);
        }
    }

    /**
     * The agent app's enrolment record of this app (the text SdkCoreModule.getEnrollmentInfo reads,
     * JSON), parsed as getSharedDeviceStatus parses the shared-device status. A not-enrolled answer
     * or no answer throws, as getGroupId does.
     */
    public EnrollmentInfo getEnrollmentInfo() throws LanriLorSDKException {
        connect();
        EnrollmentInfo enrollmentInfo = null;
        String str = null;
        try {
            str = sService.getAppLabel(null);
            // Gson is skipped for the not-enrolled text, so that reply is reported as
            // SDK_RES_DEVICE_NOT_ENROLLED below instead of as a parse failure.
            if (str != null && !str.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
                enrollmentInfo = new Gson().fromJson(str, EnrollmentInfo.class);
            }
        } catch (Exception e) {
            throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (str != null && str.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        if (str == null || enrollmentInfo == null) {
            throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        }
        return enrollmentInfo;
    }

    /**
     * The enrolled user's id and enrolment password as the agent app reports them (null when the
     * record holds none).
     */
    public static class EnrollmentInfo {
        /**
         * Gson fills both fields by reflection from the JSON keys userId and password; the class
         * has no setters.
         */
        private String userId;
        private String password;

        public String getUserId() {
            return userId;
        }

        public String getPassword() {
            return password;
        }
    }
}
