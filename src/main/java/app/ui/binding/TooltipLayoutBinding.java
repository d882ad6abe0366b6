/*
 * Binds the tooltip_layout layout: a FrameLayout root that doubles as the tooltip container and
 * holds a negative and a positive AWButton. inflate builds the tree and calls bind. bind finds the
 * two buttons by id, then reuses the root as `tooltipLayout`, so `root` and `tooltipLayout` refer
 * to one view. A missing button throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrilor.ui.widget.AWButton;
import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TooltipLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AWButton btnTooltipNegative;

  @NonNull
  public final AWButton btnTooltipPositive;

  @NonNull
  public final FrameLayout tooltipLayout;

  public TooltipLayoutBinding(@NonNull FrameLayout rootView, @NonNull AWButton btnTooltipNegative,
      @NonNull AWButton btnTooltipPositive, @NonNull FrameLayout tooltipLayout) {
    this.root = rootView;
    this.btnTooltipNegative = btnTooltipNegative;
    this.btnTooltipPositive = btnTooltipPositive;
    this.tooltipLayout = tooltipLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and adds to parent only on request. parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Only the two button lookups can break out. id holds the negative button's id if that lookup
    // fails, and the positive button's id otherwise.
    missingId: {
      id = R.id.btn_tooltip_negative;
      AWButton btnTooltipNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnTooltipNegative == null) {
        break missingId;
      }

      id = R.id.btn_tooltip_positive;
      AWButton btnTooltipPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnTooltipPositive == null) {
        break missingId;
      }

      // No lookup is needed for the container because it is the root itself. This step cannot
      // reach the error path, but the cast fails for a non-FrameLayout root.
      FrameLayout tooltipLayout = (FrameLayout) rootView;

      return new TooltipLayoutBinding((FrameLayout) rootView, btnTooltipNegative,
          btnTooltipPositive, tooltipLayout);
    }
    // Reached only after one of the two button lookups fails. The message names that button's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
