/*
 * Shows reply, reply-all and forward buttons for one message and starts composing from the chosen
 * account when one is tapped. Setup takes its collaborators from the hosting ControllableActivity
 * and inflates the button layout. setAccount and setMessage then supply the data; setMessage swaps
 * each icon between its enabled and disabled form and shows or hides reply-all. A tap is logged to
 * analytics and then either opens ComposeActivity or, when the message forbids that action,
 * reports an error whose action shows the message's restrictions.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jalvidor.R;
import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.ui.AbstractNavBar;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Message;

public class ReplyDock extends AbstractNavBar {

    /** The message that we are going to reply to */
    @VisibleForTesting
    Message message;

    /** The account that we are going to reply from */
    @VisibleForTesting
    Account account;

    @VisibleForTesting
    @BindView(R.id.conv_reply)
    protected ImageView replyBtn;

    @VisibleForTesting
    @BindView(R.id.conv_reply_all)
    protected ImageView replyAllBtn;

    @VisibleForTesting
    @BindView(R.id.conv_forward)
    protected ImageView forwardBtn;

    private ErrorListener errorListener;
    private IRMRestrictionsViewController restrictionsController;
    private AnalyticsEvent.Builder analyticsBuilder;
    private AnalyticsContextProvider analyticsProvider;
    /**
     * The flags start true and record the icon state last applied, so updateButtonImages calls
     * setImageResource only when a permission changes. For example, a first message that forbids
     * forwarding swaps in ic_forward_disabled, and a later message that allows it swaps ic_forward
     * back.
     */
    private boolean replyEnabled = true;
    private boolean replyAllEnabled = true;
    private boolean forwardEnabled = true;

    public ReplyDock(Context context) {
        super(context);
        init(context);
    }

    public ReplyDock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyDock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Helper method for initialization that is shared by the constructors
     * @param context the context used to initialize these properties
     */
    private void init(@NonNull Context context) {
        // Every constructor runs this, so the view can only be created with a ControllableActivity
        // context; any other context, including one that wraps such an activity, throws.
        if (!(context instanceof ControllableActivity)) {
            // safety check to ensure proper usage
            throw new IllegalStateException();
        }

        final ControllableActivity activity = (ControllableActivity) context;
        errorListener = activity.getErrorListener();
        restrictionsController = activity.getIrmRestrictionsViewController();

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.reply_dock, this, true);
        // Binding must follow inflation, because the @BindView fields are looked up among the
        // views just attached to this dock.
        ButterKnife.bind(this);

        // init analytics
        analyticsBuilder = new AnalyticsEvent.Builder("Action", "Conversation Toolbar Action");
        analyticsProvider = activity.getAnalyticsContextProvider();
    }

    public void setAccount(@NonNull Account newAccount) {
        account = newAccount;
    }

    /**
     * Call setAccount first: reply-all visibility is computed here from the current account and is
     * not recomputed when the account changes later.
     */
    public void setMessage(@NonNull Message msg) {
        message = msg;
        updateButtonImages(message.isReplyAllowed(), message.isReplyAllAllowed(), message.isForwardAllowed());
        setReplyAllVisibility(message);
    }

    private void updateButtonImages(boolean newReplyEnabled, boolean newReplyAllEnabled, boolean newForwardEnabled) {


        if (forwardEnabled != newForwardEnabled) {
            forwardBtn.setImageResource(newForwardEnabled ? R.drawable.ic_forward : R.drawable.ic_forward_disabled);
            forwardEnabled = newForwardEnabled;
        }

        if (replyEnabled != newReplyEnabled) {
            replyBtn.setImageResource(newReplyEnabled ? R.drawable.ic_reply : R.drawable.ic_reply_disabled);
            replyEnabled = newReplyEnabled;
        }

        if (replyAllEnabled != newReplyAllEnabled) {
            replyAllBtn.setImageResource(newReplyAllEnabled ? R.drawable.ic_reply_all : R.drawable.ic_reply_all_disabled);
            replyAllEnabled = newReplyAllEnabled;
        }

    }

    /**
     * Show the reply all action only if reply all is allowed and applies for the current account,
     * hide it otherwise.
     * @param message the message in the conversation.
     */
    private void setReplyAllVisibility(@NonNull Message message) {
        // Reply-all stays hidden unless all three conditions hold, so a null account always hides
        // it even when the message allows it.
        replyAllBtn.setVisibility(message.isReplyAllAllowed() && account != null && message.isReplyAllApplicable(account) ? VISIBLE : GONE);
    }

    @OnClick({R.id.conv_reply, R.id.conv_reply_all, R.id.conv_forward })
    protected void onClick(ImageView btn) {

        // Taps that arrive before setMessage are only logged and then ignored.
        if (message == null) {
            // if there is no message then we can't really do anything
            LogUtils.debug(Logging.tag, "Unable to respond to message. Message no longer exists or has not been set yet");
            return;
        }

        final int id = btn.getId();
        if (id == R.id.conv_reply) {
            trackAction("Reply");
            // Disabled buttons stay clickable: the tap is still tracked, and instead of composing
            // it reports an error whose action opens the restrictions view for this message.
            if (!replyEnabled) {
                errorListener.onError(context -> restrictionsController.showRestrictions(message), getToastBarOperation());
            } else {
                // The compose calls pass account as it was set, which may still be null if
                // setAccount was never called.
                ComposeActivity.reply(getContext(), account, message.uri, "Conversation View");
            }
        } else if (id == R.id.conv_reply_all) {
            trackAction("Reply All");
            if (!replyAllEnabled) {
                errorListener.onError(context -> restrictionsController.showRestrictions(message), getToastBarOperation());
            } else {
                ComposeActivity.replyAll(getContext(), account, message.uri, "Conversation View");
            }
        } else if (id == R.id.conv_forward) {
            trackAction("Forward");
            if (!forwardEnabled) {
                errorListener.onError(context -> restrictionsController.showRestrictions(message), getToastBarOperation());
            } else {
                ComposeActivity.forward(getContext(), account, message.uri, "Conversation View");
            }
        }
    }

    private void trackAction(@NonNull String action) {
        analyticsProvider.track(analyticsBuilder.put("Message Action", action).build());
    }

    @OnLongClick({R.id.conv_reply, R.id.conv_reply_all, R.id.conv_forward })
    @Override
    protected boolean onLongClick(@NonNull View v) {
        // Overridden only to attach the long-click binding to the three buttons; the handling
        // itself is the base navigation bar's.
        return super.onLongClick(v);
    }

    private ToastBarOperation getToastBarOperation() {
        // A new operation is built for every error and tinted with the restriction error colour.
        return new ToastBarOperation(1, 0, 1, false, null, ContextCompat.getColor(getContext(), R.color.restriction_error_color));
    }
}
