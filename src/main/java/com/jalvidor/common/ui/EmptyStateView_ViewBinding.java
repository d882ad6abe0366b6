/*
 * Binds the empty-state view's heading, subheading and image into its fields, searching the view
 * itself, and clears all three in unbind.
 */
package com.jalvidor.common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class EmptyStateView_ViewBinding implements Unbinder {
  private EmptyStateView target;

  @UiThread
  public EmptyStateView_ViewBinding(EmptyStateView target) {
    this(target, target);
  }

  @UiThread
  public EmptyStateView_ViewBinding(EmptyStateView target, View source) {
    this.target = target;

    // Heading and subheading are required, so a layout lacking either one fails as soon as the
    // binding is built.
    target.headingTextView = Utils.findRequiredViewAsType(source, R.id.empty_spaces_heading,
        "field 'headingTextView'", TextView.class);
    target.subHeadingTextView = Utils.findRequiredViewAsType(source, R.id.empty_spaces_sub_heading,
        "field 'subHeadingTextView'", TextView.class);
    // The image lookup is optional: with no such id the field is left null, so code showing the
    // image must check for null first.
    target.emptyStateImage = Utils.findOptionalViewAsType(source, R.id.empty_spaces_image,
        "field 'emptyStateImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyStateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headingTextView = null;
    target.subHeadingTextView = null;
    target.emptyStateImage = null;
  }
}
