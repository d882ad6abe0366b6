/*
 * Abstract data binding for the action footer layout: it exposes three text views and an action
 * button, plus a bindable CommentModel item that a concrete subclass applies through setItem.
 * Every inflate and bind overload resolves to the action footer layout id. The overloads without a
 * component argument pass DataBindingUtil's default component, and the deprecated ones take it
 * explicitly. getItem returns whatever was last stored in mItem.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;
import comments.CommentModel;

public abstract class ActionFooterBinding extends ViewDataBinding {
  @NonNull2
  public final TextView titleText;

  @NonNull2
  public final TextView subtitleText;

  @NonNull2
  public final TextView detailText;

  @NonNull2
  public final Button actionButton;

  /**
   * Last model given to setItem, or null before any call; getItem and the layout's expressions
   * read this same value.
   */
  @Bindable
  public CommentModel mItem;

  public ActionFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, TextView detailText, Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.actionButton = actionButton;
  }

  /**
   * The concrete layout binding provides this; it is the only way the shown code fills mItem.
   */
  public abstract void setItem(@Nullable CommentModel item);

  @Nullable
  public CommentModel getItem() {
    return mItem;
  }

  @NonNull2
  public static ActionFooterBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull2
  @Deprecated
  public static ActionFooterBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; otherwise root, when given, only
    // supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.actionFooterLayout, root, attachToRoot, component);
  }

  @NonNull2
  public static ActionFooterBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link ActionFooterBinding#inflate(LayoutInflater)}
   */
  @NonNull2
  @Deprecated
  public static ActionFooterBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root view is detached and gets no parent layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.actionFooterLayout, null, false, component);
  }

  public static ActionFooterBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static ActionFooterBinding bind(@NonNull2 View view, @Nullable Object component) {
    // The cast holds only for a view inflated from the action footer layout, since the binding is
    // chosen by that layout id.
    return (ActionFooterBinding)bind(component, view, ResourceIds.Layout2.actionFooterLayout);
  }
}
