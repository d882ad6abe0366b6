package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * A binding class for the {@code expanded_message_view} layout.
 */
public abstract class ExpandedMessageViewBinding extends ViewDataBinding {

    /**
     * The {@code bcc_details} ID of this layout.
     */
    @NonNull2
    public final AWTextView bccDetails;

    /**
     * The {@code bcc_heading} ID of this layout.
     */
    @NonNull2
    public final AWTextView bccHeading;

    /**
     * The {@code cc_details} ID of this layout.
     */
    @NonNull2
    public final AWTextView ccDetails;

    /**
     * The {@code cc_heading} ID of this layout.
     */
    @NonNull2
    public final AWTextView ccHeading;

    /**
     * The {@code collapsed_on_behalf_of_details} ID of this layout.
     */
    @NonNull2
    public final AWTextView collapsedOnBehalfOfDetails;

    /**
     * The {@code collapsed_to_details} ID of this layout.
     */
    @NonNull2
    public final AWTextView collapsedToDetails;

    /**
     * The {@code collapsed_to_heading} ID of this layout.
     */
    @NonNull2
    public final AWTextView collapsedToHeading;

    /**
     * The {@code cvm_irm_template_name_layout} ID of this layout.
     */
    @NonNull2
    public final IrmRestrictionTemplateNameBinding cvmIrmTemplateNameLayout;

    /**
     * The {@code cvm_smime_message_signed_by_layout} ID of this layout.
     */
    @NonNull2
    public final SmimeSignedByBinding cvmSmimeMessageSignedByLayout;

    /**
     * The {@code date_details} ID of this layout.
     */
    @NonNull2
    public final AWTextView dateDetails;

    /**
     * The {@code details_collapsed_content} ID of this layout.
     */
    @NonNull2
    public final GridLayout detailsCollapsedContent;

    /**
     * The {@code details_expanded_content} ID of this layout.
     */
    @NonNull2
    public final GridLayout detailsExpandedContent;

    /**
     * The {@code edit_draft} ID of this layout.
     */
    @NonNull2
    public final ImageView editDraft;

    /**
     * The {@code email_overflow} ID of this layout.
     */
    @NonNull2
    public final ImageView emailOverflow;

    /**
     * The {@code expanded_root_view} ID of this layout.
     */
    @NonNull2
    public final ConstraintLayout expandedRootView;

    /**
     * The {@code on_behalf_details} ID of this layout.
     */
    @NonNull2
    public final AWTextView onBehalfDetails;

    /**
     * The {@code on_behalf_of_wrapper} ID of this layout.
     */
    @NonNull2
    public final LinearLayout onBehalfOfWrapper;

    /**
     * The {@code recipient_grids} ID of this layout.
     */
    @NonNull2
    public final LinearLayout recipientGrids;

    /**
     * The {@code to_details} ID of this layout.
     */
    @NonNull2
    public final AWTextView toDetails;

    /**
     * The {@code to_heading} ID of this layout.
     */
    @NonNull2
    public final AWTextView toHeading;

    /**
     * Backing field for the bound view model. It stays null until a value is set, and getViewModel
     * returns it as is.
     */
    @Bindable
    public ConversationMessageViewModel viewModel;

    /**
     * Views arrive already resolved. The two fields typed as bindings hold nested bindings for
     * included layouts. _localFieldCount goes to the superclass unchanged.
     */
    public ExpandedMessageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      AWTextView bccDetails, AWTextView bccHeading, AWTextView ccDetails,
                                      AWTextView ccHeading, AWTextView collapsedOnBehalfOfDetails,
                                      AWTextView collapsedToDetails, AWTextView collapsedToHeading,
                                      IrmRestrictionTemplateNameBinding cvmIrmTemplateNameLayout,
                                      SmimeSignedByBinding cvmSmimeMessageSignedByLayout,
                                      AWTextView dateDetails, GridLayout detailsCollapsedContent,
                                      GridLayout detailsExpandedContent, ImageView editDraft,
                                      ImageView emailOverflow, ConstraintLayout expandedRootView,
                                      AWTextView onBehalfDetails, LinearLayout onBehalfOfWrapper,
                                      LinearLayout recipientGrids, AWTextView toDetails, AWTextView toHeading) {
        // The superclass keeps the binding component and the root. The view fields are assigned
        // only after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.bccDetails = bccDetails;
        this.bccHeading = bccHeading;
        this.ccDetails = ccDetails;
        this.ccHeading = ccHeading;
        this.collapsedOnBehalfOfDetails = collapsedOnBehalfOfDetails;
        this.collapsedToDetails = collapsedToDetails;
        this.collapsedToHeading = collapsedToHeading;
        this.cvmIrmTemplateNameLayout = cvmIrmTemplateNameLayout;
        this.cvmSmimeMessageSignedByLayout = cvmSmimeMessageSignedByLayout;
        this.dateDetails = dateDetails;
        this.detailsCollapsedContent = detailsCollapsedContent;
        this.detailsExpandedContent = detailsExpandedContent;
        this.editDraft = editDraft;
        this.emailOverflow = emailOverflow;
        this.expandedRootView = expandedRootView;
        this.onBehalfDetails = onBehalfDetails;
        this.onBehalfOfWrapper = onBehalfOfWrapper;
        this.recipientGrids = recipientGrids;
        this.toDetails = toDetails;
        this.toHeading = toHeading;
    }

    /**
     * Implemented by the concrete binding class. Null is accepted, as the annotation allows.
     */
    public abstract void setViewModel(@Nullable ConversationMessageViewModel viewModel);

    @Nullable
    public ConversationMessageViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @return the inflated binding.
     */
    @NonNull2
    public static ExpandedMessageViewBinding inflate(@NonNull2 LayoutInflater layoutInflater) {
        // Goes through the deprecated overload with the default component, so every inflate path
        // ends in inflateInternal.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @return the inflated binding.
     */
    @NonNull2
    public static ExpandedMessageViewBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Same routing as the parentless overload. The default component is fetched again on each
        // call, not cached here.
        return inflate(layoutInflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate the layout into view {@code parent}.
     * @param layoutInflater the layout inflater.
     * @param parent the parent ViewGroup in which the view should be inserted.
     * @param attachToParent whether to attach to parent.
     * @param bindingComponent the binding component.
     * @return the inflated binding.
     */
    @Deprecated
    @NonNull2
    public static ExpandedMessageViewBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent,
                                                     @Nullable Object bindingComponent) {
        // This layout ID ties the class to expanded_message_view. Renaming the layout means
        // changing it here and in bind.
        return ViewDataBinding.<ExpandedMessageViewBinding>inflateInternal(layoutInflater,
                R.layout.expanded_message_view, parent, attachToParent, bindingComponent);
    }

    /**
     * Inflate the layout without a parent.
     * @param layoutInflater the layout inflater.
     * @param bindingComponent the binding component.
     * @return the inflated binding.
     */
    @Deprecated
    @NonNull2
    public static ExpandedMessageViewBinding inflate(@NonNull2 LayoutInflater layoutInflater,
                                                     @Nullable Object bindingComponent) {
        // A null parent with false means the root gets no layout params from a parent and is not
        // attached anywhere.
        return ViewDataBinding.<ExpandedMessageViewBinding>inflateInternal(layoutInflater,
                R.layout.expanded_message_view, null, false, bindingComponent);
    }

    /**
     * Unlike the inflate overloads, this carries no non-null annotation on its result.
     */
    public static ExpandedMessageViewBinding bind(@NonNull2 View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an existing view.
     * @param view the view to bind to.
     * @param bindingComponent optional custom binding component
     * @return the binding.
     */
    @Deprecated
    public static ExpandedMessageViewBinding bind(@NonNull2 View view,
                                                  @Nullable Object bindingComponent) {
        // The layout ID tells the lookup which layout the view must come from. A binding of
        // another class would fail this cast with ClassCastException.
        return (ExpandedMessageViewBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.expanded_message_view);
    }
}
