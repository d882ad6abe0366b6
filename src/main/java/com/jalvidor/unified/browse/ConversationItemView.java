package com.jalvidor.unified.browse;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.photomanager.ContactPhotoManager;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.MessageInfo;
import com.jalvidor.unified.ui.ConversationSelectionSet;

import java.util.Collection;
import java.util.List;

import app.archive.RecipientFormatter;
import app.ui.binding.ConversationItemViewBinding;
import items.SelectableItemView;

/**
 * One row of the conversation list: the conversation's sender, subject, snippet and date in the
 * views of {@link ConversationItemViewBinding}. The row is selected while its conversation is in
 * the list's selection set; a long press or the start of a swipe toggles it there.
 */
public class ConversationItemView extends FrameLayout implements SelectableItemView {

    /** What a row's state asks of the list: whether the conversation's folders are shown, and which. */
    public interface ItemCallbacks {
        boolean shouldShowFolders();

        Collection<Folder> getFolders();
    }

    /** The avatars of the list's contacts, made with the first row. */
    private static ContactPhotoManager sContactPhotoManager;

    public final ConversationItemViewBinding binding;

    private Conversation conversation;

    private ConversationSelectionSet selectionSet;

    public ConversationItemView(Context context) {
        super(context);
        binding = ConversationItemViewBinding.inflate(LayoutInflater.from(context), this, true);
        synchronized (ConversationItemView.class) {
            if (sContactPhotoManager == null) {
                sContactPhotoManager = ContactPhotoManager.from(context);
            }
        }
    }

    /** The avatar manager the rows share; null before the first row is made. */
    public static synchronized ContactPhotoManager getsContactPhotoManager() {
        return sContactPhotoManager;
    }

    /** The subject on one line, or "No subject" for an empty one. */
    public static String formatSubject(Context context, String subject) {
        final String text = RecipientFormatter.formatSubject(subject);
        return TextUtils.isEmpty(text) ? context.getString(R.string.no_subject) : text;
    }

    /** Shows the conversation; selectionSet is the list's set of selected conversations. */
    public void bind(Conversation conversation, ConversationSelectionSet selectionSet) {
        this.conversation = conversation;
        this.selectionSet = selectionSet;
        final Context context = getContext();
        binding.senders.setText(getSender(conversation));
        binding.subject.setText(formatSubject(context, conversation.subject));
        binding.preview.setText(conversation.getSnippet());
        binding.date.setText(DateUtils.getRelativeTimeSpanString(context, conversation.dateMs));
        updateSelected();
    }

    /**
     * The sender as the row's state tells it (ConversationItemState.buildDescription): the oldest
     * message's sender, or for an unread conversation its first unread message's.
     */
    private String getSender(Conversation conversation) {
        if (conversation.conversationInfo == null) {
            return "";
        }
        final List<MessageInfo> messageInfos = conversation.conversationInfo.messageInfos;
        String sender = "";
        if (messageInfos != null && !messageInfos.isEmpty()) {
            sender = messageInfos.get(messageInfos.size() - 1).sender;
        }
        if (conversation.read) {
            return sender;
        }
        return ConversationItemState.forConversation(String.valueOf(conversation.accountUri), conversation)
                .resolveSender(getContext(), sender);
    }

    public ConversationSelectionSet getSelectionSet() {
        return selectionSet;
    }

    /** Adds the row's conversation to the selection set, or takes it out. */
    public void toggleSelection() {
        if (conversation == null || selectionSet == null) {
            return;
        }
        selectionSet.toggleConversation(conversation);
        updateSelected();
    }

    /** A tap while a selection is in progress toggles the row's conversation in the selection set. */
    @Override
    public void toggleSelectedState() {
        toggleSelection();
    }

    /** A long press selects or unselects the row; false when the row shows no conversation. */
    public boolean handleLongPress() {
        if (conversation == null || selectionSet == null) {
            return false;
        }
        toggleSelection();
        return true;
    }

    private void updateSelected() {
        final boolean selected = selectionSet != null && selectionSet.containsConversation(conversation);
        setSelected(selected);
        binding.conversationCheck.setVisibility(selected ? VISIBLE : GONE);
    }
}
