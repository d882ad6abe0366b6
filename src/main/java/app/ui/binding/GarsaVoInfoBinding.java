/*
 * Binds the delegated access info layout. A ConstraintLayout root holds calendar and mailbox
 * management sections, each with a title, description and icon, and the calendar section adds a
 * meta text and icon. The layout also has summary, remove and permission texts, three dividers, a
 * mailbox container and add-account, not-now and remove buttons. inflate creates the tree from its
 * layout resource and passes it to bind. bind resolves each child by id in a fixed order; the
 * first view not found stops the search and raises a NullPointerException naming that id. The
 * binding, whose fields are all final, is built only when every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GarsaVoInfoBinding implements ViewBinding {
  @NonNull2
  public final ConstraintLayout root;

  /**
   * Plain View, so any view type under this id is accepted. The same holds for secondaryDivider
   * and topDivider.
   */
  @NonNull2
  public final View bottomDivider;

  @NonNull2
  public final AWTextView calendarManagementDescription;

  @NonNull2
  public final ImageView calendarManagementIcon;

  @NonNull2
  public final AWTextView calendarManagementMeta;

  @NonNull2
  public final ImageView calendarManagementMetaIcon;

  @NonNull2
  public final AWTextView calendarManagementTitle;

  /**
   * This is the same object as root, since bind passes the root view for both parameters.
   */
  @NonNull2
  public final ConstraintLayout garsaVoInfoAccountSummary;

  /**
   * Field names start with garsaVoInfo, but the ids used to find them start with
   * delegated_access_info. Search the layout by id, not by field name.
   */
  @NonNull2
  public final AWButton garsaVoInfoAddAccountButton;

  @NonNull2
  public final AWButton garsaVoInfoNotNowButton;

  @NonNull2
  public final AWButton garsaVoInfoRemoveButton;

  @NonNull2
  public final AWTextView garsaVoInfoRemoveText;

  @NonNull2
  public final AWTextView garsaVoInfoSummary;

  @NonNull2
  public final FrameLayout garsaVoMailboxMgmt;

  @NonNull2
  public final AWTextView mailboxManagementDescription;

  @NonNull2
  public final ImageView mailboxManagementIcon;

  @NonNull2
  public final AWTextView mailboxManagementTitle;

  @NonNull2
  public final AWTextView permissionGivenSection;

  @NonNull2
  public final View secondaryDivider;

  @NonNull2
  public final View topDivider;

  /**
   * Parameters follow the alphabetical order of the fields, not their order in the layout. bind
   * passes arguments in this same sequence, so swapping two arguments of the same type would
   * compile but wire the wrong views.
   */
  public GarsaVoInfoBinding(@NonNull2 ConstraintLayout rootArg,
      @NonNull2 View bottomDividerArg,
      @NonNull2 AWTextView calendarManagementDescriptionArg,
      @NonNull2 ImageView calendarManagementIconArg,
      @NonNull2 AWTextView calendarManagementMetaArg,
      @NonNull2 ImageView calendarManagementMetaIconArg,
      @NonNull2 AWTextView calendarManagementTitleArg,
      @NonNull2 ConstraintLayout garsaVoInfoAccountSummaryArg,
      @NonNull2 AWButton garsaVoInfoAddAccountButtonArg,
      @NonNull2 AWButton garsaVoInfoNotNowButtonArg,
      @NonNull2 AWButton garsaVoInfoRemoveButtonArg,
      @NonNull2 AWTextView garsaVoInfoRemoveTextArg,
      @NonNull2 AWTextView garsaVoInfoSummaryArg,
      @NonNull2 FrameLayout garsaVoMailboxMgmtArg,
      @NonNull2 AWTextView mailboxManagementDescriptionArg,
      @NonNull2 ImageView mailboxManagementIconArg,
      @NonNull2 AWTextView mailboxManagementTitleArg,
      @NonNull2 AWTextView permissionGivenSectionArg, @NonNull2 View secondaryDividerArg,
      @NonNull2 View topDividerArg) {
    root = rootArg;
    bottomDivider = bottomDividerArg;
    calendarManagementDescription = calendarManagementDescriptionArg;
    calendarManagementIcon = calendarManagementIconArg;
    calendarManagementMeta = calendarManagementMetaArg;
    calendarManagementMetaIcon = calendarManagementMetaIconArg;
    calendarManagementTitle = calendarManagementTitleArg;
    garsaVoInfoAccountSummary = garsaVoInfoAccountSummaryArg;
    garsaVoInfoAddAccountButton = garsaVoInfoAddAccountButtonArg;
    garsaVoInfoNotNowButton = garsaVoInfoNotNowButtonArg;
    garsaVoInfoRemoveButton = garsaVoInfoRemoveButtonArg;
    garsaVoInfoRemoveText = garsaVoInfoRemoveTextArg;
    garsaVoInfoSummary = garsaVoInfoSummaryArg;
    garsaVoMailboxMgmt = garsaVoMailboxMgmtArg;
    mailboxManagementDescription = mailboxManagementDescriptionArg;
    mailboxManagementIcon = mailboxManagementIconArg;
    mailboxManagementTitle = mailboxManagementTitleArg;
    permissionGivenSection = permissionGivenSectionArg;
    secondaryDivider = secondaryDividerArg;
    topDivider = topDividerArg;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull2
  public static GarsaVoInfoBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static GarsaVoInfoBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does that below. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.delegated_access_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static GarsaVoInfoBinding bind(@NonNull2 View rootView) {
    // id always holds the id being searched for, so after a break the message reports the first
    // missing view in lookup order. If both top_divider and bottom_divider are absent,
    // bottom_divider is named because it is checked first.
    int id;
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.calendar_management_description;
      // Each cast assumes the view's type. A view found under the right id but of another type
      // raises ClassCastException, not the missing-view error.
      AWTextView calendarManagementDescription = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarManagementDescription == null) {
        break missingId;
      }

      id = R.id.calendar_management_icon;
      ImageView calendarManagementIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (calendarManagementIcon == null) {
        break missingId;
      }

      // The calendar section has a meta text and a meta icon that the mailbox section lacks. Both
      // are required, so a layout without them fails here.
      id = R.id.calendar_management_meta;
      AWTextView calendarManagementMeta = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarManagementMeta == null) {
        break missingId;
      }

      id = R.id.calendar_management_meta_icon;
      ImageView calendarManagementMetaIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (calendarManagementMetaIcon == null) {
        break missingId;
      }

      id = R.id.calendar_management_title;
      AWTextView calendarManagementTitle = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarManagementTitle == null) {
        break missingId;
      }

      // This field is the root view itself, so it is never searched for and cannot trigger the
      // missing-view error. root and garsaVoInfoAccountSummary end up as the same object.
      ConstraintLayout garsaVoInfoAccountSummary = (ConstraintLayout) rootView;

      // A missing button stops the search before any of the text views below are checked.
      id = R.id.delegated_access_info_add_account_button;
      AWButton garsaVoInfoAddAccountButton = (AWButton) ViewBindings.findChildViewById(rootView, id);
      if (garsaVoInfoAddAccountButton == null) {
        break missingId;
      }

      id = R.id.delegated_access_info_not_now_button;
      AWButton garsaVoInfoNotNowButton = (AWButton) ViewBindings.findChildViewById(rootView, id);
      if (garsaVoInfoNotNowButton == null) {
        break missingId;
      }

      id = R.id.delegated_access_info_remove_button;
      AWButton garsaVoInfoRemoveButton = (AWButton) ViewBindings.findChildViewById(rootView, id);
      if (garsaVoInfoRemoveButton == null) {
        break missingId;
      }

      id = R.id.delegated_access_info_remove_text;
      AWTextView garsaVoInfoRemoveText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (garsaVoInfoRemoveText == null) {
        break missingId;
      }

      id = R.id.delegated_access_info_summary;
      AWTextView garsaVoInfoSummary = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (garsaVoInfoSummary == null) {
        break missingId;
      }

      // The mailbox management container is a FrameLayout. Its title, description and icon are
      // still looked up from the root, not from this container.
      id = R.id.delegated_access_mailbox_mgmt;
      FrameLayout garsaVoMailboxMgmt = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (garsaVoMailboxMgmt == null) {
        break missingId;
      }

      id = R.id.mailbox_management_description;
      AWTextView mailboxManagementDescription = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (mailboxManagementDescription == null) {
        break missingId;
      }

      id = R.id.mailbox_management_icon;
      ImageView mailboxManagementIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mailboxManagementIcon == null) {
        break missingId;
      }

      id = R.id.mailbox_management_title;
      AWTextView mailboxManagementTitle = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (mailboxManagementTitle == null) {
        break missingId;
      }

      // The permission text is checked after the mailbox views, so a layout missing several views
      // reports only the earliest one in this sequence.
      id = R.id.permission_given_section;
      AWTextView permissionGivenSection = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionGivenSection == null) {
        break missingId;
      }

      // secondaryDivider and topDivider use camel-case ids while the other ids use underscores, so
      // the exact id names matter when editing the layout.
      id = R.id.secondaryDivider;
      View secondaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDivider == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The arguments follow the constructor's
      // alphabetical parameter order.
      return new GarsaVoInfoBinding((ConstraintLayout) rootView, bottomDivider,
          calendarManagementDescription, calendarManagementIcon, calendarManagementMeta,
          calendarManagementMetaIcon, calendarManagementTitle, garsaVoInfoAccountSummary,
          garsaVoInfoAddAccountButton, garsaVoInfoNotNowButton,
          garsaVoInfoRemoveButton, garsaVoInfoRemoveText,
          garsaVoInfoSummary, garsaVoMailboxMgmt, mailboxManagementDescription,
          mailboxManagementIcon, mailboxManagementTitle, permissionGivenSection, secondaryDivider,
          topDivider);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. The
    // local String can share its name with the block label because labels have their own
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
