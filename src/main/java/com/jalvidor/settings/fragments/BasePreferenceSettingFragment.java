/*
 * Abstract base for preference screens that stores MailPrefs, built from the application context,
 * at attach. Once the activity is created it calls the subclass's initPreferences and then sets
 * the activity title from getTitle. A per-view cache of findViewById lookups is cleared whenever
 * the view is destroyed. As a change listener it accepts every change unless a subclass overrides
 * it.
 */
package com.jalvidor.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.preference.Preference;

import com.jalvidor.unified.preferences.MailPrefs;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * A base fragment for handling preferences.
 *
 * See com.jalvidor.settings.fragments.AbstractPreferenceFragmentCompat
 */
public abstract class BasePreferenceSettingFragment extends AbstractPreferenceFragmentCompat
      implements Preference.OnPreferenceChangeListener {

    @VisibleForTesting
    @NotNull
    public MailPrefs mailPrefs;
    /**
     * Raw map from view id to found view, created lazily by _$_findCachedViewById.
     */
    public HashMap viewCache;

    @NotNull
    public final MailPrefs getMailPrefs() {
        MailPrefs prefs = this.mailPrefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mailPrefs");
        }

        return prefs;
    }

    public final void setMailPrefs(@NotNull MailPrefs mailPrefs) {
        // Throws if given null.
        Intrinsics.checkParameterIsNotNull(mailPrefs, "<set-?>");
        this.mailPrefs = mailPrefs;
    }

    /**
     * Override this method to initialize all the preferences.
     */
    public abstract void initPreferences();

    @Override
    public void handleOnAttach(@Nullable Context context) {
        super.handleOnAttach(context);
        if (context != null) {
            // The application context is used so the shared MailPrefs does not keep the activity.
            context = context.getApplicationContext();
            MailPrefs prefs = MailPrefs.getInstance(context);
            Intrinsics.checkExpressionValueIsNotNull(prefs, "MailPrefs.getInstance(it.applicationContext)");
            this.mailPrefs = prefs;
        }

    }

    @Override
    public void handleOnActivityCreated(@Nullable Bundle savedInstanceState) {
        super.handleOnActivityCreated(savedInstanceState);
        // Preferences are initialized before the title is set, and the title is set only while an
        // activity is present.
        initPreferences();
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.setTitle(this.getTitle());
        }

    }

    public  void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view or looks it up in the root view and caches the result; a null lookup
     * is stored too, but a stored null counts as a miss and is searched again. Without a root view
     * it returns null and caches nothing.
     */
    public   View _$_findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            } else {
                View foundView = rootView.findViewById(viewId);
                viewCache.put(viewId, foundView);
                return foundView;
            }
        } else {
            return cachedView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here keeps views from the destroyed hierarchy from being returned
        // later.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public boolean onPreferenceChange(@Nullable Preference preference, @Nullable Object newValue) {
        return true;
    }
}
