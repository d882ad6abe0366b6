/*
 * Binds the quick contact layout, whose root is a MultiShrinkScroller exposed both as rootView and
 * as multiScroller. bind never throws for a missing child. Each lookup result, null or not, goes
 * straight into the holder, so callers must null-check the five nullable fields before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.contacts.widget.MultiShrinkScroller;
import com.jalvidor.email.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuickContactActivityBinding implements ViewBinding {
  @n0_2
  public final MultiShrinkScroller rootView;

  /**
   * Null when the inflated layout has no view with this id, since bind stores whatever the lookup
   * returns.
   */
  @p0_2
  public final View emptyEndColumn;

  @p0_2
  public final View emptyStartColumn;

  @p0_2
  public final FloatingActionButton floatingActionButton;

  @n0_2
  public final MultiShrinkScroller multiScroller;

  @p0_2
  public final FrameLayout toolbarParent;

  @p0_2
  public final View transparentView;

  public QuickContactActivityBinding(@n0_2 MultiShrinkScroller rootView,
      @p0_2 View emptyEndColumn, @p0_2 View emptyStartColumn,
      @p0_2 FloatingActionButton floatingActionButton,
      @n0_2 MultiShrinkScroller multiScroller, @p0_2 FrameLayout toolbarParent,
      @p0_2 View transparentView) {
    this.rootView = rootView;
    this.emptyEndColumn = emptyEndColumn;
    this.emptyStartColumn = emptyStartColumn;
    this.floatingActionButton = floatingActionButton;
    this.multiScroller = multiScroller;
    this.toolbarParent = toolbarParent;
    this.transparentView = transparentView;
  }

  @Override
  @n0_2
  public MultiShrinkScroller getRoot() {
    return rootView;
  }

  @n0_2
  public static QuickContactActivityBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static QuickContactActivityBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView afterwards, so with attachToParent true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.quickcontact_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static QuickContactActivityBinding bind(@n0_2 View rootView) {
    // All child views here are optional, so missing ones stay null.
    View emptyEndColumn = ViewBindings.findChildViewById(rootView, R.id.empty_end_column);
    View emptyStartColumn = ViewBindings.findChildViewById(rootView, R.id.empty_start_column);
    // Casting a null result is allowed, so a missing button stays null. A view of another type
    // under this id throws ClassCastException.
    FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.floating_action_button);
    // As the root itself, multiScroller is the only child field that bind always fills.
    MultiShrinkScroller multiScroller = (MultiShrinkScroller) rootView;
    FrameLayout toolbarParent = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar_parent);
    View transparentView = ViewBindings.findChildViewById(rootView, R.id.transparent_view);
    return new QuickContactActivityBinding((MultiShrinkScroller) rootView, emptyEndColumn,
        emptyStartColumn, floatingActionButton, multiScroller, toolbarParent, transparentView);
  }
}
