/*
 * Timer task that counts a tick on each run. Once more than five ticks have passed, or more than
 * 999 events are waiting, it asks the owner's handler to process the pending events. After ten
 * ticks it cancels the owner's scheduled task and timer and interrupts the touch handler's thread.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

public final class WatchdogTask extends TimerTask {

   public final GestureEventQueue owner;
   public int ticks = 0;

   public WatchdogTask(GestureEventQueue owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.ticks += 1;
      if (this.owner.pendingEvents.size() > 0) {
         // With a few events pending, the first message goes out on tick 6; a backlog over 999
         // sends one on any tick.
         if (this.ticks > 5 || this.owner.pendingEvents.size() > 999) {
            Message message = new Message();
            message.what = 0;
            this.owner.handler.sendMessage(message);
         }
      }
      // From tick 11 the timer is cancelled and cleared, so no further runs of this task follow.
      if (this.ticks > 10) {
         if (this.owner.scheduledTask != null) {
            this.owner.scheduledTask.cancel();
            this.owner.scheduledTask = null;
         }
         this.owner.timer.cancel();
         this.owner.timer = null;
         if (this.owner.touchHandler != null) {
            if (this.owner.touchHandler.thread != null) {
               this.owner.touchHandler.thread.interrupt();
            }
         }
      }

   }
}
