package com.jalvidor.unified.browse;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;

import app.lifecycle.ObjectUtils;
import app.lifecycle.UiUtils;
import app.logging11.Logger2;
import app.prefs.HashUtils;

import analytics2.AnalyticsContextProvider;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Attachment;

import androidx.loader.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Manages the attachment bars within the conversation view
 *
 */
public class AttachmentContainer extends LinearLayout implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Log tag shared by every message this container writes.
     */
    public static final String logTag = LogTag.getLogTag() + "/AttachmentC";

    @Keep2
    public static final String expandableTag = "message_attachment_expandable_tag";

    /**
     * Collapsing starts only above this count. With 5 visible attachments, visibleBarCount (3)
     * bars stay shown and the expand bar reports 5 - 3 = 2 more.
     */
    public static final int maxBarsBeforeCollapse = 4;

    /**
     * Must stay below maxBarsBeforeCollapse, or a collapsed list would hide nothing and the expand
     * bar would report zero or a negative count.
     */
    public static final int visibleBarCount = 3;

    @Keep2
    public AttachmentLoader.AttachmentCursor attachmentCursor;

    @Keep2
    public LoaderManager loaderManager;

    @Keep2
    public FragmentManager fragmentManager;

    @Keep2
    public MessageAttachmentBar.AttachmentCallbacks attachmentCallbacks;

    @Keep2
    public MessageAttachmentBar.MessageReloadCallbacks messageReloadCallbacks;

    /**
     * Inflates both the attachment bars and the expand bar.
     */
    @Keep2
    public final LayoutInflater inflater;

    /**
     * Null until onFinishInflate runs, so most methods here assume the layout has already been
     * inflated.
     */
    @Keep2
    public LinearLayout attachmentBarList;

    /**
     * Once set by an expand click, it stays true for this view, so later renders show every bar
     * instead of collapsing again.
     */
    public boolean expanded;

    @Keep2
    public ConversationMessage message;

    public AnalyticsContextProvider analyticsContextProvider;

    @Keep2
    public Uri accountUri;

    /**
     * Uri.EMPTY means nothing is pending. Each pending URI is consumed once by a loader-driven
     * render and then reset.
     */
    @Keep2
    public Uri pendingAttachmentUri = Uri.EMPTY;

    @Keep2
    public Uri pendingReloadUri = Uri.EMPTY;

    public AttachmentContainer(@NonNull2 Context context) {
        this(context, null);
    }

    public AttachmentContainer(@NonNull2 Context context, @Nullable2 AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        expanded = false;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The cursor belongs to the loader and must not be read after a reset.
        Logger2.debug(logTag, "loader reset for message %d", loader != null ? loader.getId() : -1);
        attachmentCursor = null;
    }

    public void bindMessage(@NonNull2 final ConversationMessage message, @NonNull2 final Uri accountUri, final boolean measureOnly) {
        this.accountUri = accountUri;
        // Bars are only cleared when the attachment list URI changes. Rebinding the same message
        // keeps its bars, and the URI tags let them be reused. The first bind never clears.
        if (this.message != null &&
                !ObjectUtils.areEqual(this.message.attachmentListUri, message.attachmentListUri)) {
            //we are changing the message for this view, get rid of previous layout
            attachmentBarList.removeAllViewsInLayout();
        }
        this.message = message;

        if (this.message.hasAttachments) {
            startLoader(measureOnly);

            //Since we know attachments for the message don't render them here and wait
            //for loader rendering.
            readCursorAndRender(false);
        }
    }

    /**
     * Returns null when no bar shows that URI. Children that are not bars, such as the expand bar,
     * are skipped.
     */
    @Nullable2
    public MessageAttachmentBar findAttachmentBar(@NonNull2 final Uri attachmentUri) {
        final int childCount = attachmentBarList.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = attachmentBarList.getChildAt(i);
            if (child instanceof MessageAttachmentBar) {
                final MessageAttachmentBar messageAttachmentBar = (MessageAttachmentBar) child;
                final Attachment attachment = messageAttachmentBar.getAttachment();
                if (attachment != null && attachment.getUri().equals(attachmentUri)) {
                    return messageAttachmentBar;
                }
            }
        }
        return null;
    }

    /**
     * The attachment's state changed (a download or a save went on): its bar, if shown, updates its
     * buttons and its status line from the attachment.
     */
    public void onStateChanged(@NonNull2 final Uri attachmentUri) {
        final MessageAttachmentBar bar = findAttachmentBar(attachmentUri);
        if (bar != null && bar.getAttachment() != null) {
            bar.refresh();
            bar.updateSubtitle();
        }
    }

    /** The attachment was saved: its bar shows its state (a saved attachment's status line). */
    public void onSaved(@NonNull2 final Uri attachmentUri) {
        onStateChanged(attachmentUri);
    }

    public void setCallbacks(@NonNull2 final LoaderManager loaderManager,
                             @NonNull2 final FragmentManager fragmentManager,
                             @NonNull2 final MessageAttachmentBar.AttachmentCallbacks attachmentCallbacks,
                             @NonNull2 final MessageAttachmentBar.MessageReloadCallbacks messageReloadCallbacks) {

        this.loaderManager = loaderManager;
        this.fragmentManager = fragmentManager;
        this.attachmentCallbacks = attachmentCallbacks;
        this.messageReloadCallbacks = messageReloadCallbacks;
    }

    /**
     * Set an attachment to be viewed after the attachment loader finished.  This is an alternative
     * to calling {@link MessageAttachmentBar#viewAttachment()} directly.
     */
    public void setPendingAttachment(@NonNull2 final Uri attachmentUri) {
        // Consumed in renderBars when a bar with this URI is bound from loader data.
        pendingAttachmentUri = attachmentUri;
        //Load the attachments
        startLoader(false);
    }

    public final void onExpandClicked(final List<Attachment> attachments, final View view) {
        addBars(attachments);
        // Set after addBars has run, so every later render goes through renderBars.
        expanded = true;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // A null or already closed cursor is ignored, and the current bars stay as they are.
        if (data == null || data.isClosed()) {
            return;
        }
        Logger2.debug(logTag, "loader finished for message %d", loader != null ? loader.getId() : -1);
        // The cursor is held only for this one render and cleared afterwards, because the loader
        // owns it.
        attachmentCursor = (AttachmentLoader.AttachmentCursor) data;
        readCursorAndRender(true);
        attachmentCursor = null;
    }

    @Keep2
    public Integer getAttachmentLoaderId() {
        // The id is derived from the list URI, so binding the same message again maps to the same
        // loader. Returns null when there is nothing to load.
        if (message != null && message.hasAttachments && message.attachmentListUri != null) {
            return message.attachmentListUri.hashCode();
        }
        return null;
    }

    @Keep2
    public void startLoader(final boolean measureOnly) {
        Integer oldLoaderId = getAttachmentLoaderId();
        Integer newLoaderId = getAttachmentLoaderId();
        //the loader id didn't change so this has no effect
        if (oldLoaderId != null && !HashUtils.equal(oldLoaderId, newLoaderId)) {
            loaderManager.destroyLoader(oldLoaderId);
        }
        //if we are only measuring, don't do anything
        //init loader should only be called when we actually display views
        if (!measureOnly) {
            // Old bars are dropped before initLoader so that onLoadFinished rebuilds them from
            // fresh data.
            if (newLoaderId != null) {
                Logger2.info(logTag, "binding container view, calling initLoader for message %d", newLoaderId);
                if (attachmentBarList != null && attachmentBarList.getChildCount() > 0) {
                    attachmentBarList.removeAllViews();
                }
                try {
                    loaderManager.initLoader(newLoaderId, Bundle.EMPTY, this);
                } catch (RejectedExecutionException e) {
                    //make sure we reset loader state before throwing
                    loaderManager.destroyLoader(newLoaderId);
                    throw e;
                }
            }
        }
    }

    @Keep2
    public void renderAttachments(@Nullable2 final List<Attachment> attachments, final boolean updateExisting) {
        // A null or empty list clears every bar, including the expand bar.
        if (attachments == null || attachments.isEmpty()) {
            attachmentBarList.removeAllViews();
        } else {
            final int attachmentCount = attachments.size();
            final List<Attachment> deletedAttachments = new ArrayList<>(attachmentCount);
            for (Attachment attachment : attachments) {
                if (attachment.isHidden()) {
                    //skip these
                    continue;
                }
                // deletedAttachments collects only the attachments that are not hidden, and only
                // these get bars.
                deletedAttachments.add(attachment);
            }

            //update the message with the latest set of attachments
            message.attachmentsJson = Attachment.toJSONArray(attachments);

            final int visibleAttachmentCount = deletedAttachments.size();
            if (visibleAttachmentCount > 0) {
                //if we have more than n bars and they're not expanded, show collapsed version
                if (visibleAttachmentCount > maxBarsBeforeCollapse
                        && !expanded) {
                    renderCollapsed(deletedAttachments, updateExisting);
                } else {
                    renderBars(deletedAttachments, updateExisting);
                }
            } else {
                // Only hidden attachments: the whole container is hidden.
                setVisibility(GONE);
            }
        }
    }

    @Keep2
    public void readCursorAndRender(final boolean updateExisting) {
        if (attachmentCursor != null && !attachmentCursor.isClosed()) {
            List<Attachment> attachments = new ArrayList<>();
            int position = -1;
            // Starting at -1 makes the first move land on row 0. The loop ends when moveToPosition
            // fails past the last row. An empty cursor yields an empty list, which clears the
            // bars.
            while (attachmentCursor.moveToPosition(++position)) {
                attachments.add(attachmentCursor.getAttachment());
            }
            renderAttachments(attachments, updateExisting);
        }
    }

    @Keep2
    public void renderCollapsed(@NonNull2 final List<Attachment> attachments, final boolean updateExisting) {
        renderBars(attachments, updateExisting);
        //hide all but n
        for (int i = visibleBarCount; i < attachmentBarList.getChildCount(); i++) {
            attachmentBarList.getChildAt(i).setVisibility(GONE);
        }
        // An expand bar left over from an earlier call is reused. Its click listener keeps the
        // list it was created with.
        View expandableBar = findViewWithTag(expandableTag);
        if (expandableBar == null) {
            expandableBar = inflater.inflate(R.layout.conversation_message_attachment_expand_bar, this, false);
            expandableBar.setTag(expandableTag);
            expandableBar.setOnClickListener(t -> AttachmentContainer.this.onExpandClicked(attachments, t));
            attachmentBarList.addView(expandableBar);
        }

        // On a repeated call the hiding loop may have hidden the existing expand bar, so it is
        // shown again here.
        expandableBar.setVisibility(VISIBLE);
        ((TextView)expandableBar.findViewById(R.id.message_attachment_expandable)).setText(String.format(getContext().getString(R.string.extra_attachments_number), attachments.size() - visibleBarCount));
    }

    @Keep2
    public void addBars(@NonNull2 final List<Attachment> attachments) {
        // Removing the expand bar first keeps it from sitting among the fully shown bars.
        final View expandableBar = findViewWithTag(expandableTag);
        if (expandableBar != null) {
            attachmentBarList.removeView(expandableBar);
        }

        MessageAttachmentBar bar;
        for (final Attachment attachment : attachments) {
            //find the existing bar
            final Uri attachmentUri = attachment.getUri();
            bar = (MessageAttachmentBar)attachmentBarList.findViewWithTag(attachmentUri);
            if (bar == null) {
                //didnt find existing bind new one and add
                bar = MessageAttachmentBar.inflate2(inflater, this);
                //set tag so that we can find it again
                bar.setTag(attachmentUri);
                bar.bindFragment(fragmentManager, analyticsContextProvider);
                bar.setMessage(message);
                attachmentBarList.addView(bar);
            }
            // Bars hidden by renderCollapsed become visible again.
            bar.setVisibility(VISIBLE);
        }
    }

    @Keep2
    public void renderBars(@NonNull2 final List<Attachment> attachments, final boolean updateExisting) {
        //create/update an attachment bar for each attachment
        MessageAttachmentBar bar;
        final int attachmentCount = attachments.size();
        if (attachmentCount > 0) {
            boolean existingBar;
            for (final Attachment attachment : attachments) {
                existingBar = true;
                final Uri attachmentUri = attachment.getUri();

                //find the existing bar or create a new one
                bar = (MessageAttachmentBar) attachmentBarList.findViewWithTag(attachmentUri);
                if (bar == null) {
                    existingBar = false;
                    //didn't find existing bind new one and add
                    bar = MessageAttachmentBar.inflate2(inflater, this);
                    //set tag so that we can find it again
                    bar.setTag(attachmentUri);
                    bar.bindFragment(fragmentManager, analyticsContextProvider);
                    bar.setMessage(message);
                    attachmentBarList.addView(bar);
                }
                bar.setCallbacks(attachmentCallbacks);
                bar.setMessageReloadCallbacks(messageReloadCallbacks);
                bar.bindAttachment(attachment, accountUri, updateExisting);

                //run the pending view or save action for this attachment
                if (updateExisting) {
                    if (pendingAttachmentUri.equals(attachmentUri)) {
                        bar.viewAttachment();
                        pendingAttachmentUri = Uri.EMPTY;
                    } else if (pendingReloadUri.equals(attachmentUri)) {
                        bar.saveAttachment();
                        pendingReloadUri = Uri.EMPTY;
                    }
                }

                if (existingBar) {
                    //re-request a layout for a reused bar
                    bar.requestLayout();
                    bar.invalidate();
                }
            }
        } else {
            //nothing to render
            setVisibility(GONE);
        }
    }

    /**
     * Sets the pending reload attachment URI. When the attachment bar is loaded, the action of saving the
     * attachment will be performed.
     */
    public void setPendingReloadAttachment(@NonNull2 final Uri uri) {
        pendingReloadUri = uri;
        //Load the attachments
        startLoader(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id argument is ignored. The loader always reads the list URI of the current message.
        return new AttachmentLoader(getContext(), message.attachmentListUri);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        attachmentBarList = findViewById(R.id.attachment_bar_list);
    }

    /**
     * Sets the provider used to generate analytics context for the attachment bars.
     */
    public void setAnalyticsContextProvider(@NonNull2 final AnalyticsContextProvider analyticsContextProvider) {
        this.analyticsContextProvider = analyticsContextProvider;
    }
}
