/*
 * Wraps the search_bar_expanded layout as typed final fields: a LinearLayout with a back button, a
 * close icon and a SecureEditText search field. Both inflate overloads route to bind, which
 * resolves the three children in order and returns a binding only when all of them exist.
 * Otherwise bind throws a NullPointerException carrying the missing child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchBarExpandedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageButton searchBackButton;

  @NonNull
  public final ImageView searchCloseButton;

  @NonNull
  public final SecureEditText searchView;

  public SearchBarExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton searchBackButton, @NonNull ImageView searchCloseButton,
      @NonNull SecureEditText searchView) {
    this.root = rootView;
    this.searchBackButton = searchBackButton;
    this.searchCloseButton = searchCloseButton;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchBarExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here without attaching. Attaching happens below only when
    // asked, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.search_bar_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarExpandedBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is back button, close button, search field; if two are missing, only the
      // first one is reported.
      id = R.id.search_back_button;
      ImageButton searchBackButton = ViewBindings.findChildViewById(rootView, id);
      if (searchBackButton == null) {
        break missingId;
      }

      id = R.id.search_close_button;
      // The close control is typed as an ImageView, not an ImageButton, so the view with this id
      // must be an ImageView or a subclass.
      ImageView searchCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (searchCloseButton == null) {
        break missingId;
      }

      id = R.id.search_view;
      SecureEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new SearchBarExpandedBinding((LinearLayout) rootView, searchBackButton, searchCloseButton, searchView);
    }
    // Reached only through a break, so id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
