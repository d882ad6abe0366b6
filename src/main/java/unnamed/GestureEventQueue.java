/*
 * Collects FlingEvent records in a pending list and drives their handling with a java.util.Timer.
 * A normal queueEvent call appends the event and restarts a WatchdogTask that runs at once and
 * then every 100 ms. A cancelling call replaces the whole list with the new event and schedules
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.privenex.office.baseframe.EvBaseEditorFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class GestureEventQueue {
    public static GestureEventQueue instance;
    public Context context = null;
    public Rect visibleRect = null;
    public EvBaseEditorFragment editorFragment;

    public SpellCheckSuggester touchHandler = null;
    public final PopupMessageHandler eventSender;
    public final ArrayList pendingEvents;
    public Timer timer = null;
    public WatchdogTask scheduledTask = null;


    public GestureEventQueue() {
        this.pendingEvents = new ArrayList();

        eventSender = new PopupMessageHandler(this);

        this.timer = new Timer();
    }

    public final void queueEvent(String eventType, int arg1, int arg2, int arg3, int mouseAction, int arg5, int arg6, int arg7, int cancelQueue) {
        FlingEvent e = new FlingEvent(eventType, arg1, arg2, arg3, mouseAction, arg5, arg6, arg7);
        if (cancelQueue == 0) {
            this.pendingEvents.add(e);
            // The timer is recreated if it has been set to null.
            if (this.timer == null) {
                this.timer = new Timer();
            }

            // Only one WatchdogTask is kept: the previous one is cancelled before a new one is
            // scheduled, so repeated events don't stack periodic tasks.
            TimerTask scheduledTask = this.scheduledTask;
            if (scheduledTask != null) {
                scheduledTask.cancel();
                this.scheduledTask = null;
            }

            scheduledTask = this.scheduledTask = new WatchdogTask(this);
            this.timer.schedule(this.scheduledTask, 0L, 100L);
        } else {
            this.pendingEvents.clear();
            this.pendingEvents.add(e);
        }
    }

}
