/*
 * Sets up the action bar for one sheet popup and routes its menu selections to the event sink. The
 * constructor picks the action bar mode and title from the popup type. Whenever the menu manager
 * exists, it then hides items 1537, 1538 and 1539. handleMenuItem maps a selection to a sink code
 * by popup type. Home on SHEET_CHART_DATA_RANGE sends 5 and on CF_SCOPE_CHANGE sends 83. Other
 * items send 5 for SHEET_CHART_DATA_RANGE and 65 for TABLE_RESIZE.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import com.privenex.branovex.R;

import java.util.Objects;

public final class SheetPopupMenu {
	
	public final Context context;
	public final ActionBarMenuManager menuHelper;
	public final ChangeFlagScope popupType;
	public final EventSink listener;
	
	public SheetPopupMenu(Context context, ActionBarMenuManager menuHelper, ChangeFlagScope popupType, EventSink listener) {
		// Only context is required. A null menuHelper or listener just skips the calls that use
		// it.
		Objects.requireNonNull(context);
		this.context = context;
		this.menuHelper = menuHelper;
		this.popupType = popupType;
		this.listener = listener;
		
		switch (popupType) {
		case SHEET_CHART_DATA_RANGE:
			if(this.menuHelper != null) {
				this.menuHelper.setMode(6, this.context);
			}
			if(this.menuHelper != null) {
				this.menuHelper.setMarqueeTitle(R.string.sheet_chart_data_range);
			}
			break;
			
		case CF_SCOPE_CHANGE:
			if(this.menuHelper != null) {
				this.menuHelper.setMode(8, this.context);
			}
			if(this.menuHelper != null) {
				this.menuHelper.setMarqueeTitle(R.string.sheet_scope_change);
			}
			break;

				
		case TABLE_RESIZE:
			if(this.menuHelper != null) {
				this.menuHelper.setMode(7, this.context);
			}
			if(this.menuHelper != null) {
				this.menuHelper.setMarqueeTitle(R.string.sheet_more_popup_resize_table);
			}
			break;
		
		default:
			break;
		}
		
		if(this.menuHelper != null) {
			
			// Items are looked up by id in menuHelper.menu, and an id that is not found is
			// skipped.
			MenuItem item = ActionBarMenuManager.findMenuItem(menuHelper.menu, 1537)	;
			if(item != null) {
				item.setVisible(false);
			}
		}
		if(this.menuHelper != null) {
			
			MenuItem item = ActionBarMenuManager.findMenuItem(menuHelper.menu, 1538)	;
			if(item != null) {
				item.setVisible(false);
			}
		}
		if(this.menuHelper != null) {
			
			MenuItem item = ActionBarMenuManager.findMenuItem(menuHelper.menu, 1539)	;
			if(item != null) {
				item.setVisible(false);
			}
		}
	}
	
	public final void handleMenuItem(MenuItem item) {
		
		if(item.getItemId() == android.R.id.home) {
			
			if( this.popupType == ChangeFlagScope.SHEET_CHART_DATA_RANGE ) {
				if ( this.listener != null )
					this.listener.dispatch( 5 );
				// Home returns before the type switch, so it never sends a second code. On
				// TABLE_RESIZE, home does not return here and sends 65 through the switch below.
				return;
			}else if( this.popupType == ChangeFlagScope.CF_SCOPE_CHANGE ) {
				if ( this.listener != null )
					this.listener.dispatch( 83 );
				return;
			}
		}
		
		switch (this.popupType) {
		case SHEET_CHART_DATA_RANGE:
			if ( this.listener != null )
				this.listener.dispatch( 5 );
			break;
		case CF_SCOPE_CHANGE:
			// 별도 동작 없음
			break;
		case TABLE_RESIZE:
			if ( this.listener != null )
				this.listener.dispatch( 65 );
			break;
		default:
			break;
		}
	}
}
