/*
 * Text-selection action-mode callback that leaves creation and clicks to default handling and, on
 * each menu preparation, removes the share, assist, copy, cut and paste items the configuration or
 * the PDF engine forbids.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public final class TextSelectionActionModeCallback implements ActionMode.Callback {
	public final int shareItemId;
	public final int assistItemId;
	
	/**
	 * The share and text-assist menu ids are looked up once here and reused on every prepare.
	 */
	public TextSelectionActionModeCallback() {
		super();		
		shareItemId = Utils.getShareTextId();
		assistItemId = Utils.getTextAssistId();
		
	}

	/**
	 * Returning false reports each click as unhandled here.
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return true;

	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		// Without external copy/paste, share and assist are both removed; with it, each is removed
		// only when its own flag is off.
		if ( !B2BConfig.USE_ExternalCopyPaste() ) {
			if ( menu.findItem(shareItemId) != null )
				menu.removeItem(shareItemId);
			
			if ( menu.findItem(assistItemId) != null )
				menu.removeItem(assistItemId);

		} else {
			if ( !B2BConfig.USE_ShareMenu() ) {
				if ( menu.findItem(shareItemId) != null )
					menu.removeItem(shareItemId);
			
			}
			
			if ( !B2BConfig.USE_AssistMenu() ) {
				if ( menu.findItem(assistItemId) != null )
					menu.removeItem(assistItemId);
			}

		}
		
		if ( !B2BConfig.USE_CopyCutPaste() ) {
			if ( menu.findItem(android.R.id.copy) != null )
				menu.removeItem(android.R.id.copy);
			if ( menu.findItem(android.R.id.cut) != null )
				menu.removeItem(android.R.id.cut);
			if ( menu.findItem(android.R.id.paste) != null )
				menu.removeItem(android.R.id.paste);
		}
		
		// Copy and cut may already be gone from the block above; each findItem guard skips a
		// removal when the item is absent, and paste is kept here.
		if ( !EvInterface.getInterface().IIsPDFCopyAble())
		{
			if ( menu.findItem(android.R.id.copy) != null )
				menu.removeItem(android.R.id.copy);
			if ( menu.findItem(android.R.id.cut) != null )
				menu.removeItem(android.R.id.cut);
		}
		return true;
	}
}
