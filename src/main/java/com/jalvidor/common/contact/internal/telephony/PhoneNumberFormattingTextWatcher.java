package com.jalvidor.common.contact.internal.telephony;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Core implementation of the PhoneNumberFormattingTextWatcher. It can be used applied to an
 * EditText to forcibly redraw phone-number digits as they are typed, making sure it is consistently
 * formatted. A different instance will need to be applied to different countries.
 *
 * <p>This class should be initialized with the ISO 3166-1 standard of alpha-2 country code to work properly.
 */
public class PhoneNumberFormattingTextWatcher implements TextWatcher {
  /**
   * Kind of the pending edit. beforeTextChanged sets it and onTextChanged may refine it; it only
   * decides whether auto-formatting should stop.
   */
  private static final int DELETION_AT_END  = 0;
  private static final int INSERTION_AT_END = 1;
  private static final int NON_SEPARATOR_CHANGE = 2;
  private static final int OTHER_CHANGE = 3;
  private boolean formatting = false;
  private AsYouTypeFormatter formatter;
  private int lastChangeType;
  /**
   * While set, every callback skips formatting. afterTextChanged clears it only once the field is
   * empty, so formatting resumes on the next typed number.
   */
  private boolean cleared;

  /**
   * A null country code throws IllegalArgumentException.
   */
  public PhoneNumberFormattingTextWatcher(String countryCode) {
    if (countryCode == null) {
      throw new IllegalArgumentException();
    }
    formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
  }

  public PhoneNumberFormattingTextWatcher() {
    this(Locale.getDefault().getCountry());
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    if (formatting || cleared) {
      return;
    }
    // Nothing replaced at the text end means typing at the end. A pure removal that ends at the
    // last character means deleting at the end.
    if (count == 0 && s.length() == start) {
      lastChangeType = INSERTION_AT_END;
    } else if (after == 0 && start + count == s.length() && count > 0) {
      lastChangeType = DELETION_AT_END;
    } else if (count > 0 && !containsSeparator(s, start, count)) {
      lastChangeType = NON_SEPARATOR_CHANGE;
    } else {
      lastChangeType = OTHER_CHANGE;
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (formatting || cleared) {
      return;
    }
    // A replacement whose new text holds no separators is treated as a plain digit edit, so
    // formatting stays on.
    if (lastChangeType == OTHER_CHANGE && count > 0 && !containsSeparator(s, start, count)) {
      lastChangeType = NON_SEPARATOR_CHANGE;
    }
    // A separator typed at the end, or any other mixed edit, stops auto-formatting until the field
    // is emptied.
    if (lastChangeType == INSERTION_AT_END && count > 0 && containsSeparator(s, start, count)) {
      clearFormatter();
    } else if (lastChangeType == OTHER_CHANGE) {
      clearFormatter();
    }
  }

  @Override
  public synchronized void afterTextChanged(Editable s) {
    if (cleared) {
      cleared = s.length() != 0;
      return;
    }
    if (formatting) {
      return;
    }
    String formatted = formatInput(s, Selection.getSelectionEnd(s));
    if (formatted != null) {
      int rememberedPosition = formatter.getRememberedPosition();
      // replace() calls this watcher again. The flag makes those nested calls return at once, so
      // they cannot reformat or reclassify.
      formatting = true;
      s.replace(0, s.length(), formatted, 0, formatted.length());
      // The cursor is moved only if the text still equals the formatted string, since another
      // filter may have changed it and the remembered position would then be wrong.
      if (formatted.equals(s.toString())) {
        Selection.setSelection(s, rememberedPosition);
      }

      formatting = false;
    }
  }

  /**
   * Feeds every non-separator char to the formatter, one step behind, so the last char before the
   * cursor goes through inputDigitAndRememberPosition() instead of inputDigit(). For "12-3" with the
   * cursor at 3, '2' goes through inputDigitAndRememberPosition().
   */
  private String formatInput(CharSequence s, int pos) {
    String firstPass = null;
    boolean shouldRememberNextDigit = false;
    int textLength = s.length();
    char previousDigit = 0;
    formatter.clear();
    for (int i = 0; i < textLength; i++) {
      char c = s.charAt(i);
      if (PhoneNumberUtils.isNonSeparator(c)) {
        if (previousDigit != 0) {
          firstPass = formatChar(previousDigit, shouldRememberNextDigit);
          shouldRememberNextDigit = false;
        }
        previousDigit = c;
      }
      if (i == pos - 1) {
        shouldRememberNextDigit = true;
      }
    }
    // With no non-separator chars this returns null, and the text is left as typed.
    return previousDigit != 0 ? formatChar(previousDigit, shouldRememberNextDigit) : firstPass;
  }

  private String formatChar(char previousDigit, boolean shouldRememberNextDigit) {
    return shouldRememberNextDigit?
        formatter.inputDigitAndRememberPosition(previousDigit) :
        formatter.inputDigit(previousDigit);
  }

  private void clearFormatter() {
    cleared = true;
    formatter.clear();
  }

  private boolean containsSeparator(CharSequence s, int start, int count) {
    for (int i = start; i < start + count; i++) {
      if (!PhoneNumberUtils.isNonSeparator(s.charAt(i))) {
        return true;
      }
    }
    return false;
  }
}
