/*
 * Binds the visual scheduler screen: a LinearLayout root holding an invitees frame, a toolbar
 * wrapped in its own ToolbarBinding, a scheduler frame, and an app bar and coordinator content
 * that may be absent. bind requires the invitees frame, the toolbar and the scheduler frame, and
 * throws with the resource name of the first one missing. The two unchecked views may be null in
 * the returned binding, so callers must null-check appBarLayout and visualSchedulerLayout before
 * use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VisualSchedulerBinding implements ViewBinding {
  @v.n0_2
  public final LinearLayout rootView;

  @v.p0_2
  public final AppBarLayout appBarLayout;

  @v.n0_2
  public final FrameLayout inviteesLayout;

  @v.n0_2
  public final ToolbarBinding toolbarLayout;

  @v.n0_2
  public final FrameLayout visualScheduler;

  @v.p0_2
  public final CoordinatorLayout visualSchedulerLayout;

  public VisualSchedulerBinding(@v.n0_2 LinearLayout rootView, @v.p0_2 AppBarLayout appBarLayout,
      @v.n0_2 FrameLayout invitees, @v.n0_2 ToolbarBinding toolbarLayout,
      @v.n0_2 FrameLayout visualScheduler, @v.p0_2 CoordinatorLayout visualSchedulerContent) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.inviteesLayout = invitees;
    this.toolbarLayout = toolbarLayout;
    this.visualScheduler = visualScheduler;
    this.visualSchedulerLayout = visualSchedulerContent;
  }

  @Override
  @v.n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static VisualSchedulerBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Standalone inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static VisualSchedulerBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the view is added to parent afterwards only on request, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_visual_scheduler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static VisualSchedulerBinding bind(@v.n0_2 View rootView) {
    int id;
    // Here id is set before each lookup rather than after it, with the same result: on break it
    // names the view just found missing.
    missingId: {
      // the app bar is optional in this layout, so it is not checked
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      id = R.id.invitees;
      FrameLayout inviteesLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.invitees);
      if (inviteesLayout == null) {
        break missingId;
      }
      id = R.id.toolbarLayout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbarLayout);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and then wrapped by ToolbarBinding.bind; the field
      // stores that nested binding, not the raw view.
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);
      id = R.id.visualScheduler;
      FrameLayout visualScheduler = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.visualScheduler);
      if (visualScheduler == null) {
        break missingId;
      }
      // Not null-checked, so visualSchedulerLayout is null when no view with
      // visual_scheduler_content is under the root; the field name differs from this layout ID.
      CoordinatorLayout visualSchedulerLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, R.id.visual_scheduler_content);

      return new VisualSchedulerBinding((LinearLayout) rootView, appBarLayout, inviteesLayout,
          binding_toolbarLayout, visualScheduler, visualSchedulerLayout);
    }
    // Reached only through a break, with id naming the required view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
