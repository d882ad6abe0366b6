/*
 * Binds a toolbar layout whose root BToolbar is also exposed as toolBar, with a nested
 * CustomToolbarTitleBinding for the title layout. bind requires the title view and throws with its
 * resource name if it is absent. It then hands the title view to CustomToolbarTitleBinding.bind.
 * EditRemindersBinding calls this bind for its toolbar slot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.calendar.view.BToolbar;
import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RedesignedEventToolbarBinding implements ViewBinding {
  @n0_2
  public final BToolbar rootView;

  @n0_2
  public final CustomToolbarTitleBinding titleLayout;

  @n0_2
  public final BToolbar toolBar;

  public RedesignedEventToolbarBinding(@n0_2 BToolbar rootView,
      @n0_2 CustomToolbarTitleBinding titleLayout, @n0_2 BToolbar toolBar) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.toolBar = toolBar;
  }

  @Override
  @n0_2
  public BToolbar getRoot() {
    return rootView;
  }

  @n0_2
  public static RedesignedEventToolbarBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static RedesignedEventToolbarBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // With false, the returned view is the BToolbar root rather than the parent, which bind then
    // casts.
    View root = inflater.inflate(R.layout.redesigned_event_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static RedesignedEventToolbarBinding bind(@n0_2 View rootView) {
    int id = R.id.title_layout;
    // There is only one required child, so a direct if check is used instead of the labeled block
    // used elsewhere.
    View titleLayout = ViewBindings.findChildViewById(rootView, id);
    if (titleLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Any exception thrown by the nested bind passes through unchanged, so it does not carry this
    // method's missing-view message.
    CustomToolbarTitleBinding titleLayoutBinding = CustomToolbarTitleBinding.bind(titleLayout);

    // The cast happens after the title lookup, so a root that is not a BToolbar fails only once
    // the title view has been found and bound.
    BToolbar toolBar = (BToolbar) rootView;

    return new RedesignedEventToolbarBinding((BToolbar) rootView, titleLayoutBinding, toolBar);
  }
}
