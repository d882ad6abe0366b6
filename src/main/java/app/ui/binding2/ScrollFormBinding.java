/*
 * Binds layout s, whose root is a ScrollView. bind finds three linear layouts and one included row
 * by id, binds the include through IconTextRowBinding, and stores all of them with the root.
 * inflate is the usual route, but bind can also be called on its own with a tree inflated
 * elsewhere. The first missing id aborts bind with an exception that names it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutB;

  @NonNull
  public final LinearLayout layoutC;

  /**
   * A binding for the included row rather than a view; the row's children are reached through it.
   */
  @NonNull
  public final IconTextRowBinding includeM;

  @NonNull
  public final LinearLayout layoutE;

  public ScrollFormBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutB,
      @NonNull LinearLayout layoutC, @NonNull IconTextRowBinding includeM,
      @NonNull LinearLayout layoutE) {
    this.rootView = rootView;
    this.layoutB = layoutB;
    this.layoutC = layoutC;
    this.includeM = includeM;
    this.layoutE = layoutE;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater and done by hand below, so root is always this
    // layout's ScrollView and never the parent.
    View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      id = com.lanrilor.contentuiframework.R.id.q;
      LinearLayout layoutB = ViewBindings.findChildViewById(rootView, id);
      if (layoutB == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.K;
      LinearLayout layoutC = ViewBindings.findChildViewById(rootView, id);
      if (layoutC == null) {
        break missingId;
      }

      id = com.lanrilor.contentuiframework.R.id.O;
      // Typed as View, since only the include's root is needed here to hand to
      // IconTextRowBinding.bind.
      View includeM = ViewBindings.findChildViewById(rootView, id);
      if (includeM == null) {
        break missingId;
      }
      // Binding the include now runs its lookups before G1 is checked, so whatever that bind
      // throws surfaces ahead of a missing G1.
      IconTextRowBinding binding_includeM = IconTextRowBinding.bind(includeM);

      id = com.lanrilor.contentuiframework.R.id.G1;
      LinearLayout layoutE = ViewBindings.findChildViewById(rootView, id);
      if (layoutE == null) {
        break missingId;
      }

      // The ScrollView cast is the final check and runs only once all four ids were found.
      return new ScrollFormBinding((ScrollView) rootView, layoutB, layoutC, binding_includeM, layoutE);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
