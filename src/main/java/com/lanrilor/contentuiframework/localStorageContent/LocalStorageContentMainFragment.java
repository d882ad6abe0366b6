package com.lanrilor.contentuiframework.LocalStorageContent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.contentuiframework.common.OnContentItemSelectedListener;
import com.lanrilor.contentuiframework.contentList.ParentViewListenerAware;
import com.lanrilor.contentuiframework.contentMain.IContentMainPresenter;
import com.lanrilor.contentuiframework.contentMain.IContentMainView;
import com.lanrilor.contentuiframework.contentMain.ParentViewListener;
import com.lanrilor.contentuiframework.presenter.ContentMainPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\u0000n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0016\u0018\0 22\u00020\u00012\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00030\u00022\u00020\u0004:\u00012B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0001H\u0007J\u0018\u0010\u0011\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00012\u0006\u0010\u0012\u001a\u00020\u0013H\u0017J\b\u0010\u0014\u001a\u00020\u000fH\u0002J\b\u0010\u0015\u001a\u00020\u000fH\u0002J\u0010\u0010\u0016\u001a\u00020\u000f2\u0006\u0010\u0017\u001a\u00020\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u000fH\u0016J\u0014\u0010\u001a\u001a\u00020\u000f2\n\u0010\u001b\u001a\u0006\u0012\u0002\b\u00030\u0003H\u0016J\u0012\u0010\u001c\u001a\u00020\u000f2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J&\u0010\u001f\u001a\u0004\u0018\u00010 2\u0006\u0010!\u001a\u00020\"2\b\u0010#\u001a\u0004\u0018\u00010$2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\u0018\u0010%\u001a\u00020\u000f2\u0006\u0010&\u001a\u00020\'2\u0006\u0010(\u001a\u00020 H\u0016J\u0010\u0010)\u001a\u00020\u000f2\u0006\u0010&\u001a\u00020\'H\u0016J\u0010\u0010*\u001a\u00020\u000f2\u0006\u0010+\u001a\u00020,H\u0016J\u0016\u0010-\u001a\u00020\u000f2\f\u0010\u001b\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u0003H\u0016J\u001a\u0010.\u001a\u00020\u000f2\u0006\u0010/\u001a\u00020 2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\u0010\u00100\u001a\u00020\u000f2\u0006\u0010\t\u001a\u00020\rH\u0016J\u0010\u00101\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0001H\u0007R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u00063"}, d2 = {"Lcom/lanrilor/contentuiframework/LocalStorageContent/LocalStorageContentMainFragment;", "Landroidx/fragment/app/Fragment;", "Lcom/lanrilor/contentuiframework/contentMain/IContentMainView;", "Lcom/lanrilor/contentsdk/entities/IEntity;", "Lcom/lanrilor/contentuiframework/common/OnContentItemSelectedListener;", "()V", "activityMode", "", "listMode", "listener", "mainPresenter", "Lcom/lanrilor/contentuiframework/contentMain/IContentMainPresenter;", "parentViewListener", "Lcom/lanrilor/contentuiframework/contentMain/ParentViewListener;", "commitFragment", "", "fragment", "initializeFragment", "fragmentTypes", "Lcom/lanrilor/contentuiframework/common/FragmentTypes;", "initializePresenter", "instantiateFooterView", "onAttach", "context", "Landroid/content/Context;", "onAttachmentSaveCancelled", "onAttachmentSaveLocationSelected", "entity", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "parent", "Landroid/view/ViewGroup;", "onFileInfoSelected", "fileEntity", "Lcom/lanrilor/contentsdk/entities/FileEntity;", "v", "onFileItemSelected", "onFragmentLoad", "timer", "", "onParentFolderSelected", "onViewCreated", "view", "setParentViewListener", "showFragment", "Companion", "contentuiframework_release"}, k = 1, mv = {1, 1, 15})
public class LocalStorageContentMainFragment extends androidx.fragment.app.Fragment implements IContentMainView<com.lanrilor.contentsdk.entities.IEntity<?>>, OnContentItemSelectedListener {
    public int fileManagerMode;
    public int contentListMode;
    public OnContentItemSelectedListener activityListener;
    public IContentMainPresenter presenter;
    public ParentViewListener parentViewListener;
    public java.util.HashMap _$_findViewCache;
    
    private final void initializePresenter() {
        if (presenter == null) {
            presenter = new ContentMainPresenter(this, fileManagerMode, contentListMode);
        }
    }
    
    private final void instantiateFooterView() {
        if (fileManagerMode != 2) {
            View footerView = _$_findCachedViewById(R.id.localMainFooterView);
            footerView.setVisibility(View.GONE);
        } else {
            View footerView = _$_findCachedViewById(R.id.localMainFooterView);
            footerView.setVisibility(View.VISIBLE);
        }
    }
    
    @java.lang.Override
    @androidx.annotation.VisibleForTesting
    public void initializeFragment(@NotNull
    androidx.fragment.app.Fragment fragment, @NotNull
    com.lanrilor.contentuiframework.common.FragmentTypes fragmentTypes) {
        switch (fragmentTypes) {
            case LOCAL_STORAGE_CONTENT_LIST_FRAGMENT:
                showFragment(fragment);
                return;
            default:
                throw new IllegalArgumentException("Wrong fragment to initialize");
        }
    }
    
    @java.lang.Override
    public void onAttachmentSaveLocationSelected(@NotNull
    com.lanrilor.contentsdk.entities.IEntity<?> entity) {
        OnContentItemSelectedListener listener = this.activityListener;
        if (listener != null) {
            listener.onAttachmentSaveLocationSelected(entity);
        }
    }
    
    @androidx.annotation.VisibleForTesting
    public final void commitFragment(@NotNull
    androidx.fragment.app.Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        String tag = arguments.getString(ContentMainPresenter.Companion.getFragmentTagKey());
        getChildFragmentManager().beginTransaction().remove(fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.local_storage_main_layout, fragment, tag).addToBackStack(tag).commit();
        if (fragment instanceof ParentViewListenerAware) {
            ParentViewListener listener = parentViewListener;
            if (listener != null) {
                ((ParentViewListenerAware) fragment).setParentViewListener(listener);
            }
        }
    }
    
    @androidx.annotation.VisibleForTesting
    public final void showFragment(@NotNull
    final androidx.fragment.app.Fragment fragment) {
        // The transaction is committed on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @java.lang.Override
            public final void run() {
                LocalStorageContentMainFragment.this.commitFragment(fragment);
            }
        });
    }
    
    @java.lang.Override
    public void onAttach(@NotNull
    android.content.Context context) {
        super.onAttach(context);
        if (context instanceof OnContentItemSelectedListener) {
            activityListener = (OnContentItemSelectedListener) context;
        }
    }
    
    @java.lang.Override
    public void onCreate(@Nullable
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            contentListMode = arguments.getInt("content_list_mode_key");
            Bundle modeArguments = getArguments();
            fileManagerMode = modeArguments.getInt("file_manager_mode_key");
        }
        initializePresenter();
    }
    
    @java.lang.Override
    @Nullable
    public android.view.View onCreateView(@NotNull
    android.view.LayoutInflater inflater, @Nullable
    android.view.ViewGroup parent, @Nullable
    android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_storage_main_fragment, parent, false);
        presenter.initialize();
        return view;
    }
    
    @java.lang.Override
    public void onViewCreated(@NotNull
    android.view.View view, @Nullable
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instantiateFooterView();
    }
    
    @java.lang.Override
    public void onAttachmentSaveCancelled() {
        OnContentItemSelectedListener listener = this.activityListener;
        if (listener != null) {
            listener.onAttachmentSaveCancelled();
        }
    }
    
    @java.lang.Override
    public void onFileItemSelected(@NotNull
    com.lanrilor.contentsdk.entities.FileEntity fileEntity) {
        OnContentItemSelectedListener listener = this.activityListener;
        if (listener != null) {
            listener.onFileItemSelected(fileEntity);
        }
    }
    
    @java.lang.Override
    public void onFileInfoSelected(@NotNull
    com.lanrilor.contentsdk.entities.FileEntity fileEntity, @NotNull
    android.view.View v) {
        OnContentItemSelectedListener listener = this.activityListener;
        if (listener != null) {
            listener.onFileInfoSelected(fileEntity, v);
        }
    }
    
    @java.lang.Override
    public void onParentFolderSelected(@Nullable
    com.lanrilor.contentsdk.entities.IEntity<?> entity) {
        OnContentItemSelectedListener listener = this.activityListener;
        if (listener != null) {
            listener.onParentFolderSelected(entity);
        }
    }
    
    @java.lang.Override
    public void setParentViewListener(@NotNull
    ParentViewListener listener) {
        parentViewListener = listener;
    }
    
    public void _$_clearFindViewByIdCache() {
        java.util.HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public android.view.View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
    
    @java.lang.Override
    public void onFragmentLoad(@NotNull
    java.lang.String timer) {
        // Nothing to do when a child fragment reports its load time.
    }
    
    @java.lang.Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
    
    public LocalStorageContentMainFragment() {
        super();
    }
    
    public static final com.lanrilor.contentuiframework.LocalStorageContent.LocalStorageContentMainFragment.Factory factory = new Factory(null);
    
    public static final class Factory {
        
        public Factory() {
            super();
        }
        
        @NotNull
        public final com.lanrilor.contentuiframework.LocalStorageContent.LocalStorageContentMainFragment newInstance(int fileManagerMode, int listMode) {
            LocalStorageContentMainFragment fragment = new LocalStorageContentMainFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("file_manager_mode_key", fileManagerMode);
            bundle.putInt("content_list_mode_key", listMode);
            fragment.setArguments(bundle);
            return fragment;
        }
        
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
