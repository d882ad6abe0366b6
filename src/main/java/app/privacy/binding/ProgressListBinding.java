/*
 * Declares the typed binding for the progress-list layout: a progress bar, status text, divider
 * and zoomable list view, plus a bindable LiveData carrying the progress value. Static factories
 * inflate that layout or bind an existing view, filling in the default binding component for the
 * short forms and casting the library result to this type. setProgress is left abstract for a
 * subclass, and getProgress returns the last stored LiveData, or null before one is set.
 */
package app.privacy.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrilor.privacy.R;
import com.lanrilor.privacy.ui.views.PinchZoomRecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class ProgressListBinding extends ViewDataBinding {

    @NonNull2
    public final View divider;

    @NonNull2
    public final PinchZoomRecyclerView recyclerView;

    @NonNull2
    public final ProgressBar progressBar;

    @NonNull2
    public final TextView statusText;

    /**
     * Holds the LiveData itself, not a number; readers must handle null both for this field and
     * for the value it carries.
     */
    @Bindable
    public LiveData<Integer> progress;

    /**
     * localFieldCount tells the base class how many observable slots to reserve; the progress-list
     * subclass passes 1 for its single LiveData.
     */
    public ProgressListBinding(Object bindingComponent, View root, int localFieldCount,
                               ProgressBar progressBar, TextView statusText, View divider,
                               PinchZoomRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.divider = divider;
        this.recyclerView = recyclerView;
    }

    public abstract void setProgress(@Nullable LiveData<Integer> progress);

    @Nullable
    public LiveData<Integer> getProgress() {
        return progress;
    }

    @NonNull2
    public static ProgressListBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static ProgressListBinding inflate(@NonNull2 LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the given parent for layout parameters; when attachToRoot is true the
        // inflated tree is also added to that parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static ProgressListBinding inflate(@NonNull2 LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ProgressListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.progress_list, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull2
    public static ProgressListBinding inflate(@NonNull2 LayoutInflater inflater,
                                              @Nullable Object bindingComponent) {
        return (ProgressListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.progress_list,
                null, false, bindingComponent);
    }

    public static ProgressListBinding bindView(@NonNull2 View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgressListBinding bindView(@NonNull2 View view, @Nullable Object bindingComponent) {
        return (ProgressListBinding) bind(bindingComponent, view, R.layout.progress_list);
    }
}
