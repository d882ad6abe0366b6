/*
 * Binds fragment_add_delete_custom_mailboxes: a LinearLayout root with a create TextView, a
 * RecyclerView list and two SdkHeaderCategoryView containers. bind resolves the four children in a
 * fixed order and stops at the first one that is absent. Only that ID appears in the error, even
 * if several views are missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomMailboxesFragmentBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  @n0_2
  public final TextView create;

  @n0_2
  public final SdkHeaderCategoryView createContainer;

  @n0_2
  public final RecyclerView list;

  @n0_2
  public final SdkHeaderCategoryView listContainer;

  public CustomMailboxesFragmentBinding(@n0_2 LinearLayout rootView,
      @n0_2 TextView create, @n0_2 SdkHeaderCategoryView createContainer,
      @n0_2 RecyclerView list, @n0_2 SdkHeaderCategoryView listContainer) {
    this.root = rootView;
    this.create = create;
    this.createContainer = createContainer;
    this.list = list;
    this.listContainer = listContainer;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return this.root;
  }

  @n0_2
  public static CustomMailboxesFragmentBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CustomMailboxesFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The layout root is returned detached; it is added to the parent only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_delete_custom_mailboxes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CustomMailboxesFragmentBinding bind(@n0_2 View rootView) {
    int id;
    // findChildViewById searches the root's descendants but not the root itself, and it returns
    // null when the root is not a ViewGroup; that null result also takes the missing-ID path.
    missingId: {
      id = R.id.create;
      TextView create = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.create_container;
      // A view with this ID but of another type throws ClassCastException here instead of the
      // missing-view error.
      SdkHeaderCategoryView createContainer = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (createContainer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_container;
      SdkHeaderCategoryView listContainer = (SdkHeaderCategoryView) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout root is a LinearLayout.
      return new CustomMailboxesFragmentBinding((LinearLayout) rootView, create, createContainer, list, listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
