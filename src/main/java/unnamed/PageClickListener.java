/*
 * Handles a click on a page view. The view's tag holds a zero-based page index, which goes to the
 * edit engine as a one-based page and is then passed unchanged to the listener. The tag must be a
 * non-null Integer, because it is unboxed.
 */
package unnamed;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.edit.MovePage;

public final class PageClickListener implements View.OnClickListener {
	
	public final OleSheetViewerController listener;
	
	public PageClickListener(OleSheetViewerController listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		int pos = (Integer) v.getTag();

		// For example, tag 2 moves the engine to page 3 but reports index 2.
		EditAPI.getInstance().setMovePage(MovePage.SETPAGE, pos + 1);

		this.listener.onPageSelected(pos);
	}

}
