/*
 * Tracks one ribbon tab's state and turns refresh requests, tab requests and observer
 * notifications into Messages sent to a handler built on the main looper. A tab id of "sheet", in
 * any letter case, sets both tabType and state to 1; any other id sets tabType to 0. Notifications
 * 6 and 5 set and clear modalOpen and post an empty message with what 0. Notifications 9 and 10
 * send what 2 and what 1. Other values and non-Integer arguments are ignored.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;

import com.privenex.polariswidget.ribbon.RibbonUpdatable;

import java.util.Observable;
import java.util.Observer;

public final class RibbonTabState {
	
	public int tabRequest;
	public boolean pendingUpdate;
	// Tab Status
	public int state = 0;
	// Members
	public boolean modalOpen = false;
	public final Rect hitRect = new Rect();
	public final RibbonUpdateObserver uiHandle = new RibbonUpdateObserver( this );
	// Message Handler
	public final RibbonUpdateHandler messageHandler = new RibbonUpdateHandler( this, Looper.getMainLooper() );
	/**
	 * A method reference to onUpdate, so registering this Observer sends notifications there.
	 */
	public final Observer observer = this::onUpdate;
	public final RibbonUpdatable ribbon;
	public int tabType;
	public final String tabId;

	public RibbonTabState( RibbonUpdatable ribbon, String tabId ) {
		this.ribbon = ribbon;
		
		if( "sheet".equalsIgnoreCase( tabId ) ) {
			tabType = 1;
			state = 1;
		} else {
			tabType = 0;
		}
		
		this.tabId = tabId;
	}

	public final void requestRefresh() {
		Message msg = new Message();
			
		msg.what = 4;
		messageHandler.sendMessage( msg );
	}

	public final void requestActiveTab(String str) {

		// While the ribbon's active tab is "pen", requests for ids starting with "qat" are
		// dropped.
		if (this.ribbon != null && "pen".equalsIgnoreCase(this.ribbon.getActiveTabId()) && str.startsWith("qat")) {
			return;
		}

		Message msg = new Message();

		msg.what = 3;
		msg.obj = str;

		this.messageHandler.sendMessage(msg);
	}
	
	public final void onUpdate( Observable o, Object arg ) {

		if ( arg instanceof Integer ) {
			
			switch ((Integer) arg) {
			case 6:
				modalOpen = true;
				postMessage("" );
				break;
				
			case 5:
				modalOpen = false;
				postMessage("" );
				break;
				
			case 9:
				Message msg = new Message();
				
				msg.what = 2;
				messageHandler.sendMessage( msg );
				break;
				
			case 10:
				msg = new Message();
				
				msg.what = 1;
				msg.obj = "modalHeaderFooter";
				messageHandler.sendMessage( msg );
				
				break;
			}
		}
		
	}

	public final void postMessage(String str) {
		Message msg = new Message();
		
		msg.what = 0;
		msg.obj = str;
		
		messageHandler.sendMessage( msg );
	}
}
