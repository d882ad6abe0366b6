/*
 * Lists an event's attachments as inflated child rows in a container, showing at most three rows
 * plus an expand bar once more than four attachments are live. setAttachments records the full
 * list, counts the non-deleted entries and feeds them to showAttachment. showAttachment reuses a
 * child row tagged with the attachment's cached Uri or inflates a new one. The fragment manager,
 * callback and event authority must be set before rows are created, because each new row receives
 * them, and only the authority is refreshed on existing rows. Clicking the expand bar hands the
 * stored list, deleted entries included, to the callback.
 */
package com.jalvidor.calendar.event;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.ui.binding.AttachmentInfoBinding;
import app.ui.binding.ConversationMessageAttachmentExpandBarBinding;

import com.jalvidor.email.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttachmentInfoView extends LinearLayout implements View.OnClickListener {
    public FragmentManager fragmentManager;

    public LinearLayout attachmentContainer;

    public TextView overflowText;

    public ConstraintLayout overflowLayout;

    /**
     * The maximum number of attachments to display without adding the "extra attachments" view.
     */
    public static final int OVERFLOW_THRESHOLD = 4;

    /**
     * The maximum number of attachments to display when the "extra attachments" view is showing.
     */
    public static final int MAX_INLINE_ATTACHMENTS = OVERFLOW_THRESHOLD - 1;

    /**
     * Number of non-deleted attachments from the last setAttachments call; it drives the overflow
     * decision and the extra-count text.
     */
    public int attachmentCount;

    public AttachmentCallback callback;

    public String eventAuthority;

    /**
     * Every attachment from the last setAttachments call, deleted ones included; getAttachments
     * and the overflow callback expose this live list, not a copy.
     */
    public final ArrayList<Attachment> attachments = new ArrayList<>();

    public AttachmentInfoView(@NonNull final Context context) {
        this(context, null);
    }

    public AttachmentInfoView(@NonNull final Context context, @NonNull final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Deleted attachments are skipped. Each call also hides the soft keyboard and re-evaluates the
     * expand bar against attachmentCount, so that count must already be set.
     */
    public final void showAttachment(@NonNull final Attachment attachment) {
        if (attachment.isDeleted()) {
            return;
        }

        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }

        prepareContainer();

        setOverflowVisible(attachmentCount > OVERFLOW_THRESHOLD);

        final Uri uri = attachment.getCachedUri();
        // The tag lookup makes repeat calls for the same cached Uri update the existing row
        // instead of adding a second one.
        AttachmentInformationView attachmentView = attachmentContainer.findViewWithTag(uri);

        if (attachmentView == null) {
            attachmentView = (AttachmentInformationView)LayoutInflater.from(getContext())
                    .inflate(R.layout.event_info_attachment, attachmentContainer, false);
            attachmentView.setTag(uri);

            attachmentView.attachFragmentManager(fragmentManager);
            attachmentView.setCallback(callback);

            attachmentContainer.addView(attachmentView);
        }
        attachmentView.setEventAuthority(eventAuthority);
        attachmentView.updateAttachment(attachment, false);
    }

    public void setAttachments(@NonNull final List<Attachment> attachmentsList) {
        // Keep every attachment in the list, including deleted ones; deleted ones are
        // removed from the given list and not counted.
        attachments.clear();
        attachmentCount = 0;

        final Iterator<Attachment> iterator = attachmentsList.iterator();
        while(iterator.hasNext()) {
            Attachment attachment = iterator.next();
            attachments.add(attachment);

            if (attachment.isDeleted()) {
                // Deleted entries leave the caller's list here, so indices 0 to attachmentCount-1
                // in the loop below address only live attachments.
                iterator.remove();
            }
            else {
                attachmentCount++;
            }
        }

        // Above the threshold, show only the inline maximum and the overflow view.
        for (int i = 0; i < attachmentCount; i++) {
            // For example, with 6 live attachments, indices 0 to 2 are shown, then index 3 turns
            // on the bar reading 3 and stops. With exactly 4, the bar stays hidden and all four
            // are shown. With 5, three are shown and the bar reads 2.
            if (i < MAX_INLINE_ATTACHMENTS) {
                showAttachment(attachmentsList.get(i));
            }
            else if (attachmentCount > OVERFLOW_THRESHOLD) {
                setOverflowVisible(true);
                return;
            }
            else {
                showAttachment(attachmentsList.get(i));
            }
        }
    }

    public void prepareContainer() {
        attachmentContainer.setVisibility(View.VISIBLE);

        InputMethodManager imm =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

    }

    public interface AttachmentCallback extends AttachmentInformationView.Callback {
        void onAttachmentsChanged(@NonNull final ArrayList<Attachment> attachments);
    }

    public void setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Called when the overflow attachment expand view is clicked.
     */
    public final void onOverflowClicked(final View v) {

        final AttachmentCallback callback = this.callback;
        if (callback != null) {
            callback.onAttachmentsChanged(attachments);
        }
    }

    /**
     * Calls unregisterEventBus on each attachment row; updateChildren is the counterpart that
     * calls resume on each.
     */
    public void refreshChildren() {
        for (int i = 0, size = attachmentContainer.getChildCount(); i < size; i++) {
            View child = attachmentContainer.getChildAt(i);
            if (child instanceof AttachmentInformationView) {
                ((AttachmentInformationView) child).unregisterEventBus();
            }
        }
    }

    @NonNull
    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public void updateChildren() {
        for (int i = 0, size = attachmentContainer.getChildCount(); i < size; i++) {
            View child = attachmentContainer.getChildAt(i);
            if (child instanceof AttachmentInformationView) {
                ((AttachmentInformationView) child).resume();
            }
        }
    }

    /**
     * The extra count is attachmentCount minus the three inline rows, so 7 live attachments give
     * 4.
     */
    public final void setOverflowVisible(boolean visible) {
        overflowLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible) {
            overflowText.setText(getResources().getString(R.string.extra_attachments_count,
                    attachmentCount - MAX_INLINE_ATTACHMENTS));
        }
    }

    /**
     * Only flags the row's attachment as deleted; the row stays in the container and
     * attachmentCount is unchanged.
     */
    @Override
    public void onClick(final View v) {

        if (v instanceof AttachmentInformationView) {
            ((AttachmentInformationView) v).getAttachment().setDeleted(true);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        final AttachmentInfoBinding viewBinding = AttachmentInfoBinding.bind(this);
        final ConversationMessageAttachmentExpandBarBinding extraAttachmentBinding = viewBinding.extraAttachmentsViewer;

        // Find the overflow view and set its click handler.
        overflowLayout = extraAttachmentBinding.expandableRoot;


        attachmentContainer = viewBinding.attachmentBarList;
        overflowText = extraAttachmentBinding.messageAttachmentExpandable;

        // The method reference makes onOverflowClicked the bar's listener, separate from this
        // view's own onClick.
        overflowLayout.setOnClickListener(this::onOverflowClicked);
    }

    public void setAttachmentCallback(@NonNull final AttachmentCallback callback) {
        this.callback = callback;
    }

    public void setEventAuthority(@NonNull final String authority) {
        eventAuthority = authority;
    }
}
