/*
 * Binds layout toolbar_text, whose root is a Toolbar holding an AWTextView under id b and a
 * TextView under id B; bind checks both ids, then stores the root twice, as rootView and
 * toolbarRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;

public final class ToolbarTextBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final AWTextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final Toolbar toolbarRoot;

  public ToolbarTextBinding(@NonNull Toolbar rootView, @NonNull AWTextView titleText,
      @NonNull TextView subtitleText, @NonNull Toolbar toolbarRoot) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toolbarRoot = toolbarRoot;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The Toolbar root is attached by hand below, so bind gets the root rather than the parent.
    View root = inflater.inflate(com.lanrilor.contentuiframework.R.layout.toolbar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTextBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; a missing one leaves the block and is reported below.
    int id;
    missingId: {
      id = com.lanrilor.contentuiframework.R.id.b;
      // findChildViewById is generic, so assigning its result to AWTextView throws
      // ClassCastException if the view under b is of another class; a null result passes the
      // assignment and is caught by the check.
      AWTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // B and b are distinct id fields that differ only in case.
      id = com.lanrilor.contentuiframework.R.id.B;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a missing id is reported before a root of the wrong
      // type.
      Toolbar toolbarRoot = (Toolbar) rootView;

      return new ToolbarTextBinding((Toolbar) rootView, titleText, subtitleText, toolbarRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
