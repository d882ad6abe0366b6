/*
 * Wraps the widget layout, a LinearLayout root with fifteen required child views. They are the
 * conversation list and its empty text, a locked-state text, two message texts, a compose button,
 * configuration and details containers, two folder texts, a not-synced container, an unread
 * flipper, a header, a title and an unread count. Both inflate overloads end in bind, which
 * resolves the children one by one in a fixed order and builds the binding only after all fifteen
 * are found. The first missing child stops the lookup with a NullPointerException naming its
 * resource, so a returned instance never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ListView conversationList;

  @NonNull
  public final TextView emptyConversationList;

  @NonNull
  public final TextView lockedWidgetText;

  @NonNull
  public final TextView primaryMessage;

  @NonNull
  public final TextView secondaryMessage;

  @NonNull
  public final ImageButton widgetCompose;

  @NonNull
  public final LinearLayout widgetConfiguration;

  @NonNull
  public final FrameLayout widgetDetailsView;

  @NonNull
  public final TextView widgetFolder;

  @NonNull
  public final TextView widgetFolderNoflip;

  @NonNull
  public final LinearLayout widgetFolderNotSynced;

  @NonNull
  public final ViewFlipper widgetFolderUnreadFlipper;

  @NonNull
  public final RelativeLayout widgetHeader;

  @NonNull
  public final TextView widgetTitle;

  @NonNull
  public final TextView widgetUnreadCount;

  /**
   * Assigns the views without checking them; bind is what guarantees that they are all present and
   * of the declared types.
   */
  public WidgetBinding(@NonNull LinearLayout rootView, @NonNull ListView conversationList,
      @NonNull TextView emptyConversationList, @NonNull TextView lockedWidgetText,
      @NonNull TextView primaryMessage, @NonNull TextView secondaryMessage,
      @NonNull ImageButton widgetCompose, @NonNull LinearLayout widgetConfiguration,
      @NonNull FrameLayout widgetDetailsView, @NonNull TextView widgetFolder,
      @NonNull TextView widgetFolderNoflip, @NonNull LinearLayout widgetFolderNotSynced,
      @NonNull ViewFlipper widgetFolderUnreadFlipper, @NonNull RelativeLayout widgetHeader,
      @NonNull TextView widgetTitle, @NonNull TextView widgetUnreadCount) {
    this.root = rootView;
    this.conversationList = conversationList;
    this.emptyConversationList = emptyConversationList;
    this.lockedWidgetText = lockedWidgetText;
    this.primaryMessage = primaryMessage;
    this.secondaryMessage = secondaryMessage;
    this.widgetCompose = widgetCompose;
    this.widgetConfiguration = widgetConfiguration;
    this.widgetDetailsView = widgetDetailsView;
    this.widgetFolder = widgetFolder;
    this.widgetFolderNoflip = widgetFolderNoflip;
    this.widgetFolderNotSynced = widgetFolderNotSynced;
    this.widgetFolderUnreadFlipper = widgetFolderUnreadFlipper;
    this.widgetHeader = widgetHeader;
    this.widgetTitle = widgetTitle;
    this.widgetUnreadCount = widgetUnreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach false lets the root use the parent's layout
    // params. The explicit addView that follows requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so the failure message names the child that broke
      // the chain. Example: if widget_folder is absent, the eight lookups before it succeed, the
      // six after it never run, and the message names widget_folder.
      id = R.id.conversation_list;
      // The result of findChildViewById is cast to the declared type. A child with the right id
      // but a different type fails with ClassCastException rather than the missing-view message.
      ListView conversationList = ViewBindings.findChildViewById(rootView, id);
      if (conversationList == null) {
        break missingId;
      }

      id = R.id.empty_conversation_list;
      TextView emptyConversationList = ViewBindings.findChildViewById(rootView, id);
      if (emptyConversationList == null) {
        break missingId;
      }

      id = R.id.locked_widget_text;
      TextView lockedWidgetText = ViewBindings.findChildViewById(rootView, id);
      if (lockedWidgetText == null) {
        break missingId;
      }

      id = R.id.primary_message;
      TextView primaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (primaryMessage == null) {
        break missingId;
      }

      id = R.id.secondary_message;
      TextView secondaryMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryMessage == null) {
        break missingId;
      }

      id = R.id.widget_compose;
      ImageButton widgetCompose = ViewBindings.findChildViewById(rootView, id);
      if (widgetCompose == null) {
        break missingId;
      }

      id = R.id.widget_configuration;
      LinearLayout widgetConfiguration = ViewBindings.findChildViewById(rootView, id);
      if (widgetConfiguration == null) {
        break missingId;
      }

      id = R.id.widget_details_view;
      FrameLayout widgetDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (widgetDetailsView == null) {
        break missingId;
      }

      id = R.id.widget_folder;
      TextView widgetFolder = ViewBindings.findChildViewById(rootView, id);
      if (widgetFolder == null) {
        break missingId;
      }

      // widget_folder_noflip is a separate required child from widget_folder, so the layout must
      // contain both ids.
      id = R.id.widget_folder_noflip;
      TextView widgetFolderNoflip = ViewBindings.findChildViewById(rootView, id);
      if (widgetFolderNoflip == null) {
        break missingId;
      }

      id = R.id.widget_folder_not_synced;
      LinearLayout widgetFolderNotSynced = ViewBindings.findChildViewById(rootView, id);
      if (widgetFolderNotSynced == null) {
        break missingId;
      }

      id = R.id.widget_folder_unread_flipper;
      // The flipper is required like the plain views; a layout without it cannot be bound.
      ViewFlipper widgetFolderUnreadFlipper = ViewBindings.findChildViewById(rootView, id);
      if (widgetFolderUnreadFlipper == null) {
        break missingId;
      }

      id = R.id.widget_header;
      RelativeLayout widgetHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetHeader == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      id = R.id.widget_unread_count;
      TextView widgetUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (widgetUnreadCount == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Swapping two of the same-typed
      // TextViews would still compile but would put views in the wrong fields.
      return new WidgetBinding((LinearLayout) rootView, conversationList, emptyConversationList,
          lockedWidgetText, primaryMessage, secondaryMessage, widgetCompose, widgetConfiguration,
          widgetDetailsView, widgetFolder, widgetFolderNoflip, widgetFolderNotSynced,
          widgetFolderUnreadFlipper, widgetHeader, widgetTitle, widgetUnreadCount);
    }
    // Reached only through a break, so id is the last id assigned, the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
