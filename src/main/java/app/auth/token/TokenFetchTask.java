/*
 * Runs one token acquisition as a Callable and, when the SDK is idle, hands the token's key bytes
 * to the SDK. call() first checks the gate, unless the task runs after an auth request, then
 * resolves the component context by reflection and gets settings, factory and store from it. It
 * looks for a token in three places, in order: one rebuilt from the factory's saved key data, then
 * the store's pending token (waiting for it if it is still pending), then a new fetch over the
 * channel. A fetched token is saved to the factory and the store. When the SDK is idle, call()
 * initializes it and then cancels or schedules a retry, depending on the result. The return value
 * is true only when a token is still held at the end, and any throwable is rethrown unchecked.
 */
package app.auth.token;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;
import app.util2.ArrayUtils;
import util.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.SdkProbe;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.CharDecoder;
import app.loader.CharIterator;
import app.loader.LazyState;
import app.loader.SharedUtils;

import app.passcode.Token;
import app.passcode.TokenFactory;
import app.passcode.TokenStore;
import app.passcode.TokenUtil;
import app.passcode.KeyBundleParams;

import app.annotation.Keep;
import app.annotation.NonNull;
import app.annotation.Nullable;

import component.AppComponent;
import component.AppSettings;

import app.preferences.secure.SDKContextHolder;

/**
 * All settings are fixed by the constructor, so one instance always repeats the same request with
 * the same timeout and response count each time call() runs.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TokenFetchTask implements Callable<Boolean> {

    /**
     * Only the helper methods log under this tag, while call() logs under a tag it builds at
     * runtime.
     */
    public static final String TAG = "";

    public final Context context;
    /**
     * timeout and timeUnit are used as a pair both for waiting on the store's async response and
     * for the channel requests.
     */
    public final int timeout;
    public final TimeUnit timeUnit;
    /**
     * Passed on only in the P2P path, to requestTokenFromChannel, and ignored when includeP2P is
     * false.
     */
    public final int minResponses;
    public final boolean includeP2P;
    /**
     * When true, call() skips the canProceed() session checks entirely.
     */
    public final boolean isAfterAuth;

    /**
     * No argument is checked; when tokenFetchAfterAuthRequest is false, canProceed() casts context
     * to AppComponent, so the context must implement it.
     */
    public TokenFetchTask(Context context, int tokenRequestTimeout, TimeUnit timeUnit, int minResponses, boolean includeP2P, boolean tokenFetchAfterAuthRequest) {
        this.context = context;
        this.timeout = tokenRequestTimeout;
        this.timeUnit = timeUnit;
        this.minResponses = minResponses;
        this.includeP2P = includeP2P;
        this.isAfterAuth = tokenFetchAfterAuthRequest;
    }

    @Override
    public Boolean call() throws Exception {
        try {
            // isAfterAuth is tested first, so canProceed() and its preference reads run only for
            // fetches that do not follow an auth request.
            if (isAfterAuth || canProceed()) {
                // Each log text is rebuilt one code point at a time: a short key comes from a seed
                // XORed with a constant, and each output value is the input value minus (key +
                // position) plus offset; for example, key 5, offset 2, position 3 and value 100
                // give 100 - 8 + 2 = 94.
                short startKey = (short) (SecureRandomSource.seed() ^ 0xffffefbf);
                short startOffset = (short) (SecureRandomSource.seed() ^ 0xfffff79d);
                // The array holds at most 61 code points, so the loop relies on the literal not
                // being longer than that.
                int[] startChars = new int[61];
                CharIterator startIterator = new CharIterator("");
                int startLength = 0;
                while (startIterator.hasNext()) {
                    int codePoint = startIterator.nextCodePoint();
                    CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                    startChars[startLength] = decoder.toCodePoint(decoder.toValue(codePoint) - (startKey + startLength) + startOffset);
                    startLength++;
                }
                String startMessage = new String(startChars, 0, startLength);
                // The tag uses three times the key plus the position, added to the input value,
                // with no separate offset.
                short tagKey = (short) (Random2.seed() ^ 0xffffa355);
                int[] tagChars = new int[7];
                CharIterator tagIterator = new CharIterator("");
                int tagLength = 0;
                while (tagIterator.hasNext()) {
                    int codePoint = tagIterator.nextCodePoint();
                    CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                    tagChars[tagLength] = decoder.toCodePoint(tagKey + tagKey + tagKey + tagLength + decoder.toValue(codePoint));
                    tagLength++;
                }
                String tag = new String(tagChars, 0, tagLength);
                Log2.debug(tag, startMessage);

                // Resolve the context through reflection
                Context baseContext = this.context;
                // The class name and the method name are both resolved at runtime; passing null as
                // the parameter types makes getMethod look up a public no-argument method.
                Class<?> contextClass = Class.forName(SharedUtils.decode("", (short) (SeedMixer.seed() ^ 0xffffc51f)));
                // The method name uses key + position + value - offset, the reverse sign order of
                // the start message.
                short methodKey = (short) (RuntimeSeeds.seed() ^ 0xd7f);
                short methodOffset = (short) (RuntimeSeeds.seed() ^ 0x6c64);
                int[] methodChars = new int[21];
                CharIterator methodIterator = new CharIterator("");
                int methodLength = 0;
                while (methodIterator.hasNext()) {
                    int codePoint = methodIterator.nextCodePoint();
                    CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                    methodChars[methodLength] = decoder.toCodePoint(methodKey + methodLength + decoder.toValue(codePoint) - methodOffset);
                    methodLength++;
                }
                Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), null);
                Object result;
                try {
                    // The method is invoked on the task's own context, and its return value
                    // becomes the component context used for the rest of call().
                    method.setAccessible(true);
                    result = method.invoke(baseContext, null);
                } catch (InvocationTargetException e) {
                    // Unwrapping the cause lets the invoked method's own exception escape, later
                    // rethrown unchanged through sneakyThrow.
                    throw e.getCause();
                }
                Context componentContext = (Context) result;

                // The returned object must be both a Context and an AppComponent, or a
                // ClassCastException ends the call.
                AppComponent appComponent = (AppComponent) componentContext;
                AppSettings appSettings = appComponent.getAppSettings();
                TokenFactory tokenFactory = appComponent.getTokenFactory();
                TokenStore tokenStore = appComponent.getTokenStore();

                // Build the token from previously fetched key data
                Token pendingToken = fromFactory(tokenFactory);
                // Logs the token's completeness, or null when the factory had nothing usable.
                Log2.debug(tag, ReflectUtils.decode("", (short) (RuntimeSeeds.seed() ^ 0x5c72)) + (pendingToken != null ? pendingToken.isComplete() : null));
                if (pendingToken == null) {

                    // Acquire the global pending token
                    pendingToken = tokenStore.getToken();
                    short globalKey = (short) (LazyState.seed() ^ 0x4f89);
                    short globalOffset = (short) (LazyState.seed() ^ 0x2f3f);
                    int[] globalChars = new int[52];
                    CharIterator globalIterator = new CharIterator("");
                    int globalLength = 0;
                    while (globalIterator.hasNext()) {
                        int codePoint = globalIterator.nextCodePoint();
                        CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                        globalChars[globalLength] = decoder.toCodePoint(decoder.toValue(codePoint) - (globalKey + globalLength) - globalOffset);
                        globalLength++;
                    }
                    Log2.debug(tag, new String(globalChars, 0, globalLength) + (pendingToken != null ? pendingToken.isComplete() : null));

                    // Wait for a pending fetch to complete
                    waitForPendingToken(tokenStore, pendingToken);
                    // Only true when the store had no token at all, since waitForPendingToken does
                    // not assign pendingToken; a token that is still pending after the wait is
                    // carried on as it is.
                    if (pendingToken == null) {

                        // Perform fetch from current thread
                        pendingToken = fetchTokenFromChannel(appSettings);

                        // Handle fetch result
                        if (pendingToken != null && !tokenFactory.isConfigured()) {
                            short bundleKey = (short) (SecureRandomSource.seed() ^ 0xffff83fb);
                            int[] bundleChars = new int[66];
                            CharIterator bundleIterator = new CharIterator("");
                            int bundleLength = 0;
                            while (bundleIterator.hasNext()) {
                                int codePoint = bundleIterator.nextCodePoint();
                                CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                                bundleChars[bundleLength] = decoder.toCodePoint(decoder.toValue(codePoint) - (bundleKey + bundleKey + bundleLength));
                                bundleLength++;
                            }
                            Log2.debug(tag, new String(bundleChars, 0, bundleLength) + pendingToken.isComplete());

                            tokenFactory.saveToken(pendingToken);
                            if (!pendingToken.isEmpty()) {
                                tokenStore.storeToken(pendingToken);
                            }
                        } else if (pendingToken != null && pendingToken.isValidFor(tokenFactory, true)) {
                            Log2.debug(tag, StringDecoder3.decode("", (short) (SecureRandomSource.seed() ^ 0xffff81a8)) + pendingToken.isComplete());
                            tokenFactory.saveToken(pendingToken);
                            tokenStore.storeToken(pendingToken);
                        } else if (pendingToken == null) {
                            short invalidTokenKey = (short) (MersenneRandom.seed() ^ 0xffffa22f);
                            int[] invalidTokenChars = new int[43];
                            CharIterator invalidTokenIterator = new CharIterator("");
                            int invalidTokenLength = 0;
                            while (invalidTokenIterator.hasNext()) {
                                int codePoint = invalidTokenIterator.nextCodePoint();
                                CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                                invalidTokenChars[invalidTokenLength] = decoder.toCodePoint(decoder.toValue(codePoint) - (invalidTokenKey + invalidTokenKey + invalidTokenKey + invalidTokenLength));
                                invalidTokenLength++;
                            }
                            Log2.error(tag, new String(invalidTokenChars, 0, invalidTokenLength));
                            return Boolean.FALSE;
                        }
                    }
                }

                // Share the token directly with the SDK when it is idle
                SDKContext sdkContext = SDKContextHolder.getSDKContext();
                // In any other state the SDK step is skipped and the token is only stored.
                if (sdkContext.getState() == SDKContext.State.IDLE) {

                    Log2.debug(tag, SharedUtils.decodePair("", (short) (SeedMixer.seed() ^ 0xffffbc65), (short) (SeedMixer.seed() ^ 0xfffff60c)));

                    // The key bytes are derived from the token by the factory; empty or missing
                    // bytes take the error branch below.
                    byte[] bytes = tokenFactory.loadTokenKey(pendingToken);
                    if (!ArrayUtils.isEmpty(bytes)) {
                        short savingKey = (short) (SecureRandomSource.seed() ^ 0xffffafb7);
                        int[] savingChars = new int[7];
                        CharIterator savingIterator = new CharIterator("");
                        int savingLength = 0;
                        while (savingIterator.hasNext()) {
                            int codePoint = savingIterator.nextCodePoint();
                            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                            savingChars[savingLength] = decoder.toCodePoint((savingKey ^ savingLength) + decoder.toValue(codePoint));
                            savingLength++;
                        }
                        Log2.debug(tag, new String(savingChars, 0, savingLength) + pendingToken);
                        // The SDK is initialized with the component context, not the context
                        // passed to the constructor.
                        sdkContext.initialize(componentContext, bytes);

                        // Stop retry mechanism since token is saved
                        if (sdkContext.getKeyManager().isKeyValid()) {
                            appComponent.getRetryHandler().cancel();
                        } else {
                            short failedKey = (short) (RandomSource.seed() ^ 0xffffa94b);
                            int[] failedChars = new int[36];
                            CharIterator failedIterator = new CharIterator("");
                            int failedLength = 0;
                            while (failedIterator.hasNext()) {
                                int codePoint = failedIterator.nextCodePoint();
                                CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                                failedChars[failedLength] = decoder.toCodePoint(decoder.toValue(codePoint) - (failedKey ^ failedLength));
                                failedLength++;
                            }
                            // The one-element array lets the same message be logged and then
                            // passed to the reporter.
                            String[] errorMessages = new String[1];
                            Log2.error(tag, errorMessages[0] = new String(failedChars, 0, failedLength));
                            ErrorReporter2.report(componentContext, PreferenceErrorListener.PreferenceErrorCode.INVALID_TOKEN, errorMessages);
                            appComponent.getRetryHandler().schedule();
                            pendingToken = null;
                        }
                    }
                    else {
                        // Reached when the factory yields no key bytes for the token.
                        short invalidKey = (short) (LazyState.seed() ^ 0x19d0);
                        short invalidOffset = (short) (LazyState.seed() ^ 0x3373);
                        int[] invalidChars = new int[69];
                        CharIterator invalidIterator = new CharIterator("");
                        int invalidLength = 0;
                        while (invalidIterator.hasNext()) {
                            int codePoint = invalidIterator.nextCodePoint();
                            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                            invalidChars[invalidLength] = decoder.toCodePoint(invalidKey + invalidLength + decoder.toValue(codePoint) + invalidOffset);
                            invalidLength++;
                        }
                        String[] errorMessages = new String[1];
                        Log2.error(tag, errorMessages[0] = new String(invalidChars, 0, invalidLength));
                        // Here the retry is scheduled before the error is reported, the reverse of
                        // the invalid-key branch above.
                        appComponent.getRetryHandler().schedule();
                        // notify for invalid key
                        ErrorReporter2.report(componentContext,
                              PreferenceErrorListener.PreferenceErrorCode.INVALID_TOKEN, errorMessages);
                        // Dropping the token keeps it out of the store and makes call() return
                        // false.
                        pendingToken = null;
                    }
                }

                Log2.debug(tag, SdkProbe.decode("", (short) (Random2.seed() ^ 0xfffffd85), (short) (Random2.seed() ^ 0xffff838e)));

                // Persist the token
                if (pendingToken != null) {
                    // A token can be stored a second time here after an earlier storeToken in the
                    // fetch branch.
                    tokenStore.storeToken(pendingToken);
                }
                // True only when a token survived every branch.
                return pendingToken != null;
            }

            // Reached when canProceed() refused, with no reflection or fetch performed.
            return Boolean.FALSE;
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw only satisfies the compiler, and checked
            // exceptions such as reflection failures leave call() unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Blocks only for a token that is still pending, for at most timeout in timeUnit, and fills
     * the caller's token object in place rather than returning a new one.
     */
    @Keep
    public void waitForPendingToken(@NonNull TokenStore tokenStorage, @Nullable Token pendingToken) {
        Log2.debug(TAG, "");

        if (pendingToken != null && pendingToken.isPending()) {
            try {

                // Wait for response
                Token asyncResponseToken = tokenStorage.loadToken(timeout, timeUnit);

                // Try to reuse token
                if (asyncResponseToken != null && !asyncResponseToken.isPending()) {
                    pendingToken.setData(asyncResponseToken.getData());
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and is logged, and the caller continues with
                // the token unchanged.
                Log2.warn(TAG, "", e);
            }
        }
    }

    /**
     * Rebuilds a token from the factory's Rs1 and its stored state, and returns it only when the
     * factory can load non-empty key bytes for it. It returns null when Rs1 is empty or no key can
     * be loaded.
     */
    public final Token fromFactory(TokenFactory tokenFactory) {
        Token token = null;
        if (!ArrayUtils.isEmpty(tokenFactory.getRs1())) {
            // KeyBundleParams serves as the token itself, so the parameter object is what gets
            // returned.
            KeyBundleParams params = new KeyBundleParams(
                    tokenFactory.getRs1(), tokenFactory.getState().getSavedTime(),
                    tokenFactory.getState().getStoredValue(1),
                    tokenFactory.getState().getStoredString(1),
                    tokenFactory.getState().readWrappedKey(),
                    tokenFactory.getState().getPuzzleBox(),
                    tokenFactory.getState().getAuthMetaData(),
                    tokenFactory.getState().getStoredValue(2),
                    tokenFactory.getState().getStoredString(2),
                    tokenFactory.getState().getVersion());
            if (!ArrayUtils.isEmpty(tokenFactory.loadTokenKey(params))) {
                token = params;
            }
        }
        return token;
    }

    /**
     * The P2P path returns the channel's result directly, skipping the empty-token check and both
     * logs below. The bundle path turns a missing bundle or an empty token into null.
     */
    public final Token fetchTokenFromChannel(AppSettings appSettings) throws InterruptedException {
        Token token = null;
        if (includeP2P) {
            Log2.debug(TAG, "");
            return appSettings.requestTokenFromChannel(timeout, timeUnit, minResponses);
        } else {
            Bundle bundle = appSettings.requestData(timeout, timeUnit);
            if (bundle != null) {
                token = TokenUtil.fromBundle(bundle);
                // The result of fromBundle is used without a null check, so it must return a token
                // for any non-null bundle.
                if (token.isEmpty()) {
                    token = null;
                }
                Log2.debug(TAG, "" + (token != null ? token.isComplete() : null));
            }
        }
        // Only the bundle path reaches this log.
        Log2.debug(TAG, "" + (token != null ? token.isComplete() : null));

        return token;
    }


    /**
     * Returns true at once when the component needs no auth; otherwise it needs a valid login
     * session, a stored session in the token store and an unlocked app, all three together.
     */
    public final boolean canProceed() {
        SDKContext sdkContext = SDKContextHolder.getSDKContext();
        if (!((AppComponent) context).isAuthRequired()) {
            return true;
        } else {
            boolean fetchEnabled = new SdkPreferenceDataModel(context).getLoginSession()
                    .isSessionValid();
            // Short-circuiting means the store and the lock state are checked only when the
            // session is valid, and each check creates a fresh preference model.
            if (fetchEnabled && ((AppComponent) context).getTokenStore().hasStoredSession() && !new SdkPreferenceDataModel(context).isAppLocked()) {
                return true;
            }
            Log2.error("", "");
            return false;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it does not change the thrown object at run time, and
        // because T is inferred as RuntimeException at the call site, checked throwables pass
        // without being declared.
        throw (T) thrown;
    }
}
