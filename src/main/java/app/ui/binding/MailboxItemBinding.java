/*
 * Holds typed references to the three child views of the mailbox_item layout and to its
 * RelativeLayout root. The inflate methods build the view tree from the layout resource and pass
 * its root to bind. bind looks up each child by ID and either constructs the holder or throws when
 * a child is absent, so every field of a constructed instance is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MailboxItemBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind casts the root to RelativeLayout, so a layout with any
   * other root type fails there with a ClassCastException.
   */
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final ImageView lock;

  @NonNull2
  public final AWTextView mailboxName;

  @NonNull2
  public final AWTextView mailboxSubtitle;

  public MailboxItemBinding(@NonNull2 RelativeLayout rootView, @NonNull2 ImageView lock,
      @NonNull2 AWTextView mailboxName, @NonNull2 AWTextView mailboxSubtitle) {
    this.rootView = rootView;
    this.lock = lock;
    this.mailboxName = mailboxName;
    this.mailboxSubtitle = mailboxSubtitle;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static MailboxItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static MailboxItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies layout params and the add
    // is done below by hand. With attachToParent true and a null parent, the addView call throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.mailbox_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static MailboxItemBinding bind(@NonNull2 View rootView) {
    // When the block is left early, id holds the ID of the view that was not found.
    int id;
    // Lookups run in a fixed order (lock, mailbox_name, mailbox_subtitle), and only the first
    // missing one is reported.
    missingId: {
      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.mailbox_name;
      AWTextView mailboxName = ViewBindings.findChildViewById(rootView, id);
      if (mailboxName == null) {
        break missingId;
      }

      id = R.id.mailbox_subtitle;
      AWTextView mailboxSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mailboxSubtitle == null) {
        break missingId;
      }

      return new MailboxItemBinding((RelativeLayout) rootView, lock, mailboxName, mailboxSubtitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. An ID
    // that is not in the resources makes this line throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
