/*
 * Binds the custom action bar layout, whose root is a Toolbar that the binding exposes twice, as
 * rootView and as contactSelectionToolbar. inflate loads the layout and passes its root to bind.
 * bind casts the root, then looks up the search view and its container by id, throwing with the
 * first missing id if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class CustomActionBarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final Toolbar contactSelectionToolbar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final FrameLayout searchViewContainer;

  public CustomActionBarBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar contactSelectionToolbar, @NonNull SearchView searchView,
      @NonNull FrameLayout searchViewContainer) {
    this.rootView = rootView;
    this.contactSelectionToolbar = contactSelectionToolbar;
    this.searchView = searchView;
    this.searchViewContainer = searchViewContainer;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params. The explicit add below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActionBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The toolbar field is the root itself, so it needs no lookup and no id. A root that is not
      // a Toolbar fails here with ClassCastException, before any id is recorded for the error
      // message.
      Toolbar contactSelectionToolbar = (Toolbar) rootView;

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_view_container;
      FrameLayout searchViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchViewContainer == null) {
        break missingId;
      }

      return new CustomActionBarBinding((Toolbar) rootView, contactSelectionToolbar, searchView, searchViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
