/*
 * Declares the data-binding contract for the text block layout: label, value and footer
 * AppCompatTextViews and a bindable CardModel whose setter the concrete subclass supplies. The
 * inflateView overloads build the tree from the textBlock layout id through
 * ViewDataBinding.inflateInternal. The bindView overloads attach to an existing tree through
 * ViewDataBinding.bind. Overloads that take no component pass DataBindingUtil's default one, so
 * callers normally need only an inflater or a view.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import app.shortcard.CardModel;

public abstract class TextBlockBinding extends ViewDataBinding {
    /**
     * Null until setViewModel stores a model, and getViewModel returns it as it stands.
     */
    @Bindable
    public CardModel mViewModel;
    @NonNull2
    public final AppCompatTextView labelText;
    @NonNull2
    public final AppCompatTextView valueText;
    @NonNull2
    public final AppCompatTextView footerText;
    @NonNull2
    public static TextBlockBinding inflateView(@NonNull2 LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull2
    public static TextBlockBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent supplies layout params, and the tree joins it only when attachToRoot is true.
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull2
    public static TextBlockBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (TextBlockBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.textBlock, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull2
    public static TextBlockBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (TextBlockBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.textBlock, null, false, bindingComponent);
    }
    public static TextBlockBinding bindView(@NonNull2 View root) {
        return bindView(root, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TextBlockBinding bindView(@NonNull2 View root, @Nullable Object bindingComponent) {
        // The cast to TextBlockBinding holds only for a tree inflated from the textBlock layout.
        return (TextBlockBinding)ViewDataBinding.bind(bindingComponent, root, ResourceIds.Layout2.textBlock);
    }
    @Nullable
    public CardModel getViewModel() {
        return mViewModel;
    }
    public abstract void setViewModel(@Nullable CardModel viewModel);

    public TextBlockBinding(Object bindingComponent, View root, int localFieldCount
        , AppCompatTextView labelText, AppCompatTextView valueText, AppCompatTextView footerText
    ) {
        // The subclass decides localFieldCount, the number of observable slots it will register.
        super(bindingComponent, root, localFieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

}
