/*
 * Declares a binding for the action_panel layout. It holds six view references as final fields:
 * three text views, a status icon, a progress button and a button. Static factories either bind a
 * view that already exists or inflate the layout. Each factory without a component argument passes
 * DataBindingUtil's default component to its deprecated twin. Those twins hand the layout id to
 * ViewDataBinding, which builds the concrete subclass and supplies the views to the constructor.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class ActionPanelBinding extends ViewDataBinding {

  /**
   * Binds a view already inflated from action_panel, using the default component.
   */
  public static ActionPanelBinding bindView(@NonNull2 View view) {
    return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  public static ActionPanelBinding bindView(@NonNull2 View view, @Nullable Object dataBindingComponent) {
    // ViewDataBinding.bind picks the binding class registered for the layout id, and the result is
    // cast to this abstract type.
    return (ActionPanelBinding) ViewDataBinding.bind(dataBindingComponent, view, ResourceIds.Layout2.action_panel);
  }

  @NonNull2
  public static ActionPanelBinding inflateView(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching, going through the two-argument overload.
    return inflateView(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static ActionPanelBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return inflateView(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  @NonNull2
  public static ActionPanelBinding inflateView(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<ActionPanelBinding>inflateInternal(inflater, ResourceIds.Layout2.action_panel, root, attachToRoot, dataBindingComponent);
  }

  /**
   * This method is deprecated. Use the version without the dataBindingComponent parameter.
   */
  @Deprecated
  @NonNull2
  public static ActionPanelBinding inflateView(@NonNull2 LayoutInflater inflater, @Nullable Object dataBindingComponent) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<ActionPanelBinding>inflateInternal(inflater, ResourceIds.Layout2.action_panel, null, false, dataBindingComponent);
  }

  @NonNull2
  public final TextView primaryText;

  @NonNull2
  public final TextView secondaryText;

  @NonNull2
  public final AppCompatImageView statusIcon;

  @NonNull2
  public final ProgressButton progressButton;

  @NonNull2
  public final Button actionButton;

  @NonNull2
  public final TextView subtitleText;

  /**
   * Subclasses pass in the views they located. localFieldCount goes to ViewDataBinding and sets
   * how many observed fields the binding can register.
   */
  public ActionPanelBinding(Object dataBindingComponent, View root, int localFieldCount,
      TextView primaryText, TextView secondaryText, AppCompatImageView statusIcon,
      ProgressButton progressButton, Button actionButton, TextView subtitleText) {
    super(dataBindingComponent, root, localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.statusIcon = statusIcon;
    this.progressButton = progressButton;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
  }

}
