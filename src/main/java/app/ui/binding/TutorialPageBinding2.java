/*
 * Abstract data binding for the animated_tutorial_page layout, holding two AWTextViews and a
 * LottieAnimationView plus the bound ItemModel. Concrete subclasses implement setModel; the static
 * inflate and bind methods create them through ViewDataBinding for this layout id. The overloads
 * without a component fetch DataBindingUtil's default component and forward to the deprecated ones
 * that take it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import tutorial.ItemModel;
import v.n0_2;
import v.p0_2;

public abstract class TutorialPageBinding2 extends ViewDataBinding {
    @n0_2
    public final AWTextView content;
    @n0_2
    public final AWTextView heading;
    @n0_2
    public final LottieAnimationView imageIcon;
    /**
     * Kept here so getModel can read it; setModel must store into this field for getModel to
     * return the new value.
     */
    @Bindable
    public ItemModel model;

    public TutorialPageBinding2(Object bindingComponent, View root, int localFieldCount, AWTextView content, AWTextView heading, LottieAnimationView imageIcon) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.heading = heading;
        this.imageIcon = imageIcon;
    }

    /**
     * Implemented by the concrete binding, which decides how the model reaches the views and when
     * they refresh.
     */
    public abstract void setModel(@p0_2 ItemModel model);

    @p0_2
    public ItemModel getModel() {
        return this.model;
    }

    @n0_2
    public static TutorialPageBinding2 inflate(@n0_2 LayoutInflater inflater) {
        // This overload always inflates with no parent and without attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @n0_2
    public static TutorialPageBinding2 inflate(@n0_2 LayoutInflater inflater, @p0_2 Object component) {
        return (TutorialPageBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.animated_tutorial_page, null, false, component);
    }

    @n0_2
    public static TutorialPageBinding2 inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @n0_2
    public static TutorialPageBinding2 inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup root, boolean attachToRoot, @p0_2 Object component) {
        // inflateInternal inflates the layout and returns its binding, cast here to this abstract
        // type.
        return (TutorialPageBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.animated_tutorial_page, root, attachToRoot, component);
    }

    public static TutorialPageBinding2 bind(@n0_2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TutorialPageBinding2 bind(@n0_2 View view, @p0_2 Object component) {
        // The layout id is passed so ViewDataBinding can check that the view was inflated from
        // animated_tutorial_page before returning its binding.
        return (TutorialPageBinding2) ViewDataBinding.bind(component, view, R.layout.animated_tutorial_page);
    }
}
