/*
 * Binds the quickcontact_container layout: a RelativeLayout root with a floating action button, a
 * FrameLayout toolbar parent and a plain transparent view. inflate creates the root, adds it to
 * the parent if asked, and hands it to bind. bind finds the three children by id and builds the
 * holder, or throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuickContactContainerBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final FloatingActionButton floatingActionButton;

  @n0_2
  public final FrameLayout toolbarParent;

  /**
   * Held as a plain View, so the lookup accepts any view type under R.id.transparent_view.
   */
  @n0_2
  public final View transparentView;

  public QuickContactContainerBinding(@n0_2 RelativeLayout rootView,
      @n0_2 FloatingActionButton floatingActionButton, @n0_2 FrameLayout toolbarParent,
      @n0_2 View transparentView) {
    this.rootView = rootView;
    this.floatingActionButton = floatingActionButton;
    this.toolbarParent = toolbarParent;
    this.transparentView = transparentView;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static QuickContactContainerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static QuickContactContainerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.quickcontact_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static QuickContactContainerBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is checked first. If both floating_action_button and toolbar_parent are absent, only
      // floating_action_button is reported.
      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.toolbar_parent;
      FrameLayout toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }

      id = R.id.transparent_view;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all
      // three children were found.
      return new QuickContactContainerBinding((RelativeLayout) rootView, floatingActionButton,
          toolbarParent, transparentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
