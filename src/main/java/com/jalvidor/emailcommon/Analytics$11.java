/*
 * Background thread started by trackListAction that sends one Mixpanel "Action" event for a list
 * action. It maps the mailbox-type code to a class name and derives a page number from the
 * action's position. It tags the event as Mail/Listview with the action name as genus. Any
 * exception, including one from a null action, is caught and logged under Analytics.logTag.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.providers.action.Action;

import org.json.JSONObject;

final class Analytics$11 extends Thread {
    final Context context;
    final int quickAction;
    final Action action;

    Analytics$11(Context context, int quickAction, Action action) {
        this.context = context;
        this.quickAction = quickAction;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject properties = new JSONObject();
                String classification;
                // Only the five listed codes get a name; any other value falls to "Other", e.g. 4
                // gives "Other".
                switch(quickAction) {
                    case 2:
                        classification = "Inbox";
                        break;
                    case 16:
                        classification = "Sent";
                        break;
                    case 32:
                        classification = "Trash";
                        break;
                    case 512:
                        classification = "Archive";
                        break;
                    case 32768:
                        classification = "Todo";
                        break;
                    default:
                        classification = "Other";
                }

                // Positions 0 to 8 count as page 1 and anything from 9 up as page 2, e.g. position
                // 8 gives 1 and 12 gives 2.
                int pageNumber = action.position < 9 ? 1 : 2;

                properties.put("Kingdom", "Mail");
                properties.put("Phylum", "Listview");
                properties.put("Class", classification);
                // Initially there is no distinction for order field
                properties.put("Order", "");
                properties.put("Genus", action.name);
                properties.put("Page #", pageNumber);
                instance.mixpanel.track("Action", properties);
            }
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
