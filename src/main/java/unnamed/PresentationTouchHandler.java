/*
 * Turns gestures on a PDF presentation view into actions; the constructor installs a
 * GestureTouchListener on the touch view that calls back into this handler. In mode 2, touches go
 * to the PointerDrawView. Otherwise onFlingStart, onLongPressUp and onDoubleTapEvent send them to
 * the engine through EvInterface.IHIDAction, with coordinates truncated to int. A confirmed single
 * tap opens the activity's pending hyperlink through the SDK, a VIEW or SENDTO intent, or a toast.
 * startExternalIntent launches intents only when a handler is installed.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.pdf.PdfPresentationActivity;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.UriUtils;
import com.privenex.util.Utils;

public final class PresentationTouchHandler implements TouchGestureListener, E.EV_HID_ACTION, E.EV_KEY_TYPE {

   public final PdfPresentationActivity activity;
   public final PointerDrawView drawView;
   /**
    * Selects routing: 2 sends touches to drawView, and 9 makes onFlingStart ask the activity for
    * changeMode(1); any other value goes to the engine only.
    */
   public int mode = 0;

   public PresentationTouchHandler(PdfPresentationActivity activity, View touchView, PointerDrawView drawView) {
      GestureTouchListener listener = new GestureTouchListener(activity, this);
      this.drawView = drawView;
      touchView.setOnTouchListener(listener);
      this.activity = activity;
   }

   @Override
   public final boolean onSingleTapConfirmed(MotionEvent e) {
      // Returns false in every branch. The pending flag is cleared only after a link was handled,
      // so an empty link or a disabled link menu leaves it set.
      if (this.activity.hyperlinkPending) {
         String link = this.activity.hyperlinkUrl;
         if (TextUtils.isEmpty(link)) {
            return false;
         } else if (B2BConfig.USE_DisableHyperLinkMenu()) {
            return false;
         } else {
            if (B2BConfig.USE_ExternalBrowser()) {
               InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink.setHyperlinkInfo(link);
            } else {
               String lowerLink = link.toLowerCase();
               Intent intent;
               if (!lowerLink.startsWith("http://") && !lowerLink.startsWith("https://")
                   && (!B2BConfig.USE_CustomScheme() || !lowerLink.contains("://"))) {
                  if (link.startsWith("mailto:")) {
                     intent = new Intent("android.intent.action.SENDTO");
                     intent.setData(Uri.parse(link));
                     this.startExternalIntent(intent);
                  } else {
                     ToastManager.INSTANCE.onMessage(this.activity, R.string.dm_incorrect_hyperlink);
                  }
               } else {
                  intent = new Intent("android.intent.action.VIEW");
                  intent.setData(Uri.parse(link));
                  this.startExternalIntent(intent);
               }
            }

            this.activity.hyperlinkPending = false;
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void onLongPressUp(MotionEvent e) {
      if (this.mode == 2) {
         this.drawView.handleTouch(e);
      } else {
         EvInterface.getInterface().IHIDAction(2, (int) e.getX(), (int) e.getY(), 2, (int) e.getEventTime(), Utils.getPressure(e, -1));
      }
      // The activity is told of the release in both modes.
      this.activity.onTouchReleased();
   }

   @Override
   public final boolean onFlingStart(MotionEvent e) {
      if (this.mode == 2) {
         this.drawView.handleTouch(e);
      } else {
         EvInterface.getInterface().IHIDAction(0, (int) e.getX(), (int) e.getY(), 1, (int) e.getEventTime(), Utils.getPressure(e, -1));
         if (this.mode == 9) {
            this.activity.changeMode(1);
         }
      }

      return true;
   }

   @Override
   public final boolean onScrollMove(float distanceX, float distanceY) {
      return false;
   }

   @Override
   public final boolean onDoubleTapEvent(MotionEvent e) {
      if (this.mode == 2) {
         this.drawView.handleTouch(e);
      }

      // In mode 2 the double tap reaches both drawView and the engine.
      EvInterface.getInterface().IHIDAction(1, (int) e.getX(), (int) e.getY(), 1, (int) e.getEventTime(), Utils.getPressure(e, -1));
      return false;
   }

   @Override
   public final void onGestureCancel() {
   }

   @Override
   public final void onScrollEnd() {
   }

   public final void startExternalIntent(Intent intent) {
      // Without an app able to handle the intent, only the not-installed toast is shown.
      if (!UriUtils.isAvailableIntent(this.activity.getApplicationContext(), intent)) {
         ToastManager.INSTANCE.onMessage(this.activity, R.string.toast_not_installed);
      } else {
         Intent SendIntent = Intent.createChooser(intent, null);
         // In a managed profile the intent is started directly, without the chooser
         if (Utils.isManagedProfile(this.activity)) {
            SendIntent = intent;
         }

         try {
            this.activity.startActivity(SendIntent);
         } catch (ActivityNotFoundException e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(this.activity, R.string.fm_err_unknown);
         }

      }
   }
}
