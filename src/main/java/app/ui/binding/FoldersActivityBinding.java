/*
 * Binds the folders_activity layout: a LinearLayout root containing one required FrameLayout,
 * content_pane. bind fails with a NullPointerException naming content_pane if that view is absent,
 * so contentPane is never null on a built binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FoldersActivityBinding implements ViewBinding {
  /**
   * The field is named root even though the constructor parameter and the other bindings use
   * rootView; getRoot returns it.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final FrameLayout contentPane;

  public FoldersActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentPane) {
    this.root = rootView;
    this.contentPane = contentPane;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FoldersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoldersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters but attaches by addView. A null parent
    // combined with attachToParent true fails there.
    View root = inflater.inflate(R.layout.folders_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoldersActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_pane;
      FrameLayout contentPane = ViewBindings.findChildViewById(rootView, id);
      if (contentPane == null) {
        break missingId;
      }

      // An unchecked cast: a root that is not a LinearLayout throws ClassCastException.
      return new FoldersActivityBinding((LinearLayout) rootView, contentPane);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
