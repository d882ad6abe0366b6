/*
 * Declares the typed handle for the conversation_message_item layout under the data binding
 * library: thirty-two final fields, five of them binding objects rather than views, plus a
 * bindable viewModel. The class is abstract, so a concrete subclass passes the views to the
 * constructor and implements setViewModel. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the conversation_message_item
 * layout id. When the caller gives no component, DataBindingUtil's default component is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationMessageWebView;
import com.jalvidor.unified.ui.SmimeImageView;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;
import v.n0_2;
import v.p0_2;

public abstract class ConversationMessageItemBinding extends ViewDataBinding {
  /**
   * This field and four others hold binding objects instead of views, so their children are
   * reached one level deeper, through fields of those bindings.
   */
  @n0_2
  public final AipClassificationLabelIndicatorBinding aipLableView;

  /**
   * Typed only as View, so callers can change visibility or layout but need a cast for anything
   * type-specific.
   */
  @n0_2
  public final View attachmentContainer;

  @n0_2
  public final View attachmentContainerDivider;

  @n0_2
  public final ImageView avatar;

  @n0_2
  public final LinearLayout blockExternalContainer;

  @n0_2
  public final View blockExternalDivider;

  @n0_2
  public final AWTextView blockExternalMessage;

  @n0_2
  public final View bottomDivider;

  @n0_2
  public final CollapsedMessageBinding collapsedHeader;

  @n0_2
  public final SmimeStatusViewBinding2 cvmSmimeStatusLayout;

  @n0_2
  public final AWTextView emailBodyFailedLoad;

  @n0_2
  public final ExpandedMessageViewBinding expandedHeader;

  @n0_2
  public final AWTextView fetchingMessage;

  @n0_2
  public final View headerBottomDivider;

  @n0_2
  public final View headerTopDivider;

  @n0_2
  public final ConstraintLayout headerView;

  @n0_2
  public final LinearLayout highPriorityLabel;

  @n0_2
  public final ImageView irmRestrictionIndicator;

  @n0_2
  public final ImageView leftIndicator;

  @n0_2
  public final ProgressBar loadingProgress;

  @n0_2
  public final NewMessageFooterViewBinding messageFooter;

  @n0_2
  public final View newCvIrm;

  @n0_2
  public final LinearLayout recipientsInformation;

  @n0_2
  public final AWButton retryLoading;

  @n0_2
  public final AWTextView sender;

  @n0_2
  public final AWTextView shortDate;

  @n0_2
  public final AWTextView showPictures;

  @n0_2
  public final View showPicturesDivider;

  @n0_2
  public final SmimeImageView smimeEncrypted;

  @n0_2
  public final SmimeImageView smimeSigned;

  @n0_2
  public final AWTextView toggleRecipientExpand;

  @n0_2
  public final ConversationMessageWebView webview;

  /**
   * Unlike the view fields this is mutable, and getViewModel returns it as stored, so it reads
   * null until something assigns it.
   */
  @Bindable
  public ConversationMessageViewModel viewModel;

  /**
   * Parameters follow the field order exactly. Several share the type View or AWTextView, so a
   * subclass that swapped two of them would still compile but bind the wrong view.
   */
  public ConversationMessageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AipClassificationLabelIndicatorBinding aipLableView,
      View attachmentContainer, View attachmentContainerDivider, ImageView avatar,
      LinearLayout blockExternalContainer, View blockExternalDivider,
      AWTextView blockExternalMessage, View bottomDivider, CollapsedMessageBinding collapsedHeader,
      SmimeStatusViewBinding2 cvmSmimeStatusLayout, AWTextView emailBodyFailedLoad,
      ExpandedMessageViewBinding expandedHeader, AWTextView fetchingMessage,
      View headerBottomDivider, View headerTopDivider, ConstraintLayout headerView,
      LinearLayout highPriorityLabel, ImageView irmRestrictionIndicator,
      ImageView leftIndicator, ProgressBar loadingProgress,
      NewMessageFooterViewBinding messageFooter, View newCvIrm, LinearLayout recipientsInformation,
      AWButton retryLoading, AWTextView sender, AWTextView shortDate, AWTextView showPictures,
      View showPicturesDivider, SmimeImageView smimeEncrypted, SmimeImageView smimeSigned,
      AWTextView toggleRecipientExpand, ConversationMessageWebView webview) {
    // The binding component, root and _localFieldCount go unchanged to ViewDataBinding; the view
    // fields are then each assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.aipLableView = aipLableView;
    this.attachmentContainer = attachmentContainer;
    this.attachmentContainerDivider = attachmentContainerDivider;
    this.avatar = avatar;
    this.blockExternalContainer = blockExternalContainer;
    this.blockExternalDivider = blockExternalDivider;
    this.blockExternalMessage = blockExternalMessage;
    this.bottomDivider = bottomDivider;
    this.collapsedHeader = collapsedHeader;
    this.cvmSmimeStatusLayout = cvmSmimeStatusLayout;
    this.emailBodyFailedLoad = emailBodyFailedLoad;
    this.expandedHeader = expandedHeader;
    this.fetchingMessage = fetchingMessage;
    this.headerBottomDivider = headerBottomDivider;
    this.headerTopDivider = headerTopDivider;
    this.headerView = headerView;
    this.highPriorityLabel = highPriorityLabel;
    this.irmRestrictionIndicator = irmRestrictionIndicator;
    this.leftIndicator = leftIndicator;
    this.loadingProgress = loadingProgress;
    this.messageFooter = messageFooter;
    this.newCvIrm = newCvIrm;
    this.recipientsInformation = recipientsInformation;
    this.retryLoading = retryLoading;
    this.sender = sender;
    this.shortDate = shortDate;
    this.showPictures = showPictures;
    this.showPicturesDivider = showPicturesDivider;
    this.smimeEncrypted = smimeEncrypted;
    this.smimeSigned = smimeSigned;
    this.toggleRecipientExpand = toggleRecipientExpand;
    this.webview = webview;
  }

  public abstract void setViewModel(@p0_2 ConversationMessageViewModel viewModel);

  @p0_2
  public ConversationMessageViewModel getViewModel() {
    return viewModel;
  }

  @n0_2
  public static ConversationMessageItemBinding inflate(@n0_2 LayoutInflater inflater) {
    // Uses DataBindingUtil's default component and reaches inflateInternal through the
    // two-argument overload, with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  public static ConversationMessageItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot) {
    // Uses the same default component, but root and attachToRoot pass straight through, so the
    // library handles attaching.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @n0_2
  @Deprecated
  public static ConversationMessageItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup root, boolean attachToRoot, @p0_2 Object component) {
    // The non-deprecated three-argument inflate reaches the library only through this method.
    return ViewDataBinding.inflateInternal(inflater, R.layout.conversation_message_item, root, attachToRoot, component);
  }

  @n0_2
  @Deprecated
  public static ConversationMessageItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 Object component) {
    // Fixes the parent to null and attachToRoot to false, so the returned root has no parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.conversation_message_item, null, false, component);
  }

  public static ConversationMessageItemBinding bind(@n0_2 View view) {
    // view is expected to be the root inflated from conversation_message_item, the layout id
    // passed on below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConversationMessageItemBinding bind(@n0_2 View view, @p0_2 Object component) {
    // ViewDataBinding.bind returns a general binding for the layout id. The cast fails with
    // ClassCastException if a different class comes back.
    return (ConversationMessageItemBinding)ViewDataBinding.bind(component, view, R.layout.conversation_message_item);
  }
}
