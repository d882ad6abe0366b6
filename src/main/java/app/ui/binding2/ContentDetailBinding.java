/*
 * Wraps the view tree of layout i_2.i so callers reach its nine named views through final fields
 * instead of repeated lookups. The inflate overloads inflate that layout, attach it to a parent
 * only on request, and hand the root to bind. bind looks up each child by id and either returns a
 * filled binding or throws, naming the first id it could not find. The root LinearLayout is stored
 * twice, as rootView and as containerLayout, so both fields reach the same instance.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.contentuiframework.a_2.g_2;
import com.lanrilor.contentuiframework.a_2.i_2;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentDetailBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final LinearLayout actionsLayout;

  @n0_2
  public final LinearLayout bodyLayout;

  @n0_2
  public final LinearLayout containerLayout;

  @n0_2
  public final View dividerView;

  @n0_2
  public final LinearLayout extraLayout;

  @n0_2
  public final LinearLayout footerLayout;

  @n0_2
  public final LinearLayout headerLayout;

  @n0_2
  public final AWTextView subtitleText;

  @n0_2
  public final AWTextView titleText;

  /**
   * Parameters follow the lookup order in bind, not the field order. Several share the
   * LinearLayout and AWTextView types, so a positional swap still compiles but binds the wrong
   * views.
   */
  public ContentDetailBinding(@n0_2 LinearLayout rootView, @n0_2 AWTextView titleText,
      @n0_2 LinearLayout headerLayout, @n0_2 LinearLayout bodyLayout,
      @n0_2 AWTextView subtitleText, @n0_2 LinearLayout containerLayout,
      @n0_2 View dividerView, @n0_2 LinearLayout footerLayout,
      @n0_2 LinearLayout actionsLayout, @n0_2 LinearLayout extraLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.subtitleText = subtitleText;
    this.containerLayout = containerLayout;
    this.dividerView = dividerView;
    this.footerLayout = footerLayout;
    this.actionsLayout = actionsLayout;
    this.extraLayout = extraLayout;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ContentDetailBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ContentDetailBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params and the call returns the
    // inflated root itself, so bind always receives that root rather than the parent.
    View root = inflater.inflate(i_2.i, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ContentDetailBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = g_2.s;
      // findChildViewById searches the root's descendants; the cast throws ClassCastException if
      // the view with this id has another type.
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = g_2.t;
      LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = g_2.u;
      LinearLayout bodyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = g_2.v;
      AWTextView subtitleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root itself becomes containerLayout without a lookup. This cast runs before the
      // remaining lookups, so a root that is not a LinearLayout fails here even when a later view
      // is missing.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = g_2.T;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = g_2.v0;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = g_2.F1;
      LinearLayout actionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = g_2.G1;
      LinearLayout extraLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      return new ContentDetailBinding(containerLayout, titleText, headerLayout, bodyLayout,
          subtitleText, containerLayout, dividerView, footerLayout, actionsLayout, extraLayout);
    }
    // Reached only through a break, so id still holds the value set just before the failed lookup.
    // For example, a missing footer leaves id at g_2.v0, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
