/*
 * Binds two_pane_toolbar, a LinearLayout root holding a title layout, two toolbars and a divider
 * view. bind resolves title_layout, tool_bar, tool_bar_detail and toolbar_pane_divider in that
 * order inside a labeled block. Each id is stored before its lookup, so a break leaves id on the
 * first absent view and the error path names it. The title layout is wrapped in its own
 * TitleLayoutBinding as soon as it is found, before the remaining checks run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.jalvidor.calendar.view.BToolbar;
import com.jalvidor.email.R;

import annotation.NonNull2;

public final class TwoPaneToolbarBinding implements androidx.viewbinding.ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final TitleLayoutBinding titleLayout;

  @NonNull2
  public final BToolbar toolBar;

  @NonNull2
  public final Toolbar toolBarDetail;

  @NonNull2
  public final View toolbarPaneDivider;

  public TwoPaneToolbarBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 TitleLayoutBinding titleLayout, @NonNull2 BToolbar toolBar,
      @NonNull2 Toolbar toolBarDetail, @NonNull2 View toolbarPaneDivider) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.toolBar = toolBar;
    this.toolBarDetail = toolBarDetail;
    this.toolbarPaneDivider = toolbarPaneDivider;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static TwoPaneToolbarBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static TwoPaneToolbarBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the toolbar root; attaching is done by hand and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.two_pane_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static TwoPaneToolbarBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.title_layout;
      View titleLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Bound before the other lookups, so when a later id is missing the exception is thrown
      // after this nested binding was built, and the nested binding is dropped with it.
      TitleLayoutBinding titleLayoutBinding = TitleLayoutBinding.bind(titleLayout);

      id = R.id.tool_bar;
      // tool_bar must be a BToolbar, while tool_bar_detail only needs to be an androidx Toolbar; a
      // type mismatch throws ClassCastException rather than the missing-view error.
      BToolbar toolBar = (BToolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_detail;
      Toolbar toolBarDetail = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolBarDetail == null) {
        break missingId;
      }

      id = R.id.toolbar_pane_divider;
      // The divider is kept as a plain View, so any view type with this id is accepted.
      View toolbarPaneDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarPaneDivider == null) {
        break missingId;
      }

      return new TwoPaneToolbarBinding((LinearLayout) rootView, titleLayoutBinding, toolBar,
          toolBarDetail, toolbarPaneDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
