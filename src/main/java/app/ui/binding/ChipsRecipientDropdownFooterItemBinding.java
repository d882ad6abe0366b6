/*
 * Holds typed references to the recipient autocomplete dropdown footer: a top divider, a search
 * progress bar and a reminder text view, under a LinearLayout root. Callers use either inflate
 * overload; the three-argument one inflates the layout, attaches it only on request and delegates
 * to bind. bind looks up the three children in a fixed order and constructs the binding only when
 * all are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ChipsRecipientDropdownFooterItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View chipAutocompleteTopDivider;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final AWTextView searchReminderText;

  public ChipsRecipientDropdownFooterItemBinding(@NonNull LinearLayout rootView,
      @NonNull View chipAutocompleteTopDivider, @NonNull ProgressBar searchProgress,
      @NonNull AWTextView searchReminderText) {
    this.rootView = rootView;
    this.chipAutocompleteTopDivider = chipAutocompleteTopDivider;
    this.searchProgress = searchProgress;
    this.searchReminderText = searchReminderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipsRecipientDropdownFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipsRecipientDropdownFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the footer's own root, which bind needs.
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.chips_recipient_dropdown_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipsRecipientDropdownFooterItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.chip_autocomplete_top_divider;
      View chipAutocompleteTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (chipAutocompleteTopDivider == null) {
        break missingId;
      }

      id = R.id.search_progress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.search_reminder_text;
      AWTextView searchReminderText = ViewBindings.findChildViewById(rootView, id);
      if (searchReminderText == null) {
        break missingId;
      }

      return new ChipsRecipientDropdownFooterItemBinding((LinearLayout) rootView,
          chipAutocompleteTopDivider, searchProgress, searchReminderText);
    }
    // id still holds the lookup that failed. For example, a layout lacking search_progress gets
    // past the divider check and reports search_progress, never search_reminder_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
