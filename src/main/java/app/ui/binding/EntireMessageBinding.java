/*
 * Holds the views of the view_entire_message layout under a LinearLayout root: a toolbar, a scroll
 * view, a ConversationMessageWebView, a fetching-message text and a header progress bar. inflate
 * creates the root and then defers to bind. bind finds all five children by id in a fixed order
 * and either returns the holder or throws, naming the first id it could not find. The fields are
 * final and set only in the constructor, so a holder keeps the views it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import v.n0_2;
import v.p0_2;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationMessageWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EntireMessageBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final ScrollView entireMessageContent;

  @n0_2
  public final Toolbar entireMessageToolbar;

  @n0_2
  public final ConversationMessageWebView entireMessageView;

  @n0_2
  public final AWTextView fetchingMessage;

  @n0_2
  public final ProgressBar headerProgress;

  public EntireMessageBinding(@n0_2 LinearLayout rootView,
      @n0_2 ScrollView entireMessageContent, @n0_2 Toolbar entireMessageToolbar,
      @n0_2 ConversationMessageWebView entireMessageView,
      @n0_2 AWTextView fetchingMessage, @n0_2 ProgressBar headerProgress) {
    this.rootView = rootView;
    this.entireMessageContent = entireMessageContent;
    this.entireMessageToolbar = entireMessageToolbar;
    this.entireMessageView = entireMessageView;
    this.fetchingMessage = fetchingMessage;
    this.headerProgress = headerProgress;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static EntireMessageBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static EntireMessageBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added to it below, and only when
    // asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_entire_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static EntireMessageBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id it is about to look up, so after a break, id is exactly the one
    // whose view was null. Views that were found stay local until the constructor call.
    missingId: {
      id = R.id.entire_message_content;
      ScrollView entireMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (entireMessageContent == null) {
        break missingId;
      }

      id = R.id.entire_message_toolbar;
      Toolbar entireMessageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (entireMessageToolbar == null) {
        break missingId;
      }

      id = R.id.entire_message_view;
      ConversationMessageWebView entireMessageView = ViewBindings.findChildViewById(rootView, id);
      if (entireMessageView == null) {
        break missingId;
      }

      id = R.id.fetching_message;
      AWTextView fetchingMessage = ViewBindings.findChildViewById(rootView, id);
      if (fetchingMessage == null) {
        break missingId;
      }

      // This id is written in camel case (headerProgress), unlike the other ids here, so the
      // layout must use that exact name.
      id = R.id.headerProgress;
      ProgressBar headerProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerProgress == null) {
        break missingId;
      }

      return new EntireMessageBinding((LinearLayout) rootView, entireMessageContent,
          entireMessageToolbar, entireMessageView, fetchingMessage, headerProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the same type the other view bindings
    // here use, so callers must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
