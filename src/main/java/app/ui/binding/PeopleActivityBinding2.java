/*
 * View binding for people_activity_with_subfolders, a DrawerLayout root that holds an included
 * content layout. bind finds the included root by id and passes it to
 * PeopleActivityContentBinding.bind, so the nested binding is built before this one. root and
 * drawerLayout refer to the same view. If the include id is missing, bind throws with the resource
 * name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PeopleActivityBinding2 implements ViewBinding {
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final PeopleActivityContentBinding contentLayout;

  public PeopleActivityBinding2(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull PeopleActivityContentBinding peopleActivityContentLayout) {
    this.root = rootView;
    this.drawerLayout = drawerLayout;
    this.contentLayout = peopleActivityContentLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static PeopleActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attachment is done by hand below so that bind gets
    // the inflated root.
    View root = inflater.inflate(R.layout.people_activity_with_subfolders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeopleActivityBinding2 bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // ahead of the missing-id check.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    int id;
    missingId: {
      id = R.id.people_activity_content_layout;
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      // An exception from the nested bind propagates from here unchanged and does not go through
      // the id error path below.
      PeopleActivityContentBinding binding_contentLayout = PeopleActivityContentBinding.bind(contentLayout);

      return new PeopleActivityBinding2((DrawerLayout) rootView, drawerLayout, binding_contentLayout
      );
    }
    // getResourceName throws Resources.NotFoundException if id is not a resource known to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
