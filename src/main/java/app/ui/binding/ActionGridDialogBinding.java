/*
 * Binds the action grid dialog layout to typed fields. The inflate overloads build the view tree
 * from R.layout.action_grid_dialog and hand its root to bind. bind finds the three required
 * children by id and constructs the binding. The root itself must be an ActionGridView, because
 * bind casts it and getRoot returns it. Each field is final and set once in the constructor, so a
 * binding stays tied to the views found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.ActionGridView;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActionGridDialogBinding implements ViewBinding {
  @NonNull2
  public final ActionGridView actionGridView;

  @NonNull2
  public final LinearLayout actionGridRoot;

  @NonNull2
  public final CirclePageIndicator indicator;

  @NonNull2
  public final ViewPager pager;

  public ActionGridDialogBinding(@NonNull2 ActionGridView rootView,
      @NonNull2 LinearLayout actionGridRoot, @NonNull2 CirclePageIndicator indicator,
      @NonNull2 ViewPager pager) {
    this.actionGridView = rootView;
    this.actionGridRoot = actionGridRoot;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull2
  public ActionGridView getRoot() {
    return actionGridView;
  }

  @NonNull2
  public static ActionGridDialogBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ActionGridDialogBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root rather than the parent; the
    // root is then added by hand when asked. When attachToParent is true, parent must not be null,
    // or addView throws.
    View root = inflater.inflate(R.layout.action_grid_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ActionGridDialogBinding bind(@NonNull2 View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.action_grid_root;
      LinearLayout actionGridRoot = ViewBindings.findChildViewById(rootView, id);
      if (actionGridRoot == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed; a root that is not an ActionGridView
      // then fails here with ClassCastException.
      return new ActionGridDialogBinding((ActionGridView) rootView, actionGridRoot, indicator,
          pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
