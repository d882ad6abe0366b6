/*
 * Connects the fragment's two @BindView fields to views in its inflated layout and clears them
 * again. ButterKnife.bind in onCreateView creates this with the fragment and its root view, and
 * findRequiredViewAsType throws if an id is missing or of another type. unbind sets both fields to
 * null and throws if called a second time.
 */
package com.jalvidor.unified.browse;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class EmlMessageViewerFragment_ViewBinding implements Unbinder {
  private EmlMessageViewerFragment target;

  @x0
  public EmlMessageViewerFragment_ViewBinding(EmlMessageViewerFragment target, View source) {
    this.target = target;

    target.conversationList = Utils.findRequiredViewAsType(source, R.id.email_list, "field 'conversationList'", RecyclerView.class);
    target.conversationLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.conversation_loading, "field 'conversationLoadingProgressBar'", ProgressBar.class);
  }

  @Override
  @i_2
  public void unbind() {
    EmlMessageViewerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conversationList = null;
    target.conversationLoadingProgressBar = null;
  }
}
