/*
 * Declares the data-binding contract for a tutorial item layout: a heading, content text, an icon,
 * a repository button and an ItemModel variable. Every inflate and bind entry point ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with layout ctsdk_tutorial_1. When no
 * component is given, DataBindingUtil's default component is used. Because the class is abstract,
 * setViewModel is left to a subclass, which determines how the model reaches the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;

import tutorial.ItemModel;

public abstract class CtsdkTutorialBinding extends ViewDataBinding {
    /**
     * getViewModel returns this field unchanged, so it reflects only what a subclass, for example
     * in setViewModel, stores here.
     */
    @Bindable
    public ItemModel mViewModel;

    @n0_2
    public final Button goToRepositoryButton;

    @n0_2
    public final TextView contentText;

    @n0_2
    public final ImageView iconImage;

    @n0_2
    public final TextView headingText;

    /**
     * _localFieldCount tells the superclass how many observable fields it tracks. headingText and
     * iconImage arrive in the opposite order to the fields but are assigned by name.
     */
    public CtsdkTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount, Button goToRepositoryButton, TextView contentText, TextView headingText, ImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.goToRepositoryButton = goToRepositoryButton;
        this.contentText = contentText;
        this.iconImage = iconImage;
        this.headingText = headingText;
    }

    public abstract void setViewModel(@p0_2 ItemModel viewModel);
    @p0_2
    public ItemModel getViewModel() {
        return mViewModel;
    }

    @n0_2
    public static CtsdkTutorialBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @n0_2
    public static CtsdkTutorialBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @n0_2
    public static CtsdkTutorialBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup root, boolean attachToRoot, @p0_2 Object component) {
        // The cast assumes the binding the framework creates for this layout is a subtype of this
        // class.
        return (CtsdkTutorialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ctsdk_tutorial_1, root, attachToRoot, component);
    }

    @Deprecated
    @n0_2
    public static CtsdkTutorialBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 Object component) {
        return (CtsdkTutorialBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ctsdk_tutorial_1, (ViewGroup)null, false, component);
    }

    public static CtsdkTutorialBinding bind(@n0_2 View view) {
        return (CtsdkTutorialBinding)bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CtsdkTutorialBinding bind(@n0_2 View view, @p0_2 Object component) {
        return (CtsdkTutorialBinding)ViewDataBinding.bind(component, view, R.layout.ctsdk_tutorial_1);
    }
}
