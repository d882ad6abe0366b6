/*
 * View binding for compose_mode_item, whose root is itself the single AWTextView; bind casts the
 * root and exposes it as both root and mode.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ComposeModeItemBinding2 implements ViewBinding {
  @NonNull
  public final AWTextView root;

  @NonNull
  public final AWTextView mode;

  public ComposeModeItemBinding2(@NonNull AWTextView root, @NonNull AWTextView mode) {
    this.root = root;
    this.mode = mode;
  }

  @Override
  @NonNull
  public AWTextView getRoot() {
    return root;
  }

  @NonNull
  public static ComposeModeItemBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeModeItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compose_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeModeItemBinding2 bind(@NonNull View rootView) {
    // With no child lookups that could fail, bind checks the root directly and throws with the
    // parameter name when it is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mode and root refer to the same view object, so a change through either field shows on the
    // one widget.
    AWTextView mode = (AWTextView) rootView;

    return new ComposeModeItemBinding2((AWTextView) rootView, mode);
  }
}
