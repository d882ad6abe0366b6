/*
 * Shows a privacy policy page in a WebView hosted by a preference screen. onCreateView inflates
 * the layout and applies the system dark-mode setting to the WebView. It then invokes an
 * int-taking method on the WebView with 1 << 25, installs a WebViewClient that passes each
 * requested URL back into a reflectively resolved WebView method, and finally stores the policy
 * URL read from the SDK preferences. onActivityCreated, which the fragment lifecycle runs after
 * onCreateView, hands that trimmed URL to the WebView. Any Throwable along the way is rethrown
 * unchanged through sneakyThrow.
 */
package com.lanrilor.ui.fragments.legal;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.login.SDKBasePreferenceActivity;

import java.lang.reflect.InvocationTargetException;

import js.WebViewExtensions2;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.Launcher;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import loader.NameDecoder;
import app.loader.Random2;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectionHelper2;
import loader.SaltSource;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;

import app.network.ResourceIds;

import app.preferences.secure.SDKContextHolder;

public class PrivacyPolicyFragment extends PreferenceFragment {
    /**
     * Assigned from the inflated layout in onCreateView and null before that, so loadPolicy
     * depends on the view having been created first.
     */
    public WebView webView;
    /**
     * Filled at the end of onCreateView; loadPolicy calls trim on it, so it must be set before
     * that call runs.
     */
    public String policyUrl;

    /**
     * Looks up a string in the preferences held by the SDK context; onCreateView stores the result
     * in policyUrl.
     */
    public final String readSavedPolicy() {
        return SDKContextHolder.getSDKContext().getPreferences().getString("", "");
    }

    /**
     * The activity exists at this point and onCreateView has already set webView and policyUrl, so
     * loading can start here.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadPolicy();
    }

    /**
     * Resolves a class and a method taking one parameter, all by names decoded at run time, then
     * invokes that method on webView with the trimmed URL as the only argument.
     */
    public final void loadPolicy() {
        WebView wv = webView;
        String url = policyUrl.trim();
        try {
            java.lang.reflect.Method method = null;
            Object[] args = null;
            Class<?> targetClass = Class.forName(ReflectUtil2.decodeString("", (short) (Random2.getValue() ^ 0xffff80f2), (short) (Random2.getValue() ^ 0xffffeb1d)));
            Class<?>[] paramTypes = new Class[]{Class.forName(ReflectUtil.decodeMasked("", (short) (SecureRandomSource.nextInt2() ^ 0xffffcdca)))};
            method = targetClass.getMethod(Launcher.decodeKeyed("", (short) (SeedMixer.nextInt() ^ 0x58b9)), paramTypes);
            args = new Object[]{(Object) url};
            try {
                method.setAccessible(true);
                // InvocationTargetException only wraps what the invoked method threw, so its cause
                // is rethrown to surface the real error instead of the reflection wrapper.
                method.invoke(wv, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable e) {
            // sneakyThrow rethrows the original Throwable unwrapped, even though this method
            // declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        try {
            View iv = layoutinflater.inflate(ResourceIds.Layout2.privacy_policy, viewgroup, false);
            webView = iv.findViewById(ResourceIds.Id.privacy_policy_web_view);
            WebViewExtensions2.applySystemDarkMode(webView);
            WebView wv1 = webView;
            java.lang.reflect.Method method1 = null;
            Object[] args1 = null;
            Class<?> targetClass1 = Class.forName(SdkProbe.decodeWithKey("", (short) (MersenneRandom.nextInt() ^ 0xffffd1ba), (short) (MersenneRandom.nextInt() ^ 0xffffcb81)));
            Class<?>[] paramTypes1 = new Class[]{int.class};
            // the method name is decoded character by character at run time
            short key = (short) (LazyState.getSeed() ^ 0xfffff0d2);
            // The 17-slot buffer bounds the decoded name, and a longer source would throw
            // ArrayIndexOutOfBoundsException; each character is shifted down by key plus its
            // index, so index 2 subtracts key + 2.
            int[] chars = new int[17];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                chars[length] = codec.fromInt(codec.toInt(codePoint) - (key + length));
                length++;
            }
            method1 = targetClass1.getMethod(new String(chars, 0, length), paramTypes1);
            // The single int argument is 1 << 25, which equals 33554432.
            args1 = new Object[]{(Object) (1 << 25)};
            try {
                method1.setAccessible(true);
                method1.invoke(wv1, args1);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            WebView wv = webView;
            java.lang.reflect.Method method2 = null;
            Class<?> targetClass2 = Class.forName(ReflectionHelper2.decodeText("", (short) (SaltSource.value() ^ 0xffffffd5), (short) (SaltSource.value() ^ 0xfffffc71)));
            Class<?>[] paramTypes2 = new Class[]{Class.forName(CertUtils.decodeForward("", (short) (Random2.getValue() ^ 0xffff8a67), (short) (Random2.getValue() ^ 0xffffb9e7)))};
            // Here the shift runs upward: each character is the encoded value plus twice key2 plus
            // its index, into a 16-slot buffer.
            short key2 = (short) (SeedMixer.nextInt() ^ 0x3ee5);
            int[] chars2 = new int[16];
            StringCursor2 cursor2 = new StringCursor2("");
            int length2 = 0;
            while (cursor2.hasNext()) {
                int codePoint = cursor2.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                chars2[length2] = codec.fromInt(key2 + key2 + length2 + codec.toInt(codePoint));
                length2++;
            }
            method2 = targetClass2.getMethod(new String(chars2, 0, length2), paramTypes2);
            // The client's shouldOverrideUrlLoading resolves a class, a parameter type and a
            // method name with SaltSource keys and invokes that method on the same WebView with
            // the URL. It returns true so that the default URL handling is skipped.
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    try {
                        short classKey = (short) (SaltSource.value() ^ 0xffffa35e);
                        short classOffset = (short) (SaltSource.value() ^ 0xffffdbe2);
                        int[] classChars = new int[22];
                        StringCursor2 classCursor = new StringCursor2("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int codePoint = classCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // Class name characters are the encoded value minus (classKey + index)
                            // minus classOffset; the 22-slot buffer caps the length.
                            classChars[classLength] = codec.fromInt(codec.toInt(codePoint) - (classKey + classLength) - classOffset);
                            classLength++;
                        }
                        Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
                        short paramKey = (short) (SaltSource.value() ^ 0xffffa08e);
                        int[] paramChars = new int[16];
                        StringCursor2 paramCursor = new StringCursor2("");
                        int paramLength = 0;
                        while (paramCursor.hasNext()) {
                            int codePoint = paramCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // Parameter type characters subtract twice paramKey plus the index;
                            // for index 3 the shift is 2 * paramKey + 3.
                            paramChars[paramLength] = codec.fromInt(codec.toInt(codePoint) - (paramKey + paramKey + paramLength));
                            paramLength++;
                        }
                        Class<?>[] paramTypes = new Class[]{Class.forName(new String(paramChars, 0, paramLength))};
                        Object[] args = new Object[]{url};
                        java.lang.reflect.Method method = targetClass.getMethod(NameDecoder.decodeName("", (short) (SaltSource.value() ^ 0xffffb3ea)), paramTypes);
                        try {
                            method.setAccessible(true);
                            method.invoke(webview, args);
                            return true;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }

                // Performs the same unchecked rethrow as the fragment's static helper, for use
                // inside the anonymous client.
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                    throw (T) t;
                }
            };
            Object[] clientArgs = new Object[]{(Object) webViewClient};
            try {
                method2.setAccessible(true);
                // Installs the client built above on the WebView through the method resolved into
                // method2.
                method2.invoke(wv, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Read last, after the WebView is configured, so policyUrl is ready when
            // onActivityCreated calls loadPolicy.
            policyUrl = readSavedPolicy();
            return iv;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only in single-pane mode. Both casts assume the host activity is a
        // PreferenceActivity and an SDKBasePreferenceActivity, otherwise they throw
        // ClassCastException.
        if (!((PreferenceActivity) getActivity()).onIsMultiPane()) {
            ActionBar actionbar = ((SDKBasePreferenceActivity) getActivity()).getSupportActionBar();
            if (actionbar != null) {
                actionbar.y0(ResourceIds.Ids.privacy_policy_title);
            }
        }
    }

    /**
     * Because of erasure, the cast to T is not checked at run time, so the original Throwable
     * propagates and no RuntimeException is ever returned. Callers write throw sneakyThrow(e) only
     * to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
