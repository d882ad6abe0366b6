/*
 * Wraps the inflated loading row of an autocomplete list: a RelativeLayout root, a ProgressBar and
 * a text view. Both inflate overloads build the layout without attaching it, add it to the parent
 * only on request, and then hand the root to bind. bind looks up each child by id and throws if
 * one is absent, so every field of a returned binding refers to a real view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;

public final class AutocompleteItemLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final AWTextView text1;

  public AutocompleteItemLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressCircular, @NonNull AWTextView text1) {
    this.rootView = rootView;
    this.progressCircular = progressCircular;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutocompleteItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutocompleteItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, and
    // the root returned is the layout itself. When attachToParent is true, the parent must be
    // non-null for the addView below.
    View root = inflater.inflate(com.jalvidor.email.R.layout.email_autocomplete_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutocompleteItemLoadingBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // This id comes from the imported com.ws1.wha.R, while the layout and text1 use
      // com.jalvidor.email.R. Each id must still match a view inside the inflated layout, or bind
      // throws.
      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.text1;
      AWTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top-level view is not a RelativeLayout.
      return new AutocompleteItemLoadingBinding((RelativeLayout) rootView, progressCircular,
          text1);
    }
    // Turns the numeric id of the first missing view into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
