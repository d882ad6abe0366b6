/*
 * Wraps the wait_container layout, whose root RelativeLayout is also the wait view, so bind
 * performs no child lookups. The constructor parameter wait is stored in waitView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;

public final class WaitContainerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout waitView;

  public WaitContainerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout wait) {
    this.rootView = rootView;
    this.waitView = wait;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root. If attachToParent is true, the root is then
    // added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.wait_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitContainerBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException with the message "rootView" before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and waitView are the same object. A root that is not a RelativeLayout throws
    // ClassCastException here.
    RelativeLayout waitView = (RelativeLayout) rootView;

    return new WaitContainerBinding((RelativeLayout) rootView, waitView);
  }
}
