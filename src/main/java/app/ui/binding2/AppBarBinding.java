/*
 * Holds typed references to the views of the app_bar layout: an AppBarLayout root, a nested
 * TextRowBinding for the included content row, and a Toolbar. Both inflate overloads end in bind.
 * bind looks up each child by ID and throws on the first one it cannot find, so a returned object
 * has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.lanrilor.contentuiframework.R;
import com.google.android.material.appbar.AppBarLayout;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppBarBinding implements ViewBinding {
  @n0_2
  public final AppBarLayout rootLayout;

  @n0_2
  public final TextRowBinding contentLayout;

  @n0_2
  public final Toolbar toolbar;

  public AppBarBinding(@n0_2 AppBarLayout rootLayout, @n0_2 TextRowBinding contentLayout,
      @n0_2 Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @n0_2
  public AppBarLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static AppBarBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AppBarBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent still supplies layout parameters. Passing true for
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AppBarBinding bind(@n0_2 View rootView) {
    int id;
    // id keeps the last ID tried, so after a break the message names the first missing view in
    // lookup order: content, then toolbar.
    missingId: {
      id = R.id.app_bar_content;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      TextRowBinding binding_contentLayout = TextRowBinding.bind(contentLayout);

      id = R.id.app_bar_toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must itself be an AppBarLayout, or this cast throws ClassCastException even after
      // both lookups succeed.
      return new AppBarBinding((AppBarLayout) rootView, binding_contentLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
