package com.jalvidor.unified.compose;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import kotlin.Metadata;
import kotlin.annotation.AnnotationRetention;

/**
 * A base class for all dialog used to warn user about removing IRM policy and SecureOptions
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\b&\u0018\u00002\u00020\u0001:\u0001\u0005B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0006"}, d2 = {"Lcom/jalvidor/unified/compose/OptionRemoveWarningDialog;", "Landroidx/fragment/app/DialogFragment;", "()V", "getMode", "", "Mode", "LanriLorBoxer_playstoreRelease"}, k = 1, mv = {1, 1, 16})
public abstract class OptionRemoveWarningDialog extends DialogFragment {

    protected static final String KEY_MODE_ID = "keyModeId";

    public HashMap _$_findViewCache;

    /**
     * Dialog mode, stored in the arguments under {@link #KEY_MODE_ID}
     */
    @Retention(RetentionPolicy.SOURCE)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    public @interface Mode {
    }

    public final @Mode int getMode() {
        final Bundle args = getArguments();

        // 11 is the default mode
        return (args != null) ? args.getInt(KEY_MODE_ID, 11) : 11;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            final View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
