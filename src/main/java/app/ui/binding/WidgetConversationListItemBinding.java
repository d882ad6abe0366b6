/*
 * View binding for widget_conversation_list_item, a FrameLayout row with a content layout, an
 * attachment icon and date, senders and subject text views. bind looks up five children by id and
 * stores the root itself both as root and as widgetConversationListItem. Any missing child makes
 * it throw NullPointerException naming the first missing id, and no binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ws1.wha.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetConversationListItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView widgetAttachment;

  @NonNull
  public final FrameLayout widgetConversationListItem;

  @NonNull
  public final TextView widgetDate;

  @NonNull
  public final TextView widgetSenders;

  @NonNull
  public final TextView widgetSubject;

  public WidgetConversationListItemBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView widgetAttachment,
      @NonNull FrameLayout widgetConversationListItem, @NonNull TextView widgetDate,
      @NonNull TextView widgetSenders, @NonNull TextView widgetSubject) {
    this.root = rootView;
    this.content = content;
    this.widgetAttachment = widgetAttachment;
    this.widgetConversationListItem = widgetConversationListItem;
    this.widgetDate = widgetDate;
    this.widgetSenders = widgetSenders;
    this.widgetSubject = widgetSubject;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetConversationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetConversationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.jalvidor.email.R, while the imported R is com.ws1.wha.R. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(com.jalvidor.email.R.layout.widget_conversation_list_item, parent, false);
    if (attachToParent) {
      // addView uses the layout params the inflater produced from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetConversationListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is read from the imported com.ws1.wha.R, while the other ids use
      // com.jalvidor.email.R. Lookups run in field order, and the first missing one is reported.
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Each lookup overwrites id, so the error path names the view whose lookup failed.
      id = com.jalvidor.email.R.id.widget_attachment;
      ImageView widgetAttachment = ViewBindings.findChildViewById(rootView, id);
      if (widgetAttachment == null) {
        break missingId;
      }

      // The root needs no lookup and is reused as the list item field; a root that is not a
      // FrameLayout fails here with ClassCastException, before the remaining lookups run.
      FrameLayout widgetConversationListItem = (FrameLayout) rootView;

      id = com.jalvidor.email.R.id.widget_date;
      TextView widgetDate = ViewBindings.findChildViewById(rootView, id);
      if (widgetDate == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.widget_senders;
      TextView widgetSenders = ViewBindings.findChildViewById(rootView, id);
      if (widgetSenders == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.widget_subject;
      TextView widgetSubject = ViewBindings.findChildViewById(rootView, id);
      if (widgetSubject == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views, so no field is null.
      return new WidgetConversationListItemBinding((FrameLayout) rootView, content,
          widgetAttachment, widgetConversationListItem, widgetDate, widgetSenders, widgetSubject);
    }
    // For an id that these resources do not contain, getResourceName throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
