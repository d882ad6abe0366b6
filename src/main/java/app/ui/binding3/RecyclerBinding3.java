/*
 * Declares the binding type for the recycler_list layout, which exposes its single RecyclerView.
 * Each static factory passes either the default DataBindingComponent or one given by the caller.
 * All of them reach ViewDataBinding with the recycler_list layout id and cast the binding that
 * comes back.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class RecyclerBinding3 extends ViewDataBinding {
    @NonNull public final RecyclerView recyclerView;

    /**
     * sources is the number of observable local fields and is passed on to ViewDataBinding
     * unchanged.
     */
    public RecyclerBinding3(Object _bindingComponent, View _root, int sources,
            RecyclerView recyclerView) {
        super(_bindingComponent, _root, sources);
        this.recyclerView = recyclerView;
    }

    @NonNull public static RecyclerBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull public static RecyclerBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of an inflated recycler_list layout.
     */
    public static RecyclerBinding3 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull public static RecyclerBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding built for recycler_list extends this class.
        return (RecyclerBinding3) inflateInternal(inflater, ResourceIds.Layout2.recycler_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull public static RecyclerBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and no attach, which matches the one-argument inflate.
        return (RecyclerBinding3) inflateInternal(inflater, ResourceIds.Layout2.recycler_list, null, false, component);
    }

    @Deprecated
    public static RecyclerBinding3 bind(@NonNull View view, @Nullable Object component) {
        return (RecyclerBinding3) ViewDataBinding.bind(component, view, ResourceIds.Layout2.recycler_list);
    }
}
