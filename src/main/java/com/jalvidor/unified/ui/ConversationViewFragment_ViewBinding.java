/*
 * Binds a conversation fragment's message list, floating action bar and root coordinator layout
 * from a view the caller supplies. Only the two-argument constructor exists, because a fragment is
 * not a View and has no hierarchy of its own to search. The list and bar are cast to the app's own
 * view classes, so a layout with other classes at those ids fails at bind time.
 */
package com.jalvidor.unified.ui;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.NonBlockingRecyclerView;

import e.b.i_2;
import e.b.x0;

public class ConversationViewFragment_ViewBinding implements Unbinder {
  private ConversationViewFragment target;

  @x0
  public ConversationViewFragment_ViewBinding(ConversationViewFragment target, View source) {
    this.target = target;

    target.conversationList = Utils.findRequiredViewAsType(source, R.id.email_list, "field 'conversationList'", NonBlockingRecyclerView.class);
    target.floatingActionsBar = Utils.findRequiredViewAsType(source, R.id.fabar, "field 'floatingActionsBar'", ConversationViewFABar.class);
    target.fragmentRoot = Utils.findRequiredViewAsType(source, R.id.fragment_root, "field 'fragmentRoot'", CoordinatorLayout.class);
  }

  @Override
  @i_2
  public void unbind() {
    ConversationViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conversationList = null;
    target.floatingActionsBar = null;
    target.fragmentRoot = null;
  }
}
