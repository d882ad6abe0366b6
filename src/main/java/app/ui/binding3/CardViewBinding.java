/*
 * Abstract data binding for the card layout: it exposes the CardView and a bindable
 * LongCardViewModel item. CardWithActionsBinding extends it and implements setItem, which stores
 * the model in mItem and schedules a rebind. Every inflate and bind overload resolves to the card
 * layout id. The overloads without a component argument pass DataBindingUtil's default component,
 * and the deprecated ones take it explicitly.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import cards.ui.LongCardViewModel;
import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class CardViewBinding extends ViewDataBinding {
  @NonNull2
  public final CardView cardView;

  /**
   * Read by executeBindings in the concrete binding to derive the card's action model and
   * visibility.
   */
  @Bindable
  public LongCardViewModel mItem;

  public CardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
  }

  /**
   * Implemented by CardWithActionsBinding, which also observes the new item so its property
   * changes trigger rebinding.
   */
  public abstract void setItem(@Nullable LongCardViewModel item);

  @Nullable
  public LongCardViewModel getItem() {
    return mItem;
  }

  @NonNull2
  public static CardViewBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull2
  @Deprecated
  public static CardViewBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated card to root; false keeps it detached, with root only
    // supplying layout parameters.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.cardLayout, root, attachToRoot, component);
  }

  @NonNull2
  public static CardViewBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link CardViewBinding#inflate(LayoutInflater)}
   */
  @NonNull2
  @Deprecated
  public static CardViewBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, returning a detached card view.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.cardLayout, null, false, component);
  }

  public static CardViewBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the binding component as an Object.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static CardViewBinding bind(@NonNull2 View view, @Nullable Object component) {
    // The lookup is keyed by the card layout id, so the view must come from that layout for the
    // cast to hold.
    return (CardViewBinding)bind(component, view, ResourceIds.Layout2.cardLayout);
  }
}
