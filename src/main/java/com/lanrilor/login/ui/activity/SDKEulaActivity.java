/*
 * Runs a consent screen that shows agreement text in a WebView and a pair of accept/decline
 * actions, then reports the outcome to the calling activity. onCreate builds the window and
 * layout, then either loads a URL passed in the launching Intent or, through completeSetup,
 * configures the actions and content (or hands off to a login launch when the app is not ready).
 * Accepting starts the ChainRunner, whose SdkCallback results land in onSuccess (finish with
 * RESULT_OK) or onFailed (error dialog). Many class and member names are built at runtime by
 * per-character loops over CharCodec and resolved by reflection, and every reflective call unwraps
 * InvocationTargetException so callers see the invoked method's own exception.
 */
package com.lanrilor.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventLog;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.login.DialogUtils;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;

import branding.Branding;
import app.lanrilor.chain.ChainRunner;
import androidx.core.content.ContextCompat;
import sharepoint.EdgeToEdgeUtils;
import app.loader.CertUtils;
import loader.CharCodec;
import app.loader.Launcher;
import app.loader.LazyState;
import loader.NameDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import loader.SeedSource;
import app.loader.SharedUtils;
import loader.StringCursor;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import loader.TextDecoder;
import app.util2.AuditLog;
import logging.Log2;
import androidx.activity.OnBackPressedCallback;
import app.network.ResourceIds;
import app.session.SessionManager;
import js.WebViewExtensions2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Acts as its own SdkCallback and as the click listener for both actions, so one instance receives
 * user input and the asynchronous result of the accept flow.
 */
public class SDKEulaActivity extends SDKSplashBaseActivity implements AwSdkContextManager.SdkCallback, View.OnClickListener {

    public static final String eulaTitle = "";
    public static final String eulaBody = "";
    public static final String defaultEulaUrl = "";
    /**
     * Assigned only in configureActionsAndContent; startAcceptFlow calls start() on it, so the
     * accept path depends on that method having run.
     */
    public ChainRunner presenter;
    /**
     * Set in onCreate before loadUrlFromIntent and completeSetup run, since both call methods on
     * this view by reflection.
     */
    public WebView webView;
    /**
     * Assigned only in configureActionsAndContent; onFailed, onSuccess, applyBranding and
     * startAcceptFlow all dereference it.
     */
    public AWNextActionView actionView;

    /**
     * Sets the two action labels and listeners, creates the presenter, tints the WebView, then
     * makes one of two five-argument calls on the WebView, chosen by whether
     * presenter.getSessionKey() returned a non-empty string. Every reflective step can throw,
     * which is why the method declares Throwable.
     */
    private void configureActionsAndContent() throws Throwable {

        actionView = (AWNextActionView) findViewById(ResourceIds.Id.nextActionView);
        int actionLabel = ResourceIds.Ids.actionLabel;
        // Class and method names are decoded at runtime and resolved by reflection
        short ownerKey = (short) (SeedMixer.nextInt() ^ 0xffffbfcc);
        short ownerStep = (short) (SeedMixer.nextInt() ^ 0xfffff1a6);
        // The array size caps the decoded name length; a longer result would throw
        // ArrayIndexOutOfBoundsException inside the loop, and only the first ownerLength slots are
        // passed to new String.
        int[] ownerChars = new int[23];
        StringCursor ownerCursor = new StringCursor("");
        int ownerLength = 0;
        // Each code point is mapped to a value by CharCodec, shifted by an amount that depends on
        // the key and the index, and mapped back with the same codec, so the output keeps the
        // input's length.
        while (ownerCursor.hasNext()) {
            int codePoint = ownerCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            // Multiplication binds tighter than XOR, so the shift is (index * ownerStep) ^
            // ownerKey; at index 0 it is just ownerKey. Keys are truncated to 16 bits: a seed of 1
            // gives 1 ^ 0xffffbfcc = 0xffffbfcd, which as a short is 0xbfcd, or -16435.
            ownerChars[ownerLength] = codec.fromValue((ownerLength * ownerStep ^ ownerKey) + codec.toValue(codePoint));
            ownerLength++;
        }
        // A name that matches no loadable class throws ClassNotFoundException, which propagates
        // out of this method.
        Class<?> labelOwner = Class.forName(new String(ownerChars, 0, ownerLength));
        short labelKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffffb867);
        int[] labelChars = new int[9];
        StringCursor labelCursor = new StringCursor("");
        int labelLength = 0;
        while (labelCursor.hasNext()) {
            int codePoint = labelCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            labelChars[labelLength] = codec.fromValue(codec.toValue(codePoint) - (labelKey + labelLength));
            labelLength++;
        }
        // getMethod finds only public methods, including inherited ones, whose single parameter is
        // a primitive int.
        Method labelMethod = labelOwner.getMethod(new String(labelChars, 0, labelLength), Integer.TYPE);
        Object primaryLabel;
        try {
            labelMethod.setAccessible(true);
            // Called on this activity with a resource id; the result is cast to String below, so a
            // non-String return would throw ClassCastException.
            primaryLabel = labelMethod.invoke(this, actionLabel);
        } catch (InvocationTargetException e) {
            // Rethrowing the cause means callers see the invoked method's own exception instead of
            // the reflection wrapper.
            throw e.getCause();
        }
        actionView.setAction((String) primaryLabel);
        // Same lookup as above, but the class and method names come from helper decoders, each
        // taking a literal and two derived 16-bit keys.
        Method secondaryMethod = Class.forName(ReflectionHelper2.decodeText("", (short) (RandomSource.nextInt() ^ 0xffffa519), (short) (RandomSource.nextInt() ^ 0xffff8a67)))
            .getMethod(CertUtils.decodeForward("", (short) (SecureRandomSource.nextInt() ^ 0xffffe9fd), (short) (SecureRandomSource.nextInt() ^ 0xffffcbdd)), Integer.TYPE);
        Object secondaryLabel;
        try {
            secondaryMethod.setAccessible(true);
            secondaryLabel = secondaryMethod.invoke(this, ResourceIds.Ids.secondaryActionLabel);
        } catch (InvocationTargetException e2) {
            throw e2.getCause();
        }
        actionView.setSecondaryAction((String) secondaryLabel);
        // Both actions report to onClick, which tells them apart by view id.
        actionView.setOnClickListener(this);
        actionView.setOnClickListenerSecondaryAction(this);
        actionView.setVisibility(View.VISIBLE);
        // Created here, after the listeners but within the same call, so the presenter exists
        // before any click can reach startAcceptFlow.
        presenter = new ChainRunner(this);
        // Decides the branch below: a non-empty value is passed to the WebView, while null or ""
        // selects the fallback path.
        String eulaUrl = presenter.getSessionKey();
        WebView colorTarget = webView;
        // ContextCompat resolves the color for the current theme on all API levels; the int is
        // passed to a reflected one-int method on the WebView.
        int color = ContextCompat.getColor(this, ResourceIds.Colors.eulaWebViewColor);
        short colorOwnerKey = (short) (RandomSource.nextInt() ^ 0xffffcf00);
        int[] colorOwnerChars = new int[22];
        StringCursor colorOwnerCursor = new StringCursor("");
        int colorOwnerLength = 0;
        while (colorOwnerCursor.hasNext()) {
            int codePoint = colorOwnerCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            // Here the shift is 2 * colorOwnerKey + index; with a key of 3, index 4 shifts by 10.
            colorOwnerChars[colorOwnerLength] = codec.fromValue(colorOwnerKey + colorOwnerKey + colorOwnerLength + codec.toValue(codePoint));
            colorOwnerLength++;
        }
        Class<?> colorOwner = Class.forName(new String(colorOwnerChars, 0, colorOwnerLength));
        short colorMethodKey = (short) (SecureRandomSource.nextInt() ^ 0xffffab41);
        short colorMethodShift = (short) (SecureRandomSource.nextInt() ^ 0xffffe7f8);
        int[] colorMethodChars = new int[18];
        StringCursor colorMethodCursor = new StringCursor("");
        int colorMethodLength = 0;
        while (colorMethodCursor.hasNext()) {
            int codePoint = colorMethodCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            colorMethodChars[colorMethodLength] = codec.fromValue(codec.toValue(codePoint) - (colorMethodKey + colorMethodLength) + colorMethodShift);
            colorMethodLength++;
        }
        Method colorMethod = colorOwner.getMethod(new String(colorMethodChars, 0, colorMethodLength), Integer.TYPE);
        try {
            colorMethod.setAccessible(true);
            colorMethod.invoke(colorTarget, color);
        } catch (InvocationTargetException e3) {
            throw e3.getCause();
        }
        boolean empty = TextUtils.isEmpty(eulaUrl);
        WebView contentTarget = webView;
        // When a value is present, the five-argument call gets null, eulaUrl, two locally decoded
        // strings and null, then returns so the fallback below is skipped.
        if (!empty) {
            short fourthKey = (short) (RandomSource.nextInt() ^ 0xffffcf73);
            int[] fourthChars = new int[5];
            StringCursor fourthCursor = new StringCursor("");
            int fourthLength = 0;
            while (fourthCursor.hasNext()) {
                int codePoint = fourthCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                fourthChars[fourthLength] = codec.fromValue(fourthKey + fourthKey + fourthKey + fourthLength + codec.toValue(codePoint));
                fourthLength++;
            }
            String fourthArgument = new String(fourthChars, 0, fourthLength);
            short thirdKey = (short) (LazyState.getSeed() ^ 0x5904);
            int[] thirdChars = new int[9];
            StringCursor thirdCursor = new StringCursor("");
            int thirdLength = 0;
            while (thirdCursor.hasNext()) {
                int codePoint = thirdCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                thirdChars[thirdLength] = codec.fromValue(thirdKey + thirdLength + codec.toValue(codePoint));
                thirdLength++;
            }
            String thirdArgument = new String(thirdChars, 0, thirdLength);
            short loaderKey = (short) (RandomSource.nextInt() ^ 0xffffa368);
            short loaderShift = (short) (RandomSource.nextInt() ^ 0xffffe11d);
            int[] loaderChars = new int[22];
            StringCursor loaderCursor = new StringCursor("");
            int loaderLength = 0;
            while (loaderCursor.hasNext()) {
                int codePoint = loaderCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                // The shift here is key + index - loaderShift, so two seeds feed each character.
                loaderChars[loaderLength] = codec.fromValue(loaderKey + loaderLength + codec.toValue(codePoint) - loaderShift);
                loaderLength++;
            }
            Class<?> loaderOwner = Class.forName(new String(loaderChars, 0, loaderLength));
            Class<?> firstType = Class.forName(ReflectUtils.decodeTable("", (short) (RuntimeSeeds.nextInt() ^ 0x7798)));
            short secondTypeKey = (short) (RuntimeSeeds.nextInt() ^ 0x1149);
            short secondTypeShift = (short) (RuntimeSeeds.nextInt() ^ 0x2c76);
            int[] secondTypeChars = new int[16];
            StringCursor secondTypeCursor = new StringCursor("");
            int secondTypeLength = 0;
            while (secondTypeCursor.hasNext()) {
                int codePoint = secondTypeCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                secondTypeChars[secondTypeLength] = codec.fromValue(codec.toValue(codePoint) - (secondTypeKey + secondTypeLength) - secondTypeShift);
                secondTypeLength++;
            }
            Class<?> secondType = Class.forName(new String(secondTypeChars, 0, secondTypeLength));
            Class<?> thirdType = Class.forName(StringDecoder2.decodeWithOffset("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffa71c)));
            Class<?> fourthType = Class.forName(StringDecoder3.decodeName("", (short) (Random2.getValue() ^ 0xffff9417)));
            short fifthTypeKey = (short) (RuntimeSeeds.nextInt() ^ 0x7ea7);
            int[] fifthTypeChars = new int[16];
            StringCursor fifthTypeCursor = new StringCursor("");
            int fifthTypeLength = 0;
            while (fifthTypeCursor.hasNext()) {
                int codePoint = fifthTypeCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                fifthTypeChars[fifthTypeLength] = codec.fromValue(codec.toValue(codePoint) - (fifthTypeKey + fifthTypeKey + fifthTypeKey + fifthTypeLength));
                fifthTypeLength++;
            }
            Class<?> fifthType = Class.forName(new String(fifthTypeChars, 0, fifthTypeLength));
            // Parameter types must match in declared order; a mismatch in any of the five throws
            // NoSuchMethodException.
            Method loadMethod = loaderOwner.getMethod(SharedUtils.decodeTable("", (short) (Random2.getValue() ^ 0xffffde9e), (short) (Random2.getValue() ^ 0xffffcefa)), firstType, secondType, thirdType, fourthType, fifthType);
            try {
                loadMethod.setAccessible(true);
                // The arguments are wrapped in an explicit Object[] so the two nulls are passed as
                // separate arguments rather than read as a null array.
                loadMethod.invoke(contentTarget, new Object[]{null, eulaUrl, thirdArgument, fourthArgument, null});
                return;
            } catch (InvocationTargetException e4) {
                throw e4.getCause();
            }
        }
        // Fallback path when no value is present: all three string arguments are decoded locally
        // and the same kind of five-argument call is made, with the second argument decoded here
        // instead of eulaUrl.
        String fourthArgument = ReflectUtil2.decodeMasked("", (short) (LazyState.getSeed() ^ 0x5548), (short) (LazyState.getSeed() ^ 0x4ff8));
        short secondKey = (short) (SeedSource.nextInt() ^ 0xffffde98);
        int[] secondChars = new int[6];
        StringCursor secondCursor = new StringCursor("");
        int secondLength = 0;
        while (secondCursor.hasNext()) {
            int codePoint = secondCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            // The shift is key XOR index, so it changes in the low bits only; with a key of 8,
            // index 3 shifts by 11.
            secondChars[secondLength] = codec.fromValue((secondKey ^ secondLength) + codec.toValue(codePoint));
            secondLength++;
        }
        String secondArgument = new String(secondChars, 0, secondLength);
        String thirdArgument = Launcher.decodeKeyed("", (short) (SecureRandomSource.nextInt() ^ 0xffff9e59));
        Class<?> loaderOwner = Class.forName(NameDecoder.decode("", (short) (Random2.getValue() ^ 0xffffbefb), (short) (Random2.getValue() ^ 0xffff978e)));
        short firstTypeKey = (short) (SeedMixer.nextInt() ^ 0xffff9379);
        int[] firstTypeChars = new int[16];
        StringCursor firstTypeCursor = new StringCursor("");
        int firstTypeLength = 0;
        while (firstTypeCursor.hasNext()) {
            int codePoint = firstTypeCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            firstTypeChars[firstTypeLength] = codec.fromValue(codec.toValue(codePoint) - (firstTypeKey + firstTypeLength));
            firstTypeLength++;
        }
        Class<?> firstType = Class.forName(new String(firstTypeChars, 0, firstTypeLength));
        Class<?> secondType = Class.forName(ReflectionHelper2.decodeText("", (short) (SeedMixer.nextInt() ^ 0xffff89ca), (short) (SeedMixer.nextInt() ^ 0xffff9106)));
        Class<?> thirdType = Class.forName(CertUtils.decodeForward("", (short) (RuntimeSeeds.nextInt() ^ 0x6fc1), (short) (RuntimeSeeds.nextInt() ^ 0x6d9f)));
        short fourthTypeKey = (short) (LazyState.getSeed() ^ 0x470f);
        int[] fourthTypeChars = new int[16];
        StringCursor fourthTypeCursor = new StringCursor("");
        int fourthTypeLength = 0;
        while (fourthTypeCursor.hasNext()) {
            int codePoint = fourthTypeCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            fourthTypeChars[fourthTypeLength] = codec.fromValue(fourthTypeKey + fourthTypeKey + fourthTypeLength + codec.toValue(codePoint));
            fourthTypeLength++;
        }
        Class<?> fourthType = Class.forName(new String(fourthTypeChars, 0, fourthTypeLength));
        Class<?> fifthType = Class.forName(ReflectUtils.decodePair("", (short) (LazyState.getSeed() ^ 0x713e), (short) (LazyState.getSeed() ^ 0x6b31)));
        Method loadMethod = loaderOwner.getMethod(StringDecoder3.decodeReversed("", (short) (Random2.getValue() ^ 0xffff97f9)), firstType, secondType, thirdType, fourthType, fifthType);
        try {
            loadMethod.setAccessible(true);
            loadMethod.invoke(contentTarget, new Object[]{null, secondArgument, thirdArgument, fourthArgument, null});
        } catch (InvocationTargetException e5) {
            throw e5.getCause();
        }
    }

    /**
     * Always hides the progress indicator first, then resolves a message string by status code and
     * shows it.
     */
    @Override
    public void onFailed(LanriLorSDKException lanriLorSDKException) {
        try {
            actionView.showProgress(false);
            Object message;
            // Only the no-network status gets its own message; every other code falls to the
            // generic message in the default branch.
            switch (lanriLorSDKException.getStatusCode()) {
                case SDK_CONTEXT_NO_NETWORK: {
                    int messageId = ResourceIds.Ids.noNetworkError;
                    short ownerKey = (short) (SeedSource.nextInt() ^ 0xffffd955);
                    short ownerStep = (short) (SeedSource.nextInt() ^ 0xffffc03f);
                    int[] ownerChars = new int[23];
                    StringCursor ownerCursor = new StringCursor("");
                    int ownerLength = 0;
                    while (ownerCursor.hasNext()) {
                        int codePoint = ownerCursor.next();
                        CharCodec codec = CharCodec.get(codePoint);
                        ownerChars[ownerLength] = codec.fromValue((ownerLength * ownerStep ^ ownerKey) + codec.toValue(codePoint));
                        ownerLength++;
                    }
                    Class<?> owner = Class.forName(new String(ownerChars, 0, ownerLength));
                    Method method = owner.getMethod(StringDecoder2.decodeWithShift("", (short) (Random2.getValue() ^ 0xffff917c)), Integer.TYPE);
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, messageId);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    break;
                }
                default: {
                    int messageId = ResourceIds.Ids.genericError;
                    short ownerKey = (short) (RandomSource.nextInt() ^ 0xffffda1c);
                    int[] ownerChars = new int[23];
                    StringCursor ownerCursor = new StringCursor("");
                    int ownerLength = 0;
                    while (ownerCursor.hasNext()) {
                        int codePoint = ownerCursor.next();
                        CharCodec codec = CharCodec.get(codePoint);
                        // The shift is key XOR index, added to each codec value.
                        ownerChars[ownerLength] = codec.fromValue((ownerKey ^ ownerLength) + codec.toValue(codePoint));
                        ownerLength++;
                    }
                    Class<?> owner = Class.forName(new String(ownerChars, 0, ownerLength));
                    short methodKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffffe0ad);
                    int[] methodChars = new int[9];
                    StringCursor methodCursor = new StringCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int codePoint = methodCursor.next();
                        CharCodec codec = CharCodec.get(codePoint);
                        // Here the shift is subtracted, as key XOR index.
                        methodChars[methodLength] = codec.fromValue(codec.toValue(codePoint) - (methodKey ^ methodLength));
                        methodLength++;
                    }
                    Method method = owner.getMethod(new String(methodChars, 0, methodLength), Integer.TYPE);
                    try {
                        method.setAccessible(true);
                        message = method.invoke(this, messageId);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    break;
                }
            }
            // runOnUiThread runs the dialog at once on the main thread and posts it otherwise, so
            // this works from any callback thread.
            showErrorOnUiThread((String) message);
        } catch (Throwable thr) {
            // Lets checked throwables from the reflective steps leave this interface method, which
            // declares none.
            throw rethrowUnchecked(thr);
        }
    }

    /**
     * Success hides the action view, returns RESULT_OK with an empty Intent, and closes the
     * screen.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        actionView.showProgress(false);
        actionView.setVisibility(View.INVISIBLE);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onClick(View view) {
        // Accept logs a positive audit event and starts the accept flow; the screen stays open
        // until onSuccess or onFailed.
        if (view.getId() == ResourceIds.Id.primaryAction) {
            logEulaResponse(true);
            startAcceptFlow();
        } else if (view.getId() == ResourceIds.Id.secondaryAction) {
            logEulaResponse(false);
            finish();
        }
    }

    @Override
    public void applyBranding(Branding branding) {
        // Applies branding only to the action view, so actionView must already be set when this is
        // called.
        branding.applyNextActionBranding(actionView);
    }

    /**
     * Static bridge used by the back callback; true when the launching Intent carries a non-empty
     * string extra.
     */
    public static boolean isEulaRequested(SDKEulaActivity activity) {
        return activity.hasEulaIntentExtra();
    }

    private void showErrorOnUiThread(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKEulaActivity.this.showError(str);
            }
        });
    }

    /**
     * Shows progress before starting the presenter, so the indicator is on while the result is
     * pending; both callbacks turn it off.
     */
    public final void startAcceptFlow() {
        actionView.showProgress(true);
        presenter.start();
    }

    public final void logEulaResponse(boolean accepted) {
        // Writes one Information event in the EULA category, with the description picked by the
        // accepted flag.
        AuditLog.logEvent(EventLog.builder().setType(EventType.Information).setCategory(Category.EULA).setDescription(accepted ? "" : "").build());
    }

    /**
     * When isAppReady() is true, the full content setup runs; otherwise a Context is obtained by a
     * reflected no-argument call on this activity, login is launched with it, and this screen
     * finishes.
     */
    public final void completeSetup() throws Throwable {
        if (isAppReady()) {
            configureActionsAndContent();
            return;
        }
        short ownerKey = (short) (Random2.getValue() ^ 0xfffff9f6);
        int[] ownerChars = new int[23];
        StringCursor ownerCursor = new StringCursor("");
        int ownerLength = 0;
        while (ownerCursor.hasNext()) {
            int codePoint = ownerCursor.next();
            CharCodec codec = CharCodec.get(codePoint);
            ownerChars[ownerLength] = codec.fromValue((ownerKey ^ ownerLength) + codec.toValue(codePoint));
            ownerLength++;
        }
        // Looks up a public no-argument method; the result is cast to Context, so another type
        // would throw ClassCastException.
        Method contextMethod = Class.forName(new String(ownerChars, 0, ownerLength)).getMethod(Launcher.decodeKeyed("", (short) (RuntimeSeeds.nextInt() ^ 0x608b)), new Class[0]);
        Object context;
        try {
            contextMethod.setAccessible(true);
            context = contextMethod.invoke(this, new Object[0]);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        SessionManager.launchLogin((Context) context);
        finish();
    }

    public final boolean hasEulaIntentExtra() {
        // Checks getIntent() for null before reading, and counts both a missing extra and an empty
        // one as absent.
        return getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(""));
    }

    @Override
    public int getSplashTheme() {
        return ResourceIds.Styles.splashTheme;
    }

    public final void showError(String str) {
        // The dialog is shown only while the activity is resumed; otherwise the message is
        // dropped.
        if (resumed) {
            DialogUtils.showFinishDialog(str, false, this);
        }
    }

    public final void setupActionBar() {
        // Requires the theme to supply a support action bar, because the result is used without a
        // null check.
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only this fixed item id is handled here, by sending it through the back dispatcher so
        // the callback registered in onCreate decides what happens.
        if (menuItem.getItemId() == 16908332) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            // Must run first so the base activity is set up before the window and content are
            // touched.
            super.onCreate(bundle);
            // The class and a no-argument method name are decoded, then called on this activity;
            // the result is cast to Window and given to the edge-to-edge helper.
            Method windowMethod = Class.forName(SharedUtils.decodeTable("", (short) (SeedMixer.nextInt() ^ 0xffffe0cf), (short) (SeedMixer.nextInt() ^ 0xffffb699))).getMethod(ReflectUtil2.decodeMasked("", (short) (SeedMixer.nextInt() ^ 0xffffd1da), (short) (SeedMixer.nextInt() ^ 0xffff974a)), new Class[0]);
            Object activityWindow;
            try {
                windowMethod.setAccessible(true);
                activityWindow = windowMethod.invoke(this, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            EdgeToEdgeUtils.apply((Window) activityWindow);
            setContentView(ResourceIds.Layout2.eulaActivity);
            setupActionBar();
            // Must come after setContentView, because findViewById searches the inflated layout.
            webView = (WebView) findViewById(ResourceIds.Id.eulaWebView);
            WebViewExtensions2.applySystemDarkMode(webView);
            // A URL from the Intent takes priority; only without one does the screen build its own
            // actions and content.
            if (!loadUrlFromIntent()) {
                completeSetup();
            }
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Log2.debug("", "");
                    if (SDKEulaActivity.isEulaRequested(SDKEulaActivity.this)) {
                        // Disabling the callback before dispatching again lets the next handler,
                        // or the default finish, run instead of this callback recursing.
                        setEnabled(false);
                        SDKEulaActivity.this.getOnBackPressedDispatcher().onBackPressed();
                        return;
                    }
                    // Without the Intent extra, back sends the whole task to the background
                    // instead of closing the screen.
                    SDKEulaActivity.this.moveTaskToBack(true);
                }
            });
        } catch (Throwable thr) {
            throw rethrowUnchecked(thr);
        }
    }

    /**
     * Returns true after loading the Intent's string into the WebView, or false at once when
     * hasEulaIntentExtra() is false; callers use false to fall back to completeSetup.
     */
    public final boolean loadUrlFromIntent() throws Throwable {
        if (hasEulaIntentExtra()) {
            WebView clientTarget = webView;
            // A default WebViewClient keeps page navigation inside this WebView; it is installed
            // before the content is loaded.
            WebViewClient client = new WebViewClient();
            short clientOwnerKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffffc1f6);
            int[] clientOwnerChars = new int[22];
            StringCursor clientOwnerCursor = new StringCursor("");
            int clientOwnerLength = 0;
            while (clientOwnerCursor.hasNext()) {
                int codePoint = clientOwnerCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                clientOwnerChars[clientOwnerLength] = codec.fromValue(clientOwnerKey + clientOwnerLength + codec.toValue(codePoint));
                clientOwnerLength++;
            }
            Class<?> clientOwner = Class.forName(new String(clientOwnerChars, 0, clientOwnerLength));
            Class<?> clientType = Class.forName(TextDecoder.decode("", (short) (SeedMixer.nextInt() ^ 0xffffa322), (short) (SeedMixer.nextInt() ^ 0xffffa80e)));
            short clientMethodKey = (short) (SeedSource.nextInt() ^ 0xffff84c3);
            int[] clientMethodChars = new int[16];
            StringCursor clientMethodCursor = new StringCursor("");
            int clientMethodLength = 0;
            while (clientMethodCursor.hasNext()) {
                int codePoint = clientMethodCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                int value = codec.toValue(codePoint);
                short[] offsets = StringDecoder2.OFFSETS;
                // Addition binds tighter than XOR, so each shift is OFFSETS[i % length] ^ (key +
                // i); the table index wraps, so it never runs past the table.
                clientMethodChars[clientMethodLength] = codec.fromValue(value - (offsets[clientMethodLength % offsets.length] ^ clientMethodKey + clientMethodLength));
                clientMethodLength++;
            }
            Method clientMethod = clientOwner.getMethod(new String(clientMethodChars, 0, clientMethodLength), clientType);
            try {
                clientMethod.setAccessible(true);
                clientMethod.invoke(clientTarget, client);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            WebView urlTarget = webView;
            // The extra key is decoded here separately from the one tested in hasEulaIntentExtra,
            // and the value read is passed as a single argument of the decoded type.
            String stringExtra = getIntent().getStringExtra(CertUtils.decodeBackward("", (short) (RuntimeSeeds.nextInt() ^ 0x7d82), (short) (RuntimeSeeds.nextInt() ^ 0x4ff)));
            short urlOwnerKey = (short) (LazyState.getSeed() ^ 0x3489);
            int[] urlOwnerChars = new int[22];
            StringCursor urlOwnerCursor = new StringCursor("");
            int urlOwnerLength = 0;
            while (urlOwnerCursor.hasNext()) {
                int codePoint = urlOwnerCursor.next();
                CharCodec codec = CharCodec.get(codePoint);
                urlOwnerChars[urlOwnerLength] = codec.fromValue(codec.toValue(codePoint) - (urlOwnerKey + urlOwnerKey + urlOwnerLength));
                urlOwnerLength++;
            }
            Class<?> urlOwner = Class.forName(new String(urlOwnerChars, 0, urlOwnerLength));
            Class<?> urlType = Class.forName(StringDecoder3.decodeName("", (short) (RuntimeSeeds.nextInt() ^ 0x77d0)));
            Method urlMethod = urlOwner.getMethod(StringDecoder2.decodeWithTriple("", (short) (LazyState.getSeed() ^ 0x4de0)), urlType);
            try {
                urlMethod.setAccessible(true);
                // Returns true only after the load call completes; a failure in it is rethrown as
                // its cause, not reported as false.
                urlMethod.invoke(urlTarget, stringExtra);
                return true;
            } catch (InvocationTargetException e2) {
                throw e2.getCause();
            }
        }
        return false;
    }

    // Rethrows any throwable without wrapping it in an unchecked exception
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Type erasure removes this cast at runtime, and T is inferred as RuntimeException at call
        // sites, so checked throwables pass through unchanged.
        throw (T) thrown;
    }
}
