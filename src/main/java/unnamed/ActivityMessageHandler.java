/*
 * Closes screens when messages arrive. A message whose what is 0 finishes the activity held by
 * saveEventHandler. A what of 1 calls OfficeAPI.finishAllActivity, and any other value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.privenex.branovex.api.OfficeAPI;

public final class ActivityMessageHandler
  extends Handler
{
  public final SaveEventHandler saveEventHandler;
  
  public ActivityMessageHandler(SaveEventHandler saveEventHandler)
  {
    this.saveEventHandler = saveEventHandler;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default: 
      break;
    case 0: 
      saveEventHandler.activity.finish();
      break;
    case 1: 
      OfficeAPI.finishAllActivity();
    }
  }
}
