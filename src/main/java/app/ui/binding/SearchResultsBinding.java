/*
 * Binds the search results header: a LinearLayout root with a result count text and a status text.
 * The root itself is also stored as searchStatusView. bind throws a NullPointerException naming
 * the first of the two text views it fails to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

/**
 * A View Binding for {@link R.layout#search_results_view}.
 */
public final class SearchResultsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView searchResultCountView;

  @NonNull
  public final AWTextView searchStatusTextView;

  @NonNull
  public final LinearLayout searchStatusView;

  public SearchResultsBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView searchResultCountView, @NonNull AWTextView searchStatusTextView,
      @NonNull LinearLayout searchStatusView) {
    this.rootView = rootView;
    this.searchResultCountView = searchResultCountView;
    this.searchStatusTextView = searchStatusTextView;
    this.searchStatusView = searchStatusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens by hand below. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.search_results_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    int id;
    // If the count view is missing, the break leaves id at search_result_count_view, and the
    // status text is never looked up.
    missingId: {
      id = R.id.search_result_count_view;
      AWTextView searchResultCountView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultCountView == null) {
        break missingId;
      }

      id = R.id.search_status_text_view;
      AWTextView searchStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchStatusTextView == null) {
        break missingId;
      }

      // The status container is not looked up: it is the root view, so it cannot be missing. This
      // cast and the one below yield the same object.
      LinearLayout searchStatusView = (LinearLayout) rootView;

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SearchResultsBinding((LinearLayout) rootView, searchResultCountView,
          searchStatusTextView, searchStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
