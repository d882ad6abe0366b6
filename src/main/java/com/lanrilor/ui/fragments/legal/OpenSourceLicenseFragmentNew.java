/*
 * Shows license content in a WebView, taken either from a remote URL or from an app asset, with
 * both source values read from SDK preferences. onCreateView inflates the layout, applies dark
 * mode, makes a reflective int-argument call on the WebView, and installs a WebViewClient whose
 * URL handler passes each URL to a reflectively found method on the same view. It then loads the
 * preferences. onActivityCreated follows that and calls loadContent, which uses the remote URL
 * when one is set and otherwise reads the asset into text and passes it through a five-argument
 * reflective call. The method names, class names and some arguments for these calls are rebuilt at
 * runtime by loops over encoded code points.
 */
package com.lanrilor.ui.fragments.legal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.login.SDKBasePreferenceActivity;

import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import js.WebViewExtensions2;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.SdkProbe;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import app.network.ResourceIds;
import app.preferences.secure.SDKContextHolder;

public class OpenSourceLicenseFragmentNew extends PreferenceFragment

{
    public static final String EMPTY_STRING_1 = "";
    public static final String EMPTY_STRING_2 = "";
    /**
     * Set in onCreateView. loadContent and loadRemoteUrl read it later in the lifecycle, so they
     * must not run before the view is created.
     */
    public WebView webView;
    /**
     * Filled by loadPreferences. A non-empty value makes loadContent skip the asset path entirely.
     */
    public String remoteUrl;
    public String assetPath;

    /**
     * Puts the asset text between two fixed literals before it reaches the web view.
     */
    public final String wrapText(String inpText) {
        return ""
                + inpText + "";
    }

    /**
     * Gets the AssetManager by finding a no-argument method by name on a class loaded at runtime
     * and calling it on the host activity. The result is cast to AssetManager, so the call must
     * return one.
     */
    public final String readAsset(String fileName) throws Throwable {
        Activity activity = getActivity();
        String contextClassName = SdkProbe.decode("", (short) (SecureRandomSource2.key() ^ 0xffffb042),
                (short) (SecureRandomSource2.key() ^ 0xffffc9f3));
        Class<?> contextClass = Class.forName(contextClassName);
        String assetsMethodName = StringDecoder2.decode("", (short) (LazyState.key() ^ 0x1863));
        try {
            Method assetsGetter = contextClass.getMethod(assetsMethodName, null);
            Object assets;
            try {
                assetsGetter.setAccessible(true);
                assets = assetsGetter.invoke(activity, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            InputStream input = ((AssetManager) assets).open(fileName);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int res;

            // Reads one byte at a time until read returns -1. The bytes build up in memory and are
            // turned into a String with the platform default charset.
            do {
                res = input.read();
                if (res != -1) {
                    buffer.write(res);
                }
            } while (res != -1);

            input.close();
            return wrapText(buffer.toString());
        } catch (IOException ex) {
            Logger2.error(ReflectionHelper2.decode("",
                    (short) (MersenneRandom.key() ^ 0xfffffea0), (short) (MersenneRandom.key() ^ 0xffffd4b7)), ex.getMessage());
            return "";
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length. Replacing those cases with a
     * non-null string keeps the trim call below from throwing on null.
     */
    public final String getAssetPath()
    {
        if(TextUtils.isEmpty(assetPath))
        {
            Logger2.debug("", "");
            this.assetPath="";
        }
        return this.assetPath.trim();
    }

    /**
     * Overwrites both source fields on every call from the shared SDK preferences, so a later call
     * picks up changed values.
     */
    public final void loadPreferences()
    {
        SharedPreferences preferences= SDKContextHolder.getSDKContext().preferences();
        this.remoteUrl=preferences.getString("", "");
        this.assetPath=preferences.getString("", "");
    }

    /**
     * A whitespace-only URL still counts as present here, even though loadRemoteUrl trims it
     * before use.
     */
    public final boolean hasRemoteUrl()
    {
        return !TextUtils.isEmpty(remoteUrl);
    }

    /**
     * Chooses one source: the remote URL wins when present, and only otherwise is the asset read.
     * Every Throwable, checked or not, leaves through sneakyThrow.
     */
    public final void loadContent()
    {
        try
        {
            if(hasRemoteUrl())
            {
                loadRemoteUrl();
                return;
            }
            String assetPath= getAssetPath();
            WebView webView = this.webView;
            String content= readAsset(assetPath);
            // The loading method, its parameter types and two of its arguments are decoded at runtime
            short argumentShift = (short) (RandomSource.key() ^ 0xfffffaa4);
            short argumentStep = (short) (RandomSource.key() ^ 0xfffff501);
            int[] argumentChars = new int[5];
            StringCursor2 argumentCursor = new StringCursor2("");
            int argumentLength = 0;
            while (argumentCursor.hasNext()) {
                int codePoint = argumentCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = StringDecoder2.KEYS;
                // Because + binds tighter than ^, the XOR operand is keys[i] ^ (2*shift + i*step).
                // For example, at index 2 it is keys[2] ^ (2*shift + 2*step), so each position
                // decodes with its own offset. The array holds five code points, so a longer input
                // would throw ArrayIndexOutOfBoundsException.
                argumentChars[argumentLength] = codec.fromValue((keys[argumentLength % keys.length] ^ argumentShift + argumentShift + argumentLength * argumentStep) + value);
                argumentLength++;
            }
            String fourthArgument = new String(argumentChars, 0, argumentLength);
            String thirdArgument = SdkProbe.decode("", (short) (LazyState.key() ^ 0x6580));
            Class<?> receiverClass = Class.forName(ReflectUtils.decode("", (short) (SecureRandomSource2.key() ^ 0xffffe6e5),
                    (short) (SecureRandomSource2.key() ^ 0xffffe6a2)));
            short firstTypeKey = (short) (MersenneRandom.key() ^ 0xffffd401);
            int[] firstTypeChars = new int[16];
            StringCursor2 firstTypeCursor = new StringCursor2("");
            int firstTypeLength = 0;
            while (firstTypeCursor.hasNext()) {
                int codePoint = firstTypeCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Each value is shifted by 3*key plus its position before being mapped back to a
                // code point. Up to 16 code points fit.
                firstTypeChars[firstTypeLength] = codec.fromValue(firstTypeKey + firstTypeKey + firstTypeKey + firstTypeLength + codec.toValue(codePoint));
                firstTypeLength++;
            }
            Class firstParamType = Class.forName(new String(firstTypeChars, 0, firstTypeLength));
            short secondTypeKey = (short) (RuntimeSeeds.key() ^ 0x7a01);
            int[] secondTypeChars = new int[16];
            StringCursor2 secondTypeCursor = new StringCursor2("");
            int secondTypeLength = 0;
            while (secondTypeCursor.hasNext()) {
                int codePoint = secondTypeCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // The shift is the key plus the position index, so the same input code point
                // decodes differently at different positions.
                secondTypeChars[secondTypeLength] = codec.fromValue(secondTypeKey + secondTypeLength + codec.toValue(codePoint));
                secondTypeLength++;
            }
            Class secondParamType = Class.forName(new String(secondTypeChars, 0, secondTypeLength));
            Class thirdParamType = Class.forName(ReflectUtil.decode("", (short) (Random2.key() ^ 0xffffd71c),
                    (short) (Random2.key() ^ 0xffff8294)));
            Class fourthParamType = Class.forName(ReflectUtils.decode("",
                    (short) (SecureRandomSource2.key() ^ 0xffffae61)));
            short fifthTypeShift = (short) (LazyState.key() ^ 0x6d4f);
            short fifthTypeOffset = (short) (LazyState.key() ^ 0x69ce);
            int[] fifthTypeChars = new int[16];
            StringCursor2 fifthTypeCursor = new StringCursor2("");
            int fifthTypeLength = 0;
            while (fifthTypeCursor.hasNext()) {
                int codePoint = fifthTypeCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Subtracts (shift + index) and then offset from each value. At index 3 the total
                // subtracted is shift + 3 + offset.
                fifthTypeChars[fifthTypeLength] = codec.fromValue(codec.toValue(codePoint) - (fifthTypeShift + fifthTypeLength) - fifthTypeOffset);
                fifthTypeLength++;
            }
            Class[] parameterTypes = {firstParamType, secondParamType, thirdParamType, fourthParamType,
                    Class.forName(new String(fifthTypeChars, 0, fifthTypeLength))};
            // The asset text goes in as the second argument, and the first and fifth are null. The
            // arguments must line up with the five parameter types resolved above, or getMethod or
            // invoke fails.
            Object[] arguments = {null, content, thirdArgument, fourthArgument, null};
            Method method = receiverClass.getMethod(StringDecoder2.unscramble("", (short) (RandomSource.key() ^ 0xffffcc74)), parameterTypes);
            try {
                method.setAccessible(true);
                // The call is made on the fragment's WebView, so the decoded receiver class has to
                // be one that WebView is an instance of.
                method.invoke(webView, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the trimmed remote URL as the single argument of a method looked up on the decoded
     * receiver class and invoked on the fragment's WebView.
     */
    public final void loadRemoteUrl() throws Throwable
    {
        WebView webView = this.webView;
        String url= this.remoteUrl.trim();
        short classKey = (short) (SecureRandomSource.key() ^ 0xffffcd04);
        int[] classChars = new int[22];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int codePoint = classCursor.next();
            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
            int value = codec.toValue(codePoint);
            short[] keys = StringDecoder2.KEYS;
            // The XOR operand is keys[i] ^ (2*classKey + i), because addition is evaluated before
            // XOR. Up to 22 code points fit.
            classChars[classLength] = codec.fromValue((keys[classLength % keys.length] ^ classKey + classKey + classLength) + value);
            classLength++;
        }
        Class<?> receiverClass = Class.forName(new String(classChars, 0, classLength));
        short typeKey = (short) (RandomSource.key() ^ 0xffffaf17);
        int[] typeChars = new int[16];
        StringCursor2 typeCursor = new StringCursor2("");
        int typeLength = 0;
        while (typeCursor.hasNext()) {
            int codePoint = typeCursor.next();
            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
            // Subtracts 3*typeKey plus the position from each value. At index 0 that is just
            // 3*typeKey.
            typeChars[typeLength] = codec.fromValue(codec.toValue(codePoint) - (typeKey + typeKey + typeKey + typeLength));
            typeLength++;
        }
        Class[] parameterTypes = {Class.forName(new String(typeChars, 0, typeLength))};
        Object[] arguments = {url};
        Method method = receiverClass.getMethod(SharedUtils.decode("", (short) (SeedMixer.key() ^ 0xfffff2ec), (short) (SeedMixer.key() ^ 0xffffa00c)),
                parameterTypes);
        try {
            method.setAccessible(true);
            method.invoke(webView, arguments);
            return;
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }


    /**
     * Runs after onCreateView in the fragment lifecycle, so webView and both preference fields are
     * already set when loadContent reads them.
     */
    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        loadContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        try
        {
            View view = inflater.inflate(ResourceIds.Layout2.openSourceLicenses, container, false);
            // The layout must contain a WebView with this id, or the cast or the later reflective
            // calls fail.
            webView = (WebView) view.findViewById(ResourceIds.Id.licenseWebView);
            WebViewExtensions2.applySystemDarkMode(webView);
            WebView targetView = this.webView;
            short classShift = (short) (SeedMixer.key() ^ 0xffffe72a);
            short classOffset = (short) (SeedMixer.key() ^ 0xffffc2b0);
            int[] classChars = new int[22];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Adds shift, position and offset to each value, so at index 1 the added total is
                // shift + 1 + offset.
                classChars[classLength] = codec.fromValue(classShift + classLength + codec.toValue(codePoint) + classOffset);
                classLength++;
            }
            Class<?> receiverClass = Class.forName(new String(classChars, 0, classLength));
            Class[] parameterTypes = {int.class};
            // Passed boxed as an Integer, which reflection unboxes to match the single int
            // parameter.
            Object[] arguments = {33554432};
            short nameKey = (short) (Random2.key() ^ 0xffffc785);
            int[] nameChars = new int[17];
            StringCursor2 nameCursor = new StringCursor2("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Here the key is XORed with the position first and then added, unlike the loops
                // where addition comes before the XOR.
                nameChars[nameLength] = codec.fromValue((nameKey ^ nameLength) + codec.toValue(codePoint));
                nameLength++;
            }
            Method method = receiverClass.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(targetView, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            WebView clientTarget = this.webView;
            // shouldOverrideUrlLoading cannot declare checked exceptions, so its reflective
            // failures go through the class's own sneakyThrow below.
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    try {
                        Class<?> viewClass = Class.forName(SharedUtils.decode("",
                                (short) (LazyState.key() ^ 0xdb1)));
                        Class[] urlParameterTypes = {Class.forName(ReflectUtil.decode("", (short) (SecureRandomSource2.key() ^ 0xffffde98),
                                (short) (SecureRandomSource2.key() ^ 0xffffec08)))};
                        Object[] urlArguments = {url};
                        short urlNameKey = (short) (SecureRandomSource2.key() ^ 0xffffb8f7);
                        int[] urlNameChars = new int[7];
                        StringCursor2 urlNameCursor = new StringCursor2("");
                        int urlNameLength = 0;
                        while (urlNameCursor.hasNext()) {
                            int codePoint = urlNameCursor.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                            int value = codec.toValue(codePoint);
                            short[] keys = StringDecoder2.KEYS;
                            // Subtracts keys[i] ^ (urlNameKey + i) from each value. The name array
                            // holds at most seven code points.
                            urlNameChars[urlNameLength] = codec.fromValue(value - (keys[urlNameLength % keys.length] ^ urlNameKey + urlNameLength));
                            urlNameLength++;
                        }
                        Method urlMethod = viewClass.getMethod(new String(urlNameChars, 0, urlNameLength), urlParameterTypes);
                        try {
                            urlMethod.setAccessible(true);
                            // The URL goes to the WebView passed into the callback, not the
                            // captured clientTarget.
                            urlMethod.invoke(webView, urlArguments);
                            return true; // Return true to indicate that we have handled the URL loading
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };

            short clientClassKey = (short) (Random2.key() ^ 0xffff8a7e);
            int[] clientClassChars = new int[22];
            StringCursor2 clientClassCursor = new StringCursor2("");
            int clientClassLength = 0;
            while (clientClassCursor.hasNext()) {
                int codePoint = clientClassCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Subtracts (clientClassKey ^ position) from each value, so at index 0 it
                // subtracts the key itself.
                clientClassChars[clientClassLength] = codec.fromValue(codec.toValue(codePoint) - (clientClassKey ^ clientClassLength));
                clientClassLength++;
            }
            Class<?> clientReceiverClass = Class.forName(new String(clientClassChars, 0, clientClassLength));
            Class[] clientParameterTypes = {Class.forName(SdkProbe.decode("",
                    (short) (SeedMixer.key() ^ 0xffffe049), (short) (SeedMixer.key() ^ 0xffffd39a)))};
            Object[] clientArguments = {webViewClient};
            Method clientMethod = clientReceiverClass.getMethod(StringDecoder2.decode("",
                    (short) (LazyState.key() ^ 0x80a)), clientParameterTypes);
            try {
                clientMethod.setAccessible(true);
                // Registers the anonymous client on the fragment's WebView through a
                // single-parameter method whose type is decoded above.
                clientMethod.invoke(clientTarget, clientArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Runs last, once the view is fully set up, so the source fields are ready before
            // onActivityCreated calls loadContent.
            loadPreferences();

            return view;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Changes the title only in single-pane mode. Both casts require the host to be a
        // PreferenceActivity and an SDKBasePreferenceActivity.
        if (!((PreferenceActivity)getActivity()).onIsMultiPane())
        {
            ActionBar bar= ((SDKBasePreferenceActivity)getActivity()).getSupportActionBar();
            if(bar != null)
            {
                bar.y0(ResourceIds.Ids.openSourceLicensesTitle);
            }
        }
    }

    /**
     * Erasure lets this rethrow any Throwable without a throws clause, and the return type lets
     * callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
