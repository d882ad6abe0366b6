/*
 * Declares the data-binding class for the aip classification label indicator layout. It holds the
 * label text, the image and the top divider views, plus the bound ConversationMessageViewModel.
 * The class is abstract and setViewModel has no body here; getViewModel returns mViewModel, which
 * nothing in this class assigns. The inflate and bind overloads without a component argument pass
 * DataBindingUtil's default component. The deprecated overloads let a caller supply one
 * explicitly, and all of them resolve through R.layout.aip_classification_label_indicator.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class AipClassificationLabelIndicatorBinding extends ViewDataBinding {

    @NonNull2
    public final AWTextView aipLabelName;

    @NonNull2
    public final ImageView imageView2;

    @Bindable
    public ConversationMessageViewModel mViewModel;

    @NonNull2
    public final View topDivider;

    /**
     * _localFieldCount tells the base class how many observable fields the concrete binding
     * tracks. The three views are stored as given and are never replaced.
     */
    public AipClassificationLabelIndicatorBinding(Object _bindingComponent, View _root,
                                                  int _localFieldCount, AWTextView aipLabelName, ImageView imageView2,
                                                  View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aipLabelName = aipLabelName;
        this.imageView2 = imageView2;
        this.topDivider = topDivider;
    }

    public abstract void setViewModel(@Nullable ConversationMessageViewModel viewModel);

    @Nullable
    public ConversationMessageViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull2
    public static AipClassificationLabelIndicatorBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static AipClassificationLabelIndicatorBinding inflate(@NonNull2 LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static AipClassificationLabelIndicatorBinding inflate(@NonNull2 LayoutInflater inflater,
                                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal is generic, so its result is typed by inference alone; nothing here
        // checks that the layout really maps to this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.aip_classification_label_indicator, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull2
    public static AipClassificationLabelIndicatorBinding inflate(@NonNull2 LayoutInflater inflater,
                                                                 @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.aip_classification_label_indicator,
                null, false, bindingComponent);
    }

    public static AipClassificationLabelIndicatorBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AipClassificationLabelIndicatorBinding bind(@NonNull2 View view,
                                                              @Nullable Object bindingComponent) {
        // The cast is needed because the base bind returns a general ViewDataBinding. It holds
        // only if the view was inflated from this layout.
        return (AipClassificationLabelIndicatorBinding) bind(bindingComponent, view, R.layout.aip_classification_label_indicator);
    }
}
