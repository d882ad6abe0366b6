/*
 * Wires up the compose screen. The constructor finds 32 views by id, all required except the view
 * switcher, casts them and assigns them to ComposeActivity fields. It also hooks four of those
 * views to activity click handlers and keeps those views here so their listeners can be removed
 * later. Unbind nulls every field, then detaches the listeners; the activity reference marks
 * whether the binding is still live.
 */
package com.jalvidor.unified.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWButton;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.SmimeImageView;

public class ComposeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind reads it to detect reuse.
   */
  private ComposeActivity activity;

  /**
   * Uncast views whose click listeners were set here, kept only so unbind can remove those
   * listeners.
   */
  private View classificationButton;

  private View highPriorityIconView;

  private View tooltipNegativeButtonView;

  private View tooltipPositiveButtonView;

  @UiThread
  public ComposeActivity_ViewBinding(ComposeActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full layout, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComposeActivity_ViewBinding(final ComposeActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class. The quoted text names the field in that message, so a layout mismatch
    // fails as the screen opens.
    activity.mScrollView = Utils.findRequiredViewAsType(source, R.id.compose_scrollview, "field 'mScrollView'", ScrollView.class);
    activity.mTo = Utils.findRequiredViewAsType(source, R.id.to, "field 'mTo'", RecipientEditTextView.class);
    activity.mCc = Utils.findRequiredViewAsType(source, R.id.cc, "field 'mCc'", RecipientEditTextView.class);
    activity.mBcc = Utils.findRequiredViewAsType(source, R.id.bcc, "field 'mBcc'", RecipientEditTextView.class);
    // Untyped lookup: the field receives the plain View with no cast check.
    activity.mCcBccButtonSelectorView = Utils.findRequiredView(source, R.id.cc_bcc_button_view, "field 'mCcBccButtonSelectorView'");
    activity.mAggregatedCertIndicator = Utils.findRequiredViewAsType(source, R.id.aggregated_smime, "field 'mAggregatedCertIndicator'", SmimeImageView.class);
    activity.mAttachButton = Utils.findRequiredView(source, R.id.fab_attach, "field 'mAttachButton'");
    activity.mAttachIRMButton = Utils.findRequiredViewAsType(source, R.id.fab_irm_template, "field 'mAttachIRMButton'", TwoStateImageButton.class);
    activity.mAipLabelButton = Utils.findRequiredViewAsType(source, R.id.fab_aip_label, "field 'mAipLabelButton'", TwoStateImageButton.class);
    activity.mSMIMESignButton = Utils.findRequiredViewAsType(source, R.id.fab_smime_sign, "field 'mSMIMESignButton'", TwoStateImageButton.class);
    activity.mSMIMEEncryptButton = Utils.findRequiredViewAsType(source, R.id.fab_smime_encrypt, "field 'mSMIMEEncryptButton'", TwoStateImageButton.class);
    // Click-bound views take four steps: find the view, cast it for the field, remember the uncast
    // view for unbind, then attach the listener. Here the lookup message names both the field and
    // the handler.
    View view = Utils.findRequiredView(source, R.id.fab_classification, "field 'mClassificationBtn' and method 'onClassificationBtnClicked'");
    activity.mClassificationBtn = Utils.castView(view, R.id.fab_classification, "field 'mClassificationBtn'", EmailClassificationButton.class);
    classificationButton = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been processed, so a fast double tap reaches the handler once. The listener holds the
    // activity, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClassificationBtnClicked();
      }
    });
    activity.mFabLayout = Utils.findRequiredViewAsType(source, R.id.fab_layout, "field 'mFabLayout'", LinearLayout.class);
    activity.mComposeBodyWrapper = Utils.findRequiredView(source, R.id.body_wrapper, "field 'mComposeBodyWrapper'");
    activity.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    activity.mCcBccFromView = Utils.findRequiredViewAsType(source, R.id.cc_bcc_from_wrapper, "field 'mCcBccFromView'", CcBccFromView.class);
    activity.mAttachmentsView = Utils.findRequiredViewAsType(source, R.id.attachments, "field 'mAttachmentsView'", AttachmentsView.class);
    activity.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    activity.mSubjectContainer = Utils.findRequiredViewAsType(source, R.id.subject_container, "field 'mSubjectContainer'", ViewGroup.class);
    activity.mQuotedTextView = Utils.findRequiredViewAsType(source, R.id.quoted_text_view, "field 'mQuotedTextView'", QuotedTextView.class);
    activity.mBodyView = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBodyView'", EditText.class);
    activity.mFromSpinner = Utils.findRequiredViewAsType(source, R.id.actionbar_from_picker, "field 'mFromSpinner'", FromAddressSpinner.class);
    // Optional lookup: without a view_switcher in the layout the field becomes null instead of
    // throwing, so users of mViewSwitcher must allow null.
    activity.mViewSwitcher = Utils.findOptionalViewAsType(source, R.id.view_switcher, "field 'mViewSwitcher'", ViewSwitcher.class);
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.compose_toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mAipClassificationDivider = Utils.findRequiredView(source, R.id.aip_classification_divider, "field 'mAipClassificationDivider'");
    activity.mSubjectDivider = Utils.findRequiredView(source, R.id.subject_divider, "field 'mSubjectDivider'");
    activity.mAipClassificationIcon = Utils.findRequiredViewAsType(source, R.id.aip_classification_icon, "field 'mAipClassificationIcon'", ImageView.class);
    // The local variable is reused for each click-bound view; its value is saved to a field before
    // each reassignment.
    view = Utils.findRequiredView(source, R.id.high_priority_icon, "field 'mHighPriorityIcon' and method 'onHighPriorityIconClicked'");
    activity.mHighPriorityIcon = Utils.castView(view, R.id.high_priority_icon, "field 'mHighPriorityIcon'", ImageView.class);
    highPriorityIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onHighPriorityIconClicked();
      }
    });
    activity.mHighPriorityLabel = Utils.findRequiredViewAsType(source, R.id.high_priority_label, "field 'mHighPriorityLabel'", LinearLayout.class);
    activity.mTooltipLayout = Utils.findRequiredViewAsType(source, R.id.tooltip_layout, "field 'mTooltipLayout'", FrameLayout.class);
    // Both tooltip buttons follow the same four steps, each with its own handler.
    view = Utils.findRequiredView(source, R.id.btn_tooltip_negative, "field 'mTooltipNegativeButton' and method 'onTooltipNegativePressed'");
    activity.mTooltipNegativeButton = Utils.castView(view, R.id.btn_tooltip_negative, "field 'mTooltipNegativeButton'", AWButton.class);
    tooltipNegativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onTooltipNegativePressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tooltip_positive, "field 'mTooltipPositiveButton' and method 'onTooltipPositivePressed'");
    activity.mTooltipPositiveButton = Utils.castView(view, R.id.btn_tooltip_positive, "field 'mTooltipPositiveButton'", AWButton.class);
    tooltipPositiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onTooltipPositivePressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComposeActivity activity = this.activity;
    // The guard runs before any field is touched, so a second unbind throws here and never reaches
    // the already-null stored views below.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling these fields drops the activity's references into the view tree.
    activity.mScrollView = null;
    activity.mTo = null;
    activity.mCc = null;
    activity.mBcc = null;
    activity.mCcBccButtonSelectorView = null;
    activity.mAggregatedCertIndicator = null;
    activity.mAttachButton = null;
    activity.mAttachIRMButton = null;
    activity.mAipLabelButton = null;
    activity.mSMIMESignButton = null;
    activity.mSMIMEEncryptButton = null;
    activity.mClassificationBtn = null;
    activity.mFabLayout = null;
    activity.mComposeBodyWrapper = null;
    activity.mContent = null;
    activity.mCcBccFromView = null;
    activity.mAttachmentsView = null;
    activity.mSubject = null;
    activity.mSubjectContainer = null;
    activity.mQuotedTextView = null;
    activity.mBodyView = null;
    activity.mFromSpinner = null;
    activity.mViewSwitcher = null;
    activity.mToolbar = null;
    activity.mAipClassificationDivider = null;
    activity.mSubjectDivider = null;
    activity.mAipClassificationIcon = null;
    activity.mHighPriorityIcon = null;
    activity.mHighPriorityLabel = null;
    activity.mTooltipLayout = null;
    activity.mTooltipNegativeButton = null;
    activity.mTooltipPositiveButton = null;

    // Removing each listener breaks the link from the view back to the activity. The stored views
    // are non-null here because the constructor always sets them.
    classificationButton.setOnClickListener(null);
    classificationButton = null;
    highPriorityIconView.setOnClickListener(null);
    highPriorityIconView = null;
    tooltipNegativeButtonView.setOnClickListener(null);
    tooltipNegativeButtonView = null;
    tooltipPositiveButtonView.setOnClickListener(null);
    tooltipPositiveButtonView = null;
  }
}
