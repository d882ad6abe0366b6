/*
 * Hosts a web login in a WebView. The fragment loads the URL passed in its arguments, and
 * WebAuthClient watches navigation; when a URL with the watched prefix appears, its query
 * parameter is submitted as credentials through a TaskRunner. onViewCreated configures the WebView
 * before loading the page, so the clients and settings are in place when loading starts. The
 * WebView calls in loadSamlPage and configureWebView go through reflection, with class and member
 * names rebuilt at runtime from encoded strings and seeds. The fragment implements SdkCallback and
 * passes itself to the TaskRunner; onSuccess and onFailed report to the hosting ActivityNavigator,
 * and a failure shows a message and reloads the login page.
 */
package app.webauth;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import annotation.NonNull2;

import app.R;

import app.lanrilor.chain.TaskRunner;

import codec.CipherTable;
import app.loader.IntCodec2;
import app.loader.MersenneRandom;
import codec.NameDecoder;
import codec.NameDecoder2;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import codec.SeedHolder;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import codec.SymbolDecoder;
import codec.SymbolDecoder2;
import codec.TextDecoder;
import codec.TextDecoder2;

import com.lanrilor.login.Credentials2;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import bytes.ByteUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import navigation.ActivityNavigator;

import app.util2.Logger2;
import app.util2.ShareLogUtil;

import viewutil.ViewUtils;

import js.WebViewExtensions2;

/**
 * Keeps webView, progressBar and host as fields shared by the lifecycle callbacks, the nested
 * WebAuthClient and the reflective setup; they are assigned in onAttach or onViewCreated, so calls
 * made before those steps see null.
 */
public class WebAuthFragment extends Fragment implements AwSdkContextManager.SdkCallback {

    /**
     * Bundle key under which newInstance stores the login URL and onViewCreated reads it back.
     */
    public static final String ARG_KEY = "";
    /**
     * Used both as the log tag and as the name of the query parameter that handleSamlUrl reads
     * from an intercepted URL.
     */
    public static final String TAG_KEY = "";

    public WebView webView;
    public String samlUrl;
    public ProgressBar progressBar;
    public ActivityNavigator host;

    /**
     * Puts the URL in the fragment's arguments rather than a constructor parameter, so the
     * framework can recreate the fragment from its Bundle.
     */
    public static WebAuthFragment newInstance(String samlUrl) {
        final WebAuthFragment fragment = new WebAuthFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_KEY, samlUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks the CookieManager to drop every cookie, with no completion callback, then flushes the
     * store so the change is written out; loadSamlPage calls this between its two WebView calls.
     */
    public final void clearCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Turns an intercepted URL into a login request. The TAG_KEY query parameter, if present, goes
     * through ByteUtil.transform as a char array; when the parameter is missing, the Optional
     * yields null and a null char array is passed on. The credentials are wrapped in a
     * CredentialLoginInfo and run by a TaskRunner that receives this fragment as its SdkCallback.
     */
    public final void handleSamlUrl(String url) {
        final String samlString = Uri.parse(url).getQueryParameter(TAG_KEY);
        final char[] samlResponse = Optional.ofNullable(samlString)
                .map(string -> ByteUtil.transform(string.toCharArray(), 101))
                .orElse(null);
        Logger2.debug(TAG_KEY, "");
        final Credentials2 credentials = new Credentials2("", samlResponse);
        final AwSdkContextManager.CredentialLoginInfo loginInfo = new AwSdkContextManager.CredentialLoginInfo(credentials, 3);
        // A new TaskRunner is made for each intercepted URL, so two matching navigations start two
        // separate executions.
        final TaskRunner taskRunner = new TaskRunner(this);
        taskRunner.execute(loginInfo);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement
        // ActivityNavigator; every host call in this class depends on this field.
        host = (ActivityNavigator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as samlUrl survive
        // while the views are rebuilt through onCreateView and onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.saml_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the arguments set by newInstance; without them getArguments() returns null and
        // this line throws NullPointerException.
        samlUrl = getArguments().getString(ARG_KEY);
        progressBar = view.findViewById(R.id.page_load_progress);
        webView = view.findViewById(R.id.saml_webview);
        WebViewExtensions2.applySystemDarkMode(webView);
        // Hides the WebView at first; nothing in this method shows it again.
        ViewUtils.setVisibility(webView, View.GONE);
        // configureWebView must run before loadSamlPage, so the clients and settings apply to the
        // first page load and its URL interceptions.
        configureWebView();
        loadSamlPage();
    }

    /**
     * True only while the fragment is attached to an activity; onFailed checks it before calling
     * getString or showing UI.
     */
    private boolean isContextReady() {
        return getActivity() != null && isAdded();
    }

    @Override
    public void onSuccess(int what, Object object) {
        host.onLoginSuccess();
        Logger2.verbose(TAG_KEY, "");
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        // When the fragment is detached, no message is shown and the page is not reloaded, but the
        // logging steps after this block still run.
        if (isContextReady()) {
            // An unknown-format initialization failure clears the session through the host and
            // returns early, skipping the logging and menu update below.
            if (exception.getStatusCode() == SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT) {
                host.clearSession(ClearReasonCode.APP_INITIALIZATION_FAILED);
                return;
            }
            // Other failures put the numeric status code into the localized message, and showError
            // then reloads the login page; a status code of 42 becomes the format argument "42".
            showError(getString(R.string.web_auth_sdk_error, String.valueOf(exception.getStatusCode().getCode())));
        }
        Logger2.verbose(TAG_KEY, "");
        // Turns on log sharing, then invalidates the options menu so the activity rebuilds it in
        // the new state.
        ShareLogUtil.INSTANCE.setLogSharingEnabled(true);
        requireActivity().invalidateOptionsMenu();
    }

    // Invokes a no-argument WebView member, clears the cookies, then hands the SAML URL
    // to a second WebView member; member names are resolved through the string codec.
    public final void loadSamlPage() {
        // Every reflective failure lands in the outer catch and is rethrown unchanged through
        // rethrow.
        try {
            // A null or empty samlUrl skips both WebView calls and the cookie clearing, so nothing
            // is loaded.
            if (!TextUtils.isEmpty(this.samlUrl)) {
                WebView firstTarget = webView;
                // The cast keeps the low 16 bits of the XOR; a seed of 0x10 gives 0xffff873f,
                // which becomes (short) 0x873f = -30913.
                short classKey = (short) (RuntimeSeeds.seed() ^ 0xffff872f);
                int[] classChars = new int[22];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                // Rebuilds the class name one code point at a time. The array holds 22 entries, so
                // a decoded name longer than 22 code points throws ArrayIndexOutOfBoundsException,
                // which the outer catch rethrows.
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.nextCodePoint();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    int value = codec.toValue(codePoint);
                    short[] keys = CipherTable.KEYS;
                    // Because + binds tighter than ^, each key entry is XORed with (classKey +
                    // classKey + position), and the result is added to the code point's value. The
                    // key table is reused cyclically, so with a 5-entry table, position 7 uses
                    // keys[2].
                    classChars[classLength] = codec.fromValue((keys[classLength % keys.length] ^ classKey + classKey + classLength) + value);
                    classLength++;
                }
                // A null parameter-type array makes getMethod select the public no-argument
                // overload, and the null argument array passed to invoke matches it.
                Method noArgMethod = Class.forName(new String(classChars, 0, classLength))
                        .getMethod(CipherTable.decode("", (short) (SeedMixer.seed() ^ 0x44da)), null);
                try {
                    noArgMethod.setAccessible(true);
                    noArgMethod.invoke(firstTarget, null);
                } catch (InvocationTargetException e) {
                    // Unwraps the exception thrown inside the invoked method, so callers see the
                    // original cause instead of the reflection wrapper.
                    throw e.getCause();
                }
                // Cookies are cleared after the first WebView call and before the URL is handed
                // over, so the page request goes out after removal has been requested.
                clearCookies();
                WebView secondTarget = webView;
                String url = this.samlUrl;
                // Both values come from RandomSource.seed(); the loop below multiplies the step by
                // the position, so each position gets its own offset.
                short targetClassKey = (short) (RandomSource.seed() ^ 0xba5);
                short targetClassStep = (short) (RandomSource.seed() ^ 0x3fba);
                int[] targetClassChars = new int[22];
                StringCursor2 targetClassCursor = new StringCursor2("");
                int targetClassLength = 0;
                while (targetClassCursor.hasNext()) {
                    int codePoint = targetClassCursor.nextCodePoint();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    int value = codec.toValue(codePoint);
                    short[] keys = CipherTable.KEYS;
                    // Decodes by subtraction. The key entry is XORed with (position * step + key),
                    // since * and + bind tighter than ^, and that amount is taken from the code
                    // point's value.
                    targetClassChars[targetClassLength] = codec.fromValue(value - (keys[targetClassLength % keys.length] ^ targetClassLength * targetClassStep + targetClassKey));
                    targetClassLength++;
                }
                Class<?> targetClass = Class.forName(new String(targetClassChars, 0, targetClassLength));
                short paramKey = (short) (RandomSource.seed() ^ 0x208d);
                short paramOffset = (short) (RandomSource.seed() ^ 0x1801);
                int[] paramChars = new int[16];
                StringCursor2 paramCursor = new StringCursor2("");
                int paramLength = 0;
                while (paramCursor.hasNext()) {
                    int codePoint = paramCursor.nextCodePoint();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Adds paramKey + paramOffset plus the position to every code point, so
                    // position 3 is shifted by paramKey + paramOffset + 3.
                    paramChars[paramLength] = codec.fromValue(paramKey + paramLength + codec.toValue(codePoint) + paramOffset);
                    paramLength++;
                }
                // The parameter type is also resolved from a decoded name, so getMethod looks for
                // a one-argument method whose parameter is exactly that class.
                Class<?>[] paramTypes = {Class.forName(new String(paramChars, 0, paramLength))};
                Object[] args = {url};
                Method stringArgMethod = targetClass.getMethod(StringDecoder2.decode("", (short) (SecureRandomSource.seed() ^ 0xffffae3e)), paramTypes);
                try {
                    stringArgMethod.setAccessible(true);
                    // samlUrl is passed as the single argument; invoke throws
                    // IllegalArgumentException if the resolved method does not accept it or
                    // webView is not an instance of its declaring class.
                    stringArgMethod.invoke(secondTarget, args);
                    // Returning here after a normal call keeps control out of the catch clauses;
                    // this is the end of the load sequence.
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw only satisfies the compiler; checked reflective
            // exceptions such as ClassNotFoundException leave this method without being declared.
            throw rethrow(throwable);
        }
    }

    // Installs the clients and applies the settings through members resolved by the string codec.
    public final void configureWebView() {
        try {
            // The steps run in a fixed order on the same webView: install WebAuthClient, fetch the
            // settings object, apply nine boolean setters, then install the WebChromeClient.
            WebView clientTarget = webView;
            // A fresh WebAuthClient is created on each configuration; it is the object that routes
            // URL loads to handleSamlUrl.
            WebAuthClient webAuthClient = new WebAuthClient();
            short clientClassKey = (short) (RandomSource.seed() ^ 0x4787);
            int[] clientClassChars = new int[22];
            StringCursor2 clientClassCursor = new StringCursor2("");
            int clientClassLength = 0;
            while (clientClassCursor.hasNext()) {
                int codePoint = clientClassCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Each code point's value is reduced by clientClassKey XOR position, so position 0
                // subtracts the key itself and position 1 subtracts the key with its lowest bit
                // flipped.
                clientClassChars[clientClassLength] = codec.fromValue(codec.toValue(codePoint) - (clientClassKey ^ clientClassLength));
                clientClassLength++;
            }
            Class<?> clientTargetClass = Class.forName(new String(clientClassChars, 0, clientClassLength));
            short clientParamKey = (short) (SecureRandomSource2.seed() ^ 0xffffc5e3);
            short clientParamStep = (short) (SecureRandomSource2.seed() ^ 0xffffede8);
            int[] clientParamChars = new int[28];
            StringCursor2 clientParamCursor = new StringCursor2("");
            int clientParamLength = 0;
            while (clientParamCursor.hasNext()) {
                int codePoint = clientParamCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The position times the step is XORed with the key (* binds before ^, and the
                // parentheses close before +), and the result is added to the value.
                clientParamChars[clientParamLength] = codec.fromValue((clientParamLength * clientParamStep ^ clientParamKey) + codec.toValue(codePoint));
                clientParamLength++;
            }
            // getMethod matches parameter types exactly, so this class must be the declared
            // parameter type, not a subtype.
            Class<?>[] clientParamTypes = {Class.forName(new String(clientParamChars, 0, clientParamLength))};
            Object[] clientArgs = {webAuthClient};
            short clientMethodKey = (short) (MersenneRandom.seed() ^ 0xffff8a8b);
            int[] clientMethodChars = new int[16];
            StringCursor2 clientMethodCursor = new StringCursor2("");
            int clientMethodLength = 0;
            while (clientMethodCursor.hasNext()) {
                int codePoint = clientMethodCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The subtracted amount grows by one per position: the key at position 0, key + 1
                // at position 1.
                clientMethodChars[clientMethodLength] = codec.fromValue(codec.toValue(codePoint) - (clientMethodKey + clientMethodLength));
                clientMethodLength++;
            }
            Method clientMethod = clientTargetClass.getMethod(new String(clientMethodChars, 0, clientMethodLength), clientParamTypes);
            try {
                clientMethod.setAccessible(true);
                clientMethod.invoke(clientTarget, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            WebView settingsTarget = webView;
            // Both shorts come from successive RandomSource.seed() calls, so the decoder receives
            // two separately derived keys.
            Class<?> settingsOwnerClass = Class.forName(StringDecoder3.decode("",
                    (short) (RandomSource.seed() ^ 0xbb3), (short) (RandomSource.seed() ^ 0x3a3)));
            short getterKey = (short) (SecureRandomSource.seed() ^ 0xffffacb7);
            short getterStep = (short) (SecureRandomSource.seed() ^ 0xffffcf73);
            int[] getterChars = new int[11];
            StringCursor2 getterCursor = new StringCursor2("");
            int getterLength = 0;
            while (getterCursor.hasNext()) {
                int codePoint = getterCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = CipherTable.KEYS;
                // Same precedence as above: the key entry is XORed with (2 * getterKey + position
                // * getterStep) before the value is added.
                getterChars[getterLength] = codec.fromValue((keys[getterLength % keys.length] ^ getterKey + getterKey + getterLength * getterStep) + value);
                getterLength++;
            }
            Method settingsGetter = settingsOwnerClass.getMethod(new String(getterChars, 0, getterLength), null);
            Object settingsObject;
            try {
                settingsGetter.setAccessible(true);
                // The getter takes no arguments; its return value is kept as Object and cast
                // below.
                settingsObject = settingsGetter.invoke(settingsTarget, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The cast throws ClassCastException if the getter returns something other than a
            // WebSettings; all nine setters below are invoked on this one object.
            final WebSettings settings = (WebSettings) settingsObject;
            // Uses boolean.class, not Boolean.class, so getMethod finds setters declared with a
            // primitive boolean parameter; invoke unboxes Boolean.TRUE and Boolean.FALSE for them.
            Class<Boolean> booleanType = boolean.class;

            short firstFlagKey = (short) (RuntimeSeeds.seed() ^ 0xffff8e1f);
            int[] firstFlagChars = new int[26];
            StringCursor2 firstFlagCursor = new StringCursor2("");
            int firstFlagLength = 0;
            while (firstFlagCursor.hasNext()) {
                int codePoint = firstFlagCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Adds firstFlagKey twice plus the position to each value, so position 2 is
                // shifted by 2 * firstFlagKey + 2.
                firstFlagChars[firstFlagLength] = codec.fromValue(firstFlagKey + firstFlagKey + firstFlagLength + codec.toValue(codePoint));
                firstFlagLength++;
            }
            Class<?> firstFlagClass = Class.forName(new String(firstFlagChars, 0, firstFlagLength));
            Class<?>[] firstFlagParams = {booleanType};
            // The first four setters, in order, all receive true.
            Object[] firstFlagArgs = {Boolean.TRUE};
            Method firstFlagMethod = firstFlagClass.getMethod(TextDecoder.decode("", (short) (SecureRandomSource2.seed() ^ 0xffff8133),
                    (short) (SecureRandomSource2.seed() ^ 0xffffe725)), firstFlagParams);
            try {
                firstFlagMethod.setAccessible(true);
                firstFlagMethod.invoke(settings, firstFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Class<?> secondFlagClass = Class.forName(TextDecoder2.decode("",
                    (short) (SecureRandomSource.seed() ^ 0xffffb2fd)));
            Class<?>[] secondFlagParams = {booleanType};
            Object[] secondFlagArgs = {Boolean.TRUE};
            short secondFlagKey = (short) (MersenneRandom.seed() ^ 0xffffc3fe);
            int[] secondFlagChars = new int[40];
            StringCursor2 secondFlagCursor = new StringCursor2("");
            int secondFlagLength = 0;
            while (secondFlagCursor.hasNext()) {
                int codePoint = secondFlagCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                secondFlagChars[secondFlagLength] = codec.fromValue(secondFlagKey + secondFlagLength + codec.toValue(codePoint));
                secondFlagLength++;
            }
            Method secondFlagMethod = secondFlagClass.getMethod(new String(secondFlagChars, 0, secondFlagLength), secondFlagParams);
            try {
                secondFlagMethod.setAccessible(true);
                secondFlagMethod.invoke(settings, secondFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            short thirdFlagKey = (short) (SecureRandomSource2.seed() ^ 0xffffef59);
            short thirdFlagOffset = (short) (SecureRandomSource2.seed() ^ 0xffffe0f0);
            int[] thirdFlagChars = new int[26];
            StringCursor2 thirdFlagCursor = new StringCursor2("");
            int thirdFlagLength = 0;
            while (thirdFlagCursor.hasNext()) {
                int codePoint = thirdFlagCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The offset is subtracted after the key and position are added, so each code
                // point moves by thirdFlagKey - thirdFlagOffset + position.
                thirdFlagChars[thirdFlagLength] = codec.fromValue(thirdFlagKey + thirdFlagLength + codec.toValue(codePoint) - thirdFlagOffset);
                thirdFlagLength++;
            }
            Class<?> thirdFlagClass = Class.forName(new String(thirdFlagChars, 0, thirdFlagLength));
            Class<?>[] thirdFlagParams = {booleanType};
            Object[] thirdFlagArgs = {Boolean.TRUE};
            Method thirdFlagMethod = thirdFlagClass.getMethod(TextDecoder.decodeSingle("",
                    (short) (RuntimeSeeds.seed() ^ 0xffffa045)), thirdFlagParams);
            try {
                thirdFlagMethod.setAccessible(true);
                thirdFlagMethod.invoke(settings, thirdFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            short fourthFlagKey = (short) (RuntimeSeeds.seed() ^ 0xffffb7b3);
            short fourthFlagOffset = (short) (RuntimeSeeds.seed() ^ 0xffffc25d);
            int[] fourthFlagChars = new int[26];
            StringCursor2 fourthFlagCursor = new StringCursor2("");
            int fourthFlagLength = 0;
            while (fourthFlagCursor.hasNext()) {
                int codePoint = fourthFlagCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Works in the opposite direction: both key plus position and the offset are
                // subtracted from the value.
                fourthFlagChars[fourthFlagLength] = codec.fromValue(codec.toValue(codePoint) - (fourthFlagKey + fourthFlagLength) - fourthFlagOffset);
                fourthFlagLength++;
            }
            Class<?> fourthFlagClass = Class.forName(new String(fourthFlagChars, 0, fourthFlagLength));
            Class<?>[] fourthFlagParams = {booleanType};
            Object[] fourthFlagArgs = {Boolean.TRUE};
            Method fourthFlagMethod = fourthFlagClass.getMethod(CipherTable.decodeMasked("", (short) (RuntimeSeeds.seed() ^ 0xffffb0d0)), fourthFlagParams);
            try {
                fourthFlagMethod.setAccessible(true);
                fourthFlagMethod.invoke(settings, fourthFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Class<?> fifthFlagClass = Class.forName(TextDecoder2.decodeMasked("",
                    (short) (Random2.seed() ^ 0xffff9142)));
            Class<?>[] fifthFlagParams = {booleanType};
            // The fifth setter receives false; the sixth and seventh receive true, and the eighth
            // and ninth false.
            Object[] fifthFlagArgs = {Boolean.FALSE};
            Method fifthFlagMethod = fifthFlagClass.getMethod(CipherTable.decode("", (short) (RuntimeSeeds.seed() ^ 0xffffbf5d)), fifthFlagParams);
            try {
                fifthFlagMethod.setAccessible(true);
                fifthFlagMethod.invoke(settings, fifthFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Class<?> sixthFlagClass = Class.forName(NameDecoder.decode("",
                    (short) (RandomSource.seed() ^ 0x7900), (short) (RandomSource.seed() ^ 0x548a)));
            Class<?>[] sixthFlagParams = {booleanType};
            short sixthFlagKey = (short) (SeedHolder.seed() ^ 0xffffe1ba);
            short sixthFlagOffset = (short) (SeedHolder.seed() ^ 0xfffff1ef);
            int[] sixthFlagChars = new int[23];
            StringCursor2 sixthFlagCursor = new StringCursor2("");
            int sixthFlagLength = 0;
            while (sixthFlagCursor.hasNext()) {
                int codePoint = sixthFlagCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Both sixthFlagKey and sixthFlagOffset come from SeedHolder.seed() and are added
                // together with the position.
                sixthFlagChars[sixthFlagLength] = codec.fromValue(sixthFlagKey + sixthFlagLength + codec.toValue(codePoint) + sixthFlagOffset);
                sixthFlagLength++;
            }
            Object[] sixthFlagArgs = {Boolean.TRUE};
            Method sixthFlagMethod = sixthFlagClass.getMethod(new String(sixthFlagChars, 0, sixthFlagLength), sixthFlagParams);
            try {
                sixthFlagMethod.setAccessible(true);
                sixthFlagMethod.invoke(settings, sixthFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            short seventhFlagKey = (short) (SecureRandomSource2.seed() ^ 0xffff9ac8);
            int[] seventhFlagChars = new int[26];
            StringCursor2 seventhFlagCursor = new StringCursor2("");
            int seventhFlagLength = 0;
            while (seventhFlagCursor.hasNext()) {
                int codePoint = seventhFlagCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Key XOR position is added here, the reverse of the subtraction used for the
                // client class name.
                seventhFlagChars[seventhFlagLength] = codec.fromValue((seventhFlagKey ^ seventhFlagLength) + codec.toValue(codePoint));
                seventhFlagLength++;
            }
            Class<?> seventhFlagClass = Class.forName(new String(seventhFlagChars, 0, seventhFlagLength));
            Class<?>[] seventhFlagParams = {booleanType};
            Object[] seventhFlagArgs = {Boolean.TRUE};
            Method seventhFlagMethod = seventhFlagClass.getMethod(NameDecoder2.decode("", (short) (MersenneRandom.seed() ^ 0xffff9b1e)), seventhFlagParams);
            try {
                seventhFlagMethod.setAccessible(true);
                seventhFlagMethod.invoke(settings, seventhFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Class<?> eighthFlagClass = Class.forName(SymbolDecoder.decode("",
                    (short) (SecureRandomSource.seed() ^ 0xffffdac6), (short) (SecureRandomSource.seed() ^ 0xffffc3b7)));
            Class<?>[] eighthFlagParams = {booleanType};
            Object[] eighthFlagArgs = {Boolean.FALSE};
            Method eighthFlagMethod = eighthFlagClass.getMethod(CipherTable.decodeShifted("",
                    (short) (MersenneRandom.seed() ^ 0xffff9bc1)), eighthFlagParams);
            try {
                eighthFlagMethod.setAccessible(true);
                eighthFlagMethod.invoke(settings, eighthFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Class<?> ninthFlagClass = Class.forName(StringDecoder3.decode("",
                    (short) (SecureRandomSource.seed() ^ 0xfffffce1), (short) (SecureRandomSource.seed() ^ 0xffffd117)));
            Class<?>[] ninthFlagParams = {booleanType};
            Object[] ninthFlagArgs = {Boolean.FALSE};
            Method ninthFlagMethod = ninthFlagClass.getMethod(SymbolDecoder2.decode("",
                    (short) (Random2.seed() ^ 0xffffce7b), (short) (Random2.seed() ^ 0xffffa34c)), ninthFlagParams);
            try {
                ninthFlagMethod.setAccessible(true);
                ninthFlagMethod.invoke(settings, ninthFlagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            WebView chromeClientTarget = webView;
            // The chrome client only mirrors load progress into progressBar; values from the
            // WebView go straight to setProgress without scaling.
            final WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    progressBar.setProgress(progress);
                }
            };
            short chromeClassKey = (short) (RandomSource.seed() ^ 0x7674);
            int[] chromeClassChars = new int[22];
            StringCursor2 chromeClassCursor = new StringCursor2("");
            int chromeClassLength = 0;
            while (chromeClassCursor.hasNext()) {
                int codePoint = chromeClassCursor.nextCodePoint();
                IntCodec2 codec = IntCodec2.of(codePoint);
                chromeClassChars[chromeClassLength] = codec.fromValue(chromeClassKey + chromeClassKey + chromeClassLength + codec.toValue(codePoint));
                chromeClassLength++;
            }
            Class<?> chromeTargetClass = Class.forName(new String(chromeClassChars, 0, chromeClassLength));
            // The parameter class comes from a two-key decoder call, with both keys derived from
            // SeedHolder.seed().
            Class<?>[] chromeParamTypes = {Class.forName(TextDecoder.decode("",
                    (short) (SeedHolder.seed() ^ 0xffffd2a0), (short) (SeedHolder.seed() ^ 0xffffd4ea)))};
            Object[] chromeArgs = {webChromeClient};
            Method chromeClientMethod = chromeTargetClass.getMethod(TextDecoder2.decode("", (short) (SecureRandomSource.seed() ^ 0xfffff73e)), chromeParamTypes);
            try {
                chromeClientMethod.setAccessible(true);
                chromeClientMethod.invoke(chromeClientTarget, chromeArgs);
                // Normal completion ends the setup here; the outer catch only sees failures.
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable throwable) {
            // A failure in any step aborts the remaining steps, so a failed setter leaves the
            // later settings and the chrome client unset.
            throw rethrow(throwable);
        }
    }

    /**
     * Routes navigation: URLs with the watched prefix go to handleSamlUrl instead of being loaded,
     * HTTP authentication challenges get a username and password dialog, and page start and finish
     * toggle progressBar.
     */
    public class WebAuthClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true tells the WebView not to load the intercepted URL itself; other URLs
            // get the default WebViewClient handling.
            if (url.startsWith("")) {
                handleSamlUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        /**
         * Reads both fields from the inflated dialog view and passes their text to proceed, which
         * answers the challenge; the dialog is then dismissed.
         */
        private void onAuthConfirm(View v, HttpAuthHandler handler, DialogInterface dialog, int button) {
            final EditText username = v.findViewById(R.id.basicauth_dialog_username_field);
            final EditText password = v.findViewById(R.id.basicauth_dialog_password_field);
            handler.proceed(username.getText().toString(), password.getText().toString());
            dialog.dismiss();
        }

        /**
         * Dismisses first and then cancels the request, so the WebView receives no credentials.
         */
        private void onAuthCancel(HttpAuthHandler handler, DialogInterface dialog, int button) {
            dialog.dismiss();
            handler.cancel();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, @NonNull2 HttpAuthHandler handler, String host, String realm) {
            // The dialog is built on the fragment's activity. setCancelable(false) keeps back
            // presses and outside taps from closing it, so the request is resolved through one of
            // the two buttons.
            final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            final View authDialogView = layoutInflater.inflate(R.layout.dialog_basic_auth, null);
            final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setView(authDialogView).setTitle(getString(R.string.authenticationTitle))
                    .setCancelable(false).setPositiveButton(getString(R.string.ok), (authDialog, button) -> onAuthConfirm(authDialogView, handler, authDialog, button))
                    .setNegativeButton(getString(R.string.cancel), (authDialog, button) -> onAuthCancel(handler, authDialog, button));
            dialog.show();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown at each page start the WebView reports.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the page does not
            // shift when loading ends.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the message through the host, then posts loadSamlPage to the UI thread, which clears
     * cookies again and reloads the login URL.
     */
    public final void showError(String message) {
        host.showMessage(message);
        getActivity().runOnUiThread(this::loadSamlPage);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable is thrown as it
        // is; callers infer T as RuntimeException and need no throws clause.
        throw (T) thrown;
    }
}
