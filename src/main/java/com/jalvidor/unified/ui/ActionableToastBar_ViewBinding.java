/*
 * Binds a toast bar to its own child text views and copies four resource values into it. The
 * single-argument constructor searches the bar itself, and the other accepts any root. The boolean
 * and the three millisecond durations are read once, at bind time. unbind clears only the four
 * view references and leaves the copied values in place.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class ActionableToastBar_ViewBinding implements Unbinder {
  private ActionableToastBar target;

  @x0
  public ActionableToastBar_ViewBinding(ActionableToastBar target) {
    this(target, target);
  }

  @x0
  public ActionableToastBar_ViewBinding(ActionableToastBar target, View source) {
    this.target = target;

    target.mSingleLineDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'mSingleLineDescriptionView'", TextView.class);
    // Unlike the other three lookups, this id is taken from the butterknife package's R class
    // rather than the app's.
    target.mSingleLineActionView = Utils.findRequiredViewAsType(source, butterknife.R.id.action_text, "field 'mSingleLineActionView'", TextView.class);
    target.mMultiLineDescriptionView = Utils.findRequiredViewAsType(source, R.id.multiline_description_text, "field 'mMultiLineDescriptionView'", TextView.class);
    target.mMultiLineActionView = Utils.findRequiredViewAsType(source, R.id.multiline_action_text, "field 'mMultiLineActionView'", TextView.class);
    // Resources come from the source view's context, so qualified resource values resolve for the
    // configuration of that view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mListCollapsible = res.getBoolean(R.bool.list_collapsible);
    target.mMinToastDuration = res.getInteger(R.integer.toast_bar_min_duration_ms);
    target.mMaxToastDuration = res.getInteger(R.integer.toast_bar_max_duration_ms);
    target.mAnimationDuration = res.getInteger(R.integer.toast_bar_animation_duration_ms);
  }

  @Override
  @i_2
  public void unbind() {
    ActionableToastBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSingleLineDescriptionView = null;
    target.mSingleLineActionView = null;
    target.mMultiLineDescriptionView = null;
    target.mMultiLineActionView = null;
  }
}
