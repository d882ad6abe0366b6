/*
 * Declares the abstract base for the tutorial_page layout's data binding. It holds the heading,
 * content text and icon views and a bindable ItemModel that subclasses set through setViewModel.
 * The static factories inflate or bind that layout. The overloads without a component use
 * DataBindingUtil's default component, while the deprecated ones take it explicitly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.email.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;
import tutorial.ItemModel;

public abstract class TutorialPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Marked Bindable; subclasses assign it in setViewModel, and getViewModel returns it as stored,
   * null before any model is set.
   */
  @Bindable
  public ItemModel mViewModel;

  public TutorialPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView heading, ImageView imageIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.heading = heading;
    this.imageIcon = imageIcon;
  }

  public abstract void setViewModel(@Nullable ItemModel viewModel);

  @Nullable
  public ItemModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TutorialPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.tutorial_page and returns the binding generated for that
    // layout, typed as this class.
    return ViewDataBinding.<TutorialPageBinding>inflateInternal(inflater, R.layout.tutorial_page, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static TutorialPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<TutorialPageBinding>inflateInternal(inflater, R.layout.tutorial_page, null, false, component);
  }

  @Deprecated
  public static TutorialPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tutorial_page layout; the cast assumes the binding returned
    // for it is of this type.
    return (TutorialPageBinding) ViewDataBinding.bind(component, view, R.layout.tutorial_page);
  }
}
