/*
 * Binds the conversation_message_subject layout, a ConstraintLayout holding the subject line, a
 * flag icon, a calendar invite hero card, a summary button with its group and overlay, and a
 * bottom spacer. bind resolves all seven children by id in a fixed order and builds the binding
 * only when every one is found; otherwise it throws, naming the first missing id. The inflate
 * overloads create the tree and route it through bind, so both paths give the same guarantee that
 * no field is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.CalendarInviteHeroCardView;
import com.google.android.material.button.MaterialButton;
import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationMessageSubjectBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout root;

  @NonNull2
  public final MaterialButton aiSummaryButton;

  /**
   * A ConstraintLayout Group is found by id like any view, but setting its visibility applies to
   * the views it references.
   */
  @NonNull2
  public final Group aiSummaryButtonGroup;

  @NonNull2
  public final View aiSummaryButtonOverlay;

  @NonNull2
  public final Space bottomSpacer;

  @NonNull2
  public final ImageView conversationFlag;

  @NonNull2
  public final CalendarInviteHeroCardView inviteHeroCard;

  @NonNull2
  public final AWTextView subject;

  public ConversationMessageSubjectBinding(@NonNull2 ConstraintLayout rootView,
      @NonNull2 MaterialButton aiSummaryButton, @NonNull2 Group aiSummaryButtonGroup,
      @NonNull2 View aiSummaryButtonOverlay, @NonNull2 Space bottomSpacer,
      @NonNull2 ImageView conversationFlag,
      @NonNull2 CalendarInviteHeroCardView inviteHeroCard, @NonNull2 AWTextView subject) {
    this.root = rootView;
    this.aiSummaryButton = aiSummaryButton;
    this.aiSummaryButtonGroup = aiSummaryButtonGroup;
    this.aiSummaryButtonOverlay = aiSummaryButtonOverlay;
    this.bottomSpacer = bottomSpacer;
    this.conversationFlag = conversationFlag;
    this.inviteHeroCard = inviteHeroCard;
    this.subject = subject;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull2
  public static ConversationMessageSubjectBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ConversationMessageSubjectBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can compute layout params. Attaching happens below
    // through addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.conversation_message_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ConversationMessageSubjectBinding bind(@NonNull2 View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break, id names the view that was
    // missing and the lookups after it are skipped. For instance, if invite_hero_card is absent,
    // subject is never searched and the message reports invite_hero_card.
    missingId: {
      id = R.id.ai_summary_button;
      MaterialButton aiSummaryButton = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButton == null) {
        break missingId;
      }

      id = R.id.ai_summary_button_group;
      Group aiSummaryButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButtonGroup == null) {
        break missingId;
      }

      id = R.id.ai_summary_button_overlay;
      View aiSummaryButtonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (aiSummaryButtonOverlay == null) {
        break missingId;
      }

      id = R.id.bottom_spacer;
      Space bottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpacer == null) {
        break missingId;
      }

      id = R.id.conversation_flag;
      ImageView conversationFlag = ViewBindings.findChildViewById(rootView, id);
      if (conversationFlag == null) {
        break missingId;
      }

      id = R.id.invite_hero_card;
      // findChildViewById is generic, so the declared type of each local decides the cast. A view
      // with the right id but another class fails here with ClassCastException.
      CalendarInviteHeroCardView inviteHeroCard = ViewBindings.findChildViewById(rootView, id);
      if (inviteHeroCard == null) {
        break missingId;
      }

      id = R.id.subject;
      AWTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      return new ConversationMessageSubjectBinding((ConstraintLayout) rootView, aiSummaryButton,
          aiSummaryButtonGroup, aiSummaryButtonOverlay, bottomSpacer, conversationFlag,
          inviteHeroCard, subject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
