/*
 * Holds typed references into the aggregation suggestions layout. Both inflate overloads end in
 * bind, which looks up the one required child. If that child is absent, bind throws a
 * NullPointerException naming the resource, so a returned binding always has both fields set.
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

import com.jalvidor.email.R;

/**
 * A View Binding generated for {@link R.layout#aggregation_suggestions} layout.
 */
public final class AggregationSuggestionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout aggregationSuggestions;

  public AggregationSuggestionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aggregationSuggestions) {
    this.rootView = rootView;
    this.aggregationSuggestions = aggregationSuggestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AggregationSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root picks up no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AggregationSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that its layout params apply, and attaching is done by hand
    // below. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.aggregation_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationSuggestionsBinding bind(@NonNull View rootView) {
    int id = R.id.aggregation_suggestions;
    // The lookup searches only below the root, so it never returns the root itself, even if the
    // root has this id.
    LinearLayout aggregationSuggestions = ViewBindings.findChildViewById(rootView, id);
    if (aggregationSuggestions == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root view is not a LinearLayout.
    return new AggregationSuggestionsBinding((LinearLayout) rootView, aggregationSuggestions);
  }
}
