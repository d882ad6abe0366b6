/*
 * Binds the people screen's toolbar layout, a LinearLayout root that holds a ViewPagerTabs and a
 * Toolbar. bind finds the two children by id and throws with the resource name of the first one
 * missing. The root itself is also exposed as toolbarParent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.contacts.views.ViewPagerTabs;
import com.jalvidor.email.R;

public final class PeopleToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Found under the id lists_pager_header rather than an id named after the field.
   */
  @NonNull
  public final ViewPagerTabs pagerTabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarParent;

  public PeopleToolbarBinding(@NonNull LinearLayout root, @NonNull ViewPagerTabs pagerTabs,
      @NonNull Toolbar toolbar, @NonNull LinearLayout toolbarParent) {
    this.root = root;
    this.pagerTabs = pagerTabs;
    this.toolbar = toolbar;
    this.toolbarParent = toolbarParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PeopleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout parameters; the view joins parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.people_activity_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeopleToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tabs are checked before the toolbar, so when both are missing the exception names
      // lists_pager_header.
      id = R.id.lists_pager_header;
      ViewPagerTabs pagerTabs = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Same object as root. No lookup is made, so this step cannot fail.
      LinearLayout toolbarParent = (LinearLayout) rootView;

      return new PeopleToolbarBinding((LinearLayout) rootView, pagerTabs, toolbar, toolbarParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
