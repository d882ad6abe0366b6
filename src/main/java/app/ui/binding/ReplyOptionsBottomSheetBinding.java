/*
 * Binds the reply_options_bottomsheet layout: a linear root with three rows, reply, reply all and
 * forward, each a ConstraintLayout with an icon and a title, and the first two also with a
 * subtitle. inflate always inflates without attaching, adds the root to the parent only when
 * asked, and ends in bind. bind fetches the eleven children in alphabetical field order, forward
 * first, and the first one missing stops the lookup with a NullPointerException naming its
 * resource. On success, all views go into final fields of one holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReplyOptionsBottomSheetBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView forwardIcon;

  /**
   * Like every child here, the row is found by id under the root rather than inside its row, so
   * each icon and title is looked up from the root as well.
   */
  @NonNull
  public final ConstraintLayout forwardRow;

  @NonNull
  public final AWTextView forwardTitle;

  @NonNull
  public final ImageView replyAllIcon;

  @NonNull
  public final ConstraintLayout replyAllRow;

  @NonNull
  public final AWTextView replyAllSubtitle;

  @NonNull
  public final AWTextView replyAllTitle;

  @NonNull
  public final ImageView replyIcon;

  @NonNull
  public final ConstraintLayout replyRow;

  @NonNull
  public final AWTextView replySubtitle;

  @NonNull
  public final AWTextView replyTitle;

  /**
   * Takes every view ready-made, and only bind checks them, so a direct caller must itself pass
   * non-null views.
   */
  public ReplyOptionsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView forwardIcon, @NonNull ConstraintLayout forwardRow,
      @NonNull AWTextView forwardTitle, @NonNull ImageView replyAllIcon,
      @NonNull ConstraintLayout replyAllRow, @NonNull AWTextView replyAllSubtitle,
      @NonNull AWTextView replyAllTitle, @NonNull ImageView replyIcon,
      @NonNull ConstraintLayout replyRow, @NonNull AWTextView replySubtitle,
      @NonNull AWTextView replyTitle) {
    this.root = rootView;
    this.forwardIcon = forwardIcon;
    this.forwardRow = forwardRow;
    this.forwardTitle = forwardTitle;
    this.replyAllIcon = replyAllIcon;
    this.replyAllRow = replyAllRow;
    this.replyAllSubtitle = replyAllSubtitle;
    this.replyAllTitle = replyAllTitle;
    this.replyIcon = replyIcon;
    this.replyRow = replyRow;
    this.replySubtitle = replySubtitle;
    this.replyTitle = replyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReplyOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyOptionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets bind run first while parent still supplies layout parameters;
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.reply_options_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyOptionsBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      // Lookups follow field order, so if forward_icon and reply_title are both absent, only
      // forward_icon is reported.
      ImageView forwardIcon = ViewBindings.findChildViewById(rootView, R.id.forward_icon);
      if (forwardIcon == null) {
        id = R.id.forward_icon;
        break missingId;
      }

      ConstraintLayout forwardRow = ViewBindings.findChildViewById(rootView, R.id.forward_row);
      if (forwardRow == null) {
        id = R.id.forward_row;
        break missingId;
      }

      AWTextView forwardTitle = ViewBindings.findChildViewById(rootView, R.id.forward_title);
      if (forwardTitle == null) {
        id = R.id.forward_title;
        break missingId;
      }

      ImageView replyAllIcon = ViewBindings.findChildViewById(rootView, R.id.reply_all_icon);
      if (replyAllIcon == null) {
        id = R.id.reply_all_icon;
        break missingId;
      }

      ConstraintLayout replyAllRow = ViewBindings.findChildViewById(rootView, R.id.reply_all_row);
      if (replyAllRow == null) {
        id = R.id.reply_all_row;
        break missingId;
      }

      AWTextView replyAllSubtitle = ViewBindings.findChildViewById(rootView, R.id.reply_all_subtitle);
      if (replyAllSubtitle == null) {
        id = R.id.reply_all_subtitle;
        break missingId;
      }

      AWTextView replyAllTitle = ViewBindings.findChildViewById(rootView, R.id.reply_all_title);
      if (replyAllTitle == null) {
        id = R.id.reply_all_title;
        break missingId;
      }

      ImageView replyIcon = ViewBindings.findChildViewById(rootView, R.id.reply_icon);
      if (replyIcon == null) {
        id = R.id.reply_icon;
        break missingId;
      }

      ConstraintLayout replyRow = ViewBindings.findChildViewById(rootView, R.id.reply_row);
      if (replyRow == null) {
        id = R.id.reply_row;
        break missingId;
      }

      AWTextView replySubtitle = ViewBindings.findChildViewById(rootView, R.id.reply_subtitle);
      if (replySubtitle == null) {
        id = R.id.reply_subtitle;
        break missingId;
      }

      AWTextView replyTitle = ViewBindings.findChildViewById(rootView, R.id.reply_title);
      if (replyTitle == null) {
        id = R.id.reply_title;
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view error, if the layout root is
      // not a LinearLayout.
      return new ReplyOptionsBottomSheetBinding((LinearLayout) rootView, forwardIcon, forwardRow,
          forwardTitle, replyAllIcon, replyAllRow, replyAllSubtitle, replyAllTitle, replyIcon,
          replyRow, replySubtitle, replyTitle);
    }
    // getResourceName gives the full package:type/entry form of the saved id, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
