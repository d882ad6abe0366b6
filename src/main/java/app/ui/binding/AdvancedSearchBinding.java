/*
 * Gives typed, non-null references to the views of the advanced search form: buttons, filter
 * switches, recipient fields, text inputs with their containers, and the period row. inflate
 * creates the layout and passes its root to bind. bind looks up all fifteen children by id, in a
 * fixed order. It either returns a fully populated binding or throws an exception that names the
 * first id it could not find. Fields are final and assigned once in the constructor, so a binding
 * always refers to the views that existed when bind ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvidor.common.ui.AWRecipientEditTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.compose.EnterSubject;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdvancedSearchBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  @n0_2
  public final Button applyButton;

  @n0_2
  public final Button clearButton;

  @n0_2
  public final Switch flaggedSwitch;

  @n0_2
  public final AWRecipientEditTextView fromRecipients;

  @n0_2
  public final LinearLayout fromContent;

  @n0_2
  public final Switch hasAttachmentSwitch;

  @n0_2
  public final EnterSubject keyword;

  @n0_2
  public final LinearLayout keywordContent;

  @n0_2
  public final TextView period;

  @n0_2
  public final TextView periodValue;

  @n0_2
  public final EnterSubject subject;

  @n0_2
  public final LinearLayout subjectContent;

  @n0_2
  public final AWRecipientEditTextView toRecipients;

  @n0_2
  public final LinearLayout toContent;

  @n0_2
  public final Switch unreadSwitch;

  /**
   * Takes the views in the order bind finds them. The constructor checks nothing, so any other
   * caller must pass non-null views of the declared types.
   */
  public AdvancedSearchBinding(@n0_2 LinearLayout root, @n0_2 Button applyButton,
      @n0_2 Button clearButton, @n0_2 Switch flaggedSwitch,
      @n0_2 AWRecipientEditTextView fromRecipients, @n0_2 LinearLayout fromContent,
      @n0_2 Switch hasAttachmentSwitch, @n0_2 EnterSubject keyword,
      @n0_2 LinearLayout keywordContent, @n0_2 TextView period,
      @n0_2 TextView periodValue, @n0_2 EnterSubject subject,
      @n0_2 LinearLayout subjectContent, @n0_2 AWRecipientEditTextView toRecipients,
      @n0_2 LinearLayout toContent, @n0_2 Switch unreadSwitch) {
    this.root = root;
    this.applyButton = applyButton;
    this.clearButton = clearButton;
    this.flaggedSwitch = flaggedSwitch;
    this.fromRecipients = fromRecipients;
    this.fromContent = fromContent;
    this.hasAttachmentSwitch = hasAttachmentSwitch;
    this.keyword = keyword;
    this.keywordContent = keywordContent;
    this.period = period;
    this.periodValue = periodValue;
    this.subject = subject;
    this.subjectContent = subjectContent;
    this.toRecipients = toRecipients;
    this.toContent = toContent;
    this.unreadSwitch = unreadSwitch;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Without a parent, the root gets no parent-derived layout params and is never attached.
   */
  @n0_2
  public static AdvancedSearchBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AdvancedSearchBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params. Whether the view is
    // added depends solely on attachToParent.
    View root = inflater.inflate(R.layout.fragment_advanced_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AdvancedSearchBinding bind(@n0_2 View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is set before
    // each lookup, so after a break it holds the id that was not found. Example: if apply and
    // clear are present but flagged is absent, id equals R.id.flagged and the message names that
    // view.
    missingId: {
      id = R.id.apply;
      // Each cast assumes the layout declares this view type. A mismatch throws ClassCastException
      // rather than the missing-view error.
      Button applyButton = (Button) ViewBindings.findChildViewById(rootView, R.id.apply);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.clear;
      Button clearButton = (Button) ViewBindings.findChildViewById(rootView, R.id.clear);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.flagged;
      Switch flaggedSwitch = (Switch) ViewBindings.findChildViewById(rootView, R.id.flagged);
      if (flaggedSwitch == null) {
        break missingId;
      }

      id = R.id.from;
      AWRecipientEditTextView fromRecipients = (AWRecipientEditTextView) ViewBindings.findChildViewById(rootView, R.id.from);
      if (fromRecipients == null) {
        break missingId;
      }

      id = R.id.from_content;
      LinearLayout fromContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.from_content);
      if (fromContent == null) {
        break missingId;
      }

      id = R.id.has_attachment;
      Switch hasAttachmentSwitch = (Switch) ViewBindings.findChildViewById(rootView, R.id.has_attachment);
      if (hasAttachmentSwitch == null) {
        break missingId;
      }

      id = R.id.keyword;
      EnterSubject keyword = (EnterSubject) ViewBindings.findChildViewById(rootView, R.id.keyword);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.keyword_content;
      LinearLayout keywordContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.keyword_content);
      if (keywordContent == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = (TextView) ViewBindings.findChildViewById(rootView, R.id.period);
      if (period == null) {
        break missingId;
      }

      id = R.id.period_value;
      TextView periodValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.period_value);
      if (periodValue == null) {
        break missingId;
      }

      id = R.id.subject;
      EnterSubject subject = (EnterSubject) ViewBindings.findChildViewById(rootView, R.id.subject);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_content;
      LinearLayout subjectContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.subject_content);
      if (subjectContent == null) {
        break missingId;
      }

      id = R.id.to;
      AWRecipientEditTextView toRecipients = (AWRecipientEditTextView) ViewBindings.findChildViewById(rootView, R.id.to);
      if (toRecipients == null) {
        break missingId;
      }

      id = R.id.to_content;
      LinearLayout toContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.to_content);
      if (toContent == null) {
        break missingId;
      }

      id = R.id.unread;
      Switch unreadSwitch = (Switch) ViewBindings.findChildViewById(rootView, R.id.unread);
      if (unreadSwitch == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root is cast to LinearLayout, so
      // a different root type throws here.
      return new AdvancedSearchBinding((LinearLayout) rootView, applyButton, clearButton,
          flaggedSwitch, fromRecipients, fromContent, hasAttachmentSwitch, keyword, keywordContent,
          period, periodValue, subject, subjectContent, toRecipients, toContent, unreadSwitch);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
