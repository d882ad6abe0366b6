/*
 * Binds the out-of-office settings dialog layout: a LinearLayout root with a toolbar, a scroll
 * view, three switches, cancel and save image buttons, start and end date text views with their
 * containers, two text-input layouts, two secure edit texts, and several label and container
 * views. inflate produces the tree unattached, adds it to the parent only on request, and then
 * relies on bind. bind resolves all twenty-one child views in a fixed order. Construction succeeds
 * only if every lookup finds its view; the first failure ends the search and raises a
 * NullPointerException naming that id. So no field of a binding returned by inflate or bind is
 * ever null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.google.android.material.textfield.TextInputLayout;

public final class OutOfOfficeDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Switch datesSwitch;

  @NonNull
  public final AWTextView endDate;

  @NonNull
  public final LinearLayout endDateContainer;

  /**
   * Typed as SecureEditText, so the view under external_reply_content must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final SecureEditText externalReplyContent;

  @NonNull
  public final Switch externalReplySwitch;

  @NonNull
  public final FrameLayout mainControlContainer;

  @NonNull
  public final Switch masterSwitch;

  @NonNull
  public final AWTextView oooLabel;

  @NonNull
  public final ImageButton outOfOfficeCancel;

  @NonNull
  public final ImageButton outOfOfficeSave;

  @NonNull
  public final ScrollView outOfOfficeScrollView;

  /**
   * Each text-input layout has its own id and field, and both are required; a layout offering only
   * one of them makes bind throw.
   */
  @NonNull
  public final TextInputLayout outlinedTextField;

  @NonNull
  public final TextInputLayout outlinedTextField2;

  @NonNull
  public final LinearLayout replyContainer;

  @NonNull
  public final SecureEditText replyContent;

  @NonNull
  public final FrameLayout replyControlContainer;

  /**
   * Typed as FrameLayout, so any FrameLayout subclass placed under reply_dates_card_view satisfies
   * this field.
   */
  @NonNull
  public final FrameLayout replyDatesCardView;

  @NonNull
  public final AWTextView replyLabel;

  @NonNull
  public final AWTextView startDate;

  @NonNull
  public final LinearLayout startDateContainer;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar; the layout's view must be
   * the appcompat class or a subclass.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views it receives without checking them. bind is the path that ensures none is
   * null, so direct callers must supply all twenty-one views themselves.
   */
  public OutOfOfficeDialogBinding(@NonNull LinearLayout rootView, @NonNull Switch datesSwitch,
      @NonNull AWTextView endDate, @NonNull LinearLayout endDateContainer,
      @NonNull SecureEditText externalReplyContent, @NonNull Switch externalReplySwitch,
      @NonNull FrameLayout mainControlContainer, @NonNull Switch masterSwitch,
      @NonNull AWTextView oooLabel, @NonNull ImageButton outOfOfficeCancel,
      @NonNull ImageButton outOfOfficeSave, @NonNull ScrollView outOfOfficeScrollView,
      @NonNull TextInputLayout outlinedTextField, @NonNull TextInputLayout outlinedTextField2,
      @NonNull LinearLayout replyContainer, @NonNull SecureEditText replyContent,
      @NonNull FrameLayout replyControlContainer, @NonNull FrameLayout replyDatesCardView,
      @NonNull AWTextView replyLabel, @NonNull AWTextView startDate,
      @NonNull LinearLayout startDateContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.datesSwitch = datesSwitch;
    this.endDate = endDate;
    this.endDateContainer = endDateContainer;
    this.externalReplyContent = externalReplyContent;
    this.externalReplySwitch = externalReplySwitch;
    this.mainControlContainer = mainControlContainer;
    this.masterSwitch = masterSwitch;
    this.oooLabel = oooLabel;
    this.outOfOfficeCancel = outOfOfficeCancel;
    this.outOfOfficeSave = outOfOfficeSave;
    this.outOfOfficeScrollView = outOfOfficeScrollView;
    this.outlinedTextField = outlinedTextField;
    this.outlinedTextField2 = outlinedTextField2;
    this.replyContainer = replyContainer;
    this.replyContent = replyContent;
    this.replyControlContainer = replyControlContainer;
    this.replyDatesCardView = replyDatesCardView;
    this.replyLabel = replyLabel;
    this.startDate = startDate;
    this.startDateContainer = startDateContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutOfOfficeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutOfOfficeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation. With attachToParent true
    // it must be non-null, because the root is added to it afterwards.
    View root = inflater.inflate(R.layout.account_settings_out_of_office_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutOfOfficeDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id for the error message.
    int id;
    missingId: {
      // findChildViewById's generic result is cast implicitly to each declared type, so a wrong
      // view class under any id fails here with ClassCastException rather than the missing-view
      // message.
      id = R.id.dates_switch;
      Switch datesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (datesSwitch == null) {
        break missingId;
      }

      id = R.id.end_date;
      AWTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_date_container;
      LinearLayout endDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (endDateContainer == null) {
        break missingId;
      }

      id = R.id.external_reply_content;
      SecureEditText externalReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (externalReplyContent == null) {
        break missingId;
      }

      id = R.id.external_reply_switch;
      Switch externalReplySwitch = ViewBindings.findChildViewById(rootView, id);
      if (externalReplySwitch == null) {
        break missingId;
      }

      id = R.id.main_control_container;
      FrameLayout mainControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainControlContainer == null) {
        break missingId;
      }

      id = R.id.master_switch;
      Switch masterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (masterSwitch == null) {
        break missingId;
      }

      id = R.id.ooo_label;
      AWTextView oooLabel = ViewBindings.findChildViewById(rootView, id);
      if (oooLabel == null) {
        break missingId;
      }

      id = R.id.out_of_office_cancel;
      ImageButton outOfOfficeCancel = ViewBindings.findChildViewById(rootView, id);
      if (outOfOfficeCancel == null) {
        break missingId;
      }

      id = R.id.out_of_office_save;
      ImageButton outOfOfficeSave = ViewBindings.findChildViewById(rootView, id);
      if (outOfOfficeSave == null) {
        break missingId;
      }

      id = R.id.out_of_office_scroll_view;
      ScrollView outOfOfficeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (outOfOfficeScrollView == null) {
        break missingId;
      }

      // The camel-case ids outlinedTextField and outlinedTextField2 are looked up as the layout
      // names them, alongside the snake-case ids.
      id = R.id.outlinedTextField;
      TextInputLayout outlinedTextField = ViewBindings.findChildViewById(rootView, id);
      if (outlinedTextField == null) {
        break missingId;
      }

      id = R.id.outlinedTextField2;
      TextInputLayout outlinedTextField2 = ViewBindings.findChildViewById(rootView, id);
      if (outlinedTextField2 == null) {
        break missingId;
      }

      id = R.id.reply_container;
      LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.reply_content;
      SecureEditText replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      id = R.id.reply_control_container;
      FrameLayout replyControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyControlContainer == null) {
        break missingId;
      }

      id = R.id.reply_dates_card_view;
      FrameLayout replyDatesCardView = ViewBindings.findChildViewById(rootView, id);
      if (replyDatesCardView == null) {
        break missingId;
      }

      id = R.id.reply_label;
      AWTextView replyLabel = ViewBindings.findChildViewById(rootView, id);
      if (replyLabel == null) {
        break missingId;
      }

      id = R.id.start_date;
      AWTextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_date_container;
      LinearLayout startDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (startDateContainer == null) {
        break missingId;
      }

      // The toolbar is checked last, so its absence is reported only after the other twenty
      // lookups have succeeded.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes only after all children are found; a different root
      // type throws ClassCastException at this point.
      return new OutOfOfficeDialogBinding((LinearLayout) rootView, datesSwitch, endDate,
          endDateContainer, externalReplyContent, externalReplySwitch, mainControlContainer,
          masterSwitch, oooLabel, outOfOfficeCancel, outOfOfficeSave, outOfOfficeScrollView,
          outlinedTextField, outlinedTextField2, replyContainer, replyContent, replyControlContainer,
          replyDatesCardView, replyLabel, startDate, startDateContainer, toolbar);
    }
    // Resolves the failing id to its resource name; an id unknown to the resources makes
    // getResourceName throw NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
