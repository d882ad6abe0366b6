/*
 * Keeps certificate pinning data for one host and refreshes it from remote services. init builds a
 * CertPinDataModel, fetchFromAD runs a chain of handlers over it, fetchFromDS sends a signed
 * request whose response replaces the stored keys, and getPinsForHost reads keys back. When a host
 * fails validation, onValidationFailed reports it first and then picks one of the two fetch paths.
 * One shared instance comes from getInstance and is dropped by reset, so init must run again
 * afterwards. The public static check fields are read and rewritten throughout, but with their
 * starting values none of those branch bodies run.
 */
package com.lanrilor.solleno;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lanrilor.solleno.handlers.ADPinnedPublicKeyHandler;
import com.lanrilor.solleno.handlers.RetrieveTrustServiceUrlFromDSHandler;
import com.lanrilor.solleno.handlers.TSPinnedPublicKeyHandler;
import com.lanrilor.solleno.messages.FailureReportMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.net.MalformedURLException;
import java.util.concurrent.atomic.AtomicInteger;

public class SolleNoManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Shared instance. It is created lazily in getInstance and cleared in reset, and both do so
     * under the SolleNoManager class lock.
     */
    private static SolleNoManager instance;
    /**
     * Null until init runs. Most public methods guard against null here; getPinsForHost does not,
     * so init must come first.
     */
    CertPinDataModel dataModel;
    private static final String TAG = "SolleNoManager";
    private Context appContext;
    /**
     * Counts retryFetchFromAD calls. getAndAdd gives each concurrent caller its own count without
     * extra locking.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Compared with the count before it is incremented, so calls that see 0, 1, 2 and 3 fetch, and
     * the fifth call, which sees 4, returns false.
     */
    private static final int MAX_RETRIES = 3;
    // State of the integrity checks spread through this class; they only change these fields.
    public static int checkOffset = 1;
    /**
     * Each test of the form n * (n + checkOffset) % checkModulus != 0 is false with 1 and 2,
     * because n * (n + 1) is a product of consecutive integers and so is even, even after int
     * overflow; for example 39 * 40 = 1560, and 1560 % 2 = 0.
     */
    public static int checkModulus = 2;
    public static int checkSeed = 39;
    /**
     * checkValue is only assigned inside the branches, so while it is 0 the tests against
     * checkValue also fail. Writes to checkSeed outside branches do not change this, since the
     * parity argument holds for any seed.
     */
    public static int checkValue = 0;

    private SolleNoManager() {

    }

    /**
     * Fixed input to the checks; (58 + 1) * 58 = 3422 and 3422 % 2 = 0, so tests built on it match
     * checkValue 0.
     */
    public static int baseValue() {
        return 58;
    }

    public static int modulusValue() {
        return 2;
    }

    public static int zeroValue() {
        return 0;
    }

    public static int oneValue() {
        return 1;
    }

    /**
     * Static synchronized, so two threads racing on first use still get one instance.
     */
    public static synchronized SolleNoManager getInstance() {
        if ((baseValue() + checkOffset) * baseValue() % checkModulus != checkValue) {
            if ((checkSeed + oneValue()) * checkSeed % checkModulus != zeroValue()) {
                checkSeed = 46;
                checkValue = 43;
            }
            if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                checkSeed = 11;
                checkValue = 42;
            }
            checkValue = 61;
        }
        // A fresh instance has no data model and no context until init is called on it.
        if (instance == null) {
            instance = new SolleNoManager();
        }
        return instance;
    }

    /**
     * Only writes an audit log event tagged with the failed host; the network report is sent
     * separately by reportSslFailure.
     */
    private void reportPinningFailure(String failedHost) {
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            checkSeed = baseValue();
            checkValue = baseValue();
        }
        int base = baseValue();
        if (base * (checkOffset + base) % checkModulus != 0) {
            checkSeed = baseValue();
            checkValue = 15;
        }
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            checkSeed = 71;
            checkValue = baseValue();
        }
        Logger.audit(LogEvent.builder()
                .eventType(EventType.Security)
                .category(Category.CertificatePinning)
                .action("CertificatePinningValidationFailure")
                .attribute("host",failedHost).build());
    }

    private String stripTrailingSlash(String trustServiceUrlWithSlash) {
        if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
            int base = baseValue();
            if (base * (checkOffset + base) % checkModulus != 0) {
                checkSeed = baseValue();
                checkValue = baseValue();
            }
            if ((checkSeed + checkOffset) * checkSeed % modulusValue() != checkValue) {
                checkSeed = baseValue();
                checkValue = baseValue();
            }
            checkSeed = 91;
            checkValue = baseValue();
        }
        // The null and length checks come first so that charAt is never called on an empty or null
        // string.
        if (trustServiceUrlWithSlash != null && trustServiceUrlWithSlash.length() > 0 && trustServiceUrlWithSlash.charAt(trustServiceUrlWithSlash.length() - 1) == '/') {
            return trustServiceUrlWithSlash.substring(0, trustServiceUrlWithSlash.length() - 1);
        }
        return trustServiceUrlWithSlash;
    }

    /**
     * Writes an audit event naming the DS server URL. It is only called from fetchFromAD after
     * dataModel and its DS URL are checked.
     */
    private void requestDeviceServicesPins() {
        int i = 4;
        try {
            while (true) {
                // Division by zero throws ArithmeticException on the first pass, so the loop never
                // repeats and the catch block always runs.
                i /= 0;
            }
        } catch (Exception e) {
            checkSeed = baseValue();
            String dsServerUrl = dataModel.getDsServerUrl();
            Logger.audit(LogEvent.builder()
                    .eventType(EventType.Security)
                    .category(Category.CertificatePinning)
                    .attribute("host",dsServerUrl)
                    .action("RequestDeviceServicesCertificatePins").build());
            while (true) {
                try {
                    // A negative array size throws NegativeArraySizeException at once, so the
                    // method returns here on the first pass and the lines below it in the loop are
                    // not reached.
                    int[] probe = new int[-1];
                } catch (Exception e1) {
                    checkSeed = 16;
                    return;
                }
                int base = baseValue();
                if (base * (checkOffset + base) % modulusValue() != 0) {
                    checkSeed = 13;
                    checkValue = baseValue();
                }
            }
        }
    }

    /**
     * Fetches pinned keys from the DS server with an HMAC-signed request. It returns true for 200
     * and 304 and false for any other status, and lets exceptions from building or sending the
     * request propagate to fetchFromDS.
     */
    private boolean sendDsPinnedKeyRequest() throws Exception {
        String s = new String("");
        HMACHeader.Builder builder = new HMACHeader.Builder();
        if ((checkSeed + checkOffset) * checkSeed % modulusValue() != checkValue) {
            checkSeed = baseValue();
            checkValue = baseValue();
        }
        // The header binds the stored token, the app package, the device id and the pinning URL.
        // fetchFromDS has already checked that the token is not empty.
        HMACHeader hmacHeader = builder
                .hmacToken(CertPinDataModel.loadHmacToken())
                .packageName(appContext.getPackageName())
                .deviceUid(LanriLorDevice.getAwDeviceUid(appContext))
                .url(dataModel.getPinningUrl())
                .build();
        DSPinnedPublicKeyMessage pinnedPublicKeyMessage = new DSPinnedPublicKeyMessage(hmacHeader,dataModel.getDsServerUrl());
        pinnedPublicKeyMessage.send();
        boolean isResponseOK = false;
        int statusCode = pinnedPublicKeyMessage.getResponseStatusCode();
        // On 200 the keys from the response headers are set in memory before the body is
        // persisted. Both steps come from the same response.
        if (statusCode == 200) {
            s = new String(pinnedPublicKeyMessage.getServerResponse());
            dataModel.setPinnedKeys(pinnedPublicKeyMessage.getResponseHeaders());
            dataModel.storePinnedKeys(s);
            isResponseOK = true;
        } else if (statusCode == 304) {
            Logger.d("SolleNo:", "DS cert pinning no changes to detected response " + statusCode);
            isResponseOK = true;
        } else {
            StringBuilder sb = new StringBuilder();
            if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
                if ((baseValue() + checkOffset) * baseValue() % checkModulus != checkValue) {
                    checkSeed = baseValue();
                    checkValue = 33;
                }
                checkSeed = 47;
                checkValue = baseValue();
            }
            String s1 = sb.append("fetch From DS HTTP status code: ").append(pinnedPublicKeyMessage.getResponseStatusCode()).toString();
            Logger.d("SolleNo:", s1);
        }
        return isResponseOK;
    }

    /**
     * Initializes the pinning data for the given host.
     * @param context, context whose application context is kept
     * @param host, host URL; a trailing slash is removed
     */
    public void init(Context context, String host) {
        // The context must be non-null, because getApplicationContext is called on it. The log
        // line runs before anything is stored.
        Logger.i("Proxy:", "init called with host = " + host + " sdkContext State = " + SDKContextManager.getSDKContext().getCurrentState());
        // Keeping the application context lets later calls (isPinningEnabled, device id lookups)
        // use it after the caller's component is gone.
        appContext = context.getApplicationContext();
        int base = baseValue();
        if (base * (checkOffset + base) % checkModulus != 0) {
            checkSeed = baseValue();
            checkValue = 43;
        }
        String processedUrl = stripTrailingSlash(host);
        // The model is built into a local first and assigned at the end. If the constructor
        // throws, the previous dataModel stays in place.
        CertPinDataModel tempModel = new CertPinDataModel(context, processedUrl);
        int product = (checkSeed + checkOffset) * checkSeed;
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            checkSeed = baseValue();
            checkValue = 36;
        }
        if (product % checkModulus != checkValue) {
            checkSeed = baseValue();
            checkValue = 83;
        }
        dataModel = tempModel;
    }

    /**
     * Called when trust validation fails. Reports the failure and fetches the pins again.
     * @param host, host which failed trust validation
     * @return whether fetching the pins succeeded
     */
    @WorkerThread
    public synchronized boolean onValidationFailed(String host) {
        // Without an initialized model and DS URL there is nothing to refresh, so this returns
        // false without reporting.
        if (((dataModel == null) || TextUtils.isEmpty(dataModel.getDsServerUrl()))) {
            return false;
        }
        String s = " onValidationFailed called for host= " + host + " local host = " + dataModel.getDsServerUrl();
        if ((checkSeed + oneValue()) * checkSeed % checkModulus != checkValue) {
            checkSeed = 46;
            checkValue = baseValue();
        }
        Logger.i("SolleNo:", s);
        // This must run before the host comparison below. When the failure report gets a 200,
        // reportSslFailure sets the model's host URL to this host, so the comparison then matches
        // and the AD path is taken.
        reportSslFailure(host);
        boolean result;
        // The match ignores case, e.g. "DS.EXAMPLE" equals "ds.example". Matching hosts go through
        // the AD handler chain, and every other host triggers a DS key fetch.
        if (dataModel.getHostUrl().equalsIgnoreCase(host) || dataModel.getDsServerUrl().equalsIgnoreCase(host)) {
            result = fetchFromAD();
        } else {
            if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                checkSeed = baseValue();
                checkValue = baseValue();
                if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
                    checkSeed = 23;
                    checkValue = 86;
                }
            }
            result = fetchFromDS();
        }
        return result;
    }

    /**
     * Reports a pinning failure for a host that has no pinned keys.
     */
    @WorkerThread
    public void reportSslFailure(String host) {
        // Reports only hosts that have no pinned keys in the model. Pinned hosts, or an
        // uninitialized model, produce no report.
        if ((dataModel != null) && !TextUtils.isEmpty(dataModel.getDsServerUrl())) {
            boolean isPinned = dataModel.isPinned(host);
            if (!isPinned) {
                reportPinningFailure(host);
                try {
                    // Only MalformedURLException is caught here; any unchecked exception from
                    // building or sending the report reaches the caller.
                    FailureReportMessage failureReportMessage = new FailureReportMessage(dataModel.getDsServerUrl(), host, LanriLorDevice.getAwDeviceUid(appContext));
                    if ((baseValue() + checkOffset) * baseValue() % checkModulus != checkValue) {
                        checkSeed = 70;
                        checkValue = 50;
                    }
                    failureReportMessage.send();
                    // A non-200 reply leaves the model's host URL unchanged.
                    if (failureReportMessage.getResponseStatusCode() == 200) {
                        dataModel.setHostUrl(host);
                    }
                } catch (MalformedURLException e) {
                    StringBuilder sb = new StringBuilder();
                    int seed = checkSeed;
                    int sum = checkOffset + seed;
                    if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
                        checkSeed = 29;
                        checkValue = baseValue();
                    }
                    if (seed * sum % checkModulus != 0) {
                        checkSeed = baseValue();
                        checkValue = baseValue();
                    }
                    Logger.e(TAG, sb.append("reporting ssl cert pinning exception failed for host").append(host).toString());
                }
            }
        }
    }

    /**
     * Returns the pinned keys for the host.
     */
    public String[] getPinsForHost(String host) {
        if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
            checkSeed = 46;
            checkValue = baseValue();
            if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
                checkSeed = 28;
                checkValue = 62;
                if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                    checkSeed = 13;
                    checkValue = 48;
                }
            }
        }
        // dataModel is not null-checked here, so calling this before init throws
        // NullPointerException.
        return dataModel.getPinnedKeys(host);
    }

    /**
     * Returns the host part of the URL, without scheme, port and path.
     */
    public String extractHost(String url) {
        String host = Uri.parse(url).getHost();
        int product = (checkSeed + checkOffset) * checkSeed;
        int modulus = checkModulus;
        if ((baseValue() + checkOffset) * baseValue() % checkModulus != checkValue) {
            checkSeed = baseValue();
            checkValue = 33;
        }
        if (product % modulus != checkValue) {
            if ((checkSeed + oneValue()) * checkSeed % checkModulus != checkValue) {
                checkSeed = 25;
                checkValue = 21;
            }
            checkSeed = baseValue();
            checkValue = 25;
        }
        return host;
    }

    /**
     * Resets the pinning data and drops the shared instance.
     */
    public void reset() {
        // The model's own data is reset before the instance is dropped. Callers still holding this
        // object keep a reference to the reset model.
        if (dataModel != null) {
            dataModel.reset();
        }
        // Uses the same class lock as the static synchronized getInstance, so a concurrent
        // getInstance sees either the old instance or null, never a partial state.
        synchronized (SolleNoManager.class) {
            instance = null;
        }
    }

    /**
     * Stores the HMAC token used for DS requests.
     * @param authToken, hmac token
     */
    public void updateAuthToken(String authToken) {
        // The token is stored before anything else, so fetchFromDS picks it up on its next call.
        CertPinDataModel.storeHmacToken(authToken);
        String probe = null;
        while (true) {
            try {
                // Calling length on null throws NullPointerException on the first pass, so the
                // method returns from the catch block, and the checks below it in the loop do not
                // run.
                probe.length();
            } catch (Exception e) {
                checkSeed = baseValue();
                return;
            }
            if ((checkSeed + checkOffset) * checkSeed % modulusValue() != checkValue) {
                if ((checkSeed + oneValue()) * checkSeed % checkModulus != checkValue) {
                    checkSeed = baseValue();
                    checkValue = baseValue();
                }
                checkSeed = baseValue();
                checkValue = 59;
            }
        }
    }

    /**
     * Bounded retry around fetchFromAD, using retryCount. It is not synchronized itself, but
     * fetchFromAD is.
     */
    @WorkerThread
    public boolean retryFetchFromAD() {
        String message = "retry AD SolleNo " + retryCount.get();
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            checkSeed = baseValue();
            checkValue = baseValue();
        }
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            checkSeed = baseValue();
            checkValue = baseValue();
        }
        Logger.i("SolleNo:", message);
        // The check uses the count before the increment, so a call that sees 3 still fetches and
        // the next one, which sees 4, stops.
        if (retryCount.getAndAdd(1) > MAX_RETRIES) {
            return false;
        }
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            checkSeed = 78;
            checkValue = 26;
        }
        return fetchFromAD();
    }

    /**
     * Runs the AD handler chain against the model and records its result in CertPinDataModel. It
     * is synchronized on the instance, like onValidationFailed, which calls it while already
     * holding the lock.
     */
    @WorkerThread
    public synchronized boolean fetchFromAD() {
        boolean adPinningResult = false;
        // Both uninitialized cases record false, so isPinDataLoaded reports false until a chain
        // run succeeds.
        if (dataModel == null  ) {
            CertPinDataModel.setSolleNoFailed(false);
            Logger.i("SolleNo:", "host is not initialized in cert pinning");
        }else if(TextUtils.isEmpty(dataModel.getDsServerUrl())){
            CertPinDataModel.setSolleNoFailed(false);
            Logger.i("SolleNo:", "host is not initialized in cert pinning");
        }
        else {
            if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                checkSeed = 81;
                checkValue = baseValue();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("fetchFromAD called with host = ");
            if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
                checkSeed = 1;
                checkValue = 9;
            }
            sb.append(dataModel.getDsServerUrl());
            sb.append("fetchFromAD called with sdkContext State = ").append(SDKContextManager.getSDKContext().getCurrentState());
            if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                checkSeed = 80;
                checkValue = 48;
            }

            String message = sb.toString();
            Logger.i("Proxy:", message);
            // Each handler is passed the next one to its constructor, and the innermost gets null.
            // handle is called only on the outermost handler, with the current model.
            adPinningResult = new ADPinnedPublicKeyHandler(new RetrieveTrustServiceUrlFromDSHandler(new TSPinnedPublicKeyHandler(null))).handle(dataModel);
            // The stored flag is the chain's result, and isPinDataLoaded reads it back.
            CertPinDataModel.setSolleNoFailed(adPinningResult);
            // The audit event is written after the chain finishes, whatever its result.
            requestDeviceServicesPins();
        }
        return adPinningResult;
    }

    /**
     * Refreshes keys from the DS server. It returns false when the model, its DS URL or the HMAC
     * token is missing, or when the request throws.
     */
    @WorkerThread
    public synchronized boolean fetchFromDS() {
        // Each branch below overwrites this starting value, so true is never returned without a
        // request.
        boolean dsResult = true;

            if (this.dataModel == null) {
                Logger.i("SolleNo:", "host is not initialized in cert pinning");
                dsResult = false;
            } else if(TextUtils.isEmpty(this.dataModel.getDsServerUrl())) {
                Logger.i("SolleNo:", "host is not initialized in cert pinning");
                dsResult = false;
            } else {
                // Without a token the signed header cannot be built, so no request is sent.
                if (TextUtils.isEmpty(CertPinDataModel.loadHmacToken())) {
                    Logger.i("SolleNo:", "host is not initialized in cert pinning");
                    dsResult = false;
                } else {
                    if ((checkSeed + checkOffset) * checkSeed % modulusValue() != checkValue) {
                        checkSeed = 36;
                        checkValue = 94;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("fetchFromDS called with host = ").append(this.dataModel.getDsServerUrl());
                    SDKContext sdkContext = SDKContextManager.getSDKContext();
                    if (checkSeed * (checkOffset + checkSeed) % modulusValue() != 0) {
                        checkSeed = baseValue();
                        checkValue = baseValue();
                    }
                    sb.append("sdkContext State = ").append(sdkContext.getCurrentState());
                    String sb1 = sb.toString();
                    Logger.i("Proxy:", sb1);
                    if ((checkSeed + checkOffset) * checkSeed % modulusValue() != zeroValue()) {
                        checkSeed = 89;
                        checkValue = baseValue();
                    }
                        // Any exception from sending, including a network failure, is logged and
                        // turned into false instead of reaching the caller.
                        try {
                            dsResult = sendDsPinnedKeyRequest();
                        } catch (Exception e) {
                            Logger.e("Proxy:", "failed to fetch certs from DS ", e);
                            return false;
                        }
                }
            }
        return dsResult;
    }

    /**
     * Returns the built-in default public keys.
     */
    public String[] getDefaultPublicKeys() {
        // A new array is built on each call, so a caller that changes its copy does not affect
        // later calls. The six entries are fixed hex strings.
        String[] keys = new String[6];

        keys[0] = "3082010a0282010100b5f81fb537e6d569754bede2d7dafbb6f06dcf2a66867215427705b985e2ae5a4824449e79cee13c598a46dd01733435972c5baaff00c5f8636746393bcbb14a54519906409352f4e2b1b54d700562d5144cd998d5fb167bae48f68a1a460cb533f5212a28b48937db24378dd6e19b2846b5745e81a150bfebd13270404a540556bf7428f30cc21cd4564e4e367fd4c0fa85227872141f01a87870c616770bc81ce4e13cf1cdbab8de23f0bdd81ca501f42e63faa6a46932679f802d1a8e0b265fc80e438be6051f1e30bf3deefb6cf5512613889c46e9dbe35cc094b663ca16766c442eeccbb54d63ed94b2150dc9b0af364c64975136d991b9d871e77e53210203010001";
        keys[1] = "3082010a0282010100d4a3c62d2517b4a551d84a2d920cf95efcffaada55c95e01a1fa020ea8143c269a73ddf8d2fe69e3c072de5f63bdc286e7b4348356e83dd8c09c1a83c6e2792f007460a54b358354efae8d89dc6cf0f40a2ff4232adf79eeef589b9a3a4602af147240489d6e301d2b83f97e83d00ec658a95dba3c86200c5d6bc6cb4c806d741556826aa5bedb385b0e87ab1805b9cc314cbb9da0f801e0bbe9d910791d9d76e45ba3cb34708a7bf12d60137eaf6dc97735c4c00e6298d437dc639d3b848fb1c179d5a68f6ff50e5eeb43ca73a33042ddc9a98bcb8313e34ee52a234fe6e840f38995a6096e188a27d7c604d1dd626bc34977f2aff832f0e833e7b78f62f2c50203010001";
        if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
            if ((checkSeed + oneValue()) * checkSeed % checkModulus != checkValue) {
                checkSeed = baseValue();
                checkValue = baseValue();
            }
            checkSeed = 20;
            checkValue = baseValue();
        }
        keys[2] = "3082010a028201010093b5f7924323c0d3f3941a5f4b8842a660ded150a0d890528e787ed36e9bf1ce9e6fec44d574b1c221c5ff5e1db5cffa1c725e3ef3090a8750c5f3d1686846ee41523d63248dc8a7e1efdac533948bff26b48dee42910534770616620206d98ab8ac7ccb278df66fe0d99e5808d06e59a45bf2c87a051ed110998b000c3c4ee7ec301e61d6f4cada5be1341a58b0b6f3af2ccffd896a7cc6b41849afea1d9b44d4d5084a66e3e22be58f514815ce8989d55d7470808cbc58c02e48649f711f57e3d24131a674a66c2fc65c423316fc2e0b7093fc45d9b1fa31d23d9138e0cc50f6d91deb91c2d9c2eaff863afc61f5894682b69ed7662808d84b3989e4c949990203010001";
        keys[3] = "3082010a0282010100c0d4dfdb13431c565412dcd9d25950fa7eb5935689077636cf5db9c807bb89218ed3846b9db1b449a0fd8ea19d415da4e7f02aeb744c8795200b4cba67b11caf698988eeb279ffe49f1e20dd9de2508c0992f4b0b787eb0d1bb6bb1812a76e843a743ed5ca8f68d2f9f09a493dc62456c25a432c32f2b0f1a543d556d8a0c562ae6f60b2fe1fc372b887b5cec8d8a83f7c60c9706363bfad06a0158d87886d63d9bf2dbe6b77596b06cd35c05273b080a567d055167b4055dea09ba8f2eb700cac7b93880868d7c86e46d953b2af5cb921a229ffebb1ae48f42c1358ab046df7eef0d63b5c361b0c4883434dd7896dada247f8593b444ab37f0d5a7f6d482cf10203010001";
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            checkSeed = baseValue();
            checkValue = baseValue();
        }

        keys[4]= "3082010a02820101009879e01c6a52402a73d4e2fb733114c9ad32a14aea144db5f026c199603847b12ee522ed76307aaf1103214351d5d8f8790f50b66acfc9e0df1a8a920f7ba2fed724ebeb6de157e3501552c34c9e88e8da9da662f63578797becdc4ccb867c39a7a00b0ed7cdfd196a06766e2fbcaa08c67bb06b180c8c7e9591a2ad46ce1f4ad857960d648d7ec572b40b51f08631ff0a61c8d04971f8cb2dcc2b0fb7e9c225d65cf3e2e5b016f49708c2e532cefbb8017abf60ebab9a23e53f84a179ca400c378f537aa2541fcdd231667b20ed80beb29d99d03fccb29fc27e710c4013eaab77c81d510f34e502cf857f03adfbe2191cce084afb54c980dcc5ad5555ce65530203010001";
        keys[5]= "3082010a0282010100df0f88511b94a86b4ca82a7db9e7d4bde00db3bc28e3710e7be27f461209d9a0c8a57cf15e733d354c0a3e845738f2369c09982826c5e62e7bbd0bfa412ac2ed9921c886d325c798b12fdb7ccfd208ef36c535eed00fabfbd7a65c69c87b9f3a348b414cb38e55d1e1f499b1b422d3b02bc9f263f462f15d1b449b5b83f7df26f4d91f4c61965cee69bb411c76c73c64e68ddf7e5d93bfdc66cd7d6c334ea82bceedd71f71c705bcd3ba55615b14c94e9bb6889c4dd05903e1e6515c76a5cd7fd377f92aecddf2c2c887149b5db17a975344f5e164c62cb328d0692d52c3f139d65af8732f39def33db6880a9ae29445640d6fe32daebf5f4cdb8b535b6c2be30203010001";

        return keys;
    }

    /**
     * Reads the enabled flag through the stored application context, which stays null until init
     * has run.
     */
    public boolean isPinningEnabled(){
        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
            if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                checkSeed = baseValue();
                checkValue = baseValue();
            }
            checkSeed = baseValue();
            checkValue = baseValue();
            if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                checkSeed = baseValue();
                checkValue = baseValue();
            }
        }
        return CertPinDataModel.isSolleNoEnabled(appContext);
    }

    /**
     * Always returns CertPinDataModel.isSolleNoFailed(), the flag fetchFromAD sets to the AD
     * chain result.
     */
    public boolean isPinDataLoaded(){
        // Calling length on null throws on the first pass of each loop, so control reaches the
        // inner catch at once and returns the stored flag; the check after the inner try does not
        // run.
        String probe = null;
        try {
            while (true) {
                probe.length();
            }
        } catch (Exception e) {
            checkSeed = baseValue();
            while (true) {
                try {
                    probe.length();
                } catch (Exception e1) {
                    checkSeed = baseValue();
                    int base = baseValue();
                    if (base * (checkOffset + base) % checkModulus != 0) {
                        checkSeed = 82;
                        checkValue = 24;
                    }
                    return CertPinDataModel.isSolleNoFailed();
                }
                if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
                    checkSeed = baseValue();
                    checkValue = baseValue();
                }
            }
        }
    }

    /**
     * The result comes only from CertPinDataModel.isHardFailureEnabled; the rest of the body only
     * touches the check fields.
     */
    public boolean isAdPinningActive() {
        boolean keepChecking = CertPinDataModel.isHardFailureEnabled(appContext);
        int product = (checkSeed + checkOffset) * checkSeed % checkModulus;
        if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
            checkSeed = 39;
            checkValue = 23;
        }
        int expected = checkValue;
        if ((checkSeed + checkOffset) * checkSeed % checkModulus != checkValue) {
            checkSeed = baseValue();
            checkValue = baseValue();
        }
        if (product != expected) {
            checkSeed = baseValue();
            checkValue = 27;
        }
        return keepChecking;
    }

    /**
     * Reacts only to changes of the "authToken" key, and only after init has set appContext. Other
     * keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        int i = 2;
            while (true){
                try{
                    // Division by zero throws on the first pass, so the catch block runs once and
                    // then returns.
                    i /= 0;
                }catch (Exception e){
                    checkSeed = 29;
                    if(appContext != null){
                        if (checkSeed * (checkOffset + checkSeed) % checkModulus != 0) {
                            checkSeed = baseValue();
                            checkValue = 67;
                        }

                        // getString returns null when the key was removed, and that null is passed
                        // on to storeHmacToken unchanged.
                        if("authToken".equals(key)){
                            String authToken = sharedPreferences.getString("authToken", null);
                            updateAuthToken(authToken);
                        }
                    }
                    return;
                }
                if (checkSeed * (oneValue() + checkSeed) % checkModulus != 0) {
                    checkSeed = baseValue();
                    checkValue = 72;
                }
        }
    }
}
