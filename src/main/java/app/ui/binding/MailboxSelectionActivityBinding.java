/*
 * Binds the mailbox selection layout, a FrameLayout root containing a LinearLayout, a ListView and
 * a second FrameLayout, to typed fields. Callers either inflate through the inflate overloads or
 * pass an existing root to bind, and both paths end in bind. bind looks up the three children in
 * order and throws a NullPointerException naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import annotation.NonNull;
import annotation.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MailboxSelectionActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ListView list;

  @NonNull
  public final FrameLayout mailboxSelectionContent;

  public MailboxSelectionActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout content, @NonNull ListView list,
      @NonNull FrameLayout mailboxSelectionContent) {
    this.rootView = rootView;
    this.content = content;
    this.list = list;
    this.mailboxSelectionContent = mailboxSelectionContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailboxSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailboxSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root. Attaching happens afterwards,
    // only when asked for.
    View root = inflater.inflate(R.layout.mailbox_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailboxSelectionActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from a different R class than the layout's own, while list uses the platform
      // id android.R.id.list.
      id = com.ws1.wha.R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      // A break here leaves id set to content's id, so the message names it.
      if (content == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.mailbox_selection_content;
      FrameLayout mailboxSelectionContent = ViewBindings.findChildViewById(rootView, id);
      if (mailboxSelectionContent == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new MailboxSelectionActivityBinding((FrameLayout) rootView, content, list,
          mailboxSelectionContent);
    }
    // id holds the first required id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
