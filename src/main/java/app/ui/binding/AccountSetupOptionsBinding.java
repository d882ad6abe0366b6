/*
 * Builds the binding for the account setup options layout by looking up each of its required child
 * views once and keeping them in final fields. Both inflate overloads inflate the layout, attach
 * it to a parent only when asked, and hand the root to bind. bind checks the children in a fixed
 * order and stops at the first one that is missing, which it reports by resource name in a
 * NullPointerException. The root must be a ViewFlipper. The included progress view is wrapped in
 * its own CustomProgressBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and is set only by the constructor, so an instance shows the view hierarchy
 * exactly as bind found it.
 */
public final class AccountSetupOptionsBinding implements ViewBinding {
  @NonNull2
  public final ViewFlipper rootView;

  @NonNull2
  public final Spinner accountCheckFrequency;

  @NonNull2
  public final RelativeLayout accountCheckFrequencyLayout;

  /**
   * This is the same object as rootView, because bind takes it from the root itself instead of
   * from a child lookup.
   */
  @NonNull2
  public final ViewFlipper accountFlipper;

  @NonNull2
  public final CheckBox accountSyncCalendar;

  @NonNull2
  public final RelativeLayout accountSyncCalendarLayout;

  @NonNull2
  public final CheckBox accountSyncContacts;

  @NonNull2
  public final RelativeLayout accountSyncContactsLayout;

  @NonNull2
  public final CheckBox accountSyncEmail;

  @NonNull2
  public final RelativeLayout accountSyncEmailLayout;

  @NonNull2
  public final Spinner accountSyncWindow;

  @NonNull2
  public final RelativeLayout accountSyncWindowRow;

  /**
   * Holds a nested binding for the included progress view, not the raw View that bind found.
   */
  @NonNull2
  public final CustomProgressBinding customProgress;

  public AccountSetupOptionsBinding(@NonNull2 ViewFlipper rootView,
      @NonNull2 Spinner accountCheckFrequency,
      @NonNull2 RelativeLayout accountCheckFrequencyLayout,
      @NonNull2 ViewFlipper accountFlipper, @NonNull2 CheckBox accountSyncCalendar,
      @NonNull2 RelativeLayout accountSyncCalendarLayout,
      @NonNull2 CheckBox accountSyncContacts,
      @NonNull2 RelativeLayout accountSyncContactsLayout,
      @NonNull2 CheckBox accountSyncEmail, @NonNull2 RelativeLayout accountSyncEmailLayout,
      @NonNull2 Spinner accountSyncWindow, @NonNull2 RelativeLayout accountSyncWindowRow,
      @NonNull2 CustomProgressBinding customProgress) {
    this.rootView = rootView;
    this.accountCheckFrequency = accountCheckFrequency;
    this.accountCheckFrequencyLayout = accountCheckFrequencyLayout;
    this.accountFlipper = accountFlipper;
    this.accountSyncCalendar = accountSyncCalendar;
    this.accountSyncCalendarLayout = accountSyncCalendarLayout;
    this.accountSyncContacts = accountSyncContacts;
    this.accountSyncContactsLayout = accountSyncContactsLayout;
    this.accountSyncEmail = accountSyncEmail;
    this.accountSyncEmailLayout = accountSyncEmailLayout;
    this.accountSyncWindow = accountSyncWindow;
    this.accountSyncWindowRow = accountSyncWindowRow;
    this.customProgress = customProgress;
  }

  @Override
  @NonNull2
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull2
  public static AccountSetupOptionsBinding inflate(@NonNull2 LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AccountSetupOptionsBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false for attach lets LayoutInflater build layout params
    // from parent. Attaching is done separately below, so bind receives the same
    // detached-or-attached root in both cases.
    View root = inflater.inflate(R.layout.account_setup_options_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AccountSetupOptionsBinding bind(@NonNull2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks out of this labeled block and skips the return. Because the
    // lookups run in order, the id that gets reported is the first missing one. For example, if
    // both calendar views are absent, id still holds R.id.account_sync_calendar when the throw is
    // reached.
    missingId: {
      id = R.id.account_check_frequency;
      // findChildViewById returns null when nothing under rootView has the id. Its generic result
      // is cast to Spinner on assignment, so a view of another type with that id throws
      // ClassCastException.
      Spinner accountCheckFrequency = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckFrequency == null) {
        break missingId;
      }

      id = R.id.account_check_frequency_layout;
      RelativeLayout accountCheckFrequencyLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountCheckFrequencyLayout == null) {
        break missingId;
      }

      // If the root is not a ViewFlipper, this cast throws ClassCastException before the remaining
      // lookups run.
      ViewFlipper accountFlipper = (ViewFlipper) rootView;

      id = R.id.account_sync_calendar;
      CheckBox accountSyncCalendar = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncCalendar == null) {
        break missingId;
      }

      id = R.id.account_sync_calendar_layout;
      RelativeLayout accountSyncCalendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncCalendarLayout == null) {
        break missingId;
      }

      id = R.id.account_sync_contacts;
      CheckBox accountSyncContacts = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncContacts == null) {
        break missingId;
      }

      id = R.id.account_sync_contacts_layout;
      RelativeLayout accountSyncContactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncContactsLayout == null) {
        break missingId;
      }

      id = R.id.account_sync_email;
      CheckBox accountSyncEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncEmail == null) {
        break missingId;
      }

      id = R.id.account_sync_email_layout;
      RelativeLayout accountSyncEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncEmailLayout == null) {
        break missingId;
      }

      id = R.id.account_sync_window;
      Spinner accountSyncWindow = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncWindow == null) {
        break missingId;
      }

      id = R.id.account_sync_window_row;
      RelativeLayout accountSyncWindowRow = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncWindowRow == null) {
        break missingId;
      }

      id = R.id.custom_progress;
      // The included layout is fetched as a plain View and then bound by
      // CustomProgressBinding.bind on the next line.
      View customProgress = ViewBindings.findChildViewById(rootView, id);
      if (customProgress == null) {
        break missingId;
      }
      CustomProgressBinding binding_customProgress = CustomProgressBinding.bind(customProgress);

      return new AccountSetupOptionsBinding((ViewFlipper) rootView, accountCheckFrequency,
          accountCheckFrequencyLayout, accountFlipper, accountSyncCalendar, accountSyncCalendarLayout,
          accountSyncContacts, accountSyncContactsLayout, accountSyncEmail, accountSyncEmailLayout,
          accountSyncWindow, accountSyncWindowRow, binding_customProgress);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
