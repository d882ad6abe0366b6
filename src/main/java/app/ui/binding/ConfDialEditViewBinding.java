/*
 * Binds the conf_dial_edit_view layout, rooted at a RelativeLayout, to fourteen typed child
 * fields. inflate creates the tree and passes it to bind, which looks up each child by id, casts
 * it to the field's type and stops at the first id that returns null. The constructor is called
 * only when all fourteen are found, so a binding built by bind has every child field set.
 * Otherwise bind throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.google.android.material.tabs.TabLayout;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfDialEditViewBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final ImageButton actionOk;

  @n0_2
  public final ImageButton back;

  @n0_2
  public final SecureEditText confEditDisplayNumber;

  @n0_2
  public final AWTextView conferenceEditInstructions;

  @n0_2
  public final LinearLayout descriptionGroup;

  @n0_2
  public final ImageView dialerIcon;

  @n0_2
  public final View dialerSeparatorBottom;

  @n0_2
  public final View dialerSeparatorTop;

  @n0_2
  public final TabLayout editConfNumberTabLayout;

  @n0_2
  public final LinearLayout eventInfoHeadline;

  @n0_2
  public final ScrollView eventInfoScrollView;

  @n0_2
  public final View headlineSeparator;

  @n0_2
  public final AWTextView meetingNotes;

  @n0_2
  public final AWTextView title;

  /**
   * Stores the views as given, without checks; bind is the path that ensures they were all found.
   */
  public ConfDialEditViewBinding(@n0_2 RelativeLayout rootView,
      @n0_2 ImageButton actionOk, @n0_2 ImageButton back,
      @n0_2 SecureEditText confEditDisplayNumber,
      @n0_2 AWTextView conferenceEditInstructions, @n0_2 LinearLayout descriptionGroup,
      @n0_2 ImageView dialerIcon, @n0_2 View dialerSeparatorBottom,
      @n0_2 View dialerSeparatorTop, @n0_2 TabLayout editConfNumberTabLayout,
      @n0_2 LinearLayout eventInfoHeadline, @n0_2 ScrollView eventInfoScrollView,
      @n0_2 View headlineSeparator, @n0_2 AWTextView meetingNotes,
      @n0_2 AWTextView title) {
    this.rootView = rootView;
    this.actionOk = actionOk;
    this.back = back;
    this.confEditDisplayNumber = confEditDisplayNumber;
    this.conferenceEditInstructions = conferenceEditInstructions;
    this.descriptionGroup = descriptionGroup;
    this.dialerIcon = dialerIcon;
    this.dialerSeparatorBottom = dialerSeparatorBottom;
    this.dialerSeparatorTop = dialerSeparatorTop;
    this.editConfNumberTabLayout = editConfNumberTabLayout;
    this.eventInfoHeadline = eventInfoHeadline;
    this.eventInfoScrollView = eventInfoScrollView;
    this.headlineSeparator = headlineSeparator;
    this.meetingNotes = meetingNotes;
    this.title = title;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, the top of the bound tree.
    return rootView;
  }

  @n0_2
  public static ConfDialEditViewBinding inflate(@n0_2 LayoutInflater inflater) {
    // Inflates with no parent, so root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ConfDialEditViewBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // parent gives root its layout params here; attaching happens only through addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.conf_dial_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ConfDialEditViewBinding bind(@n0_2 View rootView) {
    // A missing view breaks out of the block to the error below.
    int id;
    // The lookup order fixes which id the error names. With both back and title absent, the
    // message names back, because its lookup runs first and breaks out.
    missingId: {
      id = R.id.action_ok;
      ImageButton actionOk = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.conf_edit_display_number;
      // The matching view must be a SecureEditText or a subclass, or this cast throws
      // ClassCastException instead of the missing-id error.
      SecureEditText confEditDisplayNumber = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (confEditDisplayNumber == null) {
        break missingId;
      }

      id = R.id.conference_edit_instructions;
      AWTextView conferenceEditInstructions = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (conferenceEditInstructions == null) {
        break missingId;
      }

      id = R.id.description_group;
      LinearLayout descriptionGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.dialer_icon;
      // dialerIcon accepts an ImageView or any subclass, such as ImageButton.
      ImageView dialerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialerIcon == null) {
        break missingId;
      }

      id = R.id.dialer_separator_bottom;
      // No cast here, so any view type with this id is accepted; the same holds for the top and
      // headline separators.
      View dialerSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (dialerSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.dialer_separator_top;
      View dialerSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (dialerSeparatorTop == null) {
        break missingId;
      }

      id = R.id.edit_conf_number_tab_layout;
      // The tab view must be a TabLayout. A view of another type with this id throws
      // ClassCastException rather than being reported as missing.
      TabLayout editConfNumberTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (editConfNumberTabLayout == null) {
        break missingId;
      }

      id = R.id.event_info_headline;
      LinearLayout eventInfoHeadline = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoHeadline == null) {
        break missingId;
      }

      id = R.id.event_info_scroll_view;
      ScrollView eventInfoScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoScrollView == null) {
        break missingId;
      }

      id = R.id.headline_separator;
      View headlineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headlineSeparator == null) {
        break missingId;
      }

      id = R.id.meeting_notes;
      AWTextView meetingNotes = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (meetingNotes == null) {
        break missingId;
      }

      // Unlike the other ids, title comes from com.ws1.wha.R rather than com.jalvidor.email.R. The
      // layout's title view must carry that id for the lookup to return it.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout. It runs only after all fourteen lookups succeed,
      // so a wrong root type surfaces as ClassCastException only for a tree whose children are all
      // present.
      return new ConfDialEditViewBinding((RelativeLayout) rootView, actionOk, back,
          confEditDisplayNumber, conferenceEditInstructions, descriptionGroup, dialerIcon,
          dialerSeparatorBottom, dialerSeparatorTop, editConfNumberTabLayout, eventInfoHeadline,
          eventInfoScrollView, headlineSeparator, meetingNotes, title);
    }
    // id still holds the value from the lookup that failed; getResourceName turns it into
    // package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException, so code catching that type also catches a
    // layout with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
