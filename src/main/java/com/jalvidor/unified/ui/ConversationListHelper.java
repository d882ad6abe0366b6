/*
 * Inflates the conversation list's special rows (a photo teaser, a sync-disabled tip and an outbox
 * tip), binds the two tips, and returns all three in a new list.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.view.LayoutInflater;

import com.jalvidor.R;
import com.jalvidor.unified.providers.Account;

import java.util.ArrayList;

/**
 * Provides views for conversation list header/footers.
 */
public class ConversationListHelper {

    /**
     * Creates and returns a list of {@link ConversationSpecialItemView}
     * items.
     */
    public ArrayList<ConversationSpecialItemView> createSpecialItems(
            Context context, ControllableActivity controllableActivity, Account account) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied here.
        final ConversationSyncDisabledTipView tipView = (ConversationSyncDisabledTipView)
                LayoutInflater.from(context).inflate(R.layout.conversation_sync_disabled_tip_view,
                        null);

        tipView.bind(account, controllableActivity);

        final ConversationsInOutboxTipView tipOutboxView =
                (ConversationsInOutboxTipView) LayoutInflater.from(context).inflate(
                        R.layout.conversation_outbox_tip_view, null);

        // The outbox tip is bound with the activity's folder selector rather than the whole
        // activity.
        tipOutboxView.bind(account,controllableActivity.getFolderSelector());

        final ConversationPhotoTeaserView teaserView = (ConversationPhotoTeaserView)
                LayoutInflater.from(context).inflate(R.layout.conversation_photo_teaser_view,
                        null);

        final ArrayList<ConversationSpecialItemView> views = new ArrayList<>();
        // The list order is teaser, sync tip, then outbox tip. The teaser is not bound here.
        views.add(teaserView);
        views.add(tipView);
        views.add(tipOutboxView);
        return views;
    }
}
