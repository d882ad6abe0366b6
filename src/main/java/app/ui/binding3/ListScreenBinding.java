/*
 * Declares a binding for the list_screen layout. It holds an icon, a RecyclerView and a title text
 * view as final fields, plus a bindable CommentsViewModel. Static factories bind an existing view
 * or inflate the layout. The forms without a component argument pass DataBindingUtil's default
 * component to their deprecated twins, which call ViewDataBinding with the list_screen layout id.
 * The concrete subclass provides the three views and implements setViewModel.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.pelmetra.core.ResourceIds;

import annotation2.NonNull2;
import annotation2.Nullable;
import comments.CommentsViewModel;

public abstract class ListScreenBinding extends ViewDataBinding {

  public static ListScreenBinding bindView(@NonNull2 View view) {
    // Binds a view already inflated from list_screen, using the default component.
    return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  public static ListScreenBinding bindView(@NonNull2 View view, @Nullable Object dataBindingComponent) {
    // Casts what ViewDataBinding.bind returns for this layout id to this abstract type.
    return (ListScreenBinding) ViewDataBinding.bind(dataBindingComponent, view, ResourceIds.Layout2.list_screen);
  }

  @NonNull2
  public static ListScreenBinding inflateView(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflateView(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static ListScreenBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the caller must add the returned root view itself, and root only
    // supplies layout parameters.
    return inflateView(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  @NonNull2
  public static ListScreenBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<ListScreenBinding>inflateInternal(inflater, ResourceIds.Layout2.list_screen, root, attachToRoot, dataBindingComponent);
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  @NonNull2
  public static ListScreenBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable Object dataBindingComponent) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<ListScreenBinding>inflateInternal(inflater, ResourceIds.Layout2.list_screen, null, false, dataBindingComponent);
  }

  @NonNull2
  public final AppCompatImageView iconImage;

  @NonNull2
  public final RecyclerView recyclerView;

  @NonNull2
  public final TextView titleText;

  /**
   * localFieldCount goes to ViewDataBinding and sets how many observed fields the subclass can
   * register.
   */
  public ListScreenBinding(Object dataBindingComponent, View root, int localFieldCount,
      AppCompatImageView iconImage, RecyclerView recyclerView, TextView titleText) {
    super(dataBindingComponent, root, localFieldCount);
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  /**
   * Each subclass implements this, and it is expected to update viewModel and the bound views.
   */
  public abstract void setViewModel(@Nullable CommentsViewModel viewModel);

  @Nullable
  public CommentsViewModel getViewModel() {
    return viewModel;
  }

  @Bindable
  public CommentsViewModel viewModel;
}
