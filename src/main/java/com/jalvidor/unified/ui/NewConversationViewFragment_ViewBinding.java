/*
 * Binds three views from an inflated layout into fields of a NewConversationViewFragment and
 * clears them again. The constructor does the lookups, and unbind must run once afterwards to drop
 * the references.
 */
package com.jalvidor.unified.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.R;

public class NewConversationViewFragment_ViewBinding implements Unbinder {
  private NewConversationViewFragment target;

  @UiThread
  public NewConversationViewFragment_ViewBinding(NewConversationViewFragment target,
          View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout must contain all three ids.
    target.conversationList = Utils.findRequiredViewAsType(source, R.id.email_list, "field 'conversationList'", RecyclerView.class);
    target.floatingActionsBar = Utils.findRequiredViewAsType(source, R.id.fabar, "field 'floatingActionsBar'", ConversationViewFABar.class);
    target.fragmentRoot = Utils.findRequiredViewAsType(source, R.id.fragment_root, "field 'fragmentRoot'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewConversationViewFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conversationList = null;
    target.floatingActionsBar = null;
    target.fragmentRoot = null;
  }
}
