package com.jalvidor.unified.compose;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

import kotlin.Metadata;

/**
 * Fragment used to retain fragment state change across configuration change
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004J\u0012\u0010\u0006\u001a\u00020\u00072\b\u0010\b\u001a\u0004\u0018\u00010\u0004H\u0016J\b\u0010\t\u001a\u00020\nH\u0014J\u0006\u0010\u000b\u001a\u00020\nJ\u0010\u0010\f\u001a\u00020\u00072\b\b\u0001\u0010\r\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/jalvidor/unified/compose/ComposeStateFragment;", "Lcom/jalvidor/common/fragment/LockSafeSupportFragment;", "()V", "composeStateBundle", "Landroid/os/Bundle;", "getComposeStateBundle", "handleOnCreate", "", "savedInstanceState", "isReviewedForWatermark", "", "isValid", "setComposeStateBundle", "icicle", "LanriLorBoxer_playstoreRelease"}, k = 1, mv = {1, 1, 16})
public final class ComposeStateFragment extends com.jalvidor.common.fragment.LockSafeSupportFragment {
    public android.os.Bundle composeStateBundle;
    public java.util.HashMap _$_findViewCache;
    
    @org.jetbrains.annotations.Nullable()
    public final android.os.Bundle getComposeStateBundle() {
        return composeStateBundle.getBundle("compose_saved_state");
    }
    
    public final boolean isValid() {
        return composeStateBundle != null;
    }
    
    @java.lang.Override()
    public void onCreateSafe(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);
        setRetainInstance(true);
    }
    
    public final void setComposeStateBundle(@androidx.annotation.NonNull()
    @org.jetbrains.annotations.NotNull()
    android.os.Bundle icicle) {
        composeStateBundle = new Bundle();
        composeStateBundle.putBundle("compose_saved_state", icicle);
    }
    
    @java.lang.Override()
    public boolean isReviewedForWatermark() {
        return true;
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    public android.view.View _$_findCachedViewById(int id) {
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
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public ComposeStateFragment() {
        super();
    }
}
