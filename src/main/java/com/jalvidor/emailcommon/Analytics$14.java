/*
 * Background thread started by trackSwipe that classifies a swipe action for analytics. It names
 * the mailbox from quickAction and finds which swipe slot configured in MailPrefs the action
 * equals. It then maps the action name to a genus. For like, quick, delete and archive it also
 * passes currentPageSize to a People counter method. The gathered fields end up in eventProperty
 * as Mail/Listview data, and put errors are logged under Analytics.logTag.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.analytics.AnalyticsUtils;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.providers.action.ActionCache;

import org.json.JSONObject;

final class Analytics$14 extends Thread {
    final Context context;
    final int quickAction;
    final Action action;
    final int currentPageSize;

    Analytics$14(Context context, int quickAction, Action action, int currentPageSize) {
        this.context = context;
        this.quickAction = quickAction;
        this.action = action;
        this.currentPageSize = currentPageSize;
    }

    @Override
    public void run() {
        Analytics instance = Analytics.getInstance(context);
        if(instance != null && instance.mixpanel != null) {
            String classification = AnalyticsUtils.getMailboxTypeName(quickAction);
            String order;
            MailPrefs mailPrefs = MailPrefs.get(context);
            Action leftSwipeLong = ActionCache.getInstance().getAction(mailPrefs.getLeftLongSwipeAction());
            Action leftSwipeShort = ActionCache.getInstance().getAction(mailPrefs.getLeftShortSwipeAction());
            Action rightSwipeLong = ActionCache.getInstance().getAction(mailPrefs.getRightLongSwipeAction());
            Action rightSwipeShort = ActionCache.getInstance().getAction(mailPrefs.getRightShortSwipeAction());
            // Slots are checked as left short, left long, right short, then right long. If one
            // action sits in two slots, the first listed wins, e.g. an action on both left short
            // and right long reports "Left Short Swipe".
            if(action.equals(leftSwipeShort)) {
                order = "Left Short Swipe";
            } else if(action.equals(leftSwipeLong)) {
                order = "Left Long Swipe";
            } else if(action.equals(rightSwipeShort)) {
                order = "Right Short Swipe";
            } else if(action.equals(rightSwipeLong)) {
                order = "Right Long Swipe";
            } else {
                order = "Unknown Action";
            }

            String genus;
            // Only "action", "like", "flag" and "read" get their own genus. Every other name
            // becomes "Etc", and the inner switch then picks a counter for quick, delete or
            // archive.
            switch(action.name) {
                case "action":
                    genus = "Action Grid";
                    break;
                case "like":
                    genus = "Like";
                    // The same currentPageSize value goes to each counter, e.g. a caller passing
                    // 20 sends 20.
                    instance.mixpanel.getPeople().a("Total Number of Likes", currentPageSize);
                    break;
                case "flag":
                    genus = "Flag";
                    break;
                case "read":
                    genus = "Mark As Unread";
                    break;
                default:
                    genus = "Etc";
                    switch(action.name) {
                        case "quick":
                            instance.mixpanel.getPeople().a("Total Number of QR", currentPageSize);
                            break;
                        case "delete":
                            instance.mixpanel.getPeople().a("Total Number Deletes", currentPageSize);
                            break;
                        case "archive":
                            instance.mixpanel.getPeople().a("Total Number of Archives", currentPageSize);
                            break;
                        default:
                            break;
                    }
                    break;
            }

            JSONObject eventProperty = new JSONObject();

            try {
                eventProperty.put("Kingdom", "Mail");
                eventProperty.put("Phylum", "Listview");
                eventProperty.put("Class", classification);
                eventProperty.put("Order", order);
                eventProperty.put("Genus", genus);
            } catch (Exception e) {
                LogUtils.logError(Analytics.logTag, e.getMessage());
            }

        }
    }
}
