/*
 * Binds the progress_panel layout to typed fields: a retry button, a toolbar wrapped in its own
 * AppBarBinding, header, overlay and fragment container layouts, a progress bar and the sign-out
 * frame. inflate creates the tree detached and passes it to bind, which looks up the children one
 * id at a time in a fixed order and stops at the first missing one. footerLayout is the root
 * LinearLayout itself, not a looked-up child, so it and rootView hold the same view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;

public final class ProgressPanelBinding implements androidx.viewbinding.ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final Button retryButton;

  /**
   * Not a view but the nested binding produced by AppBarBinding.bind on the toolbar view, so the
   * toolbar's children are reached through it.
   */
  @n0_2
  public final AppBarBinding toolbar;

  @n0_2
  public final RelativeLayout headerLayout;

  @n0_2
  public final FrameLayout fragmentContainer;

  /**
   * The same object as rootView; bind assigns the root to it instead of finding a child.
   */
  @n0_2
  public final LinearLayout footerLayout;

  @n0_2
  public final RelativeLayout overlayLayout;

  @n0_2
  public final ProgressBar progressBar;

  /** The sign-out bar at the bottom that holds retryButton (RepositorySettingsActivity shows, hides and insets it). */
  @n0_2
  public final FrameLayout signOut;

  public ProgressPanelBinding(@n0_2 LinearLayout rootView, @n0_2 Button retryButton,
      @n0_2 AppBarBinding toolbar, @n0_2 RelativeLayout headerLayout,
      @n0_2 FrameLayout fragmentContainer, @n0_2 LinearLayout footerLayout,
      @n0_2 RelativeLayout overlayLayout, @n0_2 ProgressBar progressBar, @n0_2 FrameLayout signOut) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.toolbar = toolbar;
    this.headerLayout = headerLayout;
    this.fragmentContainer = fragmentContainer;
    this.footerLayout = footerLayout;
    this.overlayLayout = overlayLayout;
    this.progressBar = progressBar;
    this.signOut = signOut;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ProgressPanelBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ProgressPanelBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the returned root stays the inflated view
    // that bind needs.
    View root = inflater.inflate(R.layout.progress_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ProgressPanelBinding bind(@n0_2 View rootView) {
    int id;
    // id is updated before each lookup, so the exception names the first missing view in the order
    // retry_button, toolbar, header_layout, fragment_container, overlay_layout, progress_bar,
    // sign_out; with only progress_bar absent, every earlier lookup succeeds and the message names
    // progress_bar.
    missingId: {
      id = R.id.retry_button;
      Button retryButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound only after it is found; an exception from AppBarBinding.bind comes
      // out of that call rather than from the message below.
      AppBarBinding binding_toolbar = AppBarBinding.bind(toolbar);

      id = R.id.header_layout;
      RelativeLayout headerLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged, so it cannot take the missing-view exit.
      LinearLayout footerLayout = (LinearLayout) rootView;

      id = R.id.overlay_layout;
      RelativeLayout overlayLayout = (RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sign_out;
      FrameLayout signOut = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      return new ProgressPanelBinding((LinearLayout) rootView, retryButton, binding_toolbar,
          headerLayout, fragmentContainer, footerLayout, overlayLayout, progressBar, signOut);
    }
    // getResourceName turns the numeric id into its full resource name for the message, which is
    // thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
