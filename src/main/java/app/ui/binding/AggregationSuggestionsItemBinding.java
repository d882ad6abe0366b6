/*
 * Wraps one inflated suggestion row and gives typed access to its data, name and photo views. Both
 * inflate overloads end in bind, and bind can also be called directly on a row that is already
 * inflated. bind looks up each child by id and builds the holder only when all three are found.
 * The root must be an AggregationSuggestionView because bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.contacts.editor.AggregationSuggestionView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AggregationSuggestionsItemBinding implements ViewBinding {
  @NonNull
  public final AggregationSuggestionView root;

  @NonNull
  public final AWTextView data;

  @NonNull
  public final AWTextView name;

  @NonNull
  public final ImageView photo;

  public AggregationSuggestionsItemBinding(@NonNull AggregationSuggestionView rootView,
      @NonNull AWTextView data, @NonNull AWTextView name, @NonNull ImageView photo) {
    this.root = rootView;
    this.data = data;
    this.name = name;
    this.photo = photo;
  }

  @Override
  @NonNull
  public AggregationSuggestionView getRoot() {
    return root;
  }

  @NonNull
  public static AggregationSuggestionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AggregationSuggestionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated unattached, so the parent only supplies layout parameters.
    // Attaching is done by hand below, which means parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.aggregation_suggestions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AggregationSuggestionsItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first child that is not found, and id still holds that
    // child's id. The exception below therefore names exactly the missing view. For example, if
    // only the photo is absent, id is aggregation_suggestion_photo when the block is left.
    missingId: {
      id = R.id.aggregation_suggestion_data;
      AWTextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.aggregation_suggestion_name;
      AWTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.aggregation_suggestion_photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      return new AggregationSuggestionsItemBinding((AggregationSuggestionView) rootView, data, name,
          photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
