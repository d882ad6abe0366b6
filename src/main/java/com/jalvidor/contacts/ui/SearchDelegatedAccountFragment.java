package com.jalvidor.contacts.ui;

import android.view.View;

import com.jalvidor.email.R;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3},
        k = 1,
        d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\n",
        d2 = {"Lcom/jalvidor/contacts/ui/SearchDelegatedAccountFragment;", "Lcom/jalvidor/contacts/ui/MultiSelectContactsListFragment;", "()V", "configureEmptyStateView", "", "view", "Landroid/view/View;", "isReviewedForWatermark", "", "Companion", "LanriLorBoxer_playstoreRelease"},
        mv = {1, 1, 16})
public final class SearchDelegatedAccountFragment extends MultiSelectContactsListFragment {
    @NotNull
    public static final String TAG2 = "SearchDelegatedAccountFragment";
    public static final SearchDelegatedAccountFragment.Companion Companion = new SearchDelegatedAccountFragment.Companion((DefaultConstructorMarker)null)     ;
    public HashMap _$_findViewCache;
    
    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }
    
    @Override
    public void configureEmptyStateView(@NotNull
    View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        bindEmptyStateView(R.string.delegated_access_search_headline, R.string.delegated_access_search_subhead, R.drawable.ic_telescope, view);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    public android.view.View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            android.view.View rootView = getView();
            if (rootView == null) {
                return null;
            } else {
                view = rootView.findViewById(id);
                _$_findViewCache.put(id, view);
            }
        }
        return view;
    }
    
    public static final class Companion {
        public Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
    }
}
