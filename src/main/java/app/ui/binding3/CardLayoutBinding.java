/*
 * Declares the binding type for the card layout and exposes its single TextView as label. The
 * static inflate overloads create a new view tree from that layout resource, and the bind
 * overloads attach to a view tree that already exists. Overloads without a component use the
 * default component from DataBindingUtil.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class CardLayoutBinding extends ViewDataBinding {
  @NonNull2
  public final TextView label;

  /**
   * The local field count is passed through unchanged, so a concrete subclass decides how many
   * observed fields it tracks.
   */
  public CardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  @NonNull2
  public static CardLayoutBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static CardLayoutBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ((CardLayoutBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.CARD_LAYOUT, root, attachToRoot, component));
  }

  @NonNull2
  public static CardLayoutBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static CardLayoutBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ((CardLayoutBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.CARD_LAYOUT, null, false, component));
  }

  public static CardLayoutBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardLayoutBinding bind(@NonNull2 View view, @Nullable Object component) {
    // Binds an existing view tree from the card layout instead of inflating a new one.
    return ((CardLayoutBinding)ViewDataBinding.bind(component, view, ResourceIds.Layout2.CARD_LAYOUT));
  }
}
