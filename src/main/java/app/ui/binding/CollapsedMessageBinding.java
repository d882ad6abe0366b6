package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Holds the views of collapsed_message_view. The six view fields are set once in the constructor
 * and are never null. mViewModel stays null until setViewModel runs.
 */
public abstract class CollapsedMessageBinding extends ViewDataBinding {
    @NonNull2
    public final LinearLayout collapsedRoot;

    @NonNull2
    public final ImageView leftBottomIndicator;

    @NonNull2
    public final ImageView leftTopIndicator;

    @NonNull2
    public final ImageView rightBottomIndicator;

    @NonNull2
    public final ImageView rightTopIndicator;

    @NonNull2
    public final AWTextView snippet;

    @Bindable
    public ConversationMessageViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots a subclass tracks. The view arguments are
     * supplied by the subclass after it maps the layout.
     */
    public CollapsedMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   LinearLayout collapsedRoot, ImageView leftBottomIndicator, ImageView leftTopIndicator,
                                   ImageView rightBottomIndicator, ImageView rightTopIndicator,AWTextView snippet) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collapsedRoot = collapsedRoot;
        this.leftBottomIndicator = leftBottomIndicator;
        this.leftTopIndicator = leftTopIndicator;
        this.rightBottomIndicator = rightBottomIndicator;
        this.rightTopIndicator = rightTopIndicator;
        this.snippet = snippet;
    }

    /**
     * Subclasses store the value in mViewModel and schedule a rebind. Null is accepted.
     */
    public abstract void setViewModel(@Nullable ConversationMessageViewModel viewModel);

    @Nullable
    public ConversationMessageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default component set with DataBindingUtil, which may be null.
     */
    public static CollapsedMessageBinding bind(@NonNull2 View view) {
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
    public static CollapsedMessageBinding bind(@NonNull2 View view, @Nullable Object component) {
        // The cast relies on view having been inflated from collapsed_message_view.
        return (CollapsedMessageBinding)bind(component, view, R.layout.collapsed_message_view);
    }

    @NonNull2
    public static CollapsedMessageBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static CollapsedMessageBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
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
    public static CollapsedMessageBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @Nullable Object component) {
        // When root is null, attachToRoot has no effect because there is no parent to attach to.
        return (CollapsedMessageBinding)inflateInternal(inflater, R.layout.collapsed_message_view, root,
                attachToRoot, component);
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
    public static CollapsedMessageBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view gets no layout params from a parent.
        return (CollapsedMessageBinding)inflateInternal(inflater, R.layout.collapsed_message_view, null,
                false, component);
    }
}
