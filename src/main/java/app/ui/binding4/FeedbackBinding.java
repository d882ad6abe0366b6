/*
 * Binds the feedback form layout to typed references: its root ScrollView, a send button,
 * customer, email and feedback text fields, a rating bar, a feedback-type spinner, two text views
 * and an optional customer-info layout. The inflate overloads create the layout and hand it to
 * bind, which can also be used on a view that already has this layout. bind requires eight views,
 * looked up in a fixed order, and stops at the first missing one, passing its resource name to
 * Preconditions2.fail. The customer-info layout is looked up last and never causes a failure.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.network.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.util2.Preconditions2;

public final class FeedbackBinding implements ViewBinding {
    @NonNull2
    public final ScrollView root;

    @NonNull2
    public final Button sendButton;

    @NonNull2
    public final EditText customerField;

    @NonNull2
    public final EditText emailField;

    @NonNull2
    public final EditText feedbackField;

    @NonNull2
    public final RatingBar ratingBar;

    @NonNull2
    public final Spinner feedbackTypeSpinner;

    @NonNull2
    public final TextView rateText;

    @NonNull2
    public final TextView titleText;

    /**
     * The only nullable view: bind passes on its lookup result without a null check, so it is null
     * whenever the bound layout has no view with this ID, and callers must check it before use.
     */
    @Nullable2
    public final LinearLayout customerInfoLayout;

    /**
     * Stores the arguments as given and checks none of them; only bind guarantees that the
     * required views are non-null.
     */
    public FeedbackBinding(@NonNull2 ScrollView rootView, @NonNull2 Button awsdkBtnSend,
            @NonNull2 EditText awsdkEtCustomer, @NonNull2 EditText awsdkEtEmail,
            @NonNull2 EditText awsdkEtFeedback, @NonNull2 RatingBar awsdkRatingBar,
            @NonNull2 Spinner awsdkSpFeedbackType, @NonNull2 TextView awsdkTvRate,
            @NonNull2 TextView awsdkTvTitle, @Nullable2 LinearLayout llCustomerInfo) {
        this.root = rootView;
        this.sendButton = awsdkBtnSend;
        this.customerField = awsdkEtCustomer;
        this.emailField = awsdkEtEmail;
        this.feedbackField = awsdkEtFeedback;
        this.ratingBar = awsdkRatingBar;
        this.feedbackTypeSpinner = awsdkSpFeedbackType;
        this.rateText = awsdkTvRate;
        this.titleText = awsdkTvTitle;
        this.customerInfoLayout = llCustomerInfo;
    }

    @Override
    @NonNull2
    public ScrollView getRoot() {
        return root;
    }

    @NonNull2
    public static FeedbackBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static FeedbackBinding inflate(@NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout parameters;
        // attaching is done afterwards, so a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(ResourceIds.Layout2.feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static FeedbackBinding bind(@NonNull2 View rootView) {
        // id holds the ID of the most recent lookup, so a failure message names the first missing
        // required view; for example, if the rating bar is absent, the message names rating_bar
        // and no later lookups run.
        int id;
        missingId: {
            id = ResourceIds.Id.btn_send;
            Button awsdkBtnSend = ViewBindings.findChildViewById(rootView, id);
            if (awsdkBtnSend != null) {
                id = ResourceIds.Id.et_customer;
                EditText awsdkEtCustomer = ViewBindings.findChildViewById(rootView, id);
                if (awsdkEtCustomer != null) {
                    id = ResourceIds.Id.et_email;
                    EditText awsdkEtEmail = ViewBindings.findChildViewById(rootView, id);
                    if (awsdkEtEmail != null) {
                        id = ResourceIds.Id.et_feedback;
                        EditText awsdkEtFeedback = ViewBindings.findChildViewById(rootView, id);
                        if (awsdkEtFeedback != null) {
                            id = ResourceIds.Id.rating_bar;
                            RatingBar awsdkRatingBar = ViewBindings.findChildViewById(rootView, id);
                            if (awsdkRatingBar != null) {
                                id = ResourceIds.Id.sp_feedback_type;
                                Spinner awsdkSpFeedbackType = ViewBindings.findChildViewById(rootView, id);
                                if (awsdkSpFeedbackType != null) {
                                    id = ResourceIds.Id.tv_rate;
                                    TextView awsdkTvRate = ViewBindings.findChildViewById(rootView, id);
                                    if (awsdkTvRate != null) {
                                        id = ResourceIds.Id.tv_title;
                                        TextView awsdkTvTitle = ViewBindings.findChildViewById(rootView, id);
                                        if (awsdkTvTitle != null) {
                                            // No failure can follow this lookup, so this ID is
                                            // never reported; a layout without the customer-info
                                            // view still binds, with customerInfoLayout set to
                                            // null.
                                            id = ResourceIds.Id.ll_customer_info;
                                            LinearLayout llCustomerInfo = ViewBindings.findChildViewById(rootView, id);
                                            // The root view is cast rather than looked up, so the
                                            // layout's top-level view must be a ScrollView or a
                                            // ClassCastException is thrown.
                                            return new FeedbackBinding((ScrollView) rootView,
                                                    awsdkBtnSend, awsdkEtCustomer, awsdkEtEmail,
                                                    awsdkEtFeedback, awsdkRatingBar, awsdkSpFeedbackType,
                                                    awsdkTvRate, awsdkTvTitle, llCustomerInfo);
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // getResourceName converts the numeric ID into its readable resource name for the message
        // and throws Resources.NotFoundException if the ID is not a valid resource.
        Preconditions2.fail("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}
