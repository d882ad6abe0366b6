/*
 * Binds one row of a features list: a RelativeLayout root holding a CheckedTextView and an
 * AWTextView. inflate inflates the row, attaches it only on request and calls bind. bind looks up
 * the check box and then the name label, throwing NullPointerException naming the first id it
 * cannot find. The root is stored as both root and featureLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.CheckedTextView;
import com.ws1.wha.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeaturesRowBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout root;

  @NonNull2
  public final CheckedTextView checkBox;

  /**
   * This is the same object as root, because bind assigns the cast root to it.
   */
  @NonNull2
  public final RelativeLayout featureLayout;

  @NonNull2
  public final AWTextView nameText;

  public FeaturesRowBinding(@NonNull2 RelativeLayout rootView, @NonNull2 CheckedTextView checkbox,
      @NonNull2 RelativeLayout feature, @NonNull2 AWTextView name) {
    this.root = rootView;
    this.checkBox = checkbox;
    this.featureLayout = feature;
    this.nameText = name;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull2
  public static FeaturesRowBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FeaturesRowBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the row its parent's layout params before it
    // is added to a list.
    View root = inflater.inflate(com.jalvidor.email.R.layout.debug_fragment_features_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FeaturesRowBinding bind(@NonNull2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // Checked before the name, so a row missing both views reports the checkbox id.
      id = R.id.checkbox;
      CheckedTextView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException between the two
      // lookups.
      RelativeLayout feature = (RelativeLayout) rootView;

      // id is overwritten here, so if this lookup fails the error names this id and not the
      // checkbox.
      id = com.jalvidor.email.R.id.name;
      AWTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so the first and third arguments are the
      // same object.
      return new FeaturesRowBinding((RelativeLayout) rootView, checkbox, feature, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
