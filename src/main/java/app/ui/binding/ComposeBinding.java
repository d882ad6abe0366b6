/*
 * Gives typed, final references to the views of the compose layout. inflate builds the view tree
 * from R.layout.compose and passes its root to bind. bind looks each id up below that root, wraps
 * included sub-layouts in their own binding classes, and hands everything to the constructor,
 * which only stores the references. A missing required view stops bind with a NullPointerException
 * carrying that view's resource name. fragmentContainer and viewSwitcher are optional and may be
 * null. Every field is final, so a binding keeps the views it found when it was built, even if the
 * tree changes later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.AttachmentsView;
import com.jalvidor.unified.compose.AvailabilityView;
import com.jalvidor.unified.compose.EmailClassificationButton;
import com.jalvidor.unified.compose.FromAddressSpinner;
import com.jalvidor.unified.compose.QuotedTextView;
import com.jalvidor.unified.compose.RichTextButtonsView;
import com.jalvidor.unified.compose.TwoStateImageButton;
import com.jalvidor.unified.compose.webviewformatting.RichTextButtonsHtmlView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each public field holds one view, or one nested binding, from the same tree under rootView.
 * Callers read the fields directly, and no method here changes them after construction.
 */
public final class ComposeBinding implements ViewBinding {
  /**
   * The root that bind received, cast to FrameLayout. getRoot returns it so the caller can place
   * the whole tree on screen.
   */
  @NonNull2
  public final FrameLayout rootView;

  @NonNull2
  public final FromAddressSpinner actionbarFromPicker;

  /**
   * A nested binding rather than a raw view. bind creates it from the view found under
   * aip_classification_view_layout, so the children of that included layout are resolved at the
   * same time.
   */
  @NonNull2
  public final AipClassificationViewBinding aipClassificationViewLayout;

  @NonNull2
  public final AttachmentsView attachments;

  /**
   * Set from the constructor parameter spelled availabilty, which carries the view found under
   * R.id.availabilty in bind.
   */
  @NonNull2
  public final AvailabilityView availability;

  @NonNull2
  public final ImageButton closeButton;

  @NonNull2
  public final FrameLayout composeArea;

  @NonNull2
  public final ComposeBodyBinding composeBodyLayout;

  @NonNull2
  public final LinearLayout composeContent;

  @NonNull2
  public final ComposeRecipientsBinding composeRecipientsLayout;

  @NonNull2
  public final ScrollView composeScrollview;

  @NonNull2
  public final ComposeSubjectBinding composeSubjectLayout;

  @NonNull2
  public final Toolbar composeToolbar;

  @NonNull2
  public final View composeareaTapTrapBottom;

  @NonNull2
  public final LinearLayout content;

  @NonNull2
  public final LinearLayout expiredCertificateLabel;

  @NonNull2
  public final TwoStateImageButton fabAipLabel;

  @NonNull2
  public final ImageButton fabAttach;

  @NonNull2
  public final EmailClassificationButton fabClassification;

  @NonNull2
  public final ImageButton fabComposeAvailability;

  @NonNull2
  public final ImageButton fabFormatting;

  @NonNull2
  public final LinearLayout fabFormattingButtons;

  @NonNull2
  public final TwoStateImageButton fabIrmTemplate;

  @NonNull2
  public final LinearLayout fabLayout;

  @NonNull2
  public final ImageButton fabQuickCompose;

  @NonNull2
  public final TwoStateImageButton fabSmimeEncrypt;

  @NonNull2
  public final TwoStateImageButton fabSmimeSign;

  @NonNull2
  public final FormattingButtonTooltipBinding formattingButtonTooltipLayoutWrapper;

  /**
   * This may be null. bind looks up fragment_container without a null check, so a layout without
   * that id still binds.
   */
  @Nullable
  public final FrameLayout fragmentContainer;

  @NonNull2
  public final LinearLayout highPriorityLabel;

  @NonNull2
  public final QuotedTextView quotedTextView;

  @NonNull2
  public final RichTextButtonsView richTextButtons;

  @NonNull2
  public final RichTextButtonsHtmlView richTextButtonsWebView;

  @NonNull2
  public final View secondSubjectDividerExpiredCertificate;

  @NonNull2
  public final View shadowLine;

  @NonNull2
  public final View subjectDividerExpiredCertificate;

  @NonNull2
  public final CustomToolbarTitleBinding titleLayout;

  @NonNull2
  public final TooltipLayoutBinding tooltipLayoutWrapper;

  /**
   * This may be null, for the same reason as fragmentContainer: view_switcher is looked up without
   * a check.
   */
  @Nullable
  public final ViewSwitcher viewSwitcher;

  /**
   * Stores every argument exactly as given, with no null checks. The annotations only record which
   * references bind guarantees, so calling this directly skips all of the lookups that bind
   * performs.
   */
  public ComposeBinding(@NonNull2 FrameLayout rootView,
      @NonNull2 FromAddressSpinner actionbarFromPicker,
      @NonNull2 AipClassificationViewBinding aipClassificationViewLayout,
      @NonNull2 AttachmentsView attachments, @NonNull2 AvailabilityView availabilty,
      @NonNull2 ImageButton closeButton, @NonNull2 FrameLayout composeArea,
      @NonNull2 ComposeBodyBinding composeBodyLayout, @NonNull2 LinearLayout composeContent,
      @NonNull2 ComposeRecipientsBinding composeRecipientsLayout,
      @NonNull2 ScrollView composeScrollview, @NonNull2 ComposeSubjectBinding composeSubjectLayout,
      @NonNull2 Toolbar composeToolbar, @NonNull2 View composeareaTapTrapBottom,
      @NonNull2 LinearLayout content, @NonNull2 LinearLayout expiredCertificateLabel,
      @NonNull2 TwoStateImageButton fabAipLabel, @NonNull2 ImageButton fabAttach,
      @NonNull2 EmailClassificationButton fabClassification,
      @NonNull2 ImageButton fabComposeAvailability, @NonNull2 ImageButton fabFormatting,
      @NonNull2 LinearLayout fabFormattingButtons, @NonNull2 TwoStateImageButton fabIrmTemplate,
      @NonNull2 LinearLayout fabLayout, @NonNull2 ImageButton fabQuickCompose,
      @NonNull2 TwoStateImageButton fabSmimeEncrypt, @NonNull2 TwoStateImageButton fabSmimeSign,
      @NonNull2 FormattingButtonTooltipBinding formattingButtonTooltipLayoutWrapper,
      @Nullable FrameLayout fragmentContainer, @NonNull2 LinearLayout highPriorityLabel,
      @NonNull2 QuotedTextView quotedTextView, @NonNull2 RichTextButtonsView richTextButtons,
      @NonNull2 RichTextButtonsHtmlView richTextButtonsWebView,
      @NonNull2 View secondSubjectDividerExpiredCertificate, @NonNull2 View shadowLine,
      @NonNull2 View subjectDividerExpiredCertificate,
      @NonNull2 CustomToolbarTitleBinding titleLayout,
      @NonNull2 TooltipLayoutBinding tooltipLayoutWrapper, @Nullable ViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.actionbarFromPicker = actionbarFromPicker;
    this.aipClassificationViewLayout = aipClassificationViewLayout;
    this.attachments = attachments;
    this.availability = availabilty;
    this.closeButton = closeButton;
    this.composeArea = composeArea;
    this.composeBodyLayout = composeBodyLayout;
    this.composeContent = composeContent;
    this.composeRecipientsLayout = composeRecipientsLayout;
    this.composeScrollview = composeScrollview;
    this.composeSubjectLayout = composeSubjectLayout;
    this.composeToolbar = composeToolbar;
    this.composeareaTapTrapBottom = composeareaTapTrapBottom;
    this.content = content;
    this.expiredCertificateLabel = expiredCertificateLabel;
    this.fabAipLabel = fabAipLabel;
    this.fabAttach = fabAttach;
    this.fabClassification = fabClassification;
    this.fabComposeAvailability = fabComposeAvailability;
    this.fabFormatting = fabFormatting;
    this.fabFormattingButtons = fabFormattingButtons;
    this.fabIrmTemplate = fabIrmTemplate;
    this.fabLayout = fabLayout;
    this.fabQuickCompose = fabQuickCompose;
    this.fabSmimeEncrypt = fabSmimeEncrypt;
    this.fabSmimeSign = fabSmimeSign;
    this.formattingButtonTooltipLayoutWrapper = formattingButtonTooltipLayoutWrapper;
    this.fragmentContainer = fragmentContainer;
    this.highPriorityLabel = highPriorityLabel;
    this.quotedTextView = quotedTextView;
    this.richTextButtons = richTextButtons;
    this.richTextButtonsWebView = richTextButtonsWebView;
    this.secondSubjectDividerExpiredCertificate = secondSubjectDividerExpiredCertificate;
    this.shadowLine = shadowLine;
    this.subjectDividerExpiredCertificate = subjectDividerExpiredCertificate;
    this.titleLayout = titleLayout;
    this.tooltipLayoutWrapper = tooltipLayoutWrapper;
    this.viewSwitcher = viewSwitcher;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout. The value is the same view that bind
   * received.
   */
  @Override
  @NonNull2
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ComposeBinding inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ComposeBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is passed so the inflater can build layout params for root, but attachment is always
    // false. That way inflate returns the layout's own root rather than parent, and bind searches
    // the right tree.
    View root = inflater.inflate(R.layout.compose, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    // Binding runs after any addView, so the returned fields refer to the views that are now
    // attached.
    return bind(root);
  }

  @NonNull2
  public static ComposeBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id still names the view that failed.
    // Views are checked in the order of the fields, and only the first missing one is reported.
    missingId: {
      id = R.id.actionbar_from_picker;
      // findChildViewById searches the views below rootView for the id and returns null when none
      // matches. Every null check in this block relies on that.
      FromAddressSpinner actionbarFromPicker = ViewBindings.findChildViewById(rootView, id);
      if (actionbarFromPicker == null) {
        break missingId;
      }

      id = R.id.aip_classification_view_layout;
      View aipClassificationViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (aipClassificationViewLayout == null) {
        break missingId;
      }
      // The included layout is bound through its own bind. That call can throw its own exception,
      // naming an id inside the included layout, before the checks here continue.
      AipClassificationViewBinding binding_aipClassificationViewLayout = AipClassificationViewBinding.bind(aipClassificationViewLayout);

      // This id, like the one for content, is taken from com.ws1.wha.R rather than the app's R.
      // The lookup matches on the integer value alone.
      id = com.ws1.wha.R.id.attachments;
      AttachmentsView attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.availabilty;
      AvailabilityView availabilty = ViewBindings.findChildViewById(rootView, id);
      if (availabilty == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.compose_area;
      FrameLayout composeArea = ViewBindings.findChildViewById(rootView, id);
      if (composeArea == null) {
        break missingId;
      }

      id = R.id.compose_body_layout;
      View composeBodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (composeBodyLayout == null) {
        break missingId;
      }
      // The body, recipients and subject sections below are each bound the same way as the
      // classification layout. A failure inside any of them surfaces from that section's own bind.
      ComposeBodyBinding binding_composeBodyLayout = ComposeBodyBinding.bind(composeBodyLayout);

      id = R.id.compose_content;
      LinearLayout composeContent = ViewBindings.findChildViewById(rootView, id);
      if (composeContent == null) {
        break missingId;
      }

      id = R.id.compose_recipients_layout;
      View composeRecipientsLayout = ViewBindings.findChildViewById(rootView, id);
      if (composeRecipientsLayout == null) {
        break missingId;
      }
      ComposeRecipientsBinding binding_composeRecipientsLayout = ComposeRecipientsBinding.bind(composeRecipientsLayout);

      id = R.id.compose_scrollview;
      ScrollView composeScrollview = ViewBindings.findChildViewById(rootView, id);
      if (composeScrollview == null) {
        break missingId;
      }

      id = R.id.compose_subject_layout;
      View composeSubjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (composeSubjectLayout == null) {
        break missingId;
      }
      ComposeSubjectBinding binding_composeSubjectLayout = ComposeSubjectBinding.bind(composeSubjectLayout);

      id = R.id.compose_toolbar;
      Toolbar composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      id = R.id.composearea_tap_trap_bottom;
      View composeareaTapTrapBottom = ViewBindings.findChildViewById(rootView, id);
      if (composeareaTapTrapBottom == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.expired_certificate_label;
      LinearLayout expiredCertificateLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiredCertificateLabel == null) {
        break missingId;
      }

      id = R.id.fab_aip_label;
      TwoStateImageButton fabAipLabel = ViewBindings.findChildViewById(rootView, id);
      if (fabAipLabel == null) {
        break missingId;
      }

      id = R.id.fab_attach;
      ImageButton fabAttach = ViewBindings.findChildViewById(rootView, id);
      if (fabAttach == null) {
        break missingId;
      }

      id = R.id.fab_classification;
      EmailClassificationButton fabClassification = ViewBindings.findChildViewById(rootView, id);
      if (fabClassification == null) {
        break missingId;
      }

      id = R.id.fab_compose_availability;
      ImageButton fabComposeAvailability = ViewBindings.findChildViewById(rootView, id);
      if (fabComposeAvailability == null) {
        break missingId;
      }

      id = R.id.fab_formatting;
      ImageButton fabFormatting = ViewBindings.findChildViewById(rootView, id);
      if (fabFormatting == null) {
        break missingId;
      }

      id = R.id.fab_formatting_buttons;
      LinearLayout fabFormattingButtons = ViewBindings.findChildViewById(rootView, id);
      if (fabFormattingButtons == null) {
        break missingId;
      }

      id = R.id.fab_irm_template;
      TwoStateImageButton fabIrmTemplate = ViewBindings.findChildViewById(rootView, id);
      if (fabIrmTemplate == null) {
        break missingId;
      }

      id = R.id.fab_layout;
      LinearLayout fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.fab_quick_compose;
      ImageButton fabQuickCompose = ViewBindings.findChildViewById(rootView, id);
      if (fabQuickCompose == null) {
        break missingId;
      }

      id = R.id.fab_smime_encrypt;
      TwoStateImageButton fabSmimeEncrypt = ViewBindings.findChildViewById(rootView, id);
      if (fabSmimeEncrypt == null) {
        break missingId;
      }

      id = R.id.fab_smime_sign;
      TwoStateImageButton fabSmimeSign = ViewBindings.findChildViewById(rootView, id);
      if (fabSmimeSign == null) {
        break missingId;
      }

      id = R.id.formatting_button_tooltip_layout_wrapper;
      View formattingButtonTooltipLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (formattingButtonTooltipLayoutWrapper == null) {
        break missingId;
      }
      // The tooltip wrapper is bound into its own binding class right after its null check. The
      // returned object, not the raw view, is what reaches the constructor.
      FormattingButtonTooltipBinding binding_formattingButtonTooltipLayoutWrapper = FormattingButtonTooltipBinding.bind(formattingButtonTooltipLayoutWrapper);

      // id is not assigned here and there is no null check. A missing fragment_container therefore
      // leaves the field null, and it can never be the id named in the exception below.
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);

      id = R.id.high_priority_label;
      LinearLayout highPriorityLabel = ViewBindings.findChildViewById(rootView, id);
      if (highPriorityLabel == null) {
        break missingId;
      }

      id = R.id.quoted_text_view;
      QuotedTextView quotedTextView = ViewBindings.findChildViewById(rootView, id);
      if (quotedTextView == null) {
        break missingId;
      }

      id = R.id.rich_text_buttons;
      RichTextButtonsView richTextButtons = ViewBindings.findChildViewById(rootView, id);
      if (richTextButtons == null) {
        break missingId;
      }

      id = R.id.rich_text_buttons_web_view;
      RichTextButtonsHtmlView richTextButtonsWebView = ViewBindings.findChildViewById(rootView, id);
      if (richTextButtonsWebView == null) {
        break missingId;
      }

      id = R.id.second_subject_divider_expired_certificate;
      View secondSubjectDividerExpiredCertificate = ViewBindings.findChildViewById(rootView, id);
      if (secondSubjectDividerExpiredCertificate == null) {
        break missingId;
      }

      id = R.id.shadow_line;
      View shadowLine = ViewBindings.findChildViewById(rootView, id);
      if (shadowLine == null) {
        break missingId;
      }

      id = R.id.subject_divider_expired_certificate;
      View subjectDividerExpiredCertificate = ViewBindings.findChildViewById(rootView, id);
      if (subjectDividerExpiredCertificate == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The title and tooltip wrappers are the last two nested bindings. Both must be present, and
      // each is built immediately after its view is found.
      CustomToolbarTitleBinding binding_titleLayout = CustomToolbarTitleBinding.bind(titleLayout);

      id = R.id.tooltip_layout_wrapper;
      View tooltipLayoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (tooltipLayoutWrapper == null) {
        break missingId;
      }
      TooltipLayoutBinding binding_tooltipLayoutWrapper = TooltipLayoutBinding.bind(tooltipLayoutWrapper);

      // This is the same optional lookup as fragmentContainer: the value is null when
      // view_switcher is absent.
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, R.id.view_switcher);

      // Reached only when every required lookup succeeded. The cast throws ClassCastException if
      // the layout's root is not a FrameLayout.
      return new ComposeBinding((FrameLayout) rootView, actionbarFromPicker,
          binding_aipClassificationViewLayout, attachments, availabilty, closeButton, composeArea,
          binding_composeBodyLayout, composeContent, binding_composeRecipientsLayout,
          composeScrollview, binding_composeSubjectLayout, composeToolbar, composeareaTapTrapBottom,
          content, expiredCertificateLabel, fabAipLabel, fabAttach, fabClassification, fabComposeAvailability,
          fabFormatting, fabFormattingButtons, fabIrmTemplate, fabLayout, fabQuickCompose, fabSmimeEncrypt,
          fabSmimeSign, binding_formattingButtonTooltipLayoutWrapper, fragmentContainer, highPriorityLabel,
          quotedTextView, richTextButtons, richTextButtonsWebView, secondSubjectDividerExpiredCertificate,
          shadowLine, subjectDividerExpiredCertificate, binding_titleLayout, binding_tooltipLayoutWrapper,
          viewSwitcher);
    }
    // For example, if compose_area is missing, id holds R.id.compose_area at the break.
    // getResourceName turns it into the package:id/compose_area form, and the message ends with
    // that name. getResourceName throws Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind and both inflate overloads declare nothing. The failure
    // reaches whichever caller inflated or bound the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
