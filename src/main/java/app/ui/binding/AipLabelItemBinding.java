/*
 * Declares the data-binding class for aip_label_item, exposing five child views plus three
 * bindable variables: a label category, a colour and a LabelListAdapter. Setters for those
 * variables are abstract, so a concrete subclass must supply them, while the getters simply return
 * the m-prefixed fields. Every inflate and bind overload delegates to ViewDataBinding, using
 * DataBindingUtil's default component unless one is passed in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.LabelListAdapter;

import annotation2.NonNull2;
import annotation2.Nullable2;

/**
 * <p>The binding class for the layout <code>layout/aip_label_item</code>.</p>
 */
public abstract class AipLabelItemBinding extends ViewDataBinding {
    @NonNull2
    public final RadioButton labelCheckbox;

    @NonNull2
    public final AWTextView labelDesc;

    @NonNull2
    public final AWTextView labelName;

    @NonNull2
    public final RelativeLayout layoutLabel;

    @NonNull2
    public final ImageView lockIcon;

    /**
     * Backing fields for the bindable variables; they start out null, and getCategory,
     * getLabelColor and getClassificationLabel read them directly.
     */
    @Bindable
    public LabelListAdapter.UiLabel mCategory;

    @Bindable
    public Integer mLabelColor;

    @Bindable
    public LabelListAdapter mClassificationLabel;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the lock parameter is stored as lockIcon,
     * while the other views keep their own names.
     */
    public AipLabelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioButton labelCheckbox, AWTextView labelDesc, AWTextView labelName, RelativeLayout layoutLabel,
            ImageView lock) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelCheckbox = labelCheckbox;
        this.labelDesc = labelDesc;
        this.labelName = labelName;
        this.layoutLabel = layoutLabel;
        this.lockIcon = lock;
    }

    public abstract void setCategory(@Nullable2 LabelListAdapter.UiLabel Category);

    @Nullable2
    public LabelListAdapter.UiLabel getCategory() {
        return mCategory;
    }

    public abstract void setLabelColor(@Nullable2 Integer LabelColor);

    @Nullable2
    public Integer getLabelColor() {
        return mLabelColor;
    }

    public abstract void setClassificationLabel(@Nullable2 LabelListAdapter ClassificationLabel);

    @Nullable2
    public LabelListAdapter getClassificationLabel() {
        return mClassificationLabel;
    }

    @NonNull2
    public static AipLabelItemBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup root,
            boolean attachToRoot) {
        // Fills in the default component and forwards to the component-taking overload, which does
        // the actual inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull2
    public static AipLabelItemBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull2
    public static AipLabelItemBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup root,
            boolean attachToRoot, @Nullable2 Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.aip_label_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull2
    public static AipLabelItemBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.aip_label_item, null, false, component);
    }

    public static AipLabelItemBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AipLabelItemBinding bind(@NonNull2 View view, @Nullable2 Object component) {
        // Casts the generic result of ViewDataBinding.bind, keyed by R.layout.aip_label_item, to
        // this class.
        return (AipLabelItemBinding) ViewDataBinding.bind(component, view, R.layout.aip_label_item);
    }
}
