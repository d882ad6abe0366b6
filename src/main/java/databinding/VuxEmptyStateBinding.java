package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * The views of layout vux_empty_state that com.lanrilor.pelmetra.ui.patterns.EmptyState binds
 * (it inflates the layout through DataBindingUtil): the state image, the title and subtitle texts
 * and the action button.
 */
public abstract class VuxEmptyStateBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  protected VuxEmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, AppCompatImageView image, TextView subtitleText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.image = image;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
