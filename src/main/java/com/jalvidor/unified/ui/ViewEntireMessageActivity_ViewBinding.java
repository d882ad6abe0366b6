/*
 * Binds the web view, progress bar and loading text of a full-message screen into its activity.
 * With one argument it searches the window's decor view, so the content view must already be set
 * or the required lookups throw. Each lookup casts to a fixed class, including the app's
 * ConversationMessageWebView. unbind clears the three fields and throws if called again.
 */
package com.jalvidor.unified.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationMessageWebView;

import e.b.i_2;
import e.b.x0;

public class ViewEntireMessageActivity_ViewBinding implements Unbinder {
  private ViewEntireMessageActivity target;

  @x0
  public ViewEntireMessageActivity_ViewBinding(ViewEntireMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ViewEntireMessageActivity_ViewBinding(ViewEntireMessageActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.entire_message_view, "field 'webView'", ConversationMessageWebView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.headerProgress, "field 'progress'", ProgressBar.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.fetching_message, "field 'loadingText'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    ViewEntireMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progress = null;
    target.loadingText = null;
  }
}
