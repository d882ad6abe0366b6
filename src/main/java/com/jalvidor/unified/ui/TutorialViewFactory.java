/*
 * Inflates the teaser and tip views shown in the conversation list and returns them in display
 * order. createTutorialViews inflates each layout without a parent and binds the two tips that
 * need account or host state. It puts the CS/DK tutorial first, and only when its feature flag is
 * on. The injectable no-argument constructor lets Dagger supply instances.
 */
package com.jalvidor.unified.ui;

import android.content.Context;
import android.view.LayoutInflater;

import app.di4.AppComponent;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.ui.tutorial.csdk.CsdkTutorialView;
import com.jalvidor.unified.ui.tutorial.onlinemeetings.OnlineMeetingTeaserCardView;

import java.util.ArrayList;

import javax.inject.Inject;

import annotation.NonNull2;

public class TutorialViewFactory {


    @Inject
    public TutorialViewFactory(){}

    /**
     * Inflates the online meeting teaser card.
     * @param context where the view is created
     * @return the teaser view.
     */
    public final OnlineMeetingTeaserCardView createOnlineMeetingTeaser(@NonNull2 Context context) {
        // Inflating with a null root leaves the layout root's layout_* parameters unapplied until
        // the card is added to a parent. The cast fails with ClassCastException if the layout's
        // root is another type.
        LayoutInflater inflater = LayoutInflater.from(context);
        OnlineMeetingTeaserCardView onlineMeetingTeaserCard = (OnlineMeetingTeaserCardView)inflater.inflate(
                R.layout.online_meeting_tutorial_view, null);
        return onlineMeetingTeaserCard;
    }

    /**
     * Returns five views, or six with the CS/DK flag on: the optional CS/DK tutorial, photo
     * teaser, sync-disabled tip, outbox tip, online meeting teaser and delegated access tip.
     */
    public ArrayList<TeaserItem> createTutorialViews(final Context context, final ConversationListHost activity, final Account account) {
        ConversationSyncDisabledTipView conversationSyncDisabledTipView = (ConversationSyncDisabledTipView) LayoutInflater.from(context)
                .inflate(R.layout.conversation_sync_disabled_tip_view, null);
        // The sync-disabled tip is bound to the whole host, the outbox tip below only to the
        // host's footer controller.
        conversationSyncDisabledTipView.bind(account, activity);

        ConversationsInOutboxTipView outboxTipView = (ConversationsInOutboxTipView) LayoutInflater.from(context)
                .inflate(R.layout.conversation_outbox_tip_view, null);
        outboxTipView.bind(account, activity.getFooterController());
        ConversationPhotoTeaserView photoTeaserView = (ConversationPhotoTeaserView) LayoutInflater.from(context)
                .inflate(R.layout.conversation_photo_teaser_view, null);

       ArrayList<TeaserItem> tutorialViews = new ArrayList<>();

       // The CS/DK tutorial view is added first to show in the first position
       if(AppComponent.get().getFeatureFlags().isCsdkTutorialEnabled()) {
          tutorialViews.add((CsdkTutorialView)LayoutInflater.from(context).inflate(R.layout.csdk_tutorial_view, null ));
 	   }
		
        tutorialViews.add(photoTeaserView);
        tutorialViews.add(conversationSyncDisabledTipView);
        tutorialViews.add(outboxTipView);
        tutorialViews.add(createOnlineMeetingTeaser(context));
	    ConversationGarsaVoTipView garsaVoTipView = (ConversationGarsaVoTipView) LayoutInflater.from(context)
	             .inflate(R.layout.conversation_delegated_access_tip_view,
	                     null);
	     tutorialViews.add(garsaVoTipView);

       return tutorialViews;
    }
}
