package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.R;
import garsavo.DelegatedInfoViewModel;
import settings.delegatedaccounts.vo.GarsaVoInfoUiModel;

import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Has two independent bindable variables. Either may be null, and each setter affects only its own
 * field.
 */
public abstract class GarsaVoInfoContentBinding extends ViewDataBinding {
    @NonNull2
    public final RecyclerView recyclerView;

    @Bindable
    public DelegatedInfoViewModel mInfoViewModel;

    @Bindable
    public GarsaVoInfoUiModel mAccessViewModel;

    /**
     * recyclerView is supplied by the subclass after it maps delegated_access_info_content.
     */
    public GarsaVoInfoContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Subclasses store the value in mInfoViewModel and schedule a rebind. Null is accepted.
     */
    public abstract void setInfoViewModel(@Nullable DelegatedInfoViewModel infoViewModel);

    /**
     * Returns null until setInfoViewModel is called.
     */
    @Nullable
    public DelegatedInfoViewModel getInfoViewModel() {
        return mInfoViewModel;
    }

    /**
     * Same contract as setInfoViewModel, applied to mAccessViewModel.
     */
    public abstract void setAccessViewModel(@Nullable GarsaVoInfoUiModel accessViewModel);

    @Nullable
    public GarsaVoInfoUiModel getAccessViewModel() {
        // Returns null until setAccessViewModel is called.
        return mAccessViewModel;
    }

    public static GarsaVoInfoContentBinding bind(@NonNull2 View view) {
        // Uses the default component set with DataBindingUtil, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the
     * DataBinding library to avoid compilation errors.
     * @param view The view elements of which are analyzed to bind data elements.
     * @param component
     * @return A ViewDataBinding that holds view elements to data elements binding.
     * @deprecated Use {@link #bind(View view)}
     */
    @Deprecated
    public static GarsaVoInfoContentBinding bind(@NonNull2 View view, @Nullable Object component) {
        // The cast relies on view having been inflated from delegated_access_info_content.
        return (GarsaVoInfoContentBinding)bind(component, view, R.layout.delegated_access_info_content);
    }

    @NonNull2
    public static GarsaVoInfoContentBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static GarsaVoInfoContentBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
                                                            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the
     * DataBinding library to avoid compilation errors.
     * @param inflater The LayoutInflater used to inflate the binding root view.
     * @param root If not null, the binding root view will be attached to this parent.
     * @param attachToRoot If true, the binding root view will be attached to the parent.
     * @param component
     * @return A ViewDataBinding with the binding root view created by inflating the
     * binding layout.
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull2
    @Deprecated
    public static GarsaVoInfoContentBinding inflate(@NonNull2 LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is null, attachToRoot has no effect.
        return (GarsaVoInfoContentBinding)inflateInternal(inflater,
                R.layout.delegated_access_info_content, root, attachToRoot, component);
    }

    /**
     * This method receives DataBindingComponent instance as type Object and is used by the
     * DataBinding library to avoid compilation errors.
     * @param inflater The LayoutInflater used to inflate the binding root view.
     * @param component
     * @return A ViewDataBinding with the binding root view created by inflating the
     * binding layout.
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull2
    @Deprecated
    public static GarsaVoInfoContentBinding inflate(@NonNull2 LayoutInflater inflater,
                                                            @Nullable Object component) {
        // Same as passing a null root with attachToRoot false.
        return (GarsaVoInfoContentBinding)inflateInternal(inflater,
                R.layout.delegated_access_info_content, null, false, component);
    }
}
