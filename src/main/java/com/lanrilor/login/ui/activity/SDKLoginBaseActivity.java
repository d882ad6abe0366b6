/*
 * Provides the shared setup for login screens. On creation it requests an overlaid action bar on
 * the window before the superclass builds the screen, then applies edge-to-edge layout and styles
 * a transparent, untitled action bar. If the app is not ready, it hands off to the login flow and
 * closes. Branding goes to the next-action view, and a logo is sized to the image view once that
 * view is laid out. A login menu shows log-sharing and diagnostic items based on the ShareLogUtil
 * setting and login state, and its handler shares logs, waits for the result and logs the outcome.
 */
package com.lanrilor.login.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.menu.MenuBuilder;

import annotation.ForTesting;
import branding.Branding;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import com.ws1.diagnostic.ui.DiagnosticLauncher;

import androidx.appcompat.content.res.AppCompatResources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import loader.CharDecoder;
import loader.CharIterator;
import loader.KeyTable;
import app.loader.LazyState;
import loader.NameCodec;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import loader.StringCodec;
import loader.SymbolCodec;
import loader.TextCodec;

import app.util2.Logger2;
import app.util2.ShareLogUtil;

import app.network.ResourceIds;
import sec.ServiceLocator;
import app.session.SessionManager;
import sharepoint.EdgeToEdgeUtils;

public abstract class SDKLoginBaseActivity extends SDKSplashBaseActivity {

    public static final String EMPTY_STRING = "";
    /**
     * Must be assigned by the subclass before applyBranding runs, since the next-action branding
     * is applied to it directly.
     */
    public AWNextActionView nextActionView;

    /**
     * Target of the branding logo; its laid-out width and height set the size of the requested
     * bitmap, so it must exist before applyBranding.
     */
    public ImageView brandingImageView;

    /**
     * Callback handed to Branding in fetchBrandingBitmap; it replaces the image view's content
     * with the loaded logo.
     */
    public final void setBrandingBitmap(Bitmap brandingLogo) {
        brandingImageView.setImageBitmap(brandingLogo);
    }

    /**
     * Passes the image view's current width and height to Branding, which delivers the sized logo
     * to setBrandingBitmap.
     */
    public final void fetchBrandingBitmap(final Branding brandingManager) {
        brandingManager.loadInputBrandingSized(
                this::setBrandingBitmap,
                brandingImageView.getWidth(),
                brandingImageView.getHeight()
        );
    }

    @ForTesting
    public void postBrandingBitmap(final Branding brandingManager) {
        // Posting defers the fetch until after the view's pending layout, so getWidth and
        // getHeight report the real size instead of the zero a view reports before its first
        // layout pass.
        brandingImageView.post(() -> fetchBrandingBitmap(brandingManager));
    }

    @Override
    public void applyBranding(Branding brandingManager) {
        // Next-action branding is applied at once, while the logo waits for layout through
        // postBrandingBitmap.
        brandingManager.applyNextActionBranding(nextActionView);
        postBrandingBitmap(brandingManager);
    }

    @Override
    public int getSplashTheme() {
        return ResourceIds.Styles.loginSplashTheme;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Class and method names are decoded at run time and called through reflection.
            Class<?> cls = Class.forName(KeyTable.decode("",
                    (short) (RuntimeSeeds.getValue() ^ 0xffffccb6)));
            // Casting to short keeps only the low 16 bits, so only the low half of each XOR
            // constant shapes the key. Because * binds tighter than ^, each character's offset is
            // (index × step) XOR key, and it is subtracted from the code point; with step 3 and
            // key 5, index 2 subtracts 6 ^ 5 = 3.
            short featureXorKey = (short) (SeedMixer.getValue() ^ 0xffffc263);
            short featureStepKey = (short) (SeedMixer.getValue() ^ 0xffffd247);
            // Holds at most nine code points, so a longer encoded name would overrun the array.
            int[] featureMethodCodes = new int[9];
            CharIterator featureMethodChars = new CharIterator("");
            int featureMethodLength = 0;
            while (featureMethodChars.hasNext()) {
                int code = featureMethodChars.next();
                CharDecoder decoder = CharDecoder.forChar(code);
                featureMethodCodes[featureMethodLength] = decoder.fromCode(
                        decoder.toCode(code) - (featureMethodLength * featureStepKey ^ featureXorKey));
                featureMethodLength++;
            }
            // A null argument list selects the no-argument method, and its result is used as the
            // activity's Window.
            Method method = cls.getMethod(new String(featureMethodCodes, 0, featureMethodLength), null);
            Object featureWindow;
            try {
                method.setAccessible(true);
                featureWindow = method.invoke(this, null);
            } catch (InvocationTargetException ex) {
                // Unwrapping the cause lets the invoked method's own exception reach the outer
                // handler rather than the reflection wrapper.
                throw ex.getCause();
            }
            ((Window) featureWindow).requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            super.onCreate(savedInstanceState);

            short classBaseKey = (short) (SeedMixer.getValue() ^ 0xffffbb1f);
            short classStepKey = (short) (SeedMixer.getValue() ^ 0xffff9b24);
            int[] classNameCodes = new int[20];
            CharIterator classNameChars = new CharIterator("");
            int classNameLength = 0;
            while (classNameChars.hasNext()) {
                int code = classNameChars.next();
                CharDecoder decoder = CharDecoder.forChar(code);
                int decoded = decoder.toCode(code);
                short[] keys = KeyTable.KEYS;
                classNameCodes[classNameLength] = decoder.fromCode(
                        (keys[classNameLength % keys.length] ^ classBaseKey + classBaseKey + classNameLength * classStepKey) + decoded);
                classNameLength++;
            }
            Class<?> cls1 = Class.forName(new String(classNameCodes, 0, classNameLength));
            short windowMethodKey = (short) (SeedMixer.getValue() ^ 0xffff9e6a);
            int[] windowMethodCodes = new int[9];
            CharIterator windowMethodChars = new CharIterator("");
            int windowMethodLength = 0;
            while (windowMethodChars.hasNext()) {
                int code = windowMethodChars.next();
                CharDecoder decoder = CharDecoder.forChar(code);
                windowMethodCodes[windowMethodLength] = decoder.fromCode(
                        windowMethodKey + windowMethodKey + windowMethodLength + decoder.toCode(code));
                windowMethodLength++;
            }
            Method method1 = cls1.getMethod(new String(windowMethodCodes, 0, windowMethodLength), null);
            Object window;
            try {
                method1.setAccessible(true);
                window = method1.invoke(this, null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Runs after super.onCreate, once the overlay feature has been requested and the
            // superclass has finished its own setup.
            EdgeToEdgeUtils.apply((Window) window);

            final ActionBar actionBar = getSupportActionBar();
            // Passcode screens get no up arrow or home button, only the shared transparent styling
            // below.
            if (!(this instanceof SDKPasscodeActivity)) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                final Drawable arrow = AppCompatResources.getDrawable(this, ResourceIds.Dimens.backArrow);
                getSupportActionBar().setHomeAsUpIndicator(arrow);
                actionBar.setHomeButtonEnabled(true);
            }
            // A cleared title, transparent background and zero elevation leave only the up arrow
            // visible over the content, which the overlay feature lets extend beneath the bar.
            actionBar.setTitle("");
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            actionBar.setElevation(0.0F);

            // When the app is not ready, the screen starts the login flow with a Context obtained
            // through the reflected call, finishes itself and returns without reaching the end of
            // this method.
            if (!isAppReady()) {
                Class<?> cls2 = Class.forName(StringCodec.decodePair("",
                        (short) (RandomSource.getValue() ^ 0x3d52), (short) (RandomSource.getValue() ^ 0x6b66)));
                short contextMethodKey = (short) (RuntimeSeeds.getValue() ^ 0xffffaa98);
                int[] contextMethodCodes = new int[21];
                CharIterator contextMethodChars = new CharIterator("");
                int contextMethodLength = 0;
                while (contextMethodChars.hasNext()) {
                    int code = contextMethodChars.next();
                    CharDecoder decoder = CharDecoder.forChar(code);
                    contextMethodCodes[contextMethodLength] = decoder.fromCode(
                            contextMethodKey + contextMethodKey + contextMethodKey + contextMethodLength + decoder.toCode(code));
                    contextMethodLength++;
                }
                Method method2 = cls2.getMethod(new String(contextMethodCodes, 0, contextMethodLength), null);
                Object context;
                try {
                    method2.setAccessible(true);
                    context = method2.invoke(this, null);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                SessionManager.launchLogin((Context) context);
                this.finish();
                return;
            }
        } catch (Throwable throwable) {
            // rethrow never returns normally. Declaring a RuntimeException return type lets this
            // throw statement compile while the original throwable, checked or not, propagates
            // unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(ResourceIds.Menus.loginMenu, menu);
        ((MenuBuilder) menu).setOptionalIconsVisible(true);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Fetched on every menu preparation, so the second-step item reflects the current login
        // state each time the menu opens.
        final SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);
        final MenuItem shareLogs = menu.findItem(ResourceIds.Id.shareLogs);
        final MenuItem shareLogInSecondStep = menu.findItem(ResourceIds.Id.shareLogInSecondStep);
        final MenuItem diagnosticToolScan = menu.findItem(ResourceIds.Id.diagnosticToolScan);
        final ShareLogUtil shareLogUtil = ShareLogUtil.INSTANCE;
        boolean isDiagnosticVisible = false;
        // With sharing on, the share and diagnostic items show, and the second-step share item
        // shows only once logged in; with sharing off, all three are hidden.
        if (shareLogUtil.getLogSharingEnabled()) {
            shareLogInSecondStep.setVisible(sdkDataModel.isLoggedIn());
            shareLogs.setVisible(true);
            isDiagnosticVisible = true;
        } else {
            shareLogs.setVisible(false);
            shareLogInSecondStep.setVisible(false);

        }
        diagnosticToolScan.setVisible(isDiagnosticVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The tag is rebuilt on every item selection, before dispatch, and is used only by the
            // share-log branch's log calls.
            short tagKey = (short) (SecureRandomSource.getValue() ^ 0xffffaa80);
            int[] tagCodes = new int[10];
            CharIterator tagChars = new CharIterator("");
            int tagLength = 0;
            while (tagChars.hasNext()) {
                int code = tagChars.next();
                CharDecoder decoder = CharDecoder.forChar(code);
                tagCodes[tagLength] = decoder.fromCode(tagKey + tagLength + decoder.toCode(code));
                tagLength++;
            }
            final String TAG = new String(tagCodes, 0, tagLength);
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Routing up through the back dispatcher lets any registered back callbacks handle
                // it the same way as a back press.
                this.getOnBackPressedDispatcher().onBackPressed();
                return true;
            } else if (id == ResourceIds.Id.shareLogInSecondStep) {
                ShareLogUtil.INSTANCE.showShareLogDialog();
                return true;
            } else if (id == ResourceIds.Id.shareLogs) {
                final ShareLogUtil shareLogUtil = ShareLogUtil.INSTANCE;
                // The no-argument method is invoked on this activity, and its result is cast to
                // String and passed as the second ShareLogInfo argument.
                Method method = Class.forName(NameCodec.decodePair("",
                        (short) (SecureRandomSource2.getValue() ^ 0xfffffdab), (short) (SecureRandomSource2.getValue() ^ 0xfffff456)))
                        .getMethod(StringCodec.decodeSingle("", (short) (Random2.getValue() ^ 0xffffc3c6)), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this, null);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                final String activityValue = (String) result;
                final String shareInfoText = TextCodec.decodePair("",
                        (short) (RandomSource.getValue() ^ 0x636f), (short) (RandomSource.getValue() ^ 0x43b1));
                ShareLogUtil.ShareLogInfo shareLogInfo = new ShareLogUtil.ShareLogInfo(this, activityValue, shareInfoText, null, true, true, null);
                // The share runs asynchronously, and its StatusDetails arrive through the returned
                // future.
                final CompletableFuture<ShareLogUtil.StatusDetails> shareLogAsync = shareLogUtil.shareLogsAsync(shareLogInfo);

                try {
                    StringBuilder builder = new StringBuilder();
                    short prefixKey = (short) (Random2.getValue() ^ 0xffffb141);
                    int[] prefixCodes = new int[18];
                    CharIterator prefixChars = new CharIterator("");
                    int prefixLength = 0;
                    while (prefixChars.hasNext()) {
                        int code = prefixChars.next();
                        CharDecoder decoder = CharDecoder.forChar(code);
                        prefixCodes[prefixLength] = decoder.fromCode(decoder.toCode(code) - (prefixKey + prefixKey + prefixLength));
                        prefixLength++;
                    }
                    String prefix = new String(prefixCodes, 0, prefixLength);
                    // get() blocks the calling thread until the share completes; the finished
                    // status is then appended to the decoded prefix and logged at info level.
                    Logger2.info(TAG, builder.append(prefix).append(shareLogAsync.get()).toString());
                } catch (CancellationException | ExecutionException exceptionTwo) {
                    short baseKey = (short) (SeedMixer.getValue() ^ 0xffffca6d);
                    short extraKey = (short) (SeedMixer.getValue() ^ 0xffff89bd);
                    int[] messageCodes = new int[34];
                    CharIterator messageChars = new CharIterator("");
                    int messageLength = 0;
                    while (messageChars.hasNext()) {
                        int code = messageChars.next();
                        CharDecoder decoder = CharDecoder.forChar(code);
                        messageCodes[messageLength] = decoder.fromCode(baseKey + messageLength + decoder.toCode(code) + extraKey);
                        messageLength++;
                    }
                    Logger2.error(TAG, new String(messageCodes, 0, messageLength), exceptionTwo.getMessage());
                } catch (InterruptedException exceptionOne) {
                    short messageKey = (short) (RuntimeSeeds.getValue() ^ 0xffffdc74);
                    int[] messageCodes = new int[53];
                    CharIterator messageChars = new CharIterator("");
                    int messageLength = 0;
                    while (messageChars.hasNext()) {
                        int code = messageChars.next();
                        CharDecoder decoder = CharDecoder.forChar(code);
                        int decoded = decoder.toCode(code);
                        short[] keys = KeyTable.KEYS;
                        messageCodes[messageLength] = decoder.fromCode(
                                (keys[messageLength % keys.length] ^ messageKey + messageKey + messageLength) + decoded);
                        messageLength++;
                    }
                    Logger2.error(TAG, new String(messageCodes, 0, messageLength), exceptionOne.getMessage());
                    Method threadGetter = Class.forName(KeyTable.decodeAlternate("", (short) (SecureRandomSource.getValue() ^ 0xffffb310)))
                            .getDeclaredMethod(SymbolCodec.decodePair("", (short) (LazyState.getValue() ^ 0x3aca),
                                    (short) (LazyState.getValue() ^ 0x6f18)), null);
                    Object thread;
                    try {
                        threadGetter.setAccessible(true);
                        thread = threadGetter.invoke(null, null);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                    ((Thread) thread).interrupt();
                }

                // Every path through the share branch reports the item as handled, whatever the
                // share outcome.
                return true;
            } else if (id == ResourceIds.Id.diagnosticToolScan) {
                DiagnosticLauncher.launch(this);
                return true;
            } else {
                // Items not matched above, including any a subclass adds to the menu, fall back to
                // the superclass.
                return super.onOptionsItemSelected(item);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at compile time, so nothing is checked at run time and the
        // throwable leaves exactly as it was received.
        throw (T) thrown;
    }
}
