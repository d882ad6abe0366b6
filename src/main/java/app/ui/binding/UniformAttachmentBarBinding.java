/*
 * Wraps the attachment bar layout: a ConstraintLayout with an icon, title, subtitle, progress bar
 * and barrier, plus cancel, open-in and overflow controls. inflate always passes the new root to
 * bind, which resolves the eight children by id in a fixed order. It then either builds the holder
 * or throws a NullPointerException naming the first id not found. The barrier is resolved with an
 * id from a different R class than the rest, so the layout and that class must agree on its value.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A {@link ViewBinding} representation of {@code uniform_attachment_bar.xml}.
 */
public final class UniformAttachmentBarBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  @NonNull2
  public final ImageView attachmentIcon;

  @NonNull2
  public final ProgressBar attachmentProgress;

  @NonNull2
  public final AWTextView attachmentSubtitle;

  @NonNull2
  public final AWTextView attachmentTitle;

  /**
   * Required like every other child: bind throws if the layout has no view under the barrier id.
   */
  @NonNull2
  public final Barrier barrier;

  @NonNull2
  public final ImageButton cancelAttachmentButton;

  @NonNull2
  public final ImageView openInButton;

  @NonNull2
  public final ImageView overflowButton;

  /**
   * Takes views already resolved by bind and stores them as given.
   */
  public UniformAttachmentBarBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 ImageView attachmentIcon, @NonNull2 ProgressBar attachmentProgress,
      @NonNull2 AWTextView attachmentSubtitle, @NonNull2 AWTextView attachmentTitle,
      @NonNull2 Barrier barrier, @NonNull2 ImageButton cancelAttachmentButton,
      @NonNull2 ImageView openInButton, @NonNull2 ImageView overflowButton) {
    this.rootView = rootView;
    this.attachmentIcon = attachmentIcon;
    this.attachmentProgress = attachmentProgress;
    this.attachmentSubtitle = attachmentSubtitle;
    this.attachmentTitle = attachmentTitle;
    this.barrier = barrier;
    this.cancelAttachmentButton = cancelAttachmentButton;
    this.openInButton = openInButton;
    this.overflowButton = overflowButton;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static UniformAttachmentBarBinding inflate(@NonNull2 LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static UniformAttachmentBarBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false, so layout params come from it while attaching waits for the
    // flag. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.uniform_attachment_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static UniformAttachmentBarBinding bind(@NonNull2 View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Every lookup sets id before its null test, so a break leaves id on the missing view. If both
    // attachment_progress and overflow are absent, the message names attachment_progress. A view
    // of another class under an id raises ClassCastException instead.
    missingId: {
      id = R.id.attachment_icon;
      ImageView attachmentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentIcon == null) {
        break missingId;
      }

      id = R.id.attachment_progress;
      ProgressBar attachmentProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (attachmentProgress == null) {
        break missingId;
      }

      id = R.id.attachment_subtitle;
      AWTextView attachmentSubtitle = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentSubtitle == null) {
        break missingId;
      }

      id = R.id.attachment_title;
      AWTextView attachmentTitle = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (attachmentTitle == null) {
        break missingId;
      }

      // This id comes from com.ws1.wha.R rather than com.jalvidor.email.R. The lookup succeeds only
      // if the layout's barrier carries that same id value.
      id = com.ws1.wha.R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancel_attachment;
      ImageButton cancelAttachmentButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelAttachmentButton == null) {
        break missingId;
      }

      id = R.id.open_in_button;
      ImageView openInButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (openInButton == null) {
        break missingId;
      }

      id = R.id.overflow;
      ImageView overflowButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (overflowButton == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed. The cast requires a ConstraintLayout root.
      return new UniformAttachmentBarBinding((ConstraintLayout) rootView, attachmentIcon,
          attachmentProgress, attachmentSubtitle, attachmentTitle, barrier, cancelAttachmentButton,
          openInButton, overflowButton);
    }
    // Reached only through a break; the numeric id becomes its resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
